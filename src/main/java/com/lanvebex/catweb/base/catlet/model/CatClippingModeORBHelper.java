/*
 * Marshals CatClippingModeORB as a CORBA enum, sent as a 32-bit integer holding the constant's
 * code. type() builds an enum TypeCode from _names, and insert and extract move the value through
 * an Any by way of CatClippingModeORBHolder, with extract checking the TypeCode first.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CatClippingModeORBHelper {
    /**
     * Names listed in code order, so position 0 is code 0 and position 3 is code 3; the order must
     * match the int constants in CatClippingModeORB.
     */
    private static java.lang.String[] _names = {
        "catClippingModeClearORB",
        "catClippingModeNearORB",
        "catClippingModeFarORB",
        "catClippingModeNearAndFarORB",
        };

    private static TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, CatClippingModeORB s) {
		a.insert_Streamable(new CatClippingModeORBHolder(s));
    }
    
    public static CatClippingModeORB extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
    }
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_enum_tc(id(), "CatClippingModeORB", _names);
        return _type;
    }
	
    public static ORB _orb() {
		return ORB.init();
    }
    
    public static java.lang.String id() {
        return "IDL:CatClippingModeORB:1.0";
    }
	
    public static CatClippingModeORB read(org.omg.CORBA.portable.InputStream in) {
		// The integer read goes through from_int, so an unknown code comes back as IT_ENUM_MAX.
		return CatClippingModeORB.from_int(in.read_long());
    }
	
    public static void write(org.omg.CORBA.portable.OutputStream out, CatClippingModeORB s) {
		out.write_long(s.value());
    }
    

}
