/*
 * Keeps the find-in-results command disabled until the VPMQueryModel reports a non-empty
 * XNodeResults vector. The header registers itself on the model when attached to its master and
 * unregisters in cleanup. Property changes other than XNodeResults go to the CmdHeader handling.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class SearchStringInCmdHeader  extends  CmdHeader   {
    public SearchStringInCmdHeader() {
        // Begins disabled, so the command cannot be used until a results event enables it.
        setEnabled(false);
    }
    
    /**
     * Construct me.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VPMQueryModel)this.getMasterCATlet().getModel()).addPropertyChangeListener(this);
    }

    /**
     * Destruct me.
     */
    public void cleanup() {
        super.cleanup();
        ((VPMQueryModel)this.getMasterCATlet().getModel()).removePropertyChangeListener(this);
    }
    
    /** Enables the command when the query returns results.
     * 
     *  @param e - the event
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("XNodeResults")) {
            Vector xnode = (Vector) e.getNewValue();
            // A vector of three nodes enables the command, while null or an empty vector disables
            // it again, for example after a query with no hits.
            if (xnode != null && xnode.size() > 0) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        }else{
        	super.propertyChange(e);
        }
    }
}
