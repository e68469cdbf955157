package drarinex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.ListSelectionModel;

/**
 * Provides a dialog to select which pages to process
 * The page numbers are all based 1 (the first page is 1 not 0).
 */
public class PageSelectionDialog extends JDialog{
   /**
    * Set only by OK; Cancel and the close button clear it.
    */
   private boolean ok = false;
   /**
    * Result string: "all", "none" or a comma-separated list like "1,3,4". It is unchanged when the
    * dialog is cancelled.
    */
   private String pages = "";
   private int length = 0;

   /**
    * Create the page selection dialog form and initialize it
    */
   public PageSelectionDialog() {
      initComponents();
   }
   
   /**
    * Initializes all GUI components on the form.
    * This method is called from the constructor.
    */
   private void initComponents() {
      jPanel2 = new javax.swing.JPanel ();
      jScrollPane2 = new javax.swing.JScrollPane ();
      jList1 = new javax.swing.JList ();
      jPanel6 = new javax.swing.JPanel ();
      jButton4 = new javax.swing.JButton ();
      jButton5 = new javax.swing.JButton ();
      jPanel3 = new javax.swing.JPanel ();
      jButton2 = new javax.swing.JButton ();
      jButton3 = new javax.swing.JButton ();

      setTitle ("Select pages");
      // Modal, so selectPages blocks in setVisible until the dialog is hidden.
      setModal (true);
      setName ("PageSelectionDialog");
      addWindowListener (new java.awt.event.WindowAdapter () {
         public void windowClosing (java.awt.event.WindowEvent evt) {
            closeDialog (evt);
         }
      }
      );

      jPanel2.setLayout (new BorderLayout ());

      jScrollPane2.setViewportView (jList1);

      jPanel2.add (jScrollPane2, BorderLayout.CENTER);

      jPanel6.setPreferredSize (new Dimension (70, 36));
      jButton4.setText ("All");
      jButton4.setPreferredSize (new Dimension (65, 26));
      jButton4.addActionListener (new java.awt.event.ActionListener () {
         public void actionPerformed (java.awt.event.ActionEvent evt) {
            jButton4ActionPerformed (evt);
         }
      }
      );

      jPanel6.add (jButton4);

      jButton5.setText ("None");
      jButton5.addActionListener (new java.awt.event.ActionListener () {
         public void actionPerformed (java.awt.event.ActionEvent evt) {
            jButton5ActionPerformed (evt);
         }
      }
      );

      jPanel6.add (jButton5);

      jPanel2.add (jPanel6, BorderLayout.EAST);

      getContentPane ().add (jPanel2, BorderLayout.CENTER);

      jButton2.setText ("OK");
      jButton2.addActionListener (new java.awt.event.ActionListener () {
         public void actionPerformed (java.awt.event.ActionEvent evt) {
            jButton2ActionPerformed (evt);
         }
      }
      );

      jPanel3.add (jButton2);

      jButton3.setText ("Cancel");
      jButton3.addActionListener (new java.awt.event.ActionListener () {
         public void actionPerformed (java.awt.event.ActionEvent evt) {
            jButton3ActionPerformed (evt);
         }
      }
      );

      jPanel3.add (jButton3);

      getContentPane ().add (jPanel3, BorderLayout.SOUTH);

      Dimension screenSize =Toolkit.getDefaultToolkit ().getScreenSize ();
      // Centres a 300x500 window on the screen.
      setBounds ((screenSize.width - 300)/2, (screenSize.height - 500)/2, 300, 500);
   }
   
   /**
    * Action handler for the button to unselect all pages
    */
   private void jButton5ActionPerformed (ActionEvent evt) {
      jList1.getSelectionModel().clearSelection();
   }
   
   /**
    * Action handler for the button to select all pages
    */
   private void jButton4ActionPerformed (ActionEvent evt) {
      // The last index is size - 1 because list indices are 0-based while the labels are 1-based.
      jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
   }
   
   /**
    * Action handler for the button to cancel the dialog
    */
   private void jButton3ActionPerformed (ActionEvent evt) {
      ok = false;
      this.setVisible(false);
   }
   
   /**
    * Action handler for the button to validate the dialog
    */
   private void jButton2ActionPerformed (ActionEvent evt) {
      ok = true;
      ListSelectionModel model = jList1.getSelectionModel();
      StringBuffer pagesBuf = new StringBuffer();
      boolean first = true;
      // Stays true if no row is unselected, including an empty list, which therefore yields "all".
      boolean all = true;
      for (int i = 0; i < jList1.getModel().getSize(); i++) {
         if (model.isSelectedIndex(i)) {
            // Builds the list with no spaces, because PDFProcessor matches "n,", ",n," and ",n"
            // literally.
            if (first) first = false; else pagesBuf.append(',');
            // Converts the 0-based list index to a 1-based page number.
            pagesBuf.append(i + 1);
         } else {
            all = false;
         }
      }
      
      if (all) {
         pages = "all";
      } else {
         pages = pagesBuf.toString();
         // An empty selection becomes "none" so that an empty string never reaches PDFProcessor.
         if (pages.equals("")) pages = "none";
      }
      this.setVisible(false);
   }
   
   /**
    * Action handler for the window when we click the close button
    */
   final void closeDialog (WindowEvent evt) {
      ok = false;
      this.setVisible(false);
      // Unlike Cancel, closing the window also releases the dialog's native resources.
      this.dispose();
   }

   /**
    * @return true if the user validated the page selection; false otherwise
    */
   public boolean isOK() {
      return ok;
   }

   /**
    * @return the pages selected in a format that can be used by the code elsewhere in the program
    */
   public String getPages() {
      return pages;
   }

   /**
    * Sets the number of pages and builds the page list (using 1 as starting number)
    * @param length the number of pages
    */
   public void setLength(int length) {
      this.length = length;
      // Replaces the whole model, which also clears any earlier selection.
      DefaultListModel model = new DefaultListModel();
      for (int i = 0; i < length; i++) {
         model.addElement("" + (i+1));
      }
      jList1.setModel(model);
   }

   /**
    * Provide a modal dialog to select pages to process and block the code until it is dismissed
    * @param length the number of pages
    * @return true if the selection was validated; false otherwise
    */
   public boolean selectPages(int length) {
      setLength(length);
      // Returns only after OK, Cancel or close has hidden the dialog.
      this.setVisible(true);
      return ok;
   }
   
   private javax.swing.JButton jButton2;
   private javax.swing.JButton jButton3;
   private javax.swing.JButton jButton4;
   private javax.swing.JButton jButton5;
   private javax.swing.JList jList1;
   private javax.swing.JPanel jPanel2;
   private javax.swing.JPanel jPanel3;
   private javax.swing.JPanel jPanel6;
   private javax.swing.JScrollPane jScrollPane2;
   
}
