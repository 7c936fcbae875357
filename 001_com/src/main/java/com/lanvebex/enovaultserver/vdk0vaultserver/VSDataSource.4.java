package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

/**
 * Data source for the vault's staged documents. It writes their entries through the database
 * connection pool in _IVSDBCnxPool, acting for the session in _IVSUserSession with the id held in
 * _USOId.
 */
public class VSDataSource implements IVSDataSource
{
  /**
   * Creates necessary entries for new staged documents
   * in associated DataSource.
   * @param aliasName Alias Name to be associated with each document
   *                  during insertion.
   * @param documentTable staged documents.
   * @throws ENOVIVaultError 
   */
  public void prepareCREATEDDocsFile(String aliasName, VSHTable documentTable) throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::prepareCREATEDDocsFile(VSHTable)");

    Connection         conn     = null;
    PreparedStatement  prepStmt = null;
    byte[]             usoId    = _USOId;

    try
    {
      // An empty table returns before the associated file is prepared or a connection is taken, so
      // nothing is written and no connection is used.
      if (documentTable.size() <= 0)
      {
        VaultTrace.println("  INFO: HashTable empty.");
        return;
      }

      // associated source file is necessary
      // whatever associated Datasource type
      prepareAssociatedFile(documentTable);
      // The associated file is prepared before any database row is inserted. An error from it
      // therefore leaves the table untouched.
      VaultTrace.println("  Associated file prepared.");

      // prepare insert statement into table
      Enumeration                       eDocs;
      VSDocMandAttHolder                docType = null;
      byte[]                            docOId;
      byte[]                            docExtOId;
      int                               docSize  = 0;
      String                            docName;
      String                            docDescription;
      String                            docMimeType;
      String                            docLocation;
      String                            docOriginalName;
      String                            docOriginalPath;
      String                            docOriginalHost;
      int                               docLockStatus;
      IVSDocument                       aDoc      = null;
      VaultTimestamp                    creationTimestamp;
      VaultTimestamp                    lastModTimestamp;
      long                              lastContentModif = 0;
      VaultTimestamp                    lastContentModifTimestamp;
      
      eDocs = documentTable.elements();

      // get a connection to the data base
      conn = getDBConnection();

      VaultTrace.println("  Vault Alias Name: <"+aliasName+">");
      VaultTrace.println("  DBSchema: <"+_IVSDBCnxPool.getDBSchema()+">");

      StringBuffer insertStatement = new StringBuffer();
      insertStatement.append("INSERT INTO ");
      // The schema name from the pool is upper-cased before it is placed in the statement text.
      // Only the schema is concatenated; every document value goes through a bound parameter.
      insertStatement.append(_IVSDBCnxPool.getDBSchema().toUpperCase());
      insertStatement.append(".VAULTDOCUMENT ");
      insertStatement.append("(OID,");
      insertStatement.append(" LOCKSESSION,");
      insertStatement.append(" LOCKDATE,");
      insertStatement.append(" LOCKSTATUS,");
      insertStatement.append(" DOCSIZE,");
      insertStatement.append(" NAME,");
      insertStatement.append(" DESCRIPTION,");
      insertStatement.append(" MIMETYPE,");
      insertStatement.append(" DOCLOCATION,");
      insertStatement.append(" ORIGINALHOST,");
      insertStatement.append(" ORIGINALPATH,");
      insertStatement.append(" ORIGINALNAME,");
      insertStatement.append(" CREATIONDATE,");
      insertStatement.append(" LASTUPDATEDATE,");
      insertStatement.append(" EXTOID,");
      insertStatement.append(" CONTENTLMD,");
      insertStatement.append(" ALIASNAME) ");
      // There are exactly 17 placeholders, one per listed column and in the same order. The setX
      // calls below use indexes 1 to 17, so adding, removing or moving a column means renumbering
      // every later index.
      insertStatement.append(" VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?,          ?,         ?)");

      String strStatement = insertStatement.toString();

      VaultTrace.println("  INSERT statement: <"+strStatement+">");

      try
      {
        // set prepared statement
        prepStmt = conn.prepareStatement(strStatement);
        VaultTrace.println("  After prepareStatement");
      }
      catch (SQLException e)
      {
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");
        System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement creation failed!!!");
        System.out.println(Thread.currentThread().getName() + "  Time : <"+ VSDBCnxPool.getStringTimestamp() + ">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
        System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");

        // If preparing fails, the connection is handed back through fireDBConnection and the local
        // reference is cleared before the error is rethrown. No statement exists yet at this
        // point, so there is nothing to close.
        fireDBConnection();
        conn = null;

        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }

      while (eDocs.hasMoreElements())
      {
        // Every element of the table must be an IVSDocument, or the cast throws a
        // ClassCastException.
        aDoc = (IVSDocument)eDocs.nextElement();
        // On a vault cache server with document refresh enabled, refresh is turned off just for
        // the getMandAtt call. The finally block turns it back on even when getMandAtt throws, so
        // one failing document cannot leave refresh disabled for the session.
        if ((true == _IVSUserSession.isVaultCacheServer())
            && (true == _IVSUserSession.isRefreshDocForCacheEnabled()))
        {
          _IVSUserSession.disableRefreshDocForCache();
          try
          {
            docType = aDoc.getMandAtt(usoId);
          }
          finally
          {
            _IVSUserSession.enableRefreshDocForCache();
          }
        }
        else
        {
          // no check of return value:
          // ENOVIVaultError exception is thrown
          docType = aDoc.getMandAtt(usoId);
        }
        // The fields are copied out of the holder once, so the trace dump and the bound parameters
        // show the same values.
        docOId = docType._bvOId;
        docExtOId = docType._bvEXTOId;
        docLockStatus = docType._nvLockStatus;
        docSize = docType._nvSize;
        docName = docType._svName;
        docDescription = docType._svDescription;
        docMimeType = docType._svMimeType;
        docLocation = docType._svLocation;
        docOriginalName = docType._svOriginalName;
        docOriginalPath = docType._svOriginalPath;
        docOriginalHost = docType._svOriginalHost;
        creationTimestamp = docType._dvCreationTimestamp;
        lastModTimestamp = docType._dvLastModTimestamp;
        lastContentModif = docType._nvLastContentModif;
        // The mandatory attribute holds the last content change in seconds, while VaultTimestamp
        // takes milliseconds, so the value is scaled by 1000. For example, 90 becomes 90000. A
        // value of 0 is still stored, as the zero instant, not as NULL.
        lastContentModifTimestamp = new VaultTimestamp(lastContentModif * 1000);

        VaultTrace.println("  Data to Insert dump: ");
        VaultTrace.println("    Doc OId              : <"+VaultServices.seqToString(docOId)+">");
        // The external OId may be null; it is logged as such here and bound as a BINARY NULL
        // below.
        if (null != docExtOId)
        {
          VaultTrace.println("    Doc External OId length: <"+docExtOId.length+">");
          VaultTrace.println("    Doc External OId       : <"+VaultServices.seqToString(docExtOId)+">");
        }
        else
        {
          VaultTrace.println("    Doc External OId is null.");
        }

        VaultTrace.println("    Doc Size             : <"+docSize+">");
        VaultTrace.println("    Doc LockStatus       : <"+docLockStatus+">");
        VaultTrace.println("    Doc Name             : <"+docName+">");
        VaultTrace.println("    Doc Description      : <"+docDescription+">");
        VaultTrace.println("    Doc MimeType         : <"+docMimeType+">");
        VaultTrace.println("    Doc Location         : <"+docLocation+">");
        VaultTrace.println("    Doc OriginalName     : <"+docOriginalName+">");
        VaultTrace.println("    Doc OriginalPath     : <"+docOriginalPath+">");
        VaultTrace.println("    Doc OriginalHost     : <"+docOriginalHost+">");
        VaultTrace.println("    Doc CreationTimestamp: <"+creationTimestamp+">");
        VaultTrace.println("    Doc LastModTimestamp : <"+lastModTimestamp+">");
        VaultTrace.println("    Doc LastContentModif : <"+lastContentModifTimestamp+">");

        try
        {
          prepStmt.setBytes(1, docOId);
          // A newly created document is never locked by a session, so LOCKSESSION and LOCKDATE are
          // always inserted as NULL whatever the document says.
          prepStmt.setNull(2, Types.BINARY);
          prepStmt.setNull(3, Types.TIMESTAMP);
          if (docLockStatus < 0) // a negative lock status is stored as NULL
            prepStmt.setNull(4, java.sql.Types.INTEGER);
          else
            prepStmt.setInt(4, docLockStatus);
          prepStmt.setInt(5, docSize);

          // Optional string columns are bound as VARCHAR NULL when absent. Calling setString with
          // null is left to each driver, so the explicit setNull keeps the behaviour the same
          // across them.
          if (null != docName)
            prepStmt.setString(6, docName);
          else
            prepStmt.setNull(6, Types.VARCHAR);

          if (null != docDescription)
            prepStmt.setString(7, docDescription);
          else
            prepStmt.setNull(7, Types.VARCHAR);

          if (null != docMimeType)
            prepStmt.setString(8, docMimeType);
          else
            prepStmt.setNull(8, Types.VARCHAR);

          if (null != docLocation)
            prepStmt.setString(9, docLocation);
          else
            prepStmt.setNull(9, Types.VARCHAR);

          if (null != docOriginalName)
            prepStmt.setString(10, docOriginalName);
          else
            prepStmt.setNull(10, Types.VARCHAR);

          if (null != docOriginalPath)
            prepStmt.setString(11, docOriginalPath);
          else
            prepStmt.setNull(11, Types.VARCHAR);

          if (null != docOriginalHost)
            prepStmt.setString(12, docOriginalHost);
          else
            prepStmt.setNull(12, Types.VARCHAR);

          // Creation and last-modification timestamps have no null check. Each document's
          // mandatory attributes must carry both, or a NullPointerException escapes instead of an
          // ENOVIVaultError.
          prepStmt.setTimestamp(13, creationTimestamp.toTimestamp());
          prepStmt.setTimestamp(14, lastModTimestamp.toTimestamp());

          if (null != docExtOId)
            prepStmt.setBytes(15, docExtOId);
          else
            prepStmt.setNull(15, Types.BINARY);

          prepStmt.setTimestamp(16, lastContentModifTimestamp.toTimestamp());
          // A null alias name is allowed and is stored as NULL for every document of the batch.
          if (null != aliasName)
            prepStmt.setString(17, aliasName);
          else
            prepStmt.setNull(17, Types.VARCHAR);
        }
        catch (SQLException e)
        {
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");
          System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement set parameters failed!!!");
          System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
          System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          e.printStackTrace(VaultTrace._ps);
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");

          // close prepared statement
          try
          {
            // A failure while closing is ignored, so the caller receives the original
            // parameter-binding SQLException rather than the close error.
            prepStmt.close();
          }
          catch (SQLException ign)
          {}
          prepStmt = null;
          fireDBConnection();
          conn = null;

          throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        }
        try
        {
          // Each document is inserted with its own executeUpdate. A failure stops the loop, and
          // rows already inserted for earlier documents are not removed by this method.
          prepStmt.executeUpdate();
        }
        catch (SQLException e)
        {
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");
          System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement executeUpdate failed!!!");
          System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
          System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
          System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
          System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
          e.printStackTrace(VaultTrace._ps);
          System.out.println(Thread.currentThread().getName() + "  ===========================================================");
          
          // close prepared statement
          try
          {
            // The close error is swallowed for the same reason: the executeUpdate failure is the
            // one reported.
            prepStmt.close();
          }
          catch (SQLException ign)
          {}
          prepStmt = null;
          fireDBConnection();
          conn = null;

          throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
        }
      } // WHILE

      // close prepared statement
      try
      {
        prepStmt.close();
      }
      catch (SQLException e)
      {
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");
        System.out.println(Thread.currentThread().getName() + "  ERROR: close prepared statement failed!!!");
        System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <"+conn.toString()+">");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
        System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <"+e.getSQLState()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <"+e.getMessage()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <"+e.getErrorCode()+">");
        System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        System.out.println(Thread.currentThread().getName() + "  ===========================================================");

        prepStmt = null;
        fireDBConnection();
        conn = null;

        // A close failure after every insert has succeeded is reported as VAULT_E_DBERROR.
        // Failures while preparing, binding or executing use VAULT_E_TRANSPREPAREFAILED instead.
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
      prepStmt = null;
    }
    finally
    {
      // endMethod always pairs with the beginMethod above, including on the early return and on
      // every thrown error.
      VaultTrace.endMethod("VSDataSource::prepareCREATEDDocsFile(VSHTable)");
    }
  }
  
  /**
   * Prepares the entries of updated staged documents, through
   * DB2 DATALINK when it is used, through the associated file otherwise.
   * @param aliasName Alias Name associated with the documents.
   * @param documentTable staged documents.
   * @throws ENOVIVaultError 
   */
  public synchronized void prepareUPDATEDDocs(String aliasName, VSHTable documentTable) throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::prepareUPDATEDDocs(VSHTable)");
    try
    {
      // Only when DB2 DATALINK is not in use do updates go through the associated file. Otherwise
      // the DATALINK path handles them.
      if (false == isDB2DATALINKUsed())
      {
        prepareUPDATEDDocsFile(aliasName, documentTable);
      }
      else
      {
        prepareUPDATEDDocsDB2DL(aliasName, documentTable);
      }
    }
    finally
    {
      VaultTrace.endMethod("VSDataSource::prepareUPDATEDDocs(VSHTable)");
    }
  } // end prepareUPDATEDDocs


  protected IVSDBCnxPool    _IVSDBCnxPool    = null;
  protected IVSUserSession  _IVSUserSession  = null;
  protected byte[]          _USOId           = null;
}
