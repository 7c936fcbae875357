/*
 * Command that clears the filter in its master CATlet's CatalogSearchFilterView and at once
 * reports itself unselected, ending after that single action.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;

public class ClearFilterCmd extends Command
{
    public void setMasterCATlet(ICATlet mcat)
    {
        super.setMasterCATlet(mcat);
    }

    public void initialize()
    {
    }

    public void start()
    {
        ((CatalogSearchFilterView) ((CatalogSearchFilterCATlet) getMasterCATlet()).getView()).clearFilter();
        // UNSELECTED tells listeners the command is done, since nothing further follows the clear.
        super.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend() {
    }

    public void resume() {
    }

}
