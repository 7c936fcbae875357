package com.lanvebex.enovaultclientjava.vdk0vaultclient;

/**
 *  A document stored in a vault. Each document has an
 *  OId (Object Id) attribut which uniquely identify it
 *  in the DataBase.
 */
public interface ENOVIVaultDocument {
	/*
	 * Modification status values
	 */
    static final int CREATED       = 1;
    /**
     * These status values are distinct, consecutive ints from 1 to 5. A status value compared
     * elsewhere must keep these exact numbers, because getStatus returns a plain int.
     */
    static final int UPDATED       = 2;
    static final int DELETED       = 3;
    static final int COMMITTED     = 4;
    /**
     * EXCLUSIVELOCK is also listed among the modes that openWrite accepts, so this one value
     * serves as both a status and an open mode.
     */
    static final int EXCLUSIVELOCK = 5;

	/**
	 * @return Object Id (Oid) that uniquely identify the corresponding vault
	 * document in the database
	 */
	public byte[] getOId(); 
	
	/**
	 * @return external Object Id (Oid) that uniquely identify an object in the
	 * third party system
	 * @throws ENOVIVaultError if the file doesnt exist or if there is a problem on the server side
	 */
	public byte[] getEXTOId() throws ENOVIVaultError;
	
	/**
	 * @param extOId Object Id (Oid) that uniquely identify an object in the
	 * third party system to set
	 * @throws ENOVIVaultError if the file doesnt exist or if there is a problem on the server side
	 */	
	public void setEXTOId(byte[] extOId) throws ENOVIVaultError;
	
	/**
	 * Compose URL to vault document
	 * @return URL to the vault document
	 */
	public byte[] getURL();
	
	/**
	 * @return user session containing vault document
	 */
	public ENOVIVaultUserSession getFatherUserSession();
	
	/**
	 * @return the status of the VaultDocument
	 */
	public int getStatus() throws ENOVIVaultError;
	
	/**
	 *	Get information on vault document mandatory attributes
	 * @return a structure (holder) containing mandatory attributes for a vault document
	 */
	public ENOVIDocMandAttHolder getMandAttr() throws ENOVIVaultError;

	/**
	 * 	Get creation timestamp in string with GMT
	 * @return creation timestamp
	 */
	public String getCreationTimestamp() throws ENOVIVaultError;
	
	/**
	 * 	Get creation & last modification timestamp in string format (GMT)
	 * @return VaultDocCreatLastModTimestampHolder that contain creation
	 * and last modification date (GMT)
	 */
	public VaultDocCreatLastModTimestampHolder getGMTCreatLastModTimestamp() throws ENOVIVaultError;
	
	/**
	 * 	Get last modification timestamp (GMT)
	 * @return last modification timestamp (GMT)
	 */
	public String getLastModTimestamp() throws ENOVIVaultError;
	
	/**
	 * 	Get last modification timestamp  (GMT)
	 * @return last modification timestamp value
	 */
	public long getGMTLastModTimestamp() throws ENOVIVaultError;
	
	/**	
	 * Returns the name of the vault document
	 * @return  the name of the component.
	 */
	public String getName() throws ENOVIVaultError;

	/**
	 * @return the description of the component
	 */
	public String getDescription() throws ENOVIVaultError;

	/**
	 * @return the size of the document
	 */
	public int getSize() throws ENOVIVaultError;
 
	/**
	 * @return the ckSum of the document. 
	 */
	public long getCKSum() throws ENOVIVaultError;	
	
	/**
	 * @return the mime type of the document
	 */
	public String getMimeType() throws ENOVIVaultError;

	/**
	 * @param name set the name of the vault document
	 */
	public void setName(String name) throws ENOVIVaultError;	

	/**
	 * @param description set the description of the vault document
	 */
	public void setDescription(String description) throws ENOVIVaultError;	

	/**
	 * @param svMimeType set the mime-type of the vault document
	 */
	public void setMimeType(String svMimeType) throws ENOVIVaultError;

	/**
	 * @return the name of the original file
	 */
	public String getOriginalName() throws ENOVIVaultError;

	/**
	 * @return the path of the original file
	 */
	public String getOriginalPath() throws ENOVIVaultError;

	/**
	 * @return the host of the original file
	 */
	public String getOriginalHost() throws ENOVIVaultError;
	
	/**
	 * Companion of getOriginalName. Like the other setters it may throw ENOVIVaultError, so a
	 * change of the attribute can fail.
	 */
	public void setOriginalName(String originalName) throws ENOVIVaultError;
	
