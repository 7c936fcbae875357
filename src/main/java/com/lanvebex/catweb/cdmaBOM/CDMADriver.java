/*
 * Acts as a data-backend driver and a contextual-menu listener. start launches a server helper and
 * checks a license. On success it reads CDMAConfiguration.properties and fills a four-slot models
 * array: people/security manager in slot 0, environment manager in slot 1, query/metadata manager
 * in slot 2. Slot 3, the data model, is created lazily from slot 2. contextualMenuCreationAsked
 * classifies the current selection into the catia_model and document flags and publishes a menu
 * through DSFIF. contextualMenuSelected reads those flags and the chosen labels and turns them
 * into URL opens, CDM document, files, selection or reframe events. Listener vectors are guarded
 * by the driver's monitor and cloned before dispatch. stop tears all of this down.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.misc.license.License;

import java.awt.Frame;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*The CDMA driver for Enovia. Documents can be opened in a WEB Browser, using a URL
*built from the data model and the server host.
*/



public class CDMADriver implements Driver, Driver2, ContextualMenuListener{    
    
    /**
     * One static trace instance shared by every driver object; it receives the diagnostic output
     * of each method.
     */
    private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");

    /**
     * Four listener lists, each created in the constructor and replaced by stop. Add and remove
     * are synchronized on the driver, and each fire method clones its list under the same lock,
     * then dispatches outside it. A listener may therefore register or unregister during dispatch
     * without disturbing the loop in progress. highlightListeners holds SelectionListeners.
     */
    private Vector CDMListeners;
    private Vector filesListeners;
    private Vector reframeListeners;
    private Vector highlightListeners;
    
    /**
     * Slot layout is fixed: 0 people/security, 1 environment, 2 query/metadata, 3 data. The typed
     * accessors below cast these slots, so the order must be kept. All slots stay null until a
     * licensed start, and again after stop.
     */
    private Model[] models = null;
    
    /**
     * Set to a fixed string by start and handed unchanged to the people, environment and query
     * managers.
     */
    private String runserver = null;
    /**
     * Status text, initialised to "Begin" and reset to "Begin" by stop; only setStatus changes it
     * in between.
     */
    private String  stat = new String("Begin");
    /**
     * Taken from the InformationObject in start. The menu callbacks use it to read the selection
     * and to publish the menu, so start must have run before any menu event arrives.
     */
    private DriverServicesIF DSFIF = null;
    
    /**
     * Scratch state rebuilt on each menu creation and, for types, also by fireCDMEvent and
     * fireFilesEvent. Every instance method here shares one copy, so the last writer wins.
     */
    String[] types;
    String[] labels;
    String[] instances;
    MenuBarMenu menus;
    int ExtensionIdentifier= -1;
    /**
     * Extension reported by DSFIF for the current selection. "none" or the empty string means no
     * menu is built when the selection is not of the model type.
     */
    String reference= "";
    /**
     * Selection class flags written by contextualMenuCreationAsked and read by
     * contextualMenuSelected, so menu creation must precede item selection. Both start true and
     * are cleared by the type scan.
     */
    boolean catia_model= false;
    boolean document= false;
    /**
     * Configuration values loaded in start. The booleans come from Boolean.valueOf, which yields
     * false for a missing key or any text other than "true", ignoring case.
     */
    String Extension_attribute_alias = "";
    boolean multiEnvironment = false;
    boolean query_document = false;
    boolean query_catia_model = false;
    boolean persistent_bookmark = false;
    
    //Contextual menu "Highlight" label
    String Str_Highlight = EnoviaDriverLanguage.getWidgetsString("Highlight");
    
    //Contextual menu "Reframe" label
    String Str_Reframe = EnoviaDriverLanguage.getWidgetsString("Reframe");
    
    //Server stopped message
    String Str_ServerStopped = EnoviaDriverLanguage.getWidgetsString("ServerStopped");
    
    /**
     * Appended to the stop message when non-empty; nothing shown here assigns it, so it stays null
     * unless set elsewhere.
     */
    String connection_err_mess = null;
    
    Hashtable Applications = new Hashtable();
    
    /**
     * Value of the transformQuery property, passed to the query manager; null when the key is
     * absent.
     */
    String TFQy = null;
    
    
    /**
     * Listener lists exist from construction, so listeners may register before start. The models
     * array starts with four null slots. The driver is registered with Hookup here and removed
     * again in stop.
     */
    public CDMADriver(){        
        CDMListeners = new Vector(0);
        filesListeners = new Vector(0);
        reframeListeners = new Vector(0);
        highlightListeners = new Vector(0);
        models = new Model[4];
        Hookup.addPublisher(this);
    }

    /** 
     * Asking to the DriverIF to start.
     * Launches the server, checks the license and creates the managers.
     */

