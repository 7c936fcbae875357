package com.lanvebex.enovcollaborativeworkspace.services;

import com.lanvebex.PPRNBbase.favorites.PPRHistoryIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl.ENOVWorkspaceNotification;
import com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl.FavoritesService;

import java.util.Vector;

/**
 * This is the implentation of the History object for the Favorites
 */
public class FavoritesHistoryImpl implements PPRHistoryIF {
  
  /**
   * Key value to log the Numbers Of Last History objects
   */
  public static final String HISTORY_NUMBER_KEY   = "FavoritesHistoryNumberKey";
  /**
   * User setting attributes constant declaration
   */
  public static final String SETTING_REPO_NAME    = "UserFavoritesHistory";
  
  /**
   * Performs a call to store the uid of the history element.
   * 
   * @param menuName
   *          The name of the command that launched the action to be stored in
   *          history .
   * @param builtUIDs
   *          list of uids that we want to store in history.
   * @param session
   *          The current CATSession
   */
  public void putInHistory(String menuName,
                           PortalUID[] builtUIDs,
                           CATSession session) {
    // Commands not enabled in the user's history settings are ignored silently.
    if (!isCommandInHistoryForUser(session,
                                   menuName)) {
      return;
    }
    int lastnumberSaveUsed = FavoritesService.getHistoryNumber(session);
    // A history size of 0 turns history off.
    if (lastnumberSaveUsed == 0) {
      return;
    }
    
    try {
      
      int from = 0;// init
      // Only the last lastnumberSaveUsed UIDs are kept; for example 10 UIDs with a limit of 3 give
      // from = 7, so indexes 7 to 9 are stored.
      if (builtUIDs.length > lastnumberSaveUsed) {
        from = builtUIDs.length - lastnumberSaveUsed;
      }
      FavoritesService _this = new FavoritesService();
      PPRAccess cwsAccess = PPRAccessFactory.getAccess();
      if (cwsAccess == null) {
        return;
      }
      
      PortalUID folderUID = _this.getHistoryFolderUID(cwsAccess,
                                                     session);
      if (folderUID == null) {
        return;
      }
      
      _this.addInHistory(builtUIDs,
                         from,
                         folderUID,
                         cwsAccess,
                         session);
      Vector updateTree = new Vector();
      // The notification lists exactly the UIDs that were stored, starting at the same index.
      for (int i = from; i < builtUIDs.length; i++) {
        updateTree.addElement(builtUIDs[i].toString());
      }
      CATHookup hookup = CATHookup.getHookup(session);
      hookup.sendNotification(new ENOVWorkspaceNotification(updateTree));
      
    } catch (Throwable  t) {
      t.printStackTrace();
    }
  }
  
  /**
   * Check if the commandName in input should be saved
   * 
   * @param session
   *          the CATSession.
   * @param commandName
   *          the name the application whose action should be saved.
   * @return Boolean to authorize or prohibid the save
   */
  private boolean isCommandInHistoryForUser(CATSession session,
                                            String commandName)
  {
    int i = 0, length = 0;
    try {
      String settingRepositoryName = SETTING_REPO_NAME;
      
      CATSetting attsForCATStart = new CATSetting(session.getEnv(),
                                                  false);
      CATSetting.CATAttribute[] cATAttributes = attsForCATStart.getAttributes(settingRepositoryName);
      length = cATAttributes.length;
      
      // with no attribute set, every command is saved
      if (length > 0) {
        for (i = 0; i < length; i++) {
          if (cATAttributes[i]._name.indexOf(HISTORY_NUMBER_KEY) >= 0) {
            continue;
          }
          // Throws NumberFormatException when an attribute name is not numeric; only
          // CATSettingException is caught here, so that exception reaches the caller.
          Integer.valueOf(cATAttributes[i]._name).intValue();
          String val = attsForCATStart.getString(settingRepositoryName,
                                                 cATAttributes[i]._name,
                                                 "NOVal");
          // Compare string attribute with command id lower cases
          if (commandName.toLowerCase().indexOf(val.toLowerCase()) > -1) {
            return true;
          }
        }
      } else {
        return true;
      }
      return false;
      
    } catch (CATSettingException  re) {
      re.printStackTrace();
      return false;
    }
  }
}
