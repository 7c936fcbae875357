/*
 * Keeps a two-level tree of menu items, rebuilt from scratch whenever the selection is set, and
 * answers the menu framework's queries about it by item name. setObjectUID fills the tree from the
 * model's own actions, then the registry sources read from the session environment, then the other
 * widgets of the session. A chosen command arrives through OnMenuCommand and is located by
 * launchAction. activateAction then runs it, either by calling a widget method through reflection
 * or by asking the source's controller and passing each answer to runActionCtrl. Until a selection
 * is set the tree is empty, so no command matches.
 */
package com.lanvebex.PPRNBregistry.action.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRep;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepPathExt;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionAdapterContextIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionControllerSessionIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionRepIF;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRActionContext;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionControllerIF;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialogContext;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF2;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATIMenuManager;
import com.lanvebex.catjdialog.CATIMenuProvider;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The menu (contextual menu or toolbar) of the actions on a selection of objects (setObjectUID).
 * Its items are, in this order:
 * <ul>
 * <li>the actions the model itself supports (getSupportedActions), which a subclass gives;</li>
 * <li>the actions of the action sources of the registry: the sources are listed in the session
 * environment as "PPRActionSources" (names separated by ','), each with its adapter class
 * "PPRAction.&lt;source&gt;.ActionAdapter" (PPRContextualActionAdapterIF or ActionAdapterContextIF),
 * giving the actions, and its controller class "PPRAction.&lt;source&gt;.ActionController"
 * (PPRContextualActionControllerIF or ActionControllerSessionIF), telling what an action runs;
 * the actions of a path are put in a sub-menu (except in a toolbar showing all commands);</li>
 * <li>the actions the other widgets of the session (those the action manager knows) support on the
 * selection (PPRWidgetDialogIF.getSupportedActions).</li>
 * </ul>
 * An item is named "&lt;widget&gt;.&lt;method&gt;.&lt;input type&gt;" for a widget action and
 * "&lt;source&gt;_&lt;action&gt;" for an action of the registry.
 * A chosen widget action calls the widget method it names with the selection (a method taking a
 * PortalUID[]) or without argument; a chosen registry action runs what its controller answers:
 * a dialog stacked in the window (2), activated (4) or opened in a new window (8), the first
 * parameter being its document; a notification (3) of the class named, built with the model and
 * the parameters, sent on the session hookup; a URL shown (5); a message box (7) of title,
 * text and kind.
 * The model runs the items chosen in the dialog it is put in (setInContainer): a toolbar, a
 * dialog frame's toolbar or a dialog's contextual menu.
 */
public class ActionMenuModel implements CATIMenuManager, CATMenuModelDisabledEx, PPRActionContext
{
  /** Environment value listing the action sources. */
  public static final String ACTION_SOURCES = "PPRActionSources";

  /** Input type of the widget actions taking the selection. */
  public static final int INPUT_PORTALUIDS = 20;

  /**
   * Shared by all instances; failures caught while listing or running actions are traced here
   * instead of being thrown.
   */
  private static CATIMonitor _trace = CATMonitorManager.get("PPRNBregistry");

  /**
   * Replaced by any non-null session given to setObjectUID; the environment read for sources,
   * adapters, controllers and icon size comes from it.
   */
  protected CATSession _session = null;
  /**
   * The dialog that forwards chosen commands here; it is also the fallback for the document
   * manager, and for model actions when no owner widget is set.
   */
  protected CATDialog _container = null;
  /**
   * Left out when the other widgets' actions are collected; its controller name prefixes the
   * model's own items.
   */
  protected PPRWidgetDialogIF _ownerWidget = null;
  /**
   * Handed to contextual adapters and controllers; its widget ID is the source ID given to session
   * controllers.
   */
  protected PPRWidgetDialogContextIF _widgetContext = null;
  protected String _configuration = null;
  protected int _mode = 0;

  /** The actions of the registry on the selection, all sources together. */
  public ActionRepSet actionsSet = null;

  /**
   * Set by setObjectUID, possibly to null or an empty array; onMenu runs actions on it.
   */
  protected PortalUID[] _objectUIDs = null;
  /**
   * When true, registry actions with a path go to the top level instead of into a sub-menu.
   */
  private boolean _allInToolbar = false;

