/*
 * Owns the wizard's title, image and current page name, and its three notifications. The
 * constructor builds the button row, and each button's activation comes back through onButton,
 * which turns it into the matching wizard notification. Every setter sends the same private
 * refresh wizard notification.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog leading through pages, one shown at a time: a title, an image, the page of the
 * current position (the child of that name), and a button area "PrivateButtonArea" whose
 * Previous, Next and Cancel buttons send the wizard's notifications. The program answers them
 * by setting the position.
 */
public class CATWizard extends CATDialog implements CATITitleDialog {

    private String _title;
    private String _image;
    private String _position;
    private CATNotification _next= new CATNotification("WizardNext");
    private CATNotification _previous= new CATNotification("WizardPrevious");
    private CATNotification _cancel= new CATNotification("WizardCancel");

    public CATWizard(CATDialog iParent, String iName) {
        super(iParent, iName);
        CATFrame buttons= new CATFrame(this, "PrivateButtonArea");
        String[] names= { "Previous", "Next", "Cancel" };
        for (int i= 0; i< names.length; i++) {
            // Buttons sit in columns 0 to 2 of one row in the order Previous, Next, Cancel; the
            // title comes from getNLS with the name as fallback, and the name is the callback data
            // so onButton can tell them apart.
            CATButton button= new CATButton(buttons, names[i]);
            button.setTitle(getNLS(names[i], names[i]));
            buttons.setConstraints(button, new GC(i, 0, 1, 1, 0, 0));
            button.addCallback(button.getButtonActivatedNotification(), this, "onButton", names[i]);
        }
    }

    /** Sends the notification of the button pressed. */
    public void onButton(CATDialog iButton, CATNotification iNotification, Object iName) {
        // Any name other than Next or Previous sends the cancel notification.
        if ("Next".equals(iName))
            sendNotification(_next);
        else if ("Previous".equals(iName))
            sendNotification(_previous);
        else
            sendNotification(_cancel);
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String iTitle) {
        _title= iTitle;
        sendNotification(CATPrivate._refreshWizard);
    }

    public String getImage() {
        return _image;
    }

    public void setImage(String iImage) {
        _image= iImage;
        sendNotification(CATPrivate._refreshWizard);
    }

    /** The name of the page shown, or null. */
    public String getPosition() {
        return _position;
    }

    public void setPosition(String iPage) {
        _position= iPage;
        sendNotification(CATPrivate._refreshWizard);
    }

    public CATNotification getNextNotification() {
        return _next;
    }

    public CATNotification getPreviousNotification() {
        return _previous;
    }

    public CATNotification getCancelNotification() {
        return _cancel;
    }

}
