/*
 * Connects one named driver to its server through a connector and a tube, loads named environments
 * as containers, and runs the commands defined in them. A command is found as a start-up in a
 * container, and its step is located through an attribute named "<prefix>.<n>". A fresh request is
 * instantiated from that template, its inputs are filled from a parameter Hashtable, and it is
 * executed on the tube. Results become PAResult objects whose mask holds next commands with a
 * hidden "_commandKey" of the form "<containerUUID> <featureUUID>", which getRequestFromKey turns
 * back into a request for the next call. The connector, tube, connected flag, the protocol chosen
 * at construction and the server code level kept in the shared settings are read throughout, so a
 * model is built, connected (which loads BasicContainer and runs initSettings once), used, then
 * disconnected or closed.
 */
package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAObject;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.exception.QueryManagerException;
import com.lanvebex.catweb.accessmodel.query.PortalAccessQuery;
import com.lanvebex.catweb.accessmodel.security.SecurityManagerIF;
import com.lanvebex.catweb.accessmodel.xml.ConvertToXML;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ServerDisconnectionHandler;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm.infra.CATConnectionFailureException;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATIConnector;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATPDMObject;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.CATSpecRequest;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.vpm.log.VpmOldLog;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

public class PortalAccessModel implements PortalAccessModelIF {

  /**
   * Shared by every instance. Its getActive flag decides whether the request, input and result
   * dumps are printed.
   */
  private static Trace         trace    = Trace.getInstance("PortalAccessModel");
  /**
   * Driver name. It is the key for connect, getTube and disconnect, for the per-driver data in
   * PortalAccessManager and DataDriverDirectory, for the _driverName input and for the
   * "<driver>_Static" command container.
   */
  String                       s_driver = null;

  /**
   * Created in the constructor, and again by connect when it is still null; close sets it to null.
   */
  CATIConnector                infra_connector = null;
  /**
   * Set only by connect, so every method that reaches the tube needs a successful connect first.
   * close sets it to null.
   */
  CATITube                     infra_tube = null;
  /**
   * Checked by connect, disconnect, setEnvironment and both container list methods. connect sets
   * it before loading BasicContainer.
   */
  boolean                      b_connected = false;
  /**
   * Starts as the session given to the constructor and is replaced by the connector's own session.
   * Start-up lookups and container lookups by UUID go through it.
   */
  CATSession                   s_session = null;
  /**
   * Built lazily by getQueryManager for this driver and dropped by close.
   */
  PortalAccessQuery            _queryManager = null;
  /**
   * Created on the first log request. One table holds both VpmLog and VpmOldLog entries, keyed by
   * identifier.
   */
  Hashtable                    h_log = null;
  
  /**
   * Built lazily by getSecurityManager for this driver and dropped by close.
   */
  com.lanvebex.catweb.accessmodel.security.SecurityManager securityManager = null;
  
  /**
   * Chooses between infra_connector.initEnv/getEnv and infra_tube.initContainer/getContainer in
   * the environment, getObject and execute paths.
   */
  private boolean	oldXMLCommunication = false;      // use to know PDM Version, before use communication with XML
  
  /**
   * Set by initSettings on its first run, so the server settings are read once per model.
   */
  boolean initDone = false;
  
  /**
   * The connector is created at once, but the tube exists only after connect. The protocol choice
   * is made here from the level the shared settings hold at construction time, and initSettings,
   * which later stores the server's level, never revisits it.
   */
  public PortalAccessModel (String driver, CATSession session) {
	
	trace.println("*** PortalAccessModel Version CXR7 ***");
    
    s_driver = driver;
    s_session = session;
    infra_connector = initializeConnector();
    
    DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // Example: a stored level "01.04.03" makes compareLevel return 2 and selects the old protocol,
    // while "01.04.04" returns 0 and keeps the container protocol.
    String level = settings.get("EnoviaVPM.VPM_CODE_LEVEL"); 
    trace.println("Current level: " + level);
    // Old mode is set only when the configured level is strictly below 01.04.04. A missing or
    // malformed level returns -1 and leaves the newer container-based protocol in use.
    if (compareLevel(level, "01.04.04") == 2) { 
      oldXMLCommunication = true;
    }   
    
  }
  
  /**
   * Tears down the driver. It needs both a connector and a tube, so it succeeds only after connect
   * and before another close.
   */
  public void close() throws PortalAccessException {
    
    // Order matters: containers are removed from the tube before the connector is disconnected.
    if (infra_connector == null)
      throw new PortalAccessException("Driver is already stopped");
      
    if (infra_tube == null)
      throw new PortalAccessException("Driver is not started");
      
    infra_tube.removeAllContainer();
    infra_connector.disconnect(s_driver);
    
    // Clearing the lazily built managers makes getSecurityManager and getQueryManager create fresh
    // ones for any later use of this instance.
    infra_tube = null;
    infra_connector = null;    
    securityManager = null;
    _queryManager = null;
    
  }
  
  /**
   * Synchronized so concurrent callers get a single shared instance, unlike getQueryManager.
   */
  public synchronized SecurityManagerIF getSecurityManager() {
    if (securityManager == null)
      securityManager = new com.lanvebex.catweb.accessmodel.security.SecurityManager(s_driver);
    return securityManager;
  }
  
  
  /**
   * The connector's local document holds the loaded containers. Logs, XML conversion and
   * getLoadedContainer all work from it.
   */
  public CATDocument getDocument() {
    return infra_connector.getLocalDocument();
  }
  
  public String getDriverName() {
  	return s_driver;
  }
      
  /**
   * Built for this driver on the first call and cached. Unlike getSecurityManager it is not
   * synchronized, and close clears it.
   */
  public PortalAccessQuery getQueryManager() throws QueryManagerException {
    if (_queryManager == null) {
      _queryManager = new PortalAccessQuery(s_driver);
    }
    return _queryManager;
  }
  
  public VpmOldLog getOldLog(String identifier) {
	if (h_log == null)
	  h_log = new Hashtable();
	
	// Old and new logs share one table by identifier, so asking for the other kind under a used
	// identifier fails the cast.
	VpmOldLog log = (VpmOldLog)h_log.get(identifier);
	// The first request for an identifier creates a log bound to the connector's local document
	// and caches it. Later requests return that same object.
	if (log == null) {
	  log = new VpmOldLog(identifier, infra_connector.getLocalDocument());
	  h_log.put(identifier, log);
	}
	return log;
  }
  
  /**
   * Removal goes by the log's identifier, so whatever entry is stored under that identifier is
   * removed, and then the given log is flushed.
   */
  public void removeOldLog(VpmOldLog log) {
	if (h_log != null) {
	  h_log.remove(log.getIdentifier());
	  // The log is flushed only if the table exists.
	  log.flushLog();
	}
  }
  
  /**
   * Which kind of log a caller should use follows oldXMLCommunication, because execute casts the
   * "_VpmLog" parameter to VpmOldLog in old mode and to VpmLog otherwise.
   */
  public VpmLog getLog(String identifier) {
	if (h_log == null)
	  h_log = new Hashtable();
	
	VpmLog log = (VpmLog)h_log.get(identifier);
	if (log == null) {
	  log = new VpmLog(identifier, infra_connector.getLocalDocument());
	  h_log.put(identifier, log);
	}
	return log;
  }
  
  /**
   * Mirror of removeOldLog for the new log type: the entry is removed by identifier, and the log
   * is flushed only when the table exists.
   */
  public void removeLog(VpmLog log) {
	if (h_log != null) {
	  h_log.remove(log.getIdentifier());
	  log.flushLog();
	}
  }
  
  private CATIConnector initializeConnector() {
    trace.println("PortalAccessModel::initializeConnector");
    CATIConnector connector = null;
    try {
      // On a spec exception the connector stays null, and connect() retries creating it.
      connector = (CATIConnector)CATConnector.createConnector(s_session);
      // Adopts the session the connector returns, which may differ from the one given.
      s_session = connector.getSession();
    }
    catch (CATSpecException ex) {
      ex.printStackTrace();
    }    
    // Prints null when creation failed, which is the case connect later checks for.
    trace.println("_connector = " + connector);
    return connector;
  }
  
  public boolean isConnected() {
    return b_connected;
  }
      
  /**
   * Host and client ID are only traced. The connection uses the driver name and the manager's
   * driver information.
   */
  public void connect( String Host, String _clientID )
         throws PortalAccessException {
	trace.println("PortalModelAccess connect Host=" + Host + " _clientID=" + _clientID);
    connect();
  }
  
  /**
   * Connects the driver, gets its tube and loads BasicContainer, in that order. Calling it while
   * already connected throws.
   */
  public void connect() throws PortalAccessException {
    trace.println("PortalAccessModel::connect");
    if (b_connected == false) {
      if (infra_connector == null) {
        trace.println("infra_connector = null");
        infra_connector = initializeConnector();
      }
      
      try {
        Hashtable h = null;
        // Per-driver properties come from the PortalAccessManager singleton, keyed by driver name.
        // A null table falls back to the plain connect.
        h = (PortalAccessManager.getPortalAccessManager()).getDriverInf(s_driver);
        // Uses per-driver connection properties when the manager has them.
        if (h != null)
          infra_connector.connect(s_driver,h);
        else
          infra_connector.connect(s_driver);
          
        // The tube is only requested after connect; a null tube means this driver has no
        // transport, and the exception is thrown after the connection attempt.
        infra_tube = ((CATConnector)infra_connector).getTube(s_driver);
        if (infra_tube == null)
          throw new PortalAccessException(s_driver + " isn't supported");

        // Set before BasicContainer is loaded because getEnvironment calls setEnvironment, which
        // rejects calls while b_connected is false.
        b_connected = true;
      
      	// Loads BasicContainer right after connecting, so initSettings reads the server level
      	// before other calls compare levels.
      	getEnvironment("BasicContainer");
      }
      catch (CATConnectionFailureException ex) {
        // Only a connection failure is wrapped here. A PortalAccessException from the tube check
        // or from loading BasicContainer propagates as thrown.
        throw new PortalAccessException("connect :"+ex.getMessage());
      }
    }
    else {
      // A second connect without disconnect is rejected rather than reconnecting.
      throw new PortalAccessException(s_driver + " is already connected");
    }
  }
  
  public void disconnect()
         throws PortalAccessException {
    // Calling disconnect twice throws on the second call because the flag was reset.
    if (b_connected == false)
      throw new PortalAccessException(s_driver + " isn't connected");
    // Removes the containers, disconnects the connector and resets b_connected, so connect() may
    // be called again.
    infra_tube.removeAllContainer();
    infra_connector.disconnect(s_driver);
    b_connected = false;
  }
  
  
  /**
   * Loads one environment by name on the server. Old mode asks the connector to initialize it on
   * the tube, and the newer mode asks the tube for a container of that name. Either failure is
   * rethrown with the server message.
   */
  public void setEnvironment(String _environment) throws PortalAccessException {
    if (b_connected == false)
      throw new PortalAccessException(s_driver + " isn't connected");
    try {
      if (oldXMLCommunication) {
        trace.println("setEnvironment call initEnv="+_environment);
        infra_connector.initEnv(infra_tube, _environment);
      } else {
        trace.println("setEnvironment call initContainer="+_environment);
        infra_tube.initContainer(_environment);
      }
    }
    catch (CATRequestExecutionFailedException ex) {
      ex.printStackTrace();
      throw new PortalAccessException("setEnvironment=" + ex.getMessage());
    }
  }
  
  /**
   * Loads a client environment through the tube and returns the UUID of the resulting container.
   * It does not check b_connected, so it relies on connect having set the tube. getLocalContainer
   * finds such environments first.
   */
  public String initializeEnvironmentFromFile(String _environment)
        throws PortalAccessException{
    try {
      CATIContainer container = infra_tube.initClientEnv(_environment);
      return ((CATSpecContainer)container).getUUID();
    }
    catch (CATRequestExecutionFailedException ex) {
      ex.printStackTrace();
      throw new PortalAccessException("setEnvironment=" + ex.getMessage());
    }
  }
  
