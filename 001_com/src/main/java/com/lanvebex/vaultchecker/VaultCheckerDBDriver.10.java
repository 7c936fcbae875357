package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSDBCnxPool;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class VaultCheckerDBDriver {
    public static IVSDBCnxPool _IVSDBCnxPool = null;

    /**
     * Writes one WRONGFILEDIRECTORY report per VAULTDOCUMENT row whose DOCLOCATION starts with
     * docLocationPrefix, combining each row with its VAULTLINK data from getEXTInfo. Every SQL
     * failure is traced, the statement closed where one exists, the connection released, and an
     * ENOVIVaultError thrown. The static _IVSDBCnxPool must be set before this is called.
     */
    public static void computeWRONGFILEDIRECTORY(FileOutputStream outputStream, String docLocationPrefix) throws ENOVIVaultError {
        VaultTrace.beginMethod("VaultCheckerDBDriver::computeWRONGFILEDIRECTORY");
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        try {
            connection = _IVSDBCnxPool.getConnection();

            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            // SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM databaseName.VAULTDOCUMENT WHERE DOCLOCATION LIKE ?
            String selectCommand = "SELECT " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.OID, "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION, "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCSIZE, "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.LASTUPDATEDATE FROM "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT WHERE "
                    + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT.DOCLOCATION LIKE ?";

            VaultTrace.println("  SELECT statement: <" + selectCommand + ">");

            try {
                preparedStatement = connection.prepareStatement(selectCommand);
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
                // The connection goes back to the pool before the error is thrown, because the
                // finally block below only ends the trace and does not release it.
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            ResultSet rset = null;

            try {
                // Document location prefix, matched as the start of DOCLOCATION
                preparedStatement.setString(1, docLocationPrefix + "%");
                rset = preparedStatement.executeQuery();
            } catch (SQLException sqle) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: prepareStatement executeQuery() failed!!!");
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
                    preparedStatement.close();
                    preparedStatement = null;
                } catch (SQLException sqlex) {
                    preparedStatement = null;
                }
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
            }

            try {
                byte[] voId = null;
                String documentVOId = null;
                int docSize = -1;
                String docSizeString = null;
                boolean docSizeWasNull = false;
                String docLocation = null;
                long lastUpdateTimestamp = -1;
                VaultTimestamp lastUpdateDate = null;
                String typesOf = null;
                String entityId = null;
                String doableAttribute = null;
                String url = null;
                String checkSum = null;
                String checkSlashSum = null;
                String extRefArray[] = null;
                String[] documentExtInfo = new String[5];


                while (true == rset.next()) {
                    // Get VOId
                    voId = rset.getBytes(1);
                    documentVOId = VaultServices.seqToString(voId);

                    // Get DOCLOCATION
                    docLocation = rset.getString(2);

                    // Get DOCSIZE
                    docSize = rset.getInt(3);
                    // A zero from getInt can mean either a stored zero or SQL NULL, so wasNull is
                    // consulted only in that case to tell them apart. When the column is NULL,
                    // docSizeString is left as it was, which the reset at the end of each pass
                    // sets to null.
                    if (0 == docSize) {
                        docSizeWasNull = rset.wasNull();
                    }
                    if (false == docSizeWasNull) {
                        docSizeString = Integer.toString(docSize);
                    }

                    // Get LASTUPDATEDATE
                    lastUpdateDate = new VaultTimestamp(rset.getTimestamp(4));

                    // Get the missing link table information about the current document
                    documentExtInfo[0] = null;
                    documentExtInfo[1] = null;
                    documentExtInfo[2] = null;
                    documentExtInfo[3] = null;
                    documentExtInfo[4] = null;
                    // This opens a second pooled connection for every document row while the outer
                    // connection and result set are still held, so the pool must be able to hand
                    // out at least two connections at once.
                    getEXTInfo(voId, documentExtInfo);

                    entityId = documentExtInfo[0];
                    typesOf = documentExtInfo[1];
                    doableAttribute = documentExtInfo[2];
                    url = documentExtInfo[3];
                    // extRefArray aliases documentExtInfo rather than copying it, so index 4 here
                    // is the DOCLOCATION read from VAULTLINK for this document.
                    extRefArray = documentExtInfo;
                    checkSum = null;
                    checkSlashSum = null;
                    if (null != extRefArray[4]) {
                        // Get the checkSum from the result of the request on link database
                        checkSum = extRefArray[4].substring(0, 32);

                        // Get the checkSum and the file directory from the request on link database
                        checkSlashSum = extRefArray[4].substring(33);

                        // Clearing the reference does not affect documentExtInfo itself;
                        // extRefArray only aliases it for this pass and is reassigned at the top
                        // of the next one.
                        extRefArray = null;
                    }
                    // Create the report
                    StringBuffer report = new StringBuffer();

                    VaultCheckerReporter.addWRONGFILEDIRECTORYReport(report, entityId, typesOf, checkSum, checkSlashSum, doableAttribute, url, documentVOId, docLocation,
                            docSizeString, lastUpdateDate.toString());

                    VaultCheckerReporter.writeBuffer(outputStream, report);

                    // These resets keep one row's values from leaking into the next row's report;
                    // docSizeString in particular is only assigned for non-NULL sizes, so without
                    // this reset a NULL size would be reported with the previous row's value.
                    documentVOId = null;
                    docLocation = null;
                    docSizeString = null;
                    docSize = -1;
                    docSizeWasNull = false;
                    lastUpdateDate = null;
                    lastUpdateTimestamp = -1;

                }

                rset.close();
                rset = null;
            } catch (SQLException sqle) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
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
                    preparedStatement.close();
                    preparedStatement = null;
                } catch (SQLException sqlex) {
                    preparedStatement = null;
                }
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            try {
                preparedStatement.close();
                preparedStatement = null;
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
                _IVSDBCnxPool.releaseConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

            _IVSDBCnxPool.releaseConnection(connection);
            connection = null;
        } // ENDTRY
        finally {
            VaultTrace.endMethod("VaultCheckerDBDriver::computeWRONGFILEDIRECTORY");
        }
    }

    /**
     * Fills documentExtInfo with OID, TYPE, ATTR, URL and DOCLOCATION, in that order, from the
     * first VAULTLINK row whose VOID equals voId. When no row matches, the array is left
     * untouched, so callers must clear it beforehand. The array must hold at least five entries.
     */
    public static void getEXTInfo(byte[] voId, String[] documentExtInfo) throws ENOVIVaultError {
        VaultTrace.beginMethod("VaultCheckerDBDriver::getEXTInfo");
        Connection connection = null;
        PreparedStatement prepstmt = null;
        ResultSet rset = null;
        try {
            // Input parameters validation
            if (null == voId || 16 != voId.length) {
                VaultTrace.println("  ERROR: VaultCheckerDBDriver::getDocument: <VAULT_E_INVALIDMETHODUSE>");
                throw new ENOVIVaultError("ERROR: VaultCheckerDBDriver::getDocument: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }
            String voIdSTR = VaultServices.seqToString(voId);

            VaultTrace.println("  INFO: Document VOId value : <" + voIdSTR + ">");

            connection = _IVSDBCnxPool.getConnection();

            // SELECT OID, TYPE, ATTR, URL, DOCLOCATION FROM databaseName.VAULTLINK WHERE VOID=?
            String selectCommand = "SELECT OID, TYPE, ATTR, URL, DOCLOCATION FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTLINK WHERE VOID=?";
            VaultTrace.println("  SELECT statement: <" + selectCommand + ">");

            try {
                prepstmt = connection.prepareStatement(selectCommand);
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement creation failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                // On SQL failures here the connection is handed to fireConnection instead of
                // releaseConnection, and the field is cleared so the finally block does not also
                // release it.
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                prepstmt.setBytes(1, voId);
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: prepareStatement set parameters failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                try {
                    prepstmt.close();
                    prepstmt = null;
                } catch (SQLException sqlex) {
                    prepstmt = null;
                }
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                rset = prepstmt.executeQuery();
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: executeQuery failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                try {
                    prepstmt.close();
                    prepstmt = null;
                } catch (SQLException sqlex) {
                    prepstmt = null;
                }
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                // Only the first matching row is used; any further rows for the same identifier
                // are ignored.
                if (true == rset.next()) {
                    VaultTrace.println("  INFO: Document found in database.");
                    documentExtInfo[0] = rset.getString(1);
                    documentExtInfo[1] = rset.getString(2);
                    documentExtInfo[2] = rset.getString(3);
                    documentExtInfo[3] = rset.getString(4);
                    documentExtInfo[4] = rset.getString(5);
                    rset.close();
                    rset = null;
                } else {
                    // Document is not found in database
                    VaultTrace.println("  WARNING: Document not found!");
                    rset.close();
                    rset = null;
                }
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: retrieve data from result set failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                try {
                    prepstmt.close();
                    prepstmt = null;
                } catch (SQLException sqlex) {
                    prepstmt = null;
                }
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            try {
                prepstmt.close();
                prepstmt = null;
            } catch (SQLException sqle) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                System.out.println(Thread.currentThread().getName() + "  ERROR: close prepared statement failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  DEBUG INFO: connection object reference: <" + connection.toString() + ">");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + sqle.getSQLState() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + sqle.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + sqle.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: ");
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                sqle.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");
                _IVSDBCnxPool.fireConnection(connection);
                connection = null;
                throw new ENOVIVaultError(sqle.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }
            // On the success path the connection is released and nulled here, so the same check in
            // the finally block only acts when an unchecked exception skipped this point.
            if (null != connection) {
                _IVSDBCnxPool.releaseConnection(connection);
            }
            connection = null;
            return;
        } // ENDTRY
        finally {
            // Releases the connection if an unexpected runtime exception left it set; every
            // handled path above has already cleared it.
            if (null != connection) {
                _IVSDBCnxPool.releaseConnection(connection);
            }
            connection = null;
            voId = null;
            VaultTrace.endMethod("VaultCheckerDBDriver::getEXTInfo");
        }
    }
}
