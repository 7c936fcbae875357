/*
 * Reads document records from the VAULTDOCUMENT table of the vault database and passes them to a
 * Stub for full-text indexing; in simulation mode it only prints a row count. The constructor
 * reads database settings from server VaultProperties, opens a one-connection pool and takes its
 * connection. indexVaultDocuments then runs prepareStatement, executeSQL and
 * retrieveVaultDocuments in that order, and these share the connection, statement and result set
 * held in fields. Each record becomes several ENOVaultDocData entries in _documentList, which
 * Stub.index receives as an Enumeration. Setup or query failures print an error and end the JVM
 * with System.exit, and SQL failures first release the connection and close the pool.
 */
package com.lanvebex.enovaultfulltext.ftreindex;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultfulltext.enovvftvaultstub.Stub;
import com.lanvebex.enovaultserver.vdk0vaultserver.ENOVaultDocData;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSDBCnxPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * An instance is meant for one run: the constructor fills the connection field, and each query
 * step stores in a field the statement or result set that the next step reads.
 */
public class FtVaultDocsIndexer
{
    /**
     * Only zero versus nonzero matters here: the constructor switches VaultTrace fully on for any
     * nonzero value.
     */
    private int _traceMode = 0;
    /**
     * When true, the query counts rows instead of selecting them, and Stub.index is skipped.
     */
    private boolean _simulMode = false;

    private VaultProperties _VaultProperties = null;

    private String                _svDBStatement = null;
    private IVSDBCnxPool        _IVSDBCnxPool;

    /**
     * Set by the constructor and cleared by releaseConnection, after which no statement can be
     * prepared on it.
     */
    private Connection            _DBConn = null;
    private PreparedStatement    _selectStatement  = null;
    private ResultSet                _resultOfQuery  = null;
    
    // We store here all documents metadata.
    private Vector _documentList = new Vector();

    /**
     * printVaultError joins these three pieces around the error code and the message.
     */
    static final String errMessHeader       = new String("<VaultError Code=");
    static final String errMessHeader1    = new String(">\n\t<Message>");
    static final String errMessHeader2  = new String("\n\t</Message>\n</VaultError");

    static final int prepStatement = 1;
    static final int execQuery = 2;
    static final int fetchData = 3;
    /**
     * printSQLError replaces "XXX" with a name taken from sqlErrSteps.
     */
    static final String sqlErrOTag = new String("<SQLException step=\"XXX\">");
    static final String sqlErrCTag = new String("</SQLException>");
    static final String sqlstateOTag = new String("<State>");
    static final String sqlstateCTag = new String("</State>");
    static final String sqlMessOTag = new String("<Message>");
    static final String sqlCodeOTag = new String("<VendorCode>");
    static final String sqlMessCTag = new String("</Message>");
    static final String sqlCodeCTag = new String("</VendorCode>");
    /**
     * printSQLError uses its step argument directly as the index, so callers must pass 0 to 4: 0
     * from prepareStatement, 1 from executeSQL, and 2, 3 and 4 from the fetch, result-close and
     * statement-close failures.
     */
    static final String [] sqlErrSteps =
    {
        /* 0 */        new String("prepareStatement"),
        /* 1 */        new String("executeQuery"),
        /* 2 */        new String("retrieveData"),
        /* 3 */        new String("closeResult"),
        /* 4 */        new String("closeStatement")
    };

    static final String slashN = new String("\n");
    static final String slashT = new String("\t");

    /**
     * Defaults to trace level 1, which turns tracing on, and to real indexing rather than
     * simulation.
     */
    public FtVaultDocsIndexer()
    {
        this(1, false);
    }
   
