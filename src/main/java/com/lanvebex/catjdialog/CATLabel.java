/*
 * Holds a label's title, image, tooltip and heading level, and sends the matching refresh
 * notification on itself when one of them changes, so renderers redraw only that part. The title
 * and image setters send nothing when the value is unchanged.
 */
package com.lanvebex.catjdialog;

/**
 * A text and/or image shown to the user. The level, from 1, makes the title a heading of that
 * level; 0 is plain text.
 */
public class CATLabel extends CATDialog {

    private String _title;
    private String _image;
    private String _tooltip;
    private int _level;

    public CATLabel(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATLabel(CATDialog iParent, String iName, int iLevel) {
        super(iParent, iName);
        _level= iLevel;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String iTitle) {
        // The comparison handles null, so setting the same title again, or null over null, sends
        // nothing.
        if (iTitle== null ? _title== null : iTitle.equals(_title))
            return;
        _title= iTitle;
        sendNotification(CATPrivate._refreshTitle);
    }

    public boolean hasTitle() {
        // Goes through getTitle, so a subclass that derives its title is counted; an empty title
        // counts as none.
        return getTitle()!= null && getTitle().length()> 0;
    }

    public String getImage() {
        return _image;
    }

    public void setImage(String iImage) {
        if (iImage== null ? _image== null : iImage.equals(_image))
            return;
        _image= iImage;
        sendNotification(CATPrivate._refreshImage);
    }

    public boolean hasImage() {
        return _image!= null && _image.length()> 0;
    }

    public String getTooltip() {
        return _tooltip;
    }

    public void setTooltip(String iTooltip) {
        // Always notifies, even when the tooltip is unchanged, and shares the title refresh
        // notification.
        _tooltip= iTooltip;
        sendNotification(CATPrivate._refreshTitle);
    }

    public int getLevel() {
        return _level;
    }

    public void setLevel(int iLevel) {
        if (_level== iLevel)
            return;
        _level= iLevel;
        sendNotification(CATPrivate._refreshTitle);
    }

}
