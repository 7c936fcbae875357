/*
 * Turns a portal URL that names a data object into a remotefile URL for the object's extracted
 * file. The DriverID, TypeID, EnvID and ID arguments drive a uuid query on the DataDriverManager
 * of the current DataSession. The document of the single matching leaf is extracted through the
 * DataDocumentManager. The new URL is built from the request host, the file's path name and its
 * temporary flag. Each checked failure prints a message and returns null.
 */
package com.lanvebex.catweb.net.url.uploader.pdmvault;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.uploader.URLUploaderInterface;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

public class pdmvaultUploader implements URLUploaderInterface {
  
  public pdmvaultUploader() {
    System.out.println("pdmvaultUploader:: constructed");
  }
  
  /**
   * Resolves the document named by the URL arguments and returns a remotefile URL to its extracted file.
   */ 
  public PortalURL uploadURL(PortalURL remoteurl) 
  {
    PortalURL localurl = null;
    System.out.println("pdmvaultUploader::uploadURL "+remoteurl.toString()); 
    
    String driver_id  = remoteurl.getValueOfArgument("DriverID");
    String type_id    = remoteurl.getValueOfArgument("TypeID");
    String pkg_id     = remoteurl.getValueOfArgument("EnvID");
    String pe_id      = remoteurl.getValueOfArgument("ID");
    
    DataSession current_session = DataSession.getDataSession(null);
    
    DataServices services = current_session.getDataServices();
    
    DataDriverManager ddm = (DataDriverManager) services.get("DataDriverManager");
    
    // The uuid pairs the EnvID value with the ID value.
    defaultUuidImpl sorted_uuid = new defaultUuidImpl(pkg_id,pe_id);
    returnValue rv = ddm.queryObjectbyUuid(sorted_uuid,type_id,driver_id,null);
    // A non-zero error code marks a failed query; its status is printed.
    if(rv.getErrorCode()!=0)
    {
      System.out.println("Error in uploadURL : "+ remoteurl.toString()+ " with :"+rv.getStatus());
      return null;
    }
    
     PELeaf[] result =rv.getReturnValues();
     // Exactly one match is required; zero or several matches are both rejected.
     if(result.length!=1)
     {
       System.out.println("Error in uploadURL : "+ remoteurl.toString()+ " with "+result.length+" values");
       return null;
     }
     Document docV4 = result[0].getDocument();
     if(docV4==null)
     {
       System.out.println("Error in uploadURL : "+ remoteurl.toString()+ " No Document associated");
       return null;
     }
     DataDocumentManager ddocm = (DataDocumentManager) services.get("DataDocumentManager");
     Document fdocV4 = ddocm.ExtractUnknownDoc(docV4);
     if(fdocV4==null)
     {
       System.out.println("Error in uploadURL : "+ remoteurl.toString()+ " No Document extracted associated");
       return null;
     }
     
     // Only a FileDocumentV4 result is accepted, since its path name and temporary flag form the
     // new URL.
     if(!(fdocV4 instanceof FileDocumentV4))
     {
       System.out.println("Error in uploadURL : "+ remoteurl.toString()+ " The document extracted is not of class FiledocumentV4");
       return null;
     }
     
     FileDocumentV4 admin_file = (FileDocumentV4)fdocV4;
     
     String full_path_name = admin_file.getPathName();
     String host_name = remoteurl.getHost();
     String temporary = "false";
     if(admin_file.isTemporary())
       temporary="true";
     
     String url_uploaded = null;
     
     
     if(full_path_name!=null)
     {// we finally got it 
       url_uploaded = "remotefile://"+host_name+full_path_name;
       url_uploaded += "?isTemporary=";
       url_uploaded+=temporary;
       System.out.println("new URL= " + url_uploaded);
       
       try
       {
         // If the string is rejected, the stack trace is printed and localurl stays null.
         localurl = new PortalURL(url_uploaded );
       }
       catch(Exception e)
       {
         System.out.println("** PortalURL cannot be created from " + remoteurl);
         e.printStackTrace();
       }
     }
     else
     {
      // A file with no path name also leads to a null result.
      System.out.println("Problem with url uploader"); 
     }
    
    return localurl;
  }
  
}
