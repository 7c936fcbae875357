/*
 * Transfer completion callback: completed() releases the optional FileDocumentV4 from the document
 * manager, finds the named driver through the driver manager, and passes the stored URL to that
 * driver's ServicesIF as a keyword/value string. The URL, document and driver name are fixed by
 * the constructor and nothing else changes them.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.FileDocumentV4;

/** <p> Callback VPM1DownloadCompletedIF
* Transfer completion callback that hands the
* downloaded URL to the VPM1 driver's services.
*/
public class VPM1DownloadCompletedIF implements transferCompletedIF
{
  String strURL=new String("");
  FileDocumentV4 fileDoc=null;
  String driver_name=null;
  /**
   * The driver name defaults to "Classic VPM1", and there is no document to release.
   */
  public VPM1DownloadCompletedIF(String url)
  {
    strURL=url;
    driver_name="Classic VPM1";
  }
  public VPM1DownloadCompletedIF(String url, FileDocumentV4 fd, String driver_name)
  {
    strURL=url; fileDoc = fd;
    this.driver_name = driver_name;
  }

  public void addTransferServicesIF(transferServicesIF ds){}

/* 
 * Releases the document and passes the URL to the driver's ServicesIF
 */
  public void completed()
  {   
    // With an empty URL nothing is released or sent.
    if(!(strURL.equals("")))
    {
      if(fileDoc!=null)
          ((DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager")).removeSync(fileDoc);
      // Looks the driver up by name with the "default"/"ACTION" uuid, takes the first return value
      // as a PEType, and gets the Driver2 from it.
      Driver2 d = (Driver2)((PEType)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getTypeByUuid(driver_name,new defaultUuidImpl("default", "ACTION") ,null).getReturnValues()[0]).getFrom();
      ServicesIF rs = (ServicesIF)d.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
      rs.get("<Keyword>URLString</Keyword><Value>"+strURL+"</Value>",null);
    }
  }
}
