/*
 * Marshals arrays of DomainEffectivity as an unbounded CORBA sequence, one element at a time
 * through DomainEffectivityHelper. The element count goes out first as an array header through the
 * _OrbixWeb marshal buffer. Both read and write finish with the same array_marshal(false) call,
 * and the two sides must keep this header, elements, closing-call order to stay in step.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DomainEffectivitySeqHelper
{
  private static TypeCode _type;
  
  public DomainEffectivitySeqHelper() {}
  
  public static void insert(Any any, DomainEffectivity[] effectivities)
  {
    any.insert_Streamable(new DomainEffectivitySeqHolder(effectivities));
  }
  
  public static DomainEffectivity[] extract(Any any)
  {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    InputStream input = any.create_input_stream();
    return read(input);
  }
  
  public static TypeCode type()
  {
    if (_type == null) {
      TypeCode elementType = DomainEffectivityHelper.type();
      // A bound of 0 makes the sequence unbounded, so any length is accepted.
      _type = ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }
  
  public static ORB _orb()
  {
    return ORB.init();
  }
  
  public static String id()
  {
    return "IDL:DomainEffectivitySeq:1.0";
  }
  
  public static DomainEffectivity[] read(InputStream stream)
  {
    // The header supplies the element count, and an empty sequence yields a zero-length array, not
    // null. For example, a header of 3 leads to three DomainEffectivityHelper.read calls, each
    // consuming a be sequence and a domain string.
    int length = _OrbixWeb.MarshalBuffer(stream).extract_array_header(type());
    DomainEffectivity[] effectivities = new DomainEffectivity[length];
    for (int i = 0; i < effectivities.length; i++) {
      effectivities[i] = DomainEffectivityHelper.read(stream);
    }
    _OrbixWeb.MarshalBuffer(stream).array_marshal(false); return effectivities;
  }
  
  public static void write(OutputStream stream, DomainEffectivity[] effectivities) {
    // The header written here must match the number of elements the loop writes, because read
    // sizes its array from it.
    _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), effectivities.length);
    for (int i = 0; i < effectivities.length; i++) {
      DomainEffectivityHelper.write(stream, effectivities[i]);
    }
    _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
  }
}
