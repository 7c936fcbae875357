/*
 * Runs one immediate briefcase export on its own thread. The first step extracts every file entry
 * on the server and downloads the results to their local paths, blocking until the transfer calls
 * one of the completed methods. The last step builds numbered lock and file arguments, runs the
 * model's static BriefcaseExport command, and downloads the file it names to the briefcase
 * location. Progress is shown by moving the StartPage's percentage and label. The outcome is
 * always reported through Result.fireResultObject rather than returned.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
This class exports the briefcase in two steps :
first step, the documents are extracted from VPM and downloaded on client browser
last step, the briefcase export command is executed and the updated briefcase is downloaded
*/
public class PostExportProgress implements Runnable, transferCompletedIF2 {

  private static Trace vpmTrace =Trace.getInstance("PRODUCT-VPM1");

  private static String strExport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.SubmitButtonTitle");
  private static String strSchedExp = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ScheduledExp");
  /**
   * These progress labels are fixed text, while strExport and strSchedExp come from
   * ClassicVPM1Language.
   */
  private static String strExtract = "Extracting files";
  private static String strDownload = "Downloading files";

  /**
   * a Vector of objects in the briefcase
   */
  private Vector exportDatas = null;

  /**
   * the action identifier
   */
  private String actionUuid = null;

  /**
   * the encoded action identifier
   */
  private String encodedActionUuid = null;

  /**
   * the localisation of the briefcase
   */
  private String bcLocation = null;

  /**
   * the current CATlet name
   */
  private String instanceName = null;

  /**
   * a reference to a [portal] model
   */
  private PortalAccessModel model = null;

  /**
   * the HTML page shown to the user, according to the progress
   */
  private StartPage startPage = null;

  /**
   * the status of the export process
   */
  private Result result = null;

  /**
   * the default constructor
   * @param strActionUuid the action identifier
   * @param encActionUuid the encoded action identifier
   * @param strbcLocation the localisation of the briefcase
   * @param exportDatas2 a Vector of objects in the briefcase
   * @param catletInstName the current CATlet name
   * @param model2 a reference to a [portal] model
   */
  public PostExportProgress(String strActionUuid,
    String encActionUuid,
    String strbcLocation,
    Vector exportDatas2,
    String catletInstName,
    PortalAccessModel model2) {
    this.actionUuid = strActionUuid;
    this.encodedActionUuid = encActionUuid;
    this.bcLocation = strbcLocation;
    this.instanceName = catletInstName;
    this.exportDatas = exportDatas2;
    this.model = model2;
    // Building the page in the constructor lets PostExport return it before run starts on the
    // other thread.
    buildStartPage();
    result = new Result(actionUuid, encodedActionUuid);
    }

