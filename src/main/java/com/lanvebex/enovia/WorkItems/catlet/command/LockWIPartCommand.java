/*
 * Applies lock or unlock transitions to every node selected in the work-item tree. For each node
 * it resolves the XNode, asks the model which transitions are allowed and picks them. A single
 * transition is applied directly: document revisions and files go through the model's document
 * lock or unlock, and other objects through WIapplyLockTransition. With several transitions only
 * the part-reference unlock or the part lock/unlock are applied. Each success updates the stored
 * lock status and is counted, and the count decides the final status-bar message.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementPartUtil;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * the Lock/Unlock command for the selected tree nodes.
 *
 */
public class LockWIPartCommand extends WICommand 
{

	private Trace LockWIPartCommandTrace = Trace.getInstance("ActionTrace");

	/**
	 * Overwritten for each processed node, so after doCommand it holds the XNode of the last node
	 * reached; it always equals the local xnode inside the loop.
	 */
	protected XNode realobjxnode = null; //to keep the XNode on which we are working


	public void doCommand()
	{

		WICATlet catlet = null;
		int lockedObjectsCount = 0;
		//Retrieve the catlet reference
		LockWIPartCommandTrace.println("ZUR ++++++++ LockWIPartCommandTrace doCommand() ++++++++", 1);
		LockWIPartCommandTrace.println("[WICommand:Firing the WI command event]");
		catlet = (WICATlet)getMasterCATlet();

		// Locking/Unlocking launched status message
		catlet.displayStatusBarMessage("    Locking/Unlocking  launched    ");

		WITreeNode[] wiNodes = null;

		// retrieve nodes to process: they are those selected in the tree
		WITreeSubModel subModel = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
		// Nodes are handled in the order the sub-model returns them.
		wiNodes = subModel.getSelectedNodes();

		// process each node
		for (int inode = 0; inode < wiNodes.length; inode++)
		{
			WITreeNode wiNode = wiNodes[inode];
			XNode xnode = Utilities.getTreeXNode(wiNode,false);
			realobjxnode = xnode;
			// ----------------------------------------------------------------------
			// retrieve the lock transitions

			String[] lockTransitionsDisplay = ((WIModel)catlet.getModel()).getWILockTransitions(realobjxnode);
			String[] lockTransitions;
			// With no permitted transitions the node is skipped; it is neither counted nor
			// refreshed in the lock view.
			if(lockTransitionsDisplay == null || lockTransitionsDisplay.length == 0)
			{
				LockWIPartCommandTrace.println("No locks transition permitted");
			}
			else
			{
				LockWIPartCommandTrace.println("Lock/Unlock Transitions available");
				lockTransitions = lockTransitionsDisplay;
				// transfert lockTab in a vector
				Vector vectLockAvailable = WItransfertToVector(lockTransitions);


				if (vectLockAvailable != null)
				{
					if (vectLockAvailable.size() > 0)
					{

						String myTransition;
						// Exactly one permitted transition: it is applied without any choice
						// between alternatives.
						if (vectLockAvailable.size() == 1)
						{
							// Documents are locked through the model's document calls rather than
							// through WIapplyLockTransition.
							if ((xnode.Type.equals("ENOVIA_VPMDocumentRevision")) ||
									(xnode.Type.equals("ENOVIA_VPMDocFile")))
							{
								// check if document is checked-in or checked-out
								String isCheckedIn = VpmUtilities.getAttributeValue("V_IsCheckedIn", 
										"ENOVIA_VPMDocumentRevision",
										xnode);
								LockWIPartCommandTrace.println("checkedInStatus is " + isCheckedIn);
								// Only an explicit "FALSE", in any case, blocks the action; null
								// or any other value carries on. The return abandons all remaining
								// selected nodes and leaves the "launched" message in the status
								// bar.
								if ( (isCheckedIn != null) &&  isCheckedIn.equalsIgnoreCase("FALSE") )
								{
									CommonSupport.sendNonAckMessage(0,"Document " + xnode.Name + " is checked-out, cannot unlock.");

									return;
								}
								String lockTransition = (String) vectLockAvailable.elementAt(0);
								XNode[] ConnectedDocs = null;
								// Any transition other than "lock_bobj" is treated as an unlock.
								if(lockTransition.equals("lock_bobj"))
								{
									ConnectedDocs = ((WIModel)catlet.getModel()).WILockDocuments(realobjxnode);
								}
								else
								{
									ConnectedDocs = ((WIModel)catlet.getModel()).WIUnlockDocuments(realobjxnode);
								}

								// A null array or a null first element counts nothing, but the
								// lock view is still refreshed below.
								if (ConnectedDocs == null || ConnectedDocs[0] == null)
								{
									// problem to lock/unlock document reference
								}
								else
								{
									lockedObjectsCount++;
									// Only the first returned document is used to update the lock
									// status.
									BOLockStatusUtility.updateDocumentLockStatus(xnode, ConnectedDocs[0]);
								}
							}
							else
							{
								BOLockStatus locked_status = null;
								myTransition = (String) vectLockAvailable.elementAt(0);
								locked_status = ((WIModel)catlet.getModel()).WIapplyLockTransition(realobjxnode, myTransition);
								if (locked_status != null)
								{
									BOLockStatusUtility.updateLockStatus(xnode, locked_status);
									lockedObjectsCount++;
								}
							}
							// Runs whether or not the transition succeeded, so the view always
							// reflects the current lock state of this node.
							catlet.WIUpdateLockView(wiNode);
						}
						else
						{
							LockWIPartCommandTrace.println("Action Editor : Too many locks transitions available for this object");
							boolean REF_Locked = false;
							// part instance whose reference and instance are locked: only the reference unlock applies
							if(ChangeManagementPartUtil.isPartInst(xnode) && (ChangeManagementPartUtil.getPartReferenceLock(xnode)==1) && (ChangeManagementPartUtil.getPartInstanceLock_HLockMod(xnode)==2) )
							{
								REF_Locked = true;
							}
							if (REF_Locked)
							{
								// Every transition except "unlock_refpart" is ignored here; for
								// ["lock_part", "unlock_refpart"] only the second is applied.
								for (int itab = 0; itab < vectLockAvailable.size(); itab++)
								{
									myTransition = (String) vectLockAvailable.elementAt(itab);
									if(myTransition.equals("unlock_refpart"))
									{
										BOLockStatus locked_status = ((WIModel)catlet.getModel()).WIapplyLockTransition(realobjxnode, myTransition);
										if (locked_status != null)
										{
											BOLockStatusUtility.updateLockStatus(xnode, locked_status);
											lockedObjectsCount++;
										}
										catlet.WIUpdateLockView(wiNode);

									}
								}										
							}

							else
							{
								// If both "lock_part" and "unlock_part" are listed, both are
								// applied in list order and each success is counted; other
								// transitions are ignored.
								for (int itab = 0; itab < vectLockAvailable.size(); itab++)
								{
									myTransition = (String) vectLockAvailable.elementAt(itab);			
									if(myTransition.equals("lock_part") || (myTransition.equals("unlock_part")))			
									{
										BOLockStatus locked_status = ((WIModel)catlet.getModel()).WIapplyLockTransition(realobjxnode, myTransition);
										if (locked_status != null)
										{
											BOLockStatusUtility.updateLockStatus(xnode, locked_status);
											lockedObjectsCount++;
										}
										catlet.WIUpdateLockView(wiNode);


									}

								}	
							}

						}
					}
				}
			}

		}

		// The count grows once per successful transition across all nodes, so a single success
		// shows the completion message; otherwise the bar is blanked.
		if (lockedObjectsCount > 0)
			catlet.displayStatusBarMessage("     Locking/Unlocking Complete     ");
		else
			catlet.displayStatusBarMessage("                                      ");
	}

	public void runCommand() {};

	public void suspend() {};
	public void resume() {};
	public boolean isDeletable() { return false; };

	// -----------------------------------------------------------------------
	// Translate a String table in a Vector
	// -----------------------------------------------------------------------
	private Vector WItransfertToVector(String[] tabIn)
	{
		LockWIPartCommandTrace.println("lockPartEditor::transfertToVector()",5);

		Vector vectOut;
		// The caller has already excluded a null or empty array. The vector is sized to the array
		// and keeps its order.
		int nIn = tabIn.length;
		vectOut = new Vector(nIn);

		for (int i=0; i<nIn; i++) 
		{
			LockWIPartCommandTrace.println("* add " + tabIn[i],5);
			vectOut.addElement(tabIn[i]);
		}

		return (vectOut);  
	} 
}
