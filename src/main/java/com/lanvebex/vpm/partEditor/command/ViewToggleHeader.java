/*
 * Enables the ViewToggle command only when the node carried by a tree event is not the root and
 * has visible children. The header starts disabled, subscribes to the catlet's tree sub-model in
 * setMasterCATlet, and unsubscribes in cleanup. Each event of type 40 recomputes the enabled state
 * from the event's node, type 20 marks the header invalid, and other types change nothing.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * The header of the ViewToggle command.<br>
 * This header determines whether the command should be enabled.
 * This happens when a node other than the root is selected
 * and that node has visible children.
 * 
 */
public class ViewToggleHeader extends CmdHeader implements partTreeNodeEventListener
{
    /**
     * Constructs the header
     */
    public ViewToggleHeader()
    {
        setEnabled(false);
        partEditorModel.partEditorTrace.println("ViewToggleHeader::ViewToggleHeader()");
    }

    /**
     * Initializes the header
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        partEditorModel.partEditorTrace.println("ViewToggleHeader::setMasterCATlet()") ;
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener
            ((partTreeNodeEventListener)this);
    }

    /**
     * Cleans up the header
     */
    public void cleanup() {
        partEditorModel.partEditorTrace.println("ViewToggleHeader::cleanup()") ;
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener
            ((partTreeNodeEventListener)this);
    }

    public void
        partTreeNodeActionPerformed(partTreeNodeEvent event)
    {
        partEditorModel.partEditorTrace.println("in ViewToggleHeader::partTreeNodeActionPerformed",5);
        switch(event.getType())
        {
            // Type 20 calls setValid(false) and leaves the enabled flag as it was.
            case 20:
                setValid(false);
                break;
            case 40:
                // Only the node carried by the event is checked, not the whole selection. A null
                // node leaves the enabled state unchanged.
                partTreeNode oCurrentTreeNode = event.getTreeNode();
                if (oCurrentTreeNode != null) {
                  // The root never enables the toggle, and break leaves the switch at once.
                  if (event.getTreeNode().getType().equals("PART_TREE_ROOT")) {
                    setEnabled(false);
                    break;
                  }
                  boolean hasVisibleChildren = false;
                  // A single child whose node Type is "NULL" counts as no visible children. So 0
                  // children or one "NULL" child disables the command, while one other child, or
                  // two or more children of any type, enables it.
                  if (oCurrentTreeNode.getChildCount() > 0) {
                    hasVisibleChildren = true;
                    //if only one child which is a NULL node then no visible children
                    if (oCurrentTreeNode.getChildCount() == 1) {
                      partTreeNode pChildNode = (partTreeNode)oCurrentTreeNode.getChildAt(0);
                      if (pChildNode.getNode().Type.equals("NULL")) {
                        hasVisibleChildren = false;
                      }
                    }
                  }
                  if (hasVisibleChildren) {
                    setEnabled(true);
                  }
                  else {
                    setEnabled(false);
                  }
                }
                break;
        }
    }
}
