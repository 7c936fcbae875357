/*
 * Carries VPM_PeopleOrgQueryFactory references through Any values and CORBA streams, and obtains
 * them by binding to a marker-server string. Each typed reference comes out of narrow, and Any
 * handling is checked against the type code cached by type().
 */
package com.lanvebex.catweb.cdmaBOM;

public class VPM_PeopleOrgQueryFactoryHelper 
{
  public static void insert(org.omg.CORBA.Any a, VPM_PeopleOrgQueryFactory that) {
a.insert_Object(that, type());
  }

  /**
   * The check compares whole type codes, so an Any holding any other interface is refused with
   * BAD_TYPECODE instead of being narrowed.
   */
  public static VPM_PeopleOrgQueryFactory extract(org.omg.CORBA.Any a) {
if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
org.omg.CORBA.portable.InputStream in = a.create_input_stream();
return read(in);
  }
  private static org.omg.CORBA.TypeCode _type = null;
   public static org.omg.CORBA.TypeCode type() 
  {
      // The first call creates the interface type code with the default ORB and caches it in
      // _type; later calls skip creation.
      if(_type == null)
	  _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_PeopleOrgQueryFactory");
      
      return _type;
  }
  

  /**
   * Returns the default ORB from ORB.init(), not the ORB given to a bind overload.
   */
  public static org.omg.CORBA.ORB _orb() 
  {
      return org.omg.CORBA.ORB.init();
  }

  public static String id() {
return "IDL:VPM_PeopleOrgQueryFactory:1.0";  }


  /**
   * The stream's reference is narrowed before return, so a reference of the wrong interface raises
   * BAD_PARAM here.
   */
  public static VPM_PeopleOrgQueryFactory read(org.omg.CORBA.portable.InputStream in) {
return narrow(in.read_Object());  }

  public static void write(org.omg.CORBA.portable.OutputStream out, VPM_PeopleOrgQueryFactory that) {
out.write_Object(that);  }

public static final VPM_PeopleOrgQueryFactory bind(String markerServer){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",(String)null),_VPM_PeopleOrgQueryFactoryStub._interfaces))); }
public static final VPM_PeopleOrgQueryFactory bind(String markerServer, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",(String)null),_VPM_PeopleOrgQueryFactoryStub._interfaces,orb))); }
/**
 * Same bind path as the overloads above, but the name argument is passed on instead of null to
 * pick a named object.
 */
public static final VPM_PeopleOrgQueryFactory bind(String markerServer,String name){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",name),_VPM_PeopleOrgQueryFactoryStub._interfaces))); }
public static final VPM_PeopleOrgQueryFactory bind(String markerServer,String name, org.omg.CORBA.ORB orb){ return(narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",name),_VPM_PeopleOrgQueryFactoryStub._interfaces,orb))); }
/**
 * Checks run in order: null, then an existing stub, then a local implementation, and only then the
 * _is_a query, so local objects avoid that query.
 */
public static VPM_PeopleOrgQueryFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM  {
VPM_PeopleOrgQueryFactory result;
if (obj == null)
	return null;

if (obj instanceof _VPM_PeopleOrgQueryFactoryStub)
	result = (_VPM_PeopleOrgQueryFactoryStub) obj;
else if (obj instanceof VPM_PeopleOrgQueryFactory)
	result = (VPM_PeopleOrgQueryFactory) obj;
else {
	if (!obj._is_a(id())) {
	throw new org.omg.CORBA.BAD_PARAM();
	}
// The new stub takes over the delegate of the incoming reference, making it a typed view of the
// same remote object.
_VPM_PeopleOrgQueryFactoryStub stub = new _VPM_PeopleOrgQueryFactoryStub();
	org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
	org.omg.CORBA.portable.Delegate dg = impl._get_delegate();
	stub._set_delegate(dg);
	result = stub;
}
return result;
}

}
