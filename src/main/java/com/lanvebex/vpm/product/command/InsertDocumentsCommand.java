/*
 * Inserts documents under the node selected in the instance tree, either by creating one in a
 * document insert panel or by attaching existing ones picked from a search. start builds that
 * panel for the current node and shows it in the right pane, and propertyChange reacts to the
 * panel's getResult, searchOperationOk, searchOperationAdd and cancelOperation events. Before each
 * attach, setLinkTypes copies the chosen link settings into isDocumentationLink, isRefConnected,
 * docRoleType and defineAsGeometry, which are then passed to attachDocument. stop,
 * suspendOnRequest and the closing events tear the panel down, and the closing paths fire an
 * UNSELECTED command event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.object.DocumentInsertPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Command inserting a new or existing document under the selected object.
 */

public class InsertDocumentsCommand extends InsertDefaultCommand implements PropertyChangeListener
{

  /**
   * Starts with no panel and with a non-documentation, reference-connected, role 0 link that is
   * not geometry, until setLinkTypes reads real settings.
   */
  public InsertDocumentsCommand()
  {

   mView    = null;
   newTab   = true;

   isDocumentationLink  = false;
   isRefConnected       = true;
    defineAsGeometry 	 = false;
    docRoleType         = 0;

   mytable               = null;
   mySelection           = null;
   newDoc                = null;
    
  } //InsertDocumentsCommand


  /**
   * Insert panel built by start and returned by getGUI; it is null before start and after stop.
   */
  private DocumentInsertPanel  mView;

  private boolean newTab;

  private boolean isDocumentationLink;
  private boolean isRefConnected;
    private boolean defineAsGeometry;
    private int     docRoleType;


  /**
   * Settings table delivered with a search event; when non-null it replaces the panel's own
   * document info in setLinkTypes, and the getResult path clears it first.
   */
  private Hashtable  mytable ;
  private CellTree mySelection;
  protected XNode newDoc ;
    
    
  /**
   * Loaded once when the class is initialised and shown after each revision or doc-file attach.
   */
  static final String pastedDocWarning=VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");   

  public Component getGUI()
  {
    return mView;
  }

  public void start()
  {
    checkInsertMethod();

    myView.setInsertMode(true);
    VpmApplicationCATlet master = (VpmApplicationCATlet)getMasterCATlet();
    GenericContainer containerDMU = master.getDMUFilterContainer();

    XNode xNode           = getXNode();
    // A null type counts as not a part; the flag is handed both to DocDirUtil and to the panel.
    boolean isPart        = (xNode.Type!=null &&  // type may be null !!!
                       (xNode.Type.equals("VPMBOPartInstance") || xNode.Type.equals("VPMBOProductInstance")));  //set it true only for part and product instances
    boolean isDPGView     = false;
    DocDirUtil.SetType(isPart);

    int cellType = 0;
    BOLockStatus[] BOStatus = new BOLockStatus[1];
    BOLockStatus  BOStatus1 = null;

    // Only the last entry of the returned array is kept; a single node is queried, so that entry
    // is its status.
    BOStatus = myModel.getLockStatus(new XNode[] {getXNode()});
    for (int i=0; i<BOStatus.length; i++){
      BOStatus1 = BOStatus[i];

    }

    // derive the cell state from the first two lock sub-status flags
    String status = BOStatus1.substatus;
    String status2 = status.substring(0,1);
    String status3 = status.substring(1,2);
    // For example a substatus starting "01" gives cellType 2, one starting "10" gives 1, and any
    // other pair such as "00" or "11" leaves 0; the value goes to the panel constructor.
    if (status2.equals("0") && status3.equals("1"))
       cellType = 2;

    else if (status2.equals("1") && status3.equals("0"))
        cellType = 1;     

    mView = new DocumentInsertPanel(getXNode(),isPart,isDPGView,cellType);
    mView.setNewTab(newTab);
    mView.addPropertyChangeListener(this);
    // Keeps the panel's own preferred width but fixes its preferred height at 550 pixels.
    mView.setPreferredSize(new Dimension(mView.getPreferredSize().width,550));


    // Both branches show the panel on the right; when _showPanel is set the view first leaves
    // tree-only mode.
    if (!_showPanel)
      myView.setRightComponent(mView);
    else 
    {
      myView.showOnlyTree (false);
      myView.setRightComponent(mView);
    } 


    // The DMU filter container read before the panel was added is reapplied when one exists.
    if (containerDMU != null) {
      master.applyDMUFilterContainer(containerDMU);
    }

  }//start



