/*
 * Application driver that offers one menu entry for a single part-list leaf and, when it is
 * picked, uploads the current report's file and creates a document from it. askFor builds a menu
 * node titled createReportTitle whose children are the report's resolved output format and, for
 * restorable reports, the spec label. actionSelected matches the returned selection against those
 * same static labels. It then stores the leaf, writes or locates the local file, and fires one
 * portal URL that chains an upload with a create command. getSecurityIF returns null until start
 * has run.
 */
package com.lanvebex.portalapplications.vpmReporting;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalapplications.reporting.Report;
import com.lanvebex.portalapplications.reporting.ReportManager;
import com.lanvebex.portalapplications.reporting.ReportingLanguage;

import java.io.FileOutputStream;
import java.io.IOException;

public class SaveReport implements ApplicationDriver
{

  private static Trace trace = Trace.getInstance("VPMReporting");
  /**
   * Resolved once at class load; askFor uses these strings as menu labels and actionSelected
   * compares the selection against them, so both methods see identical values.
   */
  private static String createReportTitle = ClassicVPM1Language.getWidgetsString("HTMLStylenewReportCreate.Title3");
  private static String rmlSpecName = ReportingLanguage.getWidgetsString("ReportSpec");
  private static String reportWidgetName = ReportingLanguage.getWidgetsString("Report");

  /** application label */
  private String label = "";
  /** application status */
  private String stat = "Begin";
  /** security interface */
  private SecurityIF interfaceSecurity = null;

  public void start(InformationObject app)
  {
    System.out.println("------> VpmReport Driver Is Starting");

    interfaceSecurity = new defaultSecurityIFImpl();

    System.out.println("------> VpmReport Has started");
  }

  /**
   * returns the name of the application
   */
  public String getName()
  {
    return new String("VPMSaveReport");
  }

  /**
   * returns the label of the application
   */
  public String getLabel()
  {
    return label;
  }
  
  /**
   * set the label of the application
   */
  public void setLabel(String label)
  {
    this.label = label;
  }

  /**
   * returns the status of the driver
   */
  public String getStatus()
  {
    return stat;
  }
  
  /**
   * set the status of the application
   */
  public void setStatus(String stat)
  {
    this.stat = stat;
  }

  /**
   * returns the Security Interface
   */
  public SecurityIF getSecurityIF()
  {
    return interfaceSecurity;
  }

  /**
   * returns the information about the availability of the driver
   * @return true if the driver is available
   */
  public boolean isLicensingOK()
  {
    return true;  
  }

  /**
   * returns the different types (document, part, document list, part list, ...) of leaf
   * supported for selection of an application driver  
   */
  public String[] getSupportedFor( int leafType )
  {
    // Only leafType 1 yields PART_LIST; every other value, including unknown ones, yields an empty
    // array.
    if (leafType == 0)
      return new String[] {};
    else if (leafType == 1)
      return new String[] { "PART_LIST" } ;
    else if (leafType == 2)
      return new String[] {} ;
    else 
      return new String[] {};
  }

  /**
   * returns true if selection of multiple element is allowed
   */
  public boolean allowsMultiSelection( int leafType )
  {
    // Every branch returns false, which is why actionSelected reads only leaves[0].
    if (leafType == 0)
      return false;
    else if (leafType == 1)
      return false;
    else if (leafType == 2)
      return false;
    else 
      return false;
  }

  public elementPath[] askFor( int leafType,PELeaf[] leaves)
  {
    if (leafType == 0) {
      return null;
    }
    else if (leafType == 1) {
      DataSettingManager m = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      // The menu is offered only when comparing the configured code level with 01.05.16 returns 2;
      // any other comparison result hides it.
      if (versionComparator.compare(m.get("EnoviaVPM.VPM_CODE_LEVEL"),"01.05.16")!=2) return null;
      if (leaves.length <= 0) return null;
      String reportIdent = CommonSupport.getCurrentCATletName();
      if (reportIdent == null) return null;
      // Requires the current name to contain the Report widget label; ReportManager.get is then
      // called with that full name.
      if (reportIdent.indexOf(reportWidgetName) == -1) return null;
      Report report = ReportManager.get(reportIdent);
      String docFormat = report.getPresentation();
      docFormat = ReportManager.getProp().getRFormat(docFormat);
      elementPath[] children = null;
      // Restorable reports get a second child labelled rmlSpecName, which actionSelected maps to
      // the "rml" format.
      if (report.isRestorable()) {
        children = new elementPath[2];
        children[1] = new elementPath(rmlSpecName, elementPath.Leaf);
      } else {
        children = new elementPath[1];
      }
      // The first child carries the resolved format name, which comes back unchanged as
      // selection[1] when chosen.
      children[0] = new elementPath( docFormat, elementPath.Leaf);

      elementPath epath = new elementPath( createReportTitle, elementPath.Node);
      epath.setChild( children);
      elementPath[] res = new elementPath[1];
      res[0] = epath;
      return res;
    }
    else if (leafType == 2){
      return null;
    }
    else
      return null;
  }

