/*
 * Marshals EntityV5 as a CORBA struct: write emits type, name, uniqueName and treeLevel in that
 * order, and read consumes them in the same order. Both methods and the member list in type() must
 * change together. Nested fields go through EntityTypeHelper and NlsStringHelper, and the struct
 * type code is built once from their type codes and then cached.
 */
package com.lanvebex.catweb.analyseV5;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class EntityV5Helper // Helper
 {
  private static TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, EntityV5 value) 
   {
    any.insert_Streamable(new EntityV5Holder(value));
  }
  public static EntityV5 extract(org.omg.CORBA.Any any)
   {
    if(!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  public static TypeCode type() 
   {
    if(_type==null) 
     {
      // Member names and order must match the order read and write use on the stream.
      StructMember[] members = new StructMember[4];
      members[0] = new StructMember("type", EntityTypeHelper.type(), null);
      members[1] = new StructMember("name", NlsStringHelper.type(), null);
      members[2] = new StructMember("uniqueName", NlsStringHelper.type(), null);
      // treeLevel is an IDL long, a 32-bit signed value that matches Java int.
      members[3] = new StructMember("treeLevel",
                                   org.omg.CORBA.ORB.init().get_primitive_tc(
                                    TCKind.tk_long),
                                   null);
      _type = org.omg.CORBA.ORB.init().create_struct_tc(
        id(),
        "EntityV5",
        members);
    }
    return _type;
  }
  public static java.lang.String id()
   {
     return "IDL:EntityV5:1.0";
  }
  public static EntityV5 read(org.omg.CORBA.portable.InputStream in) 
   {
    // Starts from the no-arg constructor and sets every field in stream order.
    EntityV5 result = new EntityV5();
    result.type=EntityTypeHelper.read(in);
    result.name=NlsStringHelper.read(in);
    result.uniqueName=NlsStringHelper.read(in);
    result.treeLevel=in.read_long();
    return result;
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, EntityV5 value) 
   {
    // A null type fails here when EntityTypeHelper.write calls value() on it.
    EntityTypeHelper.write(out,value.type);
    NlsStringHelper.write(out,value.name);
    NlsStringHelper.write(out,value.uniqueName);
    out.write_long(value.treeLevel);
  }
  public static ORB _orb()
   {
     return ORB.init();
  }
}
