/*
 * Maps generic CORBA object references to and from the VPM_InteropV5BranchManagerFactory interface
 * for Any values, CORBA streams and marker-server binding. Every typed result passes through
 * narrow, and every type check uses the code cached by type(), which is built from id() and the
 * interface name.
 */
package com.lanvebex.catweb.cdmaBOM;

public class VPM_InteropV5BranchManagerFactoryHelper 
{
  /**
   * The type code stored here is what extract later compares against, so a value inserted here
   * passes extract's check.
   */
  public static void insert(org.omg.CORBA.Any a, VPM_InteropV5BranchManagerFactory that) {
a.insert_Object(that, type());
  }

  public static VPM_InteropV5BranchManagerFactory extract(org.omg.CORBA.Any a) {
if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
org.omg.CORBA.portable.InputStream in = a.create_input_stream();
return read(in);
  }
  private static org.omg.CORBA.TypeCode _type = null;
   public static org.omg.CORBA.TypeCode type() 
  {
      // Built lazily with the default ORB from ORB.init(); later calls return the cached instance.
      if(_type == null)
	  _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_InteropV5BranchManagerFactory");
      
      return _type;
  }
  

  public static org.omg.CORBA.ORB _orb() 
  {
      return org.omg.CORBA.ORB.init();
  }

  /**
   * Repository ID used both for the type code and for narrow's _is_a check, so changing it stops
   * remote references from narrowing.
   */
  public static String id() {
return "IDL:VPM_InteropV5BranchManagerFactory:1.0";  }


  /**
   * Reads a raw object reference and narrows it; a null reference on the stream comes back as
   * null.
   */
  public static VPM_InteropV5BranchManagerFactory read(org.omg.CORBA.portable.InputStream in) {
return narrow(in.read_Object());  }

  public static void write(org.omg.CORBA.portable.OutputStream out, VPM_InteropV5BranchManagerFactory that) {
out.write_Object(that);  }

/**
 * Each bind overload builds a reference from markerServer, the interface name and an optional
 * object name (null here), binds it with the stub's interface list and narrows the result.
 * Overloads taking an orb pass that ORB to the bind.
 */
public static final VPM_InteropV5BranchManagerFactory bind(String markerServer){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_InteropV5BranchManagerFactory","VPM_InteropV5BranchManagerFactory",(String)null),_VPM_InteropV5BranchManagerFactoryStub._interfaces))); }
public static final VPM_InteropV5BranchManagerFactory bind(String markerServer, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_InteropV5BranchManagerFactory","VPM_InteropV5BranchManagerFactory",(String)null),_VPM_InteropV5BranchManagerFactoryStub._interfaces,orb))); }
public static final VPM_InteropV5BranchManagerFactory bind(String markerServer,String name){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_InteropV5BranchManagerFactory","VPM_InteropV5BranchManagerFactory",name),_VPM_InteropV5BranchManagerFactoryStub._interfaces))); }
public static final VPM_InteropV5BranchManagerFactory bind(String markerServer,String name, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_InteropV5BranchManagerFactory","VPM_InteropV5BranchManagerFactory",name),_VPM_InteropV5BranchManagerFactoryStub._interfaces,orb))); }
public static VPM_InteropV5BranchManagerFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM  {
VPM_InteropV5BranchManagerFactory result;
if (obj == null)
	return null;

if (obj instanceof _VPM_InteropV5BranchManagerFactoryStub)
	result = (_VPM_InteropV5BranchManagerFactoryStub) obj;
else if (obj instanceof VPM_InteropV5BranchManagerFactory)
	result = (VPM_InteropV5BranchManagerFactory) obj;
else {
	if (!obj._is_a(id())) {
	throw new org.omg.CORBA.BAD_PARAM();
	}
// A foreign reference that answers _is_a true gets a new stub that reuses its delegate, so calls
// on the stub go through the original reference's delegate.
_VPM_InteropV5BranchManagerFactoryStub stub = new _VPM_InteropV5BranchManagerFactoryStub();
	org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
	org.omg.CORBA.portable.Delegate dg = impl._get_delegate();
	stub._set_delegate(dg);
	result = stub;
}
return result;
}

}
