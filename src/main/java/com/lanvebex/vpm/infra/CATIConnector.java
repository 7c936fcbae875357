/*
 * Declares the connector that tubes hand their work to: it opens, looks up and removes tubes by
 * name, loads and keeps named environments and containers, runs requests, and turns answers into
 * objects. Methods that reach a server take the calling tube as their first argument, and the
 * tubes in this package pass themselves in.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import java.io.InputStream;
import java.util.Hashtable;

public interface CATIConnector extends CATISpecObject
{
	// Connect the connector
	CATITube          connect( String TubeName, Hashtable ht )   throws CATConnectionFailureException;

	/**
	 * Same as the two-argument connect, but called without a parameter table.
	 */
	CATITube		  connect( String TubeName )             throws CATConnectionFailureException;

	CATITube          disconnect(String tubeName);

	CATITube          getTube(String TubeName);

	CATITube          removeTube(String TubeName);

	/**
	 * The Delmia tube passes "<name>.xml" here and then registers the returned container with
	 * putEnv under the bare name.
	 */
	CATIContainer     initClientEnv(String name)          throws CATRequestExecutionFailedException;

	CATIContainer     initClientContainer(String name)          throws CATRequestExecutionFailedException;

	CATISpecObject    getContainerList(CATITube tube)     throws CATRequestExecutionFailedException;

	void              initEnv(CATITube tube, String Name) throws CATRequestExecutionFailedException;

	void              initContainer(CATITube tube, String Name)  throws CATRequestExecutionFailedException;

	CATDocument       getLocalDocument();

	/**
	 * getEnv and getContainer look up by the same names that these put methods store under.
	 */
	void              putEnv(String name, CATIContainer pConts);

	void              putContainer(String name, CATIContainer pConts);

	CATIContainer     getEnv(String name);

	CATIContainer     getContainer(String name);

	CATIContainer     getClientEnv(String name);

	CATIContainer     getClientContainer(String name);

	void              removeContainer(String name);

	void              removeAllContainer();
	
	CATISpecObject getObject(CATITube tube, String key, String value)    throws CATRequestExecutionFailedException;

	/**
	 * The array holds whatever layout the calling tube built, such as the Delmia tube's four fixed
	 * objects ahead of the request objects.
	 */
	CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] theObjects)    throws CATRequestExecutionFailedException;

	CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] theObjects, CATIContainer[] theContObjects)    throws CATRequestExecutionFailedException;
	
	/**
	 * Returns the raw answer as a stream instead of objects; analyseAnswer takes objects and such
	 * a stream.
	 */
	InputStream executeRequests2(CATITube tube, CATISpecObject[] theObjects)    throws CATRequestExecutionFailedException;

	InputStream executeRequests2(CATITube tube, CATISpecObject[] theObjects, CATIContainer[] theContObjects)    throws CATRequestExecutionFailedException;

	CATISpecObject[] analyseAnswer(CATITube tube, CATISpecObject[] theObjects, InputStream datas)  throws CATRequestExecutionFailedException;
	
	CATSession 	   		getSession();
};
