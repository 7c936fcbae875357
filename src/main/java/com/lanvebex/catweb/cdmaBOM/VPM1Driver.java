/*
 * Acts as a data-management driver that builds four models at start-up and exposes them through
 * the Driver accessors. It also builds a contextual menu from the current selection and turns the
 * user's menu choice into document, file, selection and reframe events for registered listeners.
 * start must run before the accessors, getDataIF and the menu handlers, because it fills models[0]
 * to models[2], and the document-opening branches cast models[3], which only getDataIF fills.
 * contextualMenuCreationAsked stores what the selection holds in the catia_model, document,
 * reference and types fields, and contextualMenuSelected reads catia_model and document back, so
 * the two must run in that order. Each fire method copies its listener Vector under the object
 * lock and notifies the copy outside it, while the add and remove methods synchronize on the same
 * lock.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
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
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1Driver
    implements Driver,
               ContextualMenuListener
{

    /**
     * Trace channel named CDMA-Driver; every diagnostic println in this class goes through it.
     */
    private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");

    /**
     * One listener list per event kind: CDMListeners receives cdmDocumentOpened, filesListeners
     * the selected, unselected and opened file calls, reframeListeners documentReframed, and
     * highlightListeners holds the SelectionListeners served by fireSelectionEvent. Vector allows
     * duplicates, so a listener added twice is notified twice, and removeElement drops only one
     * copy.
     */
    private Vector CDMListeners;
    private Vector filesListeners;
    private Vector reframeListeners;
    private Vector highlightListeners;

    /**
     * Slot layout fixed by start and getDataIF: 0 is the PeopleModel returned as SecurityIF, 1 the
     * ManagerModel returned as EnvironmentIF, 2 the QueryManagerModel returned as MetadataIF, and
     * 3 the QueryModel returned as DataIF. isLicensingOK treats slots 0 to 2 all being null as not
     * started.
     */
    private Model[] models = null;

    /**
     * Server command name passed to the three model constructors in start, which sets it to
     * runServerVPM.
     */
    private String runserver  = null;
    /**
     * Status string exposed by getStatus; it reads Begin until setStatus replaces it.
     */
    private String stat = new String("Begin");

    /**
     * Driver services received in start; the menu handlers read the selection, the identified
     * types and the current extension from it, and it is passed on to the three models built in
     * start.
     */
    private DriverServicesIF DSFIF = null;

    /**
     * Types of some instances
     */
    String[] types;
    /**
     * Labels of some instances
     */
    String[] labels;
    /**
     * List of CATlet instances
     */
    String[] instances;

    /**
     * Contextual Menu
     */

    MenuBarMenu menus;

    /**
     *Extension Identifier
     */
    int ExtensionIdentifier=0;

    /**
     *referenceExtension
     */
    String reference="";

    /**
     *boolean telling whether the selection only holds CATIA models
     */
    boolean catia_model = false;

    /**
     *boolean telling whether the selection only holds documents
     */
    boolean document = false;

    /**
     *Extension Attribute (document alias)
     */
    String Extension_attribute_alias = "";

    /**
     * MultiEnvironment
     */
    boolean multiEnvironment = false;

    /**
     * Query Document Extension
     */
    boolean query_document = false;

    /**
     * Query CATIA Model
     */
    boolean query_catia_model = false;

    /**
     * localized labels of the Highlight and Reframe menus
     */
    String Str_Highlight = EnoviaDriverLanguage.getWidgetsString("Highlight");
    /**
     * Both localized labels serve as submenu titles and are also compared with labels[1] in
     * contextualMenuSelected, so the title and the comparison always use the same string.
     */
    String Str_Reframe = EnoviaDriverLanguage.getWidgetsString("Reframe");

  Hashtable Applications = new Hashtable();

  /**
   * Value of the transformQuery property, passed unchanged to the QueryManagerModel; it stays null
   * when the property file cannot be read.
   */
  String TFQy=null;

    /**
     * Starts each listener list empty and reserves the four model slots, all null until start
     * runs, then registers this driver with Hookup as a publisher.
     */
    public VPM1Driver()
    {  CDMListeners  = new Vector(0);
       filesListeners = new Vector(0);
       reframeListeners = new Vector(0);
       highlightListeners = new Vector(0);
       models = new Model[4];
       Hookup.addPublisher(this);
    }

    /**
     * Reads connection data and services from param, loads the configuration properties, then
     * builds the models in dependency order, because the QueryManagerModel needs the ManagerModel
     * that precedes it.
     */
    public void start(InformationObject param)
    {
      FileProperties  propertyFile  = null;
      String      clientID      = null;
      String      serverHost    = null;
      Frame      baseFrame     = null;

      // The casts expect param to carry a String client id and host, a Frame and a
      // DriverServicesIF under these keys.
      clientID   = (String) param.getProperty("ClientID");
      serverHost = (String) param.getProperty("Host");
      baseFrame = (Frame) param.getProperty("Frame");
      DSFIF = (DriverServicesIF) param.getProperty("DriverServicesIF");

      runserver = new String("runServerVPM");


      // lecture des proprietes de configuration
      try {
        // Keys read: Attribute_alias, MultiEnvironment, Query_Document, Query_CATIAModel and
        // transformQuery. Boolean.valueOf gives false for a missing or non-true value, so each
        // flag defaults to false.
        propertyFile = new FileProperties("CDMAConfiguration.properties");
        ExtendedProperties p = propertyFile.getProperties();
        Extension_attribute_alias = p.getProperty("Attribute_alias");
        multiEnvironment = Boolean.valueOf(p.getProperty("MultiEnvironment")).booleanValue();
        query_document = Boolean.valueOf(p.getProperty("Query_Document")).booleanValue();
        query_catia_model = Boolean.valueOf(p.getProperty("Query_CATIAModel")).booleanValue();
        TFQy=p.getProperty("transformQuery");

      }
      catch (IOException e) {
        // Only the alias is reset when the file cannot be read; the three flags keep their field
        // default of false, and TFQy stays null.
        Extension_attribute_alias = "";    // valeur par defaut
      }

      // instantiation des modeles
      cdmaTrace.println("DB:CATLET:Avant PeopleModel");
      models[0] = new PeopleModel(clientID, serverHost, false, runserver, baseFrame, DSFIF);
      cdmaTrace.println("DB:CATLET:Apres PeopleModel");
      cdmaTrace.println("DB:CATLET:Avant ManagerModel");
      models[1] = new ManagerModel(clientID, serverHost, false, runserver, baseFrame, DSFIF);
      cdmaTrace.println("DB:CATLET:Apres ManagerModel");
      cdmaTrace.println("DB:CATLET:Avant QueryManagerModel");
      // Slot 1 must be filled before this call because its ManagerModel is passed in. The next
      // statement links the ManagerModel back to this QueryManagerModel, so each model holds a
      // reference to the other.
      models[2] = new QueryManagerModel(clientID, serverHost, false, runserver, (ManagerModel) models[1], Extension_attribute_alias, multiEnvironment , DSFIF , query_catia_model , query_document,TFQy);
      ((ManagerModel) models[1]).setQueryManagerModel((QueryManagerModel) models[2]);
      cdmaTrace.println("DB:CATLET:Apres QueryManagerModel");
      cdmaTrace.println("DB:CATLET:Avant Null");
      models[3] = null; // cree au premier appel de getDataIF
      cdmaTrace.println("DB:CATLET:Apres Null");
      cdmaTrace.println("DBAccess::Initialisation Server done");
    }

    /**
     * Returns the internal array itself, so a caller holding it sees slot 3 once getDataIF has
     * filled it.
     */
    public Model[] getModels()
    {
        return models;
    }

    public String getName()
    {
        return new String("Classic VPM1");
    }

    public String getStatus()
    {
        return stat;
    }

    public void setStatus(String state)
    {
       stat = state;
    }

    /**
     * Each of these three accessors casts a fixed slot filled by start, so each returns null if
     * start has not run.
     */
    public MetadataIF getMetadataIF()
    {  return (MetadataIF) models[2];
    }

    public EnvironmentIF getEnvironmentIF()
    {  return (EnvironmentIF) models[1];
    }

    public SecurityIF getSecurityIF()
    {  return (SecurityIF) models[0];
    }

    /**
     * Creates the QueryModel lazily from the QueryManagerModel in slot 2 and gives it this driver,
     * so later calls and the document-opening menu branches share one instance. Slot 2 is read
     * without a null check, so start must have run first.
     */
    public DataIF getDataIF()
    {
        if (models[3] == null)
        {
            models[3] = ((QueryManagerModel) models[2]).Create();
            ((QueryModel) models[3]).setDriver(this);
        }
        return (DataIF) models[3];
    }

    /**
     * Classifies the identified selection types, then hands DSFIF one of four menu shapes. A
     * CATIA-model-only selection gets New, Existing, Highlight and Reframe submenus. Otherwise the
     * current extension decides: non-BROWSER types give New and Existing, any other known
     * extension gives a single Open this Document item, and an extension of none or empty gives no
     * menu.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent e){

	//Put a filter as the "selection" array can contain document of type not recognized
	//by catia
        PELeaf[] selection = DSFIF.getSelection();
        // The selection array is only logged here; the menu is built from the identified types and
        // the current extension.
        cdmaTrace.println("Selection="+selection);
        if(selection!=null)
        	cdmaTrace.println("longueur selection="+selection.length);

	//Flag to test if we have a document or a model
	catia_model = true;
	// Both flags start true, and each key can only clear them. Example: keys CATIA_MODEL then
	// DOCUMENT first clear document, then catia_model, leaving both false. An empty key set leaves
	// both true, so the CATIA model menu is built.
	document = true;

	//get the reference document
	reference = "";
	Enumeration key = DSFIF.getIdentSelection().keys();
	boolean parcours = true;
	boolean cond = true;
	String cond_str = null;
	// The loop stops as soon as both flags are false, since no later key can set either one again.
	while (key.hasMoreElements() && (catia_model || document))
	{
		parcours = true;
		Object o = key.nextElement();
		cond_str = ((PEType) o).getName();
		if (cond_str.equals("DOCUMENT"))
		{
			catia_model = false;
		}
		else if (cond_str.equals("CATIA_MODEL"))
		{
			document = false;
		}
		else
		{
			catia_model = false;
			document = false;
		}
	}
	// reference is read after the loop and consulted only when catia_model is false.
	reference = DSFIF.getcurrentExtension();

        if (catia_model)
        {
		//description to put in the menus
		MenuBarMenu menu_New = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
        	MenuBarMenu menu_Existing = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
            MenuBarItem addCATLet = null;
            MenuBarMenu menu_highlight = new MenuBarMenu(this.Str_Highlight);
            MenuBarMenu menu_reframe = new MenuBarMenu(this.Str_Reframe);
        	int i,j;

		MenuBarItem[] _menuItems = null;
		MenuBarItem[] _menuItems1 = null;
		MenuBarItem[] _menuItemsh = null;
		MenuBarItem[] _menuItemsf = null;

            // Get the types for *.model
		types = CommonSupport.getTypesforFileExtension(new String("model"));
        // Keep every type except REPORTER
            Vector vb = new Vector(0);
            if (types != null)
            {
                for(i=0; i< types.length; i++)
                {
                    if (!types[i].equals("REPORTER"))
                        vb.addElement(types[i]);
                }
            }
            // Example: if the model types are REPORTER, A and BROWSER, types becomes A and
            // BROWSER. A null lookup result becomes an empty array, which skips the block below
            // and leaves all four submenus without items.
            types = new String[vb.size()];
                        vb.copyInto(types);

            // When no type remains, instances keeps whatever the previous call stored in the
            // field.
            if(types!=null && types.length>0){

                // Collects the instance names of every remaining type, in type order, without
                // removing duplicates.
                Vector vi = new Vector(0);
                for(i=0; i< types.length; i++)
                {
                    String [] instancesb = CommonSupport.getInstanceNamesforType(types[i]);
                    if(instancesb !=null &&  instancesb.length > 0)
                    {
                        for(j=0;j<instancesb.length;j++)
                        {
                            vi.addElement(instancesb[j]);
                        }
                    }
                }
                instances=new String[vi.size()];
                vi.copyInto(instances);

                // Each type's labels are added to the New submenu once, skipped when
                // Vector.contains, through MenuBarItem.equals, finds an equal item. The BROWSER
                // type adds no labels and instead yields the browser item appended as a top-level
                // entry.
                Vector vl= new Vector();
                for(i=0; i<types.length; i++)
                {
                    String fr = new String("BROWSER");
                    if (!types[i].equals(fr))
                    {
                       String[] lbb = CommonSupport.getLabelsforType(types[i]);
                       for (j=0;j<lbb.length;j++)
                       {
                            MenuBarItem mb = new MenuBarItem(MenuBarItem.ITEM_ID,lbb[j]);
                            if (!vl.contains(mb))
                            vl.addElement(mb);
                       }
                    }
                    else
                        addCATLet = new MenuBarItem(MenuBarItem.ITEM_ID,BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
                }
               _menuItems1 = new MenuBarItem[vl.size()];
                vl.copyInto(_menuItems1);
                menu_New.setItems(_menuItems1);

                // The three item arrays come from the same instance list but differ in spacing:
                // Existing items carry the bare name, Highlight items a trailing space and Reframe
                // items a leading space, so each instance gives three different label strings.
                // With no instances, the submenus get no items.
                _menuItems = new MenuBarItem[instances.length];
                _menuItemsh = new MenuBarItem[instances.length];
                _menuItemsf = new MenuBarItem[instances.length];
                if(instances.length!=0){
                    for(i=0;i<instances.length;i++){
                        _menuItems[i]=new MenuBarItem(MenuBarItem.ITEM_ID,instances[i]);
                        _menuItemsh[i]=new MenuBarItem(MenuBarItem.ITEM_ID,instances[i]+" ");
                        _menuItemsf[i]=new MenuBarItem(MenuBarItem.ITEM_ID," "+instances[i]);
                    }
                    menu_Existing.setItems(_menuItems);
                    menu_highlight.setItems(_menuItemsh);
                    menu_reframe.setItems(_menuItemsf);
                }
             }

        // Top-level order is New, Existing, Highlight, Reframe, with the browser item added fifth
        // only when a BROWSER type was seen.
        MenuBarItem[] _menuExisting = new MenuBarItem[4];
        _menuExisting[0] = menu_New;
        _menuExisting[1] = menu_Existing;
        _menuExisting[2] = menu_highlight;
        _menuExisting[3] = menu_reframe;
        if (addCATLet != null)
        {
            _menuExisting = new MenuBarItem[5];
            _menuExisting[0] = menu_New;
            _menuExisting[1] = menu_Existing;
            _menuExisting[2] = menu_highlight;
            _menuExisting[3] = menu_reframe;
            _menuExisting[4] = addCATLet;
        }

        menus = new MenuBarMenu("",_menuExisting);

	}
	else if( reference.equals("none") || reference.equals("") )
        {
          // A null menu is still passed to setContextualMenuLabel below.
          menus = null;
        }
	else
        {
        String extRef = reference;
	// Only the first type mapped to the extension picks the branch: a list whose first entry is
	// not BROWSER gets New and Existing submenus, while a null, empty or BROWSER-first list falls
	// to the single Open this Document item.
	types = CommonSupport.getTypesforFileExtension(extRef);

	//Case of a direct attach document
	if(types!=null && types.length>0 && !types[0].equals("BROWSER"))
        {

		//description to put in the menus
		MenuBarMenu menu_New = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
        	MenuBarMenu menu_Existing = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
        	MenuBarItem addCATLet = null;
        	int i,j;

		MenuBarItem[] _menuItems = null;
		MenuBarItem[] _menuItems1 = null;

		// Unlike the CATIA model branch, REPORTER is not filtered out here, and no Highlight or
		// Reframe submenu is built.
		types = CommonSupport.getTypesforFileExtension(extRef);

            if (types != null && types.length > 0)
            {
                Vector vi = new Vector(0);
                for(i=0; i< types.length; i++)
                {
                    String [] instancesb = CommonSupport.getInstanceNamesforType(types[i]);
                    // As in the CATIA model branch, a null instance array from
                    // getInstanceNamesforType is skipped.
                    for(j=0;instancesb != null && j<instancesb.length;j++)
                    {
                        vi.addElement(instancesb[j]);
                    }
                }
                instances=new String[vi.size()];
                vi.copyInto(instances);

                Vector vl= new Vector();
                for(i=0; i<types.length; i++)
                {
                    String fr = new String("BROWSER");
                    if (!types[i].equals(fr))
                    {
                       String[] lbb = CommonSupport.getLabelsforType(types[i]);
                       for (j=0;j<lbb.length;j++)
                       {
                            MenuBarItem mb = new MenuBarItem(MenuBarItem.ITEM_ID,lbb[j]);
                            if (!vl.contains(mb))
                            vl.addElement(mb);
                       }
                    }
                    else
                        addCATLet = new MenuBarItem(MenuBarItem.ITEM_ID,BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
                }
               _menuItems1 = new MenuBarItem[vl.size()];
                vl.copyInto(_menuItems1);
                menu_New.setItems(_menuItems1);

                _menuItems = new MenuBarItem[instances.length];
                if(instances.length!=0){
                    for(i=0;i<instances.length;i++){
                        _menuItems[i]=new MenuBarItem(MenuBarItem.ITEM_ID,instances[i]);
                    }
                    menu_Existing.setItems(_menuItems);
                }
             }


		// Top level holds New and Existing, plus the browser item third when any later type of the
		// extension is BROWSER.
		MenuBarItem[] _menuExisting = new MenuBarItem[2];
        	_menuExisting[0] = menu_New;
        	_menuExisting[1] = menu_Existing;

        	if (addCATLet != null)
        	{
            	_menuExisting = new MenuBarItem[3];
            	_menuExisting[0] = menu_New;
            	_menuExisting[1] = menu_Existing;
            	_menuExisting[2] = addCATLet;
        	}

        	menus = new MenuBarMenu("",_menuExisting);


	}
	//case of a document to open
	else
        {
                 // contextualMenuSelected compares this literal verbatim, so both places must stay
                 // identical; unlike the other labels, it is not localized.
                 MenuBarItem open_doc = new MenuBarItem(MenuBarItem.ITEM_ID,"Open this Document");
		MenuBarItem[] _menuExisting = new MenuBarItem[1];
		_menuExisting[0]=open_doc;
		menus = new MenuBarMenu("",_menuExisting);
	}
        }
        // Runs after every branch, including the one that leaves the menu null.
        DSFIF.setContextualMenuLabel(menus );
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent e){
    }

    /**
     * This func is called when an element of the contextual menu is selected.
     */
    public void contextualMenuSelected(ContextualMenuEvent e){
    		// labels[0] is read as the chosen item's label and labels[1] as the title of its
    		// submenu. The top-level Open this Document item is matched on labels[0] alone, and
    		// before any submenu title. The remaining branches also depend on catia_model and
    		// document as left by the last contextualMenuCreationAsked.
    		PELeaf[] selection = DSFIF.getSelection();
                String[] labels = e.getLabels();
                int i;
                for(i=0; i<labels.length;i++)
                {
                    cdmaTrace.println("labels["+i+"]="+labels[i]);
                }
   		// Built for every branch: each selected leaf's document receives the leaf's identifying
   		// path and extension before any event carries it, and each leaf's getDocument must return
   		// a CDMDocument.
   		CDMDocument[] docs = new  CDMDocument[selection.length];
		for (i=0; i< selection.length; i++){
            		docs[i] = (CDMDocument) selection[i].getDocument();
                        String path= selection[i].getNodeIdentifyingString();
                        docs[i].setPathName(path);
                        docs[i].setExtension(selection[i].getExtension());
            	}

                if(labels[0].equals("Open this Document"))
                {
                    for(i=0; i<selection.length;i++)
                    {
                        String location;
                        CommonSupport.showWaitingCursor();


                        // extraction de l'attribut extension a partir de son type
                        PEType        anyType     = selection[i].getType();
                        int           extPos      = anyType.getPosExtension(selection[i].getUuid().getEnv());
                        if (extPos != -1) { // On a trouve un attribut de type EXTENSION
                            location = ((QueryModel) models[3]).getDocument(selection[i], "."+selection[i].getAttributeValues()[extPos]);
                            cdmaTrace.println("location="+location);
                            CommonSupport.hideWaitingCursor();
                            // An exception from building or showing the URL is caught and dropped,
                            // so the remaining leaves are still processed.
                            try
                            {
                                PortalURL pl =new PortalURL("http://"+((QueryModel) models[3]).getServerHost()+location);
                                CommonSupport.showURL(pl.getURL());
                            }catch(Exception ex){}
                        }
                    }
                }

                else if(catia_model && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New")))
                {
                    // A new CATlet is created from the chosen label, and its instance name goes
                    // into the event. Every document is tagged ANY, and state 2 is the only state
                    // fireCDMEvent acts on.
                    String[] CATletType = new String[docs.length];
                    String instance = CommonSupport.createCATlet(labels[0]);
                    for (i=0;i<docs.length;i++){
                        CATletType[i] = "ANY";
                    }
                    cdmaTrace.println("We will fire an event with instance :"+instance);
                    fireCDMEvent(new CDMDocumentEvent(this, docs, CATletType, instance, 2));

                }
                else if(catia_model && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open")))
                {
                    // Here labels[0] already names an existing instance, so no CATlet is created.
                    String[] CATletType = new String[docs.length];
                    for(i=0; i<docs.length;i++){
                        CATletType[i] = "ANY";
                    }
                    cdmaTrace.println("We will fire an event with instance :"+labels[0]);
                    fireCDMEvent(new CDMDocumentEvent(this, docs, CATletType, labels[0], 2));
                }

                else if(catia_model && labels[1].equals(this.Str_Highlight))
                {
                   String[] CATletType = new String[docs.length];
                   for(i=0;i<docs.length;i++)
                   {
                       CATletType[i] = "ANY";
                   }
                   cdmaTrace.println("We will fire an event with instance :"+labels[0]);
                   for(i=0;i<docs.length;i++)
                   {
                       // The fourth SelectionEvent argument is true only for the first document
                       // and false for every later one, and all events are DOCUMENT_SELECTED, sent
                       // in selection order. Example: three documents give true, false, false.
                       if ((i == docs.length-1) && (i==0))
                         fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], true, false)); // Only element of selection
                       else if (i==0)
                         fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], true, false)); // First element of selection
                       else
                       {
                           if (i == docs.length-1)
                             fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], false, false)); // Last element of selection
                           else
                             fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], false, false));
                       }
                   }
                }

                else if(catia_model && labels[1].equals(this.Str_Reframe))
                {
                   String[] CATletType = new String[docs.length];
                   for(i=0;i<docs.length;i++)
                   {
                       CATletType[i] = "ANY";
                   }
                   cdmaTrace.println("We will fire an event with instance :"+labels[0]);
                   for(i=0;i<docs.length;i++)
                   {
                       if ((i == docs.length-1) && (i==0))
                         fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], true, false)); // Only element of selection
                       else if (i==0)
                         fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], true, false));
                       else
                       {
                           if (i == docs.length-1)
                             fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], false, false));
                           else
                             fireSelectionEvent(new SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED, docs[i], false, false));
                       }
                   }
                   // Fired once, after the selection events for every document.
                   fireReframeEvent(new ReframeEvent(this, ReframeEvent.REFRAME_DOCUMENT));
                }

                else if (document && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New")))
                {
                    // Each leaf's location comes from the QueryModel, and a new CATlet is created
                    // from labels[0] before the FilesEvent in state 2 is fired. The waiting cursor
                    // shown per leaf is hidden at the end of fireFilesEvent's state 2 handling.
                    String location;
                    Vector v = new Vector(0);
                    for (i=0; i<selection.length; i++){

                        CommonSupport.showWaitingCursor();
                        // Unlike the Open this Document branch, the extension is always taken from
                        // attribute index 0, not from the type's extension position.
                        location = ((QueryModel) models[3]).getDocument(selection[i], "."+selection[i].getAttributeValues()[0]);
                        cdmaTrace.println("location="+location);
                        v.addElement(new Document(location));
                    }
                    Document[] docToOpen = new Document[v.size()];
                    v.copyInto(docToOpen);

                    String[] CATletType = new String[docToOpen.length];
                    String instance = CommonSupport.createCATlet(labels[0]);
                    for(i=0; i<docToOpen.length;i++){
                        CATletType[i] = "ANY";
                    }
                    cdmaTrace.println("We will fire an event with instance :"+instance);
                    fireFilesEvent(new FilesEvent(this, docToOpen, CATletType, instance, 2));
                }

                else if (document && labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open")))
                {
                    // Same as the branch above, except that labels[0] names an existing instance,
                    // so no CATlet is created.
                    String location;
                    Vector v = new Vector(0);
                    for (i=0; i<selection.length; i++){

                        CommonSupport.showWaitingCursor();
                        location = ((QueryModel) models[3]).getDocument(selection[i], "."+selection[i].getAttributeValues()[0]);
                        cdmaTrace.println("location="+location);
                        v.addElement(new Document(location));
                    }
                    Document[] docToOpen = new Document[v.size()];
                    v.copyInto(docToOpen);

                    String[] CATletType = new String[docToOpen.length];
                    for(i=0; i<docToOpen.length;i++){
                        CATletType[i] = "ANY";
                    }
                    cdmaTrace.println("We will fire an event with instance :"+labels[0]);
                    fireFilesEvent(new FilesEvent(this, docToOpen, CATletType, labels[0], 2));
                }

    }

    /**
     * Function called by CATlets who want to receive information back from
     * the CDMA . In answer, the DM driver sends the CDMA events who indicate
     * that the actions were performed.
     */
    public synchronized void addCDMDocumentListener(CDMDocumentListener l)
    {
        // Synchronized with the copy taken in fireCDMEvent, so a listener added during a
        // notification is not called for that same event.
        cdmaTrace.println("VPM1Driver : On adde un listener");
        CDMListeners.addElement(l);
    }

    /**
     * Function called by CATlets who no longer want to receive information back
     * from the CDMA.
     */
    public synchronized void removeCDMDocumentListener(CDMDocumentListener l)
    {
        // removeElement drops only the first equal entry.
        CDMListeners.removeElement(l);
    }

    /**
     * Function who notifies all the CDMA listeners that CDM documents
     * were opened.
     */
    public void fireCDMEvent(CDMDocumentEvent e)
    {    Vector v= new Vector();

        // Only state 2 is handled; an event in any other state is neither processed nor delivered
        // to listeners.
        if(((FilesEvent) e).getState() == 2)
        {
            CommonSupport.showWaitingCursor();
            int i;
            // When the first CATlet type is ANY and no instance is named, each file triggers a
            // scan of the types for the model extension, stopping at the first type with at least
            // one instance. If none has any, an action is created for types[0]. Example: types A
            // and B, neither with instances, lead to createActionwithType(A). The scan also
            // overwrites the shared types field.
            if(e.getListOfCATletTypes()[0].compareTo("ANY") == 0 && e.getInstanceName() == null)
            {
                    for( i =0;i < e.getFiles().length ; i++ )
                    {
                            String location = e.getFiles()[i].getPathName();

                            types = CommonSupport.getTypesforFileExtension(new String("model"));
                            if(types != null && types.length >0)
                            {
                                    int j =0;
                                    boolean next = true;
                                    while(next && j < types.length)
                                    {
                                            if(types[j] != null && CommonSupport.getInstanceNamesforType(types[j]) != null && CommonSupport.getInstanceNamesforType(types[j]).length >0)
                                            {
                                                    next = false;
                                            }
                                            else
                                            {
                                                    j++;
                                            }
                                    }
                                    // no instance exists for these types: create one
                                    if(next)
                                    {
                                            CommonSupport.createActionwithType(types[0]);
                                    }
                            }
                    }

            }

        Vector clo;
        synchronized (this) {
            // The list is copied under the lock and notified outside it, so a listener that adds
            // or removes listeners while being notified does not disturb this loop.
            clo = (Vector) CDMListeners.clone();
        }
        cdmaTrace.println("Juste avant de faire le clone");
        cdmaTrace.println("longueur clone : "+clo.size());
        // Notification des documents ouverts
        cdmaTrace.println("Presentation Document");
        ((FilesEvent) e).getFiles();
        for(i=0;i< clo.size();i++){
	           ((CDMDocumentListener)clo.elementAt(i)).cdmDocumentOpened(e);
        }
            // Pairs with the showWaitingCursor call at the start of the state 2 block.
            CommonSupport.hideWaitingCursor();
        }


    }

    /**
     * Function called by CATlets that want to receive information about
     * the documents opened by file opening.
     */
    public synchronized void addFilesListener(FilesListener l)
    {
        // Synchronized with the list copies taken in fireFilesEvent.
        filesListeners.addElement(l);
    }

    /**
     * Function called by CATlets that don't want to receive information about
     * the documents opened by file opening...
     */
    public synchronized void removeFilesListener(FilesListener l)
    {
        filesListeners.removeElement(l);
    }

    /**
     * Function who notifies all the CDMA listeners of the files selected,
     * unselected or opened event.
     */
    public void fireFilesEvent(FilesEvent e)
    {
        // Dispatches on the event state: 1 calls filesUnselected, 0 calls filesSelected, and 2 may
        // first create a CATlet instance for each file's type and then calls filesOpened; any
        // other state is ignored. Every branch notifies a copy of the list taken under the lock.
        Vector v,clo;
        int i;

            if(e.getState() == 1)
            {
                synchronized (this) {
                    clo = (Vector) filesListeners.clone();
                }
                for(i=0;i< clo.size();i++){
                    ((FilesListener) clo.elementAt(i)).filesUnselected(e);
                }
            }
            else if(e.getState() == 0)
            {
                synchronized (this) {
                    clo = (Vector) filesListeners.clone();
                }
                for(i=0;i< clo.size();i++){
                    ((FilesListener) clo.elementAt(i)).filesSelected(e);
                }
            }

        else if(e.getState() == 2)
        {
            CommonSupport.showWaitingCursor();
            if(e.getListOfCATletTypes()[0].compareTo("ANY") == 0 && e.getInstanceName() == null)
            {
                    for( i =0;i < e.getFiles().length ; i++ )
                    {
                            String location = e.getFiles()[i].getPathName();
                            // The extension is the text after the last dot. Example: /a/part.pdf
                            // gives pdf, while a name with no dot makes lastIndexOf return -1, so
                            // the whole location is used.
                            String ext = location.substring(location.lastIndexOf(".")+1);
                            if(ext != null && ext.compareTo("session") == 0) {

                                // Seul un fichier SESSION.session est associe a un type,
                                // les autres fichiers .session n'en ont aucun
                                if (location.endsWith("SESSION.session")) {
                                    // Example: /d/SESSION.session looks up the session types,
                                    // while /d/work.session gets an empty array, so no instance is
                                    // created for it.
                                    types = CommonSupport.getTypesforFileExtension(ext);
                                } else {
                                    types = new String[0];
                                }

                            } else {
                                types = CommonSupport.getTypesforFileExtension(ext);
                            }
                            // A null returned by getTypesforFileExtension means no type, so no
                            // instance is created.
                            if(types != null && types.length >0)
                            {
                                    // Same search as in fireCDMEvent, but keyed on this file's
                                    // extension: the first type with at least one instance ends
                                    // the scan, and if none has any, an action is created for
                                    // types[0]. The lookup also overwrites the shared types field.
                                    int j =0;
                                    boolean next = true;
                                    while(next && j < types.length)
                                    {
                                            if(types[j] != null && CommonSupport.getInstanceNamesforType(types[j]) != null && CommonSupport.getInstanceNamesforType(types[j]).length >0)
                                            {
                                                    next = false;
                                            }
                                            else
                                            {
                                                    j++;
                                            }
                                    }
                                    // no instance exists for these types: create one
                                    if(next)
                                    {
                                            CommonSupport.createActionwithType(types[0]);
                                    }
                            }
                    }

            }

            synchronized (this) {
                clo = (Vector) filesListeners.clone();
            }

            // Notification des documents ouverts
            for(i=0;i< clo.size();i++){
	           ((FilesListener)clo.elementAt(i)).filesOpened(e);
            }

            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Opens the CATIA_MODEL leaves of the given array in a new 3D CATlet.
     */
    public void openDocument(PELeaf[] leafs)
    {
//Case for CATIA_MODEL
        Vector v = new Vector(0);
            for (int i=0; i<leafs.length; i++)
            {
                // Each leaf's type name is read; leaves whose type name is
                // not CATIA_MODEL are ignored.
                if(leafs[i].getType().getName().equals("CATIA_MODEL"))
                    v.addElement(leafs[i]);
            }
            // With no CATIA_MODEL leaf, no 3D CATlet is created and no event is fired.
            if (v.size() != 0)
            {
                PELeaf[] CATIA_docs = new PELeaf[v.size()];
                v.copyInto(CATIA_docs);
                CDMDocument [] modelDocs = new CDMDocument[CATIA_docs.length];
                for(int i=0;i<CATIA_docs.length;i++)
                    modelDocs[i] = (CDMDocument)CATIA_docs[i].getDocument();
                String[] CATletType = new String[CATIA_docs.length];
                // A new 3D CATlet becomes the event's instance, with every document typed ANY;
                // fireCDMEvent runs its instance-creation scan only when that name is null.
                String instance_cat = CommonSupport.createCATlet("3D");
                for(int i=0;i<CATIA_docs.length;i++)
                    CATletType[i] = "ANY";
                //case of open for a 3D environment CATproduct
                fireCDMEvent(new CDMDocumentEvent(this, modelDocs, CATletType, instance_cat, 2));
            }

    }

    /**
     * Returns false only when slots 0 to 2 are all null, as they are between construction and
     * start; once start fills them, it returns true.
     */
    public boolean isLicensingOK()
    {
        boolean result = true;
        if((models[0] == null) && (models[1] == null) && (models[2] == null))
            result = false;
        return result;
    }

    /**
     * Function who notifies the SelectionListeners that documents
     * have been selected.
     */
    public void fireSelectionEvent(SelectionEvent e)
    {
        // Only DOCUMENT_SELECTED events reach the SelectionListeners held in highlightListeners;
        // other types are dropped. After notification, the event is handed to
        // Hookup.makePersistentEvent under the SelectionListener interface name.
        Vector clo,v;
        int i;
        v= new Vector();
        synchronized (this) {
        clo = (Vector) highlightListeners.clone();
        }
        if (e.getType() == SelectionEvent.DOCUMENT_SELECTED)
        {
             cdmaTrace.println("SelectionEvent for selection is thrown: "+clo.size());
             for (i=0;i<clo.size();i++)
             cdmaTrace.println(" "+clo.elementAt(i));
            for(i=0;i< clo.size();i++){
                        ((SelectionListener)clo.elementAt(i)).documentSelected(e);
             }

            Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.SelectionListener", e);
        }
    }

    /**
     * Function who indicates the Reframe Listener that a Reframe operation
     * should occur.
     */
    public void fireReframeEvent(ReframeEvent e)
    {
        // Unlike fireSelectionEvent, every ReframeEvent is delivered whatever its type, and
        // Hookup.makePersistentEvent also receives the listener method name documentReframed.
        Vector clo, v;
        v= new Vector();
        synchronized (this) {
            clo = (Vector) reframeListeners.clone();
        }
        cdmaTrace.println("Reframe for selection is thrown: "+clo.size());
        for(int i=0;i< clo.size();i++)
           ((ReframeListener)clo.elementAt(i)).documentReframed(e);

        Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.ReframeListener", e, "documentReframed");
   	}

    /**
     * Function called by Query Catlet who wants to receive information back from
     * the CDMA . In answer, the DM driver sends the CDMA events who indicate that
     * a Reframe should be performed...
     */
    public synchronized void addReframeListener(ReframeListener l) {
        // Synchronized with the copy taken in fireReframeEvent.
        reframeListeners.addElement(l);

    }

    /**
     * Function called by Query Catlet who don't want to receive information back from
     * the CDMA . In answer, the DM driver doesn't notify him anymore..
     */
    public synchronized void removeReframeListener(ReframeListener l)
    {
        reframeListeners.removeElement(l);
    }

    /**
     * Function called by Query Catlet who wants to receive information back from
     * the CDMA . In answer, the DM driver sends the CDMA events who indicate that
     * a CATIA product was selected...
     */
    public synchronized void addSelectionListener(SelectionListener l) {
        // SelectionListeners are stored in highlightListeners and receive the events that
        // fireSelectionEvent delivers.
        highlightListeners.addElement(l);
    }

    /**
     * Function called by Query Catlet who don't want to receive information back from
     * the CDMA . In answer, the DM driver doesn't notify him anymore..
     */
    public synchronized void removeSelectionListener(SelectionListener l)
    {
        highlightListeners.removeElement(l);
    }

}
