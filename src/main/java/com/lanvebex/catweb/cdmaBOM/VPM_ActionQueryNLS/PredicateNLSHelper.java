/*
 * Marshals PredicateNLS as an IDL struct of three NlsString members, attributeName, queryOperator
 * and operand, each encoded by NlsStringHelper. type() builds and caches the struct TypeCode from
 * the same three members that read and write process, in the same order. insert wraps the value in
 * a PredicateNLSHolder. extract checks the Any's TypeCode before reading.
 * ANDListOfPredicatesNLSHelper calls read and write here once per element of a predicate list.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public class PredicateNLSHelper
{
//
// Insert PredicateNLS into an any
//     
    public static void insert(org.omg.CORBA.Any a,com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS that)
    {
	a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLSHolder(that));
    }

//
// Extract PredicateNLS from an any
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS extract(org.omg.CORBA.Any a)
    {
	// Mismatched TypeCode raises BAD_TYPECODE before the stream is touched.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE(
		"Error inserting/extracting " +
		"value from typecode.");
	return read(a.create_input_stream());
    }

//
// Get the IDL type for PredicateNLS
//
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
	// Built once and cached; all three members share the NlsString TypeCode.
	if (_type == null) {
	    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
	    _members[0] = new org.omg.CORBA.StructMember("attributeName",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
	    _members[1] = new org.omg.CORBA.StructMember("queryOperator",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
	    _members[2] = new org.omg.CORBA.StructMember("operand",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
	    _type = org.omg.CORBA.ORB.init().create_struct_tc(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLSHelper.id(),"PredicateNLS",_members);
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
    public static String id() { return "IDL:VPM_ActionQueryNLS/PredicateNLS:1.0";
    }

//
// Read PredicateNLS from a marshalled stream
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS read(org.omg.CORBA.portable.InputStream is)
    {
	// A fresh struct is filled in wire order, so its three fields come back in the order write
	// sent them.
	com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS that = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS();
	that.attributeName = com.lanvebex.catweb.base.util.NlsStringHelper.read(is);
	that.queryOperator = com.lanvebex.catweb.base.util.NlsStringHelper.read(is);
	that.operand = com.lanvebex.catweb.base.util.NlsStringHelper.read(is);
	return that;
    }

//
// Write PredicateNLS to a marshalled stream
//
    public static void write(org.omg.CORBA.portable.OutputStream os, com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS that)
    {
	// Order must match both read and the member list in type().
	com.lanvebex.catweb.base.util.NlsStringHelper.write(os,that.attributeName);
	com.lanvebex.catweb.base.util.NlsStringHelper.write(os,that.queryOperator);
	com.lanvebex.catweb.base.util.NlsStringHelper.write(os,that.operand);
    }
}
