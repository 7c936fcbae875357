package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.InflaterInputStream;

import org.omg.CORBA.SystemException;

/**
 * Generic Corba Tube.
 * This tube allows to call remotely a KWE object (or a set of objects), and to keep the associated typed objects from the
 * C++ side. The service allows to bind with the C++ KWE component without any operation type specification.<br>
 * Subclasses are : <br>
 * - CATCorbaDelmiaTube for Delmia Corba Tube. <br>
 * - CATCorbaMUTube. <br>
 */
public class CATCorbaTube extends CATBasicTube implements CATITube
{
    protected static Trace trace = Trace.getInstance("CATCorbaTube") ;

    /**
     * Stays null until init or a token binding succeeds. Put and Get need it set.
     */
    protected XMLCommManager					_tube;

	/**
	 * Constructor.
	 * @param applicationName name of application
	 * @param theCon connector
	 */
    public CATCorbaTube(String applicationName, CATIConnector theCon)
    {
		super(applicationName, theCon );
		_tube = null;
		trace.println("CATCorbaTube.CATCorbaTube( "+ applicationName + " , CATIConnector theCon , "); 
    }

	/**
	 * Init method for remote connection.
	 * @param ht connection parameters
	 * @exception CATConnectionFailureException if impossible to bind with the corba server
	 */
	public void init(Hashtable ht) throws CATConnectionFailureException
	{
		// Connection parameters are taken from ht only when it holds "IIOPServerHost". Otherwise
		// both host and client id come from CommonSupport.
		String hostName = null;
		String uRep = null;
		trace.println("init("+(ht == null ? "null" : ht.toString())+") throws CATConnectionFailureException");
		try 
		{	
			if (ht != null && ht.get("IIOPServerHost") != null) {
				uRep = (String)ht.get("IIOPClientID");
				hostName = (String)ht.get("IIOPServerHost");
			} else {
				hostName = CommonSupport.getServerHost();
				uRep = CommonSupport.getClientId();
			}
			trace.println("clientID:"+uRep);
			trace.println("hostName:"+hostName);
			// A null result means the server is not running for this host and client, which is
			// reported as a connection failure.
			String serverLaunched = ServerConnectionServices.isServerLaunched(getApplicationName(), hostName, uRep);
			if (serverLaunched == null) 
			{
				 trace.println("error: server is not started");
				 throw new CATConnectionFailureException(getApplicationName() + " didn't start on "+hostName+" for "+uRep);
			}
			trace.print("***binding to server (" + serverLaunched + "," + hostName + ") : ");
			CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(serverLaunched, hostName, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
			String libraryName = null;
			// The library depends on the stream version, so setStreamVersion must be called before
			// init to take effect.
			if (_streamVersion == 1)
				libraryName = "VD00XML";
			else
				libraryName = "NCP0OrbDsp";
			trace.println("CreateFactory with library:"+libraryName);
			_tube = VPM_XMLCommFactoryHelper.narrow(globalFactory.createFactory("VPM_XMLCommFactoryImplementation", libraryName)).create();
			trace.println("done***");
		} catch(SystemException e) {
			trace.println("failed***");
			trace.printStackTrace(e);
			// CORBA SystemException is mapped to a message-less CATConnectionFailureException.
			throw new CATConnectionFailureException();
		}
	}

	/**
	 * To send a list of requests to the KWE server.
	 * @param theObjects CATISpecObjects to send for analysis, and to get the results.
	 * @return the objects as expected after the answer.
	 * @exception CATRequestExecutionFailedException if impossible to execute the objects in the C++ system
	 */
	public CATISpecObject[] executeRequests(CATISpecObject[] theObjects) throws CATRequestExecutionFailedException {
		// All request traffic goes through the connector, which receives this tube for the actual
		// transport.
		return getConnector().executeRequests(this, theObjects);
	}

	public CATISpecObject[] executeRequests(CATISpecObject[] theObjects, CATIContainer[] theContObjects) throws CATRequestExecutionFailedException {
		return getConnector().executeRequests(this, theObjects, theContObjects);
	}

	/**
	 * Same as executeRequests, but returns the raw answer stream so that analyseAnswer can be
	 * applied later.
	 */
	public InputStream executeRequests2(CATISpecObject[] theObjects) throws CATRequestExecutionFailedException {
		return getConnector().executeRequests2(this, theObjects);
	}

	public InputStream executeRequests2(CATISpecObject[] theObjects, CATIContainer[] theContObjects) throws CATRequestExecutionFailedException {
		return getConnector().executeRequests2(this, theObjects, theContObjects);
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
	 * Chunk size, in bytes, used while inflating compressed answers.
	 */
	static final int BUFFER = 1024;

	/**
	 * Sends a stream through the tube.
	 * @return the answer, inflated if it came compressed
	 */
	public byte[] Put(byte[] stream) {
	    byte[] datas = getTube().Put(stream);
		// For stream version 1, an answer not starting like an XML declaration ("<?") is treated
		// as zlib-compressed. Answers of 0 or 1 byte are returned as is.
		if (_streamVersion == 1 && datas != null && datas.length > 1 && datas[0] != '<'  && datas[1] != '?') {
			// Compressed stream : uncompress it
			trace.println("Compressed stream***");
			try {
				ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
				ByteArrayInputStream byteStream = new ByteArrayInputStream(datas);
				InflaterInputStream in = new InflaterInputStream(byteStream);
				byte[] buf = new byte[BUFFER];
				int n;
				// Reads until the stream reports end or no data.
				while ((n = in.read(buf, 0, BUFFER)) > 0) 
					byteOutStream.write(buf, 0, n);
				in.close();
				byteOutStream.flush();
				byteOutStream.close();
				return byteOutStream.toByteArray();
			} catch (Throwable th) {
				// On any decompression failure the compressed bytes are returned unchanged.
				th.printStackTrace();
			}
		}
	    return datas;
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
	 * Returns the bound manager, or null before binding.
	 */
	public XMLCommManager getTube() { return _tube; }

	public CATISpecObject[] analyseAnswer(CATISpecObject[] objs, InputStream is) throws CATRequestExecutionFailedException {
		return getConnector().analyseAnswer(this, objs, is);
	}
};
