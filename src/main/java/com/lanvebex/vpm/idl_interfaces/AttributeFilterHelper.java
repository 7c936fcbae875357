/*
 * Marshals arrays of DescriptionFilterIDL to and from CORBA streams and Any values, reusing the
 * typecode from the list type helper. insert and extract go through an Any, while read and write
 * work directly on portable streams and pass each element to DescriptionFilterIDLHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class AttributeFilterHelper {

	/**
	 * Built on the first call to type() and returned by every later call.
	 */
	private static TypeCode _type;

	// insert method
	public static void insert(Any a, DescriptionFilterIDL[] value) {
		a.insert_Streamable(new TYP_ListOfDescriptionFilterIDLHolder(value));
	}

	// extract method
	public static DescriptionFilterIDL[] extract(Any a) {
		// A typecode mismatch throws before any bytes are read from the Any.
		if ( !a.type().equal(type()) )	{
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	// typecode method
	public static TypeCode type() {
		if ( _type == null ) {
			_type = TYP_ListOfDescriptionFilterIDLHelper.type();
		}
		return _type;
	}

	// orb method
	public static ORB _orb() {
		return ORB.init();
	}

	// id method
	public static String id() {
		return "IDL:AttributeFilter:1.0";
	}

	// read method
	public static DescriptionFilterIDL[] read(InputStream _in) {
		// The header count sets the array size: a count of 3 gives three slots, each filled in
		// stream order by one DescriptionFilterIDLHelper.read call.
		DescriptionFilterIDL[] anonTypeLocal = new DescriptionFilterIDL[( _OrbixWeb.MarshalBuffer(_in).extract_array_header(type()) )];
		for(int cnt = 0; cnt < anonTypeLocal.length; cnt++) {
			anonTypeLocal[cnt] = DescriptionFilterIDLHelper.read(_in);
		}
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		return anonTypeLocal;
	}

	// write method
	public static void write(OutputStream _out, DescriptionFilterIDL[] _s) {
		// _s must be non-null, because its length is written as the header before any element.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
		for( int cnt = 0; cnt < _s.length; cnt++ ) {
			DescriptionFilterIDLHelper.write(_out, _s[cnt]);
		}
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
