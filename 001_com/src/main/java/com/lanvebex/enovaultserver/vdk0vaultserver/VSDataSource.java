package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;

public class VSDataSource implements IVSDataSource{

    /**
     * shared dummy buffer (1 MB)
     */
    public final static byte[] _DummyBuffer  = new byte[1024 * 1024];
    /**
     * Static and unsynchronized, so the count is shared by all DataSources in the process.
     */
    public static int          _readBlockWarningCount = 0;

    /**
     * DB connection pool of this DataSource
     */
    protected IVSDBCnxPool       _IVSDBCnxPool = null;

    /**
     * VSSession instance of this DataSource
     */
    protected IVSSession         _IVSSession = null;

    /**
     * VSUserSession instance of this DataSource
     */
    protected IVSUserSession    _IVSUserSession = null;

    /**
     * UsoId of the User
     */
    protected byte[]           _USOId = null;

    /**
     * ENOViVaultProperties
     */
    protected ENOVIVaultProperties _ENOVIVaultProperties = null;

    /**
     * ENOVIStorageLocation
     */
    protected ENOVIStorageLocation _ENOVIStorageLocation = null;

    /**
     * ENOVIVSRepoColl
     */
    protected ENOVIVSRepoColl     _ENOVIVSRepoColl = null;

    /**
     * ENOVIDocIndexation
     */
    protected ENOVIDocIndexation  _ENOVIDocIndexation = null;

    protected Connection          _DBConnection = null;

    /**
     * Number of current users of _DBConnection.
     */
    protected int                _DBCnxRefCount = 0;

    /**
     * true while an unprepare is running
     */
    protected boolean           _InUnprepare = false;

    /**
     * is running on a VaultCacheServer
     */
    protected boolean           _isVaultCacheServer = false;

    /**
     * VPM_CB_Pattern
     */
    protected String            _vpmCGIBinPattern = null;

    /**
     * Collection of the ResultSets of this DataSource
     */
    protected VSHTable          _ResultSetColl = null;
      
    /**
     * Collection of the Statements of this DataSource
     */
    protected VSHTable          _StatementColl = null;

    /**
     * Document locations used on unprepare
     */
    protected VSHTable          _AllDocLocationForUnprepare = null;
      

