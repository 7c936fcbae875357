package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.StringHolderHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;

/**
  * Base class for all OrbixWeb objects.
  * Implements Object interface in terms of Stringable.
  *
  * @see org.omg.CORBA.Object
  * @see IE.Gallerel.OrbixWeb.Features.Stringable
  */
public class
BaseObject extends Delegate
    implements ObjectRef , Stringable
{
    // class attributes (protected)

    // Profile-changed flag, set through isProfChanged
    protected boolean _profStatus = false;

    /** The Orbix string object reference.
      */
    protected String _objref;

    /** The Orbix key
      */
    private String _key;

    /** The protocol style.
      * <dl>
      * <dt>0</dt>  <dd>Orbix Protocol.</dd>
      * <dt>1</dt>  <dd>Iiop Protocol.</dd>
      * </dl>
      */
    public int _kind = 0; // 0-ORBIX_KIND, 1-IIOP_KIND

    /** The IOR (iiop).
      * This is the IOR that is associated by IDL with the proxy.
      */
    protected IOR _persistent_ior;

    /** The transient IOR (in use).
      * This is the IOR that is being used to determine contact point
      * and type of protocol. It might be different than _persistent_ior if the
      * lookup of the initial ior went through a forwarder or a locator.
      */
    protected IOR _ior_in_use;

    /** True if object was bound using IIOP.
      */
    public boolean _iiopBind = false;

    /** Loader for ADF objects.
      */
    protected LoaderClass _myloader = null;

    /** Object Manager.
      */
    protected ServerObjectMgr _myobjMgr;

    public String _idlist[];

    /* Is this object's first invocation */
    protected boolean _firstRequest = true;


    // class attributes (private)
    private ORB _myOrb;

    // private constructor to force use of the one below.
    private BaseObject()
    {
    }

    public BaseObject(ORB theOrb)
    {
        _myOrb = theOrb;
    }

    /*
    ** Builds a proxy from an IOR.
    */
    public BaseObject(IOR ior, ORB theOrb)
    {
        _myOrb   = theOrb;
        _objref  = _checkObject(ior);
    }

     /** Public constructor.
       * Builds Orbix string object reference from its component parts.
       * Called by stub code and directly from user code.
       * <br>A BaseObject may be constructed by using IORs in this string.
       * @param objref  the Orbix string object reference.
       * @param theOrb   the ORB instance for this object.
       */
    public BaseObject(String objref, ORB theOrb)
    {
        _myOrb = theOrb;

        // Field 6, the interface marker, must be non-empty, or INV_OBJREF 10105 is raised before
        // any parsing.
        if (objref_field(objref, 6).length() == 0)
        {
            throw ExceptionHelper.new_INV_OBJREF(ErrorMsgs.getMessage(10105,null),
                                                 10105,
                                                 CompletionStatus.COMPLETED_NO);
        }

        _objref  = _checkObject(objref);
    }

    /** Public constructor.
      * Builds Orbix string object reference from its component parts.
      * Called by stub code and directly from user code.
      */
    public
    BaseObject(
        String host,
        String implementation,
        String marker,
        String interface_host,
        String interface_imp,
        String interface_marker,
        ORB theOrb)
    {
        _myOrb  = theOrb;
        _objref = _objref_assemble(host, implementation, marker,
                                   interface_host, interface_imp,
                                   interface_marker);
    }

    /**
    * Provides a new duplicate reference to this object.
    * This simple implementation returns the same object.
    * Returns this object.
    * @param object The object.
    */

    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object object)
    { return _duplicate(); }

    /**
    * Provides a new duplicate reference to this object.
    * This simple implementation returns the same object.
    * Returns this object.
    */

    public org.omg.CORBA.Object _duplicate()
    {
        return this;
    }

    /** release this object.
      * @param object The object.
      */

    public void release(org.omg.CORBA.Object object)
    { _release(); }

    /**
    * Indicate that no longer using this object.
    * Does nothing.
    */

    public void _release()
    {
    }

    /** isOpenChannel.
      * True if there's communication with an open channel, false otherwise.
      */

    public boolean _hasValidOpenChannel()
    {
        return _myOrb.hasValidOpenChannel(this);
    }

    /**
     * Sets the host machine this object is located on.
     */

    public void _host(String newHost)
    {
        if (_kind == 1 && _persistent_ior != null)
        {
            _persistent_ior._host(newHost);

            _ior_in_use = _persistent_ior;
        }
        else
            _objref = _objref_assemble(newHost,
                                            _implementation(),
                                            _marker(),
                                            _interfaceHost(),
                                            _interfaceImplementation(),
                                            _interfaceMarker() );
    }

    /**
    * Sets the port on which the server is listening for requests.
    */

    public void _port(int newPort)
    {
        // Only IIOP objects with a persistent IOR carry a port. For Orbix-protocol objects this
        // call does nothing.
        if (_kind == 1 && _persistent_ior != null)
        {
            _persistent_ior._port(newPort);

            _ior_in_use = _persistent_ior;
        }
    }

    /** Changes the marker.
      * The ORB is asked to change the marker first; the object reference is
      * only rebuilt locally if the ORB neither refused nor completed the change.
      *
      * @param newMarker The new marker that is to be assigned.
      */

    public boolean _marker(String newMarker)
    {
        short result = _myOrb.changeObjectMarker(_interfaceMarker() ,
                                                      _marker(), newMarker) ;
        if (result == -1)
            return false ;

        if (result == 1)
            return true ;

        _updateMarker(newMarker) ;

        return true ;
    }

    /**
     * Rebuilds the objref with the new marker and pushes it into both IORs. _ior_in_use is synced
     * separately only when it is a different object, so a shared IOR is synced once.
     */
    public synchronized void _updateMarker(String newMarker)
    {
        //
        // Form the new objectRef
        //
        _objref = _objref_assemble(_host(),_implementation(),newMarker, _interfaceHost(),
                                        _interfaceImplementation(), _interfaceMarker()) ;

        if (diagOn())
            log("Renamed object to " + _objref , true) ;

        if (_persistent_ior != null )
            _persistent_ior.syncObject(this);

        if (_ior_in_use != null && _ior_in_use != _persistent_ior)
            _ior_in_use.syncObject(this);
    }

    /**
     * Rebuilds the objref with a new server name and resyncs both IORs, in the same way as
     * _updateMarker.
     */
    public synchronized void _implementation( String newImplementation)
    {
        //
        // Form the new objectRef
        //
        _objref = _objref_assemble( _host(), newImplementation,
            _marker(), _interfaceHost(), _interfaceImplementation(),
                                           _interfaceMarker() );
         if (_persistent_ior != null )
             _persistent_ior.syncObject(this);

         if (_ior_in_use != null && _ior_in_use != _persistent_ior)
             _ior_in_use.syncObject(this);
    }

    /** Returns the host machine this object is located on.
      */

    public String _host()
    {
        if (_kind == 1 && _ior_in_use != null)
            return _ior_in_use.host();

        return objref_field(_objref, 1) ;
    }

    /** Returns the server where this object is located
      * @return server name.
      */

    public String _implementation()
    {
        return objref_field(_objref, 2) ;
    }

    /** markerKey.
      * Returns the marker or ":_iiop_:" if we use the IIOP protocol.
      */

    public String _markerKey()
    {
        if (_kind == 1)
            return ":_iiop_:";
        else
            return _marker();
    }

    /** serverKey.
      * Returns the server object table key depending on the technology.
      */

    public String _serverKey(int protType)
    {
        // For IIOP, the key is the port as text. protType 1 selects the SSL port, and null is
        // returned when the ORB has SSL disabled. The Orbix protocol keys by server name instead.
        if (_kind == 1)
        {
            if (protType == 1)
            {
                if (_myOrb.sslEnabled())
                    return String.valueOf(_ior_in_use._sslPort());
                else
                    return null;
            }
            else
                return String.valueOf(_ior_in_use._port());
        }
        else
            return _implementation();
    }


    /** Returns the marker of this object.
      * @return marker.
      */

    public String _marker()
    {
        return objref_field(_objref, 3) ;
    }

    /**
     * Returns the interface host field of the object reference.
     * @return host name.
     */

    public String _interfaceHost()
    {
        return objref_field(_objref, 4) ;
    }

    /** Returns the interface implementation field of the object reference.
      * @return The object implementation name.
      */

    public String _interfaceImplementation()
    {
        return objref_field(_objref, 5) ;
    }

    /** interfaceMarker.
      * Returns the marker.
      * If IIOP, then returns the type id without "IDL:" and ":xx.x"
      */

    public String _interfaceMarker()
    {
        // For IIOP this reads _persistent_ior, so it must be set whenever _kind is 1.
        if (_kind == 1)
            return IOR.toOrbixType(_persistent_ior.m_typeID);
        else
            return objref_field(_objref, 6);
    }

    /**
      * Provides access to the implementation of this object.
      *
      * @param object  the object
      * @return  An object that represents the implementation of this object.
      */

     public org.omg.CORBA.ImplementationDef get_implementation(org.omg.CORBA.Object object)
     { return _get_implementation(); }

     public org.omg.CORBA.ImplementationDef _get_implementation()
     {
        return new ImplementationDef(_implementation());
     }

    /**
      * This operation returns the interface definition for the object.
      * The interface object is obtained by contacting the Orbix interface
      * repository denoted by the InterfaceRepository initial reference.
      * If InterfaceRepository initial reference is not set, a BAD_PARAM
      * exception is raised.
      * @return InterfaceDef  An InterfaceDef that describes the interface of the object.
      */

    public InterfaceDef get_interface(org.omg.CORBA.Object object)
    { return _get_interface(); }

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object object)
    { return _get_interface(); }

    public InterfaceDef _get_interface()
    {
        // BAD_PARAM is raised when the InterfaceRepository initial reference is not set. Otherwise
        // the repository is queried with the static type id.
        org.omg.CORBA.Object obj = _myOrb.initService().resolve("InterfaceRepository");

        if (obj == null)
            throw new BAD_PARAM("initial reference for Interface Repository not set");

        org.omg.CORBA.Repository r    = RepositoryHelper.narrow(obj);

        return InterfaceDefHelper.narrow(r.lookup_id(_getStaticTypeID()));
    }

    /**
     * Obtains the IDL classifier (typeId) for this object.
     * @returns String.  The typeId.
     */
    public String _getStaticTypeID()
    {
        // The type id is resolved in this order: the IDL id list, the persistent IOR, the
        // interface marker of the objref wrapped as "IDL:<marker>:1.0", and finally a generic
        // Object id. The short "IDL:CORBA/Object:1.0" form is used when either Orbix-compatibility
        // setting asks for it.
        if (_idlist != null)
            return _idlist[0];

        if (_persistent_ior != null)
            return _persistent_ior.m_typeID;

        if (_objref != null)
            return "IDL:" + objref_field(_objref, 6) + ":1.0";


        String atBind ;

        atBind = ORB.get_ORBIX_COMP_OBJREF_TYPEID() ;

        if (atBind != null && atBind.equals("true"))
        {
            return "IDL:CORBA/Object:1.0" ;
        }
        else if (_myOrb.config().get_IT_USE_ORBIX_COMP_OBJREF())
        {
            return "IDL:CORBA/Object:1.0" ;
        }
        else
        {
            return "IDL:omg.org/CORBA/Object:1.0" ;  // default case
        }
    }

    /** Convert the specified object into a human readable string.
      * Form is ":\hostname:implementation:marker:interface_host:interface_implementation:interface_marker"
      * For IIOP objects the stringified IOR is returned instead.
      * @return  the human readable string representation of this object.
      */
    public String _object_to_string()
    {
        return _object_to_string(_kind);
    }

    public String _object_to_string(int protType)
    {
        switch (protType)
        {
        case 1:
            {
                if (_persistent_ior == null)
                    _create_ior();

                return _persistent_ior.to_string(_myOrb);
            }
        default:
            {
                return _objref;
            }
        }
    }

    public void _create_ior()
    {
        // Objects served by this process advertise this ORB's host and IIOP listen port. Others
        // use the objref host and the configured daemon IIOP port.
        if (_isOneOfOurs(_objref, _myOrb))
            _persistent_ior = new IOR(_getStaticTypeID(), _myOrb.myHost(),
                                      _myOrb.getIIOPListenPort(),
                                      _getBytes(), false, _myOrb);
        else
        {
            _persistent_ior = new IOR(_getStaticTypeID(), _host(),
                                      _myOrb.config().get_ORBIXD_IIOP_PORT(),
                                      _getBytes(), false, _myOrb);
        }

        // A freshly built IOR is also the one in use, which replaces any forwarded location.
        _ior_in_use = _persistent_ior;
    }


    public byte[] _getBytes()
    {
        return _getKeyFromString(_objref);
    }


    /**
     * Builds the object key bytes from the objref and ensures they end in NUL. "ab" becomes
     * {'a','b',0}. A string already ending in '\0' is returned as encoded, without a second
     * terminator.
     */
    protected static final byte[] _getKeyFromString(String objref)
    {
        int len = objref.length();
        byte[] b;

        if (objref.charAt(len-1) == '\0')
            return objref.getBytes();
        else
        {
            b = new byte[len+1];

            byte bytes[] = objref.getBytes();

            // Copies len bytes, so every character must encode to exactly one byte in the default
            // charset.
            for(int i = 0; i < len; i++)
                b[i] = bytes[i];
            b[len]=0;
        }

        return b;
    }

    /* Returns true if not a proxy for one of ours.
    */
    public boolean _isRemote()
    {
        if (_isOneOfOurs(_objref, _myOrb)) // might be local or remote object!!
            return false;

        return true;
    }

    public IOR _getIOR()
    {
        return _persistent_ior;
    }

    public IOR _getIORInUse()
    {
        return _ior_in_use;
    }

    /**
     * Drops any forwarded location and cached key. The next request then goes back to the original
     * IOR as if it were the first.
     */
    protected void _revertLocation()
    {
        if (_persistent_ior != null)
            _ior_in_use = _persistent_ior;
        _key = null;

        _firstRequest = true;
    }

    /**
     * Switches this proxy to a forwarded IOR, keeping _persistent_ior as the original. The steps
     * run in order: close the old connection, adopt profiles, fill in the type id, clear the
     * cached key, then reset the persistent indices. The next request then starts fresh against
     * the new location.
     */
    public void _setIOR(IOR ior)
    {
        _ior_in_use = ior;

        // Falls back to the static type id, and is replaced by the persistent IOR's type when one
        // exists. The forwarded IOR inherits this value only if it carries no type id of its own.
        String result_type = _getStaticTypeID();

        if (_persistent_ior != null)
        {
            // The daemon or locator connection is closed only when a key was cached and the
            // configuration does not ask to keep forwarder connections alive.
            if (!_myOrb.config().get_KEEP_ALIVE_FORWARDER_CONN() &&
                _key != null)
            {
                try {
                    _myOrb.closeConnection(this);
                }
                catch (SystemException ex) {
                    if (diagOn())
                        log("Exception closing daemon/locator connection : " +
                                        ex, true);
                }
            }
            result_type = _persistent_ior.m_typeID;

            // When the profile counts differ, profiles from the original IOR are copied into the
            // forwarded one.
            if (_persistent_ior.numProfiles != _ior_in_use.numProfiles)
                _ior_in_use.copy11Profiles(_persistent_ior, _myOrb);
        }


        if (_ior_in_use.m_typeID == null ||
                _ior_in_use.m_typeID.length() == 0)
        {
            _ior_in_use.m_typeID = result_type;  // copy in persistent or static id.
        }


        // Reset cached connection
        _key = null;
        _firstRequest = true;

        byte[] objKey = _ior_in_use.objectKey();

        // An object key starting with ":\" embeds an Orbix objref, so _objref is refreshed from
        // it. Other keys leave _objref unchanged.
        if (objKey != null && objKey.length > 2
            && objKey[0] == ':' && objKey[1] == '\\') {
            _objref = _ior_in_use.getOrbixObjectKey();
        }

        if (diagOn()) {
            log("forwarded to new location", true);
            log("new object=" + _ior_in_use, true);
        }

        // The persistent IOR is used to rebuild the profile collection on the next request, so its
        // profile indices are reset here.
        resetPersistentIORIndices();
    }

    /** Reset indices on persistent IOR, as persistent IOR
    * used to recreate collection of profiles on next request
    */
    private void resetPersistentIORIndices()
    {
        if (_persistent_ior == null)
            return;

        _persistent_ior.lastActiveProfileIndex = 0;
        _persistent_ior.activeProfileIndex = -1;
    }

    public synchronized void _updateObjRef(String objref)
    {
        _objref = objref;
    }

    public void _initIOR(IOR ior)
    {
        _persistent_ior = ior;
        _ior_in_use     = ior;
        _kind   = 1;
    }

     /** Ping an object and refresh the object reference from the reply.
       */

    public void _IT_PING()
    {
        //
        // Set up request object
        //
        Request request = new Request(this, "_IT_PING", false);

        // The out argument receives the server's current objref string, which replaces _objref
        // after the call.
        StringHolder objdData = new StringHolder();

        request.add_out_arg().insert_Streamable(new StringHolderHolder( objdData ) );

        //
        // Process the _IT_PING request
        //
        request.invoke() ;

        _objref = objdData.value;

        if (_persistent_ior != null )
            _persistent_ior.syncObject(this);
    }

    /**
      * Obtains a request object to be used with the dynamic invocations.
      * @param object The object.
      * @param operation The name of the operation to be invoked
      * @return org.omg.CORBA.Request.
      */

    public org.omg.CORBA.Request request(org.omg.CORBA.Object object, String operation)
    { return _request(operation); }

    public org.omg.CORBA.Request _request(String operation)
    {
        return new Request(this, operation);
    }

    /**
      * Creates a request helper object for this method call. If the result parameter is non-null,
      * it is set as the result of the request.
      * @param ctx The CORBA::Context associated with the invocation.
      * @param operation The name of the method associated with this request.
      * @param arg_list A list containing the arguments.
      * @param result NamedValue representing the result if applicable.
      * @return org.omg.CORBA.Request.
      */

    public org.omg.CORBA.Request create_request(org.omg.CORBA.Object object, org.omg.CORBA.Context ctx,
        String operation, org.omg.CORBA.NVList arg_list, org.omg.CORBA.NamedValue result)
    { return _create_request(ctx, operation, arg_list, result); }

    public org.omg.CORBA.Request _create_request(org.omg.CORBA.Context ctx,
         String operation, org.omg.CORBA.NVList arg_list, org.omg.CORBA.NamedValue result)
    {
        Request req = new Request(this, operation);

        req.ctx(ctx);
        req.arguments(arg_list);

        if (result != null)
            req.result(result);

        return req;
    }

      /**
       * Creates a request that exposes all information associated with a method
       * invocation, including exceptions and contexts.
       * @param ctx The CORBA::Context associated with the invocation.
       * @param operation The name of the method associated with this request.
       * @param arg_list A list containing the arguments.
       * @param result NamedValue representing the result if applicable.
       * @param exceptions A list of TypeCode objects that describe user exceptions that may be returned from
       * this invocation.
       * @param contexts The list of context strings to be resolved and sent along with the request.
       * @return org.omg.CORBA.Request.
       */

     public org.omg.CORBA.Request create_request(org.omg.CORBA.Object object, org.omg.CORBA.Context ctx,
        String operation, org.omg.CORBA.NVList arg_list, org.omg.CORBA.NamedValue result,
        org.omg.CORBA.ExceptionList exceptions, org.omg.CORBA.ContextList contexts)
     { return _create_request(ctx, operation, arg_list, result,
                              exceptions, contexts); }

     public org.omg.CORBA.Request _create_request(org.omg.CORBA.Context ctx,
         String operation, org.omg.CORBA.NVList arg_list, org.omg.CORBA.NamedValue result,
         org.omg.CORBA.ExceptionList exceptions, org.omg.CORBA.ContextList contexts)
     {
         org.omg.CORBA.Request r = _create_request(ctx, operation, arg_list, result);

         _OrbixWeb.Request(r).exceptions(exceptions);
         _OrbixWeb.Request(r).contexts(contexts);

        return r;
     }


     /**
      * Obtains the ORB for this particular object.
      * @return The org.omg.CORBA.ORB for this object.
      */

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object object)
    {
        return _myOrb;
    }


    /**
     * Returns the internal key for the object
     * @return The corresponding key.
     */

    public String _get_key()
    {
        return _key ;
    }

    public void _set_key( String key )
    {
        _key = key;
    }

    /**
     * Returns a copy of this object.
     * The copy shares the IORs, loader and object manager of this object.
     * @return Object.
     */

    public Object clone()
    {
        BaseObject                copy = new BaseObject( _myOrb );

        copy._kind              = _kind ;

        copy._key               = ( ( _key != null ) ? new String( _key ) : null ) ;

        copy._objref            = ( ( _objref != null ) ? new String( _objref ) : null ) ;

        copy._iiopBind          = _iiopBind ;

        // Finish up
        copy._myloader          = _myloader ;

        copy._myobjMgr          = _myobjMgr ;

        switch ( _kind ) {

        case 1:

            copy._persistent_ior    = _persistent_ior ;

            copy._ior_in_use    = _ior_in_use ;

            break;

        default:
        }


        return copy;
    }

    public boolean equals(Object other)
    {
        if(other == null || !(other instanceof BaseObject))
            return false;

        return _is_equivalent((BaseObject)other);
    }

    /** Obtain an objref field from an object reference string.
      * @param objref  objref string from which to obtain field.
      * @param field   enumerated field to obtain.
      * @return string corresponding to requested field.
      */
    public static String objref_field(String objref, int field)
    {
        // Splits an objref string into fields and returns the one asked for. The first character
        // is the field separator and the second is the escape mark. For ":\h:s:m:ih:ii:T", field 1
        // is "h", field 3 is "m" and field 6 is "T". Field 0 returns the leading separator alone.
        // A null string, a string shorter than two characters, or any exception while scanning
        // returns an empty string instead of throwing.
        if (objref != null && objref.length() >= 2) {
            int field_start = 0;
            int field_end   = 1;

            char objref_sep1 = objref.charAt(0);
            char objref_sep2 = objref.charAt(1);

            try
            {
                int nfields = 0;
                while (nfields < field)
                {
                    // Moves the start of the field past the separator just consumed. The start
                    // stays put when that separator was escaped, so an escaped separator stays
                    // inside the current field.
                    if ( (objref.charAt(field_end-1) != objref_sep2) ||
                         ( (objref.charAt(field_end-1) == objref_sep2) &&
                           (objref.charAt(field_end) == objref_sep1) ) )
                        field_start = field_end+1;
                    field_end = objref.indexOf(objref_sep1, field_end+1);
                    if (field_end == -1)
                    {
                        // The last field runs to the end of the string. A trailing NUL added by
                        // _getKeyFromString stays in the returned value.
                        field_end = objref.length(); // maybe with trailing \0
                        break;
                    }
                    // A separator directly after the two-character prefix still counts: it closes
                    // an empty host field, as in ":\:s:m". Any other separator preceded by the
                    // escape mark is part of the value and does not end a field.
                    if ( (field_end == 2) ||
                         (objref.charAt(field_end-1) != objref_sep2) )
                    {
                        nfields += 1;
                    }

                }
                return objref.substring(field_start, field_end);
            }
            catch (Exception ex)
            {
                return new String("");
            }
        }
        else
            return new String("");
    }



    /** Assemble the objref from the component parts.
      * @param interface_marker  must be non-empty.
      * @return The assembled object reference.
      */
    public static String _objref_assemble(
        String host,
        String implementation,
        String marker,
        String interface_host,
        String interface_imp,
        String interface_marker)
    {
        // Only the interface marker is mandatory. Other null parts become empty fields, so
        // _objref_assemble(null,"s","m",null,"IFR","T") gives ":\::s:m::IFR:T".
        if (interface_marker == null || interface_marker.length() == 0)
            throw ExceptionHelper.new_INV_OBJREF(ErrorMsgs.getMessage(10105,null),
                                    10105, CompletionStatus.COMPLETED_NO);
        // null parts become empty strings
        if (host == null)
            host = "";

        if (implementation == null)
            implementation = "";

        if (marker == null)
            marker = "";

        if (interface_host == null)
            interface_host = "";

        if (interface_imp == null)
            interface_imp = "";


        return
            ":\\" + host + ":" + implementation + ":" + marker
            + ":" + (interface_host) + ":" + (interface_imp)
            + ":" + interface_marker ;
    }

    // This routine accepts a marker server string and returns an objref if
    // possible :
    // allowed formats are :
    // [marker-name] ":" [implementation-name]
    // or simply [marker-name]
    // or simply [implementation-name]  when preceded by
    // a ":"
    public static String objref_from_markerserver
        (String markerserver, String defServer, String type_marker, String defHost)
    {
        // Examples: "m:s" gives marker "m" and server "s". "m" gives marker "m" with defServer.
        // ":s" gives an empty marker with server "s". The interface host is left empty and the
        // interface server is "IFR".
        String marker = "";
        String server = "";
        int i;

        if ((i = markerserver.indexOf(':')) == -1) // Does not contain a server name
        {
            marker = markerserver;
            server = defServer ;
        }
        else if (i == 0) // Only contains server name
        {
            marker = "";
            try {
                server = markerserver.substring(1);
            } catch (Exception ex) {
            }
        }
        else // Contains both.
        {
            try {
                marker = markerserver.substring(0, i);
                server = markerserver.substring(i+1);
            } catch (StringIndexOutOfBoundsException ex) {}
        }

        return _objref_assemble(defHost, server, marker, null,
                                "IFR", type_marker);
    }


    public static org.omg.CORBA.Object __bind(String marker)
    { return __bind(marker, null, _CORBA.Orbix); }

    public static org.omg.CORBA.Object __bind(String marker, String[] _IDList)
    {
                        return __bind(marker, _IDList, _CORBA.Orbix);

};

    /**
     * Registers the id list in the ORB under its first entry, so later _is_a calls on the same
     * type can find it.
     */
    private void _storeIDs()
    {
        if (_idlist != null)
            _myOrb.baseInfo().put(_idlist[0], _idlist);
    }

    /** Create associate an object reference with a factory method.
      * The marker and server name embedded within objref are presumed to be
      * registered with the overall Orbix space (unless a marker server is
      * specified in which case the specified marker-server should have been
      * registered with the system.
      *
      * @exception INV_OBJREF  local violations.
      */
    public static org.omg.CORBA.Object __bind(String objref, String[] _IDList, org.omg.CORBA.ORB theOrb)
    {

        if (theOrb == null)
            throw new INITIALIZE(ErrorMsgs.getMessage(12256,null),
                                 12256,
                                 CompletionStatus.COMPLETED_NO);

        ORB lOrb = _OrbixWeb.ORB(theOrb);

        // A collocated ORB fills an empty host with its own hostname. The first two characters of
        // objref are assumed to be the ":\" prefix.
        if (lOrb.collocated() && objref_field(objref,1).equals(""))
           objref = new String( ":\\"+lOrb.myHostname()+objref.substring(2));

        else if (lOrb.collocated() && objref_field(objref,3).equals(""))
            throw new BAD_PARAM("Empty or incomplete marker-server in bind", 10020, CompletionStatus.COMPLETED_NO);

        else if (lOrb.config().get_IS_ANON_BIND_SUPPORTED() && objref_field(objref,1).equals(""))
            throw new BAD_PARAM("Empty or incomplete marker-server in bind", 10020, CompletionStatus.COMPLETED_NO);

        else if  ((!lOrb.collocated() && !lOrb.config().get_IS_ANON_BIND_SUPPORTED()) &&
                  (objref_field(objref,1).equals("")     ||
                   objref_field(objref,2).equals("")     ||
                   objref_field(objref,3).equals("")) )
            throw new BAD_PARAM("Empty or incomplete marker-server in bind", 10020, CompletionStatus.COMPLETED_NO);

         // An object already in this process's object table is returned directly, and no proxy is
         // created.
         org.omg.CORBA.Object obj =  _localObjectSearch( objref, true, lOrb);

         if ( obj != null )
              return obj;

        //
        // search failed so create the object.
        //
        obj = lOrb.factoryTable().New(objref, _IDList);
        ObjectRef or   = _OrbixWeb.Object(obj);


        // the bind should create iiop !!.
        if (lOrb.config().get_BIND_USING_IIOP())   // need to build
        {                                      // the ior too.
            BaseObject p = (BaseObject)or;

            p._persistent_ior = new IOR(p._getStaticTypeID(),
                                        objref_field(objref,1),
                                        lOrb.config().get_ORBIXD_IIOP_PORT(),
                                        p._getBytes(),
                                        true, // done by a BIND
                                        lOrb);
            p._ior_in_use     = p._persistent_ior;
            p._kind           = 1;
            p._iiopBind       = true;

            p._storeIDs();
        }

        // An optional ping at bind time refreshes the objref from the server's reply.
        if (lOrb.config().getPingDuringBind())
            or._IT_PING();

        return obj;
    }


    /**
     * The object table is searched only when the configuration forces it or the objref belongs to
     * this process. A client with an activator may then query the daemon and search again.
     */
    public static org.omg.CORBA.Object _localObjectSearch( String objref, boolean isClient, ORB orbx )
    {
        if ( (orbx.config().get_ALWAYS_CHECK_LOCAL_OBJS()) ||  _isOneOfOurs(objref, orbx))
        {
            org.omg.CORBA.Object obj =  orbx.checkServerObjectTable( objref, isClient ) ;

            if (obj != null)
                return obj;

            if (isClient && (orbx.activator() != null))
            {
                obj = launchServerAndCheckObjectTable(objref, orbx);

                if (obj != null)
                    return obj;
            }
        }

        // A collocated client has no remote fallback, so a miss raises INV_OBJREF 10103 instead of
        // returning null.
        if (orbx.collocated() && isClient)
            throw ExceptionHelper.new_INV_OBJREF(objref,
                                                 10103,
                                                 CompletionStatus.COMPLETED_NO );
        return null;
    }

    /*
    ** private method for client side.
    */

    private static org.omg.CORBA.Object launchServerAndCheckObjectTable(String objref, ORB orbx)
    {
        String implementation = objref_field(objref, 2);
        String marker         = objref_field(objref, 3);

        StringHolder iiopHost = new StringHolder();
        StringHolder iiopPort = new StringHolder();

        // The daemon is queried for the IIOP details of the server and marker before the object
        // table is checked again.
        orbx.activator().IT_daemon().getIIOPDetails(implementation, marker, null,
            iiopHost, iiopPort);

        org.omg.CORBA.Object obj =   orbx.checkServerObjectTable( objref, true ) ;
        return obj;
    }

    /*
    ** Used to build Proxy with passed in IOR.
    */
    protected synchronized String _checkObject(IOR ior)
    {
        // Marks the proxy as IIOP and uses one IOR for both persistent and in-use. The Orbix
        // objref comes from the IOR's embedded key, or is built from the IOR when none is
        // embedded.
        _kind                 = 1;

        _persistent_ior       = ior;
        _ior_in_use           = ior;

        String tempObjRef = _persistent_ior.getOrbixObjectKey();

        return ( (tempObjRef != null) ? tempObjRef : _persistent_ior.createOrbixObjectKey());
    }

    /*
    ** Used to build Proxy with passed in stringified IOR or just stringified
    ** objectref depending upon _kind.
    **
    ** return String.
    */

    protected synchronized String _checkObject(String objref)
    {
        // A string beginning with "IOR:" is parsed as a stringified IOR and switches the object to
        // IIOP. Anything else is kept as an Orbix objref.
        if ( objref.startsWith( "IOR:" ) )
            return _checkObject( new IOR( objref, _myOrb ) );
        else
        {
                // _objref is assigned before _create_ior because _create_ior reads the host,
                // server and key from it.
                if (_kind == 1 )
                {
                    _objref = objref;
                    _create_ior();
                }

            return objref;
        }
    }


    public int
    _port()
    {
         // A _kind of 1 with no IOR in use falls through to the default and returns 0.
         switch(_kind)
         {
         case 1:
             {
                 if (_ior_in_use != null)
                    return _ior_in_use._port();
             }
         default:
         }

         return 0;
    }

    public String
    _id()
    {
        // A _kind of 1 with no persistent IOR falls through to the static type id.
        switch(_kind)
        {
        case 1:
        {
            if (_persistent_ior != null)
               return _persistent_ior.m_typeID;
        }
        default:
        }

        return _getStaticTypeID();
    }

    public String
    _name()
    {
        return _interfaceMarker();
    }


   public int _protocolKind()
    {
        return _kind;
    }

    public Protocol _getProt()
    {
        Protocol prot;

        switch(_kind)
        {
        case 1:
            prot = _CORBA.getIIOPProtocolHandler();
            break;

        default:
            prot =  _CORBA.getOrbixProtocolHandler();
        }

        return prot ;
    }

    /**
     * A collocated ORB owns every objref. Without an activator, the server field must also equal
     * this ORB's server. The host must then match, or multihoming must be enabled, which accepts
     * any non-null host.
     */
    public static boolean _isOneOfOurs(String objref, ORB orbx)
    {
        if (orbx.collocated())
            return true;

        if (orbx.activator() == null)
        {
            String myserver = orbx.myServer();
            String server = objref_field(objref, 2);


            if (myserver == null ||
                server == null)
                return false;

            if (!myserver.equals(server))
                return false;
        }

        String myhost = orbx.myHostname();
        String host = objref_field(objref, 1);

        if (myhost == null || host == null)
            return false;
        else if (orbx.config().get_IS_MULTIHOMED_SUPPORTED())
            return true;
        else if (_hostCompare(orbx, myhost, host))
            return true;

        return false;
    }


    public static boolean _hostCompare(ORB orbx, String host1, String host2)
{
    return orbx.connect_table().HostCompare(host1, host2);
}


    public boolean is_a(org.omg.CORBA.Object object, String type_id)
    { return _is_a(type_id); }

    /**
     * Local knowledge is tried first. The server is asked only for objects not served by this
     * process, so a local object with no matching local info answers false.
     */
    public boolean _is_a(String type_id)
    {
        if (diagOn())
            log("_is_a " + type_id + "?", false);

        if (_local_is_a(type_id))
            return true;

        // Might be local or remote !!!!
        if (!_isOneOfOurs(_objref, _myOrb))
            return _remote_is_a(type_id);

        return false;
    }

    /**
     * Checks the IOR type, the objref interface marker in Orbix form, the id list cached in the
     * ORB under the static type id, and finally the generic Object id.
     */
    public boolean _local_is_a(String type_id)
    {
         if (_kind == 1)
         {
             if (type_id.equals(_persistent_ior.m_typeID))
                 return true;
         }

         if (_objref != null &&
             IOR.toOrbixType(type_id).equals(objref_field(_objref, 6)))
             return true;

         // Check our local info.
         if (_idlist == null)
             _idlist = (String[])_myOrb.baseInfo().get(_getStaticTypeID());

         if (_idlist != null)
             for (int i = 0; i < _idlist.length; i++)
                 if (_idlist[i].equals(type_id))
                     return true;

         if (type_id.equals("IDL:CORBA/Object:1.0"))
             return true;

         if (diagOn())
            log("no local info that this is a " + type_id, false);

         return false;
    }

    public boolean _remote_is_a(String type_id)
    {
         //
         // Ask the server
         //
         if (diagOn())
            log("Asking server if this is a " + type_id, false);

         Request request  = new Request(this, "_is_a", false);
         boolean result;

         request.add_in_arg().insert_string(type_id);
         request.set_return_type(_CORBA._tc_boolean);

         try {
             request.invoke();

             result = request.return_value().extract_boolean();

                // A false answer is retried with the Orbix form of the type id, for servers that
                // register types that way.
                if (!result)
                {
                    // retry with the Orbix form of the type id
                    request  = new Request(this, "_is_a", false);

                    request.add_in_arg().insert_string(IOR.toOrbixType(type_id));
                    request.set_return_type(_CORBA._tc_boolean);
                    request.invoke();

                    result = request.return_value().extract_boolean();
                }

                // A positive answer is cached in the ORB's base info under the static type id, but
                // only if no entry exists yet.
                if (result && !_myOrb.baseInfo().containsKey(_getStaticTypeID()))
                {
                    String tmp[] = new String[1];
                    tmp[0] = type_id;
                    _myOrb.baseInfo().put(_getStaticTypeID(), tmp);
                }

             return result;
         }
         catch (BAD_OPERATION ex) {
             if (_CORBA.Orbix.getConfigItem("IT_IS_A_IMPLEMENTED").equalsIgnoreCase("false") &&
                 !_myOrb.baseInfo().containsKey(_getStaticTypeID()))
             {
                 String tmp[] = new String[1];
                 tmp[0] = type_id;
                 _myOrb.baseInfo().put(_getStaticTypeID(), tmp);
             }
                    return true;
         }
    }

    public boolean non_existent(org.omg.CORBA.Object object)
    { return _non_existent(); }

    public boolean _non_existent()
    {
        boolean v = false ;

        // For objects served here, existence means presence in the server object table.
        if (_isOneOfOurs(_objref, _myOrb))
        {
            // Might be a local or remote object !!!
            if (_myOrb.checkServerObjectTable(_objref, false) != null)
                return false;
            else
                return true;

        }
        else
        {
            try {
                // Orbix objrefs are probed with _IT_PING, and only INV_OBJREF counts as
                // non-existent. Other references use the standard _non_existent call. Any system
                // exception is reported as existing.
                if (_objref != null &&
                    _objref.length() >= 2 &&
                    _objref.charAt(0) == ':' && _objref.charAt(1) == '\\')
                {
                    try {
                        _IT_PING();
                        return false;
                    }
                    catch (INV_OBJREF ex) {
                        return true;
                    }
                }

                // Might be a local or remote object !!!
                Request request = new Request(this, "_non_existent", false);

                request.set_return_type(_CORBA._tc_boolean);

                request.invoke() ;
                v = request.return_value().extract_boolean();
                return v ;
            } catch (org.omg.CORBA.SystemException ex) {
                //======================================================================
                // Servers that support neither _IT_PING nor _non_existent
                //======================================================================
                return false ;
            }
        }
    }


    public int hash(org.omg.CORBA.Object object, int maximum)
    { return _hash(maximum); }

    /**
     * Folds hashCode into the range 0..maximum. For example, hashCode -7 with maximum 5 becomes 7,
     * and 7 % 6 gives 1. Values already at or below maximum are returned unchanged.
     */
    public int _hash(int maximum)
    {
        int hashCodeValue = hashCode();

        if (hashCodeValue < 0)     // ensure +ve
            hashCodeValue = -hashCodeValue;

        if (hashCodeValue > maximum)
            hashCodeValue %= (maximum+1);

        return hashCodeValue;
    }

    public boolean is_equivalent(org.omg.CORBA.Object object, org.omg.CORBA.Object other_object)
    { return _is_equivalent(other_object); }

    public boolean _is_equivalent(org.omg.CORBA.Object other_object)
    {
        if (other_object == null)
            return false;

        BaseObject obj = (BaseObject)_OrbixWeb.Object(other_object);

        if (diagOn())
            log("_is_equivalent to " + obj + "?", false);

        if ( this == obj )
            return true;
        // When both sides have objrefs, only host, server and marker are compared. The interface
        // fields are ignored. When the configuration keys objects by port, persistent IOR ports
        // must also agree.
        if (_objref != null && obj._objref != null)
        {
            if (diagOn())
                log("comparing " + _objref + " to " + obj._objref, true);

            if (objref_field(_objref, 1).equals(objref_field(obj._objref, 1))     &&
                objref_field(_objref, 2).equals(objref_field(obj._objref,  2))         &&
                objref_field(_objref, 3).equals(objref_field(obj._objref, 3)))
            {
                IOR objIOR = obj._getIOR();

                if (_myOrb.config().get_IT_KEYOBJECTTABLE_USINGPORT() &&
                    _persistent_ior != null && objIOR != null && _persistent_ior._port() != objIOR._port())
                {
                    log("comparison failed on port number", true);
                    return false;
                }

                return true;
            }

            return false;
        }
        else if (_persistent_ior != null && obj._persistent_ior != null)
        {
            if (diagOn())
                log("comparing IOR to " + obj._persistent_ior, true);

            if (_persistent_ior.host().equals(obj._persistent_ior.host()) && _persistent_ior._port() == obj._persistent_ior._port())
            {
                if (diagOn())
                    log("comparing object keys", true);

                byte key[] = _persistent_ior.objectKey(),
                     otherKey[] = obj._persistent_ior.objectKey();

                if (key == null || otherKey == null)
                    return true;

                if (key.length != otherKey.length)
                    return false;

                for (int i = 0; i < key.length; i++)
                {
                    if (key[i] != otherKey[i])
                        return false;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Obtain the orb reference.
     * @return ORB.
     */
    public ORB _orb()
    {
        return _myOrb;
    }


    /**
     * Obtain the ADF loader for this object (if any)
     * @return the loader associated with the object
     */
    public LoaderClass _loader()
    {
        return _myloader;
    }

    /**
     * Set the ADF loader for this object
     * @param loader   the loader to associate with object
     */
    public void _loader(LoaderClass loader)
    {
        _myloader = loader;
    }

    /**
     * Save state associated with this object (if any)
     */
    public void _save()
    {
        _save(2);
    }

    /**
     * Save state associated with this object (if any)
     */
    public void _save(int flags)
    {
        // State is saved only when the ORB uses loaders and this object has one. The save goes
        // through the object manager's implementation object.
        if (_myOrb.doUseLoaders() && _myloader != null)
        {
            _myloader.save(_objMgr().getImplObj(), flags);
        }
    }

    public void _objMgr(ServerObjectMgr objMgr)
    {
        _myobjMgr = objMgr;
    }

    public ServerObjectMgr _objMgr()
    {
        return _myobjMgr;
    }

    public String toShortString()
    {
        if ( _persistent_ior != null)
            return _persistent_ior.toString();
        else
            if (_objref != null)
                return "OrbixRef[" + _objref + "]";

        return "Object[(nil)]";
    }

    public String toString()
    {
        return toShortString();
    }

    public void log(String message, boolean newline)
    {
        _myOrb.log().proxyEntry(this, message, newline);
    }

    /**
     * Proxy diagnostics are on when bit 0x10 of the ORB diagnostic level is set.
     */
    public final boolean diagOn()
    {
        // proxy diagnostics flag
        return (_myOrb.diag() & 0x10) != 0;
    }


    public org.omg.CORBA.Object _get_interface_def()
    {
        return _get_interface();
    }

    public Policy _get_policy(int policy_type)
    {
        throw new NO_IMPLEMENT();
    }

    public DomainManager[] _get_domain_managers()
    {
         throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Object _set_policy_override(Policy[] policies,
                                               SetOverrideType set_add)
    {
         throw new NO_IMPLEMENT();
    }

       public void isProfChanged(boolean changed)
       {
               _profStatus = changed;
       }

       public boolean isProfChanged()
       {
               return _profStatus;
       }
} // BaseObject.java
