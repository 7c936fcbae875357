package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Header that control the 'Revise' command under the PP catlet context menu.
 * It allows it to become enabled or disabled depending on the lock status of the parent.
 * 
 */
public class NewFolderDocVersionInDocCATletHeader extends CmdHeader implements DocumentEventListener {

  /**
   * Only the first selected node is tracked; multi-selection is handled by disabling the command
   * in documentPerformed.
   */
  private DocTreeNode selectedNode;
  private LogonEvent logon;

  /**
   * Sets a link to the DocCATlet by getting a pointer to it from the base class.
   * Calls the setValidation method.
   *
   * @see ICATlet
   */
  public void setMasterCATlet(ICATlet mastercatlet) {
    super.setMasterCATlet(mastercatlet);

    // The listener is added, and the selection read below, only when a model exists.
    if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null) {
      ((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    }

    // Initializes the button
    // Gets the node
    DocTreeNode[] selections = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null
        ? ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
    // A non-null but empty selection array would throw here, since index 0 is read without a
    // length check.
    if (selections != null) {
      selectedNode = selections[0];
    }

    logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();
    setValidation();
  }

  /**
   * Cleanup
   */
  public void cleanup() {

    if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null) {
      ((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    }

    logon = null;

  }

  /**
   * Evaluates the selection and its parent and sets the validation accordingly.
   * The button is enabled only if the selection is a Document Revision or a File and either the parent is a
   * product specification, product class, product root class or generic component, or the parent is locked by
   * the current user; nodes related to an As-Designed PS are never enabled.
   */
  private void setValidation() {
    // default value
    setEnabled(false);

    if (selectedNode != null && selectedNode.getXNode() != null) {

      // Gets the type
      XNode xNode = selectedNode.getXNode();
      // Any other selected type, including one with a null Type, gets no further checks and stays
      // disabled.
      if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile")) {
        // Gets the parent
        DocTreeNode docTreeNodeParent = (DocTreeNode)selectedNode.getParent();
        if (docTreeNodeParent != null) {
          XNode xNodeParent = docTreeNodeParent.getXNode();
          
          //If the element is under a Primary or Secondary we should click on the next parent
          if (xNodeParent.Type.equals("Primary") || 
              xNodeParent.Type.equals("Secondary")||
              xNodeParent.Type.equals("ENOVIA_VPMTPFolderVersion")){
            docTreeNodeParent = (DocTreeNode)docTreeNodeParent.getParent();
            xNodeParent = docTreeNodeParent.getXNode();
          }
          
          // Under these owner types no parent lock is needed, only the As-Designed PS exclusion
          // below.
          if(xNodeParent.Type.equals("ENOVIA_VPMProductSpecification")||
              xNodeParent.Type.equals("ENOVIA_VPMProductClass") ||
              xNodeParent.Type.equals("ENOVIA_VPMProductRootClass")||
              xNodeParent.Type.equals("ENOVIA_V508GenericComp")){
            boolean bEnableCommand = true;
             if(AsDesignedPSUtils.isAsDesPSRelated(selectedNode)){
               bEnableCommand = false;
             }
             setEnabled(bEnableCommand);
          }else{
            
            // check if the parent is locked
            if (docTreeNodeParent.getLockStatus() != null && docTreeNodeParent.getLockStatus().substatus != null && docTreeNodeParent.getLockStatus().substatus.startsWith("1") && docTreeNodeParent.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
              boolean bEnableCommand = true;
               if(AsDesignedPSUtils.isAsDesPSRelated(selectedNode)){
                 bEnableCommand = false;
               }
               setEnabled(bEnableCommand);
            }else{
              setEnabled(false);
            }
          }
          
        } else {
          setEnabled(false);
        }
      }
    }
  }

  /**
   * Document event listener.
   */
  public void documentPerformed(DocumentEvent ev) {
    switch (ev.getType()) {

    case DocumentEvent.NODE_SELECTED: // Context menu
      // A null array or a null first node clears the selection, and setValidation then leaves the
      // command disabled.
      if (ev.getNodes() == null || ev.getNodes()[0] == null) {
        selectedNode = null;
      } else if (ev.getNodes().length > 1) {
        // several nodes selected: the command is disabled
        selectedNode = null;
        setEnabled(false);
        break;
      } else {
        selectedNode = ev.getNodes()[0];
      }

      // Process state change event
      setValidation();
      break;

    case DocumentEvent.NODE_UNSELECTED: // Use the selection end event to detect when no more nodes are selected
      // Updates of the single selected node
      selectedNode = null;
      // nothing is selected: the command is disabled
      setEnabled(false);
      break;

    // Type 7 re-runs validation on the node already held, for example after its lock status
    // changes.
    case DocumentEvent.UPDATE_LOCK_NODE:
      setValidation();
      break;

    default:

    }
  }

}