  /**
   * Asks the tube for the server's container names and returns them as an array. A non-zero result
   * code is reported with the server's short message.
   */
  public String[] getContainerList() throws PortalAccessException {
    if (b_connected == false)
      throw new PortalAccessException(s_driver + " isn't connected");
      
    String contList[] = null;
    CATResult result = null;
    try {
      CATSpecRequest container_list;
      container_list = (CATSpecRequest) infra_tube.getContainerList();
      
      result = (CATResult) container_list.getResult();
      int result_code = result.getError();
      if (result_code != 0) {
        throw new PortalAccessException(result.getShortMessage());
      }
      else {
        CATISpecObject cl = container_list.getOutputs();
        // The names are a list attribute on the request outputs.
        CATISpecAttrKey nf_key = ((CATSpecObject) cl).getAttrKey("_ContainerListOutput");
        int nf_max = ((CATSpecObject) cl).getListSize(nf_key);
        contList = new String[nf_max];
        // The list getter is 1-based: for a size of 3, indexes 1 to 3 fill slots 0 to 2.
        for (int i = 1; i <= nf_max; i++) {
          contList[i-1] = ((CATSpecObject) cl).getString(nf_key, i);
        }
      }
    }
    catch (CATSpecException ex) {
      if (trace.getActive()) ex.printStackTrace();
      throw new PortalAccessException("getContainerList=" +ex.getMessage());
    }
    catch (CATRequestExecutionFailedException ex2) {
      if (trace.getActive()) ex2.printStackTrace();
      throw new PortalAccessException("getContainerList=" +ex2.getMessage());
    }
    return contList;
  }
  
  /**
   * Runs the same container list request as getContainerList, but returns the whole outputs object
   * converted to XML bytes against the local document.
   */
  public byte[] getXmlContainerList() throws PortalAccessException {
    if (b_connected == false)
      throw new PortalAccessException(s_driver + " isn't connected");
      
    byte[] list = null;
    CATResult result = null;
    try {
      CATSpecRequest container_list;
      container_list = (CATSpecRequest) infra_tube.getContainerList();
      
      result = (CATResult) container_list.getResult();
      int result_code = result.getError();
      if (result_code != 0) {
        throw new PortalAccessException(result.getShortMessage());
      }
      else {
        CATISpecObject cl = container_list.getOutputs();
        // The outputs are wrapped in a one-element array. The true flag is passed to ConvertToXML
        // as it stands.
        list = ConvertToXML.getXml(new CATISpecObject[]{cl},this.getDocument(), true);
      }
    }
    catch (CATSpecException ex) {
      if (trace.getActive()) ex.printStackTrace();
      throw new PortalAccessException("getContainerList=" +ex.getMessage());
    }
    catch (CATRequestExecutionFailedException ex2) {
      if (trace.getActive()) ex2.printStackTrace();
      throw new PortalAccessException("getContainerList=" +ex2.getMessage());
    }
    return list;
  }
  
  /**
   * Returns the local loaded environment
   */
  public CATIContainer getLocalContainer(String name) {
    // Only looks up what is already loaded, client environments before server environments.
    // Nothing is loaded, and null is returned when neither knows the name.
    CATIContainer containers = null;
    containers = infra_tube.getClientEnv(name);
    if (containers == null)
      containers = infra_tube.getEnv(name);
    return containers;
  }
  
  /**
   * Returns the named environment, loading it and its prerequisites on first use. Repeated calls
   * for a loaded name only look it up.
   */
  public CATIContainer getEnvironment(String containerName) throws PortalAccessException {
    CATIContainer containers = null;
    trace.println("PortalAccessModel::getEnvironment: " + containerName);
    // Old mode keeps environments in the connector and loads a missing one once through
    // setEnvironment.
    if (oldXMLCommunication) {
      // In old mode the basic environments are not loaded as containers, so null is returned for
      // them.
      if (containerName.equals("BasicContainer") || containerName.equals("default")) {
        return null;
      }  
      containers = infra_connector.getEnv(containerName);
      if (containers == null) {
        this.setEnvironment(containerName);
        containers = infra_connector.getEnv(containerName);
      }
    } else {
      // BasicContainer must be present before any other environment. Loading it also runs
      // initSettings once, which stores the server level used by the level checks.
      if (infra_tube.getContainer("BasicContainer") == null)
        this.setEnvironment("BasicContainer");
      if (containerName.equals("BasicContainer")) { 
        initSettings();
        return infra_tube.getContainer(containerName);
      }
      // Static_VPM1 is loaded before user environments because the static commands, such as
      // SendObject and GetLastEnvs, live there.
      if (infra_tube.getContainer("Static_VPM1") == null)
        this.setEnvironment("Static_VPM1");
      // A name that is still missing after setEnvironment yields null, which callers such as
      // getStartUpList turn into an error.
      containers = infra_tube.getContainer(containerName);
      if (containers == null) {
        this.setEnvironment(containerName);
        containers = infra_tube.getContainer(containerName);
        // Loading a new environment also reloads the saved environment list. That re-enters
        // getEnvironment, but names already loaded return early.
        loadEnvironments();
      }
    }
    return containers;
  }
  
  /**
   * Lists the names of container members that are CATPDMObject instances flagged as creatable, in
   * member order.
   */
  public String[] getCreatableObjects(String containerName)
         throws PortalAccessException {
    CATIContainer container = getEnvironment(containerName);
    
    
    int i = 0;
    int max = 0;
    Object[] startUps = null;
    Vector tab = new Vector(2);
    String[] creatables = null;
    // Returns null when the container has no members, and a NullPointerException occurs if the
    // container is null.
    startUps = container.listMembers();
    if (startUps != null) {
      max = startUps.length;
      for (i = 0; i < max; i++) {
        // Every member is cast to CATSpecObject before the kind test.
        CATSpecObject currentStartUp = (CATSpecObject)startUps[i];
        if (currentStartUp instanceof CATPDMObject) {
          if (((CATPDMObject)currentStartUp).isCreatable() ) {
            tab.addElement(currentStartUp.getName());
          }
        }
      }
      // The Vector is copied into an array sized to the matches, so a container with members but
      // no creatable one gives an empty array.
      max = tab.size();
      creatables = new String[max];
      for (i = 0; i < max; i++) {
        creatables[i] = (String)tab.elementAt(i);
      }
    }
    return creatables;
  }
  
  
  /**
   * Whether the business object of the given name in the given environment may be queried: its
   * _Queryable field, true when unset. An unknown environment or object is not queryable.
   */
  public boolean isQueryableObject(String containerName, String objectName) {
    try {
      CATIContainer container = getEnvironment(containerName);
      Object[] members = (container == null) ? null : container.listMembers();
      // The first member with the exact name decides the answer. Later members with the same name
      // are ignored.
      for (int i = 0; members != null && i < members.length; i++) {
        if (members[i] instanceof CATPDMObject
            && ((CATPDMObject)members[i]).getName().equals(objectName)) {
          return ((CATPDMObject)members[i]).isQueryable();
        }
      }
    } catch (PortalAccessException e) {
      trace.println("isQueryableObject: " + e.getMessage());
    }
    return false;
  }

  /**
   * Lists the names of members that are their own start-up and are a kind of CATPDMObject. A
   * missing environment throws, and a container with no members returns null.
   */
  public String[] getStartUpList(String containerName)
         throws PortalAccessException {
    
    CATIContainer container = getEnvironment(containerName);
    if (container == null) {
      throw new PortalAccessException("Container (" +containerName+ ") not found");
    }
    
    int i = 0;
    int max = 0;
    Object[] startUps = null;
    Vector tab = new Vector(2);
    String[] ostartUps = null;
    startUps = container.listMembers();
    if (startUps != null) {
      max = startUps.length;
      for (i = 0; i < max; i++) {
        CATSpecObject currentStartUp = (CATSpecObject)startUps[i];

        // Keeps only start-up objects, that is objects that are their own start-up.
        if (currentStartUp == currentStartUp.getStartUp()) {
          trace.println("type=" + currentStartUp.getLateType());
          trace.println("isAKindOf(CATPDMObject)="+currentStartUp.isAKindOf("CATPDMObject"));
          // The kind test goes through isAKindOf on the object, not through instanceof as in
          // getCreatableObjects.
          if (currentStartUp.isAKindOf("CATPDMObject"))
            tab.addElement(currentStartUp.getName());
        }
      }
      max = tab.size();
      ostartUps = new String[max];
      for (i = 0; i < max; i++) {
        ostartUps[i] = (String)tab.elementAt(i);
      }
    }
    return ostartUps;
  }
  
  
  /**
   * Fetches the object by identifier and type from the named environment, then picks its mask by
   * name prefix. A missing object gives null.
   */
  public PAMaskIF getMaskOnObject(String nf_ident,String nf_type, String containerName, String nf_mask)
  {    
    trace.println("PortalModelAccess ("+s_driver+"/"+containerName+"/"+nf_type+") " +
                  "getMaskOnObject("+nf_ident+", " + nf_mask+")");
    
    CATISpecObject specObject = getObject(nf_ident, nf_type, containerName);
    
    return getMaskOnObject(specObject, nf_mask);
  }
  
  /**
   * Uses the type's start-up, named "<type>.SU" and of kind CATPDMObject, instead of a stored
   * object. For a type "PART" it looks up "PART.SU". Lookup failures are printed and give null.
   */
  public PAMaskIF getMask(String nf_type,String containerName, String nf_mask)
  {
    try{
      CATSpecContainer container = (CATSpecContainer)getEnvironment(containerName);
      CATISpecObject specObject = s_session.findStartUp(nf_type + ".SU","CATPDMObject",container);
      return getMaskOnObject(specObject, nf_mask);
    }
    catch (PortalAccessException ex){
      ex.printStackTrace();
    }
    catch (CATSpecStartUpNotFoundException ex2){
      ex2.printStackTrace();
    }
    return null;
    
  }
  // Tool for all getMask find the right mask on the object
  public PAMaskIF getMaskOnObject(CATISpecObject specObject, String nf_mask) {
    // Builds a PAMask from the first mask on the object whose name starts with nf_mask, filled
    // with the object's own set attribute values as strings.
    trace.println("PortalModelAccess ("+specObject+")"+
                  " getMaskOnObject(" + nf_mask+")");
    if (specObject == null) return null;
    PAMask newMask = null;
    
    boolean masks_found = false;
    boolean mask_found = false;
    int i = 0;
    int j = 0;
    int k = 0;
    int mk_max = 0;
    
    // An object with no attribute keys at all has no mask.
    CATISpecAttrKey[] attrKeys = specObject.listAttrKeys();
    if (attrKeys==null) return null;
    
    trace.println("getMaskOnObject keys size="+attrKeys.length);
    
    try {
      // Scans keys from the last one and uses only the first _Masks key met, which is the last in
      // list order. Type 64 with list type 26 is the accepted shape.
      for (i = (attrKeys.length - 1); (i >= 0) && (! masks_found); i -= 1) {
        if (attrKeys[i].getName().equals("_Masks")) {
          trace.println("getMaskOnObject keys _Mask");
          masks_found = true;
          trace.println("getMaskOnObject keys _Mask key type="+attrKeys[i].getType()+
                       " key list type="+attrKeys[i].getListType());
          if ((attrKeys[i].getType() == 64) &&
              (attrKeys[i].getListType() == 26)) {
            // Mask entries are read with 0-based indexes, and the first match stops the scan.
            mk_max = ((CATISpecAttrAccess) specObject).getListSize(attrKeys[i]);
            trace.println("getMaskOnObject mk_max="+mk_max);
            for (j = 0; (j < mk_max) && (! mask_found); j += 1) {
              CATISpecObject mask = ((CATISpecAttrAccess) specObject).getSpecObject(attrKeys[i], j);
              trace.println("PortalModelAccess Mask Name="+mask.getName());
              // A prefix match picks the first mask whose name starts with nf_mask, so an empty
              // prefix selects the first mask.
              if (mask.getName().startsWith(nf_mask)) {
                // The mask takes its structure from the mask object, but its values come from the
                // attributes of specObject, not from the mask.
                newMask = new PAMask(mask);
                Hashtable h = new Hashtable();
                CATISpecAttrKey[] objectKeys = specObject.listAttrKeys();
                if (objectKeys != null) {
                  for (k = 0; k < objectKeys.length; k += 1) {
                    // Copies only set numeric and string attributes, as strings, into the mask
                    // values. The codes 7, 28 and 18 match the double, integer and string getters
                    // used.
                    switch (objectKeys[k].getType()) {
                      case 7 : {
                        if (((CATISpecAttrAccess) specObject).testAttributeValue(objectKeys[k])) {
                          h.put(objectKeys[k].getName(), Double.toString(((CATISpecAttrAccess) specObject).getDouble(objectKeys[k], 0)));
                        }
                        break;
                      }
                      case 28 : {
                        if (((CATISpecAttrAccess) specObject).testAttributeValue(objectKeys[k])) {
                          h.put(objectKeys[k].getName(), Integer.toString(((CATISpecAttrAccess) specObject).getInteger(objectKeys[k], 0)));
                        }
                        break;
                      }
                      case 18 : {
                        if (((CATISpecAttrAccess) specObject).testAttributeValue(objectKeys[k])) {
                          h.put(objectKeys[k].getName(), ((CATISpecAttrAccess) specObject).getString(objectKeys[k], 0));
                        }
                        break;
                      }
                      default: 
                        break;
                    } // end of switch ()
                  } // end of for ()
                  // Values are attached only after every attribute key was visited, so an
                  // exception while reading one leaves the mask without values.
                  newMask.setValues(h);
                  mask_found = true;
                }
              }
            }
          }
        }
      } // end of for ()
    }
    catch (CATSpecBadTypeException ex){
      ex.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException ex2){
      ex2.printStackTrace();
    }
    catch (CATSpecNoValueSetException ex3){
      ex3.printStackTrace();
    }
    // Null when the object has no _Masks key of the accepted shape or when no mask name matches.
    return newMask;
  }
  


