package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.FILTER_SUPPRESS;
import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;

/**
 * A request received by the server side, which is turned into the reply
 * (result, exception or location forward) sent back to the client.
 */
public class ServerRequest extends Request {

    /**
     * create a server request with no target information
     *
     * @param prot protocol object to marshal with
     */
    public ServerRequest( MarshalBuffer buff, ClientConnection c, 
        Protocol prot, byte iiopmax ) {

        // Built with no operation, target or sequence number; _specialReply is set and the request
        // is never oneway, so convertToReply and convertToException always build a reply for it.
        super( null, false, buff, c );
        _specialReply = true;
        _prot = prot;
        _iiop_minor = iiopmax; 
        _isOneway = false;

    }

    /**
     * create a server request for the given target and operation
     *
     * @param oneway whether the request is oneway
     */
    public ServerRequest (
        String marker, String type, String server, int seqn,
        String op, boolean oneway, boolean moreRecall,
        MarshalBuffer buff, ClientConnection cconn, 
        String c, Protocol prot, byte iiopmax ) {

        super( op, moreRecall, buff, cconn );
        _prot = prot;
        _isOneway = oneway;
        _reply_seqn = seqn;
        _caller = c;
        _marker = marker;
        _type = type;
        _server = server;
        _iiop_minor=iiopmax;

   }

    /**
     * Tracing is on only while bit 0x20 of the ORB diagnostic mask is set.
     */
    public boolean diagOn() {

        // request tracing flag
        return ((_orb.diag() & 0x20) != 0 ); 
    }

    public String toString() {

        return "Server" + super.toString();
    }

    public String toShortString() {

        return "Server" + super.toShortString();
    }

    /**
     * lookUpTarget
     *
     */
    private ServerObjectMgr lookUpTarget() {

        if (diagOn()) 
            log("looking up object table", false);


        // A non-empty marker takes priority, with the type narrowing it. With no marker, lookup is
        // by type alone, and a null type returns null without consulting the object table.
        if (_marker!=null && _marker.length()!=0 ) {

            if (diagOn()) 
                log("looking up by marker", true);

            sobj=_orb.objectTable().consultByMarker(_marker,_type);
        }
        else {
            
            if (diagOn()) 
                log("looking up by type", true);

            if (_type==null)
                return null;

            sobj=_orb.objectTable().consultByType(_type);
        }

        if (sobj==null)
            if (diagOn()) 
                log("target not in object table", false);

        return sobj;

    }


    /**
     * Returns the cached manager once one is found. When no local target exists, _target is still
     * set to a pseudo proxy and null is returned, so callers must check for null rather than rely
     * on _target.
     */
    protected ServerObjectMgr getTarget() {

        /* 
         * sobj gets set NON-null IFF the correct target exists on this
         * server
         */
        if (sobj != null)
            return sobj;

        /* 
         * there are a couple of conditions here:
         *
         * a) the client may have used a local implementation name
         * b) this server may have been loaded under a local
         *    implementation name
         */

        if (_server!=null && !_server.equals(_orb.boa().myImplementationName())){

            // clearly a non local request - deny any knowledge
            _target =
                new BaseObject(
                               _orb.myHost(),_orb.myServer(),
                               "","","IFR","CORBA_Object",_orb);
            // sobj stays null on this path, so every call repeats the implementation-name check
            // and builds a fresh pseudo proxy.
            return null;
        }

        /* 
         * ensure this object exists on this server
         */

        sobj = lookUpTarget();

        /* ok, it wasn't in the table */

        if (sobj == null && _CORBA.Orbix.doUseLoaders()){

            // it wasn't loaded, so ask BOA loaders to do
            // so, which servants may be eligible for certain
            // requests. any exception thrown is propagated
            // to the client.


            org.omg.CORBA.Object objLoaded=null;

            try {

                if (diagOn()) 
                    log("asking BOA to load target", false);

                objLoaded = _orb.tryLoaders(_marker,_type,false);

            }
            catch (SystemException e) {
                if (diagOn()) 
                    log( 
                        "unable to load target, creating pseudo target proxy",
                        false);

                // The pseudo proxy is set before rethrowing, so _target is non-null even when the
                // loader's exception goes back to the client.
                _target = new BaseObject(
                               _orb.myHost(),_orb.myServer(),
                               "","","IFR","CORBA_Object",_orb);

                throw e;
            }
            // The loaded object is unwrapped to its BaseObject to reach its manager, so a loader
            // must return an OrbixWeb object or the cast throws ClassCastException.
            if (objLoaded !=null)
                sobj = ((BaseObject)_OrbixWeb.Object(objLoaded))._objMgr();
        }
        
        if (sobj!=null) {

            if (diagOn()) 
                log("loaded target, getting target proxy",false);

            _target = (BaseObject) sobj.getObj();
        }
        else {

            if (diagOn()) 
                log("unable to load target, creating pseudo target proxy",
                    false);

            _target = new BaseObject(
                           _orb.myHost(),_orb.myServer(),
                           "","","IFR","CORBA_Object",_orb);
        }

        // ok, return the local object map with the target
        if (diagOn()){
            log("set target proxy to: "+_target, true);
        }
        return sobj;
    }


