/*
 * Moves CATIAApplicationORB references between stream, Any and typed form. type() creates and
 * caches an interface TypeCode from id(). insert() stores a reference in an Any under that
 * TypeCode, and extract() accepts only an Any carrying it. read() and the four bind() overloads
 * both yield generic references and pass them through narrow(), which turns them into typed
 * application references or rejects them.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATIAApplicationORBHelper
{
  /**
   * Stays null until type() is first called and is then reused by insert(), extract() and the
   * holder's _type().
   */
  private static TypeCode _type;

  public CATIAApplicationORBHelper()
  {
  } // CATIAApplicationORBHelper()

  public static void insert(Any a, CATIAApplicationORB s)
  {
    a.insert_Object(s, type());
  } // insert()

  public static CATIAApplicationORB extract(Any a)
  {
    // A mismatched TypeCode raises BAD_TYPECODE before any stream is opened.
    if (a.type().equal(type()))
    {
      InputStream os = a.create_input_stream();
      return read(os);
    }
    else
    {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
  } // extract()

  public static TypeCode type()
  {
    if (_type == null)
    {
      // The interface TypeCode embeds id(), which narrow() also uses for its _is_a test.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIAApplicationORBHelper.id(), "CATIAApplicationORB");
    }
    return _type;
  } // type()

  public static String id()
  {
    return "IDL:CATIAApplicationORB:1.0";
  } // id()

  public static CATIAApplicationORB read(InputStream is)
  {
    return CATIAApplicationORBHelper.narrow(is.read_Object());
  } // read()

  public static void write(OutputStream os, CATIAApplicationORB value)
  {
    os.write_Object(value);
  } // write()

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  } // _orb()

  public static final CATIAApplicationORB bind(String markerserver)
  {
    // With no markersymbol and no ORB argument, the reference looked up for markerserver is bound
    // with _CATIAApplicationORBStub._interfaces and then narrowed.
    return CATIAApplicationORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIAApplicationORB", "CATIAApplicationORB", null), _CATIAApplicationORBStub._interfaces));
  } // bind()

  public static final CATIAApplicationORB bind(String markerserver, org.omg.CORBA.ORB o)
  {
    return CATIAApplicationORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIAApplicationORB", "CATIAApplicationORB", null), _CATIAApplicationORBStub._interfaces, o));
  } // bind()

  public static final CATIAApplicationORB bind(String markerserver, String markersymbol)
  {
    return CATIAApplicationORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIAApplicationORB", "CATIAApplicationORB", markersymbol), _CATIAApplicationORBStub._interfaces));
  } // bind()

  public static final CATIAApplicationORB bind(String markerserver, String markersymbol, org.omg.CORBA.ORB o)
  {
    // The fullest overload: both markersymbol and the caller's ORB reach BaseObject.
    return CATIAApplicationORBHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATIAApplicationORB", "CATIAApplicationORB", markersymbol), _CATIAApplicationORBStub._interfaces, o));
  } // bind()

  /**
   * Returns null for null, returns a stub or local implementation unchanged, and otherwise asks
   * the object whether it is an id() object. Only on a yes does it build a new stub that shares
   * the original's delegate; every other reference ends in BAD_PARAM.
   */
  public static CATIAApplicationORB narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
  {
    if (narrowFrom == null)
    {
      return null;
    }
    if (narrowFrom instanceof _CATIAApplicationORBStub)
    {
      return (_CATIAApplicationORBStub) narrowFrom;
    }
    if (narrowFrom instanceof CATIAApplicationORB)
    {
      return (CATIAApplicationORB) narrowFrom;
    }
    if (narrowFrom._is_a(CATIAApplicationORBHelper.id()))
    {
      _CATIAApplicationORBStub peerStub = new _CATIAApplicationORBStub();
      peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
      return peerStub;
    }
    throw new BAD_PARAM();
  }

} // CATIAApplicationORBHelper
