/*
 * Marshals ModelData as a seven-member CORBA struct: a double unit, a string list commentaire
 * through STRINGLISTHelper, the strings user and name, the longs indexModel and dataModel, and the
 * string dateModif. write and read handle the fields in exactly this order, which also matches the
 * member order in the typecode built in type(). insert wraps the value in a ModelDataHolder, and
 * extract checks the typecode before reading.
 */
package com.lanvebex.catweb.analyse.model;

public class ModelDataHelper {
    
    public static void insert(org.omg.CORBA.Any any, ModelData value) {
	any.insert_Streamable(new ModelDataHolder(value));
    }
    
    public static ModelData extract(org.omg.CORBA.Any any) {
	if(!any.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }
    
    private static org.omg.CORBA.TypeCode _type;
    
    public static org.omg.CORBA.TypeCode type() {
	if(_type == null) {
	    // The seven members must match the seven fields that read and write handle below; the
	    // typecode is built once and then cached.
	    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[7];
	    _members[0] = new org.omg.CORBA.StructMember("unit",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
	    _members[1] = new org.omg.CORBA.StructMember("commentaire", STRINGLISTHelper.type(), null);
	    _members[2] = new org.omg.CORBA.StructMember("user",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
	    _members[3] = new org.omg.CORBA.StructMember("name",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
	    // tk_long is the 32-bit CORBA long, which read_long and write_long map to a Java int.
	    _members[4] = new org.omg.CORBA.StructMember("indexModel",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
	    _members[5] = new org.omg.CORBA.StructMember("dataModel",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
	    _members[6] = new org.omg.CORBA.StructMember("dateModif",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
	    _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "ModelData", _members);
	}
	return _type;
    }
    
    public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }
    
    public static String id() {
	return "IDL:ModelData:1.0";
    }
    
    public static ModelData read(org.omg.CORBA.portable.InputStream _in) {
	ModelData value = new ModelData();
	
	// The stream carries no names, so this order must match write exactly; for example, swapping
	// user and name here would swap their values without any error.
	value.unit = _in.read_double();
	value.commentaire = STRINGLISTHelper.read(_in);
	value.user = _in.read_string();
	value.name = _in.read_string();
	value.indexModel = _in.read_long();
	value.dataModel = _in.read_long();
	value.dateModif = _in.read_string();
	
	return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, ModelData value) {
	_out.write_double(value.unit);
	STRINGLISTHelper.write(_out, value.commentaire);
	_out.write_string(value.user);
	_out.write_string(value.name);
	_out.write_long(value.indexModel);
	_out.write_long(value.dataModel);
	_out.write_string(value.dateModif);
    }
}
