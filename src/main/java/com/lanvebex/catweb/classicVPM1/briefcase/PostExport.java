/*
 * Handles a briefcase export request in one of two ways: an immediate export, handed to a
 * PostExportProgress running on a new thread whose start page is returned at once, or a scheduled
 * export, rendered through the "Schedule" step after checking that the location is not already
 * scheduled. perform decodes the action id and the briefcase location into fields inherited from
 * ExportImport. Both branches call buildExportDatas, which turns numbered request parameters into
 * a list of ExportData. That list has duplicate documents merged and each file target renamed
 * until its local path is unique within the list and absent on disk.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * this class performs the export of the briefcase, either immediately or
 * as a scheduled export
 */
public class PostExport extends ExportImport implements RequestPerform {

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  private static String strExport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.SubmitButtonTitle");
  private static String strSchedExp = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ScheduledExp");

  public PostExport() {
    super();
  }

  /**
   * exports the briefcase in a servlet
   */
  public ResultObject perform(RequestObject request) {
    // Only an HTML request gets rendered; any other output type returns an empty result and starts
    // no export.
    if ( ! request.getOutput().equals("text/html") ) {
      vpmTrace.println("NOT running in text/html... so no render, and no output");
      return new ResultObject(null, "");
    }
    Hashtable h = request.getParametersAsHashtable();
    encodedActionUuid = (String)h.get("Uuid");
    actionUuid = URLDecoder.decode(encodedActionUuid);
    vpmTrace.println("==========================================" );
    vpmTrace.println("PostExport.perform() START " + actionUuid);
    vpmTrace.println("==========================================" );
    // Built before the try so the catch block can still report a failure for this action.
    Result result = new Result(actionUuid, encodedActionUuid);
    try {
      if (h.containsKey("BriefcaseLocation") == false)
        return result.getResultObject(strExport, 2, "No briefcase specified", 1);
      bcLocation = (String)h.get("BriefcaseLocation");
      bcLocation = com.lanvebex.catweb.base.net.url.util.URLDecoder.decode(bcLocation);
      vpmTrace.println("bcLocation = " + bcLocation);
      String bcLocationDir = null;
      // The directory is everything before the last separator, so with "/" as separator
      // "/home/u/bc/main.bc" gives "/home/u/bc". A bare name with no separator is rejected as if
      // no briefcase had been given.
      int lastSeparator = bcLocation.lastIndexOf(File.separator);
      if ( lastSeparator > - 1 ) {
        bcLocationDir = bcLocation.substring(0, lastSeparator);
        vpmTrace.println("bcLocationDir = " + bcLocationDir);
      } else {
        return result.getResultObject(strExport, 2, "No briefcase specified", 1);
      }
      /**
       * stores the briefcaseLocation on the 
       * ClassicVPM1 list
       */
      registerBriefcaseLocation();

      ResultObject ro = null;
      if (h.containsKey("butExpImp")) {
        vpmTrace.println("export");
        Vector exportDatas = buildExportDatas(bcLocationDir, h);
        String cAtletName = CommonSupport.getCurrentCATletName();

        PortalAccessModel model = getDefaultModel();
        // The progress object builds its start page in its constructor, so that page can be
        // returned right after the thread starts while extraction and download go on in the
        // background.
        PostExportProgress progress = new PostExportProgress(actionUuid, encodedActionUuid, bcLocation, exportDatas, cAtletName, model);
        Thread retrieveDatas = new Thread(progress);
        retrieveDatas.start();
        ro = new ResultObject(null, progress.getStartPage().getHTMLPage());
      } else if (h.containsKey("butSched")) {
        vpmTrace.println("schedule export");
        // A location can be scheduled only once: any existing scheduled export with an equal
        // location string ends the request with an error.
        BriefcaseStatus[] schedExports = new BriefcaseScheduler().getScheduledExport();
        for ( int z=0;z<schedExports.length;z++) {
          String bcLoc = schedExports[z].getBcLocation();
          if ( bcLocation.equals(bcLoc) ) {
            return result.getResultObject(strSchedExp, 2, "briefcase location already scheduled", 2);
          }
        }
        java.util.Hashtable args = new java.util.Hashtable();
        args.put("_ActionId", actionUuid);
        args.put("_Briefcase_Location", bcLocation);
        // The list is built here as in the immediate branch, so the merging and renaming checks
        // run against the files on disk at request time.
        args.put("ExportDatas", buildExportDatas(bcLocationDir, h));
        ro = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Schedule").render(args, request);
      } else {
        vpmTrace.println("nothing");
        // Reached when neither the butExpImp nor the butSched parameter was posted.
        return result.getResultObject(strExport, 2, "No action specified", 1);
      }
      vpmTrace.println("==========================================" );
      vpmTrace.println("PostExport.perform() END");
      vpmTrace.println("==========================================" );
      return ro;
    } catch (Exception e) {
      // Any exception, including one from starting the thread or from rendering, is reported as
      // the same generic failure.
      e.printStackTrace();
      return result.getResultObject(strExport, 2, "Unable to export briefcase", 1);
     }
  }

