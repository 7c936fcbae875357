/*
 * Converts one VPMError to and from CDR and Any form. type() builds and caches a struct TypeCode
 * whose members list the fields in the order that read and write use: severity as short,
 * full_message through NlsStringHelper, source_file as string and source_line as IDL long. The
 * stream carries no field names, so a field change must be made in all three places together.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public class VPMErrorHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public VPMErrorHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any,
                              VPMError s)
    {
        any.insert_Streamable(new VPMErrorHolder(s));
    }

    public static VPMError extract(org.omg.CORBA.Any any)
    {
   if (!any.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Member order here must match the order in read and write.
            org.omg.CORBA.StructMember[]  members = new org.omg.CORBA.StructMember[4];
            members[0] = new org.omg.CORBA.StructMember("severity",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),null);
            members[1] = new org.omg.CORBA.StructMember("full_message",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            members[2] = new org.omg.CORBA.StructMember("source_file",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
            // IDL long is 32 bits and maps to Java int, which matches source_line.
            members[3] = new org.omg.CORBA.StructMember("source_line",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),null);

            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"VPMError",members);
        }

        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ErrorManager/VPMError:1.0";
    }

    /**
     * Reads a VPMError from the CDR stream <tt>in</tt>.
     *
     * @param in CDR stream to read from.
     * @return struct read.
     */
    public static VPMError read(org.omg.CORBA.portable.InputStream in)
    {
        // Fields are read in declaration order, because a different order would misalign every
        // later field.
        VPMError result = new VPMError();
        result.severity = in.read_short();
        result.full_message = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        result.source_file = in.read_string();
        result.source_line = in.read_long();
        return result;
    }

    /**
     * Writes a VPMError to the CDR stream <tt>out</tt>.
     *
     * @param out CDR stream to write to.
     * @param value struct to write.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, VPMError value)
    {
        // For severity 2 and source_line 120, the stream gets short 2, then the message, then the
        // file string, then long 120.
        out.write_short(value.severity);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(out, value.full_message);
        out.write_string(value.source_file);
        out.write_long(value.source_line);
    }
}
