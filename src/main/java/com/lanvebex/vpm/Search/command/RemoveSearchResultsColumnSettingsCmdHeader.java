/*
 * Ties the results-column reset command to the improved-search flag and to query results. The
 * command starts disabled and is shown only while the flag is active. As a property listener on
 * the VPMQueryModel, it re-checks each XNodeResults change and enables itself only when the new
 * result vector holds at least one element.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class RemoveSearchResultsColumnSettingsCmdHeader  extends CmdHeader implements PropertyChangeListener {
		
	/**
	 * Construct me.
	 */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        setEnabled(false);        
        if(ENOVServerFlags.isImproveEnoviaSearchActivated()){
    		setVisible(true);
        }else{
        	setVisible(false);
        }
       ((VPMQueryModel)this.getMasterCATlet().getModel()).addPropertyChangeListener(this); 
       
    }    
    
    /**
     * Destruct me.
     */
    public void cleanup() {
       super.cleanup();
    }
    
    /** Enables the command when the query returns results.
     * 
     *  @param e - the event
     */
    public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("XNodeResults")) {
			// A null or empty vector disables the command, while a vector of, say, two nodes
			// enables it. When the flag is off, the event changes neither visibility nor enabled
			// state.
			Vector xnode = (Vector) e.getNewValue();
					if(ENOVServerFlags.isImproveEnoviaSearchActivated()){
					    setVisible(true);	
						if (xnode != null && xnode.size() > 0) {
							setEnabled(true);
						} else {
							setEnabled(false);
						}
					}
		}
    }
}
