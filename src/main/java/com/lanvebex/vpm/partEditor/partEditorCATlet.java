/*
 * Hosts the part editor as a CATlet. The constructor builds the models, the tree and properties
 * sub models, their views and the drag-and-drop handlers, then registers this object as a listener
 * of the tree sub model, the tree view and the part editor model. Tree selection arrives as
 * "displayNode" property changes, which are forwarded to the properties sub model and to the
 * identification label. Status events build up the status bar text. The class also holds the state
 * used when creations are captured in an action: the created XNode, the known actions and the
 * capture flags. cleanup undoes the subscriptions made at construction.
 */
package com.lanvebex.vpm.partEditor;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.event.PartStatusEventListener;
import com.lanvebex.vpm.partEditor.event.PartTreeDragGestureListener;
import com.lanvebex.vpm.partEditor.event.PartTreeDropTargetListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartVerCaptureObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.partEditorView;
import com.lanvebex.vpm.partEditor.view.partPropertiesSubModel;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.partEditor.view.partTreeView;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * The part editor: a tree of the part references opened, with their assembly relations, and
 * the attributes of the node displayed.
 * <p>
 * Models: the part editor model at index 0 (the one getModel returns), the configuration model
 * at index 1. Sub models: the tree (partTreeSubModel) and the properties (partPropertiesSubModel).
 * The commands reach them through this CATlet.
 */
