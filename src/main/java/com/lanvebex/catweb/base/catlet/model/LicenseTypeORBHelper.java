/*
 * Converts LicenseTypeORB to and from CORBA streams and Any values. write sends value() as a long
 * and read passes the long it reads to from_int. insert wraps the value in LicenseTypeORBHolder.
 * extract compares TypeCodes against the enum TypeCode that type() creates on its first call and
 * keeps in _type, and only then reads.
 */
package com.lanvebex.catweb.base.catlet.model;

public class LicenseTypeORBHelper
{

	public static void insert(org.omg.CORBA.Any a, LicenseTypeORB t)
    {
        a.insert_Streamable(new LicenseTypeORBHolder(t));
    }

    public static LicenseTypeORB extract(org.omg.CORBA.Any a)
    {
        // A mismatched TypeCode raises BAD_TYPECODE, and nothing is read from the Any.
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
            // The names must stay in code order: StandAlone 0, Configuration 1, CustomConfigAlias
            // 2.
            String[] members = { "StandAlone",  "Configuration",  "CustomConfigAlias" };
            
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            _type = orb.create_enum_tc(id(), "LicenseTypeORB", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:LicenseTypeORB:1.0"; 
    }

    public static LicenseTypeORB read(org.omg.CORBA.portable.InputStream _in)
    {
        int __result;
        __result = _in.read_long();
        return LicenseTypeORB.from_int(__result);
    }


    public static void write(org.omg.CORBA.portable.OutputStream out, LicenseTypeORB s)
    {
        out.write_long(s.value());
    }
}
