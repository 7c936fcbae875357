package com.lanvebex.vpm.objectmanager.command;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJBitmapToolBarZone;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJRoundImageButton;
import com.lanvebex.catweb.base.swing.MultipleToolBar;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 *  Abstract class for all the ObjectManager commands.
 *  <BR>
 *  An ObjectManagerCmd class is a command which do a query in the 
 *  Product structure based on the user's selection.
 *  <BR>
 *  Since the class is abstract, it can contain differents behaviour.
 *  All the default behaviour are proposed here.
 *  <BR>
 *  The class integer the standard VPM Search controller and build a
 *  query based on the specific behaviour and the user's application
 *  or PRC nodes selections.  
 */

public abstract class ObjectManagerCmd extends Command
  implements PropertyChangeListener, 
             InstanceSelectedEventListener, 
             ListSelectionListener,
             ActionListener 
{
  // Trace Class
  protected static Trace TRACE = Trace.getInstance("ObjectManagerTrace");  

  // End button text
  protected static String END_BTN_TXT = null;

  // Exception Messages
  // NoIISelected message
  protected static String NOIISELECTED_MESS = null;

  // NoIIDefined message
  protected static String NOIIDEFINED_MESS = null;
  
  /** Contains the current ItemInstanceModel */
  protected ItemInstanceModel iiModel; 
  
  /** Contains the current PE Instances selection */
  protected CellTree[]        PESelection =null;

    /** Contains the current QUERY Instances selection */
  protected Vector        QUERYSelection =null;

  /** VpmSearch controller class*/
  protected SearchController searchCtrl;
  
  /** The query filter*/
  protected Vector filterRows;

  /** Name of the current PRC*/
  protected String _currentPRCName=null;

  /** Current object type used by the search*/
  protected String _currentObject=null;

  // Temporary instance vector
  protected Vector        PESelectionVector = null;

   /** The command dialog or window*/
  protected ObjectManagerCmdDialog dialog;

    /** The PE catlet*/
  protected VpmApplicationCATlet PECATlet = null;

      /** The Query catlet*/
  protected SearchResultCATlet QUERYCATlet = null;

  /** The current toolbar*/
  protected MultipleToolBar customToolbar = new MultipleToolBar();

  /** The current toolbar zone*/
  protected CATJBitmapToolBarZone customToolbarZone = new CATJBitmapToolBarZone();

  /** The current Toolbar Panel*/
  protected JPanel toolBarPanel = new JPanel();

  /** The QryProduct Button*/
  protected CATJRoundImageButton qryProductButton = null;
  /** The QrySelection Button*/
  protected CATJRoundImageButton qrySelectionButton = null;
  /** The Bounded Zone Button*/
  protected CATJRoundImageButton qryBoundedZoneButton = null;

  /** The command window title*/
  protected String WIN_TITLE = null; 

  /** Title suffixes shown after running each kind of query*/
  protected String HELP_QRYPROD = null;
  protected String HELP_QRYITEM = null;
  protected String HELP_QRYZONE = null;

  /** Constructor.
   *  <BR>
   *  Reads the translated texts from VpmLanguage.VPMClashRB:
   *   - END_BTN_TXT (ClashManager.ClodeButton)
   *   - NOIISELECTED_MESS (clash.warning.NoIISelected)
   *   - NOIIDEFINED_MESS (clash.warning.NoIIDefined)
   *   .
   *  If a text can't be found, a default english text is used.
   *  <BR>
   *  @see #END_BTN_TXT
   *  @see #NOIISELECTED_MESS
   *  @see #NOIIDEFINED_MESS
   */
  public ObjectManagerCmd()
  {
		super();
        // Translate the end button NLS
		try{
		 // These are static fields, so every new command reloads them and all instances share the
		 // last values read.
		 END_BTN_TXT=VpmLanguage.VPMClashRB.getString("ClashManager.ClodeButton");
		}
		catch(MissingResourceException e)
		{
		  System.out.println("Exception occured because: "+e.toString());
		  System.out.println("  >>> Use default end-button label!");
		  END_BTN_TXT="Close";
			
		}
		
		// Translate the ii not selected warning
		try{
		 NOIISELECTED_MESS=VpmLanguage.VPMClashRB.getString("clash.warning.NoIISelected");
		}
		catch(MissingResourceException e)
		{
		  System.out.println("Exception occured because: "+e.toString());
		  System.out.println("  >>> Use default message!");
		  NOIISELECTED_MESS="Select instances before processing the query";
			
		}
		
		// Translate the ii not defined warning
		try{
		  NOIIDEFINED_MESS=VpmLanguage.VPMClashRB.getString("clash.warning.NoIIDefined");
		}
		catch(MissingResourceException e)
		{
		  System.out.println("Exception occured because: "+e.toString());
		  System.out.println("  >>> Use default message!");
		  NOIIDEFINED_MESS="The product must be expanded to process the query";
		}

  }
    /** Called to initialize command.
   *  @see com.lanvebex.catweb.base.catlet.command.Command#initialize
   */
   public void initialize()
   {
   }

    /** Reacts to the product initialisation of the master CATlet.
    *  <BR>
    *  The first time, the search buttons are enabled and the name
    *  of the current PRC is read.
   */
   public void propertyChange(PropertyChangeEvent evt)
   { 
	 Node nodePRC=null;

     // Check if we are in the product catlet.
	 if (evt.getPropertyName()=="Product Initialisation")
	 {
	     TRACE.println("PRC_PROPERTY Change event occurred!!");

         // Events from any source other than the master CATlet are ignored.
         if(evt.getSource()==(VpmApplicationCATlet)getMasterCATlet())
		 {
		     TRACE.println("Source of event was master catlet...");
			
	// Check for the first creation	
	 if((_currentPRCName==null) && (qrySelectionButton.isEnabled()==false))
		 {
		     TRACE.println("Enabling the search buttons...");
			 // For this object type the product query button is always enabled. For the others it
			 // needs a configurable object from getCurrentCV.
			 if(_currentObject=="ENOVIA_V509VPMClash")
			 {
			  setButtonVisible(qryProductButton,true);
			 }
			 else
			 {
	             setButtonVisible(qryProductButton,(getCurrentCV()!=null));
			 } 
		   
		 setButtonVisible(qrySelectionButton,true);

		 TRACE.println("Refreshing the Toolbar...");
		 customToolbar.revalidate();
		 customToolbar.repaint();

         TRACE.println("Getting the new PRC name...");
	
		// Get the current PRC
		nodePRC=getCurrentPRC();
        if(nodePRC!=null)
	{
		_currentPRCName=nodePRC.Name;
		TRACE.println("PRC NAME: <"+_currentPRCName+">");
	}
	else
	{
		TRACE.println("*-----ERROR: The PRC is null...");
	}
			
			}//End of First Creation

	 }       

	 }//End of PRC Init Property Change
	}
	
	
  /** Initialize all the common objects used to create the queries.
   *  <BR>
   * Create:
   *  - A new SearchController if none exists yet
   *  - The command dialog if it doesn't exist
   *  .
   *  The method also initialize the ItemInstanceModel and the current 
   *  Instances selection. This information are available in the 
   *  fields iiModel and PESelection or QUERYSelection depending on
   *  the CATlet in which the command is used.
   *  <BR>
   *  The search GUI is included in the dialog window to be displayed.
   * <BR>
   *  @see com.lanvebex.vpm.Search.util.SearchController
   */
   public void commonInitialize(String sObjName)
  {
     TRACE.println("*-- ObjectManagerCmd.commonInitialize() :IN");

	// Setting current object type (ENOVIA_V5AnalysisCase,...)
	SetCurrentObjectType(sObjName);

     // Initialize the production editor catlet and the current selection
     // if we are in this catlet.
    if(getMasterCATlet() instanceof VpmApplicationCATlet)
	{
	    PECATlet = (VpmApplicationCATlet)getMasterCATlet();
	    TRACE.println("WE ARE IN THE PRODUCT EDITOR CATLET");

	}
    else if(getMasterCATlet() instanceof SearchResultCATlet)
		{
         QUERYCATlet =  (SearchResultCATlet)getMasterCATlet();
		 TRACE.println("WE ARE IN THE QUERY CATLET");
		}

    // We are in product editor
	if(PECATlet!=null)
	{
// Get the current PRC
TRACE.println("We are in the Product Editor");	

TRACE.println("Get current config context...");

// Casts the master CATlet on the condition that a VpmApplicationCATlet master also implements
// VPMCurrentConfigContext.
VPMCurrentConfigContext model=(VPMCurrentConfigContext)getMasterCATlet();

TRACE.println("Get current product handler...");

// A null product leaves _currentPRCName unchanged; propertyChange may set it later.
VpmXNodeInterface currentProduct=model.getCurrentProduct();

Node nProduct=null;

		if(currentProduct!=null)
		{
			TRACE.println("Convert PRC handler to a node...");
			nProduct=currentProduct.getNode();

			TRACE.println("Read the name of the current PRC...");

			_currentPRCName=nProduct.Name;

			TRACE.println("PRC NAME: <"+_currentPRCName+">");
		}
        //Get sources for call back
	
TRACE.println("Getting the II model...");

		iiModel=PECATlet.getItemInstanceModel();

TRACE.println("Getting the current selection");

        PESelection=iiModel.getCurrentSelection();

		// Balanced by removeInstanceSelectedListener in cleanup.
		iiModel.addInstanceSelectedListener(this);
	}
     // if we are in Query or Result catlet.
    else if(QUERYCATlet!=null)
	{
	
TRACE.println("We are in the Query Catlet");

TRACE.println("Getting current selection");
	 QUERYSelection=QUERYCATlet.getCurSelection();
	 int selsize=QUERYSelection.size();
	 TRACE.println("Number of items selected = "+selsize);

	 // Balanced by removeSelectionListener in cleanup.
	 QUERYCATlet.addSelectionListener(this);
TRACE.println("Added selection listener to QUERYCATlet");
	}

    // General initialization for query=>special object query
	if(searchCtrl==null)
	{
	    TRACE.println("Creating a new SearchController.");

	    searchCtrl=new SearchController(CommonSupport.getClientId(),CommonSupport.getServerHost());

TRACE.println("SearchController creation successful.");
TRACE.println("Setting current object type to: "+_currentObject);

        // Must follow SetCurrentObjectType at the top of this method, so the controller receives
        // the type given here.
        searchCtrl.setCurrentObjectType(_currentObject);

		searchCtrl.setQueryTypesVisible(false);
TRACE.println("setQueryTypesVisible successful.");

	}

    // Initialize the dialog box.
	if(dialog==null)
	{
TRACE.println("Creating a new ObjectManagerCmdDialog");

        dialog = new ObjectManagerCmdDialog(this,
							CommonSupport.getMainFrame(), 
							WIN_TITLE);

       // Stop the command when the window is closed
       dialog.stopCommandOnClose(this);
	   JPanel bodyPanel=new JPanel(new GridLayout());
	   bodyPanel.setBorder(new CompoundBorder(
	                                BorderFactory.createEmptyBorder(5,5,5,5),
	                                BorderFactory.createEtchedBorder()));

       // The search GUI must exist here, which is why the controller block above comes first.
       bodyPanel.add(searchCtrl.getGUI());
       dialog.getContentPane().add("Center",bodyPanel);

	   toolBarPanel.setLayout(new BorderLayout());
       toolBarPanel.setBorder(new EmptyBorder(new Insets(0,5,0,5)));

	}

	// Catch up properties of model or seat
	// to use for the initialization
	Hookup.getGlobalHookup();
    // Balanced by unsubscribe in cleanup. Without this subscription, propertyChange never receives
    // the product initialisation.
    Hookup.subscribe(this, "java.beans.PropertyChangeListener");

TRACE.println("*-- ObjectManagerCmd.communInitialize() :OUT");

  }

/** Fill the custom toolbar with the query buttons and add it to the dialog.
   *  <BR>
   *  @see #commonInitialize(String)
   *  @see #qryProductButton
   *  @see #qrySelectionButton 
   *  @see #qryBoundedZoneButton
   */
   public void commonToolbarInitialize()
  {
TRACE.println("*-- ObjectManagerCmd.commonToolbarInitialize() :IN");

TRACE.println("*****Adding icons to toolbar."); 

     // The query buttons must already be created by the subclass, and dialog must exist, so
     // commonInitialize has to run first.
     customToolbar.add(qryProductButton);

     qryProductButton.addActionListener(this);
     customToolbar.add(qrySelectionButton);

     qrySelectionButton.addActionListener(this);

	 customToolbar.add(qryBoundedZoneButton);

     qryBoundedZoneButton.addActionListener(this);

	// The product search is only enabled in the
	// Product editor catlet.
	// Refer to propertyChange methods.

TRACE.println("*****Setting Buttons visibility."); 

	 // Subclasses control the bounded zone button through isBoundedZoneSelection.
	 setButtonVisible(qryBoundedZoneButton,isBoundedZoneSelection());

    // The product query button starts enabled only in the product editor; propertyChange may
    // enable it later.
    setButtonVisible(qryProductButton,(PECATlet != null));	

TRACE.println("*****Adding Toolbar to Toolbar Zone"); 
	
     customToolbarZone.addToolBar(customToolbar);
     customToolbarZone.setOpaque(true);

	 toolBarPanel.add("Center",customToolbarZone);

TRACE.println("*****Adding toolbar to window."); 

		dialog.getContentPane().add("North",toolBarPanel);
		dialog.getContentPane().setBackground(PortalColors.getColor("Swing.Background"));
TRACE.println("*-- ObjectManagerCmd.commonToolbarInitialize() :OUT");

  }

  /** Create the attribute description used by a query filter.
   *  <BR>
   *  @see #getFilter(Node,String,short,String)
   *  @see #createFilterRow(String,String,short)
   */
   private AttributeIDL
  	createAttributeFilter(String sAttIdentifier,int iAttType)
  {
TRACE.println("*-- ObjectManagerCmd.createAttributeFilter() :IN");

     AttributeIDL   nodeTypeFilter;

	 nodeTypeFilter=new AttributeIDL();

	 nodeTypeFilter.attributename = sAttIdentifier;
	 nodeTypeFilter.vpmtype       = (short)iAttType;
	 nodeTypeFilter.objectindex   = _currentObject;
	 nodeTypeFilter.family        = new String("OBJECT");
	 nodeTypeFilter.format        = new String("AAA");
	 nodeTypeFilter.type          = AttributeIDLHelper.type();
	 // The value is an empty CORBA Any from the default ORB, and the value lists are empty arrays
	 // rather than null.
	 nodeTypeFilter.value         = ORB.init().create_any();
	 nodeTypeFilter.values        = new Any[0];
	 nodeTypeFilter.authorizedvalues = new String[0];
	 nodeTypeFilter.helpvalues    = new String[0];
	 nodeTypeFilter.alias         = new String(sAttIdentifier);

TRACE.println("*-- ObjectManagerCmd.createAttributeFilter() :OUT");
	 return nodeTypeFilter;	
  }
  
   /** Retrieve the filter into a QueryAttribFilter.
   *  <BR>
   * The query build is enclosed in a XML tag framework.
   *  <BR>
   * The node can be a COMPART or another user XML data;
   * use the tagName parameter to set the tag name.
   *  <BR>
   * 
   *  @param  node The node selected by the user to include in the filter.
   *  @param  attToEval The attribute to filter depending to the node.
   *  @param search_tree_depth Value passed as filter type to the QueryAttribFilter.
   *  @param tagName Name of the tag enclosing the UUID of the node.
   *
   *  @return The filter on the UUID of the node.
   *  <BR>
   *  @see com.lanvebex.vpm.Query.Util.QueryAttribFilter
   */
 private QueryAttribFilter
  getFilter(Node node,
  			String attToEval,
			short  search_tree_depth,
		    String tagName)
  {
TRACE.println("*-- ObjectManagerCmd.getFilter() :IN");

     // Every node filter uses vpmtype 250 and the current object type as its object index.
     AttributeIDL      nodeFilter=createAttributeFilter(attToEval,250);

     QueryAttribFilter filter;
     String            query;

     // We must to been a XML valid query
	    
TRACE.println("    Including the UUID in the query string...");

     // The query is a backslash followed by the node UUID wrapped in the tag, e.g.
     // "\<COMPART>uuid-text</COMPART>", with tagName "COMPART".
     query=new String("\\"+"<"+tagName+">"+
	                         UUIDObject.seqToString(node.UUID)+
					     "</"+tagName+">");


TRACE.println("    NEW Query => '"+query+"'");

     filter=new QueryAttribFilter(nodeFilter,
	                              query,
						    	  search_tree_depth);

TRACE.println("*-- ObjectManagerCmd.getFilter() :OUT");
	 return filter;	
 }

  /** Build a filter row holding a single filter on the UUID of a node.
   *  <BR>
   *  @see #getFilter(Node,String,short,String)
   */
  public Vector createFilterRow(Node node,
                                String attToEval,
                                short  search_tree_depth,
                                String tagName)
  {
TRACE.println("*-- ObjectManagerCmd.createFilterRow() :IN");
TRACE.println("*-- Creating filter row using Node");

     // A row is a vector holding one vector of filters, here with a single filter.
     Vector row=new Vector(1);

     QueryAttribFilter filter=getFilter(node,attToEval,search_tree_depth,tagName);

     Vector filters=new Vector(1);
     filters.addElement(filter);
     row.addElement(filters);

TRACE.println("*-- ObjectManagerCmd.createFilterRow() :OUT");
     return row;
  }

  /** Build a filter row holding a single filter on an attribute query.
   *  <BR>
   *  @see #createAttributeFilter(String,int)
   */
  public Vector createFilterRow(String attributeName,
                                String query,
                                short  filterType)
  {
TRACE.println("*-- ObjectManagerCmd.createFilterRow() :IN");
TRACE.println("*-- Creating filter row using String");

     Vector row=new Vector(1);

     // Same row shape as the Node overload, but the caller supplies the query text and filter
     // type.
     AttributeIDL attFilter=createAttributeFilter(attributeName,250);
     QueryAttribFilter filter=new QueryAttribFilter(attFilter,query,filterType);

     Vector filters=new Vector(1);
     filters.addElement(filter);
     row.addElement(filters);

TRACE.println("*-- ObjectManagerCmd.createFilterRow() :OUT");
     return row;
  }


   /** Build the filters for the current selection.
   *  <BR>
   * The default implementation only traces; it is meant to be overridden.
   *  <BR>
   *  @see #filterRows
   */
   protected void createFiltersForCurrentSelection()
    {
// Without an override, filterRows keeps its earlier value when the selection query runs.
TRACE.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :IN");
TRACE.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :OUT");

 	}

 /** Build the filters for the current PRC.
   *  <BR>
   * The default implementation only traces; it is meant to be overridden.
   *  <BR>
   *  @see #filterRows
   */
  protected void createFiltersForPRC()
    {
// Without an override, filterRows keeps its earlier value when the product query runs.
TRACE.println("*-- ObjectManagerCmd.createFiltersPRC() :IN");
TRACE.println("*-- ObjectManagerCmd.createFiltersPRC() :OUT");
  }


  /** Create filters depending to the bounded zone.
   *  <BR>
   * Fill filterRows with one filter row per selected cell.
   *  <BR> 
   *  @see #createFilterRow(Node,String,short,String)
   *  @see #PESelection
   *  @see com.lanvebex.vpm.base.awt.CellTree
   *  @see com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node
   *  @see com.lanvebex.vpm.Query.Util.QueryAttribFilter
   */
  protected void createFiltersForBoundedZone()
    {
TRACE.println("*-- ObjectManagerCmd.createFiltersForBoundedZone() :IN");
TRACE.println("    CREATING a new query for clashes in selected Bounded zones.");

     // filterRows is replaced before the checks, so an empty or null selection leaves an empty
     // vector, and actionPerformed then shows NOIIDEFINED_MESS instead of running a query.
     filterRows=new Vector();

 	 if(PECATlet!=null)
 	 {
TRACE.println("-- We are in the PE CATlet!!!");
      // If the product selection is null or empty, then
      // nothing is selected.
      if((PESelection==null) ||
	     (PESelection.length == 0))
   	  {
		    if(PESelection != null) {
TRACE.println("-- PESelection.length = "+PESelection.length);
			}
			else
{
TRACE.println("-- PESelection is null!!!");
}
TRACE.println("-- ERROR: No items selected!!!");
TRACE.println("*-- ObjectManagerCmd.createFiltersForBoundedZone() :OUT");
  	      return;
      }
	  // One filter row per selected cell
     int tmp=1;
     int i;
     // Walks the selection from last to first while tmp counts up from 1, so the last cell gets
     // filter type 1 and the first gets the selection length; with 3 cells, index 2 gets 1, index
     // 1 gets 2 and index 0 gets 3.
     for(i=(PESelection.length-1);i>=0;i--)
 	 {
		
TRACE.println("PESelection.length["+i+"].Name = "+PESelection[i].getNode().Name);
filterRows.addElement(createFilterRow(PESelection[i].getNode(),
										"V_Dummy",(short)(tmp)
										,"COMPART"));
			tmp++;
		}
 	 }
	 else
	   {
TRACE.println("ERROR : We should not be here since we are supposed to be in the PE CATLet");
	   }
   
  }
	
  /** Nothing to do when the command is suspended.
   *  <BR>
   */

  public void suspend()
  {
 
  }
	
  /** Nothing to do when the command is resumed.
   *  <BR>
   */
	
  public void resume()
  {

  }

  /** Start the command.
   *  <BR>
   *  Display the dialog linked to the master CATlet; without a dialog,
   *  a command event is fired.
   *  <BR>  
   */
   public void start()
 {
TRACE.println("*-- ObjectManagerCmd.start() :IN");
   
   // Display the result frame
   
   if(dialog!=null)
   {
	dialog.linkToComponent(getMasterCATlet());
	// Set the default window bounds
	dialog.setBounds(250,190,800,600);
    dialog.show();
   }
   else
   {
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));      

   }
   
