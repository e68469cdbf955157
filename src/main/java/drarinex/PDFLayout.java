/*
 * Holds the imposition settings that PDFProcessor.process reads: a grid of columns and rows per
 * output sheet, the sheet size, rotation, fill order, gutter kind, separators, and where each
 * input file starts. Fields are package-private and are also reached through accessors.
 */
package drarinex;

import com.lowagie.text.Rectangle;

public class PDFLayout {
   int nCols;
   int nRows;
   int gutter;
   /**
    * hPrec true fills cells across a row before moving down; false fills down a column first.
    */
   boolean useDrawSeparator, startOnBlankPage, startOnOddPage, rotate, hPrec;
   /**
    * No constructor sets this, and process dereferences it at once, so setPageSize must be called
    * before processing.
    */
   Rectangle pageSize;
   /**
    * Long gutters take 72 points off the sheet's shorter dimension, leaving a strip along the long
    * edge; short gutters take it off the longer one. The Alternate variants move the strip to the
    * opposite side on even sheets.
    */
   public final static int gutterNone = 0;
   public final static int gutterLong = 1;
   public final static int gutterShort = 2;
   public final static int gutterLongAlternate = 3;
   public final static int gutterShortAlternate = 4;
   
   
   public PDFLayout() {
      nRows = 1;
      nCols = 1;
      rotate = false;
      startOnOddPage = false;
      startOnBlankPage = false;
      useDrawSeparator = false;
      hPrec = true;
      gutter = gutterNone;
   }

   
   /**
    * This constructor leaves rotate false, gutter at gutterNone and hPrec false, so cells fill
    * column by column.
    */
   public PDFLayout(int nCols, int nRows, boolean useDrawSeparator, boolean startOnBlankPage, boolean startOnOddPage) {
      this.nCols = nCols;
      this.nRows = nRows;
      this.useDrawSeparator = useDrawSeparator;
      this.startOnBlankPage = startOnBlankPage;
      this.startOnOddPage = startOnOddPage;
   }
   
   public int getNCols() {
      return nCols;
   }
   
   public int getNRows() {
      return nRows;
   }
   
   public boolean useDrawSeparator() {
      return useDrawSeparator;
   }
   
   /**
    * Asking for an odd sheet implies starting on a fresh sheet, so either flag makes this true.
    */
   public boolean startOnBlankPage() {
      return startOnBlankPage || startOnOddPage;
   }
   
   public boolean startOnOddPage() {
      return startOnOddPage;
   }
   
   public void setNCols(int nCols) {
      this.nCols = nCols;
   }
   
   public void setNRows(int nRows) {
      this.nRows = nRows;
   }

   public void setUseDrawSeparator(boolean useDrawSeparator) {
      this.useDrawSeparator = useDrawSeparator;
   }
   
   public void setStartOnBlankPage(boolean startOnBlankPage) {
      this.startOnBlankPage = startOnBlankPage;
   }
   
   public void setStartOnOddPage(boolean startOnOddPage) {
      this.startOnOddPage = startOnOddPage;
   }
   
   public Rectangle getPageSize() {
      return pageSize;
   }

   public void setPageSize(Rectangle pageSize) {
      this.pageSize = pageSize;
   }
   
   public boolean rotate() {
      return rotate;
   }

   public void setRotate(boolean rotate) {
      this.rotate = rotate;
   }
   
   public boolean isHPrec() {
      return hPrec;
   }

   public void setHPrec(boolean hPrec) {
      this.hPrec = hPrec;
   }

   public int getGutter() {
      return gutter;
   }

   public void setGutter(int gutter) {
      this.gutter = gutter;
   }
}
