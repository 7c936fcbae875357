/*
 * Stream, Any and bind support for CATIACameraORB references. Values read from a stream and stubs
 * returned by BaseObject.__bind both pass through narrow before reaching the caller. type builds
 * the interface TypeCode once for insert, extract and CATIACameraORBHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class CATIACameraORBHelper
{

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  public static void insert(org.omg.CORBA.Any $any, CATIACameraORB $obj)
  {
    // The Any is tagged with this interface's TypeCode, which lets extract accept it later.
    $any.insert_Object($obj,type());
  }


  public static CATIACameraORB extract(org.omg.CORBA.Any $any)
  {
    // Extraction is refused with BAD_TYPECODE unless the Any's TypeCode equals type().
    if ( !$any.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read($any.create_input_stream());
  }


  private static org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type()
  {
      if (_type == null) {
          _type = ORB.init().create_interface_tc(id(), "CATIACameraORB");
      }
      return _type;
  }


  public static org.omg.CORBA.ORB _orb()
  {
    // ORB.init() with no arguments returns the default singleton ORB, the same one that type uses.
    return ORB.init();
  }


  public static String id()
  {
    return "IDL:CATIACameraORB:1.0";
  }


  public static CATIACameraORB read(org.omg.CORBA.portable.InputStream $is)
  {
    // Delegates to narrow, so a nil reference becomes null.
    return narrow($is.read_Object());
  }


  public static void write(org.omg.CORBA.portable.OutputStream $os, CATIACameraORB $x)
  {
    $os.write_Object($x);
  }


  public static final CATIACameraORB bind(String $markerServer)
  {
    // null fills the instance argument, which only the $instance overloads set.
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACameraORB", "CATIACameraORB",null );
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACameraORBStub._interfaces);
    return narrow($theStub);
  }


  public static final CATIACameraORB bind(String $markerServer, org.omg.CORBA.ORB $orb)
  {
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACameraORB", "CATIACameraORB",null );
    // The ORB argument is forwarded to __bind; the rest matches the one-argument bind.
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACameraORBStub._interfaces, $orb);
    return narrow($theStub);
  }


  public static final CATIACameraORB bind(String $markerServer, String $instance)
  {
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACameraORB", "CATIACameraORB", $instance );
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACameraORBStub._interfaces);
    return narrow($theStub);
  }


  public static final CATIACameraORB bind(String $markerServer, String $instance, org.omg.CORBA.ORB $orb)
  {
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACameraORB", "CATIACameraORB", $instance );
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACameraORBStub._interfaces, $orb);
    return narrow($theStub);
  }


  public static CATIACameraORB narrow(org.omg.CORBA.Object $x)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Nil stays null, so read and bind return null for nil references.
    if ($x == null)
        return null;
    if ( $x instanceof _CATIACameraORBStub )
        return (_CATIACameraORBStub)$x;
    if ( $x instanceof CATIACameraORB )
        return (CATIACameraORB)$x;
    // For any other reference, _is_a decides: a match gets a new CATIACameraORB stub sharing its
    // delegate, and a mismatch raises BAD_PARAM.
    if ( $x._is_a(id()) )
    {
        _CATIACameraORBStub $newStub = new _CATIACameraORBStub();
        $newStub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)$x)._get_delegate());
        return $newStub;
    } else
        throw new org.omg.CORBA.BAD_PARAM();
  }

}
