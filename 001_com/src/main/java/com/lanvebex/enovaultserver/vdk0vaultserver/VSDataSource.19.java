package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class VSDataSource implements IVSDataSource
{
   protected IVSDBCnxPool _IVSDBCnxPool = null;
   protected byte[]       _USOId        = null;

   /**
    *    Get the documents deleted since a given timestamp that are no longer in the vault
    *    @param      lastScanTimeStamp             Last scan timestamp
    *    @exception  ENOVIVaultError
    */
   public synchronized Enumeration getDeletedDocs ( VaultTimestamp lastScanTimeStamp ) throws ENOVIVaultError
   {
      VaultTrace.beginMethod("VSDataSource::getDeletedDocs");
 
      Connection        cnx        = null;
      String            sql        = null;
      PreparedStatement pstatement = null;
      byte[]            docOid     = null;
      ResultSet         result     = null;
      Vector            del        = null;

      try
      {
   
         // A null timestamp is rejected before a connection is taken, so this path needs no
         // connection release.
         if ( null == lastScanTimeStamp )
         {
            VaultTrace.println ("  ERROR: VSDataSource::getDeletedDocs: <VAULT_E_INVALIDMETHODUSE>" );
            throw new ENOVIVaultError ( "ERROR: VSDataSource::getDeletedDocs: <VAULT_E_INVALIDMETHODUSE>", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE );
         }
   
         // The connection is obtained here and must be released on every exit below. Each failure
         // branch calls releaseDBConnection before throwing, and the success path calls it just
         // before returning.
         cnx = getDBConnection ();
   
         // Deleted documents come from VAULTDELDOCUMENT. The NOT IN subquery drops any OID that is
         // still present in VAULTDOCUMENT, so a document that was deleted and then stored again
         // under the same OID is not reported. DISTINCT collapses repeated deletions of one OID
         // into a single entry.
         sql = new StringBuffer()
            .append ("SELECT DISTINCT(OID) FROM ").append (_IVSDBCnxPool.getDBSchema().toUpperCase()).append (".VAULTDELDOCUMENT")
            .append (" WHERE DELETEDATE>=?")
            .append (" AND OID NOT IN")
            .append (" (SELECT OID FROM ").append (_IVSDBCnxPool.getDBSchema().toUpperCase()).append (".VAULTDOCUMENT)")
            .toString() ;
         
         VaultTrace.println ("  SELECT statement: <" + sql + ">");
 
         try
         {
            pstatement = cnx.prepareStatement (sql);
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: prepareStatement creation failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            // The statement was never created, so only the connection is released.
            releaseDBConnection ();
            cnx      = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }
         
         try
         {
            // The comparison is DELETEDATE>=?, so a deletion stamped exactly at the last scan time
            // is returned again. Callers that scan repeatedly can see the same OID twice across
            // runs.
            pstatement.setTimestamp ( 1 , lastScanTimeStamp.toTimestamp () );
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            // The statement is closed here and any close failure is ignored, so the original
            // SQLException is the one reported as VAULT_E_DBERROR.
            try
            {
               pstatement.close();
            }
            catch ( SQLException e )
            {
            }
            releaseDBConnection ();
            cnx          = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }
         
         try
         {
            result = pstatement.executeQuery ();
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: executeQuery failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            try
            {
               pstatement.close();
            }
            catch ( SQLException e )
            {
            }
            releaseDBConnection ();
            cnx        = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }         
         
         try
         {
            // The vector is created before the fetch loop. If no rows match, the method returns an
            // empty enumeration rather than null.
            del = new Vector ();
   
            while ( true == result.next() )
            {
               VaultTrace.println ( "  INFO: fetch data from resultset.");

               docOid = result.getBytes (1);
               
               if ( null != docOid )
               {
                  VaultTrace.println ( "  INFO: Document OId value : <" + VaultServices.seqToString(docOid) + ">");
               }
               else
               {
                  VaultTrace.println ( "  INFO: Document OId is NULL.");
               }
         
               // only the OID is known for a deleted document
               del.addElement(new ENOVIDocMandAttHolder ( docOid , null, null, null, null, null, -1, null, null, null, null, null, null, -1) );  
            }           
            VaultTrace.println ( "  INFO: end of fetch from resultset.");
         
            result.close ();
                    
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: retrieve data from result set failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            // The result set is checked for null before closing. Closing errors for both the
            // result set and the statement are swallowed so cleanup always reaches
            // releaseDBConnection.
            try
            {
               if ( null != result )
               {
                  result.close ();
               }
            }
            catch ( SQLException e )
            {
            }
            try
            {
               pstatement.close();
            }
            catch ( SQLException e )
            {
            }
            releaseDBConnection ();
            cnx          = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }           
         
         // A failure to close the statement after a successful fetch still fails the whole call,
         // and the fetched list is discarded.
         try
         {
            pstatement.close();
         }
         catch ( SQLException exception )
         {
            VaultTrace.println ("  ===========================================================");
            VaultTrace.println ("  ERROR: close prepared statement failed!!!");
            VaultTrace.println ("  -----------------------------------------------------------");
            VaultTrace.println ("  ERROR: Error type : <SQLException>");
            VaultTrace.println ("  ERROR: SQLState   : <" + exception.getSQLState()  + ">");
            VaultTrace.println ("  ERROR: Message    : <" + exception.getMessage()  + ">");
            VaultTrace.println ("  ERROR: Vendor code: <" + exception.getErrorCode() + ">");
            VaultTrace.println ("  ERROR: Stack trace: ");
            VaultTrace.println ("  -----------------------------------------------------------");
            exception.printStackTrace (VaultTrace._ps);
            VaultTrace.println ("  ===========================================================");
            releaseDBConnection ();
            cnx        = null ;
            throw new ENOVIVaultError ( exception.toString(), ENOVIVaultError.VAULT_E_DBERROR );
         }      
         
         releaseDBConnection ();
         cnx          = null ;
         // The connection is released before the enumeration is handed out. The elements are
         // already copied out of the result set, so they do not depend on the connection.
         return del.elements ();
         
      }
      finally
      {
         VaultTrace.endMethod("VSDataSource::getDeletedDocs");
      }  
   }         
}
