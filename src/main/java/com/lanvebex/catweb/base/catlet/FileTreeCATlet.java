/*
 * Shows a file-system tree using one view and one model. The view's leaf and contextual-menu
 * events come back to this CATlet, and the model's item, menu and property events go to the view.
 * Leaf events open or close directory nodes, change the selection, or, on a double-click on a
 * file, turn the selected files into Documents and send a FilesEvent. For a file, the contextual
 * menu is built from the types registered for its extension and from the existing instances, and
 * these are kept in the fields menus, types and instances. A later menu selection reads those same
 * fields, so it depends on contextualMenuCreationAsked having run first. The beginWithLastRoot
 * setting is read from and saved to a SettingRepository, and it decides which node is opened at
 * construction.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.FileTreeModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.model.TreeModel;
import com.lanvebex.catweb.base.catlet.view.FileTreeView;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.documents.Document;

import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ScrollPaneConstants;

/****************************************************************************
 Purpose: CATlet showing the contents of the UNIX/WINDOWS file system

 *****************************************************************************/

public class FileTreeCATlet extends TreeCATlet {

    // Constants

    // titles
    private String TITLE = BaseLanguage.getWidgetsString("Unix_CATlet_Title");


    /**
     * Holds the last contextual menu built by contextualMenuCreationAsked. contextualMenuSelected
     * walks its rows to find where the chosen label sits, so it must hold the menu that was
     * actually shown.
     */
    private MenuBarMenu menus;

    // listeners
    private Vector filesListeners;

    /**
     * contextualMenuSelected compares these two labels with the chosen label to tell the node
     * Open/Close entries apart from the file-opening entries.
     */
    private String OPEN_LABEL = BaseLanguage.getWidgetsString("Open_Label");
    private String CLOSE_LABEL = BaseLanguage.getWidgetsString("Close_Label");

    /**
     * Holds the types for the extension last looked up, written either by a right-click on a file
     * or by an ANY-typed open in fireFilesEvent. getTypeForLabel reads whatever was written last.
     */
    private String[] types;
    /**
     * Holds the instance names gathered for the file last right-clicked. Entry j of the "open
     * existing" submenu is built from instances[j], so a submenu position can be used directly as
     * an index here.
     */
    private String[] instances;
    /**
     * A type with this name gets a single top-level menu entry of its own instead of one entry per
     * label.
     */
    private final String BROWSER_TYPE = "BROWSER";

    // properties
    private boolean beginWithLastRoot;

    /**
     * Setting store opened under this class's name in the constructor and released in cleanup.
     */
    private SettingRepository repository;

    /**
     * Constructor
     */
    public FileTreeCATlet() {

        // By default, no scrollbars are shown in scrollarea
        scrollarea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollarea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Guarded by this object's monitor. Add and remove are synchronized, and fireFilesEvent
        // clones the list under the same lock, so listeners can change during a dispatch without
        // affecting it.
        filesListeners = new Vector(0);

        // Exactly one view and one model. Every method reaches them through index 0 and casts them
        // to the concrete tree types.
        views = new ViewInterface[1];
        views[0] = new FileTreeView();

        models = new Model[1];
        // The model is built from the client id and server host supplied by inherited methods.
        models[0] = new FileTreeModel(getClientID(), getServerHost());

        setName(TITLE);
        this.add(views[0].getGUI());

        Hookup.getGlobalHookup();
        Hookup.addPublisher(this);

        ((FileTreeView) views[0]).addLeafListener(this);
        ((FileTreeView) views[0]).addContextualMenuListener(this);

        ((TreeModel) models[0]).addItemListener((ItemListener)(views[0]));
        ((TreeModel) models[0]).addContextualMenuListener((ContextualMenuListener)(views[0]));
        // Wires model property changes to the view. cleanup removes these three model
        // registrations and the two view registrations.
        models[0].addPropertyChangeListener(views[0]);

        // Validate the catlet
        this.validate();

        ((FileTreeModel) models[0]).setPreferredRoots(((FileTreeModel) models[0]).getPreferredRoots());

        // Any exception while reading the setting, including a missing entry, falls back to false
        // in the catch below.
        repository = SettingRepository.getRepository("FileTreeCATlet");

        try { 
            beginWithLastRoot = repository.readBooleanSetting("beginWithLastRoot");
        }
        catch (Exception e) {
            beginWithLastRoot = false;
        }

        // With the setting on, the first preferred root is opened as a new Node built from its
        // path with the directory icon. With no preferred roots, or with the setting off, the
        // model's own root node is opened.
        if (isBeginWithLastRoot()) {
            String[] roots = ((FileTreeModel) models[0]).getPreferredRoots();
            Node node;
            if ((roots != null) && (roots.length > 0)) {
                node = new Node(null, roots[0], "Resources/idirectory01.gif", 0, null);
            }
            else {
                node =
                        ((TreeModel) models[0]).getRootNode();       
            }
            ((TreeModel) models[0]).openNode(node);
        }
        else {
            ((TreeModel) models[0]).openNode(((TreeModel) models[0]).getRootNode()); 
        }
    }


