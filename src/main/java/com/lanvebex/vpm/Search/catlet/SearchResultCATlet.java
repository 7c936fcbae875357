/*
 * Shows query results from a VPMQueryModel inside a SearchResultView, and reacts to
 * property-change events from the model and action events from the view. The view and model are
 * built either eagerly by the four-argument constructor or lazily by getRep through initResultRep.
 * getRep or getRepForPCE then registers this object as context-menu listener, model
 * property-change listener and global action listener, and cleanup undoes those registrations.
 * Results arrive as "Display Search Results" or "XNodeResults" events and are passed to the model
 * and the view. Selected rows are mapped back to XNode objects through the model's data vector and
 * a server lookup. The result table's column layout can be loaded from a per-type XML settings
 * file and saved back as ColumnDescription objects carrying their current table positions.
 */
package com.lanvebex.vpm.Search.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionListener;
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
 * Search Result view.
 */	
public class SearchResultCATlet extends JCATlet implements ActionListener, ContextualMenuListener, SearchResultInterface {

    /**
     * Trace channel used for all diagnostic messages of the query and result flow in this class.
     */
    private Trace VPMQueryModelVPMQueryTrace = Trace.getInstance("Query_Trace");

    /**
     * Performance trace; printlnIn and printlnOut bracket the timed sections in getRep and
     * initResultRep, with numbered println steps in between.
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
	
	/**
	 * Localized text shown in the status bar by showResultMessages when a query ends.
	 */
	private final String strqryRes=com.lanvebex.vpm.base.util.VpmLanguage.VPMQueryRB.getString("qry_res");
	
    /**
     * Set by the "Query Started" action; showResultMessages displays its message only while this
     * is still true, so "Query Over" calls it before clearing the flag.
     */
    private boolean running = false;
	private Vector advActFilters = new Vector(0);
	
    private String          myClientID;
	private String			myServerHost;
	private SearchResultView   myView;
    private VPMQueryModel   myModel;
    private String          myCurrentObjectType = "";
    private CompoundQueryObject myCompoundObject;

	
	/**
	 * Result data handed in through the four-argument constructor and displayed there immediately.
	 */
	private Vector          mySearchResult  	  = new Vector();  
	/**
	 * Attribute descriptions for the current object type, filled by display or setObjectAttributes
	 * and handed to the view with every "XNodeResults" display.
	 */
	private DescriptionIDL 	objectAttributes[];
	private VPMCurrentConfigContext myConfigContext;
	private GenericContainer myGenericContainer;
	protected SettingRepository myRepos;
	
	/**
	 * Listeners notified by fireActionEvent, kept in registration order.
	 */
	private Vector actionListeners = new Vector();
	private int totalNumberOfResults = 0;
	private XNode[] product_cache;
	private String[] people_cache;
	private String lastStatusBarMsg = "";

	/**
	 * Keeps the single-deleted-object message in getSelection from repeating until the view
	 * reports "Row Selected" again.
	 */
	private boolean hasShownErrorMsg = false;

	/**
	 * Selection indices saved by backupResults and reapplied by restoreResults, so restoreResults
	 * relies on an earlier backupResults call.
	 */
	private int[] rowIndices;
	
	private boolean isForDMUSearch = false;
	/**
	 * Path of the last file passed to loadResultsPanelColumnProperties, returned by getFilePath
	 * even when that file did not exist.
	 */
	private String file_path = "";

	/**
	 * Criteria panel columns, used for the result panel column settings.
	 */
	private Vector listOfCriteriaColumns = new Vector();
	
	
    /**
     * Constructeur.
     */

    public SearchResultCATlet() {

		super(false);

		// Two model slots are allocated, but this class only assigns slot 0, which holds the
		// VPMQueryModel once getRep or getRepForPCE has run.
		models = new Model[2];
		
		setLayout(new BorderLayout());
		// Workshop file that supplies the contextual menu; setContextualMenuForAttributeFilter
		// swaps it for another file.
		setWorkshopFilename("VPMSearchResultCATlet.workshop");
    } 

	
	/**
	 * Constructor.
	 * @param clientID
	 * @param serverHost
	 */
	public SearchResultCATlet(String clientID, String serverHost) {
		// Chains to the no-argument constructor, so the layout and workshop are set before the
		// connection identifiers are stored.
		this();
        myClientID     = clientID;
        myServerHost   = serverHost;		
	}
	
	
    /**
     * Constructeur.
     */
	public SearchResultCATlet (String clientID, String serverHost,String objectTypeToSearch, Vector searchResult) {
		// Unlike the shorter constructors, this one builds the view and model and displays the
		// given result at once; getRep then skips initResultRep because myView is already set.
		this(clientID,serverHost);
        mySearchResult  = searchResult;
        			
		 myView = new SearchResultView();
      		 myView.addActionListener(this);

   		    myModel = new VPMQueryModel(myClientID,myServerHost);
			myModel.getObjectType();

	        setCurrentObject(objectTypeToSearch);

           display(objectTypeToSearch,mySearchResult);
	}

	
	/**
	 * Return the Model Object.
	 * @return
	 */
	public VPMQueryModel getResultModel()
	{
	   return myModel;
	}
	
