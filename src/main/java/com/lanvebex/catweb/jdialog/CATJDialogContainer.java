package com.lanvebex.catweb.jdialog;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ContainersManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSession;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookie;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;
import com.lanvebex.system.protocol.ContainerIF;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class implements an interface to the PES Container.
 * Life cycle methods are defined:
 * <li>start() and stop() </li>
 * <li>service():  services the requests from the client</li>
 */
public class CATJDialogContainer implements ContainerIF
{
   /**
    * Starts the service. 
    *@param strContainerName Name of the container
    */
   public void start(String strContainerName)
   {
      // The name is kept in mapping_name and also used for the ContainersManager key, so the root
      // URI and the registered prefix always match ("/" plus the name, with no trailing slash).
      PESTrace.println("starting container with name:" + strContainerName);
      mapping_name = strContainerName;

      // Defines the root URI address. 
      _servletRootURI = "/" + mapping_name;
      
       // Register this resource in the ContainersManager 
      ContainersManager.register("/" + mapping_name, this); 


		// Missing PES properties fall back to empty paths and to lazy loading "true"; the empty
		// install path is passed on as-is to both the environment and the manager.
		Properties p = System.getProperties();
		String CATTmpDir = p.getProperty("PES.CATTmpDir", "");
		String CATInstallDir = p.getProperty("PES.CATInstallDir", "");
		String LazyLoading = p.getProperty("PES.LazyLoading", "true");

		String CATEnvironment	=	"Default";
		
       
      // Creates the JSystem Persistency
      Object CATHttpSrvJSystemDv = null;
  
      try
      {
      	// Any failure from here to save() is only printed, and start() still goes on to create and
      	// init the manager with an environment that may not be saved.
      	CATPersistencyManager.createInstance("JSystem", CATHttpSrvJSystemDv);
		  
		  // Creates the Environment.
	    CATEnvironment l_Environment = new CATEnvironment(CATEnvironment);
	    l_Environment.setValue("CATInstallPath", CATInstallDir);
	    l_Environment.setValue("CATUserSettingPath", "Administrator;%USER%");
	    l_Environment.setValue("CATServletRootURI", _servletRootURI+"/");
	    l_Environment.setValue("CATDialogResourceURI", _servletRootURI+"/file/");
	    l_Environment.setValue("LazyLoading", LazyLoading);
	
			//  saves the environment variables
	  	l_Environment.save();
		}
		catch (Exception ex)
		{ 
		    System.out.println("Error: could not initialize CATEnvironment.");
		    ex.printStackTrace();
		}
		// The transaction manager is turned off for the whole JVM, since this is a static field.
		CATTransactionManager._activateTxManager = false;
			
    // Creates The manager CATSevletManager		
		_manager = new CATServletManager();
		
		// sets the parameters 
		try {	
			// Parameter failures are swallowed, so init() can run with some parameters unset.
			_manager.setParam("WebApplicationRootPath", CATInstallDir);
			_manager.setParam("Persistency", "Reuse");
			_manager.setParam("Environment", CATEnvironment);
		} catch (Exception e) {}
		
		//initialisation of the CATServletmanager
		_manager.init();
		
       
   }

   /**
    * stop the services and resources that are provided.
   */
   public void stop()
   {
      // Closes CATServletManager
      _manager.destroy();
       
   }

   
	
