/*
 * Marshals CATSafeArrayORB as a struct with two members: the valeur sequence through
 * VariantSeqHelper, then dim through DimensionsORBHelper. read and write must keep this order, and
 * it matches the member order in the TypeCode built by type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATSafeArrayORBHelper {


    private static TypeCode _type;
    
    public static void insert(Any any, CATSafeArrayORB val) {
    
    	// Inserting through a Holder means the Any streams the struct with this helper's write.
    	any.insert_Streamable(new CATSafeArrayORBHolder(val));
    }

    public static CATSafeArrayORB extract(Any any) {
	if(any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
 
    public static TypeCode type() {
	if( _type == null) {
	    // The member TypeCodes come from the sequence helpers, so building this struct TypeCode
	    // also builds theirs.
	    StructMember _struct_members[] = new StructMember[2];
            _struct_members[0] = new StructMember(
                    "valeur",
                    VariantSeqHelper.type(),
                    null);
            _struct_members[1] = new StructMember(
                    "dim",
                    DimensionsORBHelper.type(),
                    null);
	    _type = ORB.init().create_struct_tc(
                           CATSafeArrayORBHelper.id(),
                           "CATSafeArrayORB",
                           _struct_members);
	}
	return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }


    public static String id(){
        return "IDL:CATSafeArrayORB:1.0";
    }
 
    public static CATSafeArrayORB read(InputStream is) {
	CATSafeArrayORB result = new CATSafeArrayORB();
	
        result.valeur = VariantSeqHelper.read(is);
        result.dim = DimensionsORBHelper.read(is);
	return result;
    }
	
    public static void write(OutputStream os, CATSafeArrayORB value) {

	// value must not be null, because both of its fields are read directly.
	VariantSeqHelper.write(os,value.valeur);
	DimensionsORBHelper.write(os,value.dim);
    }


}
