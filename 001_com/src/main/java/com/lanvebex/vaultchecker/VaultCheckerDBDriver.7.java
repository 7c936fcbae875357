package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.StringTokenizer;

/**
 <code>VaultCheckerDBDriver</code> class is used to manage the database
 tables used by the Vault Checker utilities.
*/

public class VaultCheckerDBDriver
{
  /**
     <p><code>_IVSDBCnxPool</code> static member is the <code>IVSDBCnxPool</code>
     object reference used during the operations to provide connections and
     access to the schema context.</p>
  */
  public static IVSDBCnxPool _IVSDBCnxPool = null;

  /**
     <p><code>insertFILEDATA</code> static method is used to insert data into
     <code>VAULTCHK</code> table. Data is coming from the IOB file. First, a
     connection is obtained from the <code>IVSDBCnxPool</code> object, then
     the IOB file is read line by line, and for each line information
     is parsed and inserted into the <code>VAULTCHK</code> table. After
     each insertion, changes are committed, so for each line a transaction is
     created to insert it.</p>
     @param iobFileName a Java <code>String</code> with IOB file name.
     @exception ENOVIVaultError might be thrown if anything fails.
  */
  public static void insertFILEDATA(String iobFileName) throws ENOVIVaultError
  { VaultTrace.beginMethod("VaultCheckerDBDriver::insertFILEDATA");
    Connection            cnx        = null;
    PreparedStatement     pst        = null;
    long                  docSize    = -1L;
    Timestamp             docLastUpdate = null;
    String                docLocation = null;
    String                iobLine     = null;
    RandomAccessFile      iobFile     = null;

    try
    { 
      cnx = _IVSDBCnxPool.getConnection();

      VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

      // The schema name is upper-cased before being placed in the statement text, and VAULTCHK is
      // always qualified with that schema.
      String insertStatement = "INSERT INTO " + 
                               _IVSDBCnxPool.getDBSchema().toUpperCase() +
                               ".VAULTCHK (DOCSIZE, DOCLOCATION, LASTUPDATEDATE) " +
                               " VALUES   (      ?,           ?,              ?)";
      VaultTrace.println("  INSERT statement: <" + insertStatement + ">");

      try
      { pst = cnx.prepareStatement(insertStatement);
        VaultTrace.println("  After prepareStatement");
      }
      catch (SQLException e)
      { VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        // The connection is released here before throwing, because the outer finally block only
        // closes the IOB file and never returns the connection to the pool.
        _IVSDBCnxPool.releaseConnection(cnx);
        cnx = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
      }

      try
      { iobFile = new RandomAccessFile(iobFileName, "r"); }
      catch (Exception e)
      { VaultTrace.println("ERROR: Exception: <" + e.getMessage() + ">");
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_ERROR);
      }
      if (null != iobFile)
      { try
        { iobLine = iobFile.readLine(); }
        catch (Exception e)
        { VaultTrace.println("ERROR: Exception: <" + e.getMessage() + ">");
          throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_ERROR);
        }
        // One INSERT is executed per IOB line with the same prepared statement. Parameters are
        // reset for every line before executeUpdate.
        while (null != iobLine)
        { VaultTrace.println("Line: <" + iobLine + ">");
          StringTokenizer st = new StringTokenizer(iobLine);
          if (null != st)
          { // Document size
            // nextToken throws NoSuchElementException rather than returning null. A line with
            // fewer than three tokens therefore ends the method with that runtime exception, not
            // with ENOVIVaultError. A non-numeric size or date ends it with NumberFormatException.
            String tok = st.nextToken();
            if (null != tok)
            { docSize = Long.parseLong(tok);   }
            // Modification date, used as the last update timestamp
            tok = st.nextToken();
            if (null != tok)
            { long t = Long.parseLong(tok);
              docLastUpdate = new Timestamp(t);
            }

            // Document location is all the rest of the line, starting
            // where the third token appears in the whole line, so that
            // any blanks inside the path are kept.
            docLocation = iobLine.substring(iobLine.indexOf(st.nextToken()));
          }

          try
          { pst.setInt(1, (int) docSize);
            // docLocation is only null when no line has been parsed yet. In that case the column
            // receives an explicit VARCHAR NULL.
            if (null != docLocation)
            { pst.setString(2, docLocation); }
            else
            { pst.setNull(2, Types.VARCHAR); }
            pst.setTimestamp(3, docLastUpdate);
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            // The statement and the connection are both released before rethrowing, since nothing
            // later in the method would release them on this path.
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx       = null;
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          try
          { pst.executeUpdate(); }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          VaultTrace.println("  INFO: final commit done.");
          // Each line is committed on its own. If a later line fails, the rows already inserted
          // stay in VAULTCHK.
          try
          { cnx.commit();
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: commit statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            // On a commit failure only the connection is released. The prepared statement is not
            // closed on this path.
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx       = null;
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
          }
          // The next line is read after the commit, so the loop ends when readLine returns null at
          // end of file. An empty file inserts nothing, but the statement is still closed and the
          // connection released.
          try
          { iobLine = iobFile.readLine(); }
          catch (Exception e)
          { VaultTrace.println("ERROR: Exception: <" + e.getMessage() + ">");
            throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_ERROR);
          }
        }
      }
      else
      { VaultTrace.println("ERROR: new RandomFileAccess failed!");
        System.err.println("ERROR: new RandomFileAccess failed!");
      }
      
