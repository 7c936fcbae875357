/*
 * Implements the generic web-service interface for one back-end adapter. Most operations only
 * trace an error and return a failure Status, while login, logout, user information and document
 * URL lookup do real work. On login, sessionLogin reads the chosen role and project from the
 * connection-attributes replica. authenticateUser then either reuses the current session's logon
 * token or authenticates against a host:port taken from the adapter settings or from a
 * load-balancing properties file. The settings dictionary is loaded lazily by getAdapterValue and
 * reused by getAdapterIntValue, which does not load it, so authenticateUser reads Server before
 * Port.
 */
package com.lanvebex.enovia.services;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.catweb.base.catlet.model.LoadBalancingBox;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAuthentication;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprgenericws.ClassAndExtensions;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.IdentifierHolder;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;
import com.lanvebex.pprnblcabase.utils.DocumentUtilities;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJLogonUtils;
import com.lanvebex.vpm.infrastructure.EnoviaServerTokenProvider;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Class implementing the {@link IPPRGenericServices2} WebService interface for
 * ENOVIA connections.
 */
public class ENOVIAAdapterGenericServices2Impl implements IPPRGenericServices2 {
  /**
   * Constant indicating the name of the PPR Message Catalog
   */
  private static final String MSG_CAT="LCAENOVIA";

  /**
   * Error codes raised when no server or no port can be determined
   */
  private static final int NO_SERVER=900;
  /**
   * authenticateUser throws NO_PORT when a Server setting exists but Port is missing or not an
   * integer. It throws NO_SERVER when there is no Server setting and no load-balanced host can be
   * found.
   */
  private static final int NO_PORT=901;
  /**
   * Constant defining the name of the cache Load Balanced Server Selected property.
   */
  private static final String LB_SERVER="LoadBalancedServerSelected";

  /**
   * protected constant holding the name of this component for trace messages
   */
  protected static final String COMPONENT_NAME = "ENOVIAServiceImpl";
  /**
   * protected constant holding the monitoring trace
   */
  protected static CATIMonitor _trace         = CATMonitorManager.get(COMPONENT_NAME);

  /**
   * Protected variable holding the adapter settings dictionary.
   */
  protected PPRSettingAdapter _settingAdapter;

  /**
   * get the value for a key in the adapter settings dictionary
   *
   * @param iKey the setting key
   * @return the trimmed value, or null if not found
   */
  protected String getAdapterValue(String iKey){
    // Stays null when the key is absent or the dictionary cannot be loaded, so callers cannot tell
    // those two cases apart.
    String value=null;
    try {
      // The dictionary is loaded once per instance, keyed by getAdapterID, and then kept in
      // _settingAdapter for every later lookup.
      if (_settingAdapter==null)
        _settingAdapter=PPRSettingAdapter.loadSettingAdapter(getAdapterID());
      value=_settingAdapter.getValue(iKey);
      if (_trace.isTracing(1)==true) {
        _trace.traceText(">>ENOVIAServiceImpl<< getValue("+iKey+") = "+value);
      }
      // Trimming turns " srv01 " into "srv01", and a whitespace-only value into an empty string,
      // which authenticateUser treats like a missing Server.
      if (value!=null)
        value=value.trim();
    } catch (CATPPRAccessError e) {
      // On an access error the stack trace is printed and null is returned, as if the key were
      // missing.
      e.printStackTrace();
    }
    return value;
  }

  /**
   * get the integer value for a key in the adapter settings dictionary
   *
   * @param iKey the setting key
   * @return the integer value, or -1 if missing or not an integer
   */
  protected int getAdapterIntValue(String iKey){
    // -1 is the "no usable value" marker; authenticateUser compares against exactly -1.
    int value=-1;
    try {
      // Reads the dictionary already loaded by getAdapterValue; this method performs no load
      // itself.
      String stringValue=_settingAdapter.getValue(iKey);
      if (_trace.isTracing(1)==true) {
        _trace.traceText(">>ENOVIAServiceImpl<< getValue("+iKey+") = "+stringValue);
      }
      // The text is not trimmed, so "8080" gives 8080 but " 8080" fails to parse and leaves -1.
      if (stringValue!=null)
        value=Integer.parseInt(stringValue);
    } catch (NumberFormatException e) {
      // A non-numeric value only prints a message; the method still returns -1 rather than
      // throwing.
      System.err.println(COMPONENT_NAME+" Key "+iKey+" is not an integer");
    }
    return value;
  }