    /**
     * Cleanup the CATlet
     */
    public void cleanup() {
        ((FileTreeView) views[0]).removeLeafListener(this);
        ((FileTreeView) views[0]).removeContextualMenuListener(this);

        ((FileTreeView) views[0]).cleanup();

        // Undoes the registrations made in the constructor before releasing the repository.
        models[0].removePropertyChangeListener(views[0]);
        ((TreeModel) models[0]).removeItemListener((ItemListener)(views[0]));
        ((TreeModel) models[0]).removeContextualMenuListener((ContextualMenuListener)(views[0]));

        // Release happens only when getRepository returned a store.
        if (repository != null) {
            repository.release();
        }
    }

    /**
     * @param begin Boolean begin with last root
     */
    public void setBeginWithLastRoot(boolean begin) {
        // Only a real change writes, saves and fires an event, so setting the current value again
        // does nothing. Write or save failures are swallowed, so the field and the property-change
        // event still update.
        if (begin != beginWithLastRoot) {
            if (repository != null) {
                try {
                    repository.writeBooleanSetting("beginWithLastRoot", begin);
                    repository.saveRepository();
                }
                catch (Exception e) { }    
            }

            boolean old = beginWithLastRoot;
            beginWithLastRoot = begin;
            // Listeners get the old and new values, for example false then true.
            firePropertyChange("beginWithLastRoot", old, begin);
        }
    }
    

    /**
     * @return Begin with last root
     */
    public boolean isBeginWithLastRoot() {
        return beginWithLastRoot;
    }

