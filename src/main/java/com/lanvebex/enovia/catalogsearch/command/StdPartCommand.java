/*
 * Runs standard-part operations on XNode objects by passing them to a StandardPartsModel built in
 * the constructor, or to the controller's CatalogModel for property and child lookups. After a
 * model call, most methods treat the result as failed when it is null, has a null Name, Type or
 * Nodes, or has an empty Nodes array. Failures are written to the trace and reported as false, or
 * by returning the node as received. Update, lock, status change, attach and property check send
 * successful results to the controller as a CatalogDataChangeEvent. The controller given to the
 * constructor must be usable before any method that reads the catalog model or fires an event.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;

/**
 * Command Object for all <code>XNode</code>
 * related operations. Its recommended for 
 * all actions performed on an <code>XNode</code>, 
 * instances. Because this Object encapsulates all the 
 * checks and verifications for a given 
 * operation and hence, making it easy to debug and trouble shoot as well.
 */
public class StdPartCommand
{
  //used for trace output
  private Trace trace = Trace.getInstance("CatalogSearch");
  private static EventListenerList listenerList = new EventListenerList();
   
  /**
   * It has the reference to the wrapper Model of StandardParts
   */
  private StandardPartsModel Model;
  /**
   * Supplies the CatalogModel for lookups and receives every event this class fires, through
   * fireCatalogDataChangeEvent.
   */
  private CatalogTreeController controller_;
   
  /**
   * Creates a new instance of StdPartCommand
   */
  public StdPartCommand(CatalogTreeController controller)
  {
    StartingModel sl_vpm_model_ = null;
    // The client id serves as the login for both models built here.
    String loginPassword = CommonSupport.getClientId();
    String serverSpec = CommonSupport.getServerHost();

    // This StartingModel is used only to obtain the marker server that the StandardPartsModel
    // constructor needs.
    sl_vpm_model_ = new StartingModel(loginPassword, serverSpec);
    String markerServer = sl_vpm_model_.getMarkerServer();

    // Creation of the StdPart 
    //
    Model=new StandardPartsModel(loginPassword, serverSpec, markerServer,
                                     false);
       
    controller_ = controller;
  }
   

  /**
   * Retrieves the data from the selected node in the Catalog tree structure  and 
   * passes that to the Model to create a <code>StandardPart</code>.
   * @param   nodes Arrays of nodes to be created
   */
  public XNode createStandardPart( XNode[] nodes)
  {

   Vector docsToRefresh  = new Vector();
   // Only the first element is used, so the array must hold at least one node.
   XNode catalogNode = nodes[0];
   XNode resultNode2 = Model.newStandardPart(catalogNode, false);

  // Failed results are returned unchanged and no event is fired, so the caller must apply the same
  // validity check itself.
  if(resultNode2 == null || resultNode2.Name == null || resultNode2.Type == null || resultNode2.Nodes == null || resultNode2.Nodes.length == 0){
   trace.println("Problem while Creating Standard Part");
   return resultNode2;
  }

  docsToRefresh.addElement(resultNode2);

  return resultNode2;
  }

  /**
   * Retrieves all the standard Part Properties
   * @param   nodes Nodes for which properties have to be loaded
   */
  public boolean checkStandardPart( XNode[] nodes)
  {

  Vector identifyTabObjects  = new Vector();
  
  // The array returned by the catalog model must hold at least one element, because index 0 is
  // read without a length check.
  XNode[] results  = controller_.getCatalogModel().getLinkedObjectsProperties(nodes);
  // The model marks an empty result with a placeholder in Type or Name ("EMPTY_NODE" or "NO_DATA")
  // rather than returning null.
  if(results[0].Type.equals("EMPTY_NODE")|| results[0].Name.equals("EMPTY_NODE") || results[0].Name.equals("NO_DATA")){
	 return false; 
  }
   
      // The whole results array is sent with the values 1 and 204, unlike the single-node events
      // sent by the other methods.
      fireCatalogDataChangeEvent( new CatalogDataChangeEvent( this, results, 1, 204));
  return true;
  }

  public boolean updateStandardPart(XNode[] nodes)
  {

   Vector docsToRefresh  = new Vector();
   XNode inputNode = nodes[0];
   XNode resultNode = Model.updateStandardPart(inputNode, false);
   
  // On failure it returns false before any event is built.
  if(resultNode == null || resultNode.Name == null || resultNode.Type == null || resultNode.Nodes == null || resultNode.Nodes.length == 0){
   trace.println("Problem while Creating Standard Part");
   return false;
  }

  docsToRefresh.addElement(resultNode);
  // One node was just added, so this test holds on every successful path and the event is always
  // fired.
  if (!docsToRefresh.isEmpty()){
	  XNode[] nodesToRefresh = new XNode[docsToRefresh.size()];
	  docsToRefresh.copyInto(nodesToRefresh);
      fireCatalogDataChangeEvent( new CatalogDataChangeEvent( this, nodesToRefresh, 2, 203) );
  }
  return true;
  }