	/**
	 * Creates one CATSession per HttpSession on first use and caches it under
	 * "CATJSystem.CATSession"; later requests get the cached one, whose user, language and server
	 * name stay fixed.
	 */
	private CATSession getSession(RequestParser iRequest)
	{
		// Returns the session for the user based on the HTTPSession Object .
		HttpSession httpSession	= iRequest.getSession();
		
      CATSession l_Session = (CATSession) httpSession.getAttribute ("CATJSystem.CATSession");

      
      if (l_Session == null)
      {
      	// l_Session is always null here, so the trace prints "null" and not the new session.
      	PESTrace.println("--> New CATSession "+l_Session+" with httpsessionid="+httpSession.getId());
      	
       //retrieve accept-language header


			String AcceptLanguage=iRequest.getHeader("accept-language");
	
	
			CATPO pPO =_manager.getPO();

			//get the appropriate PO
			if (pPO != null)
			{
				// An unknown or missing remote user falls back to the PO's anonymous user; without
				// a PO, the local "Anonymous" user is used.
				CATIUser pUser=pPO.getUserFromLogin(iRequest.getRemoteUser());
				if (pUser == null)
					pUser = pPO.getAnonymous();
	    		l_Session = new CATPESSession(pUser,  AcceptLanguage, _manager.getParam("Environment"), pPO);
			}
			else
			    l_Session = new CATPESSession(_anonymous, AcceptLanguage, _manager.getParam("Environment"), null);

			//Set servername
			String portSuffix = "";
			String protocol = iRequest.getScheme();
			int server_port = iRequest.getServerPort();
			if ((protocol.equalsIgnoreCase("http") && server_port != 80) || (protocol.equalsIgnoreCase("https") && server_port != 443))
				portSuffix = ":" + server_port;
			l_Session.setProperty("HTTP.Server",(protocol +  "://" + iRequest.getServerName() + portSuffix));

			//Set cookie
			String cookie_name  = iRequest.getHeader("COOKIE"); 
			// The whole Cookie header is stored when present; only a request without cookies gets
			// a synthesized "jsessionid=<id>".
			if(cookie_name == null)
			    cookie_name="jsessionid="+httpSession.getId();
			 l_Session.setProperty("HTTP.Session",cookie_name);

			//Store HttpSession
			l_Session.setProperty("HTTP.SessionObject",httpSession);

			// Binding the session calls CATPESSession.valueBound, and removing it later calls
			// valueUnbound, which ends the CATSession.
			httpSession.setAttribute ("CATJSystem.CATSession",l_Session);
		
		}
				
		return l_Session;
	}

   
	/**
    * service is called for each HTTP requests from the clients.
    * <br>The service is in charge to call the CATServletManager to route  
    *     the request to the associated CATServlet.
    * @param request1 A Request coming from the browser, encapsulated
    * in a RequestParser object
    * @param response1 A response for the request
   */
   public void service(Object request1,Object response1)
   {
   	// Order matters: getSession must run first, because it may create the HttpSession that the
   	// cookie step then reads with getSession(false).
   	RequestParser request = (RequestParser) request1;
   	CATSession session=getSession(request);
    HttpCookie Cookie;
		ResponseParser response = (ResponseParser) response1;
		response.setRootURI(_servletRootURI);
 			
    // Update the cookie of the response
    HttpSession httpSession = request.getSession(false);
    if ( httpSession != null ) {
    	// The cookie path is the container root, so the browser sends jsessionid only for URIs
    	// under it.
    	Cookie = new HttpCookie("jsessionid", httpSession.getId());
    	Cookie.setVersion(0);
    	String path = _servletRootURI;
    	if ( path == null || path.length() == 0 )
    		path ="/";
    	Cookie.setPath(path);
    	response.addCookie(Cookie);
    }

    // Set environment properties for dialogs
    session.setProperty("HTTP.ContextPath",_servletRootURI);


   
    // Computes the servletPath and the pathInfo
	String servletPath=null;
	String pathInfo=null;
	String requestURI = request.getRequestURI();

	
	// Splits the part after the root at the second slash. For example, with root "/app",
	// "/app/svc/a/b" gives servletPath "/svc" and pathInfo "/a/b", and "/app/svc" gives
	// servletPath "/svc" with null pathInfo. The root itself leaves both null.
	if (requestURI.length()>_servletRootURI.length())
	{
		String restPath=requestURI.substring(_servletRootURI.length());
		if (restPath.length()>1 && restPath.indexOf("/", 1)!=-1)
		{
			servletPath=restPath.substring(0,restPath.indexOf("/", 1));
			pathInfo=restPath.substring(restPath.indexOf("/", 1));
		}
		else
			servletPath=restPath;
	}
	PESTrace.println("servletPath="+servletPath);
	PESTrace.println("PathInfo="+pathInfo);
	
	// The last-modified time is truncated to whole seconds to match the second precision of
	// If-Modified-Since. For example, 1234567 ms becomes 1234000, so a header of 1234000 gives
	// 304. A missing header is assumed to read as below any time, so it gets full service.
	try {
		
		// Creates the CATServletRequest object 
		CATPESServletRequest oReq=new CATPESServletRequest(request, response);
		
		// Answers 304 for a GET whose If-Modified-Since is not older than the resource.
		if (! "GET".equals(request.getMethod()) || request.getDateHeader("If-Modified-Since")<_manager.getLastModified(session, servletPath, pathInfo, oReq)/1000L*1000L)
		{
			
		// Invokes the manager to service the containers requests
			_manager.service(session, servletPath, pathInfo, oReq);
		}	
		else
		{
			response.setStatus(304);
			PESTrace.println("Status 304");
		}
	} catch (IOException e) {
		// Only IOException is caught; other exceptions thrown by the manager reach the caller.
		e.printStackTrace();
	}

}

   /** 
    * A temporary object can be set in the Container.
    */ 
   public void set(String name,Object containerContext)
   {
      // Entries stay until overwritten; a null name or value would throw from Hashtable.
      objects.put(name,containerContext);
   }

   /** 
    * A temporary object can be retrieved from the Container.
    */ 
   public Object get(String name)
   {
      return objects.get(name);
   }
   /**
    * Logs a message on the standard output.
    *@param str A String to be logged
   */
   public void log(String str)
   {
      System.out.println(new Date().toString()+":"+str);
   }

	/**
	 * Logs a message on the standard output.
	 @param e An exception to be logged
	 @param str A String to be logged
	*/
	public void log (Exception e, String str) {
		// The message and the text are logged as two separate timestamped lines; the stack trace
		// is not logged.
		log(e.getMessage());
		log(str);
	}

	public String getServerInfo() {
		return "Personal Enterprise Server 1.0";	
	}


   String   mapping_name=null;
   Hashtable objects	= new Hashtable();
	private	String 				_servletRootURI = null;
	private CATServletManager 		_manager	= null;

	/**
	 * Fallback user used only when the manager has no PO.
	 */
	private User _anonymous = new User("Anonymous", "Anonymous","Anonymous");

	/**
	*	Internal class User
	*/
	private class User implements CATIUser {

		/**
		 * Without the mail argument, getMail returns null.
		 */
		public User(String id, String login, String name) {
			_id= id;
			_login= login;
			_name= name;
		}
		
		public User(String id, String login, String name, String mail) {
			_id= id;
			_login= login;
			_name= name;
			_mail= mail;
		}
	

		/**
		 * This user has no parents or attributes; callers get null, not empty results.
		 */
		public Enumeration getParents()		{ return null; }
		public String getID()				{ return _id; }
		public String getLogin()			{ return _login; }
		public String getName() 			{ return _name; }
		public String getMail()				{ return _mail; }
		public String[] getAttributeValues(String iName) { return null; }	
		public String getAttribute(String iName) { return null; }

		public String 			_id;
		public String 			_login;
		public String 			_name;
		public String 			_mail;
	}
}
