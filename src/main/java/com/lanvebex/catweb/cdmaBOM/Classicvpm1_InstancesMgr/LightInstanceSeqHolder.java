package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 * Holder class for : LightInstanceSeq
 * 
 * @see com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance
 */
public final class LightInstanceSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * LightInstance value
     */
    public com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance[] value;

    /**
     * Default constructor
     */
    public LightInstanceSeqHolder()
    {
    }

    /**
     * Constructor with value initialisation
     */
    public LightInstanceSeqHolder(LightInstance[] initial)
    {
        // The array is kept by reference, not copied.
        value = initial;
    }

    /**
     * Read LightInstanceSeq from a marshalled stream
     */
    public void _read( org.omg.CORBA.portable.InputStream in )
    {
        // Reading replaces value with a freshly built array.
        value = LightInstanceSeqHelper.read( in );
    }

    /**
     * Write LightInstanceSeq into a marshalled stream
     */
    public void _write( org.omg.CORBA.portable.OutputStream out )
    {
        LightInstanceSeqHelper.write( out , value );
    }

    /**
     * Typecode for LightInstanceSeq
     */
    public org.omg.CORBA.TypeCode _type()
    {
        return LightInstanceSeqHelper.type();
    }

}
