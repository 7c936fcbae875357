/*
 * Enables or disables the replace command header from selection events in the part tree.
 * setMasterCATlet registers the header on the tree sub-model, and cleanup unregisters it. On event
 * type 40, the header is enabled only when the selected node is an assembly relation that is
 * locked by the current user and whose parent is both valid for an "insert" command and lockable.
 * On event type 20 it is marked invalid; other event types are ignored.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;

public class ReplaceHeader extends CmdHeader implements partTreeNodeEventListener{
public ReplaceHeader()
{
	super();
	// Disabled until the first qualifying tree event arrives, so nothing can be replaced before a
	// selection has been checked.
	setEnabled(false);
	partEditorModel.partEditorTrace.println("ReplaceHeader::ReplaceHeader()");

}
/**
* Adds a partTreeNodeEvent listener
*/
public void setMasterCATlet(ICATlet cat)
{
	super.setMasterCATlet(cat);
	partEditorModel.partEditorTrace.println("ReplaceHeader::setMasterCATlet()");
	((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
}
/**
* Cleans up and removes the listener
*/
public void cleanup()
{
partEditorModel.partEditorTrace.println("ReplaceHeader::cleanup()");
	super.cleanup();
	((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
}

/**
* Enables commands depending on the selection type in the tree.
* @param ev partTreeNodeEvent
*/
public void partTreeNodeActionPerformed(partTreeNodeEvent ev){
partEditorModel.partEditorTrace.println("in ReplaceHeader::partTreeNodeActionPerformed",5);
partTreeNode tempNode = null;
boolean isValid = false;
boolean lockCheckOut = false;
boolean lockCheckIn = false;

switch(ev.getType())
{
        case 40:
        // retrieve selected nodes:
        tempNode = ev.getTreeNode();

        // A null node or any other node type disables the header.
        if ((tempNode != null) && (tempNode.getType().equals("ENOVIA_VPMAssemblyRelation")))
         {
            partTreeNode parentNode= (partTreeNode)tempNode.getParent();

            if ( parentNode != null )
            {
                CommandManager cppcm = new CommandManager("insert");
                isValid = cppcm.isValidCommand(parentNode.getXNode());
   		        // The parent qualifies if the current user holds its lock, or if it is unlocked
   		        // and the parent lock requirement is "None". A parent locked by another user never
   		        // qualifies.
   		        if (parentNode.isLocked()==true&&parentNode.isLockedbyother()==false)
   		           lockCheckOut=true;
                else
                {
                   if (parentNode.isLocked()==false&& partEditorModel.getParentLockRequirement().equals( "None"))
                   {
                    	lockCheckOut=true;
					}
				 }
            }
		    // The relation itself must be locked by the current user; an unlocked relation
		    // disables the header even when its parent qualifies.
		    if (tempNode.isLocked()==true&&tempNode.isLockedbyother()==false)
   		         lockCheckIn=true;
   		    // All three checks must hold. For example, an unlocked parent under requirement "None"
   		    // with a valid insert and a relation locked by the current user enables the header; a
   		    // null parent leaves isValid and lockCheckOut false, so the header is disabled.
   		    if (lockCheckOut && isValid && lockCheckIn)
                setEnabled(true);
            else
   		        setEnabled(false);
            }
        else
            setEnabled(false);
   		break;
        case 20:
        // This event marks the header invalid rather than just disabled, and the enabled state is
        // left unchanged.
        setValid(false);
        break;
         default:
        break;
    }
}
}
