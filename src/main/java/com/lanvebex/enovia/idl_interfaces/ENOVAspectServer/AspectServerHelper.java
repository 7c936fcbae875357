/*
 * Converts AspectServer object references to and from CORBA Any values and marshalling streams,
 * and obtains them by binding or narrowing. Every path that yields a reference, whether read,
 * extract or any bind overload, ends in narrow, which turns a generic CORBA object into an
 * AspectServer and wraps a remote one in a _AspectServerStub that shares its delegate. The
 * interface TypeCode is built once and cached in _type, and insert, extract and AspectServerHolder
 * all use it.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

public class AspectServerHelper
{
	/**
	 * Stays null until the first call to type(), which fills it and returns the same instance from
	 * then on.
	 */
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, AspectServer aspectserver) {
		any.insert_Object(aspectserver, type());
	}

	public static AspectServer extract(org.omg.CORBA.Any any) {
		// Only an Any whose TypeCode equals this interface's is read back, so a value stored by
		// insert passes and any other content raises BAD_TYPECODE.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// ORB.init() with no arguments gives the singleton ORB, so the cached TypeCode does not
		// depend on whichever ORB the caller uses.
		if(_type == null)
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"AspectServer");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

    public static String id() {
        return "IDL:ENOVAspectServer/AspectServer:1.0";
    }

    public static AspectServer read(org.omg.CORBA.portable.InputStream inputstream) {
        // Going through narrow means a null reference comes back as null and a reference of
        // another interface raises BAD_PARAM.
        return narrow(inputstream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream outputstream, AspectServer aspectserver)
    {
        outputstream.write_Object(aspectserver);
    }

    public static final AspectServer bind()
    {
        // Binds through a fixed marker string and the stub's interface list; the overload below
        // differs only in passing an explicit ORB.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
          ":\\:ENOVAspectServer_AspectServer:::IR:ENOVAspectServer_AspectServer",
          _AspectServerStub._interfaces));
    }

    public static final AspectServer bind(org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
          ":\\:ENOVAspectServer_AspectServer:::IR:ENOVAspectServer_AspectServer",
          _AspectServerStub._interfaces, orb));
    }

    public static final AspectServer bind(String name)
    {
    	// The name, with a null type here and the caller's type in the later overloads, is turned
    	// into a reference by objref_from_markerserver before binding.
    	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, "ENOVAspectServer_AspectServer", "ENOVAspectServer_AspectServer", null), _AspectServerStub._interfaces));
    }

    public static final AspectServer bind(String name, org.omg.CORBA.ORB orb)
    {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, "ENOVAspectServer_AspectServer", "ENOVAspectServer_AspectServer", null), _AspectServerStub._interfaces, orb));
    }

    public static final AspectServer bind(String name, String type)
    {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, "ENOVAspectServer_AspectServer", "ENOVAspectServer_AspectServer", type), _AspectServerStub._interfaces));
    }

    public static final AspectServer bind(String name, String type, org.omg.CORBA.ORB orb)
    {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name, "ENOVAspectServer_AspectServer", "ENOVAspectServer_AspectServer", type), _AspectServerStub._interfaces, orb));
    }

    public static AspectServer narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof _AspectServerStub)
            return (_AspectServerStub)obj;
        if(obj instanceof AspectServer)
            return (AspectServer)obj;
        // A reference that is neither a stub nor a local implementation is asked whether it
        // supports this repository id, which may need a call to the server.
        if(obj._is_a(id()))
        {
            _AspectServerStub stub = new _AspectServerStub();
            // The cast requires obj to be an ObjectImpl; the new stub reuses its delegate, so both
            // objects reach the same target.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
