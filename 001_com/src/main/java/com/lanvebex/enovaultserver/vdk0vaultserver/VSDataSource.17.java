package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Database-backed IVSDataSource that answers document queries against the VAULTDOCUMENT table in
 * the schema named by the connection pool.
 */
public class VSDataSource implements IVSDataSource {

	// The USO id
	protected byte[] _USOId = null;
	
	/**
	 * Supplies the schema name used in every statement, so it must be set before any query method
	 * is called.
	 */
	protected IVSDBCnxPool _IVSDBCnxPool = null;
	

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
	
}
