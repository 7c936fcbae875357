/*
 * Handles CATV5GenerateVRMLORB references for CORBA: inserting them into and extracting them from
 * Any values, reading and writing them on streams, and binding them by marker name. Each route
 * that produces a reference passes through narrow. narrow keeps null, stubs and local
 * implementations as they are. It converts other objects that confirm this repository id into a
 * new stub on the same delegate. type() creates the interface TypeCode lazily and keeps it in a
 * static field that insert, extract and the Holder share.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATV5GenerateVRMLORBHelper {


    /**
     * Interface TypeCode cache, null until type() first runs.
     */
    private static TypeCode _type;
    
    public static void insert(Any any, CATV5GenerateVRMLORB val) {
    
    	// Marks the Any with the interface TypeCode so a later extract can match it.
    	any.insert_Object(val, type());
    }

    public static CATV5GenerateVRMLORB extract(Any any) {
	// Anything whose TypeCode differs from this interface's is rejected with BAD_TYPECODE.
	if(any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
 
    public static TypeCode type() {
	if( _type == null)
	    _type = ORB.init().create_interface_tc(
                           CATV5GenerateVRMLORBHelper.id(),
                           "CATV5GenerateVRMLORB");
    return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }


    /**
     * Repository id used both for the interface TypeCode and for the _is_a test in narrow.
     */
    public static String id(){
        return "IDL:CATV5GenerateVRMLORB:1.0";
    }
 
    public static CATV5GenerateVRMLORB read(InputStream is) {
	return narrow(is.read_Object());
    }
	
    public static void write(OutputStream os, CATV5GenerateVRMLORB value) {
	os.write_Object(value);
    }

    /**
     * Looks up the object by marker name with a null server name and narrows the result. The three
     * overloads below add a server name, an ORB, or both.
     */
    public static final CATV5GenerateVRMLORB bind(String markerName)
    {
	return CATV5GenerateVRMLORBHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATV5GenerateVRMLORB",
	                                     "CATV5GenerateVRMLORB",
	                                     null),
	    		_CATV5GenerateVRMLORBStub._interfaces));
    }

    public static final CATV5GenerateVRMLORB bind(String markerName,ORB orb)
    {
	return CATV5GenerateVRMLORBHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATV5GenerateVRMLORB",
	                                     "CATV5GenerateVRMLORB",
	                                     null),
			_CATV5GenerateVRMLORBStub._interfaces,orb));
    }    
        
    public static final CATV5GenerateVRMLORB bind(String markerName,String serverName)
    {
	return CATV5GenerateVRMLORBHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATV5GenerateVRMLORB",
	                                     "CATV5GenerateVRMLORB",
	                                     serverName),
			_CATV5GenerateVRMLORBStub._interfaces));
    }
        
    public static final CATV5GenerateVRMLORB bind(String markerName,
						   String serverName,
						   ORB orb)
    {
	return CATV5GenerateVRMLORBHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATV5GenerateVRMLORB",
	                                     "CATV5GenerateVRMLORB",
	                                     serverName),
			_CATV5GenerateVRMLORBStub._interfaces,orb));
    }

  public static CATV5GenerateVRMLORB narrow
		(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
    // A null input gives a null result, not BAD_PARAM.
    if (obj == null)
    		return null;

    if (obj instanceof _CATV5GenerateVRMLORBStub)
		return (_CATV5GenerateVRMLORBStub) obj;

    if (obj instanceof CATV5GenerateVRMLORB)
		return (CATV5GenerateVRMLORB) obj;

    // If obj is a CORBA.Object that denotes an
    // CATV5GenerateVRMLORB, narrow should
    // return an instance of the _CATV5GenerateVRMLORBStub class.
    //
    // If obj is anything else,
    // narrow should throw a CORBA.BAD_PARAM.
    
    if (obj._is_a(id()))
    {
		// Only objects that pass the remote _is_a check get here. The fresh stub borrows their
		// delegate, so calls on it go to the same remote object.
		_CATV5GenerateVRMLORBStub stub =
			new _CATV5GenerateVRMLORBStub();
		stub._set_delegate(((ObjectImpl) obj)._get_delegate());
		return stub;
    }
    else throw new org.omg.CORBA.BAD_PARAM();
  }

}
