/*
 * Runs a lock or unlock on the cells selected in the product tree, handling documents and other
 * items separately. Documents are sorted by check-in status and lock owner into lock and unlock
 * lists and passed straight to the model, sometimes after a modal prompt about saving before
 * unlock. For the other items, start intersects the lock transitions each one offers. A single
 * common transition, or one named by the instance view's property setting, is applied at once;
 * otherwise a transition dialog opens and actionPerformed applies the user's choice. The fields
 * selections, docsToLockVec, docsToUnlockVec and doWeSave carry state between start, the helpers
 * and the button handlers, and the paths that end the command fire an UNSELECTED command event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;

/**
 * The lockGraph command.
 *
 */



public class LockGraphCommand extends DefaultCommand implements ActionListener, WindowListener {

    private ButtonGroup group = null;
    /**
     * Transition list shown in myOKView; it is only set when start needs the user to pick among
     * several transitions.
     */
    private LockGraphView myLockView = null;
    private OKCancelCommandDialog myOKView = null;

    /**
     * Starts as the whole selection, then start replaces it with only the non-document cells,
     * which actionPerformed later passes to applyLockTransition.
     */
    private CellTree[] selections = null;
    
    private DocumentCheckInOutPanel documentPanel = null ;
    private JDialog docCheckInOutDialog = null;
	/**
	 * Rebuilt on every handleDocuments call and filled by addDocumentToLockList with the cells to
	 * lock.
	 */
	private Vector docsToLockVec= null;
	/**
	 * Filled by addDocumentToLockList with documents that already have a lock owner, to be
	 * unlocked.
	 */
	private Vector docsToUnlockVec  = null;
	/**
	 * Modal save-before-unlock prompt; its OK and Cancel buttons are told apart from the
	 * transition dialog's in actionPerformed.
	 */
	private OKCancelCommandDialog cmdDlg = null;
	/**
	 * Answer of the save prompt, "1" after OK and "0" after Cancel; the value from an earlier
	 * answer stays until a button sets it again.
	 */
	private String doWeSave = "0";   
    // trace mechanism
    private Trace myTrace = Trace.getInstance("LockInProductEditorTrace");

    
    /**
     * Default constructor.
     */
    public LockGraphCommand() {
    }


    /**
     * This method gives access to the OKCancelCommandDialog which is managed
     * by this class.
     *
     * @return myOKView
     */
    public OKCancelCommandDialog getDialogWindow() {
        // Stays null until start builds the transition dialog.
        return myOKView;
    }


