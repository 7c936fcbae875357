package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

//  ###############################################################
//  ##
//  ##   Vault Server
//  ##   ------------
//  ##
//  ##    VSDataSource Class
//  ##    ------------------
//  ##
//  ##    Class used to interface the DataSource
//  ##    for the Vault Server.
//  ##
//  ##
//  ##
//  ################################################################

public class VSDataSource implements IVSDataSource
{
  protected IVSDBCnxPool  _IVSDBCnxPool = null;

  /**
   * Returns the next reservation after resaOId as a VSDocResa, or null when no later one exists.
   * Any SQLException is logged, the connection is discarded, and the exception is rethrown as
   * VAULT_E_DBERROR.
   */
  public VSDocResa getOrderedResa(
          byte[] resaOId
      )
    throws ENOVIVaultError
  {
    final String            MetName   = "VSDataSource::getOrderedResa(OID)";
    VaultTrace.beginMethod(MetName);

    Connection              dbCnx     = null;
    PreparedStatement       dbStmt    = null;
    ResultSet               dbRSet    = null;
    String                  selStr    = null;

    String                  oDBSchema = null;
    String                  oLoc      = null;

    byte[]                  oResaOId  = resaOId;
    byte[]                  oOId      = null;
    String                  oAName    = null;
    String                  oSName    = null;
    String                  oHName    = null;
    int                     oLPort    = -1;
    int                     oLkStat   = -1;
    VaultTimestamp          oLkDate   = null;
    byte[]                  oLkSess   = null;
    String                  oDocLoc   = null;

    byte[]                  resaKey   = null;
    VSDocResa               oResa     = null;

    try
    {
      VaultTrace.println("  INFO: Document OId: <" + VaultServices.seqToString(oResaOId) + ">");

      // Get connection to the database.

      dbCnx     = getDBConnection();

      // Picks the first reservation whose OID is strictly greater than the given one and that has
      // no CMDOID, in ascending OID order. Passing back the OID returned by the last call steps to
      // the next free reservation. Only the schema name is concatenated into the text; the OID is
      // bound as a parameter.
      selStr    = "SELECT OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, LOCKSTATUS, LOCKDATE, LOCKSESSION, DOCLOCATION FROM " +
                  _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCRESA" +
                  " WHERE CMDOID IS NULL" +
                  " AND OID > ?" +
                  " ORDER BY OID";
      VaultTrace.println("  SELECT statement: <" + selStr + ">");

      try
      {
        dbStmt = dbCnx.prepareStatement(selStr);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        // After a database error the connection is fired rather than released, so it is not handed
        // back to the pool for reuse. Clearing dbCnx afterwards marks it as no longer owned by
        // this method.
        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      try
      {
        dbStmt.setBytes(1, oResaOId);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Execute query
      try
      {
        dbRSet = dbStmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Retrieve data from ResultSet
      try
      {
        // Only the first row is read. The ORDER BY makes it the lowest matching OID, and any
        // further rows are ignored.
        if (true == dbRSet.next())
        {
          VaultTrace.println("  INFO: Resa found in database.");

          oOId        = dbRSet.getBytes(1);
          oAName      = dbRSet.getString(2);
          oSName      = dbRSet.getString(3);
          oHName      = dbRSet.getString(4);
          // getInt yields 0 for an SQL NULL, so 0 is mapped to -1, the same "unset" value the
          // variable starts with. A port actually stored as 0 is therefore also reported as -1.
          oLPort      = dbRSet.getInt   (5);
          if (0 == oLPort)
          {
            dbRSet.wasNull();
            oLPort = -1;
          }
          // Same mapping as the port: a lock status of 0 or NULL comes back as -1.
          oLkStat     = dbRSet.getInt   (6);
          if (0 == oLkStat)
          {
            dbRSet.wasNull();
            oLkStat = -1;
          }
          oLkDate     = new VaultTimestamp(dbRSet.getTimestamp(7));
          oLkSess     = dbRSet.getBytes (8);
          oDocLoc     = dbRSet.getString(9);
          dbRSet.close();
        }
        else
        {
          // Having no later reservation is not an error. The statement is closed and the
          // connection is released normally, not fired, before returning null.
          VaultTrace.println("  WARNING: Resa not found!");
          dbRSet.close();
          try { dbStmt.close(); } catch(SQLException e2) {};

          releaseDBConnection();
          dbCnx = null;

          return null;
        }
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Release prepared statement object
      try
      {
        // The statement is closed before the connection goes back to the pool. A failure here is
        // treated like any other database error, and the connection is fired.
        dbStmt.close();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // From here on the database is no longer used. The rest of the method only traces and builds
      // objects from the values already copied out of the result set.
      releaseDBConnection();
      dbCnx = null;

      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(oOId)  + ">");
      VaultTrace.println("    AliasName            : <" + oAName  + ">");
      VaultTrace.println("    ServiceName          : <" + oSName + ">");
      VaultTrace.println("    HostName             : <" + oHName + ">");
      VaultTrace.println("    ListenPort           : <" + oLPort + ">");
      VaultTrace.println("    LockStatus           : <" + oLkStat + ">");
      VaultTrace.println("    LockDate             : <" + oLkDate + ">");
      // The lock session may be NULL in the table, so it is only formatted when present.
      if (null != oLkSess)
      {
        VaultTrace.println("    LockSession          : <" + VaultServices.seqToString(oLkSess)  + ">");
      }
      else
      {
        VaultTrace.println("    LockSession is null.");
      }
      VaultTrace.println("    Doc Location        : <" + oDocLoc  + ">");

      // Create the new VSDocResa object and return it.

      oDBSchema = null;
      oLoc = null;

      VSServerRef  oSrvRef = new VSServerRef(oAName,
                                             oSName,
                                             oHName,
                                             oLPort);

      // resaKey is never assigned in this method, so the reservation is always built with a null
      // key.
      return new VSDocResa(oOId,
                           oSrvRef,
                           oLkStat,
                           oLkDate,
                           oLkSess,
                           resaKey,
                           oDocLoc);
    }
    finally
    {
      // Runs on every exit, including the null return and the thrown errors, so every beginMethod
      // trace has a matching endMethod.
      VaultTrace.endMethod(MetName);
    }
  }

  /**
   * Returns the DOCLOCATION stored for one document OID in VAULTDOCUMENT. Returns null when no row
   * matches, and also when the column itself is NULL. SQL failures become VAULT_E_DBERROR.
   */
  public String getDocLocation(
          byte[] doc_oid
      )
    throws ENOVIVaultError
  {
    final String MetName = "VSDataSource::getDocLocation()";
    VaultTrace.beginMethod(MetName);

    Connection          dbCnx     = null;
    PreparedStatement   dbStmt    = null;
    ResultSet           dbRSet    = null;
    String              selStr    = null;

    String              oLoc      = null;
    byte[]              doc_oId   = doc_oid;

    try
    {
      // The OID must be exactly 16 bytes. The check runs before a connection is taken, so a bad
      // argument never touches the pool.
      if (doc_oId == null || doc_oId.length != 16)
      {
        VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE>");
        throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>",
                                  ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      }

      // Get connection to the database.
      dbCnx = getDBConnection();

      // OID is expected to identify a single document, so only the first row is read below.
      selStr = "SELECT DOCLOCATION FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE OID=?";
      VaultTrace.println("  SELECT statement: <" + selStr + ">");
      try
      {
        dbStmt = dbCnx.prepareStatement(selStr);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        // Fired, not released, after a failure, matching getOrderedResa.
        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      try
      {
        dbStmt.setBytes  (1, doc_oId);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Execute query
      try
      {
        dbRSet = dbStmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Retrieve data from ResultSet
      try
      {
        if (true == dbRSet.next())
        {
          VaultTrace.println("  INFO: Document location found in database.");

          oLoc    = dbRSet.getString  (1);

          // Close the resultset
          dbRSet.close();
        }
        else
        {
          VaultTrace.println("  WARNING: Document location not found in database!");
          // Close failures on this path are ignored, so a missing document always ends in a plain
          // null return and not an error.
          try
          {
            dbRSet.close();
            dbStmt.close();
          }
          catch(SQLException e2) {}
          releaseDBConnection();
          dbCnx     = null;
          return null;
        }
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try { dbStmt.close(); } catch(SQLException e2) {};

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      //  Release prepared statement object
      try
      {
        dbStmt.close();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");

        fireDBConnection();
        dbCnx = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }

      // The statement is already closed at this point, so releasing the connection only hands it
      // back to the pool.
      releaseDBConnection();
      dbCnx = null;

      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(doc_oId)  + ">");
      VaultTrace.println("    doclocation            : <" + oLoc  + ">");

      return oLoc;
    }
    finally
    {
      VaultTrace.endMethod(MetName);
    }
  }

}
