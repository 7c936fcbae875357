/*
 * Carries one incoming call to the server socket's listeners: the command name and the raw encoded
 * bytes, with the constructor argument as source.
 */
package com.lanvebex.vpm.xco;

import java.util.EventObject;

/**
 * Event made by a XcoServerSocket from an incoming XCOMessage: the method (command name) called
 * and the data (the encoded message) it carries. The fields are public, as in XcoEvent.
 */
public class XcoServerEvent extends EventObject
{
    public String method;
    public byte[] data;

    /**
     * method and data stay null until their setters are called.
     */
    public XcoServerEvent(Object source)
    {
        super(source);
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getMethod()
    {
        return method;
    }

    /**
     * The array is kept as passed, with no copy.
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
