/*
 * Opens a PDF reader, prompting through PasswordDialog each time the library reports a bad user
 * password, until the file opens or the dialog returns null. Passwords that opened a file are kept
 * per filename in a static table, so reopening the same file does not prompt again.
 */
package drarinex;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;
import java.util.Hashtable;

public class PDFReaderFactory {
   /**
    * Maps filename to password bytes and is shared by every call for the life of the program.
    */
   static Hashtable passwords = new Hashtable();
   
   static PdfReader createReader(String filename) throws IOException {
      boolean loop = false;
      PdfReader reader = null;
      byte[] password = (byte[])passwords.get(filename);
      do {
         loop = false;
         try {
            reader = new PdfReader(filename, password);
            if (password != null) {
               passwords.put(filename, password);
            }
         } catch (IOException e) {
            // Only this exact message triggers a prompt; any other IOException goes to the caller.
            if (e.getMessage().equals("Bad user password")) {
               PasswordDialog passwordDialog = new PasswordDialog();
               String pass = passwordDialog.show(filename);
               passwordDialog.dispose();
               if (pass == null) {
                  // no password was supplied, exit loop 
                  reader = null;
               } else {
                  // The typed password is turned into US-ASCII bytes before the retry.
                  password = pass.getBytes("US-ASCII");
                  loop = true;               
               }
            } else {
               throw e;
            }
         }
      } while (loop);
      return reader;
   }
}
