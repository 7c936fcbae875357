/*
 * Converts NlsNode arrays to and from the CORBA wire form and Any values. type() lazily creates an
 * unbounded sequence TypeCode whose element type comes from NlsNodeHelper, then keeps it in a
 * static field. write sends a header with the TypeCode and the array length, then each node
 * through NlsNodeHelper, then closes the header. read reverses these steps in the same order.
 * insert goes through NlsNodeSeqHolder, and extract refuses an Any whose TypeCode differs.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * A sequence of NlsNodes.
 */
public class NlsNodeSeqHelper {
  /**
   * Cached sequence TypeCode, set on the first type() call.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public  static void insert(org.omg.CORBA.Any a, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[] that) {
    a.insert_Streamable(new NlsNodeSeqHolder(that));
  };
  public  static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[] extract(org.omg.CORBA.Any a) {
    // A mismatched TypeCode throws BAD_TYPECODE before any bytes are read.
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();

    return read(in);
  };
  public  static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _tc0;
      
      _tc0 = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper.type();
      // Bound 0 means no length limit on the sequence.
      _type = _orb().create_sequence_tc(0, _tc0);
    }
    return _type;
  }
  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }
  public static String id() {
    return "IDL:VPM_NlsProductTypes/NlsNodeSeq:1.0";
  };
  public static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[] read(org.omg.CORBA.portable.InputStream in) {
    // The header gives the length, e.g. 2 allocates two slots, and NlsNodeHelper reads each one in
    // turn.
    int size = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[] value = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[size];
    for (int i=0; i<value.length; i++) {
    
      value[i] = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper.read(in);
    
    }
    // Close the array header.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return value;
  };
  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[] value) {
    // A null array fails on value.length; a zero-length array writes only the header and its
    // close.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
    for (int i=0; i<value.length; i++) {
    
      com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper.write(out, value[i]);
    
    }
    // Close the array header.
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  };
}
