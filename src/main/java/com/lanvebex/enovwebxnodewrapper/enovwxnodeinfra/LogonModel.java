/*
 * Logs users on to a dispatcher server and then sets their role, project and context through
 * server commands. The static entry points authenticate and createSession are synchronized on the
 * class: they get DispatcherServices from DispatcherFactory for the host and port, call logon, and
 * wrap the result in a new LogonSession. Dispatcher errors and other exceptions are rethrown as
 * ENOVWebException carrying the caller's locale. The instance methods run commands against the
 * session held by Model, record the chosen role on it, and call refreshServer after certain role
 * failures.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.catweb.base.util.CorbaClientConnectionWrapper;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.CorbaConnectionHandlerWrapper;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Locale;

public class LogonModel extends Model {
	
	/**
	 * Trace category passed to WSTraceMgr.startMethod by each method here, so all of their trace
	 * lines are grouped under one name.
	 */
	private final static String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.LogonModel";
	
	public LogonModel(LogonSession iSession) {
		super(iSession);
	}
	
	/**
	 * Authenticate user's credentials and create a session
	 * @param username
	 * @param password
	 * @param iHostName - format: "host:port"
	 * @return
	 */
	public synchronized static LogonSession authenticate(String username, String password, String iHostName, Locale llocale) {
		try{
			// Splits at the first colon, so "srv:1234" gives hostname "srv" and port 1234. With no
			// colon, indexOf returns -1 and substring throws. With "srv:1:2", parseInt("1:2")
			// throws. Both cases land in the catch below.
			int colindex = iHostName.indexOf(':');
			String hostname = iHostName.substring(0,colindex);
			int port = Integer.parseInt(iHostName.substring(colindex+1));
			return authenticate(username, password, hostname, port, llocale);
		}
		catch(Exception e) {
			// Any failure, including an ENOVWebException from the five-argument overload, is only
			// logged here, so callers of this overload get null instead of an exception.
			WSTraceMgr.printError(e);
		}
		return null;
	}
	
	/**
	 * Authenticate user's credentials and create a session
	 * @param username
	 * @param password
	 * @param hostname
	 * @param port
	 * @return
	 */
	public synchronized static LogonSession authenticate(String username, String password, String hostname, int port, Locale llocale) 
	throws com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException
	{
		// Declared outside the try so that finally can re-enable sharing, and only when sharing
		// was actually switched off.
		CorbaConnectionHandlerWrapper wrapper = null;
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME, "LogonModel::authenticate");
		try {
			stracer.println("iUsername = " + username);
			// The password is masked so that it never reaches the trace output.
			stracer.println("iPassword = ****");
			stracer.println("iServerHost = " + hostname);
			stracer.println("iServerPort = " + port);
			
			// disable connection sharing of the wrapper infra while authenticating
	         CorbaConnectionHandler handler = CorbaConnectionHandler.get(hostname+":"+port);
	         // The handler is keyed by "host:port". Only a CorbaConnectionHandlerWrapper has a
	         // sharing switch, so any other handler is left untouched.
	         if (handler instanceof CorbaConnectionHandlerWrapper)
	         {
	        	 wrapper = (CorbaConnectionHandlerWrapper)handler;
	        	 wrapper.checkShare(false);
	         }
			
	 	    // A DispatcherException from this call or from logon is handled by the first catch,
	 	    // which turns it into an ENOVWebException.
	 	    DispatcherServices dispServices = DispatcherFactory.getInstance(hostname, port, true);
			dispServices.logon(username, password);
			// The LogonSession constructor creates the session token itself and traces, rather
			// than throws, its own failures, so a returned session can hold a null token.
			return new LogonSession(username, password, hostname, port, dispServices, llocale);
		}
		catch(DispatcherException de){
			String message = de.getMessage();
			// Messages starting with "Message" get "basemessages" as the first exception argument,
			// and all others get null. The text itself is passed through unchanged.
			if (message.startsWith("Message")) {
				throw new com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException("basemessages", 
						message, llocale);
			} else {
				throw new com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException(null, 
						message, llocale);
			}
		}
		catch(Exception e) {
			stracer.printError(e);
			// An exception with a null or empty message is reported by its class name. For
			// example, a bare NullPointerException becomes "java.lang.NullPointerException".
			String message = e.getMessage();
			if (message == null || message.length() == 0)
				message = e.getClass().getName();
			throw new com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException(null, 
					message, llocale);
		}
		finally {
			// Runs on success and on every error path, so sharing is restored even when logon is
			// rejected.
			if (wrapper != null)
			{
				wrapper.checkShare(true);
			}
			
			stracer.endMethod();
		}

	}
	
	/**
	 * Works like authenticate, except that it never turns sharing off. In dispatcher mode 2, when
	 * no user is yet known for clientId, it first registers a CorbaClientConnectionWrapper holding
	 * these credentials on the handler for host:port.
	 */
	public synchronized static LogonSession createSession(String username, String password, String hostname, int port, String clientId, 
			Locale llocale)
	throws com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException {
		
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME, "LogonModel::createSession");
		try {
			stracer.println("iUsername = ["+username+"]");
			stracer.println("iClientID = ["+clientId+"]");
			
			DispatcherServices dispServices = DispatcherFactory.getInstance(hostname, port, true);
        	final int dispatcherMode = DispatcherFactory.getMode();
        	// Any mode other than 2 skips the connection registration and goes straight to logon.
        	if (dispatcherMode == 2)
	        {	        	
	        	String wsUser = ServerAuthenticationServices.getUserNameFromClientID(clientId);
	        	stracer.println("user before = ["+wsUser+"]");
	        	// A non-null user means this clientId is already registered, so the connection is
	        	// not shared a second time.
	        	if (wsUser == null)
	        	{
	        		// no user known for this client: share a wrapped connection for it
		        	stracer.println("creating wrapper connection");
		           	
		        	CorbaConnectionHandler handler = CorbaConnectionHandler.get(hostname+":"+port);
		        	stracer.println("current handler = "+handler);		

		        	CorbaConnectionHandlerWrapper wrapper = null;
		        	if (handler instanceof CorbaConnectionHandlerWrapper)
		        	{
		        		wrapper = (CorbaConnectionHandlerWrapper)handler;
		            }
		         	else
		         	{
		         		// A plain handler is wrapped, and the existing handler is handed to the
		         		// new wrapper.
		         		wrapper = new CorbaConnectionHandlerWrapper(hostname, port, handler);
	                }
		        	
		        	wrapper.shareConnection(clientId, new CorbaClientConnectionWrapper(clientId, username, password, wrapper));
		        	
		        	// Looked up again only so that the trace shows whether registration made the
		        	// client's user known.
		        	wsUser = ServerAuthenticationServices.getUserNameFromClientID(clientId);
		        	stracer.println("user after = ["+wsUser+"]");
		    		
	        	}
	        }
			dispServices.logon(username, password);
			return new LogonSession(username, password, hostname, port, dispServices, llocale);
		}
		catch(DispatcherException de){
			String message = de.getMessage();
			if (message.startsWith("Message")) {
				throw new com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException("basemessages", 
						message, llocale);
			} else {
				throw new com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException(null, 
						message, llocale);
			}
		}
		catch(Exception e) {
			stracer.printError(e);
			String message = e.getMessage();
			if (message == null || message.length() == 0)
				message = e.getClass().getName();
			throw new com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException(null, 
					message, llocale);
		}
		finally {
			stracer.endMethod();
		}
	}
	
	/**
	 * Returns whether EWX_SetUserRole succeeded, and appends a reason or summary to oErrorMsg. Any
	 * exception is logged and yields false, with nothing appended.
	 */
	public boolean setUserRoleAndProject(String iRole, String iProject, String i3DEXPContext, StringBuilder oErrorMsg)
	{
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME,"LogonModel::setUserRoleAndProject");
		try {
		
	     	stracer.println("setting user role: "+iRole);
	     	stracer.println("setting project: "+iProject);
	     	stracer.println("setting 3DEXP Ctx: "+i3DEXPContext);
	     	
			// In mode 1 the role is first set with VDA_ENOVSetUserAndRole. If that fails, the
			// method returns false without touching oErrorMsg or the session. On success the role
			// is blanked, so EWX_SetUserRole and the session both receive "".
			if (DispatcherFactory.getMode() == 1)
			{
	     		ENOVIAppCommand command = CommandUtils.createCommand("VDA_ENOVSetUserAndRole", session);
	     		command.setParameter("iUserName", session.getUser());
	     		command.setParameter("iRoleName", iRole);
	     		if (command.execute() == false)
	     		{
	     			return false;
	     		}
	     		iRole = "";
	     	}
	     		
	     	ENOVIAppCommand command = CommandUtils.createCommand("EWX_SetUserRole", session);
	     	command.setParameter("role", iRole);
	     	// A null project or context is simply not sent as a parameter.
	     	if (iProject != null)
	     	{
				command.setParameter("project", iProject);
			}
	     	
	     	if (i3DEXPContext != null)
	     	{
				command.setParameter("3DEXPContext", i3DEXPContext);
			}

	     	boolean isSetUserRoleSuccessful = command.execute();
	     	String isSetUserRoleError = null;
	     	if (!isSetUserRoleSuccessful)
	     	{
	     		// With a context, the failure text is the Name of the first Node of the first
	     		// "output" XNode. If that XNode has no Nodes, a generic text naming the context is
	     		// built. If the output is null or empty, no message is appended.
	     		if (i3DEXPContext != null)
	     		{
	     			XNode xnoderesult[] = command.getXNodeSeqResult("output");
	         		if(xnoderesult != null && xnoderesult.length > 0)
	         		{
	         			stracer.println("XNode length: "+xnoderesult[0].Nodes.length);
	         			if(xnoderesult[0].Nodes.length > 0)
	         			{
	         				stracer.println("XNode Name: "+xnoderesult[0].Nodes[0].Name);
		         			isSetUserRoleError = xnoderesult[0].Nodes[0].Name;
	         			}
	         			else
	         			{
	         				isSetUserRoleError = "command " + "EWX_SetUserRole" + " failed without returning msg  " + "3DEXPContext=" + i3DEXPContext;
	         			}
		         		stracer.println("Return Message: "+isSetUserRoleError);
	         		}
	     		}
	     		else
	     		{
					// Without a context, a failure is reported as an invalid role and the server
					// is refreshed.
					isSetUserRoleError = "Invalid role: " + iRole;
					stracer.println(isSetUserRoleError);
					refreshServer();
	     		}
	     			     		
	     	}
	     	else
	     	{
				// On success a summary is appended instead. For example, role "R1" with context
				// "C1" gives "role=R1 privilege=C1".
				isSetUserRoleError = "role=" + iRole + " privilege=" + i3DEXPContext;
	     	}
	     	
	     	if(isSetUserRoleError != null)
	     	{
	     		oErrorMsg.append(isSetUserRoleError);
	     	}
	     	// The role is recorded on the session whether or not the command succeeded.
	     	session.setRole(iRole);
	     	return isSetUserRoleSuccessful;
		}
		catch(Exception e) {
			WSTraceMgr.printError(e);
			return false;
		} finally {
			stracer.endMethod();
		}
	}

	/**
	 * Sets the role first with VD0SetCurrentRole, which is created directly from the factory
	 * rather than through CommandUtils with the session, and then with EWX_SetUserRole. The
	 * UEMessage result of the first command is appended to oErrorMsg in finally. If an exception
	 * comes before it is read, null is appended, which StringBuilder writes as "null".
	 */
	public boolean setUserRoleAndProjectUE(String iRole, String iProject, StringBuilder oErrorMsg)
	{
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME, "LogonModel::setUserRoleAndProjectUE");
		String ueMessage = null;
		try {
		
	     		stracer.println("setting user role: "+iRole);
	     		stracer.println("setting project: "+iProject);
	     		
	     		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VD0SetCurrentRole");
	     		{
	     			stracer.println(" VD0SetCurrentRole Execute");
	     			command.setParameter("iUserName", session.getUser());
	     			command.setParameter("iRoleName", iRole);
	     			// A failure of VD0SetCurrentRole is only printed to standard output, and the
	     			// method goes on to EWX_SetUserRole.
	     			if (command.execute() == false)
	     			{
	     				System.out.println("Setting of Role FAILED");
	     			}

	     			ueMessage = command.getStringResult("UEMessage");
	     			stracer.println("UEMessage for last logon: "+ueMessage);
	     		}

	     		command = CommandUtils.createCommand("EWX_SetUserRole", session);
	     		command.setParameter("role", iRole);
	     		if (iProject != null)
	     		{
					command.setParameter("project", iProject);
				}
	     		boolean isSetUserRoleSuccessful = command.execute();
	     		if (!isSetUserRoleSuccessful)
	     		{
					stracer.println("Invalid role: " + iRole);
					refreshServer();			     		
	     		}
	     		// As in setUserRoleAndProject, the role is stored even when the command failed.
	     		session.setRole(iRole);
	     		return isSetUserRoleSuccessful;
		}
		catch(Exception e) {
			WSTraceMgr.printError(e);
			return false;
		} finally {
			stracer.endMethod();
			oErrorMsg.append(ueMessage);
		}
	}
	
	/**
	 * Runs RefreshCmd and only traces its result. An exception from it reaches the calling role
	 * method, whose catch then returns false.
	 */
	private void refreshServer()
	{
     	WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME,"LogonModel::refreshServer");
		try {

        	ENOVIAppCommand command = CommandUtils.createCommand("RefreshCmd", session);
        	boolean success = command.execute();
        	stracer.println("Server refresh success: "+success);
		} finally {
			stracer.endMethod();
		}
	}
}
