/*
 * Converts NlsNormalValue to and from its CORBA stream form and describes it with a struct
 * TypeCode. read and write handle the six fields in one fixed order, each through its own sequence
 * helper or NlsString helper. type() lists the members in that same order, so the three methods
 * must be changed together. insert and extract move a value into and out of a CORBA Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsNormalValueHelper {
  public NlsNormalValueHelper() { }
  /**
   * Wraps the value in a holder, so the Any marshals it later through the holder's _write.
   */
  public static void insert(Any any, NlsNormalValue value) { any.insert_Streamable(new NlsNormalValueHolder(value)); }
  /**
   * Throws BAD_TYPECODE unless the Any's TypeCode equals this struct's TypeCode, then decodes a
   * new object from the Any's input stream.
   */
  public static NlsNormalValue extract(Any any) { if (!any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); return read(any.create_input_stream()); }
  private static TypeCode _type = null;
  /**
   * Builds the TypeCode on the first call and caches it in _type, so later calls return the same
   * object.
   */
  public static TypeCode type() {
    if (_type == null) {
      StructMember _members[] = new StructMember[6];
      _members[0] = new StructMember("optionalDate", DateValueSeqHelper.type(), null);
      _members[1] = new StructMember("optionalRange", RangeValueSeqHelper.type(), null);
      _members[2] = new StructMember("optionalSpec", NLSStringSeqHelper.type(), null);
      _members[3] = new StructMember("StartMileStoneName", NlsStringHelper.type(), null);
      _members[4] = new StructMember("EndMileStoneName", NlsStringHelper.type(), null);
      _members[5] = new StructMember("Sign", NlsStringHelper.type(), null);
      // ORB.init() with no arguments returns the singleton ORB, which is enough to create
      // TypeCodes.
      _type = ORB.init().create_struct_tc(id(), "NlsNormalValue", _members);
    }
    return _type;
  }
  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_Config/NlsNormalValue:1.0"; }
  /**
   * Decodes in the order that write emits: three sequences, then the start name, the end name and
   * the sign.
   */
  public static NlsNormalValue read(InputStream in) {
    NlsNormalValue value = new NlsNormalValue();
    value.optionalDate = DateValueSeqHelper.read(in);
    value.optionalRange = RangeValueSeqHelper.read(in);
    value.optionalSpec = NLSStringSeqHelper.read(in);
    value.StartMileStoneName = NlsStringHelper.read(in);
    value.EndMileStoneName = NlsStringHelper.read(in);
    value.Sign = NlsStringHelper.read(in);
    return value;
  }
  /**
   * value must not be null, because each of its fields is read directly.
   */
  public static void write(OutputStream out, NlsNormalValue value) {
    DateValueSeqHelper.write(out, value.optionalDate);
    RangeValueSeqHelper.write(out, value.optionalRange);
    NLSStringSeqHelper.write(out, value.optionalSpec);
    NlsStringHelper.write(out, value.StartMileStoneName);
    NlsStringHelper.write(out, value.EndMileStoneName);
    NlsStringHelper.write(out, value.Sign);
  }
}
