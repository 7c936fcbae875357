package com.lanvebex.vpm.xco;

import java.util.EventObject;

/**
*  Class that is used to send  event to the server
*/
public class XcoEvent extends EventObject 
{
    /**
     * Public fields, set only by the constructor.
     */
    public String command;
    public byte[] data;

/**
* Default constructor of an event sent directly to the server.
*
* @param src 	       the sender of the message
* @param nameMess     the name of the command that has to be executed
* @param encodedData  The parameters of the command expressed in a binary
*                     format which "encodes" them.
*/
    public XcoEvent(Object src, String nameMess, byte[] encodedData)
    {
        super(src);
        command = nameMess;
        // The array is stored as passed in, with no copy.
        data = encodedData;
    }
}
