package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads and clears reservation rows in the VAULTDOCRESA table of the schema given by the
 * connection pool. Every method borrows one connection from the pool and hands it back on each
 * exit path before returning or throwing.
 */
public class VSDataSource
	implements IVSDataSource
{
// Class variables ------------------------------------------------------------
  // Connexion pool object
  protected IVSDBCnxPool _IVSDBCnxPool = null;

// Query Methods --------------------------------------------------------------
  // The select statement used here is not parametric
  public VSDocResa getResa()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::getResa");

    Connection           l_Cnx = null;
    PreparedStatement    l_Stmt = null;
    ResultSet            l_ResultSet = null;

    // Data retrieved from the DB and used to call the VSDocResa() C'tor
    byte []           l_DocOId = null;
    String            l_AliasName = null;
    String            l_ServiceName = null;
    String            l_HostName = null;
    int               l_ListenPort = 0;
    int               l_LockStatus = 0;
    VaultTimestamp    l_LockDate = null;
    byte []           l_LockSession = null;
    byte []           l_CmdOId = null;
    String            l_DocLocation = null;

    // Actual values used to call the VSDocResa() C'tor
    int              l_dbListenPort = -1;
    int              l_dbLockStatus = -1;
    // Actual value of the OId used in the VSDocResa() C'tor
    byte []          l_LockSessionValue = null;
    byte []          l_CmdOIdValue = null;

    try
    {
      // Get a DB Connection from the pool
      l_Cnx = getDBConnection();

      // Invoke the prepareStatement
      String sqlStmt = new StringBuffer()
        .append("SELECT OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, ")
        .append("LOCKSTATUS, LOCKDATE, LOCKSESSION, DOCLOCATION ")
        .append("FROM ")
        .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
        .append(".VAULTDOCRESA WHERE CMDOID IS NULL")
        .toString();
      VaultTrace.println(new StringBuffer()
        .append("  SELECT statement: <")
        .append(sqlStmt)
        .append(">")
        .toString());
      try
      {
        l_Stmt = l_Cnx.prepareStatement(sqlStmt);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // On a failed prepare there is no statement to close yet, so only the connection is handed
        // back. Failures go through fireDBConnection, while the normal paths go through
        // releaseDBConnection.
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
   
      // Invoke the executeQuery method and traduce any SQL error
      l_ResultSet = null;
      try
      {
        l_ResultSet = l_Stmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The statement is closed before the connection is handed back. A failure here is ignored
        // so that the original SQL error is the one thrown.
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Load the SQL result set in the local variables
	  try
	  {
        // Only the first row is read, even when several rows match. An empty result is not an
        // error: the method cleans up and returns null.
        if (true != l_ResultSet.next())
        {
          VaultTrace.println("  WARNING: Resa not found!");
          l_ResultSet.close();
          l_ResultSet = null;
          try
          {
            l_Stmt.close();
          }
          catch(SQLException error)
          {
          }  // catch(SQLException error)
          releaseDBConnection();
          l_Cnx = null;
          l_Stmt = null;
          return null;
        }
        VaultTrace.println("  INFO: Resa found in database.");

        // Retrieve the data values
        l_DocOId        = l_ResultSet.getBytes(1);
        l_AliasName     = l_ResultSet.getString(2);
        l_ServiceName   = l_ResultSet.getString(3);
        l_HostName      = l_ResultSet.getString(4);
        l_ListenPort    = l_ResultSet.getInt(5);
        // A null integer column reads as 0 through getInt. Zero is treated as null here and stored
        // as -1. As a result, a stored 0 and a NULL are indistinguishable, and both reach the
        // caller as -1. The result of wasNull is not used for this decision.
        if (0 == l_ListenPort)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_ListenPort = -1;
        }
        l_LockStatus    = l_ResultSet.getInt(6);
        if (0 == l_LockStatus)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_LockStatus = -1;
        }
        // The timestamp from column 7 is wrapped as it is, even when the column is null.
        l_LockDate      = new VaultTimestamp(l_ResultSet.getTimestamp(7));
        l_LockSession   = l_ResultSet.getBytes(8);
        l_DocLocation   = l_ResultSet.getString(9);

        // Close the SQL result set 
        l_ResultSet.close();
        l_ResultSet = null;
      }
	  catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Close the prepared statement
      try
      {
        // The result set is already closed at this point, so the statement is closed last, before
        // the connection goes back to the pool.
        l_Stmt.close();
      }
      catch(SQLException e)
      {
        // Log error
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)

      // Release the DB Connection in the pool
      releaseDBConnection();
      l_Cnx = null;
      l_Stmt = null;
	
      // Construct and return the VSDocResa object
      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println(new StringBuffer()
        .append("    Doc OId              : <")
        .append(VaultServices.seqToString(l_DocOId))
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    AliasName            : <")
        .append(l_AliasName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ServiceName          : <")
        .append(l_ServiceName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    HostName             : <")
        .append(l_HostName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ListenPort           : <")
        .append(l_ListenPort)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockStatus           : <")
        .append(l_LockStatus)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockDate             : <")
        .append(l_LockDate)
        .append(">")
        .toString());
      // The lock session is checked for null before it is formatted. The document OId is formatted
      // without such a check.
      if (null != l_LockSession)
      {
        VaultTrace.println(new StringBuffer()
          .append("    LockSession          : <")
          .append(VaultServices.seqToString(l_LockSession))
          .append(">")
          .toString());
      }
      else
      {
        VaultTrace.println("    LockSession is null.");
      }
      VaultTrace.println(new StringBuffer()
        .append("    Doc Location        : <")
        .append(l_DocLocation)
        .append(">")
        .toString());

      // Zero was already turned into -1 when the row was read, so both branches give the value
      // read. For example, a NULL port read as 0 becomes -1 above and stays -1 here.
      l_dbListenPort = (l_ListenPort   ==  0) ? -1 : (int)l_ListenPort;
      l_dbLockStatus = (l_LockStatus   ==  0) ? -1 : (int)l_LockStatus;

      // Actual value of the OId used in the VSDocResa() C'tor
      l_LockSessionValue =        (null == l_LockSession) ? null : l_LockSession;
      // l_CmdOId is never assigned from the result set. It stays null, which agrees with the WHERE
      // clause that only selects rows whose CMDOID is null.
      l_CmdOIdValue =             (null == l_CmdOId)      ? null : l_CmdOId;

      // The server reference is built from the alias, service, host and port columns of the same
      // row. The port is -1 when the column held 0 or NULL.
      return new VSDocResa(
        l_DocOId,
        new VSServerRef(
          l_AliasName,
          l_ServiceName,
          l_HostName,
          l_dbListenPort),
        l_dbLockStatus,
        l_LockDate,
        l_LockSessionValue,
        l_CmdOIdValue,
        l_DocLocation);
    }  // try
    finally
    {
      VaultTrace.endMethod("VSDataSource::getResa");
    }  // finally
  }  // getResa

  // This method allow to reset the resa contained within the database
  public void resetResa()
	  throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::resetResa");

    Connection           l_Cnx = null;
    PreparedStatement    l_Stmt = null;
    int                  l_Return = -1;

    try
    {
      // Get a DB Connection from the pool
      l_Cnx = getDBConnection();

      // information log about the connection
      VaultTrace.println(new StringBuffer()
        .append("  DBSchema: <")
        .append(_IVSDBCnxPool.getDBSchema())
        .append(">")
        .toString());

      // Invoke the prepareStatement
      String pl_SQLQuery = new StringBuffer()
        .append("UPDATE ")
        .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
        .append(".VAULTDOCRESA SET CMDOID=NULL WHERE CMDOID IS NOT NULL")
        .toString();
      VaultTrace.println(new StringBuffer()
        .append("  UPDATE statement: <")
        .append(pl_SQLQuery)
        .append(">")
        .toString());
      try
      {
	    l_Stmt = l_Cnx.prepareStatement(pl_SQLQuery);
        VaultTrace.println("  After prepareStatement");
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // On a failed prepare this path hands the connection back with releaseDBConnection. The
        // other failure paths use fireDBConnection. The error code thrown is
        // VAULT_E_TRANSPREPAREFAILED.
        releaseDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }  // catch(SQLException e)
   
      // Invoke the executeUpdate method and traduce any SQL error
      l_Return = -1;
      try
      {
        l_Return = l_Stmt.executeUpdate();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The statement is closed quietly before the connection is handed back, so the update
        // error is the one reported.
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        // Execution failures are reported with VAULT_E_TRANSPREPAREFAILED, the same code as
        // prepare failures. A close failure below is reported with VAULT_E_DBERROR.
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }  // catch(SQLException e)
 
      // Close the prepared statement
      try
      {
        l_Stmt.close();
        l_Stmt = null;
      }
      catch(SQLException e)
      {
        // Log error
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)

    }  // try
    finally
    {
      VaultTrace.endMethod("VSDataSource::resetResa");
    }  // finally
  }  // resetResa

  /**
   * Same as getResa, except the free rows are sorted by OID. The row returned is therefore always
   * the free reservation with the lowest OID, or null if none is free.
   */
  public VSDocResa getOrderedResa()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::getOrderedResa");

    Connection           l_Cnx = null;
    PreparedStatement    l_Stmt = null;
    ResultSet            l_ResultSet = null;

    // Data retrieved from the DB and used to call the VSDocResa() C'tor
    byte []           l_DocOId = null;
    String            l_AliasName = null;
    String            l_ServiceName = null;
    String            l_HostName = null;
    int               l_ListenPort = 0;
    int               l_LockStatus = 0;
    VaultTimestamp    l_LockDate = null;
    byte []           l_LockSession = null;
    byte []           l_CmdOId = null;
    String            l_DocLocation = null;

    // Actual values used to call the VSDocResa() C'tor
    int              l_dbListenPort = -1;
    int              l_dbLockStatus = -1;
    // Actual value of the OId used in the VSDocResa() C'tor
    byte []          l_LockSessionValue = null;
    byte []          l_CmdOIdValue = null;

    try
    {
      // Get a DB Connection from the pool
      l_Cnx = getDBConnection();

      // Invoke the prepareStatement
      String sqlStmt =  new StringBuffer()
        .append("SELECT OID, ALIASNAME, SERVICENAME, HOSTNAME, LISTENPORT, ")
        .append("LOCKSTATUS, LOCKDATE, LOCKSESSION, DOCLOCATION ")
        .append("FROM ")
        .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
        .append(".VAULTDOCRESA WHERE CMDOID IS NULL ORDER BY OID")
        .toString();
      VaultTrace.println(new StringBuffer()
        .append("  SELECT statement: <")
        .append(sqlStmt)
        .append(">")
        .toString());
      try
      {
        l_Stmt = l_Cnx.prepareStatement(sqlStmt);
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
   
      // Invoke the executeQuery method and traduce any SQL error
      l_ResultSet = null;
      try
      {
        l_ResultSet = l_Stmt.executeQuery();
      }
      catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: executeQuery failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Load the SQL result set in the local variables
	  try
	  {
        // Only the first row of the sorted result is read. No rows means no free reservation, and
        // null is returned after cleanup.
        if (true != l_ResultSet.next())
        {
          VaultTrace.println("  WARNING: Resa not found!");
          l_ResultSet.close();
          l_ResultSet = null;
          try
          {
            l_Stmt.close();
          }
          catch(SQLException error)
          {
          }  // catch(SQLException error)
          releaseDBConnection();
          l_Cnx = null;
          l_Stmt = null;
          return null;
        }
        VaultTrace.println("  INFO: Resa found in database.");

        // Retrieve the data values
        l_DocOId        = l_ResultSet.getBytes(1);
        l_AliasName     = l_ResultSet.getString(2);
        l_ServiceName   = l_ResultSet.getString(3);
        l_HostName      = l_ResultSet.getString(4);
        l_ListenPort    = l_ResultSet.getInt(5);
        // A NULL port and a stored 0 both become -1, as in getResa.
        if (0 == l_ListenPort)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_ListenPort = -1;
        }
        l_LockStatus    = l_ResultSet.getInt(6);
        // A NULL lock status and a stored 0 both become -1, as in getResa.
        if (0 == l_LockStatus)
        {
          // Value 0 does not exist for this field, so the field is null
          l_ResultSet.wasNull();
          l_LockStatus = -1;
        }
        l_LockDate      = new VaultTimestamp(l_ResultSet.getTimestamp(7));
        l_LockSession   = l_ResultSet.getBytes(8);
        l_DocLocation   = l_ResultSet.getString(9);

        // Close the SQL result set 
        l_ResultSet.close();
        l_ResultSet = null;
      }
	  catch(SQLException e)
      {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try
        {
          l_Stmt.close();
        }
        catch(SQLException error)
        {
        }  // catch(SQLException error)
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)
     
      // Close the prepared statement
      try
      {
        l_Stmt.close();
      }
      catch(SQLException e)
      {
        // Log error
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: SQLState   : <")
          .append(e.getSQLState())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Message    : <")
          .append(e.getMessage())
          .append(">")
          .toString());
        VaultTrace.println(new StringBuffer()
          .append("  ERROR: Vendor code: <")
          .append(e.getErrorCode())
          .append(">")
          .toString());
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // A failed statement close still hands the connection back before the error is thrown, so
        // the pool gets it back on every path.
        fireDBConnection();
        l_Cnx = null;
        l_Stmt = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }  // catch(SQLException e)

      // Release the DB Connection in the pool
      releaseDBConnection();
      l_Cnx = null;
      l_Stmt = null;
	
      // Construct and return the VSDocResa object
      VaultTrace.println("  Data retrieve from database dump: ");
      VaultTrace.println(new StringBuffer()
        .append("    Doc OId              : <")
        .append(VaultServices.seqToString(l_DocOId))
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    AliasName            : <")
        .append(l_AliasName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ServiceName          : <")
        .append(l_ServiceName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    HostName             : <")
        .append(l_HostName)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    ListenPort           : <")
        .append(l_ListenPort)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockStatus           : <")
        .append(l_LockStatus)
        .append(">")
        .toString());
      VaultTrace.println(new StringBuffer()
        .append("    LockDate             : <")
        .append(l_LockDate)
        .append(">")
        .toString());
      if (null != l_LockSession)
      {
        VaultTrace.println(new StringBuffer()
          .append("    LockSession          : <")
          .append(VaultServices.seqToString(l_LockSession))
          .append(">")
          .toString());
      }
      else
      {
        VaultTrace.println("    LockSession is null.");
      }
      VaultTrace.println(new StringBuffer()
        .append("    Doc Location        : <")
        .append(l_DocLocation)
        .append(">")
        .toString());

      // As in getResa, zero was already mapped to -1 when the row was read, so this keeps the
      // value read.
      l_dbListenPort = (l_ListenPort   ==  0) ? -1 : (int)l_ListenPort;
      l_dbLockStatus = (l_LockStatus   ==  0) ? -1 : (int)l_LockStatus;

      // Actual value of the OId used in the VSDocResa() C'tor
      l_LockSessionValue =        (null == l_LockSession) ? null : l_LockSession;
      // As in getResa, the command OId stays null, matching the CMDOID IS NULL filter.
      l_CmdOIdValue =             (null == l_CmdOId)      ? null : l_CmdOId;

      return new VSDocResa(
        l_DocOId,
        new VSServerRef(
          l_AliasName,
          l_ServiceName,
          l_HostName,
          l_dbListenPort),
        l_dbLockStatus,
        l_LockDate,
        l_LockSessionValue,
        l_CmdOIdValue,
        l_DocLocation);
    }  // try
    finally
    {
      VaultTrace.endMethod("VSDataSource::getOrderedResa");
    }  // finally
  }  // getOrderedResa


  }  // class VSDataSource
