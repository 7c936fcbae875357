/*
 * Marshals COEffectivity for CORBA as three members in a fixed order: the COName string, the
 * effectivity and the modifications sequence. type() builds a struct TypeCode from the nested
 * helpers' TypeCodes and caches it. read and write walk the fields in that same order, and insert
 * and extract move the struct through an Any via COEffectivityHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class COEffectivityHelper {
  private static TypeCode _type = null;

  public static void insert(Any a, COEffectivity that) {
    a.insert_Streamable(new COEffectivityHolder(that));
  }

  public static COEffectivity extract(Any a) {
    // Throws BAD_TYPECODE for an Any of any other type.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    InputStream in = a.create_input_stream();
    return read(in);
  }

  public static TypeCode type() {
    if (_type == null) {
      StructMember[] m = new StructMember[3];
      // COName uses the ORB's primitive string TypeCode, which has no bound.
      m[0] = new StructMember("COName",
                              _orb().get_primitive_tc(TCKind.tk_string),
                              null);
      m[1] = new StructMember("effectivity",
                              OptionalValidatedEffectivityHelper.type(),
                              null);
      m[2] = new StructMember("modifications",
                              ModificationSeqHelper.type(),
                              null);

      _type = _orb().create_struct_tc(id(),"COEffectivity",m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ConfigTypes/COEffectivity:1.0";
  }

  public static COEffectivity read(InputStream _in) {
    COEffectivity _result = new COEffectivity();
    // Fields are read in TypeCode member order. A new field must go in at the same position here,
    // in write and in type().
    _result.COName = _in.read_string();
    _result.effectivity = OptionalValidatedEffectivityHelper.read(_in);
    _result.modifications = ModificationSeqHelper.read(_in);
    return _result;
  }

  public static void write(OutputStream out, COEffectivity s) {
    out.write_string(s.COName);
    OptionalValidatedEffectivityHelper.write(out,s.effectivity);
    ModificationSeqHelper.write(out,s.modifications);
  }

}
