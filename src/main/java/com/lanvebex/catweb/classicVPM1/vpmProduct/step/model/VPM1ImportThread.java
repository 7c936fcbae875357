/*
 * Runs one STEP import on a background thread and reports the outcome in acknowledgement messages.
 * run() checks the server directory length and, when vpmSTEPServices reports data files, zips and
 * uploads them through uploadImportDataFiles. It then calls vpmSTEPServices.doImport, pulls back
 * report files when requested and turns the returned status into a message key. The upload step
 * shares two fields with run(): _zipData holds the uploaded zip name passed to doImport, and
 * _goAhead holds the user's reply to an upload warning, which decides whether the import happens
 * at all.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class VPM1ImportThread extends Thread {
    private static Trace trace = Trace.getInstance("VPM1-STEP");


    /**
     * The commit mode, indexes, action, updattr and report flags are passed unchanged to
     * vpmSTEPServices.doImport; only _report is also tested here.
     */
    private int _commitMode = 0;
    private int[] _indexes = null;
    private String _action = null;
    /**
     * Name returned by the zip upload. It stays null when there are no data files, and run() does
     * not clear it.
     */
    private String _zipData = null;
    private String[] _dataName = null;
    private boolean _updattr = false;
    private boolean _report = false;
    /**
     * Set to true at the start of run(); only the reply of an upload warning dialog can change it
     * before the import check.
     */
    private boolean _goAhead = true;
    /**
     * The five path fields are filled only from the constructor's dataPaths array and stay null
     * when that array is null.
     */
    private String _locDirectory = null;
    private String _locStepFileName = null;
    private String _srvStepFileName = null;
    private String _dataDirectory = null;
    private String _srvDirectory = null;

    private String titre = VPM1StepLanguage.getWidgetsString("b_Warning");

    private String ok_btn= VPM1StepLanguage.getWidgetsString("b_Ok");
    private String ko_btn = VPM1StepLanguage.getWidgetsString("b_Cancel");
    /**
     * Acknowledgement messages offer a single button; the OK and Cancel labels are used together
     * only in the upload warning dialogs.
     */
    private String[] actions = {ok_btn};
    
    
    public VPM1ImportThread(int commitMode,
                            int[] indexes,
                            boolean updattr,
                            boolean report,
                            String action,
                            String[] dataPaths) {
        trace.println("VPM1ImportThread::~ctor");
        _commitMode = commitMode;
        _indexes = indexes;
        _action = action;
        _updattr = updattr;
        _report = report;
        // A non-null dataPaths must hold at least five entries, in this order: local directory,
        // local STEP file name, server STEP file name, local data directory, server directory; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        if(dataPaths != null) {
            _locDirectory = dataPaths[0];
            _locStepFileName = dataPaths[1];
            _srvStepFileName = dataPaths[2];
            _dataDirectory = dataPaths[3];
            _srvDirectory = dataPaths[4];
        }
    }

    public void run() {
        trace.println("VPM1ImportThread::run");
        // Both are reset so the checks below start without values from an earlier call of run().
        _goAhead = true;
        _dataName = null;
        // Server directory path length limits
        if(_srvDirectory != null
           && _srvDirectory.length() > 44) {
            Object[] msgArguments = new Object[1];
            msgArguments[0] = _srvDirectory;
            String msg = VPM1StepLanguage.getMessagesString("step_Import_DATA_DIR");
            CommonSupport.sendAckMessage(1, new String(MessageFormat.format(msg,msgArguments)), actions,null);
            return;
        }
        // A null result means no data files, so the upload is skipped and _zipData stays null.
        _dataName = vpmSTEPServices.getDataFileNameForImport();
        // The data directory is _srvDirectory plus "data/" (five characters), so 39 here keeps the
        // combined path within the same 44 characters. For example, a 40-character directory gives
        // a 45-character data path and is refused.
        if(_dataName != null
           && _srvDirectory.length() > 39) {
            Object[] msgArguments = new Object[1];
            msgArguments[0] = new StringBuffer().append(_srvDirectory).append("data/").toString();
            String msg = VPM1StepLanguage.getMessagesString("step_Import_DATA_DIR");
            CommonSupport.sendAckMessage(1, new String(MessageFormat.format(msg,msgArguments)), actions,null);
            return;
        }

	// The upload may set _goAhead to false through the user's reply and sets _zipData on success.
	if(_dataName != null) {
	    CommonSupport.showWaitingMessage(VPM1StepLanguage.getMessagesString("step_Import_DATA_TRANSFER"));
	    this.uploadImportDataFiles();
	    CommonSupport.hideWaitingMessage();	    
	}

        if(_goAhead) {
            trace.println("VPM1ImportThread Go Ahead");
            CommonSupport.showWaitingMessage(VPM1StepLanguage.getMessagesString("step_Import_WIP"));
            // A status of 0 means success, a negative value an unknown command and a positive
            // value a numbered error.
            int status = vpmSTEPServices.doImport(_commitMode,
                                                  _indexes,
                                                  _action,
                                                  _zipData,
                                                  _updattr,
                                                  _report);
            // Reports are fetched for any non-negative status, so they are also downloaded after a
            // positive error code, while the waiting message is still shown.
            if(status >= 0
               && _report == true) {
                transferImportReportFiles(vpmSTEPServices.getImportReportFiles());
            }
            CommonSupport.hideWaitingMessage();
            // The import is cleaned up before any result message, so cleanup does not wait for the
            // user to acknowledge.
            vpmSTEPServices.cleanImport();
            
            if(status != 0) {
                trace.println(" Error in import Commit phase!!");
                
                String err_message = null;
                // Negative statuses all share one key; the switch below handles only positive
                // ones.
                if (status < 0) {
                    err_message = "step_UNKNOWN_CMD";
                }
                else {
                    // Codes 21 to 34 each have their own key, and any other positive code gets the
                    // generic commit key. For example, 27 gives step_Import_COMMIT_FAILURE and 5
                    // gives step_Import_COMMIT_GENERIC.
                    switch(status)
                    {
                    case 21 :
                        err_message = "step_Import_NO_COMMIT_MODE";
                        break;

                    case 22 :
                        err_message = "step_Import_CFG_MANAGER";
                        break;  

                    case 23 :
                        err_message = "step_Import_PROFILE_ERROR";
                        break;

                    case 24 :
                        err_message = "step_Import_REPOSITORY_ERROR";
                        break;

                    case 25 :
                        err_message = "step_Import_MAPPING_ERROR";
                        break;

                    case 26 :
                        err_message = "step_Import_SAVE_CFG_MANAGER";
                        break;

                    case 27 :
                        err_message = "step_Import_COMMIT_FAILURE";
                        break;

                    case 28 :
                        err_message = "step_Import_PART_PREPARE_DB";
                        break;

                    case 29 :
                        err_message = "step_Import_PART_PREPARE_WRITE";
                        break;

                    case 30 :
                        err_message = "step_Import_PART_ATTR_WRITE";
                        break;

                    case 31 :
                        err_message = "step_Import_PART_WRITE";
                        break;

                    case 32 :
                        err_message = "step_Import_CONVERSION_NAME";
                        break;

                    case 33 :
                        err_message = "step_Import_REP_PREPARE_DB";
                        break;

                    case 34 :
                        err_message = "step_Import_IMPORT_CONFIG";
                        break;

                    default:
                        err_message = "step_Import_COMMIT_GENERIC";
                        break;
                    }
                }
                trace.println(new StringBuffer().append(" Error msg: ").append(VPM1StepLanguage.getMessagesString(err_message)).toString());
                CommonSupport.sendAckMessage(1, VPM1StepLanguage.getMessagesString(err_message), actions,null);
                
            }
            else {
                // Success is sent with level 2, whereas every failure path in this class uses 1.
                CommonSupport.sendAckMessage(2, VPM1StepLanguage.getMessagesString("step_Import_OK"), actions,null);
            }
        }
        else {
            // When the user declined after an upload warning, the import is still cleaned up but
            // no message is shown.
            vpmSTEPServices.cleanImport();
        }
    }

    /**
     * Each local path is _dataDirectory plus the platform separator plus the file name, and the
     * server side keeps only the bare name. All files go into one zip, Data.zip, placed in
     * _srvDirectory plus "data/". A failed upload or a non-empty missing list opens an OK/Cancel
     * warning whose reply becomes _goAhead. Any Throwable is printed and swallowed, leaving
     * _goAhead unchanged.
     */
    private void uploadImportDataFiles() {
        trace.println("VPM1ImportThread::uploadImportDataFiles");
        if(_dataName != null) {
            try{
                int errCode = 0;
		        Object msgArgument = null;
                ArrayList localFileName = new ArrayList();
                ArrayList distantFileName = new ArrayList();
                String _serverDir = null;
                ArrayList missingFileName = new ArrayList();
	        
                String pathSeparator =  BrowserServices.getFileSeparator();

                String[] localDataFile = new String[_dataName.length];
                String[] distantDataFile = new String[_dataName.length];
                // Example: with _dataDirectory "/tmp/d", separator "/" and name "a.dat", the local
                // path is "/tmp/d/a.dat" and the server name is "a.dat".
                for(int ifile = 0; ifile < localDataFile.length; ifile++) {
                    localDataFile[ifile] = new StringBuffer().append(_dataDirectory).
                        append(pathSeparator).append(_dataName[ifile]).toString();
                    localFileName.add(localDataFile[ifile]);
                    trace.println(new StringBuffer().append(" local: ").append(localDataFile[ifile]).toString());

                    distantDataFile[ifile] = _dataName[ifile];
                    distantFileName.add(distantDataFile[ifile]);
                    trace.println(new StringBuffer().append(" server: ").append(distantDataFile[ifile]).toString());
                }

                String zipName = new String("Data.zip");
                vpmFileServices fileServices = new vpmFileServices();
                
                // "data/" is appended with no separator, so _srvDirectory must already end with
                // one for this to name a subdirectory.
                _serverDir =  new StringBuffer().append(_srvDirectory).append("data/").toString();
                trace.println(new StringBuffer().append(" srvDataDir : ").append(_serverDir).toString());
                
                vpmFileResult fileResult = fileServices.uploadDocumentsInZip(localFileName,
                                                                                distantFileName,
                                                                                _serverDir,
                                                                                zipName,
                                                                                false,
                                                                                missingFileName);
                if(fileResult != null) {
                    errCode = fileResult.getErrorCode();
                }
                
                // A null result and a non-zero error code are treated alike.
                if(fileResult == null || errCode != 0) {
                    trace.println(" Error Upload data zip file");
                    String err_message = "step_Import_UPLOAD_ERROR_DATA";
                    _goAhead = new VPMMessageManager(CommonSupport.getMainFrame(),
                                                     this.titre,
                                                     VPM1StepLanguage.getMessagesString(err_message),
                                                     VPMMessageManager.WARNING,
                                                     true,
                                                     this.ok_btn, this.ko_btn).getReply();
                    trace.println(new StringBuffer().append(" Sortie >>> ").append(_goAhead).toString());
                }
                else {
                    // Files reported missing only trigger a warning; the zip that was produced is
                    // still used.
                    if(missingFileName.size() != 0) {
                        trace.println(" Missing data in zip file");
                        String err_message = "step_Import_UPLOAD_MISS_DATA";
                        _goAhead = new VPMMessageManager(CommonSupport.getMainFrame(),
                                                         this.titre,
                                                         VPM1StepLanguage.getMessagesString(err_message),
                                                         VPMMessageManager.WARNING,
                                                         true,
                                                         this.ok_btn, this.ko_btn).getReply();
                        trace.println(new StringBuffer().append(" Sortie >>> ").append(_goAhead).toString());
                    }
                    // Set whenever the upload itself succeeded, even if the user answered the
                    // missing-data warning by declining.
                    _zipData = fileResult.getFileName();
                }
            }
            catch(Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Each local target is _locDirectory, the separator, _locStepFileName and the suffix left
     * after removing the first _srvStepFileName.length() characters of the report's file name.
     * Example: server STEP name "imp01", report "/srv/imp01_rep.txt", local directory "/w" and
     * local name "part" give "/w/part_rep.txt". A file name shorter than the server STEP name
     * throws, and that exception is only printed.
     */
    private void transferImportReportFiles(String[] _reportName) {


        try {
            if(_reportName != null) {
                int nbReport = _reportName.length;
                FileDocumentV4[] _stepDoc = new FileDocumentV4[nbReport];
                String[] _stepFile = new String[nbReport];
                String pathSeparator = BrowserServices.getFileSeparator();
                for (int i = 0; i < nbReport; i++) {
                    _stepDoc[i] = new FileDocumentV4(_reportName[i]);
                    _stepDoc[i].setTemporary(true);
                    // Build the correct report file name
                    String srvFileName = new File(_reportName[i]).getName();
                    String _postfix = (srvFileName.substring((_srvStepFileName.length())));
                    _stepFile[i] = new StringBuffer().append(_locDirectory).append(pathSeparator).append(_locStepFileName).append(_postfix).toString();
                }
                // All reports are fetched in one download call through the downloader registered
                // under "DataUpDownLoader"; a failure there is printed, not shown to the user.
                dataUpDownloader down = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
                trace.println("downloading the step data file(s)");
                down.download(_stepDoc, _stepFile, _stepFile);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
    }
}
