package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.psnfilter.ServerFile;
import com.lanvebex.vpm1.psnfilter.model.ExpandLevel;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectListModel;
import com.lanvebex.vpm1.psnfilter.model.SettingsHandler;
import com.lanvebex.vpm1.psnfilter.view.form.FilterForm;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalIconFactory;

/** 
 *    This class handles a dialog that allows the user
 *    to define filters. 
 */
public class FilterDialog extends FilterForm
  implements ActionListener, WindowListener, VisibleInterface {
  public FilterDialog(Frame owner) {
    // The dialog is created non-modal; callers block in waitForResult instead.
    super(owner, false);
    // Localization. 
    localize();
    // Initialize object members. 
    _lock = new Object();
    // Read the settings repository. 
    _settingRepo = SettingRepository.getRepository(
        "VPM1SettingRepository");
    // Falls back to warning on cancel when the repository has no value or cannot be read.
    _dontWarn = false;
    try {
      _dontWarn = _settingRepo.readBoolean(DONT_WARN_ON_CANCEL);
    } catch(Exception e) {}
    // Set the listeners. The source is myself. 
    addWindowListener(this);
    // All button events come to actionPerformed, which dispatches on the event source.
    _fileLoadButton.addActionListener(this);
    _fileSaveButton.addActionListener(this);
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
    _saveDefaultsButton.addActionListener(this);
  }

  /**
   *    Invoked when an action occurs. 
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if(source == _okButton) {
      // An invalid form keeps the dialog open and leaves _result unchanged.
      if(!checkInput()) return;
      _result = true;
      // The dialog is hidden before notifying so the waiting caller resumes with the window
      // already gone.
      setVisible(false);
      synchronized(_lock) {
        _lock.notify();
      }
    } 
    else if(source == _cancelButton) {
      if(okForCancel()) {
        doCancel();
      }
      else {
        // The user declined to discard changes, so the dialog stays up and is brought forward.
        toFront();
      }
    }
    else if(source == _fileLoadButton) {
      try { // Guarantees that the window will be restored.
        // The dialog is hidden while the file chooser is shown and restored by the finally block
        // even if loading throws.
        setVisible(false);
        File f = FileSelectionDialog.selectInputFile(this, t_loadFilter, "*.xml");
        // A null file means the chooser was dismissed; the current settings stay as they are.
        if(f != null) loadSettings(f); 
      } finally {
        setVisible(true);
      }
    }
    else if(source == _fileSaveButton) {
      // Saving is refused for invalid input, so a file never receives settings that fail
      // checkInput.
      if(!checkInput()) return;
      try { // Guarantees that the window will be restored.
        setVisible(false);
        File f = FileSelectionDialog.selectOutputFile(this, t_saveFilter, "*.xml");
        if(f != null) { 
          saveSettings(f); 
        }
      } finally {
        setVisible(true);
      }
    }
    else if(source == _saveDefaultsButton) {
      saveDefaults();
    }
  }
  /**
   * Shared by the Cancel button and the window close box; sets a false result and wakes the
   * waiting caller.
   */
  private void doCancel() {
    _result = false;
    setVisible(false);
    synchronized(_lock) {
      _lock.notify();
    }
  }

  // Utility method to report an error message. 
  private void reportError(String msg)
  {
    CommonSupport.sendNonAckMessage(1, msg);
  }

  // Manage the window close state: close the window only if the user 
  // confirms in a ConfirmDialog. 
  private boolean okForCancel() {
    // Asks only when changes exist and the user has not opted out; otherwise cancel goes through
    // at once.
    if(!_dontWarn && _filterDispatcher.isModified()) {
      ConfirmDialog dialog = new ConfirmDialog(this);
      boolean answer = dialog.askForConfirmation();
      // The checkbox value is kept in memory even when the user answers no.
      _dontWarn = dialog.getOptionValue();
      // The preference is persisted only when the cancel is confirmed; write failures are ignored,
      // so the choice may last only for this session.
      if(answer) { // Avoid writing if not to change.
        try {
          _settingRepo.writeBoolean(DONT_WARN_ON_CANCEL, _dontWarn);
          _settingRepo.commit();
          _settingRepo.saveRepository();
        } catch(Exception e) {
          // Don't display anything 
        }
      }
      return answer;
    } 
    return true;
  }

  /** 
   *  Set the current part to open. 
   *  Reset the filter. 
   */
  public void setPartToOpen(
      SettingsHandler handler, BasicMgr.PartInfo info, String settings) 
  { 
    // info and info.part must be non-null; the part name is appended to the localized title.
    setTitle(_dialogTitle+info.part.getName());
    try {
      _settingsHdlr = handler;
      // Set default settings.
      resetSettings();
      // Null settings keep whatever values the managers already hold.
      if(settings != null) {
        _filterDispatcher.setSettings(settings);
      }
      // Runs after the settings are applied, so managers see the part with the loaded values.
      _filterDispatcher.setPartToOpen(info);
    } catch(ParseException e) {
      e.printStackTrace();
      reportError(e.getMessage());
    } catch(IOException e) {
      e.printStackTrace();
      reportError(e.getMessage());
    }
  }

  // Wait until the dialog is exited. 
  public boolean waitForResult() {
    // The caller must be waiting before OK or Cancel fires: notify is not remembered, so a notify
    // sent first leaves this wait blocked.
    synchronized(_lock) {
      try {
        // An interrupt ends the wait early and returns the last _result, false unless OK was
        // pressed before.
        _lock.wait();
      } catch(InterruptedException e) {
      }
    }
    return _result;
  }

  /**
   *  Invoked when the Window is set to be the active Window. Only a Frame
   *  or a Dialog can be the active Window. The native windowing system may
   *  denote the active Window or its children with special decorations, such
   *  as a highlighted title bar. The active Window is always either the
   *  focused Window, or the first Frame or Dialog that is an owner of the
   *  focused Window.
   */
  public void windowActivated(WindowEvent e) {
    try {
      // Each activation lets every manager refresh its state; parse errors are only reported.
      _filterDispatcher.activated();
    } catch (ParseException err) {
      err.printStackTrace();
      reportError(err.getMessage());
    }
  }

  /**
   *   Invoked when a window has been closed as the result of calling
   *   dispose on the window. 
   */
  public void windowClosed(WindowEvent e) {}

  /**
   *   Invoked when the user attempts to close the window from the window's
   *   system menu. If the program does not explicitly hide or dispose the
   *   window while processing this event, the window close operation will 
   *   be cancelled.
   */
  public void windowClosing(WindowEvent e) {
    // Same confirmation path as the Cancel button; refusing keeps the window open.
    if(okForCancel()) {
      doCancel();
    }
    else {
      toFront();
    }
  }

  /**
   *   Invoked when a Window is no longer the active Window. Only a Frame or
   *   a Dialog can be the active Window. The native windowing system may
   *   denote the active Window or its children with special decorations,
   *   such as a highlighted title bar. The active Window is always either
   *   the focused Window, or the first Frame or Dialog that is an owner of
   *   the focused Window.
   */
  public void windowDeactivated(WindowEvent e) {}

  /**
   *   Invoked when a window is changed from a minimized to a normal state.
   */
  public void windowDeiconified(WindowEvent e) {}

  /**
   *   Invoked when a window is changed from a normal to a minimized state.
   */
  public void windowIconified(WindowEvent e) {}

  /**
   *   Invoked the first time a window is made visible.
   */
  public void windowOpened(WindowEvent e) {}

  /* 
   * Filter query.
   */

  /**
   *    Reset the settings (if the object handles settings). 
   */
  protected void resetSettings()
  {
    // Only the file path field is cleared; manager values are left untouched.
    _fileText.setText("");
  }
  public String getSettings() {
    return _filterDispatcher.getSettings();
  }

  /**
   *  Get the expand level.
   */
  public ExpandLevel getExpandLevel()
  {
    return _operationManager.getExpandLevel(); 
  }

  /**
   *    Save the settings to a file.
   */
  protected void saveSettings(File f) {
    try {
      // Cleared first so a failed save leaves no stale path displayed.
      _fileText.setText("");
      String query = _filterDispatcher.getSettings();
      // Needs setPartToOpen to have run: the settings carry the root part name and id.
      _settingsHdlr.saveSettings(f, query);
      _fileText.setText(f.getCanonicalPath());
    } catch (IOException e) {
      e.printStackTrace();
      this.reportError(m_saveSettingsFailed+e.getMessage());
    }
  }
  /**
   *    Load the settings from a file.
   */
  protected void loadSettings(File f) {
    try {
      // Cleared first so a failed load leaves no stale path displayed.
      _fileText.setText("");
      String query = _settingsHdlr.loadSettings(f);
      _filterDispatcher.setSettings(query);
      _fileText.setText(f.getCanonicalPath());
    } catch (Exception e) {
      e.printStackTrace();
      this.reportError(m_loadSettingsFailed+e.getMessage());
    }
  }

  /*
   * Filter definition.
   */
  /**
   *  Load the definition and defaults (if any). 
   */
  public boolean loadDefinition(
      ServerFile defnFile, ServerFile defsFile, NLSMapper tr, boolean showSave) {
    try {
      // defsFile must be non-null here; an empty path disables the Save Defaults button.
      _defaultsPath = defsFile.path;
      _saveDefaultsButton.setEnabled(_defaultsPath.length() > 0);
      _saveDefaultsButton.setVisible(showSave);
      // A definition failure returns false before defaults are tried, since defaults are decoded
      // against the definition.
      _filterDispatcher.setDefinition(defnFile, tr); 
    } catch (Exception e) {
      e.printStackTrace();
      this.reportError(m_loadDefFailed); 
      return false;
    }
    try {
      // Defaults are applied after the definition and may be empty; see
      // FilterDispatcher.setDefaults.
      _filterDispatcher.setDefaults(defsFile);
    } catch(Exception e) {
      e.printStackTrace();
      this.reportError(m_loadDfsFailed); 
      return false;
    }
    // Packs only after both loads succeed, so the layout fits the widgets the definition created.
    this.pack();
    return true;
  }
  /**
   *    Save the defaults.
   */
  public void saveDefaults() {
    try {
      String defaults = _filterDispatcher.getDefaults();
      // Written to the path given at loadDefinition; with an empty path the button is disabled.
      _settingsHdlr.saveDefaults(_defaultsPath, defaults);
    } catch (Exception e) {
      e.printStackTrace();
      this.reportError(m_saveDefaultsFailed+e.getMessage());
    }
  }

  /*
   * Utility methods.
   */

  /**
   *    Check the input data.
   *    @return true if ok
   */
  private boolean checkInput() {
    StringBuilder sb = new StringBuilder();
    // Messages from failing managers are collected in sb and shown as one report.
    boolean ok =  _filterDispatcher.checkInput(sb);
    if(! ok) this.reportError(sb.toString());
    return ok;
  }

  /**
   *  Set the border title.
   */
  private void setBorderTitle(
      JComponent compo, NLSMapper lgg, String label) {
    Border border = compo.getBorder(); 
    // Components without a titled border are left unchanged.
    if(border != null && (border instanceof TitledBorder)) {
      TitledBorder tiBor = (TitledBorder) border;
      String str = lgg.getWidgetStr(label);
      tiBor.setTitle(str);
    }
  }

  /**
   *   Localize a combo object names.
   */
  private void setComboObjectName(
      JComboBox combo, NLSMapper lgg)
  {
    ((NLSObjectListModel) combo.getModel()).localize(lgg);
  }

  /**
   *   Localize the dialog box.
   */
  private void localize() {
    // Managers and FilterDispatcher are localized here too, so every string is set before the
    // dialog is used.
    FilterDialogLang lgg = FilterDialogLang.getInstance();
    _dialogTitle = lgg.getWidgetStr("t_dialog");
    setBorderTitle(_filePane, lgg, "t_file");
    t_loadFilter = lgg.getWidgetStr("t_loadFilter");
    t_saveFilter = lgg.getWidgetStr("t_saveFilter");
    {
      _fileLabel.setText(lgg.getWidgetStr("l_file"));
      _fileLoadButton.setText(lgg.getWidgetStr("b_file_load"));
      _fileSaveButton.setText(lgg.getWidgetStr("b_file_save"));
    }
    {
      _queryTitlePane._title.setText(lgg.getWidgetStr("t_query"));
      setComboObjectName(_queryOperCombo, lgg);
      _queryOperLabel.setText(lgg.getWidgetStr("l_query_oper"));
      _queryCustomButton.setText(lgg.getWidgetStr("b_query_custom"));
      _queryClearButton.setText(lgg.getWidgetStr("b_query_clear"));
      _queryManager.localize(lgg);
    }
    {
      _volumeTitlePane._title.setText(lgg.getWidgetStr("t_volume"));
      setBorderTitle(_zoneSPane, lgg, "t_vol_zones");
      setComboObjectName(_modeCombo, lgg);
      setComboObjectName(_algoCombo, lgg);
      setComboObjectName(_unitCombo, lgg);
      _modeLabel.setText(lgg.getWidgetStr("l_vol_mode"));
      _algoLabel.setText(lgg.getWidgetStr("l_vol_algo"));
      _unitLabel.setText(lgg.getWidgetStr("l_vol_unit"));
      _clearanceLabel.setText(lgg.getWidgetStr("l_vol_clearance"));
      _pasteVolButton.setText(lgg.getWidgetStr("b_vol_paste_volume"));
      _pasteSpmButton.setText(lgg.getWidgetStr("b_vol_paste_spacemap"));
      _clearVolButton.setText(lgg.getWidgetStr("b_vol_clear"));
      _xminLabel.setText(lgg.getWidgetStr("l_vol_xmin"));
      _yminLabel.setText(lgg.getWidgetStr("l_vol_ymin"));
      _zminLabel.setText(lgg.getWidgetStr("l_vol_zmin"));
      _xmaxLabel.setText(lgg.getWidgetStr("l_vol_xmax"));
      _ymaxLabel.setText(lgg.getWidgetStr("l_vol_ymax"));
      _zmaxLabel.setText(lgg.getWidgetStr("l_vol_zmax"));
      _wobbCheckBox.setText(lgg.getWidgetStr("b_wobb"));
      _volumeManager.localize(lgg);
    }
    {
      _configTitlePane._title.setText(lgg.getWidgetStr("t_config"));
      _configClearButton.setText(lgg.getWidgetStr("b_config_clear"));
      _configCustomButton.setText(lgg.getWidgetStr("b_config_custom"));
      _configManager.localize(lgg);
    }
    {
      _userFilterTitlePane._title.setText(lgg.getWidgetStr("t_userfilter"));
      _userFilterResetButton.setText(lgg.getWidgetStr("b_userfilter_reset"));
      _userFilterManager.localize(lgg);
    }
    {
      _operationTitlePane._title.setText(lgg.getWidgetStr("t_operation"));
      setComboObjectName(_expandCombo, lgg);
      _expandButton.setText(lgg.getWidgetStr("b_op_expand"));
      _searchButton.setText(lgg.getWidgetStr("b_op_search"));
      _searchPasteButton.setText(lgg.getWidgetStr("b_op_paste_part"));
      _searchRemoveButton.setText(lgg.getWidgetStr("b_op_clear"));
      _operationManager.localize(lgg);
    }
    {
      _okButton.setText(lgg.getWidgetStr("b_apply"));
      _cancelButton.setText(lgg.getWidgetStr("b_cancel"));
      _saveDefaultsButton.setText(lgg.getWidgetStr("b_saveDefaults"));
    }
    // Message strings are static and shared by every FilterDialog instance; the last call to
    // localize sets them.
    m_loadDefFailed = lgg.getMessageStr("m_loadDefFailed");
    m_loadDfsFailed = lgg.getMessageStr("m_loadDfsFailed");
    m_loadSettingsFailed = lgg.getMessageStr("m_loadSettingsFailed");
    m_saveSettingsFailed = lgg.getMessageStr("m_saveSettingsFailed");
    m_saveDefaultsFailed = lgg.getMessageStr("m_saveDefaultsFailed");
    FilterDispatcher.localize(lgg);
  }

  /*
   * Display: install the UI defaults used by the dialog.
   */
  private static int setupUI()
  {
    // Changes UIManager defaults for the whole application, not only this dialog.
    UIManager.put("RadioButton.icon", MetalIconFactory.getRadioButtonIcon());
    UIManager.put("CheckBox.icon", MetalIconFactory.getCheckBoxIcon());
    UIManager.put("Spinner.border", UIManager.get("TextField.border"));
    UIManager.put("ComboBox.background",Color.WHITE);
    UIManager.put("ComboBox.listBackground",Color.WHITE);
    UIManager.put("FormattedTextField.background",Color.WHITE);
    UIManager.put("ComboBox.selectionBackground",Color.BLACK);
    UIManager.put("ComboBox.selectionForeground",Color.WHITE);
    UIManager.put("TextField.editableBackground",Color.WHITE);
    UIManager.put("List.selectionBackground",Color.WHITE);
    UIManager.put("List.selectionForeground",Color.BLACK);
    // A null value removes the focus border from list cells.
    UIManager.put("List.focusCellHighLightBorder",null);
    return 1;
  }
  /**
   * Runs setupUI once when the class loads, before any dialog builds its widgets; the returned
   * value is only a way to run it.
   */
  private static int uiSetup = FilterDialog.setupUI();
  private static String SETTING_REPOSITORY="VPM1SettingRepostiry";
  private static String DONT_WARN_ON_CANCEL = "VPM1PSNFilter.DontWarnOnCancel";
  private boolean _answer;
  //
  // Internationalized data. 
  // 
  protected static String t_loadFilter;
  protected static String t_saveFilter;
  protected static String m_loadDefFailed;
  protected static String m_loadDfsFailed;
  protected static String m_loadSettingsFailed;
  protected static String m_saveSettingsFailed;
  protected static String m_saveDefaultsFailed;
  // Dialog data. 
  /**
   *  Query management.
   */
  protected QueryMgr _queryManager = new QueryMgr(
      _queryPane, _queryTitlePane, _queryCollapsiblePane, 
      _queryListSPane, _queryListPane, _queryOperCombo, _queryCombo, 
      _queryCustomButton, _queryClearButton, _queryModeCombo);
  /**
   *  Volume management.
   */
  protected VolumeMgr _volumeManager = new VolumeMgr(
      _volumePane, _volumeTitlePane, _volumeCollapsiblePane, _zoneList,
      _modeCombo, _algoCombo, _unitCombo, _clearanceText, 
      _xminSpinner, _yminSpinner, _zminSpinner, 
      _xmaxSpinner, _ymaxSpinner, _zmaxSpinner, 
      _pasteVolButton, _pasteSpmButton, _clearVolButton, _wobbCheckBox); 
  /**
   *  Configuration management.
   */
  protected ConfigMgr _configManager = new ConfigMgr(
      _configPane, _configTitlePane, _configCollapsiblePane, 
      _configListSPane, _configListPane, _configCombo, _configHandlerCombo, 
      _configCustomButton, _configClearButton);
  /**
   *  User defined filters.
   */
  protected CustomFilterMgr _userFilterManager = new CustomFilterMgr(
      _userFilterPane, _userFilterTitlePane, 
      _userFilterCollapsiblePane, _userFilterListPane, _userFilterResetButton);

  /**
   *  Operation management. 
   */
  protected OperationMgr _operationManager = new OperationMgr(
      _operationPane, _operationTitlePane, _operationCollapsiblePane, 
      _expandButton, _searchButton, _searchPasteButton, _expandCombo, 
      _searchSPane, _searchPane, _searchRemoveButton);
  /**
   *  Filter manager.
   */
  protected FilterDispatcher _filterDispatcher = new FilterDispatcher(
      new BasicMgr[] {
        _queryManager,  _volumeManager, 
        _configManager, _userFilterManager, 
        _operationManager});

  /**
   *  Built exit point for blocking dialog box. 
   */
  protected Object _lock;
  /**
   * Read by waitForResult after notify; true only after OK with valid input.
   */
  protected boolean _result;
  /**
   *  Dialog box title. 
   */
  protected String _dialogTitle;
  
  /**
   * Set by setPartToOpen; the load, save and save-defaults actions need it non-null.
   */
  protected SettingsHandler _settingsHdlr;
  /**
   *  Default values path. 
   */
  protected String _defaultsPath;
  /**
   *  Configuration repository. 
   */
  protected SettingRepository _settingRepo;
  /**
   *  Avoid warning on close. 
   */
  protected boolean _dontWarn;
}
