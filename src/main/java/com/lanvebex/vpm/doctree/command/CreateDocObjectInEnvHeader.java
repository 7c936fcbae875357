/*
 * Keeps a document-creation command enabled only while the selected tree node has a type and lock
 * state that allow it. setMasterCATlet registers this header as a listener on the master's
 * document model, keeps the first selected node and the logon event, then runs the check.
 * documentPerformed reruns the check on selection and lock-update events, and cleanup unregisters
 * the header and clears its state.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Header on the icon to create the document object
 */
public class CreateDocObjectInEnvHeader extends CmdHeader implements DocumentEventListener {
  private LogonEvent logon;
  /**
   * First node of the latest selection, or null; this is the only input setValidation reads.
   */
  private DocTreeNode selectedNode;

  public void setMasterCATlet(ICATlet masterCATlet) {
    System.out.println("call CreateDocObjectInEnvHeader");
    super.setMasterCATlet(masterCATlet);
    if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null) {
      ((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    }

        // Only the first selected node is used; with no model or no selection, selectedNode keeps
        // its earlier value.
        DocTreeNode nodes[] = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null
            ? ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
        if (nodes != null) {
            selectedNode = nodes[0];
        }
        logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();

        // Sets the initial enabled state from the node just read.
        setValidation();
  }

  public void cleanup() {
    if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null) {
      ((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    }
    // The listener is removed before the fields are cleared, so an event during cleanup cannot
    // refill selectedNode.
    selectedNode = null;
    logon = null;
  }


  /**
   * determines if the command should be enabled or disabled
   * based on the type and lock status of the currently selected object
   */
   private void setValidation()
   {
        boolean enable = false;

        // With no node or no XNode, enable stays false and the command ends up disabled.
        if (selectedNode != null && selectedNode.getXNode() != null) {
            XNode node = selectedNode.getXNode();
            // These four types enable the command whatever their lock state.
            if (node.Type.equals("ENOVIA_V508GenericComp") ||
                node.Type.equals("ENOVIA_VPMProductRootClass") ||
                node.Type.equals("ENOVIA_VPMTPRelation") ||
                node.Type.equals("ENOVIA_VPMProductClass") ) 
            {
                 enable = true;
             }            
             else 
             {    // instances, and product specs when the lock on them is activated
                // A product specification enters this branch only when the server flag is on;
                // otherwise it falls to the unconditional branch below.
                if (    node.Type.equals("VPMBOPartInstance") ||
                        node.Type.equals("VPMBOProductInstance") ||
                        ( node.Type.equals("ENOVIA_VPMProductSpecification") && ENOVServerFlags.isLockOnProductSpecActivated() ) ) 
                {
                    // Needs a '1' in either of the first two substatus characters and an owner
                    // equal to the current user, ignoring case; for example, substatus "01" with
                    // owner "ABC" and user "abc" enables.
                    if  (selectedNode.getLockStatus() != null && 
                        (
                        selectedNode.getLockStatus().substatus.substring(0, 1).equals("1") ||
                        selectedNode.getLockStatus().substatus.substring(1, 2).equals("1"))
                        &&    
                        selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) )
                    {
                        enable = true;
                    }
                }  
                else    if( node.Type.equals("ENOVIA_VPMProductSpecification") )      {
                        // product spec without activated lock
                        enable = true;
                    }
                else    if( node.Type.equals("ENOVIA_VPMPartVersion") )
                    {
                        // Part versions check only the first substatus character, with the same
                        // owner rule.
                        if  (selectedNode.getLockStatus() != null && 
                             selectedNode.getLockStatus().substatus.substring(0, 1).equals("1")
                             &&    
                             selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) )
                        {
                             enable = true;
                        }
                    }
                    else    if( node.Type.equals("ENOVIA_VPMTPFolderVersion") )
                        {
                            // Folder versions start enabled and are disabled only when locked by
                            // another user.
                            enable = true;
                            if  (selectedNode.getLockStatus() != null && 
                                 selectedNode.getLockStatus().substatus.substring(0, 1).equals("1")
                                 &&
                                 !selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) )
                            {
                                 enable = false;
                            }
                        }
            }
        }

        // setEnabled is called only when the state actually changes.
        if (isEnabled() != enable)
            setEnabled(enable);

    }


  public void documentPerformed(DocumentEvent event) {

    switch (event.getType()) {
      case DocumentEvent.NODE_SELECTED :
        // A null array or a null first entry clears the selection, which then disables the
        // command.
        if (event.getNodes() != null && event.getNodes()[0] != null) {
          selectedNode = event.getNodes()[0];
        }
        else
          selectedNode = null;
        setValidation();
        break;
      case DocumentEvent.NODE_UNSELECTED :
        selectedNode = null;
        // Disables directly, without running the type and lock check.
        setEnabled(false);
        break;
      case DocumentEvent.UPDATE_LOCK_NODE :
        // Rechecks the same node, since its lock status may have changed.
        setValidation();
        break;
      default :
        break;
    }
  }
}
