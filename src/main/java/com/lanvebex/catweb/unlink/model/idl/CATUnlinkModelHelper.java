package com.lanvebex.catweb.unlink.model.idl;

/** Helper for marshalling, binding and narrowing CATUnlinkModel references. */
public class CATUnlinkModelHelper {

   /**
    * Cached on first call to type() and then reused; the lazy check is unsynchronized, so two
    * threads may each build one.
    */
   private static org.omg.CORBA.TypeCode _type = null;

   public static void insert(org.omg.CORBA.Any any,com.lanvebex.catweb.unlink.model.idl.CATUnlinkModel val) {
      any.insert_Object(val,type());
   }

   public static com.lanvebex.catweb.unlink.model.idl.CATUnlinkModel extract(
      org.omg.CORBA.Any any)
   {
      // Rejects an Any holding a different typecode before reading, so a mismatched value fails
      // with BAD_TYPECODE.
      if (!any.type().equal(type())){
   	 	throw new org.omg.CORBA.BAD_TYPECODE(
		 "Error inserting/extracting value from typecode.");	
      }
      return read(any.create_input_stream());
   }

   public static org.omg.CORBA.TypeCode type() {
      if (_type == null) {
       org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		// The repository id must match the one narrow() passes to _is_a.
		_type = orb.create_interface_tc( id(), "CATUnlinkModel" );
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static String id() {
      return "IDL:CATUnlinkModel:1.0";
   }

   public static CATUnlinkModel read(org.omg.CORBA.portable.InputStream _is) {
       // The read goes through narrow(), so null stays null and a wrong type raises BAD_PARAM.
       return narrow(_is.read_Object()
             );
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, CATUnlinkModel _obj) {
       _os.write_Object(
             _obj);
   }


/** Miscellaneous versions of the <code>bind()</code> utility method.
    @param serverHost The name of the server's host machine
    @param serverName Partial name of server
    @param orb A reference to an orb
    @return The bound-to object

    @exception org.omg.CORBA.BAD_PARAM
     A foreign object is received in place of CATUnlinkModel
    */
    public static final CATUnlinkModel bind(String serverHost) {
        // Locates the server on the given host by interface name; a null server name leaves the
        // choice to the locator.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModel", 
												     "CATUnlinkModel", null),
						_CATUnlinkModelStub._interfaces
						));
    }


    public static final CATUnlinkModel bind(String serverHost, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModel", 
												     "CATUnlinkModel", 
												     null),
						_CATUnlinkModelStub._interfaces,
						orb
						));
    }

    public static final CATUnlinkModel bind(String serverHost, String serverName) {
        // serverName restricts the lookup to one named server.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModel", 
												     "CATUnlinkModel", 
												     serverName),
						_CATUnlinkModelStub._interfaces
						));
    }

    public static final CATUnlinkModel bind(String serverHost, String serverName, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverHost, "CATUnlinkModel", 
												     "CATUnlinkModel", 
												     serverName),
						_CATUnlinkModelStub._interfaces,
						orb
						));
    }


/** A safe narrow operation which checks that the object implements the correct interface
    @return Narrowed reference to interface type if supported.<BR>Null if objref is null.		
    @param objref A reference to a foreign object obtained for example from a bind or from an invocation on another CORBA object
    @exception org.omg.CORBA.BAD_PARAM Foreign object is not of the required type. 
    */
    
public static CATUnlinkModel narrow(org.omg.CORBA.Object objref) throws org.omg.CORBA.BAD_PARAM {
        // A null reference yields null and never reaches the BAD_PARAM throw.
        if (objref != null) {
            // An existing stub is returned without a remote call.
            if (objref instanceof _CATUnlinkModelStub) {
                return (_CATUnlinkModelStub) objref;
            }
            if (objref instanceof CATUnlinkModel) {
                return (CATUnlinkModel) objref;
            }
            // Remote type check; the new stub shares the delegate of the original reference.
            if (objref._is_a( "IDL:CATUnlinkModel:1.0")) {
            _CATUnlinkModelStub _st = new _CATUnlinkModelStub();
            _st._set_delegate(((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate());
            return _st;
            }
        }
	else return null;
	// Reached only when a non-null reference fails every check.
	throw new org.omg.CORBA.BAD_PARAM();
    }

}
