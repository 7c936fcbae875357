/*
 * Extends the CORBA connection handler so client connections can be shared and a second, native
 * handler can be consulted. Shared connections live in a Hashtable keyed by client id.
 * shareConnection fills it and removeSharedConnection empties it; CorbaClientConnectionWrapper
 * calls the latter when its server crashes or times out. isClientConnected looks in that table,
 * then the native handler, then the parent. disconnectClient leaves shared connections alone, and
 * CloseCallBack adjusts the server state for shared clients before the parent handles the close.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Hashtable;

public class CorbaConnectionHandlerWrapper extends CorbaConnectionHandler
{
    //
    // Debug related constants
    //
    private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.CorbaConnectionHandlerWrapper";
    /**
     * Optional second handler. isClientConnected skips it when it is null, and disconnectClient
     * delegates to it only for connections whose handler it is.
     */
    private CorbaConnectionHandler nativeHandler;
    /**
     * Maps client id to CorbaClientConnection. Being a Hashtable, it rejects null keys or values
     * with NullPointerException, and a second put for the same id replaces the first.
     */
    private Hashtable sharedConnections;
    
    // whether isClientConnected looks through the shared connections first
    private boolean checkShare = true;

    public CorbaConnectionHandlerWrapper(String ior, int port, CorbaConnectionHandler iHandler) {
    	super(ior, port);
    	nativeHandler = iHandler;
    	sharedConnections = new Hashtable(10);
    }

    public void shareConnection(String clientID, CorbaClientConnection conn){
    	sharedConnections.put(clientID, conn);
    }
    
    public void removeSharedConnection(String clientID){
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaConnectionHandlerWrapper::isClientConnected");
		try {
	    		CorbaClientConnection conn =(CorbaClientConnection) sharedConnections.remove(clientID);
	    		trace.println("shared connection removed: "+conn);
		}			
		finally {
			trace.endMethod();
		}
		
    }
    
    /**
     * Turning this off makes isClientConnected skip the shared table, including its
     * null-credential check, and go straight to the native and parent handlers.
     */
    public void checkShare(boolean checkShare){
    	this.checkShare = checkShare;
    }

    /**
    * 
    * get id of existing client connection (if any).
    * Shared connections are checked first, then the native handler,
    * then the parent class.
    * 
    **/
    public String isClientConnected(String userName,String password){
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaConnectionHandlerWrapper::isClientConnected");
    	try {
    		trace.println("checkShare = "+checkShare);
        	if (checkShare){
        		// While sharing is checked, a null user or password returns null at once, without
        		// asking the native handler or the parent.
        		if (userName == null || password == null)
        			return null;
        		
        		for (Enumeration e = sharedConnections.elements(); e.hasMoreElements();){
        			CorbaClientConnection conn =(CorbaClientConnection) e.nextElement();
            		// Both user and password must match exactly. The first match in the table's
            		// enumeration is returned, and that order is undefined, so if two shared
            		// connections hold the same credentials either id may come back.
            		if (conn.getUser().compareTo(userName) == 0 && conn.getPassword().compareTo(password) == 0){
            			trace.println("connection found for user: "+conn.getClientID());
            			return conn.getClientID();
            		}
        		}
        	}
        	
    		trace.println("nativeHandler = "+nativeHandler);
    		if (nativeHandler != null){
    			// A non-null id from the native handler wins over anything the parent would
    			// report.
    			String ret = nativeHandler.isClientConnected(userName, password);
    			if (ret != null){
    				trace.println("nativeHandler connection found for user: "+ret);
    				return ret;
    			}
    		}
    		
    		String ret = super.isClientConnected(userName, password);
    		trace.println("parent class connection: "+ret);
    		return ret;
            
        } finally {
            trace.endMethod();
        }
   	}
    
   /**
    * disconnectClient
    * disconnect specified client unless its connection is shared
    */
    public void disconnectClient(String iClientId) 
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaConnectionHandlerWrapper::disconnectClient");
    	try {
    		trace.println("iClientId = "+iClientId);
    	
	    	boolean isShared = (this.sharedConnections.get(iClientId)!=null);
	    	trace.println("isShared = "+isShared);
	
		// Shared connections are left connected, and the caller gets no sign that nothing was
		// done.
		if (isShared)
	    		return;
	
		//
		//get corba client connection for client id
		//
		CorbaClientConnection conn =CorbaClientConnection.get(iClientId);
		trace.println("connection = "+conn);
		if (conn == null){
			//
			//no corba client connection for client id
			//
			return;
		}
		 
		// The connection is closed by whichever handler it was created through, compared by
		// identity. A handler that is neither this object nor the native one is only reported as
		// an error, and the client stays connected.
		CorbaConnectionHandler handler = conn.getConnectionHandler();
		trace.println("connection handler = "+handler);
		if (handler == this.nativeHandler){
			trace.println("calling disconnectClient on native handler");
			nativeHandler.disconnectClient(iClientId);
		}
		else if (handler == this){
			trace.println("calling disconnectClient on super");
			super.disconnectClient(iClientId);
		}
		else
			trace.printError("ERROR! Unexpected connection handler: "+handler);
		
 	    } finally {
       		trace.endMethod();
    	    }
    }
    
	/**
	 * CloseCallBack
	 *
	 * For a shared connection, a server in state 0 is set to state 2
	 * before the parent class handles the close.
	 *
	 */
	

	public void CloseCallBack(String iClientData, Object iAct) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaConnectionHandlerWrapper::CloseCallBack");
		try {
        		if (trace.isEnabled()) {
	            		trace.println("serverID = [" + iClientData + "]");
	            		trace.println("obj = [" + iAct + "]");
        		}
        		// iClientData is used as a server id. An unknown server ends the callback without
        		// the parent ever seeing the close.
        		CorbaServer corbaServer = CorbaServer.get(iClientData);
        		if (corbaServer == null){
        			trace.println("CorbaServer is null");
        			return;
        		}
        		
        		String userID = corbaServer.getClientID();
        		String shell = corbaServer.getShell();
        		
        		if (trace.isEnabled()) {
        			trace.println("clientID = [" + userID + "]");
        			trace.println("shell = [" + shell + "]");
            		trace.println("server state = "+corbaServer.getState());
        		}

        		// A server without a client id also returns before the parent is called.
        		if (userID == null){
        			if (trace.isEnabled()) 
        				trace.printError("clientID is null");
        			return;
        		}
        
	        	boolean isShared = (this.sharedConnections.get(userID)!=null);
	        	trace.println("isShared = "+isShared);
		
	        	if (!isShared){
		        	//
		        	//     process close callback in the normal manner
		        	//
		    	   	super.CloseCallBack(iClientData, iAct);
	        	}
	        	else{
	        		
        			// For a shared client, a server in state 0 moves to state 2 first. Any other
        			// state is traced as an error, and in both cases the parent still processes
        			// the close.
        			if (corbaServer.getState() == 0){
        				corbaServer.setState(2);
        				super.CloseCallBack(iClientData, iAct);
        			}
        			else {
        				trace.printError("Unexpected state of shared CorbaServer");
        				super.CloseCallBack(iClientData, iAct);
        			}
        						
		}


                    

	 } finally {
            trace.endMethod();
        }
	}
   	         
   
}