  /**
   * get the ENOVILogonToken from a dispatching session token
   *
   * @param iSessionToken the dispatching session token
   * @return the registered ENOVIA logon token, or null
   */
  protected static ENOVILogonToken getEnoviaTokenBySession(SessionToken iSessionToken){
    // A missing register manager means no session can be resolved, so null is returned and
    // sessionLogout treats that as no active logon.
    WSRegisterManager registerManager=WSRegisterManager.getRegisterManager();
    if(registerManager==null)
      return null;
    // Looks up the connection info by the token and its session id and casts it to the logon token
    // type.
    return (ENOVILogonToken)registerManager.getTokenBasedConnectionInfo(iSessionToken,iSessionToken.getSessionId());
  }

  /**
   * get the ENOVIA adapter ID
   *
   * @return The adapter ID
   */
  public static String getAdapterID(){
    // Fixed ID used to load this adapter's settings dictionary.
    return "ENOVIA";
  }

  /**
   * autheticate the user against an ENOVIA server
   *
   * @param iCredentials user credentials
   * @return the ENOVIA Logon token
   * @throws CATServiceException in case of authentication problem
   */
  protected ENOVILogonToken authenticateUser(UserNamePassword iCredentials) throws CATServiceException {
    // ENOVIA connection
    CATSession                session     = CATSession.getCurrentSession();

    // When the current session already holds a logon token, it is returned as is and the given
    // credentials are not checked again.
    ENOVILogonToken  enoviaToken = LCAJLogonUtils.getLogonToken(session);
    if(enoviaToken!=null) // already logged
      return enoviaToken;

    String                hostAndPort = null;
    // A configured Server takes priority; load balancing is used only when this setting is null or
    // empty.
    String server   = getAdapterValue("Server");
    // Search server or Load Balancing
    if ((server==null) || (server.length()==0)) {
      _trace.traceText("attempting to use load balancing");
      // May return a value cached in the session, or the first host of the load-balancing file.
      hostAndPort = getLoadBalancedServerAndPort(session);
      if ((hostAndPort==null) || (hostAndPort.length()==0)) {
        // Neither a Server setting nor a load-balanced host is available, so the login cannot
        // proceed.
        throw new CATServiceException(NO_SERVER,MSG_CAT);
      }
    }else{
      // With Server "srv01" and Port "8080" the result is "srv01:8080"; a missing or non-numeric
      // Port yields -1 and aborts.
      int port = getAdapterIntValue("Port");
      if (port==-1){
        throw new CATServiceException(NO_PORT,MSG_CAT);
      }
        hostAndPort = server+":"+port;
      }
    // ENOVIA user login
    Locale locale = LCAJLogonUtils.getENOVIALogonLocale(session);
    // Credentials are only read after a target host is known, so configuration errors surface
    // before any authentication attempt.
    String userName = iCredentials.getUserName();
    String userPassword = iCredentials.getUserPassword();
    try {
      // The engine comes from the factory on each call; nothing about it is kept on this instance.
      ENOVIAuthentication authEngine = ENOVAuthenticationFactory.getAuthenticationEngine();
      if (_trace.isTracing(1)) {
        _trace.traceText("ENOVIAService.sessionLogin user="+userName+" host="+hostAndPort+" locale="+locale);
        _trace.traceText("ENOVIAService.sessionLogin authEngine>>="+authEngine);
      }
      // Authenticates with user, password, the host:port string and the session's logon locale;
      // the returned token becomes the method result.
      enoviaToken = authEngine.authenticateUser(userName,userPassword, hostAndPort, locale);
    } catch (ENOVWebException e) {
      // The back-end exception is replaced by a service exception that carries only its message
      // text.
      CATServiceException servEx = new CATServiceException();
      servEx.setMessage(e.getMessage());
      throw servEx;
    }
    if (_trace.isTracing(1)==true) {
      _trace.traceText("ENOVIAService.sessionLogin enoviaToken>>="+enoviaToken);
    }
    return enoviaToken;
  }

