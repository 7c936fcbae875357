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
import java.sql.Timestamp;

/**
 * Reads document records from the VAULTDOCUMENT table of the pool's schema and turns them into
 * VSDocument objects bound to this data source's session and user session.
 */
public class VSDataSource implements IVSDataSource {
    protected IVSDBCnxPool   _IVSDBCnxPool = null;
    protected IVSSession     _IVSSession = null;
    protected IVSUserSession _IVSUserSession = null;
    protected byte[]         _USOId = null;

    /**
     * Returns null when no row matches the OId and throws ENOVIVaultError with
     * VAULT_E_INVALIDMETHODUSE for a malformed OId or VAULT_E_DBERROR for any SQL failure. A
     * connection that stayed healthy goes back with releaseConnection; one involved in an SQL
     * failure goes through fireConnection instead.
     */
    public IVSDocument getDocument(byte[] oidDoc) throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDataSource::getDocument");

        IVSDocument      returnedDoc = null;
        Connection       dbConn      = null;
        
        byte[]           docOId      = oidDoc;
        byte[]           EXTOId      = null;
        int              docSize     = -1;
        String           docName     = null;
        String           docDesc     = null;
        String           docMimeType = null;
        String           docLocation = null;
        String           docOrigName = null;
        String           docOrigPath = null;
        String           docOrigHost = null;
        VaultTimestamp   dateCrea    = null;
        VaultTimestamp   dateLastMod = null;
        VaultTimestamp   dateConLMod = null;

