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
import java.util.Enumeration;
import java.util.Vector;

/**
 * Serves document OIds and creation dates page by page from a query cursor, and checks whether a
 * document's content location exists. Open cursors and their statements are kept between calls,
 * keyed by the caller's result set OId.
 */
public class VSDataSource implements IVSDataSource
{

    /**
     * Returns one page of at most ipFecthSize documents. The first call for an OId runs the query
     * and keeps the cursor open; later calls with the same OId resume from it. Synchronized
     * because the cursor and statement maps and the pooled connection are shared by all callers.
     */
    public synchronized Enumeration getDocuments(int   ipFecthSize,
                                                 String   ipName,
                                                 byte[]   ipOIdResultSet)
                                    throws ENOVIVaultError
    {
        ResultSet        resultSet   = null;
        Connection       connection  = null;
        PreparedStatement pStatement  = null;
        Enumeration      linter      = null;
        String           resultSetOid= null;

        VaultTrace.beginMethod ("VSDataSource::getDocuments(FetchSize, AliasName, OIdResultSet)");

        try 
        {
            VaultTrace.println ("  Fetch size: <"+ipFecthSize+">");

            // A null OId is rejected because the OId string is the only key for finding an open
            // cursor again.
            if (null == ipOIdResultSet)
            {
                VaultTrace.println ("  ERROR: VSDataSource::getDocuments: <VAULT_E_INVALIDMETHODUSE>");
                throw new ENOVIVaultError ("ERROR: VSDataSource::getDocuments: <VAULT_E_INVALIDMETHODUSE>",
                                           ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }

            // This string form of the OId is the key into both _ResultSetColl and _StatementColl,
            // so the two maps always use the same key.
            resultSetOid=VaultServices.seqToString(ipOIdResultSet);
            VaultTrace.println ("  Result set OId: <"+resultSetOid+">");

            // A hit means an earlier call left this cursor open because its page was full, so no
            // new query is run.
            resultSet = (ResultSet)_ResultSetColl.get(resultSetOid);
            if (null == resultSet)
            {

                // The connection is held across calls for as long as the cursor stays open. Every
                // exit path below either keeps it for the next page or releases it.
                connection = this.getDBConnection();

                String sRequest = null;
                // With no alias name, every row of VAULTDOCUMENT is selected. Otherwise only rows
                // with that ALIASNAME are selected, and the name is bound as a parameter rather
                // than concatenated into the SQL.
                if (null == ipName)
                {
                    // The schema name is upper-cased before it is placed in the table name.
                    sRequest = "SELECT OID, CREATIONDATE"+
                               " FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT";
                }
                else
                {
                    sRequest = "SELECT OID, CREATIONDATE"+
                               " FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT"+
                               " WHERE ALIASNAME=?";
                }

                VaultTrace.println ("  SELECT statement: <"+sRequest+">");

                try {
                        
                        pStatement = connection.prepareStatement(sRequest);

                    // The statement is registered right after it is prepared, so every later
                    // failure can find it by OId and close it.
                    _StatementColl.put(resultSetOid, pStatement);
                    VaultTrace.println ("  INFO: JDBC statement added to collection.");

                } catch (SQLException e) {
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: prepareStatement creation failed!!!");
                    System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    e.printStackTrace (VaultTrace._ps);
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                    releaseDBConnection();
                    connection = null;

                    throw new ENOVIVaultError (e.toString(),
                                               ENOVIVaultError.VAULT_E_DBERROR);
                }

                if (null != ipName)
                {
                     try {
                        pStatement.setString (1, ipName);
                    } catch (SQLException e) {
                        System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: prepareStatement set parameters failed!!!");
                        System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                        System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                        System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                        System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                        System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                        System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                        e.printStackTrace (VaultTrace._ps);
                        System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                        // The statement is dropped from the map before it is closed, so no stale
                        // entry is left for this OId. Close errors are ignored so that the
                        // original error is the one reported.
                        try {
                            _StatementColl.remove(resultSetOid);
                            pStatement.close ();
                        } catch (SQLException e1) {
                        }

                        releaseDBConnection();
                        connection = null;

                        throw new ENOVIVaultError (e.toString(),
                                                   ENOVIVaultError.VAULT_E_DBERROR);
                    }
                }

                try {
                    resultSet = pStatement.executeQuery();
                    // The cursor is registered only after executeQuery succeeds, so the map never
                    // holds a cursor that failed to open.
                    _ResultSetColl.put(resultSetOid, resultSet);
                    VaultTrace.println ("  INFO: result set added to collection.");

                } catch (SQLException e) {
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: executeQuery failed!!!");
                    System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                    System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                    System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                    e.printStackTrace (VaultTrace._ps);
                    System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                    try {
                        // The statement is taken from the map rather than from the local variable,
                        // so it is removed there as well as closed.
                        pStatement = (PreparedStatement)_StatementColl.remove(resultSetOid);
                        if (null != pStatement) pStatement.close();
                    } catch (SQLException e2) {
                    }

                    releaseDBConnection();
                    connection = null;

                    throw new ENOVIVaultError (e.toString(),
                                               ENOVIVaultError.VAULT_E_DBERROR);
                }
            }
            else
            {
                VaultTrace.println ("  INFO: result set found in collection.");
            }

            Vector<VSDocMandAttHolder>  vectorList  = null;
            try {
                vectorList = new Vector<VSDocMandAttHolder>();
                while (true == resultSet.next())
                {
                    // No page grows beyond ipFecthSize elements. If ipFecthSize is zero or
                    // negative, every page comes back empty and the cursor is never closed here.
                    if (vectorList.size() >= ipFecthSize)
                    {
                        break;
                    }

                    VaultTrace.println ("  INFO: fetch data from resultset.");

                    byte[] lOid = resultSet.getBytes(1);
                    // Only the OID and creation date are filled in. All other holder fields are
                    // null or -1.
                    VaultTimestamp vtCreDate = new VaultTimestamp(resultSet.getTimestamp(2));

                    if (null != lOid)
                     VaultTrace.println ("  INFO: Document OId value : <"+VaultServices.seqToString(lOid)+">");
                    else
                     VaultTrace.println ("  INFO: Document OId is NULL.");
                    if (null != vtCreDate)
                     VaultTrace.println ("  INFO: Document Creation Timestamp: <"+vtCreDate.toString()+">");
                    else
                     VaultTrace.println ("  INFO: Document Creation Timestamp is null.");

                    vectorList.addElement (new VSDocMandAttHolder (
                                lOid, 
                                null,
                                null,
                                null,
                                null,
                                -1,
                                null,
                                null,
                                null,
                                vtCreDate,
                                null,
                                null,
                                null,
                                -1));
                }

                VaultTrace.println ("  INFO: end of fetch from result set.");


                // A short page means the cursor is exhausted. For example, with ipFecthSize 10 and
                // 7 rows left, 7 < 10, so the cursor is closed. A page of exactly 10 keeps the
                // cursor open, and a later call returns the rest (possibly none) and then closes
                // it.
                if (vectorList.size() < ipFecthSize)
                {
                    // The cursor is removed from the map before it is closed, so a close failure
                    // does not leave a closed cursor registered under the OId.
                    _ResultSetColl.remove (resultSetOid);
                    resultSet.close();
                    resultSet = null;
                    VaultTrace.println ("  INFO: result set closed and removed from collection.");
                }

                linter = vectorList.elements();

            } catch (SQLException e) {
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                System.out.println (Thread.currentThread().getName() +"  ERROR: close result set failed!!!");
                System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                e.printStackTrace (VaultTrace._ps);
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                // If fetching fails, all state for this OId is torn down: the cursor, the
                // registered statement and the connection. A retry with the same OId therefore
                // starts a new query.
                try {
                    if (null != resultSet)
                    {
                        resultSet.close();
                        resultSet = null;
                    }
                } catch (SQLException e2) {
                }

                try {
                    pStatement = (PreparedStatement)_StatementColl.remove(resultSetOid);
                    if (null != pStatement) pStatement.close();
                } catch (SQLException e2) {
                }

                releaseDBConnection();
                connection = null;

                throw new ENOVIVaultError (e.toString(),
                                           ENOVIVaultError.VAULT_E_DBERROR);
            }

            try {
                // The same short-page test as above decides whether the statement is closed. This
                // keeps the statement and the cursor alive or gone together.
                if (vectorList.size() < ipFecthSize)
                {
                    pStatement = (PreparedStatement)_StatementColl.remove(resultSetOid);
                    if (null != pStatement)
                    {
                        pStatement.close();
                        VaultTrace.println ("  INFO: JDBC statement closed and removed from collection.");
                    }
                }
            } catch (SQLException e) {
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");
                System.out.println (Thread.currentThread().getName() +"  ERROR: close prepared statement failed!!!");
                System.out.println (Thread.currentThread().getName() +"  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                System.out.println (Thread.currentThread().getName() +"  DEBUG INFO: connection object reference: <"+connection.toString()+">");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Error type : <SQLException>");
                System.out.println (Thread.currentThread().getName() +"  ERROR: SQLState   : <"+e.getSQLState()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Message    : <"+e.getMessage()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Vendor code: <"+e.getErrorCode()+">");
                System.out.println (Thread.currentThread().getName() +"  ERROR: Stack trace: ");
                System.out.println (Thread.currentThread().getName() +"  -----------------------------------------------------------");
                e.printStackTrace (VaultTrace._ps);
                System.out.println (Thread.currentThread().getName() +"  ===========================================================");

                releaseDBConnection();
                connection = null;

                throw new ENOVIVaultError (e.toString(),
                                           ENOVIVaultError.VAULT_E_DBERROR);
            }

            // The whole result was fetched: the connection is no longer needed
            if ((null == vectorList) ||
                (vectorList.size() < ipFecthSize))
            {
                // The connection is released only on a short page. A full page keeps it for the
                // cursor that stays open.
                releaseDBConnection();
                connection = null;
            }
        } finally {
            // endMethod runs on every path, including thrown errors, so the trace begin and end
            // entries stay paired.
            VaultTrace.endMethod ("VSDataSource::getDocuments(FetchSize, AliasName, OIdResultSet)");
        }

        return (linter);

    }


    /**
     * Returns false for a null location and checks the file system for ordinary paths. Any
     * Throwable is reported as VAULT_E_IOERROR.
     */
    public boolean isDocContentExist (final String ipLocation) throws ENOVIVaultError
    {
        File               fileDoc    = null;

        VaultTrace.println ("VSDataSource::isDocContentExist: " +
                               "Document location: <"+ipLocation+">");
        try {
            if (null == ipLocation)
            {
                VaultTrace.println ("  NO doc content.");
                return (false);
            }
            else
            {
                boolean bIsVPMDocument = false;

                // When no pattern is configured, every location is treated as a file path.
                if (_vpmCGIBinPattern!=null )
                {
                    String structDocPath = ipLocation;

                    int length = structDocPath.length();

                    // A location that contains the pattern anywhere is not checked on disk.
                    // Control falls through to the final return, so such a location is reported as
                    // existing.
                    if (structDocPath.indexOf(_vpmCGIBinPattern, 0)!=-1)
                    {
                        bIsVPMDocument = true;
                        VaultTrace.println ("  Document Full path indicates a vpm cgi-bin : "+ipLocation);
                    }
                }

                if (bIsVPMDocument==false)
                {
                    fileDoc = new File (ipLocation);
                    if (null != fileDoc)
                    {
                        // A directory at the location counts as no content. Only a regular file
                        // returns true.
                        if (fileDoc.exists() && fileDoc.isFile())
                        {
                            VaultTrace.println ("  Doc exists and " +
                                                   "isFile OK.");
                            return (true);
                        }
                        else
                        {
                            VaultTrace.println ("  NO doc content.");
                            return (false);
                        }
                    }
                    else
                    {
                        VaultTrace.println ("  NO doc content.");
                        return (false);
                    }

                }
            }

        } catch (Throwable e) {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: isDocContentExist failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Message    : <"+e.getMessage()+">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            e.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            throw new ENOVIVaultError (e.toString(),
            ENOVIVaultError.VAULT_E_IOERROR);
        }
        // This is reached only by locations that matched _vpmCGIBinPattern.
        return (true);

    }


    /**
     * Supplies the schema name that is put in front of VAULTDOCUMENT in the query.
     */
    protected IVSDBCnxPool _IVSDBCnxPool = null;

    /**
     * A substring marking locations that are not checked on disk. Null turns the check off.
     */
    protected String _vpmCGIBinPattern = null;


    /**
     * Open cursors kept between getDocuments calls, keyed by the result set OId string.
     */
    protected VSHTable _ResultSetColl = null;

    /**
     * Prepared statements behind the cursors in _ResultSetColl, under the same keys. Each entry is
     * closed and removed together with its cursor.
     */
    protected VSHTable _StatementColl = null;


}
