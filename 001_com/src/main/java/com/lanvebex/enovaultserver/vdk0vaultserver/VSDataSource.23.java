package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data source for the Vault server that reads rows from the VAULTDOCRESA table through the
 * connection pool held in _IVSDBCnxPool. Each call takes its own connection and hands it back
 * before returning or throwing.
 */
public class VSDataSource implements IVSDataSource
{
	/**
	 * Must be set before any query method runs; getResaByOId dereferences it without a null check
	 * and throws NullPointerException if it is still null.
	 */
	protected IVSDBCnxPool _IVSDBCnxPool = null;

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

}
