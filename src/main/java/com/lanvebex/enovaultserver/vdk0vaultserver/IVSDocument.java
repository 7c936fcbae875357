package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;

public interface IVSDocument
{
    /**
     * CREATED to COMMITTED are status codes for getStatus and setStatus. They share numbers with
     * the lock codes: UPDATED and EXCLUSIVELOCK are both 2.
     */
    public int          CREATED         = 1;
    public int          UPDATED         = 2;
    public int          DELETED         = 3;
    public int          COMMITTED       = 4;
    /**
     * These are lock codes for lock and getLockStatus. NOLOCK (-1) means unlocked.
     */
    public int          NOLOCK          = -1;
    public int          EXCLUSIVELOCK   = 2;

    /**
     * Getter to the version OId of the attached document.
     */
    public byte[] getAttDocVersOId
        (byte ai_bvDocOId[])
        throws ENOVIVaultError;

    // get the OId of the current session
    public byte[] getOId()
        throws ENOVIVaultError;

    /* Get the version OId associated to the document OId.
     */
    public byte[] getOId(byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    // set the OId of a specific version
    public void setOId
        (byte ai_bvVaultDocVersOId[],byte ai_bvVaultDocVersOId2[])
        throws ENOVIVaultError;
    
    /**
     * Getter to the document status
     * 
     * @return the document status code.
     * @throws ENOVIVaultError
     */
    public int getStatus(byte ai_bvDocOId[])
        throws ENOVIVaultError;
        
    /**
     * Setter to the document status.
     * 
     * @throws ENOVIVaultError
     */
    public void setStatus(byte ai_bvDocOId[], int ai_nvDocStatus)
        throws ENOVIVaultError;
    

    /**
     * ai_nvVaultDocLockStatus must be one of the lock codes above.
     */
    public void lock
        (byte ai_bvVaultDocOId[],int ai_nvVaultDocLockStatus)
        throws ENOVIVaultError;

    public void unLock
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * Returns NOLOCK or EXCLUSIVELOCK.
     */
    public int getLockStatus
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

     /**
      * True once the document version is stored persistently.
      */
     public boolean isPersistent
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    public boolean isModified(byte ai_bvExtDocOId[])
        throws ENOVIVaultError;


    public boolean isOpen(byte ai_bvExtDocOId[])
        throws ENOVIVaultError;

    /**
     * Returns the timestamp set through setCreationTimestamp.
     */
    public VaultTimestamp getCreationTimestamp
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * Getter to the VSTimestamp associated to the last time the VDK has 
     * modified a documents.
     * 
     * @param ai_bvVaultDocOId
     * @return the VSTimestamp associated to the last time the VDK has 
     *         modified a documents.
     * @throws ENOVIVaultError
     */
    public VaultTimestamp getLastModTimestamp
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * Reads the external OId kept for the document. setEXTOId changes it.
     */
    public byte[] getEXTOId(byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * Getter to the document name. 
     * This name is displayed to the user to link a physical file to
     * a vault document. 
     * 
     * @param ai_bvVaultDocOId the external object identifier of the document
     *                          to get its name.
     * @return the document name.
     * @throws ENOVIVaultError
     */
    public String getName(byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * Getter to the document description. 
     * 
     * @param ai_bvVaultDocOId the external document object identifier.
     * @return the document description.
     * @throws ENOVIVaultError
     */
    public String getDescription(byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    
    /**
     * Getter to the document last content size
     * 
     * @param ai_bvVaultDocOId the external document object identifier.
     * @return the document last content size.
     * @throws ENOVIVaultError
     */
    public int getSize
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * Getter to the mime type of the associated document data.
     * 
     * <pre>
     * Example: application/CATIA.IDependencies.1
     * </pre>
     * 
     * @param ai_bvExtDocOId the external document object identifier.
     * @return the mime type.
     * @throws ENOVIVaultError
     */
    public String getMimeType(byte ai_bvExtDocOId[])
        throws ENOVIVaultError;

    /**
     * Storage location string, set through setLocation.
     */
    public String getLocation
        (byte ai_bvExtDocOId[])
        throws ENOVIVaultError;

    /**
     * The original name, path and host describe the file's source at check-in.
     */
    public String getOriginalName
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    public String getOriginalPath
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    public String getOriginalHost
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    /**
     * The checksum of the stored content.
     */
    public long getCKSum
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    /**
     * Reads the mandatory-attribute holder as one unit. setMandAtt replaces it as one unit.
     */
    public VSDocMandAttHolder getMandAtt
        (byte ai_bvVaultDocVersOId[])
        throws ENOVIVaultError;

    public void setMandAtt
        (byte ai_bvVaultDocVersOId[],VSDocMandAttHolder ai_VPropValue)
        throws ENOVIVaultError;


    public void setEXTOId
        (byte ai_bvExtDocOId[],byte ai_bvEXTOIdTarget[])
        throws ENOVIVaultError;
    
    /**
     * Setter to the name of the associated physical file name to the external
     * document object.
     * 
     * @param ai_bvVaultDocOId the external document object identifier.
     * @param ai_svName the name of the VaultFile.
     * @throws ENOVIVaultError
     */
    public void setName(byte ai_bvVaultDocOId[], String ai_svName)
        throws ENOVIVaultError;
    
    /**
     * Setter to the description associated to the external document object.
     * 
     * @param ai_bvExtDocOId the external document object identifier.
     * @param ai_sVDesPropValue the description of the document
     * @throws ENOVIVaultError
     */
    public void setDescription
        (byte ai_bvExtDocOId[],String ai_sVDesPropValue)
        throws ENOVIVaultError;

    /**
     * Setter to the mime type of the associated VaultFile.
     * 
     * @param ai_bvExtDocOId the external document object identifier.
     * @param ai_svMTPropValue the mime type of the document
     * @throws ENOVIVaultError
     */
    public void setMimeType
        (byte ai_bvExtDocOId[],String ai_svMTPropValue)
        throws ENOVIVaultError;

    public void setLocation
        (byte ai_bvExtDocOId[],String ai_svLocPropValue)
        throws ENOVIVaultError;

    public void setOriginalName
        (byte ai_bvExtDocOId[],String ai_svOriginalName)
        throws ENOVIVaultError;
    
    public void setOriginalPath
        (byte ai_bvExtDocOId[],String ai_svOriginalPath)
        throws ENOVIVaultError;
    
    public void setOriginalHost
        (byte ai_bvExtDocOId[],String ai_svOriginalHost)
        throws ENOVIVaultError;


    public void setCreationTimestamp
        (byte ai_bvVaultDocVersOId[],VaultTimestamp ai_VPropValue)
        throws ENOVIVaultError;


    public void setLastModTimestamp
        (byte ai_bvVaultDocVersOId[],VaultTimestamp ai_VPropValue)
        throws ENOVIVaultError;

    /**
     * Setter to the data size of the associated document data.
     * 
     * @param ai_bvExtDocOId the external document object identifier.
     * @param ai_nvPropValue
     * @throws ENOVIVaultError
     */
    public void setSize
        (byte ai_bvExtDocOId[],int ai_nvPropValue)
        throws ENOVIVaultError;

    /**
     * Both openRead overloads return an untyped handle that the caller must cast.
     */
    public Object       openRead        (byte[] arr_bvDocVersOId)
        throws ENOVIVaultError;

    /*
     * Open a document to read.
     */
    public Object       openRead        (byte[] arr_bvDocOId, boolean ai_bvUseDB)
        throws ENOVIVaultError;

    /**
    * Open a non secured file to read.
    * 
    * @param arr_bvDocOId
    * @throws ENOVIVaultError
    */
    public Object       openNSRead  (byte[] arr_bvDocOId)
    throws ENOVIVaultError;

    /**
     * Open a non secured file to read.
     * 
     * @param arr_bvDocOId
     * @param entity
     * @throws ENOVIVaultError
     */
    public Object       openNSRead  (byte[] arr_bvDocOId, boolean entity)
    throws ENOVIVaultError;

    /**
     * Open a document to write.
     * 
     * @param arr_bvDocOId
     * @param ai_nvOpenMode
     * @param ai_vbVersionable
     * @param ir_VSServerRef
     * @throws ENOVIVaultError
     */
    public void         openWrite    (byte[] arr_bvDocOId, int ai_nvOpenMode, boolean ai_vbVersionable, VSServerRef ir_VSServerRef)
        throws ENOVIVaultError;


    /**
     * Open a document to read and write.
     */
    public void         OpenReadWrite(byte[] ai_bvExtDocOId, boolean ai_bvModTransaction)            
        throws ENOVIVaultError;

    /*
     * Read a file and add it inside a byte array.
     * use a byte[] _byteBlock for that and push the whole query response
     * inside this byte array.
     */
    public byte[]       readBlock   (byte[] arr_bvDocOId, int ai_TransferSize, int ai_WhereToStart)
        throws ENOVIVaultError;

    /*
     * Write a file from an array of byte.
     */
    public void         writeBlock   (byte[] arr_bvDocOId, byte[] ai_bvBlock, int ai_BlockSize)
        throws ENOVIVaultError;

    /**
     * Copy a the content of a source document to the caller document data 
     * content.
     * 
     * @param ir_bvExtDocOId the external object identifier of the caller
     *                       document.
     * @param ir_VTSrcExtDocOId the external object identifier of the source
     *                          document.
     * @throws ENOVIVaultError
     */
    public void copyFromVaultDoc(byte[] ir_bvExtDocOId, byte[] ir_VTSrcExtDocOId)
        throws ENOVIVaultError;

     /**
     * close a vault file
     */
    public void         close       (byte[] arr_bvDocOId, long ai_DocLcm, long vExtDocLcm, int ai_nvLockStatus )
        throws ENOVIVaultError;

     /**
     * close a vault file
     */
    public void         close       (byte[] arr_bvDocOId, long ai_DocLcm, long vExtDocLcm, int ai_nvLockStatus, boolean ai_bStartNewVer )
        throws ENOVIVaultError;


    /**
     * prepare, commit and rollback are the per-document steps of the two-phase change.
     */
    public void prepare
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;


    public void commit
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;


    public void rollback
        (byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;

    /**
     * The number of user sessions holding this document. removeUSFromColl lowers it.
     */
    public int getNumberOfUS()
        throws ENOVIVaultError;

    /**
     * Remove the user session from the document user session collection and
     * update the document lock status.
     * 
     * @param ai_bvVaultUSessionOId
     * @throws ENOVIVaultError
     */
    public void removeUSFromColl(byte[] ai_bvVaultUSessionOId)
        throws ENOVIVaultError ;

    /**
     * Returns the OId, as a string, of the session that modified the document.
     */
    public String getModUSOId(byte ai_bvVaultDocOId[])
        throws ENOVIVaultError;


    /**
     * Writes the document collection to the trace for diagnostics.
     */
    public void dumpDocColl( )
        throws ENOVIVaultError;

    // BEFORE to start a update session with this object, need to force to 
    // close all exception possibilities caused by the fact that all the resources
    // doesn't exist anymore....
    public void disableDeletedException( );

    /**
     * enable and disable must be paired around an update session, or deleted-document errors stay
     * hidden.
     */
    public void enableDeletedException( );

    /**
     * Reports whether deleted-resource exceptions are currently enabled.
     */
    public boolean isDeletedException( );

    /**
     * Getter to the lcm (last content modification) value of a VaultDoc
     * 
     * @param ai_bvExtDocOId the external document object identifier.
     * @return a long value of the lcm of the document content.
     * @throws ENOVIVaultError
     */
    public long getLCM(byte[] ai_bvExtDocOId)
        throws ENOVIVaultError;

    /**
     * Getter to the document create/modified flag.
     * 
     * @return true if the document content is up to date, false otherwise.
     * @throws ENOVIVaultError
     */
    public boolean isDocContentUpToDate( byte ai_bvExtDocOId[])
        throws ENOVIVaultError;

    /**
     * Getter to the IVSSession object.
     * 
     * @return the IVSSession object.
     */
    public IVSSession getVSSession( );

    /**
     * Disable the document mutability (non modifiable).
     * 
     * @throws ENOVIVaultError
     */
    public void disableMutability()
        throws ENOVIVaultError;

    /**
     * Getter to the document mutability.
     * 
     * @return true if the document is mutable (modifiable), false otherwise.
     */
    public boolean isMutable( );
}
