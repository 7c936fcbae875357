package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

//----------------------------------------------------------------------------
//
//  Interface IVSDocumentInSession
//
//----------------------------------------------------------------------------

public interface IVSDocumentInSession
{
   /**
    * Get the collection of documents in session.
    * 
    * @return the collection of documents in session
    */
   public VSHTable getIVSDocInSessionColl();

   // This method add a document reference to the collection. 
   // The document and the reference are the same but for readability it 
   // is made that way.
   //
   // Raise an exception when the Document is already inside the collection
   public IVSDocument addIVSDocument( byte[] arr_bvExtDocOId, IVSDocument ai_IDLIVSDoc)
      throws ENOVIVaultError;

   
   // This method search a document inside the collection. 
   // 
   // Raise an exception when the Document is not inside the collection
   public IVSDocument getIVSDocument( byte[] arr_bvExtDocOId )
      throws ENOVIVaultError;

   
   // This method remove a document from the collection.
   // 
   // Raise an exception when the Document is already removed
   public void removeIVSDocument( byte[] arr_bvExtDocOId )
      throws ENOVIVaultError;

}
