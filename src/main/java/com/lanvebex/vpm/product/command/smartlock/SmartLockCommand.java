package com.lanvebex.vpm.product.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.command.DefaultCommand;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.smartlock.util.SmartLockSelection;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import com.lanvebex.vpm.smartlock.view.SmartLockView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Command that applies a smart lock or unlock transition to the current tree selection, listening
 * to the guided panel's radio buttons and both dialogs' OK and Cancel buttons.
 */
public class SmartLockCommand extends DefaultCommand implements
		SmartLockSelection, ActionListener {

	private SmartLockView mySmartLockView = null;

	private OKCancelCommandDialog myOKView = null;

	private OKCancelCommandDialog viewSaveBeforeUnlock = null;

	private CellTree[] selections = null;

	private Trace myTrace = Trace.getInstance("SmartLockTrace");

	// Vector to store the documents that need to be unlocked
	private Vector docsToUnlockVec;

	// if DocFiles present in the journal, they need not to refresh
	// other instances. So, we need to check how many instances present in the journal
	private int instanceExlDocCount = 0;

    // selection after removing EnoviaDocFile's / MCAD comps
    private ArrayList mainSelections ;

    public SmartLockCommand() {
        super();
    }

    public void stop() {
        cleanup();
    }

    /**
     * Listeners are removed only for dialogs that were created; mySmartLockView is dereferenced
     * whenever myOKView is set, since both come from the same showSmartLockPanel call.
     */
    public void cleanup() {
		super.cleanup();
		if(myOKView != null)
		{
			mySmartLockView.lockR.removeActionListener(this);
			mySmartLockView.unlockR.removeActionListener(this);
			myOKView.OKButton.removeActionListener(this);
			myOKView.cancelButton.removeActionListener(this);
			myOKView.dispose();
			myOKView.unlinkToComponent((Component)this.getMasterCATlet());
		}
		if(viewSaveBeforeUnlock != null)
		{
			viewSaveBeforeUnlock.OKButton.removeActionListener(this);
			viewSaveBeforeUnlock.cancelButton.removeActionListener(this);
			viewSaveBeforeUnlock.dispose();
			viewSaveBeforeUnlock.unlinkToComponent((Component)this.getMasterCATlet());
		}
	}

	/**
	 * Splits the selection into mainSelections, which get processed, and tempDocFileList, which is
	 * only reported; an empty selection still opens the panel, with OK disabled.
	 */
	public void start() {

		selections = myModel.getCurrentSelection();

        mainSelections = new ArrayList();
        ArrayList tempDocFileList = new ArrayList();

		// It will hold the documents that needs to be unlocked
		// for which format change needs to be checked
		docsToUnlockVec = new Vector();
		int instanceCount = 0 ;

		for (int i = 0; i < selections.length; i++) {
		    // We need to ignore EnoviaMCADCompRef too
		    if(selections[i].getType() == 7771 || selections[i].getXNode() == null ||
		    		selections[i].getXNode().Type.equals("ENOVIA_V508GenericComp"))
		        continue;
		    // we need to ignore EnoviaDocFile here
		    if(selections[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
						selections[i].getXNode().Type.equals("ENOVIA_VPMDocFile"))  {
			    // A null status is treated like "false", so a document whose check-in status is
			    // unknown is filtered out and reported.
			    String checkedInStatus = SmartLockUtil.isCheckInDoc(selections[i].getXNode());
			    if(checkedInStatus == null || checkedInStatus.equalsIgnoreCase("false"))
			        // we need to keep the user updated regarding what documents are
			        // Filtered out by smart lock
			        tempDocFileList.add(selections[i].getXNode());
				else {
					if(checkedInStatus != null && checkedInStatus.equalsIgnoreCase("TRUE")) {
						String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
						String lockOwner = VpmUtilities.getAttributeValue(
																"lockUser",
																"ENOVIA_VPMDocumentRevision",
																selections[i].getXNode());

						myTrace.println("CurrentUser is " + currentUser + "\t LockOwner is "  + lockOwner);
						// The second clause adds nothing, so every checked-in document with any
						// lock owner is queued here; currentUser only reaches the trace.
						if(lockOwner != null || (lockOwner != null && lockOwner.equals(currentUser))) {
							docsToUnlockVec.add(selections[i].getXNode());
						}
					}
					// Checked-in documents are processed whether or not they were queued for the
					// save-before-unlock check.
					mainSelections.add(selections[i]);
				}
			} else {
			    // Ignoring EnoviaDocFile the second time, we need to ignore unlocked instances TOO
		        if(selections[i].getXNode().Nodes[selections[i].getXNode().Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
		            tempDocFileList.add(selections[i].getXNode());
				else if(selections[i].getXNode().Type.equals("ENOVIA_V514TechPackVersion") ||
						selections[i].getXNode().Type.equals("ENOVIA_VPMTOCVersion")) {
						// Tech pack and TOC versions are processed but not counted as instances,
						// so a selection of only these behaves like one of only documents.
						mainSelections.add(selections[i]);
				} else {
					mainSelections.add(selections[i]);
					instanceCount++;
				}
			}
		}
		// getting the list of XNodes corresponding to EnoviaDocFiles
		XNode[] tempNodes = (XNode[])tempDocFileList.toArray(
	                    new XNode[tempDocFileList.size()]);
	    // Kept for processSmartLock, where a zero count means document journals must be refreshed
	    // by hand.
	    instanceExlDocCount = instanceCount;
		// clean the status bar message
		((VpmApplicationCATlet)this.getMasterCATlet()).displayStatusBarMessage("");

	    SmartLockUtil.showSmartLockWarningMsg(tempNodes);
		// OK starts disabled when no instance is selected; actionPerformed enables it once a lock
		// or unlock radio is chosen.
		if(instanceCount > 0) {
			showSmartLockPanel(this.getMasterCATlet(), true, true, true, false);
		} else {
			showSmartLockPanel(this.getMasterCATlet(), true, true, true, true);
		}
	}

	private void showSmartLockPanel(ICATlet masterCATlet, boolean showLockRadio,  boolean showUnLockRadio, boolean showRefresh, boolean disableOk)
	{
		// show the guided panel
		Object arr[] = SmartLockUtil.showSmartLockPanel(masterCATlet,
		                                                showLockRadio,
		                                                showUnLockRadio,
		                                                showRefresh,
		                                                disableOk);
		// The helper's array holds the dialog at index 0 and the view at index 1; the casts depend
		// on that order.
		myOKView = (OKCancelCommandDialog)arr[0];
		mySmartLockView = (SmartLockView)arr[1];
		mySmartLockView.lockR.addActionListener(this);
		mySmartLockView.unlockR.addActionListener(this);
		myOKView.OKButton.addActionListener(this);
		myOKView.cancelButton.addActionListener(this);
		// Closing the dialog stops the command, which runs cleanup and detaches these listeners.
		myOKView.stopCommandOnClose(this);
		myOKView.show();
	}

	private void showSaveBeforeUnlockPanel() {
		viewSaveBeforeUnlock = SmartLockUtil.showSaveBeforeUnlockPanel(this.getMasterCATlet());
		viewSaveBeforeUnlock.OKButton.addActionListener(this);
		viewSaveBeforeUnlock.cancelButton.addActionListener(this);
		viewSaveBeforeUnlock.stopCommandOnClose(this);
		viewSaveBeforeUnlock.show();
	}

	/**
	 * Radio clicks come first and only enable OK; either Cancel ends the command with event type
	 * 1, the same type processSmartLock fires when it finishes.
	 */
	public void actionPerformed(ActionEvent event) {

        if(event.getActionCommand().equalsIgnoreCase(mySmartLockView.LOCK)
        		|| event.getActionCommand().equalsIgnoreCase(mySmartLockView.UNLOCK))
        	myOKView.OKButton.setEnabled(true);
        else if(((myOKView != null) && (event.getSource() == myOKView.cancelButton))
        		|| ((viewSaveBeforeUnlock != null) && (event.getSource() == viewSaveBeforeUnlock.cancelButton)))
        {
        	// Ends the command without applying any transition.
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else if((viewSaveBeforeUnlock != null) && (event.getSource() == viewSaveBeforeUnlock.OKButton))
        {
        	// The second dialog only appears after the first OK, so confirming it goes on with the
        	// same transition.
        	viewSaveBeforeUnlock.setVisible(false);
        	processSmartLock();
        }
        else if((myOKView != null) && (event.getSource() == myOKView.OKButton))
        {
        	myOKView.setVisible(false);
        	// Only the exact value "TRUE", in any case, turns on the save prompt; null or any
        	// other value applies the transition at once.
        	String bSaveBeforeUnlock = CommonSupport.getParameter("SAVE_BEFORE_UNLOCK");
        	// Check whether the "Save before unlock" option is set
			if(bSaveBeforeUnlock != null && bSaveBeforeUnlock.equalsIgnoreCase("TRUE"))
			{
                XNode[] xnodes = new XNode[docsToUnlockVec.size()];
                docsToUnlockVec.copyInto(xnodes);
				// If the command fails, isModifiedObj returns true, so the prompt is skipped
				// rather than shown.
				if(docsToUnlockVec.size() > 0 && !isModifiedObj(xnodes))
				{
					// show the panel to ask whether he wants to save
					// or not while unlocking
					showSaveBeforeUnlockPanel();
				}
				else
					processSmartLock();
			}
			else
				processSmartLock();
        }
	}

	/**
	 *
	 * @ucinfo function
	 * @name refresh
	 * @ucinfo type public
	 * @ucinfo description refresh the entire tree and create the CellTree[] list
	 *                     after refresh and gets the latest lockstatus for the
	 *                     same.
	 *
	 */
	public void refresh() {

		// Returns a Vector of CellTreeNode and CollapseNode objects
		Vector vCellTree = myView.getStructureTree(false);
		// A null tree leaves the lock statuses as they are; only a trace line reports it.
		if(vCellTree == null){
			myTrace.println("ERROR refreshing entire tree.");
			return;
		}

		/*
		 ***********************************************************************
		 * Building the CellTree[] array consisting only of CellTreeNodes and
		 * excluding CollapseNodes.
		 ***********************************************************************
		 */

		// Get the number of CellTreeNodes to be put in the array.
		int nElements = vCellTree.size();
		// Two passes give an array sized exactly to the CellTreeNodes, with the CollapseNodes left
		// out and tree order kept.
		int nNbrCellTreeNodes = 0;
		for(int i = 0; i < nElements; i++){
			Object oCellTree = vCellTree.elementAt(i);
			if(oCellTree instanceof CellTreeNode){
				// This CellTree element is a CellTreeNode
				nNbrCellTreeNodes++;
			}
		}

		// Initialize the size of the array to only contain CellTreeNodes
		CellTree[] arrCellTreeNodes = new CellTree[nNbrCellTreeNodes];

		// Fill the array with only CellTreeNodes
		int nArrIndex = 0;
		for(int i = 0; i < nElements; i++){
			Object oCellTree = vCellTree.elementAt(i);
			if(oCellTree instanceof CellTreeNode){
				// 		This CellTree element is a CellTreeNode
				arrCellTreeNodes[nArrIndex++] = (CellTree)vCellTree.elementAt(i);
			}
		}

		// Update the lock status of the objects
		myModel.getLockStatus(arrCellTreeNodes, true);
    }

    /**
	 * Runs the EDD_IsModified command on the given nodes.
	 * @param iXnodes
	 * @return the command result, true if the command fails
	 */
	private boolean isModifiedObj(XNode[] iXnodes)  {
		// Starts at true so a failed create or execute reads as "modified" and the save prompt is
		// skipped.
		boolean status = true;
		try {
			ENOVIAppCommand eddIsModifiedCommand = ENOVAppCommandFactory.createCommand("EDD_IsModified");
			eddIsModifiedCommand.setXNodeSeqParameter("iXNodeSeq",iXnodes);
			status = eddIsModifiedCommand.execute();
			myTrace.println("P55++ : isModifiedObj" + status);
		}
		catch (Exception e) {
			e.printStackTrace();
        }
        finally {
           // The return in finally is reached on every path, so any exception is swallowed after
           // its stack trace is printed.
           return status;
        }
   }

    /**
     * Goes through the children of the non-document nodes that have children,
     * skips CollapseNodes and collects the checked-in documents.
     * @param treeCellTreeNodes
     * @return an ArrayList containing all checked-in attached Documents
     */
    private ArrayList includeAttachedDocs(ArrayList treeCellTreeNodes) {
        // Only direct children of non-document nodes are scanned, not deeper descendants;
        // documents without a TRUE status are left out.
        ArrayList attachedDocs = new ArrayList();
        for (Iterator itr = treeCellTreeNodes.iterator(); itr.hasNext();) {
            CellTreeNode current = (CellTreeNode)itr.next();

			// For each non-leaf node
            if (!current.isDoc() && current.getNbChild() > 0) {


				// CollapseNodes among the children are only traced; every other child is cast to
				// CellTreeNode.
				Enumeration enumDocs = current.getListOfChild().elements().elements();

				while(enumDocs.hasMoreElements())
				{
					CellTree ct = (CellTree)enumDocs.nextElement();
					if(ct instanceof CollapseNode)
					{
						myTrace.println("Smart Lock :: Attached Doc : "+ ct.toString());
						continue;
					}
                    CellTreeNode ctn = (CellTreeNode)ct;
                    // Add the attached doc to the list if they are checked-in
                    if(ctn.isDoc())
                    {
                    	String checkInStatus = SmartLockUtil.isCheckInDoc(ctn.getXNode());
                        // if documents are checked-in add the node to the list
                        if (checkInStatus != null && checkInStatus.equalsIgnoreCase("TRUE")) {

                            myTrace.println("Smart Lock :: Attached Doc : "+ ctn.toString() + " added to the list");
                            attachedDocs.add(ctn);
                        }
                    }
				}

			}
		}
		return attachedDocs;
	}

	/**
	 * Returns early on an empty selection, still ending the command with event type 1 so it is
	 * cleaned up.
	 */
	private void processSmartLock() {
		myTrace.println("Smart Lock : processSmartLock START");
		// if there are no instances to lock, end the command and return
		if(mainSelections.size() == 0) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}

        String msg = null;

		CellTree[] mainSelectedNodes;
    	CellTree[] attachedDocs = null;
		int optionSelected[] = mySmartLockView.getSelectedTransition();
		// Attached documents join the transition only when the chosen option has a document role
		// for part instances or references.
		boolean isInstTransition = SmartLockUtil.isDocroleActiveForPartInst(optionSelected);
		boolean isRefTransition = SmartLockUtil.isDocroleActiveForPartRef(optionSelected);
		ArrayList mainSelectedXnodes = null;

		BObjectKey[] attachedDocsBObjKeys = null;

        mainSelectedNodes = (CellTree[])mainSelections.toArray(
                    new CellTree[mainSelections.size()]);
        // Getting the XNode from the selections
        XNode[] selections = new XNode[mainSelectedNodes.length];
        for(int i =0;i < mainSelectedNodes.length; i++)
            selections[i] = mainSelectedNodes[i].getXNode();
        int successCount = 0,failureCount = 0;

        // If the option is only part instance, then changing the policy
        // of documents along with the instances
		if(isInstTransition || isRefTransition) // If the option is in folding...
        {
            mainSelectedXnodes = new ArrayList();
            ArrayList l_attachedDocs = includeAttachedDocs(mainSelections);

            // Converting the List into Array to use for processing
            attachedDocs = (CellTree[])l_attachedDocs.toArray(new CellTree[l_attachedDocs.size()]);
            // building the Xnode to pass to command object
            XNode[] attacheddocs = new XNode[attachedDocs.length];
            for(int i =0;i < attachedDocs.length; i++)
                attacheddocs[i] = attachedDocs[i].getXNode();
            attachedDocsBObjKeys = SmartLockUtil.getBObjectSeq(attacheddocs);
        }

        BObjectKey[] bobjkeys = SmartLockUtil.getBObjectSeq(selections);
        // The result's first entry is the new selection list and its second a status message,
        // which may be null.
        Object[] mdfSelParam = myModel.applySmartLockTransition(
                        mainSelectedNodes, attachedDocs, bobjkeys,
                        attachedDocsBObjKeys, optionSelected);

		// First entry will be the current selection
		ArrayList curSelection = (ArrayList)mdfSelParam[0];
		// An empty result list becomes null so the document refresh below is skipped.
		mainSelections = (curSelection != null && curSelection.size() != 0) ? curSelection : null;

		// Second entry in the message, generally error message from SL
		String status = (String) mdfSelParam[1];
		// A null status is shown as the generic failure message in the status bar.
		msg = (status != null) ? status : SmartLockUtil.SMART_LOCK_FAIL_MSG;

		// Index 0 holding 2 means unlock; only then is the tree view rebuilt.
		if(optionSelected[0] == 2)
		{
			myTrace.println("Unlock option selected, So updating the view");

			// Update the view. this command is only called when unlock option is selected.
			// Call tree update only when unlock option is selected
			myView.updateTreeView();
		}

		// Following function call will be done, if there is at least one selection
		// that is not "INSTANCE", and smartlock has done the changes
		if((instanceExlDocCount == 0) && (mainSelections != null))
			refreshDocuments(mainSelections);

		// Update the lock status of the container instances.
		// regardless of docroles, if refresh before lock option is checked, do this...
		if(mySmartLockView.isRefreshViewRequested())
		{
			myTrace.println("Refreshing the view");
			refresh();
		}

		((VpmApplicationCATlet)this.getMasterCATlet()).displayStatusBarMessage(msg);
		myTrace.println("Smart Lock : processSmartLock END");
		// Ends the command with event type 1 once the message has been shown.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * @ucinfo method
	 * @name refreshDocuments
	 * @ucinfo type private
	 * @ucinfo description
	 *             After the instance transitions are done, documents must be refreshed
	 * @ucinfo parameter name="currentSelection" ucinfo_type="in" ucinfo_description="After manipulating CurrentSelection"
	 */
	private void refreshDocuments(ArrayList currentSelection)
	{
		// Copies each result node's lock status onto every other tree node with the same UUID, so
		// duplicate occurrences of a document stay consistent.
		ArrayList documents = new ArrayList();
		// Find all documents in the view to update refreshed documents accordingly
		Vector cellTreeNodes = myView.getStructureTree(false);
		for (int i=0; i<cellTreeNodes.size(); i++)
		{
			CellTree currentNode = (CellTree)cellTreeNodes.get(i);

			// to ensure that CellTreeNodes only are dealt with
			if (currentNode instanceof CellTreeNode)
			{
				CellTreeNode crtNode = (CellTreeNode)currentNode;
				// Avoid file for update, only Documents needs to be updated
				if (crtNode.isDoc())
				{
					for (int j=0; j<currentSelection.size(); j++)
					{
						CellTreeNode currentDocNode = (CellTreeNode)currentSelection.get(j);
						// equals leaves out the node itself, so only the other copies of that
						// object are changed and listed.
						if(!currentDocNode.equals(currentNode)
									&& (VpmUtilities.areByteArraysEqual(currentDocNode.getXNode().getUUID(),
	                                currentNode.getXNode().getUUID()))){
							currentNode.setLockStatus(currentDocNode.getLockStatus());
							documents.add(currentNode);
						}
					}
				}
			}
		}
		// This mechanism is used to update the view for documents too
		CellTree[] documentNodes = new CellTree[documents.size()];
		for (int k=0; k<documentNodes.length; k++)
			documentNodes[k] = (CellTree)documents.get(k);

		// Event type 101 tells listeners to redraw the given document nodes; an empty array is
		// still sent.
		myModel.fireInstanceEvent(new InstanceEvent(this, documentNodes, 101));
	}

}
