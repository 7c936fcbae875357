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

/**
 * Database driver of the vault checker. Sets up the database connection pool from the
 * vault properties and checks candidate files against the vault document table.
 */
public class VaultCheckerDBDriver {

	public static IVSDBCnxPool 		_IVSDBCnxPool	 	= null;
	
	public static ENOVIVaultError 		_ENOVIVaultError	= null;
	public static VaultProperties		_VaultProperties	= null;
	
	public static boolean				_isInitDone			= false;
	
	/**
	 * This method initializes the DB connection pool.
	 * <br><br>
	 */
	public static void initDBDriver() {

		// Passing all nulls makes every connection setting come from the server vault properties.
		VaultCheckerDBDriver.initDBDriver(null, null, null, null, null);
	}

	/**
	 * This method initializes the DB connection pool.
	 * <br><br>
	 */
	public static void initDBDriver(String _dbName, String _dbVendor, String _dbSchema, String _dbUserName, String _dbPasswd) {
	
		// Any failure ends the whole process: exit code 101 for a vault error, 102 for anything
		// else, so callers never see an exception from this method.
		try {
			// get properties required to initialize DB connection
			_VaultProperties = new VaultProperties(null, null, "server");
	
			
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
			
			// The pool is opened with two connections and can never grow beyond two; this method
			// holds only one at a time.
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
				l_tmpPasswd = _VaultProperties.getProperty("VaultServer_IsDBPasswordEncrypted");
				
				if((null != l_tmpPasswd) && (true == l_tmpPasswd.equals("false"))) {
					// DB passwd is not encrypted
					VaultTrace.println("  DB passwd is not encrypted.");
					l_dbPasswd = _VaultProperties.getProperty("VaultServer_DBPassword");
				}
				else { // missing or any other value: treated as encrypted
					// DB passwd is encrypted
					VaultTrace.println("  DB passwd is encrypted.");
	
					// Any value other than exactly "false", including a missing property or
					// "FALSE", takes this branch, so the stored password is decrypted with the
					// database user name as input.
					l_dbPasswd = VaultServices.decrypt(l_dbUserName, _VaultProperties.getProperty("VaultServer_DBPassword"));
				}
			}
	
			// ----------------------------------------------------------------
			// DATABASE SCHEMA
			// ----------------------------------------------------------------
			if(null == l_dbSchema) {
				l_dbSchema = _VaultProperties.getProperty("VaultServer_DBSchema");
	
				// An empty schema property is turned into null so the pool treats it the same as
				// an absent one.
				if( (null != l_dbSchema) && (true == l_dbSchema.equals("")) )
				   l_dbSchema = null;
			}

			// ----------------------------------------------------------------
			// Advanced properties
			// ----------------------------------------------------------------
			l_dbServerName 	= _VaultProperties.getProperty("VaultServer_DBServerName");
			l_dbServerPort	= _VaultProperties.getProperty("VaultServer_DBServerPort");
			l_dbURL			= _VaultProperties.getProperty("VaultServer_DBURL");
			l_dbDriverName	= _VaultProperties.getProperty("VaultServer_DBDriver");
			l_dbTrasanctionIsoLevel	= _VaultProperties.getProperty("VaultServer_DBTransIsoLevel");
			
			// Empty URL, driver and isolation settings are likewise mapped to null; server name
			// and port are passed on as read, even when empty.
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

			// The pool is fetched back from its static factory after initialization, so this field
			// shares that single pool.
			_IVSDBCnxPool = VSDBCnxPool.getIVSDBCnxPool();
			_IVSDBCnxPool.openPool();
			
			// to check the connection pool size
			int poolSize = -1;
			poolSize = _IVSDBCnxPool.getPoolSize();
			VaultTrace.println("Database connexion pool size: <"+poolSize+">");

			// Set the flag to true
			_isInitDone = true;
		}
		catch(ENOVIVaultError e) {
			System.err.println("=======================================================");
			System.err.println("  ERROR: ENOVIVaultError exception: <"+e.getMessage()+">");
			System.err.println("= -----------------------------------------------------");
			e.printStackTrace(System.err);
			System.err.println("= -----------------------------------------------------");
			System.exit(101);
		}
		catch(Throwable th) {// other error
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
		// Requires initDBDriver to have run first; otherwise the pool field is null and
		// getConnection throws.
		VaultTrace.beginMethod("VaultCheckerDBDriver::checkCandidateFiles");

		int l_nM = -1;

		ResultSet          l_rs        = null;

		Enumeration enumFile = null;
		String filename = null;
		String fileSeparator = null;
		String fullName = null;
		
		Connection conn = null;
		PreparedStatement preparedSelect = null;

		try {
			// An empty vector returns before a connection is taken, so nothing needs releasing on
			// this path.
			if ( fileVect.size() <= 0 ) {
				VaultTrace.println("  INFO: Vector empty.");
				return;
			}
			
			fileSeparator = System.getProperty("file.separator");

			// get Vector's enumeration
			enumFile	= fileVect.elements();
			conn = _IVSDBCnxPool.getConnection();

			VaultTrace.println("  DBSchema: <"+_IVSDBCnxPool.getDBSchema()+">");
			
			// The schema is upper-cased and concatenated into the SQL text; only the file location
			// is a bind parameter. A null schema from the pool would throw NullPointerException
			// here, after the connection was taken and before any release.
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
				// Each failure path releases the connection itself before throwing, because the
				// finally block only ends the trace.
				conn = null;
				throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}
			
			// for each file in the vector	
			while ( enumFile.hasMoreElements() ) {
				filename = (String)enumFile.nextElement();

				// The stored location must match this string exactly, e.g. base "/vault",
				// separator "/" and file "a.dat" query "/vault/a.dat"; a trailing separator on
				// basePath would give "/vault//a.dat" and miss.
				fullName = basePath+fileSeparator+filename;
				VaultTrace.println("  File: <"+fullName+">");

				try{
					// The one prepared statement is reused for every file; only the parameter
					// changes per iteration.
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
					if (true == l_rs.next()) {
						l_nM = l_rs.getInt(1);

						// A count of 0 is the only case that marks a file unreferenced; multiple
						// references are logged but kept, so they are not reported as candidates.
						switch(l_nM) {
							case 0:
								VaultTrace.println("  File: <"+fullName+"> NOT referenced by Vault.");
								// The bare file name is added, not the full path, so callers get
								// names relative to basePath.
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
		
								// COUNT(*) cannot be negative in practice; this only traces an
								// error and goes on with the next file.
								if ( 0 > l_nM) {
									VaultTrace.println("ERROR: Database query error.");
								}
								break;
						}

						l_rs.close();
					} else {
						// COUNT(*) always yields one row, so an empty result is treated as a
						// broken query: the method stops silently without an exception and later
						// files are left unchecked.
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
					// A failure while reading the count is reported as a database error rather
					// than a prepare failure, unlike the two steps above.
					throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}
			}// for each file

			try {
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
				// Even when every file was checked, a failed close still throws, although
				// unreferencedFiles is already filled.
				throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_DBERROR);
	    	}

			// Release the connection
			preparedSelect = null;
			_IVSDBCnxPool.releaseConnection(conn);
			conn = null;
		}
		finally {
			VaultTrace.endMethod("VaultCheckerDBDriver::checkCandidateFiles");
		}
	}
}