    /**
     * Dispatches a files event to all listeners.
     *
     * @param p_oEvent The files event to dispatch
     */
    public void fireFilesEvent(final FilesEvent p_oEvent) {
        // The empty Vector is replaced by a clone in every branch that dispatches. A state other
        // than 0, 1 or 2 dispatches nothing.
        Vector listeners = new Vector(); // Make a copy of the listener list
        int i;

        // State 0 is sent to filesSelected, state 1 to filesUnselected and state 2 to filesOpened.
        if (p_oEvent.getState() == 0) {
            // listener : FilesListener
            synchronized (this) {
                // The list is cloned under the lock, so the listener calls run outside it.
                listeners = (Vector) filesListeners.clone();
            }
            for (i = 0; i < listeners.size(); i++)
                ((FilesListener) listeners.elementAt(i)).filesSelected(p_oEvent);
        }
        else if (p_oEvent.getState() == 1) {
            synchronized (this) {
                listeners = (Vector) filesListeners.clone();
            }
            for (i = 0; i < listeners.size(); i++)
                ((FilesListener) listeners.elementAt(i)).filesUnselected(p_oEvent);
        }
        else if (p_oEvent.getState() == 2) {

            // Plays the open sound
            SoundTracker.getAudioClip(6).play();

            // The waiting cursor stays up while missing instances are created and listeners run,
            // and is hidden after the last listener returns.
            CommonSupport.showWaitingCursor();

            // if the type is ANY and no instance have been selected, maybe there is no instance opened:
            // for each file whose types have no instance, create one of its first type
            if ((p_oEvent.getListOfCATletTypes().length > 0) && (p_oEvent.getListOfCATletTypes()[0].compareTo("ANY") == 0) && (p_oEvent.getInstanceName() == null)) {
                // This runs only for opens whose first type is ANY and that have no target
                // instance. Each file's extension is looked up in turn, so "dir/notes.txt" gives
                // "txt".
                for (int j = 0; j < p_oEvent.getFiles().length; j++) {
                    String path = p_oEvent.getFiles()[j].getPathName();
                    // Takes the text after the last dot. A path without a dot gives lastIndexOf
                    // -1, so the whole path is used.
                    String ext = path.substring(path.lastIndexOf(".") + 1);

                    if (ext != null) {
                        // for a sesion file, select the good one
                        if (ext.compareTo("session") == 0) {
                            // it has to be the full session file
                            if (path.endsWith("SESSION.session")) {
                                // Only a file ending in "SESSION.session" maps to session types.
                                // Any other .session file gets an empty type list and is skipped
                                // below.
                                types = CommonSupport.getTypesforFileExtension(ext);
                            }
                            else {
                                // nothing to do
                                types = new String[0];
                            }
                        }
                        else {
                            types = CommonSupport.getTypesforFileExtension(ext);
                        }

                        if (types.length > 0) {
                            // check if an instance already exists for one of these types
                            boolean create = true;
                            String[] names;
                            int i1 = 0;
                            // Stops at the first type that has at least one instance. create stays
                            // true only when none of the file's types has any instance.
                            while (create && i1 < types.length) {
                                names = CommonSupport.getInstanceNamesforType(types[i1]);
                                if (names != null && names.length > 0) {
                                    create = false;
                                }
                                else {
                                    i1++;
                                }
                            }

                            if (create) {
                                // create an instance of the first type 
                                CommonSupport.createActionwithType(types[0]);
                            }
                        }
                    }
                }
            }

            // open them in the corresponding server
            synchronized (this) {
                // Listeners are called only after the instance creation above, so an instance of
                // each needed type has been requested first.
                listeners = (Vector) filesListeners.clone();
            }
            for (i = 0; i < listeners.size(); i++)
                ((FilesListener) listeners.elementAt(i)).filesOpened(p_oEvent);

            CommonSupport.hideWaitingCursor();
        }
    }


