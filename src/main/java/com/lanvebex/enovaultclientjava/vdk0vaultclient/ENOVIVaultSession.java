package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Vector;

/** Vault Session interface: binding of vault documents,
 * user sessions, cache queries and transaction control
 * (prepare, commit, abort, close).
 */
public interface ENOVIVaultSession
{
	
	/**
	 * Vault name identification 
	 * @return the unique Vault OID
	 */
	public byte[] getOId() throws ENOVIVaultError;
	/**
	 * Name setup
	 * @param svVaultName the name of the vault alias
	 */
	public void setName(String svVaultName);
	/**
	 * Name query
	 * @return the name of the vault alias
	 */
	public String getName();

	/**
	 * set a ContextOId used system wide
	 */
	public void setIsContextOIdFlag(boolean bFlag);
	/**
	 * query if a ContextOId is used system wide or not
	 */
	public boolean IsContextOIdFlag();
	
	/**
	 * Support to create and share an instance of the same vault document 
	 * @param	documentOId the vault document oId
	 * @param	aServerTokenProvider The Server token Provider to access the servers
	 * @return the requested ENOVIVaultDocument
	 * @exception ENOVIVaultError
	 */
	public ENOVIVaultDocument bindDocument(
		   byte[] documentOId,
		   ServerTokenProvider aServerTokenProvider     
		 )
		 throws ENOVIVaultError;
		 
	/**
	 * Support to create and share an instance of the same vault document 
	 * @param	documentOId the vault document oId
	 * @param	clientOId the client session identifier
	 * @return the requested ENOVIVaultDocument
	 * @exception ENOVIVaultError
	 */
	public ENOVIVaultDocument bindDocument(
		   byte[] documentOId,
		   byte[] clientOId     
		 )
		 throws ENOVIVaultError;
		 
	/**
	 * Support to create and share an instance of the same vault document 
	 * @param	documentOId the vault document oId
	 * @return the requested ENOVIVaultDocument
	 * @exception ENOVIVaultError
	 */
	public ENOVIVaultDocument bindDocument(
		   byte[] documentOId
		 )
		 throws ENOVIVaultError;

	/**
	 * Method to unallocate Document Object.
	 * Only object that have been allocated with bindDocument method
	 * Must be unbind when the lifecycle of the client object has done
	 * @param	aENOVIVaultDocument the object to unbind
	 */
	public void unBindDocument(
		   ENOVIVaultDocument aENOVIVaultDocument 
		 )
		 throws ENOVIVaultError;

	/**
	 * Method to remove Document Object.
	 * @param	aENOVIVaultDocument the object to remove
	 */
	public void removeDocument(
		   ENOVIVaultDocument aENOVIVaultDocument 
		 )
		 throws ENOVIVaultError;
				 	 
	/**
	 * @return an read iterator for VaultDocument.
	 */  
	public ENOVIVaultReadIterator bindDocuments(
		   Vector documentObjectsOIds,
		   ServerTokenProvider aServerTokenProvider     
		 )
		 throws ENOVIVaultError;

	/**
	 * @return an read iterator for VaultDocument.
	 */  
	public ENOVIVaultReadIterator bindDocuments(
		   Vector documentObjectsOIds,
		   byte[] clientOId     
		 )
		 throws ENOVIVaultError;

	/**
	 * @return an read iterator for VaultDocument.
	 */  
	public ENOVIVaultReadIterator bindDocuments(
		   Vector oIds
		 )
		 throws ENOVIVaultError;
		 
	/**
	* 	Check if a document is in the cache
	* @param oId the indexed key for the vault database document
	 * @return true if this document is on the file store cache
	 */
	public boolean isDocumentCached(byte[] oId) throws ENOVIVaultError;

	/**
	 * Check if an alias name document is in the cache
	 */
	public boolean isAliasCached(String svAliasName) throws ENOVIVaultError;
	
	/**
	 * Check if the mounting point uses a local file cache
	 * @return true if used else false
	 */
	public boolean isCacheUsed() throws ENOVIVaultError;

	/**
	* Get the UserSession from the userName
	* @param svUserName the user name
	* @param	aServerTokenProvider The Server token Provider to access the servers
	* @return the ENOVIUserSession
	*/
	public ENOVIVaultUserSession getUserSession(
			String svUserName, 
			ServerTokenProvider aServerTokenProvider)			
	throws ENOVIVaultError;

	/**
	* Get the UserSession from the userName
	* @param svUserName the user name
	* @param clientOId the client session identifier
	* @return the ENOVIUserSession
	*/
	public ENOVIVaultUserSession getUserSession(
			String svUserName, 
			byte[] clientOId)			
	throws ENOVIVaultError;

	/**
	* Get the UserSession from the userName
	* @param svUserName the user name
	* @return the ENOVIUserSession
	*/
	public ENOVIVaultUserSession getUserSession(
			String svUserName)
	throws ENOVIVaultError;

	/**
	* Get the UserSession from the userName
	* @param oId the vault document oid
	* @param svUserName the user name
	* @return the ENOVIUserSession
	*/
	public ENOVIVaultUserSession getUserSession(
			byte[] oId,
			String svUserName)
	throws ENOVIVaultError;

