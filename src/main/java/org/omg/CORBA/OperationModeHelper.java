/*
 * Marshals OperationMode as a CORBA enum. On the wire it is a long holding value(), and on
 * reading, from_int maps that long back to a shared constant. type() lazily builds and caches an
 * enum TypeCode, placing member names at the indexes given by OperationMode's int constants.
 * insert goes through OperationModeHolder, and extract checks the TypeCode first.
 */
package org.omg.CORBA;

public class OperationModeHelper
{
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.OperationMode t)
    {
        a.insert_Streamable(new org.omg.CORBA.OperationModeHolder(t));
    }
    
    public static org.omg.CORBA.OperationMode extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            String[] members = new String[2];
            
            // Indexing by the constants keeps names aligned with wire values: index 0 holds
            // OP_NORMAL and index 1 holds OP_ONEWAY.
            members[OperationMode._OP_NORMAL] = "OP_NORMAL";
            members[OperationMode._OP_ONEWAY] = "OP_ONEWAY";
            
            _type = ORB.init().create_enum_tc(id(),"OperationMode",members);
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:OperationMode:1.0";
    }
    
    public static org.omg.CORBA.OperationMode read(org.omg.CORBA.portable.InputStream is)
    {
        // An out-of-range long, such as 5, does not throw here; from_int returns IT_ENUM_MAX
        // instead.
        return org.omg.CORBA.OperationMode.from_int(is.read_long());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.OperationMode t)
    {
        // Writes the raw int, so a null t fails here, and IT_ENUM_MAX goes out as 0x7fffffff.
        os.write_long(t.value());
    }
}
