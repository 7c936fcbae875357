/*
 * Marshals arrays of CATIAPathElementORB as an unbounded CORBA sequence. write emits an array
 * header with the length and then each element through CATIAPathElementORBHelper, and read
 * reverses those steps. insert wraps the array in CATLISTCATPathElementORBHolder, and extract
 * checks the Any's TypeCode before reading.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

/**
 * <p>Helper class for <em>CATIAPathElementORB[] (CATLISTCATPathElementORB)</em> structure.</p>
 */
public class CATLISTCATPathElementORBHelper {

private static TypeCode _type = null;


public static void insert(org.omg.CORBA.Any a, CATIAPathElementORB[] that) {
	a.insert_Streamable(new CATLISTCATPathElementORBHolder(that));
}

public static CATIAPathElementORB[] extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type())) {

        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    }
    return read(a.create_input_stream());
}


public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
		org.omg.CORBA.TypeCode _seqType_p = CATIAPathElementORBHelper.type();
		// A bound of 0 makes the sequence unbounded; the element TypeCode comes from
		// CATIAPathElementORBHelper.
		_type = _orb().create_sequence_tc(0,_seqType_p);
	}
	return _type;
}


public static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
}


public static String id() {
	return _IMPLREPOSITORY_ID;
}
    private static String _IMPLREPOSITORY_ID = "IDL:CATLISTCATPathElementORB:1.0";


public static CATIAPathElementORB[] read(org.omg.CORBA.portable.InputStream _is_p) {
	// The header read from the marshal buffer gives the element count; for a count of 3 the array
	// gets 3 slots, each filled by one element read.
	CATIAPathElementORB[] _retstruct_p = new CATIAPathElementORB[_OrbixWeb.MarshalBuffer(_is_p).extract_array_header(type())];
        for(int i = 0; i < _retstruct_p.length; ++i)
            _retstruct_p[i] = CATIAPathElementORBHelper.read(_is_p);
        // read and write both end with array_marshal(false) after the elements, so the two
        // sequences of calls must stay identical.
        _OrbixWeb.MarshalBuffer(_is_p).array_marshal(false);
        return _retstruct_p;
}

public static void write(org.omg.CORBA.portable.OutputStream _os_p, CATIAPathElementORB[] _value_p) {
	// _value_p must be non-null, because its length is read for the header.
	_OrbixWeb.MarshalBuffer(_os_p).insert_array_header(type(), _value_p.length);
        for(int i = 0; i < _value_p.length; ++i)
            CATIAPathElementORBHelper.write(_os_p, _value_p[i]);
        _OrbixWeb.MarshalBuffer(_os_p).array_marshal(false);
}

}
