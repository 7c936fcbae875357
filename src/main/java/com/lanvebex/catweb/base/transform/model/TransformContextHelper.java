/*
 * Marshals TransformContext as a CORBA struct and moves it in and out of an Any. write sends pid
 * as a short, then cancelFlag and finished as booleans. read takes them back in that same order
 * into a fresh object, and the member list in type() names them in that order too. Any change to
 * the struct must touch all three places.
 */
package com.lanvebex.catweb.base.transform.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class TransformContextHelper {
  public static void insert(Any any, TransformContext that) {
    any.insert_Streamable(new TransformContextHolder(that));
  }
  
  public static TransformContext extract(Any any) {
    // An Any whose TypeCode is not this struct's raises BAD_TYPECODE instead of being read as a
    // short and two booleans.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");      
    } else { 
      return(read(any.create_input_stream()));
    }
  }
  
  private static TypeCode _type;
  public static TypeCode type() {
    // Built on the first call and cached in _type; the member order here must match read and
    // write, since the struct TypeCode describes the field layout on the wire.
    if (_type == null) {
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
      _type = ORB.init().create_struct_tc(id(), "TransformContext", members);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();   
  }

  public static String id() {
    return "IDL:TransformContext:1.0";
  }

  public static TransformContext read(org.omg.CORBA.portable.InputStream is) {
    TransformContext value = new TransformContext();

    value.pid = is.read_short();
    value.cancelFlag = is.read_boolean();
    value.finished = is.read_boolean();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, TransformContext value) {
    os.write_short(value.pid);
    os.write_boolean(value.cancelFlag);
    os.write_boolean(value.finished);
  }

}