TRACE.println("*-- ObjectManagerCmd.start() :OUT");
 }


  /** Stop the command.
   *  <BR>
   * Unlink the dialog from the master CATlet.
   *  <BR>  
   */
	
  public void stop()
  {

TRACE.println("*-- ObjectManagerCmd.stop() :IN");
		//unlink this command from getMasterCATlet() component
		if(dialog!=null) {
		    dialog.unlinkToComponent(getMasterCATlet());

		}
TRACE.println("*-- ObjectManagerCmd.stop() :OUT");

  }

  /** Clean up the dialog and remove the listeners.
   *  <BR>
   *  @see #iiModel
   */
   
  public void cleanup()
  {

TRACE.println("*-- ObjectManagerCmd.cleanup() :IN");
    // Clean up layout

  	 if(dialog != null) {
		// Disposes the dialog, but the dialog field is kept.
		dialog.dispose();	
	 }
   			
    // Remove itself from selection listener
	
      if(iiModel!=null) 
	 {
	  iiModel.removeInstanceSelectedListener(this);
     }

	if(QUERYCATlet != null){
	    QUERYCATlet.removeSelectionListener(this);
	}

	 Hookup.getGlobalHookup();
	 Hookup.unsubscribe(this, "java.beans.PropertyChangeListener");

TRACE.println("*-- ObjectManagerCmd.cleanup() :OUT");
  }

 /** Respond to the ListSelectionEvent and set the QUERYSelection 
  */
 public void valueChanged(ListSelectionEvent e){

TRACE.println("*-- ObjectManagerCmd.valueChanged() :IN");
   // Search Result
   if(QUERYCATlet != null){

	 // Refresh the selection
 	 QUERYSelection=QUERYCATlet.getCurSelection();

   }
TRACE.println("*-- ObjectManagerCmd.valueChanged() :OUT");

 }
  /** InstanceSelectedEventListener interface.
   *  Respond to the InstanceSelectedEvent and set the PESelection 
   *  according the selection events.
   *  <BR>
   *  @see #PESelection
   *  @see com.lanvebex.vpm.base.awt.CellTree
   */
  public void InstanceSelected(InstanceSelectedEvent evt)
  {
TRACE.println("*-- ObjectManagerCmd.InstanceSelected() :IN");
if(evt.getCellsSelected()!=null)
     {
TRACE.println("-- Creating new temp Vector...");
	  PESelectionVector = new Vector();
TRACE.println("-- evt.getCellsSelected().length = "+evt.getCellsSelected().length);
		
	  // Only cells of type 3, 4 or 5 are kept in the selection
       for(int i=0; i < evt.getCellsSelected().length; i++)
       {
				     // Only cells of type 3, 4 or 5 are kept. If none qualify, PESelection becomes
				     // null rather than an empty array.
				     if (evt.getCellsSelected()[i].getType() == 4 ||
			         evt.getCellsSelected()[i].getType() == 3 ||
		         	 evt.getCellsSelected()[i].getType() == 5) 
					 {
					  TRACE.println("-- Adding element to temp Vector...type = "+evt.getCellsSelected()[i].getType());
				   	  PESelectionVector.addElement(evt.getCellsSelected()[i]);	
				     }
					 else
					 {
TRACE.println("-- getType() did not return the correct type:");
TRACE.println("-- getType() returned = "+evt.getCellsSelected()[i].getType());
TRACE.println("-- getType() expected = 4");
				}

			 }//for all elements in the global selection
//Create my PESelection
	    if(PESelectionVector.size()>0)
		{
TRACE.println("-- Creating new PESelection CellTree...");
	     // The array keeps the order of the event's cells, which later sets the per-cell filter
	     // type in createFiltersForBoundedZone.
	     PESelection=new CellTree[PESelectionVector.size()];
         for(int i=0;i<PESelectionVector.size();i++)
		 {
TRACE.println("-- Adding element to PESelection CellTree at position: "+i);
  		   PESelection[i]=(CellTree)PESelectionVector.elementAt(i);
		 }
	    }
        else
		{
TRACE.println("-- No elements added to temp Vector, assign PESelection = null...");

	     PESelection=null;

        }
     }
	 else // end of if selection null
	 {
TRACE.println("-- Nothing is selected in the Product Editor, assign PESelection = null...");
	  // Nothing is selected
	    PESelection =null;
	 }	

TRACE.println("*-- ObjectManagerCmd.InstanceSelected() :OUT");
  }

  /** Build a query according to the pressed button and run it.
    * The filterRows field contains the filters of the query.<BR>
	*  <BR>
	*  @see SearchController
	*  @see #filterRows
	*/
  public void actionPerformed(ActionEvent e)
  {
TRACE.println("ObjectManagerCmd.actionPerformed() :IN");
     // Query the current PRC
	 
     if(e.getSource()==qryProductButton)
	 {
	 
		 createFiltersForPRC();
		
		refreshTitle(HELP_QRYPROD);
		 // Check the size of the filterRows vector to avoid
		 // search without object selected
		 if((filterRows!=null)&&(filterRows.size()==0))
		 {
		  CommonSupport.sendNonAckMessage(0,NOIIDEFINED_MESS);
		 }
		 else
		 {
		 
				// Refresh the search controller before rerunning the query
				searchCtrl.clearAllResults();
				TRACE.println("*-- clearAllResults()");
		    // Run the query
				searchCtrl.refineQuery(filterRows);
	     }
	 }
	 // Query the current selection
     else if(e.getSource()==qrySelectionButton)
      {
		createFiltersForCurrentSelection();
		refreshTitle(HELP_QRYITEM);
		// Check the size of the filterRows vector to avoid 
		// search without object selected
		if((filterRows!=null)&&(filterRows.size()==0))
		{
		 CommonSupport.sendNonAckMessage(0,NOIISELECTED_MESS);
		}
		else
		{
		// Refresh the search controller before rerunning the query
			searchCtrl.clearAllResults();
			TRACE.println("*-- clearAllResults()");
		// Run the query
			searchCtrl.refineQuery(filterRows);
		}

      } // Query selected bounded zones
     else if(e.getSource()==qryBoundedZoneButton)
      {     
	    createFiltersForBoundedZone(); 
		refreshTitle(HELP_QRYZONE);
		// Check the size of the filterRows vector to avoid 
		// search without object selected
		if((filterRows!=null)&&(filterRows.size()==0))
		{
		 CommonSupport.sendNonAckMessage(0,NOIIDEFINED_MESS);
		}
		else
		{
		// Refresh the search controller before rerunning the query
			searchCtrl.clearAllResults();
			TRACE.println("*-- clearAllResults()");
		// Run the query
			searchCtrl.refineQuery(filterRows);
		}

      } 

TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :OUT");

  }

   /** Internal dialog class to manage the command standalone.
    *  <BR>
	*  1 - OM Dialog button management
	*/
  
   static class ObjectManagerCmdDialog extends OKCancelCommandDialog
   {
       public JButton closeButton;

       private final ObjectManagerCmd owner;

       /**
        * Non-modal, with OK and Cancel hidden, so only the close button ends the dialog.
        */
       ObjectManagerCmdDialog(ObjectManagerCmd iOwner, Component iParent, String sTitle)
  	   {
          super(iParent,sTitle);

	      owner = iOwner;

TRACE.println("*-- ObjectManagerCmdDialog.ObjectManagerCmdDialog() :IN");
	    
         // OK is non sense for non modal window!
		  setModal(false);

		 OKButton.setVisible(false);

         // Reads the static END_BTN_TXT, which the ObjectManagerCmd constructor has set before any
         // dialog is built.
         closeButton = new CATJOvalButton(END_BTN_TXT);

		addToSouthPanel(closeButton);
         closeButton.addActionListener(this);
		 cancelButton.setVisible(false);

TRACE.println("*-- ObjectManagerCmdDialog.ObjectManagerCmdDialog() :OUT");
  	   }


     public void actionPerformed(ActionEvent e)
	 {

TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :IN");

	 // owner.dialog is only assigned after this constructor returns, but it is read at click time,
	 // when it refers to this dialog.
	 if(e.getSource()==owner.dialog.closeButton)
	 {	 
	     // The window is only hidden here; disposal happens in cleanup.
	     owner.dialog.setVisible(false);

         // Fires the same event id 1 that start fires when there is no dialog.
         owner.fireCommandEvent(new CommandEvent(owner,
		 owner,CommandEvent.UNSELECTED));	

	 }
	 else if(e.getSource()==owner.dialog.cancelButton)
	 {
TRACE.println("*-- The CANCEL button has been pressed");
	
     }
TRACE.println("*-- ObjectManagerCmdDialog.actionPerformed() :OUT");

     }
   }


	 /** Get the current PRC.
   * <BR>
   *  @see VPMCurrentConfigContext#getCurrentProduct()
	*/
	
  public Node getCurrentPRC()
     {
     Node pNode=null;

     //Check if we are in the PE catlet
     if(PECATlet != null){
	 
TRACE.println("We are in the Product Editor, OK");

		// Get the current model
		VPMCurrentConfigContext model=(VPMCurrentConfigContext)getMasterCATlet();
	    if(model!=null)
		{
		   // Get the current PRC typed object
		   VpmXNodeInterface currentProduct=model.getCurrentProduct();
		   

		   // Check if this for retrieve the PRC if we are in the product editor
		   if(currentProduct!=null)
		      {
               // Retrieved the PRC Node
		       pNode=currentProduct.getNode();
		      }

		}

	 }
	 else
	 {

TRACE.println("We are NOT in the Product Editor, return null");

         pNode=null;
	 }

     // Returns null outside the product editor or when no product is current.
     return pNode;
     }

       /** Get the current CV.
   * <BR>
   *  @see VPMCurrentConfigContext#getConfigurableObject()
	*/
	
     public Node getCurrentCV()
     {
	 Node pNode=null;

     //Check if we are in the PE catlet
     if(PECATlet != null){
	 
TRACE.println("We are in the Product Editor, OK");

		// Get the current model
		VPMCurrentConfigContext model=(VPMCurrentConfigContext)getMasterCATlet();
	    if(model!=null)
		{
		   // Get the configurable object
		   VpmXNodeInterface currentProduct=model.getConfigurableObject();
		   

		   if(currentProduct!=null)
		      {
               // Retrieved the CV Node
		       pNode=currentProduct.getNode();
		      }

		}

	 }
	 else
	 {

TRACE.println("We are NOT in the Product Editor, return null");

         pNode=null;
	 }

     // Returns null outside the product editor or when there is no configurable object.
     return pNode;
	 }


	/**
	 * Only the field changes here; an existing search controller keeps its earlier type.
	 */
	protected void SetCurrentObjectType(String sName)
	{
TRACE.println("*-- ObjectManagerCmd.SetCurrentObjectType() :IN");

TRACE.println("New current object type: "+sName);

        _currentObject=sName;	
	}

	/**
	 * The default enables the bounded zone button; subclasses may override to hide it.
	 */
	public boolean isBoundedZoneSelection()
	{
	return true;
	}

	// Enable or disable the button and its action listener
	public void setButtonVisible(CATJRoundImageButton i_oButton,boolean i_bVisible) {
TRACE.println("ObjectManagerCmd.setButtonVisible:IN");
		if(i_oButton == null)
		{
TRACE.println("ERROR : Button=null");
		} else {
			i_oButton.setEnabled(i_bVisible);

			// Turn off Action
			i_oButton.removeActionListener(this);

			// Turn on Action
			if(i_bVisible)
			  i_oButton.addActionListener(this);
		}
TRACE.println("ObjectManagerCmd.setButtonVisible:OUT");
	}

  // Change the title when the button is clicked
  	public void refreshTitle(String msg){
	// With WIN_TITLE "Manager" and msg "Selection", the title becomes "Manager - Selection".
	if( dialog!=null	&& msg!=null
		&& WIN_TITLE!=null)
		{
		  // An empty message restores the plain title. A null message or title leaves the title as
		  // it is.
		  if (!msg.equals(""))
		   dialog.setTitle(WIN_TITLE + " - "+msg);
		  else 
		     dialog.setTitle(WIN_TITLE);
		};
 }
}
