/*
 * Moves CATIAProductDocumentORB references through CORBA streams and Any values and binds to them
 * by marker name, with or without a server host and a given ORB. Each path ends in narrow, which
 * returns a stub as is or wraps a matching object in a new _CATIAProductDocumentORBStub. type()
 * builds the type code once and keeps it in a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/** Helper class for : CATIAProductDocumentORB
 */
 

public class CATIAProductDocumentORBHelper
{
  /**
   * Stays null until type() first runs; insert and extract both rely on it through type().
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any any, CATIAProductDocumentORB that)
  {
    any.insert_Object (that, type ());
  }

  public static CATIAProductDocumentORB extract (org.omg.CORBA.Any any)
  {
    // Compares the Any's type code with this interface's before any reading starts.
    if (any.type ().equal (type ()) == false)
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");

    return CATIAProductDocumentORBHelper.read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Created on demand from id() and the interface name, using the ORB from ORB.init().
    if (_type == null)
        _type = org.omg.CORBA.ORB.init().create_interface_tc (CATIAProductDocumentORBHelper.id (), "CATIAProductDocumentORB");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
   return  "IDL:CATIAProductDocumentORB:1.0";
  }

  public static CATIAProductDocumentORB read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, CATIAProductDocumentORB that)
  {
    out.write_Object (that);
  }

  public final static CATIAProductDocumentORB bind (String markerName)
  { return narrow(BaseObject.__bind (BaseObject.objref_from_markerserver( markerName, "CATIAProductDocumentORB", "CATIAProductDocumentORB", null ), _CATIAProductDocumentORBStub._interfaces));
  }

  /**
   * Same lookup as the one-argument bind with a null server host, but the reference is bound
   * through the given ORB.
   */
  public final static CATIAProductDocumentORB bind (String markerName, org.omg.CORBA.ORB orb)
  {
    return narrow(
        BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIAProductDocumentORB", "CATIAProductDocumentORB", null ), _CATIAProductDocumentORBStub._interfaces, orb
      ));
  }

  public final static CATIAProductDocumentORB bind (String markerName, String serverHost)
   {
      return narrow(BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIAProductDocumentORB", "CATIAProductDocumentORB", serverHost), _CATIAProductDocumentORBStub._interfaces
       ));
  }

  public final static CATIAProductDocumentORB bind (String markerName, String serverHost, org.omg.CORBA.ORB orb)
  {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver( markerName, "CATIAProductDocumentORB", "CATIAProductDocumentORB", serverHost),
          _CATIAProductDocumentORBStub._interfaces, orb
      ));
  }

  public static CATIAProductDocumentORB narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Null returns null; an existing stub or local implementation needs no remote call; only
    // otherwise is obj asked _is_a with this id.
    if (obj == null)
      return null;
    else if (obj instanceof _CATIAProductDocumentORBStub)
      return (_CATIAProductDocumentORBStub) obj;
    else if (obj instanceof CATIAProductDocumentORB)
      return (CATIAProductDocumentORB) obj;
    else if (obj._is_a (id()))
    {
	_CATIAProductDocumentORBStub result = new _CATIAProductDocumentORBStub ();
	// The fresh stub reuses obj's delegate, so calls go to the same target; obj must be an
	// ObjectImpl.
	result._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
	return result;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