    /**
     * Returns only if every setup step ran without throwing; an ENOVIVaultError exits with status
     * 101 and any other exception exits with 102.
     */
    public FtVaultDocsIndexer(int traceLevel, boolean simulMode)
    {
        _simulMode = simulMode;
        _traceMode = traceLevel;
        if( _traceMode != 0)
        {
            VaultTrace.set(true);  // We get all traces whatever the level is.
        }
        else
        {
            // Disable all traces.
            VaultTrace.set(false);
        }
        //
        try
        {
            // Every database setting below is read from this properties object.
            _VaultProperties = new VaultProperties(null, null, "server");

            // Minimum and maximum are both 1, so the pool holds a single connection, which this
            // instance takes at the end of setup.
            int     sMinSizeOfPool = 1;
            int     sMaxSizeOfPool = 1;
            String  sDBName = null;
            String  sDBVendor = null;
            String  sDBUser = null;
            String  sDBPassword = null;
            String  sDBSchema = null;
            // Both values are passed to the pool as null.
            String  sJpbParam1 = null;
            String  sJpbParam2 = null;
            String  sDBURL = null;
            String  sDBDriver = null;
            String  sDBTransIsoLevel = null;

            sDBName = _VaultProperties.getProperty("VaultServer_DBName");
            sDBVendor = _VaultProperties.getProperty("VaultServer_DBVendor");
            sDBUser = _VaultProperties.getProperty("VaultServer_DBUser");
            String strIsDBPasswordEncrypted = _VaultProperties.getProperty("VaultServer_IsDBPasswordEncrypted");
            
            // Only the exact string "false" means the password is stored as plain text; an absent
            // property, "true", "FALSE" or any other value leads to decryption, with the user name
            // passed as the first argument.
            if( null != strIsDBPasswordEncrypted)
            {
                if( ! strIsDBPasswordEncrypted.equals("false"))
                {
                    // Password is by default encrypted.
                    // We always try to decrypt it. 
                    sDBPassword = VaultServices.decrypt(sDBUser, _VaultProperties.getProperty("VaultServer_DBPassword"));
                }
                else
                {
                    sDBPassword = _VaultProperties.getProperty("VaultServer_DBPassword");
                }
            }
            else
            {
                // In case 'VaultServer_IsDBPasswordEncrypted' is not present,
                // the password is supposed to be encrypted.
                sDBPassword = VaultServices.decrypt(sDBUser, _VaultProperties.getProperty("VaultServer_DBPassword"));
            }

            sDBSchema = _VaultProperties.getProperty("VaultServer_DBSchema");
            sDBURL = _VaultProperties.getProperty("VaultServer_DBURL");
            sDBDriver = _VaultProperties.getProperty("VaultServer_DBDriver");
            sDBTransIsoLevel = _VaultProperties.getProperty("VaultServer_DBTransIsoLevel");

            // Empty optional settings are turned into null so the pool sees them as unset; name,
            // vendor and user are passed as read.
            if( null != sDBSchema && sDBSchema.equals(""))
            {
                sDBSchema = null;
            }
            if( null != sDBURL && sDBURL.equals(""))
            {
                sDBURL = null;
            }
            if( null != sDBDriver && sDBDriver.equals(""))
            {
                sDBDriver = null;
            }
            if( null != sDBTransIsoLevel && sDBTransIsoLevel.equals(""))
            {
                sDBTransIsoLevel = null;
            }

            //Initialize values for VSDBCnxPool
            VaultTrace.println("Database parameters: <sdbPassword ="
                        + "*****" + ">" + "<sdbUser =" + sDBUser + ">");
            VaultTrace.println("                              : <sDBName ="
                 + sDBName + ">" + "<sDBVendor=" + sDBVendor + ">");

                // The pool is set up through static calls; getIVSDBCnxPool then returns it, and
                // openPool has to run before getConnection can hand out the connection.
                VSDBCnxPool.initVSDBCnxPool(
                            sMinSizeOfPool, 
                            sMaxSizeOfPool, 
                            sDBName,
                            sDBVendor,
                            sDBUser, 
                            sDBPassword, 
                            sDBSchema, 
                            sJpbParam1, 
                            sJpbParam2, 
                            sDBURL, 
                            sDBDriver,
                            sDBTransIsoLevel);
            VaultTrace.println("VSDBCnxPool.initVSDBCnxPool OK");

            _IVSDBCnxPool = VSDBCnxPool.getIVSDBCnxPool();
            VaultTrace.println("VSDBCnxPool.getIVSDBCnxPool OK");

            //Open Database Connection Pool
            _IVSDBCnxPool.openPool();

            VaultTrace.println("IVSDBCnxPool.openPool OK");

                // The -1 is only a starting value; getPoolSize replaces it before it is traced.
                int iPoolSize = -1;

            iPoolSize = _IVSDBCnxPool.getPoolSize();

            VaultTrace.println("Database connexion pool size: <" + iPoolSize + ">");
            // This connection is used by every later query step and is given back only through
            // releaseConnection on the SQL error paths.
            _DBConn = _IVSDBCnxPool.getConnection();
        } // end of the Try clause.
        catch (ENOVIVaultError e)
        {
            System.err.println("  ERROR: ENOVIVaultError exception: <" + e.getMessage() + ">");
            System.exit(101);
        }
        catch (Exception e)
        {
            System.err.println("  ERROR: Exception: <" + e.getMessage() + ">");
            System.exit(102);
        }
    }

