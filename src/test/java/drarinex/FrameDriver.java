package drarinex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the real PDFFrame on the event thread, as a user would: through its labels, buttons,
 * combo boxes, table and fields, and through the modal dialogs it opens.
 */
class FrameDriver {
   final PDFFrame frame;

   FrameDriver() throws Exception {
      frame = onEdt(() -> {
         PDFFrame f = new PDFFrame();
         f.setVisible(true);
         return f;
      });
   }

   void close() throws Exception {
      onEdt(() -> { frame.dispose(); return null; });
   }

   static <T> T onEdt(Callable<T> call) throws Exception {
      AtomicReference<T> result = new AtomicReference<>();
      AtomicReference<Exception> failure = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            result.set(call.call());
         } catch (Exception e) {
            failure.set(e);
         }
      });
      if (failure.get() != null) throw failure.get();
      return result.get();
   }

   /** Clicks and waits until the click has been handled. */
   static void click(AbstractButton button) throws Exception {
      onEdt(() -> { button.doClick(); return null; });
   }

   /** Clicks without waiting, for a click whose handler opens a modal dialog. */
   static void clickLater(AbstractButton button) {
      SwingUtilities.invokeLater(button::doClick);
   }

   static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
      for (Component c : root.getComponents()) {
         if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
         if (c instanceof Container) {
            T found = find((Container) c, type, test);
            if (found != null) return found;
         }
      }
      return null;
   }

   static AbstractButton button(Container root, String text) {
      return find(root, AbstractButton.class, b -> text.equals(b.getText()));
   }

   AbstractButton button(String text) {
      return button(frame, text);
   }

   /** The component a label with this text is the label for. */
   Component labelled(String text) {
      return find(frame, JLabel.class, l -> text.equals(l.getText())).getLabelFor();
   }

   void select(String label, String item) throws Exception {
      JComboBox<?> box = (JComboBox<?>) labelled(label);
      onEdt(() -> { box.setSelectedItem(item); return null; });
   }

   void type(String label, String text) throws Exception {
      JTextField field = (JTextField) labelled(label);
      onEdt(() -> { field.setText(text); return null; });
   }

   JTable table() {
      return find(frame, JTable.class, t -> true);
   }

   /** Presses, releases and clicks the mouse on a row of the file list. */
   void clickRow(int row) throws Exception {
      JTable table = table();
      onEdt(() -> {
         Rectangle cell = table.getCellRect(row, 0, true);
         int x = cell.x + cell.width / 2, y = cell.y + cell.height / 2;
         long now = System.currentTimeMillis();
         table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
         table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
         table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
         return null;
      });
   }

   /** The rows of the file list, each as "file|pages". */
   String[] rows() throws Exception {
      JTable table = table();
      return onEdt(() -> {
         String[] rows = new String[table.getRowCount()];
         for (int i = 0; i < rows.length; i++) {
            rows[i] = table.getValueAt(i, 0) + "|" + table.getValueAt(i, 1);
         }
         return rows;
      });
   }

   /** Waits for a shown dialog that holds a component of the given type. */
   static JDialog dialog(Class<? extends Component> holding) throws Exception {
      for (int tries = 0; tries < 200; tries++) {
         JDialog shown = onEdt(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing() && find((JDialog) w, holding, c -> true) != null) {
                  return (JDialog) w;
               }
            }
            return null;
         });
         if (shown != null) return shown;
         Thread.sleep(50);
      }
      throw new AssertionError("no dialog with a " + holding.getSimpleName() + " was shown");
   }

   /** Waits until the text component shows text containing the given part, and returns it. */
   static String waitForText(JTextComponent text, String part) throws Exception {
      String shown = "";
      for (int tries = 0; tries < 100 && !shown.contains(part); tries++) {
         Thread.sleep(50);
         shown = onEdt(text::getText);
      }
      return shown;
   }
}
