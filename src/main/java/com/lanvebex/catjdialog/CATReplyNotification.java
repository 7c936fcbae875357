/*
 * Adds a reply index to a named notification; the index is 0 until setReply is called, then keeps
 * its last value.
 */
package com.lanvebex.catjdialog;

/**
 * Sent by a question box when it is answered; carries the index of the chosen answer.
 */
public class CATReplyNotification extends CATNotification {

    private int _reply;

    public CATReplyNotification(String iName) {
        super(iName);
    }

    public void setReply(int iReply) {
        _reply= iReply;
    }

    public int getReply() {
        return _reply;
    }

}