  /**
   * performs the first step of the export ; downloads documents from VPM
   */
  private void firstStepExport() {
    vpmTrace.println("firstStepExport()");
    try {
      // Collects, in list order, the file entries whose extraction succeeded; only these are
      // downloaded and, on failure, deleted.
      Vector refFileExportDatas = new Vector();
      // extract the documents on the server
      boolean isFirst = true;
      for (int i = 0; i < exportDatas.size(); i++) {
        ExportData exportData =(ExportData)exportDatas.elementAt(i);
        if (exportData.file == true) {
          // The page moves to 10 only once, at the first file entry; a list of lock-only entries
          // never shows the extracting stage.
          if (isFirst) {
            startPage.change(10, strExtract);
            startPage.setAutoMode(40, 5000);
            isFirst = false;
          }
          // An empty message means success. The first non-empty one fires an error result and ends
          // the thread before any download or export command.
          String errorMessage = exportData.extractDoc();
          vpmTrace.println("exportData.extractDoc = " + errorMessage);
          if (errorMessage.length() > 0) {
            result.fireResultObject(strExport, 2, errorMessage, 2, instanceName);
            return;
          }
          refFileExportDatas.addElement(exportData);
        }
      }
      // download the CATParts into the briefcase
      if (refFileExportDatas.size() > 0) {
        // These are parallel arrays: docs[i] holds entry i's server file and localFiles[i] its
        // local path, which is passed twice as the target arguments.
        FileDocumentV4[] docs = new FileDocumentV4[refFileExportDatas.size()];
        String[] localFiles = new String[refFileExportDatas.size()];
        for (int i = 0; i < refFileExportDatas.size(); i++) {
          ExportData exportData =(ExportData)refFileExportDatas.elementAt(i);
          docs[i] = new FileDocumentV4(exportData.serverFilePath);
          docs[i].setTemporary(true);
          localFiles[i] = exportData.localFilePath;
        }
        startPage.change(40, strDownload);
        startPage.setAutoMode(90, 10000);
        // Reset before the transfer so that only a completed callback from this download can set
        // it.
        download = false;
        // The download starts while this thread holds the monitor. Both completed methods are
        // synchronized, so a callback from another thread cannot notify until wait has released
        // the monitor.
        synchronized (this) {
          dataUpDownloader ddl = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
          vpmTrace.println("Calling :  ddl.download();");
          ddl.download(docs, localFiles, localFiles, this);
          try {
            this.wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        // download becomes true only through completed() or completed(0); an interrupt or a
        // nonzero status leads to the cleanup branch.
        if (download)
          lastStepExport();
        else {
          // delete is called on each extracted entry before the interruption is reported.
          for (int i = 0; i < refFileExportDatas.size(); i++) {
            ExportData exportData =(ExportData)refFileExportDatas.elementAt(i);
            exportData.delete();
          }
          result.fireResultObject(strExport, 2, "Export interrupted", 1, instanceName);
        }
      } else {
        // With no file entries, the export command runs for the locked objects alone.
        lastStepExport();
      }
    } catch (Exception e) {
      e.printStackTrace();
      result.fireResultObject(strExport, 2, "Unable to export briefcase", 1, instanceName);
    }
  }

  /**
   * performs the last step of the export ; executes the export command and downloads the updated briefcase
   */
  public void lastStepExport() {
    vpmTrace.println("lastStepExport()");
    try {
      Hashtable args = new Hashtable();
      args.put("_ActionId", this.actionUuid);
      args.put("_Briefcase_Location", bcLocation);
      // The lock and file counters are separate, so one entry can appear in both numbered series
      // at different indexes. Example: A lock+file, B lock only, C file only give _Lock_0=A,
      // _Lock_1=B, _Uuid_0=A, _Uuid_1=C, and both counts "2".
      int countLock = 0;
      int countFile = 0;
      for (int i = 0; i < exportDatas.size(); i++) {
        ExportData exportData =(ExportData)exportDatas.elementAt(i);
        if (exportData.lock) {
          args.put("_Lock_" + countLock, exportData.docUuid);
          countLock++;
        }
        if (exportData.file == true) {
          args.put("_Uuid_" + countFile, exportData.docUuid);
          args.put("_Name_" + countFile, exportData.localFileName);
          args.put("_Time_" + countFile, exportData.getTimeStamp());
          countFile++;
        }
      }
      args.put("_LockedObjectCount", String.valueOf(countLock));
      args.put("_ExportedFileCount", String.valueOf(countFile));
      // exportBriefcase returns an empty string on success and an error text otherwise.
      String errorMessage = exportBriefcase(args);
      if (errorMessage.length() > 0){
        result.fireResultObject(strExport, 2, errorMessage, 1, instanceName);
        return;
      } else {
        // The briefcase location is set on the result only on success, before the final result is
        // fired.
        result.setBcLocation(bcLocation);
        result.fireResultObject(strExport, 0, "Action exported to briefcase", 3, instanceName);
      }
    } catch (Exception e) {
      e.printStackTrace();
      result.fireResultObject(strExport, 2, "Unable to export briefcase", 1, instanceName);
    }
  }

  /**
   * executes the briefcase export command and downloads the updated briefcase;
   * returns an error message, empty on success
   */
  private String exportBriefcase(Hashtable args) {
    try {
      // The command identifier comes from the model's static "BriefcaseExport" mask and is sent as
      // _commandKey. A null mask or a null identifier ends with a message, and any Throwable is
      // turned into a message instead of propagating.
      String BriefcaseExportCommand = "";
      PAResult pres = model.getMaskOfstaticCommand("BriefcaseExport");
      if (pres == null)
        return "Briefcase export command mask not found";
      BriefcaseExportCommand = pres.getIdent();
      if (BriefcaseExportCommand == null)
        return "Briefcase export command identifier not found";

      args.put("_commandKey",BriefcaseExportCommand);
    }catch (Throwable e){
      if(vpmTrace.getActive())
        e.printStackTrace();
      return "Exception while retrieving briefcase export command mask";
    }

    // Progress moves to 80 just before the command runs.
    startPage.change(80, strExport);
    startPage.setAutoMode(90, 2000);

    //invoque le ws
    PAResult resultAccess=null;

    try {
      // The arguments are dumped only when tracing is active.
      if(vpmTrace.getActive()) {
        vpmTrace.println("ServerArgs ==================== ");
        Enumeration e = args.keys();
        while (e.hasMoreElements()) {
          String key = (String) e.nextElement();
          vpmTrace.print("key = " + key);
          String value = (String) args.get(key);
          vpmTrace.println("   value = " + value);
        }
      }
      resultAccess = model.executeCommand(args);
      if ( resultAccess == null)
        return " Null result from executed briefcase export command";

      vpmTrace.println("PostExport: Error "+ resultAccess.getError());
      vpmTrace.println("PostExport: ShortMessage "+resultAccess.getShortMessage());
      vpmTrace.println("PostExport: LongMessage "+resultAccess.getLongMessage());

      // A nonzero error code returns the long message as the error text, and the result mask is
      // not read.
      if ( resultAccess.getError() != 0 )
        return resultAccess.getLongMessage();

      PAMaskIF resultMask=resultAccess.getMask();
      if ( resultMask == null ) {
        vpmTrace.println("PAResult.getMask() == null");
        return "No object obtained from the briefcase export command result";
      }
      int lNum = resultMask.getNumberOfAttributes();
      vpmTrace.println(" Att count for result Mask:"+ lNum);
      String bcPathServer = null;
      PAAttribute patt = null;
      // The server path of the updated briefcase is the default value of the "ExportFilename"
      // attribute. If several attributes have that name, the last one wins, and a
      // PortalAccessException on any attribute aborts with a message.
      for (int j = 0; j < lNum; j++) {
        try {
          patt = resultMask.getAttribute(j);
          vpmTrace.println(" Att name:"+ patt.getAttributeName());
          if ( patt.getAttributeName().equals("ExportFilename") ) {
            bcPathServer = patt.getDefaultValue();
          }
        } catch(PortalAccessException pe){
          pe.printStackTrace();
          return "Exception while executing briefcase export command";
        }
      }
      vpmTrace.println("bcPathServer = " + bcPathServer);
      // A null or empty path means the command did not report a file to download.
      if ( bcPathServer == null || bcPathServer.length() <= 0 ) {
        return "Failled extracting the document from VPM";
      }

      // The single result file is downloaded to bcLocation itself. This three-argument download
      // passes no callback, so nothing waits on completed here.
      FileDocumentV4[] docs = new FileDocumentV4[1];
      docs[0] = new FileDocumentV4(bcPathServer);
      docs[0].setTemporary(true);
      String[] localFiles = new String[1];
      localFiles[0] = bcLocation;
      dataUpDownloader ddl = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
      vpmTrace.println("downloading the updated briefcase");
      ddl.download(docs, localFiles, localFiles);
    } catch (Throwable e) {
      if(vpmTrace.getActive())
        e.printStackTrace();
      return "Exception while executing briefcase export command";
    }
    return "";
   }

  /**
   * returns the HTML rendering
   */
  public StartPage getStartPage() {
    return startPage;
  }

  /**
   * sets the initial startPage
   */
  private void buildStartPage() {
    vpmTrace.println("buildStartPage");
    // The page comes from the "ExportImport" StartPage instance and starts at 0 with the export
    // label.
    this.startPage = StartPage.getInstance("ExportImport");
    startPage.downloadHTMLPage();
    vpmTrace.println("startPage.getRuntimeMode() = " + startPage.getRuntimeMode());
    startPage.change(0, strExport);
    startPage.setAutoMode(90, 2000);
  }


  /**
   * runnable method
   */
  public void run() {
    // The whole export runs on the thread that PostExport.perform starts.
    firstStepExport();
  }


  /**
   * true once the documents were downloaded successfully
   */
  private boolean download = false;

  /**
   * completed method
   */
  public synchronized void completed(int status) {
    vpmTrace.println("PostExportProgress.completed + status");
    vpmTrace.println("                 status = " + status);
    // A nonzero status leaves download false, so the waiting thread takes the cleanup branch.
    if ( status == 0 )
      download = true;
    this.notify();
  }

  /**
   * completed method
   */
  public synchronized void completed() {
    vpmTrace.println("PostExportProgress.completed");
    // The no-argument variant always counts as success before waking the waiting thread.
    download = true;
    this.notify();
  }

  public void addTransferServicesIF(transferServicesIF tS)  {
    // Only traced; the transfer services object is not kept.
    vpmTrace.println("PostExportProgress.addTransferServicesIF");
  }

}
