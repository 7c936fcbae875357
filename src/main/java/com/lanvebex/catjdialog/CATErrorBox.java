/*
 * Holds the title, message, details and severity of a message box, and turns each change into a
 * refresh notification. The title refreshes the title, the message and details share the text
 * refresh, and the severity refreshes the image. When the user answers, _internalReply stores the
 * index in the one reply notification and queues it. If the box sits under a document manager,
 * onAnswered runs once event processing ends and unstacks the box.
 */
package com.lanvebex.catjdialog;

/**
 * A message box: a title, a message, optional details and a severity (0 information, 1
 * warning, 2 error). Answering it sends the reply notification with the index of the answer;
 * a box stacked on a document manager then unstacks itself.
 */
public class CATErrorBox extends CATUserDialog {

    /**
     * One notification object serves every answer; each reply overwrites its index before it is
     * queued.
     */
    private CATReplyNotification _reply= new CATReplyNotification("Reply");
    private String _title;
    private String _message;
    private String _details;
    private int _severity;

    public CATErrorBox() {
        super();
    }

    public CATErrorBox(CATDialog iParent, String iName) {
        super(iParent, iName, "ErrorBox");
    }

    /** A box whose content is the description iDialog. */
    public CATErrorBox(CATDialog iParent, String iName, String iDialog) {
        super(iParent, iName, iDialog);
    }

    public CATReplyNotification getReplyNotification() {
        return _reply;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String iTitle) {
        _title= iTitle;
        sendNotification(CATPrivate._refreshTitle);
    }

    public String getMessage() {
        return _message;
    }

    public void setMessage(String iMessage) {
        _message= iMessage;
        sendNotification(CATPrivate._refreshText);
    }

    public String getDetails() {
        return _details;
    }

    public void setDetails(String iDetails) {
        _details= iDetails;
        sendNotification(CATPrivate._refreshText);
    }

    public int getSeverity() {
        return _severity;
    }

    public void setSeverity(int iSeverity) {
        _severity= iSeverity;
        sendNotification(CATPrivate._refreshImage);
    }

    /**
     * Shows an error, as CATDocumentManager.errorBox does: the title is the message
     * "Error.Title" of iCatalog (iCatalog itself when missing), the message and details those of
     * the error.
     */
    public void setError(Throwable iError, String iCatalog, int iSeverity) {
        // Without a session or a catalog, or when the catalog lacks the key, title stays null and
        // the catalog name is shown. For example, catalog "Orders" with no "Error.Title" gives the
        // title "Orders".
        String title= getSession()== null || getSession().getMessageCatalog()== null ? null
                      : getSession().getMessageCatalog().get(iCatalog, "Error.Title");
        setTitle(title== null ? iCatalog : title);
        // The message is the error's own message, and the details are its toString, which is the
        // class name followed by the message. A null error clears both.
        setMessage(iError== null ? null : iError.getMessage());
        setDetails(iError== null ? null : iError.toString());
        setSeverity(iSeverity);
    }

    /** The user answered with the answer of index iReply. */
    public void _internalReply(CATNotificationList iEvents, int iReply) {
        // The index is set before queuing so that listeners of the reply read this answer.
        _reply.setReply(iReply);
        iEvents.add(this, _reply);
        // Unstacking waits until event processing ends, so the box stays in place while reply
        // listeners run.
        if (getParent() instanceof CATDocumentManager)
            CATPrivate.registerToEndOfEventProcessing(getSession(), this, "onAnswered", null);
    }

    /** Unstacks the box once its reply has been handled. */
    public void onAnswered(CATDialog iSource, CATNotification iEvent, Object iData) {
        // Checks again at that point, because the box may have been destroyed or replaced as the
        // manager's current command while the reply was handled. Only a box still on top is
        // unstacked.
        if (!isDestroyed() && getParent() instanceof CATDocumentManager && ((CATDocumentManager)getParent()).getCommand()== this)
            ((CATDocumentManager)getParent()).unstack();
    }

}
