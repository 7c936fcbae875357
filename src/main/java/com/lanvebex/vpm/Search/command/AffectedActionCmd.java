/*
 * Runs on a SearchResultCATlet to collect affected-action query filters through a dialog.
 * initialize must come first: it builds an AffectedActionDialog inside an OKCancelCommandDialog
 * and an AffectedActionModel for the master's client and server, and makes the dialog a
 * property-change listener of that model. start reads the current object and modeler from the view
 * and shows the dialog. For modelers other than "ACTION", it first takes the selected node as the
 * associated object. actionPerformed answers the dialog's data requests by calling the model. On
 * OK it gathers filters from the dialog: for "ACTION" it stores them in the CATlet, otherwise it
 * fires a QueryFiltersEvent for "ENOVIA_AFLAction". cleanup undoes the registrations made in
 * initialize and start.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Command.AffectedActionDialog;
import com.lanvebex.vpm.Query.Command.AffectedActionModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.QueryFiltersEvent;
import com.lanvebex.vpm.event.QueryFiltersEventSource;
import com.lanvebex.vpm.event.QueryFiltersListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
* Command class, 
* executed by a SearchResultCATlet, to build affected action query filters
**/
public class AffectedActionCmd extends Command implements ActionListener, QueryFiltersEventSource
{
    /**
     * start prefixes this title with the current modeler name.
     */
    private final String TITLE = VpmLanguage.VPMQueryRB.getString("adv_qry_crit");
    /**
     * Both dialogs are null until initialize runs. stop, cleanup and actionPerformed all
     * dereference them.
     */
    protected OKCancelCommandDialog dialog;
    protected AffectedActionDialog mainDialog;
  
	public AffectedActionCmd() {
		super();
		// A single slot, filled in initialize with an AffectedActionModel. Every later cast of
		// models[0] relies on that.
		models = new Model[1];
	}
  
    public void initialize() {
    	
      // The people and product caches are copied from the CATlet into the dialog. Cancel and the
      // ACTION save path copy them back.
      mainDialog = new AffectedActionDialog();
      mainDialog.addActionListener(this);
      mainDialog.createEffectDialog();
						mainDialog.setPeople_cache(((SearchResultCATlet)getMasterCATlet()).getPeople_cache());
						mainDialog.setProduct_cache(((SearchResultCATlet)getMasterCATlet()).getProduct_cache());
      	// set model and register dialogs as listener modifications of data in the model.
      models[0] = new AffectedActionModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
			((AffectedActionModel) models[0]).addPropertyChangeListener(mainDialog);
			((AffectedActionModel) models[0]).define(); 
      // The cast assumes the master CATlet is an AWT Component, which becomes the dialog's owner.
      dialog = new OKCancelCommandDialog((Component)getMasterCATlet() ,TITLE);
      
      dialog.getContentPane().add("Center", mainDialog);
      
      dialog.stopCommandOnClose(this);
	  // OK and Cancel share this listener, and actionPerformed tells them apart by event source.
	  dialog.OKButton.addActionListener(this);
      dialog.cancelButton.addActionListener(this);
      
      // Called only after the action, property-change and button listeners are all registered.
      mainDialog.getNecessryQueries();
	}
	
	public void start() {
		// Registered for the lifetime of the command; cleanup removes it.
		Hookup.getGlobalHookup().addPublisher(this);
		// The modeler name of the current object picks the path taken here and again when OK is
		// pressed.
		curObject = ((SearchResultView) getMasterCATlet().getView()).getCurObject();
        curModeler  = ((SearchResultView) getMasterCATlet().getView()).getModelerNameFor
        																															(curObject);
					// For modelers other than "ACTION", the dialog is shown only if there is a
					// selection and the model accepts the "ENOVIA_AFLAction" attributes; otherwise
					// start returns silently.
					if(!curModeler.equals("ACTION") ) {
	         	xNodesVec = ((SearchResultCATlet) getMasterCATlet()).getCurSelection();
		       	// verify something is selected ...
							if(xNodesVec == null) {
		          return;
		      }
		         // Only the first selected XNode is used, and the associated object is its last
		         // Node. For example, with 3 Nodes it is Nodes[2].
		         firstXNode = (XNode) xNodesVec.elementAt(0);
		         lastNode = firstXNode.Nodes[ firstXNode.Nodes.length -1 ];
		
		        if(!((AffectedActionModel) models[0]).getObjectAttributes("ENOVIA_AFLAction"))
		           return;
		        }
      	    // For example, with modeler "ACTION" the title becomes "ACTION : " followed by TITLE.
      	    dialog.setTitle(curModeler +" : " + TITLE);
        dialog.validate();
	  		// stop undoes this link.
	  		dialog.linkToComponent(getMasterCATlet());
      
	dialog.centerDialog();
        dialog.show();
        
    }
    public void stop() {
        dialog.unlinkToComponent(getMasterCATlet());
		
    }
    
