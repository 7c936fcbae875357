/*
 * Holds a Modification array for CORBA out and inout arguments and Any values, passing reads,
 * writes and the TypeCode through to ModificationSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ModificationSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public Modification value[];

    /**
     * value remains null until it is assigned or read.
     */
    public ModificationSeqHolder()
    {
    }

    public ModificationSeqHolder(Modification initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = ModificationSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        ModificationSeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ModificationSeqHelper.type();
    }
}
