package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

//******************************************************************************
//******************************************************************************
//
// CLASSNAME  : VaultCheckerDBDriver
//
// PACKAGE    : com.lanvebex.vaultchecker
//
// PARENTS    : Object
//
// Description: database methods and helper methods
//
//******************************************************************************
//******************************************************************************

public class VaultCheckerDBDriver
{

    //
    // Public data
    //
    public static         IVSDBCnxPool		_IVSDBCnxPool = null;


    //****************************************************************************
    //
    // Insert the results of a directory listing (parameter <a_DirToBeChecked>):
    // . size
    // . location
    // . last update date 
    // into the temporary table VAULTCHK.
    //
    //****************************************************************************

	public static void insertUNREFFILEDATA(String a_DirToBeChecked) throws ENOVIVaultError {

		// Lists the entries of one directory and inserts one VAULTCHK row per entry, holding its
		// size, full path and last modification time. Rows are committed in batches, so after a
		// failure the rows from earlier batches stay in the table. The static pool must be set
		// before this is called, otherwise the first access throws a NullPointerException.
		Connection			conn=null;
		PreparedStatement		pstmt = null;
        	String				dbschema = null;
	        String				INSERTSTR = null;
		int				docsize=-1;
		String				vfname = null;
		VaultTimestamp			lud_tstamp=null;

		VaultTrace.beginMethod("VaultCheckerDBDriver::insertUNREFFILEDATA");

	    try {

		conn = _IVSDBCnxPool.getConnection();
        	dbschema = _IVSDBCnxPool.getDBSchema();

		// INSERT statement: VAULTCHK
		VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

		// Only the schema name is concatenated into the statement. Size, location and date are
		// bound as parameters for each row.
		INSERTSTR =
	            "INSERT INTO " + dbschema.toUpperCase() + ".VAULTCHK" +
	            " (" + "DOCSIZE, DOCLOCATION, LASTUPDATEDATE) " +
	            " VALUES   (" + "      ?,           ?,              ?)";
		VaultTrace.println("  INSERT statement: <" + INSERTSTR + ">"); 
		
		try {
			pstmt = conn.prepareStatement(INSERTSTR);
			VaultTrace.println("  After prepareStatement");
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");
	
			// The connection goes back to the pool before the error is rethrown, so a failed
			// prepare does not hold a pooled connection.
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
		}

		File dir =  new File(a_DirToBeChecked);
		if (null != dir) {
			// listFiles returns null when the path is not a directory or cannot be read. That case
			// is logged as an empty directory and no row is inserted.
			File[] files = dir.listFiles();
			if (null != files) {
				VaultTrace.println("  Number of elemements in the directory: <" + files.length + ">");
					if (null != System.getProperty("file.separator")) {
						for (int i=0; i < files.length; i++ ) {
							File f = files[i];
				
							if (null != f) {
								docsize = (int)f.length();
								// The stored location is the path as built from a_DirToBeChecked
								// plus the entry name. computeUNREFFILE matches it character for
								// character against VAULTDOCUMENT.DOCLOCATION, so the directory
								// argument must be written in the same form as the locations
								// stored there.
								vfname = f.getPath();
								long lppTime = f.lastModified() ;
								lud_tstamp = new VaultTimestamp(lppTime);
				
								VaultTrace.println("  Vault repo file: <" + vfname + ">");
								try {
									// The same prepared statement is reused for every entry, and
									// all three parameters are rebound on each pass before
									// executeUpdate.
									pstmt.setInt (1, docsize);
									if (null != vfname) { pstmt.setString(2, vfname);} else {pstmt.setNull(2, Types.VARCHAR);}
									pstmt.setTimestamp(3, lud_tstamp.toTimestamp());
								} catch (SQLException e) {
									VaultTrace.println("  " + "===========================================================");
									VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
									VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
									VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
									VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
									VaultTrace.println("  ERROR: Stack trace: ");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									e.printStackTrace(VaultTrace._ps);
									VaultTrace.println("  " + "===========================================================");
							
									try {
										// On a failure the statement is closed first, then the
										// connection is released. An error while closing is
										// ignored so that the original SQLException is the one
										// reported.
										pstmt.close(); pstmt = null;
									} catch (SQLException ee) {
										// do nothing
									}
	
									_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

									throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
								}
					
								try {
									pstmt.executeUpdate();
								} catch (SQLException e) {
									VaultTrace.println("  " + "===========================================================");
									VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
									VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
									VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
									VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
									VaultTrace.println("  ERROR: Stack trace: ");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									e.printStackTrace(VaultTrace._ps);
									VaultTrace.println("  " + "===========================================================");
			
									try {
										pstmt.close(); pstmt = null;
									} catch (SQLException ee) {
										// do nothing
									}
	
									_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

									throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
								}
							} else {
								VaultTrace.println("  INFO: directory empty.");
							}
		
							// intermediate commit every 2000 rows
							if (0<i && 0 == (i%2000)) {
								// i counts directory entries from zero, including skipped null
								// ones, so the first intermediate commit happens at i = 2000,
								// after 2001 rows, and the next at i = 4000. Entry 0 never
								// triggers a commit because of the 0<i test.
								VaultTrace.println("  INFO: commit done at iteration number: <" + i + ">");

								try {
									conn.commit();
								} catch (SQLException e) {
									VaultTrace.println("  " + "===========================================================");
									VaultTrace.println("  ERROR: commit statement failed!!!");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
									VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
									VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
									VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
									VaultTrace.println("  ERROR: Stack trace: ");
									VaultTrace.println("  " + "-----------------------------------------------------------");
									e.printStackTrace(VaultTrace._ps);
									VaultTrace.println("  " + "===========================================================");
			
									_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

									throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
								}
							}
						}

						VaultTrace.println("  INFO: final commit done.");			
	
						try {
							// This final commit covers the rows inserted after the last
							// intermediate commit. For example, with 4500 entries it commits the
							// 499 rows after i = 4000. It also runs when the directory holds no
							// entries.
							conn.commit();
						} catch (SQLException e) {
							VaultTrace.println("  " + "===========================================================");
							VaultTrace.println("  ERROR: commit statement failed!!!");
							VaultTrace.println("  " + "-----------------------------------------------------------");
							VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
							VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
							VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
							VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
							VaultTrace.println("  ERROR: Stack trace: ");
							VaultTrace.println("  " + "-----------------------------------------------------------");
							e.printStackTrace(VaultTrace._ps);
							VaultTrace.println("  " + "===========================================================");		
	
							_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

							throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
						}
					}
				} else {
					VaultTrace.println("  INFO: directory empty.");
				}
			} else {
				VaultTrace.println("ERROR: new File failed!");
				System.err.println("ERROR: new File failed!");
			}

												try {
													// pstmt is still non-null here in the normal path.
													// It is null only if an inner error path already
													// closed it, and those paths throw before reaching
													// this point.
													if (null != pstmt) {pstmt.close();}	    
												} catch (SQLException e) {
													VaultTrace.println("  " + "===========================================================");
													VaultTrace.println("  ERROR: close prepared statement failed!!!");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
													VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
													VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
													VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
													VaultTrace.println("  ERROR: Stack trace: ");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													e.printStackTrace(VaultTrace._ps);
													VaultTrace.println("  " + "===========================================================");
												
													_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

													throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
												}

												pstmt = null;
												// This is the normal release of the connection, done
												// after the statement is closed.
												_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

            } finally {
                // endMethod runs on every exit, including thrown ENOVIVaultError, so trace begin
                // and end stay paired.
                VaultTrace.endMethod("VaultCheckerDBDriver::insertUNREFFILEDATA");
            }
	}