  /**
   * Locks or unlocks the given standard parts
   * @param   nodes Nodes to be locked or unlocked
   */
  public void  LockUnLockStdPart(XNode[] nodes)
  {

   Vector docsToRefresh  = new Vector();
   // All selected nodes go to the model in one call, and a single node comes back.
   XNode resultNode2 = Model.lockUnlockStandardPart(nodes);
   
  // A failed result does not return early here; the vector stays empty, so the event is skipped
  // and the caller gets no signal.
  if(resultNode2 == null || resultNode2.Name == null || resultNode2.Type == null || resultNode2.Nodes == null || resultNode2.Nodes.length == 0){
   trace.println("Part created is not a valid part");
  }else{
    docsToRefresh.addElement(resultNode2);
  }

  if (!docsToRefresh.isEmpty()){
	  XNode[] nodesToRefresh = new XNode[docsToRefresh.size()];
	  docsToRefresh.copyInto(nodesToRefresh);
      fireCatalogDataChangeEvent( new CatalogDataChangeEvent( this, nodesToRefresh, 2, 203) );
  }
  }


  /**
   * Changes the status of the given standard part
   * @param   inputNode Node whose status has to be changed
   * @param   lifeCycle the new status
   */
  public boolean ChangeStdPartStatus( XNode inputNode, String lifeCycle)
  {

   Vector docsToRefresh  = new Vector();
   // lifeCycle is passed through unchecked as the target status.
   XNode resultNode = Model.changeStandardPartStatus(inputNode, false, lifeCycle);
   
  if(resultNode == null || resultNode.Name == null || resultNode.Type == null || resultNode.Nodes == null || resultNode.Nodes.length == 0){
   trace.println("Part created is not a valid part");
   return false;
  }
  docsToRefresh.addElement(resultNode);

  if (!docsToRefresh.isEmpty()){
	  XNode[] nodesToRefresh = new XNode[docsToRefresh.size()];
	  docsToRefresh.copyInto(nodesToRefresh);
      fireCatalogDataChangeEvent( new CatalogDataChangeEvent( this, nodesToRefresh, 2, 203) );
  }


  return true;
  }

  public boolean AttachDocument( XNode inputNode1, XNode inputNode2, String docType)
  {
   Vector docsToRefresh  = new Vector();
   System.out.println ("Type of Document attachment is :: "+docType);
   //
   // add "type" attribute to inputNode1
   //

   int nbAttrs = inputNode1.Nodes[3].AttributeList.length;
   // docType is wrapped as a CORBA Any so it can be stored as the "docAttachType" attribute on the
   // fourth Node (index 3), which must exist.
   Any anyDocType = VpmUtilities.convertStringToAny(docType);
   if (nbAttrs == 0)
   {
      inputNode1.Nodes[3].AttributeList = new ProductAttribute[1];
      inputNode1.Nodes[3].AttributeList[0] = new ProductAttribute("docAttachType", anyDocType);
   }
   else
   {
      // The list grows by one. For example, three existing attributes are copied to indexes 0–2
      // and the new one goes at index 3. The caller's node is modified in place.
      ProductAttribute[] attrArr = new ProductAttribute[nbAttrs+1];
      for (int i=0;i < nbAttrs; i++)
      {
         attrArr[i] = inputNode1.Nodes[3].AttributeList[i];
      }
      attrArr[nbAttrs] = new ProductAttribute("docAttachType", anyDocType);
      inputNode1.Nodes[3].AttributeList = attrArr;
   }
   //
   // attribute added
   //

   System.out.println ("Before calling Model.AttachDocument");
   // The model receives inputNode1 with the attribute already added.
   XNode resultNode = Model.attachDocument(inputNode1, inputNode2);

   if (resultNode == null)
     System.out.println("result is null");
   if(resultNode == null || resultNode.Name == null || resultNode.Type == null || resultNode.Nodes == null || resultNode.Nodes.length == 0){
     trace.println("Part created is not a valid part");
     return false;
   }

   //Change the type of the node so that only attachment is refreshed
   resultNode.Type = "attachedToPart";
   docsToRefresh.addElement(resultNode);

   if (!docsToRefresh.isEmpty()){
     XNode[] nodesToRefresh = new XNode[docsToRefresh.size()];
     docsToRefresh.copyInto(nodesToRefresh);
     // Attach events use 201 instead of the 203 used by update, lock and status change.
     fireCatalogDataChangeEvent( new CatalogDataChangeEvent( this, nodesToRefresh, 2, 201) );
   }


   return true;
  }



