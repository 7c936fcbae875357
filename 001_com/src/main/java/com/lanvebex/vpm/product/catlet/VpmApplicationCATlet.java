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

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener,
                                                                 PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener,
                                                                 VpmApplicationCATletInterface, IConfig, PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener, ENOVIPESession, custoListener, custoSource
{
    public static final String PRC_PROPERTY = "Product Initialisation";
    public static final String PRC_FILTER = "Product Filter Initialisation";
    public static final String NEW_REFERENCE = "Replace Reference";
    public static final String BASE_LINE_PROPERTY = "BaseLine";
    public static final String CONTEXT_SAVED = "Saved Context";
    public static final String SAVE_SESSION_PROPERTY = "Save As Icon Property";

    public static final String PRODUCT_CLASS_EDITOR = "Product Class";

    private static class ExpandComboEditor extends BasicComboBoxEditor
    {
        private final VpmApplicationCATlet owner;

        public ExpandComboEditor(VpmApplicationCATlet owner)
        {
            this.owner = owner;
            editor.setColumns(3);
        }

    }

    protected class ExpandListener implements ItemListener
    {
        /**
          * Method called by ItemListener interface
          */
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // The depth is reset to 1 first so that a null selection still ends with the
                // default depth of 1.
                myExpandDepth = 1;
                String expandDepth = myExpandCombo.getSelectedItem().toString();
                if (expandDepth != null)
                {
                    // The "All" entry is compared against the same resource string used to fill
                    // the combo, so both must come from the same bundle key; -1 stands for
                    // unlimited depth.
                    if (expandDepth.equals(VpmLanguage.VPMInstanceEditorRB.getString("All")))
                        myExpandDepth = -1;
                    else
                    {
                        try
                        {
                            // Any non-numeric text that is not the localized "All" falls back to
                            // depth 1, so the listener always leaves a usable depth.
                            myExpandDepth = Integer.parseInt(expandDepth, 10);
                        }
                        catch (NumberFormatException f)
                        {
                            myExpandDepth = 1;
                        }
                    }
                }
                
                // The old value passed is 0, which never equals a valid depth (1, 2 or -1), so the
                // property change always fires even when the same depth is selected again.
                firePropertyChange( "Expand Depth", 0, myExpandDepth );
            }
        }

    }

    // Expand panel
    private javax.swing.JComboBox myExpandCombo;
    private ExpandListener myExpandListener;
    private int myExpandDepth = 1;
    private JPanel titlePanel;
    private JPanel expandPanel = null;

    private boolean chooseFilter = true;
    private IdentificationPanel myIdPanel_ = null;
    private javax.swing.ImageIcon filterSymbol;


    // Sub-View management
    private java.util.Vector subViewFactoryVector = new java.util.Vector();
    // Layout management
    private java.util.Vector subViewVector = null;
    private java.util.Vector subModelVector = null;
    private java.util.Vector layoutsVector = new java.util.Vector(3);
    private String lastLayoutSelected = "";
    private vpmApplicationSubPanelFactory subViewInstanceEditor = null;
    private SettingRepository layoutSettings = null;
    private String lastStatusBarMsg = "";
    private final static String CATletsName = VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle");
    final static String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");
    final static String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("warning_title");
    private XNode _currentdocumentNode = null;

    private productClass PRC;
    private String actionName, CHName, myECName, displayActionName;
    private XNode newReference;
    private Node PSNode;
    private XNode actionXNode = null;

    private boolean didpaint = false;
    private boolean myactionSelection = true;

    private Boolean categorySortingIsEnabled = new Boolean(true);

    private static boolean isUserActionSelection_ = false;
    private static boolean createConfiguredPartRefs_ = false;
    private static boolean isDMUFilterSelection_ = false;
    private static boolean syncSelectedflg_ = false;

    // LogonEvent
    protected LogonEvent myLogonEvent;
    protected String markerServer;
    protected VpmXNodeInterface tmpConfigurableObject = null;
    protected XNode tmpCurrentAction = null;
    private byte currentContextID[] = null;
    com.lanvebex.vpm.searchApp.object.CompoundFilter PECompoundFilter = null;
    GenericContainer PEDMUFilterContainer = null;

	protected instanceClassView myView;

    private Boolean presort = new Boolean(false);

    private boolean alreadyOpened = false;

    // Trace
    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

    private boolean isPCoViewSettingOn = true;

    private Font settingsFont = null;
    // variable to store partMaster created from part creation
    private XNode partcreatedxnode = null;

    // variable to store container of xnodes for which autocapture is selected
    private java.util.Vector autoCaptureVector = null;
    private String priorActName;
    private static boolean autoCapturePartVer = false;
    private static boolean autoCaptureDocCreate = false;

    private boolean loadedFromPS = false;
    private String shortPSName = null;
    private Hashtable colWidths;
    private Hashtable w_colWidths;
    private static Hashtable local_wColWidths = new Hashtable();
    private boolean isActive = false;
    private boolean IsCopsLoaded = false;

    private XNode PSXNode;

    private boolean bHandleServerRestart = false;

    private static int warnUserLimit = 0;
    private boolean showDMUFilter = false;
    private boolean is_proceed = true;

    private boolean isInstanceCountCheckDone = false;
    private boolean isNewEditor = false;
    private boolean isSendToOperation = true;
    private XNode myAssociatedAction = null;

    private static final int BACKGROUND = 0;
    private static final int FOREGROUND = 1;

    /*
     *  Constructor. Creates the MVC components of the CATlet and its
     *  sub-views, and subscribes to the listeners it needs.
     */
    public VpmApplicationCATlet()
    {
        // The layout gaps of 5 pixels separate the title panel in the North from the main view in
        // the Center.
        super(false);
        setLayout(new java.awt.BorderLayout(5, 5));

        w_colWidths = new Hashtable();

        colWidths = new Hashtable();

        // Creating MVC : VpmApplicationCATlet
        models = new Model[9];
        views = new ViewInterface[2];
        views[0] = new VpmApplicationView();

        StartingModel pModel = new StartingModel(getClientID(), getServerHost());
        markerServer = pModel.getMarkerServer();

        // Registers the CATlet as publisher
        Hookup.addPublisher(this);
        Hookup.subscribe(this, "com.lanvebex.vpm.event.custoListener");

        // Filling up the root component with the product tree Panel (product
        // browser)
        createSubView( new productComponentSubPanelFactory(this));


        // The instance editor factory class is read from the properties file
        // and loaded dynamically
        try
        {
            String cln = null;
            ExtendedProperties eps = new ExtendedProperties( "CustomProductEditor.properties");

            cln = eps.getProperty( "classInstanceEditorFactoryRep");
            // The instance editor factory class name is read at run time; if the property is
            // missing or the class cannot be built, the exception is printed and construction
            // carries on without the instance editor and without models[3].
            subViewInstanceEditor = ( vpmApplicationSubPanelFactory) Class.forName( cln).newInstance();
            // models[3] is created only on this path, so the capture and lock methods that cast
            // models[3] need this block to have succeeded.
            models[3] = new ItemInstanceModel(getClientID(), getServerHost(), markerServer);

            ((ItemInstanceModel) models[3]).setCatlet(this);

            ((ItemInstanceModel) models[3]).addInstanceEventListener(this);
            ((ItemInstanceModel) models[3]).startThread();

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


        // The context and component models exist only when the starting model reports a
        // connection; otherwise models[0] and models[1] stay null.
        if (pModel.isConnected())
        {
            models[0] = new ProductContextModel(getClientID(), getServerHost(), markerServer);
            models[1] = new ProductComponentModel(getClientID(), getServerHost(), markerServer);
        }

        // Sub-views are subscribed only after all factories and models above are in place.
        subscribeSubViews();

        setMenubarVisible(true);
        setStatusBarVisible(true);

        productComponentView pcv = (productComponentView) getSubView( productComponentView.class);

        autoCaptureVector = new java.util.Vector();
        priorActName = "";

        // Setting the PCo Tree draggable
        pcv.setPCoTreeDraggable();

        // Retrieve last saved settings
        layoutSettings = SettingRepository.getRepository("ProductEditorRepository");
        if (layoutSettings != null)
        {
            try
            {
                // On a first run, or with settings stored by an incompatible class, reading throws
                // and the defaults built above (an empty vector of 3 and an empty table) are kept.
                layoutsVector =
                    (java.util.Vector) layoutSettings.readSetting(
                        "LayoutsSettings");
                colWidths =
                    (Hashtable) layoutSettings.readSetting("ColumnWidthSettings");
                // Column widths are sent to customization listeners only when both settings were
                // read without an exception.
                firecustoEvent(new custoEvent(colWidths, "ReadColWidths", 0));
            }
            catch (SettingException e) // Normal!
            {
            }
            catch (java.io.InvalidClassException ce) // Normal!
            {
            }


        }

        Hookup.subscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");

        Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");


        Hookup.subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");

        // Pass the logon event and drag and drop support to the instance view
        instanceClassView iv = (instanceClassView) getSubView( instanceClassView.class);
        // The instance view exists only if the dynamically loaded factory succeeded, hence the
        // null check.
        if (iv != null)
        {
            // myLogonEvent has not been assigned yet at this point in construction, so the view
            // receives its current value, which may be null.
            iv.setLogonEvent(myLogonEvent);
            iv.implementDragAndDrop( this );
        }

        this.setBackground((Color) UIManager.get( "Panel.background"));

        titlePanel = new JPanel( new BorderLayout());
        myIdPanel_ = new IdentificationPanel( this);
        titlePanel.add( "West", myIdPanel_.getAFLId());
        titlePanel.add( "East", buildExpandPanel());
        titlePanel.add( "South", myIdPanel_.getProductId());

        add( "North", titlePanel);

        add( "Center", views[0].getGUI());

    }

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
        myExpandCombo.setName("ExpandComboBox");

        // The custom editor only narrows the text field to 3 columns; it matters only if the combo
        // is made editable, which it is not below.
        myExpandCombo.setEditor( new ExpandComboEditor( this));

        myExpandListener = new ExpandListener();
        myExpandCombo.addItemListener( myExpandListener);

        myExpandCombo.setOpaque(true);

        // Setting the expand combo box with no editable
        myExpandCombo.setEditable(false);

        // Selecting index 0 after the listener is attached makes the combo start on depth "1",
        // matching the field default.
        myExpandCombo.setSelectedIndex(0);
        // Announces the initial depth of 1 to listeners; the old value 0 differs from 1 so the
        // event is not dropped as a no-change.
        firePropertyChange("Expand Depth", 0, 1);
        // Creating an expand panel

        expandPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT));
        expandPanel.add(label);
        expandPanel.add(myExpandCombo);
        JPanel container = expandPanel;
        // Return a panel in which the flow aligne is on its right

        return container;
    }

    public void setPartCreatedXnode(XNode node)
    {
        partcreatedxnode = node;

    }

    public boolean captureDocCreation(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::captureDocCreation");

        // call capturePartOrDocCreation to capture document creation
        if ( !((ItemInstanceModel) models[3]).capturePartOrDocCreation( node,
                                                                        _currentdocumentNode))
        {
            PartVerCaptureObject pvo = new PartVerCaptureObject(this, true);
            pvo.start();
        	// The current document set through setCurrentDocument is passed as the second
        	// argument, so it should be set before this call.
        	return false;
        }

        return true;

    }

    public void setCurrentDocument(XNode node)
    {
    	_currentdocumentNode = node;
    }

    public boolean capturePartCreation(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::capturePartCreation");
        // The part master stored by setPartCreatedXnode is used here, so that setter should run
        // first.
        return ((ItemInstanceModel) models[3]).capturePartOrDocCreation(node,
            partcreatedxnode);

    }

    public java.lang.Boolean getPropertiesAutoDocCreateCapture()
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::getPropertiesAutoDocCreateCapture");
        return (new java.lang.Boolean(autoCaptureDocCreate));
    }

    public void setPropertiesAutoDocCreateCapture( java.lang.Boolean b)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::setPropertiesAutoDocCreateCapture");
        // These capture flags are static, so a change affects every instance of this CATlet in the
        // same JVM; a null argument throws.
        autoCaptureDocCreate = b.booleanValue();
    }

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

 public void setAutoCaptureVector(java.util.Vector autoCaptureVector)
 {
     VPMAppCATletTrace.println( "in VPMApplicationCATlet::setAutoCaptureVector");
     this.autoCaptureVector = autoCaptureVector;
 }

    public void deleteAutoCaptureVector(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::deleteAutoCaptureVector");
        // Entries are matched by Name, not by object identity, so at most one node per name is
        // held; removal still uses the node object itself.
        if (xnodeexists(node.Name))
            autoCaptureVector.remove(node);
    }

    public void setAutoCaptureVector(XNode node)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::setAutoCaptureVector");
        // A node whose name is already present is silently ignored, which prevents duplicate
        // names.
        if (xnodeexists(node.Name) == false)
            autoCaptureVector.addElement(node);
    }

    public java.util.Vector getAutoCaptureVector()

    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::getAutoCaptureVector");
        return autoCaptureVector;
    }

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
      
      public void setCategorySortingIsEnabled( java.lang.Boolean categorySortingIsEnabled)
      {
          this.categorySortingIsEnabled = categorySortingIsEnabled;
          ( (instanceClassView) getSubView( instanceClassView.class)).setCategorySortingIsEnabled(this.categorySortingIsEnabled);
      }

      public java.lang.Boolean getCategorySortingIsEnabled()
      {
          return categorySortingIsEnabled;
      }

    private boolean xnodeexists(String name)
    {
        VPMAppCATletTrace.println( "in VPMApplicationCATlet::xnodeexists");
        // A null name throws here, and so does a null vector set through the vector setter.
        int length = autoCaptureVector.size();
        for (int i = 0; i < length; i++)
            if (name.equals(((XNode) autoCaptureVector.elementAt(i)).Name))
                return true;

        return false;
    }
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
        // A new wrapper is built on every call, so callers should not rely on getting the same
        // object twice.
        ENOVIItemInstanceModel myModel = new ENOVItemInstanceModel( getItemInstanceModel());
        return myModel;
    }

    public int getExpandDepth()
    {
        return myExpandDepth;
    }

    public String getMarkerServer()
    {
        return markerServer;    
    }

    public LogonEvent getLogonEvent()
    {
    	// When the "Script" system property is set, the shared logon event from CommonSupport is
    	// used instead of this CATlet's own.
    	if (System.getProperty("Script") != null)
    	{
    		return CommonSupport.getLogonEvent();
    	} else {
    		return myLogonEvent;
    	}
    }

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
        // The layout switch is deferred to the first paint and queued on the event thread so the
        // component is already shown and sized; the flag makes it happen only once.
        if (!didpaint)
        {
            SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
                    switchToReviewLayout();
                }
            });
            didpaint = true;
        }
    }


    public void clearCATlet()
    {
        try
        {
            actionName = null;
            displayActionName = null;
            myECName = null;
            CHName = null;
            PSNode = null;
            // The filter is reset using PRC before PRC is cleared below; if PRC is already null
            // this throws and the remaining resets are skipped, with the exception only printed.
            getFilterModel().resetFilter(PRC.getXNode());
            setFilter(false);
            PECompoundFilter = null;
            setDMUFilterContainer(null);
            getProductComponentModel().setProductRootClass(null);

            if ((instanceClassView) getSubView( instanceClassView.class) != null)
                ((instanceClassView) getSubView( instanceClassView.class)).cleanInstanceClassView();
            // PRC is cleared only after the instance view has been cleaned.
            PRC = null;


            getProductContextModel().resetCurrent();

            // currentContextID is cleared last, after the context model has been reset.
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

    public void setInstanceViewTitle(String instance)
    {
        if (myIdPanel_ != null)
            myIdPanel_.setAFLId(instance);
    }

    public void changeIdentification()
    {
        // The identification is updated and the panel revalidated before its text and icon are
        // read, so the banner gets the new values.
        myIdPanel_.updateIdentification();
        validate();
        String instanceName = myIdPanel_.getProductId().getText();
        // The banner takes two icons: the product id icon first, then the product root class icon.
        Icon[] icons = new Icon[2];
        icons[0] = myIdPanel_.getProductId().getIcon();
        icons[1] = VpmUtilities.getPEIcon("ENOVIA_VPMProductRootClass");

        ((instanceClassView) getSubView( instanceClassView.class)).updateBanner(instanceName, icons);
    }
  }
