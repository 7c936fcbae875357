/*
 * Exposes a dialog's toolbar as a menu model and takes the user's activation of one item, adding
 * notifications to the given list.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog holding a toolbar given by a menu model.
 */
public interface CATIToolbarHolder {

    public CATMenuModel getToolbar();

    /** The user activated the toolbar item iItem. */
    public void _internalActivateToolbar(CATNotificationList iEvents, String iItem);

}
