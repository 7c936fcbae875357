package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.ReportPrefs;

public class ReportConfigController {
  // ----------------------------------------------------------------------------
  // The trace we use.  Also, the message file that we use in our widget.
  // ----------------------------------------------------------------------------
  private static CATTrace _trace = CATTrace.getTrace("ENOVFavoritesConfig");
  private static String MSG_FILE = "ReportConfig";

  // Our session
  private CATSession _session;
  
  // Our preferences
  private CATSetting _settings;
  
  // ----------------------------------------------------------------------------
  // The CATJDialog objects/widgets we're using
  // ----------------------------------------------------------------------------
  public CATOptionPanel _option;
  
  public CATLabel _vaultOptionLabel;
  public CATComboBox _vaultOptionComboBox;
  
  public CATLabel _maxObjectsLabel;
  public CATTextField _maxObjectsTextField;
  public CATButton _maxObjectsUpdateButton;
  
  /**
   * Populates the widgets with the current report preferences and registers
   * the callbacks for their changes.
   * 
   * @param dialog
   * @param notif
   * @param data
   */
  public void onCreate(CATDialog dialog, CATNotification notif, Object data) {
    // Get our session
    _session = CATSession.getCurrentSession();

    // The Vault type field
    String vault = JdgResourceManager.getStringValue(_session, MSG_FILE, 
                           "VaultOptionComboBox.item0","ENOVIA Vault");
    String web = JdgResourceManager.getStringValue(_session, MSG_FILE, 
                             "VaultOptionComboBox.item1","Webserver runtime");
    
    // Populate the combo box
    _vaultOptionComboBox.setItemList(new String[] {vault,web});
    
    // Register for notification of changes to the vault option combobox
    _vaultOptionComboBox.addCallback(_vaultOptionComboBox.getComboActivatedNotification(), 
                                     this, "onVaultOptionSelected", null);
    
    // Populate the max objects field with the default max objects default
    _maxObjectsTextField.setText(ReportPrefs.DEFAULT_MAX_OBJECTS);
    
    // Register for notification of whenever the "update" button is invoked for max objects
    _maxObjectsUpdateButton.addCallback(_maxObjectsUpdateButton.getButtonActivatedNotification(), 
                                        this, "onUpdateButtonSelected", null);
    
    // First, figure out what the actual value is to be displayed
    int vaultOption = ReportPrefs.getVaultOptionItem(CATSession.getCurrentSession());

    // Now, find out what the string was for this
    String vaultStr = JdgResourceManager.getStringValue(_session, MSG_FILE, 
                                         "VaultOptionComboBox.item" + vaultOption, "ENOVIA Vault");
    // The stored option index picks the combo entry by its label, with "ENOVIA Vault" as the
    // fallback text.
    _vaultOptionComboBox.setSelection(vaultStr);
    
    // Next, initialize the displayed max objects, if available
    String maxObjectsStr = ReportPrefs.getMaxReportObjects(CATSession.getCurrentSession());
    // The default max-objects text shown earlier stays when no preference is stored.
    if (maxObjectsStr != null) {
      _maxObjectsTextField.setText(maxObjectsStr);
    }
  }
  
  public void onVaultOptionSelected(CATDialog dialog, CATNotification notif, Object data) {
    // Find out what the selected option is ( the index also matches ReportPrefs)
    CATComboBox comboBox = (CATComboBox)dialog;
    // The combo's selection index is stored as the preference value, so item order must match
    // ReportPrefs.
    int index = comboBox.getSelectionIndex();
    
    // Set the setting 
    ReportPrefs.setVaultOptionItem(_option.getSetting(), index);
  }
  
  public void onUpdateButtonSelected(CATDialog dialog, CATNotification notif, Object data) {
    // Get the value of max objects
    String maxObjectsStr = _maxObjectsTextField.getText();
    
    // Store this into the settings
    ReportPrefs.setMaxReportObjects(_option.getSetting(), maxObjectsStr);
  }
}
