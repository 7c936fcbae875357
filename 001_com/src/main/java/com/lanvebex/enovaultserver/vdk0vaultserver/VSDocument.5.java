package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.io.IOException;

public class VSDocument implements IVSDocument
{
    public   static int      CACHE_LOCK             = 3;

    protected        String               _svOId                                   = null;
    protected        byte[]               _OId                                     = null;
    protected        byte[]               _AttDocVersOId                           = null;

    /**
     * Status of the document
     */
    protected        int                  _nvStatus                                = -1;
    protected        int                  _nvLockStatus                            = -1;

    /**
     * Name of the document
     */
    protected        String               _svName                                  = null;

    /**
     * Description of the document
     */
    protected        String               _svDescription                           = null;

    /**
     * Mime type of the document
     */
    protected        String               _svMimeType                              = null;

    /**
     * The vault document filename.
     */
    protected        String               _svLocation                              = null;

    /**
     * The size of vault document.
     */
    protected        int                  _nvSize                                  = 0;

    protected	 String  		 _svDB2DLLocation		          = null;

    protected        IVSSession           _IVSSession                              = null;
    protected        boolean              _IsAttDocModified                        = false;

    protected        boolean              _bIsOpen                                 = false;
    protected        boolean              _bIsOpenRead                             = false;
    protected        boolean              _bIsOpenWrite                            = false;

    protected        VSServerRef          _VSServerRef                             = null;
    protected	 VSDocResa	      _VSDocResa			  = null;

