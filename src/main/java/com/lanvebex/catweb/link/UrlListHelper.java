/*
 * Marshals String arrays as an unbounded CORBA sequence of string, for Any values and streams.
 * Read and write mirror each other: a count header through OrbixWeb's marshal buffer, one string
 * per element, then array_marshal(false).
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;


public class UrlListHelper
{
    /**
     * Sequence-of-string TypeCode, created lazily and cached.
     */
    private static TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, String[] val)
	{
             // The Any takes its TypeCode from UrlListHolder, which delegates to type().
             any.insert_Streamable(new UrlListHolder(val));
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
	          TypeCode _typeComponent = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string);
	          ORB orb = org.omg.CORBA.ORB.init(); 
	          // A bound of 0 declares an unbounded sequence.
	          _type = orb.create_sequence_tc(0,_typeComponent);
	        }
	        return _type;
        }

	public static org.omg.CORBA.ORB _orb()
	{
          return org.omg.CORBA.ORB.init();
        }

	public static String id()
	{
          return "IDL:UrlList:1.0";
        }
	
	public static String[] read(org.omg.CORBA.portable.InputStream istream)
	{
                int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
                String[] arr = new String[length];
                // Strings are read one at a time in order; a header count of 2 means exactly two
                // read_string calls filling arr[0] and arr[1].
                for (int i = 0;i < arr.length; ++i)
                {
                  arr[i] = istream.read_string();
                }
                _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
                return arr;
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream ostream, String[] value)
	{
              // The header records value.length before the elements so read can size its array; an
              // empty array writes a header of 0 and no strings.
              _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),value.length);
              for (int i = 0;i < value.length;i++)
              {
                ostream.write_string(value[i]);
              }
              _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
	
};