    /**
     * This method handles item state changes from a model
     *
     * @param event The generating leaf event
     */
    public void leafStateChanged(LeafEvent event) {

        // State 2 toggles a directory node. A node with a leaf list counts as open and is closed;
        // otherwise it is opened.
        if (event.getStateChange() == 2) {
            Node nodeToExpand = (Node)event.getItem();
            if (nodeToExpand.getLeafList() != null) {
                ((TreeModel) models[0]).closeNode(nodeToExpand);
            }
            else {
                ((FileTreeModel) models[0]).openNode(nodeToExpand);
            } 
        }
        else if (event.getStateChange() == 1) {
            // State 1 removes every currently selected object from the model's selection. State 0
            // plays a sound and adds each of them instead.
            Object[] itemSelection = event.getItemSelectable().getSelectedObjects();
            for (int i = 0; i < itemSelection.length; i++) {
                ((TreeModel) models[0]).removeSelection((Leaf)itemSelection[i]);
            }
        }

        else if (event.getStateChange() == 0) {
            SoundTracker.getAudioClip(0).play();
            Object[] itemSelection = event.getItemSelectable().getSelectedObjects();
            for (int i = 0; i < itemSelection.length; i++) {
                ((TreeModel) models[0]).addSelection((Leaf)itemSelection[i]);
            }
        } 

        else if (event.getStateChange() == 3) {
            // State 3 is a double-click. On a directory node it makes that node the sole selection
            // and toggles it. On a file it opens every selected object.
            if (event.getItem() instanceof Node) {

                Node[] itemSelection = new Node[1];
                itemSelection[0] = (Node)event.getItem();

                // select the doubleclicked node
                ((TreeModel) models[0]).setSelection(itemSelection);

                if (itemSelection[0].getLeafList() != null) {
                    ((TreeModel) models[0]).closeNode(itemSelection[0]); 
                }
                else {
                    ((FileTreeModel) models[0]).openNode(itemSelection[0]);
                }
            }
            else {
                Object[] itemSelection = event.getItemSelectable().getSelectedObjects();
                Leaf currentLeaf;
                // Each selected leaf becomes a Document named by its full path from getPathToTop.
                Document[] docs = new Document[itemSelection.length];
                for (int i = 0; i < itemSelection.length; i++) {
                    currentLeaf = (Leaf)itemSelection[i];
                    docs[i] = new Document(getPathToTop(currentLeaf));
                }

                String[] listTypes = new String[docs.length];
                for (int i = 0; i < docs.length; i++) {
                    // Passing "ANY" with a null instance name makes fireFilesEvent create
                    // instances for files whose types have none.
                    listTypes[i] = "ANY";
                }

                // An empty selection fires no event.
                if (docs.length>0) {
                    fireFilesEvent(new FilesEvent(this, docs, listTypes, null, 2));
                }
            }
        }
    }


    /**
     * This method gets called when the view is activated
     */
    protected void activate() {
    }


    /**
     * This method gets called when the view is deactivated
     */
    protected void deactivate() { }


    /**
     * Add a files listener.
     * @param listener FilesListener
     */
    public synchronized void addFilesListener(FilesListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice per event.
        filesListeners.addElement(listener);
    }


