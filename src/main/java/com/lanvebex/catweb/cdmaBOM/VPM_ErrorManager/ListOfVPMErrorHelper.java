/*
 * Marshals arrays of VPMError as an unbounded CORBA sequence. write sends a length header through
 * _OrbixWeb.MarshalBuffer and then each element through VPMErrorHelper, and read takes the same
 * steps in the same order. insert and extract carry the same data inside an Any by way of
 * ListOfVPMErrorHolder. The sequence TypeCode is built once from VPMErrorHelper.type() and then
 * cached.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ListOfVPMErrorHelper
{
  /**
   * Cached sequence TypeCode. It stays null until the first type() call, and every later caller
   * gets the same instance.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError s[])
  {
    a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.ListOfVPMErrorHolder(s));
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError[] extract(org.omg.CORBA.Any a)
  {
    // The TypeCodes are compared before anything is read, so an Any holding a single VPMError or
    // any other type fails with BAD_TYPECODE instead of being misread.
    if (!a.type().equal(type()))
    {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _tcOf_type = com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMErrorHelper.type();
      // A bound of 0 makes the sequence unbounded, so lists of any length match this TypeCode.
      _type = _orb().create_sequence_tc(0, _tcOf_type);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:VPM_ErrorManager/ListOfVPMError:1.0";
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError[] read(org.omg.CORBA.portable.InputStream in)
  {
    // The header gives the element count, and the array is sized from it. A negative count would
    // make the allocation throw NegativeArraySizeException.
    int len0 = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
    com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError[] _act0 = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError[len0];
    for (int _o0 = 0;_o0 < _act0.length; ++_o0)
      _act0[_o0] = com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMErrorHelper.read(in);
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return _act0;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError[] s)
  {
    // s.length is read first, so a null array throws NullPointerException before anything is
    // written. For example, two errors give a header of 2 followed by two struct bodies.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
    for (int _i0 = 0;_i0 < s.length; ++_i0)
      com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMErrorHelper.write(out, s[_i0]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
