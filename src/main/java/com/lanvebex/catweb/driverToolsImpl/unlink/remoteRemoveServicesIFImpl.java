/*
 * Removes FileDocumentV4 files through an UnlinkModel that is created on first use and then
 * reused. A NOW request calls unlink, and an ON_CLEANUP request calls unlinkOnExit so that removal
 * is left to the remote side.
 */
package com.lanvebex.catweb.driverToolsImpl.unlink;

import com.lanvebex.catweb.databackend.resourcemanager.removeServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.driverToolsImpl.unlink.model.UnlinkModel;

public class remoteRemoveServicesIFImpl implements removeServicesIF 
{
  
  private UnlinkModel um = null; 
  
  public remoteRemoveServicesIFImpl() {
    
    System.out.println("-------> remoteRemoveServicesIFImpl has been created");
  }
  
  /**
   * True only means the path was handed to the model, which skips it if it has no remote
   * connection and hides CORBA errors. Other document types or time values give false.
   */
  public boolean removeDocument(Document document, int time) 
  {
    System.out.println("removeDocument has been called on remoteRemoveservicesIF");
    System.out.println("Document:"+document+" time "+time);
    if(document instanceof FileDocumentV4)
    {
      if(time==NOW)
      {// call "unlink" directly
        System.out.println("removeServicesIF.NOW");
        
        UnlinkModel temp_un = getUnlinkModel();
        System.out.println ("temp_un:"+temp_un);
        if( temp_un != null) 
        {
          temp_un.unlink( ((FileDocumentV4)document).getPathName() );
          return true;
        }
        
      }
      else
        if(time==ON_CLEANUP)
        {// we should call "unlinkOnExit" since we are doing on-cleanup
          System.out.println("removeServicesIF.ON_CLEANUP");
          
          UnlinkModel temp_un = getUnlinkModel();
          System.out.println ("temp_un:"+temp_un);
          if( temp_un != null) 
          {
            temp_un.unlinkOnExit( ((FileDocumentV4)document).getPathName() );
            return true;
          }
        }
    }
    
    
    return false;
  }
  
  /**
   * A model whose server failed to start is kept as well, so later calls never retry the
   * connection.
   */
  private UnlinkModel getUnlinkModel()
  {
    if(um!=null)
      return um;
    else
    {
      um = new UnlinkModel();
      return um;
    }
    
  }
  
  /**
   * Nothing is queued here, since deferred removals were already passed to unlinkOnExit.
   */
  public boolean cleanup()
  {
     return true;
  }
  
}
