package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data source for the vault server, backed by a connection pool and the vault properties; both
 * fields must be set before any method here is called, or the first property or pool access
 * throws.
 */
public class VSDataSource implements IVSDataSource {

  // Database connection pool
  protected IVSDBCnxPool         _IVSDBCnxPool         = null; 
  // Vault server properties
  protected ENOVIVaultProperties _ENOVIVaultProperties = null; 
  
  /**
   * Is the current vault server working with DB2DATALINK feature?
   * 
   * @return <code>true</code> if the current vault server is working with 
   *         DB2DATALINK feature, <code>false</code> otherwise
   *         
   * @throws ENOVIVaultError if any error occurs
   */  
  public boolean isDB2DATALINKUsed()
    throws ENOVIVaultError {
    // Retrieve the VaultServer_DB2DATALINK property
    String sDB2DATALINKFlag = _ENOVIVaultProperties.getProperty("VaultServer_DB2DATALINK");
    // A missing property is written back as "false", so later reads find an explicit value; the
    // first call has this side effect on the shared properties object.
    if( null == sDB2DATALINKFlag) {
      // If not found default to false
      _ENOVIVaultProperties.setProperty("VaultServer_DB2DATALINK", "false");
    }
    else if( sDB2DATALINKFlag.equals("true") == true) {
      VaultTrace.println("  DATALINK mode: <true>");
      // Only the exact lower-case string "true" enables the mode; "TRUE", " true" or any other
      // value falls through to false and leaves the property unchanged.
      return true;
    }
    // Default value
    return false;
  }
  
  
  /**
   * DB2 Linked Files: ---------------- Return name of DLFM host server name.
   * 
   * <br> <b>Associated status code :</b> <br> No status code
   * 
   * @return Name of DLFM host server
   * 
   * @exception ENOVIVaultError
   */  
  public String getDLFMHostServerName()
    throws ENOVIVaultError {
    // The getter does no validation and can return null when the property is absent; callers must
    // handle that.
    VaultTrace.beginMethod("VSDataSource::getDLFMHostServerName()");
    try {
      String sDLFMHostServerName = _ENOVIVaultProperties.getProperty("VaultServer_DLFMHostServerName");
      VaultTrace.println("  DLFMHostServerName: <" + sDLFMHostServerName + ">");
      return sDLFMHostServerName;
    }
    finally {
      VaultTrace.endMethod("VSDataSource::getDLFMHostServerName()");
    }
  }
  
  
  /**
   * DB2 Linked Files: ---------------- Return real path of file of the
   * selected document.
   * 
   * @param aOId Object identifier containing the marker
   * @return DB2DATALINK Url path, or null if the document is not found
   * 
   * @exception ENOVIVaultError
   */
  public String getDLUrlPath( byte[] aOId )
    throws ENOVIVaultError 
  {
    VaultTrace.beginMethod("VSDataSource::getDLUrlPath()");
    
    String dlUrlPath = null;
    Connection 		 oConnection = null;
  	PreparedStatement oPrepStatement = null;
  	
  	ResultSet 		 oResultSet = null;
  	
    String sQuery = null;
  	
  	try {
  	  // DB2DATALINK is not used
  		if ( false == isDB2DATALINKUsed() ) {  			
  			VaultTrace.println ("  ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use!!!");
  			
  			// This check runs before any connection is taken, so a call made while the mode is off
  			// costs no pool resource and needs no cleanup.
  			throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
  		}
  		
  		// OId is null or its length is different than 16
  		if ( (null == aOId) || (16 != aOId.length) ) {
  			VaultTrace.println ("  ERROR: <VAULT_E_INVALIDMETHODUSE>");
  			
  			throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
  		}
  		
      // Get database connection
      oConnection = getDBConnection();
    
      // Construct prepared oQuery
      sQuery = "SELECT dlurlpath(DB2DATALINK)";
      // The schema name is concatenated into the SQL text rather than bound, because a parameter
      // marker can only stand for a value; only the OID is bound below. The schema is upper-cased
      // before use, so a lower-case name from the pool still yields an upper-case qualifier.
      sQuery +=  " FROM " + _IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT" ;
      sQuery +=  " WHERE OID=?";

      // Trace query
      VaultTrace.println( "  SELECT statement: <" + sQuery + ">");
        		        		
      // Each JDBC step gets its own try block so that on failure it can close exactly what has
      // been opened so far and release the connection once before rethrowing as a database error.
      try {
  			// Create prepared statement
  			oPrepStatement = oConnection.prepareStatement(sQuery);
  		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: prepareStatement creation failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");

        // Release connection to dbpool
        releaseDBConnection();
  			// SQLException
  			throw new ENOVIVaultError( sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR );
  		}
      		        		
  		try {
    			// Set parameters
    			oPrepStatement.setBytes(1, aOId);
  		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: prepareStatement set parameters failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");
        // A failure while closing is ignored so that the original SQL error is the one reported
        // and the connection is still released.
        try {
          // Free statement
          oPrepStatement.close();
        }
        catch (SQLException sqlex2) {
          // error intentionally ignored
        }

        // Release connection to dbpool
        releaseDBConnection();
  			
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}

  		try {
    			// Perform query
    			oResultSet = oPrepStatement.executeQuery();
   		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: executeQuery failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");
  			try {
    			// Free statement
    			oPrepStatement.close();
  			}
        catch (SQLException sqlex2) {
          // Error intentionally ignored
  			}
  			
  			// Release connection to dbpool
  			releaseDBConnection();
  			
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}
    		        		
  		try {
    			// Check if document is found
    			if ( true != oResultSet.next() ) {
    				VaultTrace.println ("  WARNING: Document not found!");
    				
      			try {
        			// Free statement
        			oPrepStatement.close();
      			}
            catch (SQLException sqlex2) {
              // Error intentionally ignored
      			}
    			
    			  // Release connection to dbpool
    			  releaseDBConnection();
    			  
    			  // Return null as string
    			  return( null );
    		}
    		
    		// Document found
    		VaultTrace.println ("  INFO: Document found in database.");
   		
         // Retrieve data from DB
         dlUrlPath = oResultSet.getString(1);

         // Close result set
         oResultSet.close();
      }
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: retrieve data from result set failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");
  			try {
    			// Free statement
    			oPrepStatement.close();
  			}
        catch (SQLException sqlex2) {
          // Error intentionally ignored
  			}
  			
  			// Release connection to dbpool
  			releaseDBConnection();
  			
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}
  		
  		// On the success path the statement is closed before the connection goes back to the pool;
  		// a failure here is still reported as a database error even though the value was already
  		// read.
  		try {
    			// Free statement
    			oPrepStatement.close();
  		}
      catch (SQLException sqlex) {
        VaultTrace.println( "  ===========================================================");
        VaultTrace.println( "  ERROR: close prepared statement failed!!!");
        VaultTrace.println( "  -----------------------------------------------------------");
        VaultTrace.println( "  ERROR: Error type : <SQLException>");
        VaultTrace.println( "  ERROR: SQLState   : <"+sqlex.getSQLState()+">");
        VaultTrace.println( "  ERROR: Message    : <"+sqlex.getMessage()+">");
        VaultTrace.println( "  ERROR: Vendor code: <"+sqlex.getErrorCode()+">");
        VaultTrace.println( "  ERROR: Stack trace: ");
        VaultTrace.println( "  -----------------------------------------------------------");
        sqlex.printStackTrace(VaultTrace._ps);
        VaultTrace.println( "  ===========================================================");

        // Release connection to dbpool
        releaseDBConnection();
  			// SQLException
  			throw new ENOVIVaultError(sqlex.toString(), ENOVIVaultError.VAULT_E_DBERROR);
  		}
  			
  		// Release connection to dbpool
  		releaseDBConnection();
  		
  		// The dump is written only after the connection is released, so tracing does not prolong
  		// use of the pooled connection.
  		VaultTrace.println( "  Data retrieve from database dump: ");
  		VaultTrace.println( "    Doc OId              : <"+ VaultServices.seqToString(aOId) +">");
  		VaultTrace.println( "    dlurlpath            : <"+ dlUrlPath +">");
  		
  		// Return url path
  		return( dlUrlPath );
  	}
    finally {
      VaultTrace.endMethod("VSDataSource::getDLUrlPath()");
    }
  }
  
  
}
