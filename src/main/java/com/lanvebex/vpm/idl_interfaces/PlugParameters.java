/*
 * Value struct holding commandName plus argument arrays of longs, doubles, strings and
 * PlugObjectId values, in the member order that PlugParametersHelper marshals.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class PlugParameters
    implements Cloneable
{

    public PlugParameters()
    {
    }

    public PlugParameters(String _c, int _l[], double _do[], String _s[], PlugObjectId _os[])
    {
        commandName = _c;
        longValues = _l;
        doubleValues = _do;
        stringValues = _s;
        octetSeqValues = _os;
    }

    public Object clone()
    {
        try
        {
            // The name and each array are copied, but cloning an array is shallow: the copy's
            // stringValues shares its String elements and octetSeqValues shares its PlugObjectId
            // objects, so editing a shared PlugObjectId's bytes shows through both structs.
            PlugParameters _copy = (PlugParameters)super.clone();
            if(commandName != null)
                _copy.commandName = new String(commandName);
            if(longValues != null)
                _copy.longValues = longValues.clone();
            if(doubleValues != null)
                _copy.doubleValues = doubleValues.clone();
            if(stringValues != null)
                _copy.stringValues = stringValues.clone();
            if(octetSeqValues != null)
                _copy.octetSeqValues = octetSeqValues.clone();
            return _copy;
        }
        catch(CloneNotSupportedException _e)
        {
            throw new Error(_e.getMessage());
        }
    }

    public String commandName;
    public int longValues[];
    public double doubleValues[];
    public String stringValues[];
    public PlugObjectId octetSeqValues[];
}
