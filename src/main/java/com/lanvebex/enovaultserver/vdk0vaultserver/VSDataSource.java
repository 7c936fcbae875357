package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;
import java.sql.Types;
import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;
import java.sql.SQLWarning;


// --------------------------------------|---------------------------------------
//  ###############################################################
//  ##
//  ##   Vault Server
//  ##   ------------
//  ##
//  ##    VSDataSource Class
//  ##    ------------------
//  ##
//  ##    Class used to interface the DataSource
//  ##    for the Vault Server.
//  ##
//  ##
//  ##
//  ################################################################
/**
 * Reads document records from the VAULTDOCUMENT table of the pool's schema and turns them into
 * VSDocument objects bound to this data source's session and user session.
 *
 * Data source for vaulted documents; each DB call borrows a connection from _IVSDBCnxPool via
 * getDBConnection and hands it back with releaseDBConnection.
 *
 * Data source for the vault's staged documents. It writes their entries through the database
 * connection pool in _IVSDBCnxPool, acting for the session in _IVSUserSession with the id held in
 * _USOId.
 *
 * Data source that deletes vault documents inside a database transaction and commits it; public
 * methods are synchronized, so one thread at a time uses the shared connection state.
 *
 * Holds a connection pool, a flag that is set while an unprepare is running, and the list of
 * document locations used by unprepare.
 *
 * This class enables to interact with ... FileSystem, DataBase, etc ...
 *
 * source data
 *
 * Data source for the vault server, backed by a connection pool and the vault properties; both
 * fields must be set before any method here is called, or the first property or pool access
 * throws.
 *
 * VSDataSource class.
 * <p>
 * The VSDataSource class is implementing the IVSDataSource interface.
 * This class represents a Data source
 * This class manages pooled connections to the database
 *
 * Data source of the vault server: it writes updated document attributes back to the VAULTDOCUMENT
 * table and passes document changes to an optional indexer. The connection pool, user session,
 * session OId, properties and indexer are held in protected fields, so subclasses can supply them.
 *
 * Reads vault document sizes from the database through the connection pool. It uses the session to
 * leave out documents that are still in use.
 *
 * Class which implements specific access to the ENOVAULT DB using direct JDBC
 * access.
 *
 * Database-backed IVSDataSource that answers document queries against the VAULTDOCUMENT table in
 * the schema named by the connection pool.
 *
 * This class is the implementation of a DataSource that uses a DB to store the Objects.
 *
 * Serves document OIds and creation dates page by page from a query cursor, and checks whether a
 * document's content location exists. Open cursors and their statements are kept between calls,
 * keyed by the caller's result set OId.
 *
 * This is the JDBC-backed data source for the VAULTDOCRESA table. Every connection comes from
 * _IVSDBCnxPool, which must be set before any method is called, and each method commits or rolls
 * back its own work.
 *
 * Data source for the Vault server that reads rows from the VAULTDOCRESA table through the
 * connection pool held in _IVSDBCnxPool. Each call takes its own connection and hands it back
 * before returning or throwing.
 *
 * Reads and clears reservation rows in the VAULTDOCRESA table of the schema given by the
 * connection pool. Every method borrows one connection from the pool and hands it back on each
 * exit path before returning or throwing.
 *
 * Data source for vault documents in the VAULTDOCUMENT table, reached through the connection pool
 * held in _IVSDBCnxPool.
 *
 * Data source that runs vault document updates through the connection pool in _IVSDBCnxPool,
 * tracing each step through VaultTrace.
 */
public class VSDataSource implements IVSDataSource{

    /*------------------------------------------------------------------------------------------------------------------*/
    /*          Static members */
    /**
     * shared dummy buffer (1 MB)
     */
    public final static byte[] _DummyBuffer  = new byte[1024 * 1024];
    /**
     * Static and unsynchronized, so the count is shared by all DataSources in the process.
     *
     * Counts big-block warnings across all instances; see the limit in readBlock.
     */
    public static int          _readBlockWarningCount = 0;

    // Class member to hold the IVSDBCnxPool
    //----
    // Database connection pool
    // ----------------------------------------------------------------------------
    // Members
    // Member ------------------------------------------------------------------
    // Class variables ------------------------------------------------------------
    // Connexion pool object
    /**
     * DB connection pool of this DataSource
     *
     * Database Connection Pool object
     *
     * The IVSDBCnxPool.
     *
     * connection pool
     *
     * Supplies the schema name used in every statement, so it must be set before any query method
     * is called.
     *
     * This attribute contains the Object connection pool handler associated with this Object.
     *
     * Supplies the schema name that is put in front of VAULTDOCUMENT in the query.
     *
     * The connection pool.
     *
     * Must be set before any query method runs; getResaByOId dereferences it without a null check
     * and throws NullPointerException if it is still null.
     *
     * Must be set before any method here runs; deleteDoc and getDocsLocation call it without a
     * null check.
     *
     * Must be set before any method runs; resetDocLockStatus dereferences it as soon as the OID
     * has passed validation.
     */
    protected IVSDBCnxPool       _IVSDBCnxPool = null;

    //session
    /**
     * VSSession instance of this DataSource
     */
    protected IVSSession         _IVSSession = null;

    /**
     * VSUserSession instance of this DataSource
     *
     * The user session object
     *
     * The IVSUserSession
     */
    protected IVSUserSession    _IVSUserSession = null;

    // The USO id
    /**
     * UsoId of the User
     *
     * The unique OId of the USO (user session object)
     *
     * The user SOId used to read the document mandatory attributes
     *
     * This attribute contains the USO OId associated with this Object.
     *
     * Copied into a local in getDocsLocation, but the lookup query does not use it.
     */
    protected byte[]           _USOId = null;

    // Vault server properties
    /**
     * ENOViVaultProperties
     *
     * Configuration properties
     *
     * The ENOVIVaultProperties.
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

    /**
     * database connection of this dataSource
     */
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
     *
     * whether this dataSource belongs to a VaultCacheServer or not
     */
    protected boolean           _isVaultCacheServer = false;

    /**
     * VPM_CB_Pattern
     *
     * A substring marking locations that are not checked on disk. Null turns the check off.
     */
    protected String            _vpmCGIBinPattern = null;

    /**
     * Collection of the ResultSets of this DataSource
     *
     * Open cursors kept between getDocuments calls, keyed by the result set OId string.
     */
    protected VSHTable          _ResultSetColl = null;
      
    /**
     * Collection of the Statements of this DataSource
     *
     * Prepared statements behind the cursors in _ResultSetColl, under the same keys. Each entry is
     * closed and removed together with its cursor.
     */
    protected VSHTable          _StatementColl = null;

    //hashtable for cleanup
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

    /**
     * Returns null when no row matches the OId and throws ENOVIVaultError with
     * VAULT_E_INVALIDMETHODUSE for a malformed OId or VAULT_E_DBERROR for any SQL failure. A
     * connection that stayed healthy goes back with releaseConnection; one involved in an SQL
     * failure goes through fireConnection instead.
     */
    public IVSDocument getDocument(byte[] oidDoc) throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDataSource::getDocument");

        IVSDocument      returnedDoc = null;
        Connection       dbConn      = null;
        
        byte[]           docOId      = oidDoc;
        byte[]           EXTOId      = null;
        int              docSize     = -1;
        String           docName     = null;
        String           docDesc     = null;
        String           docMimeType = null;
        String           docLocation = null;
        String           docOrigName = null;
        String           docOrigPath = null;
        String           docOrigHost = null;
        VaultTimestamp   dateCrea    = null;
        VaultTimestamp   dateLastMod = null;
        VaultTimestamp   dateConLMod = null;

        try {
            //  Check OId validity
            if (null == docOId || 16 != docOId.length) {
                // The OId must be exactly 16 bytes. It is checked before a connection is taken, so
                // this error path holds no database resource.
                VaultTrace.println("  ERROR: VSDataSource::getDocument: <VAULT_E_INVALIDMETHODUSE>");
                throw new ENOVIVaultError("ERROR: VSDataSource::getDocument: <VAULT_E_INVALIDMETHODUSE>",
                        ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }

            //  Get DB connection
            dbConn = _IVSDBCnxPool.getConnection();
            
            //  Build the VAULTDOCUMENT fetch statement
            String sqlDmdStmt =
                new StringBuffer()
                    .append("SELECT DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID , CONTENTLMD")
                    .append(" FROM ")
                    .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
                    .append(".VAULTDOCUMENT")
                    .append(" WHERE OID=?")
                    .toString();
            // The traced statement shows the schema already upper-cased, which is the exact text
            // sent to prepareStatement.
            VaultTrace.println(new StringBuffer()
                    .append("  SELECT statement: <")
                    .append(sqlDmdStmt)
                    .append(">")
                    .toString());
            
            // Declared outside the try blocks so that every later failure handler can close it
            // before giving up the connection.
            PreparedStatement dmdStatement   = null;
            try {
                dmdStatement = dbConn.prepareStatement(sqlDmdStmt);
            }
            catch (SQLException ex) {
                // Only the connection exists at this point, so the cleanup below fires the
                // connection and has no statement to close.
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: prepareStatement creation failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    _IVSDBCnxPool.fireConnection(dbConn);
                    // Cleared so the finally block does not hand the same connection back to the
                    // pool a second time.
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }
            
            try {
                // The only parameter is the 16-byte OId, matched against the OID column.
                dmdStatement.setBytes(1, docOId);
            }
            catch (SQLException ex) {
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: prepareStatement set parameters failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    // A failed bind fires the connection instead of releasing it, so the pool gets
                    // no connection that just raised an SQL error.
                    _IVSDBCnxPool.fireConnection(dbConn);
                    // Cleared for the same reason as above: the finally block must not release a
                    // connection already fired.
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }
            
            ResultSet dmdResultSet = null;
            try {
                // The statement is already bound, so a failure here is from executing the query
                // itself; the handler closes the statement and fires the connection.
                dmdResultSet = dmdStatement.executeQuery();
            }
            catch (SQLException ex) {
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: executeQuery failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    _IVSDBCnxPool.fireConnection(dbConn);
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }

            // Stays false unless DOCSIZE is SQL NULL. In that case the size is later taken from
            // the file on disk instead of the row.
            boolean nullSize = false;
            try {
                if (true == dmdResultSet.next()) {   // DMD found, get its information
                    VaultTrace.println("  INFO: Document found in database.");
                    // getInt returns 0 for SQL NULL, so a zero alone cannot tell an empty document
                    // from a missing size.
                    docSize        = dmdResultSet.getInt(1);
                    // Negative and zero sizes are both stored as 0. Only in this branch is NULL
                    // checked, because a positive value cannot come from NULL.
                    if (0 >= docSize) {
                        docSize = 0;
                        // wasNull reports on the last column read. It must stay right after
                        // getInt(1), before any other getter runs.
                        nullSize = dmdResultSet.wasNull();
                    }
                    docName        = dmdResultSet.getString(2);
                    docDesc        = dmdResultSet.getString(3);
                    docMimeType    = dmdResultSet.getString(4);
                    docLocation    = dmdResultSet.getString(5);
                    docOrigName    = dmdResultSet.getString(6);
                    docOrigPath    = dmdResultSet.getString(7);
                    docOrigHost    = dmdResultSet.getString(8);
                    // Creation and last update timestamps are wrapped as they are. Only the
                    // content modification date below gets a fallback for NULL.
                    dateCrea       = new VaultTimestamp(dmdResultSet.getTimestamp(9));
                    dateLastMod    = new VaultTimestamp(dmdResultSet.getTimestamp(10));
                    EXTOId         = dmdResultSet.getBytes(11);
                    // A NULL CONTENTLMD becomes a timestamp of 0 ms. That gives the seconds value
                    // set on the document at the end a defined value of 0, never a null.
                    Timestamp timestamp = dmdResultSet.getTimestamp(12);
                    if (null != timestamp) {
                        dateConLMod    = new VaultTimestamp(timestamp);
                    }
                    else {
                        dateConLMod    = new VaultTimestamp(0L);
                    }
                    timestamp = null;
                }
                else {   // DMD not found
                    // A missing row is not an error. Resources are freed here and null is returned
                    // to the caller.
                    VaultTrace.println("  WARNING: Document not found!");
                    // The connection served the query correctly, so it is released rather than
                    // fired.
                    dmdResultSet.close();
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    if (null != dbConn) {
                    _IVSDBCnxPool.releaseConnection(dbConn);
                    }
                    // Cleared before returning so the finally block skips a second release.
                    dbConn = null;
                return null;
                }
                // The single row is fully read, so the result set is closed before the file system
                // is looked at.
                dmdResultSet.close();

                if (true) {
                    if (null != EXTOId) {
                        VaultTrace.println(new StringBuffer()
                                .append("  INFO: Document EXTOId length: <")
                                .append(EXTOId.length)
                                .append(">")
                                .toString());
                        VaultTrace.println(new StringBuffer()
                                .append("  INFO: Document EXTOId value : <")
                                .append(VaultServices.seqToString(EXTOId))
                                .append(">")
                                .toString());
                    }
                    else {
                        VaultTrace.println("  INFO: Document EXTOId is NULL.");
                    }
                }
            
                //  Size was NULL in the database: compute it from the real file if possible
                if (true == nullSize) {
                    // Only reached when DOCSIZE was NULL. A size stored as 0 or below in the row
                    // stays 0.
                    VaultTrace.println("  INFO: Document size was NULL.");
                    VaultTrace.println("        Vault Server computes it from real file.");
                    if (null != docLocation) {    // get real file info
                        VaultTrace.println(new StringBuffer()
                                .append("  INFO: Document location: <")
                                .append(docLocation)
                                .append(">")
                                .toString());
                        // File.length returns 0 when the path does not exist, so a missing file
                        // also yields size 0, not an exception.
                        File docFile = new File(docLocation);
                        if (null != docFile) {
                            // The file length is a long and is narrowed to the int size field
                            // here.
                            docSize = (int) docFile.length();
                            VaultTrace.println(new StringBuffer()
                                    .append("  INFO: Document size: <")
                                    .append(docSize)
                                    .append(">")
                                    .toString());
                            docFile = null;
                        }
                    }
                    else {
                        // With neither a stored size nor a location, the size stays 0.
                        VaultTrace.println("  WARNING: No document location!");
                    }
                }
            }
            catch (SQLException ex) {
                // SQL failures while reading columns or closing the result set end up here. The
                // statement is closed and the connection fired.
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: retrieve data from result set failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    _IVSDBCnxPool.fireConnection(dbConn);
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }

            // closes and releases resources
            try {
                // The statement is closed only after the row and the optional file lookup are
                // done. A failure here still fires the connection, even though the data was
                // already read.
                dmdStatement.close();
            }
            catch (SQLException ex) {
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: close prepared statement failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    _IVSDBCnxPool.fireConnection(dbConn);
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }
            
            //  Everything went well => release connection
            if (null != dbConn) {
                // Normal path: the connection goes back to the pool before the trace dump and
                // object construction, so it is not held while that work runs.
                _IVSDBCnxPool.releaseConnection(dbConn);
            }
            // Cleared so the finally block does nothing more with it.
            dbConn = null;

            // The dump shows values after the NULL size fallback, so Doc Size may come from the
            // file, not the row.
            VaultTrace.println("  Data retrieve from database dump: ");
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OId              : <")
                    .append(VaultServices.seqToString(docOId))
                    .append(">")
                    .toString());
            if (null != EXTOId) {
                VaultTrace.println(new StringBuffer()
                        .append("    Doc Externel OId     : <")
                        .append(VaultServices.seqToString(EXTOId))
                        .append(">")
                        .toString());
            }
            else {
                VaultTrace.println("    Doc Externel OId     : <null>");
            }
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Size             : <")
                    .append(docSize)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Name             : <")
                    .append(docName)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Description      : <")
                    .append(docDesc)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc MimeType         : <")
                    .append(docMimeType)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Location         : <")
                    .append(docLocation)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OriginalName     : <")
                    .append(docOrigName)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OriginalPath     : <")
                    .append(docOrigPath)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OriginalHost     : <")
                    .append(docOrigHost)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc CreationTimestamp: <")
                    .append(dateCrea)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc LastModTimestamp : <")
                    .append(dateLastMod)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc LastContentModif : <")
                    .append(dateConLMod)
                    .append(">")
                    .toString());
            // The document carries this data source's session and user session. The values read
            // from the row are passed in the order listed in the SELECT.
            returnedDoc = new VSDocument(docOId, EXTOId, docSize, docName, docDesc, docMimeType,
                    docLocation, docOrigName, docOrigPath, docOrigHost, dateCrea, dateLastMod,
                    _IVSSession, _IVSUserSession, true, false, 4, -1);
            ((VSDocument) returnedDoc)._nvLastContentModif = dateConLMod.getTime() / 1000L;
        }
        finally {
            // Every handled exit clears dbConn first. This release only acts when an unchecked
            // exception left a live connection, so it is never returned to the pool.
            if (null != dbConn) {
                _IVSDBCnxPool.releaseConnection(dbConn);
            }
            dbConn = null;
            VaultTrace.endMethod("VSDataSource::getDocument");
        }        
        // Non-null only on the normal path. The not-found path returns null earlier, and every
        // error path throws.
        return returnedDoc;
    }
   //----
 
   public synchronized Enumeration getDocumentOIds() throws ENOVIVaultError
   {
      // Synchronized, so only one thread at a time runs this on a given data source, and
      // beginMethod is always matched by the endMethod in the finally.
      VaultTrace.beginMethod("VSDataSource::getDocumentOIds");
      Connection      Conn        = null; 
      PreparedStatement PrepStmt1 = null;
      ResultSet         Result1   = null;
      String            SqlStmt1  = null;

      Vector Result = null;
      try
      {
         // The connection must be released on every exit; each catch block calls
         // releaseDBConnection itself because the finally below only ends the trace.
         Conn = getDBConnection();
         // Retrieve vaulted documents list
         //---------------------------------------------------------------------------------------------------
         SqlStmt1 = "SELECT OID FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+
                    ".VAULTDOCUMENT";

         // Every failure path below logs the SQLException to the vault trace, closes what it
         // opened, releases the connection and rethrows it as ENOVIVaultError with
         // VAULT_E_DBERROR, so callers see one error type.
         try { PrepStmt1 = Conn.prepareStatement(SqlStmt1); }
         catch(SQLException dbe)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
            VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
            VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            dbe.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // Release this Connection
            releaseDBConnection();
            Conn = null;

            // Exit with an exception
            PrepStmt1 = null;
            // The statement was never created here, so only the connection needs releasing before
            // the throw.
            throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
          }

      try { Result1 = PrepStmt1.executeQuery(); }
         catch(SQLException dbe)
          {           
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: executeQuery failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
            VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
            VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            dbe.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
           
            // Close errors are swallowed so that the original query failure is the one reported.
            try { PrepStmt1.close(); } catch(SQLException e) {}
            PrepStmt1 = null;
            
           // Release this Connection
            releaseDBConnection();
            Conn = null;

            Result1 = null;
            throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
          }

      try
         {
           // Collect the OIDs of all documents in the Vault
           //--------------------------------------------------------------------------
           Result = new Vector();

           byte[] doid = null;
           // Each row adds one raw OID byte array in query order; an empty VAULTDOCUMENT table
           // yields an empty enumeration, never null.
           while ( true == Result1.next() )
            {
              doid =  Result1.getBytes(1);
              Result.addElement(doid);
            }
           // The result set is closed before the statement; the statement is closed separately
           // below so a failure there is traced on its own.
           Result1.close();
         }
       catch(SQLException dbe)
         {
           VaultTrace.println("  ===========================================================");
           VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
           VaultTrace.println("  -----------------------------------------------------------");
           VaultTrace.println("  ERROR: Error type : <SQLException>");
           VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
           VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
           VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
           VaultTrace.println("  ERROR: Stack trace: ");
           VaultTrace.println("  -----------------------------------------------------------");
           dbe.printStackTrace(VaultTrace._ps);
           VaultTrace.println("  ===========================================================");
          
           try { PrepStmt1.close(); } catch(SQLException e) {}
           PrepStmt1 = null;
           
           // Release this Connection
           releaseDBConnection();
           Conn = null;
          
           Result1 = null;
           throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
         }

      try { PrepStmt1.close(); }
        catch(SQLException dbe)
         {
           VaultTrace.println("  ===========================================================");
           VaultTrace.println("  ERROR: close prepared statement failed!!!");
           VaultTrace.println("  -----------------------------------------------------------");
           VaultTrace.println("  ERROR: Error type : <SQLException>");
           VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
           VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
           VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
           VaultTrace.println("  ERROR: Stack trace: ");
           VaultTrace.println("  -----------------------------------------------------------");
           dbe.printStackTrace(VaultTrace._ps);
           VaultTrace.println("  ===========================================================");
           
            // Release this Connection
            releaseDBConnection();
            Conn = null;
           
           PrepStmt1 = null;
           throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
          }

      // Release this Connection
      releaseDBConnection();
      Conn      = null;
      PrepStmt1 = null;
      Result1   = null;
      SqlStmt1  = null;

      // Returned as an enumeration over a fresh Vector built in this call, so it is not shared
      // between calls.
      return Result.elements();
      }
      finally
      {
         VaultTrace.endMethod("VSDataSource::getDocumentOIds");
      }
   }

   /**
    * Always returns null; the incoming OIDs are not read.
    */
   public Enumeration getDocumentEnum(Enumeration inOIds) throws ENOVIVaultError
   {
      VaultTrace.beginMethod("VSDataSource::getDocumentEnum");
      Enumeration Result1 = null;

      VaultTrace.endMethod("VSDataSource::getDocumentEnum");
   return Result1;
   }

   /**
    * Picks the storage mode for created documents: files when DB2 DATALINK is not used, DATALINK
    * columns otherwise. The transaction id and documents are passed unchanged to whichever path is
    * chosen.
    */
   public synchronized void prepareCREATEDDocs(String inTransactionId,VSHTable inDocs) throws ENOVIVaultError
   {
     VaultTrace.beginMethod("VSDataSource::prepareCREATEDDocs(VSHTable)");
     try
      {
        if (false == isDB2DATALINKUsed()) 
          prepareCREATEDDocsFile(inTransactionId,inDocs);
        else
          prepareCREATEDDocsDB2DL  (inTransactionId,inDocs);
      }
     finally
      {
        // Runs even if the chosen path throws, keeping the trace begin and end balanced.
        VaultTrace.endMethod("VSDataSource::prepareCREATEDDocs(VSHTable)");
      }
   }

  /**
   * Creates necessary entries for new staged documents
   * in associated DataSource.
   * @param aliasName Alias Name to be associated with each document
   *                  during insertion.
   * @param documentTable staged documents.
   * @throws ENOVIVaultError 
   */
  public void prepareCREATEDDocsFile(String aliasName, VSHTable documentTable) throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::prepareCREATEDDocsFile(VSHTable)");

    Connection         conn     = null;
    PreparedStatement  prepStmt = null;
    byte[]             usoId    = _USOId;

    try
    {
      // An empty table returns before the associated file is prepared or a connection is taken, so
      // nothing is written and no connection is used.
      if (documentTable.size() <= 0)
      {
        VaultTrace.println("  INFO: HashTable empty.");
        return;
      }

      // associated source file is necessary
      // whatever associated Datasource type
      prepareAssociatedFile(documentTable);
      // The associated file is prepared before any database row is inserted. An error from it
      // therefore leaves the table untouched.
      VaultTrace.println("  Associated file prepared.");

      // prepare insert statement into table
      Enumeration                       eDocs;
      VSDocMandAttHolder                docType = null;
      byte[]                            docOId;
      byte[]                            docExtOId;
      int                               docSize  = 0;
      String                            docName;
      String                            docDescription;
      String                            docMimeType;
      String                            docLocation;
      String                            docOriginalName;
      String                            docOriginalPath;
      String                            docOriginalHost;
      int                               docLockStatus;
      IVSDocument                       aDoc      = null;
      VaultTimestamp                    creationTimestamp;
      VaultTimestamp                    lastModTimestamp;
      long                              lastContentModif = 0;
      VaultTimestamp                    lastContentModifTimestamp;
      
      eDocs = documentTable.elements();

      // get a connection to the data base
      conn = getDBConnection();

      VaultTrace.println("  Vault Alias Name: <"+aliasName+">");
      VaultTrace.println("  DBSchema: <"+_IVSDBCnxPool.getDBSchema()+">");

      StringBuffer insertStatement = new StringBuffer();
      insertStatement.append("INSERT INTO ");
      // The schema name from the pool is upper-cased before it is placed in the statement text.
      // Only the schema is concatenated; every document value goes through a bound parameter.
      insertStatement.append(_IVSDBCnxPool.getDBSchema().toUpperCase());
      insertStatement.append(".VAULTDOCUMENT ");
      insertStatement.append("(OID,");
      insertStatement.append(" LOCKSESSION,");
      insertStatement.append(" LOCKDATE,");
      insertStatement.append(" LOCKSTATUS,");
      insertStatement.append(" DOCSIZE,");
      insertStatement.append(" NAME,");
      insertStatement.append(" DESCRIPTION,");
      insertStatement.append(" MIMETYPE,");
      insertStatement.append(" DOCLOCATION,");
      insertStatement.append(" ORIGINALHOST,");
      insertStatement.append(" ORIGINALPATH,");
      insertStatement.append(" ORIGINALNAME,");
      insertStatement.append(" CREATIONDATE,");
      insertStatement.append(" LASTUPDATEDATE,");
      insertStatement.append(" EXTOID,");
      insertStatement.append(" CONTENTLMD,");
      insertStatement.append(" ALIASNAME) ");
      // There are exactly 17 placeholders, one per listed column and in the same order. The setX
      // calls below use indexes 1 to 17, so adding, removing or moving a column means renumbering
      // every later index.
      insertStatement.append(" VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?,          ?,         ?)");

      String strStatement = insertStatement.toString();

      VaultTrace.println("  INSERT statement: <"+strStatement+">");

      try
      {
        // set prepared statement
        prepStmt = conn.prepareStatement(strStatement);
        VaultTrace.println("  After prepareStatement");
      }
      catch (SQLException e)
      {
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");
        System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement creation failed!!!");
        System.out.println(Thread.currentThread().getName() + "  Time : <"+ VSDBCnxPool.getStringTimestamp() + ">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
        System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");

        // If preparing fails, the connection is handed back through fireDBConnection and the local
        // reference is cleared before the error is rethrown. No statement exists yet at this
        // point, so there is nothing to close.
        fireDBConnection();
        conn = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }

      while (eDocs.hasMoreElements())
      {
        // Every element of the table must be an IVSDocument, or the cast throws a
        // ClassCastException.
        aDoc = (IVSDocument)eDocs.nextElement();
        // On a vault cache server with document refresh enabled, refresh is turned off just for
        // the getMandAtt call. The finally block turns it back on even when getMandAtt throws, so
        // one failing document cannot leave refresh disabled for the session.
        if ((true == _IVSUserSession.isVaultCacheServer())
            && (true == _IVSUserSession.isRefreshDocForCacheEnabled()))
        {
          _IVSUserSession.disableRefreshDocForCache();
          try
          {
            docType = aDoc.getMandAtt(usoId);
          }
          finally
          {
            _IVSUserSession.enableRefreshDocForCache();
          }
        }
        else
        {
          // no check of return value:
          // ENOVIVaultError exception is thrown
          docType = aDoc.getMandAtt(usoId);
        }
        // The fields are copied out of the holder once, so the trace dump and the bound parameters
        // show the same values.
        docOId = docType._bvOId;
        docExtOId = docType._bvEXTOId;
        docLockStatus = docType._nvLockStatus;
        docSize = docType._nvSize;
        docName = docType._svName;
        docDescription = docType._svDescription;
        docMimeType = docType._svMimeType;
        docLocation = docType._svLocation;
        docOriginalName = docType._svOriginalName;
        docOriginalPath = docType._svOriginalPath;
        docOriginalHost = docType._svOriginalHost;
        creationTimestamp = docType._dvCreationTimestamp;
        lastModTimestamp = docType._dvLastModTimestamp;
        lastContentModif = docType._nvLastContentModif;
        // The mandatory attribute holds the last content change in seconds, while VaultTimestamp
        // takes milliseconds, so the value is scaled by 1000. For example, 90 becomes 90000. A
        // value of 0 is still stored, as the zero instant, not as NULL.
        lastContentModifTimestamp = new VaultTimestamp(lastContentModif * 1000);

        VaultTrace.println("  Data to Insert dump: ");
        VaultTrace.println("    Doc OId              : <"+VaultServices.seqToString(docOId)+">");
        // The external OId may be null; it is logged as such here and bound as a BINARY NULL
        // below.
        if (null != docExtOId)
        {
          VaultTrace.println("    Doc External OId length: <"+docExtOId.length+">");
          VaultTrace.println("    Doc External OId       : <"+VaultServices.seqToString(docExtOId)+">");
        }
        else
        {
          VaultTrace.println("    Doc External OId is null.");
        }

        VaultTrace.println("    Doc Size             : <"+docSize+">");
        VaultTrace.println("    Doc LockStatus       : <"+docLockStatus+">");
        VaultTrace.println("    Doc Name             : <"+docName+">");
        VaultTrace.println("    Doc Description      : <"+docDescription+">");
        VaultTrace.println("    Doc MimeType         : <"+docMimeType+">");
        VaultTrace.println("    Doc Location         : <"+docLocation+">");
        VaultTrace.println("    Doc OriginalName     : <"+docOriginalName+">");
        VaultTrace.println("    Doc OriginalPath     : <"+docOriginalPath+">");
        VaultTrace.println("    Doc OriginalHost     : <"+docOriginalHost+">");
        VaultTrace.println("    Doc CreationTimestamp: <"+creationTimestamp+">");
        VaultTrace.println("    Doc LastModTimestamp : <"+lastModTimestamp+">");
        VaultTrace.println("    Doc LastContentModif : <"+lastContentModifTimestamp+">");

        try
        {
          prepStmt.setBytes(1, docOId);
          // A newly created document is never locked by a session, so LOCKSESSION and LOCKDATE are
          // always inserted as NULL whatever the document says.
          prepStmt.setNull(2, Types.BINARY);
          prepStmt.setNull(3, Types.TIMESTAMP);
          if (docLockStatus < 0) // a negative lock status is stored as NULL
            prepStmt.setNull(4, java.sql.Types.INTEGER);
          else
            prepStmt.setInt(4, docLockStatus);
          prepStmt.setInt(5, docSize);

          // Optional string columns are bound as VARCHAR NULL when absent. Calling setString with
          // null is left to each driver, so the explicit setNull keeps the behaviour the same
          // across them.
          if (null != docName)
            prepStmt.setString(6, docName);
          else
            prepStmt.setNull(6, Types.VARCHAR);

          if (null != docDescription)
            prepStmt.setString(7, docDescription);
          else
            prepStmt.setNull(7, Types.VARCHAR);

          if (null != docMimeType)
            prepStmt.setString(8, docMimeType);
          else
            prepStmt.setNull(8, Types.VARCHAR);

          if (null != docLocation)
            prepStmt.setString(9, docLocation);
          else
            prepStmt.setNull(9, Types.VARCHAR);

          if (null != docOriginalName)
            prepStmt.setString(10, docOriginalName);
          else
            prepStmt.setNull(10, Types.VARCHAR);

          if (null != docOriginalPath)
            prepStmt.setString(11, docOriginalPath);
          else
            prepStmt.setNull(11, Types.VARCHAR);

          if (null != docOriginalHost)
            prepStmt.setString(12, docOriginalHost);
          else
            prepStmt.setNull(12, Types.VARCHAR);

          // Creation and last-modification timestamps have no null check. Each document's
          // mandatory attributes must carry both, or a NullPointerException escapes instead of an
          // ENOVIVaultError.
          prepStmt.setTimestamp(13, creationTimestamp.toTimestamp());
          prepStmt.setTimestamp(14, lastModTimestamp.toTimestamp());

          if (null != docExtOId)
            prepStmt.setBytes(15, docExtOId);
          else
            prepStmt.setNull(15, Types.BINARY);

          prepStmt.setTimestamp(16, lastContentModifTimestamp.toTimestamp());
          // A null alias name is allowed and is stored as NULL for every document of the batch.
          if (null != aliasName)
            prepStmt.setString(17, aliasName);
          else
            prepStmt.setNull(17, Types.VARCHAR);
        }
        catch (SQLException e)
        {
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");
          System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement set parameters failed!!!");
          System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
          System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          e.printStackTrace(VaultTrace._ps);
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");

          // close prepared statement
          try
          {
            // A failure while closing is ignored, so the caller receives the original
            // parameter-binding SQLException rather than the close error.
            prepStmt.close();
          }
          catch (SQLException ign)
          {}
          prepStmt = null;
          fireDBConnection();
          conn = null;

          throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        }
        try
        {
          // Each document is inserted with its own executeUpdate. A failure stops the loop, and
          // rows already inserted for earlier documents are not removed by this method.
          prepStmt.executeUpdate();
        }
        catch (SQLException e)
        {
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");
          System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement executeUpdate failed!!!");
          System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
          System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          e.printStackTrace(VaultTrace._ps);
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");
          
          // close prepared statement
          try
          {
            // The close error is swallowed for the same reason: the executeUpdate failure is the
            // one reported.
            prepStmt.close();
          }
          catch (SQLException ign)
          {}
          prepStmt = null;
          fireDBConnection();
          conn = null;

          throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        }
      } // WHILE

      // close prepared statement
      try
      {
        prepStmt.close();
      }
      catch (SQLException e)
      {
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");
        System.out.println(Thread.currentThread().getName() + "  ERROR: close prepared statement failed!!!");
        System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
        System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");

        prepStmt = null;
        fireDBConnection();
        conn = null;

        // A close failure after every insert has succeeded is reported as VAULT_E_DBERROR.
        // Failures while preparing, binding or executing use VAULT_E_TRANSPREPAREFAILED instead.
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
      prepStmt = null;
    }
    finally
    {
      // endMethod always pairs with the beginMethod above, including on the early return and on
      // every thrown error.
      VaultTrace.endMethod("VSDataSource::prepareCREATEDDocsFile(VSHTable)");
    }
  }
  
  /**
   * Prepares the entries of updated staged documents, through
   * DB2 DATALINK when it is used, through the associated file otherwise.
   * @param aliasName Alias Name associated with the documents.
   * @param documentTable staged documents.
   * @throws ENOVIVaultError 
   */
  public synchronized void prepareUPDATEDDocs(String aliasName, VSHTable documentTable) throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::prepareUPDATEDDocs(VSHTable)");
    try
    {
      // Only when DB2 DATALINK is not in use do updates go through the associated file. Otherwise
      // the DATALINK path handles them.
      if (false == isDB2DATALINKUsed())
      {
        prepareUPDATEDDocsFile(aliasName, documentTable);
      }
      else
      {
        prepareUPDATEDDocsDB2DL(aliasName, documentTable);
      }
    }
    finally
    {
      VaultTrace.endMethod("VSDataSource::prepareUPDATEDDocs(VSHTable)");
    }
  }  // end prepareUPDATEDDocs

	
	
	/**
	 * Prepare the DOCUMENT table for Vault with the data 
	 * of the documents in the hashtable provided as a parameter
	 * having an UPDATED % characteristic
	 * 
	 * @param  vaultAlias The vault alias name
	 * @param  table The HashTable with the documents to be processed.
	 * @throws ENOVIVaultError Thrown when transaction preparation fails
	 */
	public void prepareUPDATEDDocsFile(String vaultAlias, VSHTable table) throws ENOVIVaultError
	{
		// Tracing
		VaultTrace.beginMethod("VSDataSource::prepareUPDATEDDocsFile(VSHTable)");

		IVSDocument docObj = null;
		byte[] docOId = null;
		byte[] docExtOId = null;
		int docSize = 0;
		int lockStatus =-1;
		String docName = null;
		String docDescription = null;
		String docMimeType = null;
		String docLocation = null;
		String docOriginalName = null;
		String docOriginalPath = null;
		String docOriginalHost = null;
		VaultTimestamp docCreationTimestamp = null;
		VaultTimestamp docLastModTimestamp = null;
		long docLastContentModif = 0;

        // The homemade timestamps
		VaultTimestamp docLastContentModifTimestamp = null;

		PreparedStatement UpdateUPDATEDDocs = null;
		
		try
		{
	        // An empty table returns before a connection is taken, so no connection has to be
	        // released on that path; prepareAssociatedFile runs only when there is at least one
	        // document.
	        if (table.size() > 0) {
				// prepare the associated file
				prepareAssociatedFile(table);
	        } else {
	        	VaultTrace.println("  INFO: HashTable empty.");
				return;
	        }

			// The enumeration is taken before the connection so that the table contents drive the
			// loop; each element is expected to be an IVSDocument.
			Enumeration documents = table.elements();				 	
			
			// Get a connection from the pool
			Connection conn = getDBConnection();

			VaultTrace.println("  Vault Alias Name: <" + vaultAlias + ">");

			String updateStmt;

			// In this specific cache situation, no LockStatus applies.
			if (this.isVaultCacheServer())
			{
				// Same statement without LOCKSTATUS, so it has 16 placeholders instead of 17 and
				// the bindings below use an offset of zero.
				updateStmt = "UPDATE " + _IVSDBCnxPool.getDBSchema().toUpperCase()
						+ ".VAULTDOCUMENT SET " + "LOCKSESSION=?, LOCKDATE=?, DOCSIZE=?, "
						+ "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "
						+ "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "
						+ "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=? "
						+ "WHERE OID=?";
			}
			else
			{
				// Placeholder order here must match the binding order in the loop below: lock
				// session, lock date, lock status, size, then the text fields, dates, external
				// OId, content date, alias, and finally the OId in the WHERE clause.
				updateStmt = "UPDATE " + _IVSDBCnxPool.getDBSchema().toUpperCase()
						+ ".VAULTDOCUMENT SET " + "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "
						+ "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "
						+ "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "
						+ "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=? "
						+ "WHERE OID=?";
			}

			VaultTrace.println("  UPDATE statement: <" + updateStmt + ">");
			try
			{
				UpdateUPDATEDDocs = conn.prepareStatement(updateStmt);
			}
			catch(SQLException e)
			{
				// Debug message
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");
				System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement creation failed!!!");
				System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
				System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");
				
				// Restore the connection
				fireDBConnection();
				// The connection is returned to the pool with fireDBConnection before the error is
				// thrown, so every failure path below follows the same order: close the statement
				// if open, release the connection, then throw.
				conn = null;
				
				// Throw exception
				throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Perform the updates
			while(documents.hasMoreElements())
			{
				docObj = (IVSDocument)documents.nextElement();
				VSDocMandAttHolder tmpStruct;
				
				// If it's a RefreshDocument in process of it's Cache,
				// we must have the latest document object.
				if ((true == this._IVSUserSession.isVaultCacheServer())
					&&
					(true == this._IVSUserSession.isRefreshDocForCacheEnabled()))
				{
					//Disable the cache flag
					this._IVSUserSession.disableRefreshDocForCache();

					// The refresh flag is switched off only while getMandAtt runs, and the finally
					// block switches it back on even if the call throws, so the session never
					// stays with the flag disabled.
					try
					{
						// Retrieve the VSDocMandAttHolder 
						tmpStruct = docObj.getMandAtt(_USOId);
					}
					finally
					{
						 //Enable the cache flag
						this._IVSUserSession.enableRefreshDocForCache();
					}
				}
				else
				{
					// Retrieve the VSDocMandAttHolder 
					tmpStruct = docObj.getMandAtt(_USOId);

				}
				
				// Update the row with new values
				docOId = tmpStruct._bvOId;
				docExtOId = tmpStruct._bvEXTOId;

				docSize = tmpStruct._nvSize;
				lockStatus = tmpStruct._nvLockStatus;
				docName = tmpStruct._svName;
				docDescription = tmpStruct._svDescription;
				docMimeType = tmpStruct._svMimeType;
				docLocation = tmpStruct._svLocation;
				docOriginalName = tmpStruct._svOriginalName;
				docOriginalPath = tmpStruct._svOriginalPath;
				docOriginalHost = tmpStruct._svOriginalHost;

				docCreationTimestamp = tmpStruct._dvCreationTimestamp;
				docLastModTimestamp = tmpStruct._dvLastModTimestamp;
				
				// Retrieve the last content modification time
				docLastContentModif = tmpStruct._nvLastContentModif;
				// The stored value is taken as seconds and scaled to milliseconds here, e.g.
				// 1700000000 becomes 1700000000000 ms; the long literal keeps the product in long
				// arithmetic.
				docLastContentModifTimestamp = new VaultTimestamp(docLastContentModif * 1000L);

				// Dump the values to update
				VaultTrace.println("  Data to Update dump: ");
				VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(docOId) + ">");
				// The external OId may be null, in which case only a note is traced and the column
				// is later set to NULL.
				if (null != docExtOId)
				{
					VaultTrace.println("    Doc External OId length: <" + docExtOId.length + ">");
					VaultTrace.println("    Doc External OId       : <" + VaultServices.seqToString(docExtOId) + ">");
				}
				else
				{
					VaultTrace.println("    Doc External OId is null.");
				}
				VaultTrace.println("    Doc Size             : <" + docSize + ">");
				VaultTrace.println("    Doc LockStatus       : <" + lockStatus + ">");
				VaultTrace.println("    Doc Name             : <" + docName + ">");
				VaultTrace.println("    Doc Description      : <" + docDescription + ">");
				VaultTrace.println("    Doc MimeType         : <" + docMimeType + ">");
				VaultTrace.println("    Doc Location         : <" + docLocation + ">");
				VaultTrace.println("    Doc OriginalName     : <" + docOriginalName + ">");
				VaultTrace.println("    Doc OriginalPath     : <" + docOriginalPath + ">");
				VaultTrace.println("    Doc OriginalHost     : <" + docOriginalHost + ">");
				VaultTrace.println("    Doc CreationTimestamp: <" + docCreationTimestamp + ">");
				VaultTrace.println("    Doc LastModTimestamp : <" + docLastModTimestamp + ">");
				VaultTrace.println("    Doc LastContentModif : <" + docLastContentModifTimestamp + ">");


				// Set all statement fields
				try
				{
					// No lockstatus if VaultCacheServer special situation
					int paramOffSet = 0;

					// Set lock session to null
					UpdateUPDATEDDocs.setNull(1, Types.BINARY);
					// Set lock timestamp
					UpdateUPDATEDDocs.setNull(2, Types.TIMESTAMP);

					// Only the non-cache statement has a LOCKSTATUS column; a negative lock status
					// means the column is written as NULL rather than as the number.
					if (!this.isVaultCacheServer())
					{
						// LockStatus provided serves to detect NULL/NOT NULL
						// field.
						if (lockStatus < 0)
						{
							UpdateUPDATEDDocs.setNull(3, Types.INTEGER);
						}
						else
						{
							// Set lock status
							UpdateUPDATEDDocs.setInt(3, lockStatus);
						}

						// When LOCKSTATUS is in the statement every later placeholder moves up by
						// one, so DOCSIZE is bound at 4 instead of 3 and the OId at 17 instead of
						// 16. This branch must test the same condition as the one that chose the
						// SQL text, or parameters land on the wrong columns.
						paramOffSet = 1;
					}

					// Set the size of the document
					UpdateUPDATEDDocs.setInt(3 + paramOffSet, docSize);

					// Set the name, description, mimetype fields
					// Check for null value
					if (null != docName)
					{
						UpdateUPDATEDDocs.setString(4 + paramOffSet, docName);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(4 + paramOffSet, Types.VARCHAR);
					}

					if (null != docDescription)
					{
						UpdateUPDATEDDocs.setString(5 + paramOffSet, docDescription);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(5 + paramOffSet, Types.VARCHAR);
					}

					if (null != docMimeType)
					{
						UpdateUPDATEDDocs.setString(6 + paramOffSet, docMimeType);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(6 + paramOffSet, Types.VARCHAR);
					}

					// Set the location and original name fields
					// Check for null value
					if (null != docLocation)
					{
						UpdateUPDATEDDocs.setString(7 + paramOffSet, docLocation);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(7 + paramOffSet, Types.VARCHAR);
					}

					if (null != docOriginalName)
					{
						UpdateUPDATEDDocs.setString(8 + paramOffSet, docOriginalName);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(8 + paramOffSet, Types.VARCHAR);
					}

					// Store original path
					if (null != docOriginalPath)
					{
						UpdateUPDATEDDocs.setString(9 + paramOffSet, docOriginalPath);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(9 + paramOffSet, Types.VARCHAR);
					}

					// Store original Host
					if (null != docOriginalHost)
					{
						UpdateUPDATEDDocs.setString(10 + paramOffSet, docOriginalHost);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(10 + paramOffSet, Types.VARCHAR);
					}
					
					// Creationtimestamp
					UpdateUPDATEDDocs.setTimestamp(11 + paramOffSet, docCreationTimestamp.toTimestamp());
					

					// Lastupdatetimestamp
					UpdateUPDATEDDocs.setTimestamp(12 + paramOffSet, docLastModTimestamp.toTimestamp());

					// Update external OId
					if (null != docExtOId)
					{
						UpdateUPDATEDDocs.setBytes(13 + paramOffSet, docExtOId);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(13 + paramOffSet, Types.BINARY);
					}

					// Update the last content modification time
					UpdateUPDATEDDocs.setTimestamp(14 + paramOffSet, docLastContentModifTimestamp.toTimestamp());

					// Set the vault alias
					if (null != vaultAlias)
					{
						UpdateUPDATEDDocs.setString(15 + paramOffSet, vaultAlias);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(15 + paramOffSet, Types.VARCHAR);
					}
					
					// OId in where part of SQL update
					// Store the OId byte array into binary form
					UpdateUPDATEDDocs.setBytes(16 + paramOffSet, docOId);
				}
				catch(SQLException e)
				{
					// Debug message
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement set parameters failed!!!");
					System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
					System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					e.printStackTrace(VaultTrace._ps);
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					
					// A failure while closing is ignored so that the original SQLException is the
					// one reported and the connection is still released.
					try
					{
						// Close the prepared statement
						UpdateUPDATEDDocs.close();
						UpdateUPDATEDDocs = null;
					}
					catch(SQLException e1)
					{
						// Do nothing...
						UpdateUPDATEDDocs = null;
					}

					// Restore the connection
					fireDBConnection();
					conn = null;
					
					// Throw exception
					throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
				}				

				try
				{
					// Update Database
					VaultTrace.println("  BEFORE UpdateUPDATEDDocs.executeUpdate");
					// Each row is updated as soon as its parameters are set; a failure stops the
					// loop, leaving earlier rows already executed on this connection.
					UpdateUPDATEDDocs.executeUpdate();
					VaultTrace.println("  AFTER UpdateUPDATEDDocs.executeUpdate");
				}
				catch(SQLException e)
				{
					// Debug message
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement executeUpdate failed!!!");
					System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
					System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					e.printStackTrace(VaultTrace._ps);
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					
					try
					{
						// Close the prepared statement
						UpdateUPDATEDDocs.close();
						UpdateUPDATEDDocs = null;
					}
					catch(SQLException e1)
					{
						// Do nothing...
						UpdateUPDATEDDocs = null;
					}

					// Restore the connection
					fireDBConnection();
					conn = null;					
					
					// Throw exception
					throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
				}
			
			}
		
			// Close the prepared statement
			try
			{
				// On the normal path the connection is not released here; only the error paths
				// call fireDBConnection, so the caller keeps using the same connection for the
				// rest of the transaction.
				UpdateUPDATEDDocs.close();
				UpdateUPDATEDDocs = null;
			}
			catch(SQLException e)
			{
				// Debug message
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");
				System.out.println(Thread.currentThread().getName() + "  ERROR: close prepared statement failed!!!");
				System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
				System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");

				// Restore the connection
				fireDBConnection();
				conn = null;					
				
				// Throw exception
				throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
		}
		finally
		{
			// Tracing
			VaultTrace.endMethod("VSDataSource::prepareUPDATEDDocsFile(VSHTable)");
		}
	}

//******************************************************************************

    // transaction enable/disable methods
    public synchronized void    prepareDELETEDDocs(VSHTable                   p_DELETEDDocs)
                        throws  ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDataSource::prepareDELETEDDocs(VSHTable)");
        String              l_SQLCommand        = null;
        Connection          l_DBConnection      = null;
        PreparedStatement   l_PreparedStatement = null;
        IVSDocument         l_PhysDoc           = null;
        byte[]              l_OId               = null;
        // The USOId is read once at entry, so every document in this call uses the same value.
        byte[]              l_USOId             = _USOId;
        Enumeration         l_DocumentIterator;

        try
        {
            // An empty table returns at once, before any connection is taken, so no database work
            // happens for zero documents.
            if ( p_DELETEDDocs.size() <= 0 )
            {
                VaultTrace.println("  INFO: HashTable empty.");
                return;
            }
    
            // get the list of deleted phys docs and analyse it
            l_DocumentIterator = p_DELETEDDocs.elements();

            // The connection is taken before the statement is built and is not released here; the
            // deletes stay in its open transaction until commit() releases it or an error discards
            // it.
            l_DBConnection = getDBConnection();

            // prepares an delete request SQL command
            l_SQLCommand = "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE OID=?";

            try
            { l_PreparedStatement = l_DBConnection.prepareStatement(l_SQLCommand); }
            catch (SQLException e)
            {
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                System.out.println(Thread.currentThread().getName()+"  ERROR: prepareStatement creation failed!!!");
                System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                // On every SQL failure the connection is discarded, not returned, because its
                // transaction state can no longer be relied on.
                fireDBConnection();        // there was a critical db error, then discard the connection
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            // Each document runs its own DELETE through the same prepared statement, so a failure
            // part way leaves the earlier deletes executed but uncommitted on this connection
            // until commit or discard.
            while ( l_DocumentIterator.hasMoreElements() )
            {
                // get an other document
                l_PhysDoc = (IVSDocument) l_DocumentIterator.nextElement();
                // retrieves its object id
                l_OId = l_PhysDoc.getOId(l_USOId);
                // put the object id in the SQL request
                try
                { l_PreparedStatement.setBytes(1, l_OId); }
                catch (SQLException e)
                {
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: prepareStatement set parameters failed!!!");
                    System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    // The statement is closed before the connection is discarded; a close failure
                    // here is ignored so that the original set-parameter error is the one
                    // reported.
                    try
                    { l_PreparedStatement.close(); }
                    catch (SQLException e1)
                    { }
                    fireDBConnection();        // there was a critical db error, then discard the connection
                    throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }
                    
                // add the SQL command to the transaction
                // sending the delete to the database
                try
                { l_PreparedStatement.executeUpdate(); }
                catch (SQLException e)
                {
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: prepareStatement executeUpdate failed!!!");
                    System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    // As above, the close error is swallowed so that the executeUpdate failure
                    // stays the reported cause.
                    try
                    { l_PreparedStatement.close(); }
                    catch (SQLException e1)
                    { }
                    fireDBConnection();        // there was a critical db error, then discard the connection
                    throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }
            }

            // actually close the SQL request
            try
            {
                l_PreparedStatement.close();
                // Nulling the reference marks the statement as closed; it is reached only when
                // close() succeeded.
                l_PreparedStatement = null;// garbage collector will do rest of job
            }
            catch (SQLException e)
            {
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                System.out.println(Thread.currentThread().getName()+"  ERROR: close prepared statement failed!!!");
                System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                fireDBConnection();        // there was a critical db error, then discard the connection
                // A close failure after all deletes ran is reported as VAULT_E_DBERROR rather than
                // a prepare failure, and the connection is still discarded.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
        }
        finally
        {
            // The end trace runs on every exit path, including the early return and thrown errors,
            // keeping the begin and end trace calls paired.
            VaultTrace.endMethod("VSDataSource::prepareDELETEDDocs(VSHTable)");
        }
    }

//******************************************************************************
    public synchronized void    commit()
                        throws  ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDataSource::commit");
        Connection          l_DBConnection = null;
        
        try
        {
            // The pending unprepare locations are cleared before anything else, so they are
            // dropped even when the database commit below throws.
            _AllDocLocationForUnprepare.clear();
    
            // Commit happens only if a connection is already held; with no connection there is
            // nothing to commit and the method only traces that fact.
            if (true == isDataSourceDBConnected())
            {
                // need to commit a database transaction
                VaultTrace.println("  DataSource already connected to database.");
    
                l_DBConnection = getDBConnection();
                    
                // A failed commit discards the connection through fireDBConnection() instead of
                // releasing it, and reports VAULT_E_TRANSCOMMITFAILED; in that case the release
                // loop below never runs.
                try
                { l_DBConnection.commit(); }
                catch (SQLException e)
                {
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Database commit failed!!!");
                    System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    fireDBConnection();        // there was a critical db error, then discard the connection
                    throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSCOMMITFAILED);
                }
    
                // Loop until isDataSourceDBConnected() turns false, so repeated
                // releaseDBConnection() calls undo any stacked acquisitions and leave no
                // connection held after the commit.
                while (true == isDataSourceDBConnected())
                {// Need to release the connection...
                    releaseDBConnection();
                }
            }
            else
            {// no need to commit a database transaction
                VaultTrace.println("  DataSource not connected to database.");
                VaultTrace.println("  Database commit not needed.");
            }
        }
        finally
        {
            // Runs on every exit, including a commit failure, so the trace pairing stays intact.
            VaultTrace.endMethod("VSDataSource::commit");
        }
    }


	/**
	 * Records a removed file in VAULTDELDOCUMENT on a pool connection of its own, separate from
	 * the data source's transaction, and commits it at once. No failure reaches the caller. Each
	 * error is traced, the row is rolled back, the connection goes back to the pool and the method
	 * returns. The document argument is not read.
	 */
	public void logRemoveFile(byte[] oidDoc, String theLocation, byte[] oidUS, IVSDocument document)
	{
		final String	KMethodSignature	= "VSDataSource::logRemoveFile(byte[], String, byte[], IVSDocument)";

		Connection
				cnx = null;
		PreparedStatement
				pStmt = null;
		String	sSQLStmt	= null;
		byte[]
				loc_oidDoc = null;
		String
				loc_theLocation = null;
		byte[]
				loc_oidUS = null;
		VaultTimestamp
				deleteTimestamp = null;

		VaultTrace.beginMethod(KMethodSignature);

		try
		{
		  loc_oidDoc = oidDoc;
		  loc_theLocation = theLocation;
		  loc_oidUS = oidUS;
		  // The timestamp is taken before a connection is obtained, so it records when the removal
		  // was logged, not when the insert ran.
		  deleteTimestamp = new VaultTimestamp(System.currentTimeMillis());

		  try
		  {
		    // Without a connection nothing can be logged or rolled back, so the method returns.
		    // The outer finally still closes the trace.
		    cnx = _IVSDBCnxPool.getConnection();
		  }
		  catch (ENOVIVaultError e)
		  {
			    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.getConnection failed!");

			    return;
		  }

		  VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

		  // The schema is upper-cased before it is put in the statement. The insert gives no
		  // column list, so its four values must match the table's column order: document oid,
		  // location, US oid, timestamp.
		  sSQLStmt =
				"INSERT INTO " +
				(_IVSDBCnxPool.getDBSchema().toUpperCase()) +
				".VAULTDELDOCUMENT VALUES (?, ?, ?, ?)";

		  VaultTrace.println("  INSERT statement: <" + sSQLStmt + ">");

		  // Create statement
		  try
		  {
		    pStmt = cnx.prepareStatement(sSQLStmt);
		    VaultTrace.println("  After prepareStatement");
		  }
		  catch (SQLException e)
		  {
		    VaultTrace.println("  ===========================================================");
		    VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
		    VaultTrace.println("  -----------------------------------------------------------");
		    VaultTrace.println("  ERROR: Error type : <SQLException>");
		    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
		    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
		    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
		    VaultTrace.println("  ERROR: Stack trace: ");
		    VaultTrace.println("  -----------------------------------------------------------");
		    e.printStackTrace(VaultTrace._ps);
		    VaultTrace.println("  ===========================================================");

		    // A rollback is attempted here before the connection goes back to the pool, so the
		    // pool does not receive it with work still pending.
		    try
		    {
		      cnx.rollback();
		    }
		    catch (SQLException e1)
		    {
		      VaultTrace.println("  ===========================================================");
		      VaultTrace.println("  ERROR: Database rollback failed!!!");
		      VaultTrace.println("  -----------------------------------------------------------");
		      VaultTrace.println("  ERROR: Error type : <SQLException>");
		      VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
		      VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
		      VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
		      VaultTrace.println("  ERROR: Stack trace: ");
		      VaultTrace.println("  -----------------------------------------------------------");
		      e1.printStackTrace(VaultTrace._ps);
		      VaultTrace.println("  ===========================================================");
		    }

		    try
		    {
		      // The connection is released even when rollback fails. cnx is cleared in finally so
		      // it cannot be used again after release.
		      _IVSDBCnxPool.releaseConnection(cnx);
		    }
		    catch (ENOVIVaultError e2)
		    {
			    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
		    }
		    finally
		    {
			    cnx = null;
		    }

		    return;
		  }

		  // Set statement parameters
		  VaultTrace.println("  Data to Insert dump: ");
		  VaultTrace.println("    Doc OId                   : <" + VaultServices.seqToString(loc_oidDoc) + ">");
		  VaultTrace.println("    US  OId                   : <" + VaultServices.seqToString(loc_oidUS) + ">");
		  VaultTrace.println("    Doc Location              : <" + loc_theLocation + ">");
		  VaultTrace.println("    Doc remove file Timestamp : <" + deleteTimestamp + ">");

		  try
		  {
		    pStmt.setBytes(1, loc_oidDoc);
		    // A null location is written as SQL NULL of type VARCHAR. Oid arrays are passed to
		    // setBytes as given.
		    if (null != loc_theLocation)
		    {
		      pStmt.setString(2, loc_theLocation);
		    }
		    else
		    {
		      pStmt.setNull(2, java.sql.Types.VARCHAR);
		    }
		    pStmt.setBytes(3, loc_oidUS);
		    pStmt.setTimestamp(4, deleteTimestamp.toTimestamp());
		  }
		  catch (SQLException e)
		  {
		    VaultTrace.println("  ===========================================================");
		    VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
		    VaultTrace.println("  -----------------------------------------------------------");
		    VaultTrace.println("  ERROR: Error type : <SQLException>");
		    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
		    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
		    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
		    VaultTrace.println("  ERROR: Stack trace: ");
		    VaultTrace.println("  -----------------------------------------------------------");
		    e.printStackTrace(VaultTrace._ps);
		    VaultTrace.println("  ===========================================================");

		    try
		    {
		      // The close error is ignored on purpose. The parameter failure has already been
		      // logged, and rollback and release must still run.
		      try
		      {
		        pStmt.close();
		      }
		      catch (SQLException e1)
		      { }

		      try
		      {
		        cnx.rollback();
		      }
		      catch (SQLException e1)
		      {
		        VaultTrace.println("  ===========================================================");
		        VaultTrace.println("  ERROR: Database rollback failed!!!");
		        VaultTrace.println("  -----------------------------------------------------------");
		        VaultTrace.println("  ERROR: Error type : <SQLException>");
		        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
		        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
		        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
		        VaultTrace.println("  ERROR: Stack trace: ");
		        VaultTrace.println("  -----------------------------------------------------------");
		        e1.printStackTrace(VaultTrace._ps);
		        VaultTrace.println("  ===========================================================");
		      }

		      try
		      {
		        _IVSDBCnxPool.releaseConnection(cnx);
		      }
		      catch (ENOVIVaultError e2)
		      {
			      VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
		      }
		      finally
		      {
			      cnx = null;
		      }

		      return;
		    }
		    finally
		    {
		      // The nested finally clears pStmt on every exit path, including the early return.
		      pStmt = null;
		    }
		  }

		  // Close, rollback, release and return follow the same order on every failure path: the
		  // statement first, then the transaction, then the pool.
		  try
		  {
		    pStmt.executeUpdate();
		  }
		  catch (SQLException e)
		  {
		    VaultTrace.println("  ===========================================================");
		    VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
		    VaultTrace.println("  -----------------------------------------------------------");
		    VaultTrace.println("  ERROR: Error type : <SQLException>");
		    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
		    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
		    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
		    VaultTrace.println("  ERROR: Stack trace: ");
		    VaultTrace.println("  -----------------------------------------------------------");
		    e.printStackTrace(VaultTrace._ps);
		    VaultTrace.println("  ===========================================================");

		    try
		    {
		      try
		      {
		        pStmt.close();
		      }
		      catch (SQLException e1)
		      { }

		      try
		      {
		        cnx.rollback();
		      }
		      catch (SQLException e1)
		      {
		        VaultTrace.println("  ===========================================================");
		        VaultTrace.println("  ERROR: Database rollback failed!!!");
		        VaultTrace.println("  -----------------------------------------------------------");
		        VaultTrace.println("  ERROR: Error type : <SQLException>");
		        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
		        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
		        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
		        VaultTrace.println("  ERROR: Stack trace: ");
		        VaultTrace.println("  -----------------------------------------------------------");
		        e1.printStackTrace(VaultTrace._ps);
		        VaultTrace.println("  ===========================================================");
		      }

		      try
		      {
		        _IVSDBCnxPool.releaseConnection(cnx);
		      }
		      catch (ENOVIVaultError e2)
		      {
			      VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
		      }
		      finally
		      {
			      cnx = null;
		      }

		      return;
		    }
		    finally
		    {
		      pStmt = null;
		    }
		  }

		  // A failure to close the statement after a successful insert is treated like a failed
		  // insert. The row is rolled back and not committed.
		  try
		  {
		    pStmt.close();
		  }
		  catch (SQLException e)
		  {
		    VaultTrace.println("  ===========================================================");
		    VaultTrace.println("  ERROR: close prepared statement failed!!!");
		    VaultTrace.println("  -----------------------------------------------------------");
		    VaultTrace.println("  ERROR: Error type : <SQLException>");
		    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
		    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
		    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
		    VaultTrace.println("  ERROR: Stack trace: ");
		    VaultTrace.println("  -----------------------------------------------------------");
		    e.printStackTrace(VaultTrace._ps);
		    VaultTrace.println("  ===========================================================");

		    try
		    {
		      try
		      {
		        cnx.rollback();
		      }
		      catch (SQLException e1)
		      {
		        VaultTrace.println("  ===========================================================");
		        VaultTrace.println("  ERROR: Database rollback failed!!!");
		        VaultTrace.println("  -----------------------------------------------------------");
		        VaultTrace.println("  ERROR: Error type : <SQLException>");
		        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
		        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
		        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
		        VaultTrace.println("  ERROR: Stack trace: ");
		        VaultTrace.println("  -----------------------------------------------------------");
		        e1.printStackTrace(VaultTrace._ps);
		        VaultTrace.println("  ===========================================================");
		      }

		      try
		      {
		        _IVSDBCnxPool.releaseConnection(cnx);
		      }
		      catch (ENOVIVaultError e2)
		      {
			      VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
		      }
		      finally
		      {
			      cnx = null;
		      }

		      return;
		    }
		    finally
		    {
		      pStmt = null;
		    }
		  }
		  finally
		  {
		    pStmt = null;
		  }

		  try
		  {
		    // The commit is what makes the row visible. If it fails, the error is traced and the
		    // connection is still released below.
		    cnx.commit();
		  }
		  catch (SQLException e)
		  {
		    VaultTrace.println("  ===========================================================");
		    VaultTrace.println("  ERROR: Database rollback failed!!!");
		    VaultTrace.println("  -----------------------------------------------------------");
		    VaultTrace.println("  ERROR: Error type : <SQLException>");
		    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
		    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
		    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
		    VaultTrace.println("  ERROR: Stack trace: ");
		    VaultTrace.println("  -----------------------------------------------------------");
		    e.printStackTrace(VaultTrace._ps);
		    VaultTrace.println("  ===========================================================");
		  }

		  // Reached after the commit attempt whatever its result, so the pool connection is
		  // returned on the success path too.
		  try
		  {
		    _IVSDBCnxPool.releaseConnection(cnx);
		  }
		  catch (ENOVIVaultError e)
		  {
			  VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
		  }
		  finally
		  {
			  cnx = null;
		  }
		}
		finally
		{
	           // endMethod runs on every exit, early returns included, so each beginMethod trace
	           // is closed.
	           VaultTrace.endMethod(KMethodSignature);
		}
	}	// /function logRemoveFile(byte[], String, byte[], IVSDocument)


	/**
	 * Synchronized so that rollback, the release loop and the clearing of the location list run as
	 * one step per data source instance.
	 */
	public synchronized void rollback() throws ENOVIVaultError
	{
		final String	KMethodSignature	= "VSDataSource::rollback";

		Connection
				dbConnection = null;

		VaultTrace.beginMethod(KMethodSignature);

		try
		{
			// Manage the all location array for unprepare.
			if (false == _InUnprepare)
			{
				_AllDocLocationForUnprepare.clear();
			}

			// A rollback is sent only when a connection is already held. Otherwise there is no
			// open transaction on this data source and nothing is sent to the database.
			if (true == isDataSourceDBConnected())
			{
				VaultTrace.println("  DataSource already connected to database.");

				// Reuses the connection already held by the data source, because only that
				// connection has the transaction that needs to be rolled back.
				dbConnection = getDBConnection();

				try
				{
					dbConnection.rollback();
				}
				catch (SQLException e)
				{
					// These lines go to standard output with the thread name, unlike the rest of
					// the class, which traces through VaultTrace. The stack trace still goes to
					// the vault trace stream.
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Database rollback failed!!!");
					System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + dbConnection.toString() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
					System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					e.printStackTrace(VaultTrace._ps);
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");

					// After a failed rollback the connection's transaction state is unknown, so it
					// goes to fireDBConnection before the error is raised. The finally block then
					// releases whatever is still held.
					fireDBConnection();

					// The SQLException text is carried in the vault error with the rollback-failed
					// code, so callers see the failure even though it has already been logged.
					throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSROLLBACKFAILED);
				}
				finally
				{
					dbConnection = null;
				}
			}
			else
			{
				// Not being connected is a normal case here. The method just traces it and does
				// not raise an error.
				VaultTrace.println("  DataSource not connected to database.");
				VaultTrace.println("  Database rollback not needed.");
			}
		}
		finally
		{
			dbConnection = null;

			// Loops rather than releasing once, so the data source leaves this method with no
			// database connection held, whether the rollback succeeded, threw, or was never
			// needed. Each releaseDBConnection call is expected to move isDataSourceDBConnected
			// toward false.
			while (true == isDataSourceDBConnected())
			{
				releaseDBConnection();
			}

			VaultTrace.endMethod(KMethodSignature);
		}
	}	// /function rollback() throws ENOVIVaultError

  //-------------------------------------------------------------------------
  // Remet les fichiers des documents à leur emplacement d'avant la
  // préparation, puis annule la transaction en base.
  //-------------------------------------------------------------------------
  public synchronized void unprepare(VSHTable hashTable, VSHTable rollbackTable)
                               throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::unprepare(VSHTable, VSHTable)");
    byte[] p_UOId;
    IVSDocument iVSDocument = null;
    String newLocation = null;
    String name = null;
    // ---------------------------------------------------------------------
    p_UOId     = _USOId;
    // This flag stays true for the whole unprepare, including the rollback in the finally block.
    // It is reset on both the success path and the rollback-failure path.
    _InUnprepare = true;
    try
    {
      String myOIdStr = null;
      Enumeration myEnum = hashTable.elements();
      VaultTrace.println("  Number of file to unprepare: <"+_AllDocLocationForUnprepare.size()+">");
      while(myEnum.hasMoreElements())
      {
        iVSDocument = (IVSDocument)myEnum.nextElement();
        name = iVSDocument.getLocation(p_UOId);
        myOIdStr = VaultServices.seqToString(iVSDocument.getOId(p_UOId));
        newLocation = (String)_AllDocLocationForUnprepare.get(myOIdStr); 
        VaultTrace.println("  CurrentLocation   : <"+name+">");
        VaultTrace.println("  UnpreparedLocation: <"+newLocation+">");
        // A document is skipped when it has no current location, has no recorded location, or is
        // already at its recorded location. In those cases no rename is tried and no rights are
        // changed.
        if((null != name)
        && (null != newLocation)
        && (true != name.equals(newLocation)))
        {
          VaultTrace.println("  The file <"+name+"> is going to be renamed into <"+newLocation+">");
          // Déchargement de fichier sur le disque, s'il y a un fichier correspondant
          File oldFile = new File(name);
          File newFile = new File(newLocation);
          if(true == oldFile.renameTo(newFile))
          {
            VaultTrace.println("  INFO: rename succeeded.");
            // Remet les droits d'accès des fichiers Vaults
            int mode  = 0;
            String fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            if(null == fileRights)
            {
              // A missing property is stored as "600" so that later calls and openWrite find the
              // same default.
              _ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", "600");
              fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            }
            // The rights are read as octal text, so the default "600" gives mode 384, which is
            // read and write for the owner only.
            mode = Integer.parseInt(fileRights, 8);

            VaultTrace.println ("  Files access rights: <"+fileRights+">");
            // On vérifie l'accès
            if (0 > FILEServices.chmod(newLocation, mode))
            {
              System.out.println (Thread.currentThread().getName() + "  ERROR: chmod failed!!!");
              System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
              throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed",ENOVIVaultError.VAULT_E_IOERROR);
            } // end if (0 > FILEServices.chmod(newLocation, mode))
            VaultTrace.println ("  INFO: chmod succeeded.");
            // The new location is set on the document only after both the rename and the chmod
            // succeed, so on a failure the document still points at its old file.
            iVSDocument.setLocation(p_UOId, newLocation);
          } // end if(true == oldFile.renameTo(newFile))
          else
          {
            // rename failed
            System.out.println (Thread.currentThread().getName() + "  ERROR: <VAULT_E_MOVEFILEFAILED> rename failed!!!");
            System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
            throw new ENOVIVaultError("ERROR: <VAULT_E_MOVEFILEFAILED>", ENOVIVaultError.VAULT_E_MOVEFILEFAILED);
          } // end else
        } // end if(null != name)
        else
        {
          VaultTrace.println ("  No file to unprepare for document OId: <"+myOIdStr+">");
        } // end else(name == null)
      } // end while(myEnum.hasMoreElements())

      iVSDocument = null;
      name = null;
      // ---------------------------------------------------------------------
      // On remet aussi en place les fichiers des documents de la table de
      // rollback
      // ---------------------------------------------------------------------
      myOIdStr = null;
      // Documents in the rollback table are put back with the same rules as above, using the same
      // saved location map.
      myEnum = rollbackTable.elements();
      while(myEnum.hasMoreElements())
      {
        iVSDocument = (IVSDocument)myEnum.nextElement();
        name = iVSDocument.getLocation(p_UOId);
        myOIdStr = VaultServices.seqToString(iVSDocument.getOId(p_UOId));
        newLocation = (String)_AllDocLocationForUnprepare.get(myOIdStr); 
        VaultTrace.println("  CurrentLocation   : <"+name+">");
        VaultTrace.println("  UnpreparedLocation: <"+newLocation+">");
        if((null != name)
        && (null != newLocation)
        && (true != name.equals(newLocation)))
        {
          VaultTrace.println("  The file <"+name+"> is going to be renamed into <"+newLocation+">");
          // Déchargement de fichier sur le disque, s'il y a un fichier correspondant
          File oldFile = new File(name);
          File newFile = new File(newLocation);
          if(true == oldFile.renameTo(newFile))
          {
            VaultTrace.println("  INFO: rename succeeded.");
            // Remet les droits d'accès des fichiers Vaults
            int mode  = 0;
            String fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            if(null == fileRights)
            {
              _ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", "600");
              fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            }
            mode = Integer.parseInt(fileRights, 8);

            VaultTrace.println ("  Files access rights: <"+fileRights+">");
            // On vérifie l'accès
            if (0 > FILEServices.chmod(newLocation, mode))
            {
              System.out.println (Thread.currentThread().getName() + "  ERROR: chmod failed!!!");
              System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
              throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed",ENOVIVaultError.VAULT_E_IOERROR);
            } // end if (0 > FILEServices.chmod(newLocation, mode))
            VaultTrace.println ("  INFO: chmod succeeded.");
            iVSDocument.setLocation(p_UOId, newLocation);
          } // end if(true == oldFile.renameTo(newFile))
          else
          {
            // rename failed
            System.out.println (Thread.currentThread().getName() + "  ERROR: <VAULT_E_MOVEFILEFAILED> rename failed!!!");
            System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
            throw new ENOVIVaultError("ERROR: <VAULT_E_MOVEFILEFAILED>", ENOVIVaultError.VAULT_E_MOVEFILEFAILED);
          } // end else
        } // end if(null != name)
        else
        {
          VaultTrace.println ("  No file to unprepare for document OId: <"+myOIdStr+">");
        } // end else(name == null)
      } // end while(myEnum.hasMoreElements())
    } // end try
    finally
    {
      // This finally block runs whether the renames finished or one threw, so the saved locations
      // are always cleared and the database rollback always runs, even after a rename or chmod
      // failure.
      _AllDocLocationForUnprepare.clear();
      try
      {
        rollback();
      }
      catch(Throwable tEx)
      {
        // The flag must be reset before throwing; otherwise the object would stay marked as
        // unpreparing after a failed rollback.
        _InUnprepare = false;
        throw new ENOVIVaultError("ERROR: Database rollback KO",ENOVIVaultError.VAULT_E_DBERROR);
      } // end catch(Throwable tEx)
      _InUnprepare = false;
      VaultTrace.endMethod("VSDataSource::unprepare(VSHTable, VSHTable)");
    } // end finally
  } // end public synchronized void unprepare(VSHTable hashTable, VSHTable rollbackTable)
                               // throws ENOVIVaultError

  //-------------------------------------------------------------------------
  //!function: getDBConnection
  //--------------------------
  //!goal: Obtient une connexion en base.
  //-------------------------------------------------------------------------
  protected synchronized Connection getDBConnection()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::getDBConnection");
    // ---------------------------------------------------------------------
    Connection cnx = null;
    try
    {
      // ---------------------------------
      // On test si on a une connexion ?
      // ---------------------------------
      if(null == _DBConnection)
      {
        VaultTrace.println("  INFO: get a connection from the connection pool.");
        // On prend une connexion dans le pool.
        _DBConnection = _IVSDBCnxPool.getConnection();
        // A null from the pool is raised as a DB error, and the count is left unchanged.
        if(null == _DBConnection)
        {
          System.out.println (Thread.currentThread().getName() + "  ERROR: <VAULT_E_DBERROR> connection from pool is null!!!");
          throw new ENOVIVaultError("ERROR: <VAULT_E_DBERROR> connection from pool is null!!!", ENOVIVaultError.VAULT_E_DBERROR);
        }
        if(0 != _DBCnxRefCount)
        {
          System.out.println (Thread.currentThread().getName() + "  ERROR: invalid DB ref counter state!");
          System.out.println (Thread.currentThread().getName() + "  INFO: connection object reference: <"+cnx.toString()+">");
        }
        // A new pool connection always starts from a count of 0, so it reaches 1 after this call.
        _DBCnxRefCount = 0;
      } // end if(null == _DBConnection)
      else
      {
        VaultTrace.println("  INFO: connection found on VSDataSource object.");
      } // end else(null == _DBConnection)
      cnx = _DBConnection;
      _DBCnxRefCount++;
      VaultTrace.println("  INFO: connection object reference: <"+cnx.toString()+">");
    } // end try
    finally
    {
      VaultTrace.endMethod("VSDataSource::getDBConnection");
    } // end finally
    return cnx;
  } // end protected synchronized Connection getDBConnection()
    //                                     throws ENOVIVaultError

  //-------------------------------------------------------------------------
  // public synchronized void releaseDBConnection()
  //-------------------------------------------------------------------------
  public synchronized void releaseDBConnection()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::releaseDBConnection");
    // ---------------------------------------------------------------------
    try
    {
      if(_DBCnxRefCount <= 0)
      {
        _DBCnxRefCount = 0;
      } // end if(_DBCnxRefCount <= 0)
      else
      {
        _DBCnxRefCount--;
      } // end else(_DBCnxRefCount <= 0)

      if((null != _DBConnection)&&(0 >= _DBCnxRefCount))
      {
        VaultTrace.println("  INFO: release the database connection.");
        VaultTrace.println("  INFO: connection object reference: <"+_DBConnection.toString()+">");
        _IVSDBCnxPool.releaseConnection(_DBConnection);
        _DBCnxRefCount = 0;
        _DBConnection = null;
      } // end if(null != _DBConnection)
    } // end try
    finally
    {
      VaultTrace.endMethod("VSDataSource::releaseDBConnection");
    } // end finally
  } // end public synchronized void releaseDBConnection()
    //                             throws ENOVIVaultError

  //-------------------------------------------------------------------------
  // public synchronized void fireDBConnection()
  //-------------------------------------------------------------------------
  public synchronized void fireDBConnection()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::fireDBConnection");
    // ---------------------------------------------------------------------
    try
    {
      if(null != _DBConnection)
      {
        VaultTrace.println("  INFO: fire the database connection.");
        VaultTrace.println("  INFO: connection object reference: <"+_DBConnection.toString()+">");
        _IVSDBCnxPool.fireConnection(_DBConnection);
      } // end if(null != _DBConnection)
    } // end try
    finally
    {
      _DBCnxRefCount = 0;
      _DBConnection = null;
      VaultTrace.endMethod("VSDataSource::fireDBConnection");
    } // end finally
  } // end public synchronized void fireDBConnection()
    //                             throws ENOVIVaultError

 public void openRead(byte[] pMemSpaceId,
                         byte[] pDocumentOId,
                         VaultTimestamp pVaultTimestamp)
    throws ENOVIVaultError
  {
    //---------------------------------------------------------------------------------------
    // Gestion des access pour les espaces mémoire Vault Cache
    //---------------------------------------------------------------------------------------
    VaultTrace.beginMethod("VSDataSource::openRead(byte[], byte[], VaultTimestamp)");
    // ---------------------------------------------------------------------
    try
    {
      //-------------------------------------------------------------------------------------
      // si le serveur est un Vault Cache alors on va gerer la cache du vault
      //-------------------------------------------------------------------------------------
      if(true == isVaultCacheServer())
      {
        // TODO: use the pMemSpaceId
        VaultTrace.println("  INFO: true Vault Cache.");
        // The check decides between an update and an insert, so that each document has only one
        // access log row.
        if(true == isDocAccessLog(pDocumentOId))
        {
          //---------------------------------------------------------------------------
          // Doc access déjà enregistré en base
          //---------------------------------------------------------------------------
          VaultTrace.println("  INFO: doc access already logged in database.");
          updateDocAccessLog(pDocumentOId, 1, pVaultTimestamp);
        } // end if(true == isDocAccessLog(pDocumentOId))
        else
        {
          VaultTrace.println("  INFO: no access logged in database for this doc.");
          insertDocAccessLog(pDocumentOId, 1, pVaultTimestamp);
        } // end else(true == isDocAccessLog(pDocumentOId))
      } // end if(true == isVaultCacheServer())
      else
      {
        VaultTrace.println("  INFO: not a Vault Cache.");
      } // end else(true == isVaultCacheServer())
      //------------------------------------------------------------------------------------
    } // end try
    finally
    {
      VaultTrace.endMethod("VSDataSource::openRead(byte[], byte[], VaultTimestamp)");
    } // end finally
  } // end public void openRead(byte[] pMemSpaceId,
    //                  byte[] pDocumentOId,
    //                  VaultTimestamp pVaultTimestamp)
  //-------------------------------------------------------------------------
  // public String openWrite(byte[] pMemSpaceId,
  //                         int pDocumentSize,
  //                         boolean pBigWrite, ...)
  //-------------------------------------------------------------------------
  public String openWrite(byte[] pMemSpaceId,
                            int pDocumentSize,
                            boolean pBigWrite,
                            IVSDocument pIVSDocument,
                            String pDirectory,
                            String pSessionId,
                            String pCorrelationID,
                            int pDocumentOId,
                            int pFragmentId,
                            byte[] vaultOId,
                            String location)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::openWrite(byte[], int, boolean)");
    // ---------------------------------------------------------------------
    byte[] p_OId                = pMemSpaceId;
    int p_Size                  = pDocumentSize;
    String p_Directory          = pDirectory;
    String p_SessionId          = pSessionId;
    String p_CorrelationID      = pCorrelationID;
    int p_FragmentId            = pFragmentId;
    byte[] p_VaultId            = vaultOId;
    String p_SBL                = location;

    String docName              = null;
    RandomAccessFile documentFile= null;
    try
    {
      // -----------------------------------------
      // On recupere le nom du fichier a ecrire
      // -----------------------------------------
      docName = getTmpStorageLocation(p_OId,
                                      p_Directory,
                                      p_SessionId,
                                      p_CorrelationID,
                                      p_Size,
                                      p_FragmentId,
                                      p_VaultId,
                                      p_SBL);
      File tmpDocFile = new File(docName);
      VaultTrace.println("  Document new size (b): <"+String.valueOf(p_Size)+">");

      String fileDir  = tmpDocFile.getParent();
      VaultTrace.println("  Target File Directory: <"+fileDir+">");
      // ---------------------------------------------------------------------
      // On verifie la disponibilite de l'espace disque
      // On recupere la place disque
      // --------------------------------------------
      long   tmpDriveSize = FILEServices.getFreeDiskSpace(fileDir);
      long   fdsMin       = 0;
      String fdsMinStr    = _ENOVIVaultProperties.getProperty("VaultServer_FDSMIN");
      // A missing or empty VaultServer_FDSMIN means no reserve is kept (0 kb). A non-numeric value
      // makes parseLong throw NumberFormatException.
      if (null != fdsMinStr && false == fdsMinStr.equals(""))
      {
        fdsMin = Long.parseLong(fdsMinStr);
      }
      VaultTrace.println("  File system available size (kb): <"+String.valueOf(tmpDriveSize)+">");

      // On teste le minimum de place reserve
      if ((tmpDriveSize - fdsMin) <= (p_Size+1023)/1024)
      {
        String strError = "ERROR: VSDataSource.openWrite: <VAULT_E_MEDIUMFULL>";
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: VSDataSource.openWrite failed!");
        VaultTrace.println("  ERROR: ENOVIVaultError: <VAULT_E_MEDIUMFULL>");
        VaultTrace.println("  ===========================================================");

        if (true == isVaultCacheServer())
        {
          // On a cache server, a full disk wakes the cache manager threads before the error is
          // raised.
          VSCacheManager.m_VSCacheManager.notifyAllThreads();
        } // end if (true == isVaultCacheServer())

        ENOVIVaultError ex = new ENOVIVaultError(strError,ENOVIVaultError.VAULT_E_MEDIUMFULL);
        if (null != tmpDocFile)
        {
          // The temporary file is removed on every error path, so a failed openWrite leaves no
          // partial file at docName.
          tmpDocFile.delete();
          tmpDocFile = null;
        }
        throw ex;

      } // end if (tmpDriveSize - fdsMin <= (p_Size+1023)/1024)
      VaultTrace.println("  INFO: Disk space OK.");
      // ---------------------------------------------------------------------
      // On cree le fichier temporaire
      // ---------------------------------------------------------------------
      try
      {
        // Opening in "rw" mode creates the file when it is absent. The handle is closed in the
        // finally block, and only the path is returned to the caller.
        documentFile = new RandomAccessFile(tmpDocFile,"rw");
      }
      catch(IOException ioEx)
      {
        VaultTrace.println("  ERROR: <VAULT_E_OPENEFILEFAILED>!");
        VaultTrace.println("  ERROR: IOException: <"+ioEx.getMessage()+">");
        ENOVIVaultError ex = new ENOVIVaultError("ERROR: <VAULT_E_OPENEFILEFAILED>: <"+ioEx.getMessage()+">!!!",ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
        if (null != tmpDocFile)
        {
          tmpDocFile.delete();
          tmpDocFile = null;
        }
        throw ex;
      }
      int mode  = 0;
      String fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
      if(null != fileRights)
      {
        VaultTrace.println("  Files access rights: <"+fileRights+">");
      } // end if(null != fileRights)
      else
      {
        VaultTrace.println("  WARNING: TmpFilesAccessRights missing!!!");
        // Same default rights as in unprepare, stored back into the properties for later calls.
        fileRights = "600";
        _ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", fileRights);
      } // end else
      try
      {
        // The rights are parsed in base 8. Non-octal text such as "800" fails here and is reported
        // as VAULT_E_ERROR.
        mode = Integer.parseInt(fileRights, 8);
      }
      catch(NumberFormatException nfe)
      {
        VaultTrace.println (" ERROR : <VAULT_E_ERROR>");
        VaultTrace.println (" ERROR : Integer.parseInt failed TmpFileAccessRight");
        throw new ENOVIVaultError(" ERROR : Integer.parseInt failed TmpFileAccessRight",ENOVIVaultError.VAULT_E_ERROR);
      } // end catch(NumberFormatException nfe){
      // chmod is applied to the file that was just created, so it needs the file to exist; this is
      // why it comes after the RandomAccessFile open.
      if (0 > FILEServices.chmod(docName, mode))
      {
        VaultTrace.println("  ERROR: chmod failed.");
        ENOVIVaultError ex = new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed",ENOVIVaultError.VAULT_E_IOERROR);
        if(null != documentFile)
        {
          try
          {
            // The handle is closed before the delete. documentFile is then set to null so the
            // finally block does not close it a second time.
            documentFile.close();
            documentFile = null;
          } // end try
          catch(IOException ioEx)
          {
            VaultTrace.println("  ERROR: <VAULT_E_CLOSEFILEFAILED>!");
            VaultTrace.println("  ERROR: IOException: <"+ioEx.getMessage()+">");
            ENOVIVaultError ex2 = new ENOVIVaultError("ERROR: <VAULT_E_CLOSEFILEFAILED>: <"+ioEx.getMessage()+">!!!",ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
            throw ex2;
          } // end catch(IOException ioEx)
        } // end if(null != documentFile)
        if (null != tmpDocFile)
        {
          tmpDocFile.delete();
          tmpDocFile = null;
        }
        throw ex;
      } // end if (0 > FILEServices.chmod(docName, mode))
      VaultTrace.println("  INFO: chmod succeeded.");

      return docName;
    } // end try
    finally
    {
      // An error while closing here replaces the normal return value or any exception already in
      // flight.
      try
      {
        if(null != documentFile)
        {
          documentFile.close();
        } // end if(null != documentFile)
      } // end try
      catch(IOException ioEx)
      {
        VaultTrace.println("  ERROR: <VAULT_E_CLOSEFILEFAILED>!");
        VaultTrace.println("  ERROR: IOException: <"+ioEx.getMessage()+">");
        ENOVIVaultError ex = new ENOVIVaultError("ERROR: <VAULT_E_CLOSEFILEFAILED>: <"+ioEx.getMessage()+">!!!",ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
        throw ex;
      } // end catch(IOException ioEx)
      finally
      {
        VaultTrace.endMethod("VSDataSource::openWrite(byte[], int, boolean)");
      } // end finally
    } // end finally
  } // end public String openWrite(byte[] pMemSpaceId,
                         //int pDocumentSize,
                         //boolean pBigWrite, ...)
  //-------------------------------------------------------------------------
  // public void OpenReadWrite(byte[] pMemSpaceId, boolean pIsBigWrite)
  //-------------------------------------------------------------------------
  public void OpenReadWrite(byte[] pMemSpaceId, boolean pIsBigWrite)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::OpenReadWrite(byte[], boolean)");
    // ---------------------------------------------------------------------
    VaultTrace.endMethod("VSDataSource::OpenReadWrite(byte[], boolean)");
  } // end public void OpenReadWrite(byte[] pMemSpaceId, boolean pIsBigWrite)

  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: readBlock                                                                                                  */
  /*                                                                                                                  */
  /* DESCRIPTION: To read a block of data from the document file.                                                     */
  /*------------------------------------------------------------------------------------------------------------------*/
  public synchronized byte[] readBlock(byte[] assocDataID, int offset, int length, IVSDocument vdsDocument, String storageLocation) throws ENOVIVaultError {
    // The method is synchronized on this instance, so concurrent readBlock calls on one data
    // source are serialized even though each uses its own thread buffer.
    VaultTrace.beginMethod("VSDataSource::readBlock(byte[], int, int, IVSDocument, String)");

    RandomAccessFile dataFile = null;
    long dataLength = 0;
    int nbBytes = 0, lengthToRead = length;
    byte[] returnedData = null;

    try {
      VaultTrace.println("  INFO: Document location: <" + storageLocation + ">");

      // warning for big blocks (more than 8MB)
      if (lengthToRead > 8388608) {
        // Only the first 30 oversized requests are reported, so the log is not flooded; the
        // counter is static and shared by all instances without its own locking.
        if (_readBlockWarningCount < 30) {
          /* Display warning */
          System.out.println("WARNING: big readblock size: " + lengthToRead);
          _readBlockWarningCount++;
        }
      }

      // A null location means the document has no stored data yet, reported as a distinct error
      // code.
      if (storageLocation == null) {
        String msg = "  ERROR: <VAULT_E_VAULTDOCUMENT_NOTVALUATED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: ENOVIVaultError: <VAULT_E_VAULTDOCUMENT_NOTVALUATED>";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_VAULTDOCUMENT_NOTVALUATED>!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_VAULTDOCUMENT_NOTVALUATED);

      } else {
        File assoc = new File(storageLocation);
        // Open file
        try {
          dataFile = new RandomAccessFile(assoc, "r");
        } catch (IOException ioe) {
          String msg = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_OPENEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
        }

        // read
        try {
          dataLength = dataFile.length();
        } catch (IOException ioe) {
          String msg = "  ERROR: <VAULT_E_READFILEFAILED>: unable to get file length!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_READFILEFAILED>: <" + ioe.getMessage() + ">: unable to get file length!!!";
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_READFILEFAILED);
        }
        VaultTrace.println("  INFO: File length   : " + dataLength);
        VaultTrace.println("        Offset        : " + offset);
        VaultTrace.println("        Length to read: " + lengthToRead);

        // An offset at or past the end of the file yields an empty array rather than an error.
        if (offset >= dataLength) {
          nbBytes = 0;
          // Data buffer size is 0 in this case:
          // Do not do any operation on the DocumentElement->DataBuffer!
          returnedData = new byte[nbBytes];
          VaultTrace.println("  WARNING: Offset greater thant file length! ==> Data buffer size: " + nbBytes);
        } else {
          // Adjust length to file size
          if ((offset + lengthToRead) >= dataLength) {
            // Trims the read to the end of the file, e.g. dataLength 100, offset 90, length 20
            // gives 10 bytes; the int cast assumes the file length fits in an int.
            lengthToRead = (int) dataLength - offset;
          }

          // A negative offset or length can leave lengthToRead at zero or below; the result is
          // then an empty array and no file access follows.
          if (lengthToRead > 0) {
            nbBytes = lengthToRead;
          } else {
            // Data buffer size is 0 in this case:
            // Do not do any operation on the DocumentElement->DataBuffer!
            nbBytes = 0;
            returnedData = new byte[nbBytes];
            VaultTrace.println("  INFO: Data buffer size: " + nbBytes);
          }
        }

        // Callers receive the thread's own _DataBuffer, not a copy, so the returned array is
        // overwritten by the next readBlock on the same thread; the current thread must be a
        // VSDispatcher or the cast throws ClassCastException.
        if (nbBytes > 0) {
          // allocate data array
          if (null == ((VSDispatcher) Thread.currentThread())._DataBuffer) {
            VaultTrace.println("  INFO: New data buffer allocation.");
            VaultTrace.println("        Data buffer size: <" + nbBytes + ">.");

            ((VSDispatcher) Thread.currentThread())._DataBuffer = new byte[nbBytes];
            returnedData = ((VSDispatcher) Thread.currentThread())._DataBuffer;
          } else {
            if (nbBytes == ((VSDispatcher) Thread.currentThread())._DataBuffer.length) {
              VaultTrace.println("  INFO: Data buffer size OK. No re-allocation needed.");
              VaultTrace.println("        Data buffer size: <" + nbBytes + ">.");

              returnedData = ((VSDispatcher) Thread.currentThread())._DataBuffer;
            } else {
              VaultTrace.println("  INFO: Bad Data buffer size. Re-allocation needed.");
              VaultTrace.println("        Previous size       : <" + ((VSDispatcher) Thread.currentThread())._DataBuffer.length + ">.");
              VaultTrace.println("        New data buffer size: <" + nbBytes + ">.");
              // The buffer owned by the current VSDispatcher thread is replaced only when more
              // file data lies beyond the requested length, i.e. for full-size blocks; a shorter
              // tail block gets a fresh array so the thread keeps its full-size buffer for the
              // next request.
              if (dataLength - offset > length) {
                ((VSDispatcher) Thread.currentThread())._DataBuffer = null;
                ((VSDispatcher) Thread.currentThread())._DataBuffer = new byte[nbBytes];
                returnedData = ((VSDispatcher) Thread.currentThread())._DataBuffer;
              } else {
                returnedData = new byte[nbBytes];
              }
            }
          }

          // Seek
          try {
            dataFile.seek(offset);
          } catch (IOException ioe) {
            String msg = "  ERROR: <VAULT_E_SEEKFILEFAILED>!";
            VaultTrace.println(msg);
            msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
            VaultTrace.println(msg);
            msg = "ERROR: <VAULT_E_SEEKFILEFAILED>: <" + ioe.getMessage() + ">!!!";
            throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_SEEKFILEFAILED);
          }

          // Read
          try {
            // A single read call is made and its count is ignored, so the array is assumed to be
            // filled completely in one read.
            dataFile.read(returnedData);
          } catch (IOException ioe) {
            String msg = "  ERROR: <VAULT_E_READFILEFAILED>!";
            VaultTrace.println(msg);
            msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
            VaultTrace.println(msg);
            msg = "ERROR: <VAULT_E_READFILEFAILED>: <" + ioe.getMessage() + ">!!!";
            throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_READFILEFAILED);
          }
        }
      }
    } finally {
      // Closing happens on every path; a close failure thrown here replaces any exception already
      // in flight from the try block.
      try {
        if (null != dataFile) {
          dataFile.close();
          dataFile = null;
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      } finally {
        // The trace end marker is written even when closing fails, keeping begin and end trace
        // calls paired.
        VaultTrace.endMethod("VSDataSource::readBlock(byte[], int, int, IVSDocument, String)");
      }
    }
    return (returnedData);
  }


  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: writeblock                                                                                                 */
  /*                                                                                                                  */
  /* DESCRIPTION: Write a data buffer into the temporary storage file at the given offset.                            */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void writeBlock(byte[] iAssocDataID, byte[] iDataBuffer, int iOffset, IVSDocument iDocument, String iTmpStorageLocation) throws ENOVIVaultError {
    // Writes the whole buffer at iOffset, extending the file if needed; every failure after the
    // file is opened deletes the temporary file, so a partial upload is not left behind.
    VaultTrace.beginMethod("VSDataSource::writeBlock(byte[], byte[], int, int, IVSDocument, String)");

    // declare all variables:
    String location = null;
    RandomAccessFile dataFile = null;
    try {

      /* locate file */
      location = iTmpStorageLocation;
      VaultTrace.println("  INFO: TmpStorageLocation: <" + location + ">");
      if (null == location) {
        String msg = "ERROR: TmpStorageLocation is null: <VAULT_E_ERROR>";
        VaultTrace.println(msg);
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
      }

      // Create file object
      File assoc;
      try {
        assoc = new File(location);
      } catch (Exception e) {
        String msg  = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: Exception: new File KO:<" + e.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: new File KO: <VAULT_E_OPENEFILEFAILED>: <" + e.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
      }

      // Open file
      try {
        if (null == dataFile) {
          dataFile = new RandomAccessFile(assoc, "rw");
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_OPENEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        // The file may have been created or may already hold earlier blocks; it is deleted either
        // way before the error is raised.
        if (null != assoc) {
          assoc.delete();
          assoc = null;
        }
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
      }

      // Seek
      try {
        dataFile.seek(iOffset);
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_SEEKFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_SEEKFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        // The file must be closed before delete, since an open handle can block deletion on some
        // platforms.
        if (null != dataFile) {
          try {
            dataFile.close();
            dataFile = null;
          } catch (IOException ioe2) {
            msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
            VaultTrace.println(msg);
            msg = "  ERROR: IOException: <" + ioe2.getMessage() + ">";
            VaultTrace.println(msg);
            msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe2.getMessage() + ">!!!";
            throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
          }
        }
        if (null != assoc) {
          assoc.delete();
          assoc = null;
        }
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_SEEKFILEFAILED);
      }

      /* write */
      try {
        dataFile.write(iDataBuffer);
      } catch (IOException ioe) {
        String msg = "";
        // write failed: free disk space is given in KB
        long freeSpace = FILEServices.getFreeDiskSpace(location) * 1024L;

        // Free space is reported in kilobytes, so it is scaled to bytes, e.g. 4 KB gives 4096; if
        // that is less than the buffer, the failure is reported as a full medium instead of a
        // generic write error.
        if (freeSpace < iDataBuffer.length) {
          msg = "  ERROR: <VAULT_E_WRITEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException Localized Workspace: <" + ioe.getLocalizedMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_MEDIUMFULL>: There is not enough space in the file system!!!";
          // If closing fails here, the close error is thrown and the temporary file is not
          // deleted.
          if (null != dataFile) {
            try {
              dataFile.close();
              dataFile = null;
            } catch (IOException ioe2) {
              msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
              VaultTrace.println(msg);
              msg = "  ERROR: IOException: <" + ioe2.getMessage() + ">";
              VaultTrace.println(msg);
              msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe2.getMessage() + ">!!!";
              throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
            }
          }
          if (null != assoc) {
            assoc.delete();
            assoc = null;
          }
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_MEDIUMFULL);

        } else {
          msg = "  ERROR: <VAULT_E_WRITEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException Localized Workspace: <" + ioe.getLocalizedMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_WRITEFILEFAILED>: <" + ioe.getLocalizedMessage() + ">!!!";
          if (null != dataFile) {
            try {
              dataFile.close();
              dataFile = null;
            } catch (IOException ioe2) {
              msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
              VaultTrace.println(msg);
              msg = "  ERROR: IOException: <" + ioe2.getMessage() + ">";
              VaultTrace.println(msg);
              msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe2.getMessage() + ">!!!";
              throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
            }
          }
          if (null != assoc) {
            assoc.delete();
            assoc = null;
          }
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_WRITEFILEFAILED);
        }
      }
    } finally {
      // On normal completion the file is closed here; dataFile is already null on the error paths
      // that closed it, so it is not closed twice.
      try {
        if (null != dataFile) {
          dataFile.close();
          dataFile = null;
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      } finally {
        location = null;
        dataFile = null;
        VaultTrace.endMethod("VSDataSource::writeBlock(byte[], byte[], int, int, IVSDocument, String)");
      }
    }
  }

  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: close                                                                                                      */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void close(byte[] assocDataID, IVSDocument obj, String fileReference, long iAccessTime, long iModificationTime, int length) throws ENOVIVaultError {
    // Opens the file for writing at position zero and writes length zero bytes from its start,
    // then flushes to disk; existing content in that range is overwritten with zeros.
    VaultTrace.beginMethod("VSDataSource::close(byte[], IVSDocument, String, long, long)");

    RandomAccessFile dataFile = null;

    try {
      if (null != fileReference) {
        // Display to file name to be read
        VaultTrace.println("  Document location: <" + fileReference + ">");

        File assoc = new File(fileReference);

        // Open file
        try {
          dataFile = new RandomAccessFile(assoc, "rw");

          // pad the file with 'length' zero bytes
          if (length >= 0) {
            int alreadyWrote = 0;
            while (alreadyWrote < length) {
              // Writes in chunks of the shared 1 MB zero buffer, e.g. length 2,500,000 gives two
              // full chunks of 1,048,576 and a last chunk of 402,848.
              if ((length - alreadyWrote) >= _DummyBuffer.length) {

                dataFile.write(_DummyBuffer, 0, _DummyBuffer.length);

                alreadyWrote += _DummyBuffer.length;
              } else {
                dataFile.write(_DummyBuffer, 0, (length - alreadyWrote));
                alreadyWrote = length;
              }
            }
          }

          //force bufferized data to go to disk
          dataFile.getFD().sync();

        } catch (IOException ioe) {
          // Any write or sync failure is reported as an open failure; the file is closed but,
          // unlike writeBlock, not deleted.
          String msg = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_OPENEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
          if (null != assoc) {
            assoc = null;
          }
          if (null != dataFile) {
            try {
              dataFile.close();
              dataFile = null;
            } catch (IOException ioe2) {
              VaultTrace.println("  ERROR: <VAULT_E_CLOSEFILEFAILED>!");
              VaultTrace.println("  ERROR: IOException: <" + ioe2.getMessage() + ">");
            }
            // Cleared so the finally block neither closes again nor applies timestamps after a
            // failure.
            dataFile = null;
          }
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
        }

      } else {
        VaultTrace.println("  No file associated with this document.");
      }

    } finally {
      try {
        if (null != dataFile) {
          dataFile.close();
          dataFile = null;

          // Timestamps are applied only after a successful close, since closing after writing
          // would otherwise update the modification time again; a non-positive modification time
          // leaves the file's times unchanged.
          if ((null != fileReference) && (0 < iModificationTime)) {
            FILEServices.utime(fileReference, iAccessTime, iModificationTime);
          }
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      }catch (Exception e) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: Exception: <" + e.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + e.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      }finally {
        dataFile = null;
        VaultTrace.endMethod("VSDataSource::close(byte[], IVSDocument, String, long, long)");
      }
    }
  }



  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: copyAssociatedData                                                                                         */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void copyAssociatedData(String sourceFileReference, String targetFileReference, IVSDocument sourceVSDDocument, IVSDocument targetVSDDocument) throws ENOVIVaultError {
    // Any IOException from copyFile is converted to VAULT_E_IOERROR; ENOVIVaultError from copyFile
    // passes through unchanged.
    VaultTrace.beginMethod("VSDataSource::copyAssociatedData(String, String, IVSDocument, IVSDocument)");

    try {
      /* Copy binary data file */
      copyFile(sourceFileReference, targetFileReference);

    } catch (IOException ioe) {
      String msg = "  ERROR: <VAULT_E_IOERROR>!";
      VaultTrace.println(msg);
      msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
      VaultTrace.println(msg);
      msg = "ERROR: <VAULT_E_IOERROR>: <" + ioe.getMessage() + ">!!!";
      throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_IOERROR);
    } finally {
      VaultTrace.endMethod("VSDataSource::copyAssociatedData(String, String, IVSDocument, IVSDocument)");
    }
  }

  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: copyFile                                                                                                   */
  /*                                                                                                                  */
  /* DESCRIPTION: Copy a file into another one (allocate target location)                                             */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void copyFile(String fileReferenceSource, String fileReferenceTarget) throws ENOVIVaultError, IOException {
    // Copies the source into the target, creating or truncating the target; identical paths are a
    // no-op so a file is never truncated onto itself.
    VaultTrace.beginMethod("VSDataSource::copyFile(String, String)");

    int bytesRead = 0;
    String usedDataBufferSizeProperty = null;
    File targetFile = null;
    FileInputStream fis = null;
    FileOutputStream fos = null;
    byte[] buf = null;

    try {
      // Display the file names
      VaultTrace.println("  Source file: <" + fileReferenceSource + ">");
      VaultTrace.println("  Target file: <" + fileReferenceTarget + ">");

      if ((null != fileReferenceSource) && (null != fileReferenceTarget)) {
        if (fileReferenceSource.equals(fileReferenceTarget)) {
          VaultTrace.println("  INFO: Source location equals target location.");
        } else {
          // Get configure DataBufferSize property
          usedDataBufferSizeProperty = _ENOVIVaultProperties.getProperty("VaultServer_DataBufferSize");
          // The chunk size comes from VaultServer_DataBufferSize; a missing or non-numeric value
          // throws NumberFormatException, which the IOException handler below does not catch.
          buf = new byte[Integer.parseInt(usedDataBufferSizeProperty)];
          // Open input stream to read the source data file
          fis = new FileInputStream(fileReferenceSource);

          // Open output stream to write the target data file
          fos = new FileOutputStream(fileReferenceTarget);

          while (true) {
            // read returns -1 only at end of stream; any other count, including a short one, is
            // written as is.
            bytesRead = fis.read(buf);
            if (-1 == bytesRead) {
              break;
            }

            // write bytes
            fos.write(buf, 0, bytesRead);
          }
        }// if
      } else {
        VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE>!!!");
        // Both paths are required; a null either way is a caller error, distinct from an I/O
        // failure.
        throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      } // if - else - valid source and target files

    } catch (IOException ioe) {
      String msg = "  ERROR: <VAULT_E_IOERROR>!";
      VaultTrace.println(msg);
      msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
      VaultTrace.println(msg);
      msg = "ERROR: <VAULT_E_IOERROR>: <" + ioe.getMessage() + ">!!!";
      // A failed copy deletes the target so no partial copy remains; this also runs when opening
      // the source fails, removing a target that may have existed before.
      targetFile = new File(fileReferenceTarget);
      if (null != targetFile) {
        targetFile.delete();
        targetFile = null;
      }
      throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_IOERROR);
    } finally {
      // Streams are closed even on failure; an IOException from close here is thrown directly
      // rather than wrapped, and a failing fis.close skips fos.close.
      if (null != fis) {
        fis.close();
      }
      if (null != fos) {
        fos.close();
      }
      VaultTrace.endMethod("VSDataSource::copyFile(String, String)");
    }
  }

    /**
     * Asks the storage-location callout for a secured directory and returns
     * "<dir><separator><docOId>.Vault". The USO id is accepted but not used.
     */
    public String getSecuredStorageLocation(
        byte[] i_byUSOId,
        String i_svOriginalName,
        String i_svOriginalPath,
        String i_svOriginalHost,
        int    i_nvOriginalSize,
        String i_svDocLocation,
        int    i_nvStatus,
        byte[] i_byDocOId)
        throws ENOVIVaultError {
        VaultTrace.beginMethod(
            "VSDataSource::getSecuredStorageLocation(byte[], String, String, String, int, String, int, byte[])");
        String l_svSecuredStorageLocation = null;
        String l_svNewLocation = null;
        try {
            // The returned properties are not used; only the call itself is made before the
            // callout.
            _IVSSession.getIVaultProperties();
            //callout for location
            l_svSecuredStorageLocation = _ENOVIStorageLocation.getSecuredStorageLocation(
                                                 i_svOriginalName,
                                                 i_svOriginalPath,
                                                 i_svOriginalHost,
                                                 i_nvOriginalSize,
                                                 i_svDocLocation,
                                                 i_nvStatus,
                                                 _ENOVIVSRepoColl);
            // A location in no repository gives no new location, so the file is not moved.
            if (null == l_svSecuredStorageLocation) {
                return null;
            }
            //compute namefile
            String l_svNewFileName = VaultServices.seqToString(i_byDocOId) + ".Vault";
            //compute new path
            String l_svNewFilePath = l_svSecuredStorageLocation + System.getProperty("file.separator") + l_svNewFileName;
            l_svNewLocation = l_svNewFilePath;
            VaultTrace.println("  INFO: New document secured location: <" + l_svNewFilePath + ">");
        } finally {
            VaultTrace.endMethod(
                "VSDataSource::getSecuredStorageLocation(byte[], String, String, String, int, String, int, byte[])");
        }
        return l_svNewLocation;
    }

    /**
     * Same as getSecuredStorageLocation, but for a temporary directory. The timeout and the
     * temporary directory are passed through to the callout.
     */
    public String getTmpStorageLocation(
        byte[] i_byUSOId,
        String i_svOriginalName,
        String i_svOriginalPath,
        String i_svOriginalHost,
        int    i_nvOriginalSize,
        int i_nvTimeout,
        byte[] i_byDocOId,
        String i_svTmpDir)
        throws ENOVIVaultError {
        VaultTrace.beginMethod(
            "VSDataSource::getTmpStorageLocation(byte[], String, String, String, int, int, byte[])");
        String l_svMethodName = "VSDataSource.getTmpStorageLocation";
        String l_svTmpStorageLocation = null;
        String l_svNewLocation = null;
        try {
            _IVSSession.getIVaultProperties();
            //callout for location
            l_svTmpStorageLocation = _ENOVIStorageLocation.getTmpStorageLocation(
                                                 i_svOriginalName,
                                                 i_svOriginalPath,
                                                 i_svOriginalHost,
                                                 i_nvOriginalSize,
                                                 i_svTmpDir,
                                                 i_nvTimeout,
                                                 _ENOVIVSRepoColl);
            // A null temporary location is an error here, unlike getSecuredStorageLocation, which
            // then returns null and leaves the file where it is.
            if (null == l_svTmpStorageLocation) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                VaultTrace.println("  ERROR: ENOVIVaultError: no TmpStorageLocation: <VAULT_E_ERROR>");
                VaultTrace.println("  ===========================================================");
                ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                    "ERROR: " + l_svMethodName + ": <VAULT_E_ERROR>",
                    ENOVIVaultError.VAULT_E_ERROR);
                throw l_ENOVIVaultError;
            }
            //compute namefile
            String l_svNewFileName = VaultServices.seqToString(i_byDocOId) + ".Vault";
            //compute new path
            String l_svNewFilePath = l_svTmpStorageLocation + System.getProperty("file.separator") + l_svNewFileName;
            l_svNewLocation = l_svNewFilePath;
            VaultTrace.println("  INFO: New document tmp location: <" + l_svNewFilePath + ">");
        } finally {
            VaultTrace.endMethod(
                "VSDataSource::getTmpStorageLocation(byte[], String, String, String, int, int, byte[])");
        }
        return l_svNewLocation;
    }

    /**
     * Optionally logs and deletes a document file, depending on two properties. It never throws
     * for a failed delete; the failure is only traced.
     */
    public void removeFile(
        byte[] i_byUSOId,
        String i_svDocLocation,
        byte[] i_byDocOId,
        IVSDocument i_IVSDocument) {
        VaultTrace.beginMethod("VSDataSource::removeFile(byte[], String, byte[], IVSDocument)");
        File   l_flToRemove = null;
        int    l_nRemovedFlag = 0;
        String l_svLogRemFiles = null;
        String l_svRemFiles = null;
        long   l_lRmvdFileSize = 0;
        long   l_lNewCacheSize = 0;
        try {
            VaultTrace.println("  File to remove: <" + i_svDocLocation + ">");
            byte[] l_byUSOId = i_byUSOId;
            byte[] l_byDocOId = i_byDocOId;
            l_svLogRemFiles = _ENOVIVaultProperties.getProperty("VaultServer_LogRemovedFiles");
            l_svRemFiles = _ENOVIVaultProperties.getProperty("VaultServer_RemoveFiles");
            if (null != l_svLogRemFiles && true == l_svLogRemFiles.equals("true")) {
                VaultTrace.println("  INFO: log removed files ON.");
                //log removed file
                logRemoveFile(
                    l_byUSOId,
                    i_svDocLocation,
                    l_byDocOId,
                    i_IVSDocument);
            } else {
                VaultTrace.println("  INFO: log removed files OFF.");
            }
            // Deleting and logging are controlled separately. A file can be logged and still kept,
            // or deleted without being logged. Only the exact string "true" turns either one on.
            if (null != l_svRemFiles && true == l_svRemFiles.equals("true")) {
                VaultTrace.println("  INFO: remove files ON.");
                // l_nRemovedFlag is always 0 at this point, so this test only guards against a
                // null location.
                if (null != i_svDocLocation && 0 == l_nRemovedFlag) {
                    l_flToRemove = new File(i_svDocLocation);
                    //subtract removed file size from cache size
                    try {
                        // The cache size is adjusted before the delete and whether or not the
                        // delete then succeeds. On a failed delete the counter is already reduced.
                        // A file that does not exist has length 0 and subtracts nothing.
                        if (null != l_flToRemove && true == isVaultCacheServer()) {
                            String l_svNewCacheSize = null;
                            String l_svOldCacheSize = null;
                            // The read, subtract and write of VaultServer_Cache_Size happen under
                            // one lock on the shared properties object. Without it, two removals
                            // running at once could both read the same old size, and one
                            // subtraction would be lost.
                            synchronized (_ENOVIVaultProperties) {
                                l_svOldCacheSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");
                                // A missing cache size is taken as 0, so the stored value can go
                                // negative after a removal. A value that is present but not
                                // numeric makes Long.parseLong throw NumberFormatException, and
                                // that is not caught by the ENOVIVaultError handler below.
                                long l_lOldCacheSize = (null == l_svOldCacheSize) 
                                    ? 0L 
                                    : Long.parseLong(l_svOldCacheSize);
                                // Rounds the byte length up to whole kilobytes, so a 1 byte file
                                // counts as 1 kb, 1024 bytes as 1 kb and 1025 bytes as 2 kb. The
                                // unit has to match the kilobyte value kept in
                                // VaultServer_Cache_Size.
                                l_lRmvdFileSize = (l_flToRemove.length() + 1023) / 1024;
                                l_lNewCacheSize = l_lOldCacheSize - l_lRmvdFileSize;
                                l_svNewCacheSize = Long.toString(l_lNewCacheSize);
                                _ENOVIVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                            }
                            VaultTrace.println("  INFO: removed document size (kb): <" + l_lRmvdFileSize + ">");
                            VaultTrace.println("  INFO: new cache size        (kb): <" + l_svNewCacheSize + ">");
                        }
                    } catch (ENOVIVaultError e) {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError in VSDataSource::removeFile  : <" + e.toString() + ">");
                        VaultTrace.println("ERROR: error message                         : <" + e.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                            : <" + e.getCode() + ">");
                        VaultTrace.println("-----  EXCEPTION END   -----");
                    }
                    if (null != l_flToRemove) {
                        l_nRemovedFlag = (true == l_flToRemove.delete()) ? 1 : 0;
                    }
                    if (1 == l_nRemovedFlag) {
                       VaultTrace.println("  INFO: File removed.");
                    } else {
                      VaultTrace.println("  WARNING: removed file failed!");
                    }
                }
            } else {
                VaultTrace.println("  INFO: removed files OFF.");
            }
        } finally {
            VaultTrace.endMethod("VSDataSource::removeFile(byte[], String, byte[], IVSDocument)");
        }
    }
    
    /**
     * Moves each modified attached file to its secured location, sets the file access rights and
     * updates the document location. It stops at the first error.
     */
    public void prepareAssociatedFile (VSHTable i_vsIDocs)
        throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDataSource::prepareAssociatedFile(VSHTable)");
        String l_svMethodName = "VSDataSource.prepareAssociatedFile";
        String l_svOldLocation = null; 
        String l_svNewLocation = null;
        String l_svDocOId = null;
        String l_svDocName = null; 
        String l_svDocDescription = null; 
        String l_svMimeType= null; 
        String l_svOriginalName= null;
        String l_svOriginalPath= null;
        String l_svOriginalHost= null;
        int    l_nvAttDocSize = 0; 
        byte[] l_byAttDocVersOId = null;
        int    l_nvDocStatus = 0;
        byte[] l_byUSOId = _USOId;
        VSDocument l_vsDoc = null;
        Enumeration l_eDocs = null;
        IVSDocument l_IVSDocument = null;
        try {
            l_eDocs = i_vsIDocs.elements();
            while (l_eDocs.hasMoreElements()) {
                l_IVSDocument = (IVSDocument)l_eDocs.nextElement();
                //on a cache server, read the document view without refreshing the cache
                if (true == _IVSUserSession.isVaultCacheServer() 
                        &&  true == _IVSUserSession.isRefreshDocForCacheEnabled()) {
                   _IVSUserSession.disableRefreshDocForCache(); 
                   try {
                       l_vsDoc = ((VSDocument)l_IVSDocument).getReadObjectView(l_byUSOId);
                   } finally {
                       _IVSUserSession.enableRefreshDocForCache(); 
                   }
                } else {
                    l_vsDoc = ((VSDocument)l_IVSDocument).getReadObjectView(l_byUSOId);
                }
                // Only documents whose attached file was modified are moved. All others are
                // skipped with a trace line.
                if (true == l_vsDoc._IsAttDocModified) {
                    VaultTrace.println("  INFO: the linked file has been modified.");
                    //get information for SecuredStorageLocation callout
                    l_svDocOId = VaultServices.seqToString(l_vsDoc._OId);
                    l_svDocName = l_vsDoc._svName;
                    l_svDocDescription = l_vsDoc._svDescription;
                    l_svMimeType= l_vsDoc._svMimeType;
                    l_svOldLocation = l_vsDoc._svLocation;
                    l_svOriginalName= l_vsDoc._svOriginalName;
                    l_svOriginalPath= l_vsDoc._svOriginalPath;
                    l_svOriginalHost= l_vsDoc._svOriginalHost;
                    l_byAttDocVersOId = l_vsDoc._AttDocVersOId;
                    l_nvDocStatus = l_vsDoc._nvStatus;
                    if (null != l_svOldLocation) {
                        File l_flOldFile = new File(l_svOldLocation);
                        if (null != l_flOldFile) {
                            // The length is cast to int, so files of 2 GB or more wrap to a wrong
                            // size. A missing file gives 0 here; the existence check comes later,
                            // after the callout.
                            l_nvAttDocSize = (int)l_flOldFile.length();
                            // The callout receives the document name, description and MIME type in
                            // the original name, path and host slots. The version OId of the
                            // attached document, not the document OId, becomes the new file name.
                            l_svNewLocation = 
                                 getSecuredStorageLocation(
                                     l_byUSOId,
                                     l_svDocName,
                                     l_svDocDescription,
                                     l_svMimeType,
                                     l_nvAttDocSize,
                                     l_svOldLocation,
                                     l_nvDocStatus,
                                     l_byAttDocVersOId );
                            if ( null != l_svNewLocation) {
                                // When the callout returns the current location, nothing is moved
                                // and nothing is recorded for unprepare.
                                if (true != l_svOldLocation.equals(l_svNewLocation)) {
                                    File l_flNewFile = new File(l_svNewLocation);

                                    //check the source file
                                    if (true != l_flOldFile.exists()) {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                        VaultTrace.println("  ERROR: ENOVIVaultError: <Source file does not exist>");
                                        VaultTrace.println("     l_svDocOId      : " + l_svDocOId);
                                        VaultTrace.println("     l_svLocation    : " + l_svOldLocation);
                                        VaultTrace.println("     l_svName        : " + l_svDocName);
                                        VaultTrace.println("     l_svDescription : " + l_svDocDescription);
                                        VaultTrace.println("     l_svOriginalName: " + l_svOriginalName);
                                        VaultTrace.println("     l_svMimeType    : " + l_svMimeType);
                                        VaultTrace.println("  ===========================================================");
                                        ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                            "ERROR: " + l_svMethodName + ": <Source file does not exist>",
                                            ENOVIVaultError.VAULT_E_IOERROR);
                                        throw l_ENOVIVaultError;
                                    }
                                    VaultTrace.println("  Source file exists.");
                                    if (true != l_flOldFile.canRead()) {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                        VaultTrace.println("  ERROR: ENOVIVaultError: <Source file is not readable>");
                                        VaultTrace.println("     l_svDocOId      : " + l_svDocOId);
                                        VaultTrace.println("     l_svLocation    : " + l_svOldLocation);
                                        VaultTrace.println("     l_svName        : " + l_svDocName);
                                        VaultTrace.println("     l_svDescription : " + l_svDocDescription);
                                        VaultTrace.println("     l_svOriginalName: " + l_svOriginalName);
                                        VaultTrace.println("     l_svMimeType    : " + l_svMimeType);
                                        VaultTrace.println("  ===========================================================");
                                        ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                            "ERROR: " + l_svMethodName + ": <Source file is not readable>",
                                            ENOVIVaultError.VAULT_E_IOERROR);
                                        throw l_ENOVIVaultError;
                                    }
                                    VaultTrace.println("  Source file is readable.");
                                    // A source that is not writable is only a warning. A rename or
                                    // delete can still succeed, depending on the rights of the
                                    // parent directory.
                                    if (true == l_flOldFile.canWrite()) {
                                        VaultTrace.println("  Source file is writable.");
                                    } else {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  WARNING: " + l_svMethodName);
                                        VaultTrace.println("  WARNING: ENOVIVaultError: <Source file is not writable>");
                                        VaultTrace.println("     l_svDocOId      : " + l_svDocOId);
                                        VaultTrace.println("     l_svLocation    : " + l_svOldLocation);
                                        VaultTrace.println("     l_svName        : " + l_svDocName);
                                        VaultTrace.println("     l_svDescription : " + l_svDocDescription);
                                        VaultTrace.println("     l_svOriginalName: " + l_svOriginalName);
                                        VaultTrace.println("     l_svMimeType    : " + l_svMimeType);
                                        VaultTrace.println("  ===========================================================");
                                    }
                                    VaultTrace.println("  Document size (b): <" + String.valueOf(l_nvAttDocSize) + ">");
                                    String l_svTargetDir = l_flNewFile.getParent();
                                    VaultTrace.println("  Target File Directory: <" + l_svTargetDir + ">");
                                    
                                    //disk space
                                    long l_lFreeDiskSpace = FILEServices.getFreeDiskSpace(l_svTargetDir);
                                    VaultTrace.println("  File system available size (kb): <" + String.valueOf(l_lFreeDiskSpace) +  ">");
                                    // Free space is in kilobytes and the document size in bytes,
                                    // so the size is rounded up the same way. A 3000 byte file
                                    // needs 3 kb, and it passes only if strictly more than 3 kb is
                                    // free.
                                    if ((l_nvAttDocSize + 1023) / 1024 < l_lFreeDiskSpace) {
                                        VaultTrace.println("  INFO: Disk space OK.");
                                        //rename
                                        if ( true == l_flOldFile.renameTo(l_flNewFile)) {
                                            VaultTrace.println("  INFO: rename succeeded.");
                                            //change access rights
                                            String l_asAccessRights = null;
                                            l_asAccessRights = _ENOVIVaultProperties.getProperty("VaultServer_SecuredFilesAccessRights");
                                            if (null != l_asAccessRights) {
                                                VaultTrace.println("  Files access rights: <" + l_asAccessRights + ">");
                                            } else {
                                                VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
                                                VaultTrace.println("WARNING: Setting Defaults");
                                                // When no access rights are configured, "400" is
                                                // written back into the shared properties. Every
                                                // later file then uses the same default.
                                                _ENOVIVaultProperties.setProperty("VaultServer_SecuredFilesAccessRights", "400");
                                                l_asAccessRights = "400";
                                            }
                                            //now SecuredFilesAccessRights contains the access rights we must set using chmod
                                            int l_iAccessRights = 0;
                                            try {
                                                // The rights string is read as octal, so "400"
                                                // becomes 256, the owner-read-only mode for chmod.
                                                // Values such as "644" work, but "9" or "rw" fail.
                                                l_iAccessRights = Integer.parseInt(l_asAccessRights,8);
                                            } catch (NumberFormatException nfe) {
                                                VaultTrace.println("  ERROR: <VAULT_E_ERROR>");
                                                VaultTrace.println("  ERROR: Integer.parseInt failed!!!");
                                                throw new ENOVIVaultError( "ERROR: <VAULT_E_ERROR>", 
                                                    ENOVIVaultError.VAULT_E_ERROR);
                                            }
                                            //chmod
                                            if (0 > FILEServices.chmod(l_svNewLocation, l_iAccessRights)) {
                                                VaultTrace.println("  ERROR: chmod failed.");
                                                throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed", ENOVIVaultError.VAULT_E_IOERROR);
                                            }
                                            VaultTrace.println("  INFO: chmod succeeded.");
                                            //end change access rights
                                            //remember the old location for unprepare
                                            _AllDocLocationForUnprepare.put(l_svDocOId, l_svOldLocation);
                                        } else {
                                            VaultTrace.println("  WARNING: file rename failed. Try a file copy." );
                                            try {
                                                copyFile(l_svOldLocation, l_svNewLocation);
                                                long l_nvLastAccessTime=0;
                                                long l_nvLastModifTime=0;
                                                try { 
                                                    l_nvLastAccessTime = FILEServices.getLastAccessTime(l_svOldLocation);
                                                    // A last-modified time of 0 or less is treated as
                                                    // "file not found", and the times are not copied.
                                                    // Any failure while copying the times is ignored,
                                                    // because the copy itself already succeeded.
                                                    l_nvLastModifTime = FILEServices.getLastModifTime(l_svOldLocation);
                                                    
                                                    //if l_nvLastModifTime <= 0, may mean that file has not been found
                                                    if (0 < l_nvLastModifTime) {
                                                        //keep the source file times
                                                        FILEServices.utime(l_svNewLocation, l_nvLastAccessTime, l_nvLastModifTime);
                                                    }
                                                } catch (Exception ex) {
                                                    ;
                                                }
                                            }catch (IOException ex) {
                                                VaultTrace.println("  ERROR: copyFile failed: <VAULT_E_IOERROR>!");
                                                VaultTrace.println("  ERROR: IOException: <" + ex.getMessage() + ">");
                                                throw new ENOVIVaultError(
                                                    "ERROR: <VAULT_E_IOERROR>: <" + ex.getMessage() + ">!!!",
                                                    ENOVIVaultError.VAULT_E_IOERROR);
                                            }
                                            VaultTrace.println("  INFO: copyFile succeeded.");
                                            // The copy counts as a move only if the source can
                                            // also be deleted. Otherwise the copied file is
                                            // removed and the call fails, so the data is never
                                            // left in two places.
                                            if ( true == (l_flOldFile.delete())) {
                                                VaultTrace.println("  Source file is deleted.");
                                                //change access rights
                                                String l_asAccessRights = _ENOVIVaultProperties.getProperty("VaultServer_SecuredFilesAccessRights");
                                                if (null == l_asAccessRights) {
                                                    VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
                                                    VaultTrace.println("WARNING: Setting Defaults");
                                                    _ENOVIVaultProperties.setProperty("VaultServer_SecuredFilesAccessRights", "400");
                                                    l_asAccessRights = "400";
                                                }
                                                // This parse is not guarded, unlike the one in the
                                                // rename branch. A non-octal setting throws
                                                // NumberFormatException here, not an
                                                // ENOVIVaultError.
                                                int l_iAccessRights = Integer.parseInt(l_asAccessRights,8);
                                                VaultTrace.println("  Files access rights: <" + l_asAccessRights + ">");
                                                //chmod
                                                if (0 > FILEServices.chmod(l_svNewLocation, l_iAccessRights)) {
                                                    VaultTrace.println("  ERROR: chmod failed.");
                                                    ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                                        "ERROR: <VAULT_E_IOERROR>  chmod failed",
                                                        ENOVIVaultError.VAULT_E_IOERROR);
                                                    //delete the copied file
                                                    l_flNewFile.delete();
                                                    throw l_ENOVIVaultError;
                                                }
                                                VaultTrace.println("  INFO: chmod succeeded.");
                                                //end change access rights
                                                //remember the old location for unprepare
                                                _AllDocLocationForUnprepare.put(l_svDocOId, l_svOldLocation);
                                            } else {
                                                VaultTrace.println("  ===========================================================");
                                                VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                                VaultTrace.println("  ERROR: ENOVIVaultError: <Source file is not deleted>");
                                                VaultTrace.println("  ===========================================================");
                                                ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                                    "ERROR: " + l_svMethodName + ": <Source file is not deleted>",
                                                    ENOVIVaultError.VAULT_E_IOERROR);
                                                //delete the copied file
                                                l_flNewFile.delete();
                                                throw l_ENOVIVaultError;
                                            }
                                        }
                                        //a committed, unmodified document only gets its location field updated
                                        if (false == ((VSDocument)l_IVSDocument)._IsModified
                                                && 4 == ((VSDocument)l_IVSDocument)._nvStatus) {
                                            VaultTrace.println("  INFO: " + l_svMethodName + ": Doc status COMMITTED.");
                                            synchronized ((VSDocument)l_IVSDocument) {
                                                ((VSDocument)l_IVSDocument)._svLocation = l_svNewLocation;
                                            }
                                        } else {
                                            l_IVSDocument.setLocation(l_byUSOId, l_svNewLocation);
                                        }
                                    } else {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                        VaultTrace.println("  ERROR: ENOVIVaultError: <VAULT_E_MEDIUMFULL>");
                                        VaultTrace.println("  ===========================================================");
                                        
                                        ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                            "ERROR: " + l_svMethodName + ": <VAULT_E_MEDIUMFULL>",
                                            ENOVIVaultError.VAULT_E_MEDIUMFULL);
                                        // Nothing has been created at the target yet on this path,
                                        // so this delete only removes any file left there before.
                                        l_flNewFile.delete();
                                        throw l_ENOVIVaultError;
                                    }
                                } else {
                                    VaultTrace.println("  INFO: Identical source and target file --> no rename.") ;
                                }
                            } else {
                                // A null location from the callout means the file cannot be
                                // secured, and the batch stops with VAULT_E_MOVEFILEFAILED.
                                VaultTrace.println("  ERROR: <VAULT_E_MOVEFILEFAILED> No SecuredStorageLocation!!!") ;
                                throw new ENOVIVaultError(
                                    "ERROR: <VAULT_E_MOVEFILEFAILED> No SecuredStorageLocation",
                                    ENOVIVaultError.VAULT_E_MOVEFILEFAILED);
                            }
                        } else {
                            VaultTrace.println("  WARNING: No file associated with document.");
                        }
                    } else {
                        VaultTrace.println("  WARNING: No file associated with document.");
                    }
                } else {
                    VaultTrace.println("  WARNING: No file associated with document or file associated not modified.");
                }
            }
        } finally {
            VaultTrace.endMethod("VSDataSource::prepareAssociatedFile(VSHTable)");
        }
    }

    public int getAttDocSize(String i_svDocLocation, IVSDocument i_IVSDocument) throws ENOVIVaultError {
       VaultTrace.beginMethod("VSDataSource::getAttDocSize(String, IVSDocument)");
       int l_nFileSize = 0;
       File l_fFile =  null;
       try{
           if ( null != i_svDocLocation) {
               l_fFile = new File( i_svDocLocation);
               if ( null != l_fFile ) {
                  if (l_fFile.exists() ) {
                      // The length is cast to int, so sizes of 2 GB or more wrap. A missing file
                      // or a null location returns 0 and does not throw.
                      l_nFileSize = (int)l_fFile.length();
                  } else {
                      VaultTrace.println("  VSDataSource::getAttDocSize: The file <" + i_svDocLocation + "> does not exist");
                  }
               } else {
                 /**ERROR**/
                 VaultTrace.println("  VSDataSource::getAttDocSize: Invalid file location: <" + i_svDocLocation + "> for new File object.");
               }
           } else {
              /**ERROR**/
              VaultTrace.println("  VSDataSource::getAttDocSize: Invalid file location: <" + i_svDocLocation + ">");
           }
           VaultTrace.println("  VSDataSource::getAttDocSize: Doc location: <" + i_svDocLocation + ">");
           VaultTrace.println("  VSDataSource::getAttDocSize: Doc size: <" + l_nFileSize + ">");
       } finally {
           VaultTrace.endMethod("VSDataSource::getAttDocSize(String, IVSDocument)");
       }
       return l_nFileSize;
    }
  
  /**
   * Is the current vault server working with DB2DATALINK feature?
   * 
   * @return <code>true</code> if the current vault server is working with 
   *         DB2DATALINK feature, <code>false</code> otherwise
   *         
   * @throws ENOVIVaultError if any error occurs
   */  
  public boolean isDB2DATALINKUsed()
    throws ENOVIVaultError {
    // Retrieve the VaultServer_DB2DATALINK property
    String sDB2DATALINKFlag = _ENOVIVaultProperties.getProperty("VaultServer_DB2DATALINK");
    // A missing property is written back as "false", so later reads find an explicit value; the
    // first call has this side effect on the shared properties object.
    if( null == sDB2DATALINKFlag) {
      // If not found default to false
      _ENOVIVaultProperties.setProperty("VaultServer_DB2DATALINK", "false");
    }
    else if( sDB2DATALINKFlag.equals("true") == true) {
      VaultTrace.println("  DATALINK mode: <true>");
      // Only the exact lower-case string "true" enables the mode; "TRUE", " true" or any other
      // value falls through to false and leaves the property unchanged.
      return true;
    }
    // Default value
    return false;
  }
  
  
  /**
   * DB2 Linked Files: ---------------- Return name of DLFM host server name.
   * 
   * <br> <b>Associated status code :</b> <br> No status code
   * 
   * @return Name of DLFM host server
   * 
   * @exception ENOVIVaultError
   */  
  public String getDLFMHostServerName()
    throws ENOVIVaultError {
    // The getter does no validation and can return null when the property is absent; callers must
    // handle that.
    VaultTrace.beginMethod("VSDataSource::getDLFMHostServerName()");
    try {
      String sDLFMHostServerName = _ENOVIVaultProperties.getProperty("VaultServer_DLFMHostServerName");
      VaultTrace.println("  DLFMHostServerName: <" + sDLFMHostServerName + ">");
      return sDLFMHostServerName;
    }
    finally {
      VaultTrace.endMethod("VSDataSource::getDLFMHostServerName()");
    }
  }
  
  
  /**
   * DB2 Linked Files: ---------------- Return real path of file of the
   * selected document.
   * 
   * @param aOId Object identifier containing the marker
   * @return DB2DATALINK Url path, or null if the document is not found
   * 
   * @exception ENOVIVaultError
   */
  public String getDLUrlPath( byte[] aOId )
    throws ENOVIVaultError 
  {
    VaultTrace.beginMethod("VSDataSource::getDLUrlPath()");
    
    String dlUrlPath = null;
    Connection 		 oConnection = null;
  	PreparedStatement oPrepStatement = null;
  	
  	ResultSet 		 oResultSet = null;
  	
    String sQuery = null;
  	
  	try {
  	  // DB2DATALINK is not used
  		if ( false == isDB2DATALINKUsed() ) {  			
  			VaultTrace.println ("  ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use!!!");
  			
  			// This check runs before any connection is taken, so a call made while the mode is off
  			// costs no pool resource and needs no cleanup.
  			throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
  		}
  		
  		// OId is null or its length is different than 16
  		if ( (null == aOId) || (16 != aOId.length) ) {
  			VaultTrace.println ("  ERROR: <VAULT_E_INVALIDMETHODUSE>");
  			
  			throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
  		}
  		
      // Get database connection
      oConnection = getDBConnection();
    
      // Construct prepared oQuery
      sQuery = "SELECT dlurlpath(DB2DATALINK)";
      // The schema name is concatenated into the SQL text rather than bound, because a parameter
      // marker can only stand for a value; only the OID is bound below. The schema is upper-cased
      // before use, so a lower-case name from the pool still yields an upper-case qualifier.
      sQuery +=  " FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT" ;
      sQuery +=  " WHERE OID=?";

      // Trace query
      VaultTrace.println( "  SELECT statement: <" + sQuery + ">");
        		        		
      // Each JDBC step gets its own try block so that on failure it can close exactly what has
      // been opened so far and release the connection once before rethrowing as a database error.
      try {
  			// Create prepared statement
  			oPrepStatement = oConnection.prepareStatement(sQuery);
  		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");

        // Release connection to dbpool
        releaseDBConnection();
  			// SQLException
  			throw new ENOVIVaultError( sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR );
  		}
      		        		
  		try {
    			// Set parameters
    			oPrepStatement.setBytes(1, aOId);
  		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");
        // A failure while closing is ignored so that the original SQL error is the one reported
        // and the connection is still released.
        try {
          // Free statement
          oPrepStatement.close();
        }
        catch (SQLException sqlex2) {
          // error intentionally ignored
        }

        // Release connection to dbpool
        releaseDBConnection();
  			
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}

  		try {
    			// Perform query
    			oResultSet = oPrepStatement.executeQuery();
   		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: executeQuery failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");
  			try {
    			// Free statement
    			oPrepStatement.close();
  			}
        catch (SQLException sqlex2) {
          // Error intentionally ignored
  			}
  			
  			// Release connection to dbpool
  			releaseDBConnection();
  			
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}
    		        		
  		try {
    			// Check if document is found
    			if ( true != oResultSet.next() ) {
    				VaultTrace.println ("  WARNING: Document not found!");
    				
      			try {
        			// Free statement
        			oPrepStatement.close();
      			}
            catch (SQLException sqlex2) {
              // Error intentionally ignored
      			}
    			
    			  // Release connection to dbpool
    			  releaseDBConnection();
    			  
    			  // Return null as string
    			  return( null );
    		}
    		
    		// Document found
    		VaultTrace.println ("  INFO: Document found in database.");
   		
         // Retrieve data from DB
         dlUrlPath = oResultSet.getString(1);

         // Close result set
         oResultSet.close();
      }
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");
  			try {
    			// Free statement
    			oPrepStatement.close();
  			}
        catch (SQLException sqlex2) {
          // Error intentionally ignored
  			}
  			
  			// Release connection to dbpool
  			releaseDBConnection();
  			
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}
  		
  		// On the success path the statement is closed before the connection goes back to the pool;
  		// a failure here is still reported as a database error even though the value was already
  		// read.
  		try {
    			// Free statement
    			oPrepStatement.close();
  		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: close prepared statement failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");

        // Release connection to dbpool
        releaseDBConnection();
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}
  			
  		// Release connection to dbpool
  		releaseDBConnection();
  		
  		// The dump is written only after the connection is released, so tracing does not prolong
  		// use of the pooled connection.
  		VaultTrace.println( "  Data retrieve from database dump: ");
  		VaultTrace.println( "    Doc OId              : <"+ VaultServices.seqToString(aOId) +">");
  		VaultTrace.println( "    dlurlpath            : <"+ dlUrlPath +">");
  		
  		// Return url path
  		return( dlUrlPath );
  	}
    finally {
      VaultTrace.endMethod("VSDataSource::getDLUrlPath()");
    }
  }


    /**
     * prepareCREATEDDocsDB2DL method.
     * @param vaultAliasName the vault alias name stored with each document.
     * @param table the documents to insert with their Datalink.
     * @throws ENOVIVaultError
     */
    public void prepareCREATEDDocsDB2DL(String vaultAliasName, VSHTable table) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDataSource::prepareCREATEDDocsDB2DL(VSHTable)");
        try {
            IVSDocument      doc = null;
            VSDocMandAttHolder mandatoryAtt = null;
            PreparedStatement stmt = null;
            Enumeration enum1 = null;
            byte[]      bvDocOId = null;
            byte[]      bvDocUserSOId = _USOId;
            byte[]      bvDocExtOId = null;
            int         nvDocSize = -1;
            String      svDocName = null;
            String      svDocDescription = null;
            String      svDocMimeType = null;
            String      svDocLocation = null;
            String      svDocOriginalName = null;
            String      svDocOriginalPath = null;
            String      svDocOriginalHost = null;
            String      sqlStmt = null;
            Connection  conn = null;
            VaultTimestamp dvCreationTimestamp = null;
            VaultTimestamp dvLastModTimestamp = null;
            VaultTimestamp dvLstContentTimestamp = null;
            long        nvLastContentModif = 0;
            String      v5r11DBMigrationValue = null;
            String        dlfmHostServerName = null;

            // An empty table returns before prepareAssociatedFile runs and before any connection
            // is taken, so nothing needs releasing on this path.
            if (table.size() <= 0)
            {
                VaultTrace.println("  INFO: HashTable empty.");
                return;
            }

            prepareAssociatedFile(table);

            VaultTrace.println("  Associated file prepared.");

            // Check v5R11 DB migration property
            v5r11DBMigrationValue = _ENOVIVaultProperties.getProperty("VaultServer_V5R11DBMigration");

            // Retrieve all documents from the hash table
            enum1 = table.elements();

            // Retrieve the DLFM host used in the Datalink value
            dlfmHostServerName = getDLFMHostServerName();
            // The DLFM host is checked before getDBConnection is called, so this error leaves no
            // connection to release.
            if (null == dlfmHostServerName)
            {
                // Error case: no DLFM host server
                VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use!!!");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }

            // On any SQL failure below, this connection is released and conn is set to null before
            // the ENOVIVaultError is thrown.
            conn = getDBConnection();
            // For each document to add
            VaultTrace.println("  Vault Alias Name: <" + vaultAliasName + ">");
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            while (enum1.hasMoreElements())
            {
                // Each element is cast to IVSDocument, so the table must hold only IVSDocument
                // values or a ClassCastException ends the loop.
                doc = (IVSDocument) enum1.nextElement();

                // Retrieve all document attributes.
                // On a cache server with document refresh enabled, the refresh is
                // temporarily disabled while the attributes are read.
                if(true == _IVSUserSession.isVaultCacheServer() && true == _IVSUserSession.isRefreshDocForCacheEnabled()){
                	// The try/finally turns refresh back on even when getMandAtt throws, so a
                	// failed read cannot leave cache refresh disabled for the session.
                	_IVSUserSession.disableRefreshDocForCache();
	                try {
	                    // The user SOId in _USOId selects which view of the mandatory attributes
	                    // is read. It is the same for every document in the table.
	                    mandatoryAtt = doc.getMandAtt(bvDocUserSOId);
	                }
	                finally{
	                	_IVSUserSession.enableRefreshDocForCache();
	                }
                }
                else{
                    mandatoryAtt = doc.getMandAtt(bvDocUserSOId);
                }

                // All attributes are copied into locals once, so the statement text, the parameter
                // binding and the trace dump all use the same values.
                bvDocOId = mandatoryAtt._bvOId;
                bvDocExtOId = mandatoryAtt._bvEXTOId;
                nvDocSize = mandatoryAtt._nvSize;
                svDocName = mandatoryAtt._svName;
                svDocDescription = mandatoryAtt._svDescription;
                svDocMimeType = mandatoryAtt._svMimeType;
                svDocLocation = mandatoryAtt._svLocation;
                svDocOriginalName = mandatoryAtt._svOriginalName;
                svDocOriginalPath = mandatoryAtt._svOriginalPath;
                svDocOriginalHost = mandatoryAtt._svOriginalHost;
                dvCreationTimestamp = mandatoryAtt._dvCreationTimestamp;
                dvLastModTimestamp = mandatoryAtt._dvLastModTimestamp;
                nvLastContentModif = mandatoryAtt._nvLastContentModif;
                // The last content modification is held in seconds and VaultTimestamp takes
                // milliseconds. For example, 1,000,000,000 s becomes 1,000,000,000,000 ms. The
                // long multiplication keeps such values from overflowing an int.
                dvLstContentTimestamp = new VaultTimestamp(nvLastContentModif * 1000);

                // Destroy the mandatory attributes list
                mandatoryAtt = null;

                // Build the Insert statement
                if ((null != v5r11DBMigrationValue) && (v5r11DBMigrationValue.equals("true")))
                {
                    if (null != svDocLocation)
                    {
                        VaultTrace.println("  Document location: <" + svDocLocation + ">");
                        // The DB2DATALINK value is built by dlvalue inside the SQL text rather
                        // than bound as a parameter. Any single quote in the host or location is
                        // doubled so the string literal stays closed; for example, "/a'b" becomes
                        // "/a''b". The column list has 18 names but only 17 placeholders, because
                        // the last column is computed.
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID, CONTENTLMD, ALIASNAME, DB2DATALINK) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?,          ?,         ?," +
                                  " dlvalue('http://" + dlfmHostServerName.replace("'", "''") + svDocLocation.replace("'", "''") + "', 'URL'))";
                    }
                    else
                    {
                        VaultTrace.println("  NO Document location.");
                        // Without a location there is no Datalink column. The statement still has
                        // 17 placeholders, the same as the located case, so the binding below
                        // works for both.
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID, CONTENTLMD, ALIASNAME) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?,          ?,         ?)";
                    }
                }
                else
                {
                    if (null != svDocLocation)
                    {
                        VaultTrace.println("  Document location: <" + svDocLocation + ">");
                        // This is the non-migration layout: 15 placeholders plus the computed
                        // Datalink. CONTENTLMD and ALIASNAME are not written here, so
                        // vaultAliasName is ignored in this mode.
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID, DB2DATALINK) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?," +
                                  " dlvalue('http://" + dlfmHostServerName.replace("'", "''") + svDocLocation.replace("'", "''") + "', 'URL'))";
                    }
                    else
                    {
                        VaultTrace.println("  NO Document location.");
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?)";
                    }
                }
                VaultTrace.println("  INSERT statement: <" + sqlStmt + ">");

                // Create the statement
                try {
                    // A new statement is prepared for every document, because the SQL text depends
                    // on each document's location.
                    stmt = conn.prepareStatement(sqlStmt);
                    VaultTrace.println("  After prepareStatement");
                } catch (SQLException e) {
                    // In case of error, display a detailed error trace
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");

                    // Terminate this Trx
                    releaseDBConnection();
                    // conn is cleared after release so this method does not reuse a released
                    // connection.
                    conn = null;

                    // Throw the original exception (Mapped as an ENOVIVaultError)
                    throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }

                VaultTrace.println("  Data to Insert dump: ");
                // The OId is passed to seqToString without a null check here, and it is bound
                // again as parameter 1 below.
                VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(bvDocOId) + ">");
                if (null != bvDocExtOId)
                {
                    VaultTrace.println("    Doc External OId length: <" + bvDocExtOId.length + ">");
                    VaultTrace.println("    Doc External OId       : <" + VaultServices.seqToString(bvDocExtOId) + ">");
                }
                else
                {
                    VaultTrace.println("    Doc External OId is null.");
                }
                VaultTrace.println("    Doc Size             : <" + nvDocSize + ">");
                VaultTrace.println("    Doc Name             : <" + svDocName + ">");
                VaultTrace.println("    Doc Description      : <" + svDocDescription + ">");
                VaultTrace.println("    Doc MimeType         : <" + svDocMimeType + ">");
                VaultTrace.println("    Doc Location         : <" + svDocLocation + ">");
                VaultTrace.println("    Doc OriginalName     : <" + svDocOriginalName + ">");
                VaultTrace.println("    Doc OriginalPath     : <" + svDocOriginalPath + ">");
                VaultTrace.println("    Doc OriginalHost     : <" + svDocOriginalHost + ">");
                VaultTrace.println("    Doc CreationTimestamp: <" + dvCreationTimestamp + ">");
                VaultTrace.println("    Doc LastModTimestamp : <" + dvLastModTimestamp + ">");
                VaultTrace.println("    Doc LastContentModif : <" + dvLstContentTimestamp + ">");

                // Set statement parameters
                try {
                    // OId
                    stmt.setBytes(1, bvDocOId);

                    // LockSession to null
                    stmt.setNull(2, Types.BINARY);

                    // LockDate to null
                    stmt.setNull(3, Types.TIMESTAMP);

                    // LockStatus to null
                    stmt.setNull(4, Types.INTEGER);

                    // DocSize
                    stmt.setInt(5, nvDocSize);

                    // Name
                    if (null != svDocName)
                    {
                        stmt.setString(6, svDocName);
                    }
                    else
                    {
                        stmt.setNull(6, Types.VARCHAR);
                    }

                    // Description
                    if (null != svDocDescription)
                    {
                        stmt.setString(7, svDocDescription);
                    }
                    else
                    {
                        stmt.setNull(7, Types.VARCHAR);
                    }

                    // MimeType
                    if (null != svDocMimeType)
                    {
                        stmt.setString(8, svDocMimeType);
                    }
                    else
                    {
                        stmt.setNull(8, Types.VARCHAR);
                    }

                    // Location
                    if (null != svDocLocation)
                    {
                        stmt.setString(9, svDocLocation);
                    }
                    else
                    {
                        stmt.setNull(9, Types.VARCHAR);
                    }

                    // OriginalName
                    if (null != svDocOriginalName)
                    {
                        stmt.setString(10, svDocOriginalName);
                    }
                    else
                    {
                        stmt.setNull(10, Types.VARCHAR);
                    }

                    // OriginalPath
                    if (null != svDocOriginalPath)
                    {
                        stmt.setString(11, svDocOriginalPath);
                    }
                    else
                    {
                        stmt.setNull(11, Types.VARCHAR);
                    }

                    // OriginalHost
                    if (null != svDocOriginalHost)
                    {
                        stmt.setString(12, svDocOriginalHost);
                    }
                    else
                    {
                        stmt.setNull(12, Types.VARCHAR);
                    }

                    // CreationTimestamp
                    stmt.setTimestamp(13, dvCreationTimestamp.toTimestamp());

                    // LastModTimestamp
                    stmt.setTimestamp(14, dvLastModTimestamp.toTimestamp());

                    // ExtOId
                    if (null != bvDocExtOId)
                    {
                        stmt.setBytes(15, bvDocExtOId);
                    }
                    else
                    {
                        stmt.setNull(15, Types.BINARY);
                    }

                    // Parameters 16 and 17 exist only in the migration layout. Binding them in the
                    // other layout would exceed the placeholder count, and skipping them here
                    // would leave placeholders unset. The column list and this test must therefore
                    // agree.
                    if ((null != v5r11DBMigrationValue) && (v5r11DBMigrationValue.equals("true")))
                    {
                        // LastContentModification
                        stmt.setTimestamp(16, dvLstContentTimestamp.toTimestamp());
                        // A null alias is stored as SQL NULL rather than rejected.
                        if (null != vaultAliasName)
                        {
                        	stmt.setString(17, vaultAliasName);
                        }
                        else
                        {
                        	stmt.setNull(17, Types.VARCHAR);
                        }
                    }

                } catch (SQLException e) {
                    // In case of error, display a detailed error trace
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");

                    // First close the statement to free the parameters
                    try {
                        // A failure while closing the statement is ignored, so the caller sees the
                        // binding error, not the close error.
                        stmt.close();
                    } catch (SQLException e1) {
                        // Ignore the error because we already send the previous exception
                    }
                    // Terminate this Trx
                    releaseDBConnection();
                    conn = null;

                    // Throw the original exception (Mapped as an ENOVIVaultError)
                    throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }

                // Execute the statement
                try {
                    // One row is inserted per document. A failure here, such as a duplicate OId,
                    // stops the loop. The failure is reported with the same
                    // VAULT_E_TRANSPREPAREFAILED code as prepare and bind errors, so callers
                    // cannot tell these three steps apart by code.
                    stmt.executeUpdate();
                } catch (SQLException e) {
                    // In case of error, display a detailed error trace
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");

                    // First close the statement to free the parameters
                    try {
                        // This close is swallowed for the same reason as the bind-failure path:
                        // the executeUpdate error is the one thrown.
                        stmt.close();
                    } catch (SQLException e1) {
                        // Ignore the error because we already send the previous exception
                    }
                    // Terminate this Trx
                    releaseDBConnection();
                    conn = null;

                    // Throw the original exception (Mapped as an ENOVIVaultError)
                    throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }

            }

            // This close runs once, after the loop, on the statement from the last document. The
            // table was checked as non-empty, so stmt is set by the time this line is reached.
            try {
                stmt.close();
            } catch (SQLException e1) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState()  + ">");
                VaultTrace.println("  ERROR: Message    : <" + e1.getMessage()   + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e1.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                // Terminate this Trx
                releaseDBConnection();
                conn = null;

                // Throw the original exception (Mapped as an ENOVIVaultError)
                throw new ENOVIVaultError( e1.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

        } finally{
    		// endMethod is in the finally block so every beginMethod trace is closed, including on
    		// the early return and on every thrown error.
    		VaultTrace.endMethod("VSDataSource::prepareCREATEDDocsDB2DL(VSHTable)");
    	}
    }

    /**
     * Rewrites one VAULTDOCUMENT row per document in updatedDocs, keyed by the document OId. The
     * SQL text varies with two things: the migration property and whether the document has a
     * location. The parameter indexes bound later must follow the same choice. Any SQLException
     * releases the DB connection and is rethrown as ENOVIVaultError.
     */
    public void prepareUPDATEDDocsDB2DL(String aliasName,VSHTable updatedDocs) throws ENOVIVaultError {
      VaultTrace.beginMethod("VSDataSource::prepareUPDATEDDocsDB2DL(VSHTable)");
      String           sqlQUERY1=null;
      PreparedStatement updtTMPDOCUMENT=null;
      byte[]            extOId      =null;
      int               nvSize       =0;
      String            svName       =null;
      String            svDescription=null;
      String            svMimeType   =null;
      String            svLocation   =null;
      String            svOriginalName=null;
      String            svOriginalPath=null;
      String            svOriginalHost=null;
      VaultTimestamp     dvCreationTimestamp    =null;
      VaultTimestamp     dvLastModTimestamp     =null;
      long               nvLastContentModif     =0L;
      VaultTimestamp     dvLastContentModifTimestamp=null;
      byte[]           bvOId=null;
      VSDocMandAttHolder mandAttHolder;
      Enumeration filesList=null;
      IVSDocument doc=null;
      Connection cnx=null;
      String    vaultDblinkGNTpolicy =null;
      String    vaultDlfmHostServerName =null;

      try {
        // An empty table returns before associated files are added or a connection is taken, so
        // nothing needs releasing.
        if (0 >= updatedDocs.size()) {
          VaultTrace.println("  INFO: HashTable empty.");
          return;
        }
        // Add associated files.
        prepareAssociatedFile(updatedDocs);

        // Retrieve the list of all entries of this hashtable
        filesList  =updatedDocs.elements();
        // Only the exact, case-sensitive string "true" selects the layout with CONTENTLMD and
        // ALIASNAME. A missing property (null) or any other value selects the shorter layout.
        vaultDblinkGNTpolicy  =_ENOVIVaultProperties.getProperty("VaultServer_V5R11DBMigration");
        // The DLFM host is checked once, before any document is read. A null host fails the whole
        // call, even when no document has a location and the host would never be used.
        vaultDlfmHostServerName  =getDLFMHostServerName();
        if (null == vaultDlfmHostServerName) {
          VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use!!!");
          throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use",
                      ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
	}
        cnx=getDBConnection();
        if (true) {
          VaultTrace.println("  Vault Alias Name: <"+aliasName+">");
        }
        while (filesList.hasMoreElements()) {
          // Get the Document "file" object.
          doc=(IVSDocument)filesList.nextElement();
	  // Do not refresh the document for the cache while reading its attributes.
	  if ((true == _IVSUserSession.isVaultCacheServer()) &&
	      (true == _IVSUserSession.isRefreshDocForCacheEnabled())) {
            // Refresh for the cache is turned off while the mandatory attributes are read. The
            // finally block turns it back on even if getMandAtt throws, so the session is not left
            // with refresh disabled.
            _IVSUserSession.disableRefreshDocForCache();
            try {
              mandAttHolder=doc.getMandAtt(_USOId);
            } finally {
              // We always reenable the refresh for the cache!
              _IVSUserSession.enableRefreshDocForCache();
            }
	  } else {
            mandAttHolder=doc.getMandAtt(_USOId);
	  }
          
    bvOId=mandAttHolder._bvOId;
      extOId= mandAttHolder._bvEXTOId;
      nvSize=mandAttHolder._nvSize;
      svName=mandAttHolder._svName;
      svDescription=mandAttHolder._svDescription;
      svMimeType=mandAttHolder._svMimeType;
      svLocation=mandAttHolder._svLocation;
      svOriginalName=mandAttHolder._svOriginalName;
      svOriginalPath= mandAttHolder._svOriginalPath; 
      svOriginalHost=mandAttHolder._svOriginalHost;
          
      dvCreationTimestamp=mandAttHolder._dvCreationTimestamp; 
      dvLastModTimestamp=mandAttHolder._dvLastModTimestamp; 
      nvLastContentModif=mandAttHolder._nvLastContentModif; 
      // The content modification value is treated as seconds and scaled to milliseconds. For
      // example, 1000 gives 1000000 ms. This value is bound only in the layout that has
      // CONTENTLMD.
      dvLastContentModifTimestamp=new VaultTimestamp(nvLastContentModif*1000L); 
          
	  // Four SQL shapes are possible. With the property set, CONTENTLMD and ALIASNAME are added as
	  // parameters 15 and 16. With a location, a DB2DATALINK parameter is added before OID. So OID
	  // ends up at 18, 17, 16 or 15, and the binding block below must pick the same index.
	  if (null != vaultDblinkGNTpolicy && vaultDblinkGNTpolicy.equals("true")) {
	    if (null != svLocation) {
              if (true) {
                VaultTrace.println("  Document location: <"+svLocation+">");
	      }
	      // The schema name is upper-cased before it is put into the statement text.
	      sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=?";
	      sqlQUERY1=sqlQUERY1+", DB2DATALINK=dlvalue(?, 'URL') WHERE OID=?";
	    } else {
              if (true) {
                VaultTrace.println("  NO Document location.");
	      }
              sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=? WHERE OID=?";
	    }
	  } else {
	    if (null != svLocation) {
              if (true) {
                VaultTrace.println("  Document location: <"+svLocation+">");
	      }
	      sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?";
	      sqlQUERY1=sqlQUERY1+", DB2DATALINK=dlvalue(?, 'URL') WHERE OID=?";
	    } else {
              if (true) {
                VaultTrace.println("  NO Document location.");
	      }
              sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=? "+
			      "WHERE OID=?";
	    }
	  }

          if (true) {
            VaultTrace.println("  UPDATE statement: <"+sqlQUERY1+">");
          }
          // Close the statement of the previous document, if any.
          if (null != updtTMPDOCUMENT) {
            try {
              updtTMPDOCUMENT.close();
            } catch (SQLException e2) {}
          }
          // Create a prepared SQL statement for updates.
          try {
            // If preparing fails, the connection is released before the error is thrown. The
            // caller must not reuse the connection afterwards.
            updtTMPDOCUMENT=cnx.prepareStatement(sqlQUERY1);
          } catch (SQLException se) {
	    VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
	    VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
            VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
            VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
            VaultTrace.println("  ERROR: Stack trace: ");
	    VaultTrace.println("  -----------------------------------------------------------");
            se.printStackTrace(VaultTrace._ps);
	    VaultTrace.println("  ===========================================================");
            releaseDBConnection();
            updtTMPDOCUMENT=null;
            throw new ENOVIVaultError(se.toString(),
                      ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          // I have to prepare the data to update!
          if (true) {
            VaultTrace.println("  Data to Update dump: ");
            VaultTrace.println("    Doc OId              : <"+
                                 VaultServices.seqToString(bvOId)+">");
            if (null != extOId) {
              VaultTrace.println("    Doc External OId length: <"+
                                             extOId.length+">");
              VaultTrace.println("    Doc External OId       : <"+
                                 VaultServices.seqToString(extOId)+">");
            } else {
              VaultTrace.println("    Doc External OId is null.");
            }
            VaultTrace.println("    Doc Size             : <"+nvSize+">");
            VaultTrace.println("    Doc Name             : <"+svName+">");
            VaultTrace.println("    Doc Description      : <"+svDescription+">");
            VaultTrace.println("    Doc MimeType         : <"+svMimeType+">");
            VaultTrace.println("    Doc Location         : <"+svLocation+">");
            VaultTrace.println("    Doc OriginalName     : <"+svOriginalName+">");
            VaultTrace.println("    Doc OriginalPath     : <"+svOriginalPath+">");
            VaultTrace.println("    Doc OriginalHost     : <"+svOriginalHost+">");
            VaultTrace.println("    Doc CreationTimestamp: <"+dvCreationTimestamp+">");
            VaultTrace.println("    Doc LastModTimestamp : <"+dvLastModTimestamp+">");
            VaultTrace.println("    Doc LastContentModif : <"+dvLastContentModifTimestamp+">");
          }
          try {
            // (LOCKSESSION=?)
            updtTMPDOCUMENT.setNull(1, java.sql.Types.BINARY);
            // (LOCKDATE=?)
            updtTMPDOCUMENT.setNull(2, java.sql.Types.TIMESTAMP);
            // (LOCKSTATUS=?)
            updtTMPDOCUMENT.setNull(3, java.sql.Types.INTEGER);
            // (DOCSIZE=?)
            updtTMPDOCUMENT.setInt(4, nvSize);
            // (NAME=?)
            if (null != svName) {
              updtTMPDOCUMENT.setString(5, svName);
            } else {
              updtTMPDOCUMENT.setNull(5,java.sql.Types.VARCHAR);
            }
            // (DESCRIPTION=?)
            if (null != svDescription) {
              updtTMPDOCUMENT.setString(6, svDescription);
            } else {
              updtTMPDOCUMENT.setNull(6,java.sql.Types.VARCHAR);
            }
            // (MIMETYPE=?)
            if (null != svMimeType) {
              updtTMPDOCUMENT.setString(7, svMimeType);
            } else {
              updtTMPDOCUMENT.setNull(7,java.sql.Types.VARCHAR);
            }
            // DOCLOCATION=?
            if (null != svLocation) {
              updtTMPDOCUMENT.setString(8, svLocation);
            } else {
              updtTMPDOCUMENT.setNull(8,java.sql.Types.VARCHAR);
            }
	    // (ORIGINALHOST=?)
            if (null != svOriginalName) {
              updtTMPDOCUMENT.setString(9, svOriginalName);
            } else {
              updtTMPDOCUMENT.setNull(9,java.sql.Types.VARCHAR);
            }
	    // (ORIGINALPATH=?)
            if (null != svOriginalPath) {
              updtTMPDOCUMENT.setString(10, svOriginalPath);
            } else {
              updtTMPDOCUMENT.setNull(10,java.sql.Types.VARCHAR);
            }
	    // (ORIGINALNAME=?)
            if (null != svOriginalHost) {
              updtTMPDOCUMENT.setString(11, svOriginalHost);
            } else {
              updtTMPDOCUMENT.setNull(11,java.sql.Types.VARCHAR);
            }
	    // (CREATIONDATE=?, LASTUPDATEDATE=?)
	    updtTMPDOCUMENT.setTimestamp(12,dvCreationTimestamp.toTimestamp());
	    updtTMPDOCUMENT.setTimestamp(13,dvLastModTimestamp.toTimestamp());
	    // (EXTOID=?)
            if (null != extOId) {
              updtTMPDOCUMENT.setBytes(14, extOId);
            } else {
              updtTMPDOCUMENT.setNull(14, java.sql.Types.BINARY);
	    }
	    // We handle the two case of GNT (with or without the CONTENTLMD)
	    if (null != vaultDblinkGNTpolicy && vaultDblinkGNTpolicy.equals("true")) {
	      // (CONTENTLMD=?, ALIASNAME=?)
	      updtTMPDOCUMENT.setTimestamp(15,dvLastContentModifTimestamp.toTimestamp());
              if (null != aliasName) {
                updtTMPDOCUMENT.setString(16,aliasName);
              } else {
                updtTMPDOCUMENT.setNull(16,java.sql.Types.VARCHAR);
              }
	      if (null != svLocation) {
                // DB2DATALINK=dlvalue(?, 'URL')
                updtTMPDOCUMENT.setString(17, "http://"+vaultDlfmHostServerName+svLocation);
                // OID=?
                updtTMPDOCUMENT.setBytes(18, bvOId);
	      } else {
	        // OID=?
                updtTMPDOCUMENT.setBytes(17, bvOId);
	      }
	    } else {
	      // Without the property, DATALINK takes 15 and OID takes 16 when there is a location.
	      // Otherwise OID takes 15.
	      if (null != svLocation) {
                // DB2DATALINK=dlvalue(?, 'URL')
                updtTMPDOCUMENT.setString(15, "http://"+vaultDlfmHostServerName+svLocation);
                // OID=?
                updtTMPDOCUMENT.setBytes(16, bvOId);
	      } else {
                // OID=?
                updtTMPDOCUMENT.setBytes(15, bvOId);
	      }
	    }
          } catch (SQLException se) {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
            VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
            VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            se.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try {
              updtTMPDOCUMENT.close();
            } catch (SQLException e2) {}
            releaseDBConnection();
            updtTMPDOCUMENT=null;
            throw new ENOVIVaultError(se.toString(),
                      ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          // Now is the time to update the data!!
          try {
            VaultTrace.println("  BEFORE UpdateUPDATEDDocs.executeUpdate");
            // The number of rows updated is not checked. An OID that matches no row passes without
            // error.
            updtTMPDOCUMENT.executeUpdate();
            VaultTrace.println("  AFTER UpdateUPDATEDDocs.executeUpdate");
          } catch (SQLException se) {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
            VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
            VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            se.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try {
              updtTMPDOCUMENT.close();
            } catch (SQLException e2) {}
            releaseDBConnection();
            updtTMPDOCUMENT=null;
            throw new ENOVIVaultError(se.toString(),
                      ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
        } // while
        // Do not forget to close the prepared statement!
        try {
          // This close depends on the loop having prepared at least one statement. The statement
          // field is cleared only after a successful close.
          updtTMPDOCUMENT.close();
          updtTMPDOCUMENT=null;
        } catch (SQLException se) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: close prepared statement failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
          VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
          VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          se.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          // Clean up!!
          releaseDBConnection();
          updtTMPDOCUMENT=null;
          // A failed final close is reported as VAULT_E_DBERROR, unlike the per-document failures,
          // which use VAULT_E_TRANSPREPAREFAILED.
          throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        }
      } finally {
        VaultTrace.endMethod("VSDataSource::prepareUPDATEDDocsDB2DL(VSHTable)");
      }
    }

    /**
     * Execute the enovi Document indexation.
     *
     * @param addedDocs next Enumeration of IVSDocument added objects.
     * @param updatedDocs next Enumeration of IVSDocument updated objects.
     * @param deletedDocs next Enumeration of IVSDocument deleted objects.
     * @param docCount size hint for the list of documents to index.
     */
    public void indexDocuments(java.util.Enumeration addedDocs,
                               java.util.Enumeration updatedDocs,
                               java.util.Enumeration deletedDocs,
                               int docCount)
                               throws ENOVIVaultError {
      // When no indexer is set, this method only traces; the enumerations are not consumed.
      VaultTrace.beginMethod("VSDataSource::indexDocuments(Enumeration, Enumeration, Enumeration)");
      String          docAction;
      String          docMimetype;
      String          docPrivKey;
      ENOVaultDocData oneDoc;
      Vector          newDocs=null;
      String          docLocation;
      IVSDocument     doc;
      byte[]          docEXTOId;

      try {
        if (null != _ENOVIDocIndexation) {
          VaultTrace.beginMethod("  Interface ENOVIDocIndexation implemented.");
          // Create a new list of ENOVaultDocData objects.
          // Each Document will be associated 4 attributes:
          //   - ExternalOId
          //   - Action
          //   - Location
          //   - Mimetype
          newDocs =new Vector(3*docCount);
          // Parse each Doc type and fill the index document list!
          while (addedDocs.hasMoreElements()) {
              // Get the current added document.
              doc=(IVSDocument)addedDocs.nextElement();
              // Get the current document external OId.
              docEXTOId=doc.getEXTOId(_USOId);
              // Only documents with External OId are indexed.
              if (null != docEXTOId) {
                // The current document is an 'added' one.
                docAction="CREATED";
                // Get the current document Location.
                docLocation=doc.getLocation(_USOId);
                // Get the current document Mimetype.
                docMimetype=doc.getMimeType(_USOId);
                // Knowing the external OId as a private key.
                docPrivKey=VaultServices.seqToString(docEXTOId);
                // Add the new document to be indexed.
                // 4 documents for each entry: EXTOId, action, location and mimetype.
                // OId (private key)
                oneDoc=new ENOVaultDocData(docEXTOId, 1, docPrivKey);
                // The private key is the external OId rendered by seqToString. Documents without
                // an external OId are skipped entirely.
                newDocs.addElement((Object)oneDoc);
                // Action
                oneDoc=new ENOVaultDocData(docEXTOId, 2, docAction);
                newDocs.addElement((Object)oneDoc);
                // Location
                oneDoc=new ENOVaultDocData(docEXTOId, 3, docLocation);
                newDocs.addElement((Object)oneDoc);
                // Mimetype
                oneDoc=new ENOVaultDocData(docEXTOId, 4, docMimetype);
                newDocs.addElement((Object)oneDoc);
              }
          }
          // Parse each Doc type and fill the index document list!
          while (updatedDocs.hasMoreElements()) {
              // Get the current updated document.
              doc=(IVSDocument)updatedDocs.nextElement();
              // Get the current document external OId.
              docEXTOId=doc.getEXTOId(_USOId);
              // Only documents with External OId are indexed.
              if (null != docEXTOId) {
                // The current document is an 'updated' one.
                docAction="UPDATED";
                // Get the current document Location.
                docLocation=doc.getLocation(_USOId);
                // Get the current document Mimetype.
                docMimetype=doc.getMimeType(_USOId);
                // Knowing the external OId as a private key.
                docPrivKey=VaultServices.seqToString(docEXTOId);
                // Add the new document to be indexed.
                // 4 documents for each entry: EXTOId, action, location and mimetype.
                // OId (private key)
                oneDoc=new ENOVaultDocData(docEXTOId, 1, docPrivKey);
                // Same four-entry layout as for added documents, with the action "UPDATED".
                newDocs.addElement((Object)oneDoc);
                // Action
                oneDoc=new ENOVaultDocData(docEXTOId, 2, docAction);
                newDocs.addElement((Object)oneDoc);
                // Location
                oneDoc=new ENOVaultDocData(docEXTOId, 3, docLocation);
                newDocs.addElement((Object)oneDoc);
                // Mimetype
                oneDoc=new ENOVaultDocData(docEXTOId, 4, docMimetype);
                newDocs.addElement((Object)oneDoc);
              }
          }
          // Parse each Doc type and fill the index document list!
          while (deletedDocs.hasMoreElements()) {
              // Get the current deleted document.
              doc=(IVSDocument)deletedDocs.nextElement();
              // Get the current document external OId.
              try {
                // Deleted documents are read with the deleted exception turned off so their
                // attributes can still be fetched. The finally block turns it back on even if the
                // read throws.
                doc.disableDeletedException();
                docEXTOId=doc.getEXTOId(_USOId);
              } finally {
                doc.enableDeletedException();
              }
              // Only documents with External OId are indexed.
              if (null != docEXTOId) {
                // The current document is a 'deleted' one.
                docAction="DELETED";
                // Get the current document Location and Mimetype.
                try {
                  // Location and mimetype are read under the same guard, for the same reason as
                  // the external OId.
                  doc.disableDeletedException();
                  docLocation=doc.getLocation(_USOId);
                  docMimetype=doc.getMimeType(_USOId);
                } finally {
                  doc.enableDeletedException();
                }
                // Knowing the external OId as a private key.
                docPrivKey=VaultServices.seqToString(docEXTOId);
                // Add the new document to be indexed.
                // OId (private key)
                oneDoc=new ENOVaultDocData(docEXTOId, 1, docPrivKey);
                newDocs.addElement((Object)oneDoc);
                // Action
                oneDoc=new ENOVaultDocData(docEXTOId, 2, docAction);
                newDocs.addElement((Object)oneDoc);
                // Location
                oneDoc=new ENOVaultDocData(docEXTOId, 3, docLocation);
                newDocs.addElement((Object)oneDoc);
                // Mimetype
                oneDoc=new ENOVaultDocData(docEXTOId, 4, docMimetype);
                newDocs.addElement((Object)oneDoc);
              }
          }
          try {
              // Execute them
              VaultTrace.beginMethod("  Before ENOVIDocIndexation.index(Enum) call.");
              // Any exception from the indexer is traced and swallowed. The method then returns
              // normally, so indexing failures never fail the caller.
              _ENOVIDocIndexation.index(newDocs.elements());
              VaultTrace.beginMethod("  After ENOVIDocIndexation.index(Enum) call.");
          } catch (Exception e) {
            VaultTrace.println("  ERROR: <VAULT_E_ERROR>!");
            VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
          }
        } else {
          VaultTrace.beginMethod("  Interface ENOVIDocIndexation not implemented.");
        }
      } finally {
        VaultTrace.endMethod("VSDataSource::indexDocuments(Enumeration, Enumeration, Enumeration)");
      }
    }

// +--------------------------------------------------------------+
// | getVaultSize
// +--------------------------------------------------------------+
  public long getVaultSize() throws ENOVIVaultError
  {
  // Returns the total size, in kb, of the documents that have a location in the vault database.
  // Every path out of the try releases the pooled connection before it returns or throws, and the
  // finally block only closes the trace.
  VaultTrace.beginMethod( "VSDataSource::getVaultSize()");

  String oStatement = null;
  String oDBVendor = null;
  PreparedStatement oPrepStatement = null;
  ResultSet oRset = null;
  Connection oConnection = null;
  long oDBdocSize = 0;

  try
    {
    oDBVendor = _IVSDBCnxPool.getDBVendor();
    oConnection = _IVSDBCnxPool.getConnection();

    // The SELECT statement is :
    // ENOVAULT SERVER: SELECT SUM((DOCSIZE + 1023)/1024) FROM <DBSchema>.VAULTDOCUMENT WHERE DOCLOCATION IS NOT NULL
    // On DB2 the sum is computed on BIGINT values.
    VaultTrace.println( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );
    // The vendor string is compared in three spellings only; any other vendor value takes the
    // generic statement.
    if( (oDBVendor.equals("db2")) || (oDBVendor.equals("Db2")) || (oDBVendor.equals("DB2")) )
      {
      // Each document is rounded up to whole kb before summing, so the total is in kb and not in
      // bytes. For example, documents of 1 byte and 1025 bytes sum to 1 + 2 = 3.
      oStatement = "SELECT SUM(BIGINT((DOCSIZE + 1023)/1024)) FROM " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT " +
                   "WHERE DOCLOCATION IS NOT NULL";
      }
    else
      {
      oStatement = "SELECT SUM((DOCSIZE + 1023)/1024) FROM " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT " +
                   "WHERE DOCLOCATION IS NOT NULL";
      }
    VaultTrace.println( "  SELECT statement: <" + oStatement + ">");
    try
      {
      oPrepStatement = oConnection.prepareStatement( oStatement );
      VaultTrace.println( "  After prepareStatement" );
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: prepareStatement creation failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      // The connection goes back to the pool before the error is thrown. Setting the reference to
      // null marks it as released.
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED );
      }

    try
      {
      oRset = oPrepStatement.executeQuery();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: executeQuery failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        // An error while closing is ignored so that the original query error is the one reported.
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }
    try
      {
      // An aggregate query normally returns one row. If none comes back, the statement is closed,
      // the connection is released and 0 is returned.
      if( true == oRset.next() )
        {
        VaultTrace.println( "  INFO: Vault size in database." );
        oDBdocSize = oRset.getLong( 1 );
        // getLong returns 0 for SQL NULL. SUM over no matching rows is NULL, so an empty vault is
        // reported as 0.
        if( oRset.wasNull() && (0 == oDBdocSize) )
          {
          VaultTrace.println( "  INFO: Vault size was NULL." );
          // If the sum is null, consider the vault size is 0.
          oDBdocSize = 0;
          }
        }
      else
        {
        VaultTrace.println( "  WARNING: Vault size not found!");
        try
          {
          oPrepStatement.close();
          }
        catch( SQLException ignore )
          {
          }
        _IVSDBCnxPool.releaseConnection( oConnection );
        oConnection = null;
        return( 0 );
        }
      oRset.close();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: retrieve data from result set failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    try
      {
      oPrepStatement.close();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: close prepared statement failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    // On the success path the connection is released only after the statement has been closed.
    _IVSDBCnxPool.releaseConnection( oConnection );
    oConnection = null;
    }
  finally
    {
    VaultTrace.endMethod( "VSDataSource::getVaultSize()");
    }
  return( oDBdocSize );
  }

  // Get the vector of documents to remove from cache.
  //
  // ==========================
  // Constraints for a document
  // to be removed from cache.
  // ==========================
  // 1) Document is not locked
  // 2) Document is not in the session documents collection
  public Vector getDocToRemoveColl( long poDocSizeToRelease ) throws ENOVIVaultError
  {
  // Returns a vector of VSCacheDocData, in least recently accessed order, whose rounded sizes add
  // up to at least poDocSizeToRelease kb when enough rows exist. Otherwise it returns every
  // candidate that was found. Each failure releases the connection and throws ENOVIVaultError.
  VaultTrace.beginMethod( "VSDataSource::getDocToRemoveColl(long)");
  String oStatement = null;
  PreparedStatement oPrepStatement = null;
  ResultSet oRset = null;
  Connection oConnection = null;
  boolean wasNullSize = false;
  byte[] oDBdocOIDbytes = null;
  int oDBdocSize = 0;
  String oDBdocLocation = null;
  String oDBdocOIDstring = null;
  VaultTimestamp oLastAccessTimestamp = null;
  Vector oDocToRemoveColl = null;
  long oDocCollSize = 0;
  try
    {
    oConnection = _IVSDBCnxPool.getConnection();

    // The SELECT statement is :
    // ENOVAULT SERVER: SELECT <DBSchema>.VAULTDOCUMENT.OID, <DBSchema>.VAULTDOCUMENT.DOCSIZE, <DBSchema>.VAULTDOCUMENT.DOCLOCATION,
    //                         <DBSchema>.VAULTDOCACCESS.ACCESSDATE
    //                  FROM <DBSchema>.VAULTDOCUMENT, <DBSchema>.VAULTDOCACCESS
    //                  WHERE <DBSchema>.VAULTDOCUMENT.LOCKSTATUS IS NULL
    //                  AND <DBSchema>.VAULTDOCUMENT.OID=<DBSchema>.VAULTDOCACCESS.OID
    //                  ORDER BY <DBSchema>.VAULTDOCACCESS.ACCESSDATE
    VaultTrace.println( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );
    // The inner join only returns documents that have a VAULTDOCACCESS row. Ordering by ACCESSDATE
    // ascending offers the least recently accessed documents first. Only unlocked documents
    // (LOCKSTATUS IS NULL) are candidates.
    oStatement = "SELECT " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.OID, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.DOCSIZE, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS.ACCESSDATE" +
                             " FROM " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS" +
                             " WHERE " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.LOCKSTATUS IS NULL" +
                             " AND " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.OID=" +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS.OID" +
                             " ORDER BY " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS.ACCESSDATE";
    VaultTrace.println( "  SELECT statement: <" + oStatement + ">");
    try
      {
      oPrepStatement = oConnection.prepareStatement( oStatement );
      VaultTrace.println( "  After prepareStatement" );
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: prepareStatement creation failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED );
      }

    try
      {
      oRset = oPrepStatement.executeQuery();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: executeQuery failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    try
      {
      // The vector is created before any row is read, so an empty result gives an empty vector
      // rather than null.
      oDocToRemoveColl = new Vector();
      // Keep a reference of the IVSDocInSessionColl
      // to speed up procedure.
      VSHTable oIVSDocInSessionColl =
        ((VSSession)_IVSSession).getIVSDocInSessionColl();
      // The loop stops as soon as the collected size, in kb, reaches the requested amount, so the
      // last document added may push the total past it. For example, with sizes of 1500 and 3000
      // bytes (2 kb and 3 kb) and a request of 4, both documents are taken and the total is 5. A
      // request of 0 or less reads no rows and returns an empty vector.
      while( (poDocSizeToRelease > oDocCollSize) && (
             (true == oRset.next()) ) )
        {
        oDBdocOIDbytes = oRset.getBytes( 1 );
        oDBdocSize = oRset.getInt( 2 );
        // wasNull() only reports on the column read last, so it must be called right after
        // getInt(2) and before getString(3).
        boolean sizeIsNull = oRset.wasNull();
        oDBdocLocation = oRset.getString( 3 );
        // A size of zero or less is stored as 0. Only a SQL NULL size leads to reading the file
        // length; a stored 0 or negative value stays 0.
        if( 0 >= oDBdocSize )
          {
          oDBdocSize = 0;
          wasNullSize = sizeIsNull;
          }
          // If the document size is null, Vault Server computes
          // the real size from the file.
          if( (true == wasNullSize) )
              {
                  VaultTrace.println( "  INFO: Document size was NULL." );
                  VaultTrace.println( "        Vault Server computes it from real file." );
          if( null != oDBdocLocation )
            {
                        VaultTrace.println( "  INFO: Document location: <" + oDBdocLocation + ">" );
            File poDocFile = new File( oDBdocLocation );
            if( null != poDocFile )
              {
              // File.length() returns 0 when the file does not exist. The long result is cast to
              // int to match the DOCSIZE type used here.
              oDBdocSize = (int)poDocFile.length();
                          VaultTrace.println( "  INFO: Document size: <" + oDBdocSize + ">" );
              }
            }
          else
                      {
                          VaultTrace.println( "  WARNING: No document location!" );
            }
              }
          // Reset for every row so that a NULL size on one document does not make the next
          // document use its file length.
          wasNullSize = false;

        // The last access timestamp is only written to the trace.
        oLastAccessTimestamp = new VaultTimestamp( oRset.getTimestamp( 4 ));
        oDBdocOIDstring = VaultServices.seqToString( oDBdocOIDbytes );

        // A document which is present in IVSDocInSessionColl can not be
        // removed.
        Object oIVSDocInSession = oIVSDocInSessionColl.get( oDBdocOIDstring );
        // Documents held in the session collection are skipped and do not count toward
        // oDocCollSize, so the loop goes on to older rows to reach the requested size.
        if( null == oIVSDocInSession )
          {
          // Increment the documents collection size
          // with the document size.
          oDocCollSize += ((oDBdocSize + 1023)/1024);

          VSCacheDocData oCacheDoc = new VSCacheDocData( oDBdocOIDbytes,
                                                         oDBdocSize,
                                                         oDBdocLocation );
          oDocToRemoveColl.addElement( oCacheDoc );
              VaultTrace.println( "  Document to remove info   : ");
              VaultTrace.println( "    Doc OId                 : <" + oDBdocOIDstring + ">" );
              VaultTrace.println( "    Doc Size                : <" + oDBdocSize + ">" );
              VaultTrace.println( "    Doc Location            : <" + oDBdocLocation + ">" );
              VaultTrace.println( "    Doc LastAccessTimestamp : <" + oLastAccessTimestamp + ">" );
          }
        else
          {
          VaultTrace.println("  Document <" + oDBdocOIDstring + "> will not be removed");
          }
        }
      oRset.close();
      VaultTrace.println( "  Documents to remove collection size (kb): <" + oDocCollSize + ">" );
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: retrieve data from result set failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    try
      {
      oPrepStatement.close();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: close prepared statement failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    _IVSDBCnxPool.releaseConnection( oConnection );
    oConnection = null;
    }
  finally
    {
    VaultTrace.endMethod( "VSDataSource::getDocToRemoveColl(long)");
    }
  return( oDocToRemoveColl );
  }

	// --------------------------------------|---------------------------------------
	// Public methods

	// --------------------------------------|---------------------------------------
	/**
	 * Called to check if document access info is already logged for specified
	 * document Id.
	 * 
	 * @param docId
	 *            (I) : byte[] : Document Id to check.
	 * @return boolean : true is document access log already exists, else false.
	 * @throws ENOVIVaultError
	 *             : if there is a problem when accessing the database.
	 */
	public boolean isDocAccessLog(byte[] docId) throws ENOVIVaultError {

		VaultTrace.beginMethod("VSDataSource::isDocAccessLog(byte[])");

		// Db objects
		Connection vaultConnection = null;
		PreparedStatement statement = null;

		// data
		String sql = null;
		// This is the caller's array itself, not a copy. The same bytes are bound to the query and
		// later formatted for the trace.
		byte[] docIdBytes = docId;

		boolean docAccessAlreadyLogged = false;
		ResultSet resultSet = null;
		VaultTimestamp sqlAccessTimestamp = null;
		String docIdStr = null;

		try {
			// ------------------------------------------------------------
			// Read access log for that document
			// ------------------------------------------------------------

			// Get DB connection
			vaultConnection = _IVSDBCnxPool.getConnection();
			VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

			// Create prepared statement
			sql = "SELECT ACCESSDATE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase()
					+ ".VAULTDOCACCESS WHERE OID=?";
			VaultTrace.println("  SELECT statement: <" + sql + ">");

			try {
				statement = vaultConnection.prepareStatement(sql);
				VaultTrace.println("  After prepareStatement");
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				// The connection is cleared after release so this method does not use it again.
				vaultConnection = null;

				// A failure to prepare the statement maps to VAULT_E_TRANSPREPAREFAILED. Later
				// failures in this method map to VAULT_E_DBERROR.
				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Set prepared statement parameters
			try {
				statement.setBytes(1, docIdBytes);
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Errors from closing the statement are ignored, so the SQLException that caused
				// this path is the one reported.
				try {
					// Close prepared statement
					statement.close();
					statement = null;
				} catch (SQLException sqlClE) {
				}

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			// Execute SQL request
			try {
				resultSet = statement.executeQuery();
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: executeQuery failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				try {
					// Close prepared statement
					statement.close();
					statement = null;
				} catch (SQLException sqlClE) {
				}

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			// Retrieve data from result set
			try {
				// Only the first matching row is read. The answer is true as soon as one access
				// row exists for the OID, however many rows there are.
				if (true == resultSet.next()) {
					VaultTrace.println("  INFO: Document access already logged.");
					docAccessAlreadyLogged = true;

					// The stored access date is read only to be written to the trace. It does not
					// change the returned value.
					sqlAccessTimestamp = new VaultTimestamp(resultSet.getTimestamp(1));
					resultSet.close();
					resultSet = null;

					VaultTrace.println("  Document access info   : ");
					// The document id is converted to text only when a row was found, because it
					// is used only in this trace block.
					docIdStr = VaultServices.seqToString(docIdBytes);
					VaultTrace.println("    Doc OId                 : <" + docIdStr + ">");
					VaultTrace.println("    Doc LastAccessTimestamp : <" + sqlAccessTimestamp + ">");
				} else {
					// No row for the OID means no access has been logged yet, and false is
					// returned.
					VaultTrace.println("  INFO: Document access not already logged.");

					docAccessAlreadyLogged = false;
				}
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				try {
					// Close prepared statement
					statement.close();
					statement = null;
				} catch (SQLException sqlClE) {
				}

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			try {
				// Close prepared statement
				statement.close();
				statement = null;
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: close prepared statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				// A failed close of the statement is treated as a database error even though the
				// query already succeeded. The result read above is discarded.
				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			// Close DB connection
			_IVSDBCnxPool.releaseConnection(vaultConnection);
			vaultConnection = null;
		} finally {
			// endMethod runs on every path, including thrown ENOVIVaultError, so it stays paired
			// with the beginMethod call above.
			VaultTrace.endMethod("VSDataSource::isDocAccessLog(byte[])");
		}

		return docAccessAlreadyLogged;
	}

	// --------------------------------------|---------------------------------------
	/**
	 * Called to insert a document access info in the Db.
	 * 
	 * @param docId
	 *            (I) : byte[] : Document Id to insert.
	 * @param accessType
	 *            (I) : int : Access type to insert.
	 * @param accessTimestamp
	 *            (I) : VaultTimestamp : Timestamp to insert.
	 * @throws ENOVIVaultError
	 *             : if there is a problem when accessing the database.
	 */
	public synchronized void insertDocAccessLog(byte[] docId, int accessType, VaultTimestamp accessTimestamp)
			throws ENOVIVaultError {

		VaultTrace.beginMethod("VSDataSource::insertDocAccessLog(byte[], int, VaultTimestamp)");

		// Db objects
		Connection vaultConnection = null;
		PreparedStatement statement = null;
		int execCount = -1;

		// data
		String sql = null;
		byte[] docIdBytes = docId;
		int sqlAccessType = accessType;
		VaultTimestamp sqlAccessTimestamp = accessTimestamp;

		try {
			// ------------------------------------------------------------
			// Insert access log for that document
			// ------------------------------------------------------------

			// Get DB connection
			vaultConnection = _IVSDBCnxPool.getConnection();
			VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

			// Create prepared statement
			sql = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCACCESS VALUES (?, ?, ?)";
			VaultTrace.println("  INSERT statement: <" + sql + ">");

			try {
				statement = vaultConnection.prepareStatement(sql);
				VaultTrace.println("  After prepareStatement");
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Set prepared statement parameters
			try {
				statement.setBytes(1, docIdBytes);
				statement.setInt(2, sqlAccessType);
				// A null accessTimestamp fails here with a NullPointerException, which this catch
				// does not handle. That happens before the statement or connection is released in
				// this block.
				statement.setTimestamp(3, sqlAccessTimestamp.toTimestamp());
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				try {
					// Close prepared statement
					statement.close();
					statement = null;
				} catch (SQLException sqlClE) {
				}

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				// Failures while binding parameters or executing the insert are reported as
				// VAULT_E_TRANSPREPAREFAILED, not VAULT_E_DBERROR. Callers that test the error
				// code see the same code for these steps.
				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Execute SQL request
			try {
				execCount = statement.executeUpdate();
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				try {
					// Close prepared statement
					statement.close();
					statement = null;
				} catch (SQLException sqlClE) {
				}

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			try {
				// Close prepared statement
				statement.close();
				statement = null;
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: close prepared statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				// A failed statement close stops the method before the commit, so the insert is
				// never committed on this path.
				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			// Database commit
			try {
				vaultConnection.commit();
			} catch (SQLException sqlE) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: Database commit failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <" + sqlE.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + sqlE.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + sqlE.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlE.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Close DB connection
				_IVSDBCnxPool.releaseConnection(vaultConnection);
				vaultConnection = null;

				// A commit failure is reported with its own code, VAULT_E_TRANSCOMMITFAILED, so
				// callers can tell it apart from a failed prepare or execute.
				throw new ENOVIVaultError(sqlE.toString(), ENOVIVaultError.VAULT_E_TRANSCOMMITFAILED);
			}

			// Close DB connection
			_IVSDBCnxPool.releaseConnection(vaultConnection);
			vaultConnection = null;
		} finally {
			// endMethod runs on every exit, including errors, to match the beginMethod trace at
			// the start of the method.
			VaultTrace.endMethod("VSDataSource::insertDocAccessLog(byte[], int, VaultTimestamp)");
		}
	}

  // Public Methods --------------------------------------------------------------
  public void updateDocAccessLog(byte[] oid, int accessOp, VaultTimestamp accessDate)
      throws ENOVIVaultError {
    VaultTrace.beginMethod("VSDataSource::updateDocAccessLog(byte[], int, VaultTimestamp)");
    Connection DBConnection = null;
    String sql = null;
    PreparedStatement prepStatement = null;
    int res = -1;
    ENOVIVaultError vaultError = null;
    byte[] dataOID = oid;
    VaultTimestamp mvAccessDate = null;

    // ................ BEGIN ...............................................................
    mvAccessDate = accessDate;
    try {
      // A connection is taken from the pool for each call; every error path below hands it back
      // with releaseConnection before throwing, so no path leaves it held.
      DBConnection = _IVSDBCnxPool.getConnection();
      VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
      // The schema name is upper-cased before it is put into the table name, so a schema
      // configured as "vault" is addressed as VAULT.VAULTDOCACCESS.
      sql = "UPDATE " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCACCESS " +
          "SET OID=?, ACCESSOPER=?, " + "ACCESSDATE=? WHERE OID=?";

      // The trace label reads INSERT, but the statement built above is an UPDATE.
      VaultTrace.println("  INSERT statement: <" + sql + ">");
      try {
        prepStatement = DBConnection.prepareStatement(sql);
        VaultTrace.println("  After prepareStatement");
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // At this point no statement exists yet, so only the connection has to be released.
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      try {
        // Parameters 1 and 4 both take the same OID, the SET value and the WHERE key, and must be
        // kept in step.
        prepStatement.setBytes(1, dataOID);
        prepStatement.setInt(2, accessOp);
        // A null accessDate throws NullPointerException here; it is not a SQLException, so this
        // handler does not catch it and neither the statement nor the connection is released on
        // that path.
        Timestamp tstmp = mvAccessDate.toTimestamp();
        prepStatement.setTimestamp(3, tstmp);
        prepStatement.setBytes(4, dataOID);
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try {
          prepStatement.close();
        } catch (SQLException sqle1) {
        }
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      try {
        // The row count is kept in res but never checked, so an OID with no VAULTDOCACCESS row
        // updates zero rows and still returns normally with nothing logged.
        res = prepStatement.executeUpdate();
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try {
          prepStatement.close();
        } catch (SQLException sqle1) {
        }
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }
      // The statement is closed before the commit, and a close failure is reported as
      // VAULT_E_DBERROR rather than as a prepare failure.
      try {
        prepStatement.close();
        prepStatement = null;
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        throw vaultError;
      }

      try {
        // The update only becomes durable through this explicit commit; a failure here is reported
        // as VAULT_E_TRANSCOMMITFAILED after the connection goes back to the pool.
        DBConnection.commit();
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: Database commit failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSCOMMITFAILED);
        throw vaultError;
      }
      // Reached only on success; every failure path has already released the connection and
      // thrown.
      _IVSDBCnxPool.releaseConnection(DBConnection);
      DBConnection = null;
    } finally {
      // The end of the trace is written in finally so that it pairs with beginMethod on every
      // path, including thrown errors.
      VaultTrace.endMethod("VSDataSource::updateDocAccessLog(byte[], int, VaultTimestamp)");
    }
    // ................. END ................................................................
  } // updateDocAccessLog()...................................................................

  // Public Methods --------------------------------------------------------------
  public boolean isVaultCacheServer() throws ENOVIVaultError {
    return _isVaultCacheServer;
  } // isVaultCacheServer()...................................................................

  // Public Methods --------------------------------------------------------------
  public boolean isDataSourceDBConnected() throws ENOVIVaultError {
    // connected as long as a database connection is held
    if (null != _DBConnection) {
      return true;
    }
    return false;
  } // isDataSourceDBConnected()...............................................................

  // Public Methods --------------------------------------------------------------
  public synchronized void prepareDELETEDCachedDocs(Vector VectorDeletedDocs)
      throws ENOVIVaultError {
    VaultTrace.beginMethod("VSDataSource::prepareDELETEDCachedDocs(Vector)");
    String sql = null;
    PreparedStatement prepStatement1 = null;
    // The two statements delete the same OID from VAULTDOCUMENT and from VAULTDOCACCESS; each loop
    // pass binds and runs both, so a document row and its access log row go together.
    PreparedStatement prepStatement2 = null;
    int noDocs = -1;
    ENOVIVaultError vaultError = null;
    byte[] byteArrayOid = null;
    Connection DBConnection = null;

    try {
      // A null vector throws NullPointerException here, before any connection is taken.
      noDocs = VectorDeletedDocs.size();

      // check if any documents are found
      if (noDocs <= 0) {
        VaultTrace.println("  INFO: Vector empty.");
        return;
      }

      // get iterator
      Enumeration enumDeleted = VectorDeletedDocs.elements();

      // retrieve connection
      DBConnection = getDBConnection();

      // "DELETE FROM " . $DBSchema . ".VAULTDOCUMENT WHERE OID = ?"
      sql = "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
          "WHERE OID=?";

      // prepare document statement
      try {
        prepStatement1 = DBConnection.prepareStatement(sql);
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      // "DELETE FROM " . $DBSchema . ".VAULTDOCACCESS WHERE OID = ?"
      sql = "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCACCESS " +
          "WHERE OID=?";

      // prepare statement for accesslog
      try {
        prepStatement2 = DBConnection.prepareStatement(sql);
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      // Each element must be a VSCacheDocData; any other type fails the cast with a
      // ClassCastException, which none of the SQLException handlers here catch.
      while (enumDeleted.hasMoreElements()) {
        VSCacheDocData cacheDocData = null;
        cacheDocData = (VSCacheDocData) enumDeleted.nextElement();
        byteArrayOid = cacheDocData._bvOId;

        try {
          // When a bind or execute fails, only the statement involved is closed; the other
          // prepared statement is left open when the connection is released.
          prepStatement1.setBytes(1, byteArrayOid);
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement1.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }

        try {
          prepStatement2.setBytes(1, byteArrayOid);
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement2.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }

        // The VAULTDOCUMENT row is deleted before the VAULTDOCACCESS row for the same OID, so if
        // the second delete throws, the first has already run for this element and for every
        // earlier one.
        try {
          prepStatement1.executeUpdate();
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement1.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }
        try {
          prepStatement2.executeUpdate();
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement2.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }
      } // end while enumDeleted.hasMoreElements()

      // No commit is issued in this method, unlike updateDocAccessLog, so whether the deletes
      // become durable depends on the connection's auto-commit setting or on a later commit by the
      // caller.
      try {
        prepStatement1.close();
        prepStatement1 = null;
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The connection is released here even though the second statement has not been closed
        // yet.
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        throw vaultError;
      }

      try {
        prepStatement2.close();
        prepStatement2 = null;
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        throw vaultError;
      }

    } finally {
      // The method end is traced in finally, also on the early return for an empty vector.
      VaultTrace.endMethod("VSDataSource::prepareDELETEDCachedDocs(Vector)");
    }
  } // prepareDELETEDCachedDocs()..............................................................

	

	/**
	 * <b>Description:</b> 
	 * <p>
	 * Checks whether the document with the given 16 byte OID is in the database.
	 * </p>
	 * @param aOId The OID of the document.
	 * @return true if the document is in the database, false otherwise.
	 * @exception ENOVIVaultError if the OID is invalid or a database error occurs
	 */
	public boolean isDocInDB(byte[] aOId) throws ENOVIVaultError  {
		// Each call takes a connection and releases it on every exit path, including failures. The
		// trace begin here is paired with the end in the finally block, so the pair holds even
		// when an exception is thrown.
		VaultTrace.beginMethod("VSDataSource::isDocInDB");

		Connection anRdbCnx 			= null;
		String aStSqlStatement 			= null;
		PreparedStatement aSqlStatement = null;
		ResultSet aRdbResultSet 		= null;
				
		boolean aBoDocFound = false;

		try {
		
		// Only a 16-byte OID is accepted; null or any other length fails before a connection is
		// taken, so nothing needs releasing on this path.
		if( null == aOId || 16 != aOId.length ) {
			VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE>");
			throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
		}
				
		// Buff the whole statement
		anRdbCnx = getDBConnection();
		StringBuffer aStringBuffer = new StringBuffer();
		aStringBuffer.append(
			"SELECT OID FROM ").append(
				_IVSDBCnxPool.getDBSchema().toUpperCase()).append(".VAULTDOCUMENT WHERE OID=?");
		aStSqlStatement = aStringBuffer.toString();
		
		VaultTrace.println("  SELECT statement: <"+aStSqlStatement+">");

		// Prepare the statement
		try {
			aSqlStatement = anRdbCnx.prepareStatement(aStSqlStatement);
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			// The same cleanup runs on every failure below: close whatever statement exists,
			// release the connection, then throw VAULT_E_DBERROR carrying the SQLException text.
			releaseDBConnection();
			anRdbCnx = null;
			aStringBuffer = null;
			aStSqlStatement = null;
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);			
		}
		try {
			// The raw 16 bytes are bound directly, so the match is byte for byte against the OID
			// column.
			aSqlStatement.setBytes(1, aOId);
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			try {aSqlStatement.close();}
			catch (SQLException exc) { }
			
			releaseDBConnection();
			anRdbCnx = null;
			aStringBuffer = null;
			aStSqlStatement = null;
			aSqlStatement = null;
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);			
		}
		try {
			aRdbResultSet = aSqlStatement.executeQuery();
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: executeQuery failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			try {aSqlStatement.close();}
			catch (SQLException exc) { }
			
			releaseDBConnection();
			anRdbCnx = null;
			aStringBuffer = null;
			aStSqlStatement = null;
			aSqlStatement = null;
			aRdbResultSet = null;
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);			
		}
		// Check result
		try {
			// Only existence matters, so the first row is enough and any further rows are never
			// read.
			if( true != aRdbResultSet.next() ) {
				VaultTrace.println("  WARNING: Document not found!");
				// Not found is a normal result: the statement is closed and the connection
				// released before returning false, not treated as an error.
				try {aSqlStatement.close();}
				catch (SQLException exc) { }
				
				releaseDBConnection();
				anRdbCnx = null;
				aStringBuffer = null;
				aStSqlStatement = null;
				aSqlStatement = null;
				aRdbResultSet = null;
				return false;
			}
			VaultTrace.println("  INFO: Document found in database.");
			aBoDocFound = true;
			// The result set is closed before the statement and the statement before the
			// connection is released, giving the reverse order of creation.
			aRdbResultSet.close();
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			try {aSqlStatement.close();}
			catch (SQLException exc) { }
			
			releaseDBConnection();
			anRdbCnx = null;
			aStringBuffer = null;
			aStSqlStatement = null;
			aSqlStatement = null;
			aRdbResultSet = null;
			
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);			
		}
		try {
			// A failure to close the statement still ends as VAULT_E_DBERROR even though the
			// lookup itself succeeded, so callers get no result in that case.
			aSqlStatement.close();
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: close prepared statement failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			releaseDBConnection();
			anRdbCnx = null;
			aStringBuffer = null;
			aStSqlStatement = null;
			aSqlStatement = null;
			aRdbResultSet = null;
			
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);			
		}
		
		releaseDBConnection();
		anRdbCnx = null;
		aStringBuffer = null;
		aStSqlStatement = null;
		aSqlStatement = null;
		aRdbResultSet = null;
		return aBoDocFound;

		} finally {
			// Runs on both the return and the throw paths, keeping the trace nesting balanced.
			VaultTrace.endMethod("VSDataSource::isDocInDB");
		}
	}
	
	
	/**
	 *
	 * <b>Description:</b> 
	 * <p>
	 * provides the list of documents that have been updated after the given timestamp.
	 * This services returns the Oid and the creation timestamp of the document.
	 *</p>
     *
	 * @param aTimeStamp The timestamp from which updated documents are listed.
	 * @return  Enumeration  An Enumeration containing a VSDocMandAttHolder object for each
	 *	corresponding document updated.
	 *
	 * @exception com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError 
	 *
	 */
	public synchronized Enumeration getUpdatedDocs(VaultTimestamp aTimeStamp) throws ENOVIVaultError {
		// Synchronized, so concurrent calls on the same instance run one at a time; isDocInDB has
		// no such lock. A null timestamp is rejected before any connection is taken.
		VaultTrace.beginMethod("VSDataSource::getUpdatedDocs(VaultTimestamp)");
		ResultSet aResultSet = null;
		Connection dbc = null;
		String aStSqlStatement = null;
		PreparedStatement aSqlStatement = null;
		Vector aVector = null;
		byte[] aDocOid = null;
		
		try {
		
		// check the provided timestamp object if it is valid
		if( null == aTimeStamp ) {
			VaultTrace.println("  ERROR: VSDataSource::getUpdatedDocs: <VAULT_E_INVALIDMETHODUSE>");
			throw new ENOVIVaultError("ERROR: VSDataSource::getUpdatedDocs: <VAULT_E_INVALIDMETHODUSE>",
										ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
		}
		
		// Buff the whole statement
		dbc = getDBConnection();
		StringBuffer aStringBuffer = new StringBuffer();
		aStringBuffer.append(
			"SELECT OID, CREATIONDATE FROM ").append(
				_IVSDBCnxPool.getDBSchema().toUpperCase()).append(".VAULTDOCUMENT WHERE LASTUPDATEDATE>=?");
		aStSqlStatement = aStringBuffer.toString();
		VaultTrace.println("  SELECT statement: <"+aStSqlStatement+">");

		// Prepare the statement
		try {
			aSqlStatement = dbc.prepareStatement(aStSqlStatement);
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			releaseDBConnection();
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
		}
		try {
			// The VaultTimestamp is converted to a JDBC Timestamp for binding. Its precision is
			// whatever toTimestamp yields.
			aSqlStatement.setTimestamp(1, aTimeStamp.toTimestamp());
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			try {aSqlStatement.close();}
			catch (SQLException exc) { }

			releaseDBConnection();
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
		}
		try {
			aResultSet = aSqlStatement.executeQuery();
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: executeQuery failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			try {aSqlStatement.close();}
			catch (SQLException exc) { }
			
			releaseDBConnection();
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
		}
		// Fetch all the results in a temporary Vector object
		try {
			// All rows are copied into memory before the connection is released, so the returned
			// Enumeration stays usable after the statement and connection are gone. With no
			// matching rows it is empty, not null.
			aVector = new Vector();
			while( true == aResultSet.next() ) {
				VaultTrace.println("  INFO: fetch data from resultset.");
				// An OID column value of SQL NULL arrives here as null and is still added to the
				// result; it is only logged differently.
				aDocOid = aResultSet.getBytes(1);
				VaultTimestamp aCreationTimestamp = new VaultTimestamp(aResultSet.getTimestamp(2));
				
				if( null != aDocOid ) {
					// Print out the Oid value
					VaultTrace.println("  INFO: Document OId value : <"+VaultServices.seqToString(aDocOid)+">");
				}
				else VaultTrace.println("  INFO: Document OId is NULL."); 
				
				if( null != aCreationTimestamp ) {
					// Print out the Creation timestamp value
					VaultTrace.println("  INFO: Document Creation Timestamp: <"+aCreationTimestamp.toString()+">");
				}
				else VaultTrace.println("  INFO: Document Creation Timestamp is null."); 
				
				// add a couple <doc oid> , <creation timestamp> to the vector
				aVector.addElement(new VSDocMandAttHolder(aDocOid, null, null, null, null, -1, null, null, null, 
															aCreationTimestamp, null, null, null, -1));
			}
			VaultTrace.println("  INFO: end of fetch from resultset.");
			aResultSet.close();
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			try {
				// The result set may already be closed if the failure came from close itself; any
				// error from closing it again is ignored.
				if( null != aResultSet )
					aResultSet.close();
			} catch (SQLException exc) {}
			try {aSqlStatement.close();}
			catch (SQLException exc) { }
			
			releaseDBConnection();
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
		}
		try {
			// Closing the statement is done after the result set is closed and before the
			// connection is released.
			aSqlStatement.close();
		} catch (SQLException e) {
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: close prepared statement failed!!!");
			VaultTrace.println("  -----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <SQLException>");
			VaultTrace.println("  ERROR: SQLState   : <"+e.getSQLState()+">");
			VaultTrace.println("  ERROR: Message    : <"+e.getMessage()+">");
			VaultTrace.println("  ERROR: Vendor code: <"+e.getErrorCode()+">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  -----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			
			releaseDBConnection();
			throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
		}			
		// Released only after every JDBC object from this connection is closed.
		releaseDBConnection();
		
		// Rows come back in whatever order the database returns, since the statement has no ORDER
		// BY.
		return aVector.elements();
		
		} finally {
			VaultTrace.endMethod("VSDataSource::getUpdatedDocs(VaultTimestamp)");
		}
	}

	/**
	 * Returns one holder per VAULTDOCUMENT row whose OID is in iDocToTestOIdVector and whose
	 * LASTUPDATEDATE is at or after iCreationTimestampRef. OIds with no matching row are left out.
	 * The method is synchronized, so calls on one instance run one at a time. Null arguments raise
	 * VAULT_E_INVALIDMETHODUSE before any connection is taken. An empty vector skips every query
	 * and returns null rather than an empty enumeration.
	 */
	public synchronized Enumeration getUpdatedDocs( VaultTimestamp iCreationTimestampRef, Vector iDocToTestOIdVector ) throws ENOVIVaultError {

		/* ################################################# */
		/* method variables.                                 */
		/* ################################################# */

		/* Return value. */
		Enumeration l_tEnumeration = null;

		/* Vector to put the updated documents. */
		Vector l_tUpdatedDocs = null;

		/* SQL statements attributes */
		PreparedStatement l_tPrepStat01 = null;
		// Set to 1 once statement01 exists, so later full batches reuse it and the final cleanup
		// closes only statements that were actually prepared.
		int l_nvPrepStat01Prep = 0;
		// statement02 is sized to the remainder, so it is built at most once: after that batch the
		// remaining count is zero and the loop ends.
		PreparedStatement l_tPrepStat02 = null;
		int l_nvPrepStat02Prep = 0;

		/* JDBC attributes */
		Connection l_tDBCnx = null;
		ResultSet l_tSetResult = null;

		/* Parameters management. */
		byte[] l_tCurrentDocOId = null;
		// Position in iDocToTestOIdVector of the first OId in the current batch. It advances by
		// the size of each batch that is sent.
		int l_nvCurrentIndex = 0;

		/* number of bind values per IN (...) batch. */
		int l_nvBindValueSetSize = 200;

		/* Results management. */
		byte[] l_tUSOId = null;
		// A null creation date from the database is still wrapped in a VaultTimestamp before being
		// stored.
		Timestamp l_tCreationTS = null;
		VaultTimestamp l_tCreationVaultTS = null;

		/* counter. */
		int l_nvNbOIdToTest = 0;
		// Always equals the vector size minus l_nvCurrentIndex. Example with 450 OIds: 450, then
		// 250, then 50, then 0, which ends the loop.
		int l_nvCurrentNbOIdToTest = 0;

		/* ################################################# */
		/* Method core.                                      */
		/* (init, main work and return result).              */
		/* ################################################# */

		VaultTrace.beginMethod( "VSDataSource::getUpdatedDocs(VaultTimestamp, iTimestamp)" );

		// This block only traces the end of the method. Each error path below releases the
		// connection itself before throwing.
		try {

			/* part 0: INIT */

			/* check the aguments. */
			if ( ( null == iCreationTimestampRef ) || ( null == iDocToTestOIdVector ) ) {

				/* invalid argument for the transaction. */
				VaultTrace.println( "  ERROR: VSDataSource::getUpdatedDocs: <VAULT_E_INVALIDMETHODUSE>" );

				// Thrown before getDBConnection, so no connection has to be released here.
				throw new ENOVIVaultError( "ERROR: VSDataSource::getUpdatedDocs: <VAULT_E_INVALIDMETHODUSE>" ,
										   ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
			}

			/* get the number of document OId to test. */
			l_nvNbOIdToTest = iDocToTestOIdVector.size();

			/* get a new DB connection. */
			l_tDBCnx = getDBConnection();

			/* the current number of Document OId to tested is equal to l_nvNbOIdToTest. */
			l_nvCurrentNbOIdToTest = l_nvNbOIdToTest;

			// Splits the OIds into IN lists. Example with 450 OIds: statement01 runs twice with
			// indexes 0-199 and 200-399, then statement02 runs once with 50 placeholders for
			// indexes 400-449.
			while ( 0 < l_nvCurrentNbOIdToTest ) {

				VaultTrace.println( "  INFO: l_nvNbOIdToTest: <" + l_nvCurrentNbOIdToTest + ">" );

				// A remainder of exactly 200 takes this branch, so statement02 is only prepared
				// when fewer than 200 OIds are left.
				if ( l_nvCurrentNbOIdToTest >= l_nvBindValueSetSize ) {

					/* we have more or the same number of iobjects than the bind value set size. */
					VaultTrace.println( "  INFO: l_nvNbOIdToTest >= l_nvBindValueSetSize" );

					/* If l_tPrepStat01 has not yet been prepared => create it. */
					if ( 0 == l_nvPrepStat01Prep ) {

						/* prepare the first statement. */

						VaultTrace.println( "  Statement01 not yet prepared." );

						// The SQL text is assembled once per statement. Only its placeholders
						// change in number, never its values.
						StringBuffer l_tStrBuffer = new StringBuffer( 1024 );

						// Bind parameter 1 is the LASTUPDATEDATE bound. The OIds follow from
						// parameter 2 onward. The comparison is inclusive, so a document updated
						// exactly at the reference time is returned. The schema name is
						// upper-cased and written straight into the SQL text.
						l_tStrBuffer.append( "SELECT OID, CREATIONDATE "
							                 + "FROM "
							                 + _IVSDBCnxPool.getDBSchema().toUpperCase()
							                 + ".VAULTDOCUMENT "
							                 + "WHERE LASTUPDATEDATE>=? "
							                 + "AND OID IN (" );

						// The first placeholder is written without a separator and the loop adds
						// ", ?" for the rest, giving exactly l_nvBindValueSetSize markers.
						l_tStrBuffer.append( "?" );

						for ( int l_nvCurr01 = 1; l_nvCurr01 < l_nvBindValueSetSize; l_nvCurr01++ ) {

							l_tStrBuffer.append( ", ?" );
						}

						l_tStrBuffer.append( ")" );

						String l_tPrepStat01SrcStatement = l_tStrBuffer.toString();

						VaultTrace.println( "  SELECT statement01: <" + l_tPrepStat01SrcStatement + ">" );

						/* now, we can create the preparedStatement. */
						try {
							// Prepared on the same connection that runs every batch, so the
							// connection must stay held until the final close.
							l_tPrepStat01 = l_tDBCnx.prepareStatement( l_tPrepStat01SrcStatement );

							/* the attribute has been prepared. */
							l_nvPrepStat01Prep = 1;

						} catch ( SQLException l_tSQLEx ) {

							/* error during the prepared statement creation. */
							VaultTrace.println( "  ===========================================================" );
							VaultTrace.println( "  ERROR: prepareStatement01 creation failed!!!" );
							VaultTrace.println( "  -----------------------------------------------------------" );
							VaultTrace.println( "  ERROR: Error type : <SQLException>" );
							VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
							VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
							VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
							VaultTrace.println( "  ERROR: Stack trace: " );
							VaultTrace.println( "  -----------------------------------------------------------" );
							l_tSQLEx.printStackTrace( VaultTrace._ps );
							VaultTrace.println( "  ===========================================================" );

							/* release the DB connection. */
							releaseDBConnection();
							// The connection has already been released, so the local reference is
							// cleared.
							l_tDBCnx = null;

							/* raise the exception. */
							throw new ENOVIVaultError( l_tSQLEx.toString(),
													   ENOVIVaultError.VAULT_E_DBERROR );
						}

					} else {

						/* The statement has already been created. */
						VaultTrace.println( "  Statement01 already prepared." );
					}

					/* Now, we have to bind the parameters. */
					try {

						/* set the creation timestamp parameter. */
						l_tPrepStat01.setTimestamp( 1 , iCreationTimestampRef.toTimestamp() );

						/* set the document OIds parameters. */
						for ( int l_nvCurr01 = 0; l_nvCurr01 < l_nvBindValueSetSize; l_nvCurr01++ ) {

							/* get the document OId to test. */
							l_tCurrentDocOId = ( byte[] ) iDocToTestOIdVector.elementAt( ( l_nvCurrentIndex + l_nvCurr01 ) );

							/* set the VaultDocument OId parameter. */
							l_tPrepStat01.setBytes( ( l_nvCurr01 + 2 ) , l_tCurrentDocOId );
						}

					} catch ( SQLException l_tSQLEx ) {

						/* error during the parameter set for the prepared statement. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: prepareStatement01 set parameters failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							// The statement is closed before the connection is released. The close
							// error is ignored so that the original SQLException is the one
							// reported.
							l_tPrepStat01.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the prepare issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, run the query. */

					try {

						/* Run the query. */
						l_tSetResult = l_tPrepStat01.executeQuery();

					} catch ( SQLException l_tSQLEx  ) {

						/* error during the query. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: executeQuery01 failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							l_tPrepStat01.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the query issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, we can loop through the current result set S01 and get the returned information. */

					try {

						/* Create the return value if needed. */
						if ( null == l_tUpdatedDocs ) {
							// Created lazily, so it stays null when the loop never runs. That is
							// what makes an empty input return null.
							l_tUpdatedDocs = new Vector();
						}

						// Rows from all batches are appended to one vector, in the order the
						// database returns them within each batch. The input order is not kept. An
						// OId repeated in two batches can appear twice in the result.
						while ( true == l_tSetResult.next() ) {

							VaultTrace.println( "  INFO: fetch data from resultset01." );

							/* Get the document OId and the creation date. */
							l_tUSOId = l_tSetResult.getBytes( 1 );
							l_tCreationTS = l_tSetResult.getTimestamp( 2 );

							/* creates the VaultTimestamp object. */
							l_tCreationVaultTS = new VaultTimestamp( l_tCreationTS );

							/* add the tuple to the result. */
							if ( null != l_tUSOId ) {
								VaultTrace.println( "  INFO: Document OId value : <" + VaultServices.seqToString( l_tUSOId ) + ">" );
							} else {
								VaultTrace.println( "  INFO: Document OId is NULL." );
							}

							if ( null != l_tCreationVaultTS ) {
								VaultTrace.println( "  INFO: Document Creation Timestamp: <" + l_tCreationVaultTS.toString() + ">" );
							} else {
								VaultTrace.println( "  INFO: Document Creation Timestamp is null." );
							}

							// Only the OId and the creation timestamp are filled in. The other
							// fields are null or -1.
							l_tUpdatedDocs.addElement( ( Object ) ( new VSDocMandAttHolder( l_tUSOId,
																							 null,
																							 null,
																							 null,
																							 null,
																							 -1,
																							 null,
																							 null,
																							 null,
																							 l_tCreationVaultTS,
																							 null,
																							 null,
																							 null,
																							 -1 ) ) );
						}

						VaultTrace.println( "  INFO: end of fetch from resultset01." );

						/* close the result set. */
						l_tSetResult.close();
						// Cleared so the error handler knows this result set is already closed and
						// does not close it again.
						l_tSetResult = null;

					} catch ( SQLException l_tSQLEx ) {

						/* error during the retrieval of the data from the result set. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: retrieve data from result01 set failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the result set. */
						try {

							if ( null != l_tSetResult ) {
								l_tSetResult.close();
								l_tSetResult = null;
							}

						} catch ( SQLException l_tSQLExMinor ) {

							/* minor error closing the result set in addition to the fetch issue. */
						}

						/* close the prepared statement. */
						try {

							l_tPrepStat01.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the fetch issue. */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					// Both counters are updated only after a batch has fully succeeded. Any
					// failure throws before this point.
					l_nvCurrentIndex += l_nvBindValueSetSize;
					l_nvCurrentNbOIdToTest = ( l_nvNbOIdToTest - l_nvCurrentIndex );

				} else {

					/* we have less number of iobjects than the bind value set size. */
					VaultTrace.println( "  INFO: l_nvNbOIdToTest < l_nvBindValueSetSize" );

					/* If l_tPrepStat02 has not yet been prepared => create it. */
					if ( 0 == l_nvPrepStat02Prep ) {

						/* prepare the second statement. */

						VaultTrace.println( "  Statement02 not yet prepared." );

						StringBuffer l_tStrBuffer = new StringBuffer( 1024 );

						l_tStrBuffer.append( "SELECT OID, CREATIONDATE "
							                 + "FROM "
							                 + _IVSDBCnxPool.getDBSchema().toUpperCase()
							                 + ".VAULTDOCUMENT "
							                 + "WHERE LASTUPDATEDATE>=? "
							                 + "AND OID IN (" );

						l_tStrBuffer.append( "?" );

						// Sized to the current remainder. This is correct only because statement02
						// is prepared and executed once, for the last partial batch.
						for ( int l_nvCurr02 = 1; l_nvCurr02 < l_nvCurrentNbOIdToTest; l_nvCurr02++ ) {

							l_tStrBuffer.append( ", ?" );
						}

						l_tStrBuffer.append( ")" );

						String l_tPrepStat02SrcStatement = l_tStrBuffer.toString();

						VaultTrace.println( "  SELECT statement02: <" + l_tPrepStat02SrcStatement + ">" );

						/* now, we can create the preparedStatement. */
						try {
							// Prepared on the same connection as statement01, so both statements
							// are closed before that connection is released.
							l_tPrepStat02 = l_tDBCnx.prepareStatement( l_tPrepStat02SrcStatement );

							/* the attribute has been prepared. */
							l_nvPrepStat02Prep = 1;

						} catch ( SQLException l_tSQLEx ) {

							/* error during the prepared statement creation. */
							VaultTrace.println( "  ===========================================================" );
							VaultTrace.println( "  ERROR: prepareStatement02 creation failed!!!" );
							VaultTrace.println( "  -----------------------------------------------------------" );
							VaultTrace.println( "  ERROR: Error type : <SQLException>" );
							VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
							VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
							VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
							VaultTrace.println( "  ERROR: Stack trace: " );
							VaultTrace.println( "  -----------------------------------------------------------" );
							l_tSQLEx.printStackTrace( VaultTrace._ps );
							VaultTrace.println( "  ===========================================================" );

							/* release the DB connection. */
							releaseDBConnection();
							l_tDBCnx = null;

							/* raise the exception. */
							throw new ENOVIVaultError( l_tSQLEx.toString(),
													   ENOVIVaultError.VAULT_E_DBERROR );
						}

					} else {

						/* The statement has already been created. */
						VaultTrace.println( "  Statement02 already prepared." );
					}

					/* Now, we have to bind the parameters. */
					try {

						/* set the creation timestamp parameter. */
						l_tPrepStat02.setTimestamp( 1 , iCreationTimestampRef.toTimestamp() );

						/* set the document OIds parameters. */
						for ( int l_nvCurr02 = 0; l_nvCurr02 < l_nvCurrentNbOIdToTest; l_nvCurr02++ ) {

							/* get the document OId to test. */
							l_tCurrentDocOId = ( byte[] ) iDocToTestOIdVector.elementAt( ( l_nvCurrentIndex + l_nvCurr02 ) );

							/* set the VaultDocument OId parameter. */
							l_tPrepStat02.setBytes( ( l_nvCurr02 + 2 ), l_tCurrentDocOId );
						}

					} catch ( SQLException l_tSQLEx ) {

						/* error during the parameter set for the prepared statement. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: prepareStatement02 set parameters failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							l_tPrepStat02.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the prepare issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, run the query. */

					try {

						/* Run the query. */
						l_tSetResult = l_tPrepStat02.executeQuery();

					} catch ( SQLException l_tSQLEx  ) {

						/* error during the query. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: executeQuery02 failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							l_tPrepStat02.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the query issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, we can loop through the current result set S02 and get the returned information. */

					try {

						/* Create the return value if needed. */
						if ( null == l_tUpdatedDocs ) {
							l_tUpdatedDocs = new Vector();
						}

						while ( true == l_tSetResult.next() ) {

							VaultTrace.println( "  INFO: fetch data from resultset02." );

							/* Get the document OId and the creation date. */
							l_tUSOId = l_tSetResult.getBytes( 1 );
							l_tCreationTS = l_tSetResult.getTimestamp( 2 );

							/* creates the VaultTimestamp object. */
							l_tCreationVaultTS = new VaultTimestamp( l_tCreationTS );

							/* add the tuple to the result. */
							if ( null != l_tUSOId ) {
								VaultTrace.println( "  INFO: Document OId value : <" + VaultServices.seqToString( l_tUSOId ) + ">" );
							} else {
								VaultTrace.println( "  INFO: Document OId is NULL." );
							}

							if ( null != l_tCreationVaultTS ) {
								VaultTrace.println( "  INFO: Document Creation Timestamp: <" + l_tCreationVaultTS.toString() + ">" );
							} else {
								VaultTrace.println( "  INFO: Document Creation Timestamp is null." );
							}

							// Same holder shape as in the full-batch branch: the OId and creation
							// timestamp are set, and every other field is null or -1.
							l_tUpdatedDocs.addElement( ( Object ) ( new VSDocMandAttHolder( l_tUSOId,
																							 null,
																							 null,
																							 null,
																							 null,
																							 -1,
																							 null,
																							 null,
																							 null,
																							 l_tCreationVaultTS,
																							 null,
																							 null,
																							 null,
																							 -1 ) ) );
						}

						VaultTrace.println( "  INFO: end of fetch from resultset02." );

						/* close the result set. */
						l_tSetResult.close();
						l_tSetResult = null;

						/* increment the indexes with the index value. */
						l_nvCurrentIndex += l_nvCurrentNbOIdToTest;
						// The remainder is consumed entirely, so this value becomes 0 and the loop
						// exits.
						l_nvCurrentNbOIdToTest = ( l_nvNbOIdToTest - l_nvCurrentIndex );

					} catch ( SQLException l_tSQLEx ) {

						/* error during the retrieval of the data from the result set. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: retrieve data from result02 set failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the result set. */
						try {

							if ( null != l_tSetResult ) {
								l_tSetResult.close();
								l_tSetResult = null;
							}

						} catch ( SQLException l_tSQLExMinor ) {

							/* minor error closing the result set in addition to the fetch issue. */
						}

						/* close the prepared statement. */
						try {

							l_tPrepStat02.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the fetch issue. */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}
				}
			}

			/* current number of document OId to test = 0. */

			/* creates the returned value. */
			if ( null != l_tUpdatedDocs ) {
				// Enumerates the accumulated Vector. If no batch ran, l_tEnumeration remains null.
				l_tEnumeration = l_tUpdatedDocs.elements();
			}

			/* close the prepared statements if needed. */
			if ( 1 == l_nvPrepStat01Prep ) {
				// Reached only after every batch has succeeded. A failure while closing is
				// reported as VAULT_E_DBERROR even though the results have already been collected.
				try {
					l_tPrepStat01.close();
				} catch ( SQLException l_tSQLExMinor ) {

					/* Close statement error. */
					VaultTrace.println( "  ===========================================================" );
					VaultTrace.println( "  ERROR: close prepared statement01 failed!!!" );
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLExMinor.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + l_tSQLExMinor.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLExMinor.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					l_tSQLExMinor.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );

					/* release the DB connection. */
					releaseDBConnection();
					l_tDBCnx = null;

					/* raise the exception. */
					throw new ENOVIVaultError( l_tSQLExMinor.toString() ,
											   ENOVIVaultError.VAULT_E_DBERROR );
				}
			}

			// statement02 exists only when the input size was not a multiple of 200.
			if ( 1 == l_nvPrepStat02Prep ) {
				try {
					l_tPrepStat02.close();
				} catch ( SQLException l_tSQLExMinor ) {

					/* Close statement error. */
					VaultTrace.println( "  ===========================================================" );
					VaultTrace.println( "  ERROR: close prepared statement02 failed!!!" );
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLExMinor.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + l_tSQLExMinor.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLExMinor.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					l_tSQLExMinor.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );

					/* release the DB connection. */
					releaseDBConnection();
					l_tDBCnx = null;

					/* raise the exception. */
					throw new ENOVIVaultError( l_tSQLExMinor.toString() ,
											   ENOVIVaultError.VAULT_E_DBERROR );
				}
			}

			/* now, the business method is finished, we can release the DB connection. */
			releaseDBConnection();
			// Released only after both statements are closed, so that no statement outlives its
			// connection.
			l_tDBCnx = null;

		} finally {

			// Runs on both the success and the error path, so the begin and end trace calls stay
			// paired.
			VaultTrace.endMethod( "VSDataSource::getUpdatedDocs(VaultTimestamp, iTimestamp)" );
		}

		/* return the result. */
		return l_tEnumeration;
	}

   /**
    *    Get the documents deleted since a given timestamp that are no longer in the vault
    *    @param      lastScanTimeStamp             Last scan timestamp
    *    @exception  ENOVIVaultError
    */
   public synchronized Enumeration getDeletedDocs ( VaultTimestamp lastScanTimeStamp ) throws ENOVIVaultError
   {
      VaultTrace.beginMethod("VSDataSource::getDeletedDocs");
 
      Connection        cnx        = null;
      String            sql        = null;
      PreparedStatement pstatement = null;
      byte[]            docOid     = null;
      ResultSet         result     = null;
      Vector            del        = null;

      try
      {
   
         // A null timestamp is rejected before a connection is taken, so this path needs no
         // connection release.
         if ( null == lastScanTimeStamp )
         {
            VaultTrace.println ("  ERROR: VSDataSource::getDeletedDocs: <VAULT_E_INVALIDMETHODUSE>" );
            throw new ENOVIVaultError ( "ERROR: VSDataSource::getDeletedDocs: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
         }
   
         // The connection is obtained here and must be released on every exit below. Each failure
         // branch calls releaseDBConnection before throwing, and the success path calls it just
         // before returning.
         cnx = getDBConnection ();
   
         // Deleted documents come from VAULTDELDOCUMENT. The NOT IN subquery drops any OID that is
         // still present in VAULTDOCUMENT, so a document that was deleted and then stored again
         // under the same OID is not reported. DISTINCT collapses repeated deletions of one OID
         // into a single entry.
         sql = new StringBuffer()
            .append ("SELECT DISTINCT(OID) FROM ").append (_IVSDBCnxPool.getDBSchema().toUpperCase()).append (".VAULTDELDOCUMENT")
            .append (" WHERE DELETEDATE>=?")
            .append (" AND OID NOT IN")
            .append (" (SELECT OID FROM ").append (_IVSDBCnxPool.getDBSchema().toUpperCase()).append (".VAULTDOCUMENT)")
            .toString() ;
         
         VaultTrace.println ("  SELECT statement: <" + sql + ">");
 
         try
         {
            pstatement = cnx.prepareStatement (sql);
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            // The statement was never created, so only the connection is released.
            releaseDBConnection ();
            cnx      = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }
         
         try
         {
            // The comparison is DELETEDATE>=?, so a deletion stamped exactly at the last scan time
            // is returned again. Callers that scan repeatedly can see the same OID twice across
            // runs.
            pstatement.setTimestamp ( 1 , lastScanTimeStamp.toTimestamp () );
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            // The statement is closed here and any close failure is ignored, so the original
            // SQLException is the one reported as VAULT_E_DBERROR.
            try
            {
               pstatement.close();
            }
            catch ( SQLException e )
            {
            }
            releaseDBConnection ();
            cnx          = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }
         
         try
         {
            result = pstatement.executeQuery ();
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: executeQuery failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            try
            {
               pstatement.close();
            }
            catch ( SQLException e )
            {
            }
            releaseDBConnection ();
            cnx        = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }         
         
         try
         {
            // The vector is created before the fetch loop. If no rows match, the method returns an
            // empty enumeration rather than null.
            del = new Vector ();
   
            while ( true == result.next() )
            {
               VaultTrace.println ( "  INFO: fetch data from resultset.");

               docOid = result.getBytes (1);
               
               if ( null != docOid )
               {
                  VaultTrace.println ( "  INFO: Document OId value : <" + VaultServices.seqToString(docOid) + ">");
               }
               else
               {
                  VaultTrace.println ( "  INFO: Document OId is NULL.");
               }
         
               // only the OID is known for a deleted document
               del.addElement(new ENOVIDocMandAttHolder ( docOid , null, null, null, null, null, -1, null, null, null, null, null, null, -1) );  
            }           
            VaultTrace.println ( "  INFO: end of fetch from resultset.");
         
            result.close ();
                    
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: retrieve data from result set failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            // The result set is checked for null before closing. Closing errors for both the
            // result set and the statement are swallowed so cleanup always reaches
            // releaseDBConnection.
            try
            {
               if ( null != result )
               {
                  result.close ();
               }
            }
            catch ( SQLException e )
            {
            }
            try
            {
               pstatement.close();
            }
            catch ( SQLException e )
            {
            }
            releaseDBConnection ();
            cnx          = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }           
         
         // A failure to close the statement after a successful fetch still fails the whole call,
         // and the fetched list is discarded.
         try
         {
            pstatement.close();
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: close prepared statement failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            releaseDBConnection ();
            cnx        = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }      
         
         releaseDBConnection ();
         cnx          = null ;
         // The connection is released before the enumeration is handed out. The elements are
         // already copied out of the result set, so they do not depend on the connection.
         return del.elements ();
         
      }
      finally
      {
         VaultTrace.endMethod("VSDataSource::getDeletedDocs");
      }  
   }         


    /**
     * Returns one page of at most ipFecthSize documents. The first call for an OId runs the query
     * and keeps the cursor open; later calls with the same OId resume from it. Synchronized
     * because the cursor and statement maps and the pooled connection are shared by all callers.
     */
    public synchronized Enumeration getDocuments(int   ipFecthSize,
                                                 String   ipName,
                                                 byte[]   ipOIdResultSet)
                                    throws ENOVIVaultError
    {
        ResultSet        resultSet   = null;
        Connection       connection  = null;
        PreparedStatement pStatement  = null;
        Enumeration      linter      = null;
        String           resultSetOid= null;

        VaultTrace.beginMethod ("VSDataSource::getDocuments(FetchSize, AliasName, OIdResultSet)");

        try 
        {
            VaultTrace.println ("  Fetch size: <"+ipFecthSize+">");

            // A null OId is rejected because the OId string is the only key for finding an open
            // cursor again.
            if (null == ipOIdResultSet)
            {
                VaultTrace.println ("  ERROR: VSDataSource::getDocuments: <VAULT_E_INVALIDMETHODUSE>");
                throw new ENOVIVaultError ("ERROR: VSDataSource::getDocuments: <VAULT_E_INVALIDMETHODUSE>",
                                           ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }

            // This string form of the OId is the key into both _ResultSetColl and _StatementColl,
            // so the two maps always use the same key.
            resultSetOid=VaultServices.seqToString(ipOIdResultSet);
            VaultTrace.println ("  Result set OId: <"+resultSetOid+">");

            // A hit means an earlier call left this cursor open because its page was full, so no
            // new query is run.
            resultSet = (ResultSet)_ResultSetColl.get(resultSetOid);
            if (null == resultSet)
            {

                // The connection is held across calls for as long as the cursor stays open. Every
                // exit path below either keeps it for the next page or releases it.
                connection = this.getDBConnection();

                String sRequest = null;
                // With no alias name, every row of VAULTDOCUMENT is selected. Otherwise only rows
                // with that ALIASNAME are selected, and the name is bound as a parameter rather
                // than concatenated into the SQL.
                if (null == ipName)
                {
                    // The schema name is upper-cased before it is placed in the table name.
                    sRequest = "SELECT OID, CREATIONDATE"+
                               " FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT";
                }
                else
                {
                    sRequest = "SELECT OID, CREATIONDATE"+
                               " FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT"+
                               " WHERE ALIASNAME=?";
                }

                VaultTrace.println ("  SELECT statement: <"+sRequest+">");

                try {
                        
                        pStatement = connection.prepareStatement(sRequest);

                    // The statement is registered right after it is prepared, so every later
                    // failure can find it by OId and close it.
                    _StatementColl.put(resultSetOid, pStatement);
                    VaultTrace.println ("  INFO: JDBC statement added to collection.");

                } catch (SQLException e) {
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: prepareStatement creation failed!!!");
                    System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    e.printStackTrace (VaultTrace._ps);
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                    releaseDBConnection();
                    connection = null;

                    throw new ENOVIVaultError (e.toString(),
                                               ENOVIVaultError.VAULT_E_DBERROR);
                }

                if (null != ipName)
                {
                     try {
                        pStatement.setString (1, ipName);
                    } catch (SQLException e) {
                        System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: prepareStatement set parameters failed!!!");
                        System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                        System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                        System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                        System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                        System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                        e.printStackTrace (VaultTrace._ps);
                        System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                        // The statement is dropped from the map before it is closed, so no stale
                        // entry is left for this OId. Close errors are ignored so that the
                        // original error is the one reported.
                        try {
                            _StatementColl.remove(resultSetOid);
                            pStatement.close ();
                        } catch (SQLException e1) {
                        }

                        releaseDBConnection();
                        connection = null;

                        throw new ENOVIVaultError (e.toString(),
                                                   ENOVIVaultError.VAULT_E_DBERROR);
                    }
                }

                try {
                    resultSet = pStatement.executeQuery();
                    // The cursor is registered only after executeQuery succeeds, so the map never
                    // holds a cursor that failed to open.
                    _ResultSetColl.put(resultSetOid, resultSet);
                    VaultTrace.println ("  INFO: result set added to collection.");

                } catch (SQLException e) {
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: executeQuery failed!!!");
                    System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    e.printStackTrace (VaultTrace._ps);
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                    try {
                        // The statement is taken from the map rather than from the local variable,
                        // so it is removed there as well as closed.
                        pStatement = (PreparedStatement)_StatementColl.remove(resultSetOid);
                        if (null != pStatement) pStatement.close();
                    } catch (SQLException e2) {
                    }

                    releaseDBConnection();
                    connection = null;

                    throw new ENOVIVaultError (e.toString(),
                                               ENOVIVaultError.VAULT_E_DBERROR);
                }
            }
            else
            {
                VaultTrace.println ("  INFO: result set found in collection.");
            }

            Vector<VSDocMandAttHolder>  vectorList  = null;
            try {
                vectorList = new Vector<VSDocMandAttHolder>();
                while (true == resultSet.next())
                {
                    // No page grows beyond ipFecthSize elements. If ipFecthSize is zero or
                    // negative, every page comes back empty and the cursor is never closed here.
                    if (vectorList.size() >= ipFecthSize)
                    {
                        break;
                    }

                    VaultTrace.println ("  INFO: fetch data from resultset.");

                    byte[] lOid = resultSet.getBytes(1);
                    // Only the OID and creation date are filled in. All other holder fields are
                    // null or -1.
                    VaultTimestamp vtCreDate = new VaultTimestamp(resultSet.getTimestamp(2));

                    if (null != lOid)
                     VaultTrace.println ("  INFO: Document OId value : <"+VaultServices.seqToString(lOid)+">");
                    else
                     VaultTrace.println ("  INFO: Document OId is NULL.");
                    if (null != vtCreDate)
                     VaultTrace.println ("  INFO: Document Creation Timestamp: <"+vtCreDate.toString()+">");
                    else
                     VaultTrace.println ("  INFO: Document Creation Timestamp is null.");

                    vectorList.addElement (new VSDocMandAttHolder (
                                lOid, 
                                null,
                                null,
                                null,
                                null,
                                -1,
                                null,
                                null,
                                null,
                                vtCreDate,
                                null,
                                null,
                                null,
                                -1));
                }

                VaultTrace.println ("  INFO: end of fetch from result set.");


                // A short page means the cursor is exhausted. For example, with ipFecthSize 10 and
                // 7 rows left, 7 < 10, so the cursor is closed. A page of exactly 10 keeps the
                // cursor open, and a later call returns the rest (possibly none) and then closes
                // it.
                if (vectorList.size() < ipFecthSize)
                {
                    // The cursor is removed from the map before it is closed, so a close failure
                    // does not leave a closed cursor registered under the OId.
                    _ResultSetColl.remove (resultSetOid);
                    resultSet.close();
                    resultSet = null;
                    VaultTrace.println ("  INFO: result set closed and removed from collection.");
                }

                linter = vectorList.elements();

            } catch (SQLException e) {
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                System.out.println (Thread.currentThread().getName() +"  ERROR: close result set failed!!!");
                System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                e.printStackTrace (VaultTrace._ps);
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                // If fetching fails, all state for this OId is torn down: the cursor, the
                // registered statement and the connection. A retry with the same OId therefore
                // starts a new query.
                try {
                    if (null != resultSet)
                    {
                        resultSet.close();
                        resultSet = null;
                    }
                } catch (SQLException e2) {
                }

                try {
                    pStatement = (PreparedStatement)_StatementColl.remove(resultSetOid);
                    if (null != pStatement) pStatement.close();
                } catch (SQLException e2) {
                }

                releaseDBConnection();
                connection = null;

                throw new ENOVIVaultError (e.toString(),
                                           ENOVIVaultError.VAULT_E_DBERROR);
            }

            try {
                // The same short-page test as above decides whether the statement is closed. This
                // keeps the statement and the cursor alive or gone together.
                if (vectorList.size() < ipFecthSize)
                {
                    pStatement = (PreparedStatement)_StatementColl.remove(resultSetOid);
                    if (null != pStatement)
                    {
                        pStatement.close();
                        VaultTrace.println ("  INFO: JDBC statement closed and removed from collection.");
                    }
                }
            } catch (SQLException e) {
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                System.out.println (Thread.currentThread().getName() +"  ERROR: close prepared statement failed!!!");
                System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                e.printStackTrace (VaultTrace._ps);
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                releaseDBConnection();
                connection = null;

                throw new ENOVIVaultError (e.toString(),
                                           ENOVIVaultError.VAULT_E_DBERROR);
            }

            // The whole result was fetched: the connection is no longer needed
            if ((null == vectorList) ||
                (vectorList.size() < ipFecthSize))
            {
                // The connection is released only on a short page. A full page keeps it for the
                // cursor that stays open.
                releaseDBConnection();
                connection = null;
            }
        } finally {
            // endMethod runs on every path, including thrown errors, so the trace begin and end
            // entries stay paired.
            VaultTrace.endMethod ("VSDataSource::getDocuments(FetchSize, AliasName, OIdResultSet)");
        }

        return (linter);

    }


    /**
     * Returns false for a null location and checks the file system for ordinary paths. Any
     * Throwable is reported as VAULT_E_IOERROR.
     */
    public boolean isDocContentExist (final String ipLocation) throws ENOVIVaultError
    {
        File               fileDoc    = null;

        VaultTrace.println ("VSDataSource::isDocContentExist: " +
                               "Document location: <"+ipLocation+">");
        try {
            if (null == ipLocation)
            {
                VaultTrace.println ("  NO doc content.");
                return (false);
            }
            else
            {
                boolean bIsVPMDocument = false;

                // When no pattern is configured, every location is treated as a file path.
                if (_vpmCGIBinPattern!=null )
                {
                    String structDocPath = ipLocation;

                    int length = structDocPath.length();

                    // A location that contains the pattern anywhere is not checked on disk.
                    // Control falls through to the final return, so such a location is reported as
                    // existing.
                    if (structDocPath.indexOf(_vpmCGIBinPattern, 0)!=-1)
                    {
                        bIsVPMDocument = true;
                        VaultTrace.println ("  Document Full path indicates a vpm cgi-bin : "+ipLocation);
                    }
                }

                if (bIsVPMDocument==false)
                {
                    fileDoc = new File (ipLocation);
                    if (null != fileDoc)
                    {
                        // A directory at the location counts as no content. Only a regular file
                        // returns true.
                        if (fileDoc.exists() && fileDoc.isFile())
                        {
                            VaultTrace.println ("  Doc exists and " +
                                                   "isFile OK.");
                            return (true);
                        }
                        else
                        {
                            VaultTrace.println ("  NO doc content.");
                            return (false);
                        }
                    }
                    else
                    {
                        VaultTrace.println ("  NO doc content.");
                        return (false);
                    }

                }
            }

        } catch (Throwable e) {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: isDocContentExist failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Message    : <"+e.getMessage()+">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            e.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            throw new ENOVIVaultError (e.toString(),
            ENOVIVaultError.VAULT_E_IOERROR);
        }
        // This is reached only by locations that matched _vpmCGIBinPattern.
        return (true);

    }

  /**
   * Inserts one reservation row for a document. The OId, port and lock status are always written.
   * The alias, service, host, lock date, lock session, command OId and location become NULL when
   * passed as null. Any database failure rolls back, hands the connection back to the pool and
   * throws VAULT_E_DBERROR.
   */
  public  void     insertResa    (byte[] dwDocOId, String wsAliasName, String wsServiceName, String wsHostName, int dwListenPort, int dwLockStatus, VaultTimestamp tsLockDate, byte[] dwLockSession, byte[] dwCommandOId, String wsDocLocation) throws ENOVIVaultError
  {
    String        METHODLABEL  = "VSDataSource::insertResa";
    Connection    xCnx         = null;
    PreparedStatement xPrepStmt    = null;
    String        wsStmt       = "";
    StringBuilder sbStmt       = null;



    // Every exit path, normal or thrown, reaches the endMethod call in the finally block, so the
    // trace begin and end always pair up.
    VaultTrace.beginMethod(METHODLABEL);

    try
    {
      
      // Establish DB connection //
      xCnx = _IVSDBCnxPool.getConnection();
      
      // Get the SQL statement //
      sbStmt = new StringBuilder();
      VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
      // The schema name comes from the pool and is upper-cased before being concatenated into the
      // SQL text. Table and schema identifiers cannot be bound as parameters, so only the column
      // values below use placeholders.
      sbStmt.append("INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCRESA (OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, LOCKSTATUS, LOCKDATE, LOCKSESSION, CMDOID, DOCLOCATION) ");
      // There are ten placeholders, matched by position to the ten columns listed above. Any
      // added, removed or reordered column needs the same change to the setXxx indexes 1 to 10
      // further down.
      sbStmt.append(" VALUES       (  ?,         ?,           ?,        ?,          ?,          ?,        ?,           ?,      ?,           ?)");
      wsStmt = sbStmt.toString();
      VaultTrace.println("  INSERT statement: <" + wsStmt + ">");
            
      // Get a prepared statement //
      try
      {
        xPrepStmt  = xCnx.prepareStatement(wsStmt);
        VaultTrace.println("  After prepareStatement");
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          // No statement exists yet at this point, so only the rollback and the connection
          // hand-back are needed before raising VAULT_E_DBERROR.
          xCnx.rollback();
        }
        catch(SQLException ex)
        {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: Database rollback failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
          VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
          VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
              ex.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
        }
        try
        {
          _IVSDBCnxPool.fireConnection(xCnx);
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
        }
        xCnx = null;
        // The ENOVIVaultError carries the SQLException text with code VAULT_E_DBERROR. Callers see
        // this single error type for any database failure in this method.
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // Dump data to insert //
      VaultTrace.println("  Data to Insert dump: ");
      // The trace dumps every value before binding. The two optional byte arrays are checked for
      // null before seqToString is called on them. The Doc OId is passed to seqToString without
      // such a check.
      VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(dwDocOId)     + ">");
      VaultTrace.println("    AliasName            : <" + wsAliasName                             + ">");
      VaultTrace.println("    ServiceName          : <" + wsServiceName                           + ">");
      VaultTrace.println("    HostName             : <" + wsHostName                              + ">");
      VaultTrace.println("    ListenPort           : <" + dwListenPort                            + ">");
      VaultTrace.println("    LockStatus           : <" + dwLockStatus                            + ">");
      VaultTrace.println("    LockDate             : <" + tsLockDate                              + ">");
      if (null != dwLockSession) 
        VaultTrace.println("    LockSession          : <" + VaultServices.seqToString(dwLockSession) + ">");
      else 
        VaultTrace.println("    LockSession is null.");
      if (null != dwCommandOId) 
        VaultTrace.println("    CommandOId           : <" + VaultServices.seqToString(dwCommandOId)  + ">");
      else 
        VaultTrace.println("    CommandOId is null.");
      VaultTrace.println("    Doc Location         : <" + wsDocLocation                           + ">");
      // Copy data in prepared statement //
      try
      {
        // Parameter indexes follow the column order of the INSERT. Nullable string, timestamp and
        // byte-array values are bound with setNull and an explicit SQL type instead of passing
        // null, so each column gets a typed NULL. The two ints and the OId are always bound as
        // given.
        xPrepStmt.setBytes (1, dwDocOId);
        if (null != wsAliasName)
          xPrepStmt.setString(2, wsAliasName);
        else
          xPrepStmt.setNull  (2, java.sql.Types.VARCHAR);
        if (null != wsServiceName)
          xPrepStmt.setString(3, wsServiceName);
        else
          xPrepStmt.setNull  (3, java.sql.Types.VARCHAR);
        if (null != wsHostName)
          xPrepStmt.setString(4, wsHostName);
        else
          xPrepStmt.setNull  (4, java.sql.Types.VARCHAR);
        xPrepStmt.setInt   (5, dwListenPort);
        xPrepStmt.setInt   (6, dwLockStatus);
        if (null != tsLockDate)
          xPrepStmt.setTimestamp(7, tsLockDate.toTimestamp());
        else
          xPrepStmt.setNull  (7, java.sql.Types.TIMESTAMP);
        if (null != dwLockSession)
          xPrepStmt.setBytes (8, dwLockSession);
        else
          xPrepStmt.setNull  (8, java.sql.Types.BINARY);
        if (null != dwCommandOId)
          xPrepStmt.setBytes (9, dwCommandOId);
        else
          xPrepStmt.setNull  (9, java.sql.Types.BINARY);
        if (null != wsDocLocation)
          xPrepStmt.setString(10, wsDocLocation);
        else
          xPrepStmt.setNull  (10, java.sql.Types.VARCHAR);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          try
          {
            // The statement is closed before the rollback, and any failure to close it is ignored.
            // That way the rollback and the connection hand-back still happen and the original
            // SQLException is the one reported.
            xPrepStmt.close();
          }
          catch(SQLException ex) {};
          try
          {
            xCnx.rollback();
          }
          catch(SQLException ex)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: Database rollback failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
            VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
            VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
                 ex.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
          }
          // On every failure path the connection goes back through fireConnection, while the
          // success path uses releaseConnection. A failure of fireConnection is traced, and the
          // original database error is still thrown.
          _IVSDBCnxPool.fireConnection(xCnx);
          // The local reference is cleared once the connection has been handed to the pool, so the
          // connection is never used again from this method.
          xCnx = null;
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
          xCnx = null;
        }
        xPrepStmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // Execute the SQL statement //

      try
      { 
        // The row is written here inside the connection's transaction and becomes visible only
        // after the commit below. Any failure from this point on is rolled back.
        xPrepStmt.executeUpdate();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          try
          {
            xPrepStmt.close();
          }
          catch(SQLException ex) {};
          try
          {
            xCnx.rollback();
          }
          catch(SQLException ex)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: Database rollback failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
            VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
            VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
                 ex.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
          }
          _IVSDBCnxPool.fireConnection(xCnx);
          xCnx = null;
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
          xCnx = null;
        }
        xPrepStmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
            
      // Close (finalize) prepared statement //
      try
      {
      xPrepStmt.close();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          try
          {
            // The insert has already executed at this point. If the statement cannot be closed,
            // the row is rolled back rather than committed, and the caller gets VAULT_E_DBERROR.
            xCnx.rollback();
          }
          catch(SQLException ex)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: Database rollback failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
            VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
            VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
                 ex.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
          }
          _IVSDBCnxPool.fireConnection(xCnx);
          xCnx = null;
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
          xCnx = null;
        }
        xPrepStmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
      // The statement is closed here and the reference is cleared, so only the connection remains
      // to be committed and released.
      xPrepStmt = null;

      // Commit transaction and release DB connection //
      try
      {
        try
        {
          // A failed commit is only traced here. The connection is still handed back through
          // releaseConnection, and the method returns normally without raising an error.
          xCnx.commit();
        }
        catch(SQLException ex)
        {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: Database commit failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
          VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
          VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
               ex.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
        }
        // The connection is returned to the pool whether or not the commit succeeded. A pool
        // failure is traced and not rethrown.
        _IVSDBCnxPool.releaseConnection(xCnx);
        xCnx = null;
      }
      catch (ENOVIVaultError e)
      {
        VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
        xCnx = null;
      }
      xCnx = null;
    }
    finally
    {
      // End of method //
      VaultTrace.endMethod(METHODLABEL);
    }
    
    return;
  }

    /**
     * updateResa rewrites every reservation column of the VAULTDOCRESA row whose OID equals AOId,
     * in one transaction. The string, timestamp and byte-array arguments may be null and are then
     * stored as SQL NULL. ALListen and ALStatus are always written as given. If no row has that
     * OID, executeUpdate changes nothing and no error is raised.
     */
    public void
    updateResa(byte[] AOId, String AALiasName, String ASName, String AHName,
                                             int ALListen, int ALStatus, VaultTimestamp ATStatus,
                                             byte[] ASSession, byte[] ACmdOId, String ALoc)
    throws ENOVIVaultError
    {
        final String sMethod="VSDataSource::updateResa";
        Connection conn = null;
        String SQLStatement = null;
        PreparedStatement prepStmt = null;
        String sQuery = null;
        ResultSet oQueryResult = null;
        SQLWarning oSQLWarnings = null;

        VaultTrace.beginMethod(sMethod);

        try
        {// Try to acquire a connection to the database from the connection pool.
            // Every exit after this point must hand the connection back to the pool, through
            // releaseConnection on success or fireConnection on failure.
            conn = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            // Template "UPDATE {SCHEMA}.VAULTDOCRESA SET ... WHERE OID=?".
            SQLStatement = "UPDATE {SCHEMA}.VAULTDOCRESA SET ALIASNAME=?, SERVICENAME=?, HOSTNAME=?, LISTENPORT=?, LOCKSTATUS=?, LOCKDATE=?, "
                + "LOCKSESSION=?, CMDOID=?, DOCLOCATION=? WHERE OID=?";

            // Schema substitution.
            sQuery = SQLStatement.replace("{SCHEMA}",
                                          _IVSDBCnxPool.getDBSchema().toUpperCase());
            VaultTrace.println("  UPDATE statement: <" + sQuery + ">");

            try
            {// Prepare the SQL statement. It will protected us against SQL Inject attacks.
                prepStmt = conn.prepareStatement(sQuery);
                VaultTrace.println("  After prepareStatement");
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                try
                {// Deallocate the database context at all cases.
                    conn.rollback();
                }
                catch (SQLException e1)
                {
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: Database rollback failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e1.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");
                }

                try
                {// Try to release the connection.
                    // The ENOVIVaultError from fireConnection is caught and only logged, so the
                    // caller always sees the original SQLException wrapped as VAULT_E_DBERROR.
                    _IVSDBCnxPool.fireConnection(conn);
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                }
                // The local reference is cleared once the pool has been told, whether or not
                // fireConnection succeeded.
                conn = null;
                // The prepare failure reaches the caller as VAULT_E_DBERROR, with the SQLException
                // text as its message.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            VaultTrace.println("  Data to Insert dump: ");
            // AOId is passed to seqToString without a null check, unlike ASSession and ACmdOId, so
            // the caller must supply a document OId.
            VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(AOId) + ">");
            VaultTrace.println("    AliasName            : <" + AALiasName + ">");
            VaultTrace.println("    ServiceName          : <" + ASName + ">");
            VaultTrace.println("    HostName             : <" + AHName + ">");
            VaultTrace.println("    ListenPort           : <" + ALListen + ">");
            VaultTrace.println("    LockStatus           : <" + ALStatus + ">");
            VaultTrace.println("    LockDate             : <" + ATStatus + ">");
            if (null != ASSession)
            {
                VaultTrace.println("    LockSession          : <" + VaultServices.seqToString(ASSession) + ">");
            }
            else
            {
                VaultTrace.println("    LockSession is null.");
            }
            if (null != ACmdOId)
            {
                VaultTrace.println("    CommandOId           : <" + VaultServices.seqToString(ACmdOId) + ">");
            }
            else
            {
                VaultTrace.println("    CommandOId is null.");
            }
            VaultTrace.println("    Doc Location         : <" + ALoc + ">");

            // Set all parameters.
            try
            {
                // Parameter indexes 1 to 10 follow the order of the placeholders in the statement:
                // nine SET columns, then the OID in the WHERE clause. Reordering the statement
                // means renumbering every call here.
                if (null != AALiasName)
                {   // If not null then set it.
                    prepStmt.setString(1, AALiasName);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(1, Types.VARCHAR);
                }

                if (null != ASName)
                {   // If not null then set it.
                    prepStmt.setString(2, ASName);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(2, Types.VARCHAR);
                }

                if (null != AHName)
                {   // If not null then set it.
                    prepStmt.setString(3, AHName);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(3, Types.VARCHAR);
                }

                // The two int columns have no null form here, so the values are always written as
                // given, including zero or negative ones.
                prepStmt.setInt(4, ALListen);
                prepStmt.setInt(5, ALStatus);

                if (null != ATStatus)
                {   // If not null then set it.
                    // A VaultTimestamp is turned into a JDBC Timestamp for LOCKDATE. Null leaves
                    // the column NULL.
                    prepStmt.setTimestamp(6, ATStatus.toTimestamp());
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(6, Types.TIMESTAMP);
                }

                if (null != ASSession)
                {   // If not null then set it.
                    prepStmt.setBytes(7, ASSession);
                }
                else
                {   // If null set SQL null value to the table column.
                    // A null session or command OId clears the column as BINARY NULL, matching the
                    // setBytes calls used for non-null values.
                    prepStmt.setNull(7, Types.BINARY);
                }

                if (null != ACmdOId)
                {   // If not null then set it.
                    prepStmt.setBytes(8, ACmdOId);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(8, Types.BINARY);
                }

                if (null != ALoc)
                {   // If not null then set it.
                    prepStmt.setString(9, ALoc);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(9, Types.VARCHAR);
                }

                // The OID is the match key and is bound last, because its placeholder is the last
                // one in the statement.
                prepStmt.setBytes(10, AOId);
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");
                try
                {
                    try
                    {// Try to release the prepared statement.
                        // A close failure is ignored on purpose, because the error being reported
                        // is the one from setting the parameters.
                        prepStmt.close();
                    }
                    catch (SQLException e1)
                    {}
                    prepStmt = null;

                    try
                    {// Deallocate the database context at all cases.
                        // The rollback runs after the statement is closed and before the
                        // connection is returned, so nothing from this attempt stays pending on
                        // the pooled connection.
                        conn.rollback();
                    }
                    catch (SQLException e1)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: Database rollback failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        e1.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");
                    }

                    // Try to release the connection.
                    _IVSDBCnxPool.fireConnection(conn);
                    conn = null;
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                    conn = null;
                }
                // Every parameter failure surfaces as VAULT_E_DBERROR, whatever column caused it.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Execute the update statement.
                // The update count is not checked, so updating a missing OID is indistinguishable
                // from success.
                prepStmt.executeUpdate();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                try
                {
                    try
                    {// Try to release the prepared statement.
                        prepStmt.close();
                    }
                    catch (SQLException e1)
                    {}
                    prepStmt = null;

                    try
                    {// Deallocate the database context at all cases.
                        // The rollback comes after the statement is closed and before the
                        // connection goes back to the pool.
                        conn.rollback();
                    }
                    catch (SQLException e1)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: Database rollback failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        e1.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");
                    }

                    // Try to release the connection.
                    _IVSDBCnxPool.fireConnection(conn);
                    conn = null;
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                    conn = null;
                }
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Try to release the prepared statement.
                prepStmt.close();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");
                try
                {// Deallocate the database context at all cases.
                    // Here the update has already run, so this rollback discards it when the
                    // statement cannot be closed; nothing is committed.
                    conn.rollback();
                }
                catch (SQLException e1)
                {
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: Database rollback failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e1.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");
                }

                try
                {// Try to release the connection.
                    _IVSDBCnxPool.fireConnection(conn);
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                }
                // Both references are cleared before the throw, so no later code sees a closed
                // statement or a returned connection.
                prepStmt = null;
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            // After a successful close the statement reference is dropped, so no later step can
            // use or close it a second time.
            prepStmt = null;

            try
            {// Try to commit the changes.
                // This commit is the only point where the update becomes durable. Every earlier
                // failure path rolls back instead and never reaches it.
                conn.commit();
                VaultTrace.println("  INFO: Database commit done.");
            }
            catch (SQLException e)
            {
                // A failed commit is logged here and not rethrown, so the method then goes on to
                // release the connection and returns normally.
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: Database commit failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");
            }

            try
            {// Try to release the connection.
                // On success the connection goes back through releaseConnection, while every
                // failure path uses fireConnection. Keep that split if new exit paths are added.
                _IVSDBCnxPool.releaseConnection(conn);
            }
            catch (ENOVIVaultError e)
            {
                VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
            }
            conn = null;

        }
        finally
        {// Leaving the method
            // endMethod runs on every exit, thrown or not, so it always pairs with beginMethod for
            // tracing.
            VaultTrace.endMethod(sMethod);
        }
    }

    /**
     * deleteResa removes the VAULTDOCRESA row with the given OID and commits. When no row matches,
     * nothing is deleted and no error is raised.
     */
    public void
    deleteResa(byte[] AOId)
    throws ENOVIVaultError
    {
        final String sMethod="VSDataSource::deleteResa";
        Connection conn = null;
        String SQLStatement = null;
        PreparedStatement prepStmt = null;
        String sQuery = null;
        ResultSet oQueryResult = null;
        SQLWarning oSQLWarnings = null;

        VaultTrace.beginMethod(sMethod);

        try
        {// Try to acquire a connection to the database from the connection pool.
            conn = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            // Template "DELETE FROM {}.VAULTDOCRESA WHERE OID=?".
            SQLStatement = "DELETE FROM {SCHEMA}.VAULTDOCRESA WHERE OID=?";

            // Schema substitution.
            sQuery = SQLStatement.replace("{SCHEMA}",
                                          _IVSDBCnxPool.getDBSchema().toUpperCase());
            VaultTrace.println("  DELETE statement: <" + sQuery + ">");

            try
            {// Prepare the SQL statement. It will protected us against SQL Inject attacks.
                prepStmt = conn.prepareStatement(sQuery);
                VaultTrace.println("  After prepareStatement");
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            VaultTrace.println("  Data to Insert dump: ");
            // AOId is formatted before binding, so it must not be null.
            VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(AOId) + ">");

            try
            {
                // The single placeholder is the OID in the WHERE clause.
                prepStmt.setBytes(1, AOId);
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");
                try
                {// Try to release the prepared statement.
                    // The close error is ignored because the parameter error is the one reported.
                    prepStmt.close();
                }
                catch (SQLException e1)
                {}

                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Execute the delete statement.
                // The affected row count is not examined, so deleting an absent reservation still
                // counts as success.
                prepStmt.executeUpdate();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                try
                {// Try to release the prepared statement.
                    // The close error is ignored so that the execute error is the one reported.
                    prepStmt.close();
                }
                catch (SQLException e1)
                {}

                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Try to release the prepared statement.
                prepStmt.close();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");
                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                prepStmt = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            prepStmt = null;

            try
            {// Try to commit the changes.
                // As in updateResa, this commit is reached only when the delete ran and the
                // statement closed.
                conn.commit();
                VaultTrace.println("  INFO: Database commit done.");
            }
            catch (SQLException e)
            {
                // A failed commit is logged and not rethrown, so the caller gets a normal return
                // after the connection is released.
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: Database commit failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");
            }

            try
            {// Try to release the connection.
                // On success the connection is returned with releaseConnection, while the failure
                // paths above use fireConnection.
                _IVSDBCnxPool.releaseConnection(conn);
            }
            catch (ENOVIVaultError e)
            {
                VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
            }
            conn = null;
        }
        finally
        {// Leaving the method at all cases.
            // This pairs with beginMethod on every exit path.
            VaultTrace.endMethod(sMethod);
        }
    }

	//--------------------------------------------------------------------------
	//  getResaByOId
	//
	//  Inputs : OId of ressource document.
	//  Outputs: a VSDocResa class, or null if no resa is found.
	//
	//  Raises an ENOVIVaultError with VAULT_E_INVALIDMETHODUSE if the OId is null
	//  or is not 16 bytes long.
	//  Raises an ENOVIVaultError with VAULT_E_DBERROR if a SQL exception occurred.
	//
	//  Retrieve ressource document representation in Vault repository.
	//--------------------------------------------------------------------------
	public VSDocResa getResaByOId(byte []p_docResaOId)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDataSource::getResaByOId");
		
		Connection           p_conn      = null;
		String               p_query     = null;
		PreparedStatement    p_stmt      = null;
		ResultSet            p_resultSet = null;
		
		byte []      p_docOid      = null;
		String       p_aliasName   = null;
		String       p_serviceName = null;
		String       p_hostName    = null;
		int          p_listenPort  = (-1);
		VaultTimestamp p_lockDate    = null;
		byte []      p_lockSession = null;
		byte []      p_cmdOId      = null;
		int          p_lockStatus  = (-1);
		String       p_docLocation = null;
		
		try
		{
			// Copy OId into local variable.
			p_docOid = p_docResaOId;
			
			// Check OId length.
			if ( (null == p_docOid) || (16 != p_docOid.length) )
			{
				VaultTrace.println("  ERROR: VSDataSource::getResa: <VAULT_E_INVALIDMETHODUSE>");
				throw new ENOVIVaultError("ERROR: VSDataSource::getResa: <VAULT_E_INVALIDMETHODUSE>", 
                                          ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
			}
		
			// Retrieve a connection.
			p_conn = _IVSDBCnxPool.getConnection();
		
			// Prepare the query.
			p_query = new StringBuffer().append("SELECT ALIASNAME, ")
							            .append("SERVICENAME, ")
							            .append("HOSTNAME, ")
							            .append("LISTENPORT, ")
							            .append("LOCKSTATUS, ")
							            .append("LOCKDATE, ")
							            .append("LOCKSESSION, ")
							            .append("CMDOID, ")
							            .append("DOCLOCATION ")
							            .append("FROM ")
							            .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
							            .append(".VAULTDOCRESA WHERE OID=?")
							            .toString();
			
			VaultTrace.println(new StringBuffer().append("  SELECT statement: <").append(p_query).append(">").toString());
			
			// Create prepared statement.
			try
			{
				p_stmt = p_conn.prepareStatement(p_query);
			}
			catch (SQLException p_exception)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_exception.getSQLState()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_exception.getMessage()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_exception.getErrorCode()).append(">").toString());
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				p_exception.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				
				// Rollback executed actions.
				try
				{
					// The rollback comes before the connection is discarded. A rollback failure is
					// only traced, so the connection is still handed to fireConnection.
					p_conn.rollback();
				}
				catch (SQLException p_SQLex)
				{
					VaultTrace.println("  ===========================================================");
					VaultTrace.println("  ERROR: Database rollback failed!!!");
					VaultTrace.println("  -----------------------------------------------------------");
					VaultTrace.println("  ERROR: Error type : <SQLException>");
					VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_SQLex.getSQLState()).append(">").toString());
					VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_SQLex.getMessage()).append(">").toString());
					VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_SQLex.getErrorCode()).append(">").toString());
					VaultTrace.println("  ERROR: Stack trace: ");
					VaultTrace.println("  -----------------------------------------------------------");
					p_SQLex.printStackTrace(VaultTrace._ps);
					VaultTrace.println("  ===========================================================");
				}

				try
				{
					_IVSDBCnxPool.fireConnection(p_conn);
				}
				catch (ENOVIVaultError VServerEx)
				{
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}

				// Setting p_conn to null after handing it to the pool marks that this method no
				// longer owns it. The same pattern follows every release and fire call below.
				p_conn = null;

				// The SQLException text becomes the message of the ENOVIVaultError, so SQLState
				// and vendor code reach the caller only through that string and the trace.
				throw new ENOVIVaultError(p_exception.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
			// Input OId.
			try
			{
				// Parameter index 1 matches the single placeholder in "WHERE OID=?". The 16-byte
				// OId is bound as raw bytes.
				p_stmt.setBytes(1, p_docOid);
			}
			catch (SQLException p_exception)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_exception.getSQLState()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_exception.getMessage()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_exception.getErrorCode()).append(">").toString());
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				p_exception.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				try
				{
					try
					{
						// The statement is closed first so it does not outlive the connection it
						// was prepared on. A failure to close is ignored because the connection is
						// dropped next anyway.
						p_stmt.close();
					}
					catch (SQLException close_sql_ex)
					{
						// Exception can safely be ignored...
					}

					// Rollback executed actions.
					try
					{
						p_conn.rollback();
					}
					catch (SQLException p_SQLex)
					{
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: Database rollback failed!!!");
						VaultTrace.println("  -----------------------------------------------------------");
						VaultTrace.println("  ERROR: Error type : <SQLException>");
						VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_SQLex.getSQLState()).append(">").toString());
						VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_SQLex.getMessage()).append(">").toString());
						VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_SQLex.getErrorCode()).append(">").toString());
						VaultTrace.println("  ERROR: Stack trace: ");
						VaultTrace.println("  -----------------------------------------------------------");
						p_SQLex.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
					}

					// If fireConnection throws here, the catch below only traces it, and
					// VAULT_E_DBERROR is still raised for the original SQLException.
					_IVSDBCnxPool.fireConnection(p_conn);
					p_conn = null;
				}
				catch (ENOVIVaultError VServerEx)
				{
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}

				p_conn = null;

				throw new ENOVIVaultError(p_exception.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
			// Execute SELECT statement.
			try
			{
				p_resultSet = p_stmt.executeQuery();
			}
			catch (SQLException p_exception)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: executeQuery failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_exception.getSQLState()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_exception.getMessage()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_exception.getErrorCode()).append(">").toString());
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				p_exception.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				try
				{
					try
					{
						p_stmt.close();
					}
					catch (SQLException close_sql_ex)
					{
						// Exception can safely be ignored...
					}

					// Rollback executed actions.
					try
					{
						p_conn.rollback();
					}
					catch (SQLException p_SQLex)
					{
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: Database rollback failed!!!");
						VaultTrace.println("  -----------------------------------------------------------");
						VaultTrace.println("  ERROR: Error type : <SQLException>");
						VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_SQLex.getSQLState()).append(">").toString());
						VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_SQLex.getMessage()).append(">").toString());
						VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_SQLex.getErrorCode()).append(">").toString());
						VaultTrace.println("  ERROR: Stack trace: ");
						VaultTrace.println("  -----------------------------------------------------------");
						p_SQLex.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
					}

					_IVSDBCnxPool.fireConnection(p_conn);
					p_conn = null;
				}
				catch (ENOVIVaultError VServerEx)
				{
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}

				p_conn = null;

				throw new ENOVIVaultError(p_exception.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
			// Retrieve resultSet.
			try
			{
				// An unknown OId is not an error. The statement is closed, the connection goes
				// back through releaseConnection for reuse, and the caller gets null. Only the
				// first row is read; any further rows with the same OID are ignored.
				if (true != p_resultSet.next())
				{
					VaultTrace.println("  WARNING: Resa not found!");
					p_resultSet.close();
					try
					{
						p_stmt.close();
					}
					catch (SQLException close_sql_ex)
					{
						// Exception can safely be ignored...
					}
					// The normal exits (not found here, and success further down) use
					// releaseConnection. Every SQL error path uses fireConnection instead, so a
					// connection that just failed is not handed back for reuse.
					_IVSDBCnxPool.releaseConnection(p_conn);
					p_conn = null;
					return (null);
				}
				
				VaultTrace.println("  INFO: Resa found in database.");
				p_aliasName    = p_resultSet.getString(1);
				p_serviceName  = p_resultSet.getString(2);
				p_hostName     = p_resultSet.getString(3);
				// getInt returns 0 for a SQL NULL, so wasNull is consulted only when 0 comes back.
				// This keeps a real port 0 apart from a missing one, which becomes -1. wasNull
				// refers to the last column read, so nothing may be read between getInt and this
				// check.
				p_listenPort   = p_resultSet.getInt(4);
				// A NULL column is reported as -1.
				if ((0 == p_listenPort) && p_resultSet.wasNull())
				{
					p_listenPort = (-1);
				}
				// Same NULL handling as the listen port: a NULL LOCKSTATUS becomes -1, while a
				// stored 0 stays 0. The wasNull check must come straight after this getInt.
				p_lockStatus   = p_resultSet.getInt(5);
				if ((0 == p_lockStatus) && p_resultSet.wasNull())
				{
					p_lockStatus = (-1);
				}
				// The JDBC timestamp is passed to VaultTimestamp as returned, including when
				// LOCKDATE is NULL.
				p_lockDate     = new VaultTimestamp(p_resultSet.getTimestamp(6));
				// LOCKSESSION and CMDOID may come back null. The trace dump below checks for null
				// before formatting them.
				p_lockSession  = p_resultSet.getBytes(7);
				p_cmdOId       = p_resultSet.getBytes(8);
				p_docLocation  = p_resultSet.getString(9);
				
				p_resultSet.close();
			}
			catch (SQLException p_exception)
			{
				// This block writes its header lines to System.out, tagged with the thread name, a
				// timestamp and the connection reference. The stack trace itself still goes to
				// VaultTrace._ps.
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ===========================================================").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ERROR: retrieve data from result set failed!!!").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  Time : <").append(VSDBCnxPool.getStringTimestamp()).append(">").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  -----------------------------------------------------------").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  DEBUG INFO: connection object reference: <").append(p_conn.toString()).append(">").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  -----------------------------------------------------------").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ERROR: Error type : <SQLException>").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ERROR: SQLState   : <").append(p_exception.getSQLState()).append(">").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ERROR: Message    : <").append(p_exception.getMessage()).append(">").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ERROR: Vendor code: <").append(p_exception.getErrorCode()).append(">").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ERROR: Stack trace: ").toString());
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  -----------------------------------------------------------").toString());
				p_exception.printStackTrace(VaultTrace._ps);
				System.out.println(new StringBuffer().append(Thread.currentThread().getName()).append("  ===========================================================").toString());

				try
				{
					p_stmt.close();
				}
				catch (SQLException close_sql_ex)
				{
				}

				// Unlike the other error paths, this one calls fireConnection without a rollback
				// and without catching its ENOVIVaultError. If that call throws, its error
				// replaces the VAULT_E_DBERROR built below.
				_IVSDBCnxPool.fireConnection(p_conn);
				p_conn = null;

				throw new ENOVIVaultError(p_exception.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
			
			// Close prepared statement.
			try
			{
				// Closing the statement after the result set is closed finishes all JDBC work
				// before the connection is released. A close failure still sends the connection to
				// fireConnection and raises VAULT_E_DBERROR.
				p_stmt.close();
			}
			catch (SQLException p_exception)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: close prepared statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println(new StringBuffer().append("  ERROR: SQLState   : <").append(p_exception.getSQLState()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Message    : <").append(p_exception.getMessage()).append(">").toString());
				VaultTrace.println(new StringBuffer().append("  ERROR: Vendor code: <").append(p_exception.getErrorCode()).append(">").toString());
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				p_exception.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				_IVSDBCnxPool.fireConnection(p_conn);
				p_conn = null;

				throw new ENOVIVaultError(p_exception.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			// The connection is returned before the trace dump and object construction, so it is
			// not held while tracing runs.
			_IVSDBCnxPool.releaseConnection(p_conn);
			p_conn = null;
			
			// Dump retrieve information.
			VaultTrace.println("  Data retrieve from database dump: ");
			VaultTrace.println(new StringBuffer().append("    Doc OId              : <").append(VaultServices.seqToString(p_docOid)).append(">").toString());
			VaultTrace.println(new StringBuffer().append("    AliasName            : <").append(p_aliasName).append(">").toString());
			VaultTrace.println(new StringBuffer().append("    ServiceName          : <").append(p_serviceName).append(">").toString());
			VaultTrace.println(new StringBuffer().append("    HostName             : <").append(p_hostName).append(">").toString());
			VaultTrace.println(new StringBuffer().append("    ListenPort           : <").append(p_listenPort).append(">").toString());
			VaultTrace.println(new StringBuffer().append("    LockStatus           : <").append(p_lockStatus).append(">").toString());
			VaultTrace.println(new StringBuffer().append("    LockDate             : <").append(p_lockDate).append(">").toString());
			if (null != p_lockSession)
				VaultTrace.println(new StringBuffer().append("    LockSession          : <").append(VaultServices.seqToString(p_lockSession)).append(">").toString());
			else
				VaultTrace.println("    LockSession is null.");
			if (null != p_cmdOId)
				VaultTrace.println(new StringBuffer().append("    CommandOId           : <").append(VaultServices.seqToString(p_cmdOId)).append(">").toString());
			else
				VaultTrace.println("    CommandOId is null.");
			VaultTrace.println(new StringBuffer().append("    Doc Location         : <").append(p_docLocation).append(">").toString());

			// Server reference built from the row values; listenPort may be -1 when the column was
			// NULL.
			VSServerRef p_origin = new VSServerRef(p_aliasName, p_serviceName, p_hostName, p_listenPort);
			// The returned VSDocResa gets the same array reference the caller passed in, with no
			// copy made here. Changing that array later also changes the OId seen through the
			// returned object.
			return new VSDocResa(p_docOid, p_origin, p_lockStatus, p_lockDate, p_lockSession, p_cmdOId, p_docLocation);
		}
		finally
		{
			// Runs on every exit, including the null return and all thrown errors, so each
			// beginMethod trace is matched by an endMethod.
			VaultTrace.endMethod("VSDataSource::getResaByOId");
		}
	}

// Query Methods --------------------------------------------------------------
  // The select statement used here is not parametric
  public VSDocResa getResa()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::getResa");

    Connection           l_Cnx = null;
    PreparedStatement    l_Stmt = null;
    ResultSet            l_ResultSet = null;

    // Data retrieved from the DB and used to call the VSDocResa() C'tor
    byte []           l_DocOId = null;
    String            l_AliasName = null;
    String            l_ServiceName = null;
    String            l_HostName = null;
    int               l_ListenPort = 0;
    int               l_LockStatus = 0;
    VaultTimestamp    l_LockDate = null;
    byte []           l_LockSession = null;
    byte []           l_CmdOId = null;
    String            l_DocLocation = null;

    // Actual values used to call the VSDocResa() C'tor
    int              l_dbListenPort = -1;
    int              l_dbLockStatus = -1;
    // Actual value of the OId used in the VSDocResa() C'tor
    byte []          l_LockSessionValue = null;
    byte []          l_CmdOIdValue = null;

    try
    {
      // Get a DB Connection from the pool
      l_Cnx = getDBConnection();

      // Invoke the prepareStatement
      String sqlStmt = new StringBuffer()
        .append("SELECT OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, ")
        .append("LOCKSTATUS, LOCKDATE, LOCKSESSION, DOCLOCATION ")
        .append("FROM ")
        .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
        .append(".VAULTDOCRESA WHERE CMDOID IS NULL")
        .toString();
      VaultTrace.println(new StringBuffer()
        .append("  SELECT statement: <")
        .append(sqlStmt)
        .append(">")
        .toString());
      try
      {
        l_Stmt = l_Cnx.prepareStatement(sqlStmt);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // On a failed prepare there is no statement to close yet, so only the connection is handed
        // back. Failures go through fireDBConnection, while the normal paths go through
        // releaseDBConnection.
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
   
      // Invoke the executeQuery method and traduce any SQL error
      l_ResultSet = null;
      try
      {
        l_ResultSet = l_Stmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The statement is closed before the connection is handed back. A failure here is ignored
        // so that the original SQL error is the one thrown.
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Load the SQL result set in the local variables
	  try
	  {
        // Only the first row is read, even when several rows match. An empty result is not an
        // error: the method cleans up and returns null.
        if (true != l_ResultSet.next())
        {
          VaultTrace.println("  WARNING: Resa not found!");
          l_ResultSet.close();
          l_ResultSet = null;
          try
          {
            l_Stmt.close();
          }
          catch(SQLException error)
          {
          }  // catch(SQLException error)
          releaseDBConnection();
          l_Cnx = null;
          l_Stmt = null;
          return null;
        }
        VaultTrace.println("  INFO: Resa found in database.");

        // Retrieve the data values
        l_DocOId        = l_ResultSet.getBytes(1);
        l_AliasName     = l_ResultSet.getString(2);
        l_ServiceName   = l_ResultSet.getString(3);
        l_HostName      = l_ResultSet.getString(4);
        l_ListenPort    = l_ResultSet.getInt(5);
        // A null integer column reads as 0 through getInt. Zero is treated as null here and stored
        // as -1. As a result, a stored 0 and a NULL are indistinguishable, and both reach the
        // caller as -1. The result of wasNull is not used for this decision.
        if (0 == l_ListenPort)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_ListenPort = -1;
        }
        l_LockStatus    = l_ResultSet.getInt(6);
        if (0 == l_LockStatus)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_LockStatus = -1;
        }
        // The timestamp from column 7 is wrapped as it is, even when the column is null.
        l_LockDate      = new VaultTimestamp(l_ResultSet.getTimestamp(7));
        l_LockSession   = l_ResultSet.getBytes(8);
        l_DocLocation   = l_ResultSet.getString(9);

        // Close the SQL result set 
        l_ResultSet.close();
        l_ResultSet = null;
      }
	  catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Close the prepared statement
      try
      {
        // The result set is already closed at this point, so the statement is closed last, before
        // the connection goes back to the pool.
        l_Stmt.close();
      }
      catch(SQLException e)
      {
        // Log error
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)

      // Release the DB Connection in the pool
      releaseDBConnection();
      l_Cnx = null;
      l_Stmt = null;
	
      // Construct and return the VSDocResa object
      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println(new StringBuffer()
        .append("    Doc OId              : <")
        .append(VaultServices.seqToString(l_DocOId))
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    AliasName            : <")
        .append(l_AliasName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ServiceName          : <")
        .append(l_ServiceName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    HostName             : <")
        .append(l_HostName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ListenPort           : <")
        .append(l_ListenPort)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockStatus           : <")
        .append(l_LockStatus)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockDate             : <")
        .append(l_LockDate)
        .append(">")
        .toString());
      // The lock session is checked for null before it is formatted. The document OId is formatted
      // without such a check.
      if (null != l_LockSession)
      {
        VaultTrace.println(new StringBuffer()
          .append("    LockSession          : <")
          .append(VaultServices.seqToString(l_LockSession))
          .append(">")
          .toString());
      }
      else
      {
        VaultTrace.println("    LockSession is null.");
      }
      VaultTrace.println(new StringBuffer()
        .append("    Doc Location        : <")
        .append(l_DocLocation)
        .append(">")
        .toString());

      // Zero was already turned into -1 when the row was read, so both branches give the value
      // read. For example, a NULL port read as 0 becomes -1 above and stays -1 here.
      l_dbListenPort = (l_ListenPort   ==  0) ? -1 : l_ListenPort;
      l_dbLockStatus = (l_LockStatus   ==  0) ? -1 : l_LockStatus;

      // Actual value of the OId used in the VSDocResa() C'tor
      l_LockSessionValue =        (null == l_LockSession) ? null : l_LockSession;
      // l_CmdOId is never assigned from the result set. It stays null, which agrees with the WHERE
      // clause that only selects rows whose CMDOID is null.
      l_CmdOIdValue =             (null == l_CmdOId)      ? null : l_CmdOId;

      // The server reference is built from the alias, service, host and port columns of the same
      // row. The port is -1 when the column held 0 or NULL.
      return new VSDocResa(
        l_DocOId,
        new VSServerRef(
          l_AliasName,
          l_ServiceName,
          l_HostName,
          l_dbListenPort),
        l_dbLockStatus,
        l_LockDate,
        l_LockSessionValue,
        l_CmdOIdValue,
        l_DocLocation);
    }  // try
    finally
    {
      VaultTrace.endMethod("VSDataSource::getResa");
    }  // finally
  }  // getResa

  // This method allow to reset the resa contained within the database
  public void resetResa()
	  throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::resetResa");

    Connection           l_Cnx = null;
    PreparedStatement    l_Stmt = null;
    int                  l_Return = -1;

    try
    {
      // Get a DB Connection from the pool
      l_Cnx = getDBConnection();

      // information log about the connection
      VaultTrace.println(new StringBuffer()
        .append("  DBSchema: <")
        .append(_IVSDBCnxPool.getDBSchema())
        .append(">")
        .toString());

      // Invoke the prepareStatement
      String pl_SQLQuery = new StringBuffer()
        .append("UPDATE ")
        .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
        .append(".VAULTDOCRESA SET CMDOID=NULL WHERE CMDOID IS NOT NULL")
        .toString();
      VaultTrace.println(new StringBuffer()
        .append("  UPDATE statement: <")
        .append(pl_SQLQuery)
        .append(">")
        .toString());
      try
      {
	    l_Stmt = l_Cnx.prepareStatement(pl_SQLQuery);
        VaultTrace.println("  After prepareStatement");
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // On a failed prepare this path hands the connection back with releaseDBConnection. The
        // other failure paths use fireDBConnection. The error code thrown is
        // VAULT_E_TRANSPREPAREFAILED.
        releaseDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }  // catch(SQLException e)
   
      // Invoke the executeUpdate method and traduce any SQL error
      l_Return = -1;
      try
      {
        l_Return = l_Stmt.executeUpdate();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The statement is closed quietly before the connection is handed back, so the update
        // error is the one reported.
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        // Execution failures are reported with VAULT_E_TRANSPREPAREFAILED, the same code as
        // prepare failures. A close failure below is reported with VAULT_E_DBERROR.
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }  // catch(SQLException e)
 
      // Close the prepared statement
      try
      {
        l_Stmt.close();
        l_Stmt = null;
      }
      catch(SQLException e)
      {
        // Log error
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)

    }  // try
    finally
    {
      VaultTrace.endMethod("VSDataSource::resetResa");
    }  // finally
  }  // resetResa

  /**
   * Same as getResa, except the free rows are sorted by OID. The row returned is therefore always
   * the free reservation with the lowest OID, or null if none is free.
   */
  public VSDocResa getOrderedResa()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::getOrderedResa");

    Connection           l_Cnx = null;
    PreparedStatement    l_Stmt = null;
    ResultSet            l_ResultSet = null;

    // Data retrieved from the DB and used to call the VSDocResa() C'tor
    byte []           l_DocOId = null;
    String            l_AliasName = null;
    String            l_ServiceName = null;
    String            l_HostName = null;
    int               l_ListenPort = 0;
    int               l_LockStatus = 0;
    VaultTimestamp    l_LockDate = null;
    byte []           l_LockSession = null;
    byte []           l_CmdOId = null;
    String            l_DocLocation = null;

    // Actual values used to call the VSDocResa() C'tor
    int              l_dbListenPort = -1;
    int              l_dbLockStatus = -1;
    // Actual value of the OId used in the VSDocResa() C'tor
    byte []          l_LockSessionValue = null;
    byte []          l_CmdOIdValue = null;

    try
    {
      // Get a DB Connection from the pool
      l_Cnx = getDBConnection();

      // Invoke the prepareStatement
      String sqlStmt =  new StringBuffer()
        .append("SELECT OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, ")
        .append("LOCKSTATUS, LOCKDATE, LOCKSESSION, DOCLOCATION ")
        .append("FROM ")
        .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
        .append(".VAULTDOCRESA WHERE CMDOID IS NULL ORDER BY OID")
        .toString();
      VaultTrace.println(new StringBuffer()
        .append("  SELECT statement: <")
        .append(sqlStmt)
        .append(">")
        .toString());
      try
      {
        l_Stmt = l_Cnx.prepareStatement(sqlStmt);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
   
      // Invoke the executeQuery method and traduce any SQL error
      l_ResultSet = null;
      try
      {
        l_ResultSet = l_Stmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Load the SQL result set in the local variables
	  try
	  {
        // Only the first row of the sorted result is read. No rows means no free reservation, and
        // null is returned after cleanup.
        if (true != l_ResultSet.next())
        {
          VaultTrace.println("  WARNING: Resa not found!");
          l_ResultSet.close();
          l_ResultSet = null;
          try
          {
            l_Stmt.close();
          }
          catch(SQLException error)
          {
          }  // catch(SQLException error)
          releaseDBConnection();
          l_Cnx = null;
          l_Stmt = null;
          return null;
        }
        VaultTrace.println("  INFO: Resa found in database.");

        // Retrieve the data values
        l_DocOId        = l_ResultSet.getBytes(1);
        l_AliasName     = l_ResultSet.getString(2);
        l_ServiceName   = l_ResultSet.getString(3);
        l_HostName      = l_ResultSet.getString(4);
        l_ListenPort    = l_ResultSet.getInt(5);
        // A NULL port and a stored 0 both become -1, as in getResa.
        if (0 == l_ListenPort)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_ListenPort = -1;
        }
        l_LockStatus    = l_ResultSet.getInt(6);
        // A NULL lock status and a stored 0 both become -1, as in getResa.
        if (0 == l_LockStatus)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_LockStatus = -1;
        }
        l_LockDate      = new VaultTimestamp(l_ResultSet.getTimestamp(7));
        l_LockSession   = l_ResultSet.getBytes(8);
        l_DocLocation   = l_ResultSet.getString(9);

        // Close the SQL result set 
        l_ResultSet.close();
        l_ResultSet = null;
      }
	  catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Close the prepared statement
      try
      {
        l_Stmt.close();
      }
      catch(SQLException e)
      {
        // Log error
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // A failed statement close still hands the connection back before the error is thrown, so
        // the pool gets it back on every path.
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)

      // Release the DB Connection in the pool
      releaseDBConnection();
      l_Cnx = null;
      l_Stmt = null;
	
      // Construct and return the VSDocResa object
      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println(new StringBuffer()
        .append("    Doc OId              : <")
        .append(VaultServices.seqToString(l_DocOId))
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    AliasName            : <")
        .append(l_AliasName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ServiceName          : <")
        .append(l_ServiceName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    HostName             : <")
        .append(l_HostName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ListenPort           : <")
        .append(l_ListenPort)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockStatus           : <")
        .append(l_LockStatus)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockDate             : <")
        .append(l_LockDate)
        .append(">")
        .toString());
      if (null != l_LockSession)
      {
        VaultTrace.println(new StringBuffer()
          .append("    LockSession          : <")
          .append(VaultServices.seqToString(l_LockSession))
          .append(">")
          .toString());
      }
      else
      {
        VaultTrace.println("    LockSession is null.");
      }
      VaultTrace.println(new StringBuffer()
        .append("    Doc Location        : <")
        .append(l_DocLocation)
        .append(">")
        .toString());

      // As in getResa, zero was already mapped to -1 when the row was read, so this keeps the
      // value read.
      l_dbListenPort = (l_ListenPort   ==  0) ? -1 : l_ListenPort;
      l_dbLockStatus = (l_LockStatus   ==  0) ? -1 : l_LockStatus;

      // Actual value of the OId used in the VSDocResa() C'tor
      l_LockSessionValue =        (null == l_LockSession) ? null : l_LockSession;
      // As in getResa, the command OId stays null, matching the CMDOID IS NULL filter.
      l_CmdOIdValue =             (null == l_CmdOId)      ? null : l_CmdOId;

      return new VSDocResa(
        l_DocOId,
        new VSServerRef(
          l_AliasName,
          l_ServiceName,
          l_HostName,
          l_dbListenPort),
        l_dbLockStatus,
        l_LockDate,
        l_LockSessionValue,
        l_CmdOIdValue,
        l_DocLocation);
    }  // try
    finally
    {
      VaultTrace.endMethod("VSDataSource::getOrderedResa");
    }  // finally
  }  // getOrderedResa



  /**
   * Returns the next reservation after resaOId as a VSDocResa, or null when no later one exists.
   * Any SQLException is logged, the connection is discarded, and the exception is rethrown as
   * VAULT_E_DBERROR.
   */
  public VSDocResa getOrderedResa(
          byte[] resaOId
      )
    throws ENOVIVaultError
  {
    final String            MetName   = "VSDataSource::getOrderedResa(OID)";
    VaultTrace.beginMethod(MetName);

    Connection              dbCnx     = null;
    PreparedStatement       dbStmt    = null;
    ResultSet               dbRSet    = null;
    String                  selStr    = null;

    String                  oDBSchema = null;
    String                  oLoc      = null;

    byte[]                  oResaOId  = resaOId;
    byte[]                  oOId      = null;
    String                  oAName    = null;
    String                  oSName    = null;
    String                  oHName    = null;
    int                     oLPort    = -1;
    int                     oLkStat   = -1;
    VaultTimestamp          oLkDate   = null;
    byte[]                  oLkSess   = null;
    String                  oDocLoc   = null;

    byte[]                  resaKey   = null;
    VSDocResa               oResa     = null;

    try
    {
      VaultTrace.println("  INFO: Document OId: <" + VaultServices.seqToString(oResaOId) + ">");

      // Get connection to the database.

      dbCnx     = getDBConnection();

      // Picks the first reservation whose OID is strictly greater than the given one and that has
      // no CMDOID, in ascending OID order. Passing back the OID returned by the last call steps to
      // the next free reservation. Only the schema name is concatenated into the text; the OID is
      // bound as a parameter.
      selStr    = "SELECT OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, LOCKSTATUS, LOCKDATE, LOCKSESSION, DOCLOCATION FROM " +
                  _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCRESA" +
                  " WHERE CMDOID IS NULL" +
                  " AND OID > ?" +
                  " ORDER BY OID";
      VaultTrace.println("  SELECT statement: <" + selStr + ">");

      try
      {
        dbStmt = dbCnx.prepareStatement(selStr);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        // After a database error the connection is fired rather than released, so it is not handed
        // back to the pool for reuse. Clearing dbCnx afterwards marks it as no longer owned by
        // this method.
        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      try
      {
        dbStmt.setBytes(1, oResaOId);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Execute query
      try
      {
        dbRSet = dbStmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Retrieve data from ResultSet
      try
      {
        // Only the first row is read. The ORDER BY makes it the lowest matching OID, and any
        // further rows are ignored.
        if (true == dbRSet.next())
        {
          VaultTrace.println("  INFO: Resa found in database.");

          oOId        = dbRSet.getBytes(1);
          oAName      = dbRSet.getString(2);
          oSName      = dbRSet.getString(3);
          oHName      = dbRSet.getString(4);
          // getInt yields 0 for an SQL NULL, so 0 is mapped to -1, the same "unset" value the
          // variable starts with. A port actually stored as 0 is therefore also reported as -1.
          oLPort      = dbRSet.getInt   (5);
          if (0 == oLPort)
          {
            dbRSet.wasNull();
            oLPort = -1;
          }
          // Same mapping as the port: a lock status of 0 or NULL comes back as -1.
          oLkStat     = dbRSet.getInt   (6);
          if (0 == oLkStat)
          {
            dbRSet.wasNull();
            oLkStat = -1;
          }
          oLkDate     = new VaultTimestamp(dbRSet.getTimestamp(7));
          oLkSess     = dbRSet.getBytes (8);
          oDocLoc     = dbRSet.getString(9);
          dbRSet.close();
        }
        else
        {
          // Having no later reservation is not an error. The statement is closed and the
          // connection is released normally, not fired, before returning null.
          VaultTrace.println("  WARNING: Resa not found!");
          dbRSet.close();
          try { dbStmt.close(); } catch(SQLException e2) {};

          releaseDBConnection();
          dbCnx = null;

          return null;
        }
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Release prepared statement object
      try
      {
        // The statement is closed before the connection goes back to the pool. A failure here is
        // treated like any other database error, and the connection is fired.
        dbStmt.close();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // From here on the database is no longer used. The rest of the method only traces and builds
      // objects from the values already copied out of the result set.
      releaseDBConnection();
      dbCnx = null;

      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(oOId)  + ">");
      VaultTrace.println("    AliasName            : <" + oAName  + ">");
      VaultTrace.println("    ServiceName          : <" + oSName + ">");
      VaultTrace.println("    HostName             : <" + oHName + ">");
      VaultTrace.println("    ListenPort           : <" + oLPort + ">");
      VaultTrace.println("    LockStatus           : <" + oLkStat + ">");
      VaultTrace.println("    LockDate             : <" + oLkDate + ">");
      // The lock session may be NULL in the table, so it is only formatted when present.
      if (null != oLkSess)
      {
        VaultTrace.println("    LockSession          : <" + VaultServices.seqToString(oLkSess)  + ">");
      }
      else
      {
        VaultTrace.println("    LockSession is null.");
      }
      VaultTrace.println("    Doc Location        : <" + oDocLoc  + ">");

      // Create the new VSDocResa object and return it.

      oDBSchema = null;
      oLoc = null;

      VSServerRef  oSrvRef = new VSServerRef(oAName,
                                             oSName,
                                             oHName,
                                             oLPort);

      // resaKey is never assigned in this method, so the reservation is always built with a null
      // key.
      return new VSDocResa(oOId,
                           oSrvRef,
                           oLkStat,
                           oLkDate,
                           oLkSess,
                           resaKey,
                           oDocLoc);
    }
    finally
    {
      // Runs on every exit, including the null return and the thrown errors, so every beginMethod
      // trace has a matching endMethod.
      VaultTrace.endMethod(MetName);
    }
  }

  /**
   * Returns the DOCLOCATION stored for one document OID in VAULTDOCUMENT. Returns null when no row
   * matches, and also when the column itself is NULL. SQL failures become VAULT_E_DBERROR.
   */
  public String getDocLocation(
          byte[] doc_oid
      )
    throws ENOVIVaultError
  {
    final String MetName = "VSDataSource::getDocLocation()";
    VaultTrace.beginMethod(MetName);

    Connection          dbCnx     = null;
    PreparedStatement   dbStmt    = null;
    ResultSet           dbRSet    = null;
    String              selStr    = null;

    String              oLoc      = null;
    byte[]              doc_oId   = doc_oid;

    try
    {
      // The OID must be exactly 16 bytes. The check runs before a connection is taken, so a bad
      // argument never touches the pool.
      if (doc_oId == null || doc_oId.length != 16)
      {
        VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE>");
        throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>",
                                  ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      }

      // Get connection to the database.
      dbCnx = getDBConnection();

      // OID is expected to identify a single document, so only the first row is read below.
      selStr = "SELECT DOCLOCATION FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE OID=?";
      VaultTrace.println("  SELECT statement: <" + selStr + ">");
      try
      {
        dbStmt = dbCnx.prepareStatement(selStr);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        // Fired, not released, after a failure, matching getOrderedResa.
        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      try
      {
        dbStmt.setBytes  (1, doc_oId);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Execute query
      try
      {
        dbRSet = dbStmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Retrieve data from ResultSet
      try
      {
        if (true == dbRSet.next())
        {
          VaultTrace.println("  INFO: Document location found in database.");

          oLoc    = dbRSet.getString  (1);

          // Close the resultset
          dbRSet.close();
        }
        else
        {
          VaultTrace.println("  WARNING: Document location not found in database!");
          // Close failures on this path are ignored, so a missing document always ends in a plain
          // null return and not an error.
          try
          {
            dbRSet.close();
            dbStmt.close();
          }
          catch(SQLException e2) {}
          releaseDBConnection();
          dbCnx     = null;
          return null;
        }
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Release prepared statement object
      try
      {
        dbStmt.close();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // The statement is already closed at this point, so releasing the connection only hands it
      // back to the pool.
      releaseDBConnection();
      dbCnx = null;

      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(doc_oId)  + ">");
      VaultTrace.println("    doclocation            : <" + oLoc  + ">");

      return oLoc;
    }
    finally
    {
      VaultTrace.endMethod(MetName);
    }
  }


        //----------------------------------------------------------------------------------
// NAME:    deleteDoc
//
// GOAL:    Delete a document in the document table.
//
// PARAM:   IN byte[] docOId: document Oid.
//----------------------------------------------------------------------------------
public void deleteDoc(byte[] docOId) throws ENOVIVaultError
{
    // Every exit, normal or thrown, reaches the matching endMethod in the finally block, so the
    // trace stays balanced.
    VaultTrace.beginMethod("VSDataSource::deleteDoc");

    //------------------------------------------------------------------------------
    // Local variables initialization
    //------------------------------------------------------------------------------
        // Prepared Statement used to delete data in the database.
        PreparedStatement           PS              = null;
        // SQL command.
        String                      sSQLCmd         = null;

        // currentConnection Connection to use
        Connection                  currentConnection           = null;

        // trace variables
        int                         traceResources              = -1;

    // Each failing step traces the SQLException, closes what it opened, hands the connection back
    // with fireConnection and rethrows it as VAULT_E_DBERROR. Only the normal path uses
    // releaseConnection.
    try
    {
        //----------------------------------------------------------------------
        // connection to the database
        //----------------------------------------------------------------------
        currentConnection = _IVSDBCnxPool.getConnection();
        //----------------------------------------------------------------------
        VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

        //----------------------------------------------------------------------
        // DELETE statement creation
        //----------------------------------------------------------------------
        sSQLCmd =   "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT" +
                    " " +
                    "WHERE OID=?";
        // The schema name is upper-cased and joined into the SQL text, so it is not a bind
        // parameter. Only the OID is bound.
        VaultTrace.println("  DELETE statement: <" + sSQLCmd + ">");

        //
        // We try to create the preparedStatement
        //
        try
        {
            // If this fails there is no statement to close yet, so only the connection is handed
            // back.
            PS = currentConnection.prepareStatement(sSQLCmd);
            VaultTrace.println("  After prepareStatement");
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            // Cleared after hand-back so this method never touches the connection again.
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }
        
        //
        // We trace the data we want to delete
        //
        VaultTrace.println("  Data to delete dump: ");
        VaultTrace.println("    Doc OId              : <" + 
                VaultServices.seqToString(docOId) + ">");

        //----------------------------------------------------------------------
        // preparedStatement creation succeeded, set parameters
        //----------------------------------------------------------------------
        //
        // We try to set the parameters within preparedStatement
        //
        try
        {
            // The counter starts at 1 because JDBC parameters are 1-based. The OID is the only
            // parameter.
            int iPreparedStatementIndex = 1;

            // Doc Oid
            PS.setBytes  (iPreparedStatementIndex++, docOId);
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            //
            //Close prepared statement
            //
            try
            {
                // A failure while closing is ignored so that the original SQLException is the one
                // reported.
                PS.close();
                PS = null;
            }
            catch(java.sql.SQLException closeException)
            {
                // Ignore the error
            }
            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }

        //----------------------------------------------------------------------
        // preparedStatement ready! process delete
        //----------------------------------------------------------------------
        //
        // We try to execute the preparedStatement
        //
        try
        {
            // The affected row count is not checked, so an OID with no row still counts as a
            // normal completion.
            PS.executeUpdate();
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            //
            //Close prepared statement
            //
            try
            {
                PS.close();
                PS = null;
            }
            catch(java.sql.SQLException closeException)
            {
                // Ignore the error
            }
            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }

        //----------------------------------------------------------------------
        // delete done! close the preparedStatement
        //----------------------------------------------------------------------
        try
        {
            //
            //Close prepared statement
            //
            PS.close();
            // The statement is closed before the commit, so a close failure means the commit never
            // runs.
            PS = null;
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: close prepared statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }            
        
        //----------------------------------------------------------------------
        // commit and free the connection
        //----------------------------------------------------------------------
            try
            {
                //
                // We try to commit
                //
                try
                {
                    //commit
                    currentConnection.commit();
                    // A commit failure is only traced. The method then goes on to release the
                    // connection and returns normally.
                    VaultTrace.println("  INFO: Database commit done.");
                }
                catch(SQLException e)
                {    
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: Database commit failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");                    
                }
                //
                //Returns the in-use connection to the pool.
                //
                _IVSDBCnxPool.releaseConnection(currentConnection);
                // releaseConnection runs whether or not the commit succeeded.
                currentConnection = null;
            }
            catch(ENOVIVaultError e)
            {
                // A release failure is traced and swallowed, so deleteDoc does not throw for it.
                VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
            }

    } // Fin try
    finally
    {
        // Runs for both normal and thrown exits of deleteDoc.
        VaultTrace.endMethod("VSDataSource::deleteDoc");
    }
}  // deleteDoc

// No-op
public void frozeDocImg(byte[] docOId, java.util.Vector docs) throws ENOVIVaultError
{
    // Takes no action besides tracing. The docs vector and the database are left unchanged.
    VaultTrace.beginMethod("VSDataSource::frozeDocImg");
    Connection  currentConnection           = null;
    int         traceConnection             = -1;    
    VaultTrace.endMethod("VSDataSource::frozeDocImg");
} // frozeDocImg


// No-op
public void unfrozeDocImg(byte[] docOId, java.util.Vector docs) throws ENOVIVaultError
{
    // Takes no action besides tracing. The locals are declared but never used.
    VaultTrace.beginMethod("VSDataSource::unfrozeDocImg");

    //------------------------------------------------------------------------------
    // Local variables initialization
    //------------------------------------------------------------------------------
        // Connection to the database
        Connection                  currentConnection           = null;
        // Prepared Statement
        PreparedStatement           PS              = null;
        // SQL command.
        String                      sSQLCmd         = null;
        // Iterator
        int                         iIterator               = 0;

    VaultTrace.endMethod("VSDataSource::unfrozeDocImg");
} //unfrozeDocImg


/**
 * Fills _svLocation on each VSDocOIdLocationHolder in docs by reading DOCLOCATION for its _bvOId.
 * Every element must be a VSDocOIdLocationHolder. Any other type raises ClassCastException, which
 * is not caught here.
 */
public void getDocsLocation(java.util.Vector docs)
throws ENOVIVaultError
{
    VaultTrace.beginMethod("VSDataSource::getDocsLocation");

    //------------------------------------------------------------------------------
    // Local variables initialization
    //------------------------------------------------------------------------------
        // Prepared Statement used to select data in the database.
        PreparedStatement           PS              = null;
        // Result set.
        java.sql.ResultSet          RS              = null;
        // SQL command.
        String                      sSQLCmd         = null;

        // currentConnection Connection to use
        Connection                  currentConnection           = null;
        // USO Oid
        byte[]                      USOId                       = _USOId;

    // The finally block only ends the trace. Connection hand-back is done by hand on each path.
    try
    {
        //----------------------------------------------------------------------
        // parameters check
        //----------------------------------------------------------------------
        if(null == docs)
        {
            VaultTrace.println("  ERROR: VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE>");
            throw new ENOVIVaultError("ERROR: " +
                "VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE>",
                ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }
        //----------------------------------------------------------------------
        // Vector are OK, do we have enumeration on docs oids ?
        //----------------------------------------------------------------------
        Enumeration DocsOIdEnum = docs.elements();
        // Checked before a connection is taken, so this error needs no cleanup.
        if(null == DocsOIdEnum)
        {
            VaultTrace.println("  ERROR: VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE> " +
                "Doc OId Enum is null.");
            throw new ENOVIVaultError("ERROR: " +
                "VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE>" +
                "Doc OId Enum is null.",
                ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        //----------------------------------------------------------------------
        // connection to the database
        //----------------------------------------------------------------------
         currentConnection = getDBConnection();

        //----------------------------------------------------------------------
        // SELECT statement creation
        //----------------------------------------------------------------------
        sSQLCmd =   "SELECT DOCLOCATION FROM " + 
                    _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT" +" " +
                    "WHERE OID=?";
        
        VaultTrace.println("  SELECT statement: <" + sSQLCmd + ">");

        //
        // We try to create the preparedStatement
        //
        try
        {
            PS = currentConnection.prepareStatement(sSQLCmd);
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // On this path the connection goes back through releaseDBConnection, not
            // fireConnection as in deleteDoc.
            releaseDBConnection();
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }

        //
        // Iterate on document Oids
        //
        VSDocOIdLocationHolder docHolder        = null;
        byte[]                 DocumentOid      = null;

        // One prepared statement serves every element; parameter 1 is overwritten on each pass. An
        // empty vector runs no query, but the statement is still closed and the connection
        // released.
        while(true == DocsOIdEnum.hasMoreElements())
        {
            //
            // We get the Doc Oid
            //
            docHolder = (VSDocOIdLocationHolder)(DocsOIdEnum.nextElement());
            // Null elements are skipped silently, and their holders stay untouched.
            if(null != docHolder)
            {
                DocumentOid = docHolder._bvOId;
                // Holders with a null OID are skipped as well, so their _svLocation keeps whatever
                // value it had before.
                if(null != DocumentOid)
                {                    
                    //----------------------------------------------------------------------
                    // preparedStatement creation succeeded, set parameters
                    //----------------------------------------------------------------------
                    //
                    // We try to set the parameters within preparedStatement
                    //
                    try
                    {
                        // Doc Oid
                        PS.setBytes  (1, DocumentOid);
                    }
                    catch(java.sql.SQLException sqlException)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        sqlException.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");

                        //
                        //Close prepared statement
                        //
                        try
                        {
                            PS.close();
                            PS = null;
                        }
                        catch(java.sql.SQLException closeException)
                        {
                            // Ignore the error
                        }
                        //
                        //Returns the in-use connection to the pool.
                        //
                        releaseDBConnection();
                        currentConnection = null;
                        // SQL exception conversion into an EV error
                        throw new ENOVIVaultError(sqlException.toString(), 
                            ENOVIVaultError.VAULT_E_DBERROR);
                    }

                    //----------------------------------------------------------------------
                    // preparedStatement ready! process executeQuery
                    //----------------------------------------------------------------------
                    //
                    // We try to execute the select
                    //
                    try
                    {
                        RS = PS.executeQuery();
                    }
                    catch(java.sql.SQLException sqlException)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: executeQuery failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        sqlException.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");

                        //
                        //Close prepared statement
                        //
                        try
                        {
                            PS.close();
                            PS = null;
                        }
                        catch(java.sql.SQLException closeException)
                        {
                            // Ignore the error
                        }
                        //
                        //Returns the in-use connection to the pool.
                        //
                        releaseDBConnection();
                        currentConnection = null;
                        // SQL exception conversion into an EV error
                        throw new ENOVIVaultError(sqlException.toString(),
                            ENOVIVaultError.VAULT_E_DBERROR);
                    }

                    //----------------------------------------------------------------------
                    // preparedStatement ready! process get result
                    //----------------------------------------------------------------------
                    //
                    // We get result
                    //
                    try
                    {
                        // Only the first row is read. Any further rows for the same OID are
                        // ignored.
                        if(true == RS.next())
                        {
                             VaultTrace.println("  INFO: Document found in database.");

                             // The value may be null if the column is SQL NULL.
                             docHolder._svLocation = RS.getString(1);

                        }
                        else
                        {
                            // Doc oid not found: stop the lookup here.
                            VaultTrace.println("  WARNING: Document not found!");
                            //
                            //Close result set
                            //
                            RS.close();
                            // The first missing OID ends the whole call with a normal return.
                            // Later holders are not looked up and keep their previous locations,
                            // so callers cannot tell a partial result from a full one.
                            try
                            {
                                PS.close();
                                PS = null;
                            }
                            catch(java.sql.SQLException closeException)
                            {
                                // Ignore the error
                            }
                            //
                            //Returns the in-use connection to the pool.
                            //
                            releaseDBConnection();
                            currentConnection = null;
                            // This return still passes through the finally block, which ends the
                            // trace.
                            return;
                        }
                        //
                        //Close result set
                        //
                        RS.close();
                   }
                   catch(java.sql.SQLException sqlException)
                   {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        sqlException.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");

                        //
                        //Close prepared statement
                        //
                        try
                        {
                            PS.close();
                            PS = null;
                        }
                        catch(java.sql.SQLException closeException)
                        {
                            // Ignore the error
                        }
                        //
                        //Returns the in-use connection to the pool.
                        //
                        releaseDBConnection();
                        currentConnection = null;
                        // SQL exception conversion into an EV error
                        throw new ENOVIVaultError(sqlException.toString(), 
                            ENOVIVaultError.VAULT_E_DBERROR);
                    }
                }
            }
        }
        //
        // We try to close preparedStatement
        //
        try
        {
            // Runs only after every element has been visited.
            PS.close();
            PS = null;
            // The connection is cleared here before releaseDBConnection below; that call does not
            // take it as an argument.
            currentConnection = null;
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: close prepared statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            //
            //Release the in-use connection to the pool.
            //
            releaseDBConnection();
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                ENOVIVaultError.VAULT_E_DBERROR);
        }

        //
        //Returns the in-use connection to the pool.
        //
        releaseDBConnection();
        // This is the normal completion path. Every thrown or early exit above has already
        // released the connection itself.
        currentConnection = null;
    } // Fin try
    finally
    {
        // Runs on every exit, including the early return when a document is not found.
        VaultTrace.endMethod("VSDataSource::getDocsLocation");
    }
} // getDocsLocation


	/**
	 * Clears LOCKSTATUS for the VAULTDOCUMENT row whose OID matches bDocOID, then commits. Every
	 * database failure before the commit is rolled back and raised as VAULT_E_DBERROR.
	 */
	public void resetDocLockStatus(byte[] bDocOID) throws ENOVIVaultError {
		VaultTrace.beginMethod("VSDataSource::resetDocLockStatus");
		Connection myCnx = null;
		PreparedStatement ps = null;
		int psUpdate = -1;
		try {
			// Argument checks come before a connection is taken, so these throws have no
			// connection to return to the pool.
			if (null == bDocOID) {
				VaultTrace.println("  ERROR: VSDataSource::resetDocLockStatus: <VAULT_E_INVALIDMETHODUSE>");
				throw new ENOVIVaultError(
						"ERROR: VSDataSource::resetDocLockStatus: <VAULT_E_INVALIDMETHODUSE>",
						ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
			}
			// The OID must be exactly 16 bytes. An 8-byte or 17-byte array is rejected the same
			// way as null.
			if ((null != bDocOID) && (16 != bDocOID.length)) {
				VaultTrace.println("  ERROR: VSDataSource::resetDocLockStatus: <VAULT_E_INVALIDMETHODUSE>");
				throw new ENOVIVaultError(
						"ERROR: VSDataSource::resetDocLockStatus: <VAULT_E_INVALIDMETHODUSE>",
						ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
			}

			// From here on, every exit must hand the connection back to the pool. Error paths use
			// fireConnection and the success path uses releaseConnection.
			myCnx = _IVSDBCnxPool.getConnection();

			VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema()
					+ ">");

			// build up update statement
			StringBuffer sbUPDATEBuffer = new StringBuffer("UPDATE ");
			// The schema name is upper-cased and joined into the SQL text. Only the OID is bound
			// as a parameter.
			sbUPDATEBuffer.append(_IVSDBCnxPool.getDBSchema().toUpperCase())
					.append(".VAULTDOCUMENT SET LOCKSTATUS = NULL WHERE OID=?");

			String sUpdate = sbUPDATEBuffer.toString();
			VaultTrace.println("  UPDATE statement: <" + sUpdate + ">");

			// Create the prepare Statement
			try {
				// On failure ps is still null, so there is no statement to close. The handler only
				// rolls back, fires the connection and rethrows.
				ps = myCnx.prepareStatement(sUpdate);
				VaultTrace.println("  After prepareStatement");
			} catch (SQLException sqlex) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <"
						+ sqlex.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <"
						+ sqlex.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <"
						+ sqlex.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlex.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// A failed rollback is only logged, so fireConnection still runs and the original
				// SQLException is the one reported.
				try {
					myCnx.rollback();
				} catch (SQLException sqlRollbackex) {
					VaultTrace.println("  ===========================================================");
					VaultTrace.println("  ERROR: Database rollback failed!!!");
					VaultTrace.println("  -----------------------------------------------------------");
					VaultTrace.println("  ERROR: Error type : <SQLException>");
					VaultTrace.println("  ERROR: SQLState   : <"
							+ sqlRollbackex.getSQLState() + ">");
					VaultTrace.println("  ERROR: Message    : <"
							+ sqlRollbackex.getMessage() + ">");
					VaultTrace.println("  ERROR: Vendor code: <"
							+ sqlRollbackex.getErrorCode() + ">");
					VaultTrace.println("  ERROR: Stack trace: ");
					VaultTrace.println("  -----------------------------------------------------------");
					sqlRollbackex.printStackTrace(VaultTrace._ps);
					VaultTrace.println("  ===========================================================");
				}
				try {
					_IVSDBCnxPool.fireConnection(myCnx);
				} catch (ENOVIVaultError ve) {
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}
				// Local references are cleared before the throw so nothing further in this method
				// touches the discarded connection.
				myCnx = null;
				ps = null;
				throw new ENOVIVaultError(sqlex.toString(),
						ENOVIVaultError.VAULT_E_DBERROR);
			}

			// set Prepared statement parameter
			try {
				// Index 1 binds the single placeholder in the WHERE clause.
				ps.setBytes(1, bDocOID);
			} catch (SQLException sqlex) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <"
						+ sqlex.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <"
						+ sqlex.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <"
						+ sqlex.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlex.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// The statement is closed before the rollback. Close errors are swallowed so the
				// rollback and fireConnection still run.
				try {
					try {
						if (null != ps)
							ps.close();
					} catch (SQLException se) {
					}
					try {
						myCnx.rollback();
					} catch (SQLException sqlRollbackex) {
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: Database rollback failed!!!");
						VaultTrace.println("  -----------------------------------------------------------");
						VaultTrace.println("  ERROR: Error type : <SQLException>");
						VaultTrace.println("  ERROR: SQLState   : <"
								+ sqlRollbackex.getSQLState() + ">");
						VaultTrace.println("  ERROR: Message    : <"
								+ sqlRollbackex.getMessage() + ">");
						VaultTrace.println("  ERROR: Vendor code: <"
								+ sqlRollbackex.getErrorCode() + ">");
						VaultTrace.println("  ERROR: Stack trace: ");
						VaultTrace.println("  -----------------------------------------------------------");
						sqlRollbackex.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
					}
					_IVSDBCnxPool.fireConnection(myCnx);
				} catch (ENOVIVaultError ve) {
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}
				myCnx = null;
				ps = null;
				throw new ENOVIVaultError(sqlex.toString(),
						ENOVIVaultError.VAULT_E_DBERROR);
			}

			try {
				// This returns the number of rows changed. An OID with no matching row yields 0
				// and raises no error.
				psUpdate = ps.executeUpdate();
			} catch (SQLException sqlex) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <"
						+ sqlex.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <"
						+ sqlex.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <"
						+ sqlex.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlex.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				try {
					try {
						if (null != ps)
							ps.close();
					} catch (SQLException se) {
					}
					try {
						myCnx.rollback();
					} catch (SQLException sqlRollbackex) {
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: Database rollback failed!!!");
						VaultTrace.println("  -----------------------------------------------------------");
						VaultTrace.println("  ERROR: Error type : <SQLException>");
						VaultTrace.println("  ERROR: SQLState   : <"
								+ sqlRollbackex.getSQLState() + ">");
						VaultTrace.println("  ERROR: Message    : <"
								+ sqlRollbackex.getMessage() + ">");
						VaultTrace.println("  ERROR: Vendor code: <"
								+ sqlRollbackex.getErrorCode() + ">");
						VaultTrace.println("  ERROR: Stack trace: ");
						VaultTrace.println("  -----------------------------------------------------------");
						sqlRollbackex.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
					}
					_IVSDBCnxPool.fireConnection(myCnx);
				} catch (ENOVIVaultError ve) {
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}
				myCnx = null;
				ps = null;
				throw new ENOVIVaultError(sqlex.toString(),
						ENOVIVaultError.VAULT_E_DBERROR);
			}

			// close prepare statement
			try {
				// This close runs before the commit. If it fails, the update is rolled back and
				// the call ends with VAULT_E_DBERROR, so the lock status stays unchanged.
				ps.close();
			} catch (SQLException sqlex) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: close prepared statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <"
						+ sqlex.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <"
						+ sqlex.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <"
						+ sqlex.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlex.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// No statement close is attempted here because closing ps is the step that just
				// failed.
				try {
					try {
						myCnx.rollback();
					} catch (SQLException sqlRollbackex) {
						VaultTrace.println("  ===========================================================");
						VaultTrace.println("  ERROR: Database rollback failed!!!");
						VaultTrace.println("  -----------------------------------------------------------");
						VaultTrace.println("  ERROR: Error type : <SQLException>");
						VaultTrace.println("  ERROR: SQLState   : <"
								+ sqlRollbackex.getSQLState() + ">");
						VaultTrace.println("  ERROR: Message    : <"
								+ sqlRollbackex.getMessage() + ">");
						VaultTrace.println("  ERROR: Vendor code: <"
								+ sqlRollbackex.getErrorCode() + ">");
						VaultTrace.println("  ERROR: Stack trace: ");
						VaultTrace.println("  -----------------------------------------------------------");
						sqlRollbackex.printStackTrace(VaultTrace._ps);
						VaultTrace.println("  ===========================================================");
					}
					_IVSDBCnxPool.fireConnection(myCnx);
				} catch (ENOVIVaultError ve) {
					VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
				}
				myCnx = null;
				ps = null;
				throw new ENOVIVaultError(sqlex.toString(),
						ENOVIVaultError.VAULT_E_DBERROR);
			}

			try {
				// The commit happens only after the update succeeded and the statement closed.
				myCnx.commit();
				VaultTrace.println("  INFO: Database commit done.");
			} catch (SQLException sqlCommitex) {
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: Database commit failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");
				VaultTrace.println("  ERROR: Error type : <SQLException>");
				VaultTrace.println("  ERROR: SQLState   : <"
						+ sqlCommitex.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <"
						+ sqlCommitex.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <"
						+ sqlCommitex.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");
				sqlCommitex.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
			}
			try {
				// On this path the connection goes back through releaseConnection, not
				// fireConnection. A release failure is logged and not thrown.
				_IVSDBCnxPool.releaseConnection(myCnx);
			} catch (ENOVIVaultError ve) {
				VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
			}
			myCnx = null;
			ps = null;
		} finally {
			// Placed in finally so every beginMethod is matched by endMethod, including on the
			// argument-check throws.
			VaultTrace.endMethod("VSDataSource::resetDocLockStatus");
		}
	}

    
}
	// /class VSDataSource
 // end public class VSDataSource implements IVSDataSource
  // class VSDataSource
