/*
 * Server side of a graph applet: it keeps the applet's set-up, answers its requests about nodes,
 * menus and relationship types, and queues program events for it. The XML renderer reads the
 * set-up through the *XML getters and forwards applet requests to getChildren, getNode,
 * getContextualMenuXML and changeSelection. It then empties the queue with takePendingEvents;
 * sendEvent only appends to that queue and requests a refresh. The viewer listens to its model
 * once setGraphModel is called, and each viewer registers itself in a session property so that
 * getViewers can reach them all.
 */
package com.lanvebex.PPRNUIPsn.widget;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeExtIF;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNUIPsn.model.CATGraphContextualMenu;
import com.lanvebex.PPRNUIPsn.model.CATGraphModelBase;
import com.lanvebex.PPRNUIPsn.model.CATGraphModelLinkKey;
import com.lanvebex.PPRNUIPsn.model.MultiRelTypeModelIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIMenuManager;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The graph viewer of the navigator: a graph of objects (the nodes of a graph model, each
 * expanded into its children on demand) drawn by the graph applet of the client. The viewer
 * holds what the applet is set up with (message catalog, node renderer, layout properties,
 * libraries and toolbar commands), answers the requests of the applet (children of a node,
 * properties of a node, contextual menu, relationship types) and queues the events of the
 * program for it (new roots, filter, selection, branches). The selection of the applet is kept
 * here; its changes send the element select notification.
 * The viewers of a session are known, so that events of the program reach all of them.
 */
public class CATGraphViewer extends CATDialog implements CATGraphModelBase.Listener
{
   /**
    * Session property key under which the Vector of all the session's viewers is stored.
    */
   private static final String SESSION_PROPERTY = "CATGraphViewers";

   /**
    * Sent by changeSelection after every selection change; receivers read the new selection with
    * getSelectedElements.
    */
   private CATNotification _elementSelect = new CATNotification("ElementSelect");

   private CATGraphModelBase _model = null;
   private String _catalog = null;
   private String _rendererClass = null;
   private String _rendererLib = null;
   /** layout property name -&gt; value, in the order set */
   private Hashtable _properties = new Hashtable();
   /**
    * Insertion order of the layout property names, since the Hashtable has none; setting a name
    * again keeps its first position and replaces only its value.
    */
   private Vector _propertyNames = new Vector();
   /**
    * Library names in the order added, without nulls or duplicates; the HTML renderer appends each
    * one to the archive list after the main applet jar.
    */
   private Vector _libraries = new Vector();
   /** command name -&gt; "Icon=...&amp;Toggle=...&amp;Class=...&amp;Alias=..." */
   private Hashtable _commands = new Hashtable();
   /**
    * Command names in first-added order; calling addCommand again with an existing name replaces
    * the value but keeps the position.
    */
   private Vector _commandNames = new Vector();
   /**
    * Selection as reported by the applet, PortalUIDs without duplicates; only changeSelection
    * modifies it.
    */
   private Vector _selected = new Vector();
   /** events for the applet, not sent yet */
   private Vector _pending = new Vector();

   public CATGraphViewer(CATDialog iParent, String iName)
   {
      super(iParent, iName);
      CATSession session = getSession();
      // Without a session the viewer is never registered, so getViewers cannot return it.
      if (session != null)
      {
         // Locking the session keeps the lazy creation of the shared list, and the addition to it,
         // from interleaving with another constructor or with getViewers pruning the list.
         synchronized (session)
         {
            Vector viewers = (Vector) session.getProperty(SESSION_PROPERTY);
            if (viewers == null)
            {
               viewers = new Vector();
               session.setProperty(SESSION_PROPERTY, viewers);
            }
            viewers.addElement(this);
         }
      }
   }

   /**
    * @return the graph viewers of the session that are not destroyed
    */
   public static CATGraphViewer[] getViewers(CATSession iSession)
   {
      Vector alive = new Vector();
      if (iSession != null)
      {
         synchronized (iSession)
         {
            Vector viewers = (Vector) iSession.getProperty(SESSION_PROPERTY);
            // The loop walks backwards so that removing a destroyed viewer does not shift the
            // indices still to visit. Inserting each live viewer at the front keeps registration
            // order: [A, B destroyed, C] returns [A, C] and leaves [A, C] stored.
            for (int i = (viewers == null) ? -1 : viewers.size() - 1; i >= 0; i--)
            {
               CATGraphViewer viewer = (CATGraphViewer) viewers.elementAt(i);
               if (viewer.isDestroyed())
                  viewers.removeElementAt(i);
               else
                  alive.insertElementAt(viewer, 0);
            }
         }
      }
      CATGraphViewer[] result = new CATGraphViewer[alive.size()];
      alive.copyInto(result);
      return result;
   }

