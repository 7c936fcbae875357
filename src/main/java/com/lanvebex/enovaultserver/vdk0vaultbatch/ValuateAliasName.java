package com.lanvebex.enovaultserver.vdk0vaultbatch;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSDBCnxPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>
 * Title: ValuateAliasName.java<br>
 * Description: ValuateAliasName allows to update existing document (in DB) with
 * the aliasname that is useful to access document with a specific configuration.<br>
 * </p>
 */
public class ValuateAliasName {

	/**
	 * Error code when the number of arguments is not correct.
	 */
	public static final int INVALID_ARG_NUMBER = 100;

	/**
	 * Error code when an exception is raised by the VDK core.
	 */
	public static final int ENOVIVAULTERROR = 101;

	/**
	 * Error code when an exception is raised somewhere else.
	 */
	public static final int OTHER_EXCEPTION = 102;

	/**
	 * User sessions, one per vault alias name.
	 */
	public static Vector _VaultUserSessionColl = null;

	/**
	 * Main vault session used to open the user sessions.
	 */
	public ENOVIVaultSession _MainVaultSession = null;

	/**
	 * Sets the alias name of every document that has none, in batches of the
	 * configured fetch size.
	 * 
	 * @param args	not used
	 */
	public static void main(String[] args) {
		System.err.println("ValuateAliasName::main");
		PreparedStatement l_selectStatement = null;
		int l_numberOfArgs = 0;
		String l_doTrace = "";
		String l_traceFile = "";
		String l_error = "";
		String l_exportDirectory = "";
		String l_newAliases = "";
		String l_csvFileName = "";
		String l_outputMessage = "";
		Connection l_hebergeurDBConnection = null;
		ResultSet l_resultSet = null;
		int l_fetchSize = 10000;
		boolean l_moreLines = true;
		PreparedStatement l_updateStatement = null;
		String l_newAlias = null;
		byte[] l_documentOId = null;
		try {
			// Instanciate the class
			ValuateAliasName l_valuateAliasName = new ValuateAliasName();
			
			// Initialize the class
			l_valuateAliasName.init();
						
			// Get Configuration properties	           
			VaultProperties l_properties = new VaultProperties(null, null, "server");

			// Get fetch size from configuration properties
			String l_fetchSizeStr = l_properties.getProperty("VaultBatch_FetchSize");
			if (null != l_fetchSizeStr)
			{
				// A value that is not a number throws NumberFormatException. The generic catch in
				// main handles it and exits with OTHER_EXCEPTION (102).
				l_fetchSize = Integer.parseInt(l_fetchSizeStr);
			}

			// Get DB connection pool parameters
			int l_dbCnxPoolMinSize = 1;
			// The minimum and maximum pool size are both 1, so the whole batch runs on one
			// connection that is taken once and held until the end.
			int l_dbCnxPoolMaxSize = 1;

			String l_dbName = l_properties.getProperty("VaultServer_DBName");
			String l_dbVendor = l_properties.getProperty("VaultServer_DBVendor");
			String l_dbUser = l_properties.getProperty("VaultServer_DBUser");
			String l_dbPassword = null;
			String l_dbPasswordIsEncrypted = l_properties.getProperty("VaultServer_IsDBPasswordEncrypted");               

			// Only the exact string "false" means the password is stored in plain text. A missing
			// property or any other value is treated as encrypted and passed to decrypt together
			// with the DB user.
			if (null != l_dbPasswordIsEncrypted && l_dbPasswordIsEncrypted.equals("false")) {    
				VaultTrace.println("  DB passwd is not encrypted.");
				l_dbPassword = l_properties.getProperty("VaultServer_DBPassword");
			} else {
				VaultTrace.println("  DB passwd is encrypted.");
				l_dbPassword = VaultServices.decrypt(l_dbUser, l_properties.getProperty("VaultServer_DBPassword"));
			}

			String l_dbSchema = l_properties.getProperty("VaultServer_DBSchema");
			// An empty schema property is turned into null before it is passed to the connection
			// pool, which then takes the DB user as schema; the batch uses the pool's schema.
			if (null != l_dbSchema && l_dbSchema.equals("")) {
				l_dbSchema = null;
			} 

			String l_dbsUrl = l_properties.getProperty("VaultServer_DBURL"); 
			String l_dbsDriver = l_properties.getProperty("VaultServer_DBDriver");
			String l_dbsTransactionIsoLevel = l_properties.getProperty("VaultServer_DBTransIsoLevel");

			// Initialise the database connection pool
			VSDBCnxPool.initVSDBCnxPool(l_dbCnxPoolMinSize, 
					l_dbCnxPoolMaxSize,
					l_dbName, 
					l_dbVendor,
					l_dbUser,
					l_dbPassword,
					l_dbSchema, 
					l_properties.getProperty("VaultServer_DBServerName"), 
					l_properties.getProperty("VaultServer_DBServerPort"), 
					l_dbsUrl, 
					l_dbsDriver,
					l_dbsTransactionIsoLevel);

			// Check Database availability 
			IVSDBCnxPool l_serverDBCnxPool = VSDBCnxPool.getIVSDBCnxPool();
			l_serverDBCnxPool.openPool();
			l_dbSchema = l_serverDBCnxPool.getDBSchema();
				
			int l_dBSessionsNumber = -1;
		    int l_ipoolSize = l_serverDBCnxPool.getPoolSize();
		    String l_poolSize = String.valueOf(l_ipoolSize);
		    System.err.println("Database connexion pool size: <" + l_poolSize + ">");
			
			// Create a Database connection dedicated to Vault Database.
			l_hebergeurDBConnection = l_serverDBCnxPool.getConnection();

			String l_selectQuery = "";
			// The schema is upper-cased and concatenated into the SQL text, so it cannot be a bind
			// parameter. The query has no parameters and is rebuilt identically on every pass.
			l_selectQuery = "SELECT OID FROM " + l_dbSchema.toUpperCase() + ".VAULTDOCUMENT WHERE ALIASNAME IS NULL";

			do {	
				VaultTrace.println("  SELECT statement: <" + l_selectQuery + ">");

				// Create the prepared statement (the SQL statement is precompiled and stored in a PreparedStatement object. This
				// object can then be used to efficiently execute this statement multiple times.
				try {
					// The statement is prepared again on every pass and closed after its result
					// set is read, so no statement is kept open across a commit.
					l_selectStatement = l_hebergeurDBConnection.prepareStatement(l_selectQuery);
				} catch (java.sql.SQLException ei) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: prepareStatement creation failed!!!");
					System.err.println("  -----------------------------------------------------------");
					System.err.println("  ERROR: Error type : <SQLException>");
					System.err.println("  ERROR: SQLState   : <" + ei.getSQLState() + ">");
					System.err.println("  ERROR: Message    : <" + ei.getMessage() + ">");
					System.err.println("  ERROR: Vendor code: <" + ei.getErrorCode() + ">");
					System.err.println("  ERROR: Stack trace: ");
					System.err.println("  -----------------------------------------------------------");
					ei.printStackTrace(System.err);
					System.err.println("  ===========================================================");

					// Release DB connexion
					l_serverDBCnxPool.releaseConnection(l_hebergeurDBConnection);
					// The connection is returned to the pool before rethrowing, so the outer catch
					// only logs and sets the exit code.
					l_hebergeurDBConnection = null;

					// Stopping process
					throw new ENOVIVaultError(ei.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}

				// Execute the statement. Processes a SQL statement data and returns a single ResultSet object
				try {
					l_resultSet = l_selectStatement.executeQuery();
				} catch (java.sql.SQLException ei) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: executeQuery failed!!!");
					System.err.println("  -----------------------------------------------------------");
					System.err.println("  ERROR: Error type : <SQLException>");
					System.err.println("  ERROR: SQLState   : <" + ei.getSQLState() + ">");
					System.err.println("  ERROR: Message    : <" + ei.getMessage() + ">");
					System.err.println("  ERROR: Vendor code: <" + ei.getErrorCode() + ">");
					System.err.println("  ERROR: Stack trace: ");
					System.err.println("  -----------------------------------------------------------");
					ei.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					try {
						if (null != l_selectStatement) {
							l_selectStatement.close();
							l_selectStatement = null;
						}
					} catch (SQLException ei2) {}
					// Before the error propagates, the statement is closed and the connection is
					// released.
					int l_interrupted = 0;

					// Release DB connexion
					l_serverDBCnxPool.releaseConnection(l_hebergeurDBConnection);
					l_hebergeurDBConnection = null;

					// Stopping process
					throw new ENOVIVaultError(ei.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}			

				// Use the results
				try {	
					int l_readLines = 0;

					// If there is no data or the latest data
					// has been fetched then stop the process
					while (true == l_resultSet.next() && l_readLines < l_fetchSize) {
						VaultTrace.println("  INFO: fetch data from resultset.");

						// Read data
						l_documentOId = l_resultSet.getBytes(1);	

						// Rows with a NULL OID are skipped and do not count toward the batch.
						if (null != l_documentOId)					
						{
							VaultTrace.println("  INFO: Document OId value : <" + VaultServices.seqToString(l_documentOId) + ">");	
							l_newAlias = null;
							// This can return null when no user session finds the document. In
							// that case the row is left unchanged and not counted.
							l_newAlias = l_valuateAliasName.getAliasNameForDoc(l_documentOId);	
							if (null != l_newAlias)
							{
								l_valuateAliasName.updateDocumentForAlias(l_documentOId, l_newAlias, l_hebergeurDBConnection, l_dbSchema);		
								// The count goes up whenever an alias was found and the update
								// returned. A database error in updateDocumentForAlias is rethrown
								// and stops the batch.
								l_readLines++;
							}
						}
						else
						{
							VaultTrace.println("  INFO: Document OId is NULL.");	
						}

					} // while not end of result set
					// Another pass runs only when a full batch was updated. If fewer than
					// l_fetchSize rows got an alias, the run is treated as finished.
					if (l_readLines < l_fetchSize) {
						l_moreLines = false;
					} else {
						l_moreLines = true;
					}
					VaultTrace.println("  INFO: end of fetch from result set.");
					// The result set is closed before the statement is closed, and both are closed
					// before the commit.
					l_resultSet.close();
					l_resultSet = null;			
				} catch (java.sql.SQLException ei) {
					System.err.println("  ===========================================================");
					System.err.println("  ERROR: retrieve data from result set failed!!!");
					System.err.println("  -----------------------------------------------------------");
					System.err.println("  ERROR: Error type : <SQLException>");
					System.err.println("  ERROR: SQLState   : <" + ei.getSQLState() + ">");
					System.err.println("  ERROR: Message    : <" + ei.getMessage() + ">");
					System.err.println("  ERROR: Vendor code: <" + ei.getErrorCode() + ">");
					System.err.println("  ERROR: Stack trace: ");
					System.err.println("  -----------------------------------------------------------");
					ei.printStackTrace(System.err);
					System.err.println("  ===========================================================");
					try {
						if (null != l_resultSet) {
							l_resultSet.close();
							l_resultSet = null;
						}
					} catch (SQLException ei2) {}
					try {
						if (null != l_selectStatement) {
							l_selectStatement.close();
							l_selectStatement = null;
						}
					} catch (SQLException ei2) {}
					int l_interrupted = 0;

					// Release DB connexion
					l_serverDBCnxPool.releaseConnection(l_hebergeurDBConnection);
					l_hebergeurDBConnection = null;

					// Stopping process
					throw new ENOVIVaultError(ei.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}	

				// At this point the statement is still open after a normal pass, so it is closed
				// here.
				if (null != l_selectStatement) {
					l_selectStatement.close();
					l_selectStatement = null;
				}	

				// The commit happens once per pass, after the select statement is closed. All
				// updates of a batch become durable together, and the next SELECT sees them as no
				// longer NULL.
				l_hebergeurDBConnection.commit();
				VaultTrace.println("  INFO: Database commit done.");
			} while (l_moreLines);

			// Release DB connexion
			l_serverDBCnxPool.releaseConnection(l_hebergeurDBConnection);
			// This is reached only when the loop ends without an error. Every error path has
			// already released the connection itself before throwing.
			l_hebergeurDBConnection = null;

			// Close the connection pool
			l_serverDBCnxPool.closePool();

		} // try
		catch (ENOVIVaultError ei) {
			// The exit code tells a VDK error (101) apart from any other exception (102). A normal
			// run ends without calling System.exit.
			System.err.println("  ERROR: ENOVIVaultError exception: <" + ei.getMessage() + ">");
			System.exit(ENOVIVAULTERROR);
		} // catch
		catch (Exception ei) {
			System.err.println("  ERROR: Exception: <" + ei.getMessage() + ">");
			System.exit(OTHER_EXCEPTION);
		}
	}

	/**
	 * Constructs a new instance of the ValuateAliasName.
	 */
	public ValuateAliasName() {
		System.err.println("ValuateAliasName::ValuateAliasName");

	}
	
	/**
	 * Opens the main vault session and one user session per vault alias name.
	 */
	public void init() {
		System.err.println("ValuateAliasName::init");
		try {
						
			// The collection is static and shared by all instances. Calling init again appends a
			// second set of sessions without clearing the first.
			if (null == _VaultUserSessionColl) {				
				_VaultUserSessionColl  = new Vector();
			}
			
			_MainVaultSession = ENOVIVaultSessionFactory.getVaultSession("MainBatchSession", "", "", -1, true);	

			Enumeration l_vaultAliases = ENOVIVaultSessionFactory.getVaultAliasNames();		
						
			String l_aliasName = null;	
			ENOVIVaultUserSession l_userVaultSession = null;
			
			// One user session is added per alias name, in the order returned by
			// getVaultAliasNames. That order sets the lookup priority in getAliasNameForDoc.
			while (l_vaultAliases.hasMoreElements())
			{
				l_aliasName = (String) l_vaultAliases.nextElement();			
				l_userVaultSession = _MainVaultSession.getUserSession(l_aliasName);		
				_VaultUserSessionColl.addElement(l_userVaultSession);	
			}

		} catch (ENOVIVaultError ei) {
			// A failure here ends the whole process with an exit code instead of returning, so
			// main never runs with a partly built session list.
			System.err.println("  ERROR: ENOVIVaultError exception: <" + ei.getMessage() + ">");
			System.exit(ENOVIVAULTERROR);
		} catch (Exception ei) {
			System.err.println("  ERROR: Exception: <" + ei.getMessage() + ">");
			System.exit(OTHER_EXCEPTION);
		} finally {

			System.err.println("ValuateAliasName::init");
		}		
		
	}


	/**
	 * Looks up the document in each user session and returns the alias name of
	 * the first session that finds it.
	 * @param _documentOid document OID
	 * @return the alias name, or null if no session finds the document
	 */
	public String getAliasNameForDoc(byte[] _documentOid) {
		System.err.println("ValuateAliasName::getAliasNameForDoc");
		ENOVIVaultUserSession l_vaultUserSession = null;	
		ENOVIVaultDocument l_document = null;
		String l_aliasName = null;

		try {			
			// Search in all available vault user session
			Enumeration l_userVaultSessions = _VaultUserSessionColl.elements();		
			// The search stops at the first session that returns the document. If a document is
			// visible in several vaults, it gets the alias of whichever session comes first in the
			// order built by init.
			while (l_userVaultSessions.hasMoreElements() && null == l_document)
			{			
				l_document = null;
				l_vaultUserSession = (ENOVIVaultUserSession) l_userVaultSessions.nextElement();				
				try {
					l_document = l_vaultUserSession.getDocument(_documentOid);
					if (null != l_document)
					{
						l_aliasName = null;
						l_aliasName = l_vaultUserSession.getVaultAliasName();
						break;
					}
				}   
				catch (Exception ei) {
					System.err.println("  INFO: Exception: <" + ei.getMessage() + ">");
				}
			}		

		}
		catch (Exception ei) {
			System.err.println("  ERROR: Exception: <" + ei.getMessage() + ">");
		} finally {
			System.err.println("ValuateAliasName::getAliasNameForDoc");
		}
		return l_aliasName;	
		
	}

	/**
	 * Stores the alias name on the document row.
	 * @param _documentOid document OID
	 * @param _aliasName alias name to store
	 * @param _connection database connection
	 * @param _schema database schema
	 */
	public void updateDocumentForAlias(byte[] _documentOid, String _aliasName, Connection _connection, String _schema) {
		System.err.println("ValuateAliasName::updateDocumentForAlias");
		PreparedStatement l_updateStatement = null;
		Connection l_updateConnection = _connection;
		String l_updateQuery = null;
		try {
			// The schema is upper-cased and put into the SQL text, while the alias and OID are
			// bound as parameters. The statement is prepared again for each row.
			l_updateQuery = "UPDATE " + _schema.toUpperCase() + ".VAULTDOCUMENT SET ALIASNAME=? WHERE OID=?";	
			VaultTrace.println("  UPDATE statement: <" + l_updateQuery + ">");

			// Create the prepared statement (the SQL statement is precompiled and stored in a PreparedStatement object. This
			// object can then be used to efficiently execute this statement multiple times.
			try {
				l_updateStatement = l_updateConnection.prepareStatement(l_updateQuery);
			} catch (java.sql.SQLException ei) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: prepareStatement creation failed!!!");
				System.err.println("  -----------------------------------------------------------");
				System.err.println("  ERROR: Error type : <SQLException>");
				System.err.println("  ERROR: SQLState   : <" + ei.getSQLState() + ">");
				System.err.println("  ERROR: Message    : <" + ei.getMessage() + ">");
				System.err.println("  ERROR: Vendor code: <" + ei.getErrorCode() + ">");
				System.err.println("  ERROR: Stack trace: ");
				System.err.println("  -----------------------------------------------------------");
				ei.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				throw new ENOVIVaultError(ei.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}

			// Initialize SQL statement
			try {
				// A null alias writes SQL NULL. main only calls this method with a non-null alias.
				if (null != _aliasName) {
					l_updateStatement.setString(1, _aliasName);
				} else {
					l_updateStatement.setNull(1, Types.VARCHAR);
				}
				// The OID is bound as raw bytes, exactly as they were read from the OID column by
				// getBytes.
				l_updateStatement.setBytes(2, _documentOid);		
			} catch (SQLException ei) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: prepareStatement set parameters failed!!!");
				System.err.println("  -----------------------------------------------------------");
				System.err.println("  ERROR: Error type : <SQLException>");
				System.err.println("  ERROR: SQLState   : <" + ei.getSQLState() + ">");
				System.err.println("  ERROR: Message    : <" + ei.getMessage() + ">");
				System.err.println("  ERROR: Vendor code: <" + ei.getErrorCode() + ">");
				System.err.println("  ERROR: Stack trace: ");
				System.err.println("  -----------------------------------------------------------");
				ei.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				try {
					l_updateStatement.close();
					l_updateStatement = null;
				} catch (SQLException ei2) {}
				// Errors while binding parameters or executing the update are both reported with
				// VAULT_E_TRANSPREPAREFAILED, not VAULT_E_DBERROR.
				throw new ENOVIVaultError(ei.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}	

			try {
				VaultTrace.println("  BEFORE l_updateStatement.executeUpdate");
				l_updateStatement.executeUpdate();
				VaultTrace.println("  AFTER l_updateStatement.executeUpdate");
			} catch (SQLException ei) {
				System.err.println("  ===========================================================");
				System.err.println("  ERROR: prepareStatement executeUpdate failed!!!");
				System.err.println("  -----------------------------------------------------------");
				System.err.println("  ERROR: Error type : <SQLException>");
				System.err.println("  ERROR: SQLState   : <" + ei.getSQLState() + ">");
				System.err.println("  ERROR: Message    : <" + ei.getMessage() + ">");
				System.err.println("  ERROR: Vendor code: <" + ei.getErrorCode() + ">");
				System.err.println("  ERROR: Stack trace: ");
				System.err.println("  -----------------------------------------------------------");
				ei.printStackTrace(System.err);
				System.err.println("  ===========================================================");
				try {
					l_updateStatement.close();
					l_updateStatement = null;
				} catch (SQLException ei2) {}
				throw new ENOVIVaultError(ei.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}
		} catch (ENOVIVaultError ei) {
			System.err.println("  ERROR: ENOVIVaultError exception: <" + ei.getMessage() + ">");
			throw new RuntimeException(ei.toString(), ei);
		} catch (Exception ei) {
			System.err.println("  ERROR: Exception: <" + ei.getMessage() + ">");
		} finally {
			if (null != l_updateStatement) {
				try {
					l_updateStatement.close();
				} catch (SQLException ei2) {}
			}
			System.err.println("ValuateAliasName::updateDocumentForAlias");
		}			

	}

}
