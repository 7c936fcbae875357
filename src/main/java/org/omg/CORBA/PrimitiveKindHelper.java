/*
 * Marshals PrimitiveKind as a CORBA enum carried as a long: write sends value(), and read maps the
 * long back through PrimitiveKind.from_int to a shared constant. type() lazily builds and caches
 * an enum TypeCode, placing each member name at the index of its PrimitiveKind code, so TypeCode
 * positions and wire values agree. insert wraps the value in PrimitiveKindHolder, and extract
 * checks the Any's TypeCode before reading.
 */
package org.omg.CORBA;

public class PrimitiveKindHelper
{
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.PrimitiveKind t)
    {
        a.insert_Streamable(new org.omg.CORBA.PrimitiveKindHolder(t));
    }
    
    public static org.omg.CORBA.PrimitiveKind extract(org.omg.CORBA.Any a)
    {
        // A mismatched Any fails with BAD_TYPECODE before any bytes are read.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            // Sixteen slots, one per code from 0 to 15. Adding a PrimitiveKind code needs this
            // size raised and a name set, or the new index falls outside the array.
            String[] members = new String[16];
            
            // Each name goes at its code's index; for example, pk_string lands at 14, matching the
            // long that write sends for it.
            members[PrimitiveKind._pk_null] = "pk_null";
            members[PrimitiveKind._pk_void] = "pk_void";
            members[PrimitiveKind._pk_short] = "pk_short";
            members[PrimitiveKind._pk_long] = "pk_long";
            members[PrimitiveKind._pk_ushort] = "pk_ushort";
            members[PrimitiveKind._pk_ulong] = "pk_ulong";
            members[PrimitiveKind._pk_float] = "pk_float";
            members[PrimitiveKind._pk_double] = "pk_double";
            members[PrimitiveKind._pk_boolean] = "pk_boolean";
            members[PrimitiveKind._pk_char] = "pk_char";
            members[PrimitiveKind._pk_octet] = "pk_octet";
            members[PrimitiveKind._pk_any] = "pk_any";
            members[PrimitiveKind._pk_TypeCode] = "pk_TypeCode";
            members[PrimitiveKind._pk_Principal] = "pk_Principal";
            members[PrimitiveKind._pk_string] = "pk_string";
            members[PrimitiveKind._pk_objref] = "pk_objref";
            
            _type = ORB.init().create_enum_tc(id(),"PrimitiveKind",members);
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:PrimitiveKind:1.0";
    }
    
    public static org.omg.CORBA.PrimitiveKind read(org.omg.CORBA.portable.InputStream is)
    {
        // A long outside 0 to 15, such as 20, comes back as IT_ENUM_MAX rather than throwing.
        return org.omg.CORBA.PrimitiveKind.from_int(is.read_long());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.PrimitiveKind t)
    {
        // Writes the int code; for example, pk_objref goes out as 15. t must be non-null.
        os.write_long(t.value());
    }
}
