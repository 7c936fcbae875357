package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 * Holder class for : LightNodeTree
 * 
 * @see com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree
 */
public final class LightNodeTreeHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * LightNodeTree value
     */
    public com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree value;

    /**
     * Default constructor
     */
    public LightNodeTreeHolder()
    {
        // The default constructor fills value with an empty tree, so value is not null until set.
        value = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree();
    }

    /**
     * Constructor with value initialisation
     */
    public LightNodeTreeHolder(LightNodeTree initial)
    {
        // The given tree is kept by reference, not copied.
        value = initial;
    }

    /**
     * Read LightNodeTree from a marshalled stream
     */
    public void _read( org.omg.CORBA.portable.InputStream in )
    {
        // Reading replaces value with a newly read tree.
        value = LightNodeTreeHelper.read( in );
    }

    /**
     * Write LightNodeTree into a marshalled stream
     */
    public void _write( org.omg.CORBA.portable.OutputStream out )
    {
        LightNodeTreeHelper.write( out , value );
    }

    /**
     * Typecode for LightNodeTree
     */
    public org.omg.CORBA.TypeCode _type()
    {
        return LightNodeTreeHelper.type();
    }

}
