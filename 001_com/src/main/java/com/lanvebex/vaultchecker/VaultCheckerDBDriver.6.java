package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class VaultCheckerDBDriver
{
	public static IVSDBCnxPool _IVSDBCnxPool =
		(IVSDBCnxPool) null ;    




    
    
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
				
		
				// The OId string is converted to the byte sequence the OID column is compared
				// against; the same bytes are bound as parameter 1 below.
				l_sqlOId = VaultServices.stringToSeq(p_vaultdoc_OId) ;

				// From here on, every path that leaves the method by throwing gives the connection
				// back to the pool itself, because the finally block only ends the trace.
				l_jdbcConnection = VaultCheckerDBDriver._IVSDBCnxPool.getConnection();
					
				VaultTrace.println("  DBSchema: <"
						+  VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema() +
						">") ;
			    
				l_stringBuffer = new StringBuffer() ;
				
				// The schema from the pool is upper-cased before being put in front of the table
				// name, so the statement always names the schema in upper case.
				l_dbCatalogName =  VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema().toUpperCase();
								
				l_stringBuffer.append("DELETE FROM ") ;
				l_stringBuffer.append(l_dbCatalogName);
				l_stringBuffer.append(".VAULTDOCUMENT") ;

				l_stringBuffer.append(" WHERE") ;
			    // The OId is bound at execution time through the single placeholder rather than
			    // written into the SQL text.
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
							+ ((SQLException)l_SQLException).getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ ((SQLException)l_SQLException).getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ ((SQLException)l_SQLException).getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
					// No statement exists yet at this point, so only the connection has to be
					// released before throwing.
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
					l_preparedStatement.setBytes(1, l_sqlOId);			    
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ ((SQLException)l_SQLException).getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ ((SQLException)l_SQLException).getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ ((SQLException)l_SQLException).getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
		
					// The statement is closed on a best-effort basis; a second failure while
					// closing is ignored so that the original SQLException is the one reported.
					try
					{
						((PreparedStatement) l_preparedStatement).close();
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
	
					// The number of deleted rows is not checked, so an OId that matches no row
					// completes without an error.
					l_preparedStatement.executeUpdate();
				}
				catch (SQLException l_SQLException)
				{
	
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ ((SQLException)l_SQLException).getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ ((SQLException)l_SQLException).getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ ((SQLException)l_SQLException).getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
		
					try
					{
						((PreparedStatement) l_preparedStatement).close();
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
					// The delete only becomes permanent on this explicit commit; if it fails, the
					// connection is released with VAULT_E_DBERROR.
					l_jdbcConnection.commit();
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: commit statement failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ ((SQLException)l_SQLException).getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ ((SQLException)l_SQLException).getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ ((SQLException)l_SQLException).getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
							
		
					// The statement is not closed on this path; only the connection is given back
					// before throwing.
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
		
					throw new ENOVIVaultError(l_SQLException.toString(),
											  ENOVIVaultError.VAULT_E_DBERROR) ;			
					
				}//end catch (SQLException l_SQLException)
				
				
				
				// The statement is closed only after the commit has succeeded; a failure here is
				// still reported as a database error even though the delete has already been
				// committed.
				try
				{
					((PreparedStatement) l_preparedStatement).close();
				}
				catch (SQLException l_SQLException)
				{
					
					VaultTrace.println("  ===========================================================") ;
					VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					VaultTrace.println("  ERROR: Error type : <SQLException>") ;
										
					VaultTrace.println("  ERROR: SQLState   : <"
							+ ((SQLException)l_SQLException).getSQLState()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Message    : <"
							+ ((SQLException)l_SQLException).getMessage()
							+ ">") ;
		
					VaultTrace.println("  ERROR: Vendor code: <"
							+ ((SQLException)l_SQLException).getErrorCode()
							+ ">") ;
										
					VaultTrace.println("  ERROR: Stack trace: ") ;
					VaultTrace.println("  -----------------------------------------------------------") ;
					((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
					VaultTrace.println("  ===========================================================") ;
						
		
					VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
		
					throw new ENOVIVaultError(l_SQLException.toString(),
											  ENOVIVaultError.VAULT_E_DBERROR) ;	
						
				}//end catch (SQLException l_SQLException)
		
				
				// Clearing the references marks that both resources have been handed back on the
				// normal path.
				l_preparedStatement = null;
						

				// Give the connection back to the pool
				VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
				l_jdbcConnection = null;
			}//end try
		    
			finally
			{
				
				// Runs on every exit to keep beginMethod and endMethod paired in the trace,
				// including when one of the catches above throws.
				VaultTrace.endMethod("VaultCheckerDBDriver::deleteVAULTDOC") ;
				
			}//end finally	
		}//end deleteVAULTDOC

			/**
			 * Writes one scope URL report entry to p_fileOutputStream for each row of
			 * p_ScopeSchemaName-independent table p_ScopeTableName; when p_getDocumentIds is true,
			 * the file size and last-modified value are reported with each URL.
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
			
		
					l_jdbcConnection = VaultCheckerDBDriver._IVSDBCnxPool.getConnection();
		
					VaultTrace.println("  DBSchema: <"
								+  VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema() +
								">") ;
		
					
					// Prepare SQL statement
		
					l_stringBuffer = new StringBuffer() ;
				
					// The table is qualified with the pool schema, not with p_ScopeSchemaName,
					// which is not used in the query.
					l_dbCatalogName = VaultCheckerDBDriver._IVSDBCnxPool.getDBSchema().toUpperCase();
		
				
					if (true == p_getDocumentIds)
					{
						// The vendor comparison ignores case, so "db2" and "DB2" both pick the
						// shortened column name.
						if (true == VaultCheckerDBDriver._IVSDBCnxPool.getDBVendor().equalsIgnoreCase("DB2")) {
							
							// DB2 reads the last-modified column under a shortened name; every
							// other vendor name reaches the else branch with the full name.
							l_stringBuffer.append("SELECT V505FILESIZE ,V505LASTMO0001, "); // DB2 uses the shortened column name
						} else {
						
							l_stringBuffer.append("SELECT V505FILESIZE ,V505LASTMODIFIED, ");
						}
						// The column, table and schema names are appended into the SQL text rather
						// than bound as parameters, because JDBC placeholders can only stand for
						// values.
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
								+ ((SQLException)l_SQLException).getSQLState()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Message    : <"
								+ ((SQLException)l_SQLException).getMessage()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Vendor code: <"
								+ ((SQLException)l_SQLException).getErrorCode()
								+ ">") ;
											
						VaultTrace.println("  ERROR: Stack trace: ") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
						VaultTrace.println("  ===========================================================") ;
								
			
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
			
						throw new ENOVIVaultError(l_SQLException.toString(),
												  ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;					
					}//end catch (SQLException l_SQLException)
		    
					
					try
					{
		
						l_resultOfQuery = l_preparedStatement.executeQuery();
					}
					catch(SQLException l_SQLException)
					{
			
						VaultTrace.println("  ===========================================================") ;
						VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						VaultTrace.println("  ERROR: Error type : <SQLException>") ;
											
						VaultTrace.println("  ERROR: SQLState   : <"
								+ ((SQLException)l_SQLException).getSQLState()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Message    : <"
								+ ((SQLException)l_SQLException).getMessage()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Vendor code: <"
								+ ((SQLException)l_SQLException).getErrorCode()
								+ ">") ;
											
						VaultTrace.println("  ERROR: Stack trace: ") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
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
		
						// A null result set is only traced, and the method then goes on to close
						// the statement and release the connection normally.
						if (null != l_resultOfQuery)
						{
		
							while (l_resultOfQuery.next() == true)
							{
							
								// Per-row values are reset on every iteration so that values from
								// one row are not carried over into the next.
								String l_docOId = (String) null;
								int l_ScopeURLSize = 1;
								int l_docsize = -1;
				
								if (true == p_getDocumentIds)
								{
		
									l_docsize = l_resultOfQuery.getInt(1);
									if (0 == l_docsize) {
										// A zero from getInt may be a real zero or SQL NULL;
										// wasNull tells them apart so a NULL size leaves l_docOId
										// null instead of reporting "0".
										boolean insertNull = l_resultOfQuery.wasNull();
										if (false == insertNull) 
											l_docOId = Integer.toString(l_docsize) ;
									} else {
										l_docOId = Integer.toString(l_docsize) ;
									}
									
									// l_LastModif is declared outside the loop but is reassigned
									// on every row while p_getDocumentIds is true and stays null
									// when it is false.
									l_LastModif =  l_resultOfQuery.getString(2);
				       
									// With document ids the URL column is the third selected after
									// size and last-modified; otherwise it is the only column, so
									// index 1 stays.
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
									// The URL column is read as raw bytes and decoded as UTF-8; a
									// NULL column leaves l_ScopeURLPath null and that null is
									// passed on to the reporter.
									l_ScopeURLPath = new String(l_ScopeURLPathByte, "UTF-8");
								}
								
								// Report the current URL
								l_buff = new StringBuffer();
								VaultCheckerReporter.addSCOPEURLReport(l_buff, null, null, null, l_ScopeURLPath,l_docOId, l_LastModif);
				
								
								// Each row is written out as soon as it is read, so the rows
								// already written stay in the file if a later row fails.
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
								+ ((SQLException)l_SQLException).getSQLState()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Message    : <"
								+ ((SQLException)l_SQLException).getMessage()
								+ ">") ;
			
						VaultTrace.println("  ERROR: Vendor code: <"
								+ ((SQLException)l_SQLException).getErrorCode()
								+ ">") ;
											
						VaultTrace.println("  ERROR: Stack trace: ") ;
						VaultTrace.println("  -----------------------------------------------------------") ;
						((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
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
			
						// The result set is never closed explicitly; with JDBC, closing the
						// statement also closes its open result set.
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
									+ ((SQLException)l_SQLException).getSQLState()
									+ ">") ;
				
							VaultTrace.println("  ERROR: Message    : <"
									+ ((SQLException)l_SQLException).getMessage()
									+ ">") ;
				
							VaultTrace.println("  ERROR: Vendor code: <"
									+ ((SQLException)l_SQLException).getErrorCode()
									+ ">") ;
				
							VaultTrace.println("  ERROR: Stack trace: ") ;
							VaultTrace.println("  -----------------------------------------------------------") ;
							((SQLException) l_SQLException).printStackTrace(VaultTrace._ps) ;
							VaultTrace.println("  ===========================================================") ;
				
								
				
							VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
				
							throw new ENOVIVaultError(l_SQLException.toString(),
													  ENOVIVaultError.VAULT_E_DBERROR) ;
				
						}//end catch
		
				
						// Clearing the references marks that both resources have been handed back
						// on the normal path.
						l_preparedStatement = null;
					
					
						// Give the connection back to the pool
						VaultCheckerDBDriver._IVSDBCnxPool.releaseConnection(l_jdbcConnection);
						l_jdbcConnection = null;
					}//end try
				
				finally
				{
					
					// Runs on every exit to keep beginMethod and endMethod paired in the trace.
					VaultTrace.endMethod("VaultCheckerDBDriver::computeSCOPEURL") ;
					
				}//end finally
	
	}

}//end class
