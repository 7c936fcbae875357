/*
 * Converts NlsXNode arrays to and from the wire form and Any values. The cached TypeCode is an
 * unbounded sequence of NlsXNodeHelper's struct TypeCode. read and write enclose the elements in
 * an array header and a closing call. Each element is a struct that carries its own NlsNode
 * sequence, so the inner headers open and close inside the outer one. insert uses
 * NlsXNodeSeqHolder, and extract checks the TypeCode first.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * A sequence of NlsXNodes.
 */
public class NlsXNodeSeqHelper {
  /**
   * Holds the sequence TypeCode after the first type() call.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public  static void insert(org.omg.CORBA.Any a, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] that) {
    a.insert_Streamable(new NlsXNodeSeqHolder(that));
  };
  public  static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] extract(org.omg.CORBA.Any a) {
    // Stops before reading when the Any holds a different type.
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();

    return read(in);
  };
  public  static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _tc0;
      
      _tc0 = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.type();
      // A bound of 0 gives an unbounded sequence.
      _type = _orb().create_sequence_tc(0, _tc0);
    }
    return _type;
  }
  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }
  public static String id() {
    return "IDL:VPM_NlsProductTypes/NlsXNodeSeq:1.0";
  };
  public static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] read(org.omg.CORBA.portable.InputStream in) {
    // Header count, e.g. 4, sets the array size; each slot is filled by a full NlsXNode struct
    // read.
    int size = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] value = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[size];
    for (int i=0; i<value.length; i++) {
    
      value[i] = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.read(in);
    
    }
    // Close the array header.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return value;
  };
  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] value) {
    // value must be non-null for its length; with zero elements only the header and its close are
    // written.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
    for (int i=0; i<value.length; i++) {
    
      com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.write(out, value[i]);
    
    }
    // Close the array header.
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  };
}
