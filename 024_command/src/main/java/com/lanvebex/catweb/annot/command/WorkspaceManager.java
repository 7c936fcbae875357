package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationEvent;
import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.annot.event.FeatureEvent;
import com.lanvebex.catweb.annot.event.FeatureListener;
import com.lanvebex.catweb.annot.event.URLEvent;
import com.lanvebex.catweb.annot.event.URLListener;
import com.lanvebex.catweb.annot.interactor.GraphicManager;
import com.lanvebex.catweb.annot.tools.Annotation;
import com.lanvebex.catweb.annot.tools.Workspace;
import com.lanvebex.catweb.annot.tools.Workspace2D;
import com.lanvebex.catweb.annot.tools.Workspace3D;
import com.lanvebex.catweb.annot.util.URLPanel;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.catlet.annot.ContextProperties;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.SortedHashtable;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.tree.view.TreeBeanView;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Main class of ModellerAnnotation command. This class manages the updates of
 * model, maintains the "current" Workspace, and processes the results coming
 * from ModellerDialog or tree
 */
public class WorkspaceManager implements AnnotationListener, LeafListener, ContextualMenuListener, FeatureListener, ViewpointChangedEventListener, URLListener {

    // List of all contexts for a given view
    private Hashtable workList;

    // List of all 3D contexts for a given view
    private Hashtable internalContexts;

    // If true, a new context is created when next annotation is requested by
    // the user
    public boolean manipulation = true;
    private boolean newAnnotationAsked = false;

    // Current Workspace
    private Workspace currentWorkspace;

    private Workspace currentW;
    // Listeners to synchronise modellerAnnotation with the tree model and other
    // thin front ends
    private PropertyChangeSupport support;

    // Tree model for AnnotNodes
    private AnnotModel model;

    // Contextual menu for URL
    private MenuBarMenu urlMenus = null;

    private DialogBox dialogProperties = null;

    // User logged
    private String user;

    // Local catlet (if CATlet2D with view specific commands)
    private Component catlet = null;

    private View view = null;

    private String keyFeature;

    private String labelFeature;

    // server
    private String serverHost = null;

    private ModellerPanel modellerPanel = null;

    private Container parentToCreateDlg = null;

    private URLPanel panelURL = null;

    // List of ioas concerned by the URL dialog
    private Vector vioa = new Vector(0);

    // Current view specific viewpoint
    private Viewpoint currentVpt = null;

    // Enclosing CATlet of the view
    private Container currentCATlet = null;

    /**
     * Constructor, creates the model and the data
     * 
     * @param user
     *            String, indicated user connected
     * @param serverAnnot
     *            String, server host
     * @param v class View
     * @param mp ModellerPanel for traytoolbar switched on/off
     */
    public WorkspaceManager(String user, String serverAnnot, View v, ModellerPanel mp) {
        workList = new Hashtable();
        internalContexts = new Hashtable();
        support = new PropertyChangeSupport(this);
        model = new AnnotModel(user, serverAnnot, workList);
        serverHost = serverAnnot;
        this.user = user;
        view = v;
        currentCATlet = view.getParent();
        // Walks up the AWT parent chain until a CATlet is reached; if the view is not inside a
        // CATlet, getParent eventually returns null and the loop throws a NullPointerException.
        while (!((Object) currentCATlet instanceof CATlet)) {
            currentCATlet = currentCATlet.getParent();
        }

        modellerPanel = mp;
        /* Frame to create the dialog box properties */
        parentToCreateDlg = modellerPanel.getParent();
        // Same walk for the dialog owner: the properties and URL dialogs need an enclosing Frame,
        // so the modeller panel must sit inside one or this loop ends on a null parent.
        while (!(parentToCreateDlg instanceof Frame)) {
            parentToCreateDlg = parentToCreateDlg.getParent();
        }
    }

    /**
     * Called by the CATlet to memo local context
     * 
     * @param local Component, current CATlet
     */
    public void addCATlet(Component local) {
        catlet = local;
    }

    /**
     * Creates a new 2D workspace with a first annotation
     * 
     * @return Workspace2D
     */

    private Workspace2D createWorkspace2D() {
        Workspace2D w = new Workspace2D();
        w.instantiateMenus();
        w.createAnnotation(user, modellerPanel);
        // setId assigns the identifier and returns it, so it must run before getId is used for the
        // name below; the workspace is keyed in workList by that id as a Long.
        workList.put(new Long(w.setId()), w);
        // A 2D workspace is bound to the viewpoint the view shows at creation time; contextual
        // menus later compare it with the latest viewpoint.
        w.setViewpoint(view.getViewpoint());
        // The default name is the shared prefix followed by the numeric id, e.g. prefix plus 4 for
        // the workspace with id 4.
        w.setName(StaticData.DEFAULT_CONTEXT + w.getId());
        return w;
    }

    /**
     * Creates a new 3D workspace with a first annotation
     * 
     * @param key String, name of the workspace
     * @return Workspace3D
     */

    private Workspace3D createWorkspace3D(String key) {
        Workspace3D w = new Workspace3D();
        w.instantiateMenus();
        w.createAnnotation(user, modellerPanel);
        // A 3D workspace goes into both tables under the same key, so deleting it must remove it
        // from both, as deleteSelection does.
        workList.put(new Long(w.setId()), w);
        internalContexts.put(new Long(w.getId()), w);
        // The name is the context type, which addCommandResult later matches through getNameOnly
        // to reuse this workspace.
        w.setName(key);
        return w;
    }

