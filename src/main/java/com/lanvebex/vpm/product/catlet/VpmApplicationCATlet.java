/*
 * Drives a product editor panel. It builds an array of models (context, component, config,
 * instance, filter and others), three sub-views created by factories, and a title bar with an
 * identification panel and an expand-depth chooser, then listens through Hookup for product
 * editor, business object, document and custo events. Objects arrive through
 * productEditorInitialized, BOInitialized or handlePortalURL and are routed by type to
 * loadFromPRC, loadFromPart, loadFromContext, loadFromCV, loadFromCH or loadFromPS. Those loaders
 * set the PRC field, push CHName and PSNode to the context model through setConfigOnServer, apply
 * compound or DMU filters and refill the instance class view, calling clearCATlet first when a PRC
 * is already held. Layouts, column widths and the DMU filter container are persisted through
 * SettingRepository and through saveState and loadState, and several option flags are static, so
 * every instance of the class shares them.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIItemInstanceModel;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoEvent;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ENOVItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeMaster;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import javax.swing.ImageIcon;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.infra.ENOVOptionPane;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.zip.GZIPInputStream;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.Container;
import java.io.NotSerializableException;
import java.text.MessageFormat;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import com.lanvebex.catweb.base.swing.CATJBanner;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import com.lanvebex.vpm.event.BOEvent;
import java.util.ArrayList;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.product.command.SelectCurrentAction;
import com.lanvebex.vpm.util.EnoviaURL;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.config.command.DefaultCfgFiltrable;
import com.lanvebex.vpm.config.command.DefaultConfigurable;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import java.awt.event.ComponentEvent;
import java.util.zip.GZIPOutputStream;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.event.PEListener;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.extendedAttributes.catlet.view.ExtendedAttributesView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.product.catlet.view.ImageView;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.util.QueryStorage;
import javax.swing.tree.DefaultMutableTreeNode;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.command.AssociateActionCommand;
import com.lanvebex.vpm.product.command.LocatePartCmd;


/**
 * VpmApplicationCATlet:
 *
 * <br><b>Role</b>:
 * <br>Contains the methods to deal with a CATlet and the representation of the tree.
 *
 * Product editor CATlet: receives parts sent from other applications, builds the product context,
 * applies config or DMU filters and pushes the result to CV5 and the instance class view.
 *
 * midCATlet for VPM PRoduct Applications Family
 *
 * Root of the Product Editor Application.
 *
 * The <b>VpmApplicationCATlet</b> is the main Product Editor WEB CATlet
 */
