/*
 * Converts CATPrintServicesFactoryIDL object references to and from CORBA Any values and streams,
 * and looks them up by marker name. Every path that yields a reference ends in narrow. narrow
 * returns local instances and existing stubs unchanged. It wraps any other object that reports the
 * matching repository id in a new stub that shares that object's delegate. type() builds the
 * TypeCode on its first call and caches it in a static field, and insert, extract and the Holder
 * all use that cached value.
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

public class CATPrintServicesFactoryIDLHelper {


    /**
     * Null until the first call to type() fills it; after that the same instance is returned.
     */
    private static TypeCode _type;
    
    public static void insert(Any any, CATPrintServicesFactoryIDL val) {
    
    	// Tags the Any with the interface TypeCode so that extract can recognise it later.
    	any.insert_Object(val, type());
    }

    public static CATPrintServicesFactoryIDL extract(Any any) {
	// Acceptance depends on TypeCode equality, not on the Java class; an Any of any other type
	// raises BAD_TYPECODE rather than returning null.
	if(any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
 
    public static TypeCode type() {
	if( _type == null)
	    _type = ORB.init().create_interface_tc(
                           CATPrintServicesFactoryIDLHelper.id(),
                           "CATPrintServicesFactoryIDL");
    return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }


    /**
     * This repository id goes into the TypeCode and is also the id that narrow asks the remote
     * object about.
     */
    public static String id(){
        return "IDL:CATPrintServicesFactoryIDL:1.0";
    }
 
    public static CATPrintServicesFactoryIDL read(InputStream is) {
	return narrow(is.read_Object());
    }
	
    public static void write(OutputStream os, CATPrintServicesFactoryIDL value) {
	os.write_Object(value);
    }

    /**
     * Resolves a reference by marker name with a null server name and narrows it against the
     * stub's interface list. The overloads below differ only in passing a server name, an explicit
     * ORB, or both.
     */
    public static final CATPrintServicesFactoryIDL bind(String markerName)
    {
	return CATPrintServicesFactoryIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesFactoryIDL",
	                                     "CATPrintServicesFactoryIDL",
	                                     null),
	    		_CATPrintServicesFactoryIDLStub._interfaces));
    }

    public static final CATPrintServicesFactoryIDL bind(String markerName,ORB orb)
    {
	return CATPrintServicesFactoryIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesFactoryIDL",
	                                     "CATPrintServicesFactoryIDL",
	                                     null),
			_CATPrintServicesFactoryIDLStub._interfaces,orb));
    }    
        
    public static final CATPrintServicesFactoryIDL bind(String markerName,String serverName)
    {
	return CATPrintServicesFactoryIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesFactoryIDL",
	                                     "CATPrintServicesFactoryIDL",
	                                     serverName),
			_CATPrintServicesFactoryIDLStub._interfaces));
    }
        
    public static final CATPrintServicesFactoryIDL bind(String markerName,
						   String serverName,
						   ORB orb)
    {
	return CATPrintServicesFactoryIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesFactoryIDL",
	                                     "CATPrintServicesFactoryIDL",
	                                     serverName),
			_CATPrintServicesFactoryIDLStub._interfaces,orb));
    }

  public static CATPrintServicesFactoryIDL narrow
		(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
    // A null reference comes back as null rather than raising BAD_PARAM.
    if (obj == null)
    		return null;

    if (obj instanceof _CATPrintServicesFactoryIDLStub)
		return (_CATPrintServicesFactoryIDLStub) obj;

    if (obj instanceof CATPrintServicesFactoryIDL)
		return (CATPrintServicesFactoryIDL) obj;

    // If obj is a CORBA.Object that denotes an
    // CATPrintServicesFactoryIDL, narrow should
    // return an instance of the _CATPrintServicesFactoryIDLStub class.
    //
    // If obj is anything else,
    // narrow should throw a CORBA.BAD_PARAM.
    
    if (obj._is_a(id()))
    {
		// This remote type check runs only after both local instanceof tests fail. The new stub
		// reuses the original delegate, so its calls reach the same remote object.
		_CATPrintServicesFactoryIDLStub stub =
			new _CATPrintServicesFactoryIDLStub();
		stub._set_delegate(((ObjectImpl) obj)._get_delegate());
		return stub;
    }
    else throw new org.omg.CORBA.BAD_PARAM();
  }

}
