/*
 * Callback contract for receivers of MeasureTextEvent point notifications.
 */
package com.lanvebex.catweb.measurer2D.event;

import java.util.EventListener;

public interface  MeasureTextListener extends EventListener {

    public abstract void textValueChanged(MeasureTextEvent evt);
    
}
