/*
 * Converts CommonRulesEditor object references to and from CORBA Any values and streams, and
 * obtains them by binding or narrowing. Each bind overload and read route their result through
 * narrow, which keeps an existing stub or local implementation and wraps any other reference that
 * supports this repository id in a _CommonRulesEditorStub sharing its delegate. The TypeCode built
 * from id() is cached in the static _type for insert, extract and CommonRulesEditorHolder.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

public class CommonRulesEditorHelper {

	/**
	 * Filled on the first call to type() and reused afterwards; nothing else writes it.
	 */
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, CommonRulesEditor variantNavigator) {
		// Stores the reference under this interface's TypeCode, which is what lets extract accept
		// the Any later.
		any.insert_Object(variantNavigator, type());
	}

	public static CommonRulesEditor extract(org.omg.CORBA.Any any) {
		// A mismatch, such as an Any holding a different interface or a plain value, throws
		// BAD_TYPECODE before any stream is created.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The no-argument ORB.init() returns the singleton ORB, which is enough to build a
		// TypeCode and is the same instance on every call.
		if(_type == null)
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"CommonRulesEditor");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

    public static String id() {
        return "IDL:ENOVVariantNavigator/CommonRulesEditor:1.0";
    }

    public static CommonRulesEditor read(org.omg.CORBA.portable.InputStream inputstream) {
        // Reads a plain object reference and narrows it, so the result is null, an existing
        // CommonRulesEditor, a new stub, or a BAD_PARAM.
        return narrow(inputstream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream outputstream, CommonRulesEditor variantNavigator) {
        outputstream.write_Object(variantNavigator);
    }

    public static final CommonRulesEditor bind() {
        // The marker string and interface list are fixed; only the ORB argument distinguishes this
        // overload from the next one.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            ":\\:ENOVVariantNavigator_CommonRulesEditor:::IR:ENOVVariantNavigator_CommonRulesEditor",
            _CommonRulesEditorStub._interfaces));
    }

    public static final CommonRulesEditor bind(org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            ":\\:ENOVVariantNavigator_CommonRulesEditor:::IR:ENOVVariantNavigator_CommonRulesEditor",
            _CommonRulesEditorStub._interfaces, orb));
    }

    /**
     * objref_from_markerserver builds the reference from the caller's name and this interface's
     * names, with a null type in this overload and the ORB one that follows.
     */
    public static final CommonRulesEditor bind(String name) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_CommonRulesEditor", "ENOVVariantNavigator_CommonRulesEditor", null), 
                      _CommonRulesEditorStub._interfaces));
    }

    public static final CommonRulesEditor bind(String name, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_CommonRulesEditor", "ENOVVariantNavigator_CommonRulesEditor", null), 
                      _CommonRulesEditorStub._interfaces, orb));
    }

    /**
     * Same as the name-only form except that the caller's type replaces null when the reference is
     * built.
     */
    public static final CommonRulesEditor bind(String name, String type) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_CommonRulesEditor", "ENOVVariantNavigator_CommonRulesEditor", type), 
                      _CommonRulesEditorStub._interfaces));
    }

    public static final CommonRulesEditor bind(String name, String type, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVVariantNavigator_CommonRulesEditor", "ENOVVariantNavigator_CommonRulesEditor", type), 
                      _CommonRulesEditorStub._interfaces, orb));
    }

    /**
     * Tries the cases from cheapest to most costly: null, an existing stub, a local
     * implementation, and only then the _is_a query.
     */
    public static CommonRulesEditor narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if(obj == null)
            return null;
        // A stub already implements CommonRulesEditor, so it is returned without another wrapper.
        if(obj instanceof _CommonRulesEditorStub)
            return (_CommonRulesEditorStub)obj;
        if(obj instanceof CommonRulesEditor)
            return (CommonRulesEditor)obj;
        // _is_a may need a call to the server to confirm support for this repository id.
        if(obj._is_a(id())) {
            _CommonRulesEditorStub stub = new _CommonRulesEditorStub();
            // Requires obj to be an ObjectImpl; the stub shares its delegate, so calls on the stub
            // reach the same server object.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        } else {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
