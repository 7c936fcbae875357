/*
 * Manages a pool of JDBC connections held in one static instance. initVSDBCnxPool stores the
 * configuration and getIVSDBCnxPool hands the instance out. openPool must run before any
 * borrowing, because it builds the idle list, loads a driver and opens _MINPoolSize connections.
 * getConnection lends the oldest idle connection, opens a new one while _CnxNumber is under
 * _MAXPoolSize, or waits on the instance monitor. releaseConnection and fireConnection roll back,
 * then close or requeue the connection and notify one waiter. The methods that change the list or
 * the count are synchronized on the instance, so wait and notify share that lock.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.omg.CORBA.Request;

/**
 * Idle connections sit in _DBConnList as a queue. Borrowers remove index 0 and returns append at
 * the tail, so the connection that has been idle longest is reused first. Lent connections are
 * tracked only through _CnxNumber, not by reference.
 */
public class VSDBCnxPool implements IVSDBCnxPool {
    /**
     * Shared instance read by getIVSDBCnxPool. It is null until initVSDBCnxPool runs, and each
     * later call to initVSDBCnxPool replaces it.
     */
    protected static VSDBCnxPool m_VSDBCnxPool = null;

    /**
     * Holds only idle connections. It stays null until openPool creates it, so getPoolSize,
     * getConnection, insertAtTail and closePool all require openPool to have run first.
     */
    protected Vector _DBConnList = null;
    /**
     * Lower bound used in two places. openPool opens this many connections. releaseConnection
     * closes a returned connection, instead of requeueing it, only while _CnxNumber is above this
     * value.
     */
    protected int _MINPoolSize = 2;
    /**
     * Cap on _CnxNumber. getConnection opens a new connection only while the count is below it,
     * and otherwise waits. Idle connections already in the list are handed out whatever the cap.
     */
    protected int _MAXPoolSize = 4;
    /**
     * Open connections known to the pool, idle plus lent. openPool and getConnection raise it
     * after each successful open. releaseConnection, fireConnection and closePool lower it before
     * each close, and closePool sets it to 0 on exit.
     */
    protected int _CnxNumber = 0;

    /**
     * Host and port defaults, kept when the constructor receives null. Only the URL that openPool
     * builds from a host and a port reads them.
     */
    protected String _DBServerName = "localhost";
    protected String _DBServerPort = "1433";
    /**
     * Fixed value appended as selectMethod to the host-and-port URL built in openPool.
     */
    private final String _DBselectMethod = "cursor";
    /**
     * openPool uses it to build _DBURL on the vendor path, and getNewDBConn prints it in its
     * connect log line.
     */
    protected String _DBName = null;
    /**
     * Matched case-sensitively against three fixed spellings per vendor in openPool and
     * getNewDBConn. It must be non-null unless the URL, driver and isolation name are all set,
     * because the vendor branches call equals on it.
     */
    protected String _DBVendor = null;
    protected String _DBUser = null;
    protected String _DBPassword = null;
    protected String _DBSchema = null;
    /**
     * When _DBURL, _DBDriver and _DBTransIsoLevel are all non-null, openPool loads _DBDriver and
     * keeps _DBURL as given, and getNewDBConn sets isolation from _DBTransIsoLevel. If any one of
     * them is null, openPool overwrites _DBURL from the vendor and _DBName.
     */
    protected String _DBURL = null;
    protected String _DBDriver = null;
    /**
     * Only the exact texts TRANSACTION_READ_COMMITTED and TRANSACTION_READ_UNCOMMITTED change the
     * isolation level. Any other value leaves each connection at its driver default.
     */
    protected String _DBTransIsoLevel = null;

    /**
     * Stores the configuration in a new shared instance but opens nothing. openPool must still be
     * called on that instance before any connection can be borrowed.
     */
    public static void initVSDBCnxPool(int minPoolSize, int maxPoolSize, String dbName,
            String dbVendor, String dbUser, String dbPassword, String dbSchema,
            String dbServerName, String dbServerPort, String dbURL, String dbDriver,
            String dbTransIsoLevel) {
        VaultTrace.beginMethod("VSDBCnxPool::initVSDBCnxPool");    
        try {
             // The finally keeps VaultTrace's begin and end calls paired even if construction
             // throws.
             m_VSDBCnxPool = new VSDBCnxPool(
                    minPoolSize, maxPoolSize, dbName, dbVendor, dbUser, dbPassword,dbSchema,dbServerName,dbServerPort,dbURL,dbDriver,dbTransIsoLevel);
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::initVSDBCnxPool");    
        }
    }

    /**
     * Returns whatever initVSDBCnxPool last stored, or null before it has run. It never creates an
     * instance itself.
     */
    public static IVSDBCnxPool getIVSDBCnxPool() {
        IVSDBCnxPool returnValue = null;

        VaultTrace.beginMethod("VSDBCnxPool::getIVSDBCnxPool");    
        try {
            // The static field already has the class type, which implements the interface, so this
            // cast only widens and a null passes straight through.
            returnValue = (IVSDBCnxPool)m_VSDBCnxPool;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::getIVSDBCnxPool");    
        }
        return returnValue;
    }

    /**
     * Leaves every field at its declared default, with all names and credentials null. setDBVendor
     * must therefore be called before openPool, whose vendor path calls equals on _DBVendor.
     */
    public VSDBCnxPool() {
        VaultTrace.beginMethod("VSDBCnxPool::VSDBCnxPool");  
        VaultTrace.endMethod("VSDBCnxPool::VSDBCnxPool");  
    }

