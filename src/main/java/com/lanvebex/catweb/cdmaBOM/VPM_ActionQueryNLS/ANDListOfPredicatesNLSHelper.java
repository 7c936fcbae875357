/*
 * Converts PredicateNLS arrays to and from CORBA streams and Any values as the IDL sequence
 * ANDListOfPredicatesNLS. insert wraps the array in its Holder, so the Any later marshals it
 * through write. extract checks the Any's TypeCode against type() before decoding through read.
 * read and write place the elements, each encoded by PredicateNLSHelper, between an array header
 * and an array_marshal(false) call on the ORB runtime's marshal buffer, so the two methods must
 * stay mirror images of each other.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public class ANDListOfPredicatesNLSHelper
{
//
// Insert ANDListOfPredicatesNLS into an any
//     
    public static void insert(org.omg.CORBA.Any a, PredicateNLS[] that)
    {
	a.insert_Streamable(new ANDListOfPredicatesNLSHolder(that));
    }

//
// Extract ANDListOfPredicatesNLS from an any
//     
    public static PredicateNLS[] extract(org.omg.CORBA.Any a)
    {
	// Any holding a different TypeCode is rejected with BAD_TYPECODE before a single byte is read.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE(
		"Error inserting/extracting " +
		"value from typecode.");
	return read(a.create_input_stream());
    }

//
// Get the IDL type for ANDListOfPredicatesNLS
//
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
	// Built once and cached in _type; bound 0 makes this an unbounded sequence whose element type
	// is the PredicateNLS struct.
	if (_type == null) {
	    org.omg.CORBA.TypeCode elementType;
	    elementType = PredicateNLSHelper.type();
	    _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
	}
	return _type;
    }

//
// Get the ORB
// 
    public static org.omg.CORBA.ORB _orb() {

	return org.omg.CORBA.ORB.init();
    }

//
// Get the type id
//
    public static String id() { return "IDL:VPM_ActionQueryNLS/ANDListOfPredicatesNLS:1.0";
    }

//
// Read ANDListOfPredicatesNLS from a marshalled stream
//     
    public static PredicateNLS[] read(org.omg.CORBA.portable.InputStream is)
    {
	com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS[] that = null;
	// The header carries the element count, so an empty sequence yields a zero-length array, never
	// null.
	int length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(is).extract_array_header(
                       type());
	that = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS[length];
	for (int i = 0; i < that.length; i++) 
	    that[i] = PredicateNLSHelper.read(is);
	// Closes the array framing opened by the header read, matching the last call in write.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(is).array_marshal(false);
	return that;
    }

//
// Write ANDListOfPredicatesNLS to a marshalled stream
//
    public static void write(org.omg.CORBA.portable.OutputStream os, PredicateNLS[] that)
    {
	// Length comes from that.length, so a null array throws NullPointerException before anything
	// reaches the stream.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(os).insert_array_header(type(), that.length);
	for(int i = 0; i < that.length; i++)
	    PredicateNLSHelper.write(os, that[i]);
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
