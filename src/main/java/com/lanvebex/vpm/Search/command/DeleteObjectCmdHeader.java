/*
 * Controls whether the delete command is shown and enabled in a search result, tracking the
 * queried object type and the current row selection. setMasterCATlet registers this header as an
 * item listener on the query model and adds a selection listener on the view, then reads the
 * current object type. itemStateChanged refreshes visibility when the type changes, while the
 * inner listener refreshes enablement on each selection change. cleanup removes both listeners
 * that setMasterCATlet added.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeleteObjectCmdHeader extends CmdHeader implements ItemListener  {

	/**
	 * Queried object type, replaced on each type change from the model; the selection listener
	 * reads it to decide enablement.
	 */
	private String curObject = ""; 
    private String[] validTypes = {"ENOVIA_V508GenericComp",
					  "ENOVIA_VPMProductRootClass",
					  "ENOVIA_VPMProductClass",
					  "ENOVIA_VPMPartVersion",
					  "ENOVIA_VPMProductSpecification",
					  "ENOVIA_VPMDocumentRevision",
					  "ENOVIA_VPMTPFolderVersion",
					  "ENOVIA_VPMContext", 
					  "ENOVIA_CFHANDLER",
					  "ENOVIA_BackUp",
					  "ENOVIA_V509VPMClash",
					  "ENOVIA_EFF_MOD"
	};

    /**
     * Shows the command for action types and for any type found at the end of a validTypes entry;
     * since endsWith is used, a trailing part of an entry such as "PartVersion" also matches.
     */
    private boolean toShowCommand (String type) {
		if ( VpmConstants.isActionType(type) )
			return true;
		else {
			for(int i=0;i<validTypes.length;i++){
				if(validTypes[i].endsWith(type)){			
					return true;
				}
			}
		}
		return false;
    }

    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
    protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent arg0){
			
			
			boolean bValid = false;
			int iResultCount = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length;
			// Enabled for exactly one selected row, or for several rows only when curObject is one
			// of the two types named here; any other count, zero included, disables the command.
			if ( iResultCount == 1  || (iResultCount >1 && (  curObject.equals("ENOVIA_V509VPMClash") || curObject.equals("ENOVIA_CFHANDLER") )) ) {
				// With product specification locking on, a product specification additionally
				// needs a single selected node locked by the current user; this test runs only
				// when the master CATlet implements SearchResultInterface.
				if( ENOVServerFlags.isLockOnProductSpecActivated() && curObject.equals("ENOVIA_VPMProductSpecification")
						&& getMasterCATlet() instanceof SearchResultInterface ) {
					bValid = false;
					SearchResultInterface srInterface = (SearchResultInterface)getMasterCATlet();
					Vector seltVector = srInterface.getSelection();
					if( seltVector.size() == 1 ) {			
						boolean isLock = SearchResultCATlet.isUserLockedThisObject((XNode)seltVector.get(0));
						bValid = isLock;
					}
				}
				else {
					bValid = true;
				}
			}
			else {
				bValid = false;
			}
            setEnabled(bValid);
		}
    }

	public void setMasterCATlet(ICATlet arg){
		super.setMasterCATlet(arg);
		((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
		curObject =  ((SearchResultView)getMasterCATlet().getView()).getCurObject();
		
		((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

		// A hidden command is also disabled through the superclass; showing it leaves enablement
		// to the next selection change.
		if ( toShowCommand(curObject ) ) {
			setVisible(true);
		} else {
			setVisible(false);
			super.setEnabled(false);
		}		
	}

	/** 
	 * 
	* This method remove the Header listener
	* 
	*/
   public void cleanup() {
   	((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
   		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
   	super.cleanup();
   }

	/** 
	* 
	* This method updates the command visibility when the queried object type changes
	* 
	*/
	public void itemStateChanged(ItemEvent itemevent) {
		// Only events whose source is the query model are handled; the event item is taken as the
		// new object type.
		if(itemevent.getSource() instanceof VPMQueryModel ) {
			boolean b = isValid();
			curObject = (String)itemevent.getItem();
			if ( toShowCommand(curObject ) ) {
				setVisible(true);
			} else {
				setVisible(false);
				super.setEnabled(false);
			}		
		}
	}

	/**
	 * This set the appropriate value of visible
	 */
	public void setVisible(boolean flag){
		super.setVisible(flag);

		// Visibility is passed on to the UI of each representation in repList, not just to the
		// header itself.
		for(int i=0; i < repList.size(); i++) {
			((CmdRep)repList.elementAt(i)).getUI().setVisible(flag);
		}
	}
}
