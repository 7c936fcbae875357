package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This view is displayed when a file is checked out of the vault.
 * The user specifies where he/she wants the checked out file
 * to be placed on the local machine, or views the url or description
 * of an external document.
 **/

public class CheckOutView extends JPanel implements ActionListener, ViewInterface{
  /**
   * The various modes for this view
   **/
 
  private static final int STD_MODE = 0;
  /**
   * Both values must stay distinct and match the cases in getInformation, or that method falls
   * through and returns null.
   */
  private static final int URL_MODE = 1;


  private int mode = STD_MODE;

  private JPanel stdPanel;
  private JPanel urlPanel;

  private CheckOutInformation info;

  private JLabel label;
  private CATJTextField tfFile;
  private CATJOvalButton bBrowse;
  private JCheckBox cbRetrieve;
  public  JCheckBox cbDependentDocs;
  public  JCheckBox cbLckDependentDocs;

  private JTextField tfURL;
  private javax.swing.JLabel urlLabel = null;


  /**
   * This is static and shared by every instance, so the temporary overrides in getStdInfo and
   * showFileDialog are seen by all views until they are reset.
   */
  private static String fileSeparator = System.getProperty("file.separator");


  final private static String fileOpenTitle =
    EnoviaLanguage.DocumentDirectorRB.getString("chooseFileTag");

  public CheckOutView(){
    super();

    //init
    initStdPanel();
    initURLPanel();

    //Layout Switching for different views mode
    stdPanel.setVisible(true);
    urlPanel.setVisible(false);


    //Layout of CheckOut View
    GridBagLayout gbLayout = new GridBagLayout();
    this.setLayout(gbLayout);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets(10,10,10,10);
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    // Both panels take the same single grid cell; only one is visible at a time, so they swap in
    // place.
    gbLayout.setConstraints(stdPanel, constraints);	
    gbLayout.setConstraints(urlPanel, constraints);	
    this.add(stdPanel);
    this.add(urlPanel);
  }

  /**
   * Inits the standard panel which allows a new file location to 
   * be chosen for the file on the users local disk.
   **/

  private void initStdPanel(){
    stdPanel = new JPanel();
    GridBagLayout gbLayout = new GridBagLayout();
    stdPanel.setLayout(gbLayout);

    //the label
    label = new JLabel(EnoviaLanguage.getDocMessage("choutv_file"));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    gbLayout.setConstraints(label, constraints);	
    stdPanel.add(label);

    //The file chooser
    tfFile = new CATJTextField(15);

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gbLayout.setConstraints(tfFile, constraints);	
    stdPanel.add(tfFile);

    //the browse button
    bBrowse = new CATJOvalButton(EnoviaLanguage.getDocMessage("choutv_browse"));
    bBrowse.addActionListener(this);
    constraints = new GridBagConstraints();
    constraints.gridx = 2;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    gbLayout.setConstraints(bBrowse, constraints);	
    stdPanel.add(bBrowse);

    //"Retrieve from Vault" checkbox
    String[] args = { "" };
    // The placeholder is blank until setInformation fills it with the vault name.
    cbRetrieve = new JCheckBox(EnoviaLanguage.getDocMessage("choutv_vaultcb", args));
    cbRetrieve.setSelected(true);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridwidth = 3;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gbLayout.setConstraints(cbRetrieve, constraints);	
    stdPanel.add(cbRetrieve);

    // "Do not check out dependent Docs" checkbox
    cbDependentDocs = new JCheckBox(EnoviaLanguage.DocumentDirectorRB.getString( "dependDocsTag"));
    cbDependentDocs.setSelected(true);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridwidth = 3;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gbLayout.setConstraints(cbDependentDocs, constraints);
    stdPanel.add(cbDependentDocs);

  }

  /**
   * Inits the panels which allow the user to view a url or description
   **/

  private void initURLPanel(){
    urlPanel = new JPanel();
    GridBagLayout gbLayout = new GridBagLayout();
    urlPanel.setLayout(gbLayout);

    //the label
    urlLabel = new javax.swing.JLabel(EnoviaLanguage.DocumentDirectorRB.getString("urlTag"));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    gbLayout.setConstraints(urlLabel, constraints);	
    urlPanel.add(urlLabel);

    //The text field
    tfURL = new JTextField(20);

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets(5,5,5,5);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gbLayout.setConstraints(tfURL, constraints);
    urlPanel.add(tfURL);
  }

  /**
   * Sets up a url displayable view and an description displayable view
   * @param url   true for url, or false for description
   **/

