package com.lanvebex.vpm.product.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class ProductComponentModel extends Model  {
     private EventListenerList listenerList = new EventListenerList();
	private Vector PCOselection = new Vector();	
	private Vector GCOselection = new Vector();	
	private Vector GCoSelectionPath = new Vector();

 	private productComponent productComponentRootNode;
  	private productClass currentProductRootClass;
	private String  CurrentMask = new String("undefined");
	private Trace trace = Trace.getInstance("ProductComponentModel");
	/**
	 * Holds the server messages of the last failed delete; starts as a one-slot array with a null
	 * entry.
	 */
	private ENOVIMessage[] VpmErrorMsg = new ENOVIMessage[1];

    /** 
     * ProductComponentModel constructor. 
     * @param name The name of the model,
     * @param type The type of the model.
     * @param mask not used.
     */ 
    public ProductComponentModel(String name, String type, String mask) {
        super(name, type);
    }




	/**
	 *The method return the lastly selected node 
	 * @param void 
	 * @return productComponent : the lastly selected node 
	 */




	public productComponent getLastSelection() {
		int size = PCOselection.size();
		// The selection vector keeps insertion order, so the last element is the most recently
		// selected node; null when nothing is selected.
		if (size>0) return (productComponent) PCOselection.elementAt(size-1);
		else return null;

	} //getLastSelection()


	/**
	 *The method return the list of all  selected nodes 
	 * @param void 
	 * @return productComponent[]  list of all  selected nodes 
	 */

	public productComponent[] getAllSelection	() {

		productComponent[] rc = new productComponent[PCOselection.size()];
		PCOselection.copyInto(rc);
		return rc;

	} //getAllSelection()



	/**
	 *The method return the list of all  selected GCOs 
	 * @param void 
	 * @return productComponent[]  list of all  selected GCOs 
	 */

	public productComponent[] getAllSelectionGCo	() {

		productComponent[] rc = new productComponent[GCOselection.size()];
		GCOselection.copyInto(rc);
		return rc;

	} //getAllSelectionGCo()

	/**
	 *The method return the tree paths of all selected GCOs 
	 * @param void 
	 * @return Vector  tree paths of all selected GCOs 
	 */

	public final Vector getGCoSelectionPath	() {

		// The live vector is returned, so callers' changes alter the model's selection paths
		// directly.
		return GCoSelectionPath;

	} //getGCoSelectionPath()


	/**
	 *The method creates a generic component under the lastly selected node 
	 * @param componentID : the ID attribute of the new component
	 * @param string : the name of the new component
	 * @param description : the description of the new component
	 * @return productComponent : the created component 
	 */
	public productComponent addPRCo(String componentID, String string, String description)
	{
	    trace.println("ProductComponentModel::addPRCo(String, String, String)");
			
			ProductAttribute [] pattr = new ProductAttribute[3];
			try {
				// These create_any results are discarded; the Any values actually used come from
				// convertStringToAny.
				ORB.init().create_any();
				Any value;
				value = VpmUtilities.convertStringToAny(componentID);
				pattr[0] = new ProductAttribute("ID",value);
				
				ORB.init().create_any();
				value = VpmUtilities.convertStringToAny(string);
				pattr[1] = new ProductAttribute("NAME",value);
				
				ORB.init().create_any();
				value = VpmUtilities.convertStringToAny(description);
				pattr[2] = new ProductAttribute("DESCRIPTION",value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Empty byte arrays are passed as both keys; the server assigns the identifiers of the
			// new generic component.
			Node node = new Node(new byte[0],new byte[0],string,pattr,new ProductAttribute[0],"ENOVIA_V508GenericComp","",(short)0,0, expandedType.EXPANDED );
			
			Node[] nodes = new Node[1];
			nodes[0] = node;

		return addPRCo(node);
	}



	public productComponent addPRCo(Node node) {
		trace.println("ProductComponentModel::addPRCo(Node)");
		productComponent newNode = null;
		XNode result = null;
		try {
			try {
				ENOVIAppCommand command = 
					ENOVAppCommandFactory.createCommand(
					"VDPContextaddPCo");
				// The new component is always created under the most recently selected node, so a
				// selection must exist before calling.
				command.setNodeParameter("Param0", getLastSelection().getNode());
				command.setProductAttributeSeqParameter("Param1", node.AttributeList);
				command.setNodeParameter("Param2", node);
				boolean err = command.execute();
				if(!err)  {
					ENOVIMessage[] array = command.getMessages();
					VpmUtilities.displayVPMErrorDialog(array);
					return null;
				}//if
				result = command.getXNodeResult("result");
			}//try
			catch(Exception ex) {
				System.err.println("Exception : " + ex.getMessage());
				ex.printStackTrace();
			}//catch
             
			trace.println("ProductComponentModel::addPRCo(Node)->dumpXNode");
			VpmUtilities.dumpXNode(result);
			// If the server call threw, result is still null and a productComponent is built from
			// it; if no node is selected, getLastSelection returns null and the parent access
			// throws, caught below, returning null.
			newNode = new productComponent(currentProductRootClass,result);
			productComponent parent = getLastSelection();
			// A parent that still needs a server refresh is not updated locally; event 6 asks
			// listeners to reload it instead of inserting the new child (event 5).
			if (!parent.needUpdateWithCorba)
			    {
				parent.add(newNode);
				fireProductComponentEvent( new  VpmNodeEvent(this, 5, newNode));
			    }
			else
			  {
			      fireProductComponentEvent( new  VpmNodeEvent(this, 6, parent));
			  }
			return newNode;

		}//try
		catch(Exception e) {
			e.printStackTrace();
		}//catch
		return newNode;
	}
	
	public productComponent insertPCo(XNode PcoNode, ProductAttribute[] AttrVect)
	{		
		productComponent pCo = null;
		XNode xnode = null;
		xnode = insertPCoServer(PcoNode, AttrVect);
		
		// if server returned result, update the client's cache
		if (xnode != null)
		{
			// The constructor never yields null, so this check always passes.
			pCo = new productComponent(currentProductRootClass, xnode);
			if (pCo != null)
			{
				insertPCoEvent(pCo);
			}
		}
		else
		{
			return null;	
		}
		
		return pCo;
	}
	
	/**
	 * Interact with the server to insert a product component.
	 * @param PcoNode; - the node passed to the server as the insertion target.
	 * @param AttrVect; - the attributes of the node which is to be inserted. 
	 * @return the inserted node, or null on failure.
	 * */ 
	private XNode insertPCoServer(XNode PcoNode, ProductAttribute[] AttrVect)	
	{
		XNode xnode = null;

		try
		{		
			ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPContextinsertPCo");
			
			command.setXNodeParameter("Param1", PcoNode);
			command.setProductAttributeSeqParameter("Param2", AttrVect);
			boolean err = command.execute();

			if (!err) 
			{
				ENOVIMessage array[] = command.getMessages();
				VpmUtilities.displayVPMErrorDialog(array);
				return null;
			}

			xnode = command.getXNodeResult("result");
		}
		catch (Exception e)
		{
			ENOVMessage [] array = new ENOVMessage[1];
			array[0] = new ENOVMessage(0, e.getMessage(), "", 0);
			VpmUtilities.displayVPMErrorDialog(array);
			return null;
		}	
		
		return xnode;
	}
	
	/**
	 * The new node replaces the selected node: it is added to the selected node's parent and the
	 * selected node is then removed, so a selection with a parent must exist.
	 */
	private void insertPCoEvent(productComponent node)
	{		
		productComponent parent = getLastSelection();
		((productComponent)parent.getParent()).add(node);
		
		parent.removeFromParent();

		fireProductComponentEvent( new  VpmNodeEvent(this, 5, node));
	}
	
	/**
	 *The method notify the model that the selection has chenged 
	 * @param node : productComponent add this object to the selection
	 * @param isSelected : true=selection status has to ne added, false removed
	 * @return void 
	 */
	public void changeSelection(productComponent node, boolean isSelected) {
		if (isSelected) {
			PCOselection.addElement(node);
			fireProductComponentEvent( new  VpmNodeEvent(this,  10, node));
		}//if
		else {
			// removeElement drops only the first equal entry, so a node added twice stays selected
			// once.
			PCOselection.removeElement(node);
			fireProductComponentEvent( new  VpmNodeEvent(this,  20, node));
		}
	} //changeSelection

	public void changeSelectionGCo(productComponent node, TreePath path, boolean isSelected) {
		if (isSelected) {
			GCOselection.addElement(node);
			// Nodes and paths are kept in parallel vectors; each add or remove must pair a node
			// with its own path to keep them aligned.
			GCoSelectionPath.addElement(path);
			fireProductComponentEvent( new  VpmNodeEvent(this,  15, node, path));
		}//if
		else {
			GCOselection.removeElement(node);
			// Removal is by equality, not by position, so the two vectors stay aligned only if
			// each node and its path are unique.
			GCoSelectionPath.removeElement(path);
			fireProductComponentEvent( new  VpmNodeEvent(this,  25, node, path));
		}
	} //changeSelectionGCo



	public void setFilter(String businesstype, String[]policies ) {
			// Requires a root node; before one is set this throws a NullPointerException.
			productComponentRootNode.setFilters(businesstype, policies);
			fireProductComponentEvent( new  VpmNodeEvent(this, 4, this.productComponentRootNode));
	}
	
	public void removeFilter() {

		productComponentRootNode.removeFilter();
		fireProductComponentEvent( new  VpmNodeEvent(this, 4, this.productComponentRootNode));
	}

	public Vector getFilter() {
		return productComponentRootNode.getFilter();
	}




	/**
	 * The method to update the productComponent node on the server.
	 *
	 */
	public XNode updatePCo(Node node)
	{
		      XNode [] array = null; 
				Node[] nodes = new Node[1];
				nodes[0] = node;
				XNode really = new XNode(
					node.Name, 
					node.Type, 
					nodes);
				try {
					XNode[] temp = {really};
					try {
						ENOVIAppCommand command = 
							ENOVAppCommandFactory.createCommand(
							"VDPContextupdateXNode");
						command.setXNodeSeqParameter("Param0", temp);

						boolean err = command.execute();
						if(!err)  {
							ENOVIMessage[] array1 = command.getMessages();
							VpmUtilities.displayVPMErrorDialog(array1);
						}//if
						// The result is read even when execute failed, after the error dialog; it
						// may then be null or empty, and an empty array makes array[0] throw.
						array = command.getXNodeSeqResult("result");
					}//try
					catch(Exception ex) {
						System.err.println("Exception : " + ex.getMessage());
						ex.printStackTrace();
					}//catch
				   }//try
				catch(SystemException ex) {
					ex.printStackTrace();
				}//catch
				if (array == null)
					return null;
				// Only the first updated XNode is returned, matching the single node that was
				// sent.
				return array[0];
			}
			/**
	     *The method removes the given product component on the server and, on success, from its parent.
	     * @param  toBeRemoved : the component to delete
	     * @return boolean : true if the server operation succeeded 
	     */
	
	public boolean deletePCO	(productComponent toBeRemoved) 
			throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException,
			org.omg.CORBA.SystemException {

				
				trace.println("ProductComponentModel.deletePCO() ");

				Node[] nodes = new Node[1];
				nodes[0] = toBeRemoved.getNode();
				// The cut is always sent with the generic component type, regardless of the type
				// of the node being removed.
				XNode xn = new XNode (toBeRemoved.getNode().Name,"ENOVIA_V508GenericComp", nodes);
				boolean res = true;
		try {
				
		try {
			ENOVIAppCommand command = 
				ENOVAppCommandFactory.createCommand(
				"VDPContextcut");
				command.setXNodeParameter ("Param0", xn);
			res = command.execute();
			if(!res) {
				ENOVIMessage [] array = command.getMessages();
				setVpmErrorMsg(array);
			}
			else 
				if (toBeRemoved.getParent() !=null)
					((productComponent)toBeRemoved.getParent()).remove(toBeRemoved);
			// The node is detached from its local parent only after the server cut succeeded; on
			// failure the messages are kept for getVpmErrorMsg instead of being shown here.
			return res;
		}
		catch(Exception ex) {
			System.err.println("Exception : " + ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		}
		catch (Throwable t) {
			// Any Throwable other than an Exception, e.g. an Error, is swallowed and reports the
			// last value of res, which is still true if execute never returned.
			return res;
		}

	}
	
	public void setVpmErrorMsg(ENOVIMessage[] vpmErrorMsg)
	{
		VpmErrorMsg = vpmErrorMsg;	
	}

	public ENOVIMessage[] getVpmErrorMsg()
	{
		return VpmErrorMsg;
	}
	
	public productComponent setProductRootClass(productClass prc) 
	{
	  trace.println("DWP -> PCM->setProductRootClass");
	  // A null class keeps the current root and only fires a refresh event with no node.
	  if (prc == null)
	    	{
			fireProductComponentEvent( new  VpmNodeEvent(this, 4, null));
	    		return productComponentRootNode;
	    	}
	    else
			{
			{
	    		currentProductRootClass = prc;
	    		try 
				{
					// The root is replaced before updateWithServer; if the update throws, the new,
					// possibly incomplete root stays in place while null is returned.
					productComponentRootNode = new productComponent(currentProductRootClass, currentProductRootClass.getXNode());
					productComponentRootNode.updateWithServer ();
				}
	    		catch(Exception ex)
				{
				    System.err.println("Exception : " + ex.getMessage());
				    ex.printStackTrace();
				    return null;
				}
			}
	    	fireProductComponentEvent( new  VpmNodeEvent(this, 4, productComponentRootNode));
	    	return this.productComponentRootNode;
			}
	}

	public final productClass getProductRootClass()
	{
		trace.println("ProdoctComponentModel => getProductRootClass()");
		if (currentProductRootClass == null)
			trace.println("WARNING: Going to return a null object");
		
		return this.currentProductRootClass;	
	}
	

	/**
	 *The method return the list of all ProductComponentObjects XNodes contained in the list <productComponent.XNodes>.
	 * @param  void
	 * @return XNode[] : the list of XNodes contains in the ProductComponentObjects 
	 */

	public XNode[]  getListOfPCo() {
		if (productComponentRootNode ==null)  return null;                           
		Vector v = new Vector(10);
		productComponentRootNode.buildNodeVector(v);
		XNode[] result = new XNode[v.size()];
		v.copyInto(result);
		// Assumes buildNodeVector put at least one entry in v with at least one Node; the first
		// entry, the root, is always sent back as NOTEXPANDED.
		result[0].Nodes[0].ExpandedStatus = expandedType.NOTEXPANDED;
	
		return result;
	}     


	public void setListOfPCo(XNode[] gco_root) {
		if (gco_root ==null) return;
		// An empty array is ignored, leaving the current root unchanged; otherwise the first built
		// component becomes the root and every built component is announced with event 4.
		if (! ( gco_root.length>0)) return;
		
		productComponent[] best = productComponent.buildFromList(gco_root);
		productComponentRootNode  =  best[0]; 

		for (int i=0; i<best.length ;i++)
		{
			fireProductComponentEvent( new  VpmNodeEvent(this, 4, best[i]));
		}

	}  
				
				/**
				 * the ProductComponentModel contains also the templateGCo tree. 
				 */
				 public void setTemplate(XNode[] theGCos) {
					 trace.println("ProductComponentModel::setTemplate()");
		if (theGCos ==null) 
        {
  			return;
        }
		if (! ( theGCos.length>0)) return;
		
		productComponent[] gco_root = productComponent.buildFromList(theGCos);
		// Same as setListOfPCo, but components are announced with event 12, marking them as
		// template GCOs.
		productComponentRootNode  =  gco_root[0];
					 					
		for (int i=0; i<gco_root.length ;i++)
		{	
			trace.println("ProductComponentModel::setTemplate() theGCos is not null and gco_root.length = " + gco_root.length);
			fireProductComponentEvent( new  VpmNodeEvent(this, 12, gco_root[i]));
		}
	 }
				

	/**
	 *The method set the input string as a new mask for the parameters 
	 * @param mask : the string to be set as the current new mask 
	 * @return void 
	 */
	public void SetCurrentMask(String mask) {
        if (mask != null)
           CurrentMask = mask;
	} //SetCurrentMask()
	


	/**
	 *The method return the attribute names of the product root class for the current mask ("read" if no mask is set) 
	 * @return String[] :the list of the attribute names, or null if none are returned 
	 */

	public String[] getAttributesNames() {
		Vector NameVector = new Vector(10);
	 	

		 String mask_in = new String("read");

		
		 // "undefined" is the sentinel set at construction; until SetCurrentMask is called the
		 // "read" mask is used.
		 if (!(CurrentMask.equals("undefined")))
			   mask_in = CurrentMask;
		 
		 CompoundQueryObject cqo = new CompoundQueryObject();	
		   cqo.name = "ENOVIA_VPMProductRootClass";
		   cqo.alias = "ENOVIA_VPMProductRootClass";
		   cqo.NameOfModeler = "PRODUCT";
		   cqo.simpleObjects = new String[1]; 
		   cqo.simpleObjects[0] ="ENOVIA_VPMProductRootClass";

		   // Names from every returned description are flattened into one list in server order;
		   // duplicates are kept.
		   DescriptionIDL attr[] = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cqo, mask_in);
		if (attr==null)
			return null;
		  for (int m=0;m<attr.length; m++) /* for each children class */
		      {
		    	DescriptionIDL cc = attr[m];
			      for (int n=0; n< cc.description.length; n++)
				  {
				      NameVector.addElement(cc.description[n].attributename);
				  }//for each simple object
		      }//for children
		 String [] result = new String[NameVector.size()]; 
		 NameVector.copyInto(result);
		 return result;
	}

	/**
	 * Returns the template GCO of the given object when the server reports one, otherwise null.
	 */
	public XNode getTemplateGCoOnPRC(byte[] objectId) throws VPMServerException, SystemException {
		trace.println("ProductComponentModel::getTemplateGCoOnPRC()");
		XNode result = null;
		// Keys are built with an empty first field and only the given object identifier.
		BObjectKey key = new BObjectKey("", objectId);
		try {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetTemplateGCo");
				command.setBObjectKeyParameter ("Param0", key);

				boolean err = command.execute();
				if (!err) {
					ENOVIMessage [] array = command.getMessages();
					VpmUtilities.displayVPMErrorDialog(array);
				}
				// The result node is fetched only when the server flags the object as a template
				// (isTemplate == 1); otherwise null is returned even on success.
				if (command.getIntResult("isTemplate") == 1)
					result = command.getXNodeResult("result");
			} //try
			catch (Exception ex) {
				System.err.println("Exception : " + ex.getMessage());
				ex.printStackTrace();
			}
		return result;
	}

	//The importGCoOnPRC operation adds the PG Object (PG = GCO, GCO_Instance or FolderMember) 
	//to the Product Component Tree as a subcomponent of the Parent Resource

	public void importGCoOnPRC (byte[] node, byte [] parent, short isPrimary) throws VPMServerException, SystemException{
		trace.println("ProductComponentModel::importGCoOnPRC()");
		trace.println("ProductComponentModel::importGCoOnPRC() Primary flag is = " + isPrimary);
		try {
				BObjectKey nodeKey = new BObjectKey("", node);
				BObjectKey parentKey = new BObjectKey("", parent);
				
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextimportGCo");
				command.setBObjectKeyParameter ("Param0", nodeKey);
				command.setBObjectKeyParameter ("Param1", parentKey);
				command.setParameter ("Param2", isPrimary);
				
				// server call:
				boolean err = command.execute();
									

				////// Error Displaying //////
				 if (!err) {
					ENOVIMessage [] array = command.getMessages();
					VpmUtilities.displayVPMErrorDialog(array);
				}
			
			} //try
			catch (Exception ex) {
				System.err.println("Exception : " + ex.getMessage());
				ex.printStackTrace();
			}
	}

	/**
	 * Asks the server for the unaffiliated instances of the given Generic Component.
	 */
	public XNode[] getUnaffiliatedInstances(byte[] objectId, byte[] parentId) 
	{
		trace.println("ProductComponentModel::getUnaffiliatedInstances()");
		XNode[] x = null;
		try {
				BObjectKey key = new BObjectKey ("", objectId);
				BObjectKey parentKey = new BObjectKey ("", parentId);

				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetUnaffiliatedInstancesForGCo");
				command.setBObjectKeyParameter("Param0", key);
				command.setBObjectKeyParameter("Param1", parentKey);

				 boolean err = command.execute();
			  
				 ////// Error Displaying //////
				 if (!err) {
					ENOVIMessage [] array = command.getMessages();
					VpmUtilities.displayVPMErrorDialog(array);
				 }				  
				 
				 // The result is read even after a failed execute; the caller may get null if the
				 // server returned nothing.
				 x = command.getXNodeSeqResult("result");
		}//try
		catch(Exception ex) {
			System.err.println("Exception : " + ex.getMessage());
			ex.printStackTrace();
		}//catch
		return x;
	}//getUnaffiliatedInstances

	/**
	 * Asks the server for the unaffiliated GCOs of the given Generic Component.
	 */
	public XNode[] getUnaffiliatedGCOs(byte[] objectId, byte[] parentId) 
	{
		trace.println("ProductComponentModel::getUnaffiliatedGCOs()");
		XNode[] x = null;
		try {
				BObjectKey key = new BObjectKey ("", objectId);
				BObjectKey parentKey = new BObjectKey ("", parentId);

				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetUnaffiliatedGCosForGCo");
				command.setBObjectKeyParameter("Param0", key);
				command.setBObjectKeyParameter("Param1", parentKey);

				 boolean err = command.execute();
			  
				 ////// Error Displaying //////
				 if (!err) {
					ENOVIMessage [] array = command.getMessages();
					VpmUtilities.displayVPMErrorDialog(array);
				 }				  
				 
				 x = command.getXNodeSeqResult("result");
		}//try
		catch(Exception ex) {
			System.err.println("Exception : " + ex.getMessage());
			ex.printStackTrace();
		}//catch
		return x;
	}//getUnaffiliatedGCOs



	public  void copy(XNode [] nodes) {

		if(trace.getActive()) trace.println("Copy GCO command");

		CommonSupport.showWaitingCursor();

		try{
			ENOVIAppCommand command = 
				ENOVAppCommandFactory.createCommand(
				"VDPCopySeq");
			//stockage des donnees necessaires
			command.setXNodeSeqParameter("Param0", nodes); 

			boolean err = command.execute();
			if(!err) 
			{
				ENOVIMessage [] array = command.getMessages();
				VpmUtilities.displayVPMErrorDialog(array);
				CommonSupport.hideWaitingCursor();
				// This Error is caught by the catch below and rethrown with the same message;
				// finally hides the waiting cursor again either way.
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}

			CommonSupport.hideWaitingCursor();
		}
		catch(Exception ex)
		{
		 ex.printStackTrace();
		 throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
		}
		finally{
			CommonSupport.hideWaitingCursor();
		}
	}

    /**
     * Cut is not performed: the method only prints a notice and always returns false, leaving
     * operationResult untouched.
     */
    public boolean cut(XNode [] selectedNodes,
                          XNode [] operationResult) {
    	// The Cut operation for GCO's is not supported at this time
   String resultStr = "cut with SIDL!!!!!!!!!!!!!!!!";
   boolean result = false;

		trace.println(resultStr);
		CommonSupport.showWaitingCursor();
		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		System.out.println("Cut operation for GCOs is NOT supported at this time....");
		System.out.println("Instead, perform a Copy GCO, Paste of GCO to PRC or GCO, and");
		System.out.println("then go back and delete the original GCO if desired......");
		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		CommonSupport.hideWaitingCursor();
   return result ;
	}

	public XNode[] paste(XNode destinationNode,
			  int instancePasteQuantity,
			  int pastingMode, boolean refreshonly) {

				String resultStr = " ProductComponentModel => paste()";
				trace.println(resultStr);
				XNode[] newlyCreatedObjects = null;
				if(trace.getActive()) {
					resultStr = "paste with SIDL!!!!!!!!!!! with destination: ";
					trace.println(resultStr);
					VpmUtilities.dumpXNode(destinationNode);
				}
				
				CommonSupport.showWaitingCursor();
				try
				{
					// The clipboard contents fetched here are not used; the server call pastes
					// from its own clipboard state.
					VPMClipboard.clipboard.getContents(this);
			
					// Only pastingMode 1 reaches the server; any other mode just traces a message
					// and the method returns null.
					if (pastingMode== 1)
					{
						if(trace.getActive()) trace.println(" ProductComponentModel => Calling VDPPaste ");

						ENOVIAppCommand command = 
							ENOVAppCommandFactory.createCommand(
							"VDPPaste");
						//stockage des donnes necessaires
						command.setXNodeParameter("Param0", destinationNode); 
						// The server paste is always called with true and 0 for the last two
						// parameters, whatever refreshonly was passed.
						command.setParameter("Param1", instancePasteQuantity); 
						command.setParameter("Param2", true); 
						command.setParameter("Param3", 0);

						boolean err = command.execute();

						if(!err) 
						{
							ENOVIMessage [] array = command.getMessages();
							VpmUtilities.displayVPMErrorDialog(array);
							CommonSupport.hideWaitingCursor();
							Object[] arg;
							arg = new Object[1];
							arg[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_paste") ;
							throw new Error(
									MessageFormat.format(
									VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), 
									arg) );
						}
						else
						{
							if(trace.getActive()) trace.println("Paste GCO was successful ");
							newlyCreatedObjects = command.getXNodeSeqResult("Result");
							
							if (newlyCreatedObjects != null)
							{
								if(trace.getActive())
									trace.println("Number of Regular Results: " + newlyCreatedObjects.length);
								
							}
						}					
					} 
					else
					{
						if(trace.getActive())
						{
							trace.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
							trace.println("Pasting multiple times is currently not supported for GCOs");
							trace.println("in Component Editor......");
							trace.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
						}
					}//else

				} //try
				catch(Exception ex)
				{

					trace.println(" ProductComponentModel => ERROR!!!!!!!!    Exception");

					CommonSupport.hideWaitingCursor();
					ex.printStackTrace();
					throw new Error(ex.getMessage());
				}
				finally
				{
					if(trace.getActive()) trace.println(" ProductComponentModel => Finally block");
					CommonSupport.hideWaitingCursor();
					// Returning from finally discards the Error thrown in the catch block and in
					// the paste failure branch, so callers always get newlyCreatedObjects (null on
					// failure) instead of an exception.
					return newlyCreatedObjects;
				}				 			 
	}  //paste()

	
	private XNode[] retrieveXNodesFromClipboardTransferable(Transferable clipboardTransferable) {	     	   
         Vector xnodeVector = new Vector();

         XNode[] clientClipboard = null;

         try {
           if(clipboardTransferable != null ) {
                if(clipboardTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
                        if(trace.getActive()) trace.println("XNode flavor");
                        XNodeFlavor xnodeFlawor = null;
                        xnodeFlawor = (XNodeFlavor)(clipboardTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor));
	                         if (xnodeFlawor!=null) {
		                         NodeFlavor[] nodes = xnodeFlawor.getNodeFlavor();
		                         // Assumes the flavor has at least one NodeFlavor; the derived
		                         // type is read only for tracing.
		                         String derivedtype = nodes[nodes.length -1].s_derivedtype;
		                         if(trace.getActive()) 
				                     {
				                       trace.println("XNode flavor's type: " + xnodeFlawor.getType());
				                       trace.println("XNode Derived Type: " + derivedtype); 
				                     }
		                         xnodeVector.addElement(xnodeFlawor.toXNode());
	                         }
                     }
                    else if( clipboardTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
                         if(trace.getActive()) trace.println("XNodeSeq flavor");
                         XNodeFlavor[] xnodeSeqFlawor = null;
                         xnodeSeqFlawor = (XNodeFlavor[])(clipboardTransferable.getTransferData(
                                                                        VPMDatasFlavor.XnodeSeqFlavor));
	                        if (xnodeSeqFlawor != null) {                          
			                         for(int i=0, lenght=xnodeSeqFlawor.length;i < lenght;i++) {
				                        if( xnodeSeqFlawor[i] != null ) {
					                          NodeFlavor[] nodeFlavor = xnodeSeqFlawor[i].getNodeFlavor();
					                          String derivedtype = nodeFlavor[nodeFlavor.length -1].s_derivedtype;
					                          if(trace.getActive())
					                             {
					                                trace.println("XNodeSeq[" + i + "] flavor's type: " + xnodeSeqFlawor[i].getType());
					                                trace.println("XNodeSeq[" + i + "] Derived Type: " + derivedtype);
					                             }
					                          xnodeVector.addElement(xnodeSeqFlawor[i].toXNode());
				                         }
			                        }
                         }
                     }
					int xnodeVectorSize = xnodeVector.size();
		             if(trace.getActive()) trace.println("Number of Objects retrieved from the Clipboard and Converted to XNodes: " + xnodeVectorSize);
					// Returns an empty array, not null, when the transferable supports neither
					// flavor; null is returned only for a null transferable.
					clientClipboard = new XNode[xnodeVectorSize];
					for(int index=0; index< xnodeVectorSize; index++)
					   {
					clientClipboard[index] = (XNode)xnodeVector.elementAt(index);
					}

				}
			return clientClipboard;
			}
		catch(Exception ex) { 
				// Any failure reading the clipboard hides the waiting cursor and is rethrown as an
				// Error carrying only the message.
				CommonSupport.hideWaitingCursor();
				throw new Error(ex.getMessage());
				}
			} //retrieveXNodesFromClipboardTransferable
		

    public boolean confirmGCOsAreNotOnClipboard(productComponent[] currentSelection)
    {
		if(trace.getActive()) trace.println("confirmGCOsAreNotOnClipboard");
    	
		CommonSupport.showWaitingCursor();

		XNode[] selectedNodes = null;
		//Retrieve XNode representations of the Nodes selected by the end user on the UI
		if (currentSelection!= null)
		{
			selectedNodes = new XNode[currentSelection.length];
			for(int index=0; index< currentSelection.length; index++)
			{
				selectedNodes[index] = currentSelection[index].getXNode();
			}
		}
		// Call method to process current contents of the Clipboard and
		//     return array of XNodes
		// If the array is not empty, proceed with analysis of Clipboard GCOs
		//     to see if any match the currentSelection on the UI

		XNode[] clientClipboard = retrieveXNodesFromClipboardTransferable(VPMClipboard.clipboard.getContents(this));

		boolean result = false;
		int s_xnodeLength = 0;
		String s_xnodeDerivedType = null;

		boolean foundGCO = false;
		if(clientClipboard != null)
		{
		  for(int i=0; i< clientClipboard.length; i++)
			{
		 		s_xnodeLength = clientClipboard[i].Nodes.length;
				// The last Node of an XNode carries the derived type checked below; an XNode with
				// an empty Nodes array would throw here.
				s_xnodeDerivedType = clientClipboard[i].Nodes[s_xnodeLength-1].DerivedType;
				if(trace.getActive())
				{
					trace.println("Clipboard object["+ i +"] is of type: >" + s_xnodeDerivedType + "<");
					trace.println("We are checking to see if it is of type: ENOVIA_V508GenericComp or ENOVIA_V508GenericComp");
				}

				// Both operands test the same type name, so only the generic component type counts
				// as a GCO.
				if (s_xnodeDerivedType.equals("ENOVIA_V508GenericComp") ||
					s_xnodeDerivedType.equals("ENOVIA_V508GenericComp"))  
				{  
					// A GCO was detected on the Clipboard buffer
					//    Now compare to see if any of the UUIDs of the selected 
					//    GCOs matches the UUID of this Clipboard GCO
					foundGCO = true;
					
					int s_xnodeLengthS = 0;
					String s_xnodeDerivedTypeS = null;

					// selectedNodes is null when currentSelection is null, so reaching this loop
					// with a GCO on the clipboard and no selection throws a NullPointerException,
					// which propagates to the caller.
					for(int index=0; index< selectedNodes.length; index++)
					{
						s_xnodeLengthS = selectedNodes[index].Nodes.length;
						s_xnodeDerivedTypeS = selectedNodes[index].Nodes[s_xnodeLengthS-1].DerivedType;
						if(trace.getActive())
						{
							trace.println("Selected object["+ index +"] is of type: >" + s_xnodeDerivedTypeS + "<");
							trace.println("We are checking to see if it is of type: ENOVIA_V508GenericComp or ENOVIA_V508GenericComp");
						}
					
						// UUIDs are compared by content, so distinct instances holding equal
						// values count as a match.
						if ((s_xnodeDerivedTypeS.equals("ENOVIA_V508GenericComp") ||
							s_xnodeDerivedTypeS.equals("ENOVIA_V508GenericComp")) &&
							sameUUID(clientClipboard[i].Nodes[clientClipboard[i].Nodes.length-1].UUID,
						        selectedNodes[index].Nodes[selectedNodes[index].Nodes.length-1].UUID))
						{
							if(trace.getActive()) trace.println("WARNING: GCO match between the Clipboard and the Selected GCOs made on client.... returning false!");
							CommonSupport.hideWaitingCursor();
							return false;
						}

					}  //end of inner for loop
				}  // end of if clientClipboard....equals(GenericComp) for outer loop
			}    // end of outer for loop		
		}	

		// Server analysis runs only when a GCO is on the client clipboard and no selected GCO
		// shares its UUID; with no GCO at all the selection is confirmed immediately.
		if (foundGCO == false)
		{
			//  NO GCOs was detected on the Clipboard buffer
			if(trace.getActive()) trace.println("NO GCOs are detected on the client Clipboard... No need for continued processing");
			CommonSupport.hideWaitingCursor();
			return true;
		} // end if (foundGCO == false)

		//   Pre-analysis of Client Clipboard buffer and selection produced NO matches.
		//   Continue with server call for analysis
		if(trace.getActive())
		{
			trace.println("Pre-analysis of Client Clipboard buffer and selection produced NO matches.");
			trace.println("Continuing with server call for analysis including children of the gcos in the selection and the clipboard");
		}
		try {
             ENOVIAppCommand command = 
             ENOVAppCommandFactory.createCommand(
             	"VDPConfirmSelectedGCOsNotInClipboard");

             command.setXNodeSeqParameter(
             	"Param0",
             	selectedNodes);
				// When execute reports failure, result stays false, so a failed server check is
				// treated as "the selection may be on the clipboard".
				if (command.execute())
				{
					int returnValue = (-1);
					returnValue = command.getIntResult("Result");
					// 0 means the selection is not on the server clipboard, 1 means it is; any
					// other value is handled like 1.
					if (returnValue == 0)
					{
						if(trace.getActive()) trace.println("Current GCO Selection is CONFIRMED to NOT be on the Server Clipboard");
						result = true;
					}
					else if (returnValue == 1)
					{
						if(trace.getActive()) trace.println("Current GCO Selection is DETECTED on the Server Clipboard... Deletion Warning message being altered");
						result = false;
					}  // end of else if (returnValue == 1)
					else // not a proper value was returned as a result of confirmGCOsAreNotOnClipboard
					{
						if(trace.getActive())
							trace.println("Result of confirmGCOsAreNotOnClipboard is not a PROPER value, but is instead >" + returnValue + "<");
						result = false;
					}

				}
				
				CommonSupport.hideWaitingCursor();
				} 
				catch (Exception ex)
				{
					ex.printStackTrace();
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}
				
				finally
				{
					CommonSupport.hideWaitingCursor();
				}
		 
		return result;
	}  // end of confirmGCOsAreNotOnClipboard

	
    public boolean doesClipboardContainAnyGCOs()
    {
       boolean result = false;
       XNode[] clientClipboard = retrieveXNodesFromClipboardTransferable(VPMClipboard.clipboard.getContents(this));

				
				int s_xnodeLength = 0;
				String s_xnodeDerivedType = null;

				   if (clientClipboard != null) {                

					   if(trace.getActive())
					   {
						   trace.println("ProdCompModel doesClipboardContainAnyGCOs => clientClipboard.length: " + clientClipboard.length);
					   }
					   boolean foundGCO = false;
					   for(int i=0; i< clientClipboard.length; i++)
					   {
					       s_xnodeLength = clientClipboard[i].Nodes.length; 
					       s_xnodeDerivedType = clientClipboard[i].Nodes[s_xnodeLength-1].DerivedType;
					       if(trace.getActive())
					       {
					       	trace.println("ProdCompModel doesClipboardContainAnyGCOs => Clipboard object["+ i +"] is of type: >" + s_xnodeDerivedType + "<");
					       	trace.println("ProdCompModel doesClipboardContainAnyGCOs => We are checking to see if it is of type: ENOVIA_V508GenericComp or ENOVIA_V508GenericComp");
					       	}

					       if (s_xnodeDerivedType.equals("ENOVIA_V508GenericComp") ||
					           s_xnodeDerivedType.equals("ENOVIA_V508GenericComp"))
					       {  
					           // A GCO was detected on the Clipboard buffer
					           foundGCO = true;
					           // The scan stops at the first GCO; the rest of the clipboard is not
					           // checked.
					           break;
					       }
					       else{
					       	if(trace.getActive()) 
					       		trace.println("Processing Clipboard object #" + i + " and have NOT Found a GCO yet");
					       	
					       }
					   }  // end of for loop    
					   
					   if (foundGCO == true)
					   {
					      result = true;
					      if(trace.getActive())
					      	trace.println("ProdCompModel doesClipboardContainAnyGCOs => Found a GCO.... returning TRUE");
					   }
					   else
					   {
					     if(trace.getActive())
					     	trace.println("ProdCompModel doesClipboardContainAnyGCOs => NO GCO Found.... returning FALSE");
					     result = false;
					   } 
				   }  // end of if (clientClipboard != null)
				   else
				   {
					if(trace.getActive()) trace.println("ProdCompModel doesClipboardContainAnyGCOs => clientClipboard is NULL");
					if(trace.getActive())
						trace.println("ProdCompModel doesClipboardContainAnyGCOs => NO GCO Found.... returning FALSE");
					result = false;
				   }

		return result;
	   }  // end of doesClipboardContainAnyGCOs


	public boolean doesAnyOfSelectionAndClipboardMatch()
    {
		productComponent[] currentSelection = getAllSelection	(); 
		XNode[] selectedNodes = null;
		//Retrieve XNode representations of the Nodes selected by the end user on the UI
		if (currentSelection!= null)
		{
			selectedNodes = new XNode[currentSelection.length] ;
			for(int index=0; index< currentSelection.length; index++)
			{
				selectedNodes[index] = currentSelection[index].getXNode();
			}
			// Process the current contents of the Clipboard into an array of XNodes
			//       and look for a UUID shared with the selection

			XNode[] clientClipboard = retrieveXNodesFromClipboardTransferable(VPMClipboard.clipboard.getContents(this));

			if (clientClipboard != null) {
				if(trace.getActive())
					trace.println("ProdCompModel doesAnyOfSelectionAndClipboardMatch => clientClipboard.length: " + clientClipboard.length);
				for(int index=0; index< selectedNodes.length; index++)
				{
					for(int index1=0; index1 < clientClipboard.length; index1++)
					{
						int s_xnodeLength = clientClipboard[index1].Nodes.length;
						int s_xnodeLengthS = selectedNodes[index].Nodes.length;
						// UUIDs are compared by content, so distinct instances holding equal
						// values count as a match.
						if (sameUUID(clientClipboard[index1].Nodes[s_xnodeLength-1].UUID,
							selectedNodes[index].Nodes[s_xnodeLengthS-1].UUID))
						{
							if(trace.getActive())
								trace.println("ProdCompModel doesAnyOfSelectionAndClipboardMatch => Found a MATCH!!!!   Returning TRUE");
							return true;
						}
					}
				}
			}
			else if(trace.getActive())
				trace.println("ProdCompModel doesAnyOfSelectionAndClipboardMatch => clientClipboard is NULL");

			if(trace.getActive())
				trace.println("ProdCompModel doesAnyOfSelectionAndClipboardMatch => No Match found.... returning FALSE");
			return false;
		}
  // With no selection array this returns true, the same answer as a real match, so callers treat
  // "nothing to compare" as a conflict.
  return true;
	}
	
	private static boolean sameUUID(Object a, Object b) {
		if (a instanceof byte[] && b instanceof byte[])
			return Arrays.equals((byte[]) a, (byte[]) b);
		return a == null ? b == null : a.equals(b);
	}

	//////////// listeners ///////////
    public void addProductComponentEventListener(productComponentEventListener listener) {
        listenerList.add(productComponentEventListener.class, listener);
    }

    public void removeProductComponentEventListener(productComponentEventListener listener) {
        listenerList.remove(productComponentEventListener.class,
                            listener);
    }

    public void fireProductComponentEvent( VpmNodeEvent event) {

        Object[] listeners = listenerList.getListenerList();
        // Swing's EventListenerList stores pairs of (listener class, listener) in one flat array,
        // so the loop steps by 2 and reads the listener at i+1; walking from the end notifies the
        // most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == productComponentEventListener.class)
                ((productComponentEventListener)listeners[i +
                                                                                  1]).productComponentActionPerformed( event);
        }//for
    }//fireProductComponentEvent

}