	/**
	 * Initialize the CATlet and return the remote
	 */
	private void initResultRep() {

		// Creates the view and model, applies the read mask and the stored sort setting, and loads
		// the result column layout from the per-type settings file when a compound object is set
		// and the improve-search server flag is on. The waiting cursor is shown for the whole
		// sequence.
		perfo.printlnIn("SearchResultCATlet.initResultRep");

		CommonSupport.showWaitingCursor();
		perfo.println("initResultRep 1");

		myView = new SearchResultView();
		perfo.println("initResultRep 2");

		myView.addActionListener(this);


		myModel = new VPMQueryModel(myClientID,myServerHost);
		perfo.println("initResultRep 3");

		// The model is put in the read mask before the visible search information is requested
		// from it.
		myModel.SetCurrentMask("read");
		perfo.println("initResultRep 4");

		myModel.getVisibleSearchInfo();
		perfo.println("initResultRep 5");
				
		// getSetSettings writes into myView, so it must come after the view is created above.
		getSetSettings();
		perfo.println("initResultRep 6");
		
		//Enablement for improve enovia search columns settings
		CompoundQueryObject aQueriedObject = getQueriedObject();
		// Without a compound object (from setCompoundObject or a "Display Search Results" event
		// carrying one), no column settings are loaded here.
		if(aQueriedObject != null)
		{
			if(ENOVServerFlags.isImproveEnoviaSearchActivated())
			{
				VPMQueryModelVPMQueryTrace.println("A64>>>Improve enovia search HL activated");

				
				String path = "";
										
				//building the path of 
				//the result panel settings file
				
				String aBOType = "";
				String aNOM = aQueriedObject.NameOfModeler;
				String[] tmpArray = aQueriedObject.simpleObjects;
				// The business-object type is the last entry of simpleObjects; this lookup sits
				// outside the try block, so an empty array throws out of initResultRep.
				aBOType = tmpArray[tmpArray.length-1];
				String aBusinessName = aQueriedObject.name;
				
				//check whether running in scripts
				try
				{
				
					// When the Script system property is set, the DOCPath system property is used
					// as the full settings file path instead of the computed one.
					if(System.getProperty("Script") != null)
					{
				    	path = System.getProperty("DOCPath");
				    	System.out.println("Inside Scripts: file path = " + path);
					}
					else
					
					{
							
							//computing the system file separator
							String separator = "";
							separator = BrowserServices.get().getSystemProperty("file.separator");			
							
							//computing the catusersettingpath
							String catUserSettingPath = "";
							catUserSettingPath = BrowserServices.get().getenv("CATUserSettingPath");
							
							// The file name is type, business name and modeler joined by dots; for
							// example, type T, name N and modeler M give
							// <CATUserSettingPath>/T.N.M.xml on a system whose separator is "/".
							path = catUserSettingPath+separator+
							aBOType + "."+
							aBusinessName +"."+
							aNOM + ".xml";
					
					}
				          // The type and modeler name become the Type and Domain attribute values
				          // that must match inside the file.
				          loadResultsPanelColumnProperties(path,aBOType,aNOM);
					}
				catch(Exception e)
				{
					// Any exception reaching here produces only this console line, and the panel
					// keeps its current column layout.
					System.out.println("CATSettings path not found!");
				}
			}
		}//if(aQueriedObject != null)
		
		CommonSupport.hideWaitingCursor();

		perfo.printlnOut();

	}

	public void setOkToSelectAllRows(boolean okToSelectAllRows){
		
		// Calls made before the view exists are ignored.
		if (myView != null)
			myView.setOkToSelectAllRows(okToSelectAllRows);
		
	}
	
	
    public Component getGUI() {
		// Dereferences myView, so getRep or the four-argument constructor must have run first.
		return myView.getGUI();
    }
	
    protected void activate() {}
    
    protected void deactivate() {}
	
	protected void getSetSettings() {

		//Get/Set SORT settings
		myRepos = SettingRepository.getRepository("QuerySettings");

		try {
			// If the setting cannot be read, the view keeps its default sort state and only a
			// trace line is written.
			boolean sortResults = myRepos.readBooleanSetting("SORT_RESULTS");
			myView.setSortSearchResults(sortResults);	
                        
		} catch (SettingException ex) {
			VPMQueryModelVPMQueryTrace.println("SearchController / getSetSettings -> could not get SORT_RESULTS settings");
		}	
	}

	/**
	 * Reverses the wiring done by getRep or getRepForPCE. It releases the repository, detaches
	 * this object as the view's action and context-menu listener, removes the view component,
	 * stops model notifications and unsubscribes from the global action-listener hookup.
	 */
	public void cleanup() {
		
        if(myRepos != null)
        {
            myRepos.release();
            myRepos = null;
        }
        
        if (myView != null) {
            myView.removeActionListener(this);
            ((SearchResultPanel)myView.getGUI()).removeContextMenuListener(this);
			remove(myView.getGUI());
	    	myView.cleanup();
		}
		
        if (myModel != null) {
            myModel.removePropertyChangeListener(this);
	        myModel.cleanup(); 
        }

	// The global hookup is fetched before unsubscribing, matching the order used for subscription
	// in getRep.
	Hookup.getGlobalHookup();
    Hookup.unsubscribe(this, "java.awt.event.ActionListener");
	}


     public void setCompoundObject(CompoundQueryObject aCompoundObject) {
         // The compound object's name becomes the current object type. getRep uses it in the
         // component name, and propertyChange compares it to choose the view's display form.
         myCompoundObject = aCompoundObject;
         if (aCompoundObject != null) 
             myCurrentObjectType = aCompoundObject.name;
         
         // Update the Model
         if (myModel != null) {
             // Before the model exists the object is only stored; getRep passes it to the model
             // later.
             myModel.setCompoundObject(aCompoundObject);
         }    
         
     }
     

	/**
	 * Set the current config Context.
	 * @param configContext
	 */
	public void setCurrentConfigContext(VPMCurrentConfigContext configContext) {
	  // A null context is ignored and the previous client ID, server host and context are kept.
	  if (configContext != null) {
		myClientID = configContext.getClientID();
		myServerHost = configContext.getServerHost();
	    myConfigContext = configContext;
	  }
	}

    
	/**
	 * Return the GUI
	 * @return
	 */
	public JComponent getRepForPCE() {
		
		// Expects the view and model to exist already, as after the four-argument constructor;
		// unlike getRep it never calls initResultRep, and it also disables the result commands.
		views = new ViewInterface[1];
		views[0] = myView;
		((SearchResultPanel)myView.getGUI()).addContextMenuListener(this);

		((Object[]) models)[0] = myModel;
		// From here on, the model's property changes reach this object's propertyChange method.
		myModel.addPropertyChangeListener(this);
                
	    Hookup.getGlobalHookup();
		// Subscribed under the ActionListener type name; cleanup unsubscribes under the same name.
		Hookup.subscribe(this,"java.awt.event.ActionListener");		
		
		
		this.add(views[0].getGUI());
		// The name carries the current object type; for example, a type Part gives
		// "SearchResult(Part)".
		setName("SearchResult("+myCurrentObjectType+")");

		setMenubarVisible(false);
		setStatusBarVisible(false);
		setResultCommandsEnabled(false);

		myView.setCurObject(myCurrentObjectType);

        this.validate();    
		return this;
	}
	
	
	/**
	 * activate or desactivate the result commands.
	 * @param state
	 */
	public void setResultCommandsEnabled(boolean state){
		if (myView != null )
			myView.setResultCommandsEnabled(state);
	}
       
