package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

/**
 * Header of the show properties command. The command is always enabled.
 */

public class ShowPropertiesHeader extends CmdHeader
{

    private DocumentCATlet docCATlet;
    /**
     * flag and docCATlet are not read in this class.
     */
    private boolean flag = false;

    /**
     * Sets the master CATlet and enables the command.
     *
     * @param catlet the catlet to set
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
	// The command is enabled as soon as the CATlet is set and never disabled here.
	setEnabled(true);
     }

    /**
     * Called during destruction of the CATlet. Nothing to clean up here.
     */
     public void cleanup()
    {
    }

}
