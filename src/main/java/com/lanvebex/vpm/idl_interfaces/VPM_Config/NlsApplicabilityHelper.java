package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper methods required to [de]marshal NlsApplicabilitys
 * and associated TypeCodes.
 */
public class NlsApplicabilityHelper {
  /**
   * Built lazily on first use and not synchronized.
   */
  private static TypeCode _type;

  /**
   * Inserts the NlsApplicabilitys into an Any. 
   * @param any the Any to be inserted into.
   * @param that the value to be inserted.
   */
  public static void insert(Any any, NlsApplicability that) {
    any.insert_Streamable(new NlsApplicabilityHolder(that));
  }

  /**
   * Extracts a NlsApplicabilitys from an Any. 
   * @param any the Any to be extracted from.
   * @return The extracted value.
   * @exception BAD_TYPECODE if TypeCodes don't match.
   */
  public static NlsApplicability extract(Any any) {
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for NlsApplicabilitys.
   * @return The TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      // CV must come before Effs to match the stream order in read() and write().
      StructMember[] members = {
	new org.omg.CORBA.StructMember("CV",com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.type(),null),
	new org.omg.CORBA.StructMember("Effs",com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivitySeqHelper.type(),null)
      };
      String id = NlsApplicabilityHelper.id();
      String name = "NlsApplicability";
      _type = ORB.init().create_struct_tc(id,name,members);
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
    return "IDL:VPM_Config/NlsApplicability:1.0";
  }

  /**
   * Reads the struct from the CDR stream.
   * @param in the CDR stream.
   * @return The struct from the CDR stream.
   */
  public static NlsApplicability read(InputStream in) {
    NlsApplicability that = new NlsApplicability();
    // The order matches write(): the node first, then the effectivity sequence.
    that.CV = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.read(in);
    that.Effs = com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivitySeqHelper.read(in);
    return that;
  }

  /**
   * Writes a struct to the CDR stream.
   * @param out the CDR stream
   * @param that the struct to be written.
   */
  public static void write(OutputStream out,NlsApplicability that) {
    // Null fields are passed to the helpers unchanged. A null Effs fails there when its length is
    // read.
    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.write(out,that.CV);
    com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivitySeqHelper.write(out,that.Effs);
  }
}
