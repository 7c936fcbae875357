package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// --------------------------------------|---------------------------------------
/**
 * Class which implements specific access to the ENOVAULT DB using direct JDBC
 * access.
 */
public class VSDataSource implements IVSDataSource {

	// ----------------------------------------------------------------------------
	// Members
	protected IVSDBCnxPool _IVSDBCnxPool = null;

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
}
