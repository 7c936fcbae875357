/*
 * A command header that mirrors the server dirty status in its icons. It registers with
 * ServerDirtyStatusHandler when constructed and refreshes the icons through SaveCommandHeader
 * whenever the status changes. It unregisters in cleanup.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.vpm.command.SaveCommandHeader;
import com.lanvebex.vpm.infra.ServerDirtyStatusHandler;
import com.lanvebex.vpm.infra.ServerDirtyStatusListener;

import java.awt.Container;

public class CommitCommandHeader extends EnableCmdHeader implements ServerDirtyStatusListener {

    public CommitCommandHeader() {
        super();
        ServerDirtyStatusHandler.addServerDirtyStatusListener(this);
    }

    public CmdRep createToolbarRep(Container container) {
        CmdRep cmdRep = super.createToolbarRep(container);
        // Icons are set from the current status as soon as a toolbar rep is created, instead of
        // waiting for the next status change.
        SaveCommandHeader.UpdateIcons(this, repList, ServerDirtyStatusHandler.isServerDirty());
        return cmdRep;
    }

    public void ServerDirtyStatusChanged(boolean dirtyStatus) {
        SaveCommandHeader.UpdateIcons(this, repList, dirtyStatus);
    }

    public void cleanup() {
        // Unregistering before the base cleanup stops later status changes from reaching this
        // header.
        ServerDirtyStatusHandler.removeServerDirtyStatusListener(this);
        super.cleanup();
    }

}
