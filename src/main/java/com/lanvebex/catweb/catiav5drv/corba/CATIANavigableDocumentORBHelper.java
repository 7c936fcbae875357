/*
 * Moves CATIANavigableDocumentORB references through CORBA streams and Any values, and obtains
 * them remotely by marker name through bind. Every read and bind ends in narrow, which returns an
 * existing stub or wraps a matching object in a new _CATIANavigableDocumentORBStub. The type code
 * is built once by type() and shared by insert, extract and the Holder class.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/** Helper class for : CATIANavigableDocumentORB
 */
 

public class CATIANavigableDocumentORBHelper
{
  /**
   * Null until the first call to type(), then reused for every later call.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any any, CATIANavigableDocumentORB that)
  {
    any.insert_Object (that, type ());
  }

  public static CATIANavigableDocumentORB extract (org.omg.CORBA.Any any)
  {
    // The type codes are compared before any stream is opened, so an Any holding another type
    // fails here.
    if (any.type ().equal (type ()) == false)
      throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");

    return CATIANavigableDocumentORBHelper.read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Built from id() and the interface name on the ORB that ORB.init() returns.
    if (_type == null)
        _type = org.omg.CORBA.ORB.init().create_interface_tc (CATIANavigableDocumentORBHelper.id (), "CATIANavigableDocumentORB");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
   return  "IDL:CATIANavigableDocumentORB:1.0";
  }

  public static CATIANavigableDocumentORB read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, CATIANavigableDocumentORB that)
  {
    out.write_Object (that);
  }

  /**
   * Passes a null server host, then checks the returned reference against the stub's interface
   * list through narrow.
   */
  public final static CATIANavigableDocumentORB bind (String markerName)
  { return narrow(BaseObject.__bind (BaseObject.objref_from_markerserver( markerName, "CATIANavigableDocumentORB", "CATIANavigableDocumentORB", null ), _CATIANavigableDocumentORBStub._interfaces));
  }

  public final static CATIANavigableDocumentORB bind (String markerName, org.omg.CORBA.ORB orb)
  {
    return narrow(
        BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIANavigableDocumentORB", "CATIANavigableDocumentORB", null ), _CATIANavigableDocumentORBStub._interfaces, orb
      ));
  }

  public final static CATIANavigableDocumentORB bind (String markerName, String serverHost)
   {
      return narrow(BaseObject.__bind (
        BaseObject.objref_from_markerserver( markerName, "CATIANavigableDocumentORB", "CATIANavigableDocumentORB", serverHost), _CATIANavigableDocumentORBStub._interfaces
       ));
  }

  public final static CATIANavigableDocumentORB bind (String markerName, String serverHost, org.omg.CORBA.ORB orb)
  {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver( markerName, "CATIANavigableDocumentORB", "CATIANavigableDocumentORB", serverHost),
          _CATIANavigableDocumentORBStub._interfaces, orb
      ));
  }

  public static CATIANavigableDocumentORB narrow (org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Checked in this order: null gives null, an existing stub or local implementation is returned
    // as is, and only then is the remote _is_a query made.
    if (obj == null)
      return null;
    else if (obj instanceof _CATIANavigableDocumentORBStub)
      return (_CATIANavigableDocumentORBStub) obj;
    else if (obj instanceof CATIANavigableDocumentORB)
      return (CATIANavigableDocumentORB) obj;
    else if (obj._is_a (id()))
    {
	// The new stub takes over obj's delegate, so its calls reach the same target; the cast needs
	// obj to be an ObjectImpl.
	_CATIANavigableDocumentORBStub result = new _CATIANavigableDocumentORBStub ();
	result._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
	return result;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
