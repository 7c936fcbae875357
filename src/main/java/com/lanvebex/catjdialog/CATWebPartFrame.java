/*
 * Holds the title and border option of a part frame; a title change sends the refresh title
 * notification, a border change the refresh style one, and the border is on by default.
 */
package com.lanvebex.catjdialog;

/**
 * A frame shown as a titled part of a page, with or without a border.
 */
public class CATWebPartFrame extends CATFrame {

    private String _title;
    private boolean _border= true;

    public CATWebPartFrame(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String iTitle) {
        _title= iTitle;
        sendNotification(CATPrivate._refreshTitle);
    }

    public boolean getBorder() {
        return _border;
    }

    public void setBorder(boolean iBorder) {
        _border= iBorder;
        sendNotification(CATPrivate._refreshStyle);
    }

}
