/*
 * Converts Person object references to and from Any values and CDR streams, and obtains references
 * by marker name through OrbixWeb binding. insert and write store the reference under the
 * interface TypeCode. extract checks that TypeCode, then read takes the object off the stream and
 * passes it through narrow, which every bind overload also ends in. The TypeCode is built once
 * from id() on the default ORB and kept in a static field, which PersonSeqHelper.type also uses as
 * its element type.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * Static helpers for Person references; same pattern as PeopleOrgManagerHelper with Person's
 * repository ID and stub.
 */
public class PersonHelper
{
  /**
   * Null until the first type() call; after that it holds the shared interface TypeCode.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, Person val)
  {
    // extract compares against this same TypeCode, so a reference stored under any other TypeCode
    // would make extract throw BAD_TYPECODE.
    any.insert_Object(val, type());
  }

  public static Person extract(org.omg.CORBA.Any any)
  {
    // An Any holding a PersonSeq, a PeopleOrgManager or any other type fails here before any bytes
    // are read.
    if (!any.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    // There is no lock, so threads racing on the first call may each build a TypeCode, and the
    // last assignment is the one that stays cached.
    if (_type == null) {
          _type = 
            _orb().create_interface_tc(id(), "Person");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    // With no arguments this returns the singleton ORB, not a new one per call.
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    // narrow sends this string to _is_a, so it must match the server's repository ID exactly.
    return "IDL:VPM_PeopleOrg/Person:1.0";
  }


  public static Person read(org.omg.CORBA.portable.InputStream _in)
  {
    // A nil reference becomes null, and an object that is not a Person throws BAD_PARAM from
    // narrow.
    return narrow(  _in.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, Person _obj)
  {
    _out.write_Object(_obj);
  }


    /**
     * Both name arguments are the same string; a null host leaves the choice to OrbixWeb.
     */
    public static final Person bind(String markerName)
        {
            // The reference found through the marker server is bound using the stub's interface
            // list and then narrowed, so a target that is not a Person ends in BAD_PARAM.
            return
                PersonHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_Person",
                                                      "VPM_PeopleOrg_Person",
                                                      null
                                                      ),
                              _PersonStub._interfaces)
                   );
        }

    public static final Person bind(String markerName,
                                        org.omg.CORBA.ORB BindOrb)
        {
            // Same as the one-argument bind, except that the binding is made on BindOrb instead of
            // the default ORB.
            return
                PersonHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_Person",
                                                      "VPM_PeopleOrg_Person",
                                                      null
                                                      ),
                              _PersonStub._interfaces,
                              BindOrb)
                   );
        }

    public static final Person bind(String markerName,
                                        java.lang.String host)
        {
            // The caller's host replaces the null used by the overloads without a host.
            return
                PersonHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_Person",
                                                      "VPM_PeopleOrg_Person",
                                                      host
                                                      ),
                              _PersonStub._interfaces)
                   );
        }

    public static final Person bind(String markerName,
                                        java.lang.String host,
                                        org.omg.CORBA.ORB BindOrb)
        {
            // Uses both the caller's host and BindOrb.
            return
                PersonHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_Person",
                                                      "VPM_PeopleOrg_Person",
                                                      host
                                                      ),
                              _PersonStub._interfaces,
                              BindOrb)
                   );
        }


  /**
   * A local stub or implementation returns without a remote call; anything else is checked
   * remotely with _is_a and wrapped in a new stub sharing its delegate.
   */
  public static Person narrow(org.omg.CORBA.Object _obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    // Passing null through lets read return null for a nil reference without a remote call.
    if (_obj == null)
      return null;
    else if (_obj instanceof _PersonStub)
      return (_PersonStub) _obj;
    else if (_obj instanceof Person)
      return (Person) _obj;

    else if (_obj._is_a(id()))
    {
      // Only reached once the remote _is_a check has confirmed the type.
      _PersonStub _stub = new _PersonStub();
      // The cast assumes _obj is an ObjectImpl. The stub shares its delegate, so its calls reach
      // the same target as _obj.
      _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) _obj)._get_delegate());
      return _stub;
    }
    else
      throw new org.omg.CORBA.BAD_PARAM();
  }
}
