/*
 * Converts PSConfigComp references to and from Any values, marshalled streams and untyped CORBA
 * objects. A TypeCode built once from id() and cached in a static field serves insert and extract.
 * read and each bind overload end in narrow. The result is therefore null, the given PSConfigComp
 * object, or a new stub sharing the remote delegate; if the object is not a PSConfigComp, narrow
 * throws BAD_PARAM.
 */
package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PSConfigCompHelper {
    /**
     * Stays null until the first type() call builds it; every later call returns this same
     * TypeCode.
     */
    private static TypeCode _type;

    public static void insert (Any a, PSConfigComp ov) {
        a.insert_Object((org.omg.CORBA.Object) ov, type());
    }

    public static PSConfigComp extract (Any a) {
        // An Any carrying any TypeCode other than this interface's is refused with BAD_TYPECODE
        // before anything is read.
        if (!a.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        // The reference is read from the Any's input stream and narrowed by read.
        return read(a.create_input_stream());
    }
    public static TypeCode type () {
        if (_type == null) {
            // The no-argument ORB.init gives the singleton ORB, which is sufficient for creating
            // an interface TypeCode.
            _type = ORB.init().create_interface_tc(id(), "PSConfigComp");
        }
        return _type;
    }
    public static org.omg.CORBA.ORB _orb () {
       return org.omg.CORBA.ORB.init();
    }
    public static String id () {
        // narrow's _is_a check and the cached TypeCode both use this repository id, so the two
        // must stay in step.
        return "IDL:VPM_PSConfigComp/PSConfigComp:1.0";
    }
    public static PSConfigComp read (InputStream istream) {
        return PSConfigCompHelper.narrow(istream.read_Object());
    }
    public static void write (OutputStream ostream, PSConfigComp v) {
        ostream.write_Object((org.omg.CORBA.Object) v);
    }
    public static final PSConfigComp bind () {
	// Binds with a fixed marker string and the stub's interface list; this overload passes no ORB.
	return   narrow(BaseObject.__bind(":\\:VPM_PSConfigComp_PSConfigComp:::IR:VPM_PSConfigComp_PSConfigComp",_PSConfigCompStub._interfaces)); 
    }
    public static final PSConfigComp bind (ORB orb) {
	return   narrow(BaseObject.__bind(":\\:VPM_PSConfigComp_PSConfigComp:::IR:VPM_PSConfigComp_PSConfigComp",_PSConfigCompStub._interfaces,orb)); 
    }
    public static final PSConfigComp bind (String serverAddr) {
        // Looks up an IOR at serverAddr, giving the same name for both name arguments and null in
        // place of a poaName, then binds that IOR.
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       null);

	return   narrow(BaseObject.__bind(IOR ,_PSConfigCompStub._interfaces)); 
    }
    public static final PSConfigComp bind (String serverAddr,ORB orb) {
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       null);

	return   narrow(BaseObject.__bind(IOR ,_PSConfigCompStub._interfaces,orb)); 
    }
    public static final PSConfigComp bind (String serverAddr,
		                    String poaName) {
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       poaName);

        return   narrow(BaseObject.__bind(IOR,_PSConfigCompStub._interfaces)); 
    }
    public static final PSConfigComp bind (String serverAddr,
		                    String poaName,
				    ORB orb) {
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       "VPM_PSConfigComp_PSConfigComp",
		                                       poaName);

        return   narrow(BaseObject.__bind(IOR,_PSConfigCompStub._interfaces,orb)); 
    }
  public static PSConfigComp narrow (org.omg.CORBA.Object from_obj) throws BAD_PARAM {
    // Null in, null out; no exception is raised.
    if (from_obj == null) {
      return null;
    }else if (from_obj instanceof  _PSConfigCompStub){
          return (PSConfigComp) from_obj;
    } else if (from_obj instanceof PSConfigComp) {
        return (PSConfigComp) from_obj;
    }else if (from_obj._is_a(id())) {
       _PSConfigCompStub _PSConfigComp_stub = new _PSConfigCompStub();
        _PSConfigComp_stub._set_delegate(((ObjectImpl)from_obj)._get_delegate());
        return _PSConfigComp_stub;
        }
    // Only objects that _is_a reports as not being a PSConfigComp reach this throw.
    throw new BAD_PARAM();
  }
}
