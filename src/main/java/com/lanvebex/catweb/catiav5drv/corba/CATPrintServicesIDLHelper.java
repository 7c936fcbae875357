/*
 * Moves CATPrintServicesIDL references between Java and CORBA Any values, streams and marker-based
 * lookups. Reading from a stream, binding and narrowing all finish in narrow. narrow passes
 * through null, stubs and local implementations. It turns any other object whose _is_a check
 * accepts this id into a fresh stub sharing that object's delegate. The interface TypeCode is
 * created on the first type() call and reused by insert, extract and the Holder.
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

public class CATPrintServicesIDLHelper {


    /**
     * Cached interface TypeCode, set on the first type() call.
     */
    private static TypeCode _type;
    
    public static void insert(Any any, CATPrintServicesIDL val) {
    
    	// The Any records the interface TypeCode, which extract later compares against.
    	any.insert_Object(val, type());
    }

    public static CATPrintServicesIDL extract(Any any) {
	// Only an Any whose TypeCode equals this interface's is read back; every other Any raises
	// BAD_TYPECODE.
	if(any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
 
    public static TypeCode type() {
	if( _type == null)
	    _type = ORB.init().create_interface_tc(
                           CATPrintServicesIDLHelper.id(),
                           "CATPrintServicesIDL");
    return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }


    public static String id(){
        return "IDL:CATPrintServicesIDL:1.0";
    }
 
    public static CATPrintServicesIDL read(InputStream is) {
	return narrow(is.read_Object());
    }
	
    public static void write(OutputStream os, CATPrintServicesIDL value) {
	os.write_Object(value);
    }

    /**
     * Binds by marker name with no server name, then narrows the result. The other overloads add a
     * server name, an explicit ORB, or both, and otherwise do the same.
     */
    public static final CATPrintServicesIDL bind(String markerName)
    {
	return CATPrintServicesIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesIDL",
	                                     "CATPrintServicesIDL",
	                                     null),
	    		_CATPrintServicesIDLStub._interfaces));
    }

    public static final CATPrintServicesIDL bind(String markerName,ORB orb)
    {
	return CATPrintServicesIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesIDL",
	                                     "CATPrintServicesIDL",
	                                     null),
			_CATPrintServicesIDLStub._interfaces,orb));
    }    
        
    public static final CATPrintServicesIDL bind(String markerName,String serverName)
    {
	return CATPrintServicesIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesIDL",
	                                     "CATPrintServicesIDL",
	                                     serverName),
			_CATPrintServicesIDLStub._interfaces));
    }
        
    public static final CATPrintServicesIDL bind(String markerName,
						   String serverName,
						   ORB orb)
    {
	return CATPrintServicesIDLHelper.narrow(BaseObject.__bind(
 	     BaseObject.objref_from_markerserver(markerName,
	                                     "CATPrintServicesIDL",
	                                     "CATPrintServicesIDL",
	                                     serverName),
			_CATPrintServicesIDLStub._interfaces,orb));
    }

  public static CATPrintServicesIDL narrow
		(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
    // Null is returned unchanged, so callers must check for it themselves.
    if (obj == null)
    		return null;

    if (obj instanceof _CATPrintServicesIDLStub)
		return (_CATPrintServicesIDLStub) obj;

    if (obj instanceof CATPrintServicesIDL)
		return (CATPrintServicesIDL) obj;

    // If obj is a CORBA.Object that denotes an
    // CATPrintServicesIDL, narrow should
    // return an instance of the _CATPrintServicesIDLStub class.
    //
    // If obj is anything else,
    // narrow should throw a CORBA.BAD_PARAM.
    
    if (obj._is_a(id()))
    {
		// Reached only when obj is not already a stub or local implementation but reports this
		// repository id. The stub takes over obj's delegate, so both refer to the same remote
		// object.
		_CATPrintServicesIDLStub stub =
			new _CATPrintServicesIDLStub();
		stub._set_delegate(((ObjectImpl) obj)._get_delegate());
		return stub;
    }
    else throw new org.omg.CORBA.BAD_PARAM();
  }

}
