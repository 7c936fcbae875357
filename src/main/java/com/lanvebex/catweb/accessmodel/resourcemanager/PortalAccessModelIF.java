package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.exception.QueryManagerException;
import com.lanvebex.catweb.accessmodel.query.PortalAccessQuery;
import com.lanvebex.vpm.log.VpmLog;

import java.util.Hashtable;

/**
 * Access to one driver through Portal Access: connection, rights masks, commands, queries and
 * logging.
 */
public interface PortalAccessModelIF {



  /**
   * Name of the driver this model serves, used as the key in PortalAccessManager.
   */
  public String getDriverName();

  /**
   * Free the pushed PA Model
   * 
   * @throws PortalAccessException
   */
  public void close() throws PortalAccessException;

  public boolean isConnected();

  /**
   * @param idf
   * @param pwd
   * @throws PortalAccessException
   */
  public void connect(String idf, String pwd) throws PortalAccessException;

  /**
   * @throws PortalAccessException
   */
  public void connect() throws PortalAccessException;


  /**
   * @throws PortalAccessException
   */
  public void disconnect() throws PortalAccessException;

  /**
   * Define a new environment for the PortalAccess Driver
   * 
   * @param _env
   * @throws PortalAccessException
   */
  public void setEnvironment(String _env) throws PortalAccessException;


  /**
   * Different alternative for giving rights
   * 
   * @param objectId
   * @param entityLabel
   * @param objectUUID
   * @param commandId
   */
  public PAMaskIF getMaskOnObject(String objectId, String entityLabel, String objectUUID, String commandId) ;

  /**
   * Like getMaskOnObject without the UUID.
   */
  public PAMaskIF getMask(String objectId, String entityLabel, String commandId ) ;

  /**
   * @param _object
   * @param _command
   */
  public PAMaskIF getMaskOnObject(CATISpecObject _object, String _command);
  /**
   * @param _object
   * @param _command
   */
  public PAMaskIF getMaskAndAllCommandsOnObject(CATISpecObject _object, String _command);



  /**
   * @param moduleId
   * @param objectId
   * @param objectUUID
   * @param commandId
   */
  public PAMaskIF getMaskAndAllCommandsOnObject(String moduleId, String objectId, String objectUUID, String commandId);

  /**
   * Gives the rights on a Created object useful for restricting actions
   * 
   * @param requiredRights
   * @param rightsCombinator
   * @param objectUUID
   */
  public PAResult getMaskOfCommandOnStartUp(String requiredRights, String rightsCombinator, String objectUUID);

  /**
   * Mask of a command not tied to an object.
   */
  public PAResult getMaskOfstaticCommand(String commandId);

  /**
   * Same, evaluated against the named target driver.
   */
  public PAResult getMaskOfstaticCommand(String commandId, String targetDriver);



  /**
   * For Executing a Specific Action Command on AN OBJECT
   * 
   * @param objectId
   * @param entityLabel
   * @param objectUUID
   * @param commandId
   */
  public PACommandIF getCommandOnObject(String objectId, String entityLabel, String objectUUID, String commandId);

  /**
   * @param root
   * @param command
   */
  public PACommandIF getCommandOnObject(CATISpecObject root, String command);


  /**
   * Returns all available and authorized command on an object prerequisite : a Login on driver is mandatory
   * 
   * @param rootId
   * @param containerId
   * @param rootUUID
   */
  public PACommandsIF getAllCommandsOnObject(String rootId, String containerId, String rootUUID) ;

  /**
   * Gets All Commands on an object
   * 
   * @param root
   */
  public PACommandsIF getAllCommandsOnObject(CATISpecObject root) ;

  /**
   * Gets an Object through Portal Class Driver
   * 
   * @param _rootType
   * @param _rootId
   * @param UUID
   */

  public CATISpecObject getObject(String _rootType, String _rootId, String UUID);

  /**
   * For executing automaticly a command on an object prerequisite : must be connected the driver
   * 
   * @param args
   * @throws PortalAccessException
   */
  public PAResult executeCommand(Hashtable args) throws PortalAccessException;

  /**
   * Returns all possible objects that can be queried
   */
  public PAResult getQueriableObjects();

  /**
   * Returns the specific query manager for that purpose The first Execute_command must take in account the _uuid specified (virtual command)
   * 
   * @param _uuid
   */
  public PAResult prepareSimpleQuery(String _uuid);

  /**
   * Prepare the Queries
   * 
   * @param args
   */
  public PAResult prepareSimpleQuery(Hashtable args);

  /**
   * @throws QueryManagerException
   */
  public PortalAccessQuery getQueryManager() throws QueryManagerException;

  /**
   * To log operation on the Model
   */
   public VpmLog getLog(String aName);



  /**
   * @param vpmLog
   */
   public void removeLog(VpmLog vpmLog);




}
