/*
 * Marshals NLSVPMError arrays as an unbounded CORBA sequence, in the same steps as the plain error
 * list but with NLSVPMErrorHelper for each element. write sends a count header through
 * _OrbixWeb.MarshalBuffer and then the elements. read takes the count, allocates the array and
 * reads that many elements. The TypeCode is built on first use from the element struct TypeCode
 * and then cached.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NLSListOfVPMErrorHelper
{
  /**
   * Null until the first type() call, after which all callers share one instance.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError s[])
  {
    a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSListOfVPMErrorHolder(s));
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError[] extract(org.omg.CORBA.Any a)
  {
    // An Any with a different TypeCode, such as one holding the plain VPMError list, is rejected
    // before any bytes are read.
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
      org.omg.CORBA.TypeCode _tcOf_type = com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMErrorHelper.type();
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
    return "IDL:VPM_ErrorManagerNLS/NLSListOfVPMError:1.0";
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError[] read(org.omg.CORBA.portable.InputStream in)
  {
    // For example, a count of 3 gives a three-slot array filled by three NLSVPMErrorHelper.read
    // calls in stream order.
    int len0 = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
    com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError[] _act0 = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError[len0];
    for (int _o0 = 0;_o0 < _act0.length; ++_o0)
      _act0[_o0] = com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMErrorHelper.read(in);
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return _act0;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError[] s)
  {
    // s.length is read first, so a null array fails with NullPointerException before any output.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
    for (int _i0 = 0;_i0 < s.length; ++_i0)
      NLSVPMErrorHelper.write(out, s[_i0]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