	/**
	 * Get the UserSession
	 * @param	oId the vault documet oid to get the user session
	 * @param	svUserName the user session know the vault to use
	 * @param	clientOId the client session identifier
	 * @param	aServerTokenProvider The Server token Provider to access the servers
	 * @return the user session
	 * @exception ENOVIVaultError
	 * */
	public ENOVIVaultUserSession getUserSession(
			byte[]   oId, 
			String   svUserName,
			byte[]   clientOId,
			ServerTokenProvider	aServerTokenProvider     
		 )
		 throws ENOVIVaultError;

	/**
	 * Get the UserSession
	 * @param	oId the vault documet oid to get the user session
	 * @param	svUserName the user session know the vault to use
	 * @param	clientOId the client session identifier
	 * @param	aServerTokenProvider The Server token Provider to access the servers
	 * @param	svSessionName the session name
	 * @return the user session
	 * @exception ENOVIVaultError
	 * */
	public ENOVIVaultUserSession getUserSession(
			byte[]   oId, 
			String   svUserName,
			byte[]   clientOId,
			ServerTokenProvider	aServerTokenProvider,
			String   svSessionName
		 )
		 throws ENOVIVaultError;
		
	/**
	 * The most complete form of getUserSession. It adds an explicit host, a port given as a
	 * string, and an int flag for secured access to the arguments of the session-name overload.
	 * The simpler overloads take only part of these arguments. The security flag is a plain int,
	 * not a boolean, so only the implementation decides which values count as required. As in the
	 * other overloads, clientOId and aServerTokenProvider are two separate ways of naming the
	 * client, and the interface does not say which one takes precedence when both are given.
	 * Failures are reported only through ENOVIVaultError, whose getCode() gives the packed code.
	 */
	public ENOVIVaultUserSession getUserSession(
			byte[]   oId, 
			String   svUserName,
			byte[]   clientOId,
			ServerTokenProvider	aServerTokenProvider,
			String   svSessionName,
			String   svHostLocation,
			String   svPortLocation,		
		 int      securedAccessRequired
		 )
		 throws ENOVIVaultError;

	/**
	* Allocate server vault user session.
	* @param	clientOId the client session identifier
	* @exception ENOVIVaultError
	*/
	public ENOVIVaultUserSession createUserSession(
	   byte[]     oId,
	   byte[]     clientOId,
	   String     svUserName,
	   ServerTokenProvider aServerTokenProvider,
	   String     svUserContextPassword,
	   String     svUserContextRoot,
	   String     svUserContextLocation,
	   int        cachedActivated,
	   String     svHostLocation,
	   String     svPortLocation,		
	   int        securedAccessRequired
	 )
	 throws ENOVIVaultError;

	/**
	* End UserSession
	* @param aENOVIUserSession to close.
	*/
	public void endUserSession(
		   ENOVIVaultUserSession aENOVIUserSession
	)
	throws ENOVIVaultError;
	
	/**
	* End UserSession
	* @param aENOVIUserSession to close.
	* @param aContinueClientSessionOpenFlag to close or not the client session
	* associated to the ENOVIVaultUserSession object to close
	*/
	public void endUserSession(
		   ENOVIVaultUserSession aENOVIUserSession,
		   boolean aContinueClientSessionOpenFlag
	)
	throws ENOVIVaultError;
	
	/**
	* Get a property 
	* @param	aMode the property name
	* @return the property value
	*/
	public String getProperty(String aMode)
	throws ENOVIVaultError;
	
	/** 
	 * Work failure procedure.
	 * @param	aServerTokenProvider The Server token Provider to access the server
	 */
	public void abort(
		   ServerTokenProvider aServerTokenProvider)
			throws ENOVIVaultError;
	
	/** 
	 * Work failure procedure.
	 * @param	clientOId the client session identifier
	 */
	public void abort(
		   byte[] clientOId)
	throws ENOVIVaultError;

	/** 
	 * Work failure procedure.
	 * @exception ENOVIVaultError
	 */
	public void abort()
	throws ENOVIVaultError;

	/** 
	* Close the proxy internal cache.
	* Does not close the user sessions that must be closed by the caller. 
	* @param	aServerTokenProvider The Server token Provider to access the server
	* @throws ENOVIVaultError
	*/
	public void closeProxy(
		   ServerTokenProvider aServerTokenProvider)
			throws ENOVIVaultError;
	
	/** 
	* Close the proxy internal cache.
	* Does not close the user sessions that must be closed by the caller. 
	* @param	clientOId
	* @throws ENOVIVaultError
	*/
	public void closeProxy(
		   byte[] clientOId)
	throws ENOVIVaultError;

	/** 
	* Close the proxy internal cache.
	* Does not close the user sessions that must be closed by the caller. 
	* @throws ENOVIVaultError
	*/
	public void closeProxy()
	throws ENOVIVaultError;

