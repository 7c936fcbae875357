/*
 * Static JDBC helpers for the vault checker, built around one shared connection pool that
 * initDBDriver must set up before any other method runs. Each other method takes a pooled
 * connection and prepares one SQL statement against tables qualified with the pool's schema,
 * upper-cased. It then binds, executes, commits for writes, closes the statement and hands the
 * connection back; on an SQLException it traces the details, closes, releases and throws
 * ENOVIVaultError. VAULTCHK is filled from a directory listing or a listing file and then compared
 * with VAULTDOCUMENT in both directions, while VAULTLINK is compared with VAULTDOCUMENT by OID.
 * Report methods turn each result row into one line through VaultCheckerReporter and write it to a
 * caller's FileOutputStream at once. Several of them call getEXTInfo per row, which takes a second
 * pooled connection while the first is still held.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSDBCnxPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Types;
import java.sql.Timestamp;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

//******************************************************************************
//******************************************************************************
//
// CLASSNAME  : VaultCheckerDBDriver
//
// PACKAGE    : com.lanvebex.vaultchecker
//
// PARENTS    : Object
//
// Description: database methods and helper methods
//
//******************************************************************************
//******************************************************************************
/**************************************************************************	
 **************************************************************************	
 **	
 **			Functions to access Database
 **	
 **************************************************************************	
 *************************************************************************/
/**
 * Database driver of the vault checker. Sets up the database connection pool from the
 * vault properties and checks candidate files against the vault document table.
 *
 * Static helpers that write to and read from the VAULTLINK and VAULTDOCUMENT tables through one
 * shared connection pool.
 *
 * This class writes VAULTDOCUMENT rows through JDBC. _IVSDBCnxPool must be set before either
 * method is called. Each call takes one pooled connection, commits its own work and gives the
 * connection back.
 *
 * <code>VaultCheckerDBDriver</code> class is used to manage the database
 * tables used by the Vault Checker utilities.
 *
 * class VaultCheckerDBDriver
 * 	<P>A VaultCheckerDBDriver object is an instance of a class over the vault database</P>
 * <P>This class provides database access through an IVSDBCnxPool object</P>
 * @see         com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool
 */
public class VaultCheckerDBDriver {

	//
	// Public data
	//
	/************************************************************************************
	 *
	 * The IVSDBCnxPool is used to get Database connections
	 *
	 ***********************************************************************************/
	/**
	 * Must be set before any method here is called; every method takes its connection and schema
	 * name from this pool.
	 *
	 * Must be set before either method is called; both methods dereference it with no null check,
	 * and every caller shares the same pool.
	 *
	 * <p><code>_IVSDBCnxPool</code> static member is the <code>IVSDBCnxPool</code>
	 * object reference used during the operations to provide connections and
	 * access to the schema context.</p>
	 *
	 * The connection pool must be set before either method is called. Both methods call
	 * getConnection on it without a null check.
	 *
	 * Pool Connection object <em>static</em>
	 */
	public static IVSDBCnxPool 		_IVSDBCnxPool	 	= null;
	
	public static ENOVIVaultError 		_ENOVIVaultError	= null;
	/**
	 * Holds the server-side vault properties that initDBDriver loads. It stays null until the
	 * first call and is replaced on every later call, so the values seen here are those of the
	 * most recent initialization.
	 */
	public static VaultProperties		_VaultProperties	= null;
	
	/**
	 * Set to true only as the last step of a successful initDBDriver. Every failure path there
	 * ends the process through System.exit, so a normal return from initDBDriver always leaves
	 * this flag true.
	 */
	public static boolean				_isInitDone			= false;
	
	/**
	 * This method initializes the DB connection pool.
	 * <br><br>
	 */
	public static void initDBDriver() {

		// Passing five nulls makes every setting come from the properties file: database name,
		// vendor, user, password (decrypted unless the property says otherwise) and schema.
		VaultCheckerDBDriver.initDBDriver(null, null, null, null, null);
	}

	/**
	 * This method initializes the DB connection pool.
	 * <br><br>
	 */
	public static void initDBDriver(String _dbName, String _dbVendor, String _dbSchema, String _dbUserName, String _dbPasswd) {
	
		// Anything thrown while loading properties, decrypting the password or opening the pool is
		// caught below and ends the JVM. Callers therefore never receive an exception from this
		// method; they either get an open pool or the process stops.
		try {
			// get properties required to initialize DB connection
			_VaultProperties = new VaultProperties(null, null, "server");
	
			
			// Each non-null argument overrides the matching property, and a null argument means
			// the property is read instead. The advanced settings further down (server name, port,
			// URL, driver, isolation level) have no argument and always come from the properties.
			String l_dbName		= _dbName;
			String l_dbVendor	= _dbVendor;
			String l_dbUserName	= _dbUserName;
				String l_tmpPasswd	= null;
			String l_dbPasswd	= _dbPasswd;
			String l_dbSchema	= _dbSchema;
			
				String 	l_dbServerName 	= null;
				String 	l_dbServerPort	= null;
				String 	l_dbURL			= null;
				String 	l_dbDriverName	= null;
				String 	l_dbTrasanctionIsoLevel	= null;
			
			// Pool sizes are fixed at two connections at start and two at most. Methods such as
			// computeDLGVAULT hold one connection with an open result set and call getEXTInfo for
			// each row, which takes a second connection, so both slots can be busy at the same
			// time.
			int l_maxPoolSize = 2;
			int l_initPoolSize = 2;
			
			// ----------------------------------------------------------------
			// DATABASE NAME
			// ----------------------------------------------------------------
			if(null == l_dbName)
				l_dbName = _VaultProperties.getProperty("VaultServer_DBName");

			// ----------------------------------------------------------------
			// DATABASE VENDOR
			// ----------------------------------------------------------------
			if(null == l_dbVendor)
				l_dbVendor = _VaultProperties.getProperty("VaultServer_DBVendor");

			// ----------------------------------------------------------------
			// DATABASE USER NAME
			// ----------------------------------------------------------------
			if(null == l_dbUserName)
				l_dbUserName = _VaultProperties.getProperty("VaultServer_DBUser");

			// ----------------------------------------------------------------
			// DATABASE PASSWORD
			// ----------------------------------------------------------------
			if(null == l_dbPasswd) {
				// The flag is compared with equals, which is case-sensitive. Only the exact text
				// false selects the plain branch, and a value such as False or FALSE goes through
				// decryption like a missing flag would.
				l_tmpPasswd = _VaultProperties.getProperty("VaultServer_IsDBPasswordEncrypted");
				
				if((null != l_tmpPasswd) && (true == l_tmpPasswd.equals("false"))) {
					// DB passwd is not encrypted
					VaultTrace.println("  DB passwd is not encrypted.");
					l_dbPasswd = _VaultProperties.getProperty("VaultServer_DBPassword");
				}
				else { // missing or any other value: treated as encrypted
					// DB passwd is encrypted
					VaultTrace.println("  DB passwd is encrypted.");
	
					// The decryption receives the database user name as its first argument. The
					// user name block above must therefore run first, so that l_dbUserName already
					// holds the argument or the VaultServer_DBUser property when this line
					// executes.
					l_dbPasswd = VaultServices.decrypt(l_dbUserName, _VaultProperties.getProperty("VaultServer_DBPassword"));
				}
			}
	
			// ----------------------------------------------------------------
			// DATABASE SCHEMA
			// ----------------------------------------------------------------
			if(null == l_dbSchema) {
				// An empty VaultServer_DBSchema becomes null, so the pool gets no schema rather
				// than an empty one. An explicit _dbSchema argument, even an empty string, is
				// passed on unchanged because this block runs only when the argument is null.
				l_dbSchema = _VaultProperties.getProperty("VaultServer_DBSchema");
	
				if( (null != l_dbSchema) && (true == l_dbSchema.equals("")) )
				   l_dbSchema = null;
			}

			// ----------------------------------------------------------------
			// Advanced properties
			// ----------------------------------------------------------------
			l_dbServerName 	= _VaultProperties.getProperty("VaultServer_DBServerName");
			// Server name and port are passed to the pool exactly as read: unlike URL, driver and
			// isolation level below, an empty string here is not turned into null.
			l_dbServerPort	= _VaultProperties.getProperty("VaultServer_DBServerPort");
			l_dbURL			= _VaultProperties.getProperty("VaultServer_DBURL");
			l_dbDriverName	= _VaultProperties.getProperty("VaultServer_DBDriver");
			l_dbTrasanctionIsoLevel	= _VaultProperties.getProperty("VaultServer_DBTransIsoLevel");
			
			// URL, driver name and isolation level get the same empty-to-null treatment as the
			// schema. A property written as an empty value then counts as not set when the pool is
			// built.
			if(null != l_dbURL) {
				if(true == l_dbURL.equals(""))
					l_dbURL	= null;
			}

			if(null != l_dbDriverName)  {
				if(true == l_dbDriverName.equals(""))
					l_dbDriverName	= null;
			}

			if(null != l_dbTrasanctionIsoLevel) {
				if(true == l_dbTrasanctionIsoLevel.equals(""))
					l_dbTrasanctionIsoLevel	= null;
			}
			
			// Initialize DB connexion pool
			VSDBCnxPool.initVSDBCnxPool(l_initPoolSize, 
										l_maxPoolSize, 
										l_dbName, 
										l_dbVendor, 
										l_dbUserName, 
										l_dbPasswd, 
										l_dbSchema,
										l_dbServerName,
										l_dbServerPort,
										l_dbURL,
										l_dbDriverName,
										l_dbTrasanctionIsoLevel);

			// The pool is fetched from VSDBCnxPool only after initVSDBCnxPool has configured it.
			// It has to be opened before any method of this class asks it for a connection, and
			// this static field is the reference the rest of the class uses.
			_IVSDBCnxPool = VSDBCnxPool.getIVSDBCnxPool();
			_IVSDBCnxPool.openPool();
			
			// to check the connection pool size
			int poolSize = -1;
			// The pool size is only written to the trace; the value does not change the setup or
			// the flag set below.
			poolSize = _IVSDBCnxPool.getPoolSize();
			VaultTrace.println("Database connexion pool size: <"+poolSize+">");

			// Set the flag to true
			_isInitDone = true;
		}
		catch(ENOVIVaultError e) {
			// Exit status 101 marks a vault error during setup and 102 marks any other Throwable.
			// A script that starts the checker can tell the two cases apart from the status alone,
			// since the details go to standard error.
			System.err.println("=======================================================");
			System.err.println("  ERROR: ENOVIVaultError exception: <"+e.getMessage()+">");
			System.err.println("= -----------------------------------------------------");
			e.printStackTrace(System.err);
			System.err.println("= -----------------------------------------------------");
			System.exit(101);
		}
		catch(Throwable th) {// other error
			// Catching Throwable covers Errors as well as exceptions, so every remaining failure
			// during setup prints its message and stack trace and ends the process with status
			// 102.
			System.err.println("=======================================================");
			System.err.println("= ERROR: Throwable: <"+th.getMessage()+">");
			System.err.println("= -----------------------------------------------------");
			th.printStackTrace(System.err);
			System.err.println("= -----------------------------------------------------");
			System.exit(102);
		}
		finally {
		}
	}

