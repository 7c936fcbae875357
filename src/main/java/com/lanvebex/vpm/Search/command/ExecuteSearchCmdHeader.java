/*
 * Routes the search filter view's action events to the run-search command. "Run-Search-Command"
 * starts the command and "Disable-Run-Command" disables it; other action commands go to the
 * superclass. The listeners attached in setMasterCATlet are removed in cleanup.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchFilterView;

import java.awt.event.ActionEvent;

public class ExecuteSearchCmdHeader extends CmdHeader
{

    public void setMasterCATlet(ICATlet aCatlet)
    {
        super.setMasterCATlet(aCatlet);
        ((SearchFilterView)getMasterCATlet().getView()).addActionListener(this);
        ((SearchFilterView)getMasterCATlet().getView()).addPropertyChangeListener(this);
    }

    public void cleanup() {
        ((SearchFilterView)getMasterCATlet().getView()).removeActionListener(this);
        ((SearchFilterView)getMasterCATlet().getView()).removePropertyChangeListener(this);
        super.cleanup();
    }


    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals("Run-Search-Command"))
            startCommand();
        else if(e.getActionCommand().equals("Disable-Run-Command"))
            setEnabled(false);
        else
            super.actionPerformed(e);
    }

}
