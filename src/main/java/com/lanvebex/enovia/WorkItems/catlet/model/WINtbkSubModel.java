/*
 * Keeps the displayed work-item tree node, a scratch node, a graph and sheet-mode row state, and
 * turns setter calls into events for two kinds of listeners. Node and graph setters fire
 * PropertyChangeEvents under short string property names through one PropertyChangeSupport, where
 * views register. The save and update methods wrap a node and a command string in a
 * WIPersistenceEvent and pass it to every registered WIPersistenceEventListener. Link-type lookups
 * go to a storage array that setStorageArray must supply first. A list of deleted nodes, set
 * beforehand, stops setDisplayNode from announcing those nodes.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class WINtbkSubModel implements vpmApplicationSubModel {


	private static final boolean debug = true;
	/**
	 * Created in the constructor; every property-change listener and event goes through it.
	 */
	private PropertyChangeSupport propSupport =null;
	private WITreeNode   displayNode        = null;
	private WITreeNode   scratchNode        = null;
	/**
	 * Old value for the next property event; overwritten by setDisplayNode, setDisplayGraph and
	 * setCopyNode.
	 */
	private WITreeNode   previousNode       = null;	
	/**
	 * Holds only WIPersistenceEventListener entries, added and removed under that class key.
	 */
	private EventListenerList  listenerList = null;
	/**
	 * Together with addMode, chooses between "saveWI" and "updateWI" in saveWI; starts true.
	 */
	private boolean		  update 		 = true;
	private WITypeLinkStorageArray theArr  = null;
	private String     parType			 = null;
	private Graph      displayGraph        = null;
	// Sheet mode state
	private boolean    wasSheetModeRowEdited = false;
	private WITreeNode  selectedRowTreeNode = null;
	
	/**
	 * Read only by saveWI, and only while update is true.
	 */
	public boolean addMode = false;
	/**
	 * Nodes that setDisplayNode must not announce, compared by identity; null means none.
	 */
	private WITreeNode[] deletedTreeNode = null;

	public static boolean showProp = true;

	private Trace WINtbkTrace = Trace.getInstance("ActionTrace");;

	public WINtbkSubModel() {

		WINtbkTrace.println("++++++++++ WINtbkSubModel:  Constructor ++++++++++", 5);
		propSupport =  new PropertyChangeSupport(this);		
		listenerList =  new EventListenerList();		

	}

	public void setDisplayNode(WITreeNode displayNode) {
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  setDisplayNode() ++++++++++", 5);
		// Saved before the deleted check, so previousNode changes even when no event is fired.
		previousNode = this.displayNode;
		this.displayNode = displayNode;
		// false when the node is one of the deleted tree nodes
		boolean deleted = true;
		// Linear identity scan; a null or empty list lets every node through.
		if(deletedTreeNode != null){
	    	int i= 0;
	    	for(; i< deletedTreeNode.length; i++){
	    		if(displayNode == deletedTreeNode[i]){
	    			WINtbkTrace.println("+++++ setDisplayNode(): this node has been deleted. Not firing PropertyChange event +++++", 5);
	    			deleted = false;
	    			break;
	    		}
	    	}
        }
		if(!deleted){
			return;
		}

			WINtbkTrace.println("WINtbkSubModel:setDisplayNode Firing PropertyChangeEvent", 4);
        // The new node must be non-null here, since its parent and type are read.
        WITreeNode parentNode = (WITreeNode)this.displayNode.getParent();
        // A node with no parent that is not the tree root is announced with the previous node as
        // old value; PropertyChangeSupport skips the event when old and new are equal and
        // non-null, e.g. the same node set twice in a row.
        if((parentNode==null)&&(!this.displayNode.getType().equals("WI_TREE_ROOT"))){

        	WINtbkTrace.println("WINtbkSubmodel: setDisplayNode:  Firing PropertyChange event with previous node/displaynode]");
           firePropertyChange("1", previousNode, this.displayNode);
        }else{
        	WINtbkTrace.println("WINtbkSubmodel: setDisplayNode:  Firing PropertyChange event with null/displaynode]");
            // A null old value makes PropertyChangeSupport deliver the event even if the node did
            // not change.
            firePropertyChange("1", null, this.displayNode);

        }


	}

	/**
	 * Replaces the display node without touching previousNode or firing any event.
	 */
	public void resetDisplayNode(WITreeNode displayNode) {
		this.displayNode = displayNode;
	}

     /**
      * Each of these three setters replaces the whole deleted list rather than adding to it.
      */
     public void setDeletedTreeNode(WITreeNode TNode){
		 deletedTreeNode = new WITreeNode[1];
		 deletedTreeNode[0] = TNode;
	 }
     public void setDeletedTreeNodes(WITreeNode[] TN){
		 deletedTreeNode = TN;
	 }
     /**
      * Copies the Vector into a new array; each element must be a WITreeNode or the cast throws,
      * and an empty Vector yields an empty list that blocks nothing.
      */
     public void setDeletedTreeNodes2(Vector dl){
    	 int k = dl.size();
    	 deletedTreeNode = new WITreeNode[k];
    	 for(int i=0; i<k; i++){
    		 Object j = dl.get(i);
    		 deletedTreeNode[i] = (WITreeNode)j;
    	 }
	 }
     public void setDisplayGraph(Graph displayGraph) {
    	 WINtbkTrace.println("++++++++++ WINtbkSubModel:  setDisplayGraph() ++++++++++", 5);
 		// previousNode takes the current display node, so the event carries a node as old value
 		// and the graph as new value.
 		previousNode = this.displayNode;
 		this.displayGraph = displayGraph;

			WINtbkTrace.println("WINtbkSubModel:setDisplayGraph Firing PropertyChangeEvent", 4);
        firePropertyChange("3", previousNode, this.displayGraph);
	}

	public void setCopyNode(WITreeNode previousNode){
		setCopyNode(previousNode, false);
	}
	/**
	 * Builds a fresh node for the copy, gives it the source node's derived type and announces it;
	 * previousNode must be non-null because its derived type is read.
	 */
	public void setCopyNode(WITreeNode previousNode, boolean split){
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  setCopyNode() ++++++++++", 5);
		if(split) {
			WINtbkTrace.println("++++++++++ WINtbkSubModel:setCopyNode()- do Split ++++++++++", 5);
		}
        this.previousNode = previousNode;
        this.displayNode = new WITreeNode("ENOVIA_AFLAction");

       String derivedType = this.previousNode.getDerivedType();
       System.out.println("This is the derived type of the node:"+ derivedType);
       this.displayNode.setDerivedType(derivedType);

       if (split) {
        	WINtbkTrace.println("WINtbkSubModel:  setCopyNode() FIRING  propertyChangeEvent with WINtbkView.PROPERTY_SPLIT_VIEW", 5);

        	firePropertyChange("6", this.previousNode, this.displayNode);
        }
        else {
        	WINtbkTrace.println("WINtbkSubModel:  setCopyNode() FIRING  propertyChangeEvent with WINtbkView.PROPERTY_COPY_VIEW", 5);

        	firePropertyChange("4", this.previousNode, this.displayNode);
        }
        //null out the displayNode to enable switch
        if((this.displayNode!=null)&&(this.displayNode.getName().trim().equals(""))){
			// Listeners have already received the new node by now; it is dropped only when its
			// name is blank after trimming, e.g. "  ".
			this.displayNode = null;
		}

    }

	public void setUpdateFlag(boolean update){

	 this.update = update;

	}
	public void setWasSheetModeRowEdited(boolean wasSheetModeRowEdited){
	 WINtbkTrace.println("++++++++++ WINtbkSubModel:  setWasSheetModeRowEdited ++++++++++", 5);
	 this.wasSheetModeRowEdited = wasSheetModeRowEdited;
	}

	public void setSelectedRowTreeNode(WITreeNode selectedRowTreeNode){
	 WINtbkTrace.println("++++++++++ WINtbkSubModel:  setSelectedRowTreeNode ++++++++++", 5);
	 this.selectedRowTreeNode = selectedRowTreeNode;
	}

	/**
	 * Stores the node that the persistence methods send; a type mismatch with the display node is
	 * only traced, not rejected, and scratchNode must be non-null whenever a display node is set.
	 */
	public void setScratchNode(WITreeNode scratchNode) {

		WINtbkTrace.println("++++++++++ WINtbkSubModel:  setScratchNode() ++++++++++", 5);
		this.scratchNode = scratchNode;
	
		// check if type do match
		if ( (displayNode != null)
			 && (!displayNode.getType().equals( scratchNode.getType() ) )
		   )
		{
			WINtbkTrace.println("[WINtbkSubModel: setScratchNode(): scratch node type does not match display node type");
			WINtbkTrace.println("scratch [" + scratchNode.getType() + "] display [" + displayNode.getType() + "]");
		}

	}	

	/**
	 * Must be called before any of the link-type lookups below, which use theArr directly.
	 */
	public void setStorageArray(WITypeLinkStorageArray theArr, String parType){
		
		this.theArr  = theArr;
		this.parType = parType;
	}
	public String getParentType(){

		return parType;
	}

	public Vector  getWiLinkTypes(String linkto){

		return theArr.getlinkTypes(linkto);

	}

	public Vector  getWiLinkTypes(String linkto, String linkfrom){

		return theArr.getlinkTypes(linkto, linkfrom);

	}


	public Vector  getWiLinkActionTypes(String type, String linkto){

		return  theArr.getActionTypes(type, linkto);

	}


	public WITreeNode getDisplayNode(){
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  getDisplayNode() ++++++++++", 5);
		return displayNode;

	}
	public boolean getUpdateFlag(){

		return update;
	}
	public boolean getWasSheetModeRowEdited(){
	 WINtbkTrace.println("++++++++++ WINtbkSubModel:  getWasSheetModeRowEdited ++++++++++", 5);
	 return wasSheetModeRowEdited;
	}
	public WITreeNode getSelectedRowTreeNode(){
	 WINtbkTrace.println("++++++++++ WINtbkSubModel:  getSelectedRowTreeNode ++++++++++", 5);
	 return selectedRowTreeNode;
	}