    /**
     * Copies the arguments without checking them. Sizes are stored as given, so callers must keep
     * minPoolSize at most maxPoolSize. For example, with min 5 and max 4, openPool opens five
     * connections, and a borrower that finds the list empty waits because the count 5 is already
     * at or above the cap.
     */
    public VSDBCnxPool(int minPoolSize,
                       int maxPoolSize,
                       String dbName,
                       String dbVendor,
                       String dbUser,
                       String dbPassword,
                       String dbSchema,
                       String dbServerName,
                       String dbServerPort,
                       String dbURL,
                       String dbDriver,
                       String dbTransIsoLevel) {

        VaultTrace.beginMethod("VSDBCnxPool::VSDBCnxPool(int, int, String, String, String, String)");
        
        _MINPoolSize   = minPoolSize;
        _MAXPoolSize   = maxPoolSize;
        _DBName        = dbName;
        // A null host or port keeps the field default rather than storing null.
        if (null != dbServerName) {
            _DBServerName  = dbServerName;
        }
        if (null != dbServerPort) {
            _DBServerPort  = dbServerPort;
        }
        _DBVendor      = dbVendor;
        _DBUser        = dbUser;
        _DBPassword    = dbPassword;
        // A null schema falls back to the user. For example, user VAULT with a null schema stores
        // VAULT as the schema.
        if (null != dbSchema) {
            _DBSchema      = dbSchema;
        } else {
            _DBSchema      = _DBUser;
        }
        // The URL, driver and isolation name may be null here. openPool decides from them which
        // path to take.
        _DBURL         = dbURL;
        _DBDriver      = dbDriver;
        _DBTransIsoLevel = dbTransIsoLevel;

        VaultTrace.endMethod("VSDBCnxPool::VSDBCnxPool(int, int, String, String, String, String)");

        return;
    }

    // Display database information
    public void displayDbProperties() {
        // Opens its own connection with getNewDBConn instead of borrowing one, so _CnxNumber is
        // not raised for it. It then hands the connection to releaseConnection, which either
        // appends it to the idle list or closes it and lowers the count, depending on how
        // _CnxNumber compares with _MINPoolSize.
        VaultTrace.beginMethod("VSDBCnxPool::displayDbProperties");
        java.sql.Connection  con      = null;       //database connection
        java.sql.DatabaseMetaData dbmd= null;       //database meta data
        java.sql.ResultSet resultSet  = null;       //catalog result set
        
        try {
            con = getNewDBConn();
            if (con != null) {
                try {
                    // Get Meta Data
                    dbmd              = con.getMetaData();

                    // Display information for the driver
                    VaultTrace.println("Driver Information");
                    // Driver and product details come from DatabaseMetaData and are written only
                    // to the trace; the method returns nothing.
                    VaultTrace.println("\tDriver Name: "+ dbmd.getDriverName());
                    VaultTrace.println("\tDriver Version: "+ dbmd.getDriverVersion());
    
                    // Display database information
                    VaultTrace.println("\nDatabase Information ");
                    VaultTrace.println("\tDatabase Name: "+ dbmd.getDatabaseProductName());
                    VaultTrace.println("\tDatabase Version: "+ dbmd.getDatabaseProductVersion());
    
                    // Display catalogs
                    VaultTrace.println("Available Catalogs ");
                    // getCatalogs yields one row per catalog, with the catalog name in column 1,
                    // which the loop below prints.
                    resultSet     = dbmd.getCatalogs();
    
                    // Stops at the last row, or at once if the driver returned null.
                    while (null != resultSet && resultSet.next()) {
                        VaultTrace.println("\tcatalog: "+ resultSet.getString(1));
                    }
                } finally {
                    // This finally runs even when a metadata call throws. The result set is closed
                    // and the connection goes back through releaseConnection before the outer
                    // catch reports the error.
                    if (null != resultSet) {
                        resultSet.close();
                        resultSet = null;
                    }
                    releaseConnection(con);
                    con = null;
                }
        
            } else {
                VaultTrace.println("Error: No active Connection");
            } 
            
        } catch (Throwable e) {
            // Any Throwable from the block, including ENOVIVaultError from getNewDBConn or
            // releaseConnection, is printed and not rethrown, so callers get no failure signal.
            System.err.println("ERROR: "+e.getMessage());
            e.printStackTrace();
        }

        // Nullify objects
        resultSet = null;
        dbmd = null;
        con = null;

        VaultTrace.endMethod("VSDBCnxPool::displayDbProperties"); 
    }