  /** The items of the menu, top level (Item). */
  private Vector _items = new Vector();

  /**
   * A menu item: a widget action, a registry action or the sub-menu of a path.
   */
  static class Item
  {
    /**
     * findItem returns the first match anywhere in the tree, and widget items whose name is
     * already present are not added.
     */
    String name;
    String label;
    String icon;
    /**
     * Registry items copy the flag of their rep; disabled items are reported by isDisabled and
     * ignored by activateAction.
     */
    boolean enabled = true;
    Vector children;                 // of Item, for a sub-menu
    Object provider;                 // the widget (or the model) of a widget action
    ActionDescription description;   // of a widget action
    String source;                   // of a registry action
    ActionRepIF rep;                 // of a registry action
  }

  /**
   * Takes the container's session, or the current session when there is no container, and only
   * then hooks into the container so that commands reach this model.
   */
  public ActionMenuModel(CATDialog iContainer)
  {
    _session = (iContainer != null) ? iContainer.getSession() : CATSession.getCurrentSession();
    if (iContainer != null)
      setInContainer(iContainer);
  }

  /**
   * The owner's own widget context is preferred; a widget without one, or one that is not a
   * PPRWidgetDialogIF2, gets a PPRWidgetDialogContext wrapping it.
   */
  public ActionMenuModel(CATDialog iContainer, PPRWidgetDialogIF iOwnerWidget)
  {
    this(iContainer);
    _ownerWidget = iOwnerWidget;
    if (iOwnerWidget instanceof PPRWidgetDialogIF2)
      _widgetContext = ((PPRWidgetDialogIF2) iOwnerWidget).getWidgetContext();
    if (_widgetContext == null && iOwnerWidget != null)
      _widgetContext = new PPRWidgetDialogContext(iOwnerWidget);
  }

  /**
   * The context may be null; with no owner widget, model actions run on the container.
   */
  public ActionMenuModel(CATDialog iContainer, PPRWidgetDialogContextIF iWidgetContext)
  {
    this(iContainer);
    _widgetContext = iWidgetContext;
  }

  /**
   * @param iConfiguration the configuration name (may be null)
   * @param iMode the launch mode
   */
  public ActionMenuModel(CATDialog iContainer, PPRWidgetDialogIF iOwnerWidget, String iConfiguration, int iMode)
  {
    this(iContainer, iOwnerWidget);
    _configuration = iConfiguration;
    _mode = iMode;
  }

  // PPRActionContext
  public CATSession getSession()
  {
    return _session;
  }

  public PPRWidgetDialogContextIF getContainerContext()
  {
    return _widgetContext;
  }

  /**
   * In a toolbar, shows the actions of the sub-menus as items of their own.
   */
  public void showAllCommandsInToolbar(boolean iAll)
  {
    _allInToolbar = iAll;
  }

  /**
   * Runs the items chosen in the dialog: a toolbar, a dialog frame (its toolbar) or a dialog
   * giving a contextual menu.
   */
  public void setInContainer(CATDialog iContainer)
  {
    // Only the latest container is remembered, but each call adds a callback, so the model can
    // listen to several dialogs.
    _container = iContainer;
    // Null for a dialog that is neither a toolbar, a frame nor a menu provider; that dialog is
    // still remembered and used by runActionCtrl.
    CATNotification notification = getCommandNotification(iContainer);
    if (notification != null)
      iContainer.addCallback(notification, this, "OnMenuCommand", null);
  }

  public void removeFromContainer(CATDialog iContainer)
  {
    CATNotification notification = getCommandNotification(iContainer);
    if (notification != null)
      iContainer.removeCallback(notification, this, "OnMenuCommand", null);
    // The callback is removed from whatever dialog is given, but the remembered container is
    // cleared only when it is that dialog.
    if (iContainer == _container)
      _container = null;
  }

