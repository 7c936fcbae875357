/*
 * Builds a vertical Swing panel that shows document revision attributes above a south panel for
 * choosing a file, a link type and what the document is attached to. A file can come from three
 * places: a local file chooser, a server open command that reports back through the FilesListener
 * callbacks, or an editor selection that arrives as a SelectEvent through the global Hookup. Each
 * of these writes the path field and sets the two origin flags that IsCatiaFile and IsServerFile
 * report. Callers use setMode and ActivateConnectedMode to show or enable the radio groups, then
 * read the choices through the is-methods.
 */
package com.lanvebex.vpm.editor.command.view;

import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The class is both the displayed component, since getGUI returns itself, and the listener for
 * file and selection events.
 */
public class DocAttributView extends Box
    implements ViewInterface, FilesListener, SelectListener
{
  private AttributCustoView documentView;
  private JPanel southPanel;
  /**
   * Origin of the current path. The handlers keep at most one of these true: a local pick clears
   * both, a server pick sets only the server flag, and an editor selection sets only the CATIA
   * flag.
   */
  private boolean FileFromCatia=false;
 boolean FileFromServer=false;
  /**
   * Written by every pick handler. Because the field is editable, the user can also change it
   * without touching the origin flags.
   */
  public JTextField path;
  
  
  // Modes 
  public static final int CREATION_MODE = 0;
  public static final int EDITION_MODE = 1;
  /**
   * The constructor tests only EDITION_MODE. In setMode, NO_REP_DOC_MODE and EDIT_REP_DOC_MODE
   * have their own branches, and any other value, CREATION_MODE included, takes the default
   * branch.
   */
  public static final int NO_REP_DOC_MODE = 2;
  public static final int EDIT_REP_DOC_MODE = 3;
  public static final int CREATE_REP_DOC_MODE = 4;
  
  
/**
 * Looked up once from the product editor bundle when the class loads, so every instance shares the
 * same label text.
 */
private static final String SELECT_LABEL = VpmLanguage.VPMProductEditorRB.getString("SelectDocument.DialogItem");
private static final String LOCAL_LABEL = VpmLanguage.VPMProductEditorRB.getString("Local.DialogItem");
private static final String SERVER_LABEL = VpmLanguage.VPMProductEditorRB.getString("Server.DialogItem");
private static final String CATIA_LABEL = VpmLanguage.VPMProductEditorRB.getString("Catia.DialogItem");
private static final String LINK_LABEL = VpmLanguage.VPMProductEditorRB.getString("AsLink.DialogItem");
private static final String COPY_LABEL = VpmLanguage.VPMProductEditorRB.getString("Copy.DialogItem");
private static final String LINK_TYPE_LABEL = VpmLanguage.VPMProductEditorRB.getString("LinkType.DialogItem");
private static final String REPRESENTATION_LABEL = VpmLanguage.VPMProductEditorRB.getString("Representation.DialogButton");
private static final String DOCUMENTATION_LABEL = VpmLanguage.VPMProductEditorRB.getString("Documentation.DialogButton");
private static final String ATTACHED_TO_LABEL = VpmLanguage.VPMProductEditorRB.getString("AttachedTo.DialogItem");
private static final String REFCONNECT_LABEL = VpmLanguage.VPMProductEditorRB.getString("Reference.DialogButton");
private static final String IICONNECT_LABEL = VpmLanguage.VPMProductEditorRB.getString("Instance.DialogButton");


 /**
  * Filled from the attribute view at construction and handed back to it unchanged by getXNode.
  */
 private String[] documentComponents;
 JButton local;
 JButton server;
 JButton catia;
 /**
  * Created on the first Local click and then reused, so later clicks reopen in the directory used
  * last.
  */
 JFileChooser fileDialog;
 selectModelInEditor selectionInCATIA;
 JRadioButton representationLink;
 JRadioButton documentationLink;
 JRadioButton refConnected;
 JRadioButton instanceConnected;
 JLabel attachedToLabel;
 JLabel linkTypeLabel;


public DocAttributView(AttributsCustoModel attribModel, int Mode)
{
  // Passes an empty mode string so that the other constructor chooses read or create from the Mode
  // value.
  this(attribModel, "",Mode);
  Hookup localHookup = Hookup.getGlobalHookup();
  localHookup.subscribe(this, "com.lanvebex.vpm.editor.event.SelectListener");
  
}

/**
 * An empty mode string is replaced according to Mode: Mode 1 gives "read" with CATVpmVDAModify,
 * while Mode 0 or any other value gives "create" with CATVpmVDACreate. A non-empty mode is kept
 * whatever Mode is, and a null mode throws at equals.
 */
public DocAttributView(AttributsCustoModel attribModel, String mode, int Mode)
{
  super(BoxLayout.Y_AXIS);
  Hookup localHookup = Hookup.getGlobalHookup();
  localHookup.subscribe(this, "com.lanvebex.vpm.editor.event.SelectListener");
  setBackground(Color.blue);
  
  if( Mode==EDITION_MODE ) {
    if( mode.equals("")) mode = "read";
    documentView= new AttributCustoView(mode, attribModel, "ENOVIA_VPMDocumentRevision", "CATVpmVDAModify",
                                        "Documents");
  }
  else {
    if( mode.equals("")) mode = "create";
    documentView = new AttributCustoView(mode, attribModel, "ENOVIA_VPMDocumentRevision", "CATVpmVDACreate",
                                         "Documents");
  }
  // documentComponents belongs to this instance, so getXNode reads this view's components.
  documentComponents = documentView.getDerivedCompoundObject();
  documentView.InitializeView();
  documentView.setVisibleToolBar(false);
  add(documentView);
  // The south panel sits in a scroll pane, so its rows stay reachable when the box is shorter than
  // they are.
  add(new JScrollPane(buildSouthPanel()));
  validate();
}

/**
 * Assigns every control field that setMode, ActivateConnectedMode, the getters and setters and the
 * file callbacks later use, so it must run first, as the constructor ensures. Calling it again
 * replaces those fields with new controls and a new selectModelInEditor.
 */
public JPanel buildSouthPanel()
{
  local = new JButton(LOCAL_LABEL);
  local.addActionListener(new AbstractAction() {
    public void actionPerformed(ActionEvent event) {
      if( fileDialog == null )
        fileDialog = new JFileChooser();
      // Anchoring the dialog on the Local button positions it relative to that button.
      int i=fileDialog.showOpenDialog(local);
      if( i == JFileChooser.APPROVE_OPTION) {
        File file = fileDialog.getSelectedFile();
        if( file != null ) {
          path.setText(file.getPath() );
          // A local pick passes only the bare file name here, whereas the server callbacks pass
          // the full path.
          setNameFile(file.getName());
	  // Both origin flags are cleared for a local pick.
	  FileFromCatia= false;
	  FileFromServer= false;
        }
      }
    }
  });
  server = new JButton(SERVER_LABEL);
  server.addActionListener( new AbstractAction() {
    public void actionPerformed(ActionEvent event) {
      // Each click starts a new command with this view registered as its listener; the chosen file
      // comes back later through filesSelected.
      OpenFileCommand fileCommand = new OpenFileCommand();
      fileCommand.addFilesListener(DocAttributView.this);
      fileCommand.start();
    }
  });
  catia = new JButton(CATIA_LABEL);
  // Exposed through getSelect and used by modifyCatiaOrigin.
  selectionInCATIA = new selectModelInEditor();
  catia.addActionListener( new AbstractAction() {
    public void actionPerformed(ActionEvent event) {
      selectionInCATIA.askForSelection();
    }
  });

   JPanel pane1 = new JPanel();
   pane1.add(new JLabel(SELECT_LABEL + " : "));
   pane1.add(server);
   pane1.add(local);
   pane1.add(catia);

   JPanel pane2 = new JPanel();
   path =new JTextField(50);
   pane2.add(path);

   // Radio button link
   documentationLink = new JRadioButton(DOCUMENTATION_LABEL,false);
   // Representation starts selected, and the ButtonGroup keeps exactly one of the pair selected.
   representationLink = new JRadioButton(REPRESENTATION_LABEL,true);
   ButtonGroup group = new ButtonGroup();
   group.add(representationLink);
   group.add(documentationLink);
   JPanel pane3 = new JPanel();
   linkTypeLabel = new JLabel (LINK_TYPE_LABEL + "    ");
   pane3.add(linkTypeLabel);
   pane3.add(representationLink);
   pane3.add(documentationLink);

   // Radio button connected
   refConnected = new JRadioButton(REFCONNECT_LABEL,true);
   instanceConnected = new JRadioButton(IICONNECT_LABEL,false);
   ButtonGroup group2 = new ButtonGroup();
   group2.add(refConnected);
   group2.add(instanceConnected);
   JPanel pane4 = new JPanel();
   attachedToLabel = new JLabel (ATTACHED_TO_LABEL + "    ");
   pane4.add(attachedToLabel);
   pane4.add(refConnected);
   pane4.add(instanceConnected);
   
  
   southPanel = new JPanel();
   southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.Y_AXIS));
   southPanel.add(pane1);
   southPanel.add(pane2);
   southPanel.add(pane3);
   southPanel.add(pane4);
   return southPanel;
}
 
