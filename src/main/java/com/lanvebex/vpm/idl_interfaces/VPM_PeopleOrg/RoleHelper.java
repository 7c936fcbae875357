/*
 * Marshals Role object references and turns plain CORBA objects into Role. read takes a reference
 * from the stream and passes it through narrow, while write puts the reference as it is. The bind
 * overloads build a reference from a name and optional key through BaseObject and narrow the
 * result, optionally on a given ORB. type() caches an interface TypeCode built from the repository
 * id.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class RoleHelper {

  public static void insert(Any a, Role v) {
    // Unlike the struct helpers, the reference goes in through insert_Object with this interface
    // TypeCode, not through a holder.
    a.insert_Object(v, type());
  }

  public static Role extract(Any a) {
    if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  private static TypeCode _type = null;

  public static TypeCode type() {
    if (_type == null) {
      _type =  ORB.init().create_interface_tc(RoleHelper.id(), "Role");
    }
    return _type;
  }

  public static ORB _orb() { return org.omg.CORBA.ORB.init(); }
  public static String id() { return "IDL:VPM_PeopleOrg/Role:1.0"; }

  public static Role read(InputStream _in) {
    return narrow(_in.read_Object());
  }

  public static void write(OutputStream _out, Role s) {
    _out.write_Object(s);
  }
  public static final Role bind(java.lang.String name) {
	// Uses a null key; the overloads that take key pass it in this position.
	return narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(name, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", null), 
          _RoleStub._interfaces
        )
      );
  }
  public static final Role bind(java.lang.String name, ORB orb) {
	return narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(name, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", null), 
          _RoleStub._interfaces,
          orb
        )
      );
  }
  public static final Role bind(java.lang.String name, java.lang.String key) {
	return narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(name, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", key), 
          _RoleStub._interfaces
        )
      );
  }
  public static final Role bind(java.lang.String name, java.lang.String key, ORB orb) {
	return narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(name, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", key), 
          _RoleStub._interfaces,
          orb
        )
      );
  }

  /**
   * Cheap checks run first: null returns null, and an existing stub or Role returns as it is. Only
   * otherwise is _is_a asked about id(); on success a new _RoleStub shares the input's delegate,
   * and any other object gets BAD_PARAM.
   */
  public static Role narrow(org.omg.CORBA.Object in) throws org.omg.CORBA.BAD_PARAM {
      if (in == null) {
          return null;
      }
      if (in instanceof _RoleStub) {
         return (_RoleStub) in;
      }
      if(in instanceof Role) {
            return (Role) in;
        }
      if (in._is_a(id())) {
          _RoleStub __res = new _RoleStub();
          ((ObjectImpl)__res)._set_delegate(((ObjectImpl)in)._get_delegate());
          return __res;
      }
      throw new BAD_PARAM();
  }
}
