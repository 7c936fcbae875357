/*
 * Models a three-value IDL enum as shared StreamError constants carrying int codes 0 to 2.
 * from_int maps a code from the wire back to its constant, so callers can compare instances with
 * == or switch on value().
 */
package com.lanvebex.catweb.base.catlet.model;

public final class StreamError
    implements Cloneable
{

    public static final int _CreateOK = 0;
    public static final StreamError CreateOK = new StreamError(0);
    public static final int _AccessError = 1;
    public static final StreamError AccessError = new StreamError(1);
    public static final int _FileInvalid = 2;
    public static final StreamError FileInvalid = new StreamError(2);
    /**
     * Sentinel returned by from_int for any unknown code; it has no entry in the helper's
     * type-code member list.
     */
    public static final StreamError IT_ENUM_MAX = new StreamError(0x7fffffff);

    public int value()
    {
        return ___value;
    }

    /**
     * Example: 2 returns FileInvalid, while 3 or -1 falls through to IT_ENUM_MAX instead of
     * throwing.
     */
    public static StreamError from_int(int value)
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

    private StreamError(int i)
    {
        ___value = i;
    }

    /**
     * Returns the shared constant, not a new object, so == still holds between original and clone.
     */
    public Object clone()
    {
        return from_int(___value);
    }

    private int ___value;
}
