package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 * Holder class for : LightNodeTreeSeq
 * 
 * @see com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree
 */
public final class LightNodeTreeSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * LightNodeTree value
     */
    public com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree[] value;

    /**
     * Default constructor
     */
    public LightNodeTreeSeqHolder()
    {
    }

    /**
     * Constructor with value initialisation
     */
    public LightNodeTreeSeqHolder(LightNodeTree[] initial)
    {
        // The array is kept by reference, not copied.
        value = initial;
    }

    /**
     * Read LightNodeTreeSeq from a marshalled stream
     */
    public void _read( org.omg.CORBA.portable.InputStream in )
    {
        // Reading replaces value with a newly built array.
        value = LightNodeTreeSeqHelper.read( in );
    }

    /**
     * Write LightNodeTreeSeq into a marshalled stream
     */
    public void _write( org.omg.CORBA.portable.OutputStream out )
    {
        LightNodeTreeSeqHelper.write( out , value );
    }

    /**
     * Typecode for LightNodeTreeSeq
     */
    public org.omg.CORBA.TypeCode _type()
    {
        return LightNodeTreeSeqHelper.type();
    }

}
