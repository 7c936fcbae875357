/*
 * Declares a tube, which is a request manager that also holds connection setup, a connector, a
 * stream version, and environment and container objects looked up by container UUID on the server
 * and client side. Requests can run in one step that returns objects, or in two steps:
 * executeRequests2 returns a raw InputStream, and analyseAnswer takes the same request array plus
 * that stream and returns objects. Each form also has an overload that takes a container array.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

import java.io.InputStream;
import java.util.Hashtable;

public interface CATITube
  extends CATIRequestManager
{
  public CATISpecObject[] prepareRequest(CATIRequest request, CATISpecObject objectDiffusion)
    throws CATSpecException;

  public byte[] Put(byte[] uriID);

  public byte[] Get(byte[] uriID);

  public CATIConnector getConnector();

  public void setStreamVersion(int streamVersion);

  public int getStreamVersion();

  /**
   * init for CATTube
   */
  public void init(Hashtable connectProperties)
    throws CATConnectionFailureException;

  /**
   * Each init method takes a container UUID and can fail on execution. The initClient forms return
   * the container, while initEnv and initContainer return nothing.
   */
  public void initEnv(String containerUUID)
    throws CATRequestExecutionFailedException;

  public void initContainer(String containerUUID)
    throws CATRequestExecutionFailedException;

  public CATIContainer initClientEnv(String containerUUID)
    throws CATRequestExecutionFailedException;

  public CATIContainer initClientContainer(String containerUUID)
    throws CATRequestExecutionFailedException;

  public CATISpecObject getContainerList()
    throws CATRequestExecutionFailedException;

  /**
   * putEnv and putContainer take any string id, while the getters and removeContainer take a
   * container UUID.
   */
  public void putEnv(String id, CATIContainer env);

  public void putContainer(String id, CATIContainer container);

  public CATIContainer getEnv(String containerUUID);

  public CATIContainer getContainer(String containerUUID);

  public CATIContainer getClientEnv(String containerUUID);

  public CATIContainer getClientContainer(String containerUUID);

  public void removeContainer(String containerUUID);

  public void removeAllContainer();

  public CATDocument getLocalDocument();

  public CATISpecObject getObject(String containerUUID, String id)
    throws CATRequestExecutionFailedException;

  /**
   * Redeclares the inherited CATIRequestManager method next to its container overload.
   */
  public CATISpecObject[] executeRequests(CATISpecObject[] requests)
    throws CATRequestExecutionFailedException;

  public CATISpecObject[] executeRequests(CATISpecObject[] requests, CATIContainer[] containers)
    throws CATRequestExecutionFailedException;

  public InputStream executeRequests2(CATISpecObject[] requests)
    throws CATRequestExecutionFailedException;

  public InputStream executeRequests2(CATISpecObject[] requests, CATIContainer[] containers)
    throws CATRequestExecutionFailedException;

  public CATISpecObject[] analyseAnswer(CATISpecObject[] requests, InputStream is)
    throws CATRequestExecutionFailedException;

}
