package com.lanvebex.vpm.base.jnavigator;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.event.NavigatorListener;
import com.lanvebex.vpm.base.event.NavigatorViewListener;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Vector;

/**
 * Navigator CATlet.
 * This CATlet contains only one view, the JNavigatorView.
 *
 */
public class JNavigatorCATlet extends JCATlet implements NavigatorViewListener, VPMCurrentConfigContext, WebTreeInterface 
{
    /**
     * Current product
     */
    protected VpmXNodeInterface myProduct = null; 

    /**
     * Configurable Object
     */
    protected VpmXNodeInterface myConfigurableObject = null;
    
    /**
     * Action
     */
    protected XNode myAction = null;
    
    /**
     * Contains the root for the search
     */
    protected filterTreeNode[] masterFilters;

    /** Debug tool */
    public Trace trace = Trace.getInstance("JNavigatorCATlet");

	
    /**
     * Guarded by the CATlet monitor only while being copied in fireNavigatorEvent; add and remove
     * are not synchronized.
     */
    private Vector navigatorListeners;
    
	/**
	 *  Constructor
	 */
	 public JNavigatorCATlet() 
	 {
		// Passing false stops JCATlet from creating its default grid, so this CATlet lays out its
		// single view itself.
		super(false); //JCATlet creates the grid by default, here false given to override this.

	 	views = new ViewInterface[1]; //each Catlet has at least one view

		// buildTreeView also fills masterFilters, so the filters exist before the view that shows
		// them.
		views[0] = buildTreeView();

	    this.setLayout(new BorderLayout());	    
	    this.add("Center",views[0].getGUI());

	    navigatorListeners = new Vector();
	    Hookup hookup = Hookup.getGlobalHookup();
		// Registers this CATlet with the global hookup as a publisher, making its navigator events
		// available to other CATlets.
		hookup.addPublisher(this);
	 }

	public byte[]  getCurrentContextID()
	{
		// No context identifier is kept here; callers always get null.
		return null;
	}

    /**
	 * Builds the tree view from the root filters listed in
	 * searchcatlet.properties.
	 */
	protected ViewInterface buildTreeView()
	{
    // Starts empty so the view still gets a non-null array if reading the properties file fails.
    masterFilters = new filterTreeNode[0];
    try 
    {
			 ExtendedProperties 	epropNavigator=
             											new ExtendedProperties("searchcatlet.properties");
			 // Gives the size of the filter array; every index up to it gets one slot even if its
			 // class fails to load.
			 int 	bc_max=epropNavigator.getIntProperty("nbRoots");
       trace.println("bc_max="+bc_max);
       
       
			 masterFilters = new filterTreeNode[bc_max];
       
			 // Roots are numbered from 1 in the file, so bc = 0 reads "root_1" and bc = nbRoots -
			 // 1 reads "root_<nbRoots>".
			 for(int bc=0; bc<bc_max; ++bc)
			 {
					// Each root is loaded on its own, so one bad class name leaves only that slot
					// null and the loop goes on.
					try
					{
              String root_component = epropNavigator.getProperty("root_"+(bc+1));
							trace.println("root_component="+root_component);
              
              // The property value must be a fully qualified class name with a public no-argument
              // constructor that is a filterTreeNode.
              Class root_cls=Class.forName(root_component);
							  masterFilters[bc]=(filterTreeNode)root_cls.newInstance();
                
                // Each root filter gets this CATlet as its configuration context, which supplies
                // the product, action and configurable object.
                masterFilters[bc].setCurrentConfigContext(this);
            }
            catch(InstantiationException e)
            {
              e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
              e.printStackTrace();
            }
            catch(ClassNotFoundException e)
            {
              e.printStackTrace();
            }
          }
	} catch (IOException ioe) {
		ioe.printStackTrace();
	}
     // The array may hold null slots for roots that failed to load; the view adds every slot to
     // the tree as given.
     return new JNavigatorView(this, masterFilters);
	}
	
	 /** 
	 * Called when the catlet is made active in the container 
	 */
	 public void activate()
	 { }
	 
	 /**  
	  * Called when the catlet is made inactive in the container  
	  */     
	 public void deactivate()
	 { }
	 
	 /** 
	  * Called when the catlet is to be unlinked from the 
	  * containment tree
	  */
	 public void cleanup()
	 { }

	/**
	 * A single compound type is always treated as an addition.
	 */
	public void updateViews(String compound_type)
	{
		Vector compound_lst = new Vector(1);
		compound_lst.addElement(compound_type);
		
		updateViews(compound_lst, "Add");
  	}

