/*
 * Converts CatalogEditor object references to and from CORBA Any values and streams, and obtains
 * them by binding or narrowing. read, extract and all six bind overloads pass their result through
 * narrow, which returns an existing CatalogEditor as is or wraps a remote reference in a
 * _CatalogEditorStub sharing the same delegate. The interface TypeCode is created on first use and
 * cached in _type, which insert, extract and CatalogEditorHolder all rely on.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

public class CatalogEditorHelper {

	/**
	 * Null until type() first runs; every later call returns this cached TypeCode.
	 */
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, CatalogEditor catalogEditor) {
		any.insert_Object(catalogEditor, type());
	}

	public static CatalogEditor extract(org.omg.CORBA.Any any) {
		// Compares TypeCodes rather than trying to read, so an Any holding a different type fails
		// fast with BAD_TYPECODE instead of misreading the stream.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// Built with the singleton ORB from the no-argument ORB.init(), keyed by the repository id
		// from id().
		if(_type == null)
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"CatalogEditor");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

    public static String id() {
        return "IDL:ENOVCatalogEditor/CatalogEditor:1.0";
    }

    public static CatalogEditor read(org.omg.CORBA.portable.InputStream inputstream) {
        // A null reference read from the stream yields null; one that does not support this
        // interface raises BAD_PARAM from narrow.
        return narrow(inputstream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream outputstream, CatalogEditor catalogEditor) {
        // Writes only the reference; the ORB decides how the object is represented on the stream.
        outputstream.write_Object(catalogEditor);
    }

    public static final CatalogEditor bind() {
        // Uses the fixed marker string and _CatalogEditorStub._interfaces; the ORB overload below
        // passes the caller's ORB to __bind as well.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            ":\\:ENOVCatalogEditor_CatalogEditor:::IR:ENOVCatalogEditor_CatalogEditor",
            _CatalogEditorStub._interfaces));
    }

    public static final CatalogEditor bind(org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            ":\\:ENOVCatalogEditor_CatalogEditor:::IR:ENOVCatalogEditor_CatalogEditor",
            _CatalogEditorStub._interfaces, orb));
    }

    public static final CatalogEditor bind(String name) {
        // Passing a null type leaves the reference built from the name and interface names alone;
        // the two overloads taking a type forward it instead.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVCatalogEditor_CatalogEditor", "ENOVCatalogEditor_CatalogEditor", null), 
                      _CatalogEditorStub._interfaces));
    }

    public static final CatalogEditor bind(String name, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVCatalogEditor_CatalogEditor", "ENOVCatalogEditor_CatalogEditor", null), 
                      _CatalogEditorStub._interfaces, orb));
    }

    public static final CatalogEditor bind(String name, String type) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVCatalogEditor_CatalogEditor", "ENOVCatalogEditor_CatalogEditor", type), 
                      _CatalogEditorStub._interfaces));
    }

    public static final CatalogEditor bind(String name, String type, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, 
                      "ENOVCatalogEditor_CatalogEditor", "ENOVCatalogEditor_CatalogEditor", type), 
                      _CatalogEditorStub._interfaces, orb));
    }

    public static CatalogEditor narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        // Order matters: cheap local checks come first so that an existing stub or local
        // implementation never triggers the remote _is_a query.
        if(obj == null)
            return null;
        if(obj instanceof _CatalogEditorStub)
            return (_CatalogEditorStub)obj;
        if(obj instanceof CatalogEditor)
            return (CatalogEditor)obj;
        // _is_a may contact the server to learn whether the object supports this repository id.
        if(obj._is_a(id())) {
            _CatalogEditorStub stub = new _CatalogEditorStub();
            // Requires obj to be an ObjectImpl; the stub takes over its delegate rather than
            // creating a new connection.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        } else {
            // Reached when the object reports it does not support this interface, so callers get
            // BAD_PARAM rather than a stub that would fail later.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }


}
