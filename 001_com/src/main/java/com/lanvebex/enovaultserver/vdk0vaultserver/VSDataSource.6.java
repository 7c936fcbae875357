package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * Data source that deletes vault documents inside a database transaction and commits it; public
 * methods are synchronized, so one thread at a time uses the shared connection state.
 */
public class VSDataSource implements IVSDataSource
{
    protected IVSDBCnxPool      _IVSDBCnxPool               = null;
    protected byte[]            _USOId                      = null;
    protected VSHTable          _AllDocLocationForUnprepare = null;

//******************************************************************************

    // transaction enable/disable methods
    public synchronized void    prepareDELETEDDocs(VSHTable                   p_DELETEDDocs)
                        throws  ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDataSource::prepareDELETEDDocs(VSHTable)");
        String              l_SQLCommand        = null;
        Connection          l_DBConnection      = null;
        PreparedStatement   l_PreparedStatement = null;
        IVSDocument         l_PhysDoc           = null;
        byte[]              l_OId               = null;
        // The USOId is read once at entry, so every document in this call uses the same value.
        byte[]              l_USOId             = _USOId;
        Enumeration         l_DocumentIterator;

        try
        {
            // An empty table returns at once, before any connection is taken, so no database work
            // happens for zero documents.
            if ( p_DELETEDDocs.size() <= 0 )
            {
                VaultTrace.println("  INFO: HashTable empty.");
                return;
            }
    
            // get the list of deleted phys docs and analyse it
            l_DocumentIterator = p_DELETEDDocs.elements();

            // The connection is taken before the statement is built and is not released here; the
            // deletes stay in its open transaction until commit() releases it or an error discards
            // it.
            l_DBConnection = getDBConnection();

            // prepares an delete request SQL command
            l_SQLCommand = "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE OID=?";

            try
            { l_PreparedStatement = l_DBConnection.prepareStatement(l_SQLCommand); }
            catch (SQLException e)
            {
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                System.out.println(Thread.currentThread().getName()+"  ERROR: prepareStatement creation failed!!!");
                System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                // On every SQL failure the connection is discarded, not returned, because its
                // transaction state can no longer be relied on.
                fireDBConnection();        // there was a critical db error, then discard the connection
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            // Each document runs its own DELETE through the same prepared statement, so a failure
            // part way leaves the earlier deletes executed but uncommitted on this connection
            // until commit or discard.
            while ( l_DocumentIterator.hasMoreElements() )
            {
                // get an other document
                l_PhysDoc = (IVSDocument) l_DocumentIterator.nextElement();
                // retrieves its object id
                l_OId = l_PhysDoc.getOId(l_USOId);
                // put the object id in the SQL request
                try
                { l_PreparedStatement.setBytes(1, l_OId); }
                catch (SQLException e)
                {
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: prepareStatement set parameters failed!!!");
                    System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    // The statement is closed before the connection is discarded; a close failure
                    // here is ignored so that the original set-parameter error is the one
                    // reported.
                    try
                    { l_PreparedStatement.close(); }
                    catch (SQLException e1)
                    { }
                    fireDBConnection();        // there was a critical db error, then discard the connection
                    throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }
                    
                // add the SQL command to the transaction
                // sending the delete to the database
                try
                { l_PreparedStatement.executeUpdate(); }
                catch (SQLException e)
                {
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: prepareStatement executeUpdate failed!!!");
                    System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    // As above, the close error is swallowed so that the executeUpdate failure
                    // stays the reported cause.
                    try
                    { l_PreparedStatement.close(); }
                    catch (SQLException e1)
                    { }
                    fireDBConnection();        // there was a critical db error, then discard the connection
                    throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }
            }

            // actually close the SQL request
            try
            {
                l_PreparedStatement.close();
                // Nulling the reference marks the statement as closed; it is reached only when
                // close() succeeded.
                l_PreparedStatement = null;// garbage collector will do rest of job
            }
            catch (SQLException e)
            {
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                System.out.println(Thread.currentThread().getName()+"  ERROR: close prepared statement failed!!!");
                System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                fireDBConnection();        // there was a critical db error, then discard the connection
                // A close failure after all deletes ran is reported as VAULT_E_DBERROR rather than
                // a prepare failure, and the connection is still discarded.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
        }
        finally
        {
            // The end trace runs on every exit path, including the early return and thrown errors,
            // keeping the begin and end trace calls paired.
            VaultTrace.endMethod("VSDataSource::prepareDELETEDDocs(VSHTable)");
        }
    }

//******************************************************************************
    public synchronized void    commit()
                        throws  ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDataSource::commit");
        Connection          l_DBConnection = null;
        
        try
        {
            // The pending unprepare locations are cleared before anything else, so they are
            // dropped even when the database commit below throws.
            _AllDocLocationForUnprepare.clear();
    
            // Commit happens only if a connection is already held; with no connection there is
            // nothing to commit and the method only traces that fact.
            if (true == isDataSourceDBConnected())
            {
                // need to commit a database transaction
                VaultTrace.println("  DataSource already connected to database.");
    
                l_DBConnection = getDBConnection();
                    
                // A failed commit discards the connection through fireDBConnection() instead of
                // releasing it, and reports VAULT_E_TRANSCOMMITFAILED; in that case the release
                // loop below never runs.
                try
                { l_DBConnection.commit(); }
                catch (SQLException e)
                {
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Database commit failed!!!");
                    System.out.println(Thread.currentThread().getName()+"  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  DEBUG INFO: connection object reference: <" + l_DBConnection.toString() + ">");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Message    : <" + e.getMessage() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    System.out.println(Thread.currentThread().getName()+"  ERROR: Stack trace: ");
                    System.out.println(Thread.currentThread().getName()+"  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName()+"  ===========================================================");
                    fireDBConnection();        // there was a critical db error, then discard the connection
                    throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_TRANSCOMMITFAILED);
                }
    
                // Loop until isDataSourceDBConnected() turns false, so repeated
                // releaseDBConnection() calls undo any stacked acquisitions and leave no
                // connection held after the commit.
                while (true == isDataSourceDBConnected())
                {// Need to release the connection...
                    releaseDBConnection();
                }
            }
            else
            {// no need to commit a database transaction
                VaultTrace.println("  DataSource not connected to database.");
                VaultTrace.println("  Database commit not needed.");
            }
        }
        finally
        {
            // Runs on every exit, including a commit failure, so the trace pairing stays intact.
            VaultTrace.endMethod("VSDataSource::commit");
        }
    }
}
