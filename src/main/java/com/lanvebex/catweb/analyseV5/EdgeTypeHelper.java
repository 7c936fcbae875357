/*
 * Marshals EdgeType values as CORBA enums: insert and extract pass them through an Any via
 * EdgeTypeHolder, while read and write move each value as one 32-bit long through portable
 * streams. The enum type code is built on the first type() call and then reused by extract and by
 * the holder.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class EdgeTypeHelper // Helper
 { 
  /**
   * Cached type code; stays null until type() first builds it.
   */
  private static TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, EdgeType value) 
   {
    any.insert_Streamable(new EdgeTypeHolder(value));
  }
  public static EdgeType extract(org.omg.CORBA.Any any)
   {
    // Rejects an Any whose type code differs before any bytes are read from it.
    if(!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  public static TypeCode type() 
   {
    if(_type==null) 
     {
      // Member order sets the enum ordinals, so index 0 to 2 must match the integers EdgeType
      // carries.
      String[] members = new String[3];
      members[0] = new String("CATLineEdgeORB");
      members[1] = new String("CATArcEdgeORB");
      members[2] = new String("CATCurveEdgeORB");
      _type = org.omg.CORBA.ORB.init().create_enum_tc(id(),"EdgeType",members);
    }
    return _type;
  }
  public static java.lang.String id() 
   {
     return "IDL:EdgeType:1.0";
  }
  public static EdgeType read(org.omg.CORBA.portable.InputStream in) 
   {
    return EdgeType.from_int(in.read_long());
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, EdgeType value)
   {
    out.write_long(value.value());
  }
  public static ORB _orb() 
   {
     return ORB.init();
  }
}