  /**
   * Pairs the prefix-matched mask with every first-step command of the same object.
   */
  public PAMaskIF getMaskAndAllCommandsOnObject(CATISpecObject specObject, String nf_mask) {
    PAMaskIF mask = getMaskOnObject( specObject, nf_mask);
    PACommandsIF allCommands = getAllCommandsOnObject(specObject);
    ((PAMask)mask).setCommands(allCommands);
    return mask;
  }
  
  /**
   * Same as the object form, but first loads the object by identifier and type from the
   * environment.
   */
  public PAMaskIF getMaskAndAllCommandsOnObject(String nf_ident, String nf_type, String containerName,String nf_mask) {
    CATISpecObject specObject = getObject(nf_ident, nf_type, containerName);
    PAMaskIF mask = getMaskOnObject( specObject,  nf_mask);
    PACommandsIF allCommands = getAllCommandsOnObject(specObject);
    ((PAMask)mask).setCommands(allCommands);
    return mask;
  }

  // Utility by StartUp
  public PAResult getMaskOfCommandOnStartUp(String nf_prefix, String containerName, String commandPrefix)
  {
    // Returns the initial mask of a command defined on a type's start-up, without executing it.
    // The command is found by exact name on "<prefix>.SU", and its step 1 is instantiated.
    try {
      CATSpecContainer container = (CATSpecContainer)getEnvironment(containerName);
      CATISpecObject startUp = s_session.findStartUp(nf_prefix +".SU","CATPDMObject",container);
      CATISpecObject specCommand = getSpecCommand(startUp, commandPrefix);
      // A start-up without that command gives null.
      if (specCommand == null) return null;
      CATISpecObject step = getSubCommand(specCommand,"1");
      String command_name = step.getName();
      int pos = command_name.lastIndexOf(".");
      if (pos != -1) command_name = command_name.substring(0,pos);
      CATSpecRequest request = null;
      // Instantiates from the first step with its suffix removed, giving the initial mask without
      // executing.
      request = (CATSpecRequest)((CATSpecRequest)step).instanciateRequest(command_name,step.getContainer());
      // No parameters are passed, so hidden values come only from the request outputs.
      return getPAResult(request, null);
    }
    catch (PortalAccessException ex) {
      ex.printStackTrace();
    }
    catch (CATSpecException ex2){
      ex2.printStackTrace();
    }
    return null;
  }

  // utility to get the mask of an static command
  public PAResult getMaskOfstaticCommand(String commandPrefix) {
    // Static commands default to the Static_VPM1 environment.
    return getMaskOfstaticCommand(commandPrefix, "Static_VPM1");
  }
  
  // utility to get the mask of an static command
  public PAResult getMaskOfstaticCommand(String commandPrefix, 
                                         String containerName)
  {
    // A command that cannot be found gives a null request, and getPAResult then returns null.
    return getPAResult(getRequestInContainer(commandPrefix, containerName), 
                                null);
  }
  
  // Utility to get the first step of a command in a container
  
  public CATSpecRequest getRequestInContainer(String commandName,  
                                              String container_name) {
    trace.println("PortalAccessModel::getRequestInContainer " + commandName + " " + container_name);
    // The level is read from the shared settings on each call, so it follows whatever initSettings
    // last stored.
    DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String level = settings.get("EnoviaVPM.VPM_CODE_LEVEL"); 
    trace.println("Current level: " + level);
    // From 01.05.16 on, the command name is also the start-up type passed to findStartUp. Level
    // 01.05.15 exactly, older levels and unparseable levels all use "ObjectInstance".
    if (compareLevel(level, "01.05.15") == 1) { // superior
      return getRequestInContainer(commandName, commandName, container_name);
    }
    return getRequestInContainer(commandName,  "ObjectInstance", container_name);
  }

  
  
  
  public CATSpecRequest getRequestInContainer(String startUpName, String command_prefix, String containerName)
  {
    // Step 1 is the entry step of a command.
    return getRequestInContainer(startUpName,command_prefix,containerName,"1");
  }
  
  /**
   * Finds the start-up "<startUpName>.SU" whose type is command_prefix in the environment and
   * returns the given step of it. Example: if the start-up found is named GetLastEnvs.SU, step "1"
   * is read from its attribute "GetLastEnvs.1". Any lookup failure is printed and gives null.
   */
  protected CATSpecRequest getRequestInContainer(String startUpName, String command_prefix, String containerName, String step)
  {
    CATSpecRequest request = null;
    
    try{
      CATSpecContainer container = (CATSpecContainer)getEnvironment(containerName);
      CATISpecObject startUp = s_session.findStartUp(startUpName +".SU",command_prefix,container);
      CATISpecObject specCommand = getSubCommand(startUp, step);
      // The step object is used directly as the request template. execute later instantiates a
      // fresh copy of it.
      request = (CATSpecRequest) specCommand;
    }
    catch (PortalAccessException ex){
      ex.printStackTrace();
    }
    catch (CATSpecException ex2){
      ex2.printStackTrace();
    }
    return request;    
  }
  
  /**
   * With an identifier the stored object is loaded. With a null identifier the type's start-up
   * stands in for it, so the command's hidden inputs come from the start-up.
   */
  public PACommandIF getCommandOnObject(String nf_ident,String nf_type,String containerName, String commandName) {
    CATISpecObject specObject = null;
    if (nf_ident != null) {
      specObject = getObject(nf_ident, nf_type, containerName);
    }
    else{
      try{
        CATSpecContainer container = (CATSpecContainer)getEnvironment(containerName);
        specObject = s_session.findStartUp(nf_type +".SU","CATPDMObject",container);
      }
      catch (PortalAccessException ex){
        ex.printStackTrace();
        return null;
      }
      catch (CATSpecStartUpNotFoundException ex2){
        ex2.printStackTrace();
        return null;
      }
    }
    return getCommandOnObject(specObject, commandName);
  }

  /**
   * Finds the command by exact name on the object and converts it into a PACommand flagged as a
   * first step. Null when the object lacks it.
   */
  public PACommandIF getCommandOnObject(CATISpecObject specObject, 
                                        String commandName) {
    trace.println("PortalModelAccess ("+specObject+")" + " getCommandOnObject("+commandName+")");                                          
    CATISpecObject specCommand = getSpecCommand(specObject, commandName);
    if (specCommand != null) {
      PACommand command = null;
      command = generatePACommand(specObject, specCommand);
      command.setFirstStep(true);
      return command;
    }
    return null;
  }
  
  /**
   * Looks up a command on the object's _Commands list by exact name, unlike masks, which match by
   * prefix.
   */
  private final CATISpecObject getSpecCommand(CATISpecObject specObject,
                                              String commandName) {
    if (specObject == null) return null;
    
    CATISpecObject specCommand = null;
                                         
    boolean command_found = false;
    int i = 0;
    int j = 0;
    int mk_max = 0;
    
    CATISpecAttrKey[] attrKeys = specObject.listAttrKeys();
    if (attrKeys==null) return null;
    try {
      for (i = (attrKeys.length - 1); (i >= 0) && (! command_found); i -= 1) {
        if (attrKeys[i].getName().equals("_Commands")) {
          if ((attrKeys[i].getType() == 64) &&
              (attrKeys[i].getListType() == 26)) {
            mk_max = ((CATISpecAttrAccess) specObject).getListSize(attrKeys[i]);
            for (j = 0; (j < mk_max) && (! command_found); j += 1) {
              specCommand = ((CATISpecAttrAccess) specObject).getSpecObject(attrKeys[i], j);
              if (specCommand.getName().equals(commandName)) {
                command_found = true;
              }
            }
            // The search stops at the first _Commands key found from the end, even when it holds
            // no match, so a later-scanned _Commands key is never tried.
            if (command_found == false) {
              specCommand = null;
              command_found = true;
            }
          }
        }
      } // end of for ()
    }
    catch (CATSpecBadTypeException ex){
      ex.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException ex2){
      ex2.printStackTrace();
    }
    catch (CATSpecNoValueSetException ex3){
      ex3.printStackTrace();
    }
    return specCommand;
  }
  
  /**
   * Loads the object by identifier first. A missing object gives null commands.
   */
  public PACommandsIF getAllCommandsOnObject(String nf_ident, String nf_type, String containerName) {
    CATISpecObject specObject = getObject(nf_ident, nf_type, containerName);
    return getAllCommandsOnObject(specObject);
  }

  public PACommandsIF getAllCommandsOnType(String type, String containerName) {
    // These types always resolve in Static_VPM1 whatever container the caller names.
    if (!containerName.equals("Static_VPM1")) {
      if (type.equals("VPMACTION") || type.equals("VPMROLE") || type.equals("VPMPEOPLE") 
            || type.equals("VPMORGANIZATION") || type.equals("VPMPERSON") 
            || type.equals("VPMSITE") || type.equals("VPMPROFILE") 
            || type.equals("VPMPROCESS") || type.equals("VPMDATAGROUP")
            || type.equals("VPMPRIVILEGE"))
        containerName = "Static_VPM1";
    }
    try{
      CATSpecContainer container = (CATSpecContainer)getEnvironment(containerName);
      // The type's start-up stands in for an object, so hidden inputs come from the start-up's
      // attributes.
      CATISpecObject specObject = s_session.findStartUp(type +".SU","CATPDMObject",container);
      return getAllCommandsOnObject(specObject);
	} 
	catch (PortalAccessException ex){
      ex.printStackTrace();
    }
    catch (CATSpecStartUpNotFoundException ex2){
      ex2.printStackTrace();
    } catch (Exception e) {
    	e.printStackTrace();
    }
    return null;
  }

