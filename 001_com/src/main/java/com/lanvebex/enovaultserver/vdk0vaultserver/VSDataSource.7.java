package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Holds a connection pool, a flag that is set while an unprepare is running, and the list of
 * document locations used by unprepare.
 */
public class VSDataSource implements IVSDataSource
{
	protected IVSDBCnxPool
			_IVSDBCnxPool = null;
	protected boolean
			_InUnprepare = false;
	protected VSHTable
			_AllDocLocationForUnprepare = null;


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
}	// /class VSDataSource
