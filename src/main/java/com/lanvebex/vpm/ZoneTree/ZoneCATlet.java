/*
 * Shows the zone tree of a product node in a catlet and lets callers create, remove and edit zones
 * of the selected tree entry. The constructor builds one ZoneModel (only when the starting model
 * is connected) and one ZoneView, wires the view's tree selection and context menu events back to
 * this catlet, and subscribes to global BO events. A BO event or a portal URL supplies an XNode,
 * setObject stores its last node as currentPRC, and updateZoneView asks the model for the zone
 * tree and hands it to the view. Tree selection fills currentSelection, which the zone edit
 * methods then act on, firing ZoneEvents to the registered listeners, including the view.
 */
package com.lanvebex.vpm.ZoneTree;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.ZoneTree.event.ZoneEvent;
import com.lanvebex.vpm.ZoneTree.event.ZoneEventListener;
import com.lanvebex.vpm.ZoneTree.model.ZoneModel;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.ZoneTree.view.ZoneView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Besides its own zone operations, it answers portal URLs, context menu requests, BO
 * initialization and session dirty/save checks from the hosting framework.
 */
public class ZoneCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface, BOListener, TreeSelectionListener, PersistentCATlet, PortalURLHandler {

    // ////////////////////////////////////////////
    ///////////// MEMBER ATTRIBUTES ///////////////
    // ////////////////////////////////////////////

    protected LogonEvent myLogonEvent = null;

    /**
     * Trace channel named "Zone"; every method call writes its name at level 10.
     */
    private Trace cmdTrace = null;

    /**
     * Node whose zones are shown; set by setObject and read by updateZoneView and valueChanged, so
     * those need setObject to have run first.
     */
    private Node currentPRC = null;

    /**
     * Zone last picked in the tree; the remove and feature methods use its node, so a selection
     * must exist before they are called.
     */
    private Zone currentSelection = null;

    // ////////////////////////////////////////////
    /////////////// CONSTRUCTOR ///////////////
    // ////////////////////////////////////////////

    public ZoneCATlet() {
        // The models array gets one slot; slot 0 stays null when the starting model reports no
        // connection, and handlePortalURL checks for that case.
        super(false);
        cmdTrace = Trace.getInstance("Zone");
        cmdTrace.println("ZoneCATlet::ZoneCATlet", 10);
        setLayout(new BorderLayout());

        // Define models and views tables.
        models = new Model[1];
        StartingModel startingModel = new StartingModel(getClientID(), getServerHost());
        if (startingModel.isConnected())
            models[0] = new ZoneModel(getClientID(), getServerHost(), startingModel.getMarkerServer());

        views = new ViewInterface[1];
        views[0] = new ZoneView();
        // The view's GUI fills the whole catlet, and the view also listens for the ZoneEvents this
        // catlet fires.
        add(BorderLayout.CENTER, views[0].getGUI());
        ((ZoneView) views[0]).addTreeSelectionListener(this);
        ((ZoneView) views[0]).addContextualMenuListener(this);
        addZoneEventListener((ZoneView) views[0]);
        setWorkshopFilename("VPMZoneCATlet.workshop");
        validate();
        // Registers for BO events so BOInitialized is called when a business object is opened.
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");
    }

    public Node getCurrentPRC() {
        cmdTrace.println("ZoneCATlet::getCurrentPRC", 10);
        return currentPRC;
    }

    public Zone getCurrentSelection() {
        cmdTrace.println("ZoneCATlet::getCurrentSelection", 10);
        return currentSelection;
    }

    private void updateZoneView() {
        cmdTrace.println("ZoneCATlet::updateZoneView", 10);
        // The model returns the child zone nodes of currentPRC; the view is then rebuilt with the
        // PRC name as root label.
        Node[] node = ((ZoneModel) models[0]).getZoneTree(currentPRC, "");
        ((ZoneView) views[0]).setTheView(currentPRC.Name, node);
    }

    public void setServerParameters(String modelIdOfEnters, String parameterIdOfEnters) {
        cmdTrace.println("ZoneCATlet::setServerParameters", 10);
    }

    public boolean isEnabled(final XNode xnode, final VPMCurrentConfigContext currentConfigContext) {
        cmdTrace.println("ZoneCATlet::isEnabled", 10);
        return true;
    }

    public void setObject(final XNode xNode, final VPMCurrentConfigContext currentConfigContext) {
        cmdTrace.println("ZoneCATlet::setObject", 10);
        // Only the last node of the XNode path is kept, e.g. a path of three nodes gives Nodes[2].
        currentPRC = xNode.Nodes[xNode.Nodes.length - 1];
        updateZoneView();
    }

