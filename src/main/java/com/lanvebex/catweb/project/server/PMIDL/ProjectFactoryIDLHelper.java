/*
 * Converts ProjectFactoryIDL object references to and from CORBA streams and Any values, supplies
 * their interface TypeCode, and obtains typed references. Every bind overload and read ends in
 * narrow, which casts references that are already typed and wraps the others in a new
 * _ProjectFactoryIDLStub. The TypeCode is created lazily by type() and kept in a static field
 * shared by insert, extract and ProjectFactoryIDLHolder.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class ProjectFactoryIDLHelper {
    private static org.omg.CORBA.TypeCode _type;
    public static void insert(final org.omg.CORBA.Any a,final ProjectFactoryIDL that) {
        a.insert_Object(that, type());
    }

    public static ProjectFactoryIDL extract(final org.omg.CORBA.Any a) {
        // An Any holding any other type is refused with BAD_TYPECODE before its stream is read.
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type = ORB.init().create_interface_tc(id(),"ProjectFactoryIDL");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:PMIDL/ProjectFactoryIDL:1.0";
    }

    public static ProjectFactoryIDL read(final org.omg.CORBA.portable.InputStream _in) {
        return narrow(_in.read_Object());
    }

    public static void write(final org.omg.CORBA.portable.OutputStream _out, final ProjectFactoryIDL that) {
        _out.write_Object(that);
    }

    /**
     * The bind overloads differ only in whether a server name (null here) and an ORB are passed to
     * BaseObject; each one narrows the resulting reference, so a reference of the wrong interface
     * raises BAD_PARAM.
     */
    public static final ProjectFactoryIDL bind(final String markerServer) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_ProjectFactoryIDL","PMIDL_ProjectFactoryIDL",null),_ProjectFactoryIDLStub._interfaces));
    }

    public static final ProjectFactoryIDL bind(final String markerServer, final org.omg.CORBA.ORB _orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_ProjectFactoryIDL","PMIDL_ProjectFactoryIDL",null),_ProjectFactoryIDLStub._interfaces,_orb));
    }

    public static final ProjectFactoryIDL bind(final String markerServer, final String server) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_ProjectFactoryIDL","PMIDL_ProjectFactoryIDL",server),_ProjectFactoryIDLStub._interfaces));
    }

    public static final ProjectFactoryIDL bind(final String markerServer, final String server, final org.omg.CORBA.ORB _orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_ProjectFactoryIDL","PMIDL_ProjectFactoryIDL",server),_ProjectFactoryIDLStub._interfaces,_orb));
    }

    /**
     * Order matters: null is returned as is, stubs and local implementations are cast without
     * contacting anything, and only otherwise does _is_a query the object for id(), which can
     * involve a remote call.
     */
    public static ProjectFactoryIDL narrow(final org.omg.CORBA.Object that)
        throws org.omg.CORBA.BAD_PARAM {
            if (that == null)
                return null;

            if (that instanceof _ProjectFactoryIDLStub)
                return (ProjectFactoryIDL) that;

            if (that instanceof ProjectFactoryIDL)
                return (ProjectFactoryIDL) that;

            if (that._is_a(id())) {
                // The new stub takes over the untyped reference's delegate, so both refer to the
                // same target object.
                final _ProjectFactoryIDLStub stub = new _ProjectFactoryIDLStub();
                stub._set_delegate(((ObjectImpl) that)._get_delegate());
                return stub;
            }

            throw new org.omg.CORBA.BAD_PARAM();
        }
}
