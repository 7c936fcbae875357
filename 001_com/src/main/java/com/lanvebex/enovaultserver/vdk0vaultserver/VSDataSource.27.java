package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Data source that runs vault document updates through the connection pool in _IVSDBCnxPool,
 * tracing each step through VaultTrace.
 */
public class VSDataSource implements IVSDataSource {

	/**
	 * Must be set before any method runs; resetDocLockStatus dereferences it as soon as the OID
	 * has passed validation.
	 */
	protected IVSDBCnxPool			_IVSDBCnxPool		= null;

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
