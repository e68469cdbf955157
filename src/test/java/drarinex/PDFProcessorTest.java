/*
 * Runs PDFProcessor directly on inputs written by Pdfs, with an A4 PDFLayout set up per test, and
 * checks the written file: the page markers on each sheet, the matrices the pages are drawn with
 * and the stroked lines.
 */
package drarinex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.PageSize;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sheet rules of PDFProcessor, run with a PDFLayout filled as the layout tab fills it.
 */
class PDFProcessorTest {
   @TempDir
   File dir;

   private PDFLayout layout(int rows, int cols) {
      PDFLayout layout = new PDFLayout();
      layout.setPageSize(PageSize.A4);
      layout.setNRows(rows);
      layout.setNCols(cols);
      return layout;
   }

   /**
    * Each entry of files is a {path, pages} pair as a table row holds it; every call rewrites the
    * same out.pdf, so a test can change the layout and process again.
    */
   private File process(PDFLayout layout, String[]... files) throws Exception {
      File out = new File(dir, "out.pdf");
      new PDFProcessor(out.getPath(), files, layout).process();
      return out;
   }

   @Test
   void sheetsWithoutPagesGetNoSeparators() throws Exception {
      String[] a = { Pdfs.write(dir, "A", 5).getPath(), "all" };
      String[] b = { Pdfs.write(dir, "B", 3).getPath(), "all" };
      PDFLayout layout = layout(2, 2);
      layout.setUseDrawSeparator(true);
      layout.setStartOnBlankPage(true);
      // With start on blank page set, B begins on a new sheet although A5 leaves three cells of
      // sheet 2 empty.
      assertEquals(List.of("A1 A2 A3 A4", "A5", "B1 B2 B3"), Pdfs.sheets(process(layout, a, b)));
      layout.setStartOnOddPage(true);
      // A ends on sheet 2, so B starts on sheet 3 with no sheet left empty
      assertEquals(List.of("A1 A2 A3 A4", "A5", "B1 B2 B3"), Pdfs.sheets(process(layout, a, b)));
      // A limited to pages 1 to 4 fills sheet 1, so B must skip to sheet 3 and the repeat of A to
      // sheet 5; the skipped sheets come back as "" and not "lines", so no separators are drawn on
      // them.
      assertEquals(List.of("A1 A2 A3 A4", "", "B1 B2 B3", "", "A1 A2 A3 A4", "A5"),
         Pdfs.sheets(process(layout, new String[] { a[0], "1,2,3,4" }, b, a)));

      layout = layout(1, 1);
      layout.setUseDrawSeparator(true);
      layout.setStartOnOddPage(true);
      // One page per sheet: A takes sheets 1 to 3, sheet 4 is left wholly empty and B starts on
      // odd sheet 5.
      assertEquals(List.of("A1", "A2", "A3", "", "B1", "B2", "B3"),
         Pdfs.sheets(process(layout, new String[] { a[0], "1,2,3" }, b)));
   }

   @Test
   void alternateGutterFollowsTheRealSheetNumber() throws Exception {
      String[] a = { Pdfs.write(dir, "A", 1).getPath(), "all" };
      String[] b = { Pdfs.write(dir, "B", 1).getPath(), "all" };
      PDFLayout layout = layout(2, 2);
      layout.setGutter(PDFLayout.gutterLongAlternate);
      layout.setStartOnBlankPage(true);
      File out = process(layout, a, b);
      // sheet 1 keeps the one-inch gutter on the left, sheet 2 on the right
      double first = Pdfs.placements(out, 1).get(0)[4];
      double second = Pdfs.placements(out, 2).get(0)[4];
      // Element 4 of the matrix is the x offset of the drawn page; with one page on each sheet the
      // offsets differ by exactly one inch, 72 points.
      assertEquals(72, first - second, 0.01);
   }

