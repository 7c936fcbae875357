/*
 * Extends the menu notification so that a toolbar command is a menu notification with a null
 * context; setCommand passes null and the item to set.
 */
package com.lanvebex.catjdialog;

/**
 * Sent when a toolbar item is activated; carries the item, as a menu notification without
 * context (table controllers read it as one).
 */
public class CATToolbarCommandNotification extends CATMenuNotification {

    public CATToolbarCommandNotification(String iName) {
        super(iName);
    }

    public void setCommand(String iCommand) {
        set(null, iCommand);
    }

}