  // Reads the link settings chosen in the panel (or in the search table) into the fields
  private void setLinkTypes ()
  {

    String tempString = null;
    Boolean tempBoolean = null;

    // With no panel, or no document info from it, every field keeps its previous value.
    if (mView == null)
      return;

    Hashtable selectedInfo = mView.getMiscDocInfo();

    if (selectedInfo == null)
      return;

    // A table from a search event takes precedence over the panel's info, but only once the panel
    // has returned non-null info.
    if (mytable != null)
      selectedInfo = mytable;

    tempString = (String) selectedInfo.get(DocumentData.LINK_TYPE);

    if ((tempString != null) && (tempString.equals(DocumentData.DOCUMENTATION)))
      isDocumentationLink = true;
    else
      isDocumentationLink = false;

    System.out.println("isDocumentationLink is " + isDocumentationLink);


      // Documents under the product root are always connected to the reference
      if ("ENOVIA_VPMProductRootClass".equals(getXNode().Type))
        isRefConnected = true;
      else
      {
          // For any node other than the product root, an INSTANCE parent type links the document
          // to the instance, and any other or missing value links it to the reference.
          tempString = (String) selectedInfo.get(DocumentData.PARENT_TYPE);
          if ((tempString != null) && (tempString.equals(DocumentData.INSTANCE)))
              isRefConnected = false;
          else
              isRefConnected = true;
      }  
   

    System.out.println("isRefConnected is " + isRefConnected);

    tempString = (String) selectedInfo.get(DocumentData.DOCUMENT_ROLE);
 
    // PRIMARY maps to role 1, SECONDARY to 2, anything else or absent to 0; role 2 is what
    // isVersionUpdatable treats as a drawing.
    if ((tempString != null) && (tempString.equals(DocumentData.PRIMARY)))
        docRoleType = 1;
    else if ((tempString != null) && (tempString.equals(DocumentData.SECONDARY)))
        docRoleType = 2;
    else
        docRoleType = 0;

   System.out.println("docRoleType is " + docRoleType);

    tempBoolean = (Boolean) selectedInfo.get(DocumentData.DEFINE_AS_GEOMETRY);

    // Unlike the other fields, defineAsGeometry is left unchanged when the key is absent, so it
    // may carry over from an earlier call.
    if (tempBoolean != null)
        defineAsGeometry = tempBoolean.booleanValue();


   System.out.println("defineAsGeometry is " + defineAsGeometry);


    return;
  }//setLinkTypes


  public void stop()
  {
    // Clears and drops the panel so a later start builds a fresh one; leaving insert mode is
    // guarded separately because myView may be null.
    if (mView !=null) {
      mView.cleanView();
      mView = null;
    }
    if (myView !=null) myView.setInsertMode(false);
  }//stop

  public void cleanup()
  {
    VPMClipboard.clipboard.removePropertyChangeListener(this);
    super.cleanup();
  }//cleanup

  public void suspend()
  {  
    
  }//suspend

  public void suspendOnRequest()
  {
    // The UNSELECTED event is fired before stop tears down the panel.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    stop();
  }

  public void resume()
  {

  }//resume




