/*
 * Shows a person's key as the label text unless a title is set; setting the key always sends a
 * title refresh.
 */
package com.lanvebex.catjdialog;

/**
 * A label naming a person by key (a user identifier); without a title it shows the key.
 */
public class CATLiveLabel extends CATLabel {

    private String _key;

    public CATLiveLabel(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getKey() {
        return _key;
    }

    public void setKey(String iKey) {
        _key= iKey;
        sendNotification(CATPrivate._refreshTitle);
    }

    public String getTitle() {
        String title= super.getTitle();
        // Only a null title falls back to the key; an empty title hides it.
        return title== null ? _key : title;
    }

}