	public JComponent getRep() {

		// Only the first call, while myView is null, builds and wires the view and model. Every
		// call pushes the stored compound object to the model again, so an object set after
		// initialization still reaches it.
		perfo.printlnIn("SearchResultCATlet.getRep");
				

		if (myView == null) {

			perfo.println("getRep 1");

			// initResultRep creates myView and myModel, which the following steps dereference.
			initResultRep();

			perfo.println("getRep 2");

			views = new ViewInterface[1];
			views[0] = myView;
			((SearchResultPanel)myView.getGUI()).addContextMenuListener(this);
			
			perfo.println("getRep 3");

			((Object[]) models)[0] = myModel;
			
			myModel.addPropertyChangeListener(this);
			    Hookup.getGlobalHookup();
				Hookup.subscribe(this,"java.awt.event.ActionListener");
			
			perfo.println("getRep 4");
			
			this.add(views[0].getGUI());
			
			perfo.println("getRep 5");
			
			setName("SearchResult("+myCurrentObjectType+")");
			setMenubarVisible(false);
			setStatusBarVisible(false);
	    		myView.setCurObject(myCurrentObjectType);
			perfo.println("getRep 6");
			this.validate();

		}    
		
	   
	    if (myCompoundObject != null)  {
	        myModel.setCompoundObject(myCompoundObject);
	    }
	
		perfo.printlnOut();
        
	    return this;
	}    
    
    
    /**
     * 
     * @param anObjectType
     */
    public void setCurrentObject(String anObjectType) {
        myCurrentObjectType = anObjectType;
    }    
    
    

    /**
     * The storage argument is ignored.
     */
    public void setCurrentStorage(QueryStorage  aStorage) {

    }	
		
	
	/**
	 * Display the results.
	 * @param qyObject
	 * @param theResult
	 */
	public void   display(CompoundQueryObject qyObject,Vector theResult) {
		  // The model receives the result twice: once with false before the attribute lookup and
		  // once with true after it. The attribute lookup therefore happens while the model
		  // already holds this result.
		  myModel.setXDataVector(theResult,false);
		  // The compound object's name is the type whose attributes are looked up.
		  objectAttributes = myModel.getListOfAttributes (qyObject.name);
      	  myModel.setXDataVector(theResult,true);
	}
 
	/**
	 * Display the results.
	 * @param anObjectType
	 * @param theResult
	 */
	public void   display(String anObjectType,Vector theResult) {
		  // Same three-step sequence as the CompoundQueryObject overload, with the type name given
		  // directly.
		  myModel.setXDataVector(theResult,false);
		  objectAttributes = myModel.getListOfAttributes (anObjectType);
      	  myModel.setXDataVector(theResult,true);
	}

	
	/**
	 * Set the GenericContainer.
	 * @param aGenericContainer
	 */
	public void setCurrentContainer(GenericContainer aGenericContainer){
		myGenericContainer = aGenericContainer;
	}
	
	
    /**
     * return the parent container.
     * @return GenericContainer
     */ 	
	public GenericContainer getCurrentContainer(){
		return myGenericContainer;
	}
	
    /**
     * Create a generic Container.
     * @return GenericContainer
     */
	public GenericContainer getGenericContainer(){
		// The new container only records this class's fully qualified name under the ViewRep key.
		GenericContainer container = new GenericContainer();
		
		container.setInTheList("ViewRep", new String ("com.lanvebex.vpm.Search.catlet.SearchResultCATlet"));
		
		return container;		
	}
	

   public void updateViews(java.util.Vector theResult) {
   } 
  
  
   public void addSelectionListener(ListSelectionListener listener) {
		myView.addSelectionListener(listener);	
   };
  
   public void removeSelectionListener(ListSelectionListener listener) {
		myView.removeSelectionListener(listener);	
   };
  
   
   public void setSelectionMode(int selectionmode){
   		// The mode goes straight to the view's table, for example one of the ListSelectionModel
   		// constants.
   		myView.getTable().setSelectionMode(selectionmode);
   }
   
   public Vector getAllSelections(){
   		// Selects every row in the view first, so getSelection returns nodes for all rows.
   		myView.getPanel().selectAll();
   		return getSelection();
   }
  
   /**
    * return the selected objects.
    * @return Vector
    */
   public Vector getSelection(){
        
       // Returns null when the model has no data vector and an empty vector when it holds no data.
       // Otherwise the view's selected row indices are mapped to XNodes.
       int[] selectedIndexes	= myView.getSelectedResults();
       Vector xn_vect = myModel.getXDataVector();
       
       if (xn_vect == null)
           return xn_vect;
       else if (xn_vect.size() == 0)
           return new Vector(0);
       
       Vector resultVector = new Vector(0);      
       try {
           
           // When the first element is not a QueryResultLT, the ClassCastException branch below
           // treats the data vector itself as the rows and returns its elements at the selected
           // indices.
           QueryResultLT xResult = (QueryResultLT)xn_vect.elementAt(0);
           
           Vector tmpVector = new Vector();
           for (int i = 0; i < selectedIndexes.length; i++) {
               VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.getSelection() --------- 1");
               // Each selected index is looked up as a row of the first QueryResultLT in the
               // model's data.
               tmpVector.addElement(xResult.getXNode(selectedIndexes[i]));
               String localType = "SearchResultCATlet.getSelection() --------- 1: length of tmpVector = "+ tmpVector.size();
               VPMQueryModelVPMQueryTrace.println(localType);
           }
           
           // The nodes are copied into an array because VDO_GetXNodes takes an array; the nodes it
           // returns, not the local ones, make up the result.
           XNode[] xNodesArray = new XNode[tmpVector.size()];
           for (int i = 0; i < xNodesArray.length; i++) {
               xNodesArray[i] = (XNode) tmpVector.elementAt(i);
           }
           
           XNode[] newXNodes = null;
           try
           {
               //Provide a busy cursor for the row selection in SearchResult panel
               if(ENOVServerFlags.isBusyCursorActivated())
               {
            	   VPMQueryModelVPMQueryTrace.println("[+++ Search Catlet ++++++ SHOW BUSY CURSOR +++]");
            	   CommonSupport.showWaitingCursor();   
               }
               
        	   newXNodes = VDO_GetXNodes.GetXNodes(xNodesArray);
        	   String localType9 = "SearchResultCATlet.getSelection() --------- 1: length of xNodesWithNames = "+ newXNodes.length;
        	   VPMQueryModelVPMQueryTrace.println(localType9);                   	   
        	   if(newXNodes != null )
        	   {
        		   for (int i=0; i<newXNodes.length; i++)
        			   resultVector.addElement(newXNodes[i]);
        	   }
           }catch(NullPointerException e)
           {
        	   // With more than one selected row a message is sent every time. With a single row
        	   // it is sent only once, until a "Row Selected" action resets hasShownErrorMsg.
        	   if(tmpVector.size() > 1)
        	   {
        		   //One or more selected objects have been deleted outside the search catlet scope
        		   int aValue = 0;
	   	   		String aMsg = com.lanvebex.vpm.base.util.VpmLanguage.VPMQueryRB.getString("SelectedOneOrMoreDeletedObjects");
        	   		
	   	   		CommonSupport.sendNonAckMessage(aValue,aMsg);
        	   }
        	   else//only one object has been selected and it doesn't exist anymore...
        	   {
        		   if(!hasShownErrorMsg)
        		   {
        			   hasShownErrorMsg = true;
        			   int aValue = 0;
           		   	   String aMsg2 = com.lanvebex.vpm.base.util.VpmLanguage.VPMQueryRB.getString("SelectedADeletedObject");

           		   	   CommonSupport.sendNonAckMessage(aValue,aMsg2);
        		   }
        	   }

           }finally
           {
        	   // The waiting cursor is hidden under the same flag that showed it, whether or not
        	   // the lookup succeeded.
        	   if(ENOVServerFlags.isBusyCursorActivated())
               {
            	   VPMQueryModelVPMQueryTrace.println("[+++ Search Catlet ++++++ HIDE BUSY CURSOR +++]");
            	   CommonSupport.hideWaitingCursor();
               }
           }
           
       } catch (ClassCastException e) {
           for (int i = 0; i< selectedIndexes.length; i++) {
               VPMQueryModelVPMQueryTrace.println("SearchController --------- 2");
               resultVector.addElement(xn_vect.elementAt(selectedIndexes[i]));
           }
                }catch (ArrayIndexOutOfBoundsException e) {

			// An ArrayIndexOutOfBoundsException anywhere in the block above makes the method
			// return every element of the data vector instead of the selection.
			for (int i = 0; i< xn_vect.size(); i++) {
				resultVector.addElement(xn_vect.elementAt(i));
			}

         
       }
       return resultVector;
   }
   
   
   public void clearSelection(){
   		myView.clearSelectedResults();
   }
  
