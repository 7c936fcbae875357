package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * Command header for the ASCII export, with no selection-based validity.
 */
public class ExportToASCIICommandHeader extends CmdHeader
{

    public ExportToASCIICommandHeader()
    {
    }

    /**
     * Always enables the command once the master CATlet is set.
     */
    public void setMasterCATlet(ICATlet _tlet)
    {
        super.setMasterCATlet(_tlet);
        this.setEnabled(true);

    }
}
