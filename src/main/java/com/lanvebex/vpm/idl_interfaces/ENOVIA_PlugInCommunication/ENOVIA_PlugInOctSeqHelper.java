/*
 * Encodes ENOVIA_PlugInOctSeq as a struct with one member, octetValues, whose TypeCode and wire
 * format come from OctetSeqHelper. read allocates a new wrapper and fills its byte array. write
 * passes the wrapped array straight through, so the struct adds no bytes beyond that sequence.
 * OctSeqArrayHelper calls read and write once per element and builds its sequence TypeCode from
 * type().
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

public class ENOVIA_PlugInOctSeqHelper
{
   /**
    * Cached struct TypeCode, created on the first call to type() and reused afterwards.
    */
   private static org.omg.CORBA.TypeCode   _type = null;

   public static void insert (org.omg.CORBA.Any a, ENOVIA_PlugInOctSeq that)
   {
      a.insert_Streamable(new ENOVIA_PlugInOctSeqHolder(that));
   }

   public static ENOVIA_PlugInOctSeq extract (org.omg.CORBA.Any a)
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
         org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
         members[0] = new org.omg.CORBA.StructMember(
            "octetValues",
            OctetSeqHelper.type(),
            null);
         // The struct TypeCode embeds OctetSeqHelper's TypeCode, so a change there alters this
         // type and every TypeCode built on it.
         _type = org.omg.CORBA.ORB.init().create_struct_tc(
            id(),
            "ENOVIA_PlugInOctSeq",
            members);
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

   private static final String _id = "IDL:ENOVIA_PlugInCommunication/ENOVIA_PlugInOctSeq:1.0";

   /**
    * Reads THIS CORBA type from the given stream.
    */
   public static ENOVIA_PlugInOctSeq read (
      org.omg.CORBA.portable.InputStream istream
      )
   {
      ENOVIA_PlugInOctSeq value = new ENOVIA_PlugInOctSeq();
      value.octetValues = OctetSeqHelper.read(istream);
      return value;
   }

   /**
    * Writes THIS CORBA type to the given stream.
    */
   public static void write (
      org.omg.CORBA.portable.OutputStream ostream,
      ENOVIA_PlugInOctSeq value
      )
   {
      // A null value throws NullPointerException on the field access; what happens with a null
      // octetValues is left to OctetSeqHelper.
      OctetSeqHelper.write(ostream,value.octetValues);
   }

}