	public void updateViews(Vector compound_lst, String action_type)
	{
		// The only view is always the JNavigatorView built in the constructor, so the cast holds.
		filterTreeNode view_root_filter_bc =  ((JNavigatorView)this.views[0]).getRoot();
		if(view_root_filter_bc != null)
		{
			// Action types other than "Add" and "Delete" are ignored without notice.
			if(action_type.equals("Add"))
			{
				// The change goes first to the tree root's listeners, then to this CATlet's own
				// property listeners, with the view as the old value.
				view_root_filter_bc.firePropertyChange("Add Compounds", (JNavigatorView)this.views[0], compound_lst);			
				this.firePropertyChange("Add Compounds", (JNavigatorView)this.views[0], compound_lst);			
			}
			else if(action_type.equals("Delete"))
			{
				view_root_filter_bc.firePropertyChange("Delete Compounds", (JNavigatorView)this.views[0], compound_lst);			
				this.firePropertyChange("Delete Compounds", (JNavigatorView)this.views[0], compound_lst);			
			}
		}
		else
		{
			System.out.println("The root is null");
		}
	}

  /**
   * Called by NavigatorView if tree selected has changed
   */
  public void handleNavigatorSelectedNodeChange(filterTreeNode filter)
  {
    trace.println("JNavigatorCATlet.handleNavigatorSelectedNodeChange(): IN -> " + filter);

    // Test if a search catlet is running.
    String searchCatletInstanceName;
    String[] catletsInstances;
    // The first running SEARCH instance is reused; a new one is created only when none exists, so
    // selections go to one search CATlet.
    catletsInstances = CommonSupport.getInstanceNamesforType("SEARCH");
    trace.println("  --> Instances = " + catletsInstances);
    if(catletsInstances != null && catletsInstances.length != 0)
    {
      searchCatletInstanceName = catletsInstances[0];
    }
    else
    {
      searchCatletInstanceName = CommonSupport.createActionwithType("SEARCH");
    }
    trace.println("  --> Search Catlet Instance Name = " + searchCatletInstanceName);

    // The event names the target search instance so listeners can route the selected filter to it.
    NavigatorEvent navEvent = new NavigatorEvent(filter,"ANY",searchCatletInstanceName);
    fireNavigatorEvent(navEvent);
  }

  public void addNavigatorListener(NavigatorListener nl)
  {
    navigatorListeners.addElement(nl);
  }

  public void removeNavigatorListener(NavigatorListener nl)
  {
    navigatorListeners.removeElement(nl);
  }

  public void fireNavigatorEvent(NavigatorEvent ce)
  {
    Vector targets;
    synchronized(this)
    {
      // Listeners are copied first, so a listener that adds or removes listeners while handling
      // the event does not disturb this loop.
      targets = (Vector)navigatorListeners.clone();
    }

    for(int i = 0; i < targets.size(); i++)
    {
      NavigatorListener target = (NavigatorListener)targets.elementAt(i);
      target.handleNavigatorNodeSelected(ce);
    }
  }

  public filterTreeNode[] getMasterFilters()
  {
    return masterFilters;
  }

  /**
   * Access to the selected action
   * @return Action
   */
  public XNode getAction() { return myAction; }

  /**
   * Allows to set the selected action
   * @param iAction Selected action
   */
  public void setAction(XNode iAction) { myAction = iAction; }

  /**
   * Access to the configurable object for context management
   * @return Configurable Object
   */
  public VpmXNodeInterface getConfigurableObject() { return myConfigurableObject; }

  /**
   * Allows to set the configurable Object
   * @param iObject Configurable Object
   */
  public void setConfigurableObject(VpmXNodeInterface iObject) { myConfigurableObject = iObject; }

  /**
   * Access to the current configuration
   * @return Current Configuration
   */
  public Object getCurrentConfig() { return null; }

  /**
   * Access to the current context
   * @return Current Context
   */
  public Object getCurrentContext() { return null; }

  /**
   * Access to the current product
   * @return Current product
   */
  public VpmXNodeInterface getCurrentProduct() { return myProduct; }

  /**
   * Allows to set the status bar
   * @param iStatusBar new Status Bar
   */
  public void setStatusBar(StatusBar iStatusBar) { }

  /**
   * Access to the current CH Name
   */
  public String getCHName() { return null; }

  /**
   * Allows to set the CH Name
   * @param iName New CH Name
   */
  public void setCHName(String iName) { }

  /**
   * Access to the Cops State
   */
  public boolean getIsCopsLoaded() { return false; }

  /**
   * Sets the Cops Status
   * @param iStatus New Cops Status
   */
  public void setIsCopsLoaded(boolean iStatus) { }

  /**
   * Allows the set the current product
   * @param iProduct Current product
   */
  public void setCurrentProduct(VpmXNodeInterface iProduct)
  {
    // Only this method sets the product; the constructor leaves it null until a caller supplies
    // one.
    myProduct = iProduct;
  }
}
