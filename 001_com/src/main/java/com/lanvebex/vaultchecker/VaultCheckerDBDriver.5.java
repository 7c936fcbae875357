package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * This class writes VAULTDOCUMENT rows through JDBC. _IVSDBCnxPool must be set before either
 * method is called. Each call takes one pooled connection, commits its own work and gives the
 * connection back.
 */
public class VaultCheckerDBDriver 
{

/************************************************************************************
 *
 * The IVSDBCnxPool is used to get Database connections
 *
 ***********************************************************************************/
 public static IVSDBCnxPool 	   _IVSDBCnxPool 		  = null;

/************************************************************************************
 *
 * insert of a row in the VAULTDOCUMENT table
 *
 ***********************************************************************************/
 public static void insertVAULTDOC ( String pOid,
                              String pExternalOid,
                              String pName,
                              String pDescription,
                              String pMimeType,
                              String pLocation,
                              String pOriginalHost,
                              String pOriginalPath,
                              String pOriginalName,
                              String pCreationDate,
                              String pLastModDate )
 throws ENOVIVaultError

 {
  /**************************************************************
   * initialize trace facility
   **************************************************************/
  VaultTrace.beginMethod ( "VaultCheckerDBDriver::insertVAULTDOC"  );

  // The locals are declared up front so that every error branch can release the same connection
  // and statement.
  String                    sSQLRequest             = null ;
  PreparedStatement         pStatementPrepared      = null ;
  long                      lCreationDateInLong     = 0l ;
  long                      lLastModDateInLong      = 0l ;
  VaultTimestamp            vtsCreation             = null ;
  VaultTimestamp            vtsLastUpdate           = null ;
  VaultTimestamp            vtsLastContentModif     = null ;
  byte[]                    tbytesOid               = null ;
  byte[]                    tbytesExternalOid       = null ;
  // -1 stays as the stored DOCSIZE when the size cannot be read.
  int                       nSize                   = -1 ;
  
  // These copies are the values that are traced and bound, so the trace shows exactly what is
  // written.
  String              	    sName					= pName ;
  String              	    sDescription			= pDescription ;
  String              	    sMimeType				= pMimeType ;
  String              	    sLocation				= pLocation ;
  String              	    sOriginalName			= pOriginalName ;
  String              	    sOriginalPath			= pOriginalPath ;
  String              	    sOriginalHost			= pOriginalHost ;
  File                      fileCurrent             = null ;
  long                      lFileModTimeInLong      = 0l ;

  try {
      
    /****************************************************
     * Building the CreationDate and LastUpdateDate as a Timestamp object :
     * if the dates are null or empty then 0
     ********************************************/
    if ( null != pCreationDate && pCreationDate.length() > 0 ) 
      lCreationDateInLong = Timestamp.valueOf(pCreationDate).getTime() ;

    if ( null != pLastModDate && pLastModDate.length() > 0 ) 
      lLastModDateInLong = Timestamp.valueOf(pLastModDate).getTime() ;

    // An empty or null date becomes a VaultTimestamp of 0, which is the epoch.
    vtsCreation   = new VaultTimestamp(lCreationDateInLong) ;
    // A caller-supplied date is kept unless pLastModDate is null, which is handled below.
    vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;

    /****************************************************
     * Get the Database connection using the IVSDBCnxPool object
     ********************************************/
    Connection tcnx = _IVSDBCnxPool.getConnection () ;

    /****************************************************
     * get the database schema default to prefix the table name
     ********************************************/
    VaultTrace.println ( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );

    // The schema name is upper-cased and joined into the SQL text, because a table qualifier
    // cannot be sent as a bind parameter. All row values go through placeholders.
    sSQLRequest = (new StringBuffer("INSERT INTO "))
                .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
                .append(".VAULTDOCUMENT (OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID) ")
                .append(" VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?)")
                .toString() ;

    VaultTrace.println ( "  INSERT statement: <" + sSQLRequest + ">" );
    
    
    try {
      // On failure here the statement is null, and the connection is released right away.
      pStatementPrepared = tcnx.prepareStatement ( sSQLRequest ) ;
      VaultTrace.println ( "  After prepareStatement" );
    } catch (SQLException e) {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: prepareStatement creation failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );
      //also close the connection on failure
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      pStatementPrepared = null ;
      // Once prepareStatement has failed there is no statement to close, so only the connection
      // goes back to the pool before the error is raised.
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
    }
    
    // The OID string is turned into the byte form stored in the binary OID column. The same
    // conversion is used in the trace below.
    tbytesOid = VaultServices.stringToSeq(pOid) ;
    // the external OID is not stored: it is always written as NULL
    tbytesExternalOid = null ;

    /****************************************************
     * Compute the file size. Size needed by the insert.
     * Very optimistic here we take that file map to an Integer.
     * Empty file is also not good!
     ********************************************/
    fileCurrent = null ;
    lFileModTimeInLong = 0l ;
    try {
      if ( null != pLocation )
      {
        // new File never returns null, so the inner check always holds. A null pLocation skips the
        // probe and leaves the size at -1.
        fileCurrent = new File ( pLocation ) ;
        if ( null != fileCurrent )
        {
          // File.length() returns a long and 0 when the file is missing, so a missing file stores
          // size 0. The int cast keeps only the low 32 bits, so a file of 3,000,000,000 bytes is
          // stored as -1,294,967,296.
          nSize = (int)fileCurrent.length() ;
          // This overwrites the value parsed from pLastModDate. File.lastModified() returns 0 for
          // a missing file, so from here on the local holds the file time, not the caller's date.
          lLastModDateInLong = fileCurrent.lastModified() ;
          lFileModTimeInLong = lLastModDateInLong ;
        }
      }
    }
    catch ( java.lang.Throwable sockE)
    {
      // Luck! does nothing.
    }

    /****************************************************
     * Override the LastUpdate date with the file date only if it was previously null
     ********************************************/
    if ( null == pLastModDate )
      vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;
    // The content-modification time is only written to the trace and is never bound to the
    // statement.
    vtsLastContentModif = new VaultTimestamp(lFileModTimeInLong) ;
    
    /****************************************************
     * Nicely trace everything
     ********************************************/
    VaultTrace.println ( "  Data to Insert dump: ") ;
    // The OID is traced after the conversion, so the log reflects the bytes actually bound.
    VaultTrace.println ( "    Doc OId              : <" + VaultServices.seqToString(tbytesOid) + ">");
    if ( null != tbytesExternalOid )
    {
      VaultTrace.println ( "    Doc External OId length: <" + tbytesExternalOid.length + ">");
      VaultTrace.println ( "    Doc External OId       : <" + VaultServices.seqToString(tbytesExternalOid) + ">");
    }
    else
      VaultTrace.println ( "    Doc External OId is null.");
    
    // A value of -1 here means the file size could not be read.
    VaultTrace.println ( "    Doc Size             : <" + nSize + ">");
    VaultTrace.println ( "    Doc Name             : <" + sName + ">");
    VaultTrace.println ( "    Doc Description      : <" + sDescription + ">");
    VaultTrace.println ( "    Doc MimeType         : <" + sMimeType + ">");
    VaultTrace.println ( "    Doc Location         : <" + sLocation + ">");
    VaultTrace.println ( "    Doc OriginalName     : <" + sOriginalName + ">");
    VaultTrace.println ( "    Doc OriginalPath     : <" + sOriginalPath + ">");
    VaultTrace.println ( "    Doc OriginalHost     : <" + sOriginalHost + ">");
    VaultTrace.println ( "    Doc CreationTimestamp: <" + vtsCreation + ">");
    VaultTrace.println ( "    Doc LastModTimestamp : <" + vtsLastUpdate + ">");
    VaultTrace.println ( "    Doc LastContentModif : <" + vtsLastContentModif + ">");
    
    
    // OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID
    try {
      // The parameter indexes must follow the column list of the INSERT text exactly. Adding or
      // reordering a column means renumbering every setter after it.
      pStatementPrepared.setBytes      ( 1, tbytesOid ) ;
      // A new row always starts unlocked, so LOCKSESSION, LOCKDATE and LOCKSTATUS are written as
      // NULL.
      pStatementPrepared.setNull       ( 2, Types.BINARY ) ;
      pStatementPrepared.setNull       ( 3, Types.TIMESTAMP ) ;
      pStatementPrepared.setNull       ( 4, Types.INTEGER ) ;
      pStatementPrepared.setInt        ( 5, nSize ) ;
      // A null string is bound with an explicit setNull and its SQL type, so the driver gets a
      // typed NULL and does not have to infer one.
      if ( null != sName ) pStatementPrepared.setString( 6, sName ) ; else pStatementPrepared.setNull( 6, Types.VARCHAR ) ;
      if ( null != sDescription ) pStatementPrepared.setString( 7, sDescription ) ; else pStatementPrepared.setNull( 7, Types.VARCHAR ) ;
      if ( null != sMimeType) pStatementPrepared.setString( 8, sMimeType ) ; else pStatementPrepared.setNull( 8, Types.VARCHAR ) ;
      if ( null != sLocation) pStatementPrepared.setString( 9, sLocation ) ; else pStatementPrepared.setNull( 9, Types.VARCHAR ) ;
      if ( null != sOriginalName) pStatementPrepared.setString(10, sOriginalName ) ; else pStatementPrepared.setNull(10, Types.VARCHAR ) ;
      if ( null != sOriginalPath) pStatementPrepared.setString(11, sOriginalPath ) ; else pStatementPrepared.setNull(11, Types.VARCHAR ) ;
      if ( null != sOriginalHost) pStatementPrepared.setString(12, sOriginalHost ) ; else pStatementPrepared.setNull(12, Types.VARCHAR ) ;
      pStatementPrepared.setTimestamp  (13, vtsCreation.toTimestamp() ) ;
      pStatementPrepared.setTimestamp  (14, vtsLastUpdate.toTimestamp() ) ;
      // tbytesExternalOid is always null at this point, so EXTOID is written as NULL.
      if ( null != tbytesExternalOid) pStatementPrepared.setBytes(15, tbytesExternalOid ) ; else pStatementPrepared.setNull(15, Types.BINARY ) ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: prepareStatement set parameters failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // close the prepared statement and connection before throwing exception
      // ---------------------------------------------------------------------------
      try { pStatementPrepared.close() ; } catch (SQLException e1) {}
      // The close error is ignored, so that the original SQLException is the one reported and the
      // connection is still released.
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
    }
    
    try {
      // A duplicate OID or a constraint violation shows up here and is reported with the
      // prepare-failure code.
      pStatementPrepared.executeUpdate() ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: prepareStatement executeUpdate failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // close the prepared statement and connection before throwing exception
      // ---------------------------------------------------------------------------
      try { pStatementPrepared.close() ; } catch (SQLException e1) {}
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
    }
    
    try {
      // The connection is committed explicitly, so it is expected to come from the pool with
      // auto-commit turned off. The row becomes visible only after this succeeds.
      tcnx.commit() ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: commit statement failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // release the connection before throwing exception
      // ---------------------------------------------------------------------------
      // statement not yet closed
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      // A commit failure is reported as a database error, while failures in preparing, binding and
      // executing all use the prepare-failure code.
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
    }
    
    try {
      // The statement is closed only after the commit, so a failure here comes after the row is
      // already stored.
      pStatementPrepared.close() ;
    } 
    catch (SQLException e) 
    {
      VaultTrace.println ( "  ===========================================================" );
      VaultTrace.println ( "  ERROR: close prepared statement failed!!!" );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
      VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
      VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
      VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
      VaultTrace.println ( "  ERROR: Stack trace: " );
      VaultTrace.println ( "  -----------------------------------------------------------" );
      e.printStackTrace ( VaultTrace._ps ) ;
      VaultTrace.println ( "  ===========================================================" );

      // Also close the connection on any SQL error
      // release the connection before throwing exception
      // ---------------------------------------------------------------------------
      // statement not closed
      _IVSDBCnxPool.releaseConnection ( tcnx ) ;
      tcnx = null ;
      
      throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
    }

    // --------------------------------------------------------------------------
    
    /*********************************************************
     * release the database connection to the pool
     *********************************************************/
    // here the statement is closed
    pStatementPrepared = null ;
    
    // On the normal path the connection goes back to the pool only after the statement has been
    // closed. Each error branch above releases it itself before throwing.
    _IVSDBCnxPool.releaseConnection ( tcnx ) ;
    tcnx = null ;

  }
  finally 
  {
    /**************************************************************
     * uninitialize trace facility
     **************************************************************/
    VaultTrace.endMethod ( "VaultCheckerDBDriver::insertVAULTDOC"  );
  }
 
 }  //end of insertVAULTDOC

