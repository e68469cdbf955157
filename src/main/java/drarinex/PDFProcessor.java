/*
 * Places pages from several PDFs onto a grid of cells on each output sheet and writes them to one
 * PDF, which can be encrypted. process opens the output, then, for each row of inFiles, opens the
 * file through PDFReaderFactory, keeps the pages named by the selection string, and draws each one
 * scaled and centered in the next cell. outPages counts cells used and outSheets counts sheets; a
 * new sheet begins whenever outPages reaches a multiple of the cells per sheet. decoratePage draws
 * separators on each sheet just before it is left, and on the last sheet before closing.
 */
package drarinex;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.geom.AffineTransform;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFProcessor {
   
   PDFLayout layout;
   PDFProtection protection = null;
   String outFileName;
   /**
    * Each row holds a path in [0] and a page selection in [1]: "all", "none", or comma-separated
    * 1-based numbers with no spaces, such as "1,3,4".
    */
   String inFiles[][];
   
   public PDFProcessor(String outFileName, String inFiles[][], PDFLayout layout) {
      this(outFileName, inFiles, layout, null);
   }
   
   public PDFProcessor(String outFileName, String inFiles[][], PDFLayout layout, PDFProtection protection) {
      this.outFileName = outFileName;
      this.inFiles = inFiles;
      this.layout = layout;
      this.protection = protection;
   }

   
   public void process() throws PDFException {
      Rectangle pageSize = layout.getPageSize();
      // 72 PDF units make one inch.
      final float GUTTERSIZE = 72;
      float w = pageSize.width();
      float h = pageSize.height();
      float gutterX = 0;
      float gutterY = 0;
      float xGutterOffset = 0;
      float yGutterOffset = 0;
      // Swaps the sheet to the other orientation; 595x842 becomes 842x595.
      if (layout.rotate()) {
         float tmp = w;
         w = h;
         h = tmp;
      }
      // The document keeps the full sheet size with zero margins; only the cell area computed
      // below loses the gutter.
      Document document = new Document(new Rectangle(w, h), 0, 0, 0, 0);
      // For example, a 595x842 sheet with a long gutter has w < h, so the cell area becomes
      // 523x842 and gutterX is 72.
      if (layout.getGutter() == PDFLayout.gutterLong || layout.getGutter() == PDFLayout.gutterLongAlternate) {
         if (w < h) {
            w = w - GUTTERSIZE;
            gutterX = GUTTERSIZE;
         } else {
            h = h - GUTTERSIZE;
            gutterY = GUTTERSIZE;
         }
      }
      if (layout.getGutter() == PDFLayout.gutterShort || layout.getGutter() == PDFLayout.gutterShortAlternate) {
         if (w > h) {
            w = w - GUTTERSIZE;
            gutterX = GUTTERSIZE;
         } else {
            h = h - GUTTERSIZE;
            gutterY = GUTTERSIZE;
         }         
      }
      // From here on, pageSize is the area shared by the cells, without the gutter.
      pageSize = new Rectangle(w, h);
      PdfWriter writer;
      PdfContentByte cb;
      FileOutputStream out = null;
      // outPages also counts cells skipped by the start-on-blank and odd-sheet rules, which keeps
      // the modulo tests aligned with sheet boundaries.
      int outPages = 0, outSheets = 0;
      int pagesPerSheet = layout.getNRows() * layout.getNCols();
      float xInc = pageSize.width() / layout.getNCols();
      // With 523 width and 2 columns, xInc is 261.5.
      float yInc = pageSize.height() / layout.getNRows();
      // xPos is the column and yPos the row, with row 0 at the top of the sheet.
      int xPos = 0, yPos = 0;
      try {
         writer = PdfWriter.getInstance(document, out = new FileOutputStream(outFileName));
         // ENCRYPTION_128BITS selects 128-bit keys; any other value except NONE gives 40-bit.
         if (protection != null && protection.getEncryption() != PDFProtection.ENCRYPTION_NONE) {
            boolean use128bits = (protection.getEncryption() == PDFProtection.ENCRYPTION_128BITS);
            writer.setEncryption(use128bits, protection.getUserPassword(), protection.getMasterPassword(), protection.getPermissions());
         }
         document.open();
         // cb stays null if inFiles is empty, and then the final decoratePage call is skipped.
         cb = null;
      } catch (Exception e) {
         try { if (out != null) out.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
         throw new PDFException("Error opening output file:\n" + e.getMessage());
      }
      for (int i = 0; i < inFiles.length; i++) {
         String filename = inFiles[i][0];
         try {
            PdfReader reader = PDFReaderFactory.createReader(filename);
            cb = writer.getDirectContent();
            
            if (layout.startOnBlankPage()) {
               // Rounds outPages up to the next multiple: with 4 per sheet, 5 becomes 8. The
               // file's first page then opens the new sheet.
               if (outPages % pagesPerSheet != 0) {
                  outPages = (outPages + pagesPerSheet) / pagesPerSheet * pagesPerSheet;
               }
               // After an odd number of sheets the next one would be even-numbered, so one sheet
               // is left without pages to start this file on an odd sheet. iText drops a page
               // that holds nothing unless it is marked as not empty.
               if (layout.startOnOddPage() && outSheets % 2 == 1) {
                  if (outSheets > 0) decoratePage(cb, layout, xGutterOffset, yGutterOffset, pageSize);
                  document.newPage();
                  writer.setPageEmpty(false);
                  outSheets++;
                  outPages = outPages + pagesPerSheet;
               }
            }
            
            for (int j = 0; j < reader.getNumberOfPages(); j++) {
               int page = j + 1;
               boolean process = false;
               String pages = inFiles[i][1];
               // Matching is textual with commas as bounds: for "2,10", page 2 matches through
               // startsWith("2,") and page 10 through endsWith(",10"), while page 1 matches
               // neither.
               if ("all".equals(pages)) {
                  process = true;
               } else if ("none".equals(pages)) {
                  process = false;
               } else if (pages.equals("" + page)
                  || pages.startsWith(page + ",")
                  || pages.indexOf("," + page + ",") != -1
                  || pages.endsWith("," + page)) {
                  process = true;
               } else {
                  process = false;
               }
               
               if (process) {
                  // This is also true for the very first page, when outPages is 0, so the first
                  // sheet is opened here.
                  if (outPages % pagesPerSheet == 0) {
                     // Separators are drawn on the sheet that is being closed, unless no page was
                     // drawn on it.
                     if (outSheets > 0 && cb.getInternalBuffer().size() > 0) decoratePage(cb, layout, xGutterOffset, yGutterOffset, pageSize);
                     document.newPage();
                     outSheets++;
                     yPos = 0;
                     xPos = 0;
                     // When the gutter takes width, content is shifted right by gutterX, leaving
                     // the gutter on the left, except on even sheets with an Alternate gutter.
                     // When it takes height, gutterX is 0 and content is shifted up only on those
                     // Alternate even sheets, so otherwise the gutter sits at the top.
                     xGutterOffset = gutterX;
                     yGutterOffset = 0;
                     if ((layout.getGutter() == PDFLayout.gutterLongAlternate || layout.getGutter() == PDFLayout.gutterShortAlternate) && outSheets % 2 == 0) {
                        xGutterOffset = 0;
                        yGutterOffset = gutterY;
                     }
                  } else if (layout.isHPrec()) {
                     xPos ++;
                     if (xPos == layout.getNCols()) {
                        xPos = 0;
                        yPos ++;
                     }    
                  } else {
                     yPos ++;
                     if (yPos == layout.getNRows()) {
                        yPos = 0;
                        xPos ++;
                     }
                  }
                  
                  PdfImportedPage pdfPage = writer.getImportedPage(reader, page);
                  Rectangle inPageSize = reader.getPageSizeWithRotation(page);
                  
                  // PDF y grows upward, so rows are counted down from the top: with 2 rows of 421,
                  // yPos 0 has its center at 1.5 * 421 = 631.5.
                  double dstCenterX = (xPos + 0.5) * xInc;
                  double dstCenterY = (layout.getNRows() - yPos - 0.5) * yInc;
                  // Uses the rotated size, which matches the page after the rotation below is
                  // undone.
                  double orgCenterX = inPageSize.width() / 2f;
                  double orgCenterY = inPageSize.height() / 2f;
                  
                  AffineTransform at = new AffineTransform();
                  int rotation = reader.getPageRotation(page);
                  // Undoes the source page's /Rotate. The translation by the rotated page's width
                  // or height, or both for 180, moves the rotated content back into positive
                  // coordinates.
                  if (rotation == 270) {
                     at = AffineTransform.getRotateInstance(Math.toRadians(90));
                     at.preConcatenate(AffineTransform.getTranslateInstance(inPageSize.width(), 0));
                  } else if (rotation == 90) {
                     at = AffineTransform.getRotateInstance(Math.toRadians(270));
                     at.preConcatenate(AffineTransform.getTranslateInstance(0, inPageSize.height()));
                  } else if (rotation == 180) {
                     at = AffineTransform.getRotateInstance(Math.toRadians(180));
                     at.preConcatenate(AffineTransform.getTranslateInstance(inPageSize.width(), inPageSize.height()));
                  }
                  /* calculate the largest uniform scale at which the source page fits in its cell of the destination page */
                  double scalex = pageSize.width() / inPageSize.width() / layout.getNCols();
                  double scaley = pageSize.height() / inPageSize.height() / layout.getNRows();
                  if (scalex < scaley) {
                     scaley = scalex;
                  } else {
                     scalex = scaley;
                  }
                  AffineTransform scale = AffineTransform.getScaleInstance(scalex, scaley);
                  // Moves the scaled source center onto the cell center, then shifts it by the
                  // gutter offset.
                  AffineTransform translate = AffineTransform.getTranslateInstance(dstCenterX - (orgCenterX * scalex) + xGutterOffset, dstCenterY - (orgCenterY * scaley) + yGutterOffset);
                  // preConcatenate applies the new transform after those already in at, so the
                  // order is: undo rotation, then scale, then translate.
                  at.preConcatenate(scale);
                  at.preConcatenate(translate);
                  double[] m = new double[6];
                  at.getMatrix(m);
                  // getMatrix returns m00, m10, m01, m11, m02, m12, which is the a, b, c, d, e, f
                  // order addTemplate takes.
                  cb.addTemplate(pdfPage, (float)m[0], (float)m[1], (float)m[2], (float)m[3], (float)m[4], (float)m[5]);
                  outPages ++;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Closes the output stream before rethrowing, so the file is not held open.
            try { out.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
            throw new PDFException("Error processing " + filename + "\n" + e.getMessage());
         }
      }
      // Draws separators on the last sheet, then close finishes writing the file.
      if (cb != null) decoratePage(cb, layout, xGutterOffset, yGutterOffset, pageSize);
      document.close();
   }
   
   /**
    * Draws the lines between cells inside the cell area, shifted by the gutter offset. When the
    * gutter reduced the area, it also draws one line along the gutter's inner edge across the full
    * sheet.
    */
   private void decoratePage(PdfContentByte cb, PDFLayout layout, float xGutterOffset, float yGutterOffset, Rectangle pageSize) {
      if (layout.useDrawSeparator()) {
         // Full sheet size, with the same rotation swap as in process, used to tell whether a
         // gutter was taken.
         Rectangle outPageSize = layout.getPageSize();
         if (layout.rotate()) {
            float w = outPageSize.width();
            float h = outPageSize.height();
            outPageSize = new Rectangle(h, w);
         }
         
         float xInc = pageSize.width() / layout.getNCols();
         float yInc = pageSize.height() / layout.getNRows();
         cb.setRGBColorStroke(0,0,0);
         // Draws one line fewer than the count per axis; 3 columns give vertical lines at xInc and
         // 2 * xInc.
         for (int x = 1; x < layout.getNCols(); x++) {
            cb.moveTo(xInc * x + xGutterOffset, yGutterOffset);
            cb.lineTo(xInc * x + xGutterOffset, pageSize.height() + yGutterOffset);
            cb.stroke();
         }
         for (int y = 1; y < layout.getNRows(); y++) {
            cb.moveTo(xGutterOffset, yInc * y + yGutterOffset);
            cb.lineTo(pageSize.width() + xGutterOffset, yInc * y + yGutterOffset);
            cb.stroke();
         }

         // The widths differ only when the gutter was taken from the width.
         if (outPageSize.width() != pageSize.width()) {
            if (xGutterOffset == 0) {
               // if gutter is on the right side
               cb.moveTo(pageSize.width(), 0);
               cb.lineTo(pageSize.width(), outPageSize.height());
            } else {
               // if gutter is on the left side
               cb.moveTo(xGutterOffset, 0);
               cb.lineTo(xGutterOffset, outPageSize.height());
            }
            cb.stroke();
         }
         if (outPageSize.height() != pageSize.height()) {
            if (yGutterOffset == 0) {
               // if gutter is on top
               cb.moveTo(0, pageSize.height());
               cb.lineTo(outPageSize.width(), pageSize.height());
            } else {
               // if gutter is at bottom
               cb.moveTo(0, yGutterOffset);
               cb.lineTo(outPageSize.width(), yGutterOffset);
            }
            cb.stroke();
         }
      }
   }
}
