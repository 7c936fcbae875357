/*
 * Acts as a second helper for the CATSafeArrayORB struct. It forwards type, read and write to
 * CATSafeArrayORBHelper, so both helpers share one wire layout.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATSafeArrayVariantORBHelper {


    private static TypeCode _type;
    
    public static void insert(Any any, CATSafeArrayORB val) {
    
    	any.insert_Streamable(new CATSafeArrayORBHolder(val));
    }

    public static CATSafeArrayORB extract(Any any) {
	if(any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
 
    public static TypeCode type() {
	if( _type == null)
	    _type = CATSafeArrayORBHelper.type();
    return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }


    public static String id(){
        // Returned on its own; this is not the id inside the TypeCode that type() returns.
        return "IDL:CATSafeArrayVariantORB:1.0";
    }
 
    public static CATSafeArrayORB read(InputStream is) {
	return CATSafeArrayORBHelper.read(is);
    }
	
    public static void write(OutputStream os, CATSafeArrayORB value) {
	CATSafeArrayORBHelper.write(os,value);
    }


}
