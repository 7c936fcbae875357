/*
 * Shows catalog query results in a table view and turns "add to tree" requests into catalog data
 * change events on the shared tree controller. Action events from the view and from query result
 * sources all enter actionPerformed, which refills or clears the view, switches the add-to-tree
 * button, and then forwards the command string to this catlet's own action listeners. The standard
 * parts model comes from the controller rather than being built here. The constructor registers
 * the catlet as a global hookup publisher and as a listener on its view, and cleanup undoes those
 * registrations. Catalog view change listeners live separately in listenerList, keyed by a class
 * reference loaded on first use.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class CatalogSearchResultsCATlet extends JCATlet implements ActionListener,
	ContextualMenuListener,ContextEventListener,PortalURLHandler {
	
	/**
	 * Created lazily by addActionListener and read or changed only under this object's monitor.
	 * fireAction returns at once while it is still null.
	 */
	private Vector Listeners = null;
	private StandardPartsDataMapping 	dataMapping_;
	private CatalogTreeController controller_;
  /**
   * Catalog type of the last query source seen by setAddToTreeEnabled. A null source leaves the
   * previous value in place.
   */
  private String catalogType_;
  /**
   * Result nodes of the last finished query, taken from the same source that filled the view.
   */
  private XNode[] resultXNode_;
  private Trace trace ;
  private boolean isStartedFromAContext = true ;
	/**
	 * Localized text appended after a rejected object type, giving a status message of the form
	 * "<Type> <text>".
	 */
	String statusMessage = EnoviaLanguage.getCatalogString("addToTreeFailed");

  /**
   * The wait cursor stays on from the start of setup until the view is laid out.
   */
  public CatalogSearchResultsCATlet(CatalogTreeController controller) {
    super(false);
    CommonSupport.showWaitingCursor(); 
    controller_ = controller;
    models = new Model[1];
    views = new ViewInterface[1];

    trace = Trace.getInstance("CatalogSearch");
    setWorkshopFilename("CatalogSearchResults.workshop");
    Hookup hookup = Hookup.getGlobalHookup();
    hookup.addPublisher(this);
    dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
    dataMapping_.loadMapping();
     // The model is the controller's own instance, so this catlet and the controller work on the
     // same standard parts data.
     models[0] = controller_.getStandardPartsModel();
     views[0] = new CatalogSearchResultsView();     
     // The view's GUI has to be added here before validate can lay it out.
     add(views[0].getGUI());
    ((CatalogSearchResultsView)views[0] ).addActionListener(this);
    ((CatalogSearchResultsView)views[0] ).addContextualMenuListener(this);
   
    validate();
    CommonSupport.hideWaitingCursor(); 
  }
  
  public CatalogTreeController getCatalogController(){
  	return controller_;
  }
  public void handlePortalURL(PortalURL[] portalURLs) {
  	System.out.println("CatalogSearchResultsCATlet handlePortalURL");
  }
	
	public StandardPartsDataMapping getDataMapping() {
		return dataMapping_;
	}

  /**
   * Dispatches on the command strings "Query Finished", "Clear Results" and "addToTree". Every
   * command, including unrecognized ones, is then forwarded to the registered listeners through
   * fireAction.
   */
  public void actionPerformed(ActionEvent e){
  	CatalogSearchResultsView view = (CatalogSearchResultsView)views[0];    
  	trace.println(" got action perfromed, action is "+e.getActionCommand());
  	if ( e.getActionCommand().equals ( "Query Finished")){
  		QueryResultSource srcObj;
  		Object source = e.getSource();
            
      // Only a QueryResultSource carries results. Any other source is only traced, and the view
      // keeps its current rows.
      if( source instanceof QueryResultSource ) {
  			srcObj = ( QueryResultSource) source;
  			//Get the catalog type
  			setAddToTreeEnabled(srcObj);
  	  	trace.println ( "extracting query results from the source and setting it into the view");
  	  	// Rows are cleared first so that a new query replaces the previous results instead of
  	  	// being appended to them.
  	  	view.ClearRows();
  	  	view.display ( srcObj.getAttributeNames(), srcObj.getAttributeValues(), srcObj.getQueryResultXNode() );	      
  	  	view.setCurrentEntity( srcObj.getEntityName());
  	  	view.setCurrentConfiguration(srcObj.getConfigurationName());
  		resultXNode_ = srcObj.getQueryResultXNode();
  		trace.println ( "In actionEvent Class name is "+ srcObj.getEntityName());
  		trace.println ( "Config is "+ srcObj.getConfigurationName());
  		} else
  		trace.println("unknown event source");
  	} else  if ( e.getActionCommand().equals("Clear Results")){
  		// A source that is not a QueryResultSource leaves srcObj null, and setAddToTreeEnabled
  		// then disables the add-to-tree action.
  		QueryResultSource srcObj = null;
  		if( e.getSource() instanceof QueryResultSource ) {
  			srcObj = ( QueryResultSource) e.getSource();
  		}
  		
  		setAddToTreeEnabled(srcObj);
  		view.ClearRows();
  		view.setCurrentEntity( null );
  	} else if ( e.getActionCommand().equals ( "addToTree") ){
  		// The user data of the selected rows is expected to hold XNode objects; any other type
  		// makes the cast below throw ClassCastException. With no selection, nothing is inserted
  		// and only the forwarding at the end runs.
  		Object [] selectedObjs = view.getSelectedUserData();
  		XNode [] xnodes = null;
  		if(selectedObjs != null){
  		  xnodes = new XNode[selectedObjs.length];
  		  for(int i=0;i<selectedObjs.length; i++){
  		    XNode aNode = (XNode) selectedObjs[i];
  		    xnodes[i] = aNode;
  		  }
  		}
  		
      if(xnodes != null ){
      	// Looks up the objects that the selected descriptions point to. Only these linked objects,
      	// not the descriptions themselves, are inserted in the non-chapter branch.
      	XNode [] xtmp = controller_.getCatalogModel().getLinkedObjectsProperties(xnodes);
      	if(xtmp != null && xtmp.length > 0){
      		// Only the type of the first linked object picks the branch. For example, if xtmp[0]
      		// is a CATCatalogChapter, the whole selection is sent as a single event and no other
      		// linked object is checked.
      		if(xtmp[0].Type.equals("CATCatalogChapter")) {
      			//Copy the chapter's lock status onto the selected node
	      		String lockValue = VpmUtilities.getAttributeValue("is_locked",xtmp[0].Nodes[0]);
	      		System.out.println("The lock status is-------------------->"+lockValue);
	      		// Only the first selected node receives the lock value, even when several rows are
	      		// selected.
	      		XNode aNode = xnodes[0];
	      		EnovigatorNode node = new EnovigatorNode(aNode.Nodes[0]);
	      		node.setStringValue("is_locked",lockValue);
	      		// All selected nodes travel in one event. The non-chapter branch uses 212 as its
	      		// first code instead of 210.
	      		controller_.fireChangeEvent(new CatalogDataChangeEvent(this,xnodes,210,204));
      		}
      		else {
      		 	// Each linked object is checked on its own. For example, with three linked objects
      		 	// where one type is not valid in the document directory, two single-node events
      		 	// are fired and one status message is shown.
      		 	for(int k=0; k<xtmp.length; k++){
      		 		boolean isValid = controller_.isValidTypeInDocDir(xtmp[k].Type);	
      		 		XNode [] nodeToBeInserted = new XNode[1];
      		 		nodeToBeInserted[0] = xtmp[k];
      		 		if(isValid)
      		 			controller_.fireChangeEvent(new CatalogDataChangeEvent(this,nodeToBeInserted,212,204));
      		 		else
      		 			displayStatusBarMessageInParent(xtmp[k].Type+ " "+statusMessage);
      		 	}
      		}
      	} else {
      		// No linked objects were found, so nothing is inserted and only a trace line is
      		// written.
      		trace.println("objects pointed by these descriptions could not be retrieved");
      	}
      }	      					
  	} else
  		trace.println("unknown action event");
  	
  	//
  	//Forward the action command to the registered listeners
  	//
  	fireAction ( e.getActionCommand());
  	
  }
  
  /**
   * Enables add-to-tree only when the source's catalog type equals "EnoviaCatalog". Putting the
   * literal first makes a null type give false instead of throwing.
   */
  private void setAddToTreeEnabled(QueryResultSource srcObj){
  	boolean flag = false;
  	CatalogSearchResultsView view = (CatalogSearchResultsView)views[0];
  	if ( srcObj != null){
  		catalogType_ = srcObj.getCatalogType();
    	if(("EnoviaCatalog").equals(catalogType_) )
    		flag = true;
  	}
  	view.setAddToTreeEnabled(flag);
  }
  
  public String getCatalogType(){
  	return catalogType_;
  }
  
  /**
   * Walks up the AWT parent chain to the first enclosing JCATlet that is not a CatalogSearchCATlet
   * and shows the message there. The loop ends once one is found, and if none exists the message
   * is dropped.
   */
  public void displayStatusBarMessageInParent(String mess){
  	JCATlet catlet = null;
  	Component comp = this;
  		while ((comp = comp.getParent()) != null && catlet == null) {
  		if (comp instanceof JCATlet && !(comp instanceof CatalogSearchCATlet)) {
  			catlet =(JCATlet)comp;
  			trace.println("catlet is found");
  			catlet.displayStatusBarMessage(mess);
  		}
  	}
  }

  /**
   * Validates again once the component is attached to a parent, so the layout reflects its real
   * container.
   */
  public void addNotify() {
    super.addNotify();
    validate();
  }

  public void activate() { }

  public void deactivate() { }

  public void save() { }

  public void quit() { }

  public JCATlet getCATlet() {
    return this;
  }

  /**
   * Reverses the constructor's registrations, then lets the view clean up before its GUI is
   * removed from this panel.
   */
  public void cleanup(){
    Hookup hookup = Hookup.getGlobalHookup();
    hookup.removePublisher(this);
   	 ((CatalogSearchResultsView)views[0]).removeContextualMenuListener(this);
   	((CatalogSearchResultsView)views[0]).removeActionListener(this);
    ((CatalogSearchResultsView)views[0]).cleanup();
    remove(views[0].getGUI());
  }

	public StandardPartsModel getStandardPartsModel() {
		return (StandardPartsModel) models[0];
	}
	/**
	 * The vector starts with capacity 1 and accepts duplicates, so a listener added twice receives
	 * each action twice.
	 */
	public synchronized void addActionListener(ActionListener listener) {
	      if(Listeners == null)
	         Listeners = 
	            new Vector(1);
	      
	      Listeners.addElement(listener);

	   }
	
	/**
	 * removeElement drops only the first occurrence of the listener.
	 */
	public synchronized void removeActionListener(ActionListener listener) {
	      if(Listeners != null)
	         Listeners.removeElement(listener);
	   }
	/***********************************************************
	 * Tells all Listeners about the given action command
	 ***********************************************************/ 
	public void fireAction(String event)
	   {  if(Listeners == null)
	         return;
	      Vector targets;
	      synchronized(this) {
	         // The snapshot is taken under the lock, while the listeners are called outside it. A
	         // listener can therefore add or remove listeners during dispatch without changing the
	         // current delivery.
	         targets  = (Vector)Listeners.clone();
	      }
	      // One event, with this catlet as its source and id 0, is shared by every listener.
	      ActionEvent actionevent = 
	         new ActionEvent(this, 0, event);
	      for(int x = 0; x < targets.size(); x++)
	         ((ActionListener)targets.elementAt(x)).actionPerformed(actionevent);
	   }
	/**
	 * Implemented from ContextualMenuListener
	 */
  public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
    // Nothing is filled when the event carries no popup. A null menu name selects the default menu
    // contents instead of a named menu.
    if (cme.getPopupMenu() != null) {
      if (cme.getCtxMenuName() == null)
        fillContextualMenu((JPopupMenu)cme.getPopupMenu());        
      else
    	   fillContextualMenu((JPopupMenu)cme.getPopupMenu(), cme.getCtxMenuName());    	  
    }
  }
	/**
	 * Implemented from ContextualMenuListener
	 */
  public void contextualMenuDisplayAsked(ContextualMenuEvent cme) {	 
    
  }
	/**
	 * Implemented from ContextualMenuListener
	 */
  public void contextualMenuSelected(ContextualMenuEvent cme) {
    System.out.println("menu selected");
   }
   
	/**
	 * Implemented from ContextEventListener 
	 */   
  public void contextSelectedPerformed(ContextEvent cme) {
      isStartedFromAContext = true ;
   }

