package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class VaultCheckerDBDriver
{
    /**
     * Must be set before any method here is called; every method takes its connection and schema
     * name from this pool.
     */
    public static IVSDBCnxPool _IVSDBCnxPool = null;

    /**
     * Removes every row of the given table in the pool's schema and commits. tableName is appended
     * to the SQL text as is, so it must be a plain table name known to the caller; a bad name
     * fails at prepare or execute time. Every failure path releases the connection before throwing
     * ENOVIVaultError.
     */
    public static void deleteDBTable(String tableName)
            throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultCheckerDBDriver::deleteDBTable");
        PreparedStatement ps = null; // prepared statement
        StringBuffer sb = null; // to allow to mutate strings
        Connection con = null; // connection state

        try {
            con = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            //-----------------------------------------------------
            // DELETE FROM <schema>.<tableName>: removes every row of the table
            //-----------------------------------------------------
            sb = new StringBuffer(100);
            // The schema is upper-cased before use, so the statement names the schema in upper
            // case whatever case the pool returns.
            sb.append("DELETE FROM ").append(_IVSDBCnxPool.getDBSchema().toUpperCase()).append(".")
                    .append(tableName);
            VaultTrace.println("  DELETE statement: <" + sb.toString() + ">");
            try {
                // Any prepare failure is turned into VAULT_E_TRANSPREPAREFAILED after returning
                // the connection to the pool, so callers never get a raw SQLException.
                ps = con.prepareStatement(sb.toString());
                VaultTrace.println("  After prepareStatement");
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");


                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            try {
                ps.executeUpdate();
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeUpdate() failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                // A close failure here is ignored so the original execute error is the one
                // reported.
                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            // commit the deletion
            try {
                // The delete takes effect only once committed here; a failing commit is reported
                // as VAULT_E_DBERROR rather than a prepare failure.
                con.commit();
            } catch (SQLException ex) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: commit statement failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + ex.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                ex.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");
                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                ps = null;
                throw new ENOVIVaultError(ex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            // The statement is closed only after the commit, and a close failure is still reported
            // as an error even though the rows are already deleted.
            try {
                ps.close();
            } catch (SQLException ex) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + ex.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                ex.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                ps = null;
                throw new ENOVIVaultError(ex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            ps = null;

            // The connection goes back to the pool on every path, success or failure; setting it
            // to null marks it as returned.
            _IVSDBCnxPool.releaseConnection(con);
            con = null;
        } finally {
            // endMethod runs in finally so the trace nesting stays balanced even when an error is
            // thrown.
            VaultTrace.endMethod("VaultCheckerDBDriver::deleteDBTable");
        }
    }

    /**
     * Looks up the vault document row for one OID and appends to report: a dangling vault entry
     * when the row's file is missing on disk, or a dangling LCA entry when no row exists. The
     * other arguments are only copied into the report. Throws ENOVIVaultError on any SQL failure,
     * after closing the statement and releasing the connection.
     */
    public static void computeDGLCAVAULT(byte[] oid, StringBuffer report,
            String docMajorId, String docMajorRevision, String srcType,
            String srcRevision, String vaultName, String ownerName) throws ENOVIVaultError
    {

        VaultTrace.beginMethod("VaultCheckerDBDriver::computeDGLCAVAULT");

        String x_obid = null;
        String x_doclocation = null;
        String x_docsize = null;
        String x_lastupdatedate = null;
        int x_docsizeVal = -1;
        boolean containerFound = false;
        PreparedStatement ps = null; // prepared statement
        StringBuffer sb = null; // to allow to mutate strings
        Connection con = null; // connection state

        try {
            con = _IVSDBCnxPool.getConnection();
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            //-----------------------------------------------------
            //SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM <schema>.VAULTDOCUMENT
            // WHERE OID = ?
            //-----------------------------------------------------
            sb = new StringBuffer(100);
            sb.append("SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM ")
                    .append(_IVSDBCnxPool.getDBSchema().toUpperCase())
                    .append(".VAULTDOCUMENT WHERE OID=?");

            VaultTrace.println("  SELECT statement: <" + sb.toString() + ">");
            try {
                ps = con.prepareStatement(sb.toString());
                VaultTrace.println("  After prepareStatement");
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");


                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            try {
                // The OID is bound as raw bytes, matching the binary OID column read back with
                // getBytes below.
                ps.setBytes(1, oid);
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");
                // The statement is closed before the connection is released so nothing stays open
                // on a pooled connection.
                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            ResultSet rs = null;
            try {
                rs = ps.executeQuery();
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(),
                        ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }
            try {
                if (null != rs) {
                    if (true == rs.next()) {
                        // The binary OID is turned into its string form only for tracing and
                        // reporting.
                        x_obid = VaultServices.seqToString(rs.getBytes(1));
                        x_doclocation = rs.getString(2);
                        x_docsizeVal = rs.getInt(3);
                        // getInt returns 0 for SQL NULL, so wasNull is checked only on zero to
                        // tell an absent size (null) from a real size of 0.
                        if (0 == x_docsizeVal) {
                            if (true == rs.wasNull())
                                x_docsize = null;
                            else
                                x_docsize = Integer.toString(x_docsizeVal);
                        } else {
                            x_docsize = Integer.toString(x_docsizeVal);
                        }
                        // The timestamp is converted but not used by either report below.
                        VaultTimestamp x_lastupdatedateVTS = new VaultTimestamp(rs.getTimestamp(4));
                        x_lastupdatedate = x_lastupdatedateVTS.toString();
                        // Reset here because a matched row must never produce the dangling LCA
                        // report, whatever happened to the file check.
                        containerFound = false;

                        VaultTrace.println("  INFO: Document OId value: <" + x_obid + ">");
                        if (null != x_doclocation) {
                            //-----------------------------------------------------
                            // Check the existence of the file
                            //-----------------------------------------------------
                            VaultTrace.println("  INFO: Document location: <" + x_doclocation
                                    + ">");
                            File x_docFile = null;
                            x_docFile = new File(x_doclocation);
                            // The row exists but its file is missing on disk, which is reported as
                            // a dangling vault entry; a row with a null location is not checked.
                            if (false == x_docFile.exists()) {
                                VaultTrace.println("  INFO: File: <" + x_doclocation
                                        + "> not Found");
                                int env = 1;
                                VaultCheckerReporter.addDANLINGVAULTReport(report,
                                        docMajorId, docMajorRevision, null, null,
                                        srcType, srcRevision, x_obid, x_doclocation,
                                        vaultName, ownerName);

                            }
                            x_docFile = null;
                        }
                    } else {
                        // No row matched the OID, so the document is missing from the vault table;
                        // this flag drives the dangling LCA report below.
                        containerFound = true;
                    }
                    // The result set is closed only on the normal path; when reading it throws,
                    // only the statement is closed below.
                    rs.close();
                } else {
                    containerFound = true;
                }
                // containerFound is true only when the query gave no row (or no result set), not
                // when a container exists; in that case x_obid and x_doclocation are still null in
                // the report.
                if (true == containerFound) {
                    //-----------------------------------------------------
                    // No document row for this OID: report a dangling LCA entry
                    //-----------------------------------------------------
                    VaultCheckerReporter.addDANLINGLCAReport(report, docMajorId,
                            docMajorRevision, null, null, srcType, srcRevision,
                            x_obid, x_doclocation, vaultName, ownerName, null,
                            null, null, null, null, null, null, null);
                }
            } catch (SQLException e) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + e.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                e.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");


                // A close failure is ignored so the read error is the one raised, as
                // VAULT_E_DBERROR.
                try {
                    ps.close();
                } catch (SQLException ex) {
                }
                ps = null;

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(e.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                ps.close();
            } catch (SQLException ex) {
                VaultTrace.println(
                        "  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + ex.getSQLState() + ">");
                VaultTrace.println("  ERROR: Message    : <" + ex.getMessage() + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + ex.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println(
                        "  -----------------------------------------------------------");
                ex.printStackTrace(VaultTrace._ps);
                VaultTrace.println(
                        "  ===========================================================");

                _IVSDBCnxPool.releaseConnection(con);
                con = null;
                throw new ENOVIVaultError(ex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            ps = null;

            _IVSDBCnxPool.releaseConnection(con);
            con = null;
        } finally {
            // endMethod runs in finally so each beginMethod always has a matching end in the
            // trace.
            VaultTrace.endMethod("VaultCheckerDBDriver::computeDGLCAVAULT");
        }
    }
}
