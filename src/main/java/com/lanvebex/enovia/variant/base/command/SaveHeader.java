/*
 * Enabled save command header whose toolbar icons follow the server's dirty status. It registers
 * for dirty status changes on construction and unregisters on cleanup. Each status change or new
 * toolbar representation redraws the icons from repList.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.vpm.command.SaveCommandHeader;
import com.lanvebex.vpm.infra.ServerDirtyStatusHandler;
import com.lanvebex.vpm.infra.ServerDirtyStatusListener;

import java.awt.Container;

public class SaveHeader
	extends EnableCmdHeader	
	implements ServerDirtyStatusListener {
	/**
	 * Constructs a new <code>SaveHeader</code> instance.
	 */
	public SaveHeader() {
		super();
		ServerDirtyStatusHandler.addServerDirtyStatusListener(this);
	}

	/**
	 * Creates the <code>CmdRep</code>.
	 */
	public CmdRep createToolbarRep(Container parent) {

		CmdRep rep = super.createToolbarRep(parent);
		// A newly created representation reads the current dirty status, so its icons are right
		// before any change arrives.
		SaveCommandHeader.UpdateIcons(
			this,
			repList,
			ServerDirtyStatusHandler.isServerDirty());
		return rep;
	}

	public void ServerDirtyStatusChanged(boolean serverDirty) {
		SaveCommandHeader.UpdateIcons(this, repList, serverDirty);
	}

	public void cleanup() {
		ServerDirtyStatusHandler.removeServerDirtyStatusListener(this);
		super.cleanup();
	}

}

//------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------
