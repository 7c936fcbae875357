/*
 * Backs a settings panel where the user picks which commands go into the favorites history and how
 * long that history is. onInit or onCreate must run first: they take the session and setting store
 * from _option, fill the length combo, and build two one-column tables, one of all available
 * commands and one of the user's chosen commands. Each table model wraps one of the two Vector
 * fields directly, so button handlers that edit a model also edit that field, then rewrite the
 * user's command list into the settings repository. The history length lives in the same
 * repository under HISTORY_NUMBER_KEY, which the command reads and rewrites skip.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.util.Vector;

/**
 * Description : Settings panel to select the commands kept in the user favorites history
 */
public class FavoritesSettings 
{
  /* Internal Name used to retrieve the Settings */
  public static final String SETTING_REPO_NAME   = "UserFavoritesHistory";

  /* Attribute Name to get Favorites History Length */
  public static final String HISTORY_NUMBER_KEY  = "FavoritesHistoryNumberKey";

  /* History Length values */
  public static final String HISTORY_CHOICES_KEY = "FavoritesHistoryNrChoices";

  
  /**
   * Monitor fetched once in the static block; trace text is built only when isTracing(1) is true,
   * and failing setting reads and writes go to traceException before being rethrown.
   */
  public static CATIMonitor _trace;

  /**
   * Source of both the session and the setting store in onCreate, so it must be set before
   * onCreate runs.
   */
  public CATOptionPanel _option; 
  /**
   * Lists every command that may go into the history; multiple selection lets several be moved at
   * once.
   */
  public CATTable _tableAllCmdInHistory;
  /**
   * Lists the user's chosen commands; its model's keys are what saveTableToRepository writes.
   */
  public CATTable _tableUserCmdInHistory;
  public CATButton _restoreButton;
  public CATButton _moveButton;
  public CATButton _removeButton;
  /**
   * Offers history lengths; the activation callback added in onCreateHistoryNumberCombo stores the
   * chosen number.
   */
  public CATComboBox _cbHistoryNumber;
  /**
   * Hidden in onCreate and shown by onRemoveButtonClicked when a removal is refused; only onCreate
   * hides it.
   */
  public CATLabel _lblInfo;

  protected CATSetting _userSettings;
  protected CATDialog _dialog;
  protected CATSession _session;
  protected String _userID; 
  /**
   * Commands available for the history, loaded in onCreate; the same Vector object backs the first
   * table's model.
   */
  protected Vector _vCmdInHistoryList;
  /**
   * User's chosen commands read in renderTables; shared by reference with the second table's
   * model, so edits made through that model change this list.
   */
  protected Vector _vUserCmdInHistory;

  /**
   * Tracing
   */
  static {
    _trace = CATMonitorManager.get("PPRNBregistry");
  }

  /**
   * Constructor
   */
  public FavoritesSettings( ) { }

  /**
   * Delegates straight to onCreate, so both entry points give the same setup.
   */
  public void onInit(CATDialog iDialog,
                     CATNotification iNotif,
                     Object iUserData) {

    onCreate( iDialog, iNotif, iUserData );
  }

