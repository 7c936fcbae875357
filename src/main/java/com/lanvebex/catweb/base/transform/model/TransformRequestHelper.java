/*
 * Marshals TransformRequest as a CORBA struct: batch as a string, parameters as a nested string
 * sequence through STRINGLISTHelper, then hasReply as a boolean. read rebuilds a fresh object in
 * that same order. type() lists the members in that order and embeds STRINGLISTHelper's sequence
 * TypeCode, so the three must change together.
 */
package com.lanvebex.catweb.base.transform.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class TransformRequestHelper {
  public static void insert(Any any, TransformRequest that) {
    any.insert_Streamable(new TransformRequestHolder(that));
  }
  
  public static TransformRequest extract(Any any) {
    // A mismatched TypeCode raises BAD_TYPECODE before any field is read.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");      
    } else { 
      return(read(any.create_input_stream()));
    }
  }
  
  private static TypeCode _type;
  public static TypeCode type() {
    if (_type == null) {
      StructMember[] members = new StructMember[3];
      members[0] =     
        new StructMember(
          "batch", 
          ORB.init().get_primitive_tc(TCKind.tk_string),
          null);
      // The member type is STRINGLISTHelper's cached sequence TypeCode, so this struct stays in
      // step with that helper's wire form.
      members[1] =     
        new StructMember(
          "parameters", 
          STRINGLISTHelper.type(),
          null);
      members[2] =     
        new StructMember(
          "hasReply", 
          ORB.init().get_primitive_tc(TCKind.tk_boolean),
          null);
      _type = ORB.init().create_struct_tc(id(), "TransformRequest", members);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();   
  }

  public static String id() {
    return "IDL:TransformRequest:1.0";
  }

  public static TransformRequest read(org.omg.CORBA.portable.InputStream is) {
    TransformRequest value = new TransformRequest();

    value.batch = is.read_string();
    // The parameter list, header and strings, is read from the same stream between the two plain
    // fields.
    value.parameters = STRINGLISTHelper.read(is);
    value.hasReply = is.read_boolean();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, TransformRequest value) {
    os.write_string(value.batch);
    STRINGLISTHelper.write(os, value.parameters);
    os.write_boolean(value.hasReply);
  }

}
