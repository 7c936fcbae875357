/*
 * Marshals CATShowModeORB as a CORBA long holding its int code, and describes it with an enum
 * TypeCode built once and cached.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATShowModeORBHelper {


    private static TypeCode _type;
    
    public static void insert(Any any, CATShowModeORB val) {
    
    	any.insert_Streamable(new CATShowModeORBHolder(val));
    }

    public static CATShowModeORB extract(Any any) {
	if(any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
 
    public static TypeCode type() {
	if( _type == null) {
            // Names are listed in code order, so index i names the value with code i, for example
            // index 2 for CATNeutralORB.
            String[] _enum_members = new String[4];
            _enum_members[0] = "CATNoShowORB";
            _enum_members[1] = "CATShowORB";
            _enum_members[2] = "CATNeutralORB";
            _enum_members[3] = "CATPermanentShowORB";
	    _type = ORB.init().create_enum_tc(
                           CATShowModeORBHelper.id(),
                           "CATShowModeORB",
                           _enum_members);
        }
	return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }


    public static String id(){
        return "IDL:CATShowModeORB:1.0";
    }
 
    public static CATShowModeORB read(InputStream is) {
	// An unknown code read from the stream becomes IT_ENUM_MAX through from_int.
	return CATShowModeORB.from_int(is.read_long());
    }
	
    public static void write(OutputStream os, CATShowModeORB value) {
	// value must not be null; IT_ENUM_MAX is written as Integer.MAX_VALUE.
	os.write_long(value.value());
    }
	
}