    //****************************************************************************
    //
    // Compute the unreferenced data
    //
    //****************************************************************************

    public static void computeUNREFFILE(FileOutputStream a_FileOutputStream) throws ENOVIVaultError {

	// Writes one report entry for each VAULTCHK row whose location has no matching row in
	// VAULTDOCUMENT. VAULTCHK is expected to have been filled by insertUNREFFILEDATA beforehand;
	// if it is empty, nothing is written.
	Connection			conn=null;
        PreparedStatement   		pstmt = null;
        String				dbschema = null;
	String				SELECTSTR = null;
	ResultSet			rset = null;
	int				docsize=-1;
	String				vfname = null;
	VaultTimestamp			lud_tstamp=null;
	String  			fileSeparator = null;

	VaultTrace.beginMethod("VaultCheckerDBDriver::computeUNREFFILE");

	try {

		// DB connection
		conn = _IVSDBCnxPool.getConnection();
        	dbschema = _IVSDBCnxPool.getDBSchema();

		// SELECT statement: VAULTCHK
		VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

		// The NOT EXISTS subquery keeps only the listed files that no document location refers to.
		// The schema name is uppercased and inserted into the text, while the other parts of the
		// statement are fixed.
		SELECTSTR =
				"SELECT " + 
					dbschema.toUpperCase() + ".VAULTCHK.DOCSIZE, " +
					dbschema.toUpperCase() + ".VAULTCHK.DOCLOCATION, " +
					dbschema.toUpperCase() + ".VAULTCHK.LASTUPDATEDATE " +
				"FROM " + dbschema.toUpperCase() + ".VAULTCHK " +
				"WHERE " + "NOT EXISTS (SELECT * FROM " +
								dbschema.toUpperCase() + ".VAULTDOCUMENT WHERE " +
								dbschema.toUpperCase() + ".VAULTCHK.DOCLOCATION=" +
								dbschema.toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION)";
		VaultTrace.println("  SELECT statement: <" + SELECTSTR + ">"); 

		try {
			pstmt = conn.prepareStatement(SELECTSTR);
			VaultTrace.println("  After prepareStatement");
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
		}
		
		try {
			rset = pstmt.executeQuery();
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");

			try {
				pstmt.close(); pstmt = null;
			} catch (SQLException ee) {
				// do nothing
			}
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
		}

		int		i = -1;
		fileSeparator = System.getProperty("file.separator");

		try {
			while(true == rset.next()) {

				// The value from getInt is used as is. A NULL size reads as 0, and the result of
				// wasNull does not change docsize.
				docsize = rset.getInt(1);
				if (docsize == 0) {
					rset.wasNull();
				}
				vfname = rset.getString(2);
				// The timestamp is wrapped for every row, before the null-location check.
				lud_tstamp = new VaultTimestamp(rset.getTimestamp(3));
			
				// Rows with a NULL location are skipped and produce no report entry.
				if (null != vfname) {
					VaultTrace.println("  UNREFFILE: <" + vfname + ">" );
					String luDate = lud_tstamp.toString();
		
					// split the stored location into directory and file name
					i = vfname.lastIndexOf(fileSeparator);
					// The location is split at the last platform file separator. For example,
					// "/v/a/f1" gives i = 4, fname "f1" and filePath "/v/a".
					String	fname = vfname.substring(i+1,vfname.length());
					String	filePath = vfname.substring(0,i);

					StringBuffer  strBuf = new StringBuffer();
					// Each row is formatted into its own buffer with the checker alias and written
					// at once, so the report grows row by row rather than being held in memory.
					VaultCheckerReporter.addUNREFFILEReport(strBuf,filePath,fname,docsize,luDate,VaultChecker._sAlias);
					VaultCheckerReporter.writeBuffer(a_FileOutputStream, strBuf);
					strBuf = null;
				}
			}
	
			// The result set is closed before the statement in the normal path. On a read error
			// only the statement is closed.
			rset.close(); rset=null;
		} catch (SQLException e) {
			VaultTrace.println("  " + "===========================================================");
			VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
			VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
			VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
			VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
			VaultTrace.println("  ERROR: Stack trace: ");
			VaultTrace.println("  " + "-----------------------------------------------------------");
			e.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  " + "===========================================================");

			try {
				pstmt.close(); pstmt = null;
			} catch (SQLException ee) {
				// do nothing
			}
	
			_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

			throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
		}

												try {
													if (null != pstmt) {pstmt.close();}	    
												} catch (SQLException e) {
													VaultTrace.println("  " + "===========================================================");
													VaultTrace.println("  ERROR: close prepared statement failed!!!");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													VaultTrace.println("  ERROR: Error type : <" + "SQLException" + ">");
													VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
													VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
													VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
													VaultTrace.println("  ERROR: Stack trace: ");
													VaultTrace.println("  " + "-----------------------------------------------------------");
													e.printStackTrace(VaultTrace._ps);
													VaultTrace.println("  " + "===========================================================");
												
													_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

													throw new ENOVIVaultError(e.toString(),ENOVIVaultError.VAULT_E_DBERROR);
												}

												pstmt = null;
												// This is the normal release of the connection once
												// the report is written.
												_IVSDBCnxPool.releaseConnection(conn);
		conn = null;

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::computeUNREFFILE");
            }
	}
	
	
    //****************************************************************************
    //
    // deleteCHKDATA
    //
    //****************************************************************************

    public static void deleteCHKDATA() throws ENOVIVaultError {
            // Empties the VAULTCHK work table by delegating to deleteDBTable, so a later listing
            // starts from no rows.
            VaultTrace.beginMethod("VaultCheckerDBDriver::deleteCHKDATA");
        try {
		deleteDBTable("VAULTCHK");

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::deleteCHKDATA");
            }
	}

    //****************************************************************************
    //
    // deleteLINKDATA
    //
    //****************************************************************************

    public static void deleteLINKDATA() throws ENOVIVaultError {
            // Does the same for the VAULTLINK table through deleteDBTable.
            VaultTrace.beginMethod("VaultCheckerDBDriver::deleteLINKDATA");
        try {

		deleteDBTable("VAULTLINK");

            } finally {
                VaultTrace.endMethod("VaultCheckerDBDriver::deleteLINKDATA");
            }
	}

}