	/**
	 * Companion of getOriginalPath and may throw ENOVIVaultError in the same way.
	 */
	public void setOriginalPath(String originalPath) throws ENOVIVaultError;

	/**
	 * Companion of getOriginalHost and may throw ENOVIVaultError in the same way.
	 */
	public void setOriginalHost(String originalHost) throws ENOVIVaultError;
	
	/**
	* Open a ENOVIVaultDocument in read-only mode
   	* @exception ENOVIVaultError if there is a problem at the openRead phase.
   	*	the system has to check the following error cases:
    * - the document is already open in write mode for the transaction (return the code 
    * VAULT_E_OPENEDBYANOTHERTRANSACTION)
   	*/	
	public void openRead() throws ENOVIVaultError;

	/**
	* Open a ENOVIVaultDocument in read-only mode
	* @param bSequential if set to true no content access is allowed afterwards
	* All content access methods must, in that case, throw an exception.
	* Can speed up content access when used to locally cached file.
	* If vault is not locally cached, present behaviour for random access is 
	* still applicable.
   	* @exception ENOVIVaultError if there is a problem at the openRead phase.
   	*	the system has to check the following error cases:
    * - the document is already open in write mode for the transaction (return the code 
    * VAULT_E_OPENEDBYANOTHERTRANSACTION)
   	*/	
	public void openRead(boolean bSequential) throws ENOVIVaultError;
	
	/**
	* Open a ENOVIVaultDocument in write mode
	* @param openMode the open mode to open the document on the file, only one of the
	* modes UPDATE, EXCLUSIVELOCK, COPY, or CREATE can be specified
	* @exception ENOVIVaultError if there is a problem at the openWrite phase.
	* the system has to check the following error cases:
	* - the document is already open in read or write for the transaction (return
	* the code VAULT_E_OPENEDBYANOTHERTRANSACTION)
	* - the parameters do not correspond to the current state of the document,
	* for instance if the parameter openMode is equal to UPDATE and the document
	* is not open in write on the server side (return the code VAULT_E_INVALIDOPENMODE)
	*/	
	public void openWrite(int openMode, boolean bCached) throws ENOVIVaultError;

	/**
	* Open a ENOVIVaultDocument in write mode
	* @param openMode the open mode to open the document on the file, only one of the
	* modes UPDATE, EXCLUSIVELOCK, COPY, or CREATE can be specified
	* @exception ENOVIVaultError if there is a problem at the openWrite phase.
	* the system has to check the following error cases:
	* - the document is already open in read or write for the transaction (return
	* the code VAULT_E_OPENEDBYANOTHERTRANSACTION)
	* - the parameters do not correspond to the current state of the document,
	* for instance if the parameter openMode is equal to UPDATE and the document
	* is not open in write on the server side (return the code VAULT_E_INVALIDOPENMODE)
	*/	
	public void openWrite(int openMode, boolean bCached, String	svDestFileDirPath, String svDestFileName,
			String svMimeType, int nvOpenId) throws ENOVIVaultError;	
	
	/**
	* Open a ENOVIVaultDocument in read and write mode
	* @param bCached whether the document is opened with the local cache
	* @exception ENOVIVaultError if there is a problem at the open phase.
	* the system has to check the following error cases:
	* - the document is already open in read or write for the transaction (return
	* the code VAULT_E_OPENEDBYANOTHERTRANSACTION)
	*/		
	public void openReadWrite(boolean bCached) throws ENOVIVaultError;
	
	/**
	 * Return the position of the reading or writing
	 * block pointer
	 * @return int value of the position
	 */
	public int getCurPos() throws ENOVIVaultError;
	
	/**
	 * @param newCurPos the new position of the reading or writing block pointer
	 */
	public void setCurPos(int newCurPos) throws ENOVIVaultError;
	
	/** 
	* To read an open document corresponding to a block of bytes, starting
	* from the offSet position into a byte[] data specifying the length
	* of the bytes read.
	* This method must be used only if the document has been open in read or write
	* @param data which can be null and the pos parameter set to -1
	* @param offSet where to start reading the file, or where to restart reading the file
	* with a negative length value on the previous call to readBlock
	* if data is null and offSet is equal to -1 then the offSet is automatically placed where
	* it was on the previous call
	* @param lengthToRead the length of the bytes to read or a negative length value if the call
	* does not read from vault and the caller may use the answer to read from a local file
	* @return the length of the bytes read 
	*/	
	public int readBlock(byte[] data, int offSet, int	lengthToRead) throws ENOVIVaultError;
	
