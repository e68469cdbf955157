/*
 * A modal Swing dialog that asks for a PDF password. show(filename) fits the filename into a
 * label, then opens the dialog, which blocks until OK, Enter or Cancel hides it. It then returns
 * the password those handlers stored. Closing the window with the title-bar control ends the whole
 * process instead.
 */
package drarinex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * A dialog to enter the pdf file password.
 *
 */
public class PasswordDialog extends JDialog {

    private JLabel filenameLabel;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPasswordField passwordTextField;
    private JButton jButton1;
    private JButton jButton2;


    /**
     * Written by the OK and Cancel handlers and read by show once the modal dialog closes. Null
     * stands for a cancelled dialog.
     */
    private String password = null;

    public PasswordDialog() {
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        filenameLabel = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        passwordTextField = new JPasswordField();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setTitle("Enter password");
        // Because the dialog is modal, setVisible(true) in show blocks until a handler hides the
        // dialog.
        setModal(true);
        setName("passwordDialog");
        setResizable(false);
        // Closing the window does not return null to the caller. It exits the process through
        // exitForm.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jLabel1.setText("The file");
        jPanel1.add(jLabel1);

        filenameLabel.setText("filename");
        jPanel1.add(filenameLabel);

        jLabel3.setText("is password protected.");
        jPanel1.add(jLabel3);

        jLabel4.setText("Please enter the correct password to continue processing");
        jPanel1.add(jLabel4);

        passwordTextField.setColumns(20);
        passwordTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                passwordTextFieldActionPerformed(evt);
            }
        });

        jPanel1.add(passwordTextField);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel2.add(jButton1);

        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel2.add(jButton2);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 400 by 196 box on the screen. For a 1920 by 1080 screen, x is
        // (1920-400)/2 = 760 and y is (1080-196)/2 = 442.
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 196) / 2, 400, 196);
    }

    private void passwordTextFieldActionPerformed(ActionEvent evt) {
        // Pressing Enter in the field accepts the password, the same as clicking OK.
        jButton1ActionPerformed(evt);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        // Clearing the field makes a Cancel return null even after an earlier OK on the same
        // dialog.
        password = null;
        setVisible(false);
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        password = passwordTextField.getText();
        setVisible(false);
    }

    /** Exit the Application */
    final void exitForm(WindowEvent evt) {
        // Ends the JVM with status 0, so the caller of show never gets a result.
        System.exit(0);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Calls the inherited no-argument show, so the label keeps its placeholder text.
        new PasswordDialog().show();
    }

    /**
     * Show the modal dialog showing the filename, and returning the password entered.
     * @param filename the filename of the pdf
     * @return the password or null if the dialog was cancelled.
     */
    public String show(String filename) {
        FontMetrics m = filenameLabel.getFontMetrics(filenameLabel.getFont());
        // 380 pixels fits the 400-pixel-wide dialog. Leading characters are dropped one at a time
        // until "..." plus the remainder fits, which keeps the end of the name. An empty name has
        // width 0 and is left unchanged.
        if (m.stringWidth(filename) > 380) {
            while (m.stringWidth("..." + filename) > 380) {
                filename = filename.substring(1);
            }
            filename = "..." + filename;
        }
        filenameLabel.setText(filename);
        setVisible(true);
        // Holds whatever the handler stored before hiding the dialog.
        return password;
    }
}
