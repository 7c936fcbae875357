/*
 * Command that adds one filter row to the CatalogSearchFilterView of its master CATlet and then
 * reports itself unselected, so it ends right after that single action.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;

public class AddFilterRowCmd extends Command
{
    public void setMasterCATlet(ICATlet mcat)
    {
        super.setMasterCATlet(mcat);
    }

    public void initialize()
    {
    }

    /**
     * The master CATlet must be a CatalogSearchFilterCATlet whose view is a
     * CatalogSearchFilterView, or a cast throws here.
     */
    public void start()
    {
        ((CatalogSearchFilterView) ((CatalogSearchFilterCATlet) getMasterCATlet()).getView()).addFilterRow();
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
