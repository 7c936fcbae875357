/*
 * Marshals a Java int[] as an unbounded CORBA sequence of IDL long, which is a 32-bit integer and
 * so maps to Java int. read and write place the elements between an array header from the
 * _OrbixWeb marshal buffer and a closing array_marshal(false), the same framing DoubleArrayHelper
 * uses. insert uses LongArrayHolder, extract checks the TypeCode first, and type() caches its
 * result in _type.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class LongArrayHelper
{
   private static org.omg.CORBA.TypeCode   _type = null;

   public static void insert (org.omg.CORBA.Any a, int[] that)
   {
      a.insert_Streamable(new LongArrayHolder(that));
   }

   public static int[] extract (org.omg.CORBA.Any a)
   {
   if (!a.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE
    ("Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }

   public static org.omg.CORBA.TypeCode type ()
   {
      if (_type == null)
      {
         org.omg.CORBA.TypeCode __typeCode;
         // tk_long is the 32-bit CORBA integer, which matches Java int and the read_long_array and
         // write_long_array calls below.
         __typeCode = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
         _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, __typeCode);
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static String id()
   {
      return _id;
   }

   private static final String _id = "IDL:ENOVIA_PlugInCommunication/LongArray:1.0";

   /**
    * Reads the CORBA type from the given stream.
    */
   public static int[] read (org.omg.CORBA.portable.InputStream istream)
   {
      int[] value = null;
      // For three elements the header carries 3, the array is sized to 3, and read_long_array
      // fills indices 0 through 2.
      int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(
         type());
      value = new int[_len0];
      istream.read_long_array(value, 0, value.length);
      _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
      return value;
   }

   /**
    * Writes the CORBA type to the given stream.
    */
   public static void write (org.omg.CORBA.portable.OutputStream ostream,
   int[] value)
   {
      // The header goes first, then the elements, then array_marshal(false); read depends on this
      // exact framing.
      _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),
         value.length);
      ostream.write_long_array(value, 0, value.length);
      _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
   }

}
