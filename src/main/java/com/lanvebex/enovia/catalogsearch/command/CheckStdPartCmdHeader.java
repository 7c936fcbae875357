/*
 * Command header that decides when the check-part command is offered. It listens to action events
 * from both the search results view and its CATlet, starts invalid and disabled, and updates
 * validity and enablement from each event's action command.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CheckStdPartCmdHeader extends CmdHeader implements ActionListener
{

    private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");

    public void setMasterCATlet(ICATlet mcat)
    {
        super.setMasterCATlet(mcat);
        ((CatalogSearchResultsView) getMasterCATlet().getView())
                        .addActionListener(this);
        ((CatalogSearchResultsCATlet) getMasterCATlet()).addActionListener(this);

        setValid(false);
        setEnabled(false);
    }

    /**
     * Removes the listener from the same two sources setMasterCATlet added it to, so the master
     * CATlet must not have changed in between.
     */
    public void cleanup()
    {
        trace.println("cleanup");
        ((CatalogSearchResultsView) getMasterCATlet().getView())
                        .removeActionListener(this);
        ((CatalogSearchResultsCATlet) getMasterCATlet()).removeActionListener(this);
        super.cleanup();
    }

    /**
     * "Row Selected" makes the command valid and enabled for any catalog type except
     * "EnoviaCatalog"; for example, a row selected in another catalog type gives true. "Query
     * Finished" or "Clear Results" makes it invalid and disabled. Any other action command leaves
     * both flags unchanged.
     */
    public void actionPerformed(ActionEvent ae)
    {
        trace.println("caught " + ae.getActionCommand()
                        + " action in CheckStdPart cmd header");
        super.actionPerformed(ae);
        boolean isValid = false;
        if (ae.getActionCommand().equals("Row Selected"))
        {
            isValid = !(((CatalogSearchResultsCATlet) getMasterCATlet()).getCatalogType()
                            .equals("EnoviaCatalog"));
            trace.println("CreatePart command availability is " + isValid);
            this.setValid(isValid);
            this.setEnabled(isValid);
        }
        else if (ae.getActionCommand().equals("Query Finished")
                        || ae.getActionCommand().equals("Clear Results"))
        {
            boolean isEnabled = false;
            trace.println("CheckPart command availability is " + isEnabled);
            this.setValid(isEnabled);
            this.setEnabled(isEnabled);
        }
	}

}
