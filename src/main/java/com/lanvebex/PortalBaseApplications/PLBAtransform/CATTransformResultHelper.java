/*
 * Carries CATTransformResult through CORBA streams and Anys. type() lazily creates and caches a
 * struct TypeCode listing value, there and cancelled, and read and write must follow that exact
 * member order. insert goes through a CATTransformResultHolder, and extract refuses any Any whose
 * TypeCode differs.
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

public class CATTransformResultHelper {
  private static TypeCode _type;
  public static void insert(Any any, CATTransformResult that) {
    any.insert_Streamable(new CATTransformResultHolder(that));
  }
  public static CATTransformResult extract(Any any) {
    // Comparison uses TypeCode.equal against the cached struct TypeCode; a mismatch raises
    // BAD_TYPECODE.
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }
  public static TypeCode type() {
    if (_type == null) {
      StructMember[] members = new StructMember[3];
      members[0] =
		new StructMember(
		    "value",
		    ORB.init().get_primitive_tc(TCKind.tk_string),
		    null);
      members[1] =
	    new StructMember(
	        "there",
	        ORB.init().get_primitive_tc(TCKind.tk_boolean),
	        null);
	  members[2] =
	    new StructMember(
	        "cancelled",
	        ORB.init().get_primitive_tc(TCKind.tk_boolean),
	        null);
      _type =
        ORB.init().create_struct_tc(
          CATTransformResultHelper.id(), "CATTransformResult", members);
    }
    return _type;
  }
  public static ORB _orb() {
     return ORB.init();
  }
  public static String id() {
     return "IDL:CATTransformResult:1.0";
  }
  /**
   * Builds a fresh result and fills it in stream order: the string, then the two booleans.
   */
  public static CATTransformResult read(InputStream _is) {
    CATTransformResult _result = new CATTransformResult();  
    _result.value = _is.read_string();
    _result.there = _is.read_boolean();
    _result.cancelled = _is.read_boolean();
    return _result;
  }
  /**
   * Mirror of read: changing the order here without changing read corrupts every transferred
   * result.
   */
  public static void write(OutputStream _os, CATTransformResult _value) {
     _os.write_string(_value.value);
     _os.write_boolean(_value.there);
     _os.write_boolean(_value.cancelled);
  }
}