  /**
   * The order of the checks matters: a dialog that is both a toolbar and a menu provider is hooked
   * on its toolbar command notification.
   */
  private static CATNotification getCommandNotification(CATDialog iContainer)
  {
    if (iContainer instanceof CATToolbar)
      return ((CATToolbar) iContainer).getCommandNotification();
    if (iContainer instanceof CATDialogFrame)
      return ((CATDialogFrame) iContainer).getToolbarNotification();
    if (iContainer instanceof CATIMenuProvider)
      return ((CATIMenuProvider) iContainer).getMenuNotification();
    return null;
  }

  /**
   * Reached through the callback registered in setInContainer; menu and toolbar notifications both
   * carry the chosen item name.
   */
  public void OnMenuCommand(CATDialog iSource, CATNotification iNotification, Object iData)
  {
    String command = null;
    if (iNotification instanceof CATMenuNotification)
      command = ((CATMenuNotification) iNotification).getCommand();
    else if (iNotification instanceof CATToolbarCommandNotification)
      command = ((CATToolbarCommandNotification) iNotification).getCommand();
    // items of other menus of the dialog are not this model's
    if (command != null && findItem(command) != null)
      onMenu(command, iSource);
  }

  // ---------------------------------------------------------------------------------------
  // the selection
  // ---------------------------------------------------------------------------------------

  public void setObjectUID(CATSession iSession, PortalUID iUID)
  {
    // A null UID becomes an empty selection, which offers only model and registry actions, since
    // other widgets are asked only about a non-empty selection.
    setObjectUID(iSession, (iUID == null) ? new PortalUID[0] : new PortalUID[] {iUID});
  }

  /**
   * Sets the selection and builds the items of its actions.
   */
  public void setObjectUID(CATSession iSession, PortalUID[] iUIDs)
  {
    if (iSession != null)
      _session = iSession;
    // The array is stored as given; buildItems then throws away every previous item.
    _objectUIDs = iUIDs;
    buildItems();
  }

  public PortalUID[] getObjectUID()
  {
    return _objectUIDs;
  }

  /**
   * The actions the model itself supports on the objects; none by default.
   */
  public ActionDescription[] getSupportedActions(PortalUID[] iUIDs)
  {
    // Subclasses override this; the default null adds no model items.
    return null;
  }

  /**
   * The objects the actions are computed on (the selection by default).
   */
  protected PortalUID[] getActionObjects()
  {
    // A subclass may override this to compute actions on other objects than those onMenu runs them
    // on.
    return _objectUIDs;
  }

  /**
   * Rebuilds both _items and actionsSet in a fixed order: model actions, registry actions source
   * by source, then other widgets' actions. Widget items whose name already exists are skipped, so
   * earlier groups win.
   */
  private void buildItems()
  {
    _items = new Vector();
    actionsSet = new ActionRepSet();
    PortalUID[] uids = getActionObjects();

    // the actions of the model
    addWidgetActions(this, (_ownerWidget != null) ? _ownerWidget.getCtrlName() : "local", getSupportedActions(uids), uids);

    // the actions of the registry
    String[] sources = getActionSources(_session);
    // Sources are asked in the order listed; a source whose adapter is unset, of an unknown type
    // or failing adds nothing.
    for (int s = 0; s < sources.length; s++)
    {
      ActionRepSet set = getActionsOf(sources[s], uids);
      for (int i = 0; set != null && i < set.size(); i++)
      {
        ActionRep rep = set.getActionRep(i);
        actionsSet.addActionRep(rep);
        Item item = new Item();
        // For example, source Docs and action open give the item name Docs_open.
        item.name = sources[s] + "_" + rep.getName();
        item.label = rep.getLabel();
        item.icon = rep.getIcon();
        item.enabled = rep.isEnabled();
        item.source = sources[s];
        item.rep = rep;
        String path = rep.getPath();
        // A null or empty path, or the toolbar-wide option, puts the item at the top level;
        // otherwise it goes into the source's sub-menu for that path.
        if (path == null || path.length() == 0 || _allInToolbar)
          _items.addElement(item);
        else
          getSubMenu(sources[s], rep).children.addElement(item);
      }
    }

    // the actions of the other widgets of the session
    if (_session != null && uids != null && uids.length > 0)
    {
      // Widgets come from the session's action manager; the owner widget is left out.
      PPRWidgetDialogIF[] widgets = PPRActionManager.getPPRActionManager(_session).getWidgets();
      for (int w = 0; w < widgets.length; w++)
      {
        if (widgets[w] == _ownerWidget)
          continue;
        ActionDescription[] actions = null;
        // A widget throwing while listing its actions is traced and adds nothing, so it cannot
        // stop the menu from being built.
        try
        {
          actions = widgets[w].getSupportedActions(uids);
        }
        catch (RuntimeException e)
        {
          _trace.traceException("ActionMenuModel.getSupportedActions of " + widgets[w].getCtrlName(), e);
        }
        addWidgetActions(widgets[w], widgets[w].getCtrlName(), actions, uids);
      }
    }
  }

