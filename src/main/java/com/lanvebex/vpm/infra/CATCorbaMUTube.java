package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.util.Hashtable;

/**
 * Generic Corba Tube.
 * This tube allows to call remotely a KWE object (or a set of objects), and to keep the associated typed objects from the
 * C++ side. The service allows to bind with the C++ KWE component without any operation type specification.
 */
public class CATCorbaMUTube extends CATCorbaTube implements CATITube,CorbaNarrower
{
	/**
	 * Tube whose CORBA binding comes from the request's server token provider when one is
	 * available.
	 */
	protected static Trace trace = Trace.getInstance("CATCorbaMUTube") ;

	private String							_comId;

	private	ServerTokenProvider	_TokProvider;

	/**
	 * Constructor.
	 * @param applicationName name of application
	 * @param theCon connector
	 */
	public CATCorbaMUTube(String applicationName, CATIConnector theCon)
	{
		super(applicationName, theCon );
		_comId = null;
		trace.println("\n\nCATCorbaMUTube\n\n");
	}

	/**
	 * Init method for remote connection.
	 * @param ht connection parameters
	 * @exception CATConnectionFailureException if impossible to bind with the corba server
	 */
	public void init(Hashtable ht) throws CATConnectionFailureException{
		// Only traces. Binding is deferred to executeRequests, where the token provider is known.
		trace.println("init("+(ht == null ? "null" : ht.toString())+") throws CATConnectionFailureException");
		return;
	}

	/**
	 * Additionnal implementation for MU because of the use of TokenProvider
	 */
	public CATISpecObject[] prepareRequest(CATIRequest req, CATISpecObject objToEncode) throws CATSpecException {
		// The provider is stored on the tube, so prepareRequest must run before executeRequests.
		// The next request replaces it.
		_TokProvider = req.getTokenProvider();
		
		return super.prepareRequest(req,objToEncode);
	}

	/**
	 * To send a list of requests to the KWE server.
	 * @param theObjects CATISpecObjects to send for analysis, and to get the results.
	 * @return the objects as expected after the answer.
	 * @exception CATRequestExecutionFailedException if impossible to execute the objects in the C++ system
	 */
	public CATISpecObject[] executeRequests(CATISpecObject[] theObjects) throws CATRequestExecutionFailedException {
		/* begin binding */
		try
		{
			ServerToken ref = null;
			// When there is no provider or no token, this falls back to the parent's direct
			// binding using the default host and client id.
			if (_TokProvider == null || (ref = _TokProvider.getServerToken()) ==  null) {
				try {
					// Connection failures here are printed and stop the execution.
					super.init(null);
				} catch (Exception e) {
					e.printStackTrace();
					throw new CATRequestExecutionFailedException();
				}
			} else {
				// Passing this as the narrower makes the dispatcher call create_from_factory to
				// build the XMLCommManager.
				_tube = (XMLCommManager)ref.getSessionToken().getDispatcherServicesInstance().getRefbyFactory(ref, "VPM_XMLCommFactoryImplementation", "NCP0OrbDsp", this);
			}
		} catch(DispatcherException e){
			trace.println("binding failed***");
			trace.printStackTrace(e);
			throw new CATRequestExecutionFailedException();
		}
		/* end binding */
		/* now execute requests */
		return getConnector().executeRequests(this, theObjects);
	}

	public CATISpecObject[] executeRequests(CATISpecObject[] theObjects, CATIContainer[] theContObjects) throws CATRequestExecutionFailedException {
		/* begin binding */
		try 
		{
			ServerToken ref = null;
			
			// Unlike the one-argument form, without a token the existing _tube is reused; the
			// parent's direct binding is used only when no tube is bound yet.
			if( _TokProvider != null && (ref = _TokProvider.getServerToken()) != null) {
				_tube = (XMLCommManager)ref.getSessionToken().getDispatcherServicesInstance().getRefbyFactory(ref, "VPM_XMLCommFactoryImplementation", "NCP0OrbDsp", this);
			} else if (_tube == null) {
				try {
					super.init(null);
				} catch (Exception e) {
					trace.printStackTrace(e);
					throw new CATRequestExecutionFailedException();
				}
			}
			trace.println("binding done***");
		} catch(DispatcherException e){
			trace.println("binding failed***");
			trace.printStackTrace(e);
			// The dispatcher cause is traced but not chained into the thrown exception.
			throw new CATRequestExecutionFailedException();
		}
		/* end binding */

		/* now execute requests */
		return getConnector().executeRequests(this, theObjects, theContObjects);
	}

	/**
	 * Gets an object through the connector.
	 * @param key object key
	 * @param value object value
	 * @return object specobject
	 */
	public CATISpecObject 	getObject(String key, String value)		throws CATRequestExecutionFailedException { return getConnector().getObject(this, key, value); }

	/**
	 * @return local document
	 */
	public CATDocument 			getLocalDocument()						 { return getConnector().getLocalDocument(); }

	/**
	 * Return list of containers active on the server.
	 * @return returned container list
	 */
	public CATISpecObject 	getContainerList()						throws CATRequestExecutionFailedException { return 	getConnector().getContainerList(this); }

	/**
	 * Gets a container on the server.
	 * @param name container name
	 */
	public void						initEnv(String name)				throws CATRequestExecutionFailedException { getConnector().initEnv(this, name); }

	/**
	 * Gets a container on the server.
	 * @param name container name
	 */
	public void						initContainer(String name)			throws CATRequestExecutionFailedException { getConnector().initContainer(this, name); }

	public CATIContainer initClientEnv(String name) throws CATRequestExecutionFailedException { return getConnector().initClientEnv(name); }

	public CATIContainer initClientContainer(String name) throws CATRequestExecutionFailedException { return getConnector().initClientContainer(name); }
	
	public void putEnv(String name, CATIContainer pConts) { getConnector().putEnv(name, pConts); }

	public void putContainer(String name, CATIContainer pConts) { getConnector().putContainer(name, pConts); }

	public CATIContainer getEnv(String name) { return getConnector().getEnv(name); }

	public CATIContainer getContainer(String name) { return getConnector().getContainer(name); }

	public CATIContainer getClientEnv(String name) { return getConnector().getClientEnv(name); }

	public CATIContainer getClientContainer(String name) { return getConnector().getClientContainer(name); }

	public void						removeContainer(String name) { getConnector().removeContainer(name); }

	public void						removeAllContainer() { getConnector().removeAllContainer(); }
	
	/**
	 * Sends a stream through the tube.
	 * @return the answer
	 */
	public byte[] Put(byte[] stream)
	{
		// The answer is returned as received, with no decompression step.
		return _tube.Put(stream);
	}

	/**
	 * Sends a stream through the tube.
	 * @return the answer
	 */
	public byte[] Get(byte[] stream)
	{
		return _tube.Put(stream);
	}

	/**
	 * CorbaNarrower callback that turns the dispatcher's factory into the communication manager.
	 */
	public Object create_from_factory(CATFactoryIDL factory) {
		return VPM_XMLCommFactoryHelper.narrow(factory).create();
	}
};
