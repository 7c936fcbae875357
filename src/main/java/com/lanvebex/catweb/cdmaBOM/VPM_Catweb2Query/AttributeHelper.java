/*
 * Converts Attribute structs to and from the CORBA stream and Any, and describes them with a
 * nine-member struct TypeCode. write sends table, attributename and alias as strings, then vpmtype
 * through VPMTypeHelper, the three string arrays through StringSeqHelper, and finally the two
 * shorts; read consumes the same sequence into a fresh Attribute. The TypeCode is built on the
 * first type() call and cached in a static field, which AttributeHolder, AttributeSeqHelper and
 * AttributeFilterHelper reach through type().
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public class AttributeHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute s) { 
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHolder(s)); 
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute extract(org.omg.CORBA.Any any) {
        // An Any holding any other type, including a sequence of attributes, is rejected with
        // BAD_TYPECODE.
        if (any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] members;
            // The nine members are listed in the same order in which read and write handle the
            // fields; the TypeCode and the stream layout must agree.
            members = new org.omg.CORBA.StructMember[9];
            members[0] = new org.omg.CORBA.StructMember(new java.lang.String("table"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[1] = new org.omg.CORBA.StructMember(new java.lang.String("attributename"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[2] = new org.omg.CORBA.StructMember(new java.lang.String("alias"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            // The nested TypeCodes come from VPMTypeHelper and StringSeqHelper, so those helpers'
            // type() results are embedded in this struct's TypeCode.
            members[3] = new org.omg.CORBA.StructMember(new java.lang.String("vpmtype"), com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMTypeHelper.type(), null);
            members[4] = new org.omg.CORBA.StructMember(new java.lang.String("operators"), com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.type(), null);
            members[5] = new org.omg.CORBA.StructMember(new java.lang.String("helpvalues"), com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.type(), null);
            members[6] = new org.omg.CORBA.StructMember(new java.lang.String("authorizedvalues"), com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.type(), null);
            members[7] = new org.omg.CORBA.StructMember(new java.lang.String("treevisibility"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            members[8] = new org.omg.CORBA.StructMember(new java.lang.String("sheetvisibility"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            _type = _orb().create_struct_tc(id(), "Attribute", members);
        }
        return _type;
    }

    /**
     * No-argument ORB.init() returns the singleton ORB, so no new ORB is created per call.
     */
    public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static java.lang.String id() {
        return "IDL:VPM_Catweb2Query/Attribute:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute read(org.omg.CORBA.portable.InputStream in) {
        // Starts from the no-argument constructor and then assigns every field from the stream, so
        // no field keeps its default.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute();
        result.table = in.read_string();
        result.attributename = in.read_string();
        result.alias = in.read_string();
        result.vpmtype = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMTypeHelper.read(in);
        result.operators = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.read(in);
        result.helpvalues = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.read(in);
        result.authorizedvalues = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.read(in);
        result.treevisibility = in.read_short();
        result.sheetvisibility = in.read_short();
        return result;
    };

    /**
     * Each field of s is written with no null check; the order is the contract with read, so
     * adding a field means updating read, write and type() together.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute s) {
        out.write_string(s.table);
        out.write_string(s.attributename);
        out.write_string(s.alias);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMTypeHelper.write(out, s.vpmtype);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.write(out, s.operators);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.write(out, s.helpvalues);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.write(out, s.authorizedvalues);
        out.write_short(s.treevisibility);
        out.write_short(s.sheetvisibility);
    };
}
