/*
 * Marshals int arrays as an unbounded CORBA sequence of long, for Any values and streams. Both
 * read and write bracket the elements with calls on OrbixWeb's marshal buffer: an array header
 * carrying the count, then the elements, then array_marshal(false).
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;


public class JeleListHelper
{
    /**
     * Sequence TypeCode, built on the first type() call and reused.
     */
    private static TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, int[] val)
	{
             // Wrapping in JeleListHolder lets the Any take its TypeCode from the holder, which
             // returns type().
             any.insert_Streamable(new JeleListHolder(val));
        }
       
        public static int[] extract(org.omg.CORBA.Any any)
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
	          // Bound 0 makes the sequence unbounded; elements are 32-bit CORBA longs, matching
	          // Java int.
	          TypeCode _typeComponent = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long);
	          ORB orb = org.omg.CORBA.ORB.init(); 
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
          return "IDL:JeleList:1.0";
        }
	
	public static int[] read(org.omg.CORBA.portable.InputStream istream)
	{
                int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
                // The header count sizes the array: a count of 3 gives int[3], filled from index 0
                // to 2 by one bulk read.
                int[] arr = new int[length];
                istream.read_long_array(arr,0,arr.length);
                _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
                return arr;
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream ostream, int[] value)
	{
              _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),value.length);
              ostream.write_long_array(value,0,value.length);
              _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
	
};
