/*
 * Converts LicenseStatusORB to and from CORBA streams and Any values: write sends value() as one
 * long, and read takes a long back through from_int. insert wraps the object in a holder. extract
 * first compares the Any's TypeCode with the enum TypeCode that type() builds once and caches in
 * _type, then reads from the Any's input stream.
 */
package com.lanvebex.catweb.base.catlet.model;

public class LicenseStatusORBHelper
{

	public static void insert(org.omg.CORBA.Any a, LicenseStatusORB t)
    {
        a.insert_Streamable(new LicenseStatusORBHolder(t));
    }

    public static LicenseStatusORB extract(org.omg.CORBA.Any a)
    {
        // Throws BAD_TYPECODE before reading anything when the Any holds any other type.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
        {
            org.omg.CORBA.portable.InputStream _in = a.create_input_stream();
            return read(_in);
        }
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            // The member order must follow the int codes 0 to 5 in LicenseStatusORB, because a
            // CORBA enum is marshalled by member position.
            String[] members = { "NoLicense",  "NotGranted",  "GrantedLocal",  "GrantedServer",  "GrantedAuthorized",  "Unknown" };
            
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            _type = orb.create_enum_tc(id(), "LicenseStatusORB", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:LicenseStatusORB:1.0"; 
    }

    public static LicenseStatusORB read(org.omg.CORBA.portable.InputStream _in)
    {
        int __result;
        __result = _in.read_long();
        return LicenseStatusORB.from_int(__result);
    }


    public static void write(org.omg.CORBA.portable.OutputStream out, LicenseStatusORB s)
    {
        out.write_long(s.value());
    }
}
