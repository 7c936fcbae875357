/*
 * Shows one XML input file as a table placed inside a tree node of a window, and writes XML
 * reports from it. The constructor rejects an empty file, then initialize builds the menus, the
 * north label and the centre pane, and initializeTree turns the file into a GUITableRender kept in
 * tRenDemo. Save and Submit both re-read the current input file with a SAX parser and hand
 * tRenDemo plus an output stream to GUITableXmlHandler, so they rely on the tree having been built
 * first. The static _bhasChanged flag decides whether Exit asks to save.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.jnivault.ENVAccess;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.xml.sax.InputSource;

public class GUITableInTree extends JFrame 
{

    /**
     * Base report names without extension; submit appends .xml to the update name, and each is
     * also passed to GUITableXmlHandler as its report name.
     */
    public static String _sUpdateReportFile       = "UpdateReport";
    public static String _sIntermediateReportFile = "IntermediateReport";
    public static String _tagUnselectedDanglingLCA = "UNSELECTED_DANGLINGLCA";
    /**
     * Read from the environment once, when the class loads; initialize builds the background image
     * path beneath it.
     */
    public static String  _sCATInstallPath       = ENVAccess.getEnv("CATInstallPath");
    // String for finding path separator: Unix, Win, mac, .. etc.
    public static String _sPathSeparator = System.getProperty("file.separator");    
    /**
     * Name of the resource bundle that every getText call in this class uses for menu labels and
     * messages.
     */
    public static final String ADL_NLS_GUI   = "VaultCheck_help";
    /**
     * Set only by the constructor; Open replaces _fInputFile but leaves this name, so submit's
     * report directory and the chooser's first directory keep following the file given at
     * start-up.
     */
    public static String _sInputFile = null;
    /**
     * Checked by the Exit handler; saveFile clears it only after its parse completes without an
     * exception.
     */
    public static boolean _bhasChanged = false;
    /**
     * The file that Save and Submit re-parse; Open replaces it with the chosen file.
     */
    private File _fInputFile = null;

    private GUIBackgroundScrollPane jBkGroundTopPane;
    private GUIBackgroundScrollPane jBkGroundCentrePane;
    private JScrollPane jScrollCentrePane;
    private JScrollPane jScrollTopPane;
    private JTree tree; 
    /**
     * Table built by createTreeModel; Save and Submit pass it to GUITableXmlHandler, so it is null
     * until a tree has been built.
     */
    private GUITableRender tRenDemo;
    private JMenuBar menubar;
    private JMenu m_File;
    private JMenu m_Help;
    private JMenuItem mi_Open;
    private JMenuItem mi_Save;
    private JMenuItem mi_Submit;
    private JMenuItem mi_Exit;
    private JMenuItem mi_HelpItem;
    private JFileChooser jFileChooser = null;
    private JLabel jl_inputLabel = null;
    private Border etched, titled;

    public GUITableInTree(String inputFileName)
    {
        _sInputFile =  inputFileName;
        _fInputFile = new File(_sInputFile);
        // File.length returns 0 for a missing file as well as an empty one, so both cases show the
        // error and end the program with status 100.
        if(_fInputFile.length() != 0 )
        {
            this.setTitle(_fInputFile.getName());
            initialize();
        }
        else
        {
            JOptionPane.showMessageDialog(this,getText(ADL_NLS_GUI,"gui_Error"),null, JOptionPane.ERROR_MESSAGE);
            System.exit(100);
        }
    }

    /**
     * Builds the window in a fixed order: menus, then the north label, then the background pane,
     * and only then reads the file, because initializeTree places the tree into
     * jBkGroundCentrePane and jScrollCentrePane, which must already exist.
     */
    private void initialize()
    {
        menubar = new JMenuBar();
        this.setJMenuBar(menubar);
        
        //menues:
        m_File = new JMenu();
        m_File.setText(getText(ADL_NLS_GUI,"gui_File"));
        menubar.add(m_File);
        
        m_Help = new JMenu();
        m_Help.setText(getText(ADL_NLS_GUI,"gui_Help"));
        menubar.add(m_Help);
        
        //menu-items:
        mi_Open = new JMenuItem();
        mi_Open.setText(getText(ADL_NLS_GUI,"gui_Open"));
        mi_Open.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  openMenuActionPerformed(evt);
              }
          });
        m_File.add(mi_Open);
        
        mi_Save = new JMenuItem();
        mi_Save.setText(getText(ADL_NLS_GUI,"gui_Save"));
        mi_Save.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  saveMenuActionPerformed(evt);
              }
          });
        m_File.add(mi_Save);

        mi_Submit = new JMenuItem();
        mi_Submit.setText(getText(ADL_NLS_GUI,"gui_Submit"));
        mi_Submit.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  submitMenuActionPerformed(evt);
              }
          });
        m_File.add(mi_Submit);
        
        mi_Exit = new JMenuItem();
        mi_Exit.setText(getText(ADL_NLS_GUI,"gui_Exit"));
        mi_Exit.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  exitMenuActionPerformed(evt);
              }
          });
        m_File.add(mi_Exit);

        mi_HelpItem = new JMenuItem();
        mi_HelpItem.setText(getText(ADL_NLS_GUI,"gui_Info"));
        mi_HelpItem.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  helpMenuActionPerformed(evt);
              }
          });
        m_Help.add(mi_HelpItem);

        // North: input label with file name
        GridLayout gdLayoutTop = new GridLayout(0,1);
        etched = BorderFactory.createEtchedBorder();
        titled = BorderFactory.createTitledBorder(etched, "Detail");
        JPanel topPanel = new JPanel();
        topPanel.setBorder(titled);
        topPanel.setLayout(gdLayoutTop);
        topPanel.setBackground(Color.lightGray);
        Font font = new Font("Courier",Font.PLAIN,14);
        jl_inputLabel = new JLabel();
        jl_inputLabel.setFont(font);
        jl_inputLabel.setText("  Input File = "+_fInputFile.getName());
        topPanel.add(jl_inputLabel);
        getContentPane().add(topPanel,BorderLayout.NORTH);
        
        // Center: tree-table built from the input file
        jBkGroundCentrePane = new GUIBackgroundScrollPane();
        jScrollCentrePane  = new JScrollPane();
        URL iconURL = null;
        // Graphics directory made of the install path, resources and graphic, each joined with the
        // platform separator and ending with one, so the image name can be appended directly.
        String _sGraphPath = _sCATInstallPath+_sPathSeparator+"resources"+_sPathSeparator+"graphic"+_sPathSeparator; 
        // A failure to load the background image only shows a dialog; the window is still built
        // without the texture.
        try
        {
            File file = new File(_sGraphPath+"VaultChecker_BkGround.gif");
            iconURL = file.toURL();
            jBkGroundCentrePane.setBackgroundTexture(iconURL);
         }
        catch(MalformedURLException urle)
        {
            JOptionPane.showMessageDialog(this,urle.getMessage(),null, JOptionPane.ERROR_MESSAGE);
            urle.printStackTrace();
        }
        catch(IOException ioe)
        {
            JOptionPane.showMessageDialog(this,ioe.getMessage(),null, JOptionPane.ERROR_MESSAGE);
            ioe.printStackTrace();
        }
        // A read failure is reported in a dialog but does not stop the program; initializeTree is
        // then never called and the centre of the window stays empty.
        FileReader inXML = null;
        try
        {
            inXML = new FileReader(_sInputFile);
            initializeTree(inXML);
            inXML.close();
        }
        catch(FileNotFoundException fex)
        {
            JOptionPane.showMessageDialog(this,fex.getMessage(),null, JOptionPane.ERROR_MESSAGE);
            fex.printStackTrace();
        }
        catch(IOException ex)
        {
            JOptionPane.showMessageDialog(this,ex.getMessage(),null, JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }

    /**
     * Used both at start-up and by Open; a null reader skips building and reinstalls whatever tree
     * is current. The same jScrollCentrePane is added to CENTER each time, so reopening swaps the
     * tree in place rather than stacking panes.
     */
    public void initializeTree(FileReader inXML) 
    {
        if(null != inXML)
        {
            tree = new JTree(createTreeModel(inXML)); 
            tree.setCellRenderer(new ResultTreeCellRenderer());
            tree.setCellEditor(new ResultTreeCellEditor(tree));
            tree.setEditable(true);
            // Left non-opaque so the texture painted by the background pane shows through behind
            // the tree.
            tree.setOpaque(false);
        }
        jBkGroundCentrePane.setView(tree);
        jScrollCentrePane.setViewport(jBkGroundCentrePane);
        titled = BorderFactory.createTitledBorder(etched, "XML File in Tree-Table Form");
        jScrollCentrePane.setBorder(titled);
        getContentPane().add(jScrollCentrePane,BorderLayout.CENTER);
    }

    /**
     * Writes by re-parsing the current input file with a non-validating SAX reader whose content
     * and error callbacks both go to GUITableXmlHandler, which receives the table, the chosen
     * output stream and the intermediate report name.
     */
    private void saveFile()
    {
        int returnVal = this.getJFileChooser().showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File outputFile = this.getJFileChooser().getSelectedFile();
            try
            {
                FileOutputStream out = new FileOutputStream(outputFile);
                GUITableXmlHandler myHandler = new GUITableXmlHandler("DANGLINGLCA",tRenDemo,out,_sIntermediateReportFile);    
                SAXReader xmlReader = new SAXReader();
                xmlReader.setValidation(false);
                xmlReader.setEntityResolver(new ExtractorResolver());
                xmlReader.setContentHandler(myHandler);
                xmlReader.setErrorHandler(myHandler);
                FileReader inXML = new FileReader(_fInputFile);
                xmlReader.parse(new InputSource(inXML));
                inXML.close();
                // Reached only when parsing finished without an exception, so Exit can tell from
                // this flag whether the save worked.
                _bhasChanged = false;
           }
           catch(FileNotFoundException fe)
           {
               JOptionPane.showMessageDialog(this,fe.getMessage(),null, JOptionPane.ERROR_MESSAGE);
               VaultTrace.println("  ERROR: Exception: <" + fe.getMessage() + ">");
               System.err.println("  ERROR: Exception: <" + fe.getMessage() + ">");
               fe.printStackTrace();
           }
           catch(Exception e)
           {
               JOptionPane.showMessageDialog(this,e.getMessage(),null, JOptionPane.ERROR_MESSAGE);
               VaultTrace.println("  ERROR: Exception: <" + e.getMessage() + ">");
               System.err.println("  ERROR: Exception: <" + e.getMessage() + ">");
           }
           finally
           {
               // Runs after every approved save, whether it succeeded or failed; a cancelled
               // chooser skips the whole block, this trace call included.
               VaultTrace.endMethod("VaultChecker::allInOne");
           }
        }
        else
        {
            // operation cancelled by user
        }
    }

    private void helpMenuActionPerformed(java.awt.event.ActionEvent evt)
    {
        new GUIVaultCheckHelp(this);
    }

    private void saveMenuActionPerformed(java.awt.event.ActionEvent evt)
    {
        saveFile();
    }

    /**
     * Unchanged data exits at once. With changes, Yes saves and exits only if the flag was
     * cleared, Cancel keeps the window, and any other answer, such as No or closing the dialog,
     * exits without saving.
     */
    private void exitMenuActionPerformed(java.awt.event.ActionEvent evt)
    {
        if(_bhasChanged == true)
        {
            int response = JOptionPane.showConfirmDialog(this,getText(ADL_NLS_GUI,"gui_confirm"));
            if (response == JOptionPane.YES_OPTION)
            {
                saveFile();
                if (_bhasChanged)
                {
                    return;
                }
            }
            else if (response == JOptionPane.CANCEL_OPTION) 
            {
                return;
            } 
        }
        // The window stays open if the save above failed or the user cancelled its file chooser.
        System.exit(0);
    }

    /**
     * Writes the update report beside the input file: for an input dir/in.xml,
     * VaultCheckerReporter.initReport opens dir/UpdateReport.xml, and the input is then parsed
     * again into that stream through GUITableXmlHandler.
     */
    private void submitMenuActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            String reportDirectory = null;
            if (null != _sInputFile)
            {
                File inputFile = new File(_sInputFile);
                if(null != inputFile)
                {
                    // The absolute form gives a parent directory even for a bare file name.
                    reportDirectory = inputFile.getAbsoluteFile().getParent();
                    if(null != reportDirectory)
                    {
                        VaultTrace.println("VaultDirInfo output directory: <" + reportDirectory + ">");
                    }
                }
            }
            FileOutputStream out = VaultCheckerReporter.initReport(reportDirectory + System.getProperty("file.separator") + _sUpdateReportFile + ".xml");
            
            GUITableXmlHandler myHandler = new GUITableXmlHandler("DANGLINGLCA",tRenDemo,out,_sUpdateReportFile);    
            SAXReader xmlReader = new SAXReader();
            xmlReader.setValidation(false);
            xmlReader.setEntityResolver(new ExtractorResolver());
            xmlReader.setContentHandler(myHandler);
            xmlReader.setErrorHandler(myHandler);
            FileReader inXML = new FileReader(_fInputFile);
            xmlReader.parse(new InputSource(inXML));
            inXML.close();
       }
       catch(FileNotFoundException e)
       {
           JOptionPane.showMessageDialog(this,e.getMessage(),null, JOptionPane.ERROR_MESSAGE);
           VaultTrace.println("  ERROR: Exception: <" + e.getMessage() + ">");
           System.err.println("  ERROR: Exception: <" + e.getMessage() + ">");
           e.printStackTrace();
       }
       catch(Exception e)
       {
           JOptionPane.showMessageDialog(this,e.getMessage(),null, JOptionPane.ERROR_MESSAGE);
           VaultTrace.println("  ERROR: Exception: <" + e.getMessage() + ">");
           System.err.println("  ERROR: Exception: <" + e.getMessage() + ">");
           // Unlike saveFile, any failure here other than a missing file ends the program with
           // status 102 after the dialog.
           System.exit(102);
       }
       finally
       {
           VaultTrace.endMethod("VaultChecker::allInOne");
       }
    }
    
    /**
     * The reader is opened before the length check, so a missing file fails with
     * FileNotFoundException. An empty file only shows the error dialog, but _fInputFile already
     * points at it, so a later Save or Submit would parse that file.
     */
    private void openMenuActionPerformed(java.awt.event.ActionEvent evt)
    {
        int returnVal = this.getJFileChooser().showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File inputFile = this.getJFileChooser().getSelectedFile();
            try
            {
                if(null != inputFile)
                {
                    _fInputFile = inputFile;
                    FileReader inXML = new FileReader(inputFile);
                    if( inputFile.length() != 0 )
                    {
                        this.setTitle(inputFile.getName());
                        jl_inputLabel.setText("  Input File = "+inputFile.getName());
                        initializeTree(inXML);
                        inXML.close();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this,getText(ADL_NLS_GUI,"gui_Error"),null, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            catch(FileNotFoundException fex)
            {
                JOptionPane.showMessageDialog(this,fex.getMessage(),null, JOptionPane.ERROR_MESSAGE);
                fex.printStackTrace();
            }
            catch(IOException ex)
            {
                JOptionPane.showMessageDialog(this,ex.getMessage(),null, JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Created once and reused, so later dialogs keep the directory left by the previous one;
     * setCurrentDirectory given a file that is not a directory uses its parent, so the first
     * dialog opens where the input file lives.
     */
    private JFileChooser getJFileChooser()
    {
        if(jFileChooser == null)
        {
            jFileChooser = new JFileChooser();
            jFileChooser.setCurrentDirectory(new File(_sInputFile));
            jFileChooser.setMultiSelectionEnabled(false);
        }
        return jFileChooser;
    }

    /**
     * Builds a fixed three-level tree: ROOTNODE, a DANGLINGLCA node, and one node whose user
     * object is the table. A null reader reuses the previous tRenDemo.
     */
    private TreeModel createTreeModel(FileReader inXML)
    {
        DefaultMutableTreeNode myroot      = new DefaultMutableTreeNode("ROOTNODE");
        DefaultMutableTreeNode tablenotes1 = new DefaultMutableTreeNode("DANGLINGLCA");
        if(null != inXML)
        {
            tRenDemo = new GUITableRender("DANGLINGLCA",inXML);
        }
        tablenotes1.add(new DefaultMutableTreeNode(tRenDemo));
        myroot.add(tablenotes1);
        // With asksAllowsChildren true, leaf status comes from getAllowsChildren, which these
        // nodes leave true, so every node, the table node included, is treated as one that can
        // hold children.
        return new DefaultTreeModel(myroot,true);
    }

    /**
     * Shows a node holding a GUITableRender as that table wrapped in a new JScrollPane on each
     * call; any other node gets the default label.
     */
    public static class ResultTreeCellRenderer extends DefaultTreeCellRenderer 
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
                                                      boolean expanded, boolean leaf, int row,  
                                                      boolean hasFocus) 
        {
            if (value instanceof DefaultMutableTreeNode) 
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                Object obj = node.getUserObject();
                if (obj instanceof GUITableRender) 
                {
                    return new JScrollPane((GUITableRender)obj);
                }
            }
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                                                  row, hasFocus);
        }
    }

    /**
     * Returns the same wrapped table as the renderer, so once editing starts the table is a live
     * component that receives clicks, rather than a painted image from the renderer.
     */
    public static class ResultTreeCellEditor extends DefaultTreeCellEditor 
    {
        public ResultTreeCellEditor(JTree tree) 
        {
            super(tree, (DefaultTreeCellRenderer)null);
        }

        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row) 
        {
            if (value instanceof DefaultMutableTreeNode) 
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                Object obj = node.getUserObject();
                if (obj instanceof GUITableRender) 
                {
                    return new JScrollPane((GUITableRender)obj);
                }
            }
            return super.getTreeCellEditorComponent(tree, value, sel, expanded, leaf, row);
        }

        /**
         * Any event, a single click included, starts editing, so the table responds without a
         * double click or delay.
         */
        public boolean isCellEditable(EventObject evt)
        {
            return true;
        }
    }
    /**
     * Looks up key in the named bundle and runs it through MessageFormat with no arguments, so
     * placeholders such as {0} stay as written and a single apostrophe is read as quoting and must
     * be doubled to appear. A missing bundle or key, or a bad pattern, prints the details and
     * exits with status 1, so the empty default never reaches a caller.
     */
    public static String getText(String catalog, String key)
    {
        String msgResult = "";
        try
        {
            msgResult = MessageFormat.format(PropertyResourceBundle.getBundle(catalog).getString(key),null);
        }
        catch(IllegalArgumentException illArg)
        {
            System.err.println("Message \"" + key + "\" has an illegal argument in catalog " + catalog);
            System.err.println("Exception : " + illArg.getMessage());
            System.err.println("Message \"" + key + "\" has an illegal argument in catalog " + catalog);
            illArg.printStackTrace();
            System.exit(1);
        }
        catch(MissingResourceException missRes)
        {
            System.err.println("Message \"" + key + "\" is not in nls catalog named " + catalog);
            System.err.println("Exception : " + missRes.getMessage());
            System.err.println("Message \"" + key + "\" is not in nls catalog named " + catalog);
            missRes.printStackTrace();
            System.exit(1);
        }
        return msgResult;
    }
}