  /**
   * Names are built from controller name, method name and input type: Tree, open and 20 give
   * Tree.open.20. Null actions, actions not authorized for every object and names already in the
   * tree are left out.
   */
  private void addWidgetActions(Object iProvider, String iCtrlName, ActionDescription[] iActions, PortalUID[] iUIDs)
  {
    for (int i = 0; iActions != null && i < iActions.length; i++)
    {
      ActionDescription action = iActions[i];
      if (action == null || !isAuthorized(action, iUIDs))
        continue;
      Item item = new Item();
      item.name = iCtrlName + "." + action.getMethodActionName() + "." + action.getInputType();
      item.label = action.getActionName();
      item.icon = action.getIcon();
      item.provider = iProvider;
      item.description = action;
      if (findItem(item.name) == null)
        _items.addElement(item);
    }
  }

  /**
   * An action is offered when it applies to any type or to the type of every object.
   */
  private static boolean isAuthorized(ActionDescription iAction, PortalUID[] iUIDs)
  {
    // An action with no type list, or a null selection, is always authorized; null entries in the
    // selection are ignored.
    String[] types = iAction.getAuthorizedTypes();
    if (types == null || iUIDs == null)
      return true;
    // Every object's type must be in the list: with types {Doc} and objects of types Doc and Part,
    // Part fails and the action is refused. An empty selection passes because the loop never runs.
    for (int i = 0; i < iUIDs.length; i++)
    {
      if (iUIDs[i] == null)
        continue;
      boolean found = false;
      for (int t = 0; t < types.length && !found; t++)
        found = types[t] != null && types[t].equals(iUIDs[i].getType());
      if (!found)
        return false;
    }
    return true;
  }

  /**
   * There is one sub-menu per source and path, created at the top level on first use: source Docs
   * and path Edit give Docs_$Edit.
   */
  private Item getSubMenu(String iSource, ActionRep iRep)
  {
    String name = iSource + "_$" + iRep.getPath();
    Item menu = findItem(name);
    if (menu == null)
    {
      menu = new Item();
      menu.name = name;
      menu.children = new Vector();
      // The label and icon come from the first action seen with that path; later actions of the
      // same path do not change them.
      if (iRep instanceof ActionRepPathExt)
      {
        menu.label = ((ActionRepPathExt) iRep).getPathAlias();
        menu.icon = ((ActionRepPathExt) iRep).getPathIcon();
      }
      // Without an alias, the raw path becomes the label.
      if (menu.label == null)
        menu.label = iRep.getPath();
      _items.addElement(menu);
    }
    return menu;
  }

  /**
   * @return the sources of the environment value PPRActionSources
   */
  static String[] getActionSources(CATSession iSession)
  {
    // Returns an empty array, never null, when there is no session, no environment or no value.
    Vector sources = new Vector();
    String value = (iSession == null || iSession.getEnv() == null) ? null : iSession.getEnv().getValue(ACTION_SOURCES, null);
    if (value != null)
    {
      // Tokens are trimmed, empty ones are dropped and duplicates are kept once: "A, B,,A" gives A
      // and B.
      StringTokenizer st = new StringTokenizer(value, ",");
      while (st.hasMoreTokens())
      {
        String source = st.nextToken().trim();
        if (source.length() > 0 && !sources.contains(source))
          sources.addElement(source);
      }
    }
    String[] result = new String[sources.size()];
    sources.copyInto(result);
    return result;
  }