    /**
     * Remove a files listener.
     * @param listener FilesListener
     */
    public synchronized void removeFilesListener(FilesListener listener) {
        // Vector.removeElement removes only the first occurrence.
        filesListeners.removeElement(listener);
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event) {

        // Only menus requested by this CATlet's own view are built. Requests from other sources
        // leave the model untouched.
        if (event.getSource() == views[0]) { 

            Object selectedNode = event.getContextualObject();

            if (selectedNode == null) {
                return;
            }

            // A directory node gets one item: Close when it is open, Open otherwise.
            // contextualMenuSelected matches these exact labels.
            if (selectedNode instanceof Node) {
                MenuBarItem[] items = new MenuBarItem[1];
                if (((Node)selectedNode).isOpen()) {
                    items[0] = new MenuBarItem(MenuBarItem.ITEM_ID, new String(CLOSE_LABEL));
                    menus = new MenuBarMenu("NODE", items);
                }
                else {
                    items[0] = new MenuBarItem(MenuBarItem.ITEM_ID, new String(OPEN_LABEL));
                    menus = new MenuBarMenu("NODE", items);
                }
                ((TreeModel) models[0]).setContextualMenuLabel(menus);
            }
            else if (selectedNode instanceof Leaf) {

                // A file gets an "open new" submenu, an "open existing" submenu and possibly a
                // browser item, in that order. contextualMenuSelected treats these as rows 0, 1
                // and 2.
                MenuBarMenu menuOpen = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
                MenuBarMenu menuOpenList = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));

                MenuBarItem itemBrowser = null;

                String path = ((Leaf)selectedNode).getValue();

                // A name without a dot keeps both submenus empty.
                if (path.lastIndexOf(".") != -1) {
                    String ext = path.substring(path.lastIndexOf(".") + 1);

                    if (ext != null) {

                        // for a sesion file, select the good one
                        if (ext.compareTo("session") == 0) {
                            // it has to be the full session file
                            if (path.endsWith("SESSION.session")) {
                                types = CommonSupport.getTypesforFileExtension(ext);
                            }
                            else {
                                // nothing to do
                                types = new String[0];
                            }
                        }
                        else {
                            types = CommonSupport.getTypesforFileExtension(ext);
                        }

                        if ((types != null) && (types.length>0)) {
                            Vector vect = new Vector(0);
                            String[] names;
                            // Instance names of all the types are added in type order, so
                            // instances keeps the same order as the "open existing" items built
                            // from it.
                            for (int i = 0; i < types.length; i++) {
                                names = CommonSupport.getInstanceNamesforType(types[i]);
                                if (names != null) {
                                    for (int j = 0; j < names.length; j++) {
                                        vect.addElement(names[j]);
                                    }
                                }
                            }
                            instances = new String[vect.size()];
                            vect.copyInto(instances);

                            String[] labels = null;

                            Vector vectInstances = new Vector();
                            MenuBarItem item;

                            for (int i = 0; i < types.length; i++) {
                                // The browser type becomes one separate item. Every other type
                                // adds its labels, and a label already added by an earlier type is
                                // dropped through Vector.contains, which uses MenuBarItem.equals.
                                if (types[i].equals(BROWSER_TYPE)) {
                                    itemBrowser = new MenuBarItem(MenuBarItem.ITEM_ID, BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
                                }
                                else {
                                    labels = CommonSupport.getLabelsforType(types[i]);
                                    for (int j = 0; j < labels.length; j++) {
                                        item = new MenuBarItem(MenuBarItem.ITEM_ID, labels[j]);
                                        if (!vectInstances.contains(item)) {
                                            vectInstances.addElement(item);
                                        }
                                    }
                                }
                            }

                            // Create actions menu
                            // open new 
                            MenuBarItem[] menuItems = new MenuBarItem[vectInstances.size()];
                            vectInstances.copyInto(menuItems);
                            menuOpen.setItems(menuItems);

                            // Create instance menu
                            // open existing
                            MenuBarItem[] menuInstanceItems = new MenuBarItem[instances.length];
                            // With no existing instances, the "open existing" submenu gets no
                            // items set here.
                            if (instances.length != 0) {     
                                for (int i = 0; i < instances.length; i++) {
                                    menuInstanceItems[i] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]);
                                }
                                menuOpenList.setItems(menuInstanceItems);
                            }
                        }
                    }
                }

                // The array has two rows, or three when a browser item exists. That order fixes
                // the row numbers used in contextualMenuSelected.
                MenuBarItem[] items = new MenuBarItem[2];
                items[0] = menuOpen;
                items[1] = menuOpenList;
                if (itemBrowser != null) {
                    items = new MenuBarItem[3];
                    items[0] = menuOpen;
                    items[1] = menuOpenList;
                    items[2] = itemBrowser;
                }

