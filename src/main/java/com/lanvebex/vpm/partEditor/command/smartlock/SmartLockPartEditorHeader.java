/*
 * Keeps the smart lock command header in step with the part tree. It is shown only when the server
 * enables smart lock, and it is enabled only while no selected node is the part tree root.
 * setMasterCATlet fetches the part editor model and the tree sub-model and registers for tree-node
 * events, and cleanup removes that registration.
 */
package com.lanvebex.vpm.partEditor.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * Smart Lock Header class
 */
public class SmartLockPartEditorHeader extends CmdHeader implements partTreeNodeEventListener{
  protected partEditorModel partModel = null;
  protected partTreeSubModel treeSM  = null;


  /**
   * Creates a new smart lock Header.
   */
  public SmartLockPartEditorHeader() {
    // Visibility is fixed once here. Only the enabled state changes later, in response to tree
    // events.
    if (ENOVServerFlags.isSmartlockEnabled()) {
      this.setVisible(true);
    }
    else {
      this.setVisible(false);
    }
    this.setEnabled(false);
    partModel.partEditorTrace.println("lockPartEditorHeader()");
  }

  public void setMasterCATlet(ICATlet ctlet) {
    super.setMasterCATlet(ctlet);
    partModel = (partEditorModel)getMasterCATlet().getModel();
    partModel.partEditorTrace.println("lockPartEditorHeader::setMasterCATlet()");
    // The sub-model is looked up by class. If it is absent, no tree events arrive and the header
    // stays disabled.
    treeSM = (partTreeSubModel) ((partEditorCATlet)getMasterCATlet()).getSubModel(com.lanvebex.vpm.partEditor.view.partTreeSubModel.class);
    if (treeSM!=null) treeSM.addPartTreeNodeEventListener(this);
    else {
      System.out.println("ERROR - lockPartEditorHeader:  partTreeSubModel is null - lock won't be enabled");
    }

  }

  public void cleanup(){
    // Unregisters first, so no tree event reaches the header after the base class has cleaned up.
    treeSM.removePartTreeNodeEventListener(this);
    super.cleanup();
  }

  public void partTreeNodeActionPerformed(partTreeNodeEvent re){
    partModel.partEditorTrace.println("in lockPartEditorHeader::partTreeNodeActionPerformed" , 5);
    partTreeSubModel treeSubModel =  ((partEditorCATlet)getMasterCATlet()).getTreeSubModel();
    partTreeNode[] selectedNodes= treeSubModel.getSelectedNodes();
    partTreeNode[] nodes=null;
    // Types 10 and 20 run the same check, and any other event type leaves the enabled state
    // unchanged. With an empty selection the loop finds nothing, so the header is enabled.
    switch( re.getType() ) {
      // Node selection changed
      case 10:
        boolean enableState=true;
        for (int i=0;i<selectedNodes.length;i++) {
          if (selectedNodes[i].getNode().Type.equals("PART_TREE_ROOT")) {
            enableState=false;
            break;
          }
        }
        this.setEnabled(enableState);
        break;
      // Notification that a partTreeNode structure structurally changes
      case 20:
		boolean enState = true;
		for (int i = 0; i < selectedNodes.length; i++) {
			if (selectedNodes[i].getNode().Type
					.equals("PART_TREE_ROOT")) {
				enState = false;
				break;
			}
		}
		this.setEnabled(enState);
        break;
    }
  }
}
