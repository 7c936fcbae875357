/*
 * Marshals CATLayerFilterORB as a two-member CORBA struct, name then layers, using NlsStringHelper
 * and CATLayerListORBHelper for the members. type() builds and caches the struct TypeCode, and
 * extract checks an Any against it. read and write stream the members in the order the TypeCode
 * lists them.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class CATLayerFilterORBHelper {

  private static String _id = "IDL:CATLayerFilterORB:1.0";
  
  private static TypeCode _type = null;

  public static void insert(org.omg.CORBA.Any any, CATLayerFilterORB myStruct) {
	any.insert_Streamable(new CATLayerFilterORBHolder(myStruct));
  }  

  public static CATLayerFilterORB extract(org.omg.CORBA.Any any) {
	if ( !any.type().equal(type()) ) {
		throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
	}
	return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {

	// The member order here must match read and write, which handle name before layers.
	StructMember[] members = new StructMember[2];
		members[0] = new StructMember("name", NlsStringHelper.type(), null);
		members[1] = new StructMember("layers", CATLayerListORBHelper.type(), null);

		_type = _orb().create_struct_tc(id(), "CATLayerFilterORB", members);
	}
	return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return _id;
  }

  public static CATLayerFilterORB read(org.omg.CORBA.portable.InputStream istream) {
    CATLayerFilterORB myStruct = new CATLayerFilterORB();

    myStruct.name = NlsStringHelper.read(istream);
    myStruct.layers = CATLayerListORBHelper.read(istream);
    return myStruct;
  }

  /**
   * myVal must be non-null. Its fields are written as they are, so a null name or layers goes to
   * the member helpers unchanged.
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream, CATLayerFilterORB myVal) {
    NlsStringHelper.write(ostream, myVal.name);
    CATLayerListORBHelper.write(ostream, myVal.layers);
  }

}
