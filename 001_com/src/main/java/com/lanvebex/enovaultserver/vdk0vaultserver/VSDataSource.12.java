package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

/**
 * VSDataSource class.
 * <p>
 * The VSDataSource class is implementing the IVSDataSource interface.
 * This class represents a Data source
 * This class manages pooled connections to the database
 */
public class VSDataSource implements IVSDataSource {

    /**
     * The IVSDBCnxPool.
     */
    protected IVSDBCnxPool      _IVSDBCnxPool = null;

    /**
     * The IVSUserSession
     */
    protected IVSUserSession    _IVSUserSession      = null;

    /**
     * The user SOId used to read the document mandatory attributes
     */
    protected byte[]            _USOId               = null;

    /**
     * The ENOVIVaultProperties.
     */
    protected ENOVIVaultProperties _ENOVIVaultProperties = null;


    /**
     * prepareCREATEDDocsDB2DL method.
     * @param vaultAliasName the vault alias name stored with each document.
     * @param table the documents to insert with their Datalink.
     * @throws ENOVIVaultError
     */
    public void prepareCREATEDDocsDB2DL(String vaultAliasName, VSHTable table) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDataSource::prepareCREATEDDocsDB2DL(VSHTable)");
        try {
            IVSDocument      doc = null;
            VSDocMandAttHolder mandatoryAtt = null;
            PreparedStatement stmt = null;
            Enumeration enum1 = null;
            byte[]      bvDocOId = null;
            byte[]      bvDocUserSOId = _USOId;
            byte[]      bvDocExtOId = null;
            int         nvDocSize = -1;
            String      svDocName = null;
            String      svDocDescription = null;
            String      svDocMimeType = null;
            String      svDocLocation = null;
            String      svDocOriginalName = null;
            String      svDocOriginalPath = null;
            String      svDocOriginalHost = null;
            String      sqlStmt = null;
            Connection  conn = null;
            VaultTimestamp dvCreationTimestamp = null;
            VaultTimestamp dvLastModTimestamp = null;
            VaultTimestamp dvLstContentTimestamp = null;
            long        nvLastContentModif = 0;
            String      v5r11DBMigrationValue = null;
            String        dlfmHostServerName = null;

            // An empty table returns before prepareAssociatedFile runs and before any connection
            // is taken, so nothing needs releasing on this path.
            if (table.size() <= 0)
            {
                VaultTrace.println("  INFO: HashTable empty.");
                return;
            }

            prepareAssociatedFile(table);

            VaultTrace.println("  Associated file prepared.");

            // Check v5R11 DB migration property
            v5r11DBMigrationValue = _ENOVIVaultProperties.getProperty("VaultServer_V5R11DBMigration");

            // Retrieve all documents from the hash table
            enum1 = table.elements();

            // Retrieve the DLFM host used in the Datalink value
            dlfmHostServerName = getDLFMHostServerName();
            // The DLFM host is checked before getDBConnection is called, so this error leaves no
            // connection to release.
            if (null == dlfmHostServerName)
            {
                // Error case: no DLFM host server
                VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use!!!");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
            }

            // On any SQL failure below, this connection is released and conn is set to null before
            // the ENOVIVaultError is thrown.
            conn = getDBConnection();
            // For each document to add
            VaultTrace.println("  Vault Alias Name: <" + vaultAliasName + ">");
            VaultTrace.println("  DBSchema: <" + _IVSDBCnxPool.getDBSchema() + ">");

            while (enum1.hasMoreElements())
            {
                // Each element is cast to IVSDocument, so the table must hold only IVSDocument
                // values or a ClassCastException ends the loop.
                doc = (IVSDocument) enum1.nextElement();

                // Retrieve all document attributes.
                // On a cache server with document refresh enabled, the refresh is
                // temporarily disabled while the attributes are read.
                if(true == _IVSUserSession.isVaultCacheServer() && true == _IVSUserSession.isRefreshDocForCacheEnabled()){
                	// The try/finally turns refresh back on even when getMandAtt throws, so a
                	// failed read cannot leave cache refresh disabled for the session.
                	_IVSUserSession.disableRefreshDocForCache();
	                try {
	                    // The user SOId in _USOId selects which view of the mandatory attributes
	                    // is read. It is the same for every document in the table.
	                    mandatoryAtt = doc.getMandAtt(bvDocUserSOId);
	                }
	                finally{
	                	_IVSUserSession.enableRefreshDocForCache();
	                }
                }
                else{
                    mandatoryAtt = doc.getMandAtt(bvDocUserSOId);
                }

                // All attributes are copied into locals once, so the statement text, the parameter
                // binding and the trace dump all use the same values.
                bvDocOId = mandatoryAtt._bvOId;
                bvDocExtOId = mandatoryAtt._bvEXTOId;
                nvDocSize = mandatoryAtt._nvSize;
                svDocName = mandatoryAtt._svName;
                svDocDescription = mandatoryAtt._svDescription;
                svDocMimeType = mandatoryAtt._svMimeType;
                svDocLocation = mandatoryAtt._svLocation;
                svDocOriginalName = mandatoryAtt._svOriginalName;
                svDocOriginalPath = mandatoryAtt._svOriginalPath;
                svDocOriginalHost = mandatoryAtt._svOriginalHost;
                dvCreationTimestamp = mandatoryAtt._dvCreationTimestamp;
                dvLastModTimestamp = mandatoryAtt._dvLastModTimestamp;
                nvLastContentModif = mandatoryAtt._nvLastContentModif;
                // The last content modification is held in seconds and VaultTimestamp takes
                // milliseconds. For example, 1,000,000,000 s becomes 1,000,000,000,000 ms. The
                // long multiplication keeps such values from overflowing an int.
                dvLstContentTimestamp = new VaultTimestamp(nvLastContentModif * 1000);

                // Destroy the mandatory attributes list
                mandatoryAtt = null;

                // Build the Insert statement
                if ((null != v5r11DBMigrationValue) && (v5r11DBMigrationValue.equals("true")))
                {
                    if (null != svDocLocation)
                    {
                        VaultTrace.println("  Document location: <" + svDocLocation + ">");
                        // The DB2DATALINK value is built by dlvalue inside the SQL text rather
                        // than bound as a parameter. Any single quote in the host or location is
                        // doubled so the string literal stays closed; for example, "/a'b" becomes
                        // "/a''b". The column list has 18 names but only 17 placeholders, because
                        // the last column is computed.
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID, CONTENTLMD, ALIASNAME, DB2DATALINK) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?,          ?,         ?," +
                                  " dlvalue('http://" + dlfmHostServerName.replace("'", "''") + svDocLocation.replace("'", "''") + "', 'URL'))";
                    }
                    else
                    {
                        VaultTrace.println("  NO Document location.");
                        // Without a location there is no Datalink column. The statement still has
                        // 17 placeholders, the same as the located case, so the binding below
                        // works for both.
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID, CONTENTLMD, ALIASNAME) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?,          ?,         ?)";
                    }
                }
                else
                {
                    if (null != svDocLocation)
                    {
                        VaultTrace.println("  Document location: <" + svDocLocation + ">");
                        // This is the non-migration layout: 15 placeholders plus the computed
                        // Datalink. CONTENTLMD and ALIASNAME are not written here, so
                        // vaultAliasName is ignored in this mode.
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID, DB2DATALINK) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?," +
                                  " dlvalue('http://" + dlfmHostServerName.replace("'", "''") + svDocLocation.replace("'", "''") + "', 'URL'))";
                    }
                    else
                    {
                        VaultTrace.println("  NO Document location.");
                        sqlStmt = "INSERT INTO " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT " +
                                  "(OID, LOCKSESSION, LOCKDATE, LOCKSTATUS, DOCSIZE, NAME, DESCRIPTION, MIMETYPE, DOCLOCATION, ORIGINALHOST, ORIGINALPATH, ORIGINALNAME, CREATIONDATE, LASTUPDATEDATE, EXTOID) "+
                                  " VALUES        (  ?,           ?,        ?,          ?,       ?,    ?,           ?,        ?,           ?,            ?,            ?,            ?,            ?,              ?,      ?)";
                    }
                }
                VaultTrace.println("  INSERT statement: <" + sqlStmt + ">");

                // Create the statement
                try {
                    // A new statement is prepared for every document, because the SQL text depends
                    // on each document's location.
                    stmt = conn.prepareStatement(sqlStmt);
                    VaultTrace.println("  After prepareStatement");
                } catch (SQLException e) {
                    // In case of error, display a detailed error trace
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");

                    // Terminate this Trx
                    releaseDBConnection();
                    // conn is cleared after release so this method does not reuse a released
                    // connection.
                    conn = null;

                    // Throw the original exception (Mapped as an ENOVIVaultError)
                    throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }

                VaultTrace.println("  Data to Insert dump: ");
                // The OId is passed to seqToString without a null check here, and it is bound
                // again as parameter 1 below.
                VaultTrace.println("    Doc OId              : <" + VaultServices.seqToString(bvDocOId) + ">");
                if (null != bvDocExtOId)
                {
                    VaultTrace.println("    Doc External OId length: <" + bvDocExtOId.length + ">");
                    VaultTrace.println("    Doc External OId       : <" + VaultServices.seqToString(bvDocExtOId) + ">");
                }
                else
                {
                    VaultTrace.println("    Doc External OId is null.");
                }
                VaultTrace.println("    Doc Size             : <" + nvDocSize + ">");
                VaultTrace.println("    Doc Name             : <" + svDocName + ">");
                VaultTrace.println("    Doc Description      : <" + svDocDescription + ">");
                VaultTrace.println("    Doc MimeType         : <" + svDocMimeType + ">");
                VaultTrace.println("    Doc Location         : <" + svDocLocation + ">");
                VaultTrace.println("    Doc OriginalName     : <" + svDocOriginalName + ">");
                VaultTrace.println("    Doc OriginalPath     : <" + svDocOriginalPath + ">");
                VaultTrace.println("    Doc OriginalHost     : <" + svDocOriginalHost + ">");
                VaultTrace.println("    Doc CreationTimestamp: <" + dvCreationTimestamp + ">");
                VaultTrace.println("    Doc LastModTimestamp : <" + dvLastModTimestamp + ">");
                VaultTrace.println("    Doc LastContentModif : <" + dvLstContentTimestamp + ">");

                // Set statement parameters
                try {
                    // OId
                    stmt.setBytes(1, bvDocOId);

                    // LockSession to null
                    stmt.setNull(2, Types.BINARY);

                    // LockDate to null
                    stmt.setNull(3, Types.TIMESTAMP);

                    // LockStatus to null
                    stmt.setNull(4, Types.INTEGER);

                    // DocSize
                    stmt.setInt(5, nvDocSize);

                    // Name
                    if (null != svDocName)
                    {
                        stmt.setString(6, svDocName);
                    }
                    else
                    {
                        stmt.setNull(6, Types.VARCHAR);
                    }

                    // Description
                    if (null != svDocDescription)
                    {
                        stmt.setString(7, svDocDescription);
                    }
                    else
                    {
                        stmt.setNull(7, Types.VARCHAR);
                    }

                    // MimeType
                    if (null != svDocMimeType)
                    {
                        stmt.setString(8, svDocMimeType);
                    }
                    else
                    {
                        stmt.setNull(8, Types.VARCHAR);
                    }

                    // Location
                    if (null != svDocLocation)
                    {
                        stmt.setString(9, svDocLocation);
                    }
                    else
                    {
                        stmt.setNull(9, Types.VARCHAR);
                    }

                    // OriginalName
                    if (null != svDocOriginalName)
                    {
                        stmt.setString(10, svDocOriginalName);
                    }
                    else
                    {
                        stmt.setNull(10, Types.VARCHAR);
                    }

                    // OriginalPath
                    if (null != svDocOriginalPath)
                    {
                        stmt.setString(11, svDocOriginalPath);
                    }
                    else
                    {
                        stmt.setNull(11, Types.VARCHAR);
                    }

                    // OriginalHost
                    if (null != svDocOriginalHost)
                    {
                        stmt.setString(12, svDocOriginalHost);
                    }
                    else
                    {
                        stmt.setNull(12, Types.VARCHAR);
                    }

                    // CreationTimestamp
                    stmt.setTimestamp(13, dvCreationTimestamp.toTimestamp());

                    // LastModTimestamp
                    stmt.setTimestamp(14, dvLastModTimestamp.toTimestamp());

                    // ExtOId
                    if (null != bvDocExtOId)
                    {
                        stmt.setBytes(15, bvDocExtOId);
                    }
                    else
                    {
                        stmt.setNull(15, Types.BINARY);
                    }

                    // Parameters 16 and 17 exist only in the migration layout. Binding them in the
                    // other layout would exceed the placeholder count, and skipping them here
                    // would leave placeholders unset. The column list and this test must therefore
                    // agree.
                    if ((null != v5r11DBMigrationValue) && (v5r11DBMigrationValue.equals("true")))
                    {
                        // LastContentModification
                        stmt.setTimestamp(16, dvLstContentTimestamp.toTimestamp());
                        // A null alias is stored as SQL NULL rather than rejected.
                        if (null != vaultAliasName)
                        {
                        	stmt.setString(17, vaultAliasName);
                        }
                        else
                        {
                        	stmt.setNull(17, Types.VARCHAR);
                        }
                    }

                } catch (SQLException e) {
                    // In case of error, display a detailed error trace
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");

                    // First close the statement to free the parameters
                    try {
                        // A failure while closing the statement is ignored, so the caller sees the
                        // binding error, not the close error.
                        stmt.close();
                    } catch (SQLException e1) {
                        // Ignore the error because we already send the previous exception
                    }
                    // Terminate this Trx
                    releaseDBConnection();
                    conn = null;

                    // Throw the original exception (Mapped as an ENOVIVaultError)
                    throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }

                // Execute the statement
                try {
                    // One row is inserted per document. A failure here, such as a duplicate OId,
                    // stops the loop. The failure is reported with the same
                    // VAULT_E_TRANSPREPAREFAILED code as prepare and bind errors, so callers
                    // cannot tell these three steps apart by code.
                    stmt.executeUpdate();
                } catch (SQLException e) {
                    // In case of error, display a detailed error trace
                    VaultTrace.println("  ===========================================================");
                    VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
                    VaultTrace.println("  -----------------------------------------------------------");
                    VaultTrace.println("  ERROR: Error type : <SQLException>");
                    VaultTrace.println("  ERROR: SQLState   : <" + e.getSQLState()  + ">");
                    VaultTrace.println("  ERROR: Message    : <" + e.getMessage()   + ">");
                    VaultTrace.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
                    VaultTrace.println("  ERROR: Stack trace: ");
                    VaultTrace.println("  -----------------------------------------------------------");
                    e.printStackTrace(VaultTrace._ps);
                    VaultTrace.println("  ===========================================================");

                    // First close the statement to free the parameters
                    try {
                        // This close is swallowed for the same reason as the bind-failure path:
                        // the executeUpdate error is the one thrown.
                        stmt.close();
                    } catch (SQLException e1) {
                        // Ignore the error because we already send the previous exception
                    }
                    // Terminate this Trx
                    releaseDBConnection();
                    conn = null;

                    // Throw the original exception (Mapped as an ENOVIVaultError)
                    throw new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
                }

            }

            // This close runs once, after the loop, on the statement from the last document. The
            // table was checked as non-empty, so stmt is set by the time this line is reached.
            try {
                stmt.close();
            } catch (SQLException e1) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: close prepared statement failed!!!");
                VaultTrace.println("  -----------------------------------------------------------");
                VaultTrace.println("  ERROR: Error type : <SQLException>");
                VaultTrace.println("  ERROR: SQLState   : <" + e1.getSQLState()  + ">");
                VaultTrace.println("  ERROR: Message    : <" + e1.getMessage()   + ">");
                VaultTrace.println("  ERROR: Vendor code: <" + e1.getErrorCode() + ">");
                VaultTrace.println("  ERROR: Stack trace: ");
                VaultTrace.println("  -----------------------------------------------------------");
                e1.printStackTrace(VaultTrace._ps);
                VaultTrace.println("  ===========================================================");

                // Terminate this Trx
                releaseDBConnection();
                conn = null;

                // Throw the original exception (Mapped as an ENOVIVaultError)
                throw new ENOVIVaultError( e1.toString(), ENOVIVaultError.VAULT_E_DBERROR);
            }

        } finally{
    		// endMethod is in the finally block so every beginMethod trace is closed, including on
    		// the early return and on every thrown error.
    		VaultTrace.endMethod("VSDataSource::prepareCREATEDDocsDB2DL(VSHTable)");
    	}
    }

}
