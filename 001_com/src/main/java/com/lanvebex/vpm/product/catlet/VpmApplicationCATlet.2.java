package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeMaster;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.awt.Image;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import javax.swing.ImageIcon;

/**
 * VpmApplicationCATlet:
 * 
 * <br><b>Role</b>:
 * <br>Contains the methods to deal with a CATlet and the representation of the tree.
 */

public class VpmApplicationCATlet extends EnovJCATlet implements
        DocumentEditorListener, ProductEditorListener,
        InstanceEventListener,
        productComponentEventListener,
        PersistentState, ContextualMenuListener, PersistentCATlet,
        VPMCurrentConfigContext, BOListener, BeanAggregateInterface, 
        ComponentListener,VpmApplicationCATletInterface, IConfig
        , PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet
	, PropertyChangeListener, ENOVIPESession, custoListener, custoSource
{
  private IdentificationPanel myIdPanel_     = null;
  private ImageIcon filterSymbol;

  private productClass   PRC;
  private String         actionName;
  private String         CHName;
  private String         displayActionName;

  // for ps
  private Node           PSNode;

  /**
   *  View used by the current action 
   */
  protected instanceClassView myView;
    
  private boolean alreadyOpened = false;
  
  // Trace 
  static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
  
  // PCO view setting
  private boolean isPCoViewSettingOn = true;
  
  // set to true when the user wants to be warned before displaying the PRC. 
  private boolean showDMUFilter = false;
   /*
   * Return the filter icon (Load it if necessary from resource)
   */
  final private ImageIcon getFilterIcon(){
  	if (filterSymbol == null){
  		Image ic = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMConfigFilter"));
  		filterSymbol = new ImageIcon(ic);
  	}
  	return filterSymbol;
  }
  
  public void setFilter(boolean newStateFilter){
  	if (getItemInstanceModel() != null){
  		CellTreeMaster.listOfRootTree.setFilterMode(getItemInstanceModel(), newStateFilter);
  	}
	myIdPanel_.setFilter(newStateFilter);
  	validate();
  }
  
  public boolean getFilter(){
  	return myIdPanel_.getFilter();
  }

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

  
  public void propertyChange(PropertyChangeEvent evt) {
    VPMAppCATletTrace.println("---->VpmApplicationCATlet: propertyChange " + evt.getPropertyName(), 5);
    
    if (evt.getPropertyName().equals("Product Initialisation")) {
      
      VPMAppCATletTrace.println("caught Product Initialisation");

      if (PRC != null)
      {
    	  // Fires only when a root class is loaded; the product root class is read through
    	  // getCurrentProductRootClass, so it must be set whenever PRC is non-null.
    	  firePEEvent(new PEEvent(this, this.getBaseCATletName(), this.getCurrentProductRootClass().getXNode(), null, 3));
      }
    }

  }

  public void productEditorInitialized(ProductEditorEvent evt) {
    alreadyOpened = true;
     VPMAppCATletTrace.println(" ==> productEditorInitialized : Instance Name = " + evt.getInstanceName() + ", CATlet Name = " + this.getCATletName()); 
    
    // Ignore events meant for another CATlet instance
    if (!evt.getInstanceName().equals(this.getCATletName()))
    {
      return;
    }

    // If the TreeMaster already contains the root, remove it 
    if (PRC != null) {
        // Clear the CATlet working area
        clearCATlet();
    }

    
    // Load instances reference
    if (evt.getProductRootClass() != null) { 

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
	              // Activation needs an existing config model; without one only CHName is kept,
	              // and setConfigOnServer below still pushes it to the product context.
	              getConfigModel().activateCH(PRC.getNode(), evt.getCV(), evt.getCH());
	          }
	          
	            // Call for filter
	          setFilter(true);
	     }
	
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
        // Runs after both the CH and the PS fields are filled, so the server receives whichever of
        // the two the event carried.
        setConfigOnServer();
        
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
      displayActionName = null;
      
      try {
        // Re-setting the name to its own value is done for its side effects; a veto is ignored
        // because the name does not change.
        setCATletName(this.getCATletName());
      } catch (PropertyVetoException pve) {}
      changeIdentification();

      // Get the product component view
      productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
      // if PCO View setting is on, based on Product Component, show the view
      if(this.isPCoViewSettingOn())
      {
        // The PCO view is shown only when the setting is on and more than one product component
        // exists; in every other case it is hidden.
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
      
      return;
      
    }
    // Reached only when the event carries no product root class, since that branch returns above.
    if (evt.getContextUUID() != null) { // Load context reference
      loadContext(evt.getContextUUID());
      
      // Load the action if necessary
      if (evt.getAction()!=null && evt.getAction().length()!=0) { 
        
        // The action is wrapped in an XNode of type "ENOVIA_AFLAction" with no child nodes, as the
        // action manager expects an XNode rather than a bare string.
        Node[] listOfNodes = new Node[0];
        XNode anXNode = new XNode(evt.getAction(), "ENOVIA_AFLAction", listOfNodes);
        
      
        // Load the action in Action Manager
        getItemInstanceModel().setCurrentAction(anXNode);
        
      }
    }
    refreshActionsName();
    // On the context path PRC may still be null here, and listeners receive it as the new value.
    firePropertyChange("Product Initialisation", null, PRC);
    changeIdentification();
  }
  
 
  /**
   * Open the product in edit or Open mode depending on settings
   */
  private void loadCurrentPRC() {

	  // in case default chain, reset action name to default
	  if (getPropertiesUserActionSelect()) {
		  // When the user selects the action, any previous action is dropped before prompting, so
		  // the prompt starts from no action.
		  actionName = null;
		  displayActionName = null;
	    
		  // reset the current action
		  setCurrentActionXNode(null);
		  promptForAction();
	  }
	  
	  // To display any warning for Part conflicts.
	  if (ENOVServerFlags.isDuplicatePriority())
	  {
		  VpmUtilities.showColorCodeWarningMessage();
		  // The flag is cleared after one warning, so the color code message appears once per
		  // raised flag.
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
			// The first branch is taken when all Define Filter buttons are masked and a filter
			// would otherwise be requested. Because the user cannot filter, the PRC is displayed
			// directly. This only applies when the PCO view would not take over, meaning no PCOs
			// are defined or the PCO setting is off.
			VPMAppCATletTrace.println("VpmApplicationCATlet :: loadCurrentPRC ####--- Define Filter buttons are Masked --- ####");
			(new DmuFilterMaskButtonUtil()).showAllFilterMaskMsgbox();
			//The PRC is displayed.
			this.displayPRC(PRC.getXNode());
			firePropertyChange("Product Initialisation", null, PRC);
			
		}else if (getPropertiesShowDMUFilter() && CHName == null && PSNode == null) {
			// Instead of displaying, listeners get the filter initialisation event with PRC as the
			// old value. Sorting is turned off, so the tree is not sorted until the filter step
			// completes.
			firePropertyChange("Product Filter Initialisation", PRC, null);
			setSortView(Boolean.FALSE);
		}
		else if ((ENOVServerFlags.isOpenInPEOptimizationActivated()) 
				&& (getWarnUserLimit() != 0) 
				&& showDMUFilter){
				// Requires the server optimisation flag, a non-zero warn limit and showDMUFilter
				// all together; showDMUFilter is false unless changed elsewhere.
				VPMAppCATletTrace.println("####--- Open in PE optimization HL --- #### ---");
				VPMAppCATletTrace.println("Prompt to DMU filter. PRC_FILTER event fired..");
				firePropertyChange("Product Filter Initialisation", PRC, null);
				setSortView(Boolean.FALSE);
			}
		else {
			// Default path: expand and display immediately, then announce the product with PRC as
			// the new value.
			displayPRC(PRC.getXNode());
			firePropertyChange("Product Initialisation", null, PRC);
		}
  /****************** End code for DMU filter ******************/		
	}

  public boolean arePCOsDefined()
  {
    boolean result = false;
    XNode[] listOfPCOXNode = getProductComponentModel().getListOfPCo();
    if (listOfPCOXNode != null)
    {
        // Counts as defined only with more than one entry: a list of length 0 or 1 gives false, so
        // a lone product component never shows the PCO view.
        result = listOfPCOXNode.length > 1;
    }
    return result;
  }
  
  public void displayPRC(XNode prcNode)
  {
      displayPRC(prcNode, false);
  }    
  
  
  /**
   * Expand the product tree if needed and sort the instance view when requested.
   * Only the caller can make the difference between opening this product or a reference product 
   */
  public void displayPRC(XNode prcNode, boolean isReference)
  {
    checkPCoViewVisibility(prcNode, isReference);

    // Sorting is skipped while the PCO setting is on, even when sorting is requested.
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
    // Neither counter is read in this method.
    int index = 0;
    
    productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
    // if no PCO, expand if not an open in reference
    if (!arePCOsDefined())
    {
        // Without the PCO subview, nothing is hidden and nothing is expanded.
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
        // When PCOs exist and the PCO view is on, the tree stays collapsed so the PCO view drives
        // navigation.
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
    VPMAppCATletTrace.println("Inside VpmApplicationCATlet::refreshCurrentPRC()");
	  // check if already loaded
    if (PRC != null) {

        // Load instances reference
        if (PRC.getCO() == null) {
	    	// Fills the configuration only when no CO is set yet, so repeated calls do not reload
	    	// it.
	    	getConfigModel().getPRCChildren(PRC);
	      
	      // Store PRC Configuration on Product Context 
	      if (PRC.getCO() != null)
	      {
	    	  getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
	      }
	      
	    }
    }
  }

  public void putCurrentPRC(Node prc, boolean loadConfig) {

    // Create component instance
    PRC = new productClass(prc);
      
    // Get assigned CO as configuration on PRC 
    if(loadConfig)
    {
    	// No specific options
    	if (!ENOVServerFlags.isProdSpecOptimActivated()) {
    		// Which call loads the configuration depends on the server product spec optimisation
    		// flag: getPRCChildren without it, getCVFromPRC2 with it.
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
    // Only a root that carries a CO pushes CH/PS; those values are whatever CHName and PSNode
    // currently hold.
    if (PRC.getCO() != null)
      setConfigOnServer();

    //add pco view activation
    if (this.isPCoViewSettingOn())
    {
          getProductComponentModel().setProductRootClass(PRC);
    }

  }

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
  
  
  protected void loadFromContext(XNode aUUDITOCX) {
    VPMAppCATletTrace.println("In loadFromContext()");
    if (PRC != null)
      clearCATlet();

    // The UUID of the last path node identifies the context to load.
    loadContext(aUUDITOCX.Nodes[aUUDITOCX.Nodes.length-1].UUID);
    
    if (getIsCopsLoaded()) {
      setIsCopsLoaded(false);
    } 

    // Refresh the info on product
    refreshActionsName();
    // Uses "isContext" as the old value, letting listeners tell a context load from a product
    // load, which passes null.
    firePropertyChange("Product Initialisation", "isContext", PRC);
    changeIdentification();   
    
  }
}
