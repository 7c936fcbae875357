package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.vpm.command.SaveCommandHeader;
import com.lanvebex.vpm.infra.ServerDirtyStatusHandler;
import com.lanvebex.vpm.infra.ServerDirtyStatusListener;

import java.awt.Container;

/**
 * Toolbar header whose icons follow the server dirty status.
 */
public class CommitCommandHeader extends EnableCmdHeader implements ServerDirtyStatusListener {

	/**
	 * Registers this header as a listener of the server dirty status.
	 */
	public CommitCommandHeader() {
		super();
		// Registered in the constructor and removed in cleanup; skipping cleanup keeps this header
		// referenced by the handler.
		ServerDirtyStatusHandler.addServerDirtyStatusListener(this);
	}

    /** 
     * Create the new toolbar representation and append it to the toolbar graphical container.
     *
     * @param containerUI The UI to which the representation has to be appended.     
     */
    public CmdRep createToolbarRep(Container containerUI) {
		CmdRep rep  = super.createToolbarRep(containerUI);
		// Icons are set from the current status at creation, because listeners are told only about
		// later changes.
		SaveCommandHeader.UpdateIcons(this,this.repList,ServerDirtyStatusHandler.isServerDirty());
		return rep;
    }

    public void ServerDirtyStatusChanged(boolean bIsServerDirty) {
		SaveCommandHeader.UpdateIcons(this, this.repList, bIsServerDirty);
	}

    public void cleanup() {
		// Deregister before the superclass cleanup so no status change reaches a header that is
		// being torn down.
		ServerDirtyStatusHandler.removeServerDirtyStatusListener(this);
		super.cleanup();
    }
}
