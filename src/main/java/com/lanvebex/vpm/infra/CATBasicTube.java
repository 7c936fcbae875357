package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Base class for all negotiation tubes.
 * It is an abstract class. Concrete classes must extend it and provide appropriate
 * implementations for the communication methods declared in the base class.
 */
abstract public class CATBasicTube implements CATITube
{
    protected int	   _streamVersion;
	/**
	 * Constructor.
	 */
    public CATBasicTube() {}
	/**
	 * Constructor.
	 * @param applicationName Application to connect to
	 * @param theCon Connector
	 */
    public CATBasicTube(String applicationName, CATIConnector theCon) {
		setApplicationName(applicationName);
		setConnector(theCon);
    }

	/**
	 * @return stream version
	 */
    public int getStreamVersion() {
		return _streamVersion;
	}

	/**
	 * Sets the stream version
	 */
    public void	setStreamVersion(int vn) {
		_streamVersion = vn;
		return;
	}

	/**
	 * Init method for remote connection.
	 * @param ht connection parameters
	 * @exception CATConnectionFailureException if impossible to bind with the corba server
	 */
    public void 		init            ( Hashtable ht )  throws CATConnectionFailureException{};

	/**
	 * Put a connector in the tube.
	 * @param theCon connector
	 */
	protected	 void setConnector( CATIConnector theCon)			{ _Connector = theCon; return; }

	/**
	 * @return connector
	 */
    public 	CATIConnector getConnector()									{ return _Connector; }

	/**
	 * Put an application name in the tube.
	 * @param appli_name application name
	 */
	protected void 	setApplicationName( String appli_name )	{ _ApplicationName = appli_name; return; }

	/**
	 * @return application name
	 */
	protected String 	getApplicationName()						{ return _ApplicationName; }

	/**
	 * Flattens a request into the array sent to the server: req, params, outputs and result at
	 * 0..3, then one slot per object held by an object attribute or list attribute of params.
	 */
	public CATISpecObject[] prepareRequest(CATIRequest req, CATISpecObject objToEncode) throws CATSpecException {
		CATConnector.trace.println("preparing request for execution");
		// When objToEncode is null the request's own inputs are encoded. If both are null,
		// listAttrKeys below throws NullPointerException.
		CATSpecObject params = (CATSpecObject)objToEncode;
		if (params == null) params = (CATSpecObject)req.getInputs();
		CATSpecObject res = (CATSpecObject)req.getOutputs();
		CATSpecObject annot = (CATSpecObject)req.getResult();
		
		// count number of additional objects to encode
		// (types 23 and 26 are object attributes, type 64 is a list attribute)
		int nbAdditionalRequests = 0;
		// Both passes below must apply the same type tests. Otherwise the fill pass writes outside
		// the array or leaves null slots.
		CATISpecAttrKey[] paramAttrs = params.listAttrKeys();
		if (paramAttrs != null)
		{
			for (int i=0; i<paramAttrs.length; i++)
			{
				if (paramAttrs[i].getType() == 23 ||
					paramAttrs[i].getType() == 26 )
				{	// count 1 if attr is object
					nbAdditionalRequests++;
				}
				else if ( paramAttrs[i].getType() == 64 &&
						   (paramAttrs[i].getListType() == 23 ||
						    paramAttrs[i].getListType() == 26 )
						)
				{	// count the number of objects if attr is a list of objects	
					// Each element of the list takes its own slot, so an empty list adds nothing.
					nbAdditionalRequests += params.getListSize(paramAttrs[i]); 
				}
			}
		}

		// create tab for additional objects to encode
		CATISpecObject[] objs = new CATISpecObject[4+nbAdditionalRequests];

		// put basic contents
		objs[0]=req;
		objs[1]=params;
		objs[2]=res;
		objs[3]=annot;

		// put additional objects
		if (paramAttrs != null) {
			for (int i=0; i<paramAttrs.length; i++)
			{
				if (paramAttrs[i].getType() == 23 ||
					paramAttrs[i].getType() == 26 )
				{	// encode object if attr is object
					// Index -1 is used for a single object attribute; list elements use 1-based
					// indexes.
					objs[3+nbAdditionalRequests] = params.getSpecObject(paramAttrs[i], -1);
					nbAdditionalRequests--;
				}
				else if ( paramAttrs[i].getType() == 64 &&
						   (paramAttrs[i].getListType() == 23 ||
							paramAttrs[i].getListType() == 26 )
						)
				{	// encode all objects if attr is a list of objects	
					// The list size is re-read on each iteration. It must equal the size counted
					// in the first pass.
					for (int j=1; j<=params.getListSize(paramAttrs[i]); j++)
					{
						objs[3+nbAdditionalRequests] =  params.getSpecObject(paramAttrs[i], j);
						nbAdditionalRequests--;
					}
				}
			}
		}
		// return req, params in the right order !!!
		return objs;
	}

	/**
	 * Both return null here; the communication goes through the connector instead.
	 */
	protected InputStream getCommunicationInputTube()			{ return null; }

	protected OutputStream getCommunicationOutputTube()			{ return null; }

	protected CATIConnector						_Connector;

	protected String							_ApplicationName;
};
