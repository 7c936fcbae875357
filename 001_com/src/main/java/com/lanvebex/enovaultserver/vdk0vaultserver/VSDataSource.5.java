package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

public class VSDataSource implements IVSDataSource
{

	/**
	 * Database Connection Pool object
	 */
	protected IVSDBCnxPool _IVSDBCnxPool = null;
	
	/**
	 * The user session object
	 */
	protected IVSUserSession _IVSUserSession = null;

	/**
	 * The unique OId of the USO (user session object)  
	 */
	protected byte[] _USOId = null;

	
	
	/**
	 * Prepare the DOCUMENT table for Vault with the data 
	 * of the documents in the hashtable provided as a parameter
	 * having an UPDATED % characteristic
	 * 
	 * @param  vaultAlias The vault alias name
	 * @param  table The HashTable with the documents to be processed.
	 * @throws ENOVIVaultError Thrown when transaction preparation fails
	 */
	public void prepareUPDATEDDocsFile(String vaultAlias, VSHTable table) throws ENOVIVaultError
	{
		// Tracing
		VaultTrace.beginMethod("VSDataSource::prepareUPDATEDDocsFile(VSHTable)");

		IVSDocument docObj = null;
		byte[] docOId = null;
		byte[] docExtOId = null;
		int docSize = 0;
		int lockStatus =-1;
		String docName = null;
		String docDescription = null;
		String docMimeType = null;
		String docLocation = null;
		String docOriginalName = null;
		String docOriginalPath = null;
		String docOriginalHost = null;
		VaultTimestamp docCreationTimestamp = null;
		VaultTimestamp docLastModTimestamp = null;
		long docLastContentModif = 0;

        // The homemade timestamps
		VaultTimestamp docLastContentModifTimestamp = null;

		PreparedStatement UpdateUPDATEDDocs = null;
		
		try
		{
	        // An empty table returns before a connection is taken, so no connection has to be
	        // released on that path; prepareAssociatedFile runs only when there is at least one
	        // document.
	        if (table.size() > 0) {
				// prepare the associated file
				prepareAssociatedFile(table);
	        } else {
	        	VaultTrace.println("  INFO: HashTable empty.");
				return;
	        }

			// The enumeration is taken before the connection so that the table contents drive the
			// loop; each element is expected to be an IVSDocument.
			Enumeration documents = table.elements();				 	
			
			// Get a connection from the pool
			Connection conn = getDBConnection();

			VaultTrace.println("  Vault Alias Name: <" + vaultAlias + ">");

			String updateStmt;

			// In this specific cache situation, no LockStatus applies.
			if (this.isVaultCacheServer())
			{
				// Same statement without LOCKSTATUS, so it has 16 placeholders instead of 17 and
				// the bindings below use an offset of zero.
				updateStmt = "UPDATE " + _IVSDBCnxPool.getDBSchema().toUpperCase()
						+ ".VAULTDOCUMENT SET " + "LOCKSESSION=?, LOCKDATE=?, DOCSIZE=?, "
						+ "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "
						+ "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "
						+ "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=? "
						+ "WHERE OID=?";
			}
			else
			{
				// Placeholder order here must match the binding order in the loop below: lock
				// session, lock date, lock status, size, then the text fields, dates, external
				// OId, content date, alias, and finally the OId in the WHERE clause.
				updateStmt = "UPDATE " + _IVSDBCnxPool.getDBSchema().toUpperCase()
						+ ".VAULTDOCUMENT SET " + "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "
						+ "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "
						+ "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "
						+ "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=? "
						+ "WHERE OID=?";
			}

			VaultTrace.println("  UPDATE statement: <" + updateStmt + ">");
			try
			{
				UpdateUPDATEDDocs = conn.prepareStatement(updateStmt);
			}
			catch(SQLException e)
			{
				// Debug message
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");
				System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement creation failed!!!");
				System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
				System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");
				
				// Restore the connection
				fireDBConnection();
				// The connection is returned to the pool with fireDBConnection before the error is
				// thrown, so every failure path below follows the same order: close the statement
				// if open, release the connection, then throw.
				conn = null;
				
				// Throw exception
				throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
			}

			// Perform the updates
			while(documents.hasMoreElements())
			{
				docObj = (IVSDocument)documents.nextElement();
				VSDocMandAttHolder tmpStruct;
				
				// If it's a RefreshDocument in process of it's Cache,
				// we must have the latest document object.
				if ((true == this._IVSUserSession.isVaultCacheServer())
					&&
					(true == this._IVSUserSession.isRefreshDocForCacheEnabled()))
				{
					//Disable the cache flag
					this._IVSUserSession.disableRefreshDocForCache();

					// The refresh flag is switched off only while getMandAtt runs, and the finally
					// block switches it back on even if the call throws, so the session never
					// stays with the flag disabled.
					try
					{
						// Retrieve the VSDocMandAttHolder 
						tmpStruct = docObj.getMandAtt(_USOId);
					}
					finally
					{
						 //Enable the cache flag
						this._IVSUserSession.enableRefreshDocForCache();
					}
				}
				else
				{
					// Retrieve the VSDocMandAttHolder 
					tmpStruct = docObj.getMandAtt(_USOId);

				}
				
				// Update the row with new values
				docOId = tmpStruct._bvOId;
				docExtOId = tmpStruct._bvEXTOId;

				docSize = tmpStruct._nvSize;
				lockStatus = tmpStruct._nvLockStatus;
				docName = tmpStruct._svName;
				docDescription = tmpStruct._svDescription;
				docMimeType = tmpStruct._svMimeType;
				docLocation = tmpStruct._svLocation;
				docOriginalName = tmpStruct._svOriginalName;
				docOriginalPath = tmpStruct._svOriginalPath;
				docOriginalHost = tmpStruct._svOriginalHost;

				docCreationTimestamp = tmpStruct._dvCreationTimestamp;
				docLastModTimestamp = tmpStruct._dvLastModTimestamp;
				
				// Retrieve the last content modification time
				docLastContentModif = tmpStruct._nvLastContentModif;
				// The stored value is taken as seconds and scaled to milliseconds here, e.g.
				// 1700000000 becomes 1700000000000 ms; the long literal keeps the product in long
				// arithmetic.
				docLastContentModifTimestamp = new VaultTimestamp(docLastContentModif * 1000L);

				// Dump the values to update
				VaultTrace.println("  Data to Update dump: ");
				VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(docOId) + ">");
				// The external OId may be null, in which case only a note is traced and the column
				// is later set to NULL.
				if (null != docExtOId)
				{
					VaultTrace.println("    Doc External OId length: <" + docExtOId.length + ">");
					VaultTrace.println("    Doc External OId       : <" + VaultServices.seqToString(docExtOId) + ">");
				}
				else
				{
					VaultTrace.println("    Doc External OId is null.");
				}
				VaultTrace.println("    Doc Size             : <" + docSize + ">");
				VaultTrace.println("    Doc LockStatus       : <" + lockStatus + ">");
				VaultTrace.println("    Doc Name             : <" + docName + ">");
				VaultTrace.println("    Doc Description      : <" + docDescription + ">");
				VaultTrace.println("    Doc MimeType         : <" + docMimeType + ">");
				VaultTrace.println("    Doc Location         : <" + docLocation + ">");
				VaultTrace.println("    Doc OriginalName     : <" + docOriginalName + ">");
				VaultTrace.println("    Doc OriginalPath     : <" + docOriginalPath + ">");
				VaultTrace.println("    Doc OriginalHost     : <" + docOriginalHost + ">");
				VaultTrace.println("    Doc CreationTimestamp: <" + docCreationTimestamp + ">");
				VaultTrace.println("    Doc LastModTimestamp : <" + docLastModTimestamp + ">");
				VaultTrace.println("    Doc LastContentModif : <" + docLastContentModifTimestamp + ">");


				// Set all statement fields
				try
				{
					// No lockstatus if VaultCacheServer special situation
					int paramOffSet = 0;

					// Set lock session to null
					UpdateUPDATEDDocs.setNull(1, Types.BINARY);
					// Set lock timestamp
					UpdateUPDATEDDocs.setNull(2, Types.TIMESTAMP);

					// Only the non-cache statement has a LOCKSTATUS column; a negative lock status
					// means the column is written as NULL rather than as the number.
					if (!this.isVaultCacheServer())
					{
						// LockStatus provided serves to detect NULL/NOT NULL
						// field.
						if (lockStatus < 0)
						{
							UpdateUPDATEDDocs.setNull(3, Types.INTEGER);
						}
						else
						{
							// Set lock status
							UpdateUPDATEDDocs.setInt(3, lockStatus);
						}

						// When LOCKSTATUS is in the statement every later placeholder moves up by
						// one, so DOCSIZE is bound at 4 instead of 3 and the OId at 17 instead of
						// 16. This branch must test the same condition as the one that chose the
						// SQL text, or parameters land on the wrong columns.
						paramOffSet = 1;
					}

					// Set the size of the document
					UpdateUPDATEDDocs.setInt(3 + paramOffSet, docSize);

					// Set the name, description, mimetype fields
					// Check for null value
					if (null != docName)
					{
						UpdateUPDATEDDocs.setString(4 + paramOffSet, docName);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(4 + paramOffSet, Types.VARCHAR);
					}

					if (null != docDescription)
					{
						UpdateUPDATEDDocs.setString(5 + paramOffSet, docDescription);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(5 + paramOffSet, Types.VARCHAR);
					}

					if (null != docMimeType)
					{
						UpdateUPDATEDDocs.setString(6 + paramOffSet, docMimeType);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(6 + paramOffSet, Types.VARCHAR);
					}

					// Set the location and original name fields
					// Check for null value
					if (null != docLocation)
					{
						UpdateUPDATEDDocs.setString(7 + paramOffSet, docLocation);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(7 + paramOffSet, Types.VARCHAR);
					}

					if (null != docOriginalName)
					{
						UpdateUPDATEDDocs.setString(8 + paramOffSet, docOriginalName);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(8 + paramOffSet, Types.VARCHAR);
					}

					// Store original path
					if (null != docOriginalPath)
					{
						UpdateUPDATEDDocs.setString(9 + paramOffSet, docOriginalPath);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(9 + paramOffSet, Types.VARCHAR);
					}

					// Store original Host
					if (null != docOriginalHost)
					{
						UpdateUPDATEDDocs.setString(10 + paramOffSet, docOriginalHost);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(10 + paramOffSet, Types.VARCHAR);
					}
					
					// Creationtimestamp
					UpdateUPDATEDDocs.setTimestamp(11 + paramOffSet, docCreationTimestamp.toTimestamp());
					

					// Lastupdatetimestamp
					UpdateUPDATEDDocs.setTimestamp(12 + paramOffSet, docLastModTimestamp.toTimestamp());

					// Update external OId
					if (null != docExtOId)
					{
						UpdateUPDATEDDocs.setBytes(13 + paramOffSet, docExtOId);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(13 + paramOffSet, Types.BINARY);
					}

					// Update the last content modification time
					UpdateUPDATEDDocs.setTimestamp(14 + paramOffSet, docLastContentModifTimestamp.toTimestamp());

					// Set the vault alias
					if (null != vaultAlias)
					{
						UpdateUPDATEDDocs.setString(15 + paramOffSet, vaultAlias);
					}
					else
					{
						UpdateUPDATEDDocs.setNull(15 + paramOffSet, Types.VARCHAR);
					}
					
					// OId in where part of SQL update
					// Store the OId byte array into binary form
					UpdateUPDATEDDocs.setBytes(16 + paramOffSet, docOId);
				}
				catch(SQLException e)
				{
					// Debug message
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement set parameters failed!!!");
					System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
					System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					e.printStackTrace(VaultTrace._ps);
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					
					// A failure while closing is ignored so that the original SQLException is the
					// one reported and the connection is still released.
					try
					{
						// Close the prepared statement
						UpdateUPDATEDDocs.close();
						UpdateUPDATEDDocs = null;
					}
					catch(SQLException e1)
					{
						// Do nothing...
						UpdateUPDATEDDocs = null;
					}

					// Restore the connection
					fireDBConnection();
					conn = null;
					
					// Throw exception
					throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
				}				

				try
				{
					// Update Database
					VaultTrace.println("  BEFORE UpdateUPDATEDDocs.executeUpdate");
					// Each row is updated as soon as its parameters are set; a failure stops the
					// loop, leaving earlier rows already executed on this connection.
					UpdateUPDATEDDocs.executeUpdate();
					VaultTrace.println("  AFTER UpdateUPDATEDDocs.executeUpdate");
				}
				catch(SQLException e)
				{
					// Debug message
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement executeUpdate failed!!!");
					System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
					System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
					System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
					System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
					e.printStackTrace(VaultTrace._ps);
					System.out.println(Thread.currentThread().getName() + "  ===========================================================");
					
					try
					{
						// Close the prepared statement
						UpdateUPDATEDDocs.close();
						UpdateUPDATEDDocs = null;
					}
					catch(SQLException e1)
					{
						// Do nothing...
						UpdateUPDATEDDocs = null;
					}

					// Restore the connection
					fireDBConnection();
					conn = null;					
					
					// Throw exception
					throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
				}
			
			}
		
			// Close the prepared statement
			try
			{
				// On the normal path the connection is not released here; only the error paths
				// call fireDBConnection, so the caller keeps using the same connection for the
				// rest of the transaction.
				UpdateUPDATEDDocs.close();
				UpdateUPDATEDDocs = null;
			}
			catch(SQLException e)
			{
				// Debug message
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");
				System.out.println(Thread.currentThread().getName() + "  ERROR: close prepared statement failed!!!");
				System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + conn.toString() + ">");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
				System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + e.getSQLState() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + e.getMessage() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + e.getErrorCode() + ">");
				System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
				System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
				e.printStackTrace(VaultTrace._ps);
				System.out.println(Thread.currentThread().getName() + "  ===========================================================");

				// Restore the connection
				fireDBConnection();
				conn = null;					
				
				// Throw exception
				throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
			}
		}
		finally
		{
			// Tracing
			VaultTrace.endMethod("VSDataSource::prepareUPDATEDDocsFile(VSHTable)");
		}
	}
	
}
