package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

public class VSDataSource implements IVSDataSource {
  // Member ------------------------------------------------------------------

  /** connection pool */
  protected IVSDBCnxPool _IVSDBCnxPool = null;

  /** database connection of this dataSource */
  protected Connection _DBConnection = null;

  /** whether this dataSource belongs to a VaultCacheServer or not */
  protected boolean _isVaultCacheServer = false;

  // Public Methods --------------------------------------------------------------
  public void updateDocAccessLog(byte[] oid, int accessOp, VaultTimestamp accessDate)
      throws ENOVIVaultError {
    VaultTrace.beginMethod("VSDataSource::updateDocAccessLog(byte[], int, VaultTimestamp)");
    Connection DBConnection = null;
    String sql = null;
    PreparedStatement prepStatement = null;
    int res = -1;
    ENOVIVaultError vaultError = null;
    byte[] dataOID = oid;
    VaultTimestamp mvAccessDate = null;

    // ................ BEGIN ...............................................................
    mvAccessDate = accessDate;
    try {
      // A connection is taken from the pool for each call; every error path below hands it back
      // with releaseConnection before throwing, so no path leaves it held.
      DBConnection = _IVSDBCnxPool.getConnection();
      VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
      // The schema name is upper-cased before it is put into the table name, so a schema
      // configured as "vault" is addressed as VAULT.VAULTDOCACCESS.
      sql = "UPDATE " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCACCESS " +
          "SET OID=?, ACCESSOPER=?, " + "ACCESSDATE=? WHERE OID=?";

      // The trace label reads INSERT, but the statement built above is an UPDATE.
      VaultTrace.println("  INSERT statement: <" + sql + ">");
      try {
        prepStatement = DBConnection.prepareStatement(sql);
        VaultTrace.println("  After prepareStatement");
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // At this point no statement exists yet, so only the connection has to be released.
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      try {
        // Parameters 1 and 4 both take the same OID, the SET value and the WHERE key, and must be
        // kept in step.
        prepStatement.setBytes(1, dataOID);
        prepStatement.setInt(2, accessOp);
        // A null accessDate throws NullPointerException here; it is not a SQLException, so this
        // handler does not catch it and neither the statement nor the connection is released on
        // that path.
        Timestamp tstmp = mvAccessDate.toTimestamp();
        prepStatement.setTimestamp(3, tstmp);
        prepStatement.setBytes(4, dataOID);
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try {
          prepStatement.close();
        } catch (SQLException sqle1) {
        }
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      try {
        // The row count is kept in res but never checked, so an OID with no VAULTDOCACCESS row
        // updates zero rows and still returns normally with nothing logged.
        res = prepStatement.executeUpdate();
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        try {
          prepStatement.close();
        } catch (SQLException sqle1) {
        }
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }
      // The statement is closed before the commit, and a close failure is reported as
      // VAULT_E_DBERROR rather than as a prepare failure.
      try {
        prepStatement.close();
        prepStatement = null;
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        throw vaultError;
      }

      try {
        // The update only becomes durable through this explicit commit; a failure here is reported
        // as VAULT_E_TRANSCOMMITFAILED after the connection goes back to the pool.
        DBConnection.commit();
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: Database commit failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        _IVSDBCnxPool.releaseConnection(DBConnection);
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSCOMMITFAILED);
        throw vaultError;
      }
      // Reached only on success; every failure path has already released the connection and
      // thrown.
      _IVSDBCnxPool.releaseConnection(DBConnection);
      DBConnection = null;
    } finally {
      // The end of the trace is written in finally so that it pairs with beginMethod on every
      // path, including thrown errors.
      VaultTrace.endMethod("VSDataSource::updateDocAccessLog(byte[], int, VaultTimestamp)");
    }
    // ................. END ................................................................
  } // updateDocAccessLog()...................................................................

  // Public Methods --------------------------------------------------------------
  public boolean isVaultCacheServer() throws ENOVIVaultError {
    return _isVaultCacheServer;
  } // isVaultCacheServer()...................................................................

  // Public Methods --------------------------------------------------------------
  public boolean isDataSourceDBConnected() throws ENOVIVaultError {
    // connected as long as a database connection is held
    if (null != _DBConnection) {
      return true;
    }
    return false;
  } // isDataSourceDBConnected()...............................................................

  // Public Methods --------------------------------------------------------------
  public synchronized void prepareDELETEDCachedDocs(Vector VectorDeletedDocs)
      throws ENOVIVaultError {
    VaultTrace.beginMethod("VSDataSource::prepareDELETEDCachedDocs(Vector)");
    String sql = null;
    PreparedStatement prepStatement1 = null;
    // The two statements delete the same OID from VAULTDOCUMENT and from VAULTDOCACCESS; each loop
    // pass binds and runs both, so a document row and its access log row go together.
    PreparedStatement prepStatement2 = null;
    int noDocs = -1;
    ENOVIVaultError vaultError = null;
    byte[] byteArrayOid = null;
    Connection DBConnection = null;

    try {
      // A null vector throws NullPointerException here, before any connection is taken.
      noDocs = VectorDeletedDocs.size();

      // check if any documents are found
      if (noDocs <= 0) {
        VaultTrace.println("  INFO: Vector empty.");
        return;
      }

      // get iterator
      Enumeration enumDeleted = VectorDeletedDocs.elements();

      // retrieve connection
      DBConnection = getDBConnection();

      // "DELETE FROM " . $DBSchema . ".VAULTDOCUMENT WHERE OID = ?"
      sql = "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
          "WHERE OID=?";

      // prepare document statement
      try {
        prepStatement1 = DBConnection.prepareStatement(sql);
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      // "DELETE FROM " . $DBSchema . ".VAULTDOCACCESS WHERE OID = ?"
      sql = "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCACCESS " +
          "WHERE OID=?";

      // prepare statement for accesslog
      try {
        prepStatement2 = DBConnection.prepareStatement(sql);
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        throw vaultError;
      }

      // Each element must be a VSCacheDocData; any other type fails the cast with a
      // ClassCastException, which none of the SQLException handlers here catch.
      while (enumDeleted.hasMoreElements()) {
        VSCacheDocData cacheDocData = null;
        cacheDocData = (VSCacheDocData) enumDeleted.nextElement();
        byteArrayOid = cacheDocData._bvOId;

        try {
          // When a bind or execute fails, only the statement involved is closed; the other
          // prepared statement is left open when the connection is released.
          prepStatement1.setBytes(1, byteArrayOid);
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement1.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }

        try {
          prepStatement2.setBytes(1, byteArrayOid);
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement2.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }

        // The VAULTDOCUMENT row is deleted before the VAULTDOCACCESS row for the same OID, so if
        // the second delete throws, the first has already run for this element and for every
        // earlier one.
        try {
          prepStatement1.executeUpdate();
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement1.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }
        try {
          prepStatement2.executeUpdate();
        } catch (SQLException sqle) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
          VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
          VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          sqle.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          try {
            prepStatement2.close();
          } catch (SQLException sqle1) {
          }
          releaseDBConnection();
          DBConnection = null;
          vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          throw vaultError;
        }
      } // end while enumDeleted.hasMoreElements()

      // No commit is issued in this method, unlike updateDocAccessLog, so whether the deletes
      // become durable depends on the connection's auto-commit setting or on a later commit by the
      // caller.
      try {
        prepStatement1.close();
        prepStatement1 = null;
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The connection is released here even though the second statement has not been closed
        // yet.
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        throw vaultError;
      }

      try {
        prepStatement2.close();
        prepStatement2 = null;
      } catch (SQLException sqle) {
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + sqle.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        sqle.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        releaseDBConnection();
        DBConnection = null;
        vaultError = new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        throw vaultError;
      }

    } finally {
      // The method end is traced in finally, also on the early return for an empty vector.
      VaultTrace.endMethod("VSDataSource::prepareDELETEDCachedDocs(Vector)");
    }
  } // prepareDELETEDCachedDocs()..............................................................

}