  public boolean DetachDocument( XNode inputNode1, XNode inputNode2)
  {
   Vector docsToRefresh  = new Vector();
   XNode resultNode = Model.detachDocument(inputNode1, inputNode2);

   // On failure it returns false.
   if(resultNode == null || resultNode.Name == null || resultNode.Type == null || resultNode.Nodes == null || resultNode.Nodes.length == 0){
     trace.println("Doc detach failed");
     return false;
   }
   docsToRefresh.addElement(resultNode);

   if (!docsToRefresh.isEmpty()){
	  XNode[] nodesToRefresh = new XNode[docsToRefresh.size()];
	  docsToRefresh.copyInto(nodesToRefresh);
   }


   return true;
  }

  public boolean DeleteStdPart( XNode node)
  {
   // Only a returned node named "NodeDeleted" counts as success. A null return gives false.
   XNode deleteRetVal = Model.deleteStandardPart(node);

   if(deleteRetVal == null)
     return false;

   if (deleteRetVal.Name.equals("NodeDeleted"))
  	 return true;
   else
   	 return false;
  }

  /**
   * A node is a catalog end node when the "SubTyp_65" attribute of its first Node is present and
   * non-empty.
   */
  public boolean isCatalogEndNode(XNode node){
	  
    String partType = StandardPartsXNodeHelper.findAttribute(node.Nodes[0],"SubTyp_65");;
	if( partType == null || partType.equals("")){
	  return false;	
	}else{
	  return true;
	}
  }



  public XNode[] createDescAndKeywordSeq(XNode nodes){
    CatalogModel pModel = controller_.getCatalogModel();

    String partType = StandardPartsXNodeHelper.findAttribute(nodes.Nodes[0],"SubTyp_65");;
	
    // For a node that is not an end node, one description node is built for each child. For an end
    // node, its linked properties are returned instead.
    if( partType == null || partType.equals("")){
	  // Each child's definition is fetched separately below, so the number of model calls grows
	  // with the child count.
	  XNode children[] =pModel.getChildren(nodes.Nodes[0]);
	  XNode returnValue[] = new XNode[children.length];
      // With no children, the method returns null instead of an empty array.
      if(children != null && children.length >= 1 ){ 
        for(int i=0;i<children.length;i++) {
           ProductAttribute pAttributes[] = null;
           Node node[] = new Node[1];
           node[0] = children[i].Nodes[0];
           XNode retVal[] = new XNode[1];
           retVal[0] = children[i];

           XNode[] results = pModel.getDefinition(retVal);
           // node[0] is the child's own first Node, so its AttributeList is replaced in place with
           // one slot per definition node.
           node[0].AttributeList = new ProductAttribute[results[0].Nodes.length];
           int len = results[0].Nodes.length;
           for(int k=0; k<len; k++) {
              String def_value = StandardPartsXNodeHelper.findAttribute(results[0].Nodes[k], "default_value");
              String value = StandardPartsXNodeHelper.findAttribute(results[0].Nodes[k], "value");
	      String realValue ="";
              // A non-empty "value" wins; otherwise "default_value"; otherwise "". For example,
              // value "" and default_value "M6" gives "M6".
              if(value == null || value.equals("")) {
                if(def_value == null || def_value.equals(""))
		      realValue = "";
	        else
		  realValue = def_value;
	      }else {
                realValue = value;
	      }
              Any anyValue = VpmUtilities.convertStringToAny(realValue);
              // Each attribute takes the name of its definition node.
              ProductAttribute pTempAttr = new ProductAttribute(results[0].Nodes[k].Name, anyValue);
              node[0].AttributeList[k] = pTempAttr;
           }
           // The description node takes the child's name and the type "CatalogDescription".
           XNode tempNode = new XNode(children[i].Name,"CatalogDescription", node);
           returnValue[i] = tempNode; 
        }
        return returnValue;
        } else {
  			return null;
  		}
	}
	else {
	   XNode tempNode[] = new  XNode[1];
	   tempNode[0] = nodes;

	   // The node is wrapped in a one-element array because the lookup takes an array.
	   XNode retVal[] = pModel.getLinkedObjectsProperties(tempNode);
	   // The same placeholder check as checkStandardPart applies; an empty result becomes null.
	   if(retVal[0].Type.equals("EMPTY_NODE")|| retVal[0].Name.equals("EMPTY_NODE") || retVal[0].Name.equals("NO_DATA")){
		  return null; 
	   }
	   return retVal;
	}
	
  }	


/** Forwards a catalog-data-change-event to the controller.
*/
  private void fireCatalogDataChangeEvent( CatalogDataChangeEvent event )
  {
    // Events go only to the controller.
    controller_.fireChangeEvent( event );
  }

}