  public void onCreate(CATDialog iDialog,
                       CATNotification iNotif,
                       Object iUserData) 
  {
    // The label starts hidden and appears only after a refused removal.
    _lblInfo.setVisibility(false);

    /* Saving Dialog & Session  */
    /*--------------------------*/
    _dialog  = iDialog;
    // The message catalog that getCell uses comes from this session, so cell titles depend on
    // onCreate having run.
    _session = _option.getSession(); 

    /* Saving Settings */
    /*-----------------*/
    _userSettings = _option.getSetting();

    /* Saving UserID */
    /*---------------*/
    _userID = _session.getUserID();
    // A session without a user ID gets a placeholder name instead of null.
    if ( _userID == null ) 
      _userID = "Anonymous";
    
    try
    {
      /* Combo Box :  : Getting commands available for the history */
      /*-----------------------------------------------------------*/
      _vCmdInHistoryList = ENOVFavoritesHistory.getCmdInHistoryList(_session);

      // With no available commands the combo is disabled and left without items, but renderTables
      // below still runs.
      if (_vCmdInHistoryList.size() == 0) 
      {
        _cbHistoryNumber.setEnable(false);
      } 
      else 
      {
        /* Combo Box :  : Setting labels and values */
        /*------------------------------------------*/

        /* Combo Box :  : Get Favorites History User value */
        /*-------------------------------------------------*/
        String privateNumberInHistory = String.valueOf(retrieveHistoryUserNr());

        // The count of preset lengths comes from the message catalog and must parse as an int;
        // presets are then read as HistoryNB0 up to HistoryNB of that count minus one.
        int nbmaxHistoryChoices = Integer.parseInt( iDialog.getSession().getMessageCatalog().get("FavoritesSettings", "HistoryNBChoices") );

        /* Combo Box :  : Set list of values */
        Vector numbersInHistory = new Vector();

        String iHistoryNumber;
        // Inserts the user's stored length just before the first larger preset, keeping ascending
        // order when the presets ascend. Example: presets 5, 10, 20 with user value 15 give 5, 10,
        // 15, 20; a user value of 10 is not added twice because the contains check finds the
        // preset already listed; a value above every preset is never inserted.
        for (int i=0; i<nbmaxHistoryChoices; i++) 
        {
          iHistoryNumber = iDialog.getSession().getMessageCatalog().get("FavoritesSettings", "HistoryNB"+i );

          if (privateNumberInHistory != null && !numbersInHistory.contains(privateNumberInHistory))
            if ( Integer.parseInt(iHistoryNumber) > Integer.parseInt(privateNumberInHistory) )
              numbersInHistory.addElement(privateNumberInHistory);

          numbersInHistory.addElement(iHistoryNumber);
        }

        // Vector.copyInto needs an array at least as long as the Vector, hence the array is sized
        // to the list.
        String[] arrayNumberInHistory = new String[numbersInHistory.size()];
        numbersInHistory.copyInto(arrayNumberInHistory);

        _cbHistoryNumber.setItemList(arrayNumberInHistory);

        /* Select the Favorites History User value (10 if not yet defined) */
        _cbHistoryNumber.setSelection(privateNumberInHistory);
      }
    }
    catch (CATSettingException settingException) {}

    /* Table Commands : Get Favorites available History Commands */

    renderTables();
  }

  /**
   * Builds both table models and prunes the stored user list against the available list; if the
   * pruned user list is empty while commands are available, it calls the restore handler, which
   * fills and saves the full list. Setting errors are caught with no further action, and the
   * method returns true in every case.
   */
  private boolean renderTables()
  {
    try
    {
      /* Available Commands  (all) in History list */
      /*-------------------------------------------*/

      _tableAllCmdInHistory.setSelectionMode(1);
      _tableAllCmdInHistory.setMultipleSelection(true);

      // The title comes from getNLS, with the English text passed as the fallback.
      _tableAllCmdInHistory.setKeyModel(new SelectTableModel(this, _vCmdInHistoryList, _tableAllCmdInHistory.getNLS("Title",
                                                                                                                    "Commands Available for History" ) ) );
      /* User Commands in Fav History list  */
      /*------------------------------------*/

      /* Get values from Settings Repository */
      _vUserCmdInHistory = retrieveHistoryCmdFromRepository( SETTING_REPO_NAME );

      /* Check that all values retrieved are still available */
      Vector cmdToRemove = new Vector();
      // Stale entries are collected first and removed afterwards, since removing inside this index
      // loop would shift later elements and skip some. Example: stored A, X, B with only A and B
      // available leaves A, B.
      for (int i=0; i<_vUserCmdInHistory.size(); i++)
        if (!_vCmdInHistoryList.contains(_vUserCmdInHistory.elementAt(i)))
          cmdToRemove.addElement(_vUserCmdInHistory.elementAt(i));

      for (int i=0; i<cmdToRemove.size(); i++)
        _vUserCmdInHistory.removeElement(cmdToRemove.elementAt(i));

      /* Set selection mode to Single Selection */
      _tableUserCmdInHistory.setSelectionMode(1);
      _tableUserCmdInHistory.setMultipleSelection(false);

      _tableUserCmdInHistory.setKeyModel( new SelectTableModel(this, _vUserCmdInHistory, _tableUserCmdInHistory.getNLS("Title",
                                                                                                                       "User History Commands" ) ) );

      /* copying the command list in the Common UI Model to the current User Model in order to set all of them */
      /*-------------------------------------------------------------------------------------------------------*/

      if ( _vCmdInHistoryList.size() > 0 && _vUserCmdInHistory.size() == 0)
        onRestoreButtonClicked(null, null, null);
    }
    catch (CATSettingException exceptionRenderingTables) {}
    return true;
  }
  