  private void setURLView(boolean url){
    // Descriptions also use URL_MODE, so getInformation returns the text field content as the
    // filename for both kinds.
    mode = URL_MODE;

    stdPanel.setVisible(false);
    urlPanel.setVisible(true);

    if(url)
      urlLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("urlTag"));
    else
      urlLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("descTag"));

    // Revalidate is needed after changing visibility so the layout recomputes; repaint then clears
    // the old panel.
    revalidate();
    repaint();
  }

  /**
   * Sets up the standard file chooser view
   **/

  private void setStdView(){
    mode = STD_MODE;

    stdPanel.setVisible(true);
    urlPanel.setVisible(false);

    revalidate();
    repaint();
  }




  /**
   * Retrieves the check out information
   **/

  public CheckOutInformation getInformation(){
    switch (mode) {
      case STD_MODE:
        return getStdInfo();
      case URL_MODE:
        return getURLInfo();
    }
    // Only reached if mode holds a value other than the two constants.
    System.out.println("CheckIn view mode not recognized!");
    return null;
  }

  private CheckOutInformation getURLInfo(){
    // External documents have no local location, so directory and host are blanked and the field
    // text becomes the filename.
    info.setDirectory("");
    info.setFilename(tfURL.getText());
    info.setHost("");

    info.setRetrieveFromVault(false);	//external file

    return info;
  }



  private CheckOutInformation getStdInfo(){
    fileSeparator = System.getProperty("file.separator");

    // If no separator is found, lastIndexOf is -1, so the path becomes empty and the whole text is
    // the filename; for example "C:\docs\a.txt" with "\" gives "C:\docs\" and "a.txt".
    int lastIndexOf = tfFile.getText().lastIndexOf(fileSeparator);
    // file checked in on the server: a picked path holds the server's separator and a proposed one
    // the local separator, so the split looks for the last of either kind.
    if ( info.getOriginalHost().indexOf("SERVER") != -1 )
      lastIndexOf = Math.max(tfFile.getText().lastIndexOf("/"), tfFile.getText().lastIndexOf("\\"));
    String localPath = tfFile.getText().substring(0, lastIndexOf+1);
    String localFileName = tfFile.getText().substring(lastIndexOf+1);

    info.setDirectory(localPath);
    info.setFilename(localFileName);
    info.setRetrieveFromVault(cbRetrieve.isSelected());
    // we reset the file separator
    fileSeparator = System.getProperty("file.separator");
    return info;
  }



  /**
   * Sets the information to be used in the view.
   * @param i   The information.
   **/

  public void setInformation(CheckOutInformation i){
    // The argument must not be null; every branch below reads from it.
    info = i;
    /**
     * Reset default values
     **/
    cbDependentDocs.setVisible(false);

    if (info.getIsURL()){
      setURLView(true);
      tfURL.setText(info.getOriginalFilename());
    } else if (info.getIsExternal()){
      setURLView(false);
      tfURL.setText(info.getOriginalFilename());
    } else {
      setStdView();
      //The dependent docs checkbox is only shown
      //if the DependentDocs level is active
      CATLevel activeLevel = CATLevel.getInstance();
      if (activeLevel.isActiveLevel("DependentDocs"))
        cbDependentDocs.setVisible(true);

      fileSeparator = System.getProperty("file.separator");
      // Avoids a doubled separator when the stored directory already ends with either kind of
      // slash.
      if ( !(i.getOriginalDirectory().endsWith("\\") || i.getOriginalDirectory().endsWith("/")) )
        tfFile.setText(i.getOriginalDirectory() + fileSeparator + i.getOriginalFilename());
      else
        tfFile.setText(i.getOriginalDirectory() + i.getOriginalFilename());

      if (i.isUserControlled()){
        //Cannot check out a user controlled document, so nothing on screen
        cbRetrieve.setSelected(false);
        cbRetrieve.setVisible(false);
        tfFile.setEnabled(false);
        bBrowse.setVisible(false);
      } else {
        //If document is locked, then the file location cannot be edited.

        DocumentNode revision = i.getRevisionNode();

        boolean locked = false;

        // Locked means the revision is checked out and the lock belongs to the current user; both
        // values are compared as exact strings, and either lookup returning null would throw.
        if(revision.getStringValue("V_IsCheckedIn").equals("FALSE")&&revision.getStringValue("my_lock").equals("1"))
          locked = true;

        tfFile.setEnabled(!locked);
        bBrowse.setEnabled(!locked);
        // The retrieve checkbox is always disabled here: retrieval is on for unlocked revisions
        // and off for locked ones, and the user cannot change it.
        cbRetrieve.setSelected(!locked);
        cbRetrieve.setVisible(true);
        cbRetrieve.setEnabled(false);
        if(locked) {
          // The file name is the object's physical location
          tfFile.setText(i.getDirectory()+i.getFilename());
        }

        String[] args = { i.getVaultName() };
        cbRetrieve.setText(EnoviaLanguage.getDocMessage("choutv_vaultcb", args));
      }
    }
  }

  /**
   * Displays the file dialog.
   **/

  private void showFileDialog(){
    // Server-hosted files are browsed through OpenFileCommand instead of a local JFileChooser.
    if ( info.getOriginalHost().indexOf("SERVER") != -1 )	{
      // we use the external Open File Command
      System.out.println("File Checked in on Server");
      OpenFileCommand openFilesCmd = new OpenFileCommand();
      // deactivate folder selection
      openFilesCmd.setAllowFolderSel(false);

      openFilesCmd.addFilesListener(new FilesListener() {
        public void filesSelected(FilesEvent fe) {
          // Only the first selected file is used; the command is then stopped so the browser
          // closes after one pick.
          String pathName=fe.getFiles()[0].getPathName();
          new File(pathName);
          tfFile.setText(pathName);
          OpenFileCommand fo=(OpenFileCommand)fe.getSource();

          if(fo!=null)
            fo.stop();
        }
        public void filesUnselected(FilesEvent fe) {
          String pathName=fe.getFiles()[0].getPathName();
          File selectedFile=new File(pathName);
          if(selectedFile.isFile())
            tfFile.setText(pathName);
        }
        public void filesOpened(FilesEvent fe) {
          String pathName=fe.getFiles()[0].getPathName();
          File selectedFile=new File(pathName);
          if(selectedFile.isFile())
            tfFile.setText(pathName);
        }
      }
      );
      openFilesCmd.start();
      // The separator is switched to the server's convention, and this change is not reset here;
      // getStdInfo and the local browse set it again before use.
      if (isServerOnWindow())
        fileSeparator = "\\";
      else
        fileSeparator = "/";
    }
    else	{
      fileSeparator = System.getProperty("file.separator");
      JFileChooser fc = new JFileChooser();
      // The text field is split at the last separator, the same way getStdInfo does it.
      int lastIndexOf = tfFile.getText().lastIndexOf(fileSeparator);
      String localPath = tfFile.getText().substring(0, lastIndexOf+1);
      String localFileName = tfFile.getText().substring(lastIndexOf+1);
      File curDir = null;
      if (localPath!=null && localPath.length()>0 && localFileName!=null && localFileName.length()>0)
        curDir = new File(localPath, localFileName);
      else if (localPath!=null && localPath.length()>0)
        curDir = new File(localPath);
      else
        curDir = new File("");
      fc.setCurrentDirectory(curDir);
      // The name may still hold slashes of the other kind, so the part after the last "\" or "/"
      // is kept; for example "sub/a.txt" becomes "a.txt".
      int posIndex = localFileName.lastIndexOf("\\");
      if(posIndex<0)
        posIndex = localFileName.lastIndexOf("/");
      posIndex++;
      localFileName = localFileName.substring(posIndex);
      final File initialFile = new File(localFileName);
      fc.setSelectedFile(initialFile);

      fc.setDialogTitle(fileOpenTitle);

      //Keeps a file selected instead of a directory
      fc.addPropertyChangeListener(new java.beans.PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent evt) {
          // Clicking a directory would replace the proposed filename, so the initial file is
          // selected again to keep a file name in the field.
          if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
            JFileChooser cb = (JFileChooser)evt.getSource();
            File f = (File)evt.getNewValue();
            if (f!=null && f.isDirectory()){
              cb.setSelectedFile(initialFile);
            }
          }
        }
      }
      );

      //Customize Approve button
      fc.setApproveButtonText( EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
      // Only the first character of the resource string is used as the mnemonic; an empty string
      // would throw.
      fc.setApproveButtonMnemonic( EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC").charAt(0));
      fc.setApproveButtonToolTipText( EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));

      // An invisible dialog parents the chooser so it is modal and centred on the main frame.
      CommandDialog fileDialog = new CheckOutViewDialog(this, CommonSupport.getMainFrame(), "Open File ... ");
      fileDialog.setVisible(false);
      int returnVal = fc.showDialog(fileDialog, null);
      if (returnVal == JFileChooser.APPROVE_OPTION){
        File file = fc.getSelectedFile();
        if (file == null){
          //No file selected!
        } else {
          // getParent() is null for a file without a parent directory, which would throw here.
          if(file.getParent().endsWith(fileSeparator))
            tfFile.setText(file.getParent()+file.getName());
          else
            tfFile.setText(file.getParent()+fileSeparator+file.getName());

        }
      }
    }
  }

  /**
   * The file choose text field.
   * It's put there for possible access from outside.
   **/

  public CATJTextField gettfFile()	// to change the file name from the interface layer
  {
    return tfFile;
  }



  /**
   * From ActionListener.
   * Triggers the file dialog.
   **/

  public void actionPerformed(ActionEvent e){
    if (e.getSource() == bBrowse){
      showFileDialog();
    }
  }

  /**
   * From PropertyChangeListener.
   **/

  public void propertyChange(java.beans.PropertyChangeEvent e){
  }

  public Component getGUI(){
    return this;
  }


  /* Function isServerOnWindow
       identify if the server is on windows or on unix
       return true if windows
              false if unix
  */
  public static boolean isServerOnWindow()
  {
    String sOSDS = null;
    
    sOSDS = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
    // A missing or empty OSDS value is treated as Windows, as are "intel_a" and "win_a"; any other
    // value means unix.
    if ((sOSDS == null) || (sOSDS.compareTo("") == 0) || (sOSDS.compareTo("intel_a") == 0) || (sOSDS.compareTo("win_a") == 0))
      return true;
    return false;
  }
}