  /**
   * Converts each entry of the object's _Commands list into a PACommand marked as a first step.
   * Null when the object is null or has no _Commands list of the accepted shape, and an empty list
   * gives an empty PACommands.
   */
  public PACommandsIF getAllCommandsOnObject(CATISpecObject specObject) {
    trace.println("PortalModelAccess ("+specObject+")" +" getAllCommandsOnObject()");
    if (specObject == null) return null;
    
    int j = 0;
    
    PACommands allCommands = null;
    PACommand command;
    
    CATISpecObject currentCommand;
    int mk_max = 0;

    CATISpecAttrKey attrKeys = null;
    CATISpecAttrAccess specObjectAccess = (CATISpecAttrAccess)specObject;
    
    try {
      // The key is fetched by name here, whereas getSpecCommand scans every key from the end.
      attrKeys = specObjectAccess.getAttrKey("_Commands");
      if (attrKeys != null) {
        trace.println("getAllCommandsOnObject step : find _commands");
        if ((attrKeys.getType() == 64) &&
            (attrKeys.getListType() == 26)) {
          mk_max = specObjectAccess.getListSize(attrKeys);
          trace.println("getAllCommandsOnObject step : mk_max="+mk_max);
          allCommands = new PACommands();
            for (j = 0; j < mk_max; j += 1) {
              currentCommand = specObjectAccess.getSpecObject(attrKeys, j);
              command = generatePACommand(specObject, currentCommand);
              // Entries that generatePACommand cannot convert, because they have no keys or a read
              // failed, are left out.
              if (command!=null) {
                command.setFirstStep(true);
                allCommands.addPACommand(command);
              }
            }
          }
        }

    }
    catch (CATSpecNoSuchDefinitionException ex){
      ex.printStackTrace();
    }
    catch (CATSpecBadTypeException ex2){
      ex2.printStackTrace();
    }
    catch (CATSpecNoValueSetException ex3){
      ex3.printStackTrace();
    }

    return allCommands;
  }