  public boolean actionSelected(int leafType, String[] selection,PELeaf[] leaves)
  {
    trace.println("type = '"+leafType+"'");
    trace.println("ApplicationDriver.Document_Extension = '0'");

    // selection[0] is the node label and selection[1] the chosen child; for example
    // {createReportTitle, rmlSpecName} gives format "rml", while {createReportTitle, "pdf"} gives
    // "pdf".
    if (selection[0].equals(createReportTitle)) {
      // The same millisecond value names both the store key and the temp file; tempID 12345 gives
      // key "partuuid12345" and file "<temp>Report12345_Client.rml".
      long tempID = System.currentTimeMillis();
      String key = "partuuid"+tempID;
      // The key is later sent as _portalObject, so the create command can look the leaf up in
      // dataObjectStore.
      dataObjectStore.put(key, leaves[0]);

      String format = "";
      if (selection[1].equals(rmlSpecName))
        format = "rml";
      else
        format = selection[1];

      String reportIdent = CommonSupport.getCurrentCATletName();
      trace.println("reportIdent: "+reportIdent);

      Report report = ReportManager.get(reportIdent);
      FileOutputStream print = null;

      BrowserServices browser = BrowserServices.get();
      String fileToUploadName = null;
      // For rml, the report spec is printed into a fresh temp file; if an IOException occurs, the
      // name is reset to null and the flow still continues.
      if (format.equals("rml")) {
        try {
          fileToUploadName = browser.getTempPath()+"Report"+tempID+"_Client.rml";
          trace.println("fileToUpload : "+fileToUploadName);

          java.io.File toRead = browser.getFile(fileToUploadName);
          print = browser.newFileOutputStream(toRead);
          report.getSpec().print(print);
          trace.println(fileToUploadName+" written");
          print.close();
        } catch (IOException e) {
          fileToUploadName = null;
          e.printStackTrace();
        }
      } else {
        // Other formats upload the file the report already holds at its buffer location.
        fileToUploadName = report.getBufferLocation();
        trace.println("fileToUpload : "+fileToUploadName);
      }//end if rml

      // The leaf's uuid environment becomes the _Env value of the create command.
      String instance = leaves[0].getUuid().getEnv();
      String instanceName =vpmStringServices.encode(leaves[0].getName());
      // Name and path are encoded before being placed in query parameters.
      String fileToUpload = vpmStringServices.encode(fileToUploadName);
      String port = "";

      String cmd_param1 = "com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct";
      String base_param2 = "?_portalObject=";
      String _param2 = key;
      String _param3 = "&_Env=";
      String _param4 = "&_ObjType=VPMDOCUMENT";
      String _toolbar = "&toolbar=false";
      String _param5 = "&InstanceName=" + instanceName;
      trace.println("param5: "+_param5);
      String _command = "&_portalCommandName=Create.SU";
      // Inner URL for the create command, passing the store key, the environment, type
      // VPMDOCUMENT, no toolbar, and command Create.SU.
      String url = "httpdriver://localhost/casta/type."+cmd_param1+base_param2 + _param2;
      url += _param3 + instance + _param4 + _toolbar + _command;
      trace.println(" url: "+url);

      String up_servlet = "httpdriver://localhost/casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet";
      String up_localSource = "?_localSource="+ fileToUpload;
      String up_attr = "&AttrToValuate=_InterneSource";
      String up_instanceName = "&InstanceName=" + instanceName;
      // The whole create URL is attached as the redirect parameter of the upload request.
      String up_redir = "&redirect="+url;

      String all = up_servlet + up_localSource + up_attr + up_instanceName + up_redir ;
      try {
    	  PortalURL[] pURL = new PortalURL[1];
    	  pURL[0] = new PortalURL(all);
    	  // One-element URL array fired with this driver as the source and index 0; any exception
    	  // is only printed.
    	  PortalURLEvent event = new PortalURLEvent( this, pURL, 0 );
    	  new ApplicationPortalURLHelper().firePortalURLEvent( event);
        } catch (Exception e ) {
        e.printStackTrace();
      }

      // Returns true once the create entry has been handled, even if writing or firing failed; any
      // other selection returns false.
      return true;
    }//fin if selection[0].equals(createReportTitle)
    return false;
  }
}
