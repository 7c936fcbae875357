/*
 * Moves CATIAPathElementORB references through CORBA streams and Any values and binds to them by
 * marker name. read, extract and each bind overload pass their result through narrow, which wraps
 * a matching object in a new _CATIAPathElementORBStub. The type code is built lazily and cached in
 * a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/** Helper class for : CATIAPathElementORB
 */
 

public class CATIAPathElementORBHelper
{
  /**
   * Set on the first type() call and returned unchanged afterwards.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any any, CATIAPathElementORB that)
  {
    any.insert_Object (that, type ());
  }

  public static CATIAPathElementORB extract (org.omg.CORBA.Any any)
  {
    // An Any with another type code throws BAD_TYPECODE here rather than failing while reading.
    if (any.type ().equal (type ()) == false)
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");

    return CATIAPathElementORBHelper.read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Uses the repository id from id() and the plain interface name on the ORB that ORB.init()
    // returns.
    if (_type == null)
        _type = org.omg.CORBA.ORB.init().create_interface_tc (CATIAPathElementORBHelper.id (), "CATIAPathElementORB");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
   return  "IDL:CATIAPathElementORB:1.0";
  }

  public static CATIAPathElementORB read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, CATIAPathElementORB that)
  {
    out.write_Object (that);
  }

  public final static CATIAPathElementORB bind (String markerName)
  { return narrow(BaseObject.__bind (BaseObject.objref_from_markerserver( markerName, "CATIAPathElementORB", "CATIAPathElementORB", null ), _CATIAPathElementORBStub._interfaces));
  }

  public final static CATIAPathElementORB bind (String markerName, org.omg.CORBA.ORB orb)
  {
    return narrow(
        BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIAPathElementORB", "CATIAPathElementORB", null ), _CATIAPathElementORBStub._interfaces, orb
      ));
  }

  /**
   * For example, bind(markerName, serverHost) asks serverHost for an object of this interface
   * under markerName, and narrow then checks it against the stub's interface list.
   */
  public final static CATIAPathElementORB bind (String markerName, String serverHost)
   {
      return narrow(BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIAPathElementORB", "CATIAPathElementORB", serverHost), _CATIAPathElementORBStub._interfaces
       ));
  }

  public final static CATIAPathElementORB bind (String markerName, String serverHost, org.omg.CORBA.ORB orb)
  {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver( markerName, "CATIAPathElementORB", "CATIAPathElementORB", serverHost),
          _CATIAPathElementORBStub._interfaces, orb
      ));
  }

  public static CATIAPathElementORB narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // A null reference returns null, a stub or local implementation is returned without a remote
    // call, and only other objects are asked _is_a.
    if (obj == null)
      return null;
    else if (obj instanceof _CATIAPathElementORBStub)
      return (_CATIAPathElementORBStub) obj;
    else if (obj instanceof CATIAPathElementORB)
      return (CATIAPathElementORB) obj;
    else if (obj._is_a (id()))
    {
	_CATIAPathElementORBStub result = new _CATIAPathElementORBStub ();
	// The stub shares obj's delegate and so reaches the same target; obj must be an ObjectImpl for
	// the cast.
	result._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
	return result;
    }

    // Reached when obj does not report this repository id.
    throw new org.omg.CORBA.BAD_PARAM();
  }
}