  /**
   * retrieves the export documents passed as input parameters
   */
  private Vector buildExportDatas(String bcLocationDir, Hashtable h) {
    Vector exportDatas = new Vector();
    ExportData currentExportData = null;

    int countOutput = 0;
    try {
        // A missing or non-numeric count is swallowed and leaves 0, so no output entries are read.
        countOutput = Integer.valueOf((String)h.get("CountOutputObject")).intValue();
    } catch (Exception e){}
    vpmTrace.println("countOutput = " + countOutput);
    for (int i = 0; i < countOutput; i++) {
      boolean lock = false;
      // An output entry is kept only if its lock box or its file box was posted; a lock-only entry
      // keeps a null local file name.
      if (h.containsKey("LockOutput"+i))
        lock = true;
      boolean file = false;
      String localFileName = null;
      if (h.containsKey("FileOutput"+i)) {
        file = true;
        localFileName = URLDecoder.decode((String)h.get("NameOutput" + i));
      }
      if (lock || file) {
        String actionUuid2 = URLDecoder.decode((String)h.get("UuidOutput" + i));
        currentExportData = new ExportData(actionUuid, bcLocationDir, actionUuid2, localFileName);
        currentExportData.lock = lock;
        currentExportData.file = file;
        exportDatas.addElement(currentExportData);
      }
    }

    int countInput = 0;
    try{
      // Parsed the same way as the output count; input entries are always file exports and never
      // set lock.
      countInput = Integer.valueOf((String)h.get("CountInputObject")).intValue();
    } catch (Exception e){}
    vpmTrace.println("countInput = " + countInput);
    for (int i = 0; i < countInput; i++) {
      if (h.containsKey("FileInput"+i)) {
        String actionUuid2 = URLDecoder.decode((String)h.get("UuidInput" + i));
        String localFileName = URLDecoder.decode((String)h.get("NameInput" + i));
        currentExportData = new ExportData(actionUuid, bcLocationDir, actionUuid2, localFileName);
        currentExportData.file = true;
        exportDatas.addElement(currentExportData);
      }
    }
    
    // removes doublons !!!
    Vector exportDatas2 = new Vector();
    // Entries are merged by docUuid, keeping the first occurrence. Lock and file flags are ORed,
    // and the later entry's name and path are taken only when the kept entry was not a file.
    // Outputs are read before inputs, so when an output and an input with the same docUuid both
    // ask for a file, the output's name wins. Example: output "d1" lock only plus input "d1" file
    // "a.CATPart" give one entry that is locked, a file, and named "a.CATPart".
    for (int i = 0; i < exportDatas.size(); i++) {
    	currentExportData =(ExportData) exportDatas.elementAt(i);
    	String actionUuid2 = currentExportData.docUuid;
    	boolean already = false;
    	for (int j = 0; j < exportDatas2.size(); j++) {
        	ExportData exportData2 =(ExportData) exportDatas2.elementAt(j);
            if (actionUuid2.equals(exportData2.docUuid)) {
            	already = true;
            	exportData2.lock = exportData2.lock || currentExportData.lock;
            	if (currentExportData.file && !exportData2.file) {
            	  exportData2.localFileName = currentExportData.localFileName;
            	  exportData2.localFilePath = currentExportData.localFilePath;
            	}
            	exportData2.file = exportData2.file || currentExportData.file;
            	break;
            }
    	}
        vpmTrace.println("already = " + already);
    	if (already == false)
        	exportDatas2.addElement(currentExportData);
    }
    exportDatas = exportDatas2;
    for (int i = 0; i < exportDatas.size(); i++) {
    	currentExportData =(ExportData) exportDatas.elementAt(i);
    	if ( currentExportData.file) {
    		// check all localFilePath are different between them        	
    		String fileNameWithoutExt = currentExportData.localFileName;
            String extension = null;
            int index = currentExportData.localFileName.lastIndexOf(".");
            // The test is index>0, so a name whose only dot is its first character, such as
            // ".cfg", is treated as having no extension.
            if (index>0) {
              fileNameWithoutExt = currentExportData.localFileName.substring(0, index);
              vpmTrace.println("fileNameWithoutExt = " + fileNameWithoutExt);
              extension = currentExportData.localFileName.substring(index);
              vpmTrace.println("extension = " + extension);
            }

        	int numTmp = 0;
        	// A counter goes before the extension until the path clashes with no other entry and
        	// with no existing file. "part.CATPart" becomes "part1.CATPart", then "part2.CATPart";
        	// "readme" becomes "readme1". Later entries are checked against names already chosen
        	// for earlier ones.
        	while ( hasSameLocalFilePath(currentExportData, exportDatas) || alreadyExists(currentExportData) ) {
        		numTmp++;
                String localFileName_tmp = fileNameWithoutExt + Integer.toString(numTmp);
                if (extension != null)
                  localFileName_tmp += extension;
    	        // The path is rebuilt from the entry's own directory plus the new name, so both
    	        // fields stay consistent for the next check.
    	        String localFilePath_tmp = currentExportData.bcLocationDir + File.separator + localFileName_tmp;
    	        vpmTrace.println("localFilePath_tmp = " + localFilePath_tmp);
    	        currentExportData.localFileName = localFileName_tmp;
    	        currentExportData.localFilePath = localFilePath_tmp;
        	}
        }
    }
    return exportDatas;
  }

