/*
 * Runs a settings-backed configuration dialog for the workspace database and the document vault.
 * onCreate delegates to onInit, which takes the setting repository from _option into _settings and
 * fills the labels, checkboxes and vault section; every handler that writes a setting needs that
 * step to have run first. activateVaulParameters, called from onInit and onActivateVault, shows or
 * hides the vault controls, while onTestVaultConnection refills the vault combo and stores the
 * chosen vault and the activation flag. The database buttons each fetch a PPRAccess from the
 * session, test it, act on it and report on their own status label.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.FolderCreationUtils;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.VaultAccessFactory;
import com.lanvebex.pprgenericws.UserNamePassword;

import java.io.File;
import java.util.Enumeration;

/**
 * This class is the control panel for the corresponding dialog ENOVFavoritesConfig.
 */
public class ENOVFavoritesConfig {
    /**
     * Shared by all instances; onInit uses it for its progress line and for exceptions, and
     * onTestConnection uses it to log the saved DSName.
     */
    private static CATTrace _trace = CATTrace.getTrace("ENOVFavoritesConfig");

    /**
     * Stays null until onInit runs, so onCacheNotification, onCacheSetValue, onTestConnection and
     * onTestVaultConnection throw a NullPointerException if they are called before the dialog has
     * been initialized.
     */
    private CATSetting _settings;

    // Dialog resources
    
    public CATLabel _DSName;
    public CATButton _onTestConnect;
    public CATButton _onInitAdapters;
    public CATButton _onRemoveAdapters;
    public CATButton _onTestvaultConnect;
    public CATOptionPanel _option;
    public CATFrame _WorkspaceDBConfig;
    public CATLabel _connectionImg;
    public CATLabel _adaptersImg;
    public CATLabel _noadaptersImg;
    public CATLabel _VaultActLabel;
    public CATLabel _vaultchoice;
    /**
     * _vaultconnectionImg carries the vault test result and icon, and _vaultconnectiontext carries
     * the path of the properties file that was found, or an empty title.
     */
    public CATLabel _vaultconnectionImg, _DSNameLabel, _vaultconnectiontext;
    public CATCheckBox _cbActivateVault;
    /**
     * Holds vault alias names; activateVaulParameters only appends missing aliases, while
     * onTestVaultConnection empties it and refills it from scratch.
     */
    public CATComboBox _Combo1;
    public CATLabel _CacheActLabel;
    public CATCheckBox _cbActivateUploadCache;
    public CATLabel _CacheDirLabel;
    public CATTextField _CacheDirValue;
    public CATButton _CacheSetValue;
    // method invoked after dialog creation
    public void onCreate(CATDialog arg0, CATNotification arg1, Object arg2) {
        // Reuses onInit so that the fields are populated as soon as the dialog exists.
        onInit(arg0, arg1, arg2);
    }
    
	// initializes the dialog fields from the settings
	
	public void onInit(CATDialog arg0, CATNotification arg1, Object arg2) {
    	// Any exception is only traced, so a failure partway through leaves the later fields
    	// untouched; for example, if getSetting throws, the status labels are never hidden.
    	try {
    		String pValue;
    		
    		pValue = "";
    		_trace.println("In OnInit");
    		
            // Must come before every settings read below, and it is also the only place _settings
            // is assigned.
            _settings = _option.getSetting();
            
        	// All five status indicators start hidden, and each button handler makes only its own
        	// indicator visible after it acts.
        	_connectionImg.setVisibility(false);
        	_adaptersImg.setVisibility(false);
        	_noadaptersImg.setVisibility(false);
            _vaultconnectionImg.setVisibility(false);
            _vaultconnectiontext.setVisibility(false);

         	// Falls back to "jdbc/JSystem" when no DSName is stored; onTestConnection later writes
         	// this label's title back as DSName.
         	_DSName.setTitle(_settings.getString ("WorkspaceDBConfig", "DSName", "jdbc/JSystem"));

        	_DSNameLabel.setTitle(_WorkspaceDBConfig.getNLS("DatasourceName","Datasource Name : "));
        	_VaultActLabel.setTitle(_WorkspaceDBConfig.getNLS("vaultactivationlabel","Activate Vault functionalities : "));
        	_vaultchoice.setTitle (_WorkspaceDBConfig.getNLS("vaultchoice","Choose your vault for favorites document persistency : "));
        	_cbActivateVault.setEnable(true);
        	// Reads VaultActivation with a default of false; the resulting checkbox state alone
        	// decides whether the vault controls are shown on the next line.
        	_cbActivateVault.setState(_settings.getBoolean("WorkspaceDBConfig", "VaultActivation", false));
        	activateVaulParameters (arg0.getSession(),_cbActivateVault.getState());
        	        	
    	} catch (Exception ex) {
			_trace.printStackTrace(ex);
		}
    	
	}
	
