package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATDocumentSessionFactory;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATFeatSessionFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class implements the CATIConnector interface. It uses a CATSession instance and CATFeatSessionFactory and
 * CATDocumentSessionFactory to be created. The call of createConnector(CATSession) creates a document named
 * CATSpecRequest.feat and initialises all the default system feature.
 */

public class CATConnector extends CATSpecObject implements CATIConnector {

    protected static Trace trace = Trace.getInstance("Connector");
    protected static Trace traceimpl = Trace.getInstance("ConnectorImpl");
    /**
     * Default protocol version sent with requests when the connection table has no "ClientLevel"
     * entry.
     */
    private static String _ProtocolVersion = "05.20.01";
    protected static Trace SpecFileDump = Trace.getInstance("SpecFileDump");
    private Hashtable _openedTube = null;
    private Hashtable _envList = null;
    private Hashtable _envLocalList = null;
    private CATIContainer _localContainer = null;
    private CATSession _session = null;
    private CATDocumentSessionFactory _docFactory = null;
    private CATFeatSessionFactory _featFactory = null;
    private CATDocument _localDoc = null;
    private CATSpecRequest _getEnvCommand = null;
    private CATISpecAttrKey _getEnvNameKey = null;
    private CATSpecRequest _getEnvVPMCommand = null;
    private CATISpecAttrKey _getEnvVPMNameKey = null;
    private CATSpecRequest _getContCommand = null;
    private CATISpecAttrKey _getContNameKey = null;
    private CATSpecRequest _getContVPMCommand = null;
    private CATISpecAttrKey _getContVPMNameKey = null;
    private CATSpecRequest _getContListCommand = null;
    private CATSpecRequest _getObjectCommand = null;
    private CATISpecAttrKey _getObjectUUIDKey = null;
    private CATISpecAttrKey _getObjectTypeKey = null;
    private CATSpecRequest _getObjectVPMCommand = null;
    private CATISpecAttrKey _getObjectVPMUUIDKey = null;
    private CATISpecAttrKey _getObjectVPMTypeKey = null;
    private CATISpecObject _reqSU = null;
    private static CATConnector _theCon = null;
    private int _ReqID = 0;
    private CATIContainer[] _contsResponse = null;
    private static ExtendedProperties _tubeClasses = null;

    /**
     * load TubeClasses.properties file that contains tube configuration parameter
     */
    static
    {
        initProperties();
    }

    /*
     * initialise the tube configuration properties
     */

    private static void initProperties()
    {
        try
        {
            _tubeClasses = new ExtendedProperties("TubeClasses.properties");
        }
        catch (Exception ex)
        {
            // On failure _tubeClasses stays null, and connect later fails with a
            // NullPointerException when it reads a property.
            System.out.println("Unable to read propertiy file:TubeClasses.properties");
        }
    }

    /**
     * return the implementation version of this connector
     * 
     * @return the protocol implementation version
     */

    public static String getProtocolVersion()
    {
        return _ProtocolVersion;
    }

    /**
     * initialize the connector with the containers on the document associated to this connector
     * 
     * @param localContainer
     *            the local container associated to the document
     * @exception CATSpecException
     */

