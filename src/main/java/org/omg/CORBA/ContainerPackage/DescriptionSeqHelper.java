/*
 * Marshals arrays of Container descriptions as an unbounded sequence. write puts a length header
 * on the stream and then writes each element through DescriptionHelper. read takes the header
 * length to size the array and then reads that many elements. insert and extract go through
 * DescriptionSeqHolder and the cached sequence type code.
 */
package org.omg.CORBA.ContainerPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DescriptionSeqHelper 
{
    private static TypeCode _type;

    public static void insert (
   	Any any, Description[] val)
    {
	any.insert_Streamable(new DescriptionSeqHolder(val));
    }

    public static Description[]  extract (Any a)
    {
    	if( ! a.type().equal(type()) )
	       throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(  a.create_input_stream() );
    }

    public static TypeCode type ()
    {
    	if( _type == null )
	{
	  TypeCode componentType = DescriptionHelper.type();
	  // A bound of 0 makes the sequence unbounded; the element type code comes from
	  // DescriptionHelper.
	  _type = ORB.init().create_sequence_tc( 0,componentType );
	}
    	return _type;
    }

    public static ORB _orb()
    {
       return ORB.init();
    }

    public static String id()
    {
	return "IDL:Container/DescriptionSeq:1.0";
    }

    public static Description[] read (
	InputStream in
    )
    {
	// The header count sizes the result, so a count of 0 gives an empty array and skips the loop.
	int _len0 = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
	Description[]  _result = new Description[_len0];
	for (int _i0=0;_i0<_len0;_i0++)
	    _result[_i0] = DescriptionHelper.read(in);
	_OrbixWeb.MarshalBuffer(in).array_marshal(false) ;
	return _result;
    }

    public static void write (
	OutputStream out,
	Description[]  _hd
    )
    {
	// _hd.length goes into the header, so a null array throws NullPointerException before anything
	// is written; in both read and write, array_marshal(false) follows the last element.
	_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),_hd.length);
	for (int _i0=0;_i0<_hd.length;_i0++)
	    DescriptionHelper.write(out,_hd[_i0]);
	_OrbixWeb.MarshalBuffer(out).array_marshal(false) ;
    }
}