  /**
   * Reads a command's _Tag, _Enabled and _MultiSelection attributes and the inputs of its first
   * step into a new PACommand. Null when the command has no keys or any read fails.
   */
  private PACommand generatePACommand(CATISpecObject specObject, CATISpecObject specCommand)
  {
    trace.println("generatePACommand "+specCommand);
    CATISpecAttrKey[] attrKeys;
    try{
      attrKeys = specCommand.listAttrKeys();
      if (attrKeys==null) return null;
      
      PACommand command = new PACommand();
      int i = 0;

      String listName = specCommand.getName();
      int pos = listName.indexOf(".");
      String stepOne = null;
      // Builds the first step attribute name from the command name prefix, for example "Edit.CMD"
      // gives "Edit.1". With no '.' stepOne stays null and no step is matched.
      if (pos!=-1) stepOne = listName.substring(0,pos)+".1";
      trace.println("stepOne="+stepOne);
      int ck_max = 0;
      if (attrKeys!=null) ck_max = attrKeys.length;
      trace.println("generatePACommand step : ck_max="+ck_max);
      for (i = 0; i < ck_max; i += 1) {
        trace.println("generatePACommand step : getName="+attrKeys[i].getName());
        if (attrKeys[i].getName().equals("_Tag")) {
          command.setTag(((CATISpecAttrAccess) specCommand).getString(attrKeys[i], 0));
        }
        else if (attrKeys[i].getName().equals("_Enabled")) {
          command.setEnabled(((CATISpecAttrAccess) specCommand).getBoolean(attrKeys[i], 0));
        }
        else if (attrKeys[i].getName().equals("_MultiSelection")) {
          command.setMultiSel(((CATISpecAttrAccess) specCommand).getBoolean(attrKeys[i], 0));
        }
        else if (attrKeys[i].getName().equals(stepOne)) {
          // Step one supplies the command key, the ident and the hidden input values through
          // extractInputParameters.
          extractInputParameters(specObject, command,((CATISpecAttrAccess) specCommand).getSpecObject(attrKeys[i], 0));
        }
      }
      return command;
    }
    catch (CATSpecBadTypeException ex){
      ex.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException ex2){
      ex2.printStackTrace();
    }
    catch (CATSpecNoValueSetException ex3){
      ex3.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns the step object stored under "<prefix>.<subCount>" on the command, reading its first
   * element.
   */
  private final CATISpecObject getSubCommand( CATISpecObject specCommand, String subCount) {
    CATISpecObject firstStep = null;
    
    try{
      String listName = specCommand.getName();
      int pos = listName.indexOf(".");
      String stepOne = null;
      // Same naming as generatePACommand with any step number, for example "Query.X" with "2"
      // gives "Query.2". Returns null when no such attribute exists.
      if (pos!=-1) stepOne = listName.substring(0,pos)+"."+subCount;
      
      boolean step_found = false;
      int i = 0;

      CATISpecAttrKey[] attrKeys = specCommand.listAttrKeys();
      if (attrKeys!=null){
        for (i = 0; (i < attrKeys.length) && (! step_found); i += 1) {
          if (attrKeys[i].getName().equals(stepOne)) {
            step_found = true;
            firstStep = ((CATISpecAttrAccess) specCommand).getSpecObject(attrKeys[i], 0);
          }
        }
      } // end of for ()
    }
    catch (CATSpecBadTypeException ex){
      ex.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException ex2){
      ex2.printStackTrace();
    }
    catch (CATSpecNoValueSetException ex3){
      ex3.printStackTrace();
    }
    
    return  firstStep;
  }
  
  /**
   * The first key with the given name is read. A name that is not present leaves the empty string.
   */
  private Object findValueOnObject(CATISpecObject specObject, String name)
  {
    // Returns an empty string rather than null when the object, the attribute or its value is
    // missing, or when the type is not handled.
    Object value = new String("");
    
    if (specObject == null) return value;
    
    boolean parameter_found = false;
    int i = 0;
    int ak_max = 0;
      
    CATISpecAttrKey[] attrKeys = specObject.listAttrKeys();      
    if (attrKeys!=null) ak_max = attrKeys.length;
    for (i = 0; (i < ak_max) && (! parameter_found); i += 1) {
      if (attrKeys[i].getName().equals(name)) {
        value = findValueOnObject(specObject, attrKeys[i]);
        parameter_found = true;
      }
    }
    return value;
  }
  
  /**
   * Reads the first element of a set attribute, and the three handled codes map to the boolean,
   * string and integer getters. Any other type, an unset value or a read failure gives the empty
   * string.
   */
  private Object findValueOnObject(CATISpecObject specObject, CATISpecAttrKey attrKey)
  {
    Object value = new String("");
    if (specObject == null) return value;
    
    try{
      if (((CATISpecAttrAccess) specObject).testAttributeValue(attrKey)) {
        switch (attrKey.getType()) {
          case 8 : {
            value = new Boolean(((CATISpecAttrAccess) specObject).getBoolean(attrKey, 0));
            break;
          }
          case 18 : {
            value = ((CATISpecAttrAccess) specObject).getString(attrKey, 0);
            break;
          }
          case 28 : {
            value = new Integer(((CATISpecAttrAccess) specObject).getInteger(attrKey, 0));
            break;
          }
          default : 
        }
      }
    }
    catch (CATSpecBadTypeException ex){
      if (trace.getActive()) ex.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException ex2){
      if (trace.getActive()) ex2.printStackTrace();
    }
    catch (CATSpecNoValueSetException ex3){
      if (trace.getActive()) ex3.printStackTrace();
    }
    return value;
  }


  /**
   * Pushes one object to the server through the static SendObject command, whose first step is
   * found on the SendObject.SU start-up in Static_VPM1.
   */
  public void setObject(CATISpecObject object) throws PortalAccessException
  {
    trace.println("setObject="+object);
    
    CATSpecContainer container = null;
    CATSpecObject startUp = null;
    
    CATISpecObject inputs = null;
    CATISpecAttrKey key = null;
    CATISpecAttrAccess inputAccess = null;
    
    try {
      container = (CATSpecContainer)getEnvironment("Static_VPM1");  
      CATISpecObject sendObjectStartUp = s_session.findStartUp("SendObject.SU","ObjectInstance",container);
      startUp = (CATSpecObject)getSubCommand(sendObjectStartUp, "1");
      // SendObject pushes the object to the tube and is executed right away; failures are rethrown
      // with the message only.
      CATSpecRequest sendObject = (CATSpecRequest) ((CATSpecRequest)startUp).instanciateRequest("SendObject",startUp.getContainer());
      inputs = sendObject.getInputs();
      // The object is written into the "_object" input at index 0 of the fresh request.
      key = ((CATISpecAttrAccess)inputs).getAttrKey("_object");
      inputAccess = (CATISpecAttrAccess)inputs;
      inputAccess.setSpecObject(key, object,0);      
      // Executed directly rather than through execute, so no parameter filling or log containers
      // are involved.
      sendObject.execute(infra_tube,inputs);
    }
    catch (CATSpecException ex){
      if (trace.getActive()) ex.printStackTrace();
      throw new PortalAccessException(ex.getMessage());
    }
    catch (PortalAccessException ex2) {
      if (trace.getActive()) ex2.printStackTrace();
      throw new PortalAccessException(ex2.getMessage());
    }
    catch (CATRequestExecutionFailedException ex3) {
      if (trace.getActive()) ex3.printStackTrace();
      throw new PortalAccessException(ex3.getMessage());
    }
  }
  
  
  /**
   * Loads the environment, then asks the tube for the object by identifier and type. Every failure
   * is swallowed and gives null.
   */
  public CATISpecObject getObject(String nf_ident, String type, String containerName) 
  {
    trace.println("PortalModelAccess ("+s_driver+"/"+containerName+"/"+type+") " +
                  "getObject("+nf_ident+")");
    CATISpecObject spec_object = null;
    if (oldXMLCommunication) { // for compatibility
      try {
        getEnvironment(containerName);
        // Old mode receives the object itself from the tube.
        spec_object = infra_tube.getObject(nf_ident, type);
      }
      catch (CATRequestExecutionFailedException ex2) {
        if (trace.getActive()) ex2.printStackTrace();
      }
      catch (PortalAccessException ex4) {
        if (trace.getActive()) ex4.printStackTrace();
      }
    } else {
    try {
        getEnvironment(containerName);
        CATISpecObject request_output = infra_tube.getObject(nf_ident, type);
        // In the newer protocol getObject returns a request output and the object sits in
        // _ObjectOutput.
        CATISpecAttrKey outputKey = ((CATISpecAttrAccess) request_output).getAttrKey("_ObjectOutput");
        spec_object = ((CATISpecAttrAccess) request_output).getSpecObject(outputKey, 0);
      }
      catch (CATRequestExecutionFailedException ex2){
        // A failed request in the newer mode is first reported to the driver in case the server
        // went away.
        handleException(ex2);
        if (trace.getActive()) ex2.printStackTrace();
      }
      catch (PortalAccessException ex4){
        if (trace.getActive()) ex4.printStackTrace();
      }
      catch (CATSpecException ex3){
        if (trace.getActive()) ex3.printStackTrace();
      }
    }
    return spec_object;
  }
  
  // Utility to get a CATSpecRequest from a "containerID commandID" key
  
  public CATSpecRequest getRequestFromKey(String commandKey) throws PortalAccessException {
    // Turns a key built by getPAResult, extractInputParameters or extractOutputParameters back
    // into the request template it names. A null key is an error rather than a null result.
    if (commandKey == null) {
      throw new PortalAccessException("There isn't the commande key");
    }
    
    CATSpecRequest specRequest;
    CATSpecContainer container;

    String containerID;
    String commandID;

    // Expects "<containerID> <commandID>". Only the first space splits the key, so the command ID
    // may itself contain spaces.
    int pos = commandKey.indexOf(" ");
    if (pos == -1)
      throw new PortalAccessException("Bad format Command key="+commandKey);

    trace.println("_commandKey="+commandKey);
    // Example: the key "C1 R 2" gives containerID "C1" and commandID "R 2".
    containerID = commandKey.substring(0,pos);
    commandID = commandKey.substring(pos+1);
    trace.println("containerID="+containerID+" commandID="+commandID);
    // The container is found by UUID through the session, not by environment name.
    container = (CATSpecContainer)s_session.getContainer(containerID);
    
    if (container == null)
      throw new PortalAccessException("The container is null");
    
    // May return null when the feature is not found, so callers check the result.
    specRequest = (CATSpecRequest)container.findFeature(commandID);
    return specRequest;
  }
  
  
  /**
   * Executes the given request itself with its current inputs, without instantiating a copy, and
   * returns it.
   */
  public CATSpecRequest executeRequest(CATSpecRequest specRequest) throws PortalAccessException {
    
    try
      {
       specRequest.execute(infra_tube,specRequest.getInputs());
      }
    catch ( CATRequestExecutionFailedException ex) {
      handleException(ex);
      throw new PortalAccessException(ex.getMessage());
    }
      catch (CATSpecException ex2) {throw new PortalAccessException(ex2.getMessage());}
    return specRequest;
  }
  
  
  /**
   * Resolves "_commandKey" to a request template and runs it with the rest of the table as inputs,
   * returning the converted result.
   */
  public PAResult executeCommand(Hashtable _parameters)
                throws PortalAccessException {
    if (_parameters == null) {
      throw new PortalAccessException("The parameters table is null");
    }
    
    String _commandKey = (String)_parameters.get("_commandKey");
    CATSpecRequest tmprequest = getRequestFromKey(_commandKey);

    // The dump happens only while tracing, and a null request is reported right after.
    if(trace.getActive() && tmprequest != null) {
	  trace.println("***** DUMP REQUEST BEFORE INSTANCIATE******");
	  trace.println("_tmprequest="+tmprequest.getName());
	  tmprequest.dump();
	}
    
    
    // A key naming a container that lacks the feature ends here.
    if (tmprequest == null) {
      throw new PortalAccessException("The request is null");
    }
    return executeRequest(tmprequest, _parameters);
  }
  
  
  /**
   * Same lookup as executeCommand, but the request runs through execute2 and the caller gets the
   * raw response stream.
   */
  public InputStream executeCommand2(Hashtable _parameters)
                throws PortalAccessException {
    if (_parameters == null) {
      throw new PortalAccessException("The parameters table is null");
    }
    
    String _commandKey = (String)_parameters.get("_commandKey");
    CATSpecRequest tmprequest = getRequestFromKey(_commandKey);

    if(trace.getActive() && tmprequest != null) {
	  trace.println("***** DUMP REQUEST BEFORE INSTANCIATE******");
	  trace.println("_tmprequest="+tmprequest.getName());
	  tmprequest.dump();
	}
    
    
    if (tmprequest == null) {
      throw new PortalAccessException("The request is null");
    }
    return executeRequest2(tmprequest, _parameters);
  }
  
  /**
   * Instantiates a new request from the template, fills its inputs from _parameters and executes
   * it on the tube, returning the new request.
   */
  public CATSpecRequest execute(CATSpecRequest rq, Hashtable _parameters)
    throws PortalAccessException {
    CATSpecRequest specRequest = null;
    CATIContainer[] globalLogs = null;
    PAObject paO;
    Object   value = null;
    try {
      String nf_command = rq.getName();
      // Strips the trailing step suffix, for example "Create.1" becomes "Create", to get the
      // command name.
      int pos = nf_command.lastIndexOf(".");
      if (pos != -1)
        nf_command = rq.getName().substring(0,pos);
                                   
      // The template's inputs are read only for the trace dump. The instance's own inputs replace
      // them below.
      CATISpecObject inputs = rq.getInputs();
      if(trace.getActive()) {
	    trace.println("***** DUMP INPUT BEFORE INSTANCIATE******");
	    ((CATSpecObject)inputs).dump();
	  }
    
      // A fresh request is instantiated from the template so its inputs are filled and executed
      // without altering the stored template.
      specRequest = (CATSpecRequest) rq.instanciateRequest(nf_command,rq.getContainer());
    
      if(trace.getActive()) {
	    trace.println("***** DUMP REQUEST AFTER INSTANCIATE******");
	    ((CATSpecObject)specRequest).dump();
	  }
      
      inputs = specRequest.getInputs();
      // An instantiated request without inputs cannot be filled, so it is rejected before any
      // parameter is read.
      if (inputs == null)
        throw new PortalAccessException("The input request is null");

      if(trace.getActive()) {
	    ((CATSpecObject)inputs).dump();
	  }
	
      CATISpecAttrKey attrKeys[] = inputs.listAttrKeys();
      int bc_max = 0;
      // With null parameters bc_max stays 0 and both fill branches below are skipped, so the
      // request runs with its default inputs.
      if(attrKeys!=null && _parameters!=null)
        bc_max = attrKeys.length;
      
      trace.println("bc_max="+bc_max);
      
      // When a log is given, its containers are sent with the request. The cast must match
      // oldXMLCommunication or it throws ClassCastException.
      if (_parameters!=null && _parameters.containsKey("_VpmLog")) {
      	if (oldXMLCommunication) {
          VpmOldLog log = (VpmOldLog)_parameters.get("_VpmLog");
          if (log != null) globalLogs = log.getContainers();
		}
		else {
		  VpmLog log = (VpmLog)_parameters.get("_VpmLog");
          if (log != null) globalLogs = log.getContainers();		  
		}
      }

      // With declared input keys, only matching parameters are copied. With no keys, every
      // parameter becomes a new string attribute except the command key and portal-prefixed
      // entries.
      if (_parameters != null) {
        if (bc_max > 0) {
        for (int bc = 0; bc < bc_max; bc++) {
            // _driverName always takes this model's driver, ignoring any caller value.
            if (attrKeys[bc].getName().equals("_driverName")) {
              value = s_driver;
            }
            else{
              // Parameter names must match the input key names exactly.
              value = _parameters.get(attrKeys[bc].getName());
            }
            // Input keys missing from the table keep their default values.
            trace.println("Find attribut=" + attrKeys[bc].getName()+" value="+value);
            if (value != null) {
              try {
                trace.println("attrKeys[bc].getType()=" + attrKeys[bc].getType() + " list=" + 64);
                // Type 64 is the list type. Only a PAList bound to a list attribute becomes a
                // string list, and everything else is written as a single string via toString().
                if (attrKeys[bc].getType() == 64 && value instanceof PAList) {
                  trace.println("attrKeys[bc] is PAList and getValues : " + (((PAList)value).getValues()));
                  CATStringList vec = new CATStringList(((PAList)value).getValues());
                  ((CATISpecAttrAccess)inputs).setStringList(attrKeys[bc], vec);
                }
                else {
                  ((CATISpecAttrAccess)inputs).setString(attrKeys[bc], value.toString(),0);
                }
              }
              catch (CATSpecBadTypeException ex1) {ex1.printStackTrace();}
              catch (CATSpecNoSuchDefinitionException ex) {ex.printStackTrace();}
            }
          }
        }
        else {
          // PAObject wraps the inputs so that string attributes can be created on them by name.
          paO = new PAObject(inputs);
          Enumeration keys = _parameters.keys();
          while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Control entries are not sent: "_commandKey" and any key beginning with "_portal" or
            // "Portal".
            if (!key.equals("_commandKey") 
                  && !key.startsWith("_portal") 
                  && !key.startsWith("Portal")) {
              if (key.equals("_driverName")) {
                paO.addStringAttribute(key, s_driver);
              } else {
              trace.println("add key="+key);
                Object obj = _parameters.get(key);
                if (obj instanceof PAList) {
                  trace.println("WARNING : PAList Key. Be sure it was used before");
                  // Example: a stored level "01.05.16" makes compareLevel return 1 and the list is
                  // added, while "01.05.15" returns 0 and the list is skipped.
                  DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
                  String level = settings.get("EnoviaVPM.VPM_CODE_LEVEL"); 
                  trace.println("Current level: " + level);
                  // The list is added as a new attribute only above 01.05.15. At or below that
                  // level a PAList parameter is dropped without error.
                  if (compareLevel(level, "01.05.15") == 1) { // superior to 01.05.15
                    trace.println("attrKeys[bc] is PAList and getValues : " + (((PAList)obj).getValues()));
                    CATStringList vec = new CATStringList(((PAList)obj).getValues());
                    CATISpecAttrKey attrKey = inputs.addAttribute(key, (byte) 18, (byte) 64, (byte) 1, (byte) 16);
                    ((CATISpecAttrAccess)inputs).setStringList(attrKey, vec);
                  }
                }
                else
                  paO.addStringAttribute(key, _parameters.get(key).toString());
              }
            }
          }
        }
      }
		
	  // Passes the log containers only when some were provided.
	  if (globalLogs == null) specRequest.execute(infra_tube,inputs);
	  else specRequest.execute(infra_tube,inputs,globalLogs);
    }
    catch (CATSpecException ex2) {
        throw new PortalAccessException(ex2.getMessage());
    }
    catch (CATRequestExecutionFailedException ex)
    {
      // Lets the driver react to a possible server disconnection before the error is rethrown.
      handleException(ex);
      ex.printStackTrace();
      throw new PortalAccessException("execute:"+ex.getMessage());
    }
    // The instantiated request is returned, so its outputs and result reflect this execution.
    return specRequest;
  }
  
  /**
   * Does the same instantiation and input filling as execute, but executes through execute2 and
   * returns its stream instead of the request. No PAResult is built.
   */
  public InputStream execute2(CATSpecRequest rq, Hashtable _parameters)
    throws PortalAccessException {
    CATSpecRequest specRequest = null;
    CATIContainer[] globalLogs = null;
    PAObject paO;
    Object   value = null;
    InputStream is = null;
    try {
      String nf_command = rq.getName();
      int pos = nf_command.lastIndexOf(".");
      if (pos != -1)
        nf_command = rq.getName().substring(0,pos);
                                   
      CATISpecObject inputs = rq.getInputs();
      if(trace.getActive()) {
	    trace.println("***** DUMP INPUT BEFORE INSTANCIATE******");
	    ((CATSpecObject)inputs).dump();
	  }
    
      specRequest = (CATSpecRequest) rq.instanciateRequest(nf_command,rq.getContainer());
    
      if(trace.getActive()) {
	    trace.println("***** DUMP REQUEST AFTER INSTANCIATE******");
	    ((CATSpecObject)specRequest).dump();
	  }
      
      inputs = specRequest.getInputs();
      if (inputs == null)
        throw new PortalAccessException("The input request is null");

      if(trace.getActive()) {
	    ((CATSpecObject)inputs).dump();
	  }
	
      CATISpecAttrKey attrKeys[] = inputs.listAttrKeys();
      int bc_max = 0;
      if(attrKeys!=null && _parameters!=null)
        bc_max = attrKeys.length;
      
      trace.println("bc_max="+bc_max);
      
      if (_parameters!=null && _parameters.containsKey("_VpmLog")) {
      	if (oldXMLCommunication) {
          VpmOldLog log = (VpmOldLog)_parameters.get("_VpmLog");
          if (log != null) globalLogs = log.getContainers();
		}
		else {
		  VpmLog log = (VpmLog)_parameters.get("_VpmLog");
          if (log != null) globalLogs = log.getContainers();		  
		}
      }

      if (_parameters != null) {
        if (bc_max > 0) {
        for (int bc = 0; bc < bc_max; bc++) {
            if (attrKeys[bc].getName().equals("_driverName")) {
              value = s_driver;
            }
            else{
              value = _parameters.get(attrKeys[bc].getName());
            }
            trace.println("Find attribut=" + attrKeys[bc].getName()+" value="+value);
            if (value != null) {
              try {
                trace.println("attrKeys[bc].getType()=" + attrKeys[bc].getType() + " list=" + 64);
                if (attrKeys[bc].getType() == 64 && value instanceof PAList) {
                  trace.println("attrKeys[bc] is PAList and getValues : " + (((PAList)value).getValues()));
                  CATStringList vec = new CATStringList(((PAList)value).getValues());
                  ((CATISpecAttrAccess)inputs).setStringList(attrKeys[bc], vec);
                }
                else {
                  ((CATISpecAttrAccess)inputs).setString(attrKeys[bc], value.toString(),0);
                }
              }
              catch (CATSpecBadTypeException ex1) {ex1.printStackTrace();}
              catch (CATSpecNoSuchDefinitionException ex) {ex.printStackTrace();}
            }
          }
        }
        else {
          paO = new PAObject(inputs);
          Enumeration keys = _parameters.keys();
          while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            if (!key.equals("_commandKey") 
                  && !key.startsWith("_portal") 
                  && !key.startsWith("Portal")) {
              if (key.equals("_driverName")) {
                paO.addStringAttribute(key, s_driver);
              } else {
              trace.println("add key="+key);
                Object obj = _parameters.get(key);
                if (obj instanceof PAList) {
                  trace.println("WARNING : PAList Key. Be sure it was used before");
                  DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
                  String level = settings.get("EnoviaVPM.VPM_CODE_LEVEL"); 
                  trace.println("Current level: " + level);
                  if (compareLevel(level, "01.05.15") == 1) { // superior to 01.05.15
                    trace.println("attrKeys[bc] is PAList and getValues : " + (((PAList)obj).getValues()));
                    CATStringList vec = new CATStringList(((PAList)obj).getValues());
                    CATISpecAttrKey attrKey = inputs.addAttribute(key, (byte) 18, (byte) 64, (byte) 1, (byte) 16);
                    ((CATISpecAttrAccess)inputs).setStringList(attrKey, vec);
                  }
                }
                else
                  paO.addStringAttribute(key, _parameters.get(key).toString());
              }
            }
          }
        }
      }
		
	  // Log containers are passed along only when a log was given, as in execute.
	  if (globalLogs == null) is = specRequest.execute2(infra_tube,inputs);
	  else is = specRequest.execute2(infra_tube,inputs,globalLogs);
    }
    catch (CATSpecException ex2) {
        throw new PortalAccessException(ex2.getMessage());
    }
    catch (CATRequestExecutionFailedException ex)
    {
      handleException(ex);
      ex.printStackTrace();
      throw new PortalAccessException("execute:"+ex.getMessage());
    }
    return is;
  }
  
