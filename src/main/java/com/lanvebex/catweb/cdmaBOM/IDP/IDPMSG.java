/*
 * Holds the message text and a cursor into it, plus hex and zero-padding lookup tables shared by
 * the concrete message classes.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

/**
 * Common part of the IDP messages: the message text, made of hex characters after a 16-character
 * header, and the current read or write position in it.
 */
public abstract class IDPMSG
{
    /** padtable[n-1] holds n zero characters, for left-padding hex values */
    protected static final String[] padtable =
        {"0", "00", "000", "0000", "00000", "000000", "0000000", "00000000"};

    /** hex digit of each value 0 to 15 */
    protected static final char[] hextable =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Message text; toString returns its current contents, so a partly built message shows exactly
     * what has been written so far.
     */
    protected StringBuffer _msg;

    /** position in _msg of the next character read or written */
    protected int _ptr;

    public String toString()
    {
        return _msg.toString();
    }
}
