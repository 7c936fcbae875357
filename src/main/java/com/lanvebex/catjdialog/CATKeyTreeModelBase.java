/*
 * Lets tree models tell the trees showing them what changed. refreshNode sends a new notification
 * carrying one node's key path, and refreshContent sends the shared whole-tree refresh.
 */
package com.lanvebex.catjdialog;

/**
 * Base of the tree models by keys. The model sends a node refresh notification when a node
 * changes and the refresh tree notification when the whole content does.
 */
public class CATKeyTreeModelBase extends CATDialog {

    public CATKeyTreeModelBase() {
        super();
    }

    /** Tells the trees showing this model that the node at iKeyPath ("/"-separated keys) changed. */
    public void refreshNode(String iKeyPath) {
        sendNotification(new CATNodeRefreshNotification(iKeyPath));
    }

    public void refreshContent() {
        sendNotification(CATPrivate._refreshTree);
    }

}
