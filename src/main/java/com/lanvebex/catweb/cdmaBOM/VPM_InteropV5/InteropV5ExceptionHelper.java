/*
 * Marshals InteropV5Exception values to and from ORB streams and Any values, using an exception
 * TypeCode built once from a reason NlsString and a parameters string sequence. On the stream an
 * exception is its repository id followed by its members. write therefore emits id() first, and
 * read consumes that string before reading reason and then parameters. insert goes through
 * InteropV5ExceptionHolder, whose _write calls back into write.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Helper - InteropV5ExceptionHelper
// ---------------------------------------------------------------------
public class InteropV5ExceptionHelper
{
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception value)
    {
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5ExceptionHolder(value));
    }
    
    public static com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception extract(
        org.omg.CORBA.Any any)
    {
        // A type code mismatch throws BAD_TYPECODE before the stream is created.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    private static org.omg.CORBA.TypeCode _type = null;
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
            members[0] = new org.omg.CORBA.StructMember(
                    "reason", // name
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(), // typecode
                    null); // no type definition
            members[1] = new org.omg.CORBA.StructMember(
                    "parameters", // name
                    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.type(), // typecode
                    null); // no type definition
            // create_exception_tc rather than create_struct_tc marks this as a user exception
            // type, whose encoding is prefixed by its repository id.
            _type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "InteropV5Exception", members);
        }
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static String id()
    {
        return "IDL:VPM_InteropV5/InteropV5Exception:1.0";
    }
    
    public static com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception read(
        org.omg.CORBA.portable.InputStream istream)
    {
        // skip the repository id
        istream.read_string();
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception value = new com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception();
        // Reason comes before parameters, matching both write and the member order in type().
        value.reason = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.parameters = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.read(istream);
        return value;
    }
    
    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception value)
    {
        // This id is the string that read consumes before the members; removing it here would
        // shift every field on the reading side.
        ostream.write_string(id());
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.reason);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.write(ostream, value.parameters);
    }
    
}