/************************************************************************************
 *
 * update of a row in the VAULTDOCUMENT table
 *
 ***********************************************************************************/
public static void updateVAULTDOC ( String pOid,
                             String pLocation,
                             String pLastModDate )
throws ENOVIVaultError

{
 /**************************************************************
  * initialize trace facility
  **************************************************************/
 VaultTrace.beginMethod ( "VaultCheckerDBDriver::updateVAULTDOC"  );

 // This method rewrites only the location and the last-update date of an existing row, found by
 // OID.
 String                sSQLRequest             = null ;
 PreparedStatement     pStatementPrepared      = null ;
 long                  lLastModDateInLong      = 0l ;
 VaultTimestamp        vtsLastUpdate           = null ;
 VaultTimestamp        vtsLastContentModif     = null ;
 byte[]                tbytesOid               = null ;
 
 String              	    sLocation				= pLocation ;
 File                 fileCurrent             = null ;
 long                 lFileModTimeInLong      = 0l ;

 try {
     
   /****************************************************
    * Building the LastUpdateDate as a Timestamp object :
    * if the date is null or empty then 0
    ********************************************/
   if ( null != pLastModDate && pLastModDate.length() > 0 ) 
     lLastModDateInLong = Timestamp.valueOf(pLastModDate).getTime() ;

   // If the date is absent, the epoch-0 timestamp stays unless the null override below applies.
   vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;

   /****************************************************
    * Get the Database connection using the IVSDBCnxPool object
    ********************************************/
   Connection tcnx = _IVSDBCnxPool.getConnection () ;

   /****************************************************
    * get the database schema default to prefix the table name
    ********************************************/
   VaultTrace.println ( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );

   // The schema prefix is upper-cased as in the insert. The WHERE clause matches on the binary OID
   // bound as parameter 3.
   sSQLRequest = (new StringBuffer("UPDATE "))
               .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
               .append(".VAULTDOCUMENT SET DOCLOCATION=?, LASTUPDATEDATE=? WHERE OID=?")
               .toString() ;

   VaultTrace.println ( "  UPDATE statement: <" + sSQLRequest + ">" );
   
   try {
     // A prepare failure gives the connection back at once, because no statement exists to close.
     pStatementPrepared = tcnx.prepareStatement ( sSQLRequest ) ;
     VaultTrace.println ( "  After prepareStatement" );
   } catch (SQLException e) {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: prepareStatement creation failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );
     //also close the connection on failure
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     pStatementPrepared = null ;
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
   }
   
   // The OID is converted to the binary form used by the WHERE OID=? match.
   tbytesOid = VaultServices.stringToSeq(pOid) ;

   /****************************************************
    * Get the last modification date of the file
    ********************************************/
   fileCurrent = null ;
   lFileModTimeInLong = 0l ;
   try {
     if ( null != pLocation )
     {
       // A null location skips the probe and leaves the file time at 0.
       fileCurrent = new File ( pLocation ) ;
       if ( null != fileCurrent )
       {
         // Unlike the insert, no size is read here. Only DOCLOCATION and LASTUPDATEDATE change,
         // and the file time is 0 for a missing path.
         lLastModDateInLong = fileCurrent.lastModified() ;
         lFileModTimeInLong = lLastModDateInLong ;
       }
     }
   }
   catch ( java.lang.Throwable sockE)
   {
     // Luck! does nothing.
   }

   /****************************************************
    * Override the LastUpdate date with the file date only if it was previously null
    ********************************************/
   if ( null == pLastModDate )
     vtsLastUpdate = new VaultTimestamp(lLastModDateInLong) ;
   // This value is only traced and is not part of the UPDATE.
   vtsLastContentModif = new VaultTimestamp(lFileModTimeInLong) ;
   
   /****************************************************
    * Nicely trace everything
    ********************************************/
   VaultTrace.println ( "  Data to Update dump: ") ;
   VaultTrace.println ( "    Doc OId              : <" + VaultServices.seqToString(tbytesOid) + ">");
   VaultTrace.println ( "    Doc Location         : <" + sLocation + ">");
   VaultTrace.println ( "    Doc LastModTimestamp : <" + vtsLastUpdate + ">");
   VaultTrace.println ( "    Doc LastContentModif : <" + vtsLastContentModif + ">");
   
   try {
     // The indexes follow the order of the placeholders: 1 is DOCLOCATION, 2 is LASTUPDATEDATE and
     // 3 is the OID in the WHERE clause.
     if ( null != sLocation) pStatementPrepared.setString(1, sLocation ) ; else pStatementPrepared.setNull(1, Types.VARCHAR ) ;
     pStatementPrepared.setTimestamp   (2, vtsLastUpdate.toTimestamp() ) ;
     pStatementPrepared.setBytes       (3, tbytesOid ) ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: prepareStatement set parameters failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );
     //also close the connection on failure
     try { pStatementPrepared.close() ; } catch (SQLException e1) {}
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     pStatementPrepared = null ;
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
   }
   
   try {
     // A failure here releases the connection without a commit.
     pStatementPrepared.executeUpdate() ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: prepareStatement executeUpdate failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );

     // Also close the connection on any SQL error
     // close the prepared statement and connection before throwing exception
     // ---------------------------------------------------------------------------
     try { pStatementPrepared.close() ; } catch (SQLException e1) {}
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     tcnx = null ;
     
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED ) ;
   }
   
   try {
     // The update becomes durable only after this commit. An UPDATE that matched no OID still
     // commits without an error.
     tcnx.commit() ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: commit statement failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );

     // Also close the connection on any SQL error
     // release the connection before throwing exception
     // ---------------------------------------------------------------------------
     // statement not yet closed
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     tcnx = null ;
     
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
   }
   
   try {
     // The update is already committed by the time this close can fail.
     pStatementPrepared.close() ;
   } 
   catch (SQLException e) 
   {
     VaultTrace.println ( "  ===========================================================" );
     VaultTrace.println ( "  ERROR: close prepared statement failed!!!" );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     VaultTrace.println ( "  ERROR: Error type : <SQLException>" );
     VaultTrace.println ( "  ERROR: SQLState   : <" + e.getSQLState() + ">" );
     VaultTrace.println ( "  ERROR: Message    : <" + e.getMessage()  + ">" );
     VaultTrace.println ( "  ERROR: Vendor code: <" + e.getErrorCode() + ">" );
     VaultTrace.println ( "  ERROR: Stack trace: " );
     VaultTrace.println ( "  -----------------------------------------------------------" );
     e.printStackTrace ( VaultTrace._ps ) ;
     VaultTrace.println ( "  ===========================================================" );

     // Also close the connection on any SQL error
     // release the connection before throwing exception
     // ---------------------------------------------------------------------------
     // statement not closed
     _IVSDBCnxPool.releaseConnection ( tcnx ) ;
     tcnx = null ;
     
     throw new ENOVIVaultError ( e.toString(), ENOVIVaultError.VAULT_E_DBERROR ) ;
   }

   // --------------------------------------------------------------------------
   
   /*********************************************************
    * release the database connection to the pool
    *********************************************************/
   // here the statement is closed
   pStatementPrepared = null ;
   
   // The connection is released only after a successful commit and close. Each error branch
   // releases it itself.
   _IVSDBCnxPool.releaseConnection ( tcnx ) ;
   tcnx = null ;

 }
 finally 
 {
   /**************************************************************
    * uninitialize trace facility
    **************************************************************/
   VaultTrace.endMethod ( "VaultCheckerDBDriver::updateVAULTDOC"  );
 }

}  //end of updateVAULTDOC

}
