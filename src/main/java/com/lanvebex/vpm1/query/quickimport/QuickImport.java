/*
 * Entry point for quick import. The static quickImport creates one shared instance holding the
 * dialogs, file table and attribute manager, reloads the import description when the environment
 * or object type changes, and shows the dialog. doImport writes the templates to a mapping file in
 * the temp directory, zips it with the chosen files, uploads the archive, asks the query model to
 * import it, and stores the per-file results in the table. doImport and
 * setAndCheckAttributeValueFor need a prior successful _quickImport so that the model, environment
 * and import info are set.
 */
package com.lanvebex.vpm1.query.quickimport;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportInfo;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportStatus;
import com.lanvebex.catweb.cdmaBOM.utils.ZipArchive;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.query.event.VPM1QueryModelITF;
import com.lanvebex.vpm1.query.quickimport.gui.QILang;
import com.lanvebex.vpm1.query.quickimport.gui.QuickImportDialog;
import com.lanvebex.vpm1.query.quickimport.gui.TemplateEditorDialog;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public class QuickImport {

  private QuickImport() {
    // Runs before any dialog is built, so the dialogs use the reset look and feel.
    QuickImportDialog.resetLookAndFeel();

    _fileTableModel = new FileTableModel();
    _attrMgr = new AttributeManager();
    _templateEditor = new TemplateEditorDialog(CommonSupport.getMainFrame());
    _importDialog = new QuickImportDialog(CommonSupport.getMainFrame(), false, _fileTableModel, _attrMgr, _templateEditor, this);
    _zipPath = null;
    _uploader = new vpmFileServices();
    _uploadResult = null;
    _env = null;
    _objType = null;

    msg_mapSaveFailed = QILang.getMsgString("msg_mapSaveFailed");
    msg_archiveFailed = QILang.getMsgString("msg_archiveFailed");
    msg_uploadFailed = QILang.getMsgString("msg_uploadFailed");
  }

  public boolean doImport(boolean merge)throws Exception {
    String tempPath = BrowserServices.get().getTempPath();

    // save the templates
    File mappingFile = new File(tempPath, MAPPINGS_NAME);
    try {
      // The mapping is always written with Unix line endings, and the unpacked directory depth is
      // passed as the pack index.
      boolean unix = true;
      int packDepth = _importInfo.getUnpackedDirDepth();
      _attrMgr.saveTemplates(mappingFile, unix, packDepth);
    } catch(IOException e) {
      throw new Exception(msg_mapSaveFailed + e.getMessage());
    }

    File tempZip = new File(tempPath, ARCHIVE_NAME);

    // create the archive
    ZipArchive zip = new ZipArchive();
    ImportFile files[] = _fileTableModel.getAllFiles();
    try {
      zip.create(tempZip);
      // The mapping goes into the archive as "." plus the platform separator plus its name.
      zip.add("." + File.separator + mappingFile.getName(), mappingFile.getPath());
      for (int i = 0; i < files.length; i++) {
        // Spaces and colons in entry names become underscores, for example "C:\My Docs\a.txt"
        // becomes "C_\My_Docs\a.txt".
        zip.add(files[i].getPath().replace(' ', '_').replace(':', '_'),
		files[i].getPath());
      }
      zip.close();
    } catch(IOException e) {
      throw new Exception(msg_archiveFailed + e.getMessage());
    }

    // upload the archive
    _uploadResult = _uploader.uploadDocumentFromName(tempZip.getPath(),
      _importInfo.getTransferDir(), true);
    
    // A non-zero code stops the method before the import, so the table statuses stay unchanged.
    if (_uploadResult.getErrorCode() != 0)
      throw new Exception(msg_uploadFailed + _uploadResult.getErrorMessage());

    String relativePath = _uploadResult.getFileName();
    QuickImportStatus[] status = _model.importArchive(_env, _objType, relativePath, merge);
    _fileTableModel.setStatus(status);

    // Success means the model returned no result entries.
    return status == null || status.length == 0;
  }

  private void _quickImport(VPM1QueryModelITF model, String envId, String objType) {
    // A call while the dialog is open is ignored, so the context cannot change under it.
    if (_importDialog.isVisible()) {
      return;
    }

    _model = model;
    // Strings are compared by reference. A reload rebuilds the attributes, empties the file list
    // and re-initializes the dialog; otherwise the files and templates stay between openings.
    if (_env != envId || _objType != objType) {
      _env = envId;
      _objType = objType;

      try {
        _importInfo = model.getImportInfo(_objType, _env);
      }
      catch(Exception e) {
	CommonSupport.sendNonAckMessage(1,
					e.getMessage());
        // On failure the dialog is not shown and the environment is cleared, so the next call
        // retries loading.
        _importInfo = null;
        _env = null;
        _objType = null;
        return;
      }

      _attrMgr.init(_importInfo.getAttributes());
      _fileTableModel.removeAllFiles();
      _importDialog.init();
    }

    _importDialog.clearSelections();
    _importDialog.setVisible(true);
  }

  public static void quickImport(VPM1QueryModelITF model, String envId, String objType) {
    // The first call builds the shared instance, and later calls reuse it with their own
    // arguments.
    if (_inst == null)
      _inst = new QuickImport();

    _inst._quickImport(model, envId, objType);
  }

  public boolean setAndCheckAttributeValueFor(ImportFile f) {
    _attrMgr.setAttributeValueFor(f);
    LinkedHashMap attributes = _attrMgr.getAttributeMap();

    int error;
    try {
       error = _model.checkAttributeValue(_env, _objType, attributes);
    }
    catch(Exception e) {
      // An exception from the check is taken as error code 0, so the method then returns true.
      error = 0;
    }

    return error == 0;
  }

  private static QuickImport _inst = null;
  private static final String ARCHIVE_NAME = "QuickImport.zip";
  private static final String MAPPINGS_NAME = "QuickImport.impmap";

  private FileTableModel _fileTableModel;
  private AttributeManager _attrMgr;
  private QuickImportDialog _importDialog;
  private TemplateEditorDialog _templateEditor;
  /**
   * Set by _quickImport and read by doImport and setAndCheckAttributeValueFor.
   */
  private VPM1QueryModelITF _model;
  private String _env;
  private String _objType;
  private String _zipPath;
  private vpmFileServices _uploader;
  private vpmFileResult _uploadResult;
  private QuickImportInfo _importInfo;

  private final String msg_mapSaveFailed;
  private final String msg_archiveFailed;
  private final String msg_uploadFailed;
}
