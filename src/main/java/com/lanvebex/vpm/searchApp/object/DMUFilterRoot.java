/*
 * Builds and drives a DMU search panel that groups a fixed set of child filters under one
 * navigator node: attribute, configuration, discipline, volume and zone, plus GCO and, when
 * enabled, product-spec filters. getFilterRep lazily creates the DMUFilterCATlet view and restores
 * the last chosen product from the saved environment or a GenericContainer. It also wires the
 * view's buttons to the nested action classes. Those actions call setFilter to push every
 * activated child filter, then run a server expand command through executeDMUQueryWithCount, which
 * either reports a count or fills a SearchResultCATlet. The children array, the shared
 * VPMCurrentConfigContext and the configurable-object combo are the state these paths read and
 * update. getGenericContainer and setCurrentContainer save and restore that state.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.ZoneTree.util.ZoneFilter;
import com.lanvebex.vpm.ZoneTree.view.ZoneFilterView;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.event.NavigatorListener;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.command.view.AttributeFilter;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.product.command.view.DisciplineFilterView;
import com.lanvebex.vpm.product.command.view.GCOFilter;
import com.lanvebex.vpm.product.command.view.PSFilter;
import com.lanvebex.vpm.product.command.view.VolumeFilterView;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.InvalidClassException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.SystemException;

public class DMUFilterRoot extends filterTreeNode
		implements ListSelectionListener, ItemListener, NavigatorListener {

    /**
     * Shared trace channel used by every method here; getFilterRep and applySelection check
     * getActive before building extra trace text.
     */
    public static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");
    /**
     * Set to true the first time getChildrenFilters runs.
     */
    boolean addChildren = false;
    /**
     * Ordered filter array whose positions match the row indexes of DMUFilterView
     * (changeActivatedStatus(i), resetFilter(i)); buildChildren fixes the layout, and null means
     * not built yet.
     */
    public filterTreeNode[] children;
    /**
     * Cached from the context by setCurrentConfigContext; resetCH uses it and skips the call while
     * it is null.
     */
    ProductContextModel contextModel;
    XNode currentAction;
    /**
     * Search dialog created by searchObjectAction and closed by exitDialog; valueChanged toggles
     * its OK button.
     */
    OKCancelCommandDialog dialog;
	/**
	 * Outermost Frame above the panel, found once by walking parents and then reused as the dialog
	 * owner.
	 */
	protected Frame myFrame = null;
    protected DMUFilterCATlet myFilterCATlet = null;
	/**
	 * Configurable-object combo taken from the view; after updateListOfCO its first item is always
	 * the placeholder myCO(null).
	 */
	protected JComboBox myCOList;
	protected JLabel labelPRC;
	protected JLabel labelCO;
	/**
	 * Configuration server client, created lazily by updateListOfCO.
	 */
	protected ConfigServer configRef;
	/**
	 * Result panel created by the first query and inserted into the view; cleanup and
	 * resetAllFilters clear it.
	 */
	private SearchResultCATlet myResultCATlet = null;
	/**
	 * Server model created lazily before queries and CO lookups; its constructor launches the
	 * server connection.
	 */
	protected myModel connectModel;
	/**
	 * Chooses which zone filter type buildChildren places at index 4.
	 */
	private boolean NewZoneFilter = true;
	/**
	 * Static, so every instance shares it; itemStateChanged overwrites it from the EBOM setting on
	 * the first real CO selection.
	 */
	private static boolean isUserActionSelection_ = true;
	private SettingRepository EBOMSettings_ = null;
    /**
     * Controller of the open search dialog; valueChanged, OKSearchAction, applySelection and
     * exitDialog read its selection or GUI, so searchObjectAction must run first.
     */
    private SearchController myQryCtrl;
    /**
     * Index of the ConfigFilter in children and of its row in the view.
     */
    private static int myIndexConfigFilter = 1;

    /**
     * When true the array holds five filters (no GCO or PS filter), and the flag is passed on to
     * DMUFilterCATlet.
     */
    private boolean withFilterOnly = false;
    /**
     * Compound query of the activated AttributeFilter, captured by setFilter; when set it supplies
     * the late type, modeler and result columns.
     */
    private CompoundQueryObject myQueriedObject;	
    /**
     * When true the count button is not wired to CountDMUAction, and its enabling follows whether
     * any filter is activated.
     */
    private boolean withCount = false;

    /**
     * True only when the parameter exists and equals "TRUE" in any case; read once at class load,
     * it enables the PSFilter at index 6, the status-override catlet naming and the product-spec
     * command parameters.
     */
    public static boolean ENOVIA_PS_UTILS = null != CommonSupport.getParameter("ENOVIA_PS_UTILS") &&
    					   			  		    CommonSupport.getParameter("ENOVIA_PS_UTILS").equalsIgnoreCase("TRUE");

    /**
     * Adds or strips the " (Status Override)" suffix on the active catlet name; bDMUSearch true
     * means this root is the selected node.
     */
    private void manageCatletNameWithOverride(boolean bDMUSearch) {

    	DMUFilterTrace.println("DMUFilterRoot::manageCatletNameWithOverride");
    	//------------------------------------------------------------------------------------------------------------------
    	// Add " (Status Override)" to the catlet name when a PARTS status override is defined,
    	// remove any such suffix otherwise
    	//------------------------------------------------------------------------------------------------------------------
    	String catletname = ApplicationController.getInstance().getActiveCATlet().getCATletName();

    	// Everything from the first " (" onward counts as the suffix: "DMU (Status Override)"
    	// gives pos 3 and becomes "DMU" when stripped.
    	final String WORD = " (";
    	int pos = catletname.indexOf(WORD);

    	// When pos is negative no suffix exists, so stripping leaves the name as is and adding
    	// appends the full suffix once.
    	DMUFilterTrace.println("in: catletname = "+catletname);
    	DMUFilterTrace.println("in: bDMUSearch = "+bDMUSearch);

    	if (!bDMUSearch) {
    		// just suppress the "(Status override)" string from the catlet name
    		if (pos>= 0) {
    			catletname = catletname.substring(0, pos);
    		}
    	}
    	else {
    		// the PARTS node has been selected
    		if (PSFilter.oneOrMoreOverridesDefined) {
    			// the (Status override) must be present
        		if (pos>= 0) {
        			// nothing to do
        		}
        		else {
        			// add it at the end of the catlet name
        			catletname += " (Status Override)";        			
        		}    			
    		}
    		else {
    			// the "(Status override)" string must not be present
        		if (pos>= 0) {
        			catletname = catletname.substring(0, pos);
        		}
    		}
    	}
    	DMUFilterTrace.println("out: catletname = "+catletname);
		// The name change can be vetoed; a veto is only traced and the catlet keeps its previous
		// name.
		try
		{
			ApplicationController.getInstance().getActiveCATlet().setCATletName(catletname);
		}
		catch (final PropertyVetoException pve)
		{
			DMUFilterTrace.println("PropertyVetoException in isFilterDefined()");
		}    	
    }
    
    //--------------------------------------------------------------------------------------------------------------
	// same as above but when the navigator node has been changed to a "part filter root" node
	//--------------------------------------------------------------------------------------------------------------
    public void handleNavigatorNodeSelected(NavigatorEvent a_Event) {
    	// Only acts in PS mode: selecting this root applies the override suffix rule, and
    	// selecting any other node strips the suffix.
    	DMUFilterTrace.println("DMUFilterRoot::handleNavigatorNodeSelected");
    	DMUFilterTrace.println(a_Event.toString());
		if (ENOVIA_PS_UTILS) {
			if (a_Event.getSource() instanceof DMUFilterRoot) {
				manageCatletNameWithOverride(true);
			}
			else {
				manageCatletNameWithOverride(false);
			}
		}
    }

    /**
     * Runs the default constructor first, so the hookup subscriptions and display name exist
     * before the flag is stored; children are built later, so the flag still shapes the array.
     */
    public DMUFilterRoot(boolean theWithFilterOnly){
    	this();
        String tag = "DMUFilterRoot::DMUFilterRoot - ";
        DMUFilterTrace.println(tag+"--- start --- filterOnly");	
    	withFilterOnly = theWithFilterOnly;
    	DMUFilterTrace.println(tag+"--- exit ---");
        
    }
    
    /**
     * Chains through the filter-only constructor, then records whether the panel manages the count
     * button itself.
     */
    public DMUFilterRoot(boolean theWithFilterOnly, boolean theWithCount){    	
    	this(theWithFilterOnly);
        String tag = "DMUFilterRoot::DMUFilterRoot - ";
		DMUFilterTrace.println(tag+"--- start --- filterOnly and withCount");		
        withCount = theWithCount;
	    DMUFilterTrace.println(tag+"--- exit ---");
    }

	/**
	 * Names the node from the resource bundle and subscribes it to global property-change and
	 * navigator events, so handleNavigatorNodeSelected is called on every navigator selection.
	 */
	public DMUFilterRoot() {
        String tag = "DMUFilterRoot::DMUFilterRoot - ";
		DMUFilterTrace.println(tag+"--- start ---");
        setDefaultName(VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersRoot.DialogItem"));
		Hookup.getGlobalHookup().subscribe(this, "java.beans.PropertyChangeListener");
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.base.event.NavigatorListener");

		DMUFilterTrace.println(tag+"--- exit ---");
	}

    /**
     * Releases the PS filter, result and filter catlets, and clears the current product, so the
     * next getFilterRep starts from the saved environment again.
     */
    public void cleanup()
    {
        String tag = "DMUFilterRoot::cleanup - ";
		// Only the property-change subscription is removed here.
		Hookup.getGlobalHookup().unsubscribe(this, "java.beans.PropertyChangeListener");
		
		if (ENOVIA_PS_UTILS) {
			if (children!=null) {
				// A seven-element array only comes from a PS build, where index 6 holds the
				// PSFilter, so the cast holds.
				if (children.length==7) {
					((PSFilter)children[6]).cleanup();
				}
			}
		}
		
        if(myResultCATlet != null)
            myResultCATlet.cleanup();
        if(myFilterCATlet != null)
            myFilterCATlet.cleanup();
        //Void the current product
        myCurrentConfigContext.setCurrentProduct(null);
        // The children survive only while the view reports a saved DMU filter; otherwise they are
        // rebuilt on next use by getFilterRep or getChildrenFilters.
        if (getDMUFilterView()==null ||
        		! getDMUFilterView().getIsSavedDMUFilter())
        	children = null;
        myResultCATlet = null;
        myFilterCATlet = null;
	    DMUFilterTrace.println(tag+"--- exit ---");
    }

    /**
     * Events arrive through the property-change subscription, but none of them changes any state
     * here.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
    }
	/**
	 * Besides the superclass context, caches the product context model and the action, so resetCH
	 * and later code need not query the context again.
	 */
	public void setCurrentConfigContext(VPMCurrentConfigContext context)
	{
		super.setCurrentConfigContext(context);
		contextModel = (ProductContextModel)context.getCurrentContext();
		currentAction = context.getAction();
	}

	/**
	 * Pushes every activated child filter and resets the others; children must already be built,
	 * because the loop reads its length without a null check.
	 */
	public void setFilter(){
	    String tag = "DMUFilterRoot::setFilter - ";
	    DMUFilterTrace.println(tag+"--- start ---");

	    // Cleared first, so a query object from an earlier run does not survive when no
	    // AttributeFilter is activated now.
	    myQueriedObject = null;
	    for(int i = 0 ; i<children.length ; i++){	        
	        boolean doesFilterActivate = children[i].isFilterActivated();
	        //Launch setFilter if activated
	        if( doesFilterActivate ){
	            // The child's representation is built before its setFilter runs; the returned
	            // component is not used here.
	            children[i].getFilterRep();
	            children[i].setFilter();	            
	            if(children[i] instanceof AttributeFilter){
	            	myQueriedObject = ((AttributeFilter)children[i]).getQueryObject();
	    			DMUFilterTrace.println(tag+"myQueried name= "+myQueriedObject.name);
	    			DMUFilterTrace.println(tag+"myQueried env= "+myQueriedObject.NameOfModeler);
	    	        // Trace only: lists each simple object type of the compound query.
	    	        for(int k=0; k<myQueriedObject.simpleObjects.length; k++)
	    			DMUFilterTrace.println(tag+"myQueried simple object ["+k+"]= "+myQueriedObject.simpleObjects[k]);
	            }
	            children[i].activateFilter(doesFilterActivate);
	        }else{
	            // Inactive children are reset, so their old criteria do not reach the server
	            // command.
	            children[i].applyReset();
	        }
	    }
	    DMUFilterTrace.println(tag+"--- exit ---");
	}
	
	/**
	 * Resets only the activated children; inactive ones keep their state, and children must not be
	 * null.
	 */
	public void applyReset(){
	    for(int i=0 ; i<this.children.length ; i++){
	        //Launch applyReset only if activated
	        if(children[i].isFilterActivated())
	            children[i].applyReset();
	    }
	}
	
	public String toString(){
	    return defaultName;
	}

	/**
	 * Builds the filter array on first call only; later calls keep the existing children,
	 * including restored ones.
	 */
	public void getChildrenFilters(){
	    if (children == null)
	        children = buildChildren();
	    if(addChildren == false){
	        addChildren = true;
	    }
	}
	
	/**
	 * Always reports a leaf, whatever the children array holds.
	 */
	public boolean isLeaf(){
	    return true;
	}
	
    /**
     * Returns null until getFilterRep has created the filter catlet.
     */
    public DMUFilterView getDMUFilterView()	    {
    	DMUFilterView theDMUFilterView = null;
    	if (myFilterCATlet != null)
    	   theDMUFilterView = (DMUFilterView)myFilterCATlet.getView();
    	return theDMUFilterView;
    }

    /**
     * Returns null before the catlet exists; otherwise the view's expand choice, which
     * executeDMUQueryWithCount maps to expand parameters.
     */
    public String getSelectedExpandOption()	    {
    	String theSelectedExpandOption = null;
    	if (myFilterCATlet != null)
    		theSelectedExpandOption = ((DMUFilterView)myFilterCATlet.getView()).getSelectedExpandOption();
		return theSelectedExpandOption;
    }
    
	/**
	 * Starts at 5 filters; the full panel adds GCO plus, in PS mode, PS: 5 filter-only, 6
	 * standard, 7 with PS utilities.
	 */
	private int getNbMaxFilter(){
		int result = 5;
		if(!withFilterOnly){
		    if (ENOVIA_PS_UTILS) {
		        result = result + 2;
		    } else {
		        result = result + 1;
		    }
		}
	    return result;
	}
	
	/**
	 * Creates a fresh filter array with a fixed index layout: 0 attribute, 1 configuration, 2
	 * discipline, 3 volume, 4 zone, 5 GCO, 6 PS.
	 */
	private filterTreeNode[] buildChildren(){
	    String tag = "DMUFilterRoot::buildChildren - ";
	    DMUFilterTrace.println(tag+"--- start ---");
	    filterTreeNode[] result = new filterTreeNode[getNbMaxFilter()];

	    result[0] = new AttributeFilter();
	    DMUFilterTrace.println(tag+"AttributeFilter was added in array, at index 0");

	    result[myIndexConfigFilter] = new ConfigFilter();
	    DMUFilterTrace.println(tag+"ConfigFilter was added in array, at index myIndexConfigFilter="+myIndexConfigFilter);

	    result[2] = new DisciplineFilterView();
	    DMUFilterTrace.println(tag+"DisciplineFilterView was added in array, at index 2");
	    
	    result[3] = new VolumeFilterView();
	    DMUFilterTrace.println(tag+"VolumeFilterView was added in array, at index 3");

	    if(!withFilterOnly){
		    result[5] = new GCOFilter();
		    DMUFilterTrace.println(tag+"GCOFilter was added in array, at index 5");
		    if (ENOVIA_PS_UTILS) {
			    result[6] = new PSFilter();
			    DMUFilterTrace.println(tag+"PSFilter was added in array, at index 6");
			    EnvironmentModel currentModel = new EnvironmentModel();
			    // The PSFilter gets the saved product name as its product ID, matching what
			    // applySelection passes after a product is picked.
			    String theSelectedProduct = currentModel.getSavedEnvironment("PersistentDMUProduct");
			    PSFilter ps = (PSFilter)result[6];
			    ps.setProductID(theSelectedProduct);
		    }
	    }
	    
	    if(NewZoneFilter){
		    result[4] = new ZoneFilterView();
		    DMUFilterTrace.println(tag+"ZoneFilterView was added in array, at index 4");
		}else{
	   		result[4] = new ZoneFilter();
		    DMUFilterTrace.println(tag+"ZoneFilter was added in array, at index 4");
		}

	    // With a current product, each filter's activation comes from the filter model for that
	    // product and filter type; without one, every filter starts inactive.
	    VpmXNodeInterface currentProduct = myCurrentConfigContext.getCurrentProduct();
	    if(currentProduct != null){
	        getFilterModel();
	        for(int i = 0 ;i<result.length ;i++){
		        // Each child points back to this root as its user object and shares the same
		        // config context.
		        result[i].setUserObject(this);
		        result[i].setCurrentConfigContext(myCurrentConfigContext);
		        result[i].filter_activated = this.filterModel.isFilterActived(currentProduct, result[i].getFilterType());
		    }
	    } else {    	
			for(int i = 0 ;i<result.length ;i++){
			    result[i].setUserObject(this);
			    result[i].setCurrentConfigContext(myCurrentConfigContext);
			    result[i].filter_activated = false;
			}
		}

	    DMUFilterTrace.println(tag+"--- exit ---");
		return result;
	}
	
	/**
	 * Needs getFilterRep to have run first, since the view comes from the filter catlet.
	 */
	public java.awt.Component getFilterPanel(){
		return this.getDMUFilterView().getDefinePanel();
	}
	
	/**
	 * Default call includes the search options in the created catlet.
	 */
	public java.awt.Component getFilterRep(){
		return getFilterRep(true);
		}
		
	/**
	 * The first call builds the catlet and wires its listeners; every call then resynchronises the
	 * view with the children and the current context.
	 */
	public java.awt.Component getFilterRep(boolean withSearchOption){
	    
	    
	    String tag = "DMUFilterRoot::getFilterRep - ";
        DMUFilterTrace.println(tag+"--- start ---");
		if (myFilterCATlet == null)		{		    
            DMUFilterTrace.println(tag+"myFilterCATlet == null");
            // Children may already exist from setCurrentContainer or
            // mergeGenericContainerWithFilter, so they are built only when missing.
            if (children == null)
			    children = buildChildren();
	        // A container restores the product, configurable object and action from the ID/type
	        // pairs written by getGenericContainer; each pair is applied only when both halves are
	        // present.
	        if (myGenericContainer != null)
	        {                
                DMUFilterTrace.println(tag+"myGenericContainer != null");
	            setCurrentContainer(myGenericContainer);
	            getFilterModel();
	            byte[] rootID = (byte[])myGenericContainer.getInTheList("rootID");
	    	    String rootType = (String)myGenericContainer.getInTheList("rootType");
	    	    if (rootID != null && rootType != null)
	    	    	myCurrentConfigContext.setCurrentProduct(new DefaultVpmXNode(filterModel.getXNode(rootID, rootType)));	    	    
	    	    byte[] coID = (byte[])myGenericContainer.getInTheList("coID");
	    	    String coType = (String)myGenericContainer.getInTheList("coType");
	    	    if (coID != null && coType != null)
	    	    	myCurrentConfigContext.setConfigurableObject(new DefaultVpmXNode(filterModel.getXNode(coID, coType)));	    	    
	    	    byte[] actionID = (byte[])myGenericContainer.getInTheList("actionID");
	    	    String actionType = (String)myGenericContainer.getInTheList("actionType");
	    	    if (actionID != null && actionType != null)
	    	    	myCurrentConfigContext.setAction(filterModel.getXNode(actionID, actionType));
	        }			
            DMUFilterTrace.println(tag+"calling myFilterCATlet = new DMUFilterCATlet... ");	        
			// The catlet receives the same children array, so view rows and array indexes stay
			// aligned.
			myFilterCATlet = new DMUFilterCATlet(myCurrentConfigContext,children, withFilterOnly, withCount, withSearchOption);
            DMUFilterView theDMUView = (DMUFilterView)myFilterCATlet.getView();            
			theDMUView.getResetAllButton().addActionListener(new ResetAllAction(this));
			if (theDMUView.getPRCButton() != null) {
			    DMUFilterTrace.println(tag+"theDMUView.getPRCButton().addActionListener... ");				
				theDMUView.getPRCButton().addActionListener(new searchPRCAction(this));				
			    DMUFilterTrace.println(tag+"... done!");	
			}
            labelPRC = theDMUView.getPRCLabel();
			
			// Restores the product saved by applySelection under the two persistent environment
			// keys.
			EnvironmentModel currentModel = new EnvironmentModel();
			// restore the product saved in the environment
			String theSelectedProduct = currentModel.getSavedEnvironment("PersistentDMUProduct"); 
			String theSelectedProductID = currentModel.getSavedEnvironment("PersistentDMUProductUUID");
			DMUFilterTrace.println(tag + "Product = " + theSelectedProduct + ".");
			DMUFilterTrace.println(tag + "Product uuid = " + theSelectedProductID + ".");
			// Restoration needs both the saved name and UUID to be non-empty; otherwise the
			// context keeps its current product.
			if(theSelectedProduct.length()>0 && theSelectedProductID.length()>0)
			{
				labelPRC.setText(theSelectedProduct);
	    	    XNode xnodesel = null;
				// The saved UUID string is turned back into bytes and looked up as a product root;
				// any exception is printed and leaves xnodesel null.
				byte[] tt = UUIDObject.stringToSeq(theSelectedProductID);
			    try{
					ENOVIAppCommand thecommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
					thecommand.setParameter("Param0", new CATOctetList(tt));
					thecommand.setParameter("Param1","ENOVIA_VPMProductRootClass"); // TYPE OF SELECTED OBJECT
					if (thecommand.execute())
					{
						xnodesel = thecommand.getXNodeResult("Result");
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				if(DMUFilterTrace.getActive())
				{
					if (xnodesel == null)
					{
						DMUFilterTrace.println("Saved product is null"); 
					}
					else
					{
						DMUFilterTrace.println("Product name  = " + xnodesel.Nodes[0].Name);
					}
				}

	    	    // A product that can no longer be found clears both the label and the context
	    	    // product.
	    	    if (xnodesel == null)
				{	
					labelPRC.setText("");
					myCurrentConfigContext.setCurrentProduct(null);
				}
				else
				{
					// Not a real XNode but just enough to search for configurable values
					myProduct oMyProduct = new myProduct(xnodesel);
					 myCurrentConfigContext.setCurrentProduct(oMyProduct);
				}
			}

			// isPRC is true when no product is set or the product's XNode is gone, or when the
			// last node of the path has the product root type.
			boolean isPRC;
			if (myCurrentConfigContext.getCurrentProduct() == null)
			{
				
				DMUFilterTrace.println("getCurrentProduct() = null && isPRC = true");  
				isPRC = true;
			}
			else
			{
				DMUFilterTrace.println("Saved product is null"); 
				XNode theXNode = myCurrentConfigContext.getCurrentProduct().getXNode();
				if (theXNode == null)
				{
					// Void the current product
					myCurrentConfigContext.setCurrentProduct(null);
					DMUFilterTrace.println("the saved product was deleted -- set PRC in context to NULL");  
					isPRC=true;
				}
				else
					// The current Product can sometimes be the PRC, sometimes a BOM part
					isPRC = theXNode.Nodes[theXNode.Nodes.length-1].Type.equals("ENOVIA_VPMProductRootClass");
			}

            myCOList = theDMUView.getCOComboBox();
			// Only for a product root does choosing a combo entry change the configurable object
			// through itemStateChanged.
			if (isPRC){
				myCOList.addItemListener(this);
			}

            labelCO = theDMUView.getCOName();
			// Execute runs a full query (mode 0); Count runs count only (mode 1) and is wired here
			// only when the panel does not manage counting itself.
			theDMUView.getDMUQueryButton().addActionListener(new ExecuteDMUAction(this));
			
		    DMUFilterTrace.println(tag+"610 - theDMUView.getCountDMUButton().addActionListener(new CountDMUAction())... ");
		    if (!withCount)	theDMUView.getCountDMUButton().addActionListener(new CountDMUAction(this));
			DMUFilterTrace.println(tag+"... done");
		}

        // The steps below run on every call, not only on first creation.
        final DMUFilterView theDMUView = (DMUFilterView)myFilterCATlet.getView();        
        boolean oneFilterActived = false;
        DMUFilterTrace.println(tag+"init: oneFilterActived="+oneFilterActived);
	    // Each view row mirrors its child's activation; oneFilterActived ends true when at least
	    // one child is activated.
	    for(int i=0 ; i<children.length ; i++)	    {
	         boolean isActivated = children[i].isFilterActivated();
	         boolean isDefined = children[i].isFilterDefined();
	         DMUFilterTrace.println(tag+"children["+i+"] ("+children[i].getFilterType()
	        		 +") is activated: "+isActivated+", is defined: "+isDefined);
	         theDMUView.changeActivatedStatus(i, isActivated);
	         theDMUView.setEnabledActivated(i, isActivated);
	         oneFilterActived = oneFilterActived || isActivated;
	    }
		
		// Flag the catlet name when a PARTS status override is defined
		if (ENOVIA_PS_UTILS) {
			// PS mode applies the status-override suffix rule as if this root were selected.
			manageCatletNameWithOverride(true);
		}
    
  	    DMUFilterTrace.println(tag+"donc: oneFilterActived="+oneFilterActived);
  	    // Reset All stays disabled until some filter is activated.
  	    theDMUView.getResetAllButton().setEnabled(oneFilterActived);
    
  	    boolean isPRC;
		if (myCurrentConfigContext.getCurrentProduct() == null)
		{
			isPRC = true; 
		}
		else
		{
			// With a product set, the label shows its name, every row becomes definable except the
			// configuration row, and both query buttons are enabled.
			XNode theXNode = myCurrentConfigContext.getCurrentProduct().getXNode();
			// The current Product can sometimes be the PRC, sometimes a BOM part
			isPRC = theXNode.Nodes[theXNode.Nodes.length-1].Type.equals("ENOVIA_VPMProductRootClass");
				
			labelPRC.setText(myCurrentConfigContext.getCurrentProduct().getNode().Name);
			theDMUView.changeDefineStatus(true);
			theDMUView.changeDefineStatus(myIndexConfigFilter, false);
            theDMUView.getDMUQueryButton().setEnabled(true);
            theDMUView.getCountDMUButton().setEnabled(true);        
		}
  	    
	    // For a product root the CO list is reloaded, which selects its first CO; a CO already in
	    // the context then replaces that choice, matched by name through myCO.equals.
	    if (isPRC) {
		    if (myCurrentConfigContext.getCurrentProduct() != null) updateListOfCO();
		    if (myCurrentConfigContext.getConfigurableObject() != null)
		    {
		    	myCO theCO = new myCO(myCurrentConfigContext.getConfigurableObject().getNode());
		    	myCOList.setSelectedItem(theCO);
		    	// The configuration row counts as defined only while a product is also set.
		    	theDMUView.changeDefineStatus(myIndexConfigFilter, (myCurrentConfigContext.getCurrentProduct() != null));
		    }
		    else
		    {
		    	myCurrentConfigContext.setConfigurableObject(null);
		    } 
		}else
		{		    
            // For a non-root product there is no combo refresh; the label shows the context CO and
            // the configuration row is marked defined.
            if (myCurrentConfigContext.getConfigurableObject() != null)
			{
				String theLabel = myCurrentConfigContext.getConfigurableObject().toString();
				labelCO.setText(theLabel);
				theDMUView.changeDefineStatus(myIndexConfigFilter, true);
			}
		}	

	    // When the panel manages counting, the count button follows the activated state, and an
	    // old count text is cleared once nothing is activated.
	    if (withCount) {
	        theDMUView.getCountDMUButton().setEnabled(oneFilterActived);  
			if (!oneFilterActived) {
				JLabel theResultLabel = getDMUFilterView().getCountResultLabel();
				if (theResultLabel != null)
				{
					theResultLabel.setText("");
				}
			}
		}
	    DMUFilterTrace.println(tag+"--- exit ---");
		return myFilterCATlet;
	}

	/**
	 * The title is the node's display name.
	 */
	public String getTitle(){
	    return this.toString();
	}
	
	/**
	 * True as soon as one non-null child reports a defined filter; the loop stops at the first
	 * such child, and no children gives false.
	 */
	public boolean isFilterDefined(){
	    boolean result = false;
	    if(children == null)
	        return false;
	    for(int i = 0 ; i<children.length && !result;i++){
	        if(children[i]!= null)
	            result=children[i].isFilterDefined();
	    }
	    return result;
	}
	
	/**
	 * True only if some child is both defined and activated; null children gives false.
	 */
	public boolean isFilterActivated(){
		boolean result = false;
		if(this.children == null)
		    return false;
		for(int i = 0 ; i<this.children.length && !result ; i++){
		    result=(children[i].isFilterDefined() && children[i].isFilterActivated());
		}
		return result;
	}
	
    /**
     * Clears the current CH on the context model when one has been cached.
     */
    public void resetCH(){
        if(contextModel != null)
            contextModel.setCurrentCH("");
    }

    /**
     * Clears every child filter and its view row, disables Reset All and, when counting, the count
     * button, and empties any shown results.
     */
    public void resetAllFilters(){
	    String tag = "DMUFilterRoot::resetAllFilters - ";
	    DMUFilterTrace.println(tag+"--- start ---");	    
		if (children != null) {
	        // When children exist the filter catlet must exist too, since its view is read without
	        // a null check.
	        DMUFilterView theDMUView = (DMUFilterView)myFilterCATlet.getView();
			for(int i = 0 ; i<children.length ; i++){
				children[i].resetFilterView();
				theDMUView.resetFilter(i);
			}
	    	theDMUView.getResetAllButton().setEnabled(false);
	    	if (withCount)
	    	    theDMUView.getCountDMUButton().setEnabled(false);
	    	if (myResultCATlet != null)
	    	{
	    		// The results panel receives the container first, so it reflects the state just
	    		// reset.
	    		myResultCATlet.setCurrentContainer(getGenericContainer());
	    		myResultCATlet.clearAllResults();
	    		((DMUFilterView)myFilterCATlet.getView()).setVisibleResultPanel(false);
	    	}
	    	// Reset also the get all versions tel that it will be query for next settings
	    	ENOVTypesManager oTypesManager = new ENOVTypesManager();
	    	oTypesManager.setGetAllVersions(false);
		}
	    DMUFilterTrace.println(tag+"--- exit ---");
    }

    
    /**
     * Execute button handler: checks each configuration filter before starting a full query.
     */
    protected static class ExecuteDMUAction extends AbstractAction {
		private final DMUFilterRoot owner;

    	protected ExecuteDMUAction(DMUFilterRoot owner) {
    		this.owner = owner;
    	}
    	
    	@Override
		public void actionPerformed(ActionEvent evt) {
    	    String tag = "DMUFilterRoot::ExecuteDMUAction::actionPerformed - ";
    	    DMUFilterTrace.println(tag+"--- start ---");	    
    	    DMUFilterTrace.println(tag+"evt.getActionCommand()="+evt.getActionCommand()+".");
			if (owner.children != null) {
				for (int i = 0; i < owner.children.length; i++) {
					// Children are found by display name; a ConfigFilter whose values fail
					// checkValues stops the action before any query runs.
					if (owner.children[i].toString().equals("Configuration Filter") &&
						!(( ConfigFilter) owner.children[i]).checkValues()) {
						return;
					}
				}
			}
	    	// Mode 0 means execute: count, then display or ask, depending on the limits.
	    	owner.executeDMUQueryWithCount(0);
		    DMUFilterTrace.println(tag+"--- exit ---");
		}
   }

   /**
    * Count button handler with the same configuration check; only the count is requested.
    */
   protected static class CountDMUAction extends AbstractAction {
		private final DMUFilterRoot owner;

    	protected CountDMUAction(DMUFilterRoot owner) {
    		this.owner = owner;
    	}
    	
    	@Override
		public void actionPerformed(ActionEvent evt) {
    	    String tag = "DMUFilterRoot::CountDMUAction::actionPerformed - ";
    	    DMUFilterTrace.println(tag+"--- start ---");	    
    	    DMUFilterTrace.println(tag+"evt.getActionCommand()="+evt.getActionCommand()+".");
			if (owner.children != null) {
				for (int i = 0; i < owner.children.length; i++) {
					if (owner.children[i].toString().equals("Configuration Filter") &&
							!(( ConfigFilter) owner.children[i]).checkValues()) {
							return;
					}
				}
			}
			// Mode 1 asks the server for the count only and shows it in the result label.
			owner.executeDMUQueryWithCount(1);
		    DMUFilterTrace.println(tag+"--- exit ---");
    	}
    }

    private static class ResetAllAction extends AbstractAction {
		private final DMUFilterRoot owner;

    	private ResetAllAction(DMUFilterRoot owner) {
    		this.owner = owner;
    	}
    	
    	@Override
		public void actionPerformed(ActionEvent evt) {
    	    String tag = "DMUFilterRoot::ResetAllAction::actionPerformed - ";
    	    DMUFilterTrace.println(tag+"--- start ---");	    
    	    DMUFilterTrace.println(tag+"evt.getActionCommand()="+evt.getActionCommand()+".");
			// After the reset the count label is emptied as well, so no stale count remains; this
			// needs the view to exist.
			owner.resetAllFilters();
			owner.getDMUFilterView().getCountResultLabel().setText("");
		    DMUFilterTrace.println(tag+"--- exit ---");
    	}
    }

   /**
    * PRC button handler: opens a product root search dialog.
    */
   private static class searchPRCAction extends AbstractAction {
		private final DMUFilterRoot owner;

    	private searchPRCAction(DMUFilterRoot owner) {
    		this.owner = owner;
    	}
    	
    	@Override
		public void actionPerformed(ActionEvent evt) {
    	    String tag = "DMUFilterRoot::searchPRCAction::actionPerformed - ";
			// The button stays disabled while the dialog is open; OK, Cancel and exitDialog enable
			// it again.
			owner.getDMUFilterView().getPRCButton().setEnabled(false);
    	    DMUFilterTrace.println(tag+"--- start ---");	    
    	    DMUFilterTrace.println(tag+"evt.getActionCommand()="+evt.getActionCommand()+".");
			owner.searchObjectAction("ENOVIA_VPMProductRootClass", null);
    	    DMUFilterTrace.println(tag+"--- exit ---");
    	}
    }

	/**
	 * Opens a search dialog for one object type; the selection is handled by OKSearchAction or
	 * applySelection.
	 */
	protected void searchObjectAction(String theQueryType, Vector allowedType){
		if(myFrame== null){
			// The loop keeps overwriting myFrame up to the top of the hierarchy, so the outermost
			// Frame becomes the owner; without one the method prints a message and returns.
			for(Container p = getFilterRep().getParent() ; p != null ; p = p.getParent()){
				if(p instanceof Frame)
					myFrame = (Frame)p;
			}
			if (myFrame == null){
				System.out.println ("Impossible my window is null");
				return;
			}
		}
		
		String[] queryTypes = new String[1];
		queryTypes[0] = theQueryType;
		// Create the query engine
		myQryCtrl = new SearchController(queryTypes);
		myQryCtrl.setQueryTypesVisible(false);
		myQryCtrl.setCurrentObjectType(queryTypes[0]);
		myQryCtrl.addSelectionListener(this);
		// For PS action searches both search modes are disabled and the query runs at once, with
		// allowedType as the last QueryStorage argument; for other types allowedType, when given,
		// becomes a filter.
		boolean isPS = theQueryType.equals("ENOVIA_AFLPSAction");
		myQryCtrl.setEnabledSearchMode(SearchController.SIMPLE,!isPS);		
		if (isPS) {
			myQryCtrl.setEnabledSearchMode(SearchController.ADVANCED,!isPS);
			QueryStorage qSt=new QueryStorage(theQueryType,null,null,allowedType);
			myQryCtrl.executeQuery(theQueryType,qSt);
		} 
		else if(allowedType != null){
		    QueryStorage qSt = new QueryStorage(theQueryType,allowedType,null,null);
			myQryCtrl.setFilter(qSt);
		}
		
		

		StringBuffer title = new StringBuffer(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilterSerchOnType.DialogTitle"));
		title.append(" ").append(theQueryType);
		dialog = new OKCancelCommandDialog(myFrame,title.toString());
		OKSearchAction objOKSearchAction = new OKSearchAction(this);
		// The queried type travels with the OK action under "QueryOn", so the handler knows which
		// selection rule applies.
		objOKSearchAction.putValue("QueryOn",theQueryType);
		
		dialog.OKButton.addActionListener(objOKSearchAction);
		dialog.cancelButton.addActionListener(new CancelSearchAction(this));

		// OK starts disabled; valueChanged enables it once the controller reports a selection.
		dialog.OKButton.setEnabled(false);
		
		dialog.getContentPane().add("Center", myQryCtrl.getGUI());
		dialog.linkToComponent(myFrame);
		dialog.centerDialog();
        
        dialog.setSize(new Dimension(800, 600));
		dialog.show();
		
     	return;

	}

	private static class OKSearchAction extends AbstractAction {
		private final DMUFilterRoot owner;

    	private OKSearchAction(DMUFilterRoot owner) {
    		this.owner = owner;
    	}
    	
    	@Override
		public void actionPerformed(ActionEvent evt) {
    	    String tag = "DMUFilterRoot::OKSearchAction::actionPerformed - ";
    	    DMUFilterTrace.println(tag+"--- start ---");	    
    	    DMUFilterTrace.println(tag+"evt.getActionCommand()="+evt.getActionCommand()+".");
			// Only the first selected object is used. OK with an empty selection only closes the
			// dialog and re-enables the button.
			if (owner.myQryCtrl.getSelection().size()>0)
			{
			    // The selection vector holds XNode values, cast directly here.
			    XNode theNode = (XNode)owner.myQryCtrl.getSelection().elementAt(0);			
				owner.applySelection((String)this.getValue("QueryOn"),theNode);

			}
			// exitDialog also re-enables the PRC button, so the next line repeats that step.
			owner.exitDialog();
			// Enable Button after PRC Search
			owner.getDMUFilterView().getPRCButton().setEnabled(true);
    	    DMUFilterTrace.println(tag+"--- exit ---");
    	}
    }

	private static class CancelSearchAction extends AbstractAction {
		private final DMUFilterRoot owner;
	
		private CancelSearchAction(DMUFilterRoot owner) {
			this.owner = owner;
		}
		
		@Override
		public void actionPerformed(ActionEvent evt) {
		    String tag = "DMUFilterRoot::CancelSearchAction::actionPerformed - ";
		    DMUFilterTrace.println(tag+"--- start ---");	    
		    DMUFilterTrace.println(tag+"evt.getActionCommand()="+evt.getActionCommand()+".");
			// Cancel only closes the dialog; the context and filters stay unchanged.
			System.out.println("\n cancel action in DMURoot\n");
			owner.exitDialog();
			// Enable Button after PRC Search
			owner.getDMUFilterView().getPRCButton().setEnabled(true);
		    DMUFilterTrace.println(tag+"--- exit ---");
		}
	}


	/**
	 * Combo listener: only SELECTED events act, so the matching DESELECTED event of the old item
	 * is ignored.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange()==ItemEvent.SELECTED) {
			// The placeholder item has no node and clears the configurable object; any other item
			// becomes the context's configurable object.
			if(  (( myCO) e.getItem()).getNode()==null )
			{
				myCurrentConfigContext.setConfigurableObject(null);
			}
			else
			{
				myCurrentConfigContext.setConfigurableObject(( myCO) e.getItem());
				// The EBOM repository is looked up once per instance; a SettingException leaves
				// the shared flag unchanged, and a wrong value class is printed.
				if ( EBOMSettings_==null)
				{
					EBOMSettings_= SettingRepository.getRepository("EBOMRepository");
					if ( EBOMSettings_!=null)
					{
						try
						{
							isUserActionSelection_=((Boolean) EBOMSettings_.readSetting("UserActionSelectionSettings")).booleanValue();
						} catch (SettingException e1) {

						} catch (InvalidClassException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the first selected object for the product root or PS action types, then always
	 * closes the dialog; other types only close it.
	 */
	protected void applySelection(String theQueryType) {
	    if (theQueryType.equals("ENOVIA_VPMProductRootClass")) {
		    if (myQryCtrl.getSelection().size()>0) {
			    XNode theNode = (XNode)myQryCtrl.getSelection().elementAt(0);
				applySelection(theQueryType,theNode);
		    }
	    }
	    else if (theQueryType.equals("ENOVIA_AFLPSAction")) {
		    if (myQryCtrl.getSelection().size()>0) {
			    XNode theNode = (XNode)myQryCtrl.getSelection().elementAt(0);
				applySelection(theQueryType,theNode);
		    }
	    }
		exitDialog();
	}

	/**
	 * Only product root selections change state; a PS action selection reaches this method but
	 * alters nothing.
	 */
	private void applySelection(String theQueryType, XNode theXNode)
	{
		if(DMUFilterTrace.getActive())
		{
			DMUFilterTrace.println("$$$$$$DMUFilterRoot::applySelection$$$$$$");
			DMUFilterTrace.println("$$$$$$type is: " + theQueryType);
			if(theXNode != null)
				DMUFilterTrace.println("$$$$$$selectedXNode is: " + theXNode.Name);
		}

	    if (theQueryType.equals("ENOVIA_VPMProductRootClass")) {
    		// If set an other Product set all others filters to default
    		resetAllFilters();
    		applyReset();
    		
   		    myProduct oMyProduct = new myProduct(theXNode);
    		myCurrentConfigContext.setCurrentProduct(oMyProduct);
			// Label, PS product ID, saved environment and GCO reset run only when the new product
			// has a node.
			if (labelPRC != null && myCurrentConfigContext != null && myCurrentConfigContext.getCurrentProduct() != null
				&& myCurrentConfigContext.getCurrentProduct().getNode() != null)
			{
				String theProductName = myCurrentConfigContext.getCurrentProduct().getNode().Name;
				labelPRC.setText(theProductName);
				if (ENOVIA_PS_UTILS) {				
					if (children!=null) {
						if (children.length==7) {
							((PSFilter)children[6]).setProductID(theProductName);
						}
					}
				}
				// Save the product (name and long uuid) to be able to retrieve it between sessions.
				Object obj = null;
			    byte[] tempRoot = myCurrentConfigContext.getCurrentProduct().getNode().UUID;
			    // The UUID bytes are saved as a string; getFilterRep turns it back with
			    // stringToSeq on the next session.
			    String UUIDString = new String(UUIDObject.seqToString(tempRoot));
				DMUFilterTrace.println("Product name = " + myCurrentConfigContext.getCurrentProduct().getNode().Name);
				DMUFilterTrace.println("UUID = " + UUIDString);
			    EnvironmentModel currentModel = new EnvironmentModel(); 
			    currentModel.setSavedEnvironment("PersistentDMUProduct", myCurrentConfigContext.getCurrentProduct().getNode().Name);
			    currentModel.setSavedEnvironment("PersistentDMUProductUUID", UUIDString);

			    // Each GCOFilter is handed the updated context so it works on the new product.
			    for(int i =0 ; i<children.length ; i++ ){
			        if (children[i] instanceof GCOFilter)
			        {
			            DMUFilterTrace.println(" It is a GCOFilter");
				        ((GCOFilter)children[i]).resetCurrentConfigContext(myCurrentConfigContext);
				    }
			    }
			}
	    	//Initialize the CO list
	    	getDMUFilterView().changeDefineStatus(true);
	        updateListOfCO();
	    	getDMUFilterView().changeDefineStatus(myIndexConfigFilter, myCOList.getItemCount()>1);
            getDMUFilterView().getDMUQueryButton().setEnabled(true);
            getDMUFilterView().getCountDMUButton().setEnabled(true);        
	    }
	}

	
	/*
	 * Close the dialog
	 */
	protected void exitDialog()
	{
	    // Hides, detaches and disposes the dialog, taking the controller GUI out first; dialog and
	    // myQryCtrl must come from a prior searchObjectAction.
	    dialog.setVisible(false);
		dialog.unlinkToComponent(myFrame);
	    dialog.getContentPane().remove(myQryCtrl.getGUI());
	    dialog.dispose();
		// Enable Button after PRC Search
		getDMUFilterView().getPRCButton().setEnabled(true);
	}
	/**
	 * Keeps the OK button in step with the controller selection: empty disables it, one or more
	 * enables it.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if ( myQryCtrl.getSelection().size()==0 )
		{
			dialog.OKButton.setEnabled(false);
		}
		else
		{
			dialog.OKButton.setEnabled(true);
		}
	}

	// Class to repeat search for COs
	private class myProduct implements VpmXNodeInterface {
		/**
		 * Keeps the full XNode of the chosen product and is placed in the context as its current
		 * product.
		 */
		private XNode xProduct;

		public myProduct(XNode xNode)
		{
			xProduct = xNode;
		}
		public XNode getXNode()
		{
			return xProduct;
		}
		/**
		 * The last node of the path is treated as the product itself; a null XNode gives null.
		 */
		public Node getNode()
		{
			if (xProduct == null)
				return null;
			else
				return xProduct.Nodes[xProduct.Nodes.length-1];
		}
	}

	// Class to repeat search for COs
	private class myCO implements VpmXNodeInterface {
		/**
		 * Cached single-node XNode, built on first getXNode call and reused afterwards.
		 */
		private XNode xCO;
		private Node nCO;

		public myCO(Node theNode)
		{
			nCO = theNode;
		}

		/**
		 * Builds an XNode whose name, type and only node come from the wrapped Node; the
		 * placeholder gives null.
		 */
		public XNode getXNode()
		{
			if (nCO == null)
				return null;
			else
			{
				if (xCO == null)
				{
					xCO = new XNode();
					xCO.Name = getNode().Name;
					xCO.Type = getNode().Type;
					xCO.Nodes = new Node[1];
					xCO.Nodes[0] = getNode();
				}
				return xCO;
			}
		}

		public Node getNode()
		{
			return nCO;
		}
		/**
		 * Combo display text: the node name, or "No Configurable View" for the placeholder.
		 */
		public String toString()
		{
			if (nCO == null)
				return "No Configurable View";
			return nCO.Name;
		}

		/**
		 * Equality compares display text, so a new myCO for a node with the same name matches the
		 * combo entry in setSelectedItem, and any object whose toString matches counts as equal.
		 */
		public boolean equals(Object obj)
		{
			if (obj == null) return false;
			return obj.toString().equals(this.toString());
		}


	}


    /**
     * Runs an expansion query with fixed options (no expand-all, level 0, offset 0) and no count
     * limit; executeDMUQueryWithCount calls it once the user confirms.
     */
    protected void executeDMUQuery(){
	    String tag = "DMUFilterRoot::executeDMUQuery - ";
	    DMUFilterTrace.println(tag+"--- start ---");	    
    	if (connectModel == null)
	        connectModel=new myModel(this, myCurrentConfigContext.getClientID(),
				myCurrentConfigContext.getServerHost());
		// Same owner-frame search as searchObjectAction; without a Frame the query is abandoned.
		if(children!=null && myFrame== null) {
			for(Container p = getFilterRep().getParent() ; p != null ; p = p.getParent()){
				if(p instanceof Frame)
					myFrame = (Frame)p;
			}
			if (myFrame == null){
					System.out.println (tag+"Impossible my window is null");
					return;
			}
		}
		// setFilter runs first so that myQueriedObject and the child filters match the current
		// panel.
		setFilter();
		// Reset the Result
    	boolean expandingAll=false;
    	int expandingUntilLevel = 0;
		XNode parent;
    	// A current product is required; its XNode is the root of the expansion.
    	parent = myCurrentConfigContext.getCurrentProduct().getXNode();
    	// The first query creates the result catlet and puts its panel in the view; later queries
    	// only refresh its container.
    	if (myResultCATlet == null) {
			myResultCATlet = new SearchResultCATlet(
		    	myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost());
    		((DMUFilterView)myFilterCATlet.getView()).setResultRep(myResultCATlet.getRep());
			myResultCATlet.setCurrentObject(parent.Type);
			myResultCATlet.setCurrentContainer(getGenericContainer());
    	}
    	else
    	{
	  		myResultCATlet.setCurrentContainer(getGenericContainer());
    	}

		// Showing the root type with no data clears the previous results before the server call.
		myResultCATlet.display(parent.Type, null);

		// retrieve the list of selected GCOs
		int offsetValue = 0;
		Object oMaxCountNumber = null;
		Object oMaxRetrieve = null;
		Node[] gcoSeq = null;
		// The GCOFilter's GCO list decides which command runs; buildChildren places that filter at
		// index 5 only.
		if(children!=null){
    		for(int n = 0 ; n<children.length;n++){    	
    		    if(children[n] instanceof GCOFilter){ 
					gcoSeq = ((GCOFilter)children[n]).getGCOs();
				}
	    	}
	    }
    	  
    	XNode[] resultQuery;
		// With one or more GCOs the GCO-aware expand command receives them as Param4; otherwise
		// the plain expand command runs with the same first three parameters.
		if (gcoSeq != null && gcoSeq.length > 0)
		{
			ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeGCOFilter");
			oCommand.setXNodeParameter("Param0",parent);
	    	boolean bExpandingAll = expandingAll;
	    	int nExpandingUntilLevel = expandingUntilLevel;
			try {
				// The command takes the expand-all flag as 1 or 0.
				oCommand.setParameter("Param1",bExpandingAll?1:0);
				oCommand.setParameter("Param2",nExpandingUntilLevel);
				oCommand.setParameter("Param3",offsetValue);
				oCommand.setNodeSeqParameter("Param4",gcoSeq);
			} catch (ENOVDefinitionAlreadyExistsException ex) {
				CommonSupport.hideWaitingCursor();	    		
				// A duplicate parameter definition hides the waiting cursor and is rethrown as an
				// Error.
				throw new Error(ex.getMessage());
			}
			if (oCommand.execute()) {
				resultQuery = oCommand.getXNodeSeqResult("result");
			}
			else {
				// A failed command shows the server messages and returns without changing the
				// results.
				VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
				CommonSupport.hideWaitingCursor();	    		
				return;
			}
		}
    	else 
		{
			ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTree");
			oCommand.setXNodeParameter("Param0",parent);
	    	boolean bExpandingAll = expandingAll;
	    	int nExpandingUntilLevel = expandingUntilLevel;
	    	try {
				oCommand.setParameter("Param1",bExpandingAll?1:0);
				oCommand.setParameter("Param2",nExpandingUntilLevel);
				oCommand.setParameter("Param3",offsetValue);
	    	} catch (ENOVDefinitionAlreadyExistsException ex) {
			CommonSupport.hideWaitingCursor();	    		
				throw new Error(ex.getMessage());
			}
			if (oCommand.execute()) {
				resultQuery = oCommand.getXNodeSeqResult("result");
			}
			else {
				VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
				CommonSupport.hideWaitingCursor();	    		
				return;
			}
		}

	    // An empty or null result leaves the panel cleared by the earlier display call.
	    if (resultQuery!=null && resultQuery.length >0){
    	    DMUFilterTrace.println(tag+"resultQuery.length="+resultQuery.length);	
	        Vector linkedResult = new Vector(resultQuery.length);
	        for(int i = 0 ; i<resultQuery.length ; i++){
	            linkedResult.addElement( resultQuery[i]);
	        }
	        // The raw XNodes are converted into query result entries before display.
	        linkedResult = QueryResultLT.getQueryResultFromXNode(linkedResult);
	        // Result columns come from the attribute filter's query when one exists; otherwise
	        // from the first result converted to a compound query, or, failing that, from its type
	        // alone.
	        if (myQueriedObject != null) {
		        myResultCATlet.setCompoundObject(myQueriedObject);
			    myResultCATlet.display(myQueriedObject, linkedResult);
	        }
	        else {
			    CompoundQueryObject cqo= resultQuery[0].convertToCompoundQueryObject();
			    if (cqo!=null) {
				    myResultCATlet.setCompoundObject(cqo);
				    myResultCATlet.display(cqo, linkedResult);
			    }
			    else {
				    myResultCATlet.setCurrentObject(resultQuery[0].Type);
				    myResultCATlet.display(resultQuery[0].Type, linkedResult);
			    }	        	
	        }
	    }
	    DMUFilterTrace.println(tag+"--- exit ---");		
	}
	
	/**
	 * doCountOnly 1 only reports the count; 0 also retrieves and displays results within the
	 * retrieve limit, or asks or refuses beyond it.
	 */
	protected void executeDMUQueryWithCount(int doCountOnly){
		
	    String tag = "DMUFilterRoot::executeDMUQueryWithCount - ";
	    DMUFilterTrace.println(tag+"--- start --- countOnly="+doCountOnly+".");
	    
		// The waiting cursor is hidden on each exit path: the early return, the rethrown errors
		// and the normal end.
		CommonSupport.showWaitingCursor();

		JLabel theResultLabel = getDMUFilterView().getCountResultLabel();
		// The result label shows the in-progress text before the server call.
		theResultLabel.setText(VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.ResultLabel.InProgress"));
		myFilterCATlet.revalidate();

		int nbCount = 0;
		
    	if (connectModel == null)
	        connectModel=new myModel(this, myCurrentConfigContext.getClientID(),
				myCurrentConfigContext.getServerHost());
		if(children!=null && myFrame== null) {
			for(Container p = getFilterRep().getParent() ; p != null ; p = p.getParent()){
				if(p instanceof Frame)
					myFrame = (Frame)p;
			}
			if (myFrame == null){
					System.out.println (tag+"Impossible my window is null");
					CommonSupport.hideWaitingCursor();
					return;
			}
		}
		setFilter();
		// Reset the Result
    	boolean expandingAll=false;
    	int expandingUntilLevel = 0;
    	
    	// expand mode
		String expandMode = ((DMUFilterView)myFilterCATlet.getView()).getSelectedExpandOption();
		// Expand choice mapping: "All" gives expand-all with level -1, "DMU" gives no expand-all
		// with level -1, a number such as "3" gives expand-all to level 3, other text gives level
		// 1, and null keeps no expand-all with level 0.
		if (expandMode != null){    		    		
			if (expandMode.equals("All")) {
				expandingAll = true;
				expandingUntilLevel = -1;
			}
			else
				if (expandMode.equals("DMU")) {
					expandingAll = false;
					expandingUntilLevel = -1;
				}
				else{
	    			expandingAll = true;
	    			try {
	    				expandingUntilLevel = Integer.parseInt(expandMode,10);
					} catch (NumberFormatException e) {
		    			expandingUntilLevel = 1;
					}
				}
		}

		XNode parent;
		
    	parent = myCurrentConfigContext.getCurrentProduct().getXNode();
    	if (myResultCATlet == null) {
			myResultCATlet = new SearchResultCATlet(
		    	myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost());
    		((DMUFilterView)myFilterCATlet.getView()).setResultRep(myResultCATlet.getRep());

			myResultCATlet.setCurrentObject(parent.Type);
			myResultCATlet.setCurrentContainer(getGenericContainer());
    	}
    	else
    	{
	  		myResultCATlet.setCurrentContainer(getGenericContainer());
    	}
    	// Marks the result panel for DMU search before the empty display that clears it.
    	myResultCATlet.setForDMUSearch(true);
		myResultCATlet.display(parent.Type, null);


		// retrieve the list of selected GCOs and product specs
		int offsetValue = 0;
		Object oMaxCountNumber = null;
		Object oMaxRetrieve = null;
		Node[] gcoSeq = null;
		XNode[] productSpecSeq = null;
		boolean matchAllFlag = false;
		// Collects the GCO list and, in PS mode, the product specs and match-all setting; without
		// those filters the defaults null and false stay.
		if(children!=null){
    		for(int n = 0 ; n<children.length;n++){    	
    		    if(children[n] instanceof GCOFilter){ 
					gcoSeq = ((GCOFilter)children[n]).getGCOs();
				} else
					if (ENOVIA_PS_UTILS) 
		    		    if(children[n] instanceof PSFilter){ 
						productSpecSeq = ((PSFilter)children[n]).getProductSpecs();
						matchAllFlag = ((PSFilter)children[n]).getMatchAllSetting();
		    		    }
	    	}
	    }
    	  

		DMUFilterTrace.println(tag+"Creating command VDPInstanceExpandTreeForDMU...");
		ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeForDMU");
		oCommand.setXNodeParameter("Param0",parent);
    	boolean bExpandingAll = expandingAll;
    	int nExpandingUntilLevel = expandingUntilLevel;	    	
    	// The retrieve parameter is the smaller limit: max count 500 and max retrieve 200 give
    	// 200, while 100 and 1000 give 100.
    	int nbMaxCount = myFilterCATlet.getMaxCountNumber();
		DMUFilterTrace.println(tag+"MaxCount="+nbMaxCount+".");
		int nbMaxRetrieveAsked = myFilterCATlet.getMaxRetrieveNumber();
		DMUFilterTrace.println(tag+"MaxRetrieve="+nbMaxRetrieveAsked+".");
		// use the smaller of the two limits
		int nbMaxRetrieveParam = nbMaxCount;
		if (nbMaxRetrieveAsked<nbMaxCount)
			nbMaxRetrieveParam = nbMaxRetrieveAsked;
		
		// Standard parts shown sends 16, hidden sends -15.
		int attributePattern = 16;
		boolean execute_ok;
		try {
		    DMUFilterTrace.println(tag+"Defining parameters for command VDPInstanceExpandTreeForDMU...");
			oCommand.setParameter("Param1",bExpandingAll?1:0);
			oCommand.setParameter("Param2",nExpandingUntilLevel);
			oCommand.setParameter("Param3",offsetValue);
			// Param4 passes the count-only mode, Param5 the smaller limit.
			oCommand.setParameter("Param4",doCountOnly);
			oCommand.setParameter("Param5",nbMaxRetrieveParam);
				String theLateType = "ENOVIA_VPMItemInstance";
				String theModeler = "PRODUCT";				
				// With an attribute query the late type is its last simple object (for {"A","B"}
				// it is "B") and the modeler is its own; otherwise the item instance type under
				// PRODUCT is used.
				if (myQueriedObject != null) {
				    DMUFilterTrace.println(tag+"Overiding LateTypeName and ModelerName !!! ");
					int numberOfSimpleObjects = myQueriedObject.simpleObjects.length;
					theLateType = myQueriedObject.simpleObjects[numberOfSimpleObjects - 1];
					theModeler = myQueriedObject.NameOfModeler;
				}
			    DMUFilterTrace.println(tag+"LateTypeName="+theLateType+", ModelerName="+theModeler);					
				oCommand.setParameter("Param6",theLateType);
				oCommand.setParameter("Param7",theModeler);
			// An empty node array stands in for a missing GCO list, so Param8 is always set.
			if(gcoSeq == null)
				gcoSeq = new Node[0];
			oCommand.setNodeSeqParameter("Param8",gcoSeq);
		
			boolean bDisplayStdPart = myFilterCATlet.getShowStandardParts();
			attributePattern = 16; 
			if(!bDisplayStdPart)
				attributePattern = -15;
    	    DMUFilterTrace.println(tag+"setParameter showstandardparts.."+attributePattern);	    	   
			oCommand.setParameter("Param9", attributePattern);

			if (ENOVIA_PS_UTILS) {
				// Without product specs a single XNode with no nodes is sent, so the product-spec
				// parameter is always present in PS mode.
				if(productSpecSeq == null) {
					productSpecSeq = new XNode[1];
				   	productSpecSeq[0] = new XNode("dummy","dummy",new Node[0]);
				}
				oCommand.setXNodeSeqParameter("productSpecFilters",productSpecSeq);
				oCommand.setParameter("matchAll",matchAllFlag);
			}			
		    DMUFilterTrace.println(tag+"Executing command VDPInstanceExpandTreeForDMU...");			
			execute_ok = oCommand.execute();
		    DMUFilterTrace.println(tag+"execute_ok="+execute_ok+".");
		} catch (ENOVDefinitionAlreadyExistsException ex) {
			CommonSupport.hideWaitingCursor();	    		
			throw new Error(ex.getMessage());
		} catch (SingleIDLRuntimeException ex) {
			CommonSupport.hideWaitingCursor();	    		
			throw new Error(ex.getMessage());
		}
		// A failed command shows the server messages; the label keeps the in-progress text and the
		// method reaches the cursor reset.
		if (!execute_ok) {
			VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
		} else {
			try {
				XNode[] resultQuery;
				// Result0 holds the number of matching instances.
				nbCount = oCommand.getIntResult("Result0");
			    DMUFilterTrace.println(tag+"NbCount="+nbCount+".");					
		
				// if a configuration or GCO filter is defined, the count is reported as estimated
	    		boolean config_filter_defined = false;
				boolean gco_filter_defined = false;
				for(int i = 0 ; i<children.length ; i++){
					 boolean isActivated = children[i].isFilterActivated();
					 boolean isDefined = children[i].isFilterDefined();
		        	 DMUFilterTrace.println(tag+"children["+i+"] ("+children[i].getFilterType()
		        		 +") is activated: "+isActivated+", is defined: "+isDefined);
					 if (children[i] instanceof ConfigFilter && isDefined){
			        	config_filter_defined = true;
					 }
		        	 DMUFilterTrace.println(tag+"config_filter_defined="+config_filter_defined+".");
					if (children[i] instanceof GCOFilter && isDefined){
						gco_filter_defined = true;
					}
		        	DMUFilterTrace.println(tag+"gco_filter_defined="+gco_filter_defined+".");
				}
				
				// Count-only mode hides the result panel and shows the formatted count.
				if (doCountOnly == 1) {
					((DMUFilterView)myFilterCATlet.getView()).setVisibleResultPanel(false);
					Object[] messageArguments = {new Integer(nbCount)};
					String theMessageKey = "DMUCountFilter.ResultLabel.Completed";
					if (config_filter_defined || gco_filter_defined){
						theMessageKey = "DMUCountFilter.ResultLabel.Estimated";
					}
					String theText = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(theMessageKey), messageArguments);
					theResultLabel.setText(theText);
				}
				else {
					theResultLabel.setText("");
					((DMUFilterView)myFilterCATlet.getView()).setVisibleResultPanel(true);
					// Results are fetched from Result1 only when the count fits the limit sent to
					// the server.
					if (nbCount<= nbMaxRetrieveParam) {
						resultQuery = oCommand.getXNodeSeqResult("Result1");
						if (resultQuery!=null && resultQuery.length >0){
			    		    DMUFilterTrace.println(tag+"resultQuery.length="+resultQuery.length);	
				            Vector linkedResult = new Vector(resultQuery.length);
				            for(int i = 0 ; i<resultQuery.length ; i++){
					            linkedResult.addElement( resultQuery[i]);
				            }
				            linkedResult = QueryResultLT.getQueryResultFromXNode(linkedResult);
					        if (myQueriedObject != null) {
								// Display columns properly
								myResultCATlet.setCompoundObject(myQueriedObject);
								loadSearchResultPanelSettings(myQueriedObject);
							    myResultCATlet.display(myQueriedObject, linkedResult);
					        }
					        else {
							    CompoundQueryObject cqo= resultQuery[0].convertToCompoundQueryObject();
							    if (cqo!=null) {
								    myResultCATlet.setCompoundObject(cqo);
								    myResultCATlet.display(cqo, linkedResult);
							    }
							    else {
								    myResultCATlet.setCurrentObject(resultQuery[0].Type);
								    myResultCATlet.display(resultQuery[0].Type, linkedResult);
							    }	        	
				
					        }
				    
						}				
				    }else{
				        // Between the two limits the user may confirm, and a yes reruns the query
				        // through executeDMUQuery without a limit; this case needs max count below
				        // max retrieve, e.g. 100 and 1000 with a count of 500.
				        if (nbCount<= nbMaxRetrieveAsked) {
							Object[] messageArguments = {new Integer(nbCount), new Integer(nbMaxCount)};
						    String theMessageKey = "DMUApplyFilter.Confirmation.MaxCountNumberReached";
						    if (config_filter_defined || gco_filter_defined){
						    	theMessageKey = "DMUApplyFilter.Confirmation.EstimatedMaxCountNumberReached";
						    }
							String theText = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(theMessageKey), messageArguments);
							if (CATJOvalButtonPane.showConfirmDialog(myFilterCATlet, theText,
								 VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.Confirmation.Title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION){
					            executeDMUQuery();
							}
				        }else{			        		
							// different message if a DMU typed filter is defined
						    String theMessageKey = "DMUApplyFilter.Prohibit.MaxRetrieveNumberReached";
							Object[] messageArguments = {new Integer(nbCount), new Integer(nbMaxRetrieveAsked)};
						    if (config_filter_defined || gco_filter_defined){
						    	theMessageKey = "DMUApplyFilter.Prohibit.EstimatedMaxRetrieveNumberReached";					
							}
							String theText = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(theMessageKey), messageArguments);
							CATJOvalButtonPane.showMessageDialog(myFilterCATlet, theText,
								VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.Prohibit.Title"), JOptionPane.PLAIN_MESSAGE);
				        }

				    }
				}

			} catch (ENOVNoSuchDefinitionException ex) {
				CommonSupport.hideWaitingCursor();	    		
				throw new Error(ex.getMessage());
			}
		}
	    CommonSupport.hideWaitingCursor();
	    DMUFilterTrace.println(tag+"--- exit ---");		
	}

	/*
	 * Check the activation status of the filters
	 * - Get a list of filters not activated defined by the user
	 * - If any, ask to the user ro activate the filters and activate them on confirmation
	 */
	public void checkActiveFilters(Component parent, filterTreeNode[] theListOfFilters)
	{
		boolean bInactiveFilterAlert = false;
		StringBuffer szMsg=new StringBuffer("");
		szMsg.append(VpmLanguage.VPMInstanceEditorRB.getString("warning_inactive_filters_part1"));
        szMsg.append("\n");
		for( int i=0;i<theListOfFilters.length;++i)
		{
		    if(theListOfFilters[i].isFilterDefined() && !theListOfFilters[i].isFilterActivated())
		    {
				bInactiveFilterAlert = true;
                szMsg.append("\n");
		        szMsg.append("   > ").append(theListOfFilters[i].toString());
		    }
		}
		if (bInactiveFilterAlert)
		{
		    szMsg.append("\n\n");
			szMsg.append(VpmLanguage.VPMInstanceEditorRB.getString("warning_inactive_filters_part2"));
			String szTitle = new String(VpmLanguage.VPMInstanceEditorRB.getString("warning_inactive_filters_title"));
			boolean bActivate = CATJOptionPane.showConfirmDialog(parent, szMsg.toString(), szTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			if(bActivate) 
			{
				for( int i=0;i<theListOfFilters.length;++i)
				{
				    if(theListOfFilters[i].isFilterDefined() && !theListOfFilters[i].isFilterActivated())	
				    {
				        theListOfFilters[i].activateFilter(true);
				        ((DMUFilterView)myFilterCATlet.getView()).changeActivatedStatus(i,true);				        
				    }
				}
			}
		}
	}

	/**
	 * Fetches an XNode by UUID and type; a failed command shows the server messages, an exception
	 * is printed, and both return null.
	 */
	public XNode getXNode(byte[] uuid, String type){
	    XNode result = null;
		try {
			ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			oCommand.setParameter("Param0",new CATOctetList(uuid));
			oCommand.setParameter("Param1",type);
			if (oCommand.execute()) {
				result = oCommand.getXNodeResult("Result");
			}
			else {
				VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	// fills the CO list from the configuration of the current product
	protected void updateListOfCO(){
		if (connectModel == null)
			connectModel=new myModel(this, myCurrentConfigContext.getClientID(),
				myCurrentConfigContext.getServerHost());
		if (configRef==null)
			configRef = new ConfigServer();
		try {
            Node[] nodeList = null;
			if (myCurrentConfigContext != null && myCurrentConfigContext.getCurrentProduct() != null
				&& myCurrentConfigContext.getCurrentProduct().getNode() != null)
			{
				// With the optimisation flag the configurable view comes from getCVFromPRC and its
				// first result's nodes are used; otherwise the product's config tree is read.
				if (ENOVServerFlags.isProdSpecOptimActivated()) 
					{								  
				    	XNode rootPRC = myCurrentConfigContext.getCurrentProduct().getXNode();
			    		try
		    			{
							XNode[] param1 = new XNode[1];	
							param1[0] = rootPRC;	
							XNode[] ancestorCV = null;
						 	ancestorCV = configRef.getCVFromPRC(param1);
							nodeList = ancestorCV[0].Nodes;
						}
		    			catch(Exception e)
		    			{	
		    				// A failed view lookup is only traced, so nodeList stays null and the
		    				// combo keeps only the placeholder.
		    				DMUFilterTrace.println("Error : "+e.getMessage());
		    			}									
				}
				else {
                    Node myProduct = myCurrentConfigContext.getCurrentProduct().getNode();
                    nodeList = configRef.getConfigTree(myProduct);					
				}
            }
			int nbCOs = 0;
			if (nodeList != null)
               nbCOs = nodeList.length;

			// The listener is detached while the combo is rebuilt, so removing and adding items
			// does not fire itemStateChanged.
			myCOList.removeItemListener(this);
			myCOList.removeAllItems();
			myCOList.addItem(new myCO(null));
			int j = 0;
			myCO theFirstCO = null;
			for(int i=0;i<nbCOs;i++){
	            Node tmpNode = nodeList[i];
    	        // Only configurable-object nodes become entries: for node types [other, CFGABLE,
    	        // CFGABLE] the combo holds placeholder, B, C and selects B.
    	        if (tmpNode.Type.equals("ENOVIA_CFGABLE_OBJECT") ) {
    	            myCO theCO = new myCO(tmpNode);
    	            if (theFirstCO == null)
    	            	theFirstCO  = theCO;
			        myCOList.addItem(theCO);
					j++;
    	        }
			}
			if (j>=1){
				// select the first CO
				myCOList.setSelectedItem(theFirstCO);
				// Because the listener is detached, the context is set directly to the first CO.
				myCurrentConfigContext.setConfigurableObject(theFirstCO);
			}
			else
				if (myCurrentConfigContext != null)
					myCurrentConfigContext.setConfigurableObject(null);

			// The listener is attached again after the rebuild.
			myCOList.addItemListener(this);

		} catch(ENOVGeneralException ex) {
			VpmUtilities.displayVPMErrorDialog(ex.getENOVIMessages());
		} catch(SystemException ex) {
			// A CORBA system error only sends a configuration error message.
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMConfigRB.getString("ConfigError"));
		}
	}	

	/**
	 * Server model that launches the VPM server on construction and keeps the returned marker.
	 */
	public static class myModel extends VpmModel{
		String markerServer;
		private final DMUFilterRoot owner;
		
		public myModel(DMUFilterRoot owner, String aClientID, String aServerName)
		{
			super(aClientID,aServerName);
			this.owner = owner;
			markerServer =  launchVPMServer();
		}
		public String getMarkerServer()
		{
			return markerServer;
		}
	}

	public GenericContainer getGenericContainer(){
	    if (myFilterCATlet != null)    	{	        
	    	DMUFilterView theFilterView = (DMUFilterView)myFilterCATlet.getView();	    	
	    	// A filter currently selected in the view supplies its own container, and nothing is
	    	// built here.
	    	if (theFilterView != null && theFilterView.getCurrentFilter() != null)	    		
		    	return theFilterView.getCurrentFilter().getGenericContainer();
	    }
	    
	    // Otherwise a new container records this class, the children, product, configurable object
	    // and action, under the same keys that getFilterRep and setCurrentContainer read back.
	    GenericContainer result = new GenericContainer();
	    result.setInTheList("ViewRep", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRoot"));
	    result.setInTheList("Extended", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended"));
	    if(children != null){
	        // Two passes: count the children both defined and activated, then fill an array of
	        // exactly that size with their containers.
	        int length = 0;
	        for(int i = 0 ;i<children.length ; i++){
	            if(children[i].isFilterDefined() && children[i].isFilterActivated())
	                length ++;
	        }
		    GenericContainer[] child = new GenericContainer[length];
		    for(int j=0, i=0 ; i<children.length ; i++){
			    if(children[i].isFilterDefined() && children[i].isFilterActivated()){
	        		child[j] = children[i].getGenericContainer();
					j++;
				}	        	
			}
	        result.setInTheList("Children", child);
	    }
	    VpmXNodeInterface currentProduct = myCurrentConfigContext.getCurrentProduct();
	    if(currentProduct !=null){
		    XNode node = currentProduct.getXNode() ;
		    if(node != null){
		        // The product is saved as the UUID of the last node in its path plus the XNode
		        // type; getFilterRep rebuilds it through the filter model.
		        result.setInTheList("rootID",node.Nodes[node.Nodes.length - 1].UUID);
		        result.setInTheList("rootType",node.Type);
		    }
	    }
	    Object configurableObject = myCurrentConfigContext.getConfigurableObject();
	    if(configurableObject !=null){
		    Node node = ((VpmXNodeInterface)configurableObject).getNode() ;
		    if(node != null){
		        result.setInTheList("coID",node.UUID);
		        result.setInTheList("coType",node.Type);
		    }
			
	    }
	    XNode node = myCurrentConfigContext.getAction() ;
	    // The action is saved only when its path has at least one node.
	    if(node != null && node.Nodes.length>0){
	        result.setInTheList("actionID",node.Nodes[node.Nodes.length - 1].UUID);
	        result.setInTheList("actionType",node.Type);
	    }
	    return result;
	}
	
	/**
	 * Replaces the children with a full layout in which each filter type is taken from the given
	 * container when present, or otherwise kept as a fresh filter.
	 */
	public void mergeGenericContainerWithFilter(GenericContainer aGenericContainer){
		filterTreeNode[] mergedChildren = buildChildren();
		// prepare the merge
		setCurrentContainer(aGenericContainer);
		for(int i = 0 ; i<mergedChildren.length ; i++){
		    for(int j = 0 ; j<children.length ; j++){
			    if(mergedChildren[i].getFilterType().equals(children[j].getFilterType())){
			        // A matching restored child always replaces the fresh one; when the fresh
			        // filter was inactive for the current product, the restored one is forced
			        // inactive too.
			        if(mergedChildren[i].filter_activated){
			            mergedChildren[i] = children[j];
			        } else {
			    		mergedChildren[i] = children[j];
			    		mergedChildren[i].filter_activated = false;
			        }
				}
			}
		    mergedChildren[i].setUserObject(this);
		}
		// merge in the DMUFilters
		children = mergedChildren;
	}
	
	/**
	 * Recreates one child per saved container by reflection from its ViewRep class name, then
	 * fills in the missing filter types.
	 */
	public void setCurrentContainer(GenericContainer aGenericContainer){
		super.setCurrentContainer(aGenericContainer);
		GenericContainer[] container = (GenericContainer[])aGenericContainer.getInTheList("Children");
		if(container != null){
		    int nbChild = container.length;

			children = new filterTreeNode[nbChild];
			for(int i = 0 ; i< nbChild ; i++){
				try {
					String viewRep = (String)container[i].getInTheList("ViewRep");
					if (viewRep != null) {
	        	      // A class that fails to load or instantiate is printed and leaves a null
	        	      // slot in children.
	        	      Class cls = Class.forName(viewRep);
					  children[i] = (filterTreeNode)cls.newInstance();
					  children[i].setCurrentConfigContext(myCurrentConfigContext);
					  children[i].setCurrentContainer(container[i]);
					}
				} catch (InstantiationException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				} catch (ClassNotFoundException ex) {
					ex.printStackTrace();
				}
			}
			// Fewer restored children than the layout size triggers initOtherChildren to add the
			// missing filter types.
			if(nbChild < getNbMaxFilter()){
			    initOtherChildren();
			}
			
		}
	}

	/**
	 * Builds the full layout and keeps the restored filter wherever the type matches: restored
	 * [AttributeFilter, GCOFilter] replace the fresh ones at indexes 0 and 5, and the rest stay
	 * fresh.
	 */
	private void initOtherChildren(){
	    int nbChild = children.length;
	    filterTreeNode[] otherChildren = buildChildren();
	    int oLenght = otherChildren.length;
	    for(int i=0 ; i<oLenght ; i++){
	        for(int j = 0 ; j< nbChild ; j++){
		        if(otherChildren[i].getFilterType().equals(children[j].getFilterType())){
		            otherChildren[i] = children[j];
				}
			}
		    otherChildren[i].setUserObject(this);
	    }
		children = otherChildren;
	}
	
	/**
	 * Loads the columns used to display the serach results according to 
	 * the preference selected by the user.
	 * @param myQueriedObject
	 */
	public void loadSearchResultPanelSettings(CompoundQueryObject myQueriedObject){
		
		String lateTypeModeler = myQueriedObject.NameOfModeler;
		
		String[] simpleObjects = myQueriedObject.simpleObjects;
		int numberOfObjects = simpleObjects.length;
		String lateType = simpleObjects[numberOfObjects-1];
		String queryName = myQueriedObject.name;
		
		try{
			
			String slash = BrowserServices.get().getSystemProperty("file.separator");
			String catSettingsPath = BrowserServices.get().getenv("CATUserSettingPath");
			// The file name joins late type, query name and modeler: type T, query Q and modeler M
			// give folder + separator + "T.Q.M.xml".
			String pathToSearchSettingsFile = catSettingsPath + slash + lateType + "." + queryName + "." + lateTypeModeler + ".xml";
			// Load the column settings for the results panel
			myResultCATlet.loadResultsPanelColumnProperties(pathToSearchSettingsFile,lateType,lateTypeModeler);
			
			
		}catch(Exception e){
			// Any failure, including a missing settings path, only prints this message.
			System.out.println("CATSettings path not found!");
		}
        
		
	}
	
}