   public CATNotification getElementSelectNotification()
   {
      return _elementSelect;
   }

   // ---------------------------------------------------------------------------------------
   // set-up of the applet
   // ---------------------------------------------------------------------------------------

   /** The message catalog of the texts of the graph (aliases of the extra menu items). */
   public void setMessageCatalog(String iCatalog)
   {
      _catalog = iCatalog;
   }

   public String getMessageCatalog()
   {
      return _catalog;
   }

   /** The class drawing the nodes in the applet, and the library holding it. */
   public void setUIRenderer(String iClass, String iLibrary)
   {
      // The library also goes into the archive list; addLibrary ignores a null library, but the
      // class name is still stored.
      _rendererClass = iClass;
      _rendererLib = iLibrary;
      addLibrary(iLibrary);
   }

   public String getUIRendererClass()
   {
      return _rendererClass;
   }

   public void setGlobalAlignment(int iAlignment)
   {
      // Stored as decimal text, so 2 becomes "2", because layout properties travel as string
      // attributes.
      setLayoutProperty("GlobalAlignment", String.valueOf(iAlignment));
   }

   public void setGlobalLinkStyle(int iStyle)
   {
      setLayoutProperty("GlobalLinkStyle", String.valueOf(iStyle));
   }

   public void setLayoutMode(int iMode)
   {
      setLayoutProperty("LayoutMode", String.valueOf(iMode));
   }

   /**
    * Setting GlobalAlignment, then LayoutMode, then GlobalAlignment again produces the XML order
    * GlobalAlignment, LayoutMode, carrying the latest alignment value.
    */
   private void setLayoutProperty(String iName, String iValue)
   {
      if (!_propertyNames.contains(iName))
         _propertyNames.addElement(iName);
      _properties.put(iName, iValue);
   }

   /** The layout properties, as the applet reads them: a node per property, with a value. */
   public CATXMLNode getPropertiesXML()
   {
      // Produces, for example, a Properties node with a LayoutMode child whose value attribute is
      // "1": one child per property, named after it.
      CATXMLNode properties = new CATXMLNode("Properties");
      for (int i = 0; i < _propertyNames.size(); i++)
      {
         String name = (String) _propertyNames.elementAt(i);
         CATXMLNode property = new CATXMLNode(name);
         property.setAttr("value", (String) _properties.get(name));
         properties.addNode(property);
      }
      return properties;
   }

   /** Adds a library the applet loads. */
   public void addLibrary(String iLibrary)
   {
      if (iLibrary != null && !_libraries.contains(iLibrary))
         _libraries.addElement(iLibrary);
   }

   public Enumeration getLibraries()
   {
      return _libraries.elements();
   }

   /**
    * Adds a command to the toolbar of the applet.
    * @param iName the name of the command
    * @param iClass the applet class running it
    * @param iToggle true for a toggle button
    * @param iIcon its icon
    * @param iAlias its tooltip
    */
   public void addCommand(String iName, String iClass, boolean iToggle, String iIcon, String iAlias)
   {
      if (!_commandNames.contains(iName))
         _commandNames.addElement(iName);
      // Packs the fields into one string; addCommand("Zoom", "ZoomCmd", true, "z.gif", "Zoom in")
      // stores "Icon=z.gif&Toggle=true&Class=ZoomCmd&Alias=Zoom in".
      _commands.put(iName, "Icon=" + iIcon + "&Toggle=" + iToggle + "&Class=" + iClass + "&Alias=" + iAlias);
   }

   /** The toolbar commands, as the applet reads them: a node per command, with its value. */
   public CATXMLNode getCommandsXML()
   {
      CATXMLNode commands = new CATXMLNode("Commands");
      for (int i = 0; i < _commandNames.size(); i++)
      {
         String name = (String) _commandNames.elementAt(i);
         CATXMLNode command = new CATXMLNode(name);
         command.setAttr("value", (String) _commands.get(name));
         commands.addNode(command);
      }
      return commands;
   }

   // ---------------------------------------------------------------------------------------
   // model
   // ---------------------------------------------------------------------------------------

   public void setGraphModel(CATGraphModelBase iModel)
   {
      // Unregisters from the previous model first so that it stops calling rootsAdded on this
      // viewer; passing null detaches the viewer entirely.
      if (_model != null)
         _model.removeModelListener(this);
      _model = iModel;
      if (_model != null)
         _model.addModelListener(this);
   }

