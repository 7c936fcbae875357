/*
 * Moves TaskIDL object references into and out of CORBA Anys and streams, and obtains them by
 * binding through BaseObject markers. type() builds the interface TypeCode once and caches it in a
 * static field, which insert, extract and the holder all share. read and every bind overload end
 * in narrow, which wraps any reference that is not already a TaskIDL in a _TaskIDLStub.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class TaskIDLHelper {
    private static TypeCode _type;

    public static void insert(Any any, TaskIDL value_) {
        any.insert_Object(value_, type());
    }

    public static TaskIDL extract(Any any) {
        // TypeCode.equal is required to match, so an Any holding any other type fails before
        // anything is read from it.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return TaskIDLHelper.read(any.create_input_stream());
    }

    public static TypeCode type() {
        // Built from the default ORB on first use, then reused by every later call.
        if (_type == null) {
            _type = ORB.init().create_interface_tc(id(),"TaskIDL");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:PMIDL/TaskIDL:1.0";
    }

    public static TaskIDL read(InputStream in) {
        return narrow( in.read_Object() );
    }

    public static void write(OutputStream out, TaskIDL value_) {
        out.write_Object(value_);
    }

    public static final TaskIDL bind(String marker)
    {
    	// The cast picks the String host overload, so a null host is passed.
    	return bind(marker , (String)null);
    }

    public static final TaskIDL bind(String marker, ORB orb )
    {
    	// A null host is passed here; because it sits in the middle slot, this resolves to the
    	// overload that also takes the ORB.
    	return bind( marker, null, orb );
    }

    public static final TaskIDL bind(String marker, String host)
    {
        return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( marker , "PMIDL_TaskIDL", "PMIDL_TaskIDL", host ), _TaskIDLStub._interfaces) );
    }

    public static final TaskIDL bind(String marker, String host, ORB orb )
    {
        return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( marker , "PMIDL_TaskIDL", "PMIDL_TaskIDL", host ), _TaskIDLStub._interfaces, orb) );
    }

    public static TaskIDL narrow( org.omg.CORBA.Object value_) throws BAD_PARAM {
        // A null reference maps to null rather than raising BAD_PARAM.
        if ( value_ == null    ) return null;
        if ( value_ instanceof _TaskIDLStub   ) return (_TaskIDLStub ) value_;
        if ( value_ instanceof TaskIDL ) return (TaskIDL) value_;
        // Existing stubs and local implementations are returned as they are; only other references
        // are checked with _is_a before being wrapped.
        if ( !value_._is_a(id()) ) throw new BAD_PARAM();
        _TaskIDLStub stub = new _TaskIDLStub();
        // The new stub shares the original delegate, so it reaches the same remote object without
        // binding again.
        stub._set_delegate(((ObjectImpl) value_)._get_delegate());
        return stub;
    }
}
