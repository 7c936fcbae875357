/*
 * Moves CATBaseDispatchORB object references through Any values and CORBA streams, and obtains
 * typed references. read takes a generic object from the stream and passes it to narrow. Each bind
 * overload builds a reference from a host and an optional key and also ends in narrow, so every
 * typed result goes through the same conversion. insert stores the reference together with the
 * interface type code from type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATBaseDispatchORBHelper {

   private static TypeCode _type = null;

   public static void insert(Any a, CATBaseDispatchORB that) {
    a.insert_Object(that, type());

    }

   public static CATBaseDispatchORB extract(Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());

    }

   public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Interface type code built from id() and the interface name, cached after the first call.
      _type = ORB.init().create_interface_tc(id(), "CATBaseDispatchORB");
      }
    return _type;
    }

   public static org.omg.CORBA.ORB _orb() {
    return ORB.init();
    }

   public static String id() {
    return "IDL:CATBaseDispatchORB:1.0";
    }

   public static CATBaseDispatchORB read(InputStream _in) {
    return narrow(_in.read_Object());
    }

  public static void write(OutputStream _out, CATBaseDispatchORB _s) {
    // The cast always succeeds because CATBaseDispatchORB extends CATBaseUnknownORB, which extends
    // org.omg.CORBA.Object.
    _out.write_Object((org.omg.CORBA.Object)_s);
    }

   public static final com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB bind(String host) {
    // Host-only form: the key is passed as null and no ORB is supplied.
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATBaseDispatchORB",
"CATBaseDispatchORB", null), com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub._interfaces));
    }

   public static final com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB bind(String host, org.omg.CORBA.ORB _orb) {
    // Same as the host-only form, but the caller's ORB is passed to __bind.
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATBaseDispatchORB",
"CATBaseDispatchORB", null), com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub._interfaces, _orb));
    }

   public static final com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB bind(String host, String key) {
    // Passes the caller's key to objref_from_markerserver instead of null.
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATBaseDispatchORB",
"CATBaseDispatchORB", key), com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub._interfaces));
    }

   public static final com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB bind(String host, String key, org.omg.CORBA.ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATBaseDispatchORB",
"CATBaseDispatchORB", key), com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub._interfaces, _orb));
    }

   /**
    * Runs cheap local checks before the remote one, so an existing stub or local implementation
    * comes back as it is, without a new object.
    */
   public static com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM {

    if (obj == null)
      return null;

    if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub) {
      return ((com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub)obj);
      }

    if (obj instanceof com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB) {
      return (com.lanvebex.catweb.catiav5drv.corba.CATBaseDispatchORB)obj;
      }

    // _is_a asks the object whether it supports id(), which may contact the remote side. On
    // success, a new stub takes over obj's delegate, so calls on the stub reach the same target as
    // obj.
    if (obj._is_a(id())) {
      _CATBaseDispatchORBStub stub;
      stub = new com.lanvebex.catweb.catiav5drv.corba._CATBaseDispatchORBStub();
      ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate
        (((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
      }

    // Any object that fails all three checks, such as a reference to an unrelated interface,
    // raises BAD_PARAM.
    throw new org.omg.CORBA.BAD_PARAM();
    }

}
