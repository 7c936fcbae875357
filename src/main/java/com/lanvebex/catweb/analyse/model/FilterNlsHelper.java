/*
 * Marshals one FilterNls as a two-member CORBA struct: the name through NlsStringHelper, then the
 * layers through LONGLISTHelper as a sequence of long. The member order in the cached struct
 * typecode matches the order in which read and write handle the fields. insert goes through
 * FilterNlsHolder back to write, and extract checks the typecode before calling read.
 */
package com.lanvebex.catweb.analyse.model;

public class FilterNlsHelper {
    
    public static void insert(org.omg.CORBA.Any any, FilterNls value) {
	any.insert_Streamable(new FilterNlsHolder(value));
    }
    
    public static FilterNls extract(org.omg.CORBA.Any any) {
	if(!any.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }
    
    private static org.omg.CORBA.TypeCode _type;
    
    public static org.omg.CORBA.TypeCode type() {
	if(_type == null) {
	    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
	    _members[0] = new org.omg.CORBA.StructMember("name", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
	    _members[1] = new org.omg.CORBA.StructMember("layers", LONGLISTHelper.type(), null);
	    // Built once and cached; the repository id comes from id().
	    _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "FilterNls", _members);
	}
	return _type;
    }
    
    public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }
    
    public static String id() {
	return "IDL:FilterNls:1.0";
    }
    
    public static FilterNls read(org.omg.CORBA.portable.InputStream _in) {
	FilterNls value = new FilterNls();
	
	// The stream carries no field names, so these two reads must stay in the same order as the
	// writes below.
	value.name = com.lanvebex.catweb.base.util.NlsStringHelper.read(_in);
	value.layers = LONGLISTHelper.read(_in);
	
	return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, FilterNls value) {
	com.lanvebex.catweb.base.util.NlsStringHelper.write(_out, value.name);
	// A null layers array fails in LONGLISTHelper.write when it reads value.length.
	LONGLISTHelper.write(_out, value.layers);
    }
}
