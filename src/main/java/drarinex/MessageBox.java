/*
 * A modal message box: showMessage puts the text into a read-only, word-wrapped area and blocks
 * the caller until OK hides the dialog. Because OK only hides the dialog, the same instance can be
 * shown again with new text.
 */
package drarinex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.border.EtchedBorder;

public class MessageBox extends JDialog{
   
   public MessageBox () {
      initComponents();
   }
   
   private void initComponents() {
      jPanel1 = new javax.swing.JPanel ();
      jButton1 = new javax.swing.JButton ();
      jPanel2 = new javax.swing.JPanel ();
      jTextArea1 = new javax.swing.JTextArea ();

      setTitle ("Message");
      setModal (true);
      setName ("MessageBoxDialog");
      jButton1.setText ("OK");
      jButton1.addActionListener (new java.awt.event.ActionListener () {
         public void actionPerformed (java.awt.event.ActionEvent evt) {
            jButton1ActionPerformed (evt);
         }
      }
      );

      jPanel1.add (jButton1);

      getContentPane ().add (jPanel1, BorderLayout.SOUTH);

      jPanel2.setLayout (new BorderLayout (20, 20));

      jPanel2.setBorder (new EtchedBorder ());
      // Takes the look and feel's button background, so the text area is the same color as the
      // buttons rather than a white edit field.
      jTextArea1.setBackground ((Color)javax.swing.UIManager.getDefaults ().get ("Button.background"));
      jTextArea1.setEditable (false);
      jTextArea1.setLineWrap (true);
      jTextArea1.setWrapStyleWord (true);
      // The text area cannot take keyboard focus.
      jTextArea1.setFocusable (false);
      jPanel2.add (jTextArea1, BorderLayout.CENTER);

      getContentPane ().add (jPanel2, BorderLayout.CENTER);

      Dimension screenSize =Toolkit.getDefaultToolkit ().getScreenSize ();
      // Centers a fixed 400x300 box on the screen; on a 1024x768 screen it is placed at (312,
      // 234).
      setBounds ((screenSize.width - 400)/2, (screenSize.height - 300)/2, 400, 300);
   }
   

   private void jButton1ActionPerformed (ActionEvent evt) {
      // Hides without disposing, which ends the blocking show() in showMessage and keeps the
      // dialog reusable.
      this.setVisible(false);
   }
   
   public void showMessage(String message) {
      jTextArea1.setText(message);
      // Because the dialog is modal, show() does not return until OK hides it.
      this.show();
   }
   private javax.swing.JButton jButton1;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JPanel jPanel2;
   private javax.swing.JTextArea jTextArea1;
}
