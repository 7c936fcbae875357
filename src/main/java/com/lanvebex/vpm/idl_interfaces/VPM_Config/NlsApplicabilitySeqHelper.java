package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper methods required to [de]marshal NlsApplicabilitySeqs
 * and associated TypeCodes.
 */
public class NlsApplicabilitySeqHelper {
  /**
   * Built lazily on the first call to type(), without locking.
   */
  private static TypeCode _type;

  /**
   * Inserts the NlsApplicabilitySeqs into an Any. 
   * @param any the Any to be inserted into.
   * @param that the value to be inserted.
   */
  public static void insert(Any any,NlsApplicability[] that) {
    any.insert_Streamable(new NlsApplicabilitySeqHolder(that));
  }

  /**
   * Extracts a NlsApplicabilitySeqs from an Any. 
   * @param any the Any to be extracted from.
   * @return The extracted value.
   * @exception BAD_TYPECODE if TypeCodes don't match.
   */
  public static NlsApplicability[] extract(Any any) {
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for NlsApplicabilitySeqs.
   * @return The TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      TypeCode seqType = com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsApplicabilityHelper.type();
      // An unbounded sequence of NlsApplicability, because the bound is 0.
      _type = com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsApplicabilityHelper._orb().create_sequence_tc(0,seqType);
    }
    return _type;
  }

  /**
   * Returns the CORBA.ORB in use.
   * @return the ORB
   */
  public static ORB _orb() {
    return ORB.init();
  }

  /**
   * Returns the RepositoryId of the type.
   * @return the RepositoryId.
   */
  public static String id() {
    return "IDL:VPM_Config/NlsApplicabilitySeq:1.0";
  }

  /**
   * Reads the struct from the CDR stream.
   * @param in the CDR stream.
   * @return The struct from the CDR stream.
   */
  public static NlsApplicability[] read(InputStream in) {
    // The length comes from the array header. A zero count yields an empty array.
    NlsApplicability[] that = new NlsApplicability [_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for(int _i0 = 0; _i0 < that.length; _i0++) {
            that[_i0] = NlsApplicabilityHelper.read(in);
    }
    // Must be paired with the closing call in write() so that the reader and writer stay aligned
    // on the stream.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return that;
  }

  /**
   * Writes a struct to the CDR stream.
   * @param out the CDR stream
   * @param that the struct to be written.
   */
  public static void write(OutputStream out,NlsApplicability[] that) {
    // A null array throws NullPointerException here before any data is written.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(),that.length);
    for(int _i0 = 0; _i0 < that.length; _i0++) {
      NlsApplicabilityHelper.write(out,that[_i0]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
