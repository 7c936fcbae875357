/*
 * Static helper for EnvironmentDictionaryMgr object references. It supplies the interface TypeCode
 * and repository id, and moves references into and out of Any values and streams. It also obtains
 * references, either by binding by marker name (optionally with a host and ORB) or by narrowing a
 * generic CORBA object. Every path that yields a typed reference ends in narrow, which returns a
 * _EnvironmentDictionaryMgrStub when the object supports the repository id. The TypeCode is built
 * once and cached in a static field.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class EnvironmentDictionaryMgrHelper
{
    
    /**
     * Cached interface TypeCode; null until type() is first called.
     */
    static private org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any any, EnvironmentDictionaryMgr value)
    {
        any.insert_Object(value, type());
    }

    public static EnvironmentDictionaryMgr extract(org.omg.CORBA.Any any)
    {
        // Rejects an Any whose TypeCode differs from this interface's, so read never decodes a
        // value of another type.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {   
        // Builds the TypeCode lazily from id() and reuses it on later calls.
        if (_type == null)
	    _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"EnvironmentDictionaryMgr");		   
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Classicvpm1_EnvironmentDictionaryMgr/EnvironmentDictionaryMgr:1.0";
    }

    public static EnvironmentDictionaryMgr read(org.omg.CORBA.portable.InputStream in) 
    {
        return EnvironmentDictionaryMgrHelper.narrow(in.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream out, EnvironmentDictionaryMgr obj)
    {
        out.write_Object(obj);
    }
    
    public static final EnvironmentDictionaryMgr bind(String markername)
    {
        // Builds an object reference from the marker name with no host, binds it using the stub's
        // interface list, and narrows the result; the host and ORB overloads below differ only in
        // those arguments.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr","Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr",null),
                                                       _EnvironmentDictionaryMgrStub._interfaces));
    }
                                                            
    public static final EnvironmentDictionaryMgr bind(String markername, org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr","Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr",null),
                                                       _EnvironmentDictionaryMgrStub._interfaces,orb));
    }
                                                    
    public static final EnvironmentDictionaryMgr bind(String markername, String hostname)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr","Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr",hostname),
                                                       _EnvironmentDictionaryMgrStub._interfaces));
    }
                                                            
    public static final EnvironmentDictionaryMgr bind(String markername, String hostname, org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername,"Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr","Classicvpm1_EnvironmentDictionaryMgr_EnvironmentDictionaryMgr",hostname),
                                                       _EnvironmentDictionaryMgrStub._interfaces,orb));
    }
    
    // Narrow method 
    public static EnvironmentDictionaryMgr narrow(org.omg.CORBA.Object objref)
        throws org.omg.CORBA.BAD_PARAM
    {	
	// Tests run in order: null passes through, an existing stub or local implementation is
	// returned as is, and any other object is asked whether it supports id().
	if(objref == null)return null;
        if(objref instanceof _EnvironmentDictionaryMgrStub)return (_EnvironmentDictionaryMgrStub)objref;
        else if(objref instanceof EnvironmentDictionaryMgr)return (EnvironmentDictionaryMgr)objref;
        else if(objref._is_a(id())){
            // The new stub shares the original reference's delegate, so calls through it reach the
            // same remote object without rebinding.
            _EnvironmentDictionaryMgrStub stub = new _EnvironmentDictionaryMgrStub();
            ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate());
            return (EnvironmentDictionaryMgr)stub;
        }
        // Objects that do not support this repository id cannot be narrowed.
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
