package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Data source for vaulted documents; each DB call borrows a connection from _IVSDBCnxPool via
 * getDBConnection and hands it back with releaseDBConnection.
 */
public class VSDataSource implements IVSDataSource
{
   // Class member to hold the IVSDBCnxPool                        
   //----   
   protected IVSDBCnxPool        _IVSDBCnxPool        = null;
   //----
 
   public synchronized Enumeration getDocumentOIds() throws ENOVIVaultError
   {
      // Synchronized, so only one thread at a time runs this on a given data source, and
      // beginMethod is always matched by the endMethod in the finally.
      VaultTrace.beginMethod("VSDataSource::getDocumentOIds");
      Connection      Conn        = null; 
      PreparedStatement PrepStmt1 = null;
      ResultSet         Result1   = null;
      String            SqlStmt1  = null;

      Vector Result = null;
      try
      {
         // The connection must be released on every exit; each catch block calls
         // releaseDBConnection itself because the finally below only ends the trace.
         Conn = getDBConnection();
         // Retrieve vaulted documents list
         //---------------------------------------------------------------------------------------------------
         SqlStmt1 = "SELECT OID FROM "+_IVSDBCnxPool.getDBSchema().toUpperCase()+
                    ".VAULTDOCUMENT";

         // Every failure path below logs the SQLException to the vault trace, closes what it
         // opened, releases the connection and rethrows it as ENOVIVaultError with
         // VAULT_E_DBERROR, so callers see one error type.
         try { PrepStmt1 = Conn.prepareStatement(SqlStmt1); }
         catch(SQLException dbe)
          {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
            VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
            VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            dbe.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // Release this Connection
            releaseDBConnection();
            Conn = null;

            // Exit with an exception
            PrepStmt1 = null;
            // The statement was never created here, so only the connection needs releasing before
            // the throw.
            throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
          }

      try { Result1 = PrepStmt1.executeQuery(); }
         catch(SQLException dbe)
          {           
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: executeQuery failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
            VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
            VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            dbe.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
           
            // Close errors are swallowed so that the original query failure is the one reported.
            try { PrepStmt1.close(); } catch(SQLException e) {}
            PrepStmt1 = null;
            
           // Release this Connection
            releaseDBConnection();
            Conn = null;

            Result1 = null;
            throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
          }

      try
         {
           // Collect the OIDs of all documents in the Vault
           //--------------------------------------------------------------------------
           Result = new Vector();

           byte[] doid = null;
           // Each row adds one raw OID byte array in query order; an empty VAULTDOCUMENT table
           // yields an empty enumeration, never null.
           while ( true == Result1.next() )
            {
              doid =  Result1.getBytes(1);
              Result.addElement(doid);
            }
           // The result set is closed before the statement; the statement is closed separately
           // below so a failure there is traced on its own.
           Result1.close();
         }
       catch(SQLException dbe)
         {
           VaultTrace.println("  ===========================================================");
           VaultTrace.println("  ERROR: retrieve data from result set failed!!!");
           VaultTrace.println("  -----------------------------------------------------------");
           VaultTrace.println("  ERROR: Error type : <SQLException>");
           VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
           VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
           VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
           VaultTrace.println("  ERROR: Stack trace: ");
           VaultTrace.println("  -----------------------------------------------------------");
           dbe.printStackTrace(VaultTrace._ps);
           VaultTrace.println("  ===========================================================");
          
           try { PrepStmt1.close(); } catch(SQLException e) {}
           PrepStmt1 = null;
           
           // Release this Connection
           releaseDBConnection();
           Conn = null;
          
           Result1 = null;
           throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
         }

      try { PrepStmt1.close(); }
        catch(SQLException dbe)
         {
           VaultTrace.println("  ===========================================================");
           VaultTrace.println("  ERROR: close prepared statement failed!!!");
           VaultTrace.println("  -----------------------------------------------------------");
           VaultTrace.println("  ERROR: Error type : <SQLException>");
           VaultTrace.println("  ERROR: SQLState   : <" + dbe.getSQLState()        +">");
           VaultTrace.println("  ERROR: Message    : <" + dbe.getMessage()         +">");
           VaultTrace.println("  ERROR: Vendor code: <" + dbe.getErrorCode()       +">");
           VaultTrace.println("  ERROR: Stack trace: ");
           VaultTrace.println("  -----------------------------------------------------------");
           dbe.printStackTrace(VaultTrace._ps);
           VaultTrace.println("  ===========================================================");
           
            // Release this Connection
            releaseDBConnection();
            Conn = null;
           
           PrepStmt1 = null;
           throw new ENOVIVaultError(dbe.toString(),ENOVIVaultError.VAULT_E_DBERROR);
          }

      // Release this Connection
      releaseDBConnection();
      Conn      = null;
      PrepStmt1 = null;
      Result1   = null;
      SqlStmt1  = null;

      // Returned as an enumeration over a fresh Vector built in this call, so it is not shared
      // between calls.
      return Result.elements();
      }
      finally
      {
         VaultTrace.endMethod("VSDataSource::getDocumentOIds");
      }
   }

   /**
    * Always returns null; the incoming OIDs are not read.
    */
   public Enumeration getDocumentEnum(Enumeration inOIds) throws ENOVIVaultError
   {
      VaultTrace.beginMethod("VSDataSource::getDocumentEnum");
      Enumeration Result1 = null;

      VaultTrace.endMethod("VSDataSource::getDocumentEnum");
   return Result1;
   }

   /**
    * Picks the storage mode for created documents: files when DB2 DATALINK is not used, DATALINK
    * columns otherwise. The transaction id and documents are passed unchanged to whichever path is
    * chosen.
    */
   public synchronized void prepareCREATEDDocs(String inTransactionId,VSHTable inDocs) throws ENOVIVaultError
   {
     VaultTrace.beginMethod("VSDataSource::prepareCREATEDDocs(VSHTable)");
     try
      {
        if (false == isDB2DATALINKUsed()) 
          prepareCREATEDDocsFile(inTransactionId,inDocs);
        else
          prepareCREATEDDocsDB2DL  (inTransactionId,inDocs);
      }
     finally
      {
        // Runs even if the chosen path throws, keeping the trace begin and end balanced.
        VaultTrace.endMethod("VSDataSource::prepareCREATEDDocs(VSHTable)");
      }
   }

}
