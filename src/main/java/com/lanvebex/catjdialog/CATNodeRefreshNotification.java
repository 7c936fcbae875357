/*
 * Carries the key path of one tree node along with a node refresh.
 */
package com.lanvebex.catjdialog;

/**
 * Asks the renderers of a tree to refresh one node, given by its key path ("/"-separated keys).
 * All node refresh notifications are equal, whatever node they name.
 */
public class CATNodeRefreshNotification extends CATNotification {

    private String _keyPath;

    public CATNodeRefreshNotification(String iKeyPath) {
        // The key path is not part of equals, so one callback catches every node refresh and must
        // read getKeyPath to learn which node changed.
        super("NodeRefresh");
        _keyPath= iKeyPath;
    }

    public String getKeyPath() {
        return _keyPath;
    }

}
