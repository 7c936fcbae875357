package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is the implementation of a DataSource that uses a DB to store the Objects.
 */
public class VSDataSource
implements IVSDataSource
{

	/**
	 * This attribute contains the Object connection pool handler associated with this Object.
	 */
	protected IVSDBCnxPool _IVSDBCnxPool = null;

	/**
	 * This attribute contains the USO OId associated with this Object.
	 */
	protected byte[] _USOId = null;

	/**
	 * Returns one holder per VAULTDOCUMENT row whose OID is in iDocToTestOIdVector and whose
	 * LASTUPDATEDATE is at or after iCreationTimestampRef. OIds with no matching row are left out.
	 * The method is synchronized, so calls on one instance run one at a time. Null arguments raise
	 * VAULT_E_INVALIDMETHODUSE before any connection is taken. An empty vector skips every query
	 * and returns null rather than an empty enumeration.
	 */
	public synchronized Enumeration getUpdatedDocs( VaultTimestamp iCreationTimestampRef, Vector iDocToTestOIdVector ) throws ENOVIVaultError {

		/* ################################################# */
		/* method variables.                                 */
		/* ################################################# */

		/* Return value. */
		Enumeration l_tEnumeration = null;

		/* Vector to put the updated documents. */
		Vector l_tUpdatedDocs = null;

		/* SQL statements attributes */
		PreparedStatement l_tPrepStat01 = null;
		// Set to 1 once statement01 exists, so later full batches reuse it and the final cleanup
		// closes only statements that were actually prepared.
		int l_nvPrepStat01Prep = 0;
		// statement02 is sized to the remainder, so it is built at most once: after that batch the
		// remaining count is zero and the loop ends.
		PreparedStatement l_tPrepStat02 = null;
		int l_nvPrepStat02Prep = 0;

		/* JDBC attributes */
		Connection l_tDBCnx = null;
		ResultSet l_tSetResult = null;

		/* Parameters management. */
		byte[] l_tCurrentDocOId = null;
		// Position in iDocToTestOIdVector of the first OId in the current batch. It advances by
		// the size of each batch that is sent.
		int l_nvCurrentIndex = 0;

		/* number of bind values per IN (...) batch. */
		int l_nvBindValueSetSize = 200;

		/* Results management. */
		byte[] l_tUSOId = null;
		// A null creation date from the database is still wrapped in a VaultTimestamp before being
		// stored.
		Timestamp l_tCreationTS = null;
		VaultTimestamp l_tCreationVaultTS = null;

		/* counter. */
		int l_nvNbOIdToTest = 0;
		// Always equals the vector size minus l_nvCurrentIndex. Example with 450 OIds: 450, then
		// 250, then 50, then 0, which ends the loop.
		int l_nvCurrentNbOIdToTest = 0;

		/* ################################################# */
		/* Method core.                                      */
		/* (init, main work and return result).              */
		/* ################################################# */

		VaultTrace.beginMethod( "VSDataSource::getUpdatedDocs(VaultTimestamp, iTimestamp)" );

		// This block only traces the end of the method. Each error path below releases the
		// connection itself before throwing.
		try {

			/* part 0: INIT */

			/* check the aguments. */
			if ( ( null == iCreationTimestampRef ) || ( null == iDocToTestOIdVector ) ) {

				/* invalid argument for the transaction. */
				VaultTrace.println( "  ERROR: VSDataSource::getUpdatedDocs: <VAULT_E_INVALIDMETHODUSE>" );

				// Thrown before getDBConnection, so no connection has to be released here.
				throw new ENOVIVaultError( "ERROR: VSDataSource::getUpdatedDocs: <VAULT_E_INVALIDMETHODUSE>" ,
										   ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
			}

			/* get the number of document OId to test. */
			l_nvNbOIdToTest = iDocToTestOIdVector.size();

			/* get a new DB connection. */
			l_tDBCnx = getDBConnection();

			/* the current number of Document OId to tested is equal to l_nvNbOIdToTest. */
			l_nvCurrentNbOIdToTest = l_nvNbOIdToTest;

			// Splits the OIds into IN lists. Example with 450 OIds: statement01 runs twice with
			// indexes 0-199 and 200-399, then statement02 runs once with 50 placeholders for
			// indexes 400-449.
			while ( 0 < l_nvCurrentNbOIdToTest ) {

				VaultTrace.println( "  INFO: l_nvNbOIdToTest: <" + l_nvCurrentNbOIdToTest + ">" );

				// A remainder of exactly 200 takes this branch, so statement02 is only prepared
				// when fewer than 200 OIds are left.
				if ( l_nvCurrentNbOIdToTest >= l_nvBindValueSetSize ) {

					/* we have more or the same number of iobjects than the bind value set size. */
					VaultTrace.println( "  INFO: l_nvNbOIdToTest >= l_nvBindValueSetSize" );

					/* If l_tPrepStat01 has not yet been prepared => create it. */
					if ( 0 == l_nvPrepStat01Prep ) {

						/* prepare the first statement. */

						VaultTrace.println( "  Statement01 not yet prepared." );

						// The SQL text is assembled once per statement. Only its placeholders
						// change in number, never its values.
						StringBuffer l_tStrBuffer = new StringBuffer( 1024 );

						// Bind parameter 1 is the LASTUPDATEDATE bound. The OIds follow from
						// parameter 2 onward. The comparison is inclusive, so a document updated
						// exactly at the reference time is returned. The schema name is
						// upper-cased and written straight into the SQL text.
						l_tStrBuffer.append( "SELECT OID, CREATIONDATE "
							                 + "FROM "
							                 + _IVSDBCnxPool.getDBSchema().toUpperCase()
							                 + ".VAULTDOCUMENT "
							                 + "WHERE LASTUPDATEDATE>=? "
							                 + "AND OID IN (" );

						// The first placeholder is written without a separator and the loop adds
						// ", ?" for the rest, giving exactly l_nvBindValueSetSize markers.
						l_tStrBuffer.append( "?" );

						for ( int l_nvCurr01 = 1; l_nvCurr01 < l_nvBindValueSetSize; l_nvCurr01++ ) {

							l_tStrBuffer.append( ", ?" );
						}

						l_tStrBuffer.append( ")" );

						String l_tPrepStat01SrcStatement = l_tStrBuffer.toString();

						VaultTrace.println( "  SELECT statement01: <" + l_tPrepStat01SrcStatement + ">" );

						/* now, we can create the preparedStatement. */
						try {
							// Prepared on the same connection that runs every batch, so the
							// connection must stay held until the final close.
							l_tPrepStat01 = l_tDBCnx.prepareStatement( l_tPrepStat01SrcStatement );

							/* the attribute has been prepared. */
							l_nvPrepStat01Prep = 1;

						} catch ( SQLException l_tSQLEx ) {

							/* error during the prepared statement creation. */
							VaultTrace.println( "  ===========================================================" );
							VaultTrace.println( "  ERROR: prepareStatement01 creation failed!!!" );
							VaultTrace.println( "  -----------------------------------------------------------" );
							VaultTrace.println( "  ERROR: Error type : <SQLException>" );
							VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
							VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
							VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
							VaultTrace.println( "  ERROR: Stack trace: " );
							VaultTrace.println( "  -----------------------------------------------------------" );
							l_tSQLEx.printStackTrace( VaultTrace._ps );
							VaultTrace.println( "  ===========================================================" );

							/* release the DB connection. */
							releaseDBConnection();
							// The connection has already been released, so the local reference is
							// cleared.
							l_tDBCnx = null;

							/* raise the exception. */
							throw new ENOVIVaultError( l_tSQLEx.toString(),
													   ENOVIVaultError.VAULT_E_DBERROR );
						}

					} else {

						/* The statement has already been created. */
						VaultTrace.println( "  Statement01 already prepared." );
					}

					/* Now, we have to bind the parameters. */
					try {

						/* set the creation timestamp parameter. */
						l_tPrepStat01.setTimestamp( 1 , iCreationTimestampRef.toTimestamp() );

						/* set the document OIds parameters. */
						for ( int l_nvCurr01 = 0; l_nvCurr01 < l_nvBindValueSetSize; l_nvCurr01++ ) {

							/* get the document OId to test. */
							l_tCurrentDocOId = ( byte[] ) iDocToTestOIdVector.elementAt( ( l_nvCurrentIndex + l_nvCurr01 ) );

							/* set the VaultDocument OId parameter. */
							l_tPrepStat01.setBytes( ( l_nvCurr01 + 2 ) , l_tCurrentDocOId );
						}

					} catch ( SQLException l_tSQLEx ) {

						/* error during the parameter set for the prepared statement. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: prepareStatement01 set parameters failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							// The statement is closed before the connection is released. The close
							// error is ignored so that the original SQLException is the one
							// reported.
							l_tPrepStat01.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the prepare issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, run the query. */

					try {

						/* Run the query. */
						l_tSetResult = l_tPrepStat01.executeQuery();

					} catch ( SQLException l_tSQLEx  ) {

						/* error during the query. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: executeQuery01 failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							l_tPrepStat01.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the query issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, we can loop through the current result set S01 and get the returned information. */

					try {

						/* Create the return value if needed. */
						if ( null == l_tUpdatedDocs ) {
							// Created lazily, so it stays null when the loop never runs. That is
							// what makes an empty input return null.
							l_tUpdatedDocs = new Vector();
						}

						// Rows from all batches are appended to one vector, in the order the
						// database returns them within each batch. The input order is not kept. An
						// OId repeated in two batches can appear twice in the result.
						while ( true == l_tSetResult.next() ) {

							VaultTrace.println( "  INFO: fetch data from resultset01." );

							/* Get the document OId and the creation date. */
							l_tUSOId = l_tSetResult.getBytes( 1 );
							l_tCreationTS = l_tSetResult.getTimestamp( 2 );

							/* creates the VaultTimestamp object. */
							l_tCreationVaultTS = new VaultTimestamp( l_tCreationTS );

							/* add the tuple to the result. */
							if ( null != l_tUSOId ) {
								VaultTrace.println( "  INFO: Document OId value : <" + VaultServices.seqToString( l_tUSOId ) + ">" );
							} else {
								VaultTrace.println( "  INFO: Document OId is NULL." );
							}

							if ( null != l_tCreationVaultTS ) {
								VaultTrace.println( "  INFO: Document Creation Timestamp: <" + l_tCreationVaultTS.toString() + ">" );
							} else {
								VaultTrace.println( "  INFO: Document Creation Timestamp is null." );
							}

							// Only the OId and the creation timestamp are filled in. The other
							// fields are null or -1.
							l_tUpdatedDocs.addElement( ( Object ) ( new VSDocMandAttHolder( l_tUSOId,
																							 null,
																							 null,
																							 null,
																							 null,
																							 -1,
																							 null,
																							 null,
																							 null,
																							 l_tCreationVaultTS,
																							 null,
																							 null,
																							 null,
																							 -1 ) ) );
						}

						VaultTrace.println( "  INFO: end of fetch from resultset01." );

						/* close the result set. */
						l_tSetResult.close();
						// Cleared so the error handler knows this result set is already closed and
						// does not close it again.
						l_tSetResult = null;

					} catch ( SQLException l_tSQLEx ) {

						/* error during the retrieval of the data from the result set. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: retrieve data from result01 set failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the result set. */
						try {

							if ( null != l_tSetResult ) {
								l_tSetResult.close();
								l_tSetResult = null;
							}

						} catch ( SQLException l_tSQLExMinor ) {

							/* minor error closing the result set in addition to the fetch issue. */
						}

						/* close the prepared statement. */
						try {

							l_tPrepStat01.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the fetch issue. */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					// Both counters are updated only after a batch has fully succeeded. Any
					// failure throws before this point.
					l_nvCurrentIndex += l_nvBindValueSetSize;
					l_nvCurrentNbOIdToTest = ( l_nvNbOIdToTest - l_nvCurrentIndex );

				} else {

					/* we have less number of iobjects than the bind value set size. */
					VaultTrace.println( "  INFO: l_nvNbOIdToTest < l_nvBindValueSetSize" );

					/* If l_tPrepStat02 has not yet been prepared => create it. */
					if ( 0 == l_nvPrepStat02Prep ) {

						/* prepare the second statement. */

						VaultTrace.println( "  Statement02 not yet prepared." );

						StringBuffer l_tStrBuffer = new StringBuffer( 1024 );

						l_tStrBuffer.append( "SELECT OID, CREATIONDATE "
							                 + "FROM "
							                 + _IVSDBCnxPool.getDBSchema().toUpperCase()
							                 + ".VAULTDOCUMENT "
							                 + "WHERE LASTUPDATEDATE>=? "
							                 + "AND OID IN (" );

						l_tStrBuffer.append( "?" );

						// Sized to the current remainder. This is correct only because statement02
						// is prepared and executed once, for the last partial batch.
						for ( int l_nvCurr02 = 1; l_nvCurr02 < l_nvCurrentNbOIdToTest; l_nvCurr02++ ) {

							l_tStrBuffer.append( ", ?" );
						}

						l_tStrBuffer.append( ")" );

						String l_tPrepStat02SrcStatement = l_tStrBuffer.toString();

						VaultTrace.println( "  SELECT statement02: <" + l_tPrepStat02SrcStatement + ">" );

						/* now, we can create the preparedStatement. */
						try {
							// Prepared on the same connection as statement01, so both statements
							// are closed before that connection is released.
							l_tPrepStat02 = l_tDBCnx.prepareStatement( l_tPrepStat02SrcStatement );

							/* the attribute has been prepared. */
							l_nvPrepStat02Prep = 1;

						} catch ( SQLException l_tSQLEx ) {

							/* error during the prepared statement creation. */
							VaultTrace.println( "  ===========================================================" );
							VaultTrace.println( "  ERROR: prepareStatement02 creation failed!!!" );
							VaultTrace.println( "  -----------------------------------------------------------" );
							VaultTrace.println( "  ERROR: Error type : <SQLException>" );
							VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
							VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
							VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
							VaultTrace.println( "  ERROR: Stack trace: " );
							VaultTrace.println( "  -----------------------------------------------------------" );
							l_tSQLEx.printStackTrace( VaultTrace._ps );
							VaultTrace.println( "  ===========================================================" );

							/* release the DB connection. */
							releaseDBConnection();
							l_tDBCnx = null;

							/* raise the exception. */
							throw new ENOVIVaultError( l_tSQLEx.toString(),
													   ENOVIVaultError.VAULT_E_DBERROR );
						}

					} else {

						/* The statement has already been created. */
						VaultTrace.println( "  Statement02 already prepared." );
					}

					/* Now, we have to bind the parameters. */
					try {

						/* set the creation timestamp parameter. */
						l_tPrepStat02.setTimestamp( 1 , iCreationTimestampRef.toTimestamp() );

						/* set the document OIds parameters. */
						for ( int l_nvCurr02 = 0; l_nvCurr02 < l_nvCurrentNbOIdToTest; l_nvCurr02++ ) {

							/* get the document OId to test. */
							l_tCurrentDocOId = ( byte[] ) iDocToTestOIdVector.elementAt( ( l_nvCurrentIndex + l_nvCurr02 ) );

							/* set the VaultDocument OId parameter. */
							l_tPrepStat02.setBytes( ( l_nvCurr02 + 2 ), l_tCurrentDocOId );
						}

					} catch ( SQLException l_tSQLEx ) {

						/* error during the parameter set for the prepared statement. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: prepareStatement02 set parameters failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							l_tPrepStat02.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the prepare issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, run the query. */

					try {

						/* Run the query. */
						l_tSetResult = l_tPrepStat02.executeQuery();

					} catch ( SQLException l_tSQLEx  ) {

						/* error during the query. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: executeQuery02 failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the prepared statement. */
						try {

							l_tPrepStat02.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the query issue... */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}

					/* now, we can loop through the current result set S02 and get the returned information. */

					try {

						/* Create the return value if needed. */
						if ( null == l_tUpdatedDocs ) {
							l_tUpdatedDocs = new Vector();
						}

						while ( true == l_tSetResult.next() ) {

							VaultTrace.println( "  INFO: fetch data from resultset02." );

							/* Get the document OId and the creation date. */
							l_tUSOId = l_tSetResult.getBytes( 1 );
							l_tCreationTS = l_tSetResult.getTimestamp( 2 );

							/* creates the VaultTimestamp object. */
							l_tCreationVaultTS = new VaultTimestamp( l_tCreationTS );

							/* add the tuple to the result. */
							if ( null != l_tUSOId ) {
								VaultTrace.println( "  INFO: Document OId value : <" + VaultServices.seqToString( l_tUSOId ) + ">" );
							} else {
								VaultTrace.println( "  INFO: Document OId is NULL." );
							}

							if ( null != l_tCreationVaultTS ) {
								VaultTrace.println( "  INFO: Document Creation Timestamp: <" + l_tCreationVaultTS.toString() + ">" );
							} else {
								VaultTrace.println( "  INFO: Document Creation Timestamp is null." );
							}

							// Same holder shape as in the full-batch branch: the OId and creation
							// timestamp are set, and every other field is null or -1.
							l_tUpdatedDocs.addElement( ( Object ) ( new VSDocMandAttHolder( l_tUSOId,
																							 null,
																							 null,
																							 null,
																							 null,
																							 -1,
																							 null,
																							 null,
																							 null,
																							 l_tCreationVaultTS,
																							 null,
																							 null,
																							 null,
																							 -1 ) ) );
						}

						VaultTrace.println( "  INFO: end of fetch from resultset02." );

						/* close the result set. */
						l_tSetResult.close();
						l_tSetResult = null;

						/* increment the indexes with the index value. */
						l_nvCurrentIndex += l_nvCurrentNbOIdToTest;
						// The remainder is consumed entirely, so this value becomes 0 and the loop
						// exits.
						l_nvCurrentNbOIdToTest = ( l_nvNbOIdToTest - l_nvCurrentIndex );

					} catch ( SQLException l_tSQLEx ) {

						/* error during the retrieval of the data from the result set. */
						VaultTrace.println( "  ===========================================================" );
						VaultTrace.println( "  ERROR: retrieve data from result02 set failed!!!" );
						VaultTrace.println( "  -----------------------------------------------------------" );
						VaultTrace.println( "  ERROR: Error type : <SQLException>" );
						VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLEx.getSQLState() + ">" );
						VaultTrace.println( "  ERROR: Message    : <" + l_tSQLEx.getMessage() + ">" );
						VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLEx.getErrorCode() + ">" );
						VaultTrace.println( "  ERROR: Stack trace: " );
						VaultTrace.println( "  -----------------------------------------------------------" );
						l_tSQLEx.printStackTrace( VaultTrace._ps );
						VaultTrace.println( "  ===========================================================" );

						/* close the result set. */
						try {

							if ( null != l_tSetResult ) {
								l_tSetResult.close();
								l_tSetResult = null;
							}

						} catch ( SQLException l_tSQLExMinor ) {

							/* minor error closing the result set in addition to the fetch issue. */
						}

						/* close the prepared statement. */
						try {

							l_tPrepStat02.close();

						} catch ( SQLException l_tSQLExMinor ) {

							/* closing the statement failed in addition to the fetch issue. */
						}

						/* release the DB connection. */
						releaseDBConnection();
						l_tDBCnx = null;

						/* raise the exception. */
						throw new ENOVIVaultError( l_tSQLEx.toString() ,
												   ENOVIVaultError.VAULT_E_DBERROR );
					}
				}
			}

			/* current number of document OId to test = 0. */

			/* creates the returned value. */
			if ( null != l_tUpdatedDocs ) {
				// Enumerates the accumulated Vector. If no batch ran, l_tEnumeration remains null.
				l_tEnumeration = l_tUpdatedDocs.elements();
			}

			/* close the prepared statements if needed. */
			if ( 1 == l_nvPrepStat01Prep ) {
				// Reached only after every batch has succeeded. A failure while closing is
				// reported as VAULT_E_DBERROR even though the results have already been collected.
				try {
					l_tPrepStat01.close();
				} catch ( SQLException l_tSQLExMinor ) {

					/* Close statement error. */
					VaultTrace.println( "  ===========================================================" );
					VaultTrace.println( "  ERROR: close prepared statement01 failed!!!" );
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLExMinor.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + l_tSQLExMinor.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLExMinor.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					l_tSQLExMinor.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );

					/* release the DB connection. */
					releaseDBConnection();
					l_tDBCnx = null;

					/* raise the exception. */
					throw new ENOVIVaultError( l_tSQLExMinor.toString() ,
											   ENOVIVaultError.VAULT_E_DBERROR );
				}
			}

			// statement02 exists only when the input size was not a multiple of 200.
			if ( 1 == l_nvPrepStat02Prep ) {
				try {
					l_tPrepStat02.close();
				} catch ( SQLException l_tSQLExMinor ) {

					/* Close statement error. */
					VaultTrace.println( "  ===========================================================" );
					VaultTrace.println( "  ERROR: close prepared statement02 failed!!!" );
					VaultTrace.println( "  -----------------------------------------------------------" );
					VaultTrace.println( "  ERROR: Error type : <SQLException>" );
					VaultTrace.println( "  ERROR: SQLState   : <" + l_tSQLExMinor.getSQLState() + ">" );
					VaultTrace.println( "  ERROR: Message    : <" + l_tSQLExMinor.getMessage() + ">" );
					VaultTrace.println( "  ERROR: Vendor code: <" + l_tSQLExMinor.getErrorCode() + ">" );
					VaultTrace.println( "  ERROR: Stack trace: " );
					VaultTrace.println( "  -----------------------------------------------------------" );
					l_tSQLExMinor.printStackTrace( VaultTrace._ps );
					VaultTrace.println( "  ===========================================================" );

					/* release the DB connection. */
					releaseDBConnection();
					l_tDBCnx = null;

					/* raise the exception. */
					throw new ENOVIVaultError( l_tSQLExMinor.toString() ,
											   ENOVIVaultError.VAULT_E_DBERROR );
				}
			}

			/* now, the business method is finished, we can release the DB connection. */
			releaseDBConnection();
			// Released only after both statements are closed, so that no statement outlives its
			// connection.
			l_tDBCnx = null;

		} finally {

			// Runs on both the success and the error path, so the begin and end trace calls stay
			// paired.
			VaultTrace.endMethod( "VSDataSource::getUpdatedDocs(VaultTimestamp, iTimestamp)" );
		}

		/* return the result. */
		return l_tEnumeration;
	}
}
