package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This is the JDBC-backed data source for the VAULTDOCRESA table. Every connection comes from
 * _IVSDBCnxPool, which must be set before any method is called, and each method commits or rolls
 * back its own work.
 */
public class VSDataSource implements IVSDataSource {
  protected IVSDBCnxPool _IVSDBCnxPool = null;

  /**
   * Inserts one reservation row for a document. The OId, port and lock status are always written.
   * The alias, service, host, lock date, lock session, command OId and location become NULL when
   * passed as null. Any database failure rolls back, hands the connection back to the pool and
   * throws VAULT_E_DBERROR.
   */
  public  void     insertResa    (byte[] dwDocOId, String wsAliasName, String wsServiceName, String wsHostName, int dwListenPort, int dwLockStatus, VaultTimestamp tsLockDate, byte[] dwLockSession, byte[] dwCommandOId, String wsDocLocation) throws ENOVIVaultError
  {
    String        METHODLABEL  = "VSDataSource::insertResa";
    Connection    xCnx         = null;
    PreparedStatement xPrepStmt    = null;
    String        wsStmt       = "";
    StringBuilder sbStmt       = null;



    // Every exit path, normal or thrown, reaches the endMethod call in the finally block, so the
    // trace begin and end always pair up.
    VaultTrace.beginMethod(METHODLABEL);

    try
    {
      
      // Establish DB connection //
      xCnx = _IVSDBCnxPool.getConnection();
      
      // Get the SQL statement //
      sbStmt = new StringBuilder();
      VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
      // The schema name comes from the pool and is upper-cased before being concatenated into the
      // SQL text. Table and schema identifiers cannot be bound as parameters, so only the column
      // values below use placeholders.
      sbStmt.append("INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCRESA (OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, LOCKSTATUS, LOCKDATE, LOCKSESSION, CMDOID, DOCLOCATION) ");
      // There are ten placeholders, matched by position to the ten columns listed above. Any
      // added, removed or reordered column needs the same change to the setXxx indexes 1 to 10
      // further down.
      sbStmt.append(" VALUES       (  ?,         ?,           ?,        ?,          ?,          ?,        ?,           ?,      ?,           ?)");
      wsStmt = sbStmt.toString();
      VaultTrace.println("  INSERT statement: <" + wsStmt + ">");
            
      // Get a prepared statement //
      try
      {
        xPrepStmt  = xCnx.prepareStatement(wsStmt);
        VaultTrace.println("  After prepareStatement");
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          // No statement exists yet at this point, so only the rollback and the connection
          // hand-back are needed before raising VAULT_E_DBERROR.
          xCnx.rollback();
        }
        catch(SQLException ex)
        {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: Database rollback failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
          VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
          VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
              ex.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
        }
        try
        {
          _IVSDBCnxPool.fireConnection(xCnx);
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
        }
        xCnx = null;
        // The ENOVIVaultError carries the SQLException text with code VAULT_E_DBERROR. Callers see
        // this single error type for any database failure in this method.
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // Dump data to insert //
      VaultTrace.println("  Data to Insert dump: ");
      // The trace dumps every value before binding. The two optional byte arrays are checked for
      // null before seqToString is called on them. The Doc OId is passed to seqToString without
      // such a check.
      VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(dwDocOId)     + ">");
      VaultTrace.println("    AliasName            : <" + wsAliasName                             + ">");
      VaultTrace.println("    ServiceName          : <" + wsServiceName                           + ">");
      VaultTrace.println("    HostName             : <" + wsHostName                              + ">");
      VaultTrace.println("    ListenPort           : <" + dwListenPort                            + ">");
      VaultTrace.println("    LockStatus           : <" + dwLockStatus                            + ">");
      VaultTrace.println("    LockDate             : <" + tsLockDate                              + ">");
      if (null != dwLockSession) 
        VaultTrace.println("    LockSession          : <" + VaultServices.seqToString(dwLockSession) + ">");
      else 
        VaultTrace.println("    LockSession is null.");
      if (null != dwCommandOId) 
        VaultTrace.println("    CommandOId           : <" + VaultServices.seqToString(dwCommandOId)  + ">");
      else 
        VaultTrace.println("    CommandOId is null.");
      VaultTrace.println("    Doc Location         : <" + wsDocLocation                           + ">");
      // Copy data in prepared statement //
      try
      {
        // Parameter indexes follow the column order of the INSERT. Nullable string, timestamp and
        // byte-array values are bound with setNull and an explicit SQL type instead of passing
        // null, so each column gets a typed NULL. The two ints and the OId are always bound as
        // given.
        xPrepStmt.setBytes (1, dwDocOId);
        if (null != wsAliasName)
          xPrepStmt.setString(2, wsAliasName);
        else
          xPrepStmt.setNull  (2, java.sql.Types.VARCHAR);
        if (null != wsServiceName)
          xPrepStmt.setString(3, wsServiceName);
        else
          xPrepStmt.setNull  (3, java.sql.Types.VARCHAR);
        if (null != wsHostName)
          xPrepStmt.setString(4, wsHostName);
        else
          xPrepStmt.setNull  (4, java.sql.Types.VARCHAR);
        xPrepStmt.setInt   (5, dwListenPort);
        xPrepStmt.setInt   (6, dwLockStatus);
        if (null != tsLockDate)
          xPrepStmt.setTimestamp(7, tsLockDate.toTimestamp());
        else
          xPrepStmt.setNull  (7, java.sql.Types.TIMESTAMP);
        if (null != dwLockSession)
          xPrepStmt.setBytes (8, dwLockSession);
        else
          xPrepStmt.setNull  (8, java.sql.Types.BINARY);
        if (null != dwCommandOId)
          xPrepStmt.setBytes (9, dwCommandOId);
        else
          xPrepStmt.setNull  (9, java.sql.Types.BINARY);
        if (null != wsDocLocation)
          xPrepStmt.setString(10, wsDocLocation);
        else
          xPrepStmt.setNull  (10, java.sql.Types.VARCHAR);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          try
          {
            // The statement is closed before the rollback, and any failure to close it is ignored.
            // That way the rollback and the connection hand-back still happen and the original
            // SQLException is the one reported.
            xPrepStmt.close();
          }
          catch(SQLException ex) {};
          try
          {
            xCnx.rollback();
          }
          catch(SQLException ex)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: Database rollback failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
            VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
            VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
                 ex.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
          }
          // On every failure path the connection goes back through fireConnection, while the
          // success path uses releaseConnection. A failure of fireConnection is traced, and the
          // original database error is still thrown.
          _IVSDBCnxPool.fireConnection(xCnx);
          // The local reference is cleared once the connection has been handed to the pool, so the
          // connection is never used again from this method.
          xCnx = null;
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
          xCnx = null;
        }
        xPrepStmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // Execute the SQL statement //

