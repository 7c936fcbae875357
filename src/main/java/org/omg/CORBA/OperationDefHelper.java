/*
 * Marshals OperationDef object references into and out of Any values and streams, builds their
 * interface TypeCode, and turns generic references into typed OperationDef references. Every path
 * that yields a reference ends in narrow. read takes a reference off the stream. extract first
 * checks the Any's TypeCode against type() and then reads. Each bind overload builds a reference
 * from an object identifier through BaseObject and then narrows it. type() fills the shared static
 * _type on its first call and returns that same object afterwards.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class OperationDefHelper
{
    /**
     * Cached interface TypeCode: null until type() first runs, then reused by insert, extract and
     * their TypeCode checks.
     */
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.OperationDef t)
    {
		// The reference is stored with this helper's interface TypeCode, which is what extract
		// compares against later.
		a.insert_Object(t, type());
    }
    
    public static org.omg.CORBA.OperationDef extract(org.omg.CORBA.Any a)
    {
		// TypeCodes are compared before the stream is touched, so an Any holding some other type
		// fails with BAD_TYPECODE instead of being misread.
		if(!a.type().equal(type()))
		    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
		if(_type == null)
        {
		    _type = ORB.init().create_interface_tc(id(),"OperationDef");
        }
		return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
		return "IDL:OperationDef:1.0";
    }
    
    public static org.omg.CORBA.OperationDef read(org.omg.CORBA.portable.InputStream is)
    {
		return narrow(is.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, OperationDef t)
    {
		os.write_Object(t);
    }
    
    public final static OperationDef bind(String objectIdentifier)
    {
        // Passes null as the host. The other overloads differ only in supplying a host, an
        // explicit ORB to __bind, or both.
        return OperationDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "OperationDef", "OperationDef", null), new _OperationDefStub()._ids()));
    }
    
    public final static OperationDef bind(String objectIdentifier, ORB orb)
    {
        return OperationDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "OperationDef", "OperationDef", null), new _OperationDefStub()._ids(), orb));
    }
    
    public final static OperationDef bind(String objectIdentifier, String host)
    {
        return OperationDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "OperationDef", "OperationDef", host), new _OperationDefStub()._ids()));
    }
    
    public final static OperationDef bind(String objectIdentifier, String host, ORB orb)
    {
        return OperationDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(objectIdentifier,
                "OperationDef", "OperationDef", host), new _OperationDefStub()._ids(), orb));
    }
    
    public static OperationDef narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        
        // Checks run from cheapest to costliest: local type tests come first, and only after them
        // the _is_a repository-id check.
        if(obj instanceof _OperationDefStub)
            return (_OperationDefStub) obj;
        
        if(obj instanceof OperationDef)
            return (OperationDef)obj;
        
        if(obj._is_a(id()))
        {
            // A reference that passes _is_a but is not yet typed gets a fresh stub that shares its
            // delegate, so calls on the stub forward through that delegate. The cast requires obj
            // to be an ObjectImpl.
            _OperationDefStub stub = new _OperationDefStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        // Anything that is neither already typed nor answers true to _is_a for id() is rejected
        // here.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
