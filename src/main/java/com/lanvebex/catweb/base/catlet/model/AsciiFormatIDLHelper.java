/*
 * Marshals AsciiFormatIDL values as a CORBA enum. type() builds an enum TypeCode naming the four
 * members once and then caches it. read and write carry the constant as a long. insert and extract
 * route through AsciiFormatIDLHolder and the Any's TypeCode check.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;

public class AsciiFormatIDLHelper
{
        private static TypeCode _type = null;

        public static void insert (org.omg.CORBA.Any any, AsciiFormatIDL that)
        {
                any.insert_Streamable(new AsciiFormatIDLHolder(that));
        }
        
        public static AsciiFormatIDL extract(org.omg.CORBA.Any any)
        {
                if (!any.type().equal(type()))
                {
                        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
                }
                return read(any.create_input_stream());
        }
        
        public static TypeCode type()
        {

                if (_type == null)
                {
                        String[] members = null;
                        // Member order matters: position i must name the constant whose value() is
                        // i, because that number is what crosses the wire.
                        members = new String[4];
                        members[0] = new String("ASCII_NONE");
                        members[1] = new String("ASCII_DOS");
                        members[2] = new String("ASCII_UNIX");
                        members[3] = new String("ASCII_MAC");

                        _type = org.omg.CORBA.ORB.init().create_enum_tc(id(),
                                "AsciiFormatIDL",members);            
                        return _type;
                }
                return _type;
        }
     
        /** A local ORB object */
        public static org.omg.CORBA.ORB _orb()
        {
                return org.omg.CORBA.ORB.init();
        }

        public static String id()
        {
                return "IDL:AsciiFormatIDL:1.0";
        }
     
        public static AsciiFormatIDL read(org.omg.CORBA.portable.InputStream in)
        {
                // A wire value outside 0 to 3 is not rejected; from_int maps it to IT_ENUM_MAX.
                return AsciiFormatIDL.from_int(in.read_long());
        }

        public static void write(org.omg.CORBA.portable.OutputStream out, AsciiFormatIDL that)
        {
                // A null argument throws NullPointerException; IT_ENUM_MAX goes out as
                // Integer.MAX_VALUE.
                out.write_long(that.value());
        }
}
