/*
 * Adds to a menu model the action run when an item is chosen, given the item and its dialog.
 */
package com.lanvebex.catjdialog;

/**
 * A menu model that also runs its items: onMenu is called when an item is chosen in a dialog.
 */
public interface CATIMenuManager extends CATMenuModel {

    public void onMenu(String iItem, CATDialog iDialog);

}
