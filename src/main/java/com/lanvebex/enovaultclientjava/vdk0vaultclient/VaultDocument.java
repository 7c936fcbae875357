/*
 * Represents one vault document on the client side, identified by its OId inside a parent user
 * session; every remote call passes that session's OId as its first argument. Attribute reads go
 * through the read remote object. Attribute changes go through the write one, and each change
 * first passes the session's read-only check. Content moves according to the session's protocol
 * names: NFS opens the server file through its locally mapped path, HTTP reads stream a URL built
 * from the session host, port and that path, and every other case, HTTP writes included, uses
 * block calls on the remote objects. A transfer starts with an open call, which resets the
 * position, the location cache, the content times and the mode. It ends with close, which notifies
 * the server, syncs an NFS write file, resets that state and deletes any local file registered for
 * deletion.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.jnivault.FILEServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * Keeps per-open state in plain instance fields with no synchronization, so one instance serves
 * one sequence of open, transfer and close at a time.
 */
public class VaultDocument implements ENOVIVaultDocument
{
	/**
	 * This is an instance field, not a constant: getBlockSize, read, write and copyFromLocalFile
	 * each overwrite it from the session properties before sizing their buffers. Its value is
	 * therefore whatever the last lookup produced, and a value set by a caller lasts only until
	 * the next transfer. Integer.parseInt is applied to the property text, so a non-numeric
	 * setting raises NumberFormatException rather than an ENOVIVaultError.
	 */
	public int BLOCK_SIZE = 512*1024; //512KB
/* size (in bytes) of the blocks used to read and write data
   to the Vault server.
   The value depends on the read (or write) protocol:
   VaultClient_<alias>_ReadCORBABlockSize, VaultClient_<alias>_ReadHTTPBlockSize,
   VaultClient_<alias>_ReadNFSBlockSize, VaultClient_<alias>_WriteCORBABlockSize,
   VaultClient_<alias>_WriteHTTPBlockSize, VaultClient_<alias>_WriteNFSBlockSize,
   then VaultClient_CORBABlockSize, VaultClient_HTTPBlockSize or
   VaultClient_NFSBlockSize.
   If these keys are not defined, then VaultClient_BlockSize is considered.
   If it also not defined, then 512KB is taken by default.
*/
    protected byte[] _OId = null;
    /**
     * Bytes produced by VaultURL.toURL from the vault alias name and the OId, in the constructors
     * that receive an OId. It stays null when that conversion throws or when the document was
     * built without an OId, and setOId does not recompute it.
     */
    protected byte[] _URL = null;
    /**
     * Parent session. It supplies its OId to every remote call, plus the read and write protocol
     * names, the HTTP host and port, the configuration properties and the read-only check. Most
     * methods dereference it without a null test; only openRead returns early when it is null.
     */
    protected VaultUserSession _FatherUserSession = null;
    /**
     * Creation timestamp as given to the constructor or to setCreationTimestamp.
     * getCreationTimestamp returns it without a server call, and the fallback in
     * getGMTCreatLastModTimestamp parses it with VaultTimestamp.valueOf.
     */
    protected String _CreationTimestamp = null;

	protected String _GMTCreationTimestamp = null;
	/**
	 * Path of a local file that close deletes. copyToLocalFile stores its destination here when
	 * keepName is true, and copyFromLocalFile stores its source when deleteatclose is true. Either
	 * call clears it otherwise, so only the most recent registration counts.
	 */
	protected String _fullname = null;

    /**
     * Byte offset in the document where the next readBlock or writeBlock starts; both advance it
     * by the amount transferred. Every open call resets it to 0, as do read, write,
     * copyToLocalFile and close. The block methods reject a negative value, or one whose sum with
     * the transfer length would pass Integer.MAX_VALUE.
     */
    protected int _CurPos = 0;
    /**
     * Document size captured by a successful openRead. While _IsOpenRead is true, getSize returns
     * it instead of asking the server. A failed openRead and close both set it back to 0.
     */
    protected int _Size = 0;
    /**
     * Content access and modification times. openRead takes them from the server and
     * copyToLocalFile stamps them on its destination file. copyFromLocalFile takes them from its
     * source file, and a write-mode close sends them to the server. Open calls and close reset
     * both to 0, and a modification time of 0 disables the stamping.
     */
    protected long _nvLastContentAccess = 0;
    protected long _nvLastContentModif = 0;

    /**
     * Remote objects for attribute and content calls. Getters and reads use _ReadRMI; setters,
     * locks and writes use _WriteRMI. The constructor that takes a single remote object stores it
     * in both.
     */
    protected VSDocumentRMI _ReadRMI = null;
    protected VSDocumentRMI _WriteRMI = null;
    /**
     * Open mode: true after construction, openRead and close, and false after openWrite and
     * openReadWrite. It selects which remote object fetches the location path and receives close.
     * In getLocationPathOnServer it also decides whether the read or the write protocol governs
     * the path rewriting.
     */
    protected boolean _moderead = true;

    protected boolean _IsLocalFileToDelete = false;

    /**
     * True only after openRead completes without error, and cleared by close. While set, getSize
     * answers from _Size and copyToLocalFile checks the bytes it received against that size.
     */
    protected boolean _IsOpenRead = false;
    protected boolean _IsOpenWrite = false;

/* Location of the document on the server (see getLocationPath API),
   cached until the document is reopened or closed.
*/
    protected String _svLocationPathOnServer = null;

	/**
	 * Leaves every field at its default, so the setters must supply the session, OId and remote
	 * objects before use. Methods that dereference the missing session or remote object would
	 * throw NullPointerException.
	 */
	public VaultDocument()
	{
		VaultTrace.beginMethod("VaultDocument::VaultDocument");
		
		
		VaultTrace.endMethod("VaultDocument::VaultDocument");
	}
	/**
	 * Builds a document with no OId, so _OId and _URL stay null until setOId and setURL are
	 * called. The separate read and write remote objects are kept as given.
	 */
	public VaultDocument(VaultUserSession po_FatherUserSession,
						 VSDocumentRMI po_ReadRMI,
						 VSDocumentRMI po_WriteRMI)
    {
		VaultTrace.beginMethod("VaultDocument::VaultDocument(VaultUserSession, VSDocumentRMI, VSDocumentRMI)");

        _FatherUserSession = po_FatherUserSession;
        _ReadRMI = po_ReadRMI;
        _WriteRMI= po_WriteRMI;
        _moderead = true;


		VaultTrace.endMethod("VaultDocument::VaultDocument(VaultUserSession, VSDocumentRMI, VSDocumentRMI)");
    }

    /**
     * Stores the single remote object as both the read and the write side, so attribute changes
     * and content writes go through the same object as reads.
     */
    public VaultDocument(VaultUserSession po_FatherUserSession,
                          VSDocumentRMI po_ReadRMI, byte[] po_OId,
                          String po_CreationTimestamp)
    {
		VaultTrace.beginMethod("VaultDocument::VaultDocument(VaultUserSession, VSDocumentRMI, byte[], String)");
        _FatherUserSession = po_FatherUserSession;
        _ReadRMI = po_ReadRMI;
        _WriteRMI = po_ReadRMI;

        _OId = po_OId;
        _CreationTimestamp = po_CreationTimestamp;
	        
		// Any exception from the alias lookup or the conversion is dropped and leaves _URL null,
		// so construction does not fail on it and getURL later returns null.
		try {
			_URL =  VaultURL.toURL(po_FatherUserSession.getVaultAliasName(), _OId);
		}
		catch (Exception ex) {
			_URL = null;
		}

        _moderead = true;


		VaultTrace.endMethod("VaultDocument::VaultDocument(VaultUserSession, VSDocumentRMI, byte[], String)");
    }

    /**
     * Same as the constructor above, but keeps distinct read and write remote objects.
     */
    public VaultDocument(VaultUserSession po_FatherUserSession,
                          VSDocumentRMI po_ReadRMI, VSDocumentRMI po_WriteRMI,
                          byte[] po_OId, String po_CreationTimestamp)
    {
		VaultTrace.beginMethod("VaultDocument::VaultDocument(VaultUserSession, VSDocumentRMI, VSDocumentRMI, byte[], String)");

        _FatherUserSession = po_FatherUserSession;
        _ReadRMI = po_ReadRMI;
        _WriteRMI = po_WriteRMI;
        _OId = po_OId;
        _CreationTimestamp = po_CreationTimestamp;

		try {
			_URL =  VaultURL.toURL(po_FatherUserSession.getVaultAliasName(), _OId);
		}
		catch (Exception ex) {
			_URL = null;
		}

        _moderead = true;


		VaultTrace.endMethod("VaultDocument::VaultDocument(VaultUserSession, VSDocumentRMI, VSDocumentRMI, byte[], String)");
    }

    public byte[] getOId()
    {
        return _OId;
    }
    /**
     * Replaces only the OId. _URL keeps the value derived from the previous OId until setURL is
     * called, so a caller changing the OId should set both.
     */
    protected void setOId(byte[] po_OId)
    {
        _OId = po_OId;
    }
    protected void setURL(byte[] po_URL)
    {
    	_URL = po_URL;
    }   
    protected void setFatherUserSession(VaultUserSession po_FatherUserSession)
    {
		_FatherUserSession = po_FatherUserSession;
    }   
    protected void setCreationTimestamp(String po_CreationTimestamp)
    {
    	_CreationTimestamp = po_CreationTimestamp;
    }
    
    /**
     * Returns the stored array itself rather than a copy. The try-finally logs the trace end after
     * the return value has been computed.
     */
    public byte[] getURL() {
		VaultTrace.beginMethod("VaultDocument::getURL()");
		try {
			return _URL;
		} finally {
			VaultTrace.endMethod("VaultDocument::getURL()");
		}
	}
    public void setReadVSDocumentRMI(VSDocumentRMI po_ReadRMI)
    {
    	_ReadRMI = po_ReadRMI;
    }    
    public VSDocumentRMI getReadVSDocumentRMI()
    {
    	return _ReadRMI;
    }   
    public void setWriteVSDocumentRMI(VSDocumentRMI po_WriteRMI)
    {
    	_WriteRMI = po_WriteRMI;
    }    
    /**
     * This no-argument overload sets nothing; it returns the current _WriteRMI.
     */
    public VSDocumentRMI setWriteVSDocumentRMI()
    {
    	return _WriteRMI;
    }

	public ENOVIVaultUserSession getFatherUserSession()
	{
		return _FatherUserSession;
	}

	/**
	 * Each call is a server round trip. The Status attribute arrives as text and is parsed with
	 * Integer.parseInt, so a non-numeric value raises NumberFormatException instead of an
	 * ENOVIVaultError.
	 */
	public int getStatus() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getStatus()");
		try {
			String lv_svStatus = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "Status");
			int l_nvStatus = Integer.parseInt(lv_svStatus);