public selectModelInEditor getSelect(){
  return selectionInCATIA;
  }
 
   public XNode getXNode() {
    return documentView.getXNode(documentComponents);
  }

  public void lastProcess(byte[] string)
  {
    documentView.lastProcess(string);
  }

  public void setMode(int Mode){
    switch (Mode) {
    case DocAttributView.NO_REP_DOC_MODE:
      linkTypeLabel.setVisible(false);
      attachedToLabel.setVisible(false);
      documentationLink.setVisible(false);
      representationLink.setVisible(false);
      refConnected.setVisible(false);
      instanceConnected.setVisible(false);
      break;
    case DocAttributView.EDIT_REP_DOC_MODE:
      attachedToLabel.setVisible(true);
      documentationLink.setVisible(true);
      representationLink.setVisible(true);
      documentationLink.setEnabled(false);
      representationLink.setEnabled(false);
      // This branch leaves the connection buttons' visibility as it was and disables them only
      // when they are shown. For example, after NO_REP_DOC_MODE they stay hidden.
      if( refConnected.isVisible()) {
        refConnected.setEnabled(false);
        instanceConnected.setEnabled(false);
      }
      break;
    // Shows and enables both groups and the attached-to label, but leaves linkTypeLabel as it was.
    default:
      documentationLink.setVisible(true);
      representationLink.setVisible(true);
      documentationLink.setEnabled(true);
      representationLink.setEnabled(true);
      attachedToLabel.setVisible(true);
      refConnected.setVisible(true);
      instanceConnected.setVisible(true);
      refConnected.setEnabled(true);
      instanceConnected.setEnabled(true);
      break;
    }
  }
  
  public boolean isDocumentationLink(){
    return documentationLink.isSelected();
  }

  /**
   * Because both buttons share one group, selecting one deselects the other; false selects
   * representation.
   */
  public void setDocumentationLink(boolean doc){
    if( doc )
      documentationLink.setSelected(true);
    else
      representationLink.setSelected(true);
  }

  public Integer getPropertyDocLink()
  {
     Integer iState =new Integer(0);
     System.out.println("DocAttributView / getPropertyDocLink : iState = "+iState);
  return iState;		
  }

  public void setPropertyDocLink(Integer typeLink)
  {
     System.out.println("DocAttributView / setPropertyDocLink : typeLink = "+typeLink);
  }
  
    
  public boolean isReferenceConnected(){
   return refConnected.isSelected();
  }
  public void setReferenceConnected(boolean reference){
    if( reference )
      refConnected.setSelected(true);
    else
      instanceConnected.setSelected(true);
  }
  
    /**
     * Acts only on the attached-to row: true shows and enables it, and false hides and disables
     * it.
     */
    public void ActivateConnectedMode(boolean Modif){
    attachedToLabel.setVisible(Modif);
    refConnected.setVisible(Modif);
    instanceConnected.setVisible(Modif);
    refConnected.setEnabled(Modif);
    instanceConnected.setEnabled(Modif);
  }
  
  
  public AttributCustoView getDocumentView(){ return documentView;}

  /**
   * Only the first file is used, so an empty array throws ArrayIndexOutOfBoundsException. A path
   * that is not a regular file leaves the field, the flags and the running command untouched.
   */
  public void filesSelected(FilesEvent fileEvent) {
  String filename= fileEvent.getFiles()[0].getPathName();
      if( new File(filename).isFile() ) {
          path.setText(filename);
          setNameFile(filename);
	  FileFromServer= true;
	  FileFromCatia= false;
          // After a successful pick the command that fired the event is stopped. A source of any
          // other type throws ClassCastException here.
          OpenFileCommand fileCommand = (OpenFileCommand) fileEvent.getSource();
          if( fileCommand != null )
            fileCommand.stop();
  }


  }
  /**
   * Writes the unselected file's path to the field as well, then clears only the server flag. The
   * CATIA flag keeps its value.
   */
  public void filesUnselected(FilesEvent fileEvent) {
 String filename= fileEvent.getFiles()[0].getPathName();
      if( new File(filename).isFile() ) {
          path.setText(filename);
          setNameFile(filename);
	  FileFromServer= false;
	  }        
 }

  /**
   * Updates the path and name but does not change either origin flag.
   */
  public void filesOpened(FilesEvent fileEvent) {
    String filename= fileEvent.getFiles()[0].getPathName();
      if( new File(filename).isFile() ) {
          path.setText(filename);
          setNameFile(filename);
       }        
 }
   
 /**
  * Receives editor selections through the Hookup subscription made in the constructor. Empty data
  * returns early and keeps the current path. Otherwise only the first entry is used; unlike the
  * server callbacks, it is not checked as a file and setNameFile is not called.
  */
 public void methodCalled(SelectEvent methodEvent)
  {
       System.out.println("select event recu par DocAttributView");
       String[] file = methodEvent.getData();
       if (file.length==0) return;
       path.setText(file[0]);
       FileFromCatia=true;
       FileFromServer=false;
   }

   public boolean IsCatiaFile(){
   return FileFromCatia;
  }
   
  public boolean IsServerFile(){
   return FileFromServer;
  }      
   
  /**
   * Forwards the data source to the selector and clears only the CATIA flag, so the path text
   * still shows the earlier selection.
   */
  public void modifyCatiaOrigin(EnovDataSource eds) 
  {selectionInCATIA.modifyCatiaOrigin(eds);
  FileFromCatia=false;
  }
  
  

    public Component getGUI(){
    return this;
  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent){
 
  }
  /**
   * A name of length zero is skipped. A null name throws when its length is read.
   */
  final void setNameFile(String Name)
  {
  System.out.println("DocAttributeView / setNameFile, Name  = "+Name);
  if( Name.length()>0)
  {
  try
  {
          VpmUtilities.convertStringToAny(Name);        
  }
  catch(Exception e)
  {
    // Conversion errors are printed and not rethrown, so the pick handler that called this still
    // sets its origin flags.
    System.out.println("DocAttributeView / setNameFile, Error = "+e.getMessage());
  }
  }
}
}