    public void start(InformationObject ifo){
        
        // Variables to generate the server
        String ClientID = (String) ifo.getProperty("ClientID");
        // Host and ClientID feed the server launcher, the license check and every manager
        // constructor alike.
        String Host = (String) ifo.getProperty("Host");
        Frame frame = (Frame) ifo.getProperty("Frame");
        runserver = new String("runServerCATIA");
        DSFIF = (DriverServicesIF) ifo.getProperty("DriverServicesIF");
        
        cdmaTrace.println("Launc server V4");
        // The launcher instance is not kept; only its construction matters here. It runs before
        // the license check, whatever that check returns.
        new LauncSRV4(ClientID,Host);
        cdmaTrace.println("End launch Server V4");
        
        License license = new License(Host,ClientID);
        cdmaTrace.println("Object license cree");
        
        // On a false result no manager is created, all slots stay null, and isLicensingOK reports
        // false.
        boolean result = license.checkLicense(new String("LX      "));
        cdmaTrace.println("Check license opere");
        
        if (result) {
            try {
                // An IOException while loading only resets the alias. The other configuration
                // fields keep their prior values: false or null on a first start, or whatever an
                // earlier start loaded.
                ExtendedProperties Properties = new  com.lanvebex.catweb.base.util.FileProperties("CDMAConfiguration.properties").getProperties();
                Extension_attribute_alias 	= Properties.getProperty("Attribute_alias");
                // A missing MultiEnvironment key gives false, because Boolean.valueOf(null) is
                // false.
                multiEnvironment 			= Boolean.valueOf(Properties.getProperty("MultiEnvironment")).booleanValue();
                String result2 				        = Properties.getProperty("cdmQuery_Document");
                cdmaTrace.println("result2="+result2);
                query_document = Boolean.valueOf(result2).booleanValue();
                query_catia_model   = Boolean.valueOf(Properties.getProperty("cdmQuery_CATIAModel")).booleanValue();
                TFQy                = Properties.getProperty("transformQuery");
                persistent_bookmark = Boolean.valueOf(Properties.getProperty("cdmPersistentBookmark")).booleanValue(); // To enable the persistent Bookmarks
                
            } catch (IOException ioe) {
			// Falling back to the empty alias lets the query manager below still be built after a
			// failed load.
			Extension_attribute_alias = "";
            }
        
        cdmaTrace.println("Extension_attribute_alias:"+Extension_attribute_alias+":");
        
        cdmaTrace.println("DB:CATLET:Avant PeopleModel");
        cdmaTrace.println("ClientID:"+ClientID);
        cdmaTrace.println("Host:"+Host);
        cdmaTrace.println("runserver:"+runserver);
        cdmaTrace.println("frame:"+frame);
        cdmaTrace.println("DSFIF:"+DSFIF);
        // people manager
        
        models[0] = new PeopleModel(ClientID ,Host,false,runserver,frame,DSFIF);
        cdmaTrace.println("DB:CATLET:Apres PeopleModel");
        
        // Environment manager
        cdmaTrace.println("DB:CATLET:Avant MayyyyyyyyyyyyyyyyyyyyynagerModel");
        // Must be created before the query manager, which takes it as an argument.
        models[1] = new ManagerModel(ClientID,Host,false,runserver,frame,DSFIF);
        cdmaTrace.println("DB:CATLET:Apres ManagerModel");
        // Metadata manager
        
        cdmaTrace.println("DB:CATLET:Avant QueryManagerModel");
        // The query manager gets the environment manager plus the configuration flags. The next
        // line links the environment manager back to it, so the two hold each other; that link can
        // only be set once slot 2 exists.
        models[2] = new QueryManagerModel(ClientID,Host,false,runserver,(ManagerModel)models[1],Extension_attribute_alias,multiEnvironment,DSFIF,query_catia_model,query_document,TFQy);
        (( ManagerModel )models[1]).setQueryManagerModel((QueryManagerModel) models[2]);
        cdmaTrace.println("DB:CATLET:Apres QueryManagerModel");
        // Query manager
        cdmaTrace.println("DB:CATLET:Avant Null");
        // The data slot is left empty on purpose. getDataIF and getSupportedInterface create it
        // from slot 2 on first use.
        models[3] = null;   
        cdmaTrace.println("DB:CATLET:Apres Null");

        cdmaTrace.println("DBAccess::Initialisation Server done");
        }
        else {
            cdmaTrace.println("No License Available");
        }
    }


    /**
     * Gets the managers associated to this driver.
     * @return An array of Model object.
     */
     
    public Model[] getModels(){
        // Returns the live array, not a copy. stop swaps in a new array, so a caller holding the
        // old reference keeps seeing the old managers.
        return models;
   }
   

    /**
     * Gets the name of the DriverIF.
     * @return A string with the name.
     */
    
    public String getName(){
        return new String("CDMA Driver");
    }
    

    /**
     * Gets the status of the DriverIF.
     * @return A string with the status.
     */

    public String getStatus(){
        return stat;
    }
    
	/** 
     * Sets the status of the DriverIF.
     * @param a string with the new status.
     */
    
    public void setStatus(String stat){
        this.stat = stat;
    }
    
    /** 
     * Gets the metadata manager implementing the Metadata interface
     * @return the metadata manager implementing the Metadata interface
     */
    
    public MetadataIF getMetadataIF(){
        MetadataIF result;
        // A plain cast of slot 2. It returns null before a licensed start or after stop.
        result = (MetadataIF) models[2];
        return result;
    }

    /** 
     * Gets the environment manager implementing the environment interface
     * @return the environment manager implementing the environment interface
     */

    public EnvironmentIF getEnvironmentIF() {
        EnvironmentIF result;
        // A plain cast of slot 1, with the same null cases as the metadata accessor.
        result = (EnvironmentIF) models[1];
        return result;
    }
    
    /** 
     * Gets the security manager implementing the security interface
     * @return the security manager implementing the security interface
     */
    