    /**
     * Called from the modeler, processes different actions f : "New" : creates
     * a new cible, as many new annotations as manipulation=true, finally fires
     * an event to update the tree f : "CreateFeature" : creates a new feature
     * and fires an event to update the tree create a new annotation if
     * necessary f : "Delete" : deletes the selected items on the tree
     * including, of course their children f : "Help" : displays the html page
     * of Annotation tool f : "Explore" : displays the explore tree
     * 
     * @param ae AnnotationEvent, event from the modeler
     */
    @Override
    public void actionPerformed(AnnotationEvent ae) {
        String result = ae.getAction();

        if (result.equals("CreateFeature")) {
            // A new 2D workspace is started after any viewpoint manipulation or when none is
            // current; it already carries a first annotation, so the pending new-annotation
            // request is cleared.
            if (manipulation || currentWorkspace == null) {
                currentWorkspace = createWorkspace2D();
                manipulation = false;
                newAnnotationAsked = false;
            }
            // A pending request, set after "Back to context", a deletion, a restore or a hide-all,
            // opens a fresh annotation in the kept workspace instead of adding to the old one.
            if (newAnnotationAsked) {
                currentWorkspace.createAnnotation(user, modellerPanel);
                newAnnotationAsked = false;
            }
            keyFeature = ae.getNature();
            labelFeature = ae.getLabel();
            // The feature id is predicted as the factory's current value plus one; the feature
            // itself is only created later in featurePerformed on "CreateFeature", so nothing must
            // consume an id in between.
            long current = IdentifierFactory.instance.getFeatId() + 1;
            IdentifierOfAnnotation ioa = new IdentifierOfAnnotation(currentWorkspace.getId(), currentWorkspace.getCurrentAnnot().getId(), current);
            // The property name is the feature nature, so listeners dispatch on it; the cast
            // assumes the current workspace is 2D, which holds here because the branch above only
            // ever creates 2D workspaces, but a 3D current workspace would throw
            // ClassCastException.
            support.firePropertyChange(keyFeature, ((Workspace2D) currentWorkspace).getViewpoint(), ioa);
        }

        else if (result.equals("New")) {
            // As in "CreateFeature", a null current workspace gets a new 2D workspace.
            if (manipulation || currentWorkspace == null) {
                currentWorkspace = createWorkspace2D();
                currentW = currentWorkspace;
                manipulation = false;
            } else {
                currentWorkspace.createAnnotation(user, modellerPanel);
            }
            // A node id of 0 designates the annotation itself rather than one of its features.
            IdentifierOfAnnotation nullioa = new IdentifierOfAnnotation(currentWorkspace.getId(), currentWorkspace.getCurrentAnnot().getId(), 0);
            closeTreeByIdentifier(nullioa);
            newAnnotationAsked = false;
            support.firePropertyChange("New_Annot", null, nullioa);
        }

        else if (result.equals("Delete")) {
            // Filter suppression of two objects (workspace or/and annot +
            // child(node))
            Vector treeNodesToDelete = new Vector(0);
            Vector workIds = new Vector(0);
            Vector nodes = new Vector(0);
            Vector annotsIds = new Vector(0);
            Vector annotations = new Vector(0);

            IdentifierOfAnnotation ioa = null;
            Leaf[] currentSelection = model.getSelection();
            for (int i = 0; i < currentSelection.length; i++) {
                AnnotNode n = (AnnotNode) currentSelection[i];
                if (n.isThereURL()) {
                    Workspace currentWs = (Workspace) workList.get(new Long(n.getIOA().getWork()));
                    currentWs.deleteURL(n.getIOA());
                    n.setURL(false);
                    closeTreeByIdentifier(n.getIOA());
                } else if (null != n.getIOA()) {
                    if (n.getIOA().isaWorkspace()) {
                        workIds.addElement(new Long(n.getIOA().getWork()));
                        treeNodesToDelete.addElement(n.getIOA());
                    }
                    if (n.getIOA().isaAnnotation()) {
                        annotsIds.addElement(new Long(n.getIOA().getAnnotation()));
                        annotations.addElement(n.getIOA());
                    }
                    if (n.getIOA().isaFeature()) {
                        nodes.addElement(n.getIOA());
                    }
                }
            }
            // Annotations whose workspace is also selected are dropped, since deleting the
            // workspace already removes them; sending both would delete twice.
            for (int i = 0; i < annotations.size(); i++) {
                if (!workIds.contains(new Long(((IdentifierOfAnnotation) annotations.elementAt(i)).getWork()))) {
                    treeNodesToDelete.addElement(annotations.elementAt(i));
                }
            }
            // A feature is kept only when neither its workspace nor its annotation is selected.
            // The annotation check compares ids alone, so a feature is also skipped when an
            // annotation with the same id is selected in another workspace.
            for (int j = 0; j < nodes.size(); j++) {
                if (!workIds.contains(new Long(((IdentifierOfAnnotation) nodes.elementAt(j)).getWork()))) {
                    if (!annotsIds.contains(new Long(((IdentifierOfAnnotation) nodes.elementAt(j)).getAnnotation()))) {
                        treeNodesToDelete.addElement(nodes.elementAt(j));
                    }
                }
            }
            // Deletion from tree and workList
            if (treeNodesToDelete.size() > 0) {
                AnnotationCommand.trace.println("IOATAB a supprimer : " + treeNodesToDelete.toString());
                // Listeners are told before the local tables change, so they still can resolve the
                // identifiers being deleted.
                support.firePropertyChange("Delete", null, treeNodesToDelete);
                deleteSelection(treeNodesToDelete, false);
                ioa = null;
                currentSelection = null;
                workIds = null;
                treeNodesToDelete = null;
                nodes = null;
            }
        }

        else if (result.equals("Help")) {
            try {
                String urlAnnotationHelp = AnnotationLanguage.getWidgetsString("Annotation_Help");
                // An empty or missing help address is reported in the status bar instead of
                // opening a browser.
                if (urlAnnotationHelp == null // no url defined.
                        || urlAnnotationHelp.trim().equals("")) {
                    modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL") + urlAnnotationHelp);
                } else {
                    CommonSupport.showURL(urlAnnotationHelp);
                }
            } catch (Exception exc) {
                // catch all; in case any exception has been thrown
                modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL") + BrowserServices.codeBase + AnnotationLanguage.getWidgetsString("Annotation_Help"));
            }
        }

        else if (ae.getAction().equals("Explore")) {
            model.openRootNode();

            support.firePropertyChange("SelectRoundButton", null, null);
        }
		else if (ae.getAction().equals("Select")) {
            support.firePropertyChange("Select", null, null);
        }
    }

