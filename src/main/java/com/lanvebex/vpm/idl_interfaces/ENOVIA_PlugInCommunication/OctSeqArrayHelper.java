/*
 * Marshals an array of ENOVIA_PlugInOctSeq as an unbounded CORBA sequence of structs, used for the
 * octetSeqTab field of ENOVIA_PlugInBuffer. Unlike the primitive array helpers there is no bulk
 * stream call. read and write therefore loop over the elements and hand each one to
 * ENOVIA_PlugInOctSeqHelper, inside the same array header and array_marshal(false) framing. type()
 * wraps the element struct TypeCode in a sequence and caches it.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class OctSeqArrayHelper
{
   private static org.omg.CORBA.TypeCode   _type = null;

   public static void insert (org.omg.CORBA.Any a, ENOVIA_PlugInOctSeq[] that)
   {
      a.insert_Streamable(new OctSeqArrayHolder(that));
   }

   public static ENOVIA_PlugInOctSeq[] extract (org.omg.CORBA.Any a)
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
         // The element TypeCode comes from ENOVIA_PlugInOctSeqHelper, so building this one also
         // builds that one if it is not yet cached.
         __typeCode = ENOVIA_PlugInOctSeqHelper.type();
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

   private static final String _id = "IDL:ENOVIA_PlugInCommunication/OctSeqArray:1.0";

   /**
    * Reads the CORBA type from the given stream.
    */
   public static ENOVIA_PlugInOctSeq[] read (
      org.omg.CORBA.portable.InputStream istream
      )
   {
      ENOVIA_PlugInOctSeq[] value = null;
      int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(
         type());
      // Every slot is filled by ENOVIA_PlugInOctSeqHelper.read, which always allocates a new
      // wrapper, so no entry is left null.
      value = new ENOVIA_PlugInOctSeq[_len0];
      for (int i = 0; i < value.length; i++)
         value[i] = ENOVIA_PlugInOctSeqHelper.read(istream);
      _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
      return value;
   }

   /**
    * Writes the CORBA type to the given stream.
    */
   public static void write (
      org.omg.CORBA.portable.OutputStream ostream,
      ENOVIA_PlugInOctSeq[] value
      )
   {
      _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),
         value.length);
      // Elements go out in index order; a null element throws NullPointerException inside
      // ENOVIA_PlugInOctSeqHelper.write after the header has been written.
      for (int i = 0; i < value.length; i++)
         ENOVIA_PlugInOctSeqHelper.write(ostream, value[i]);
      _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
   }

}