	/**
	 * This method checks if the files from the file system are referenced by Vault.
	 * Files that are not referenced are added to the unreferenced files vector.
	 * <br><br>
	 */
	public static void checkCandidateFiles(String basePath, Vector fileVect, Vector unreferencedFiles) throws ENOVIVaultError {
		// Every exit from this method, normal or by exception, passes through the finally block
		// that closes this trace scope.
		VaultTrace.beginMethod("VaultCheckerDBDriver::checkCandidateFiles");

		// Receives the COUNT(*) value for the current file; -1 is only its value before the first
		// row is read.
		int l_nM = -1;

		ResultSet          l_rs        = null;

		Enumeration enumFile = null;
		String filename = null;
		String fileSeparator = null;
		String fullName = null;
		
		Connection conn = null;
		PreparedStatement preparedSelect = null;

		try {
			// An empty vector returns before any connection is taken from the pool, and
			// unreferencedFiles is left as it was. A null fileVect fails here with a
			// NullPointerException instead.
			if ( fileVect.size() <= 0 ) {
				VaultTrace.println("  INFO: Vector empty.");
				return;
			}
			
			// The platform separator joins basePath and each name. The full names built below
			// therefore match only DOCLOCATION values stored with the same separator and the same
			// spelling of basePath.
			fileSeparator = System.getProperty("file.separator");

			// get Vector's enumeration
			enumFile	= fileVect.elements();
			// A single connection serves every file in the vector. It is handed back on each path
			// below: before each throw, on the early return for an empty result, and after the
			// loop.
			conn = _IVSDBCnxPool.getConnection();

			VaultTrace.println("  DBSchema: <"+_IVSDBCnxPool.getDBSchema()+">");
			
			// The statement is prepared once and rebound for each file, so only the parameter
			// value changes between iterations. With schema vlt the text reads SELECT COUNT(*)
			// FROM VLT.VAULTDOCUMENT WHERE DOCLOCATION=?.
			String sqlReq = "SELECT COUNT(*) FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT WHERE DOCLOCATION=?";

			VaultTrace.println("  SELECT statement: <"+sqlReq+">");

			try {
				preparedSelect = conn.prepareStatement(sqlReq);
				VaultTrace.println("  After prepareStatement");
			}
			catch(SQLException se) {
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

				// Release the connection
				_IVSDBCnxPool.releaseConnection(conn);
				conn = null;
				// A prepare failure is raised as VAULT_E_TRANSPREPAREFAILED after the connection
				// is back in the pool; the finally block still closes the trace scope.
				throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}
			
			// for each file in the vector	
			while ( enumFile.hasMoreElements() ) {
				// Each element must be a String, the file name relative to basePath. It is this
				// relative name, not the full path, that is added to unreferencedFiles.
				filename = (String)enumFile.nextElement();

				// Example: basePath /data, separator / and name a.txt give /data/a.txt, which is
				// the value bound and compared with DOCLOCATION.
				fullName = basePath+fileSeparator+filename;
				VaultTrace.println("  File: <"+fullName+">");

				try{
					// Rebinding parameter 1 on the same prepared statement replaces the previous
					// file's path before the next execution.
					preparedSelect.setString(1, fullName);
				}
				catch(SQLException se) {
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
						preparedSelect.close();
					}
					catch(SQLException e) {
						;
					}

					_IVSDBCnxPool.releaseConnection(conn);
					conn = null;
					throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
				}

				// execute a request (count references in VAULTDOCUMENT table)
				try {
					// Each execution opens a new result set, which is closed in both branches
					// below before the next file is bound.
					l_rs = preparedSelect.executeQuery();
				}
				catch(SQLException se) {
					VaultTrace.println("  ===========================================================");
					VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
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
						preparedSelect.close();
					}
					catch(SQLException e) {
						;
					}
						
					_IVSDBCnxPool.releaseConnection(conn);
					conn = null;
					throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
				}
				
				try {
					// COUNT(*) normally returns exactly one row, so the else branch is reached
					// only when the driver returns none.
					if (true == l_rs.next()) {
						l_nM = l_rs.getInt(1);

						// A count of 0 adds the relative name to unreferencedFiles; 1 or more is
						// only traced. For example, a count of 3 means three VAULTDOCUMENT rows
						// share the location, and the file stays off the list.
						switch(l_nM) {
							case 0:
								VaultTrace.println("  File: <"+fullName+"> NOT referenced by Vault.");
								unreferencedFiles.addElement(filename);
								break;
							case 1:
								VaultTrace.println("  File: <"+fullName+"> referenced by Vault.");
								break;
							default:
								if ( 1 < l_nM ) {
									VaultTrace.println("  File: <"+fullName+"> multi referenced by Vault.");
									VaultTrace.println("        number of reference: <"+l_nM+">");
								}
		
								// A negative count is traced as a query error and the loop
								// continues with the next file; the file is not added to the list.
								if ( 0 > l_nM) {
									VaultTrace.println("ERROR: Database query error.");
								}
								break;
						}

						l_rs.close();
					} else {
						// An empty result set ends the method early. The statement is closed and
						// the connection released, the remaining files are not checked, and no
						// exception reaches the caller.
						VaultTrace.println("ERROR: result set empty!");
						l_rs.close();		
		
						try
						{
							preparedSelect.close();
						}
						catch(SQLException e)
						{
							;
						}
							
						// Release the connection
						_IVSDBCnxPool.releaseConnection(conn);
						conn = null;
						return;
					}
				}	
				catch(SQLException se) {
					VaultTrace.println("  ===========================================================");
					VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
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
						preparedSelect.close();
					}
					catch(SQLException e) {
						;
					}

					_IVSDBCnxPool.releaseConnection(conn);
					conn = null;
					// Errors while reading the count map to VAULT_E_DBERROR, while the prepare,
					// bind and execute failures above map to VAULT_E_TRANSPREPAREFAILED.
					throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}
			}// for each file

			try {
				// The statement is closed after the loop. If closing fails, the connection is
				// still released before VAULT_E_DBERROR is thrown.
				preparedSelect.close();
			}
			catch(SQLException se) {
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

				// Release the connection
				_IVSDBCnxPool.releaseConnection(conn);
				conn = null;
				throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_DBERROR);
	    	}

			// Release the connection
			preparedSelect = null;
			// On the normal path the connection goes back to the pool only after the statement has
			// been closed.
			_IVSDBCnxPool.releaseConnection(conn);
			conn = null;
		}
		finally {
			VaultTrace.endMethod("VaultCheckerDBDriver::checkCandidateFiles");
		}
	}


    //****************************************************************************
    //
    // Insert the results of a directory listing (parameter <a_DirToBeChecked>):
    // . size
    // . location
    // . last update date 
    // into the temporary table VAULTCHK.
    //
    //****************************************************************************

	public static void insertUNREFFILEDATA(String a_DirToBeChecked) throws ENOVIVaultError {

		Connection			conn=null;
		PreparedStatement		pstmt = null;
        	String				dbschema = null;
	        String				INSERTSTR = null;
		int				docsize=-1;
		String				vfname = null;
		VaultTimestamp			lud_tstamp=null;

		VaultTrace.beginMethod("VaultCheckerDBDriver::insertUNREFFILEDATA");

	    try {

		// One connection serves the whole listing, and rows are committed on it in batches. If an
		// error occurs part-way, the rows of earlier commits remain in VAULTCHK.
		conn = _IVSDBCnxPool.getConnection();
        	dbschema = _IVSDBCnxPool.getDBSchema();

		// INSERT statement: VAULTCHK
		VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

		// VAULTCHK receives one row per directory entry with size, full path and modification
		// time. The table is not emptied here; deleteCHKDATA is the method of this class that
		// clears it.
		INSERTSTR =
	            "INSERT INTO " + dbschema.toUpperCase() + ".VAULTCHK" +
	            " (" + "DOCSIZE, DOCLOCATION, LASTUPDATEDATE) " +
	            " VALUES   (" + "      ?,           ?,              ?)";
		VaultTrace.println("  INSERT statement: <" + INSERTSTR + ">"); 
		
		try {
			// The statement is prepared once before the listing and reused for every entry with
			// new parameter values.
			pstmt = conn.prepareStatement(INSERTSTR);
			VaultTrace.println("  After prepareStatement");
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			// A prepare failure is raised as VAULT_E_TRANSPREPAREFAILED after the connection has
			// been returned.
			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
		}

		// The directory name is used as given, so a relative name resolves against the working
		// directory of the process.
		File dir =  new File(a_DirToBeChecked);
		if (null != dir) {
			// listFiles returns null when the path is not a directory or cannot be read, which
			// leads to the directory empty trace below and no rows. An existing empty directory
			// returns a zero-length array, skips the loop and still reaches the final commit.
			File[] files = dir.listFiles();
			if (null != files) {
				VaultTrace.println("  Number of elemements in the directory: <" + files.length + ">");
					if (null != System.getProperty("file.separator")) {
						// Only entries directly inside the directory are listed. A subdirectory
						// entry is inserted like a file, and its contents are not visited.
						for (int i=0; i < files.length; i++ ) {
							File f = files[i];
				
							if (null != f) {
								// File.length in bytes, narrowed to int for the INTEGER column;
								// for example, a 2048-byte file stores 2048.
								docsize = (int)f.length();
								// getPath joins the directory argument and the entry name, so
								// listing /data gives /data/a.txt. This is the value later
								// compared with VAULTDOCUMENT.DOCLOCATION, so the spelling of the
								// argument carries into every row.
								vfname = f.getPath();
								long lppTime = f.lastModified() ;
								// lastModified gives milliseconds since the epoch. The value is
								// wrapped in a VaultTimestamp and bound through toTimestamp below.
								lud_tstamp = new VaultTimestamp(lppTime);
				
								VaultTrace.println("  Vault repo file: <" + vfname + ">");
								try {
									// Parameters follow the column order of the INSERT text: size,
									// location, then last update date.
									pstmt.setInt (1, docsize);
									if (null != vfname) { pstmt.setString(2, vfname);} else {pstmt.setNull(2, Types.VARCHAR);}
									pstmt.setTimestamp(3, lud_tstamp.toTimestamp());
								} catch (SQLException e) {
									VaultTrace.println("  " + "===========================================================");
									VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
									VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
									VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
									VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
									VaultTrace.println("  ERROR: Stack trace: ");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									e.printStackTrace(VaultTrace._ps);
									VaultTrace.println("  " + "===========================================================");
							
									try {
										pstmt.close(); pstmt = null;
									} catch (SQLException ee) {
										// do nothing
									}
	
									_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

									// A bind failure closes the statement and releases the
									// connection before VAULT_E_TRANSPREPAREFAILED is thrown. Rows
									// committed in earlier batches stay in the table.
									throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
								}
					
								try {
									// Each entry is executed on its own; the only batching is the
									// periodic commit below.
									pstmt.executeUpdate();
								} catch (SQLException e) {
									VaultTrace.println("  " + "===========================================================");
									VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
									VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
									VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
									VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
									VaultTrace.println("  ERROR: Stack trace: ");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									e.printStackTrace(VaultTrace._ps);
									VaultTrace.println("  " + "===========================================================");
			
									try {
										pstmt.close(); pstmt = null;
									} catch (SQLException ee) {
										// do nothing
									}
	
									_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

									// An insert failure is handled like a bind failure: the
									// statement is closed, the connection released and
									// VAULT_E_TRANSPREPAREFAILED thrown.
									throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
								}
							} else {
								VaultTrace.println("  INFO: directory empty.");
							}
		
							// intermediate commit every 2000 rows
							if (0<i && 0 == (i%2000)) {
								VaultTrace.println("  INFO: commit done at iteration number: <" + i + ">");

								try {
									// If an intermediate commit fails, the connection is released
									// and VAULT_E_DBERROR thrown, and rows from earlier commits
									// stay in place.
									conn.commit();
								} catch (SQLException e) {
									VaultTrace.println("  " + "===========================================================");
									VaultTrace.println("  ERROR: commit statement failed!!!");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
									VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
									VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
									VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
									VaultTrace.println("  ERROR: Stack trace: ");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									e.printStackTrace(VaultTrace._ps);
									VaultTrace.println("  " + "===========================================================");
			
									_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

									throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
								}
							}
						}

						// The final commit covers the entries after the last multiple of 2000, for
						// example 4001 to 4499 of a 4500-entry listing, or all of them when there
						// are fewer than 2001.
						VaultTrace.println("  INFO: final commit done.");			
	
						try {
							conn.commit();
						} catch (SQLException e) {
							VaultTrace.println("  " + "===========================================================");
							VaultTrace.println("  ERROR: commit statement failed!!!");
							VaultTrace.println("  " + "-----------------------------------------------------------");
							VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
							VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
							VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
							VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
							VaultTrace.println("  ERROR: Stack trace: ");
							VaultTrace.println("  " + "-----------------------------------------------------------");
							e.printStackTrace(VaultTrace._ps);
							VaultTrace.println("  " + "===========================================================");		
	
							_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

							throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
						}
					}
				} else {
					// Reached when listFiles returned null. No row is written and no exception is
					// raised; only the trace records it.
					VaultTrace.println("  INFO: directory empty.");
				}
			} else {
				VaultTrace.println("ERROR: new File failed!");
				System.err.println("ERROR: new File failed!");
			}

												try {
													if (null != pstmt) {pstmt.close();}	    
												} catch (SQLException e) {
													VaultTrace.println("  " + "===========================================================");
													VaultTrace.println("  ERROR: close prepared statement failed!!!");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
													VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
													VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
													VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
													VaultTrace.println("  ERROR: Stack trace: ");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													e.printStackTrace(VaultTrace._ps);
													VaultTrace.println("  " + "===========================================================");
												
													_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

													throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
												}

												pstmt = null;
												// On the normal path the statement is already
												// closed, so only the connection is returned here.
												_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::insertUNREFFILEDATA");
            }
	}


    //****************************************************************************
    //
    // Compute the unreferenced data
    //
    //****************************************************************************

    public static void computeUNREFFILE(FileOutputStream a_FileOutputStream) throws ENOVIVaultError {

	Connection			conn=null;
        PreparedStatement   		pstmt = null;
        String				dbschema = null;
	String				SELECTSTR = null;
	ResultSet			rset = null;
	int				docsize=-1;
	String				vfname = null;
	VaultTimestamp			lud_tstamp=null;
	String  			fileSeparator = null;

	VaultTrace.beginMethod("VaultCheckerDBDriver::computeUNREFFILE");

	try {

		// DB connection
		conn = _IVSDBCnxPool.getConnection();
        	// The schema is read once here for the query text, and the trace line below reads it
        	// again.
        	dbschema = _IVSDBCnxPool.getDBSchema();

		// SELECT statement: VAULTCHK
		VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

		// Selects VAULTCHK rows whose DOCLOCATION has no equal DOCLOCATION in VAULTDOCUMENT: files
		// on disk that the vault has no record of. The result depends on VAULTCHK having been
		// filled first, for example by insertUNREFFILEDATA or insertFILEDATA.
		SELECTSTR =
				"SELECT " + 
					dbschema.toUpperCase() + ".VAULTCHK.DOCSIZE, " +
					dbschema.toUpperCase() + ".VAULTCHK.DOCLOCATION, " +
					dbschema.toUpperCase() + ".VAULTCHK.LASTUPDATEDATE " +
				"FROM " + dbschema.toUpperCase() + ".VAULTCHK " +
				"WHERE " + "NOT EXISTS (SELECT * FROM " +
								dbschema.toUpperCase() + ".VAULTDOCUMENT WHERE " +
								dbschema.toUpperCase() + ".VAULTCHK.DOCLOCATION=" +
								dbschema.toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION)";
		VaultTrace.println("  SELECT statement: <" + SELECTSTR + ">"); 

		try {
			pstmt = conn.prepareStatement(SELECTSTR);
			VaultTrace.println("  After prepareStatement");
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
		}
		
		try {
			// The query has no parameters, so it runs right after the prepare.
			rset = pstmt.executeQuery();
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");

			try {
				pstmt.close(); pstmt = null;
			} catch (SQLException ee) {
				// do nothing
			}
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
		}

		int		i = -1;
		// The separator of the running platform is used to split the stored paths below. It has to
		// match the separator inside DOCLOCATION for the split to separate directory and name.
		fileSeparator = System.getProperty("file.separator");

		try {
			while(true == rset.next()) {

				// getInt returns 0 for a SQL NULL, so a NULL size reaches the report as 0.
				docsize = rset.getInt(1);
				if (docsize == 0) {
					rset.wasNull();
				}
				vfname = rset.getString(2);
				lud_tstamp = new VaultTimestamp(rset.getTimestamp(3));
			
				// Rows with a NULL DOCLOCATION are skipped and produce no report line.
				if (null != vfname) {
					VaultTrace.println("  UNREFFILE: <" + vfname + ">" );
					String luDate = lud_tstamp.toString();
		
					// split the stored location into directory and file name
					i = vfname.lastIndexOf(fileSeparator);
					String	fname = vfname.substring(i+1,vfname.length());
					String	filePath = vfname.substring(0,i);

					StringBuffer  strBuf = new StringBuffer();
					// Each row gets a fresh buffer that is written at once, so memory use does not
					// grow with the number of rows. The alias from VaultChecker._sAlias is passed
					// unchanged to the reporter.
					VaultCheckerReporter.addUNREFFILEReport(strBuf,filePath,fname,docsize,luDate,VaultChecker._sAlias);
					VaultCheckerReporter.writeBuffer(a_FileOutputStream, strBuf);
					strBuf = null;
				}
			}
	
			// The result set is closed here; the statement is closed after this block, once all
			// rows are written.
			rset.close(); rset=null;
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");

			try {
				pstmt.close(); pstmt = null;
			} catch (SQLException ee) {
				// do nothing
			}
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			// Errors while reading rows map to VAULT_E_DBERROR after the statement is closed and
			// the connection returned. Lines already written to the stream remain.
			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
		}

												try {
													if (null != pstmt) {pstmt.close();}	    
												} catch (SQLException e) {
													VaultTrace.println("  " + "===========================================================");
													VaultTrace.println("  ERROR: close prepared statement failed!!!");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
													VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
													VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
													VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
													VaultTrace.println("  ERROR: Stack trace: ");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													e.printStackTrace(VaultTrace._ps);
													VaultTrace.println("  " + "===========================================================");
												
													_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

													throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
												}

												pstmt = null;
												// On the normal path the statement has been closed,
												// so only the connection is returned.
												_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::computeUNREFFILE");
            }
	}
	
	
    //****************************************************************************
    //
    // deleteCHKDATA
    //
    //****************************************************************************

    public static void deleteCHKDATA() throws ENOVIVaultError {
            // Removes every row of VAULTCHK through deleteDBTable. The trace scope opened here
            // wraps the one that deleteDBTable opens itself.
            VaultTrace.beginMethod("VaultCheckerDBDriver::deleteCHKDATA");
        try {
		deleteDBTable("VAULTCHK");

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::deleteCHKDATA");
            }
	}

    //****************************************************************************
    //
    // deleteLINKDATA
    //
    //****************************************************************************

    public static void deleteLINKDATA() throws ENOVIVaultError {
            // Removes every row of VAULTLINK through deleteDBTable, committed at once, so rows
            // written by insertVAULTLINKDATA are gone afterwards.
            VaultTrace.beginMethod("VaultCheckerDBDriver::deleteLINKDATA");
        try {

		deleteDBTable("VAULTLINK");

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::deleteLINKDATA");
            }
	}

    /**
     * tableName is appended to the SQL text rather than bound, because a JDBC parameter cannot
     * stand for a table name. The two callers in this class pass the fixed names VAULTCHK and
     * VAULTLINK.
     */
    public static void deleteDBTable(String tableName)
            throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultCheckerDBDriver::deleteDBTable");
        PreparedStatement ps = null; // prepared statement
        StringBuffer sb = null; // to allow to mutate strings
        Connection con = null; // connection state

        try {
            con = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            //-----------------------------------------------------
            // DELETE FROM <schema>.<tableName>: removes every row of the table
            //-----------------------------------------------------
            sb = new StringBuffer(100);
            // Example: schema vlt and tableName VAULTCHK give DELETE FROM VLT.VAULTCHK. The schema
            // is upper-cased, and the table name is used exactly as passed.
            sb.append("DELETE FROM ").append(_IVSDBCnxPool.getDBSchema().toUpperCase()).append(".")
                    .append(tableName);
            VaultTrace.println("  DELETE statement: <" + sb.toString() + ">");
            try {
                ps = con.prepareStatement(sb.toString());
                VaultTrace.println("  After prepareStatement");
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");


                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            try {
                // executeUpdate removes every row of the table; the row count it returns is not
                // used.
                ps.executeUpdate();
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            // commit the deletion
            try {
                // The deletion takes effect only with this commit. If the commit fails, the
                // connection is released and VAULT_E_DBERROR thrown.
                con.commit();
            } catch (SQLException ex) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: commit statement failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + ex.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                ex.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");
                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                ps = null;
                throw new ENOVIVaultError(ex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try {
                ps.close();
            } catch (SQLException ex) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + ex.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                ex.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                ps = null;
                throw new ENOVIVaultError(ex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            ps = null;

            // On the normal path the statement is closed, and only the connection is left to
            // return.
            _IVSDBCnxPool.releaseConnection(con);
            con = null;
        } finally {
            VaultTrace.endMethod("VaultCheckerDBDriver::deleteDBTable");
        }
    }

    /**
     * Checks one document by OID and appends any finding to the caller's report buffer instead of
     * writing a file. docMajorId, the revisions, source type, vaultName and ownerName are passed
     * unchanged to the reporter.
     */
    public static void computeDGLCAVAULT(byte[] oid, StringBuffer report,
            String docMajorId, String docMajorRevision, String srcType,
            String srcRevision, String vaultName, String ownerName) throws ENOVIVaultError
    {

        VaultTrace.beginMethod("VaultCheckerDBDriver::computeDGLCAVAULT");

        String x_obid = null;
        String x_doclocation = null;
        String x_docsize = null;
        String x_lastupdatedate = null;
        int x_docsizeVal = -1;
        // Despite its name, this flag becomes true exactly when no VAULTDOCUMENT row matched the
        // OID. It then selects the DANLINGLCA report instead of the file check.
        boolean containerFound = false;
        PreparedStatement ps = null; // prepared statement
        StringBuffer sb = null; // to allow to mutate strings
        Connection con = null; // connection state

        try {
            con = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            //-----------------------------------------------------
            //SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM <schema>.VAULTDOCUMENT
            // WHERE OID = ?
            //-----------------------------------------------------
            sb = new StringBuffer(100);
            // With schema vlt the text reads SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM
            // VLT.VAULTDOCUMENT WHERE OID=?.
            sb.append("SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM ")
                    .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
                    .append(".VAULTDOCUMENT WHERE OID=?");

            VaultTrace.println("  SELECT statement: <" + sb.toString() + ">");
            try {
                ps = con.prepareStatement(sb.toString());
                VaultTrace.println("  After prepareStatement");
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");


                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            try {
                // The OID is bound as raw bytes, so the match is on the binary value itself and
                // not on its string form.
                ps.setBytes(1, oid);
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");
                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            ResultSet rs = null;
            try {
                rs = ps.executeQuery();
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            try {
                // A null result set is treated like an empty one: both set containerFound and lead
                // to the DANLINGLCA report.
                if (null != rs) {
                    if (true == rs.next()) {
                        // The OID is read back and turned into its string form for the trace and
                        // the report.
                        x_obid = VaultServices.seqToString(rs.getBytes(1));
                        x_doclocation = rs.getString(2);
                        // getInt returns 0 for SQL NULL, so 0 is checked with wasNull. A NULL size
                        // becomes a null string, and a stored 0 becomes the text 0.
                        x_docsizeVal = rs.getInt(3);
                        if (0 == x_docsizeVal) {
                            if (true == rs.wasNull())
                                x_docsize = null;
                            else
                                x_docsize = Integer.toString(x_docsizeVal);
                        } else {
                            x_docsize = Integer.toString(x_docsizeVal);
                        }
                        VaultTimestamp x_lastupdatedateVTS = new VaultTimestamp(rs.getTimestamp(4));
                        x_lastupdatedate = x_lastupdatedateVTS.toString();
                        containerFound = false;

                        VaultTrace.println("  INFO: Document OId value: <" + x_obid + ">");
                        // A row with a NULL DOCLOCATION gets no file check and no report line.
                        if (null != x_doclocation) {
                            //-----------------------------------------------------
                            // Check the existence of the file
                            //-----------------------------------------------------
                            VaultTrace.println("  INFO: Document location: <" + x_doclocation
                                    + ">");
                            File x_docFile = null;
                            x_docFile = new File(x_doclocation);
                            // The stored location is checked as a local path on the machine that
                            // runs the checker. If no file exists there, the document is reported
                            // as DANLINGVAULT.
                            if (false == x_docFile.exists()) {
                                VaultTrace.println("  INFO: File: <" + x_doclocation
                                        + "> not Found");
                                int env = 1;
                                // The two null arguments leave the key value and key version empty
                                // in this line; x_obid and x_doclocation identify the document.
                                VaultCheckerReporter.addDANLINGVAULTReport(report,
                                        docMajorId, docMajorRevision, null, null,
                                        srcType, srcRevision, x_obid, x_doclocation,
                                        vaultName, ownerName);

                            }
                            x_docFile = null;
                        }
                    } else {
                        containerFound = true;
                    }
                    // The result set is closed only in the branch where it exists; the statement
                    // is closed after this block.
                    rs.close();
                } else {
                    containerFound = true;
                }
                // With no matching row, x_obid and x_doclocation are still null, so the DANLINGLCA
                // line carries only the identifiers supplied by the caller.
                if (true == containerFound) {
                    //-----------------------------------------------------
                    // No document row for this OID: report a dangling LCA entry
                    //-----------------------------------------------------
                    VaultCheckerReporter.addDANLINGLCAReport(report, docMajorId,
                            docMajorRevision, null, null, srcType, srcRevision,
                            x_obid, x_doclocation, vaultName, ownerName, null,
                            null, null, null, null, null, null, null);
                }
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");


                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                // Reading errors map to VAULT_E_DBERROR after the statement is closed and the
                // connection released.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                ps.close();
            } catch (SQLException ex) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + ex.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                ex.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(ex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            ps = null;

            // On the normal path the connection is returned after the statement has been closed.
            _IVSDBCnxPool.releaseConnection(con);
            con = null;
        } finally {
            VaultTrace.endMethod("VaultCheckerDBDriver::computeDGLCAVAULT");
        }
    }
	
	// --------------------------------------------------------------------------
	// Method : void insertVAULTLINKDATA(byte[] p_voidValue, String p_oid, String p_obType, 
	//			String p_host, String p_path, String p_attr, String p_url, int p_tagType, 
	//			String p_docSize, String p_docLastUpdateDate, 
	//          String l_vid, String l_vVersion, String l_vUser, String l_isLatest, String l_vStatus, 
	//          String l_docIterationNumber, String l_formatType, String l_lastCIName) throws ENOVIVaultError
	// Description : Insert data in VaultLink table
	// --------------------------------------------------------------------------
	public static void insertVAULTLINKDATA(byte[] p_voidValue, String p_oid, String p_obType, 
										   String p_host, String p_path, String p_attr, String p_url, int p_tagType, 
										   String p_docSize, String p_docLastUpdateDate, 
										   String l_vid, String l_vVersion, String l_vUser, String l_isLatest, String l_vStatus, 
										   String l_docIterationNumber, String l_formatType, String l_lastCIName) throws ENOVIVaultError
    {
		String l_voidStr = null;
		String l_dlocation = null;
		String l_op = null;
		long l_size = (long)-1;
		java.sql.Timestamp l_dvDocLastUpdateDate = null;
		java.sql.PreparedStatement l_statement = null;
		java.sql.Connection l_connection = null;
		long l_numItems = (long)0;
		
		Timestamp l_docLastUpdateDate = null;
		long l_docIteration = (long)-1;
		
		VaultTrace.beginMethod("VaultCheckerDBDriver::insertVAULTLINKDATA");
		
		// Both host and path must be non-null to form the location. Example: host srv1 and path
		// /data/f give srv1:/data/f; if either is null, DOCLOCATION is bound as NULL.
		if ((null != p_host) && (null != p_path))
			l_dlocation = p_host + ":" + p_path;
			
		try
		{
			// Each call takes its own connection and inserts and commits one link row, so loading
			// many links means many short transactions.
			l_connection = _IVSDBCnxPool.getConnection();

			VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
			// Define INSERT statement
			l_op = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase()
									+ ".VAULTLINK "
									+ "(OID, TYPE, ATTR, URL, VOID, TAGTYPE, DOCSIZE, DOCLOCATION, LASTUPDATEDATE,"
									+ " VID0005, VVERSION0004, VUSER0013, VSTATUS0005, V505_ISLATEST, VDOCITERNUM0001,"
									+ " VFORMATTYPE0001, VLASTCINAME) "
									+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,"
									+ " ?, ?, ?, ?, ?, ?, ?, ?)";

			// The statement lists 17 columns and 17 placeholders. The parameter indices 1 to 17
			// used below follow this order.
			VaultTrace.println("  INSERT statement: <" + l_op + ">");

			// Define SQL statement
			try
			{
				// Instantiating an InsertBD_VAULTLINK statement
				l_statement = l_connection.prepareStatement(l_op);
				VaultTrace.println("  After prepareStatement");
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Each nullable input is bound with setNull and an explicit SQL type when it is null,
			// which is the JDBC way to send NULL. The types chosen (VARCHAR, BINARY, INTEGER,
			// TIMESTAMP) have to match the VAULTLINK columns.
			try
			{
				// Define input parameters
				
				if (null != p_oid)
					l_statement.setString(1, p_oid);  // OID
				else
					l_statement.setNull(1, java.sql.Types.VARCHAR);  // OID
				
				// TYPE, ATTR and URL follow the same rule as OID: a null input becomes a typed
				// VARCHAR NULL.
				if (null != p_obType)
					l_statement.setString(2, p_obType);  // TYPE
				else
					l_statement.setNull(2, java.sql.Types.VARCHAR);  // TYPE
					
				if (null != p_attr)
					l_statement.setString(3, p_attr);  // ATTR
				else
					l_statement.setNull(3, java.sql.Types.VARCHAR);  // ATTR
				
				if (null != p_url)
					l_statement.setString(4, p_url);  // URL
				else
					l_statement.setNull(4, java.sql.Types.VARCHAR);  // URL
				
				// VOID
				if (null != p_voidValue)
					l_statement.setBytes(5,p_voidValue);  // VOID
				else
					l_statement.setNull(5, java.sql.Types.BINARY);  // VOID
				
				// TAGTYPE is a primitive int and is always bound. computeDLGLCA later treats
				// TAGTYPE 1 differently when it matches links to documents.
				l_statement.setInt(6, p_tagType);  // TAGTYPE
				// The single letters only mark progress in the trace, so a failing bind can be
				// located between two markers.
				VaultTrace.println("G");
				
				// A null or empty size string becomes SQL NULL. A non-empty one is parsed as long
				// and cast to int, so 4096 binds 4096. A non-numeric string throws
				// NumberFormatException, which is not an SQLException and goes straight to the
				// caller.
				if ((null != p_docSize) && (p_docSize.length() > 0))
				{
					VaultTrace.println("Document size: <" + p_docSize + ">");
					l_statement.setInt(7, (int)Long.parseLong(p_docSize));  // DOCSIZE
				}
				else
					l_statement.setNull(7, java.sql.Types.INTEGER);  // DOCSIZE
				
				if (null != l_dlocation)
					l_statement.setString(8, l_dlocation);  // DOCLOCATION
				else
					l_statement.setNull(8, java.sql.Types.VARCHAR);  // DOCLOCATION
				
				VaultTrace.println("H");
				// The date text must follow the java.sql.Timestamp.valueOf form yyyy-[m]m-[d]d
				// hh:mm:ss[.f...]. Other non-empty text throws IllegalArgumentException out of
				// this method, and a null or empty string binds NULL.
				if ((null != p_docLastUpdateDate) && (p_docLastUpdateDate.length() > 0))
				{
					VaultTrace.println("Document last update date: <" + p_docLastUpdateDate + ">");
					l_docLastUpdateDate = java.sql.Timestamp.valueOf(p_docLastUpdateDate);
					if (null != l_docLastUpdateDate)
					{
						VaultTrace.println("l_dvDocLastUpdateDate NOT NULL");
						l_statement.setTimestamp(9, l_docLastUpdateDate);  // LASTUPDATEDATE
					}
					else
						l_statement.setNull(9, java.sql.Types.TIMESTAMP);  // LASTUPDATEDATE
				}
				else
					l_statement.setNull(9, java.sql.Types.TIMESTAMP);  // LASTUPDATEDATE
				
				VaultTrace.println("I");
				
				if (null != l_vid)
					l_statement.setString(10, l_vid);  // VID
				else
					l_statement.setNull(10, java.sql.Types.VARCHAR);  // VID
					
				if (null != l_vVersion)
					l_statement.setString(11, l_vVersion);  // VVERSION
				else
					l_statement.setNull(11, java.sql.Types.VARCHAR);  // VVERSION
					
				if (null != l_vUser)
					l_statement.setString(12, l_vUser);  // VUSER
				else
					l_statement.setNull(12, java.sql.Types.VARCHAR);  // VUSER
					
				if (null != l_vStatus)
					l_statement.setString(13, l_vStatus);  // VSTATUS
				else
					l_statement.setNull(13, java.sql.Types.VARCHAR);  // VSTATUS
					
				if (null != l_isLatest)
					l_statement.setString(14, l_isLatest);  // V505_ISLATEST
				else
					l_statement.setNull(14, java.sql.Types.VARCHAR);  // V505_ISLATEST
				
				// Parsed like the size: an empty or null string binds NULL, and digits are parsed
				// as long and narrowed to int.
				if ((null != l_docIterationNumber) && (l_docIterationNumber.length() > 0))
				{
					VaultTrace.println("Document Iteration No.: <" + l_docIterationNumber + ">");
					l_statement.setInt(15, (int)Long.parseLong(l_docIterationNumber));  // VDOCITERNUM0001
				}
				else
					l_statement.setNull(15, java.sql.Types.INTEGER);  // VDOCITERNUM0001
				
				if (null != l_formatType)
					l_statement.setString(16, l_formatType);  // VFORMATTYPE0001
				else
					l_statement.setNull(16, java.sql.Types.VARCHAR);  // VFORMATTYPE0001
				
				if (null != l_lastCIName)
					l_statement.setString(17, l_lastCIName);  // VLASTCINAME
				else
					l_statement.setNull(17, java.sql.Types.VARCHAR);  // VLASTCINAME
				
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// Close the statement and the connection
				try {l_statement.close();}catch(java.sql.SQLException ee){}
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				// A bind failure closes the statement, returns the connection and raises
				// VAULT_E_TRANSPREPAREFAILED.
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Execute the SQL statement
			try
			{
				// Execute the insert statement
				l_statement.executeUpdate();
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// Close the statement and the connection
				try {l_statement.close();}catch(java.sql.SQLException ee){}
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}


			// Commit the update
			try
			{
				// Commit the update
				l_connection.commit();
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: commit statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				// A commit failure releases the connection and raises VAULT_E_DBERROR.
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
			// Close the data statement
			try {l_statement.close();}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: close prepared statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			
			l_statement = null;

			// Return connection to the pool
			_IVSDBCnxPool.releaseConnection(l_connection);
			// On the normal path the statement is closed and the connection handed back, so
			// nothing stays open between calls.
			l_connection = null;
		}
		finally
		{
			VaultTrace.endMethod("VaultCheckerDBDriver::insertVAULTLINKDATA");
		}
    } // end insertVAULTLINKDATA method
    
	// --------------------------------------------------------------------------
	// Method : void computeUNREFVAULT(FileOutputStream p_UNREFVAULTOutput) throws ENOVIVaultError
	// Description : find data in the VaultDocument and not in VaultLink
	// --------------------------------------------------------------------------
	public static void computeUNREFVAULT(FileOutputStream p_UNREFVAULTOutput) throws ENOVIVaultError
    {
		String l_op = null;
		String l_voidStr = null;
		String l_dLocation = null;
		java.sql.PreparedStatement l_statement = null;
		java.sql.ResultSet l_resultset = null;
		java.sql.Connection l_connection = null;
		StringBuffer l_buffer = null;
		long l_numItems = (long)0;
		
		VaultTrace.beginMethod("VaultCheckerDBDriver::computeUNREFVAULT");

		try
		{		
			// Retrieve a connection from the pool
			l_connection = _IVSDBCnxPool.getConnection();

			VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
			// Define SELECT statement
			l_op = "SELECT " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.OID, "
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION FROM "
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE "
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.OID NOT IN (SELECT "
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTLINK.VOID FROM "
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTLINK WHERE "
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTLINK.VOID IS NOT NULL)";

			// Lists VAULTDOCUMENT rows whose OID appears as no VAULTLINK.VOID. The IS NOT NULL
			// filter in the subquery matters: under SQL rules, NOT IN against a set that contains
			// NULL is never true, so one link with a NULL VOID would otherwise empty the whole
			// result.
			VaultTrace.println("  SELECT statement: <" + l_op + ">");

			// Define SQL statement
			try
			{
				// Instantiating the SELECT statement
				l_statement = l_connection.prepareStatement(l_op);
				VaultTrace.println("  After prepareStatement");
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			try
			{
				// Execute query
				l_resultset = l_statement.executeQuery();
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				
				// Close the statement and the connection
				try {l_statement.close();}catch(java.sql.SQLException ee){}
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Fetch the data from the result set
			try
			{
				// Each row becomes one report line written at once. The location may be null and
				// is passed to the reporter as it is.
				while(true == l_resultset.next())
				{
					byte[] l_voidValue = l_resultset.getBytes(1);
					l_dLocation = l_resultset.getString(2);

					// A NULL OID gives a null string instead of a call to seqToString.
					if (null != l_voidValue)
						l_voidStr = VaultServices.seqToString(l_voidValue);
					else
						l_voidStr = null;
					
					l_buffer = new StringBuffer();
					// Build UNREFVAULT entry
					VaultCheckerReporter.addUNREFVAULTReport(l_buffer, l_voidStr, l_dLocation, VaultChecker._sAlias);
					
					// Write entry in file
					VaultCheckerReporter.writeBuffer(p_UNREFVAULTOutput, l_buffer);
					l_buffer = null;
				}
				
				// Close cursor
				l_resultset.close();
				
			}
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				
				// Close the statement and the connection
				try {l_statement.close();}catch(java.sql.SQLException ee){}
				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
			// The result set was already closed inside the try block; only the reference is
			// cleared here.
			l_resultset = null;

			// Close the data statement
			try { l_statement.close(); }
			catch (java.sql.SQLException e)
			{
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: close prepared statement failed!!!");
				VaultTrace.println("  -----------------------------------------------------------");							
				VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
				VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
				VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
				VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				VaultTrace.println("  ERROR: Stack trace: ");
				VaultTrace.println("  -----------------------------------------------------------");							
				e.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				// Return connection to the pool
				_IVSDBCnxPool.releaseConnection(l_connection);
				l_connection = null;
				
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			l_statement = null;
			
			// Return connection to the pool
			_IVSDBCnxPool.releaseConnection(l_connection);
			// On the normal path the statement has been closed before the connection goes back to
			// the pool.
			l_connection = null;
		}
		finally
		{
			VaultTrace.endMethod("VaultCheckerDBDriver::computeUNREFVAULT");
		}
    } // end computeUNREFVAULT method  

/************************************************************************************
 *
 * insert of a row in the VAULTDOCUMENT table
 *
 ***********************************************************************************/
 public static void insertVAULTDOC ( String pOid,
                              String pExternalOid,
                              String pName,
                              String pDescription,
                              String pMimeType,
                              String pLocation,
                              String pOriginalHost,
                              String pOriginalPath,
                              String pOriginalName,
                              String pCreationDate,
                              String pLastModDate )
 throws ENOVIVaultError

 {
  /**************************************************************
   * initialize trace facility
   **************************************************************/
  VaultTrace.beginMethod ( "VaultCheckerDBDriver::insertVAULTDOC"  );

  String                    sSQLRequest             = null ;
  PreparedStatement         pStatementPrepared      = null ;
  // Both dates start at 0 ms, so a missing date string yields a VaultTimestamp built from 0.
  long                      lCreationDateInLong     = 0l ;
  long                      lLastModDateInLong      = 0l ;
  VaultTimestamp            vtsCreation             = null ;
  VaultTimestamp            vtsLastUpdate           = null ;
  VaultTimestamp            vtsLastContentModif     = null ;
  byte[]                    tbytesOid               = null ;
  byte[]                    tbytesExternalOid       = null ;
  int                       nSize                   = -1 ;
  
  // These local copies of the inputs are what the trace prints and what the binds below use.
  String              	    sName					= pName ;
  String              	    sDescription			= pDescription ;
  String              	    sMimeType				= pMimeType ;
  String              	    sLocation				= pLocation ;
  String              	    sOriginalName			= pOriginalName ;
  String              	    sOriginalPath			= pOriginalPath ;
  String              	    sOriginalHost			= pOriginalHost ;
  File                      fileCurrent             = null ;
  long                      lFileModTimeInLong      = 0l ;

  try {
      
    /****************************************************
     * Building the CreationDate and LastUpdateDate as a Timestamp object :
     * if the dates are null or empty then 0
     ********************************************/
    if ( null != pCreationDate && pCreationDate.length() > 0 ) 
      lCreationDateInLong = Timestamp.valueOf(pCreationDate).getTime() ;

    // An empty string is treated like null and leaves 0. Non-empty text goes through
    // Timestamp.valueOf and must match its yyyy-mm-dd hh:mm:ss[.f...] form, or
    // IllegalArgumentException leaves the method before any connection is taken.
    if ( null != pLastModDate && pLastModDate.length() > 0 ) 
      lLastModDateInLong = Timestamp.valueOf(pLastModDate).getTime() ;

    // The creation stamp is final at this point. The last-update stamp may be rebuilt below from
    // the file's modification time.
    vtsCreation   = new VaultTimestamp(lCreationDateInLong) ;
    vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;

    /****************************************************
     * Get the Database connection using the IVSDBCnxPool object
     ********************************************/
    Connection tcnx = _IVSDBCnxPool.getConnection () ;

    /****************************************************
     * get the database schema default to prefix the table name
     ********************************************/
    VaultTrace.println ( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );

    // There are fifteen placeholders in the order of the column list. The indices 1 to 15 bound
    // later depend on that order, so a change to the column list requires a matching change to the
    // binds.
    sSQLRequest = (new StringBuffer("INSERT INTO "))
                .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
                .append(".VAULTDOCUMENT (OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID) ")
                .append(" VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?)")
                .toString() ;

    VaultTrace.println ( "  INSERT statement: <" + sSQLRequest + ">" );
    
    
    try {
      pStatementPrepared = tcnx.prepareStatement ( sSQLRequest ) ;
      VaultTrace.println ( "  After prepareStatement" );
    } catch (SQLException e) {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: prepareStatement creation failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );
      //also close the connection on failure
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      pStatementPrepared = null ;
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
    }
    
    // The OID text is turned into bytes by VaultServices.stringToSeq; the trace below shows those
    // bytes through seqToString again.
    tbytesOid = VaultServices.stringToSeq(pOid) ;
    // the external OID is not stored: it is always written as NULL
    tbytesExternalOid = null ;

    /****************************************************
     * Compute the file size. Size needed by the insert.
     * Very optimistic here we take that file map to an Integer.
     * Empty file is also not good!
     ********************************************/
    fileCurrent = null ;
    lFileModTimeInLong = 0l ;
    // Size and modification time come from the file on disk, not from the caller. File.length and
    // File.lastModified return 0 for a path that does not exist, so a missing file stores size 0.
    // A null pLocation leaves nSize at -1, and -1 is then bound as DOCSIZE.
    try {
      if ( null != pLocation )
      {
        fileCurrent = new File ( pLocation ) ;
        if ( null != fileCurrent )
        {
          nSize = (int)fileCurrent.length() ;
          // The file time overwrites lLastModDateInLong even when a date string was parsed. The
          // parsed value was already captured in vtsLastUpdate above, and the check that follows
          // only replaces that stamp when pLastModDate is null. An empty string therefore keeps
          // the stamp built from 0.
          lLastModDateInLong = fileCurrent.lastModified() ;
          lFileModTimeInLong = lLastModDateInLong ;
        }
      }
    }
    catch ( java.lang.Throwable sockE)
    {
      // Luck! does nothing.
    }

    /****************************************************
     * Override the LastUpdate date with the file date only if it was previously null
     ********************************************/
    if ( null == pLastModDate )
      vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;
    vtsLastContentModif = new VaultTimestamp(lFileModTimeInLong) ;
    
    /****************************************************
     * Nicely trace everything
     ********************************************/
    VaultTrace.println ( "  Data to Insert dump: ") ;
    // Every value is traced before binding, so a failed insert can be matched with its exact input
    // in the trace.
    VaultTrace.println ( "    Doc OId              : <" + VaultServices.seqToString(tbytesOid) + ">");
    if ( null != tbytesExternalOid )
    {
      VaultTrace.println ( "    Doc External OId length: <" + tbytesExternalOid.length + ">");
      VaultTrace.println ( "    Doc External OId       : <" + VaultServices.seqToString(tbytesExternalOid) + ">");
    }
    else
      VaultTrace.println ( "    Doc External OId is null.");
    
    VaultTrace.println ( "    Doc Size             : <" + nSize + ">");
    VaultTrace.println ( "    Doc Name             : <" + sName + ">");
    VaultTrace.println ( "    Doc Description      : <" + sDescription + ">");
    VaultTrace.println ( "    Doc MimeType         : <" + sMimeType + ">");
    VaultTrace.println ( "    Doc Location         : <" + sLocation + ">");
    VaultTrace.println ( "    Doc OriginalName     : <" + sOriginalName + ">");
    VaultTrace.println ( "    Doc OriginalPath     : <" + sOriginalPath + ">");
    VaultTrace.println ( "    Doc OriginalHost     : <" + sOriginalHost + ">");
    VaultTrace.println ( "    Doc CreationTimestamp: <" + vtsCreation + ">");
    VaultTrace.println ( "    Doc LastModTimestamp : <" + vtsLastUpdate + ">");
    VaultTrace.println ( "    Doc LastContentModif : <" + vtsLastContentModif + ">");
    
    
    // OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID
    try {
      // Lock session, lock date and lock status start as NULL for a new row. DOCSIZE takes nSize
      // directly, so -1 is stored when no location was given.
      pStatementPrepared.setBytes      ( 1, tbytesOid ) ;
      pStatementPrepared.setNull       ( 2, Types.BINARY ) ;
      pStatementPrepared.setNull       ( 3, Types.TIMESTAMP ) ;
      pStatementPrepared.setNull       ( 4, Types.INTEGER ) ;
      pStatementPrepared.setInt        ( 5, nSize ) ;
      if ( null != sName ) pStatementPrepared.setString( 6, sName ) ; else pStatementPrepared.setNull( 6, Types.VARCHAR ) ;
      if ( null != sDescription ) pStatementPrepared.setString( 7, sDescription ) ; else pStatementPrepared.setNull( 7, Types.VARCHAR ) ;
      if ( null != sMimeType) pStatementPrepared.setString( 8, sMimeType ) ; else pStatementPrepared.setNull( 8, Types.VARCHAR ) ;
      if ( null != sLocation) pStatementPrepared.setString( 9, sLocation ) ; else pStatementPrepared.setNull( 9, Types.VARCHAR ) ;
      if ( null != sOriginalName) pStatementPrepared.setString(10, sOriginalName ) ; else pStatementPrepared.setNull(10, Types.VARCHAR ) ;
      if ( null != sOriginalPath) pStatementPrepared.setString(11, sOriginalPath ) ; else pStatementPrepared.setNull(11, Types.VARCHAR ) ;
      if ( null != sOriginalHost) pStatementPrepared.setString(12, sOriginalHost ) ; else pStatementPrepared.setNull(12, Types.VARCHAR ) ;
      // The creation and last-update stamps are always bound as timestamps, never as NULL; a
      // missing date gives the stamp built from 0 ms.
      pStatementPrepared.setTimestamp  (13, vtsCreation.toTimestamp() ) ;
      pStatementPrepared.setTimestamp  (14, vtsLastUpdate.toTimestamp() ) ;
      // tbytesExternalOid is set to null above, so EXTOID receives a typed BINARY NULL.
      if ( null != tbytesExternalOid) pStatementPrepared.setBytes(15, tbytesExternalOid ) ; else pStatementPrepared.setNull(15, Types.BINARY ) ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: prepareStatement set parameters failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // close the prepared statement and connection before throwing exception
      // ---------------------------------------------------------------------------
      try { pStatementPrepared.close() ; } catch (SQLException e1) {}
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
    }
    
    try {
      // Any rejection of the row by the database surfaces here as VAULT_E_TRANSPREPAREFAILED,
      // after the statement is closed and the connection returned.
      pStatementPrepared.executeUpdate() ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: prepareStatement executeUpdate failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // close the prepared statement and connection before throwing exception
      // ---------------------------------------------------------------------------
      try { pStatementPrepared.close() ; } catch (SQLException e1) {}
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
    }
    
    try {
      // The inserted row becomes visible to other connections only after this commit.
      tcnx.commit() ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: commit statement failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // release the connection before throwing exception
      // ---------------------------------------------------------------------------
      // statement not yet closed
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
    }
    
    try {
      pStatementPrepared.close() ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: close prepared statement failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // release the connection before throwing exception
      // ---------------------------------------------------------------------------
      // statement not closed
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
    }

    // --------------------------------------------------------------------------
    
    /*********************************************************
     * release the database connection to the pool
     *********************************************************/
    // here the statement is closed
    pStatementPrepared = null ;
    
    // On the normal path the statement is closed, and returning the connection is the last step.
    _IVSDBCnxPool.releaseConnection ( tcnx ) ;
    tcnx = null ;

  }
  finally 
  {
    /**************************************************************
     * uninitialize trace facility
     **************************************************************/
    VaultTrace.endMethod ( "VaultCheckerDBDriver::insertVAULTDOC"  );
  }
 
 }  //end of insertVAULTDOC

/************************************************************************************
 *
 * update of a row in the VAULTDOCUMENT table
 *
 ***********************************************************************************/
public static void updateVAULTDOC ( String pOid,
                             String pLocation,
                             String pLastModDate )
throws ENOVIVaultError

{
 /**************************************************************
  * initialize trace facility
  **************************************************************/
 VaultTrace.beginMethod ( "VaultCheckerDBDriver::updateVAULTDOC"  );

 String                sSQLRequest             = null ;
 PreparedStatement     pStatementPrepared      = null ;
 long                  lLastModDateInLong      = 0l ;
 VaultTimestamp        vtsLastUpdate           = null ;
 VaultTimestamp        vtsLastContentModif     = null ;
 byte[]                tbytesOid               = null ;
 
 String              	    sLocation				= pLocation ;
 File                 fileCurrent             = null ;
 long                 lFileModTimeInLong      = 0l ;

 try {
     
   /****************************************************
    * Building the LastUpdateDate as a Timestamp object :
    * if the date is null or empty then 0
    ********************************************/
   if ( null != pLastModDate && pLastModDate.length() > 0 ) 
     lLastModDateInLong = Timestamp.valueOf(pLastModDate).getTime() ;

   // The stamp is built from the parsed date or from 0, and it is replaced by the file time below
   // only when pLastModDate is null.
   vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;

   /****************************************************
    * Get the Database connection using the IVSDBCnxPool object
    ********************************************/
   Connection tcnx = _IVSDBCnxPool.getConnection () ;

   /****************************************************
    * get the database schema default to prefix the table name
    ********************************************/
   VaultTrace.println ( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );

   // Only DOCLOCATION and LASTUPDATEDATE change; DOCSIZE keeps its stored value even if the file
   // at pLocation has a different size.
   sSQLRequest = (new StringBuffer("UPDATE "))
               .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
               .append(".VAULTDOCUMENT SET DOCLOCATION=?, LASTUPDATEDATE=? WHERE OID=?")
               .toString() ;

   VaultTrace.println ( "  UPDATE statement: <" + sSQLRequest + ">" );
   
   try {
     pStatementPrepared = tcnx.prepareStatement ( sSQLRequest ) ;
     VaultTrace.println ( "  After prepareStatement" );
   } catch (SQLException e) {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: prepareStatement creation failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );
     //also close the connection on failure
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     pStatementPrepared = null ;
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
   }
   
   // The OID bytes are bound last, to the WHERE clause, in the order of the SET list followed by
   // OID.
   tbytesOid = VaultServices.stringToSeq(pOid) ;

   /****************************************************
    * Get the last modification date of the file
    ********************************************/
   fileCurrent = null ;
   lFileModTimeInLong = 0l ;
   try {
     if ( null != pLocation )
     {
       fileCurrent = new File ( pLocation ) ;
       if ( null != fileCurrent )
       {
         // Only the modification time is read here. File.lastModified gives 0 for a missing path,
         // so a null pLastModDate together with a missing file stores a stamp from 0 ms.
         lLastModDateInLong = fileCurrent.lastModified() ;
         lFileModTimeInLong = lLastModDateInLong ;
       }
     }
   }
   catch ( java.lang.Throwable sockE)
   {
     // Luck! does nothing.
   }

   /****************************************************
    * Override the LastUpdate date with the file date only if it was previously null
    ********************************************/
   if ( null == pLastModDate )
     vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;
   vtsLastContentModif = new VaultTimestamp(lFileModTimeInLong) ;
   
   /****************************************************
    * Nicely trace everything
    ********************************************/
   VaultTrace.println ( "  Data to Update dump: ") ;
   VaultTrace.println ( "    Doc OId              : <" + VaultServices.seqToString(tbytesOid) + ">");
   VaultTrace.println ( "    Doc Location         : <" + sLocation + ">");
   VaultTrace.println ( "    Doc LastModTimestamp : <" + vtsLastUpdate + ">");
   VaultTrace.println ( "    Doc LastContentModif : <" + vtsLastContentModif + ">");
   
   try {
     if ( null != sLocation) pStatementPrepared.setString(1, sLocation ) ; else pStatementPrepared.setNull(1, Types.VARCHAR ) ;
     pStatementPrepared.setTimestamp   (2, vtsLastUpdate.toTimestamp() ) ;
     // The OID is bound last to match the WHERE clause. An OID that matches no row updates
     // nothing, and no error is raised because the update count is not checked.
     pStatementPrepared.setBytes       (3, tbytesOid ) ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: prepareStatement set parameters failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );
     //also close the connection on failure
     try { pStatementPrepared.close() ; } catch (SQLException e1) {}
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     pStatementPrepared = null ;
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
   }
   
   try {
     pStatementPrepared.executeUpdate() ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: prepareStatement executeUpdate failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );

     // Also close the connection on any SQL error
     // close the prepared statement and connection before throwing exception
     // ---------------------------------------------------------------------------
     try { pStatementPrepared.close() ; } catch (SQLException e1) {}
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     tcnx = null ;
     
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
   }
   
   try {
     // The update takes effect with this commit. A commit failure releases the connection and
     // raises VAULT_E_DBERROR.
     tcnx.commit() ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: commit statement failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );

     // Also close the connection on any SQL error
     // release the connection before throwing exception
     // ---------------------------------------------------------------------------
     // statement not yet closed
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     tcnx = null ;
     
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
   }
   
   try {
     pStatementPrepared.close() ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: close prepared statement failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );

     // Also close the connection on any SQL error
     // release the connection before throwing exception
     // ---------------------------------------------------------------------------
     // statement not closed
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     tcnx = null ;
     
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
   }

   // --------------------------------------------------------------------------
   
   /*********************************************************
    * release the database connection to the pool
    *********************************************************/
   // here the statement is closed
   pStatementPrepared = null ;
   
   _IVSDBCnxPool.releaseConnection ( tcnx ) ;
   // On the normal path both statement and connection are handed back before the trace scope ends.
   tcnx = null ;

 }
 finally 
 {
   /**************************************************************
    * uninitialize trace facility
    **************************************************************/
   VaultTrace.endMethod ( "VaultCheckerDBDriver::updateVAULTDOC"  );
 }

}  //end of updateVAULTDOC





    
    
		// Deletes the row of the given document OId from the VAULTDOCUMENT table.
		public static void deleteVAULTDOC(String p_vaultdoc_OId )
		throws ENOVIVaultError
		{
			
			VaultTrace.beginMethod("VaultCheckerDBDriver::deleteVAULTDOC") ;
		
			
			PreparedStatement l_preparedStatement = (PreparedStatement) null;
			byte [] l_sqlOId = (byte[]) null;
		
		    Connection l_jdbcConnection = (Connection) null;
		
		    int l_anticipatedUpdatedRows = -1 ;
		    
			StringBuffer l_stringBuffer = (StringBuffer) null;
			String l_statement     = (String) null;
			String l_dbCatalogName = (String) null;
		    
			
			try
			{
				
		
				// The OID is converted before any connection is taken, so a conversion failure
				// leaves the pool untouched.
				l_sqlOId = VaultServices.stringToSeq(p_vaultdoc_OId) ;

				l_jdbcConnection = VaultCheckerDBDriver._IVSDBCnxPool.getConnection();
					
				VaultTrace.println("  DBSchema: <"
						+  VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema() +
						">") ;
			    
				l_stringBuffer = new StringBuffer() ;
				
				// The schema is upper-cased as in the other statements. With schema vlt the
				// statement reads DELETE FROM VLT.VAULTDOCUMENT WHERE OID=?.
				l_dbCatalogName =  VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema().toUpperCase();
								
				l_stringBuffer.append("DELETE FROM ") ;
				l_stringBuffer.append(l_dbCatalogName);
				l_stringBuffer.append(".VAULTDOCUMENT") ;

				l_stringBuffer.append(" WHERE") ;
			    l_stringBuffer.append(" OID=?") ;

				l_statement = l_stringBuffer.toString() ;
						    
				VaultTrace.println("  DELETE statement: <"
						   + l_statement + 
						   ">") ;
					
				try
				{
						
					l_preparedStatement = l_jdbcConnection.prepareStatement(l_statement);
							
					VaultTrace.println("  After prepareStatement");
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: prepareStatement creation failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ l_SQLException.getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ l_SQLException.getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ l_SQLException.getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					l_SQLException.printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
					// A prepare failure returns the connection and raises
					// VAULT_E_TRANSPREPAREFAILED.
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
		
					throw new ENOVIVaultError(l_SQLException.toString(),
											  ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;					
				}//end catch (SQLException l_SQLException)
		
		    		    
			    VaultTrace.println("  Data to delete dump: ") ;
			    				
				VaultTrace.println("    Doc OId              : <"
						   + VaultServices.seqToString(l_sqlOId)
						   + ">") ;
							
				try
				{
					// The OID is bound as bytes, so only rows whose binary OID equals the
					// converted value are deleted.
					l_preparedStatement.setBytes(1, l_sqlOId);			    
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ l_SQLException.getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ l_SQLException.getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ l_SQLException.getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					l_SQLException.printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
		
					try
					{
						l_preparedStatement.close();
					}
					catch (SQLException l_e)
					{ //possible because already in error
					}
					
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
					
					
					throw new ENOVIVaultError(l_SQLException.toString(),
											  ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;					
				}//end catch (SQLException l_SQLException)
		
		    				
				try
				{
	
					// Zero matching rows is not treated as an error; the update count is not read.
					l_preparedStatement.executeUpdate();
				}
				catch (SQLException l_SQLException)
				{
	
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ l_SQLException.getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ l_SQLException.getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ l_SQLException.getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					l_SQLException.printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
		
					try
					{
						l_preparedStatement.close();
					}
					catch (SQLException l_e)
					{ //possible because already in error
					}
					
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
	
					throw new ENOVIVaultError(l_SQLException.toString(),
							  				  ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;					
				}//end catch (SQLException l_SQLException)
								
				try
				{			
					// The deletion takes effect with this commit. If the commit fails, the
					// connection is released and VAULT_E_DBERROR is raised.
					l_jdbcConnection.commit();
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: commit statement failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ l_SQLException.getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ l_SQLException.getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ l_SQLException.getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					l_SQLException.printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
		
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
		
					throw new ENOVIVaultError(l_SQLException.toString(),
											  ENOVIVaultError.VAULT_E_DBERROR) ;			
					
				}//end catch (SQLException l_SQLException)
				
				
				
				try
				{
					l_preparedStatement.close();
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ l_SQLException.getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ l_SQLException.getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ l_SQLException.getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					l_SQLException.printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
						
		
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
		
					throw new ENOVIVaultError(l_SQLException.toString(),
											  ENOVIVaultError.VAULT_E_DBERROR) ;	
						
				}//end catch (SQLException l_SQLException)
		
				
				l_preparedStatement = null;
						

				// Give the connection back to the pool
				VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
				// On the normal path the statement has been closed before the connection goes
				// back.
				l_jdbcConnection = null;
			}//end try
		    
			finally
			{
				
				VaultTrace.endMethod("VaultCheckerDBDriver::deleteVAULTDOC") ;
				
			}//end finally	
		}//end deleteVAULTDOC

			/**
			 * Lists every value of one URL column from a caller-named table and writes one report
			 * line per row. The table is qualified with the pool's upper-cased schema. Table and
			 * column names are appended to the SQL as given, since JDBC parameters cannot stand
			 * for identifiers.
			 */
			public static void computeSCOPEURL(String p_ScopeSchemaName,
					   String p_ScopeTableName,
					   String p_ScopeURLColumName,
					   boolean p_getDocumentIds,
					   FileOutputStream p_fileOutputStream)
				throws ENOVIVaultError
			{
		
				VaultTrace.beginMethod("VaultCheckerDBDriver::computeSCOPEURL") ;
			
			
					PreparedStatement l_preparedStatement      = null;
					ResultSet         l_resultOfQuery          = null;
		
					Connection l_jdbcConnection = (Connection) null;
		
					int l_anticipatedNumberOfRows = -1 ;
					int l_actualNumberOfRows      = -1 ;
			
					StringBuffer l_stringBuffer = (StringBuffer) null;
					String l_statement     = (String) null;
					String l_dbCatalogName = (String) null;
		  
					int l_nbElements = 0;
					String l_LastModif = (String) null;
				
			try
				{
			
		
					// One connection serves the whole table scan and is held until every row has
					// been written.
					l_jdbcConnection = VaultCheckerDBDriver._IVSDBCnxPool.getConnection();
		
					VaultTrace.println("  DBSchema: <"
								+  VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema() +
								">") ;
		
					
					// Prepare SQL statement
		
					l_stringBuffer = new StringBuffer() ;
				
					l_dbCatalogName = VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema().toUpperCase();
		
				
					// With p_getDocumentIds the query also selects the file size and last-modified
					// columns ahead of the URL, which moves the URL to column 3.
					if (true == p_getDocumentIds)
					{
						// The vendor name is compared without regard to case, so both db2 and DB2
						// select the alternative column name.
						if (true == VaultCheckerDBDriver._IVSDBCnxPool.getDBVendor().equalsIgnoreCase("DB2")) {
							
							l_stringBuffer.append("SELECT V505FILESIZE ,V505LASTMO0001, "); // DB2 uses the shortened column name
						} else {
						
							l_stringBuffer.append("SELECT V505FILESIZE ,V505LASTMODIFIED, ");
						}
						// Example: column URLCOL, table DOCS, schema vlt and p_getDocumentIds
						// false give SELECT URLCOL FROM VLT.DOCS.
						l_stringBuffer.append(p_ScopeURLColumName);
						l_stringBuffer.append(" FROM ") ;
						l_stringBuffer.append(l_dbCatalogName);
						l_stringBuffer.append(".");
						l_stringBuffer.append(p_ScopeTableName);
					}
					else
					{
						l_stringBuffer.append("SELECT ");
						l_stringBuffer.append(p_ScopeURLColumName);
						l_stringBuffer.append(" FROM ") ;
						l_stringBuffer.append(l_dbCatalogName);
						l_stringBuffer.append(".");
						l_stringBuffer.append(p_ScopeTableName);
					}
		
					l_statement = l_stringBuffer.toString() ;
						    
					VaultTrace.println("  SELECT statement: <"
							   + l_statement + 
							   ">") ;
						
					try
					{
							
						l_preparedStatement = l_jdbcConnection.prepareStatement(l_statement);
								
						VaultTrace.println("  After prepareStatement");
							
					}
					catch (SQLException l_SQLException)
					{
						
						VaultTrace.println("  ===========================================================") ;
						VaultTrace.println("  ERROR: prepareStatement creation failed!!!") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						VaultTrace.println("  ERROR: Error type : <SQLException>") ;
											
						VaultTrace.println("  ERROR: SQLState   : <"
								+ l_SQLException.getSQLState()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Message    : <"
								+ l_SQLException.getMessage()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Vendor code: <"
								+ l_SQLException.getErrorCode()
								+ ">") ;
											
						VaultTrace.println("  ERROR: Stack trace: ") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						l_SQLException.printStackTrace(VaultTrace._ps) ;
						VaultTrace.println("  ===========================================================") ;
								
			
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
			
						throw new ENOVIVaultError(l_SQLException.toString(),
												  ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;					
					}//end catch (SQLException l_SQLException)
		    
					
					try
					{
		
						// There is no WHERE clause, so every row of the table is read.
						l_resultOfQuery = l_preparedStatement.executeQuery();
					}
					catch(SQLException l_SQLException)
					{
			
						VaultTrace.println("  ===========================================================") ;
						VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						VaultTrace.println("  ERROR: Error type : <SQLException>") ;
											
						VaultTrace.println("  ERROR: SQLState   : <"
								+ l_SQLException.getSQLState()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Message    : <"
								+ l_SQLException.getMessage()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Vendor code: <"
								+ l_SQLException.getErrorCode()
								+ ">") ;
											
						VaultTrace.println("  ERROR: Stack trace: ") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						l_SQLException.printStackTrace(VaultTrace._ps) ;
						VaultTrace.println("  ===========================================================") ;
								
			
						try
						{
							l_preparedStatement.close();
						}
						catch (SQLException l_e)
						{ // possible because already in error
						}
						
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
			
						throw new ENOVIVaultError(l_SQLException.toString(),
												  ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
					}//end catch
		  
					try
					{
						StringBuffer l_buff = null;
		
						if (null != l_resultOfQuery)
						{
		
							while (l_resultOfQuery.next() == true)
							{
							
								String l_docOId = (String) null;
								// This is the column index of the URL: 1 when only the URL is
								// selected, and 3 when size and date come first. With
								// p_getDocumentIds true, the size comes from column 1, the date
								// from 2 and the URL from 3.
								int l_ScopeURLSize = 1;
								int l_docsize = -1;
				
								if (true == p_getDocumentIds)
								{
		
									// l_docOId receives the size as text. getInt returns 0 for SQL
									// NULL, so wasNull tells a NULL size (kept null) from a stored
									// 0 (the text 0).
									l_docsize = l_resultOfQuery.getInt(1);
									if (0 == l_docsize) {
										boolean insertNull = l_resultOfQuery.wasNull();
										if (false == insertNull) 
											l_docOId = Integer.toString(l_docsize) ;
									} else {
										l_docOId = Integer.toString(l_docsize) ;
									}
									
									// The date column is read as a string in the driver's own text
									// form, not through VaultTimestamp. l_LastModif is declared
									// outside the loop and overwritten for each row; with
									// p_getDocumentIds false it stays null.
									l_LastModif =  l_resultOfQuery.getString(2);
				       
									l_ScopeURLSize = 3;
								}
								else
								{
									l_docOId = null;
								}//end if
		
								String l_ScopeURLPath = null;
								byte [] l_ScopeURLPathByte = null;
				
								// The scope URL is the last selected column
								l_ScopeURLPathByte = l_resultOfQuery.getBytes(l_ScopeURLSize);
				
								if (null!=l_ScopeURLPathByte) {
									// Decoding with a named charset declares
									// UnsupportedEncodingException, which the general Exception
									// catch below turns into VAULT_E_DBERROR.
									l_ScopeURLPath = new String(l_ScopeURLPathByte, "UTF-8");
								}
								
								// Report the current URL
								l_buff = new StringBuffer();
								// The three leading nulls leave those report fields empty; only
								// the URL, the size text and the date are filled.
								VaultCheckerReporter.addSCOPEURLReport(l_buff, null, null, null, l_ScopeURLPath,l_docOId, l_LastModif);
				
								
								VaultCheckerReporter.writeBuffer(p_fileOutputStream, l_buff);
		
								l_buff = null;
		
							}//end while
		
						}
						else
						{
		
							VaultTrace.println("null == l_resultOfQuery") ;
						}//end if (null != l_resultOfQuery)
					}
					catch (SQLException l_SQLException)
					{
						
						VaultTrace.println("  ===========================================================") ;
						VaultTrace.println("  ERROR: retrieve data from result set failed!!!") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						VaultTrace.println("  ERROR: Error type : <SQLException>") ;
											
						VaultTrace.println("  ERROR: SQLState   : <"
								+ l_SQLException.getSQLState()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Message    : <"
								+ l_SQLException.getMessage()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Vendor code: <"
								+ l_SQLException.getErrorCode()
								+ ">") ;
											
						VaultTrace.println("  ERROR: Stack trace: ") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						l_SQLException.printStackTrace(VaultTrace._ps) ;
						VaultTrace.println("  ===========================================================") ;
			
						try
						{
							l_preparedStatement.close();
						}
						catch (SQLException l_e)
						{ // possible because already in error
						}
						
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
			
						throw new ENOVIVaultError(l_SQLException.toString(),
												  ENOVIVaultError.VAULT_E_DBERROR) ;
					}//end catch
					catch (Exception l_exception)
					{
						
						// Any non-SQL exception raised while reading rows or writing report lines
						// lands here. Only its message is traced, and it is raised again as
						// VAULT_E_DBERROR.
						VaultTrace.println("  ===========================================================") ;
						VaultTrace.println("  ERROR: Exception") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						VaultTrace.println("  ERROR: Message    : <"
								+ l_exception.getMessage()
								+ ">") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						VaultTrace.println("  ===========================================================") ;
			
						try
						{
							l_preparedStatement.close();
						}
						catch (SQLException l_e)
						{ // possible because already in error
						}
						
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
			
						throw new ENOVIVaultError(l_exception.toString(),
												  ENOVIVaultError.VAULT_E_DBERROR) ;
					}//end catch
			
						try
						{
							l_preparedStatement.close();
						}
						catch (SQLException l_SQLException)
						{
							
							VaultTrace.println("  ===========================================================") ;
							VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
							VaultTrace.println("  -----------------------------------------------------------") ;
							VaultTrace.println("  ERROR: Error type : <SQLException>") ;
												
							VaultTrace.println("  ERROR: SQLState   : <"
									+ l_SQLException.getSQLState()
									+ ">") ;
				
							VaultTrace.println("  ERROR: Message    : <"
									+ l_SQLException.getMessage()
									+ ">") ;
				
							VaultTrace.println("  ERROR: Vendor code: <"
									+ l_SQLException.getErrorCode()
									+ ">") ;
				
							VaultTrace.println("  ERROR: Stack trace: ") ;
							VaultTrace.println("  -----------------------------------------------------------") ;
							l_SQLException.printStackTrace(VaultTrace._ps) ;
							VaultTrace.println("  ===========================================================") ;
				
								
				
							VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
				
							throw new ENOVIVaultError(l_SQLException.toString(),
													  ENOVIVaultError.VAULT_E_DBERROR) ;
				
						}//end catch
		
				
						l_preparedStatement = null;
					
					
						// Give the connection back to the pool
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
						// On the normal path the statement is closed and the connection returned
						// after the last row has been written.
						l_jdbcConnection = null;
					}//end try
				
				finally
				{
					
					VaultTrace.endMethod("VaultCheckerDBDriver::computeSCOPEURL") ;
					
				}//end finally
	
	}

  /**
     <p><code>insertFILEDATA</code> static method is used to insert data into
     <code>VAULTCHK</code> table. Data is coming from the IOB file. First, a
     connection is obtained from the <code>IVSDBCnxPool</code> object, then
     the IOB file is read line by line, and for each line information
     is parsed and inserted into the <code>VAULTCHK</code> table. After
     each insertion, changes are committed, so for each line a transaction is
     created to insert it.</p>
     @param iobFileName a Java <code>String</code> with IOB file name.
     @exception ENOVIVaultError might be thrown if anything fails.
  */
  public static void insertFILEDATA(String iobFileName) throws ENOVIVaultError
  { VaultTrace.beginMethod("VaultCheckerDBDriver::insertFILEDATA");
    Connection            cnx        = null;
    PreparedStatement     pst        = null;
    long                  docSize    = -1L;
    Timestamp             docLastUpdate = null;
    String                docLocation = null;
    String                iobLine     = null;
    // The file is opened read-only after the statement is prepared, and the finally block closes
    // it on every exit.
    RandomAccessFile      iobFile     = null;

    try
    { 
      // One connection serves the whole file, and a commit follows each inserted line.
      cnx = _IVSDBCnxPool.getConnection();

      VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

      String insertStatement = "INSERT INTO " + 
                               _IVSDBCnxPool.getDBSchema().toUpperCase() +
                               ".VAULTCHK (DOCSIZE, DOCLOCATION, LASTUPDATEDATE) " +
                               " VALUES   (      ?,           ?,              ?)";
      VaultTrace.println("  INSERT statement: <" + insertStatement + ">");

      try
      { pst = cnx.prepareStatement(insertStatement);
        VaultTrace.println("  After prepareStatement");
      }
      catch (SQLException e)
      { VaultTrace.println("  ===========================================================");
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
        _IVSDBCnxPool.releaseConnection(cnx);
        cnx = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }

      // Since the file is opened only after the prepare, a missing or unreadable file has to close
      // the statement and release the connection itself before raising VAULT_E_ERROR.
      try
      { iobFile = new RandomAccessFile(iobFileName, "r"); }
      catch (Exception e)
      { VaultTrace.println("ERROR: Exception: <" + e.getMessage() + ">");
        try { pst.close(); }
        catch (SQLException ee) { /* ignore */ }
        _IVSDBCnxPool.releaseConnection(cnx);
        cnx = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_ERROR);
      }
      // The first line is read before the loop, and each iteration reads the next one at its end.
      // A null from readLine at end of file stops the loop, so an empty file inserts nothing.
      if (null != iobFile)
      { try
        { iobLine = iobFile.readLine(); }
        catch (Exception e)
        { VaultTrace.println("ERROR: Exception: <" + e.getMessage() + ">");
          try { pst.close(); }
          catch (SQLException ee) { /* ignore */ }
          _IVSDBCnxPool.releaseConnection(cnx);
          cnx = null;
          throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_ERROR);
        }
        while (null != iobLine)
        { VaultTrace.println("Line: <" + iobLine + ">");
          // Tokens are split on blanks, tabs and line breaks. A line needs three tokens: size,
          // modification time in ms, then the path. Example: 1024 5000 /a/b c.txt gives size 1024,
          // time 5000 and location /a/b c.txt, because the third token /a/b is found at index 10.
          // A shorter line makes nextToken throw NoSuchElementException.
          StringTokenizer st = new StringTokenizer(iobLine);
          if (null != st)
          { // Document size
            // The size is parsed as long, so 1024 gives 1024, and narrowed to int when bound.
            String tok = st.nextToken();
            if (null != tok)
            { docSize = Long.parseLong(tok);   }
            // Modification date, used as the last update timestamp
            tok = st.nextToken();
            if (null != tok)
            { long t = Long.parseLong(tok);
              docLastUpdate = new Timestamp(t);
            }

            // Document location is all the rest of the line, starting
            // where the third token appears in the whole line, so that
            // any blanks inside the path are kept.
            docLocation = iobLine.substring(iobLine.indexOf(st.nextToken()));
          }

          // The long size is cast to int for the INTEGER column. The location is never null here,
          // because the substring above always yields a string.
          try
          { pst.setInt(1, (int) docSize);
            if (null != docLocation)
            { pst.setString(2, docLocation); }
            else
            { pst.setNull(2, Types.VARCHAR); }
            pst.setTimestamp(3, docLastUpdate);
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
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
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx       = null;
            // A bind failure closes the statement, returns the connection and raises
            // VAULT_E_TRANSPREPAREFAILED. Lines committed earlier remain in VAULTCHK.
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          try
          { pst.executeUpdate(); }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          VaultTrace.println("  INFO: final commit done.");
          // Committing after every line makes each row its own transaction, so rows from earlier
          // lines stay in VAULTCHK if a later line fails.
          try
          { cnx.commit();
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: commit statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx       = null;
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
          }
          // RandomAccessFile.readLine turns each byte into one char without charset decoding, so a
          // non-ASCII path lands in DOCLOCATION in that byte-per-char form. It accepts \n, \r and
          // \r\n as line ends.
          try
          { iobLine = iobFile.readLine(); }
          catch (Exception e)
          { VaultTrace.println("ERROR: Exception: <" + e.getMessage() + ">");
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_ERROR);
          }
        }
      }
      else
      { VaultTrace.println("ERROR: new RandomFileAccess failed!");
        System.err.println("ERROR: new RandomFileAccess failed!");
      }
      
      try
      { pst.close();
      }
      catch (SQLException e)
      { VaultTrace.println("  ===========================================================");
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
        _IVSDBCnxPool.releaseConnection(cnx);
        cnx       = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
      pst = null;
      _IVSDBCnxPool.releaseConnection(cnx);
      cnx = null;
    }
    finally
    { if (null != iobFile)
      { try
        { iobFile.close(); }
        catch (Throwable ignore)
        { /* IGNORE ERROR */
        }
      }
      VaultTrace.endMethod("VaultCheckerDBDriver::insertFILEDATA");
    }
  }

  
    /**
         <p><code>computeDLGVAULT</code> static method is used to write
         dangling vault items into the given output file. To do
         that, it runs a SQL query on <code>VAULTDOCUMENT</code> and
         <code>VAULTCHK</code> tables and reports every document of
         <code>VAULTDOCUMENT</code> whose location is not found in
         <code>VAULTCHK</code>.</p>
         @param fos A <code>FileOutputStream</code> to the data file
         where data is written to.
         @exception <code>ENOVIVaultError</code> will be thrown if
         any problem occurs.
      */
      public static void computeDLGVAULT(FileOutputStream fos)
                                              throws ENOVIVaultError
      { VaultTrace.beginMethod("VaultCheckerDBDriver::computeDLGVAULT");
        Connection         cnx          = null;
        PreparedStatement  pst          = null;
        ResultSet          rs           = null;
        byte[]             docoid       = null;
        String             docseq       = null;
        String             docloc       = null;
        // isNullSize and sdocsize are reset at the end of each row, so a NULL size in one row does
        // not leak into the next.
        boolean            isNullSize   = false;
        int                docsize      = -1;
        String             sdocsize     = null;
        String             lastupdate   = null;
        StringBuffer       output_buffer = null;
        try
        { 
          cnx = _IVSDBCnxPool.getConnection();
          VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
          String sqlRequest = "SELECT " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.OID, " +
                              _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION, " +
                              _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCSIZE, " +
                              _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.LASTUPDATEDATE " +
                              "FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                              "WHERE NOT EXISTS (SELECT * " + 
                              "FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTCHK " +
                              "WHERE " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION=" +
                                         _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTCHK.DOCLOCATION)";
          // Selects VAULTDOCUMENT rows whose DOCLOCATION has no equal entry in VAULTCHK, the
          // reverse of computeUNREFFILE: documents the vault knows whose file is not in the
          // listing. The result depends on VAULTCHK holding the current listing beforehand.
          VaultTrace.println("  SELECT statement: <" + sqlRequest + ">");

          try
          { pst = cnx.prepareStatement(sqlRequest);
            VaultTrace.println("  After prepareStatement");
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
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
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                     ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          try
          { rs = pst.executeQuery();   }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                    ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          try
          { String keyval = null;
            String keyver = null;
            // One array is reused for all rows and cleared before each getEXTInfo call, because
            // getEXTInfo leaves it untouched when no link row exists.
            String[] pExtInfo = new String[5];

            while  ((true == rs.next()))
            {
            /* Data from VAULTDOCUMENT table */
            /*-------------------------------*/
            docoid     = rs.getBytes(1);
            // The OID column is read twice: the raw bytes feed the link lookup, and the string
            // form goes into the report.
            docseq     = VaultServices.seqToString(rs.getBytes(1));
            docloc     = rs.getString(2);
            docsize    = rs.getInt(3);
            // wasNull is consulted only when the value is 0. A NULL size leaves sdocsize null,
            // while a stored 0 prints as 0.
            if (0 == docsize)
            { isNullSize = rs.wasNull();     }
            if (false == isNullSize)
            { sdocsize = Integer.toString(docsize); }
            // A NULL LASTUPDATEDATE is passed to VaultTimestamp as null; the resulting text is
            // whatever its toString gives.
            lastupdate = (new VaultTimestamp(rs.getTimestamp(4))).toString();

            /* Additional information on the vault item, taken from its EXTINFO */
            /*------------------------------------------------------------------*/
            pExtInfo[0] = null;
            pExtInfo[1] = null;
            pExtInfo[2] = null;
            pExtInfo[3] = null;
            pExtInfo[4] = null;
            // getEXTInfo takes a second connection from the pool while this method still holds its
            // own, with the result set open. It accepts only a 16-byte OID and otherwise throws
            // VAULT_E_INVALIDMETHODUSE, which the SQLException catch below does not handle, so
            // that error ends this method.
            getEXTInfo(docoid, pExtInfo);

            /* Last entry holds the key value (32 characters), a separator and the key version */
            if (pExtInfo[4] != null)
            {
              // Split at fixed offsets: characters 0 to 31 form the key value, and everything
              // after index 32 forms the version. For example, a 36-character value gives 32
              // characters and 3 characters.
              keyval = pExtInfo[4].substring(0, 32);
              keyver = pExtInfo[4].substring(32+1);
            }

            output_buffer = new StringBuffer();
            // Report field order: the first two link values, key value and version, the third and
            // fourth link values, then the document's own sequence, path, size and date.
            VaultCheckerReporter.addDANLINGVAULTReport(output_buffer,                 /* output buffer */
                                  pExtInfo[0],
                                  pExtInfo[1],
                                  keyval, keyver,
                                  pExtInfo[2],
                                  pExtInfo[3],
                                  docseq,                      /* docsequence */
                                  docloc,                        /* filepath */
                                  sdocsize,                          /* filesize */
                                  lastupdate);                         /* date */
            /* Writes on file */
            VaultCheckerReporter.writeBuffer(fos, output_buffer);
            if (null != output_buffer)
            { output_buffer = null;     }

            /* Resets all buffers */
            /*--------------------*/
            docoid       = null;
            docseq       = null;
            docloc       = null;
            sdocsize     = null;
            isNullSize   = false;
            lastupdate   = null;
            keyval       = null;
            keyver       = null;
          }
          // The result set is closed after the last row; the statement is closed in the next
          // block.
          rs.close();
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            // Reading errors close the statement, return the connection and raise VAULT_E_DBERROR.
            // Lines already written to the stream stay there.
            throw new ENOVIVaultError(e.toString(), 
                                     ENOVIVaultError.VAULT_E_DBERROR);
          }
          
          try
          { pst.close();   }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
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
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                     ENOVIVaultError.VAULT_E_DBERROR);
          }
          pst = null;
          _IVSDBCnxPool.releaseConnection(cnx);
          // On the normal path the connection goes back after the statement has been closed.
          cnx = null;
        }
        finally
        {
          VaultTrace.endMethod("VaultCheckerDBDriver::computeDLGVAULT");
        }
      }

	/**
	 * This function report DANLINGLCA
	 * 
	 * @param fo - the output file
    */ 
	public static void computeDLGLCA ( FileOutputStream fo) throws ENOVIVaultError 
	{
		/* method for trace (To erase if not desired) */
		VaultTrace.beginMethod("VaultCheckerDBDriver::computeDLGLCA");

		try {
			/* *********************************************************************** 
			 * 
			 * Get the link information (VAULTLINKOID, VAULTDOCUMENTOID, ...)
			 * 
			 * *********************************************************************** */
            String l_serverName = null;
            String l_dbInstanceName = null;
            String l_dbSchemaName = null;
            String l_dbLogin = null;
            String l_dbPassword = null;
            String l_dbType = null;

			/* get a Connection from pool ***************************************************/

				/* Get connection */
				Connection conn = _IVSDBCnxPool.getConnection();
				// The connection is a plain local here, and each error path below releases it
				// before throwing.
				VaultTrace.println("  DBSchema: <"+
						_IVSDBCnxPool.getDBSchema()+">");

				/* build SQL "SELECT" statement  ************************************************/
				String l_stmntQuery =
						"SELECT "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VOID, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.OID, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.TYPE, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.ATTR, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.URL, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.DOCSIZE, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.DOCLOCATION, "+                        
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.LASTUPDATEDATE, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VID0005, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VVERSION0004, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VUSER0013, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.V505_ISLATEST, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VSTATUS0005, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VDOCITERNUM0001, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VFORMATTYPE0001, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VLASTCINAME "+
                        "FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK "+
						"WHERE NOT EXISTS "+
                        "(SELECT * "+
                        "FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT "+
						"WHERE "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VOID"+
						"="+
						_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT.OID "+
                        "AND "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.TAGTYPE=1)";

				// Lists VAULTLINK rows with no matching VAULTDOCUMENT. TAGTYPE=1 sits inside the
				// NOT EXISTS subquery, so a link whose TAGTYPE is not 1 never finds a match and is
				// always reported. A TAGTYPE 1 link is reported only when no document OID equals
				// its VOID.
				VaultTrace.println( "  SELECT statement: <" + l_stmntQuery + ">" );

				// Declared without a value. The compiler still sees it as assigned after the try,
				// because the catch below always throws.
				PreparedStatement l_stmt; 

				/* Create prepare statement *****************************************************/

				try {
					
					l_stmt = conn.prepareStatement
					( 
							l_stmntQuery
					);
					VaultTrace.println( "  After prepareStatement" );

				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "prepareStatement", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement creation failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}

				/* Execute Query */

				ResultSet l_resultOfQuery;
				try {
					l_resultOfQuery = l_stmt.executeQuery();
				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "executeQuery", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement executeQuery() failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					
					/* Close existing (used) statement  ************************************/
					try {
						l_stmt.close();
						l_stmt = null;
					} catch ( SQLException e1 ) {};

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}

				/* Read the result set and write the report */

				try {
		            String VOID = null;
		            String OID = null;
                    String TYPE = null;
		            String ATTR = null;
		            String URL = null;
		            String DOCSIZE = null;
                    String DOCLOCATIONHEAD = null;
		            String DOCLOCATIONTAIL = null;
                    Timestamp LASTUPDATEDATE = null;
                    String Timestamp_Format = null;
		            String VID0005 = null;
		            String VVERSION0004 = null;
		            String VUSER0013 = null;
		            String V505_ISLATEST = null;
		            String VSTATUS0005 = null;
		            int VDOCITERNUM0001 = -1;
		            String VDOCITERNUM0001_Format = null;
		            String VFORMATTYPE0001 = null;
		            String VLASTCINAME = null;
		            String NAME = null;
		            String NUMERICV = null;
		            String ALPHANUMERICV = null;
		            int MAPPINGN = 0;

					// Every row variable is reset at the top of each iteration, so values from the
					// previous link never reach the next report line.
					while(true == l_resultOfQuery.next() )
                    {
						VOID = null;
						OID = null;
                        TYPE = null;
		                ATTR = null;
		                URL = null;
		                DOCSIZE = null;
                        DOCLOCATIONHEAD = null;
		                DOCLOCATIONTAIL = null;
                        LASTUPDATEDATE = null;
                        Timestamp_Format = null;
                        VID0005 = null;
                        VVERSION0004 = null;
                        VUSER0013 = null;
                        V505_ISLATEST = null;
                        VSTATUS0005 = null;
                        VDOCITERNUM0001 = -1;
                        VDOCITERNUM0001_Format = null;
                        VFORMATTYPE0001 = null;
                        VLASTCINAME = null;
                        NAME = null;
                        NUMERICV = null;
                        ALPHANUMERICV = null;
                        MAPPINGN = 0;
                        
						// A NULL VOID leaves VOID as null instead of calling seqToString.
						byte[] VOID_Bytes = l_resultOfQuery.getBytes(1);
						if ( null != VOID_Bytes )
							VOID = VaultServices.seqToString( VOID_Bytes );
						
                        OID=l_resultOfQuery.getString(2);
						TYPE=l_resultOfQuery.getString(3);
						ATTR=l_resultOfQuery.getString(4);
						URL=l_resultOfQuery.getString(5);
						int DOCSIZE_Value = l_resultOfQuery.getInt(6);
						// getInt returns 0 for SQL NULL. The text is built first and then dropped
						// to null when wasNull confirms the 0 came from a NULL column.
						DOCSIZE=Integer.toString(DOCSIZE_Value);
                        /* a 0 may stand for a NULL column */
                        if ( 0 == DOCSIZE_Value )
                            DOCSIZE = l_resultOfQuery.wasNull() ? null : DOCSIZE;
                        
                        DOCLOCATIONHEAD=l_resultOfQuery.getString(7);
                        DOCLOCATIONTAIL = null;
                        
                        // DOCLOCATION is split at fixed offsets: the first 32 characters become
                        // the head, and the text from index 33 the tail. The tail is taken first
                        // because the next line overwrites DOCLOCATIONHEAD. A 40-character value
                        // gives a 32-character head and a 7-character tail.
                        if ( DOCLOCATIONHEAD != null ) {
                            DOCLOCATIONTAIL = DOCLOCATIONHEAD.substring(33);
                            DOCLOCATIONHEAD = DOCLOCATIONHEAD.substring(0,32);
                        }
                        // Here the date is formatted with java.sql.Timestamp.toString rather than
                        // VaultTimestamp, and a NULL date leaves the text null.
                        LASTUPDATEDATE = l_resultOfQuery.getTimestamp(8);
                        if ( LASTUPDATEDATE != null )
                        {
                            Timestamp_Format = LASTUPDATEDATE.toString();
                        }
						VID0005=l_resultOfQuery.getString(9);
						VVERSION0004=l_resultOfQuery.getString(10);
						VUSER0013=l_resultOfQuery.getString(11);
						V505_ISLATEST=l_resultOfQuery.getString(12);
						VSTATUS0005=l_resultOfQuery.getString(13);
                        
						// The iteration number gets the same NULL handling as the size: the text
						// is built, then set to null when the 0 came from a NULL column.
						VDOCITERNUM0001 = l_resultOfQuery.getInt(14);
						VDOCITERNUM0001_Format = Integer.toString(VDOCITERNUM0001);
                        if ( 0 == VDOCITERNUM0001 )
                            VDOCITERNUM0001_Format = l_resultOfQuery.wasNull() ? null : VDOCITERNUM0001_Format;
                        
						VFORMATTYPE0001=l_resultOfQuery.getString(15);
						VLASTCINAME=l_resultOfQuery.getString(16);
                        /**** Write report *****************/
						StringBuffer buffer = new StringBuffer();
						// The head and tail go into the third and fourth report fields, and the
						// ninth field gets null. This is the same reporter that computeDGLCAVAULT
						// fills with caller-supplied identifiers instead of link columns.
						VaultCheckerReporter.addDANLINGLCAReport( buffer,
                                                                  OID,
								                                  TYPE,
								                                  DOCLOCATIONHEAD,
								                                  DOCLOCATIONTAIL,
                                                                  ATTR,
								                                  URL,
                                                                  VOID,
								                                  null,
								                                  DOCSIZE,
                                                                  Timestamp_Format,
								                                  VID0005,
                                                                  VVERSION0004,
							                                      VUSER0013,
                                                                  V505_ISLATEST,
								                                  VSTATUS0005,
								                                  VDOCITERNUM0001_Format,
                                                                  VFORMATTYPE0001,
								                                  VLASTCINAME
								                                 );                                            
                        // Each link's line is written as soon as it is built, so memory use does
                        // not grow with the number of rows.
                        VaultCheckerReporter.writeBuffer(fo,buffer);
					} /* End while */

					/* Close result set  */
					l_resultOfQuery.close();
					l_resultOfQuery = null;

				} catch( SQLException e ) {
					/* In case if exception has been thrown while reading the result set, all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: retrieve data from result set failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					
					/* Close existing (used) statement  ************************************/
					try {
						l_stmt.close();
						l_stmt = null;
					} catch ( SQLException e1 ) {};

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				}

				/* Close existing (used) prepared (query) statement  ********************************/

				try {
					// The statement is closed after the last row, and the connection goes back to
					// the pool only after that.
					l_stmt.close();
					l_stmt = null;
				} catch (SQLException e) {
					/* In case if exception has been thrown in the "close", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: close prepared statement failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					


					/* Close used connection from pool  ********************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					// Create error and return to caller					
					throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}

				/* Close used connection from pool  ********************************/
				_IVSDBCnxPool.releaseConnection( conn );
				conn = null;

		} finally {
			/* method for trace (To erase if not desired) */
			VaultTrace.endMethod("VaultCheckerDBDriver::computeDLGLCA");
		}
	}

	
    
	/**
	 * this method takes the VaultLink as input. It looks up the entity mapping of the link's class
	 * and stores the SCHEMANAME, TABNAME and ENTITYUUID found there in the link.
	 * 
	 * @param an_link - Vault Link to process
         */ 
	public static void computeSCOPETABNAME ( VaultLink an_link) throws ENOVIVaultError
	{
		/* method for trace (To erase if not desired) */
		VaultTrace.beginMethod("VaultCheckerDBDriver::computeSCOPETABNAME");

		try {		
			// Declared before the connection is taken so that each catch below can reach it.
			PreparedStatement l_stmtOfQuery = null;

			/* get a Connection from pool ***************************************************/

				Connection conn = _IVSDBCnxPool.getConnection();

				VaultTrace.println("  DBSchema: <"+
						_IVSDBCnxPool.getDBSchema()+">");

				/* build SQL "SELECT" statement  ************************************************/
				String l_stmntQuery = 
						"SELECT SCHEMANAME"+ 
						", ENTITYUUID"+
						", MAPPINGW"+
						" FROM "+
						_IVSDBCnxPool.getDBSchema().toUpperCase()+
						".RDBENTITYMAPPING"+
						" WHERE ENTITYNAME=?";
				
				
				// Looks up RDBENTITYMAPPING by ENTITYNAME, with the value bound from the link's
				// _svClass field.
				VaultTrace.println( "  SELECT statement: <" + l_stmntQuery + ">" );

				/* Create prepare statement *****************************************************/

				try {
					l_stmtOfQuery = conn.prepareStatement( l_stmntQuery );
					VaultTrace.println( "  After prepareStatement" );

				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "prepareStatement", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement creation failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}
				
				// set the parameters of the prepared statement
				try {
				    VaultTrace.println("ENTITYNAME: <"+an_link._svClass+">");
					l_stmtOfQuery.setString(1,an_link._svClass);					
				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "setString", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					// A bind failure maps to VAULT_E_DBERROR here, while prepare and execute
					// failures in this method raise VAULT_E_TRANSPREPAREFAILED.
					VaultTrace.println( "  ERROR: prepareStatement set parameters failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				}

				// Execute Query
				ResultSet l_resultOfQuery = null;

				try {
					l_resultOfQuery = l_stmtOfQuery.executeQuery();

				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "executeQuery", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement executeQuery() failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}

				// Retrieve the information
				try {

					String svSCHEMAName = null;
					byte[] ENTITYUUID = null;
					String svTABName = null;
					String ENTITYUUID_FORMAT = null;
					// Only the first row fills the link. With no row, the link keeps whatever it
					// already held and only a trace line records it.
					if ( null != l_resultOfQuery && true == l_resultOfQuery.next() ) {
						svSCHEMAName 	= l_resultOfQuery.getString(1);						
						ENTITYUUID 	    = l_resultOfQuery.getBytes(2);
                        if ( ENTITYUUID != null )
                            ENTITYUUID_FORMAT = VaultServices.seqToString(ENTITYUUID);
						svTABName   	= l_resultOfQuery.getString(3);

						// The third selected column, MAPPINGW, is what lands in _svTABName. These
						// three fields are the values computeSCOPECOLNAME binds, so this method
						// must run on a link before that one.
						an_link._svSCHEMAName = svSCHEMAName;
						an_link._ENTITYUUID   = ENTITYUUID;
						an_link._svTABName    = svTABName;
						
						VaultTrace.println("SCHEMANAME: <"+svSCHEMAName+">");
						VaultTrace.println("ENTITYUUID: <"+ENTITYUUID_FORMAT+">");
						VaultTrace.println("TABNAME   : <"+svTABName+">");
						
						/* PRINT if there are more than one record */
						if ( true == l_resultOfQuery.next() ) {
							// A second row means the entity name is mapped more than once. Only a
							// warning is traced, and the first row's values stay in the link.
							VaultTrace.println("WARNING: <TABLE MISSED>");
						}
					} else {
						VaultTrace.println("null == l_resultOfQuery");
					}

				} catch( SQLException e ) {
					/* In case if exception has been thrown while reading the result set, all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: retrieve data from result set failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				} catch (Exception e) {
					/* In case if any other exception has been thrown while reading the result set, all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: Exception" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					// Any non-SQL exception while reading the row is traced by message only and
					// raised as VAULT_E_DBERROR after the statement is closed and the connection
					// returned.
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				}

				// Close existing (used) prepared (query) statement
				try {
					l_stmtOfQuery.close();
				} catch (SQLException e) {
					/* In case if exception has been thrown in the "close", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: close prepared statement failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					


					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					// Create error and return to caller					
					throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}
				l_stmtOfQuery = null;

				/* Close used connection from pool  ********************************/
				_IVSDBCnxPool.releaseConnection( conn );
				// On the normal path the statement has been closed before the connection goes back
				// to the pool.
				conn = null;

		} finally {
			/* method for trace (To erase if not desired) */
			VaultTrace.endMethod("VaultCheckerDBDriver::computeSCOPETABNAME");
		}	
	}  

  /**
   * Method computeSCOPECOLNAME
   *	<P>Retrieves from the database the column name mapped to the SCHEMANAME, ENTITYUUID and ATTRIBUTENAME of the given link and stores it in the link</P>
   * @param	vaultLink	VaultLink		: link holding SCHEMANAME, ENTITYUUID and ATTRIBUTENAME, receives the column name
   * @exception ENOVIVaultError when a database operation fails
   */
  public static void computeSCOPECOLNAME(VaultLink vaultLink) throws ENOVIVaultError
  {
    int l_iCounter = -1 ;
    java.sql.Connection l_cnxDB = null ;
    java.sql.PreparedStatement l_pstStatement = null ;
    java.sql.ResultSet l_resultOfQuery = null ;
    java.lang.String l_svBindValue = null ;
    VaultTrace.beginMethod("VaultCheckerDBDriver::computeSCOPECOLNAME") ;

   try
   {
        // Retrieve a connection from the pool
        
        l_cnxDB = _IVSDBCnxPool.getConnection() ;

        // Each call takes its own connection, and the method writes its result only into the link
        // object.
        VaultTrace.println("  DBSchema: <"+ _IVSDBCnxPool.getDBSchema() +">") ;

        String l_svSELECTStatement = 
          "SELECT COLUMNNAME FROM "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".RDBATTRMAPPING WHERE SCHEMANAME=? AND ENTITYUUID=? AND ATTRIBUTENAME=?"
        ;

        VaultTrace.println("  SELECT statement: <"+ l_svSELECTStatement +">") ;

        try
        {
          l_pstStatement = l_cnxDB.prepareStatement(l_svSELECTStatement) ;

          VaultTrace.println("  After prepareStatement") ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement creation failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;
          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }

        // Parameters are bound with a post-incremented counter as 1, 2 and 3, in the order of the
        // WHERE clause. Reordering the three set calls would change which column each value is
        // compared with.
        l_iCounter = 1 ;

        try
        {
          VaultTrace.println("SCHEMANAME   : <" + vaultLink._svSCHEMAName + ">");
          // The identifier bytes are shown through seqToString so the trace prints readable text
          // rather than a byte array reference.
          VaultTrace.println("ENTITYUUID   : <" + VaultServices.seqToString(vaultLink._ENTITYUUID) + ">");
          VaultTrace.println("ATTRIBUTENAME: <" + vaultLink._svRelationship +">");
          l_pstStatement.setString(l_iCounter++, vaultLink._svSCHEMAName);
          l_pstStatement.setBytes(l_iCounter++, vaultLink._ENTITYUUID) ;
          l_pstStatement.setString(l_iCounter++, vaultLink._svRelationship) ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          // A bind failure maps to VAULT_E_DBERROR here, while the prepare and execute failures in
          // this method raise VAULT_E_TRANSPREPAREFAILED.
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }

        try
        {
          l_resultOfQuery = l_pstStatement.executeQuery() ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }
  
        try
        {
          // Retrieve data
          l_iCounter = 1 ;

          l_svBindValue = null ;

          // The first row's COLUMNNAME goes to _svCOLName. With no row the field keeps its earlier
          // value, and only a trace line records the miss.
          if ((null != l_resultOfQuery) && (true == l_resultOfQuery.next()))
          {
            l_svBindValue = null ;
            l_svBindValue = l_resultOfQuery.getString(l_iCounter++) ;  // COLNAME
            vaultLink._svCOLName = l_svBindValue ;

            VaultTrace.println("COLNAME   : <"+ l_svBindValue + ">") ;
   
//       Verifies there are no more rows in result set (only 1 row expected)
            if (true == l_resultOfQuery.next())
            {
              // A second matching row is only traced as a warning, and the first COLUMNNAME stays
              // in the link.
              VaultTrace.println("WARNING: <TABLE MISSED>") ;
            }
          }
          else
          {
              VaultTrace.println("null == l_resultOfQuery") ;
          }
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: retrieve data from result set failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }
        catch (java.lang.Exception l_Ex)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: Exception") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_Ex.getMessage () +">") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_Ex.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }

        try { l_pstStatement.close (); }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }
        l_pstStatement = null ;
    
        _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
        // On the normal path the connection is returned after the statement has been closed.
        l_cnxDB = null ;
      }
    finally { VaultTrace.endMethod("VaultCheckerDBDriver::computeSCOPECOLNAME") ; }
  }

  /**
   * Writes one report line for each VAULTDOCUMENT row whose DOCLOCATION is shared with another
   * row. With two documents at the same location, both rows produce a line, each with its own link
   * information.
   */
  public static void computeDUPLICATEFILELINK(FileOutputStream vaultFOS) throws ENOVIVaultError
  {
    int l_iCounter = -1 ;
    java.sql.Connection l_cnxDB = null ;
    java.sql.PreparedStatement l_pstStatement = null ;
    java.sql.ResultSet l_resultOfQuery = null ;
    VaultTrace.beginMethod("VaultCheckerDBDriver::computeDUPLICATEFILELINK") ;

   try
    {
        // Retrieve a connection from the pool
        
        l_cnxDB = _IVSDBCnxPool.getConnection() ;

        VaultTrace.println("  DBSchema: <"+ _IVSDBCnxPool.getDBSchema() +">") ;

        // Documents of VAULTDOCUMENT whose DOCLOCATION is shared by more than one row
        String l_svSELECTStatement = 
          "SELECT "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.OID, "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION, "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCSIZE, "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.LASTUPDATEDATE FROM "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT WHERE "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION IN (SELECT "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION FROM "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT GROUP BY "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION HAVING COUNT(*) > 1)"
        ;

        // The inner GROUP BY with HAVING COUNT(*) > 1 collects the locations used by more than one
        // document, and the outer query returns every row at those locations. NULL locations form
        // a group but never satisfy IN, so they are not reported.
        VaultTrace.println("  SELECT statement: <"+ l_svSELECTStatement +">") ;

        try
        {
          l_pstStatement = l_cnxDB.prepareStatement(l_svSELECTStatement) ;

          VaultTrace.println("  After prepareStatement") ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement creation failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;
          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }

        try
        {
          l_resultOfQuery = l_pstStatement.executeQuery() ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }
  
        try
        {
          // Retrieve data
          l_iCounter = 1 ;
          java.sql.Timestamp l_dbTimestamp = null ;
          VaultTimestamp l_vtsTimestamp = null;
          byte [] l_bsOID = null ;
          String l_svOID = null ;
          String l_svDOCLOCATION = null ;
          int l_dbDOCSIZE = -1 ;
          boolean l_bWasNull = false ;
          String l_svFILESIZE = null ;
          String l_svLASTUPDATEDATE = null ;
          // A five-slot array for getEXTInfo, cleared before each call because getEXTInfo writes
          // nothing when no link row exists.
          String [] l_svEXTArray = new String[5] ;
          String l_svDocument1EXT = null ;
          String l_svDocument1EXTName = null ;
          String l_svDocument1EXTVersion = null ;
          String l_svDocument2EXT = null ;
          String l_svDocument1VALCLASS = null ;
          String l_svDocument1VALCLASSVersion = null ;
          String l_svTemp = null ;

          while ((true == l_resultOfQuery.next()))
          {
            // Retrieve a binary object ie byte[]
            l_iCounter = 1 ;
            // The raw OID bytes are kept for the link lookup below, and the string form is used in
            // the report.
            l_bsOID = l_resultOfQuery.getBytes(l_iCounter) ;
            l_svOID = VaultServices.seqToString(l_bsOID) ;
            l_iCounter++ ;

            l_svDOCLOCATION = l_resultOfQuery.getString(l_iCounter++) ; // DOCLOCATION

            l_dbDOCSIZE = l_resultOfQuery.getInt(l_iCounter++) ; // DOCSIZE

            l_bWasNull = false ;
            l_svFILESIZE = null ;

//       Avoid to take into account a 0 value when the file size attributes of a file is set to NULL in the VAULTDOCUMENT table
            if (0 == l_dbDOCSIZE)
            {
              // wasNull is checked only for 0, so a NULL size leaves l_svFILESIZE null, while a
              // stored 0 becomes the text 0.
              l_bWasNull = l_resultOfQuery.wasNull();
            }

            if (false == l_bWasNull)
            {
              l_svFILESIZE = java.lang.Integer.toString(l_dbDOCSIZE) ;
            }

            l_dbTimestamp = null;
            l_dbTimestamp = l_resultOfQuery.getTimestamp(l_iCounter++) ; // LASTUPDATEDATE
            l_svLASTUPDATEDATE = null ;

            // A NULL date leaves the text null instead of being passed to VaultTimestamp.
            if (null != l_dbTimestamp)
            {
              l_vtsTimestamp = new VaultTimestamp(l_dbTimestamp);
              l_svLASTUPDATEDATE = l_vtsTimestamp.toString();
            }

            l_svEXTArray[0] = null ;
            l_svEXTArray[1] = null ;
            l_svEXTArray[2] = null ;
            l_svEXTArray[3] = null ;
            l_svEXTArray[4] = null ;
            // Takes a second pooled connection for each row, while this query's connection and
            // result set stay open.
            getEXTInfo(l_bsOID, l_svEXTArray) ;

            l_svDocument1EXT = l_svEXTArray[0] ;
            l_svDocument1EXTName = l_svEXTArray[1] ;
            l_svDocument1EXTVersion = l_svEXTArray[2] ;
            l_svDocument2EXT = l_svEXTArray[3] ;
            l_svTemp = l_svEXTArray[4] ;

            // First 32 characters, then the part after the separator at index 32
		    if (null != l_svTemp)
		    {
			  // Same fixed split as in computeDLGVAULT: the first 32 characters, then everything
			  // after index 32. A 36-character value gives 32 and 3 characters.
			  l_svDocument1VALCLASS = l_svTemp.substring(0,32) ;
			  l_svDocument1VALCLASSVersion = l_svTemp.substring(33) ;
		    }

            StringBuffer l_svResultData = new StringBuffer() ;
            // Report arguments follow the layout used by computeDLGVAULT: the first two link
            // values, the 32-character value and its version, the next two link values, then the
            // document's OID, path, size and date.
            VaultCheckerReporter.addDUPLICATEFILELINKReport(l_svResultData,
                                                            l_svDocument1EXT,
                                                            l_svDocument1EXTName,
                                                            l_svDocument1VALCLASS,
                                                            l_svDocument1VALCLASSVersion,
                                                            l_svDocument1EXTVersion,
                                                            l_svDocument2EXT,
                                                            l_svOID,
                                                            l_svDOCLOCATION,
                                                            l_svFILESIZE,
                                                            l_svLASTUPDATEDATE) ;
            VaultCheckerReporter.writeBuffer(vaultFOS, l_svResultData);
            l_bsOID = null ;
          }
    
          l_resultOfQuery.close () ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: retrieve data from result set failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }

        try { l_pstStatement.close (); }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }
        l_pstStatement = null ;
    
        _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
        // On the normal path the connection goes back after the statement has been closed.
        l_cnxDB = null ;
      }
    finally { VaultTrace.endMethod("VaultCheckerDBDriver::computeDUPLICATEFILELINK") ; }
  }

    /**
     * Reports every VAULTDOCUMENT row whose DOCLOCATION starts with docLocationPrefix, together
     * with the first link found for that document.
     */
    public static void computeWRONGFILEDIRECTORY(FileOutputStream outputStream, String docLocationPrefix) throws ENOVIVaultError {
        VaultTrace.beginMethod("VaultCheckerDBDriver::computeWRONGFILEDIRECTORY");
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = _IVSDBCnxPool.getConnection();

            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            // SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM databaseName.VAULTDOCUMENT WHERE DOCLOCATION LIKE ?
            String selectCommand = "SELECT " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.OID, "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION, "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCSIZE, "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.LASTUPDATEDATE FROM "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION LIKE ?";

            VaultTrace.println("  SELECT statement: <" + selectCommand + ">");

            try {
                preparedStatement = connection.prepareStatement(selectCommand);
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
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            ResultSet rset = null;

            // The prefix is matched with LIKE and a trailing %. For example, /vault/old matches
            // /vault/old/a.dat and also /vault/older/b.dat, and any % or _ inside the prefix acts
            // as a wildcard too. A null prefix becomes the text null% through string
            // concatenation.
            try {
                // Document location prefix, matched as the start of DOCLOCATION
                preparedStatement.setString(1, docLocationPrefix + "%");
                rset = preparedStatement.executeQuery();
            } catch (SQLException sqle) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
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
                    preparedStatement.close();
                    preparedStatement = null;
                } catch (SQLException sqlex) {
                    preparedStatement = null;
                }
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            try {
                byte[] voId = null;
                String documentVOId = null;
                int docSize = -1;
                String docSizeString = null;
                boolean docSizeWasNull = false;
                String docLocation = null;
                long lastUpdateTimestamp = -1;
                VaultTimestamp lastUpdateDate = null;
                String typesOf = null;
                String entityId = null;
                String doableAttribute = null;
                String url = null;
                String checkSum = null;
                String checkSlashSum = null;
                String extRefArray[] = null;
                // The array is reused for every row and cleared before each getEXTInfo call, since
                // getEXTInfo writes nothing when no link matches.
                String[] documentExtInfo = new String[5];


                while (true == rset.next()) {
                    // Get VOId
                    voId = rset.getBytes(1);
                    documentVOId = VaultServices.seqToString(voId);

                    // Get DOCLOCATION
                    docLocation = rset.getString(2);

                    // Get DOCSIZE
                    docSize = rset.getInt(3);
                    // A NULL size leaves docSizeString null. Both values are reset at the end of
                    // the row, so the next row starts clean.
                    if (0 == docSize) {
                        docSizeWasNull = rset.wasNull();
                    }
                    if (false == docSizeWasNull) {
                        docSizeString = Integer.toString(docSize);
                    }

                    // Get LASTUPDATEDATE
                    lastUpdateDate = new VaultTimestamp(rset.getTimestamp(4));

                    // Get the missing link table information about the current document
                    documentExtInfo[0] = null;
                    documentExtInfo[1] = null;
                    documentExtInfo[2] = null;
                    documentExtInfo[3] = null;
                    documentExtInfo[4] = null;
                    // Takes a second pooled connection while this method's connection and result
                    // set remain open, and needs a 16-byte OID.
                    getEXTInfo(voId, documentExtInfo);

                    entityId = documentExtInfo[0];
                    typesOf = documentExtInfo[1];
                    doableAttribute = documentExtInfo[2];
                    url = documentExtInfo[3];
                    // extRefArray refers to the same array getEXTInfo just filled. Setting it to
                    // null after the split does not clear documentExtInfo, which is reused on the
                    // next row.
                    extRefArray = documentExtInfo;
                    checkSum = null;
                    checkSlashSum = null;
                    // The fifth link value is split at fixed offsets: characters 0 to 31 and then
                    // the text from index 33, the same layout the other report methods use.
                    if (null != extRefArray[4]) {
                        // Get the checkSum from the result of the request on link database
                        checkSum = extRefArray[4].substring(0, 32);

                        // Get the checkSum and the file directory from the request on link database
                        checkSlashSum = extRefArray[4].substring(33);

                        extRefArray = null;
                    }
                    // Create the report
                    StringBuffer report = new StringBuffer();

                    VaultCheckerReporter.addWRONGFILEDIRECTORYReport(report, entityId, typesOf, checkSum, checkSlashSum, doableAttribute, url, documentVOId, docLocation,
                            docSizeString, lastUpdateDate.toString());

                    VaultCheckerReporter.writeBuffer(outputStream, report);

                    // The per-row values are cleared after writing, so a NULL in the next row
                    // cannot pick up this row's values.
                    documentVOId = null;
                    docLocation = null;
                    docSizeString = null;
                    docSize = -1;
                    docSizeWasNull = false;
                    lastUpdateDate = null;
                    lastUpdateTimestamp = -1;

                }

                rset.close();
                rset = null;
            } catch (SQLException sqle) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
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
                    preparedStatement.close();
                    preparedStatement = null;
                } catch (SQLException sqlex) {
                    preparedStatement = null;
                }
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try {
                preparedStatement.close();
                preparedStatement = null;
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
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            // On the normal path the statement is already closed and nulled, and the connection is
            // returned last.
            _IVSDBCnxPool.releaseConnection(connection);
            connection = null;
        } // ENDTRY
        finally {
            VaultTrace.endMethod("VaultCheckerDBDriver::computeWRONGFILEDIRECTORY");
        }
    }

    /**
     * Fills documentExtInfo[0..4] with OID, TYPE, ATTR, URL and DOCLOCATION of the first VAULTLINK
     * row whose VOID equals voId. When no row matches, the array is left as the caller passed it.
     * The array needs at least five slots.
     */
    public static void getEXTInfo(byte[] voId, String[] documentExtInfo) throws ENOVIVaultError {
        VaultTrace.beginMethod("VaultCheckerDBDriver::getEXTInfo");
        Connection connection = null;
        PreparedStatement prepstmt = null;
        ResultSet rset = null;
        try {
            // Input parameters validation
            if (null == voId || 16 != voId.length) {
                // Only a 16-byte identifier is accepted. A null or any other length throws
                // VAULT_E_INVALIDMETHODUSE before a connection is taken, so the finally block has
                // nothing to release.
                VaultTrace.println("  ERROR: VaultCheckerDBDriver::getDocument: <VAULT_E_INVALIDMETHODUSE>");
                throw new ENOVIVaultError("ERROR: VaultCheckerDBDriver::getDocument: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }
            String voIdSTR = VaultServices.seqToString(voId);

            VaultTrace.println("  INFO: Document VOId value : <" + voIdSTR + ">");

            // A separate pooled connection is needed because the report methods call this while
            // holding their own connection and an open result set.
            connection = _IVSDBCnxPool.getConnection();

            // SELECT OID, TYPE, ATTR, URL, DOCLOCATION FROM databaseName.VAULTLINK WHERE VOID=?
            String selectCommand = "SELECT OID, TYPE, ATTR, URL, DOCLOCATION FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTLINK WHERE VOID=?";
            VaultTrace.println("  SELECT statement: <" + selectCommand + ">");

            try {
                prepstmt = connection.prepareStatement(selectCommand);
            } catch (SQLException sqle) {
                // Error paths in this method print to standard output, each line prefixed with the
                // thread name, while the stack trace still goes to the trace stream.
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement creation failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                // On every error here the connection goes to fireConnection rather than
                // releaseConnection. The local is then set to null, so the finally block does not
                // hand it back a second time.
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                prepstmt.setBytes(1, voId);
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement set parameters failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                try {
                    prepstmt.close();
                    prepstmt = null;
                } catch (SQLException sqlex) {
                    prepstmt = null;
                }
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                rset = prepstmt.executeQuery();
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: executeQuery failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                try {
                    prepstmt.close();
                    prepstmt = null;
                } catch (SQLException sqlex) {
                    prepstmt = null;
                }
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                // Only the first matching row is read; any further links with the same VOID are
                // ignored.
                if (true == rset.next()) {
                    VaultTrace.println("  INFO: Document found in database.");
                    documentExtInfo[0] = rset.getString(1);
                    documentExtInfo[1] = rset.getString(2);
                    documentExtInfo[2] = rset.getString(3);
                    documentExtInfo[3] = rset.getString(4);
                    documentExtInfo[4] = rset.getString(5);
                    rset.close();
                    rset = null;
                } else {
                    // Document is not found in database
                    VaultTrace.println("  WARNING: Document not found!");
                    rset.close();
                    rset = null;
                }
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: retrieve data from result set failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                try {
                    prepstmt.close();
                    prepstmt = null;
                } catch (SQLException sqlex) {
                    prepstmt = null;
                }
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                prepstmt.close();
                prepstmt = null;
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: close prepared statement failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            // The normal path releases the connection and clears the local, so the finally block
            // then finds null and does nothing more.
            if (null != connection) {
                _IVSDBCnxPool.releaseConnection(connection);
            }
            connection = null;
            return;
        } // ENDTRY
        finally {
            // Hands back a connection still held when an exception not caught above leaves the try
            // block, for example a runtime error while building the query text.
            if (null != connection) {
                _IVSDBCnxPool.releaseConnection(connection);
            }
            connection = null;
            voId = null;
            VaultTrace.endMethod("VaultCheckerDBDriver::getEXTInfo");
        }
    }
}
 // end VaultCheckerDBDriver class
//end class
