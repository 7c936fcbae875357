/*
 * Swing panel that lets the user pick a search type from a combo box and then shows that type's
 * filter view above its result view in a vertical split pane. setListOfTypes maps the requested
 * type names through ENOVTypesManager into search types and modelers. addInList resolves those
 * through a lazily built VPMQueryModel into QueryTypeFilter combo items. Selecting an item runs
 * itemStateChanged, which installs the item's SearchCompound as mySC and connects listeners
 * between its filter and result views. Most public methods forward to mySC's filter or result
 * representation and do nothing while no type has been selected, so callers must fill and select
 * the type list first. Selection and item listeners are held in local vectors so they can be
 * attached again each time a new compound is installed.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.ENOVSearchResultAdapter;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QSortAlgorithm;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * SearchController class.
 * This class provides 
 * those features for all purpose search.
 * It implements ViewInterface.
 *
 */  
public class SearchController extends JPanel 
		  implements ViewInterface, 
		             TreeSelectionListener, 
		             VPMCurrentConfigContext,
		             java.awt.event.ItemListener,
		             java.awt.event.ActionListener {

  /**
   * Constants
   */
  public final static String SIMPLE =
	  VpmLanguage.VPMQueryRB.getString("Simple.DialogButton");
  /**
   * Like SIMPLE, these mode labels are read from the query resource bundle when the class loads;
   * they are the values setEnabledSearchMode takes as its mode argument.
   */
  public final static String INTERMEDIATE =
    VpmLanguage.VPMQueryRB.getString("Intermediate.DialogButton");
  public final static String ADVANCED =
    VpmLanguage.VPMQueryRB.getString("Advanced.DialogButton");
  /**
   * Localized root label, read from the same bundle once for each instance.
   */
  private final String RootName =
    VpmLanguage.VPMQueryRB.getString("QueryRoot.DialogItem");
   // the following constant define the PropertyChangeEvent value when a type is selected
  public final static String TYPE_SELECTED = "TypeSelected";
   
  /** constant defining the variability space */
   private final static String VARIABILITY_SPACE = "ENOVIA_VARIABILITY_SPACE";
	 
  /**
   * Message shown by executeQuery(Vector) when a result vector holds more than 399 entries, just
   * before the vector is cut down.
   */
  protected String _strRelatedClash=VpmLanguage.VPMQueryRB.getString("clash.ErrMessage");
  /**
   * Attributes
   */
  private String myClientID;
  /**
   * Together with myClientID, this is handed to VPMQueryModel by initModel and returned through
   * the VPMCurrentConfigContext getters.
   */
  private String myServerHost;
  /**
   * Set from EnvironmentModel whenever a combo item is selected, and passed as the modeler when
   * getFilter(true) reselects Type.
   */
  private String theEnv;		// saved environment for default type
  /**
   * Object type of the last combo selection; it stays null until the first selection, which keeps
   * getFilter from restoring anything.
   */
  private String Type;		// saved type for default type
  // type panel
  private JPanel typePanel = null;
  // list of types
	private CATJComboBox jcomboType = null;
	//hastable : key  = alias , value = value of the actual object
	protected Hashtable myTypeHT = null;
  // split
  private JSplitPane mainSplit;
  /**
   * Holds the filter view as its top component and the result view, or vertical glue in
   * filter-only mode, as its bottom component.
   */
  private JSplitPane mySearchSplit;
  /** Roots for types choice */
  private DefaultMutableTreeNode queryRoot;
  /** types choice */
  private VpmJTree queryTree;
  /** "compound" search */
  private SearchCompound mySC;
  /** current selected type */
  private String myCurrentType = "";
  /** current list of types */
  private String[] myTypesList;
  /** model object */
  protected VPMQueryModel myModel;
  /** List of ListSelectionListener */
  private Vector myLSL = new Vector();
  /** List of ItemListener */
  private Vector myISL = new Vector();
  /** bool : only filter ? */
  private boolean myFilterOnly = false;
  /** bool : query Types Visible ? */
  private boolean myQueryTypesVisible = true;
  /** current selected CompoundQueryObject */
  private CompoundQueryObject myCurrentCQO;
  /** register of mux listener */
  private EventListenerList listenerList = new EventListenerList();
  /** current master CATlet */
  private EnovJCATlet masterCATlet;
  /**xml*/
  private boolean foundInXML = false;
   
   /** SearchController tracer */
   private ENOVTrace SearchControllerTrace = ENOVTrace.getInstance( "Performance" ) ;
   
   /**
    * Combo or tree entry chosen last; its cleanup runs before another entry replaces it and when
    * cleanup() is called.
    */
   private QueryTypeFilter selectedQTF = null;
   
   /**
    * Evaluated once when the class loads; it is true only when the parameter exists and equals
    * "true" ignoring case, and it decides whether addInList keeps the variability space type.
    */
   private static boolean IS_VS = (CommonSupport.getParameter("ENOVIA_R14VS")!=null &&
                                   CommonSupport.getParameter("ENOVIA_R14VS").equalsIgnoreCase("true"));
   
   /** ModelerList*/
   private String[] myModelerList;
   
   /**
    * Set by setListOfTypes; because every non-skipped input adds at least its own name, this ends
    * up true whenever the input array is non-empty and false only for an empty array.
    */
   public boolean xmlPresent = false; 
   
   /**
    * Input type names for which ENOVTypesManager gave no search types; addInList adds all
    * compounds of these types instead of matching by modeler.
    */
   Vector isNotFromXML = null;

   /** 
	 * SearchController constructor
	 * @param clientID		the client ID
	 * @param serverHost	the server host
   */
  public SearchController( String clientID, String serverHost ) {
  	// Builds only the layout and the empty type combo; mySC stays null, so forwarding methods do
  	// nothing until setListOfTypes or setCurrentObjectType adds and selects a type.
  	SearchControllerTrace.printlnIn("SearchController / SearchController");
    
    myClientID = clientID;
    myServerHost = serverHost;

    setLayout( new BorderLayout() );
    mySearchSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true );
    mySearchSplit.setOneTouchExpandable( true );
    typePanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		CATJLabel myQueryTypeLabel = new CATJLabel(VpmLanguage.VPMQueryRB.getString("SearchForLabel") );
		jcomboType = new CATJComboBox();
                // The combo gets a lookup name only when the Script system property is defined.
                if (System.getProperty("Script")!=null)
                    jcomboType.setName("Search_Type");         
		// The listener is registered before any item is added, so selections made later by
		// addInList reach itemStateChanged.
		jcomboType.addItemListener( this );
		typePanel.add( myQueryTypeLabel );
		typePanel.add( jcomboType );
		myTypeHT = new Hashtable();
		// String constraints for BorderLayout: the type chooser goes on top and the split pane
		// fills the rest.
		add( "North", typePanel );
    add( "Center", mySearchSplit );
    
    // to have a suitable preferred size
    setPreferredSize( new Dimension( 725, 600 ) );
    
    SearchControllerTrace.printlnOut();
  }
  
  /**
   * Alternate SearchController constructor
   * @param Types	String[] = list of types on which the search is possible
   */
  public SearchController( String[] Types ) {
		// This constructor leaves myClientID and myServerHost unset, so getClientID and
		// getServerHost return null and initModel passes those values to VPMQueryModel.
		SearchControllerTrace.printlnIn("SearchController( String[] Types )");
		setLayout( new BorderLayout() );
		mySearchSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true );
		mySearchSplit.setOneTouchExpandable( true );
		typePanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		CATJLabel myQueryTypeLabel = new CATJLabel(VpmLanguage.VPMQueryRB.getString("SearchForLabel") );
		jcomboType = new CATJComboBox();
		typePanel.add( myQueryTypeLabel );
		typePanel.add( jcomboType );
		myTypeHT = new Hashtable();
		add( "North", typePanel );
		add( "Center", mySearchSplit );
		// to have a suitable preferred size
		setPreferredSize( new Dimension( 725, 600 ) );
		// The list is filled before the listener is attached, so the selection made by addInList
		// does not reach itemStateChanged and mySC is still null here.
		setListOfTypes(Types);
		myCurrentType = "";
        jcomboType.addItemListener( this );
        // reselect the current item so that the listener is notified
        if(jcomboType.getItemCount()==1 || ENOVServerFlags.isDefaultSearchandAuthoringActivated())
        {
            // Clearing and then restoring the same item forces a fresh selection event. This runs
            // only when the combo holds exactly one item or the server flag is on; otherwise mySC
            // stays null until the user picks a type.
            Object obj = jcomboType.getSelectedItem();
            jcomboType.setSelectedItem(null);
            jcomboType.setSelectedItem(obj);
        }
		SearchControllerTrace.printlnOut();
}
  
  /**
   * myFilterOnly is set only after the two-argument constructor returns, so it affects compounds
   * installed afterwards by itemStateChanged or valueChanged and never anything built earlier.
   */
  public SearchController( String clientID, String serverHost, boolean filterOnly ) {
    this( clientID, serverHost);
  	SearchControllerTrace.printlnIn("SearchController / SearchController 2");

    myFilterOnly = filterOnly;
    
    SearchControllerTrace.printlnOut();
  }
  
  /**
   * CQO must be non-null, and only the name of each entry is used. Because the list is filled
   * after myFilterOnly is set and the listener is already attached, the first compound installed
   * sees the filter-only flag.
   */
  public SearchController( String clientID, String serverHost, CompoundQueryObject[] CQO, boolean filterOnly ) {
    this( clientID, serverHost, filterOnly);
  	SearchControllerTrace.printlnIn("SearchController / SearchController 3");

    String[] types = new String[CQO.length];
    
    for ( int i = 0 ; i < CQO.length ; i++ )
      types[i] = CQO[i].name;
    
    setListOfTypes( types );    
    
    SearchControllerTrace.printlnOut();
  }
  
  /**
	* define the master CATlet
	* @param objMaster	The master EnovJCATlet
	*/
  public void setMasterCATlet( EnovJCATlet objMaster ) {
    // Only stored here; itemStateChanged hands it to each compound it installs, so it must be set
    // before a type is selected to reach that compound.
    SearchControllerTrace.println("SearchController / setMasterCATlet");
    masterCATlet = objMaster;
  }
  
  /**
    * get the master CATlet
    * @return the master EnovJCATlet
    */
  public EnovJCATlet getMasterCATlet() {
    SearchControllerTrace.println("SearchController / getMasterCATlet");
    return masterCATlet;
  }
  
  /**
	* Set the type to use for search. Will enable to perform an initial query
	* @param obj	The type to use
	*/
  public void setCurrentObjectType( String obj ) {
    // Changes nothing when the given reference is the same one already stored in myCurrentType.
    SearchControllerTrace.printlnIn("SearchController / SetCurrentObjectType : "+obj);

    if (obj != myCurrentType){
      myCurrentType = obj;
      
      // in case the SearchResultCATlet is called alone
      if ( myTypesList == null ) {
        myTypesList = new String[1];
        myTypesList[0] = myCurrentType;
        addTypes( myTypesList );
      }
      else {
        selectType( myCurrentType );
      }
    }
    
    SearchControllerTrace.printlnOut();
  }
  
   /**
	* Set the type to use for search and the modeler. Will enable to perform an initial query
	* @param obj	The type to use
	* @param envName	The environment to use
	*/
  public void setCurrentObjectType( String obj, String envName ) {
    SearchControllerTrace.printlnIn("SearchController / SetCurrentObjectType 2 : "+obj);
     
      // Unlike the one-argument form, this assigns the type without comparing it to the current
      // one.
      myCurrentType = obj;
      
      // in case the SearchResultCATlet is called alone
      if ( myTypesList == null ) {
        myTypesList = new String[1];
        myTypesList[0] = myCurrentType;
        addTypes( myTypesList );
      }
      else {
        // Selects the combo entry whose compound name equals obj and whose modeler equals envName;
        // if none matches, the selection does not change.
        selectType( myCurrentType, envName );
      }
    
    SearchControllerTrace.printlnOut();
  }
  
  /**
	* Set myCurrentType when a query comes from a query browser
	* @param queryStroage	The CQO used to perform type set
	*/
  public void setCurrentObjectType( QueryStorage queryStroage ) {
  	// A stored query without a compound is handled as a plain type name. Otherwise a filter is
  	// built from the stored compound, and an equal combo entry is reused when one exists.
  	SearchControllerTrace.printlnIn("SearchController / setCurrentObjectType 3 - QueryStorage");
    
    if ( queryStroage.myCompound == null ) setCurrentObjectType( queryStroage.object );
    else {
      myCurrentType = queryStroage.object;
      addTypes( queryStroage );
    }
    
    SearchControllerTrace.printlnOut();
  }

  /**
	* Define the list of types for search
	* @param types	the types to use
	*/
  public void setListOfTypes( String[] types ) {
	  
	// Each input name is mapped to a category by case-insensitive name tests, and ENOVTypesManager
	// supplies that category's search types and modelers. The action, document and part-instance
	// categories are fetched at most once per call, and later inputs from the same category are
	// skipped. Any name that matches no test, or whose lookup is empty, is used as it is.
	SearchControllerTrace.printlnIn("SearchController / setListOfTypes");
  
	Vector otmpTypeVector = null;
	Vector otmpModVector = null;
	Vector oTypeVector = null;
	Vector oModVector = null;
	boolean documentFlag = false;
	boolean aflActionflag = false;
	boolean partInstFlag = false;
	ENOVTypesManager ENOVtm = new ENOVTypesManager();
	// Empties the combo first, so the new list replaces the old items; myTypeHT keeps its earlier
	// entries.
	initializeTypes ();

	for(int i = 0; i < types.length; i++) 
	{
	  SearchControllerTrace.println("Inside for loop...");
	  otmpTypeVector = null;
	  otmpModVector = null;
	// Only one action, one document or one instance type will be present in the category list 
      if(types[i].equalsIgnoreCase("ENOVIA_AFLBaseAction")
	  || types[i].equalsIgnoreCase("ENOVIA_AFLBaseObject")
	  || types[i].equalsIgnoreCase("ENOVIA_Action_Deliverable")
	  || types[i].equalsIgnoreCase("ENOVIA_Action_Design")
      || types[i].equalsIgnoreCase("ENOVIA_Action_Manufacturing")
	  || types[i].equalsIgnoreCase("ENOVIA_Action_Maintenance"))	  
	  {
		  // The flag is set only when the lookup returned a vector, so a null result lets a later
		  // action name in the same input try again.
		  if(aflActionflag == false){
		  otmpTypeVector = ENOVtm.getListOfSearchTypes("Action");
		  otmpModVector = ENOVtm.getListOfSearchModelers("Action");
		  if(otmpTypeVector != null ){
		  aflActionflag  = true;
		  }
		 }else{
		   continue;
		 }
	  }
      else if(types[i].equalsIgnoreCase("ENOVIA_VPMDocFile")
	  || types[i].equalsIgnoreCase("ENOVIA_VPMDocumentRevision")
	  || types[i].equalsIgnoreCase("ENOVIA_VPMTOCVersion")
      || types[i].equalsIgnoreCase("ENOVIA_VPMTPFolderVersion"))
	  { 
		  if(documentFlag == false){
		    otmpTypeVector = ENOVtm.getListOfSearchTypes("Document");
		    otmpModVector = ENOVtm.getListOfSearchModelers("Document");
	        if(otmpTypeVector != null ){
			  documentFlag = true;
		    }
		   }else{
		    continue;
		   }
	  }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_VPMProductRootClass") ) {
		otmpTypeVector = ENOVtm.getListOfSearchTypes("Product");
		otmpModVector = ENOVtm.getListOfSearchModelers("Product");
	  }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_VPMPartVersion") )
	  {
	  otmpTypeVector = ENOVtm.getListOfSearchTypes("Parts");
	  otmpModVector = ENOVtm.getListOfSearchModelers("Parts");
 	  }	
	  else if ( types[i].equalsIgnoreCase("VPMBOPartInstance") ||
		types[i].equalsIgnoreCase("VPMBOProductInstance") )
	  {
	    if(partInstFlag == false){
           otmpTypeVector = ENOVtm.getListOfSearchTypes("PartInst");
		   otmpModVector = ENOVtm.getListOfSearchModelers("PartInst");
          if(otmpTypeVector != null ){
		    partInstFlag = true;
          }
		}else{
		  continue;
		}
	  }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_ECO") )
      {
          otmpTypeVector = ENOVtm.getListOfSearchTypes("ECO");
          otmpModVector = ENOVtm.getListOfSearchModelers("ECO");
      }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_ECR") ) 
	  {
          otmpTypeVector = ENOVtm.getListOfSearchTypes("ECR");
          otmpModVector = ENOVtm.getListOfSearchModelers("ECR");
      }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_PROGRAM") )
      {
          otmpTypeVector = ENOVtm.getListOfSearchTypes("Programs");
          otmpModVector = ENOVtm.getListOfSearchModelers("Programs");
      }
      else if ( types[i].equalsIgnoreCase("ENOVIA_CATEGORYSPEC") )
      {
          otmpTypeVector = ENOVtm.getListOfSearchTypes("Category");
          otmpModVector = ENOVtm.getListOfSearchModelers("Category");
      }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_INCLUSIONSPEC") )
      {
		otmpTypeVector = ENOVtm.getListOfSearchTypes("InclusionRule");
		otmpModVector = ENOVtm.getListOfSearchModelers("InclusionRule");
      }
	  else if ( types[i].equalsIgnoreCase("ENOVIA_EXPRESSIONSPEC") )
      {
		otmpTypeVector = ENOVtm.getListOfSearchTypes("Expression");
		otmpModVector = ENOVtm.getListOfSearchModelers("Expression");
      }
      else if ( types[i].equalsIgnoreCase("ENOVIA_VPMProductSpecification") )
      {
		otmpTypeVector = ENOVtm.getListOfSearchTypes("ProdSpec");
		otmpModVector = ENOVtm.getListOfSearchModelers("ProdSpec");
      }
        else if ( types[i].equalsIgnoreCase("ENOVIA_VPMContext") )
        {
            otmpTypeVector = ENOVtm.getListOfSearchTypes("Context");
            otmpModVector = ENOVtm.getListOfSearchModelers("Context");
        }
        else if ( types[i].equalsIgnoreCase("ENOVIA_V508GenericComp") )
        {
            otmpTypeVector = ENOVtm.getListOfSearchTypes("Gco");
            otmpModVector = ENOVtm.getListOfSearchModelers("Gco");
        }      
       
	// No search types were found: the raw name becomes a one-entry group and is recorded in
	// isNotFromXML. Any non-empty lookup sets foundInXML instead, which later stops addInList from
	// sorting.
	if(otmpTypeVector == null || (otmpTypeVector != null && otmpTypeVector.size() <= 0)){
	SearchControllerTrace.println("otmpTypeVector is null");
	otmpTypeVector = new Vector();
	otmpTypeVector.add(types[i]);
	if(isNotFromXML == null){
	isNotFromXML = new Vector();
	}
	SearchControllerTrace.println("Adding "+types[i]+"to isNotFromXML list");
	isNotFromXML.add(types[i]);
        }else {
		foundInXML = true;
	}
		if(oTypeVector == null){
		oTypeVector = new Vector();
		}
		// A group whose types are all already collected is dropped together with its modelers; for
		// example, two inputs that map to the same category add that category only once.
		if(!oTypeVector.containsAll(otmpTypeVector)){
		SearchControllerTrace.println("Add the otmpTypeVector to the final oTypeVector ");
		oTypeVector.addAll(otmpTypeVector);
		// A group without modelers contributes a single "" entry, so every group that is appended
		// adds at least one modeler.
		if(otmpModVector == null || (otmpModVector != null && otmpModVector.size() <= 0)){
		SearchControllerTrace.println("Add an empty string in the otmpModVector");
		otmpModVector = new Vector();
		otmpModVector.add("");
		}
		if(oModVector == null){
		oModVector = new Vector();
		}
		oModVector.addAll(otmpModVector);
		SearchControllerTrace.println("");
  }
}

 // Example: for {"ENOVIA_ECO", "X"}, where the ECO lookup returns two types and two modelers and
 // "X" finds nothing, myTypesList gets three entries (the two ECO types, then "X"), myModelerList
 // ends with "", and "X" goes into isNotFromXML.
 if(oTypeVector != null && oTypeVector.size() > 0){
	 xmlPresent = true;
 myTypesList = new String[oTypeVector.size()];
 oTypeVector.toArray(myTypesList);
if(SearchControllerTrace.getActive() && myTypesList != null) {
for(int looper = 0; looper< myTypesList.length; looper++){
SearchControllerTrace.println("myTypesList["+looper+"] = "+myTypesList[looper]);
}
}
 SearchControllerTrace.println("");
 if(oModVector != null){
 myModelerList = new String[oModVector.size()];
 oModVector.toArray(myModelerList);
}
 }else{
  // Only an empty input reaches this branch, because every processed name adds at least itself to
  // oTypeVector.
  xmlPresent = false;
  myTypesList = types;
}
 // The combo is filled and its first entry is selected; whether itemStateChanged runs depends on
 // whether the listener is already attached.
 addTypes( myTypesList );
 SearchControllerTrace.printlnOut();
}
  /**
	* Define the list of modelers for search
	* @param modelers	the modelers to use
	*/
  public void setListOfMods( String[] modelers ) {
    // Replaces the list that addInList matches against by index; the combo is not rebuilt, so the
    // change applies from the next setListOfTypes or addTypes call.
    myModelerList = modelers;
  }
  
  /**
	* Get the list of types
	* @return the list of types
	*/
  public String[] getListOfTypes() {
  	// Builds the query model on first use, and returns the model's alias names rather than the
  	// current combo contents.
  	SearchControllerTrace.printlnIn("SearchController / getListOfTypes");
    
    initModel();
    String[] temp = myModel.getAliasObjectType();    
    
    SearchControllerTrace.printlnOut();
    
    return temp;
  }
  
  /**
	* get the SearchFilter rep
	* @return the SearchFilter rep
	*/
  public SearchFilterInterface getFilterRep(){ 
  	SearchControllerTrace.println("SearchController / getFilterRep");	  
    // The filter representation is cast to SearchFilterCATlet, so a compound with another filter
    // class fails here.
    if ( mySC != null ) {
      return (SearchFilterCATlet)mySC.getFilterRep();
    }
    else return null;
  }
  
  /**
	* get the SearchResult rep
	* @return the SearchResult rep
	*/
  public SearchResultInterface getResultRep(){ 
  	SearchControllerTrace.println("SearchController / getResultRep");  
    if ( mySC != null ) {
      return (SearchResultCATlet)mySC.getResultRep();
    }
    else return null;
  }
  
  /**
	* state the mode (simple, intermediare, avanced) for search
	* @param mode		SIMPLE, INTERMEDIATE, ADVANCED
	* @param enabled	true or false
	*/
  public void setEnabledSearchMode( String mode, boolean enabled ){
  	SearchControllerTrace.printlnIn("SearchController / setEnabledSearchMode");	  
    // Does nothing until a type is selected; the mode is forwarded to the current filter only.
    if ( mySC != null ) {
      ((SearchFilterCATlet)mySC.getFilterRep()).setEnabledSearchMode( mode, enabled );
    }
    SearchControllerTrace.printlnOut();
  }
  
  /**
	* Get the current compoundQueryObject
	* @return the CQO
	*/
  public CompoundQueryObject getQueriedObject(){
	// Returns null until a type has been selected.
	SearchControllerTrace.printlnIn("SearchController / getQueriedObject");	
    CompoundQueryObject ret=null;
    if ( mySC != null ) {
      ret = ((SearchFilterCATlet)mySC.getFilterRep()).getQueriedObject();
    }
    SearchControllerTrace.printlnOut();
    return ret;
  }
  
  /**
	* Set the results list.
	* @param vectResults	the results
	*/
  public void setResultsList( Vector vectResults ){
  	// Null or empty input is ignored; otherwise the filter view is taken out of the split and
  	// stays out until a later type selection places a filter view on top again.
  	SearchControllerTrace.println("SearchController / setResultsList");
    if ( vectResults != null && vectResults.size() > 0 ) {
      // The top pane is removed, then the results are shown in the result view.
      mySearchSplit.remove( mySearchSplit.getTopComponent() );
      setResults(vectResults);
    }
  }
  
  public void setResultsList( Object[] results ){
  	SearchControllerTrace.println("SearchController / setResultsList 2");
    if ( results != null && results.length > 0 ) {
      // Copies the array into a vector in the same order, then takes the vector path above.
      Vector vResults = new Vector(results.length);
      for (int i=0; i<results.length; i++)
        vResults.insertElementAt(results[i],i);
      setResultsList(vResults);
    }
  }
  
  /**
   * specific to ENOVIA
   */
  public void setResults( Vector vResults ) {
  	// Results are displayed under myCurrentType, the display string of the selected entry. The
  	// ENOVISearchResult path uses only the first element, which must be an ENOVIObjectList.
  	SearchControllerTrace.println("SearchController / setResults");
    if ( mySC != null ) {
      if ( vResults != null && vResults.size() > 0 ) {
        if ( mySC.getResultRep() instanceof SearchResultInterface ) {
          ((SearchResultInterface)mySC.getResultRep()).display( myCurrentType, vResults );
        }
        else if ( mySC.getResultRep() instanceof ENOVISearchResult ){
          ENOVISearchResult ret = (ENOVISearchResult)mySC.getResultRep();
          if (vResults.elementAt(0) instanceof ENOVIObjectList){
            ENOVIObjectList vRet = (ENOVIObjectList)vResults.elementAt(0);
            ret.display( myCurrentType, vRet );
          }   
          else System.out.println("SearchController::setResults()->Error!.Invalid type for display");
        } 
      }
    } 
  }
  
  /**
   * get current object type
   */
  public String getCurrentObjectType() {
  	SearchControllerTrace.println("SearchController / getCurrentObjectType");
    return myCurrentType;
  }
  
  /**
	* Defines the selection mode for an array of rows in the table
	* @param modes	the selection mode
	*
	* ListSelectionModel.SINGLE_SELECTION means that you can select only one row
    * ListSelectionModel.SINGLE_INTERVAL_SELECTION means that you can select only a set of adjacent  rows
   */                                          
  public void setSelectionMode (int modes) {
  	SearchControllerTrace.println("SearchController / setSelectionMode");
    // Applies only when the result view is a SearchResultCATlet; other result views keep their own
    // mode.
    if ( mySC != null && mySC.getResultRep() != null && mySC.getResultRep() instanceof SearchResultCATlet) {
		((SearchResultCATlet)mySC.getResultRep()).setSelectionMode(modes);
	}
       
  }
  
  /**
   * get all selections
   */
  public Vector getAllSelections() {
  	SearchControllerTrace.println("SearchController / getAllSelections");  
 	// Returns an empty vector when no type is selected or when the result view is not a
 	// SearchResultInterface.
 	Vector ret = new Vector(0);
    if ( mySC != null && mySC.getResultRep() != null ) {
      if ( mySC.getResultRep() instanceof SearchResultInterface ){
        SearchControllerTrace.println("interface SearchResultInterface");
        ret = ((SearchResultInterface)mySC.getResultRep()).getAllSelections();
      }
    }
    return ret;
  }
  
  public String getSearchType() {
    // Returns "" until a compound with a filter view is installed.
    String type = "";
    if ( mySC != null ) 
    {
      SearchFilterInterface sfi = mySC.getFilterRep();
      if ( sfi != null )
        if ( mySC.getFilterRep() instanceof SearchFilterInterface  )
          type =  mySC.getFilterRep().getSearchMode();
    }
    return type;    
  }  

  /**
   * get the selection
   * @return a Vector of XNode
   */
  public Vector getSelection() {
  	SearchControllerTrace.println("SearchController / getSelection");  
 	// ENOVISearchResult selections are converted to XNode one by one, so both result kinds give
 	// callers a vector of XNode.
 	Vector ret = new Vector(0);
	
    if ( mySC != null && mySC.getResultRep() != null ) {
   	  if ( mySC.getResultRep() instanceof SearchResultInterface ){
        SearchControllerTrace.println("interface SearchResultInterface");
	  	ret = ((SearchResultInterface)mySC.getResultRep()).getSelection();
      }
      else if ( mySC.getResultRep() instanceof ENOVISearchResult ){
        SearchControllerTrace.println("interface ENOVISearchResult");
		ENOVIObject ret2[] = ((ENOVISearchResult)mySC.getResultRep()).getSelection();
		for (int i=0; i<ret2.length; i++){
			ret.addElement(ENOVObjectUtility.convertToXNode(ret2[i]));
		}
      }
    }
    return ret;
  }
  
  /**
   * clear the selection
   */
  public void clearSelection() {
    SearchControllerTrace.println("SearchController / clearSelection");
    // Has no effect before a type is selected or when the result view is of neither known kind.
    if ( mySC != null ) 
      if ( mySC.getResultRep() != null ) {
        
        if ( mySC.getResultRep() instanceof SearchResultInterface )
          ((SearchResultInterface)mySC.getResultRep()).clearSelection();
      
        else if ( mySC.getResultRep() instanceof ENOVISearchResult )
          ((ENOVISearchResult)mySC.getResultRep()).clearSelection();
      }
  }

  /**
   * ENOVIA : listen to ClearView button
   */
  public void actionPerformed( java.awt.event.ActionEvent ae ) {
    // This controller is registered on SearchResultCATlet result views by itemStateChanged; on the
    // Clear View command it sends a non-adjusting 0-to-0 event to every registered selection
    // listener.
    if ( ae.getActionCommand().equals( "Clear View" ) ) {
     SearchControllerTrace.println("SearchController.actionPerformed for Clear View");
     this.fireSelectionEvent( new ListSelectionEvent(this, 0, 0, false) );
    }
  }
   
  /**
   * fire ListSelectionEvent
   * @param lse	ListSelectionEvent to fire
   */
  public void fireSelectionEvent( ListSelectionEvent lse ) {
    SearchControllerTrace.println("SearchResultCATlet.fireSelectionEvent()");
    // Listeners are called in registration order; an exception from one stops the ones after it.
    for ( int i = 0 ; i < myLSL.size() ; i++ ) {
      SearchControllerTrace.println("SearchResultCATlet.fireSelectionEvent() in for loop");
      ((ListSelectionListener)myLSL.elementAt(i)).valueChanged( lse );
    }
  }
  
  /**
   * fire ItemEvent
   * @param ie	ItemEvent to fire
   */
  public void fireItemStateChangedEvent( ItemEvent ie ) {
    SearchControllerTrace.println("SearchResultCATlet.fireItemStateChangedEvent()");
    // Same order rule as fireSelectionEvent; this is called at the end of every itemStateChanged,
    // for both selected and deselected events.
    for ( int i = 0 ; i < myISL.size() ; i++ ) {
      ((ItemListener)myISL.elementAt(i)).itemStateChanged( ie );
    }
  }
  
  /**
   * add selection listener
   * @param lsl	ListSelectionListener to add
   */
  public void addSelectionListener( javax.swing.event.ListSelectionListener lsl ) {
  	// A listener already in the list is ignored. A new one is attached to the current result view
  	// at once and is attached again to each compound installed later.
  	if (!myLSL.contains(lsl))
	{
		myLSL.addElement( lsl );
		SearchControllerTrace.println("SearchController.addSelectionListener()");
		
		if ( mySC != null )
		{
			if ( mySC.getResultRep() != null )
			{
				if ( mySC.getResultRep() instanceof SearchResultInterface ) {
					((SearchResultInterface)mySC.getResultRep()).addSelectionListener( lsl );
				}
				else if ( mySC.getResultRep() instanceof ENOVISearchResult ) {
					((ENOVISearchResult)mySC.getResultRep()).addSelectionListener( lsl );
				}
			}
		}
	}
  }
  
  /**
   * add item listener
   * @param il	ItemListener to add
   */
  public void addItemListener( java.awt.event.ItemListener il ) {
    // No duplicate check is made here, so a listener added twice receives each event twice.
    myISL.addElement( il );
  }
  
  /**
   * remove item listener
   * @param il	ItemListener to remove
   */
  public void removeItemListener( java.awt.event.ItemListener il ) {
    // Removes only the first occurrence.
    myISL.removeElement( il ); 
  }
  
  /**
   * remove selection listener
   * @param lsl	ListSelectionListener to remove
   */
  public void removeSelectionListener( javax.swing.event.ListSelectionListener lsl ) {
  	SearchControllerTrace.println("SearchController / removeSelectionListener");
    
    // The matching is by reference. On a match the listener is detached from the current result
    // view, and this controller also stops listening for Clear View, which affects every remaining
    // selection listener.
    for ( int i = 0 ; i < myLSL.size() ; i++) {
	  ListSelectionListener tmp = (ListSelectionListener)myLSL.elementAt(i);
	  
	  if ( lsl == tmp) { 
    	if ( mySC != null ) {
      	  if ( mySC.getResultRep() != null ) {
    	    if ( mySC.getResultRep() instanceof SearchResultInterface ){
              ((SearchResultInterface)mySC.getResultRep()).removeSelectionListener( tmp );
    	    }
            else if ( mySC.getResultRep() instanceof ENOVISearchResult ) {
              ((ENOVISearchResult)mySC.getResultRep()).removeSelectionListener( tmp );
            }
            // also remove this controller as action listener
	        if( mySC.getResultRep() instanceof SearchResultCATlet )    
			    ((SearchResultCATlet)mySC.getResultRep()).removeActionListener( this );
    	  }
    	}
      }
    }
    
    // Removed from the local list even when no compound is installed, so later compounds will not
    // get it.
    myLSL.removeElement( lsl );
  }
  
  /**
   * get the GUI component
   */
  public Component getGUI() {
  	SearchControllerTrace.println("SearchController / getGUI");  
    // The panel itself is the view component for ViewInterface callers.
    return this;
  }
  
  /**
   * clear filter
   */
  public void clearFilter() {
  	SearchControllerTrace.println("SearchController / clearFilter");  
    // Does nothing until a type is selected.
    if ( mySC != null ) mySC.getFilterRep().clearFilter();
  }
  
  /**
   * set filter
   * @param filter	the QueryStorage to use
   */
  public void setFilter( QueryStorage filter ) {
  	SearchControllerTrace.println("SearchController / setFilter");  
    if ( mySC != null ) {
      // filter must be non-null. A filter with no rows clears the colored rows first, and a filter
      // without a compound is given the current one, which changes the caller's object.
      if ( filter.filters == null || (filter.filters != null && filter.filters.isEmpty()) )
        resetRowsTocolor(); 
      if (filter.myCompound == null) filter.myCompound = myCurrentCQO;
	  mySC.getFilterRep().setFilter( filter );
	}
  }
  
  /**
   * get current filter
   * @return the current QueryStorage defined in the SearchFilter
   */
  public QueryStorage getFilter() {
  	SearchControllerTrace.println("SearchController / getFilter");   
    // The same as getFilter(true), so reading the filter also restores the last selected type and
    // environment.
    return getFilter(true);
  }

  /**
   * get current filter
   * @return the current QueryStorage defined in the SearchFilter
   */
  public QueryStorage getFilter( boolean bSetDefaultTypeEnv ) {
  	SearchControllerTrace.println("SearchController / getFilter , bSetDefaultTypeEnv");   
    QueryStorage ret = null;
    // The filter is read before the restore below, so the result reflects the view before any
    // reselection.
    if ( mySC != null ) ret = mySC.getFilterRep().getFilter();
    // Restores the type and environment saved by the last combo selection. Before any selection
    // both are null and nothing is restored.
    if (bSetDefaultTypeEnv && Type != null) {
    	// rebuild default type and env.
    	setCurrentObjectType(Type,theEnv);
    }
    return ret;
  }
  
  /**
   * get count of filtered objects
   * @param filter : the query to be used
   * @return the number of items
   */
  public int countItems(QueryStorage filter ) {
    SearchControllerTrace.println("SearchController / countItems");   
    // Clears the filter, applies the given one and reads the count; the given filter stays applied
    // afterwards, and the result is 0 when no type is selected.
    int nbItems = 0;
    if ( mySC != null ) {
      clearFilter();
      setFilter(filter);
      nbItems = ((SearchFilterCATlet)mySC.getFilterRep()).getCountItem();
    }
    return nbItems;
  }
  
  /**
   * set filter on IDL queries
   * @param filter		the DescriptionFilterIDL to use
   */
  public void setFilterIDL( com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] filter ) {
    SearchControllerTrace.println("SearchController / setFilterIDL"); 
    // Forwarded only when a type is selected, and the filter view must be a SearchFilterCATlet.
    if ( mySC != null ) ((SearchFilterCATlet)mySC.getFilterRep()).setFilterIDL( filter );
  }
  
  /**
   * get current IDL filter
   * @return the current IDL filter
   */
  public com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] getFilterIDL() {
    SearchControllerTrace.println("SearchController / getFilterIDL");   
    com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] ret = null;
    // Returns null until a type is selected.
    if ( mySC != null ) ret = ((SearchFilterCATlet)mySC.getFilterRep()).getFilterIDL(); 
    return ret;
  }
  
  /**
   * set current search case sensitivity
   * @param cs : true or false
   */
  public void setCaseSensitiveSearch( boolean cs ) {
    SearchControllerTrace.println("SearchController / setCaseSensitive");   
    if ( mySC != null ) ((SearchFilterCATlet)mySC.getFilterRep()).setCaseSensitive( cs );
  }
  
  /**
   * get current search case sensitivity
   * @return return true or false
   * case sensitive search by default
   */
  public boolean getCaseSensitiveSearch() {
    SearchControllerTrace.println("SearchController / getCaseSensitive");   
    // Case-sensitive by default when no compound is installed.
    boolean ret = true;
    if ( mySC != null ) ret = ((SearchFilterCATlet)mySC.getFilterRep()).getCaseSensitive(); 
    return ret;
  }
  
  /**
   * check if only 'type' is requested
   * @param filter	the DescriptionFilterIDL to use
   * @return if only 'type' filtered
   */
  public static int getTypeFilterIDL( com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] filter ) {
    // Returns 1 or 0. Example: one filter with two description entries whose first operands are
    // both "type" gives 0 after the second entry. A filter with a single entry leaves the value
    // unchanged, and a result of 0 from an earlier filter carries over into later ones.
    int bRet=1;
    for ( int i=0; i<filter.length; i++ ) {
      com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL test = filter[i];
      String attrib = "";
      for ( int j=0; j<test.description.length; j++ ) {
        String[] temp = CorbaServices.convertCorbaStringArrayToStringArray( test.description[j].listOfOperand );
        // An entry with no operands ends the scan and returns the value reached so far.
        if ( temp.length == 0 ) return bRet;
        else if ( j == 0 ) attrib = temp[0];
        else {
          // Operands are compared by content. A different operand makes the method return at
          // once.
          if ( !temp[0].equals( attrib ) ) return bRet;
          else {
            attrib = temp[0];
            // Only a later entry whose first operand equals the first entry's sets the result
            // to 0.
            bRet = 0;
          }
        }
      }
    }
    // Reached only when every entry of every filter has operands and no entry differs from the
    // first one of its filter.
    return bRet;
  }
  
  /**
   * execute the project tree creation using the specified query
   * @param request : the query request string to be used
   * @param filter : the query to be used
   */
  public XNode[] executeQuery( String request, QueryStorage filter ){
    // Clears and applies the filter before running the request; the result is null when no type is
    // selected.
    SearchControllerTrace.println("SearchController / executeQuery");   
    XNode[] vResults = null;
    if ( mySC != null ) {
      clearFilter();
      setFilter( filter );
      vResults = mySC.getFilterRep().executeQuery( request, filter );
    }
    return vResults;
  }
  
  /**
   * executeQuery
   */
  public void executeQuery(Vector resultsList) {
  // More than 399 results shows a message and cuts the caller's vector in place; for example, 500
  // entries become 399 and the last 101 are dropped. The cut happens even when no type is
  // selected.
  SearchControllerTrace.println("SearchController / executeQuery 2");
  // execute Query and pass the Vector of Results.
  if(resultsList.size()>399)
  {
    CATJOvalButtonPane.showMessageDialog(this,_strRelatedClash );
    resultsList.setSize(399);
  }
  if ( mySC != null ) 
    if ( mySC.getFilterRep() instanceof SearchFilterCATlet ) {
      ((SearchFilterCATlet)mySC.getFilterRep()).executeQuery(resultsList);
    }
  }
  
  /**
   * refineQuery
   */
  public void refineQuery(Vector resultsList) {
  // Unlike executeQuery(Vector), no size limit is applied before the results are passed on.
  SearchControllerTrace.println("SearchController / refineQuery");
  // refine Query and pass the Vector of Results.
  if ( mySC != null )
    if ( mySC.getFilterRep() instanceof SearchFilterCATlet )
      ((SearchFilterCATlet)mySC.getFilterRep()).refineQuery(resultsList);
  }
  
  /**
   * clear result
   */
  public void clearAllResults() {
  	// Each result kind has its own clear call; other kinds are left as they are.
  	SearchControllerTrace.println("SearchController / clearAllResults");   
    if ( mySC != null )
    {
      if ( mySC.getResultRep() instanceof SearchResultCATlet )
      {
        ((SearchResultCATlet)mySC.getResultRep()).clearAllResults();
      }
      else if ( mySC.getResultRep() instanceof ENOVISearchResult )
      {
        ((ENOVISearchResult)mySC.getResultRep()).clearAllResults();
      }
    }
  }
  
  /**
   * clean object at the end of its life
   */
  public void cleanup() {
  	// The listener is removed before the combo is emptied, so the cleanup does not run
  	// itemStateChanged; mySC and the listener vectors are kept.
  	SearchControllerTrace.println("SearchController / cleanup");   
    if ( jcomboType != null ) {
      jcomboType.removeItemListener( this );
      jcomboType.removeAll();
    }
    if ( mySearchSplit != null ) mySearchSplit.removeAll();
    resetQueryTypeFilter();
  } 
  
  /**
   * set the query types to be visible or not
   * @param visible	true to show the query types
   */
  public void setQueryTypesVisible( boolean visible )
  {
  	// The filter banner is shown exactly when the type panel is hidden, and the stored flag is
  	// also applied to compounds installed later.
  	SearchControllerTrace.println("SearchController / setQueryTypesVisible");   
    myQueryTypesVisible = visible;
    typePanel.setVisible( myQueryTypesVisible );
    if ( mySC != null ) ((SearchFilterCATlet)mySC.getFilterRep()).setVisibleBanner( !myQueryTypesVisible );
  }
  
  /**
   * set the divider location (percentage of total space); does nothing
   * @param location
   */
  public void setDividerLocation( double location ) {
  	// Has no effect on the split pane; only the trace line runs.
  	SearchControllerTrace.println("SearchController / setDividerLocation");   
  }
  
  /**
   * set the divider location; does nothing
   * @param location
   */
  public void setDividerLocation( int location ) {
  	SearchControllerTrace.println("SearchController / setDividerLocation 2");   
  }
  
  /**
	 * initialize type panel
   */
   protected void initializeTypes(){
   	  // Removes the combo items only; myTypeHT keeps old display-string entries.
   	  SearchControllerTrace.println("SearchController / initializeTypes");	   
      jcomboType.removeAllItems();
   }
   
  /**
	 * single query type
	 * @param type	the type to be used to build search rep
   */
   protected void addTypes( String[] type){
  	// Protected entry point used by setListOfTypes and setCurrentObjectType; it resolves the names
  	// and fills and selects the combo.
  	SearchControllerTrace.printlnIn("SearchController / addTypes");	  
	addInList( type );
    SearchControllerTrace.printlnOut();
   }
   
  /**
	 * single query type
	 * @param type QueryStorage
   */
   protected void addTypes( QueryStorage type ) {
   	  // Adds one entry built from a stored query, or selects the equal entry that is already
   	  // listed.
   	  SearchControllerTrace.println("SearchController / ");
      addInList( type );
   }
   
  /**
	 * single query type
	 * @param type 	the type to be select from build search rep
   */
   protected void selectType( String type ) {
    // Selects by type name after converting it to an alias; an unknown type leaves the selection
    // unchanged.
    SearchControllerTrace.printlnIn("SearchController / selectType");	
    selectInList( type );
    SearchControllerTrace.printlnOut();
   }

  /**
	 * single query type
	 * @param type 	the type to be select from build search rep
	 * @param envName	the env name to be select from build search rep
   */
   protected void selectType( String type, String envName ) {
    // Selects by compound name and modeler, both compared exactly.
    SearchControllerTrace.printlnIn("SearchController / selectType 2");   
    selectInList( type, envName );  	  
    SearchControllerTrace.printlnOut();
   }
   
  /**
   * erase all filter graphical representation
   */
	private void resetQueryTypeFilter(){
		// Runs before another entry is chosen and in cleanup(); with nothing selected yet it does
		// nothing.
		SearchControllerTrace.println("SearchController / resetQueryTypeFilter");
		
		if ( selectedQTF != null )
			selectedQTF.cleanup();
	}
   
  /**
   * ItemListener methods
   * @param ie	the ItemEvent received
   */
   public void itemStateChanged( ItemEvent ie )
   {
     // Only SELECTED events change state; a DESELECTED event still reaches the part-instance block
     // below and is forwarded to item listeners.
     SearchControllerTrace.printlnIn("SearchController / itemStateChanged");	
    if ( ie.getStateChange() == ItemEvent.SELECTED )
    {
            String obj = ie.getItem().toString();
            // Maps the display string back to the object type stored by addInList; the value is
            // null for an item that was not added there.
            String tmp = (String)myTypeHT.get( obj );
            // The old value is always null, so listeners receive the event even when the same type
            // is selected again.
            firePropertyChange( SearchController.TYPE_SELECTED, null, tmp );
            SearchControllerTrace.println(" ==> itemStateChanged, alias = " + obj + " ==> name = " + tmp);
            // keep default type and default env

            theEnv = new EnvironmentModel().getSavedEnvironment(tmp);
            Type = tmp;
       
            SearchControllerTrace.println("SearchController.itemStateChanged - 1");
            resetQueryTypeFilter();
            SearchControllerTrace.println("SearchController.itemStateChanged - 2");
            // Every combo item must be a QueryTypeFilter, or this cast fails.
            selectedQTF = (QueryTypeFilter)ie.getItem();
            SearchControllerTrace.println("SearchController.itemStateChanged - 3");
            // When the filter is not yet defined, the compound is fully set up: context,
            // filter-only flag, banner, views, and listener wiring. Otherwise it only gets the
            // master CATlet and is placed back into the split with its selection cleared.
            if ( !selectedQTF.isFilterDefined() )
            {
              SearchControllerTrace.println("SearchController.itemStateChanged - 4");
              mySC = selectedQTF.getCompoundRep();
              SearchControllerTrace.println("SearchController.itemStateChanged - 5");
              mySC.setMasterCATlet( masterCATlet );
              SearchControllerTrace.println("SearchController.itemStateChanged - 6");
              mySC.setCurrentConfigContext(this);
              SearchControllerTrace.println("SearchController.itemStateChanged - 7");
              ((SearchFilterCATlet)mySC.getFilterRep()).setFilterOnly( myFilterOnly );
              SearchControllerTrace.println("SearchController.itemStateChanged - 8");
              ((SearchFilterCATlet)mySC.getFilterRep()).setVisibleBanner( !myQueryTypesVisible );
              SearchControllerTrace.println("SearchController.itemStateChanged - 9");
              // Puts the filter view on top again, which also undoes the removal made by
              // setResultsList.
              mySearchSplit.setTopComponent( mySC.getFilterRep().getRep() );
              SearchControllerTrace.println("SearchController.itemStateChanged - 9 bis");
              // In filter-only mode the bottom becomes vertical glue and one-touch expansion is
              // turned off; it is not turned back on later.
              if (!myFilterOnly){
                if ( mySC.getResultRep() instanceof SearchResultInterface ){
                  SearchControllerTrace.println("SearchController.itemStateChanged - 10");
                  SearchResultInterface srp = (SearchResultInterface)mySC.getResultRep();
                  if ( srp != null )
                  {
                    // SearchResultInterface views get change listeners in both directions.
                    // ENOVISearchResult views are refreshed through the compound's adapter, which
                    // listens to the filter only.
                    mySearchSplit.setBottomComponent( srp.getRep() );
                    //Set the refresh listener.
				            mySC.getFilterRep().addPropertyChangeListener(srp);
                  }
                  SearchFilterInterface sfp = mySC.getFilterRep();
                  if ( sfp != null ) srp.addPropertyChangeListener(sfp);
                }
                else if ( mySC.getResultRep() instanceof ENOVISearchResult ){
                    SearchControllerTrace.println("SearchController.itemStateChanged - 11");
                    ENOVISearchResult srp = (ENOVISearchResult)mySC.getResultRep();
                    mySearchSplit.setBottomComponent( srp.getRep() );
                    //Set the refresh listener.
                    ENOVSearchResultAdapter adapterResult = mySC.getResultAdapter();
                    mySC.getFilterRep().addPropertyChangeListener(adapterResult);
              
                }
    
                // Attaches every selection listener collected so far to the new result view, so
                // listeners added before the selection also receive its events.
                for ( int i = 0 ; i < myLSL.size() ; i++ ) 
                    if ( mySC.getResultRep() instanceof SearchResultInterface ) {
                        SearchControllerTrace.println("SearchController.itemStateChanged - 12");
                        ((SearchResultInterface)mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
                    }
                    else if ( mySC.getResultRep() instanceof ENOVISearchResult ){
                    SearchControllerTrace.println("SearchController.itemStateChanged - 13");
                    ((ENOVISearchResult)mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
                    }
                // Lets the Clear View command of this result view reach actionPerformed.
                if ( mySC.getResultRep() instanceof SearchResultCATlet )
                    ((SearchResultCATlet)mySC.getResultRep()).addActionListener( this );
              }
              else
              {
                 SearchControllerTrace.println("SearchController.itemStateChanged - 14");
                 mySearchSplit.setBottomComponent( Box.createVerticalGlue() );
                 mySearchSplit.setOneTouchExpandable( false );
              }
            } 
            else {
              SearchControllerTrace.println("SearchController.itemStateChanged - 15");
			  // This path does not set the context or the filter-only flag and does not attach the
			  // listeners; those are set up only on the first branch.
			  mySC = selectedQTF.getCompoundRep();
              mySC.setMasterCATlet( masterCATlet );
        
              mySearchSplit.setTopComponent( mySC.getFilterRep().getRep() );
              
              if (!myFilterOnly){
                if ( mySC.getResultRep() instanceof SearchResultInterface ){
                  SearchControllerTrace.println("SearchController.itemStateChanged - 16");
                  SearchResultInterface srp = (SearchResultInterface)mySC.getResultRep();
                  mySearchSplit.setBottomComponent( srp.getRep() );
                  srp.clearSelection();
                }
                else if ( mySC.getResultRep() instanceof ENOVISearchResult ){
                  SearchControllerTrace.println("SearchController.itemStateChanged - 17");
                  ENOVISearchResult srp = (ENOVISearchResult)mySC.getResultRep();
                  mySearchSplit.setBottomComponent( srp.getRep() );
                  srp.clearSelection();
                }
              }
            }
            // myCurrentType becomes the entry's display string, not the raw type stored in
            // myTypeHT.
            myCurrentType = selectedQTF.toString();  
            myCurrentCQO = selectedQTF.getCompoundObject();
        }
        // For a part-instance compound the view panel is given the current compound. This also
        // runs for DESELECTED events, using the compound from the last selection.
        if ( mySC!=null && myCurrentCQO!=null && "VPMBOPartInstance".equalsIgnoreCase(myCurrentCQO.name) ) {
            SearchFilterCATlet q = (SearchFilterCATlet)mySC.getFilterRep();
            if ( q != null )
            {
              SearchFilterView sfv = q.getViewPanel();
              if ( sfv != null )
                sfv.setCurObjectType( myCurrentCQO );
            }
        }
        // Item listeners receive every event, selected or deselected.
        fireItemStateChangedEvent( ie );
        SearchControllerTrace.printlnOut();
   }
   
  /**
   * TreeSelectionListener methods
   * @param evt	the TreeSelectionEvent received
   */
  public void valueChanged( TreeSelectionEvent evt ) {
  	// Tree counterpart of itemStateChanged: selecting the root does nothing. Unlike the combo
  	// path, it does not set the master CATlet or the banner, does not register for Clear View, and
  	// does not fire property or item events.
  	SearchControllerTrace.printlnIn("SearchController / valueChanged");	  
    TreePath path = evt.getPath();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    if ( !node.isRoot() ) {
      resetQueryTypeFilter();

      // The last path component must be a QueryTypeFilter, or this cast fails.
      selectedQTF = (QueryTypeFilter)path.getLastPathComponent();

      if ( !selectedQTF.isFilterDefined() )
      {
        mySC = selectedQTF.getCompoundRep();
        
        mySC.setCurrentConfigContext(this);
        
        ((SearchFilterCATlet)mySC.getFilterRep()).setFilterOnly( myFilterOnly );
          
        mySearchSplit.setTopComponent( mySC.getFilterRep().getRep() );
          
		    if ( !myFilterOnly )
        {
          if ( mySC.getResultRep() instanceof SearchResultInterface )
          {
            SearchResultInterface srp = (SearchResultInterface)mySC.getResultRep();
            if ( srp != null )
            {
              mySearchSplit.setBottomComponent( srp.getRep() );
              //Set the refresh listener.
              mySC.getFilterRep().addPropertyChangeListener(srp);
            }
            SearchFilterInterface sfp = mySC.getFilterRep();
            if ( sfp != null ) srp.addPropertyChangeListener(sfp);
          }
          else if ( mySC.getResultRep() instanceof ENOVISearchResult )
          {
            ENOVISearchResult srp = (ENOVISearchResult)mySC.getResultRep();
            mySearchSplit.setBottomComponent( srp.getRep() );
            //Set the refresh listener.
            ENOVSearchResultAdapter adapterResult = mySC.getResultAdapter();
            mySC.getFilterRep().addPropertyChangeListener(adapterResult);
      
          }

			    for ( int i = 0 ; i < myLSL.size() ; i++ )
            if ( mySC.getResultRep() instanceof SearchResultInterface )
              ((SearchResultInterface)mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
            else if ( mySC.getResultRep() instanceof ENOVISearchResult )
              ((ENOVISearchResult)mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
        }
		    else
		    {
          mySearchSplit.setBottomComponent( Box.createVerticalGlue() );
			    mySearchSplit.setOneTouchExpandable( false );
		    }
      } 
        else 
        {
          mySC = selectedQTF.getCompoundRep();
      
		      mySearchSplit.setTopComponent( mySC.getFilterRep().getRep() );
              
		      if ( !myFilterOnly )
		      {
            if ( mySC.getResultRep() instanceof SearchResultInterface ){
              SearchResultInterface srp = (SearchResultInterface)mySC.getResultRep();
              mySearchSplit.setBottomComponent( srp.getRep() );
              srp.clearSelection();
            }
				    else if ( mySC.getResultRep() instanceof ENOVISearchResult ){
				      ENOVISearchResult srp = (ENOVISearchResult)mySC.getResultRep();
				      mySearchSplit.setBottomComponent( srp.getRep() );
				      srp.clearSelection();
            }
          }
        }
          
            myCurrentType = selectedQTF.toString();
            myCurrentCQO = selectedQTF.getCompoundObject();
        }
    
 	SearchControllerTrace.printlnOut();
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public String getClientID() {
    return myClientID;
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public String getServerHost() {
    return myServerHost;
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public VpmXNodeInterface getCurrentProduct() {
    // Product, configurable object, action, config and context are not tracked here: these getters
    // return null and the matching setters ignore their argument.
    return null;
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
   public void setCurrentProduct( VpmXNodeInterface product ) {
   }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public VpmXNodeInterface getConfigurableObject() {
    return null;
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
   public void setConfigurableObject( VpmXNodeInterface currentConfObj ) {
   }
 
 /**
  * VPMCurrentConfigContext implementation
  */
 public XNode getAction(){
  return null;
 }
 
  /**
   * VPMCurrentConfigContext implementation
   * Set the XNode for the current Action
   */
   public void setAction( XNode action ) {
   }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public Object getCurrentConfig() {
    return null;
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public byte[] getCurrentContextID() {
    return null;
  }
  
  /**
   * VPMCurrentConfigContext implementation
   */
  public Object getCurrentContext() {
    return null;
  }
  
  /**
   * PropertyChangeListener methods; does nothing
   * @param pce PropertyChangeEvent received from search rep
   */
  public void propertyChange(PropertyChangeEvent pce){
  }


  /**
   * VPM Query environment
   */
   private void initModel() {
      
    // The model is built and defined once, on first use, with this controller's client ID and
    // server host; every later call reuses it.
    if ( myModel == null ) {
      myModel = new VPMQueryModel( getClientID(), getServerHost() );
      myModel.define();
    }
    
   }
   
   /**
	 * Add type in combo box principal list
	 * @param type - the type to be added in the list
   */
   private void addInList( String[] type )
   {
   	// Each resolved type contributes one QueryTypeFilter per compound, built with the view classes
   	// read for that type. The list is sorted only when no ENOVTypesManager data was found. The
   	// entries are then registered in myTypeHT and the combo, and the first one is selected.
   	SearchControllerTrace.printlnIn("SearchController / addInList");	
	 // Types that cannot be resolved give a TypeWithAlias with no compounds, so alias has the same
	 // length as type and the loop below reads type[i] and myModelerList[i] by the alias index.
	 TypeWithAlias[] alias = toAliases( type );
	 SearchControllerTrace.println("SearchController / addInList: alias.length = "+alias.length);
	 Vector v = new Vector(alias.length);
	 
	 for ( int i = 0 ; i < alias.length ; i++ )
	 {
       CompoundQueryObject[] adlias = alias[i].getCompounds();
       SearchControllerTrace.println("SearchController / addInList: get compounds - alias.length = "+adlias.length);
			 SearchControllerTrace.println("SearchController / addInList: in for loop: "+  alias[i].getType());
    
      //Don't add the variability space unless it is enabled.
      if(!(alias[i].getType().equals("ENOVIA_VARIABILITY_SPACE")) || IS_VS)
      {
			  for ( int j = 0 ; j < adlias.length ; j++ )
        {
          
          // The properties file is read again for every compound, and the lookup uses the input
          // name type[i], not the resolved type.
          String[] repClasses  = getRepClasses( type[i] );	
			    SearchControllerTrace.println("SearchController / addInList: adlias[j].alias = "+adlias[j].alias+" j= "+j);
			    // Without ENOVTypesManager data, or for names that found none, every compound is
			    // added. Otherwise only compounds whose modeler equals myModelerList[i] are added;
			    // for example, compounds with modelers A, B and C against "B" add only B's entry,
			    // and a "" placeholder matches only an empty modeler name.
			    if ( xmlPresent == false || (xmlPresent == true && isNotFromXML != null && isNotFromXML.contains(type[i]))) {
         	  SearchControllerTrace.println("The xml file is not present:");
          	  QueryTypeFilter pqf = new QueryTypeFilter( alias[i].getType(), repClasses[0], repClasses[1], adlias[j] );
          	  pqf.setCurrentConfigContext( this );
          	  v.addElement( pqf );
        	}else if( xmlPresent == true && myModelerList != null){
        	  
        	  // compareTo returns 0 only for equal strings; the compound's modeler name must be
        	  // non-null.
        	  if(adlias[j].NameOfModeler.compareTo(myModelerList[i]) == 0){
             	QueryTypeFilter pqf = new QueryTypeFilter( alias[i].getType(), repClasses[0], repClasses[1], adlias[j] );
              	SearchControllerTrace.println("The value of  alias[j] :"+adlias[j]);
				pqf.setCurrentConfigContext( this );
				v.addElement( pqf );
             }   
          }//if  
         }
       } 
    }     
		QueryTypeFilter[] filterList = new QueryTypeFilter[v.size()];
		v.copyInto( filterList );
		// foundInXML is never reset, so once any lookup has succeeded, later lists also keep their
		// given order.
		if ( !foundInXML )
		{
			QSortAlgorithm qs = new QSortAlgorithm();
			try
			{
				// A failure during sorting is printed, and the list is used in whatever order it
				// holds.
				qs.sort( filterList );
			}
			catch (Exception e){ e.printStackTrace(); }
		}
   	// With no entries, a new empty QueryTypeFilter is passed to setSelectedItem instead.
   	QueryTypeFilter theQFT = new QueryTypeFilter();
	if(filterList.length>0) { 
	theQFT = filterList[0];	
	}		
		SearchControllerTrace.println("SearchController / addInList: length of combo = "+filterList.length);

		for ( int i = 0 ; i < filterList.length ; i++ )
		{
       // add to HT (alias_name,value)
       myTypeHT.put( filterList[i].toString(), filterList[i].getObjectType() );
			SearchControllerTrace.println("SearchController / addInList: adding to combo box "+filterList[i]);
       jcomboType.addItem( filterList[i] );

		}
		// Selects the first entry after any sorting.
		jcomboType.setSelectedItem( theQFT );
   
	SearchControllerTrace.printlnOut();
   }
   
   private void addInList( QueryStorage type )
   {
   	// Builds an entry from the stored compound and compares it with the listed entries using
   	// QueryTypeFilter.equals. A new entry is appended and selected; an existing one is selected by
   	// index.
   	SearchControllerTrace.println("SearchController / addInList 2");	
   	String[] repClasses  = getRepClasses( type.object );
   	QueryTypeFilter pqf = new QueryTypeFilter( type.object, repClasses[0], repClasses[1], type.myCompound );
   	pqf.setCurrentConfigContext( this );
   	boolean exists = false;
   	int listIndex = -1;

	 // Stops at the first equal entry, so listIndex points to the earliest match.
	 for ( int i = 0 ; i < jcomboType.getItemCount() && !exists ; i++ )
	 {
	 	exists = ((QueryTypeFilter)jcomboType.getItemAt(i)).equals(pqf);
	 	if (exists) listIndex = i;
	 }
    
    if ( !exists )
    {
    	// add in HT
       	SearchControllerTrace.println("object not yet in the list, add it");
        myTypeHT.put( pqf.toString(), pqf.getObjectType() );
    	// add in combo
	    jcomboType.addItem( pqf );
    }
    else {
    	SearchControllerTrace.println("object already in the list, don't do anything");
    }
    
    if ( !exists )
	jcomboType.setSelectedItem( pqf );
	else jcomboType.setSelectedIndex( listIndex );
   }
   
   private void selectInList( String alias, String modeler )
   {
	  // The first entry whose compound name and modeler both match is selected; with no match the
	  // selection stays as it was. Every listed entry must have a compound.
	  SearchControllerTrace.printlnIn("SearchController / selectInList");
	 for ( int i = 0 ; i < jcomboType.getItemCount() ; i++ )
	 {
       QueryTypeFilter pqf = (QueryTypeFilter)jcomboType.getItemAt(i);
	   CompoundQueryObject cqo = pqf.getCompoundObject();
	   String cqoAlias = cqo.name;
       String cqoModeler = cqo.NameOfModeler;
	   if ( cqoAlias.equals(alias) && cqoModeler.equals(modeler)) {
	     jcomboType.setSelectedItem( pqf );
	     break;
	   }
	 }
	SearchControllerTrace.printlnOut();

   }
   
   private void selectInList( String type )
   {
	// Converts the bus type name to an alias, then selects the first entry whose trimmed display
	// string equals it; an unknown type yields "?" and usually selects nothing.
	SearchControllerTrace.printlnIn("SearchController / selectInList 2");	
   // type = old name  
   String[] temp = new String[1];
   temp[0] = type;
   SearchControllerTrace.println("queriedObject : "+ type );
   
   // conversion of type to alias_name
   String[] alias = oldToAliases( temp );
   // try to select
   boolean exists = false;
   QueryTypeFilter qtf = null;
   
   for ( int i = 0 ; i < jcomboType.getItemCount() ; i++ )
   {
     qtf = (QueryTypeFilter)jcomboType.getItemAt(i);
     SearchControllerTrace.println("QueryTypeFilter number " + i +
                    "   alias : |" + qtf.toString() + "|" );
                    
     for ( int j = 0 ; j < alias.length ; j++ )
     {
       
       SearchControllerTrace.println(" alias : |" + alias[j] + "|" );
       
       if ( (qtf.toString()).trim().equals( alias[j].trim() ) )
       {
		 SearchControllerTrace.println("   found ! " );
			exists = true;
			break;
		 }
	  }
     if ( exists ) break;
   }
   if ( exists )
   {
		SearchControllerTrace.println("   still found ! " );
		SearchControllerTrace.println("   calling setSelectedItem");
		jcomboType.setSelectedItem( qtf );
	}

  SearchControllerTrace.printlnOut();
   }
   
   /**
    * conversion types from bus name to alias name
	* @param queriedObject	the types to be converted
   */
   private String[] oldToAliases( String[] queriedObject )
   {
  // Relies on getListOfBasicTypes having built myModel, so the two model calls below must stay in
  // this order. typeList and aliasesList are read by the same index: a name found at typeList[2]
  // gives aliasesList[2]. An unmatched name gives "?", or null when the model lists no types.
  SearchControllerTrace.println("SearchController / oldToAliases");  
   // conversion type to alias name
   String[] typeList = getListOfBasicTypes();
   String[] aliasesList = myModel.getAliasObjectType();
   String[] alias = new String[queriedObject.length];
   
   for ( int i = 0 ; i < queriedObject.length ; i++ )
   {
	  for ( int j = 0 ; j < typeList.length ; j++ )
	  {
		alias[i] = "?";
		SearchControllerTrace.println( "\t oldToAliases : askedType[" + i + "] = "
            + queriedObject[i] + ",   typeList[" + j + "] = "
            + typeList[j] + ",   aliasesList[" + j + "] = " + aliasesList[j] );
		
		 if ( queriedObject[i].equals(typeList[j]) )
         {
          alias[i] = aliasesList[j];
		  break;
		 }
		} 
   }
   return alias;
   }
   
   /**
    * Starts the model on first use and copies its object type vector into an array whose indexes
    * line up with the alias and compound lists.
    */
   private String[] getListOfBasicTypes() {
	SearchControllerTrace.printlnIn("SearchController.getListOfBasicTypes"); 
          
    initModel();
	SearchControllerTrace.println("getListOfBasicTypes 1 ");  
    Vector vec = myModel.getObjectTypes();
	SearchControllerTrace.println("getListOfBasicTypes 2 ");  
    String[] ret = new String[vec.size()];
	SearchControllerTrace.println("getListOfBasicTypes 3 ");  
    vec.copyInto( ret );
	SearchControllerTrace.println("getListOfBasicTypes 4 "); 
    
	SearchControllerTrace.printlnOut(); 
    return ret;
   }
   
   /**
    * Each name resolves by exact match against the basic types (every matching index adds its
    * compound), against the aliases (the first match adds its compound and ends the search), or
    * through the model's late compound lookup. Example: a name equal to typeList[1] and
    * typeList[4] gives one entry holding compounds[1] and compounds[4].
    */
   private TypeWithAlias[] toAliases( String[] type )
   {
   	SearchControllerTrace.printlnIn( "SearchController / toAliases" );
	 // conversion type to alias name
	 String[] typeList = getListOfBasicTypes();
     String[] aliasesList = myModel.getAliasObjectType();
	 Vector alias = new Vector(type.length);

	 CompoundQueryObject[] compounds = myModel.getListOfCompoundObjects();
     SearchControllerTrace.println("compounds.length = "+compounds.length);  
     String realType = ""; 
	 for ( int i = 0 ; i < type.length ; i++ )
	 {
		boolean found = false;
        Vector compoundAlias = new Vector(1);
	    for ( int j = 0; j < typeList.length ; j++ ) {
		  // conversion from type to alias
		  if ( type[i].equals( typeList[j] ) ) {
            found = true;
            realType = type[i];
            SearchControllerTrace.println("basicType type list = " +realType );
            compoundAlias.addElement( compounds[j] );
          }
          // conversion from alias to alias
          else if ( type[i].equals( aliasesList[j] ) ) {
            found = true;
            realType = compounds[j].name;
            SearchControllerTrace.println("basicType alias list = " + realType );

            compoundAlias.addElement( compounds[j] );
		    break;
          }
       }
           
       if ( !found )
       {
        ENOVTypesManager etm = new ENOVTypesManager();
        String oTp = type[i];

        CompoundQueryObject[] pCqoList = myModel.getCompoundsFromTypeLate( oTp );
        // The basic type must be non-null, because equals is called on it below.
        String parentType = etm.getBasicType( oTp );
        
        // realType takes the first compound's name, but if every compound is a skipped
        // part-version one, found stays false and the raw name is kept.
        if ( pCqoList != null && pCqoList.length > 0 )
        {
          realType = pCqoList[0].name;
          for ( int k = 0 ; k < pCqoList.length ; k++ )
          {
            // skip part version compounds made of three simple objects
            if (!(parentType.equals("ENOVIA_VPMPartVersion") && pCqoList[k].simpleObjects.length == 3) )
            {
            found = true;
            compoundAlias.addElement( pCqoList[k] );
            }
          }
        }
       }
       
       // Resolved types get their compounds; the others get none, so the result has one entry
       // per input type.
       if ( found )
       {
         TypeWithAlias twa = new TypeWithAlias(realType);
         CompoundQueryObject[] cqos = new CompoundQueryObject[compoundAlias.size()];
		 compoundAlias.copyInto( cqos );
         twa.setCompounds( cqos );
         alias.addElement( twa );
       }
       else alias.addElement( new TypeWithAlias( type[i] ) );
	 }
     
     TypeWithAlias[] rep = new TypeWithAlias[alias.size()];
     alias.copyInto(rep);
	 SearchControllerTrace.printlnOut();
	 return rep;
   }

   /**
    * Pairs a resolved type name with its compounds; getCompounds returns an empty array instead of
    * null, so unresolved types add nothing in addInList.
    */
   private class TypeWithAlias 
   {
	 String type;
	 CompoundQueryObject[] alias;
     
     TypeWithAlias( String type ) {
       this.type = type;
     }
     public String getType() { return type; }
     public CompoundQueryObject[] getCompounds() {  
       if ( alias == null ) return new CompoundQueryObject[0];
       else return alias;
     }
     public void setCompounds( CompoundQueryObject[] cqo ) { alias = cqo; }
   }

    /**
     * get classe name of CATlet to manage
	 * @param type	the type to be used
     */
     private String[] getRepClasses( String type )
     {
  // Reads searchClass.properties on each call and looks up "<type>.FilterRep" and
  // "<type>.ResultRep". A missing key or an unreadable file falls back to the default filter and
  // result CATlet classes. The array holds the filter class first and the result class second.
  SearchControllerTrace.printlnIn("SearchController / getRepClasses");
     
       String def = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
       String def2 = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";

        ExtendedProperties prop = null;
		String PropertiesFile = "searchClass.properties";
        try {
         prop = new ExtendedProperties( PropertiesFile );
        } catch ( IOException e ) {
     		System.out.println(" ===> Error : " + e.getMessage());
       		prop = null;
        }
        
        if ( prop != null ) {
          // search class : 
          def = prop.getProperty( type + ".FilterRep", def );
          def2 = prop.getProperty( type + ".ResultRep", def2 );
        }
		
		String[] ret = new String[] { def, def2 };
  SearchControllerTrace.printlnOut();
		return ret;
     }

    
	/**
	 * These accessors keep no state: the getters return null or false and the setters ignore their
	 * argument.
	 */
	public String getCHName() {
		return null;
	}
	public void setCHName(String theVal) {	
	}
	public boolean getIsCopsLoaded() {
		return false;
	}
	public void setIsCopsLoaded(boolean theVal) {
	}
	
	/**
	 * Usable only after a type has been selected and when its result view is a SearchResultCATlet,
	 * since mySC and the cast are used directly.
	 */
	public void backupResults() {
	   ((SearchResultCATlet)mySC.getResultRep()).backupResults();
	}
	public void restoreResults() {
       ((SearchResultCATlet)mySC.getResultRep()).restoreResults();
    }
	
	/**
	 * Needs a selected type; the setting goes to the filter's own model rather than through
	 * setCaseSensitiveSearch.
	 */
	public void setCaseSensitivityOnSearchModel(boolean caseSensitive) {
	 SearchControllerTrace.println("SearchController / setCaseSensitivityOnSearchModel");	
	 ((SearchFilterCATlet)mySC.getFilterRep()).getmyModel().setCaseSensitive(caseSensitive);
	}
        
        // Removes the default colored rows from the query filter
        public void resetRowsTocolor()
        {
        // Needs a selected type. It walks from the filter CATlet to its view panel and GUI, whose
        // component must be a SearchFilterPanel, to reach the filter table; setFilter calls this
        // when the given filter has no rows.
        SearchControllerTrace.printlnIn("SearchController / resetRowsTocolor");
          SearchFilterCATlet searchFilterCATlet = (SearchFilterCATlet)mySC.getFilterRep();
          if ( searchFilterCATlet != null )
          {
              SearchFilterView searchFilterView = searchFilterCATlet.getViewPanel();
              if ( searchFilterView != null )
              {
                  SearchFilterPanel searchFilterPanel = (SearchFilterPanel)searchFilterView.getGUI();
                  searchFilterPanel.getFilterTable().resetRowsTocolor();
              }
          }
        }
	 
}
