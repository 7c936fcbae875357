package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 *  Used to check EnhancedSearch flag status.
 */
public class ExportSearchColumnSettingsCmdHeader extends CmdHeader {

    /*
     * Shows and enables the command only when the improved search is activated.
     */
    @Override
    public void setMasterCATlet(ICATlet catlet) {
            super.setMasterCATlet(catlet);
            // Starts disabled so that the command stays unusable unless the improved-search flag
            // below turns it on.
            setEnabled(false);
            // The flag is read once, when the CATlet is attached; a later change of the flag is
            // not seen by this header.
            if(ENOVServerFlags.isImproveEnoviaSearchActivated()){
                setVisible(true);
                setValid(true);
                setEnabled(true);
            } else {
                setVisible(false);
            }
    }
}