    /**
     * Constructor DataSource.
     *
     * @param IVSDBCnxPool IVSDBCnxPool
     * @param IVSSession IVSSession
     * @param usoId UsoId of the connected User
     */
    public VSDataSource(IVSDBCnxPool IVSDBCnxPool, IVSSession IVSSession, byte[] usoId) throws ENOVIVaultError {
	VaultTrace.beginMethod("VSDataSource::VSDataSource(IVSDBCnxPool, IVSSession, byte[])");

	String tmpStr1 = "";
	String tmpStr2 = "";
	String vtpfilename = null;
	Object tmpObj1 = null;
	Object tmpObj2 = null;
	// Default for VaultServer_DataBufferSize, kept as a string because properties hold strings:
	// 256 * 1024 = 262144.
	String bufferSize = "262144";  // 256 KB
	Object tmpObj3 = null;
	Object tmpObj4 = null;
	Object tmpObj5 = null;
	Object tmpObj6 = null;
	Object tmpObj7 = null;
	String property = null;

	try {
	    // init
	    _IVSDBCnxPool = IVSDBCnxPool;
	    _IVSSession = IVSSession;
	    _USOId = usoId;

	    // Fields start as null, so these checks always create fresh tables for a new instance.
	    if (null == _AllDocLocationForUnprepare)
		_AllDocLocationForUnprepare = new VSHTable();

	    if (null == _ResultSetColl)
		_ResultSetColl = new VSHTable();

	    if (null == _StatementColl)
		_StatementColl = new VSHTable();

	    // get the vault properties from the session
	    _ENOVIVaultProperties = _IVSSession.getIVaultProperties();


	    // do we have the VPM CGI-BIN pattern
	    
	    _vpmCGIBinPattern = _ENOVIVaultProperties.getProperty("VaultServer_VPM_CB_Pattern");

	     // Null and empty both mean the pattern is off; only the trace message depends on it here.
	     if ((_vpmCGIBinPattern != null) && (_vpmCGIBinPattern.length() > 0)) { 
	         VaultTrace.println("  property VaultServer_VPM_CB_Pattern activated");
	     }
	    


	    // specific initialization
	    if (null == _ENOVIVaultProperties.getProperty("VaultServer_V5R11DBMigration")) {
		// Defaults are only set when a property is missing, so values already present in the
		// session properties always win. These writes go into the object returned by the session,
		// so they are visible beyond this DataSource.
		_ENOVIVaultProperties.setProperty("VaultServer_V5R11DBMigration", "true");
	    }

	    // DataBuffer size
	    if (null == _ENOVIVaultProperties.getProperty("VaultServer_DataBufferSize"))
		_ENOVIVaultProperties.setProperty("VaultServer_DataBufferSize", bufferSize);

	    // Default property SecuredFilesAccessRights
	    if (null == _ENOVIVaultProperties.getProperty("VaultServer_SecuredFilesAccessRights"))
            {
		// Permission strings are stored as given; "400" and "600" are octal-style values, owner
		// read and owner read/write.
		_ENOVIVaultProperties.setProperty("VaultServer_SecuredFilesAccessRights", "400");
	    }

	    // Default property TmpFilesAccessRights
	    if (null == _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights"))
		_ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", "600");

	    // if (log on removed files)
	    if (null == _ENOVIVaultProperties.getProperty("VaultServer_LogRemovedFiles")) // false by default
		_ENOVIVaultProperties.setProperty("VaultServer_LogRemovedFiles", "false");

	    // if (remove files)
	    if (null == _ENOVIVaultProperties.getProperty("VaultServer_RemoveFiles")) // true by default
		_ENOVIVaultProperties.setProperty("VaultServer_RemoveFiles", "true");

	   
 	    // ENOVIVSRepoColl
	    if (null == _ENOVIVSRepoColl)
		_ENOVIVSRepoColl = new VSRepoCollAccess();
	    


	    // check if we are a vault cache
 	    property = _ENOVIVaultProperties.getProperty("VaultServer_Cache");

	    if (null == property) { _isVaultCacheServer = false; }
	    else {
		// Only the exact, case-sensitive value "true" enables cache mode; anything else, including
		// "TRUE", leaves it off.
		if (property.equals("true")) { _isVaultCacheServer = true; } else { _isVaultCacheServer = false; }
	    }

	    

	 
	    // Storage Location
	    property = _ENOVIVaultProperties.getProperty("VaultServer_ENOVIStorageLocation_Implementation");

	    // Both null and an empty string fall back to the default class, and the default is written
	    // back into the shared properties so later readers see the effective value.
	    if (null == property || (property.equals(""))) {
		// default implementation
		property = "com.lanvebex.enovaultserver.vdk0vaultserver.VSStorageLocation";
		_ENOVIVaultProperties.setProperty("VaultServer_ENOVIStorageLocation_Implementation", property);
	    }

	    VaultTrace.println("  ENOVIStorageLocationImpl: <" + property + ">");

	    try {
		// Instantiated by reflection, so the named class must be public, implement
		// ENOVIStorageLocation and have a public no-argument constructor; any failure, including a
		// ClassCastException, is traced and rethrown as VAULT_E_DBERROR.
		_ENOVIStorageLocation = (ENOVIStorageLocation) Class.forName(property).newInstance();
	    } catch (Exception exp) {
		VaultTrace.println("  ERROR            : Class.forName failed!");
		VaultTrace.println("  ERROR: Exception : <" + exp.getMessage() + ">");
		VaultTrace.println("  ERROR: StackTrace: ");
		exp.printStackTrace(VaultTrace._ps);
		throw new ENOVIVaultError("ERROR: <" + exp.getMessage() + ">" ,
					  ENOVIVaultError.VAULT_E_DBERROR);
	    }

	    // Document Indexation
	    property = _ENOVIVaultProperties.getProperty("VaultServer_ENOVIDocIndexation_Implementation");

	    // Unlike the storage location there is no default: when the property is absent, indexation
	    // stays null and callers must check for it. An empty string is not treated as absent and
	    // reaches Class.forName.
	    if (null != property) {
		VaultTrace.println("  ENOVIDocIndexationImpl: <" + property + ">");

		try {
		    // Same reflection rules as the storage location; a failure here aborts construction
		    // even though indexation itself is optional.
		    _ENOVIDocIndexation = (ENOVIDocIndexation) Class.forName(property).newInstance();
		} catch (Exception exp) {
		    VaultTrace.println("  ERROR            : Class.forName failed!");
		    VaultTrace.println("  ERROR: Exception : <" + exp.getMessage() + ">");
		    VaultTrace.println("  ERROR: StackTrace: ");
		    exp.printStackTrace(VaultTrace._ps);
		    throw new ENOVIVaultError("ERROR: <" + exp.getMessage() + ">",
					      ENOVIVaultError.VAULT_E_DBERROR);
		}
	    } else  {
		VaultTrace.println("  INFO: no ENOVIDocIndexation interface implementation.");
		_ENOVIDocIndexation = null;
	    }
	} finally {
	    // Runs on every exit path, including a thrown ENOVIVaultError, so trace begin and end
	    // calls stay paired.
	    VaultTrace.endMethod("VSDataSource::VSDataSource(IVSDBCnxPool, IVSSession, byte[])");
	}
    }

    /**
     * Set VSUserSession instance for this DataSource
     */
    public void setIVSUserSession(IVSUserSession IVSUserSession) {
	VaultTrace.beginMethod("VSDataSource::setIVSUserSession(IVSUserSession)");

	try {
	    _IVSUserSession = IVSUserSession;
	} finally {
	    VaultTrace.endMethod("VSDataSource::setIVSUserSession(IVSUserSession)");
	}
    }

    
}