    /**
     * Oneway requests get no reply, so nothing happens for them. _exceptionType 0 marks a normal
     * result reply.
     */
    public void convertToReply(String return_tc){

        if (!_isOneway) {

            // (re)initialise for marshalling return value & out args (any)
            coder = _prot.getReplyCoder(this);
            _have_response = false;
            _is_serverside_reply = true;
            _exceptionType = 0;
            _return_tc=return_tc;
            _prot.buildReply(this);
            try {
                outReplyPreMarshal();
            }
            catch (SystemException se) {
                // Passing false stops the filters from running again on the exception they
                // themselves raised.
                convertToException(se,false);
            }
        }
    }

    public void convertToException(Exception e){

        // Reply filters run by default.
        convertToException(e,true);
    }

    // a null exception means a user exception; _exceptionType is
    // 1 for user exceptions and 2 for system exceptions
    public void convertToException(Exception e, boolean doFilter) {

        // The choice is kept on the request, so a later forward() follows the same filtering
        // setting.
        doFiltering = doFilter;
        if (!_isOneway) {

            // (re)initialise for marshalling return value & out args (any)
            coder = _prot.getReplyCoder(this);
            _have_response=false;
            _is_serverside_reply = true;
            if (e==null) {   // this means that it is a user exception
                                
                if (diagOn()) 
                    log("corba user exception thrown",false);

                _exceptionType = 1;
                _prot.buildReply(this);
            }
            else {
                // Any other exception type leaves _exceptionType as it was and builds no new reply
                // header.
                if (e instanceof SystemException ) {
                    if (diagOn()) {
                        log(
                            "corba system exception thrown, returning it to client",
                            false
                        );

                        log("exception thrown : "+ e, false);
                    }
                    _exceptionType = 2;
                    _prot.buildReply(this);
                }

            }

            // an exception thrown by the filters replaces the one
            // being returned
            if (doFiltering) {
                try {
                    outReplyPreMarshal();
                }
                catch (SystemException se){
                    // For a user exception the replacement only reaches outReplyFailure; _except
                    // is still what gets marshalled.
                    e=se;
                }
            }


            // exception to marshal to client is either System or user
            if ( _exceptionType == 2 )
                _setException(e);
            else
                _setException(new UnknownUserException());

            // failure has to be caught as a fresh exception 
            if (doFiltering) {
                try {
                    outReplyFailure(e);
                }
                // try to insert a more accurate exception if a filter
                // wants to resume by throwing a different exception..
                catch (SystemException se2) { 
                    e=se2;
                    // Only a system exception reply takes the filter's replacement; a user
                    // exception reply keeps _except.
                    if ( _exceptionType == 2 )
                        _setException(e);
                }
            }
           
            
            // insert the exception
            if ( _exceptionType == 2 )
                coder.insertException(e);
            else
                coder.insertException(_except);
        }
    }

    // forward
    public void forward(String host, int port) {

        // Unlike convertToReply, the current coder is reset and reused, and the header is built
        // even for oneway requests. _exceptionType 3 marks a location forward.
        coder.reset();
        _have_response=false;
        _is_serverside_reply = true;
        _exceptionType = 3;
        _prot.buildReply(this);

        if (!_isOneway) {

            // no need to up call inRequestPostMarshal
            if (doFiltering) {
                try {
                    // A filter rejection is ignored here, so the forward is sent regardless.
                    outReplyPreMarshal();
                } catch (SystemException se){}
            }

            // only an IIOP request can be location forwarded
            if (_prot.targetProtocol() == 1) {

                // create target proxy here if one hasn't been made
                // to date
                if (_target==null)
                    _target = 
                        new BaseObject(host,_server,_marker,"", "IR",_type,_orb);

                // The forwarded IOR carries the target's object key with the new host and port. If
                // no proxy existed, one is built from this request's marker, server and type.
                IOR i = 
                    new IOR( "",host, port, 
                             _target._getBytes(), false, _orb);
                ((CDRcoder)coder).insertIOR(i,true);
            }
            else {
                coder.insertException(
                                      new INV_OBJREF("IIOP locate forward exception in response to a non-IIOP request")
                );
            }
        }
    }

