package com.lanvebex.pprnblcabase.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.pprcommand.PPRObjectContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The PPRCommandMenuModel is used to provide context dependent commands (PPRCommand's).
 * <br>
 * A PPRCommandMenuModel may be used in the 4 different contexts:
 * <ol>
 * <li> <b>ListContext</b>: <code>PPRCommandMenuModel(adapter, environment, type, session);</code>
 * <li> <b>ObjContext  </b>: <code>PPRCommandMenuModel(object, session);</code>
 * <li> <b>RelationContext  </b>: <code>PPRCommandMenuModel(object, relation, session);</code>
 * <li> Specific case of a static (fixed) command list : <code>PPRCommandMenuModel(commands, adapter, environment, type, session);</code>
 * </ol>
 *
 * @see PPRCommand
 * @see com.lanvebex.PPRNBbase.uid.PortalUID
 */
public class PPRCommandMenuModel implements CATMenuModel, CATMenuModelDisabledEx
{
/**
 * The PPRCommandMenuModel Constructor.
 * @param obj -  list of commands. <b>Must not be null </b>.
 * @param adapter - the adapter (Synonym for Persistent ID)(may be null)
 * @param environment - the environment name (may be null)
 * @param type - the ppr type (may be null)
 * @param sess - the CATSession
 */
public PPRCommandMenuModel(PPRCommand []obj,String adapter, String environment, String type, CATSession sess)
 {
  // The array is kept by reference, not copied, so later changes to it by the caller, or
  // setVisible calls here, are shared both ways.
  _pprCommands=obj;
  _hCommands = new Hashtable();
  // Commands are indexed by name; with duplicate names the later entry wins in the lookup table,
  // while both stay in the array that getItems walks.
  for (int i=0; i<_pprCommands.length;i++)
    _hCommands.put(_pprCommands[i].getName(),_pprCommands[i]);
  // Adapter and environment are stored for the visibility and enablement checks.
  _adapter=adapter;
  _env=environment;
  _type=type;
  _object=null;
  _session=sess;
  _listVisibility=true;
 }

/**
 * The PPRCommandMenuModel Constructor.
 * @param adapter - the adapter (Synonym for Persistent ID)(may be null)
 * @param environment - the environment name (may be null)
 * @param type - the ppr type (may be null)
 * @param sess - the CATSession
 */
public PPRCommandMenuModel(String adapter, String environment, String type, CATSession sess)
 {
  // Adapter and environment are passed on here and also kept for the later list checks in getItems.
  _adapter=adapter;
  _env=environment;
  _pprCommands=PPRCommand.getCommandList(adapter, environment, type, sess);
  _hCommands = new Hashtable();
  for (int i=0; i<_pprCommands.length;i++)
    _hCommands.put(_pprCommands[i].getName(),_pprCommands[i]);
  _type=type;
  _object=null;
  _session=sess;
  _listVisibility=true;
 }

/**
 * The PPRCommandMenuModel Constructor.
 * @param obj - the PortalUID
 * @param listVisibility - the <code>isVisible()</code> method uses <code>InvokeForList</code> property ?
 * @param sess - the CATSession
 */
public PPRCommandMenuModel(PortalUID obj, boolean listVisibility, CATSession sess)
 {
  // The object's own adapter, environment and type replace any list context; obj must not be null.
  _adapter=obj.getAdapter();
  _env=obj.getEnvironment();
  _type=obj.getType();
  _object=obj;
  _session=sess;
  _listVisibility=listVisibility;
  // The list is fetched after the fields are set because it is built from the object's own
  // adapter, environment and type.
  _pprCommands=PPRCommand.getCommandList(_adapter, _env, _type, sess);
  _hCommands = new Hashtable();
  for (int i=0; i<_pprCommands.length;i++)
    _hCommands.put(_pprCommands[i].getName(),_pprCommands[i]);
 }

/**
 * The PPRCommandMenuModel Constructor.
 * @param obj - the PortalUID
 * @param relation - the relation name
 * @param sess - the CATSession
 */
public PPRCommandMenuModel(PortalUID obj, String relation, CATSession sess)
 {
  _adapter=obj.getAdapter();
  _env=obj.getEnvironment();
  _type=obj.getType();
  _object=obj;
  _session=sess;
  // Relation menus always use object visibility, and _parms is created only here, so the other
  // constructors pass a null _parms to the command checks.
  _listVisibility=false;
  _parms = new Hashtable(10);
  _parms.put("Relation", relation);
  // The relation name is prefixed with "_" and the "_RelCmds" suffix is passed too, so relation
  // commands come from a separate list than object commands.
  _pprCommands=PPRCommand.getCommandList(_adapter, _env, _type,"_"+relation, "_RelCmds", _session);
  _hCommands = new Hashtable();
  for (int i=0; i<_pprCommands.length;i++)
    _hCommands.put(_pprCommands[i].getName(),_pprCommands[i]);
 }

/**
 * The PPRCommandMenuModel Constructor.
 * @param obj - the PortalUID
 * @param sess - the CATSession
 */
public PPRCommandMenuModel(PortalUID obj, CATSession sess)
 {
  _adapter=obj.getAdapter();
  _env=obj.getEnvironment();
  _type=obj.getType();
  _object=obj;
  _session=sess;
  _listVisibility=false;
  // An empty qualifier with "_ObjCmds" selects the object command list, as opposed to the relation
  // list above.
  _pprCommands=PPRCommand.getCommandList(_adapter, _env, _type,"",  "_ObjCmds", _session);
  _hCommands = new Hashtable();
  for (int i=0; i<_pprCommands.length;i++)
    _hCommands.put(_pprCommands[i].getName(),_pprCommands[i]);
 }

//-------------------
// CATMenuModel
//-------------------

 /**
   * Returns if the menu item is to behave as a sub menu (i.e. a cascading menu). 
   * Default value : <code>false</code>
   */
  public boolean isSubMenu(String iItemID,Object iItemContext)
{
  return false;
}

 /**
   * Returns if the menu item is a checkbox. 
   * Default value : <code>false</code>
   */
  public boolean isCheckBox(String iItemID,Object iItemContext)
{
 return false;
}

 /**
   * Returns if the checkbox menu item has to be checked. 
   * Default value : <code>false</code>
   */
  public boolean isChecked(String iItemID,Object iItemContext)
{
 return false;
}

 /**
   * Returns the file name of the icon associated with the menu item. 
   * If you provide a relative path (beginning with"$/" characters),
   * it is resolved to a small ("icons/small") or a normal ("icons/normal") icon,
   * depending on the "<code>JDialogPrefs.Small</code>" setting.
   * Orelse (no '$/' at beginning), the name is returned unchanged.
   * Returns <code>null</code> if the setting cannot be read.
*/
public String getItemIcon(String iItemID,Object iItemContext)
{
    String iconName = "";
    try
    {
      String SECTION="JDialogPrefs";
      // getCommand returns null for an unknown ID, which ends in a NullPointerException that the
      // catch below does not handle; a command without an icon gives a null icon name.
      String strIconName = getCommand(iItemID).getIcon();
      if (strIconName != null && strIconName.startsWith("$/"))
      {
                                  
        // "Small" defaults to true when missing, so "$/x.gif" becomes "icons/small/x.gif";
        // substring(1) keeps the slash.
        if (new CATSetting(_session.getEnv(),false).getBoolean(SECTION,"Small",true))
          iconName="icons/small"+strIconName.substring(1);
        else
          iconName="icons/normal"+strIconName.substring(1);
      }
      else
      {
          iconName = strIconName;
      }
    }
    catch(CATSettingException e)
    { e.printStackTrace();
      // Only a settings failure gives null; callers must cope with a null icon.
      iconName = null;}
    return iconName;
}

 /**
   * Returns the label of the menu item. 
*/
public String getItemLabel(String iItemID,Object iItemContext)
{
  // An unknown ID falls back to the ID itself as the label and is traced, rather than failing.
  String value = iItemID;	// persistent cmd name, read from the gdp : "cmd name"
  PPRCommand cmd = (PPRCommand)_hCommands.get(iItemID);
  if (cmd != null)
  {
    value = cmd.getTitle(_session);
  }
  else
  {
  WSTraceMgr.println("CmdMenuModel: getItemLabel iCommandID "+iItemID+" while cmd list is "+_hCommands.toString());
  }

  return value;
}

/**
 * Returns the list of items corresponding to command names.
 * The visible and enabled commands are computed on the first call and cached.
 */ 
  public Enumeration getItems(String iID,Object iItemContext)
{
  // Results are cached for the life of the model; a change in context or command state after the
  // first call is not seen here.
  if (_visibleCmds!=null)
    return (_visibleCmds.elements());

  // Both vectors are filled together, so enabled commands are always a subset of visible ones.
  _enabledCmds=new Vector(_pprCommands.length);
  _visibleCmds=new Vector(_pprCommands.length);
  PPRObjectContext objectContext=null;
  // One context is shared by every command in a single pass, so earlier checks can leave data that
  // later ones read.
  if (_object!=null) objectContext = new PPRObjectContext();

  for (int i=0; i<_pprCommands.length;i++)
  {
    PPRCommand cmd = _pprCommands[i];

    // calcul de la visibilite
    boolean tmpVisible=false;

    if (_object!=null) 
    { 
      // With an object, _listVisibility chooses between list-level and per-object visibility, but
      // enablement below is always checked per object.
      if (_listVisibility)
        tmpVisible = cmd.isVisibleForList(_session,_adapter, _env, _type);
      else
        tmpVisible = cmd.isVisibleForObject(_session, _object,objectContext,_parms);
    }
    else
    {
      tmpVisible = cmd.isVisibleForList(_session,_adapter, _env, _type);
    }

    if (tmpVisible) 
    {
      _visibleCmds.addElement(cmd.getName());
      // calcul de l'enablement
      boolean tmpEnabled = false;
      if (_object!=null) 
        tmpEnabled = cmd.isEnabledForObject(_session,_object,objectContext, _parms);
      else
        tmpEnabled = cmd.isEnabledForList(_session,_adapter, _env, _type);
      if (tmpEnabled)
          _enabledCmds.addElement(cmd.getName());
    }
  }  
  return (_visibleCmds.elements());
}

/**
 * Returns the PPRCommand corresponding to the specified command identifier.
 * @param iID - the command name (persistent name)
 * @return    - the PPRCommand (or null if not found)
 */ 
public PPRCommand getCommand(String iID)
{
  return ((PPRCommand)_hCommands.get(iID));
}

/**
 * Returns if the menu item is enabled. 
 */
public boolean isEnabled(PPRCommand cmd)
{
  // Before getItems has run nothing counts as enabled, while isDisabled reports nothing as
  // disabled; the two disagree until the cache is built.
  if (_enabledCmds == null) 
    return false;
  else
    return (_enabledCmds.indexOf(cmd.getName())>=0);
}

/**
 * Returns if the menu item is disabled.
 */
public boolean isDisabled(String iID,Object iItemContext)
{
  if (_enabledCmds == null) 
    return false;
  else
    return (_enabledCmds.indexOf(iID)==-1);
}

/**
 * Sets the commands specified by the <code>index</code> array to visible.
 * The other commands are left unchanged.
 */
public void setCommandVisible(int []index)
{
  if (index!=null)
  {
    // Indexes are positions in _pprCommands; out-of-range or duplicate entries are simply ignored.
    // The cached visible list is not rebuilt.
    for (int i=0; i<_pprCommands.length;i++)
      for (int j=0; j<index.length;j++)
      {
        if (i==index[j])
        {
          _pprCommands[i].setVisible(true);
          break;		
        }
      }
  }
}

// ---------------------------------------------------------------------
//   Members
// ---------------------------------------------------------------------
  
protected CATSession  _session;
protected PortalUID   _object;
protected Hashtable   _hCommands;
protected PPRCommand[]  _pprCommands;
protected String        _adapter;
protected String     _env;
protected String      _type;
protected boolean  _listVisibility;
protected Hashtable _parms;
protected Vector _visibleCmds;
protected Vector _enabledCmds;

}