    public void initConnector(CATIContainer localContainer) throws CATSpecException
    {
        // the allStartUps are stored in the local container
        trace.println("creating Command su");
        // Re-initialising replaces all tables, dropping cached tubes and environments.
        _envList = new Hashtable();
        _envLocalList = new Hashtable();
        _openedTube = new Hashtable();
        _localContainer = localContainer;
        try
        {
            // create all the default Startup
            initAllStartUp(_localContainer);
            // create all the executable Startup
            _getEnvCommand = (CATSpecRequest) CATSpecRequest.createRequest("GetEnv", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "GetEnvSU", "GetEnv", _localContainer));

            // Each command gets its named input attributes once; later calls only set their
            // values.
            _getEnvNameKey = ((CATSpecObject) _getEnvCommand.getInputs()).addAttribute("EnvName", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getEnvVPMCommand = (CATSpecRequest) CATSpecRequest.createRequest("GetEnv", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "VPMGetEnvSU", "GetEnv", _localContainer));

            _getEnvVPMNameKey = ((CATSpecObject) _getEnvVPMCommand.getInputs()).addAttribute("EnvName", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getObjectVPMCommand = (CATSpecRequest) CATSpecRequest.createVPMRequest("GetObject", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "VPMGetObjectSU", "GetObject", _localContainer));

            _getObjectVPMUUIDKey = ((CATSpecObject) _getObjectVPMCommand.getInputs()).addAttribute("UUID", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getObjectVPMTypeKey = ((CATSpecObject) _getObjectVPMCommand.getInputs()).addAttribute("Type", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getObjectCommand = (CATSpecRequest) CATSpecRequest.createRequest("GetObject", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "GetObjectSU", "GetObject", _localContainer));

            _getObjectUUIDKey = ((CATSpecObject) _getObjectCommand.getInputs()).addAttribute("UUID", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getObjectTypeKey = ((CATSpecObject) _getObjectCommand.getInputs()).addAttribute("Type", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getContCommand = (CATSpecRequest) CATSpecRequest.createRequest("GetContainer", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "GetContainerSU", "GetContainer", _localContainer));

            _getContNameKey = ((CATSpecObject) _getContCommand.getInputs()).addAttribute("containerName", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getContVPMCommand = (CATSpecRequest) CATSpecRequest.createRequest("GetContainer", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "VPMGetContainerSU", "GetContainer", _localContainer));

            _getContVPMNameKey = ((CATSpecObject) _getContVPMCommand.getInputs()).addAttribute("containerName", (byte) 18, (byte) 0, (byte) 4, (byte) 16);

            _getContListCommand = (CATSpecRequest) CATSpecRequest.createRequest("GetContainerList", null, _localContainer, ((CATISessionManagment) _localContainer).getSession().findStartUp(
                "GetContainerListSU", "GetContainerList", _localContainer));

        }
        catch (CATSpecException ex)
        {
            trace.println("unable to instantiate connector: \n");
            trace.printStackTrace(ex);
            // The exception is traced and then rethrown unchanged.
            throw ex;
        }
    }

    /**
     * create a connector on the document of the local spec server in the session comming from the client.
     * 
     * @param sess
     *            the session comming from client
     * @return the connector
     * @exception CATSpecException
     */

    public static synchronized CATISpecObject createConnector(CATSession sess) throws CATSpecException
    {

        // Only one connector exists per JVM; later calls return it and ignore the session they are
        // given.
        if (_theCon != null) return _theCon;
        CATDocumentSessionFactory doc;
        CATFeatSessionFactory feat;

        doc = sess.getDocumentFactory();
        feat = sess.getFeatFactory();
        CATDocument cat = doc.createDocument("CATSpecRequest.feat", "CATPart");
        // The document and the connector get fixed UUIDs, so their identity is the same in every
        // session and every stream.
        cat.setUUID("b5d44ab80000014f3b98cdde00000001");
        CATIContainer local = cat.createApplicativeContainer("localContainer", "CATSpecContainer");
        _theCon = (CATConnector) feat.createStartUp("Connector", "CATConnector", local, null);
        _theCon.setUUID("80030f3100002d823bbd77f300000073");
        _theCon._session = sess;
        _theCon._featFactory = feat;
        _theCon._docFactory = doc;
        _theCon._localDoc = cat;
        _theCon._localContainer = local;
        // The fields must be set before initConnector, because initAllStartUp uses _featFactory
        // and _session.
        _theCon.initConnector(_theCon._localContainer);
        return _theCon;
    }

    /**
     * create or rerturn the connector for the local spec server in the current session.
     * 
     * @return the connector
     * @exception CATSpecException
     */

    public static CATISpecObject createConnector() throws CATSpecException
    {
        // This check is not synchronized; the synchronized overload repeats it, so a race can at
        // most create an extra session.
        if (_theCon != null) return _theCon;
        else return createConnector(CATSession.createSession());
    }

    /**
     * create or return the connector for the local spec server in the current session with a connection id.
     * 
     * @param connexId
     * @return the connector
     * @exception CATSpecException
     */

    public static CATISpecObject createConnector(String connexId) throws CATSpecException,CATConnectionFailureException
    {
        if (_theCon != null)
        {
            String tubeName = connexId;
            // Reuses an existing tube registered under this id; otherwise a new connection is
            // opened on the singleton.
            if (_theCon.getTube(tubeName) != null) return _theCon;
            else
            {
                _theCon.connect(connexId);
                return _theCon;
            }
        }
        CATConnector mycon = (CATConnector) createConnector();
        mycon.connect(connexId);
            // createConnector sets _theCon, so this is the same object as mycon.
            return _theCon;
    }

    /**
     * return the connector for the local spec server.
     * 
     * @return the connector
     */

    public static CATIConnector getConnector()
    {
        // Returns null until one of the createConnector methods has run.
        if (_theCon != null) return _theCon;
        else return null;
    }

    /**
     * create the connector for the local spec server in the session corresponding to the session of the client with a
     * connection id.
     * 
     * @param sess
     *            the session of the client
     * @param connexId
     * @return the connector
     * @exception CATSpecException
     */

    public static CATISpecObject createConnector(CATSession sess, String connexId) throws CATSpecException,CATConnectionFailureException
    {
        if (_theCon != null)
        {
            String tubeName = connexId;
            if (_theCon.getTube(tubeName) != null) return _theCon;
            else
            {
                _theCon.connect(connexId);
                return _theCon;
            }
        }
        CATConnector mycon = (CATConnector) createConnector(sess);
        mycon.connect(connexId);
        return mycon;
    }

    /**
     * create a new connection
     * 
     * @param connexName
     *            the name of the connection in "DocName/connector" format or a well known connection name
     * @return the new connection
     * @exception CATConnectionFailureException
     */

    public synchronized CATITube connect(String connexName) throws CATConnectionFailureException
    {
           return connect(connexName,null);
    }

    /**
     * create a new connection with configuration parameters
     * 
     * @param connexName
     *            the name of the connection in "DocName/connector" format or a well known connection name
     * @param tubo
     *            the hashtable of configuration parameters
     * @return the new connection
     * @exception CATConnectionFailureException
     */

    public CATITube connect(String connexName, Hashtable tubo) throws CATConnectionFailureException
    {
    	String connexId=null;
		if(tubo!=null)
			connexId=(String)tubo.get("ConnectionId");
		if(connexId==null)
			connexId=connexName;
    	CATITube c_aTube=null;
    	// Tubes are cached by connection id, which is the "ConnectionId" entry of the
    	// configuration table when present and the connection name otherwise, so two ids can share
    	// one name and get separate tubes.
    	c_aTube=(CATITube)_openedTube.get(connexId);
        if(c_aTube!=null)
        {
        	trace.println("using existing tube:"+connexName);
        	return c_aTube;
        }
        trace.println("Creating new tube:"+connexName);
        String sh_aIIOPServerShell=null;
        String sh_aProtocolVersion=null;
        String sh_aTubeClassName=null;
        String sh_aStreamVersion=null;
        if(tubo!=null)
        {
        	sh_aIIOPServerShell=(String)tubo.get("IIOPServerShell");
        	sh_aProtocolVersion=(String)tubo.get("ClientLevel");
        	sh_aTubeClassName=(String)tubo.get("SpecXMLTranportLayer");
        	sh_aStreamVersion=(String)tubo.get("StreamVersion");
        }
        if(sh_aIIOPServerShell==null)
        	sh_aIIOPServerShell=_tubeClasses.getProperty(connexName.replace(' ','~'),null);
        if(sh_aTubeClassName==null)
			sh_aTubeClassName=_tubeClasses.getProperty(connexName.replace(' ','~')+"TubeClass","none");
		if(sh_aTubeClassName==null) throw new CATConnectionFailureException(connexName+" not registered in properties file TubeClasses.properties");
		if(sh_aProtocolVersion==null) sh_aProtocolVersion=getProtocolVersion();
		// The stream version comes from the caller's table first, then from the
		// "<name>StreamVersion" property, and falls back to "2" when neither is set.
		if(sh_aStreamVersion==null) sh_aStreamVersion=_tubeClasses.getProperty(connexName.replace(' ','~')+"StreamVersion","2");
		trace.println("Tube Configuration:");
		trace.print("ShellName=");
		trace.println(sh_aIIOPServerShell);
		trace.print("TubeClassName=");
		trace.println(sh_aTubeClassName);
		trace.print("ProtocolVersion=");
		trace.println(sh_aProtocolVersion);
		trace.print("StreamVersion=");
		trace.println(sh_aStreamVersion);
	
		trace.println("Instantiating tube"+sh_aTubeClassName);
 		try
 		{
            // create the tube using reflection
            Class objet = Class.forName("com.lanvebex.vpm.infra." + sh_aTubeClassName);
            Class[] parms = {
                classForName("java.lang.String"),
                classForName("com.lanvebex.vpm.infra.CATIConnector")
            };

            Constructor constructeur = objet.getDeclaredConstructor(parms);
            Object[] params2 = {
                sh_aIIOPServerShell,
                this
            };
            // The tube class must live in this package and declare a constructor taking (String
            // shell, CATIConnector); the shell may be null when neither the table nor the
            // properties file provide it.
            c_aTube = (CATITube) constructeur.newInstance(params2);
            int streamVersion = 1;
            if(sh_aStreamVersion != null)
                streamVersion = Integer.parseInt(sh_aStreamVersion);
            c_aTube.setStreamVersion(streamVersion);
            ((CATIRequest)_getEnvCommand).setProtocolVersion(sh_aProtocolVersion);
            ((CATIRequest)_getContCommand).setProtocolVersion(sh_aProtocolVersion);
            ((CATIRequest)_getContListCommand).setProtocolVersion(sh_aProtocolVersion);
            ((CATIRequest)_getObjectCommand).setProtocolVersion(sh_aProtocolVersion);
            c_aTube.init(tubo);
            // The tube is cached only after init succeeds; any exception in the block is printed
            // and reported as a connection failure.
            _openedTube.put(connexId,c_aTube);
        }
        catch(ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
            throw new CATConnectionFailureException("unable to create tube for " + connexName);
        }
        catch(InstantiationException ie)
        {
            ie.printStackTrace();
            throw new CATConnectionFailureException("unable to create tube for " + connexName);
        }
        catch(IllegalAccessException iae)
        {
            iae.printStackTrace();
            throw new CATConnectionFailureException("unable to create tube for " + connexName);
        }
        catch(CATSpecException spece)
        {
            spece.printStackTrace();
            throw new CATConnectionFailureException("unable to create tube for " + connexName);
        }
        catch(CATConnectionFailureException cfe)
        {
            throw cfe;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new CATConnectionFailureException("unable to create tube for " + connexName);
        }
        return c_aTube; 
    }
    
    /**
     * disconnect the named connection
     * 
     * @param name
     *            the name of the connection
     *
     * @return the disconnected connection if was attached to this connector
     *
     */

	public CATITube disconnect(String name) 
	{
		// Removes the tube from the cache only; nothing here closes it.
		return (CATITube)_openedTube.remove(name);
	}

    /**
     * disconnect the connector
     * 
     * @param name
     *            the name of the connection
     *
     * @return the diconnected connection if was attached to this connector
     *
     */

	public CATITube disconnect2(String name) 
	{
		// Also drops the singleton, so the next createConnector builds a new document and
		// connector.
		_theCon=null;
		return (CATITube)_openedTube.remove(name);
	}
		
    /**
     * get the session corresponding to the session of the client
     * 
     * @return the session
     * 
     */

    public CATSession getSession()
    {
        return _session;
    }

    /**
     * get the connection 
     * 
     * @param name
     *            the name of teh connection
     * @return the conmnection or null if none exist
     * 
     */
    public CATITube getTube(String name)
    {
        return (CATITube) _openedTube.get(name);
    }
 
    /**
     * detach the connection 
     * 
     * @param name
     *            the name of teh connection
     * @return the conmnection or null if none exist
     * 
     */
    public CATITube removeTube(String name)
    {
        return (CATITube) _openedTube.remove(name);
    }
 
    /**
     * get the local container 
     * 
     * @return the local container dedicated to the attachment of feature only instantiated at the connector creation time
     * 
     */
    public CATIContainer  getLocalContainer()
    {
        return _localContainer;
    }

    /**
     * get the local document 
     * 
     * @return the local document only instantiated at the connector creation time
     * 
     */
    public CATDocument  getLocalDocument()
    {
        return _localDoc;
    }
    
    /**
     * get the local request Startup 
     * 
     * @return the local request Startup only  instantiated at connector creation time
     * 
     */
    public CATISpecObject getReqSU()
    {
        return _reqSU;
    }
    
    // Get environment from local resource

    /**
     * get a client environment from a local resource in the local document dedicated to attach feature
     * 
     * @param resourceName
     *            internal name of the resource
     * @return the container
     * @exception CATRequestExecutionFailedException
     */
	public CATIContainer initClientEnv(String resourceName) throws CATRequestExecutionFailedException
	{
        trace.println("resourceName=" + resourceName);
		
		InputStream xmlInput = ResourceServices.getInstance().getResourceAsStream(resourceName);
		
        try
        {
            DocPersistencySelector handler = (DocPersistencySelector) _localDoc.load(xmlInput, "CATSpecXMLInputStreamHandler");
            CATIContainer[] contList = handler.getContainer();
            // Only the first container of the loaded resource is registered and returned; a
            // resource with no containers throws here and is reported as a read failure.
            _envLocalList.put(resourceName, contList[0]);
            return contList[0];
        }
        catch (Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to read this resource");
        }
	}
    /**
     * get a client environment from a local resource in the local document dedicated to attach the feature only.
     * 
     * @param resourceName
     *            internal name of the resource
     * @return the container
     * @exception CATRequestExecutionFailedException
     */
    
    public CATIContainer initClientContainer(String resourceName) throws CATRequestExecutionFailedException
    {
        trace.println("resourceName=" + resourceName);
        InputStream xmlInput = ResourceServices.getInstance().getResourceAsStream(resourceName);
        try
        {
            DocPersistencySelector handler = (DocPersistencySelector) _localDoc.load(xmlInput, "CATSpecXMLInputStreamHandler");
            CATIContainer[] contList = handler.getContainer();
            _envLocalList.put(resourceName, contList[0]);
            return contList[0];
        }
        catch (Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to read this resource");
        }
    }
    // Get envir from remote server

    /**
     * get an environment corresponding to teh name environment using the named tube
     * 
     * @param tube
     *            the tube
     * @param envName
     *            the name of the environment
     * @exception CATRequestExecutionFailedException
     */
    public void initEnv(CATITube tube, String envName) throws CATRequestExecutionFailedException
    {
        try
        {
            // Stream version 1 uses the VPM command and its key; any other version uses the
            // standard GetEnv command.
            if(tube.getStreamVersion() == 1)
            {
                ((CATSpecObject) _getEnvVPMCommand.getInputs()).setString(_getEnvVPMNameKey,envName, 0);
                _getEnvVPMCommand.execute(tube, null);
                // _contsResponse is set by decodeStream during the execute call above; each
                // returned container is registered under its own name, and a later container with
                // the same name replaces an earlier one.
                if(_contsResponse != null)
                {
                    int siz = _contsResponse.length;
                    for(int ide = 0;ide < siz;ide++)
                        _envList.put(((CATSpecContainer) _contsResponse[ide]).getName(),_contsResponse[ide]);
                }
            }
            else
            {
                ((CATSpecObject) _getEnvCommand.getInputs()).setString(_getEnvNameKey,envName, 0);
                _getEnvCommand.execute(tube, null);
                if(_contsResponse != null)
                {
                    int siz = _contsResponse.length;
                    for(int ide = 0;ide < siz;ide++)
                        _envList.put(((CATSpecContainer) _contsResponse[ide]).getName(),_contsResponse[ide]);
                }
            }
        }
        catch(CATSpecBadTypeException ex1)
        {
            trace.printStackTrace(ex1);
            throw new CATRequestExecutionFailedException("CATSpecBadTypeException");
        }
        catch(CATSpecNoSuchDefinitionException ex2)
        {
            trace.printStackTrace(ex2);
            throw new CATRequestExecutionFailedException("CATSpecNoSuchDefinitionException");
        }
        catch(CATSpecException ex3)
        {
            trace.printStackTrace(ex3);
            throw new CATRequestExecutionFailedException("CATSpecException");
        }
    }
    /**
     * get a container corresponding to teh name container using the named connection
     * 
     * @param tube
     *            the tube
     * @param containerName
     *            the name of the container
     * @exception CATRequestExecutionFailedException
     */

    public void initContainer(CATITube tube, String containerName) throws CATRequestExecutionFailedException
    {
        try
        {
            if(tube.getStreamVersion() == 1)
            {
                ((CATSpecObject) _getContVPMCommand.getInputs()).setString(_getContVPMNameKey,containerName, 0);
                _getContVPMCommand.execute(tube, null);
                // Containers share the environment table, so a container and an environment with
                // the same name overwrite each other.
                if(_contsResponse != null)
                {
                    int siz = _contsResponse.length;
                    for(int ide = 0;ide < siz;ide++)
                        _envList.put(((CATSpecContainer) _contsResponse[ide]).getName(),_contsResponse[ide]);
                }
            }
            else
            {
                ((CATSpecObject) _getContCommand.getInputs()).setString(_getContNameKey,containerName, 0);
                _getContCommand.execute(tube, null);
                if(_contsResponse != null)
                {
                    int siz = _contsResponse.length;
                    for(int ide = 0;ide < siz;ide++)
                        _envList.put(((CATSpecContainer) _contsResponse[ide]).getName(),_contsResponse[ide]);
                }
            }
        }
        catch(CATSpecBadTypeException ex1)
        {
            trace.printStackTrace(ex1);
            throw new CATRequestExecutionFailedException("CATSpecBadTypeException");
        }
        catch(CATSpecNoSuchDefinitionException ex2)
        {
            trace.printStackTrace(ex2);
            throw new CATRequestExecutionFailedException("CATSpecNoSuchDefinitionException");
        }
        catch(CATSpecException ex3)
        {
            trace.printStackTrace(ex3);
            throw new CATRequestExecutionFailedException("CATSpecException");
        }
    }

    /**
     * get the container list using teh named connection
     * 
     * @param tube
     *            the tube
     * @return the list of containers
     * @exception CATRequestExecutionFailedException
     */

    public CATISpecObject getContainerList(CATITube tube) throws CATRequestExecutionFailedException
    {
        _getContListCommand.execute(tube, null);
        // The command feature itself is returned; its outputs hold the list filled in by the
        // response.
        return (CATISpecObject) _getContListCommand;
    }
    

    
    /**
     * put an environment in the local environment list of the connector
     * 
     * @param name
     *            the name of the environment
     * @param obj
     *            the environment container
     * 
     */

    public void putEnv(String name, CATIContainer obj)
    {
        // Lazily creates the table because putEnv may be called before initConnector.
        if(_envList == null) _envList = new Hashtable();
        _envList.put(name, obj);
    }
    /**
     * put a container in the local container list of the connector
     * 
     * @param name
     *            the name of the container
     * @param obj
     *            the container
     * 
     */

    public void putContainer(String name, CATIContainer obj)
    {
        if(_envList == null) _envList = new Hashtable();
        _envList.put(name, obj);
    }

    /**
     * get a named environment in the local environment list of the connector
     * 
     * @param name
     *            the name of the environment
     * @return the environment
     */

    public CATIContainer getEnv(String name)
    {
        // Throws NullPointerException when called before initConnector, because the table is
        // created there.
        return (CATIContainer) _envList.get(name);
    }


    /**
     * get a named container in the local container list of the connector
     * 
     * @param name
     *            the name of the container
     * @return the container
     */

    public CATIContainer getContainer(String name)
    {
        return (CATIContainer) _envList.get(name);
    }

    
    /**
     * get a client environment
     * 
     * @param name
     *            the name of the environment
     * @return the environment
     * 
     */

    public CATIContainer getClientEnv(String name)
    {
        return (CATIContainer) _envLocalList.get(name);
    }
    
    /**
     * get a client container
     * 
     * @param name
     *            the name of the container
     * @return the container
     * 
     */
    public CATIContainer getClientContainer(String name)
    {
        return (CATIContainer) _envLocalList.get(name);
    }
    
    /**
     * remove a container
     * 
     * @param name
     *            the name of the container
     * 
     */
    public void removeContainer(String name)
    {
        // A name that is not registered gives a null container and a NullPointerException on
        // remove.
        CATSpecContainer cont=(CATSpecContainer)_envLocalList.get(name);
        _envLocalList.remove(name);
        cont.remove();
    }
 

    /**
     * remove all the containers
     */
    public void removeAllContainer()
    {
        Enumeration conts= new Hashtable(_envLocalList).elements();
        // The enumeration is taken before the table is cleared; each container is then removed
        // from the document.
        _envLocalList.clear();
        while (conts.hasMoreElements()) 
        {
            CATSpecContainer aContainer=(CATSpecContainer)conts.nextElement();
            aContainer.remove();
        }
    }
    
    /**
     * get an object in a container using the named tube
     * 
     * @param tube
     *            the tube
     * @param uuid
     *            the uuid of the requested object
     * @param type
     *            the type of the requested object
     * @return the requested object
     * @exception CATRequestExecutionFailedException
     */
    public CATISpecObject getObject(CATITube tube, String uuid, String type) throws CATRequestExecutionFailedException
    {
        try
        {
            CATISpecObject ret = null;
            // Inputs are written into the shared command before executing, so concurrent calls on
            // one connector can overwrite each other's UUID and type.
            if(tube.getStreamVersion() == 1)
            {
                ((CATSpecObject) _getObjectVPMCommand.getInputs()).setString(_getObjectVPMUUIDKey,uuid, 0);
                ((CATSpecObject) _getObjectVPMCommand.getInputs()).setString(_getObjectVPMTypeKey,type, 0);
                ret = _getObjectVPMCommand.execute(tube, null);
            }
            else
            {
                ((CATSpecObject) _getObjectCommand.getInputs()).setString(_getObjectUUIDKey,uuid, 0);
                ((CATSpecObject) _getObjectCommand.getInputs()).setString(_getObjectTypeKey,type, 0);
                ret = _getObjectCommand.execute(tube, null);
            }
            return ret;
        }
        catch(CATSpecBadTypeException ex1)
        {
            trace.printStackTrace(ex1);
            throw new CATRequestExecutionFailedException("CATSpecBadTypeException");
        }
        catch(CATSpecNoSuchDefinitionException ex2)
        {
            trace.printStackTrace(ex2);
            throw new CATRequestExecutionFailedException("CATSpecNoSuchDefinitionException");
        }
        catch(CATSpecException ex3)
        {
            trace.printStackTrace(ex3);
            throw new CATRequestExecutionFailedException("CATSpecException");
        }
    }
    /**
     * get an object using the named tube
     * 
     * @param tube
     *            the tube
     * @param uuid
     *            the uuid of the requested object
     * @param type
     *            the type of the requested object
     * @return the requested object
     * @exception CATRequestExecutionFailedException
     */
    
    public CATISpecObject VPMgetObject(CATITube tube, String uuid, String type) throws CATRequestExecutionFailedException
    {
        try
        {
            ((CATSpecObject) _getObjectVPMCommand.getInputs()).setString(_getObjectVPMUUIDKey,uuid, 0);
            ((CATSpecObject) _getObjectVPMCommand.getInputs()).setString(_getObjectVPMTypeKey,type, 0);
            return _getObjectVPMCommand.execute(tube, null);
        }
        catch(CATSpecBadTypeException ex1)
        {
            trace.printStackTrace(ex1);
            throw new CATRequestExecutionFailedException("CATSpecBadTypeException");
        }
        catch(CATSpecNoSuchDefinitionException ex2)
        {
            trace.printStackTrace(ex2);
            throw new CATRequestExecutionFailedException("CATSpecNoSuchDefinitionException");
        }
        catch(CATSpecException ex3)
        {
            trace.printStackTrace(ex3);
            throw new CATRequestExecutionFailedException("CATSpecException");
        }
    }
    /**
     * Serialises the features and optional containers of the local document into XML bytes in the
     * given stream version.
     */
    private byte[] encodeStream(CATISpecObject[] reqs, CATIContainer[] conts, int version)
        throws CATSpecException ,IOException
    {
        DocPersistencySelector handler = new DocPersistencySelector(_localDoc);
        if(version != 1)
        {
            // insert the reference of each request-related feature just before it
            int siz = reqs.length;
            for(int ide = 0;ide < siz;ide++)
            {
        		// For stream versions other than 1, each request, inputs, outputs or result
        		// feature that has a reference gets that reference inserted just before it, so the
        		// reference is streamed first. For [A, B] where B qualifies, the array becomes [A,
        		// ref(B), B].
        		if(reqs[ide].getReference() != null && (reqs[ide] instanceof CATSpecRequest || reqs[ide].getLateType().equals("CATSpecRequestInputs") || reqs[ide].getLateType().equals("CATSpecRequestOutputs") || reqs[ide].getLateType().equals("CATSpecRequestResult")))
        		{
        			CATISpecObject tbo[]=new CATISpecObject[reqs.length+1];
        			System.arraycopy(reqs,0,tbo,0,ide);
        			tbo[ide]=reqs[ide].getReference();
        			// This copy shifts the current element and everything after it one slot right,
        			// so reqs[ide] is the original feature again after the insertion.
        			System.arraycopy(reqs,ide,tbo,ide+1,reqs.length-ide);
        			reqs=tbo;
        			// The loop bound grows with the array, so every original element is still
        			// visited after insertions.
        			siz=reqs.length;
        			// Skips past the original feature that was shifted right; together with the
        			// loop's own increment the next index checked is the element that followed it,
        			// so no feature gets its reference inserted twice.
        			ide++;
        		}
            }
        }
        // Tracing dereferences every request and its container, so a null entry in reqs fails here
        // only when tracing is active.
        if(trace.getActive())
        for(int i=0;i<reqs.length;i++)
        {
        	trace.println(reqs[i].toString());
        	trace.println(reqs[i].getContainer().toString());
        }
        // The reqs null check comes after the loop above already used reqs.length, so it only
        // matters when the version is 1 and tracing is off.
        if(reqs != null) handler.setFeatures(reqs);
        if(conts != null) handler.setContainer(conts);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The document version is set to the stream version just before saving, so the XML is
        // written in the format the tube expects.
        _localDoc.setVersion(version);
        _localDoc.save(out, "CATSpecXMLOutputStreamHandler", handler, false);
        return out.toByteArray();
    }

    /**
     * Loads the response into the local document and returns the features it modified.
     */
    private CATISpecObject[] decodeStream(byte[] input) throws CATSpecException,IOException
    {
        CATISpecObject[] objs = null;
        ByteArrayInputStream in = new ByteArrayInputStream(input);
        DocPersistencySelector handler = (DocPersistencySelector) _localDoc.load(in, "CATSpecXMLInputStreamHandler");
        // The containers of the last decoded response are kept in a field; initEnv and
        // initContainer read them right after executing their command, so the two steps must not
        // be separated by another request on this connector.
        _contsResponse = handler.getContainer();
        objs = handler.modifiedFeatures();
        return objs;
    }

    /**
     * execute the array of requests send them to teh tube
     * 
     * @param tube
     *            the tube
     * @param reqs
     *            the array of requests to execute
     * @return the results of the execution of all teh requests 
     * @exception CATRequestExecutionFailedException
     */
    public CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] reqs)throws CATRequestExecutionFailedException
    {
        if(reqs == null)
        throw new CATRequestExecutionFailedException("no request to execute");
        if(reqs.length == 0)
        throw new CATRequestExecutionFailedException("no request to execute");
        byte[] request = null;
        byte[] response = null;
        try
        {
            // Step 1: transform the CS Object into byte[] using XML
            trace.println("encoding requests");
            request = encodeStream(reqs, null, tube.getStreamVersion());
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to stream features");
        }

        trace.println("encoding requests done");
        try
        {
            if(trace.getActive())
            {
                trace.println("sending requests, length = " + request.length);
                trace.println("Request:");
                trace.println(new String(request, "UTF8"));
                if(SpecFileDump.getActive())
                {
                    OutputStream streamfile = new FileOutputStream(new File("Output" + Integer.toString(_ReqID)));
                    streamfile.write(request);
                    streamfile.close();
                }
            }
            // Step 2: send the request
            response = tube.Put(request);
            if(trace.getActive())
            {
                trace.println("sending requests done\nreceiving response, length = " + response.length);
                trace.println("Answer:");
                trace.println(new String(response, "UTF8"));
            }
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to execute requests on server");
        }
        trace.println("receiving response done");
        try
        {
            trace.println("reading response");
            if(SpecFileDump.getActive())
            {
                // Request and response dump files share the same counter value, which is
                // incremented only here, so "Output3" and "Input3" belong to one exchange. The
                // request dump is written only when tracing is also active, while this one only
                // needs the dump trace.
                OutputStream streamfile = new FileOutputStream(new File("Input" + Integer.toString(_ReqID++)));
                streamfile.write(response);
                streamfile.close();
            }
            CATISpecObject result[] = decodeStream(response);
            trace.println("reading response done");
            // Stream version 1 returns the decoded features as they are; other versions replace
            // them with the outputs of the first CATSpecRequest in the input array.
            if(tube.getStreamVersion() == 1)
            return result;
            int siz = reqs.length;
            for(int ide = 0;ide < siz;ide++)
            {
                if(reqs[ide] instanceof CATSpecRequest)
                {
                    result=new CATISpecObject[1];
                    result[0]=((CATSpecRequest) reqs[ide]).getOutputs();
					return result;
                }
            }
            // Thrown when no input is a CATSpecRequest, but the catch below rewraps it, so the
            // caller sees "failed to unstream response".
            throw new CATRequestExecutionFailedException("no outputs");

        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to unstream response");
        }
    }
    /**
     * execute the array of requests within a container send them to the tube
     * 
     * @param tube
     *            the tube
     * @param reqs
     *            the array of requests to execute
     * @param conts
     *            the array of argument containers
     * @return the results of the execution of all the requests 
     * @exception CATRequestExecutionFailedException
     */

    public CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] reqs, CATIContainer[] conts)throws CATRequestExecutionFailedException
    {
        if(reqs == null)
        throw new CATRequestExecutionFailedException("no request to execute");
        if(reqs.length == 0)
        throw new CATRequestExecutionFailedException("no request to execute");
        byte[] request = null;
        byte[] response = null;
        try
        {
            // Step 1: transform the CS Object into byte[] using XML
            trace.println("encoding requests");
            request = encodeStream(reqs,conts, tube.getStreamVersion());
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to stream features");
        }
        trace.println("encoding requests done");
        try
        {
            if(trace.getActive())
            {
                trace.println("sending requests, length = " + request.length);
                trace.println("Request");
                trace.println(new String(request, "UTF8"));
            }
            // Step 2: send the request
            response = tube.Put(request);
            if(trace.getActive())
            {
                trace.println("sending requests done\nreceiving response, length = " + response.length);
                trace.println("Answer:");
                trace.println(new String(response, "UTF8"));
            }
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to execute requests on server");
        }
        trace.println("receiving response done");
        try
        {
            trace.println("reading response");
            CATISpecObject result[] = decodeStream(response);
            if(tube.getStreamVersion() == 1)
            return result;
            int siz = reqs.length;
            for(int ide = 0;ide < siz;ide++)
            {
                if(reqs[ide] instanceof CATSpecRequest)
                {
                    result=new CATISpecObject[1];
                    result[0]=((CATSpecRequest) reqs[ide]).getOutputs();
					return result;
                }

            }
            throw new CATRequestExecutionFailedException("no outputs");
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to unstream response");
        }

    }
    
    /* Initialise the StartUp object */
    protected void initAllStartUp(CATIContainer localContainer) throws CATSpecException
    {
        traceimpl.println("creating CATSpecRequestSU in local container");
        CATSpecObject reqSU = (CATSpecObject) _featFactory.createStartUp("CATSpecRequestSU", "CATSpecRequest", localContainer, null);
        // This UUID and the local container UUID share their prefix with the document UUID set in
        // createConnector, so the request startup and its inputs, outputs and result startups have
        // stable identities.
        reqSU.setUUID("b5d44ab80000014f3b98cdde00000007");
        ((CATSpecContainer) localContainer).setUUID("b5d44ab80000014f3b98cdde00000001");
        _reqSU = reqSU;
        reqSU.addAttribute("Timestamp", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("Origin", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("RequestVersion", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("ProtocolVersion", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        // Inputs, outputs and result are sub-feature attributes, each filled with its own startup
        // created in the same container and named after the request startup, for example
        // "CATSpecRequestSU_Inputs".
        CATISpecAttrKey inputs = reqSU.addAttribute("_Inputs", (byte) 26, (byte) 0, (byte) 4, (byte) 16);
        CATSpecObject inputSU = (CATSpecObject) _featFactory.createStartUp(reqSU.getName() + "_Inputs", "CATSpecRequestInputs", reqSU.getContainer(), null);
        inputSU.setUUID("b5d44ab80000014f3b98cdde00000008");
        reqSU.setSpecObject(inputs, inputSU, 0);
        CATISpecAttrKey outputs = reqSU.addAttribute("_Outputs", (byte) 26, (byte) 0, (byte) 4, (byte) 16);
        CATSpecObject outputSU = (CATSpecObject) _featFactory.createStartUp(reqSU.getName() + "_Outputs", "CATSpecRequestOutputs", reqSU.getContainer(), null);
        outputSU.setUUID("b5d44ab80000014f3b98cdde00000009");
        reqSU.setSpecObject(outputs, outputSU, 0);
        CATISpecAttrKey result = reqSU.addAttribute("_Result", (byte) 26, (byte) 0, (byte) 4, (byte) 16);
        CATSpecObject resultSU = (CATSpecObject) _featFactory.createStartUp(reqSU.getName() + "_Result", "CATSpecRequestResult", reqSU.getContainer(), null);
        resultSU.setUUID("b5d44ab80000014f3b98cdde0000000a");
        reqSU.setSpecObject(result, resultSU, 0);
        reqSU.addAttribute("Id", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("Transaction", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("Template", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        // create all the VPM StartUps
        createVPMGetObjectStartUp(inputSU, outputSU, resultSU, localContainer);
        // create all the request StartUps
        _featFactory.createStartUp("GetObjectSU", "GetObject", localContainer, reqSU).setUUID("80030f3100002d823bbd77f300000074");
        _featFactory.createStartUp("GetContainerListSU", "GetContainerList", localContainer, reqSU).setUUID("80030f3100002d823bbd77f300000075");
        _featFactory.createStartUp("GetContainerSU", "GetContainer", localContainer, reqSU).setUUID("80030f3100002d823bbd77f300000076");
        _featFactory.createStartUp("GetEnvSU", "GetEnv", localContainer, reqSU).setUUID("80030f3100002d823bbd77f300000077");
        // create the CATSpecCommand SU and its CB Checks startups
        traceimpl.println("creating CATSpecCommand in local container");
        CATSpecObject cmdSU = (CATSpecObject) _featFactory.createStartUp("CATSpecCommandSU", "CATSpecCommand", localContainer, null);
        CATISpecAttrKey uuidAttr = cmdSU.addAttribute("CommandUUID", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        CATISpecAttrKey templateAttr = cmdSU.addAttribute("Template", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        cmdSU.setString(uuidAttr, cmdSU.getName() + ".1", 0);
        cmdSU.setString(templateAttr, "XMLCommand", 0);
        CATISpecAttrKey initKey = cmdSU.addAttribute("_Init", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        CATISpecAttrKey termKey = cmdSU.addAttribute("_Terminate", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        CATSpecObject initReq = (CATSpecObject) CATSpecRequest.createRequest("RequestInit", "CATCommandCBInit", cmdSU.getContainer(), null);
        CATSpecObject termReq = (CATSpecObject) CATSpecRequest.createRequest("RequestTerminate", "CATCommandCBTerminate", cmdSU.getContainer(), null);
        cmdSU.setSpecObject(initKey, initReq, 0);
        cmdSU.setSpecObject(termKey, termReq, 0);
         // create the CATSpecInteractiveCommand SU and its CB Checks startups
        traceimpl.println("creating CATSpecInteractiveCommand in local container");
        CATSpecObject cmdSU2 = null;
        // The interactive command derives from the command startup found by name, so that startup
        // must already be created above.
        CATISpecObject cmdprot = _session.findStartUp("CATSpecCommandSU", "CATSpecCommand", localContainer);
        cmdSU2 = (CATSpecObject) _featFactory.createStartUp("CATSpecInteractiveCommandSU", "CATSpecInteractiveCommand", localContainer, cmdprot);
        CATISpecAttrKey checkKey = cmdSU2.addAttribute("_Check", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        CATISpecAttrKey exeKey = cmdSU2.addAttribute("_Execute", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        CATSpecObject checkReq = (CATSpecObject) CATSpecRequest.createRequest("RequestCheck", "CATCommandCBCheck", cmdSU2.getContainer(), null);
        CATSpecObject exeReq = (CATSpecObject) CATSpecRequest.createRequest("RequestExecute", "CATCommand", cmdSU2.getContainer(), null);
        cmdSU2.setSpecObject(checkKey, checkReq, 0);
        cmdSU2.setSpecObject(exeKey, exeReq, 0);
    }
    
    private void createVPMGetObjectStartUp(CATISpecObject inputSU, CATISpecObject outputSU, CATISpecObject resultSU, CATIContainer localContainer) throws CATSpecException
    {
        CATSpecObject reqSU = (CATSpecObject) _featFactory.createStartUp("CATSpecRequestVPMSU", "CATSpecRequest", localContainer, null);
        reqSU.addAttribute("Timestamp", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("Origin", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("RequestVersion", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("ProtocolVersion", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        CATISpecAttrKey inputs = reqSU.addAttribute("_Inputs", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        // Unlike the standard request startup, the VPM one holds instances of the shared inputs,
        // outputs and result startups rather than new startups.
        reqSU.setSpecObject(inputs, inputSU.instanciate("_Inputs", localContainer), 0);
        CATISpecAttrKey outputs = reqSU.addAttribute("_Outputs", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        reqSU.setSpecObject(outputs, outputSU.instanciate("_Outputs", localContainer), 0);
        CATISpecAttrKey result = reqSU.addAttribute("_Result", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        reqSU.setSpecObject(result, resultSU.instanciate("_Result", localContainer), 0);
        reqSU.addAttribute("Id", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("Transaction", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        reqSU.addAttribute("Template", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        _featFactory.createStartUp("VPMGetObjectSU", "GetObject", localContainer, reqSU);
        _featFactory.createStartUp("VPMGetEnvSU", "GetEnv", localContainer, reqSU);
        _featFactory.createStartUp("VPMGetContainerSU", "GetContainer", localContainer, reqSU);
    }

    /**
     * execute the array of requests send them to the tube it expects an InpputStream
     * replacement for the execute request
     * 
     * @param tube
     *            the tube
     * @param reqs
     *            the array of requests to execute
     * @return the InpputStream containing the results of the execution of all teh requests
     * @exception CATRequestExecutionFailedException
     */
    public InputStream executeRequests2(CATITube tube, CATISpecObject[] reqs)
        throws CATRequestExecutionFailedException
    {
        if(reqs == null)
            throw new CATRequestExecutionFailedException("no request to execute");
        if(reqs.length == 0)
            throw new CATRequestExecutionFailedException("no request to execute");
        byte[] request = null;
        byte[] response;
        try
        {
            trace.println("encoding requests");
            request = encodeStream(reqs, null, tube.getStreamVersion());
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to stream features");
        }
        trace.println("encoding requests done");
        ByteArrayInputStream response_stream;
        try
        {
            if(trace.getActive())
            {
                trace.println("sending requests, length = " + request.length);
                trace.println("Request:");
                trace.println(new String(request, "UTF8"));
                if(SpecFileDump.getActive())
                {
                    OutputStream streamfile = new FileOutputStream(new File("Output" + Integer.toString(_ReqID)));
                    streamfile.write(request);
                    streamfile.close();
                }
            }
            response = tube.Put(request);
            // Unlike executeRequests, the response is handed back raw for the caller to parse, and
            // _contsResponse is not updated.
            response_stream = new ByteArrayInputStream(response);
            if(trace.getActive())
            {
                trace.println("sending requests done\nreceiving response, length = " + response.length);
                trace.println("Answer:");
            }
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to execute requests on server");
        }
        trace.println("receiving response done");
        return response_stream;
    }
    /**
     * execute the array of requests within a container send them to the tube it expects an InpputStream
     * replacement for the execute request
     * 
     * @param tube
     *            the tube
     * @param reqs
     *            the array of requests to execute
     * @param conts
     *            the array of argument containers
     * @return the InpputStream containing the results of the execution of all teh requests
     */
    public InputStream executeRequests2(CATITube tube, CATISpecObject[] reqs,CATIContainer[] conts)
        throws CATRequestExecutionFailedException
    {
        if(reqs == null)
            throw new CATRequestExecutionFailedException("no request to execute");
        if(reqs.length == 0)
            throw new CATRequestExecutionFailedException("no request to execute");
        byte[] request = null;
        byte[] response;
        try
        {
            trace.println("encoding requests");
            request = encodeStream(reqs, conts, tube.getStreamVersion());
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to stream features");
        }
        trace.println("encoding requests done");
        ByteArrayInputStream response_stream;
        try
        {
            if(trace.getActive())
            trace.println("sending requests, length = " + request.length);
            response = tube.Put(request);
            response_stream = new ByteArrayInputStream(response);
            if(trace.getActive())
            trace.println("sending requests done\nreceiving response, length = " + response.length);
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to execute requests on server");
        }
        trace.println("receiving response done");
        return response_stream;
    }
    /**
     * read the answer returned by executeRequests2 for the requests reqs, as executeRequests does
     * 
     * @param tube
     *            the tube
     * @param reqs
     *            the array of requests that were executed
     * @param datas
     *            the answer of the server
     * @return the results of the execution of all the requests
     * @exception CATRequestExecutionFailedException
     */
    public CATISpecObject[] analyseAnswer(CATITube tube, CATISpecObject[] reqs, InputStream datas)
        throws CATRequestExecutionFailedException
    {
        try
        {
            trace.println("reading response");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for(int n = datas.read(buffer);n >= 0;n = datas.read(buffer))
                bytes.write(buffer, 0, n);
            CATISpecObject result[] = decodeStream(bytes.toByteArray());
            trace.println("reading response done");
            if(tube.getStreamVersion() == 1)
            return result;
            for(int ide = 0;ide < reqs.length;ide++)
            {
                if(reqs[ide] instanceof CATSpecRequest)
                {
                    result=new CATISpecObject[1];
                    result[0]=((CATSpecRequest) reqs[ide]).getOutputs();
                    return result;
                }
            }
            throw new CATRequestExecutionFailedException("no outputs");
        }
        catch(Exception ex)
        {
            trace.printStackTrace(ex);
            throw new CATRequestExecutionFailedException("failed to unstream response");
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
     * handling; in connect it is still caught by the generic Exception handler only if it is an
     * Exception, which this error is not.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
