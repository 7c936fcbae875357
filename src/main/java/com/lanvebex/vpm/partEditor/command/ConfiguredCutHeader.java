package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

/**
 * Command header for the configured cut: it stays disabled until a tree selection event shows that
 * every condition for the cut holds.
 */
public class ConfiguredCutHeader extends CmdHeader implements partTreeNodeEventListener
{

	public ConfiguredCutHeader()
	{
		// Starts disabled, so the command cannot run before the first selection event is seen.
		setEnabled(false);
		partEditorModel.partEditorTrace.println("ConfiguredCutHeader::ConfiguredCutHeader()");
	}

	//It is called Configured Cut, because the command allows the user to cut the configured instances
	//of the structure whose parent is locked.
    
    /**
    * Specifies which CATlet is the owner of this command and registers this header
    * as a listener of the part tree node events of that CATlet.
    * @param pCATlet the CATlet that owns this Command
    */
	public void setMasterCATlet( ICATlet pCATlet)
	{
		// The master CATlet must be set before getMasterCATlet() can be cast and used to register
		// the listener.
		super.setMasterCATlet(pCATlet);
    	partEditorModel.partEditorTrace.println("ConfiguredCutHeader::setMasterCATlet()");
    	partEditorCATlet paCATlet = (partEditorCATlet) getMasterCATlet();
		paCATlet.getTreeSubModel().addPartTreeNodeEventListener(this);
	}

	public void cleanup()
	{
    	partEditorModel.partEditorTrace.println("ConfiguredCutHeader::cleanup()");
		super.cleanup();
		// Removes the listener added in setMasterCATlet, so that the tree submodel keeps no
		// reference to this header once it is cleaned up.
		partEditorCATlet paCATlet = (partEditorCATlet) getMasterCATlet();
		paCATlet.getTreeSubModel().removePartTreeNodeEventListener(this);
	}

	/**
	 * Event type 40 re-evaluates the enabled state from the current selection, type 20 invalidates
	 * the command, and other types are ignored.
	 */
	public void partTreeNodeActionPerformed(partTreeNodeEvent partTreeEv)
	{
		partEditorModel.partEditorTrace.println("in ConfiguredCutHeader::partTreeNodeActionPerformed",5);

		// The flags are declared once for the whole loop and are reset for each node, so no
		// value from an earlier node carries over to later ones.
		boolean parentIsConfKdPart = false;
		boolean parentIsNotInFinalState  = false;
		boolean parentIsLocked = false;
		boolean parentIsLockedByOtherUser = false;
		boolean connectionLockIsSet = false;
		boolean isControlledByEV5 = false;
		switch(partTreeEv.getType())
              {
                case 40:
                    partTreeEv.getTreeNode();
                    // The selection is read from the tree submodel rather than from the event, so
                    // every selected node is checked and not only the one that fired.
                    partTreeNode[] selectedPartTreeNodes = ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getSelectedNodes();
                    partTreeNode selectedNodeInDlg = null;
                    for(int ii=0 ; ii<selectedPartTreeNodes.length; ii++)
                    {
                    	selectedNodeInDlg = selectedPartTreeNodes[ii];
                    	parentIsConfKdPart = parentIsNotInFinalState = parentIsLocked = parentIsLockedByOtherUser = connectionLockIsSet = isControlledByEV5 = false;
                    	if(selectedNodeInDlg!=null)
                    	{
                    		// A node that is not an assembly relation disables the command and
                    		// stops the loop, so a single wrong-typed node in the selection is
                    		// enough to block the cut.
                    		if(!selectedNodeInDlg.getType().equals("ENOVIA_VPMAssemblyRelation"))
		                	{
		                		setEnabled(false);
		                		break;
		                	}
							// With no parent, the parent flags keep their reset values, which
							// are false.
							partTreeNode parentToSelectedPartTreeNode = (partTreeNode)selectedNodeInDlg.getParent();
							
							if(parentToSelectedPartTreeNode!=null)
							{
								if(parentToSelectedPartTreeNode.getCV()!=null)
			        			{
									parentIsConfKdPart = true;//Cut can be done for conf parts only
			        			}
								// The insert command's validity on the parent is used as the check
								// that the parent is not yet in a final state.
								CommandManager cmdMgrIns = new  CommandManager("insert");
				        		parentIsNotInFinalState = cmdMgrIns.isValidCommand(parentToSelectedPartTreeNode.getXNode());
				        		//whether the part to which the instance of the kd product and its children are 
								//attached is locked
								parentIsLocked = parentToSelectedPartTreeNode.isLocked();
								
								//isLockedbyother
								if(parentIsLocked)
								{
									parentIsLockedByOtherUser = parentToSelectedPartTreeNode.isLockedbyother();
								}
								//If the parent lock requirement is set to None, lock on 
								//parent is not required to cut the configured part
								if(parentIsConfKdPart 
									&&
									!parentIsLocked 
									&& 
									partEditorModel.getParentLockRequirement().equals("None"))
								{
									// Treats the parent as locked for this check only, so a
									// configured parent passes without a lock when the parent lock
									// requirement is "None".
									parentIsLocked = true;
								}
								//whether the model parent part is controlled by EV5
								isControlledByEV5 = CmdUtilities.maybeControlledByEV5(parentToSelectedPartTreeNode.getXNode());
							}
			        		//the part which needs to be cut, is it locked?
			        		connectionLockIsSet = selectedNodeInDlg.isLocked();
			        			
			        		partEditorModel.partEditorTrace.println("parent is not in final state?   "+parentIsNotInFinalState);
				        	partEditorModel.partEditorTrace.println("parent is configured?   "+parentIsConfKdPart);
				        	partEditorModel.partEditorTrace.println("parent is locked?   "+parentIsLocked);
				        	partEditorModel.partEditorTrace.println("parent is locked by other? "+parentIsLockedByOtherUser);
				        	partEditorModel.partEditorTrace.println("AR is locked?   "+connectionLockIsSet);
				        	partEditorModel.partEditorTrace.println("isControlledByEV5? "+isControlledByEV5);
    		        		
				        	// A failing node disables the command and stops the loop, so the
				        	// command is enabled only when every non-null node passes.
				        	if (!(parentIsConfKdPart && parentIsLocked && !parentIsLockedByOtherUser && parentIsNotInFinalState && connectionLockIsSet && isControlledByEV5) )
				        	{
				        		setEnabled(false);                    
				        		break;
				        	}
				        	else 
				        	{
								setEnabled(true);//all conditions are satisfied
				        	}
                    	}//if(selectedNodeInDlg!=null)
					}//for(int ii=0 ; ii<selectedPartTreeNodes.length; ii++)
                    
    				break;           
                case 20:
					setValid(false);
         		    break;
             default:
             	break;
		}
	}
}