   public CATGraphModelBase getGraphModel()
   {
      return _model;
   }

   /** Roots were added to the model: the applet adds them. */
   public void rootsAdded(CATGraphModelBase iModel)
   {
      // Because getAddedRoots forgets what it returns, the roots are read once here and turned
      // into a single AddNewRoot event; an empty or null result queues nothing.
      PPRGraphNodeIF[] roots = iModel.getAddedRoots();
      if (roots == null || roots.length == 0)
         return;
      CATXMLNode event = newEvent("AddNewRoot");
      for (int i = 0; i < roots.length; i++)
         if (roots[i] != null)
            event.addNode(getNodeXML("Root", roots[i]));
      sendEvent(event);
   }

   /**
    * @return the "SetRoot" event of the roots of the model, or null when it has none
    */
   public CATXMLNode getRootsXML()
   {
      // getRoots is preferred, and only a null result falls back to getRoot wrapped in a
      // one-element array. An empty array from getRoots skips that fallback and makes this method
      // return null.
      PPRGraphNodeIF[] roots = (_model == null) ? null : _model.getRoots();
      if (roots == null && _model != null && _model.getRoot() != null)
         roots = new PPRGraphNodeIF[] {_model.getRoot()};
      if (roots == null || roots.length == 0)
         return null;
      CATXMLNode event = newEvent("SetRoot");
      for (int i = 0; i < roots.length; i++)
         if (roots[i] != null)
            event.addNode(getNodeXML("Root", roots[i]));
      return event;
   }

   /**
    * The XML of a node for the applet: its UID, its label (Alias: the label its node factory gave
    * it, else its name), its icon, and its display properties (Property nodes, Name and Value).
    */
   public CATXMLNode getNodeXML(String iTag, PPRGraphNodeIF iNode)
   {
      CATXMLNode node = new CATXMLNode(iTag);
      PortalUID uid = iNode.getUID();
      // A node without a UID gets an empty UID attribute, and no name or icon lookup is made for
      // it.
      node.setAttr("UID", (uid == null) ? "" : uid.toString());
      // The label comes from three sources in order: the PPRGraphNode label, then the name service
      // for the UID, then the node's toString.
      String alias = (iNode instanceof PPRGraphNode) ? ((PPRGraphNode) iNode).getLabel() : null;
      if (alias == null && uid != null)
         alias = PPRObjectNameServices.getObjectName(getSession(), uid);
      node.setAttr("Alias", (alias != null) ? alias : String.valueOf(iNode));
      String icon = (uid == null) ? null : PPRObjectIconServices.getIconName(getSession(), uid);
      if (icon != null)
         node.setAttr("Icon", icon);
      // Extension nodes add one Property child for each index from 0 to getPropertiesSize() - 1.
      if (iNode instanceof PPRGraphNodeExtIF)
      {
         PPRGraphNodeExtIF ext = (PPRGraphNodeExtIF) iNode;
         for (int i = 0; i < ext.getPropertiesSize(); i++)
         {
            CATXMLNode property = new CATXMLNode("Property");
            property.setAttr("Name", ext.getPropertyName(i));
            property.setAttr("Value", ext.getPropertyValue(i));
            node.addNode(property);
         }
      }
      return node;
   }

   /**
    * @return the node of the UID (from the model when it builds nodes from keys)
    */
   public PPRGraphNodeIF getNode(PortalUID iUID)
   {
      // Models that build nodes from keys rebuild the node themselves. Otherwise a bare
      // PPRGraphNode holding the UID is returned, and getNodeXML labels it through the name
      // service.
      if (_model instanceof CATGraphModelLinkKey)
         return ((CATGraphModelLinkKey) _model).getNode(getSession(), iUID);
      return new com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode(iUID, null);
   }

   /**
    * @return the children of the node, through the relationship type when one is given and the
    *         model has several
    */
   public PPRGraphNodeIF[] getChildren(PortalUID iNode, String iRelType)
   {
      // Never returns null: a missing model, a missing node or a null child array each give an
      // empty array, which callers can iterate directly.
      if (_model == null || iNode == null)
         return new PPRGraphNodeIF[0];
      PPRGraphNodeIF[] children;
      // The relationship type is used only when the model supports several types; otherwise it is
      // ignored. The current link passed is always null.
      if (iRelType != null && _model instanceof MultiRelTypeModelIF)
         children = ((MultiRelTypeModelIF) _model).getChildren(getSession(), iRelType, iNode, null);
      else
         children = _model.getChildren(iNode, null);
      return (children == null) ? new PPRGraphNodeIF[0] : children;
   }

