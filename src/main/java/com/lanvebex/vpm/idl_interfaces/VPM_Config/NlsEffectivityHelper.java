package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper methods required to [de]marshal NlsEffectivitys
 * and associated TypeCodes.
 */
public class NlsEffectivityHelper {
  /**
   * Built lazily on first use, with no locking.
   */
  private static TypeCode _type;

  /**
   * Inserts the NlsEffectivitys into an Any. 
   * @param any the Any to be inserted into.
   * @param that the value to be inserted.
   */
  public static void insert(Any any, NlsEffectivity that) {
    any.insert_Streamable(new NlsEffectivityHolder(that));
  }

  /**
   * Extracts a NlsEffectivitys from an Any. 
   * @param any the Any to be extracted from.
   * @return The extracted value.
   * @exception BAD_TYPECODE if TypeCodes don't match.
   */
  public static NlsEffectivity extract(Any any) {
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for NlsEffectivitys.
   * @return The TypeCode.
   */
  public static TypeCode type() {
    if(_type == null) {
      // Each member carries its own discriminator label in an Any. The labels must match the case
      // values 0 and 1 used in read() and write().
      UnionMember[] members = new UnionMember[2];
      Any disc = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEffHelper.insert(disc,com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff.MODIF);
      members[0] = new org.omg.CORBA.UnionMember("modification",disc,com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsModificationHelper.type(),null);
      // A fresh Any is needed because the first one is now held by members[0].
      disc = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEffHelper.insert(disc,com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff.VALID);
      members[1] = new org.omg.CORBA.UnionMember("validatedEffectivity",disc,com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivityValuesHelper.type(),null);
      String id = NlsEffectivityHelper.id();
      String name = "NlsEffectivity";
      // The discriminator TypeCode is the TypeEff enum, so labels outside that enum cannot be
      // described.
      TypeCode discType = com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEffHelper.type();
      _type = ORB.init().create_union_tc(id,name,discType,members);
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
    return "IDL:VPM_Config/NlsEffectivity:1.0";
  }

  /**
   * Reads the struct from the CDR stream.
   * @param in the CDR stream.
   * @return The struct from the CDR stream.
   */
  public static NlsEffectivity read(InputStream in) {
    NlsEffectivity that = new NlsEffectivity();
    // The discriminator is read as a long, which matches how an enum is encoded in CDR.
    int _disc=in.read_long();
    switch(_disc) {
      case 0: that.modification(com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsModificationHelper.read(in)); break;
      case 1: that.validatedEffectivity(com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivityValuesHelper.read(in)); break;
      // An unknown discriminator becomes the default branch, and no branch data is consumed from
      // the stream.
      default: that.__default();
    }
    return that;
  }

  /**
   * Writes a struct to the CDR stream.
   * @param out the CDR stream
   * @param that the struct to be written.
   */
  public static void write(OutputStream out,NlsEffectivity that) {
    // discriminator() converts the stored int back through TypeEff.from_int, so the default marker
    // must map to a valid TypeEff for this line to succeed.
    com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEffHelper.write(out,that.discriminator());
    // For any value other than 0 or 1 only the discriminator is written, which matches read()
    // consuming nothing further.
    switch(that.discriminator().value()) {
      case 0:com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsModificationHelper.write(out,that.modification()); break;
      case 1:com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivityValuesHelper.write(out,that.validatedEffectivity()); break;
    }
  }
}
