/*
 * Converts AttributeFilter values to and from the CORBA stream format and CORBA Any, and describes
 * the struct with a TypeCode. write emits the nested Attribute through AttributeHelper, then
 * operator and operand as strings; read consumes them in that same order into a new
 * AttributeFilter. type() builds the struct TypeCode once, using AttributeHelper.type() for the
 * first member, and caches it in a static field that insert, extract and the holder all reach.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public class AttributeFilterHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter s) { 
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilterHolder(s)); 
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter extract(org.omg.CORBA.Any any) {
        // Rejects an Any whose TypeCode differs from this struct's, throwing BAD_TYPECODE before
        // any bytes are read.
        if (any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] members;
            members = new org.omg.CORBA.StructMember[3];
            members[0] = new org.omg.CORBA.StructMember(new java.lang.String("attributeid"), com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHelper.type(), null);
            members[1] = new org.omg.CORBA.StructMember(new java.lang.String("operator"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[2] = new org.omg.CORBA.StructMember(new java.lang.String("operand"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _type = _orb().create_struct_tc(id(), "AttributeFilter", members);
        }
        return _type;
    }

    /**
     * ORB.init() with no arguments returns the singleton ORB, so each call reuses it.
     */
    public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static java.lang.String id() {
        return "IDL:VPM_Catweb2Query/AttributeFilter:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter read(org.omg.CORBA.portable.InputStream in) {
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter();
        result.attributeid = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHelper.read(in);
        result.operator = in.read_string();
        result.operand = in.read_string();
        return result;
    };

    /**
     * Field order must match read and the member order in type(); changing one side alone
     * misaligns every later value on the stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter s) {
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeHelper.write(out, s.attributeid);
        out.write_string(s.operator);
        out.write_string(s.operand);
    };
}
