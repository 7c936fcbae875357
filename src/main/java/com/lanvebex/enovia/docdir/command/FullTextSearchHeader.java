/*
 * Bridges the document CATlet's generic events to the full-text search command. setMasterCATlet
 * registers this header as a listener, and cleanup removes it again. When a
 * DOCDIR_WIZARD_FULLTEXTSEARCH event arrives, startMe creates the command once from commandClass,
 * wires it to the CATlet, viewer and command selector, initializes it, and then starts it on this
 * and every later event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;

public class FullTextSearchHeader extends CmdHeader implements GenericEventListener {

	private DocumentCATlet docCATlet;

	public FullTextSearchHeader() {
	  // Empty constructor
	 docCATlet = null;
	}

	/**
       * Set Master CATlet.<br>
       * Adds a generic event listener.<br>
       * Sets coresponding Command attributes.
       * @param ICATlet catlet
       */

    @Override
    public void setMasterCATlet(ICATlet catlet) {
		DocumentCATlet.trace.println("Entering FullTextSearchHeader::setMasterCATlet()");

		// Stored before the base call so that cleanup can later unregister this listener from the
		// same CATlet.
		docCATlet = (DocumentCATlet) catlet;
		super.setMasterCATlet(docCATlet);
		setEnabled(true);

		docCATlet.addGenericEventListener(this);
		DocumentCATlet.trace.println("Exiting FullTextSearchHeader::setMasterCATlet()");
	}

    /**
     * Must run after setMasterCATlet, because docCATlet is null before that.
     */
    @Override
    public void cleanup() {
		DocumentCATlet.trace.println("Entering FullTextSearchHeader::cleanup()");
		docCATlet.removeGenericEventListener(this);
		docCATlet = null;
		DocumentCATlet.trace.println("Exiting FullTextSearchHeader::cleanup()");
	}

   public void genericDataChanged(GenericEvent eb) {
		switch (eb.getType()) {
			case GenericEvent.DOCDIR_WIZARD_FULLTEXTSEARCH:
				// Start the full-text search command
				startMe();
				break;
		}
	}

	/**
       * Instantiate the command class.<br>
       * Add a PropertyChangeListener.<br>
       * Add a CommandListener.<br>
       * Call startCommand().
       */
        public void startMe() {
		// The command is created and initialized only once; later calls reuse it and only start it
		// again.
		if (command == null) {

			if (commandClass != null) {
				try {
					DocumentCATlet.trace.println("sleeping");
					// A failed reflective creation is printed, and the null check below then
					// leaves without starting anything.
					command = (Command) commandClass.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (command == null)
				return;

			DocumentCATlet cc = (DocumentCATlet) getMasterCATlet();
			command.setMasterCATlet(cc);
			command.setMasterViewer(getMasterViewer());
			command.addPropertyChangeListener(this);
			// Command events go to the master CATlet's command selector when there is one,
			// otherwise to this header's own selector.
			if (getMasterCATlet() != null) {
				command.addCommandListener(getMasterCATlet().getCommandSelector());
			} else {
				command.addCommandListener(getCommandSelector());
			}
			command.initialize();
		}
		startCommand();
	}
}
