/*
 * Converts between generic CORBA object references and the VPM_Factory interface: references go
 * into and out of an Any, onto and off CORBA streams, and are bound from a marker-server string.
 * Extract, read and each bind overload end in narrow, which returns the object as is or a new
 * _VPM_FactoryStub sharing its delegate. The type code is built on the first type() call and
 * reused after that.
 */
package com.lanvebex.catweb.cdmaBOM;

public class VPM_FactoryHelper 
{
  public static void insert(org.omg.CORBA.Any a, VPM_Factory that) {
a.insert_Object(that, type());
  }

  public static VPM_Factory extract(org.omg.CORBA.Any a) {
// A mismatched type code fails with BAD_TYPECODE before anything is read from the Any; a match is
// decoded through read, so the result is already narrowed.
if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
org.omg.CORBA.portable.InputStream in = a.create_input_stream();
return read(in);
  }
  /**
   * Null until type() first runs; insert, extract and VPM_FactoryHolder all use this cached value.
   */
  private static org.omg.CORBA.TypeCode _type = null;
   public static org.omg.CORBA.TypeCode type() 
  {
      if(_type == null)
	  _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_Factory");
      
      return _type;
  }
  

  public static org.omg.CORBA.ORB _orb() 
  {
      return org.omg.CORBA.ORB.init();
  }

  public static String id() {
return "IDL:VPM_Factory:1.0";  }


  public static VPM_Factory read(org.omg.CORBA.portable.InputStream in) {
return narrow(in.read_Object());  }

  public static void write(org.omg.CORBA.portable.OutputStream out, VPM_Factory that) {
out.write_Object(that);  }

public static final VPM_Factory bind(String markerServer){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_Factory","VPM_Factory",(String)null),_VPM_FactoryStub._interfaces))); }
public static final VPM_Factory bind(String markerServer, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_Factory","VPM_Factory",(String)null),_VPM_FactoryStub._interfaces,orb))); }
public static final VPM_Factory bind(String markerServer,String name){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_Factory","VPM_Factory",name),_VPM_FactoryStub._interfaces))); }
public static final VPM_Factory bind(String markerServer,String name, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_Factory","VPM_Factory",name),_VPM_FactoryStub._interfaces,orb))); }
/**
 * A null reference gives null, and a stub or local VPM_Factory is returned without asking the
 * remote side. Anything else must pass _is_a(id()), or BAD_PARAM is thrown.
 */
public static VPM_Factory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM  {
VPM_Factory result;
if (obj == null)
	return null;

if (obj instanceof _VPM_FactoryStub)
	result = (_VPM_FactoryStub) obj;
else if (obj instanceof VPM_Factory)
	result = (VPM_Factory) obj;
else {
	if (!obj._is_a(id())) {
	throw new org.omg.CORBA.BAD_PARAM();
	}
_VPM_FactoryStub stub = new _VPM_FactoryStub();
	org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
	org.omg.CORBA.portable.Delegate dg = impl._get_delegate();
	stub._set_delegate(dg);
	result = stub;
}
return result;
}

}
