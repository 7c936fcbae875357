/*
 * Marshals EntityV5 arrays as an unbounded CORBA sequence. An OrbixWeb marshal buffer writes and
 * reads the array header and closing call around the elements, and EntityV5Helper handles each
 * element in array order.
 */
package com.lanvebex.catweb.analyseV5;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class EntityV5ListHelper  //Helper
{
  private static TypeCode _type = null;
  public static void insert(Any any, EntityV5[] value)
   {
    any.insert_Streamable(new EntityV5ListHolder(value));
  }
  public static EntityV5[] extract(Any any)
   {
    if(!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  public static TypeCode type() 
   {
    if(_type==null) 
     {
      // Bound 0 makes the sequence unbounded.
      _type=org.omg.CORBA.ORB.init().create_sequence_tc(
        0,
        EntityV5Helper.type());
    }
    return _type;
  }
  public static java.lang.String id() 
   {
     return "IDL:EntityV5List:1.0";
  }
  public static EntityV5[] read(org.omg.CORBA.portable.InputStream in) 
   {
    // The header read through the OrbixWeb buffer gives the element count that sizes the array;
    // the elements then follow in stream order.
    EntityV5[] result = new EntityV5[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for(int i=0;i<result.length;i++)
      result[i]=EntityV5Helper.read(in);
    // Mirrors the same call in write, so reading and writing stay symmetric.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return result;
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, EntityV5[] value) 
   {
    // An empty array writes only the header and the closing call, and reads back as an array of
    // length 0.
    int len = value.length;
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), len);
    for(int i=0; i<len;i++)
      EntityV5Helper.write(out,value[i]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
  public static ORB _orb()
   {
     return ORB.init();
  }
}