        try {
            //  Check OId validity
            if (null == docOId || 16 != docOId.length) {
                // The OId must be exactly 16 bytes. It is checked before a connection is taken, so
                // this error path holds no database resource.
                VaultTrace.println("  ERROR: VSDataSource::getDocument: <VAULT_E_INVALIDMETHODUSE>");
                throw new ENOVIVaultError("ERROR: VSDataSource::getDocument: <VAULT_E_INVALIDMETHODUSE>",
                        ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }

            //  Get DB connection
            dbConn = _IVSDBCnxPool.getConnection();
            
            //  Build the VAULTDOCUMENT fetch statement
            String sqlDmdStmt =
                new StringBuffer()
                    .append("SELECT DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID , CONTENTLMD")
                    .append(" FROM ")
                    .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
                    .append(".VAULTDOCUMENT")
                    .append(" WHERE OID=?")
                    .toString();
            // The traced statement shows the schema already upper-cased, which is the exact text
            // sent to prepareStatement.
            VaultTrace.println(new StringBuffer()
                    .append("  SELECT statement: <")
                    .append(sqlDmdStmt)
                    .append(">")
                    .toString());
            
            // Declared outside the try blocks so that every later failure handler can close it
            // before giving up the connection.
            PreparedStatement dmdStatement   = null;
            try {
                dmdStatement = dbConn.prepareStatement(sqlDmdStmt);
            }
            catch (SQLException ex) {
                // Only the connection exists at this point, so the cleanup below fires the
                // connection and has no statement to close.
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: prepareStatement creation failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    _IVSDBCnxPool.fireConnection(dbConn);
                    // Cleared so the finally block does not hand the same connection back to the
                    // pool a second time.
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }
            
            try {
                // The only parameter is the 16-byte OId, matched against the OID column.
                dmdStatement.setBytes(1, docOId);
            }
            catch (SQLException ex) {
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: prepareStatement set parameters failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    // A failed bind fires the connection instead of releasing it, so the pool gets
                    // no connection that just raised an SQL error.
                    _IVSDBCnxPool.fireConnection(dbConn);
                    // Cleared for the same reason as above: the finally block must not release a
                    // connection already fired.
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }
            
            ResultSet dmdResultSet = null;
            try {
                // The statement is already bound, so a failure here is from executing the query
                // itself; the handler closes the statement and fires the connection.
                dmdResultSet = dmdStatement.executeQuery();
            }
            catch (SQLException ex) {
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: executeQuery failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    _IVSDBCnxPool.fireConnection(dbConn);
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }

            // Stays false unless DOCSIZE is SQL NULL. In that case the size is later taken from
            // the file on disk instead of the row.
            boolean nullSize = false;
            try {
                if (true == dmdResultSet.next()) {   // DMD found, get its information
                    VaultTrace.println("  INFO: Document found in database.");
                    // getInt returns 0 for SQL NULL, so a zero alone cannot tell an empty document
                    // from a missing size.
                    docSize        = dmdResultSet.getInt(1);
                    // Negative and zero sizes are both stored as 0. Only in this branch is NULL
                    // checked, because a positive value cannot come from NULL.
                    if (0 >= docSize) {
                        docSize = 0;
                        // wasNull reports on the last column read. It must stay right after
                        // getInt(1), before any other getter runs.
                        nullSize = dmdResultSet.wasNull();
                    }
                    docName        = dmdResultSet.getString(2);
                    docDesc        = dmdResultSet.getString(3);
                    docMimeType    = dmdResultSet.getString(4);
                    docLocation    = dmdResultSet.getString(5);
                    docOrigName    = dmdResultSet.getString(6);
                    docOrigPath    = dmdResultSet.getString(7);
                    docOrigHost    = dmdResultSet.getString(8);
                    // Creation and last update timestamps are wrapped as they are. Only the
                    // content modification date below gets a fallback for NULL.
                    dateCrea       = new VaultTimestamp(dmdResultSet.getTimestamp(9));
                    dateLastMod    = new VaultTimestamp(dmdResultSet.getTimestamp(10));
                    EXTOId         = dmdResultSet.getBytes(11);
                    // A NULL CONTENTLMD becomes a timestamp of 0 ms. That gives the seconds value
                    // set on the document at the end a defined value of 0, never a null.
                    Timestamp timestamp = dmdResultSet.getTimestamp(12);
                    if (null != timestamp) {
                        dateConLMod    = new VaultTimestamp(timestamp);
                    }
                    else {
                        dateConLMod    = new VaultTimestamp(0L);
                    }
                    timestamp = null;
                }
                else {   // DMD not found
                    // A missing row is not an error. Resources are freed here and null is returned
                    // to the caller.
                    VaultTrace.println("  WARNING: Document not found!");
                    // The connection served the query correctly, so it is released rather than
                    // fired.
                    dmdResultSet.close();
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    if (null != dbConn) {
                    _IVSDBCnxPool.releaseConnection(dbConn);
                    }
                    // Cleared before returning so the finally block skips a second release.
                    dbConn = null;
                return null;
                }
                // The single row is fully read, so the result set is closed before the file system
                // is looked at.
                dmdResultSet.close();

                if (true) {
                    if (null != EXTOId) {
                        VaultTrace.println(new StringBuffer()
                                .append("  INFO: Document EXTOId length: <")
                                .append(EXTOId.length)
                                .append(">")
                                .toString());
                        VaultTrace.println(new StringBuffer()
                                .append("  INFO: Document EXTOId value : <")
                                .append(VaultServices.seqToString(EXTOId))
                                .append(">")
                                .toString());
                    }
                    else {
                        VaultTrace.println("  INFO: Document EXTOId is NULL.");
                    }
                }
            
                //  Size was NULL in the database: compute it from the real file if possible
                if (true == nullSize) {
                    // Only reached when DOCSIZE was NULL. A size stored as 0 or below in the row
                    // stays 0.
                    VaultTrace.println("  INFO: Document size was NULL.");
                    VaultTrace.println("        Vault Server computes it from real file.");
                    if (null != docLocation) {    // get real file info
                        VaultTrace.println(new StringBuffer()
                                .append("  INFO: Document location: <")
                                .append(docLocation)
                                .append(">")
                                .toString());
                        // File.length returns 0 when the path does not exist, so a missing file
                        // also yields size 0, not an exception.
                        File docFile = new File(docLocation);
                        if (null != docFile) {
                            // The file length is a long and is narrowed to the int size field
                            // here.
                            docSize = (int) docFile.length();
                            VaultTrace.println(new StringBuffer()
                                    .append("  INFO: Document size: <")
                                    .append(docSize)
                                    .append(">")
                                    .toString());
                            docFile = null;
                        }
                    }
                    else {
                        // With neither a stored size nor a location, the size stays 0.
                        VaultTrace.println("  WARNING: No document location!");
                    }
                }
            }
            catch (SQLException ex) {
                // SQL failures while reading columns or closing the result set end up here. The
                // statement is closed and the connection fired.
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: retrieve data from result set failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    try { dmdStatement.close(); } catch (SQLException ex2) {}
                    _IVSDBCnxPool.fireConnection(dbConn);
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }

            // closes and releases resources
            try {
                // The statement is closed only after the row and the optional file lookup are
                // done. A failure here still fires the connection, even though the data was
                // already read.
                dmdStatement.close();
            }
            catch (SQLException ex) {
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: close prepared statement failed!!!")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  Time : <")
                        .append(VSDBCnxPool.getStringTimestamp())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  DEBUG INFO: connection object reference: <")
                        .append(dbConn.toString())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Error type : <SQLException>")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: SQLState   : <")
                        .append(ex.getSQLState())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Message    : <")
                        .append(ex.getMessage())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Vendor code: <")
                        .append(ex.getErrorCode())
                        .append(">")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ERROR: Stack trace: ")
                        .toString());
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  -----------------------------------------------------------")
                        .toString());
                ex.printStackTrace(VaultTrace._ps);
                System.out.println(new StringBuffer()
                        .append(Thread.currentThread().getName())
                        .append("  ===========================================================")
                        .toString());
                //  Cleanup connection before throwing exception
                    _IVSDBCnxPool.fireConnection(dbConn);
                    dbConn = null;
                throw new ENOVIVaultError(ex.toString(),ENOVIVaultError.VAULT_E_DBERROR);
            }
            
            //  Everything went well => release connection
            if (null != dbConn) {
                // Normal path: the connection goes back to the pool before the trace dump and
                // object construction, so it is not held while that work runs.
                _IVSDBCnxPool.releaseConnection(dbConn);
            }
            // Cleared so the finally block does nothing more with it.
            dbConn = null;

            // The dump shows values after the NULL size fallback, so Doc Size may come from the
            // file, not the row.
            VaultTrace.println("  Data retrieve from database dump: ");
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OId              : <")
                    .append(VaultServices.seqToString(docOId))
                    .append(">")
                    .toString());
            if (null != EXTOId) {
                VaultTrace.println(new StringBuffer()
                        .append("    Doc Externel OId     : <")
                        .append(VaultServices.seqToString(EXTOId))
                        .append(">")
                        .toString());
            }
            else {
                VaultTrace.println("    Doc Externel OId     : <null>");
            }
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Size             : <")
                    .append(docSize)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Name             : <")
                    .append(docName)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Description      : <")
                    .append(docDesc)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc MimeType         : <")
                    .append(docMimeType)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc Location         : <")
                    .append(docLocation)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OriginalName     : <")
                    .append(docOrigName)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OriginalPath     : <")
                    .append(docOrigPath)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc OriginalHost     : <")
                    .append(docOrigHost)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc CreationTimestamp: <")
                    .append(dateCrea)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc LastModTimestamp : <")
                    .append(dateLastMod)
                    .append(">")
                    .toString());
            VaultTrace.println(new StringBuffer()
                    .append("    Doc LastContentModif : <")
                    .append(dateConLMod)
                    .append(">")
                    .toString());
            // The document carries this data source's session and user session. The values read
            // from the row are passed in the order listed in the SELECT.
            returnedDoc = new VSDocument(docOId, EXTOId, docSize, docName, docDesc, docMimeType,
                    docLocation, docOrigName, docOrigPath, docOrigHost, dateCrea, dateLastMod,
                    _IVSSession, _IVSUserSession, true, false, 4, -1);
            ((VSDocument) returnedDoc)._nvLastContentModif = dateConLMod.getTime() / 1000L;
        }
        finally {
            // Every handled exit clears dbConn first. This release only acts when an unchecked
            // exception left a live connection, so it is never returned to the pool.
            if (null != dbConn) {
                _IVSDBCnxPool.releaseConnection(dbConn);
            }
            dbConn = null;
            VaultTrace.endMethod("VSDataSource::getDocument");
        }        
        // Non-null only on the normal path. The not-found path returns null earlier, and every
        // error path throws.
        return returnedDoc;
    }
}