  /**
   * Returns the string value of every attribute in the named repository except names containing
   * HISTORY_NUMBER_KEY, in the order getAttributes gives them; a missing value reads as NOVal.
   * Errors are traced and rethrown.
   */
  private Vector retrieveHistoryCmdFromRepository(String iRepositoryName) throws CATSettingException 
  {
    Vector iVectCmdForHistoryList = new Vector();
    try 
    {
      CATSetting.CATAttribute historyAttr[] = _userSettings.getAttributes(iRepositoryName);

      if (historyAttr.length > 0) 
      {
        int nbCmds = historyAttr.length;

        for (int i=0; i<nbCmds; i++)
        {
          /* Skip the history length attribute */
          if ( historyAttr[i]._name.indexOf(HISTORY_NUMBER_KEY) >=0 ) continue;

          String currentCmd = _userSettings.getString(iRepositoryName, historyAttr[i]._name, "NOVal");

          if(_trace.isTracing(1)) 
            if ( i == 0 )
              _trace.traceText("FavoritesSettings.retrieveHistoryCmdFromRepository"  +
                               " - Previously Selected Cmd ="+currentCmd);
            else
              _trace.traceText("                                                                            " +
                               currentCmd);
          iVectCmdForHistoryList.addElement(currentCmd);
        }
      }
    }
    catch (CATSettingException exceptionRetrievingHistoryCmd) 
    {
      _trace.traceException("FavoritesSettings.retrieveHistoryCmdFromRepository", exceptionRetrievingHistoryCmd );
      throw exceptionRetrievingHistoryCmd;
    }

    return iVectCmdForHistoryList;
  }

  /**
   * Stored history length, 10 when the key is absent; errors are traced and rethrown, so
   * onCreate's catch skips the rest of the combo setup.
   */
  public int retrieveHistoryUserNr() throws CATSettingException 
  {
    try 
    {
      return _userSettings.getInt(SETTING_REPO_NAME, HISTORY_NUMBER_KEY, 10);
    } 
    catch (CATSettingException settingExceptionRetrievingUserNr) 
    {
      _trace.traceException("FavoritesSettings.retrieveNumberInHistory", settingExceptionRetrievingUserNr );
      throw settingExceptionRetrievingUserNr;
    }
  }

  public void onNumberInHistoryChanged(CATDialog iDialog,
                                       CATNotification iNotif,
                                       Object iUserData) throws CATSettingException {

    try {
      // The combo items are the numeric strings built in onCreate, so the selection parses back to
      // the length written here.
      _userSettings.setInt( SETTING_REPO_NAME, HISTORY_NUMBER_KEY, Integer.parseInt( _cbHistoryNumber.getSelection() ) );
    } 
    catch (CATSettingException settingExceptionOnNumberChanged) 
    {
      _trace.traceException("FavoritesSettings.onNumberInHistoryChanged", settingExceptionOnNumberChanged );
      throw settingExceptionOnNumberChanged;
    }
  }

  /**
   * Replaces the stored command list: deletes every attribute except those whose name contains
   * HISTORY_NUMBER_KEY, then writes each entry under its index as key, last entry first. Example:
   * A, B, C write 2=C, then 1=B, then 0=A. Deletes and writes are separate calls, so a failure
   * part way leaves the repository partly rewritten.
   */
  private void saveToRepository(String iRepositoryName,
                                String[] iData) throws CATSettingException 
  {
    try 
    {
      /* get the previous commands */
      CATSetting.CATAttribute iAttrList[] = _userSettings.getAttributes(iRepositoryName);
      /* delete them */
      for (int i=0; i<iAttrList.length; i++) 
      {
        /* Keep the history length attribute */
        if ( iAttrList[i]._name.indexOf(HISTORY_NUMBER_KEY) >=0 ) continue;
        _userSettings.delete(iRepositoryName, iAttrList[i]._name);
      }

      /* write the new one */
      for (int i=iData.length-1; i>=0; i--) 
      {
        String key = new Integer(i).toString();
        _userSettings.setString(iRepositoryName, key, iData[i]);
      }

    } 
    catch (CATSettingException settingExceptionSavingToRepository) 
    {
      _trace.traceException("FavoritesSettings.SaveToRepository", settingExceptionSavingToRepository );
      throw settingExceptionSavingToRepository;
    }
  }

  /**
   * Copies the model's internal keys, which equal its display keys, into an array of exactly
   * getKeyCount entries and saves them as the whole list.
   */
  private void saveTableToRepository(SelectTableModel iModel) throws CATSettingException 
  {
    try 
    {
      /* get the commands of the table */
      String[] idData = new String[iModel.getKeyCount()];
      iModel.getInternalKeys(0,idData);

      saveToRepository( SETTING_REPO_NAME, idData );
    } 
    catch (CATSettingException settingExceptionSavingTable) 
    {
      throw settingExceptionSavingTable;
    }
  }
 
