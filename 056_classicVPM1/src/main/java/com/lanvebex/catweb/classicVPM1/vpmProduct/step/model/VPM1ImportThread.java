/*
 * Runs the commit phase of a STEP import off the calling thread. It first asks the service for
 * data file names; if there are any, it zips and uploads them into the "data/" folder of the
 * server working directory. When the upload fails or misses files, a dialog lets the user stop. It
 * then commits with the zip name and, if requested, downloads the report files beside the local
 * STEP file. Server-side state is cleaned before any result message, and on the cancel path.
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
import java.util.ArrayList;

public class VPM1ImportThread extends Thread {

	// Trace
	private static Trace trace = Trace.getInstance("VPM1-STEP");

	// Variables
	// ---------
	private int _commitMode = 0;
	private int[] _indexes = null;
	private String _action = null;
	/**
	 * Stays null when there are no data files or the upload returned no result.
	 */
	private String _zipData = null;
	private String[] _dataName = null;
	private boolean _updattr = false;
	private boolean _report = false;
	/**
	 * Set from the user's dialog reply; false skips the commit entirely.
	 */
	private boolean _goAhead = true;

	private String _locDirectory = null;
	private String _locStepFileName = null;
	private String _srvStepFileName = null;
	private String _dataDirectory = null;
	private String _srvDirectory = null;

	private String titre = VPM1StepLanguage
			.getWidgetsString("b_Warning");
	private String ok_btn = VPM1StepLanguage
			.getWidgetsString("b_Ok");
	private String ko_btn = VPM1StepLanguage
			.getWidgetsString("b_Cancel");
	private String[] actions = { ok_btn };

	/**
	 * With names null, all five paths stay null. Otherwise names must hold at least five entries,
	 * in the order built by VPM1Import.doImport.
	 */
	public VPM1ImportThread(int mode, int[] indexes, boolean updattr,
			boolean report, String action, String[] names) {
		trace.println("VPM1ImportThread::~ctor");
		_commitMode = mode;
		_indexes = indexes;
		_action = action;
		_updattr = updattr;
		_report = report;
		// transfers path
		if (names != null) {
			_locDirectory = names[0];
			_locStepFileName = names[1];
			_srvStepFileName = names[2];
			_dataDirectory = names[3];
			_srvDirectory = names[4];
		} // if end
	} // c'tor end

	// Thread Operation
	// ----------------
	public void run() {
		// upload data zip file
		trace.println("VPM1ImportThread::run");
		// Reset on each run so an earlier cancellation does not carry over.
		_goAhead = true;
		_dataName = null;
		_dataName = vpmSTEPServices.getDataFileNameForImport();
		if (_dataName != null) {
			CommonSupport.showWaitingMessage(VPM1StepLanguage
					.getMessagesString("step_Import_DATA_TRANSFER"));
			uploadImportDataFiles();
			CommonSupport.hideWaitingMessage();
		} // if end

		if (_goAhead) {
			trace.println("VPM1ImportThread Go Ahead");
			CommonSupport.showWaitingMessage(VPM1StepLanguage
					.getMessagesString("step_Import_WIP"));
			int error = vpmSTEPServices.doImport(_commitMode, _indexes,
					_action, _zipData, _updattr, _report);

			// Report Transfer
			// -----
			if (_report) {
				String[] reports = vpmSTEPServices.getImportReportFiles();
				transferImportReportFiles(reports);
			} // if end

			CommonSupport.hideWaitingMessage();

			// clean import
			vpmSTEPServices.cleanImport();

			if (error != 0) {
				trace.println(" Error in import Commit phase!!");
				String error_msg = null;
				// Commit error codes 21 to 34 each map to a message key; any other nonzero code
				// gets the commit generic key.
				switch (error) {
				case 21:
					error_msg = "step_Import_NO_COMMIT_MODE";
					break;
				case 22:
					error_msg = "step_Import_CFG_MANAGER";
					break;
				case 23:
					error_msg = "step_Import_PROFILE_ERROR";
					break;
				case 24:
					error_msg = "step_Import_REPOSITORY_ERROR";
					break;
				case 25:
					error_msg = "step_Import_MAPPING_ERROR";
					break;
				case 26:
					error_msg = "step_Import_SAVE_CFG_MANAGER";
					break;
				case 27:
					error_msg = "step_Import_COMMIT_FAILURE";
					break;
				case 28:
					error_msg = "step_Import_PART_PREPARE_DB";
					break;
				case 29:
					error_msg = "step_Import_PART_PREPARE_WRITE";
					break;
				case 30:
					error_msg = "step_Import_PART_ATTR_WRITE";
					break;
				case 31:
					error_msg = "step_Import_PART_WRITE";
					break;
				case 32:
					error_msg = "step_Import_CONVERSION_NAME";
					break;
				case 33:
					error_msg = "step_Import_REP_PREPARE_DB";
					break;
				case 34:
					error_msg = "step_Import_IMPORT_CONFIG";
					break;
				default:
					error_msg = "step_Import_COMMIT_GENERIC";
					break;
				}
				trace.println(" Error msg: "
						+ VPM1StepLanguage
								.getMessagesString(error_msg));
				CommonSupport.sendAckMessage(1,
						VPM1StepLanguage
								.getMessagesString(error_msg),
						actions, null);
				return;
			}
			// Level 2 here, against level 1 for errors.
			CommonSupport.sendAckMessage(2, VPM1StepLanguage
					.getMessagesString("step_Import_OK"), actions, null);
		} else
			vpmSTEPServices.cleanImport();
	} // run end

	// upload data into the server
	private void uploadImportDataFiles() {
		trace.println("VPM1ImportThread::uploadImportDataFiles");
		if (_dataName != null) {
			vpmFileResult dataFileResult = null;
			int dataFileError = 0;
			String resultFileName = null;
			ArrayList notDownload = new ArrayList();

			ArrayList localFiles = new ArrayList();
			ArrayList serverFiles = new ArrayList();
			String fs = BrowserServices.getFileSeparator();
			int nbFiles = _dataName.length;

			String[] sLocalNames = new String[nbFiles];
			String[] sRemoteNames = new String[nbFiles];

			// fill name lists
			for (int i = 0; i < nbFiles; i++) {
				// local files
				sLocalNames[i] = _dataDirectory + fs + _dataName[i];
				// Local entries are full paths under the data directory; the matching server
				// entries are bare names inside the zip.
				localFiles.add(sLocalNames[i]);
				trace.println(" local: " + sLocalNames[i]);

				// server files
				sRemoteNames[i] = _dataName[i];
				serverFiles.add(sRemoteNames[i]);
				trace.println(" server: " + sRemoteNames[i]);
			} // for i

			// Data zip file name
			String zipName = new String("Data.zip");

			// Upload Zip/Files
			vpmFileServices zipFileService = new vpmFileServices();

			String srvDataDir = _srvDirectory + "data/";
			trace.println(" srvDataDir : " + srvDataDir);

			// Provide it with local files, remote files and zip file name
			dataFileResult = zipFileService.uploadDocumentsInZip(localFiles,
					serverFiles, srvDataDir, zipName, false, notDownload);

			if (dataFileResult != null)
				dataFileError = dataFileResult.getErrorCode();

			// Upload result
			if ((dataFileResult != null) && (dataFileError == 0)) {
				// Missing files are not fatal on their own: the user chooses whether to continue,
				// and the reply sets _goAhead.
				if (notDownload.size() != 0) {
					trace.println(" Missing data in zip file");
					String s = VPM1StepLanguage
							.getMessagesString("step_Import_UPLOAD_MISS_DATA");
					VPMMessageManager ackToReply = new VPMMessageManager(
							CommonSupport.getMainFrame(), titre, s, 0,
							true, ok_btn, ko_btn);
					_goAhead = ackToReply.getReply();
					trace.println(" Sortie >>> " + _goAhead);
				} // if end

				// get data zip server name
				resultFileName = dataFileResult.getFileName();
				_zipData = resultFileName;
			} else {
				trace.println(" Error Upload data zip file");
				String s = VPM1StepLanguage
						.getMessagesString("step_Import_UPLOAD_ERROR_DATA");
				VPMMessageManager ackToReply = new VPMMessageManager(
						CommonSupport.getMainFrame(), titre, s, 0,
						true, ok_btn, ko_btn);
				_goAhead = ackToReply.getReply();
				trace.println(" Sortie >>> " + _goAhead);
			} // if else end
		} // if end
	} // uploadImportDataFiles end

	// Full import report transfer
	// ----------------
	private void transferImportReportFiles(String[] server_names) {
		if (server_names != null) {
			int nbFiles = server_names.length;
			String fs = BrowserServices.getFileSeparator();
			FileDocumentV4[] doc = new FileDocumentV4[nbFiles];
			String[] sLocalNames = new String[nbFiles];

			for (int i = 0; i < nbFiles; i++) {
				doc[i] = new FileDocumentV4(server_names[i]);
				doc[i].setTemporary(true);

				// get server extension
				File cFile = new File(server_names[i]);
				// The suffix is whatever follows the server STEP name's length. For example, with
				// server name "abc.stp" and report "abc.stp.rpt", end is ".rpt" and the local name
				// becomes the local STEP name plus ".rpt". A report name shorter than the server
				// STEP name throws StringIndexOutOfBoundsException.
				String end = cFile.getName().substring(
						_srvStepFileName.length());
				sLocalNames[i] = _locDirectory + fs + _locStepFileName
						+ end;
			} // for i

			// The downloader is fetched from the global registry under "DataUpDownLoader".
			dataUpDownloader upDown = (dataUpDownloader) DataGlobalDirectoryServer
					.get("DataUpDownLoader");
			trace.println("downloading the step data file(s)");
			upDown.download(doc, sLocalNames, sLocalNames);
		}
	} // Report end
} // VPM1ImportThread end