	/**
	 * Same contract as readBlock(byte[], int, int), with one more boolean flag. The flag's meaning
	 * is left to the implementation.
	 */
	public int readBlock(byte[] data, int offSet, int	lengthToRead,	boolean	bFlag) throws ENOVIVaultError;

	/**
	* To read an open document and copy it into a local file
	* @param	svDestFileDirPath The path where to create the file
	* @param	bOverwrite whether an existing file may be overwritten
	*/
	public void copyToLocalFile(String	svDestFileDirPath, boolean bOverwrite) throws ENOVIVaultError;
	/**
	 * Same as copyToLocalFile(String, boolean), plus bKeepTimestamps, which asks for the local
	 * copy to keep the document's timestamps.
	 */
	public void copyToLocalFile(String	svDestFileDirPath,	boolean bOverwrite,	boolean	bKeepTimestamps) throws ENOVIVaultError;
	
	/** 
	* To read an open document corresponding to a block of bytes
	* This method must be used only if the document has been open in read or write
	* @param data the byte[] data within which to store the read bytes.
	* @return the number of bytes that were actually read
	*/	
	public int read(byte[] data) throws ENOVIVaultError;
	
	/**
	* To write to an open document a buffer of bytes starting
	* at the offSet position for a length
	* This method must be used only if the document has been open in write
	* @param data it can be null which means to only update the dates and states
	* @param offSet where to start writing the file, or where to restart writing the file 
	* with a negative length value on the previous call to writeBlock
	* if data is null and offSet is equal to -1 then the offSet is automatically placed where
	* it was on the previous call
	* @param length the length of the bytes read or a negative length value if the call
	* does not write to vault and the caller may use the answer to write from its local file
	*/
	public void writeBlock(byte[] data, int offSet,	int	length) throws ENOVIVaultError;

	/**
	* Copy a local file content into the document
	* @param	svLocalFilePath the local file path of the file content
	* @param	bSync synchronous copy flag
	*/
	public void copyFromLocalFile(String svLocalFilePath, boolean bSync) throws ENOVIVaultError;

	/**
	* Copy the value of another document into this document
	* @param	sourceDocument
	*/
	public void copyDocValueFromDoc(ENOVIVaultDocument sourceDocument) throws ENOVIVaultError;
	
	/**
	* To write to an open document a buffer of bytes
	* This method must be used only if the document has been open in write
	* @param data the byte[] data that contains the bytes to write
	*/
	public void write(byte[] data) throws ENOVIVaultError;	
	
	/**
	 * @return The location path of the vault
	 * document corresponding to this object.
	 */
	public String getLocationPath() throws ENOVIVaultError;
	
	/**
	 * to insert or update separatly a vault document into the DataBase.
	 * This method must be used only if the document has been open in write or read.
	 * @see openRead(..), openWrite(..)
	 */
	public void close() throws ENOVIVaultError;

	/**
	 * To insert or update separatly a vault document into the DataBase.
	 * This method must be used only if the document has been open in write or read.
	 * @see openRead(..), openWrite(..)
	 * @param bChangeState if set to true the state of the document is set to
	 * new state after the close.
	 */
	public void close(boolean bChangeState) throws ENOVIVaultError;

	/**
	 * To insert or update separatly a vault document into the DataBase.
	 * This method must be used only if the document has been open in write or read.
	 * @see openRead(..), openWrite(..)
	 * @param bChangeState if set to true the state of the document is set to
	 * new state after the close.
	 * @param bStartSubTrans if set to true a new transaction is started and does not
	 * impact the previous transaction
	 */
	public void close(boolean bChangeState, boolean bStartSubTrans) throws ENOVIVaultError;

	/**
	 * To insert or update separatly a vault document into the DataBase.
	 * This method must be used only if the document has been open in write or read.
	 * @see openRead(..), openWrite(..)
	 * @param nvCloseMode bit mask of close options
	 */
	public void close(int nvCloseMode) throws ENOVIVaultError;
	
	/**
	 * Return true to know if the document
	 * is opened with local cache
	 * @return true if the file associated to the
	 * vault document is cached else return false
	 */
	public boolean isCached() throws ENOVIVaultError;
	
	/**
	 * Method called to synchronize the DataBase
	 * entry with the cached file if the document
	 * has been modify even if it has not been close before.
	 */
	public void refresh() throws ENOVIVaultError;
	
	/**
	 * Return the optimal block size
	 * for read and write operations
	 */
	public int getBlockSize() throws ENOVIVaultError;	
}
