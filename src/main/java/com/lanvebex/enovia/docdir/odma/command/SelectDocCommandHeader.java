/*
 * Connects a document CATlet's ODMA events to a lazily created selection command, and does so only
 * when the CATlet reports ODMA as enabled. setMasterCATlet must run first: it records the CATlet,
 * reads the ODMA flag and, when the flag is set, subscribes this header to the CATlet's connection
 * manager. ODMA action strings then start the command or fire an UNSELECTED event on it. cleanup
 * undoes the subscription under the same flag. No toolbar, menu or context-menu representation is
 * produced, so the command is reached only through these events or an explicit startCommand call.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.document.jni.event.ODMAEvent;
import com.lanvebex.enovia.document.jni.event.ODMAEventListener;

import java.awt.Container;

public class SelectDocCommandHeader extends CmdHeader implements
		DocDirViewChgEventListener, ODMAEventListener {

	private CmdSubmenuRep ctxMenuRep;
	private CmdSubmenuRep menuRep;
	private DocumentNode currNode;
	private boolean isOdma = false;
	private DocumentCATlet doccatlet_;

	/**
	 * The catlet must be a DocumentCATlet, because the cast comes before any check. When ODMA is
	 * disabled, neither the superclass master nor the listener is set up. An exception during
	 * registration is printed and swallowed, which leaves the header attached but deaf to ODMA
	 * events.
	 */
	public void setMasterCATlet(ICATlet catlet) {
		doccatlet_ = (DocumentCATlet) catlet;
		isOdma = doccatlet_._odma_enabled_;
		if (isOdma) {
			super.setMasterCATlet(catlet);
			try {
				((DocumentCATlet) catlet).getJConMgr().addODMAEventListener(
						this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Guarded by the flag recorded in setMasterCATlet, so teardown happens only when setup
	 * happened. The listener is removed only if a connection manager still exists, and superclass
	 * cleanup runs afterwards.
	 */
	public void cleanup() {
		if (isOdma) {
			try {
				if (doccatlet_.getJConMgr() != null)
					doccatlet_.getJConMgr().removeODMAEventListener(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.cleanup();
		}

	}

	/**
	 * Dispatches on the exact action-command string; any other string is ignored. The stop branch
	 * uses the command field as both source and target of the event, so it relies on an earlier
	 * start having created the command.
	 */
	public void ODMAActionPerformed(ODMAEvent et) {
		if ("startSelectDocCommand".equals(et.getActionCommand())) {
			System.out
					.println("ODMA ==>SelectDocCommand actionPerformed: startSelectDocCommand");
			startCommand();
		} else if ("stopSelectDocCommand".equals(et.getActionCommand())) {
			System.out
					.println("ODMA ==> SelectDocCommand actionPerformed: stopSelectDocCommand");
			command.fireCommandEvent(new CommandEvent(command, command,
					CommandEvent.UNSELECTED));
		} else if ("continueSaveAsCommand".equals(et.getActionCommand())) {
			System.out
					.println("ODMA ==> SelectDocCommand actionPerformed: continueSaveAsCommand");
		}
	}

	public void docDirViewChanged(DocDirViewChgEvent e) {

	}

	/**
	 * Builds the command once through commandClass's no-argument constructor and reuses it on
	 * later calls. If there is no class, or instantiation fails, the method returns without
	 * starting anything. A new command is wired to the master CATlet, the viewer, this header as
	 * property listener, and the master CATlet's command selector (or this header's own selector
	 * when there is no master), and it is initialized before the inherited startCommand runs.
	 */
	public void startCommand(String commandName) {
		System.out.println("=====>startCommand select!!!!!<======");
		if (!this.isValid())
			return;

		if (command == null) {
			if (commandClass != null) {
				// Creates the command
				try {
					command = (Command) commandClass.newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (command == null)

				return;

			// Initializes command
			command.setMasterCATlet(getMasterCATlet());
			command.setMasterViewer(getMasterViewer());
			command.addPropertyChangeListener(this);
			if (getMasterCATlet() != null) {
				command
						.addCommandListener(getMasterCATlet().getCommandSelector());
			} else {
				command.addCommandListener(getCommandSelector());
			}
			command.initialize();
		}

		startCommand();
	}

	/**
	 * Returning null for all three representations keeps this header out of toolbars and menus.
	 */
	public CmdRep createToolbarRep(Container container) {
		return null;
	}

	public CmdRep createMenuRep(Container container) {
		return null;

	}

	public CmdRep createCtxMenuRep(Container container) {
		return null;
	}

}