   public void setRowSelectionInterval(int min,int max){
   		myView.setRowSelectionInterval(min,max);
   }
   
	private void manageFetchButtons(int pageNumber) {
		 // Forwards the page number carried by a "Set-Page-Number" event to the view, which
		 // updates its fetch and page buttons.
		 VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.manageFetchButtons()");
		 myView.manageFetchAndPageButtons(pageNumber);
	}
	
  public void fireFetchTheRest() {
  
  }
  
  public void fireFetch() {
	  
  }
   
  public void fireTypeSwitch() {
      VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.fireTypeSwitch()");
      // Feeds a "Type Switch" event straight into propertyChange, which disables the fetch and
      // page buttons; the two Boolean values are never read there.
      PropertyChangeEvent xEvent = new PropertyChangeEvent(this,"Type Switch",new Boolean(true),new Boolean(false));
	  propertyChange(xEvent);
  }
   
	/**
	 * Add an action listener.
	 * @param listener
	 */
   public void addActionListener(ActionListener listener) {
		VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.addActionListener()");
		// Duplicates are not filtered, so a listener added twice is notified twice.
		actionListeners.addElement(listener);
   }
   
   
	/**
	 * Remove an action listener.
	 * @param listener
	 */
   public void removeActionListener(ActionListener listener) {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.removeActionListener()");
	// removeElement drops only the first occurrence of the listener.
	actionListeners.removeElement(listener);
   }
   
   
    /** Notify all listeners that have registered interest for
    * notification on this event type.
    */
   public void fireActionEvent(ActionEvent actionEvent) {
   	
		VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.fireActionEvent()");
		// Listeners are called one after another on the calling thread, in the order they were
		// added.
		for (int i = 0; i < actionListeners.size(); i++) {
		VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.fireActionEvent() in for loop");
			((ActionListener)actionListeners.elementAt(i)).actionPerformed(actionEvent);
		}
   
   }
   
   
   /**
    * Action Listener implementation.
    */
   
   public void actionPerformed(ActionEvent e) {
   	   	
   	   	VPMQueryModelVPMQueryTrace.println("===> SearchResultCATlet.actionPerformed():  Cmd = "+e.getActionCommand());
   	   	
		// Dispatches on the view's command string: "goFrontYouQuery" activates this CATlet, "Query
		// Started" and "Query Over" toggle running, "sortSearchResults" persists the sort choice,
		// and any "Btn_FQ" command is re-fired as a property change.
		if (e.getActionCommand().equals("goFrontYouQuery")) {
			CommonSupport.activateCATlet(this);
		} else if (e.getActionCommand().equals("QObject Over")
				|| e.getActionCommand().equals("Cleared Results")) {
			// nothing to do
		} else if (e.getActionCommand().equals("Clear Results")) {//clear
			// button
			clearAllResults();
		} else if (e.getActionCommand().equals("Query Over")) {
			// The message is shown before running is cleared, because showResultMessages displays
			// nothing once running is false.
			showResultMessages();
			running = false;
		} else if (e.getActionCommand().equals("Query Started")) {
			running = true;
		} else if (e.getActionCommand().equals("Open Query")) {
			displayMessage("");
		} else if (e.getActionCommand().equals("sortSearchResults")) {
			boolean sortSearchResults = myView.getSortSearchResults();
			// The repository may have been released by cleanup, so it is fetched again before
			// writing.
			if (myRepos == null)
				myRepos = SettingRepository.getRepository("QuerySettings");
			myRepos.writeBooleanSetting("SORT_RESULTS", sortSearchResults);
			// Saving right away makes the sort choice persist without waiting for cleanup.
			myRepos.saveRepository();
        } else if (e.getActionCommand().endsWith("Btn_FQ")) {
			// The property is named after the command itself, so this CATlet's property listeners
			// receive the button command unchanged.
			firePropertyChange(e.getActionCommand(),null,null);
        }else if (e.getActionCommand().equals("Row Selected")) {
        	// Resetting the flag lets the single-deleted-object message appear again for the next
        	// selection.
        	hasShownErrorMsg = false;
        }
    }
	public Object getSortSearchResults() {
		// views is assigned only by getRep or getRepForPCE; the answer is returned as a Boolean
		// object.
		if (views[0] != null)
			return new Boolean(myView.getSortSearchResults());
		else 
			return new Boolean(false);
	}
	

