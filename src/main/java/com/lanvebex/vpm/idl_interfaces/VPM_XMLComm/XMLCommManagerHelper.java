/*
 * Static helpers that convert between CORBA object references and the XMLCommManager type: a
 * lazily built interface TypeCode, Any insertion and extraction, stream read and write, binding by
 * name, and narrowing. The read, extract and bind methods all end in narrow. It returns an
 * existing stub or implementation as it is, and otherwise wraps the reference's delegate in a new
 * _XMLCommManagerStub after an _is_a check on the repository id.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class XMLCommManagerHelper {
  /**
   * Built on the first call to type() and reused afterwards; it holds an interface TypeCode for
   * id() named XMLCommManager.
   */
  private static TypeCode _type;

  public static void insert(Any a, XMLCommManager X) {
    a.insert_Object(X, type());
  }

  public static XMLCommManager extract(Any a) {
    // The Any's TypeCode is compared first, so a value of another type throws BAD_TYPECODE instead
    // of being read as an object reference.
    if(!a.type().equal(type())) {
       throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
     _type = ORB.init().create_interface_tc(id(), "XMLCommManager");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }

  /**
   * Reads a plain object reference and narrows it, so a reference to an object that does not
   * support id() throws BAD_PARAM.
   */
  public static XMLCommManager read(org.omg.CORBA.portable.InputStream ifc) {
    return narrow(ifc.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream ifc, XMLCommManager value) {
    ifc.write_Object(value);
  }


  public static String id() {
    return "IDL:VPM_XMLComm/XMLCommManager:1.0";
  }

  /**
   * All four bind overloads build a reference with objref_from_markerserver, passing P1 first and
   * the fixed name pair, then bind it against the stub's interface list and narrow it. The
   * single-string forms pass null as the fourth argument, and the ORB forms also hand their ORB to
   * __bind.
   */
  public static final XMLCommManager bind(String P1)
  {
    return(XMLCommManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(P1, "VPM_XMLComm_XMLCommManager", "VPM_XMLComm_XMLCommManager", (String)null), _XMLCommManagerStub._interfaces)));
  }

  public static final XMLCommManager bind(String P1, org.omg.CORBA.ORB P2)
  {
    return(XMLCommManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(P1, "VPM_XMLComm_XMLCommManager", "VPM_XMLComm_XMLCommManager", (String)null), _XMLCommManagerStub._interfaces, P2)));
  }

  public static final XMLCommManager bind(String P1, String P2)
  {
    return(XMLCommManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(P1, "VPM_XMLComm_XMLCommManager", "VPM_XMLComm_XMLCommManager", P2), _XMLCommManagerStub._interfaces)));
  }

  public static final XMLCommManager bind(String P1, String P2, org.omg.CORBA.ORB P3)
  {
    return(XMLCommManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(P1, "VPM_XMLComm_XMLCommManager", "VPM_XMLComm_XMLCommManager", P2), _XMLCommManagerStub._interfaces, P3)));
  }

  public static com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager narrow(org.omg.CORBA.Object P1) throws org.omg.CORBA.BAD_PARAM
  {
    // This test comes before the null test because instanceof is false for null, so null falls
    // through and returns null before _is_a could be called on it.
    if((P1 instanceof com.lanvebex.vpm.idl_interfaces.VPM_XMLComm._XMLCommManagerStub)) {
      return((com.lanvebex.vpm.idl_interfaces.VPM_XMLComm._XMLCommManagerStub)P1);
    } else if(P1 == null) {
      return(null);
    } else if((P1 instanceof com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager)) {
      return((com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager)P1);
    } else if(P1._is_a(id())) {
      _XMLCommManagerStub _s = new _XMLCommManagerStub();
      // The new stub shares P1's delegate, so its calls go through the same underlying reference.
      _s._set_delegate(((org.omg.CORBA.portable.ObjectImpl) P1)._get_delegate());
      return(_s);
    } else {
      throw new org.omg.CORBA.BAD_PARAM();
    }
  }
}
