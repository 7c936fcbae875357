/*
 * Models a three-value IDL enum as shared StreamNlsError constants with int codes 0 to 2. from_int
 * turns a code read from the wire back into its constant, so instances can be compared with == or
 * switched on through value().
 */
package com.lanvebex.catweb.base.catlet.model;

public final class StreamNlsError
    implements Cloneable
{

    public static final int _CreateOK = 0;
    public static final StreamNlsError CreateOK = new StreamNlsError(0);
    public static final int _AccessError = 1;
    public static final StreamNlsError AccessError = new StreamNlsError(1);
    public static final int _FileInvalid = 2;
    public static final StreamNlsError FileInvalid = new StreamNlsError(2);
    /**
     * Sentinel returned by from_int for any code it does not know; the helper's type code lists no
     * name for it.
     */
    public static final StreamNlsError IT_ENUM_MAX = new StreamNlsError(0x7fffffff);

    public int value()
    {
        return ___value;
    }

    /**
     * Example: 1 returns AccessError, while 5 or -1 returns IT_ENUM_MAX rather than throwing.
     */
    public static StreamNlsError from_int(int value)
    {
        switch(value) 
        {
        case 0: // '\0'
            return CreateOK;

        case 1: // '\001'
            return AccessError;

        case 2: // '\002'
            return FileInvalid;
        }
        return IT_ENUM_MAX;
    }

    private StreamNlsError(int i)
    {
        ___value = i;
    }

    /**
     * Returns the shared constant, so the clone is the same object as the original.
     */
    public Object clone()
    {
        return from_int(___value);
    }

    private int ___value;
}
