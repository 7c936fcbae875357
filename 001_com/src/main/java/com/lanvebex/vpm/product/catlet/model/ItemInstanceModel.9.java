package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.CheckUnconfiguredEdition;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.util.Vector;

public class ItemInstanceModel extends VpmModel implements
		VPMInstanceInterface,
		DocumentEditorListener,
		CADEditorListener,
		ItemInstanceModelInterface,
		StatusBarListener {

	private UUIDObject key = new UUIDObject();
	
	private Trace IIModelTrace;

	private int expandDocMode = -15;
	
	private static String enovia_copy_paste_tempo_ii_to_gco_flag = null;
	
	/**
	 * Sends one server request for all given cells and writes each returned quantity and computed
	 * effectivity back onto its cell. Entries that are not CellTreeNode are removed from the
	 * caller's own vector, so the caller sees the list shrink. Returns false on empty input, a
	 * failed command or any exception.
	 */
	public boolean getPDMViewInfo (Vector cellTreeNodes) {
		IIModelTrace.println("ItemInstanceModel::getComputedEffectivityStrings()");

		boolean successful = false;
		if (cellTreeNodes == null || cellTreeNodes.size() == 0) {
			IIModelTrace.println("cellTreeNodes are null or empty");
			return successful;
		}

		Vector v = new Vector(cellTreeNodes.size());
		for (int i=0; i<cellTreeNodes.size(); i++) {
			CellTree ct = (CellTree)cellTreeNodes.elementAt(i);
			if (ct instanceof CellTreeNode) {
				// The key carries an empty type and the UUID of the last node in the path, that
				// is, the instance the cell shows.
				BObjectKey key = new BObjectKey("", ct.getXNode().Nodes[ct.getXNode().Nodes.length -1].UUID);
				v.addElement(key);
			} else {
				// Removing shifts later elements down by one, so i is stepped back to look at the
				// element that moved into this slot. The keys in v then line up one-to-one, in
				// order, with the surviving cells.
				cellTreeNodes.removeElementAt(i);
				i--;
			}
		}

		// assert: v.size() == cellTreeNodes.size()

		BObjectKey[] key = new BObjectKey[v.size()];
		v.copyInto(key);

		try
		{
			CommonSupport.showWaitingCursor();
			
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetPDMView");
			cmd.setBObjectKeySeqParameter("Param0", key);
			boolean execute = cmd.execute();
			if (execute==false)
			{
				successful = false;
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
			else
			{
				// Both result lists are read by position, so the server must answer in the same
				// order as the keys sent.
				CATStringList ceList = cmd.getStringListResult("Computed Effectivity Strings");
				CATIntList iList = cmd.getIntListResult("Quantities");
				for (int i=0; i<cellTreeNodes.size(); i++) {
					CellTreeNode node = (CellTreeNode)cellTreeNodes.elementAt(i);
					// The result lists are indexed from 1, hence i+1. For example, the first cell
					// (i=0) takes element 1.
					node.setQuantity(iList.get(i+1));
					node.setComputedEffectivity((String)ceList.get(i+1));
				}
				successful = true;
			}
			
		} catch (Exception ex) {
			successful = false;
			ex.printStackTrace();
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return successful;
	}
	
	
	
	/**
	 * Fetches from the server the tech packs of every part or product
	 * instance in the given cell trees and adds them to the model
	 * through an instance event.
	 */
	
	public boolean expandTechPacks(Vector cellTreeNodes) {
		// Issues one server call per matching cell. A failed call sets the result to false but the
		// loop still goes on to the other cells.
		IIModelTrace.println("ItemInstanceModel::getTechPacks()");
		boolean successful = true;
		if (cellTreeNodes == null || cellTreeNodes.size() == 0) {
			IIModelTrace.println("cellTreeNodes are null or empty");
			return false;
		}
		CellTree currentCellTree = null;
		XNode node;
		for (int i=0; i<cellTreeNodes.size(); i++) {
			if ((CellTree)cellTreeNodes.elementAt(i) instanceof CellTreeNode) {
				{
				// CellTreeNode
				currentCellTree = (CellTree)cellTreeNodes.elementAt(i);
				node = currentCellTree.getXNode();
				// Only part instances, product roots and product instances are asked for tech
				// packs. Cells of any other type are passed over silently.
				if (node.Type.equals("VPMBOPartInstance") || node.Type.equals("ENOVIA_VPMProductRootClass") || node.Type.equals("VPMBOProductInstance")) {
					BObjectKey key = new BObjectKey(node.Type,node.Nodes[node.Nodes.length -1].UUID);
					try
					{
						CommonSupport.showWaitingCursor();
						ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPacks");
						cmd.setBObjectKeyParameter("Param0", key);
						boolean execute = cmd.execute();
						if (execute==false) {
							VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
							successful = false;
						} else {
							XNode[] TechPacks = (XNode[])cmd.getXNodeSeqResult("Result");													
							IIModelTrace.println("Retieved "+TechPacks.length + " tech packs!");
							
							for (int idx=0; idx<TechPacks.length; idx++) {
								// Set the techpack Level to be same as part instance level + 1
								TechPacks[idx].Nodes[TechPacks[idx].Nodes.length -1].Level = (short)(node.Nodes[node.Nodes.length -1].Level + 1);
								
								if (IIModelTrace.getActive())
									VpmUtilities.dumpXNode(TechPacks[idx]);
							}
							fireInstanceEvent(new InstanceEvent(node, TechPacks, 301));
							
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					finally {
						CommonSupport.hideWaitingCursor();
					}
				}
			} 
		}
	}
	return successful;
}
	
/**
 * Asks the server for the PRCs of the given tech packs.
 * @param xNodes array of tech pack XNodes
 * @return the array of PRC XNodes, an empty array if none were found,
 * or null if the input is null or empty or the server call failed.
 */
public static XNode[] getPRCsForTechPacks (XNode[] xNodes) {

	Trace trc = Trace.getInstance("ItemInstanceModel");
	trc.println("ItemInstanceModel::getPRCsForTechPacks()");

	XNode[] resultNodes = null;

	if ((xNodes == null) || (xNodes.length == 0)) {
		trc.println("Input TechPacks null or empty.");
		return null;
	}

	int techPacksNumber = xNodes.length;

	BObjectKey[] objectKeys = new BObjectKey[techPacksNumber];

	int i = 0;

	for (i = 0; i < techPacksNumber; i++) {

		// Unlike the other keys built in this class, this one takes the UUID of the first node in
		// the path, not the last.
		objectKeys[i] = new BObjectKey(xNodes[i].Type,xNodes[i].Nodes[0].UUID);
		// Prints the UUID length rather than its content.
		trc.println("TechPacks[i].Type, TechPacks[i].Nodes[0].UUID = "+xNodes[i].Type+" , "+xNodes[i].Nodes[0].UUID.length);
	}

	try
	{
		CommonSupport.showWaitingCursor();
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetPRCsForTechPack");
		cmd.setBObjectKeySeqParameter( "Param0", objectKeys);
		boolean execute = cmd.execute();

		if (execute==false)
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
		else
		{
			int num =  cmd.getIntResult("Result1");
			trc.println("Found "+num+ " PRCs for the "+techPacksNumber+" techpacks.");

			// A count of zero or less yields an empty array, so callers can tell "none found"
			// apart from a failed call, which returns null.
			if (num > 0) {
				resultNodes  = (XNode[])cmd.getXNodeSeqResult("Result2");
			} else {
				resultNodes  = new XNode[0];
			}
			
			if (trc.getActive()) {
				// Dumps by the server count num, not by resultNodes.length.
				for (i = 0; i < num; i++)
					VpmUtilities.dumpXNode(resultNodes[i]);
			}
			
		}
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	finally  {
		CommonSupport.hideWaitingCursor();
	}

	return resultNodes;
}

public static XNode[] getTechPackLogicalPaths (CellTree cellTreeNode)
{
	// With no prior node, no Param1 is sent to the server.
	return getTechPackLogicalPaths(cellTreeNode.getXNode(), null);
}


/**
 * Asks the server for the logical paths of a tech pack version.
 * @param refNode tech pack version node of type "ENOVIA_V514TechPackVersion"
 * @param priorRefNode optional node sent as second parameter, may be null
 * @return the array of logical path XNodes, or null if refNode is not a
 * tech pack version or the server call failed
 */
public static XNode[] getTechPackLogicalPaths (XNode refNode, XNode priorRefNode) {

	Trace trc = Trace.getInstance("ItemInstanceModel");
	XNode[] logicalPaths = null;
	
	trc.println("Inside getTechPackLogicalPaths()");
	// Any node that is not a tech pack version returns null without a server call.
	if (refNode == null || ! refNode.Type.equals("ENOVIA_V514TechPackVersion"))	 {
		return logicalPaths;
	}

	// at this point, we know the refNode has type ENOVIA_V514TechPackVersion so let us work on it
	
	BObjectKey key = new BObjectKey();
	key.object_type = refNode.Type;
	key.UUID = refNode.Nodes[refNode.Nodes.length - 1].UUID;
	
	BObjectKey priorKey = null;
	if (priorRefNode != null) {
		priorKey = new BObjectKey();
		priorKey.object_type = priorRefNode.Type;
		priorKey.UUID = priorRefNode.Nodes[priorRefNode.Nodes.length - 1].UUID;
	}

	try
	{
		CommonSupport.showWaitingCursor();
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPackLPs");
		cmd.setBObjectKeyParameter("Param0", key);
		// Param1 is set only when a prior node was given, so the command may receive one parameter
		// or two.
		if (priorKey != null)
			cmd.setBObjectKeyParameter("Param1", priorKey);
		boolean execute = cmd.execute();
		if (execute==false)
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
		else
		{
			logicalPaths =  (XNode[])cmd. getXNodeSeqResult("Result");
			trc.println("VDPInstanceGetTechPackLPs got " + logicalPaths.length + " LPs!!!");
			if (trc.getActive())
				for (int i = 0; i < logicalPaths.length; i++)
					VpmUtilities.dumpXNode(logicalPaths[i]);

		}
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	finally  {
		CommonSupport.hideWaitingCursor();
	}
	
	return logicalPaths;
}

public XNode[] getWholeProductStructure (XNode rootXNode) {

	XNode[] products = null;
	
	int i = 0;
	
	// There is no finally here, so each exit path hides the cursor itself.
	CommonSupport.showWaitingCursor();

	try
	{
		// With standard parts shown, a negative mode is replaced by 16, otherwise 16 is added.
		// With the default -15 this gives 16, and a mode of 4 gives 20.
		int inCapabilityByteArray = getExpandDocMode();
		boolean showStandardParts = getShowStandardPart();
		// 16 adds the standard parts to the expand
		if (showStandardParts == true)
		{
			if (inCapabilityByteArray < 0 )
				inCapabilityByteArray = 16;
			else
				inCapabilityByteArray = inCapabilityByteArray + 16;
		}
		
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
		cmd.setXNodeParameter("Param0", rootXNode);
		cmd.setParameter("Param1", 0);
		// 0 selects the light expand mode
		int expandForForcedVPdMSRefresh = -1;
		if (expandForForcedVPdMSRefresh == -1 && ENOVServerFlags.isLightExpandActivated())
			expandForForcedVPdMSRefresh = 0;
		cmd.setParameter("Param2", expandForForcedVPdMSRefresh);
		cmd.setParameter("Param3", 0);
		cmd.setParameter("Param4", inCapabilityByteArray);
		cmd.setParameter("Param5", 1);
		cmd.setParameter("Param6", getExpandWithTechPacks());
		boolean execute = cmd.execute();
		
		if (execute==false)
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			// The cursor must be hidden before the early return, since nothing later does it.
			CommonSupport.hideWaitingCursor();
			return null;
		}
		
		products  = (XNode[])cmd. getXNodeSeqResult("result");
		CommonSupport.hideWaitingCursor();
	} catch (OutOfMemoryError e) {
		CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog")); 
	} catch (Exception ex) {		
		CommonSupport.hideWaitingCursor();
		ex.printStackTrace();
	}

	return products;
}
public XNode[] createProductStructure (XNode rootXNode) {

	XNode[] products = null;
	
	int i = 0;
	
	CommonSupport.showWaitingCursor();

	try
	{
		int inCapabilityByteArray = getExpandDocMode();
		boolean showStandardParts = getShowStandardPart();
		// 16 adds the standard parts to the expand
		if (showStandardParts == true)
		{
			if (inCapabilityByteArray < 0 )
				inCapabilityByteArray = 16;
			else
				inCapabilityByteArray = inCapabilityByteArray + 16;
		}
		
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
		
		cmd.setXNodeParameter("Param0", rootXNode);
		cmd.setParameter("Param1", 0);
		// Unlike getWholeProductStructure, this always sends 1 here and also sets
		// EnforceHeavyExpand, so the light expand flag has no effect.
		cmd.setParameter("Param2", 1);
		cmd.setParameter("Param3", 0);
		cmd.setParameter("Param4", inCapabilityByteArray);
		cmd.setParameter("Param5", 1);
		cmd.setParameter("Param6", getExpandWithTechPacks());
		cmd.setParameter("EnforceHeavyExpand", 1);
		boolean execute = cmd.execute();
		
		if (execute==false)
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			CommonSupport.hideWaitingCursor();
			return null;
		}
		
		products  = (XNode[])cmd. getXNodeSeqResult("result");
		
		// Substitute instances are added to the result only when substitute expansion is turned
		// on.
		if( getExpandSubstituteStatus() ) {
			products = showSubstituteInstances(products);
	  }	
				

		CommonSupport.hideWaitingCursor();
	}
	catch (OutOfMemoryError e) {
		CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog")); 
	}
	
	
	catch (Exception ex) {		
		CommonSupport.hideWaitingCursor();
		ex.printStackTrace();
	}

	return products;
	
}

public String [] isPUE ( XNode Products , String PUEType)
{
	// Starts as an empty array, so an exception gives back an empty list rather than null.
	String [] pueList = new String[0];
    try {        

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_isPUE");
           
		cmd.setXNodeParameter("Param0", Products);

	    cmd.setParameter("Param1", PUEType);

		cmd.execute();
              
 		// The result is read under the name "result0".
 		pueList = cmd.getStringArrayResult("result" + 0);


    } 
	catch (OutOfMemoryError e) {
		CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog")); 
	}
    catch (Exception ce) {
		CommonSupport.hideWaitingCursor();
        ce.printStackTrace();
    }
    return pueList;

}



/**
 * Gets the configured views of the given nodes from the server.
 * @param nodes array of XNodes
 * @return the XNodes returned by the server, or null if the server call failed
 */
	public XNode[] getAllAssociatedObj(XNode[] nodes) {
		
		XNode[] returnedXNodes = new XNode[1];
		IIModelTrace.println("\n##### getAllAssocObj():  server call cfgViewRef.GetAll");

		long startServCallTime = System.currentTimeMillis();

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
		// 3 is only a preset value for the trace line and is overwritten when the server returns a
		// result.
		int rc = 3; 
		cmd.setXNodeSeqParameter("Param0", nodes);
		boolean flag =  cmd.execute();
		ENOVIMessage[] messages = new ENOVIMessage[0];
		messages = cmd.getMessages();

		if (flag==false) {
			returnedXNodes = null;

			IIModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
		}
		else {
			try {
				rc = cmd.getIntResult("result");
				// The updated nodes are read back from the name of the input parameter, Param0.
				returnedXNodes = (XNode[])cmd.getXNodeSeqResult("Param0");
			} catch (ENOVNoSuchDefinitionException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		} 


		IIModelTrace.println("SERVER CALL COMPLETED IN "+
						 (System.currentTimeMillis() - startServCallTime)+": The error level is "+rc);

		return returnedXNodes;
	}



/**
 * Gets the affected objects of the given nodes from the server.
 * @param nodes array of XNodes
 * @return the XNodes returned by the server, or null if the server call failed
 */
	public XNode[] getAllAffectedObjects(XNode[] nodes) {
		
		// On a lookup error in the inner catch this one-element array is what gets returned.
		XNode[] returnedXNodes = new XNode[1];

		CommonSupport.showWaitingCursor();

		try {
			IIModelTrace.println("\n##### getAllAffectedObjects():  server call affObjRef.GetAll");
			long startServCallTime = System.currentTimeMillis();
			//Server call for GetAll
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");

			int rc = 3; 
			cmd.setXNodeSeqParameter("Param0", nodes);
			boolean flag =  cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];
			messages = cmd.getMessages();

			if (flag==false) {
				returnedXNodes = null;
			}
			else {
				try {
					rc = cmd.getIntResult("result");
					returnedXNodes = (XNode[])cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			} // else
			} catch (Exception aex) {
				// A server exception only posts a message. The cursor is still hidden below
				// because the catch does not return.
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllAffectedObjects()");		
			}
		
		CommonSupport.hideWaitingCursor();

		return returnedXNodes;
		} //end getAllAffectedObjects
	

	/**
	 * Asks the server for the product view of the given action
	 * within the given product root.
	 *
	 * @param  productRootXNode the PRC node
	 * @param  actionNode the action node
	 * @return the product view node, or null if an input is null or the server call failed
	 */

	public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getProductViewOfAction(
		XNode productRootXNode, 
		XNode actionNode){
		
		IIModelTrace.println("\n#####  ItemInstanceModel server call getProdView");
		// Both nodes are required; if either is null, no server call is made.
		if(productRootXNode !=null && actionNode !=null){
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetProdView");
			cmd.setXNodeParameter("PRC", productRootXNode);
			cmd.setXNodeParameter("Action", actionNode);
			boolean execute = cmd.execute();
			if(execute == false){
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				return null;

			}else{
				return cmd.getNodeResult("resultProdView");
			}
		}else {
				IIModelTrace.println("Not enough information to process - no server call made");
				return null;
			}

	}

 	public static CATIntList getUnconfiguredCutIndices (XNode [] nodes) {
	
		BObjectKey [] objectKeys = new BObjectKey [nodes.length];
		for (int i = 0 ; i < nodes.length ; i++) {
			// Each key uses the type and the last-node UUID. The array must be non-null, and each
			// node needs at least one path node.
			objectKeys[i] =  new BObjectKey (nodes[i].Type, nodes[i].Nodes[nodes[i].Nodes.length-1].UUID);
		}
		return CheckUnconfiguredEdition.getUnconfiguredCutIndices(objectKeys);
	}

	public XNode[] getXNodes(BObjectKey[] keysToConvert) {
		
		XNode[] nodeElement = null;
		
		try {

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
						
			cmd.setBObjectKeySeqParameter("Param0", keysToConvert);
			
			boolean bStatus = cmd.execute();
			
			if ( bStatus == false)
			{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				return nodeElement;
			}
								
			nodeElement  = (XNode[])cmd. getXNodeSeqResult("result");			
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();			
		}
		catch ( Throwable ex) {
			ex.printStackTrace();			
		}
		return nodeElement;
	}
	
	/**
	 * Does nothing unless the copy-paste flag is set. Only XNodes whose last node is a temporary
	 * item instance or an item instance are applied to the cells that display them.
	 */
	public void updateCellTreeNodesWithXNodeSeq ( XNode[] inputXNodeSeq) {
	
		if (isCopyPasteTempoIIToGCOFlagActivated() == true) {
			
			if (inputXNodeSeq != null && inputXNodeSeq.length > 0) {
				Vector v = null;
				CellTree[] cellRepsOfXNodes;
				int len;
				
				
				if (IIModelTrace.getActive()) { 
					IIModelTrace.println(" updateCellTreeNodesWithXNodeSeq => input XNode is not null and >0  ");
				}

				for (int i = 0; i < inputXNodeSeq.length; i++) {
					// XNodes without a node array are skipped, since the last node cannot be read
					// from them.
					if (inputXNodeSeq[i].Nodes == null) {
						if (IIModelTrace.getActive()) {
							IIModelTrace.println(" inputXNodeSeq["+i+"]'s Node array is null.... skipping this XNode ");
						}
					} else {
						int lastNodeIndex = inputXNodeSeq[i].Nodes.length -1;
						String derivedType = inputXNodeSeq[i].Nodes[lastNodeIndex].DerivedType;
						
						if (IIModelTrace.getActive()) {
							IIModelTrace.println(" looking at XNode["+i+"]");
							IIModelTrace.println(" and type of XNode is: "+inputXNodeSeq[i].Type);
							IIModelTrace.println(" and last nodes derived type: "+derivedType);
						}
						
						if (derivedType.equalsIgnoreCase("ENOVIA_VPMTempoItemInstance") 
								|| derivedType.equalsIgnoreCase("ENOVIA_VPMItemInstance")) { 
								
							if (IIModelTrace.getActive()) {
								IIModelTrace.println("Current XNode IS a TempoItemInstance or an Item Instance, so continue with the cell tree update");
							}
							
							
							/* The last node is a TempoItemInstance or an ItemInstance:
							   get the displayed cells that represent this XNode */
		
							XNode[] currentXNode = new XNode[1];
							currentXNode[0] = inputXNodeSeq[i];
							  
						    cellRepsOfXNodes = getDisplayedCells(currentXNode);			
							
		      				if ((cellRepsOfXNodes != null) && (cellRepsOfXNodes.length > 0)) {
							   	len = cellRepsOfXNodes.length;
							  IIModelTrace.println("111DWP111 cellRepsOfXNodes.length = " +  len);
							  Vector vec = null;
								
							  for (int j = 0; j < len; j++) {
									  if (IIModelTrace.getActive()) {
										  IIModelTrace.println(" Working with Cell with Label: >"+cellRepsOfXNodes[j].toString()+"<");
									  }
									  
									  
									  
									
									  XNode CurrentCellsCurrCellTreesXNode; 
									  CurrentCellsCurrCellTreesXNode = cellRepsOfXNodes[j].getXNode();
									  if (IIModelTrace.getActive()) {
										  IIModelTrace.println("################################################################################");
										  IIModelTrace.println("Processing cellRepsOfXNodes["+j+"]"); 
										  IIModelTrace.println("["+i+"] Old XNode Level: "+CurrentCellsCurrCellTreesXNode.Nodes[CurrentCellsCurrCellTreesXNode.Nodes.length-1].Level);
										  IIModelTrace.println("["+i+"] New XNodes Level was: "+inputXNodeSeq[i].Nodes[inputXNodeSeq[i].Nodes.length-1].Level);
										  IIModelTrace.println("################################################################################");
									  }
									  
									  XNode tempXNode;
									  // Each cell gets its own deep copy, so changing the level
									  // for one cell does not alter the input or another cell
									  // showing the same XNode.
									  tempXNode = VpmUtilities.deepCopyXNode(inputXNodeSeq[i]);
									  int razz = tempXNode.Nodes.length-1;
									  
									  // The same XNode can appear at different depths in the tree,
									  // so each cell keeps its own level rather than taking the
									  // server's.
									  tempXNode.Nodes[razz].Level = CurrentCellsCurrCellTreesXNode.Nodes[CurrentCellsCurrCellTreesXNode.Nodes.length-1].Level;
									  
									  cellRepsOfXNodes[j].setXNode(tempXNode); // overwrite the cell's XNode with the one received from the server, keeping the cell's level
							  }
							} else {
								if (IIModelTrace.getActive()) {
									IIModelTrace.println("Did not retrieve cell rep for Tempo II XNode ["+i+"]");
								}
							}
						} //end if the item instance returned is a tempo item or an item instance
					} // node is not null
				}
				
			} else {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Tempo II List was NOT returned from the server");
					}
			}
		}
	}
	
	/**
	 * The parameter is read once and cached in a static field shared by all instances. If it is
	 * absent it stays null and is read again on the next call. Only "TRUE", in any case, turns the
	 * flag on.
	 */
	public static boolean isCopyPasteTempoIIToGCOFlagActivated() {
	
		if (enovia_copy_paste_tempo_ii_to_gco_flag == null) {
			enovia_copy_paste_tempo_ii_to_gco_flag = CommonSupport.getParameter("ENOVIA_COPY_PASTE_TEMPO_II_TO_GCO");
		}
	
		if (enovia_copy_paste_tempo_ii_to_gco_flag != null && enovia_copy_paste_tempo_ii_to_gco_flag.equalsIgnoreCase("TRUE")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	}
