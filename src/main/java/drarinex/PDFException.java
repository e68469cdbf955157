/*
 * Checked exception whose message PDFProcessor.process builds from the underlying failure.
 */
package drarinex;

public class PDFException extends Exception{
   public PDFException() {
   }

   public PDFException(String msg) {
      super(msg);
   }
}
