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
import java.sql.Timestamp;

/**************************************************************************	
 **************************************************************************	
 **	
 **			Functions to access Database
 **	
 **************************************************************************	
 *************************************************************************/

public class VaultCheckerDBDriver  {

	/**
	 * The connection pool must be set before either method is called. Both methods call
	 * getConnection on it without a null check.
	 */
	public static IVSDBCnxPool _IVSDBCnxPool = null;

	/**
	 * This function report DANLINGLCA
	 * 
	 * @param fo - the output file
    */ 
	public static void computeDLGLCA ( FileOutputStream fo) throws ENOVIVaultError 
	{
		/* method for trace (To erase if not desired) */
		VaultTrace.beginMethod("VaultCheckerDBDriver::computeDLGLCA");

		// The finally block only closes the trace. Each catch block releases the pooled connection
		// itself before it throws, and the normal path releases it at the end.
		try {
			/* *********************************************************************** 
			 * 
			 * Get the link information (VAULTLINKOID, VAULTDOCUMENTOID, ...)
			 * 
			 * *********************************************************************** */
            String l_serverName = null;
            String l_dbInstanceName = null;
            String l_dbSchemaName = null;
            String l_dbLogin = null;
            String l_dbPassword = null;
            String l_dbType = null;

			/* get a Connection from pool ***************************************************/

				/* Get connection */
				Connection conn = _IVSDBCnxPool.getConnection();
				VaultTrace.println("  DBSchema: <"+
						_IVSDBCnxPool.getDBSchema()+">");

				/* build SQL "SELECT" statement  ************************************************/
				String l_stmntQuery =
						"SELECT "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VOID, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.OID, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.TYPE, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.ATTR, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.URL, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.DOCSIZE, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.DOCLOCATION, "+                        
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.LASTUPDATEDATE, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VID0005, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VVERSION0004, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VUSER0013, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.V505_ISLATEST, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VSTATUS0005, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VDOCITERNUM0001, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VFORMATTYPE0001, "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VLASTCINAME "+
                        "FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK "+
						"WHERE NOT EXISTS "+
                        "(SELECT * "+
                        "FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT "+
						"WHERE "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.VOID"+
						"="+
						_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT.OID "+
                        "AND "+
                        _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTLINK.TAGTYPE=1)";

				VaultTrace.println( "  SELECT statement: <" + l_stmntQuery + ">" );

				PreparedStatement l_stmt; 

				/* Create prepare statement *****************************************************/

				try {
					
					l_stmt = conn.prepareStatement
					( 
							l_stmntQuery
					);
					VaultTrace.println( "  After prepareStatement" );

				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "prepareStatement", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement creation failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}

				/* Execute Query */

				ResultSet l_resultOfQuery;
				try {
					l_resultOfQuery = l_stmt.executeQuery();
				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "executeQuery", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement executeQuery() failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					
					/* Close existing (used) statement  ************************************/
					try {
						// A failure to close is ignored, so the original query error is the one
						// reported, and the connection is still released.
						l_stmt.close();
						l_stmt = null;
					} catch ( SQLException e1 ) {};

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}

				/* Read the result set and write the report */

				try {
		            String VOID = null;
		            String OID = null;
                    String TYPE = null;
		            String ATTR = null;
		            String URL = null;
		            String DOCSIZE = null;
                    String DOCLOCATIONHEAD = null;
		            String DOCLOCATIONTAIL = null;
                    Timestamp LASTUPDATEDATE = null;
                    String Timestamp_Format = null;
		            String VID0005 = null;
		            String VVERSION0004 = null;
		            String VUSER0013 = null;
		            String V505_ISLATEST = null;
		            String VSTATUS0005 = null;
		            int VDOCITERNUM0001 = -1;
		            String VDOCITERNUM0001_Format = null;
		            String VFORMATTYPE0001 = null;
		            String VLASTCINAME = null;
		            String NAME = null;
		            String NUMERICV = null;
		            String ALPHANUMERICV = null;
		            int MAPPINGN = 0;

					// Every field is reset at the top of each row, so a value from an earlier row
					// can never reach the report of a later one.
					while(true == l_resultOfQuery.next() )
                    {
						VOID = null;
						OID = null;
                        TYPE = null;
		                ATTR = null;
		                URL = null;
		                DOCSIZE = null;
                        DOCLOCATIONHEAD = null;
		                DOCLOCATIONTAIL = null;
                        LASTUPDATEDATE = null;
                        Timestamp_Format = null;
                        VID0005 = null;
                        VVERSION0004 = null;
                        VUSER0013 = null;
                        V505_ISLATEST = null;
                        VSTATUS0005 = null;
                        VDOCITERNUM0001 = -1;
                        VDOCITERNUM0001_Format = null;
                        VFORMATTYPE0001 = null;
                        VLASTCINAME = null;
                        NAME = null;
                        NUMERICV = null;
                        ALPHANUMERICV = null;
                        MAPPINGN = 0;
                        
						// VOID is read as raw bytes and turned to text with seqToString. A NULL
						// column leaves VOID null rather than passing null to the converter.
						byte[] VOID_Bytes = l_resultOfQuery.getBytes(1);
						if ( null != VOID_Bytes )
							VOID = VaultServices.seqToString( VOID_Bytes );
						
                        OID=l_resultOfQuery.getString(2);
						TYPE=l_resultOfQuery.getString(3);
						ATTR=l_resultOfQuery.getString(4);
						URL=l_resultOfQuery.getString(5);
						int DOCSIZE_Value = l_resultOfQuery.getInt(6);
						// getInt returns 0 for a SQL NULL, so a zero is checked with wasNull right
						// after the read. wasNull reports only on the last column read, so no
						// other getter may come between getInt(6) and that check.
						DOCSIZE=Integer.toString(DOCSIZE_Value);
                        /* a 0 may stand for a NULL column */
                        if ( 0 == DOCSIZE_Value )
                            DOCSIZE = l_resultOfQuery.wasNull() ? null : DOCSIZE;
                        
                        DOCLOCATIONHEAD=l_resultOfQuery.getString(7);
                        DOCLOCATIONTAIL = null;
                        
                        if ( DOCLOCATIONHEAD != null ) {
                            // DOCLOCATION is cut at fixed offsets: the first 32 characters become
                            // the head, the character at index 32 is dropped as a separator, and
                            // everything from index 33 on becomes the tail. A value shorter than
                            // 33 characters makes substring throw StringIndexOutOfBoundsException,
                            // which the SQLException handler below does not catch. In that case
                            // the statement and connection are not released.
                            DOCLOCATIONTAIL = DOCLOCATIONHEAD.substring(33);
                            DOCLOCATIONHEAD = DOCLOCATIONHEAD.substring(0,32);
                        }
                        LASTUPDATEDATE = l_resultOfQuery.getTimestamp(8);
                        if ( LASTUPDATEDATE != null )
                        {
                            Timestamp_Format = LASTUPDATEDATE.toString();
                        }
						VID0005=l_resultOfQuery.getString(9);
						VVERSION0004=l_resultOfQuery.getString(10);
						VUSER0013=l_resultOfQuery.getString(11);
						V505_ISLATEST=l_resultOfQuery.getString(12);
						VSTATUS0005=l_resultOfQuery.getString(13);
                        
						// This uses the same NULL rule as DOCSIZE. A stored 0 is reported as "0",
						// while a NULL iteration number is reported as null. wasNull must follow
						// this getInt directly.
						VDOCITERNUM0001 = l_resultOfQuery.getInt(14);
						VDOCITERNUM0001_Format = Integer.toString(VDOCITERNUM0001);
                        if ( 0 == VDOCITERNUM0001 )
                            VDOCITERNUM0001_Format = l_resultOfQuery.wasNull() ? null : VDOCITERNUM0001_Format;
                        
						VFORMATTYPE0001=l_resultOfQuery.getString(15);
						VLASTCINAME=l_resultOfQuery.getString(16);
                        /**** Write report *****************/
						StringBuffer buffer = new StringBuffer();
						// Each row is formatted into a fresh buffer and written straight to the
						// file, so rows already written stay in the report if a later row fails.
						// The argument after VOID is always null here.
						VaultCheckerReporter.addDANLINGLCAReport( buffer,
                                                                  OID,
								                                  TYPE,
								                                  DOCLOCATIONHEAD,
								                                  DOCLOCATIONTAIL,
                                                                  ATTR,
								                                  URL,
                                                                  VOID,
								                                  null,
								                                  DOCSIZE,
                                                                  Timestamp_Format,
								                                  VID0005,
                                                                  VVERSION0004,
							                                      VUSER0013,
                                                                  V505_ISLATEST,
								                                  VSTATUS0005,
								                                  VDOCITERNUM0001_Format,
                                                                  VFORMATTYPE0001,
								                                  VLASTCINAME
								                                 );                                            
                        VaultCheckerReporter.writeBuffer(fo,buffer);
					} /* End while */

					/* Close result set  */
					l_resultOfQuery.close();
					l_resultOfQuery = null;

				} catch( SQLException e ) {
					/* In case if exception has been thrown while reading the result set, all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: retrieve data from result set failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					
					/* Close existing (used) statement  ************************************/
					try {
						// This handler catches only SQLException. An IOException from writeBuffer
						// or a runtime exception from the row code would leave the method without
						// closing the statement or releasing the connection.
						l_stmt.close();
						l_stmt = null;
					} catch ( SQLException e1 ) {};

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				}

				/* Close existing (used) prepared (query) statement  ********************************/

				try {
					// The statement is closed before the connection goes back to the pool, so the
					// pool never receives a connection that still holds an open statement.
					l_stmt.close();
					l_stmt = null;
				} catch (SQLException e) {
					/* In case if exception has been thrown in the "close", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: close prepared statement failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					


					/* Close used connection from pool  ********************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					// Create error and return to caller					
					throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}

				/* Close used connection from pool  ********************************/
				_IVSDBCnxPool.releaseConnection( conn );
				conn = null;

		} finally {
			/* method for trace (To erase if not desired) */
			VaultTrace.endMethod("VaultCheckerDBDriver::computeDLGLCA");
		}
	}

	
    