      try
      { 
        // The row is written here inside the connection's transaction and becomes visible only
        // after the commit below. Any failure from this point on is rolled back.
        xPrepStmt.executeUpdate();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          try
          {
            xPrepStmt.close();
          }
          catch(SQLException ex) {};
          try
          {
            xCnx.rollback();
          }
          catch(SQLException ex)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: Database rollback failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
            VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
            VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
                 ex.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
          }
          _IVSDBCnxPool.fireConnection(xCnx);
          xCnx = null;
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
          xCnx = null;
        }
        xPrepStmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
            
      // Close (finalize) prepared statement //
      try
      {
      xPrepStmt.close();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() +  ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()  +  ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode()+  ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // rollback and release connection and throw exception //
        try
        {
          try
          {
            // The insert has already executed at this point. If the statement cannot be closed,
            // the row is rolled back rather than committed, and the caller gets VAULT_E_DBERROR.
            xCnx.rollback();
          }
          catch(SQLException ex)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: Database rollback failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
            VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
            VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
                 ex.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
          }
          _IVSDBCnxPool.fireConnection(xCnx);
          xCnx = null;
        }
        catch (ENOVIVaultError exc)
        {
          VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
          xCnx = null;
        }
        xPrepStmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
      // The statement is closed here and the reference is cleared, so only the connection remains
      // to be committed and released.
      xPrepStmt = null;

      // Commit transaction and release DB connection //
      try
      {
        try
        {
          // A failed commit is only traced here. The connection is still handed back through
          // releaseConnection, and the method returns normally without raising an error.
          xCnx.commit();
        }
        catch(SQLException ex)
        {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: Database commit failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() +  ">");
          VaultTrace.println("  ERROR: Message    : <" + ex.getMessage()  +  ">");
          VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode()+  ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
               ex.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
        }
        // The connection is returned to the pool whether or not the commit succeeded. A pool
        // failure is traced and not rethrown.
        _IVSDBCnxPool.releaseConnection(xCnx);
        xCnx = null;
      }
      catch (ENOVIVaultError e)
      {
        VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
        xCnx = null;
      }
      xCnx = null;
    }
    finally
    {
      // End of method //
      VaultTrace.endMethod(METHODLABEL);
    }
    
    return;
  }

}
