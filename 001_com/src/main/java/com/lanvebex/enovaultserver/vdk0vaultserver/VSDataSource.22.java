package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;

public class VSDataSource
implements IVSDataSource
{
    /**
     * The connection pool.
     **/
    protected IVSDBCnxPool _IVSDBCnxPool = null;

    /**
     * updateResa rewrites every reservation column of the VAULTDOCRESA row whose OID equals AOId,
     * in one transaction. The string, timestamp and byte-array arguments may be null and are then
     * stored as SQL NULL. ALListen and ALStatus are always written as given. If no row has that
     * OID, executeUpdate changes nothing and no error is raised.
     */
    public void
    updateResa(byte[] AOId, String AALiasName, String ASName, String AHName,
                                             int ALListen, int ALStatus, VaultTimestamp ATStatus,
                                             byte[] ASSession, byte[] ACmdOId, String ALoc)
    throws ENOVIVaultError
    {
        final String sMethod="VSDataSource::updateResa";
        Connection conn = null;
        String SQLStatement = null;
        PreparedStatement prepStmt = null;
        String sQuery = null;
        ResultSet oQueryResult = null;
        SQLWarning oSQLWarnings = null;

        VaultTrace.beginMethod(sMethod);

        try
        {// Try to acquire a connection to the database from the connection pool.
            // Every exit after this point must hand the connection back to the pool, through
            // releaseConnection on success or fireConnection on failure.
            conn = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            // Template "UPDATE {SCHEMA}.VAULTDOCRESA SET ... WHERE OID=?".
            SQLStatement = "UPDATE {SCHEMA}.VAULTDOCRESA SET ALIASNAME=?, SERVICENAME=?, HOSTNAME=?, LISTENPORT=?, LOCKSTATUS=?, LOCKDATE=?, "
                + "LOCKSESSION=?, CMDOID=?, DOCLOCATION=? WHERE OID=?";

            // Schema substitution.
            sQuery = SQLStatement.replace("{SCHEMA}",
                                          _IVSDBCnxPool.getDBSchema().toUpperCase());
            VaultTrace.println("  UPDATE statement: <" + sQuery + ">");

            try
            {// Prepare the SQL statement. It will protected us against SQL Inject attacks.
                prepStmt = conn.prepareStatement(sQuery);
                VaultTrace.println("  After prepareStatement");
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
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

                try
                {// Deallocate the database context at all cases.
                    conn.rollback();
                }
                catch (SQLException e1)
                {
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: Database rollback failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e1.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");
                }

                try
                {// Try to release the connection.
                    // The ENOVIVaultError from fireConnection is caught and only logged, so the
                    // caller always sees the original SQLException wrapped as VAULT_E_DBERROR.
                    _IVSDBCnxPool.fireConnection(conn);
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                }
                // The local reference is cleared once the pool has been told, whether or not
                // fireConnection succeeded.
                conn = null;
                // The prepare failure reaches the caller as VAULT_E_DBERROR, with the SQLException
                // text as its message.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            VaultTrace.println("  Data to Insert dump: ");
            // AOId is passed to seqToString without a null check, unlike ASSession and ACmdOId, so
            // the caller must supply a document OId.
            VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(AOId) + ">");
            VaultTrace.println("    AliasName            : <" + AALiasName + ">");
            VaultTrace.println("    ServiceName          : <" + ASName + ">");
            VaultTrace.println("    HostName             : <" + AHName + ">");
            VaultTrace.println("    ListenPort           : <" + ALListen + ">");
            VaultTrace.println("    LockStatus           : <" + ALStatus + ">");
            VaultTrace.println("    LockDate             : <" + ATStatus + ">");
            if (null != ASSession)
            {
                VaultTrace.println("    LockSession          : <" + VaultServices.seqToString(ASSession) + ">");
            }
            else
            {
                VaultTrace.println("    LockSession is null.");
            }
            if (null != ACmdOId)
            {
                VaultTrace.println("    CommandOId           : <" + VaultServices.seqToString(ACmdOId) + ">");
            }
            else
            {
                VaultTrace.println("    CommandOId is null.");
            }
            VaultTrace.println("    Doc Location         : <" + ALoc + ">");

            // Set all parameters.
            try
            {
                // Parameter indexes 1 to 10 follow the order of the placeholders in the statement:
                // nine SET columns, then the OID in the WHERE clause. Reordering the statement
                // means renumbering every call here.
                if (null != AALiasName)
                {   // If not null then set it.
                    prepStmt.setString(1, AALiasName);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(1, Types.VARCHAR);
                }

                if (null != ASName)
                {   // If not null then set it.
                    prepStmt.setString(2, ASName);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(2, Types.VARCHAR);
                }

                if (null != AHName)
                {   // If not null then set it.
                    prepStmt.setString(3, AHName);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(3, Types.VARCHAR);
                }

                // The two int columns have no null form here, so the values are always written as
                // given, including zero or negative ones.
                prepStmt.setInt(4, ALListen);
                prepStmt.setInt(5, ALStatus);

                if (null != ATStatus)
                {   // If not null then set it.
                    // A VaultTimestamp is turned into a JDBC Timestamp for LOCKDATE. Null leaves
                    // the column NULL.
                    prepStmt.setTimestamp(6, ATStatus.toTimestamp());
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(6, Types.TIMESTAMP);
                }

                if (null != ASSession)
                {   // If not null then set it.
                    prepStmt.setBytes(7, ASSession);
                }
                else
                {   // If null set SQL null value to the table column.
                    // A null session or command OId clears the column as BINARY NULL, matching the
                    // setBytes calls used for non-null values.
                    prepStmt.setNull(7, Types.BINARY);
                }

                if (null != ACmdOId)
                {   // If not null then set it.
                    prepStmt.setBytes(8, ACmdOId);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(8, Types.BINARY);
                }

                if (null != ALoc)
                {   // If not null then set it.
                    prepStmt.setString(9, ALoc);
                }
                else
                {   // If null set SQL null value to the table column.
                    prepStmt.setNull(9, Types.VARCHAR);
                }

                // The OID is the match key and is bound last, because its placeholder is the last
                // one in the statement.
                prepStmt.setBytes(10, AOId);
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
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
                try
                {
                    try
                    {// Try to release the prepared statement.
                        // A close failure is ignored on purpose, because the error being reported
                        // is the one from setting the parameters.
                        prepStmt.close();
                    }
                    catch (SQLException e1)
                    {}
                    prepStmt = null;

                    try
                    {// Deallocate the database context at all cases.
                        // The rollback runs after the statement is closed and before the
                        // connection is returned, so nothing from this attempt stays pending on
                        // the pooled connection.
                        conn.rollback();
                    }
                    catch (SQLException e1)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: Database rollback failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        e1.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");
                    }

                    // Try to release the connection.
                    _IVSDBCnxPool.fireConnection(conn);
                    conn = null;
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                    conn = null;
                }
                // Every parameter failure surfaces as VAULT_E_DBERROR, whatever column caused it.
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Execute the update statement.
                // The update count is not checked, so updating a missing OID is indistinguishable
                // from success.
                prepStmt.executeUpdate();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                try
                {
                    try
                    {// Try to release the prepared statement.
                        prepStmt.close();
                    }
                    catch (SQLException e1)
                    {}
                    prepStmt = null;

                    try
                    {// Deallocate the database context at all cases.
                        // The rollback comes after the statement is closed and before the
                        // connection goes back to the pool.
                        conn.rollback();
                    }
                    catch (SQLException e1)
                    {
                        VaultTrace.println("  ===========================================================");
                        VaultTrace.println("  ERROR: Database rollback failed!!!");
                        VaultTrace.println("  -----------------------------------------------------------");
                        VaultTrace.println("  ERROR: Error type : <SQLException>");
                        VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                        VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                        VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                        VaultTrace.println("  ERROR: Stack trace: ");
                        VaultTrace.println("  -----------------------------------------------------------");
                        e1.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("  ===========================================================");
                    }

                    // Try to release the connection.
                    _IVSDBCnxPool.fireConnection(conn);
                    conn = null;
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                    conn = null;
                }
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Try to release the prepared statement.
                prepStmt.close();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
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
                try
                {// Deallocate the database context at all cases.
                    // Here the update has already run, so this rollback discards it when the
                    // statement cannot be closed; nothing is committed.
                    conn.rollback();
                }
                catch (SQLException e1)
                {
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: Database rollback failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState() + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e1.getMessage() + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e1.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");
                }

                try
                {// Try to release the connection.
                    _IVSDBCnxPool.fireConnection(conn);
                }
                catch (ENOVIVaultError e1)
                {
                    VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.fireConnection failed!");
                }
                // Both references are cleared before the throw, so no later code sees a closed
                // statement or a returned connection.
                prepStmt = null;
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            // After a successful close the statement reference is dropped, so no later step can
            // use or close it a second time.
            prepStmt = null;

            try
            {// Try to commit the changes.
                // This commit is the only point where the update becomes durable. Every earlier
                // failure path rolls back instead and never reaches it.
                conn.commit();
                VaultTrace.println("  INFO: Database commit done.");
            }
            catch (SQLException e)
            {
                // A failed commit is logged here and not rethrown, so the method then goes on to
                // release the connection and returns normally.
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

            try
            {// Try to release the connection.
                // On success the connection goes back through releaseConnection, while every
                // failure path uses fireConnection. Keep that split if new exit paths are added.
                _IVSDBCnxPool.releaseConnection(conn);
            }
            catch (ENOVIVaultError e)
            {
                VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
            }
            conn = null;

        }
        finally
        {// Leaving the method
            // endMethod runs on every exit, thrown or not, so it always pairs with beginMethod for
            // tracing.
            VaultTrace.endMethod(sMethod);
        }
    }

    /**
     * deleteResa removes the VAULTDOCRESA row with the given OID and commits. When no row matches,
     * nothing is deleted and no error is raised.
     */
    public void
    deleteResa(byte[] AOId)
    throws ENOVIVaultError
    {
        final String sMethod="VSDataSource::deleteResa";
        Connection conn = null;
        String SQLStatement = null;
        PreparedStatement prepStmt = null;
        String sQuery = null;
        ResultSet oQueryResult = null;
        SQLWarning oSQLWarnings = null;

        VaultTrace.beginMethod(sMethod);

        try
        {// Try to acquire a connection to the database from the connection pool.
            conn = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            // Template "DELETE FROM {}.VAULTDOCRESA WHERE OID=?".
            SQLStatement = "DELETE FROM {SCHEMA}.VAULTDOCRESA WHERE OID=?";

            // Schema substitution.
            sQuery = SQLStatement.replace("{SCHEMA}",
                                          _IVSDBCnxPool.getDBSchema().toUpperCase());
            VaultTrace.println("  DELETE statement: <" + sQuery + ">");

            try
            {// Prepare the SQL statement. It will protected us against SQL Inject attacks.
                prepStmt = conn.prepareStatement(sQuery);
                VaultTrace.println("  After prepareStatement");
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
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

                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            VaultTrace.println("  Data to Insert dump: ");
            // AOId is formatted before binding, so it must not be null.
            VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(AOId) + ">");

            try
            {
                // The single placeholder is the OID in the WHERE clause.
                prepStmt.setBytes(1, AOId);
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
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
                try
                {// Try to release the prepared statement.
                    // The close error is ignored because the parameter error is the one reported.
                    prepStmt.close();
                }
                catch (SQLException e1)
                {}

                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Execute the delete statement.
                // The affected row count is not examined, so deleting an absent reservation still
                // counts as success.
                prepStmt.executeUpdate();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                try
                {// Try to release the prepared statement.
                    // The close error is ignored so that the execute error is the one reported.
                    prepStmt.close();
                }
                catch (SQLException e1)
                {}

                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try
            {// Try to release the prepared statement.
                prepStmt.close();
            }
            catch (SQLException e)
            {
                VaultTrace.println("  ===========================================================");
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
                // Try to release the connection.
                _IVSDBCnxPool.fireConnection(conn);
                conn = null;
                prepStmt = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            prepStmt = null;

            try
            {// Try to commit the changes.
                // As in updateResa, this commit is reached only when the delete ran and the
                // statement closed.
                conn.commit();
                VaultTrace.println("  INFO: Database commit done.");
            }
            catch (SQLException e)
            {
                // A failed commit is logged and not rethrown, so the caller gets a normal return
                // after the connection is released.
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

            try
            {// Try to release the connection.
                // On success the connection is returned with releaseConnection, while the failure
                // paths above use fireConnection.
                _IVSDBCnxPool.releaseConnection(conn);
            }
            catch (ENOVIVaultError e)
            {
                VaultTrace.println("  ERROR: Error type : <ENOVIVaultError>: IVSDBCnxPool.releaseConnection failed!");
            }
            conn = null;
        }
        finally
        {// Leaving the method at all cases.
            // This pairs with beginMethod on every exit path.
            VaultTrace.endMethod(sMethod);
        }
    }
}
