package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 * Holder class for : LightInstance
 * 
 * @see com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance
 */
public final class LightInstanceHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * LightInstance value
     */
    public com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance value;

    /**
     * Default constructor
     */
    public LightInstanceHolder()
    {
        // The default constructor fills value with an empty LightInstance, so value is never null
        // unless set so later.
        value = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance();
    }

    /**
     * Constructor with value initialisation
     */
    public LightInstanceHolder(LightInstance initial)
    {
        // The given instance is kept by reference, not copied.
        value = initial;
    }

    /**
     * Read LightInstance from a marshalled stream
     */
    public void _read( org.omg.CORBA.portable.InputStream in )
    {
        // Reading replaces value with a new instance rather than filling the old one.
        value = LightInstanceHelper.read( in );
    }

    /**
     * Write LightInstance into a marshalled stream
     */
    public void _write( org.omg.CORBA.portable.OutputStream out )
    {
        // Writing uses the same helper as reading, so the two stay symmetric.
        LightInstanceHelper.write( out , value );
    }

    /**
     * Typecode for LightInstance
     */
    public org.omg.CORBA.TypeCode _type()
    {
        return LightInstanceHelper.type();
    }

}