public class partEditorCATlet extends EnovJCATlet implements ContextualMenuListener,
                                                             PartStatusEventListener,
                                                             PropertyChangeListener
{
    /**
     * Read once, when the class is loaded, from the part editor resource bundle.
     */
    private static final String catletName = VpmLanguage.VPMPartEditorRB.getString("PartEditorTitle");

    private StartingModel startModel;
    /** Set by logonPerformed, which the CATlet constructor runs before the models exist. */
    protected LogonEvent logonEvent;

    private partTreeSubModel treeSubModel;
    private partPropertiesSubModel propertiesSubModel;
    private partTreeView treeView;

    private PartTreeDragGestureListener dragManager;
    private PartTreeDropTargetListener dropManager;

    // capture of the creations in an action
    private boolean autoCapturePartVer = false;
    private Vector autoCaptureVector = new Vector();
    private String priorActName = "";
    private XNode partCreatedXnode = null;

    // message shown in the status bar
    private String statusMessage = "";

    // instance ID of the assembly relations computed on insertion
    private boolean computedInstIDRequired = false;

    public partEditorCATlet()
    {
        super(false);
        partEditorModel.partEditorTrace.println("partEditorCATlet::partEditorCATlet()");

        // slot 0 holds the partEditorModel, slot 1 the ConfigModel
        models = new Model[2];
        views = new ViewInterface[1];
        setWorkshopFilename("VPMPartEditor.workshop");

        // The starting model comes first because slot 1 is filled only when it reports a
        // connection. Otherwise models[1] stays null and GetConfigModel returns null.
        startModel = new StartingModel(getClientID(), getServerHost());
        // This passes whatever logonPerformed has stored by now, possibly null. Later logons reach
        // the model through setLogonEvent.
        models[0] = new partEditorModel(getClientID(), getServerHost(), logonEvent);
        if (startModel.isConnected())
            models[1] = new ConfigModel(getClientID(), getServerHost(), startModel.getMarkerServer());

        // Both sub models wrap the same partEditorModel, so tree selection and property edits act
        // on one model.
        treeSubModel = new partTreeSubModel(getPartEditorModel());
        propertiesSubModel = new partPropertiesSubModel(getPartEditorModel());
        treeView = new partTreeView(treeSubModel);
        views[0] = new partEditorView(treeView, propertiesSubModel);

        // Subscribing must follow the creation of the sub models and the tree view, because
        // subscribeView dereferences all of them.
        subscribeView();
        add(views[0].getGUI());
        setName(catletName);
        setMenubarVisible(true);
        setStatusBarVisible(true);

        dragManager = new PartTreeDragGestureListener(treeView.getTree());
        // The drop listener is given this CATlet, while the drag listener only needs the tree.
        dropManager = new PartTreeDropTargetListener(treeView.getTree(), this);
        validate();
    }

    /**
     * The three registrations here are exactly the ones unsubscribeView removes, so the two must
     * be changed together.
     */
    private void subscribeView()
    {
        treeSubModel.addPropertyChangeListener(this);
        treeView.addContextualMenuListener(this);
        getPartEditorModel().addPartStatusEventListener(this);
    }

    private void unsubscribeView()
    {
        treeSubModel.removePropertyChangeListener(this);
        treeView.removeContextualMenuListener(this);
        getPartEditorModel().removePartStatusEventListener(this);
    }

    public void activate()
    {
    }

    public void deactivate()
    {
    }

    public void cleanup()
    {
        // Unsubscribing comes first, so no tree, menu or status event reaches this CATlet while
        // the drop manager, the tree sub model and the view are torn down.
        unsubscribeView();
        if (dropManager != null)
            dropManager.cleanup();
        treeSubModel.cleanup();
        getPartEditorView().cleanView();
        // The drag and drop handlers are dropped after cleanup, so a second cleanup skips the drop
        // manager through the null check above.
        dragManager = null;
        dropManager = null;
    }

    public void logonPerformed(LogonEvent event)
    {
        partEditorModel.partEditorTrace.println("partEditorCATlet::logonPerformed", 5);
        // The event is stored before the superclass handles it. During the CATlet constructor
        // models is still null, so the model is skipped and gets the event through its own
        // constructor instead.
        logonEvent = event;
        super.logonPerformed(event);
        if (models != null && getPartEditorModel() != null)
            getPartEditorModel().setLogonEvent(event);
    }

    public LogonEvent getLogonEvent()
    {
        return logonEvent;
    }

    public String getMarkerServer()
    {
        return startModel.getMarkerServer();
    }

    // --------------------------------------------------------------------------
    // Models and views
    // --------------------------------------------------------------------------

    public partEditorModel getPartEditorModel()
    {
        return (partEditorModel) models[0];
    }

    /**
     * This returns null when the starting model was not connected at construction, because slot 1
     * was never filled.
     */
    public ConfigModel GetConfigModel()
    {
        return (ConfigModel) models[1];
    }

    public partTreeSubModel getTreeSubModel()
    {
        return treeSubModel;
    }

    public partPropertiesSubModel getPropertiesSubModel()
    {
        return propertiesSubModel;
    }

    /**
     * Returns the sub model of the given class, null when the editor has none
     */
    public Object getSubModel(Class subModelClass)
    {
        // Classes are compared exactly, so a subclass of either sub model class gets null.
        if (subModelClass == partTreeSubModel.class)
            return treeSubModel;
        if (subModelClass == partPropertiesSubModel.class)
            return propertiesSubModel;
        return null;
    }

    public partTreeView getTreeView()
    {
        return treeView;
    }

    public partEditorView getPartEditorView()
    {
        return (partEditorView) views[0];
    }

    /**
     * Returns the part reference (node of the first level) the node displayed belongs to,
     * null when no node is displayed.
     */
    public partTreeNode getCurrentPartReference()
    {
        partTreeNode node = treeSubModel.getDisplayNode();
        if (node == null)
            return null;
        // Index 0 of the path is the PART_TREE_ROOT node and index 1 is the first-level part
        // reference. For a display node at [root, P, R1, R2] the result is P. The root itself has
        // a path of length 1 and gives null.
        TreeNode[] path = treeSubModel.getPathToRoot(node);
        if (path == null || path.length < 2)
            return null;
        return (partTreeNode) path[1];
    }

    /**
     * The node displayed in the tree is shown in the properties
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only "displayNode" is handled here. The other properties of the tree sub model
        // ("selectNodes", "addSelection", "refresh") are left to the tree view.
        if ("displayNode".equals(event.getPropertyName()))
        {
            propertiesSubModel.setDisplayNode((partTreeNode) event.getNewValue());
            // The label is updated after the properties, so both follow the same display node.
            changeIdentification();
        }
    }

    /**
     * Shows the current part reference above the tree
     */
    public void changeIdentification()
    {
        partTreeNode reference = getCurrentPartReference();
        if (reference == null)
            getPartEditorView().setIdentification("", null);
        else
            getPartEditorView().setIdentification(reference.toString(),
                                                  VpmUtilities.getPEIcon(reference.getType()));
        // The label text and icon change its size, so the layout is validated again.
        validate();
    }

    /**
     * Hides or shows the properties
     */
    public void toggleRightPanelShown()
    {
        getPartEditorView().toggleRightPanelShown();
    }

    /**
     * Switches the properties between the attributes and the table of the assembly relations
     */
    public void changeViewType()
    {
        getPartEditorView().changeViewType();
    }

    /**
     * The expanded paths of the tree (see partTreeView.getExpandedPaths)
     */
    public Vector getLayoutInfo()
    {
        return treeView.getExpandedPaths();
    }

    public void setLayoutInfo(Vector layout)
    {
        treeView.setExpandedPaths(layout);
    }

    /**
     * The session was read again: the node displayed and the tree are shown again
     */
    public void sessionRefresh()
    {
        // The properties sub model fires "displayNode" even when the node is the same, so the
        // panel rereads it before the model refreshes the display.
        propertiesSubModel.setDisplayNode(treeSubModel.getDisplayNode());
        getPartEditorModel().refreshDisplay();
    }

    // --------------------------------------------------------------------------
    // Status bar and contextual menu
    // --------------------------------------------------------------------------

    /**
     * Shows the message in the status bar, in place of the last one or after it
     */
    public void partStatus(PartStatusEvent event)
    {
        String message = (event.getMessage() == null) ? "" : event.getMessage();
        // A message is appended only when this event does not replace, and both the old and the
        // new text are non-empty. For example, "Saving" followed by a non-replacing "done" gives
        // "Saving done". An empty message always clears both the bar and the remembered text,
        // whether it replaces or not.
        if (!event.isReplace() && statusMessage.length() > 0 && message.length() > 0)
            message = statusMessage + " " + message;
        statusMessage = message;
        displayStatusBarMessage(message);
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event)
    {
        if (event.getPopupMenu() != null)
        {
            // Without a menu name the default contextual menu fills the popup; with a name, the
            // menu of that name does.
            if (event.getCtxMenuName() == null)
                fillContextualMenu((JPopupMenu) event.getPopupMenu());
            else
                fillContextualMenu((JPopupMenu) event.getPopupMenu(), event.getCtxMenuName());
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event)
    {
    }

    public void contextualMenuSelected(ContextualMenuEvent event)
    {
    }

    // --------------------------------------------------------------------------
    // Capture of the creations in an action
    // --------------------------------------------------------------------------

    public Boolean getPropertiesAutoPartVerCapture()
    {
        return Boolean.valueOf(autoCapturePartVer);
    }

    public void setPropertiesAutoPartVerCapture(Boolean b)
    {
        autoCapturePartVer = b.booleanValue();
    }

    public boolean getComputedInstIDRequired()
    {
        return computedInstIDRequired;
    }

    public void setComputedInstIDRequired(Boolean b)
    {
        computedInstIDRequired = b.booleanValue();
    }

    /**
     * The object created, which capturePartCreation and captureDocCreation record in the action
     */
    public void setPartCreatedXnode(XNode node)
    {
        partCreatedXnode = node;
    }

    public boolean capturePartCreation(XNode action)
    {
        // This uses the XNode last given to setPartCreatedXnode, which is null if none was set.
        return getPartEditorModel().capturePartCreation(action, partCreatedXnode);
    }

    /**
     * Records the document created in the action; when it cannot, the user is asked for
     * another action.
     */
    public boolean captureDocCreation(XNode action)
    {
        if (!getPartEditorModel().capturePartCreation(action, partCreatedXnode))
        {
            // The capture object is created in document mode (true). False is returned right after
            // it starts, so the caller sees the result of the first attempt and not that of the
            // new capture.
            PartVerCaptureObject capture = new PartVerCaptureObject(this, true);
            capture.start();
            return false;
        }
        return true;
    }

    /**
     * The actions known to capture the creations
     */
    public Vector getAutoCaptureVector()
    {
        // This returns the vector held by the CATlet itself, so callers see and can change the
        // same list.
        return autoCaptureVector;
    }

    /**
     * Adds an action to the known ones, unless one of the same name is there
     */
    public void setAutoCaptureVector(XNode action)
    {
        // Actions are matched by Name, not by object. A different XNode with a Name already
        // present is ignored, so each name appears at most once, and this method never removes an
        // entry.
        for (int i = 0; i < autoCaptureVector.size(); i++)
            if (((XNode) autoCaptureVector.elementAt(i)).Name.equals(action.Name))
                return;
        autoCaptureVector.addElement(action);
    }

    public void setPriorActionName(String priorActName)
    {
        this.priorActName = priorActName;
    }

    public String getPriorActionName()
    {
        return priorActName;
    }
}
