/*
 * Drives the real main window through FrameDriver and checks the PDFs it writes through Pdfs. Each
 * test gets a new frame whose output field points at out.pdf in a fresh temp directory, fills the
 * file table, picks options by label text and clicks buttons. A click whose handler opens a modal
 * dialog is queued with clickLater, and the test then polls for the dialog by a component type it
 * holds and answers it on the event thread.
 */
package drarinex;

import static drarinex.FrameDriver.button;
import static drarinex.FrameDriver.click;
import static drarinex.FrameDriver.clickLater;
import static drarinex.FrameDriver.dialog;
import static drarinex.FrameDriver.find;
import static drarinex.FrameDriver.onEdt;
import static drarinex.FrameDriver.waitForText;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the main window, driven through its controls under an X display (Xvfb).
 */
class PDFFrameTest {
   @TempDir
   File dir;
   FrameDriver ui;
   File out;

   @BeforeEach
   void start() throws Exception {
      ui = new FrameDriver();
      out = new File(dir, "out.pdf");
      // The label is matched with equals, leading space and trailing colon-space included; any
      // other text finds no label and fails with a NullPointerException.
      ui.type(" output file: ", out.getPath());
   }

   @AfterEach
   void close() throws Exception {
      ui.close();
   }

   /**
    * Puts rows straight into the table model, skipping the file chooser, in the same
    * path-and-"all" shape that add file(s) gives; it runs on the event thread because the model
    * notifies the table.
    */
   private void addRows(File... files) throws Exception {
      DefaultTableModel tm = (DefaultTableModel) ui.table().getModel();
      onEdt(() -> {
         for (File f : files) tm.addRow(new Object[] { f.getPath(), "all" });
         return null;
      });
   }

   @Test
   void startShowsTheAboutPageAndEachButtonItsOwnPage() throws Exception {
      JTextPane about = find(ui.frame, JTextPane.class, p -> true);
      // the help and license pages load in the background: give them time to land
      Thread.sleep(1000);
      assertTrue(waitForText(about, "version 0.91").contains("version 0.91"));
      assertFalse(onEdt(about::getText).contains("$v"));
      click(ui.button("help"));
      assertTrue(waitForText(about, "new odd page").contains("new odd page"));
      click(ui.button("license"));
      String license = waitForText(about, "own licence");
      // Switching pages must replace the text, not append to it, so no help text may remain under
      // the licence.
      assertTrue(license.contains("own licence") && !license.contains("new odd page"));
      click(ui.button("about"));
      assertTrue(waitForText(about, "version 0.91").contains("(C) Jane Doe 2003"));
   }

   @Test
   void processLaysTheChosenPagesOutOnSheets() throws Exception {
      // A has three pages and B two; a 2 by 2 grid holds four pages per sheet, filled in table
      // order across files, so sheet 1 gets A1 A2 A3 B1 and sheet 2 gets B2.
      addRows(Pdfs.write(dir, "A", 3), Pdfs.write(dir, "B", 2));
      ui.select("rows:", "2");
      ui.select("cols:", "2");
      click(ui.button("Process"));
      assertEquals(List.of("A1 A2 A3 B1", "B2"), Pdfs.sheets(out));

      // Setting A's pages cell to "1,3" drops A2, leaving four pages, which fit on one sheet.
      onEdt(() -> { ui.table().setValueAt("1,3", 0, 1); return null; });
      click(ui.button("Process"));
      assertEquals(List.of("A1 A3 B1 B2"), Pdfs.sheets(out));
   }

   @Test
   void pageSelectionGivesAllNoneOrTheChosenPages() throws Exception {
      addRows(Pdfs.write(dir, "A", 3));
      ui.clickRow(0);
      String path = new File(dir, "A.pdf").getPath();
      // A null choice means picking items by hand: list indices 0 and 2 are pages 1 and 3, which
      // the cell then records as "1,3".
      String[] choices = { "None", "All", null };
      String[] expected = { "none", "all", "1,3" };
      for (int i = 0; i < choices.length; i++) {
         // The pages dialog is modal, so the click is queued and dialog polls up to 200 times, 50
         // ms apart, for one holding a JList.
         clickLater(ui.button("pages"));
         JDialog pages = dialog(JList.class);
         if (choices[i] != null) {
            click(button(pages, choices[i]));
         } else {
            JList<?> list = find(pages, JList.class, l -> true);
            onEdt(() -> { list.setSelectedIndices(new int[] { 0, 2 }); return null; });
         }
         click(button(pages, "OK"));
         assertArrayEquals(new String[] { path + "|" + expected[i] }, ui.rows());
      }
   }

   @Test
   void fileListAddsMovesRemovesAndClears() throws Exception {
      File a = Pdfs.write(dir, "A", 1), b = Pdfs.write(dir, "B", 1), c = Pdfs.write(dir, "C", 1);
      clickLater(ui.button("add file(s)"));
      JFileChooser chooser = find(dialog(JFileChooser.class), JFileChooser.class, f -> true);
      onEdt(() -> {
         chooser.setSelectedFiles(new File[] { a, b, c });
         chooser.approveSelection();
         return null;
      });
      String ra = a.getPath() + "|all", rb = b.getPath() + "|all", rc = c.getPath() + "|all";
      assertArrayEquals(new String[] { ra, rb, rc }, ui.rows());

      ui.clickRow(0);
      // The selection follows the moved row: A goes down to index 1 and stays selected for the
      // next moves, so the third down at the last row changes nothing.
      click(ui.button("down"));
      assertArrayEquals(new String[] { rb, ra, rc }, ui.rows());
      click(ui.button("down"));
      click(ui.button("down"));
      assertArrayEquals(new String[] { rb, rc, ra }, ui.rows());
      click(ui.button("up"));
      assertArrayEquals(new String[] { rb, ra, rc }, ui.rows());
      // remove File drops the selected row, A; the selection then sits on C at the same index,
      // which the second remove drops.
      click(ui.button("remove File"));
      assertArrayEquals(new String[] { rb, rc }, ui.rows());
      click(ui.button("remove File"));
      assertArrayEquals(new String[] { rb }, ui.rows());
      click(ui.button("clear list"));
      assertArrayEquals(new String[0], ui.rows());
   }

