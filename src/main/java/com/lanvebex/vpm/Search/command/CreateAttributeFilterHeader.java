/*
 * Controls whether the attribute filter creation command is shown and enabled, based on a server
 * flag and on the master's filter panel.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class CreateAttributeFilterHeader extends CmdHeader {

    /**
     * With the flag off, the header is valid and enabled but hidden, and setMasterCATlet leaves it
     * that way.
     */
    public CreateAttributeFilterHeader() {
        super();
        setValid(true);
        setEnabled(true);
        // visible only when the server flag activates attribute filter creation
        if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
            // Disabled first; it is re-enabled below, except when the panel is in attribute filter
            // search, where it is hidden and stays disabled.
            setEnabled(false);
            if (getMasterCATlet() instanceof SearchFilterCATlet) {
                SearchFilterPanel filterPanel = (SearchFilterPanel) ((SearchFilterCATlet) getMasterCATlet()).getViewPanel().getGUI();
                if (filterPanel.getAttributeFilterSearch())
                {
                    setVisible(false);
                } else {
                    setVisible(true);
                    setValid(true);
                    setEnabled(true);
                }
            } else {
                // A master that is not a SearchFilterCATlet is shown and enabled without any panel
                // check.
                setVisible(true);
                setValid(true);
                setEnabled(true);
            }
        }
    }

    /**
     * Adds nothing to the superclass cleanup.
     */
    public void cleanup() {
        super.cleanup();
    }
}
