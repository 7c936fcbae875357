/*
 * Tracks the name of the card shown and notifies its own callbacks when that name changes. Any
 * name, null included, is accepted.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog showing one of its children (the cards) at a time.
 */
public class CATCardContainer extends CATDialog {

    private String _current;
    private CATNotification _changed= new CATNotification("CurrentCardChanged");

    public CATCardContainer(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    /** The name of the card shown, or null. */
    public String getCurrentCard() {
        return _current;
    }

    public void setCurrentCard(String iCard) {
        // Nothing is sent when the card is unchanged, with two nulls counting as equal.
        if (iCard== null ? _current== null : iCard.equals(_current))
            return;
        _current= iCard;
        sendNotification(_changed);
    }

    public CATNotification getCurrentCardChangedNotification() {
        return _changed;
    }

}