	public void setSortSearchResults(Object state) {
		// The argument must be a Boolean, since it is cast without a check.
		if (views[0] != null)
			myView.setSortSearchResults(((Boolean)state).booleanValue());
		
	}
	

    public void contextualMenuSelected(ContextualMenuEvent anEvent) {
    }
    
    
    public void contextualMenuDisplayAsked(ContextualMenuEvent anEvent) {
        
    }
   
    
    public void contextualMenuCreationAsked(ContextualMenuEvent anEvent) {
		// The popup menu is filled only while a workshop is displayed.
		if (getDisplayedWorkshop() != null)
			fillContextualMenu((JPopupMenu)anEvent.getPopupMenu(), anEvent.getCtxMenuName());
    } 
    
	public void displayMessage(String mes) {
		displayStatusBarMessage(mes);
	}
    
    
    /***
     * load catiapreference specific to selected bo(exclusively for resultpanel)
     * */
    public void loadSettings(){
		//Enablement for improve enovia search columns settings
		CompoundQueryObject aQueriedObject = getQueriedObject();
		
		// Repeats the path building and loading from initResultRep. It runs before each displayed
		// result, so the columns follow the current compound object.
		if(aQueriedObject != null)
		{
			if(ENOVServerFlags.isImproveEnoviaSearchActivated())
			{
				VPMQueryModelVPMQueryTrace.println("A64>>>Improve enovia search HL activated");

				String path = "";
										
				//building the path of 
				//the result panel settings file
				
				String aBOType = "";
				String aNOM = aQueriedObject.NameOfModeler;
				String[] tmpArray = aQueriedObject.simpleObjects;
				aBOType = tmpArray[tmpArray.length-1];
				String aBusinessName = aQueriedObject.name;
				
				//check whether running in scripts
				try
				{
				
					if(System.getProperty("Script") != null)
					{
				    	path = System.getProperty("DOCPath");
				    	System.out.println("Inside Scripts: file path = " + path);
					}
					else
					
					{
							
							//computing the system file separator
							String separator = "";
							separator = BrowserServices.get().getSystemProperty("file.separator");			
							
							//computing the catusersettingpath
							String catUserSettingPath = "";
							catUserSettingPath = BrowserServices.get().getenv("CATUserSettingPath");
							
							path = catUserSettingPath+separator+
							aBOType + "."+
							aBusinessName +"."+
							aNOM + ".xml";
					
					}
				          loadResultsPanelColumnProperties(path,aBOType,aNOM);
					}
				catch(Exception e)
				{
					System.out.println("CATSettings path not found!");
				}
	    	}
		}	
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Dispatches on the property name; most branches cast the event values to the types the
        // sender is expected to put there.
        VPMQueryModelVPMQueryTrace.println("==> SearchResultCATlet / Property name = "+evt.getPropertyName());
        
        if (evt.getPropertyName().equals("Display Search Results")) {
            // Display the result
            try {
            	// fails with ClassCastException when the old value is a CompoundQueryObject
            	  String anObjectType = (String)evt.getOldValue();
            	// Settings are reloaded only on the String path. The compound object path below
            	// jumps to the catch before reaching this line.
            	loadSettings();

                display( (String)evt.getOldValue() ,(Vector)evt.getNewValue() );
            }
            catch (ClassCastException e) {
                // The compound object is stored first, so myCurrentObjectType and the model follow
                // it before display runs.
                CompoundQueryObject aCompoundObject = (CompoundQueryObject)evt.getOldValue();
                 setCompoundObject(aCompoundObject);
                display( (CompoundQueryObject)evt.getOldValue() ,(Vector)evt.getNewValue() );
            }
            catch(Exception e1) {
            	// Any other failure is only traced and printed, and nothing is displayed.
            	VPMQueryModelVPMQueryTrace.println("Exception occured during display() in SearchResultCATlet! ");
                e1.printStackTrace();
            }
        }
        else if (evt.getPropertyName().equals("XNodeResults")) {
        	// settings for the result panel
        	loadSettings();
        	// The compound object form is used only while the current type still equals its name;
        	// a type changed later through setCurrentObject uses the plain type form.
        	if (myCompoundObject != null && myCurrentObjectType.equals(myCompoundObject.name))
        		myView.display(myCompoundObject,(Vector)evt.getNewValue(), objectAttributes );
        	else
        		myView.display(myCurrentObjectType,(Vector)evt.getNewValue(), objectAttributes );
        }
        else if (evt.getPropertyName().equals("Clear Results")) {
            // Clear all the result
            clearAllResults();
        }
        else if (evt.getPropertyName().equals("Unset Selection")) {
            // Clear the selection
            if (myView != null)
                myView.clearSelectedResults();
        }
        else if (evt.getPropertyName().equals("Clear View")) {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.propertyChange() - Clear View");
            // Listeners hear about the clear before the view's buttons and selection are reset.
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Clear View"));
            myView.disableAllFetchBtns();
            myView.disableAllPageBtns();
            myView.clearSelectedResults();
        }   
	   else if (evt.getPropertyName().equals("Page Info")) {
	         VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Page Info");
	         // The vector holds, in order, the total results, total pages and current page as
	         // Integers, then an int[] of pages, the results per page as an Integer and two range
	         // label strings; for example, 250 results at 50 per page give 5 pages.
	         Vector pageInfoV = (Vector)evt.getNewValue();
	         int nbrOfResults = ((Integer)pageInfoV.elementAt(0)).intValue();
	         VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.propertyChange - Page Info: TotalNumberOfResults = " + nbrOfResults );
	         int nbrOfPages = ((Integer)pageInfoV.elementAt(1)).intValue();
	         VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.propertyChange - Page Info: TotalNumberOfPages = " + nbrOfPages );
	         int currentPage = ((Integer)pageInfoV.elementAt(2)).intValue();
	         VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.propertyChange - Page Info: CurrentPage = " + currentPage );
	         myView.setTotalNumberOfResults(nbrOfResults);
	         myView.setTotalNumberOfPages(nbrOfPages);
	         myView.setCurrentPage(currentPage);
	         
	         int[] tmpIntArr = (int[])pageInfoV.elementAt(3);
			 myView.setCurrentPages(tmpIntArr);
			 int theResultsPerPage = ((Integer)pageInfoV.elementAt(4)).intValue();
			 myView.setTheResultsPerPage(theResultsPerPage); 
			 myView.setRangeLabels((String)pageInfoV.elementAt(5), 
					 (String)pageInfoV.elementAt(6));
	      }

		else if (evt.getPropertyName().equals("Type Switch")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Type Switch");
			myView.disableAllFetchBtns();
			myView.disableAllPageBtns();
		} else if (evt.getPropertyName().equals("Reset Page number")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Reset Page number");
			myView.resetCurrentSet();
		} else if (evt.getPropertyName().equals("Results Per Page Changed")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Results Per Page Changed");
			myView.disableAllFetchBtns();
			myView.disableAllPageBtns();
		} else if (evt.getPropertyName().equals("Set-Page-Number")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Set-Page-Number");
			// The new value must be an Integer page number.
			int retrievedPageNumber = ((Integer)evt.getNewValue()).intValue();
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - retrievedPageNumber = " + retrievedPageNumber);
			manageFetchButtons(retrievedPageNumber);
		}
		else if (evt.getPropertyName().equals("Get-Resultpanel-Settings")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Get-Resultpanel-Settings");
			// The list is both stored in the view's column settings and re-fired as
			// "Set-Resultpanel-Settings"; it is null when the filter search order has no ordered
			// attributes.
			Vector aCDListToSave = getListofsResultsPanelColumnsToSave();
			//To be used internally..
			((SearchResultPanel)myView.getGUI()).getSearchColumnSettings().setListofXMLColumnDescription(aCDListToSave);
			//To be used externally
			firePropertyChange("Set-Resultpanel-Settings",null,aCDListToSave);
		}
		else if (evt.getPropertyName().equals("load-Resultpanel-Settings")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - load-Resultpanel-Settings");
			// The old value carries the file path, stored type and domain in elements 0, 1 and 2.
			Vector  aVector = (Vector)evt.getOldValue();
			String aFilePath = aVector.elementAt(0).toString();
			String aTypeStored = aVector.elementAt(1).toString();
			String aDomain = aVector.elementAt(2).toString();
			//Clearing existing container
			clearAllResults();
			//Loading the file_path
			loadResultsPanelColumnProperties(aFilePath,aTypeStored,aDomain);
			//Ensure that reseting the current page
			
				getViewPanel().resetCurrentPage();
		}
		else if (evt.getPropertyName().equals("Set-Criteria-Settings")) {
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Set-Criteria-Settings");
			// applyFilterPanelColumnSettings and getCriteriaPanelColumnSettings read this field
			// right after firing "Get-Criteria-Settings", so a listener must answer during that
			// call for the fresh list to be used.
			listOfCriteriaColumns = (Vector)evt.getNewValue(); 
		}
		else if (evt.getPropertyName().equals("Set-isResultTableSettingChanged")) {
			// The new value is turned into text and parsed, so anything other than "true", in any
			// letter case, gives false.
			VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Set-isResultTableSettingChanged");
			((SearchResultPanel)myView.getGUI()).setisResultTableSettingChanged(Boolean.parseBoolean(evt.getNewValue().toString()));
		}
	
	}
    
    
    