    // filters
    public boolean inRequestPreMarshal(){

        if (diagOn())
            log("at inRequestPreMarshal point",false);

        // The authentication filter runs first. A false from it, or from any process filter,
        // throws FILTER_SUPPRESS with COMPLETED_NO, and later process filters are not called. The
        // method returns true or throws, never false.
        if (_orb.auth_filter()==null ||
            _orb.auth_filter().inRequestPreMarshal(this)!=false) {

            // loop through all process filters until one returns false or
            // they all do
            if (_orb.process_filters()!=null) {
                for (int i = 0; i < _orb.process_filters().length; i++){
                    if ( _orb.process_filters()[i].inRequestPreMarshal(this)
                         ==
                         false) {

                        throw new FILTER_SUPPRESS(
                                                  ErrorMsgs.getMessage(10502, null),
                	        10502,
                            CompletionStatus.COMPLETED_NO);
                    }
                }
            } 
        }
        // barred by the authentication filter
        else {
            throw new FILTER_SUPPRESS(
                ErrorMsgs.getMessage(10502, null), 
    	        10502,
                CompletionStatus.COMPLETED_NO
            );
    	}
   
   		// permitted by filters
    	return true;

    }

    /**
     * Same rules as inRequestPreMarshal, applied after the arguments have been unmarshalled.
     */
    public boolean inRequestPostMarshal(){

        if (diagOn())
            log("at inRequestPostMarshal point",false);

        // check if authentication filter bars the request	
        if (_orb.auth_filter()==null ||
            _orb.auth_filter().inRequestPostMarshal(this)!=false) {
        	// loop through applicable filters
            if (_orb.process_filters()!=null) {
		        for (int i = 0; i < _orb.process_filters().length; i++){
                    if (_orb.process_filters()[i].inRequestPostMarshal(this)
                        ==
                        false) {
                        throw new FILTER_SUPPRESS(
	                                              ErrorMsgs.getMessage(10502, null), 
		                	        10502,
                                                  CompletionStatus.COMPLETED_NO);
    					}
        		    }
       			} 
    		}
    		// barred by the authentication filter
       		else {

            throw new FILTER_SUPPRESS(
              ErrorMsgs.getMessage(10502, null),
          	    10502,
              CompletionStatus.COMPLETED_NO
          );
		    }

		    // permitted by filters
    		return true;
	}


    // Same as above
    public void outReplyFailure( Exception e ){

        if (diagOn())
            log("at outReplyFailure point",false);

        // Nothing here can stop the chain: the authentication filter and then every process filter
        // is always called.
        if (_orb.auth_filter() !=null) {
            _orb.auth_filter().outReplyFailure(this,e);
        }
        if (_orb.process_filters() !=null) {
            for (int i = 0; i < _orb.process_filters().length; i++){
                _orb.process_filters()[i].outReplyFailure(this,e);
            }
        }
    }


    // Same as above
    public boolean outReplyPreMarshal(){

        if (diagOn())
            log("at outReplyPreMarshal point",false);

        // Same rules as the request hooks, but a rejection is reported as COMPLETED_YES.
        if (_orb.auth_filter() == null ||
            _orb.auth_filter().outReplyPreMarshal(this)!=false) {

            if (_orb.process_filters()!=null) {
                for (int i = 0; i < _orb.process_filters().length; i++){

                    if (_orb.process_filters()[i].outReplyPreMarshal(this)==false) {
                        throw new FILTER_SUPPRESS(
			                              ErrorMsgs.getMessage(10502, null), 
	                                    10502, 
                                        CompletionStatus.COMPLETED_YES
                        );
                    }
                }
            }
        }
        else {
            throw new FILTER_SUPPRESS(
              ErrorMsgs.getMessage(10502, null),
              10502,
              CompletionStatus.COMPLETED_YES
            );
        }
        
        // permitted by filters
        return true;
    }


    public boolean outReplyPostMarshal() {
        

        if (diagOn())
            log("at outReplyPostMarshal point",false);

        // Process filters run only if the authentication filter did not return false, and a
        // rejection is reported as COMPLETED_YES.
        if (_orb.auth_filter() !=null &&
            _orb.auth_filter().outReplyPostMarshal(this)==false) {

            throw new FILTER_SUPPRESS(
                ErrorMsgs.getMessage(10502, null),
                10502,
                CompletionStatus.COMPLETED_YES
            );
        }
        else { 
            if (_orb.process_filters()!=null) {
                for (int i = 0; i < _orb.process_filters().length; i++){

                    if (_orb.process_filters()[i].outReplyPostMarshal(this)==false) {

                        throw new FILTER_SUPPRESS(
	                        ErrorMsgs.getMessage(10502, null),
	                        10502, 
                            CompletionStatus.COMPLETED_YES
	                    );
                    }
                }
            }

        // permitted by filters
	    return true;

        }
    }

