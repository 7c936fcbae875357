package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchFilterView;

import java.awt.event.ActionEvent;

/**
 * GetCountItemCmdHeader is a command Header which grants access to the generic
 * functionality provided by CmdHeader
 * 
 */
public class GetCountItemCmdHeader extends CmdHeader {

    /**
     * Sets the ICATlet that instantiates the CmdHeader
     * 
     * @param catlet
     *            The associated CATlet
     */
    @Override
    public void setMasterCATlet(ICATlet catlet) {
        // Listens to the view's actions, which run or disable the count command.
        super.setMasterCATlet(catlet);
        ((SearchFilterView) getMasterCATlet().getView())
                .addActionListener(this);
    }

    @Override
    public void cleanup() {
        ((SearchFilterView) getMasterCATlet().getView())
                .removeActionListener(this);
        super.cleanup();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
     * ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Run-Count-Command")) {
            // A run request is dropped while the command is disabled.
            if (isEnabled()) {
                startCommand();
            }
        } else if (e.getActionCommand().equals("Disable-Run-Command")) {
            // Once disabled here, this header has no code path that enables it again.
            setEnabled(false);
        } else {
            super.actionPerformed(e);
        }
    }
}