                // create contextual menu
                menus = new MenuBarMenu("", items);
                ((TreeModel) models[0]).setContextualMenuLabel(menus);  
            }
        }
    }


    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }


    public void contextualMenuSelected(ContextualMenuEvent event) {
        String selection = event.getSelectedLabel();
        // The files to act on come from the model's current selection, not from the event.
        Leaf[] itemSelection = ((TreeModel) models[0]).getSelection();        

        if (itemSelection == null) {
            System.out.println("No selection\n");
            return;
        }

        // Open and Close act only when the selection is a single directory node. Otherwise they do
        // nothing.
        if (selection.compareTo(OPEN_LABEL) == 0) {
            if ((itemSelection.length == 1) && (itemSelection[0] instanceof Node)) {
                ((TreeModel) models[0]).openNode((Node)itemSelection[0]);
            }
        }
        else if (selection.compareTo(CLOSE_LABEL) == 0) {
            if ((itemSelection.length == 1) && (itemSelection[0] instanceof Node)) {
                ((TreeModel) models[0]).closeNode((Node)itemSelection[0]);
            }
        }
        else {
            // open
            int i = 0;
            int j = 0;
            boolean found = false;
            // On a match, i is the row where the label was found and j its position within that
            // row's submenu. j is reset for every row, so a match on the plain browser item leaves
            // j at 0. For example, picking the second existing instance stops with i = 1 and j =
            // 1.
            MenuBarItem[] items = menus.getItems();
            MenuBarItem[] tmpItems;
            while ((i < items.length) && (!found)) {
                j = 0;
                if (items[i] instanceof MenuBarMenu) {
                    tmpItems = ((MenuBarMenu)items[i]).getItems();
                    while ((j < tmpItems.length) && (!found)) {
                        if (selection.compareTo(tmpItems[j].getLabel()) == 0) {
                            found = true;
                        }
                        else {
                            j++;
                        }
                    }
                }
                else if (items[i] instanceof MenuBarItem) {
                    if (selection.compareTo(items[i].getLabel()) == 0) {
                        found = true;
                    }
                }

                if (!found) {
                    i++;
                }
            }

            // A label found in no row of the cached menu does nothing.
            if (!found) {
                return;
            }
            
            Document[] docs = new Document[itemSelection.length];
            for (int k = 0; k < docs.length; k++) {
                // Documents are built for every selected leaf before the branches below filter
                // them.
                docs[k] = new Document(getPathToTop(itemSelection[k]));
            }
            
            // Row 0 of the contextual menu is the "open new" submenu; the chosen label is mapped
            // back to the first non-browser type that provides it.
            if (i == 0) {
                // Keeps only documents whose extension types include the type that supplies the
                // chosen label.
                Document[] selectedDocs = makeCoherencyWithType(docs, getTypeForLabel(selection));        
                String[] listTypes = new String[selectedDocs.length];
                // A new CATlet is created from the label. Its returned title is sent as the
                // instance name, and the same event is also registered with the hookup as a
                // persistent filesOpened event.
                String title = CommonSupport.createCATlet(event.getSelectedLabel());
                for (int k = 0; k < selectedDocs.length; k++) {
                    listTypes[k] = "ANY";
                }

                FilesEvent oEvent = new FilesEvent(this, selectedDocs, listTypes, title, 2);
                fireFilesEvent(oEvent); 
                Hookup.getGlobalHookup();
                Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.FilesListener", oEvent, "filesOpened");
            }
            else if (i == 1) {
                // instances[j] is the instance at the same position as the chosen "open existing"
                // item. A document is kept only if that instance belongs to one of its extension's
                // types.
                Document[] selectedDocs = makeCoherencyWithInstance(docs, instances[j]);        

                String[] listTypes = new String[selectedDocs.length];
                for (int k = 0; k < selectedDocs.length; k++) {
                    listTypes[k] = "ANY";
                }

                fireFilesEvent(new FilesEvent(this, selectedDocs, listTypes, instances[j], 2));
            }
            else if (i == 2) {
                // The browser entry sends all selected documents unfiltered, with the single type
                // BROWSER.
                String[] listTypes = new String[1];
                listTypes[0] = BROWSER_TYPE;
                fireFilesEvent(new FilesEvent(this, docs, listTypes, null, 2));
            }
        }
    }

    private String getPathToTop(Leaf leaf) {
        Node father;
        String path = leaf.getValue();

        father = leaf.getFather();

        while (father != null) {
            if ((father.getFather() == null) && (father.getValue().indexOf("*") != -1)) {
                // the root value may contain "*": keep only its part before the last "/"
                String tmp = father.getValue();
                tmp = tmp.substring(0, tmp.lastIndexOf("/"));
                path = new String(tmp+"/"+path);
            }
            else {
                path = new String(father.getValue()+"/"+path);
            }
            father = father.getFather();
        }
        return path;
    }

    /**
     * Returns the first non-browser type whose labels contain p_strLabel, or null.
     */
    private String getTypeForLabel(String p_strLabel) {
        // Searches the types cached by the last contextual-menu build. The first non-browser type
        // whose labels include the given label wins.
        for (int t = 0; t < types.length; t++) {
            if (!types[t].equals(BROWSER_TYPE)) {
                String[] labels = CommonSupport.getLabelsforType(types[t]);
                for (int l = 0; l < labels.length; l++) {
                    if (labels[l].compareTo(p_strLabel) == 0) {
                        return types[t];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps, in their original order, the documents whose extension maps to p_strType. The break
     * adds each document at most once, and the same session-file rule as fireFilesEvent applies.
     */
    private Document[] makeCoherencyWithType(Document[] p_Files, String p_strType) {
        Vector vect = new Vector();
        String[] listTypes;

        for (int i = 0; i < p_Files.length; i++) {
            String path = p_Files[i].getPathName();
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if (ext != null) {
                // for a sesion file, select the good one
                if (ext.compareTo("session") == 0) {
                    // it has to be the full session file
                    if (path.endsWith("SESSION.session")) {
                        listTypes = CommonSupport.getTypesforFileExtension(ext);
                    }
                    else {
                        // nothing to do
                        listTypes = new String[0];
                    }
                }
                else {
                    listTypes = CommonSupport.getTypesforFileExtension(ext);
                }

                if (listTypes != null) {
                    for (int j = 0; j < listTypes.length; j++) {
                        if (listTypes[j].compareTo(p_strType) == 0) {
                            vect.addElement(p_Files[i]);
                            break;
                        }
                    }
                }
            }
        }

        Document[] docs = new Document[vect.size()];
        vect.copyInto(docs);
        return docs;
    }

    /**
     * For each document, gathers the instance names of all its extension's types and keeps the
     * document if any of them equals p_strInstance. The order is preserved and each document is
     * added at most once.
     */
    private Document[] makeCoherencyWithInstance(Document[] p_Files, String p_strInstance) {
        Vector vectDocs = new Vector();

        String[] listTypes;
        String[] listInstances;
        String[] names;

        for (int i = 0; i < p_Files.length; i++) {
            String path = p_Files[i].getPathName();
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if (ext != null) {
                // for a sesion file, select the good one
                if (ext.compareTo("session") == 0) {
                    // it has to be the full session file
                    if (path.endsWith("SESSION.session")) {
                        listTypes = CommonSupport.getTypesforFileExtension(ext);
                    }
                    else {
                        // nothing to do
                        listTypes = new String[0];
                    }
                }
                else {
                    listTypes = CommonSupport.getTypesforFileExtension(ext);
                }

                listInstances = null;
                if (listTypes != null) {
                    if (listTypes.length > 0) {
                        Vector vect = new Vector(0);
                        for (int j = 0; j < listTypes.length; j++) {
                            names = CommonSupport.getInstanceNamesforType(listTypes[j]);

                            // A null name array counts as empty, so a type without instances adds
                            // nothing.
                            if (names == null) {
                                names = new String[0];
                            }
                            for (int k = 0; k < names.length; k++) {
                                vect.addElement(names[k]);
                            }
                        }
                        listInstances = new String[vect.size()];
                        vect.copyInto(listInstances);
                    }
                }

                if (listInstances != null) {
                    for (int j = 0; j < listInstances.length; j++) {
                        if (listInstances[j].compareTo(p_strInstance) == 0) {
                            vectDocs.addElement(p_Files[i]);
                            break;
                        }
                    }
                }
            }
        }

        Document[] docs = new Document[vectDocs.size()];
        vectDocs.copyInto(docs);
        return docs;
    }


    /**
     * Set by setPipo, which also prints the value, and returned by getPipo. Nothing else in this
     * class reads it.
     */
    private int pipo=0;
    
    public void setPipo(int v) {
        System.out.println("Set pipo: "+v);
        pipo = v;
    }
    
    public int getPipo() {
        return pipo;
    }
}
