/*
 * Holds the text of a one-line entry along with display settings. Program changes send refresh
 * notifications to the field. Typing goes through _internalSetText, which neither refreshes nor
 * queues a notification, but reports whether the text changed and records the change.
 */
package com.lanvebex.catjdialog;

/**
 * A one-line text entry. The expected format is a hint on the text to type; a password field
 * does not show its text.
 */
public class CATTextField extends CATDialog {

    /**
     * Starts empty and is never null, because both setters store null as "".
     */
    private String _text= "";
    private String _expectedFormat;
    private int _maxLength;
    private int _width;
    private boolean _password;

    public CATTextField(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getText() {
        return _text;
    }

    public void setText(String iText) {
        if (iText== null)
            iText= "";
        // An unchanged text sends no refresh.
        if (iText.equals(_text))
            return;
        _text= iText;
        sendNotification(CATPrivate._refreshText);
    }

    /** The user typed a text. */
    public boolean _internalSetText(CATNotificationList iEvents, String iText) {
        if (iText== null)
            iText= "";
        // Returns false for an unchanged text, and then nothing is recorded; null counts as "", so
        // null on an empty field is no change.
        if (iText.equals(_text))
            return false;
        _text= iText;
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetText", new Object[] { iText });
        return true;
    }

    public String getExpectedFormat() {
        return _expectedFormat;
    }

    public void setExpectedFormat(String iFormat) {
        // Unlike the other setters, this one sends no refresh.
        _expectedFormat= iFormat;
    }

    /** The largest number of characters the user may type, 0 for no limit. */
    public int getMaxLength() {
        return _maxLength;
    }

    public void setMaxLength(int iMaxLength) {
        _maxLength= iMaxLength;
        sendNotification(CATPrivate._refreshState);
    }

    /** The width in characters, 0 for the default one. */
    public int getWidth() {
        return _width;
    }

    public void setWidth(int iWidth) {
        _width= iWidth;
        sendNotification(CATPrivate._refreshState);
    }

    public boolean getPassword() {
        return _password;
    }

    public void setPassword(boolean iPassword) {
        _password= iPassword;
        sendNotification(CATPrivate._refreshState);
    }

}
