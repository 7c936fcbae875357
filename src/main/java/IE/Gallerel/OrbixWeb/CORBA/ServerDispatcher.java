/*
 * Runs an incoming request against its servant and sends back the reply. system_dispatch logs the
 * request, applies the SSL security policy, runs the service-context incoming handler and the
 * request filters, then calls dispatch. dispatch invokes the servant through a DSIServerRequest
 * wrapper and marshals the reply unless an exception was recorded on the request. Most failures
 * become an exception reply on the same ServerRequest, which is sent unless the call is oneway.
 * dispatchSpecial answers a fixed set of built-in object operations itself: true means it has
 * dealt with the request, false leaves it to the caller.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHelper;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;

public class ServerDispatcher 
{
    public static void system_dispatch(ServerRequest r, ServerObjectMgr sb) {
        try 
        {
            // The null check comes first because the logging and security steps below dereference
            // sb; the exception is raised inside the try so the handlers below turn it into the
            // reply.
            if (sb==null) 
                throw ExceptionHelper.get_obj_notexist_exc
                  (r.orb(),"",10100,
                  CompletionStatus.COMPLETED_NO);

	    // Incoming requests are logged only when bit 2 of the diagnostics level is set, while
	    // outgoing replies below use diag() >= 2. For example, level 3 logs both, but level 4 logs
	    // only the outgoing reply.
	    if ((r.orb().diag()&2)!=0) {
	        String str = "Incoming Request "
	            + r.getOperation()+" to object "+
	            sb.getMarker() + " of type " + 
	            sb.getInterfaceType();
	        r.orb().log().hiEntry(r.orb(), str);
            }

	    // security access check
	    if (r.orb().hasSSL()) {
        	SecurityPolicy sp = r.
		    orb().getSecurityPolicy();
	        // A request is refused when the policy forbids the kind of connection it arrived on.
	        // For example, a policy that does not accept insecure connections rejects a plain
	        // connection with NO_PERMISSION 12124. A secure connection whose client authentication
	        // failed is refused separately with 12122.
	        if ((!sp.getCanSecureAccept() && 
		    r._conn.isSecureConnection()) ||
		    (!sp.getCanInsecureAccept() && 
		    !r._conn.isSecureConnection())) {
		    String str = "Blocked incoming request "
			+r.getOperation()+" to object "+
			sb.getMarker() + " of type " + 
			sb.getInterfaceType()+ " from " +
			((r._conn.isSecureConnection())? "secure" : "insecure") +
			" connection, due to security policy "+
			r.orb().getSecurityPolicy().toString();
		    r.orb().log().sslEntry(r.orb(), str, false);
	     	    // NO_PERMISSION is a SystemException, so the catch below turns it into an
	     	    // exception reply marked COMPLETED_NO, since the servant was never called.
	     	    throw new NO_PERMISSION( 
			_OrbixWeb.Object(r.target())._implementation(),
		 	12124, 
			CompletionStatus.COMPLETED_NO);
		} else if (r._conn.isSecureConnection() && 
				   r._conn.authenticationFailed()) {
		    String str = "Blocked incoming request "
			+r.getOperation()+" to object "+
			sb.getMarker() + " of type " + 
			sb.getInterfaceType()+ " from " +
			"secure connection: client authentication failed";
		    r.orb().log().sslEntry(r.orb(), str, false);
	     	    throw new NO_PERMISSION(ErrorMsgs.
				getMessage(12122,null),
				12122,
				CompletionStatus.COMPLETED_NO);
		} 
	    }

	    // The service-context handler sees the request before the filters and the servant, and
	    // only when the ORB has it enabled.
	    if (r.orb().sclEnabled()) {
	      if (r.orb().diagOn()) {
	        r.orb().log("---Calling ServiceContext "+
	        		"incomingRequestHandler.", false);
	      }
	      ServiceContextHelper.incomingRequestHandler(r);
	    }

            // Filters wrap the servant call: the pre-marshal hook runs first, and an exception
            // recorded by the servant is converted into the reply before the reply filter. The
            // reply filter is skipped for oneway calls, which send no reply.
            if (r.doFiltering) r.inRequestPreMarshal();
            dispatch(r,sb.getImplObj());
            if (r._except!=null)
                r.convertToException(null, false);
            if (r.doFiltering && !r.isOneway())
                 r.outReplyPostMarshal();
        } catch (CancelRequest cancel) {
            // request has been cancelled
            if (r.diagOn()) 
                r.log("request cancelled", false);
            // Returning here skips the send below, so a cancelled request never gets a reply.
            return;
        } catch (SystemException sysex) {
            if (r.diagOn())
                sysex.printStackTrace();
            // After conversion control falls through to the send below, so the caller receives the
            // system exception.
            r.convertToException(sysex, false);
        } catch (OutOfMemoryError e) {
            if (r.diagOn()) {
                e.printStackTrace();
                r.log("memory exhausted during dispatch, "+
                    "throwing NO_MEMORY", false);
	    }
            // COMPLETED_MAYBE is used because the servant may have partly run. The error is
            // rethrown after the reply is built, so the send below is skipped and the error
            // reaches the caller of system_dispatch.
            NO_MEMORY ex = new NO_MEMORY(10040,
				CompletionStatus.COMPLETED_MAYBE);
            r.convertToException(ex, false);
	    throw ex;
        } catch (Throwable th) {
            if (r.diagOn()) {
                r.log("unexpected java exception encountered "+
                                    "dispatching request : "+th, false);
            }
            if (r.diagOn()) th.printStackTrace();
            // Any other Java throwable is reported to the client as UNKNOWN 12003, with the
            // throwable's text placed into the message.
            int errcode = 12003;
            UNKNOWN unex = new UNKNOWN(ErrorMsgs.getMessage(errcode,th.toString()),
			  errcode, CompletionStatus.COMPLETED_MAYBE);
            r.convertToException(unex, false);
        }

        if (!r.isOneway()) {
            // report on the reply sent to the original caller of the request.
            if (r.orb().diag() >= 2 && sb != null) {
                String str = "Outgoing Reply to "
                    + r.getOperation()+" from object "+
                    sb.getMarker() + " of type " + 
                    sb.getInterfaceType(); 
                // Level exactly 2 writes a short entry; higher levels pass the level to the
                // detailed log entry.
                if (r.orb().diag()==2)
                    r.orb().log().hiEntry(r.orb(), str);
                else 
                    r.orb().log().entry(r.orb(),r.orb().diag(),
                        r.orb().diag(),r,str,false);
            }
            
            // A failed send is ignored; the request has no other way to report it.
            try { r.send(true); } 
            catch (Exception ignored){}
        } else {
            if (r.diagOn()) 
                r.log("no reply will be sent (oneway request)", true);
        }
    } 
    
    /**
     * Invokes the servant, then runs the outbound service-context handler whether or not the
     * servant recorded an exception. If one was recorded, it returns without building a normal
     * reply and leaves the conversion to the caller. Otherwise it marshals the reply arguments.
     */
    public static void dispatch(ServerRequest r, DynamicImplementation si)  {
        if (r.diagOn()) r.log("calling skeleton now", false);
        si.invoke(new DSIServerRequest(r));

        if (r.orb().sclEnabled()) {
          if (r.orb().diagOn()) {
            r.orb().log("---Calling ServiceContext", false);
          }
          ServiceContextHelper.outboundReplyHandler(r);
        }

        if (r.diagOn()) r.log("skeleton call returned", false);
        if (r._except!=null) return;
        r.convertToReply("");
        r.marshalReplyArgs();
    }
    
    /**
     * Each handled operation follows the same order: incoming handler, the pre and post request
     * filters with any argument read between them, outbound handler, reply header, result, reply
     * filter, then send. A SystemException in those steps becomes an exception reply that is still
     * sent.
     */
    protected static boolean dispatchSpecial(ServerRequest r, ServerObjectMgr sb, String operation) {
        if (r.diagOn()) 
            r.log("intercepted base object operation : "+r.operation(), true);
        
        if (operation.equals("_IT_PING")) {
            try {
                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext incomingRequestHandler in "+
                    	"IT_PING.", false);
                  }
                  ServiceContextHelper.incomingRequestHandler(r);
                }

                r.inRequestPreMarshal();
                r.inRequestPostMarshal();

                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext outbountReplyHandler in "+
                    	"IT_PING.", false);
                  }
                  ServiceContextHelper.outboundReplyHandler(r);
                }

                r.convertToReply("0");
                
                if (sb==null) {
                    if (r.diagOn()) 
                        r.log("_IT_PING failed : target object not found", false);
                    // With no target object the reply header is built but nothing is sent, and
                    // false hands the request back to the caller.
                    return false;
                } else {
                    // The ping answer is the object's stringified reference.
                    String ref = sb.objectRef._object_to_string(0);
                    if (r.diagOn()) r.log("returning \""+ref+"\"", true);
                    r.coder.write_string(ref);
                    r.outReplyPostMarshal();
                }
            } 
            catch (SystemException sysex) { r.convertToException(sysex, false); 
            }
            try { r.send(true); }
            catch (Exception ignored) {}
            return true;
        } else 
        
        if (operation.equals("_is_a")) {
            try {
                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext incomingRequestHandler in "+
                    	"_is_a.", false);
                  }
                  ServiceContextHelper.incomingRequestHandler(r);
                }

                r.inRequestPreMarshal();
                // The repository id argument is read between the two request filters, so the
                // request body is consumed in order before the reply is built.
                String type = r.coder.read_string();
                r.inRequestPostMarshal();

                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext "+
                    	"outbountReplyHandler in _is_a.", false);
                  }
                  ServiceContextHelper.outboundReplyHandler(r);
                }
                
                r.convertToReply("b");
                if (sb==null) {
                    r.log("_is_a failed : target object not found", false);
                    return false;
                } else {
                    boolean res;
                    BaseObject bo = (BaseObject)sb.getObj();
                    try {
                        // An UNKNOWN raised by the local type check is answered as false rather
                        // than as an exception reply.
                        res = bo._local_is_a(type);
                    } catch (org.omg.CORBA.UNKNOWN e) { res = false; }
                    
                    r.getCoder().write_boolean(res);
                    r.outReplyPostMarshal();
                }
            } 
            catch (SystemException sysex) { r.convertToException(sysex, false); 
            }
            
            try { r.send(true); }
            catch (Exception ignored) {}
            return true;
        } else
        
        if (operation.equals("_non_existent") || 
           operation.equals("_not_existent")) {
            try {
                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext incomingRequestHandler "+
                      "in _not_existant.", false);
                  }
                  ServiceContextHelper.incomingRequestHandler(r);
                }

                r.inRequestPreMarshal();
                r.inRequestPostMarshal();

                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext outbountReplyHandler "+
                      "in not_existant.", false);
                  }
                  ServiceContextHelper.outboundReplyHandler(r);
                }
                
                r.convertToReply("b");
                if (sb!=null) {
                    if (r.diagOn()) 
                        r.log("_non_existent : target object does exist here", false);
                    r.getCoder().write_boolean(false);
                } else {
                    if (r.diagOn()) 
                        r.log("_non_existent : target object does not exist here", false);
                    r.getCoder().write_boolean(true);
                }
                r.outReplyPostMarshal();
            } 
            catch (SystemException sysex) { r.convertToException(sysex, false); }
            try { r.send(true); }
            catch (Exception ignored) {}
            return true;
        } else
        
        if (operation.equals("_interface")) {
            // Unlike the other operations, a missing object returns false here before any handler
            // or filter runs.
            if (sb==null) 
                return false;

            try {  
                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext incomingRequestHandler "
                      +"in _interface.", false);
                  }
                  ServiceContextHelper.incomingRequestHandler(r);
                }

                r.inRequestPreMarshal();
                r.inRequestPostMarshal();

                if (r.orb().sclEnabled()) {
                  if (r.orb().diagOn()) {
                    r.orb().log("---Calling ServiceContext outbountReplyHandler "
                      +"in _interface.", false);
                  }
                  ServiceContextHelper.outboundReplyHandler(r);
                }
                
                r.convertToReply("O");
                
                BaseObject bo = (BaseObject)sb.getObj();
                // The interface definition obtained from the base object is written into the reply
                // as an object reference.
                InterfaceDef clr = bo._get_interface();
                    
                r.getCoder().write_Object(clr);
                r.outReplyPostMarshal();
            } 
            catch (SystemException sysex) { r.convertToException(sysex, false); 
            }
            
            try { r.send(true); }
            catch (Exception ignored) {}
            return true;
        } else
        
        if (operation.equals("_IT_TIME_TO_DIE")) {
            // only the daemon's own connection may shut this server down
            ClientConnection conn = r.orb().connect_table().holdConnection(r.orb().myDaemon(), 0);
            // The request is accepted only if it came over the same connection the ORB holds to
            // its daemon, compared by key. The held connection is released right after the
            // comparison.
            boolean decide = conn.key.equals(r._conn.key);
            r.orb().connect_table().releaseConnection(conn);
            
            // Other callers get a NO_PERMISSION reply, and true marks the request as handled.
            if (!decide) { 
                try {
                    r.convertToException(new NO_PERMISSION(), false);
                    r.send(true); 
                } catch (Exception ignored) {}
                return true; 
            }
            // A shutdown request from the daemon ends the process with status 1 and sends no
            // reply.
            System.exit(1);
            // shouldn't get here, but just in case we do, carry on 
            //  and ignore the request.
        }
        // Unrecognised operations return false so the caller dispatches them normally.
        return false;
    }
}