//	 pass the save or update signal to the persistence listeners
	public void saveWI(){

		// Command choice: update true with addMode false sends "updateWI"; update true with
		// addMode true, or update false with any addMode, sends "saveWI".
		if(update){//overloading, sending update or save to distinguish
			if(addMode==true){
				WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveWI() ++++++++++", 5);
				WINtbkTrace.println("WINtbkSubModel:saveWI Firing WIPersistenceEvent", 4);
		    	fireWIPersistenceEvent
				(new WIPersistenceEvent
				(this, scratchNode, "saveWI"));
			}else{
				WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveWI() (updating )  ++++++++++", 5);
				WINtbkTrace.println("WINtbkSubModel:updateWI Firing WIPersistenceEvent", 4);
		    	fireWIPersistenceEvent
				(new WIPersistenceEvent
				(this, scratchNode, "updateWI"));
			}
    	}

		else{
			WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveWI() ++++++++++", 5);
			WINtbkTrace.println("WINtbkSubModel:saveWI Firing WIPersistenceEvent", 4);
			fireWIPersistenceEvent
			(new WIPersistenceEvent
			(this, scratchNode, "saveWI"));
		}
	}

	/**
	 * This and the following persistence methods each send scratchNode, which stays null until
	 * setScratchNode is called, with a fixed command string.
	 */
	public void saveAssoc(){
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveAssoc() ++++++++++", 5);
		WINtbkTrace.println("WINtbkSubModel:saveAssoc Firing WIPersistenceEvent", 4);
		fireWIPersistenceEvent
		(new WIPersistenceEvent
		(this, scratchNode, "saveAssoc"));		 


	}

	public void updateAttach(){
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  updateAttach() ++++++++++", 5);
		WINtbkTrace.println("WINtbkSubModel:udpateAttach Firing WIPersistenceEvent", 4);		
		fireWIPersistenceEvent
		(new WIPersistenceEvent
		(this, scratchNode, "updateAttach"));
	
	}
	public void saveNewLink(){

		WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveNewLink() ++++++++++", 5);
		WINtbkTrace.println("WINtbkSubModel:saveNewLink Firing WIPersistenceEvent", 4);		
		fireWIPersistenceEvent
		(new WIPersistenceEvent
		(this, scratchNode, "saveNewLink"));

	}

	public void saveExistingLink(){

		WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveExistingLink() ++++++++++", 5);
		WINtbkTrace.println("WINtbkSubModel:saveExistingLink Firing WIPersistenceEvent", 4);		
		fireWIPersistenceEvent
		(new WIPersistenceEvent
		(this, scratchNode, "saveExistingLink"));

	}

	public void updateAffected(){
		
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  updateAffected() ++++++++++", 5);
		WINtbkTrace.println("WINtbkSubModel:saveAffected Firing WIPersistenceEvent", 4);		
		fireWIPersistenceEvent
		(new WIPersistenceEvent
		(this, scratchNode, "updateAffected"));

	}
	public void saveWICopy(WITreeNode formTreeNode) {
		saveWICopy(formTreeNode, false);
	}


	/**
	 * Unlike the other persistence methods, sends the given form node rather than scratchNode,
	 * after renaming it from its V_name value; split picks "saveWISplit" over "saveWICopy".
	 */
	public void saveWICopy(WITreeNode formTreeNode, boolean split) {
		WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveWICopy ++++++++++", 5);
		// take the node name from its V_name value
		formTreeNode.setName(formTreeNode.getValue("V_name"));


		WINtbkTrace.println("WINtbkSubModel:  saveWICopy() FIRING  WIPersistenceEvent with ");
    	formTreeNode.dump();

		if(split) {
			WINtbkTrace.println("++++++++++ WINtbkSubModel:  saveWICopy with SPLIT ++++++++++", 5);			

			fireWIPersistenceEvent
			(new WIPersistenceEvent
			     (this,
                             formTreeNode,
	 		     "saveWISplit"));
		}
	    	else {
        	fireWIPersistenceEvent
               (new WIPersistenceEvent
			   (this,
                             formTreeNode,
                             "saveWICopy"));
        }

	}
	public synchronized void addPropertyChangeListener( PropertyChangeListener listener ) {
     	propSupport.addPropertyChangeListener( listener );
  	}

  	public synchronized void removePropertyChangeListener( PropertyChangeListener listener ) {
	    propSupport.removePropertyChangeListener( listener );
   	}
   /**
    * Public, so callers can fire any property name through the same support object.
    */
   public void firePropertyChange( String propName, Object oldValue, Object newValue ) {
	    propSupport.firePropertyChange( propName, oldValue, newValue );
   	}

   public synchronized void addWIPersistenceEventListener(WIPersistenceEventListener l) {
    listenerList.add(com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener.class, l);
   }
   public synchronized void removeWIPersistenceEventListener(WIPersistenceEventListener l) {
    listenerList.remove(com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener.class, l);
   }

   /**
    * getListenerList returns class/listener pairs flattened into one array, so the loop steps by
    * two from the end and calls listeners in reverse order of registration, one after another on
    * the caller's thread.
    */
   protected void fireWIPersistenceEvent(WIPersistenceEvent evt) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==
		WIPersistenceEventListener.class)
		{
			((WIPersistenceEventListener)listeners[i+1]).workItemsPersistenceEventPerformed(evt);
        }
    }

   }

}
