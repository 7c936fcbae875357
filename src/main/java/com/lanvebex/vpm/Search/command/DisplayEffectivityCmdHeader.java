/*
 * Controls visibility and enablement of the display effectivity command in a search result. It is
 * shown only for the one type in validTypes and enabled only when exactly one row is selected.
 * Listener registration, type tracking and cleanup follow the same pattern as
 * DeleteObjectCmdHeader.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DisplayEffectivityCmdHeader extends CmdHeader implements ItemListener  {

	private String curObject = ""; 
    private String[] validTypes = {"VPMBOPartInstance"};
	
    /**
     * endsWith lets a trailing part of the single entry match as well, e.g. "PartInstance".
     */
    private boolean toShowCommand (String type) {
	    for(int i=0;i<validTypes.length;i++){
		    if(validTypes[i].endsWith(type)){		
			    return true;
		    }
	    }
	    return false;
    }

    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
    protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent arg0){
			boolean bValid = false;
			int iResultCount = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length;
			// Zero or several selected rows disable the command; visibility is left to
			// setMasterCATlet and itemStateChanged.
			if ( iResultCount == 1 ) {
				bValid = true;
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

		// A hidden command is also disabled through the superclass; showing it again does not
		// re-enable it, the next selection change does.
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
		// Only events from the query model count; their item becomes the object type that decides
		// visibility.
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

		// Each representation's UI follows the header's visibility.
		for(int i=0; i < repList.size(); i++) {
			((CmdRep)repList.elementAt(i)).getUI().setVisible(flag);
		}
	}
}