	public void displayStatusBarMessage(String msg) {
		// The previous message is hidden before the new one is remembered. When the config context
		// is also a JCATlet, the message goes to that CATlet's status bar and this one's bar is
		// hidden.
		if ((msg != null) && (!msg.equals("")) && (!msg.endsWith(" "))) {
			setStatusBarVisible(true);
		} else {
			setStatusBarVisible(false);
		}

		if (!lastStatusBarMsg.equals("")) {
			// Hiding uses the stored previous text, so lastStatusBarMsg must only be updated after
			// this call.
			hideStatusBarMessage(lastStatusBarMsg);
		}

		lastStatusBarMsg = msg;

		if (myConfigContext instanceof JCATlet) {
			setStatusBarVisible(false);
			
			((JCATlet) myConfigContext).hideStatusBarMessage(lastStatusBarMsg);
			((JCATlet) myConfigContext).displayStatusBarMessage(msg);
		} else {
			setStatusBarVisible(false);
		}

	}

	
	public VPMCurrentConfigContext getMyConfigContext() {
		return myConfigContext;
	}


	
	private void showResultMessages() {
		// Only the localized result text is displayed, and only while running is true.
		String message = strqryRes;
		int hitCount = ((VPMQueryModel) (Object) models[0]).getXDataVector().size();

		long timeSpent = (((VPMQueryModel) (Object) models[0]).getQueryFinishTime() - ((VPMQueryModel) (Object) 
		  models[0]).getQueryStartTime()) ;

		// The elapsed time is converted from milliseconds; for example, a finish at 5300 and a
		// start at 2800 give 2500 ms, or 2.5 seconds.
		double timeSpentInSec = timeSpent / (double) 1000;
        if (running == false) {
			return;
		}
        
        VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / showResultMessages = "+message);
		displayMessage(message);
	}

    public Vector getCurSelection(){
        return getSelection();
    }
    
    public int[] getCurSelectionIndex(){
        // Returns the view's selected row indices, which requires getRep or getRepForPCE to have
        // set views.
        return ((SearchResultView) views[0]).getSelectedResults();
    }
    
	/**
	 * Removes the model's results. The search table cache is cleared only when no XML saved
	 * settings exist, so a layout loaded from a file survives the clear.
	 */
	public void clearAllResults() {
	    ((VPMQueryModel) (Object) models[0]).removeAllResults();
	   
	   //To clear the data cached between two Search Result operations...
	   if((((SearchResultPanel)getViewPanel().getGUI()).getSearchColumnSettings().getXMLSavedSettings() == null)&&(((SearchResultPanel)getViewPanel().getGUI()).getSearchColumnSettings().getSearchTable()!=null))
	   {
		   ((SearchResultPanel)getViewPanel().getGUI()).getSearchColumnSettings().getSearchTable().clear();
	   }

	}
	
	public void saveAdvActQueryFilters(Vector filters){
		// empty
	}
	
	/**
	 * Always returns a new empty vector; saveAdvActQueryFilters discards its input.
	 */
	public Vector getAdvActQueryFilters(){
		return new Vector();
	}
	
    public void setPeople_cache(String[] people_list) {
        people_cache = people_list;
        // A null list is accepted and only traced.
        if (people_cache != null) {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setPeople_cache catlet -> size = "+people_cache.length);
        }
        else {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setPeople_cache catlet -> null people_cache");
        }
    }

    public String[] getPeople_cache() {
        if (people_cache != null) {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / getPeople_cache catlet -> size = "+people_cache.length) ;
       }
        else {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setPeople_cache catlet -> null people_cache");
        }
        return people_cache;
    }

	
    public void setProduct_cache(XNode[] products) {
        product_cache = products;
        if (product_cache != null) {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setProduct_cache catlet -> len = "+product_cache.length);
        }
        else {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setProduct_cache catlet -> null product_cache");
        }
    }