  // Returns the result as {PAResult, outputs of the executed request}
  public Object[] executeRequest_2(CATSpecRequest _specRequest, Hashtable _parameters)
        throws PortalAccessException {

	// Outputs and result come from the instantiated request, not from the template passed in.
	try{      
	  CATSpecRequest specRequest = execute(_specRequest,_parameters);
		
	  if (specRequest==null) return null;
		
      // Index 0 holds the PAResult and index 1 the raw outputs. Any failure gives null instead of
      // an exception.
      Object[] objs = new Object[2];
      // The outputs are captured from the executed request before it is converted.
      objs[1] = specRequest.getOutputs();
      objs[0] = getPAResult(specRequest, _parameters);
      return objs;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
  
  /**
   * Stream form of executeRequest. No mask or result object is built.
   */
  public InputStream executeRequest2(CATSpecRequest _specRequest, Hashtable _parameters) throws PortalAccessException {
    return execute2(_specRequest,_parameters);
  }
  
  /**
   * Runs a fresh instance of the template and converts it, passing the same parameters on so that
   * hidden values can echo them.
   */
  public PAResult executeRequest(CATSpecRequest _specRequest, Hashtable _parameters)
                throws PortalAccessException {                

    CATSpecRequest specRequest = execute(_specRequest,_parameters);
		
    if (specRequest!=null) return getPAResult(specRequest, _parameters);
    return null;
  }
  
  /**
   * Converts an executed request into a PAResult holding the result code, an ident key for the
   * request, the last-step flag, a mask from the outputs with its next commands and hidden values,
   * and the single returned object when there is one.
   */
  public final PAResult getPAResult(CATSpecRequest specRequest, Hashtable _parameters) {
    if (specRequest == null) return null;
    
    PAResult completeResult = null;
    
    try {
      String uuidReference = null;
      // The owner's UUID is compared with each next step's owner to decide which next commands
      // start a new command.
      if (specRequest.getOwner()!=null) {
  	    uuidReference = specRequest.getOwner().getUUID();
      }
      trace.println("reference UUID="+uuidReference);
	
	  CATIContainer container = specRequest.getContainer();
	  CATISpecObject commandOuput = specRequest.getOutputs();
	  completeResult = new PAResult((CATResult) specRequest.getResult());
	  // The ident has the form "<containerUUID> <requestUUID>", which getRequestFromKey splits on
	  // the first space.
	  completeResult.setIdent(((CATIUUID)container).getUUID()+" "+((CATIUUID)specRequest).getUUID());
	  trace.println("request name="+((CATISpecObject)specRequest).getName());
	  trace.println("isLastStep="+((CATResult)(specRequest.getResult())).isLastStep());
									
	  // The server's last-step flag is taken first and can only be turned on below.
	  completeResult.setLastStep(((CATResult)(specRequest.getResult())).isLastStep());
									
	  if(trace.getActive()) {
	    trace.println("***** DUMP RESULT ******");
	    ((CATSpecObject)commandOuput).dump();
	  }
	
	
	  // The true flag is passed to PAMask as it stands.
	  PAMask mask = new PAMask(commandOuput,true);
      extractOutputParameters(mask, commandOuput, _parameters,
	                            (CATSpecContainer)container,uuidReference);
      completeResult.setMask(mask);
      if (trace.getActive()){
	    trace.println("nb="+mask.getNumberOfAttributes());
	    trace.println("key="+mask.getKeys());
	    if (mask.getKeys() != null) {
	      trace.println("key size="+mask.getKeys().size());
	    }
	  }
	  // A mask with no plain attributes whose first key holds a set spec-object value is treated
	  // as a single returned object, and the result carries that object directly.
	  if (mask.getNumberOfAttributes() == 0
	      && mask.getKeys() != null 
	      && mask.getKeys().size() != 0
	      && ((CATISpecAttrAccess)commandOuput).testAttributeValue(mask.getKey(0))
	      && this.isSpecObject(mask.getKey(0))) {
	    CATISpecObject object = ((CATISpecAttrAccess)commandOuput).getSpecObject(mask.getKey(0),0);
	    trace.println("-2 Object");
	    completeResult.setObject(object);
	  }
	  
	  // A single next command with a negative ident means there is no further step
	  if (! completeResult.isLastStep() 
	      && completeResult.getMask() != null 
	      && completeResult.getMask().getCommands() != null 
	      && completeResult.getMask().getCommands().getCommands() != null
	      && completeResult.getMask().getCommands().getCommands().length == 1 
	      && completeResult.getMask().getCommands().getCommands()[0] != null) {
	    try {
	      // Example: a single next command with ident "-1" parses to -1 and ends the command. An
	      // ident that is not a number leaves the flag unchanged.
	      String tag = completeResult.getMask().getCommands().getCommands()[0].getIdent();
	      int iTag = new Integer(tag).intValue();
	      if (iTag < 0) completeResult.setLastStep(true);
	    }
	    catch(NumberFormatException e) {}
      }
  
	}
	catch (CATSpecException ex) {
      trace.printStackTrace(ex);
    }
    return completeResult;
  }

  /**
   * The request is last unless a _Next attribute exists.
   */
  private boolean isLastStep(CATISpecObject parentSpecObject) {
    boolean result = true;
    CATISpecAttrKey[] attrKeys = parentSpecObject.listAttrKeys();
    if(attrKeys==null) return result;
    
    
    for (int i = 0, max = attrKeys.length; i < max && result; i++) {
      if (attrKeys[i].getName().equals("_Next")) {
        result = false;
      }
    }
    return result;
  }
  
  /**
   * Reads the request outputs into the mask's commands. Each "_Next" string becomes a next
   * command, and the "_Hidden" object becomes hidden attributes on the command collection, not on
   * each command.
   */
  private void extractOutputParameters(PAMask mask,
                                       CATISpecObject commandOuput,
                                       Hashtable _parameters,
                                       CATSpecContainer container,
                                       String uuidReference)
  {

    CATISpecAttrKey[] attrKeys = null;

    PACommand command = null;
    PACommands allCommands = null;

    CATISpecObject spec_cmd = null;
    String cmd_value = null;

    int i = 0;
    int m = 0;
    int ck_max = 0;
    int mk_max = 0;    
    
    attrKeys = commandOuput.listAttrKeys();
    if(attrKeys!=null) ck_max = attrKeys.length;

    // Prints only parameter names, and only while tracing.
    if(trace.getActive() && _parameters!=null) {
      Enumeration keys =  _parameters.keys();
      while (keys.hasMoreElements()) {
        System.out.println("_parameters value="+keys.nextElement()+"<");
      }
    }

    allCommands = new PACommands();
     for (i = 0; i < ck_max; i++) {
       trace.println("extractOutputParameters keys["+i+"]="+attrKeys[i].getName());
       if (attrKeys[i].getName().equals("_Next")) {
         trace.println("type="+attrKeys[i].getType()+" listType="+attrKeys[i].getListType());
         // Only a _Next list of the shape that the string getter reads is processed.
         if ((attrKeys[i].getType() == 64) && (attrKeys[i].getListType() == 18)) {
           try {
         	 CATISpecAttrAccess attr = (CATISpecAttrAccess) commandOuput;
	         mk_max = attr.getListSize(attrKeys[i]);
	         trace.println("Length mk_max="+mk_max);
	         // String list entries are read with 1-based indexes here, while spec-object lists
	         // elsewhere use 0-based indexes.
	         for (m = 1; m <= mk_max; m += 1) {
	           command = new PACommand();
	           cmd_value = attr.getString(attrKeys[i], m);
	           trace.println("cmd_value="+cmd_value);
	           int sep = cmd_value.indexOf(":");
	           // A _Next entry without ':' ends the whole extraction with return, so setCommands
	           // is skipped and the mask keeps no commands from this call.
	           if(sep==-1) return;
	           // Example: "Next:A1" gives tag "Next" and ident "A1". Only the first ':' splits, so
	           // the ident may contain more colons.
	           String tagKey = cmd_value.substring(0,sep);
	           command.setTag(tagKey);
	           String nextKey = cmd_value.substring(sep + 1);
	           command.setIdent(nextKey);
	           trace.println("tagKey="+tagKey+" nextKey="+nextKey);
	           // The ident is looked up as a feature in the request's own container.
	           spec_cmd = container.findFeature(nextKey);
	           trace.println("spec_cmd="+spec_cmd);
	           if(spec_cmd != null) {
	             // Same "<containerUUID> <featureUUID>" key format that getRequestFromKey parses.
	             command.addHiddenAttribute("_commandKey", ""+((CATIUUID)spec_cmd.getContainer()).getUUID()+" "+(spec_cmd.getUUID()));
	             String reference = null;
	             if (((CATSpecObject)spec_cmd).getReference()!=null) {
		           reference = ((CATSpecObject)spec_cmd).getOwner().getUUID();
		         }
                 trace.println("extractOutputParameters reference UUID="+reference);
                 // A next step owned by a different object than the current request starts a new
                 // command and is marked as a first step. This covers null on either side.
                 if(((uuidReference!=null) && !uuidReference.equals(reference)) 
                        || ((uuidReference==null) && (reference!=null))) {
	               trace.println("extractOutputParameters !_reference.equals(uuidReference)");
	               command.setFirstStep(true);
	             }
	           }
               else {
		         // When the feature is unknown locally the key is "null <ident>", which
		         // getRequestFromKey rejects because no container is named "null".
		         command.addHiddenAttribute("_commandKey", "null "+nextKey);
               }
	           allCommands.addPACommand(command);

	         }
	       }
               catch (CATSpecBadTypeException ex){
                 ex.printStackTrace();
               }
               catch (CATSpecNoSuchDefinitionException ex2){
                 ex2.printStackTrace();
               }
               catch (CATSpecNoValueSetException ex3){
                 ex3.printStackTrace();
               }
           }
         }
         else if (attrKeys[i].getName().equals("_Hidden")) {
            trace.println("type="+attrKeys[i].getType()+" listType="+attrKeys[i].getListType());
            if ((attrKeys[i].getType() == 64) && (attrKeys[i].getListType() == 26)) {
                try {
                  trace.println("is set="+((CATISpecAttrAccess) commandOuput).testAttributeValue(attrKeys[i]));
                  if (((CATISpecAttrAccess) commandOuput).testAttributeValue(attrKeys[i])) {
                    // Only the first element of the _Hidden list is read.
                    CATISpecObject spec_hidden = ((CATISpecAttrAccess) commandOuput).getSpecObject(attrKeys[i], 0);
                    trace.println("is null="+((CATSpecObject)spec_hidden).isNull());
                    CATISpecAttrAccess spec_hiddenAccess = (CATISpecAttrAccess)spec_hidden;
                    CATISpecAttrKey[] tk = spec_hidden.listAttrKeys();
                    if (tk!=null && _parameters!=null) 
                       for (int h = 0; h < tk.length; h++) {
                           trace.println("attribute name="+tk[h].getName()+"+contained="+_parameters.containsKey(tk[h].getName()));
                            if (_parameters.containsKey(tk[h].getName()) && (tk[h].getType() != 64)) {
                              // Assumes the caller passed a String under this name; any other type
                              // throws ClassCastException here.
                              String inputValue = (String)_parameters.get(tk[h].getName());
                              String outputValue = (String)findValueOnObject(spec_hidden, tk[h]);
                              trace.println("valeur="+inputValue+" new value="+outputValue);
                              // A non-empty server value that differs from the caller's input
                              // replaces it. Otherwise the caller's value is echoed back.
                              if (outputValue!=null && outputValue.length()>0 && !outputValue.equals(inputValue)) {
                                inputValue = outputValue;
                              }
                              
                              allCommands.addHiddenAttribute(tk[h].getName(), inputValue);
                            } else {
                              // Attributes the caller did not pass, and list attributes, take the
                              // server's value, or the empty string when it is unset.
                              allCommands.addHiddenAttribute(tk[h].getName(), findValueOnObject(spec_hidden, tk[h]));
                            }
                        }
	                   }
	          }
	          catch (CATSpecBadTypeException ex4){
                    ex4.printStackTrace();
              }
                catch (CATSpecNoSuchDefinitionException ex5){
                    ex5.printStackTrace();
                }
                catch (CATSpecNoValueSetException ex6){
                    ex6.printStackTrace();
                }
              }
          }
    }
    
    // Even with no _Next or _Hidden keys, the mask gets an empty command collection.
    mask.setCommands(allCommands);
  }


  // Fills the command's hidden attributes from the inputs of its first step
  private void extractInputParameters( CATISpecObject specObject,
                             PACommand command, 
                             CATISpecObject specCommand)
  {
    // Only the first _Inputs attribute of the step is used.
    CATISpecAttrKey[] attrKeys = specCommand.listAttrKeys();
    int ak_max = 0;
    if (attrKeys!=null) ak_max = attrKeys.length;
    boolean step_found = false;
    int ref_index = -1;

	// The command key is rebuilt from the step's own container and UUID, not from those of its
	// parent command.
	CATSpecContainer container = (CATSpecContainer)specCommand.getContainer();
    command.addHiddenAttribute("_commandKey", ((CATIUUID)container).getUUID()+" "+(specCommand.getUUID()));
    // The step's UUID also becomes the command's ident.
    command.setIdent(specCommand.getUUID());
    try {
      for (int i = 0; (i < ak_max) && (! step_found); i += 1) {
        trace.println("extractInputParameters keys["+i+"]="+attrKeys[i].getName());
        if (attrKeys[i].getName().equals("_Inputs")) {
	      step_found = true;
	      CATISpecObject spec_input = ((CATISpecAttrAccess) specCommand).getSpecObject(attrKeys[i], 0);
	      CATISpecAttrKey inputKeys[] = spec_input.listAttrKeys();
          int ck_max = 0;
          if (inputKeys!=null) ck_max = inputKeys.length;
                
	      for (int c = 0; c < ck_max; c++) {
            trace.println("extractInputParameters inputKeys["+c+"]="+inputKeys[c].getName());
	        // _This, _Env and _ObjType are filled from context rather than from attributes of the
	        // object.
	        if ((inputKeys[c].getName().equals("_This")) && (specObject != null)) {
	          // _This gets the object's UUID. With no object it falls to the generic branch and
	          // gets the empty string.
	          command.addHiddenAttribute(inputKeys[c].getName(), specObject.getUUID());
	        }
	        else if (inputKeys[c].getName().equals("_Env")) {
	          String _envFullName = container.getName();
	          trace.println("extractInputParameters _envFullName="+_envFullName);
	          // Drops the last '.' suffix of the container name, for example "Parts.ENV" gives
	          // "Parts".
	          int pos_c = _envFullName.lastIndexOf(".");
	          String _env = _envFullName;
	          if (pos_c != -1) _env = _envFullName.substring(0,pos_c); 
	          trace.println("extractInputParameters _env="+_env);
	          command.addHiddenAttribute(inputKeys[c].getName(), _env);
	        }
	        else if (inputKeys[c].getName().equals("_ObjType") && specObject != null) {
	          String _typeFullName;
	          // The type comes from the start-up name when there is one, so a start-up named
	          // "PART.SU" gives "PART".
	          if (specObject.getStartUp() != null)
	            _typeFullName = specObject.getStartUp().getName();
	          else
	            _typeFullName = specObject.getName();
	          trace.println("extractInputParameters _typeFullName="+_typeFullName);
	          int pos_c = _typeFullName.lastIndexOf(".");
	          String _type = _typeFullName;
	          if (pos_c != -1) _type = _typeFullName.substring(0,pos_c); 
	          trace.println("extractInputParameters _type="+_type);
	          command.addHiddenAttribute(inputKeys[c].getName(), _type);
	        }
	        else {
	          // Other inputs are looked up on the object by name, giving the empty string when
	          // absent or when there is no object.
	          command.addHiddenAttribute(inputKeys[c].getName(), findValueOnObject(specObject, inputKeys[c].getName()));
	        }
	      }
	    }    
	  }
	}
    catch (CATSpecBadTypeException e){
      e.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException e2){
      e2.printStackTrace();
    }
    catch (CATSpecNoValueSetException e3){
      e3.printStackTrace();
    }
  }

  
  /**
   * Runs step 1 of GetQueriableObjects from the "<driver>_Static" container with no inputs; for a
   * driver "D1" that container is "D1_Static". The driver's environment must load first, and any
   * failure gives null.
   */
  public PAResult getQueriableObjects()
  {
    try{
	  trace.println("getQueriableObjects");
	  // The driver's own environment must load before its "<driver>_Static" command container is
	  // used.
	  CATIContainer driver_container = getEnvironment(s_driver);
      if (driver_container  !=  null ) {
        // The two-argument lookup applies the level gate, so the start-up type is the command name
        // above 01.05.15 and ObjectInstance otherwise.
        CATSpecRequest commandOnContainer = getRequestInContainer("GetQueriableObjects",s_driver+"_Static");
        trace.println("getQueriableObjects _request="+commandOnContainer);
        if (commandOnContainer==null) return null;
        Hashtable _parameters = new Hashtable(1);
      
        return executeRequest(commandOnContainer,_parameters);
      }
    }
    catch (PortalAccessException ex){
      ex.printStackTrace();
    }
    return null;
  }
  
  
  /**
   * Runs step 2 with the authorized object list passed as the AuthorizedObjects input.
   */
  public PAResult prepareSimpleQuery(String AuthorizedObjects)
  {
    try{
	  trace.println("getQueriableObjects");
	  CATIContainer driver_container = getEnvironment(s_driver);
      if (driver_container  !=  null ) {
        // Step "2" of GetQueriableObjects runs the prepared query, while step "1" lists the
        // queriable objects.
        CATSpecRequest commandOnContainer = getRequestInContainer("GetQueriableObjects","ObjectInstance",s_driver+"_Static","2");
        trace.println("getQueriableObjects _request="+commandOnContainer);
        if (commandOnContainer==null) return null;
        Hashtable _parameters = new Hashtable(2);
        _parameters.put("AuthorizedObjects",AuthorizedObjects);
      
        return executeRequest(commandOnContainer,_parameters);
      }
    }
    catch (PortalAccessException ex){
      ex.printStackTrace();
    }
    return null;
  }
  
  
  /**
   * Same as the string form, but every input comes from the caller's table.
   */
  public PAResult prepareSimpleQuery(Hashtable _parameters)
  {
    try{
	  trace.println("getQueriableObjects");
	  CATIContainer driver_container = getEnvironment(s_driver);
      if (driver_container  !=  null ) {
        CATSpecRequest commandOnContainer = getRequestInContainer("GetQueriableObjects","ObjectInstance",s_driver+"_Static","2");
        trace.println("getQueriableObjects _request="+commandOnContainer);
        if (commandOnContainer==null) return null;
      
        return executeRequest(commandOnContainer,_parameters);
      }
    }
    catch (PortalAccessException ex){
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Returns true when the server level is below 01.04.04
   */
  public boolean isOldXMLCommunication() {
  	return oldXMLCommunication;
  }
  
  /**
   * Compare level (format "xx.yy.zz")
   * @return 1 : level1 is superior
   *         2 : level2 is superior
   *         0 : levels are equals
   *        -1 : Bad format
   */
  public static int compareLevel(String level1, String level2) {
    // Returns 1 when level1 is higher, 2 when level2 is higher, 0 when equal and -1 on null, wrong
    // length or a non-numeric part. Callers compare against 1 or 2 only, so a bad level string
    // matches neither branch. Example: "01.05.16" vs "01.05.15" gives 1, and "01.04.03" vs
    // "01.04.04" gives 2.
    if (level1 == null
      || level2 == null)
      return -1;
    // Only the exact eight-character "xx.yy.zz" shape is accepted. "1.5.15" returns -1 even though
    // it would parse.
    if (level1.length() != 8
        || level2.length() != 8)
	  return -1;
    try {
      // The fields are read from fixed positions. For "01.05.16" they are "01", "05" and "16",
      // compared as numbers, major first.
      int major1 = Integer.parseInt(level1.substring(0,2));
      int major2 = Integer.parseInt(level2.substring(0,2));
      if (major1 > major2) return 1;
      else if (major1 < major2) return 2;
      int minor1 = Integer.parseInt(level1.substring(3,5));
      int minor2 = Integer.parseInt(level2.substring(3,5));
      if (minor1 > minor2) return 1;
      else if (minor1 < minor2) return 2;
      // The separators at index 2 and 5 are never checked, so "01-05-15" compares the same as
      // "01.05.15".
      int variant1 = Integer.parseInt(level1.substring(6,8));
      int variant2 = Integer.parseInt(level2.substring(6,8));
      if (variant1 > variant2) return 1;
      else if (variant1 < variant2) return 2;
      else if (variant1 != variant2) return -1;  
    }
    catch (Exception e) {
      // A non-numeric field, as in "ab.05.16", fails to parse and gives -1.
      e.printStackTrace();
      return -1;
    }
    return 0;
  }
  
  /**
   * Loads every environment saved by the server's GetLastEnvs command. Any error is printed and
   * ignored.
   */
  private void loadEnvironments() { 
    try {
      String names[] = getPersistantEnv();
      if (names != null) {
        for (int i = 0; i < names.length; i++) {
          getEnvironment(names[i]);
        }  
      }
    }
    catch (Throwable e) { 
      e.printStackTrace();
    }
  }
  
  /**
   * Names of every container in the local document. Null when there is no document or no container
   * list.
   */
  public String[] getLoadedContainer() {
    String [] names = null;
    CATDocument doc = getDocument();
    if (doc == null) 
      return names;
    CATIContainer containers[] = doc.listContainers();
    if (containers == null)
      return names;
    names = new String[containers.length];
    // Names whose lookup throws stay null in the array.
    for (int i = 0; i < names.length; i++) { 
      try {
        names[i] = ((CATSpecContainer)containers[i]).getName(); 
        trace.println("ENV LOADED = " + names[i]);
      }
      catch (Throwable e) { 
        e.printStackTrace();
      }  
    }
    return names;
  }

  public String[] getPersistantEnv() {
    String names[] = null;
    try {
      DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      String level = settings.get("EnoviaVPM.VPM_CODE_LEVEL"); 
      trace.println("Current level: " + level);
      // Only a level known to be below 01.05.15 skips the request. An unparseable level still
      // sends GetLastEnvs.
      if (compareLevel(level, "01.05.15") == 2) // inferior
        return names;
      
      Hashtable _parameters = null;
      // Runs with a null table, so no inputs are filled.
      CATSpecRequest commandOnContainer = getRequestInContainer("GetLastEnvs", "Static_VPM1");
      if (commandOnContainer == null) { 
        String msg = "Fail to get Request from GetLastEnvs Command .. ABORT";
        trace.println(msg);
        return names;
      }
      // execute throws on failure, and the catch below prints it and leaves names null.
      CATSpecRequest specRequest = execute(commandOnContainer,_parameters);
      if (specRequest == null) { 
        String msg = "Fail to execute Request from GetLastEnvs Command .. ABORT";
        trace.println(msg);
        return names;
      }
      CATISpecObject specObject = specRequest.getOutputs();
      if (specObject == null) { 
        String msg = "Fail to get output from GetLastEnvs Command .. ABORT";
        trace.println(msg);
        return names;
      }
      // Names are read with 1-based indexes. A failure at any stage leaves the result null.
      CATISpecAttrKey attrKey = ((CATSpecObject)specObject).getAttrKey("_EnvList");
      if (attrKey == null) { 
        String msg = "Fail to get _EnvList attribute from GetLastEnvs Command .. ABORT";
        trace.println(msg);
        return names;
      }
      int max = ((CATSpecObject)specObject).getListSize(attrKey);
      names = new String[max];
      for (int i = 1; i <= max; i++) {
        // Example: a list of size 2 reads indexes 1 and 2 into slots 0 and 1.
        names[i-1] = ((CATSpecObject)specObject).getString(attrKey, i); 
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
	return names;
  }
   
  /**
   * Sends the environment names to the server's SaveLastEnvs command as a string list, unless the
   * level is known to be below 01.05.15. Failures are printed and ignored.
   */
  public void savePersistantEnv(String names[]) {
    try { 
      DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      String level = settings.get("EnoviaVPM.VPM_CODE_LEVEL");
      trace.println("Current level: " + level);
      // Same gate as getPersistantEnv: only a level known to be lower skips the save.
      if (compareLevel(level, "01.05.15") == 2) //  inferior 
        return;
      Hashtable _parameters = new Hashtable(1);
      // The 10 is passed to PAList as-is.
      PAList list = new PAList(PAList.STRING, names);
      // In execute, a PAList under "_EnvList" is written as a string list when the request
      // declares a list input of that name.
      _parameters.put("_EnvList", list);
      CATSpecRequest commandOnContainer = getRequestInContainer("SaveLastEnvs", "Static_VPM1");
      if (commandOnContainer == null) { 
        String msg = "Fail to get Request from SaveLastEnvs Command .. ABORT";
        trace.println(msg);
        return;
      }
      // A failed execute throws into the catch below, so nothing reports a failed save to the
      // caller.
      CATSpecRequest specRequest = execute(commandOnContainer,_parameters);
      if (specRequest == null) { 
        String msg = "Fail to execute Request from SaveLastEnvs Command .. ABORT";
        trace.println(msg);
        return;
      }
    }
   catch (Throwable e) {
      e.printStackTrace();
    }
  }
   
  /**
   * Finds a command's first step in the named environment and executes it. outputKeys is both
   * input and output: its keys name the outputs to read back into it.
   */
  public PAResult executeCommand(String commandName, 
                                 String containerName,  
                                 Hashtable parameters, 
                                 Hashtable outputKeys) {
    PAResult result = null;
    trace.println("PortalAccessModel::executeCommand " + commandName + " " + containerName);
    // The lookup applies the same level gate on the start-up type as the static commands.
    CATSpecRequest request = getRequestInContainer(commandName, containerName);
    if (request == null) { 
      String msg = "Fail to Retrieve the command .. ABORT";
      trace.println(msg);
      return result;
    } 
    return executeCommand(request, parameters, outputKeys);
  }
   
  /**
   * The mode table both names the request through "_commandKey" and supplies its inputs.
   */
  public PAResult executeCommand(Hashtable mode , Hashtable outputKeys) {
    PAResult result = null;
    trace.println("PortalAccessModel::executeCommand (Hashtable)");
    try {
      CATSpecRequest request = getRequestFromKey((String)mode.get("_commandKey"));
      if (request == null) { 
        String msg = "Fail to Retrieve the command .. ABORT";
        trace.println(msg);
        return result;
      } 
      // Any failure, including a malformed key, is printed and gives null.
      result = executeCommand(request, mode, outputKeys);
    }
    catch (Throwable e){
      e.printStackTrace();
    }  
    return result;
  }
   
  private PAResult executeCommand(CATSpecRequest request,  
                                  Hashtable mode , Hashtable outputKeys) {
    PAResult result = null;
    trace.println("PortalAccessCommand::executeCommand (CATSpecRequest)");
    try {
      Object obj[] = executeRequest_2(request, mode);
      // Throws NullPointerException when executeRequest_2 returns null; it is caught below and
      // result stays null.
      result = (PAResult)obj[0];
      CATSpecObject object = (CATSpecObject)obj[1];
      // Example: with outputKeys mapping "SecondaryIdMode" to "", a string output of that name
      // replaces the "" with the server's value.
      Enumeration enu = outputKeys.keys();
      while (enu.hasMoreElements()) {
        String name = (String)enu.nextElement();
        CATISpecAttrKey key = null;
        try {
          key = object.getAttrKey(name);
        }
        catch (Throwable e) {
          trace.println("! Fail to get " + name);
        }
        if (key == null) { 
          trace.println("! Fail to get " + name);
          continue;
        }
        byte type = key.getType();
        // List-of-strings outputs are returned as String[] read from 1-based indexes, plain
        // strings as String. Other types leave the placeholder value unchanged.
        if (type == 64 && key.getListType() == 18) {
          int max = object.getListSize(key);
          String str[] = new String[max];
          // The reads are 1-based again, so a size of 3 gives indexes 1 to 3 into slots 0 to 2.
          for (int i = 1; i <= max; i++) {
            String s = object.getString(key, i); 
            str[i-1] = s;
          }
          outputKeys.put(name, str);
        }
        else if (type == 18) {
          outputKeys.put(name, object.getString(key, 0));
        }
        else {
          trace.println("BAD TYPE FOR KEY =" + name);
        }   
      }
    }
    catch (Throwable e){
      e.printStackTrace();
    }
    return result;
  }
      
  public void initSettings() {
    // Runs once per model; the flag is set first so re-entry through
    // getEnvironment("BasicContainer") during executeCommand does not recurse.
    if (initDone == false) {
      initDone = true;
      try {
        CATSpecContainer cont = (CATSpecContainer)infra_tube.getContainer("BasicContainer");
        // The server info is read only when BasicContainer defines a GetServerInfo start-up.
        // Otherwise no setting changes.
        CATSpecObject step = cont.findStartUp("GetServerInfo.SU","GetServerInfo");
        if(step!=null) {
          // The level is read at index 1 of the VPMLevel attribute on the VPMLevel start-up.
          step = cont.findStartUp("VPMLevel.SU","VPMLevel");
          // The level is stored before GetServerInfo runs, because getRequestInContainer compares
          // against it to choose the start-up type.
          String level = step.getString(step.getAttrKey("VPMLevel"), 1);
          DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
          settings.set("EnoviaVPM.VPM_CODE_LEVEL", level);
           
          Hashtable _parameters = new Hashtable();
          Hashtable outputKeys = new Hashtable();
          outputKeys.put("EnoviaVPM.VPM_LENGTH_UNIT", "");
          outputKeys.put("SecondaryIdMode", "");
          outputKeys.put("EnoviaVPM.Authentication", "");
          outputKeys.put("VPM1Query.QueryOnConfigurableParts", "");
          outputKeys.put("ExpandUpToAliases","");
          outputKeys.put("ExpandUpToCriteria","");
          // Each requested output is copied back into outputKeys. Outputs the server lacks keep
          // their empty string.
          PAResult result = executeCommand("GetServerInfo", "BasicContainer", _parameters, outputKeys);
          if (result != null ) {
    	    String lengthUnit = (String)outputKeys.get("EnoviaVPM.VPM_LENGTH_UNIT"); 
            String secondaryIdMode = (String)outputKeys.get("SecondaryIdMode");
            String authentication = (String)outputKeys.get("EnoviaVPM.Authentication");
            String queryOnConfigurableParts = (String)outputKeys.get("VPM1Query.QueryOnConfigurableParts");
            String ExpandUpToAliases = (String)outputKeys.get("ExpandUpToAliases");
            String ExpandUpToCriteria = (String)outputKeys.get("ExpandUpToCriteria");
            settings.set("EnoviaVPM.VPM_LENGTH_UNIT", lengthUnit);
            settings.set("SecondaryIdMode", secondaryIdMode);
            settings.set("EnoviaVPM.Authentication", authentication);
            settings.set("EnoviaVPM.VPM_CODE_LEVEL", level);
            settings.set("VPM1Query.QueryOnConfigurableParts", queryOnConfigurableParts);
            
            // The time zone and offset come from a local properties file rather than from the
            // server.
            ExtendedProperties ep = new ExtendedProperties("CDMAConfiguration.properties");
            String tz = null;
            try {
              tz = ep.getProperty("ServerTimeZone");
              if(tz != null && tz.length() > 0) {// Only set it if it is defined in config file
                System.out.println("Setting time zone to " + tz);
                // Changes the default time zone for the whole JVM, not only for this model.
                TimeZone.setDefault(TimeZone.getTimeZone(tz));
              }
            } catch(Exception ex) { // Exceptions ignored
            }
            TimeZone tzObj = TimeZone.getDefault();
            System.out.println("Time zone is " + tzObj.getDisplayName());

            // Example: an entry "ServerTimeOffset=-2" stores "-2", while a missing or unparseable
            // entry stores "0".
            int serverTimeOffset = 0;
            try {
              String offset;
              // A missing or non-integer offset stays 0.
              if((offset = ep.getProperty("ServerTimeOffset")) != null && offset.length() > 0) {
                // Only set it if it is defined in config file
                  serverTimeOffset = Integer.parseInt(offset);
              }
            } catch(Exception ex) { // Exceptions ignored
            }
            String strTime = Integer.toString(serverTimeOffset);
            settings.set("EnoviaVPM.ServerTimeOffset", strTime);
            System.out.println("Time offset is " + strTime);
            
            // These two are stored under prefixed setting names, unlike the names requested from
            // the server.
            settings.set("EnoviaVPM.ExpandUpToAliases", ExpandUpToAliases);
            settings.set("EnoviaVPM.ExpandUpToCriteria", ExpandUpToCriteria);
          }  
        }
      }
      catch (Exception e) {
      }
    }
  }
  
  /**
   * Decides whether the mask's first key can be read as a spec object in getPAResult.
   */
  private boolean isSpecObject(CATISpecAttrKey attrKey) {
    // Codes 23 and 26, or lists of them, hold spec objects.
    if (attrKey.getType() == 23 
      || attrKey.getType() == 26 )
      return true;
    if (attrKey.getType() == 64 
      && (attrKey.getListType() == 23 
           || attrKey.getListType() == 26))
      return true;
    return false;
  }
  /**
   * Looks up this driver's Driver in the global DataDriverDirectory and passes the failure to it.
   */
  private void handleException(Throwable e) {
      DataDriverDirectory dataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory"); 
      // Only drivers that handle server disconnection are told about the failure.
      if (dataDriverDirectory != null) { 
        Driver driver = dataDriverDirectory.getDriver(s_driver);
        if (driver instanceof ServerDisconnectionHandler) { 
          ((ServerDisconnectionHandler)driver).serverFailed(e);
        }
      }    
  }
}
