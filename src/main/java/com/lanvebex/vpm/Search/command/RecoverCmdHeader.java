/*
 * Decides whether a recover command is shown and usable. It combines the current object type, read
 * from the master's SearchResultView and then updated by item events from the VPMQueryModel, with
 * the row selection in that same view. setMasterCATlet and itemStateChanged test the type with
 * toShowCommand; an unsupported type hides and disables the command. ResultSelectionListener
 * enables the command only while exactly one result is selected. cleanup removes both listeners,
 * and setVisible passes visibility on to every entry of repList.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RecoverCmdHeader extends CmdHeader implements ItemListener {

    /**
     * Holds the object type last tested by toShowCommand; it is set in setMasterCATlet and
     * replaced on each model item event.
     */
    private String curObject = "";
    private String[] validTypes = {"ENOVIA_BackUp" };
    
    protected class ResultSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Exactly one selected result enables the command; zero or two or more disable it.
            if(((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1) {
                setEnabled(true);
            }
            else {
                setEnabled(false);
            }
        }
    }    
    
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

	public RecoverCmdHeader () {

	}
	
	/**
	 * Return true if command must be displayed in Menu.
	 */
	private boolean toShowCommand(String type) {
		boolean toDisplay = false;
		// Empty is rejected before the loop because every string ends with an empty string, so the
		// suffix test below would otherwise accept it.
		if ("".equals(type)) {
			toDisplay = false;
		}
		else if (VpmConstants.isActionType(type)) {
			toDisplay = true;
		}
		else {
			// Matches when the type is a suffix of an entry: "BackUp" and "ENOVIA_BackUp" both
			// show the command, while "BackUpX" does not.
			for (int i=0; i<validTypes.length; i++) {
				if (validTypes[i].endsWith(type)) 
					toDisplay = true;
			}
		}
		return toDisplay;
	}
	
	/**
	 * Construct me.
	 */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);

        ((VPMQueryModel)(this.getMasterCATlet().getModel())).addItemListener(this);
        this.curObject = ((SearchResultView)this.getMasterCATlet().getView()).getCurObject();
        
    	((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener );
    	
    	
    	if ( toShowCommand(this.curObject)) { 
    		setVisible(true);
    	}
    	else {
    		setVisible(false);    		
    		// A hidden command is also disabled; a visible one keeps whatever enabled state the
    		// selection listener last set.
    		super.setEnabled(false);
    	}
    		
    }

    /**
     * Destruct me.
     */
    public void cleanup() {
       ((VPMQueryModel)(this.getMasterCATlet().getModel())).removeItemListener(this);
       ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener );
       super.cleanup();
    }

    /**
     * Tells me when current object change.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() instanceof VPMQueryModel) {
            this.isValid();
            // The event item is cast to String, so the model has to report the new object type as
            // a String.
            this.curObject = (String)(e.getItem());
            
            if ( toShowCommand(this.curObject)) { 
        		setVisible(true);
        	}
        	else {
        		setVisible(false);    		
        		super.setEnabled(false);
        	}
        }
    }

	/**
	 * Ovewrite to deal with all UI elements.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Applies the same visibility to the UI of each CmdRep held in the inherited repList, so
		// every representation of the command follows the header.
		for (int i=0; i<repList.size(); i++) {
			CmdRep rep = (CmdRep)(repList.elementAt(i));
			rep.getUI().setVisible(b);
		}
	}


}