  /**
   * Reads PPRAction.<source>.<kind> from the environment and builds a new instance through the
   * no-argument constructor on every call; nothing is cached.
   */
  private Object createSourceObject(String iSource, String iKind)
  {
    String className = (_session == null || _session.getEnv() == null) ? null
      : _session.getEnv().getValue("PPRAction." + iSource + "." + iKind, null);
    if (className == null)
      return null;
    try
    {
      return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      // A missing class or constructor, or one that throws, is traced and gives null, just like an
      // unset name.
      _trace.traceException("ActionMenuModel: " + iKind + " of " + iSource + " (" + className + ")", e);
      return null;
    }
  }

  /**
   * The contextual interface is tried first, so an adapter implementing both receives the session
   * and widget context directly; the other kind gets this model as its context.
   */
  private ActionRepSet getActionsOf(String iSource, PortalUID[] iUIDs)
  {
    Object adapter = createSourceObject(iSource, "ActionAdapter");
    try
    {
      if (adapter instanceof PPRContextualActionAdapterIF)
        return ((PPRContextualActionAdapterIF) adapter).getActionsOn(_session, _widgetContext, iUIDs);
      if (adapter instanceof ActionAdapterContextIF)
        return ((ActionAdapterContextIF) adapter).getActionsOn(this, iUIDs);
    }
    catch (RuntimeException e)
    {
      // Only runtime exceptions are caught; the source then gives no actions.
      _trace.traceException("ActionMenuModel.getActionsOn " + iSource, e);
    }
    return null;
  }

  // ---------------------------------------------------------------------------------------
  // CATMenuModel
  // ---------------------------------------------------------------------------------------

  private Item findItem(String iName)
  {
    return findItem(_items, iName);
  }

  /**
   * Searches depth first; items of a sub-menu are reached through their parent's children.
   */
  private static Item findItem(Vector iItems, String iName)
  {
    for (int i = 0; iName != null && i < iItems.size(); i++)
    {
      Item item = (Item) iItems.elementAt(i);
      if (iName.equals(item.name))
        return item;
      if (item.children != null)
      {
        Item child = findItem(item.children, iName);
        if (child != null)
          return child;
      }
    }
    return null;
  }

  /**
   * A null item lists the top level; an unknown item, or one without children, gives an empty
   * list. Only names are returned, and the getters resolve them later.
   */
  public Enumeration getItems(String iItem, Object iContext)
  {
    Vector items = _items;
    if (iItem != null)
    {
      Item menu = findItem(iItem);
      items = (menu == null || menu.children == null) ? new Vector() : menu.children;
    }
    Vector names = new Vector();
    for (int i = 0; i < items.size(); i++)
      names.addElement(((Item) items.elementAt(i)).name);
    return names.elements();
  }

  public boolean isSubMenu(String iItem, Object iContext)
  {
    Item item = findItem(iItem);
    return item != null && item.children != null;
  }

  public boolean isCheckBox(String iItem, Object iContext)
  {
    return false;
  }

  public boolean isChecked(String iItem, Object iContext)
  {
    return false;
  }

  public String getItemIcon(String iItem, Object iContext)
  {
    Item item = findItem(iItem);
    return (item == null || item.icon == null) ? null : getFullIconName(item.icon);
  }

  public String getItemLabel(String iItem, Object iContext)
  {
    Item item = findItem(iItem);
    // An unknown name is shown as itself.
    return (item == null || item.label == null) ? iItem : item.label;
  }

  public boolean isDisabled(String iItem, Object iContext)
  {
    Item item = findItem(iItem);
    // Unknown names count as enabled.
    return item != null && !item.enabled;
  }

  /**
   * The icon file of an icon name: a name starting with "$/" is an icon of the small
   * ("icons/small") or normal ("icons/normal") icons, as the "Small" value of the JDialogPrefs
   * settings says; any other name is returned as it is.
   */
  public String getFullIconName(String iIconName)
  {
    // Only names starting with $/ are rewritten: $/open.gif becomes icons/small/open.gif, or
    // icons/normal/open.gif when Small is false.
    if (iIconName == null || !iIconName.startsWith("$/"))
      return iIconName;
    boolean small = true;
    try
    {
      // With no session, or any failure reading the setting, small icons are used.
      if (_session != null)
        small = new CATSetting(_session.getEnv(), false).getBoolean("JDialogPrefs", "Small", true);
    }
    catch (Exception e)
    {
      // the small icons by default
    }
    return (small ? "icons/small" : "icons/normal") + iIconName.substring(1);
  }

