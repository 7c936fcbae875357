package com.lanvebex.catjdialog;

/**
 * Sent when a toolbar item is activated; carries the item.
 */
public class CATToolbarCommandNotification extends CATNotification {

    private String _command;

    public CATToolbarCommandNotification(String iName) {
        super(iName);
    }

    public void setCommand(String iCommand) {
        _command= iCommand;
    }

    public String getCommand() {
        return _command;
    }

}