  /**
   * Tells if the current file is the same than an existing one
   */
  private boolean hasSameLocalFilePath(ExportData currentExportData, Vector exportDatas){
    vpmTrace.println("currentExportData.localFilePath = "+currentExportData.localFilePath);
  	boolean alreadyExists = false;
  	for (int i = 0; i < exportDatas.size(); i++) {
    	ExportData exportData =(ExportData) exportDatas.elementAt(i);
    	// Entries with the same docUuid are skipped, so an entry never clashes with itself. The
    	// method returns true at the first other entry with an equal path.
    	if ( ! exportData.docUuid.equals(currentExportData.docUuid)) {
          vpmTrace.println("exportData.localFilePath = "+exportData.localFilePath);
          if ( exportData.localFilePath.equals(currentExportData.localFilePath) )
        		return true;
    	}
    }
  	return alreadyExists;
  }
  
  
  /**
   * tells if the document already exists
   */
  private boolean alreadyExists(ExportData currentExportData){
    boolean alreadyExists = false;
    // The path is resolved through BrowserServices before its existence is checked.
    java.io.File curFile = BrowserServices.get().getFile(currentExportData.localFilePath);
    try {
      vpmTrace.println("curFile.exists() = "+curFile.exists());
      vpmTrace.println("curFile.isFile() = "+curFile.isFile());
      // A directory at that path does not count as a clash, and any exception during the check is
      // treated as "does not exist".
      if (curFile.exists() && curFile.isFile())
        alreadyExists = true;
    }catch (Exception e) {
      if (vpmTrace.getActive())
        e.printStackTrace();
      alreadyExists = false;
    }
    return alreadyExists;
  }
  
}
