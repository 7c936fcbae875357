/*
 * Connects a query model to a search-filter view and presents the pair as one catlet. The view and
 * model are created together on the first getRep call, or in the two-argument constructor when a
 * client ID and server host are given. The view sends its commands to actionPerformed and its
 * property events to propertyChange, and many of those events are passed on to this catlet's own
 * listeners. A search goes through executeQuery, which picks simple, locked, intermediate or
 * advanced mode from the view's state and merges view criteria with stored advanced filters in
 * buildFilters. Query state moves in and out as QueryStorage objects, preferences live in the
 * "QuerySettings" repository, and criteria column layouts are saved as ColumnDescription vectors
 * or loaded from an XML file.
 */
package com.lanvebex.vpm.Search.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.ActionCriteriaController;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.AdvSearchInterface;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Serves as the ActionListener for the view's commands and, through propertyChange, as the
 * receiver of the view's property events. Most methods use myView or myModel directly, so callers
 * must wait until initFilterRep has run before using the filter, query or settings methods.
 */
public class SearchFilterCATlet
        extends EnovJCATlet
        implements ActionListener, SearchFilterInterface {

    /**
     * Both trace fields are requested under the same channel name, so whichever one a method uses,
     * its output goes to the "Query_Trace" channel.
     */
    private ENOVTrace QueryTrace = ENOVTrace.getInstance("Query_Trace");

    private ENOVTrace VPMQueryModelVPMQueryTrace = ENOVTrace.getInstance("Query_Trace");
    /**
     * Localized label placed in front of the current object type in the "Cleared Results" status
     * message.
     */
    protected final String strCurObj = VpmLanguage.VPMQueryRB.getString("cur_obj");


    /**
     * Set to true by the "Query Started" action and back to false by "Query Over" or "Count Over".
     * showResultMessages shows its message only while this flag is true.
     */
    protected boolean running;
    /**
     * Holds whatever saveAdvActQueryFilters last stored, and getAdvActQueryFilters hands back that
     * same Vector.
     */
    protected Vector advActFilters = new Vector(0);
    /**
     * Advanced criteria that buildFilters appends to every criteria slot. setFilter and
     * executeQuery(String, QueryStorage) assign the storage's advCrit Vector itself, not a copy,
     * so removeAllElements in clearFilter also empties the advCrit list of that storage.
     */
    protected Vector advFilters = new Vector(0);
    /**
     * Object type name kept while no view exists. getCurrentObjectType falls back to it when
     * myView is null, and getRep replays it into a new view when no storage is pending.
     */
    protected String currentObject = "";

    /**
     * Storage most recently applied by setCurrentStorage. When getRep builds the view, it replays
     * this storage in preference to currentObject.
     */
    protected QueryStorage currentStorage;
    /**
     * Passed to the VPMQueryModel constructor together with myServerHost. setCurrentConfigContext
     * only overwrites the two fields, so it must run before getRep for a lazily built model to use
     * the new values.
     */
    protected String myClientID;
    protected String myServerHost;

    /**
     * Created in initFilterRep together with myModel. The model notifies the view of property
     * changes, and the view notifies this catlet of actions and property changes.
     */
    protected SearchFilterView myView;
    protected VPMQueryModel    myModel;
    /**
     * Last result count. getSelectCount and getNumberItems write it, getCountItem reads it back,
     * and getNumberItems also passes it to the model as the total number of results.
     */
    protected int              Count=0;

    /**
     * When this is non-null, buildQueryStorage, executeQuery and getNumberItems build their
     * QueryStorage from the compound object instead of from the plain type name.
     */
    protected CompoundQueryObject   myCompoundObject;
    protected VPMCurrentConfigContext myConfigContext;

    /**
     * These two flags are only stored by their setters. They reach the view in getRep and
     * activate, so a change made after the view is shown takes effect at the next activate or
     * getRep.
     */
    private boolean myFilterOnly = false;
    private boolean myBannerVisibility = true;

    /**
     * Static, so the animated clock image is loaded by the first instance that runs initFilterRep
     * and then shared by every later instance.
     */
    private static ImageIcon waitIcon = null;
    private EnovJCATlet masterCATlet;
    private SettingRepository settings;
    /**
     * Label registered as the wait icon's image observer, so each frame of the animation repaints
     * it.
     */
    private JLabel waitSymbol;
    /**
     * Previous status message, hidden before a new one is shown. An empty string means there is
     * nothing to hide.
     */
    private String lastStatusBarMsg = "";
    /**
     * Set once in the constructor from the "Search_DBOnly" level and returned by
     * searchFromDBOnly().
     */
    private boolean searchFromDBOnly = false;
    
    /**
     * clearFilter reads these two flags. In non-advanced mode, while either flag is true, clearing
     * resets the panel but keeps advFilters.
     */
    public boolean actionSearch =false;
    public QueryStorage _curQueryStorage = null;
    public SearchController _curSearchCntrler = null;
    public boolean ZoneSearch =false;
    
    /**
     * Page numbers passed to fetchMoreResults by the five page buttons. The range buttons pass 0
     * and name a direction instead.
     */
    private final int PAGE_BTN1 =1;
    private final int PAGE_BTN2=2;
	private final int PAGE_BTN3=3;
	private final int PAGE_BTN4=4;
	private final int PAGE_BTN5=5;
	/**
	 * Type and Domain attribute values held when the last XML column scan in
	 * loadCriteriaPanelColumnProperties ended. getXmlType and getXmlModeller expose them.
	 */
	private String xml_type = "";
	private String xml_modeller = "";
	/**
	 * Result panel column list. The "Set-Resultpanel-Settings" property event fills it, and
	 * getListofResultPanelColumnstoSave returns it.
	 */
	private Vector olist = null;
	/**
	 * Path last given to loadCriteriaPanelColumnProperties, returned by getFilePath.
	 */
	private String file_path = "";
	
    /**
     * With no client ID or server host, the view and model are not built here; getRep builds them
     * on first call, after the caller has supplied a config context.
     */
    public SearchFilterCATlet()
    {
        this(null,null);
    }

    /**
     * Prepares one-slot model and view arrays for initFilterRep to fill. When both connection
     * values are given, it builds the view and model at once; otherwise it defers that work to
     * getRep.
     */
    public SearchFilterCATlet(String clientID, String serverHost)
    {
        super(false);
        
        QueryTrace.printlnIn("SearchFilterCATlet / SearchFilterCATlet with param");
        
        setLayout(new BorderLayout());
        setWorkshopFilename("VPMSearchFilterCATlet.workshop");
        // Slot 0 holds the only view and the only model. Several getters test views[0] to find out
        // whether the view has been built yet.
        models = new Model[1]; 
        views  = new ViewInterface[1];
        
        myClientID = clientID;
        myServerHost = serverHost;
        // If either value is null, myView stays null and every view-dependent method must wait
        // until getRep has been called.
        if (myClientID != null && myServerHost!= null)	initFilterRep();
        
        // Level that activates search on DB only
        if(CATLevel.getInstance().isActiveLevel("Search_DBOnly")){
        	searchFromDBOnly=true;
        }
        QueryTrace.println("searchFromDBOnly is "+searchFromDBOnly);	
        setMasterCATlet(this);
        setPreferredSize(new Dimension(250,250));
        QueryTrace.printlnOut();

        
    }

    /**
     * Returns the flag fixed at construction from the "Search_DBOnly" level. No other method
     * changes it.
     */
    public boolean searchFromDBOnly(){
    	return searchFromDBOnly;
    }
    
    /**
     * Does nothing while the model does not exist yet, so a script listener added before getRep is
     * never registered and must be added again later.
     */
    public void addPropertyChangeListenerForScripts(PropertyChangeListener l){
    	if(myModel!=null)
    		myModel.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListenerForScripts(PropertyChangeListener l){
    	if(myModel!=null)
    		myModel.removePropertyChangeListener(l);
    }
    
    /**
     * Difference between the model's finish and start times for the last query. showResultMessages
     * divides the same difference by 1000. Calling this before the model exists throws a
     * NullPointerException.
     */
    public long getExecutionTime(){
    	return myModel.getQueryFinishTime()-myModel.getQueryStartTime();	
    }
    
    /**
     * Builds the view and model, wires listeners in both directions, stores them in slot 0 and
     * applies the repository settings. getSetSettings writes into both objects, so it must come
     * after both are created. If a compound object is set and the improved-search server flag is
     * on, the method finally loads a saved criteria column layout from XML.
     */
    protected void initFilterRep()
    {

	  	QueryTrace.printlnIn("SearchFilterCATlet / initFilterRep");
    	    	
        CommonSupport.showWaitingCursor();

        myView = new SearchFilterView();
        myView.addActionListener(this);
        myView.addPropertyChangeListener(this);
        myView.setMasterCATlet(getMasterCATlet());
        
        myModel = new VPMQueryModel(myClientID, myServerHost);
        myModel.addPropertyChangeListener(myView);
        myView.setModel(myModel);
        myModel.getVisibleSearchInfo();
        
        views[0]  = myView;
        models[0] = myModel;

        // Set Model Setting Here
        getSetSettings();

        // Only the first instance reaches this branch. waitForImage blocks until the image has
        // loaded, so the ImageIcon is built from a complete image.
        if (waitIcon == null)
        {
            Image img = ImageLoader.loadImagefromClassRoot("Resources/Clock_Animated.gif");
            ImageLoader.waitForImage(img);
            waitIcon = new ImageIcon(img);
        }

        waitSymbol = new SearchFilterCATletClosure(this, waitIcon, 2);

        // With the label as image observer, each animation frame of the icon triggers a repaint of
        // waitSymbol rather than of whatever component first drew it.
        waitIcon.setImageObserver(waitSymbol);
        waitSymbol.setOpaque(true);

        CommonSupport.hideWaitingCursor();
        
        QueryTrace.printlnOut();

        /*
         * Open the previously saved column configuration of the search filter panel
         */
		CompoundQueryObject queriedObject = getQueriedObject();
		
		// The saved layout is looked for only when a compound object was set before initialization
		// and the server flag is on; otherwise the table keeps the columns it was built with.
		if (queriedObject != null && ENOVServerFlags.isImproveEnoviaSearchActivated())
		{
			QueryTrace.println("A64>>>Improve enovia search HL activated");
			
			String DirSep = "";
			String qro_Modeller = queriedObject.NameOfModeler;
			String[] strObjList = queriedObject.simpleObjects;
			// The object type is the last entry of simpleObjects. An empty array throws
			// ArrayIndexOutOfBoundsException here, which is outside the try block.
			String qro_objectType = strObjList[strObjList.length - 1];
			String qro_Name = queriedObject.name;

			try
			{
				QueryTrace.println("Current search object type : " + qro_objectType);
				QueryTrace.println("Modeller : " + qro_Modeller);

				String FilePath = "";
				// When running under scripts, the path comes straight from the "DOCPath" property.
				// Otherwise it is built as settings path + separator + type.name.modeller.xml; for
				// example, type "Part", name "Q1", modeller "PRD" under "/u/set" with "/" gives
				// "/u/set/Part.Q1.PRD.xml".
				if (System.getProperty("Script") != null) // For scripts
				{

					FilePath = System.getProperty("DOCPath");
					System.out.println("Inside Scripts: file path = " + FilePath);
				}
				else
				{ // Otherwise
					DirSep = BrowserServices.get().getSystemProperty("file.separator");
					String strPropPath = BrowserServices.get().getenv("CATUserSettingPath");

					FilePath = strPropPath + DirSep + qro_objectType + "." + qro_Name + "." + qro_Modeller + ".xml";
				}

				loadCriteriaPanelColumnProperties(FilePath, qro_objectType, qro_Modeller);

			}
			catch (Exception e)
			{
				System.out.println("CATSettings path not found!");
			}
		}
    }

    /**
     * Delegates to the view, so it needs getRep or the two-argument constructor to have built the
     * view first.
     */
    public void setFilterTableFocus(){
        
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.setFilterTableFocus");
         
        myView.setFilterTableFocus();
    }

    
    /**
     * Undoes initialization. It releases the settings repository, detaches listeners in the
     * reverse direction of their wiring, removes the GUI, cleans up the model and leaves the
     * global hookup. settings is set to null, so a later getSetSettings obtains the repository
     * again.
     */
    public void cleanup()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / cleanup");
        
        if (settings != null)
        {
            settings.release();
            settings = null;
        }

        if (myView != null)
        {
            myView.cleanup();
            myModel.removePropertyChangeListener(myView);
            myView.removePropertyChangeListener(this);
            myView.removeActionListener(this);
            remove(myView.getGUI());

        }

        if (myModel != null)
            myModel.cleanup();

        Hookup.getGlobalHookup().removePublisher(this);
        Hookup.getGlobalHookup().unsubscribe(this, "java.awt.event.ActionListener");
    }

    /**
     * Pushes the stored filter-only and banner flags to the view on every activation, so setter
     * calls made while inactive take effect here.
     */
    protected void activate()
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / activate");
    	
    	myView.setFilterOnly(myFilterOnly);
        myView.setVisibleBanner(myBannerVisibility);
    }

    protected void deactivate()
    {


    }

    /**
     * Empty; the setup work happens in the constructor and in getRep.
     */
    public void init(){}
    
    /**
     * Only stores the compound object. It reaches the model the next time setCurrentObject or
     * setCurrentStorage runs.
     */
    public void setCompoundObject(CompoundQueryObject cmp)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setCompoundObject");
        
        myCompoundObject = cmp;
    }

    /**
     * Besides the connection values, the context is kept for displayStatusBarMessage, which
     * forwards messages to it when it is a catlet. A model that already exists keeps the client
     * and host it was built with.
     */
    public void setCurrentConfigContext(VPMCurrentConfigContext configContext)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setCurrentConfigContext");
        
        myClientID = configContext.getClientID();
        myServerHost = configContext.getServerHost();
        
        myConfigContext = configContext;
    }

    public EnovJCATlet getMasterCATlet()
    {
        return masterCATlet;
    }

    public void setMasterCATlet(EnovJCATlet catlet)
    {
        masterCATlet = catlet;
    }

    /**
     * The first call builds the view and model, joins the global hookup as subscriber and
     * publisher, adds the GUI, hides the menu bar and status bar, and replays the pending storage
     * or object type into the view. Later calls only reapply the banner flag. Returns this catlet,
     * not the inner view panel.
     */
    public JComponent getRep()
    {
    	QueryTrace.printlnIn("SearchFilterCATlet / getRep");
    	
        if (myView == null)
        {
            // Init View
            initFilterRep();

            Hookup.getGlobalHookup().subscribe(this, "java.awt.event.ActionListener");
            Hookup.getGlobalHookup().addPublisher(this);

            add(views[0].getGUI());
            updateCATletName("SearchFilterResult");
            setMenubarVisible(false);
            setStatusBarVisible(false); // status bar made invisible
            validate();

            myView.setFilterOnly(myFilterOnly);

            // A pending storage wins over currentObject, because setCurrentStorage also sets the
            // object type from store.object.
            if (currentStorage != null)
                setCurrentStorage(currentStorage);
            else
                setCurrentObject(currentObject);
        }

        myView.setVisibleBanner(myBannerVisibility);
        
        QueryTrace.printlnOut();

        return this;
    }


    
    
    protected void updateCATletName(String name)
    {
        setName(name);
    }
    
    public void setFilterOnly(boolean flag)
    {
        myFilterOnly = flag;
    }

    public void setVisibleBanner(boolean visible)
    {
        myBannerVisibility = visible;
    }

    /**
     * Renames the catlet after the type. When the type differs from the view's current one, the
     * view is given either the type name or the compound object, and the model receives the
     * compound object before loading that type's attributes. Requires view and model to exist.
     */
    public void setCurrentObject(String cur)
    {
        QueryTrace.printlnIn("SearchFilterCATlet / setCurrentObject");
        
        currentObject = cur;
        updateCATletName(currentObject);

        if (currentObject != getCurrentObjectType())
        {
            if (myCompoundObject == null)
                myView.setCurObjectType(currentObject);
            else
                myView.setCurObjectType(myCompoundObject);

            myModel.setCompoundObject(myCompoundObject);       
            myModel.getObjectAttributes(currentObject);
        }
        
        QueryTrace.printlnOut();
        
    }

    private void createFilterView()
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / createFilterView");
    	
        myView = new SearchFilterView();
        myView.addActionListener(this);
        myView.addPropertyChangeListener(this);
        myView.setMasterCATlet(getMasterCATlet());

        views[0]  = myView;

        // Set Model Setting Here
        getSetSettings();
    }

    /**
     * Applies a saved query. With a compound object, it goes through setCompoundObject and
     * setCurrentObject so the model reloads attributes; otherwise only the view's type changes.
     * The store must be non-null; its results and advCrit fields are read here only for tracing.
     */
    public void setCurrentStorage(QueryStorage store)
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setCurrentStorage");
    	
        currentStorage = store;
        updateCATletName(store.object);

        String object = store.object;
        Vector filters = store.filters;
        Vector opt = store.results;
        Vector advCrit = store.advCrit;
        CompoundQueryObject cmp = store.myCompound; 
        
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setCurrentStorage ");
        VPMQueryModelVPMQueryTrace.println("\t opening object, C'set quoi? = "+object);
        if(filters==null)
            VPMQueryModelVPMQueryTrace.println("\t opening null filters");
        else
            VPMQueryModelVPMQueryTrace.println("\t opening filters size = "+filters.size());
        if(advCrit==null)
            VPMQueryModelVPMQueryTrace.println("\t null advCrit after open");
        else
            VPMQueryModelVPMQueryTrace.println("\t opening advCrit size = "+advCrit.size());
        
        
        if (cmp != null)
        {
            setCompoundObject(cmp);
            setCurrentObject(object);
        }
        else
        {
            myView.setCurObjectType(object);
        }
        // Criteria are restored with the attribute list of the stored object. When the stored
        // filters are null, the view keeps its current criteria.
        if (filters != null)
            myView.setFilter(store,myModel.getListOfAttributes(object));

        myView.setCaseSensitive(store.getCaseSensitive());
    }

    /**
     * Packs the view class name, the extended class name and a QueryStorage of the current
     * criteria under fixed keys. setCurrentContainer reads the "QueryStorage" key back.
     */
    public GenericContainer getGenericContainer()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getGenericContainer");
        
        GenericContainer container = new GenericContainer();

        container.setInTheList("ViewRep", new String(("com.lanvebex.vpm.Search.catlet.SearchFilterCATlet")));
        container.setInTheList("Extended", new String(("com.lanvebex.vpm.product.command.view.AttributeFilterExtended")));
        container.setInTheList("QueryStorage", buildQueryStorage());

        return container;
    }

    /**
     * A null container is ignored. A container without a "QueryStorage" entry passes null on to
     * setCurrentStorage, which dereferences store.object.
     */
    public void setCurrentContainer(GenericContainer gc)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setCurrentContainer");
        
        if (gc != null)
        {
            QueryStorage qs = (QueryStorage)gc.getInTheList("QueryStorage");
            setCurrentStorage(qs);
        }
    }

    public void updateViews(Vector results)
    {
        
    }

    /**
     * Unlike setCurrentStorage, this does not rename the catlet or apply case sensitivity. It
     * shares the storage's advCrit Vector as advFilters, so buildFilters appends those criteria
     * from now on.
     */
    public void setFilter(QueryStorage filter)
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setFilter");
    	
        advFilters = filter.advCrit;
        

        if (filter.myCompound != null)
            myModel.setCompoundObject(filter.myCompound);
        myView.setFilter(filter, myModel.getListOfAttributes(filter.object));

    }

    /**
     * Builds a new storage from the view's current state on each call; nothing is cached.
     */
    public QueryStorage getFilter()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getFilter");
        
        return buildQueryStorage();
    }

    /**
     * In non-advanced mode, the panel is always reset, while advFilters is emptied only when
     * neither actionSearch nor ZoneSearch is set. In advanced mode, the advanced instance clears
     * itself and the panel's status text is blanked. Both paths then fire "Reset Filter" with null
     * values.
     */
    public void clearFilter()
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / clearFilter");
    	
        if (myView.isAdvancedMode() != true)
        {
        	if(!actionSearch && !ZoneSearch) 
            if(advFilters != null)
                advFilters.removeAllElements();
            
                ( (SearchFilterPanel) myView.getGUI()).reset();
        }
        else
        {
            getAdvInstance().clearFilter();
            ( (SearchFilterPanel) myView.getGUI()).reset();
            ( (SearchFilterPanel) myView.getGUI()).displayStatusBar("");
        }

        firePropertyChange("Reset Filter", null, null);
    }

    public AdvSearchInterface getAdvInstance()
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getAdvInstance");
    	
    	return myView.getAdvInstance();
    }

    /**
     * The advanced criteria come from the store, but the base criteria are read from the view
     * through buildFilters; the store's own filters field is not used. The object argument names
     * the type to query.
     */
    public XNode[] executeQuery(String object, QueryStorage store)
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / executeQuery");
    	
        advFilters = store.advCrit;

        return myModel.executeQueryOn(buildFilters(null), object);
    }

    public void setFilterIDL(DescriptionFilterIDL[] def)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setFilterIDL");
        
        // Uses the attribute list of the view's current type, so the type has to be set before the
        // IDL filters are applied.
        myView.setFilterIDL(def, myModel.getListOfAttributes(getCurrentObjectType()));
    }

    /**
     * In simple mode, the filter is built from the EZ criteria and the version mode. In every
     * other mode, it is built from the criteria Vector. Returns null when the view has no
     * criteria.
     */
    public DescriptionFilterIDL[] getFilterIDL()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getFilterIDL");
        
        DescriptionFilterIDL[] ourFilter = null;

        if (myView.getEZQueryState())
        {
            VPMQueryModelVPMQueryTrace.println(" SearchFilterCATlet / getFilterIDL -> for simple Query");
            ourFilter = myModel.buildEZQueryFilters(getCurrentObjectType(),myView.getQueryCriteria(),myView.getVersionMode());
        }
        else
        {
            VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getFilterIDL -> for intermediate query");
            Vector VPMQueryModelFilters = myView.getCriteria();
            if (VPMQueryModelFilters != null)
            {
                ourFilter = myModel.buildQueryFilters(VPMQueryModelFilters);
            }
        }
        return ourFilter;
    }

    /**
     * Dispatches on the property name. Display and paging events are relayed to this catlet's
     * listeners, paging buttons become fetchMoreResults calls, a search is triggered, result-panel
     * settings are cached, a criteria-settings request is answered and results are cleared. Names
     * that match no branch are ignored.
     */
    public void propertyChange(PropertyChangeEvent value)
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / propertyChange: Property name = "+value.getPropertyName());
    	
            if (value.getPropertyName().equals("Display Search Results"))
            {
                // The event is relayed first; then the model's current page is published as
                // "Set-Page-Number" with 0 as the old value.
                firePropertyChange(value.getPropertyName(), value.getOldValue(), value.getNewValue());
                VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - Display Search Results");
                int setPage = myModel.getCurrentPage();
                VPMQueryModelVPMQueryTrace.println("VRO:  SearchFilterCATlet.propertyChange - retrieved page from model = "+setPage);
                firePropertyChange("Set-Page-Number", 0, setPage);
            }

            else if (value.getPropertyName().equals("Page Info"))
            {
                VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - Page Info");
                firePropertyChange(value.getPropertyName(), null, value.getNewValue());
            }

            else if (value.getPropertyName().equals("Reset Page number"))
            {
                VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - Reset Page number");
                firePropertyChange(value.getPropertyName(), null, value.getNewValue());
            }

            // If it's a range button
            else if (value.getPropertyName().endsWith("Btn_FQ"))
            {
                if (value.getPropertyName().equals("lastRangeBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - lastRangeBtn");
                    myModel.fetchMoreResults(0, "fetchTheLast");
                }
                else if (value.getPropertyName().equals("firstRangeBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - firstRangeBtn");
                    myModel.fetchMoreResults(0, "fetchTheFirst");
                }
                else if (value.getPropertyName().equals("firstPageBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - firstPageBtn");
                    myModel.fetchMoreResults(PAGE_BTN1,"nutnhoney");
                }
                else if (value.getPropertyName().equals("secondPageBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - secondPageBtn");
                    myModel.fetchMoreResults(PAGE_BTN2,"nutnhoney");
                }
                else if (value.getPropertyName().equals("thirdPageBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - thirdPageBtn");
                    myModel.fetchMoreResults(PAGE_BTN3,"nutnhoney");
                }
                else if (value.getPropertyName().equals("fourthPageBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - fourthPageBtn");
                    myModel.fetchMoreResults(PAGE_BTN4,"nutnhoney");
                }
                else if (value.getPropertyName().equals("fifthPageBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - fifthPageBtn");
                    myModel.fetchMoreResults(PAGE_BTN5,"nutnhoney");
                }
                else if (value.getPropertyName().equals("nextRangeBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - nextRangeBtn");
                    myModel.fetchMoreResults(0, "fetchTheNext");
                }
                else if (value.getPropertyName().equals("previousRangeBtn_FQ"))
                {
                    VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet.propertyChange - previousRangeBtn");
                    myModel.fetchMoreResults(0, "fetchThePrevious");
                }
            }
            else if (value.getPropertyName().equals("Run-Search-Command"))
            {
                myView.fireAction("Run-Search-Command");
            }
            else if (value.getPropertyName().equals("Set-Resultpanel-Settings"))         			
            {            
                	// Result panel answer to "Get-Resultpanel-Settings".
                	// getListofResultPanelColumnstoSave returns this field right after firing the
                	// request, so the value is current only when the reply arrives during that
                	// call.
                	olist=(Vector)value.getNewValue();

            }
            else if (value.getPropertyName().equals("Get-Criteria-Settings"))      
            {
            	// Replies with a new Vector holding the same ColumnDescription objects returned by
            	// getListofCriteriaPanelColumnstoSave.
            	firePropertyChange("Set-Criteria-Settings", null, new Vector(getListofCriteriaPanelColumnstoSave()));
            }
            else if (value.getPropertyName().equals("Clear Results"))
    		{
    			clearAllResults();
    		}
    }

    /**
     * Handles view commands in three groups: preferences are written to the repository and the
     * model, status messages are shown, and the running flag follows the query lifecycle. Commands
     * matching no branch have no effect. The preference branches use settings, which is null after
     * cleanup.
     */
    public void actionPerformed(ActionEvent ev)
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / actionPerformed");
    	
       	if (ev.getActionCommand().equals("setIsLIKEDefault"))
        {
            boolean isLIKEDefault = myView.getIsLIKEDefault();

            // The setting is written and saved before the model is updated, so the preference
            // survives even if the model update fails.
            settings.writeBooleanSetting("DEFAULT_LIKE", isLIKEDefault);
            settings.saveRepository();

            myModel.setIsLIKEDefault(isLIKEDefault);
        }
        else if (ev.getActionCommand().equals("setMaxNumber"))
        {
            int maxNumber = myView.getMaxNumber();

            settings.writeIntSetting("MAX_NUMBER", maxNumber);
            settings.saveRepository();

            myModel.setMaxNumber(maxNumber);
        }
        else if (ev.getActionCommand().equals("Run-Search-Command") || ev.getActionCommand().equals("Run-Count-Command"))
        {
        	// Nothing to do for these commands
        }
        else if (ev.getActionCommand().equals("Clear Results"))
        {
            clearAllResults();
        }
        else if (ev.getActionCommand().equals("Double Click"))

        	return;
        //posting message
        else if(ev.getActionCommand().equals("Adv Query"))
        	return;
        else if (ev.getActionCommand().equals("QObject Over"))
        	return;
        else if (ev.getActionCommand().equals("Unset Selection"))
        {
            firePropertyChange("Unset Selection", null, null);
            return;
        }
        // These commands leave the status bar message unchanged
        else if (ev.getActionCommand().equals("Row Selected") || ev.getActionCommand().equals("Result AttributeValue") || ev.getActionCommand().equals("Set Adv Filter"))
        	return;
        else if (ev.getActionCommand().equals("Open Query"))
        	displayMessage("");
        else if (ev.getActionCommand().equals("goFrontYouQuery"))
            CommonSupport.activateCATlet(this);
        else if (ev.getActionCommand().equals("QObject Over"))
            displayMessage(strCurObj + " " + getCurrentObjectType());
        else if (ev.getActionCommand().equals("Cleared Results"))
            displayMessage(strCurObj + " " + getCurrentObjectType());

        else if (ev.getActionCommand().equals("Query Started"))
        {              	
            // The running flag must be set here, because showResultMessages only shows a message
            // after "Query Over" if it is still true.
            running = true;
            displayMessage(VpmLanguage.VPMQueryRB.getString("qry_exec") + " "
                           + getCurrentObjectType());  
        }
        else if (ev.getActionCommand().equals("Query Over"))
        {
            // Shows the messages before resetting running, since showResultMessages returns early
            // once the flag is false.
            showResultMessages();
            running = false;
        }
        else if (ev.getActionCommand().equals("Count Over"))
        {
            // The count shown is the size of the model's data vector at the moment the count ends.
            int count = myModel.getXDataVector().size();

            displayMessage(VpmLanguage.VPMQueryRB.getString("qry_res") + count);
            running = false;
          
        }
    }

    /**
     * The view's own type takes precedence once the view exists; before that, the stored
     * currentObject is returned.
     */
    public String getCurrentObjectType()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getCurrentObjectType");
        
        if (myView != null)
            return myView.getCurObjectType();
        else
            return currentObject;
    }

    public SearchFilterView getViewPanel()
    {
        return myView;
    }

    public String[] getObjectTypeList()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getObjectTypeList");
        
        return myView.getObjectTypeList();
    }

    public void displayMessage(String msg)
    {
        displayStatusBarMessage(msg);
    }

    /**
     * The own status bar is first shown for a non-empty message without a trailing space (for
     * example "Done") and hidden for "" or "Query running ". Every branch of the final if/else
     * hides it again. When the config context is a catlet, the message is forwarded to that
     * catlet's status bar.
     */
    public void displayStatusBarMessage(String msg)
    {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / displayStatusBarMessage");
    	
        if(msg != null && !msg.equals("")  && !msg.endsWith(" "))
            setStatusBarVisible(true);
        
        // Set the standard status bar invisible.
        else
            setStatusBarVisible(false); // status bar made invisible

        // Hides the previous message before recording the new one, so at most one message from
        // this catlet stays on display.
        if (!lastStatusBarMsg.equals(""))
            hideStatusBarMessage(lastStatusBarMsg);

        lastStatusBarMsg = msg;

        if (myConfigContext instanceof EnovJCATlet)
        {
            setStatusBarVisible(false); // status bar made invisible
            ((EnovJCATlet) myConfigContext).hideStatusBarMessage(lastStatusBarMsg);
            ((EnovJCATlet) myConfigContext).displayStatusBarMessage(msg);
        }
        else if (myConfigContext instanceof JCATlet)
        {
            setStatusBarVisible(false); // status bar made invisible
            ((JCATlet) myConfigContext).hideStatusBarMessage(lastStatusBarMsg);
            ((JCATlet) myConfigContext).displayStatusBarMessage(msg);
        }
        else
            setStatusBarVisible(false); // status bar made invisible

    }
    
    public void clearAllResults()
    {
        myModel.removeAllResults();
    }

    /**
     * Function to get the setting for the new selection.
     * @return   True if the new selection is a default setting.
     */
    public Object getIsLIKEDefault()
    {
        // views[0] is non-null exactly when the view has been built. Before that, false is
        // reported.
        if (views[0] != null)
            return new Boolean(myView.getIsLIKEDefault());

        return new Boolean(false);
    }

    /**
     * Function to set the setting for the property.
     */
    public void setIsLIKEDefault(Object obj)
    {
        if (views[0] != null)
            myView.setIsLIKEDefault( (Boolean) obj);
    }

    public int getMaxNumber()
    {
        // Before the view exists, 200 is returned, the same default that getSetSettings uses when
        // the "MAX_NUMBER" setting is missing.
        if (views[0] != null)
            return myView.getMaxNumber();

        return 200;

    }

    public void setMaxNumber(int maxNumber)
    {
        if (views[0] != null)
            myView.setMaxNumber(maxNumber);
    }

    /**
     *  INTERFACE METHOD
     *  Reads the number of results per page from the query settings.
     */
    public int getMaxResultsPerPage()
    {
    	VPMQueryModelVPMQueryTrace.println("VRO:  SearchFilterCATlet / getMaxResultsPerPage()");
    	
        int resultsPerPage = 0;

        // Returns 0 while no view exists. Once it does, each call replaces the settings field with
        // the "QuerySettings" repository and reads the value again.
        if (views[0] != null)
        {
            settings = SettingRepository.getRepository("QuerySettings");
            try
            {
                resultsPerPage = settings.readIntSetting("MAX_RESULTS_PER_PAGE");
            }
            //If the MAX_RESULTS_PER_PAGE value could not be found, set the default value for all results to fit on one page:
            catch (SettingException err)
            {
            	VPMQueryModelVPMQueryTrace.println("VRO: SearchFilterCATlet / getMaxNumber - ERROR: SettingsException - will default the results per page to -1 ...");
                resultsPerPage = 1000000;
            }
        }
        return resultsPerPage;
    }

    /**
     * INTERFACE METHOD
     * Stores the number of results per page and notifies listeners.
     * @param r, the new number of results per page
     */
    public void setMaxResultsPerPage(int r)
    {
        VPMQueryModelVPMQueryTrace.println("VRO:  SearchFilterCATlet / setMaxResultsPerPage()");
        settings.writeIntSetting("MAX_RESULTS_PER_PAGE", r);
        settings.saveRepository();
        firePropertyChange("Results Per Page Changed", null, null);
    }

    
    /**
     * The filters are made serializable by the model: simple mode uses the EZ criteria, and all
     * other modes use the criteria Vector. The storage is keyed by the compound object when one is
     * set. Results and advanced criteria are left null, and only case sensitivity is copied from
     * the view.
     */
    protected QueryStorage buildQueryStorage()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / buildQueryStorage");
        
        QueryStorage store = null;
        Vector filters = null;

        // Simple search criteria have their own conversion to serializable filters
        if (myView.getEZQueryState())
            filters = myModel.convertEZFilterToSerializable(myView.getQueryCriteria());
        else
            filters = myModel.convertFiltersToSerializable(myView.getCriteria());

        if (myCompoundObject == null)
            store = new QueryStorage(getCurrentObjectType(), filters, null, null);
        else
            store = new QueryStorage(myCompoundObject, filters, null, null);

        store.setCaseSensitive(myView.isCaseSensitive());

        return store;
    }

    /**
     * Obtains the repository once and keeps it. DEFAULT_LIKE defaults to false and MAX_NUMBER to
     * 200 when missing, and both values are pushed to the model and the view so the two stay in
     * step.
     */
    protected void getSetSettings()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSetSettings");
        
        if (settings == null)
            settings = SettingRepository.getRepository("QuerySettings");

        boolean defaultLike = false;

        // Retrieve Default -- Read is LIKE default setting
        try
        {
            defaultLike = settings.readBooleanSetting("DEFAULT_LIKE");
        }
        catch(SettingException err)
        {
            VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSetSettings -> could not get DEFAULT_LIKE settings");
        }
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSetSettings -> defaultLike = "+defaultLike);
        // Set Model Setting
        myModel.setIsLIKEDefault(defaultLike);
        myView.setIsLIKEProperty(defaultLike);

        int maxResults = 200;
        try
        {
            maxResults = settings.readIntSetting("MAX_NUMBER");
        }
        catch(SettingException err)
        {
            VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSetSettings -> could not get MAX_NUMBER settings");
        }
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSetSettings -> maxResults = "+maxResults);
        myModel.setMaxNumber(maxResults);
        myView.setMaxNumberProperty(maxResults);
    }

    /**
     * Flags are checked in priority order: simple, then locked, then advanced; the first true flag
     * names the mode, and "Intermediate" is the fallback.
     */
    public String getSearchMode()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSearchMode");
        
        String mode ;
        if(myView.getEZQueryState())
            mode = "Simple";
        else if(myView.getLockedByState())
            mode = "Locked";    
        else if(myView.isAdvancedMode())
            mode = "Advanced";
        else
            mode = "Intermediate";
        return mode;
    }

    /**
     * Runs the model query for one node using the view's case setting. For the zone type, fromView
     * is false, so advFilters is not appended; every other type gets the advanced criteria.
     */
    public boolean CreateAttributeFilter(XNode node) {
    	 VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / CreateAttributeFilter");
         String strCurrentObjectType = getCurrentObjectType();
         
         VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / Current Object Type = "+strCurrentObjectType);

         // Case Sensitive Setting for search
         myModel.setCaseSensitive(myView.isCaseSensitive());

         
         VPMQueryModelVPMQueryTrace.println("SearchFilterCTAlet / CreateAttributeFilter -> Query with view filters");
         
         // Zone searches leave out the advanced filters
             if ("ENOVIA_VPMZone".equals(strCurrentObjectType))
                 return myModel.executeQuery(buildFilters(null, false), node);
             else
                 return myModel.executeQuery(buildFilters(null), node);
    }
    
    /**
     * In non-advanced mode, the query is chosen by view state: simple uses an EZ query, locked
     * uses a lock query, and otherwise the built filters run and "Reset Page number" is fired so
     * paging starts over. In advanced mode, a storage without filters is handed to the advanced
     * instance together with an empty object name.
     */
    public void executeQuery()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / executeQuery");
        
        String strCurrentObjectType = getCurrentObjectType();

        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / Current Object Type = "+strCurrentObjectType);

        if (myView.isAdvancedMode() != true)
        {
            // Case Sensitive Setting for search
            myModel.setCaseSensitive(myView.isCaseSensitive());

            if (myView.getEZQueryState())
            {
                VPMQueryModelVPMQueryTrace.println("SearchFilterCTAlet / executeQuery -> EZ Query");
                myModel.setSimpleQuery(true);
                myModel.executeEZQuery(strCurrentObjectType, myView.getQueryCriteria(), true, myView.getVersionMode());
            }
            else if(myView.getLockedByState())
            {
                VPMQueryModelVPMQueryTrace.println("SearchFilterCTAlet / executeQuery -> LOCK  Query");
                myModel.executeLockQuery(strCurrentObjectType,myView.getLockQueryCriteria());
            }
            else
            {
                VPMQueryModelVPMQueryTrace.println("SearchFilterCTAlet / executeQuery -> Query with view filters");
                myModel.executeQuery(buildFilters(null), strCurrentObjectType);
                // Reset the focused page after the find
                firePropertyChange("Reset Page number", null, null);
            }
        }
        else
        {
            QueryStorage store = null;
            if (myCompoundObject != null)
                store = new QueryStorage(myCompoundObject, null, null, null);
            else
                store = new QueryStorage(strCurrentObjectType, null, null, null);

            // Case Sensitive Setting for search
            store.setCaseSensitive(myView.isCaseSensitive());

            getAdvInstance().executeQuery("", store);
        }
    }

    public void executeQuery(Vector VPMQueryModelFilters)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / executeQuery");
        
        // Case sensitivity is forced to true here regardless of the view setting, and the given
        // filters are used as they are, without merging advanced criteria.
        myModel.setCaseSensitive(true);

        myModel.executeQuery(VPMQueryModelFilters, getCurrentObjectType());
    }

    /**
     * Merges the view's criteria into every attribute DNF of the given slots through
     * refineAttribFilter, asking the user when an attribute appears twice, and then runs the
     * query. When the view has no criteria, the given filters run unchanged.
     */
    public void refineQuery (Vector VPMQueryModelFilters)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / refineQuery");
        
        // Case-Sensitive Setting for Search
        myModel.setCaseSensitive( myView.isCaseSensitive() ? true : false );

        Vector RefinedVPMQueryModelFilters = null;
        Vector filtersFromView = buildFilters(null);

        if (filtersFromView != null)
        {
            // The new Vector holds the same inner DNF Vectors as the argument, so the caller's
            // vectors are changed in place by refineAttribFilter.
            RefinedVPMQueryModelFilters = new Vector(VPMQueryModelFilters.size()); // will be size of VPMQueryModelFilters...

            for (int g=0; g<VPMQueryModelFilters.size(); g++)
            {
                Vector UpdatedADNF = (Vector) VPMQueryModelFilters.elementAt(g);// ADNF = Attribute Disjunctive Normal Form
                for (int a=0; a<UpdatedADNF.size(); a++)
                {
                    refineAttribFilter((Vector) UpdatedADNF.elementAt(a), filtersFromView);
                }
                RefinedVPMQueryModelFilters.addElement(UpdatedADNF);
            }
            VPMQueryModelFilters = RefinedVPMQueryModelFilters;
        }

        // Execute the query
        myModel.executeQuery(VPMQueryModelFilters, getCurrentObjectType());
    }

    
    // Refines first DNF of the VPMQueryModelFilters. See method refineQuery(Vector VPMQueryModelFilters) to see where is it used.
    // DNF = Disjunctive Normal Form, in this case used to represent filter criteria in single slot of certain row.
    private void refineAttribFilter (Vector AttribDNF, Vector VPMQueryModelFilter){
        // Each view criterion whose attribute name is not yet in AttribDNF is appended with the
        // row index of the DNF's first filter. For a repeated name, the user picks a choice:
        // "Ignore" removes the existing filter, choosing the new value replaces it, and choosing
        // the old value keeps it. AttribDNF must not be empty.
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / refineAttribFilter");
        
        // Every appended or replacing filter takes this row index, so merged criteria stay in the
        // same table row as the DNF they join.
        short theRowIndex = ((QueryAttribFilter)(AttribDNF.elementAt(0))).rowIndex;

        // loop through the VPMQueryModelFilter
        for (int i=0; i<VPMQueryModelFilter.size(); i++)
        {
            Vector OverAllDisjunction = (Vector)VPMQueryModelFilter.elementAt(i);

            for ( int j=0; j<OverAllDisjunction.size(); j++)
            {
                Vector CriteriaDNF = (Vector) OverAllDisjunction.elementAt(j);

                // loop through the current filter criteria
                for (int k=0; k<CriteriaDNF.size(); k++)
                {
                    QueryAttribFilter CurrentCriteria = (QueryAttribFilter) CriteriaDNF.elementAt(k);

                    boolean sameAttrib = false;
                    int x;
                    // The loop stops at the first filter with the same attribute name, leaving x
                    // one past it. For example, with AttribDNF [A, B] and criterion B, x ends at
                    // 2, so x - 1 = 1 addresses B.
                    for (x=0; x<AttribDNF.size() && !sameAttrib; x++)
                    {
                        sameAttrib = (((QueryAttribFilter) AttribDNF.elementAt(x)).myAttr.attributename.equals(CurrentCriteria.myAttr.attributename));
                    }

                    if (!sameAttrib) // if this current criteria doesn't have the same attribute as anything existing, add it
                    {
                        AttribDNF.addElement(new QueryAttribFilter(CurrentCriteria.myAttr, CurrentCriteria.theString, theRowIndex));
                    }
                    else // we've got one or more criteria with the same attribute name
                    {
                        // prompt for resolve the conflict amongst the criteria with the same attribute name
                        String[] choices = askUserAboutCriteriaConflict(CurrentCriteria.myAttr.attributename,
                                                                        ((QueryAttribFilter)AttribDNF.elementAt(x - 1)).theString,
                                                                        CurrentCriteria.theString);
                        // Ignore
                        if (choices[1].equals("Ignore")){ AttribDNF.removeElementAt(x - 1);}
                        // one of the choices
                        else if (choices[1].equals(CurrentCriteria.theString))
                       { AttribDNF.setElementAt(new QueryAttribFilter(CurrentCriteria.myAttr, CurrentCriteria.theString, theRowIndex), x - 1);}
                    }
                }
            }
        }
    }

    // Ask user about conflict resolving.
    // Here is decided which criteria should be used in case there are more criteria for one attribute.
    private String[] askUserAboutCriteriaConflict(String attribName, String leftCriteria, String rightCriteria)
    {
        // Shows a modal dialog with three radio buttons in one group and a single "Done" button.
        // Returns {"Done" or "Cancel", text of the selected button}.
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / askUserAboutCriteriaConflict");
        
        Object msg[] = new Object[4];
        String[] choices = new String[2];
        msg[0] = "Two criteria are specified for the same attribute '" + attribName
                                                                     + "'.\n"
                                                                     + "Please select one of the following options:";
        ButtonGroup bg = new ButtonGroup();
        JRadioButton leftBtn = new JRadioButton(leftCriteria, true);
        JRadioButton rightBtn = new JRadioButton(rightCriteria);
        JRadioButton ignoreBtn = new JRadioButton("Ignore");

        bg.add(leftBtn);
        bg.add(rightBtn);
        bg.add(ignoreBtn);

        msg[1] = leftBtn;
        msg[2] = rightBtn;
        msg[3] = ignoreBtn;

        String[] options = {"Done"};
        // showOptionDialog returns the index of the pressed option, here 0 for "Done", and
        // JOptionPane.CLOSED_OPTION (-1) when the window is closed.
        int n = JOptionPane.showOptionDialog(myView.getGUI(), //parent
                                             msg, //message
                                             "Criteria Conflict", //title
                                             JOptionPane.DEFAULT_OPTION, //options' layout
                                             JOptionPane.INFORMATION_MESSAGE,
                                             null, //no custom icon
                                             options, // the titles of buttons
                                             options[0]); //default button's title

        // The user didn't press Done button (closed the window)
        if (n != 0) choices[0] = "Cancel";
        else choices[0] = "Done";

        // The left button is preselected, and a ButtonGroup cannot be deselected by clicking, so
        // one of these three branches sets choices[1].
        if (leftBtn.isSelected()) choices[1] = leftBtn.getText();
        else if (rightBtn.isSelected()) choices[1] = rightBtn.getText();
        else if (ignoreBtn.isSelected()) choices[1] = ignoreBtn.getText();

        return choices;
    }

    public Vector buildFilters(Vector filter)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / buildFilters");
        
        // The one-argument form appends advFilters, so it is the usual path; the two-argument form
        // with false leaves them out.
        return buildFilters(filter, true);
    }


    /**
     * A non-null filter is returned wrapped as [[filter]], and the view is not read. Otherwise the
     * view criteria are returned: slots, each holding DNF Vectors. When fromView is true and
     * advFilters is not empty, every advanced filter is added to every DNF. Returns null when the
     * view has no criteria.
     */
    public Vector buildFilters(Vector filter, boolean fromView)
       {
    	VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / buildFilters overloaded");
        
           if (filter != null)
           {
               Vector filters = new Vector();
               Vector inFilters = new Vector();
               inFilters.addElement(filter);
               filters.addElement(inFilters);

               return filters;
           }

           Vector filt = myView.getCriteria();

           if (filt == null)
               return null;

           VPMQueryModelVPMQueryTrace.println(" -> advanced query -> filters from view = "+filt.size());
           // Append the advanced filters to every criteria slot
           if (advFilters != null && advFilters.size() > 0 && fromView)
           {
               VPMQueryModelVPMQueryTrace.println(" -> advanced filter size = "+advFilters.size());
               // Vector.clone is shallow, so swapping row-bound entries in advFilt never changes
               // advFilters or the filters it holds.
               Vector advFilt = (Vector)advFilters.clone();
               for (int c=0; c<filt.size(); c++)
               {
                   Vector t = (Vector)filt.elementAt(c);
                   for(int b=0;b<t.size();b++){
                       Vector tt = (Vector)t.elementAt(b);
                       for (int a=0; a<advFilters.size(); a++)
                       {
                           // Only filters bound to a row get the current row index
                           if (advFilters.elementAt(a) instanceof QueryAttribFilter)
                           {
                               QueryAttribFilter myAF = (QueryAttribFilter)advFilters.elementAt(a);

                               // Filters with row index 0 are added as the shared original object.
                               // Row-bound filters are cloned and re-indexed to their slot: slot c
                               // = 0 gets row 1, and c = 2 gets row 3.
                               if (myAF.rowIndex != 0)
                               {
                                   QueryAttribFilter myNewAF = (QueryAttribFilter)myAF.clone();
                                   myNewAF.rowIndex = ((short)(c+1));
                                   advFilt.setElementAt(myNewAF, a);
                               }
                           }
                           // Adds either the shared unbound filter or this slot's re-indexed
                           // clone. Because the clone is stored back into advFilt, all DNFs of one
                           // slot receive the same clone object.
                           tt.addElement(advFilt.elementAt(a));
                       }
                   }
               }
           }
           return filt;
       }


    public Vector SerializeAdvFilter()
    {
        return null;
    }


    public void setEnabledSearchMode(String element, boolean enable)
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / setEnabledSearchMode");
        
        myView.setEnabledMode(element, enable);
    }

    /**
     * Counts by the same mode rules as executeQuery; in advanced mode, a filterless storage goes
     * to the advanced instance. The result is stored in Count and passed to the model as the total
     * result count.
     */
    public int getNumberItems()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getNumberItems");


        if (myView.isAdvancedMode() != true)
        {
            Count = getCountItem();
        }
        else
        {
            QueryStorage store = null;
            if (myCompoundObject != null)
                store = new QueryStorage(myCompoundObject, null, null, null);
            else
                store = new QueryStorage(getCurrentObjectType(), null, null, null);

            // Case Sensitive Setting for search
            store.setCaseSensitive(myView.isCaseSensitive());

            Count = getAdvInstance().getNumberItems("", store);
        }
        
        VPMQueryModelVPMQueryTrace.println("VRO:  SearchFilterCATlet / getNumberItems - setting Count on the model...");
        myModel.setTotalResults(Count);

        return Count;
    }

    public int getCountItem()
    {
        // Recomputes the count instead of returning a cached value, so each call queries the model
        // again.
        getSelectCount();

        return Count;
    }

    /**
     * Resets Count, copies the view's case setting to the model, and counts with the EZ, lock or
     * general query that matches the view's mode.
     */
    protected void getSelectCount()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / getSelectCount");
        
        Count = 0;
        // Set Case Sensitive Search
        if (myView.isCaseSensitive())
            myModel.setCaseSensitive(true);
        else
            myModel.setCaseSensitive(false);

        String strCurrentObjectType = getCurrentObjectType();

        if (myView.getEZQueryState())
            Count = myModel.selectCountEZ(strCurrentObjectType, myView.getQueryCriteria(), myView.getVersionMode());
        else if(myView.getLockedByState())
        {
            VPMQueryModelVPMQueryTrace.println(" SearchFilterCatlet - count impemented");
            Count = myModel.selectCountLock(strCurrentObjectType,myView.getLockQueryCriteria());
        }
        else
        {
            if (buildFilters(null) == null)
                Count = -1;
            
            Count = myModel.selectCountQuery(buildFilters(null),strCurrentObjectType);
        }
    }

    /**
     * Shows the localized result label, and only while the running flag is set.
     */
    protected void showResultMessages()
    {
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / showResultMessages");
        
        int resultNum = myModel.getXDataVector().size();

        double totalTime = ((myModel.getQueryFinishTime() - myModel.getQueryStartTime()) / ((double) 1000));

        if (running != true)
            return;

        displayMessage(VpmLanguage.VPMQueryRB.getString("qry_res"));
    }


    // Returns the filters unchanged
    protected Vector replaceForUser(Vector photon)
    {
        return photon;
    }
    // Stores the filters and shows their text form in the view
    public void saveAdvActQueryFilters(Vector advFilters)
    {
        // Keeps the given Vector itself and shows its text form, built by
        // ActionCriteriaController, in the view. views[0] is the same object as myView.
        VPMQueryModelVPMQueryTrace.println("SearchFilterCATlet / saveAdvActQueryFilters");
        
        advActFilters = advFilters;

        String filterString = ActionCriteriaController.buildFilterRep(advFilters);

        ((SearchFilterView) (views[0])).setCriteria(filterString);
    }

    public Vector getAdvActQueryFilters()
    {
        return advActFilters;
    }
    // Getter for the compound object
    public CompoundQueryObject getQueriedObject()
    {
        return myCompoundObject;
    }

    /**
     * Function to set the setting for the case sensitive.
     */
    public void setCaseSensitive(boolean enable)
    {
        // Delegates to the view, so the view must exist.
        myView.setCaseSensitive(enable);
    }

    /**
     * Function to get the setting for the case sensitive.
     * @return   True if the case sensitive is a default setting.
     */
    public boolean getCaseSensitive()
    {

        return myView.isCaseSensitive();

    }

    /* Collects the column descriptions of the ordered attributes. For columns shown in the criteria table,
     * the current value of each row and the column position are stored in the description. */
    public Vector getListofCriteriaPanelColumnstoSave()
    {
        AttributeIDL[] anOrder = ( (SearchFilterPanel) getViewPanel().getGUI()).getFilterSearchOrder()
            .getOrderedAttributes();

        ColumnDescription cd = null;
        Vector v = new Vector();
        TableColumnModel columnModel = ( (SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().getCriteriaTable().
            getColumnModel();
        int rowCount = ( (SearchFilterPanel) getViewPanel().getGUI()).getRowCount();

        for (int i = 0; i < anOrder.length; i++)
        {

            // Search for existing column in criteria table
            int j = 0;
            String anUniqueName = ( (SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().
                getSearchColumnSettings().getUniqueColumnName(anOrder[i]);
            cd = ( (ColumnDescription) ( (SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().
                getSearchColumnSettings().getColumnDescription(anUniqueName));

            // Attributes without a stored description are skipped, so the result can be shorter
            // than the ordered attribute list.
            if (cd == null) continue;
            boolean isInTable = false;
            while ( (j < columnModel.getColumnCount()) && ! (isInTable))
            {
                if (columnModel.getColumn(j).getHeaderValue().equals(cd.getName()))
                {
                    isInTable = true;
                    cd.clearRowValues(); // First clearing all values
                    // Values are read through convertColumnIndexToModel, so a column the user
                    // dragged from model index 1 to view index 3 is read from model column 1 while
                    // its position is recorded as 3.
                    for (int z = 0; z < rowCount; z++)
                    {
                        // The view column index j is converted to the model index to read the row value
                        Object columnEditableValue = ( (SearchFilterPanel) getViewPanel().getGUI()).getRowAt(z).
                            elementAt(( (SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().getCriteriaTable().
                            convertColumnIndexToModel(j));

                        if (columnEditableValue != null)
                        {
                            if (columnEditableValue.toString().equals(""))
                            {
                                columnEditableValue = null;
                                cd.setRowValues("");
                            }
                            else
                                cd.setRowValues(columnEditableValue);
                        }
                        else
                        {
                            cd.setRowValues("");
                        }
                    }

                    cd.setPosition(j);
                }
                j++;
            }
            v.addElement(cd);
        }

        return v;
    }

    public Vector getListofResultPanelColumnstoSave()
    {
        // Requests the result panel's settings and returns olist as it stands right after the
        // request. That value is current only if a listener answered with
        // "Set-Resultpanel-Settings" during the call.
        firePropertyChange("Get-Resultpanel-Settings", null, null);
       
        return olist;
   
    }

    /**
     * Records the path, then, if the file exists, clears the saved XML settings and the filter
     * before parsing. It then finds Column_Settings children whose Type and Domain match type and
     * modeller, and hands the first "Filter_panel" child of each match to the column settings. SAX
     * and I/O errors are rethrown as a plain Exception.
     */
    public void loadCriteriaPanelColumnProperties(String file_path, String type, String modeller) throws Exception
    {
    	
      	this.file_path = file_path;
        File Newxmlfile = new File(this.file_path);
     
        DocumentBuilder builder = null;
        DocumentBuilderFactory factory = null;
        
        try {

        	   // The settings file needs no DTD, so a DOCTYPE is refused and entity references are
        	   // not expanded; a file that declares one fails to parse with a SAXException.
        	   factory = DocumentBuilderFactory.newInstance();
        	   // The settings file needs no DTD; refuse external entities
        	   factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        	   factory.setExpandEntityReferences(false);
			   builder = factory.newDocumentBuilder();
        	  
           
		  } catch (ParserConfigurationException e) {
			  e.printStackTrace();
		  }
        
     try {  
        // A missing file returns before anything is cleared, so the current column settings and
        // filter stay as they are.
        if(!Newxmlfile.exists())
	        return;
			   
        Document doc = null;
        
        // Saved settings and the filter are cleared before parsing, so a later parse failure still
        // leaves both empty.
        if(((SearchFilterPanel) myView.getGUI()).getFilterTable().getSearchColumnSettings().getXMLSavedSettings()!=null)
        {
        	((SearchFilterPanel) myView.getGUI()).getFilterTable().getSearchColumnSettings().getXMLSavedSettings().clear();
        }
        
        clearFilter();
        
            doc = builder.parse(Newxmlfile);
        
            org.w3c.dom.Element docEle = doc.getDocumentElement();
   	
        NodeList nlist = doc.getElementsByTagName("Column_Settings");
         	 
        System.out.println("Nodelist length : " + nlist.getLength());
     
        Node n = null;
        Node type_node = null;
        Node mask_node = null;
        int nodeok = -1;
        for(int i=0;i<nlist.getLength();i++)
        {
         		
         	NodeList cnode = nlist.item(i).getChildNodes();
         	
         	for(int k =0;k<cnode.getLength();k++){
         	
         	 n = cnode.item(k);
         	 System.out.println("child node name/type :" + n.getNodeName()+"/"+n.getNodeType());
         	
         	 if(n.getNodeType()==Node.ELEMENT_NODE )
             {
         		 
         		 NamedNodeMap attrs = n.getAttributes();
         		
         		 Attr attr = null;
	             int j;
	             String val = "";
	             String val_mod = "";
	             // nodeok is reset for each element, so a match on an earlier element does not
	             // carry over to the next one.
	             nodeok = -1;
	             
	             // Type and Domain attributes of the column settings
             for (j = 0; j < attrs.getLength(); j++)
             {
            	 attr = (Attr) attrs.item(j);
            	 String name = attr.getNodeName();
            	 if(name.equals("Type"))
            	 val = attr.getNodeValue().trim();
            	 xml_type =val;
        		 System.out.println("type input/xml :"+currentObject+" "+val);
            	 if(name.equals("Domain"))
                val_mod = attr.getNodeValue().trim();
            	 xml_modeller =val_mod;
            	 
            	 // An element is accepted only when both its Type and Domain values equal the
            	 // requested type and modeller; matching one of them alone is not enough.
            	 if(val.equals(type) && val_mod.equals(modeller))
            	 {
            		  nodeok = 0;
            		  break;
            	 }
            		
             }
             
             if(nodeok ==0)
             {
            	 NodeList childnodes = n.getChildNodes();
            
	             for(int z =0;z<childnodes.getLength();z++)
	             {
	            	      
	            	 mask_node = childnodes.item(z);
	     	       	 System.out.println("mask Node name/type : " + mask_node.getNodeName()+"/"+mask_node.getNodeType());
	     	  
	            	 String strpanel  = "";
	            	 if(mask_node.getNodeType()==Node.ELEMENT_NODE )
	                 {
	            		 NamedNodeMap atrb = mask_node.getAttributes();
	            		 Attr atr =null;
	            		 for (int a = 0; a < atrb.getLength(); a++)
	            		 {
	            			   atr = (Attr) atrb.item(a);
	            			   String name = atr.getNodeName();
	            			   if(name.equals("Panel"))
	            			   strpanel= atr.getNodeValue().trim();
	            		 }
	            		 
	            	 if(strpanel.equals("Filter_panel"))
	            	 {
	            		 ((SearchFilterPanel) myView.getGUI()).getFilterTable().getSearchColumnSettings().setFilterSavedColumnProperties(mask_node);
	            		 // Only the first "Filter_panel" child of a matching element is applied;
	            		 // other children after it are not read.
	            		 break;
	            	 }
	            	 }
        	 
        		 }
        	   
             }
         	 }
            }
         
        }
            
     } catch (SAXException e1) {
              throw new Exception();
        
     } catch (IOException e2) {
                	  throw new Exception();
        				
     }
    
    }
    
    /**
     * Packs path, type and modeller into a Vector sent as the old value of
     * "load-Resultpanel-Settings", with a null new value. The result panel listening for that
     * event does the loading.
     */
    public void loadResultsPanelColumnProperties(String FilePath,String type, String modeller)
    {
    	 Vector vprop = new Vector();
    	 vprop.addElement(FilePath);
    	 vprop.addElement(type);
    	 vprop.addElement(modeller);
    	firePropertyChange("load-Resultpanel-Settings", vprop, null);
    }
    
    // Updates the filter table columns
	public void UpdateView() 
    {
  	  ((SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().
			setIsFilterTableSettingChanged(true);
	  
	  // Marks the filter table as changed, stores the current attribute order in the column
	  // settings, and then rebuilds the table columns from that same order.
	  AttributeIDL[] anOrder =((SearchFilterPanel)getViewPanel().getGUI()).getFilterSearchOrder().
      getOrderedAttributes();
	  
	  ((SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().getSearchColumnSettings().
	   setFilterSavedColumnProperties(anOrder);
	  
	  ((SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().setColumnParameters(((SearchFilterPanel)getViewPanel().getGUI()).getFilterSearchOrder().
		      getOrderedAttributes());
    }
	
	// Checks the search column setting changed status
	public boolean isFilterTableSettingChanged() 
	{
     return ((SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().
   		isFilterTableSettingChanged();
	}
	
	// Sets the isSearchTableSettingChanged flag
	public void setIsSearchTableSettingChanged(boolean isSearchTableSettingChanged, boolean isResultChanged) 
	{
		((SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().
			setIsFilterTableSettingChanged(isSearchTableSettingChanged);
		// Fires with true as the old value and the result-table flag as the new value, so
		// listeners learn whether the result table changed as well.
		firePropertyChange("Set-isResultTableSettingChanged", true, isResultChanged);
	}
	// Sets the isSearchTableSettingChanged flag
	public void setIsSearchTableSettingChanged(boolean isSearchTableSettingChanged) 
	{
		((SearchFilterPanel) getViewPanel().getGUI()).getFilterTable().
			setIsFilterTableSettingChanged(isSearchTableSettingChanged);
	}

	public String getXmlType() {
		
		return xml_type;
	}
	
	public String getXmlModeller() {
		
		return xml_modeller;
	}
	
	public String getFilePath() {
		
		return file_path;
	}
	
	// Gets the filter from the criteria panel
	public Object getAttributeFilterCriteria(XNode xq) {
		
			// Delegates to the model together with the compound object, which may be null when
			// only a plain type was set.
			return myModel.GetAttributeFilterCriteria(xq, myCompoundObject);
	}
	
	public VPMQueryModel getmyModel(){ QueryTrace.println("SearchFilterCatlet / getmyModel");
	 return myModel; }
}
