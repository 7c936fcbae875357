/*
 * Marshals ParameterMode as a CORBA enum carried as a long: write sends value(), and read turns
 * the long back through ParameterMode.from_int. type() lazily builds and caches an enum TypeCode
 * with three member names. insert goes through ParameterModeHolder, and extract rejects an Any
 * whose TypeCode does not match.
 */
package org.omg.CORBA;

public class ParameterModeHelper
{
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.ParameterMode t)
    {
        a.insert_Streamable(new org.omg.CORBA.ParameterModeHolder(t));
    }
    
    public static org.omg.CORBA.ParameterMode extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            // In an enum TypeCode, position is the wire value, so PARAM_IN is 0, PARAM_OUT is 1
            // and PARAM_INOUT is 2.
            String[] members = new String[3];
            
            members[0] = "PARAM_IN";
            members[1] = "PARAM_OUT";
            members[2] = "PARAM_INOUT";
            
            _type = ORB.init().create_enum_tc(id(), "ParameterMode",members);
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:ParameterMode:1.0";
    }
    
    public static org.omg.CORBA.ParameterMode read(org.omg.CORBA.portable.InputStream is)
    {
        // The long is handed unchecked to from_int, so how values outside 0 to 2 are handled is
        // decided there.
        return org.omg.CORBA.ParameterMode.from_int(is.read_long());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.ParameterMode t)
    {
        // Writes the raw int from value(), so t must be non-null.
        os.write_long(t.value());
    }
}
