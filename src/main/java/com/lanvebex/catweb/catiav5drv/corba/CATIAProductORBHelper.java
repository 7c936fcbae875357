/*
 * Moves CATIAProductORB references through CORBA streams and Any values and binds to them by
 * marker name. All reads and binds go through narrow, which may wrap a matching object in a new
 * _CATIAProductORBStub. The type code is created lazily and cached in a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/** Helper class for : CATIAProductORB
 */
 

public class CATIAProductORBHelper
{
  /**
   * Created by the first type() call and kept for later calls.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any any, CATIAProductORB that)
  {
    any.insert_Object (that, type ());
  }

  public static CATIAProductORB extract (org.omg.CORBA.Any any)
  {
    // A type-code mismatch throws BAD_TYPECODE before the input stream is created.
    if (any.type ().equal (type ()) == false)
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");

    return CATIAProductORBHelper.read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Built from id() and the interface name on the ORB that ORB.init() returns.
    if (_type == null)
        _type = org.omg.CORBA.ORB.init().create_interface_tc (CATIAProductORBHelper.id (), "CATIAProductORB");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
   return  "IDL:CATIAProductORB:1.0";
  }

  public static CATIAProductORB read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, CATIAProductORB that)
  {
    out.write_Object (that);
  }

  public final static CATIAProductORB bind (String markerName)
  { return narrow(BaseObject.__bind (BaseObject.objref_from_markerserver( markerName, "CATIAProductORB", "CATIAProductORB", null ), _CATIAProductORBStub._interfaces));
  }

  public final static CATIAProductORB bind (String markerName, org.omg.CORBA.ORB orb)
  {
    return narrow(
        BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIAProductORB", "CATIAProductORB", null ), _CATIAProductORBStub._interfaces, orb
      ));
  }

  public final static CATIAProductORB bind (String markerName, String serverHost)
   {
      return narrow(BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIAProductORB", "CATIAProductORB", serverHost), _CATIAProductORBStub._interfaces
       ));
  }

  /**
   * Looks up markerName on serverHost, binds the reference through the given orb, and narrows the
   * result.
   */
  public final static CATIAProductORB bind (String markerName, String serverHost, org.omg.CORBA.ORB orb)
  {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver( markerName, "CATIAProductORB", "CATIAProductORB", serverHost),
          _CATIAProductORBStub._interfaces, orb
      ));
  }

  public static CATIAProductORB narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // A null gives null, and a stub or local implementation is returned without asking the remote
    // side; other objects must pass _is_a.
    if (obj == null)
      return null;
    else if (obj instanceof _CATIAProductORBStub)
      return (_CATIAProductORBStub) obj;
    else if (obj instanceof CATIAProductORB)
      return (CATIAProductORB) obj;
    else if (obj._is_a (id()))
    {
	_CATIAProductORBStub result = new _CATIAProductORBStub ();
	// The stub adopts obj's delegate, keeping the same target; obj must be an ObjectImpl.
	result._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
	return result;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
