/*
 * Event whose byte-array payload is set after construction and read back unchanged.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

/**
 * Event carrying the raw data received from an editor that does not speak XCO; the answer goes
 * back through an ENOVAnswerEvent.
 */
public class ENOVCommunicationEvent extends EventObject
{
    /**
     * Protected, so subclasses can read or replace the payload without the accessors.
     */
    protected byte[] data;

    public ENOVCommunicationEvent(Object source)
    {
        super(source);
    }

    /**
     * The data stays null until setData is called; the array is kept as passed.
     */
    public void setData(byte[] data)
    {
        this.data = data;
    }

    public byte[] getData()
    {
        return data;
    }
}
