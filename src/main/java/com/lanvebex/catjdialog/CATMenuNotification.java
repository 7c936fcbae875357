/*
 * Carries the chosen menu command and the object the menu was opened on, alongside the
 * notification's name.
 */
package com.lanvebex.catjdialog;

/**
 * Sent when a menu item is chosen; carries the item and the context the menu was opened on.
 */
public class CATMenuNotification extends CATNotification {

    private Object _context;
    private String _command;

    public CATMenuNotification(String iName) {
        super(iName);
    }

    /**
     * Both fields stay null until set is called, and each later call replaces both.
     */
    public void set(Object iContext, String iCommand) {
        _context= iContext;
        _command= iCommand;
    }

    public String getCommand() {
        return _command;
    }

    public Object getContext() {
        return _context;
    }

}
