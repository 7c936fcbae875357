/*
 * Moves CATIACamerasORB references through CORBA streams and Any values, and binds to them via
 * BaseObject. The bind overloads differ only in whether an instance string and an ORB are
 * supplied. All of them, and read, return through narrow, and the TypeCode cached by type is
 * shared by insert, extract and the Holder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class CATIACamerasORBHelper
{

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  public static void insert(org.omg.CORBA.Any $any, CATIACamerasORB $obj)
  {
    $any.insert_Object($obj,type());
  }


  public static CATIACamerasORB extract(org.omg.CORBA.Any $any)
  {
    // A TypeCode mismatch throws BAD_TYPECODE; a match is read back through read and so through
    // narrow.
    if ( !$any.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read($any.create_input_stream());
  }


  /**
   * Set by the first type() call and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type()
  {
      if (_type == null) {
          _type = ORB.init().create_interface_tc(id(), "CATIACamerasORB");
      }
      return _type;
  }


  public static org.omg.CORBA.ORB _orb()
  {
    return ORB.init();
  }


  public static String id()
  {
    // Repository id that narrow checks through _is_a and that type uses to build the TypeCode.
    return "IDL:CATIACamerasORB:1.0";
  }


  public static CATIACamerasORB read(org.omg.CORBA.portable.InputStream $is)
  {
    return narrow($is.read_Object());
  }


  public static void write(org.omg.CORBA.portable.OutputStream $os, CATIACamerasORB $x)
  {
    // Writes the reference as is; there is no narrowing on output.
    $os.write_Object($x);
  }


  public static final CATIACamerasORB bind(String $markerServer)
  {
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACamerasORB", "CATIACamerasORB",null );
    // __bind receives the stub class's _interfaces list, and the bound object is then narrowed.
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACamerasORBStub._interfaces);
    return narrow($theStub);
  }


  public static final CATIACamerasORB bind(String $markerServer, org.omg.CORBA.ORB $orb)
  {
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACamerasORB", "CATIACamerasORB",null );
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACamerasORBStub._interfaces, $orb);
    return narrow($theStub);
  }


  public static final CATIACamerasORB bind(String $markerServer, String $instance)
  {
    // Unlike the first two overloads, this one passes $instance in place of null in the lookup.
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACamerasORB", "CATIACamerasORB", $instance );
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACamerasORBStub._interfaces);
    return narrow($theStub);
  }


  public static final CATIACamerasORB bind(String $markerServer, String $instance, org.omg.CORBA.ORB $orb)
  {
    String $theObject = BaseObject.objref_from_markerserver($markerServer, "CATIACamerasORB", "CATIACamerasORB", $instance );
    org.omg.CORBA.Object $theStub = BaseObject.__bind($theObject, _CATIACamerasORBStub._interfaces, $orb);
    return narrow($theStub);
  }


  public static CATIACamerasORB narrow(org.omg.CORBA.Object $x)
    throws org.omg.CORBA.BAD_PARAM
  {
    if ($x == null)
        return null;
    // A reference that is already a stub or an implementation is returned unchanged.
    if ( $x instanceof _CATIACamerasORBStub )
        return (_CATIACamerasORBStub)$x;
    if ( $x instanceof CATIACamerasORB )
        return (CATIACamerasORB)$x;
    if ( $x._is_a(id()) )
    {
        // A reference that passes _is_a is wrapped in a new stub that takes its delegate.
        _CATIACamerasORBStub $newStub = new _CATIACamerasORBStub();
        $newStub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)$x)._get_delegate());
        return $newStub;
    } else
        throw new org.omg.CORBA.BAD_PARAM();
  }

}
