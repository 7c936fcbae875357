/*
 * Converts between the NlsSecurityManager interface and the generic CORBA forms it travels in: Any
 * values, marshalling streams, plain object references and bound server references. type() builds
 * and caches the interface TypeCode that insert and extract check against. id() supplies the
 * repository id used both there and in narrow. read and each bind overload pass their raw
 * reference through narrow, so callers get a typed NlsSecurityManager, null, or a BAD_PARAM.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class NlsSecurityManagerHelper {

    /**
     * Cache for type(); stays null until the first call to type().
     */
    private static TypeCode _type;

    public static void insert(Any any, NlsSecurityManager _obj) {
        any.insert_Object((org.omg.CORBA.Object) _obj, type());
    }

    public static NlsSecurityManager extract(Any any) {
        // Comparing TypeCodes first means an Any that holds some other type raises BAD_TYPECODE
        // instead of being read as an object reference.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type() {
        // Built on first use with ORB.init(), then reused by insert, extract and the holder's
        // _type.
        if (_type == null)
            _type = ORB.init().create_interface_tc(
                    id(),
                    "NlsSecurityManager");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_NlsSecurity/NlsSecurityManager:1.0";
    }

    /**
     * Reads a generic reference from the stream and passes it through narrow, so a reference of
     * the wrong interface fails with BAD_PARAM.
     */
    public static NlsSecurityManager read(InputStream in) {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, NlsSecurityManager _obj) {
        out.write_Object((org.omg.CORBA.Object) _obj);
    }

    // method bind
    
    public static final NlsSecurityManager bind() {
        // Binds using a fixed marker string and the stub's interface list; the overloads differ
        // only in whether an ORB, a server name and a POA name are supplied.
        return narrow(BaseObject.__bind(":\\:VPM_NlsSecurity_NlsSecurityManager:::IR:VPM_NlsSecurity_NlsSecurityManager",_NlsSecurityManagerStub._interfaces));
    }
    

    public static final NlsSecurityManager bind(ORB orb) {
        return narrow(BaseObject.__bind(":\\:VPM_NlsSecurity_NlsSecurityManager:::IR:VPM_NlsSecurity_NlsSecurityManager",_NlsSecurityManagerStub._interfaces,orb));
    }
    

    public static final NlsSecurityManager bind(String server) {
        // The server name is first turned into an object reference; a null POA is passed when none
        // is given.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(server, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager",null),_NlsSecurityManagerStub._interfaces));
    }
    

    public static final NlsSecurityManager bind(String server,
					     ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(server, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager",null),_NlsSecurityManagerStub._interfaces,orb));
    }
    

    public static final NlsSecurityManager bind(String server,
                                             String poa)
    {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(server, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager", poa),_NlsSecurityManagerStub._interfaces));
    }
    

    public static final NlsSecurityManager bind(String server,
                                             String poa,ORB orb)  
    {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(server, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager", poa),_NlsSecurityManagerStub._interfaces,orb));
    } 
    // Narrow method
    public static NlsSecurityManager narrow(org.omg.CORBA.Object _obj)
        throws BAD_PARAM {
        // A null reference narrows to null rather than throwing.
        if (_obj == null)
            return null;
        // Stubs and local implementations are returned as they are, with no remote check.
        if (_obj instanceof _NlsSecurityManagerStub)
            return (NlsSecurityManager) _obj;
        if (_obj instanceof NlsSecurityManager)
            return (NlsSecurityManager) _obj;
        // _is_a asks whether the object supports this repository id; on success a new stub shares
        // the original's delegate, so both talk to the same remote object.
        if (_obj._is_a(id())) {
            _NlsSecurityManagerStub stub = new _NlsSecurityManagerStub();
            stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
            return stub;
        } else {
            // Any reference that does not support the id is rejected here.
            throw new BAD_PARAM();
        }
    }
}
