/*
 * Marshals a Java double[] as an unbounded CORBA sequence of doubles. insert wraps the array in a
 * DoubleArrayHolder so the Any can stream it later. extract compares the Any's TypeCode with
 * type() and then decodes through read. read and write wrap the element data in an array header
 * from the _OrbixWeb marshal buffer and end with array_marshal(false), so both sides must use the
 * same framing or the stream falls out of step. The TypeCode is built once and cached in _type.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class DoubleArrayHelper
{
   /**
    * Built lazily by type() and stays null until the first call to type(), read, write or extract.
    */
   private static org.omg.CORBA.TypeCode   _type = null;

   public static void insert (org.omg.CORBA.Any a, double[] that)
   {
      a.insert_Streamable(new DoubleArrayHolder(that));
   }

   public static double[] extract (org.omg.CORBA.Any a)
   {
   // A mismatched TypeCode, for example an Any holding a sequence of longs, fails here with
   // BAD_TYPECODE before any bytes are read.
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
         __typeCode = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
         // Bound 0 makes the sequence unbounded, so arrays of any length match this TypeCode.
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

   private static final String _id = "IDL:ENOVIA_PlugInCommunication/DoubleArray:1.0";

   /**
    * Reads the CORBA type from the given stream.
    */
   public static double[] read (org.omg.CORBA.portable.InputStream istream)
   {
      double[] value = null;
      // The header gives the element count, and a count of 0 yields an empty array rather than
      // null.
      int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(
         type());
      value = new double[_len0];
      istream.read_double_array(value, 0, value.length);
      _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
      return value;
   }

   /**
    * Writes the CORBA type to the given stream.
    */
   public static void write (org.omg.CORBA.portable.OutputStream ostream,
   double[] value)
   {
      // value.length is read here, so a null array throws NullPointerException before anything is
      // written.
      _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),
         value.length);
      ostream.write_double_array(value, 0, value.length);
      _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
   }

}
