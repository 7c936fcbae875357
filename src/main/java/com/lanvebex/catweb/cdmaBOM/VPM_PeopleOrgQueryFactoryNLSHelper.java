/*
 * Converts VPM_PeopleOrgQueryFactoryNLS references to and from Any values and CORBA streams, and
 * binds them from a marker-server string. Every typed reference leaves through narrow, and Any
 * conversions are tied to the type code that type() caches on first use.
 */
package com.lanvebex.catweb.cdmaBOM;

public class VPM_PeopleOrgQueryFactoryNLSHelper 
{
  /**
   * Stores the reference tagged with this interface's type code, the same code extract requires.
   */
  public static void insert(org.omg.CORBA.Any a, VPM_PeopleOrgQueryFactoryNLS that) {
a.insert_Object(that, type());
  }

  /**
   * A type-code mismatch throws BAD_TYPECODE; otherwise the Any's contents are read through read
   * and narrowed.
   */
  public static VPM_PeopleOrgQueryFactoryNLS extract(org.omg.CORBA.Any a) {
if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
org.omg.CORBA.portable.InputStream in = a.create_input_stream();
return read(in);
  }
  /**
   * Shared by every type() caller; stays null until the first call fills it.
   */
  private static org.omg.CORBA.TypeCode _type = null;
   public static org.omg.CORBA.TypeCode type() 
  {
      if(_type == null)
	  _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_PeopleOrgQueryFactoryNLS");
      
      return _type;
  }
  

  /**
   * Hands out the default ORB from ORB.init() for callers needing an ORB.
   */
  public static org.omg.CORBA.ORB _orb() 
  {
      return org.omg.CORBA.ORB.init();
  }

  public static String id() {
return "IDL:VPM_PeopleOrgQueryFactoryNLS:1.0";  }


  public static VPM_PeopleOrgQueryFactoryNLS read(org.omg.CORBA.portable.InputStream in) {
return narrow(in.read_Object());  }

  public static void write(org.omg.CORBA.portable.OutputStream out, VPM_PeopleOrgQueryFactoryNLS that) {
out.write_Object(that);  }

/**
 * The first two overloads pass a null object name, and the last two pass the caller's name.
 * Overloads with an orb bind on that ORB; the others use the default.
 */
public static final VPM_PeopleOrgQueryFactoryNLS bind(String markerServer){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactoryNLS","VPM_PeopleOrgQueryFactoryNLS",(String)null),_VPM_PeopleOrgQueryFactoryNLSStub._interfaces))); }
public static final VPM_PeopleOrgQueryFactoryNLS bind(String markerServer, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactoryNLS","VPM_PeopleOrgQueryFactoryNLS",(String)null),_VPM_PeopleOrgQueryFactoryNLSStub._interfaces,orb))); }
public static final VPM_PeopleOrgQueryFactoryNLS bind(String markerServer,String name){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactoryNLS","VPM_PeopleOrgQueryFactoryNLS",name),_VPM_PeopleOrgQueryFactoryNLSStub._interfaces))); }
public static final VPM_PeopleOrgQueryFactoryNLS bind(String markerServer,String name, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactoryNLS","VPM_PeopleOrgQueryFactoryNLS",name),_VPM_PeopleOrgQueryFactoryNLSStub._interfaces,orb))); }
/**
 * Yields null for null input. Otherwise it returns the object cast, when it already implements the
 * interface, or a delegate-sharing stub.
 */
public static VPM_PeopleOrgQueryFactoryNLS narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM  {
VPM_PeopleOrgQueryFactoryNLS result;
if (obj == null)
	return null;

if (obj instanceof _VPM_PeopleOrgQueryFactoryNLSStub)
	result = (_VPM_PeopleOrgQueryFactoryNLSStub) obj;
else if (obj instanceof VPM_PeopleOrgQueryFactoryNLS)
	result = (VPM_PeopleOrgQueryFactoryNLS) obj;
else {
	// A reference whose _is_a answer is false is refused with BAD_PARAM rather than wrapped.
	if (!obj._is_a(id())) {
	throw new org.omg.CORBA.BAD_PARAM();
	}
_VPM_PeopleOrgQueryFactoryNLSStub stub = new _VPM_PeopleOrgQueryFactoryNLSStub();
	org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
	org.omg.CORBA.portable.Delegate dg = impl._get_delegate();
	stub._set_delegate(dg);
	result = stub;
}
return result;
}

}
