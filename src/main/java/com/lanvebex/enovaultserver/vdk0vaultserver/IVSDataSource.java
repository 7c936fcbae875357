package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public interface IVSDataSource
{
    /**
     * These are mode codes for opening documents. OPEN_WRITE equals IVSDocument.EXCLUSIVELOCK (2),
     * so the two constant sets must not be mixed up.
     */
    public static int OPEN_READ     = 1;
    public static int OPEN_WRITE    = 2;
    public static int CLOSE         = 3;

    /**
     * Binds the data source to one user session. Later calls act on that session.
     */
    public void setIVSUserSession( IVSUserSession ai_IVSUserSession );

    public IVSDocument getDocument( byte[] ai_bvDocbvOId)
        throws ENOVIVaultError;

    public Enumeration getDocumentEnum( Enumeration ai_DocOIdsEnum)
        throws ENOVIVaultError;

    public Enumeration getDocumentOIds()
        throws ENOVIVaultError;

    public String getDLUrlPath( byte[] ai_bvExtDocOId )
        throws ENOVIVaultError;

    public boolean isVaultCacheServer()
        throws ENOVIVaultError ;

    public boolean isDataSourceDBConnected( )
        throws ENOVIVaultError ;

    public void releaseDBConnection()
        throws ENOVIVaultError ;

    /**
     * The prepare*Docs calls form the first phase of a commit. unprepare reverses them before
     * commit or rollback.
     */
    public void prepareCREATEDDocs( String ai_svEXTRepoBasePath, VSHTable ai_VaultDLDocsColl )
        throws ENOVIVaultError;

    public void prepareUPDATEDDocs( String ai_svEXTRepoBasePath, VSHTable ai_VaultDLDocsColl )
        throws ENOVIVaultError;

    public void prepareDELETEDDocs( VSHTable ai_VaultDLDocsColl )
        throws ENOVIVaultError;

    public void prepareDELETEDCachedDocs( Vector ai_VaultDocColl )
        throws ENOVIVaultError;

    /**
     * Records a pending file removal without throwing, so callers cannot see a failure here.
     */
    public void logRemoveFile( byte[] arr_bvDocOId, String ai_svLocalPath, byte[] arr_bvEXTOId, IVSDocument arr_IDLIVaultDoc );

    public void unprepare( VSHTable ai_VaultDocToDeleteColl, VSHTable ai_VaultDocToAddColl )
        throws ENOVIVaultError;

    /**
     * Finalizes the prepared changes. rollback discards them.
     */
    public void commit()
        throws ENOVIVaultError;

    public void rollback()
        throws ENOVIVaultError;

    public Enumeration getDocuments( int ai_nvDLDocController, String ai_svFctAttr, byte[] ai_bvFctValue )
        throws ENOVIVaultError;

    public void openRead( byte[] ai_bvVaultDocOId, byte[] ai_bvVers, VaultTimestamp ai_TimestampFctValue )
        throws ENOVIVaultError;

    /**
     * Returns a string computed from the storage base path, which the caller passes back to
     * writeBlock and close.
     */
    public String openWrite( byte[] ai_bvVaultDocOId, int ai_nvOpenMode, boolean ai_vbVersionable, IVSDocument ai_IDLIVaultDoc, String ai_svVaultName, String ai_svVaultType,  String ai_svVaultRevision, int  ai_nvVaultAttrCnt, int ai_nvReason, byte[] ai_bvTrigContext, String ai_svEXTRepoBasePath )
        throws ENOVIVaultError;


    public void        OpenReadWrite( byte[] ai_bvVaultDocOId, boolean ai_bvModTransaction )            
        throws ENOVIVaultError;

    /**
     * ai_WhereToStart is the byte offset. At most ai_TransferSize bytes are returned per call.
     */
    public byte[]         readBlock   ( byte[] ai_bvVaultDocOId, int ai_TransferSize, int ai_WhereToStart, IVSDocument ai_IDLIVaultDoc, String ai_svEXTRepoBasePath )
        throws ENOVIVaultError;

    public void        writeBlock  ( byte[] ai_bvVaultDocOId, byte[] ai_bvBlock, int ai_BlockSize , IVSDocument ai_IDLIVaultDoc, String ai_svEXTRepoBasePath)
        throws ENOVIVaultError;

    /**
     * The two lcm values set the last-content-modification stamps written on close.
     */
    public void        close       ( byte[] ai_bvVaultDocOId, IVSDocument ai_IDLIVaultDoc, String ai_svEXTRepoBasePath, long ai_lDocLcm, long vExtDocLcm, int ai_nvLockStatus  )
        throws ENOVIVaultError;

    public void        copyAssociatedData      ( String ai_svSourceDocEXTId, String ai_svTargetDocEXTId, IVSDocument ai_anIDLIVaultSourceDoc, IVSDocument ai_anIDLIVaultTargetDoc )
        throws ENOVIVaultError;

    /**
     * Storage paths are computed per document and attachment. ai_nvAddressableObjIdx picks the
     * slot, as in ENOVIStorageLocation.
     */
    public String getSecuredStorageLocation( byte[] ai_bvVaultDocOId, String ai_svVaultID, String ai_svUserName
            , String ai_svVSHostName, int ai_nvSrvLPort, String ai_svAttPath, int ai_nvAddressableObjIdx, byte[] ai_bvEXTOId)
        throws ENOVIVaultError;

    public String getTmpStorageLocation(byte[] ai_bvExtDocOId,
            String ai_svVaultFName,
            String ai_svVaultID,
            String ai_svVSHostName,
            int ai_nvSrvLPort,
            int      ai_nvAddressableObjIdx,
            byte[] ai_bvEXTOId,
            String ai_svAttPath)
        throws ENOVIVaultError ;

    /**
     * Deletes the content file directly and, like logRemoveFile, does not report failure.
     */
    public void removeFile( byte[] arr_bvDocOId, String ai_svLocalPath, byte[] ai_bvEXTOId, IVSDocument arr_IDLIVaultDoc );

    public int         getAttDocSize   ( String            ai_svEXTRepoBasePath, IVSDocument ai_IDLIVaultDoc )
        throws ENOVIVaultError;

    /**
     * flags selects the indexing options applied to the three enumerations.
     */
    public void indexDocuments( Enumeration enCreated, Enumeration enModified, Enumeration enDelete, int flags )
        throws ENOVIVaultError;

    /**
     * The overload below also skips the documents listed in aio_Anctr.
     */
    public Enumeration getUpdatedDocs( VaultTimestamp ai_SynchroTimeStamp )
        throws ENOVIVaultError;

    /**
     * <pre>
     * Method to get documents in VaultDoc that has been modified or created
     * since ai_SynchroTimeStamp, excluding the documents identified in aio_Anctr.
     * </pre>
     *
     * @param  ai_SynchroTimeStamp
     * @return Enumeration of VaultDoc objects
     * @throws ENOVIVaultError
     */
    public Enumeration getUpdatedDocs( VaultTimestamp ai_SynchroTimeStamp,
            Vector aio_Anctr)
        throws ENOVIVaultError;

    /**
     * Lists the documents deleted since the given timestamp.
     */
    public Enumeration getDeletedDocs( VaultTimestamp ai_SynchroTimeStamp )
        throws ENOVIVaultError;

    /**
     * This method check for the presence of a document in the VDK table: VaultDoc.
     * 
     * @param ai_bvOId the external object identifier of the document to check.
     * @return true if the document is present in the VDK database, false otherwise.
     * @throws ENOVIVaultError
     */
    public boolean isDocInDB( byte[] ai_bvOId )
        throws ENOVIVaultError;

    public long getVaultSize()
        throws ENOVIVaultError;

    /**
     * Selects removal candidates by comparing their lcm against ai_lLcm.
     */
    public Vector getDocToRemoveColl( long ai_lLcm )
        throws ENOVIVaultError;

    public void copyFile( String ai_svSourceFileName, String ai_svTargetFileName )
        throws ENOVIVaultError, IOException;

    public boolean isDocContentExist( String ai_svEXTDocStorageLocation ) 
        throws ENOVIVaultError;

    /**
     * Getter to the VDK table VaultResa for a given resa object identifier.
     * 
     * @return the records found in the VaultResa table 
     */
    public VSDocResa getResaByOId( byte ai_bvResaOId[])
        throws ENOVIVaultError;

    /**
     * Getter to the VDK table VaultResa.
     * 
     * <pre>
     * WARNING!!!
     * This getter does return all the records of the Resa found in the 
     * Resa table.
     * </pre>
     * 
     * @return the all  records found in the VaultResa table 
     */
    public VSDocResa getResa()
        throws ENOVIVaultError;

    /**
     * Insert into the VDK table VaultResa the resa parameters 
     * arguments.
     * 
     * @throws ENOVIVaultError
     */
    public void insertResa( byte ai_bvResaOId[],
            String ai_svTargetDocEXTId,
            String ai_svSourceDocEXTId,
            String ai_svResaTSP,
            int ai_nvResaReason,
            int ai_nvResaOrder,
            VaultTimestamp ai_CreationTSP,
            byte[] ai_bvVaultDocOId,
            byte[] ai_bvSourceDocLocationId,
            String ai_svSourceDocLocaation )
        throws ENOVIVaultError;

    /**
     * Update in the VDK table VaultResa the resa parameters 
     * arguments.
     * 
     * @throws ENOVIVaultError
     */
    public void updateResa( byte ai_bvResaOId[],
            String ai_svTargetDocEXTId,
            String ai_svSourceDocEXTId,
            String ai_svResaTSP,
            int ai_nvResaReason,
            int ai_nvResaOrder,
            VaultTimestamp ai_CreationTSP,
            byte[] ai_bvVaultDocOId,
            byte[] ai_bvSourceDocLocationId,
            String ai_svSourceDocLocaation )
        throws ENOVIVaultError;

    /**
     * Deletes a document Resa from the VaultResa VDK table.
     * @param ai_bvExtDocOId
     */
    public void deleteResa( byte[] ai_bvExtDocOId)
        throws ENOVIVaultError;

    /**
     * Clears the reservation table state. Use with care, because it affects every reservation.
     */
    public void resetResa()
        throws ENOVIVaultError;

    /**
     * Getter to the VDK table VaultResa.
     * 
     * <pre>
     * WARNING!!!
     * This getter does return all the records of the Resa found in the 
     * Resa table.
     * </pre>
     * 
     * @return the all  records found in the VaultResa table 
     */
    public VSDocResa getOrderedResa()
        throws ENOVIVaultError;

    /**
     * Getter to the ordered Resa records for a given resa object identifier.
     * 
     * @return the records found in the VaultResa table 
     */
    public VSDocResa getOrderedResa(byte ai_bvResaOId[])
        throws ENOVIVaultError;

    /*
     * Get VaultFile storage location for a given OID reference.
     * The VaultFile location is searched inside the table VaultFile
     */
    public String getDocLocation(byte ai_bvExtDocOId[])
        throws ENOVIVaultError;

    /**
     * This method allow the DocColl hash table to remove the document from
     * itself.
     * 
     * @param ai_bvExtDocOId the document external object identifier to delete.
     */
    public void deleteDoc(byte[] ai_bvExtDocOId)
        throws ENOVIVaultError;

    /**
     * This method allow a document to notify all the image
     * stored in the DocColl Vector to frozen themself.
     * @param ai_bvImgDocColl the image to froze, null none to froze.
     * 
     * @throws ENOVIVaultError
     */
    public void frozeDocImg(byte[] ai_bvExtDocOId, Vector ai_bvImgDocColl)
        throws ENOVIVaultError;

    /**
     * This method allow a document to notify all it is image
     * stored in the DocColl Vector to unfrozen themself.
     * @param ai_bvImgDocColl the image to unfroze.
     * 
     * @throws ENOVIVaultError
     */
    public void unfrozeDocImg(byte[] ai_bvExtDocOId, Vector ai_bvImgDocColl)
        throws ENOVIVaultError;

    /**
     * Resets the lock flag of one document in storage.
     */
    public void resetDocLockStatus(byte[] ai_bvExtDocOId)
        throws ENOVIVaultError;
}