	/**
	 * this method takes the VaultLink as input. It looks up the entity mapping of the link's class
	 * and stores the SCHEMANAME, TABNAME and ENTITYUUID found there in the link.
	 * 
	 * @param an_link - Vault Link to process
         */ 
	public static void computeSCOPETABNAME ( VaultLink an_link) throws ENOVIVaultError
	{
		/* method for trace (To erase if not desired) */
		VaultTrace.beginMethod("VaultCheckerDBDriver::computeSCOPETABNAME");

		try {		
			PreparedStatement l_stmtOfQuery = null;

			/* get a Connection from pool ***************************************************/

				Connection conn = _IVSDBCnxPool.getConnection();

				VaultTrace.println("  DBSchema: <"+
						_IVSDBCnxPool.getDBSchema()+">");

				/* build SQL "SELECT" statement  ************************************************/
				String l_stmntQuery = 
						"SELECT SCHEMANAME"+ 
						", ENTITYUUID"+
						", MAPPINGW"+
						" FROM "+
						_IVSDBCnxPool.getDBSchema().toUpperCase()+
						".RDBENTITYMAPPING"+
						" WHERE ENTITYNAME=?";
				
				
				VaultTrace.println( "  SELECT statement: <" + l_stmntQuery + ">" );

				/* Create prepare statement *****************************************************/

				try {
					l_stmtOfQuery = conn.prepareStatement( l_stmntQuery );
					VaultTrace.println( "  After prepareStatement" );

				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "prepareStatement", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement creation failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}
				
				// set the parameters of the prepared statement
				try {
				    // ENTITYNAME is bound as a parameter rather than concatenated, so the class
				    // name cannot change the SQL text.
				    VaultTrace.println("ENTITYNAME: <"+an_link._svClass+">");
					l_stmtOfQuery.setString(1,an_link._svClass);					
				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "setString", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement set parameters failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						// The close failure is swallowed so that the setString error is the one
						// sent to the caller.
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				}

				// Execute Query
				ResultSet l_resultOfQuery = null;

				try {
					l_resultOfQuery = l_stmtOfQuery.executeQuery();

				} catch( SQLException e ) {
					/* In case if exception has been thrown in the "executeQuery", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: prepareStatement executeQuery() failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED
					);
				}

				// Retrieve the information
				try {

					String svSCHEMAName = null;
					// ENTITYUUID is kept as bytes because the link stores the raw value. Only its
					// text form is traced.
					byte[] ENTITYUUID = null;
					String svTABName = null;
					String ENTITYUUID_FORMAT = null;
					// When no mapping row matches the link's class, the link fields are left as
					// they were rather than set to null. Callers must not read them as freshly
					// computed in that case.
					if ( null != l_resultOfQuery && true == l_resultOfQuery.next() ) {
						svSCHEMAName 	= l_resultOfQuery.getString(1);						
						ENTITYUUID 	    = l_resultOfQuery.getBytes(2);
                        if ( ENTITYUUID != null )
                            ENTITYUUID_FORMAT = VaultServices.seqToString(ENTITYUUID);
						svTABName   	= l_resultOfQuery.getString(3);

						// The byte array from the result set is stored in the link as it is. The
						// formatted copy is used only for the trace.
						an_link._svSCHEMAName = svSCHEMAName;
						an_link._ENTITYUUID   = ENTITYUUID;
						an_link._svTABName    = svTABName;
						
						VaultTrace.println("SCHEMANAME: <"+svSCHEMAName+">");
						VaultTrace.println("ENTITYUUID: <"+ENTITYUUID_FORMAT+">");
						VaultTrace.println("TABNAME   : <"+svTABName+">");
						
						/* PRINT if there are more than one record */
						if ( true == l_resultOfQuery.next() ) {
							VaultTrace.println("WARNING: <TABLE MISSED>");
						}
					} else {
						VaultTrace.println("null == l_resultOfQuery");
					}

				} catch( SQLException e ) {
					/* In case if exception has been thrown while reading the result set, all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: retrieve data from result set failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				} catch (Exception e) {
					/* In case if any other exception has been thrown while reading the result set, all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: Exception" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ===========================================================" );					

					/* Close existing (used) statement  ************************************/
					try {
						l_stmtOfQuery.close();
					} catch (SQLException exc) {}

					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					/* Create error and return to caller */
					throw new ENOVIVaultError(
							e.toString(),
							ENOVIVaultError.VAULT_E_DBERROR
					);
				}

				// Close existing (used) prepared (query) statement
				try {
					l_stmtOfQuery.close();
				} catch (SQLException e) {
					/* In case if exception has been thrown in the "close", all resources
					 * should be released, connection can be placed back to pool etc.
					 */
					VaultTrace.println( "  ===========================================================" );					
					VaultTrace.println( "  ERROR: close prepared statement failed!!!" );			
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + e.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					e.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );					


					/* Close used connection from pool  ************************************/
					_IVSDBCnxPool.releaseConnection( conn );
					conn = null;

					// Create error and return to caller					
					throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
				}
				// The statement reference is cleared only after a successful close. Each failed
				// close has already thrown.
				l_stmtOfQuery = null;

				/* Close used connection from pool  ********************************/
				_IVSDBCnxPool.releaseConnection( conn );
				conn = null;

		} finally {
			/* method for trace (To erase if not desired) */
			VaultTrace.endMethod("VaultCheckerDBDriver::computeSCOPETABNAME");
		}	
	}  

}
