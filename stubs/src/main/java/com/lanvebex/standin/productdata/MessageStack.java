/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The messages (or callbacks) a command answers with, written in the form the client's
 * MessageStreamerLT and CallbackStreamerLT read: a count, then for each message its severity, its
 * text, the name of what sent it and a number.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

import java.util.Vector;

public class MessageStack implements ENOVIStreamable
{
    private final String streamerType;
    private final Vector messages = new Vector();

    /**
     * @param streamerType the client streamer that reads it: MessageStreamerLT or CallbackStreamerLT
     */
    public MessageStack(String streamerType)
    {
        this.streamerType = streamerType;
    }

    public void add(int severity, String text, String source)
    {
        messages.addElement(new ENOVMessage(severity, text, source, 0));
    }

    public int size()
    {
        return messages.size();
    }

    public void writeObject(CATOutputStream out)
    {
        out.writeInt(messages.size());
        for (int i = 0; i < messages.size(); i++) {
            ENOVIMessage message = (ENOVIMessage) messages.elementAt(i);
            out.writeInt(message.getSeverity());
            out.writeString(message.getMessage());
            out.writeString(message.getFileName());
            out.writeInt(message.getFileLineNumber());
        }
    }

    /** The server side only writes its messages. */
    public Object readObject(CATInputStream in)
    {
        throw new UnsupportedOperationException("messages are only written by the server");
    }

    public String getType()
    {
        return streamerType;
    }

    /** The messages, as ENOVIMessage[]. */
    public Object getObject()
    {
        ENOVIMessage[] list = new ENOVIMessage[messages.size()];
        messages.copyInto(list);
        return list;
    }
}
