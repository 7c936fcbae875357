/*
 * Applies a smart lock or unlock transition to the work-item tree nodes the user has selected.
 * doCommand filters the selection down to attachments and affected objects, drops master types,
 * warns about documents that are not checked in, and keeps the rest in two parallel arrays,
 * xNodeSeq and treenodeSeq. If anything is left it opens the smart lock dialog and registers
 * itself as listener on it. actionPerformed enables OK once lock or unlock is chosen, and on OK
 * sends the transition to the model, then updates each node's lock view and the status bar.
 * Cancel, OK and an empty selection each end by firing an UNSELECTED command event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.command.WICommand;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import com.lanvebex.vpm.smartlock.view.SmartLockView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class SmartLockActionCommand extends WICommand implements ActionListener
{
	
	/**
	 * Filled by doCommand in the same order as treenodeSeq, so index i in both arrays refers to
	 * the same selected node; actionPerformed relies on that pairing.
	 */
	private XNode[] 			xNodeSeq;
	private SmartLockView 			mySmartLockView = null;
	/**
	 * Dialog and panel are set together in showSmartLockPanel; cleanup tests only myOKView because
	 * both are null or both are set.
	 */
	private OKCancelCommandDialog   myOKView = null;
	private WITreeNode[] 		treenodeSeq;
	private Trace trace = Trace.getInstance("SmartLockActionTrace");

	public SmartLockActionCommand() {}
	
	/**
	 * Undoes the four listener registrations made in showSmartLockPanel and disposes of the
	 * dialog; it does nothing if the panel was never shown.
	 */
	public void cleanup() {
		if (myOKView != null) {	

			mySmartLockView.lockR.removeActionListener(this);
			mySmartLockView.unlockR.removeActionListener(this);			
			myOKView.OKButton.removeActionListener(this);
			myOKView.cancelButton.removeActionListener(this);
			myOKView.dispose();
			myOKView.unlinkToComponent((Component)this.getMasterCATlet());
		}
	}
	
	public void doCommand() {
		trace.println("++++++++ SmartLockActionCommand doCommand() ++++++++");

		((WICATlet)getMasterCATlet()).displayStatusBarMessage(" ");				

		WICATlet wiCATlet =  (WICATlet)getMasterCATlet();

		WITreeSubModel wiTreeModel = (WITreeSubModel )(wiCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
		
// Get Selected WITreeNodes XNode and SmartLock XNode and populate the array		
		WITreeNode[] selectedWITreeNodes = wiTreeModel.getSelectedNodes();
		
		ArrayList smartLockXNodeArray 	= new ArrayList();		
		ArrayList unCheckInDocXNodeSeq 	= new ArrayList();
		ArrayList WITreenodeSequence 	= new ArrayList();
		WITreeNode aWITreeNode = null;		
		XNode xNodeforSmartLock = null;	
		String isCheckInDoc = null;	
				
		// Nodes whose type is not attachment, affected object or an affected subtype are only
		// traced and skipped.
		for(int iNode =0; iNode < selectedWITreeNodes.length; iNode++)	
		{
		
//			Smart Lock on WorkItems Objects
			if ( selectedWITreeNodes[iNode].getType().equals("ENOVIA_AFLAttachement") 
									|| selectedWITreeNodes[iNode].getType().equals("ENOVIA_AFLAffected_Object") ||
									Utilities.isaKindofAffSubType(selectedWITreeNodes[iNode].getType())) 
			{
	
					xNodeforSmartLock = Utilities.getTreeXNode(selectedWITreeNodes[iNode],false);
					
					if (xNodeforSmartLock.Type.equals("ENOVIA_VPMTPDocumentMaster")
											|| (xNodeforSmartLock.Type.equals("ENOVIA_VPMPartMaster") ))
					{
//						masters are left out of smart locking
					}
					else if ((xNodeforSmartLock.Type.equals("ENOVIA_VPMDocumentRevision"))
											|| (xNodeforSmartLock.Type.equals("ENOVIA_VPMDocFile"))
											)
					{
//						documents that are not checked in only get a warning
						isCheckInDoc = SmartLockUtil.isCheckInDoc(xNodeforSmartLock);
						// A null check-in flag counts as not checked in, so such a document only
						// gets the warning and is never put in the lock sequence.
						if ( isCheckInDoc == null || isCheckInDoc.equalsIgnoreCase("false") )
						{
							unCheckInDocXNodeSeq.add( xNodeforSmartLock );								
						}	
						else
						{
							smartLockXNodeArray.add( xNodeforSmartLock  );		
							WITreenodeSequence.add(selectedWITreeNodes[iNode]);
						}																			
					}
					else					
					{
						smartLockXNodeArray.add( xNodeforSmartLock );		
						WITreenodeSequence.add(selectedWITreeNodes[iNode]);
					}		
			}
			else {
				trace.println("Smart Lock :: Will not applicable to -> " + selectedWITreeNodes[iNode]);
			}
															
		}		

// create XNode[] XNode Sequence
		xNodeSeq = (XNode[])smartLockXNodeArray.toArray(new XNode[smartLockXNodeArray.size()]	);

// create wiTreeNode[] WITreeNodes Sequence
		treenodeSeq = (WITreeNode[])WITreenodeSequence.toArray(new WITreeNode[smartLockXNodeArray.size()]	);		
		
		// Warns about the skipped documents before the panel opens, whatever is left to lock.
		SmartLockUtil.showSmartLockWarningMsg((XNode[])unCheckInDocXNodeSeq.toArray(
		                                                            new XNode[unCheckInDocXNodeSeq.size()]));

		// With nothing lockable left, the command ends at once instead of opening the panel.
		if(treenodeSeq.length > 0)
			showSmartLockPanel(wiCATlet,false,false,false,false);
		else
			this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	private void showSmartLockPanel(ICATlet catlet,
	                                            boolean preSelectEnowiseCheckbox,
									            boolean preSelectOnlineRepCheckbox,	
									            boolean disableOnlineRepCheckbox, 
									            boolean wiAreSelected) 
    {
		// obj[0] must be the OK/Cancel dialog and obj[1] the smart lock panel, as the casts below
		// expect; doCommand passes all four flags as false.
		Object[] obj = SmartLockUtil.showSmartLockPanel(catlet,
			          preSelectEnowiseCheckbox, preSelectOnlineRepCheckbox,	
			          disableOnlineRepCheckbox,	wiAreSelected);

		this.myOKView = (OKCancelCommandDialog)obj[0];
		this.mySmartLockView = (SmartLockView)obj[1];

// Register this command on Smart Lock View
		mySmartLockView.lockR.addActionListener(this);
		// Each registration here is removed again in cleanup.
		mySmartLockView.unlockR.addActionListener(this);
		myOKView.OKButton.addActionListener(this);
		myOKView.cancelButton.addActionListener(this);			
		myOKView.stopCommandOnClose(this);    	
		myOKView.show();
	}
	
    public void actionPerformed(ActionEvent e) 
    {
		// Picking lock or unlock only enables OK and returns; nothing is applied until OK is
		// pressed.
		if (e.getActionCommand().equalsIgnoreCase(SmartLockView.LOCK) ||
														e.getActionCommand().equalsIgnoreCase(SmartLockView.UNLOCK)) 
		{
			// If the radio buttons are from smart lock OK button is enabled.
			myOKView.OKButton.setEnabled(true);
				return;
		}
		
		if(myOKView!=null && 
		              (e.getSource() == myOKView.cancelButton)) 
		{
// cancel command
			this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			return;
		}
	
		if(myOKView!=null && 
		                     (e.getSource() == myOKView.OKButton)) 
		{
				myOKView.setVisible(false);

				// With an empty sequence the command ends without calling the model.
				if(xNodeSeq.length == 0)
				{
					this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				}	
				
				BObjectKey[] objectKeySeq =  SmartLockUtil.getBObjectSeq(xNodeSeq);	
		
				int [] transitionSeq = mySmartLockView.getSelectedTransition();
		
				Object[] result = ((WIModel)((WICATlet)getMasterCATlet()).getModel()).                    
                                    WIapplySmartLockTransition(xNodeSeq,objectKeySeq,transitionSeq);
		
				// A null result means the call failed as a whole: only the fail message is shown
				// and no node's lock view is updated.
				BOLockStatus[] lockStatusSeq = result==null?null:(BOLockStatus[])result[0];				
				
				if (lockStatusSeq != null) {
					
					// No Server-Side Exception
					for(int i = 0;i < treenodeSeq.length;i++) 
					{
						((WICATlet)getMasterCATlet()).WIUpdateLockView(treenodeSeq[i],xNodeSeq[i],lockStatusSeq[i]);
					}

					// result[1] picks the message: true gives the partial-failure text, false the
					// success text.
					String displayMsg = ((Boolean)result[1]).booleanValue()?SmartLockUtil.SMART_LOCK_PARTIALLY_FAIL_MSG:SmartLockUtil.SMART_LOCK_SUCCESS_MSG;
					
					((WICATlet)getMasterCATlet()).displayStatusBarMessage(displayMsg);					
	
				} else	{
					((WICATlet)getMasterCATlet()).displayStatusBarMessage(SmartLockUtil.SMART_LOCK_FAIL_MSG);						
				}						

			// Reached after both the success and the failure branch, so handling OK always ends
			// the command.
			this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

}