//////////////////////////////////// METHODS TO REGISTER/UNREGISTER  LISTENERS ////////////////////////////////////////
   
   public void addCatalogViewChangeEventListener(CatalogViewChangeEventListener listener) {
      // The listener class reference is loaded on first use and cached in the static field, so
      // later calls reuse it.
      listenerList.add(catalogViewChangeEventListenerClass ==
       null?(catalogViewChangeEventListenerClass = classForName("com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener")):catalogViewChangeEventListenerClass
      , listener);
   }
   
   public void removeCatalogViewChangeEventListener(CatalogViewChangeEventListener listener) {
      listenerList.remove(catalogViewChangeEventListenerClass ==
       null?(catalogViewChangeEventListenerClass = classForName("com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener")):catalogViewChangeEventListenerClass
      , listener);
   }

   /**
    * Entries are read in pairs, with the class at the even index and the listener at the next one.
    * The walk runs from the end, so the most recently added listener is notified first.
    */
   public void fireCatalogViewChangeEvent(CatalogViewChangeEvent e) {
      // Guaranteed to return a non-null array
      Object[] tmp=listenerList.getListenerList();    // Process the listeners last to first, notifying  
   // those that are interested in this event      
   for (int i = tmp.length-2; i>=0; i-=2) {
         if (tmp[i]==(catalogViewChangeEventListenerClass ==
          null?(catalogViewChangeEventListenerClass = classForName("com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener")):catalogViewChangeEventListenerClass)) {
                  ((CatalogViewChangeEventListener)tmp[i+1]).catalogViewChanged(e);
         }
      }
      }
   
//////////////////////////////////// UTILITY METHODS FOR STATIC CLASS REFERENCES ////////////////////////////////////////
   
   static Class catalogViewChangeEventListenerClass;
   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so that the
    * inline lookups above need no try block.
    */
   static Class classForName(String pClassName) {
      try{
         return Class.forName(pClassName);
      } catch (ClassNotFoundException e){
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