   @Test
   void protectedInputAsksForItsPasswordAndIsLaidOut() throws Exception {
      addRows(Pdfs.write(new File(dir, "locked.pdf"), 0, "secret", "L1", "L2"));
      clickLater(ui.button("Process"));
      // a wrong password asks again
      for (String password : new String[] { "wrong", "secret" }) {
         // Each round waits for a new password dialog; had the wrong password not asked again, the
         // second wait would fail with an AssertionError after about ten seconds.
         JDialog asked = dialog(JPasswordField.class);
         onEdt(() -> { find(asked, JPasswordField.class, f -> true).setText(password); return null; });
         click(button(asked, "OK"));
      }
      // runs after the Process click that the dialog held up has been handled
      onEdt(() -> null);
      assertEquals(List.of("L1", "L2"), Pdfs.sheets(out));
   }

   /**
    * Queues Process, waits for the box that holds a JTextArea, reads its text and closes it with
    * OK, so the next call finds a fresh box.
    */
   private String processError() throws Exception {
      clickLater(ui.button("Process"));
      JDialog box = dialog(JTextArea.class);
      String message = onEdt(() -> find(box, JTextArea.class, t -> true).getText());
      click(button(box, "OK"));
      return message;
   }

   @Test
   void processErrorsAreShownInTheMessageBox() throws Exception {
      File notPdf = new File(dir, "notes.pdf");
      Files.writeString(notPdf.toPath(), "not a PDF");
      addRows(notPdf);
      String message = processError();
      assertTrue(message.startsWith("Error processing " + notPdf.getPath()), message);

      // Output pointed at the directory itself: the output error is the one reported, though the
      // unreadable input is still listed.
      ui.type(" output file: ", dir.getPath());
      message = processError();
      assertTrue(message.startsWith("Error opening output file"), message);
   }

   @Test
   void newDocumentStartsEachFileAsChosen() throws Exception {
      addRows(Pdfs.write(dir, "A", 5), Pdfs.write(dir, "B", 3));
      ui.select("rows:", "2");
      ui.select("cols:", "2");
      ui.select("new document:", "new page");
      click(ui.button("Process"));
      assertEquals(List.of("A1 A2 A3 A4", "A5", "B1 B2 B3"), Pdfs.sheets(out));
      ui.select("rows:", "1");
      ui.select("cols:", "1");
      // One page per sheet with new odd page: A's chosen pages take sheets 1 to 3, sheet 4 stays
      // blank and B starts on sheet 5.
      ui.select("new document:", "new odd page");
      onEdt(() -> { ui.table().setValueAt("1,2,3", 0, 1); return null; });
      click(ui.button("Process"));
      assertEquals(List.of("A1", "A2", "A3", "", "B1", "B2", "B3"), Pdfs.sheets(out));
      ui.select("new document:", "same page");
      click(ui.button("Process"));
      assertEquals(List.of("A1", "A2", "A3", "B1", "B2", "B3"), Pdfs.sheets(out));
   }

   @Test
   void encryptionLevelsWriteTheirRevisionAndTheTickedPermissions() throws Exception {
      addRows(Pdfs.write(dir, "A", 1));
      ui.select("encryption level:", "128bits");
      ui.type("master password: ", "master");
      ui.type("user password:", "user");
      click(ui.button("print"));
      click(ui.button("copy"));
      click(ui.button("Process"));
      assertThrows(IOException.class, () -> Pdfs.open(out, null));
      PdfReader reader = Pdfs.open(out, "user");
      assertEquals(3, Pdfs.revision(out));
      // Masking with the seven permission flags ignores any other bits the writer sets, so only
      // the ticked choices are compared.
      int all = PDFProtection.ALLOW_PRINTING | PDFProtection.ALLOW_COPY | PDFProtection.ALLOW_MODIFY_CONTENTS
         | PDFProtection.ALLOW_MODIFY_ANNOTATIONS | PDFProtection.ALLOW_FILL_IN | PDFProtection.ALLOW_SCREEN_READERS
         | PDFProtection.ALLOW_ASSEMBLY;
      assertEquals(PDFProtection.ALLOW_PRINTING | PDFProtection.ALLOW_COPY, reader.getPermissions() & all);

      // Clicking print again unticks it; copy stays ticked from before and modify contents is
      // added.
      ui.select("encryption level:", "40bits");
      click(ui.button("print"));
      click(ui.button("modify contents"));
      click(ui.button("Process"));
      reader = Pdfs.open(out, "master");
      // The 40-bit level writes revision 2 where the 128-bit level wrote 3.
      assertEquals(2, Pdfs.revision(out));
      int settable = PDFProtection.ALLOW_DEGRADED_PRINTING | PDFProtection.ALLOW_COPY
         | PDFProtection.ALLOW_MODIFY_CONTENTS | PDFProtection.ALLOW_MODIFY_ANNOTATIONS;
      assertEquals(PDFProtection.ALLOW_COPY | PDFProtection.ALLOW_MODIFY_CONTENTS, reader.getPermissions() & settable);
   }
}
