/*
 * Converts ActionManagerNLS remote object references to and from CORBA form and obtains them by
 * binding. type is an interface TypeCode built from id() and cached. insert, write and read pass
 * the object reference itself, and read narrows what it receives. The four bind overloads differ
 * only in whether a server name and an ORB are passed. Each asks BaseObject for a reference string
 * from the marker server, binds it against the stub's interface list and narrows the result, so
 * narrow is the shared last step of read and every bind.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.portable.ObjectImpl;

public class ActionManagerNLSHelper {

    /**
     * Interface TypeCode, created on first use and shared afterwards.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(final org.omg.CORBA.Any any,
                              final ActionManagerNLS value) {
        // Stores the object reference in the Any under this interface's TypeCode.
        any.insert_Object(value, type());
    }

    public static ActionManagerNLS extract(final org.omg.CORBA.Any any) {
        // An Any holding any other type is rejected before reading.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type =
            org.omg.CORBA.ORB.init().create_interface_tc(
                ActionManagerNLSHelper.id(),
                "ActionManagerNLS"
            );

        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ActionNLS/ActionManagerNLS:1.0";
    }

    public static ActionManagerNLS read(final org.omg.CORBA.portable.InputStream in) {
        // Reads the reference and narrows it to ActionManagerNLS; if the stream yields null,
        // narrow returns null.
        final org.omg.CORBA.Object object = in.read_Object();
        return narrow(object);
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
                             final ActionManagerNLS value) {
        // Only the reference is written; the object's state stays with its server.
        out.write_Object(value);
    }

    /**
     * Binds by marker name alone: the lookup gets null as the server name and __bind gets no ORB.
     */
    public static final ActionManagerNLS bind(final String markerString) {
        final String markerName = markerString;
        // implName and repositoryId are the same fixed string in every overload, so the marker
        // name, plus the server name where given, is the only part of the lookup the caller
        // chooses.
        final String implName = "VPM_ActionNLS_ActionManagerNLS";
        final String repositoryId = "VPM_ActionNLS_ActionManagerNLS";
        org.omg.CORBA.Object obj = null;
        String ref = BaseObject.objref_from_markerserver(
                  markerName,
                  implName,
                  repositoryId,
                  null
              );
        obj = BaseObject.__bind(ref, _ActionManagerNLSStub._interfaces);
        return narrow(obj);
    }

    /**
     * Same lookup as the single-argument bind, but the given ORB is passed to __bind.
     */
    public static final ActionManagerNLS bind(final String markerString,
                                              final org.omg.CORBA.ORB orb) {
        final String markerName = markerString;
        final String implName = "VPM_ActionNLS_ActionManagerNLS";
        final String repositoryId = "VPM_ActionNLS_ActionManagerNLS";
        org.omg.CORBA.Object obj = null;
        String ref = BaseObject.objref_from_markerserver(
                  markerName,
                  implName,
                  repositoryId,
                  null
              );
        obj = BaseObject.__bind(
                  ref,
                  _ActionManagerNLSStub._interfaces,
                  orb
              );
        return narrow(obj);
    }

    /**
     * Passes serverNameString to the marker server lookup in place of null.
     */
    public static final ActionManagerNLS bind(final String markerString,
                                              final String serverNameString) {
        final String markerName = markerString;
        final String implName = "VPM_ActionNLS_ActionManagerNLS";
        final String repositoryId = "VPM_ActionNLS_ActionManagerNLS";
        final String serverName = serverNameString;
        org.omg.CORBA.Object obj = null;
        String ref = BaseObject.objref_from_markerserver(
                  markerName,
                  implName,
                  repositoryId,
                  serverName
              );
        obj = BaseObject.__bind(ref, _ActionManagerNLSStub._interfaces);
        return narrow(obj);
    }

    /**
     * Combines the server-name lookup with binding on the given ORB.
     */
    public static final ActionManagerNLS bind(final String markerString,
                                              final String serverNameString,
                                              final org.omg.CORBA.ORB orb) {
        final String markerName = markerString;
        final String implName = "VPM_ActionNLS_ActionManagerNLS";
        final String repositoryId = "VPM_ActionNLS_ActionManagerNLS";
        final String serverName = serverNameString;
        org.omg.CORBA.Object obj = null;
        String ref = BaseObject.objref_from_markerserver(
                  markerName,
                  implName,
                  repositoryId,
                  serverName
              );
        obj = BaseObject.__bind(
                  ref,
                  _ActionManagerNLSStub._interfaces,
                  orb
              );
        return narrow(obj);
    }

    /**
     * Handles the local cases first: null gives null, and an existing stub or any object already
     * implementing ActionManagerNLS is returned by a cast with no remote call. Only after that
     * does it ask the object through _is_a whether it supports this repository id, which for a
     * remote object means a call to its server.
     */
    public static ActionManagerNLS narrow(final org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if (obj==null) {
            return null;
        } else if (obj instanceof _ActionManagerNLSStub) {
            return (_ActionManagerNLSStub)obj;
        } else if (obj instanceof ActionManagerNLS) {
            return (ActionManagerNLS)obj;
        } else if (obj._is_a(id())) {
            // The new stub shares obj's delegate, so its calls reach the same remote object; obj
            // must be an ObjectImpl for this cast.
            final _ActionManagerNLSStub stub = new _ActionManagerNLSStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else {
            // Reached when the object reports that it is not an ActionManagerNLS.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }

}
