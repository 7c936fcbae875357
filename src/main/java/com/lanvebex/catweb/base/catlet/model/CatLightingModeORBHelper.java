/*
 * Marshals CatLightingModeORB as a CORBA enum, sent as a 32-bit integer code. type() builds the
 * enum TypeCode from _names once and caches it, and insert and extract move the value through an
 * Any by way of CatLightingModeORBHolder after a TypeCode check.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CatLightingModeORBHelper {
    /**
     * Names in code order: index 0 is the infinite source and index 1 is the neon source, matching
     * the int constants.
     */
    private static java.lang.String[] _names = {
        "catInfiniteLightSourceORB",
        "catNeonLightSourceORB",
        };

    private static TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, CatLightingModeORB s) {
		a.insert_Streamable(new CatLightingModeORBHolder(s));
    }
    
    public static CatLightingModeORB extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
    }
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_enum_tc(id(), "CatLightingModeORB", _names);
        return _type;
    }
	
    public static ORB _orb() {
		return ORB.init();
    }
    
    public static java.lang.String id() {
        return "IDL:CatLightingModeORB:1.0";
    }
	
    public static CatLightingModeORB read(org.omg.CORBA.portable.InputStream in) {
		// The integer read goes through from_int, so a code such as 5 becomes IT_ENUM_MAX.
		return CatLightingModeORB.from_int(in.read_long());
    }
	
    public static void write(org.omg.CORBA.portable.OutputStream out, CatLightingModeORB s) {
		out.write_long(s.value());
    }
    

}
