/*
 * Builds request objects from startups in a container, gives each one attribute slots reached
 * through keys that are looked up by name, sends the request through a tube and sorts the objects
 * that come back into its result and outputs slots. initRequest resolves the keys once per
 * instance and is called first by every accessor except setProtocolVersion, which depends on those
 * keys already being set. createCommand works in the connector's local container, while
 * createRequest and createVPMRequest start from a given startup or a default one. The execute
 * methods prepare and send the request and, for stream version 1, read the returned array from its
 * end; execute2 returns the raw stream instead.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class CATSpecRequest extends CATSpecObject implements CATIRequest {
  
  /** @todo: use the processData function or remove it */
  public void processData() {
  }

  static { 
    CATSpecRequest.init(); // causes loading of connector class
  }

   /**
    * Runs once, from the static block, when the class loads; a CATSpecException from creating the
    * connector is only printed, so the class still loads and the error never reaches the caller.
    */
   private static void init() {
    try {
      CATConnector.createConnector();

    } catch (CATSpecException CATInitFailedException) {
      System.out.println("failed to instantiate connector");
      CATInitFailedException.printStackTrace();
    }
  }

  /**
   * A null tube is ignored, so the tube set earlier stays in place.
   */
  public void setTube(CATITube tube) {
    if (tube != null) 
      _Tube = tube;
  }

  /**
   * initdone becomes true only after every lookup has succeeded, so if getAttrKey throws partway
   * through, the next call starts the lookups over; the flag is per instance and is public.
   */
  public boolean initdone =false;
  protected void initRequest() throws CATSpecException {
    if (!initdone) {
      CATConnector.traceimpl.println("init request");
      _timestampKey = getAttrKey("Timestamp");
      _originKey = getAttrKey("Origin");
      _requestVersionKey = getAttrKey("RequestVersion");
      _protocolVersionKey = getAttrKey("ProtocolVersion");
      _inputsKey = getAttrKey("_Inputs");
      _outputsKey = getAttrKey("_Outputs");
      _resultKey = getAttrKey("_Result");
      _idKey =  getAttrKey("Id");
      _txKey = getAttrKey("Transaction");    
      _templateKey = getAttrKey("Template");    
      CATConnector.traceimpl.println("init request end");    
      initdone = true;
    }
    // Runs on every call, not only the first, so each accessor rewrites the protocol version from
    // CATConnector; it comes after the lookups because setProtocolVersion throws while
    // _protocolVersionKey is null.
    setProtocolVersion(CATConnector.getProtocolVersion()); 
  }

  /**
   * Called on a startup: it instantiates this object under newName, initializes the keys on the
   * new instance rather than on this one, and always sets its template to XMLRequest.
   */
  public CATISpecObject instanciateRequest(String newName, CATIContainer container) throws CATSpecException {
    CATSpecRequest req = (CATSpecRequest) instanciate(newName, container);
    req.initRequest();
    // When the inputs key reports type 23, the inputs object taken from the new instance is itself
    // instantiated as newName + "_Inputs" and stored back, so the request holds that new instance.
    if (req._inputsKey.getType() == 23) {
      CATSpecObject inputs = (CATSpecObject) ((CATSpecObject) req.getSpecObject(req._inputsKey, 0)).instanciate(newName + "_Inputs", container);
      req.setSpecObject(req._inputsKey, inputs, 0);
    }
    req.setTemplate("XMLRequest");
    return req;
  }

  /**
   * The startup named name is reused if findStartUp returns it; if findStartUp throws, one is
   * created. The result is always a fresh instance of that startup, not the startup itself.
   */
  private static final CATSpecRequest internalCreateCommand(String name, String superType, CATIContainer container) { 
    CATSpecRequest cmd = null;
    try {
      cmd = (CATSpecRequest) (((CATISessionManagment)container).getSession()).findStartUp(name, name, container);
      CATConnector.traceimpl.println("SU " + name +" already created");
    } catch(Exception e) {
      CATISpecObject super_su = null;
      // Only a null superType looks up CATSpecRequestSU as the supertype; a non-null superType
      // leaves super_su null when createStartUp is called.
      if (superType == null) {
        try {  
          super_su = (((CATISessionManagment)container).getSession()).findStartUp("CATSpecRequestSU", "CATSpecRequest", container);
          CATConnector.traceimpl.println("Using CATSpecRequestSU as supertype for command "+name);
        } catch(Exception e2) {
          // If CATSpecRequestSU cannot be found either, the unchecked exception carries the
          // message of the first lookup failure, not of this one.
          throw new RuntimeException(e.getMessage() );
        }
      } 
      cmd = (CATSpecRequest)CATSpecObject.createStartUp(name, name, container, super_su);
    }
    return (CATSpecRequest)cmd.instanciate(name, container); 
  }

  /**
   * instantiate a command named name in the local container
   * template attribute is set to XMLRequest, or to template when given
   * inputs attribute is a _Inputs 
  */
  public static CATISpecObject createCommand(String name, String template, String superType) { 
    CATSpecRequest cmd = null;
    try {
      // Every exception in this block is traced and yields null rather than a partly set up
      // command, never an exception.
      CATIContainer container = ((CATConnector)CATConnector.createConnector()).getLocalContainer();
      // Setup follows the same steps as instanciateRequest, but in the connector's local container
      // and with inputs named name + "_Inputs".
      cmd = internalCreateCommand(name, superType, container); 

      cmd.initRequest();
      if (cmd._inputsKey.getType() == 23) {
        System.out.println("Using code for cmd with tk_specobject ( VPM )");
        CATSpecObject inputs = (CATSpecObject) ((CATSpecObject) ((CATISpecAttrAccess) cmd).getSpecObject(cmd._inputsKey, 0)).instanciate(name + "_Inputs", container);
        cmd.setSpecObject(cmd._inputsKey, inputs, 0);
      } 
      cmd.setTemplate("XMLRequest");    
      if (template != null) cmd.setTemplate(template);   
    } catch(Exception e) {
      CATConnector.trace.printStackTrace(e);
      CATConnector.trace.println("failed to create command " + name);
      cmd = null;
    }
    return cmd;
  }


  /**
    container = null , su = null ---> error
    container != null , su = null ---> superType = "CATSpecRequestSU" in container
    container = null , su != null ---> request is created in su's container from su container
    container != null , su != null ---> request is created in container from su specified
  */
  public static CATISpecObject createRequest(String name, String template, CATIContainer container, CATISpecObject su) throws CATSpecException { 
  
    if (su == null) {
      // With both su and container null, getSession is called on a null container and a
      // NullPointerException is thrown, which is the error case described above.
      su = (((CATISessionManagment)container).getSession()).findStartUp("CATSpecRequestSU", "CATSpecRequest", container);
      CATConnector.traceimpl.println("found su in current container");
    }
    if (container == null) {
      container = su.getContainer();
    }
    // su must be a CATSpecRequest or the cast throws ClassCastException; instanciateRequest has
    // already set the template to XMLRequest, so the next line only replaces it.
    CATSpecRequest cmd =  (CATSpecRequest)((CATSpecRequest)su).instanciateRequest(name, container);
    if (template != null) cmd.setTemplate(template);   
    return cmd;
  }

  /**
   * Same steps as createRequest, except that the default startup is CATSpecRequestVPMSU.
   */
  public static CATISpecObject createVPMRequest(String name, String template, CATIContainer container, CATISpecObject su) throws CATSpecException { 
    if (su == null) {
      // if superType is not specified, use vpm default SU
      su = (((CATISessionManagment)container).getSession()).findStartUp("CATSpecRequestVPMSU", "CATSpecRequest", container);
      CATConnector.traceimpl.println("found su in current container");
    }
    if (container == null) {
      container = su.getContainer();
    }
    // instantiation is made on the supertype
    CATConnector.traceimpl.println("creating " + name + " in current container");
    CATSpecRequest cmd =  (CATSpecRequest)((CATSpecRequest)su).instanciateRequest(name, container);
    if (template != null) cmd.setTemplate(template);   

    return cmd;
  }


  /**
   * Each accessor calls initRequest first, so the keys are resolved even on an instance that no
   * create method has set up.
   */
  public CATISpecObject getInputs() throws CATSpecException {
    initRequest();
    return getSpecObject(_inputsKey, 0);
  }

  public void setInputs(CATISpecObject obj) throws CATSpecException {
    initRequest();
    setSpecObject(_inputsKey, obj, 0);
  }

  public CATISpecObject getOutputs() throws CATSpecException {
    initRequest();
    return getSpecObject(_outputsKey, 0);
  }

  public CATISpecObject getResult() throws CATSpecException {
    initRequest();
    return getSpecObject(_resultKey, 0);
  }

  public void setId(String newId) throws CATSpecException {
    initRequest();
    setString(_idKey, newId, 0);
  }

  public void setTemplate(String newTemplate) throws CATSpecException {
    initRequest();
    setString(_templateKey, newTemplate, 0);
  }

  /**
   * Stores the local host's IP address as text; if the host cannot be resolved, the attribute
   * keeps its old value and the error is only traced.
   */
  public void setOrigin() throws CATSpecException {
    initRequest();
    try {
      InetAddress addr = InetAddress.getLocalHost();
      setString(_originKey, addr.getHostAddress(), 0);

    } catch (UnknownHostException e1) {
      CATConnector.trace.printStackTrace(e1);
      CATConnector.trace.println("unable to get local host address");
    }
  }

  /**
   * Stores Date.toString() of the current time, a text form that depends on the JVM's default time
   * zone, not a number.
   */
  public void setTimestamp() throws CATSpecException {
    initRequest();
    java.util.Date date = new  java.util.Date(System.currentTimeMillis());
    setString(_timestampKey, date.toString(), 0);
  }

  /** protocol version is what is supported by a client or server*/
  public void setProtocolVersion(String version) throws CATSpecException { 

    // don't use initrequest here as it will deadloop
    if (_protocolVersionKey == null) {
      // Unchecked, so callers that handle only CATSpecException do not catch it; it fires if this
      // is called on an instance before initRequest has run on it.
      throw new RuntimeException("Error command is not initialized");
    }
    setString(_protocolVersionKey, version, 0);
  }

  /** request version is the interface version of the command */
  public void setRequestVersion(String version) throws CATSpecException {
    initRequest();
    setString(_requestVersionKey, version, 0);
  }

  /**
   * Set through setTube by execute and execute2 with two arguments; the overloads that take
   * containers use their tube argument and leave this field unchanged.
   */
  protected CATITube _Tube;
  /**
   * Binds returned objects by the text in their names: the last element is checked first, then the
   * rest from the end down to index 0, and only the first match for "Result" and for "Outputs" is
   * used. Example with names [R_Outputs, R_Result]: the last one sets result, then cpt=2 reaches
   * index 0 and sets outputs.
   */
  protected CATISpecObject analyseResponse(CATISpecObject response[]) throws CATSpecException {
    int oFound = 0;
    int rFound = 0;
    CATConnector.trace.println("analysing request response (2)");
    // An empty response leaves the slots unchanged and returns the outputs already held.
    if (response.length == 0) {
      // no objects gotten
      CATConnector.trace.println("rien recu");
      return getOutputs();
    }
    CATConnector.trace.println("mon nom :" + response[response.length - 1].getName());
    if (response[response.length - 1].getName().indexOf("Result") >=0) {
      CATConnector.trace.println("result en dernier");
      // last object is the result 
      try {
        // If the result is already a component of something, the exception is swallowed and rFound
        // stays 0, so an earlier element whose name holds "Result" can still be bound.
        setSpecObject(_resultKey, response[response.length - 1], -1);
        rFound = 1;
      } catch (CATSpecAlreadyATkComponentException catsaatce) {
      }
    } else {
      if (response[response.length - 1].getName().indexOf("Outputs") >= 0) {
        CATConnector.trace.println("output en dernier");
        oFound = 1;
        setSpecObject(_outputsKey, response[response.length - 1], -1);
      }
    }
    CATConnector.trace.println("on passe au dexieme");
    int cpt = 2;
    // cpt counts back from the end, so the loop stops after index 0, where response.length - cpt
    // becomes negative; the last element is checked again here but matches only a slot that is
    // still unbound.
    while (response.length - cpt >= 0) {
      if ((response[response.length - cpt].getName().indexOf("Result") >= 0) && (rFound == 0)) {
        CATConnector.trace.println("result en avant dernier");
        try {
          setSpecObject(_resultKey, response[response.length - cpt], -1);
          rFound = 1;
        } catch (CATSpecAlreadyATkComponentException catsaatce) {
        }
      } else {
        if ((response[response.length - cpt].getName().indexOf("Outputs") >= 0) && (oFound == 0)) {
          oFound = 1;
          CATConnector.trace.println("output en avant dernier");
          if (testAttributeValue(_outputsKey)) {
            setSpecObject(_outputsKey, response[response.length - cpt], -1);
          } else {
            setSpecObject(_outputsKey, response[response.length - cpt], -1);
          } 
        }
      }
      cpt++;
    }
    return getOutputs();
  }


  public CATISpecObject execute(CATITube tube, CATISpecObject TTLspec) throws CATRequestExecutionFailedException{
    setTube(tube);

    CATISpecObject response[] = null;
    CATISpecObject toExecute[] = null;
    
    try {
      setTemplate("XMLRequest");
      // Any CATSpecException from setting the template or preparing the request is turned into
      // CATRequestExecutionFailedException with a message about streaming.
      toExecute = tube.prepareRequest(this, TTLspec);
    } catch (CATSpecException e1) {
      CATConnector.trace.printStackTrace(e1);
      throw new CATRequestExecutionFailedException("failed to execute request : error while streaming request");
    }
    // execute the request 
    response =  _Tube.executeRequests(toExecute);

    try {
      // Requests named GetEnv or GetContainer, and any stream version other than 1, return the
      // outputs as they stand without reading the response array.
      if ((tube.getStreamVersion() == 1) && (!getName().equals("GetEnv")) && (!getName().equals("GetContainer"))) {
        return analyseResponse(response);
      } else {
        return getOutputs();
      }
    } catch (CATSpecException e1) {
      CATConnector.trace.printStackTrace(e1);
      throw new CATRequestExecutionFailedException("failed to execute request : error while unstreaming response");
    }

  }

  public CATISpecObject execute(CATITube tube, CATISpecObject TTLspec, CATIContainer[] aVPMContainer) throws CATRequestExecutionFailedException{
    CATISpecObject response[] = null;
    CATISpecObject toExecute[] = null;

    try {
      setTemplate("XMLRequest");
      toExecute = tube.prepareRequest(this, TTLspec);
    } catch (CATSpecException e1) {
      CATConnector.trace.printStackTrace(e1);
      throw new CATRequestExecutionFailedException("failed to execute request : error while streaming request");
    }
    // execute the request 
    if (aVPMContainer == null) response = tube.executeRequests(toExecute);
    else response = tube.executeRequests(toExecute, aVPMContainer);

    try {
      if (tube.getStreamVersion() == 1) {
        return analyseResponse(response);
      } else {
        return getOutputs();
      }
    } catch (CATSpecException e1) {
      CATConnector.trace.printStackTrace(e1);
      throw new CATRequestExecutionFailedException("failed to execute request : error while unstreaming response");
    }

  }
 

  public InputStream execute2(CATITube tube, CATISpecObject TTLspec) throws CATRequestExecutionFailedException {
    InputStream rc = null;
    setTube(tube);
    CATISpecObject response[] = null;
    CATISpecObject toExecute[] = null;
    try {
      setTemplate("XMLRequest");
      toExecute = tube.prepareRequest(this, TTLspec);
    } catch (CATSpecException e1) {
      CATConnector.trace.printStackTrace(e1);
      throw new CATRequestExecutionFailedException("failed to execute request : error while streaming request");
    }
    // The returned stream is passed back unread, so the result and outputs slots are not updated
    // from it.
    rc =  _Tube.executeRequests2(toExecute);
    return rc;
  }

  public InputStream execute2(CATITube tube, CATISpecObject TTLspec, CATIContainer[] aVPMContainer) throws CATRequestExecutionFailedException {
    InputStream rc = null;
    CATISpecObject response[] = null;
    CATISpecObject toExecute[] = null;
    try {
      setTemplate("XMLRequest");
      toExecute = tube.prepareRequest(this, TTLspec);
    } catch (CATSpecException e1) {
      CATConnector.trace.printStackTrace(e1);
      throw new CATRequestExecutionFailedException("failed to execute request : error while streaming request");
    }
    if (aVPMContainer == null) rc =  tube.executeRequests2(toExecute);
    else rc =  tube.executeRequests2(toExecute,aVPMContainer);
    return rc;
  }

  public ServerTokenProvider _TokProvider;
  /**
   * Only stored and returned; nothing in this class reads the provider.
   */
  public void setTokenProvider(ServerTokenProvider provider){
    _TokProvider = provider;
  }

  public ServerTokenProvider getTokenProvider(){
    return _TokProvider;
  }
 

  /************************************
  * Attributes keys into CATSpecRequest
  *************************************/
  public CATISpecAttrKey _originKey;
  /**
   * All these keys stay null until initRequest looks them up by attribute name; _txKey is resolved
   * there but nothing in this class reads it.
   */
  public CATISpecAttrKey _timestampKey;
  public CATISpecAttrKey _idKey;
  public CATISpecAttrKey _txKey;
  public CATISpecAttrKey _templateKey;
  public CATISpecAttrKey _requestVersionKey;
  public CATISpecAttrKey _protocolVersionKey;
  public CATISpecAttrKey _inputsKey;
  public CATISpecAttrKey _outputsKey;
  public CATISpecAttrKey _resultKey;
}
