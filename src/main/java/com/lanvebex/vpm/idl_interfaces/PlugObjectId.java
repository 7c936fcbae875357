/*
 * Single-field struct holding the byte array of the PlugObjectId IDL type; clone gives the copy
 * its own array, so byte edits on one side do not reach the other.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class PlugObjectId
    implements Cloneable
{

    public PlugObjectId()
    {
    }

    /**
     * Stores the caller's array itself, not a copy.
     */
    public PlugObjectId(byte _o[])
    {
        octetValues = _o;
    }

    public Object clone()
    {
        try
        {
            PlugObjectId _copy = (PlugObjectId)super.clone();
            if(octetValues != null)
                _copy.octetValues = octetValues.clone();
            return _copy;
        }
        catch(CloneNotSupportedException _e)
        {
            throw new Error(_e.getMessage());
        }
    }

    public byte octetValues[];
}
