/*
 * Marshals TransformResult as a CORBA struct and moves it in and out of an Any. write sends value
 * as a string, then there and cancelled as booleans. read fills a fresh object in that same order,
 * and the member list in type() follows it too, so reordering any field means changing read, write
 * and type() together.
 */
package com.lanvebex.catweb.base.transform.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class TransformResultHelper {
  public static void insert(Any any, TransformResult that) {
    any.insert_Streamable(new TransformResultHolder(that));
  }
  
  public static TransformResult extract(Any any) {
    // An Any holding a different type raises BAD_TYPECODE instead of being read as this struct.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");      
    } else { 
      return(read(any.create_input_stream()));
    }
  }
  
  private static TypeCode _type;
  public static TypeCode type() {
    // Built on the first call and cached in _type; the three members appear in the same order that
    // read and write use.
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
      _type = ORB.init().create_struct_tc(id(), "TransformResult", members);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();   
  }

  public static String id() {
    return "IDL:TransformResult:1.0";
  }

  public static TransformResult read(org.omg.CORBA.portable.InputStream is) {
    TransformResult value = new TransformResult();

    value.value = is.read_string();
    value.there = is.read_boolean();
    value.cancelled = is.read_boolean();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, TransformResult value) {
    os.write_string(value.value);
    os.write_boolean(value.there);
    os.write_boolean(value.cancelled);
  }

}
