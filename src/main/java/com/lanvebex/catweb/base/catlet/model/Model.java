package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;

/**
 * Superclass of Application Models (lazybean Model).
 * ModelAbstract is abstract, so you have to create a subclass of
 * it to get a real Model.
 * 
 * Typically, in the Model of your application, you define :
 *
 * <UL>
 *   <LI>One or several constructors (may have some parameters) 
 *   <LI>CatWeb servers launch by building Strings (these launch may be followed by object creation in the server)
 * </UL>
 * You also need to import some packages :
 * <UL>
 *  <LI>com.lanvebex.catweb.base.catlet.model.Model
 *  <LI>com.lanvebex.catweb.base.lazybeans.Model
 * </UL>
 *   <br>
 *
  * @topic Model
 */

abstract public class Model extends ModelAbstract {

   /**
    * Starts empty rather than null, so an unconfigured Model fails the empty-string check in
    * getMarkerServerCATIA instead of throwing on compareTo.
    */
   private String serverHost = "";
   private String clientID = "";

   /**
    * A Model constructor.
    */

         public Model() {
   };

   /**
    * A Model constructor.
    * @param clientID the client id to associate the Model with the client session
    * @param serverHost the CatWeb server
    */

         public Model(String clientID, String serverHost) {
      // Runs the no-arg constructor first so the empty defaults are in place before the setters
      // overwrite them.
      this();

      setClientID(clientID);
      setServerHost(serverHost);
   }

   /**
    * Set the CatWeb server host. 
    */   
    public void setServerHost(String serverHost) {
      this.serverHost = serverHost;
   }

   
   
   /**
    * Get the specified CatWeb server host. 
    */
        public String getServerHost() {
      return serverHost;
   }
   
   /**
    * Set the client ID. 
    */
        public void setClientID(String clientID)  {
      this.clientID = clientID;
   }
   
   /**
    * Get the specified client ID. 
    */
   public String getClientID() {
      return clientID;   
   }
 
   
   /**
    * Checks whether the CATIA server is launched for this client and server host.
    * If the client ID or the server host are not set, default values are taken first.
    * @return the result of the server check for the "runServerCATIA" executable
    */
   protected final String getMarkerServerCATIA() {
          
      // Null and empty are both treated as unset; either field being unset triggers the fallback
      // to CommonSupport values for both fields.
      if (getClientID() == null || (getClientID().compareTo("") == 0) || getServerHost() == null
            || (getServerHost().compareTo("") == 0)) {

         System.out.println("*******************************************************************");
         System.out.println("*** ERROR !!!!!!!!!!!!!!!!!!!!!!! ");
         System.out.println("*** clientID and serverHost are not initialized");
         System.out.println("*** You must call the right Model constructor");
         System.out.println("*** Will take random values");
         System.out.println("*******************************************************************");


         // Both fields are replaced together even if only one was unset, so a valid value set
         // earlier is overwritten too.
         setClientID(CommonSupport.getClientId()); // Take any
         setServerHost(CommonSupport.getServerHost()); // Take any
      }

      // The check always targets the "runServerCATIA" executable, whatever executable launchServer
      // was given.
      return ServerConnectionServices.isServerLaunched("runServerCATIA", getServerHost(), getClientID());
   }

   /**
    * Launch a server with the specified executable and the specified client ID.
    * The Server might also be available. The client does not have to know
    * if a server is already running or not. It just requires a server (running or not).
    * It is an abstract class construction with no real hard coded items.
    * @param executable the path of the server
    * @return the identifier of the launched server (which is the CORBA reference) 
    */
  
    protected final String launchServer(String executable) {
      // A null args array means the executable is launched with no extra arguments.
      return launchServer(executable, null);
   }


   /**
    * Launch a server with the specified executable and the specified client ID.
    * The Server might also be available. The client does not have to know
    * if a server is already running or not. It just requires a server (running or not).
    * It is an abstract class construction with no real hard coded items.
    * @param executable the path of the server
    * @param args an array of arguments for the executable
    * @return the identifier of the launched server (which is the CORBA reference) 
    */

    protected final String launchServer(String executable, String[] args) {
             // The cursor is hidden only on a normal return; if launchServer throws, the waiting
             // cursor stays shown.
             CommonSupport.showWaitingCursor();
      
      // Uses the fields directly, so unset host or client ID are passed on as they are, without
      // the fallback applied in getMarkerServerCATIA.
      String r = ServerConnectionServices.launchServer(executable, args, serverHost, clientID);
      
      CommonSupport.hideWaitingCursor();
      
      return r;
   }


   /**
    * Connect to an already launched CATIA server.
    * @param id the ID of the server to be looked for
    * @param timeToWait not used; a fixed wait value of 200 is passed on
    * @return state of  the server (true if the server was found, false othewise)
    */
   protected final boolean connectServer(String id, int timeToWait) {
              // The wait is fixed at 200 whatever timeToWait holds, unlike
              // connectServerAndCheckLicensing, which passes its argument on.
              return ServerConnectionServices.connectServer(id, 200, serverHost);
   }

   
   /**
    * Connect to an already launched CATIA server and check the licensing.
    * @param id the ID of the server to be looked for
    * @param timeToWait the time to wait for the server
    * @throws ServerConnectionException if the connection or the licensing check fails
    */

   protected final void connectServerAndCheckLicensing(String id, int timeToWait)
   throws ServerConnectionException {
      // Here timeToWait is forwarded unchanged; any connection or licensing failure propagates as
      // ServerConnectionException.
      ServerConnectionServices.connectServerAndCheckLicensing(id, timeToWait, serverHost);
   }
   
}
