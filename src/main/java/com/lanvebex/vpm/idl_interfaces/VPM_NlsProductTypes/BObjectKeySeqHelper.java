/*
 * Converts BObjectKey arrays to and from the CORBA wire form and CORBA Any values. type() builds
 * an unbounded sequence TypeCode over BObjectKeyHelper's element TypeCode once and caches it. read
 * and write place the elements between an array header carrying that TypeCode and a closing
 * array_marshal(false) call, handing each element to BObjectKeyHelper. insert wraps the array in a
 * BObjectKeySeqHolder so the Any marshals through this same write, and extract checks the TypeCode
 * before calling read.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * A sequence of BObjectKeys.
 */
public class BObjectKeySeqHelper {
  /**
   * Stays null until the first type() call builds it; later calls reuse the same TypeCode.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public  static void insert(org.omg.CORBA.Any a, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] that) {
    a.insert_Streamable(new BObjectKeySeqHolder(that));
  };
  public  static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] extract(org.omg.CORBA.Any a) {
    // An Any of any other type is rejected here, so read only parses data of this sequence type.
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();

    return read(in);
  };
  public  static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _tc0;
      
      _tc0 = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.type();
      // A bound of 0 makes the sequence unbounded.
      _type = _orb().create_sequence_tc(0, _tc0);
    }
    return _type;
  }
  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }
  public static String id() {
    return "IDL:VPM_NlsProductTypes/BObjectKeySeq:1.0";
  };
  public static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] read(org.omg.CORBA.portable.InputStream in) {
    // The header yields the element count, e.g. 3 gives an array of 3 that is filled in stream
    // order.
    int size = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] value = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[size];
    for (int i=0; i<value.length; i++) {
    
      value[i] = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.read(in);
    
    }
    // Close the array header.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return value;
  };
  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] value) {
    // value must not be null, because its length goes into the header; an empty array writes a
    // count of 0 and no elements before the header is closed.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
    for (int i=0; i<value.length; i++) {
    
      com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.write(out, value[i]);
    
    }
    // Close the array header.
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  };
}