   /**
    * @return the "SetPopup" event of the relationship types of the node (RelType nodes holding
    *         the name, with Alias and Primary)
    */
   public CATXMLNode getRelTypesXML(PortalUID iNode)
   {
      CATXMLNode event = newEvent("SetPopup");
      if (_model instanceof MultiRelTypeModelIF && iNode != null)
      {
         Vector types = ((MultiRelTypeModelIF) _model).getAvailableRelTypes(getSession(), iNode);
         // Each entry is a String array of name, alias and kind; the kind "primary" becomes
         // Primary="true" and any other kind becomes "false". A model without types still gets an
         // empty SetPopup event.
         for (int i = 0; types != null && i < types.size(); i++)
         {
            String[] type = (String[]) types.elementAt(i);
            CATXMLNode relType = new CATXMLNode("RelType");
            relType.setContent(type[0]);
            relType.setAttr("Alias", type[1]);
            relType.setAttr("Primary", "primary".equals(type[2]) ? "true" : "false");
            event.addNode(relType);
         }
      }
      return event;
   }

   // ---------------------------------------------------------------------------------------
   // contextual menu
   // ---------------------------------------------------------------------------------------

   /**
    * @return the menu of the model for the selected nodes, or null
    */
   public CATMenuModel getContextualMenu()
   {
      // The menu is asked of the model for the current selection on every call.
      if (!(_model instanceof CATGraphContextualMenu))
         return null;
      return ((CATGraphContextualMenu) _model).getContextualMenu(getSelectedElements());
   }

   /**
    * @return the "SetPopup" event of the contextual menu of the selection, its items as the
    *         applet reads them (Menu, Item with ID, Label, Img and IsDisabled)
    */
   public CATXMLNode getContextualMenuXML()
   {
      CATXMLNode event = newEvent("SetPopup");
      // The RemoveFromGraph and ReloadNode aliases are looked up only when a catalog was set and
      // the session has a message catalog; a missing text leaves that attribute out.
      if (_catalog != null && getSession() != null && getSession().getMessageCatalog() != null)
      {
         String remove = getSession().getMessageCatalog().get(_catalog, "RemoveFromGraph");
         String reload = getSession().getMessageCatalog().get(_catalog, "ReloadNode");
         if (remove != null)
            event.setAttr("RemoveFromGraphAlias", remove);
         if (reload != null)
            event.setAttr("ReloadNodeAlias", reload);
      }
      CATXMLNode menu = new CATXMLNode("Menu");
      CATMenuModel model = getContextualMenu();
      if (model != null)
         addMenuItems(menu, model, null);
      event.addNode(menu);
      return event;
   }

   /**
    * Recursively turns the items under iItem (null for the top level) into XML. Submenus become
    * nested Menu nodes, and leaf items become Item nodes whose ID is the item name; an item
    * without a label is shown with its name.
    */
   private void addMenuItems(CATXMLNode iMenu, CATMenuModel iModel, String iItem)
   {
      Enumeration items = iModel.getItems(iItem, this);
      while (items != null && items.hasMoreElements())
      {
         String item = (String) items.nextElement();
         String label = iModel.getItemLabel(item, this);
         String icon = iModel.getItemIcon(item, this);
         CATXMLNode node;
         if (iModel.isSubMenu(item, this))
         {
            node = new CATXMLNode("Menu");
            addMenuItems(node, iModel, item);
         }
         else
         {
            node = new CATXMLNode("Item");
            node.setAttr("ID", item);
            if (iModel instanceof CATMenuModelDisabledEx && ((CATMenuModelDisabledEx) iModel).isDisabled(item, this))
               node.setAttr("IsDisabled", "true");
         }
         node.setAttr("Label", (label != null) ? label : item);
         if (icon != null)
            node.setAttr("Img", icon);
         iMenu.addNode(node);
      }
   }

   /**
    * Runs the item of the contextual menu chosen in the applet, on the selection.
    */
   public void launchMenuCommand(String iItem)
   {
      // The menu is rebuilt from the current selection, so the item runs on whatever is selected
      // when the Command request arrives; a menu that is not a CATIMenuManager does nothing.
      CATMenuModel model = getContextualMenu();
      if (model instanceof CATIMenuManager)
         ((CATIMenuManager) model).onMenu(iItem, this);
   }