    /**
     * Options are matched on their first two characters, so "-trace" acts as "-t" and "-simul" as
     * "-s". For example, "-t 3 -s" gives trace level 3 with simulation, while "-t -s" gives level
     * 1, because "-s" starts with "-" and is not taken as a level.
     */
    public static void main(String args [])
    {
        // Default parameters :
        int traceLevel = 0;
        boolean simulMode = false;
        int iArgc = args.length;

        // Supply presence of an option is enough to activate its mode.
        for (int argcPt = 0; argcPt < iArgc ; argcPt++)
        {
            if (args[argcPt].substring(0, 2).equals("-t"))
            {
                /* trace wanted*/
                traceLevel   =    1;
                if ((argcPt + 1) < iArgc)
                {
                    // A following argument that does not start with "-" is read as the level, and
                    // a non-numeric one makes Integer.parseInt throw.
                    if ( ! args[argcPt + 1].substring(0, 1).equals("-"))
                    {
                        /* a value for the level is supplied*/
                        argcPt++;
                        traceLevel   =    Integer.parseInt(args[argcPt]);
                    }
                }
            }
            else if (args[argcPt].substring(0, 2).equals("-s"))
            {
                simulMode = true;
            }
            else if (args[argcPt].substring(0, 2).equals("-h"))
            {
                // printHelper exits with status 0, so options after "-h" are never read and no
                // database work starts.
                printHelper();            
            }
        }
        
        if (traceLevel != 0)
        {
            StringBuffer buffer = new StringBuffer("launch FTVaultDocsIndexer ");
            if( traceLevel > 0)
            {
                buffer.append("\n\t traces activated : level  =" + traceLevel);
            }
            if( simulMode)
            {
                buffer.append( "\n\t simulation mode activated");
            }
        }

        // Building the runner already connects to the database, so a setup failure exits before
        // indexing begins.
        FtVaultDocsIndexer mainRunner = new FtVaultDocsIndexer(traceLevel, simulMode);
        mainRunner.indexVaultDocuments();
    }

    private static void printHelper()
    {
        System.out.println("Usage : ftreindex [ -t[race] [traceLevel]] -s[imul] | -h");
        System.out.println("\tt[trace]      : trace mode");
        System.out.println("\ttraceLevel    : 0 to 5 . If -t only, will print the Level 0 traces");
        System.out.println("\t-s[imul]      : evaluates the number of documents to be indexed");
        System.out.println("\t-h            : print this help");
        System.exit(0);
    }

    /**
     * Each step has its own try block, and a failure exits with the code returned by
     * printVaultError, so a later step never runs after an earlier one fails. A failure inside
     * Stub.index exits with status 100.
     */
    public void indexVaultDocuments()
    {
        try
        {
            prepareStatement();
            VaultTrace.println("  INFO: prepareStatement OK ");
        } // end of the try
        catch (ENOVIVaultError e)
        {
            System.exit(printVaultError(e));
        }

        try
        {
            executeSQL();
            VaultTrace.println("  INFO: ExecuteStatement OK ");
        } // end of the try
        catch (ENOVIVaultError e)
        {
            System.exit(printVaultError(e));
        }

        try
        {
            retrieveVaultDocuments();
            VaultTrace.println("  INFO: retrieveDocuments OK");
        } // end of the try
        catch (ENOVIVaultError e)
        {
            System.exit(printVaultError(e));
        }

        if( ! _simulMode)
        {
            try
            {
                VaultTrace.println("\tINFO: Stub.index() will be called.");
                // The entries come in per-document groups, in the order retrieveVaultDocuments
                // added them.
                new Stub(_VaultProperties).index(_documentList.elements());    
                VaultTrace.println("\tINFO: Stub.index() is finished.");
            }
            catch(Exception React)
            {
                VaultTrace.println("\tERROR: Stub.index() exit.");
                React.printStackTrace();
                System.exit(100);
            }
        }
    }

