/*
 * Gives tree models by node objects a dialog to send from; refreshContent sends the private
 * refresh tree notification to whatever listens.
 */
package com.lanvebex.catjdialog;

/**
 * Base of the tree models by node objects. A model sends the refresh tree notification when its
 * content changes.
 */
public class CATTreeModelBase extends CATDialog {

    public CATTreeModelBase() {
        super();
    }

    /** Tells the trees showing this model that its content changed. */
    public void refreshContent() {
        sendNotification(CATPrivate._refreshTree);
    }

}
