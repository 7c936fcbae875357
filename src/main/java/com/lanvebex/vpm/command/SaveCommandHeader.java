package com.lanvebex.vpm.command;

/**
 * Description: The implementation of header of the Save Command. 
 * This class registers itself with the ServerDirtyStatusHander to
 * receive notification as to when the server is dirty, so that the save icon 
 * can be changed. 
 */

public class SaveCommandHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader 
	implements com.lanvebex.vpm.infra.ServerDirtyStatusListener
{
	/**
	 * Shared by every header instance; loaded once when the class is initialized, so a missing
	 * resource affects all save headers alike.
	 */
	private static java.awt.Image IMG_ICON_SERVER_DIRTY = null;
	private static java.awt.Image IMG_ICON_SERVER_DIRTY_FOCUSED = null;

	static {
		if(IMG_ICON_SERVER_DIRTY == null) {
			IMG_ICON_SERVER_DIRTY = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot
			("Resources/Save_HT_ServerDirty.gif");
		}
		if(IMG_ICON_SERVER_DIRTY_FOCUSED == null) {
			IMG_ICON_SERVER_DIRTY_FOCUSED = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot
			("Resources/Save_HT_ServerDirty_sel.gif");
		}
	}

    // Default constructor
    public SaveCommandHeader() {
    	// Registers in the constructor, so every instance stays a listener until cleanup removes
    	// it.
    	com.lanvebex.vpm.infra.ServerDirtyStatusHandler.addServerDirtyStatusListener(this);
    }

    /** Use this method to create the header into a toolbar or menu bar
     */
    public com.lanvebex.catweb.base.catlet.CmdRep createToolbarRep(java.awt.Container p_container)
    {
		com.lanvebex.catweb.base.catlet.CmdRep rep = super.createToolbarRep (p_container);
		
		// Applies the current dirty state right away, since a listener only hears about later
		// changes and a newly created rep would otherwise show the default icon.
		UpdateIcons(this, this.repList, com.lanvebex.vpm.infra.ServerDirtyStatusHandler.isServerDirty());
		        
        return rep;
    }

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.infra.ServerDirtyStatusListener#ServerDirtyStatusChanged(boolean)
	 */
	public void ServerDirtyStatusChanged(boolean p_isServerDirty) {
		UpdateIcons(this, this.repList, p_isServerDirty);
	}

	/**
	 * Only the first rep in the list is updated; any further reps keep whatever icon they had.
	 */
	public static void UpdateIcons(com.lanvebex.catweb.base.catlet.command.CmdHeader p_commandHeader, java.util.Vector p_repList, boolean p_isServerDirty) {

		// Nothing is shown yet when no rep exists, so there is nothing to update.
		if(p_repList.size() == 0)
			return;

		com.lanvebex.catweb.base.catlet.CmdRep rep = (com.lanvebex.catweb.base.catlet.CmdRep) p_repList.firstElement();

		if(p_isServerDirty) {
			rep.setIcon(IMG_ICON_SERVER_DIRTY);
			rep.setRolloverIcon(IMG_ICON_SERVER_DIRTY_FOCUSED);
		}else {
			// When the server is clean, the command's own icons are restored: index 0 is the
			// normal icon and index 1, if present, the rollover icon.
			java.awt.Image[] icons = p_commandHeader.getCommandIcons();

			if(icons != null) {
				rep.setIcon (icons[0]);

				if(icons.length > 1) {
					rep.setRolloverIcon(icons[1]);
				}else {
					// With a single icon the rollover uses the same image, so hovering does not
					// change the look.
					rep.setRolloverIcon(icons[0]); 
				}
			}else {

				// Fallback when no icon array is set: one icon serves both states.
				java.awt.Image icon = p_commandHeader.getCommandIcon();
				rep.setIcon (icon);
				rep.setRolloverIcon(icon);
			}		

		}
	}

	public void cleanup() 
	{
		// Unregisters before the base cleanup so that no status change reaches a header that is
		// being torn down.
		com.lanvebex.vpm.infra.ServerDirtyStatusHandler.removeServerDirtyStatusListener(this);
		super.cleanup ();
	}
}
