/*
 * Deletes the files behind LocalFileDocument objects. A NOW request resolves the path name through
 * BrowserServices and deletes that File at once. An ON_CLEANUP request only queues the path name,
 * and cleanup later deletes every queued file and empties the queue.
 */
package com.lanvebex.catweb.driverToolsImpl.unlink;

import com.lanvebex.catweb.databackend.resourcemanager.removeServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.Vector;

public class localRemoveServicesIFImpl implements removeServicesIF {
  
  Vector  on_exit_to_remove = null; 
  
  public localRemoveServicesIFImpl() {
    on_exit_to_remove = new Vector(0);
    
    System.out.println("--------------------> localRemoveServicesIFImpl has been created");
  }

  
  
  public boolean removeDocument(Document document, int time) 
  {
    boolean return_code = true;
    String f_name;
    
    if(document instanceof LocalFileDocument)
    {
      if(time==NOW)
      {
        BrowserServices browser_services = BrowserServices.getBrowserServices();
        if(browser_services!=null)
        {
          File to_purge = browser_services.getFile(((LocalFileDocument)document).getPathName());
          // Only an immediate deletion can return false, when File.delete fails. Without
          // BrowserServices nothing is deleted and the method returns true, as it does for queued
          // requests and other document types.
          return_code = to_purge.delete();
        }
      }
      else
      if(time==ON_CLEANUP)
      {
        f_name = ((LocalFileDocument)document).getPathName();
        on_exit_to_remove.addElement(f_name);
      }
    } 
    
    return return_code;
  }// end remove Document methods
  
  public boolean cleanup()
  {
    try
    {
      BrowserServices browser_services = BrowserServices.getBrowserServices();
      
      for(int i =0;i<on_exit_to_remove.size();i++)
      {
        File to_remove = browser_services.getFile((String)on_exit_to_remove.elementAt(i));
        to_remove.delete();
      }
      // Reached only if no deletion throws; otherwise the exception is printed, the queue is kept,
      // and true is still returned.
      on_exit_to_remove.removeAllElements();
      return true;
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    return true;
    
  }
}
