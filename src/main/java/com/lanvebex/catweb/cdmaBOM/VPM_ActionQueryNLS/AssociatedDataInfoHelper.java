/*
 * Marshals AssociatedDataInfo as an IDL struct with four members in fixed order: the uid as an
 * octet sequence, then isFlowInput, isFlowOutput and isFlowProduct as booleans. The stream carries
 * no member names, so read and write must follow exactly the order type() declares. insert stores
 * the value through an AssociatedDataInfoHolder. extract checks the Any's TypeCode before reading
 * from the Any's input stream.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public class AssociatedDataInfoHelper
{
//
// Insert AssociatedDataInfo into an any
//     
    public static void insert(org.omg.CORBA.Any a,com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo that)
    {
	a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfoHolder(that));
    }

//
// Extract AssociatedDataInfo from an any
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo extract(org.omg.CORBA.Any a)
    {
	// Refuses an Any of another type with BAD_TYPECODE instead of misreading its bytes.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE(
		"Error inserting/extracting " +
		"value from typecode.");
	return read(a.create_input_stream());
    }

//
// Get the IDL type for AssociatedDataInfo
//
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
	// Struct TypeCode is built once and cached; the member names and order here must match read
	// and write.
	if (_type == null) {
	    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4];
	    // uid reuses the OctetSeq TypeCode, so its wire form is whatever OctetSeqHelper writes.
	    _members[0] = new org.omg.CORBA.StructMember("uid",com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.type(),null);
	    _members[1] = new org.omg.CORBA.StructMember("isFlowInput",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),null);
	    _members[2] = new org.omg.CORBA.StructMember("isFlowOutput",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),null);
	    _members[3] = new org.omg.CORBA.StructMember("isFlowProduct",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),null);
	    _type = org.omg.CORBA.ORB.init().create_struct_tc(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfoHelper.id(),"AssociatedDataInfo",_members);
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
    public static String id() { return "IDL:VPM_ActionQueryNLS/AssociatedDataInfo:1.0";
    }

//
// Read AssociatedDataInfo from a marshalled stream
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo read(org.omg.CORBA.portable.InputStream is)
    {
	// Fields are decoded in declaration order, uid first; reading them in another order would
	// assign bytes to the wrong fields.
	com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo that = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo();
	that.uid = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.read(is);
	that.isFlowInput = is.read_boolean();
	that.isFlowOutput = is.read_boolean();
	that.isFlowProduct = is.read_boolean();
	return that;
    }

//
// Write AssociatedDataInfo to a marshalled stream
//
    public static void write(org.omg.CORBA.portable.OutputStream os, com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo that)
    {
	// Writes the fields in the same order read consumes them: uid, then the three booleans.
	com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.write(os,that.uid);
	os.write_boolean(that.isFlowInput);
	os.write_boolean(that.isFlowOutput);
	os.write_boolean(that.isFlowProduct);
    }
}
