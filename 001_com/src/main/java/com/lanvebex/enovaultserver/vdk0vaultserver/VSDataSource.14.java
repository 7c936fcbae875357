package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Reads vault document sizes from the database through the connection pool. It uses the session to
 * leave out documents that are still in use.
 */
public class VSDataSource implements IVSDataSource
{
  protected IVSDBCnxPool _IVSDBCnxPool = null;
  protected IVSSession _IVSSession = null;

// +--------------------------------------------------------------+
// | getVaultSize
// +--------------------------------------------------------------+
  public long getVaultSize() throws ENOVIVaultError
  {
  // Returns the total size, in kb, of the documents that have a location in the vault database.
  // Every path out of the try releases the pooled connection before it returns or throws, and the
  // finally block only closes the trace.
  VaultTrace.beginMethod( "VSDataSource::getVaultSize()");

  String oStatement = null;
  String oDBVendor = null;
  PreparedStatement oPrepStatement = null;
  ResultSet oRset = null;
  Connection oConnection = null;
  long oDBdocSize = 0;

  try
    {
    oDBVendor = _IVSDBCnxPool.getDBVendor();
    oConnection = _IVSDBCnxPool.getConnection();

    // The SELECT statement is :
    // ENOVAULT SERVER: SELECT SUM((DOCSIZE + 1023)/1024) FROM <DBSchema>.VAULTDOCUMENT WHERE DOCLOCATION IS NOT NULL
    // On DB2 the sum is computed on BIGINT values.
    VaultTrace.println( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );
    // The vendor string is compared in three spellings only; any other vendor value takes the
    // generic statement.
    if( (oDBVendor.equals("db2")) || (oDBVendor.equals("Db2")) || (oDBVendor.equals("DB2")) )
      {
      // Each document is rounded up to whole kb before summing, so the total is in kb and not in
      // bytes. For example, documents of 1 byte and 1025 bytes sum to 1 + 2 = 3.
      oStatement = "SELECT SUM(BIGINT((DOCSIZE + 1023)/1024)) FROM " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT " +
                   "WHERE DOCLOCATION IS NOT NULL";
      }
    else
      {
      oStatement = "SELECT SUM((DOCSIZE + 1023)/1024) FROM " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT " +
                   "WHERE DOCLOCATION IS NOT NULL";
      }
    VaultTrace.println( "  SELECT statement: <" + oStatement + ">");
    try
      {
      oPrepStatement = oConnection.prepareStatement( oStatement );
      VaultTrace.println( "  After prepareStatement" );
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: prepareStatement creation failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      // The connection goes back to the pool before the error is thrown. Setting the reference to
      // null marks it as released.
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED );
      }

    try
      {
      oRset = oPrepStatement.executeQuery();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: executeQuery failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        // An error while closing is ignored so that the original query error is the one reported.
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }
    try
      {
      // An aggregate query normally returns one row. If none comes back, the statement is closed,
      // the connection is released and 0 is returned.
      if( true == oRset.next() )
        {
        VaultTrace.println( "  INFO: Vault size in database." );
        oDBdocSize = oRset.getLong( 1 );
        // getLong returns 0 for SQL NULL. SUM over no matching rows is NULL, so an empty vault is
        // reported as 0.
        if( oRset.wasNull() && (0 == oDBdocSize) )
          {
          VaultTrace.println( "  INFO: Vault size was NULL." );
          // If the sum is null, consider the vault size is 0.
          oDBdocSize = 0;
          }
        }
      else
        {
        VaultTrace.println( "  WARNING: Vault size not found!");
        try
          {
          oPrepStatement.close();
          }
        catch( SQLException ignore )
          {
          }
        _IVSDBCnxPool.releaseConnection( oConnection );
        oConnection = null;
        return( 0 );
        }
      oRset.close();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: retrieve data from result set failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    try
      {
      oPrepStatement.close();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: close prepared statement failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    // On the success path the connection is released only after the statement has been closed.
    _IVSDBCnxPool.releaseConnection( oConnection );
    oConnection = null;
    }
  finally
    {
    VaultTrace.endMethod( "VSDataSource::getVaultSize()");
    }
  return( oDBdocSize );
  }

  // Get the vector of documents to remove from cache.
  //
  // ==========================
  // Constraints for a document
  // to be removed from cache.
  // ==========================
  // 1) Document is not locked
  // 2) Document is not in the session documents collection
  public Vector getDocToRemoveColl( long poDocSizeToRelease ) throws ENOVIVaultError
  {
  // Returns a vector of VSCacheDocData, in least recently accessed order, whose rounded sizes add
  // up to at least poDocSizeToRelease kb when enough rows exist. Otherwise it returns every
  // candidate that was found. Each failure releases the connection and throws ENOVIVaultError.
  VaultTrace.beginMethod( "VSDataSource::getDocToRemoveColl(long)");
  String oStatement = null;
  PreparedStatement oPrepStatement = null;
  ResultSet oRset = null;
  Connection oConnection = null;
  boolean wasNullSize = false;
  byte[] oDBdocOIDbytes = null;
  int oDBdocSize = 0;
  String oDBdocLocation = null;
  String oDBdocOIDstring = null;
  VaultTimestamp oLastAccessTimestamp = null;
  Vector oDocToRemoveColl = null;
  long oDocCollSize = 0;
  try
    {
    oConnection = _IVSDBCnxPool.getConnection();

    // The SELECT statement is :
    // ENOVAULT SERVER: SELECT <DBSchema>.VAULTDOCUMENT.OID, <DBSchema>.VAULTDOCUMENT.DOCSIZE, <DBSchema>.VAULTDOCUMENT.DOCLOCATION,
    //                         <DBSchema>.VAULTDOCACCESS.ACCESSDATE
    //                  FROM <DBSchema>.VAULTDOCUMENT, <DBSchema>.VAULTDOCACCESS
    //                  WHERE <DBSchema>.VAULTDOCUMENT.LOCKSTATUS IS NULL
    //                  AND <DBSchema>.VAULTDOCUMENT.OID=<DBSchema>.VAULTDOCACCESS.OID
    //                  ORDER BY <DBSchema>.VAULTDOCACCESS.ACCESSDATE
    VaultTrace.println( "  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">" );
    // The inner join only returns documents that have a VAULTDOCACCESS row. Ordering by ACCESSDATE
    // ascending offers the least recently accessed documents first. Only unlocked documents
    // (LOCKSTATUS IS NULL) are candidates.
    oStatement = "SELECT " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.OID, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.DOCSIZE, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS.ACCESSDATE" +
                             " FROM " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT, " +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS" +
                             " WHERE " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.LOCKSTATUS IS NULL" +
                             " AND " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCUMENT.OID=" +
                             (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS.OID" +
                             " ORDER BY " + (_IVSDBCnxPool.getDBSchema()).toUpperCase() + ".VAULTDOCACCESS.ACCESSDATE";
    VaultTrace.println( "  SELECT statement: <" + oStatement + ">");
    try
      {
      oPrepStatement = oConnection.prepareStatement( oStatement );
      VaultTrace.println( "  After prepareStatement" );
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: prepareStatement creation failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED );
      }

    try
      {
      oRset = oPrepStatement.executeQuery();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: executeQuery failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    try
      {
      // The vector is created before any row is read, so an empty result gives an empty vector
      // rather than null.
      oDocToRemoveColl = new Vector();
      // Keep a reference of the IVSDocInSessionColl
      // to speed up procedure.
      VSHTable oIVSDocInSessionColl =
        ((VSSession)_IVSSession).getIVSDocInSessionColl();
      // The loop stops as soon as the collected size, in kb, reaches the requested amount, so the
      // last document added may push the total past it. For example, with sizes of 1500 and 3000
      // bytes (2 kb and 3 kb) and a request of 4, both documents are taken and the total is 5. A
      // request of 0 or less reads no rows and returns an empty vector.
      while( (poDocSizeToRelease > oDocCollSize) && (
             (true == oRset.next()) ) )
        {
        oDBdocOIDbytes = oRset.getBytes( 1 );
        oDBdocSize = oRset.getInt( 2 );
        // wasNull() only reports on the column read last, so it must be called right after
        // getInt(2) and before getString(3).
        boolean sizeIsNull = oRset.wasNull();
        oDBdocLocation = oRset.getString( 3 );
        // A size of zero or less is stored as 0. Only a SQL NULL size leads to reading the file
        // length; a stored 0 or negative value stays 0.
        if( 0 >= oDBdocSize )
          {
          oDBdocSize = 0;
          wasNullSize = sizeIsNull;
          }
          // If the document size is null, Vault Server computes
          // the real size from the file.
          if( (true == wasNullSize) )
              {
                  VaultTrace.println( "  INFO: Document size was NULL." );
                  VaultTrace.println( "        Vault Server computes it from real file." );
          if( null != oDBdocLocation )
            {
                        VaultTrace.println( "  INFO: Document location: <" + oDBdocLocation + ">" );
            File poDocFile = new File( oDBdocLocation );
            if( null != poDocFile )
              {
              // File.length() returns 0 when the file does not exist. The long result is cast to
              // int to match the DOCSIZE type used here.
              oDBdocSize = (int)poDocFile.length();
                          VaultTrace.println( "  INFO: Document size: <" + oDBdocSize + ">" );
              }
            }
          else
                      {
                          VaultTrace.println( "  WARNING: No document location!" );
            }
              }
          // Reset for every row so that a NULL size on one document does not make the next
          // document use its file length.
          wasNullSize = false;

        // The last access timestamp is only written to the trace.
        oLastAccessTimestamp = new VaultTimestamp( oRset.getTimestamp( 4 ));
        oDBdocOIDstring = VaultServices.seqToString( oDBdocOIDbytes );

        // A document which is present in IVSDocInSessionColl can not be
        // removed.
        Object oIVSDocInSession = oIVSDocInSessionColl.get( oDBdocOIDstring );
        // Documents held in the session collection are skipped and do not count toward
        // oDocCollSize, so the loop goes on to older rows to reach the requested size.
        if( null == oIVSDocInSession )
          {
          // Increment the documents collection size
          // with the document size.
          oDocCollSize += ((oDBdocSize + 1023)/1024);

          VSCacheDocData oCacheDoc = new VSCacheDocData( oDBdocOIDbytes,
                                                         oDBdocSize,
                                                         oDBdocLocation );
          oDocToRemoveColl.addElement( oCacheDoc );
              VaultTrace.println( "  Document to remove info   : ");
              VaultTrace.println( "    Doc OId                 : <" + oDBdocOIDstring + ">" );
              VaultTrace.println( "    Doc Size                : <" + oDBdocSize + ">" );
              VaultTrace.println( "    Doc Location            : <" + oDBdocLocation + ">" );
              VaultTrace.println( "    Doc LastAccessTimestamp : <" + oLastAccessTimestamp + ">" );
          }
        else
          {
          VaultTrace.println("  Document <" + oDBdocOIDstring + "> will not be removed");
          }
        }
      oRset.close();
      VaultTrace.println( "  Documents to remove collection size (kb): <" + oDocCollSize + ">" );
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: retrieve data from result set failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      try
        {
        oPrepStatement.close();
        }
      catch( SQLException ignore )
        {
        }
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    try
      {
      oPrepStatement.close();
      }
    catch( SQLException poSQLE )
      {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: close prepared statement failed!!!");
      VaultTrace.println( "  -----------------------------------------------------------" );
      VaultTrace.println( "  ERROR: Error type : <SQLException>");
      VaultTrace.println( "  ERROR: SQLState   : <" + poSQLE.getSQLState() + ">" );
      VaultTrace.println( "  ERROR: Message    : <" + poSQLE.getMessage() + ">" );
      VaultTrace.println( "  ERROR: Vendor code: <" + poSQLE.getErrorCode() + ">" );
      VaultTrace.println( "  ERROR: Stack trace: " );
      VaultTrace.println( "  -----------------------------------------------------------" );
      poSQLE.printStackTrace(VaultTrace._ps);
      VaultTrace.println( "  ===========================================================" );
      _IVSDBCnxPool.releaseConnection( oConnection );
      oConnection = null;
      throw new ENOVIVaultError( poSQLE.toString(), ENOVIVaultError.VAULT_E_DBERROR );
      }

    _IVSDBCnxPool.releaseConnection( oConnection );
    oConnection = null;
    }
  finally
    {
    VaultTrace.endMethod( "VSDataSource::getDocToRemoveColl(long)");
    }
  return( oDocToRemoveColl );
  }

}
