/*
 * Moves a String array across CORBA as an unbounded sequence of strings. insert wraps the array in
 * an ArgumentsHolder placed into an Any, and extract checks the Any's TypeCode before calling read
 * on its input stream. read and write use the same wire layout, in this order: an array header
 * carrying the element count, each string in turn, then array_marshal(false) on the stream's
 * marshal buffer.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class ArgumentsHelper
{
        /**
         * Built on the first type() call and reused after that.
         */
        private static TypeCode _type = null;

        public static void insert (org.omg.CORBA.Any any, String[] that)
        {
                any.insert_Streamable(new ArgumentsHolder(that));
        }
        
        public static String[] extract(org.omg.CORBA.Any any)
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
                        org.omg.CORBA.TypeCode component = null;
                        component = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string);
                        // Bound 0 makes the sequence unbounded, so an array of any length matches
                        // this TypeCode.
                        _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,component);            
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
                return "IDL:Arguments:1.0";
        }
     
        public static String[] read(org.omg.CORBA.portable.InputStream in)
        {
                // The count from the header sizes the result; a count of 0 gives an empty array.
                int _count = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
                String[] _seq = new String[_count];         
                for(int _i=0;_i<_count;_i++)
                {
                        _seq[_i] = in.read_string();
                }
                _OrbixWeb.MarshalBuffer(in).array_marshal(false);
                return _seq;
        }

        public static void write(org.omg.CORBA.portable.OutputStream _tmp_out, String[] _seq)
        {
                // A null array throws NullPointerException at _seq.length; for {"-x","y"} the
                // header carries 2 and two strings follow.
                _OrbixWeb.MarshalBuffer(_tmp_out).insert_array_header(type(), _seq.length);
                for(int _i=0;_i<_seq.length;_i++)
                {
                        _tmp_out.write_string(_seq[_i]);
                }
                _OrbixWeb.MarshalBuffer(_tmp_out).array_marshal(false);
        }
}