    /**
     * Start the lock graph command.
     */
    public void start() {

        myTrace.println("Inside LockGraphCommand start()");
        
        boolean lockgraphNeeded = false ;
            
        selections = myModel.getCurrentSelection();
        // An empty selection leaves both vectors empty, so the command falls through to the
        // UNSELECTED event below without doing anything.
        int count = selections.length;
      
        Vector docSelections = new Vector();
        Vector otherSelections = new Vector();
       
        for( int i=0; i<count; i++ ) {
        	// Only these two types count as documents; the Type check is exact and case-sensitive.
        	if(selections[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
                    || selections[i].getXNode().Type.equals("ENOVIA_VPMDocFile")) {
        		docSelections.addElement(selections[i]);
        	} else {
        		otherSelections.addElement(selections[i]);
        	}
        }
         
        // Documents are processed before any transition logic, so they are handled even when no
        // other item is selected.
        handleDocuments(docSelections);
        if(otherSelections == null || otherSelections.size() == 0) {
        	if(ENOVServerFlags.isClientPCSOptActivated()) {
        		refreshDocuments(docSelections);
        	}
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        	return ;
        }
        Vector vTotalStatus = null;

    	// From here on only the non-document cells take part, so the failure count below is
    	// measured against them alone.
    	selections = new CellTree[otherSelections.size()];
    	otherSelections.copyInto(selections);

       	CellTree myCell = null;

        int iSelection = selections.length;
        for( int i=0; i<iSelection; i++ ) {
            myCell = (CellTree)otherSelections.elementAt(i);

            // Intersection of the offered transitions. Example: A offers [lock, unlock] and B
            // offers [unlock], giving [unlock], so it is applied without a dialog. A cell offering
            // none is skipped here but stays in selections.
            String[] possibleTransitions = ItemInstanceModel.getLockTransitions(myCell.getXNode());
            if (possibleTransitions == null || possibleTransitions.length == 0) {
                continue;
            }
          //convert to vector
            if (vTotalStatus == null){
                vTotalStatus = convertToVector(possibleTransitions);
            }
            else {
                vTotalStatus = retainAll(vTotalStatus, convertToVector(possibleTransitions));
            }

        }

        if( vTotalStatus != null && vTotalStatus.size() > 0 ) {

            if( vTotalStatus.size() == 1 ) {

                Vector myReturn = myModel.applyLockTransition(selections,(String)vTotalStatus.elementAt(0),true);
                String message;
                // Failed is shown only when the returned vector is as long as the selection; with
                // 3 cells and 2 entries returned, the message is Successful.
                if (myReturn != null && myReturn.size() == selections.length) {
                    message = "LockUnlock.Msg.Failed";
                }
                else{
                    message = "LockUnlock.Msg.Successful";
                }
                this.refresh();
                ((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString(message));
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;

            }
            
            lockgraphNeeded = true ;
           
            // -1 means the instance view has no preset action, so the properties lookup is
            // skipped.
            int nAction = (((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class)).getPropertiesItemInstance());
	
			if(-1 != nAction) {
	             try {
	                ExtendedProperties fileProperties = new ExtendedProperties("LockStringConversion.properties");
	                // The preset is mapped to a transition name through the key "lockString_" plus
	                // the number; a missing key gives null, which matches nothing, so the dialog
	                // is shown.
	                String actionName = fileProperties.getProperty("lockString_"+nAction);
	                boolean matchFound = false;
	
	                for(int i = 0; i < vTotalStatus.size(); i++) {
	                		if(((String)vTotalStatus.elementAt(i)).equals(actionName)) {
	                        	matchFound = true;                		
	                        }
	                }
	
	     		    if(matchFound){
	             	    lockgraphNeeded = false;                		
            		    // The preset transition is among the common ones, so it is applied
            		    // directly and the dialog is skipped.
            		    Vector myVectorOfFailed = myModel.applyLockTransition(selections,actionName,true);
        			    String message;
        			    if (myVectorOfFailed != null && myVectorOfFailed.size() == selections.length) {
            		       message = "LockUnlock.Msg.Failed";
        			    }
        			    else{
        				    message = "LockUnlock.Msg.Successful";
        			    }
                        this.refresh();
                        ((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString(message));
                        // No return here; lockgraphNeeded is now false, so the dialog block below
                        // is skipped.
                        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                        
          		    }
	             } catch (IOException exx){ exx.printStackTrace();
	             }
	          
            } 
			
			
			if( lockgraphNeeded) {
	            String selectTitle = VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions");
	
	
	            myOKView = new OKCancelCommandDialog( (Component)getMasterCATlet(), selectTitle );
	            if (ENOVServerFlags.isClientPCSOptActivated()){
	                // The two-argument view is paired with the larger dialog size set below.
	                myLockView = new LockGraphView(vTotalStatus, true);
	            }
	            else{
	                myLockView = new LockGraphView(vTotalStatus);
	            }

                myOKView.add("Center", myLockView.getGUI());
                myOKView.linkToComponent((Component)getMasterCATlet());
                myOKView.centerDialog();
                if (ENOVServerFlags.isClientPCSOptActivated()){
                    myOKView.setSize(new java.awt.Dimension(400,215));
                }
                else{
                    myOKView.setSize(new java.awt.Dimension(360,190));
                }

                // Closing the dialog window leads to windowClosing, which cleans up and ends the
                // command.
                myOKView.stopCommandOnClose(this);
                myOKView.OKButton.addActionListener(this);
                // The chosen transition is applied later, in actionPerformed, when OK is pressed.
                myOKView.show();
            }

        } else {
            // Inform user that no lock/unlock transition is possible
            CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
    }
   
    
    /*
     * handleDocuments
     */
    private void handleDocuments(Vector docSelections) {
  			
    	// No documents: nothing is locked, unlocked or refreshed here.
    	if(docSelections == null || docSelections.size() == 0) {
        	return ;
        }
    	// Variable declarations 	
    	docsToLockVec = new Vector() ;
    	docsToUnlockVec = new Vector() ;

    	for( int i=0; i<docSelections.size(); i++ ) {
    			    		  		    		    		  		    	
    		   CellTree docCell = (CellTree)docSelections.elementAt(i);  
    		   String checkedInStatus=  VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision",docCell.getXNode());
    		   myTrace.println("checkedInStatus is "+checkedInStatus);
    		   if(checkedInStatus==null){
    					// With no check-in attribute, the node is fetched again by the UUID of its
    					// last Nodes entry and its type; addDocumentToLockList then reads the
    					// attribute from the new node.
    					XNode refreshedXNode = myModel.getXNode(docCell.getXNode().Nodes[docCell.getXNode().Nodes.length-1].UUID, docCell.getXNode().Type);
    					docCell.setXNode(refreshedXNode);  				
    					addDocumentToLockList(docCell);
    				} else if(checkedInStatus!=null && 
    						checkedInStatus.equals("TRUE")){
    					// Only the exact string "TRUE" passes here; a FALSE value of any case only
    					// produces the checked-out message.
    					addDocumentToLockList(docCell);
    				} else if (checkedInStatus!=null && checkedInStatus.equalsIgnoreCase("FALSE")){
    					CommonSupport.sendNonAckMessage(0, "Document "+docCell.getXNode().Name+" is checked-out, cannot unlock.");
    				}
    	          
    	} 	
    	// end of for loop
    	

    	CellTree[] docCellsToLock = new CellTree[docsToLockVec.size()];
    	docsToLockVec.copyInto(docCellsToLock);
    	// Called even when the array is empty.
    	myModel.lockDocuments(docCellsToLock);

    	CellTree[] docCellsToUnLock = new CellTree[docsToUnlockVec.size()];
    	docsToUnlockVec.copyInto(docCellsToUnLock);
    	
    	
    	//Check preference if documents are to be saved before unlock.
    	String saveBeforeUnLockEnabled=CommonSupport.getParameter("SAVE_BEFORE_UNLOCK");
    	// The XNodes of the unlock candidates feed the EDD_IsModified check.
    	XNode[] selectionXNodes = new XNode[docCellsToUnLock.length];
    	for(int i=0;i<docCellsToUnLock.length;i++){
    		selectionXNodes[i]=docCellsToUnLock[i].getXNode();
    	}   	 

    	
    	if (null!= saveBeforeUnLockEnabled && saveBeforeUnLockEnabled.equalsIgnoreCase("TRUE")) {

    		// A false result from isModifiedObj opens the save prompt; a true result, including
    		// one caused by an exception, goes to the plain unlock below.
    		if (docCellsToUnLock.length > 0  && false==isModifiedObj(selectionXNodes)){ //if true,no need to save
				//creating popup for give preference like save or not
				cmdDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("UnLocktitle"));
				cmdDlg.OKButton.addActionListener(this);
				cmdDlg.cancelButton.addActionListener(this);
				String sTcLabel1 = VpmLanguage.VPMProductEditorRB.getString("UnLocklbl1");
				String sTcLabel2 = VpmLanguage.VPMProductEditorRB.getString("UnLocklbl2");
				String sTcLabel3 = VpmLanguage.VPMProductEditorRB.getString("UnLocklbl3");
				// The three labels fill the first cells of the 3-row, 2-column grid.
				CATJPanel contentPanel = new CATJPanel(new GridLayout(3, 2));
				CATJLabel tcLabel1 = new CATJLabel(sTcLabel1);
				CATJLabel tcLabel2 = new CATJLabel(sTcLabel2);	
				CATJLabel tcLabel3 = new CATJLabel(sTcLabel3);
				contentPanel.add(tcLabel1);
				contentPanel.add(tcLabel2);
				contentPanel.add(tcLabel3);				
				cmdDlg.getContentPane().add(contentPanel, "Center");
				
				cmdDlg.linkToComponent((Component) getMasterCATlet());
				cmdDlg.centerDialog();
				// Modal, so show blocks until actionPerformed hides the dialog after OK or Cancel;
				// only then is doWeSave read.
				cmdDlg.setModal(true);
				cmdDlg.pack();
				cmdDlg.show();
				// After Cancel ("0") nothing in the unlock list is unlocked on this path.
				if(doWeSave.equals("1"))
				{
					myModel.unlockDocuments(docCellsToUnLock, doWeSave);
				}
    		}
    		else {
    			myModel.unlockDocuments(docCellsToUnLock);
    		}

		} else {
			myTrace.println("TRC 06");
			myModel.unlockDocuments(docCellsToUnLock);
		}
    	// Under the client PCS option, start refreshes only documents and only when no other item
    	// was selected.
    	if(!ENOVServerFlags.isClientPCSOptActivated()){
        	this.refresh();
        }
    }
    
    private void addDocumentToLockList(CellTree docCell) {
    		 		
    
   		 // The attribute is read again because handleDocuments may have swapped in a refreshed
   		 // XNode.
   		 String checkedInStatus=  VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision",docCell.getXNode());
   		 myTrace.println("checkedInStatus is "+checkedInStatus);
   		if(checkedInStatus!=null && 
   		   checkedInStatus.equals("TRUE")) { 	
   	   		 String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
   	   		 String lockUser=  VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision",docCell.getXNode());
   	   		myTrace.println("currentUser is "+currentUser);
		   	myTrace.println("lockOwner is "+lockUser);
   	   		
   	   		// Any non-empty owner sends the document to the unlock list; the owner is compared
   	   		// with the upper-cased current user. An empty owner means the document is unlocked and
   	   		// goes to the lock list.
   	   		if(lockUser!=null && lockUser.equals(currentUser)){
   	   			//to be unlocked
   	   			docsToUnlockVec.addElement(docCell);
   	   		} else if(lockUser!=null && lockUser.equals("")){
   	   			docsToLockVec.addElement(docCell);	 
   	   		} else if(lockUser!=null){
   	   			//to be unlocked
   	   			docsToUnlockVec.addElement(docCell);
   	   		} else {
   	   		 	// A checked-in document without a lockUser attribute cannot be classified and is
   	   		 	// only reported.
   	   		 	CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
   	   		 }
   			} else if (checkedInStatus!=null && checkedInStatus.equalsIgnoreCase("FALSE")){
				CommonSupport.sendNonAckMessage(0, "Document "+docCell.getXNode().Name+" is checked-out, cannot unlock.");
			}
    }
    

    /**
     * Returns the elements of v2 that are also contained in v1.
     */
    private Vector retainAll(Vector v1, Vector v2){
        // Result follows the order of v2. Example: v1 [lock, unlock] and v2 [unlock, freeze] give
        // [unlock]; an empty v1 gives an empty vector.
        int size = v2.size();
        Vector temp = new Vector(0);

        for (int i=0; i<size; i++){
            if (v1.contains(v2.elementAt(i))){
                temp.addElement(v2.elementAt(i));
            }
        }
        return temp;
    }


    /**
     * Action listener.
     */
    public void actionPerformed(ActionEvent e) {
    	
    	// The save prompt's buttons only record the answer and hide the prompt, returning before
    	// the event below so the command is not ended.
    	if(cmdDlg != null  && e.getSource() == cmdDlg.OKButton )
   		{
   			doWeSave = "1" ;
   			cmdDlg.setVisible(false);
   			return;
   		}
    	
    	if(cmdDlg != null  && e.getSource() == cmdDlg.cancelButton )
   		{
   			doWeSave = "0" ;
   			cmdDlg.setVisible(false);
   			return;
   		}
    	
        // OK with no transition chosen does not hide or apply anything, but still reaches the
        // UNSELECTED event below.
        boolean okcalled =  (myOKView != null  && e.getSource() == myOKView.OKButton && myLockView.getSelectedTransition() != null);

        if (okcalled) {
            myOKView.setVisible(false);

            String sTransition = myLockView.getSelectedTransition();

            Vector myVectorOfFailed = myModel.applyLockTransition(selections,sTransition,true);
            String message;
            if (myVectorOfFailed != null && myVectorOfFailed.size() == selections.length) {
                message = "LockUnlock.Msg.Failed";
            }
            else{
                message = "LockUnlock.Msg.Successful";
            }

            // Case-sensitive prefix test; an unlock transition also redraws the tree view before
            // the lock status is refreshed.
            boolean unlockCalled = sTransition.startsWith("unlock");

            myTrace.println("Command Name"+sTransition);
            if (unlockCalled){
                myView.updateTreeView();
            }
            if (ENOVServerFlags.isClientPCSOptActivated()){             
                // Under the client PCS option, the full refresh runs only when the view's refresh
                // option was chosen.
                if ( myLockView.isRefreshViewRequested()){
                   this.refresh();
                }
            }
            else{
                this.refresh();
            }
            ((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString(message));
        }
        // Any button event from the transition dialog ends the command.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    /**
     * Copies the given transitions into a vector.
     */
    private Vector convertToVector(String[] possibleTransitions){

        // A null array gives an empty vector, which retainAll turns into an empty intersection.
        if (possibleTransitions == null){
            return new Vector();
        }
        int size = possibleTransitions.length;
        Vector temp = new Vector(size);
        for (int i=0; i<size; i++){
            temp.addElement(possibleTransitions[i]);
        }
        return temp;
    }

    /**
     * Stop the command.
     */
    public void stop() {
       // Only the transition dialog is detached here.
       cleanup();
    }
    
    
    /**
     * Clean-up on destruction.
     */
    public void cleanup() {
        // myOKView is null when start finished without showing the dialog, so nothing is detached.
        if (myOKView != null) {
            myOKView.OKButton.removeActionListener(this);
            myOKView.unlinkToComponent((Component)getMasterCATlet());
        }
    }


    /**
     * Suspend
     */
    public void suspend() {}


    /**
     * Resume
     */
    public void resume() {}

   
    /**
     * Implementation of java.awt.event.WindowListener.
     * We listen for the end user hitting the 'Windows kill' button
     * on the OKCancelCommandDialog and stop() the command.
     */
    public void windowClosing(java.awt.event.WindowEvent e) {
        // Closing the window with the system button ends the command the same way Cancel does.
        this.cleanup();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    /**
     * Implementation of java.awt.event.WindowListener.
     */
     public void windowClosed(java.awt.event.WindowEvent e) {}
       /**
     * Implementation of java.awt.event.WindowListener.
     */
    public void windowActivated(java.awt.event.WindowEvent e) {}
    
    
    /**
     * Implementation of java.awt.event.WindowListener.
     */
    public void windowDeactivated(java.awt.event.WindowEvent e) {}
    
    
    /**
     * Implementation of java.awt.event.WindowListener.
     */
    public void windowDeiconified(java.awt.event.WindowEvent e) {}
    
    
    /**
     * Implementation of java.awt.event.WindowListener.
     *
     */
    public void windowIconified(java.awt.event.WindowEvent e) {}


    /**
     * Implementation of java.awt.event.WindowListener.
     */
    public void windowOpened(java.awt.event.WindowEvent e) {}

    
    /**
     * Refresh the lock status of the nodes of the structure tree.
     */
    public void refresh() {
        XNode myXNode = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProduct().getXNode();
        XNode xnArray[] = new XNode[1]; xnArray[0] = myXNode;
        // The whole structure tree is read, not just the selection, so every shown node gets a
        // fresh lock status.
        Vector vtemp = myView.getStructureTree(false);
        if (vtemp == null) {
            myTrace.println("ERROR refreshing entire tree.");
            return;
        }
        int cnt = vtemp.size();
        int finalCnt = 0;
        // Two passes size the array exactly. Example: 5 tree entries with 3 CellTreeNodes give an
        // array of 3, filled in tree order.
        for(int i=0; i<cnt; i++) {
            if (vtemp.elementAt(i) instanceof CellTreeNode){ 
                finalCnt++ ;
            }
        }
        CellTree[] trees = new CellTree[finalCnt];
        int finalCnt2 = 0;
        for(int i=0; i<cnt; i++) {
            if (vtemp.elementAt(i) instanceof CellTreeNode){ 
                trees[finalCnt2] = (CellTree)vtemp.elementAt(i);
                finalCnt2++ ;
            }
        }
        // All collected nodes are refreshed in one model call.
        myModel.getLockStatus(trees,true);   
    }
    
    // checks whether the given objects are modified
    
	private boolean isModifiedObj(XNode[] selectionXNode){
		// Defaults to true, so if the command cannot be created or run, the documents are treated
		// as modified.
		boolean result=true;
		try {     
			// The server command EDD_IsModified receives all unlock candidates as one sequence and
			// returns a single boolean for them.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_IsModified");                                            
			command.setXNodeSeqParameter("iXNodeSeq", selectionXNode);        
			result=command.execute();
			myTrace.println("TRC 02 : isModifiedObj"+result);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }catch( Throwable e){
	    	e.printStackTrace();
	    }
	    return result;
	}
	
	private void refreshDocuments(Vector docSelections) {
		
		Vector vRefreshedNodes = new Vector();
		Vector vTreeNodes = myView.getStructureTree(false);
		// Each selected document is compared with each tree node by UUID bytes. Another node
		// showing the same document gets the selected node's lock status; a node matching several
		// selections is added once per match.
		for(int i=0;i<vTreeNodes.size();i++){
			CellTree ce= (CellTree)vTreeNodes.get(i);
			if(ce instanceof CellTreeNode && ((CellTreeNode)ce).isDoc()){
				for(int j=0;j<docSelections.size() ;j++){
					CellTreeNode ct = (CellTreeNode)docSelections.get(j);
					if(!ct.equals(ce) && VpmUtilities.areByteArraysEqual(ct.getXNode().getUUID(), ce.getXNode().getUUID())) {
						ce.setLockStatus(ct.getLockStatus());
						vRefreshedNodes.add(ce);
					}
				}
			}
		}
		CellTree[]instances = new CellTree[vRefreshedNodes.size()];
		vRefreshedNodes.toArray(instances);
		// One event carries all updated nodes so the views redraw them together; with no matches
		// it carries an empty array.
		myModel.fireInstanceEvent(new InstanceEvent(this,instances,101));
		
	}

}
