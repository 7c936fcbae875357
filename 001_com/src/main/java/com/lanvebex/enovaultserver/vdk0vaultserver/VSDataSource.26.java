package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * Data source for vault documents in the VAULTDOCUMENT table, reached through the connection pool
 * held in _IVSDBCnxPool.
 */
public class VSDataSource implements IVSDataSource
{


        /**
         * Must be set before any method here runs; deleteDoc and getDocsLocation call it without a
         * null check.
         */
        protected IVSDBCnxPool  _IVSDBCnxPool                   = null;
        /**
         * Copied into a local in getDocsLocation, but the lookup query does not use it.
         */
        protected byte[]        _USOId                          = null;


        //----------------------------------------------------------------------------------
// NAME:    deleteDoc
//
// GOAL:    Delete a document in the document table.
//
// PARAM:   IN byte[] docOId: document Oid.
//----------------------------------------------------------------------------------
public void deleteDoc(byte[] docOId) throws ENOVIVaultError
{
    // Every exit, normal or thrown, reaches the matching endMethod in the finally block, so the
    // trace stays balanced.
    VaultTrace.beginMethod("VSDataSource::deleteDoc");

    //------------------------------------------------------------------------------
    // Local variables initialization
    //------------------------------------------------------------------------------
        // Prepared Statement used to delete data in the database.
        PreparedStatement           PS              = null;
        // SQL command.
        String                      sSQLCmd         = null;

        // currentConnection Connection to use
        Connection                  currentConnection           = null;

        // trace variables
        int                         traceResources              = -1;

    // Each failing step traces the SQLException, closes what it opened, hands the connection back
    // with fireConnection and rethrows it as VAULT_E_DBERROR. Only the normal path uses
    // releaseConnection.
    try
    {
        //----------------------------------------------------------------------
        // connection to the database
        //----------------------------------------------------------------------
        currentConnection = _IVSDBCnxPool.getConnection();
        //----------------------------------------------------------------------
        VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

        //----------------------------------------------------------------------
        // DELETE statement creation
        //----------------------------------------------------------------------
        sSQLCmd =   "DELETE FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT" +
                    " " +
                    "WHERE OID=?";
        // The schema name is upper-cased and joined into the SQL text, so it is not a bind
        // parameter. Only the OID is bound.
        VaultTrace.println("  DELETE statement: <" + sSQLCmd + ">");

        //
        // We try to create the preparedStatement
        //
        try
        {
            // If this fails there is no statement to close yet, so only the connection is handed
            // back.
            PS = currentConnection.prepareStatement(sSQLCmd);
            VaultTrace.println("  After prepareStatement");
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            // Cleared after hand-back so this method never touches the connection again.
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }
        
        //
        // We trace the data we want to delete
        //
        VaultTrace.println("  Data to delete dump: ");
        VaultTrace.println("    Doc OId              : <" + 
                VaultServices.seqToString(docOId) + ">");

        //----------------------------------------------------------------------
        // preparedStatement creation succeeded, set parameters
        //----------------------------------------------------------------------
        //
        // We try to set the parameters within preparedStatement
        //
        try
        {
            // The counter starts at 1 because JDBC parameters are 1-based. The OID is the only
            // parameter.
            int iPreparedStatementIndex = 1;

            // Doc Oid
            PS.setBytes  (iPreparedStatementIndex++, docOId);
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            //
            //Close prepared statement
            //
            try
            {
                // A failure while closing is ignored so that the original SQLException is the one
                // reported.
                PS.close();
                PS = null;
            }
            catch(java.sql.SQLException closeException)
            {
                // Ignore the error
            }
            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }

        //----------------------------------------------------------------------
        // preparedStatement ready! process delete
        //----------------------------------------------------------------------
        //
        // We try to execute the preparedStatement
        //
        try
        {
            // The affected row count is not checked, so an OID with no row still counts as a
            // normal completion.
            PS.executeUpdate();
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            //
            //Close prepared statement
            //
            try
            {
                PS.close();
                PS = null;
            }
            catch(java.sql.SQLException closeException)
            {
                // Ignore the error
            }
            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }

        //----------------------------------------------------------------------
        // delete done! close the preparedStatement
        //----------------------------------------------------------------------
        try
        {
            //
            //Close prepared statement
            //
            PS.close();
            // The statement is closed before the commit, so a close failure means the commit never
            // runs.
            PS = null;
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: close prepared statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            //
            //Returns the in-use connection to the pool.
            //
            _IVSDBCnxPool.fireConnection(currentConnection);
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }            
        
        //----------------------------------------------------------------------
        // commit and free the connection
        //----------------------------------------------------------------------
            try
            {
                //
                // We try to commit
                //
                try
                {
                    //commit
                    currentConnection.commit();
                    // A commit failure is only traced. The method then goes on to release the
                    // connection and returns normally.
                    VaultTrace.println("  INFO: Database commit done.");
                }
                catch(SQLException e)
                {    
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: Database commit failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");                    
                }
                //
                //Returns the in-use connection to the pool.
                //
                _IVSDBCnxPool.releaseConnection(currentConnection);
                // releaseConnection runs whether or not the commit succeeded.
                currentConnection = null;
            }
            catch(ENOVIVaultError e)
            {
                // A release failure is traced and swallowed, so deleteDoc does not throw for it.
                VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
            }

    } // Fin try
    finally
    {
        // Runs for both normal and thrown exits of deleteDoc.
        VaultTrace.endMethod("VSDataSource::deleteDoc");
    }
}  // deleteDoc

// No-op
public void frozeDocImg(byte[] docOId, java.util.Vector docs) throws ENOVIVaultError
{
    // Takes no action besides tracing. The docs vector and the database are left unchanged.
    VaultTrace.beginMethod("VSDataSource::frozeDocImg");
    Connection  currentConnection           = null;
    int         traceConnection             = -1;    
    VaultTrace.endMethod("VSDataSource::frozeDocImg");
} // frozeDocImg


// No-op
public void unfrozeDocImg(byte[] docOId, java.util.Vector docs) throws ENOVIVaultError
{
    // Takes no action besides tracing. The locals are declared but never used.
    VaultTrace.beginMethod("VSDataSource::unfrozeDocImg");

    //------------------------------------------------------------------------------
    // Local variables initialization
    //------------------------------------------------------------------------------
        // Connection to the database
        Connection                  currentConnection           = null;
        // Prepared Statement
        PreparedStatement           PS              = null;
        // SQL command.
        String                      sSQLCmd         = null;
        // Iterator
        int                         iIterator               = 0;

    VaultTrace.endMethod("VSDataSource::unfrozeDocImg");
} //unfrozeDocImg


/**
 * Fills _svLocation on each VSDocOIdLocationHolder in docs by reading DOCLOCATION for its _bvOId.
 * Every element must be a VSDocOIdLocationHolder. Any other type raises ClassCastException, which
 * is not caught here.
 */
public void getDocsLocation(java.util.Vector docs)
throws ENOVIVaultError
{
    VaultTrace.beginMethod("VSDataSource::getDocsLocation");

    //------------------------------------------------------------------------------
    // Local variables initialization
    //------------------------------------------------------------------------------
        // Prepared Statement used to select data in the database.
        PreparedStatement           PS              = null;
        // Result set.
        java.sql.ResultSet          RS              = null;
        // SQL command.
        String                      sSQLCmd         = null;

        // currentConnection Connection to use
        Connection                  currentConnection           = null;
        // USO Oid
        byte[]                      USOId                       = _USOId;

    // The finally block only ends the trace. Connection hand-back is done by hand on each path.
    try
    {
        //----------------------------------------------------------------------
        // parameters check
        //----------------------------------------------------------------------
        if(null == docs)
        {
            VaultTrace.println("  ERROR: VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE>");
            throw new ENOVIVaultError("ERROR: " +
                "VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE>",
                ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }
        //----------------------------------------------------------------------
        // Vector are OK, do we have enumeration on docs oids ?
        //----------------------------------------------------------------------
        Enumeration DocsOIdEnum = docs.elements();
        // Checked before a connection is taken, so this error needs no cleanup.
        if(null == DocsOIdEnum)
        {
            VaultTrace.println("  ERROR: VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE> " +
                "Doc OId Enum is null.");
            throw new ENOVIVaultError("ERROR: " +
                "VSDataSource::getDocsLocation: " +
                "<VAULT_E_INVALIDMETHODUSE>" +
                "Doc OId Enum is null.",
                ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        //----------------------------------------------------------------------
        // connection to the database
        //----------------------------------------------------------------------
         currentConnection = getDBConnection();

        //----------------------------------------------------------------------
        // SELECT statement creation
        //----------------------------------------------------------------------
        sSQLCmd =   "SELECT DOCLOCATION FROM " + 
                    _IVSDBCnxPool.getDBSchema().toUpperCase()+".VAULTDOCUMENT" +" " +
                    "WHERE OID=?";
        
        VaultTrace.println("  SELECT statement: <" + sSQLCmd + ">");

        //
        // We try to create the preparedStatement
        //
        try
        {
            PS = currentConnection.prepareStatement(sSQLCmd);
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // On this path the connection goes back through releaseDBConnection, not
            // fireConnection as in deleteDoc.
            releaseDBConnection();
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                                      ENOVIVaultError.VAULT_E_DBERROR);
        }

        //
        // Iterate on document Oids
        //
        VSDocOIdLocationHolder docHolder        = null;
        byte[]                 DocumentOid      = null;

        // One prepared statement serves every element; parameter 1 is overwritten on each pass. An
        // empty vector runs no query, but the statement is still closed and the connection
        // released.
        while(true == DocsOIdEnum.hasMoreElements())
        {
            //
            // We get the Doc Oid
            //
            docHolder = (VSDocOIdLocationHolder)(DocsOIdEnum.nextElement());
            // Null elements are skipped silently, and their holders stay untouched.
            if(null != docHolder)
            {
                DocumentOid = docHolder._bvOId;
                // Holders with a null OID are skipped as well, so their _svLocation keeps whatever
                // value it had before.
                if(null != DocumentOid)
                {                    
                    //----------------------------------------------------------------------
                    // preparedStatement creation succeeded, set parameters
                    //----------------------------------------------------------------------
                    //
                    // We try to set the parameters within preparedStatement
                    //
                    try
                    {
                        // Doc Oid
                        PS.setBytes  (1, DocumentOid);
                    }
                    catch(java.sql.SQLException sqlException)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        sqlException.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");

                        //
                        //Close prepared statement
                        //
                        try
                        {
                            PS.close();
                            PS = null;
                        }
                        catch(java.sql.SQLException closeException)
                        {
                            // Ignore the error
                        }
                        //
                        //Returns the in-use connection to the pool.
                        //
                        releaseDBConnection();
                        currentConnection = null;
                        // SQL exception conversion into an EV error
                        throw new ENOVIVaultError(sqlException.toString(), 
                            ENOVIVaultError.VAULT_E_DBERROR);
                    }

                    //----------------------------------------------------------------------
                    // preparedStatement ready! process executeQuery
                    //----------------------------------------------------------------------
                    //
                    // We try to execute the select
                    //
                    try
                    {
                        RS = PS.executeQuery();
                    }
                    catch(java.sql.SQLException sqlException)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: executeQuery failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        sqlException.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");

                        //
                        //Close prepared statement
                        //
                        try
                        {
                            PS.close();
                            PS = null;
                        }
                        catch(java.sql.SQLException closeException)
                        {
                            // Ignore the error
                        }
                        //
                        //Returns the in-use connection to the pool.
                        //
                        releaseDBConnection();
                        currentConnection = null;
                        // SQL exception conversion into an EV error
                        throw new ENOVIVaultError(sqlException.toString(),
                            ENOVIVaultError.VAULT_E_DBERROR);
                    }

                    //----------------------------------------------------------------------
                    // preparedStatement ready! process get result
                    //----------------------------------------------------------------------
                    //
                    // We get result
                    //
                    try
                    {
                        // Only the first row is read. Any further rows for the same OID are
                        // ignored.
                        if(true == RS.next())
                        {
                             VaultTrace.println("  INFO: Document found in database.");

                             // The value may be null if the column is SQL NULL.
                             docHolder._svLocation = RS.getString(1);

                        }
                        else
                        {
                            // Doc oid not found: stop the lookup here.
                            VaultTrace.println("  WARNING: Document not found!");
                            //
                            //Close result set
                            //
                            RS.close();
                            // The first missing OID ends the whole call with a normal return.
                            // Later holders are not looked up and keep their previous locations,
                            // so callers cannot tell a partial result from a full one.
                            try
                            {
                                PS.close();
                                PS = null;
                            }
                            catch(java.sql.SQLException closeException)
                            {
                                // Ignore the error
                            }
                            //
                            //Returns the in-use connection to the pool.
                            //
                            releaseDBConnection();
                            currentConnection = null;
                            // This return still passes through the finally block, which ends the
                            // trace.
                            return;
                        }
                        //
                        //Close result set
                        //
                        RS.close();
                   }
                   catch(java.sql.SQLException sqlException)
                   {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        sqlException.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");

                        //
                        //Close prepared statement
                        //
                        try
                        {
                            PS.close();
                            PS = null;
                        }
                        catch(java.sql.SQLException closeException)
                        {
                            // Ignore the error
                        }
                        //
                        //Returns the in-use connection to the pool.
                        //
                        releaseDBConnection();
                        currentConnection = null;
                        // SQL exception conversion into an EV error
                        throw new ENOVIVaultError(sqlException.toString(), 
                            ENOVIVaultError.VAULT_E_DBERROR);
                    }
                }
            }
        }
        //
        // We try to close preparedStatement
        //
        try
        {
            // Runs only after every element has been visited.
            PS.close();
            PS = null;
            // The connection is cleared here before releaseDBConnection below; that call does not
            // take it as an argument.
            currentConnection = null;
        }
        catch(java.sql.SQLException sqlException)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: close prepared statement failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + sqlException.getSQLState() + ">");
            VaultTrace.println("  ERROR: Message    : <" + sqlException.getMessage() + ">");
            VaultTrace.println("  ERROR: Vendor code: <" + sqlException.getErrorCode() + ">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            sqlException.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            //
            //Release the in-use connection to the pool.
            //
            releaseDBConnection();
            currentConnection = null;
            // SQL exception conversion into an EV error
            throw new ENOVIVaultError(sqlException.toString(), 
                ENOVIVaultError.VAULT_E_DBERROR);
        }

        //
        //Returns the in-use connection to the pool.
        //
        releaseDBConnection();
        // This is the normal completion path. Every thrown or early exit above has already
        // released the connection itself.
        currentConnection = null;
    } // Fin try
    finally
    {
        // Runs on every exit, including the early return when a document is not found.
        VaultTrace.endMethod("VSDataSource::getDocsLocation");
    }
} // getDocsLocation

}
