/*
 * Exposes the notification a dialog sends when one of its menu items is chosen.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog offering a menu; choosing an item sends the menu notification.
 */
public interface CATIMenuProvider {

    public CATMenuNotification getMenuNotification();

}