   @Test
   void verticalDirectionFillsColumnsOfARotatedSheet() throws Exception {
      PDFLayout layout = layout(2, 2);
      layout.setRotate(true);
      // With setHPrec(false) the cells fill column by column, as the checks below expect.
      layout.setHPrec(false);
      File out = process(layout, new String[] { Pdfs.write(dir, "A", 2).getPath(), "all" });
      assertEquals(PageSize.A4.height(), Pdfs.open(out, null).getPageSize(1).width(), 0.01);
      List<double[]> drawn = Pdfs.placements(out, 1);
      // the second page goes below the first, in the same column
      assertEquals(drawn.get(0)[4], drawn.get(1)[4], 0.01);
      // Equal x offsets put both pages in one column, and the drop in y of A4 width over 2 is one
      // row of the landscape sheet, whose height is the A4 width.
      assertEquals(PageSize.A4.width() / 2, drawn.get(0)[5] - drawn.get(1)[5], 0.01);
   }

   @Test
   void gutterEdgeLineIsDrawnOnlyBesideTheGutterOfARotatedSheet() throws Exception {
      String[] a = { Pdfs.write(dir, "A", 2).getPath(), "all" };
      PDFLayout layout = layout(1, 2);
      layout.setRotate(true);
      layout.setUseDrawSeparator(true);
      float w = PageSize.A4.height(), h = PageSize.A4.width();
      // no gutter: the one separator between the two columns
      List<double[]> lines = Pdfs.lines(process(layout, a), 1);
      assertEquals(1, lines.size());
      assertArrayEquals(new double[] { w / 2, 0, w / 2, h }, lines.get(0), 0.01);
      // a short gutter on the landscape sheet is a strip on the left, with its edge at one inch
      layout.setGutter(PDFLayout.gutterShort);
      lines = Pdfs.lines(process(layout, a), 1);
      // Two lines are now stroked, and the gutter edge is the second in the content stream.
      assertEquals(2, lines.size());
      assertArrayEquals(new double[] { 72, 0, 72, h }, lines.get(1), 0.01);
   }

   @Test
   void rotatedPagesAreDrawnInsideTheirOwnCell() throws Exception {
      String[][] files = new String[4][];
      int[] rotations = { 0, 180, 90, 270 };
      for (int i = 0; i < 4; i++) {
         File f = Pdfs.write(new File(dir, "r" + i + ".pdf"), rotations[i], null, "R" + rotations[i]);
         files[i] = new String[] { f.getPath(), "all" };
      }
      List<double[]> drawn = Pdfs.placements(process(layout(2, 2), files), 1);
      float w = PageSize.A4.width(), h = PageSize.A4.height();
      for (int cell = 0; cell < 4; cell++) {
         double[] m = drawn.get(cell);
         // Cells run left to right, then top to bottom: cell 0 is top left with bottom h/2, cell 3
         // bottom right with left w/2.
         double left = (cell % 2) * w / 2, bottom = (1 - cell / 2) * h / 2;
         double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
         // Each corner of a portrait A4 box is mapped through the matrix {a, b, c, d, e, f} to get
         // the drawn page's bounding box, checked with half a point of slack.
         for (double[] corner : new double[][] { { 0, 0 }, { w, 0 }, { 0, h }, { w, h } }) {
            double x = m[0] * corner[0] + m[2] * corner[1] + m[4];
            double y = m[1] * corner[0] + m[3] * corner[1] + m[5];
            minX = Math.min(minX, x); maxX = Math.max(maxX, x);
            minY = Math.min(minY, y); maxY = Math.max(maxY, y);
         }
         String where = "page rotated " + rotations[cell] + " in cell " + (cell + 1);
         assertTrue(minX >= left - 0.5 && maxX <= left + w / 2 + 0.5, where);
         assertTrue(minY >= bottom - 0.5 && maxY <= bottom + h / 2 + 0.5, where);
         // centred in its cell
         assertEquals(left + w / 4, (minX + maxX) / 2, 0.5, where);
         assertEquals(bottom + h / 4, (minY + maxY) / 2, 0.5, where);
      }
      // upright as a viewer shows it: 180 turns the page over, 90 a quarter clockwise, 270 counter-clockwise
      assertTrue(drawn.get(1)[0] < 0 && drawn.get(1)[3] < 0);
      assertTrue(drawn.get(2)[1] < 0 && drawn.get(2)[2] > 0);
      assertTrue(drawn.get(3)[1] > 0 && drawn.get(3)[2] < 0);
   }
}
