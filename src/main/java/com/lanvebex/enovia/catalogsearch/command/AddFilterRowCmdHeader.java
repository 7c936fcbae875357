/*
 * Command header for the add-row command that listens to the filter CATlet's action events. On a
 * "Search Available" event it makes the command valid and enabled only when the catalog type is
 * EnoviaCatalog.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;

public class AddFilterRowCmdHeader extends CmdHeader
{
    public AddFilterRowCmdHeader()
    {
        this.setEnabled( true );
    }

    public void setMasterCATlet(ICATlet mcat)
    {
        // The listener added here is removed again in cleanup, so both must see the same master
        // CATlet.
        super.setMasterCATlet(mcat);
        ((CatalogSearchFilterCATlet) getMasterCATlet()).addActionListener(this);
    }

    public void cleanup()
    {
        ((CatalogSearchFilterCATlet) getMasterCATlet()).removeActionListener(this);
        super.cleanup();
    }

    public void actionPerformed(ActionEvent ae)
    {
        super.actionPerformed(ae);
        String actionCommand = ae.getActionCommand();
        // Any other action command leaves validity and enablement as they are. A null type, or any
        // type other than "EnoviaCatalog", gives false; "EnoviaCatalog" gives true for both flags.
        if (actionCommand.equals("Search Available"))
        {
            boolean isValid = false;
            String catalogType = ((CatalogSearchFilterCATlet) getMasterCATlet()).getCatalogType();
            if (catalogType == null)
                isValid = false;
            else if (catalogType.equals("EnoviaCatalog"))
                isValid = true;
            this.setValid(isValid);
            this.setEnabled(isValid);
        }
    }
}