    public SecurityIF getSecurityIF() {
        SecurityIF result;
        // A plain cast of slot 0, with the same null cases as the metadata accessor.
        result = (SecurityIF) models[0];
        return result;
    }
    
    /* Gets the data manager implementing the data interface
     * @return the data manager implementing the data interface
     */

    public DataIF getDataIF() {
        // Creates the data model on first call via Create on the query manager, then gives it this
        // driver through setDriver. Later calls return the same object until stop. Slot 2 must be
        // filled by a licensed start, otherwise the cast call throws NullPointerException.
        if (models[3] == null) {
            models[3] = ((QueryManagerModel)models[2]).Create();
            ((QueryModel)models[3]).setDriver(this);
        }
        
        DataIF result;
        result = (DataIF) models[3];
        return result;
    }
    
    /**
     * Called when the contextual menu is asked (added)
     */
     
    public void contextualMenuCreationAsked(ContextualMenuEvent cme){
        PELeaf[] theCurentSelection = DSFIF.getSelection();
        // Keys are the PEType objects of the selected nodes; the loop below looks only at their
        // names.
        Hashtable identSelec = DSFIF.getIdentSelection();
        // The scan clears these flags. A selection of only DOCUMENT types leaves document true.
        // Only the model type leaves catia_model true. A mix of both, or any other type, clears
        // both, and the loop then stops early. An empty key set leaves both true, so the model
        // branch below is taken.
        catia_model = true;
        document = true;
        reference = "";
        Enumeration e = identSelec.keys();
        int index = 1;
        int j =1;
        PELeaf currentPeople = null;
        while(e.hasMoreElements() && (catia_model || document)) {
            PEType element = (PEType)e.nextElement();
            String elementname = element.getName();
            if (elementname.equals("DOCUMENT")) {
                catia_model = false;
            } else if (elementname.equals("CATIA_MODEL")) {
                document = false;
            } else {
                catia_model = false;
                document = false;
            }             
        }
        // Read after the scan, whatever the flags say. Only the non-model branch uses it.
        reference = DSFIF.getcurrentExtension();
        cdmaTrace.println(reference);
        
        // Model selection: builds Open New, Open, Highlight and Reframe submenus, plus a browser
        // item when a BROWSER type exists.
        if (catia_model) {            
            MenuBarMenu openLabelsNew,openLabels,contextualMenuFormenus ;
            MenuBarItem contextualMenuForItem = null;
            MenuBarMenu highlightLabels = new MenuBarMenu(Str_Highlight);
            MenuBarMenu reframeLabels = new MenuBarMenu(Str_Reframe);
	            
            int startContextualMenusAddPoint = 0;
            
                    
            openLabelsNew = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
            openLabels = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
            
            // types of modelers from extension model
            types = CommonSupport.getTypesforFileExtension(new String("model"));
            Vector tabTypes = new Vector(0);
            if (types != null) {
                for(int x=0;x<types.length;x++) {
                    if (!types[x].equals("REPORTER")) {
                        tabTypes.addElement(types[x]);
                    }
                }
            }
            // Because types is rebuilt from the vector here, it is never null at the next check. A
            // null or empty lookup leaves it empty, the block is skipped, and the four submenus
            // stay without items.
            types = new String[tabTypes.size()];
            tabTypes.copyInto(types);
            
            if (types != null && types.length > 0) {
                // Instance names from all types are concatenated in type order. Duplicates are
                // kept, so one name can appear twice.
                Vector tabinstances = new Vector(0);
                for(int i= 0; i < types.length;i++) {
                    String[] tempinstances = CommonSupport.getInstanceNamesforType(types[i]);                
                    if (tempinstances != null && tempinstances.length > 0) {     
                        for(int y=0;y <tempinstances.length;y++ ) {
                            tabinstances.addElement(tempinstances[y]);
                        }                 
                    }
                }
                instances = new String[tabinstances.size()];
                tabinstances.copyInto(instances);
                
                
                // Open New labels come from each non-BROWSER type. Repeats are skipped as decided
                // by MenuBarItem.equals.
                Vector tabitems = new Vector();
                for(int i=0;i<types.length;i++) {
                    MenuBarItem openLabelItem;
                    // A BROWSER type adds no labels. It only causes a single extra browser item,
                    // appended as the last menu entry.
                    if (!types[i].equals("BROWSER")) {
                        String[] labelstypes = CommonSupport.getLabelsforType(types[i]);
                        for(int l= 0; l< labelstypes.length;l++) {
                            openLabelItem = new MenuBarItem(MenuBarItem.ITEM_ID,labelstypes[l]);
                            if (!tabitems.contains(openLabelItem)) {
                                tabitems.addElement(openLabelItem);
                            }
                        }
                    } else {
                        contextualMenuForItem = new MenuBarItem(MenuBarItem.ITEM_ID,BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
                    }
                }
                MenuBarItem[] items = new MenuBarItem[tabitems.size()];
                tabitems.copyInto(items);
                openLabelsNew.setItems(items);
                
                // Open submenu
                MenuBarItem[] subitems1 = new MenuBarItem[instances.length];
                MenuBarItem[] subitems2 = new MenuBarItem[instances.length];
                MenuBarItem[] subitems3 = new MenuBarItem[instances.length];
                
                // With no instances, the submenus are still added to the menu but get no items.
                if (instances.length != 0) {
                    for(int i=0;i<instances.length;i++) {
                        subitems1[i] = new MenuBarItem(MenuBarItem.ITEM_ID,instances[i]);
                        subitems2[i] = new MenuBarItem(MenuBarItem.ITEM_ID,instances[i]+" ");
                        subitems3[i] = new MenuBarItem(MenuBarItem.ITEM_ID, " "+instances[i]);
                    }
                    openLabels.setItems(subitems1);
                    highlightLabels.setItems(subitems2);
                    reframeLabels.setItems(subitems3);
                }
            }
            
            // Default order is Open New, Open, Highlight, Reframe. contextualMenuSelected matches
            // on titles, not on positions.
            MenuBarItem [] previewItems = {openLabelsNew, openLabels, highlightLabels, reframeLabels};
            
            // When a BROWSER type was seen, the array grows to five, with the browser item last.
            if (contextualMenuForItem != null) {
                    previewItems = new MenuBarItem[5];                
                    previewItems[0] = openLabelsNew; 							
                    previewItems[1] = openLabels; 			
                    previewItems[2] = highlightLabels;
                    previewItems[3] = reframeLabels; 
                    previewItems[4] = contextualMenuForItem ;
            } 
             
            
            // Root menu with an empty title. It is kept in the menus field and published at the
            // end of the method.
            contextualMenuFormenus = new MenuBarMenu("", previewItems);
            this.menus = contextualMenuFormenus;
            
        }  else {
            // Non-model selection with no usable extension: menus becomes null, and that null is
            // still passed to DSFIF below.
            if  (reference.equals("none") || reference.equals("")) {
                this.menus = null;
            } else {
                String m_referenceExtension = reference;
                // The loop runs exactly once; it only scopes the variables declared inside.
                for (int i =0; i<1 ; i++) {
                    // If other nodes types nodes are preset in the explorer, they are cancelled
                    types = CommonSupport.getTypesforFileExtension(m_referenceExtension);
                    // A first type that is not BROWSER gives the Open New/Open pair. A null or
                    // empty lookup, or BROWSER first, falls to the single "Open this Document"
                    // item.
                    if (types != null && types.length > 0 && !(types[0].equals("BROWSER") ))  {
                        MenuBarMenu openLabelsNew,openLabels,contextualMenuFormenus ;
            
                        MenuBarItem contextualMenuForItem = null;                                
                        int startContextualMenusAddPoint = 0;
            
                        openLabelsNew = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
                        openLabels = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
                        
                        // types of modelers from extension this.reference
                        types = CommonSupport.getTypesforFileExtension(m_referenceExtension);
            
                        if (types != null && types.length > 0)
                        {
                            // Same instance gathering as the model branch, without the REPORTER
                            // filter and without Highlight or Reframe copies.
                            Vector tabinstances = new Vector(0);
                            for(int t= 0; t < types.length;t++) {
                                String[] tempinstances = CommonSupport.getInstanceNamesforType(types[t]);                
                                if (tempinstances != null && tempinstances.length > 0) {     
                                     for(int y=0;y <tempinstances.length;y++ ) {
                                        tabinstances.addElement(tempinstances[y]);
                                    }
                                } 
                            }
                            instances = new String[tabinstances.size()];
                            tabinstances.copyInto(instances);
                            
                            Vector tabitems = new Vector();
                            for(int k=0;k<types.length;k++) {
                                MenuBarItem openLabelItem;
                                if (!types[k].equals("BROWSER")) {
                                    String[] labelstypes = CommonSupport.getLabelsforType(types[k]);
                                    for(int l= 0; l< labelstypes.length;l++) {
                                        openLabelItem = new MenuBarItem(MenuBarItem.ITEM_ID,labelstypes[l]);
                                        if (!tabitems.contains(openLabelItem)) {
                                            tabitems.addElement(openLabelItem);
                                        }
                                    }
                                } else {
                                    contextualMenuForItem = new MenuBarItem(MenuBarItem.ITEM_ID,BaseLanguage.getWidgetsString("Browser_CATlet_Title")); 
                                }
                            }
                            MenuBarItem[] items = new MenuBarItem[tabitems.size()];
                            tabitems.copyInto(items);
                            openLabelsNew.setItems(items);
                            
                            // Open submenu
                            MenuBarItem[] subitems1 = new MenuBarItem[instances.length];
                            
                            if (instances.length != 0) {
                                for(int h=0;h<instances.length;h++) {
                                    subitems1[h] = new MenuBarItem(MenuBarItem.ITEM_ID,instances[h]);
                                }
                                openLabels.setItems(subitems1);
                            }
                        }
                        
                        // Two entries by default, three when a BROWSER type appears later in the
                        // list.
                        MenuBarItem [] previewItems = {openLabelsNew, openLabels};
                        
                        if (contextualMenuForItem != null) {
                            previewItems = new MenuBarItem[3];                
                            previewItems[0] = openLabelsNew; 							
                            previewItems[1] = openLabels; 			
                       
                            previewItems[2] = contextualMenuForItem ;
                        } 
                        
                        contextualMenuFormenus = new MenuBarMenu("", previewItems);
                        this.menus = contextualMenuFormenus;
                    } else {
                        // contextualMenuSelected matches this exact literal in labels[0], so both
                        // places must change together.
                        MenuBarItem [] menuItems = new MenuBarItem[1];
                        MenuBarMenu contextualMenuFormenus;
                        menuItems[0] = new MenuBarItem(MenuBarItem.ITEM_ID, "Open this Document");
                        contextualMenuFormenus = new MenuBarMenu("", menuItems);
                        this.menus = contextualMenuFormenus;
                    } 
                }
            }
        }
        cdmaTrace.println("CDMADriver menus set ="+this.menus);
        // Publishes the menu built above, or null when there is none. Each creation call replaces
        // the previous menu.
        DSFIF.setContextualMenuLabel(this.menus);

    }
    
    /**
     * Called when the contextual menu is asked to be displayed
     */
     
    public void contextualMenuDisplayAsked(ContextualMenuEvent cme) {
        // Nothing to do when the menu is displayed
        return;
    }

    /**
     * Called when a menu item of the contextual menu is selected
     */
     
    public void contextualMenuSelected(ContextualMenuEvent cmr) {
        
        // First, retrieve the label id that has been selected
        PELeaf[] theCurentSelection = DSFIF.getSelection();        
        // labels[0] is the clicked item, the instance name for Open entries. labels[1] is compared
        // against submenu titles, so every branch after the first needs at least two labels.
        String labels[] = cmr.getLabels();
        for (int x = 0; x < labels.length;x++ ) {
            cdmaTrace.println("labels["+x+"]=" + labels[x]);
        }
        // Then perform the action for the selection
        
        CDMDocument[] selected = new CDMDocument[theCurentSelection.length];
        
        for(int j=0; j < theCurentSelection.length ; j++) {
            //Document associated to the current selection
            selected[j] = (CDMDocument) theCurentSelection[j].getDocument();
            //Path name is set into the object thanks to the identifying string
            String path = theCurentSelection[j].getNodeIdentifyingString();
            ((Document)selected[j]).setPathName(path);
            //Extension is set into the object
            String ext = theCurentSelection[j].getExtension();
            ((Document)selected[j]).setExtension(ext);
        }
        // Direct open, one leaf at a time. The leaf's environment picks the attribute holding the
        // extension; a position of -1 skips that leaf. Errors building or showing the URL are
        // swallowed, so one failing leaf does not stop the rest.
        if (labels[0].equals("Open this Document")) {
            for(int h=0; h < theCurentSelection.length ; h++) {
                CommonSupport.showWaitingCursor();
                //First, we find the attribute to do the transformation of the data
                PEType current = theCurentSelection[h].getType();
                String env = theCurentSelection[h].getUuid().getEnv();
                int index = current.getPosExtension(env);
                if( index != -1 ) {
                    // Uses slot 3 without creating it, so the data model must already exist from
                    // an earlier getDataIF or getSupportedInterface call. The attribute value is
                    // prefixed with a dot to form the extension argument.
                    String url= ((QueryModel)models[3]).getDocument(theCurentSelection[h],"."+theCurentSelection[h].getAttributeValues()[index]);
                    cdmaTrace.println("location=" + url);
                    CommonSupport.hideWaitingCursor();
                    try {
                        PortalURL   get = new PortalURL("http://"+((QueryModel)models[3]).getServerHost()+url);
                        CommonSupport.showURL(get.getURL());
                    } catch (Exception ex) {
                    }
                }    
            }
        } else if(catia_model && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New"))) {
            String[] instanceLabels = new String[selected.length];
            String instanceName = CommonSupport.createCATlet(labels[0]);
            for(int i=0; i < selected.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            cdmaTrace.println("We will fire an event with instance :" + instanceName);
            fireCDMEvent(new CDMDocumentEvent(this, selected,instanceLabels,instanceName,2));
        } else if(catia_model && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open"))) {
            String[] instanceLabels = new String[selected.length];
            for(int i=0; i < selected.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            cdmaTrace.println("We will fire an event with instance :" + labels[0]);
            fireCDMEvent(new CDMDocumentEvent(this, selected,instanceLabels,labels[0],2));
        } else if(catia_model && labels[1].equals(Str_Highlight)) {
            String[] instanceLabels = new String[selected.length];
            for(int i=0; i < selected.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            cdmaTrace.println("We will fire an event with instance :" + labels[0]);
            for(int i=0; i < selected.length ; i++) {
                if (i==(selected.length-1) && i==0){
                    fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],true,true));  
                } else if (i==0) {
                    fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],true, false));  
                }else if (i==(selected.length-1)) {
                    fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],false, true));  
                } else {
                    fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],false, false));  
                }                
            }
        } else if(catia_model && labels[1].equals(Str_Reframe)) {
            String[] instanceLabels = new String[selected.length];
            for(int i=0; i < selected.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            cdmaTrace.println("We will fire an event with instance :" + labels[0]);
            
            for(int i=0; i < selected.length ; i++) {
                 if (i==(selected.length-1) && i==0){
                     fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],true,true));  
                 } else if (i==0) {
                     fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],true, false));  
                 }else if (i==(selected.length-1)) {
                     fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],false, true));  
                 } else {
                     fireSelectionEvent(new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,selected[i],false, false));  
                 }                
             }
            fireReframeEvent(new ReframeEvent(this,ReframeEvent.REFRAME_DOCUMENT));
        
        } else if (this.document && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New"))) {
            Vector tabtemp = new Vector(0);
            for(int h=0; h < theCurentSelection.length ; h++) {
                // The cursor is shown once per leaf. fireFilesEvent hides it after dispatch, since
                // state 2 is used.
                CommonSupport.showWaitingCursor();
                String url= ((QueryModel)models[3]).getDocument(theCurentSelection[h],"."+theCurentSelection[h].getAttributeValues()[0]);
                cdmaTrace.println("location=" + url);
                tabtemp.addElement(new Document(url));                
            }
            Document[] selectedFile = new Document[tabtemp.size()];
            tabtemp.copyInto(selectedFile);
            String[] instanceLabels = new String[selectedFile.length];
            // A new instance is created before the files event; the event names it so the open
            // goes there.
            String instanceName = CommonSupport.createCATlet(labels[0]);
            for(int i=0; i < selectedFile.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            cdmaTrace.println("We will fire an event with instance :" + instanceName);
            fireFilesEvent(new FilesEvent(this, selectedFile,instanceLabels,instanceName,2)); 
        } else if(this.document && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open"))) {
            // Document Open targets the existing instance named by labels[0].
            Vector tabtemp = new Vector(0);
            for(int h=0; h < theCurentSelection.length ; h++) {
                CommonSupport.showWaitingCursor();
                String url= ((QueryModel)models[3]).getDocument(theCurentSelection[h],"."+theCurentSelection[h].getAttributeValues()[0]);
                cdmaTrace.println("location=" + url);
                tabtemp.addElement(new Document(url));
            }
            Document[] selectedFile = new Document[tabtemp.size()];
            tabtemp.copyInto(selectedFile);
            String[] instanceLabels = new String[selectedFile.length];
            for(int i=0; i < selectedFile.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            cdmaTrace.println("We will fire an event with instance :" + labels[0]);            
            fireFilesEvent(new FilesEvent(this, selectedFile,instanceLabels,labels[0],2));    
        } 
        
    }
    
    /** 
     * A new CDMDocumentListener is added.
     * If needed by the driver.
     * @param a CDMDocumentListener.
     */
    
    public synchronized void addCDMDocumentListener(CDMDocumentListener cdmdl) {
        cdmaTrace.println("CDMADriver : On adde un listener");
        CDMListeners.addElement(cdmdl);
    }
    
        /** 
     * A  CDMDocumentListener is removed.
     * If needed by the driver.
     * @param a CDMDocumentListener.
     */

    public synchronized void removeCDMDocumentListener(CDMDocumentListener cmdl) {
        CDMListeners.removeElement(cmdl);
    }
    
    
    /*
     * Fire the CDMDocumentEvent CDMDocumentOpened to the registered CDMDocumentListeners.
     */
  
    public void fireCDMEvent(CDMDocumentEvent fe) {
          // Only state 2, the open state, is handled. Events with any other state return without
          // notifying anyone.
          Vector targets = new Vector();
          if (((FilesEvent)fe).getState() == 2) {
            CommonSupport.showWaitingCursor();
            // An "ANY" type with no instance name means no target CATlet was chosen, so before
            // firing, an instance of the first "model" type is created when no such type has one.
            // A null result from getTypesforFileExtension means no type, so no instance is created.
            if ( (((FilesEvent)fe).getListOfCATletTypes()[0].compareTo("ANY") == 0) && ((BusEvent)fe).getInstanceName() == null) {
                   // The path is read but unused. Each pass repeats the same check on the "model"
                   // types, so the result is the same for every file.
                   for (int i=0; i< ((FilesEvent)fe).getFiles().length; i++)
                    {
                        String path = ((FilesEvent)fe).getFiles()[i].getPathName();
                        // Types of modelers for the extension "model":
                        // if no instance of those types is defined, we create one 
                        types  = CommonSupport.getTypesforFileExtension(new String("model"));
                        if (types != null && types.length > 0) {
                            boolean needtocreate = true;
                              int j = 0;
                              // Stops at the first type that has at least one instance. For types
                              // {A, B} where only B has an instance: j=0 keeps needtocreate true,
                              // j=1 clears it, and nothing is created.
                              while (needtocreate && j < types.length) {
                                  if (types[j] != null && CommonSupport.getInstanceNamesforType(types[j]) != null && CommonSupport.getInstanceNamesforType(types[j]).length > 0) 
                                      needtocreate = false ;
                                  j++ ;
                              }
                            if (needtocreate)
                                CommonSupport.createActionwithType(types[0]);
                        }
                    } 
            } 
            // The copy is taken under the monitor so listeners are called without holding it.
            synchronized (this) {
             targets = (Vector)CDMListeners.clone();                
            }
            cdmaTrace.println("Clone CDMListeners:"+targets.size() );
            for(int h =0; h<targets.size();h++){
              cdmaTrace.println("Clone "+h +" : " + targets.elementAt(h));
            }
      
           for (int j = 0; j < targets.size(); j++)
                    {
                      ((com.lanvebex.catweb.base.event.CDMDocumentListener) targets.elementAt(j)).cdmDocumentOpened(fe);
                     }
            // Hidden only after every listener has returned from cdmDocumentOpened.
            CommonSupport.hideWaitingCursor();
            return ;
        }
         
     }

        
    /** 
     * A new filesListener is added.
     * If needed by the driver.
     * @param a filesListener.
     */
    public synchronized void addFilesListener(FilesListener fl) {
        filesListeners.addElement(fl);
    }
    
    /** 
     * A  filesListener is removed.
     * If needed by the driver.
     * @param a filesListener.
     */
    
    public synchronized void removeFilesListener(FilesListener fl) {
        filesListeners.removeElement(fl);
    }
    
    /*
     * Fire the file event to the registered filesListeners.
     * Either file selection, or file unselection, or file open event
     */
  
    public void fireFilesEvent(FilesEvent fe) {
          Vector targets = new Vector();
          // State 0 maps to filesSelected, 1 to filesUnselected, 2 to filesOpened with possible
          // instance creation. Any other state is ignored.
          if ((fe).getState() == 0) {
           synchronized (this) {
             targets = (Vector)filesListeners.clone();
            }
          for (int j = 0; j < targets.size(); j++)
                    {
                      ((com.lanvebex.catweb.base.event.FilesListener) targets.elementAt(j)).filesSelected(fe);
                     }
          return ;
         } else if ((fe).getState() == 1) {
            synchronized (this) {
           targets = (Vector)filesListeners.clone();
            }
           for (int j = 0; j < targets.size(); j++)
                    {
                      ((com.lanvebex.catweb.base.event.FilesListener) targets.elementAt(j)).filesUnselected(fe);
                     }
           return;
         } else if (fe.getState() == 2) {
            CommonSupport.showWaitingCursor();
            if ( (fe.getListOfCATletTypes()[0].compareTo("ANY") == 0) && ((BusEvent)fe).getInstanceName() == null) {
                   for (int i=0; i< fe.getFiles().length; i++)
                    {
                      String path = fe.getFiles()[i].getPathName();
                      // retrieve extension
                      String extension = path.substring(path.lastIndexOf(".")+1);
                     // Only session files whose path ends in "SESSION.session" look up types. Any
                     // other .session file gets an empty array, so no instance is created for it.
                     if (extension != null && extension.compareTo("session")==0)
                      {
                          if(path.endsWith("SESSION.session")){
                              types  = CommonSupport.getTypesforFileExtension(extension);
                          } else {
                              types = new String[0];
                          }
                      } else 
                      {
                          types  = CommonSupport.getTypesforFileExtension(extension);
                      }
                        if (types != null && types.length > 0) {
                            boolean needtocreate = true;
                              int j = 0;
                              // Same first-instance search as in fireCDMEvent, here over the types
                              // of the file's own extension.
                              while (needtocreate && j < types.length) {
                                  if (types[j] != null && CommonSupport.getInstanceNamesforType(types[j]) != null && CommonSupport.getInstanceNamesforType(types[j]).length > 0) 
                                      needtocreate = false ;
                                  j++ ;
                              }
                            if (needtocreate)
                                CommonSupport.createActionwithType(types[0]);
                        }
                    } 
            } 
            synchronized (this) {
             targets = (Vector)filesListeners.clone();
            }
            // Dispatch runs after any instance creation, so listeners can see the newly created
            // instance.
            for (int j = 0; j < targets.size(); j++)
            {
                ((com.lanvebex.catweb.base.event.FilesListener) targets.elementAt(j)).filesOpened(fe);
            }
            CommonSupport.hideWaitingCursor();
            return ;
         }
         
     }

    
    /**
     * Keeps only leaves whose type name matches the model type literal. When at least one does, a
     * new instance of type "3D" is created and a state-2 CDM event opens them there. With no match
     * it does nothing.
     */
    public void openDocument(PELeaf[] list){
        Vector tabtemp = new Vector(0);
        for(int h=0; h < list.length ; h++) {
            if (((PELeaf)list[h].getType()).getName().equals("CATIA_MODEL")) {
                tabtemp.addElement(list[h]);
            }
        }
        if (!(tabtemp.size()==0)) {
            PELeaf[] selected = new PELeaf[tabtemp.size()];
            tabtemp.copyInto(selected);
            CDMDocument[] selectedModel = new CDMDocument[selected.length];
            for(int j=0; j < selected.length ; j++) {
                selectedModel[j] = (CDMDocument) selected[j].getDocument();
            }
            String[] instanceLabels = new String[selected.length];
            String instanceName = CommonSupport.createCATlet("3D");
            for(int i=0; i < selected.length ; i++) {
                instanceLabels[i] = "ANY";
            }
            fireCDMEvent(new CDMDocumentEvent(this, selectedModel,instanceLabels,instanceName,2));
        }
    }
    
    /** 
     * Checks if the licensing is OK. 
     * @return a boolean telling if the licensing is OK.
     */
    
    public boolean isLicensingOK() {
    
        boolean result = true;
        // False only when slots 0 to 2 are all null, as after a failed license check or after
        // stop. A licensed start fills all three, giving true.
        if ((models[0] == null) && (models[1] == null) && (models[2] == null)) result = false;
        return result;
    }               

    // fires a SELECT event
    public void fireSelectionEvent(SelectionEvent e) {
        Vector targets = new Vector();

        /* Now, the selection listeners will send the selection
         * events to the registering panels
         */
        
        
        synchronized (this) {
            targets = (Vector)highlightListeners.clone();
        }
        // Only DOCUMENT_SELECTED events are dispatched and persisted; other types are dropped
        // silently.
        if (e.getType() == SelectionEvent.DOCUMENT_SELECTED) {
            cdmaTrace.println("SelectionEvent for selection is thrown: " + targets.size());
            for (int i = 0; i < targets.size(); i++) {
                cdmaTrace.println(" " + targets.elementAt(i));
            }
            for (int i = 0; i < targets.size(); i++) {
                ((com.lanvebex.catweb.base.event.SelectionListener) targets.elementAt(i)).
                documentSelected(e);
            }
                // Recorded through Hookup after dispatch, using the two-argument form. The reframe
                // path also passes the method name.
                Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.SelectionListener",e);
            return;
        }
    }
                    
    // fires a REFRAME event
    public void fireReframeEvent(ReframeEvent e) {
        Vector targets = new Vector();

        /* Now, the Reframe listeners will send the Reframe
         * events to the registering panels
         */
        
        synchronized (this) {
            // Cloned under the monitor like the other lists. Reframe events are dispatched
            // whatever their type.
            targets = (Vector)reframeListeners.clone();
        }
        
        cdmaTrace.println("Reframe for selection is thrown: " + targets.size());
        for (int i = 0; i < targets.size(); i++) {
            ((com.lanvebex.catweb.base.event.ReframeListener)
                         targets.elementAt(i)).documentReframed(e);
        }
        
        // Persisted after every listener has run, naming documentReframed as the method.
        Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.ReframeListener",e,"documentReframed");
        return;
    }

        /**
         * Adds a ReframeListener to the driver
         * @param rl
         * the Reframe listener
         */

    public synchronized void addReframeListener(ReframeListener rl) {
        reframeListeners.addElement(rl);
    }

        /**
         * Removes a ReframeListener from the driver
         * @param rl
         * the Reframe listener to be removed
         */
    public synchronized void removeReframeListener(ReframeListener rl) {
        reframeListeners.removeElement(rl);
    }
    

        /**
         * Adds a SelectionListener to the driver
         * @param sl
         * the Selection listener
         */

    public synchronized void addSelectionListener(SelectionListener sl) {
        highlightListeners.addElement(sl);
    }

        /**
         * Removes a SelectionListener from the driver
         * @param sl
         * the SelectionListener listener to be removed
         */
    public synchronized void removeSelectionListener(SelectionListener sl) {
        highlightListeners.removeElement(sl);
    }
   

    /**
     * Stops the server and resets the driver.
     */
    
    public void stop(){
        // Stays empty when slot 0 is null, and then the host part is left out of the message.
        String n = ""; 
        if (models[0] != null) {
            n = ((PeopleModel)models[0]).getServerHost();
            PeopleModel peopleModel = ((PeopleModel)models[0]);
            // rolechosen is a static field, so resetting it affects every PeopleModel, not just
            // this driver's manager.
            PeopleModel.rolechosen = null;
            ((PeopleModel)models[0]).stopServer();
        }
        // Fresh vectors drop every registration. A fire already in progress keeps iterating its
        // own clone of the old list.
        CDMListeners = new Vector(0);
        filesListeners = new Vector(0);
        reframeListeners = new Vector(0);
        highlightListeners = new Vector(0);
        // After stop, every slot of models is null, so the accessors return null and
        // getSupportedInterface fails until start creates new managers.
        models = new Model[4];
        // Resets status so getStatus reads as before start.
        stat = new String("Begin");
        types = null;
        labels = null;
        instances = null;
        menus = null;
        reference = null;
        Extension_attribute_alias = null;
        // Balances the addPublisher call made in the constructor; start does not repeat that call.
        Hookup.removePublisher(this);
        cdmaTrace.println("Message = "+Str_ServerStopped+"\t Hostname="+n);
        //On ouvre une fenetre d'affiche en fonction de la langue pour prevenir l'utilisateur
        String mess = Str_ServerStopped;
        // The host is appended with no separator and the error text with " - ". With host "srv1"
        // and no error, the result is the stopped message directly followed by "srv1".
        if (n != null && n.length() > 0) mess += n;
        if (connection_err_mess != null && connection_err_mess.length() > 0) mess += (" - " + connection_err_mess );
        // The message is sent whether or not a server was running.
        CommonSupport.sendNonAckMessage(0,mess);
     }
     
    /**
     * Sets some parameters to the driver.
     */
    
    public void setParameter(KeywordValue[] parameters){
    }    
    
    /**
     * Give the uuid object associated to this driver.
     * @return the uuid object associated to this driver.
     */
    public Uuid getUuid(){
        // Always null; no identifier is kept by this driver.
        return null;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.databackend.dataType.Driver2#getSupportedInterface(java.lang.String)
     */
    public Object getSupportedInterface(String interfaceName) {
        // Three names are recognised; any other returns null. The first and third share the lazily
        // created data model in slot 3, and all three need slot 2 from a licensed start.
        if (interfaceName.equals("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF")) {
            if (models[3] == null) {
                models[3] = ((QueryManagerModel)models[2]).Create();
                ((QueryModel)models[3]).setDriver(this);
            }
            return (extractToPortalServerIF )models[3];
        }
        else if (interfaceName.equals("com.lanvebex.catweb.databackend.dataType.CDMmatrixIF")) {
            // The matrix manager comes straight from the query manager; slot 3 is not touched.
            return ((QueryManagerModel)models[2]).getMatrixMgr();
        }
        else if (interfaceName.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF")) {
            // With cdmPersistentBookmark false or missing, the persistent interface is refused
            // before the data model is created.
            if (!persistent_bookmark) return null ;
            if (models[3] == null) {
                models[3] = ((QueryManagerModel)models[2]).Create();
                ((QueryModel)models[3]).setDriver(this);
            }
            return (persistantDataIF) models[3];
        }
        return null;
    }
}