  /**
   * Links the combo's activation to onNumberInHistoryChanged; the handler is named by a string
   * that must match the method name.
   */
  public void onCreateHistoryNumberCombo(CATDialog iDialog,
                                    CATNotification iNotif,
                                    Object iUserData) {

    CATComboBox _cComboBox = (CATComboBox)iDialog;
    _cComboBox.addCallback(_cComboBox.getComboActivatedNotification(), this, "onNumberInHistoryChanged", null);   
  }

  /**
   * The creating dialog must be a CATLink for this cast; navigation then calls
   * onRestoreButtonClicked, named by string.
   */
  public void onCreateRestoreListButton(CATDialog iDialog,
                                        CATNotification iNotif,
                                        Object iUserData) {

    CATLink _cLink = (CATLink)iDialog;
    _cLink.addCallback( _cLink.getNavigateNotification(), this, "onRestoreButtonClicked", null);
  }

  /**
   * Same wiring as the restore link, pointing navigation at onMoveButtonClicked.
   */
  public void onCreateMoveButton(CATDialog iDialog,
                                 CATNotification iNotif,
                                 Object iUserData) {

    CATLink _cLink = (CATLink)iDialog;
    _cLink.addCallback( _cLink.getNavigateNotification(), this, "onMoveButtonClicked", null);
  }

  /**
   * Same wiring again, pointing navigation at onRemoveButtonClicked.
   */
  public void onCreateRemoveButton(CATDialog iDialog,
                                   CATNotification iNotif,
                                   Object iUserData) {

    CATLink _cLink = (CATLink)iDialog;
    _cLink.addCallback( _cLink.getNavigateNotification(), this, "onRemoveButtonClicked", null);
  }

  /**
   * Replaces the user list with every available command and saves it; renderTables also calls it
   * with null arguments when the stored list is empty.
   */
  public void onRestoreButtonClicked(CATDialog iDialog,
                                     CATNotification iNotif,
                                     Object iUserData) 
  {
    try 
    {
      // Get all types from the model
      SelectTableModel ofModel = (SelectTableModel)_tableAllCmdInHistory.getKeyModel();
      int numKeys = ofModel.getKeyCount();
      // An empty available table leaves the user list untouched.
      if (numKeys == 0) 
      {
        if(_trace.isTracing(1)) 
          _trace.traceText("PPRQuickSearchSettings.onRestoreButtonClicked() The Quick Search types table is empty.");
        return;
      }
      String[] allTypes = new String[numKeys];
      ofModel.getKeys(0,allTypes);

      // get the user table
      SelectTableModel selectModel = (SelectTableModel)_tableUserCmdInHistory.getKeyModel();
      // remove all types
      selectModel.removeAll();

      // add all types
      Boolean isAdded = Boolean.valueOf (selectModel.addTypes(allTypes));
      // After removeAll, addTypes returns true for any non-empty array, and the early return above
      // ensures allTypes is non-empty, so the save runs.
      if (isAdded.booleanValue()) {
        saveTableToRepository(selectModel);
      }

    } catch (CATSettingException exceptionRestoreCmd) {}
  }

  public void onMoveButtonClicked(CATDialog iDialog,
                                  CATNotification iNotif,
                                  Object iUserData) 
  {
    try 
    {
      // A null selection means nothing is chosen; addTypes skips commands already in the user
      // list, and the save happens only if at least one was new.
      String[] selectedTypes = _tableAllCmdInHistory.getSelectedKeys();
      if (selectedTypes == null)
        return;

      SelectTableModel selectModel = (SelectTableModel)_tableUserCmdInHistory.getKeyModel();
      if (selectModel.addTypes(selectedTypes)) 
      {
        saveTableToRepository(selectModel);
      }
    } catch (CATSettingException exceptionMoveCmd) {}
  }

