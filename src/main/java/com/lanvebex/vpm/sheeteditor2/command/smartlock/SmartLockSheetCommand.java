/*
 * Runs smart lock or unlock on the rows selected in the sheet editor. initialize binds the master
 * CATlet once, builds an ItemInstanceModel on the marker server and closes any open MVA cell
 * editor. start refuses a dirty sheet, splits the selection into lockable and rejected nodes,
 * warns about the rejected ones, and opens a dialog configured by the first lockable node's type.
 * actionPerformed enables OK once lock or unlock is chosen; on OK it applies the transition
 * through the model, shows the resulting message and refreshes the returned rows. The command ends
 * by firing an UNSELECTED CommandEvent on refusal, on cancel or after applying.
 */
package com.lanvebex.vpm.sheeteditor2.command.smartlock;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.sheeteditor.view.editors.MVACellEditor;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import com.lanvebex.vpm.smartlock.view.SmartLockView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

public class SmartLockSheetCommand extends Command implements ActionListener {

	private OKCancelCommandDialog myOKView;
	/**
	 * Holds the lockable nodes picked by start; after OK it is replaced by the nodes the model
	 * returns, or null when it returns none, and refresh updates those.
	 */
	private XNode[] xnodes;
	private VPMSheetEditorCATlet catlet;
	private ItemInstanceModel model ;
	private SmartLockView mySmartLockView;
	/**
	 * Set from whether the model returned a message; refresh writes lock column values only when
	 * this is true.
	 */
	private boolean isLockUnlockSuccessful ;
	private Trace trace = Trace.getInstance("SmartLockTrace");
	/**
	 * Lock results from the third element of the model result; it is replaced only when that
	 * element exists and is non-null.
	 */
	private HashMap vSuccessfulLocks=null;

	public void initialize() {
		// The null guard makes the model creation and MVA editor closing happen only on the first
		// call.
		if(catlet==null){
			catlet=(VPMSheetEditorCATlet)this.getMasterCATlet();		
			StartingModel lSModel = new StartingModel(catlet.getClientID(),
					catlet.getServerHost());
			String lMarkerServer = lSModel.getMarkerServer();

			model = new ItemInstanceModel(catlet.getClientID(), catlet.getServerHost(), lMarkerServer);
			// Close an opened MVA cell editor before locking
			if(ENOVServerFlags.isMVAinSheetEditorActivated() && catlet.getSheetEditor().getCellEditor() instanceof MVACellEditor )
				if (((MVACellEditor)(catlet.getSheetEditor().getCellEditor())).isEditorOpened() ){

					((MVACellEditor) catlet.getSheetEditor().getCellEditor()).setVisible(true);
					((MVACellEditor) catlet.getSheetEditor().getCellEditor()).stopCellEditing();
				}
			
		}

	}

