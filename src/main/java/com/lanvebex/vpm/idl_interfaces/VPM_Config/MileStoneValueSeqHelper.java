package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper methods required to [de]marshal MileStoneValueSeqs
 * and associated TypeCodes.
 */
public class MileStoneValueSeqHelper {
  /**
   * Built lazily, like the element TypeCode, without synchronization.
   */
  private static TypeCode _type;

  /**
   * Inserts the MileStoneValueSeqs into an Any. 
   * @param any the Any to be inserted into.
   * @param that the value to be inserted.
   */
  public static void insert(Any any,MileStoneValue[] that) {
    any.insert_Streamable(new MileStoneValueSeqHolder(that));
  }

  /**
   * Extracts a MileStoneValueSeqs from an Any. 
   * @param any the Any to be extracted from.
   * @return The extracted value.
   * @exception BAD_TYPECODE if TypeCodes don't match.
   */
  public static MileStoneValue[] extract(Any any) {
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for MileStoneValueSeqs.
   * @return The TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      // The element TypeCode must be built first because the sequence TypeCode wraps it.
      TypeCode seqType = com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValueHelper.type();
      // A bound of 0 declares an unbounded sequence, so any length is accepted on read and write.
      _type = com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValueHelper._orb().create_sequence_tc(0,seqType);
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
    return "IDL:VPM_Config/MileStoneValueSeq:1.0";
  }

  /**
   * Reads the struct from the CDR stream.
   * @param in the CDR stream.
   * @return The struct from the CDR stream.
   */
  public static MileStoneValue[] read(InputStream in) {
    // The element count comes from the OrbixWeb array header checked against type(). A count of
    // zero gives an empty array rather than null.
    MileStoneValue[] that = new MileStoneValue [_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for(int _i0 = 0; _i0 < that.length; _i0++) {
            that[_i0] = MileStoneValueHelper.read(in);
    }
    // Closes the array section opened by the header. It must follow the last element and must be
    // paired the same way as in write().
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return that;
  }

  /**
   * Writes a struct to the CDR stream.
   * @param out the CDR stream
   * @param that the struct to be written.
   */
  public static void write(OutputStream out,MileStoneValue[] that) {
    // A null array fails here on that.length before anything is written. Null elements are passed
    // to the element helper as they are.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(),that.length);
    for(int _i0 = 0; _i0 < that.length; _i0++) {
      MileStoneValueHelper.write(out,that[_i0]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