    /**
     * The model creates the zone under the current selection from the box; on a null result
     * nothing is fired and false is returned.
     */
    public boolean addZone(BoundingBox bb) {
        cmdTrace.println("ZoneCATlet::addZone", 10);
        boolean res = false;
        Zone zone = ((ZoneModel) models[0]).addZone(bb, currentSelection);
        if (zone != null) {
            res = true;
            fireZoneEvent(new ZoneEvent(this, ZoneEvent.ZONE_CREATED, zone));
        }
        return res;
    }

    public boolean removeCurrentZone() {
        cmdTrace.println("ZoneCATlet::removeCurrentZone", 10);
        int dResult = 0;
        // The removal event carries the Zone object that was selected, so listeners can drop it
        // from the tree.
        boolean res = ((ZoneModel) models[0]).removeZone(currentSelection.getNode());
        if (res) {
            fireZoneEvent(new ZoneEvent(this, ZoneEvent.ZONE_REMOVED, currentSelection));
        }
        return res;
    }

    /**
     * Reads the feature table of the selected zone's node straight from the model.
     */
    public Hashtable getCurrentZoneFeatures() {
        cmdTrace.println("ZoneCATlet::getZoneFeatures", 10);
        return ((ZoneModel) models[0]).getZoneFeatures(currentSelection.getNode());
    }

    /**
     * Returns the model's success flag without firing any ZoneEvent.
     */
    public boolean setCurrentZoneFeatures(BoundingBox bb) {
        cmdTrace.println("ZoneCATlet::setZoneFeatures", 10);
        return ((ZoneModel) models[0]).setZoneFeatures(currentSelection.getNode(), bb);
    }

    public void activate() {
        cmdTrace.println("ZoneCATlet::activate", 10);
    }

    public void deactivate() {
        cmdTrace.println("ZoneCATlet::isEnabled", 10);

    }

    private void unsubscribeView() {
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
        ((ZoneView) views[0]).addContextualMenuListener(this);
    }

    /**
     * Only a new lead selection path changes currentSelection; a null path, as when the selection
     * is cleared, leaves the previous value in place.
     */
    public void valueChanged(final TreeSelectionEvent event) {
        cmdTrace.println("ZoneCATlet::valueChanged");
        TreePath path = event.getNewLeadSelectionPath();

        if (path != null) {
            currentSelection = (Zone) path.getLastPathComponent();
            // When the picked zone has the same name as the PRC, it is the root entry, so its node
            // is swapped for the full currentPRC node; compareTo returning 0 means the two names
            // are equal.
            if (currentPRC.Name.compareTo(currentSelection.getNode().Name) == 0)
                currentSelection.setNode(currentPRC);
            cmdTrace.println("Current Selection Name : " + currentSelection.getNode().Name);
            cmdTrace.println("Current Selection Type : " + currentSelection.getNode().Type);
        }
    }

    public void addZoneEventListener(ZoneEventListener listener) {
        // Listeners are kept in the Swing component's listenerList under the ZoneEventListener
        // key.
        listenerList.add(ZoneEventListener.class, listener);
    }

    public void removeZoneEventListener(ZoneEventListener listener) {
        listenerList.remove(ZoneEventListener.class, listener);
    }

