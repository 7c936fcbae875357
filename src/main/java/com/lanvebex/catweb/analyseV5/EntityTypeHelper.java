/*
 * Marshals EntityType values as CORBA enums: insert and extract go through an Any via
 * EntityTypeHolder, and read and write carry each value as one 32-bit long. The enum type code is
 * created on the first type() call and cached in _type for extract and the holder.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class EntityTypeHelper  // Helper
{ 
  /**
   * Null until type() first builds the type code.
   */
  private static TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, EntityType value) 
   {
    any.insert_Streamable(new EntityTypeHolder(value));
  }
  public static EntityType extract(org.omg.CORBA.Any any)
   {
    if(!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  public static TypeCode type() 
   {
    if(_type==null) 
     {
      // Member order must follow the integers 0 to 3 behind VOLUME_TYPE through CURVE_TYPE,
      // because the stream carries only that number.
      String[] members = new String[4];
      members[0] = new String("VOLUME_TYPE");
      members[1] = new String("SURFACE_TYPE");
      members[2] = new String("CIRCLE_TYPE");
      members[3] = new String("CURVE_TYPE");
      _type = org.omg.CORBA.ORB.init().create_enum_tc(id(),"EntityType",members);
    }
    return _type;
  }
  public static java.lang.String id()
   {
     return "IDL:EntityType:1.0";
  }
  public static EntityType read(org.omg.CORBA.portable.InputStream in) 
   {
    // A number outside 0 to 3 comes back as IT_ENUM_MAX, not as an error.
    return EntityType.from_int(in.read_long());
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, EntityType value) 
   {
    out.write_long(value.value());
  }
  public static ORB _orb()
   {
     return ORB.init();
  }
}