    /**
     * Cleanup runs in the reverse order of initialize: it tears down the effect dialog, removes
     * the listeners, disposes the window and finally removes the global publisher.
     */
    public void cleanup() {
    	mainDialog.destroyEffectDialog();
        mainDialog.removeActionListener(this);
            	
		((AffectedActionModel) models[0]).removePropertyChangeListener(mainDialog);
        dialog.OKButton.removeActionListener(this);          
        dialog.cancelButton.removeActionListener(this);          
        dialog.dispose();
		Hookup.getGlobalHookup().removePublisher(this);
    }

    public void suspend() {}
    
    public void resume() {}
    
  /**
   * Handles the OK and cancel buttons and the data requests of the dialog.
   * @param ev_t The ActionEvent coming from the dialog.
   */
    public void actionPerformed(ActionEvent ev_t) {
		// Read only for events that come neither from OK nor from Cancel.
		String action_String;

        // OK always rebuilds the filters first. Then it either runs the query or saves the
        // filters, depending on the modeler, and in both cases ends the command.
        if(ev_t.getSource() == dialog.OKButton) {
			buildFilterVector();
					if(!curModeler.equals("ACTION") ) {
						checkAndTakeAction();
							}
					else
				 saveFiltersInCATlet();

	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
        else if(ev_t.getSource() == dialog.cancelButton) {
	  			((SearchResultCATlet) getMasterCATlet()).setPeople_cache(mainDialog.getPeople_cache());
            	((SearchResultCATlet) getMasterCATlet()).setProduct_cache(mainDialog.getProduct_cache());
	  			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                
		}
        else
        {
             // The remaining events are data requests from the dialog, each passed to a model
             // call. Unknown command strings are ignored. mainDialog is registered as the model's
             // property-change listener.
             action_String = ev_t.getActionCommand();
            	if(action_String.equals("Get COList"))
                 ((AffectedActionModel) models[0]).executeCOQuery();
                else if(action_String.equals("Get CO_Specifications")) {
				  ((AffectedActionModel) models[0]).getSpecsForCO(mainDialog.getCurrentPRC());
                 
              }
              else if(action_String.equals("Get Products")) {
                 ((AffectedActionModel) models[0]).getProductList();
                 
              }
                else if(action_String.equals("Get Persons")) {
                 ((AffectedActionModel) models[0]).getListOfPersons();
                 
                }
                else if(action_String.equals("Get Product_CV")) {
		              ((AffectedActionModel) models[0]).getCVListForPRC(mainDialog.getCurrentPRC());
			           
              }
            }
	}

    
    /**
     * Replaces the previous filter vector on every call. It appends the action attribute filters,
     * then the associated object filters, then the configuration filters. For example, 2, 1 and 3
     * filters give 6, in that order.
     */
    private void buildFilterVector() {
    	VPMQueryModel.VPMQueryTrace.println("AffectedActionCmd:buildFilterVector");

    	filters = new Vector (0);
    	Vector attrFilters = mainDialog.getAttrFilters();
    
		VPMQueryModel.VPMQueryTrace.println("AffectedActionCmd:buildFilterVector -> size of action attribute filters = " + attrFilters.size());

		// plus the specific filters for action
    	for (int ii=0; ii < attrFilters.size(); ii ++)
			filters.addElement((QueryAttribFilter)attrFilters.elementAt(ii));
          			
        // the filters on objects directly or indirectly linked to currents selection.

    	Vector dd = null;
       	// lastNode is assigned only in the non-ACTION branch of start, so it keeps whatever an
       	// earlier start set. When it is null, the object filters are requested with a null UUID
       	// and empty name and type.
       	if(lastNode != null)
    	 		dd = mainDialog.getObjectFilters(lastNode.UUID, lastNode.Name, firstXNode.Type);
             	else
    	 		dd = mainDialog.getObjectFilters(null, "", "");
		

		// A null result from getObjectFilters fails here on dd.size().
		VPMQueryModel.VPMQueryTrace.println(" -> size of assoc object filters = " + dd.size());

    	for (int ii=0; ii < dd.size(); ii ++)
    			filters.addElement((QueryAttribFilter)dd.elementAt(ii));
                  	
    	// then we'll add filters based on configuration only
    	Vector configFilters = mainDialog.getConfigFilters();
		VPMQueryModel.VPMQueryTrace.println("VPM : buildFilterVector -> size of config+effect filters = " + configFilters.size());

    	for (int ii=0; ii < configFilters.size(); ii ++)
    			filters.addElement((QueryAttribFilter)configFilters.elementAt(ii));
                  	

    }
    
    /**
     * An empty filter list fires no event; it is only traced.
     */
    private void checkAndTakeAction() {
        	if(filters.size() > 0) {
    	    	// add as fired parameter the associated object :  the currently selected one.
    	      // we must goo in the search CATlet to execute the Query.
    	        startQueryAndFireEvent(filters);
    	}
        else
	        VPMQueryModel.VPMQueryTrace.println("VPM :checkAndTakeAction ->  no criteria for find affected actions");
        	
    }

	/**
	 * Each query gets a new instance name from CommonSupport. The event carries that name, the
	 * object type and the filter vector itself.
	 */
	private void startQueryAndFireEvent(Vector filters) {    		
		instanceName = CommonSupport.createActionwithType("QUERY");
        VPMQueryModel.VPMQueryTrace.println("Search:AffectedActionCmd:startQueryAndFireEvent -> new Query started = " + instanceName);

        QueryFiltersEvent vpm = new QueryFiltersEvent(this, "QueryFiltersEvent", instanceName);
        vpm.queryObject = "ENOVIA_AFLAction";
        vpm.filters = filters;
    		
        VPMQueryModel.VPMQueryTrace.println("  -> affected ActionQuery, filters # "  + vpm.filters.size());

        fireQueryFiltersEvent(vpm);
	}
    
    /**
     * ACTION path: the filters are kept on the CATlet instead of being queried, together with the
     * dialog's caches.
     */
    private void saveFiltersInCATlet() {
    	((SearchResultCATlet) getMasterCATlet()).saveAdvActQueryFilters(filters);
      	((SearchResultCATlet) getMasterCATlet()).setPeople_cache(mainDialog.getPeople_cache());
      	((SearchResultCATlet) getMasterCATlet()).setProduct_cache(mainDialog.getProduct_cache());
        }
        
        
  /**
   * The reverse of saveFiltersInCATlet: it reloads the filters stored on the CATlet into the
   * dialog. initialize must already have run so that mainDialog exists.
   */
  public void changeCommandSetting(String selectedObj) {
    		curObject = selectedObj;
            filters = ((SearchResultCATlet) getMasterCATlet()).getAdvActQueryFilters();              
          		mainDialog.setActionSettings();
          
            	mainDialog.setAdvFilters( filters);
  }
  
  private XNode firstXNode = null;
  private Node lastNode = null;
  
  /**
   * Holds this placeholder until the first query is started.
   */
  String instanceName = "New VPM Query not started";

  /**
   * Holds the registered QueryFiltersListeners, keyed by their listener type.
   */
  private EventListenerList listenerList = new EventListenerList();
  private Vector xNodesVec = null;
  private String objName = "";
  private String curObject = "";
  private String curModeler = "";

  /**
   * Replaced by buildFilterVector and by changeCommandSetting.
   */
  private Vector filters = new Vector(0);
  
    public void addQueryFiltersEventListener(QueryFiltersListener listener) {
  	// The listener type is looked up by name on first use and cached in the static field below. It
  	// is then used as the key in listenerList.
  	listenerList.add(class$com$lanvebex$vpm$event$QueryFiltersListener==null?(class$com$lanvebex$vpm$event$QueryFiltersListener=class$("com.lanvebex.vpm.event.QueryFiltersListener")):class$com$lanvebex$vpm$event$QueryFiltersListener, listener );
    }

    public void removeQueryFiltersEventListener(QueryFiltersListener listener) {
  	listenerList.remove(class$com$lanvebex$vpm$event$QueryFiltersListener==null?(class$com$lanvebex$vpm$event$QueryFiltersListener=class$("com.lanvebex.vpm.event.QueryFiltersListener")):class$com$lanvebex$vpm$event$QueryFiltersListener, listener );
    }

    public void fireQueryFiltersEvent(QueryFiltersEvent event) {
  	Object[] listeners = listenerList.getListenerList();
  	// getListenerList returns type and listener pairs, so the loop steps by 2 from the end and
  	// notifies the most recently added listener first. For example, with 2 listeners the array
  	// length is 4 and i takes 2, then 0.
  	for ( int i = listeners.length-2;  i>=0;  i-=2 ) {
  	    if ( listeners[i]==(class$com$lanvebex$vpm$event$QueryFiltersListener==null?(class$com$lanvebex$vpm$event$QueryFiltersListener=class$("com.lanvebex.vpm.event.QueryFiltersListener")):class$com$lanvebex$vpm$event$QueryFiltersListener) ) {
  	      ((QueryFiltersListener)listeners[i+1]).queryFiltersPerformed(event);
  	  }
  	}
    }
	private String str_rep ="";

	// loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class class$(String param_String) {
	  try {
	    return Class.forName(param_String );
	  } catch (ClassNotFoundException x) {
	        // A missing class is reported as NoClassDefFoundError, carrying the original message.
	        throw new NoClassDefFoundError(x.getMessage());
	  }
	}

	/**
	 * Null until the first add, remove or fire call loads the class.
	 */
	static Class class$com$lanvebex$vpm$event$QueryFiltersListener;

}
