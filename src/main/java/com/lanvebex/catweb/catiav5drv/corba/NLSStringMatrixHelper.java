/*
 * Marshals a two-level NlsString array as an unbounded CORBA sequence whose elements are
 * NLSStringSeq sequences. The outer count is framed by the _OrbixWeb marshal buffer, and each row
 * is read or written in turn by NLSStringSeqHelper, which encodes its own length. insert and
 * extract go through NLSStringMatrixHolder, and extract verifies the TypeCode first. The TypeCode
 * is built once and cached.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NLSStringMatrixHelper
{
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any any, NlsString[][] that )
  {
    any.insert_Streamable(new NLSStringMatrixHolder(that));
  }

  public static NlsString[][] extract( org.omg.CORBA.Any any )
  {
    if ( !any.type().equal( type() ) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      // The element TypeCode is the row sequence type, so the resulting TypeCode describes a
      // sequence of sequences.
      TypeCode tm = NLSStringSeqHelper.type();
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tm);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }

  public static String id() { return "IDL:NLSStringMatrix:1.0"; }

  public static NlsString[][] read(final InputStream _in)
  {
    // Only the outer dimension is allocated here; each row is created by NLSStringSeqHelper.read,
    // so rows may differ in length, e.g. a header of 2 yields two rows read one after the other.
    NlsString[][] _value = new NlsString[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())][];
  for (int _i0=0;_i0< _value.length;_i0++)
    _value[_i0]=NLSStringSeqHelper.read(_in);
  _OrbixWeb.MarshalBuffer(_in).array_marshal(false); return _value;
  }

  public static void write(final OutputStream _out,NlsString[][] _value)
  {
  // The outer header counts rows only; each row's own length is written by
  // NLSStringSeqHelper.write.
  _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),_value.length);
  for (int _i0=0;_i0<_value.length;_i0++)
    NLSStringSeqHelper.write(_out,_value[_i0]);
  _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }

}