public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener,
                                                                 PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener,
                                                                 VpmApplicationCATletInterface, IConfig, PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener, ENOVIPESession, custoListener, custoSource
{
    /**
     * Property-change names fired on this CATlet. propertyChange reacts to the PRC_PROPERTY value,
     * and the loaders fire the PRC_FILTER value instead when the filter panel has to be shown
     * before the product is displayed. The code often passes the literal strings rather than these
     * constants, so a renamed value must be changed in both places.
     */
    public static final String PRC_PROPERTY = "Product Initialisation";
    public static final String PRC_FILTER = "Product Filter Initialisation";
    public static final String NEW_REFERENCE = "Replace Reference";
    public static final String BASE_LINE_PROPERTY = "BaseLine";
    public static final String CONTEXT_SAVED = "Saved Context";
    public static final String SAVE_SESSION_PROPERTY = "Save As Icon Property";

    public static final String PRODUCT_CLASS_EDITOR = "Product Class";

    /**
     * Combo editor that narrows the inherited text field to three columns. It keeps a reference to
     * the owning CATlet.
     */
    private static class ExpandComboEditor extends BasicComboBoxEditor
    {
        private final VpmApplicationCATlet owner;

        public ExpandComboEditor(VpmApplicationCATlet owner)
        {
            this.owner = owner;
            // editor is the text field inherited from BasicComboBoxEditor, and setColumns(3) sets
            // its preferred width.
            editor.setColumns(3);
        }

    }

    /**
     * Turns the expand combo selection into myExpandDepth: -1 for the All entry, the parsed number
     * for any other entry, and 1 when the text cannot be parsed. It then fires the Expand Depth
     * property change so listeners see the new depth.
     */
    protected class ExpandListener implements ItemListener
    {
        /**
          * Method called by ItemListener interface
          */
        public void itemStateChanged(ItemEvent e)
        {
            // Only SELECTED events are handled. A combo change also sends a DESELECTED event for
            // the old item, and handling both would fire the property change twice.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // Reset to the default first, so any path below that assigns nothing leaves a
                // depth of 1.
                myExpandDepth = 1;
                String expandDepth = myExpandCombo.getSelectedItem().toString();
                if (expandDepth != null)
                {
                    // The All entry is compared with the same resource string that
                    // buildExpandPanel put in the list, so both places must use the same key.
                    if (expandDepth.equals(VpmLanguage.VPMInstanceEditorRB.getString("All")))
                        myExpandDepth = -1;
                    else
                    {
                        try
                        {
                            // Example: choosing "2" gives a depth of 2. Any text that is not a
                            // base-10 integer falls back to 1 in the catch below.
                            myExpandDepth = Integer.parseInt(expandDepth, 10);
                        }
                        catch (NumberFormatException f)
                        {
                            myExpandDepth = 1;
                        }
                    }
                }
                
                // The old value 0 never equals the depths produced here (1, 2 or -1), so the
                // change is always delivered to listeners.
                firePropertyChange( "Expand Depth", 0, myExpandDepth );
            }
        }

    }

    // Expand panel
    private javax.swing.JComboBox myExpandCombo;
    /**
     * Kept so cleanup can remove the same listener from the combo.
     */
    private ExpandListener myExpandListener;
    /**
     * Depth passed to the optimized putContextOn_new calls in loadFromPart and
     * loadARMImpacted_Impacting through getExpandDepth; -1 stands for All.
     */
    private int myExpandDepth = 1;
    /**
     * Title panel components
     */
    private JPanel titlePanel;
    /**
     * Right-aligned panel holding the expand label and combo; built once by buildExpandPanel.
     */
    private JPanel expandPanel = null;

    /**
     * When true, loadFromPart asks for a filter view through chooseFilterViewPopUp on a first load
     * of a configured product. BOInitialized turns it off when the event carries the
     * No_ActionSelection marker.
     */
    private boolean chooseFilter = true;
    /**
     * Title-bar identification panel. setFilter, getFilter, changeIdentification and getCurrentMod
     * all go through it, and the constructor creates it before any of them can run.
     */
    private IdentificationPanel myIdPanel_ = null;
    /**
     * Filter icon, loaded on first use by getFilterIcon and then reused.
     */
    private javax.swing.ImageIcon filterSymbol;


    // Sub-View management
    /**
     * Vector that contains the factories of the subViews
     */
    private java.util.Vector subViewFactoryVector = new java.util.Vector();
    // Layout management
    /**
     * Vector that contains the subViews of the VpmApplicationView
     */
    private java.util.Vector subViewVector = null;
    /**
     * Vector that contains the subModels of the VpmApplicationView
     */
    private java.util.Vector subModelVector = null;
    /**
     * Vector that contains the layouts settings
     */
    private java.util.Vector layoutsVector = new java.util.Vector(3);
    /**
     * String that contains the last selected layout
     */
    private String lastLayoutSelected = "";
    /**
     * Factory for the instance editor sub-view, created by reflection in the constructor from the
     * class named in CustomProductEditor.properties. It stays null if that fails, and
     * switchToReviewLayout checks for null before sizing it.
     */
    private vpmApplicationSubPanelFactory subViewInstanceEditor = null;
    /**
     * Repository the constructor reads layouts and column widths from and cleanup writes them back
     * to.
     */
    private SettingRepository layoutSettings = null;
    /**
     * Last status bar message displayed by this CATlet
     */
    private String lastStatusBarMsg = "";
    /**
     * Title read from the resource bundle and given to the CATlet with setName in the constructor.
     */
    private final static String CATletsName = VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle");
    /**
     * properties
     */
    final static String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");
    /**
     * Dialog title used by saveSession when asking whether to update the stored context.
     */
    final static String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("warning_title");
    /**
     * Document most recently created under this CATlet. captureDocCreation passes it to the
     * instance model as the reference node for the capture.
     */
    private XNode _currentdocumentNode = null;

    // Product Class
    //Pointer on the current activated product.
    // the working product
    private productClass PRC;
    // CH Name
    /**
     * string containing the user selected Context.ConfigHeader
     */
    private String actionName, CHName, myECName, displayActionName;
    /**
     * Replacement reference held for the replace-object interface; only the getter and setter
     * touch it here.
     */
    private XNode newReference;
    // for ps
    // Product Structure node
    private Node PSNode;
    /* XNode representation of Frozen Configuration (action) */
    private XNode actionXNode = null;

    /**
     * Guards paint so the switch to the review layout is queued only on the first paint.
     */
    private boolean didpaint = false;
    /**
     * Action selection flag. handlePortalURL sets it at entry, and the part loading paths switch
     * it on before loading and off afterwards.
     */
    private boolean myactionSelection = true;

    /**
     * Category sorting flag, forwarded to the instance view by its setter.
     */
    private Boolean categorySortingIsEnabled = new Boolean(true);

    /**
     * Static flags: a value set through one CATlet's property setter is seen by every other
     * instance of this class loaded by the same class loader.
     */
    private static boolean isUserActionSelection_ = false;
    private static boolean createConfiguredPartRefs_ = false;
    private static boolean isDMUFilterSelection_ = false;
    private static boolean syncSelectedflg_ = false;

    // LogonEvent
    protected LogonEvent myLogonEvent;
    /**
     * Marker obtained from StartingModel and passed to the context, component, instance and filter
     * model constructors.
     */
    protected String markerServer;
    /**
     * Stored by setConfigurableObject(VpmXNodeInterface). The no-argument overload works from
     * PRC.getCO() instead.
     */
    protected VpmXNodeInterface tmpConfigurableObject = null;
    /* XNode representation of Frozen Configuration (action) */
    protected XNode tmpCurrentAction = null;
    /**
     * Saved-context identifier. setCurrentContextID fires Saved Context so the save icon can
     * update, while clearCATlet nulls the field directly without firing.
     */
    private byte currentContextID[] = null;
    // Associated compound filter
    com.lanvebex.vpm.searchApp.object.CompoundFilter PECompoundFilter = null;
    // DMU Container : For SendToOptimization
    // Activation DMU Filtre
    // DMU filter selection
    GenericContainer PEDMUFilterContainer = null;

	/**
	 *  View used by the current action
	 */
	protected instanceClassView myView;

    /**
     * Sort flag read through getSortView by displayPRC and loadFromSingleBO. loadCurrentPRC turns
     * it off whenever the filter panel is shown first.
     */
    private Boolean presort = new Boolean(false);

    /**
     * False until the first load. Once true, loadFromPart appends new parts to the current context
     * and enforces the send_to_max_parts limit.
     */
    private boolean alreadyOpened = false;

    // Trace
    /*
    	* static trace initialization
    	*/
    /**
     * Trace
     */
    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

    // PCO view setting
    private boolean isPCoViewSettingOn = true;

    /**
     * Font last applied by setFont, already capped at 18 points. handlePortalURL reapplies it
     * later when its size is not 12.
     */
    private Font settingsFont = null;
    // variable to store partMaster created from part creation
    private XNode partcreatedxnode = null;

    // variable to store container of xnodes for which autocapture is selected
    private java.util.Vector autoCaptureVector = null;
    /**
     * Name of the previous action, kept for collaborators through the getter and setter.
     */
    private String priorActName;
    /**
     * Static auto-capture flags, shared by every instance through their bean getters and setters.
     */
    private static boolean autoCapturePartVer = false;
    private static boolean autoCaptureDocCreate = false;

    /**
     * Set by loadFromPS. IdentificationPanel.updateProductId reads it to show the PS name instead
     * of a CH name, and clears it once the PS name has been shown.
     */
    private boolean loadedFromPS = false;
    /**
     * PS name with the PRC name prefix removed (see parsePSName); shown in the identification
     * label in preference to the full PS node name.
     */
    private String shortPSName = null;
    /**
     * Widths read from the repository at start-up and sent out in a ReadColWidths custo event.
     */
    private Hashtable colWidths;
    /**
     * Widths received back in a WriteColWidths custo event; this is the table cleanup saves.
     */
    private Hashtable w_colWidths;
    /**
     * Static table shared by every instance of the class.
     */
    private static Hashtable local_wColWidths = new Hashtable();
    /**
     * Activation state, set by activate and deactivate. serverRestarted only replays the
     * configuration at once when it is true.
     */
    private boolean isActive = false;
    /**
     * Cops flag. loadFromPS and the identification panel set it for a carry-over spec, and the
     * loaders clear it when a new product is loaded.
     */
    private boolean IsCopsLoaded = false;

    /**
     * Spec XNode kept by loadFromPS so the identification panel can ask the config model whether
     * it is a carry-over.
     */
    private XNode PSXNode;

    /**
     * Set by serverRestarted. If the CATlet was inactive at that time, the next activate replays
     * the configuration through handleServerRestart instead of setCurrent. While it is set,
     * cleanup does not remove the context from the server.
     */
    private boolean bHandleServerRestart = false;

    // property supporting open in PE optimization...
    private static int warnUserLimit = 0;
    // set to true when the user wants to be warned before displaying the PRC.
    private boolean showDMUFilter = false;
    /**
     * The proceed flag
     */
    private boolean is_proceed = true;

    /**
     * The instance count check flag
     */
    private boolean isInstanceCountCheckDone = false;
    //True if the editor is opened for the first time
    private boolean isNewEditor = false;
    /**
     * False only while a LocatePartCmd is the active command (see checkForActiveCommand). The
     * send-to optimization branches in loadFromPart and loadARMImpacted_Impacting require it to be
     * true.
     */
    private boolean isSendToOperation = true;
    /**
     * Action chosen through setMyAssociatedAction. handlePortalURL applies it after loading the
     * PRC when the filter panel path is taken.
     */
    private XNode myAssociatedAction = null;

    /**
     * Same values as the literal modes 0 (background) and 1 (foreground) passed to setBannerColor.
     */
    private static final int BACKGROUND = 0;
    private static final int FOREGROUND = 1;

    /*
     *  Constructor. Creates the MVC components of the CATlet and its
     *  sub-views, and subscribes to the listeners it needs.
     */
    public VpmApplicationCATlet()
    {
        // Both width tables start empty, so they are non-null even when the repository read below
        // fails.
        super(false);
        setLayout(new java.awt.BorderLayout(5, 5));

        w_colWidths = new Hashtable();

        colWidths = new Hashtable();

        // Creating MVC : VpmApplicationCATlet
        models = new Model[9];
        // Slot 0 holds the main application view. Slot 1 holds an optional user view that
        // displayUserView swaps in.
        views = new ViewInterface[2];
        views[0] = new VpmApplicationView();

        // StartingModel is used only here: it supplies the server marker and tells the constructor
        // whether a connection exists before the context and component models are built.
        StartingModel pModel = new StartingModel(getClientID(), getServerHost());
        markerServer = pModel.getMarkerServer();

        // Registers the CATlet as publisher
        Hookup.addPublisher(this);
        // Receives custo events. custoPerformed keeps the column widths that come back in a
        // WriteColWidths event.
        Hookup.subscribe(this, "com.lanvebex.vpm.event.custoListener");

        // Filling up the root component with the product tree Panel (product
        // browser)
        createSubView( new productComponentSubPanelFactory(this));


        // The instance editor factory class is read from the properties file
        // and loaded dynamically
        try
        {
            // The factory class name is read from CustomProductEditor.properties and instantiated
            // through its no-argument constructor. Any failure, such as a missing key, an unknown
            // class or a wrong type, is printed and skips the rest of this block, so no instance
            // editor sub-view is added and models[3] may stay null.
            String cln = null;
            ExtendedProperties eps = new ExtendedProperties( "CustomProductEditor.properties");

            cln = eps.getProperty( "classInstanceEditorFactoryRep");
            subViewInstanceEditor = ( vpmApplicationSubPanelFactory) Class.forName( cln).newInstance();
            // models[3] is the ItemInstanceModel. It is created here inside the try, and
            // getItemInstanceModel simply casts this slot, so that getter returns null when
            // creation did not happen.
            models[3] = new ItemInstanceModel(getClientID(), getServerHost(), markerServer);

            ((ItemInstanceModel) models[3]).setCatlet(this);

            ((ItemInstanceModel) models[3]).addInstanceEventListener(this);
            ((ItemInstanceModel) models[3]).startThread();

            // The CATlet listens to its own property changes, so each Product Initialisation it
            // fires is turned into a PEEvent by propertyChange.
            addPropertyChangeListener(this);


            // Added to set catlet reference in subPanelFactory
            subViewInstanceEditor.setVpmApplicationCATlet(this);
            // Filling up the root component with the fleece instance Panel view
            createSubView( subViewInstanceEditor);
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }

        // Filling up the root component with the image Panel view
        createSubView( new ImageViewSubPanelFactory(this));

        // Setting the catlet name
        setName(CATletsName);


        // The context and component models need a live connection. When StartingModel reports
        // none, models[0] and models[1] stay null and their getters return null.
        if (pModel.isConnected())
        {
            models[0] = new ProductContextModel(getClientID(), getServerHost(), markerServer);
            models[1] = new ProductComponentModel(getClientID(), getServerHost(), markerServer);
        }

        // Subscribes each factory's sub-view once all three factories have been created.
        subscribeSubViews();

        setMenubarVisible(true);
        setStatusBarVisible(true);

        // The component view comes from the first factory, created outside the try, so this lookup
        // finds it even when the instance editor factory failed.
        productComponentView pcv = (productComponentView) getSubView( productComponentView.class);

        autoCaptureVector = new java.util.Vector();
        priorActName = "";

        // Setting the PCo Tree draggable
        pcv.setPCoTreeDraggable();

        // Retrieve last saved settings
        layoutSettings = SettingRepository.getRepository("ProductEditorRepository");
        // The settings are read in order. If LayoutsSettings is missing, the SettingException also
        // skips the column-width read, leaving colWidths as the empty table built above and
        // layoutsVector as the empty vector of capacity 3.
        if (layoutSettings != null)
        {
            try
            {
                layoutsVector =
                    (java.util.Vector) layoutSettings.readSetting(
                        "LayoutsSettings");
                colWidths =
                    (Hashtable) layoutSettings.readSetting("ColumnWidthSettings");
                // Hands the saved column widths to custo listeners registered on this CATlet,
                // under the name ReadColWidths.
                firecustoEvent(new custoEvent(colWidths, "ReadColWidths", 0));
            }
            catch (SettingException e) // Normal!
            {
            }
            catch (java.io.InvalidClassException ce) // Normal!
            {
            }


        }

        // Subscribes to product editor, business object and document events. cleanup unsubscribes
        // these three names and the custo name subscribed above.
        Hookup.subscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");

        Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");


        Hookup.subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");

        // Pass the logon event and drag and drop support to the instance view
        instanceClassView iv = (instanceClassView) getSubView( instanceClassView.class);
        // Only present when the instance editor factory succeeded. The instance view receives the
        // logon event held at this point and gets drag-and-drop support with this CATlet as
        // handler.
        if (iv != null)
        {
            iv.setLogonEvent(myLogonEvent);
            iv.implementDragAndDrop( this );
        }

        // Goes through the overridden setBackground below, which also paints banner components in
        // a darker shade.
        this.setBackground((Color) UIManager.get( "Panel.background"));

        // Title bar: action line on the left, expand-depth chooser on the right, product
        // identification underneath.
        titlePanel = new JPanel( new BorderLayout());
        myIdPanel_ = new IdentificationPanel( this);
        titlePanel.add( "West", myIdPanel_.getAFLId());
        titlePanel.add( "East", buildExpandPanel());
        titlePanel.add( "South", myIdPanel_.getProductId());

        add( "North", titlePanel);

        // The main application view fills the center; displayUserView and displayPEView swap this
        // slot later.
        add( "Center", views[0].getGUI());

    }

    /**
     * Builds the right-aligned Expand Depth label and combo. The combo lists 1, 2 and the
     * localized All entry, starts at index 0, and its selections are turned into myExpandDepth by
     * ExpandListener.
     */
    private JPanel buildExpandPanel()
    {
        // Create the combo box label
        JLabel label = new JLabel( VpmLanguage.VPMInstanceEditorRB.getString("ExpandDepth.DialogItem"));

        // Create one item for 1, 2 and All
        String itemList[] =
            {
                "1",
                "2",
                VpmLanguage.VPMInstanceEditorRB.getString("All")
            };

        // Create the combo box
        myExpandCombo = new javax.swing.JComboBox(itemList);
        // Component name so the combo can be located by name.
        myExpandCombo.setName("ExpandComboBox");

        // The custom editor only takes effect while the combo is editable, and the combo is made
        // non-editable below.
        myExpandCombo.setEditor( new ExpandComboEditor( this));

        myExpandListener = new ExpandListener();
        myExpandCombo.addItemListener( myExpandListener);

        myExpandCombo.setOpaque(true);

        // Setting the expand combo box with no editable
        myExpandCombo.setEditable(false);

        // Item 0 is already selected when the combo is built from the array, so
        // setSelectedIndex(0) may produce no item event; the explicit property change after it
        // announces the initial depth of 1 either way.
        myExpandCombo.setSelectedIndex(0);
        firePropertyChange("Expand Depth", 0, 1);
        // Creating an expand panel

        expandPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT));
        expandPanel.add(label);
        expandPanel.add(myExpandCombo);
        JPanel container = expandPanel;
        // Return a panel in which the flow aligne is on its right

        return container;
    }

    /**
     * Part master recorded after a part creation; capturePartCreation uses it as the reference
     * node.
     */
    public void setPartCreatedXnode(XNode node)
    {
        partcreatedxnode = node;

    }

    /**
     * Asks the instance model to capture the creation of node against the document held in
     * _currentdocumentNode. When that capture fails it starts a PartVerCaptureObject thread with
     * true as second argument and returns false; it returns true on success.
     */
    public boolean captureDocCreation(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::captureDocCreation");

        // call capturePartOrDocCreation to capture document creation
        if ( !((ItemInstanceModel) models[3]).capturePartOrDocCreation( node,
                                                                        _currentdocumentNode))
        {
            // The capture object runs on its own thread through start, so this method returns
            // without waiting for it.
            PartVerCaptureObject pvo = new PartVerCaptureObject(this, true);
            pvo.start();
        	return false;
        }

        return true;

    }

    public void setCurrentDocument(XNode node)
    {
    	_currentdocumentNode = node;
    }

    /**
     * Same capture as for documents, but uses the part master stored by setPartCreatedXnode as the
     * reference and starts no fallback thread; the instance model's result is returned as is.
     */
    public boolean capturePartCreation(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::capturePartCreation");
        return ((ItemInstanceModel) models[3]).capturePartOrDocCreation(node,
            partcreatedxnode);

    }

    /**
     * The auto-capture getters and setters wrap the static flags, so a change made through one
     * CATlet applies to all of them.
     */
    public java.lang.Boolean getPropertiesAutoDocCreateCapture()
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::getPropertiesAutoDocCreateCapture");
        return (new java.lang.Boolean(autoCaptureDocCreate));
    }

    public void setPropertiesAutoDocCreateCapture( java.lang.Boolean b)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::setPropertiesAutoDocCreateCapture");
        autoCaptureDocCreate = b.booleanValue();
    }

    /**
     * Traced at level 5, unlike the document-capture accessors above.
     */
    public java.lang.Boolean getPropertiesAutoPartVerCapture()
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::getPropertiesAutoPartVerCapture", 5);
        return (new java.lang.Boolean(autoCapturePartVer));
    }

    public void setPropertiesAutoPartVerCapture( java.lang.Boolean b)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::setPropertiesAutoPartVerCapture", 5);
        autoCapturePartVer = b.booleanValue();
    }

 /**
  * Replaces the list wholesale. The XNode overload below and deleteAutoCaptureVector then work on
  * the new list, whose existing entries are not checked for duplicate names.
  */
 public void setAutoCaptureVector(java.util.Vector autoCaptureVector)
 {
     VPMAppCATletTrace.println( "in VPMApplicationCATlet::setAutoCaptureVector");
     this.autoCaptureVector = autoCaptureVector;
 }

    /**
     * Presence is tested by Name through xnodeexists, then the node itself is removed with
     * Vector.remove(Object), which compares with equals and removes the first equal element.
     */
    public void deleteAutoCaptureVector(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::deleteAutoCaptureVector");
        if (xnodeexists(node.Name))
            autoCaptureVector.remove(node);
    }

    /**
     * Adds node only when no node with the same Name is present. Example: adding A, then another
     * XNode also named A, keeps a single entry.
     */
    public void setAutoCaptureVector(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::setAutoCaptureVector");
        if (xnodeexists(node.Name) == false)
            autoCaptureVector.addElement(node);
    }

    public java.util.Vector getAutoCaptureVector()

    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::getAutoCaptureVector");
        return autoCaptureVector;
    }

    /**
     * Delegates to the instance model, so models[3] must be set; the getter wraps the result in a
     * new Boolean for the bean property.
     */
    public void setLockInstanceOnCreate( java.lang.Boolean b)
    {
        getItemInstanceModel().setLockInstanceOnCreate(b);
    }

    public java.lang.Boolean getLockInstanceOnCreate()
    {
        return (new java.lang.Boolean(getItemInstanceModel().getLockInstanceOnCreate()));
    }

    // Export Effectivity
      public void setExportEffectivity( java.lang.Boolean b)
      {
          getItemInstanceModel().setExportEffectivity(b);
      }

      public java.lang.Boolean getExportEffectivity()
      {
          return (new java.lang.Boolean(getItemInstanceModel().getExportEffectivity()));
      }
      
      /**
       * Stores the flag and forwards it to the instance view, which must exist.
       */
      public void setCategorySortingIsEnabled( java.lang.Boolean categorySortingIsEnabled)
      {
          this.categorySortingIsEnabled = categorySortingIsEnabled;
          ( (instanceClassView) getSubView( instanceClassView.class)).setCategorySortingIsEnabled(this.categorySortingIsEnabled);
      }

      public java.lang.Boolean getCategorySortingIsEnabled()
      {
          return categorySortingIsEnabled;
      }

    /**
     * Linear scan comparing names with equals; each call costs one pass over the list, so adding n
     * nodes through setAutoCaptureVector(XNode) costs on the order of n squared comparisons.
     */
    private boolean xnodeexists(String name)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::xnodeexists");
        int length = autoCaptureVector.size();
        for (int i = 0; i < length; i++)
            if (name.equals(((XNode) autoCaptureVector.elementAt(i)).Name))
                return true;

        return false;
    }
    /**
     * Previous action name, stored and returned as is.
     */
    public void setPriorActionName(String priorActName)
    {
        this.priorActName = priorActName;
    }
    public String getPriorActionName()
    {
        return priorActName;
    }

    /*
     *  Returns the ItemInstanceModel wrapped in its interface
     */
    public com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIItemInstanceModel getItemInstanceModelIF()
    {
        // Wraps the instance model in a new adapter on every call, so two calls never return the
        // same object.
        return new ENOVItemInstanceModel( getItemInstanceModel());
    }

    /**
     * Returns 1, 2, or -1 for All, as set by ExpandListener.
     */
    public int getExpandDepth()
    {
        return myExpandDepth;
    }

    public String getMarkerServer()
    {
        return markerServer;    
    }

    /**
     * When the Script system property is set, the logon event shared by CommonSupport is returned
     * instead of the one received in logonPerformed.
     */
    public LogonEvent getLogonEvent()
    {
    	if (System.getProperty("Script") != null)
    	{
    		return CommonSupport.getLogonEvent();
    	} else {
    		return myLogonEvent;
    	}
    }

    /**
     * Public entry so collaborators can fire a property change on this CATlet.
     */
    public void myFirePropertyChange( String propertyName, Object oldValue, Object newValue)
    {
        firePropertyChange( propertyName, oldValue, newValue);
    }
    
    /**
     * Paints this CATlet. On the first paint, the switch to the Review
     * Layout is scheduled.
     * 
     * @param g the <code>Graphics</code> context in which to paint
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if (!didpaint)
        {
            // Deferred with invokeLater so the layout switch runs after this paint, once the view
            // normally has a size; switchToReviewLayout still falls back to 800 by 450 when the
            // size is zero.
            SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
                    switchToReviewLayout();
                }
            });
            // Set right after queuing, so later paints queue nothing.
            didpaint = true;
        }
    }


    /**
     * Resets the working state before another root is loaded: action, CH, PS, filters, DMU
     * container, component root, instance view, PRC and context ID, in that order. The filter
     * reset reads PRC before it is nulled, so PRC must be non-null on entry, which callers check;
     * any exception is printed and skips the remaining steps.
     */
    public void clearCATlet()
    {
        try
        {
            actionName = null;
            displayActionName = null;
            myECName = null;
            CHName = null;
            PSNode = null;
            getFilterModel().resetFilter(PRC.getXNode());
            // setFilter(false) turns off filter mode on the tree master and removes the filter
            // icon from the identification panel.
            setFilter(false);
            PECompoundFilter = null;
            // Goes through setDMUFilterContainer so the instance view also drops its container.
            setDMUFilterContainer(null);
            getProductComponentModel().setProductRootClass(null);

            if ((instanceClassView) getSubView( instanceClassView.class) != null)
                ((instanceClassView) getSubView( instanceClassView.class)).cleanInstanceClassView();
            PRC = null;


            // Resets the current context on the context model once the local state has been
            // cleared.
            getProductContextModel().resetCurrent();

            currentContextID = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

     public XNode getNewReference() {
         return newReference;
     }

     public void setNewReference(XNode newReference) {
         this.newReference = newReference;
    }

    public String getCurrentCHName()
    {
        return CHName;
    }

    /**
     * @param CHName
     */
    public void setCurrentCHName(String CHName)
    {
        this.CHName = CHName;
    }


    public void sendToCV5()
    {
    }
    public void setObjectsForCV5( java.util.Vector selectedObjectsList)
    {
    }

    /**
     * Shows the given text in the action line; setAFLId also hides the modification combo.
     */
    public void setInstanceViewTitle(String instance)
    {
        if (myIdPanel_ != null)
            myIdPanel_.setAFLId(instance);
    }

    /**
     * Rebuilds the title text, then copies the product label's text and icon, together with the
     * root class icon, into the instance view banner. updateIdentification ends with
     * refreshActionsName, so the CATlet name is refreshed as a side effect.
     */
    public void changeIdentification()
    {
        myIdPanel_.updateIdentification();
        validate();
        String instanceName = myIdPanel_.getProductId().getText();
        Icon[] icons = new Icon[2];
        icons[0] = myIdPanel_.getProductId().getIcon();
        // icons[0] is the filter icon, or null when no filter is defined; icons[1] is always the
        // root class icon.
        icons[1] = VpmUtilities.getPEIcon("ENOVIA_VPMProductRootClass");

        ((instanceClassView) getSubView( instanceClassView.class)).updateBanner(instanceName, icons);
    }
   /*
   * Return the filter icon (Load it if necessary from resource)
   */
  final private ImageIcon getFilterIcon(){
  	// Loaded once from the image path stored in the customPE properties under
  	// IE_ENOVIA_VPMConfigFilter, then cached in filterSymbol.
  	if (filterSymbol == null){
  		Image ic = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMConfigFilter"));
  		filterSymbol = new ImageIcon(ic);
  	}
  	return filterSymbol;
  }
  
  /**
   * Sets filter mode for this CATlet's instance model on the tree master, then updates the
   * identification panel's icon and tooltip and validates the layout.
   */
  public void setFilter(boolean newStateFilter){
  	if (getItemInstanceModel() != null){
  		// Skipped when the instance model was never created; the identification panel is still
  		// updated below.
  		CellTreeMaster.listOfRootTree.setFilterMode(getItemInstanceModel(), newStateFilter);
  	}
	myIdPanel_.setFilter(newStateFilter);
  	validate();
  }
  
  public boolean getFilter(){
  	return myIdPanel_.getFilter();
  }

  /**
   * Pushes CHName and PSNode to the context model. Each is sent only when non-null, so a null
   * value sends nothing for that part.
   */
  private void setConfigOnServer() {
    // setup the current configuration
    if (CHName != null)
      getProductContextModel().setCurrentCH(this.CHName);
    
    // setup the current precise structure on server
    if (PSNode != null)
      getProductContextModel().setCurrentPS(this.PSNode);

  }
  
  public productClass getPRC()
  {
    return this.PRC;
  }

  
  /**
   * The CATlet listens to itself. When Product Initialisation is fired while a PRC is loaded, a
   * PEEvent carrying the base CATlet name, the root XNode and the code 3 is sent to PE listeners.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    VPMAppCATletTrace.println("---->VpmApplicationCATlet: propertyChange " + evt.getPropertyName(), 5);
    
    if (evt.getPropertyName().equals("Product Initialisation")) {
      
      VPMAppCATletTrace.println("caught Product Initialisation");

      if (PRC != null)
      {
    	  firePEEvent(new PEEvent(this, this.getBaseCATletName(), this.getCurrentProductRootClass().getXNode(), null, 3));
      }
    }

  }

  public void productEditorInitialized(ProductEditorEvent evt) {
    // Set before the name check below, so it also turns true for events meant for another CATlet.
    alreadyOpened = true;
     VPMAppCATletTrace.println(" ==> productEditorInitialized : Instance Name = " + evt.getInstanceName() + ", CATlet Name = " + this.getCATletName()); 
    
    // Ignore events meant for another CATlet instance
    if (!evt.getInstanceName().equals(this.getCATletName()))
    {
      // Events are broadcast through Hookup to every subscribed CATlet, so an event named for
      // another instance is ignored here.
      return;
    }

    // If the TreeMaster already contains the root, remove it 
    if (PRC != null) {
        // Clear the CATlet working area
        clearCATlet();
    }

    
    // Load instances reference
    if (evt.getProductRootClass() != null) { 

      // Root given by the event. With a CV, the PRC is built directly and given that CV, CH and PS
      // as carried by the event; without one, putCurrentPRC builds it and loads its stored
      // configuration.
      Node prc = evt.getProductRootClass();

      // If a CV is given, load the product without storing CH or Design configuration
      if(evt.getCV() != null)
      {
    	  // create the PRC
	      PRC = new productClass(prc);

	      // set on product context the CP
	      getProductContextModel().setCurrentPRC(prc);

	      // assign the CO to the prc model
        PRC.setCO(new ConfigurableObject(evt.getCV()));

	      // Set the assigned CH and PS
	      if (evt.getCH()!=null)
	      {
	          // put the CH name
	          this.CHName = evt.getCH();
	          
	          // activate config only is there is already a config model
	          if(getConfigModel() != null)
	          {
	              // getConfigModel creates the config model when missing, so it is non-null here
	              // and the CH is activated on the PRC with the event's CV.
	              getConfigModel().activateCH(PRC.getNode(), evt.getCV(), evt.getCH());
	          }
	          
	            // Call for filter
	          setFilter(true);
	     }
	
	     // PS given: it is kept in PSNode, activated on the PRC with the CV, and the product is
	     // marked as filtered, as in the CH branch.
	     if (evt.getPS()!=null)
	     {
	      PSNode = evt.getPS();
	      
          // activate config only is there is already a config model
	      if(getConfigModel() != null)
	      {
	        getConfigModel().activatePS(PRC.getNode(), evt.getCV(), evt.getPS());
	      }
	      
          // Call for filter
	      setFilter(true);
	     
	     }
        // Pushes CHName and PSNode once both branches have had the chance to set them.
        setConfigOnServer();
        
        // With the component view setting on, the component model receives the new PRC as its
        // root.
        if (this.isPCoViewSettingOn())
        {
        	  // add pco view activation...
        	  getProductComponentModel().setProductRootClass(PRC);
        }
      }
      else
      {
          // put current PRC, load configuration
          putCurrentPRC(prc, true);
      }

      // Reset info on action 
      actionName = null;
      // The action fields are cleared here; loadCurrentPRC may then ask the user to pick a new
      // action.
      displayActionName = null;
      
      try {
        // Re-applies the current name through setCATletName; a PropertyVetoException is ignored.
        setCATletName(this.getCATletName());
      } catch (PropertyVetoException pve) {}
      changeIdentification();

      // Get the product component view
      productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
      // if PCO View setting is on, based on Product Component, show the view
      if(this.isPCoViewSettingOn())
      {
        // The component view is shown only when the setting is on and more than one PCo is defined
        // (see arePCOsDefined); otherwise it is hidden.
        if (arePCOsDefined())
        {
           pcoView.setShowView(new Boolean(true));
        }
        else
        {
            pcoView.setShowView(new Boolean(false));
        }
      }
      // if PCO View setting is not on, do not show the view
      else
      {
          pcoView.setShowView(new Boolean(false));
      }
      

      // Open the root product in Open or Edit according to properties
      loadCurrentPRC();
      
      // The product root path ends here; the Product Initialisation or Filter Initialisation
      // change has already been fired inside loadCurrentPRC.
      return;
      
    }
    if (evt.getContextUUID() != null) { // Load context reference
      // Context path: the UUID carried by the event is the saved context ID passed to loadContext.
      loadContext(evt.getContextUUID());
      
      // Load the action if necessary
      if (evt.getAction()!=null && evt.getAction().length()!=0) { 
        
        Node[] listOfNodes = new Node[0];
        // An action known only by its name is wrapped in an XNode of the action type with an empty
        // node array before going to the instance model.
        XNode anXNode = new XNode(evt.getAction(), "ENOVIA_AFLAction", listOfNodes);
        
      
        // Load the action in Action Manager
        getItemInstanceModel().setCurrentAction(anXNode);
        
      }
    }
    // Updates the title suffix from the current action, announces the product, then refreshes the
    // identification.
    refreshActionsName();
    firePropertyChange("Product Initialisation", null, PRC);
    changeIdentification();
  }
  
 
  /**
   * Open the product in edit or Open mode depending on settings
   */
  private void loadCurrentPRC() {

	  // in case default chain, reset action name to default
	  if (getPropertiesUserActionSelect()) {
		  // With user action selection on, any held action is dropped and the user is asked to
		  // pick one; promptForAction returns at once for an unconfigured PRC.
		  actionName = null;
		  displayActionName = null;
	    
		  // reset the current action
		  setCurrentActionXNode(null);
		  promptForAction();
	  }
	  
	  // To display any warning for Part conflicts.
	  if (ENOVServerFlags.isDuplicatePriority())
	  {
		  // Shows the duplicate-priority warning once and clears the server flag so later loads
		  // skip it.
		  VpmUtilities.showColorCodeWarningMessage();
		  ENOVServerFlags.setDuplicatePriority(false);
	  }
	  
  /****************** Start code for DMU filter ******************/	
		
		if (DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter() 
				&& (!arePCOsDefined() || (arePCOsDefined() && !isPCoViewSettingOn()) ) && (
						(getPropertiesShowDMUFilter() && CHName == null && PSNode == null)
						||(ENOVServerFlags.isOpenInPEOptimizationActivated() && getWarnUserLimit() != 0 && showDMUFilter)
						)
			)
		{
			// Reached when every Define Filter button is masked, the component view will not take
			// over (no PCos, or the setting is off), and the filter panel would otherwise be
			// shown. The user is told why, and the product is displayed unfiltered instead.
			VPMAppCATletTrace.println("VpmApplicationCATlet :: loadCurrentPRC ####--- Define Filter buttons are Masked --- ####");
			(new DmuFilterMaskButtonUtil()).showAllFilterMaskMsgbox();
			//The PRC is displayed.
			this.displayPRC(PRC.getXNode());
			firePropertyChange("Product Initialisation", null, PRC);
			
		}else if (getPropertiesShowDMUFilter() && CHName == null && PSNode == null) {
			// Filter first: only Product Filter Initialisation is fired, with no displayPRC call,
			// and sorting is switched off.
			firePropertyChange("Product Filter Initialisation", PRC, null);
			setSortView(Boolean.FALSE);
		}
		else if ((ENOVServerFlags.isOpenInPEOptimizationActivated()) 
				&& (getWarnUserLimit() != 0) 
				&& showDMUFilter){
				// Open-in-PE optimization path: a non-zero warn limit and a user who chose Filter
				// in showWarnUserDialog lead to the same filter-first handling.
				VPMAppCATletTrace.println("####--- Open in PE optimization HL --- #### ---");
				VPMAppCATletTrace.println("Prompt to DMU filter. PRC_FILTER event fired..");
				firePropertyChange("Product Filter Initialisation", PRC, null);
				setSortView(Boolean.FALSE);
			}
		else {
			// Default: expand and display the product, then announce it.
			displayPRC(PRC.getXNode());
			firePropertyChange("Product Initialisation", null, PRC);
		}
  /****************** End code for DMU filter ******************/		
	}

  /**
   * True only when the component model lists more than one PCo. Example: two entries give true,
   * while a single entry, an empty array or null give false. models[1] must be set.
   */
  public boolean arePCOsDefined()
  {
    boolean result = false;
    XNode[] listOfPCOXNode = getProductComponentModel().getListOfPCo();
    if (listOfPCOXNode != null)
    {
        result = listOfPCOXNode.length > 1;
    }
    return result;
  }
  
  public void displayPRC(XNode prcNode)
  {
      // Opens as a normal product, not as a reference.
      displayPRC(prcNode, false);
  }    
  
  
  /**
   * Expand the product tree if needed and sort the instance view when requested.
   * Only the caller can make the difference between opening this product or a reference product 
   */
  public void displayPRC(XNode prcNode, boolean isReference)
  {
    // Expands the root unless PCos take over or this is a reference open.
    checkPCoViewVisibility(prcNode, isReference);

    // Sorting is applied only when the sort flag is set and the component view setting is off.
    if (getSortView()==true && !isPCoViewSettingOn())
    {
		myView = (instanceClassView)getSubView(instanceClassView.class);
		myView.sortTree(true);      
    }
  }
  
  
  /**
   * Check the product component view visibility and expand the product if needed
   * @param prcNode
   */
  private void checkPCoViewVisibility(XNode prcNode)
  {
      // Same check for a normal, non-reference open.
      checkPCoViewVisibility(prcNode, false);
  }
  
  /**
   * Check the product component view visibility and expand the product if needed
   * @param prcNode
   * @param isAction
   */
  private void checkPCoViewVisibility(XNode prcNode, boolean isAction)
  {
    // in all case do not expand if we know we have PCOs
    int currentPathNode = 0;
    int index = 0;
    
    // Without PCos, the component view is hidden and the root expanded unless isAction is true;
    // when the component view is missing, nothing is expanded in this case. With PCos, the root is
    // expanded only when the setting is off, and the component view is left as it is.
    productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
    // if no PCO, expand if not an open in reference
    if (!arePCOsDefined())
    {
        if (pcoView != null)
        {
            pcoView.setShowView(new Boolean(false));
            if (prcNode != null)
            {
                // do not expand if we open in reference
                if (isAction == false)
                    getItemInstanceModel().expand(prcNode);
            }        
        }
    }
    // if PCO Setting is not on, expand
    else
    {
        if (!this.isPCoViewSettingOn() && prcNode != null)
        {
            getItemInstanceModel().expand(prcNode);
        }      
    }
  }

  public boolean isPCoViewSettingOn()
  {
      return this.isPCoViewSettingOn;
  }
  
  
  /**
   * Load the configuration of the current PRC if it is not loaded yet
   */
  public void refreshCurrentPRC() {
    // Loads the PRC children and configurable object only while none is set. If a CO is then
    // found, its name is stored on the context model as the current CO.
    VPMAppCATletTrace.println("Inside VpmApplicationCATlet::refreshCurrentPRC()");
	  // check if already loaded
    if (PRC != null) {

        // Load instances reference
        if (PRC.getCO() == null) {
	    	getConfigModel().getPRCChildren(PRC);
	      
	      // Store PRC Configuration on Product Context 
	      if (PRC.getCO() != null)
	      {
	    	  getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
	      }
	      
	    }
    }
  }

  /**
   * Creates PRC from the node and, when asked, fetches its configuration: all children through
   * getPRCChildren, or only the CV through getCVFromPRC2 when the product spec optimization is on.
   * It then registers the PRC on the context model, resets the filters, marks it as unfiltered and
   * pushes CH and PS only when a CO was found.
   */
  public void putCurrentPRC(Node prc, boolean loadConfig) {

    // Create component instance
    PRC = new productClass(prc);
      
    // Get assigned CO as configuration on PRC 
    if(loadConfig)
    {
    	// No specific options
    	if (!ENOVServerFlags.isProdSpecOptimActivated()) {
    		getConfigModel().getPRCChildren(PRC);
    	} else { // With prodSpecOptim
    		getConfigModel().getCVFromPRC2(PRC);
    	}
      
    }
    
    // set on product context the CP
    getProductContextModel().setCurrentPRC(PRC.getNode());

    // prepare filter for new product root
    if (getFilterModel() != null)
      getFilterModel().resetFilter(PRC.getXNode());

    // Reset the current filtering for new product root
    setFilter(false);
    // setConfigOnServer sends whatever CHName and PSNode are held at this point; a clearCATlet
    // call made earlier has left both null.
    if (PRC.getCO() != null)
      setConfigOnServer();

    //add pco view activation
    if (this.isPCoViewSettingOn())
    {
          // With the component view setting on, the component model gets the new PRC as its root.
          getProductComponentModel().setProductRootClass(PRC);
    }

  }

  /**
   * Loads the root named by the last node of the XNode path together with its configuration,
   * clears the Cops flag when set, opens it through loadCurrentPRC and then refreshes the
   * identification.
   */
  public void loadFromPRC(XNode aPRC) {
	    if (PRC != null)
	    {
	        clearCATlet();
	    }
	    
	    boolean loadConfig = true;
	    
	    if (getIsCopsLoaded()) {
	    	setIsCopsLoaded(false);
	    } 
	      
        // load PRC with its configuration (CO, CH, PS)
        putCurrentPRC(aPRC.Nodes[aPRC.Nodes.length-1], loadConfig);

        // Refresh the info on product
        loadCurrentPRC();
        
        // Refresh properties
        changeIdentification();

        
  }
  
  /**
   * Same steps as the one-argument load except for the Cops flag, then applies the given action
   * through setCurrentAction, which refuses an action with no modifications.
   */
  public void loadFromPRC(XNode aPRC, XNode anAction) {
    if (PRC != null)
      clearCATlet();
    
    // Specify load configuration when creating the PRC
    putCurrentPRC(aPRC.Nodes[aPRC.Nodes.length -1 ], true);

    // Load the info on Product Root
    loadCurrentPRC();
    
    // set the current action
    setCurrentAction(anAction);

      // Refresh the info on product
      changeIdentification();
  }
  
  
  /**
   * Loads a saved context named by the UUID of the last node, then refreshes the action name and
   * fires Product Initialisation with the string isContext as the old value.
   */
  protected void loadFromContext(XNode aUUDITOCX) {
    VPMAppCATletTrace.println("In loadFromContext()");
    if (PRC != null)
      clearCATlet();

    loadContext(aUUDITOCX.Nodes[aUUDITOCX.Nodes.length-1].UUID);
    
    if (getIsCopsLoaded()) {
      setIsCopsLoaded(false);
    } 

    // Refresh the info on product
    refreshActionsName();
    firePropertyChange("Product Initialisation", "isContext", PRC);
    changeIdentification();   
    
  }

    /**
     * Loads a list of parts in this VpmApplication and add it to the current context.
     * @param parts an array od XNode to be loaded in the instance class view.
     * @param CCC the config_context of parts
     * @param compoundToApply the compound filter to apply, or null
     * @param DMUfilterToApply the DMU filter to apply, or null
     * @return the objects to highlight, or null when the loading is stopped
     */
    public Vector loadFromPart(XNode[] parts, VPMCurrentConfigContext CCC, CompoundContainer compoundToApply, GenericContainer DMUfilterToApply) {

        // Null entries are dropped first. Example: [A, null, B] becomes [A, B], and every later
        // index refers to this compacted array.
        Vector nonNullParts_Vector = new Vector();
        for(int i=0; i<parts.length; i++){
            if(parts[i]!=null) nonNullParts_Vector.add(parts[i]);
        }
        XNode[] parts_with_no_null = new XNode[nonNullParts_Vector.size()];
        for(int i=0; i<nonNullParts_Vector.size(); i++){
            parts_with_no_null[i] = (XNode)nonNullParts_Vector.elementAt(i);
        }
        parts = parts_with_no_null;

        // When already opened, the number of parts sent is limited
        if (alreadyOpened){
            String mess1 = null;
            String mess2 = null;
            // The limit comes from send_to_max_parts; a missing or non-numeric value makes new
            // Integer throw NumberFormatException, which gives 9999.
            String mess_bis= VpmUtilities.customPE.getProperty("send_to_max_parts");
            Integer max_parts = null;
            try{
                max_parts = new Integer (mess_bis);
            }catch(NumberFormatException e){
                // If error coming from getting the send_to_max_parts value, set it to default value = 9999
                max_parts = new Integer(9999);
            }
            // Only more parts than the limit trigger the check. Example: with a limit of 9999,
            // 10000 parts are checked and 9999 are not.
            if (parts.length> max_parts.intValue()){
                // A stop_on_max_parts value of 1, which is also the fallback when the value is
                // missing or invalid, ends with an error dialog; any other number asks whether to
                // continue.
                String mess_ter= VpmUtilities.customPE.getProperty("stop_on_max_parts");
                Integer stop_on_max_parts = null;
                try{
                    stop_on_max_parts = new Integer (mess_ter);
                }catch(NumberFormatException e){
                    // If error coming from getting the stop_on_max_parts value, set it to default value = 1, e.g., stop execution on max parts.
                    stop_on_max_parts = new Integer(1);
                }
                mess1= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main");
                mess1+= " " + max_parts.intValue()+ ".";
                if (stop_on_max_parts.intValue()==1){
                    mess2= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
                    mess1+=mess2;
                    int return_code =-1;
                    CATJOptionPane.showMessageDialog(this, mess1, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.ERROR_MESSAGE);
                    // null tells callers the load was stopped; handlePortalURL tests for it, and
                    // BOInitialized skips selection when it sees null.
                    return null;
                }else{
                    mess2= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
                    mess1+=mess2;
                    int return_code = CATJOptionPane.showConfirmDialog(this, mess1, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.YES_NO_OPTION);
                    // Only an explicit No stops. Closing the dialog returns CLOSED_OPTION, which
                    // differs from NO_OPTION, so loading goes on.
                    if(return_code==JOptionPane.NO_OPTION){return null;}
                }
            }
        }
        Vector visibleObjectsXNodes=new Vector();
        Vector modelXNodes = new Vector();

        try{
            // When already opened, the new parts are appended to the existing contextOn
            // (except for clashes and penetration actions).

            XNode[] temp= null;
            // Already open and the first part is neither a clash nor a penetration action: the new
            // parts are appended after the current context so both go into context together.
            // Example: a context of 3 entries and 2 new parts give a temp array of 5.
            if(alreadyOpened && !parts[0].Type.equals("ENOVIA_V509VPMClash") && !(parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))){
                XNode[] contextOn = getProductContextModel().getContextOn();
                if(contextOn!=null){
                    temp = new XNode[contextOn.length+parts.length];
                    System.arraycopy(contextOn, 0, temp, 0, contextOn.length);
                    System.arraycopy(parts, 0, temp, contextOn.length, parts.length);
                }
            }
            XNode[] contextOn=null;
            XNode[] modelListToRefresh = null;
            Vector treeStructure = new Vector();

            // Shared by the later steps: configFilterIsSet means the held DMU container already
            // has a config filter, is_DMUFilterApplied means a filter was applied during this call
            // and the view will be cleaned, and predefinedRootPRC is set when a new editor takes
            // its root from the filter.
            boolean configFilterIsSet = false;  // Is the parameter filter already set?
            boolean is_DMUFilterApplied = false; // Is the DMU filter already set?
            productClass predefinedRootPRC = null;
            XNode[] listOfTempoInstancesToRefresh = null;

            // Send-to optimization, when the call is done from an operation
            if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation) ){

                // Check if config filter is set
                if(PEDMUFilterContainer!=null)
                    configFilterIsSet = isConfigFilterSet(PEDMUFilterContainer);
                // A new config filter is applied only when the held container has none, so an
                // existing config filter stays in force.
                if(DMUfilterToApply!=null && !configFilterIsSet){
                    if(isConfigFilterSet(DMUfilterToApply)){
                        // An existing editor asks before rebuilding the view, except when the
                        // Script property is set; a No answer aborts the whole load with null.
                        if(!isNewEditor){
                            // Ask before refreshing the view, unless running a script
                            if(System.getProperty("Script")==null){
                            int returnCode = ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("viewrefresh.Warning")+"\n" +
                                            VpmLanguage.VPMProductEditorRB.getString("viewrefreshContinue.Warning"), VpmLanguage.VPMProductEditorRB.getString("viewrefresh.WarningTitle"), JOptionPane.YES_NO_OPTION);
                            // Any answer other than No, including closing the dialog, applies the
                            // filter.
                            if (returnCode != JOptionPane.NO_OPTION) {
                            	is_DMUFilterApplied = true;

                                applyDMUFilterContainer(DMUfilterToApply);
                                } else {
                                    return null;
                                }
                            }else{
                                applyDMUFilterContainer(DMUfilterToApply);
                                is_DMUFilterApplied = true;
                            }
                        }else{
                            //Get the DMU filtered PRC
                            Object nnn = DMUfilterToApply.getInTheList("rootID");
                            if (nnn !=null) {
                                byte[] partition_id = (byte[]) nnn;
                                // Get the PRC on this filter partition id
                                XNode root = ((ItemInstanceModel)(Object)models[3]).getXNode(partition_id, "");
                                predefinedRootPRC = new productClass(root);

                                setContextandPRC(predefinedRootPRC);
                                applyDMUFilterOnSpecifiedPRC(DMUfilterToApply,predefinedRootPRC);

                            }
                        }
                    }
                }
            }
            XNode[] objsToHighlight;
            // temp is null on a first open and for clash or penetration input; then only the new
            // parts go into context.
            if(temp==null){
                VPMAppCATletTrace.println("Using parts");

                if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation))
                {
                    // The optimized call also reports which model objects and temporary instances
                    // need refreshing. null is returned when there are no temporary instances to
                    // refresh and either no context came back or no model object needs refreshing.
                    contextOn = getProductContextModel().putContextOn_new(parts, is_DMUFilterApplied, getExpandDepth(), isNewEditor, predefinedRootPRC, getShowStandardPart());
                    modelListToRefresh = getProductContextModel().getObjsToRefresh();
                    listOfTempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh();
                    if ((contextOn==null || modelListToRefresh==null || modelListToRefresh.length==0) && (listOfTempoInstancesToRefresh==null || listOfTempoInstancesToRefresh.length==0)){
                        return null;
                    }
                    // Set a pointer to the current tree structure of II
                    // To be used later on
                    if (!is_DMUFilterApplied)
                    {
                        // The current tree structure is captured before any cleaning so new
                        // elements can be merged into it later; this is skipped when a filter just
                        // applied will wipe the view anyway.
                        treeStructure = ((instanceClassView) getSubView(instanceClassView.class)).getCurrentTreeStructure();
                    }
                }
                else
                {
                    contextOn = getProductContextModel().putContextOn(parts);
                }

                if(contextOn==null) return null;

                // taking care of duplicates for CATIA PE
                XNode new_contextOn[] = new XNode[contextOn.length];
                // contextOn is restored from a copy made before removeDuplicates, so it keeps
                // every entry, duplicates included, while the duplicate-free result becomes the
                // highlight list.
                System.arraycopy(contextOn, 0, new_contextOn, 0, contextOn.length);
                objsToHighlight = VpmUtilities.removeDuplicates(contextOn);
                contextOn = new_contextOn;
            }else{
                VPMAppCATletTrace.println("Using newContextOn");
                if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation))
                {
                    // With an appended context, the optimized call still receives only the new
                    // parts, while the plain call below receives the combined temp array.
                    objsToHighlight = getProductContextModel().putContextOn_new(parts, is_DMUFilterApplied, getExpandDepth(), isNewEditor, predefinedRootPRC, getShowStandardPart());
                    modelListToRefresh = getProductContextModel().getObjsToRefresh();
                    listOfTempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh();
                    if ((objsToHighlight==null || modelListToRefresh==null || modelListToRefresh.length==0) && (listOfTempoInstancesToRefresh==null || listOfTempoInstancesToRefresh.length==0)){
                        return null;
                    }
                }
                else
                {
                    objsToHighlight = getProductContextModel().putContextOn(temp);
                }
                if(objsToHighlight==null) return null;
            }

            if (objsToHighlight==null) return null;

            // Without the optimization, or outside a send-to, the view is always cleaned and
            // rebuilt; with the optimization during a send-to, only a freshly applied DMU filter
            // forces a clean, and otherwise new elements are merged in.
            if ((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation)) {
                // With the optimization, the instance class view is cleaned only when DMU filters
                // have been applied; otherwise the new elements are merged into it later on.
                if (is_DMUFilterApplied)
                {
                    VPMAppCATletTrace.println("Send To product editor optimization HL : Cleaning instance class view");
                    ((instanceClassView) getSubView(instanceClassView.class)).cleanInstanceClassView();
                }
            }
            else
            {
                VPMAppCATletTrace.println("Cleaning instance class view");
                ((instanceClassView) getSubView(instanceClassView.class)).cleanInstanceClassView();
            }

            // First open: PRC comes from the root the context model now holds. An already-open
            // editor that has no PRC is treated as a first open.
            if (!alreadyOpened){
                VPMAppCATletTrace.println("Already opened == false");
                PRC = new productClass(getProductContextModel().getCurrentPRC());
            } else {
                VPMAppCATletTrace.println("Already opened == true");
                if (PRC == null){
                    // No PRC yet: behave as on the first opening
                    alreadyOpened = false;
                    PRC = new productClass(getProductContextModel().getCurrentPRC());
                }
            }

            // In the case of SendTo, we apply an already defined configuration
            // or a pre-defined filter
            if(compoundToApply!=null){
                // Before applying a new filter, we reset the fltering tree
                if(getFilterModel() != null) {
                    // A compound filter replaces every current filter on the PRC and is kept in
                    // PECompoundFilter so it can be bound to this configuration context at the
                    // end.
                    getFilterModel().resetAllFilters(PRC.getXNode());
                }
                getFilterModel().setPredicateFilter(compoundToApply.getFiltersExpression(), PRC.getXNode());
                PECompoundFilter = new CompoundFilter(compoundToApply.getCompoundName(), compoundToApply.getFiltersExpression());
            }
            else if(DMUfilterToApply!=null){
                // With the optimization during a send-to, the container kept for the view combines
                // the incoming config filter with the held container's children. The condition
                // amounts to: no held config filter, and either a filter was applied in this call
                // or a new editor receives one.
                if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation))
                {
                    // Set the combined DMU filter container when no config filter was set before and
                    // either the filter was just applied or a new editor gets a config filter
                    if(!configFilterIsSet && ( (is_DMUFilterApplied && PEDMUFilterContainer!=null) || is_DMUFilterApplied || (isNewEditor && isConfigFilterSet(DMUfilterToApply))) )
                    {
                        setDMUFilterContainer(getCombinedGenericContainer(DMUfilterToApply, PEDMUFilterContainer));
                    }
                }
                else
                {
	                    // Without the optimization, the incoming container is stored and its
	                    // config filter applied right away.
	                    setDMUFilterContainer(DMUfilterToApply);
                    applyDMUFilterContainer(getDMUFilterContainer());
                }
            }

            // The context's configurable object becomes the PRC's CO and the context's current CO;
            // CHName and PSNode are then read back from the context model and pushed with
            // setConfigOnServer.
            if (CCC!=null && CCC.getConfigurableObject()!=null){
                VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");

                // SetConfigurableObject in the PRC
                PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
                // set Configuration and Applicable effectivity
                Node CO = CCC.getConfigurableObject().getNode();
                getProductContextModel().setCurrentCO(CO.Name);
                // set CHName and PSNode in the current context
                CHName = getProductContextModel().getCurrentCH();
                // Get PS node
                PSNode = getProductContextModel().getCurrentPS();
                // Finally set the CO on the server
                setConfigOnServer();
            }

            // Loads the PRC's children and, for each ProductType child, that type's children too;
            // when the PE filter is hidden only the CV is fetched.
            if(!getPropertiesHidePEFilter()) {
                getConfigModel().getPRCChildren(PRC);
                // First look for any Product Type children and retrieve their VC's and/or CVs
                int childCount = PRC.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    VpmCorbaNode child = (VpmCorbaNode) PRC.getChildAt(i);
                    if(((Object) child) instanceof ProductType) {
                        ProductType PT = (ProductType) (Object) child;
                        getConfigModel().getPTChildren(PT);
                    }
                }
            } else {
                // Just query for the PRC's VC's and CVs.
                getConfigModel().getCVFromPRC2(PRC);
            }

            // First open of a configured product: the DMU filter prompt is turned off (a static
            // flag, so for every instance), the user may pick an action, and then a filter view
            // when the PRC has at least one child. Cancelling that chooser closes the CATlet and
            // aborts with null.
            if((!alreadyOpened) && (PRC.isConfigured())){
                // Hide the DMU filter
                setPropertiesShowDMUFilter(new Boolean(false));
                if(getPropertiesUserActionSelect()) {
                    if(PRC.getCO()!=null) {
                        this.setConfigOnServer();
                    }
                    this.promptForAction();
                }
                if (!getPropertiesHidePEFilter()){
                    if((chooseFilter) &&(PRC.getChildCount()>=1) ) {
                        if (!chooseFilterViewPopUp())
                        {
                            return null;
                        }
                    }
                }
            }

            // Set the current action of the context
            if(CCC!=null && CCC.getAction()!=null) {
                // The title's action suffix is refreshed only when the instance model accepts the
                // action.
                if(getItemInstanceModel().setCurrentAction(CCC.getAction())) {
                    refreshActionsName();
                }
            }

            if (isPCoViewSettingOn()){
                getProductComponentModel().setProductRootClass(PRC);
            }
            // The PCo list is refreshed from the context model whether or not the component view
            // setting is on.
            getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());

            if(getFilterModel() != null){
                // The filter icon reflects whether any filter is defined on the PRC after this
                // load.
                setFilter(getFilterModel().isFilterDefined(PRC));
            }

            instanceClassView ICV = (instanceClassView)getSubView(instanceClassView.class);
            if (ICV != null) {

                // Now update the tree structure: get all the hierrachical structure
                XNode[] iiTreeFromFilters = getProductContextModel().getIITreeFromFilters();

                // With substitute display on, substitute instances are added to the tree coming
                // from the filters.
                if(getPropertiesSubstitute())
                    iiTreeFromFilters = ((instanceClassView) getSubView(instanceClassView.class)).getInstanceSubModel().showSubstituteInstances(iiTreeFromFilters);

                if (!is_DMUFilterApplied)
                {
                    // Captured here only when the optimization is off or this is not a send-to;
                    // otherwise it was already taken before any cleaning. A filter applied in this
                    // call skips it.
                    treeStructure = ((instanceClassView) getSubView(instanceClassView.class)).getCurrentTreeStructure();
                }

                // Without the optimization, or outside a send-to, the tree is replaced; during an
                // optimized send-to, the refreshed elements and any temporary instances are merged
                // into the structure captured earlier.
                if (!ENOVServerFlags.isSendToPEOptimActivated() || ((ENOVServerFlags.isSendToPEOptimActivated()) && !isSendToOperation)) {
	                 ((instanceClassView) getSubView(instanceClassView.class)).setTreeIS(iiTreeFromFilters);
                }
                else {
                	 if (ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation)
                	 {
          		         if(modelListToRefresh != null){
                 			((instanceClassView) getSubView(instanceClassView.class)).MergeTreeStructure(iiTreeFromFilters, treeStructure);
                 		}
                 		// Case for listOfTempoInstancesToRefresh
                 		if (listOfTempoInstancesToRefresh!=null && listOfTempoInstancesToRefresh.length>0){
	                 		((instanceClassView) getSubView(instanceClassView.class)).MergeTreeStructure(listOfTempoInstancesToRefresh, treeStructure);
               		  	}
                	 }
                }

                // now highlight objects corresponding to output of the filter
                int numObjects = 0;
                numObjects = iiTreeFromFilters.length;

                // For clashes and penetrations, the documents of the parts to highlight are added
                if (parts[0].Type.equals("ENOVIA_V509VPMClash") || (parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))) {
                    // Clash or penetration input: each part instance among the highlights is
                    // expanded to its documents with the fixed arguments shown, and those
                    // documents are appended to the tree list so filterX can match them.
                    VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+objsToHighlight.length);
                    Vector allObjectsVector = new Vector();
                    for (int i=0;i<numObjects;i++) {
                        allObjectsVector.addElement(iiTreeFromFilters[i]);
                    }
                    VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
                    XNode[] onePart = new XNode[1];
                    for (int i=0;i<objsToHighlight.length;i++) {
                        if (VPMAppCATletTrace.getActive()) {
                            VPMAppCATletTrace.println("Analyzing object2highlight["+i+"] ("+objsToHighlight[i].Name+" / "+objsToHighlight[i].Type+")");
                        }
                        if (objsToHighlight[i].Type.equals("VPMBOPartInstance")) {
                            if (VPMAppCATletTrace.getActive()) {
                                VPMAppCATletTrace.println("objsToHighlight["+i+"] is a Part. Getting all its documents...");
                            }
                            onePart[0] = objsToHighlight[i];
                            XNode[] documents = getItemInstanceModel().expandDocument(onePart, "", 15, 0);
                            if (VPMAppCATletTrace.getActive()) {
                                VPMAppCATletTrace.println("***# of documents from II"+i+" = "+documents.length);
                            }
                            for (int j=0;j<documents.length;j++) {
                                allObjectsVector.addElement(documents[j]);
                            }
                        }
                    }
                    VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
                    iiTreeFromFilters = new XNode[allObjectsVector.size()];
                    allObjectsVector.copyInto(iiTreeFromFilters);
                    numObjects = iiTreeFromFilters.length;
                }

                boolean[] allObjects2Highlight = new boolean[objsToHighlight.length];
                Vector objectsToHighlight = new Vector ();
                // Trace dump, run only when tracing is active.
                if (VPMAppCATletTrace.getActive())	{
                    VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
                    VPMAppCATletTrace.println(" \t #######printing what the server brought back");
                    for(int i=0;i<numObjects;i++){
                        VPMAppCATletTrace.println("\t Name = "+(iiTreeFromFilters[i].Nodes[iiTreeFromFilters[i].Nodes.length-1]).Name);
                    }
                    VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
                    VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
                    for(int i=0;i<objsToHighlight.length;i++){
                        VPMAppCATletTrace.println("\t Name = "+(objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1]).Name);
                    }
                    VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
                }
               // Without the send-to optimization, the objects are filtered against the tree
               if (!ENOVServerFlags.isSendToPEOptimActivated()) {
                       // Without the optimization, the visible objects are the highlighted ones
                       // that filterX finds in the tree. During an optimized send-to the highlight
                       // list is returned as is. When the optimization is on but this is not a
                       // send-to, neither branch runs and the list stays empty.
                       visibleObjectsXNodes = filterX(iiTreeFromFilters, objsToHighlight);
               }
               else if ((ENOVServerFlags.isSendToPEOptimActivated()) && isSendToOperation) {
	               // Support for filtering with model
            	   objectsToHighlight = new Vector(objsToHighlight.length);
                       for (int a=0; a<objsToHighlight.length; a++) {
                    	   objectsToHighlight.addElement(objsToHighlight[a]);
                   }
                   visibleObjectsXNodes=objectsToHighlight;
               }

               if (!ENOVServerFlags.isSendToPEOptimActivated()) {
                       // The model objects are the context entries that filterX finds in the tree,
                       // following the same rule as the visible objects.
                       modelXNodes = filterX(iiTreeFromFilters,contextOn);
	               }
               else if ((ENOVServerFlags.isSendToPEOptimActivated()) && isSendToOperation) {
	               // Support for filtering with XNodes
		               objectsToHighlight = new Vector ();
		               if(contextOn!=null){
	   	                for(int a=0;a<contextOn.length;a++){
	   	                	objectsToHighlight.addElement(contextOn[a]);
	   	                }
	               }
                   modelXNodes = objectsToHighlight;
           }

           // Add the clash parts to the objects sent to CV5
           objectsToHighlight = (Vector)modelXNodes.clone();
           // Clash inputs themselves are appended, after the model objects, to the list handed to
           // setObjectsForCV5.
           for(int i=0;i<parts.length;i++) {
               if (parts[i].Type.equals("ENOVIA_V509VPMClash")) {
                   objectsToHighlight.addElement(parts[i]);
               }
           }
           setObjectsForCV5(objectsToHighlight);
        }
        // Binds the compound filter to this CATlet as its configuration context.
        if (PECompoundFilter!=null)
            PECompoundFilter.setCurrentConfigContext(this);

        sendToCV5();
        changeIdentification();

        }catch(OutOfMemoryError e){
          // Running out of memory is reported as a message; the method then returns the visible
          // list built so far, possibly empty.
          CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
      }
        return visibleObjectsXNodes;
    }

    /**
     * Loads the given parts into the product editor: checks the part limit, applies the compound
     * or DMU filter, refreshes the instance class view and returns the objects to highlight.
     */
    public Vector loadARMImpacted_Impacting(XNode [] parts, VPMCurrentConfigContext CCC, CompoundContainer compoundfilterContainer
    								, GenericContainer dmuFilterContainer)
    {					   
    	// An empty array gives null at once. The rest follows loadFromPart but chooses the tree
    	// source by whether the PRC UUID is a key of the instance model's root list.
    	if (parts.length < 1){
    		return null;
    	}
    	else
    	{
			Vector returnedImpactedTree = new Vector();
	
			if (VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println(" Going to figure out first if the current tree Root is a PRC or a GCO");
		
			Hashtable inputRoot = new Hashtable(2);
	
			// The PRC UUID, when a PRC exists, is wrapped in a UUIDObject so it can serve as the
			// lookup key in getListOfRoot.
			UUIDObject PRC_UUID = new UUIDObject();
			byte [] uuidBytes = null;
			boolean PRCWasFound = false;		
			PRC_UUID = new UUIDObject();
	
			if (this.getPRC() != null)
				PRC_UUID.setUUID(this.getPRC().getNode().UUID);
			
			uuidBytes = PRC_UUID.getUUID();
	
			if (VPMAppCATletTrace.getActive()){
				if (uuidBytes != null)
					VPMAppCATletTrace.println(" PRC UUID: "+UUIDObject.seqToString(uuidBytes));
				else
					VPMAppCATletTrace.println(" PRC globalKey is NULL");		
			}
			Object returnedObject = null;
			myView = (instanceClassView)this.getSubView(instanceClassView.class);
			
			// The root lookup only runs with an instance view; without one, PRCWasFound stays
			// false and the GCO tree is used later.
			if (myView != null){	
				if (VPMAppCATletTrace.getActive()){
		  			VPMAppCATletTrace.println(" Attempting to retrieve Root Object using PRC key");
		  			VPMAppCATletTrace.println(" The Root HashTable contains the following: ");
		  			VPMAppCATletTrace.println(" "+this.getItemInstanceModel().getListOfRoot().toString());
		  			if (this.getItemInstanceModel().getListOfRoot().isEmpty()){
		  				VPMAppCATletTrace.println(" HASHTABLE IS EMPTY");
		  			}
		  			else {
		  				VPMAppCATletTrace.println(" HASTABLE IS NOT EMPTY");
		  			}	  		
		  		}
                
				if (uuidBytes != null)
					returnedObject = this.getItemInstanceModel().getListOfRoot().get(PRC_UUID);
	
				// A hit means the tree root is the PRC and selects getIITreeFromFilters below; a
				// miss means the root is taken to be a GCO and selects getISXTree.
				if (returnedObject != null){
					PRCWasFound = true;
				}
				else{
					PRCWasFound = false;
				}
			}
			else{
				VPMAppCATletTrace.println("myView is null");
			}
	
			// Same part limit as in loadFromPart, but checked here even on a first open.
			String max = VpmUtilities.customPE.getProperty("send_to_max_parts");
			Integer MaxParts;
			try {
				MaxParts = new Integer(max);
		    }
		    catch (NumberFormatException ex) {
		    	MaxParts = new Integer(9999);
		    }
		    
			if (parts.length > MaxParts.intValue()) {
				String stopFlag = VpmUtilities.customPE.getProperty("stop_on_max_parts");
				Integer doStop;
				
				try {
					doStop = new Integer(stopFlag);
			    }
			    catch (NumberFormatException ex) {
			    	doStop = new Integer(1);
			    }
				String commonMessagePartie = VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main") + " " + MaxParts.intValue() + ".";
				if (doStop.intValue() == 1) {
					String error_message = commonMessagePartie + VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
					int answer = -1;
					CATJOptionPane.showMessageDialog(this, error_message, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.ERROR_MESSAGE);
					return null;
				} else {
					String error_message = commonMessagePartie + VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
					int answer = CATJOptionPane.showConfirmDialog(this, error_message, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.YES_NO_OPTION);
					if (answer == JOptionPane.NO_OPTION) {
						return null;
					}
				}
			}
            
			Vector directChangedInstances = new Vector();
	
			Vector myCurrentTreeStruct = new Vector();
			XNode [] tempoInstancesToRefresh = null;
	
			try{
				XNode [] DMUInputToVPMNavReference = null;
				if (!(parts[0].Type.equals("ENOVIA_V509VPMClash") ||
					(parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length - 1].DerivedType.equals(VpmConstants.GetPenetrationType())))) {
					XNode [] vpmNavToDMUReferences = null;
					
					if (vpmNavToDMUReferences != null && VPMAppCATletTrace.getActive()){
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" XNode [] currentContextOn = getProductContextModel().getContextOn(); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int i = 0; i<vpmNavToDMUReferences.length; i++){
							VPMAppCATletTrace.println(" currentContextOn["+i+"].Name = "+vpmNavToDMUReferences[i].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
				}
				XNode[] objsToRefresh = null;
				boolean isFilterConfigurationSet = false;
				boolean isDMUConfigurationApplied = false;
				XNode TMSNODE;
				TMSNODE = null;
				
				// Same config filter rules as loadFromPart: an existing editor applies the
				// incoming config filter unless the user answers No, and a new editor filters the
				// root named by rootID.
				if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
					if (isSendToOperation){
						if (PEDMUFilterContainer != null){
							isFilterConfigurationSet = isConfigFilterSet(PEDMUFilterContainer);
						}
						
						 
						if (dmuFilterContainer != null){
							if (!isFilterConfigurationSet){
								
								// Check if a DMU configurationFilter is set
								if (isConfigFilterSet(dmuFilterContainer)){

									if (!isNewEditor){
										if (System.getProperty("Script")==null){
											int popupAnswer = ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),
										                                                           VpmLanguage.VPMProductEditorRB.getString("viewrefresh.Warning")+"\n"+
										                                                           VpmLanguage.VPMProductEditorRB.getString("viewrefreshContinue.Warning"),
										                                                           VpmLanguage.VPMProductEditorRB.getString("viewrefresh.WarningTitle"),
										                                                           JOptionPane.YES_NO_OPTION);
										
											// Only No stops; closing the dialog continues to apply
											// the filter.
											if (popupAnswer==JOptionPane.NO_OPTION)
												return null;
										}
										applyDMUFilterContainer(dmuFilterContainer);
										isDMUConfigurationApplied = true;
									}
									else{
										Object DMUrootIDAsObject = dmuFilterContainer.getInTheList("rootID");
										if (DMUrootIDAsObject != null){
											
											byte [] rootNodeUUID = (byte [])DMUrootIDAsObject;
											
											XNode tmpXNode = ((ItemInstanceModel)models[3]).getXNode(rootNodeUUID, "");
											
											productClass newPRC = new productClass(tmpXNode);
											setContextandPRC(newPRC);
											
											applyDMUFilterOnSpecifiedPRC(dmuFilterContainer , newPRC);
										}
									}
								}	
							}
						}
					}
				}
				
				XNode [] XNodeImpacted = null;
				XNode [] selectedParts = new XNode[parts.length];
				XNode [] parts2HighLight = parts;
				XNode [] objects2RefreshInViewer;
				
				if (DMUInputToVPMNavReference==null) {
					VPMAppCATletTrace.println("Using parts");
					XNode [] objsToHighlight;
					
					if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
						if (isSendToOperation){
						// Unlike loadFromPart, the optimized call always passes false for the
						// filter-applied flag and no predefined root, and no earlier context is
						// appended to the parts.
						objsToHighlight = getProductContextModel().putContextOn_new(parts2HighLight, false, getExpandDepth(),isNewEditor,null, getShowStandardPart());
						objsToRefresh = getProductContextModel().getObjsToRefresh();
						tempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh(); 
						// null is returned when there are no temporary instances to refresh and
						// either nothing to highlight came back or no model object needs
						// refreshing.
						if ((objsToHighlight==null || objsToRefresh==null || objsToRefresh.length==0) && (tempoInstancesToRefresh==null || tempoInstancesToRefresh.length==0))
							return null;
	
						
						if (!isDMUConfigurationApplied){
							myCurrentTreeStruct = ((instanceClassView)this.getSubView(instanceClassView.class)).getCurrentTreeStructure();
						}
	
						}
						else{
							// Optimization on but not a send-to: plain putContextOn with the new
							// parts only.
							objsToHighlight = getProductContextModel().putContextOn(parts2HighLight);
							if ( objsToHighlight == null ){
								return null;
							}
						}
					}
					else{
						objsToHighlight = getProductContextModel().putContextOn(parts2HighLight);
						if ( objsToHighlight == null ){
							return null;
						}
					}
	
					if (VPMAppCATletTrace.getActive() && objsToHighlight != null){
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" objsToHighlight = getProductContextModel().putContextOn(parts); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int i = 0; i<objsToHighlight.length; i++){
							VPMAppCATletTrace.println(" objsToHighlight["+i+"].Name = "+objsToHighlight[i].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
	
					// keep the full list before duplicates are removed
					XNodeImpacted = new XNode[objsToHighlight.length];
					System.arraycopy(objsToHighlight, 0, XNodeImpacted, 0, objsToHighlight.length);
					// The duplicate-free list drives highlighting and the returned tree; the full
					// copy feeds the objects list at the end.
					objects2RefreshInViewer = VpmUtilities.removeDuplicates(objsToHighlight);
					if ( objects2RefreshInViewer == null ){
						return null;
					}
				}
				else {
					VPMAppCATletTrace.println("Using newContextOn");
					
					if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
						if (isSendToOperation){
						objects2RefreshInViewer = getProductContextModel().putContextOn_new(parts2HighLight, false, getExpandDepth(),isNewEditor,null, getShowStandardPart());
						objsToRefresh = getProductContextModel().getObjsToRefresh();
						tempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh(); 
						if ((objects2RefreshInViewer==null || objsToRefresh==null || objsToRefresh.length==0) && (tempoInstancesToRefresh==null || tempoInstancesToRefresh.length==0))
							return null;
	
						if (!isDMUConfigurationApplied){
							myCurrentTreeStruct = ((instanceClassView)this.getSubView(instanceClassView.class)).getCurrentTreeStructure();
						}
						}
						else{
							objects2RefreshInViewer = getProductContextModel().putContextOn(DMUInputToVPMNavReference);
						}
					}
					else{
						objects2RefreshInViewer = getProductContextModel().putContextOn(DMUInputToVPMNavReference);
					}
	
					if ( objects2RefreshInViewer == null ){
						return null;
					}
				}
				
				if ( objects2RefreshInViewer == null ){
					return null ;
				}
	
				// Cleaning follows loadFromPart: always when the optimization is off or this is
				// not a send-to, and during an optimized send-to only after a DMU filter was
				// applied in this call.
				if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
					if (isSendToOperation){
						if (isDMUConfigurationApplied == true){
							VPMAppCATletTrace.println("Send To product editor optimization HL : Cleaning instance class view");
							((instanceClassView)this.getSubView(instanceClassView.class)).cleanInstanceClassView();
						}
					}
					else{
						VPMAppCATletTrace.println("Cleaning instance class view");
						((instanceClassView)this.getSubView(instanceClassView.class)).cleanInstanceClassView();
					}
				}
				else{
					VPMAppCATletTrace.println("Cleaning instance class view");
					((instanceClassView)this.getSubView(instanceClassView.class)).cleanInstanceClassView();
	
				}
				
				VPMAppCATletTrace.println("Already opened == true");
	
				// Sets the PR Class: the product class of the current tree
	
				if (PRC == null)
					{
					// A missing PRC is rebuilt from the context model's root, and the editor then
					// counts as not opened.
					alreadyOpened = false;
					PRC = new productClass(getProductContextModel().getCurrentPRC()); 					// sets the PRC
					}
					
				// Handle DMU filter associated with found objects
				if (compoundfilterContainer != null){
												
					// DMU compound filter criteria has been found
	
					if (getFilterModel() != null)
						getFilterModel().resetAllFilters(PRC.getXNode()); 						// reset the type filter			
	
					// The compound filter replaces all filters on the PRC and is kept for binding
					// to this context at the end.
					getFilterModel().setPredicateFilter(compoundfilterContainer.getFiltersExpression(), PRC.getXNode()); 	// activate it
					
					PECompoundFilter = new CompoundFilter(compoundfilterContainer.getCompoundName(),compoundfilterContainer.getFiltersExpression());
				} else if(dmuFilterContainer!=null){
					
					if (ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation){ //check if we and product editor and the global send to dmu optim flag is on
						// The condition amounts to: no held config filter, and either a filter was
						// applied in this call or a new editor receives a config filter.
						if (!isFilterConfigurationSet && ((isDMUConfigurationApplied && PEDMUFilterContainer != null)||isDMUConfigurationApplied||
															(isNewEditor && isConfigFilterSet(dmuFilterContainer)))){
							setDMUFilterContainer(getCombinedGenericContainer(dmuFilterContainer, PEDMUFilterContainer));
						}
					}
					else{
						// DMU filter criteria has been found				
						setDMUFilterContainer(dmuFilterContainer);
						applyDMUFilterContainer(getDMUFilterContainer());
					}
				}
	
				// The context's configurable object becomes the PRC's CO; unlike loadFromPart,
				// setCurrentCO is not called before CHName and PSNode are read back from the
				// context model.
				if (CCC != null && CCC.getConfigurableObject()!= null){
					VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");			
					
					PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
	
					CCC.getConfigurableObject().getNode();
					CHName = getProductContextModel().getCurrentCH();
					PSNode = getProductContextModel().getCurrentPS();    
	
					setConfigOnServer();  
				}
				
				//	files from PRC are expanded
				getConfigModel().getPRCChildren(PRC);  				
						
				// The action carried by the context is applied, and the title refreshed only when
				// the instance model accepts it.
				if (CCC != null && CCC.getAction() != null){	
					boolean actionSet = false;
					actionSet = getItemInstanceModel().setCurrentAction(CCC.getAction()); // sets the action into the ItemInstanceModel
					if (actionSet)
						refreshActionsName();
				}
				if(isPCoViewSettingOn()){
					getProductComponentModel().setProductRootClass(PRC);
				}
	
				// The PCo list is refreshed from the context model regardless of the component
				// view setting.
				getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());
				
				// Set the filter from the definition of the current filter in the Navigator										
				if (getFilterModel() != null)
					setFilter (getFilterModel().isFilterDefined(PRC));
	
				if ((instanceClassView)this.getSubView(instanceClassView.class) != null){
						
					XNode [] tmpIITree = null;
					
					// Tree source: the filtered instance tree when the root is the PRC, otherwise
					// the context model's ISX tree.
					if (returnedObject != null || PRCWasFound){
						VPMAppCATletTrace.println(" Current Tree ROOT is a PRC");
						tmpIITree = getProductContextModel().getIITreeFromFilters();
						
					}
					else{
						VPMAppCATletTrace.println(" Current Tree ROOT is a GCO");
						tmpIITree = getProductContextModel().getISXTree();
						
					}	
					
	
					// During an optimized send-to, the refreshed elements and temporary instances
					// are merged into the structure captured earlier; in the other cases the tree
					// is replaced.
					if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
						if (isSendToOperation){
							if (objsToRefresh!= null){
								((instanceClassView)this.getSubView(instanceClassView.class)).MergeTreeStructure(tmpIITree, myCurrentTreeStruct);	
							}
							
							if (tempoInstancesToRefresh != null && tempoInstancesToRefresh.length > 0){
								((instanceClassView)this.getSubView(instanceClassView.class)).MergeTreeStructure(tempoInstancesToRefresh,myCurrentTreeStruct);								
							}
								
						}
						else{
							((instanceClassView)this.getSubView(instanceClassView.class)).setTreeIS(tmpIITree);
						}
					}
					else{
						
						((instanceClassView)this.getSubView(instanceClassView.class)).setTreeIS(tmpIITree);
					}
	
					int indXTree = 0;
	
							// for a clash or penetration input, the documents of every part to highlight
							// are added to the list of objects of the tree
	
							if (parts[0].Type.equals("ENOVIA_V509VPMClash") || parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
							{
							
								// Clash or penetration input: only the first tree entry is kept,
								// then the documents of each part instance among the highlights
								// are appended. Example: a tree of 10 entries and 2 part instances
								// with 3 documents each give a list of 7.
								VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+objects2RefreshInViewer.length);
	
								XNode [] tmpList;
								Vector allObjectsVector;
								allObjectsVector = new Vector();
								for (int indXAllParts = 0; indXAllParts < 1; indXAllParts++){
									allObjectsVector.addElement(tmpIITree[indXAllParts]);
								}	
								VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());	
	
								XNode [] tmpSelectedTargt = new XNode[1];
	
								for (int indXAllDocs = 0; indXAllDocs < objects2RefreshInViewer.length;indXAllDocs++){
		
									VPMAppCATletTrace.println("Analyzing object2highlight["+indXAllDocs+"] ("+objects2RefreshInViewer[indXAllDocs].Name+" / "+objects2RefreshInViewer[indXAllDocs].Type+")");
	
									if (objects2RefreshInViewer[indXAllDocs].Type.equals("VPMBOPartInstance")){				
															
										VPMAppCATletTrace.println("objsToHighlight["+indXAllDocs+"] is a Part. Getting all its documents...");
										tmpSelectedTargt[0] = objects2RefreshInViewer[indXAllDocs];
	
										tmpList = getItemInstanceModel().expandDocument(tmpSelectedTargt,"", 15, 0);
									
										VPMAppCATletTrace.println("***# of documents from II"+indXAllDocs+" = "+tmpList.length);
	
										for (int indXPartFromList = 0; indXPartFromList < tmpList.length; indXPartFromList++){
											allObjectsVector.addElement(tmpList[indXPartFromList]);												
										}
									}		
								}
								VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());								
	
								tmpIITree = new XNode[allObjectsVector.size()];
								allObjectsVector.copyInto(tmpIITree);
							}							
					
	
					boolean [] listToSelectInTree = new boolean[objects2RefreshInViewer.length];
	
					Vector addedDocumentsByDMU = new Vector();
	
					if (VPMAppCATletTrace.getActive()){
						VPMAppCATletTrace.println("Number of objsToHighlight is "+objects2RefreshInViewer.length);	                    
						
	
						VPMAppCATletTrace.println(" \t #######printing what the server brought back");
						for (int indPrintList = 0;indPrintList<tmpIITree.length;indPrintList++){
							VPMAppCATletTrace.println("\t Name = "+tmpIITree[indPrintList].Nodes[tmpIITree[indPrintList].Nodes.length - 1].Name);
						}		
							
						VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
	
						VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
						for (int indPrintList = 0;indPrintList<objects2RefreshInViewer.length;indPrintList++){
							VPMAppCATletTrace.println("\t Name = "+objects2RefreshInViewer[indPrintList].Nodes[objects2RefreshInViewer[indPrintList].Nodes.length - 1].Name);							
						}
						
						VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
					}
											
					// The returned list holds the highlighted objects that filterX finds in the
					// tree, or the single highlighted object when there is only one.
					returnedImpactedTree = filterX(tmpIITree,objects2RefreshInViewer); 
	
					// the highlighted objects and the clash inputs are sent to CV5
					Vector previousHighlight = (Vector)this.filterX(tmpIITree, XNodeImpacted).clone();
					// The objects list starts from the full list with duplicates, as filtered
					// against the tree, cloned before each clash input is appended.
					for (int i =0; i<parts.length; i++)
					{
						if (parts[i].Type.equals("ENOVIA_V509VPMClash"))
						{
							previousHighlight.addElement(parts[i]);
						}	
					}
					setObjectsForCV5(previousHighlight);
				}
				
				if (PECompoundFilter!=null){
					PECompoundFilter.setCurrentConfigContext(this);
					
				}

			
				sendToCV5();
											
				changeIdentification();
			}
			
			catch(OutOfMemoryError exception){
				// Running out of memory is reported as a message; the method then returns the list
				// built so far.
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
			}		
            // An empty vector comes back when there is no instance view or memory ran out before
            // the tree step.
            return returnedImpactedTree;
       	}
    }
	
	/**
	 * Returns the elements that match one of the objects to highlight
	 * (compared from the second object on); a single element is always returned.
	 */
	private Vector filterX(XNode objsToHighLight[],
			XNode  none_DMU_lement[]) {
		
		Vector finalArray = new Vector();
		Vector nameArray = new Vector();
		
		// A null second array gives an empty result.
		if(none_DMU_lement==null)
			return finalArray;
		
		int none_Dmu_el=none_DMU_lement.length;
		int length2=objsToHighLight.length;
		
		for(int i=0;i<none_Dmu_el;i++){
			// The inner comparison starts at index 1 of the first array, so its element 0 never
			// matches. Example: first array [R, A, B] and second array [B, C] give [B].
			int j=1;
			boolean result= true;
			// With exactly one element in the second array the inner loop is skipped and that
			// element is returned.
			if(none_Dmu_el==1)
				result=false;
			for (;j<length2 && result; j++){
				VPMAppCATletTrace.println(" filtreX before compare " + result);
				// Compares the UUIDs of the last node of each path; result stays true only while
				// no entry from index 1 on has shared the UUID.
				result&=!UUIDObject.compareOctetSeq(objsToHighLight[j].Nodes[objsToHighLight[j].Nodes.length-1].UUID, none_DMU_lement[i].Nodes[none_DMU_lement[i].Nodes.length-1].UUID); 	
						
				VPMAppCATletTrace.println("Object Name: " +  none_DMU_lement[i].Nodes[none_DMU_lement[i].Nodes.length-1].Name);
				VPMAppCATletTrace.println(" filtreX after compare "+result);				
			}
			

			// Entries whose UUID was found (result false) go into the returned list; the names of
			// the others are collected separately.
			if(result){
				result=true;
				// rajoute aux autres a envoyer dans catia, donc à selectionner
				nameArray.addElement(none_DMU_lement[i].Nodes[none_DMU_lement[i].Nodes.length-1].Name);
			} else {
				// Not send - not to be selected
				finalArray.addElement(none_DMU_lement[i]);
			}
			
		}
		
		return finalArray;
	}
	
	
	/**
	 * Compute number of parts to be located based on filters
	 */
	public long computeLocatePartCount(XNode[] objsToHighlight){
		/*
		 * If the number of parts to be located is more than the send_to_max_parts setting,
		 * allow user to decide if SendTo process needs to be continued
		 * OR
		 * Terminate the SendTo process 
		 */
		Vector nameArrRet = new Vector();
		// Counts how many of the given objects appear in the filtered instance tree after they
		// have been put in context. It returns 0 when the limit dialog stops, the input is empty,
		// the context call fails, or memory runs out before the count.
		long nbNodes = 0;
		if(this.alreadyOpened){
			int stopOnMax ;
			Integer maxParts;
			String maxPartsStr = VpmUtilities.customPE.getProperty("send_to_max_parts");
			try{
				maxParts = new Integer(maxPartsStr);
			}catch(NumberFormatException nfe){
				maxParts = new Integer(9999);
			}
			// When the editor is already open, the array must be non-null, since its length is
			// read here before the null test further down.
			if (objsToHighlight.length > maxParts.intValue()) {
				String stopOnMaxStr = VpmUtilities.customPE
						.getProperty("stop_on_max_parts");
				try {
					stopOnMax = new Integer(stopOnMaxStr).intValue();
				} catch (NumberFormatException nfe) {
					stopOnMax = 1;
				}
				String diagMessage = VpmLanguage.VPMProductEditorRB
						.getString("max.parts.exceeded.msg.main")
						+ " " + maxParts.intValue() + ".";
				if (stopOnMax == 1) {
					diagMessage += VpmLanguage.VPMProductEditorRB
							.getString("max.parts.exceeded.msg.terminate");
					CATJOptionPane
							.showMessageDialog(
									this,
									diagMessage,
									VpmLanguage.VPMProductEditorRB
											.getString("max.parts.exceeded.title"),
									JOptionPane.ERROR_MESSAGE);
					return nbNodes;
				} else {
					diagMessage += VpmLanguage.VPMProductEditorRB
							.getString("max.parts.exceeded.msg.continue");
					int sendToRet = CATJOptionPane
							.showConfirmDialog(
									this,
									diagMessage,
									VpmLanguage.VPMProductEditorRB
											.getString("max.parts.exceeded.title"),
									JOptionPane.YES_NO_OPTION);
					// 1 is JOptionPane.NO_OPTION, so a No answer stops with a count of 0.
					if (sendToRet == 1) {
						return nbNodes;
					}
				}
			}

		}
		if (objsToHighlight == null || objsToHighlight.length == 0){
			return nbNodes;
		}
		else{
			try{
				/*
				 * If already opened (and not a clash or penetration action), the parts of the
				 * current context are sent to the server together with the objects to highlight
				 */
				XNode[] parts= null;
				XNode[] newParts = null;
				// Same append rule as loadFromPart: an open editor puts its current context in
				// front unless the first object is a clash or a penetration action.
				if(this.alreadyOpened 
					&& !objsToHighlight[0].Type.equals("ENOVIA_V509VPMClash") 
					&& !(objsToHighlight[0].Type.equals("ENOVIA_AFLAction") && objsToHighlight[0].Nodes[objsToHighlight[0].Nodes.length - 1 ].DerivedType.equals(VpmConstants.GetPenetrationType()))
				  ){
					
					parts = getProductContextModel().getContextOn();
					if ( parts != null )
					{
						int partsCnt = parts.length;
						newParts = new XNode[partsCnt + objsToHighlight.length];
						System.arraycopy(parts, 0, newParts, 0, partsCnt);
						System.arraycopy(objsToHighlight, 0, newParts, partsCnt, objsToHighlight.length);
					}
				}
				XNode[] xn_returnedParts = null;				
				if (newParts == null)
				{		
					VPMAppCATletTrace.println("Using parts");
					xn_returnedParts= getProductContextModel().putContextOn(objsToHighlight);
					if (xn_returnedParts == null)
						return nbNodes;
				} else {
					VPMAppCATletTrace.println("Using newContextOn");
					xn_returnedParts= getProductContextModel().putContextOn(newParts);	
					if (xn_returnedParts == null)
						return nbNodes;
				}
				if (xn_returnedParts == null)
					return nbNodes;
				// As in loadFromPart, PRC is taken from the context model on a first open or when
				// an open editor has none.
				if(!this.alreadyOpened){
					/*
					 * If Not Opened earlier, we are dealing with new product instances
					 */
					VPMAppCATletTrace.println("Already opened == false");
					PRC = new productClass(getProductContextModel().getCurrentPRC());

				}
				else
					if(this.alreadyOpened){
						VPMAppCATletTrace.println("Already opened == true");
						if(PRC == null){
							/*
							 * Set PRC with the opened product instance
							 */ 
							this.alreadyOpened = false;
							PRC = new productClass(getProductContextModel().getCurrentPRC());
						}
					}
		
				//Get the II model only
				instanceClassView instanceView = (instanceClassView)getSubView(instanceClassView.class);
				if(instanceView != null ){
					// The count uses the filtered instance tree fetched with false as argument,
					// while loadFromPart uses the no-argument form.
					XNode[] internalVector = getProductContextModel().getIITreeFromFilters(false);	
					int occs = internalVector.length;
					VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
					VPMAppCATletTrace.println(" \t #######printing what the server brought back");
					if (VPMAppCATletTrace != null)
					{
						for (int i = 0; i < occs; i++)
						{
							VPMAppCATletTrace.println("\t "
									+ "Name = " + internalVector[i].Nodes[internalVector[i].Nodes.length-1].Name);					
						}			
					}
					VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
					VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
					if (VPMAppCATletTrace != null)
					{
						for (int i = 0; i < objsToHighlight.length; i++)
						{
							VPMAppCATletTrace.println("\t "
									+ "Name = " + objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].Name);					
						}			
					}
					VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
					
					int occCount = internalVector.length;
					boolean bFound = false;
					
					/**
					 * Deja ici a ce point les pieces selectionnes, ce sont les pieces a rechercher dans le modele d'instance
					 * de l'arbre
					 */
					if(objsToHighlight.length > 0){
						/**
						 * Boucle sur les pieces selectionnes, les pieces tries de la recherche
						 */
						for(int i=0; i<objsToHighlight.length;i++){
							/**
							 * Boucle sur les pieces de l'arbre (model d'instance)
							 */
							bFound = false;
							// For each object the tree is scanned until a last-node UUID matches,
							// so each object counts at most once and the result never exceeds the
							// number of objects. Example: 5 objects of which 3 appear in the tree
							// give 3.
							for (int k = 0; k < occCount; k++){
								bFound = UUIDObject.compareOctetSeq( objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].UUID, internalVector[k].Nodes[internalVector[k].Nodes.length-1].UUID);
								if(bFound){
									VPMAppCATletTrace.println("Object found: " + internalVector[k].Nodes[internalVector[k].Nodes.length-1].Name);
									break;
								}
							}
							if(bFound)
								nbNodes++;
						}
						VPMAppCATletTrace.println("LocatePartCount=" + nbNodes);
					}			
				}
			}
			catch(java.lang.OutOfMemoryError  oome){
				String mess = VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog");
				CommonSupport.sendNonAckMessage(1,mess);
			}
		
		}
		return nbNodes; 	
		
	}

	/**
	 * Returns the index of key in values, or the key's own value when values is null
	 * and key is an Integer; -1 otherwise.
	 */
	private int returnCode(Object key, Object[] values ){
		
		if (key == null)
			return -1;
		
		// JOptionPane.getValue returns an Integer button code when the pane was built without
		// custom options, and that code is passed through; example: OK gives 0. A null value, as
		// after closing the dialog, gives -1.
		if (values == null){
			if (key instanceof Integer)
				return ((Integer)key).intValue();
			else
				return -1;
		}
			
		int len = values.length;
		for (int i = 0; i < len; i++){
			Object value = values[i];
			// Matches with equals, so values must not contain null entries.
			if (value.equals(key))
				return i;
		}
		return -1;
	}
	/**
	 * Charge le produit en contexte
	 * @param savedBinaryContext Contexte precedemment sauvegarde
	 */
	private void loadContext ( byte[] savedBinaryContext )
	{
		// Loads a saved context by its binary ID: records the ID (firing Saved Context), shows a
		// waiting cursor and status message, has the context model load it, offers to send flagged
		// objects on, then restores the CATlet state through doLoadContext. A server exception
		// shows an error dialog and any other exception is printed; the update notice, cursor and
		// status message are then handled in every case.
		Trace tt = VpmUtilities.getTimeTrace();

		setCurrentContextID(savedBinaryContext);
		
		CommonSupport.showWaitingCursor();	
		this.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));
		
		try
		{
			getProductContextModel().loadContext(savedBinaryContext);
			XNode[] objectsToSendTo = getProductContextModel().getSendToCATIAObjects();
			// The confirmation appears only for a non-empty list; its message and title are
			// literal English text.
			if(objectsToSendTo !=null 
					&& objectsToSendTo.length > 0){
				int retC = CATJOvalButtonPane.showConfirmDialog(this, "Do you want to send objects to CATIA", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if(retC == JOptionPane.YES_OPTION){
					
					EnovDataSource[] source = new EnovDataSource[objectsToSendTo.length];
					for (int i=0; i < objectsToSendTo.length; i++)
					{					
						VPMAppCATletTrace.println("Dump CATIA Object :" + i);
						VpmUtilities.dumpXNode(objectsToSendTo[i]);

						Node[] objectsToBeSent = new Node[1];
						// Node 0 of each object is the object sent. A part or product instance
						// type is rewritten on the node itself to the item instance type, while
						// the new XNode keeps the original type as its own Type.
						objectsToBeSent[0] = objectsToSendTo[i].Nodes[0];
						String tp = objectsToSendTo[i].Nodes[0].Type; 
						// Part and product instances are sent as item instances
						if(objectsToSendTo[i].Nodes[0].Type.equals("VPMBOPartInstance")){
							objectsToSendTo[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
							tp = "VPMBOPartInstance";
						}else if(objectsToSendTo[i].Nodes[0].Type.equals("VPMBOProductInstance")){
							objectsToSendTo[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
							tp = "VPMBOProductInstance";
						}
						XNode xnodeToBeSent = new XNode(objectsToSendTo[i].Nodes[0].Name,
								                        tp,
								                        objectsToBeSent
								                       );
						
						VPMAppCATletTrace.println("------> Dumping Original Object :" + i);
						VpmUtilities.dumpXNode(xnodeToBeSent);
						
						Node[] objectsOrigin = new Node[1];
						// Node 1 is the origin, treated the same way; each object must therefore
						// hold at least two nodes.
						objectsOrigin[0] = objectsToSendTo[i].Nodes[1];
						String tp1 =  objectsToSendTo[i].Nodes[1].Type;
						if(objectsToSendTo[i].Nodes[1].Type.equals("VPMBOPartInstance")){
							objectsToSendTo[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
							tp1 = "VPMBOPartInstance";
						}else if(objectsToSendTo[i].Nodes[1].Type.equals("VPMBOProductInstance")){
							objectsToSendTo[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
							tp1 = "VPMBOProductInstance";
						}
						XNode xnodeOrigin = new XNode(objectsToSendTo[i].Nodes[1].Name,
				                						tp1,
				                						objectsOrigin
				                					 );
						
						VPMAppCATletTrace.println("------> Dumping Origin Object :" + i);
						VpmUtilities.dumpXNode(xnodeOrigin);
						
						source[i] = new EnovDataSource(xnodeToBeSent, 
								                       xnodeOrigin,
								                       xnodeToBeSent.Type);
					}
					
					SendToEditorObject sToEditObj = new SendToEditorObject();
					// Sent through the editor plug-in with a fixed target name.
					sToEditObj.sendTo(source, "com.lanvebex.vpm.editor.PlugIn", "CATIAV5");	
				}

			}
			
			// Runs whether or not the user chose to send the objects.
			doLoadContext();
		}
		catch(VPMServerException vpmEx)
		{
			VpmUtilities.displayVPMErrorDialog(vpmEx);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// If loading flagged the context as needing an update, the user is told once and the flag
		// is reset.
		if(getProductContextModel().getUpdateCtxRequired())
		{
			String msg = VpmLanguage.VPMProductEditorRB.getString("updateCtx.InfoMessage");
			CommonSupport.sendNonAckMessage(2,msg);
			getProductContextModel().setUpdateCtxRequired(false);
		}
		
		tt.println("FIN de loadContext");
		CommonSupport.hideWaitingCursor();
		this.hideStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));
	}
	
	/**
	 * Charge les donnees CATlet sauvegardes dans le bcp de l'editeur
	 */
	private void doLoadContext() throws Exception
	{
		// Restores the CATlet from the binary data stored with the context. The bytes are
		// gunzipped and must hold one serialized byte array, which loadState reads as layouts,
		// view context and DMU filter. The PRC, configuration, DMU filters, PCos, filter icon and
		// instance tree are then rebuilt from the context model.
		byte[] savedBinaryContext = null;
		Trace tt = VpmUtilities.getTimeTrace();
		
		tt.println("get Binary datas ... ");
		byte[] binaryCatlet = getProductContextModel().getBinaryData();
		// No stored data means nothing is restored, and the PRC is left as it was.
		if(binaryCatlet == null) return;
		
		tt.println("LoadSessionCommand Nb octets remontes "+ binaryCatlet.length);
		tt.println("Decompression .....");
		
		ByteArrayInputStream bais = null;
		GZIPInputStream gzis      = null;
		ObjectInputStream ois     = null;
		
		try
		{
			try
			{
				bais    = new ByteArrayInputStream(binaryCatlet);
				gzis    = new GZIPInputStream(bais);
				// resolveClass accepts only the class named [B, which is the JVM name for byte[];
				// any other class in the stream raises InvalidClassException, an IOException
				// handled by the catch below.
				ois     = new ObjectInputStream(gzis) {
					protected Class resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!"[B".equals(desc.getName()))
							throw new InvalidClassException(desc.getName(), "unexpected class in saved context");
						return super.resolveClass(desc);
					}
				};
				savedBinaryContext = (byte[])ois.readObject();
			}
			finally
			{
				// Closing the outermost stream that was opened also closes the streams it wraps,
				// so one close is enough.
				if (ois != null)        ois.close();
				else if (gzis != null)  gzis.close();
				else if (bais != null)  bais.close();
			}
		}
		catch (IOException ioEx)
		{
			ioEx.printStackTrace();
		}
		
		tt.println("Decompression OK");
		this.loadState(savedBinaryContext);
		tt.println("Catlet loaded OK");
		
		// PRC is rebuilt from the root that the context model now holds.
		PRC = new productClass(getProductContextModel().getCurrentPRC());		

		String coObj = getProductContextModel().getCurrentCO();
		// Configuration is reloaded only when the context names a non-empty CO; CHName and PSNode
		// are then read back and pushed.
		if ((coObj != null)&&(coObj.length() > 0))
		{
			getConfigModel().getPRCChildren(PRC);
			CHName = getProductContextModel().getCurrentCH();
			PSNode = getProductContextModel().getCurrentPS();
			setConfigOnServer();
		}
		
			
		// Restauration des filtres de visualisation DMU
		tt.println("Restauration d'un DMU filter = "+(PEDMUFilterContainer != null));

		// A DMU container restored by loadState is reapplied in full, with every filter kind and
		// not only the config filter.
		if (PEDMUFilterContainer != null)
		{
			applyDMUFilterContainer(getDMUFilterContainer(), false);
		}
		
		// restauration des PCO
		getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());
		tt.println("Restauration des PCos OK");

		/* set the filters appropriately */
		if (getFilterModel() != null)
			setFilter(getFilterModel().isFilterDefined(PRC));

		//display the IS
		if ( (instanceClassView)getSubView(instanceClassView.class) != null){
			((instanceClassView)getSubView(instanceClassView.class)).setTreeIS(getProductContextModel().getISXTree());
		}

		// A DMU filter root bound to this context is merged with the restored container and set,
		// so the filter tree matches what was saved.
		filterTreeNode[] dmuFilterRoot = {
			new DMUFilterRoot(true)
		};
		
		dmuFilterRoot[0].setCurrentConfigContext(this);
		
		GenericContainer gc = getDMUFilterContainer();
		if(gc != null)
		{
			((DMUFilterRoot) dmuFilterRoot[0]).mergeGenericContainerWithFilter(gc);
			dmuFilterRoot[0].setFilter();
		}
		
		instanceClassView view = (instanceClassView)getSubView(instanceClassView.class);
		// Lays out the tree sheet again now that the tree has been refilled.
		view.getTreeRep().getTreeSheet().preferredLayout();
		
		
		tt.println("Restauration des IS OK");
		
	}

	/**
	 * Retourne le produit courant au sein du catlet.
	 * @return productClass
	 */
	public productClass getCurrentProductRootClass() {
		return PRC;
	}

	public void setCurrentProduct(VpmXNodeInterface productXNode) {
	}
	

	/** 
	* Returns the base name of the CATlet - without any modifications to it
	*/
	public String getBaseCATletName() {
		// During a command cancel the full name is returned unchanged.
		if(ENOVServerCommandManager.isCommandCancelInProgress()) {
			return this.getCATletName();
		}
		
		String name = "";
		String actionDisplayName = null;

		XNode tmpAction = getItemInstanceModel().getCurrentAction();
		// With a current action, the CATlet name carries a suffix starting with " (" and the text
		// before it is the base name. Example: "Editor ( A1 )" gives "Editor". If no " (" is
		// present, the result stays the empty string.
		if (tmpAction != null && tmpAction.Name.length() != 0) {
			actionDisplayName = tmpAction.Name;
			String catletTitle = this.getCATletName();
			int idx = catletTitle.indexOf(" (");
			
			if(idx >= 0)
				name = catletTitle.substring(0, idx);
		} else {
			name = this.getCATletName();
		}
		
		VPMAppCATletTrace.println("Base CATlet name is "+name);
		return name;
	}

	public XNode getAction() {
		// Returns null when there is no instance model or no named action.
		if(getItemInstanceModel() != null){
			XNode action = getItemInstanceModel().getCurrentAction();
			// An action whose name is empty counts as no action, like a null one.
			if (action != null && action.Name.length() != 0)
				return action;
			else
				action = null;
		}

		return null;

	}
	
	/**
	 * Only stores the action in tmpCurrentAction; setCurrentAction is what applies an action.
	 */
	public void setAction(final XNode action) {
		tmpCurrentAction = action;
	}
	
	public String getCurrentAction() {
		return actionName;
	}


	
	/**
	 * Name of the modification selected in the identification combo; the combo must have a
	 * selection.
	 */
	public String getCurrentMod() {
		return myIdPanel_.getCurrentModName();
	}

	public XNode getCurrentActionXNode()
	{
		return actionXNode;
	}
	
	public void setCurrentActionXNode(XNode node)
	{
		this.actionXNode = node;
	}
	
	/**
	 * Gére le redémarrage du serveur
	 * La configuration est réapliquée sur le serveur
	 */
	private void handleServerRestart(){
		
		// Rebuilds server state after a restart: the current action is fetched again, by name or
		// by the UUID of its stored XNode; a new context ID is created from it; the DMU container
		// is reapplied in full; and Saved Context is fired when a context is held. The restart
		// flag is cleared at the end.
		VPMAppCATletTrace.println("handleServerRestart");
		
		/* establish context based on current frozen configuration (action xnode) */
		XNode action = null;
		String currAction = getCurrentAction();
		if (currAction != null && ! currAction.equals(""))
		{
			VPMAppCATletTrace.println("handle current action: " + currAction);
			
			XNode actionXNode = getCurrentActionXNode();
			if (actionXNode == null)
			{
				VPMAppCATletTrace.println("No actionXnode, just action name -- get it from server via query by name");
				action = getItemInstanceModel().getActionXNode(currAction);
			}
			else
			{
				VPMAppCATletTrace.println("actionXnode already stored in catlet.");
				// Re-read from the server by the UUID of the stored action's last node.
				action = ItemInstanceModel.getXNode(actionXNode.Nodes[actionXNode.Nodes.length - 1].UUID, "", false);
			}
		
			myIdPanel_.setToolTipText();
		}
		
		
		VPMAppCATletTrace.println("establish new context id");
		// action is still null here when no action name is held.
		getProductContextModel().newContextID(action);
		
		/* reapply the filter container */
		if(PEDMUFilterContainer != null )
		{
			VPMAppCATletTrace.println("reset the filters");
			applyDMUFilterContainer(getDMUFilterContainer(), false);
		}	
			
		/* reset the contexts name on Save Context icon */
				
		byte[] ctxToDisplay = getProductContextModel().getCurrentContextXNode();
		
		if(null != ctxToDisplay)
		{
			VPMAppCATletTrace.println("reset the context name on Save Context icon");
			firePropertyChange("Saved Context", null, null);
		}
		
		/* make sure handle server restart flag is reset */
		bHandleServerRestart = false;
		
	}

    public void serverRestarted() {
		super.serverRestarted();
	
		VPMAppCATletTrace.println("serverRestarted");
		// Replays state now when active; otherwise the flag stays set and the next activate
		// replays it.
		bHandleServerRestart = true;
		if (getActivationStatus())
			handleServerRestart();
	}

    /***************************************************************************
     * Events
     */

    /** Activates the CATlet and makes its product context current */
    public void activate()
    {
        setActivationStatus(true);
        // A pending restart takes the place of setCurrent, since handleServerRestart creates a new
        // context ID.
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
        // Model slots: 0 context, 1 component, 2 config, 3 instance, 4 filter, 5 CfgModel, 6
        // environment, 7 alias. Slots 2, 4, 5, 6 and 7 are filled on first use, so those getters
        // never return null; slots 0, 1 and 3 are set only in the constructor.
        if (models[4] == null)
            models[4] = new FilterModel(getClientID(), getServerHost(), markerServer);

        return (FilterModel) models[4];
    }

    public ProductContextModel getProductContextModel()
    {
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
        // Asks the context model whether data changed. When nothing changed, the instance model's
        // current instance is unset with false as argument, as a side effect.
        boolean dirty = getProductContextModel().isDatasChanged();
        if (!dirty)
        {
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
        // Asks for confirmation with a two-button pane. Button 0 (OK) saves the session and then
        // closes the CATlet, unless the unlock dialog in saveSession was cancelled and returned 3.
        String[] args =
        { VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle") };
        String mess = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"), args);
        String[] buttons =
        { VpmLanguage.VPMInstanceEditorRB.getString("str_OK"), BaseLanguage.getWidgetsString("Button_Cancel") };
        Image imageQuestion = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
        ImageIcon iconQuestion = new ImageIcon(imageQuestion);
        if (CATJOvalButtonPane.createCATJOvalButtonPanel(this, buttons, 0, 3, -1, mess, VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"), iconQuestion) == 0)
        {
            VPMAppCATletTrace.println("Saving session information");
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
        // Only REFRESH_WORKSHOP and ASK_UPDATE_WITH_ATTRIBUTS are handled; other event types are
        // ignored.
        switch (instanceEvent.getType())
        {
            case InstanceEvent.REFRESH_WORKSHOP:
                displayWorkshops();
                break;

            case InstanceEvent.ASK_UPDATE_WITH_ATTRIBUTS:
            {
                try
                {
                    System.gc();

                    CommonSupport.showWaitingCursor();
                    XNode[] nodes = null;

                    // The refresh works on every XNode in the instance tree; an empty tree only
                    // hides the cursor, and the finally block still runs.
                    XNode[] listNode = ((instanceClassView) getSubView(instanceClassView.class)).getTreeXNode();

                    if (listNode == null || listNode.length <= 0)
                    {
                        CommonSupport.hideWaitingCursor();
                        return;
                    }

                    // The light refresh goes through the instance model unless the first tree
                    // entry is a V508 generic component, and the GCO light-expand flag forces it
                    // in every case. Since && binds tighter than ||, the test reads (light refresh
                    // and not generic) or GCO light expand.
                    boolean isV508GenericComponent = listNode[0].Type.equals("ENOVIA_V508GenericComp");

                    if (ENOVServerFlags.isLightRefreshActivated() && !isV508GenericComponent || ENOVServerFlags.isGCOLightExpandActivated())
                    {
                        boolean boExpandOnlyLastLevel = false;
                        nodes = getItemInstanceModel().refreshInstances(listNode, false, boExpandOnlyLastLevel, getProductContextModel());
                    }
                    else
                    {
                        nodes = getProductContextModel().refreshInstances(listNode, false, false);
                    }
                    // The cursor is hidden on the normal path and in both error paths.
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
        // The local PRC is a productComponent and hides the PRC field inside this method.
        // Selection and deselection are forwarded to the component model.
        productComponent PRC = (productComponent) productComponentEvent.getVpmNode();
        Node[] nodes =
        { PRC.getNode() };
        switch (productComponentEvent.getType())
        {
            case VpmNodeEvent.NODE_SELECTED:
            {
                CommonSupport.showWaitingCursor();
                PRC = (productComponent) productComponentEvent.getVpmNode();
                getProductComponentModel().changeSelection(PRC, true);
                CommonSupport.hideWaitingCursor();
                break;
            }
            case VpmNodeEvent.NODE_UNSELECTED:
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
        // Type 1 handles the pasted-document warning and the auto capture; type 4 re-runs activate
        // when this CATlet is active.
        switch (documentEditorEvent.getCurrentType())
        {
            case 1:
            {
                // wasHeard makes the warning appear once, even though every subscribed CATlet
                // receives the same event.
                if (!documentEditorEvent.wasHeard())
                {
                    // Warned only when the father has a type other than the part version type, the
                    // event asks for a warning, the current CATlet name does not contain Product
                    // Class, and paste_doc_warning is false.
                    if (documentEditorEvent.getFather() != null && documentEditorEvent.getFather().Type != null && !documentEditorEvent.getFather().Type.equals("ENOVIA_VPMPartVersion")
                            && documentEditorEvent.displayWarning() && CommonSupport.getCurrentCATletName().indexOf("Product Class") == -1 && !documentEditorEvent.paste_doc_warning())
                    {
                        new WarningMessage(pastedDocWarning, CommonSupport.getMainFrame());
                    }
                    documentEditorEvent.setWasHeard(true);
                }

                // Auto capture runs only in the CATlet the document was created in, only with the
                // flag on and no action held, and on its own thread.
                if (getCATletName().equals(documentEditorEvent.getParentCatletName()))
                {
                    if (getPropertiesAutoDocCreateCapture() && (this.actionName == null))
                    {
                        _currentdocumentNode = documentEditorEvent.getDoc();
                        PartVerCaptureObject po = new PartVerCaptureObject(this, true);
                        po.start();
                    }
                }
                break;
            }
            case 4:
            {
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
        // PE listeners receive a PEEvent with code 2 before the base cleanup runs.
        firePEEvent(new PEEvent(this, getBaseCATletName(), 2));
        super.doCleanup();
    }

    /**
     * Cleans and disposes
     */
    public void cleanup()
    {
        // Undoes the constructor: unsubscribes, detaches listeners and sub-views, saves layouts
        // and column widths, disposes the views and drops references. The CATlet must not be used
        // afterwards, since views, subViewFactoryVector and myIdPanel_ are null.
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

        // After a server restart the context is not removed from the server.
        if(!bHandleServerRestart)
            getProductContextModel().removeContext();
        getItemInstanceModel().removeInstanceEventListener(this);
        instanceClassView view = (instanceClassView) getSubView(instanceClassView.class);
        if (view != null)
        {
            view.cleanInstanceClassView();
            view.removeDragAndDrop();
        }

        // Each factory's sub-view is detached from this CATlet, unsubscribed and disposed, and the
        // factory's back-reference cleared.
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
        // Layouts and the widths received through WriteColWidths are written, then the repository
        // is saved; a serialization failure is only printed.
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
        views = null;

        // Finally the instance model stops sending events here, drops its subscriptions and is
        // removed as a publisher.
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
        // Puts the main view back in the center after removing any user view.
        views[1] = null;
        add("Center", views[0].getGUI());
        views[0].getGUI().repaint();
    }

    /** Display the user view */
    public void displayUserView(ViewInterface view)
    {
        // Replaces the main view with the given one; displayPEView reverses this.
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
        // Titles in the order the factories were created.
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

        // The Swing listener list stores class and listener pairs side by side, so the loop steps
        // by two from the end and visits the last-added listener first.
        Object[] objects = listenerList.getListenerList();
        for (int i = objects.length - 2; i >= 0; i -= 2)
            if (objects[i] == ChangeListener.class)
                ((ChangeListener) objects[i + 1]).stateChanged(changeEvent);
    }

    /**
     * Registers or subscribes a change listener to any change event forwarded by this object
     */
    public void addChangeListener(ChangeListener aListener)
    {
        // The list is created on first registration.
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
        // Matches on title; every sub-view with that title is changed.
        int size = subViewFactoryVector.size();
        vpmApplicationSubView subView = null;

        for (int i = 0; i < size; i++)
        {
            subView = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI();
            if (subView.getTitle().equals(subViewName))
                subView.setVisible(visible);
        }
    }

    /** Returns the subView of an instance of subViewFactory*/
    public vpmApplicationSubView getSubView(Class classObject)
    {
        // Finds the sub-view whose exact class equals classObject, so a subclass does not match.
        // Returns null before any sub-view exists or after cleanup.
        if (subViewVector == null)
            return null;
        for (int i = 0; i < subViewVector.size(); i++)
        {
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
            if (classObject.equals(subModelVector.elementAt(i).getClass()))
                return (vpmApplicationSubModel) subModelVector.elementAt(i);
        }
        return null;
    }

    /** Creation of a sub view of an instance of subViewFactory */
    private void createSubView(vpmApplicationSubPanelFactory subViewFactory)
    {
        // The factory first creates its view. The view is then placed at the factory's position in
        // the main view, recorded, watched for shown and hidden events so the layout is redone,
        // and its model, if any, is recorded.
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
            // Factories without a sub-model add nothing here, so the model vector can be shorter
            // than the view vector.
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
        // With a popup menu, it is filled either under the given name or with the default content.
        // Without one, the contextual object itself is used as the popup and filled as
        // GenericComponentPopup, unless the event source is a table tree.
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

	
	/**
	* Store the layout informations in this inner class
	*/
	private class LayoutStorage implements Serializable {
		/**
		 * Named layout whose dimension vector comes from the main view's getLayoutInformation.
		 */
		private String name;
		private Vector VectorOfDimensions;
		
		/**
		* Creates a named layout with its vector of dimensions
		*/ 
		public LayoutStorage(String name, Vector pVectorOfDimensions) {
			this.name=name;
			VectorOfDimensions = pVectorOfDimensions;
		}
		
		/**
		* Get the name of the layout
		*/
		public String getName() {
			return this.name;
		}
		
		/**
		* Set the name of the layout
		*/
		public void setName(String name) {
			this.name = name;
		}


		/**
		 * The getVectorOfDimensions method Get the vector of dimension for the application.
		 */
		public Vector getVectorOfDimensions() {
			return this.VectorOfDimensions;
		}
		/**
		 * The setVectorOfDimensions method Set the vector of dimension for the application.
		 */
		public void setVectorOfDimensions(Vector pVector) {
			this.VectorOfDimensions = pVector;
		}

		/**
		 * The vector is written before the name, and readObject reads them in the same order, so
		 * both methods must keep it.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(this.VectorOfDimensions);
			out.writeObject(this.name);
		}

		/**
		 * A missing class is printed and leaves the fields unset.
		 */
		private void readObject(ObjectInputStream in) throws IOException {
			try {
				this.VectorOfDimensions = (Vector)in.readObject();
				this.name = (String)in.readObject();
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The storeLayout method stores the actual layout and gives it a name.
 	 * input : name of the layout.
	 */
	public void storeLayout(String layoutName) {
        // Snapshots the current layout under the given name and makes it current. Names are not
        // checked, so storing the same name twice keeps two entries.
        LayoutStorage layout = new LayoutStorage(layoutName,((VpmApplicationView) this.views[0]).getLayoutInformation());
		layoutsVector.addElement(layout);
		lastLayoutSelected = layoutName;
		this.fireChangeEvent(new ChangeEvent(this));
	}
	
	/**
	 * The removeLayout method removes a layout from the vector of layouts.
	 * input : name of the layout to be removed.
	 */
	public void removeLayout(String layoutName) {
		// Clears the current layout name when that layout is removed, then drops the entries with
		// that name.
		if (lastLayoutSelected.equals(layoutName)) {
			lastLayoutSelected = "";
		}
		for (int i=0;i<layoutsVector.size();i++) {
			if (((LayoutStorage)(layoutsVector.elementAt(i))).getName().equals(layoutName)) {
				layoutsVector.removeElementAt(i);
			}
		}
		this.fireChangeEvent(new ChangeEvent(this));
	}
	
	/**
	 * The switchToUserLayout method switches to a previously stored layout.
	 * input : name of the layout to switch to.
	 */
    public void switchToUserLayout(String layoutName) {
        // Does nothing when the name is already current. An unknown name still becomes current and
        // listeners are notified, with the layout left unchanged.
        if (!layoutName.equals(this.lastLayoutSelected)) {
            for (int i = 0; i < layoutsVector.size(); i++) {
                if (layoutName.equals(((LayoutStorage) (layoutsVector.elementAt(i))).getName())) {
                    ((VpmApplicationView) this.views[0]).setLayoutInformation(((LayoutStorage) (layoutsVector.elementAt(i))).getVectorOfDimensions());
                }
            }
			this.lastLayoutSelected = layoutName;
			this.fireChangeEvent(new ChangeEvent(this));
        }
    }
	
	/**
	 * The getUserLayoutsNames method gives the names of all the stored layouts.
	 */
	public String[] getUserLayoutsNames() {
		// Names in storage order, duplicates included.
		String[] layoutsNamesArray = new String[layoutsVector.size()];
		for (int i=0;i<layoutsVector.size();i++) {
			layoutsNamesArray[i] = ((LayoutStorage)(layoutsVector.elementAt(i))).getName();
		}
		return layoutsNamesArray;
	}

	/**
	 * The switchToReviewLayout method switches to the review layout.
	 */
        public void switchToReviewLayout() {
            // Review layout: the component view takes a quarter of the width and is shown only
            // when it was visible and has first-level nodes; the instance editor takes three
            // quarters. Example: a width of 810 becomes 800 after removing 10, giving 200 for the
            // component view and 600 for the editor.
            if (!lastLayoutSelected.equals(LAYOUT_REVIEW)) {
                vpmApplicationSubView pPanel = this.getSubView(productComponentView.class);
                boolean pPrcViewFlag=true;

                // The flag matters only when the view exists; with no component view nothing below
                // uses it.
                if (pPanel == null ) {
                    pPrcViewFlag=true;
                } else {
                    pPrcViewFlag = pPanel.isVisible();
                }
                if (pPanel!=null){
                    if(((productComponentView)pPanel).getNumFirstLevelChildNodes()<=0)
                        pPrcViewFlag=false;
                }
                hideAllViews();
                VpmApplicationView pApplicationView = (VpmApplicationView) this.views[0];
                int panelWidth,panelHeight;
                panelWidth = pApplicationView.getGUI().getSize().width;
                panelHeight = pApplicationView.getGUI().getSize().height;
                // A view with no size yet gets 800 by 450, while 500 is used as the height for the
                // sub-views.
                if((panelWidth==0)&&(panelHeight==0)){
                    pApplicationView.getGUI().setSize(new Dimension(800,450));
                    pApplicationView.getGUI().setBounds(new Rectangle(0,0,800,450));
                    panelHeight = 500;
                    panelWidth = 800;
                }
                if (pPanel != null) {
                    pPanel.setVisible(pPrcViewFlag);
                    panelWidth -= 10;
                    // >> 2 divides the width by four.
                    pPanel.setSize(new Dimension(panelWidth >> 2, panelHeight));
                    pPanel.setPreferredSize(new Dimension(panelWidth >> 2, panelHeight));
                    pPanel.setBounds(new Rectangle(0, 0, panelWidth >> 2, panelHeight));
                }
                // The instance editor is sized with the width after the 10 removed for the
                // component view, when that view exists.
                if (this.subViewInstanceEditor != null) {
                    this.subViewInstanceEditor.getGUI().setVisible(true);
                    this.subViewInstanceEditor.getGUI().setSize(new Dimension(3 * (panelWidth) / 4, panelHeight));
                    this.subViewInstanceEditor.getGUI().setPreferredSize(new Dimension(3 * (panelWidth) / 4, panelHeight));
                }
                pApplicationView.updateLayout();
                this.lastLayoutSelected = LAYOUT_REVIEW;
                this.fireChangeEvent(new ChangeEvent(this));
            }
        }
	/**
	 * Names stored in lastLayoutSelected for the built-in layouts; a user layout of the same name
	 * would be taken as the built-in one.
	 */
	final static private String LAYOUT_REVIEW="privateReview";


	/**
	 * The switchToDMULayout method switches to the DMU layout.
	 */
	public void switchToDMULayout() {
		// Only the instance view is shown, at three quarters of the current width, and the main
		// view is laid out again.
		if (!lastLayoutSelected.equals(LAYOUT_DMU)) {
			VpmApplicationView tmpAppView = (VpmApplicationView) this.views[0];
			this.hideAllViews();
			int panelWidth,panelHeight;
			panelWidth = tmpAppView.getGUI().getSize().width;
			panelHeight = tmpAppView.getGUI().getSize().height;
			vpmApplicationSubView pSubView = this.getSubView(instanceClassView.class);
			if (pSubView != null) {
				pSubView.setVisible(true);
				pSubView.setSize(new Dimension(3 *
										   (panelWidth) / 4, panelHeight));
				pSubView.setPreferredSize(new Dimension(3 *
										   (panelWidth) / 4, panelHeight));
			}
			tmpAppView.updateLayout();
			this.lastLayoutSelected = LAYOUT_DMU;
			this.fireChangeEvent(new ChangeEvent(this));
		}
	}
	final static private String LAYOUT_DMU="privateDmu";

	/**
	 * The switchToDesignerLayout method switches to the designer layout.
	 */
	public void switchToDesignerLayout() {
		// Shows only the instance view, at its current size; the instance view must exist.
		if (!lastLayoutSelected.equals(LAYOUT_DESIGNER)) {
			this.hideAllViews();
			this.getSubView(instanceClassView.class).setVisible(true);
			((VpmApplicationView) this.views[0]).updateLayout();
			this.lastLayoutSelected = LAYOUT_DESIGNER;
			this.fireChangeEvent(new ChangeEvent(this));
		}
	}
	final static private String LAYOUT_DESIGNER="privateDesigner";

	/**
	 * The hideAllViews method hides all the sub-views.
	 */
	private void hideAllViews() {
		// Hides every sub-view built by a factory, before a layout shows the ones it needs.
		for (int i=0;i<subViewFactoryVector.size();i++) {
			(((vpmApplicationSubPanelFactory)subViewFactoryVector.elementAt(i)).getGUI()).setVisible(false);
		}
		
	}
	/**
	 * The getSeparatorSize method gives the value of visual separator bar of the application.
	 */
	public int getSeparatorSize(){
		return (((VpmApplicationView) this.views[0]).getSeparatorSize());
	}
	/**
	 * The setSeparatorSize method ables to set up the visual separator bar of the application.
	 */
	public void setSeparatorSize(int pSize){
		((VpmApplicationView) this.views[0]).setSeparatorSize(pSize);
	}

    /**
     * Applies the font half a second later from a separate thread; any exception there is ignored.
     */
    private void setFontDelayed(final Font f) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                    setFont(f);
                } catch (Exception e) {
                }
            }
        };
        new Thread(r).start();
    }

	/**
	 * This function set the font all over the catlet as well as on all the sub-panels
	 * @param pFont java.awt.Font object containing the necessary information of the font to be set up.
	 */
    public void setFont(Font pFont) {
        // Fonts larger than 18 points are reduced to 18 with the same name and style. Example: a
        // 24-point bold font becomes an 18-point bold font.
        if (pFont.getSize() > 18) {
            int size = 18;
            int style = pFont.getStyle();
            String fontName = pFont.getName();
            pFont = new Font(fontName, style, size);
        }
        // The capped font is applied to the CATlet, pushed down the component tree, stored, and
        // handed to the instance view.
        super.setFont(pFont);
        recursivlySetFont(this, pFont);
		this.settingsFont = pFont;
		if (this.getSubView(instanceClassView.class) != null) {
            ((instanceClassView)this.getSubView(instanceClassView.class)).setSettingsFont(this.settingsFont);
		}
    }

    /**
     * Banner components get a bold Dialog font six points larger for their children, e.g. 12
     * becomes 18; other containers pass the same font down.
     */
    private void recursivlySetFont(Container parent, Font pFont) {
        Component[] cnt = parent.getComponents();
        for (int i = 0; i < cnt.length; i++) {
            // Each child receives pFont first, so a banner keeps pFont itself while its children
            // receive the larger font.
            cnt[i].setFont(pFont);
            if (cnt[i] instanceof CATJBanner) {
                recursivlySetFont((Container) cnt[i], new Font("Dialog", Font.BOLD, pFont.getSize() + 6));
            } else {
                if (cnt[i] instanceof Container) {
                    recursivlySetFont((Container) cnt[i], pFont);
                }
            }
        }
    }
	/**
	 *  This function is used to colors the members of the different legend panels
	 *  @param pColor Color wanted to be set up for the Legends.
	 */
	public void setForeground(Color pColor) {
		// Banners always get white text, whatever color is passed.
		super.setForeground(pColor);
		// mode 1: foreground
		this.setBannerColor(this, false, Color.white, 1);
	}
	
	/**
	 *  This function defines the background color of the Legend panels.
	 *  @param pColor Color selected as the background of the Legend panel.
	 */
	public void setBackground(Color pColor) {
		// Banners get a background two darker() steps below the given color.
		super.setBackground(pColor);
		// mode 0: background
		this.setBannerColor(this,false,pColor.darker().darker(),0);
	}
	
	/**
	 * This function sets the Color of the CATJBanners (and of their children),
	 * as background when mode is 0 or as foreground when mode is 1.
	 */
	private void setBannerColor(Container parent, boolean setAlways, Color pColor,int mode) {
		// Once a banner is met, setAlways is true for its whole subtree, so every descendant gets
		// the color too. Such a subtree is then walked a second time with setAlways false.
		Component[] cnt = parent.getComponents();
		for (int i = 0; i < cnt.length; i++) {
			if (cnt[i] instanceof CATJBanner || setAlways) {
				if (mode == 0) {
					cnt[i].setBackground(pColor);
				} else {
					if (mode == 1) {
						cnt[i].setForeground(pColor);
					}
				}
				setBannerColor((Container) cnt[i], true, pColor,mode);
			}
			if (cnt[i] instanceof Container) {
				setBannerColor((Container) cnt[i], false, pColor,mode);
			}
		}
	}

    /**
     * Reads in this order: the last layout name, the layout count, a name and dimension vector per
     * layout, the view context, and the DMU container; this must mirror saveState. saveState
     * writes the container only when one is held, so reading past the end raises an IOException,
     * which still notifies the change listeners.
     */
    public void loadState(byte[] theState) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(theState);
            ObjectInputStream ois = new ObjectInputStream(bis);
            this.lastLayoutSelected = (String) ois.readObject();
            Integer size = (Integer) ois.readObject();
            layoutsVector = new Vector(size.intValue());
            for (int i = 0; i < size.intValue(); i++) {
                String name = (String) ois.readObject();
                Vector vectorOfDim = (Vector) ois.readObject();
                layoutsVector.addElement(new LayoutStorage(name, vectorOfDim));
            }
            ((VpmApplicationView) this.views[0]).loadContext(ois);
            // Goes through setDMUFilterContainer so the instance view receives the container too.
            this.setDMUFilterContainer((GenericContainer)ois.readObject());
            this.fireChangeEvent(new ChangeEvent(this));
        } catch (IOException e) {
            this.fireChangeEvent(new ChangeEvent(this));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Writes the sequence loadState reads, with the DMU container last and only when one is held;
	 * returns null when writing fails.
	 */
	public byte[] saveState() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this.lastLayoutSelected);
            oos.writeObject(new Integer(layoutsVector.size()));
            for (int i = 0; i < layoutsVector.size(); i++) {
                oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getName());
                oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getVectorOfDimensions());
            }
            ((VpmApplicationView) this.views[0]).saveContext(oos);
            if (PEDMUFilterContainer != null){
                oos.writeObject(this.getDMUFilterContainer());
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
	}
    public VpmXNodeInterface getCurrentProduct()  {
        return (PRC);
    }
    /**
     * null when no PRC is loaded.
     */
    public VpmXNodeInterface getConfigurableObject() {
		if (this.PRC != null) {
			return this.PRC.getCO();
        } else {
			return null;
        }
    }
    public void setConfigurableObject(VpmXNodeInterface configurableObject) {
		this.tmpConfigurableObject = configurableObject;
    }

    /**
     * Uses the CO already on the PRC: its name becomes the context's current CO, then CH and PS
     * are pushed and the title refreshed. PRC and its CO must be non-null, and every call that
     * completes returns true.
     */
    public boolean setConfigurableObject() {
        //Setting the ConfigurableObject on the PRC
        ConfigurableObject configurableObject;
        if (VPMAppCATletTrace.getActive()) {
            configurableObject = PRC.getCO();
            VPMAppCATletTrace.println("Setting CV " + configurableObject.getNode().Name);
        }
        // The trace above reads the same CO only when tracing is on; this line needs it in all
        // cases.
        this.getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
        setConfigOnServer();
        //Setting the Identification on the document
        changeIdentification();
        return true;
    }
    
    public Object getCurrentConfig() {
        return this.getConfigModel();
    }

    /**
     * models[0], the context model, or null when no model array exists.
     */
    public Object getCurrentContext() {
        if (models != null && models.length > 0) {
            return models[0];
        } else {
            return null;
        }
    }

    public byte[] getCurrentContextID() {
        return currentContextID;
    }

    /**
     * Fires Saved Context with null values so listeners re-read the ID.
     */
    public void setCurrentContextID(byte[] ID) {
        currentContextID = ID;
        firePropertyChange("Saved Context", null, null);
    }

    /**
     * Stored for getLogonEvent before the event is passed to the base class.
     */
    public void logonPerformed(LogonEvent theLogonEvent) {
        this.myLogonEvent = theLogonEvent;
        super.logonPerformed(theLogonEvent);
    }

//-------------------------------------------------------------------------------------
// BOInitialized : Navigation (BO event flow)
//-------------------------------------------------------------------------------------
  @Override
  public void BOInitialized (BOEvent event) {
//-------------------------------------------------------------------------------------

    boolean isConfirmToReset = true;
    boolean isLoadFilterPartial = false;

    VPMAppCATletTrace.println (" ==> BOInitialized : Instance Name = " + event.getInstanceName() + ", CATlet Name = " + getCATletName());

    // Ignores business object events meant for other CATlets.
    if (!event.getInstanceName().equals (getCATletName())) // Not event for this CATlet
      return;

    if (event.getBOs() != null) {
      if (event.getCurrentConfigContext() != null) {
        XNode action = event.getCurrentConfigContext().getAction();
        // An action with a null type is a marker: the name No_ActionSelection turns off action
        // selection and the filter view prompt and removes the action. An action that has a type
        // is removed from the context so it is not applied here, while a null-typed action with
        // another name is left in place.
        if (action != null && action.Type == null) {
          if (action.Name.equals ("No_ActionSelection")) {
            VPMAppCATletTrace.println (" # No_ActionSelection # ");
            setPropertiesActionSelection (false);
            event.getCurrentConfigContext().setAction (null);
            chooseFilter = false;
          }
        }
        else if (action != null)
          event.getCurrentConfigContext().setAction (null);
      }
      XNode[] nodes = event.getBOs();
      // Reload the nodes that come without a name
      for (int jj = 0; jj < nodes.length; jj++) {
        // Nodes sent with a blank name are fetched again by UUID.
        if (nodes[jj].Name.trim().compareTo ("") == 0) {
          nodes[jj] = ( (ItemInstanceModel) models[3]).getXNode (nodes[jj].getUUID(), "");
        }
      }

      // Substitute part or product instances are remembered before each node is replaced by what
      // getXNodeForSendTo returns, which for a substitute is its primary instance.
      ArrayList<XNode> substituteI = new ArrayList<XNode>();
      for (int i = 0; i < nodes.length; i++) {
        Object test = null;
        XNode curXnode = nodes[i];
        if (curXnode != null) {
          // Keep the substitute instances so that they can be selected afterwards
          if (curXnode.Type.equals ("VPMBOPartInstance") || curXnode.Type.equals ("VPMBOProductInstance")) {
            String isSubstitute = VpmUtilities.getAttributeValue ("V_issubstitute", curXnode.Nodes[curXnode.Nodes.length - 1]);
            if (isSubstitute != null && isSubstitute.equalsIgnoreCase ("true")) {
              substituteI.add (curXnode);
            }
          } // end if curXnode Part or Product instance
        } // end if curXnode != null
        nodes[i] = this.getXNodeForSendTo (nodes[i].getUUID());
      } // end for

      // End of enterprise instances pre-treatment
      if (nodes[0] != null && nodes[0].Type.equals ("ENOVIA_V514TechPackVersion")) {

        // Tech pack versions are turned into logical paths under a PRC. A null result closes a
        // newly opened CATlet and ends the handling.
        CommonSupport.showWaitingCursor();
        nodes =  handleInputTechPacks(nodes);
        CommonSupport.hideWaitingCursor();
        if ( null == nodes ) {
          if (alreadyOpened == false)
            CommonSupport.closeCATlet (this, false); // Close the catlet when NULL is returned
          return;
        }
      }

      // Instances, clashes and penetration actions go through loadFromPart; anything else is
      // loaded as a single business object from its first node.
      if (nodes[0] != null && (nodes[0].Type.equals ("VPMBOPartInstance") ||
                               nodes[0].Type.equals ("VPMBOProductInstance") ||
                               nodes[0].Type.equals ("ENOVIA_V509VPMClash") ||
                               (nodes[0].Type.equals ("ENOVIA_AFLAction") &&
                                nodes[0].Nodes[nodes[0].Nodes.length - 1].DerivedType.equals (VpmConstants.GetPenetrationType()))
      )) { // it is an instance

        Vector instances = loadFromPart (nodes, event.getCurrentConfigContext(), event.getCompoundContainer(), event.getDMUFilter());
        // Marked as opened even when loadFromPart returned null.
        alreadyOpened = true;
        setPropertiesActionSelection (false);
        if ( (instances != null) && (instances.size() > 0)) {
          XNode arrayInstancesUuids[] = new XNode[instances.size()];
          instances.copyInto (arrayInstancesUuids);
          instanceClassView instancesView = (instanceClassView) getSubView (instanceClassView.class);
          // The reset prompt needs both local flags; with the values set at the top of this method
          // it is not shown.
          if (isConfirmToReset && isLoadFilterPartial
              && (arrayInstancesUuids.length != nodes.length)
              && CATJOptionPane.showConfirmDialog (instancesView, VpmLanguage.VPMInstanceEditorRB.
                                             getString ("warning_resetFilter"),
                                             "", 0) == 0) {

            if (getFilterModel () != null) {
              getFilterModel ().resetAllFilters (PRC.getXNode());
            }
            instances = loadFromPart (nodes, event.getCurrentConfigContext(), event.getCompoundContainer(), event.getDMUFilter());
            alreadyOpened = true;
            setPropertiesActionSelection (false);
            if (instances.size() > 0) {
              arrayInstancesUuids = new XNode[instances.size()];
              instances.copyInto (arrayInstancesUuids);
            }
          }
          // Selection: the loaded instances without duplicates, followed by the remembered
          // substitutes so those are selected too. Example: 3 loaded instances and 1 substitute
          // select 4 objects.
          arrayInstancesUuids = VpmUtilities.removeDuplicates (arrayInstancesUuids);
          instancesView.updatePreferredColumnWidth ();

          // Substitute instances are appended after the loaded instances to be selected too
          if (substituteI.size() > 0) {
            XNode[] substituteIArray = substituteI.toArray (new XNode[substituteI.size()]);
            int substituteIArrayLength = substituteIArray.length;
            int finalLength = substituteIArrayLength + arrayInstancesUuids.length;
            XNode[] finalArray = new XNode[finalLength];
            for (int j = 0; j < arrayInstancesUuids.length; j++) {
              finalArray[j] = arrayInstancesUuids[j];
            }

            for (int j = 0, k = arrayInstancesUuids.length; k < finalLength; k++, j++) {
              finalArray[k] = substituteIArray[j];
            }
            instancesView.selectObjectInView (finalArray);
          }
          else {
            instancesView.selectObjectInView(arrayInstancesUuids);
          }
        }
        // With a null root, nothing is expanded; only the component view may be hidden when there
        // are no PCos.
        checkPCoViewVisibility (null);
      }
      else { // it seems to be a product !!!
        //. launch loadFromSingleBO with the first node in the array XNodes
        loadFromSingleBO (nodes[0], event.getCurrentConfigContext(), event.getCompoundContainer(), event.getDMUFilter());
        // Stops when the open-in-PE warning ended with No; the Filter choice continues so the
        // filter panel can be shown.
        if (ENOVServerFlags.isOpenInPEOptimizationActivated() && getWarnUserLimit() != 0 &&
            !is_proceed && !isShowDMUFilter()) {
          return;
        }
      }

      // Show the config matrix when the instance view is in datas view 7
      instanceClassView instancesView = (instanceClassView) getSubView (instanceClassView.class);
      if (instancesView != null) {
        // When the instance view's data view property is 7, the configuration matrix is shown.
        if (7 == instancesView.getPropertiesDatasView().intValue()) {
          VPMAppCATletTrace.println ("Showing Config Matrix from VpmApplicationCATlet::BOInitialized()");
          instancesView.showConfigMatrix ();
        }
      }

      //Optimisation SendToPE - start
      if (ENOVServerFlags.isSendToPEOptimActivated() && isPCoViewSettingOn()) {
        // During the optimized send-to with the setting on, the component view is shown when PCos
        // are defined.
        productComponentView pComponentView = (productComponentView) getSubView (productComponentView.class);
        if (arePCOsDefined()) {
          pComponentView.setShowView (new Boolean (true));
        }
      }
      //Optimisation SendToPE - end
      if (getPropertiesShowDMUFilter()) { // Display the filter before any loading
        // Exactly one change is fired last: Filter Initialisation when the DMU filter prompt is on
        // or the user chose Filter after the warning, otherwise Product Initialisation.
        firePropertyChange ("Product Filter Initialisation", PRC, null);
      }
      else if (getWarnUserLimit() != 0 && isShowDMUFilter()) {
        firePropertyChange ("Product Filter Initialisation", PRC, null);
      }
      else {
        firePropertyChange ("Product Initialisation", null, PRC);
      }
    } // End if (event.getBOs())
  }

  /**
   * Prints the current call stack to standard output.
   */
  public void printStack() {
    java.io.StringWriter buffer = new java.io.StringWriter();
    new Throwable().printStackTrace (new java.io.PrintWriter (buffer));
    String stacktrace = buffer.toString();
    System.out.println (stacktrace);
    System.out.flush();
  }

  /**
   * Fetches the object by UUID, in read mode when the send-to optimization is on. Substitute part
   * or product instances are swapped for their primary instance; the result may be null.
   */
  private XNode getXNodeForSendTo (byte[] uuid) {
    Object test = null;
    XNode curXnode;
    if(ENOVServerFlags.isSendToPEOptimActivated()) {
      curXnode = ( (ItemInstanceModel) models[3]).getXNode (uuid, "read");
    } else {
      curXnode = ( (ItemInstanceModel) models[3]).getXNode (uuid, "");
    }
    if (curXnode != null)
      if (curXnode.Type.equals ("VPMBOPartInstance") || curXnode.Type.equals ("VPMBOProductInstance")) {
        String isSubstitute = VpmUtilities.getAttributeValue ("V_issubstitute", curXnode.Nodes[curXnode.Nodes.length - 1]);
        if (isSubstitute != null && isSubstitute.equalsIgnoreCase ("true")) {
          VPMAppCATletTrace.println ("A substitute instance; get its primary for SendTo!");
          curXnode = ((ItemInstanceModel) models[3]).GetPrimaryInstanceXNode (uuid);
        }
        else VPMAppCATletTrace.println ("Not a substitute instance!");
      } // end if curXnode Part or Product instance
    return curXnode;
  }


/**
 * Opens the objects given by the portal URLs, for instance when the CATlet
 * is called from Send To.
 */

  public void handlePortalURL (PortalURL[] portalURLs)
  {
    // Set at entry; the loading paths below switch it again.
    myactionSelection = true;

    // A non-null, non-empty URL array is loaded; otherwise only the opened flag is set.
    if (portalURLs != null && portalURLs.length > 0)
    {
		VPMAppCATletTrace.println("About to get the arguments!!!");
		// Only the first URL's arguments are checked. When any of the four selection arguments has
		// a real value, nothing is loaded here and BOInitialized is left to handle the load.
		String [] args = portalURLs[0].getArgumentList();
        for (int i=0; i<args.length; i++){
			// Selection results with a real value are not loaded here
			if (  (args[i].compareTo("currentconfigcontext")==0) 
				| (args[i].compareTo("compoundfilter")==0) 
				| (args[i].compareTo("genericfilter")==0) 
				| (args[i].compareTo("multipleselection")==0))
            {
               // PortalURLArgWithNullValue is the placeholder value for an argument given without
               // a value.
               if(!portalURLs[0].getValueOfArgument(args[i]).equals("PortalURLArgWithNullValue"))
               {
                   VPMAppCATletTrace.println("\t Nothing done in handlePortalURL ==> to BOInitialized ...");

                  return;
               }
            }
        }
        XNode[] xnWord = new XNode[portalURLs.length];

        for (int i=0;i<portalURLs.length;i++)
        {
            // Each URL gives one object, possibly the primary of a substitute.
            xnWord [i] = getXNodeForSendTo(EnoviaURL.getUUID(portalURLs[i]));
        }

        // The Techpack input scenario in Product Editor
        if ( (xnWord[0] != null) && (xnWord[0].Type.equals("ENOVIA_V514TechPackVersion")) ) {
            // Tech pack input is resolved to logical paths; a null result closes a newly opened
            // CATlet.
            CommonSupport.showWaitingCursor();
            xnWord = handleInputTechPacks(xnWord);
            CommonSupport.hideWaitingCursor();
            if(xnWord == null) {
                //Input Techpack could not be opened
                //Close the ProductEditor Window,if it is opened newly
                if(!alreadyOpened) {
                    CommonSupport.closeCATlet(this,false);
                }
                return;
            }
        }

      VPMAppCATletTrace.println("DKE in HandlePortalURL");

	  // The URL's origin object is used as the action when it is of the action type.
	  XNode theAction = checkForAssociatedAction(portalURLs[0]); 
	  String EventPostData = "";
	  
	  Boolean sendToFromPart = new Boolean(false);
	  
      // With the send-to optimization, part or product instance URLs carry post data of key=value
      // pairs separated by ; and Send_To_Optimization.isBOEvent marks a send-to from a part.
      // Example: a=1;Send_To_Optimization.isBOEvent=true sets sendToFromPart to true.
      if(ENOVServerFlags.isSendToPEOptimActivated()){
              if (portalURLs.length !=0) {
                  if ((xnWord[0].Type.equals("VPMBOPartInstance")) || (xnWord[0].Type.equals("VPMBOProductInstance"))) {
                      EventPostData = portalURLs[0].getPostData();
                  }
                  if (EventPostData != null) {
                      StringTokenizer stTok = new StringTokenizer(EventPostData,"=;");
                          while(stTok.hasMoreTokens()) {
                              String key = stTok.nextToken();
                              String value = stTok.nextToken();
                              if (key.equalsIgnoreCase("Send_To_Optimization.isBOEvent")) {
                                  sendToFromPart = new Boolean(value);
                              }
                          }
                  }
              }
              
              // isNewEditor records whether this is the first open, which changes how loadFromPart
              // applies filters.
              if (!alreadyOpened) {
                  isNewEditor = true;
              }
              else {
                  isNewEditor = false;
              }
          }
      

            // A PRC is handled here in full only when action selection, the DMU filter prompt or
            // an associated action is involved.
            if ( (xnWord[0] != null) && (xnWord[0].Type.equals("ENOVIA_VPMProductRootClass")) && (getPropertiesUserActionSelect() || getPropertiesShowDMUFilter() || theAction != null)) {
                          
						// With action selection but no filter prompt, the instance count warning
						// comes first. No on a new editor clears and closes it; No on an open one
						// just returns.
						if(getPropertiesUserActionSelect() && !getPropertiesShowDMUFilter() ) {
									Vector tmpPRCList = new Vector();
									tmpPRCList.add(new productClass (xnWord[0]));
									isInstanceCountCheckDone = true;
									is_proceed = showWarnUserDialog(tmpPRCList, true, true,true);
									if (!is_proceed && (!showDMUFilter) && (!alreadyOpened)) {
										clearCATlet();
										CommonSupport.closeCATlet(this);
										alreadyOpened = false;
										return;
									}
									if (!is_proceed && (!showDMUFilter) && (alreadyOpened)) return;
						}
						
						if(PRC != null){
							this.clearCATlet();
						}
						
						// Putting the URL objects in context makes the context model choose the
						// current PRC, which is then read back.
						getProductContextModel().putContextOn(xnWord);
						PRC = new productClass (getProductContextModel().getCurrentPRC());
						
                    // Same child loading as in loadFromPart: children and ProductType children, or
                    // only the CV when the PE filter is hidden.
                    if(!getPropertiesHidePEFilter())
                    {
						getConfigModel().getPRCChildren(PRC);

						// fill the product type of PRC 
						int nbChildren = PRC.getChildCount();
						for (int i=0; i<nbChildren; i++)
						{
							VpmCorbaNode node = (VpmCorbaNode )PRC.getChildAt(i);
							if ( node instanceof ProductType )
							{
								ProductType PT   = (ProductType)node;
								getConfigModel().getPTChildren(PT);
							}
						}
                    }
                    else
                    {
                        getConfigModel().getCVFromPRC2(PRC);
                    }
                    if(PRC.getCO() != null)     setConfigOnServer();

				String locCO = getProductContextModel().getCurrentCO();

                VPMAppCATletTrace.println("locCO = " + locCO);

				VPMAppCATletTrace.println("object configured = "+PRC.isConfigured());

				VPMAppCATletTrace.println("DKE firing Property Change in HandlePortalURL");

            FilterModel filterModel = getFilterModel();
				// A PRC with children and an associated action needs a filter view; cancelling the
				// chooser returns early after it has closed the CATlet.
				if(PRC.getChildCount() >= 1 && theAction != null && !getPropertiesHidePEFilter()) {

					if(!chooseFilterViewPopUp() ) return;

						changeIdentification();
						if (getFilterModel() != null) {
							setFilter(getFilterModel().isFilterDefined(PRC));
						}
	
				}

				if(getPropertiesHidePEFilter()) {
					changeIdentification();
				}

				// Cleans the instance view, sets the component root and shows or hides the
				// component view.
				helperHandlePortalURL();

					// An associated action is applied. Otherwise, with user action selection on,
					// the held action is dropped, the user picks one, and the selection property
					// is then turned off, a static flag shared by all instances.
					if (theAction != null ) { 
						setCurrentAction(theAction);
					}
					else if (getPropertiesUserActionSelect()) {
						if (actionName != null) {
							actionName = null;
							displayActionName = null;
							setCurrentActionXNode(null);
							myAssociatedAction = null;
						}
						// The prompt used depends on whether the URL is a business object event.
						if(!EnoviaURL.testForBOevent(portalURLs[0]))
							promptForAction2(getPropertiesShowDMUFilter());
						else 	
							promptForAction();     		
						setPropertiesUserActionSelect(Boolean.FALSE);
				}

                       
				// Filter prompt on and no filter defined yet: the product is announced and then
				// loaded fully with its action, an associated action picked earlier is applied,
				// and Save As Icon Property is fired.
				if (getPropertiesShowDMUFilter() && filterModel != null && !filterModel.isFilterDefined(PRC)) {
                    
                            firePropertyChange("Product Initialisation",null, PRC);
                            
                            if (theAction != null) {
                            	loadFromPRC(PRC.getXNode(), theAction);
                            	VPMAppCATletTrace.println(" After overridden loadFromPRC function called");
                            }
                            else {
                            loadFromPRC(PRC.getXNode());
                            }
						if (myAssociatedAction != null) {      
							associateAction(myAssociatedAction);      
						}
									firePropertyChange("Save As Icon Property",null, PRC);
                            
                            VPMAppCATletTrace.println("after load PRC ");
				}
							//The number of instances defined to expand limit number is exceeded AND defined filter is applied on the PRC load
				else if(ENOVServerFlags.isOpenInPEOptimizationActivated() && (getWarnUserLimit() != 0) 
							&& isInstanceCountCheckDone && isShowDMUFilter()) {
								// Open-in-PE path after the count check with Filter chosen: when
								// every filter button is masked, the user is told and the product
								// displayed; otherwise only the filter initialisation is fired.
								if(DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter()){
									 //Check if all masked then show finer message box else follow the below code
									DmuFilterMaskButtonUtil dmuObj = new DmuFilterMaskButtonUtil();
									dmuObj.showAllFilterMaskMsgbox();
									firePropertyChange("Product Initialisation",null, PRC);
									displayPRC(PRC.getXNode());
									if (getItemInstanceModel().getExpandCancelled()){
										portalURLs[0].setPostData("ExpandCancelled");
									}
								}
								else
								{
								firePropertyChange("Product Filter Initialisation",null, PRC);//Load PRC without data
								}
		  	}
				else{
							// Default: announce and display; an expansion cancelled by the user is
							// reported back on the URL as ExpandCancelled.
							firePropertyChange("Product Initialisation",null, PRC);
                displayPRC(PRC.getXNode());
							if ( getItemInstanceModel().getExpandCancelled() ){
								portalURLs[0].setPostData("ExpandCancelled");
							}
						}
					// The PRC branch returns here, without the font and component view steps
					// below.
					alreadyOpened = true;	
					return;     
                }
	  		else if ((xnWord[0] != null) && ((xnWord[0].Type.equals("VPMBOPartInstance")) || (xnWord[0].Type.equals("VPMBOProductInstance"))||(xnWord[0].Type.equals("ENOVIA_V509VPMClash")) || (xnWord[0].Type.equals("ENOVIA_AFLAction") && (xnWord[0].Nodes[xnWord[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))))) {
						// Penetration Request
						if((xnWord [0].Type.equals("ENOVIA_AFLAction"))&& (xnWord[0].Nodes[xnWord[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))) {
							// A penetration request is valid only when a node of the first
							// affected object has a V_type equal to the clash type; otherwise an
							// error message is sent and nothing is loaded.
							boolean validPenetrationReq = false;
							XNode[] allAffectedContent = ((ItemInstanceModel)(models[3])).getAllAffectedObjects(xnWord);
							if (allAffectedContent != null) {
								for (int i=0; i<allAffectedContent[0].Nodes.length; i++) {
									VpmUtilities.dumpNode(allAffectedContent[0].Nodes[i]);
									String nodeType = VpmUtilities.getAttributeValue("V_type", allAffectedContent[0].Nodes[i]);	
									if (nodeType != null && nodeType.equals("ENOVIA_V509VPMClash")){
                             					   		   validPenetrationReq = true;
		 						   		   break;
								    		}
								}
							}
			  	    		if (allAffectedContent == null || !validPenetrationReq) {
		    					//Invalid penetration request . A valid penetration Request must have a clash object as an input
		    					VPMAppCATletTrace.println(" Not a valid Penetration Request. No Clash Object found");
		    					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("sendtoerror.PenetrationReq"));
								return;
	    			}
			  	}


		    setPropertiesActionSelection(true);
            
            // A send-to from a part is not loaded here.
            if(!sendToFromPart){
                Vector restoreNodes = loadFromPart(xnWord, null, null, null);
                
                // A null result from loadFromPart, after the limit stop or a cancel, still marks
                // the editor as opened.
                if(restoreNodes == null) {
                    alreadyOpened = true;
                    return;
                }
                
                setPropertiesActionSelection(false);
    
                if(restoreNodes.size() >0) {
                    XNode restoreNodesArr[] = new XNode[restoreNodes.size()];
                    for (int i=0; i<restoreNodes.size(); i++)
                        restoreNodesArr[i] = (XNode)restoreNodes.elementAt(i);
                    restoreNodesArr = VpmUtilities.removeDuplicates(restoreNodesArr);
                    ((instanceClassView)getSubView(instanceClassView.class)).selectObjectInView(restoreNodesArr);
                }
                
                checkPCoViewVisibility(null);
			}
            
          }
          else if ((xnWord[0] != null) && (!sendToFromPart)) {
					// Single business object: the count check is reset so loadFromSingleBO runs it
					// again.
					isInstanceCountCheckDone = false;
						loadFromSingleBO(xnWord [0],null,null,null);
					if ( getItemInstanceModel().getExpandCancelled() ){
						portalURLs[0].setPostData("ExpandCancelled");
					}
					else if(ENOVServerFlags.isOpenInPEOptimizationActivated() && (getWarnUserLimit() != 0)) {
						// Open-in-PE warning answered No without choosing Filter: the URL gets
						// OpenPRCCancelled.
						if(!is_proceed && (!isShowDMUFilter()))
						{
								portalURLs[0].setPostData("OpenPRCCancelled");
								return;
						}
					}
          }
    	alreadyOpened = true;
	
    	if(!sendToFromPart){
			
			// A stored font other than 12 points is applied again half a second later.
			if (settingsFont != null && settingsFont.getSize() != 12)
				setFontDelayed(settingsFont);
			if ( (((instanceClassView)getSubView(instanceClassView.class)) != null) 
				&& ((7) ==  ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesDatasView().intValue()))
					(((instanceClassView)getSubView(instanceClassView.class))).showConfigMatrix();

    	}


	// Show the PCO View if preference set and if there are actually PCOs
	if (isPCoViewSettingOn()) {
        		productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
		if (arePCOsDefined()) {
   			pcoView.setShowView(new Boolean(true));
   		}
   	}
	// Fired on each path that reaches the end of the URL handling.
	firePropertyChange("Save As Icon Property",null, PRC);

   }
   else
   {
     VPMAppCATletTrace.println("\t Nothing in handlePortalURL");
     // No URL: the editor is only marked as opened.
     alreadyOpened = true;
   }
 }

   
    /**
     * Returns null when the URL has no origin UUID or the origin is not of the action type.
     */
    private XNode checkForAssociatedAction(PortalURL portalURL) {
   byte [] objectUUID = EnoviaURL.getOrigineUUID(portalURL);
   if (objectUUID != null) {
			XNode result = ((ItemInstanceModel)(models[3])).getXNode(objectUUID,""); 
      	if (result.Type.equals("ENOVIA_AFLAction") ) 
      		return result;      		
   }
      return null;
    }
    
    private void promptForAction() {
    // Runs only for a configured PRC: asks whether to associate an action and, on Yes, starts a
    // SelectCurrentAction command with VpmApplicationCATletClosure3 as its command listener.
    if(PRC.isConfigured()==false)
    {
     return;
    }
    int reply;
    Object[] text = {PRC.toString()};
    reply = CATJOvalButtonPane.showConfirmDialog(this,
     MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("askAssociate.DialogItem"), text),
     VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"),
     JOptionPane.YES_NO_OPTION,
     JOptionPane.QUESTION_MESSAGE);

     if(reply != JOptionPane.YES_OPTION) return;

	SelectCurrentAction oCmdAction = new SelectCurrentAction();
    oCmdAction.addCommandListener(new VpmApplicationCATletClosure3(this, oCmdAction));
    oCmdAction.setMasterCATlet(this);
    oCmdAction.initialize();
    oCmdAction.start();

  }
  
  
	public void helperHandlePortalURL(){	
     // Cleans the instance view, refreshes the identification, sets the component root, and shows
     // the component view only when the setting is on and PCos are defined.
     instanceClassView  DatasView = (instanceClassView)getSubView(instanceClassView.class);
	 if(DatasView != null) {
            DatasView.cleanInstanceClassView();
     }
     
     changeIdentification();
    getProductComponentModel().setProductRootClass (PRC);
	
	// show pco view only if preference set
	productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
	if(isPCoViewSettingOn())
	{
		if (arePCOsDefined()) {
			pcoView.setShowView(new Boolean(true));
		}
		else
		{	
			pcoView.setShowView(new Boolean(false));			
		}
	}
	else
	{
		pcoView.setShowView(new Boolean(false));
	}
	return;
	}
  

 /**
  * Resolves the input tech packs into their logical paths under the PRC to open.
  */
  private XNode [] handleInputTechPacks(XNode [] xnWord) {

      // No associated PRC: an information message is shown and null returned.
      XNode [] associatedPRCs = ItemInstanceModel.getPRCsForTechPacks(xnWord);
      if (associatedPRCs == null || associatedPRCs.length == 0) {
          //Display an information message and give up
          CATJOptionPane.showMessageDialog(this, VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPack"), 
          BaseLanguage.getWidgetsString("Messages_Information"), JOptionPane.INFORMATION_MESSAGE);           
          VPMAppCATletTrace.println("There are no PRCs (because there are no ii's) associated with the input tech pack(s).");
          return null;   
      }

      XNode theLogicalPathRoot = null;

      /********
       * Choice of the PRC to open:
       *    there is a PRC currently open
       *         it is one of the tech pack's associated PRCs ==> open that PRC
       *         otherwise ==> exit
       *    there is no open PRC
       *         the tech pack has one associated PRC ==> open that PRC
       *         the tech pack has several associated PRCs ==> the user chooses one in a list
       ********/

          // A PRC is already open: it must be one of the tech pack's PRCs
          if (PRC != null && PRC.getXNode() != null) {
              // The node 0 UUID of the open PRC is compared with node 0 of each candidate; when
              // none matches, null is returned and the open product is kept.
              byte[] theOpenPRCUUID = PRC.getXNode().Nodes[0].UUID;
              int i = 0;
              while ( i < associatedPRCs.length ) {
                  if ( UUIDObject.compareOctetSeq(theOpenPRCUUID, associatedPRCs[i].Nodes[0].UUID) ) {
                    VPMAppCATletTrace.println("current PRC found in list of PRC's");
                    theLogicalPathRoot = PRC.getXNode();
                    break;
                  }
                  else i++;
              }
              if ( i >= associatedPRCs.length ) {
                VPMAppCATletTrace.println("This PRC is not in the list of PRCs associated with this techpack.");
		      	return null;
              }
          }
          else if (PRC == null && associatedPRCs.length > 1) {
              // build the list to display
              Object[] PRC_name_list = new Object[associatedPRCs.length];
              for (int i=0; i<associatedPRCs.length; i++) {
                  PRC_name_list[i] = associatedPRCs[i].Name;
              }
              JList PRC_list = new JList(PRC_name_list);
              PRC_list.setSelectedIndex(0);
              PRC_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
              // At most three rows are visible; example: 5 candidates show 3 rows, and the scroll
              // pane reaches the rest.
              if (associatedPRCs.length < 3)
                  PRC_list.setVisibleRowCount(associatedPRCs.length);
              else
                  PRC_list.setVisibleRowCount(3);
              JScrollPane listScrollPane = new JScrollPane(PRC_list);
              listScrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
              CATJOptionPane pane = new CATJOptionPane(listScrollPane, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);
              pane.setPreferredSize(new Dimension(500, 200));
              
              JDialog dialog = pane.createDialog(this, VpmLanguage.VPMProductEditorRB.getString("choosePRCtitle"));
              dialog.pack();
              dialog.show();
              // returnCode maps the pane value to 0 only for OK; any other value, including
              // closing the dialog, counts as cancel.
              int result = returnCode(pane.getValue(), pane.getOptions());
               if (result != 0) {
                  VPMAppCATletTrace.println("User canceled out of PRC selection.");
                  return null;
               }
              int selected = PRC_list.getSelectedIndex();
              // The list starts with index 0 selected in single selection mode, so -1 means the
              // user cleared it.
              if (selected < 0) {
                  VPMAppCATletTrace.println("User selected no PRC.");
                  return null;
              }
              else
                  theLogicalPathRoot = associatedPRCs[selected];
          }
          else if (PRC == null && associatedPRCs.length == 1) {
              // There is only one associated PRC and no PRC is open
              theLogicalPathRoot = associatedPRCs[0];
          }

          if (theLogicalPathRoot != null) {
              // Now, we retrieve the logical paths of the techpacks found on the given root
              VPMAppCATletTrace.println("The PRC to be opened is " + theLogicalPathRoot.Name);
              // Logical paths of every tech pack under the chosen root are gathered in order; when
              // none are found, null is returned.
              Vector LPs = new Vector();
              for (int i=0; i<xnWord.length; i++) {
                  XNode [] theLPs = ItemInstanceModel.getTechPackLogicalPaths(xnWord[i], theLogicalPathRoot);
                  if (theLPs != null) {
                      for (int j=0; j<theLPs.length; j++)
	                        LPs.addElement(theLPs[j]);
                    }
              }
              XNode [] theLogicalPaths = null;
              if (LPs.size() > 0) {
                  theLogicalPaths = new XNode[LPs.size()];
	                LPs.copyInto(theLogicalPaths);
              }
              return theLogicalPaths;
          }
          else return null;
  }

	// To set the DMU filter on the servers
	public void setDMUFilterContainer(GenericContainer pDMUFilterContainer) {
		// Stores the container and passes it to the instance view, which must exist.
		PEDMUFilterContainer = pDMUFilterContainer;
		((instanceClassView)getSubView(instanceClassView.class)).setDMUFilterContainer(pDMUFilterContainer);
	}

	public GenericContainer getDMUFilterContainer() {
		return PEDMUFilterContainer;
	}

	/**
	 * Modifies DMU filter (filter overloading)
	 *
	 * @param pDMUFilterContainer filters
	 */
	public void applyDMUFilterContainer(GenericContainer pDMUFilterContainer){
		// The one-argument form applies only the config filter part of the container.
		applyDMUFilterContainer(pDMUFilterContainer,true);
	}

	/**********************************************************************/
	public void applyDMUFilterContainer(GenericContainer pDMUFilterContainer, boolean pConfigFilterOnly){
		applyDMUFilter(pDMUFilterContainer, pConfigFilterOnly);
	}
	/**********************************************************************/
	private void applyDMUFilter(GenericContainer pDMUFilterContainer, boolean pConfigFilterOnly){
		// Needs a PRC. Either only the container's config filter is set on the PRC, or every
		// filter kind is applied through applyFiltersFromGC; the filter icon is then synchronized.
		FilterValue[] configFilter = null;
		VPMAppCATletTrace.println(new StringBuffer().append("$$$$$applyDMUFilter() - setConfigFilterOnly = ").append(pConfigFilterOnly).toString());
		if (PRC != null) {
			if (pConfigFilterOnly) {
				configFilter = (new PredicatServices(null)).getConfigFilterFromGC(pDMUFilterContainer);
				if (configFilter != null) {
					getFilterModel().setFilterOnPRC(PRC.getXNode(), configFilter);
				}
			}// if pConfigFilterOnly
			else {
				applyFiltersFromGC(pDMUFilterContainer);
			}

			setFilter(getFilterModel().isFilterDefined(PRC));
		}//End if(PRC != null)
	}
	public CompoundFilter getCompoundFilter(){
		return PECompoundFilter;
	}
	
    
	//Load from a single business object
	/*******************************************/
	private void loadFromSingleBO(XNode selectedBO,VPMCurrentConfigContext ctxt,CompoundContainer cfgFiltrer, GenericContainer DMUFilter)
	{
			// Dispatches on the type of one object: context, PRC with a one-time instance count
			// warning, instance, clash or penetration, CV, CH, or PS and product type.
			// isFormatSupported stays 1 only for the CV, CH and PS loaders, and only then is the
			// root expanded as needed.
			int isFormatSupported = 1;
			VPMAppCATletTrace.println(new StringBuffer().append(" loadFromSingleBO = ").append(selectedBO.Type).toString());
			if ( selectedBO.Type.equals("ENOVIA_VPMContext") )
			{
				loadFromContext(selectedBO);
				isFormatSupported = 0;
			}
			else if (selectedBO.Type.equals("ENOVIA_VPMProductRootClass") )
			{
				// The warning runs only when no filter prompt is pending and no check was done
				// yet; otherwise the check flag is reset so the next open warns again.
				if (!isShowDMUFilter() && !isInstanceCountCheckDone  ) {
					// warn the user once before loading the product root class
					isInstanceCountCheckDone = true;
					Vector<productClass> prcList = new Vector<productClass>();
					productClass prc = new productClass(selectedBO);
					prcList.add(prc);
					is_proceed = showWarnUserDialog(prcList, true, true,true);

					if (is_proceed == false && showDMUFilter == false){
						if( alreadyOpened == false){
							CommonSupport.closeCATlet(this);
							alreadyOpened =false;
							return;
						}
						else if(alreadyOpened == true){
							return;
						}
					}
				}else {
					isInstanceCountCheckDone = false;
				}
				// Reached when the user went on, chose Filter, or no warning was shown.
				loadFromPRC(selectedBO);
				isFormatSupported = 0;
			}
			else if ( selectedBO.Type.equals("VPMBOPartInstance") || selectedBO.Type.equals("VPMBOProductInstance") 
					|| selectedBO.Type.equals("ENOVIA_V509VPMClash") // Grouped Interference support  
					|| (selectedBO.Type.equals("ENOVIA_AFLAction") && selectedBO.Nodes[selectedBO.Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType())) ) // Penetration
			{
				XNode[] part = new XNode[1];
				part[0]=selectedBO;
				loadFromPart(part,ctxt, cfgFiltrer, DMUFilter);//To pass DMU filter container & configuration filter container
				alreadyOpened = true;
				isFormatSupported = 0;
			}
			else if (selectedBO.Type.equals("ENOVIA_CFGABLE_OBJECT") )
			{
				loadFromCV( selectedBO);
			}
			else if( selectedBO.Type.equals("ENOVIA_CFHANDLER"))
			{ 
				loadFromCH(selectedBO);
			}
			else if(selectedBO.Type.equals("ENOVIA_VPMProductSpecification") || selectedBO.Type.equals("ENOVIA_PRODUCTTYPE"))
			{
				loadFromPS(selectedBO);
			}
			else isFormatSupported = 0;
			if ( isFormatSupported != 0 && PRC!=null && PRC.getXNode()!=null ) // Initialize
			{

				XNode PXC = (XNode)PRC.getXNode().clone(); 
				checkPCoViewVisibility(PXC);
			}
			// Sorting follows the sort flag after every type, supported or not.
			if (getSortView() == true)
			{
				myView = (instanceClassView)getSubView(instanceClassView.class);
				myView.sortTree(true);
			}	
	}

	/**
	 * Loads a configurable object (CO)
	 *
	 * @param pConfObject configurable object
	 */
	protected void loadFromCV(XNode pConfObject) {
		// Finds the PRC owning the CV. An exception is printed and ends the load, and a result
		// that is not a product root class is reported to the user with its name and type.
		Node PXAlone = null;
		try {
			PXAlone = getConfigModel().getPRCFromCV(pConfObject.Nodes[pConfObject.Nodes.length-1]);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (PXAlone == null) {
			VPMAppCATletTrace.println("Returned null frm getPRCFromCV().");
			return;
		}
		if (!PXAlone.Type.equals("ENOVIA_VPMProductRootClass")) {
			String [] strParam={PXAlone.Name, PXAlone.Type};											
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("invalidobjectforPrE"), strParam));
			return;
		}
		if (PRC!=null) {
			clearCATlet();
		}
		PRC = new productClass(PXAlone);
		// The CV node is the last node of the given path.
		PRC.setCO(new ConfigurableObject(pConfObject.Nodes[pConfObject.Nodes.length-1]));
		getProductContextModel().setCurrentPRC(PRC.getNode());
		if (getFilterModel()!=null) {
			getFilterModel().resetFilter(PRC.getXNode());
		}
		setFilter(false);
		setConfigOnServer();
		getProductComponentModel().setProductRootClass(PRC);
		if(getIsCopsLoaded()) setIsCopsLoaded(false);
		firePropertyChange("Product Initialisation",null,PRC);
		changeIdentification();
	}

	/**
	 * Loads a configuration handler
	 *
	 * @param pConfigurationHandler product configuration handler
	 */
	protected void loadFromCH(XNode pConfigurationHandler) {
		// Clears first, then reads the PRC and CV for the handler; any failure returns without a
		// message, leaving the CATlet cleared.
		if (PRC != null) {
			clearCATlet();
		}
		Node[] prcAndCo=null;
		try {
			prcAndCo = getConfigModel().getPRCAndCVFromCH(pConfigurationHandler.Nodes[pConfigurationHandler.Nodes.length-1]);
			PRC = new productClass(prcAndCo[0]);
			PRC.setCO(new ConfigurableObject(prcAndCo[1]));
		} catch (Exception e) {
			return;
		}
		getProductContextModel().setCurrentPRC(PRC.getNode());
		CHName = pConfigurationHandler.Name;
		if(getIsCopsLoaded()) setIsCopsLoaded(false);
		// The CH is activated on the PRC with its CV and the product marked as filtered before the
		// configuration is pushed.
		if(getConfigModel() != null) getConfigModel().activateCH(PRC.getNode(),PRC.getCO().getNode(),CHName);
		setFilter(true);
		setConfigOnServer();
		getProductComponentModel().setProductRootClass(PRC);
		if (getPropertiesUserActionSelect()) {
			promptForAction();
		}
		firePropertyChange("Product Initialisation",null,PRC);
		changeIdentification();
	}

    /**
     * Loads a product specification or a product type
     *
     * @param pProductTypeSpec product specification
     */
	protected void loadFromPS(XNode pProductTypeSpec) {
		// loadedFromPS is set before anything else; the identification panel reads it to show the
		// PS name.
		loadedFromPS = true;
		PSXNode=pProductTypeSpec;
		if (PRC!=null)clearCATlet();
		Node[] prcAndCO=null;
		try {
			prcAndCO = getConfigModel().getPRCAndCVFromPS(pProductTypeSpec.Nodes[pProductTypeSpec.Nodes.length-1]);
			// When only a PRC comes back, the spec is opened like a plain product root.
			if(prcAndCO.length==1) {
				loadFromPRC(new XNode(prcAndCO[0].Name,prcAndCO[0].Type, new Node[]{prcAndCO[0]}));
				return;
			}
			PRC = new productClass(prcAndCO[0]);
			PRC.setCO(new ConfigurableObject(prcAndCO[1]));
			getProductContextModel().setCurrentPRC(PRC.getNode());

			// A product type only marks the PRC as filtered, pushes the configuration and sets the
			// component root.
			if(pProductTypeSpec.Type.equals("ENOVIA_PRODUCTTYPE")){
				setFilter(true);
				setConfigOnServer();
				getProductComponentModel().setProductRootClass(PRC);
			}

			if(pProductTypeSpec.Type.equals("ENOVIA_VPMProductSpecification")) {
				PSNode = pProductTypeSpec.Nodes[pProductTypeSpec.Nodes.length-1];
				if (getConfigModel()!=null) {
					getConfigModel().activatePS(PRC.getNode(),PRC.getCO().getNode(),PSNode);
				}
				String msName = pProductTypeSpec.Name;
				if (msName!= null){
					// shortPSName is the spec name without the PRC name prefix, trimmed; example:
					// PRC P1 and spec "P1 A.1" give "A.1".
					shortPSName = parsePSName(pProductTypeSpec.Name);
				}
				// Look for the CH whose name is part of the PS name
				if(!ENOVServerFlags.isProdSpecOptimActivated() ){
					// Without the spec optimization, the first CH whose name appears inside the
					// spec name is taken; the list ends at the first null entry.
					String []chListName = getFilterModel().getCHNames(PRC.getXNode(),PRC.getCO().getXNode());
					int i=0;
					for(i=0;i<chListName.length && chListName[i] != null ;i++){
						if(null != msName && msName.indexOf(chListName[i]) != -1){
							CHName = chListName[i] ;
							break;
						}
					}
				}
				if (loadedFromPS == true && msName != null){
					CHName = shortPSName;
				}
				// A carry-over spec sets the Cops flag and empties CHName.
				if (null !=  pProductTypeSpec && getConfigModel().isCarryOver(pProductTypeSpec)) {
					setIsCopsLoaded(true);
					CHName = "";
				}
				setFilter(true);
				setConfigOnServer();
				getProductComponentModel().setProductRootClass(PRC);
				if (getPropertiesUserActionSelect()) {
					promptForAction();
				}
			}
			firePropertyChange("Product Initialisation",null,PRC);
			changeIdentification();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean getIsCopsLoaded(){ 
		return IsCopsLoaded; 
	}
	public void setIsCopsLoaded(boolean isCops){
		IsCopsLoaded=isCops;
	}
	///////////////////////////////////////////////////////////////////
	////////////////////  SubViews management /////////////////////////
	///////////////////////////////////////////////////////////////////
	/** 
	 * Returns an <code>Object</code> array
	 * 
	 * @return an <code>Object</code> array
	 */
	public Object[] getBeans()
	{
	  // Sub-views as beans, or an empty array before any exist or after cleanup.
	  if(subViewVector==null) return new Object[0];
	  Vector v = subViewVector;
	  Object[] result = new Object[v.size()];
	  for (int i=0; i<v.size(); i++) result[i] = v.elementAt(i);
	  return result;
	}
	/////////////////////////////////////////////////////////////////
	/////////////////////ComponentListener interface/////////////////
	/////////////////////////////////////////////////////////////////	
	/**
	 * Compoment hidden event
	 * 
	 * @param e Component event
	 */
	public void componentHidden(ComponentEvent e)
	{
		 ((VpmApplicationView)views[0]).updateLayout();
	}
	/**
	 * Compoment moved event
	 * 
	 * @param e Component event
	 */
	public void componentMoved(ComponentEvent e)	{}
	
	/**
	 * Compoment resized event
	 * 
	 * @param e Component event
	 */
	public void componentResized(ComponentEvent e)	{}
	/**
	 * Compoment shown event
	 * 
	 * @param e Component event
	 */
	public void componentShown(ComponentEvent e)
	{
		 ((VpmApplicationView)views[0]).updateLayout();
	}
	/**
	 * Gets the configuration model, creating it when needed.
	 * @return configuration model
	 */
	public CfgModel GetCfgModel()
	{
	  // models[5] is created on first use.
	  if (models[5] == null) ((Object[]) models)[5] = new CfgModel();
    return (CfgModel) (Object) models[5];
	}
	public BaseObject getCurProdCtxModelModif(){
		return this.getProductContextModel().getCurrentCfgModif();
	}
	/**
	 * Gets the currently selected instances as filtrable objects.
	 * @return current selection
	 */
	public CfgFiltrable[] GetCurrentSelection()
	{
	  CfgFiltrable[] result = null;
		// Each selected cell becomes a filtrable built from its last node's name and UUID; null
		// when there is no selection.
		if(getItemInstanceModel().getCurrentSelection() != null)
		{
		  CellTree[] sel = getItemInstanceModel().getCurrentSelection();
	  		result = new CfgFiltrable[sel.length];
	  		for(int i = 0; i < sel.length; i++)
	  		{
	  		  Node nodes[] = sel[i].getXNode().Nodes;
	  		  Node n = nodes[nodes.length-1];
	  			result[i]=new DefaultCfgFiltrable(n.Name,n.UUID);
	  		}
		}
		return result;
	}
	public Configurable[] GetRoot(){
		// One configurable built from the PRC's name and its CO's UUID and name, or null without a
		// CO; PRC must be set.
		Configurable[]result = null;
		if(getCurrentProductRootClass().getCO()!=null) {
			result = new Configurable[1];
			Node co = getCurrentProductRootClass().getCO().getNode();
			result[0]=new DefaultConfigurable(getCurrentProductRootClass().getXNode().Name, co.UUID, co.Name);
		}
		return result;
	}
	/**
	 * Static flag: setting it through one CATlet changes it for all instances.
	 */
	public Boolean getPropertiesUserActionSelect() {
	    return new Boolean(isUserActionSelection_);
	}

	public void setPropertiesUserActionSelect(Boolean param) {
	    isUserActionSelection_ = param.booleanValue();
	}
	
	public Boolean getPropertiesShowDMUFilter() {
	    return new Boolean(isDMUFilterSelection_);
	}

	public void setPropertiesShowDMUFilter(Boolean param) {
	    isDMUFilterSelection_ = param.booleanValue();
	}

	/**
	 * Designates and returns configured part references creation flag state which is
	 * a property (a bean property )
	 * @return configured part references creation flag state
	 */
	public Boolean getPropertiesConfiguredPartRefs()
	{
    // Static flag shared by every instance, like the other property flags.
    return new Boolean(createConfiguredPartRefs_);
	}
	/**
	 * Sets configured part references creation flag state which is
	 * a property (a bean property )
	 * @param param configured part references creation flag
	 */
	public void setPropertiesConfiguredPartRefs(Boolean param) 
	{
	  createConfiguredPartRefs_ = param.booleanValue();
	}

	/**
	 * Retrieves the state of the action selection flag
	 * @return action selection flag state
	 */
	public boolean getPropertiesActionSelection() {
		return myactionSelection;
	}
	/**
	 * Sets the state of the action selection flag
	 * @param actionSelection action selection flag
	 */
	public void setPropertiesActionSelection(boolean actionSelection) {
		myactionSelection = actionSelection;
	}
	/**
	 * Stores the current view (product components, instances shown in the tree
	 * and the compressed saved state) in the product context model
	 * @return <tt>false</tt> if no product root class is loaded
	 */
	public boolean setViewInCtxt()
	{
		// Prepares the context model for a save: the saved state, the PCos, the flat list of
		// instances shown in the tree, an empty IS byte table, and the gzipped serialized state as
		// binary data, which doLoadContext reverses. Returns false without a PRC.
		byte[] pISTree = saveState();
		Node PRNode[] = new Node[1];
		productClass prc = getCurrentProductRootClass();
		if( prc == null)	return false;
		PRNode[0] = prc.getNode();
		getProductContextModel().setPCoTree(getProductComponentModel().getListOfPCo());
		instanceClassView subview = (instanceClassView)getSubView(instanceClassView.class);
		CellTable ISTab = new CellTable(0);
		// Walks the tree column in display order through getRelativePosition and keeps only
		// CellTree cells marked as shown in the tree.
		Vector ISVect = subview.getTree().getColumn(subview.getTreeRep().getIndexOfCellTreeNode());
		int nbel = ISVect.size();
		CellTree isval = null;
		for (int i=0;i<nbel;i++)
		{
			int relpos = subview.getTree().getRelativePosition(i);
			if ((ISVect.elementAt(relpos)) instanceof CellTree)
			{
				isval=(CellTree)(ISVect.elementAt(relpos));
				if ((isval!=null)&&(isval.isViewInTree()==true))
				{
					ISTab.addElement(isval);
				}
			}
		}
		XNode[] XISTab = null;
		if   (ISTab!=null)
		{
			int nb = ISTab.size();
			Vector tmpVect = new Vector(nb);
			int nbElt = 0;
			for(int i=0;i<nb;i++)
			{
				// One kept cell can yield several XNodes; all are added in order.
				XNode[] tmp = ISTab.elementAt(i).getCtxtXRep();
				for (int j=0; j<tmp.length; j++)
				{
				  tmpVect.addElement(tmp[j]);
					nbElt++;
				}
			}
			XISTab = new XNode[tmpVect.size()];
			tmpVect.copyInto(XISTab);
		}
		// The IS byte table is stored empty; the XNode list carries the instances.
		byte[] ISCtxtTab = new byte[0];
		getProductContextModel().setCtxtISTree(ISCtxtTab);
		if   (XISTab!=null)
		{
			getProductContextModel().setISXTree(XISTab);
		}
		if(pISTree !=null) // Only if a state was saved
		{
			try{
      	ByteArrayOutputStream baos = null;
            GZIPOutputStream gzipOut = null;
            ObjectOutputStream get = null;
            try{
	      		baos = new ByteArrayOutputStream();
                gzipOut = new GZIPOutputStream(baos);
                get = new ObjectOutputStream(gzipOut);
            	// The state is written as a single byte array object, so doLoadContext can read it
            	// back as byte[].
            	get.writeObject(pISTree) ;
            	// Closed before toByteArray so the gzip trailer is written into baos.
            	get.close();
            	byte[] binaryBuffer = baos.toByteArray();
	      		//  Setting of BinaryData for ProductContextModel
	      		getProductContextModel().setBinaryData(binaryBuffer);
            } finally  {
	            if (get != null)  get.close();
	            else if (gzipOut != null) gzipOut.close();
	            else if (baos != null) baos.close();
           	}
        } catch(IOException io) {io.printStackTrace();}
		}
		return true;
	}

    public int saveSession() {
    	// Offers first to unlock locked instances: choice 0 unlocks the selected ones (none
    	// selected warns and asks again), 1 unlocks all, 2 keeps them, and 3 or closing cancels
    	// with 3. It then saves, updating the stored context when the user agrees or saving the
    	// session otherwise, and reports the outcome. Returns the dialog choice, or 2 when nothing
    	// was locked.
    	CellTree[] myInstances = ((instanceClassView)getSubView(instanceClassView.class)).getLockedInstances(false).buildArray();

    	int value = 2;
 		if (myInstances.length > 0) {
    		checkList myCList = new checkList(myInstances);
    		String[] values = { VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_0"), VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_1"),
    							VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_2"), VpmLanguage.VPMInstanceEditorRB.getString("cancel_button") };
    		String title = VpmLanguage.VPMInstanceEditorRB.getString("command_unlock");
    		value = CATJOptionPane.showOptionDialog(this, myCList.getUI(), title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, values, values[2]);
    		if ((value == 3) || (value == -1))
    			return 3;
    		if (value == 0) {
    			Object[] unlocks = myCList.getJList().getSelectedValues();
    			if (unlocks.length == 0) {
    				new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected.ErrMessage"),this);
    				myCList.removeAllElements();
    				myCList.getUI().remove(myCList.getJList());
    				myCList = null;
    				myInstances = null;
    				// The recursive call shows the dialog again and performs the save itself; its
    				// result is returned directly.
    				return saveSession();
    			}
    			CellTree[] myUnlocks = new CellTree[unlocks.length];
    			for (int i = 0; i < (unlocks.length); i++) {
    				myUnlocks[i] = (CellTree) unlocks[i];
    			}
    			getItemInstanceModel().unlock(myUnlocks,true);
    			myCList.removeAllElements();
    			myCList.getUI().remove(myCList.getJList());
    			myCList = null;
    			myInstances = null;
    		}
    		else if (value == 1) {
    			getItemInstanceModel().unlock(myInstances,true);
    			myCList.removeAllElements();
    			myCList.getUI().remove(myCList.getJList());
    			myCList = null;
    			myInstances = null;
    		}
    	}
    	
    	
    	
      CommonSupport.showWaitingCursor();
      boolean result = true;
      String displayStatusMsg = VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage") ;
      
      
      try {
          byte[] contextXNode= getProductContextModel().getCurrentContextXNode();
          boolean updateCtxty = false;
          // A held context that no longer exists on the server is dropped; one that exists asks
          // whether it should be updated.
          if( null != contextXNode ) {
              ItemInstanceModel instModel= (ItemInstanceModel)(Object)models[3];
              XNode ctxtxn = ItemInstanceModel.getXNode (contextXNode,"ENOVIA_VPMContext",false);
              
              if(ctxtxn==null) {
	               VPMAppCATletTrace.println("Current context xnode is null, probably was deleted.");
	               setCurrentContextID(null);
	               getProductContextModel().setCurrentContext(null);
              }
              else {
              	if(ctxtxn != null){
              		if(ctxtxn.Nodes.length != 0){
		                String msg = VpmLanguage.VPMInstanceEditorRB.getString("warning_updateCtxt");
		                if (CATJOvalButtonPane.showConfirmDialog((instanceClassView)getSubView(instanceClassView.class), msg, TITLE, JOptionPane.YES_NO_OPTION) 
    	        	                          == JOptionPane.YES_OPTION) updateCtxty = true;
		                else                          				  updateCtxty = false;
              		}
              	}
              }
          }
          if (updateCtxty == true) {
                // Updating writes the current view into the context first, then saves it; a null
                // result counts as failure.
                setViewInCtxt();
				if ( null == getProductContextModel().saveContext()) {
					result = false;
					
				} else {
					displayStatusMsg = VpmLanguage.VPMProductEditorRB.getString("str_ctx_saved");
				}
          } else {
                result = getProductContextModel().saveSession();
	  }    	                 
      } catch (Exception ex) {
	  ex.printStackTrace();
      }
      if(result == false) {
          CommonSupport.sendNonAckMessage(1,
              VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
      } else {
          displayStatusBarMessage(displayStatusMsg);
	  // The context model's listeners are told after a successful save.
	  getProductContextModel().firePropertyChange();
      }
      CommonSupport.hideWaitingCursor();
      return value;
    }

    public Vector getModifsForAction(String ActionName) {
    	// Builds an action object from the name and a configurable root from the PRC's CO UUID,
    	// then asks the CfgModel for the modifications; PRC and its CO must be set. updateCfgMod
    	// reads element 1 of the result as a BaseObject array.
    	String plmId = ActionName;
        BaseObject action_BO = new BaseObject(plmId,"ENOVIA_AFLAction","",new byte[0]);
        
        byte[] configurable = PRC.getCO().getNode().UUID;
        BaseObject rootbo = new BaseObject("","ENOVIA_CFGABLE_OBJECT","No info",configurable);
		return  GetCfgModel().getGroupMod(action_BO, rootbo, true );
    }
    
    public boolean	setCurrentAction (XNode actionXNode)
    {
    	// Applies an action: its V_name becomes actionName, and an action with no modifications is
    	// refused with a message. The context is activated, the instance model applies the action
    	// and the context's current modification is reset; if the instance model refuses, the
    	// previous name and XNode are restored.
    	VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction()");
		String oldActName = getCurrentAction();
		XNode oldActionXNode = getCurrentActionXNode();
				
		String plmid = VpmUtilities.getAttributeValue ("V_name", actionXNode.Nodes[actionXNode.Nodes.length-1] );
 		actionName = plmid;
 		displayActionName = actionXNode.Name;

		// Refuse an action that is bound to no modification
 		Vector action_modif = getModifsForAction(plmid);
 		if (action_modif == null || action_modif.size() == 0) {
			CommonSupport.sendNonAckMessage(0,
   			VpmLanguage.VPMProductEditorRB.getString("SetActionCmd.NoModifsError"));
   	 	return false;
  		}
 		// Ensure the current context.
 		VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction - ensure current context.");
		// Makes this CATlet's context current, or replays a pending server restart, before the
		// action is applied.
		activate();

		// Apply action on the ItemInstanceModel
    	boolean result = getItemInstanceModel().setCurrentAction(actionXNode);	

    	if (result) {
    		result = (getProductContextModel().setCurrentCfgModif(null));
	    		
    		if (result == false) {
				actionName = oldActName;
    		}
			refreshActionsName();
			changeIdentification();
    		setCurrentActionXNode(actionXNode);
    	}
    	else {
			actionName = oldActName;
			displayActionName=oldActName;
			setCurrentActionXNode (oldActionXNode);
    	}
		return result;
	}
    
    public void refreshModifications () {
        if (myIdPanel_.getAFLId().isVisible()) {
            myIdPanel_.updateCfgMod ();
        }
    }

    public void refreshActionsName() {
    	// Keeps the CATlet name as base or base ( action ): with no action any suffix from " (" is
    	// cut off; with one, the action is fetched by name and its display name appended. Example:
    	// "Editor" with action A.1 becomes "Editor ( A.1 )".
    	VPMAppCATletTrace.println("=====================> refreshActionsName");
    	XNode actionXNode = getItemInstanceModel().getCurrentAction();
    	String id = getCATletName();
		
   		if (actionXNode == null || actionXNode.Name.length() == 0) {
    		try {
    			String newName = id;
    			int ind	= newName.indexOf(" (");
    			if( ind >= 0 ) newName = getCATletName().substring(0,ind);
    			setCATletName(newName);
    		}
    		catch(PropertyVetoException e1) {
    			VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): " + id);
    		}
		} else {
   		try {
   			XNode currentActionXNode = getItemInstanceModel().getActionXNode(actionXNode.Name);
   			actionName = actionXNode.Name;
   			displayActionName=currentActionXNode.Name;
   			String name = currentActionXNode.Name;
   			String newName = id;
   			
   			int ind	= newName.indexOf(" (");
   			if( ind >= 0 ) newName = getCATletName().substring(0,ind);
    			
   			String displayName = newName + " ( " + name + " )";
   			setCATletName(displayName);
   		}
   		catch (PropertyVetoException e) {
   			VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): " + id);
   		}
   		
		}
		
	}

    //****************************
    //* EVENT Listener
    //****************************
    public void addPEListener(PEListener l) {
		// PE and custo listeners share listenerList with change listeners and are told apart by
		// class.
		listenerList.add(PEListener.class, l);
    }
    
    public void removePEListener(PEListener l) {
		listenerList.remove(PEListener.class, l);
    }
    
    protected void firePEEvent(PEEvent pe) {
		Object[] listeners = listenerList.getListenerList();

		VPMAppCATletTrace.println("+++++++++ Listeners for PEEvents. Nb=" + listeners.length);

		// Same pairwise walk as fireChangeEvent, delivering only to PEListener entries.
		for (int i = listeners.length-2; i>=0; i-=2) {
	    	if (listeners[i] == PEListener.class) {
				((PEListener)listeners[i+1]).PEPerformed(pe);
	    	}
		}
    }
	
    public void addcustoListener(custoListener l) {
		listenerList.add(custoListener.class, l);
    }
    
    public void removecustoListener(custoListener l) {
		listenerList.remove(custoListener.class, l);
    }
    
    public void firecustoEvent(custoEvent pe) {
		Object[] listeners = listenerList.getListenerList();

		VPMAppCATletTrace.println("+++++++++ Listeners for custoEvents. Nb=" + listeners.length);

		for (int i = listeners.length-2; i>=0; i-=2) {
	    	if (listeners[i] == custoListener.class) {
				((custoListener)listeners[i+1]).custoPerformed(pe);
	    	}
		}
    }
    
    public void custoPerformed(custoEvent pe) {
    	// Only WriteColWidths is used: the event source carries the widths table that cleanup
    	// saves.
    	if (pe.getObjectName().equals("WriteColWidths")) {
    		w_colWidths = (Hashtable)pe.getSource();
    	}
    }
	
    public void replaceObject(XNode[] old_obj,XNode[] new_obj){
    	if (getSubView(instanceClassView.class) != null) {
    		((instanceClassView)getSubView(instanceClassView.class)).replaceObject(old_obj,new_obj);
    	}
    }
    
    public Boolean getShowComponentView() {
    	return ((productComponentView)getSubView(productComponentView.class)).getShowView();
    }
    
    public void setShowComponentView(Boolean view) {
    	// Also sets the PCo view setting. Turning it off expands the PRC when the instance tree
    	// has no rows.
    	isPCoViewSettingOn = view.booleanValue();
    	((productComponentView)getSubView(productComponentView.class)).setShowView(view);
    	if (!view.booleanValue()) {
    		instanceClassView v = (instanceClassView)getSubView(instanceClassView.class);
    		if (v != null && v.getTree().getLength() == 0 && PRC != null) {
    			getItemInstanceModel().expand(PRC.getXNode());
    		}
    	}
    }
    
    public Boolean getShowInstanceView() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getShowView();
    }
    
    public void setShowInstanceView(Boolean view) {
    	((instanceClassView)getSubView(instanceClassView.class)).setShowView(view);
    }

    public Integer getPropertiesItemInstance() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesItemInstance();
    }
    
    public void setPropertiesItemInstance(Integer propertiesNumber) {	
    	((instanceClassView)getSubView(instanceClassView.class)).setPropertiesItemInstance(propertiesNumber);
    }
    
    public Boolean getPropertiesSubstitute() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesSubstitute();
    }
    
    public void setPropertiesSubstitute(Boolean substitute) {
    	((instanceClassView)getSubView(instanceClassView.class)).setPropertiesSubstitute(substitute);
    }
   
    public Boolean getExpandTechPackMode() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getExpandTechPackMode();
    }
    
    public void setExpandTechPackMode(Boolean expandTechPackMode) {
		((instanceClassView)getSubView(instanceClassView.class)).setExpandTechPackMode(expandTechPackMode);
    }
 
    public Integer getExpandDocMode() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getExpandDocMode();
    }
    
    public void setExpandDocMode(Integer expandDocMode) {
		((instanceClassView)getSubView(instanceClassView.class)).setExpandDocMode(expandDocMode);
    }
    
    public Integer getPropertiesDatasView() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesDatasView();
    }
    
    /**
     * Also registers this CATlet for the view's contextual menus on each call.
     */
    public void setPropertiesDatasView(Integer propertiesNumber) {	
    	((instanceClassView)getSubView(instanceClassView.class)).setPropertiesDatasView(propertiesNumber);
    	((instanceClassView)getSubView(instanceClassView.class)).addContextualMenuListener(this);
    }

    public Boolean
    getPropertiesRefreshLock() {
        return ((instanceClassView)getSubView( instanceClassView.class )).getPropertiesRefreshLock();
    }

    public void
    setPropertiesRefreshLock(Boolean newValue) {
        ((instanceClassView)getSubView( instanceClassView.class )).setPropertiesRefreshLock(newValue);
    }


    public void
    setModifRenderer(ModifRenderer renderer) {
        ((instanceClassView)getSubView( instanceClassView.class )).setModifRenderer(renderer);
    }

    public ModifRenderer
    getModifRenderer() {
        return ((instanceClassView)getSubView( instanceClassView.class )).getModifRenderer();
    }


    public Boolean
    getShowImageView() {
        return ((ImageView)getSubView( ImageView.class )).getShowView();
    }

    public void
    setShowImageView(Boolean value) {
        ((ImageView)getSubView( ImageView.class )).setShowView(value);
    }

    public Boolean getSortView(){	
	return presort;
    }


    public void setSortView(Boolean value){
	presort=value;
    }


    // ------------------------------------
    // "OpenHiddenData" capability
    // ------------------------------------
    public boolean getShowStandardPart() {
	return ((instanceClassView)getSubView( instanceClassView.class )).getShowStandardPart();
    }
  
    public void setShowStandardPart(boolean newValue) {
	((instanceClassView)getSubView( instanceClassView.class )).setShowStandardPart(newValue);
    }
    // ------------------------------------

    // Displays Instance Identifier w.r.t. Preference
    public boolean getInstIDMode() {
	return ((instanceClassView)getSubView( instanceClassView.class )).getInstIDMode();
    }

    public void setInstIDMode(boolean newValue) {
	((instanceClassView)getSubView( instanceClassView.class )).setInstIDMode(newValue);
    }


    // property = auto expansion of ext attrs...

    public boolean getExpandExtMode() {
	// Static on ExtendedAttributesView, so it applies beyond this CATlet.
	return ExtendedAttributesView.getExpandExtMode() ;
    }

    public void setExpandExtMode(boolean newValue) {
	ExtendedAttributesView.setExpandExtMode( newValue );
    }

    public int getTreeRepresentation() { // read only
	return ((instanceClassView)getSubView( instanceClassView.class )).getTreeRepresentation();
    }
    
    // --------------------------------
    // Property change support
    // --------------------------------

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	// Public override, so the nested classes and collaborators can fire changes through this
	// CATlet.
	super.firePropertyChange(propertyName, oldValue, newValue);
    }


    /**
     * This method applies the filters from the Generic container
     * to the productClass
     *
     * @param myGC the generic container containing all the required information
     *
     */

    protected void
    applyFiltersFromGC( final GenericContainer myGC ) {
	// Applies every filter in the container to the PRC. With children, config children set the PRC
	// config filter, attribute children with a full compound query set an attribute filter, and
	// the rest are kept. Children is then replaced by those kept entries while the general
	// predicate is computed, and the original array is put back.
	if ( null == myGC ) {
	    VPMAppCATletTrace.println("No filter to apply");
	    return;
	}

	PredicatServices predicatServices = new PredicatServices( null );
        GenericContainer[] myChildren = (GenericContainer[])myGC.getInTheList("Children");
        if ( null != myChildren ) {
            GenericContainer[] oldChildren = new GenericContainer[myChildren.length];
            System.arraycopy(myChildren, 0, oldChildren, 0, myChildren.length);
            int length = myChildren.length;
            Vector vec = new Vector();
            for ( int i=0; i<length; i++ ) {
                GenericContainer containerInfo = myChildren[i];
                if ( null != containerInfo ) {
                    if (predicatServices.checkForConfigFilter(containerInfo)) {
			VPMAppCATletTrace.println("Setting Config Filter");

			// The config filter is read from the whole container, not from the child.
			FilterValue[] configFilter = predicatServices.getConfigFilterFromGC(myGC);
			if (null != configFilter) { // filter is applied
			    (getFilterModel()).setFilterOnPRC(PRC.getXNode(), configFilter);
			}
		    } else if (predicatServices.checkForAttributeFilter(containerInfo)) {
			VPMAppCATletTrace.println("Setting Attribute Filter");
			QueryStorage qs = (QueryStorage)containerInfo.getInTheList("QueryStorage");
			if (null == qs) {
			    vec.addElement(containerInfo);
			} else {
			    CompoundQueryObject cqo = qs.myCompound;
			    if (null == cqo) {
				vec.addElement(containerInfo);
			    } else {
				DescriptionFilterIDL[] un_data = predicatServices.getAttrFilterDesc(containerInfo);
				if (null == un_data) {
				    vec.addElement(containerInfo);
				} else {
				    // Retrieve the number of type filter
				    int nbTypeFilter = SearchController.getTypeFilterIDL(un_data);
				    // setAttributeFilter(param1, param2, param3, param4, param5)
				    // param1 : in input, the PRC (context node)
				    // param2 : in input, specification of all the filter conditions
				    // param3 : in input, number of configured type filters
				    // param4 : in input, structure representing the compound query object
				    // param5 : in input, case sensitivity (boolean)
				    (getFilterModel()).setAttributeFilter(PRC.getXNode(), un_data, nbTypeFilter, cqo, qs.getCaseSensitive());
				}
			    } 
			}
                    } else {
                        VPMAppCATletTrace.println("It is neither ConfigFilter nor Attribute filter");
                        vec.addElement(containerInfo);
                    }
                }
            }

	    // The temporary Children list holds only the entries not applied directly, so the
	    // predicate is built from them alone.
	    GenericContainer[] caca = new GenericContainer[vec.size()];
	    vec.copyInto(caca);
	    myGC.setInTheList("Children", caca);

	    GeneralPredicate currentPredicate = predicatServices.getCurrentGeneralPredicate(myGC);
	    if (null != currentPredicate) {
		VPMAppCATletTrace.println("$$$$$$$$aPredicate = "+currentPredicate.toString());
		(getFilterModel()).setPredicateFilter( currentPredicate, PRC.getXNode() );
	    }
	    
    	    // Restores the original children so the caller's container is unchanged afterwards.
    	    myGC.setInTheList("Children", oldChildren);
        } else {
	    // Without children, the predicate and the config filter are both taken from the container
	    // itself.
	    GeneralPredicate currentPredicate = predicatServices.getCurrentGeneralPredicate(myGC);
	    if (null != currentPredicate) {
		VPMAppCATletTrace.println("$$$$$$$$aPredicate1 = "+currentPredicate.toString());
		(getFilterModel()).setPredicateFilter( currentPredicate, PRC.getXNode() );
	    }
            FilterValue[] configFilter = predicatServices.getConfigFilterFromGC(myGC);
	    if (null != configFilter) { // filter is applied
		(getFilterModel()).setFilterOnPRC(PRC.getXNode(), configFilter);
	    }
        }
    }


    public String
    getCHName() {
        return CHName;
    }

    public void
    setCHName( String name ) {
        CHName = name;
    }


  /* return (a copy of) the current product visible to the ActionCATlet's of the CATlet
     */

    public Node
    GetProductViewOfAction() {

        // Asks the instance model for the root as seen through the current action, fetched by
        // name; with no action the second argument is null.
        VPMAppCATletTrace.println("VpmApplicationCATlet::GetProductViewOfAction");

        XNode vpnodeCopy = null;
        XNode rootVpnodeCopy = null;
        XNode rootVpnode = getCurrentProductRootClass().getXNode();

        if ( (getCurrentAction() != null) && ( ! getCurrentAction().equals("") ) )
            vpnodeCopy = getItemInstanceModel().getActionXNode(getCurrentAction());

        return getItemInstanceModel().getProductViewOfAction(rootVpnode, vpnodeCopy);
    }


    /* Return an array [] of Node describing the Instances selected (or picked)
     * in the instance tree.
     */

    public Node[] GetPESelections() {
        // The instance view selection wins; the component selection is used only when the instance
        // view has none. Each entry is the last node of its path, and null comes back when nothing
        // is selected.
        VPMAppCATletTrace.println("VpmApplicationCATlet::GetPESelections");

        Node[] selectedNode = null;

        CellTree[] treeSelected = null;
        productComponent[] gcoselected = null;

	CellTree[] restrictedTree = null;

        treeSelected = getItemInstanceModel().getCurrentSelection();

	restrictedTree = treeSelected;
	gcoselected = getProductComponentModel().getAllSelection();

        if (null != restrictedTree && restrictedTree.length > 0) {  // SelectionTreeTable or SelectionList in InstanceSubView
	    int length = restrictedTree.length;
	    if (length > 0) {
		selectedNode = new Node[length];
		for (int i=0; i<length; i++) {
		    selectedNode[i] = restrictedTree[i].getXNode().Nodes[restrictedTree[i].getXNode().Nodes.length-1];
		}
		VPMAppCATletTrace.println("# of selections in the Instance View is "+selectedNode.length);
	    }
        } else if (null != gcoselected && gcoselected.length > 0) { // SelectionTreeTable or SelectionList in GCO Candidate view
	    int length = gcoselected.length;
	    if (length > 0) {
		selectedNode = new Node[length];
		for (int i=0; i<length; i++) {
		    selectedNode[i] = gcoselected[i].getNode();
		}
		VPMAppCATletTrace.println("# of selections in the Instance View is "+selectedNode.length);
	    }
	    if (null == selectedNode) VPMAppCATletTrace.println("Nothing selected in Instance or GCO View");
	} 

	return selectedNode;
    }

    // Keep track of last status bar message
    public void displayStatusBarMessage(String szMessage) {
        // Only one message is kept: the previous one is hidden before the next is shown.
        if(!lastStatusBarMsg.equals("")) {
            hideStatusBarMessage(lastStatusBarMsg);
        }
        if(null != szMessage) {
            lastStatusBarMsg = szMessage;
            super.displayStatusBarMessage(szMessage);    
        }
    }  

    public void clearStatusBarMessage() {
        // Passing "" hides the previous message, then displays an empty one that becomes
        // lastStatusBarMsg.
        displayStatusBarMessage("");
    }

  /**
   * strip the product root name from the given product structure name and return the trimmed rest
   */

    public String parsePSName( String psNameAndRevision ) {

        VPMAppCATletTrace.println("VpmApplicationCATlet.parsePSName");
	// Drops as many leading characters as the PRC name has, then trims; PRC must be set and the
	// name at least that long.
	return psNameAndRevision.substring(PRC.getNode().Name.length()).trim();

    }

    protected boolean getActivationStatus () {
	return isActive;

    }

    protected void setActivationStatus (boolean activationStatus) {
	this.isActive = activationStatus;
    }

    /**
     * Display a popup window which prompts the user to choose a filter view.
     *
     */

    public boolean chooseFilterViewPopUp() {

        // Shows the PRC configuration tree in an OK/Cancel dialog after emptying the instance
        // view. OK on a CH node sets CHName to the bare CH name and marks the filter applied; OK
        // with any node then activates the CH and pushes the configuration. Cancel closes the
        // CATlet and returns false.
        boolean talk2ServerFlg = true;

        // in case the user have already browsed, erase the old instance list

        instanceClassView iCV = (instanceClassView)getSubView( instanceClassView.class );
        if (iCV != null) iCV.cleanInstanceClassView();

        Object chosenPsr = null;
        Object result2 = null;

        // no difference btw psr & prc....
        productClass psr = PRC;

        VpmJTree myTree = new VpmJTree( PRC );

        myTree.setMinimumSize( new Dimension(150, 250) );

        Object options[] = null;
        Object message = new JScrollPane(myTree);
        int messageType = JOptionPane.QUESTION_MESSAGE;
        int optionType = JOptionPane.OK_CANCEL_OPTION;
        Object icon = null;
        Object selectValue = null;

        CATJOptionPane myPane =
            new CATJOptionPane(message, messageType, optionType, (Icon)icon, options, selectValue);

        Dimension dim = myPane.getPreferredSize();
        dim.width+=5;
        dim.height+=2;
        myPane.setPreferredSize(dim);

        JDialog myDialog =
            myPane.createDialog(    this, 
                                    VpmLanguage.VPMInstanceEditorRB.getString("title_choose_filter_view"));
        myDialog.pack();
        myDialog.show();
        

        result2 = myPane.getValue();
        chosenPsr = null;
        Object[] options2 = myPane.getOptions();

        int retValue = this.returnCode(result2, options2);


        // returnCode gives 0 only for OK; closing the dialog gives -1 and is handled like Cancel.
        if ( retValue == JOptionPane.OK_OPTION ) {

            DefaultMutableTreeNode myTreeNode = (DefaultMutableTreeNode) myTree.getLastSelectedPathComponent();
          
            
            // if the user dont select anything or a product Root we continue the
            // display

            if (myTreeNode != null && !((Object) myTreeNode instanceof productClass) && !myTreeNode.isRoot()) {

                // Tree nodes read as the PRC name, a space and the CH name, so the bare name is
                // found by rebuilding that form. Example: node text "P1 CH2" matches the entry
                // CH2.
                CHName = myTreeNode.toString();

                // establish the CH Attribute starting
                // from the one selected in the combocell 

                String[] CHNames =
                    (getFilterModel().getCHNames(PRC.getXNode(),PRC.getCO().getXNode()));
                String curCHName = CHName;
                // the list ends at the first null name
                for (int i=0; i<CHNames.length && null != CHNames[i]; i++) {
                    String entireCH = PRC.toString()+" "+CHNames[i];
                    if (curCHName.equals(entireCH)) {
                        CHName = CHNames[i];
                        break;
                    }
                }

                // We update the global context with the selected product root + CH
                (getProductContextModel()).setCurrentCH(CHName);
                (getProductContextModel()).isFilterApplied = true;
            }

            // psr is PRC, so this test only checks that PRC is non-null.
            if ( (psr instanceof productClass) && (myTreeNode != null)) {
                CHName = (getProductContextModel()).getCurrentCH();
                PSNode = (getProductContextModel()).getCurrentPS();

                ((getConfigModel())).activateCH(PRC.getNode() ,PRC.getCO().getNode(),CHName);

                // Set the Config used for Open in PE on the Server
                setConfigOnServer();
            }

        } else {
            // the user closed the dialog without choosing: release the resource and quit the selector
            CommonSupport.closeCATlet(this, false);
            CommonSupport.hideWaitingCursor();
            return false;
        }

        return talk2ServerFlg;
    }

    /**
     * purpose of this property is to set/unset the sync of the selections
     */
    public Boolean getPropertiesSyncselectedflg() {
        // Static flag shared by every instance of the class.
        return new Boolean(syncSelectedflg_);
    }

    /**
     * @param b The value of the syncselected flag
     */
    public void setPropertiesSyncselectedflg(Boolean b) {
        syncSelectedflg_ = b.booleanValue();
    }


    public boolean getPropertiesHidePEFilter() {
        // Hide Filter Panel in OPEN in PE
	return ((instanceClassView)getSubView( instanceClassView.class )).getHidePEFilterMode();
    }

    public void setPropertiesHidePEFilter(boolean value) {
        // Hide Filter Panel in OPEN in PE
        ((instanceClassView)getSubView( instanceClassView.class )).setHidePEFilterMode(value);
    }


    public int getWarnUserLimit() {
        return warnUserLimit;
    }

    public void setWarnUserLimit( int limit) {
        warnUserLimit = limit;
    }

    public boolean isShowDMUFilter() {
        return showDMUFilter;
    }

    public void setShowDMUFilter(boolean value) {
        showDMUFilter = value;
    }

    public void isInstanceCountCheckDone(boolean value) {
        isInstanceCountCheckDone = value;
    }

    public boolean isProceedOpen() {
        return is_proceed;
    }

    public boolean showWarnUserDialog(Vector selectedTrees, boolean isGetVisiblePart, boolean isGetHiddenPart, boolean showSwitch) {

        // here check the warnuserlimit...
        // if warnlimit = 0 then do the job without warning the user...
        // or if activatedflag = false ...

        if ( ( ENOVServerFlags.isOpenInPEOptimizationActivated() == false )
            // disable open in PE optim if we have to display the DMU
            || ( (showSwitch == true) && (getPropertiesShowDMUFilter() == true) ) ) {
            // Without the open-in-PE optimization, or when the DMU filter is to be shown and
            // showSwitch is set, the warning is skipped and opening goes on.
            return true; // default case
        }

        boolean proceed = true;

        // A limit of 0 means never warn.
        if ( getWarnUserLimit() == 0 ) {
            
            return proceed;
            
        } else {
            // Yes proceeds, No aborts, and the third button (CANCEL_OPTION) aborts but sets
            // showDMUFilter so callers show the filter panel. Any other value proceeds with
            // showDMUFilter unchanged.
            int retValue = getItemInstanceModel().checkInstanceCount( selectedTrees, isGetVisiblePart, isGetHiddenPart, showSwitch );
         
            switch (retValue) {

                case JOptionPane.YES_OPTION:
                VPMAppCATletTrace.println("showWarnUserDialog : ####--- Open in PE optimization HL --- #### ---");
                VPMAppCATletTrace.println("'Yes' selected.. proceed to open the PRC");
                showDMUFilter = false;
                break;

                case JOptionPane.NO_OPTION:
                VPMAppCATletTrace.println("showWarnUserDialog : ####--- Open in PE optimization HL --- #### ---");
                VPMAppCATletTrace.println("'No' selected.. abort the operation");
                proceed = false;
                showDMUFilter = false;
                break;

                case JOptionPane.CANCEL_OPTION: // third button: 'Filter'
                VPMAppCATletTrace.println("showWarnUserDialog : ####--- Open in PE optimization HL --- #### ---");
                VPMAppCATletTrace.println("'Filter' selected.. Show filter panel");
                showDMUFilter = true;
                proceed = false;
                break;
            }
            return proceed;
        }
    }

    public boolean isConfigFilterSet(GenericContainer inputGC) {
        boolean retValue = false;
        // True when the container yields a config filter.
        FilterValue[] configFilter = new PredicatServices( null ).getConfigFilterFromGC( inputGC );
        if (null != configFilter) { 
            retValue = true;
        }
        return retValue;
    }

    // Apply the config filter of the container on the given PRC
    private void applyDMUFilterOnSpecifiedPRC(GenericContainer inputGC, productClass tempPRC) {
        // Like the config-only applyDMUFilter, but on a given PRC that may differ from the held
        // one; the filter icon follows that PRC.
        if (null != tempPRC) { 
            PredicatServices predicatServices = new PredicatServices( null );
            FilterValue[] configFilter = predicatServices.getConfigFilterFromGC( inputGC );
            if (null != configFilter) { 
                (getFilterModel()).setFilterOnPRC(tempPRC.getXNode(), configFilter);
            }
            setFilter( getFilterModel().isFilterDefined( tempPRC ) ) ;
        }
    }

    private void setContextandPRC(productClass root) {
        // Lets the context model take the given root, passing whether this is a new editor.
        getProductContextModel().setContextAndPRC(root, isNewEditor);
    }
	
	private GenericContainer getCombinedGenericContainer(GenericContainer vpmAppletGC , GenericContainer filterTagGC ) {
		PredicatServices predicatServices = new PredicatServices(null);
		
		// Builds a new DMU filter root container whose children are the incoming container's
		// config filter child, if any, followed by every child of the held container. Example:
		// incoming config C and held children [A, B] give [C, A, B]; other children of the
		// incoming container are not kept.
		GenericContainer outGC = new GenericContainer();

		outGC.setInTheList("ViewRep", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRoot" ));
		outGC.setInTheList("Extended", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended" ));
		
		GenericContainer outChildren[] = (GenericContainer[]) vpmAppletGC.getInTheList("Children");
		
		
		GenericContainer configChild = predicatServices.getConfigFilterGCFromGC( vpmAppletGC );
		
		
		GenericContainer filterTagChildren[] = null;
		int numFilterTagChildren = 0;
		if ( ( filterTagGC != null ) && ( filterTagGC.getInTheList("Children") != null ))
	    {	
			filterTagChildren = (GenericContainer[]) filterTagGC.getInTheList("Children"); 
			numFilterTagChildren = filterTagChildren.length;
					
		}
		
		
		Vector newChildrenV = new Vector();
		
		
		if ( configChild != null )
			newChildrenV.addElement( configChild );
		
		
		for ( int index = 0; index < numFilterTagChildren; index ++)
			newChildrenV.addElement ( filterTagChildren[index] );
		
		GenericContainer newChildren[] = new GenericContainer[ newChildrenV.size()];
		newChildrenV.copyInto(newChildren);
		outGC.setInTheList("Children",newChildren);
		
		

		return outGC;
	}

    public void isSendToOperation(boolean flag)
    {
        isSendToOperation = flag;
    }

	public void checkForActiveCommand(){		
		// if the active command is "LocatePartCmd" then set isSendToOperation to false  

		boolean isSendToPEOpt = ENOVServerFlags.isSendToPEOptimActivated();
		// With the send-to optimization, a LocatePartCmd as the active command of the active
		// CATlet turns send-to handling off; every other case turns it on.
		if (isSendToPEOpt) {
			Command ActiveCommand = ApplicationController.getInstance().getActiveCATlet().getCommandSelector().getActiveCommand();
			if( null != ActiveCommand ) {
				if( ActiveCommand instanceof LocatePartCmd)	{
					isSendToOperation(false);				
				} else {
					isSendToOperation(true);		
				}
			}else{
				isSendToOperation(true);
		    }		
		}else{
			isSendToOperation(true);
		}				
  }


	private void promptForAction2(boolean flag)
	{
		// Same question as promptForAction. The literals 0 and 3 are YES_NO_OPTION and
		// QUESTION_MESSAGE, and a returned 0 is YES_OPTION; on Yes an AssociateActionCommand
		// carrying the filter flag starts.
		if( PRC.isConfigured() )
        {
            Object args[] = {
                PRC.toString()
            };
            String s2 = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("askAssociate.DialogItem"), args);
            String s3 = VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle");
            
            int returnVal = CATJOvalButtonPane.showConfirmDialog(this, s2, s3, 0, 3);
           if (returnVal != 0) {
        	   return;
           }
           
			AssociateActionCommand cmd = new AssociateActionCommand(flag);
			cmd.addCommandListener(new VpmApplicationCATletClosure4(this, cmd));

			cmd.setMasterCATlet(this);
			cmd.initialize();
			cmd.start();
       	 
        }
	}

	public void associateAction(XNode xnode) {
        // After a successful setCurrentAction, the first selected cell is re-announced to instance
        // listeners as WILLEXPANDED.
        if(setCurrentAction(xnode)) {
            CellTree cellTree[] = ((ItemInstanceModel)models[3]).getCurrentSelection();
			if (cellTree != null && cellTree.length > 0) {
				XNode xnode1 = cellTree[0].getXNode();
				InstanceSelectedEvent instanceselectedevent = new InstanceSelectedEvent(this, null, new XNode[] {xnode1}, InstanceSelectedEvent.WILLEXPANDED, null, cellTree);
				((ItemInstanceModel)models[3]).fireInstanceSelectedEvent(instanceselectedevent);
			}
		}
	}

	public void setMyAssociatedAction(XNode xnode) {
		myAssociatedAction = xnode;
	}

	/**
	 * Title-bar identity. ProductId_ shows the PRC name, its configured state and the CH or PS
	 * name with a filter icon; AFLId_ shows the action, a combo of its modifications and the EC
	 * name. As a static nested class it reaches the CATlet through outer and reads and writes its
	 * private fields directly.
	 */
	private static class IdentificationPanel extends CATJPanel
																implements  ItemListener {
		
		private CATJLabel ProductId_ = null ;
		private CATJPanel AFLId_ = null ;
		private CATJLabel actionLabel_ = null;
		private CATJComboBox ModCombo_ = null;
		private CATJLabel ECNameLabel_ = null ;
		/**
		 * Placeholder shown when there is no PRC, CH or PS name.
		 */
		private final String   NONE = "None";
		private boolean filterDefined_ = false;
		private final VpmApplicationCATlet outer ;
		
		/**
		 * Combo item wrapping a BaseObject. It shows and compares by name, so setSelectedItem
		 * finds an item even when it was built from another object with the same name.
		 */
		private class ENOBaseObject {
			public BaseObject myBO_ ;
	     
	        ENOBaseObject(BaseObject inBasObj)
	        {
	        	myBO_ = inBasObj;
	        }
	 
	        public String toString()
	        {
	        	return myBO_.name ;
	        }
	        
	        public boolean equals(Object obj)
	        {
	        	if ( obj == null ) return false ;
	        	// The other object must be an ENOBaseObject, since it is cast without a check.
	        	if ( myBO_.name.equals( ((ENOBaseObject)obj).myBO_.name ) )
	        		return true ;
	        	else
	        		return false ;
	        }
	    }

		
		IdentificationPanel( VpmApplicationCATlet _outer) {
			super();
			outer = _outer ;
			
			CATJPanel idPanel = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
			ProductId_ = new CATJLabel();
			idPanel.add(ProductId_);
			
			AFLId_ = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
			actionLabel_ = new CATJLabel();
			AFLId_.add(actionLabel_);
			
			ModCombo_ = new CATJComboBox();
			ModCombo_.setOpaque(true);
			ModCombo_.setEditable(false);
			ModCombo_.setSelectedItem(outer.getProductContextModel().getCurrentCfgModif());
			ModCombo_.addItemListener(this);
			AFLId_.add(ModCombo_);
			
			ECNameLabel_ = new CATJLabel();
			AFLId_.add(ECNameLabel_);
			
			// Both parts stay hidden until an identification update fills them.
			AFLId_.setVisible(false);
			ProductId_.setVisible(false);
		}
	
		public String getCurrentModName() {
			BaseObject bobj = null ;
			return ((ENOBaseObject)ModCombo_.getSelectedItem()).toString();
		}
		
		public CATJPanel getAFLId() {
			return AFLId_;
		}
		
		public CATJLabel getProductId() {
			return ProductId_;
		}
	
		/**
		 * Detaches the combo listener and empties both panels; the outer cleanup then drops this
		 * panel.
		 */
		public void CleanUp() {
			ModCombo_.removeItemListener(this);
			AFLId_.removeAll();
			removeAll();
		}
		
		/**
		 * Only a change of state swaps the icon; the tooltip is rebuilt on every call.
		 */
		public void setFilter(boolean filtered) {
			if(filterDefined_ != filtered){
				filterDefined_ = filtered;
				if(filterDefined_){
					ProductId_.setIcon(outer.getFilterIcon());
				}else{
					ProductId_.setIcon(null);
				}
			}
			setToolTipText();
		}
		
		public boolean getFilter() {
			return filterDefined_;
		}
		
		/**
		 * The product tip starts with (FILTER DEFINED) when filtered; the action tip is the label,
		 * then a dot and the modification name, then the EC name when present.
		 */
		private void setToolTipText(){
			//construction du tooltip de l'ecran d'identité
			StringBuffer tip = new StringBuffer();
			if(filterDefined_){
				tip.append("(FILTER DEFINED) - ");
			}
			tip.append(ProductId_.getText());
			ProductId_.setToolTipText(tip.toString());

			//construction du tooltip du docker d'action et modification
			if(actionLabel_ != null){
				StringBuffer tip2 = new StringBuffer();
				tip2.append(actionLabel_.getText());
				if(outer.getProductContextModel().getCurrentCfgModif() != null) {
					tip2.append(".");
					tip2.append(outer.getProductContextModel().getCurrentCfgModif().name);
				}
				if (outer.myECName != null && outer.myECName.length() > 0) {
					tip2.append("  < EC : "+outer.myECName+" >");
				}
				AFLId_.setToolTipText(tip2.toString());
			}
		}
		
		/**
		 * Label: the PRC name, then " - " and the configured state, then " | " and the CH name, or
		 * the PS name when no CH is held or the product came from a spec. Example: "P1 - <state> |
		 * CH2".
		 */
		public void updateProductId() {
			String PRCName = NONE;
			if(outer.PRC !=  null){
				PRCName = outer.PRC.toString();
			}
			StringBuffer IdLabel = new StringBuffer(PRCName);
			if(outer.PRC !=  null){
			   String isMustBeConfigured = outer.PRC.getCO() !=  null ? VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Configured"): VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Unconfigured");
			   String ChName = (outer.CHName != null) && (outer.CHName.length() > 0) ? outer.CHName : NONE ;
			   String decodedWorkAreaPathName = NONE;
			   if(outer.PSNode != null){
				   decodedWorkAreaPathName = (outer.shortPSName != null) ? outer.shortPSName : outer.PSNode.Name;
				   
					VPMAppCATletTrace.println("The PS_Name is ["+decodedWorkAreaPathName+"]");
				
			   }
			   
			   
			   
				
				IdLabel.append(" - "+isMustBeConfigured);
				// The PS branch also detects a carry-over spec and, for a product loaded from a
				// spec, clears loadedFromPS so the next refresh shows the CH name again.
				if( ChName.equals(NONE) || outer.loadedFromPS )
				{
					if( decodedWorkAreaPathName.equals(NONE) || !outer.loadedFromPS)
					{
						if(!decodedWorkAreaPathName.equals(NONE))
						{
							IdLabel.append(" | "+decodedWorkAreaPathName);
							if(!outer.getIsCopsLoaded())
							{
								if(null != outer.PSXNode)
								{
									if (outer.getConfigModel().isCarryOver(outer.PSXNode)){									
									   outer.setIsCopsLoaded(true);
									}
								}						
							}
						}
					}
					else
					{
						IdLabel.append(" | "+decodedWorkAreaPathName);
						outer.loadedFromPS = false;
					}					
				}
				else
				{
					// Showing a CH name clears the Cops flag.
					IdLabel.append(" | "+ChName);
					if(outer.getIsCopsLoaded())
						outer.setIsCopsLoaded(false);
				}
			}
			ProductId_.setText(IdLabel.toString());
			if(filterDefined_){
				ProductId_.setIcon(outer.getFilterIcon());
			}else{
				ProductId_.setIcon(null);
			}
		}
		
		/**
		 * Product label first, then the action line, then the tooltips that read both.
		 */
		public void updateIdentification() {
			updateProductId();
			updateAFLId();
			setToolTipText();
			validate();
		}
		
		public void updateEC() {
			// The EC label is shown only while the instance model has a current EC.
			outer.myECName = outer.getItemInstanceModel().getCurrentEC() ;
			if (outer.myECName != null) {
				ECNameLabel_.setVisible(true);
				ECNameLabel_.setText(outer.myECName) ;
			} else {
				ECNameLabel_.setVisible(false);
			}
			
		}
		
		/**
		 * Refills the combo from element 1 of getModifsForAction. The held modification is kept if
		 * found by name, otherwise the first one is chosen. With no list, the action is dropped
		 * and the context's CO reset. The PRC is then re-announced as selected so listeners pick
		 * up the modification.
		 */
		public void updateCfgMod() {
			ModCombo_.removeAllItems();
			Vector dock;

			boolean find = false;

			BaseObject currentMod = outer.getProductContextModel().getCurrentCfgModif();

			dock = outer.getModifsForAction(outer.actionName);
			// The list needs at least two elements because element 1 holds the modifications
			// array.
			if (dock != null && dock.size() > 1) {
				ModCombo_.setVisible(true);
				BaseObject mods[] = (BaseObject[]) dock.elementAt(1);
				if (mods.length > 0) {
					for (int i = 0; i < mods.length; i++) {														
						ModCombo_.addItem((new ENOBaseObject(mods[i])));
						if( VPMAppCATletTrace.getActive( ) )
						{									
										if(mods[i]!=null){											
											VPMAppCATletTrace.println("%%%%%mods[i].name " + mods[i].name);
											VPMAppCATletTrace.println("%%%%%mods[i].type " + mods[i].type);
											VPMAppCATletTrace.println("%%%%%mods[i].info " + mods[i].info);	
											VPMAppCATletTrace.println("%%%%%mods[i].uuid " + mods[i].uid);
											}
							
						}

						if (currentMod != null) {
							if (currentMod.name.equals(mods[i].name)) {
								find = true; 
							}
						}
					}

					if( mods.length > 0 )
						{
						if ( (currentMod == null) || (find == false)  ) 	
						{	
							VPMAppCATletTrace.println("##MJJ - Setting CfgMode to default [0].");


							// Example: a held modification M3 not found among [M1, M2] gives M1.
							currentMod = mods[0];
						}
					}

					ENOBaseObject bo = new  ENOBaseObject( currentMod) ;
						
					
					// setSelectedItem finds the item through the name-based equals; a changed
					// selection reaches itemStateChanged, which stores the modification on the
					// context model.
					ModCombo_.setSelectedItem(bo);
				}
			} else {
				ModCombo_.setVisible(false);
				AFLId_.setVisible(false);
				if (currentMod != null) {
					VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
					currentMod = null;
					outer.actionName = null;
					outer.displayActionName = null;
					// The PRC and its CO must be set for the context's CO to be reset.
					outer.getProductContextModel().setCurrentCO( outer.PRC.getCO().getNode().Name );
				}
			}
			if (currentMod != null) {
				outer.getProductContextModel().setCurrentCfgModif(currentMod);
			}

			XNode xnode = outer.PRC.getXNode();
			ItemInstanceModel iim = outer.getItemInstanceModel();
			if (iim != null) {
				CellTree selection[] = iim.getCurrentSelection();
				if (selection != null) {
					iim.fireInstanceSelectedEvent(new InstanceSelectedEvent(this, null, new XNode[] {xnode}, InstanceSelectedEvent.SELECTED, null, selection));
				}
			}
		}

		/**
		 * Empties and hides the combo, drops the action, and always sets the context's
		 * modification to null.
		 */
		public void updateCfgModToNULL() {
			ModCombo_.removeAllItems();
			BaseObject currentMod = outer.getProductContextModel().getCurrentCfgModif();

			ModCombo_.setVisible(false);
			AFLId_.setVisible(false);
			
			if (currentMod != null) {
				VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
				currentMod = null;
				outer.actionName = null;
				outer.displayActionName = null;
			}
			outer.getProductContextModel().setCurrentCfgModif(currentMod);
		}
		
		public void updateAFLId() {
			
			// The action line is shown only while an action name is held; in both cases
			// refreshActionsName runs last and updates the CATlet title.
			if ((outer.actionName != null) && (outer.actionName.length() > 0)) {
				AFLId_.setVisible(true);
				actionLabel_.setText(" "+VpmLanguage.VPMActionRB.getString("str_action")+" : " + outer.displayActionName.toString());
				updateCfgMod();
				updateEC();
				
			} else {
				AFLId_.setVisible(false);
				updateCfgModToNULL();
				
			}
			outer.refreshActionsName();
		}
		
		/**
		 * Shows plain text in the action line with the modification combo hidden.
		 */
		public void setAFLId(String label) {
			AFLId_.setVisible(true);
			ModCombo_.setVisible(false);
			actionLabel_.setText(label);
		}
		
		public void itemStateChanged(ItemEvent e) {
			// Each newly selected combo item becomes the context's current modification.
			if(e.getStateChange() == ItemEvent.SELECTED){
				ENOBaseObject bo = (ENOBaseObject) e.getItem();
				outer.getProductContextModel().setCurrentCfgModif(bo.myBO_);
			}
		}
	    
	}

  }
