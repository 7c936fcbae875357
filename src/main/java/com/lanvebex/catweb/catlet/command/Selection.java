/*
 * Acts as a selection command on a 3D catlet view: it switches on two select interactors, builds a
 * contextual menu from the current selection and the document tree, and carries out the chosen
 * entry. Those entries reframe the view, hide, color or close items, or fire PortalURLEvents that
 * open the selected documents. setView and setModel must run before start, initialize and menu
 * handling, because those read the interactors, view and document manager that those two calls
 * store. getSelection fills two shared lists from the scene's selection bag. The menu builder, the
 * menu handler and the Hookup reframe callbacks all read those lists. initialize creates the color
 * dialog only when the 3D view sits inside a Frame, and cleanup undoes the Hookup registration and
 * drops every reference.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.beans.ColorEditor;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.catlet.documents.CopyDocumentNode;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.CATletPropertyDialog;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/** Selection command.
**/
public class Selection extends DataCommand
                       implements ContextualMenuListener,
                                  PropertyChangeListener,
                                  WindowListener,
                                  SelectionListener,
                                  ReframeListener {
    /**
    * The DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS is a Color which specifies the default color when some models you selected
    * have different initial colors and you try to color them in a single color in the contextual menu : "Color model...".
    */
    private static Color DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS = Color.white;
          /**
      * The select attribute is a Select.
      */
    protected Select select = null;
          /**
      * The mselect attribute is a Select.
      */
    protected Select mselect = null;
    /**
      * The catletView attribute is a CommonView.
      * This CommonView is the CATletView which is opened in the Viewer.
      */
    protected CommonView catletView;
    /**
      * The catletModel attribute is a CommonModel.
      * This CommonModel is the CATletModel which is opened in the Viewer.
      */
    protected CommonModel catletModel;
    /**
      * The manager attribute is a DocumentManager.
      * This DocumentManager is used to get the associated documents of the models selected.
      */
    protected DocumentManager manager;

    /**
     * Taken from the view's scene in setView. getSelection reads it, and documentSelected clears
     * it when a selection is exclusive.
     */
    protected SelectionBag selectionBag;
    

    /**
     * Receivers of the PortalURLEvents fired for file menu entries. cleanup empties and drops this
     * vector, so listeners can only be added before cleanup.
     */
    protected Vector portalListeners = new Vector();    
    
    
    // Contextual menu items
    
    protected MenuBarItem reframeItem;
    /**
     * Entry of the reframe submenu that buildReframeMenu includes only when exactly one element is
     * selected.
     */
    protected MenuBarItem reframeOnElementItem;
    /**
     * Entry of the reframe submenu that buildReframeMenu includes only when exactly one model is
     * selected and at least one document is accessible.
     */
    protected MenuBarItem reframeOnModelItem;
    /**
     * Rebuilt on every call to buildReframeMenu, so its length follows the selection at the time
     * the menu was opened.
     */
    protected MenuBarItem reframeOnItems[];

    /**
     * Set anew on each menu creation and left null when no document is accessible.
     * contextualMenuSelected looks up create labels in entry 0 and instance labels in entry 1.
     */
    protected MenuBarItem[] fileItems; // For CATletFile to launch on the selected documents
    /**
     * Submenu holding reframeOnItems; contextualMenuCreationAsked places it right after
     * reframeItem.
     */
    protected MenuBarMenu reframeMenu;
    
    /**
     * Distinct elements of the current selection, refilled by getSelection. The reframe, hide and
     * color actions read it.
     */
    private List listOfSelectedElements = null;
    /**
     * Distinct model groups of the current selection, refilled by getSelection. Its size decides
     * the model entries offered in the menu.
     */
    private List listOfSelectedModels = null;

    /**
     * Static guard: only the first Selection constructed loads the localized strings and builds
     * the shared static items; later instances reuse them.
     */
    protected static boolean _init_static_strings = true;
    /**
     * Starting label shown by start and setView when the select interactor's selection mode is not
     * 0.
     */
    protected static String selectLabel;

    /**
     * The labels below also serve as identifiers: contextualMenuSelected matches the chosen label
     * against them with compareTo, in a fixed order, so they must differ from one another.
     */
    protected static String rxpMenu;
    protected static String rxmMenu;
    protected static String rypMenu;
    protected static String rymMenu;
    protected static String rzpMenu;
    protected static String rzmMenu;
    protected static String rmMenu;
    protected static String reMenu;
    protected static String roMenu;
    protected static String rMenu;
    
    /**
     * Title of the contextual menu built by contextualMenuCreationAsked.
     */
    protected static String selectTitle;
    
    /**
     * Label of the entry that swaps hiding through the document manager's selection.
     */
    protected static String hideModelMenu;
    /**
     * Label of the entry that makes each selected element invisible.
     */
    protected static String hideElementMenu;
    /**
     * Label of the entry that closes the selection through the document manager.
     */
    protected static String closeMenu;
    /**
     * Label of the entry that opens the color dialog for the selected elements.
     */
    protected static String colorElementMenu;
    /**
     * Label of the entry that opens the color dialog for the selected models.
     */
    protected static String colorModelMenu;
    
    /**
     * Title given to the color dialog when initialize creates it.
     */
    protected static String colorDialogTitle;
    
    /**
     * These items are static, so every Selection instance places the same objects into its menus.
     */
    protected static MenuBarItem closeItem;
    protected static MenuBarItem hideModelItem;
    protected static MenuBarItem hideElementItem;
    protected static MenuBarItem colorElementItem;
    protected static MenuBarItem colorModelItem;
    
    // Color properties
    
    
    protected ColorEditor colorEditor = null;
    /**
     * Holds the color last chosen in the editor; propertyChange updates it, and the color branches
     * read it after the dialog closes. cleanup resets it to the default.
     */
    protected Color selectedColor = DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS;
    /**
     * Scratch value written by setModelColor and getModelColor.
     */
    protected Color modelColor = null;
    /**
     * Stays null when the 3D view has no Frame ancestor, and then the menu offers no color
     * entries.
     */
    protected CATletPropertyDialog colorDialog = null;
    /**
     * Frame found above the 3D view in initialize; it owns the color dialog.
     */
    protected Frame parent = null;
    /**
      * The Selection constructor.
      */
    public Selection() {
        // Gives the inherited models array a single slot.
        models = new Model[1];
        
        // The command listens to its own editor, so colors picked in the dialog reach
        // selectedColor through propertyChange.
        colorEditor = new ColorEditor();
        colorEditor.addPropertyChangeListener(this);
        
        // The lists are created here and only emptied by getSelection, so they stay usable until
        // cleanup drops them.
        listOfSelectedElements = new List();
        listOfSelectedModels = new List();
        
        // The first instance clears the flag and fills the static labels; no later constructor
        // enters this block.
        if (_init_static_strings)
        {
            
            _init_static_strings = false;
            selectLabel = BaseLanguage.getWidgetsString("SelectionCmdStartingLabel" );
            rxpMenu = ViewerLanguage.getMessagesString("ReframeOnXPlusMenu");
            rxmMenu = ViewerLanguage.getMessagesString("ReframeOnXMinusMenu");
            rypMenu = ViewerLanguage.getMessagesString("ReframeOnYPlusMenu");
            rymMenu = ViewerLanguage.getMessagesString("ReframeOnYMinusMenu");
            rzpMenu = ViewerLanguage.getMessagesString("ReframeOnZPlusMenu");
            rzmMenu = ViewerLanguage.getMessagesString("ReframeOnZMinusMenu");
            rmMenu = ViewerLanguage.getMessagesString("ReframeOnModelMenu");
            reMenu = ViewerLanguage.getMessagesString("ReframeOnElementMenu");
            roMenu = ViewerLanguage.getMessagesString("ReframeOnMenu");
            rMenu = ViewerLanguage.getMessagesString("ReframeMenu");
            
            selectTitle = ViewerLanguage.getMessagesString("SelectionTitleMenu");
            
            hideModelMenu = ViewerLanguage.getMessagesString("HideMenu");
            hideElementMenu = ViewerLanguage.getMessagesString("HideElementMenu");
            closeMenu = ViewerLanguage.getMessagesString("CloseMenu");
            colorElementMenu = ViewerLanguage.getMessagesString("ColorElementMenu");
            colorModelMenu = ViewerLanguage.getMessagesString("ColorModelMenu");
            colorDialogTitle = BaseLanguage.getWidgetsString("Color_Command_Title");
            
            // The shared items are built once, from labels loaded just above.
            closeItem = new MenuBarItem(MenuBarItem.ITEM_ID, closeMenu);
            hideModelItem = new MenuBarItem(MenuBarItem.ITEM_ID, hideModelMenu);
            hideElementItem = new MenuBarItem(MenuBarItem.ITEM_ID, hideElementMenu);
            colorElementItem = new MenuBarItem(MenuBarItem.ITEM_ID, colorElementMenu);
            colorModelItem = new MenuBarItem(MenuBarItem.ITEM_ID, colorModelMenu);
        }
        
        // Built after the static block because they need rMenu, rmMenu and reMenu to be loaded
        // first; each instance gets its own copies.
        reframeItem = new MenuBarItem(MenuBarItem.ITEM_ID,rMenu);
        reframeOnModelItem = new MenuBarItem(MenuBarItem.ITEM_ID,rmMenu);
        reframeOnElementItem = new MenuBarItem(MenuBarItem.ITEM_ID,reMenu);
        
    }
    /**
      * The starting activity activates both select interactors and, for
      * modeller views, registers the contextual menu listener.
      */
    public void start() {
        // Selection mode 0 shows a blank label instead of selectLabel, the same rule setView
        // applies.
        if (select.getSelectionMode() == 0)
            setStartingLabel(" ");
        else
            setStartingLabel(selectLabel);

        // high lights the Select in the Toolbar
        select.setShortcutMode();
        // Both interactors are set to shortcut mode with run-also off before being activated. stop
        // deactivates the same two interactors.
        mselect.setShortcutMode();
        select.setRunAlso(false);
        mselect.setRunAlso(false);

        select.setActive(true);
        mselect.setActive(true);
        // Only view codes 3 and 1 are cast to ModellerView and get the menu listener; stop removes
        // it under the same test.
        if (catletView.getViewCode() == 3 ||
            catletView.getViewCode() == 1)
            ((ModellerView)catletView).addContextualMenuListener(this);
    }
    /**
      * Sets the model and gets its document manager.
      * @param model the model for which the command is run.
      */
    public void setModel (Model model) {
        // Casting fails with ClassCastException for any Model that is not a CommonModel. The
        // manager fetched here backs the menu, close, hide and documentSelected.
        catletModel = (CommonModel)model;
         //getting the manager
        manager = catletModel.getDocumentManager();
    }    
        
    /**
     * Must run before start and initialize: it stores the view together with both select
     * interactors and the selection bag that the rest of the command reads.
     */
    public void setView(ViewInterface vi) {
        Select nullSelect = null;
        catletView = (CommonView)vi;
        // The two interactors are requested with true and false; start and stop always switch both
        // of them together.
        select = catletView.getSelectInteractor(true);
        mselect = catletView.getSelectInteractor(false);
        // The bag comes from the view's 3D scene, so getSelection sees exactly what the user
        // selected in that view.
        selectionBag = catletView.getView3D().getScene().getSelectionBag();
        if (select.getSelectionMode() == 0)
            setStartingLabel(" ");
        else
            setStartingLabel(selectLabel);
    }
    /**
      * The initialize activity registers the command with the Hookup and creates
      * the color dialog in the frame containing the 3D view.
      */
    public void initialize() {
        // Registers as a Hookup publisher and subscribes to selection and reframe events; cleanup
        // undoes these three calls.
        Hookup.addPublisher(this);
        Hookup.subscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");
        Hookup.subscribe(this,"com.lanvebex.catweb.base.event.ReframeListener");
        
        parent = null;
        Component container;
        
        // Climbs the AWT parent chain from the 3D view until it finds a Frame or runs out of
        // parents, because the dialog needs a Frame owner.
        container = catletView.getView3D();
        while (container != null && !(container instanceof Frame))
            container = container.getParent();
        if (container != null) {
            parent = (Frame)container;
            // The dialog edits colorEditor, so the dialog and propertyChange share the same value.
            colorDialog = new CATletPropertyDialog(parent, 
                                                    colorEditor, 
                                                    colorDialogTitle,10,10);
            // Lets windowClosing close the dialog when its window is closed.
            colorDialog.addWindowListener(this);
            // Only view code 3 gets a reset button; its command string "Button_Reset_Cmd" is the
            // one the color branches of contextualMenuSelected check.
            if (catletView.getViewCode() == 3) {
                String resetCommand = BaseLanguage.getWidgetsString("Button_Reset");
                colorDialog.insertButton(resetCommand,"Button_Reset_Cmd");
            }

        }
    }
  /**
    * The cleanup activity unregisters the command from the Hookup and releases its references.
    */
    public void cleanup() {
        // Unsubscribes before the fields are nulled; after this the command must not be started or
        // asked for a menu again, since those read the nulled fields.
        Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");
        Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.ReframeListener");
        Hookup.removePublisher(this);
        select = null;
        mselect = null;
        catletView = null;
        catletModel = null;
        manager = null;
        selectionBag = null;
        portalListeners.removeAllElements();
        portalListeners = null;
                
        reframeItem = null;
        reframeOnElementItem = null;
        reframeOnModelItem = null;
        reframeOnItems = null;
        fileItems = null;
        reframeMenu = null;
            
        // Detaches from the editor before dropping it, so the editor keeps no reference back to
        // this command.
        colorEditor.removePropertyChangeListener(this);
        colorEditor = null;
        selectedColor = DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS;
        modelColor = null;
        colorDialog = null;
        parent = null;
            
        // The lists are emptied before being dropped, so any holder of the same list objects sees
        // them empty.
        listOfSelectedElements.removeAllElements();
        listOfSelectedModels.removeAllElements();
        listOfSelectedElements = null;
        listOfSelectedModels = null;
        
    }
    /**
      * The stopping activity deactivates both select interactors and, for
      * modeller views, removes the contextual menu listener.
      */
    public void stop() {
        // Mirrors start: both interactors go inactive, and the menu listener is removed for view
        // codes 3 and 1.
        select.setActive(false);
        mselect.setActive(false);
    if (catletView.getViewCode() == 3 ||
        catletView.getViewCode() == 1)
        ((ModellerView)catletView).removeContextualMenuListener(this);
    }
    /**
      * The runCommand activity only fires a command event.
      */
    public void runCommand() {
        // Announces the command as selected and permanent; the selection work itself happens in
        // the listener callbacks.
        fireCommandEvent(new CommandEvent(this, this,CommandEvent.SELECTED,CommandEvent.PERMANENT));
    }
    /**
     * Rebuilds both lists from the bag. A group selectable adds its model once, and adds its
     * element only when that model is first seen. An element selectable adds its element unless it
     * is already present, and any other type is ignored. Example: bag [group(M1,E1), group(M1,E2),
     * element(E3)] gives models [M1] and elements [E1, E3].
     */
    private void getSelection() {
        
        listOfSelectedElements.removeAllElements();
        listOfSelectedModels.removeAllElements();
        
        Object selectable;
        Model3DElement element;
        Model3DGroup model;


        Enumeration selectables = selectionBag.getSelectables();
        if (selectables.hasMoreElements())
            while (selectables.hasMoreElements()) {
                selectable = selectables.nextElement();
                if (selectable instanceof SelectableModel3DGroup) {
                    model = ((SelectableModel3DGroup)selectable).getModel3DGroup();
                    if (!listOfSelectedModels.contains(model)) {
                        listOfSelectedModels.addElement(model);
                        if (((SelectableModel3DGroup)selectable).getModel3DElement() != null)
                            listOfSelectedElements.addElement(((SelectableModel3DGroup)selectable).getModel3DElement());
                    }
                } else if (selectable instanceof SelectableModel3DElement) {
                    element = ((SelectableModel3DElement)selectable).getModel3DElement();
                    if (!listOfSelectedElements.contains(element))
                        listOfSelectedElements.addElement(element);
                }
            }
    }
    
    /**
     * Acts only when exactly one model is selected. It saves the viewpoint, reframes on that group
     * and fires the new viewpoint; with 0 or 2+ models nothing happens.
     */
    private void reframeOnModel() {
        if (listOfSelectedModels.size() == 1) {
            View modelView = catletView.getView3D();
            modelView.saveViewpoint();
            modelView.reframeOn((Model3DGroup)listOfSelectedModels.elementAt(0),0);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
        } 
    }
    
    /**
     * Acts only when exactly one element is selected. Remote elements take their viewpoint from
     * the remote view interface, and local elements are reframed directly.
     */
    private void reframeOnElement() {
        if (listOfSelectedElements.size() == 1) {
            View modelView = catletView.getView3D();
            SceneViewer sceneViewer = catletView.getSceneViewer();
            Model3DElement element = (Model3DElement)listOfSelectedElements.elementAt(0);
            // The remote path applies only when the current viewpoint is a Viewpoint3D and the
            // remote view returns a non-null viewpoint. Otherwise the view is left unchanged and
            // no viewpoint is saved.
            if (element.isRemote()) {
                RemoteViewInterface remoteView = 
                    modelView.getRemoteView().getInterface();
                if ((modelView.getViewpoint()) instanceof Viewpoint3D) {
                    Viewpoint3D newViewpoint = remoteView.getReframedViewpoint(element);
                    if (newViewpoint != null) {
                        modelView.saveViewpoint();
                        modelView.setViewpoint(newViewpoint);
                        modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
                        // The remote path sets the viewpoint itself, so it also refreshes the
                        // whole scene viewer.
                        sceneViewer.refreshAll();
                    }
                }
            } else {
                // The viewpoint is saved before reframing so the previous view can be restored.
                modelView.saveViewpoint();
                modelView.reframeOn(element,0);
                modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            }
        }
    }
   	/**
      * The contextualMenuCreationAsked method of the ContextualMenuListener interface
      * is notifed when the contextual menu is invoked in the Catlet view.
      * It builds the selection menu and asks the modeller view to display it.
      */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) { 
        
        // Gathers the document nodes matched by getANDTree for this id array. The first pass then
        // notes whether any node is a copy, counts the accessible nodes, and checks for session
        // parents and session nodes.
        int sidArray[] = { 4, 2 };
        Vector docNodes = manager.getRootNode().getANDTree(sidArray);
        int i=0;
        String[] docExtensions = null;
        fileItems = null;
        int modelAccessible = 0;
        boolean copy = false;
        boolean ancestor = false;
        boolean es = false;
        // permet de savoir combien de Documents sont accessibles
        for (i=0;i<docNodes.size();i++) {
            DocumentNode dn = (DocumentNode) docNodes.elementAt(i);
            if (dn instanceof CopyDocumentNode)
                copy = true;
            if (dn.isAccessible())
                ++modelAccessible;
            if (dn.getParent().isASession())
                ancestor = true;
            // Si le document est un document de session
            if ((dn.isASession()))
                es = true;
        }
        // A session node among the results cancels the session-parent flag, which lets the close
        // entry appear.
        if (es) ancestor = false;
        // The second pass recounts accessible nodes into the array, so the extensions follow node
        // order. modelAccessible ends equal to its first-pass count and is later passed to
        // buildReframeMenu.
        if (modelAccessible > 0) {
            docExtensions = new String[modelAccessible];
            modelAccessible = 0;
            for (i=0;i<docNodes.size();i++) {
                DocumentNode dn = (DocumentNode) docNodes.elementAt(i);
                if (dn.isAccessible()) {
                    String ext = dn.getDocument().getExtension();
                    docExtensions[modelAccessible++] = ext;
                }
            }
            // Builds the file entries from the extensions; when any node is a copy, all of them
            // are disabled but still shown.
            fileItems = MenuBarItem.createContextualFileItems(docExtensions,
                                                            getMasterCATletName());
            // pour le copy node desactiver les items
            if (copy) 
                for (i=0; i<fileItems.length; ++i)
                    fileItems[i].setEnabled(false);
        }
        
        // Refreshes the selection lists before the item count is computed, because both the
        // counting and the filling depend on them.
        getSelection();
        // length must equal the number of items filled below; each condition here has a matching
        // one in the filling code. Example: two file items, one model, one local element, hidden
        // dialog and close shown give 2+2+1+1+1+1+1 = 9.
        int length = 2; // reframeItem + reframeMenu
        if (fileItems != null)
            length += fileItems.length;
        if (((docExtensions != null && docExtensions.length > 0) || copy) && !ancestor)
            length++;
        if (!listOfSelectedModels.isEmpty())
            length++;
        if (!listOfSelectedElements.isEmpty())
            length++;
        // Color entries are counted only when a dialog exists and is not already showing.
        if (colorDialog != null) {
            if (!colorDialog.isVisible()) {
                if (!listOfSelectedModels.isEmpty())
                    length++;
                if (!listOfSelectedElements.isEmpty()) {
                    boolean localElements = true;
                    for (i = 0; i < listOfSelectedElements.size(); i++) {
                        // An element of the class named here blocks the element color entry; the
                        // filling code repeats the same test.
                        if (((Model3DElement)listOfSelectedElements.elementAt(i)).getClass().getName().equals("com.lanvebex.catweb.remote.model.CORBAElement3D"))
                            localElements = false;
                    }
                    if (localElements)
                        length++;
                }
            }
        }
        // Order of the filled items: hide model, hide element, reframe, reframe submenu, close,
        // color element, color model, then the file items at the end.
        MenuBarItem selectItems[] = new MenuBarItem[length];
        int index = 0;

        if (!listOfSelectedModels.isEmpty())
            selectItems[index++] = hideModelItem;
        if (!listOfSelectedElements.isEmpty())
            selectItems[index++] = hideElementItem;
        
        // The submenu is stored through an Object[] view of the item array, right after the plain
        // reframe entry.
        selectItems[index++] = reframeItem;  
        buildReframeMenu(modelAccessible);
        ((Object[]) selectItems)[index++] = reframeMenu;  
        
        // Same close condition as in the count above.
        if (((docExtensions != null && docExtensions.length > 0) || copy) && !ancestor)
            selectItems[index++] = closeItem;
        
        // Repeats the counting conditions so the color entries fill exactly the slots counted for
        // them.
        if (colorDialog != null) {
            if (!colorDialog.isVisible()) {
                if (!listOfSelectedElements.isEmpty()) {
                    boolean isLocalElement = true;
                    for (i = 0; i < listOfSelectedElements.size(); i++) {
                        // CORBA elements are not offered the color item
                        if (((Model3DElement)listOfSelectedElements.elementAt(i)).getClass().getName().equals("com.lanvebex.catweb.remote.model.CORBAElement3D")) {
                            isLocalElement = false;
                        }
                    }
                    if (isLocalElement) {
                        selectItems[index++] = colorElementItem;
                    }
                }
                if (!listOfSelectedModels.isEmpty()){
                    selectItems[index++] = colorModelItem;
                }
            }
        }

       	// Ensuite les items associes aux fichiers selectionnees
       	if (fileItems != null) {
       		// The file items take the last slots. Because length already includes
       		// fileItems.length, this start index equals the number of items filled above. Example:
       		// length 9 with two file items puts them at 7 and 8.
       		if (selectItems.length-fileItems.length >= 0)  {
	           	for(i=0; i<fileItems.length; ++i) {
	           		selectItems[i+selectItems.length-fileItems.length] = fileItems[i];
	           	}
       		}
       	}
        
        // The cast to ModellerView matches start, which registers this listener only for view
        // codes that get that cast.
        MenuBarMenu selectMenu = new MenuBarMenu(selectTitle,selectItems);
        ContextualMenuEvent menuEvent =
                new ContextualMenuEvent(this,selectMenu);
        ((ModellerView)catletView).contextualMenuDisplayAsked(menuEvent);
    }
    /**
      * contextualMenuDisplayAsked method of the ContextualMenuListener interface
      * is notifed when the contextual menu should be displayed in the application. 
      * It does nothing as this work is to be performed by the application itself.
      */
    public void contextualMenuDisplayAsked(ContextualMenuEvent event){
    }
    
    /**
     * contextualMenuSelected method of the ContextualMenuListener interface
     * is notifed when the contextual menu is selected by the user in the application.  
     */
    public void contextualMenuSelected(ContextualMenuEvent event) {
        
        // Dispatches on the label text alone, testing the branches in this order; a label that
        // matches none of the fixed labels falls to the file-entry branch.
        String selectedLabel = event.getSelectedLabel();
        View modelView = catletView.getView3D();
        SceneViewer sceneViewer = catletView.getSceneViewer();

   
        
        // Each axis label maps to its own reframeOn argument: X+ 1, Y+ 3, Z+ 5, X- 2, Y- 4, Z- 6.
        // Each saves the viewpoint first and fires the new one afterwards.
        if (selectedLabel.compareTo(rxpMenu) == 0) {
            modelView.saveViewpoint();
            modelView.reframeOn(1);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));

        } else if (selectedLabel.compareTo(rypMenu) == 0) {
            modelView.saveViewpoint();
            modelView.reframeOn(3);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            
        } else if (selectedLabel.compareTo(rzpMenu) == 0) {
            modelView.saveViewpoint();
            modelView.reframeOn(5);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            
        } else if (selectedLabel.compareTo(rxmMenu) == 0) {
            modelView.saveViewpoint();
            modelView.reframeOn(2);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            
        } else if (selectedLabel.compareTo(rymMenu) == 0) {
            modelView.saveViewpoint();
            modelView.reframeOn(4);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            
        } else if (selectedLabel.compareTo(rzmMenu) == 0) {
            modelView.saveViewpoint();
            modelView.reframeOn(6);
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            
        } else if (selectedLabel.compareTo(rMenu) == 0) {
            // The plain reframe entry calls reframe() with no argument, again between saving the
            // viewpoint and firing it.
            modelView.saveViewpoint();
            modelView.reframe();
            modelView.fireViewpointChangedEvent(new ViewpointChangedEvent(this,modelView.getViewpoint()));
            
        } else if (selectedLabel.compareTo(reMenu) == 0) {
            // Uses the lists filled when the menu was created; they are not refreshed here.
            reframeOnElement();
            
        } else if (selectedLabel.compareTo(rmMenu) == 0) {
            reframeOnModel();
            
        } else if (selectedLabel.compareTo(colorModelMenu) ==0) {
            // The editor starts at the common color of the models, or at the default when their
            // colors differ; the button command is read right after setVisible returns.
            if (listOfSelectedModels.size() > 0) {
                    colorEditor.setValue(getSelectedModelsColor());
                colorDialog.setVisible(true);

                    String command = colorDialog.getButtonPressedCommand();
                    if (command.equals("OK")) {
                        // Applies the chosen color when it differs from the common color, or when
                        // it is the default. Example: red and blue models report white, and
                        // picking white must still recolor both white.
                        if (!selectedColor.equals(getSelectedModelsColor()) || selectedColor.equals(DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS)) {
                            Enumeration enumer = listOfSelectedModels.elements();
                            while (enumer.hasMoreElements()) {
                                setModelColor((Model3DGroup)enumer.nextElement(), selectedColor);
                            }
                            catletView.getSceneViewer().refreshAll();
                        }
                } else if (command.equals("Button_Reset_Cmd")) {
                    Enumeration enumer = listOfSelectedModels.elements();
                        while (enumer.hasMoreElements()) {
                            ((Model3DGroup)enumer.nextElement()).setColor(null);
                        }
                        catletView.getSceneViewer().refreshAll();
                    }
            }
            
        } else if (selectedLabel.compareTo(colorElementMenu) == 0) {
            // selectedColor is preset to the common color, so pressing OK without editing applies
            // that color; unlike the model branch, OK always recolors every selected element.
            if (listOfSelectedElements.size() > 0) {
                colorEditor.setValue(getSelectedElementsColor());
                selectedColor = getSelectedElementsColor(); 
                colorDialog.setVisible(true);

                String command = colorDialog.getButtonPressedCommand();
                if (command.equals("OK")) {
                    Enumeration enumer = listOfSelectedElements.elements();
                    while (enumer.hasMoreElements()) {
                        ((Model3DElement)enumer.nextElement()).setColor(selectedColor);
                    }
                    catletView.getSceneViewer().refreshAll();
                } else if (command.equals("Button_Reset_Cmd")) {
                    Enumeration enumer = listOfSelectedElements.elements();
                    while (enumer.hasMoreElements()) {
                        ((Model3DElement)enumer.nextElement()).setColor(null);
                    }
                    catletView.getSceneViewer().refreshAll();
                }
            }

        } else if (selectedLabel.compareTo(closeMenu) == 0) {
            // Closes the documents selected in the manager; a failure is printed and the menu
            // action ends.
            try {
                manager.closeSelection(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (selectedLabel.compareTo(hideModelMenu) == 0){
            // Swaps hiding for the manager's selection; a failure is printed.
            try{
            manager.swapHideSelection(true);}
            catch(Exception e){
            e.printStackTrace();}
        } else if (selectedLabel.compareTo(hideElementMenu) == 0){
           // Hides each selected element itself rather than its document, then refreshes the view.
           for (int index = 0; index < listOfSelectedElements.size(); index++) {
                ((Model3DElement)listOfSelectedElements.elementAt(index)).setVisible(false);
           }
           modelView.refresh();
        // Si c'est un des "create" items du MenuBarCATletFile => Extern CATlet call
        } else {
           
        // Reached by file entries; instanceName stays null for any label found in neither file
        // group, and then nothing is fired.
        String command = null;
        String instanceName = null;
        String localCommand = null;
        
            // MenuBarCATletFile
            if (fileItems != null && fileItems.length > 0) {
                // A create label gets the instance name "NewInstance", and its command is resolved
                // from the label among the file items.
                if ((fileItems[0]).containsLabel(selectedLabel)) {
                    instanceName = "NewInstance";
                    localCommand = ModellerView.getCommandNameFromLabel(
                                                selectedLabel,fileItems);
                    command = localCommand;
                    Trace.print("creating a ");
                    Trace.println(selectedLabel);
                } else if ((fileItems[1]).containsLabel(selectedLabel)) {
                    
                    // A label from the second file group is itself the instance name; the command
                    // is searched for in the registry entries for the extension of the first
                    // selected model's document.
                    instanceName = selectedLabel;
                    localCommand = null;
                    
                    Document document;
                    document = manager.findDocumentNode((Node)listOfSelectedModels.elementAt(0)).getDocument();
                
                    String extension = document.getExtension();
                    PortalMIMETypes agentsDef = PortalRegistry.getMIMETypesForExtension(extension);
                    
                    PortalMIMECommand[] allCommands = agentsDef.getCommandsList();
                    
                    // Scans every registry command for the instance name without stopping, so when
                    // several commands match, the last one wins; with no match the command stays
                    // null.
                    for (int j=0; j<allCommands.length; j++) {
                        String[] types = PortalRegistry.getInstancesNameForType(agentsDef.getType(),
                                                                allCommands[j].getCommandDescription());
                
                        for (int k=0; k<types.length; k++) {
                            if (types[k].equals(instanceName)) {
                                localCommand = allCommands[j].getCommandDescription();
                            }
                        }
                    }
                    
                    command = localCommand;
                    Trace.print("taking ");
                    Trace.println(selectedLabel);
                }
            }
            if (instanceName != null) {
            // Takes the document nodes for this id array; each one later becomes a URL.
            int sidArray[] = { 4, 7 };
            Vector docNodesLocal = manager.getRootNode().getANDTree(sidArray);
                    int i;
            
            // on enleve les documents dont les parents sont dans la selection 

                    for (i=0; i<docNodesLocal.size(); ) {
                // Removes nodes whose non-root parent is also selected, so only the top of each
                // selected branch is opened. i advances only when nothing is removed. Example: [A,
                // B child of selected A, C] removes B and then tests C at index 1.
                DocumentNode dn = ((DocumentNode) docNodesLocal.elementAt(i)).getParent();
                if ((dn != null) && (dn != manager.getRootNode()))
                    if (dn.isSelected())
                        docNodesLocal.removeElementAt(i);
                    else
                        ++i;
                else
                    ++i;
            } 
            // Each remaining document URL gets an InstanceName argument, plus a Command argument
            // when one was resolved.
            int size = docNodesLocal.size();
            PortalURL urls[] = new PortalURL[size];
            for (i=0; i<size; i++) {
                String urlString = URLStringServices.addArgumentToURL(
                    ((DocumentNode) docNodesLocal.elementAt(i)).getDocument().getPortalURLString(),
                    "InstanceName",
                    instanceName);
                if (command != null)
                    urlString = URLStringServices.addArgumentToURL(urlString,
                                        "Command",
                                        command);
	            // A URL that fails to parse is printed and leaves a null slot in the array.
	            try {
	                urls[i] = new PortalURL(urlString);
	            }catch (Exception e) {
	            	e.printStackTrace();
	            }
            }
    
            // Bundles every URL into one event, built with 0 and the master catlet, and sends it
            // to all registered listeners.
            PortalURLEvent etherealEvent = new PortalURLEvent(this,urls,
                            0, getMasterCATlet());
            firePortalURLEvent(etherealEvent);    
            }
        }
    }

    /**
     * addPortalURLListener allows other classes to be notifed of a document
     * to be opened in the application. 
     * @param newListener The listener object with its PortalURLListener interface
     *                    
     */
    
    public void addPortalURLListener(PortalURLListener newListener) {
        // The same listener may be added twice, and is then notified twice.
        portalListeners.addElement(newListener);
    }
    
    /**
     * removePortalURLListener method cease to notify a document
     * to be opened in the application to the listener given. 
     * @param listener The listener object with its PortalURLListener interface
     *                    
     */
     
    public void removePortalURLListener(PortalURLListener listener) {
        // Removes one registration of the listener.
        portalListeners.removeElement(listener);
    }
    
    /**
     * firePortalURLEvent is an internal method which fires an event of document to be opened
     * to all the listener which have been previously registered by the addPortalURLListener 
     * method. 
     * @param event the PortalURLEvent to fire
     * 
     */
    
    private void firePortalURLEvent(PortalURLEvent event) {
        // Make a clone to avoid concurrent modifications.
        Vector listeners;
        // Copies the vector under the lock, so listeners added or removed during dispatch do not
        // affect this loop.
        synchronized( this ) {
            listeners = ( Vector )portalListeners.clone();
        }
        for ( int i = 0; i < listeners.size(); i++ ) {
            PortalURLListener portalUrlListener = ( PortalURLListener )listeners.elementAt( i );
            // Calls each listener in registration order; an exception here stops the remaining
            // calls.
            portalUrlListener.portalURLSelected( event );
        }

    }


    /**
     * Requests from the Hookup are handled the same way as completed selections.
     */
    public void documentSelectionRequested(SelectionEvent event) {
        documentSelected(event);
    }
    /**
     * Forwards to elementSelected, which takes no action.
     */
    public void elementSelectionRequested(SelectionEvent event) {
        elementSelected(event);
    }
    public void documentSelected(SelectionEvent event) {
        // A null event is ignored; otherwise the document path is printed before anything else is
        // checked.
        if (event == null) return;
        System.out.println("HookupSelection : documentSelectionRequested");
        System.out.print("HookupSelection : document= ");
        System.out.println(event.getDocument().getPathName());

        // Without a manager, before setModel or after cleanup, the document is not selected.
        if (manager == null) return;
        Document selectedDocument = event.getDocument();
        
        // An exclusive selection empties the bag first, so the document replaces the current
        // selection instead of adding to it.
        if (event.isSelectionExclusive()) {
            selectionBag.clear();
        }

        System.out.println("doc.getPathName()="+selectedDocument.getPathName());
        // The manager selects the document that the event carries.
        manager.select(selectedDocument,true);
        Trace.print("HookupSelection : OK");
    }
    /**
     * Element selections from the Hookup are accepted and ignored.
     */
    public void elementSelected(SelectionEvent event) {
    }

    /**
     * Hookup reframe requests refresh the selection lists first, then reframe only when exactly
     * one model is selected.
     */
    public void documentReframed(ReframeEvent event) {
        getSelection();
        reframeOnModel();
    }
    /**
     * Same as documentReframed, but acts only when exactly one element is selected.
     */
    public void elementReframed(ReframeEvent event) {
        getSelection();
        reframeOnElement();
    }

    /**
     * Only changes from this command's own editor update selectedColor.
     */
    public void propertyChange( PropertyChangeEvent e ){
        if ( e.getSource() == colorEditor ){
            selectedColor = (Color) colorEditor.getValue();
        }
    }
    
    /**
     * Always holds the six axis items. It adds the model entry first when exactly one model is
     * selected and modelAccessible is positive, then the element entry when exactly one element is
     * selected. Example: one model, two elements and one accessible document give 7 items.
     */
    private void buildReframeMenu(int modelAccessible){
         
       int reframeItemsLength=6;
       if ((listOfSelectedModels.size() == 1) && (modelAccessible>0)) reframeItemsLength+=1;
       if (listOfSelectedElements.size() == 1) reframeItemsLength+=1;    

       reframeOnItems = new MenuBarItem[reframeItemsLength];

            int index = 0;
            if ((listOfSelectedModels.size() == 1) && (modelAccessible>0)) reframeOnItems[index++]=reframeOnModelItem;
            if (listOfSelectedElements.size() == 1) reframeOnItems[index++]=reframeOnElementItem;
            
            reframeOnItems[index++] = new MenuBarItem(MenuBarItem.ITEM_ID, rxpMenu);
            reframeOnItems[index++] = new MenuBarItem(MenuBarItem.ITEM_ID, rypMenu);
            reframeOnItems[index++] = new MenuBarItem(MenuBarItem.ITEM_ID, rzpMenu);
            reframeOnItems[index++] = new MenuBarItem(MenuBarItem.ITEM_ID, rxmMenu);
            reframeOnItems[index++] = new MenuBarItem(MenuBarItem.ITEM_ID, rymMenu);
            reframeOnItems[index++] = new MenuBarItem(MenuBarItem.ITEM_ID, rzmMenu);

            reframeMenu = new MenuBarMenu(roMenu,reframeOnItems);
            
    }
       /**
        * A null model or color is ignored; otherwise the color is recorded in modelColor and
        * applied to the group.
        */
       private void setModelColor(Model3DGroup model, Color c) {
        if (model == null || c == null) return;
        modelColor = c;
        model.setColor(modelColor);
    }
    
    /**
     * Returns the models' shared color, the default at the first mismatch, and null when no model
     * is selected. Uncolored models count as the default: [red, red] gives red, while [red,
     * uncolored] gives white.
     */
    private Color getSelectedModelsColor() {
        Color lastColor = null;
        Color currentColor = null;
       Enumeration enumer = listOfSelectedModels.elements();
        while (enumer.hasMoreElements()) {
            currentColor = getModelColor((Model3DGroup)enumer.nextElement());
            if (lastColor == null) {
                lastColor = currentColor;
            } else if (!lastColor.equals(currentColor)) {
                return DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS;
            }
        }
        return lastColor;
    }
    
    /**
     * A null model or a null group color both yield the default color, so this never returns null.
     */
    private Color getModelColor(Model3DGroup model) {
        if (model == null) return DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS ;
        modelColor = model.getColor();
        if (modelColor == null) {
            // if getColor() is null then the model has no color
            modelColor = DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS;
        }
        return modelColor;
    }
    
    /**
     * Returns the elements' shared color and ignores uncolored elements wherever they appear; it
     * returns the default when colors differ or none is set. Example: [none, red, none, red] gives
     * red, and [red, blue] gives white.
     */
    private Color getSelectedElementsColor() {
        Color lastColor = null;
        Color currentColor = null;
        Object selectedObject;
        Enumeration enumer = listOfSelectedElements.elements();
        while (enumer.hasMoreElements()) {
            selectedObject = enumer.nextElement();
            currentColor = ((Model3DElement)selectedObject).getColor();
            if (lastColor == null) {
                lastColor = currentColor;
            } else {
                if (currentColor == null) {
                    continue;
                }
                if (!lastColor.equals(currentColor)) {
                    return DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS;
                }
            }
        }
        if (lastColor == null) {
            // if getColor() is null then the element has no color
            lastColor = DEFAULT_COLOR_FOR_MULTI_COLORED_MODELS;
        }

        return lastColor;
    }
    
    /**
     * The other window callbacks are required by WindowListener and take no action.
     */
    public void windowOpened(WindowEvent e){}
    public void windowIconified(WindowEvent e){};
    public void windowClosed(WindowEvent e){};
    public void windowDeiconified(WindowEvent e){};
    public void windowActivated(WindowEvent e){};
    public void windowDeactivated(WindowEvent e){};
    /**
     * Reacts only to the command's own color dialog and closes it through closeDialog.
     */
    public void windowClosing(WindowEvent e){
        if (e.getWindow() == colorDialog) {
            if (colorDialog != null) {
                colorDialog.closeDialog();
            }
        }
    }
    
}