  public void onRemoveButtonClicked(CATDialog iDialog,
                                    CATNotification iNotif,
                                    Object iUserData) 
  {
    try 
    {
      String[] selectedInKeys220;
      selectedInKeys220 = _tableUserCmdInHistory.getSelectedKeys();

      int nbInTable = _tableUserCmdInHistory.getKeyModel().getKeyCount();
      // Keeps at least one command in the user list: with fewer than two entries, or a selection
      // covering every entry, nothing is removed and the info label is shown. This check runs
      // before the null check, so a one-entry table shows the label even with nothing selected.
      // Example: 3 entries with 1 selected is removed and saved; 3 with 3 selected is refused.
      if ( nbInTable < 2 || (selectedInKeys220 != null && nbInTable == selectedInKeys220.length))
      {
        _lblInfo.setVisibility(true);
        return;
      }

      if (selectedInKeys220 == null)
        return;

      SelectTableModel selectModel = (SelectTableModel)_tableUserCmdInHistory.getKeyModel();
      selectModel.remove( selectedInKeys220 );
      saveTableToRepository(selectModel);

    } catch (CATSettingException exceptionRemoveCmd) {}
  }
  
  // ----------------------------------------------------------------------- 
  // SelectTableModel 
  // ----------------------------------------------------------------------- 

  /**
   * Table Model for displaying Favorite Commands  in term
   * of the underlying keys.
   */
  private static class SelectTableModel extends CATKeyTableModel
  {
    /**
     * The same Vector object the owner passed in, not a copy, so edits here change the owner's
     * list.
     */
    private Vector _types;
    private String _title;

    /**
     * Gives getCell access to the owner's session and its message catalog.
     */
    private final FavoritesSettings owner;

    public SelectTableModel(FavoritesSettings owner, 
                            Vector iVectCmdNames, 
                            String iTitle) 
    {
      this.owner  = owner;
      _types      = iVectCmdNames;
      _title      = iTitle;
    }

    /**
     * Fills the whole array from position beginAt onward; beginAt plus the array length must not
     * exceed getKeyCount, or elementAt throws.
     */
    public void getKeys(int beginAt,
                        String [] nbKeys) 
    {
      for (int i=0; i<nbKeys.length; i++) 
      { 
        nbKeys[i] =  _types.elementAt(i + beginAt).toString();
      }
    }

    /**
     * Retrieves the internal keys that serve to uniquely identify the objects while maintaining
     * the same order as getKeys(int, String[]).
     */
    public void getInternalKeys(int beginAt,
                                String [] nbKeys) 
    {
      getKeys(beginAt, nbKeys);
    }

    public int getColumnCount() 
    {
      return 1;
    }

    public int getKeyCount() 
    {
      return _types.size();
    }

    /**
     * Looks for the command title in PPRCommonUIBaseCmds, then LCAJAppBaseCmds, then, only for the
     * keys loadinPerformed and addinperformed compared ignoring case, in PPR3DViewerWidget; a null
     * result falls through to the next lookup, and an empty string is the last resort. The column
     * argument is not used, as there is one column.
     */
    public String getCell(String nbKey,
                          int column) 
    {
      CATMessageCatalog mc  = owner._session.getMessageCatalog();

      String sCmdTitle = mc.get( "PPRCommonUIBaseCmds", "Command."+nbKey+".title" );

      if ( sCmdTitle != null )
        return sCmdTitle;

      sCmdTitle = mc.get( "LCAJAppBaseCmds", "Command."+nbKey+".title" );

      if ( sCmdTitle != null )
        return sCmdTitle;

      /* for 3DViewerWidget medias */
      if ( nbKey.equalsIgnoreCase("loadinPerformed") )
        sCmdTitle = mc.get( "PPR3DViewerWidget", "TagLoadInViewer" );

      if ( sCmdTitle != null )
        return sCmdTitle;

      if ( nbKey.equalsIgnoreCase("addinperformed") )
        sCmdTitle = mc.get( "PPR3DViewerWidget", "TagAddInViewer" );

      if ( sCmdTitle != null )
        return sCmdTitle;

      return "";
    }

    public String getColumnTitle(int column) 
    {
      return _title;
    }

    /**
     * Appends each key not already present, so a key repeated inside the array is added once;
     * returns true if at least one key was appended.
     */
    public boolean addTypes (String[] keys) 
    {
      boolean added = false;
      for (int i=0; i<keys.length; i++) 
      {
        if (!_types.contains(keys[i])) 
        {
          _types.addElement(keys[i]);
          added = true;
        }
      }
      return added;
    }

    /**
     * Removes the first occurrence of each given key; keys not present are ignored.
     */
    public void remove (String[] keys) 
    {
      int nbKeys = keys.length;
      int keyIndex;
      for( int i = 0; i < nbKeys; i++) 
      {
        keyIndex = _types.indexOf(keys[i]);
        if( keyIndex > -1) _types.remove(keyIndex);
      }
    }

    public void removeAll () 
    {
      _types.clear();
    }
  }

}
