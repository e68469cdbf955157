/*
 * Builds the Swing main window that collects PDF files, page layout choices and encryption
 * settings, then hands them to PDFProcessor when Process is pressed. Layout tab controls write
 * into the shared PDFLayout field the moment they fire. The file table and the protection controls
 * are read only when Process runs. Files reach the table from a chooser or from an
 * operating-system drop, both through addFile, which stores the path with the page spec "all"; the
 * pages button can later replace that spec. The constructor must run initComponents first, then
 * fill pageSizeCodes and the size list, then load the three HTML documents the about tab switches
 * between.
 */
package drarinex;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * main creates one instance. Every control is a field, so each event handler below can read and
 * change the others directly without passing references around.
 */
public class PDFFrame extends JFrame
{	
	/**
	 * Used by the pages button to ask for a page selection for the selected file, given its page
	 * count. Its result string is written into the table's second column of that row.
	 */
	private PageSelectionDialog pageSelectionDialog;
	private JComboBox directionComboBox;
	private JLabel jLabel11;
	private JComboBox gutterComboBox;
	private JSeparator jSeparator8;
	private JRadioButton allowAssemblyRadioButton;
	private JRadioButton allowDegradedPrintRadioButton;
	private JRadioButton allowFillInRadioButton;
	private JRadioButton allowCopyRadioButton;
	private JRadioButton allowModifyContentsRadioButton;
	private JRadioButton allowScreenReadersRadioButton;
	private JRadioButton allowPrintRadioButton;
	private JRadioButton allowModifyAnnotationsRadioButton;	
	
	/**
	 * Put into the about page in place of the first $v marker when the constructor builds the
	 * about document, so about.html itself carries no version text.
	 */
	static final String VERSION="0.91";
	/**This is the base path for external resources*/
	static final String RESPATH="/res/"; 
	
