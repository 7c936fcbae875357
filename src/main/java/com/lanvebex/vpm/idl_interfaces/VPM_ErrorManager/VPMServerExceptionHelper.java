package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

/**
 * Static helpers that marshal VPMServerException with its repository id ahead of the members.
 */
public class VPMServerExceptionHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public VPMServerExceptionHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any,
                              VPMServerException s)
    {
        any.insert_Streamable(new VPMServerExceptionHolder(s));
    }

    public static VPMServerException extract(org.omg.CORBA.Any any)
    {
   // Only an Any typed as this exception is accepted.
   if (!any.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // One member: error_stack, typed as the VPMError sequence.
            org.omg.CORBA.StructMember[]  members = new org.omg.CORBA.StructMember[1];
            members[0] = new org.omg.CORBA.StructMember("error_stack",ListOfVPMErrorHelper.type(),null);

            // Built as an exception TypeCode rather than a struct TypeCode.
            _type = org.omg.CORBA.ORB.init().create_exception_tc(id(),"VPMServerException",members);
        }

        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ErrorManager/VPMServerException:1.0";
    }

    /**
     * Reads a VPMServerException from the CDR stream <tt>in</tt>.
     *
     * @param in CDR stream to read from.
     * @return exception read.
     */
    public static VPMServerException read(org.omg.CORBA.portable.InputStream in)
    {
        VPMServerException result = null;
        // skip the repository id written ahead of the members
        in.read_string();
        // The exception is built only after the id string has been consumed.
        result = new VPMServerException();
        result.error_stack = ListOfVPMErrorHelper.read(in);
        return result;
    }

    /**
     * Writes a VPMServerException to the CDR stream <tt>out</tt>.
     *
     * @param out CDR stream to write to.
     * @param value exception to write.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, VPMServerException value)
    {
        // The repository id comes first because read discards one string before the members.
        // Dropping either step misaligns the stream.
        out.write_string(id());
        // A null error_stack fails inside the sequence writer.
        ListOfVPMErrorHelper.write(out, value.error_stack);
    }
}