    /**
     * Builds the statement with the pool's schema in upper case; for example, schema "vault" gives
     * "SELECT COUNT(*) FROM VAULT.VAULTDOCUMENT " in simulation mode. The non-simulation column
     * order matters, because retrieveVaultDocuments reads columns 1 to 4 by position.
     */
    public void prepareStatement()
        throws ENOVIVaultError
    {
        StringBuffer  ssFindDLstatement = new StringBuffer(1024);

        if( _simulMode) 
        {
            ssFindDLstatement.append( "SELECT COUNT(*) FROM ");
            ssFindDLstatement.append( _IVSDBCnxPool.getDBSchema().toUpperCase());
            ssFindDLstatement.append(".VAULTDOCUMENT ");            
        }
        else
        {
            ssFindDLstatement.append( "SELECT OID, EXTOID, DOCLOCATION, MIMETYPE FROM ");
            ssFindDLstatement.append( _IVSDBCnxPool.getDBSchema().toUpperCase());
            ssFindDLstatement.append(".VAULTDOCUMENT ");
        }

        _svDBStatement = ssFindDLstatement.toString();

        VaultTrace.println( "  SELECT statement: <" + _svDBStatement + ">");

        // Calling the SQL request :
        try
        {
            _selectStatement = _DBConn.prepareStatement(_svDBStatement );
        }
        catch(SQLException exc)
        {
            // The failure is logged as step 0, the connection is released and the pool closed, and
            // the SQL error is rethrown as VAULT_E_DBERROR.
            printSQLError(exc, 0);
            releaseConnection();
            throw new ENOVIVaultError(exc.getMessage()
                                      ,ENOVIVaultError.VAULT_E_DBERROR);
        }
    }

    /**
     * If executing fails, the statement is closed; when closing fails too, the new error gets the
     * first error as its third argument. The connection is then released before the error is
     * thrown.
     */
    private void executeSQL()
        throws ENOVIVaultError
    {
        ENOVIVaultError vaultExc = null;
        try
        {
            // SELECT statement :
            _resultOfQuery = _selectStatement.executeQuery();
        }
        catch(SQLException exc)
        {
            printSQLError(exc, 1);
            vaultExc = new ENOVIVaultError(exc.getMessage()
                                      ,ENOVIVaultError.VAULT_E_DBERROR);
            try
            {
                _selectStatement.close();
            }
            catch(SQLException closeSTMTexc)
            {
                printSQLError(closeSTMTexc, 4);
                vaultExc = new ENOVIVaultError(closeSTMTexc.getMessage()
                                          ,ENOVIVaultError.VAULT_E_DBERROR
                                          ,vaultExc);
            }
            
            releaseConnection();
            throw vaultExc;
        }
    }

