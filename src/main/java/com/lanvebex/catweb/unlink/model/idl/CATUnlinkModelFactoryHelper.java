package com.lanvebex.catweb.unlink.model.idl;

/** Helper for marshalling, binding and narrowing CATUnlinkModelFactory references.
 */
public class CATUnlinkModelFactoryHelper {

   /**
    * Cached on first call to type() and then reused; the lazy check is unsynchronized, so two
    * threads may each build one.
    */
   private static org.omg.CORBA.TypeCode _type = null;

   public static void insert(org.omg.CORBA.Any any,com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelFactory val) {
      // Stores the reference with this interface's typecode so that extract() accepts it later.
      any.insert_Object(val,type());
   }

   public static com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelFactory extract(
      org.omg.CORBA.Any any)
   {
      // Rejects an Any holding a different typecode before reading, so a mismatched value fails
      // with BAD_TYPECODE rather than a bad narrow.
      if (!any.type().equal(type())){
   	 	throw new org.omg.CORBA.BAD_TYPECODE(
		 "Error inserting/extracting value from typecode.");	
      }
      // The read goes through narrow(), so a null reference comes back as null.
      return read(any.create_input_stream());
   }

   public static org.omg.CORBA.TypeCode type() {
      if (_type == null) {
       // Uses the singleton ORB only to build the typecode; no connection is needed for that.
       org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		// The repository id from id() must match the string checked in narrow(), or _is_a would
		// reject valid references.
		_type = orb.create_interface_tc( id(), "CATUnlinkModelFactory" );
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      // Each call hands back ORB.init(), the singleton ORB, rather than an ORB owned by the
      // caller.
      return org.omg.CORBA.ORB.init();
   }

   public static String id() {
      return "IDL:CATUnlinkModelFactory:1.0";
   }

   public static CATUnlinkModelFactory read(org.omg.CORBA.portable.InputStream _is) {
       // Narrowing here means a stream object of the wrong type raises BAD_PARAM while it is read.
       return narrow(_is.read_Object()
             );
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, CATUnlinkModelFactory _obj) {
       _os.write_Object(
             _obj);
   }


/** Miscellaneous versions of the <code>bind()</code> utility method.
    @param serverHost The name of the server's host machine
    @param serverName Partial name of server
    @param orb A reference to an orb
    @return The bound-to object

    @exception org.omg.CORBA.BAD_PARAM
     A foreign object is received in place of CATUnlinkModelFactory
    */
    public static final CATUnlinkModelFactory bind(String serverHost) {
        // Locates the server on the given host by interface name and marker; a null server name
        // leaves the choice of server to the locator.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModelFactory", 
												     "CATUnlinkModelFactory", null),
						_CATUnlinkModelFactoryStub._interfaces
						));
    }


    /**
     * Same as bind(serverHost) but binds through the ORB the caller passes.
     */
    public static final CATUnlinkModelFactory bind(String serverHost, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModelFactory", 
												     "CATUnlinkModelFactory", 
												     null),
						_CATUnlinkModelFactoryStub._interfaces,
						orb
						));
    }

    /**
     * serverName narrows the lookup to one server instead of null.
     */
    public static final CATUnlinkModelFactory bind(String serverHost, String serverName) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModelFactory", 
												     "CATUnlinkModelFactory", 
												     serverName),
						_CATUnlinkModelFactoryStub._interfaces
						));
    }

    /**
     * Combines an explicit server name with a caller-supplied ORB.
     */
    public static final CATUnlinkModelFactory bind(String serverHost, String serverName, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModelFactory", 
												     "CATUnlinkModelFactory", 
												     serverName),
						_CATUnlinkModelFactoryStub._interfaces,
						orb
						));
    }


/** A safe narrow operation which checks that the object implements the correct interface
    @return Narrowed reference to interface type if supported.<BR>Null if objref is null.		
    @param objref A reference to a foreign object obtained for example from a bind or from an invocation on another CORBA object
    @exception org.omg.CORBA.BAD_PARAM Foreign object is not of the required type. 
    */
    
public static CATUnlinkModelFactory narrow(org.omg.CORBA.Object objref) throws org.omg.CORBA.BAD_PARAM {
        // A null reference yields null and never reaches the BAD_PARAM throw.
        if (objref != null) {
            // An existing stub is returned as is, with no remote _is_a round trip.
            if (objref instanceof _CATUnlinkModelFactoryStub) {
                return (_CATUnlinkModelFactoryStub) objref;
            }
            if (objref instanceof CATUnlinkModelFactory) {
                return (CATUnlinkModelFactory) objref;
            }
            // Remote type check; a new stub shares the delegate so calls go to the same object.
            if (objref._is_a( "IDL:CATUnlinkModelFactory:1.0")) {
            _CATUnlinkModelFactoryStub _st = new _CATUnlinkModelFactoryStub();
            _st._set_delegate(((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate());
            return _st;
            }
        }
	else return null;
	// Reached only for a non-null reference that fails all three checks.
	throw new org.omg.CORBA.BAD_PARAM();
    }

}
