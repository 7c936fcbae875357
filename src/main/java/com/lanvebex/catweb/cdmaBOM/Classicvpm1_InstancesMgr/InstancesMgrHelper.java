/*
 * Moves InstancesMgr object references in and out of CORBA Anys and streams, builds the interface
 * typecode, and gets references by marker name. insert and write put a reference out. extract
 * checks the Any's typecode against type() before calling read, and read narrows whatever
 * reference comes off the stream. type() caches its typecode in the shared static field. id()
 * gives the repository id that both type() and narrow's _is_a check use. Each bind variant builds
 * a reference from the marker name, hands it to BaseObject.__bind with the stub's interface list,
 * and narrows the result.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/**
 * Marshalling, typecode and binding helpers for InstancesMgr object references, laid out the same
 * way as EnvironmentDictionaryMgrHelper.
 */
public class InstancesMgrHelper
{
    
    /**
     * Shared by type() and extract(); it stays null until type() first runs.
     */
    static private org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any any, InstancesMgr value)
    {
        any.insert_Object(value, type());
    }

    public static InstancesMgr extract(org.omg.CORBA.Any any)
    {
        // An Any holding any other typecode is refused with BAD_TYPECODE instead of being read as
        // a reference.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    /**
     * Lazily built without synchronization; a duplicate build gives an equal typecode.
     */
    public static org.omg.CORBA.TypeCode type()
    {   
        if (_type == null)
	    _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"InstancesMgr");		   
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/InstancesMgr:1.0";
    }

    public static InstancesMgr read(org.omg.CORBA.portable.InputStream in) 
    {
        // Because of narrowing, a null reference read from the stream comes back as null, and a
        // reference to another interface raises BAD_PARAM.
        return InstancesMgrHelper.narrow(in.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream out, InstancesMgr obj)
    {
        out.write_Object(obj);
    }
    
    public static final InstancesMgr bind(String markername)
    {
        // Binds by marker name with no host; the same interface name is passed twice.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_InstancesMgr_InstancesMgr","Classicvpm1_InstancesMgr_InstancesMgr",null),
                                                       _InstancesMgrStub._interfaces));
    }
                                                            
    /**
     * Same lookup as the one-argument bind, but the bind goes through the given ORB.
     */
    public static final InstancesMgr bind(String markername, org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_InstancesMgr_InstancesMgr","Classicvpm1_InstancesMgr_InstancesMgr",null),
                                                       _InstancesMgrStub._interfaces,orb));
    }
                                                    
    public static final InstancesMgr bind(String markername, String hostname)
    {
        // Same as the one-argument bind, except the given host name is passed instead of null.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_InstancesMgr_InstancesMgr","Classicvpm1_InstancesMgr_InstancesMgr",hostname),
                                                       _InstancesMgrStub._interfaces));
    }
                                                            
    public static final InstancesMgr bind(String markername, String hostname, org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_InstancesMgr_InstancesMgr","Classicvpm1_InstancesMgr_InstancesMgr",hostname),
                                                       _InstancesMgrStub._interfaces,orb));
    }
    
    // Narrow method 
    public static InstancesMgr narrow(org.omg.CORBA.Object objref)
        throws org.omg.CORBA.BAD_PARAM
    {	
	// A null reference narrows to null.
	if(objref == null)return null;
        // An existing stub or local implementation is returned as is, so no second proxy wraps it.
        if(objref instanceof _InstancesMgrStub)return (_InstancesMgrStub)objref;
        else if(objref instanceof InstancesMgr)return (InstancesMgr)objref;
        else if(objref._is_a(id())){
            // A foreign reference that passes _is_a gets a new stub sharing its delegate, so calls
            // reach the same remote object.
            _InstancesMgrStub stub = new _InstancesMgrStub();
            ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate());
            return (InstancesMgr)stub;
        }
        // Reached when the reference is not this type and does not report this repository id.
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
