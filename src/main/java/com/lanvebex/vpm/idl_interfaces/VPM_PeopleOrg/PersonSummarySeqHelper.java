/*
 * Marshals PersonSummary arrays as a CORBA sequence and moves them in and out of Any values. The
 * sequence TypeCode is built once from PersonSummaryHelper.type() and cached. read and write frame
 * the elements with the _OrbixWeb marshal buffer's array header, then close it with
 * array_marshal(false), and hand each element to PersonSummaryHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PersonSummarySeqHelper {

  public static void insert(Any a, PersonSummary[] s) {
    a.insert_Streamable(new PersonSummarySeqHolder(s));
  }

  public static PersonSummary[] extract(Any a) {
    if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  private static TypeCode _type = null;

  public static TypeCode type() {
    if (_type == null) {
      TypeCode tc = PersonSummaryHelper.type();
       // A bound of 0 makes the sequence unbounded.
       _type =  ORB.init().create_sequence_tc(0, tc);
    }
    return _type;
  }

  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_PeopleOrg/PersonSummarySeq:1.0"; }

  public static PersonSummary[] read(InputStream _in) {
    // The element count comes from the array header, so an empty sequence yields a zero-length
    // array rather than null.
    int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
    PersonSummary[] buf = new PersonSummary[_len0];
    for (int sq=0; sq< buf.length; sq ++) {
      buf[sq] = PersonSummaryHelper.read(_in);
    }
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return buf;
  }

  public static void write(OutputStream _out, PersonSummary[] buf) {
    // The header records buf.length, so buf must be non-null; elements then follow in index order.
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), buf.length);
    for (int sq=0; sq< buf.length; sq ++) {
      PersonSummaryHelper.write(_out, buf[sq]);
    }
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
