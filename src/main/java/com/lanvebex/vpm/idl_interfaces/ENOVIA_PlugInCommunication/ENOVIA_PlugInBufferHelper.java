/*
 * Converts ENOVIA_PlugInBuffer to and from CORBA streams and Any values. type() builds a struct
 * TypeCode whose five members reuse the TypeCodes of LongArrayHelper, DoubleArrayHelper,
 * StringArrayHelper and OctSeqArrayHelper, so those helpers must agree with how read and write
 * encode each field. read and write visit the fields in the same fixed order, from commandHeader
 * to octetSeqTab. Reordering one side without the other corrupts every field after the change.
 * insert and extract go through ENOVIA_PlugInBufferHolder and read.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public class ENOVIA_PlugInBufferHelper
{
   private static org.omg.CORBA.TypeCode   _type = null;

   public static void insert (org.omg.CORBA.Any a, ENOVIA_PlugInBuffer that)
   {
      a.insert_Streamable(new ENOVIA_PlugInBufferHolder(that));
   }

   public static ENOVIA_PlugInBuffer extract (org.omg.CORBA.Any a)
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
         // The member order here matches the field order used by read and write below.
         org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[5];
         members[0] = new org.omg.CORBA.StructMember(
            "commandHeader",
            org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
            null);
         members[1] = new org.omg.CORBA.StructMember(
            "longTab",
            LongArrayHelper.type(),
            null);
         members[2] = new org.omg.CORBA.StructMember(
            "doubleTab",
            DoubleArrayHelper.type(),
            null);
         members[3] = new org.omg.CORBA.StructMember(
            "stringTab",
            StringArrayHelper.type(),
            null);
         members[4] = new org.omg.CORBA.StructMember(
            "octetSeqTab",
            OctSeqArrayHelper.type(),
            null);
         // id() supplies the repository id for the struct; the second argument is only its simple
         // name.
         _type = org.omg.CORBA.ORB.init().create_struct_tc(
            id(),
            "ENOVIA_PlugInBuffer",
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

   private static final String _id = "IDL:ENOVIA_PlugInCommunication/ENOVIA_PlugInBuffer:1.0";

   /**
    * Reads THIS CORBA type from the given stream.
    */
   public static ENOVIA_PlugInBuffer read (
      org.omg.CORBA.portable.InputStream istream
      )
   {
      ENOVIA_PlugInBuffer value = new ENOVIA_PlugInBuffer();
      // Fields must be read in exactly the order write emits them, because the stream carries no
      // field names.
      value.commandHeader = istream.read_string();
      value.longTab = LongArrayHelper.read(istream);
      value.doubleTab = DoubleArrayHelper.read(istream);
      value.stringTab = StringArrayHelper.read(istream);
      value.octetSeqTab = OctSeqArrayHelper.read(istream);
      return value;
   }

   /**
    * Writes THIS CORBA type to the given stream.
    */
   public static void write (
      org.omg.CORBA.portable.OutputStream ostream,
      ENOVIA_PlugInBuffer value
      )
   {
      // Each array field goes to a helper that reads its length, so every table must be non-null,
      // even if empty, before writing.
      ostream.write_string(value.commandHeader);
      LongArrayHelper.write(ostream,value.longTab);
      DoubleArrayHelper.write(ostream,value.doubleTab);
      StringArrayHelper.write(ostream,value.stringTab);
      OctSeqArrayHelper.write(ostream,value.octetSeqTab);
   }

}
