/*
 * Moves CATIASectionningORB references through CORBA streams and Any values and binds to them by
 * marker name. Each read and bind goes through narrow, which returns a stub as is or wraps a
 * matching object in a new _CATIASectionningORBStub. The type code is built once on demand and
 * kept in a static field for insert, extract and type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/** Helper class for : CATIASectionningORB
 */
 

public class CATIASectionningORBHelper
{
  /**
   * Null until type() first runs; later calls return the same object.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any any, CATIASectionningORB that)
  {
    any.insert_Object (that, type ());
  }

  public static CATIASectionningORB extract (org.omg.CORBA.Any any)
  {
    // Checks the type code first so a wrong Any fails with BAD_TYPECODE.
    if (any.type ().equal (type ()) == false)
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");

    return CATIASectionningORBHelper.read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Uses id() and the interface name on the ORB returned by ORB.init().
    if (_type == null)
        _type = org.omg.CORBA.ORB.init().create_interface_tc (CATIASectionningORBHelper.id (), "CATIASectionningORB");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
   return  "IDL:CATIASectionningORB:1.0";
  }

  public static CATIASectionningORB read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, CATIASectionningORB that)
  {
    out.write_Object (that);
  }

  /**
   * Passes a null server host for the lookup, then narrows against the stub's interface list.
   */
  public final static CATIASectionningORB bind (String markerName)
  { return narrow(BaseObject.__bind (BaseObject.objref_from_markerserver( markerName, "CATIASectionningORB", "CATIASectionningORB", null ), _CATIASectionningORBStub._interfaces));
  }

  public final static CATIASectionningORB bind (String markerName, org.omg.CORBA.ORB orb)
  {
    return narrow(
        BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIASectionningORB", "CATIASectionningORB", null ), _CATIASectionningORBStub._interfaces, orb
      ));
  }

  public final static CATIASectionningORB bind (String markerName, String serverHost)
   {
      return narrow(BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIASectionningORB", "CATIASectionningORB", serverHost), _CATIASectionningORBStub._interfaces
       ));
  }

  public final static CATIASectionningORB bind (String markerName, String serverHost, org.omg.CORBA.ORB orb)
  {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver( markerName, "CATIASectionningORB", "CATIASectionningORB", serverHost),
          _CATIASectionningORBStub._interfaces, orb
      ));
  }

  public static CATIASectionningORB narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Order: null returns null, a stub or local implementation is returned directly, and only then
    // is _is_a asked remotely.
    if (obj == null)
      return null;
    else if (obj instanceof _CATIASectionningORBStub)
      return (_CATIASectionningORBStub) obj;
    else if (obj instanceof CATIASectionningORB)
      return (CATIASectionningORB) obj;
    else if (obj._is_a (id()))
    {
	_CATIASectionningORBStub result = new _CATIASectionningORBStub ();
	// Copies obj's delegate into the new stub so both reach the same target; obj must be an
	// ObjectImpl.
	result._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
	return result;
    }

    // Thrown when obj is not null and does not report this repository id.
    throw new org.omg.CORBA.BAD_PARAM();
  }
}