	/** 
	 *	Work insure procedure of closing files and committing data on many vaults
	 * @param	aServerTokenProvider The Server token Provider to access the server
	 * @exception ENOVIVaultError
	 */
	public void close(
		   ServerTokenProvider aServerTokenProvider)
			throws ENOVIVaultError;		
	
	/** 
	 *	Work insure procedure of closing files and committing data on many vaults
	 * @param	clientOId
	 * @exception ENOVIVaultError
	 */
	public void close(
		   byte[] clientOId)
	throws ENOVIVaultError;	

	/** 
	 *	Work insure procedure of closing files and committing data on many vaults
	 * @exception ENOVIVaultError
	 */
	public void close()
	throws ENOVIVaultError;
	
	
	/** 
	 *	Prepare procedure of closing files and committing data on many vaults
	 * @param	aServerTokenProvider The Server token Provider to access the server
	 * @exception ENOVIVaultError
	 */
	public void prepare(
		   ServerTokenProvider aServerTokenProvider)
	throws ENOVIVaultError;	
	
	/** 
	 *	Prepare procedure of closing files and committing data on many vaults
	 * @param	clientOId
	 * @exception ENOVIVaultError
	 */
	public void prepare(
		   byte[] clientOId)
	throws ENOVIVaultError;	

	/** 
	 *	Prepare procedure of closing files and committing data on many vaults
	 * @exception ENOVIVaultError
	 */
	public void prepare()
	throws ENOVIVaultError;
	
	/** 
	 *	Reset of the prepare procedure
	 * @param	aServerTokenProvider The Server token Provider to access the server
	 * @exception ENOVIVaultError
	 */
	public void unPrepare(
		   ServerTokenProvider aServerTokenProvider)
			throws ENOVIVaultError;	
	
	/** 
	 *	Reset of the prepare procedure
	 * @param	clientOId
	 * @exception ENOVIVaultError
	 */
	public void unPrepare(
		   byte[] clientOId)
	throws ENOVIVaultError;	

	/** 
	 *	Reset of the prepare procedure
	 * @exception ENOVIVaultError
	 */
	public void unPrepare()
	throws ENOVIVaultError;
	
	 
	/** 
	 *	Work procedure committing data on many vaults
	 * @param	aServerTokenProvider The Server token Provider to access the server
	 * @exception ENOVIVaultError
	 */
	public void commit(
		   ServerTokenProvider aServerTokenProvider)
			throws ENOVIVaultError;	
	
	/** 
	 *	Work procedure committing data on many vaults
	 * @param	clientOId
	 * @exception ENOVIVaultError
	 */
	public void commit(
		   byte[] clientOId)
	throws ENOVIVaultError;	

	/** 
	 *	Work procedure committing data on many vaults
	 * @exception ENOVIVaultError
	 */
	public void commit()
	throws ENOVIVaultError;

	
	/** 
	 *		Reload Session properties to load the new reference properties set
	 *		into the properties object
	 * @param	svAliasHostServerServer A optional svAliasHostServerServer name of the vault 
	 * @exception ENOVIVaultError
	 */
	public void reloadProperties(
		   String svAliasHostServerServer)
	throws ENOVIVaultError;

	/** 
	 *		Reload Session properties to load the new reference properties set
	 *		into the properties object
	 * @param	svServerURL the server URL
	 * @param	svHostAlias the host alias
	 * @param	aSessionMode the session mode
	 * @exception ENOVIVaultError
	 */
	public void reloadProperties(
		   String svServerURL,
		   String svHostAlias,
		   int aSessionMode)
	throws ENOVIVaultError;

	/** 
	 * Shutdown
	 * @param	svHostAlias the host alias
	 * @param	parmMode the shutdown mode
	 * @exception ENOVIVaultError
	 */
	public void shutdown(
		   String svHostAlias,
		   int parmMode)
	throws ENOVIVaultError;	
	
	/** 
	 * Shutdown
	 * @param	svHostAlias the host alias
	 * @param	svAliasHostServerServer A optional svAliasHostServerServer name of the vault 
	 * @param	aSessionMode the session mode
	 * @param	parmMode the shutdown mode
	 * @exception ENOVIVaultError
	 */
	public void shutdown(
		   String svHostAlias,
		   String svAliasHostServerServer,
		   int aSessionMode,
		   int parmMode)
	throws ENOVIVaultError;	
	 
	/** 
	 * Look for document cache information with oid unique identifier key
	 * @param	oids the documents oids
	 * @param	aServerTokenProvider The Server token Provider to access the server
	 * @param	chgList
	 * @return  cache information
	 * @throws ENOVIVaultError
	 */
	public Vector getDocsCacheInfo(
		   Vector oids,
		   ServerTokenProvider aServerTokenProvider,
		   Vector chgList)
	throws ENOVIVaultError;

	/** 
	 * Look for document cache information with oid unique identifier key
	 * with clientOId cache identifier key
	 * @param	oids the documents oids
	 * @param	clientOId
	 * @param	chgList
	 * @return  cache information
	 * @throws ENOVIVaultError
	 */	 
	public Vector getDocsCacheInfo(
		   Vector oids,
		   byte[] clientOId,
		   Vector chgList)
	throws ENOVIVaultError;	 
}
