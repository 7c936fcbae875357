/*
 * Marshals CatRenderingModeORB as a CORBA enum, sent as a 32-bit integer code. type() builds an
 * enum TypeCode from _names on first use and caches it. insert and extract pass the value through
 * an Any via CatRenderingModeORBHolder, and extract throws BAD_TYPECODE when the Any holds another
 * type.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CatRenderingModeORBHelper {
    /**
     * Names in code order, 0 through 4, matching the int constants in CatRenderingModeORB.
     */
    private static java.lang.String[] _names = {
        "catRenderShadingORB",
        "catRenderShadingWithEdgesORB",
        "catRenderWireFrameORB",
        "catRenderHiddenLinesRemovalORB",
        "catRenderQuickHiddenLinesRemovalORB",
        };

    private static TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, CatRenderingModeORB s) {
		a.insert_Streamable(new CatRenderingModeORBHolder(s));
    }
    
    public static CatRenderingModeORB extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
    }
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_enum_tc(id(), "CatRenderingModeORB", _names);
        return _type;
    }
	
    public static ORB _orb() {
		return ORB.init();
    }
    
    public static java.lang.String id() {
        return "IDL:CatRenderingModeORB:1.0";
    }
	
    public static CatRenderingModeORB read(org.omg.CORBA.portable.InputStream in) {
		// The integer read goes through from_int, so an unknown code comes back as IT_ENUM_MAX.
		return CatRenderingModeORB.from_int(in.read_long());
    }
	
    public static void write(org.omg.CORBA.portable.OutputStream out, CatRenderingModeORB s) {
		out.write_long(s.value());
    }
    

}