    public XNode[] getProduct_cache() {
        if (product_cache != null) {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / getProduct_cache catlet -> len = "+product_cache.length) ;
       }
        else {
            VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setProduct_cache catlet -> null product_cache");
        }
        return product_cache;
    }

	
	public void backupResults() {
		((VPMQueryModel) (Object) models[0]).backupResultsData();
		// Indices are captured after the model backup; restoreResults reselects them row by row.
		rowIndices = getCurSelectionIndex();
	}
	        
	public void restoreResults() {
		((VPMQueryModel) (Object) models[0]).restoreResultsData();
		
		for (int i = 0; i < rowIndices.length; i++) {
			// Each index is added as a one-row interval, so gaps in the selection are rebuilt
			// exactly; for example, indices {1,4} select rows 1 and 4 only.
			myView.getPanel().getTable().addRowSelectionInterval((int)rowIndices[i],
					rowIndices[i]);
		}
	}
	
	public void setObjectAttributes(DescriptionIDL[] serverAttributes) {
	  objectAttributes = serverAttributes;	
	}
	
	public void setForDMUSearch(boolean yesNo) {
	  isForDMUSearch = yesNo;	
	}
	
	public boolean getForDMUSearch() {
	  return isForDMUSearch;	
	}
	
	public SearchResultView getViewPanel()
	{
		return myView;
	}
	
	/**
	 * Get the column descriptions of the result panel to save,
	 * with their current position in the table.
	 * @return
	 */
	public Vector getListofsResultsPanelColumnsToSave()
	{
		//Initializing
		AttributeIDL[] allColumns = null;
		// For each ordered attribute of the filter search order, clones that column's description
		// and sets its position to the index of the table column whose header equals the
		// description's name.
		String anId = null;
		Vector  returnedTrickyCDList = null;
		
		if(((SearchResultPanel)getViewPanel().getGUI()).getFilterSearchOrder() != null)
		{
			allColumns = ((SearchResultPanel)getViewPanel().getGUI()).getFilterSearchOrder().getOrderedAttributes();
		}
		
		if(allColumns != null)
		{
			//Initializing
			ColumnDescription  aColumnSetting= null;
			returnedTrickyCDList = new Vector();
			TableColumnModel theTableColumnModel = null;
			if(((SearchResultPanel)getViewPanel().getGUI()).getTable()!=null)
			{
				theTableColumnModel = ((SearchResultPanel)getViewPanel().getGUI()).getTable().getColumnModel();
			}
			// With no table or no columns the list stays empty, and the empty-list check below
			// clears the search table.
			if(theTableColumnModel != null && theTableColumnModel.getColumnCount()!=0)
			{
				for(int i =0; i< allColumns.length; i++)
				{
					//Retrieving the unique name for each column..
					 anId = ((SearchResultPanel)getViewPanel().getGUI()).getSearchColumnSettings().getUniqueColumnName(allColumns[i]);
					 //Retrieving the ColumnDescription
					 aColumnSetting = (ColumnDescription)((SearchResultPanel)getViewPanel().getGUI()).getSearchColumnSettings().getColumnDescription(anId);

					 //Retrieving the position set in the resultpanel			 
					 ColumnDescription aSavingDescription = new ColumnDescription();
					 // The clone keeps the new position and cleared row values off the live
					 // description held by the column settings.
					 aSavingDescription = aColumnSetting.Clone();

					 	// For example, with headers Name, Type, Owner, a description named Owner
					 	// gets position 2; without a matching header the clone keeps its copied
					 	// position and row values.
					 	for(int c=0; c< theTableColumnModel.getColumnCount();c++)
					 	{
					 		if((theTableColumnModel.getColumn(c).getHeaderValue()).equals(aSavingDescription.getName()))
					 		{
					 			aSavingDescription.setPosition(c);
					 			//Clear Row Values before storing the ColumnDescription
					 			aSavingDescription.clearRowValues();
					 			break;
					 		}
					 	}
					 returnedTrickyCDList.addElement(aSavingDescription);
				}
			}
			 // An empty list is still returned, not null, after the search table is cleared.
			 if (returnedTrickyCDList.isEmpty() && ((SearchResultPanel) getViewPanel().getGUI()).getSearchColumnSettings().getSearchTable() != null) {

				 ((SearchResultPanel) getViewPanel().getGUI()).getSearchColumnSettings().getSearchTable().clear();

			    }
			return returnedTrickyCDList;
		}
		else
		{
			// Null is returned only when there is no filter search order or it yields no ordered
			// attributes.
			VPMQueryModelVPMQueryTrace.print("Not columns for results panel to save.. returning null");
			if (((SearchResultPanel) getViewPanel().getGUI()).getSearchColumnSettings().getSearchTable() != null)
				((SearchResultPanel) getViewPanel().getGUI()).getSearchColumnSettings().getSearchTable().clear();
			return null;
		}
		
	}
	
