package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import java.io.FileOutputStream;
import java.sql.Timestamp;

/**
 * Static helpers that write to and read from the VAULTLINK and VAULTDOCUMENT tables through one
 * shared connection pool.
 */
public class VaultCheckerDBDriver
{
	/**
	 * Must be set before either method is called; both methods dereference it with no null check,
	 * and every caller shares the same pool.
	 */
	public static IVSDBCnxPool _IVSDBCnxPool = null;
	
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
		
		// DOCLOCATION is built only when both host and path are present, e.g. "srv01" and
		// "/vault/a" give "srv01:/vault/a"; if either is null the column is NULL.
		if ((null != p_host) && (null != p_path))
			l_dlocation = p_host + ":" + p_path;
			
		try
		{
			// The connection is handed back to the pool explicitly on every exit path below. The
			// finally block only closes the trace scope.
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
				
				// A failed prepare is reported as VAULT_E_TRANSPREPAREFAILED, the same code used
				// for parameter binding and execute failures.
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			try
			{
				// Define input parameters
				
				if (null != p_oid)
					l_statement.setString(1, p_oid);  // OID
				else
					l_statement.setNull(1, java.sql.Types.VARCHAR);  // OID
				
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
				
				// Always bound, since a primitive int cannot be null.
				l_statement.setInt(6, p_tagType);  // TAGTYPE
				VaultTrace.println("G");
				
				// The size is parsed as a long and then narrowed to int, so only values within the
				// int range are stored unchanged. Text that is not a number throws
				// NumberFormatException rather than SQLException.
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
				// An empty string is treated like null and stores NULL.
				if ((null != p_docLastUpdateDate) && (p_docLastUpdateDate.length() > 0))
				{
					VaultTrace.println("Document last update date: <" + p_docLastUpdateDate + ">");
					// Timestamp.valueOf expects the JDBC escape form "yyyy-[m]m-[d]d
					// hh:mm:ss[.f...]", e.g. "2020-01-31 13:45:00". Any other text throws
					// IllegalArgumentException, which this SQLException handler does not catch.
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
				
				// Same parsing and narrowing rule as DOCSIZE: empty or null stores NULL.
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

			
			// Clearing the references marks the statement and connection as already released on
			// the normal path.
			l_statement = null;

			// Return connection to the pool
			_IVSDBCnxPool.releaseConnection(l_connection);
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
							+ _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTLINK)";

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
				// Rows are streamed one at a time, and each entry is written as soon as it is
				// built, so the result set is never held in memory as a whole.
				while(true == l_resultset.next())
				{
					// The OID is read as bytes and turned into text with VaultServices.seqToString
					// for the report. A NULL OID is passed on to the report as null.
					byte[] l_voidValue = l_resultset.getBytes(1);
					l_dLocation = l_resultset.getString(2);

					if (null != l_voidValue)
						l_voidStr = VaultServices.seqToString(l_voidValue);
					else
						l_voidStr = null;
					
					// A new buffer is created for each row so that entries never carry over from
					// the previous row.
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
				
				// A fetch failure, including one raised partway through the rows, is reported as
				// VAULT_E_DBERROR. Entries already written to the stream stay there.
				throw new ENOVIVaultError (e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
			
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
			l_connection = null;
		}
		finally
		{
			VaultTrace.endMethod("VaultCheckerDBDriver::computeUNREFVAULT");
		}
    } // end computeUNREFVAULT method  
} // end VaultCheckerDBDriver class
