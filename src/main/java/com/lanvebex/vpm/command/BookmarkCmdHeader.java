package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;

/**
 * <B>BookmarkCmdHeader </B> is the command header class of the bookmark
 * commands.
 */
public class BookmarkCmdHeader extends CmdHeader {
	
	/* Master CATlet */
	/**
	 * Links this command to the master CATlet.
	 * <p>
	 * The master CATlet's context must have been set first.
	 * 
	 * @param masterCATlet
	 *            The master CATlet.
	 * @see com.lanvebex.catweb.base.catlet.command.AbstractCmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
    public void setMasterCATlet(ICATlet masterCATlet) {
        // Only the base linking is needed; the master CATlet's context must already be set.
        super.setMasterCATlet(masterCATlet);
    	// Nothing more to do here.
	}

	/**
	 * Cleans up the command header.
	 * <p>
	 * Call this method before the command is erased, do not call it before
	 * every single execution run. For a <CODE>HeaderCommand</CODE>instance,
	 * the daughter command is erased in its <CODE>cleanup()</CODE>method
	 * which should be called before calling <CODE>cleanup()</CODE> for the
	 * header command. FYI, DO NOT call <CODE>completeCleanup()</CODE> from the
	 * daughter command <CODE>cleanup()</CODE>method. The header command is
	 * usually reused when a new run has to be launched. <br>
	 * Overrides <CODE>ICommand.cleanup()</CODE>.
	 */
	public void cleanup() {
		// Meant to run once before the command is discarded, after the daughter command's own
		// cleanup.
		super.cleanup();
	}

	/**
	 * Test if the file extension is bookmarkable. Based on the PortalRegistry
	 * requested.
	 */
	protected boolean isBookmarkable(String extension) {

		boolean isBookmarkable = false;

		// A null extension is never bookmarkable.
		if (extension != null) {
            // An extension counts as bookmarkable only when the portal registry knows MIME types
            // for it; no match gives null and so false.
            isBookmarkable = (PortalRegistry
                    .getMIMETypesForExtension(extension) != null);
		}
		return isBookmarkable;
	}
}