	/***
	 * Load the result panel column settings from the given XML file.
	 * */
	public void loadResultsPanelColumnProperties(String filePath ,String aTypeStored, String aDomain )
	{
		//saving the file
		file_path = filePath;
		
		// The path is stored in file_path before the existence check, so getFilePath reports it
		// even when nothing is loaded.
		File aFile = new File(filePath);
		DocumentBuilder db =null;
		Document doc = null;
		try 
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not loaded from the settings file
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			db = dbf.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce) 
		{
			pce.printStackTrace();
		}
		try 
		{
			// A missing file returns before anything is cleared, so the current saved properties
			// and search table stay as they are.
			if(!aFile.exists())
				return;
			
		
			// Saved properties and the search table are cleared before parsing, so a parse error
			// afterwards leaves them empty.
			if(((SearchResultPanel)myView.getGUI()).getSavedproperties()!=null)
				((SearchResultPanel)myView.getGUI()).clearSavedproperties();
			
			if(((SearchResultPanel)myView.getGUI()).getSearchColumnSettings().getSearchTable() != null)
				((SearchResultPanel)myView.getGUI()).getSearchColumnSettings().getSearchTable().clear();
			//make doc equivalent.
			doc = db.parse(aFile);
			
			doc.getDocumentElement();
			
			// Each Column_Settings element is expected to hold child elements carrying Type and
			// Domain attributes; within a matching child, the element whose Panel attribute is
			// Result_panel is passed to the column settings.
			NodeList docElNodes = doc.getElementsByTagName("Column_Settings");
			System.out.println("Nodelist length : "+docElNodes.getLength());
			Node curNode,  modeNode;
			for (int i=0; i < (docElNodes.getLength()); i++)
			{
				//iterate  root
				
				curNode = docElNodes.item(i);
				NodeList nodeArr = curNode.getChildNodes();
				
				for(int j = 0; j<(nodeArr.getLength()); j++)
				{
					//iterate each CID,node Type  Node
					
					curNode = nodeArr.item(j);
					System.out.println("child node name/type :"+curNode.getNodeName()+"/"+curNode.getNodeType());
					
					if(curNode.getNodeType() == Node.ELEMENT_NODE)
					{
						//cache attribute map for later reuse.
						NamedNodeMap curNodeAttr = curNode.getAttributes();
						
						//local vars.
						Attr tempAttr = null;
						String name ="", value="", domain="";
						boolean matched = false;
						//
						for (int aj = 0; aj< curNodeAttr.getLength(); aj++)
						{
							//iterate through the attribute list.
							
							tempAttr = (Attr)curNodeAttr.item(aj);
							name = tempAttr.getNodeName();
							if(name.equals("Type"))
								value = tempAttr.getNodeValue().trim();
							
							System.out.println("type input/xml :"+aTypeStored+" "+value);
							if(name.equals("Domain"))
								domain = tempAttr.getNodeValue().trim();
							if(value.equals(aTypeStored) && domain.equals(aDomain))
							{
								//suitable node found
								matched = true;
								break;
							}
								
						}
						// Elements that don't match are skipped; each matching element, in
						// document order, has its result panel node passed on.
						if(!matched)
							continue;
						//now the Tab or resultsPanel checking.
						
						NodeList tnodes = curNode.getChildNodes();
						for (int cj = 0; cj<(tnodes.getLength());cj++)
						{
							modeNode = tnodes.item(cj);
							System.out.println("mask Node name/type : "+modeNode.getNodeName()+"/"+modeNode.getNodeType());
							String tabName ="";
							if(modeNode.getNodeType() == Node.ELEMENT_NODE)
							{
								NamedNodeMap modeNodeAttr = modeNode.getAttributes();
								for(int ej =0; ej< modeNodeAttr.getLength(); ej++)
								{
									tempAttr = (Attr)modeNodeAttr.item(ej);
									if(tempAttr.getNodeName().equals("Panel"))
									{
										tabName = tempAttr.getNodeValue().trim();
									}
								}
								if(tabName.equals("Result_panel"))
								{							
									//this is the results panel, its rows hold the column data
									((SearchResultPanel)myView.getGUI()).getSearchColumnSettings().setFilterSavedColumnProperties(modeNode);
									
									// Only the first Result_panel child of a matching element is
									// used.
									break;
								}
								
							}
							
						}
						
						
					}
				}
				
				
			}
			
			
		} catch (SAXException se) 
		{
			se.printStackTrace();
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		}


	}

	public void resetcolumnsettings(){
		
		// Only the XML saved settings are cleared; the search table and the current columns are
		// left as they are.
		if(((SearchResultPanel)myView.getGUI()).getSearchColumnSettings().getXMLSavedSettings()!=null)
		((SearchResultPanel)myView.getGUI()).getSearchColumnSettings().getXMLSavedSettings().clear();
		
		
	}
	
	public void applyFilterPanelColumnSettings(){
		
	    //Firing event to get the list of criteria columns
		//this list will be stored in the property listOfCriteriaColumns
		firePropertyChange("Get-Criteria-Settings",null,null);

		// The criteria list is read right after the event is fired, so it reflects whatever
		// listeners stored through "Set-Criteria-Settings" during that call.
		VPMFilterAttSearchOrder aFilterSearchOrder = ((SearchResultPanel)getViewPanel().getGUI()).getFilterSearchOrder();
		
		//sortedCriteriaResultColumns containes position of result columns that match with criteria
		int[] sortedCriteriaResultColumns = ((SearchResultPanel)getViewPanel().getGUI()).getSearchColumnSettings().setResultsColumnsForCoordinate(listOfCriteriaColumns , aFilterSearchOrder.getOrderedAttributes() );
		
		((SearchResultPanel)getViewPanel().getGUI()).displayFilterPanelSettings(sortedCriteriaResultColumns);
		
	}

	/**
	 * Get the value of the objectType inputed.
	 */
    public String getCurrentObject()
    { 	    		
    	return myCurrentObjectType;
    }	
	
    /**
	 * Return whether the datas have been modified in the result panel 
	 * by the user
	 */
    public boolean isResultTableSettingChanged()
    
    { 	    		
    	return ((SearchResultPanel)getViewPanel().getGUI()).isResultTableSettingChanged();
    }	
    
    /**
	 * Get the value of the saving path
	 */
    public String getFilePath()
    
    { 	    		
    	return file_path;
    }	
    
    /**
	 * Get reference to the compound object queried.
	 */
    public CompoundQueryObject getQueriedObject(){
    	
    	return myCompoundObject;
    }
    
    /**
     * Get Criteria Panel Column Settings 
     */
    public Vector getCriteriaPanelColumnSettings() {
        
        //Fire Event to get the Criteria Panel Column Settings
        firePropertyChange("Get-Criteria-Settings",null,null);
        //Return the list of Criteria Column...
        return listOfCriteriaColumns;
    }
    
	/**
	 * Checks for user existence in owner of xnode
	 *
	 * @param xnode
	 * @return boolean status for the locking status
	 */
	public static boolean isUserLockedThisObject(XNode xnode){
		// Compares the lock owner, trimmed, with the current user, ignoring case; for example,
		// owner " user1 " and current user "USER1" give true. A null owner gives false.
		boolean isLockedByUser = false;
		BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xnode);
		String loggedInUser = ENOVTypesManager
		.getCurrentUser().toUpperCase();
		String lockedByUser = lockStatus.owner ;

		if(lockedByUser != null && lockedByUser.trim().equalsIgnoreCase(loggedInUser)){
			isLockedByUser = true ;
		}
		return isLockedByUser;
	}
	
	/**
	 * Use the workshop of the attribute filter.
	 * */
	public void setContextualMenuForAttributeFilter(String contextualMenuName)
	{
		// The argument is ignored, and the same workshop file is set on every call.
		setWorkshopFilename("SearchResultForAttributeFilter.workshop");
		
	}
   
}
