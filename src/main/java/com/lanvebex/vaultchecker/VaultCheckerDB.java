/*
 * Checks vault document rows in a database against the file system and builds XML report
 * fragments. The constructor reads connection settings from the server VaultProperties, opens a
 * pool sized to one connection and keeps that connection in _DBConn; setup failures end the
 * process. checkAllDB runs the full-table path: PrepareStatement(0), executeSQL, then
 * retrieveAllData, which reports rows whose DOCLOCATION file is missing. A keyed path runs
 * PrepareStatement(n), setData(n, keys), executeSQL and retrieveData to mark entries of
 * _listOfObject that exist in the table. Each SQL failure closes the statement and calls
 * releaseConnection, which nulls _DBConn so that checkAllDB stops at the failed step.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.IVSDBCnxPool;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSDBCnxPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds one pooled connection and the state of one query at a time; each PrepareStatement and
 * executeSQL call overwrites the statement and result set fields, so queries on one object must
 * run one after another.
 */
public class VaultCheckerDB
{
    // @ results
    public Hashtable _listOfObject;
    /**
     * Second OID-keyed table, assigned through setListOfVAULTURLObject.
     */
    public Hashtable _listOfDocVAULTURL;
    // @ statement
    public int _nvFetchSize;
    public boolean _bvStillDataToFetch;
    /**
     * SQL text last built by PrepareStatement; its placeholder count decides how many parameters
     * setData must bind before executeSQL.
     */
    public String _svDBStatement;
    public PreparedStatement _selectStatement;
    public ResultSet _resultOfQuery;
    // @ connection
    public Connection _DBConn;
    /**
     * Pool obtained from VSDBCnxPool after the constructor initialises it with a size of one.
     */
    public IVSDBCnxPool _IVSDBCnxPool;
    // @ temporary
    public ENOVIVaultError _ENOVIVaultError;
    // @properties
    private VaultProperties _VaultProperties;
    // @bind variable
    public int _nBindValueSetSize;
    // @ Integrity Check Settings
    public boolean _bCheckInFileTree;
    public boolean _bCheckUNREFVAULT;
    public boolean _bCheckUNREFFILE;
    // #################################################################
    //  Constructor
    // #################################################################
    public VaultCheckerDB()
    {
        _listOfObject = null;
        _listOfDocVAULTURL = null;
        // @DB properties
        _nvFetchSize = 10000;
        _bvStillDataToFetch = true;
        // @DB statement
        _svDBStatement = null;
        _selectStatement = null;
        // @DB resulset
        _resultOfQuery = null;
        // @DB connection
        _DBConn = null;
        // @ temporary
        _ENOVIVaultError = null;
        _VaultProperties = null;
        _nBindValueSetSize = 240;
        _bCheckInFileTree = true;
        _bCheckUNREFVAULT = true;
        _bCheckUNREFFILE = true;
        try
        {
            // Get the server properties
            _VaultProperties = new VaultProperties(null, null, "server");
            int nvPreSize = -1;
            int nvMaxSize = -1;
            String svCfgStr;
            // Get _nvFetchSize value
            svCfgStr =_VaultProperties.getProperty("VaultBatch_FetchSize");
            if (null != svCfgStr)
            {
                // A non-numeric value throws NumberFormatException, which the generic catch turns
                // into exit code 102.
                _nvFetchSize = Integer.parseInt(svCfgStr);
            }

            // Set the pool size to one
            nvPreSize = 1;
            nvMaxSize = 1;

            String svDBName = null;
            String svDBVendor = null;
            String svDBAccountName = null;
            String svDBAccountPassword = null;
            String svDBServerName = null;
            String svDBPort = null;
            String svDBSchema = null;
            String svDBURL = null;
            String svDBDriver = null;
            String svIsPasswordEncrypted = null;
            String svDBTransactionIsolationLevel = null;
            
            svDBName = _VaultProperties.getProperty("VaultServer_DBName");
            svDBVendor = _VaultProperties.getProperty("VaultServer_DBVendor");
            svDBAccountName = _VaultProperties.getProperty("VaultServer_DBUser");
            svDBServerName = _VaultProperties.getProperty("VaultServer_DBServerName");
            svDBPort = _VaultProperties.getProperty("VaultServer_DBServerPort");

            // @is DB password encrypted in property file?
            svIsPasswordEncrypted = _VaultProperties.getProperty("VaultServer_IsDBPasswordEncrypted");
            // Only the exact string "false" selects the plain-text password; a missing property or
            // any other value, including "FALSE", sends the stored value through
            // VaultServices.decrypt together with the account name.
            if (null != svIsPasswordEncrypted && svIsPasswordEncrypted.equals("false"))
            {
                VaultTrace.println("  DB passwd is not encrypted.");
                svDBAccountPassword = _VaultProperties.getProperty("VaultServer_DBPassword");
            }
            else
            {
                // @Get and decrypt the password property file
                VaultTrace.println("  DB passwd is encrypted.");
                svDBAccountPassword = VaultServices.decrypt(svDBAccountName, _VaultProperties.getProperty("VaultServer_DBPassword"));
            }

            svDBSchema = _VaultProperties.getProperty("VaultServer_DBSchema");
            // An empty schema string is turned into null so it reaches the pool as not set; the
            // URL, driver and isolation level below follow the same rule.
            if( null != svDBSchema)
            {
                if (svDBSchema.equals(""))
                {
                    svDBSchema = null;
                }
            }

            svDBURL = _VaultProperties.getProperty("VaultServer_DBURL");
            svDBDriver = _VaultProperties.getProperty("VaultServer_DBDriver");
            // @transaction isolation level if any
            svDBTransactionIsolationLevel = _VaultProperties.getProperty("VaultServer_DBTransIsoLevel");
            if (null != svDBURL)
            {
                if (svDBURL.equals(""))
                {
                    svDBURL = null;
                }
            }
            if (null != svDBDriver)
            {
                if (svDBDriver.equals(""))
                {
                    svDBDriver = null;
                }
            }
            if (null != svDBTransactionIsolationLevel)
            {
                if (svDBTransactionIsolationLevel.equals(""))
                {
                    svDBTransactionIsolationLevel = null;
                }
            }
            // The static pool is initialised with every setting first; the instance is then
            // fetched, opened, and only after openPool is a connection taken.
            VSDBCnxPool.initVSDBCnxPool(nvPreSize, nvMaxSize, svDBName, svDBVendor, svDBAccountName, svDBAccountPassword, svDBSchema, svDBServerName, svDBPort, svDBURL, svDBDriver, svDBTransactionIsolationLevel);
            _IVSDBCnxPool = VSDBCnxPool.getIVSDBCnxPool();
            _IVSDBCnxPool.openPool();
            int pid = -1;
            pid = _IVSDBCnxPool.getPoolSize();
            VaultTrace.println("Database connexion pool size: <" + pid + ">");
            // This single connection serves every later statement and is given back only through
            // releaseConnection.
            _DBConn = _IVSDBCnxPool.getConnection();
        }
        catch (ENOVIVaultError e)
        {
            VaultTrace.println("  ERROR: ENOVIVaultError exception: <" + e.getMessage() + ">");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + e.getMessage() + ">");
            // A vault error during setup ends the process with code 101, and any other exception
            // below ends it with 102, so the constructor does not return after a failed setup.
            System.exit(101);
        }
        catch (Exception exc)
        {
            VaultTrace.println("  ERROR: Exception: <" + exc.getMessage() + ">");
            System.err.println("  ERROR: Exception: <" + exc.getMessage() + ">");
            System.exit(102);
        }
	}
    /**
     * Keeps the caller's table by reference; retrieveData later marks its entries in place, so the
     * caller sees the results without a copy.
     */
    public void setListOfObject (Hashtable VaultDocumentLigthList)
    {
        _listOfObject = VaultDocumentLigthList;
    }
    public void setListOfVAULTURLObject (Hashtable VaultDocumentLigthList)
    {
        _listOfDocVAULTURL = VaultDocumentLigthList;
    }
    // #################################################################
    //  Method: checkAllDB
    // #################################################################
    public void checkAllDB(StringBuffer xmlResult)
    {
        // Construct SQL Statement
        if (_listOfObject==null)
        {
            // Creates an empty table when none was supplied, so a later retrieveData on this
            // object does not meet a null table.
            _listOfObject =new Hashtable();
        }
        // Argument 0 builds the unfiltered full-table query, so no parameters have to be bound
        // before executeSQL.
        PrepareStatement(0);
        // Each step that fails calls releaseConnection, which sets _DBConn to null; checking it
        // after each step stops the chain at the first failure.
        if (null == _DBConn)
        {
            return;
        }
        VaultTrace.println("  INFO: PrepareStatement OK ");
        executeSQL();
        if (null == _DBConn)
        {
            return;
        }
        VaultTrace.println("  INFO: ExecuteStatement OK ");
        retrieveAllData(xmlResult);
    }
    // #################################################################
    //  Method: executeSQL
    // #################################################################
    public void executeSQL()
    {
        // @execute statement
        try
        {
            // Runs the statement built by PrepareStatement; when it has placeholders, setData must
            // have bound them first.
            _resultOfQuery = _selectStatement.executeQuery();
        }
        catch (SQLException e)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: executeQuery failed!!!");
            System.err.println("  -----------------------------------------------------------");
            System.err.println("  ERROR: Error type : <" + "SQLException" + ">");
            System.err.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            System.err.println("  ERROR: Message    : <" + e.getMessage() + ">");
            System.err.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            System.err.println("  ERROR: Stack trace: ");
            System.err.println("  -----------------------------------------------------------");
            e.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            try
            {
                _selectStatement.close();
            }
            catch (SQLException e2)
            {
            }
            // After closing the statement, ignoring close errors, the connection goes back and the
            // pool is closed, which nulls _DBConn for checkAllDB's check.
            releaseConnection();
        }
    }
    // #################################################################
    //  Method: setData
    // #################################################################
    public void setData(int startingIndex,Enumeration Keys)
    {
        // @for each data
        byte[] bs = null;
        String sOID = null;
        try
        {
            // Binds the first startingIndex OIDs from Keys to parameters 1 to startingIndex; if
            // Keys runs out first, the remaining placeholders stay unbound, so startingIndex 3
            // with two keys sets parameters 1 and 2 only.
            for(int i=0;i<startingIndex;i++)
            {
                if (Keys.hasMoreElements())
                {
                    sOID = (String)Keys.nextElement();
                    VaultTrace.println("  INFO: sOID=  " + sOID);
                    // OID strings become byte sequences because the OID column is bound and read
                    // as bytes; the fetch methods convert them back with seqToString.
                    bs = VaultServices.stringToSeq(sOID);
                    _selectStatement.setBytes(i+1, bs);
                }
            }
        }
        catch (SQLException e)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: prepareStatement0 set parameters failed!!!");
            System.err.println("  -----------------------------------------------------------");
            System.err.println("  ERROR: Error type : <" + "SQLException" + ">");
            System.err.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            System.err.println("  ERROR: Message    : <" + e.getMessage() + ">");
            System.err.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            System.err.println("  ERROR: Stack trace: ");
            System.err.println("  -----------------------------------------------------------");
            e.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            try
            {
                _selectStatement.close();
            }
            catch (SQLException e2)
            {
            }
            releaseConnection();
        }
    }
    // #################################################################
    //  Method: PrepareStatement
    // #################################################################
	public void PrepareStatement(int start)
	{
	    // @init
	    StringBuffer stmt = new StringBuffer(1024);
        // @ construct statement
        if (start != 0)
        {
            // A nonzero start builds an IN list with start placeholders, so start 3 gives WHERE
            // OID IN (?, ?, ?); zero selects every row of VAULTDOCUMENT.
            stmt.append("SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM ");
            // The pool's schema name is upper-cased and used as the table prefix in both query
            // forms.
            stmt.append(_IVSDBCnxPool.getDBSchema().toUpperCase());
            stmt.append(".VAULTDOCUMENT WHERE OID IN (");
            stmt.append("?");
            // The first ? is written before the loop, so the loop adds start-1 more, each with a
            // leading comma.
            for (int i = 1; i < start; ++i)
            {
                stmt.append(", ?");
            }
            stmt.append(")");
            _svDBStatement = stmt.toString();
         }
        else
        {
            stmt.append("SELECT OID, DOCLOCATION, DOCSIZE, LASTUPDATEDATE FROM ");
            stmt.append(_IVSDBCnxPool.getDBSchema().toUpperCase());
            stmt.append(".VAULTDOCUMENT ");
                _svDBStatement = stmt.toString();
        }
        VaultTrace.println("  SELECT statement: <" + _svDBStatement + ">");
        // @prepare statement
        try
        {
            // Prepared on the single held connection; if this fails, the connection is released,
            // so checkAllDB sees _DBConn null and stops.
            _selectStatement = _DBConn.prepareStatement(_svDBStatement);
        }
        catch ( SQLException e)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: prepareStatement creation failed!!!");
            System.err.println("  -----------------------------------------------------------");
            System.err.println("  ERROR: Error type : <" + "SQLException" + ">");
            System.err.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            System.err.println("  ERROR: Message    : <" + e.getMessage() + ">");
            System.err.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            System.err.println("  ERROR: Stack trace: ");
            System.err.println("  -----------------------------------------------------------");
            e.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            releaseConnection();
        }
	}
    // #################################################################
    //  Method: retrieveAllData
    // #################################################################
	public void retrieveAllData(StringBuffer xmlResult)
	{
		String oid = null;
		String location= null;
		String lastUpdateDate= null;
		String size= null;
		int docSize=-1;
		boolean wasNull = false;
	    // @ begin
	    try
	    {
	        VaultTrace.println("  INFO: begin of fetch from result set.");
			// Columns are read by position in the order of PrepareStatement's SELECT: OID,
			// DOCLOCATION, DOCSIZE, LASTUPDATEDATE.
			while (true == _resultOfQuery.next())
			{
				oid = VaultServices.seqToString(_resultOfQuery.getBytes(1));
				VaultTrace.println("  INFO: Document OId value: <" + oid + ">");
				location = _resultOfQuery.getString(2);
				docSize =  _resultOfQuery.getInt(3);
				// getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0:
				// a NULL size leaves size null, while a stored 0 becomes "0".
				if ( 0 == docSize)
				{
					wasNull = _resultOfQuery.wasNull();
				}
				if ( false == wasNull)
				{
					size    = Integer.toString(docSize);
				}
				// The timestamp is passed through VaultTimestamp to get the text written into the
				// report.
				lastUpdateDate = (new VaultTimestamp(_resultOfQuery.getTimestamp(4))).toString();
				// A row is reported only when it has a location and no file exists at that path;
				// rows with a null DOCLOCATION produce no report.
				if (null!=location)
				{
					File f = new File(location);
					if(!f.exists())
					{
						// The six nulls pass no LCA-side values; only the vault row's OID,
						// location, size and date are supplied, and size may still be null.
						VaultCheckerReporter.addDANLINGVAULTReport(xmlResult, null,null,null,null,null,null, oid, location, size, lastUpdateDate);
						VaultTrace.println("  INFO: File <"+location+"> not Found!");
					}
				}
                // reset per-row size state before the next row
                size= null;
                // Without this reset, a NULL-size row would leave wasNull true, and a following
                // row with size 5 would skip both the wasNull check and the assignment, so it
                // would carry no size.
                wasNull = false;
			}
	        VaultTrace.println("  INFO: end of fetch from result set.");
			// The result set is closed after the last row while the prepared statement stays open.
			_resultOfQuery.close();
	    }
	    catch (SQLException e)
        { 
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: retrieve data from result01 set failed!!!");
            System.err.println("  -----------------------------------------------------------");
            System.err.println("  ERROR: Error type : <" + "SQLException" + ">");
            System.err.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            System.err.println("  ERROR: Message    : <" + e.getMessage() + ">");
            System.err.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            System.err.println("  ERROR: Stack trace: ");
            System.err.println("  -----------------------------------------------------------");
            e.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            // On a fetch error the result set and statement are closed with close errors ignored,
            // then the connection and pool are released.
            try
            {
                if (null != _resultOfQuery)
                {
                    _resultOfQuery.close();
                }
            }
            catch (SQLException e2)
            {
            }
            try
            {
                _selectStatement.close();
            }
            catch (SQLException e2)
            {
            }
            releaseConnection();
        }
	}
	
    // #################################################################
    //  Method: retrieveData
    // #################################################################
	public void retrieveData()
	{
		String oid = null;
	    // @ begin
	    try
	    {
			while (true == _resultOfQuery.next())
			{
	            VaultTrace.println("  INFO: fetch data from resultset");
				oid = VaultServices.seqToString(_resultOfQuery.getBytes(1));
				VaultTrace.println("  INFO: Document OId value : <" + oid + ">");
                // Only OIDs already in _listOfObject are updated; database rows without a matching
                // entry are ignored, and unmatched entries keep their previous found flag.
                if ( _listOfObject.containsKey(oid))
                {
                    VaultTrace.println("  INFO: OId find in Vault Database");
                    // The entry is changed in place, so the change shows in the table the caller
                    // passed to setListOfObject.
                    VaultDocumentLight entry = (VaultDocumentLight)_listOfObject.get(oid);
                    entry.setFindInDatabase(true);
                    // @location
                    if (_resultOfQuery.getString(2) != null)
                    {
                        entry.setLocation(_resultOfQuery.getString(2));
                        VaultTrace.println("  INFO: sLocation =" + _resultOfQuery.getString(2));
                    }
                }
			}
	        VaultTrace.println("  INFO: end of fetch from resultset.");
			_resultOfQuery.close();
	    }
	    catch (SQLException e)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: retrieve data from result01 set failed!!!");
            System.err.println("  -----------------------------------------------------------");
            System.err.println("  ERROR: Error type : <" + "SQLException" + ">");
            System.err.println("  ERROR: SQLState   : <" + e.getSQLState() + ">");
            System.err.println("  ERROR: Message    : <" + e.getMessage() + ">");
            System.err.println("  ERROR: Vendor code: <" + e.getErrorCode() + ">");
            System.err.println("  ERROR: Stack trace: ");
            System.err.println("  -----------------------------------------------------------");
            e.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            try
            {
                if (null != _resultOfQuery)
                {
                    _resultOfQuery.close();
                }
            }
            catch (SQLException e2)
            {
            }
            try
            {
                _selectStatement.close();
            }
            catch (SQLException e2)
            {
            }
            releaseConnection();
        }
	}
	
	
    // #################################################################
    //  Method: writeBeginResult
    // #################################################################
    public StringBuffer writeBeginResult()
    {
		// Starts a report: XML declaration, a DOCTYPE naming CORRECTOR.dtd, and the opening
		// ROOTNODE that writeEndResult closes.
		StringBuffer line = new StringBuffer();
		line.append("<?xml version='1.0' encoding='UTF-8' ?>"+"\n");
		line.append("<!DOCTYPE ROOTNODE SYSTEM \"CORRECTOR.dtd\">"+"\n");
		line.append("<ROOTNODE>"+"\n");
        return line;
    }
    // #################################################################
    //  Method: writeEndResult
    // #################################################################
    public StringBuffer writeEndResult()
    {
        // Returns the closing tag in a new buffer, while the overload below appends it to an
        // existing buffer.
        StringBuffer line = new StringBuffer();
		line.append("</ROOTNODE>"+"\n");
        return line;
    }
    // #################################################################
    //  Method: writeEndResult
    // #################################################################
    public void writeEndResult(StringBuffer xmlContent)
    {
		xmlContent.append("</ROOTNODE>"+"\n");
    }
    // #################################################################
    //  Method: writeNodeNoIDResult
    // #################################################################
    public StringBuffer writeNodeNoIDResult(VaultDocumentLight entry)
    {
        // Builds a DANGLINGLCA element with one attribute per line; unlike writeNodeNoVaultResult,
        // null values are not replaced, so string concatenation writes them as the text null.
        StringBuffer line = new StringBuffer();
		line.append("<DANGLINGLCA"+"\n");
		line.append("    OID=\"" + entry.getDocLCAOID() + "\"" +"\n");
		line.append("    Attribute=\"" + entry.getAttribute() + "\"" +"\n");
		line.append("    TYPE=\"" +entry.getType() + "\""+"\n");
		line.append("    URL=\"" + entry.getURL() + "\""+"\n");
		line.append("/>"+"\n");
        return line;
    }
    // #################################################################
    //  Method: writeNodeNoVaultResult
    // #################################################################
    public StringBuffer writeNodeNoVaultResult(VaultDocumentLight entry)
    {
        // Builds a DANGLINGVAULT element whose six attributes are always present, each written as
        // an empty string when its getter returns null.
        StringBuffer line = new StringBuffer();
		line.append("<DANGLINGVAULT"+"\n");
		if (entry.getDocLCAOID() != null)
		{
		    line.append("    OID=\"" + entry.getDocLCAOID() + "\"" +"\n");
	    }
	    else
	    {
	        line.append("    OID=\"\"" +"\n");
	    }
		if (entry.getAttribute() != null)
		{
		    line.append("    Attribute=\"" + entry.getAttribute() + "\"" +"\n");
	    }
	    else
	    {
	        line.append("    Attribute=\"\"" +"\n");
	    }
		if (entry.getType() != null)
		{
		    line.append("    TYPE=\"" +entry.getType() + "\""+"\n");
		}
	    else
	    {
	        line.append("    TYPE=\"\"" +"\n");
	    }
		if (entry.getURL() != null)
		{
		    line.append("    URL=\"" + entry.getURL() + "\""+"\n");
	    }
	    else
	    {
	        line.append("    URL=\"\"" +"\n");
	    }
		if (entry.getVDOID() != null)
		{
		    line.append("    VDOID=\"" + entry.getVDOID() + "\""+"\n");
	    }
	    else
	    {
	        line.append("    VDOID=\"\"" +"\n");
	    }
		if (entry.getLocation() != null)
		{
		    line.append("    DOCLOCATION=\"" + entry.getLocation() + "\""+"\n");
	    }
	    else
	    {
	        line.append("    DOCLOCATION=\"\"" +"\n");
	    }
		line.append("/>"+"\n");
        return line;
    }
    // #################################################################
    //  Method: writeNodeUnrefFileResult
    // #################################################################
    public StringBuffer writeNodeUnrefFileResult(VaultDocumentLight entry)
    {
        // Builds an UNREFFILE element where the OID attribute carries the entry's URL and Path
        // carries its location; each attribute is left out when its value is null, so with both
        // missing the element has no attributes.
        StringBuffer line = new StringBuffer();
		line.append("<UNREFFILE"+"\n");
        if (entry.getURL() != null)
        {
		    line.append("    OID=\"" + entry.getURL() + "\"" +"\n");
		}
        if (entry.getLocation() != null)
        {
		    line.append("    Path=\"" + entry.getLocation() + "\"" +"\n");
		}
		line.append("/>"+"\n");
        return line;
    }
    // #################################################################
    //  Method: releaseConnection
    // #################################################################
    public void releaseConnection()
    {
        try
        {
            // The connection goes back first and _DBConn is cleared so callers such as checkAllDB
            // can detect the release, then the whole pool is closed; a vault error here ends the
            // process with code 101.
            _IVSDBCnxPool.releaseConnection(_DBConn);
            _DBConn = null;
            _IVSDBCnxPool.closePool();
        }
        catch (ENOVIVaultError e)
        {
            System.err.println("  ERROR: ENOVIVaultError exception: <" + e.getMessage() + ">");
            System.exit(101);
        }
    }
}