  // ---------------------------------------------------------------------------------------
  // running the actions
  // ---------------------------------------------------------------------------------------

  /**
   * Runs the item chosen in a dialog on the selection.
   */
  public void onMenu(String iItem, CATDialog iDialog)
  {
    // Runs on the selection itself, not on getActionObjects, which a subclass may have changed.
    launchAction(iDialog, iItem, getObjectUID());
  }

  /**
   * Runs the item iItem on the objects.
   */
  public void launchAction(CATDialog iCaller, String iItem, PortalUID[] iUIDs)
  {
    // Only the top level and one level of children are searched, matching the tree buildItems
    // makes; the match is passed on as positions.
    for (int i = 0; i < _items.size(); i++)
    {
      Item item = (Item) _items.elementAt(i);
      if (item.name.equals(iItem))
      {
        activateAction(iCaller, i, -1, iUIDs);
        return;
      }
      for (int j = 0; item.children != null && j < item.children.size(); j++)
      {
        if (((Item) item.children.elementAt(j)).name.equals(iItem))
        {
          activateAction(iCaller, i, j, iUIDs);
          return;
        }
      }
    }
    // An unknown name is traced, not thrown.
    _trace.traceText("ActionMenuModel.launchAction: no item " + iItem);
  }

  /**
   * A sub index of -1 means the top-level item itself; positions out of range give null.
   */
  private Item getItem(int iMenuIndex, int iSubIndex)
  {
    if (iMenuIndex < 0 || iMenuIndex >= _items.size())
      return null;
    Item item = (Item) _items.elementAt(iMenuIndex);
    if (iSubIndex < 0)
      return item;
    if (item.children == null || iSubIndex >= item.children.size())
      return null;
    return (Item) item.children.elementAt(iSubIndex);
  }

  /**
   * @return the method the widget action at the position of the menu (-1 as second index for
   *         a top level item) runs, or null when it is no widget action
   */
  protected String getMethodActionListener(int iMenuIndex, int iSubIndex)
  {
    Item item = getItem(iMenuIndex, iSubIndex);
    return (item == null || item.description == null) ? null : item.description.getMethodActionName();
  }

  /**
   * Runs the action at the position of the menu on the objects.
   */
  protected void activateAction(CATDialog iCaller, int iMenuIndex, int iSubIndex, PortalUID[] iUIDs)
  {
    Item item = getItem(iMenuIndex, iSubIndex);
    // Sub-menus and disabled items do nothing.
    if (item == null || item.children != null || !item.enabled)
      return;
    if (item.description != null)
    {
      // Model actions run on the owner widget, or on the container when there is none; other
      // widget actions run on the widget that offered them.
      Object target = (item.provider == this) ? ((_ownerWidget != null) ? (Object) _ownerWidget : _container) : item.provider;
      callWidgetMethod(target, item.description.getMethodActionName(), iUIDs);
      return;
    }
    // A controller may answer several things to run; each non-null answer is run in order.
    ActionCtrlIF[] ctrls = getActionController(iCaller, item.source, item.rep, iUIDs);
    for (int i = 0; ctrls != null && i < ctrls.length; i++)
      if (ctrls[i] != null)
        runActionCtrl(iCaller, ctrls[i]);
  }

  /**
   * Asks the controller of the source what the action runs on the objects.
   */
  protected ActionCtrlIF[] getActionController(CATDialog iCaller, String iSource, ActionRepIF iActionRep, PortalUID[] iUIDs)
  {
    // A new controller is created for every run from the class named in the environment.
    Object controller = createSourceObject(iSource, "ActionController");
    if (controller instanceof PPRContextualActionControllerIF)
      return ((PPRContextualActionControllerIF) controller).getActionController(_session, _widgetContext, iActionRep.getName(), iUIDs);
    if (controller instanceof ActionControllerSessionIF)
    {
      // Session controllers get only the widget ID, which is null without a widget context, and
      // answer a single item, wrapped here in an array.
      String sourceID = (_widgetContext != null) ? _widgetContext.getWidgetID() : null;
      ActionCtrlIF ctrl = ((ActionControllerSessionIF) controller).getActionController(_session, sourceID, iActionRep.getName(), iUIDs);
      return (ctrl == null) ? null : new ActionCtrlIF[] {ctrl};
    }
    _trace.traceText("ActionMenuModel: no action controller for " + iSource);
    return null;
  }

