/*
 * Handles CATTransformModel object references for CORBA: an interface TypeCode built once and
 * cached, Any insertion and checked extraction, stream transfer as object references narrowed on
 * read, and lookup by marker name. Each bind overload combines a marker name with an optional host
 * (null when absent) and an optional ORB, binds through BaseObject with the stub's interface list,
 * and narrows the result.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATTransformModelHelper {
  private static TypeCode _type;
  public static void insert(Any any, CATTransformModel that) {
    any.insert_Object(that, type());
  }
  public static CATTransformModel extract(Any any) {
    // Extraction only proceeds when the Any carries exactly this interface TypeCode; otherwise it
    // raises BAD_TYPECODE.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }
  public static TypeCode type() {
    if (_type == null) {
      _type = 
        ORB.init().create_interface_tc( id(), "CATTransformModel");
    }
    return _type;
  }
  public static ORB _orb() {
      return ORB.init();
  }
  public static String id() {
      return "IDL:CATTransformModel:1.0";
  }
  /**
   * read_Object returns a generic reference, so narrow turns it into the typed interface or null.
   */
  public static CATTransformModel read(InputStream _is) {
    return narrow(_is.read_Object());
  }
  public static void write(OutputStream _os, CATTransformModel _value) {
    _os.write_Object(_value);
  }
  public static final CATTransformModel bind(String markername) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(
          markername,
          "CATTransformModel",
          "CATTransformModel",
          null),
      _CATTransformModelStub._interfaces));
  }
  public static final CATTransformModel bind(String markername, ORB orb) {
    return narrow(
      BaseObject.__bind(
          BaseObject.objref_from_markerserver(
            markername,
            "CATTransformModel",
            "CATTransformModel",
            null),
          _CATTransformModelStub._interfaces,
           orb));
   }
  public static final CATTransformModel bind(String markername, String host) {
    return narrow(
      BaseObject.__bind(
        BaseObject.objref_from_markerserver(
          markername,
          "CATTransformModel",
          "CATTransformModel",
           host),
        _CATTransformModelStub._interfaces));
  }
  public static final CATTransformModel bind(String markername, String host, ORB orb) {
    return narrow(
       BaseObject.__bind(
         BaseObject.objref_from_markerserver(
           markername,
           "CATTransformModel",
           "CATTransformModel",
              host),
          _CATTransformModelStub._interfaces,
           orb));
  }
  /**
   * Null maps to null, and a stub or local implementation comes back unchanged. Any other object
   * is asked _is_a with this repository id and, if it agrees, rewrapped in a new stub on the same
   * delegate; otherwise BAD_PARAM is raised.
   */
  public static CATTransformModel narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null) {
      return null;
    } else if (obj instanceof _CATTransformModelStub) {
      return (CATTransformModel)obj;
    } else if (obj instanceof CATTransformModel) {
      return (CATTransformModel)obj;
    } else if (obj._is_a( id ())) {
      _CATTransformModelStub stub = new _CATTransformModelStub();
      // The cast to ObjectImpl is how the delegate is reached, so obj must be an ObjectImpl at
      // this point.
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (CATTransformModel)stub;
    } else {
      throw new BAD_PARAM();
    }
  }
}
