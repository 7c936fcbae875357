/*
 * Marshals two-dimensional DomainEffectivity arrays, the Java form of the effectivities argument
 * of GetXmlByArgs, as an unbounded sequence of DomainEffectivitySeq. Each row goes to
 * DomainEffectivitySeqHelper, which writes its own header. Rows may therefore differ in length,
 * and the outer header counts only rows.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DomainEffectivitySeqSeqHelper
{
  private static TypeCode _type;
  
  public DomainEffectivitySeqSeqHelper() {}
  
  public static void insert(Any any, DomainEffectivity[][] effectivities)
  {
    any.insert_Streamable(new DomainEffectivitySeqSeqHolder(effectivities));
  }
  
  public static DomainEffectivity[][] extract(Any any)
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
      TypeCode elementType = DomainEffectivitySeqHelper.type();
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
    return "IDL:DomainEffectivitySeqSeq:1.0";
  }
  
  public static DomainEffectivity[][] read(InputStream stream)
  {
    int length = _OrbixWeb.MarshalBuffer(stream).extract_array_header(type());
    // Only the outer dimension is allocated here; DomainEffectivitySeqHelper.read creates each
    // inner array. For example, rows of lengths 2 and 0 arrive as an outer header of 2, then a row
    // header of 2 with two structs, then a row header of 0.
    DomainEffectivity[][] effectivities = new DomainEffectivity[length][];
    for (int i = 0; i < effectivities.length; i++) {
      effectivities[i] = DomainEffectivitySeqHelper.read(stream);
    }
    _OrbixWeb.MarshalBuffer(stream).array_marshal(false); return effectivities;
  }
  
  public static void write(OutputStream stream, DomainEffectivity[][] effectivities) {
    // effectivities.length is read before anything is written, so a null outer array throws
    // NullPointerException with nothing sent.
    _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), effectivities.length);
    for (int i = 0; i < effectivities.length; i++) {
      DomainEffectivitySeqHelper.write(stream, effectivities[i]);
    }
    _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
  }
}