	// method invoked when the user chooses to active or desactive vault functionalities by clicking on activation checkbox of the dialog
	public void onActivateVault(CATDialog arg0, CATNotification arg1, Object arg2) throws Exception{
		// Only changes visibility; the checkbox state is saved as VaultActivation by
		// onTestVaultConnection and not here.
		activateVaulParameters (arg0.getSession(),_cbActivateVault.getState());
    }
	
      // This method activate or desactive vault functionalities in the dialog
    private void activateVaulParameters (CATSession pSession, boolean activateVault) {
    	File[] files;
    	Enumeration configVaults;
    	String[] existentVaults;
    	
        try {
        	
        	// Looks in the install path's docs/java folder for VaultClient.properties, and the
        	// vault controls are only shown when at least one match exists.
        	CATEnvironment cat_env = new CATEnvironment(pSession.getEnv().getName()); 
        	files = CATUtilities.searchFiles(cat_env.getValue("CATInstallPath",null),"docs/java","VaultClient.properties");
        	if (activateVault) {
        		// With activation requested but no file found, the vault controls keep their
        		// previous visibility and the message goes to _connectionImg, the same label the
        		// database test uses.
        		if (files.length > 0) {
                    _Combo1.setVisibility(true);
                    _vaultchoice.setVisibility(true);
                    _CacheActLabel.setVisibility(true);
                    _cbActivateUploadCache.setVisibility(true);
                    _CacheDirLabel.setVisibility(true);
                    _CacheDirValue.setVisibility(true);
                    _CacheSetValue.setVisibility(true);
                    _onTestvaultConnect.setVisibility(true);
                    
                    
                    // First feed Vault Aliases names combo box with avaiable vaults found in VaultClient.properties file 
                    configVaults = VaultAccessFactory.getAccess().getVaultAliasNames();
                    // Snapshot of the current items, so that toggling the checkbox repeatedly does
                    // not add an alias twice; for example, a snapshot {A} with aliases A and B
                    // adds only B.
                    existentVaults = _Combo1.getItemList();
                    boolean isInList = false;
                    while( configVaults.hasMoreElements() ) {
                    	// Reset for each alias; without it, one earlier match would block every
                    	// later alias.
                    	isInList = false;
                    	String element = (String)configVaults.nextElement();
                    	// Items are only appended when getItemList returns a non-null array.
                    	if( existentVaults != null ) {
	                    	for( int i=0; i<existentVaults.length; i++ ) {
	                    		if( element.equals( existentVaults[i] ) ) {
	                    			isInList = true;
	                    			break;
	                    		}
	                    	}
	                    	if( !isInList )
	                    		_Combo1.addItem( element );
                    	}
                    }
                    // load current values from the settings
                    _Combo1.setSelection(_settings.getString("WorkspaceDBConfig", "CurrentVaultUsed", ""));

                    _cbActivateUploadCache.setTitle("");
                    _cbActivateUploadCache.setEnable(true);
                    // UploadCacheTmp defaults to false, and later clicks are saved at once by
                    // onCacheNotification.
                    _cbActivateUploadCache.setState(_settings.getBoolean("WorkspaceDBConfig", "UploadCacheTmp", false));
                    _CacheDirValue.setText(_settings.getString("WorkspaceDBConfig", "UploadCacheDir",_WorkspaceDBConfig.getNLS("CacheDirValue","no directory")));
                    // The directory field stays read-only until the Edit button is pressed;
                    // onCacheSetValue toggles it.
                    _CacheDirValue.setEnable(false);
                    _CacheSetValue.setTitle(_WorkspaceDBConfig.getNLS("EditCacheDirValue", "Edit"));
        		} else {
        			_connectionImg.setTitle(_WorkspaceDBConfig.getNLS("VaultClientko","VaultClient.properties not found"));
                    _connectionImg.setImage("IncompleteDB.gif");
                    _connectionImg.setVisibility(true);
        		}
              } else {
            	  // desactive vaults and related functions in the dialog 
                  _Combo1.setVisibility(false);
                  _vaultchoice.setVisibility(false);
                  _CacheActLabel.setVisibility(false);
                  _cbActivateUploadCache.setVisibility(false);
                  _CacheDirLabel.setVisibility(false);
                  _CacheDirValue.setVisibility(false);
                  _onTestvaultConnect.setVisibility(false);
                  _CacheSetValue.setVisibility(false);
              }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

	
	// Method invoked when the user clicks on the 'Test Connection' button to check connection to PPR Database 
    public void onTestConnection(CATDialog arg0, CATNotification arg1, Object arg2) throws Exception {
        boolean bStatus=false;
    	// This is the only handler that clears this session property before
    	// PPRAccessFactory.getAccess is called; the adapter handlers do not clear it.
    	arg0.getSession().removeProperty("PPRAccess_Session_Instance");
    	try {
    		    		
    		// The label title is saved with level 0; if saving fails, the exception is only
    		// printed and the connection test still runs.
    		_settings.setString("WorkspaceDBConfig", "DSName", _DSName.getTitle(), 0);
    		_trace.println("DSName="+_DSName.getTitle());    		
    		
    	}catch (CATSettingException e) {
    		e.printStackTrace();
    	}
    	PPRAccess accesser = PPRAccessFactory.getAccess(arg0.getSession());
        // A null accessor and a failed test produce the same failure message and icon.
        if (accesser != null) {
        	if( accesser.testConnection() ){
        		//	tries to create if not existing the necessary tables and views on the database base
        		PPRAccessFactory.getAccess(arg0.getSession()).createTableandViews();
                _connectionImg.setTitle(_WorkspaceDBConfig.getNLS("Complete", "Db connection OK"));
                _connectionImg.setImage("Complete.gif");       		
        	}
        	else {
        		_connectionImg.setTitle(_WorkspaceDBConfig.getNLS("Incomplete", "Db connection failed"));
            	_connectionImg.setImage("IncompleteDB.gif");
        	}
        }
        else {
    		_connectionImg.setTitle(_WorkspaceDBConfig.getNLS("Incomplete", "Db connection failed"));
        	_connectionImg.setImage("IncompleteDB.gif");
    	}
        // Shown on every path, success or failure.
        _connectionImg.setVisibility(true);
    		
    	}

	
	  // Method invoked when the user clicks on the 'Init Adapters' button : recreate the administrator content
    public void onInitAdapters(CATDialog arg0, CATNotification arg1, Object arg2) throws Exception {
        boolean bStatus=false;
    	// Order matters: the Administrator's Network workspace content is deleted before
    	// CreateContentAdmin rebuilds it, so if the rebuild throws, the content stays deleted, the
    	// exception propagates and the label is not updated.
    	PPRAccess accesser = PPRAccessFactory.getAccess(arg0.getSession());
        if (accesser != null) {
        	 if( accesser.testConnection() ){
 				// deletes the content of the administrator's Network workspace
        		 accesser.deleteContainWS(accesser.getWIDFromTypeWorkspace("Network","Administrator"));
        		 // create the administrator content again
        		 PPRAccessFactory.getAccess(arg0.getSession()).CreateContentAdmin();
 				_adaptersImg.setTitle(_WorkspaceDBConfig.getNLS("DSComplete", "Data sources update OK"));
 				_adaptersImg.setImage("Complete.gif");
        	 }
        	 else {
        		_adaptersImg.setTitle(_WorkspaceDBConfig.getNLS("DSIncomplete", "Data sources update KO (check DB connection)"));
        		_adaptersImg.setImage("IncompleteDB.gif");       		 
        	 }
        }
        else {
    		_adaptersImg.setTitle(_WorkspaceDBConfig.getNLS("DSIncomplete", "Data sources update KO (check DB connection)"));
            _adaptersImg.setImage("IncompleteDB.gif");    		
    	}
        _adaptersImg.setVisibility(true);
    		
    }
    
    // Method invoked when the user clicks on the 'Remove Adapters' button : remove the administrator content
    public void onRemoveAdapters(CATDialog arg0, CATNotification arg1, Object arg2) throws Exception {
        boolean bStatus=false;
    	PPRAccess accesser = PPRAccessFactory.getAccess(arg0.getSession());
        if (accesser != null) {
        	 // The test only gates the work; the removal itself goes through FolderCreationUtils
        	 // with the session rather than through accesser.
        	 if( accesser.testConnection() ){
 				// cleans the administrator content
        		 FolderCreationUtils fcu = new FolderCreationUtils();
        		 fcu.cleanAdminContent(arg0.getSession());
        		 
               _noadaptersImg.setTitle(_WorkspaceDBConfig.getNLS("NoDSComplete", "Data sources remove OK"));
               _noadaptersImg.setImage("Complete.gif");
        	 }
        	 else {
        		_noadaptersImg.setTitle(_WorkspaceDBConfig.getNLS("NoDSIncomplete", "Data sources remove KO (check DB connection)"));
        		_noadaptersImg.setImage("IncompleteDB.gif");        		 
        	}
        }
        else {
    		_noadaptersImg.setTitle(_WorkspaceDBConfig.getNLS("NoDSIncomplete", "Data sources remove KO (check DB connection)"));
 		    _noadaptersImg.setImage("IncompleteDB.gif");
    	}
        _noadaptersImg.setVisibility(true);
    		
    }
    
    // Method invoked when the user clicks on the upload cache activation checkbox
    public void onCacheNotification(CATDialog arg0, CATNotification arg1, Object arg2) throws Exception {
    	
    	// Saved on every click, unlike the cache directory, which is only saved when Set is
    	// pressed.
    	_settings.setBoolean("WorkspaceDBConfig", "UploadCacheTmp", _cbActivateUploadCache.getState(), 0);
    }

    // Method invoked when the user clicks on the upload temporary directory 'SET' button
    public void onCacheSetValue(CATDialog arg0, CATNotification arg1, Object arg2)throws Exception {
    	
     	// A two-state toggle keyed on the field's enabled flag: a disabled field means view mode
     	// with the button reading Edit; the first click enables editing and relabels the button
     	// Set; the second click locks the field, saves its text unchecked and relabels the button
     	// Edit.
     	if (!_CacheDirValue.getEnable()) {
		 		_CacheDirValue.setEnable(true);
		 		_CacheSetValue.setTitle(_WorkspaceDBConfig.getNLS("SetCacheDirValue", "Set"));
             } else {
            	_CacheDirValue.setEnable(false);
            	_settings.setString("WorkspaceDBConfig", "UploadCacheDir", _CacheDirValue.getText(), 0);
            	_CacheSetValue.setTitle(_WorkspaceDBConfig.getNLS("EditCacheDirValue", "Edit"));
             }
     	}
    
    
    // Method invoked when the user clicks on the button of vault configuration to select a vault and test its availability
	public void onTestVaultConnection(CATDialog arg0, CATNotification arg1, Object arg2) throws Exception {
        File[] files;
        String propertiesFile="";
        Enumeration configVaults;
       
        // remove from the end so that no item is skipped
        for ( int i=_Combo1.getItemCount() - 1; i >= 0; i--) _Combo1.removeItem(i);
       
        // Earlier results are hidden and the combo is emptied, and the branches below decide what
        // becomes visible again.
        _onTestvaultConnect.setVisibility(true);  
        _vaultconnectionImg.setVisibility(false);
        _vaultconnectiontext.setVisibility(false);
        _Combo1.setVisibility(false);
        _vaultchoice.setVisibility(false);
        
        // When unchecked, no file search or test runs, and the end of the method stores
        // VaultActivation as false.
        if (!_cbActivateVault.getState()) {
            _vaultconnectionImg.setTitle(_WorkspaceDBConfig.getNLS("Vaultnotactivate","Vault not activated, click on the ckeck box to activate it"));
            _vaultconnectionImg.setImage("IncompleteDB.gif");
            _vaultconnectiontext.setTitle ("");
        } else {
        	CATEnvironment cat_env = arg0.getSession().getEnv(); 
        	// If the environment is null, the combo stays hidden, but the labels are still shown
        	// below with whatever titles they already had.
        	if (cat_env != null) {
            	files = CATUtilities.searchFiles(cat_env.getValue("CATInstallPath",null),"docs/java","VaultClient.properties");
        	    if (files.length > 0) {
        	    	// FIRST : feed Vault Aliases combo box with avaiable vaults found in VaultClient.properties file
                    _Combo1.setVisibility(true);
                    _vaultchoice.setVisibility(true);
                    // Only the first match is reported when several files are found.
                    propertiesFile = files[0].getAbsolutePath();
                    configVaults = VaultAccessFactory.getAccess().getVaultAliasNames();
                    while( configVaults.hasMoreElements() ) {
                    	_Combo1.addItem( (String)configVaults.nextElement() );
                    }
                    // The selection is saved right after the refill and before the connection
                    // test, so it is stored even if the test then fails.
                    _settings.setString("WorkspaceDBConfig", "CurrentVaultUsed", _Combo1.getSelection(), 0);
                    
                    //SECOND :  test the selected vault availability
                    UserNamePassword userNamePwd = new UserNamePassword (arg0.getSession().getUserID(),arg0.getSession().getUserID());
                	SessionToken Token = new SessionToken(userNamePwd.getUserName());
                    // The status is compared with "ok" ignoring case; any other value counts as a
                    // failure.
                    if (VaultAccessFactory.getAccess().TestVaultConnection(arg0.getSession(),Token).getStatus().equalsIgnoreCase("ok")) {
                    	_vaultconnectionImg.setTitle (_WorkspaceDBConfig.getNLS("Vaultok1","Vault connection certified on : ")+_Combo1.getSelection()+_WorkspaceDBConfig.getNLS("Vaultok2"," and VaultClient.properties found on : "));
                        _vaultconnectionImg.setImage("Complete.gif");
                        _vaultconnectiontext.setTitle (propertiesFile);
                    } else {
                        _vaultconnectionImg.setTitle(_WorkspaceDBConfig.getNLS("Vaultoknotcertif","Vault not certified, but VaultClient.properties found on : "));
                        _vaultconnectionImg.setImage("IncompleteDB.gif");
                        // A failed test unchecks activation, and that state is saved as false at
                        // the end.
                        _cbActivateVault.setState(false);
                        _vaultconnectiontext.setTitle (propertiesFile);
                    }
        	    } else {
        	          _vaultconnectionImg.setTitle(_WorkspaceDBConfig.getNLS("Vaultko","Vault connection KO, VaultClient.properties not found"));
                      _vaultconnectionImg.setImage("IncompleteDB.gif");
                      _cbActivateVault.setState(false);
                      _vaultconnectiontext.setTitle ("");
        	    }
        	}
        }
        _vaultconnectionImg.setVisibility(true);
        _vaultconnectiontext.setVisibility(true);
        // The only place VaultActivation is written; onInit reads it back to decide whether the
        // vault section is shown.
        _settings.setBoolean("WorkspaceDBConfig", "VaultActivation", _cbActivateVault.getState(), 0);
     }
    

}
