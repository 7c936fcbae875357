package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.NotSerializableException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface, IConfig, PortalURLHandler, ENOVIReplaceObject,
        ENOVIPECATlet, PropertyChangeListener, ENOVIPESession, custoListener, custoSource
{
    /** Title panel components */
    private JPanel titlePanel;

    private JComboBox myExpandCombo;

    private ExpandListener myExpandListener;

    private JPanel expandPanel = null;

    private IdentificationPanel myIdPanel_ = null;

    /** Vector that contains the factories of the subViews */
    private Vector subViewFactoryVector = new Vector();

    /** Vector that contains the subViews of the VpmApplicationView */
    private Vector subViewVector = null;

    /** Vector that contains the subModels of the VpmApplicationView */
    private Vector subModelVector = null;

    /** Vector that contains the layouts settings */
    private Vector layoutsVector = new Vector(3);

    /** String that contains the last selected layout */
    private String lastLayoutSelected = "";

    private vpmApplicationSubPanelFactory subViewInstanceEditor = null;

    private SettingRepository layoutSettings = null;

    /** properties */
    static final String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");

    private XNode _currentdocumentNode = null;

    private productClass PRC;

    private String actionName;

    protected LogonEvent myLogonEvent;

    protected String markerServer;

    private Boolean presort = new Boolean(false);

    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

    private Font settingsFont = null;

    private Hashtable w_colWidths;
    private boolean bHandleServerRestart = false ;

    /***************************************************************************
     * Events
     */

    /** Activates the CATlet and makes its product context current */
    public void activate()
    {
        setActivationStatus(true);
        // After a server restart, handleServerRestart runs in place of making the product context
        // current. The activation status is set first either way.
        if(bHandleServerRestart)
            handleServerRestart();
        else
            getProductContextModel().setCurrent();
    }

    /** Deactivates the CATlet and resets its product context */
    public void deactivate()
    {
        setActivationStatus(false);
        getProductContextModel().unsetCurrent();
    }

    public FilterModel getFilterModel()
    {
        // Models 2, 4, 6 and 7 are created on first access. Models 0, 1 and 3 are only read, so
        // those getters may return null if nothing has filled the slot.
        if (models[4] == null)
            models[4] = new FilterModel(getClientID(), getServerHost(), markerServer);

        return (FilterModel) models[4];
    }

    public ProductContextModel getProductContextModel()
    {
        // No lazy creation. Callers such as activate, deactivate and isDirty dereference the
        // result directly.
        return (ProductContextModel) models[0];
    }

    public ProductComponentModel getProductComponentModel()
    {
        return (ProductComponentModel) models[1];
    }

    public ConfigModel getConfigModel()
    {
        if (models[2] == null)
            models[2] = new ConfigModel();

        return (ConfigModel) models[2];
    }

    public ItemInstanceModel getItemInstanceModel()
    {
        return (ItemInstanceModel) models[3];
    }

    public ItemInstanceModelInterface getItemInstanceModelInterface()
    {
        return (ItemInstanceModelInterface) models[3];
    }

    public EnvironmentModel getEnvironmentModel()
    {
        if (models[6] == null)
            models[6] = new EnvironmentModel(getClientID(), getServerHost());
        return (EnvironmentModel) models[6];
    }

    public AliasModel getAliasModel()
    {
        if (models[7] == null)
            models[7] = new AliasModel(getClientID(), getServerHost());
        return (AliasModel) models[7];
    }

    /**
     * Check if there is any modification done to the structure
     */
    public boolean isDirty()
    {
        boolean dirty = getProductContextModel().isDatasChanged();
        // This has a side effect. When nothing has changed, the current instance is unset, so
        // calling isDirty on a clean structure changes the item instance model's state.
        if (!dirty)
        {
            // models[3] is never created lazily, so it can be null here.
            if (getItemInstanceModel() != null)
                getItemInstanceModel().unsetCurrentInstance(false);
        }

        return dirty;
    }

    /**
     * Saves session
     */
    public void save()
    {
        String[] args =
        { VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle") };
        String mess = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"), args);
        String[] buttons =
        { VpmLanguage.VPMInstanceEditorRB.getString("str_OK"), BaseLanguage.getWidgetsString("Button_Cancel") };
        Image imageQuestion = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
        ImageIcon iconQuestion = new ImageIcon(imageQuestion);
        // The dialog returns the index of the pressed button. 0 is the OK entry of buttons, so
        // Cancel or closing the dialog neither saves nor closes.
        if (CATJOvalButtonPane.createCATJOvalButtonPanel(this, buttons, 0, 3, -1, mess, VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"), iconQuestion) == 0)
        {
            VPMAppCATletTrace.println("Saving session information");
            // A saveSession result of 3 leaves the CATlet open. Any other result falls through and
            // closes it without a second prompt.
            if (saveSession() == 3)
                return;
            CommonSupport.closeCATlet(this, false);
        }
    }

    /**
     * Listens to {@link InstanceEvent}s fired by the ItemInstanceModel
     * 
     * @param instanceEvent
     *            - The event to handle.
     */
    public void InstancePerformed(InstanceEvent instanceEvent)
    {
        switch (instanceEvent.getType())
        {
            // Any other event type is ignored.
            case 700:
                displayWorkshops();
                break;

            case 800:
            {
                try
                {
                    // gc runs once before the refresh and again in finally, so the whole refresh
                    // sits between two collections.
                    System.gc();

                    CommonSupport.showWaitingCursor();
                    XNode[] nodes = null;

                    XNode[] listNode = ((instanceClassView) getSubView(instanceClassView.class)).getTreeXNode();

                    // The finally block only runs gc, so the waiting cursor has to be hidden here
                    // before the early return. Otherwise it would stay visible.
                    if (listNode == null || listNode.length <= 0)
                    {
                        CommonSupport.hideWaitingCursor();
                        return;
                    }

                    // Only the first node's Type decides the refresh path for the whole list.
                    // Mixed lists follow whatever listNode[0] is.
                    boolean isV508GenericComponent = listNode[0].Type.equals("ENOVIA_V508GenericComp");

                    // && binds tighter than ||, so this reads (light refresh && not V508 generic)
                    // || GCO light expand. When GCO light expand is on, the item instance model
                    // refreshes even a V508 generic component.
                    if (ENOVServerFlags.isLightRefreshActivated() && !isV508GenericComponent || ENOVServerFlags.isGCOLightExpandActivated())
                    {
                        boolean boExpandOnlyLastLevel = false;
                        nodes = getItemInstanceModel().refreshInstances(listNode, false, boExpandOnlyLastLevel, getProductContextModel());
                    }
                    else
                    {
                        nodes = getProductContextModel().refreshInstances(listNode, false, false);
                    }
                    // The cursor is hidden before the view refresh, so a refreshView failure lands
                    // in the generic catch with the cursor already hidden once. Every exit path
                    // hides it.
                    CommonSupport.hideWaitingCursor();
                    // Update the instance class view
                    ((instanceClassView) getSubView(instanceClassView.class)).refreshView(nodes);
                }
                catch (VPMServerException e)
                {
                    CommonSupport.hideWaitingCursor();
                    VpmUtilities.displayVPMErrorDialog(e);
                }
                catch (Exception e)
                {
                    CommonSupport.hideWaitingCursor();
                    e.printStackTrace();
                }
                finally
                { // call gc in all cases
                    // This gc also runs on the early return for an empty tree, because finally
                    // runs even after a return inside try.
                    System.gc();
                }
                break;
            }
        }
    }

    /**
     * Listens to {@link VpmNodeEvent}s fired by the ProductComponentModel
     * 
     * @param productComponentEvent
     *            - The event to handle.
     */
    public void productComponentActionPerformed(VpmNodeEvent productComponentEvent)
    {
        // This local PRC hides the productClass field of the same name. nodes is built for every
        // event type, so a null VpmNode fails before the switch.
        productComponent PRC = (productComponent) productComponentEvent.getVpmNode();
        Node[] nodes =
        { PRC.getNode() };
        switch (productComponentEvent.getType())
        {
            case 10:
            {
                CommonSupport.showWaitingCursor();
                // The same node is read again from the event, so PRC is unchanged by this line.
                PRC = (productComponent) productComponentEvent.getVpmNode();
                // Only selection with the true flag shows the waiting cursor. Type 20 deselects
                // without it.
                getProductComponentModel().changeSelection(PRC, true);
                CommonSupport.hideWaitingCursor();
                break;
            }
            case 20:
            {
                getProductComponentModel().changeSelection(PRC, false);
                break;
            }
        }
    }

    /**
     * Listens to {@link DocumentEditorEvent}s
     */
    public void documentEditorPerformed(DocumentEditorEvent documentEditorEvent)
    {
        switch (documentEditorEvent.getCurrentType())
        {
            case 1:
            {
                if (!documentEditorEvent.wasHeard())
                {
                    // The pasted-document warning appears only when all of these hold: the father
                    // is known and is not a part version, the event asks for a warning, the
                    // current CATlet name does not contain "Product Class", and
                    // paste_doc_warning() is false.
                    if (documentEditorEvent.getFather() != null && documentEditorEvent.getFather().Type != null && !documentEditorEvent.getFather().Type.equals("ENOVIA_VPMPartVersion")
                            && documentEditorEvent.displayWarning() && CommonSupport.getCurrentCATletName().indexOf("Product Class") == -1 && !documentEditorEvent.paste_doc_warning())
                    {
                        new WarningMessage(pastedDocWarning, CommonSupport.getMainFrame());
                    }
                    // The event is marked as heard so that only the first listener to receive it
                    // can show the warning. Later listeners skip the whole block.
                    documentEditorEvent.setWasHeard(true);
                }

                // Capture starts only in the CATlet that owns the event, only when auto document
                // capture is enabled and only when no action name is set.
                if (getCATletName().equals(documentEditorEvent.getParentCatletName()))
                {
                    if (getPropertiesAutoDocCreateCapture() && (this.actionName == null))
                    {
                        // The node is stored in a field before the capture object starts, because
                        // PartVerCaptureObject receives only this CATlet.
                        _currentdocumentNode = documentEditorEvent.getDoc();
                        PartVerCaptureObject po = new PartVerCaptureObject(this, true);
                        po.start();
                    }
                }
                break;
            }
            case 4:
            {
                // Type 4 re-runs activate only when the CATlet is already active. This reapplies
                // the product context or the server-restart handling.
                if (getActivationStatus())
                    activate();
                break;
            }
        }
    }

    /**
     * Cleans and disposes
     */
    public void doCleanup()
    {
        VPMAppCATletTrace.println("VpmApplicationCATlet:  doCleanup");
        // The PE event is fired before super.doCleanup so that listeners still see a live CATlet
        // while they react.
        firePEEvent(new PEEvent(this, getBaseCATletName(), 2));
        super.doCleanup();
    }

    /**
     * Cleans and disposes
     */
    public void cleanup()
    {
        VPMAppCATletTrace.println("JDO CLEANUP CALLED");
        // CATLet unsubscribing
        Hookup.unsubscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");
        Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
        Hookup.unsubscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.unsubscribe(this, "com.lanvebex.vpm.event.custoListener");
        myExpandCombo.removeItemListener(myExpandListener);
        myExpandCombo.removeAllItems();
        myExpandCombo = null;
        myExpandListener = null;

        // After a server restart the product context is kept rather than removed, matching
        // activate, which skips setCurrent in that state.
        if(!bHandleServerRestart)
            getProductContextModel().removeContext();
        getItemInstanceModel().removeInstanceEventListener(this);
        instanceClassView view = (instanceClassView) getSubView(instanceClassView.class);
        if (view != null)
        {
            view.cleanInstanceClassView();
            view.removeDragAndDrop();
        }

        // Each sub view is detached from this ComponentListener and unsubscribed before it is
        // disposed. The factory's back reference is cleared last.
        int size = subViewFactoryVector.size();
        vpmApplicationSubPanelFactory panelFactory;
        for (int i = 0; i < size; i++)
        {
            panelFactory = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
            panelFactory.getGUI().removeComponentListener(this);
            panelFactory.unsubscribeSubView();

            panelFactory.disposeSubView();
            panelFactory.setVpmApplicationCATlet(null);
        }

        this.getProductComponentModel().removeProductComponentEventListener(this);

        Container cp = ((Container) views[0].getGUI());
        cp.removeAll();
        remove(views[0].getGUI());

        Hookup.removePublisher(this);
        subViewFactoryVector.removeAllElements();
        // Layouts and column widths are written while layoutSettings is still set. Only
        // NotSerializableException is caught, and it does not stop the rest of cleanup.
        if (layoutSettings != null)
        {
            try
            {
                layoutSettings.writeSetting("LayoutsSettings", layoutsVector);
                if (w_colWidths != null)
                    layoutSettings.writeSetting("ColumnWidthSettings", w_colWidths);
                layoutSettings.saveRepository();
            }
            catch (NotSerializableException nse)
            {
                nse.printStackTrace();
            }
        }
        ((VpmApplicationView) views[0]).disposeVpmApplicationView();
        subViewFactoryVector.removeAllElements();
        if (subViewVector != null)
            subViewVector.removeAllElements();
        if (subModelVector != null)
            subModelVector.removeAllElements();
        PRC = null;
        subViewFactoryVector = null;
        subViewVector = null;
        subModelVector = null;
        lastLayoutSelected = null;
        myLogonEvent = null;
        presort = null;
        settingsFont = null;
        viewersWorkshop = null;
        workarea = null;
        ui = null;
        myIdPanel_.CleanUp();
        myIdPanel_ = null;
        titlePanel.removeAll();
        titlePanel = null;
        layoutsVector = null;
        layoutSettings = null;
        subViewInstanceEditor = null;
        markerServer = null;
        expandPanel = null;
        // views is cleared here, but models is not. That is why models[3] can still be reached
        // below to detach the item instance model from this listener and from the publisher
        // registry.
        views = null;

        if (models[3] != null && models[3] instanceof ItemInstanceModel)
        {
            ((ItemInstanceModel) models[3]).removeInstanceEventListener(this);
            ((ItemInstanceModel) models[3]).unsubscribeSubModel();
            Hookup.removePublisher(models[3]);
        }
    }

    /** Display the PE Views */
    public void displayPEView()
    {
        // Remove the user view if one is currently displayed
        if (views[1] != null && views[1].getGUI() != null)
            remove(views[1].getGUI());
        // The PE view is always re-added to the centre, even if it was already showing.
        views[1] = null;
        add("Center", views[0].getGUI());
        views[0].getGUI().repaint();
    }

    /** Display the user view */
    public void displayUserView(ViewInterface view)
    {
        // Only the PE view is removed. A user view shown earlier stays added unless displayPEView
        // runs in between.
        remove(views[0].getGUI());
        views[1] = view;
        add("Center", view.getGUI());
    }

    /***************************************************************************
     * Public services
     */

    /** Returns the sub views names */
    public String[] getSubViewsNames()
    {
        // Names follow the order in which factories were registered through createSubView.
        // getSubViews uses the same order, so the two arrays line up index by index.
        int size = subViewFactoryVector.size();
        String[] subViewsNames = new String[size];

        for (int i = 0; i < size; i++)
            subViewsNames[i] = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().getTitle();

        return subViewsNames;
    }

    /** Returns the sub views */
    public vpmApplicationSubView[] getSubViews()
    {
        int size = subViewFactoryVector.size();
        vpmApplicationSubView[] subViews = new vpmApplicationSubView[size];

        for (int i = 0; i < size; i++)
            subViews[i] = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI();

        return subViews;
    }

    /**
     * Notifies the registered change listeners.
     */
    public void notifyChange()
    {
        fireChangeEvent(new ChangeEvent(this));
    }

    /**
     * Forwards a change event to any listener on this object
     */
    protected void fireChangeEvent(ChangeEvent changeEvent)
    {
        if (listenerList == null)
            return;

        Object[] objects = listenerList.getListenerList();
        // Swing's EventListenerList stores flat (class, listener) pairs, so the loop steps by 2
        // from the last pair and reads the listener at i + 1. Walking backwards calls the most
        // recently added ChangeListener first. With three pairs (six slots), i takes the values 4,
        // 2 and 0.
        for (int i = objects.length - 2; i >= 0; i -= 2)
            if (objects[i] == ChangeListener.class)
                ((ChangeListener) objects[i + 1]).stateChanged(changeEvent);
    }

    /**
     * Registers or subscribes a change listener to any change event forwarded by this object
     */
    public void addChangeListener(ChangeListener aListener)
    {
        // The listener list is created on the first add. Firing or removing before that is a
        // no-op.
        if (listenerList == null)
            listenerList = new EventListenerList();

        listenerList.add(ChangeListener.class, aListener);
    }

    /**
     * Unregisters or unsubscribes a change listener from any type of event forwarded by this object
     */
    public void removeChangeListener(ChangeListener aListener)
    {
        if (listenerList == null)
            return;

        listenerList.remove(ChangeListener.class, aListener);
    }

    /** Set the visibility of a subView of an instance of subViewFactory */
    public void setSubViewVisible(String subViewName, boolean visible)
    {
        int size = subViewFactoryVector.size();
        vpmApplicationSubView subView = null;

        for (int i = 0; i < size; i++)
        {
            subView = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI();
            // Every sub view whose title matches is changed, not just the first one. An unknown
            // name changes nothing.
            if (subView.getTitle().equals(subViewName))
                subView.setVisible(visible);
        }
    }

    /** Returns the subView of an instance of subViewFactory*/
    public vpmApplicationSubView getSubView(Class classObject)
    {
        if (subViewVector == null)
            return null;
        for (int i = 0; i < subViewVector.size(); i++)
        {
            // The class has to match exactly, so a subclass of classObject is not found. When
            // several sub views share a class, the first one registered wins.
            if (classObject.equals(subViewVector.elementAt(i).getClass()))
                return (vpmApplicationSubView) subViewVector.elementAt(i);
        }
        return null;
    }

    /** Returns the subModel of an instance of subViewFactory*/
    public vpmApplicationSubModel getSubModel(Class classObject)
    {
        if (subModelVector == null)
            return null;

        for (int i = 0; i < subModelVector.size(); i++)
        {
            // Exact class match as in getSubView. Factories without a sub model add nothing, so
            // indexes here do not line up with subViewVector.
            if (classObject.equals(subModelVector.elementAt(i).getClass()))
                return (vpmApplicationSubModel) subModelVector.elementAt(i);
        }
        return null;
    }

    /** Creation of a sub view of an instance of subViewFactory */
    private void createSubView(vpmApplicationSubPanelFactory subViewFactory)
    {
        // The factory is registered before createSubView runs, so getSubViewsNames and cleanup
        // also see a factory whose creation then fails. getGUI has to be non-null after
        // createSubView.
        subViewFactoryVector.addElement(subViewFactory);
        subViewFactory.createSubView();

        // Add to the GUI at the correct position
        ((VpmApplicationView) views[0]).addSubView(subViewFactory.getViewPosition(), subViewFactory.getGUI());

        if (subViewVector == null)
            subViewVector = new Vector(1);
        subViewVector.addElement(subViewFactory.getGUI());

        // Subscribes GUI to Component Handler
        subViewFactory.getGUI().addComponentListener(this);

        // Fills model vector
        if (subViewFactory.getSubModel() != null)
        {
            if (subModelVector == null)
                subModelVector = new Vector(1);
            subModelVector.addElement(subViewFactory.getSubModel());
        }
    }

    /** Subscribe the subViews */
    private void subscribeSubViews()
    {
        for (int i = 0; i < subViewFactoryVector.size(); i++)
        {
            vpmApplicationSubPanelFactory subViewFactory = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
            // Null entries in the factory vector are skipped.
            if (subViewFactory != null)
                subViewFactory.subscribeSubView();
        }
    }

    /**
     * Displays the contextual menu.
     * 
     * @param ctxEvent
     *            Event fired when the contextual menu is asked
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent ctxEvent)
    {
        // A supplied popup menu is filled either by default or by the given menu name. Without
        // one, the contextual object is filled as a generic component popup, unless the event
        // comes from a CATTableTree.
        if (ctxEvent.getPopupMenu() != null)
        {
            if (ctxEvent.getCtxMenuName() == null)
                fillContextualMenu((JPopupMenu) ctxEvent.getPopupMenu());
            else
                fillContextualMenu((JPopupMenu) ctxEvent.getPopupMenu(), ctxEvent.getCtxMenuName());
        }
        else if (ctxEvent.getContextualObject() != null && (ctxEvent.getSource() instanceof CATTableTree == false))
        {
            fillContextualMenu((JPopupMenu) ctxEvent.getContextualObject(), "GenericComponentPopup");
        }

    }

    /**
     * Does nothing.
     * 
     * @param ctxEvent
     *            Event fired when a contextual menu is asked
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent ctxEvent)
    {
    }

    /**
     * Does nothing.
     * 
     * @param ctxEvent
     *            Event fired when a contextual menu is selected
     */
    public void contextualMenuSelected(ContextualMenuEvent ctxEvent)
    {
    }
}
