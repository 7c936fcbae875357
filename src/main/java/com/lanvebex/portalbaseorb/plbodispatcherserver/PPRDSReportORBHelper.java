/*
 * Converts PPRDSReportORB references to and from CORBA Any values and streams, and obtains them
 * from a server through the OrbixWeb bind calls. Every path that yields a reference ends in
 * narrow. narrow returns existing stubs or implementations as they are, and wraps any other object
 * that reports this repository id in a new _PPRDSReportORBStub. The interface type code is built
 * on the first call to type() and then reused by insert, extract and the holder class.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class  PPRDSReportORBHelper  {
    //    insert and extract

    public static void insert(Any a, PPRDSReportORB value)
    {
        a.insert_Object(value, type());
    }

    public static PPRDSReportORB extract(Any a)
    {
        // A mismatched Any fails with BAD_TYPECODE before any read is tried, so it is never
        // misread as a report reference.
        if ( !a.type().equal(type()) )
               throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
           return read ( a.create_input_stream() );
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            {
            // Built from id() and the interface name on first use; later calls return the cached
            // value from the static field.
            _type = ORB.init().create_interface_tc(id(), "PPRDSReportORB" );
            }
        }
        return _type;
    };

    //    read and write

    public static PPRDSReportORB read(InputStream i)
    {
        // The raw reference from the stream goes through narrow, so a nil reference comes back as
        // null and an object of another interface raises BAD_PARAM.
        return narrow(i.read_Object());
    }

    public static void write(OutputStream o, PPRDSReportORB value)
    {
        o.write_Object(value);
    }

    //    bind and narrow

    public static final PPRDSReportORB bind(String markerServer) {
      // The four bind overloads differ only in whether an instance name is passed (null otherwise)
      // and whether a specific ORB is used; each result is narrowed, so a bound object of the
      // wrong interface fails with BAD_PARAM.
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "PPRDSReportORB", "PPRDSReportORB", null), _PPRDSReportORBStub._interfaces));
    }

    public static final PPRDSReportORB bind(String markerServer, ORB orb) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "PPRDSReportORB", "PPRDSReportORB", null), _PPRDSReportORBStub._interfaces, orb));
    }

    public static final PPRDSReportORB bind(String markerServer, String instanceName) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "PPRDSReportORB", "PPRDSReportORB", instanceName), _PPRDSReportORBStub._interfaces));
    }

    public static final PPRDSReportORB bind(String markerServer, String instanceName, ORB orb) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "PPRDSReportORB", "PPRDSReportORB", instanceName), _PPRDSReportORBStub._interfaces, orb));
    }

    public static PPRDSReportORB narrow(org.omg.CORBA.Object from_obj)
        throws BAD_PARAM
    {
        // A null reference passes through as null rather than failing.
        if (from_obj == null)
            return null;
        if (from_obj instanceof _PPRDSReportORBStub )
            return (_PPRDSReportORBStub)from_obj;
        if (from_obj instanceof PPRDSReportORB)
            return (PPRDSReportORB)from_obj;
        // _is_a asks the object itself whether it supports this repository id; on a yes, the new
        // stub shares the same delegate, so its calls reach the same remote object without binding
        // again.
        if (from_obj._is_a(id()))
        {
            _PPRDSReportORBStub stub = new _PPRDSReportORBStub();
            stub._set_delegate (((ObjectImpl)from_obj)._get_delegate());
            return stub;
        }
        else
        {
            throw new BAD_PARAM();
        }
     }

    //    id

    public static String id()
    {
        return("IDL:PPRDSReportORB:1.0");
    }

    //    static fields

    private static TypeCode _type;

    //    org.omg.CORBA.ORB._orb

    public static ORB _orb()
    {
        return ORB.init();
    }

}
