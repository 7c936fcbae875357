/*
 * Marshals ParameterDescription structs. type() builds and caches a four-member struct TypeCode,
 * and read and write stream name, type, type_def and mode in that same order. type_def goes
 * through IDLTypeHelper as an object reference, and mode goes through ParameterModeHelper as an
 * enum long. insert and extract route through ParameterDescriptionHolder, and extract checks the
 * TypeCode first.
 */
package org.omg.CORBA;

public class ParameterDescriptionHelper
{
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.ParameterDescription t)
    {
        a.insert_Streamable(new org.omg.CORBA.ParameterDescriptionHolder(t));
    }
    
    public static org.omg.CORBA.ParameterDescription extract(org.omg.CORBA.Any a)
    {
        // A mismatched Any fails with BAD_TYPECODE before any bytes are read.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Member order matches the order of the fields in read and write below.
            StructMember[] members = new StructMember[4];
            
            members[0] = new StructMember(
            "name",
            ORB.init().get_primitive_tc(TCKind.tk_string),
            null);
            
            members[1] = new StructMember(
            "type",
            ORB.init().get_primitive_tc(TCKind.tk_TypeCode),
            null);
            
            // type_def is an object reference, so its member TypeCode comes from IDLTypeHelper
            // rather than from a primitive kind.
            members[2] = new StructMember(
            "type_def",
            org.omg.CORBA.IDLTypeHelper.type(),
            null);
            
            members[3] = new StructMember(
            "mode",
            org.omg.CORBA.ParameterModeHelper.type(),
            null);
            
            _type = ORB.init().create_struct_tc(id(),"ParameterDescription",members);
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:ParameterDescription:1.0";
    }
    
    public static org.omg.CORBA.ParameterDescription read(org.omg.CORBA.portable.InputStream is)
    {
        org.omg.CORBA.ParameterDescription t = new org.omg.CORBA.ParameterDescription();
        
        
        // Reads in write's order: a string, a TypeCode, an object reference, then an enum.
        t.name = is.read_string();
        t.type = is.read_TypeCode();
        t.type_def = org.omg.CORBA.IDLTypeHelper.read(is);
        t.mode = org.omg.CORBA.ParameterModeHelper.read(is);
        return t;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.ParameterDescription t)
    {
        // ParameterModeHelper.write calls t.mode.value(), so mode must be non-null, and t itself
        // must be non-null too.
        os.write_string(t.name);
        os.write_TypeCode(t.type);
        org.omg.CORBA.IDLTypeHelper.write(os, t.type_def);
        org.omg.CORBA.ParameterModeHelper.write(os, t.mode);
    }
}
