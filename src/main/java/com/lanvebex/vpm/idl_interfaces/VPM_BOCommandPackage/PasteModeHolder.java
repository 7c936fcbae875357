package com.lanvebex.vpm.idl_interfaces.VPM_BOCommandPackage;

/**
 * @brief 
 * List of different link's strategies when pasting entities.
 * This has no meaning when entities are pasted "into" other entities and only applies when assembling entities (AssemblyRelation).
 */
final public class PasteModeHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null until set or read; _write with null fails inside the helper.
     */
    public PasteMode value;

    public PasteModeHolder ()
    {
    }

    public PasteModeHolder (PasteMode _value)
    {
        value = _value;
    }

    public void _read (org.omg.CORBA.portable.InputStream in)
    {
        value = PasteModeHelper.read (in);
    }

    public void _write (org.omg.CORBA.portable.OutputStream out)
    {
        PasteModeHelper.write (out, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        // Shares the helper's cached typecode.
        return PasteModeHelper.type ();
    }

}
