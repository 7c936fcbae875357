package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

/**
 * Utility for report preferences
 */

public class ReportPrefs {
	/**
	 * All report preferences live in this setting repository.
	 */
	public final static String SETTING_REPO_NAME = "REPORTCONFIG";
	private static String MSG_FILE = "ReportConfig";
	public static int TEMPLATES_STYLESHEEETS_FROM_VAULT = 0;
	public static int TEMPLATES_STYLESHEEETS_FROM_RTV = 1;
	public static String DEFAULT_MAX_OBJECTS = "1000";
	/**
	 * Set Report preference: Vault Option Item
	 * 
	 * @param catRegistry
	 *            CATSetting to be used to save new data.
	 * @param resource
	 *            new resource.
	 * @return boolean the check variable.
	 */

	public static final boolean setVaultOptionItem(CATSetting catRegistry,
			 int resource) {

		boolean check = false;
		if (catRegistry != null) {
			try {
				// The trailing 0 is passed through to setInt unchanged.
				catRegistry.setInt(
						SETTING_REPO_NAME,
						"VaultOptionItem",
						resource, 0);
				check = true;
			} catch (CATSettingException ex) {
				ex.printStackTrace();
			}
		}
		return check;
	}

	/**
	 * Returns Report preferences: Vault Option Item.
	 * 
	 * @param session
	 *            CATSession to be used to access user settings.
	 * @return int the vault option item.
	 */
	public static final int getVaultOptionItem(CATSession session) {
		// With no session the result is 0, which equals TEMPLATES_STYLESHEEETS_FROM_VAULT.
		int prefValue = 0;
		if (session != null) {
			// The false flag differs from the true used in RSSFeedUtils; it is passed through as
			// given.
			CATSetting userSettings = new CATSetting(
					session.getEnv(), false);
			prefValue = getVaultOptionItem(userSettings);
		}
		return prefValue;
	}

	/**
	 * Returns Report preferences: Vault Option Item.
	 * 
	 * @param catSetting
	 *            CATSetting to be used to access user settings.
	 *            
	 * @return int the vault option item.
	 */
	public static final int getVaultOptionItem(CATSetting catSetting) {
		int prefValue = 0;
		if (catSetting != null) {
			try {
				prefValue = catSetting.getInt(
						SETTING_REPO_NAME,
						"VaultOptionItem", TEMPLATES_STYLESHEEETS_FROM_VAULT);
			} catch (CATSettingException ex) {
				ex.printStackTrace();
			}
		}
		return prefValue;
	}


	/***************************************************************************
	 * Set Report preference: Maximum Report Objects
	 * 
	 * @param catSetting
	 *            CATSetting to be used to save new data.
	 * @param resource
	 *            new resource.
	 * @return boolean the check variable.
	 **************************************************************************/
	public static final boolean setMaxReportObjects(CATSetting catSetting,String resource) {

		boolean check = false;
		if (catSetting != null) {
			try {
				catSetting.setString(
						SETTING_REPO_NAME,
						"MaxReportObjects",
						resource, 0);
				check = true;
			} catch (CATSettingException ex) {
				ex.printStackTrace();
			}
		}
		return check;
	}

	/***************************************************************************
	 * Returns Report preferences: Maximum Report Objects.
	 * 
	 * @param session
	 *            CATSession to be used to access user settings.
	 *            
	 * @return String value.
	 **************************************************************************/
	public static final String getMaxReportObjects(CATSession session) {
		String prefValue = null;
		if (session != null) {
			CATSetting userSettings = new CATSetting(
					session.getEnv(), false);
			prefValue = getMaxReportObjects(userSettings);
		}
		// A null session also falls back to DEFAULT_MAX_OBJECTS, so the result is never null.
		if(prefValue==null){
			prefValue = DEFAULT_MAX_OBJECTS;
		}
		return prefValue;
	}
	
	/***************************************************************************
	 * Returns Report preferences: Maximum Report Objects.
	 * 
	 * @param catSetting
	 *            CATSetting to be used to access user settings.
	 * @return String value.
	 **************************************************************************/
	public static final String getMaxReportObjects(CATSetting catSetting) {
		String prefValue = null;

		if (catSetting != null) {
			try {
				prefValue = catSetting.getString(SETTING_REPO_NAME, "MaxReportObjects", "1000");
				if(prefValue==null){
					prefValue = DEFAULT_MAX_OBJECTS;
				}else{
					// Round-trips through Integer so only decimal integers pass, e.g. "0500"
					// becomes "500"; non-numbers fall back to the default via
					// NumberFormatException.
					Integer number  = new Integer(prefValue);
					prefValue = number.toString();
				}
			} catch (CATSettingException ex) {
				ex.printStackTrace();
				prefValue = DEFAULT_MAX_OBJECTS;
			}catch (NumberFormatException nf){
				prefValue = DEFAULT_MAX_OBJECTS;
			}
		}else{
			prefValue = DEFAULT_MAX_OBJECTS;
		}
		return prefValue;
	}


}
