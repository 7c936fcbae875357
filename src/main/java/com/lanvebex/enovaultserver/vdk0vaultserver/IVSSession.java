package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode;

/**
 * A server session. open must be called before use and close ends it.
 */
public interface IVSSession
{
   public void open() 
      throws ENOVIVaultError;

   public void close() 
      throws ENOVIVaultError;

   /**
    * Returns the properties the session was configured with.
    */
   public ENOVIVaultProperties getIVaultProperties()
      throws ENOVIVaultError;
   
   /**
    * This method returns a requested object as a generic object
    * 
    * The method returns the requested object as an object.
    * The method handles NSR (Non Secured Repository) and VS Repository.
    * 
    * @param       ai_svMethod: This attribute contains the requested method name
    * @param       ai_bvUserSessionOId: This attribute contains the Server user session OId
    * @param       ai_bvCATCtxtOId: This attribute contains the CATlets context OId.
    * @param       ai_vnArgumentSeq: This attribute contains the argument of the method given by the user. 
    * @return      The return parameter is an object. This object must be casted to the correct type. 
    * @exception   ENOVIVaultError
    */
   public Object getObject(String ai_svMethod, 
         byte[] ai_bvUserSessionOId,
         byte[] ai_bvCATCtxtOId ,
         VaultNode ai_vnArgumentSeq
         ) 
      throws ENOVIVaultError;

   /**
    * The communication layer must be set before getIVSCom can return it.
    */
   public void setIVSCom(IVSCom arg_IVSCom) 
      throws ENOVIVaultError;
   
   public IVSCom getIVSCom() throws ENOVIVaultError;
   
   /**
    * The shared database connection pool for this session.
    */
   public IVSDBCnxPool getIVSDBCnxPool() 
      throws ENOVIVaultError;

   /**
    * All user sessions, keyed in a VSHTable.
    */
   public VSHTable getIVSUserSessionColl()
      throws ENOVIVaultError ;

   // This method is used to detect if the mime type specified as argument must not be versioned.
   // The method considers the fact that the request mime type is in the Exception mini warehouse
   // and doesn't check if a more generic mime type is defined as a "do not allow versionning".
   // For example if application/* is defined and the mime type is application/catia, the method
   // will return false.
   boolean isMimeTypeNotVersionable(String mimeType);
}