    /**
     * Add a Listener to handle events
     * 
     * @param l PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    /**
     * Remove a Listener to handle events
     * 
     * @param l PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    /**
     * Called from the tree model, modifies the Explore tree model
     * 
     * @param le LeafEvent, event from tree
     */
    @Override
    public void leafStateChanged(LeafEvent le) {
        int result = le.getStateChange();

        // Opening a Leaf
        if (result == 2) {

            Node n = (Node) le.getItem();
            if (n.getLeafList() != null) {
                ((TreeModel) model).closeNode(n);
            } else {
                ((TreeModel) model).openNode(n);
            }
        }
        // Selection of a leaf
        else if (result == 3) {

            Object[] tab = le.getItemSelectable().getSelectedObjects();
            // An empty selection is ignored; only the first selected object is used, and it
            // replaces the whole model selection.
            if (tab.length == 0) {
                return;
            }

            if (tab[0] instanceof Node) {
                Node[] selectedNodes = new Node[1];
                selectedNodes[0] = (Node) tab[0];
                ((TreeModel) model).setSelection((Leaf[]) selectedNodes);

                // open or close the selected node directly
                if (selectedNodes[0].getLeafList() != null) {
                    ((TreeModel) model).closeNode(selectedNodes[0]);
                } else {
                    ((TreeModel) model).openNode(selectedNodes[0]);
                }
            }

        }
        /*
         * Simple leaf selection : affects the selection list of the model
         */

        else if (result == 0) {
            // State 0 appends only the last selected object, which is assumed to be the newly
            // selected one; state 1 removes every object reported by the event.
            Object[] tab = le.getItemSelectable().getSelectedObjects();
            ((TreeModel) model).addSelection((Leaf) tab[tab.length - 1]);
        } else if (result == 1) {
            Object[] tab = le.getItemSelectable().getSelectedObjects();
            for (int k = 0; k < tab.length; k++) {
                ((TreeModel) model).removeSelection((Leaf) tab[k]);
            }
        }
    }

    /**
     * Returns the current tree model
     * 
     * @return AnnotModel
     */
    public AnnotModel getModel() {
        return model;
    }

    /**
     * Closes the explore tree
     */
    public void closeTree() {
        model.closeTreeByRoot();
        model.setSelection(null);
    }

    /**
     * Closes the explore tree and reopens it on the given identifier
     * 
     * @param occ IdentifierOfAnnotation
     */
    public void closeTreeByIdentifier(IdentifierOfAnnotation occ) {
        // The tree is fully closed, then reopened down to the given identifier so only that path
        // is expanded, and the selection is cleared.
        closeTree();
        model.openKnownNode(occ);
        model.setSelection(null);
    }

    // Contextual menu update (right click)
    /**
     * Gets the menu corresponding to the currently selected item from the
     * Workspace class to fill contextual Menus
     * 
     * @param cme ContextualMenuEvent
     */