			return l_nvStatus;
		} finally {
			VaultTrace.endMethod("VaultDocument::getStatus()");
		}
	}

	/**
	 * Fetches the EXTOId attribute as text and turns it into bytes with VaultServices.stringToSeq.
	 * setEXTOId performs the reverse conversion with seqToString before storing the value.
	 */
	public byte[] getEXTOId() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getEXTOId()");
		try {
			String lv_svEXTOId = null;
			byte[] lv_seqsEXTOId = null;

			lv_svEXTOId = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "EXTOId");

			lv_seqsEXTOId = VaultServices.stringToSeq(lv_svEXTOId);

			return lv_seqsEXTOId;
		} finally {
			VaultTrace.endMethod("VaultDocument::getEXTOId()");
		}
	}

    public void setEXTOId(byte[] po_EXTOId) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultDocument::setEXTOId()");
        try {
	        String lv_svEXTOId = null;

	        // The read-only check comes before the conversion and the remote call, so a read-only
	        // session fails without any server traffic. Every attribute setter in this class
	        // follows the same order.
	        _FatherUserSession.throwErrorIfReadOnly();
	        lv_svEXTOId = VaultServices.seqToString(po_EXTOId);

	        _WriteRMI.setAttr(_FatherUserSession.getOId(), _OId, "EXTOId",
	                          lv_svEXTOId);
        } finally {
	        VaultTrace.endMethod("VaultDocument::setEXTOId()");
        }
    }

	/**
	 * The lock mode is forwarded as is through the write remote object. Unlike the attribute
	 * setters, no read-only check is made here.
	 */
	public void lock(int po_LockOPMode) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::lock(int)");
		try {
			_WriteRMI.lock(_FatherUserSession.getOId(), _OId, po_LockOPMode);
		} finally {
			VaultTrace.endMethod("VaultDocument::lock(int)");
		}
	}

	public void unLock() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::unLock()");
		try {
			_WriteRMI.unlock(_FatherUserSession.getOId(), _OId);
		} finally {
			VaultTrace.endMethod("VaultDocument::unLock()");
		}
	}

	/**
	 * The lock state comes back as LockStatus attribute text and is parsed as an int, with the
	 * same NumberFormatException behaviour as getStatus.
	 */
	public int getLockStatus() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getLockStatus()");
		try {
			String lv_svStatus = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "LockStatus");
			int l_nvLockStatus  = Integer.parseInt(lv_svStatus);

			return l_nvLockStatus;
		} finally {
			VaultTrace.endMethod("VaultDocument::getLockStatus()");
		}
	}

	public String getCreationTimestamp()throws ENOVIVaultError
	{
		return _CreationTimestamp;
	}

	/**
	 * Asks the server for both GMT times in one call. Any error code other than
	 * VAULT_E_UNKNOWN_METHODE is traced and rethrown unchanged; that code switches to the two-step
	 * rebuild below.
	 */
	public VaultDocCreatLastModTimestampHolder getGMTCreatLastModTimestamp() throws ENOVIVaultError {
		VaultTrace.beginMethod("VaultDocument::getGMTCreatLastModTimestamp()");
		
		VaultDocCreatLastModTimestampHolder GMTCreatLastModTimestamp = null;
		
		try {
			try {
				
				GMTCreatLastModTimestamp = _ReadRMI.getGMTCreatLastModTimestamp(_FatherUserSession.getOId(), _OId);
			
			}
			catch (ENOVIVaultError vaultError) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: ENOVIVaultDocument.getGMTCreatLastModTimestamp failed!");
				VaultTrace.println("         Throwable Ex msg: "+ vaultError.getMessage()); 
				VaultTrace.println("  ===========================================================");
				int l_ErrorCode = vaultError.getCode();
				// older servers: rebuild the holder from the creation timestamp and the last modification attribute
				if (ENOVIVaultError.VAULT_E_UNKNOWN_METHODE != l_ErrorCode)
				{
					throw vaultError;
				}
				// Reached only with VAULT_E_UNKNOWN_METHODE, since every other code left through
				// the throw above.
				if (ENOVIVaultError.VAULT_E_UNKNOWN_METHODE == l_ErrorCode)
				{
					// The creation part comes from parsing the locally held _CreationTimestamp,
					// not from the server. The modification part comes from
					// getGMTLastModTimestamp, which costs another round trip and can itself throw
					// VAULT_E_ERROR when the attribute is missing.
					VaultTimestamp l_OldCreTimestamp = VaultTimestamp.valueOf(_CreationTimestamp);
					long l_GMTCreTimestamp = l_OldCreTimestamp.getTime();
					long l_GMTLastModTimestamp = getGMTLastModTimestamp();
					GMTCreatLastModTimestamp = new VaultDocCreatLastModTimestampHolder(l_GMTCreTimestamp, l_GMTLastModTimestamp); 
				}
			} 
		
			return GMTCreatLastModTimestamp;
		} finally {
			VaultTrace.endMethod("VaultDocument::getGMTCreatLastModTimestamp()");
		}
	}
	
	/**
	 * Returns the LastModTimestamp attribute text as the server sends it, without parsing.
	 */
	public String getLastModTimestamp() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getLastModTimestamp()");
		try {
			String l_LastModTimestamp = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "LastModTimestamp");

			return l_LastModTimestamp;
		} finally {
			VaultTrace.endMethod("VaultDocument::getLastModTimestamp()");
		}
	}

	/**
	 * Reads GMTLastModTimestamp as text. A null value becomes VAULT_E_ERROR, while a present but
	 * non-numeric value makes Long.parseLong throw NumberFormatException.
	 */
	public long getGMTLastModTimestamp() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getGMTLastModTimestamp()");
		try {
			String l_svGMTLastModTimestamp = null;
			long l_nvGMTLastModTimestamp = 0;

			l_svGMTLastModTimestamp = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "GMTLastModTimestamp");

			if (null == l_svGMTLastModTimestamp)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: ENOVIVaultDocument.getGMTLastModTimestamp failed!");
				VaultTrace.println("  ===========================================================");
				throw new ENOVIVaultError("ERROR: null == l_svGMTLastModTimestamp", ENOVIVaultError.VAULT_E_ERROR);
			}
			l_nvGMTLastModTimestamp = Long.parseLong(l_svGMTLastModTimestamp);

			return l_nvGMTLastModTimestamp;
		} finally {
			VaultTrace.endMethod("VaultDocument::getGMTLastModTimestamp()");
		}
	}

	public String getName()throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getName()");
		try {
			String l_svName = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "Name");

			return l_svName;
		} finally {
			VaultTrace.endMethod("VaultDocument::getName()");
		}
	}

	public String getDescription() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getDescription()");
		try {
			String l_svDesc = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "Description");

			return l_svDesc;
		} finally {
			VaultTrace.endMethod("VaultDocument::getDescription()");
		}
	}

	/**
	 * While the document is open for read, the size captured by openRead is returned without a
	 * remote call; otherwise the Size attribute is fetched and parsed. For example, after openRead
	 * reported 1000 bytes, getSize keeps returning 1000 until close, whatever the server holds in
	 * the meantime.
	 */
	public int getSize() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getSize()");
		try {
			String l_svSize = null;
			int l_nvSize;

			if (true == _IsOpenRead)
			{
				l_nvSize = _Size;
			}
			else
			{
				l_svSize = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "Size");
				l_nvSize = Integer.parseInt(l_svSize);
			}

			return l_nvSize;
		} finally {
			VaultTrace.endMethod("VaultDocument::getSize()");
		}
	}

	/**
	 * Fetches the attribute whose key is the text getCKSum and parses it as a long.
	 */
	public long getCKSum() throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getCKSum()");
		try {
			String l_svCKSum = null;
			long l_nvCKSum;

			l_svCKSum = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "getCKSum");
			l_nvCKSum = Long.parseLong(l_svCKSum);

			return l_nvCKSum;
		} finally {
			VaultTrace.endMethod("VaultDocument::getCKSum()");
		}
	}

	public String getMimeType()throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getMimeType()");
		try {
			String l_svMimeType = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "MimeType");

			return l_svMimeType;
		} finally {
			VaultTrace.endMethod("VaultDocument::getMimeType()");
		}
	}

	public void setName(String po_Name)throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::setName(String)");
		try {
	        _FatherUserSession.throwErrorIfReadOnly();
			_WriteRMI.setAttr(_FatherUserSession.getOId(), _OId, "Name", po_Name);
		} finally {
			VaultTrace.endMethod("VaultDocument::setName(String)");
		}
	}

    public void setDescription(String po_Desc)
        throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::setDescription(String)");
		try {
	        _FatherUserSession.throwErrorIfReadOnly();
	        _WriteRMI.setAttr(_FatherUserSession.getOId(), _OId,
	                          "Description",
	                          po_Desc);
		} finally {
			VaultTrace.endMethod("VaultDocument::setDescription(String)");
		}
    }

	public void setMimeType(String po_MimeType)throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::setMimeType(String)");
		try {
	        _FatherUserSession.throwErrorIfReadOnly();
			_WriteRMI.setAttr(_FatherUserSession.getOId(), _OId, "MimeType",
							  po_MimeType);
		} finally {
			VaultTrace.endMethod("VaultDocument::setMimeType(String)");
		}
	}

	public String getOriginalName()throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getOriginalName()");
		try {
			String l_svName = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "OriginalName");

			return l_svName;
		} finally {
			VaultTrace.endMethod("VaultDocument::getOriginalName()");
		}
	}

	public String getOriginalPath()throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getOriginalPath()");
		try {
			String l_svPath = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "OriginalPath");

			return  l_svPath;
		} finally {
			VaultTrace.endMethod("VaultDocument::getOriginalPath()");
		}
	}

    /**
     * Returns the raw server location. The first call after an open or close fetches the
     * LocationPath attribute and caches it in _svLocationPathOnServer; later calls return the
     * cache. No protocol rewriting is applied, and the cache it fills is the same one
     * getLocationPathOnServer reads.
     */
    public String getLocationPath()
        throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::getLocationPath()");
		try {
	        if (null != _svLocationPathOnServer)
	        {
				VaultTrace.println("  Document location on server already cached: <" +
								   _svLocationPathOnServer + ">");

	            return _svLocationPathOnServer;
	        }

	        // The remote object follows the open mode, so a document opened for write asks the
	        // write side for its location.
	        if(_moderead)
	            _svLocationPathOnServer = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "LocationPath");
	        else
	            _svLocationPathOnServer = _WriteRMI.getAttr(_FatherUserSession.getOId(), _OId, "LocationPath");

			VaultTrace.println("  Document location on server: <" +
							   _svLocationPathOnServer + ">");

	        return _svLocationPathOnServer;
		} finally {
			VaultTrace.endMethod("VaultDocument::getLocationPath()");
		}
    }

    /**
     * Delegates without requesting a refresh. read, readBlock, write, writeBlock and
     * copyFromLocalFile all call this form.
     */
    public String getLocationPathOnServer()
        throws ENOVIVaultError
    {
		return getLocationPathOnServer(false);
    }

    /**
     * Produces the path a client transfer should use. The raw path comes from the cache or is
     * fetched once, and pb_refresh is forwarded only on that fetch. The cache only ever receives
     * the raw form: the HTTP and NFS rewrites below work on a local copy and are redone on every
     * call. When neither rewrite applies, the raw path is returned unchanged.
     */
    public String getLocationPathOnServer(boolean pb_refresh)
        throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::getLocationPathOnServer()");
		try {
	        String l_svLocationPathOnServer = null;
	        String l_svReadProt = null;
	        String l_svWriteProt = null;

	        // A cached path wins, so pb_refresh has no effect until an open, a close or an NFS
	        // copy clears the cache.
	        if (null != _svLocationPathOnServer)
	        {
				VaultTrace.println("  Document location on server already cached.");
	        }
	        else
	        {
	            if(_moderead)
	                _svLocationPathOnServer = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "LocationPath",
								   pb_refresh);
	            else
	                _svLocationPathOnServer = _WriteRMI.getAttr(_FatherUserSession.getOId(), _OId, "LocationPath",
								    pb_refresh);
	        }

	        l_svLocationPathOnServer = _svLocationPathOnServer;
	        l_svReadProt = _FatherUserSession.getReadProtocol();
	        l_svWriteProt = _FatherUserSession.getWriteProtocol();
	        // The HTTP rewrite applies only in read mode; in write mode an HTTP session gets the
	        // raw path.
	        if (true == _moderead && (l_svReadProt.equals("HTTP")))
	        {
				VaultTrace.println("  INFO: File Read Protocol: <HTTP>");

	            int l_nvPos = 0;
	            String l_svTempPath1 = null;
	            String l_svTempPath2 = null;

	            // Encode the blanks of the path as %20
	            l_nvPos = 0;
	            // Each pass replaces the first remaining blank, and the inserted %20 contains
	            // none, so the loop ends once indexOf returns -1. Example: "my doc v1" becomes
	            // "my%20doc v1", then "my%20doc%20v1", after which the search fails and the loop
	            // stops.
	            while (l_nvPos >= 0)
	            {
	                l_nvPos = l_svLocationPathOnServer.indexOf(' ');
	                if (l_nvPos >= 0)
	                {
	                    l_svTempPath1 = l_svLocationPathOnServer.substring(0,l_nvPos);
	                    l_svTempPath2 = l_svLocationPathOnServer.substring(l_nvPos +1);
	                    l_svLocationPathOnServer = l_svTempPath1 + "%20" + l_svTempPath2;

	                }
	            }

	            // Test if the name start with '\\'
	            if (('\\' == l_svLocationPathOnServer.charAt(0)) && (('\\' == l_svLocationPathOnServer.charAt(1))))
	            {
	                // Substitute the '\' with '/'
	                l_svTempPath1 = l_svLocationPathOnServer.replace('\\', '/');
	                // The tests above read the first two characters, so the path must have at
	                // least two. A UNC path such as \\host\share\doc first has every backslash
	                // turned into a slash, and one more slash is prefixed here, giving
	                // ///host/share/doc. Its second character is then a slash, so the drive test
	                // below no longer matches.
	                l_svLocationPathOnServer = "/" + l_svTempPath1;
	            }
	            // Test if the name start like c:
	            if (':' == l_svLocationPathOnServer.charAt(1))
	            {
	                // A leading drive is dropped and a slash put in its place. Example:
	                // C:/vault/doc becomes "/" plus "/vault/doc", that is //vault/doc.
	                l_svTempPath1 = l_svLocationPathOnServer.substring (2);
	                l_svLocationPathOnServer = "/" + l_svTempPath1;
	            }

	        }

	        // The NFS mapping applies in either mode: it is keyed on the read protocol when
	        // reading and on the write protocol when writing. It works on the raw path, because
	        // this condition and the HTTP one above never hold together.
	        if ((true == _moderead && l_svReadProt.equals("NFS")) ||
	            (false == _moderead && l_svWriteProt.equals("NFS")))
	        {
				VaultTrace.println("  INFO: File Transfer Protocol: <NFS>");

	            String l_svReplaceStr2 = null;
	            String l_svVaultName = null;
	            String l_svReplaceStrKey = null;
	            String l_svReplaceKey = null;
	            String l_svReplaceStr = null;
	            int l_nvPos = 0;
	            l_svVaultName = _FatherUserSession.getVaultAliasName();

	            // Replace the server mount directory with the client mount point
	            l_svReplaceStrKey = "VaultClient_"+l_svVaultName+"_NFSMountDir";
	            l_svReplaceKey = "VaultClient_"+l_svVaultName+"_NFSMountPoint";

	            // Both properties come from the parent session's configuration. If either is
	            // missing, nothing is rewritten, not even the Windows separator change, which sits
	            // inside the same test.
	            l_svReplaceStr = _FatherUserSession._FatherSession.getProperty(l_svReplaceStrKey);
	            l_svReplaceStr2 = _FatherUserSession._FatherSession.getProperty(l_svReplaceKey);

				if (null != l_svReplaceStr && null != l_svReplaceStr2) {
					l_nvPos = 0;
					String l_svTempPath1 = null;
					String l_svTempPath2 = null;

					l_nvPos = l_svLocationPathOnServer.indexOf(l_svReplaceStr);
					// Only the first occurrence is replaced, and only when it starts before the
					// last character. Example: raw path /export/vault/doc1 with mount dir /export
					// and mount point /mnt/v gives the empty prefix, then /mnt/v, then
					// /vault/doc1, so /mnt/v/vault/doc1.
					if (l_nvPos >= 0 && l_nvPos < l_svLocationPathOnServer.length() - 1) {
	                    l_svTempPath1 = l_svLocationPathOnServer.substring(0, l_nvPos);
	                    if (null == l_svTempPath1) l_svTempPath1 = "" ;
	                    l_svTempPath2 = l_svLocationPathOnServer.substring(l_nvPos + l_svReplaceStr.length());
	                    if (null == l_svTempPath2) l_svTempPath2 = "";
	                    
	                    l_svLocationPathOnServer = l_svTempPath1 + l_svReplaceStr2 + l_svTempPath2;
					}
					// On a client whose OS name contains Windows, every slash becomes a backslash,
					// so /mnt/v/vault/doc1 turns into \mnt\v\vault\doc1. This runs even when the
					// mount dir was not found in the path.
					String l_OSName = BrowserServices.getOSName();
					if (l_OSName.indexOf("Windows") != -1) {
						VaultTrace.println("  INFO: Operating System: <Windows>");

						l_svLocationPathOnServer = l_svLocationPathOnServer.replace('/', '\\');
					}
	            }

	        }

			VaultTrace.println("  Document location on server: <" +
							   l_svLocationPathOnServer + ">");

	        return l_svLocationPathOnServer;
		} finally {
			VaultTrace.endMethod("VaultDocument::getLocationPathOnServer()");
		}
    }

	public String getOriginalHost()throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getOriginalHost()");
		try {
			String l_svHost = _ReadRMI.getAttr(_FatherUserSession.getOId(), _OId, "OriginalHost");

			return  l_svHost;
		} finally {
			VaultTrace.endMethod("VaultDocument::getOriginalHost()");
		}
	}

	/**
	 * Fetches the whole mandatory-attribute holder in a single remote call.
	 */
	public ENOVIDocMandAttHolder getMandAttr()throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::getMandAttr()");
		try {
			ENOVIDocMandAttHolder l_DocMandAtt = null;

			l_DocMandAtt = _ReadRMI.getMandAttr(_FatherUserSession.getOId(), _OId);

			return  l_DocMandAtt;
		} finally {
			VaultTrace.endMethod("VaultDocument::getMandAttr()");
		}
	}

    public void setOriginalName(String po_OriginalName)throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::setOriginalName(String)");
		try {
	        _FatherUserSession.throwErrorIfReadOnly();
	        _WriteRMI.setAttr(_FatherUserSession.getOId(), _OId, "OriginalName",
	                          po_OriginalName);
		} finally {
			VaultTrace.endMethod("VaultDocument::setOriginalName(String)");
		}
    }

    public void setOriginalPath(String po_OriginalPath)throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::setOriginalPath(String)");
		try {
	        _FatherUserSession.throwErrorIfReadOnly();
	        _WriteRMI.setAttr(_FatherUserSession.getOId(), _OId, "OriginalPath",
	                          po_OriginalPath);
		} finally {
			VaultTrace.endMethod("VaultDocument::setOriginalPath(String)");
		}
    }

	public void setOriginalHost(String po_OriginalHost)throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::setOriginalHost(String)");
		try {
	        _FatherUserSession.throwErrorIfReadOnly();
			_WriteRMI.setAttr(_FatherUserSession.getOId(), _OId, "OriginalHost",
							  po_OriginalHost);
		} finally {
			VaultTrace.endMethod("VaultDocument::setOriginalHost(String)");
		}
	}

    /**
     * The Document.openRead operation sets the Document in read mode until the document is closed.
     *
     * @throws ENOVIVaultError
     */
    public void openRead()
        throws ENOVIVaultError
    {
		// Delegates with bForceCached false and no lock.
		openRead(false);
    }

    /**
     * The Document.openRead operation sets the Document in read mode until the document is closed.
     *
     * @param bForceCached flag passed to the server when opening the document.
     *  
     * @throws ENOVIVaultError
     */
    public void openRead(boolean bForceCached)
    throws ENOVIVaultError
    {
    	// Passes null lock fields and -1 as the frequency, the same values the no-lock openWrite
    	// overload uses.
    	openRead(bForceCached,null, null, null, -1);
    }
    

    /**
		The Document.openRead operation sets the Document in read mode until the document is closed.
		The location, size and content times of the document are fetched from the server.
       
		@param bForceCached flag passed to the server when opening the document.
		@param asLockType type of lock.
		@param asLockDescription description of the lock.
        @param aoLockExpiredDate date after which the lock expires.
        @param anAutoUnlockFrequency frequency of the lock expiration check.
        
		@throws ENOVIVaultError
		 */
    public void openRead(boolean bForceCached,
    					 String asLockType, String asLockDescription, String aoLockExpiredDate, int anAutoUnlockFrequency)
    throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::openRead()");
		boolean success = false;
		try {
			// All cached state is cleared before the remote call, so a failed open keeps no
			// location, size or content times from an earlier open. _IsOpenRead is set false first
			// and becomes true only in the finally block, after success.
			_svLocationPathOnServer = null;
            _moderead = true;
            _CurPos = 0;
			_nvLastContentAccess = 0;
			_nvLastContentModif = 0;
			_IsOpenRead = false;

			// With no session the method returns quietly. success is still false, so the finally
			// block leaves the document closed with size 0, and no exception reaches the caller.
			if (null == _FatherUserSession)
			{
				return;
			}
	    	// This call goes through the session's getReadRMI rather than the document's own
	    	// _ReadRMI. Its single reply carries the raw location, the size and both content
	    	// times. Storing the location fills the cache, so the transfers that follow need no
	    	// separate location request.
	    	ENOVIDocMandAttHolder docAttHolder = _FatherUserSession.getReadRMI().getDocOpenRead(_FatherUserSession.getOId(), _OId,  bForceCached,
																			     asLockType,asLockDescription,aoLockExpiredDate,anAutoUnlockFrequency  );
			_svLocationPathOnServer = docAttHolder._svLocation;
			_Size = docAttHolder._nvSize;
			_nvLastContentAccess = docAttHolder._nvLastContentAccess;
			_nvLastContentModif = docAttHolder._nvLastContentModif;
	    	success = true;
    	
		} catch ( ENOVIVaultError ve ) {
			VaultTrace.println("ERROR: VaultDocument::openRead: <" + ve.getMessage() + ">");
			throw ve;
		} finally {
			// Runs on every exit, including the early return and a thrown error. Only a completed
			// open marks the document open for read; otherwise the location cache and size are
			// cleared again.
			if ( success  ) 
				_IsOpenRead = true;
			else  {
 				_IsOpenRead = false;
	            _svLocationPathOnServer = null;
    	        _Size = 0;            	
			}
			
            VaultTrace.endMethod("VaultDocument::openRead()");
		}
    }

    /**
     * The Document.openWrite operation sets the Document in write mode until the document is closed.
     *
     * @exception ENOVIVaultError buit with one of the following error codes:
 *       <ul>
 *        <li> ENOVIVaultError.VAULT_E_READONLY : when called on a read-only vault</li>
 *        <li> ENOVIVaultError.VAULT_E_ERROR </li>
 *        </ul>
 */
    public void openWrite(int po_Size, boolean po_AllowShare)
        throws ENOVIVaultError
    {
		VaultTrace.beginMethod("VaultDocument::openWrite()");
        try { 
        	// Delegates with no lock, using the same null fields and -1 frequency as the no-lock
        	// openRead; errors are traced and rethrown.
        	openWrite (po_Size, po_AllowShare, null, null, null, -1);
        } catch (ENOVIVaultError ve) {
        	VaultTrace.println("  ERROR: VaultDocument::openWrite: <" + ve.getMessage() + ">");
        	throw ve;
        }
        finally
		{
			VaultTrace.endMethod("VaultDocument::openWrite()");
		}
    }
    
    /**
    The Document.openWrite operation sets the Document in write mode until the document is closed.
    @param po_Size Document initial size (#Bytes)
    @param po_AllowShare sharing flag passed to the server.
    @param asLockType type of lock.
	@param asLockDescription description of the lock.
    @param aoLockExpiredDate date after which the lock expires.
    @param anAutoUnlockFrequency frequency of the lock expiration check.
    @exception ENOVIVaultError built with one of the following error codes:
    <ul>
    <li> ENOVIVaultError.VAULT_E_READONLY : when called on a read-only vault</li>
    <li> ENOVIVaultError.VAULT_E_ERROR </li>
    </ul>
	 */
	public void openWrite(int po_Size, boolean po_AllowShare, String asLockType,
					 String asLockDescription, String aoLockExpiredDate, int anAutoUnlockFrequency)
	throws ENOVIVaultError {

		VaultTrace.beginMethod("VaultDocument::openWrite(AliasName)");
        try {
			// A null OId is only traced; the open still goes to the server with it.
			if (null == _OId){
				VaultTrace.println(" OID  iS NULL POINTER ");
			}
	        // The read-only check runs before any field is reset, so on a read-only session the
	        // document keeps its previous state.
	        _FatherUserSession.throwErrorIfReadOnly();
	
	        _svLocationPathOnServer = null;
	        // Write mode sends later location requests and close through _WriteRMI. Close then
	        // sends the content times, which stay 0 unless copyFromLocalFile sets them.
	        _moderead = false;
	        _CurPos = 0;
			_nvLastContentAccess = 0;
			_nvLastContentModif = 0;
	        _WriteRMI.openWrite(_FatherUserSession.getOId(), _OId, po_Size, po_AllowShare, asLockType,
	                          asLockDescription, aoLockExpiredDate, anAutoUnlockFrequency);
		}
		catch (ENOVIVaultError ve) 
		{
			VaultTrace.println("  ERROR: VaultDocument::openWrite: <" + ve.getMessage() + ">");
        	throw ve;
		}
		finally
		{
			VaultTrace.endMethod("VaultDocument::openWrite(AliasName)");
		}
	}

	/**
	The Document.openReadWrite operation sets the Document in read and write mode until the document is closed.
	@param po_AllowShare sharing flag passed to the server.
	
    @exception ENOVIVaultError buit with one of the following error codes:
 *        <ul>
 *         <li> ENOVIVaultError.VAULT_E_READONLY : when called on a read-only vault</li>
 *         <li> ENOVIVaultError.VAULT_E_ERROR </li>
 *         </ul>
 */
	public void openReadWrite(boolean po_AllowShare) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::openReadWrite()");
		try {	        
		    _FatherUserSession.throwErrorIfReadOnly();
	
	        // Same reset as openWrite: write mode, an empty location cache, position 0 and zero
	        // content times. Later location requests and close therefore use the write remote
	        // object.
	        _svLocationPathOnServer = null;
	        _moderead = false;
	        _CurPos = 0;
			_nvLastContentAccess = 0;
			_nvLastContentModif = 0;
	
	        _WriteRMI.openReadWrite(_FatherUserSession.getOId(), _OId, po_AllowShare);
		}
		catch (ENOVIVaultError ve) {
			VaultTrace.println("  ERROR: VaultDocument::openReadWrite: <" + ve.getMessage() + ">");
			throw ve;
		}
		finally
		{
			VaultTrace.endMethod("VaultDocument::openReadWrite()");
		}
	}
	
	/**
	This method allows to get the current position. 
	*/
	public int getCurPos()
	{
		VaultTrace.beginMethod("VaultDocument::getCurPos()");
		try {
			// After read(byte[]) this holds the number of bytes read; after the block methods it
			// is the offset where the next block starts.
			return _CurPos;
		}
		finally {
			VaultTrace.endMethod("VaultDocument::getCurPos()");
		}
	}
	
	/**
	This method allows to set the current position. 
	*/
	public void setCurPos(int CurPos) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultDocument::setCurPos()");
		try {
			// No check is made here. A negative position is rejected later by readBlock and
			// writeBlock with VAULT_E_INVALIDMETHODUSE, and read, write and copyToLocalFile
			// overwrite it with 0.
			_CurPos = CurPos;
		}
		finally {
			VaultTrace.endMethod("VaultDocument::setCurPos()");
		}
	}
	
    /**
	Copy the binary document content to a file on the client machine.<br>
	This method places the document content in the file specified by 
	destfile. The file does not need to already exist on the client machine;
	if it does not exist, a new empty file is created before the binary content 
	of the document stored on the vault server is copied.
	Document status has to be opened in read.<br> 
  	@param destfile the destination file name.
  	@param keepName if TRUE, the destination file is deleted when the document is closed.
    @exception ENOVIVaultError
 *         <ul>
 *         <li> ENOVIVaultError.VAULT_E_OPENEFILEFAILED : when unable to open file destfile</li>
 *         <li> ENOVIVaultError.VAULT_E_IOERROR : when I/O error occured when writting to the file</li>
 *         <li> ENOVIVaultError.VAULT_E_INVALIDMETHODUSE : when document status is not opened</li>
 *         <li> ENOVIVaultError.VAULT_E_ERROR </li>
 *         </ul>
 */
	public void copyToLocalFile(String destfile, boolean keepName) throws ENOVIVaultError
	{
		// Delegates without asking the server to refresh the location.
		copyToLocalFile(destfile, keepName, false);
	}
    
	/**
	Copy the binary document content to a file on the client machine.<br>
	This method places the document content in the file specified by 
	destfile. The file does not need to already exist on the client machine;
	if it does not exist, a new empty file is created before the binary content 
	of the document stored on the vault server is copied.
	Document status has to be opened in read.<br> 
  	@param destfile the destination file name.
  	@param keepName if TRUE, the destination file is deleted when the document is closed.
  	@param doRefreshLocation refresh flag passed to the server when fetching the document location or reading blocks.
	@exception ENOVIVaultError
	<ul>
	<li> ENOVIVaultError.VAULT_E_OPENEFILEFAILED : when unable to open file destfile</li>
	<li> ENOVIVaultError.VAULT_E_IOERROR : when I/O error occured when writting to the file</li>
	<li> ENOVIVaultError.VAULT_E_MEDIUMFULL : when the disk of the destination file is full</li>
	<li> ENOVIVaultError.VAULT_E_INVALIDMETHODUSE : when document status is not opened</li>
	<li> ENOVIVaultError.VAULT_E_ERROR </li>
	</ul>
	*/
	public void copyToLocalFile(String destfile, boolean keepName, boolean doRefreshLocation) throws ENOVIVaultError
	{
		// Opens the destination, checks free disk space, then copies the whole document by the
		// read protocol. NFS copies the mapped server file, HTTP streams the URL, and any other
		// protocol loops over readBlock. A failure closes the output, deletes the destination and
		// rethrows. Success forces the data to disk, and the finally block stamps the content
		// times from openRead onto the file.
		VaultTrace.beginMethod("VaultDocument::copyToLocalFile(String, boolean)");

		String l_svReadProt = null;
		File l_TargetFile = null;			
		FileOutputStream l_out = null;
		File l_inFile = null;			
		InputStream   l_SrcFileCtn= null;
		int l_nvTotalRead = 0;
		long l_nvAvailableSize = 0;
		VaultTrace.println("  Target file: <"+ destfile +">");

		try {
	        l_svReadProt = _FatherUserSession.getReadProtocol();

			// The destination File comes from BrowserServices; a null here is reported as
			// VAULT_E_IOERROR before anything is opened.
			l_TargetFile = BrowserServices.get().getFile(destfile);
			if (null == l_TargetFile) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: ENOVIVaultDocument.copyToLocalFile failed!");
				System.err.println("  ERROR: null == l_TargetFile");
				System.err.println("  ===========================================================");
				throw new ENOVIVaultError("ERROR: null == l_TargetFile", ENOVIVaultError.VAULT_E_IOERROR);
			}
			// These checks only trace warnings. A missing destination is the normal case, since
			// opening the output stream below creates it.
			if (false == l_TargetFile.exists()) {
				VaultTrace.println("  WARNING: Target file: <"+ destfile +"> doesn't exist!");
			}
			if (false == l_TargetFile.canRead()) {
				VaultTrace.println("  WARNING: Target file: <"+ destfile +"> is not readable!");
			}
			if (false == l_TargetFile.canWrite()) {
				VaultTrace.println("  WARNING: Target file: <"+ destfile +"> is not writable!");
			}
			try {
				// A FileNotFoundException maps to VAULT_E_OPENEFILEFAILED and any other
				// IOException to VAULT_E_IOERROR. Both delete the destination, even one that
				// existed before the call.
				l_out = BrowserServices.get().newFileOutputStream(l_TargetFile);
			}
			catch (FileNotFoundException e) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
				System.err.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
				System.err.println("  -----------------------------------------------------------");
				e.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
				ENOVIVaultError VaultError = null;
				VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
				if (null != l_TargetFile) {
					l_TargetFile.delete();
					l_TargetFile = null;
				}
				throw VaultError;
			}			
			catch (IOException e) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
				System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
				System.err.println("  -----------------------------------------------------------");
				e.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				ENOVIVaultError VaultError = null;
				VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
				if (null != l_TargetFile) {
					l_TargetFile.delete();
					l_TargetFile = null;
				}
				throw VaultError;
			}
			// keepName true records the destination, so the next close deletes it. false clears
			// any earlier record, including one left by copyFromLocalFile.
			if (keepName) {
				_fullname = destfile;
			}
			else {
				_fullname = null;
			}
			
			int l_nvBytesCtn = 0;
			int l_nvBytesRead = 0;
			int l_nvTotalSize = 0;
			int l_nvCurBufferSize = 0;

			// The buffer is sized once per copy from the read-protocol block size and reused for
			// every chunk.
			BLOCK_SIZE = getBlockSize();		
			
			byte[] l_CurReadedBuffer = new byte[BLOCK_SIZE];
			int l_nvCurBufferSizeEntry = BLOCK_SIZE;
			
			l_nvCurBufferSize = l_nvCurBufferSizeEntry;

			// Starting at offset 0 matters for the block branch, where readBlock reads at _CurPos
			// and advances it; the HTTP branch advances _CurPos itself.
			_CurPos = 0;
			
			try	{
				// Uses the size cached by openRead when open for read, and otherwise one remote
				// Size request. The value bounds the HTTP and block loops and the end-of-copy
				// checks.
				l_nvTotalSize = getSize();
				VaultTrace.println("  Document size (b): <"+ String.valueOf(l_nvTotalSize) +">");
				if (false == ENOVIVaultSessionFactory._isInBrowser) {
					VaultTrace.println("  INFO: not running in a browser.");
			        String l_swTargetFileDir = l_TargetFile.getParent();
					VaultTrace.println("  Target File Directory: <"+ l_swTargetFileDir +">");
					l_nvAvailableSize = FILEServices.getFreeDiskSpace(l_swTargetFileDir);
					VaultTrace.println("  File system available size (kb): <"+ String.valueOf(l_nvAvailableSize) +">");
					// Free space is treated as kilobytes and compared with the document size
					// divided by 1024 using integer division. Example: a 3,000,000-byte document
					// gives 2929, so 2929 free units or fewer fails with VAULT_E_MEDIUMFULL and
					// the destination is deleted.
					if (l_nvAvailableSize <= l_nvTotalSize/1024) {
						String l_ErrorMsg = "ERROR: VaultDocument.copyToLocalFile: <VAULT_E_MEDIUMFULL>";
						System.err.println("  ===========================================================");
						System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
						System.err.println("  ERROR: ENOVIVaultError: <VAULT_E_MEDIUMFULL>");
						System.err.println("  ===========================================================");
						ENOVIVaultError VaultError = null;
						VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_MEDIUMFULL);
						if (null != l_TargetFile) {
							l_TargetFile.delete();
							l_TargetFile = null;
						}
						throw VaultError;
					}
					VaultTrace.println("  INFO: Disk space OK.");
				}
				else {
					VaultTrace.println("  INFO: running in a browser.");
				}

				// NFS copies the server file through the client mount path returned by
				// getLocationPathOnServer.
				if (l_svReadProt.equals("NFS"))
	        	{
					VaultTrace.println("  INFO: File Read Protocol: <NFS>");
					
					// doRefreshLocation is passed on, but it only matters when the location cache
					// is empty; after openRead the cached path is used.
					String l_svLocationPathOnServer = getLocationPathOnServer(doRefreshLocation);
					
					if (null == l_svLocationPathOnServer) {
						String l_ErrorMsg = "ERROR: VaultDocument.copyToLocalFile: <VAULT_E_ERROR>";
						System.err.println("  ===========================================================");
						System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
						System.err.println("  ERROR: ENOVIVaultError: <VAULT_E_ERROR>");
						System.err.println("  ===========================================================");
						ENOVIVaultError VaultError = null;
						VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_ERROR);
						if (null != l_TargetFile) {
							l_TargetFile.delete();
							l_TargetFile = null;
						}
						throw VaultError;
					}
					// The mapped path is opened as a local file through BrowserServices. A null
					// File is VAULT_E_IOERROR, and an open failure deletes the destination like
					// the output-stream failures above.
					l_inFile = BrowserServices.get().getFile(l_svLocationPathOnServer);
					if (null == l_inFile) {
						System.err.println("  ===========================================================");
						System.err.println("  ERROR: ENOVIVaultDocument.copyToLocalFile failed!");
						System.err.println("  ERROR: null == l_inFile");
						System.err.println("  ===========================================================");
						throw new ENOVIVaultError("ERROR: null == l_inFile", ENOVIVaultError.VAULT_E_IOERROR);
					}
					try { 
						l_SrcFileCtn = BrowserServices.get().newFileInputStream(l_inFile);
					}
					catch (FileNotFoundException e) {
						System.err.println("  ===========================================================");
						System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
						System.err.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
						System.err.println("  -----------------------------------------------------------");
						e.printStackTrace(System.err);
						System.err.println("  ===========================================================");
						String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
						ENOVIVaultError VaultError = null;
						VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
						if (null != l_TargetFile) {
							l_TargetFile.delete();
							l_TargetFile = null;
						}
						throw VaultError;
					}			
					catch (IOException e) {
						System.err.println("  ===========================================================");
						System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
						System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
						System.err.println("  -----------------------------------------------------------");
						e.printStackTrace(System.err);
						System.err.println("  ===========================================================");
						ENOVIVaultError VaultError = null;
						VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
						if (null != l_TargetFile) {
							l_TargetFile.delete();
							l_TargetFile = null;
						}
						throw VaultError;
					}
					try
					{
							// Each pass reads up to a full buffer until end of file and writes
							// each chunk from buffer offset 0, since l_nvBytesRead stays 0 in this
							// branch. The document size is used only by the end check.
							while (true)
							{
								if (l_nvCurBufferSize > l_nvTotalSize - l_nvTotalRead)
									l_nvCurBufferSize = l_nvTotalSize - l_nvTotalRead;
								
								l_nvBytesCtn = l_SrcFileCtn.read(l_CurReadedBuffer);
								if (-1 == l_nvBytesCtn)
								{
									// At end of file, a document open for read with a positive
									// size must have produced exactly that many bytes. Example:
									// size 1000 with reads of 600 and then -1 totals 600, so
									// VAULT_E_ERROR is thrown and the outer handler deletes the
									// partial destination.
									if (_IsOpenRead && l_nvTotalSize > 0 && l_nvTotalRead != l_nvTotalSize) {
										ENOVIVaultError VaultError = null;
										VaultError = new ENOVIVaultError("ERROR: VaultDocument.copyToLocalFile: unexpected read data size: <VAULT_E_ERROR>", ENOVIVaultError.VAULT_E_ERROR);
										throw VaultError;
									}
									break;
								}
								l_nvTotalRead += l_nvBytesCtn;
								VaultTrace.println("  Amount read      : <"+ l_nvBytesCtn +">");
								VaultTrace.println("  Amount to write  : <"+ l_nvCurBufferSize +">");
								VaultTrace.println("  Whole amount read: <"+ l_nvTotalRead +">");
	
								l_out.write(l_CurReadedBuffer, l_nvBytesRead, l_nvBytesCtn);
							}
					}
	       			finally
					{
						// The source stream is closed on both success and failure.
						if (null != l_SrcFileCtn){
							l_SrcFileCtn.close();
							l_SrcFileCtn = null;
						}
							
						// Clearing the cache makes the next location request fetch the path from
						// the server again.
						_svLocationPathOnServer = null;
					}
					
				}

				else if (l_svReadProt.equals("HTTP"))
				{
					VaultTrace.println("  INFO: File Read Protocol: <HTTP>");
					String l_svURL = null;
					String l_swHostName = null;
					String l_swPort = null;
					String l_swLocationPathOnServer = null;
					URL l_URL = null;

					String l_nvPrefix = "http://";
					l_swHostName = _FatherUserSession.getHTTPServerHost();
					l_swPort = _FatherUserSession.getHTTPServerPort();
					l_swLocationPathOnServer = getLocationPathOnServer(doRefreshLocation);
					l_svURL = l_nvPrefix + l_swHostName + ":" + l_swPort + l_swLocationPathOnServer;

					VaultTrace.println("  INFO: URL   : <"+ l_svURL +">");
					l_URL = new URL(l_svURL);
					InputStream   input= null;  // stream of bytes 
					input = l_URL.openStream();
					int nbytesreadchunk = 0;
			
					// stops when the whole document has been read or the stream is exhausted
					while ((l_nvTotalRead < l_nvTotalSize) &&  nbytesreadchunk >= 0)
					{
						// Each chunk is at most the block size and never runs past the document
						// size. Example: block size 524288 and document size 1,200,000 give chunks
						// of 524288, 524288 and 151424.
						if (l_nvCurBufferSize > l_nvTotalSize - l_nvTotalRead)
							l_nvCurBufferSize = l_nvTotalSize - l_nvTotalRead;
						
						VaultTrace.println("  Amount to read and write  : <"+ l_nvCurBufferSize +">");
						
						// fill the buffer with up to l_nvCurBufferSize bytes
						l_nvBytesRead = 0;
						int l_nvChunkOffset = 0;
						while ((nbytesreadchunk >= 0) &&  (l_nvBytesRead < l_nvCurBufferSize))
						{
							// Reads continue at the chunk offset, so short network reads fill the
							// buffer in order. A zero-byte read adds nothing and the loop goes on;
							// -1 ends it.
							nbytesreadchunk = input.read (l_CurReadedBuffer, l_nvChunkOffset, l_nvCurBufferSize-l_nvChunkOffset);
							if (nbytesreadchunk > 0)
							{
								l_nvBytesRead += nbytesreadchunk;
								l_nvChunkOffset = l_nvBytesRead;
							}			
						}
						
						// Only a non-empty chunk is written and counted. When the stream ended at
						// once, nothing is written and the outer test stops the loop.
						if (l_nvBytesRead > 0)
						{
							l_out.write(l_CurReadedBuffer, 0, l_nvBytesRead);
							l_nvTotalRead += l_nvBytesRead;

							// Checked before adding, so _CurPos cannot wrap past
							// Integer.MAX_VALUE; the chunk has already been written to the
							// destination when this throws.
							if (_CurPos > (Integer.MAX_VALUE - l_nvBytesRead)) {
								ENOVIVaultError LocVaultError = new ENOVIVaultError("Maximum file size exceeded", ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED);
								throw LocVaultError;
							}
							_CurPos += l_nvBytesRead;
							
							VaultTrace.println("  Amount read      : <"+ l_nvBytesRead +">");
							VaultTrace.println("  Whole amount read: <"+ l_nvTotalRead +">");
						}
						
					} // end while    (l_nvTotalRead < l_nvTotalSize)
						
					// A stream that ends early leaves the total below the size, and for a document
					// open for read that is VAULT_E_ERROR.
					if (_IsOpenRead && l_nvTotalSize > 0 && l_nvTotalRead != l_nvTotalSize) {
						ENOVIVaultError VaultError = null;
						VaultError = new ENOVIVaultError("ERROR: VaultDocument.copyToLocalFile: unexpected read data size: <VAULT_E_ERROR>", ENOVIVaultError.VAULT_E_ERROR);
						throw VaultError;
					}
				
					input.close ();
					input = null;
				}				
				else {
					VaultTrace.println("  INFO: File Read Protocol: <CORBA>");
					// Block reads: each readBlock call reads at _CurPos, advances it and forwards
					// doRefreshLocation to the remote read. Chunk sizes follow the same clamp as
					// in the HTTP branch.
					while (l_nvTotalRead < l_nvTotalSize)
					{
						if (l_nvCurBufferSize > l_nvTotalSize - l_nvTotalRead)
							l_nvCurBufferSize = l_nvTotalSize - l_nvTotalRead;
						
						VaultTrace.println("  Amount to read and write  : <"+ l_nvCurBufferSize +">");
						l_nvBytesRead = 0;
						// readBlock may return fewer bytes than requested; the loop asks for the
						// rest on the next pass.
						l_nvBytesRead = readBlock(l_CurReadedBuffer, 0, l_nvCurBufferSize, doRefreshLocation);
						l_out.write(l_CurReadedBuffer, 0, l_nvBytesRead);
						l_nvTotalRead += l_nvBytesRead;
						VaultTrace.println("  Amount read      : <"+ l_nvBytesRead +">");
						VaultTrace.println("  Whole amount read: <"+ l_nvTotalRead +">");
					}
					
					if (_IsOpenRead && l_nvTotalSize > 0 && l_nvTotalRead != l_nvTotalSize) {
						ENOVIVaultError VaultError = null;
						VaultError = new ENOVIVaultError("ERROR: VaultDocument.copyToLocalFile: unexpected read data size: <VAULT_E_ERROR>", ENOVIVaultError.VAULT_E_ERROR);
						throw VaultError;
					}
				}
				// Forces the written bytes to the device before the finally block closes the
				// stream.
				l_out.getFD().sync();
			}
			catch (ENOVIVaultError ve) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
				System.err.println("  ERROR: ENOVIVaultError: <"+ ve.getMessage() +">");
				System.err.println("  -----------------------------------------------------------");
				ve.printStackTrace(System.err);
				System.err.println("  ===========================================================");

				if (null != l_out) {
					try {
						l_out.close();
					}
					catch (IOException e) {
						System.err.println("  ERROR: ENOVIVaultDocument.copyToLocalFile close file failed!!!");
						System.err.println("  ERROR: IOException: <"+ e.getMessage() +">");
					}
					l_out = null;
				}
				if (null != l_TargetFile) {
					l_TargetFile.delete();
					l_TargetFile = null;
				}
				throw ve;
			}
			catch (IOException e) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: VaultDocument.copyToLocalFile failed!");
				System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
				System.err.println("  -----------------------------------------------------------");
				e.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
				ENOVIVaultError VaultError = null;
				VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_IOERROR);
				if (null != l_out) {
					try {
						l_out.close();
					}
					catch (IOException ee) {
						System.err.println("  ERROR: ENOVIVaultDocument.copyToLocalFile close file failed!!!");
						System.err.println("  ERROR: IOException: <"+ ee.getMessage() +">");
					}
					l_out = null;
				}
				if (null != l_TargetFile) {
					l_TargetFile.delete();
					l_TargetFile = null;
				}
				throw VaultError;
			}
		}
		
	
		finally 
		{
			if (null != l_out) {
				try {
					l_out.close();
				}
				catch (IOException e) {
					System.err.println("  ERROR: ENOVIVaultDocument.copyToLocalFile close file failed!!!");
					System.err.println("  ERROR: IOException: <"+ e.getMessage() +">");
				}
				l_out = null;
			}
			
			// Content times are stamped only when openRead supplied a positive modification time
			// and the code is not running in a browser. A failure here is traced and does not
			// change the outcome of the copy.
			if ((null != destfile) && (0 < _nvLastContentModif)) {
				try {
					if (false == ENOVIVaultSessionFactory._isInBrowser) {
						VaultTrace.println("  INFO: not running in a browser.");
						FILEServices.utime(destfile, _nvLastContentAccess, _nvLastContentModif);					
					}
					else {
						VaultTrace.println("  INFO: running in a browser.");
					}
				}
				catch (Exception e) {
					VaultTrace.println("  ERROR: ENOVIVaultDocument.copyToLocalFile utime failed!!!");
					VaultTrace.println("  ERROR: Exception: <"+ e.getMessage() +">");
				}
			}

			l_TargetFile = null;

			VaultTrace.endMethod("VaultDocument::copyToLocalFile(String, boolean)");
		}
	}

    /**
        This method reads document content data from the beginning of the document.<br>
        To read data from the document you must first allocate storage for the incoming bytes.<br>
        Document status has to be opened in read.<br>
        The readed bytes are stored starting at the beginning of the byte array.<br>
        The number of bytes requested is equal to the length of the byte array.<br>
        The method returns an integer with the number of bytes actually readed.<br> 
        This value can be smaller then the number of requested bytes but it will never be greater.
  
                @param destBuffer buffer where data are read.
        @exception ENOVIVaultError
                
                <ul>
                <li> ENOVIVaultError.VAULT_E_INVALIDMETHODUSE : when document status is not opened</li>
                <li> ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED : maximum file size exceeded</li>
                <li> ENOVIVaultError.VAULT_E_ERROR </li>
                </ul>
     */
	public int read(byte destBuffer[])
	throws ENOVIVaultError {
		// Fills destBuffer from the start of the document, up to its length, and returns the byte
		// count, which is also left in _CurPos. The block size is looked up for the read protocol,
		// but the HTTP and NFS branches request the whole remaining buffer at once. Only the block
		// branch splits the work into block-sized readBlock calls.
		VaultTrace.beginMethod("VaultDocument::read(byte[])");
		int l_nvBytesRead = 0;
		int l_nvTotalBytesRead = 0;
		int l_nvCurByteReaded = 0;
		try {
			// Reset so the block branch starts at document offset 0; readBlock advances the
			// position from there.
			_CurPos = 0;
			int l_soBufLen = destBuffer.length;
			int l_nvcurBufferSize = 0;

	        String l_sReadProtocole = _FatherUserSession.getReadProtocol();
			String vaultAliasName = _FatherUserSession.getVaultAliasName();
			// An unrecognised protocol name skips all three lookups and leaves BLOCK_SIZE as it
			// was.
			if (l_sReadProtocole.equals("CORBA"))
			{
				String lv_sReadBlkSizeKey = "VaultClient_" + vaultAliasName +
												"_ReadCORBABlockSize";
				String lv_sReadBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKey);
				if (null != lv_sReadBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeValue);
				} else {
				String lv_sReadBlkSizeKeyDefault = "VaultClient_CORBABlockSize";
				String lv_sReadBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefault);
				if (null != lv_sReadBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValue);
				} else {
					String lv_sReadBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sReadBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefaultBlockSize);
					if (null != lv_sReadBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
				
			}
			else if (l_sReadProtocole.equals("NFS"))
			{
				String lv_sReadBlkSizeKey = "VaultClient_" + vaultAliasName +
												"_ReadNFSBlockSize";
				String lv_sReadBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKey);
				if (null != lv_sReadBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeValue);
				} else {
				String lv_sReadBlkSizeKeyDefault = "VaultClient_NFSBlockSize";
				String lv_sReadBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefault);
				if (null != lv_sReadBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValue);
				} else {
					String lv_sReadBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sReadBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefaultBlockSize);
					if (null != lv_sReadBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
			else if (l_sReadProtocole.equals("HTTP"))
			{
				String lv_sReadBlkSizeKey = "VaultClient_" + vaultAliasName +
												"_ReadHTTPBlockSize";
				String lv_sReadBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKey);
				if (null != lv_sReadBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeValue);
				} else {
				String lv_sReadBlkSizeKeyDefault = "VaultClient_HTTPBlockSize";
				String lv_sReadBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefault);
				if (null != lv_sReadBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValue);
				} else {
					String lv_sReadBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sReadBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefaultBlockSize);
					if (null != lv_sReadBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}			
			
			// The chunk is the smaller of the block size and the buffer length. Example: a
			// 100,000-byte buffer with the 524288 default reads at most 100,000 bytes per call.
			l_nvcurBufferSize = BLOCK_SIZE;

			if (l_nvcurBufferSize > l_soBufLen) {
			   l_nvcurBufferSize = l_soBufLen;
			}

			// HTTP streams from the start of the URL into destBuffer and stops when the buffer is
			// full or the stream ends.
			if (l_sReadProtocole.equals("HTTP")) {
				VaultTrace.println("  INFO: File Read Protocol: <HTTP>");
				String l_svURL = null;
				String l_swHostName = null;
				String l_swPort = null;
				String l_swLocationPathOnServer = null;
				URL l_URL = null;

				String l_nvPrefix = "http://";
				l_swHostName = _FatherUserSession.getHTTPServerHost();
				l_swPort = _FatherUserSession.getHTTPServerPort();

				l_swLocationPathOnServer = getLocationPathOnServer();
				l_svURL = l_nvPrefix + l_swHostName + ":" + l_swPort + l_swLocationPathOnServer;

				VaultTrace.println("  INFO: URL   : <"+ l_svURL +">");
				try {
					l_URL = new URL(l_svURL);
					InputStream   input= null;  // stream of bytes 
					input = l_URL.openStream();
					int l_nvOffset = 0;
					int l_nvSizeToRead = l_soBufLen;
					int nbytesreadchunk = 0;

					if (l_nvSizeToRead > l_soBufLen - l_nvTotalBytesRead) {
						l_nvSizeToRead = l_soBufLen - l_nvTotalBytesRead;
					}
					VaultTrace.println("  INFO: Data buffer size   : <"+ l_soBufLen +">");
					VaultTrace.println("  INFO: Amount of data read: <"+ l_nvTotalBytesRead +">");
					VaultTrace.println("  INFO: Amount to read     : <"+ l_nvSizeToRead +">");
					VaultTrace.println("  INFO: Offset             : <"+ l_nvOffset +">");
					
					// Example: a 10,000-byte buffer on a 6,000-byte document reads 6,000 bytes,
					// then -1 ends the loop and 6,000 is returned.
					while ((l_nvTotalBytesRead < l_soBufLen) && (nbytesreadchunk >= 0))
					{
						nbytesreadchunk= input.read (destBuffer, l_nvOffset, l_nvSizeToRead);
						if (nbytesreadchunk > 0) {
							l_nvTotalBytesRead+=nbytesreadchunk;
							l_nvOffset = l_nvTotalBytesRead;
							if (l_nvSizeToRead > l_soBufLen - l_nvTotalBytesRead) {
								l_nvSizeToRead = l_soBufLen - l_nvTotalBytesRead;
							}
						}
						VaultTrace.println("  INFO: Amount of data read: <"+ l_nvTotalBytesRead +">");
						VaultTrace.println("  INFO: Amount to read     : <"+ l_nvSizeToRead +">");
						VaultTrace.println("  INFO: Offset             : <"+ l_nvOffset +">");
					}
					
					input.close ();
					input = null;
					
				}
				catch (Exception e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.read failed!");
					String l_ErrorMsg = "ERROR: Exception: <"+ e.getMessage() +">";
					System.err.println("  " + l_ErrorMsg);
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					
					throw new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
				}
				
			}
			else if (l_sReadProtocole.equals("NFS"))
			{
			// NFS opens the mapped server file from offset 0 and reads straight into destBuffer
			// until the buffer is full or the file ends.
			VaultTrace.println("  INFO: File Read Protocol: <NFS>");
				RandomAccessFile l_ilFile = null;
				File l_inFile = null;			
				String l_svLocationPathOnServer = getLocationPathOnServer();
				if (null == l_svLocationPathOnServer) {
					String l_ErrorMsg = "ERROR: VaultDocument.readBlock: <VAULT_E_ERROR>";
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.read failed!");
					System.err.println("  ERROR: ENOVIVaultError: <VAULT_E_ERROR>");
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_ERROR);
					throw VaultError;
				}
				l_inFile = BrowserServices.get().getFile(l_svLocationPathOnServer);
				if (null == l_inFile) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: ENOVIVaultDocument.read failed!");
					System.err.println("  ERROR: null == l_inFile");
					System.err.println("  ===========================================================");
					throw new ENOVIVaultError("ERROR: null == l_inFile", ENOVIVaultError.VAULT_E_IOERROR);
				}
				int l_nvSizeToRead = l_soBufLen;
				VaultTrace.println("  INFO: Data buffer size   : <"+ l_soBufLen +">");
				VaultTrace.println("  INFO: Amount of data read: <"+ l_nvTotalBytesRead +">");
				VaultTrace.println("  INFO: Amount to read     : <"+ l_nvSizeToRead +">");
				VaultTrace.println("  INFO: Offset             : <"+ l_nvBytesRead +">");
		
				try {
					l_ilFile = new RandomAccessFile(l_inFile, "r");
					if (null != l_ilFile) {
						while (l_nvTotalBytesRead < l_soBufLen) {
							// Each read continues at the buffer offset reached so far and asks for
							// the remaining space only.
							l_nvCurByteReaded = l_ilFile.read(destBuffer, l_nvBytesRead, l_nvSizeToRead);
							// end of file reached before the buffer is full
							if (-1 == l_nvCurByteReaded) {
								break;
							}
							l_nvTotalBytesRead += l_nvCurByteReaded;
							l_nvBytesRead = l_nvTotalBytesRead;
							if (l_nvSizeToRead > l_soBufLen - l_nvTotalBytesRead) {
								l_nvSizeToRead = l_soBufLen - l_nvTotalBytesRead;
							}
							VaultTrace.println("  INFO: Amount of data read: <"+ l_nvTotalBytesRead +">");
							VaultTrace.println("  INFO: Amount to read     : <"+ l_nvSizeToRead +">");
							VaultTrace.println("  INFO: Offset             : <"+ l_nvBytesRead +">"); 
						}
						l_ilFile.close();
						l_ilFile = null;
					}
				}
				catch (FileNotFoundException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.read failed!");
					System.err.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
					if (null != l_ilFile) {
						l_ilFile = null;
					}
					throw VaultError;
				}			
				catch (IOException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.read failed!");
					System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
					if (null != l_ilFile) {
						try {
							l_ilFile.close();
						}
						catch (IOException ee) {
							System.err.println("  ===========================================================");
							System.err.println("  WARNING: VaultDocument.read failed!");
							System.err.println("  WARNING: IOException: <VAULT_E_IOERROR>: <"+ ee.getMessage() +">");
							System.err.println("  ===========================================================");
						}
					}
					
					throw VaultError;
				}
		  }
		  else {
              VaultTrace.println("  INFO: File Read Protocol: <CORBA>");

			VaultTrace.println("  INFO: Data buffer size   : <"+ l_soBufLen +">");
			VaultTrace.println("  INFO: Amount of data read: <"+ l_nvTotalBytesRead +">");
			VaultTrace.println("  INFO: Amount to read     : <"+ l_nvcurBufferSize +">");
			VaultTrace.println("  INFO: Offset             : <"+ l_nvBytesRead +">");

			// Block branch: readBlock reads at _CurPos and advances it, while l_nvBytesRead tracks
			// where in destBuffer the next block lands; a result of 0 or less ends the loop.
			// Example: a 1,200,000-byte buffer with 524288-byte blocks takes 524288, 524288, then
			// 151424.
			while (l_nvTotalBytesRead < l_soBufLen) {
				l_nvCurByteReaded = readBlock(destBuffer, l_nvBytesRead, l_nvcurBufferSize);
				// end of document reached before the buffer is full
				if (l_nvCurByteReaded <= 0) {
					break;
				}
				l_nvTotalBytesRead += l_nvCurByteReaded;
				l_nvBytesRead = l_nvTotalBytesRead;
				if (l_nvcurBufferSize > (l_soBufLen - l_nvTotalBytesRead)) {
					l_nvcurBufferSize = (l_soBufLen - l_nvTotalBytesRead);
				}

				VaultTrace.println("  INFO: Amount of data read: <"+ l_nvTotalBytesRead +">");
				VaultTrace.println("  INFO: Amount to read     : <"+ l_nvcurBufferSize +">");
				VaultTrace.println("  INFO: Offset             : <"+ l_nvBytesRead +">"); 

			}
		  }
			// Set to the total in all three branches, so a following readBlock continues just
			// after the bytes already read.
			_CurPos = l_nvTotalBytesRead;
			return (l_nvTotalBytesRead);
		}
		catch (ENOVIVaultError ve) {
			VaultTrace.println("  ERROR: VaultDocument::read: <" + ve.getMessage() + ">");
			throw ve;
		}
		finally {
			VaultTrace.endMethod("VaultDocument::read(byte[])");
		}
	}

    /**
        This method reads document content data at the current position.<br>
        The document stored on the vault server can be too large to read in its entirety, 
        so partial data document can be read in sequential blocks using this method.<br>
        To read data from the document you must first allocate storage for the incoming bytes.<br>
        Document status has to be opened in read.<br>
        The byte array passed as parameter must be adapted to read buffer size and the readed 
        bytes are stored starting at the offset position in the byte array.<br>
        The number of bytes requested is less or equal to the length of the byte array.<br>
        The method returns an integer with the number of bytes actually readed.<br> 
        This value can be smaller then the number of requested bytes but it will never be greater.
  
                @param destBuffer buffer where data are read.
                @param off start offset in the data buffer destBuffer.
                @param len maximum number of bytes to be read.
        @exception ENOVIVaultError
                
                <ul>
                <li> ENOVIVaultError.VAULT_E_INVALIDMETHODUSE : when document status is not opened</li>
                <li> ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED : maximum file size exceeded</li>
                <li> ENOVIVaultError.VAULT_E_ERROR </li>
                </ul>
     */
	public int readBlock(byte destBuffer[], int off, int len)
	throws ENOVIVaultError
	{
		// Delegates without a location refresh.
		return readBlock(destBuffer, off, len, false);
	}
	
	/**
	 * Reads up to len bytes at _CurPos into destBuffer starting at off, returns the count and
	 * advances _CurPos by it. NFS and HTTP reopen the mapped file or URL on every call and do not
	 * use doRefreshLocation. Only the block branch forwards that flag to the remote read.
	 */
	public int readBlock(byte destBuffer[], int off, int len, boolean doRefreshLocation)
	throws ENOVIVaultError
    {
		int sizeBuffer = 0;

		VaultTrace.beginMethod("VaultDocument::readBlock(byte[], int, int)");
		String l_sReadProtocole = null;
        try {
            // A negative position or length is refused with VAULT_E_INVALIDMETHODUSE before any
            // I/O.
            if (_CurPos < 0 || len < 0)
                throw new ENOVIVaultError("ERROR: VaultDocument::readBlock: Invalid method use", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);

			// Guards the sum before the read. Example: _CurPos 2,147,000,000 with len 1,000,000
			// exceeds Integer.MAX_VALUE minus len, which is 2,146,483,647, so
			// VAULT_E_MAX_FILE_SIZE_EXCEEDED is thrown.
			if (_CurPos > ((Integer.MAX_VALUE - len))) {
				ENOVIVaultError LocVaultError = new ENOVIVaultError("Maximum file size exceeded", ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED);
				throw LocVaultError;
			}

	        l_sReadProtocole = _FatherUserSession.getReadProtocol();

			if (l_sReadProtocole.equals("NFS"))
	        {
				VaultTrace.println("  INFO: File Read Protocol: <NFS>");
				RandomAccessFile l_ilFile = null;
				File l_inFile = null;			
				String l_svLocationPathOnServer = getLocationPathOnServer();
				if (null == l_svLocationPathOnServer) {
					String l_ErrorMsg = "ERROR: VaultDocument.readBlock: <VAULT_E_ERROR>";
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.readBlock failed!");
					System.err.println("  ERROR: ENOVIVaultError: <VAULT_E_ERROR>");
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_ERROR);
					throw VaultError;
				}
				l_inFile = BrowserServices.get().getFile(l_svLocationPathOnServer);
				if (null == l_inFile) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: ENOVIVaultDocument.readBlock failed!");
					System.err.println("  ERROR: null == l_inFile");
					System.err.println("  ===========================================================");
					throw new ENOVIVaultError("ERROR: null == l_inFile", ENOVIVaultError.VAULT_E_IOERROR);
				}
		
				try {
					// The file is opened read-only for this one block, positioned at _CurPos, read
					// once and closed; a single read may return fewer than len bytes.
					l_ilFile = new RandomAccessFile(l_inFile, "r");
					if (null == l_ilFile) {
						return (sizeBuffer);
					}
					l_ilFile.seek(_CurPos);
					sizeBuffer = l_ilFile.read(destBuffer, off, len);
					
					l_ilFile.close();
					l_ilFile = null;
					}
				catch (FileNotFoundException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.readBlock failed!");
					System.err.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
					if (null != l_ilFile) {
						l_ilFile = null;
					}
					throw VaultError;
				}			
				catch (IOException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.readBlock failed!");
					System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
					if (null != l_ilFile) {
						try {
							l_ilFile.close();
						}
						catch (IOException ee) {
							System.err.println("  ===========================================================");
							System.err.println("  WARNING: VaultDocument.readBlock failed!");
							System.err.println("  WARNING: IOException: <VAULT_E_IOERROR>: <"+ ee.getMessage() +">");
							System.err.println("  ===========================================================");
						}
					}
					
					throw VaultError;
				}
			}

			else if (l_sReadProtocole.equals("HTTP"))
			{
				VaultTrace.println("  INFO: File Read Protocol: <HTTP>");
				
				String l_svURL = null;
				String l_swHostName = null;
				String l_swPort = null;
				String l_swLocationPathOnServer = null;
				URL l_URL = null;

				String l_nvPrefix = "http://";
				l_swHostName = _FatherUserSession.getHTTPServerHost();
				l_swPort = _FatherUserSession.getHTTPServerPort();

				l_swLocationPathOnServer = getLocationPathOnServer();
				l_svURL = l_nvPrefix + l_swHostName + ":" + l_swPort + l_swLocationPathOnServer;

				VaultTrace.println("  INFO: URL   : <"+ l_svURL +">");
				VaultTrace.println("  INFO: CurPos: <"+ _CurPos +">");
				VaultTrace.println("  INFO: off   : <"+ off +">");
				VaultTrace.println("  INFO: len   : <"+ len +">");
				try {
					l_URL = new URL(l_svURL);
					InputStream   input= null;  // stream of bytes 
					input = l_URL.openStream();
					int nbytesreadchunk = 0;

					// A new stream is opened for every block, and the first _CurPos bytes are
					// skipped to reach the current position.
					input.skip (_CurPos);
					
					// Keeps reading until len bytes have arrived or the stream ends. off and len
					// move with each chunk, and -1 is not counted, so 0 is returned at the end of
					// the document.
					while ((nbytesreadchunk >= 0) &&  (len > 0))
					{
						nbytesreadchunk = input.read (destBuffer, off, len);
						// -1 at end of stream must not be counted
						if (nbytesreadchunk > 0)
						{
							off+=nbytesreadchunk;
							len-=nbytesreadchunk;
							sizeBuffer+=nbytesreadchunk;
						}
					}
					input.close ();
					VaultTrace.println("  INFO: sizeBuffer: <"+ sizeBuffer +">");
				}
				catch (Exception e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.readBlock failed!");
					String l_ErrorMsg = "ERROR: Exception: <"+ e.getMessage() +">";
					System.err.println("  " + l_ErrorMsg);
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
					throw VaultError;
				}
			}
			else {
				VaultTrace.println("  INFO: File Read Protocol: <CORBA>");
				// The position is passed with each call, and the count returned drives the advance
				// below.
				sizeBuffer = _ReadRMI.readBlock(_FatherUserSession.getOId(), _OId, _CurPos, destBuffer, off, len, doRefreshLocation);
			}

            // Rechecked with the actual count before advancing, keeping _CurPos within int range.
            if (_CurPos > ((Integer.MAX_VALUE - sizeBuffer))) {
				ENOVIVaultError LocVaultError = new ENOVIVaultError("Maximum file size exceeded", ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED);
				throw LocVaultError;
			}

			_CurPos += sizeBuffer;
        }
        finally {
			VaultTrace.endMethod("VaultDocument::readBlock(byte[], int, int)");
        }

		return sizeBuffer;
    }

    /**
     * This method writes document content data from the beginning of the document.<br>
     * To transfer data to the document, put the data into a byte array, then call write.<br>
     * Document status has to be opened in write.<br>
     * The method writes srcBuffer.length bytes from the byte array to the vault-stored document.<br>
     *  
     *
     * @param srcBuffer buffer where data are write.
     *
     * @exception ENOVIVaultError
     * <ul>
     * <li> ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED : maximum file size exceeded</li>
     * <li> ENOVIVaultError.VAULT_E_ERROR </li>
     * </ul>
     */
	public void write(byte srcBuffer[]) throws ENOVIVaultError
	{
		// Writes all of srcBuffer starting at document offset 0. The NFS branch writes the buffer
		// in one call to the mapped server file. Every other protocol, HTTP included, sends
		// block-sized writeBlock calls, each of which advances _CurPos.
		VaultTrace.beginMethod("VaultDocument::write(byte[])");
		int l_nvCurByteWrite = 0;
		int l_nvBytesWrite = 0;

		try {
			_FatherUserSession.throwErrorIfReadOnly();
			// Reset so the first writeBlock lands at offset 0.
			_CurPos = 0;

			int l_soBufLen = srcBuffer.length;
			byte[] l_tmpBuffer = null;
			int l_nvcurBufferSize = 0;

			String l_sWriteProtocole = _FatherUserSession.getWriteProtocol();
			String vaultAliasName = _FatherUserSession.getVaultAliasName();
			// Same lookup as in read but with the write keys; an unrecognised protocol keeps the
			// previous BLOCK_SIZE.
			if (l_sWriteProtocole.equals("CORBA"))
			{
				String lv_sWriteBlkSizeKey = "VaultClient_" + vaultAliasName +
											 	"_WriteCORBABlockSize";
				String lv_sWriteBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKey);
				if (null != lv_sWriteBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeValue);
				} else {
				String lv_sWriteBlkSizeKeyDefault = "VaultClient_CORBABlockSize";
				String lv_sWriteBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefault);
				if (null != lv_sWriteBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValue);
				} else {
					String lv_sWriteBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sWriteBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefaultBlockSize);
					if (null != lv_sWriteBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
			else if (l_sWriteProtocole.equals("NFS"))
			{
				String lv_sWriteBlkSizeKey = "VaultClient_" + vaultAliasName +
											 	"_WriteNFSBlockSize";
				String lv_sWriteBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKey);
				if (null != lv_sWriteBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeValue);
				} else {
				String lv_sWriteBlkSizeKeyDefault = "VaultClient_NFSBlockSize";
				String lv_sWriteBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefault);
				if (null != lv_sWriteBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValue);
				} else {
					String lv_sWriteBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sWriteBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefaultBlockSize);
					if (null != lv_sWriteBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
			else if (l_sWriteProtocole.equals("HTTP"))
			{
				String lv_sWriteBlkSizeKey = "VaultClient_" + vaultAliasName +
											 	"_WriteHTTPBlockSize";
				String lv_sWriteBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKey);
				if (null != lv_sWriteBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeValue);
				} else {
				String lv_sWriteBlkSizeKeyDefault = "VaultClient_HTTPBlockSize";
				String lv_sWriteBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefault);
				if (null != lv_sWriteBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValue);
				} else {
					String lv_sWriteBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sWriteBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefaultBlockSize);
					if (null != lv_sWriteBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
			
			// The chunk is the smaller of the block size and the buffer length; an empty buffer
			// gives 0, and the loops below then write nothing.
			l_nvcurBufferSize = BLOCK_SIZE;
			
			if (l_nvcurBufferSize > l_soBufLen) {
			 l_nvcurBufferSize = l_soBufLen;
			}
	
			l_tmpBuffer = srcBuffer;
			// NFS writes go straight to the mapped server file. After openWrite or openReadWrite,
			// the mapping is keyed on the write protocol.
			if (l_sWriteProtocole.equals("NFS"))
			{
				VaultTrace.println("  INFO: File Write Protocol: <NFS>");
				RandomAccessFile l_outFile = null;
				File l_inFile = null;			
				String l_svLocationPathOnServer = getLocationPathOnServer();
				if (null == l_svLocationPathOnServer) {
					String l_ErrorMsg = "ERROR: VaultDocument.write: <VAULT_E_ERROR>";
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.write failed!");
					System.err.println("  ERROR: ENOVIVaultError: <VAULT_E_ERROR>");
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_ERROR);
					throw VaultError;
				}
				l_inFile = BrowserServices.get().getFile(l_svLocationPathOnServer);
				if (null == l_inFile) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: ENOVIVaultDocument.write failed!");
					System.err.println("  ERROR: null == l_outFile");
					System.err.println("  ===========================================================");
					throw new ENOVIVaultError("ERROR: null == l_outFile", ENOVIVaultError.VAULT_E_IOERROR);
				}
				
			
					try {
						// the whole buffer is written at once
						int l_nvSizeToWrite = l_soBufLen;
						// Mode rw creates the file if needed and writes from offset 0 without
						// truncating, so bytes beyond the buffer length in an existing file
						// remain.
						l_outFile = new RandomAccessFile(l_inFile, "rw");
						if (null != l_outFile){
							l_nvBytesWrite = 0;
							// With the size set to the whole buffer, the loop runs once. A
							// 1000-byte buffer is written as one 1000-byte write, then the size
							// clamps to 0 and the loop ends.
							while (l_nvBytesWrite < l_soBufLen) {
								l_nvCurByteWrite = l_nvBytesWrite;
								l_outFile.write(l_tmpBuffer, l_nvCurByteWrite, l_nvSizeToWrite);
								l_nvBytesWrite+= l_nvSizeToWrite;
								if (l_nvSizeToWrite > (l_soBufLen - l_nvBytesWrite)) {
									l_nvSizeToWrite = (l_soBufLen - l_nvBytesWrite);
									}
							}
							l_outFile.close();
						}	
				}
				catch (FileNotFoundException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.write failed!");
					System.err.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
					if (null != l_outFile) {
						l_outFile = null;
					}
					throw VaultError;
				}			
				catch (IOException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.write failed!");
					System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
					if (null != l_outFile) {
						try {
							l_outFile.close();
						}
						catch (IOException ee) {
							System.err.println("  ===========================================================");
							System.err.println("  WARNING: VaultDocument.write failed!");
							System.err.println("  WARNING: IOException: <VAULT_E_IOERROR>: <"+ ee.getMessage() +">");
							System.err.println("  ===========================================================");
						}
					}
				
					throw VaultError;
				}
			}
			else {
				// Block branch, also taken for HTTP: each writeBlock sends the chunk at _CurPos
				// and advances it. Example: 1,200,000 bytes with 524288-byte blocks go out as
				// 524288, 524288 and 151424; the chunk then clamps to 0 and the loop ends.
				VaultTrace.println("  INFO: File Write Protocol: <CORBA>");
				l_nvBytesWrite = 0;
				while (l_nvBytesWrite < l_soBufLen) {
					l_nvCurByteWrite = l_nvBytesWrite;
					writeBlock(l_tmpBuffer, l_nvCurByteWrite, l_nvcurBufferSize);
					l_nvBytesWrite+= l_nvcurBufferSize;
					if (l_nvcurBufferSize > (l_soBufLen - l_nvBytesWrite)) {
					l_nvcurBufferSize = (l_soBufLen - l_nvBytesWrite);
					}
				}
			}
		}
		catch (ENOVIVaultError ve) {
			VaultTrace.println("  ERROR: VaultDocument::write: <" + ve.getMessage() + ">");
			throw ve;
		}
		finally {
			VaultTrace.endMethod("VaultDocument::write(byte[])");
		}
    }


  /** 
   * This method writes document content data at the current position.<br>
   * The document stored on the vault server can be too large to write in its entirety, 
   * so partial data document can be write in sequential blocks using this method.<br>
   * Document status has to be opened in write.<br>
   * The byte array passed as parameter must be adapted to write buffer size and the write bytes are obtain starting at the offset position in the byte array.<br>
   * The number of bytes to write is less or equal to the length of the byte array.<br>
   *  
   *
   * @param srcBuffer buffer where data are write.
   * @param off start offset in the data buffer srcBuffer.
   * @param len maximum number of bytes to write.
   *
     * @exception ENOVIVaultError buit with one of the following error codes:
 * <ul>
 *  <li> ENOVIVaultError.VAULT_E_INVALIDMETHODUSE : when document status is not opened</li>
 *  <li> ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED : maximum file size exceeded</li>
 *  <li> ENOVIVaultError.VAULT_E_ERROR </li>
 * </ul>
 */
    public void writeBlock(byte[] srcBuffer, int off, int len)
        throws ENOVIVaultError
    {
		// Writes len bytes from srcBuffer at off to the document at _CurPos, then advances _CurPos
		// by len. NFS reopens the mapped server file for each block. Any other protocol, HTTP
		// included, uses the write remote object.
		VaultTrace.beginMethod("VaultDocument::writeBlock(byte[], int, int)");
		String l_sWriteProtocole = null;
        try {		
            // A read-only session fails here, before the position checks.
            _FatherUserSession.throwErrorIfReadOnly();

	        int l_soBufLen = srcBuffer.length;
	        if (_CurPos < 0 || len < 0)
	            throw new ENOVIVaultError("ERROR: VaultDocument::writeBlock: Invalid method use", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);

			// Same overflow guard as in readBlock; len is exactly the amount added afterwards,
			// since writes always advance by len.
			if (_CurPos > (Integer.MAX_VALUE - len)) {
				ENOVIVaultError LocVaultError = new ENOVIVaultError("Maximum file size exceeded", ENOVIVaultError.VAULT_E_MAX_FILE_SIZE_EXCEEDED);
				throw LocVaultError;
			}

       		l_sWriteProtocole = _FatherUserSession.getWriteProtocol();
			if (l_sWriteProtocole.equals("NFS"))
	    	{	
				VaultTrace.println("  INFO: File Write Protocol: <NFS>");
	        	RandomAccessFile l_outFile = null;
				File l_inFile = null;			
				String l_svLocationPathOnServer = getLocationPathOnServer();
				if (null == l_svLocationPathOnServer) {
					String l_ErrorMsg = "ERROR: VaultDocument.writeBlock: <VAULT_E_ERROR>";
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.writeBlock failed!");
					System.err.println("  ERROR: ENOVIVaultError: <VAULT_E_ERROR>");
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_ERROR);
					throw VaultError;
				}
				l_inFile = BrowserServices.get().getFile(l_svLocationPathOnServer);
				if (null == l_inFile) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: ENOVIVaultDocument.writeBlock failed!");
					System.err.println("  ERROR: null == l_outFile");
					System.err.println("  ===========================================================");
					throw new ENOVIVaultError("ERROR: null == l_outFile", ENOVIVaultError.VAULT_E_IOERROR);
				}		
	
				try {
					// Each block opens the file in rw mode, which creates it if missing, and
					// seeking to _CurPos places consecutive blocks one after another.
					l_outFile = new RandomAccessFile(l_inFile, "rw");
					if (null != l_outFile) {
						l_outFile.seek(_CurPos);
						l_outFile.write(srcBuffer, off, len);
						l_outFile.close();
					}
				}
				catch (FileNotFoundException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.writeBlock failed!");
					System.err.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
					if (null != l_outFile) {
						l_outFile = null;
					}
					throw VaultError;
				}			
				catch (IOException e) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: VaultDocument.writeBlock failed!");
					System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
					System.err.println("  -----------------------------------------------------------");
					e.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					ENOVIVaultError VaultError = null;
					VaultError = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
					if (null != l_outFile) {
						try {
							l_outFile.close();
							l_outFile = null;
						}
						catch (IOException ee) {
							System.err.println("  ===========================================================");
							System.err.println("  WARNING: VaultDocument.writeBlock failed!");
							System.err.println("  WARNING: IOException: <VAULT_E_IOERROR>: <"+ ee.getMessage() +">");
							System.err.println("  ===========================================================");
						}
					}
					
					throw VaultError;
				}
	    	}
	    	else {
				VaultTrace.println("  INFO: File Write Protocol: <CORBA>");
	        	_WriteRMI.writeBlock(_FatherUserSession.getOId(), _OId, _CurPos, srcBuffer, off, len);
			}
			// Advanced only after the write returns; a thrown error leaves the position where it
			// was.
			_CurPos += len;
        }
        finally {
			VaultTrace.endMethod("VaultDocument::writeBlock(byte[], int, int)");
        }
    }

      /**
	This method transfers binary document content from a file on the client machine to a document.<br>
  	If deleteatclose is TRUE, the file sourcefile is deleted when the document is closed.
      	Document status has to be opened in write or read/write.<br>
  	@param sourcefile the file to copy.
        @param deleteatclose if TRUE, the file sourcefile is delete when the document will be close.
    @exception ENOVIVaultError
 *        <ul>
 *        <li> ENOVIVaultError.VAULT_E_OPENEFILEFAILED : when unable to open the document file on the server</li>
 *        <li> ENOVIVaultError.VAULT_E_INVALIDMETHODUSE : when document status is not opened</li>
 *        <li> ENOVIVaultError.VAULT_E_IOERROR : when I/O error occured when reading of the file</li>
 *        <li> ENOVIVaultError.VAULT_E_ERROR </li>
 *        </ul>
 */
   public void copyFromLocalFile(String sourcefile, boolean deleteatclose) throws ENOVIVaultError
   {
        // Uploads a local file. The source times are captured and the block size is looked up for
        // the write protocol. NFS then copies the stream into the mapped server file, and every
        // other protocol sends each buffer read through writeBlock. The document must already be
        // open for write, since the position and the location come from that open.
        VaultTrace.beginMethod("VaultDocument::copyFromLocalFile(String, boolean)");
        File l_InputFile = null;			
        FileInputStream l_ilFile = null;
        String l_sWriteProtocole = null;
        
        try {
	       VaultTrace.println("  Source file to copy: <"+ sourcefile +">");
           l_sWriteProtocole = _FatherUserSession.getWriteProtocol();
	       // Recording the source makes the next close delete it; false clears any earlier record,
	       // including one left by copyToLocalFile.
	       if (deleteatclose) {
   			VaultTrace.println("  INFO: This file is going to be deleted at close time.");
	       	_fullname = sourcefile;
	       }
	       else {
	       	_fullname = null;
	       }

			// The source times are captured only outside a browser; a write-mode close passes them
			// to the server.
			if (null != sourcefile) {
				if (false == ENOVIVaultSessionFactory._isInBrowser) {
					VaultTrace.println("  INFO: not running in a browser.");
		      		_nvLastContentAccess = FILEServices.getLastAccessTime(sourcefile);
		      		_nvLastContentModif = FILEServices.getLastModifTime(sourcefile);
				}
				else {
					VaultTrace.println("  INFO: running in a browser.");
				}
			}
			
			l_InputFile = BrowserServices.get().getFile(sourcefile);
			if (null == l_InputFile) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed!");
                VaultTrace.println("  ERROR: null == l_InputFile");
                VaultTrace.println("  ===========================================================");
                				throw new ENOVIVaultError("ERROR: null == l_InputFile", ENOVIVaultError.VAULT_E_IOERROR);
			}
			// All three open failures map to VAULT_E_IOERROR, with the message taken from the
			// exception text.
			try {
				l_ilFile = BrowserServices.get().newFileInputStream(l_InputFile);
            }
			catch (FileNotFoundException e) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed!");
				VaultTrace.println("  ERROR: FileNotFoundException: <" +
								   e.getMessage() +">");
				VaultTrace.println("  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_IOERROR);
			}
            catch (SecurityException e) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed!");
				VaultTrace.println("  ERROR: SecurityException: <" +
								   e.getMessage() +">");
				VaultTrace.println("  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_IOERROR);
			}
            catch (IOException e) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed!");
				VaultTrace.println("  ERROR: IOException: <" +
								   e.getMessage() +">");
				VaultTrace.println("  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_IOERROR);
            }
			int offset, sizeBufferRead;
			int curSize = 0;
			offset = 0;

	        String vaultAliasName = _FatherUserSession.getVaultAliasName();
			
			// Block size from the write keys; it sets the buffer length, which bounds every read
			// from the source.
			if (l_sWriteProtocole.equals("CORBA"))
			{
				String lv_sWriteBlkSizeKey = "VaultClient_" + vaultAliasName +
											 	"_WriteCORBABlockSize";
				String lv_sWriteBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKey);
				if (null != lv_sWriteBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeValue);
				} else {
				String lv_sWriteBlkSizeKeyDefault = "VaultClient_CORBABlockSize";
				String lv_sWriteBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefault);
				if (null != lv_sWriteBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValue);
				} else {
					String lv_sWriteBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sWriteBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefaultBlockSize);
					if (null != lv_sWriteBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
	    	else if (l_sWriteProtocole.equals("NFS"))
			{
				String lv_sWriteBlkSizeKey = "VaultClient_" + vaultAliasName +
											 	"_WriteNFSBlockSize";
				String lv_sWriteBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKey);
				if (null != lv_sWriteBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeValue);
				} else {
				String lv_sWriteBlkSizeKeyDefault = "VaultClient_NFSBlockSize";
				String lv_sWriteBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefault);
				if (null != lv_sWriteBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValue);
				} else {
					String lv_sWriteBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sWriteBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefaultBlockSize);
					if (null != lv_sWriteBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
			else if (l_sWriteProtocole.equals("HTTP"))
			{
				String lv_sWriteBlkSizeKey = "VaultClient_" + vaultAliasName +
											 	"_WriteHTTPBlockSize";
				String lv_sWriteBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKey);
				if (null != lv_sWriteBlkSizeValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeValue);
				} else {
				String lv_sWriteBlkSizeKeyDefault = "VaultClient_HTTPBlockSize";
				String lv_sWriteBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefault);
				if (null != lv_sWriteBlkSizeDefaultValue) {
					BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValue);
				} else {
					String lv_sWriteBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
					String lv_sWriteBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sWriteBlkSizeKeyDefaultBlockSize);
					if (null != lv_sWriteBlkSizeDefaultValueBlocSize) {
						BLOCK_SIZE = Integer.parseInt(lv_sWriteBlkSizeDefaultValueBlocSize);
					} else {
						BLOCK_SIZE = 512*1024; //512KB
					}
				}
				}
			}
			
			byte[] ilBuffer = new byte[BLOCK_SIZE];
	        try	{
	        	// NFS streams the source into the mapped server file through an output stream and
	        	// syncs it at end of file, before closing.
	        	if (l_sWriteProtocole.equals("NFS")) {
					VaultTrace.println("  INFO: File Write Protocol: <NFS>");
					String l_svLocationPathOnServer = getLocationPathOnServer();
					FileOutputStream l_outFile = null;
					File l_inFile = null;			
					if (null == l_svLocationPathOnServer) {
						String l_ErrorMsg = "ERROR: VaultDocument.copyFromLocalFile: <VAULT_E_ERROR>";
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: VaultDocument.copyFromLocalFile failed!");
						VaultTrace.println("  ERROR: ENOVIVaultError: <VAULT_E_ERROR>");
						VaultTrace.println("  ===========================================================");
						ENOVIVaultError VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_ERROR);
						throw VaultError;
					}
					// A null File for the mapped path is VAULT_E_IOERROR; open failures map to
					// VAULT_E_OPENEFILEFAILED or VAULT_E_IOERROR.
					l_inFile = BrowserServices.get().getFile(l_svLocationPathOnServer);
					if (null == l_inFile) {
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed!");
						VaultTrace.println("  ERROR: null == l_outFile");
						VaultTrace.println("  ===========================================================");
						throw new ENOVIVaultError("ERROR: null == l_outFile", ENOVIVaultError.VAULT_E_IOERROR);
					}				
					try	{
						l_outFile = BrowserServices.get().newFileOutputStream(l_inFile);
					}
					catch (FileNotFoundException e) {
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: VaultDocument.copyFromLocalFile failed!");
						VaultTrace.println("  ERROR: FileNotFoundException: <"+ e.getMessage() +">");
						VaultTrace.println("  -----------------------------------------------------------");
						e.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
						String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
						ENOVIVaultError VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
						throw VaultError;
					}			
					catch (IOException e) {
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: VaultDocument.copyFromLocalFile failed!");
						VaultTrace.println("  ERROR: IOException: <VAULT_E_IOERROR>: <"+ e.getMessage() +">");
						VaultTrace.println("  -----------------------------------------------------------");
						e.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
						throw new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
					}
					try	{		
						do{
					 		// Each pass copies whatever the read returned; -1 ends the loop after
					 		// forcing the data to disk.
					 		sizeBufferRead = l_ilFile.read(ilBuffer);
							if (-1 == sizeBufferRead) {
								l_outFile.getFD().sync();
								break;
							}
							l_outFile.write(ilBuffer, 0, sizeBufferRead);
			    			curSize += sizeBufferRead;
						}while (true);
					} finally {
						if (null != l_outFile) {
							l_outFile.close();
							l_outFile = null;
						}
						// The cache is cleared after the copy, so a later close finds no location
						// and skips its own NFS sync.
						_svLocationPathOnServer = null;
					}
	        	}
		        else {
					// Block branch, also taken for HTTP: each buffer read from the source goes to
					// writeBlock from buffer offset 0, since offset stays 0. It lands at _CurPos,
					// which the open set to 0.
					VaultTrace.println("  INFO: File Write Protocol: <CORBA>");
	        				
	        		try	{
	        			do {
			    			sizeBufferRead = l_ilFile.read(ilBuffer);
							if (-1 == sizeBufferRead) {
								break;
							}
		        			writeBlock(ilBuffer, offset, sizeBufferRead);
			    			curSize += sizeBufferRead;
			    		}while (true);
		        	}
	        		finally {
				    	// Closes the source here; in the NFS branch the stream is still open and
				    	// the outer finally closes it.
				    	if (null != l_ilFile) {
				    		l_ilFile.close();
				    		l_ilFile = null;
			    		}
		        	}
		    	}
			} 	 
			catch (ENOVIVaultError ve) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed!");
				VaultTrace.println("  ERROR: ENOVIVaultError: <"+ ve.getMessage() +">");
				VaultTrace.println("  -----------------------------------------------------------");
				ve.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				throw ve;
			}
			catch (IOException e) {
				VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile failed: <VAULT_E_IOERROR>!");
				VaultTrace.println("  ERROR: IOException: <" + e.getMessage() + ">");
				throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>: <" +
										   e.getMessage() + ">!!!", ENOVIVaultError.VAULT_E_IOERROR);
			}
		}
		finally {
			// Closes the source on any path where it is still open; a close failure is traced but
			// not rethrown.
			if (null != l_ilFile) {
				try {
					l_ilFile.close();
				} catch (IOException ioe) {
					VaultTrace.println("  ERROR: ENOVIVaultDocument.copyFromLocalFile close file failed!!!");
					VaultTrace.println("  ERROR: IOException: <" + ioe.getMessage() + ">");
				}
				l_ilFile = null;
			}
			VaultTrace.endMethod("VaultDocument::copyFromLocalFile(String, boolean)");
		}
    }

    /**
     * The Document.copyDocValueFromDoc operation copies source document content into the document which the method is invoked (destination document).<br>
     * Both documents must belong to the same user session.<br>
     *
     * @param po_SrcDoc Document which reference the source document value.
     * @exception ENOVIVaultError
     * <ul>
     * <li> ENOVIVaultError.VAULT_E_ERROR </li>
     * </ul>
     */
	public void copyDocValueFromDoc (ENOVIVaultDocument po_SrcDoc)
	throws ENOVIVaultError {
		// The content copy is requested from the write remote object; the client sends only the
		// session OId and the two document OIds.
		VaultTrace.beginMethod("VaultDocument::copyDocValueFromDoc(ENOVIVaultDocument)");
		ENOVIVaultError l_ve = null;
		try {
			// The cast throws ClassCastException when another implementation of ENOVIVaultDocument
			// is passed.
			VaultDocument lv_SrcDoc = (VaultDocument)po_SrcDoc;
	
			// Sessions are compared by reference, so documents from two distinct session objects
			// are refused even when both sessions are for the same vault.
			if (lv_SrcDoc._FatherUserSession != _FatherUserSession) {
				l_ve = new ENOVIVaultError("copyDocValueFromDoc between two Vaults not supported", ENOVIVaultError.VAULT_E_ERROR);
				throw l_ve;
			}
			try {
				 _WriteRMI.copyDocValueFromDoc(_FatherUserSession.getOId(), _OId, 
						 lv_SrcDoc.getOId());
			} catch (ENOVIVaultError ve) {
				l_ve = ve;
				throw l_ve;
			}
		}
		finally {
			VaultTrace.endMethod("VaultDocument::copyDocValueFromDoc(ENOVIVaultDocument)");
		}
	}
	
	/**
	 * The Document.close operation closes the Document.
	 *
	 * @exception ENOVIVaultError
	 */
	public void close()
	throws ENOVIVaultError
	{
		// Closes without commit or check, with option -1.
		close(false ,-1, false);
	}

	/**
	 * The Document.close operation closes the Document.
	 *
	 * @param pb_Commit commit flag passed to the server.
	 * @exception ENOVIVaultError
	 */
    public void close(boolean pb_Commit)
        throws ENOVIVaultError
    {
		close(pb_Commit, -1, false);
    }

    /**
     * The Document.close operation closes the Document.
     *
     * @param pb_Commit commit flag passed to the server.
     * @param pb_Check check flag passed to the server.
     *
     * @exception ENOVIVaultError
     */
    public void close(boolean pb_Commit, boolean pb_Check)
        throws ENOVIVaultError
    {
		close(pb_Commit, -1, pb_Check);
    }

    /**
     * The Document.close operation closes the Document.
     *
     * @param option close option passed to the server.
     *
     * @exception ENOVIVaultError
     */
    public void close(int option)
        throws ENOVIVaultError
    {
		close(false, option, false);
    }
    
    /**
     * The Document.close operation closes the Document.
     * With the NFS write protocol, the written file is synchronized on disk.
     * The local file registered for deletion at close time is deleted.
     *
     * @param pb_Commit commit flag passed to the server.
     * @param option close option passed to the server.
     * @param pb_Check check flag passed to the server.
     *
     * @exception ENOVIVaultError
     * <ul>
     * <li> ENOVIVaultError.VAULT_E_ERROR </li>
     * <li> ENOVIVaultError.VAULT_E_OPENEFILEFAILED : when unable to open file to write </li>
     * <li> ENOVIVaultError.VAULT_E_IOERROR : when I/O error occured while writing to the file</li>
     * </ul>
     */
    public void close(boolean pb_Commit, int option, boolean pb_Check)
        throws ENOVIVaultError
    {
        // Ends the open. The server is told through the remote object matching the open mode, and
        // an NFS write file whose location is still cached is synced. The finally block then
        // resets every open field and deletes the registered local file, whether or not the server
        // call succeeded.
        VaultTrace.beginMethod("VaultDocument::close()");
		String l_sWriteProtocole = null;
		File l_inFile = null;
		RandomAccessFile l_outFile = null;
		try {
                    
                    
                    String olvOId = VaultServices.seqToString(_FatherUserSession.getOId());
                    VaultTrace.println("User session OId: <"+ olvOId +">");    
                    
                // Read mode sends zero content times. Write mode sends the times captured by
                // copyFromLocalFile, or 0 when none were captured.
                if(_moderead)
                {

                _ReadRMI.close(_FatherUserSession.getOId(), _OId, 0, 0, pb_Commit, option, pb_Check);  

                }
                else
                    {
               		_WriteRMI.close(_FatherUserSession.getOId(), _OId, _nvLastContentAccess, _nvLastContentModif, pb_Commit, option, pb_Check);
                    
                    }          

                    olvOId = VaultServices.seqToString(_FatherUserSession.getOId());
                    VaultTrace.println("User session OId: <"+ olvOId +">");    
               	
           		// The write protocol decides whether a sync is attempted; the test below also
           		// requires write mode.
           		l_sWriteProtocole = _FatherUserSession.getWriteProtocol();
				if (!l_sWriteProtocole.equals("NFS"))
				{
					VaultTrace.println("  INFO: File Write Protocol: <CORBA>");
				} else {
					VaultTrace.println("  INFO: File Write Protocol: <NFS>");
				
					// The sync happens only for a write-mode document whose location is still
					// cached, as after write or writeBlock over NFS. The file is reopened in rw
					// mode and its descriptor synced.
					if ((null != _svLocationPathOnServer) && (false == _moderead)) {
						l_inFile = BrowserServices.get().getFile(_svLocationPathOnServer);
				
						try {
							l_outFile = new RandomAccessFile(l_inFile, "rw");
							if (null != l_outFile) {
								l_outFile.getFD().sync();
								l_outFile.close();
								l_outFile = null;
							}
						}
						catch (FileNotFoundException e) {
							System.err.println("  ===========================================================");
							System.err.println("  ERROR: VaultDocument.close failed!");
							System.err.println("  ERROR: FileNotFoundException: <" + e.getMessage() + ">");
							System.err.println("  -----------------------------------------------------------");
							e.printStackTrace(System.err);
							System.err.println("  ===========================================================");
							String l_ErrorMsg = (e.toString()).concat(":").concat(e.getMessage());
							ENOVIVaultError VaultError = null;
							VaultError = new ENOVIVaultError(l_ErrorMsg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
							throw VaultError;
						}			
						catch (IOException e) {
							System.err.println("  ===========================================================");
							System.err.println("  ERROR: VaultDocument.close failed!");
							System.err.println("  ERROR: IOException: <VAULT_E_IOERROR>: <" + e.getMessage() + ">");
							System.err.println("  -----------------------------------------------------------");
							e.printStackTrace(System.err);
							System.err.println("  ===========================================================");
							throw new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_IOERROR);
						}
					}	
				}
				
			}
			catch (ENOVIVaultError ve) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: ENOVIVaultDocument.close failed!");
				System.err.println("  ERROR: FileNotFoundException: <" + ve.getMessage() + ">");
				System.err.println("  -----------------------------------------------------------");
				ve.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				throw ve;
			}
			finally {
				// State is reset even after a failure, so the object is closed locally whatever
				// the server replied.
				_svLocationPathOnServer = null;
              	_moderead = true;
           		_IsOpenRead = false;
           		_Size = 0;
           		_CurPos = 0;
             	_nvLastContentAccess = 0;
           		_nvLastContentModif = 0;
				
				l_inFile = null;
				if (null != l_outFile) {
					try {
						l_outFile.close();
					}
					catch (IOException e) {
						System.err.println("  ERROR: ENOVIVaultDocument.close close file failed!!!");
						System.err.println("  ERROR: IOException: <" + e.getMessage() + ">");
					}
					l_outFile = null;
				}
				// The registered local file is deleted even when the server close failed, and the
				// record is cleared so a later close does not repeat it.
				if (_fullname != null) { 
					l_inFile = BrowserServices.get().getFile(_fullname);
					l_inFile.delete();
					l_inFile = null;
					_fullname = null;
				}
				VaultTrace.endMethod("VaultDocument::close()");
			}
	 
    }

	/**
	 * Purely local test with no server call: only the parent session's read and write vault name,
	 * host name and listener port fields are compared.
	 */
	public boolean isCached() throws ENOVIVaultError {
		VaultTrace.beginMethod("VaultDocument::isCached");
		boolean lv_ret = false;
		String VaultAliasName = null;
		try {
			VaultAliasName = _FatherUserSession._VaultAliasName;
			VaultTrace.println("  INFO: Vault Alias Name: <"+ VaultAliasName +">");

			// cached when the read and write vaults differ
			if ((false == _FatherUserSession._ReadVaultName.equals(_FatherUserSession._WriteVaultName)) ||
				(false == _FatherUserSession._ReadVaultHostName.equals(_FatherUserSession._WriteVaultHostName)) ||
				(_FatherUserSession._ReadVaultListenerPort != _FatherUserSession._WriteVaultListenerPort)) {
				
				lv_ret = true;
			}

			return lv_ret; 
		} finally {
			VaultTrace.endMethod("VaultDocument::isCached");
		}
	}

	/**
	 * For a cached document, this is an open for read followed by a plain close. That close also
	 * resets the position, size and location cache and deletes any file registered in _fullname. A
	 * document that is not cached is left untouched.
	 */
	public void refresh() throws ENOVIVaultError {
		VaultTrace.beginMethod("VaultDocument::refresh");
		boolean lv_bool = false;
		try {
			lv_bool = isCached();
			if (true == lv_bool) {
				openRead();
				close();
			}
		} finally {
			VaultTrace.endMethod("VaultDocument::refresh");
		}		
	}

	/**
	 * Resolves the read block size for the session's read protocol, stores it in BLOCK_SIZE and
	 * returns it; copyToLocalFile sizes its buffer with it. An unrecognised protocol returns the
	 * current BLOCK_SIZE unchanged.
	 */
	public int getBlockSize() throws ENOVIVaultError {

		VaultTrace.beginMethod("VaultDocument::getBlockSize()");
		try {
				
		String l_sReadProtocole = _FatherUserSession.getReadProtocol();
		String vaultAliasName = _FatherUserSession.getVaultAliasName();
		if (l_sReadProtocole.equals("CORBA"))
		{
			String lv_sReadBlkSizeKey = "VaultClient_" + vaultAliasName +
										 "_ReadCORBABlockSize";
			String lv_sReadBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKey);
			if (null != lv_sReadBlkSizeValue) {
				BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeValue);
			} else {
			String lv_sReadBlkSizeKeyDefault = "VaultClient_CORBABlockSize";
			String lv_sReadBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefault);
			if (null != lv_sReadBlkSizeDefaultValue) {
				BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValue);
			} else {
				String lv_sReadBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
				String lv_sReadBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefaultBlockSize);
				if (null != lv_sReadBlkSizeDefaultValueBlocSize) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValueBlocSize);
				} else {
					BLOCK_SIZE = 512*1024; //512KB
				}
			}
			}
		}
		else if (l_sReadProtocole.equals("NFS"))
		{
			String lv_sReadBlkSizeKey = "VaultClient_" + vaultAliasName +
										 "_ReadNFSBlockSize";
			String lv_sReadBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKey);
			if (null != lv_sReadBlkSizeValue) {
				BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeValue);
			} else {
			String lv_sReadBlkSizeKeyDefault = "VaultClient_NFSBlockSize";
			String lv_sReadBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefault);
			if (null != lv_sReadBlkSizeDefaultValue) {
				BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValue);
			} else {
				String lv_sReadBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
				String lv_sReadBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefaultBlockSize);
				if (null != lv_sReadBlkSizeDefaultValueBlocSize) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValueBlocSize);
				} else {
					BLOCK_SIZE = 512*1024; //512KB
				}
			}
			}
		}
		else if (l_sReadProtocole.equals("HTTP"))
		{
			String lv_sReadBlkSizeKey = "VaultClient_" + vaultAliasName +
										 "_ReadHTTPBlockSize";
			String lv_sReadBlkSizeValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKey);
			if (null != lv_sReadBlkSizeValue) {
				BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeValue);
			} else {
			String lv_sReadBlkSizeKeyDefault = "VaultClient_HTTPBlockSize";
			String lv_sReadBlkSizeDefaultValue = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefault);
			if (null != lv_sReadBlkSizeDefaultValue) {
				BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValue);
			} else {
				String lv_sReadBlkSizeKeyDefaultBlockSize = "VaultClient_BlockSize";
				String lv_sReadBlkSizeDefaultValueBlocSize = _FatherUserSession._FatherSession.getProperty(lv_sReadBlkSizeKeyDefaultBlockSize);
				if (null != lv_sReadBlkSizeDefaultValueBlocSize) {
					BLOCK_SIZE = Integer.parseInt(lv_sReadBlkSizeDefaultValueBlocSize);
				} else {
					BLOCK_SIZE = 512*1024; //512KB
				}
			}
			}
		}
				
		return BLOCK_SIZE;
		} finally {
			VaultTrace.endMethod("VaultDocument::getBlockSize()");
		}
	}		

}
