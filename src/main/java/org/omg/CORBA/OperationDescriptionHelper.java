/*
 * Marshals OperationDescription structs. type() builds a nine-member struct TypeCode, and read and
 * write stream the same nine fields in the same order. Nested fields are delegated to
 * OperationModeHelper, ContextIdSeqHelper, ParDescriptionSeqHelper and ExcDescriptionSeqHelper, so
 * their TypeCodes and wire formats become part of this one. insert wraps the value in an
 * OperationDescriptionHolder, whose _write calls back into write. extract checks the TypeCode
 * before calling read.
 */
package org.omg.CORBA;

public class OperationDescriptionHelper
{
    /**
     * Cached struct TypeCode, built on the first call to type() and reused afterwards.
     */
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.OperationDescription t)
    {
        a.insert_Streamable(new org.omg.CORBA.OperationDescriptionHolder(t));
    }
    
    public static org.omg.CORBA.OperationDescription extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            // Member order here must match the field order in read and write, because a receiver
            // decoding by TypeCode pairs each wire value with the member at the same position.
            StructMember[] members = new StructMember[9];
            
            members[0] = new StructMember(
            "name",
            ORB.init().get_primitive_tc(TCKind.tk_string),
            null);
            
            members[1] = new StructMember(
            "id",
            ORB.init().get_primitive_tc(TCKind.tk_string),
            null);
            
            members[2] = new StructMember(
            "defined_in",
            ORB.init().get_primitive_tc(TCKind.tk_string),
            null);
            
            members[3] = new StructMember(
            "version",
            ORB.init().get_primitive_tc(TCKind.tk_string),
            null);
            
            // result holds a TypeCode value, so its member type is the primitive TypeCode kind
            // rather than a string.
            members[4] = new StructMember(
            "result",
            ORB.init().get_primitive_tc(TCKind.tk_TypeCode),
            null);
            
            // Calling the nested helpers' type() also fills their own caches on first use.
            members[5] = new StructMember(
            "mode",
            OperationModeHelper.type(),
            null);
            
            members[6] = new StructMember(
            "contexts",
            ContextIdSeqHelper.type(),
            null);
            
            members[7] = new StructMember(
            "parameters",
            ParDescriptionSeqHelper.type(),
            null);
            
            members[8] = new StructMember(
            "exceptions",
            ExcDescriptionSeqHelper.type(),
            null);
            
            _type = ORB.init().create_struct_tc(id(),"OperationDescription",members);
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:OperationDescription:1.0";
    }
    
    public static org.omg.CORBA.OperationDescription read(org.omg.CORBA.portable.InputStream is)
    {
        // Starts from the empty constructor and fills every field, so no field keeps its default
        // null after a successful read.
        org.omg.CORBA.OperationDescription t = new org.omg.CORBA.OperationDescription();
        
        
        // Reads exactly the order write produces: four strings, a TypeCode, the mode as an enum
        // long, then three sequences.
        t.name = is.read_string();
        t.id = is.read_string();
        t.defined_in = is.read_string();
        t.version = is.read_string();
        t.result = is.read_TypeCode();
        t.mode = org.omg.CORBA.OperationModeHelper.read(is);
        t.contexts = org.omg.CORBA.ContextIdSeqHelper.read(is);
        t.parameters = org.omg.CORBA.ParDescriptionSeqHelper.read(is);
        t.exceptions = org.omg.CORBA.ExcDescriptionSeqHelper.read(is);
        return t;
    }
    
    /**
     * OperationModeHelper.write calls t.mode.value() and ParDescriptionSeqHelper.write reads
     * t.parameters.length, so mode and parameters must be non-null before this is called.
     */
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.OperationDescription t)
    {
        os.write_string(t.name);
        os.write_string(t.id);
        os.write_string(t.defined_in);
        os.write_string(t.version);
        os.write_TypeCode(t.result);
        org.omg.CORBA.OperationModeHelper.write(os, t.mode);
        org.omg.CORBA.ContextIdSeqHelper.write(os, t.contexts);
        org.omg.CORBA.ParDescriptionSeqHelper.write(os, t.parameters);
        org.omg.CORBA.ExcDescriptionSeqHelper.write(os, t.exceptions);
    }
}
