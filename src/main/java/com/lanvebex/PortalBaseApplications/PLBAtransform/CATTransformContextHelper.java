/*
 * Moves CATTransformContext values between CORBA streams and Any containers. type() builds the
 * struct TypeCode once and caches it. extract compares an Any's TypeCode with that cached one
 * before reading. insert wraps the value in a CATTransformContextHolder, so the Any marshals it
 * through the holder's _write. read and write walk the fields in the same order as the TypeCode
 * members: pid, cancelFlag, finished.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATTransformContextHelper {

  /**
   * Cached struct TypeCode; it stays null until the first type() call builds it.
   */
  private static TypeCode _type;
  public static void insert(Any any, CATTransformContext that) {
    any.insert_Streamable(new CATTransformContextHolder(that));
  }
  public static CATTransformContext extract(Any any) {
    // A mismatched TypeCode raises BAD_TYPECODE instead of misreading the stream.
    if(!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }
  public static TypeCode type() {
    if(_type == null) {
      StructMember[] members = new StructMember[3];
      members[0] =
        new StructMember(
          "pid",
          ORB.init().get_primitive_tc(TCKind.tk_short),
          null);
      members[1] =
        new StructMember(
          "cancelFlag",
          ORB.init().get_primitive_tc(TCKind.tk_boolean),
          null);
      members[2] =
        new StructMember(
          "finished",
          ORB.init().get_primitive_tc(TCKind.tk_boolean),
          null);
      _type =
        ORB.init().create_struct_tc(
          CATTransformContextHelper.id(),
          "CATTransformContext",
          members);
    }
    return _type;
  }
  public static ORB _orb() {
    return ORB.init();
   }
  public static String id() {
     return "IDL:CATTransformContext:1.0";
   }
  /**
   * Reading out of order would swap cancelFlag and finished, so this sequence must stay in step
   * with write.
   */
  public static CATTransformContext read(InputStream _is) {
    CATTransformContext _result = new CATTransformContext();  
    _result.pid = _is.read_short();
    _result.cancelFlag = _is.read_boolean();
    _result.finished = _is.read_boolean();
    return _result;
  }
  public static void write(OutputStream _os, CATTransformContext _value) {
    _os.write_short(_value.pid);
    _os.write_boolean(_value.cancelFlag);
    _os.write_boolean(_value.finished);
  }
}