    /**
     * Opens the document view of this user session for write; synchronized so that location
     * changes, file removal and cache accounting for one document never interleave.
     */
    synchronized public void openWrite(byte[] bvUserSessionOId, int nvOpenMode, boolean bvFullDocWritePlanned, VSServerRef iVSServerRef) throws ENOVIVaultError
    {
        final String  m = "VSDocument::openWrite(byte[], int, boolean)";
	VaultTimestamp l_VaultTimestamp_AcquisitionDate = null;
        long gl_nvBufferLength = 0;
        long gl_nvFileSize = 0;
        long l_lATime = 0;
        long l_lMTime = 0;
        File l_file_ToRemove = null;

	VaultTrace.beginMethod(m);

	try
	{

        String l_sUserSessionOId = VaultServices.seqToString(bvUserSessionOId);

        VSDocument l_VSDocument = getOpenWriteObjectView(bvUserSessionOId, 2);

        if (null != l_VSDocument)
        {
            VaultTrace.println("  INFO: l_VSDocument._nvStatus: " + l_VSDocument._nvStatus);
            if (true == l_VSDocument.isMutable())
            {
                VaultTrace.println("  INFO: Doc is mutable");
            }
            else
            {
                VaultTrace.println("  INFO: Doc is not mutable");
            }
            // A document that is not mutable may be opened for write only while its status is
            // CREATED; status 2 is rejected here with VAULT_E_READ_ONLY.
            if ((false == l_VSDocument.isMutable()) &&
                (2 == l_VSDocument._nvStatus))
            {
                System.out.println("ERROR: FORBIDDEN OPERATION");
                System.out.println("       openWrite on not mutable document is allowed only on document with status: CREATED");
                System.out.println("User SessionOId: " + l_sUserSessionOId);

                System.out.println("Document    OId: " + l_VSDocument._svOId);
                System.out.println("Document description: " + l_VSDocument._svDescription);
                System.out.println("Document name: " + l_VSDocument._svName);
                System.out.println("Document mime type: " + l_VSDocument._svMimeType);
                System.out.println("Document mime location: " + l_VSDocument._svLocation);

                throw new ENOVIVaultError("ERROR: <VAULT_E_READ_ONLY>: <openWrite on not mutable document is allowed only on document with status: CREATED>!!!",
                    ENOVIVaultError.VAULT_E_READ_ONLY);

            }
        }
        else
        {
            VaultTrace.println("  ERROR: l_VSDocument is null!");
        }

        // Server cache support
        //

        VaultTrace.println("  DEBUG: Current value of this._svLocation: <" + _svLocation + ">");
        VaultTrace.println("  DEBUG: Object: <" + toString() + ">");

        boolean                            l_bIsVaultCacheServer              = false;
        ENOVIVaultDocument                 l_ENOVIVaultDocument               = null;

        IVSUserSession                     l_IVSUserSession                   = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId);

        if (null != iVSServerRef)
        {
            VaultTrace.println("  Vault Alias Name   : <" + iVSServerRef.getAliasName() + ">");
            VaultTrace.println("  Vault Service Name : <" + iVSServerRef.getServiceName() + ">");
            VaultTrace.println("  Vault Host Name    : <" + iVSServerRef.getHostName() + ">");
            VaultTrace.println("  Vault Listen Port  : <" + iVSServerRef.getListenPort() + ">");

            l_IVSUserSession.addCacheSrv(iVSServerRef);
            // This dereferences the view without a null check, so a null view fails here once a
            // server reference is given.
            l_VSDocument._VSServerRef = iVSServerRef;

	    l_ENOVIVaultDocument = null;
	    l_VaultTimestamp_AcquisitionDate = new VaultTimestamp(System.currentTimeMillis());

	    // The cache reservation is created uncommitted with lock CACHE_LOCK and the current time
	    // as acquisition date; it has no remote document attached yet.
	    l_VSDocument._VSDocResa = new VSDocResa(_OId, l_VSDocument._VSServerRef, CACHE_LOCK, l_VaultTimestamp_AcquisitionDate, bvUserSessionOId, l_ENOVIVaultDocument, null);
	    l_VSDocument._VSDocResa._isCommitted = false;
        }
        else
        {
            VaultTrace.println("VSDocument::openWrite: iVSServerRef is null!");
        }

        l_bIsVaultCacheServer = l_IVSUserSession.isVaultCacheServer();

	/*
	 *  Document refresh code. This code will be activated when the refresh of the original document has been required.
	 *
	 */

        if ((true           == l_bIsVaultCacheServer) &&
            (true           == l_IVSUserSession.isRefreshDocForCacheEnabled()))
        {

		/*
		 *  Obtain the original document.
		 *
		 */

		l_ENOVIVaultDocument = l_IVSUserSession.getCachedUserSession().getDocument(_OId);
			
		/*
		 *  Open the original document in write mode.
		 *
		 */

		l_ENOVIVaultDocument.openWrite(nvOpenMode,
					       bvFullDocWritePlanned,
					       l_IVSUserSession.getAliasName(),
					       _IVSSession.getIVaultProperties().getProperty("VaultServer_Name"),
	                 		       _IVSSession.getIVaultProperties().getProperty("VaultServer_HostName"),
					       Integer.parseInt(_IVSSession.getIVaultProperties().getProperty("VaultServer_DaemonPort")));

		/*
		 * Take over the version OId of the original document.
		 *
		 */

		VSDocMandAttHolder l_VSDocMandAttHolder = new VSDocMandAttHolder(l_ENOVIVaultDocument.getMandAttr());

		if (null != l_VSDocument) l_VSDocument._AttDocVersOId = l_VSDocMandAttHolder._bvAttDocVersOId;
        }

        if ((true == l_bIsVaultCacheServer))
        {
            if (null != l_VSDocument)
            {
                // On a cache server the view is marked as cache locked, whether or not a server
                // reference was passed.
                l_VSDocument._nvLockStatus = CACHE_LOCK;
            }
        }

        //
        // Server cache support
        // Do not delete the file if the current document location is not the commited one
        //
        if (null != l_VSDocument)
        {
            if ((null != l_VSDocument._svLocation) &&
                (false  == bvFullDocWritePlanned))
            {
                // The location is kept only when the document already has a file, no full rewrite
                // is planned and that file differs from this object's committed location (or this
                // object has none); returning here skips the data source openWrite, so the partial
                // changes made earlier by the user stay in place.
                if ((null == _svLocation) || (null != _svLocation) && (false  == l_VSDocument._svLocation.equals(_svLocation)))
                {
                    VaultTrace.println("  INFO: false == FullDocWritePlanned.");
                    VaultTrace.println("  INFO: Current document location is not the committed one, keep it.");
                    VaultTrace.println("        Current document location: <" + l_VSDocument._svLocation + ">");
                     return;
                }
            }
        }

        IVSDataSource  l_IVSDataSource = l_IVSUserSession.getIVSDataSource();
        ENOVIVaultProperties l_ENOVIVaultProperties = _IVSSession.getIVaultProperties();

        // The data source returns the new file location, or null when no storage location is
        // created; in the null case the document keeps its current location and is not marked
        // modified.
        String l_svNewFileLocation = l_IVSDataSource.openWrite(bvUserSessionOId,
                nvOpenMode,
                bvFullDocWritePlanned,
                this,
                l_VSDocument._svName,
                l_VSDocument._svDescription,
                l_VSDocument._svMimeType,
                l_VSDocument._nvSize,
                l_VSDocument._nvStatus,
                l_VSDocument._AttDocVersOId,
                l_VSDocument._svLocation);

        if (null != l_svNewFileLocation)
        {
            if (null != l_VSDocument._svLocation)
            {
            	if (false == bvFullDocWritePlanned)
                {
                	VaultTrace.println("  INFO: false == FullDocWritePlanned.");

                	try
                	{
                		// For a partial write the previous content is copied into the new file
                		// first, so block writes update existing data instead of starting from an
                		// empty file.
                		l_IVSDataSource.copyFile(l_VSDocument._svLocation, l_svNewFileLocation);

                        gl_nvBufferLength = 0;
                        gl_nvFileSize = 0;

                	    //
                	    // Set access and modified time of the new file
                	    //
                		try
                		{
                		    l_lATime = FILEServices.getLastAccessTime(l_VSDocument._svLocation);
                		    l_lMTime = FILEServices.getLastModifTime(l_VSDocument._svLocation);
                		    // Times are copied only when a positive modification time was read;
                		    // any failure reading or setting them is ignored, since it must not
                		    // fail the open.
                		    if (0 < l_lMTime)
                		    {
                		        FILEServices.utime(l_svNewFileLocation, l_lATime, l_lMTime);
                		    }
                		}
                		catch (Exception e)
                		{
                		}
                        //
                	}
                	catch (IOException e)
                        {
                		VaultTrace.println("  ERROR: <VAULT_E_IOERROR>!");
                		VaultTrace.println("  ERROR: IOException: <" + e.getMessage() + ">");

                		throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>: <" + e.getMessage()+ ">!!!", 
                				ENOVIVaultError.VAULT_E_IOERROR);
                	}
                }
                else
                {
                	VaultTrace.println("  INFO: true == FullDocWritePlanned.");
                }

                // Server cache support
                // Contrary to RDMS case, the remove should be done only if we are
                // writing a new file, I mean if the document location has been modified.
                // If not keep the previous file.
                //
                if ((null == _svLocation) || (null != _svLocation) && (false  == l_VSDocument._svLocation.equals(_svLocation)))
            	{

            		VaultTrace.println("  INFO: remove previous change done by this user.");
                    VaultTrace.println("  File to remove location: <" + l_VSDocument._svLocation + ">");

                    // Server cache support
                    // Update the server cache size and delete the file
                    //
                    l_file_ToRemove = new File(l_VSDocument._svLocation);
                    // The cache size is reduced only for a cache server data source, but the file
                    // itself is deleted in every case below.
                    if ((null != l_file_ToRemove) && (true == l_IVSDataSource.isVaultCacheServer()))
                    {
                        long       l_nvServerCacheSize           = 0;
                        long       l_nvDocToDeleteSize           = 0;
                        long       l_nvUpdatedServerCacheSize    = 0;
                        String     l_svUpdatedServerCacheSize    = null;
                        String     l_svKey                       = null;

                        // The read, subtract and write of the cache size must be one step under
                        // the properties lock; otherwise two concurrent removals could both read
                        // the same value and one decrement would be lost.
                        synchronized(l_ENOVIVaultProperties)
                        {
                            l_svKey                    = "VaultServer_Cache_Size";
                            l_svUpdatedServerCacheSize = null;

                            l_svUpdatedServerCacheSize = l_ENOVIVaultProperties.getProperty(l_svKey);
                            if (null != l_svUpdatedServerCacheSize)
                            {
                                l_nvServerCacheSize    = Long.parseLong(l_svUpdatedServerCacheSize);
                            }
                            else
                            {
                                l_nvServerCacheSize = 0;
                            }
                            // Rounds the removed file's length up to whole kilobytes, as the cache
                            // size property is kept in KB: 1 byte gives 1, 1024 gives 1, 1025
                            // gives 2, 0 gives 0.
                            l_nvDocToDeleteSize        = (1023 + l_file_ToRemove.length())/1024;
                            // No lower bound is applied, so the stored cache size can become
                            // negative if the property was missing (taken as 0) or already smaller
                            // than the file.
                            l_nvUpdatedServerCacheSize = l_nvServerCacheSize - l_nvDocToDeleteSize;
                            l_svUpdatedServerCacheSize = Long.toString(l_nvUpdatedServerCacheSize);
                            l_ENOVIVaultProperties.setProperty(l_svKey, l_svUpdatedServerCacheSize);
                        }
                        VaultTrace.println("  INFO: document to remove size: <" + l_nvDocToDeleteSize + ">");
                        VaultTrace.println("  INFO: new cache size         : <" + l_svUpdatedServerCacheSize + ">");

                    }
                    l_file_ToRemove.delete();
                    l_file_ToRemove = null;
                    // Cleared right after deletion so the document never points at a removed file,
                    // even though the new location is assigned just after.
                    l_VSDocument._svLocation = null;
	                    }
                }

	    VaultTrace.println("  INFO: Document Storage location updated.");

	    l_VSDocument._svLocation = l_svNewFileLocation;
	    l_VSDocument._IsAttDocModified = true;
        }
        else
        {
	    VaultTrace.println("  INFO: No Document Storage location.");
	}
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Only refreshes from the original document on a cache server with refresh enabled; otherwise
	 * it does nothing beyond tracing.
	 */
	synchronized public void OpenReadWrite(byte[] bvUserSessionOId, boolean bvFullDocWritePlanned) throws ENOVIVaultError
	{
	    final String  m = "VSDocument::OpenReadWrite(byte[], boolean)";
        ENOVIVaultDocument                 l_ENOVIVaultDocument               = null;
        VSDocMandAttHolder                 l_VSDocMandAttHolder               = null;

        VaultTrace.beginMethod(m);

	try
	{
        VSDocument l_VSDocument = getOpenWriteObjectView(bvUserSessionOId, 2);

        // Server cache support
        //

        IVSUserSession                     l_IVSUserSession                   = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId);

	/*
	 *  Document refresh code. This code will be activated when the refresh of the original document has been required.
	 *
	 */

        if ((true           == l_IVSUserSession.isVaultCacheServer()) &&
            (true           == l_IVSUserSession.isRefreshDocForCacheEnabled()))
        {

		/*
		 *  Obtain the original document.
		 *
		 */

		l_ENOVIVaultDocument = l_IVSUserSession.getCachedUserSession().getDocument(_OId);
			
		/*
		 *  Open the original document in write mode.
		 *
		 */

		l_ENOVIVaultDocument.openWrite(0, bvFullDocWritePlanned);

		/*
		 * Take over the version OId of the original document.
		 *
		 */

		l_VSDocMandAttHolder = new VSDocMandAttHolder(l_ENOVIVaultDocument.getMandAttr());

		if (null != l_VSDocument) l_VSDocument._AttDocVersOId = l_VSDocMandAttHolder._bvAttDocVersOId;
        }
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Read the specified bytes block of the document sequentially.
	 * @param bvUserSessionOId the user session OId
	 * @param nvOffset byte offset
	 * @param nvBlockSize the number of bytes to be read.
	 * @return the byte buffer read
     * @throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError Vault error
	 */
	public byte[] readBlock(byte[] bvUserSessionOId, int nvOffset, int nvBlockSize) throws ENOVIVaultError
	{
		final String  m = "VSDocument::readBlock(byte[], int, int)";

            byte[]       gl_AByteBuffer       = null;
            String       l_svFileLocation     = null;
            IVSDataSource l_IVSDataSource = null;

        VaultTrace.beginMethod(m);

	    try
	    {
            VSDocument l_VSDocument = getReadObjectView(bvUserSessionOId);

                l_IVSDataSource = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId).getIVSDataSource();
                // Reading is allowed when the view is open in either read or write mode.
                if ((true != l_VSDocument._bIsOpenRead) && (true != l_VSDocument._bIsOpenWrite))
                {
                    VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN> Document not open in READ or in WRITE!!!");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!",
                            ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
                }

		VaultTrace.println("  INFO: Document location: <" + l_VSDocument._svLocation +">");

                l_svFileLocation = l_VSDocument._svLocation;
		// With DB2 DataLink, the committed file is read through its DataLink location; an
		// uncommitted working copy is read from its plain location. This object's location must
		// not be null here.
		if ((true == isDB2DATALINKUsed()) && (true == _svLocation.equals(l_VSDocument._svLocation))) 
	        {
                 l_svFileLocation =  l_VSDocument._svDB2DLLocation;
		}

	        gl_AByteBuffer = l_IVSDataSource.readBlock(bvUserSessionOId,
							   nvOffset,
                    					   nvBlockSize,
							   this, 
							   l_svFileLocation);

		return gl_AByteBuffer;
	}
    finally
    {
        VaultTrace.endMethod(m);
    }
}