    // interface to _isOneway attribute
    public boolean isOneway() {

        return _isOneway;
    }

    public int _get_seqn() {

        return _reply_seqn;
    }

    // interface to _prot

    public Protocol getProt(){

        return _prot;

    }


    /**
     * Arguments are passed in as NVList, which holds a list of CORBA
     * named values.  These Anys receive their data from the marshal
     * buffer; arguments that are only out arguments are not read.
     */

    public void arguments( org.omg.CORBA.NVList args ){

        // The list is kept for marshalReplyArgs, and in and inout values are read from the request
        // body in list order. The post-marshal filters run even when the list is null.
        if (diagOn()) {

            log("parameter list set to : ",false);
        }

        _arguments = args;
       
        if (_arguments == null) {
            inRequestPostMarshal();
            return;
        }

        int c = _arguments.count();
        
        NamedValue i;
        // The internal array is read directly, so args must be this package's NVList; count()
        // bounds the walk.
        NamedValue[] list = ((NVList)_arguments)._list;

        // The coder must be in request mode and tied to this connection before any argument is
        // read.
        coder.requestCoder(true);
        coder._conn = _conn;


        if (diagOn()) 
            log("unmarshalling in request arguments ",true);

        for ( int num = 0; num < c; num++) {
            i = list[num]; 

            Any a = (Any) i.value();
        
            // The low two flag bits follow the CORBA ARG_IN (1), ARG_OUT (2) and ARG_INOUT (3)
            // values. Only 2, a pure out argument, skips the read, so in and inout values are both
            // unmarshalled.
            a.forReq(true);
           
            // skip pure out arguments
            if ((i.flags() & 3) != 2) {

                if (diagOn()) 
                    log("unmarshalling argument "+num, true);

                a.read_value(coder.create_input_stream());
            }
        }
        inRequestPostMarshal();
    }


    protected void marshalReplyArgs() {

        // the protocol decides whether the result goes before or
        // after the out arguments

        if (_result_value != null && getProt().resultFirst()) {
            marshalResult();
        }

        if (diagOn()) 
            log("marshalling out reply arguments",false);

        org.omg.CORBA.NamedValue i;

        if (_arguments != null) {
            for ( int num = 0; num < _arguments.count(); num++){
                try {
                    i=_arguments.item(num);
                }
                catch (Bounds be) {
                    // num is always below count(), so Bounds is not expected here; if it occurs,
                    // it is reported as BAD_TYPECODE.
                    throw new BAD_TYPECODE();
                }

                Any a = (Any) i.value();

                if ( outarg( i.flags() )) {

                    if (diagOn())
                        log("marshalling argument "+num,true);

                    a.write_value(coder.create_output_stream());
                }
            }
        }

        if (_result_value != null && !getProt().resultFirst()) {
            marshalResult();
        }
    }

    private void marshalResult(){

        if (diagOn()) 
            log("marshalling reply result",false);
        ((Any)_result_value).write_value(coder.create_output_stream());
    }

    /**
     * return the caller principal of the message.
     */
    public org.omg.CORBA.Principal get_principal(){

      return new Principal(_caller);
    }

    /**
     * return the server's name.
     *
     */
    public String server_name(){

      return _server;
    }


    /**
     * server bindBefore request wants the true self object reference
     * of the target object.
     */
    public org.omg.CORBA.Object target() {
        
        // Falls back to the base request's target only when no local manager exists, including
        // when the server name is not this server's.
        if (sobj != null)
            return sobj.getImplObj();

        getTarget();
        if (sobj != null)
            return sobj.getImplObj();
      
        return super.target();
        
    }

    /**
     *  return a context object to the caller
     *
     */
    public org.omg.CORBA.Context ctx() {
        
        return new Context(this);
    }

    public byte iiop_minor(){

        return _iiop_minor;
    }

    /**
     * Non-null only after a successful lookup or load; getTarget and target() use it as a cache.
     */
    private ServerObjectMgr sobj = null;
    
    private byte _iiop_minor;
    public String _return_tc; 
    private String _type;         // the name implemented as target

    public boolean _isOneway;

    /* for protocol use */
    public int _exceptionType;

    /* sequence number of the reply */
    public int _reply_seqn;

    /* protocol object to marshal with */
    public Protocol _prot;

    /* servant's marker */
    private String _marker;   // various fields set when request from client
      
    /* implementation name */
    private String _server;     
    
    /* for enabling filters */
    public boolean doFiltering = true;

    /* exception marshalled for user exceptions */
    public org.omg.CORBA.Any _except;

    public String _caller;        // returned by get_principal

}
