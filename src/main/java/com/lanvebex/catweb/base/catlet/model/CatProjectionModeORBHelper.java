/*
 * Marshals CatProjectionModeORB as a CORBA enum, sent as a 32-bit integer code. type() builds and
 * caches an enum TypeCode from _names. insert and extract pass the value through an Any via
 * CatProjectionModeORBHolder, and extract rejects an Any with a different TypeCode.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CatProjectionModeORBHelper {
    /**
     * Names in code order, 0 through 2; reordering them would break the match with the int
     * constants.
     */
    private static java.lang.String[] _names = {
        "catProjectionConicORB",
        "catProjectionCylindricORB",
        "catProjectionUndefinedORB",
        };

    private static TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, CatProjectionModeORB s) {
		a.insert_Streamable(new CatProjectionModeORBHolder(s));
    }
    
    public static CatProjectionModeORB extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
    }
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_enum_tc(id(), "CatProjectionModeORB", _names);
        return _type;
    }
	
    public static ORB _orb() {
		return ORB.init();
    }
    
    public static java.lang.String id() {
        return "IDL:CatProjectionModeORB:1.0";
    }
	
    public static CatProjectionModeORB read(org.omg.CORBA.portable.InputStream in) {
		// The integer read goes through from_int, so an unknown code comes back as IT_ENUM_MAX.
		return CatProjectionModeORB.from_int(in.read_long());
    }
	
    public static void write(org.omg.CORBA.portable.OutputStream out, CatProjectionModeORB s) {
		out.write_long(s.value());
    }
    

}
