/*
 * Prepares a STEP import and hands its commit to a background thread. The constructor splits the
 * local STEP path and builds a per-user, per-second server working directory. importStarter
 * uploads the file, starts the server-side import and parses each root's result string into four
 * parallel per-root vectors. getCheckListe and doImport depend on state that importStarter sets
 * (_nbModifs, _serverFileName), so importStarter must succeed first. doImport runs a last check
 * for commit modes 1 and 2, then passes the five paths to VPM1ImportThread.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.context.CATContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class VPM1Import {

	// Trace
	private static Trace trace = Trace.getInstance("VPM1-STEP");

	// ActionButtons
	private String[] actions = { VPM1StepLanguage
			.getWidgetsString("b_Ok") };

	// Variables //
	// -------
	private String _file = null;
	private String _label = null;
	private String _localDirectory = null;
	private String _localFileName = null;
	private String _dataDirectory = null;

	private String _serverDirectory = null;
	private String _serverFileName = null;

	private int _nbRoots = 0;
	private int _nbModifs = 0;
	private int _UEStatus = 0;
	private int _importWarning = 0;
	private String _importType = null;

	private Vector _vInfoList = null;
	private Vector _vIsCfgList = null;
	private Vector _vCheckList = null;
	private Vector _vCompareList = null;
	private boolean _keepReport = false;

	/**
	 * The server directory is only a name built here; two instances for the same user within the
	 * same second get the same directory. getParent returns null when the path has no parent part.
	 */
	public VPM1Import(String file, String data, String label) {
		trace.println("VPM1Import::c'tor");
		trace.println(" > Import Label   = " + label);
		trace.println(" > STEP File      = " + file);
		trace.println(" > Data Directory = " + data);
		
		_file = file;
		_label = label;
		//File of the step file
		File fFile = new File(_file);
		
		// local directory
		_localDirectory = fFile.getParent();
		// local step file name
		_localFileName = fFile.getName();

		// data directory
		_dataDirectory = data;

		// server working directory for the Step transfer: /tmp/<user>.<date>/
		String user = CATContext.getInstance().getUserName();
		Date timeNow = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		String strDate1 = formatter.format(timeNow); 
		
		String dirName = new StringBuffer().append(user).append(".")
		.append(strDate1).append("/").toString();
		
		// Shape is /tmp/<user>.yyyy-MM-dd-HH-mm-ss/, with a trailing slash so the thread can
		// append "data/".
		_serverDirectory = new String("/tmp/" + user + "."
				+ strDate1 + "/");
		
		trace.println(" => dir name: " + _serverDirectory);
	} // Import c'tor end

	// import starter
	public int importStarter(final String selectedRoot, boolean report) {
		// Returns 0 when the root vectors are filled and 1 after any failure, each failure having
		// already shown an acknowledgement message.
		trace.println("VPM1Import::importStarter");
		trace.println(" > Action    = " + selectedRoot);
		trace.println(" > Is Report = " + report);
		_keepReport = report;
		
		CommonSupport.showWaitingCursor();
		trace.println(" Preparing to up load the step file");
		// upload step file with new server name
		vpmFileServices transferred = new vpmFileServices();
		// The STEP file goes to "/tmp/" and not to _serverDirectory; the name the server actually
		// assigned comes back in the result.
		vpmFileResult stepFileResult = transferred
				.uploadDocumentFromName(_file, "/tmp/", false);
		int stepFileError = stepFileResult.getErrorCode();
		if (stepFileError != 0) {
			trace.println(" Error Upload step file");
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendAckMessage(1,
					VPM1StepLanguage
							.getMessagesString("step_Import_UPLOAD"),
					actions, null);
			return 1;
		}
		//Server File Name
		String stepFileName = stepFileResult.getFileName();
		trace.println(" Step file name on server: " + stepFileName);
		File fFile = new File(stepFileName);
		// Only the bare name is kept; the thread strips its length from report file names to
		// derive their suffixes.
		_serverFileName = fFile.getName();

		// run import depending of user request
		int importError = vpmSTEPServices.startImport(_label, selectedRoot,
				_serverDirectory, stepFileName, _keepReport);
			
		if (importError != 0) {
			CommonSupport.hideWaitingCursor();
			String error_msg = null;
			// Maps service error codes 1 to 17 to message keys; any other nonzero code gets the
			// generic key, for example 9 gives step_Import_NO_ROOT.
			switch (importError) {
			case 1:
				error_msg = "step_Import_READ_FILE";
				break;
			case 2:
				error_msg = "step_Import_PROTOCOL";
				break;
			case 3:
				error_msg = "step_Import_EXPRESS_LIB";
				break;
			case 4:
				error_msg = "step_Import_SDAI_GENERIC";
				break;
			case 5:
				error_msg = "step_Import_MAPPING_LIB";
				break;
			case 6:
				error_msg = "step_Import_LOAD_MAPPING";
				break;
			case 7:
				error_msg = "step_Import_LOAD_STEP_FILE";
				break;
			case 8:
				error_msg = "step_Import_MAPPING_KO";
				break;
			case 9:
				error_msg = "step_Import_NO_ROOT";
				break;
			case 10:
				error_msg = "step_Import_CONFIGURATION";
				break;
			case 11:
				error_msg = "step_Import_PEOPLE";
				break;
			case 12:
				error_msg = "step_Import_RELINK_UPDATE";
				break;
			case 13:
				error_msg = "step_Import_ACTION_IMPORT";
				break;
			case 14:
				error_msg = "step_Import_ACTION_COMPARE";
				break;
			case 15:
				error_msg = "step_Import_ASSEMBLY_CYCLE";
				break;
			case 16:
				error_msg = "step_Import_INVALID_MODIF";
				break;
			case 17:
				error_msg = "step_Import_USER_EXIT_ERROR";
				break;
			default:
				error_msg = "step_Import_IMPORT_GENERIC";
				break;
			}
			trace.println(" Error: "
					+ VPM1StepLanguage
							.getMessagesString(error_msg));
			CommonSupport.sendAckMessage(1,
					VPM1StepLanguage
							.getMessagesString(error_msg),
					actions, null);
			return 1;
		}

		// get results from the import
		String[] results = vpmSTEPServices.getImportResult();
		String type = vpmSTEPServices.getImportType();
		_UEStatus = vpmSTEPServices.getUEStatus();
		_importWarning = vpmSTEPServices.getImportWarning();
		// A null type leaves any earlier value in place.
		if (type != null) {
			_importType = type;
		}
		trace.println(" Import Type = <" + _importType + ">");
		trace.println(" UE Status = <" + _UEStatus + ">");

		// copy results
		if (!(results == null)) {
			_nbRoots = results.length;
		}
		trace.println(" NB Roots = " + _nbRoots);
		_vInfoList = new Vector(_nbRoots);
		_vIsCfgList = new Vector(_nbRoots);
		_vCheckList = new Vector(_nbRoots);
		_vCompareList = new Vector(_nbRoots);
		String[] information = new String[_nbRoots];

		// clean
		_nbModifs = 0;

		for (int i = 0; i < _nbRoots; i++) {
			information[i] = results[i];
			trace.println(" * info = <" + information[i] + ">");
			Vector rootVector = new Vector(0);
			Vector modifVectorIsCfg = new Vector(0);
			Vector modifVectorCheck = new Vector(0);
			Vector modifVectorCompare = new Vector(0);

			// separator is always the first character
			String separator = information[i].substring(0, 1);
			StringTokenizer st = new StringTokenizer(information[i],
					separator);
			rootVector.addElement(st.nextToken()); // UUID
			rootVector.addElement(st.nextToken()); // Root name

			// add rootVector to _vInfoList (storage)
			_vInfoList.addElement(rootVector);

			while (st.hasMoreTokens()) {
				modifVectorIsCfg.addElement(st.nextToken()); // Is
																// config
				modifVectorCheck.addElement(st.nextToken()); // check
																// flag
				modifVectorCompare.addElement(st.nextToken()); // modif

				_nbModifs++;
			}
			_vIsCfgList.addElement(modifVectorIsCfg);
			_vCheckList.addElement(modifVectorCheck);
			_vCompareList.addElement(modifVectorCompare);
		} // for i

//		 _vInfoList -> each root (upgrade part)
//		 _vIsCfgList -> is config modification
//		 _vCheckList -> modif (check-box flag)
//		 _vCompareList -> description

		CommonSupport.hideWaitingCursor();

		// Zero roots or no import type counts as failure: the server import is cleaned and 1 is
		// returned.
		if ((_importType == null) || (_nbRoots == 0)
				|| (_vCompareList == null)) {
			trace.println(" Error import data");
			CommonSupport.sendAckMessage(1,
					VPM1StepLanguage
							.getMessagesString("step_Import_IMPORT_GENERIC"),
					actions, null);
			vpmSTEPServices.cleanImport();
			return 1;
		}

		return 0;
	} // importStarter end

	/**
	 * Asks the server for the check state of every modification for the given root. The answer
	 * must have exactly _nbModifs entries; otherwise an error is shown, the import is cleaned and
	 * null is returned.
	 */
	public Vector getCheckListe(int nbroot) {
		trace.println("VPM1Import::getCheckListe");
		// get modification states
		String[] results = vpmSTEPServices.checkModificationState(nbroot);
		_importWarning = vpmSTEPServices.getImportWarning();

		// get elements
		if (!(results == null)) {
			int nbModif = results.length;

			trace.println(" nbModif: " + nbModif);
			trace.println(" _nbModifs: " + _nbModifs);

			// check if result equals nb modif
			if (_nbModifs != nbModif) {
				trace.println(" Error: invalid operation");
				// emit error message
				CommonSupport.sendAckMessage(1,
						VPM1StepLanguage
						.getMessagesString("step_Import_INVALID_OPERATION"),
								actions, null);
				vpmSTEPServices.cleanImport();
				return null;
			}

			// When states come back, _vCheckList becomes a flat list of state strings instead of
			// per-root vectors. A null or empty answer returns the existing list unchanged.
			if (nbModif != 0) {
				if (_vCheckList != null) {
					_vCheckList.removeAllElements();
				}
				for (int i = 0; i < nbModif; i++) {
					_vCheckList.addElement(results[i]);
				}
			}
		}

		return _vCheckList;
	}

	// import execution
	// ----------------
	public void doImport(final int locode, final int[] enumeration,
			final String selectedRoot, boolean updattr, boolean report) {

		// Returns as soon as the thread is started; commit errors and success are reported by the
		// thread, not here.
		trace.println("VPM1Import::doImport");
		trace.println(" commit mode = " + locode);

		if (enumeration == null)
			trace.println(" no modification ");
		else {
			trace.println(" modification(s): ");
			for (int i = 0; i < enumeration.length; i++)
				trace.println(" > value: " + enumeration[i]);
		}

		if (selectedRoot == null)
			trace.println(" no action selected");
		else
			trace.println(" action selected = " + selectedRoot);

		// The server's last check runs only for commit modes 1 and 2 with a non-null selection. If
		// it fails, the import is cleaned and no thread starts.
		if (enumeration != null
				&& (locode == 1 || locode == 2)) {
			int commit = 0;
			int i = 0;
			commit = vpmSTEPServices.lastCheckBeforeImport(locode,
					selectedRoot);
			if (commit != 0) {
				trace.println(" Error: last check is KO");
				// emit error message
				CommonSupport
						.sendAckMessage(
								1,
								VPM1StepLanguage
								.getMessagesString("step_Import_INVALID_IMPORT_FOR_UE"),
										actions, null);
				vpmSTEPServices.cleanImport();
				return;
			}
		} // if end
		// The order must match the indexes read by the VPM1ImportThread constructor: local
		// directory, local name, server name, data directory, server directory.
		String[] dir = { _localDirectory, _localFileName, _serverFileName, _dataDirectory, _serverDirectory};

		// Here the import starts
		VPM1ImportThread importRunner = new VPM1ImportThread(locode, enumeration,
				updattr, report, selectedRoot, dir);
		importRunner.start();
	} // doImport end

	public void cleanImport() {
		// Delegates to the service, dropping the server-side import state.
		vpmSTEPServices.cleanImport();
	}

	// accessor
	// --------
	public int getRootParts() {
		return _nbRoots;
	}

	public Vector getImportInfoRoot() {
		return _vInfoList;
	}

	public Vector getImportInfoConf() {
		return _vIsCfgList;
	}

	public Vector getImportInfoCheck() {
		// Holds per-root vectors after importStarter, but a flat list of strings once
		// getCheckListe has replaced it.
		return _vCheckList;
	}

	public Vector getImportInfoResult() {
		return _vCompareList;
	}

	public String getImportType() {
		return _importType;
	}

	public int getModifNumber() {
		// Total over all roots, not per root.
		return _nbModifs;
	}

	public int getUECommitStatus() {
		return _UEStatus;
	}

	public int getImportWarning() {
		return _importWarning;
	}

}