   // ---------------------------------------------------------------------------------------
   // selection
   // ---------------------------------------------------------------------------------------

   public PortalUID[] getSelectedElements()
   {
      // Returns a copy, so changing the array does not change the selection.
      PortalUID[] selected = new PortalUID[_selected.size()];
      _selected.copyInto(selected);
      return selected;
   }

   /**
    * Selects the elements in the applet.
    */
   public void setSelectedElements(PortalUID[] iElements)
   {
      // Only queues an event for the applet; _selected is left unchanged here.
      CATXMLNode event = newEvent("setSelectedElements");
      for (int i = 0; iElements != null && i < iElements.length; i++)
      {
         if (iElements[i] == null)
            continue;
         CATXMLNode element = new CATXMLNode("Elt");
         element.setAttr("UID", iElements[i].toString());
         event.addNode(element);
      }
      sendEvent(event);
   }

   /**
    * The applet selected (iSelect true) or unselected elements; null unselects all. The element
    * select notification is sent.
    */
   public void changeSelection(PortalUID[] iElements, boolean iSelect)
   {
      // Null clears the selection. Otherwise each non-null UID is added once when selecting, or
      // removed when unselecting; the notification is sent even if nothing changed.
      if (iElements == null)
      {
         _selected.removeAllElements();
      }
      else
      {
         for (int i = 0; i < iElements.length; i++)
         {
            if (iElements[i] == null)
               continue;
            if (iSelect && !_selected.contains(iElements[i]))
               _selected.addElement(iElements[i]);
            else if (!iSelect)
               _selected.removeElement(iElements[i]);
         }
      }
      sendNotification(_elementSelect);
   }

   // ---------------------------------------------------------------------------------------
   // events of the program
   // ---------------------------------------------------------------------------------------

   /**
    * Selects in the applet the elements under the selection that the filter finds.
    */
   public void setGraphFilter(PPRCriteria iFilter)
   {
      CATXMLNode event = newEvent("setFilter");
      // A null filter is sent as empty content; otherwise the content is the criteria's toString.
      event.setContent((iFilter == null) ? "" : iFilter.toString());
      sendEvent(event);
   }

   /**
    * Attaches branches under the selected nodes of the applet: the i-th element of the vector is
    * the XML (a "Father" node with nested "Child" nodes) of the branch of the i-th selected node.
    */
   public void attachGraphBranch(Vector iBranch)
   {
      CATXMLNode event = newEvent("SetChildrenBranch");
      // Elements that are not CATXMLNode are skipped.
      for (int i = 0; iBranch != null && i < iBranch.size(); i++)
      {
         Object element = iBranch.elementAt(i);
         if (element instanceof CATXMLNode)
            event.addNode((CATXMLNode) element);
      }
      sendEvent(event);
   }

   /**
    * Queues an event for the applet.
    */
   public synchronized void sendEvent(CATXMLNode iEvent)
   {
      // Synchronized with takePendingEvents, so an event queued by another thread cannot fall
      // between that method's copy and its clear.
      if (iEvent == null)
         return;
      // The Source is stamped again so that events built outside newEvent also carry this viewer's
      // path.
      iEvent.setAttr("Source", getPath());
      _pending.addElement(iEvent);
      // Only requests a refresh; the queue is emptied when the XML renderer calls
      // takePendingEvents.
      requestAsyncRefresh();
   }

   /**
    * @return the events queued for the applet, which are forgotten
    */
   public synchronized CATXMLNode[] takePendingEvents()
   {
      // Copies the queue and then clears it, so each event is handed out exactly once.
      CATXMLNode[] events = new CATXMLNode[_pending.size()];
      _pending.copyInto(events);
      _pending.removeAllElements();
      return events;
   }

   /**
    * @return a new event of the type, from this viewer
    */
   public CATXMLNode newEvent(String iType)
   {
      // Every message to the applet is an Event element whose Source is the viewer path and whose
      // Type names the action, such as SetChildren.
      CATXMLNode event = new CATXMLNode("Event");
      event.setAttr("Source", getPath());
      event.setAttr("Type", iType);
      return event;
   }

   /**
    * Shows the viewer: it and the dialogs holding it become visible.
    * @return true when it was already shown
    */
   public boolean show()
   {
      // Records whether the viewer was already displayed, then makes this dialog and each ancestor
      // up to the top visible.
      boolean shown = isDisplayed();
      for (CATDialog d = this; d != null; d = d.getParent())
         d.setVisibility(true);
      return shown;
   }
}
