package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import java.io.FileOutputStream;

/**
 * class VaultCheckerDBDriver
 *	<P>A VaultCheckerDBDriver object is an instance of a class over the vault database</P>
 * <P>This class provides database access through an IVSDBCnxPool object</P>
 * @see         com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool
 **/
public class VaultCheckerDBDriver
{
  /** Pool Connection object <em>static</em>*/
  public static IVSDBCnxPool _IVSDBCnxPool = null ;

  /**
   * Method computeSCOPECOLNAME
   *	<P>Retrieves from the database the column name mapped to the SCHEMANAME, ENTITYUUID and ATTRIBUTENAME of the given link and stores it in the link</P>
   * @param	vaultLink	VaultLink		: link holding SCHEMANAME, ENTITYUUID and ATTRIBUTENAME, receives the column name
   * @exception ENOVIVaultError when a database operation fails
   */
  public static void computeSCOPECOLNAME(VaultLink vaultLink) throws ENOVIVaultError
  {
    int l_iCounter = -1 ;
    java.sql.Connection l_cnxDB = null ;
    java.sql.PreparedStatement l_pstStatement = null ;
    java.sql.ResultSet l_resultOfQuery = null ;
    java.lang.String l_svBindValue = null ;
    VaultTrace.beginMethod("VaultCheckerDBDriver::computeSCOPECOLNAME") ;

   try
   {
        // Retrieve a connection from the pool
        
        l_cnxDB = _IVSDBCnxPool.getConnection() ;

        VaultTrace.println("  DBSchema: <"+ _IVSDBCnxPool.getDBSchema() +">") ;

        // The schema name cannot be bound as a parameter, so it is concatenated into the statement
        // in upper case. The three lookup keys are bound as ? parameters, in the same order as the
        // setXxx calls below.
        String l_svSELECTStatement = 
          "SELECT COLUMNNAME FROM "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".RDBATTRMAPPING WHERE SCHEMANAME=? AND ENTITYUUID=? AND ATTRIBUTENAME=?"
        ;

        VaultTrace.println("  SELECT statement: <"+ l_svSELECTStatement +">") ;

        try
        {
          l_pstStatement = l_cnxDB.prepareStatement(l_svSELECTStatement) ;

          VaultTrace.println("  After prepareStatement") ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement creation failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;
          // No statement exists yet, so only the connection is released before the error is
          // raised.
          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }

        l_iCounter = 1 ;

        try
        {
          VaultTrace.println("SCHEMANAME   : <" + vaultLink._svSCHEMAName + ">");
          VaultTrace.println("ENTITYUUID   : <" + VaultServices.seqToString(vaultLink._ENTITYUUID) + ">");
          VaultTrace.println("ATTRIBUTENAME: <" + vaultLink._svRelationship +">");
          // The bind order must match the ? markers in the SELECT: SCHEMANAME, then ENTITYUUID as
          // raw bytes, then ATTRIBUTENAME taken from _svRelationship.
          l_pstStatement.setString(l_iCounter++, vaultLink._svSCHEMAName);
          l_pstStatement.setBytes(l_iCounter++, vaultLink._ENTITYUUID) ;
          l_pstStatement.setString(l_iCounter++, vaultLink._svRelationship) ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          // Close errors are ignored here so that the original SQLException is the one reported.
          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }

        try
        {
          l_resultOfQuery = l_pstStatement.executeQuery() ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }
  
        try
        {
          // Retrieve data
          l_iCounter = 1 ;

          l_svBindValue = null ;

          // No row is not an error. The link's _svCOLName is then left as it was, and the method
          // returns normally after tracing.
          if ((null != l_resultOfQuery) && (true == l_resultOfQuery.next()))
          {
            l_svBindValue = null ;
            l_svBindValue = l_resultOfQuery.getString(l_iCounter++) ;  // COLNAME
            vaultLink._svCOLName = l_svBindValue ;

            VaultTrace.println("COLNAME   : <"+ l_svBindValue + ">") ;
   
//       Verifies there are no more rows in result set (only 1 row expected)
            if (true == l_resultOfQuery.next())
            {
              VaultTrace.println("WARNING: <TABLE MISSED>") ;
            }
          }
          else
          {
              VaultTrace.println("null == l_resultOfQuery") ;
          }
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: retrieve data from result set failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }
        catch (java.lang.Exception l_Ex)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: Exception") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_Ex.getMessage () +">") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_Ex.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }

        // Closing the statement also closes its result set under JDBC rules. A close failure still
        // releases the connection before throwing.
        try { l_pstStatement.close (); }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }
        l_pstStatement = null ;
    
        // Normal path: the connection goes back to the pool only after the statement is closed.
        _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
        l_cnxDB = null ;
      }
    finally { VaultTrace.endMethod("VaultCheckerDBDriver::computeSCOPECOLNAME") ; }
  }

  /**
   * Writes one report entry to vaultFOS for each VAULTDOCUMENT row whose DOCLOCATION appears more
   * than once. Each failure closes what it opened, releases the connection and throws
   * ENOVIVaultError. An empty result writes nothing.
   */
  public static void computeDUPLICATEFILELINK(FileOutputStream vaultFOS) throws ENOVIVaultError
  {
    int l_iCounter = -1 ;
    java.sql.Connection l_cnxDB = null ;
    java.sql.PreparedStatement l_pstStatement = null ;
    java.sql.ResultSet l_resultOfQuery = null ;
    VaultTrace.beginMethod("VaultCheckerDBDriver::computeDUPLICATEFILELINK") ;

   try
    {
        // Retrieve a connection from the pool
        
        l_cnxDB = _IVSDBCnxPool.getConnection() ;

        VaultTrace.println("  DBSchema: <"+ _IVSDBCnxPool.getDBSchema() +">") ;

        // Documents of VAULTDOCUMENT whose DOCLOCATION is shared by more than one row
        String l_svSELECTStatement = 
          "SELECT "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.OID, "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION, "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCSIZE, "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.LASTUPDATEDATE FROM "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT WHERE "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION IN (SELECT "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION FROM "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT GROUP BY "
          +
          _IVSDBCnxPool.getDBSchema ().toUpperCase ()
          +
          ".VAULTDOCUMENT.DOCLOCATION HAVING COUNT(*) > 1)"
        ;

        VaultTrace.println("  SELECT statement: <"+ l_svSELECTStatement +">") ;

        try
        {
          l_pstStatement = l_cnxDB.prepareStatement(l_svSELECTStatement) ;

          VaultTrace.println("  After prepareStatement") ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement creation failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;
          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }

        try
        {
          l_resultOfQuery = l_pstStatement.executeQuery() ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED) ;
        }
  
        try
        {
          // Retrieve data
          l_iCounter = 1 ;
          java.sql.Timestamp l_dbTimestamp = null ;
          VaultTimestamp l_vtsTimestamp = null;
          byte [] l_bsOID = null ;
          String l_svOID = null ;
          String l_svDOCLOCATION = null ;
          int l_dbDOCSIZE = -1 ;
          boolean l_bWasNull = false ;
          String l_svFILESIZE = null ;
          String l_svLASTUPDATEDATE = null ;
          String [] l_svEXTArray = new String[5] ;
          String l_svDocument1EXT = null ;
          String l_svDocument1EXTName = null ;
          String l_svDocument1EXTVersion = null ;
          String l_svDocument2EXT = null ;
          String l_svDocument1VALCLASS = null ;
          String l_svDocument1VALCLASSVersion = null ;
          String l_svTemp = null ;

          // Columns are read by position in SELECT order: OID, DOCLOCATION, DOCSIZE,
          // LASTUPDATEDATE. l_iCounter is reset to 1 for every row, so the select list and these
          // reads must change together.
          while ((true == l_resultOfQuery.next()))
          {
            // Retrieve a binary object ie byte[]
            l_iCounter = 1 ;
            l_bsOID = l_resultOfQuery.getBytes(l_iCounter) ;
            l_svOID = VaultServices.seqToString(l_bsOID) ;
            l_iCounter++ ;

            l_svDOCLOCATION = l_resultOfQuery.getString(l_iCounter++) ; // DOCLOCATION

            l_dbDOCSIZE = l_resultOfQuery.getInt(l_iCounter++) ; // DOCSIZE

            l_bWasNull = false ;
            l_svFILESIZE = null ;

//       Avoid to take into account a 0 value when the file size attributes of a file is set to NULL in the VAULTDOCUMENT table
            if (0 == l_dbDOCSIZE)
            {
              l_bWasNull = l_resultOfQuery.wasNull();
            }

            if (false == l_bWasNull)
            {
              l_svFILESIZE = java.lang.Integer.toString(l_dbDOCSIZE) ;
            }

            l_dbTimestamp = null;
            l_dbTimestamp = l_resultOfQuery.getTimestamp(l_iCounter++) ; // LASTUPDATEDATE
            l_svLASTUPDATEDATE = null ;

            // A NULL LASTUPDATEDATE leaves the date null in the report. Otherwise it is formatted
            // through VaultTimestamp.
            if (null != l_dbTimestamp)
            {
              l_vtsTimestamp = new VaultTimestamp(l_dbTimestamp);
              l_svLASTUPDATEDATE = l_vtsTimestamp.toString();
            }

            l_svEXTArray[0] = null ;
            l_svEXTArray[1] = null ;
            l_svEXTArray[2] = null ;
            l_svEXTArray[3] = null ;
            l_svEXTArray[4] = null ;
            // All five slots are set to null just above, so any slot that getEXTInfo leaves
            // untouched reaches the reporter as null rather than as the previous row's value. Slot
            // order: 0 first document, 1 its name, 2 its version, 3 second document, 4 the class
            // and version string split below.
            getEXTInfo(l_bsOID, l_svEXTArray) ;

            l_svDocument1EXT = l_svEXTArray[0] ;
            l_svDocument1EXTName = l_svEXTArray[1] ;
            l_svDocument1EXTVersion = l_svEXTArray[2] ;
            l_svDocument2EXT = l_svEXTArray[3] ;
            l_svTemp = l_svEXTArray[4] ;

            // First 32 characters, then the part after the separator at index 32
		    if (null != l_svTemp)
		    {
			  // The value in slot 4 is split around the character at index 32. The first 32
			  // characters become the class, and everything from index 33 on becomes its version.
			  // The value must be at least 33 characters long, or substring throws
			  // StringIndexOutOfBoundsException, which the generic Exception handler does not
			  // cover in this method.
			  l_svDocument1VALCLASS = l_svTemp.substring(0,32) ;
			  l_svDocument1VALCLASSVersion = l_svTemp.substring(33) ;
		    }

            StringBuffer l_svResultData = new StringBuffer() ;
            VaultCheckerReporter.addDUPLICATEFILELINKReport(l_svResultData,
                                                            l_svDocument1EXT,
                                                            l_svDocument1EXTName,
                                                            l_svDocument1VALCLASS,
                                                            l_svDocument1VALCLASSVersion,
                                                            l_svDocument1EXTVersion,
                                                            l_svDocument2EXT,
                                                            l_svOID,
                                                            l_svDOCLOCATION,
                                                            l_svFILESIZE,
                                                            l_svLASTUPDATEDATE) ;
            // Each duplicate row is written to the stream as soon as it is built, so a failure
            // partway through leaves the rows already written in the output.
            VaultCheckerReporter.writeBuffer(vaultFOS, l_svResultData);
            l_bsOID = null ;
          }
    
          // The result set is closed explicitly once every row is written. The statement itself is
          // closed after this block.
          l_resultOfQuery.close () ;
        }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: retrieve data from result set failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          try { l_pstStatement.close() ; } catch (java.sql.SQLException l_sqlExPS) {}
          l_pstStatement = null ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }

        // A failure on this final close is reported as a database error even though every row has
        // already been written.
        try { l_pstStatement.close (); }
        catch (java.sql.SQLException l_sqlEx)
        {
          VaultTrace.println("  ===========================================================") ;
          VaultTrace.println("  ERROR: close prepared statement failed!!!") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          VaultTrace.println("  ERROR: Error type : <SQLException>") ;
          VaultTrace.println("  ERROR: SQLState   : <"+ l_sqlEx.getSQLState () +">") ;
          VaultTrace.println("  ERROR: Message    : <"+ l_sqlEx.getMessage () +">") ;
          VaultTrace.println("  ERROR: Vendor code: <"+ l_sqlEx.getErrorCode () +">") ;
          VaultTrace.println("  ERROR: Stack trace: ") ;
          VaultTrace.println("  -----------------------------------------------------------") ;
          l_sqlEx.printStackTrace(VaultTrace._ps) ;
          VaultTrace.println("  ===========================================================") ;

          _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
          l_cnxDB = null ;
    
          throw new ENOVIVaultError(l_sqlEx.toString(), ENOVIVaultError.VAULT_E_DBERROR) ;
        }
        l_pstStatement = null ;
    
        _IVSDBCnxPool.releaseConnection(l_cnxDB) ;
        l_cnxDB = null ;
      }
    finally { VaultTrace.endMethod("VaultCheckerDBDriver::computeDUPLICATEFILELINK") ; }
  }

}