    @Override
    public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
        boolean allSelection3D = true;
        if (cme.getSource() instanceof TreeBeanView) {
            Leaf[] nodes = ((TreeModel) model).getSelection();
            Object last = cme.getContextualObject();
            MenuBarMenu menu = null;
            boolean oneWorkspaceOnly = true;
            Workspace workTest = null;
            AnnotationCommand.trace.println("----------- TESTS de SELECTION EXPLORE TREE --------------");
            AnnotationCommand.trace.println("taille de la selection : " + nodes.length);
            AnnotationCommand.trace.println("Elements selectionnes  : ");
            for (int i = 0; i < nodes.length; i++) {
                AnnotationCommand.trace.println("elmt " + i + ": " + nodes[i]);
                // A single 2D node in the selection is enough to fall back to the general
                // multi-selection menu.
                if (((AnnotNode) nodes[i]).is3D() == false) {
                    allSelection3D = false; 
                }
            }
            // The selection is traced before this check, but nothing is shown when the right click
            // did not hit an object.
            if (last == null) {
                return;
            }
            // Multiple selection
            if (nodes.length != 1) {
                if (allSelection3D) {
                    menu = Workspace3D.getMultiMenu3D();
                    ((TreeModel) model).setContextualMenuLabel(menu);
                } else {
                    menu = Workspace.getMultiMenu();
                    ((TreeModel) model).setContextualMenuLabel(menu);
                }
            } else {
                if (last instanceof AnnotNode) {
                    if (((AnnotNode) last).getIOA() != null) {
                        Long workKey = new Long(((AnnotNode) last).getIOA().getWork());
                        workTest = (Workspace) workList.get(workKey);
                        AnnotationCommand.trace.println("workTest sur " + ((AnnotNode) last).getIOA());
                        // The selected item has an annot with a note
                        if (((AnnotNode) last).isThereURL()) {
                            // The URL menu is built once and reused; its two entries are delete
                            // and show.
                            if (urlMenus == null) {
                                MenuBarItem[] menus = new MenuBarItem[2];
                                menus[0] = new MenuBarItem(1, StaticData.DELETE);
                                menus[1] = new MenuBarItem(1, StaticData.SHOW_URL);
                                urlMenus = new MenuBarMenu("URL", menus);
                            }
                            ((TreeModel) model).setContextualMenuLabel(urlMenus);
                        } 
						else if (((AnnotNode) last).getIOA().isaWorkspace()) {
                            menu = workTest.getContextualMenu();
                            ((TreeModel) model).setContextualMenuLabel(menu);
                        } 
						else if (((AnnotNode) last).getIOA().isaAnnotation()) {
                            menu = workTest.getAnnotMenu();
                            ((TreeModel) model).setContextualMenuLabel(menu);
                        } 
						else // simple Feature need filtering dynamic
                        // contextual menu
                        {

                            if (workTest instanceof Workspace2D) {
                                Viewpoint v = ((Workspace2D) workTest).getViewpoint();
                                // When the view has moved away from the viewpoint this feature was
                                // created in, the menu is built without the show entry, except in
                                // the local 2D CATlet, which keeps the full menu.
                                if (currentVpt != null && !v.equals(currentVpt)) {
                                    // Uniquement pour les CATlet local 2D
                                    if (currentCATlet.getClass().toString().endsWith("com.lanvebex.catweb.local2D.controller.LocalCATlet2D")) {
                                        // This call has no argument, unlike the viewpoint-specific
                                        // variant in the else branch.
                                        Workspace2D.instantiateMenus();
                                    } else {
                                        ((Workspace2D) workTest).instantiateMenus("feature_noshow");
                                    }
                                } else {
                                    ((Workspace2D) workTest).instantiateMenus();
                                }
                            } else if (workTest instanceof Workspace3D) {
                                // For 3D, the clicked annotation becomes the current one first,
                                // because its name decides whether the show entry is offered.
                                workTest.updateCurrentAnnot(((AnnotNode) last).getIOA());
                                AnnotationCommand.trace.println("annot : " + workTest.getCurrentAnnot().getName());
                                if (workTest.getCurrentAnnot().getName().startsWith(AnnotationLanguage.getWidgetsString("labelName2D7"))) {
                                    ((Workspace3D) workTest).instantiateMenus("feature_noshow");
                                } else {
                                    ((Workspace3D) workTest).instantiateMenus();
                                }

                            }

                            menu = workTest.getFeatMenu();
                            ((TreeModel) model).setContextualMenuLabel(menu);

                        }

                    }
                }
            }
        }
    }

    /**
     * Called when the contextual menu is displayed Not used !!
     * 
     * @param cme ContextualMenuEvent
     */
    @Override
    public void contextualMenuDisplayAsked(ContextualMenuEvent cme) {
    }

    /**
     * Called when the user selects an item of the contextual menu. Displays
     * the properties dialog, fires the matching property change, or deletes
     * the selected items from the explore tree and the current Workspace.
     * Then redraws the explore tree.
     * 
     * @param cmEvent ContextualMenuEvent : selected item contextual menu
     */
    @Override
    public void contextualMenuSelected(ContextualMenuEvent cmEvent) {
        String result = cmEvent.getSelectedLabel();
        IdentifierOfAnnotation ioa = null;
        Leaf[] nodes = model.getSelection();
        int size = nodes.length;

        // general properties
        if (result.equals(StaticData.GENERAL_PROP)) {

            Vector vect = new Vector(0);
            for (int i = 0; i < nodes.length; i++) {
                AnnotationCommand.trace.println("elements " + ((AnnotNode) nodes[i]).getIOA());
                vect.addElement(((AnnotNode) nodes[i]).getIOA());
            }
            displayProperties(vect);
        } 
		// graphical properties
        else if (result.equals(StaticData.GRAPHICAL_PROP)) {
            Vector vect = new Vector(nodes.length);
            for (int i = 0; i < nodes.length; i++) {
                vect.addElement(((AnnotNode) nodes[i]).getIOA());
            }
            support.firePropertyChange("Graphical", null, vect);
        }
        // delete workspace, annotation or feature
        else if (result.equals(StaticData.DELETE_CONTEXT) || result.equals(StaticData.DELETE) || result.equals(StaticData.DELETE_ANNOT) || result.equals(StaticData.DELETE_FEAT)) {
            // Filter suppression of two ioas (workspace or/and annot + child(node))
            Vector treeNodesToDelete = new Vector(0);
            Vector workIds = new Vector(0);
            Vector nodes2 = new Vector(0);
            Vector annotsIds = new Vector(0);
            Vector annotations = new Vector(0);
            IdentifierOfAnnotation ioa3;
            // Same filtering as the "Delete" action of actionPerformed: children of a selected
            // workspace or annotation are not sent separately.
            Leaf[] currentSelection3 = nodes;
            for (int i = 0; i < currentSelection3.length; i++) {
                AnnotNode n = (AnnotNode) currentSelection3[i];
                if (n.isThereURL()) {
                    Workspace currentWs = (Workspace) workList.get(new Long(n.getIOA().getWork()));
                    currentWs.deleteURL(n.getIOA());
                    n.setURL(false);
                    closeTreeByIdentifier(n.getIOA());
                } else if (null != n.getIOA()) {
                    if (n.getIOA().isaWorkspace()) {
                        workIds.addElement(new Long(n.getIOA().getWork()));
                        treeNodesToDelete.addElement(n.getIOA());
                    }
                    if (n.getIOA().isaAnnotation()) {
                        annotsIds.addElement(new Long(n.getIOA().getAnnotation()));
                        annotations.addElement(n.getIOA());
                    }
                    if (n.getIOA().isaFeature()) {
                        nodes2.addElement(n.getIOA());
                    }
                }
            }

            for (int i = 0; i < annotations.size(); i++) {
                if (!workIds.contains(new Long(((IdentifierOfAnnotation) annotations.elementAt(i)).getWork()))) {
                    treeNodesToDelete.addElement(annotations.elementAt(i));
                }
            }
            for (int j = 0; j < nodes2.size(); j++) {
                if (!workIds.contains(new Long(((IdentifierOfAnnotation) nodes2.elementAt(j)).getWork()))) {
                    if (!annotsIds.contains(new Long(((IdentifierOfAnnotation) nodes2.elementAt(j)).getAnnotation()))) {
                        treeNodesToDelete.addElement(nodes2.elementAt(j));
                    }
                }
            }
            // Deletion from tree and workList
            if (treeNodesToDelete.size() > 0) {
                AnnotationCommand.trace.println("IOATAB a supprimer : " + treeNodesToDelete.toString());
                support.firePropertyChange("Delete", null, treeNodesToDelete);
                deleteSelection(treeNodesToDelete, false);
                ioa3 = null;
                currentSelection3 = null;
                workIds = null;
                treeNodesToDelete = null;
                nodes2 = null;
            }
        }

        // Opens the AnnotNode URL in the Default Browser
        else if (result.equals(StaticData.SHOW_URL)) {
            if (nodes.length == 1) {
                ioa = ((AnnotNode) nodes[0]).getIOA();
                currentW = (Workspace) workList.get(new Long(ioa.getWork()));
                if (currentW != null) {
                    currentW.showURL(ioa);
                }
            } else {
                modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("no_multiple"));
            }
        }

        else if (result.equals(StaticData.ADD_URL)) {
            String currentURL = null;
            ioa = null;

            for (int i = 0; i < nodes.length; i++) {
                ioa = ((AnnotNode) nodes[i]).getIOA();
                currentW = (Workspace) workList.get(new Long(ioa.getWork()));
                // Every workspace involved is reset before the dialog is bound, so state from an
                // earlier URL edit does not leak into this one.
                currentW.RAZ();
            }

            // The panel is bound each time, and this manager plus each involved workspace are
            // registered as URL listeners; urlPerformed unregisters only this manager.
            panelURL = URLPanel.bind2URLPanel(modellerPanel, catlet, (Frame) parentToCreateDlg);

            panelURL.addURLListener(this);
            vioa.removeAllElements();

            for (int i = 0; i < nodes.length; i++) {
                ioa = ((AnnotNode) nodes[i]).getIOA();
                currentW = (Workspace) workList.get(new Long(ioa.getWork()));
                panelURL.addURLListener(currentW);

                // the URL of the last selected object is shown in the dialog
                currentURL = currentW.setCurrentIOA(ioa, panelURL);
                // vioa keeps the identifiers edited by this dialog until urlPerformed uses them.
                vioa.addElement(ioa);
            }
            panelURL.setCurrentURL(currentURL);
            panelURL.getDialog().setVisible(true);
        }

        // back to context or annot
        else if (result.equals(StaticData.BACK_CONTEXT) || result.equals(StaticData.BACK_ANNOT)) {
            // The array size follows the selection size, but only a single selection is accepted.
            IdentifierOfAnnotation[] selection = new IdentifierOfAnnotation[size];
            newAnnotationAsked = false;
            if (selection.length == 1) {
                selection[0] = ((AnnotNode) nodes[0]).getIOA();
                AnnotationCommand.trace.println("BACK " + selection[0].toString());
                currentW = (Workspace) workList.get(new Long(selection[0].getWork()));
                currentWorkspace = currentW;
                if (result.equals(StaticData.BACK_CONTEXT)) {
                    // Back to context asks for a fresh annotation on the next feature creation;
                    // back to annotation keeps adding to the chosen one.
                    newAnnotationAsked = true;
                }
                // Clearing manipulation keeps the chosen workspace from being replaced by a new
                // one on the next creation.
                manipulation = false;
                currentWorkspace.updateCurrentAnnot(selection[0]);
                // The cast assumes a 2D workspace; choosing a 3D context or annotation here would
                // throw ClassCastException.
                support.firePropertyChange("BackToAnnot", ((Workspace2D) currentWorkspace).getViewpoint(), selection[0]);
            } else {
                modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("no_multiple"));
            }
        }
        // show - unshow zoom view
         
        else if (result.equals(StaticData.SHOW_NOSHOW)) {
        	
            Vector shownodes = new Vector(nodes.length);
            for (int i = 0; i < nodes.length; i++) {
                shownodes.addElement(((AnnotNode) nodes[i]).getIOA());
            }
            support.firePropertyChange("show", null, shownodes); 
        }

        ((TreeModel) model).setSelection(null);

    }

    /**
     * One selected item gives its own system and custom tables; several give only the custom table
     * picked by parseSelectionToFindProperties. The dialog is created once and then reinitialised.
     */
    private void displayProperties(Vector currentSelection) {
        IdentifierOfAnnotation ioa = null;
        SortedHashtable ToBeSearch = null;
        SortedHashtable ToBeCustom = new SortedHashtable();
        Annotation currentAnnot = null;
        String currentWorkName = null;
        String currentAnnotName = null;
        boolean single = true;
        // contextual information
        Vector v = new Vector(0);

        // single element selected
        if (currentSelection.size() == 1) {
            ioa = (IdentifierOfAnnotation) currentSelection.elementAt(0);
            currentW = (Workspace) workList.get(new Long(ioa.getWork()));
            currentWorkName = currentW.getName();

            // workspace, annot with custom hashtable & prop ...
            if (ioa.isaWorkspace()) {
                // For a workspace node, the system table comes from the workspace's current
                // annotation, while the custom properties are those of the workspace.
                ToBeCustom = currentW.getCurrentAnnot().getSystemTable();
                ToBeSearch = currentW.getCustomProperties();
                currentAnnotName = "NONE";
            } else {
                currentAnnot = (Annotation) currentW.getAnnotTable().get(new Long(ioa.getAnnotation()));
                // The selected annotation becomes current in its workspace as a side effect of
                // opening the dialog.
                currentW.setCurrentAnnot(currentAnnot);
                ToBeCustom = currentAnnot.getSystemTable();
                currentAnnotName = currentAnnot.getName();
                ToBeSearch = currentAnnot.getCustomProperties();
                v.addElement(currentAnnot);
            }
            v.addElement(currentW);
            // This flag is set to false on the single-item path and stays true for a multiple
            // selection, so its meaning is the reverse of its name.
            single = false;
        } else // multiple selection
        {
            ioa = new IdentifierOfAnnotation();
            ToBeSearch = parseSelectionToFindProperties(currentSelection, ioa, v);
            AnnotationCommand.trace.println("custom apres find" + ToBeSearch);
            ToBeCustom = null;
            currentAnnotName = "NONE";
            currentWorkName = "NONE";
        }

        if (null == dialogProperties) {
            dialogProperties = new DialogBox(ToBeCustom, currentAnnotName, currentWorkName, ToBeSearch, v, model, ioa, single, (Frame) parentToCreateDlg, catlet);
        } else {
            dialogProperties.initValues(ToBeCustom, currentAnnotName, currentWorkName, ToBeSearch, v, model, ioa, single);
        }

        dialogProperties.setVisible(true);

    }

    /**
     * Mechanism to get the property of a selection
     * 
     * @param selected Vector
     * @param ioa IdentifierOfAnnotation
     * @param v Vector
     * @return SortedHashtable, a custom table
     */
    private SortedHashtable parseSelectionToFindProperties(Vector selected, IdentifierOfAnnotation ioa, Vector v) {
        Annotation currentAnnot = null;
        SortedHashtable ToBeSearch = null;
        SortedHashtable ToBeCustom = null;
        // The out-parameter ioa starts as the first selected identifier, so it is set even if no
        // item has custom properties.
        IdentifierOfAnnotation current = (IdentifierOfAnnotation) selected.elementAt(0);
        ioa.setWork(current.getWork());
        ioa.setAnnotation(current.getAnnotation());
        ioa.setNode(current.getNode());

        for (int i = 0; i < selected.size(); i++) {
            // trying to get a workspace
            current = (IdentifierOfAnnotation) selected.elementAt(i);
            Long work = new Long(current.getWork());
            currentW = (Workspace) workList.get(work);

            // 3D Workspace ? search current3Dconex
            if (currentW == null) {
                // Each workspace is looked up in workList and then in internalContexts; a
                // workspace missing from both leaves null and fails below.
                currentW = (Workspace) internalContexts.get(work);
            }
            if (!v.contains(currentW)) {
                v.addElement(currentW);
            }
            // if workspace retrieve properties
            if (current.isaWorkspace()) {
                ToBeCustom = (SortedHashtable) currentW.getCustomProperties();
            } else {
                currentAnnot = (Annotation) currentW.getAnnotTable().get(new Long(current.getAnnotation()));
                currentW.setCurrentAnnot(currentAnnot);
                ToBeCustom = (SortedHashtable) currentAnnot.getCustomProperties();
                v.addElement(currentAnnot);
            }
            // The last item with a non-null custom table wins: its identifier goes into ioa and
            // its table is returned. The result is null when none has one.
            if (ToBeCustom != null) {
                ioa.setWork(current.getWork());
                ioa.setAnnotation(current.getAnnotation());
                ioa.setNode(current.getNode());
                ToBeSearch = ToBeCustom;
            }
        }
        // return Hashtable of currentW or currentAnnot
        return ToBeSearch;
    }

    /**
     * Deletes all selected IdentifierOfAnnotation from the explore tree and the
     * current Workspace
     * 
     * @param currentSelection Vector
     * @param all boolean, used by Explorer Window
     */
    private void deleteSelection(Vector currentSelection, boolean all) {
        IdentifierOfAnnotation ioa = null;
        if (currentSelection != null) {

            for (int i = 0; i < currentSelection.size(); i++) {
                ioa = (IdentifierOfAnnotation) currentSelection.elementAt(i);
                // A null entry stops the whole loop, and the tree is then not refreshed for the
                // items already deleted.
                if (ioa == null) {
                    return;
                }
                if (ioa.isaWorkspace()) {
                    // Deleting a workspace forces a new one on the next creation.
                    manipulation = true;
                    currentWorkspace = null;
                    Long work = new Long(ioa.getWork());
                    workList.remove(work);
                    if (internalContexts.containsKey(work)) {
                        internalContexts.remove(work);
                    }
                } else if (ioa.isaAnnotation()) {
                    currentW = (Workspace) workList.get(new Long(ioa.getWork()));
                    if (all) {
                        currentWorkspace = currentW;
                    }

                    currentW.deleteAnnotation(new Long(ioa.getAnnotation()));
                    // After an annotation is deleted, the next feature starts a new annotation.
                    newAnnotationAsked = true;

                }

                else {
                    currentW = (Workspace) workList.get(new Long(ioa.getWork()));
                    if (all) {
                        currentWorkspace = currentW;
                    }
                    Annotation currentA = currentW.getAnnot(new Long(ioa.getAnnotation()));
                    currentA.deleteFeature(new Long(ioa.getNode()));
                    // A 3D workspace holds one annotation per command result, so the annotation is
                    // removed once its last feature is gone.
                    if (!currentA.getWholeFeatures().hasMoreElements() && currentW instanceof Workspace3D) {

                        // one 3D workspace conex <=> one 3D annotation
                        currentW.deleteAnnotation(new Long(ioa.getAnnotation()));
                    }

                }

            }

            if (currentSelection.size() == 1) {
                closeTreeByIdentifier((IdentifierOfAnnotation) currentSelection.elementAt(0));

            } else if (currentSelection.size() != 0) {
                // A copy is made so setting the annotation and node to 0 below does not change the
                // caller's identifier.
                ioa = (IdentifierOfAnnotation) ((IdentifierOfAnnotation) currentSelection.elementAt(0)).clone();
                long annot = ((IdentifierOfAnnotation) currentSelection.elementAt(0)).getAnnotation();
                boolean flag = true;

                for (int i = 1; i < currentSelection.size(); i++) {
                    long value = ((IdentifierOfAnnotation) currentSelection.elementAt(i)).getAnnotation();
                    if (annot != value) {
                        flag = false;
                    }
                }
                // When all deleted items share one annotation id, the tree reopens at the first
                // item; otherwise it reopens at the workspace level, with annotation 0 and node 0.
                if (flag) {
                    closeTreeByIdentifier((IdentifierOfAnnotation) currentSelection.elementAt(0));

                } else {
                    ioa.setAnnotation(0);
                    ioa.setNode(0);
                    closeTreeByIdentifier(ioa);
                }

            }

        }
    }

    // Processes the information coming from the ModellerDialog
    /**
     * Called from Feature dialog boxes, processes different actions f :
     * "CreateFeature" : creation of the feature on top of the modeler f :
     * "PathName" : report application pathName on the top of the modeler f "
     * Delete" : deletes the features contained in the vector coming from the
     * tree currentSelection vector
     * 
     * @param fe FeatureEvent
     */
    public void featurePerformed(FeatureEvent fe) {
        String result = fe.getType();
        Vector v = fe.getIOA();

        if (result.equals("CreateFeature")) {
            // This completes the pending "CreateFeature" from actionPerformed, using the nature
            // and label stored there, so that call must come first.
            // A click without a drag sends a null identifier: no feature is made.
            if (v.elementAt(0) != null) {
                currentWorkspace.getCurrentAnnot().createFeature(labelFeature, keyFeature, true);
                closeTreeByIdentifier((IdentifierOfAnnotation) v.elementAt(0));
            }
            if (fe.getSource() instanceof GraphicManager) {
                ((GraphicManager) fe.getSource()).cleanSelectionBag();
            }
            support.firePropertyChange("SelectRoundButton", null, v);
        } else if (result.equals("PathName")) {
            IdentifierOfAnnotation ioap = (IdentifierOfAnnotation) v.elementAt(0);
            if (ioap != null) {
                Workspace p = (Workspace) workList.get(new Long(ioap.getWork()));
                modellerPanel.setStatusLabel(p.getPathName(ioap));
            }
        } else if (result.equals("Delete")) {
            // With all set to true, the workspace of each deleted annotation or feature becomes
            // the current one.
            deleteSelection(v, true);
        }
	
		else if (result.equals("Add_URL")) {
            IdentifierOfAnnotation ioa = null;
            String currentURL = null;
            for (int i = 0; i < v.size(); i++) {

                ioa = (IdentifierOfAnnotation) v.elementAt(i);
                // Unlike the contextual menu path, this one changes currentWorkspace, so the last
                // workspace handled becomes the target of later creations.
                currentWorkspace = (Workspace) workList.get(new Long(ioa.getWork()));
                currentWorkspace.RAZ();
            }
            panelURL = URLPanel.bind2URLPanel(modellerPanel, catlet, (Frame) parentToCreateDlg);
            panelURL.addURLListener(this);
            vioa.removeAllElements();

            for (int i = 0; i < v.size(); i++) {
                ioa = (IdentifierOfAnnotation) v.elementAt(i);
                currentWorkspace = (Workspace) workList.get(new Long(ioa.getWork()));
                panelURL.addURLListener(currentWorkspace);

                // the URL of the last selected object is shown in the dialog
                currentURL = currentWorkspace.setCurrentIOA(ioa, panelURL);
                vioa.addElement(ioa);
            }
            panelURL.setCurrentURL(currentURL);
            panelURL.getDialog().setVisible(true);

        } else if (result.equals("show_URL")) {
            if (v.size() == 1) {
                currentWorkspace = (Workspace) workList.get(new Long(((IdentifierOfAnnotation) v.elementAt(0)).getWork()));
                currentWorkspace.showURL((IdentifierOfAnnotation) v.elementAt(0));
            } else {
                modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("no_multiple"));
            }
        } else if (result.equals(StaticData.NOSHOW_ALL)) {
            newAnnotationAsked = true;
        } else if (result.equals("UnSelectButton")) {
            support.firePropertyChange("SelectRoundButton", null, v);
        }
    }

    /**
     * Called when a URL has validated in the URL dialog
     * 
     * @param ue URLEvent
     * @see URLPanel
     */
    public void urlPerformed(URLEvent ue) {
        panelURL.removeURLListener(this);

        support.firePropertyChange("url", ue.getURL(), vioa);
        // The tree reopens at the annotation of the last identifier edited; this needs vioa to be
        // non-empty, otherwise lastElement throws.
        IdentifierOfAnnotation lasted = (IdentifierOfAnnotation) ((IdentifierOfAnnotation) vioa.lastElement()).clone();
        lasted.setNode(0);
        closeTreeByIdentifier(lasted);

    }

    /**
     * Called when a viewpoint changed by a mouse event or an other interactor
     * (PAN, ZOOM, END MANIPULATION): save the current viewpoint and set
     * manipulation to true
     * 
     * @param vce ViewpointChangedEvent
     */
    public void viewpointChanged(ViewpointChangedEvent vce) {
        // The viewpoint is always saved; only changes that do not come from the GraphicManager end
        // the current workspace.
        currentVpt = vce.getViewpoint();

        if (vce.getSource() instanceof GraphicManager) {
            {
                return;
            }
        } else {
            currentVpt = vce.getViewpoint();
            manipulation = true; 
            currentWorkspace = null;
        }
    }

    /**
     * Adds the result of an inherited command: finds or creates the 3D
     * workspace of the command's context type, creates an annotation with its
     * system properties and features, then fires the results.
     * 
     * @param tdoc TransferableDataOfCommand
     * @see TransferableDataOfCommand
     */
    public void addCommandResult(TransferableDataOfCommand tdoc) {
        // Search an Workspace3D where the typeOfContext is the same f(catlet)
        Enumeration enu = internalContexts.elements();
        Workspace selection = currentWorkspace;
        currentWorkspace = null;
        while (enu.hasMoreElements()) {
            Workspace w3D = (Workspace) enu.nextElement();
            // No break: when several 3D workspaces share the context type, the last one in
            // enumeration order is used.
            if (tdoc.getTypeOfContext().equals(w3D.getNameOnly())) {
                currentWorkspace = w3D;
            }
        }

        if (currentWorkspace == null) {
            currentWorkspace = createWorkspace3D(tdoc.getTypeOfContext());

        } else {
            currentWorkspace.createAnnotation(user, modellerPanel);
        }

        String nameOfAnnot = tdoc.getDefaultNameOfAnnot();
        if (tdoc.shouldAddNumber()) {
            // The annotation id is appended to the default name, e.g. the default name followed by
            // 3 for annotation 3.
            nameOfAnnot = nameOfAnnot + currentWorkspace.getCurrentAnnot().getId();
        }
        currentWorkspace.getCurrentAnnot().setName(nameOfAnnot);

        SortedHashtable propertyTable = (SortedHashtable) tdoc.getPropertyValue();
        // First Properties before feature
        if (propertyTable != null) {
            for (Enumeration e = propertyTable.keys(); e.hasMoreElements();) {
                Object currentKey = e.nextElement();
                currentWorkspace.getCurrentAnnot().setSystemProperty(currentKey, propertyTable.get(currentKey));
            }
        }
        // create the feature after system properties Done
        long nodeid = 0;
        IdentifierOfAnnotation ioa = null;
        Vector vResults = new Vector(0);
        for (int i = 0; i < tdoc.getNumberOfFeature(); i++) {
            // Each feature is created with the context type as its nature and false as the last
            // argument, unlike the true used in featurePerformed.
            nodeid = currentWorkspace.getCurrentAnnot().createFeature(tdoc.getDefaultNameOfFeature(i), tdoc.getTypeOfContext(), false);
            ioa = new IdentifierOfAnnotation(currentWorkspace.getId(), currentWorkspace.getCurrentAnnot().getId(), nodeid);
            vResults.addElement(ioa);
        }

        support.firePropertyChange("Results", tdoc.getTypeOfContext(), vResults);

        // Restore the initial workspace
        currentWorkspace = selection;
    }

    /**
     * Method use to get the property in context env. for inherit command Return
     * a Vector in context envelope of all custom properties
     * 
     * @param commands Vector, ann Iterator on Vector
     * @return Vector
     */
    public Vector getContextProperties(Vector commands) {
        Hashtable contextName = new Hashtable();

        ContextProperties envelope = null;
        SortedHashtable destination = null;
        SortedHashtable custom = null;

        IdentifierOfAnnotation ioa = null;

        for (int i = 0; i < commands.size(); i++) {
            Hashtable h = (Hashtable) commands.elementAt(i);
            Enumeration e = h.keys();
            // Only the first key of each table is used to find its workspace; the whole table is
            // then passed to that workspace.
            if (e.hasMoreElements()) {
                ioa = (IdentifierOfAnnotation) e.nextElement();
                Long envIndex = new Long(ioa.getWork());
                currentW = (Workspace) workList.get(envIndex);
                if (currentW == null) {
                    currentW = (Workspace) internalContexts.get(envIndex);
                }
                envelope = (ContextProperties) contextName.get(envIndex);
                // first Annotation on current env
                if (envelope == null) {
                    envelope = new ContextProperties();
                    envelope.setName(currentW.getName());
                    contextName.put(envIndex, envelope);
                }
                // get for each env the list of Annotation Properties
                destination = currentW.getListOfAnnotationProperties(h);
                envelope.addElement(destination);
            }
        }
        // The result follows the order of the Hashtable, not the order of commands.
        Vector vSorted = new Vector(0);
        Enumeration e = contextName.elements();
        while (e.hasMoreElements()) {
            vSorted.addElement(e.nextElement());
        }
        return vSorted;
    }

    /**
     * Exit command - Called when the command is left.
     */
    public void exitCommand() {
        if (dialogProperties != null) {
            if (dialogProperties.isVisible()) {
                dialogProperties.cancel();
                dialogProperties.setVisible(false);
            }
        }

        // Leaving the command keeps currentWorkspace but sets manipulation, so the next creation
        // still starts a new workspace.
        currentW = null;
        manipulation = true;
    }

    /** Sets the manipulation flag; a true value drops the current workspace. */
    public void setManipulation(boolean b) {
        manipulation = b;
        if (manipulation == true) {
            currentWorkspace = null;
        }

    }

    /**
     * Handles updates coming from RestoreExploreTree, (root updated) if
     * RestoreExploreTree has correctly parsed document
     * 
     * @param xmlBuffer String
     * @param oldViewpoint Viewpoint
     */
    // Tree model is now the model corresponding to the restored document
    public void restoreAnnotations(String xmlBuffer, Viewpoint oldViewpoint) {
        if (xmlBuffer != null) {
            RestoreExploreTree re = new RestoreExploreTree(view);
            // Nothing changes unless the document is parsed; the restored tables then replace
            // workList and internalContexts.
            if (re.restoreVisu(xmlBuffer)) {
                re.setGlobalValues(user, modellerPanel);
                workList = re.parse2DLayer(workList, oldViewpoint);
                internalContexts = re.parse3DLayer(internalContexts);
                // workspace is expanded
                IdentifierOfAnnotation ioa = re.getCurrentWorkspace();
                if (ioa != null) {
                    currentWorkspace = (Workspace) workList.get(new Long(ioa.getWork()));
                } else {
                    currentWorkspace = null;
                }
                // restore of tree
                support.firePropertyChange("Restore", null, ioa);
                // After a restore, the next feature starts a new annotation even if a workspace is
                // current.
                newAnnotationAsked = true;
            }
        }
    }

    // managing viewpoint 
    /**
     * Returns the current Viewpoint
     * 
     * @return Viewpoint
     */
    public Viewpoint getCurrentViewpoint() {
        // A 3D workspace or no workspace gives null.
        if (currentWorkspace != null) {
            if (currentWorkspace instanceof Workspace2D) {
                return ((Workspace2D) currentWorkspace).getViewpoint();
            } 
        } 
        return null;
    }

    public void cleanup() {
        if (catlet != null) {
            // The panel is bound again only to get something to clean; everything is then
            // released, and the manager cannot be used afterwards.
            panelURL = URLPanel.bind2URLPanel(modellerPanel, catlet, (Frame) parentToCreateDlg);
            panelURL.cleanup(catlet);
        }

        if (dialogProperties != null) {
            dialogProperties.cleanup(catlet);
        }

        if (internalContexts != null) {
            internalContexts.clear();
            internalContexts = null;
        }
        if (workList != null) {
            workList.clear();
            workList = null;
        }
        currentWorkspace = null;
        currentW = null;
        support = null;
        model = null;
        urlMenus = null;
        dialogProperties = null;
        user = null;
        catlet = null;
        view = null;
        keyFeature = null;
        labelFeature = null;
        serverHost = null;
        modellerPanel = null;
        parentToCreateDlg = null;
        currentVpt = null;
    }
}
