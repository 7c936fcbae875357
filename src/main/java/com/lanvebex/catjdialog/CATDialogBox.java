/*
 * Builds a dialog frame whose button area holds OK, Apply and Cancel buttons, shows some of them
 * according to the style, and turns clicks into notifications sent from the box. The constructor
 * creates the area and the three buttons, then applies style 0. setStyle and the title and enable
 * setters change the buttons and ask for a refresh of the button area. Clicks arrive in two ways:
 * button callbacks run onButton, which sends the notification at once, while the client
 * _internalClick methods add it to a list instead.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog frame with standard buttons in its child frame "ButtonArea". The style chooses them:
 * 0 OK and Cancel, 1 OK, Apply and Cancel, 2 OK, 3 Close only. A click on a button sends the
 * matching notification; Cancel and Close both also send the close notification.
 */
public class CATDialogBox extends CATDialogFrame implements CATICmdButtons {

    /**
     * The notifications are static, so every dialog box sends the same four instances and
     * listeners can compare them across boxes.
     */
    private static CATNotification _ok= new CATNotification("OK");
    private static CATNotification _apply= new CATNotification("APPLY");
    private static CATNotification _cancel= new CATNotification("CANCEL");
    private static CATNotification _close= new CATNotification("CLOSE");

    private int _style;
    private CATFrame _buttonArea;
    private CATButton _okButton;
    private CATButton _applyButton;
    private CATButton _cancelButton;

    public CATDialogBox(CATDialog iParent, String iName) {
        super(iParent, iName);
        _buttonArea= new CATFrame(this, BUTTON_AREA);
        // The area must exist before the buttons because newButton makes it their parent, and
        // setStyle comes last because it reads all three buttons.
        _okButton= newButton("OK", "OK", 0);
        _applyButton= newButton("Apply", "Apply", 1);
        _cancelButton= newButton("Cancel", "Cancel", 2);
        setStyle(0);
    }

    private CATButton newButton(String iName, String iTitle, int iColumn) {
        CATButton button= new CATButton(_buttonArea, iName);
        button.setTitle(getNLS(iName, iTitle));
        _buttonArea.setConstraints(button, new GC(iColumn, 0, 1, 1, 0, 0));
        // The callback names onButton as a string and passes the button name as its data, which
        // onButton compares with "OK" and "Apply", so the method name and the button names must
        // stay in step.
        button.addCallback(button.getButtonActivatedNotification(), this, "onButton", iName);
        return button;
    }

    /** A standard button was clicked. */
    public void onButton(CATDialog iButton, CATNotification iEvent, Object iName) {
        if ("OK".equals(iName))
            sendNotification(getOKNotification());
        else if ("Apply".equals(iName))
            sendNotification(getAPPLYNotification());
        else if (_style== 3) {
            sendNotification(getCLOSENotification());
        } else {
            sendNotification(getCANCELNotification());
            sendNotification(getCLOSENotification());
        }
    }

    //**** style and buttons          **** //
    public int getStyle() {
        return _style;
    }

    public void setStyle(int iStyle) {
        _style= iStyle;
        // Visible buttons by style: 0 OK and Cancel, 1 all three, 2 OK only, 3 Cancel only,
        // retitled Close.
        _okButton.setVisibility(iStyle!= 3);
        _applyButton.setVisibility(iStyle== 1);
        _cancelButton.setVisibility(iStyle!= 2);
        if (iStyle== 3)
            _cancelButton.setTitle(getNLS("Close", "Close"));
        sendNotification(CATPrivate._refreshStyle);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    /** The frame holding the standard buttons. */
    public CATDialog getButtons() {
        return _buttonArea;
    }

    /**
     * Returns the same frame as getButtons.
     */
    public CATDialog getCmdButtons() {
        return _buttonArea;
    }

    public boolean getPacked() {
        return _buttonArea.getPacked();
    }

    public void setPacked(boolean iPacked) {
        _buttonArea.setPacked(iPacked);
    }

    public CATNotification getOKNotification() {
        return _ok;
    }

    public CATNotification getAPPLYNotification() {
        return _apply;
    }

    public CATNotification getCANCELNotification() {
        return _cancel;
    }

    public CATNotification getCLOSENotification() {
        return _close;
    }

    public String getOKTitle() {
        return _okButton.getTitle();
    }

    public void setOKTitle(String iTitle) {
        _okButton.setTitle(iTitle);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    public String getAPPLYTitle() {
        return _applyButton.getTitle();
    }

    public void setAPPLYTitle(String iTitle) {
        _applyButton.setTitle(iTitle);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    public String getCANCELTitle() {
        return _cancelButton.getTitle();
    }

    public void setCANCELTitle(String iTitle) {
        _cancelButton.setTitle(iTitle);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    public boolean getOKEnable() {
        return _okButton.getEnable();
    }

    public void setOKEnable(boolean iEnable) {
        _okButton.setEnable(iEnable);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    public boolean getAPPLYEnable() {
        return _applyButton.getEnable();
    }

    public void setAPPLYEnable(boolean iEnable) {
        _applyButton.setEnable(iEnable);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    public boolean getCANCELEnable() {
        return _cancelButton.getEnable();
    }

    public void setCANCELEnable(boolean iEnable) {
        _cancelButton.setEnable(iEnable);
        sendNotification(CATPrivate._refreshButtonArea);
    }

    //**** clicks from the client     **** //
    public void _internalClickOK(CATNotificationList iEvents) {
        // A client click on OK or Apply is dropped while that button is disabled, but Cancel and
        // Close below are queued whatever their state.
        if (getOKEnable())
            iEvents.add(this, getOKNotification());
    }

    public void _internalClickAPPLY(CATNotificationList iEvents) {
        if (getAPPLYEnable())
            iEvents.add(this, getAPPLYNotification());
    }

    /**
     * Queues CANCEL alone, whereas a click on the Cancel button itself goes through onButton and
     * also sends CLOSE.
     */
    public void _internalClickCANCEL(CATNotificationList iEvents) {
        iEvents.add(this, getCANCELNotification());
    }

    public void _internalClickCLOSE(CATNotificationList iEvents) {
        iEvents.add(this, getCLOSENotification());
    }

}
