package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * The header of the transfer command.<br>
 * This header determines whether the command should be enabled.
 * This happens only when all selected nodes are part versions
 * and at least one of them is not locked by another user.
 * <p>
 * As master catlet, uses the {@link partEditorCATlet <partEditorCATlet>} catlet.
 *
 * 
 */
public class TransferCommandHeader extends CmdHeader implements partTreeNodeEventListener
{

    /**
     * The master catlet is cached here once set; until then event handling does nothing and the
     * command stays disabled.
     */
    private partEditorCATlet partCATlet = null;

    /**
     * Constructs the header
     */
    public TransferCommandHeader()
    {
        setEnabled(false);
        partEditorModel.partEditorTrace.println("TransferCommandHeader::ReplaceHeader()") ;
    }

    /**
     * Initializes the header
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        partCATlet = (partEditorCATlet)getMasterCATlet();

        partEditorModel.partEditorTrace.println("TransferCommandHeader::setMasterCATlet()") ;
            partCATlet.getTreeSubModel().addPartTreeNodeEventListener((partTreeNodeEventListener)this);
    }

    /**
     * Cleans up the header
     */
    public void cleanup()
    {
    	partEditorModel.partEditorTrace.println("TransferCommandHeader::cleanup()") ;
    	super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener
                ((partTreeNodeEventListener)this);
    }

    
    public void partTreeNodeActionPerformed(partTreeNodeEvent event)
    {
    	partEditorModel.partEditorTrace.println("in TransferCommandHeader::partTreeNodeActionPerformed",5);
        boolean enable = false;
        switch(event.getType())
        {
        
            // enable starts false, so any type 40 event with no usable selection disables the
            // command.
            case 40:
            	
            	// The flag names are misleading: allpartversion becomes true when a node is not a
            	// part version, and allnotlocked becomes true when any node is unlocked by others.
            	boolean allpartversion = false;
            	boolean allnotlocked = false;
            if (partCATlet != null) {
                // Enabled only if every selected node is a part version
                // and at least one is not locked by another user.
                partTreeNode selNodes[] = partCATlet.getTreeSubModel().getSelectedNodes();
               if ((selNodes!=null) && (selNodes.length>0)){
                    
                    for (int i=0; i<selNodes.length; i++){
                       // A single non-part-version node stops the loop and disables the command,
                       // whatever the lock state of the rest.
                       if (!selNodes[i].getXNode().Type.equals("ENOVIA_VPMPartVersion")){
                    	   allpartversion = true;
                    	   break;
                       }else if (!allnotlocked && !selNodes[i].isLockedbyother()) //not locked by other user.
                    	   allnotlocked = true ;
                       }
                    // Example: two part versions, one locked by another user and one free, enable
                    // the command; if either is a different type, it is disabled.
                    if (allnotlocked && !allpartversion){
                    	enable = true;
                        }
                    
                }
            }
            setEnabled (enable);
            break;
        // Deselection invalidates the header instead of only disabling it.
        case 20:
            setValid(false);
            break;
        }
    }  
}