	public void start() {

		// Unsaved sheet changes block the command: the status bar shows the failure text, a
		// warning asks to resolve the changes, and the command ends before the selection is read.
		if(catlet.getSheetModel().isDirty())
		{
			catlet.displayStatusBarMessage(SmartLockUtil.SMART_LOCK_FAIL_MSG);
			new WarningMessage(
					VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges")
					, CommonSupport.getMainFrame());
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));    
			return;
		}

		
        XNode[] tempXNodes = catlet.getSheetEditor().getSelectedXNodes();
        ArrayList <XNode>validNodes = new ArrayList<XNode>();
        ArrayList <XNode>invalidNodes = new ArrayList<XNode>();
  
        // The null test in the loop condition turns a missing selection into two empty lists.
        // Document types are lockable only when checked in, so a null or "false" (any case)
        // check-in value rejects them; other types are rejected when the last node of their path
        // is a tempo item instance.
        for(int i=0; tempXNodes != null && i<tempXNodes.length;i++) {
        	String myType = tempXNodes[i].Type;
        	if(myType.equals("ENOVIA_VPMDocumentRevision") || myType.equals("ENOVIA_VPMDocFile")) {
        		String isCheckInDoc = SmartLockUtil.isCheckInDoc(tempXNodes[i]);
        		if(isCheckInDoc == null || isCheckInDoc.equalsIgnoreCase("false")) {
        			invalidNodes.add(tempXNodes[i]);
        			continue;
        		}
        	} else {
        		if(tempXNodes[i].Nodes[tempXNodes[i].Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")) {
        			invalidNodes.add(tempXNodes[i]);
        			continue;
        		}
        	}
        	validNodes.add(tempXNodes[i]);	
        }
                
        // The rejected nodes are kept only to be listed in the warning shown next.
        xnodes = validNodes.toArray(new XNode[validNodes.size()]);
        XNode[] xnodesArray = invalidNodes.toArray(new XNode[invalidNodes.size()]);
        
        // Now the invalid nodes array need to be passes to SmartLockUtil to show dialog with list of nodes which cannot be locked
        //clearing the earlier notification
        catlet.displayStatusBarMessage("");
        //invoking SmartLockUtil for dialog
        SmartLockUtil.showSmartLockWarningMsg(xnodesArray);
        
        if(xnodes.length > 0) {
        	boolean [] bArray = getSheetLockPanelOptions(xnodes);
        	if (bArray == null) {
        		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        		return;
        	}
        	// The flags are, in order, lock, unlock, custom permission and restricted permission;
        	// for example an ENOVIA_VPMAssemblyRelation first node gives true, false, false, true.
        	showPanel(bArray[0], bArray[1], bArray[2], bArray[3]);
        	
        } else {
        	// With no lockable node, the rejected-node warning is the only feedback before the
        	// command ends.
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));    
        }
       

	}

	public void stop() {

	}

	public void cleanup() {
		// Detaches this listener from both radio options and both dialog buttons, then disposes
		// and unlinks the dialog; nothing is done when start never built a panel.
		if(myOKView != null)
		{   
			mySmartLockView.lockR.removeActionListener(this);
			mySmartLockView.unlockR.removeActionListener(this);
			myOKView.OKButton.removeActionListener(this);
			myOKView.cancelButton.removeActionListener(this);
			myOKView.dispose();
			myOKView.unlinkToComponent((Component) getMasterCATlet());
		}
	}

	public void actionPerformed(ActionEvent e) {

		// Choosing either the lock or the unlock option enables OK; action commands are compared
		// ignoring case.
		if ((e.getActionCommand().equalsIgnoreCase(SmartLockView.LOCK)) || ((e.getActionCommand().equalsIgnoreCase(SmartLockView.UNLOCK))))
			myOKView.OKButton.setEnabled(true); 
		else if (myOKView != null && e.getSource() == myOKView.cancelButton ) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		else if (myOKView != null && e.getSource() == myOKView.OKButton ) {
			// The dialog is only hidden here; it is disposed in cleanup.
			myOKView.setVisible(false);

			if(xnodes.length == 0){
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}
			
			int [] transition =mySmartLockView.getSelectedTransition();

			BObjectKey[]  keys = SmartLockUtil.getBObjectSeq(xnodes);
			// The result array holds the nodes to refresh at index 0, a message or null at index
			// 1, and an optional map of successful locks at index 2.
			Object[] result= model.applySmartLockSheetTransition(xnodes, keys,transition);
			ArrayList nonTempo = (ArrayList) result[0];
			String lockOrUnlockFailureMessage=(String) result[1];
			if(result.length > 2 && result[2] != null){
				vSuccessfulLocks=(HashMap)result[2];
			}

			if(nonTempo != null && nonTempo.size() != 0){
				xnodes = (XNode[]) nonTempo.toArray(new XNode[nonTempo.size()]);
			}else{
				xnodes = null;
			}  

			// Success is judged only by whether a message came back: null is replaced by the
			// generic failure text, while a non-null message is shown as it is.
			if (lockOrUnlockFailureMessage==null) {
				lockOrUnlockFailureMessage=SmartLockUtil.SMART_LOCK_FAIL_MSG;
				isLockUnlockSuccessful=false;
			}
			else
				isLockUnlockSuccessful=true;

			// Refresh runs only when the model returned nodes, so update never receives null.
			if (xnodes!=null)
				refresh();

			catlet.displayStatusBarMessage(lockOrUnlockFailureMessage);

			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	/** 
	 * Shows SmartLock panel
	 */
	private void showPanel(boolean lock,boolean unlock,boolean customPermission,boolean restrictedPermission){

		// showSmartLockPanel returns the dialog at index 0 and the smart lock view at index 1.
		Object[] panelArr = SmartLockUtil.showSmartLockPanel(catlet, lock, unlock, customPermission, restrictedPermission);
		myOKView = (OKCancelCommandDialog)panelArr[0];
		mySmartLockView = (SmartLockView)panelArr[1];

		// Manage action events on view
		mySmartLockView.lockR.addActionListener(this);
		mySmartLockView.unlockR.addActionListener(this);

		// Add created view into the dialog
		myOKView.add("Center", mySmartLockView.getGUI());

		// Position view according to CATlet
		myOKView.linkToComponent(catlet);
		myOKView.centerDialog();

		// stop command if user closes dialog
		myOKView.stopCommandOnClose(this);

		myOKView.OKButton.addActionListener(this);
		// Keep the dialog above an open MVA values dialog
		if (ENOVServerFlags.isMVAinSheetEditorActivated() && ApplicationController.getInstance().getActiveCATlet() instanceof VPMSheetEditorCATlet &&
				((VPMSheetEditorCATlet) ApplicationController.getInstance().getActiveCATlet()).getSheetEditor().isMVAValuesDialogPresent())
		{
			// Always-on-top is requested only where the platform supports it, and modality keeps
			// input on this dialog until it closes.
			myOKView.setAlwaysOnTop(myOKView.isAlwaysOnTopSupported());
			myOKView.setModal(true);  

		}

		myOKView.show();
	}


 
	/**
	 * The options depend only on the type of the first node; a type not listed here gives null,
	 * and start then ends the command without showing the panel.
	 */
	private boolean[] getSheetLockPanelOptions( XNode[] xnodes){
		boolean[] retArr= null;
		// Each known type maps to flags in showPanel order; ENOVIA_VPMPartVersion enables only
		// lock, while document types and product specifications give all four false.
		if (xnodes[0].Type.equals("ENOVIA_VPMDocumentRevision") ||
				xnodes[0].Type.equals("ENOVIA_VPMDocFile"))
			retArr=new boolean[]{false,false,false,false};
		else if (xnodes[0].Type.equals("ENOVIA_VPMPartVersion"))
			retArr=new boolean[]{true,false,false,false};
		else if (xnodes[0].Type.equals("ENOVIA_VPMAssemblyRelation"))
			retArr=new boolean[]{true,false,false,true};
		else if (xnodes[0].Type.equals("VPMBOPartInstance"))
			retArr=new boolean[]{true,false,true,false};
		else if(xnodes[0].Type.equals("ENOVIA_VPMProductSpecification"))
			retArr=new boolean[]{false,false,false,false};
		return retArr;
	}
	/**
	 * Refreshes the sheet after a successful apply transition
	 */
	private void refresh(){

		trace.println("Smart Lock :: refeshing after lock");

		// Both conditions must hold before the client-side lock column is touched.
		if(catlet.getSheetEditor() != null && isLockUnlockSuccessful){
			//Update lock column values on client side only if lock/unlock is successful
			catlet.getSheetModel().setLockOrUnlock(vSuccessfulLocks);
		}

		// update runs for the returned nodes even after a failed transition.
		catlet.update(xnodes);

	}

}
