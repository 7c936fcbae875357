/*
 * Converts PasteMode to and from CORBA streams and Any values. write sends the integer value, read
 * maps it back through PasteMode.from_int, and the Any path goes through PasteModeHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_BOCommandPackage;

/**
 * @brief 
 * List of different link's strategies when pasting entities.
 * This has no meaning when entities are pasted "into" other entities and only applies when assembling entities (AssemblyRelation).
 */
public class PasteModeHelper
{
    /**
     * Cached TypeCode, built on the first call to type() and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert (org.omg.CORBA.Any a, PasteMode that)
    {
        a.insert_Streamable (new PasteModeHolder (that));
    }

    public static PasteMode extract (org.omg.CORBA.Any a)
    {
        // Rejects an Any whose TypeCode does not match before its stream is read.
        if (!a.type ().equal (type ()))
            throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
        return read (a.create_input_stream ());
    }

    public static org.omg.CORBA.TypeCode type ()
    {
        if (_type == null)
        {
            String[] members = { "PASTE_UNDER", "PASTE_LINK" };

            // Member order must match the integer values: PASTE_UNDER at 0 and PASTE_LINK at 1.
            _type = _orb ().create_enum_tc (id (), "PasteMode", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb ()
    {
        return org.omg.CORBA.ORB.init ();
    }

    public static String id ()
    {
        return "IDL:VPM_BOCommand/PasteMode:1.0";
    }

    public static PasteMode read (org.omg.CORBA.portable.InputStream in)
    {
        // An unknown value such as 7 is not rejected; from_int returns IT_ENUM_MAX.
        return PasteMode.from_int (in.read_long ());
    }

    public static void write (org.omg.CORBA.portable.OutputStream out, PasteMode that)
    {
        out.write_long (that.value ());
    }

}
