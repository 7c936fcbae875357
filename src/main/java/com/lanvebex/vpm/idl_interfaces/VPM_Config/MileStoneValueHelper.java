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
 * This class provides the helper methods required to [de]marshal MileStoneValues
 * and associated TypeCodes.
 */
public class MileStoneValueHelper {
  /**
   * Built lazily on the first call to type() and then reused. The check-then-set has no lock, so
   * two threads may each build one, and the last assignment wins.
   */
  private static TypeCode _type;

  /**
   * Inserts the MileStoneValues into an Any. 
   * @param any the Any to be inserted into.
   * @param that the value to be inserted.
   */
  public static void insert(Any any, MileStoneValue that) {
    any.insert_Streamable(new MileStoneValueHolder(that));
  }

  /**
   * Extracts a MileStoneValues from an Any. 
   * @param any the Any to be extracted from.
   * @return The extracted value.
   * @exception BAD_TYPECODE if TypeCodes don't match.
   */
  public static MileStoneValue extract(Any any) {
    // Comparison is structural via TypeCode.equal, so an Any built by another ORB with an
    // identical struct layout still passes.
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    // Reads from a fresh input stream over the Any's contents, so the Any itself is left
    // unchanged.
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for MileStoneValues.
   * @return The TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      // Member order and types here must match the order used by read() and write(); a TypeCode
      // that disagrees with the wire layout makes extract() accept data it then misparses.
      StructMember[] members = {
	new org.omg.CORBA.StructMember("Name",ORB.init().get_primitive_tc(TCKind.tk_string),null),
	new org.omg.CORBA.StructMember("nlsRep",ORB.init().get_primitive_tc(TCKind.tk_string),null),
	new org.omg.CORBA.StructMember("optionalDate",com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.type(),null),
	new org.omg.CORBA.StructMember("optionalRange",com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.type(),null),
	new org.omg.CORBA.StructMember("type",ORB.init().get_primitive_tc(TCKind.tk_short),null)
      };
      String id = MileStoneValueHelper.id();
      String name = "MileStoneValue";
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
    return "IDL:VPM_Config/MileStoneValue:1.0";
  }

  /**
   * Reads the struct from the CDR stream.
   * @param in the CDR stream.
   * @return The struct from the CDR stream.
   */
  public static MileStoneValue read(InputStream in) {
    // Fields are read in declaration order: two strings, the date, the range, then a short.
    // Reordering any step shifts every later field.
    MileStoneValue that = new MileStoneValue();
    that.Name = in.read_string();
    that.nlsRep = in.read_string();
    that.optionalDate = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.read(in);
    that.optionalRange = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.read(in);
    that.type = in.read_short();
    return that;
  }

  /**
   * Writes a struct to the CDR stream.
   * @param out the CDR stream
   * @param that the struct to be written.
   */
  public static void write(OutputStream out,MileStoneValue that) {
    // Mirrors read() step for step. The helpers are handed the fields as they are, so a null field
    // reaches them unchanged.
    out.write_string(that.Name);
    out.write_string(that.nlsRep);
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.write(out,that.optionalDate);
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.write(out,that.optionalRange);
    out.write_short(that.type);
  }
}
