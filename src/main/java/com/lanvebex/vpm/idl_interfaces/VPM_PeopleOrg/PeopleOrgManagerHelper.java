/*
 * Static marshalling and lookup support for PeopleOrgManager references. type() lazily builds and
 * caches the interface TypeCode that insert, extract and the Any check share. read and write move
 * the reference through CORBA streams, and read hands every decoded object to narrow. The bind
 * overloads ask the OrbixWeb marker server for a reference and also pass it through narrow, so
 * callers always receive a PeopleOrgManager or an exception.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public class PeopleOrgManagerHelper
{
  /**
   * Cached interface TypeCode; null until the first type() call fills it, then reused by insert,
   * extract and holders.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, PeopleOrgManager val)
  {
    any.insert_Object(val, type());
  }

  public static PeopleOrgManager extract(org.omg.CORBA.Any any)
  {
    // Rejects an Any holding any other type before decoding, so a mismatched value fails with
    // BAD_TYPECODE instead of being misread.
    if (!any.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    // Built once on first use; later calls return the same TypeCode without touching the ORB.
    if (_type == null) {
          _type = 
            _orb().create_interface_tc(id(), "PeopleOrgManager");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    // The no-argument ORB.init() gives the singleton ORB, which is enough for creating TypeCodes
    // without a full application ORB.
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    // Repository id that _is_a checks in narrow and that the TypeCode carries; it must match the
    // id the server registers or narrowing fails.
    return "IDL:VPM_PeopleOrg/PeopleOrgManager:1.0";
  }


  public static PeopleOrgManager read(org.omg.CORBA.portable.InputStream _in)
  {
    // Each decoded reference goes through narrow, so a reference of the wrong interface raises
    // BAD_PARAM here.
    return narrow(  _in.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, PeopleOrgManager _obj)
  {
    _out.write_Object(_obj);
  }


    /**
     * Looks the object up by marker name with a null host, letting the OrbixWeb locator pick the
     * server; the two identical strings name the interface to the marker server.
     */
    public static final PeopleOrgManager bind(String markerName)
        {
            return
                PeopleOrgManagerHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      null
                                                      ),
                              _PeopleOrgManagerStub._interfaces)
                   );
        }

    /**
     * Same lookup as the single-argument bind, but the binding is made on the caller's ORB instead
     * of the default one.
     */
    public static final PeopleOrgManager bind(String markerName,
                                        org.omg.CORBA.ORB BindOrb)
        {
            return
                PeopleOrgManagerHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      null
                                                      ),
                              _PeopleOrgManagerStub._interfaces,
                              BindOrb)
                   );
        }

    /**
     * Passes host to the marker-server lookup so the reference is resolved on that machine rather
     * than the default location.
     */
    public static final PeopleOrgManager bind(String markerName,
                                        java.lang.String host)
        {
            return
                PeopleOrgManagerHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      host
                                                      ),
                              _PeopleOrgManagerStub._interfaces)
                   );
        }

    /**
     * Combines an explicit host with an explicit ORB; otherwise identical to the other bind
     * overloads.
     */
    public static final PeopleOrgManager bind(String markerName,
                                        java.lang.String host,
                                        org.omg.CORBA.ORB BindOrb)
        {
            return
                PeopleOrgManagerHelper.narrow(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject
                      .__bind(
                              IE.Gallerel.OrbixWeb.CORBA.BaseObject
                              .objref_from_markerserver(
                                                      markerName,
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      "VPM_PeopleOrg_PeopleOrgManager",
                                                      host
                                                      ),
                              _PeopleOrgManagerStub._interfaces,
                              BindOrb)
                   );
        }


  /**
   * Checks cheapest cases first: null passes through, an existing stub or local implementation is
   * returned as is, and only otherwise is the remote _is_a round trip made.
   */
  public static PeopleOrgManager narrow(org.omg.CORBA.Object _obj)
    throws org.omg.CORBA.BAD_PARAM
  {
    if (_obj == null)
      return null;
    else if (_obj instanceof _PeopleOrgManagerStub)
      return (_PeopleOrgManagerStub) _obj;
    else if (_obj instanceof PeopleOrgManager)
      return (PeopleOrgManager) _obj;

    else if (_obj._is_a(id()))
    {
      // A fresh stub sharing the delegate talks to the same remote object as _obj; the cast
      // assumes _obj extends ObjectImpl.
      _PeopleOrgManagerStub _stub = new _PeopleOrgManagerStub();
      _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) _obj)._get_delegate());
      return _stub;
    }
    else
      throw new org.omg.CORBA.BAD_PARAM();
  }
}