  private void callWidgetMethod(Object iTarget, String iMethod, PortalUID[] iUIDs)
  {
    if (iTarget == null || iMethod == null)
      return;
    try
    {
      Method method = null;
      try
      {
        // A public method taking the selection is preferred; a no-argument method of that name is
        // looked up only when none exists.
        method = iTarget.getClass().getMethod(iMethod, new Class[] {PortalUID[].class});
      }
      catch (NoSuchMethodException e)
      {
        method = iTarget.getClass().getMethod(iMethod, new Class[0]);
      }
      if (method.getParameterTypes().length == 1)
        method.invoke(iTarget, new Object[] {iUIDs});
      else
        method.invoke(iTarget, new Object[0]);
    }
    catch (Exception e)
    {
      // Lookup failures and exceptions thrown by the method are both traced, not rethrown.
      _trace.traceException("ActionMenuModel: " + iMethod + " of " + iTarget.getClass().getName(), e);
    }
  }

  /**
   * Runs what an action controller answered.
   */
  protected void runActionCtrl(CATDialog iCaller, ActionCtrlIF iCtrl)
  {
    // The first parameter is passed as the document for the dialog types.
    String[] parameters = iCtrl.getParameters();
    String first = (parameters != null && parameters.length > 0) ? parameters[0] : null;
    // The dialog that sent the command takes precedence over the container for finding the
    // document manager; with neither, types 2, 4 and 7 do nothing.
    CATDialog dialog = (iCaller != null) ? iCaller : _container;
    CATDocumentManager manager = (dialog == null) ? null : CATDocumentManager.getDocumentManager(dialog);
    switch (iCtrl.getType())
    {
      case 2:
        if (manager != null)
          manager.stack(iCtrl.getID(), first);
        break;
      case 4:
        if (manager != null)
          manager.activate(iCtrl.getID(), first);
        break;
      case 8:
        // Opens a new command window and activates the dialog in it.
        if (_session != null)
          com.lanvebex.catjdialog.CATSessionManager.getSessionManager(_session).newCommandWindow(null, true).activate(iCtrl.getID(), first);
        break;
      case 3:
        sendNotification(iCtrl.getID(), parameters);
        break;
      case 5:
        com.lanvebex.catweb.base.util.CommonSupport.showURLInNewWindow(iCtrl.getID());
        break;
      case 7:
        // Needs a title and a text; a third parameter gives the kind, so {"Title", "Done", " 2"}
        // shows kind 2, while a non-numeric third parameter leaves kind 0.
        if (manager != null && parameters != null && parameters.length >= 2)
        {
          int kind = 0;
          try
          {
            if (parameters.length > 2)
              kind = Integer.parseInt(parameters[2].trim());
          }
          catch (NumberFormatException e)
          {
          }
          manager.MessageBox(parameters[0], parameters[1], kind);
        }
        break;
      default:
        _trace.traceText("ActionMenuModel: action " + iCtrl + " not run");
    }
  }

  /**
   * The class must have a public constructor taking (Object, String[]). It is given this model and
   * the parameters, and the result is sent on the session's hookup.
   */
  private void sendNotification(String iClass, String[] iParameters)
  {
    if (_session == null || iClass == null)
      return;
    try
    {
      Constructor constructor = Class.forName(iClass).getConstructor(new Class[] {Object.class, String[].class});
      CATNotification notification = (CATNotification) constructor.newInstance(new Object[] {this, iParameters});
      CATHookup.getHookup(_session).sendNotification(notification);
    }
    catch (Exception e)
    {
      _trace.traceException("ActionMenuModel: notification " + iClass, e);
    }
  }
}