      try
      { pst.close();
      }
      catch (SQLException e)
      { VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: close prepared statement failed!!!");
        VaultTrace.println("  -----------------------------------------------------------");
        VaultTrace.println("  ERROR: Error type : <SQLException>");
        VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
        VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
        VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
        VaultTrace.println("  ERROR: Stack trace: ");
        VaultTrace.println("  -----------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("  ===========================================================");
        _IVSDBCnxPool.releaseConnection(cnx);
        cnx       = null;
        throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
      }
      // The statement is already closed at this point. Clearing the reference marks it as released
      // before the connection is returned.
      pst = null;
      _IVSDBCnxPool.releaseConnection(cnx);
      cnx = null;
    }
    finally
    { if (null != iobFile)
      { try
        { iobFile.close(); }
        catch (Throwable ignore)
        { /* IGNORE ERROR */
        }
      }
      VaultTrace.endMethod("VaultCheckerDBDriver::insertFILEDATA");
    }
  }

  
    /**
         <p><code>computeDLGVAULT</code> static method is used to write
         dangling vault items into the given output file. To do
         that, it runs a SQL query on <code>VAULTDOCUMENT</code> and
         <code>VAULTCHK</code> tables and reports every document of
         <code>VAULTDOCUMENT</code> whose location is not found in
         <code>VAULTCHK</code>.</p>
         @param fos A <code>FileOutputStream</code> to the data file
         where data is written to.
         @exception <code>ENOVIVaultError</code> will be thrown if
         any problem occurs.
      */
      public static void computeDLGVAULT(FileOutputStream fos)
                                              throws ENOVIVaultError
      { VaultTrace.beginMethod("VaultCheckerDBDriver::computeDLGVAULT");
        Connection         cnx          = null;
        PreparedStatement  pst          = null;
        ResultSet          rs           = null;
        byte[]             docoid       = null;
        String             docseq       = null;
        String             docloc       = null;
        boolean            isNullSize   = false;
        int                docsize      = -1;
        String             sdocsize     = null;
        String             lastupdate   = null;
        StringBuffer       output_buffer = null;
        try
        { 
          cnx = _IVSDBCnxPool.getConnection();
          VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");
          // The query returns each VAULTDOCUMENT row whose DOCLOCATION has no equal DOCLOCATION in
          // VAULTCHK. It therefore relies on VAULTCHK having been filled by insertFILEDATA with
          // paths in the same form.
          String sqlRequest = "SELECT " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.OID, " +
                              _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION, " +
                              _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCSIZE, " +
                              _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.LASTUPDATEDATE " +
                              "FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                              "WHERE NOT EXISTS (SELECT * " + 
                              "FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTCHK " +
                              "WHERE " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION=" +
                                         _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTCHK.DOCLOCATION)";
          VaultTrace.println("  SELECT statement: <" + sqlRequest + ">");

          try
          { pst = cnx.prepareStatement(sqlRequest);
            VaultTrace.println("  After prepareStatement");
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                     ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          try
          { rs = pst.executeQuery();   }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                    ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          try
          { String keyval = null;
            String keyver = null;
            // There are five EXTINFO slots. Slots 0 to 3 are passed to the report directly, and
            // slot 4 carries the key value and version.
            String[] pExtInfo = new String[5];

            while  ((true == rs.next()))
            {
            /* Data from VAULTDOCUMENT table */
            /*-------------------------------*/
            docoid     = rs.getBytes(1);
            // Column 1 is read twice. The raw bytes are kept for the EXTINFO lookup, and the
            // sequence string is the form written to the report.
            docseq     = VaultServices.seqToString(rs.getBytes(1));
            docloc     = rs.getString(2);
            docsize    = rs.getInt(3);
            // getInt returns 0 for an SQL NULL, so wasNull only needs checking when the value read
            // is 0. When the size is NULL, sdocsize stays null and the report receives no size.
            if (0 == docsize)
            { isNullSize = rs.wasNull();     }
            if (false == isNullSize)
            { sdocsize = Integer.toString(docsize); }
            // The last update date is converted through VaultTimestamp, so the report uses that
            // class's string form, not the JDBC Timestamp form.
            lastupdate = (new VaultTimestamp(rs.getTimestamp(4))).toString();

            /* Additional information on the vault item, taken from its EXTINFO */
            /*------------------------------------------------------------------*/
            pExtInfo[0] = null;
            pExtInfo[1] = null;
            pExtInfo[2] = null;
            pExtInfo[3] = null;
            pExtInfo[4] = null;
            getEXTInfo(docoid, pExtInfo);

            /* Last entry holds the key value (32 characters), a separator and the key version */
            if (pExtInfo[4] != null)
            {
              // The last EXTINFO entry is split at fixed positions. The first 32 characters are
              // the key value, the character at index 32 is skipped as the separator, and the rest
              // is the key version. For a 40-character entry, keyver is the 7 characters from
              // index 33 to 39.
              keyval = pExtInfo[4].substring(0, 32);
              keyver = pExtInfo[4].substring(32+1);
            }

            // A new buffer is built for each row and written immediately, so the memory used does
            // not grow with the number of dangling items.
            output_buffer = new StringBuffer();
            VaultCheckerReporter.addDANLINGVAULTReport(output_buffer,                 /* output buffer */
                                  pExtInfo[0],
                                  pExtInfo[1],
                                  keyval, keyver,
                                  pExtInfo[2],
                                  pExtInfo[3],
                                  docseq,                      /* docsequence */
                                  docloc,                        /* filepath */
                                  sdocsize,                          /* filesize */
                                  lastupdate);                         /* date */
            /* Writes on file */
            VaultCheckerReporter.writeBuffer(fos, output_buffer);
            if (null != output_buffer)
            { output_buffer = null;     }

            /* Resets all buffers */
            /*--------------------*/
            docoid       = null;
            docseq       = null;
            docloc       = null;
            sdocsize     = null;
            // isNullSize is reset for every row, so a NULL size in one row cannot suppress the
            // size of the next row.
            isNullSize   = false;
            lastupdate   = null;
            // keyval and keyver are cleared so that a row without a fifth EXTINFO entry reports
            // null keys, not the keys of the previous row.
            keyval       = null;
            keyver       = null;
          }
          // The result set is closed only after every row has been written. If an SQL error occurs
          // during the loop, the catch below closes the statement instead.
          rs.close();
          }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            // The statement is closed and the connection released before rethrowing, because the
            // finally block of this method only ends the trace.
            try { pst.close(); }
            catch (SQLException ee) { /* ignore */ }
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                     ENOVIVaultError.VAULT_E_DBERROR);
          }
          
          try
          { pst.close();   }
          catch (SQLException e)
          { VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: close prepared statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            _IVSDBCnxPool.releaseConnection(cnx);
            cnx = null;
            throw new ENOVIVaultError(e.toString(), 
                                     ENOVIVaultError.VAULT_E_DBERROR);
          }
          // These steps are reached only after a normal run. Clearing the references marks that
          // the statement and connection have been given back.
          pst = null;
          _IVSDBCnxPool.releaseConnection(cnx);
          cnx = null;
        }
        finally
        {
          // This finally block only ends the trace. It does not release the connection, so every
          // error path above must release it itself.
          VaultTrace.endMethod("VaultCheckerDBDriver::computeDLGVAULT");
        }
      }
  }
