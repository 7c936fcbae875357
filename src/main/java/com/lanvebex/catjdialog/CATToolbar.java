/*
 * Holds a menu model whose items are the toolbar buttons, and setModel sends a model refresh.
 * _internalActivate overwrites the single command notification with the item, queues it in the
 * event list, and records the activation when recording is on.
 */
package com.lanvebex.catjdialog;

/**
 * A row of commands given by a menu model; activating one sends the command notification,
 * which carries the item.
 */
public class CATToolbar extends CATDialog {

    private CATMenuModel _model;
    /**
     * One notification per toolbar, reused for every activation.
     */
    private CATToolbarCommandNotification _command= new CATToolbarCommandNotification("ToolbarCommand");

    public CATToolbar(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATMenuModel getModel() {
        return _model;
    }

    public void setModel(CATMenuModel iModel) {
        _model= iModel;
        sendNotification(CATPrivate._refreshModel);
    }

    public CATToolbarCommandNotification getCommandNotification() {
        return _command;
    }

    /** The user activated the item iItem. */
    public void _internalActivate(CATNotificationList iEvents, String iItem) {
        _command.setCommand(iItem);
        iEvents.add(this, _command);
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "Activate", new Object[] { iItem });
    }

}
