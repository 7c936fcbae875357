/*
 * Adds a title, a toolbar model and a toolbar command notification to a dialog, and finds its
 * content by skipping the button area child.
 */
package com.lanvebex.catjdialog;

/**
 * A window-like dialog: a title, an optional toolbar, and a content, which is its first child
 * other than the button area.
 */
public class CATDialogFrame extends CATDialog implements CATIContainerDialog, CATITitleDialog, CATIToolbarHolder {

    /** The name of the child holding the buttons of a dialog box. */
    static final String BUTTON_AREA= "ButtonArea";

    private String _title;
    private CATMenuModel _toolbar;
    /**
     * One notification instance serves every toolbar activation, and its command is overwritten
     * before each time it is queued.
     */
    private CATToolbarCommandNotification _toolbarNotification= new CATToolbarCommandNotification("ToolbarCommand");

    public CATDialogFrame(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String iTitle) {
        _title= iTitle;
        sendNotification(CATPrivate._refreshTitle);
    }

    /**
     * Returns the first child, in child order, that is not named "ButtonArea", or null when there
     * is none; in a dialog box the area is made in the constructor, so this is the next child
     * added.
     */
    public CATDialog getContent() {
        for (java.util.Enumeration e= getChildren(); e.hasMoreElements(); ) {
            CATDialog child= (CATDialog)e.nextElement();
            if (!BUTTON_AREA.equals(child.getName()))
                return child;
        }
        return null;
    }

    public CATMenuModel getToolbar() {
        return _toolbar;
    }

    public void setToolbar(CATMenuModel iToolbar) {
        _toolbar= iToolbar;
        // A toolbar change is signalled as a content refresh.
        sendNotification(CATPrivate._refreshContent);
    }

    public CATToolbarCommandNotification getToolbarNotification() {
        return _toolbarNotification;
    }

    /** The user activated a toolbar item. */
    public void _internalActivateToolbar(CATNotificationList iEvents, String iItem) {
        _toolbarNotification.setCommand(iItem);
        iEvents.add(this, _toolbarNotification);
    }

}
