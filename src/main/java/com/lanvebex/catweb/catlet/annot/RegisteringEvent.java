/*
 * Event that hands a TransferableData payload from its source to RegisteringListener
 * implementations; the payload is kept as given.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.EventObject;

@SuppressWarnings("serial")
public class RegisteringEvent extends EventObject 
{
    private TransferableData data;
    
    public RegisteringEvent(Object source, TransferableData data) {
        super(source);
        this.data = data;
    }
    
    public TransferableData getData() { return data; }
}