    /**
     * Opens one physical connection from _DBURL, _DBUser and _DBPassword, turns auto-commit off
     * and sets isolation. It neither counts the connection nor adds it to the list; callers do
     * that. Failures are logged and rethrown as ENOVIVaultError with VAULT_E_DBCONNECTIONERROR.
     * Because it is synchronized on the pool, the open runs under the lock and other pool calls
     * wait for it.
     */
    public synchronized Connection getNewDBConn() throws ENOVIVaultError {
        Connection  returnValue = null;

        VaultTrace.beginMethod("VSDBCnxPool::getNewDBConn");
        
        java.sql.Connection conn = null;           // db connection
        try {
            try {
                // Logs the URL and the user but leaves the password out of the trace.
                VaultTrace.println("  INFO: DBURL     : <"+this._DBURL+">");
                VaultTrace.println("  INFO: DBUser    : <"+this._DBUser+">");
                // On the vendor path, _DBURL is set only by openPool, so this method expects
                // openPool to have run. DriverManager picks the registered driver that accepts the
                // URL.
                conn  = DriverManager.getConnection(_DBURL, _DBUser, _DBPassword);
                VaultTrace.println(new StringBuffer("  Vault Server Connected to: <")
                    .append(this._DBName)
                    .append(">")
                    .toString());
                
                // Turn off auto commit
                conn.setAutoCommit(false);

                // Auto-commit is off from here on, so work stays uncommitted until the borrower
                // commits. Isolation follows the same three-field test as openPool: the configured
                // name when URL, driver and name are all set, and the vendor otherwise.
                if (null != _DBURL && null != _DBDriver && null != _DBTransIsoLevel) {
                    // Set isolation level
                    if (_DBTransIsoLevel.equals("TRANSACTION_READ_COMMITTED")) {
                        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);
                    } 
                    // These are two separate ifs, but the texts differ, so at most one of them
                    // matches.
                    if (_DBTransIsoLevel.equals("TRANSACTION_READ_UNCOMMITTED")) {
                        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
                    } 
                } else {
                    // Set isolation level
                    if (_DBVendor.equals("db2") || _DBVendor.equals("Db2") || _DBVendor.equals("DB2")) {
                        // Vendor spellings are compared case-sensitively, three per vendor. Each
                        // recognised vendor gets READ_COMMITTED, and a spelling outside those
                        // lists leaves the driver default.
                        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);
                    } 
                    if (_DBVendor.equals("oracle") || _DBVendor.equals("Oracle") || _DBVendor.equals("ORACLE")) {
                        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);
                    }
                    if (_DBVendor.equals("sqlserver") || _DBVendor.equals("SQLServer") || _DBVendor.equals("SQLSERVER")) {
                        conn.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);
                    }  
                }
                
                // Reached only when connect, auto-commit and isolation all succeeded; any throw
                // above skips straight to the catches.
                returnValue = conn;
            } catch (SQLException SQLe) {
                // The full report goes to standard out, with the stack trace sent to VaultTrace's
                // stream. Only the message text and the connection error code are passed on in the
                // new ENOVIVaultError.
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLException: <" + _DBVendor + ">: <VAULT_E_DBCONNECTIONERROR>" );
                System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + SQLe.getSQLState() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + SQLe.getMessage() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + SQLe.getErrorCode() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                SQLe.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
               
                throw new ENOVIVaultError("ERROR: <"+ SQLe.getMessage() + ">", ENOVIVaultError.VAULT_E_DBCONNECTIONERROR); 
            }
            catch (java.lang.Exception e) {
                // Non-SQL failures get a shorter report and a stack trace on standard error, but
                // the same error code as SQL failures.
                System.out.println(Thread.currentThread().getName() + "  ERROR: <" + _DBVendor + ">: <VAULT_E_DBCONNECTIONERROR>" );
                System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                System.out.println(Thread.currentThread().getName() + "  ERROR:         <"+ e.getMessage() + ">");   
                e.printStackTrace(System.err);
                throw new ENOVIVaultError("ERROR: <"+ e.getMessage() + ">", ENOVIVaultError.VAULT_E_DBCONNECTIONERROR);
            }
            
            conn = null;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::getNewDBConn");
        }
         
        return(returnValue);
    }


    /**
     * Must run before any borrowing. It zeroes the count, replaces the idle list with an empty
     * one, loads a driver, then opens _MINPoolSize connections. A driver load failure throws
     * VAULT_E_JDBCDRIVERLOADFAILED before anything opens. A connection failure part way throws
     * from getNewDBConn and leaves the connections opened so far in the list and counted. For
     * example, with min 3, a failure on the third open leaves two.
     */
    public synchronized void openPool() throws ENOVIVaultError {
        
        VaultTrace.beginMethod("VSDBCnxPool::openPool");
        java.sql.Connection  conn = null;  //database connection
        try {
            // Zeroed before the loop so that, once the loop ends, the count equals the number of
            // connections opened here.
            _CnxNumber = 0;
    
            // Create an empty list
            _DBConnList = new Vector();
	    
            // Configured path: with URL, driver class and isolation name all set, the vendor
            // string appears only in log text.
            if (null != _DBURL && null != _DBDriver && null != _DBTransIsoLevel) {
                // Load the driver
                try {
                    // Class.forName loads and initialises the named class. JDBC drivers register
                    // with DriverManager during that initialisation, and getNewDBConn relies on
                    // that registration.
                    Class.forName(_DBDriver);
                } catch(Exception e) {
                    // Driver load failures log the vendor and the cause, then stop openPool before
                    // the list receives any connection.
                    VaultTrace.println("  ERROR: "+_DBVendor+": <VAULT_E_JDBCDRIVERLOADFAILED>");
                    VaultTrace.println("  ERROR:         <"+ e.getMessage() + ">");
                    e.printStackTrace();
                    throw new ENOVIVaultError("ERROR: <"+ e.getMessage() + ">", ENOVIVaultError.VAULT_E_JDBCDRIVERLOADFAILED);
                }
               
                VaultTrace.println("  INFO: "+_DBVendor+" Database driver loaded");
	    
            } else {
                // If vendor is DB2
                if(_DBVendor.equals("db2")||_DBVendor.equals("Db2")||_DBVendor.equals("DB2")) {
                    // Vendor path. Each of the three vendor checks below is its own if, and each
                    // builds _DBURL from _DBName, overwriting any configured URL. For example,
                    // _DBName VDB gives this fixed prefix followed by VDB. A vendor that matches
                    // none loads no driver and keeps _DBURL as constructed, so the first
                    // getNewDBConn in the loop decides the outcome.
                    _DBURL      = "jdbc:db2:"+_DBName;
                    // Load the driver
                    try {
                        Class.forName("com.ibm.db2.jcc.DB2Driver");
                    } catch(Exception e) {
                        VaultTrace.println("  ERROR: DB2: <VAULT_E_JDBCDRIVERLOADFAILED>");
                        VaultTrace.println("  ERROR:      <"+ e.getMessage() + ">");
                        e.printStackTrace();
                        // When the first driver class cannot be loaded, a second class name is
                        // tried. openPool throws only when both fail.
                        try {
                            Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
                        } catch(Exception f) {
                            VaultTrace.println("  ERROR: DB2: <VAULT_E_JDBCDRIVERLOADFAILED>");
                            VaultTrace.println("  ERROR:      <"+ e.getMessage() + ">");
                            e.printStackTrace();
                            throw new ENOVIVaultError("ERROR: <"+ e.getMessage() + ">", ENOVIVaultError.VAULT_E_JDBCDRIVERLOADFAILED);
                        }
                    }
                    // Reached once either of the two driver classes has loaded.
                    VaultTrace.println("  INFO: DB2 Database driver loaded");
                }

                // If vendor is Oracle
                if(_DBVendor.equals("oracle")||_DBVendor.equals("Oracle")||_DBVendor.equals("ORACLE")) {
                    // _DBName follows the @ directly. For example, VDB gives a URL ending in
                    // :@VDB.
                    _DBURL     = "jdbc:oracle:oci8:@"+_DBName;
                    // Load the driver
                    try {
                        Class.forName("oracle.jdbc.driver.OracleDriver");
                    } catch(Exception e) {
                        VaultTrace.println("  ERROR: ORACLE: <VAULT_E_JDBCDRIVERLOADFAILED>");
                        VaultTrace.println("  ERROR:         <"+ e.getMessage() + ">");
		        e.printStackTrace();
                        throw new ENOVIVaultError("ERROR: <"+ e.getMessage() + ">", ENOVIVaultError.VAULT_E_JDBCDRIVERLOADFAILED);
                    }
                    VaultTrace.println("  INFO: ORACLE Database driver loaded");
                }  

                // If vendor is SQLServer
                if(_DBVendor.equals("sqlserver")||_DBVendor.equals("SQLServer")||_DBVendor.equals("SQLSERVER")) {
                     // Host, port, name and select method are joined with semicolons. For example,
                     // the defaults with _DBName VDB give a URL ending in
                     // //localhost:1433;databaseName=VDB;selectMethod=cursor;
                     _DBURL    = "jdbc:microsoft:sqlserver://"+_DBServerName+":"+_DBServerPort+";databaseName="+_DBName+";selectMethod="+_DBselectMethod+";";      
                     // Load the driver
                     try {
                         Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver"); 
                     } catch(Exception e) {
                        VaultTrace.println("  ERROR: SQLServer: <VAULT_E_JDBCDRIVERLOADFAILED>");
                        VaultTrace.println("  ERROR:            <"+ e.getMessage() + ">");
		        e.printStackTrace();
                        throw new ENOVIVaultError("ERROR: <"+ e.getMessage() + ">", ENOVIVaultError.VAULT_E_JDBCDRIVERLOADFAILED); 
                     }
                     VaultTrace.println("  INFO: SQLServer Database driver loaded");
                }   
	    }
            
            // Add connection to the pool
            for(int i = 1; i <= _MINPoolSize; i++) {
                // Each pass opens, appends, then counts, so list size and count stay equal;
                // _MINPoolSize 2, for example, leaves both at 2. A minimum of 0 or less opens
                // nothing, and the first getConnection then opens a connection on demand.
                conn = getNewDBConn();
                insertAtTail(conn);
                _CnxNumber++;
                VaultTrace.println("  INFO: Database connection number: <"+_CnxNumber+">");
            }
        } finally {
            conn = null;
            VaultTrace.endMethod("VSDBCnxPool::openPool");
        }
    }


    /**
     * Inserting at index size() appends, the other half of the queue whose head getConnection
     * removes. Callers are synchronized on the same instance and the lock is reentrant, so this
     * runs inside their critical section.
     */
    protected synchronized void insertAtTail(Connection conn) throws ENOVIVaultError {
    
        int DBConnlistSize=0;
        try {
            DBConnlistSize = _DBConnList.size();
            _DBConnList.insertElementAt(conn, DBConnlistSize);

            // The logged size is the size read before the insert, plus one.
            VaultTrace.println("VSDBCnxPool::insertAtTail: DBConnlist size : <" + (DBConnlistSize+1) + ">");
            return;
        } catch(ArrayIndexOutOfBoundsException aioe) {
            System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
            System.out.println(Thread.currentThread().getName() + "  ERROR: Element does not exist [DBConnList.insertElement]");       
            System.out.println(Thread.currentThread().getName() + "  ERROR: <" + aioe.toString() + ">");
            throw new ENOVIVaultError("ERROR: <"+ aioe.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
	    }
        
    }


    /**
     * Returns an idle connection if one exists. Otherwise it opens a new one while under
     * _MAXPoolSize, and failing that it blocks. When woken with no idle connection but a free
     * slot, it opens a new one, as explained below. The caller owns the result until it passes it to
     * releaseConnection or fireConnection.
     */
    public synchronized Connection getConnection() throws ENOVIVaultError {
        Connection  returnValue = null;

        VaultTrace.beginMethod("VSDBCnxPool::getConnection begin");
        
        int DBConnlistSize=0;
        String l_currentLocalRemotePort = null;
	Socket	l_socketConnection  = null;
        Request l_req = null;
        
        try {
            // Three cases follow: an idle connection exists; the list is empty but the count is
            // below the cap; or the cap is reached and the thread must wait.
            DBConnlistSize = _DBConnList.size();                           
                                              // first elt is at index 0
            VaultTrace.println("  DBConnlist size: <"+DBConnlistSize+">");
            
            // If the vector is not empty
            if (DBConnlistSize > 0) {
                
                try {
                    // The head is read and then removed. Both steps run under the pool lock, so no
                    // other synchronized pool method can change the list between them.
                    returnValue = (Connection)_DBConnList.firstElement();            // returns the first element of this vector.
                } catch(NoSuchElementException nsee) {
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Element does not exist [DBConnList.firstElement]");     
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <" + nsee.toString() + ">");
                    throw new ENOVIVaultError("ERROR: <"+ nsee.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                }
                try {
                    _DBConnList.removeElementAt(0);
                } catch(ArrayIndexOutOfBoundsException aioe) {
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Element does not exist [DBConnList.removeElement(1)]");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <" + aioe.toString() + ">");
                    throw new ENOVIVaultError("ERROR: <"+ aioe.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                }
            
            } else {
                // not connection in the list
                VaultTrace.println("  DBConnlist empty");
                VaultTrace.println("  INFO: Database connection number       : <"+_CnxNumber+">");
                VaultTrace.println("  INFO: Database connection max pool size: <"+_MAXPoolSize+">");
                // A free slot opens a new connection. For example, max 4 with count 3 opens the
                // fourth and sets the count to 4, after which a borrower that finds the list empty
                // waits.
                if (_CnxNumber < _MAXPoolSize) {
                    VaultTrace.println("  Create a new database connection");
                    try {
                        // The count rises only after a successful open. A failure is rethrown as
                        // VAULT_E_ERROR, replacing the connection error code that getNewDBConn put
                        // in its own ENOVIVaultError.
                        returnValue = getNewDBConn();
                        _CnxNumber++;
                        VaultTrace.println("  INFO: Database connection number: <"+_CnxNumber+">");
                    } catch(Exception e) {
                        System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
                        System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                        System.out.println(Thread.currentThread().getName() + "  ERROR: <" + e.toString() + ">");
                        e.printStackTrace();
                        throw new ENOVIVaultError("ERROR: <"+ e.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                    }
                } else {
                    
                    // The loop repeats while the list is still empty and the count is still at or
                    // above the cap. A thread that wakes after another has taken the freed
                    // connection, or wakes spuriously, therefore waits again.
                    do {
                        try {
                            // wait for release of connection
                            VaultTrace.println("  INFO: Max number of allowed database connection reached!");
                            VaultTrace.println("  ----> Thread <" + Thread.currentThread().getName() + "> will wait for database connection release ...");
                            
                            try {
                                // For a VSDispatcher thread, the current local remote port is
                                // saved and set to 0 while the thread waits. It is restored after
                                // waking only when a client socket is found. Other threads throw
                                // ClassCastException here and skip both steps.
                                l_currentLocalRemotePort = ( (VSDispatcher)Thread.currentThread()).getCurrentLocalRemotePort();
                                VaultTrace.println("  INFO: local remote port: <"+ l_currentLocalRemotePort +">");
                                // reset local remote port while waiting
                                ( (VSDispatcher)Thread.currentThread() ).setCurrentLocalRemotePort("0");  
                            }
                            catch (ClassCastException e1) {
                                // current thread is not a VSDispatcher
                                VaultTrace.println("  INFO: ClassCastException in VSDBCnxPool due to VSWCDocsCatcher before wait");
                            }
                            // wait releases the pool lock so releaseConnection or fireConnection
                            // can run. Each of those calls notify, which wakes one waiting thread,
                            // and this call returns once the lock is taken back.
                            wait();
                            l_req = null;
                            try {
                                // After waking, a VSDispatcher thread checks its CORBA request for
                                // a client socket. A missing request, a missing socket or a
                                // running close callback abandons the wait with VAULT_E_ERROR, and
                                // no connection is taken. Other threads skip the check through the
                                // ClassCastException catch.
                                l_req = ((VSDispatcher) Thread.currentThread())._request;
                    
                                if ((null != l_req) && (l_req instanceof Request)) {
                                    // The request's client connection is cast to Socket, and the
                                    // null check on it below decides whether the client is treated
                                    // as still present.
                                    l_socketConnection = (Socket) ((IE.Gallerel.OrbixWeb.CORBA.Request)l_req).getClientConnection();
                                    if (null != l_socketConnection) {
                                        // restore local remote port
                                        ( (VSDispatcher)Thread.currentThread() ).setCurrentLocalRemotePort(l_currentLocalRemotePort);
                
                                        // If Close Call Back for this thread is RUNNING
                                        if (((VSDispatcher)Thread.currentThread()).isCloseCallBackRunning()) {
                                            // Display error message
                                            System.out.println(Thread.currentThread().getName() + "===========================================================");
                                            System.out.println(Thread.currentThread().getName() + "== ERROR: Client connection failure!!!");    
                                            System.out.println(Thread.currentThread().getName() + "==      : Close call back is running.");
                                            System.out.println(Thread.currentThread().getName() + "==      :        Abort in progress.");
                                            System.out.println(Thread.currentThread().getName() + "== Time : <" + getStringTimestamp() + ">");    
                                            System.out.println(Thread.currentThread().getName() + "===========================================================");

                                            // Throw ENOVIVaultError
                                            throw new ENOVIVaultError ("ERROR: Client connection failure!!!", ENOVIVaultError.VAULT_E_ERROR);
                                        } else {
                                            VaultTrace.println("  INFO: no Close call back running for this thread.");    
                                        }
                                    } else {
                                        System.out.println(Thread.currentThread().getName() + "ERROR: null != l_socketConnection");
                                        // Display error message
                                        System.out.println(Thread.currentThread().getName() + "===========================================================");
                                        System.out.println(Thread.currentThread().getName() + "== ERROR: Client connection failure!!!");    
                                        System.out.println(Thread.currentThread().getName() + "==      : Close call back is running.");
                                        System.out.println(Thread.currentThread().getName() + "==      :        Abort in progress.");
                                        System.out.println(Thread.currentThread().getName() + "== Time : <" + getStringTimestamp() + ">");    
                                        System.out.println(Thread.currentThread().getName() + "===========================================================");
                    
                                        // Throw ENOVIVaultError
                                        throw new ENOVIVaultError ("ERROR: Client connection failure!!!", ENOVIVaultError.VAULT_E_ERROR);
                                    }
                                } else {
                                    VaultTrace.println("ERROR: (null == l_req) || (false == ( instanceof Request))");
                                    // Display error message
                                    System.out.println(Thread.currentThread().getName() + "===========================================================");
                                    System.out.println(Thread.currentThread().getName() + "== ERROR: Client connection failure!!!");    
                                    System.out.println(Thread.currentThread().getName() + "==      : Close call back is running.");
                                    System.out.println(Thread.currentThread().getName() + "==      :        Abort in progress.");
                                    System.out.println(Thread.currentThread().getName() + "== Time : <" + getStringTimestamp() + ">");    
                                    System.out.println(Thread.currentThread().getName() + "===========================================================");
                    
                                    // Throw ENOVIVaultError
                                    throw new ENOVIVaultError ("ERROR: Client connection failure!!!", ENOVIVaultError.VAULT_E_ERROR);
                                }        
                            }
                            catch (ClassCastException e1) {
                                // current thread is not a VSDispatcher
                                VaultTrace.println("  INFO: ClassCastException in VSDBCnxPool due to VSWCDocsCatcher after wait");
                            }
                            // The size is read again after waking. fireConnection lowers
                            // _CnxNumber without adding to the list, so a thread can leave the
                            // loop with an empty list and a free slot. It then gets the
                            // "DBConnlist empty" branch below and opens a new connection.
                            DBConnlistSize = _DBConnList.size();
                            VaultTrace.println("  INFO: a database connection release occurred.");
                            VaultTrace.println("  ----> new DBConnlist size: <"+DBConnlistSize+">");
                            
                        } catch (InterruptedException e) {
                            // An interrupt is logged and swallowed. wait clears the interrupt
                            // status when it throws, and DBConnlistSize keeps its earlier value of
                            // 0, so the loop condition decides from the count alone whether to
                            // wait again.
                            System.out.println(Thread.currentThread().getName() + "Exception: <InterruptedException>.");    
                        }
                    } while (DBConnlistSize == 0 && _CnxNumber >= _MAXPoolSize);
                
                    if (DBConnlistSize > 0) {
                        // get a connection from the new DBConnlist
                        try {
                            // Same head-then-remove step as the first branch, again under the
                            // lock.
                            returnValue = (Connection)_DBConnList.firstElement();
                        } catch(NoSuchElementException nsee) {
                            System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
                            System.out.println(Thread.currentThread().getName() + "  ERROR: Element dos not exist [DBConnList.firstElement]");     
                            System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                            System.out.println(Thread.currentThread().getName() + "  ERROR: <" + nsee.toString() + ">");
                            throw new ENOVIVaultError("ERROR: <"+ nsee.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                        }
                        try {
                            _DBConnList.removeElementAt(0); 
                        } catch(ArrayIndexOutOfBoundsException aioe) {
                            System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
                            System.out.println(Thread.currentThread().getName() + "  ERROR: Element does not exist [DBConnList.removeElement(1)]");
                            System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                            System.out.println(Thread.currentThread().getName() + "  ERROR: <" + aioe.toString() + ">");
                            throw new ENOVIVaultError("ERROR: <"+ aioe.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                        }
                    } else {
                        VaultTrace.println("  DBConnlist empty, create a new database connection");
                        // Not wrapped, so a failure here keeps getNewDBConn's
                        // VAULT_E_DBCONNECTIONERROR code, and the count rises only after success.
                        returnValue = getNewDBConn();
                        _CnxNumber++;
                    }
                }
             }
            
        } finally {
            // Runs on every exit, including errors thrown after waking.
            VaultTrace.endMethod("VSDBCnxPool::getConnection end");
        }
        
        return(returnValue);
    }




    /**
     * Rolls the connection back, then closes it and lowers the count while _CnxNumber is above
     * _MINPoolSize, or appends it to the idle list otherwise. For example, with min 2, a release
     * at count 3 closes the connection and leaves the count at 2, and a release at count 2 queues
     * it. The caller must not use the connection afterwards, since another borrower may receive
     * it.
     */
    public synchronized void releaseConnection(Connection conn) throws ENOVIVaultError {
        
        VaultTrace.beginMethod("VSDBCnxPool::releaseConnection"); 
        Connection  connection  = null;
        try {
            // Rollback Database changes
            try {
                // Rollback discards work the borrower did not commit, which matters because
                // auto-commit is off. Rollback failures are logged and not rethrown, so the
                // connection is still closed or requeued.
                conn.rollback();
            } catch (SQLException SQLe) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: releaseConnection: Database rollback failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + SQLe.getSQLState() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + SQLe.getMessage() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + SQLe.getErrorCode() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                SQLe.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    

            } catch (Throwable t) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: releaseConnection: Database rollback failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <Throwable>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + t.getMessage() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                t.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            }

            // If pool size is bigger than MINSize
            if (_CnxNumber > _MINPoolSize) {
                // Find and close connection        
                VaultTrace.println("  Close a database connection");
                VaultTrace.println("  Number of database connection opened: <"+_CnxNumber+">");
                try {
                    // The count drops before close, so it stays lowered even when close throws.
                    // That error is logged and rethrown, as VAULT_E_DBERROR for SQL failures and
                    // VAULT_E_ERROR for others.
                    _CnxNumber--;
                    conn.close();
                    connection = null;
                    VaultTrace.println("  Database connection closed.");
                } catch (SQLException SQLe) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: releaseConnection: close connection failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + SQLe.getSQLState() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + SQLe.getMessage() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + SQLe.getErrorCode() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    SQLe.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            
                    throw new ENOVIVaultError("ERROR: <"+ SQLe.toString() + ">", ENOVIVaultError.VAULT_E_DBERROR); 
                } catch (java.lang.Throwable t) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: releaseConnection: close connection failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <Throwable>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + t.getMessage() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    t.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            
                    throw new ENOVIVaultError("ERROR: <"+ t.toString() + ">", ENOVIVaultError.VAULT_E_ERROR); 
                }            
            } else {
                // Give connection back to the pool
                insertAtTail(conn);
            }
        } finally {
            // notify sits in finally, so one waiting getConnection thread is woken after every
            // call, whether the connection was queued, closed or an error was thrown.
            this.notify();
            VaultTrace.endMethod("VSDBCnxPool::releaseConnection");
        }
    }


    /**
     * Retires a borrowed connection instead of returning it. After the same rollback, it closes
     * the connection and lowers the count whenever the count is above 0, and it never adds to the
     * list. The freed slot lets a waiter open a fresh connection. For example, with max 4, count 4
     * and an empty list, firing drops the count to 3 and notify wakes a waiter, which opens the
     * fourth.
     */
    public synchronized void fireConnection(Connection conn) throws ENOVIVaultError {
        
        VaultTrace.beginMethod("VSDBCnxPool::fireConnection");  
        Connection  connection  = null;
        try {
            // Rollback Database changes
            try {
                // Rollback errors are logged and ignored, so the close below is still attempted.
                conn.rollback();
            } catch (SQLException SQLe) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: fireConnection: Database rollback failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + SQLe.getSQLState() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + SQLe.getMessage() + ">");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + SQLe.getErrorCode() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                SQLe.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            } catch (Throwable t) {
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: fireConnection: Database rollback failed!!!");
                System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <Throwable>");
                System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + t.getMessage() + ">"); 
                System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                t.printStackTrace(VaultTrace._ps);
                System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            }
            
            // If pool size is bigger than zero
            if (_CnxNumber > 0) {
                // Find and close connection        
                VaultTrace.println("  Close a database connection");
                VaultTrace.println("  Number of database connection opened: <"+_CnxNumber+">");
                try {
                    // As in releaseConnection, the count drops before close. A close failure is
                    // still rethrown, with notify run by the finally.
                    _CnxNumber--;
                    conn.close();
                    connection = null;
                    VaultTrace.println("  Database connection closed.");
                } catch (SQLException SQLe) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: fireConnection: close connection failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + SQLe.getSQLState() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + SQLe.getMessage() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + SQLe.getErrorCode() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    SQLe.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            
                    throw new ENOVIVaultError("ERROR: <"+ SQLe.toString() + ">", ENOVIVaultError.VAULT_E_DBERROR); 
                } catch (java.lang.Throwable t) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: fireConnection: close connection failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <Throwable>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + t.getMessage() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    t.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            
                    throw new ENOVIVaultError("ERROR: <"+ t.toString() + ">", ENOVIVaultError.VAULT_E_ERROR); 
                }            
            }
        } finally {
            this.notify();
            VaultTrace.endMethod("VSDBCnxPool::fireConnection");
        }
    }


    /**
     * Closes every idle connection. For each element present at the start, it takes the head,
     * lowers the count, closes the connection and then removes it. Lent connections are not in the
     * list and are not touched.
     */
    public synchronized void closePool() throws ENOVIVaultError {
        
        int DBConnlistSize=0;
        Connection conn = null;
        
        VaultTrace.beginMethod("Begin of VSDBCnxPool::closePool");       
        try {
            // Get pool size
            DBConnlistSize = _DBConnList.size();                           // first elt is at index 0
            VaultTrace.println("  DBConnlist size: <"+DBConnlistSize+">");
        
            // i advances only after a successful remove, and every failure throws, so each pass
            // shrinks the list by one. For example, size 3 gives three passes and ends with an
            // empty list.
            for(int i=0;i<DBConnlistSize;) {
                // Get first connection in the list
                try {
                    conn = (Connection)_DBConnList.firstElement();            // returns the first element of this vector.
                } catch(NoSuchElementException nsee) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
		    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Element dos not exist [DBConnList.firstElement]"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <" + nsee.toString() + ">");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    nsee.printStackTrace();
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    throw new ENOVIVaultError("ERROR: <"+ nsee.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                }
	    
                // Close connection
                try {
                    _CnxNumber--;
                    conn.close();
                    VaultTrace.println("  Database connection closed.");
                } catch (SQLException SQLe) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: close connection failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <SQLException>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: SQLState   : <" + SQLe.getSQLState() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + SQLe.getMessage() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Vendor code: <" + SQLe.getErrorCode() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    SQLe.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            
                    // A failed close ends the loop, and the failing connection stays at the head
                    // of the list.
                    throw new ENOVIVaultError("ERROR: <"+ SQLe.toString() + ">", ENOVIVaultError.VAULT_E_DBERROR); 
                } catch (java.lang.Throwable t) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: close connection failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <Throwable>");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + t.getMessage() + ">"); 
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    t.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            
                    throw new ENOVIVaultError("ERROR: <"+ t.toString() + ">", ENOVIVaultError.VAULT_E_ERROR); 
                }            
            
	    
                // Remove connection from the list
                try {
                    _DBConnList.removeElementAt(0);
                    i++;
                } catch(ArrayIndexOutOfBoundsException aioe) {
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR>");
                    System.out.println(Thread.currentThread().getName() + "  Time : <" + getStringTimestamp() + ">");    
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Element does not exist [DBConnList.removeElement(1)]");  
                    System.out.println(Thread.currentThread().getName() + "  ERROR: " + aioe.toString());
                    System.out.println(Thread.currentThread().getName() + "  ERROR: Stack trace: "); 
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
                    aioe.printStackTrace(VaultTrace._ps);
                    System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
                    throw new ENOVIVaultError("ERROR: <"+ aioe.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                }
            }
        } finally {
            // Zeroed on every exit, even with connections still lent. A later releaseConnection
            // then sees count 0, which is at or below the minimum, and queues its connection into
            // the now empty list.
            _CnxNumber = 0;
            VaultTrace.println("End of VSDBCnxPool::closePool");
            VaultTrace.endMethod("VSDBCnxPool::closePool");
        }
        return;         
    }


    /**
     * Returns the idle count only, not _CnxNumber. Unlike the pool methods it is not synchronized,
     * and it throws NullPointerException before openPool because the list is still null.
     */
    public int getPoolSize() {
        return _DBConnList.size();
    }

    public int getMINPoolSize() {
        return (_MINPoolSize);
    }

    /**
     * Affects only later releases and the next openPool. Open connections are neither closed nor
     * opened to match the new value.
     */
    public void setMINPoolSize(int minPoolSize) {
        VaultTrace.beginMethod("VSDBCnxPool::setMINPoolSize"); 
        try {
            _MINPoolSize = minPoolSize;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setMINPoolSize");
        }
    }

    public int getMAXPoolSize() {
        return (_MAXPoolSize);
    }

    /**
     * Read only by later getConnection calls. Threads already waiting are not notified, so a
     * raised cap helps them only after the next release or fire. A lowered cap closes nothing.
     */
    public void setMAXPoolSize(int maxPoolSize) {
        
        VaultTrace.beginMethod("VSDBCnxPool::setMAXPoolSize"); 
        try {
            _MAXPoolSize = maxPoolSize;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setMAXPoolSize");
        }
    }

    public synchronized String getDBName() {
        return (_DBName);
    }

    /**
     * On the vendor path, _DBURL was built from _DBName during openPool, so a new name reaches
     * connections only after the next openPool. Until then it changes only the connect log line.
     */
    public synchronized void setDBName( String dbName ) {
        VaultTrace.beginMethod("VSDBCnxPool::setDBName");
        try {
            _DBName = dbName;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setDBName");
        }
    }

    public synchronized String getDBVendor() {
        return (_DBVendor);
    }

    /**
     * After openPool, a change affects only the isolation choice for connections opened later. The
     * URL and the loaded driver stay as openPool set them.
     */
    public synchronized void setDBVendor( String dbVendor ) {
        VaultTrace.beginMethod("VSDBCnxPool::setDBVendor");
        try {
            _DBVendor = dbVendor;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setDBVendor");
        }
    }

    public synchronized String getDBUser() {
        return (_DBUser);
    }

    /**
     * Each new connection reads the user, so existing connections keep their login. _DBSchema does
     * not follow the change as it does in the constructor.
     */
    public synchronized void setDBUser(String dbUser) {
        VaultTrace.beginMethod("VSDBCnxPool::setDBUser");
        try {
            _DBUser = dbUser;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setDBUser");
        }
    }

    /**
     * The trace records only entry and exit; the value itself is not logged.
     */
    public synchronized String getDBPassword() {
        VaultTrace.beginMethod("VSDBCnxPool::getDBPassword");
        try {
            return (_DBPassword);
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::getDBPassword");
        }
    }


    /**
     * Applies only to connections opened after the change.
     */
    public synchronized void setDBPassword( String dbPassword ) {
        VaultTrace.beginMethod("VSDBCnxPool::setDBPassword");
        try {
            _DBPassword = dbPassword;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setDBPassword");
        }
    }

    public synchronized String getDBSchema() {
        return (_DBSchema);
    }

    /**
     * Stores the value as given, so null stays null here; the constructor's fallback to the user
     * does not apply.
     */
    public synchronized void setDBSchema(String dbSchema) {
        VaultTrace.beginMethod("VSDBCnxPool::setDBSchema");
        try {
            _DBSchema = dbSchema;
        } finally {
            VaultTrace.endMethod("VSDBCnxPool::setDBSchema");
        }
    }

    /**
     * Returns the current time as Timestamp.toString text in the form yyyy-mm-dd
     * hh:mm:ss.fffffffff, which the error reports use. It returns null only if building the
     * Timestamp throws, after logging that failure.
     */
    public static final String getStringTimestamp()
    {
        Timestamp ts = null;

        try {
            ts = new Timestamp(System.currentTimeMillis());
        } catch (Throwable t) {
            System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
            System.out.println(Thread.currentThread().getName() + "  ERROR: VSDBCnxPool.getStringTimestamp failed!!!");
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");    
            System.out.println(Thread.currentThread().getName() + "  ERROR: Error type : <Throwable>");
            System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + t.getMessage() + ">"); 
            System.out.println(Thread.currentThread().getName() + "  ===========================================================");    
        }
        // Returns null rather than text when no Timestamp was built, so callers that concatenate
        // the result print the word null.
        if (null != ts) {
            return(ts.toString());
        } else {
            return(null);
        }
    }
}
