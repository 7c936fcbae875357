/*
 * Drives the STEP import dialogs. The constructor opens the starter dialog, and okStart runs the
 * importer's starter step with the chosen file and options. If that step yields an import type,
 * root parts and a result list, okStart opens the execute dialog filled from the importer, and
 * okExecute then commits through that same VPM1Import. While the execute dialog is open, check
 * states can be refreshed per check mode, and PSN windows can be opened per root, tracked in two
 * parallel vectors. The listener given at construction is told through importDialogClose when the
 * starter closes, when okStart finds nothing to import, and when the execute dialog closes or
 * commits.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.ImportListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.StepImportExecuteListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.StepImportStarterListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.model.VPM1Import;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.StepImportExecuteDlg;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.StepImportPSNDlg;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.StepImportPSNListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.StepImportStarterDlg;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.util.Vector;

/**
 * the Controller of STEP Import
 * acts as ImportStarter, ImportExecute and PSN listener
 */
public class importSTEPController implements StepImportStarterListener,
StepImportExecuteListener,
StepImportPSNListener
{
  private static Trace trace = Trace.getInstance("VPM1-STEP");

  private static String[] actions={VPM1StepLanguage.getWidgetsString("b_Ok")};

  /**
   * The starter dialog.
   */
  private StepImportStarterDlg startImport = null;

  /**
   * The execute dialog.
   */
  private StepImportExecuteDlg executeImport = null;

  /**
   * the listener.
   */
  private ImportListener _theListener = null;

  /**
   * psn dialogs opened.
   */
  private  Vector _openedPSN = null;

  /**
   * Objects ids for which psn dialogs are opened.
   */
  private  Vector _openedRoot = null;
  
  /**
   * the importer
   */
  private VPM1Import _theImporter = null;

  
  /**
   * Constructor.
   * @param listener
   */
  public importSTEPController(ImportListener listener) {
    trace.println("importSTEPController::importSTEPController");
    
    _theListener = listener;
    // The starter dialog is handed this controller as its StepImportStarterListener.
    startImport = new StepImportStarterDlg(CommonSupport.getMainFrame(), this);
  }

  // --- StepImportStarterListener callbacks ---
  /**
   * Starter dialog is closing.
   */
  public void dialogStaterClose() {
    trace.println("importSTEPController::dialogStaterClose");
    
    _theListener.importDialogClose();
  }

  /**
   * 'OK' button on starter dialog is pressed.
   * run the import starter and open the execute dialog
   */
  public void okStart() {
    trace.println("importSTEPController::okStart");
    
    boolean         isReportKept      = startImport.isReportKept();
    String          label             = startImport.getLabel();
    String          action            = startImport.getActionId();
    String          file              = startImport.getFile();
    String          directory         = startImport.getDirectory();
    int             commitStatus      = 0;
    String          importType        = null;
    int             importWarning     = 0;
    int             modifNumber       = 0;
    Vector          rootLabel         = null;
    Vector          rootId            = null;
    Vector          rootName          = null;
    Vector          rootActionList    = null;
    
    
    // A new importer is created on each start, and later callbacks use this instance, so okStart
    // must run before any execute-dialog callback.
    _theImporter = new VPM1Import(file,directory,label,startImport.getFSMode());
    
    /* run the step Import function and get informations */
    int rc = _theImporter.importStarter(action,  isReportKept);
    // A non-zero starter code ends the import without opening the execute dialog and without
    // calling cleanImport.
    if (rc != 0) { 
        _theListener.importDialogClose();
        return;
    }

    importType       = _theImporter.getImportType();
    commitStatus     = _theImporter.getUECommitStatus();
    importWarning    = _theImporter.getImportWarning();
    // Only warning codes 51 and 52 are passed on; any other value becomes 0, so 7 becomes 0.
    if (importWarning != 51 && importWarning != 52) importWarning = 0;
       
    
    int     rootParts        = _theImporter.getRootParts();
    modifNumber      = _theImporter.getModifNumber();
    
    rootLabel = _theImporter.getImportInfoRoot();
    rootId    = _theImporter.getImportInfoConf();
    rootName  = _theImporter.getImportInfoCheck();
    rootActionList = _theImporter.getImportInfoResult();
    
    // The execute dialog needs an import type, a non-zero root count and a result list. Otherwise
    // the importer is cleaned up and the listener is told the import is over.
    if ((importType != null) && (rootParts != 0) && (rootActionList != null)) {
        executeImport = new StepImportExecuteDlg(CommonSupport.getMainFrame(),
                                                 this, importType, isReportKept,
                                                 commitStatus, rootParts, modifNumber,
                                                 importWarning, rootLabel, rootId,
                                                 rootName,rootActionList);
    } else {
        _theImporter.cleanImport();
        _theListener.importDialogClose();
    }
  }

  // --- StepImportExecuteListener callbacks ---

  /**
   * Execute dialog is closing.
   */
  public void dialogExecuteClose() {
    trace.println("importSTEPController::dialogExecuteClose");
    
    // Every PSN window still tracked is closed before the vectors are dropped and the importer is
    // cleaned up.
    if (_openedPSN != null) {
      for (int i=_openedPSN.size()-1 ; i>=0 ; i--) {
        StepImportPSNDlg psn = (StepImportPSNDlg) _openedPSN.elementAt(i);
        psn.closeWindow();
      }
    }
    _openedPSN = null;
    _openedRoot = null;
    _theImporter.cleanImport();
    _theListener.importDialogClose();
  }

  /**
   * 'OK' button on execute dialog is pressed.
   * run the import commit
   */
  public void okExecute(int commitType,int[] commitRC,String continueByMail,boolean isPostModifInfo,boolean isRefProp) {
    trace.println("importSTEPController::okExecute");
    
    
    /* close dialog before the commit */
    _theListener.importDialogClose();
    
    // The commit runs on the importer created by okStart, using the options chosen in the execute
    // dialog.
    _theImporter.doImport(commitType, commitRC, continueByMail, isPostModifInfo, isRefProp);
  }

  /**
   * set the Configuration for commit
   * @param msg check mode
   */
  public void setConfigurationCommitCB(int msg) {
      trace.println("importSTEPController::setConfigurationCommitCB");
      // The check mode only selects the trace text: 1 is the action set, 2 the effectivity set and
      // 3 the step file set. Any other value is still passed to getCheckListe below.
      switch(msg) {
      case 1:
          trace.println(" go for action set");
          break;
      case 2:
          trace.println(" go for effectivity set");
          break;
      case 3:
          trace.println(" go for step file set");
          break;
      default:
          trace.println(" Error: unknown check mode");
          break;
      }
      Vector checkListe;
      int importWarning; 

      // Nothing happens before the execute dialog exists, since the check results are shown in it.
      if (executeImport == null) {
          return;
      }
      
      /* get List of check information for the issued check mode */
      checkListe = _theImporter.getCheckListe(msg);
      
      importWarning = _theImporter.getImportWarning();
      if (importWarning != 51 && importWarning != 52) importWarning = 0;

      // A null check list leaves the dialog's check state unchanged.
      if (checkListe != null) {
          executeImport.checkStateModification(checkListe,importWarning);
      }
  }
  

  /**
   * Root requests PSN window opening.
   * @param rootId
   */
  public void okOpenPSN(String rootId) {
    trace.println("importSTEPController::okOpenPSN");
    
    // A null node means no window is opened or tracked.
    PENode rootPe = vpmTreeServices.OpenPSNForRootSTEP(rootId);
    
    if (rootPe != null) {
      String rootUuid = rootPe.getUuid().toFullString();
      if (_openedRoot == null) {
	_openedRoot = new Vector();
      }
      // Windows are keyed by the root's full UUID string, with the dialog at the same index in
      // _openedPSN. A root that is already open is brought to the front instead of getting a
      // second window.
      int index = _openedRoot.indexOf(rootUuid);
      if (index != -1) {
	((StepImportPSNDlg)_openedPSN.elementAt(index)).toFront();
      } else {
	if (_openedPSN == null) {
	  _openedPSN = new Vector();
	}
	StepImportPSNDlg psn = new StepImportPSNDlg(rootPe, this);
	if (psn != null) {
	  _openedPSN.addElement(psn);
	  _openedRoot.addElement(rootUuid);
	}
      }
    }
  }

  /**
   * PSN window is closing.
   * @param rootId
   */
  public void psnClose(String rootId) {
    trace.println("importSTEPController::psnClose");
    
    // The root and its dialog are removed at the same index to keep both vectors aligned. rootId
    // must equal the full UUID string stored by okOpenPSN, or nothing is removed.
    if (_openedRoot != null) {
      int index = _openedRoot.indexOf(rootId);
      if (index != -1) {
	_openedRoot.remove(index);
	if (_openedPSN != null) {
	  _openedPSN.remove(index);
	}
      }
    }
  }

}