	/**
	 * Write the specified bytes block of the document sequentially.
	 * @param bvUserSessionOId the user session OId
	 * @param bvABlockBuffer the bytes to be written
	 * @param nvBlockSize the block size
     * @throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError Vault error
	 */
	public void writeBlock(byte[] bvUserSessionOId, byte[] bvABlockBuffer, int nvBlockSize) throws ENOVIVaultError
	{
	    final String  m = "VSDocument::writeBlock(byte[], byte[], int, int)";

            IVSDataSource l_IVSDataSource = null;

        VaultTrace.beginMethod(m);

	try
	{
            VSDocument l_VSDocument = getWriteObjectView(bvUserSessionOId, 2);

                l_IVSDataSource = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId).getIVSDataSource();
                if (true == l_VSDocument._bIsOpenWrite)
                {
                    l_VSDocument._IsAttDocModified = true;

                    l_IVSDataSource.writeBlock(bvUserSessionOId,
                            bvABlockBuffer,
                            nvBlockSize,
                            this,
                            l_VSDocument._svLocation);
                }
                else
                {
                    VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN> document not open in WRITE!!!");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!",
                            ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
                }
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Copies the data of a reference document into this document, which must be open for write in
	 * this session.
	 */
	synchronized public void copyFromVaultDoc(byte[] bvUserSessionOId, byte[]        bvRefDocumentOId) throws ENOVIVaultError
	{
        final String  m = "VSDocument::copyFromVaultDoc()";

		VaultTrace.beginMethod(m);

	try
	{
		VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(bvUserSessionOId) + ">");
		VaultTrace.println("  DocumentOId   : <" + VaultServices.seqToString(_OId) + ">");
		VaultTrace.println("  RefDocumentOId: <" + VaultServices.seqToString(bvRefDocumentOId) + ">");

        VSDocument l_VSDocument = getWriteObjectView(bvUserSessionOId, 2);

            IVSUserSession              l_IVSUserSession        = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId);
            IVSDataSource               l_IVSDataSource         = l_IVSUserSession.getIVSDataSource();

            boolean                     l_bOpenRef              = true;

            if (true == l_VSDocument._bIsOpenWrite)
            {
            	// Open the Document.
            	//

            	VSDocument               l_VSDocumentRef              = (VSDocument)l_IVSUserSession.getDocumentByOId(bvRefDocumentOId, false);
            	VSDocument               l_VSDocumentRefView          = l_VSDocumentRef.getReadObjectView(bvUserSessionOId);

            	// A reference already open in write mode is refused; one already open in read mode
            	// is used as is and left open afterwards.
            	if (true == l_VSDocumentRefView._bIsOpen)
                {
            		VaultTrace.println("  Reference document already open.");

                    	if (true == l_VSDocumentRefView._bIsOpenWrite)
                    	{
                    		VaultTrace.println("  ERROR: <VAULT_E_INCOMPATIBLEOPENMODE> reference document already open in WRITE!!!");
                        	throw new ENOVIVaultError("ERROR: <VAULT_E_INCOMPATIBLEOPENMODE>!!!",
                        			ENOVIVaultError.VAULT_E_INCOMPATIBLEOPENMODE);
                    	}

                    	if (true == l_VSDocumentRefView._bIsOpenRead)
                    	{
                        	VaultTrace.println("  Reference document already open in Read mode.");

                        	// Reference document already open in Read mode, don't open it
                        	//
                        	l_bOpenRef = false;
                    	}
                    	else
                    	{
                        	VaultTrace.println("  Reference document not already open in Read mode.");

                        	l_bOpenRef = true;
                    	}
                }
                else
                {
                    VaultTrace.println("  Reference document not already open.");

                    l_bOpenRef = true;
                }

                // The reference is opened here only when needed, and closed at the end only in
                // that case, so a caller's own open read stays intact.
                if (true == l_bOpenRef)
                {
                    // Open the reference document
                    //
                    l_VSDocumentRef.openRead(bvUserSessionOId);
                }

		String l_svLocation = null;

		// With DB2 DataLink the source location comes from this document's name-space location
		// rather than from the reference view.
		if (true == isDB2DATALINKUsed()) 
                {
           		l_svLocation = getNSLocation(bvUserSessionOId);
		}
		else
		{
			l_svLocation = l_VSDocumentRefView._svLocation;
		}

                l_IVSDataSource.copyAssociatedData(l_svLocation,
                              l_VSDocument._svLocation,
                              l_VSDocumentRefView,
                              this);

                if (true == l_bOpenRef)
                {
                    // Close the Document if it was opened
                    //
                    l_VSDocumentRef.close(bvUserSessionOId, 0, 0, -1);
                }
            }
            else
            {
	    	VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN> document not open in WRITE!!!");

                throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!",
                                           ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
            }
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Close the vault document; same as the five-argument close with false as last argument.
	 * @param bvUserSessionOId the user session OId.
	 * @throws ENOVIVaultError Vault error
	 */
	public void close(byte[] bvUserSessionOId, long bvBufferLength, long bvFileSize, int pnvCloseMode) throws ENOVIVaultError
	{
		close(bvUserSessionOId, bvBufferLength, bvFileSize, pnvCloseMode, false);
	}

}
