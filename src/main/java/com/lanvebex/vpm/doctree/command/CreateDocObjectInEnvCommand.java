package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.CreateFolder;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;

/**
* Class <code>CreateDocObjectInEnvCommand</code>
* Command that opens a dialog for creating a document under the selected node.
* When the panel reports the created document, it is attached to the selected
* node and the document view is notified by events.
*
*/
public class CreateDocObjectInEnvCommand extends Command implements PropertyChangeListener, WindowListener {
  /**
   * Trace channel "CreateObject", shared by every instance of this command.
   */
  protected static Trace CreateObjectTrace = Trace.getInstance("CreateObject");

  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertDocInDocViewDialogTitle");

  /**
   * The fields from here to docRoleType are set by setLinkTypes() from the panel's choices and
   * hold their values across runs of the same instance.
   */
  private boolean isDocumentationLink = false;
  private boolean isRefConnected = true;
  private boolean defineAsGeometry = false;
  private int docRoleType = 0;
  protected JDialog docFormDialog = null;
  protected createFormCatlet myForm = null;
  private createObject[] lstCreate = null;
  private DocumentUEDialogPanel documentCreateForm = null;
  private XNode fatherXNode = null;
  private DocTreeNode fatherTreeNode = null;
  private DocumentModel myModel = null;
  private DocCATlet myCATlet = null;
  private javax.swing.JDialog myDialog = null;

  /**
  * Constructor
  */
  public CreateDocObjectInEnvCommand() {
    super();
  }
  /**
  * Gives access to the graphical panel
  * @return the document creation panel
  */
  public java.awt.Component getGUI () {
    return documentCreateForm;
  }

  /**
   * Returns the first selected node's XNode, or null when there is no selection. Only index 0 is
   * used, so an empty selection array throws.
   */
  public XNode getXNode () {
    if ( myModel.getSelectedNodes2() != null && myModel.getSelectedNodes2()[0] != null )
      return myModel.getSelectedNodes2()[0].getXNode() ;
    else
      return null ;
  }

  public String getTitle() {
    if ( getXNode() != null )
      return TITLE + " : " + getXNode().Name;
    else
      return TITLE;
  }

  /**
  * Retrieves the document model and the master CATlet.
  */
  public void initialize() {
    myModel = ((DocCATlet)getMasterCATlet()).getDocumentModel() ;
    myCATlet = ((DocCATlet)getMasterCATlet()) ;
  }

  /**
   * Opens the non-modal creation dialog. The command ends later, in propertyChange or
   * windowClosing, not when this method returns.
   */
  public void start() {
  	//If object is not updatable, end the command.
  	XNode selectedXNode = getXNode();
  	// The name is set to "checkSecurity" only for the isUpdatable call and is then restored. If
  	// isUpdatable throws, the name stays replaced.
  	String initialName = selectedXNode.Name;
  	selectedXNode.Name = "checkSecurity";
  	int status = myModel.isUpdatable(selectedXNode);
  	selectedXNode.Name = initialName;
	// A status of -2 ends the command before any dialog is built.
	if (status == -2) {
		fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));
		return;
	}
    String warningMessage = null;
  	myModel.fireEventToRetreiveCurrentData();
  	CreateObjectTrace.println("getXNode().Type = " +getXNode().Type);
  	fatherTreeNode = myModel.getSelectedNodes2()[0];
    //if father is a folder
    if ( getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") ) {
        CreateObjectTrace.println("!!!Type equals VPMConstants.FOLDERS" );
      lstCreate = new createObject[1];
      fatherXNode = getXNode();
      warningMessage = VpmLanguage.VPMDocumentRB.getString("warning_Folder_Father");
      if ( (getXNode() != null) && (warningMessage != null))
        warningMessage +=  " " + getXNode().Name;
    }
    else {
            CreateObjectTrace.println("!!!Type not equals VPMConstants.FOLDERS" );
      lstCreate = new createObject[2];
      lstCreate[0] = new CreateFolder(getXNode(), myModel);
      fatherXNode = getXNode();
    }


        documentCreateForm =  new DocumentUEDialogPanel( 3, false);

        if ( getXNode().Type.equals("VPMBOPartInstance") ) {
            // substatus is read by position: character 0 is "1" for a leaf, and character 1 is the
            // second flag. The string needs at least 2 characters or substring throws.
            if ( myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("0")   &&  // not leaf
                 myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("1")) {
                    documentCreateForm.showParentTypeInstanceOnly(); }
            else {
                if ( myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("1")   && // leaf
                     myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("0")) {
                        documentCreateForm.showParentTypeReferenceOnly(); } } }

        else if ( getXNode().Type.equals("VPMBOProductInstance") ) {
            // When product lock is disabled, only character 1 is checked: "0" limits the choice to
            // a reference parent.
            if ( ENOVServerFlags.isLockOnProductSpecActivated() ) {
                if ( myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("0")   &&  // not leaf
                     myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("1")) {
                        documentCreateForm.showParentTypeInstanceOnly(); }
                else {
                    if ( myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("1")   && // leaf
                         myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("0")) {
                            documentCreateForm.showParentTypeReferenceOnly(); } } }
             else {
                 if ( myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("0"))
                     documentCreateForm.showParentTypeReferenceOnly();  }}
        else
            documentCreateForm.showParentTypeOption(false);

    documentCreateForm.addPropertyChangeListener( this);
    docFormDialog = createDocFormDialog();
    // The listener is registered before the dialog is shown, so the panel's results reach
    // propertyChange.
    docFormDialog.show();
  }

