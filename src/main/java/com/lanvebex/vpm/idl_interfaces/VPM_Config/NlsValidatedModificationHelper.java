/*
 * Converts NlsValidatedModification to and from its CORBA stream form: the modification first,
 * then the nested NlsNormalValue arrays through NlsEffectivityValuesHelper. type() describes the
 * same two members in the same order, and insert and extract go through an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsValidatedModificationHelper {
  public NlsValidatedModificationHelper() { }
  /**
   * Wraps the value in a holder, so the Any marshals it through the holder's _write.
   */
  public static void insert(Any any, NlsValidatedModification value) { any.insert_Streamable(new NlsValidatedModificationHolder(value)); }
  /**
   * Rejects an Any whose TypeCode differs with BAD_TYPECODE before decoding anything.
   */
  public static NlsValidatedModification extract(Any any) { if (!any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); return read(any.create_input_stream()); }
  private static TypeCode _type = null;
  /**
   * Built lazily and cached, so every call after the first returns the same TypeCode.
   */
  public static TypeCode type() {
    if (_type == null) {
      StructMember _members[] = new StructMember[2];
      _members[0] = new StructMember("modification", NlsModificationHelper.type(), null);
      _members[1] = new StructMember("validatedInto", NlsEffectivityValuesHelper.type(), null);
      _type = ORB.init().create_struct_tc(id(), "NlsValidatedModification", _members);
    }
    return _type;
  }
  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_Config/NlsValidatedModification:1.0"; }
  /**
   * The field order here must match write and the member order in type().
   */
  public static NlsValidatedModification read(InputStream in) {
    NlsValidatedModification value = new NlsValidatedModification();
    value.modification = NlsModificationHelper.read(in);
    value.validatedInto = NlsEffectivityValuesHelper.read(in);
    return value;
  }
  public static void write(OutputStream out, NlsValidatedModification value) {
    NlsModificationHelper.write(out, value.modification);
    NlsEffectivityValuesHelper.write(out, value.validatedInto);
  }
}