    protected void fireZoneEvent(ZoneEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The list holds class/listener pairs, so with two zone listeners its length is 4 and
            // i visits 2 then 0, calling the later-added listener first.
            if (listeners[i] == ZoneEventListener.class) {
                ((ZoneEventListener) listeners[i + 1]).zoneActionPerformed(e);
            }
        }
    }

    // ////////////////////////////////////////////
    // Contextual Menu Management.

    public void contextualMenuCreationAsked(final ContextualMenuEvent ctxMenuEvent) {
        // Menus arriving without a popup are ignored; a menu name selects the named fill variant.
        if (ctxMenuEvent.getPopupMenu() != null) {
            if (ctxMenuEvent.getCtxMenuName() == null)
                fillContextualMenu((JPopupMenu) ctxMenuEvent.getPopupMenu());
            else
                fillContextualMenu((JPopupMenu) ctxMenuEvent.getPopupMenu(), ctxMenuEvent.getCtxMenuName());
        }
    }

    public void contextualMenuDisplayAsked(final ContextualMenuEvent ctxMenuEvent) {
        return;
    }

    public void contextualMenuSelected(final ContextualMenuEvent ctxMenuEvent) {
        return;
    }

    // ////////////////////////////////////////////////////////
    // add cleanup and dirty management
    public boolean isDirty() {
        // Dirty state is the shared session's save flag, not anything kept by this catlet.
        return (ENOVGenericSession.isSaveNeeded());
    }

    public void save() {
        cmdTrace.println("ZoneCATlet::save()", 10);
        String commitQuestion = "";
        // The question text is built by inserting the product component title into the commit
        // message pattern.
        Object[] dialogArguments = new Object[] {VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle")};
        commitQuestion = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"), dialogArguments);

        String[] Labels = new String[] {BaseLanguage.getWidgetsString("Button_OK"), BaseLanguage.getWidgetsString("Button_Cancel")};

        Image saveImage = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE
                .getProperty("IE_ENOVIA_VPMSave"));

        ImageIcon saveDialogIcon = new ImageIcon(saveImage);

        // Index 0 of the result is the first label, OK; any other result leaves the session
        // untouched.
        int result = CATJOvalButtonPane.createCATJOvalButtonPanel(this, Labels, 0, 3, -1, commitQuestion,
                BaseLanguage.getWidgetsString("Messages_Warning"), saveDialogIcon);
        if (result == 0) {
            // A failed session save reports an error and keeps the catlet open; a successful one
            // shows a status message and closes the catlet.
            if (!ENOVGenericSession.saveSession()) {
                CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
                return;
            } else {
                displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
                CommonSupport.closeCATlet(this, false);
            }
        }
    }

    /**
     * Method called when doing the cleanup of the application before closing it.
     */
    public void cleanup() {
        unsubscribeView();
    }

    // ////////////////////////////////////////////////////////////

    public void logonPerformed(LogonEvent myLogonEvent) {
        this.myLogonEvent = myLogonEvent;
        super.logonPerformed(myLogonEvent);
    }

    public LogonEvent getLogonEvent() {
        return myLogonEvent;
    }

    /**
     * @param f The new Font for the catlet.
     */
    public void setFont(Font f) {
        // Sets the font on every descendant component through recursion; the catlet's own font is
        // not changed.
        recursivlySetFont(this, f);
    }

    private void recursivlySetFont(Container c, Font f) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            comps[i].setFont(f);
            if (comps[i] instanceof Container) {
                recursivlySetFont((Container) comps[i], f);
            }
        }
    }

    private JInternalFrame getInternalFrame(JComponent c) {
        JInternalFrame result = null;
        Container parent = c.getParent();

        // The loop does not stop at the first match, so the outermost enclosing internal frame is
        // returned, or null if there is none.
        while (parent != null) {
            if (parent instanceof JInternalFrame)
                result = (JInternalFrame) parent;
            parent = parent.getParent();
        }

        return result;
    }

    public void BOInitialized(BOEvent boEvent) {
        // Events for other catlet instances are ignored by matching the instance name against this
        // catlet's name.
        if (!boEvent.getInstanceName().equals(getCATletName()))
            return;
        setObject(boEvent.getBO(), boEvent.getCurrentConfigContext());
        JInternalFrame internalParent = getInternalFrame(this);
        // Inside an internal frame, the frame is resized to 360 by 400 so it lays out again;
        // otherwise the catlet revalidates itself.
        if (internalParent != null) {
            // delegation to the parent
            internalParent.setSize(new Dimension(360, 400));
        } else {
            validate();
            revalidate();
        }
        repaint();
    }

    public void handlePortalURL(PortalURL[] url) {
        boolean corba = true;
        // Only the first URL's arguments are checked; any of the four filter or context argument
        // names turns off the UUID path.
        if (url.length > 0) {
            String[] arguments = url[0].getArgumentList();
            for (int i = 0; i < arguments.length; i++) {
                if (arguments[i].compareTo("currentconfigcontext") == 0 || arguments[i].compareTo("compoundfilter") == 0 || arguments[i].compareTo("genericfilter") == 0 || arguments[i].compareTo("multipleselection") == 0) {
                    corba = false;
                }
            }
        }

        if (corba) {
            if (url.length > 0 && models[0] != null) {
                // The UUID from the first URL is resolved by the model into an XNode, which is
                // shown with no configuration context.
                byte[] ztree = EnoviaURL.getUUID(url[0]);
                setObject(((ZoneModel) models[0]).getXNode(ztree, ""), null);

                JInternalFrame internalParent = getInternalFrame(this);

                if (internalParent != null) {
                    // delegation to the parent
                    internalParent.setSize(new Dimension(360, 400));
                } else {
                    validate();
                    revalidate();
                }

                repaint();
            }
        } else
            System.out.println("noting done in handlePortalURL");
    }
}
