/*
 * Turns the raw text events of the inherited field into two edge events, using the applied flag so
 * that each change is reported once.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * A date field ({@link DateTimeComponent} in the DATE form) telling its
 * listener when a date is entered or cleared.
 */
public class DateTimeComponentExt extends DateTimeComponent implements TextListener {

    private DateTimeComponentExtListener listener;
    /**
     * True between an applyDate and the next clear, so typing more characters after a valid date
     * does not call applyDate again.
     */
    private boolean applied = false;

    public DateTimeComponentExt(DateTimeComponentExtListener listener) {
        super();
        this.listener = listener;
        field.addTextListener(this);
    }

    /**
     * Calls applyDate when the text becomes a date and resetDate when it is
     * cleared.
     */
    public void textValueChanged(TextEvent e) {
        // With no listener, no events are sent and applied never changes.
        if (listener == null)
            return;
        if (field.getText().trim().length() == 0) {
            if (applied)
                listener.resetDate();
            applied = false;
        } else if (!applied && getDate() != null) {
            applied = true;
            listener.applyDate();
        }
    }
}
