package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Header that control the 'New WP Reference' command under the document catlet context menu.
 * It allows it to become enabled or disabled depending on the selected document and the lock status of the parent.
 * 
 */
public class NewWPReferenceCommandHeader extends CmdHeader implements DocumentEventListener {
   
  private DocumentModel m_docModel=null;
  private DocCATlet m_docCatlet = null;
  
  private static final String CATProduct        = "CATProduct";
  private static final String V511_ControlledBy = "V511_ControlledBy";
  private static final String V_extension       = "V_extension";
  private static final String ControlledByENOVIA = "Enovia";
  private static final String RefLocked = "1";
  private static final String ENOVIA_WP_NEWREF = "ENOVIA_WP_NEWREF";
  private static final String TRUE = "TRUE";
  
  /**
   * Hides and invalidates the command unless the ENOVIA_WP_NEWREF parameter is TRUE.
   */
  
  public NewWPReferenceCommandHeader() {
	  // A missing parameter or any value other than TRUE, ignoring case, hides and invalidates the
	  // command permanently.
	  String  bNewRef = CommonSupport.getParameter(ENOVIA_WP_NEWREF);
      if(! TRUE.equalsIgnoreCase(bNewRef)) {
    	  setVisible(false);
		  setValid(false);
      }
  }
  /**
   * Sets a link to the DocCATlet and registers as listener of its document model.
   *
   * @see ICATlet
   */
  public void setMasterCATlet(ICATlet mastercatlet) {
    super.setMasterCATlet(mastercatlet);
    if(mastercatlet instanceof DocCATlet) {
      m_docCatlet = (DocCATlet)mastercatlet;
      m_docModel  = m_docCatlet.getDocumentModel();

      // Handle event
      if (m_docModel != null) {
    	  m_docModel.addDocumentEventListener(this);
      }
    }
  }
  



  /**
   * Document event listener.
   */
  public void documentPerformed(DocumentEvent ev) {
    switch (ev.getType()) {
    case DocumentEvent.NODE_SELECTED: // Context menu
      // only a single selected node is evaluated; a multi-selection disables the command
      if (ev.getNodes() != null && ev.getNodes()[0] != null && ev.getNodes().length == 1) {
        setEnabled(isEnabled(ev.getNodes()[0]));
      } else {
        setEnabled(false);
      }
      break;
    case DocumentEvent.NODE_UNSELECTED: // Use the selection end event to detect when no more nodes are selected
      // nothing is selected: the command is disabled
      setEnabled(false);
      
      break;
    // Every other event type disables the command until the next context-menu event re-evaluates
    // it.
    default:
      setEnabled(false);
    }
  }

  public static boolean isEnabled(DocTreeNode selectedNode) {
    boolean isEnabled = false;
    // The parameter is read again on each call, so this static check also holds when called from
    // outside the header.
    String  bNewRef = CommonSupport.getParameter(ENOVIA_WP_NEWREF);
    if(TRUE.equalsIgnoreCase(bNewRef)) {
      if(selectedNode != null){
    	  // A CATProduct is selected
    	  if (isCATProduct(selectedNode)) {
    		  // Parent is locked by user
    		  if (isParentLocked(selectedNode)){
    			   isEnabled = true;
    		  }
    	  }
      }
    }
    return isEnabled;
  }
  
  /**
   * Returns true if the node's document revision has the CATProduct extension.
   */
  public static boolean isCATProduct(DocTreeNode selectedNode) {
    XNode xNode = selectedNode.getXNode();
    if (xNode != null) {
      // The extension is read from the document revision attributes and compared to CATProduct
      // ignoring case.
      String productFormat = com.lanvebex.vpm.base.util.VpmUtilities.getAttributeValue(V_extension,"ENOVIA_VPMDocumentRevision", xNode);
      if(productFormat != null && productFormat.equalsIgnoreCase(CATProduct)){
        return true;
      }
    }
    return false;
  }
 

  /**
   * Cleanup
   */
  public void cleanup() {
    super.cleanup();
    if (m_docModel != null) {
      m_docModel.removeDocumentEventListener(this);
    }
  }

  
  /**
   * isParentLocked
   */
  private static boolean isParentLocked(DocTreeNode selectedNode) {

	  // Uses the model's document parent rather than the direct tree parent, and needs a logon
	  // event to be present.
	  DocTreeNode docTreeNodeParent = DocumentModel.getDocParent(selectedNode);
	  LogonEvent logon = CommonSupport.getLogonEvent();
      if ( docTreeNodeParent != null  && logon != null) {
        // check if the parent is locked
        if (! docTreeNodeParent.getXNode().Type.equals("ENOVIA_VPMProductRootClass") ) {
          if ((docTreeNodeParent.getLockStatus() != null) && docTreeNodeParent.getLockStatus().substatus.substring(0, 1).equals(RefLocked) && docTreeNodeParent.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
            return true;
          }
        }else{
          return true;
        }
      }
      return false;
  }
  /**
   * Not called from the shown code, and it assumes getAttributeValue returns a non-null value.
   */
  private static boolean isParentControlledByENOVIA(DocTreeNode selectedNode) {

	  DocTreeNode docTreeNodeParent = DocumentModel.getDocParent(selectedNode);
	  if (docTreeNodeParent!=null) {
		  return (com.lanvebex.vpm.base.util.VpmUtilities.getAttributeValue(V511_ControlledBy,"ENOVIA_VPMPartMaster", docTreeNodeParent.getXNode()).compareToIgnoreCase(ControlledByENOVIA) == 0);
	  }
	  return false;
  }

 }
