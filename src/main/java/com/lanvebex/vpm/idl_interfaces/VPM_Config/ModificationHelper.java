package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper methods required to [de]marshal Modifications
 * and associated TypeCodes.
 */
public class ModificationHelper {
  /**
   * Built lazily on the first call to type() and reused; it is not thread-guarded.
   */
  private static TypeCode _type;

  /**
   * Inserts the Modifications into an Any. 
   * @param any the Any to be inserted into.
   * @param that the value to be inserted.
   */
  public static void insert(Any any, Modification that) {
    any.insert_Streamable(new ModificationHolder(that));
  }

  /**
   * Extracts a Modifications from an Any. 
   * @param any the Any to be extracted from.
   * @return The extracted value.
   * @exception BAD_TYPECODE if TypeCodes don't match.
   */
  public static Modification extract(Any any) {
    // Uses structural TypeCode equality, not identity, to decide whether the Any holds a
    // Modification.
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for Modifications.
   * @return The TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      // The order tag, sign, proposedEffectivity must match the order used by read() and write().
      StructMember[] members = {
	new org.omg.CORBA.StructMember("tag",ORB.init().get_primitive_tc(TCKind.tk_string),null),
	new org.omg.CORBA.StructMember("sign",ORB.init().get_primitive_tc(TCKind.tk_boolean),null),
	new org.omg.CORBA.StructMember("proposedEffectivity",com.lanvebex.vpm.idl_interfaces.VPM_Config.EffectivityValuesHelper.type(),null)
      };
      String id = ModificationHelper.id();
      String name = "Modification";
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
    return "IDL:VPM_Config/Modification:1.0";
  }

  /**
   * Reads the struct from the CDR stream.
   * @param in the CDR stream.
   * @return The struct from the CDR stream.
   */
  public static Modification read(InputStream in) {
    Modification that = new Modification();
    // The boolean sits between two variable-length parts, so its position in the stream depends on
    // the length of tag.
    that.tag = in.read_string();
    that.sign = in.read_boolean();
    that.proposedEffectivity = com.lanvebex.vpm.idl_interfaces.VPM_Config.EffectivityValuesHelper.read(in);
    return that;
  }

  /**
   * Writes a struct to the CDR stream.
   * @param out the CDR stream
   * @param that the struct to be written.
   */
  public static void write(OutputStream out,Modification that) {
    // Field order must mirror read() exactly. proposedEffectivity is handed to its helper as it
    // is, even when null.
    out.write_string(that.tag);
    out.write_boolean(that.sign);
    com.lanvebex.vpm.idl_interfaces.VPM_Config.EffectivityValuesHelper.write(out,that.proposedEffectivity);
  }
}
