/*
 * Models a two-value IDL enum as shared UploaderError constants with int codes 0 and 1. from_int
 * turns a code from the wire back into the matching constant.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class UploaderError
    implements Cloneable
{

    public static final int _CreateOK = 0;
    public static final UploaderError CreateOK = new UploaderError(0);
    public static final int _AccessError = 1;
    public static final UploaderError AccessError = new UploaderError(1);
    /**
     * Sentinel returned by from_int for any unknown code; the helper's type code has no name for
     * it.
     */
    public static final UploaderError IT_ENUM_MAX = new UploaderError(0x7fffffff);

    public int value()
    {
        return ___value;
    }

    /**
     * Only 0 and 1 are known; any other code, such as 2, returns IT_ENUM_MAX.
     */
    public static UploaderError from_int(int value)
    {
        switch(value) 
        {
        case 0: // '\0'
            return CreateOK;

        case 1: // '\001'
            return AccessError;
        }
        return IT_ENUM_MAX;
    }

    private UploaderError(int i)
    {
        ___value = i;
    }

    /**
     * Hands back the shared constant, so == still holds between original and clone.
     */
    public Object clone()
    {
        return from_int(___value);
    }

    private int ___value;
}