	/**
	 * One shared box that shows the message of exceptions caught while processing or while opening
	 * a file to count its pages.
	 */
	private MessageBox messageBox;
	/**
	 * Maps each page size name to an iText Rectangle measured in points.
	 * pageSizeComboBoxActionPerformed looks up the selected item text here, so every name in the
	 * size list needs a matching key.
	 */
	Hashtable pageSizeCodes=new Hashtable();
	/**
	 * The single layout object that the layout tab's handlers change in place and that goButton
	 * passes to each PDFProcessor run, so settings carry over from one run to the next.
	 */
	PDFLayout layout=new PDFLayout();
	PDFProtection protection=new PDFProtection();
    private JLabel jLabel12;
	private JComboBox encryptionComboBox;
	private JPanel filesPanel;
	private JFileChooser outputFileDialog;
	private JFileChooser fileDialog;
	private JButton outputBrowseButton;
	private JLabel jLabel7;
	private JSeparator jSeparator6;
	private JSeparator jSeparator5;
	private JTabbedPane jTabbedPane1;
	private JComboBox newPageComboBox;
	private JLabel jLabel10;
	private JButton clearListButton;
	private JButton removeFileButton;
	private JButton moveDownFileButton;
	private JButton moveUpFileButton;
	private JTable filesTable;
	private JScrollPane filesScrollPane;
	private JButton addFileButton;
	private JPanel jPanel3;
	private JLabel jLabel1;
	private JTextField outputFileTextField;
	private JPanel jPanel1;
	private JButton pagesSelectButton;
	private JPanel jPanel2;
	private JPanel layoutPanel;
	private JPanel jPanel6;
	private JLabel jLabel2;
	private JComboBox pageSizeComboBox;
	private JSeparator jSeparator1;
	private JLabel jLabel3;
	private JTextField pageXTextField;
	private JLabel jLabel8;
	private JSeparator jSeparator2;
	private JLabel jLabel4;
	private JTextField pageYTextField;
	private JLabel jLabel9;
	private JSeparator jSeparator3;
	private JRadioButton rotateRadioButton;
	private JComboBox rowsComboBox;
	private JLabel jLabel5;
	private JSeparator jSeparator4;
	private JLabel jLabel6;
	private JComboBox columnsComboBox;
	private JRadioButton drawSeparatorRadioButton;
    private JPanel jPanel9;
    private JPanel jPanel10;
	private JPanel jPanel7;
	private JButton goButton;
	private JPanel jPanel5;
	private JPanel aboutPanel;
	private JScrollPane jScrollPane1;
	private JTextPane aboutTextPane;
	private JDialog aboutDialog;
	private JButton aboutButton;
    private JPanel jPanel11;
    private JTextPane jTextPane1;
    private JButton jButton1;
    private JPanel protectionPanel;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JLabel masterPassLabel;
    private JTextField masterPassTextField;
    private JLabel userPassLabel;
    private JTextField userPassTextField;
    
    
    /**
     * The about tab's three documents, each built once in the constructor. The about, help and
     * license buttons swap them into aboutTextPane with setDocument instead of loading the pages
     * again.
     */
    HTMLDocument aboutHTMLDoc,licenseHTMLDoc,helpHTMLDoc;
    String resURLBase;
    private JButton jButton2;
    private JButton licenseButton;
    /** Creates new form PDFFrame */
    public PDFFrame()
    {
        // Creates and lays out all components first. Everything below uses control fields that are
        // still null until this call returns.
        initComponents();
        // Loads icon.png from the classpath resource folder named by RESPATH and uses it as the
        // window icon.
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(RESPATH+"icon.png")));
        
        //set the file dialog traits
        fileDialog.setFileFilter(new FileFilter() {
            // Lets every directory through so the user can still navigate, and otherwise keeps
            // only paths ending in lowercase .pdf. For example, a.pdf is listed but a file named
            // scan.PDF is hidden.
            public boolean accept(File f)
            {
              if ((!f.isDirectory()) && (!f.getPath().endsWith(".pdf"))) return false;
              return true;
            }
            // Text shown in the chooser's file type selector for this filter.
            public String getDescription() {
              return "pdf files";
            }
          });    
              
          //set the table 
          pageSizeCodes.put("A0",PageSize.A0);
          pageSizeCodes.put("A1",PageSize.A1);
          pageSizeCodes.put("A10",PageSize.A10);
          pageSizeCodes.put("A2",PageSize.A2);
          pageSizeCodes.put("A3",PageSize.A3);
          pageSizeCodes.put("A4",PageSize.A4);
          pageSizeCodes.put("A5",PageSize.A5);
          pageSizeCodes.put("A6",PageSize.A6);
          pageSizeCodes.put("A7",PageSize.A7);
          pageSizeCodes.put("A8",PageSize.A8);
          pageSizeCodes.put("A9",PageSize.A9);
          pageSizeCodes.put("ARCH_A",PageSize.ARCH_A);
          pageSizeCodes.put("ARCH_B",PageSize.ARCH_B);
          pageSizeCodes.put("ARCH_C",PageSize.ARCH_C);
          pageSizeCodes.put("ARCH_D",PageSize.ARCH_D);
          pageSizeCodes.put("ARCH_E",PageSize.ARCH_E);
          pageSizeCodes.put("B0",PageSize.B0);
          pageSizeCodes.put("B1",PageSize.B1);
          pageSizeCodes.put("B2",PageSize.B2);
          pageSizeCodes.put("B3",PageSize.B3);
          pageSizeCodes.put("B4",PageSize.B4);
          pageSizeCodes.put("B5",PageSize.B5);
          pageSizeCodes.put("FLSA",PageSize.FLSA);
          pageSizeCodes.put("FLSE",PageSize.FLSE);
          pageSizeCodes.put("HALFLETTER",PageSize.HALFLETTER);
          pageSizeCodes.put("LEDGER",PageSize.LEDGER);
          pageSizeCodes.put("LEGAL",PageSize.LEGAL);
          pageSizeCodes.put("LETTER",PageSize.LETTER);
          pageSizeCodes.put("NOTE",PageSize.NOTE);
          // The key 11X17 is the same text used in the size list below, so choosing that item
          // finds the _11X17 constant.
          pageSizeCodes.put("11X17", PageSize._11X17);
         
          // Replaces the short placeholder list set in initComponents with names that all match
          // keys of pageSizeCodes. A4 comes first, so it becomes the initial selection.
          pageSizeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "A4","LETTER","A0","A1","A2","A3","A5","A6","A7","A8","A9","A10",
          "ARCH_A","ARCH_B","ARCH_C","ARCH_D","ARCH_E","B0","B1","B2","B3","B4",
          "B5","FLSA","FLSE","HALFLETTER","LEDGER","LEGAL","NOTE","11X17"}));
          
          // Called directly with a null event, which the handler never reads, so layout receives
          // the initial A4 size and the x and y fields show it before any user action.
          pageSizeComboBoxActionPerformed(null);
          
          //load the html documents
          try
          {           
            // Each setPage installs a new document at once and fills it in the background, so
            // taking getDocument right after each call keeps one document per page. While the
            // pane holds a document whose load priority is not negative, setPage would instead
            // cancel that load and install its document later, so the license document's
            // priority is set to -1 before the help page is set. The buttons later swap between
            // them with setDocument instead of reloading.
            aboutTextPane.setPage(getClass().getResource(RESPATH+"license.html"));
            licenseHTMLDoc=(HTMLDocument)aboutTextPane.getDocument();
            licenseHTMLDoc.setAsynchronousLoadPriority(-1);
            aboutTextPane.setPage(getClass().getResource(RESPATH+"help.html"));
            helpHTMLDoc=(HTMLDocument)aboutTextPane.getDocument();
            //this one we treat as a string for it needs some work
            URL url=getClass().getResource(RESPATH+"about.html");
            // The about text is filled by a single read call into a 2048-char buffer, and nchars
            // is the count that call returned.
            char[] strbuffer=new char[2048];        
            InputStreamReader aboutReader=new InputStreamReader(url.openStream());
            int nchars=aboutReader.read(strbuffer);
            aboutReader.close();
            // The regex \$v matches a literal dollar sign followed by v. Only its first occurrence
            // is replaced, giving for example "version 0.91".
            String aboutString=new String(strbuffer,0,nchars).replaceFirst("\\$v","version "+VERSION);    
            // A new HTMLEditorKit provides a blank HTMLDocument that can be filled from an edited
            // string instead of from a URL.
            HTMLEditorKit kit=new HTMLEditorKit();
            aboutHTMLDoc=(HTMLDocument)kit.createDefaultDocument();
            // Installed after the help page was set, so the about page replaces it and is what the
            // tab shows first once the frame opens.
            aboutTextPane.setDocument(aboutHTMLDoc);
            // The base URL is set to the resource folder before reading, so relative image and
            // link paths inside about.html resolve against that folder.
            aboutHTMLDoc.setBase(getClass().getResource(RESPATH));
            // Parses the edited HTML string into the new document starting at offset 0.
            kit.read(new StringReader(aboutString),aboutHTMLDoc,0);
          }
          catch (Exception e) {
            // A failure anywhere in the loading only prints a stack trace. Construction continues
            // and the frame still opens.
            e.printStackTrace();

          }
          
		  //this will handle the files drag'n'drop from the operating system
		  new DropTarget(filesScrollPane,new DropTargetAdapter() {
			// Every drop onto the file list's scroll pane is handed to filesDrop, which checks the
			// data flavor and adds the files.
			public void drop(DropTargetDropEvent dtde)
			{
				filesDrop(dtde);					  	
			}
		  });

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // All components are created before any of them is configured, so the code below can link
        // labels to fields and add panels in any order.
        fileDialog=new javax.swing.JFileChooser();
        aboutDialog=new javax.swing.JDialog();
        jTextPane1=new javax.swing.JTextPane();
        jButton1=new javax.swing.JButton();
        outputFileDialog=new javax.swing.JFileChooser();
        // The message box and page selection dialog are created once here and reused by every
        // later handler call.
        messageBox=new MessageBox();
        pageSelectionDialog=new PageSelectionDialog();
        jTabbedPane1=new javax.swing.JTabbedPane();
        filesPanel=new javax.swing.JPanel();
        jPanel4=new javax.swing.JPanel();
        jPanel2=new javax.swing.JPanel();
        addFileButton=new javax.swing.JButton();
        removeFileButton=new javax.swing.JButton();
        clearListButton=new javax.swing.JButton();
        jPanel3=new javax.swing.JPanel();
        jLabel1=new javax.swing.JLabel();
        outputFileTextField=new javax.swing.JTextField();
        outputBrowseButton=new javax.swing.JButton();
        jPanel1=new javax.swing.JPanel();
        moveUpFileButton=new javax.swing.JButton();
        moveDownFileButton=new javax.swing.JButton();
        pagesSelectButton=new javax.swing.JButton();
        filesScrollPane=new javax.swing.JScrollPane();
        filesTable=new javax.swing.JTable();
        layoutPanel=new javax.swing.JPanel();
        jPanel6=new javax.swing.JPanel();
        jLabel2=new javax.swing.JLabel();
        pageSizeComboBox=new javax.swing.JComboBox<>();
        jSeparator1=new javax.swing.JSeparator();
        jLabel3=new javax.swing.JLabel();
        pageXTextField=new javax.swing.JTextField();
        jLabel8=new javax.swing.JLabel();
        jSeparator2=new javax.swing.JSeparator();
        jLabel4=new javax.swing.JLabel();
        pageYTextField=new javax.swing.JTextField();
        jLabel9=new javax.swing.JLabel();
        jSeparator3=new javax.swing.JSeparator();
        rotateRadioButton=new javax.swing.JRadioButton();
        jSeparator8=new javax.swing.JSeparator();
        jLabel11=new javax.swing.JLabel();
        gutterComboBox=new javax.swing.JComboBox<>();
        jPanel7=new javax.swing.JPanel();
        jPanel9=new javax.swing.JPanel();
        jPanel10=new javax.swing.JPanel();
        jLabel5=new javax.swing.JLabel();
        rowsComboBox=new javax.swing.JComboBox<>();
        jSeparator4=new javax.swing.JSeparator();
        jLabel6=new javax.swing.JLabel();
        columnsComboBox=new javax.swing.JComboBox<>();
        jSeparator5=new javax.swing.JSeparator();
        jLabel7=new javax.swing.JLabel();
        directionComboBox=new javax.swing.JComboBox<>();
        jSeparator6=new javax.swing.JSeparator();
        drawSeparatorRadioButton=new javax.swing.JRadioButton();
        jSeparator7=new javax.swing.JSeparator();
        jLabel10=new javax.swing.JLabel();
        newPageComboBox=new javax.swing.JComboBox<>();
        protectionPanel=new javax.swing.JPanel();
        jPanel8=new javax.swing.JPanel();
        jLabel12=new javax.swing.JLabel();
        encryptionComboBox=new javax.swing.JComboBox<>();
        jPanel12=new javax.swing.JPanel();
        masterPassLabel=new javax.swing.JLabel();
        masterPassTextField=new javax.swing.JTextField();
        userPassLabel=new javax.swing.JLabel();
        userPassTextField=new javax.swing.JTextField();
        jPanel14=new javax.swing.JPanel();
        jPanel13=new javax.swing.JPanel();
        allowPrintRadioButton=new javax.swing.JRadioButton();
        allowModifyContentsRadioButton=new javax.swing.JRadioButton();
        allowCopyRadioButton=new javax.swing.JRadioButton();
        allowModifyAnnotationsRadioButton=new javax.swing.JRadioButton();
        allowFillInRadioButton=new javax.swing.JRadioButton();
        allowScreenReadersRadioButton=new javax.swing.JRadioButton();
        allowAssemblyRadioButton=new javax.swing.JRadioButton();
        allowDegradedPrintRadioButton=new javax.swing.JRadioButton();
        jPanel15=new javax.swing.JPanel();
        aboutPanel=new javax.swing.JPanel();
        jScrollPane1=new javax.swing.JScrollPane();
        aboutTextPane=new javax.swing.JTextPane();
        jPanel11=new javax.swing.JPanel();
        aboutButton=new javax.swing.JButton();
        jButton2=new javax.swing.JButton();
        licenseButton=new javax.swing.JButton();
        jPanel5=new javax.swing.JPanel();
        goButton=new javax.swing.JButton();

        fileDialog.setCurrentDirectory(new File("C:\\Apps\\studio5_se\\bin\\null"));
        fileDialog.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        // Multi-selection lets addFileButton add several files from one chooser session through
        // getSelectedFiles.
        fileDialog.setMultiSelectionEnabled(true);

        aboutDialog.setTitle("About");
        // Modal, so showing this dialog blocks input to the frame until jButton1 hides it again.
        aboutDialog.setModal(true);
        aboutDialog.setResizable(false);
        jTextPane1.setBorder(new EtchedBorder());
        jTextPane1.setEditable(false);
        jTextPane1.setText("DrariNex\n(C) Jane Doe 2003\nPDF handling performed by itext");
        aboutDialog.getContentPane().add(jTextPane1, BorderLayout.CENTER);

        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        aboutDialog.getContentPane().add(jButton1, BorderLayout.SOUTH);

        setTitle("DrariNex");
        setName("mainFrame");
        // Closing the window runs exitForm, which ends the whole JVM, not just this frame.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                exitForm(evt);
            }
        });

        // Only the preferred size of the tab area. The setBounds call at the end of this method
        // sets the real frame size.
        jTabbedPane1.setPreferredSize(new Dimension(600,300));
        filesPanel.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        // jPanel4 holds the output file row in its centre and the add, remove and clear buttons
        // below it, and sits at the bottom of the files tab.
        jPanel4.setBorder(new EmptyBorder(new Insets(3,3,3,3)));
        addFileButton.setText("add file(s)");
        addFileButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addFileButtonActionPerformed(evt);
            }
        });

        jPanel2.add(addFileButton);

        removeFileButton.setText("remove File");
        // Starts disabled because no row is selected yet. filesTableMouseClicked enables it once a
        // click leaves a row selected.
        removeFileButton.setEnabled(false);
        removeFileButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeFileButtonActionPerformed(evt);
            }
        });

        jPanel2.add(removeFileButton);

        clearListButton.setText("clear list");
        clearListButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                clearListButtonActionPerformed(evt);
            }
        });

        jPanel2.add(clearListButton);

        jPanel4.add(jPanel2,BorderLayout.SOUTH);

        jPanel3.setLayout(new BorderLayout());

        jLabel1.setLabelFor(outputFileTextField);
        jLabel1.setText(" output file: ");
        jPanel3.add(jLabel1,BorderLayout.WEST);

        // Placed in the centre so the output path field takes all the width left between the label
        // and the browse button.
        jPanel3.add(outputFileTextField,BorderLayout.CENTER);

        outputBrowseButton.setText("browse");
        outputBrowseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                outputBrowseButtonActionPerformed(evt);
            }
        });

        jPanel3.add(outputBrowseButton,BorderLayout.EAST);

        jPanel4.add(jPanel3,BorderLayout.CENTER);

        filesPanel.add(jPanel4,BorderLayout.SOUTH);

        // Left-aligned with 1-pixel gaps. Each 70-pixel button fills the 70-pixel-wide panel, so
        // the buttons stack vertically.
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT,1,1));

        jPanel1.setPreferredSize(new Dimension(70,36));
        moveUpFileButton.setText("up");
        moveUpFileButton.setPreferredSize(new Dimension(70,26));
        moveUpFileButton.setEnabled(false);
        moveUpFileButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                moveUpFileButtonActionPerformed(evt);
            }
        });

        jPanel1.add(moveUpFileButton);

        moveDownFileButton.setText("down");
        moveDownFileButton.setPreferredSize(new Dimension(70,26));
        moveDownFileButton.setEnabled(false);
        moveDownFileButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                moveDownFileButtonActionPerformed(evt);
            }
        });

        jPanel1.add(moveDownFileButton);

        pagesSelectButton.setText("pages");
        pagesSelectButton.setPreferredSize(new Dimension(70,26));
        pagesSelectButton.setEnabled(false);
        pagesSelectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pagesSelectButtonActionPerformed(evt);
            }
        });

        jPanel1.add(pagesSelectButton);

        filesPanel.add(jPanel1,BorderLayout.EAST);

        // Each row holds a file path in column 0 and its page spec text in column 1, which is
        // "all" until the pages dialog replaces it.
        filesTable.setModel(new DefaultTableModel(new Object[][] {},new String[] { "file","pages" })
        {
            // Both columns report String.
            Class[] types=new Class[] { java.lang.String.class,java.lang.String.class };

            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }
        });

        // Only the last column resizes, so the pages column absorbs width changes while the file
        // column keeps its size.
        filesTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        filesTable.setDragEnabled(true);
        // Button enabling follows mouse clicks on the table, which is where filesTableMouseClicked
        // is triggered.
        filesTable.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                filesTableMouseClicked(evt);
            }
        });

        filesScrollPane.setViewportView(filesTable);

        filesPanel.add(filesScrollPane,BorderLayout.CENTER);

        jTabbedPane1.addTab("files",filesPanel);

        // Two equal rows in the layout tab: the output format panel above and the multipage panel
        // below.
        layoutPanel.setLayout(new java.awt.GridLayout(2,1));

        jPanel6.setBorder(new TitledBorder("output format"));
        jLabel2.setLabelFor(pageSizeComboBox);
        jLabel2.setText("page size:");
        jPanel6.add(jLabel2);

        // Placeholder model. The constructor replaces it with the full list of page size names
        // before the frame is shown.
        pageSizeComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "A4","A5","Letter" }));
        pageSizeComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pageSizeComboBoxActionPerformed(evt);
            }
        });

        jPanel6.add(pageSizeComboBox);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new Dimension(2,20));
        jPanel6.add(jSeparator1);

        jLabel3.setLabelFor(pageXTextField);
        jLabel3.setText("x:");
        jPanel6.add(jLabel3);

        pageXTextField.setColumns(4);
        pageXTextField.setText("0");
        // Disabled: the width and height are only shown in centimetres and change only through the
        // page size list.
        pageXTextField.setEnabled(false);
        jPanel6.add(pageXTextField);

        jLabel8.setLabelFor(pageXTextField);
        jLabel8.setText("cm");
        jPanel6.add(jLabel8);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new Dimension(2,20));
        jPanel6.add(jSeparator2);

        jLabel4.setLabelFor(pageYTextField);
        jLabel4.setText("y:");
        jPanel6.add(jLabel4);

        pageYTextField.setColumns(4);
        pageYTextField.setText("0");
        pageYTextField.setEnabled(false);
        jPanel6.add(pageYTextField);

        jLabel9.setLabelFor(pageYTextField);
        jLabel9.setText("cm");
        jPanel6.add(jLabel9);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setPreferredSize(new Dimension(2,20));
        jPanel6.add(jSeparator3);

        // A radio button used as a plain on/off toggle. Its handler reads isSelected on every
        // click and copies it into layout.
        rotateRadioButton.setText("rotate");
        rotateRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rotateRadioButtonActionPerformed(evt);
            }
        });

        jPanel6.add(rotateRadioButton);

        jSeparator8.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator8.setPreferredSize(new Dimension(2,20));
        jPanel6.add(jSeparator8);

        jLabel11.setLabelFor(gutterComboBox);
        jLabel11.setText("gutter:");
        jPanel6.add(jLabel11);

        // The handler passes the selected index straight to layout, from 0 for none to 4 for short
        // side alternate, so the item order is part of the contract.
        gutterComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "none","long side","short side","long side alternate","short side alternate" }));
        gutterComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                gutterComboBoxActionPerformed(evt);
            }
        });

        jPanel6.add(gutterComboBox);

        layoutPanel.add(jPanel6);

        jPanel7.setLayout(new BorderLayout());

        jPanel7.setBorder(new TitledBorder("multipage"));
        // jPanel9 holds no components and only takes the bottom slot. The row of multipage
        // controls lives in jPanel10 in the centre.
        jPanel7.add(jPanel9,BorderLayout.SOUTH);

        jLabel5.setLabelFor(rowsComboBox);
        jLabel5.setText("rows:");
        jPanel10.add(jLabel5);

        // The items are digit strings, so rowsComboBoxActionPerformed can parse them to the
        // integers 1 to 4.
        rowsComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "1","2","3","4" }));
        rowsComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rowsComboBoxActionPerformed(evt);
            }
        });

        jPanel10.add(rowsComboBox);

        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setPreferredSize(new Dimension(2,20));
        jPanel10.add(jSeparator4);

        jLabel6.setLabelFor(columnsComboBox);
        jLabel6.setText("cols:");
        jPanel10.add(jLabel6);

        columnsComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "1","2","3","4" }));
        columnsComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                columnsComboBoxActionPerformed(evt);
            }
        });

        jPanel10.add(columnsComboBox);

        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator5.setPreferredSize(new Dimension(2,20));
        jPanel10.add(jSeparator5);

        jLabel7.setLabelFor(directionComboBox);
        jLabel7.setText("direction:");
        jPanel10.add(jLabel7);

        directionComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "horizontal","vertical" }));
        directionComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                directionComboBoxActionPerformed(evt);
            }
        });

        jPanel10.add(directionComboBox);

        jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator6.setPreferredSize(new Dimension(2,20));
        jPanel10.add(jSeparator6);

        drawSeparatorRadioButton.setText("separator");
        drawSeparatorRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                drawSeparatorRadioButtonActionPerformed(evt);
            }
        });

        jPanel10.add(drawSeparatorRadioButton);

        jSeparator7.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator7.setPreferredSize(new Dimension(2,20));
        jPanel10.add(jSeparator7);

        jLabel10.setLabelFor(newPageComboBox);
        jLabel10.setText("new document:");
        jPanel10.add(jLabel10);

        // The index order here, same page, new page, new odd page, is what
        // newPageComboBoxActionPerformed maps to its two flags.
        newPageComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "same page","new page","new odd page" }));
        newPageComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                newPageComboBoxActionPerformed(evt);
            }
        });

        jPanel10.add(newPageComboBox);

        jPanel7.add(jPanel10,BorderLayout.CENTER);

        layoutPanel.add(jPanel7);

        jTabbedPane1.addTab("layout",layoutPanel);

        // Three equal columns on the protection tab: encryption level, passwords and access level.
        protectionPanel.setLayout(new java.awt.GridLayout(1,3));

        jPanel8.setBorder(new TitledBorder("encryption"));
        jLabel12.setLabelFor(encryptionComboBox);
        jLabel12.setText("encryption level:");
        jPanel8.add(jLabel12);

        // Index 0 is none, 1 is 40 bits and 2 is 128 bits. Both the enabling handler and goButton
        // depend on this order.
        encryptionComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "none","40bits","128bits" }));
        encryptionComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                encryptionComboBoxActionPerformed(evt);
            }
        });

        jPanel8.add(encryptionComboBox);

        protectionPanel.add(jPanel8);

        jPanel12.setLayout(new java.awt.GridBagLayout());

        jPanel12.setBorder(new TitledBorder("passwords"));
        masterPassLabel.setLabelFor(masterPassTextField);
        masterPassLabel.setText("master password: ");
        // The password labels and fields start disabled to match the initial none selection.
        // Selecting a level enables them.
        masterPassLabel.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints1=new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx=0;
        gridBagConstraints1.gridy=0;
        gridBagConstraints1.anchor=java.awt.GridBagConstraints.WEST;
        jPanel12.add(masterPassLabel,gridBagConstraints1);

        masterPassTextField.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints2=new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx=1;
        gridBagConstraints2.gridy=0;
        gridBagConstraints2.fill=java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx=1.0;
        jPanel12.add(masterPassTextField,gridBagConstraints2);

        userPassLabel.setLabelFor(userPassTextField);
        userPassLabel.setText("user password:");
        userPassLabel.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints3=new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx=0;
        gridBagConstraints3.gridy=1;
        gridBagConstraints3.anchor=java.awt.GridBagConstraints.WEST;
        jPanel12.add(userPassLabel,gridBagConstraints3);

        userPassTextField.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints4=new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx=1;
        gridBagConstraints4.gridy=1;
        gridBagConstraints4.fill=java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx=1.0;
        jPanel12.add(userPassTextField,gridBagConstraints4);

        // Filler panel placed in the next row with all the vertical weight, so the two password
        // rows stay at the top instead of being centred.
        GridBagConstraints gridBagConstraints7=new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx=0;
        gridBagConstraints7.weighty=1.0;
        jPanel12.add(jPanel14,gridBagConstraints7);

        protectionPanel.add(jPanel12);

        jPanel13.setLayout(new java.awt.GridBagLayout());

        // Rows come from gridy alone: copy 0, print 1, annotations 3, modify contents 4, fill in
        // 5, screen readers 6, assembly 7, degraded print 8. Row 2 holds nothing, so it takes no
        // height.
        jPanel13.setBorder(new TitledBorder("access level"));
        allowPrintRadioButton.setText("print");
        allowPrintRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints5=new java.awt.GridBagConstraints();
        gridBagConstraints5.gridy=1;
        gridBagConstraints5.anchor=java.awt.GridBagConstraints.WEST;
        // Every permission button starts disabled and is enabled only by
        // encryptionComboBoxActionPerformed when a level other than none is chosen.
        jPanel13.add(allowPrintRadioButton,gridBagConstraints5);

        allowModifyContentsRadioButton.setText("modify contents");
        allowModifyContentsRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints6=new java.awt.GridBagConstraints();
        gridBagConstraints6.gridy=4;
        gridBagConstraints6.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowModifyContentsRadioButton,gridBagConstraints6);

        allowCopyRadioButton.setText("copy");
        allowCopyRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints8=new java.awt.GridBagConstraints();
        gridBagConstraints8.gridy=0;
        gridBagConstraints8.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowCopyRadioButton,gridBagConstraints8);

        allowModifyAnnotationsRadioButton.setText("modify annotations");
        allowModifyAnnotationsRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints9=new java.awt.GridBagConstraints();
        gridBagConstraints9.gridy=3;
        gridBagConstraints9.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowModifyAnnotationsRadioButton,gridBagConstraints9);

        allowFillInRadioButton.setText("fill in");
        allowFillInRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints10=new java.awt.GridBagConstraints();
        gridBagConstraints10.gridy=5;
        gridBagConstraints10.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowFillInRadioButton,gridBagConstraints10);

        allowScreenReadersRadioButton.setText("screen readers");
        allowScreenReadersRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints11=new java.awt.GridBagConstraints();
        gridBagConstraints11.gridy=6;
        gridBagConstraints11.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowScreenReadersRadioButton,gridBagConstraints11);

        allowAssemblyRadioButton.setText("assemby");
        allowAssemblyRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints12=new java.awt.GridBagConstraints();
        gridBagConstraints12.gridy=7;
        gridBagConstraints12.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowAssemblyRadioButton,gridBagConstraints12);

        allowDegradedPrintRadioButton.setText("degraded print");
        allowDegradedPrintRadioButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints13=new java.awt.GridBagConstraints();
        gridBagConstraints13.gridy=8;
        gridBagConstraints13.anchor=java.awt.GridBagConstraints.WEST;
        jPanel13.add(allowDegradedPrintRadioButton,gridBagConstraints13);

        // Same filler role as in the password panel: it takes the spare height so the permission
        // buttons stay packed at the top.
        GridBagConstraints gridBagConstraints71=new java.awt.GridBagConstraints();
        gridBagConstraints71.gridx=0;
        gridBagConstraints71.weighty=1.0;
        jPanel13.add(jPanel15,gridBagConstraints71);

        protectionPanel.add(jPanel13);

        jTabbedPane1.addTab("protection",protectionPanel);

        aboutPanel.setLayout(new BorderLayout());

        aboutPanel.setBorder(new EtchedBorder());
        // Read-only view. The constructor loads the about, help and license documents, and the
        // three buttons swap which one is shown.
        aboutTextPane.setEditable(false);
        jScrollPane1.setViewportView(aboutTextPane);

        aboutPanel.add(jScrollPane1,BorderLayout.CENTER);

        aboutButton.setText("about");
        aboutButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                aboutButtonActionPerformed(evt);
            }
        });

        jPanel11.add(aboutButton);

        jButton2.setText("help");
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel11.add(jButton2);

        licenseButton.setText("license");
        licenseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                licenseButtonActionPerformed(evt);
            }
        });

        jPanel11.add(licenseButton);

        aboutPanel.add(jPanel11,BorderLayout.SOUTH);

        jTabbedPane1.addTab("about",aboutPanel);

        getContentPane().add(jTabbedPane1,BorderLayout.CENTER);

        jPanel5.setBorder(new EtchedBorder());
        // The single Process button sits in a bordered strip below the tabs and runs
        // goButtonActionPerformed.
        goButton.setText("Process");
        goButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                goButtonActionPerformed(evt);
            }
        });

        jPanel5.add(goButton);

        getContentPane().add(jPanel5,BorderLayout.SOUTH);

        // Centres a 757 by 340 frame on the screen. For example, on a 1920 by 1080 screen the
        // frame's top left corner is at (581, 370).
        java.awt.Dimension screenSize=java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-757)/2,(screenSize.height-340)/2,757,340);
    }//GEN-END:initComponents

    /**
     * Shows the help document already loaded in the constructor; nothing is read from disk here.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
    {
        aboutTextPane.setDocument(helpHTMLDoc);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void encryptionComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_encryptionComboBoxActionPerformed
    {//GEN-HEADEREND:event_encryptionComboBoxActionPerformed
      // Index 0 disables both passwords and all eight permissions. Index 1 enables the passwords
      // plus only print, copy, modify contents and modify annotations. Index 2 enables everything.
      // Disabling a button does not change whether it is selected.
      switch (encryptionComboBox.getSelectedIndex())
      {
        case 0:
          masterPassTextField.setEnabled(false);
          userPassTextField.setEnabled(false);
          masterPassLabel.setEnabled(false);
          userPassLabel.setEnabled(false);
          allowAssemblyRadioButton.setEnabled(false);
          allowCopyRadioButton.setEnabled(false);
          allowDegradedPrintRadioButton.setEnabled(false);
          allowFillInRadioButton.setEnabled(false);
          allowModifyAnnotationsRadioButton.setEnabled(false);
          allowModifyContentsRadioButton.setEnabled(false);
          allowPrintRadioButton.setEnabled(false);
          allowScreenReadersRadioButton.setEnabled(false);
          break;
        case 1:
          masterPassTextField.setEnabled(true);
          userPassTextField.setEnabled(true);
          masterPassLabel.setEnabled(true);
          userPassLabel.setEnabled(true);
          allowAssemblyRadioButton.setEnabled(false);
          allowCopyRadioButton.setEnabled(true);
          allowDegradedPrintRadioButton.setEnabled(false);
          allowFillInRadioButton.setEnabled(false);
          allowModifyAnnotationsRadioButton.setEnabled(true);
          allowModifyContentsRadioButton.setEnabled(true);
          allowPrintRadioButton.setEnabled(true);
          allowScreenReadersRadioButton.setEnabled(false);
          break;
        case 2:
          masterPassTextField.setEnabled(true);
          userPassTextField.setEnabled(true);
          masterPassLabel.setEnabled(true);
          userPassLabel.setEnabled(true);
          allowAssemblyRadioButton.setEnabled(true);
          allowCopyRadioButton.setEnabled(true);
          allowDegradedPrintRadioButton.setEnabled(true);
          allowFillInRadioButton.setEnabled(true);
          allowModifyAnnotationsRadioButton.setEnabled(true);
          allowModifyContentsRadioButton.setEnabled(true);
          allowPrintRadioButton.setEnabled(true);
          allowScreenReadersRadioButton.setEnabled(true);
          break;
      }
    }//GEN-LAST:event_encryptionComboBoxActionPerformed

    /**
     * Swaps in the license document loaded in the constructor.
     */
    private void licenseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_licenseButtonActionPerformed
    {//GEN-HEADEREND:event_licenseButtonActionPerformed
        this.aboutTextPane.setDocument(licenseHTMLDoc);
    }//GEN-LAST:event_licenseButtonActionPerformed

    /**
     * Restores the version-stamped about document built in the constructor.
     */
    private void aboutButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_aboutButtonActionPerformed
    {//GEN-HEADEREND:event_aboutButtonActionPerformed
        aboutTextPane.setDocument(aboutHTMLDoc);
    }//GEN-LAST:event_aboutButtonActionPerformed

    /**
     * The gutter is stored as the raw list index, so reordering the list items would change what
     * layout receives.
     */
    private void gutterComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_gutterComboBoxActionPerformed
    {
        //GEN-HEADEREND:event_gutterComboBoxActionPerformed
        layout.setGutter(gutterComboBox.getSelectedIndex());
    }//GEN-LAST:event_gutterComboBoxActionPerformed

    /**
     * Copies the separator toggle into layout on each click.
     */
    private void drawSeparatorRadioButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_drawSeparatorRadioButtonActionPerformed
    {//GEN-HEADEREND:event_drawSeparatorRadioButtonActionPerformed
        layout.setUseDrawSeparator(drawSeparatorRadioButton.isSelected());
    }//GEN-LAST:event_drawSeparatorRadioButtonActionPerformed

    private void newPageComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_newPageComboBoxActionPerformed
    {//GEN-HEADEREND:event_newPageComboBoxActionPerformed
        // The items are "same page", "new page" and "new odd page", in that order.
        layout.setStartOnBlankPage(newPageComboBox.getSelectedIndex()==1);
        // At most one flag is true: index 1 sets blank page, index 2 sets odd page, and index 0,
        // same page, clears both.
        layout.setStartOnOddPage(newPageComboBox.getSelectedIndex()==2);
    }//GEN-LAST:event_newPageComboBoxActionPerformed

    private void directionComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_directionComboBoxActionPerformed
    {//GEN-HEADEREND:event_directionComboBoxActionPerformed
        // Compares the item text, so "horizontal" gives true and "vertical" gives false.
        layout.setHPrec("horizontal".equals(directionComboBox.getSelectedItem()));
    }//GEN-LAST:event_directionComboBoxActionPerformed

    private void columnsComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_columnsComboBoxActionPerformed
    {//GEN-HEADEREND:event_columnsComboBoxActionPerformed
        // Parses the selected digit string, for example "3" gives 3 columns.
        layout.setNCols(Integer.parseInt((String)columnsComboBox.getSelectedItem()));
    }//GEN-LAST:event_columnsComboBoxActionPerformed

    private void rowsComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rowsComboBoxActionPerformed
    {//GEN-HEADEREND:event_rowsComboBoxActionPerformed
        // Same parsing for rows, giving 1 to 4.
        layout.setNRows(Integer.parseInt((String)rowsComboBox.getSelectedItem()));
    }//GEN-LAST:event_rowsComboBoxActionPerformed

    private void rotateRadioButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rotateRadioButtonActionPerformed
    {//GEN-HEADEREND:event_rotateRadioButtonActionPerformed
        // Copies the rotate toggle into layout on each click.
        layout.setRotate(rotateRadioButton.isSelected());
    }//GEN-LAST:event_rotateRadioButtonActionPerformed

    private void pageSizeComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pageSizeComboBoxActionPerformed
    {//GEN-HEADEREND:event_pageSizeComboBoxActionPerformed
        // Finds the Rectangle by the item text, so the selected name must be a key of
        // pageSizeCodes.
        String psc=(String)(pageSizeComboBox.getSelectedItem());
        Rectangle r=(Rectangle)(pageSizeCodes.get(psc));
        layout.setPageSize(r);  
        
        //points to centimeters
        double x=r.width()/72.0f*2.54;
        double y=r.height()/72.0f*2.54;
        // A point is 1/72 inch and an inch is 2.54 cm. A4 at 595 by 842 points gives 20.9903 and
        // 29.7039 cm, which this pattern formats as 20.99 and 29.704 because it drops trailing
        // zeros and keeps at most three decimals.
        DecimalFormat df=new DecimalFormat("##.###");
        pageXTextField.setText(df.format(x));
        pageYTextField.setText(df.format(y));
    }//GEN-LAST:event_pageSizeComboBoxActionPerformed

    /**
     * Reads every table row and the protection controls at the moment of the click, then runs one
     * PDFProcessor on the event thread. The window cannot repaint or take input until that run
     * returns.
     */
    private void goButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_goButtonActionPerformed
    {//GEN-HEADEREND:event_goButtonActionPerformed
        //collect the data from the table
        DefaultTableModel tm=(DefaultTableModel)(filesTable.getModel());
        // Column 0 is copied as the path and column 1 as the page spec, row by row in the order
        // shown in the table.
        String[][] files=new String[tm.getRowCount()][2];      
        
        try
        {
	        for (int i=0;i<tm.getRowCount();i++)
	        {
	          files[i][0]=(String)(tm.getValueAt(i,0));
	          files[i][1]=(String)(tm.getValueAt(i,1));
	        }
	
	        //collect the protection stuff
	        PDFProtection protection=null;
	        
	        // With none selected, protection stays null and is passed to PDFProcessor as null.
	        if (encryptionComboBox.getSelectedIndex()!=0)
	        {
	            protection=new PDFProtection();
	            // Index 1 gives 40 bits, and any other non-zero index gives 128 bits.
	            protection.setEncryption(encryptionComboBox.getSelectedIndex()==1?PDFProtection.ENCRYPTION_40BITS:PDFProtection.ENCRYPTION_128BITS);
	            protection.setMasterPassword(masterPassTextField.getText());
	            // The permission mask that follows ORs one flag for each ticked button and 0 for
	            // each unticked one. For example, ticking only print and copy yields
	            // ALLOW_PRINTING | ALLOW_COPY. Buttons are read whether they are enabled or not.
	            protection.setUserPassword(userPassTextField.getText());
	            //PDF permission bits
	            protection.setPermissions(
	                            ((allowAssemblyRadioButton.isSelected())?PDFProtection.ALLOW_ASSEMBLY:0)
	                        |   ((allowCopyRadioButton.isSelected())?PDFProtection.ALLOW_COPY:0)
	                        |   ((allowDegradedPrintRadioButton.isSelected())?PDFProtection.ALLOW_DEGRADED_PRINTING:0)
	                        |   ((allowFillInRadioButton.isSelected())?PDFProtection.ALLOW_FILL_IN:0)
	                        |   ((allowModifyAnnotationsRadioButton.isSelected())?PDFProtection.ALLOW_MODIFY_ANNOTATIONS:0)
	                        |   ((allowModifyContentsRadioButton.isSelected())?PDFProtection.ALLOW_MODIFY_CONTENTS:0)
	                        |   ((allowPrintRadioButton.isSelected())?PDFProtection.ALLOW_PRINTING:0)
	                        |   ((allowScreenReadersRadioButton.isSelected())?PDFProtection.ALLOW_SCREEN_READERS:0));                       
	          
	        }
	          // The output path is used exactly as typed. layout is the shared field, so its
	          // current settings go with this run.
	          PDFProcessor p=new PDFProcessor(outputFileTextField.getText(),files,layout,protection);
	          p.process();
        }
        catch (Exception e)
        {
        	// Any exception from collecting the data or from processing is shown by its message
        	// and printed; nothing is retried.
        	messageBox.showMessage(e.getMessage());
        	e.printStackTrace();
        }
    }//GEN-LAST:event_goButtonActionPerformed

    private void outputBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_outputBrowseButtonActionPerformed
    {//GEN-HEADEREND:event_outputBrowseButtonActionPerformed
        outputFileDialog.setVisible(true);
        // The output field is filled only when the user approves a file in the save dialog.
        // Cancelling leaves the current text unchanged.
        if (outputFileDialog.showSaveDialog(this)==JFileChooser.APPROVE_OPTION)
        {            
            outputFileTextField.setText(outputFileDialog.getSelectedFile().getPath());
        }
    }//GEN-LAST:event_outputBrowseButtonActionPerformed

    private void pagesSelectButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pagesSelectButtonActionPerformed
    {//GEN-HEADEREND:event_pagesSelectButtonActionPerformed
        //determine the number of pages of selected row
        DefaultTableModel tm=(DefaultTableModel)filesTable.getModel();
        // -1 means no row is selected, and then the handler does nothing.
        int row=filesTable.getSelectedRow();
        if (row!=-1)
        {
	        try
	        {                   
	            // The selected file is opened only to count its pages. The factory can return
	            // null, and in that case nothing further happens.
	            PdfReader reader=PDFReaderFactory.createReader((String)filesTable.getValueAt(row,0));         
	            if (reader!=null)
	            {
		            // The dialog returns true when the user confirms a choice. The new page spec
		            // then replaces column 1 of the same row.
		            if (pageSelectionDialog.selectPages(reader.getNumberOfPages()))
		            {             
		              tm.setValueAt(pageSelectionDialog.getPages(),row,1);            
		            }
	            }
	        }   
	        catch (Exception e)
	        {        	
	        	// A file that fails to open is reported by message, and the row keeps its previous
	        	// page spec.
	        	messageBox.showMessage(e.getMessage());
	        }
        }
       
    }//GEN-LAST:event_pagesSelectButtonActionPerformed

  /**
   * Enables the up, down, pages and remove buttons when a click leaves a row selected, and
   * disables all four otherwise.
   */
  final void filesTableMouseClicked(java.awt.event.MouseEvent evt)
  {//GEN-FIRST:event_filesTableMouseClicked
      if (filesTable.getSelectedRow()!=-1)
      {
        moveUpFileButton.setEnabled(true);
        moveDownFileButton.setEnabled(true);
        pagesSelectButton.setEnabled(true);
        removeFileButton.setEnabled(true);
      }
      else
      {
        moveUpFileButton.setEnabled(false);
        moveDownFileButton.setEnabled(false);
        pagesSelectButton.setEnabled(false);
        removeFileButton.setEnabled(false);
      }
  }//GEN-LAST:event_filesTableMouseClicked

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
  {//GEN-HEADEREND:event_jButton1ActionPerformed
      // Hides the modal about dialog, which releases the call that showed it.
      aboutDialog.setVisible(false);
  }//GEN-LAST:event_jButton1ActionPerformed

  /**
   * After the selected row is removed, the selection stays at the same index, or moves up one when
   * the last row was removed. For example, with three rows, removing row 2 leaves two rows and
   * selects row 1. An empty table disables the row buttons.
   */
  private void removeFileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_removeFileButtonActionPerformed
  {//GEN-HEADEREND:event_removeFileButtonActionPerformed
      DefaultTableModel tm=(DefaultTableModel)filesTable.getModel();
      int row=filesTable.getSelectedRow();
      if (row!=-1)
      {
          tm.removeRow(row);
          if (tm.getRowCount()!=0)
          {
              if (row>=tm.getRowCount())
                row--;
              filesTable.getSelectionModel().setSelectionInterval(row,row);        
          }
          else
          {
              moveUpFileButton.setEnabled(false);
              moveDownFileButton.setEnabled(false);
              pagesSelectButton.setEnabled(false);
              removeFileButton.setEnabled(false);
          }
      }
  }//GEN-LAST:event_removeFileButtonActionPerformed

    private void moveDownFileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_moveDownFileButtonActionPerformed
    {//GEN-HEADEREND:event_moveDownFileButtonActionPerformed
        DefaultTableModel tm=(DefaultTableModel)filesTable.getModel();
        int row=filesTable.getSelectedRow();
        // Moves only when there are at least two rows and the selected row is not already the
        // last. moveRow shifts it one place down and the selection follows it.
        if (tm.getRowCount()>1 && row!=(tm.getRowCount()-1))
        {
            tm.moveRow(row,row,row+1);
            filesTable.getSelectionModel().setSelectionInterval(row+1,row+1);        
        }
    }//GEN-LAST:event_moveDownFileButtonActionPerformed

    private void moveUpFileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_moveUpFileButtonActionPerformed
    {//GEN-HEADEREND:event_moveUpFileButtonActionPerformed
        DefaultTableModel tm=(DefaultTableModel)filesTable.getModel();
        int row=filesTable.getSelectedRow();
        // The mirror of moving down: the first row stays put, and any other selected row swaps
        // with the row above it while the selection follows.
        if (tm.getRowCount()>1 && row!=0)
        {
            tm.moveRow(row,row,row-1);
            filesTable.getSelectionModel().setSelectionInterval(row-1,row-1);        
        }
    }//GEN-LAST:event_moveUpFileButtonActionPerformed

    private void clearListButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_clearListButtonActionPerformed
    {//GEN-HEADEREND:event_clearListButtonActionPerformed
        DefaultTableModel tm=(DefaultTableModel)filesTable.getModel();
        // setRowCount(0) drops every row at once, and the buttons below that need a selected row
        // are then disabled.
        tm.setRowCount(0);
        moveUpFileButton.setEnabled(false);
        moveDownFileButton.setEnabled(false);
        removeFileButton.setEnabled(false);
    }//GEN-LAST:event_clearListButtonActionPerformed

    private void addFileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addFileButtonActionPerformed
    {//GEN-HEADEREND:event_addFileButtonActionPerformed
          // Each chosen file goes through addFile, so files that cannot be read are skipped and
          // the rest are added in selection order.
          if (fileDialog.showOpenDialog(this)==JFileChooser.APPROVE_OPTION)
          {
            File[] files=fileDialog.getSelectedFiles();
            for (int i=0;i<files.length;i++)
              this.addFile(files[i]);
          }
    }//GEN-LAST:event_addFileButtonActionPerformed

  final void filesDrop(DropTargetDropEvent dtde)
  {
  	// Only operating-system file lists are accepted. Any other drag flavour is rejected at once.
  	if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
  	{
  		try
        {            
			// The drop has to be accepted before the transfer data can be fetched from the
			// transferable.
			dtde.acceptDrop(dtde.getDropAction());	
			List f=(List)(dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
			for (Iterator it=f.iterator();it.hasNext();)
				this.addFile((File)it.next());
			// Tells the drag source the drop succeeded, once all dropped files have gone through
			// addFile.
			dtde.dropComplete(true);
        }
        catch (Exception e) {
          e.printStackTrace();
          // A failure while reading the dropped list prints a trace and rejects the drop.
          dtde.rejectDrop();
        }

  	}
  	else
  		dtde.rejectDrop();
  }
  
  /**
   * Ends the JVM with status 0 when the window is closing, rather than just disposing the frame.
   */
  final void exitForm(java.awt.event.WindowEvent evt)
  {//GEN-FIRST:event_exitForm
      System.exit(0);
  }//GEN-LAST:event_exitForm

    
  /**
   * Adds a row holding the path and the page spec "all" only if the file can be read. It returns
   * whether a row was added, and the callers shown here ignore that result.
   */
  private boolean addFile(File f)
  {
	if (f.canRead())
    {
 	  ((DefaultTableModel)filesTable.getModel()).addRow(new Object[] { f.getPath(),"all" });
 	  return true;
    }
	else
		return false;
  }
  
  /**
   * Wraps a path string in a File and applies the same readability check.
   */
  private boolean addFile(String f)
  {
	return addFile(new File(f));	
  }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel14;
// End of variables declaration//GEN-END:variables

    public static void main(String[] args)
    {
    	// Builds the whole window, including loading the resources, then shows it. Closing it ends
    	// the program through exitForm.
    	PDFFrame m=new PDFFrame();
    	m.show();
    }

}
