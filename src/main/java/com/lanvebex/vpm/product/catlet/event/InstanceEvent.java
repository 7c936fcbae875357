package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Event passed from a catlet model to its views. The meaning of the payload depends on typeAction,
 * so each getter must match the type it was fired with.
 */
public class InstanceEvent extends EventObject 
{
   public static final int SELECT = 3; // selection in catweb of existing object on servor (model tree)
   public static final int REFRESH_FOLDER = 4; // refresh of folder in catweb of existing objects
   public static final int UNSELECT = 5; // unselection in catweb of existing objects on servor (model tree)
   public static final int XNODE_LOADED = 6; // loading of objects in catweb (catalogue tree)
   public static final int DISPLAY_XNODE_IN_VIEW = 7; // display received newly created objects in catweb
   public static final int ADD_XNODE_IN_VIEW = 8; 
   public static final int UPDATE_XNODE = 9; 
   public static final int REFRESH_VIEW = 10; 
   public static final int ADD_SUBSTITUTE_IN_VIEW = 11; //add substitute family object
   public static final int CUT_XNODE_IN_VIEW = 12; // cut objects in view in catweb, nor in db
   public static final int EXPAND_ALL_XNODE_IN_VIEW = 13; // expand objects in view in catweb 
   public static final int XNODE_MODIFIED_IN_VIEW = 14; // objects in view are modified in catweb
   public static final int CUT_PCO_LINK_XNODE_IN_VIEW = 15; // cut a PCO link in the CV tree
   public static final int XNODE_IS_LOCKED = 100; // object is locked on server
   public static final int XNODE_LOCKED = 101; // objects in view are lockd in view in catweb 
   public static final int XNODE_UNLOCKED = 102; // objects in view are unlocked in view in catweb 
   public static final int REFRESH_LOCK = 103; // refresh edition of selected object
   public static final int GET_TITLES_OF_FAMILY = 200; // ask for to get titles of compatible families
   public static final int PUT_TITLES_OF_FAMILY = 210; // apply titles of compatible families on family object
   public static final int PUT_FAMILY_SELECTED = 220; // receive name of current selected family
   public static final int DISPLAY_DOCUMENT_IN_VIEW = 300; 
   public static final int DISPLAY_TECH_PACKS_IN_VIEW = 301; 
   public static final int GET_ATTRIBUTS_FROM_SERVER = 400; // ask for to get instances attributes in catweb
   public static final int INITIALIZE_VIEW = 500; // ask for to update catweb view
   public static final int SHOW_IDENTITYCARD_VIEW = 600; // display the identitycard view in catweb 
   public static final int SHOW_SHEET_VIEW = 601; // display the sheet view in catweb 
   public static final int SHOW_NONE_VIEW = 602; // display current view in catweb 
   public static final int SHOW_CONFIG_MATRIX = 603; // display the matrix view in catweb 
   public static final int REFRESH_WORKSHOP = 700; 
   public static final int ASK_UPDATE_WITH_ATTRIBUTS = 800; // ask for to update current view of catlets in workshop
   public static final int DISPLAY_XNODE_DOCUMENTS_IN_VIEW = 801; 
   public static final int SHOW_TREE_VIEW = 900; // display the structure view in catweb 
   public static final int SHOW_PDM_VIEW = 901; // display the PDM view in catweb 

   /**
    * Payload whose runtime type depends on typeAction: an XNode array, a Node or a single XNode.
    */
   Object object;
   /**
    * Optional second node. It is null when the four-argument constructor receives null or the
    * three-argument one is used.
    */
   XNode xcopy;
   int[] objectStatus = null; // can be used to transfer status flags from the source model to the view
   int[] sourceStatus = null; // can be used to transfer status flags from the target model to the source
   int typeAction;
   boolean catletClose = false;
   Object myModelSource = null; // model that has created the event (mostly used to transfer data)

/**
 * Builds an event with no extra XNode, so getXNode() returns null.
 */
public InstanceEvent(Object source, Object obj, int type) 
{
    this(source, obj, type, null);
}
/**
 * Could be used for :
 Events SELECT, UNSELECT and EXPAND_ALL_XNODE_IN_VIEW, with Object parameter containing an XNode seq
 Event XNODE_LOADED with Object parameter containing a catalogue node info
 */
public InstanceEvent(Object source, Object obj, int type, XNode node) 
{
    super(source);
    this.object = obj;
    this.typeAction = type;
    this.xcopy = node;
}
/**
 Could be used for :
 Event XNODE_MODIFIED_IN_VIEW, with XNode parameter containing info on property manager and specif indicating the closing catlet
 */
public InstanceEvent(Object source, Object obj, int type, XNode node, boolean isCatletClosing) 
{
    super(source);
    this.object = obj;
    this.typeAction = type;
    this.xcopy = node;
    this.catletClose = isCatletClosing;
}
/**
    used by SELECT, UNSELECT Instance events, object is an array of XNodes, returned by getListOfInstances()
*/
public Object getObjectOfInstance() 
{
   return object;
}
/**
    used by SELECT, UNSELECT Instance events, returns the object of the event as an array of XNodes
*/
public XNode[] getListOfXNodeSeq()
{
   // Throws ClassCastException if the payload is not an XNode array, for example for XNODE_LOADED
   // events.
   return (XNode[]) object;
}
/**
    used by SELECT, UNSELECT Instance events, returns the object of the event as an array of XNodes
*/
public XNode[] getListOfInstances()
{
   // Same cast as getListOfXNodeSeq(). Both return the very array instance stored in the event.
   return (XNode[]) object;
}
public XNode getXNode()
{
   return xcopy;
}
public Node getNode()
{
   // Valid only when the payload is a Node. Any other payload type throws ClassCastException.
   return (Node) object;
}
public XNode getXNodeObject()
{
   // Valid only when the payload is a single XNode, not an array of them.
   return (XNode) object;
}
public int getType() 
{
	return this.typeAction;
}
public boolean getIsCatletClosing()
{
	return this.catletClose;
}
/**
 * Not set by any constructor. Listeners see null unless the firer calls this before firing.
 */
public void setModelSource(Object fm) 
{
	this.myModelSource = fm;
}
public Object getModelSource()
{
	return this.myModelSource;
}
public int[] getObjectStatus() 
{
	return this.objectStatus;
}
public void setObjectStatus(int[] statuses)
{
	// Stores the caller's array by reference. Later changes to it are visible to every listener.
	this.objectStatus = statuses;
}
public int[] getSourceStatus() 
{
	return this.sourceStatus;
}
public void setSourceStatus(int[] statuses) 
{
	this.sourceStatus = statuses;
}
}