  public void  propertyChange(PropertyChangeEvent e)
  { 
    
    
    // Created-document result: mytable is cleared so setLinkTypes uses the panel's own settings
    // for this single document.
    if ( e.getPropertyName().equals("getResult") ) {
      boolean status = false;
      XNode document = null;
      document = mView.getCreatedXNode();
      VpmUtilities.dumpXNode(document);
      mytable = null;
      setLinkTypes();

      // A reference-connected link is refused when isVersionUpdatable returns false; the panel
      // then closes without attaching anything.
      if (isRefConnected && !isVersionUpdatable())  
      {
          String message = VpmLanguage.VPMPartEditorRB.getString("unupdatable");
          new WarningMessage(message,CommonSupport.getMainFrame());
          closeInsertView();
          fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      }
      else
      {
          if (defineAsGeometry)
          {
              // If the model already reports a geometry link on this node, the flag is dropped and
              // the document is attached without it.
              boolean bHasLink = myModel.isExposedAsGeometry(getXNode());
              if (bHasLink)
              {

                  String message = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
                  new WarningMessage(message,CommonSupport.getMainFrame());

                  defineAsGeometry = false;

              }
          }
          if (document != null)
              status = myModel.attachDocument(document,getXNode(),isDocumentationLink,isRefConnected,docRoleType,defineAsGeometry);

          if (status)
          {

              // Only revision and doc-file documents update the node's view sequence and trigger
              // the pasted-document warning.
              if ((document.Type.equals("ENOVIA_VPMDocumentRevision"))||(document.Type.equals("ENOVIA_VPMDocFile")))
              {
                  if (document != null)
                  {


                      XNode[] drawings = new XNode[1];

                      drawings[0] = document;

                      myModel.updateViewSeq(getXNode(),drawings);
                      new WarningMessage(pastedDocWarning,CommonSupport.getMainFrame());
                      // start a capture of the new document when the property asks for it
                      VpmApplicationCATlet appTlet = (VpmApplicationCATlet) this.getMasterCATlet();
                      if (null != appTlet) {
                          // An automatic capture of the new document starts only when no other
                          // action is running and the application property enables it.
                          if ((appTlet.getCurrentAction() == null) && (appTlet.getPropertiesAutoDocCreateCapture())) {
                              appTlet.setCurrentDocument(document);
                              (new PartVerCaptureObject(appTlet, true)).start();
                          }
                      }

                  }
              }  
          }

          // When the panel reports it is done it closes; otherwise it stays open for another
          // document, and OK/Add is disabled if the DocDirRepository settings have no Prefix
          // entry.
          if (mView.getInsertPanelDone())
          {
              closeInsertView();
              fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
          }
          else
          {
              SettingRepository repository = SettingRepository.getRepository("DocDirRepository");
              if (!repository.isPresent("Prefix"))
              {	
                  mView.setOkAddEnabled(false);
              }
          }  

      } //else  
    }  
    
    
    else if ( e.getPropertyName().equals("searchOperationOk") )
    {   

      System.out.println("Inserting Existing Docs");
      
      int len = 0;
      
      XNode selectedDocuments[] = null;

      // The event's new value carries the chosen documents and its old value the link settings
      // table, which setLinkTypes then prefers.
      selectedDocuments = (XNode[])e.getNewValue();
      mytable = (Hashtable)e.getOldValue();
      len = selectedDocuments.length;
 
      System.out.println("Numner of selected Docs = " + len);

      Hashtable singleDocs = new Hashtable();
     

      for (int i = 0; i < len; i++) 
      {
          // Keyed by Name, so documents sharing a name collapse to the last one in the array, and
          // Hashtable enumeration does not keep the selection order.
          singleDocs.put(selectedDocuments[i].Name,selectedDocuments[i]); 
      }

      Enumeration doclist = singleDocs.elements();
      
      XNode document;
      
      while (doclist.hasMoreElements())
      {
        document = (XNode)doclist.nextElement();
        // Link types are re-read for each document, so a geometry flag cleared for one document is
        // read from the table again and rechecked against the model for the next.
        setLinkTypes();

        if (defineAsGeometry)
        {
	  boolean bHasLink = myModel.isExposedAsGeometry(getXNode());
	  if (bHasLink)
	  {
	    String message = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
            new WarningMessage(message,CommonSupport.getMainFrame());
                  
	    defineAsGeometry = false;
	  }
        }

        boolean status = myModel.attachDocument(document,getXNode(),isDocumentationLink,isRefConnected,docRoleType,defineAsGeometry);
        
        if(status)
        {

          if ((document.Type.equals("ENOVIA_VPMDocumentRevision"))||(document.Type.equals("ENOVIA_VPMDocFile")))
          { 

            if (document != null)
            {

              XNode[] drawings = new XNode[1];
              
              drawings[0] = document;

              myModel.updateViewSeq(getXNode(),drawings);
              new WarningMessage(pastedDocWarning,CommonSupport.getMainFrame());
            }
          }
        }
      }

      // The panel closes after the loop whatever each attach returned.
      closeInsertView();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
    }
          

    else if ( e.getPropertyName().equals("searchOperationAdd") )
    {   

      System.out.println("Inserting Existing Docs");
      
      int len = 0;
      
      XNode selectedDocuments[] = null;

      // Same attach loop as searchOperationOk, but the panel stays open and no UNSELECTED event is
      // fired, so more documents can be added afterwards.
      selectedDocuments = (XNode[])e.getNewValue();
      mytable = (Hashtable)e.getOldValue();
      len = selectedDocuments.length;
 
      System.out.println("Numner of selected Docs = " + len);

      Hashtable singleDocs = new Hashtable();
     

      for (int i = 0; i < len; i++) 
      {
          singleDocs.put(selectedDocuments[i].Name,selectedDocuments[i]); 
      }

      Enumeration doclist = singleDocs.elements();
      
      XNode document;
      
      while (doclist.hasMoreElements())
      {
        document = (XNode)doclist.nextElement();
        setLinkTypes();

        // Only one geometry link is allowed per node, as in the OK path.
        if (defineAsGeometry)
        {
          boolean bHasLink = myModel.isExposedAsGeometry(getXNode());
          if (bHasLink)
          {
            String message = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
            new WarningMessage(message,CommonSupport.getMainFrame());

            defineAsGeometry = false;
          }
        }

        boolean status = myModel.attachDocument(document,getXNode(),isDocumentationLink,isRefConnected,docRoleType,defineAsGeometry);
        
        if(status)
        {

          if ((document.Type.equals("ENOVIA_VPMDocumentRevision"))||(document.Type.equals("ENOVIA_VPMDocFile")))
          { 

            if (document != null)
            {

              XNode[] drawings = new XNode[1];
              
              drawings[0] = document;

              myModel.updateViewSeq(getXNode(),drawings);
              new WarningMessage(pastedDocWarning,CommonSupport.getMainFrame());
            }
          }
        }
      }
    }
            
      
    else if ( e.getPropertyName().equals("cancelOperation") ) {      
      // Cancel closes the panel without attaching anything.
      closeInsertView();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
    }
  }//propertyChange   
    
    
  /**
   * Returns false only for a part or product instance whose rebuilt node gets a negative result
   * from ItemInstanceModel.isUpdatable; every other node type counts as updatable.
   */
  public boolean isVersionUpdatable ()
  {
      if (("VPMBOPartInstance".equals(getXNode().Type)) || ("VPMBOProductInstance".equals(getXNode().Type)))
      {
                      
          Node fathernode = null;
          Node[] nodes = new Node[2];
          
          for (int idx =0; idx<nodes.length; idx++)
          {
              // Needs a node path of at least two entries; the first two are cloned, and the
              // second supplies the name and type of a new XNode built on those two entries.
              nodes[idx] = (Node) getXNode().Nodes[idx].clone();

          }  

        
          fathernode = nodes[1];

          XNode fatherNode = new XNode(fathernode.Name,fathernode.Type,nodes);
          
          boolean isDrawing = false;
          // A secondary-role document, docRoleType 2, is checked as a drawing.
          if (docRoleType == 2)
              isDrawing = true;

          if (ItemInstanceModel.isUpdatable(fatherNode,isDrawing) < 0 )
              return false;
          else
              return true;
      }    
      else
          return true;
  }//isVersionUpdatable


}//End of class
