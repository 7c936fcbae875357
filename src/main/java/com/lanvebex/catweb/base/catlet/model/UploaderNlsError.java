/*
 * Represents a seven-value IDL enum as shared UploaderNlsError constants numbered 0 to 6, each
 * paired with a public int code. from_int maps each wire code back to its constant, and
 * UploaderNlsErrorHelper calls it when reading. Because constants are shared, callers can compare
 * results with == or switch on value().
 */
package com.lanvebex.catweb.base.catlet.model;

public final class UploaderNlsError
    implements Cloneable
{

    public static final int _CreateOK = 0;
    public static final UploaderNlsError CreateOK = new UploaderNlsError(0);
    public static final int _AccessError = 1;
    public static final UploaderNlsError AccessError = new UploaderNlsError(1);
    public static final int _WriteOK = 2;
    public static final UploaderNlsError WriteOK = new UploaderNlsError(2);
    public static final int _WriteFailed = 3;
    public static final UploaderNlsError WriteFailed = new UploaderNlsError(3);
    public static final int _WriteDiskFull = 4;
    public static final UploaderNlsError WriteDiskFull = new UploaderNlsError(4);
    public static final int _WriteAccessDenied = 5;
    public static final UploaderNlsError WriteAccessDenied = new UploaderNlsError(5);
    public static final int _FileDescNull = 6;
    public static final UploaderNlsError FileDescNull = new UploaderNlsError(6);
    /**
     * Sentinel returned by from_int for any code outside 0 to 6; it has no entry in the helper's
     * type-code member list.
     */
    public static final UploaderNlsError IT_ENUM_MAX = new UploaderNlsError(0x7fffffff);

    public int value()
    {
        return ___value;
    }

    /**
     * Example: 4 returns WriteDiskFull, while 7 or -1 falls through to IT_ENUM_MAX instead of
     * throwing.
     */
    public static UploaderNlsError from_int(int value)
    {
        switch(value) 
        {
        case 0: // '\0'
            return CreateOK;

        case 1: // '\001'
            return AccessError;

        case 2: // '\002'
            return WriteOK;

        case 3: // '\003'
            return WriteFailed;

        case 4: // '\004'
            return WriteDiskFull;

        case 5: // '\005'
            return WriteAccessDenied;

        case 6: // '\006'
            return FileDescNull;
        }
        return IT_ENUM_MAX;
    }

    private UploaderNlsError(int i)
    {
        ___value = i;
    }

    /**
     * Returns the shared constant rather than a copy, so identity comparisons still work on
     * clones.
     */
    public Object clone()
    {
        return from_int(___value);
    }

    private int ___value;
}
