/*
 * Converts NlsXEffectivityValues to and from its CORBA stream form: Domain, then EffectivityDesc,
 * then the nested NlsNormalValue arrays. type() builds and caches a struct TypeCode that lists the
 * members in the same order. insert and extract carry the value through an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsXEffectivityValuesHelper {
  public NlsXEffectivityValuesHelper() { }
  /**
   * Wraps the value in a holder, so the Any marshals it later through the holder's _write.
   */
  public static void insert(Any any, NlsXEffectivityValues value) { any.insert_Streamable(new NlsXEffectivityValuesHolder(value)); }
  /**
   * Throws BAD_TYPECODE when the Any holds another type; otherwise decodes a new object from its
   * stream.
   */
  public static NlsXEffectivityValues extract(Any any) { if (!any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); return read(any.create_input_stream()); }
  private static TypeCode _type = null;
  /**
   * Creates the TypeCode only on the first call and reuses it afterwards.
   */
  public static TypeCode type() {
    if (_type == null) {
      StructMember _members[] = new StructMember[3];
      _members[0] = new StructMember("Domain", NlsStringHelper.type(), null);
      _members[1] = new StructMember("EffectivityDesc", NlsStringHelper.type(), null);
      _members[2] = new StructMember("Effectivity", NlsEffectivityValuesHelper.type(), null);
      _type = ORB.init().create_struct_tc(id(), "NlsXEffectivityValues", _members);
    }
    return _type;
  }
  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_Config/NlsXEffectivityValues:1.0"; }
  /**
   * Reads the two strings before the nested arrays, matching write.
   */
  public static NlsXEffectivityValues read(InputStream in) {
    NlsXEffectivityValues value = new NlsXEffectivityValues();
    value.Domain = NlsStringHelper.read(in);
    value.EffectivityDesc = NlsStringHelper.read(in);
    value.Effectivity = NlsEffectivityValuesHelper.read(in);
    return value;
  }
  /**
   * value must not be null, because its fields are read directly.
   */
  public static void write(OutputStream out, NlsXEffectivityValues value) {
    NlsStringHelper.write(out, value.Domain);
    NlsStringHelper.write(out, value.EffectivityDesc);
    NlsEffectivityValuesHelper.write(out, value.Effectivity);
  }
}
