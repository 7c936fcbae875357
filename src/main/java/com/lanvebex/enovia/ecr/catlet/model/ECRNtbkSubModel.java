package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener;
import com.lanvebex.enovia.ecr.catlet.util.ECRTypeLinkStorageArray;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Keeps the notebook's display, previous and scratch nodes and turns user actions into property
 * change events keyed "1", "2" or "4" and into named persistence events.
 */
public class ECRNtbkSubModel implements vpmApplicationSubModel 
{
	
 	private static final boolean debug = true;
	private PropertyChangeSupport propSupport = null;
	private ECRTreeNode displayNode = null;      //current display
	private ECRTreeNode scratchNode = null;      //node with modifications
	private ECRTreeNode previousNode = null;     //previous display

	private EventListenerList listenerList = null;
	private boolean update = true;
    private ECRTypeLinkStorageArray theArr = null;
    private String parType = null;
	public boolean createActionItem = true;  //true - creating a completely new WI
	public boolean addMode  = false;   //creating new ECR/ECO
	public boolean wi_addMode  = false; //creating new workitem for existing ECR/ECO
	private ECRTreeNode deletedTreeNode = null;
	public static boolean showProp = true;

	private boolean wasSheetModeRowEdited = false;
	private ECRTreeNode selectedRowTreeNode = null;

	private Trace ECRNtbkTrace = Trace.getInstance("ActionTrace");



	public ECRNtbkSubModel() {

	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  Constructor ++++++++++",5);


	propSupport = new PropertyChangeSupport(this);
	listenerList = new EventListenerList();

	}

    /**
	* requests for new displayNode.
	*/
	public void setDisplayNode(ECRTreeNode treeNode) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setDisplayNode() ++++++++++",5);
	// The outgoing display node is kept as previousNode before replacement so listeners can be
	// handed it.
	previousNode = displayNode;
	displayNode = treeNode;
	boolean doFire = true;

	//If node has been deleted do not try firing a propertyChange event
	if (treeNode == deletedTreeNode) {
	ECRNtbkTrace.println( "+++++ setDisplayNode(): this node has been deleted. Not firing PropertyChange event +++++", 5);
	doFire = false;
	}

	if (!doFire) {return;}

