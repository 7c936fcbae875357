/*
 * Marshals PrimitiveDef object references into and out of Any values and streams, builds their
 * interface TypeCode, and turns generic references into typed PrimitiveDef references. Every path
 * that yields a reference ends in narrow. read takes a reference off the stream. extract first
 * compares the Any's TypeCode with type(). Each bind overload builds a reference from an object
 * identifier through BaseObject before narrowing it. type() fills the shared static _type on first
 * use and returns the same object afterwards.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class PrimitiveDefHelper
{
    /**
     * Cached interface TypeCode: null until type() first runs, then reused by insert and by
     * extract's check.
     */
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.PrimitiveDef t)
    {
        // The reference is stored with this helper's interface TypeCode, which is what extract
        // compares against.
        a.insert_Object(t, type());
    }
    
    public static org.omg.CORBA.PrimitiveDef extract(org.omg.CORBA.Any a)
    {
        // A mismatched Any fails with BAD_TYPECODE instead of being read as a PrimitiveDef.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            _type = ORB.init().create_interface_tc(id(),"PrimitiveDef");
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:PrimitiveDef:1.0";
    }
    
    public static org.omg.CORBA.PrimitiveDef read(org.omg.CORBA.portable.InputStream is)
    {
        return narrow(is.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.PrimitiveDef t)
    {
        os.write_Object(t);
    }
    
    public final static org.omg.CORBA.PrimitiveDef bind(String objectIdentifier)
    {
        // Passes null as the host. The other overloads add a host, an explicit ORB to __bind, or
        // both, and otherwise do the same.
        return org.omg.CORBA.PrimitiveDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "PrimitiveDef", "PrimitiveDef", null), new _PrimitiveDefStub()._ids()));
    }
    
    public final static org.omg.CORBA.PrimitiveDef bind(String objectIdentifier, ORB orb)
    {
        return org.omg.CORBA.PrimitiveDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "PrimitiveDef", "PrimitiveDef", null), new _PrimitiveDefStub()._ids(), orb));
    }
    
    public final static org.omg.CORBA.PrimitiveDef bind(String objectIdentifier, String host)
    {
        return org.omg.CORBA.PrimitiveDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "PrimitiveDef", "PrimitiveDef", host), new _PrimitiveDefStub()._ids()));
    }
    
    public final static org.omg.CORBA.PrimitiveDef bind(String objectIdentifier, String host, ORB orb)
    {
        return org.omg.CORBA.PrimitiveDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "PrimitiveDef", "PrimitiveDef", host), new _PrimitiveDefStub()._ids(), orb));
    }
    
    public static org.omg.CORBA.PrimitiveDef narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        
        // Local type tests run first; only a reference that fails both of them reaches the _is_a
        // repository-id check.
        if(obj instanceof _PrimitiveDefStub)
            return (_PrimitiveDefStub) obj;
        
        if(obj instanceof org.omg.CORBA.PrimitiveDef)
            return (org.omg.CORBA.PrimitiveDef)obj;
        
        if(obj._is_a(id()))
        {
            // A reference that passes _is_a gets a fresh stub sharing its delegate, so calls on
            // the stub forward through that delegate. The cast requires obj to be an ObjectImpl.
            _PrimitiveDefStub stub = new _PrimitiveDefStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        // Rejects anything that is neither already typed nor answers true to _is_a for id().
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