    /**
     * In simulation mode the single COUNT(*) row is printed and skipped. Otherwise the OID comes
     * from EXTOID in column 2, or from column 1 when that is null, and rows where both are null
     * add nothing. For example, a row with a null EXTOID, OID bytes, location "x" and a null MIME
     * type adds three entries: (OID,1,the OID as a string), (OID,3,"x") and (OID,2,"CREATED").
     */
    private void retrieveVaultDocuments()
    throws ENOVIVaultError
    {
        ENOVIVaultError vaultExc = null;
        
        try
        {
            byte []         OID           = null;
            String          sDOCLOCATION  = null;
            String          sMIMETYPE     = null;
            
            while (true == _resultOfQuery.next())
            {
                VaultTrace.println("  INFO: fetch data from resultset");

                if( _simulMode)
                {
                    // The query returns one row here, so this line runs once with the total count.
                    System.out.println("  INFO: Number of documents to be indexed : <" + _resultOfQuery.getInt(1) + ">");
                    continue;
                }

                // External OID first, else the OID.
                OID = _resultOfQuery.getBytes(2);
                if( OID == null)
                {
                    OID = _resultOfQuery.getBytes(1);
                }
                if( OID != null)
                {
                    String writeableOID = VaultServices.seqToString(OID);
                    VaultTrace.println("  INFO: Document OID value : <" + writeableOID+ ">");
                    _documentList.addElement(new ENOVaultDocData(OID, 1, VaultServices.seqToString(OID)));

                    // Document location here :
                    sDOCLOCATION = _resultOfQuery.getString(3);
                    if( null != sDOCLOCATION)
                    {
                        VaultTrace.println("  INFO: Location value : <" + sDOCLOCATION+ ">");
                        _documentList.addElement(new ENOVaultDocData(OID, 3, sDOCLOCATION));
                    }
                    // Document MIMETYPE here :
                    sMIMETYPE     = _resultOfQuery.getString(4);
                    if( null != sMIMETYPE)
                    {
                        VaultTrace.println("  INFO: Document MIMETYPE value : <" + sMIMETYPE + ">");
                        _documentList.addElement(new ENOVaultDocData(OID, 4, sMIMETYPE));
                    }

                    // Mark the document as created.
                    _documentList.addElement(new ENOVaultDocData(OID, 2,"CREATED"));
                }
            }
            VaultTrace.println("  INFO: end of fetch from resultset.");
            // Only the result set is closed on success; the statement and connection stay as they
            // are.
            _resultOfQuery.close();
        }
        catch(SQLException exc)
        {
            // The cleanup runs in order: the fetch error is logged as step 2, then the result set
            // and the statement are closed, and each close failure wraps the error built so far.
            // The connection is released last, before the error is thrown.
            printSQLError(exc, 2);
            vaultExc = new ENOVIVaultError(exc.getMessage(), ENOVIVaultError.VAULT_E_DBERROR);
            try
            {
                if (null != _resultOfQuery) _resultOfQuery.close();
            }
            catch(SQLException closeEXCSTMTexc)
            {
                printSQLError(closeEXCSTMTexc, 3);
                vaultExc = new ENOVIVaultError(exc.getMessage(), ENOVIVaultError.VAULT_E_DBERROR, vaultExc);
            }
            try
            {
                _selectStatement.close();
            }
            catch(SQLException closeSTMTexc)
            {
                printSQLError(closeSTMTexc, 4);
                vaultExc = new ENOVIVaultError(exc.getMessage(), ENOVIVaultError.VAULT_E_DBERROR, vaultExc);
            }
            
            releaseConnection();
            throw vaultExc;
        }
    }

    /**
     * The connection is given back before the pool is closed, and the field is cleared so that
     * this instance cannot query again.
     */
    private void releaseConnection()
        throws ENOVIVaultError
    {
        _IVSDBCnxPool.releaseConnection(_DBConn);
        _DBConn = null;
        _IVSDBCnxPool.closePool();
    }
    /**
     * Writes "<VaultError Code=" followed by the code, then the message on an indented line, to
     * standard error, and returns the code so callers can pass it to System.exit.
     */
    private int printVaultError(ENOVIVaultError exc)
    {
        StringBuffer buffer = new StringBuffer(errMessHeader);
        int errCode = exc.getCode();
        buffer.append(errCode);
        buffer.append(errMessHeader1);
        buffer.append(exc.getMessage());
        buffer.append(errMessHeader2);
        System.err.println(buffer.toString());
        return errCode;
    }
    /**
     * Writes an SQLException block to standard error, with the step name in the opening tag
     * followed by tab-indented SQL state, message and vendor code; step must be a valid index into
     * sqlErrSteps.
     */
    private void printSQLError(SQLException exc, int step)
    {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(sqlErrOTag.replaceFirst("XXX", sqlErrSteps[step]));
        sBuffer.append(slashN);
        sBuffer.append(slashT);
        sBuffer.append(sqlstateOTag);
        sBuffer.append(exc.getSQLState());
        sBuffer.append(sqlstateCTag);
        sBuffer.append(slashN);
        sBuffer.append(slashT);
        sBuffer.append(sqlMessOTag);
        sBuffer.append(exc.getMessage());
        sBuffer.append(sqlMessCTag);
        sBuffer.append(slashN);
        sBuffer.append(slashT);
        sBuffer.append(sqlCodeOTag);
        sBuffer.append(exc.getErrorCode());
        sBuffer.append(sqlCodeCTag);
        sBuffer.append(slashN);
        sBuffer.append(sqlErrCTag);
        System.err.println(sBuffer.toString());
    }
}