/**
* This catlet command is a PropertyChangeListener object
*/
  public void propertyChange(PropertyChangeEvent event) {
    
    CreateObjectTrace.println("CreateDocObjectInEnvCommand::propertyChange()" );
    if (event.getPropertyName().equals("getResult")) {
      if ( documentCreateForm.getCreatedDocumentXNode() != null) {
          Vector vec = new Vector(1);
          XNode returnedXNode = documentCreateForm.getCreatedDocumentXNode();
          // For a DocFile, only Nodes[0] and Nodes[1] are kept, and the new XNode takes the name
          // and type of Nodes[1]. The returned node needs at least 2 entries.
          if ( returnedXNode.Type.compareTo("ENOVIA_VPMDocFile") == 0 )  {
              CreateObjectTrace.println ( "created node is a DocFile" ) ;
              Node[] newNode = new Node[2] ;
              newNode[0] = returnedXNode.Nodes[0] ;
              newNode[1] = returnedXNode.Nodes[1] ;
              CreateObjectTrace.println ( "Node[1].Name = " + newNode[1].Name ) ;
              CreateObjectTrace.println ( "Node[1].Type = " + newNode[1].Type ) ;
              returnedXNode = new XNode(newNode[1].Name,//name
                                  newNode[1].Type, /*type*/
                                  newNode);//Node[]
          }

          vec.addElement(new DocTreeNode(returnedXNode, fatherXNode, myModel.getOrigin()));
          CreateObjectTrace.println("Created Xnode type is " + documentCreateForm.getCreatedDocumentXNode().Type);
          CreateObjectTrace.println(documentCreateForm.getCreatedDocumentXNode().Nodes[documentCreateForm.getCreatedDocumentXNode().Nodes.length -1].Name);
          CreateObjectTrace.println(documentCreateForm.getCreatedDocumentXNode().Nodes[documentCreateForm.getCreatedDocumentXNode().Nodes.length -1].Type);
          DocDirUtil.printXNode(documentCreateForm.getCreatedDocumentXNode(), "Created XNode" );
          DocDirUtil.printXNode(fatherXNode, "Father XNode" );
          CreateObjectTrace.println("Before DocAttach");
          // setLinkTypes must run before the updatable check, because docRoleType decides
          // editFileAfterAttach.
          setLinkTypes();
          boolean editFileAfterAttach = false;
          if ( docRoleType == 2 ){ // Secondary
              editFileAfterAttach = true;
          }

          XNode xNode = fatherXNode;

          // For instances connected to a reference, the check below runs on a two-node XNode built
          // from Nodes[0..1] and named after Nodes[1]. The environment is carried over.
          if ( isRefConnected &&
              ((xNode.Type.equals("VPMBOPartInstance"))||
              (xNode.Type.equals("VPMBOProductInstance")))){

              CreateObjectTrace.println("isRefConnected - check PV for Part Instance or Product Specification for Prody status ");
              String name = xNode.Nodes[1].Name;
              String type = xNode.Nodes[1].Type;
              String env = xNode.Environment;
              Node[] nodes = new Node[2];
              nodes[0] = xNode.Nodes[0];
              nodes[1] = xNode.Nodes[1];
              xNode = new XNode ( name, type, env, nodes );
          }

          // Prevents user to load documents on unupdatable objects.
            if (myModel.isUpdatable(xNode, editFileAfterAttach) == -1) {
              CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMPartEditorRB.getString("unupdatable"));
              fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
              return;
            }

         // If the father is already exposed as geometry, the flag is cleared after the warning, so
         // the attach below goes ahead without it.
         if ( defineAsGeometry && myModel.isExposedAsGeometry(fatherXNode)) {
              // Display a warning dialog stating Document already exposed as Geometry.
              String displayString = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
              new WarningMessage(displayString, CommonSupport.getMainFrame());
              // reset defineAsGeometry
              defineAsGeometry = false;
          }

          // The created node itself is attached, not the trimmed DocFile XNode, which is only used
          // for the tree node.
          if (myModel.attachDocument(documentCreateForm.getCreatedDocumentXNode(), fatherXNode, isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry)) {
            DocTreeNode[] listNode = new DocTreeNode[vec.size()];
            for (int i = 0; i < vec.size(); i++) {
              listNode[i] = (DocTreeNode) vec.elementAt(i);
              // Link type 1 is a documentation link and 2 is any other link.
              if (isDocumentationLink) {
                  listNode[i].setTypeLink(1);
              }
              else {
                  listNode[i].setTypeLink(2);
              }
              if ( (isRefConnected) && (fatherXNode.Type.equals("VPMBOPartInstance")) )  {
                  listNode[i].setExposedBy( defineAsGeometry );
              }
            }

            if ( !fatherXNode.Type.equals("ENOVIA_VPMTPFolderVersion") ) { // not a folder
                myModel.fireDocumentEvent(new DocumentEvent(this, fatherTreeNode, docRoleType, listNode, 2));
            }
            else {
                // Under a folder, the tree is refreshed only if the folder was already loaded from
                // the server.
                if ( fatherTreeNode.updatedWithServer )  // folder already expanded
                    myModel.fireDocumentEvent(new DocumentEvent(this, fatherTreeNode, docRoleType, listNode, 2));
            }

            if ( ( documentCreateForm.getCreatedDocumentXNode().Type.equals("ENOVIA_VPMDocumentRevision")) ||
                 ( documentCreateForm.getCreatedDocumentXNode().Type.equals("ENOVIA_VPMDocFile" ))
                ) {

                // get the environment
                String newEnv = ApplicationController.getInstance().getActiveCATlet().getCATletName() ;
                DocumentEditorEvent itemDocEditor = new DocumentEditorEvent( this,  documentCreateForm.getCreatedDocumentXNode(), fatherXNode,
                                                                             1 , newEnv ) ;
                // no warning message in the PC context
                if (ApplicationController.getInstance().getActiveCATlet() instanceof PCEditorCATlet) {
                    itemDocEditor.setDisplayWarning(false);
                }
                // no warning message in the PCo context
                if (ApplicationController.getInstance().getActiveCATlet() instanceof PCoCATlet) {
                    itemDocEditor.setDisplayWarning(false);
                }

                myModel.publicfireDocumentEditorEvent(itemDocEditor);
            }
          }
      }
    }
    else if (event.getPropertyName().equals("newTypeSelected")) {
              // Two checks in a row: under a folder both role panels are hidden. The second check
              // hides tocLinkRolePanel whenever docLinkRolePanel exists, so tocLinkRolePanel must
              // be non-null whenever docLinkRolePanel is.
              if ( documentCreateForm.docLinkRolePanel != null  && fatherXNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
                  documentCreateForm.docLinkRolePanel.setRoleTypeVisible(false);
                  documentCreateForm.tocLinkRolePanel.setRoleTypeVisible(false); 
              }
              if (documentCreateForm.docLinkRolePanel != null) {
                  documentCreateForm.tocLinkRolePanel.setRoleTypeVisible(false);
              }
    }
    CreateObjectTrace.println("Before UNSELECTED");
    // The command ends only when the panel sends "closeUEDialog", not when it sends "getResult".
    if (event.getPropertyName().equals("closeUEDialog")) {
      fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

/**
* Reads the link type, parent type, document role and geometry flag
* chosen in the creation panel.
*/ 
private void setLinkTypes() {

  // With no panel or no info table, every flag keeps its earlier value.
  if (documentCreateForm == null) {
      return ;
  }
  Hashtable mapCompLinkMeth = documentCreateForm.getMiscDocInfo();
  if (mapCompLinkMeth == null) {
      return ;
  }

  // get the type of Link retrieved in the UIPanel
  String linkType = (String)mapCompLinkMeth.get(DocumentData.LINK_TYPE);
  if ( linkType != null && linkType.equals(DocumentData.DOCUMENTATION) )   {
  	isDocumentationLink = true;
  } 
  else {
  	isDocumentationLink = false;
  }
  CreateObjectTrace.println( "isDocumentationLink is " + isDocumentationLink );
  String parentType = (String)mapCompLinkMeth.get(DocumentData.PARENT_TYPE);
  // Only an explicit INSTANCE choice clears isRefConnected; a missing value counts as a reference.
  if ( parentType != null && parentType.equals(DocumentData.INSTANCE) )   {
  	isRefConnected = false;
  } else {
  	isRefConnected = true;
  }
  CreateObjectTrace.println( "isRefConnected is " + isRefConnected );

  // role: 1 primary, 2 secondary, 0 free mode
  String strLinkRole = (String)mapCompLinkMeth.get(DocumentData.DOCUMENT_ROLE);
  if ( strLinkRole != null && strLinkRole.equals(DocumentData.PRIMARY) )   {
  	docRoleType = 1;
  } else if ( strLinkRole != null && strLinkRole.equals(DocumentData.SECONDARY) )   {
          docRoleType = 2;
  } else {
      docRoleType = 0;
  }
  CreateObjectTrace.println( "docRoleType is " + docRoleType);

 Boolean isExposedAsGeometry = (Boolean)mapCompLinkMeth.get( DocumentData.DEFINE_AS_GEOMETRY);
 // A missing entry leaves defineAsGeometry as it was, which may be a value from an earlier run.
 if ( isExposedAsGeometry != null ) {
      defineAsGeometry = isExposedAsGeometry.booleanValue() ;
 }
 CreateObjectTrace.println("defineAsGeometry is " + defineAsGeometry);

}

/**
* This method is called to stop the command execution.
* It disposes the dialog box and releases the form, if any.
*/
  public void stop() {
    CreateObjectTrace.println("!!!!!!In Stop!!!");
    if (docFormDialog != null) {
      CreateObjectTrace.println("!!!!!!In Stop!!!");
      docFormDialog.dispose();
    }
    // myForm is never assigned in this class, so this block runs only if a subclass sets it.
    if (myForm != null) {
      myForm.getModel().removePropertyChangeListener(this);
      myForm.stop();
      myForm.doCleanup();
    }
  }

/**
* This method  is called to cleanup the command execution
* It is called when the software command is shut down.
*/
  public void cleanup() {
    CreateObjectTrace.println("!!!!!!In Cleanup!!!");
    if ( myForm != null )
      myForm.cleanup();
  }
/**
* This method is called to suspend software command execution.
* It invokes the stop method.
*/
  public void suspend() {
    CreateObjectTrace.println("!!!!!!In Suspend!!!");
    // Suspend and resume simply stop and start again, so resuming builds a new panel and dialog.
    stop();
  }

/**
* This method is called to restore the command execution. It invokes the start method
*/
  public void resume() {
    CreateObjectTrace.println("!!!!!!In Resume!!!");
    start();
  }

/**
* Builds the non-modal dialog holding the document creation panel.
*/
  private javax.swing.JDialog createDocFormDialog() {
    // getTitle is called here, so the title reflects the selection at the time the dialog is
    // built.
    myDialog = new javax.swing.JDialog(CommonSupport.getMainFrame(), getTitle(), false);
    myDialog.addWindowListener(this);
    if (documentCreateForm != null)
    CreateObjectTrace.println("ViewMain not null");
    // The panel is added even when it is null; the check above only guards the trace.
    myDialog.getContentPane().add("Center", documentCreateForm);

    documentCreateForm.setCreateFormView(fatherXNode);
    documentCreateForm.setDelChb(false);

    Dimension dim = new Dimension(480, 600);
    myDialog.setSize(dim);
    ( (Component) getMasterCATlet()).getLocationOnScreen();
    ( (Component) getMasterCATlet()).getSize();
    myDialog.setLocationRelativeTo(CommonSupport.getMainFrame());
    return myDialog;
  }

  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowActivated(WindowEvent event) {
  }
  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowClosed(WindowEvent event) {
  }
  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowClosing(WindowEvent event) {
    // The listener is removed first so that closing the window ends the command only once.
    if (myDialog != null)
      myDialog.removeWindowListener(this);
    fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowDeactivated(WindowEvent event) {
  }
  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowDeiconified(WindowEvent event) {
  }
  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowIconified(WindowEvent event) {
  }
  /**
  * Since this class is a WindowListener object, it implements all of the window
  * listener interfaces methods
  * @param event a WindowEvent
  */
  public void windowOpened(WindowEvent event) {
  }
}