	// A null argument reaches here and fails on getParent, since only the deleted node is screened
	// out above.
	if ( ((ECRTreeNode)displayNode.getParent()) == null && !displayNode.getType().equals("ECR_TREE_ROOT") ){
		// node without parent that is not the root:
		// send a previous node reference
	ECRNtbkTrace.println("ECRNtbkSubmodel: setDisplayNode:  Firing PropertyChange event with previous node/displaynode]");
	// Only a parentless node that is not the root carries the previous node; children and the root
	// always fire with a null old value.
	firePropertyChange("1", previousNode, displayNode);
	}
	else{
		// child node OR root node:
		// send a null previous node reference along with current display node
	ECRNtbkTrace.println("ECRNtbkSubmodel: setDisplayNode:  Firing PropertyChange event with null/displaynode]");
	firePropertyChange("1", null, displayNode);
	}

	}

	/**
	* sets previousNode value.
	*/
	public void setPreviousNode(ECRTreeNode treeNode) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setPreviousNode() ++++++++++",5);
	previousNode = treeNode;
	}

	/**
	 * sets previousNode and displaynode to new ECO prior to promotion
	 * of ECR to ECO
	 */
	public void setPromoteNode(ECRTreeNode treeNode) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setPromoteNode() ++++++++++",5);
	previousNode = treeNode;
	// create new ECO type node
	displayNode = new ECRTreeNode("ENOVIA_ECO");
	displayNode.setDerivedType("");

		ECRNtbkTrace.println("ECRNtbkSubModel:  setPromoteNode() FIRING  propertyChangeEvent with 1",4);
		// Unlike setDisplayNode, this fires even if treeNode is the deleted node or null.
		firePropertyChange("1", previousNode, displayNode);
	}

	/**
	 * replaces the displayNode without firing a property change
	 */
	public void resetDisplayNode(ECRTreeNode treeNode) {
	// Listeners are not told, so they keep showing the earlier node until the next firing setter.
	displayNode = treeNode;
	}

	/**
	 * set deleted tree node.
	 * No property change is fired by setDisplayNode for this node.
	 */
	public void setDeletedTreeNode(ECRTreeNode treeNode) {
	deletedTreeNode = treeNode;
	}

	/**
	* Is this an update?
	*/
	public void setUpdateFlag(boolean updateFlag) {
	update = updateFlag;
	}

	/**
	* Was a table row edited in sheet mode?
	*/

	public void setWasSheetModeRowEdited(boolean status) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setWasSheetModeRowEdited ++++++++++",5);
	wasSheetModeRowEdited = status;
	}

	/**
	* Set the currently selected row.
	*/
	public void setSelectedRowTreeNode(ECRTreeNode selectedNode) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setSelectedRowTreeNode ++++++++++",5);
	selectedRowTreeNode = selectedNode;
	}


	/**
	* set scratch node.
	* Only traces a message when its type differs from the display node type.
	*/
	public void setScratchNode(ECRTreeNode treeNode)
	{
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setScratchNode() ++++++++++",5);
	scratchNode = treeNode;

	if (displayNode != null) {
	// Called with null while a display node is set, this throws, since getType is called on the
	// scratch node.
	if (!displayNode.getType().equals(scratchNode.getType())) {
	ECRNtbkTrace.println("[ECRNtbkSubModel: setScratchNode(): scratch node type does not match display node type");
	ECRNtbkTrace.println("scratch ["+scratchNode.getType()+"] display ["+displayNode.getType()+"]");
	}
	}
   }

	public void setCopyNode(ECRTreeNode previousNode)
	{
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setCopyNode() ++++++++++",5);
	this.previousNode = previousNode;
	// create new ecr type node
	displayNode = new ECRTreeNode("ENOVIA_ECR");
	// The argument must not be null; its derived type is carried over to the new ECR node.
	String derivedType = this.previousNode.getDerivedType();
	System .out.println ("This is the derived type of the node:"+derivedType);
	displayNode.setDerivedType(derivedType);
	// The event fires before the empty-name check, so listeners always receive the new node even
	// when it is cleared right after.
	firePropertyChange("4", this.previousNode, displayNode);
	if (displayNode != null){
	                // A new node whose trimmed name is empty is cleared once listeners have it, so
	                // getDisplayNode then returns null.
	                if ( displayNode.getName().trim().equals("") ){
					  displayNode = null;
					}
	}
	}

	/**
	* requests for new displayNode for a new query.
	*/
	public void setSearchNode(ECRTreeNode treeNode) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setSearchNode() ++++++++++",5);
	previousNode = displayNode;
	displayNode = treeNode;
	ECRNtbkTrace.println("ECRNtbkSubModel:  setSearchNode() FIRING  propertyChangeEvent with 2",4);

    if (previousNode != null){ 
        // A previous node with an empty name and no attributes is sent as null, so listeners treat
        // the query as having no prior display.
        if (previousNode.getName().trim().equals("") && previousNode.getNode().AttributeList.length == 0)
			previousNode = null;
	}
	firePropertyChange("2", previousNode, displayNode);

	if (displayNode != null){
				// As in setCopyNode, an unnamed display node is cleared only after the event has
				// gone out.
				if ( displayNode.getName().trim().equals("") ){
				 displayNode = null;
				}
	}
	}

	/**
	* This is the type link array
	*/
	public void setStorageArray(ECRTypeLinkStorageArray temp, String fatherType ) {
		theArr = temp;
		parType = fatherType;

	}

	/**
	* Return the parent ecr type
	*/
	public String getParentType() {
		return parType;
	}



   /**
   * Get the attachment type 
   */
	public Vector getWiLinkTypes(String type) {
		// setStorageArray must have been called first; before that theArr is null and all three
		// link lookups throw.
		return theArr.getlinkTypes(type);
	}

   /**
   * Get the attachment type with the selected deliverable 
   */
	public Vector getWiLinkTypes(String sType, String delType) {
		return theArr.getlinkTypes(sType, delType);
	}

   /**
   * Get the action  type with the selected deliverable 
   */
	public Vector getWiLinkActionTypes(String sType, String delType) {
		return theArr.getActionTypes(sType, delType);
	}

   /**
	* get previousNode value.
	*/
	public ECRTreeNode getPreviousNode() {

	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getPreviousNode() ++++++++++",5);


	return previousNode;
	}

   /**
	* get displayNode value.
	*/
	public ECRTreeNode getDisplayNode() {

	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getDisplayNode() ++++++++++",5);
	return displayNode;
	}

   /**
	* Is this an update?
	*/
	public boolean getUpdateFlag() {
	return update;
	}

	/** was sheet mode cell edited?
	 */
	public boolean getWasSheetModeRowEdited() {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getWasSheetModeRowEdited ++++++++++",5);
		return wasSheetModeRowEdited;
	}

   /**
	* get selectedRow value.
	*/
	public ECRTreeNode getSelectedRowTreeNode() {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getSelectedRowTreeNode ++++++++++",5);
	return selectedRowTreeNode;
	}


	/**
	* a work item is either being updated or created.
	*/
	public void saveWI() {

	// update together with addMode determines whether an existing
	// work item is updated or a new one is saved.

	if (( update == true) && (addMode != true)) {

		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveWI() (updating )  ++++++++++",5);

		ECRNtbkTrace.println("ECRNtbkSubModel:updateWI Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateWI"));

	}
	else {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveWI() ++++++++++",5);
		ECRNtbkTrace.println("ECRNtbkSubModel:saveWI Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveWI"));
	}
	}
	/**
	* Save a ECR copy
	*/
	public void saveECRCopy(ECRTreeNode copyNode) {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveECRCopy ++++++++++" ,5);
	// The node takes its name from the V_name value before the event so listeners see it under
	// that name.
	copyNode.setName(copyNode.getValue("V_name"));
	ECRNtbkTrace.println("ECRNtbkSubModel:  saveECRCopy() FIRING  ECRPersistenceEvent with ");
	copyNode.dump();
	fireECRPersistenceEvent(new ECRPersistenceEvent(this, copyNode, "saveECRCopy"));
	}

	/**
	* Save changes to AffectedItems/Assemblies
	*/
	public void saveAssoc() {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveAssoc() ++++++++++",5);
		ECRNtbkTrace.println("ECRNtbkSubModel:saveAssoc Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveAssoc"));
	}

	/**
	* Update attachments
	*/
	public void updateAttach() {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  updateAttach() ++++++++++",5);
		ECRNtbkTrace.println("ECRNtbkSubModel:udpateAttach Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateAttach"));
	}

	/**
	 * save an ECO
	 */
	public void saveEco(ECRTreeNode node) {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveEco ++++++++++",5);
		ECRNtbkTrace.println("ECRNtbkSubModel:  saveEco() FIRING  ECRPersistenceEvent with saveEco",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, node, "saveEco"));
	}


	/**
	* save a deliverable.
	* Updates the existing work item unless wi_addMode is set; otherwise
	* createActionItem decides whether a new work item is created.
	*/
	public void saveDeliv() {
	ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveDeliv() ++++++++++",5);

	// With update set and wi_addMode clear the deliverable always updates the current work item
	// and createActionItem is ignored.
	if ( (update == true) && (wi_addMode != true) ) {
		ECRNtbkTrace.println("ECRNtbkSubModel:saveNewDeliv() Firing ECRPersistenceEvent-updateDeliv",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateDeliv"));
	}
	else {
		ECRNtbkTrace.println("ECRNtbkSubModel:saveNewDeliv() Firing ECRPersistenceEvent-saveNewDeliv",4);
		if (createActionItem) {
			// user wants a brand new workitem
			fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveNewDeliv"));
		}
		else {
			// user has only added a new deliv, and is not creating a new action item
			fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateDeliv"));
		}
	}

	}

	/**
	* create new link with existing action item.
	*/
	public void saveNewLink() {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveNewLink() ++++++++++",5);
        ECRNtbkTrace.println("ECRNtbkSubModel:saveNewLink Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveNewLink"));
	}

	/** update the existing action items
	 */
	public void saveExistingLink() {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveExistingLink() ++++++++++",5);
		ECRNtbkTrace.println("ECRNtbkSubModel:saveExistingLink Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveExistingLink"));
	}

	/**
	* This gets called to update the Affected Node
	*/
	public void updateAffected() {
		ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  updateAffected() ++++++++++",5);
		ECRNtbkTrace.println("ECRNtbkSubModel:saveAffected Firing ECRPersistenceEvent",4);
		fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateAffected"));
	}

	//Used to register propChange listeners
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	propSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	propSupport.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(String event1, Object oDispNode, Object oNewDispNode) {
	// PropertyChangeSupport does not notify when old and new values are equal and non-null, so
	// re-setting the same node that carries a previous reference fires nothing.
	propSupport.firePropertyChange(event1, oDispNode, oNewDispNode);
	}

	/**
	 * Registers ECRPersistenceEventListener to receive events.
	 * @param listener The listener to register.
	 */
    public synchronized void addECRPersistenceEventListener(ECRPersistenceEventListener listener) {
        // The listener key is looked up by name on every call; the same Class object comes back
        // each time, which lets the identity test in fireECRPersistenceEvent match.
        listenerList.add(classOf("com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener"), listener);
    }


    /**
	 * Removes ECRPersistenceEventListener from the list of listeners.
	 * @param listener The listener to remove.
	 */
     public synchronized void removeECRPersistenceEventListener(ECRPersistenceEventListener listener) {
        listenerList.remove(classOf("com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener"), listener);
    }

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.
	 * @see EventListenerList
	 */
    protected void fireECRPersistenceEvent(ECRPersistenceEvent event) {
        Object listeners[] = listenerList.getListenerList();
        // EventListenerList stores class and listener in alternating pairs, so stepping back by
        // two from the end visits each pair, newest registration first.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
            if(listeners[i] == classOf("com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener"))
                ((ECRPersistenceEventListener)listeners[i + 1]).workItemsPersistenceEventPerformed(event);

    }

    static Class classOf(String s)
    {
        Class loadedClass;
        try
        {
            loadedClass = Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            // A missing listener class is rethrown as an Error, so callers' ordinary exception
            // handlers do not catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return loadedClass;
    }
}