  /**
   * get the server name and port from the session cache or, when the Server
   * setting is not defined, from the Load Balancing properties file
   * /docs/java/LoadBalancing.properties, taking the first server of the ordered list.
   * Update the session cache
   *
   * @param iSession the pprd session
   * @return servername:port, or null if none can be determined
   */
  private String getLoadBalancedServerAndPort(CATSession iSession) {
    // Any exception while resolving the host is printed and turned into a null result, which
    // authenticateUser reports as NO_SERVER.
    try {
      // get it cached?
      String serverAndPort = (String) iSession.getProperty(LB_SERVER);
      // The chosen host is cached in the session under LB_SERVER, so repeated logins skip the file
      // until sessionLogin removes the entry.
      if (serverAndPort!=null) {
        _trace.traceText("using cached lb server: "+serverAndPort);
        return serverAndPort;
      }

      // Without an install path there is nowhere to search for the properties file, so null is
      // returned.
      String cattop = iSession.getEnv().getValue("CATInstallPath",null);
      if(_trace.isTracing(1)==true)
        _trace.traceText("CATInstallPath = "+cattop);
      if (cattop==null) {
        return null;
      }
      // try file name location of properties file
      File lbFile = CATUtilities.searchFile(cattop,"/docs/java/LoadBalancing.properties");
      if(_trace.isTracing(1)==true)
        _trace.traceText("lbFile = "+lbFile);
      // The file is searched for under the install path; when it is not found there is no
      // load-balancing data.
      if (lbFile==null) {
        return null;
      }

      // The load-balancing box takes the file as a URL string, so the File is converted first.
      String lbFileURL = lbFile.toURL().toString();
      if(_trace.isTracing(1)==true)
        _trace.traceText("lbFileURL = "+lbFileURL);
      // query the properties file to establish an ordered list of hosts
      LoadBalancingBox box = new LoadBalancingBox();
      // The box returns hosts in preference order; only the first one is used.
      String[] orderedHosts = box.getOrderedServerList(lbFileURL);
      // Starting at -1 lets the single numHosts<1 test reject both a null array and an empty one.
      int numHosts = -1;
      if (orderedHosts!=null)
        numHosts = orderedHosts.length;

      if(_trace.isTracing(1)==true) {
        _trace.traceText("numHosts = "+numHosts);
        for(int i = 0; i<numHosts; i++)
          _trace.traceText("orderedHosts["+i+"] = "+orderedHosts[i]);
      }
      // No hosts means no server: null is returned and nothing is cached.
      if (numHosts<1)
        return null;

      // cache and return first in list
      if (orderedHosts[0]!=null) {
        _trace.traceText("setting cache lb server: "+orderedHosts[0]);
        // Only a non-null first host is cached, so a null entry is looked up again on the next
        // call.
        iSession.setProperty(LB_SERVER,orderedHosts[0]);
      }

      // The entry is used as the complete host-and-port text, with no port appended. A null entry
      // here makes authenticateUser throw NO_SERVER.
      return orderedHosts[0];
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }




  //************ IPPRGenericServices2 methods implementation ******************//
  @Override
  public Status createObject(SessionToken iSessiontoken, Replica iReplica,
      IdentifierHolder oIdentifier) throws CATServiceException {
    // Like the other unsupported operations here, it reports failure only through the Status text,
    // throws nothing and leaves the output holder unset.
    _trace.traceText("ERROR! createObject is not supported.");
    return new Status("createObject unsupported - failed");
  }

  /**
   * Unsupported: returns a failure Status and leaves oIdentifiers unset.
   */
  @Override
  public Status createObjects(SessionToken iSessiontoken, Replica iReplica,
      IdentifierArrayHolder oIdentifiers) throws CATServiceException {
    _trace.traceText("ERROR! createObjects is not supported.");
    return new Status("createObjects unsupported - failed");
  }

  /**
   * Unsupported: nothing is deleted and only a failure Status is returned.
   */
  @Override
  public Status deleteObject(SessionToken iSessiontoken, Identifier iIdentifier)
  throws CATServiceException {
    _trace.traceText("ERROR! deleteObject is not supported.");
    return new Status("deleteObject unsupported - failed");
  }

  /**
   * Unsupported for every identifier in the array; the array is not inspected.
   */
  @Override
  public Status deleteObjects(SessionToken iSessiontoken,
      Identifier[] iIdentifiers) throws CATServiceException {
    _trace.traceText("ERROR! deleteObjects is not supported.");
    return new Status("deleteObjects unsupported - failed");
  }


  /**
   * Unsupported: oReplica stays unset whatever the direction, depth or selection.
   */
  @Override
  public Status expandObject(SessionToken iSessiontoken, Identifier iIdentifier,
      String iSpecType, DirEnum iDirection, SelectExpression iSelectExpr,
      int iHierarchy, ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! expandObject is not supported.");
    return new Status("expandObject unsupported - failed");
  }

  /**
   * Unsupported: oCount is left untouched rather than set to zero.
   */
  @Override
  public Status expandObjectCount(SessionToken iSessiontoken,
      Identifier iIdentifier, String iSpecType, DirEnum iDirection,
      SelectExpression iSelectExpr, int iHierarchy, IntHolder oCount)
  throws CATServiceException {
    _trace.traceText("ERROR! expandObjectCount is not supported.");
    return new Status("expandObjectCount unsupported - failed");
  }

  /**
   * Unsupported: returns a failure Status and leaves oReplica unset.
   */
  @Override
  public Status expandObjects(SessionToken iSessiontoken,
      Identifier[] iIdentifier, String iSpecType, DirEnum iDirection,
      int iHierarchy, SelectExpression iSelectExpr, ReplicaHolder oReplica)
  throws CATServiceException {
    _trace.traceText("ERROR! expandObjects is not supported.");
    return new Status("expandObjects unsupported - failed");
  }

  /**
   * Unsupported: oCount is left untouched.
   */
  @Override
  public Status expandObjectsCount(SessionToken iSessiontoken,
      Identifier[] iIdentifier, String iSpecType, DirEnum iDirection,
      SelectExpression iSelectExpr, int iHierarchy, IntHolder oCount)
  throws CATServiceException {
    _trace.traceText("ERROR! expandObjectsCount is not supported.");
    return new Status("expandObjectsCount unsupported - failed");
  }

  /**
   * Unsupported: no attribute definitions are returned in oReplica.
   */
  @Override
  public Status getAttributesDefinition(SessionToken iSessiontoken,
      ClassIdentifier iRoot, ClassIdentifier[] iIdentifiers, ModeClause iMode,
      ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! getAttributesDefinition is not supported.");
    return new Status("getAttributesDefinition unsupported - failed");
  }

  /**
   * Unsupported: returns a failure Status and leaves oReplica unset.
   */
  @Override
  public Status getAttributesDefinitions(SessionToken iSessiontoken,
      ClassAndExtensions[] iIdentifiers, ModeClause iMode, ReplicaHolder oReplica)
  throws CATServiceException {
    _trace.traceText("ERROR! getAttributesDefinitions is not supported.");
    return new Status("getAttributesDefinitions unsupported - failed");
  }

  /**
   * Unsupported: oDisplay is left unset.
   */
  @Override
  public Status getAttributesDisplayDefinition(SessionToken iSessiontoken,
      ClassIdentifier iRoot, ClassIdentifier[] iIdentifiers, ModeClause iMode,
      ReplicaHolder iReplica, PPRDisplayDefinitionHolder oDisplay)
  throws CATServiceException {
    _trace.traceText("ERROR! getAttributesDisplayDefinition is not supported.");
    return new Status("getAttributesDisplayDefinition unsupported - failed");
  }

  /**
   * Unsupported: oDisplay is left unset.
   */
  @Override
  public Status getAttributesDisplayDefinitions(SessionToken iSessiontoken,
      ClassAndExtensions[] iIdentifiers, ModeClause iMode, ReplicaHolder iReplica,
      PPRDisplayDefinitionArrayHolder oDisplay) throws CATServiceException {
    _trace.traceText("ERROR! getAttributesDisplayDefinitions is not supported.");
    return new Status("getAttributesDisplayDefinitions unsupported - failed");
  }

  /**
   * Unsupported: returns a failure Status and leaves oReplica unset.
   */
  @Override
  public Status getClassDefinition(SessionToken iSessiontoken,
      ClassIdentifier iRoot, ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! getClassDefinition is not supported.");
    return new Status("getClassDefinition unsupported - failed");
  }

  /**
   * Unsupported: oClasses is left unset.
   */
  @Override
  public Status getClassesShortDefinition(SessionToken iSessiontoken,
      PackageIdentifier[] iPackages, ClassIdentifierArrayHolder oClasses)
  throws CATServiceException {
    _trace.traceText("ERROR! getClassesShortDefinition is not supported.");
    return new Status("getClassesShortDefinition unsupported - failed");
  }

  /**
   * Unsupported: no stream is placed in oReplica.
   */
  @Override
  public Status getDocumentStream(SessionToken iSessiontoken, Identifier iRoot,
      ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! getDocumentStream is not supported.");
    return new Status("getDocumentStream unsupported - failed");
  }

  /**
   * Unsupported: both oMimeInfo and oReplica stay unset.
   */
  @Override
  public Status getDocumentStream1(SessionToken iSessiontoken, Identifier iIdentifier,
      MimeInfoHolder oMimeInfo, ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! getDocumentStream1 is not supported.");
    Status status = new Status("getDocumentStream1 unsupported - failed");
    // The exception is never thrown; it is only printed, which records the call's stack trace in
    // the error output. The caller still gets the failure Status.
    CATServiceException servEx = new CATServiceException();
    servEx.printStackTrace();
    return status;
  }


  /**
   * Unlike its neighbours, this method performs a real lookup in the current session, and the
   * session token is not used.
   */
  @Override
  public Status getDocumentURL(SessionToken iSessiontoken, final Identifier iIdentifier, StringHolder oURL)
      throws CATServiceException
  {
    // Resolves the URL of the document identified by iIdentifier and returns it in oURL.

    _trace.traceText("\n***************************** getDocumentURL *****************************");

    
    // The identifier is turned into a String and parsed as a portal UID; only its ID is used in
    // the lookup, while type and extension are just traced.
    String szIdentifier = new String(iIdentifier.getIdentifier());
    _trace.traceText("portal_uid=" + szIdentifier);
    
    PortalUID oPortalUID = PortalUIDServices.convertToUID(szIdentifier);
    
    _trace.traceText("object type = " + oPortalUID.getType());
    _trace.traceText("object extension = " + oPortalUID.getExtension());
    
    // Get the data object, then its document file, then the document URL
    CATSession oCATSession = CATSession.getCurrentSession();
    // Resolves the data object by ID, then that object's document file, then the file's URL
    // string, all within the current session.
    String szURL = DocumentUtilities.getDocumentURLString(oCATSession,
        DocumentUtilities.getDocumentFile(oCATSession,
        LCAJDialogUtils.getDataObject(oCATSession, oPortalUID.getID())), false);

    // A null URL yields a failure Status and leaves oURL unset.
    if (szURL != null)
    {
        _trace.traceText("Document url is " + szURL);
        oURL.setValue(szURL);
        return new Status("getDocumentURL OK");
    }

    return new Status("getDocumentURL failed");
  }

  
  /**
   * Unsupported: returns a failure Status and leaves oReplica unset.
   */
  @Override
  public Status getObject(SessionToken iSessiontoken, Identifier iIdentifier,
      SelectClause iSelect, ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! getObject is not supported.");
    return new Status("getObject unsupported - failed");
  }


  /**
   * Unsupported for any number of identifiers; oReplica stays unset.
   */
  @Override
  public Status getObjects(SessionToken iSessiontoken, Identifier[] iIdentifiers,
      SelectClause iSelect, ReplicaHolder oReplica) throws CATServiceException {
    _trace.traceText("ERROR! getObjects is not supported.");
    return new Status("getObjects unsupported - failed");
  }

  /**
   * Unsupported: oPackages is left unset.
   */
  @Override
  public Status getPackagesDefinition(SessionToken iSessiontoken,
      PackageDefinitionArrayHolder oPackages) throws CATServiceException {
    _trace.traceText("ERROR! getPackagesDefinition is not supported.");
    return new Status("getPackagesDefinition unsupported - failed");
  }

  @Override
  public Status getUserInformation(UserNamePassword iCredential,
      ReplicaHolder iReplica) throws CATServiceException {
    // Reuses the session's existing logon when there is one; otherwise it authenticates with
    // iCredential.
    ENOVILogonToken token = authenticateUser(iCredential);
    // Capacity 20 is only a starting size; the vectors grow as the engine adds entries.
    Vector<String> vroles= new Vector<String>(20);
    Vector<String> vprojects= new Vector<String>(20);
    // The engine fills both vectors in place for the logged-on user.
    ENOVAuthenticationFactory.getAuthenticationEngine().getRoleAndProjectList(token, vroles, vprojects);
    if(_trace.isTracing(1)==true){
      _trace.traceText("vroles : "+vroles.size());
      for(int i=0;i<vroles.size();i++)
        _trace.traceText("vroles["+i+"]    "+vroles.elementAt(i));
      _trace.traceText("vprojects : "+vprojects.size());
      for(int i=0;i<vprojects.size();i++)
        _trace.traceText("vprojects["+i+"] "+vprojects.elementAt(i));
    }
    // An empty role list or an empty project list aborts with the same code 205 before any replica
    // is built, so iReplica stays unset.
    if (vroles.size()==0)
      throw new CATServiceException(205);
    if (vprojects.size()==0)
      throw new CATServiceException(205);
    // build the replica
    Replica replica = new Replica("getUserInformationResult");
    // The holder receives the replica before it is filled; classes and instances added afterwards
    // go into that same object.
    iReplica.setValue(replica);
    // Roles class
    ClassDef classDefRoles = replica.createClassDef("Roles");
    // The attribute is added to the class before any instance is created, so each new instance can
    // be given a value for it.
    AttributeDef rolename = new AttributeDef("RoleName", AttributeType.String);
    classDefRoles.getAttributes().add(rolename);
    // One instance per role, in the order the engine returned them; sessionLogin later reads these
    // same class and attribute shapes.
    for (int i = 0; i < vroles.size(); i++) {
      Instance inst = classDefRoles.createInstance();
      inst.setValue(rolename, vroles.elementAt(i));
    }
    // Projects class
    ClassDef classDefBPC = replica.createClassDef("Projects");
    // Same shape as Roles: one string attribute per project instance.
    AttributeDef dpc = new AttributeDef("ProjectName", AttributeType.String);
    classDefBPC.getAttributes().add(dpc);
    for (int i = 0; i < vprojects.size(); i++) {
      Instance inst = classDefBPC.createInstance();
      inst.setValue(dpc, vprojects.elementAt(i));
    }
    // The user is not logged out here, so the logon token stays with the session for a following
    // sessionLogin.
    return new Status("UserInformation OK");


  }

  @Override
  public Status queryObjects(SessionToken iSessiontoken,
      SelectExpression iSelectExpr, int iStart, int iEnd, ReplicaHolder oReplica)
  throws CATServiceException {
    _trace.traceText("ERROR! queryObjects is not supported.");
    return new Status("queryObjects unsupported - failed");
  }

  @Override
  public Status queryObjectsCount(SessionToken iSessiontoken,
      SelectExpression iSelectExpr, IntHolder oCount) throws CATServiceException {
    _trace.traceText("ERROR! queryObjectsCount is not supported.");
    return new Status("queryObjectsCount unsupported - failed");
  }

  @Override
  public Status sessionLogin(UserNamePassword iCredentials,
      Replica iConnectionAttributes,
      SessionTokenHolder oSessionToken) throws CATServiceException {
    // CATIA Session
    CATSession session = CATSession.getCurrentSession();


    // Look for RoleName in iConnectionAttributes
    String selectedRole = null;
    // Only the first instance's first value of the "Roles" class is used; any further instances
    // are ignored.
    ClassDef cdURL = iConnectionAttributes.getClasses().getItem("Roles");
    if (cdURL!=null) {
      Instance instURL = cdURL.getInstances().getItem(0);
      if (instURL!=null) {
        Object url = instURL.getValue(0);
        if (url!=null) {
          selectedRole = url.toString();
        }
      }
    }
    // A missing class, instance or value all end here, before any authentication is attempted.
    if (selectedRole==null) {
      CATServiceException cse = new CATServiceException();
      cse.setMessage("Role not specified");
      throw cse;
    }

    if(_trace.isTracing(1))
      _trace.traceText("selected role : "+selectedRole);

    // Look for Project in iConnectionAttributes
    String selectedProject = null;
    // Same lookup as for the role, this time on the "Projects" class.
    cdURL = iConnectionAttributes.getClasses().getItem("Projects");
    if (cdURL!=null) {
      Instance instURL = cdURL.getInstances().getItem(0);
      if (instURL!=null) {
        Object url = instURL.getValue(0);
        if (url!=null) {
          selectedProject = url.toString();
        }
      }
    }
    if (selectedProject==null) {
      CATServiceException cse = new CATServiceException();
      cse.setMessage("Project not specified");
      throw cse;
    }

    if(_trace.isTracing(1))
      _trace.traceText("selected project : "+selectedProject);

    // Login on ENOVIA
    ENOVILogonToken token = authenticateUser(iCredentials);
    // set user role
    try {
      // The selected role and project are applied to the token; a back-end failure is rethrown
      // carrying only its message.
      ENOVAuthenticationFactory.getAuthenticationEngine().setUserRoleAndProject(selectedRole, selectedProject, token);
    }
    catch (ENOVWebException e) {
      CATServiceException servEx = new CATServiceException();
      servEx.setMessage(e.getMessage());
      throw servEx;
    }

    //Register PPRD session token and connection info (ENOVIA Token) in global dictionary
    Hashtable sessionSettings = new Hashtable();
    // sessionSettings is passed here while still empty; the ServerMarker entry is added to this
    // same table further down.
    SessionToken sessionToken = LCAJLogonUtils.registerLogonSession(
        session,token,sessionSettings,true);


    // The caller gets the registered session token; logout later uses it to find the logon token.
    oSessionToken.setValue(sessionToken);
    // store the selected role and project in the connection info
    Object settingInfoConection=token.getSettings().getSettingsValue("LCA.InfoConnection");
    Hashtable hInfoConection=(Hashtable)settingInfoConection;
    hInfoConection.put("Role", selectedRole);
    hInfoConection.put("Project", selectedProject);

    // get the marker if session
    EnoviaServerTokenProvider serverTokenProvider = new EnoviaServerTokenProvider(token.getSessionToken());
    // A server token is requested only to read the server marker; when none is returned, this is
    // just traced.
    ServerToken serverToken = serverTokenProvider.getServerToken();
    if (serverToken==null) {
      _trace.traceText("sessionLogin : serverToken = null");
    } else {
      // The marker is stored only when it is non-null, and the server token is released afterwards
      // in either case.
      String serverMarker = serverToken.getServerId();
      if(_trace.isTracing(1))
        _trace.traceText("sessionLogin serverMarker= ["+serverMarker+"]");

      // save it for future
      if (serverMarker!=null) {
        sessionSettings.put("ServerMarker",serverMarker);
      }
      // finally release this one
      serverTokenProvider.releaseServerToken();
    }

    // remove the session cache keys for the server
    session.removeProperty(LB_SERVER);

    // Before this return, the LB_SERVER entry is removed from the session, so a later login in
    // this session reads the load-balancing file again.
    return new Status("Login OK");
  }

  @Override
  public Status sessionLogout(SessionToken iSessiontoken)
  throws CATServiceException {
    ENOVILogonToken token =null;
    // The logon token is found through the register manager, using the token and its session id.
    token = getEnoviaTokenBySession(iSessiontoken);
    // A missing logon token is only logged; the registration is still removed and the logout still
    // reports success.
    if(token==null){
      System.err.println("sessionLogout no ENOVILogonToken");
    }else{
      // Invalidates the back-end logon held by the token.
      token.invalidate();
    }
    WSRegisterManager registerManager=WSRegisterManager.getRegisterManager();
    // Removes the session's registration so it can no longer be resolved to a logon token.
    if(registerManager!=null)
      registerManager.removeTokenBasedConnectionInfo(iSessiontoken);
    // Success is reported even when no logon token was found.
    return new Status("Logout OK");
  }

  @Override
  public Status updateObjects(SessionToken iSessiontoken, Replica iReplica)
  throws CATServiceException {
    // Unsupported: nothing in iReplica is applied and only a failure Status is returned.
    _trace.traceText("ERROR! updateObjects is not supported.");
    return new Status("updateObjects unsupported - failed");
  }
}
