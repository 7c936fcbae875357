/*
 * Converts ProgramEditor object references to and from CORBA Any values and streams, and obtains
 * them by binding or narrowing. Results from read, extract and all six bind overloads go through
 * narrow, which either returns an existing ProgramEditor or wraps a reference that supports this
 * repository id in a _ProgramEditorStub using the same delegate. The interface TypeCode is made
 * once and kept in _type, shared by insert, extract and ProgramEditorHolder.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

public class ProgramEditorHelper {

	/**
	 * Holds the TypeCode after the first call to type(); stays null before that.
	 */
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, ProgramEditor variantNavigator) {
		// Tags the reference with this interface's TypeCode, matching the check in extract.
		any.insert_Object(variantNavigator, type());
	}

	public static ProgramEditor extract(org.omg.CORBA.Any any) {
		// Rejects any Any whose TypeCode is not equal to this interface's, throwing BAD_TYPECODE
		// instead of reading.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// Created on first use from the singleton ORB and the repository id, then returned
		// unchanged by every later call.
		if(_type == null)
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"ProgramEditor");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

    public static String id() {
        return "IDL:ENOVVariantNavigator/ProgramEditor:1.0";
    }

    public static ProgramEditor read(org.omg.CORBA.portable.InputStream inputstream) {
        // narrow maps a null reference to null and one of a different interface to BAD_PARAM, so
        // callers never get a wrongly typed ProgramEditor.
        return narrow(inputstream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream outputstream, ProgramEditor variantNavigator) {
        outputstream.write_Object(variantNavigator);
    }

    /**
     * Binds with the fixed marker string and _ProgramEditorStub._interfaces; the overload after it
     * adds an explicit ORB.
     */
    public static final ProgramEditor bind() {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            ":\\:ENOVVariantNavigator_ProgramEditor:::IR:ENOVVariantNavigator_ProgramEditor",
            _ProgramEditorStub._interfaces));
    }

    public static final ProgramEditor bind(org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            ":\\:ENOVVariantNavigator_ProgramEditor:::IR:ENOVVariantNavigator_ProgramEditor",
            _ProgramEditorStub._interfaces, orb));
    }

    /**
     * The caller's name, with a null type, is made into a reference by objref_from_markerserver
     * before __bind and narrow.
     */
    public static final ProgramEditor bind(String name) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_ProgramEditor", "ENOVVariantNavigator_ProgramEditor", null), 
                      _ProgramEditorStub._interfaces));
    }

    public static final ProgramEditor bind(String name, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_ProgramEditor", "ENOVVariantNavigator_ProgramEditor", null), 
                      _ProgramEditorStub._interfaces, orb));
    }

    public static final ProgramEditor bind(String name, String type) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_ProgramEditor", "ENOVVariantNavigator_ProgramEditor", type), 
                      _ProgramEditorStub._interfaces));
    }

    /**
     * Most specific form: name, type and the caller's ORB are all forwarded to the binding call.
     */
    public static final ProgramEditor bind(String name, String type, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_ProgramEditor", "ENOVVariantNavigator_ProgramEditor", type), 
                      _ProgramEditorStub._interfaces, orb));
    }

    public static ProgramEditor narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if(obj == null)
            return null;
        // An existing stub or local implementation is returned directly, avoiding the remote check
        // below.
        if(obj instanceof _ProgramEditorStub)
            return (_ProgramEditorStub)obj;
        if(obj instanceof ProgramEditor)
            return (ProgramEditor)obj;
        // _is_a may require contacting the server to learn whether the object supports this
        // repository id.
        if(obj._is_a(id())) {
            _ProgramEditorStub stub = new _ProgramEditorStub();
            // Requires obj to be an ObjectImpl; reusing its delegate makes the new stub talk to
            // the same target.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        } else {
            // The object reported it does not support ProgramEditor, so narrowing fails with
            // BAD_PARAM.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
