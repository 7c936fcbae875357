/*
 * Moves Context structs across CORBA streams and Any values and supplies their TypeCode. write
 * sends database, project, environment and object as four strings, and read takes them back in the
 * same order into a new Context. type() builds a four-member struct TypeCode on first use and
 * caches it in a static field used by extract and ContextHolder.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public class ContextHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context s) { 
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.ContextHolder(s)); 
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context extract(org.omg.CORBA.Any any) {
        // Only an Any whose TypeCode equals this struct's passes; otherwise BAD_TYPECODE is thrown
        // and nothing is read.
        if (any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] members;
            // Member order here mirrors the read and write order; all three must change together.
            members = new org.omg.CORBA.StructMember[4];
            members[0] = new org.omg.CORBA.StructMember(new java.lang.String("database"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[1] = new org.omg.CORBA.StructMember(new java.lang.String("project"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[2] = new org.omg.CORBA.StructMember(new java.lang.String("environment"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[3] = new org.omg.CORBA.StructMember(new java.lang.String("object"), _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _type = _orb().create_struct_tc(id(), "Context", members);
        }
        return _type;
    }

    /**
     * No-argument ORB.init() returns the singleton ORB.
     */
    public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static java.lang.String id() {
        return "IDL:VPM_Catweb2Query/Context:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context read(org.omg.CORBA.portable.InputStream in) {
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context();
        result.database = in.read_string();
        result.project = in.read_string();
        result.environment = in.read_string();
        result.object = in.read_string();
        return result;
    };

    /**
     * Order must match read, or a value written for one field would be read back into another.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context s) {
        out.write_string(s.database);
        out.write_string(s.project);
        out.write_string(s.environment);
        out.write_string(s.object);
    };
}
