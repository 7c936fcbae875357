package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 *  This command implements the ENOVIA VPM specific
 *  SendTo command.
 */

public class SendToBOCommandHeader extends SendToEditorCommandHeader
{
	/***********************************************************************
	  * This overridden method sets the master catlet, which is expected
	  * to be a VpmApplicationCATlet, and registers this command as double
	  * click listener on its instance view.
	  *
	  * @param  masterCATlet The master catlet.
	  **********************************************************************/
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);

		//Registering the double cliks listener on the Instance View
		instanceClassView pITEMCLASSVIEW = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassViewClass == null ? (instanceClassViewClass = classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
		pITEMCLASSVIEW.addDblClickListener(this);
	}

	/***********************************************************************
	  * This overridden method returns the selected objects of the item
	  * instance view, each with its selected path.
	  *
	  * @return  Array of selected objects, EnovDataSource[].
	  **********************************************************************/
	public EnovDataSource[] getSelectedDocuments()
	{
		VpmApplicationCATlet pVpmCATlet = (VpmApplicationCATlet) getMasterCATlet();
		ItemInstanceModel pITEM = pVpmCATlet.getItemInstanceModel();
		CellTree objList[] = pITEM.getCurrentSelection();
		EnovDataSource enovDataSArr[] = new EnovDataSource[0];

		if (objList != null)
		{
			// Only selections that carry an XNode are kept, so the arrays built below never
			// contain null entries.
			Vector activenodes = new Vector(objList.length);

			for (int i = 0; i < objList.length; i++)
			{
				if (objList[i].getXNode() != null)
				{
					activenodes.addElement(objList[i]);
				}
			}

			int nbActiveNodes = activenodes.size();
			enovDataSArr = new EnovDataSource[nbActiveNodes];
			XNode selectednodes[] = new XNode[nbActiveNodes];
			XNode originnodes[] = new XNode[nbActiveNodes];
             
             DefaultCurrentConfigContext currentContext = new DefaultCurrentConfigContext(
                    pVpmCATlet.getCurrentProduct(),
                    pVpmCATlet.getConfigurableObject(), pVpmCATlet.getAction()
                 );
           
                currentContext.setCurrentContextID(pVpmCATlet.getCurrentContextID());
                currentContext.setCurrentContextIndex(pVpmCATlet.getProductContextModel().getContextIndex());
                currentContext.setCurrentPESessionID(pVpmCATlet.getBaseCATletName());
                GenericContainer pDMUFilterContainer = pVpmCATlet.getDMUFilterContainer();

			for (int i = 0; i < nbActiveNodes; ++i)
			{
				CellTree cel = (CellTree) activenodes.elementAt(i);                
				XNode node = cel.getXNode();

				if (node != null)
				{
					selectednodes[i] = node;
					XNode selectedOriginNode = null;

					if ((cel.getFather()) != null)
					{
						selectedOriginNode = cel.getFather().getXNode();
						originnodes[i] = selectedOriginNode;
					}
					else
					{
						originnodes[i] = null;
					}

					// A node without a father gets a null origin.
					enovDataSArr[i] = new EnovDataSource(node, selectedOriginNode, node.Type, currentContext, pDMUFilterContainer);

					//Pack the selected path info
					CellTree[] pathArray = cel.getPath();
					int length = pathArray.length;
					XNode[] selectedNodePath = new XNode[length];

					for (int j = 0; j < length; j++)
					{
						selectedNodePath[j] = pathArray[j].getXNode();
					}

					enovDataSArr[i].setSelectedPath(selectedNodePath);

					if (SendToTrace.getActive())
					{
						SendToTrace.println("The selected path for EnovDataSource[" + i + "] is: ");

						for (int j = 0; j < length; j++)
						{
							SendToTrace.println("Element " + j + ":");
							VpmUtilities.dumpXNode(selectedNodePath[j]);
						}
					}
				}
			}

			// The full list of selected nodes is attached only to the last data source, and only
			// when more than one node is selected.
			if (nbActiveNodes > 1)
			{
				enovDataSArr[nbActiveNodes - 1].setMultipleObject(selectednodes);
			}
		}

		return enovDataSArr;
	}

	/**
	* Packs the invoked objects and hands them to the product context model.
	*/
	public void editorInvoked(EnovDataSource[] sourceObjects, String pURL)
	{
		SendToTrace.println("CmdURL :" + pURL);

		XNode[] selectedXNodes = packObjects(sourceObjects);

		if (selectedXNodes != null)
		{
			for ( int i = 0; i< selectedXNodes.length; ++i ){
				VpmUtilities.dumpXNode( selectedXNodes[i]) ;
			}

			((VpmApplicationCATlet) getMasterCATlet()).getProductContextModel().setSendToCATIAObjects(selectedXNodes);
		}
	}

	/**
	 * Packs each source object into an XNode holding two nodes: the last
	 * node of the selected XNode and the last node of its origin (or a
	 * dummy node when there is no origin).
	 */
	public XNode[] packObjects(EnovDataSource[] sourceObjects)
	{
		if (sourceObjects == null || sourceObjects.length == 0)
		{
			SendToTrace.println("No Node to process");
			return null;
		}

		int numberOfNodes = sourceObjects.length;
		XNode[] resultNode = new XNode[numberOfNodes];

		for (int i = 0; i < numberOfNodes; i++)
		{
			XNode originxnode = sourceObjects[i].getOrigin();
			XNode selectedxnode = sourceObjects[i].getXNode();
			Node[] selectedNodeList = new Node[2];

			String name = "NONAME";
			String type = "NOTYPE";

			// For All Selected Nodes
			if (selectedxnode == null)
			{
				SendToTrace.println("SelectedNode XNode is null. This should not ahppen.");

				// A single null selection aborts the whole batch with null; results already built
				// are discarded.
				return null;
			}

			//Debug
			SendToTrace.println("SelectedNode :" + i);
			VpmUtilities.dumpXNode(selectedxnode);

			// Get the last node info
			{
				// This assumes Nodes is not empty; an empty array would make the index -1 and
				// throw.
				int nodeIndex = selectedxnode.Nodes.length - 1;

				if (selectedxnode.Nodes[nodeIndex].Name != null)
				{
					name = selectedxnode.Nodes[nodeIndex].Name;
				}

				if (selectedxnode.Nodes[nodeIndex].Type != null)
				{
					type = selectedxnode.Nodes[nodeIndex].Type;

					// For an item instance, the type of the enclosing XNode is used in place of
					// the generic node type.
					if ((selectedxnode.Nodes[nodeIndex]).Type.equals("ENOVIA_VPMItemInstance"))
					{
						type = selectedxnode.Type;
					}
				}

				selectedNodeList[0] = VpmCorbaNode.createNode(name, type);
				selectedNodeList[0].UUID = selectedxnode.Nodes[nodeIndex].UUID;
			}

			// Without an origin, the second node reuses the name and type of the selected node and
			// has no UUID set.
			if (originxnode != null)
			{
				//Debug
				SendToTrace.println("OriginNode :" + i);
				VpmUtilities.dumpXNode(originxnode);

				int nodeIndex = originxnode.Nodes.length - 1;

				if (originxnode.Nodes[nodeIndex].Name != null)
				{
					name = originxnode.Nodes[nodeIndex].Name;
				}

				if (originxnode.Nodes[nodeIndex].Type != null)
				{
					type = originxnode.Nodes[nodeIndex].Type;

					if ((originxnode.Nodes[nodeIndex]).Type.equals("ENOVIA_VPMItemInstance"))
					{
						// The type here is taken from the origin XNode.
						type = originxnode.Type;
					}
				}

				selectedNodeList[1] = VpmCorbaNode.createNode(name, type);
				selectedNodeList[1].UUID = originxnode.Nodes[nodeIndex].UUID;
			}
			else
			{
				selectedNodeList[1] = VpmCorbaNode.createNode(name, type);
				SendToTrace.println("OriginNode XNode is null. Creating a dummy one.");
			}

			resultNode[i] = new XNode("NONAME", "NOTYPE", selectedNodeList);

			//Debug
			VpmUtilities.dumpXNode(resultNode[i]);
		}

		return resultNode;
	}

	/**
	 * Packs each selected XNode (and its origin, if any) into an XNode whose
	 * nodes carry UUID, NAME and TYPE attributes.
	 */
	public XNode[] packObjectsXNode(XNode[] rSelectedXnode, XNode[] rOriginXNode)
	{
		// The arrays are paired by index, so the origin array may hold nulls but must match the
		// selected array in length.
		if (rSelectedXnode.length != rOriginXNode.length)
		{
			SendToTrace.println("SelectedNode length != Origin Node length");

			return null;
		}

		int numberOfNodes = rSelectedXnode.length;
		XNode[] resultNode = new XNode[numberOfNodes];

		for (int i = 0; i < numberOfNodes; i++)
		{
			// The array holds two nodes when an origin exists and one when it does not.
			Node[] selectedNodeList = null;

			if (rOriginXNode[i] != null)
			{
				selectedNodeList = new Node[2];
			}
			else
			{
				selectedNodeList = new Node[1];
			}

			// For All Selected Nodes
			if (rSelectedXnode[i] == null)
			{
				SendToTrace.println("SelectedNode XNode is null. This should not ahppen.");

				return null;
			}

			//Debug
			SendToTrace.println("SelectedNode :" + i);
			VpmUtilities.dumpXNode(rSelectedXnode[i]);

			// Get the last node info
			String name = "NONAME";
			String type = "NOTYPE";
			int nodeIndex = rSelectedXnode[i].Nodes.length - 1;

			selectedNodeList[0] = VpmCorbaNode.createNode("NoName", "NoType");

			// A UUID is mandatory because it is packed as an octet sequence; a missing UUID aborts
			// the whole batch.
			if (rSelectedXnode[i].Nodes[nodeIndex].UUID == null)
			{
				SendToTrace.println("UUID of a selected node is null. This should not happen.");

				return null;
			}

			if (rSelectedXnode[i].Nodes[nodeIndex].Name != null)
			{
				name = rSelectedXnode[i].Nodes[nodeIndex].Name;
			}

			if (rSelectedXnode[i].Nodes[nodeIndex].Type != null)
			{
				type = rSelectedXnode[i].Nodes[nodeIndex].Type;
			}

			selectedNodeList[0].AttributeList = new ProductAttribute[3];

			ProductAttribute[] attributeList = new ProductAttribute[3];
			attributeList[0] = createByteValue("UUID", rSelectedXnode[i].Nodes[nodeIndex].UUID);
			attributeList[1] = createStringValue("NAME", name);
			attributeList[2] = createStringValue("TYPE", type);
			selectedNodeList[0].AttributeList = attributeList;

			if (rOriginXNode[i] != null)
			{
				//Debug
				SendToTrace.println("OriginNode :" + i);
				VpmUtilities.dumpXNode(rOriginXNode[i]);
				nodeIndex = rOriginXNode[i].Nodes.length - 1;
                // The name and type are reset so that the origin never inherits values from the
                // selected node.
                name = "NONAME";
                type = "NOTYPE";
				selectedNodeList[1] = VpmCorbaNode.createNode("NoName", "NoType");

				if (rOriginXNode[i].Nodes[nodeIndex].UUID == null)
				{
					SendToTrace.println("UUID of a origin node is null. This should not happen.");

					return null;
				}

				if (rOriginXNode[i].Nodes[nodeIndex].Name != null)
				{
					name = rOriginXNode[i].Nodes[nodeIndex].Name;
				}

				if (rOriginXNode[i].Nodes[nodeIndex].Type != null)
				{
					type = rOriginXNode[i].Nodes[nodeIndex].Type;
				}

				selectedNodeList[1].AttributeList = new ProductAttribute[3];

				attributeList = new ProductAttribute[3];
				attributeList[0] = createByteValue("UUID", rOriginXNode[i].Nodes[nodeIndex].UUID);
				attributeList[1] = createStringValue("NAME", name);
				attributeList[2] = createStringValue("TYPE", type);
				selectedNodeList[1].AttributeList = attributeList;
			}
			else
			{
				SendToTrace.println("OriginNode XNode is null.");
			}

			resultNode[i] = new XNode("NONAME", "NOTYPE", selectedNodeList);

			//Debug
			VpmUtilities.dumpXNode(resultNode[i]);
		}

		return resultNode;
	}

	public XNode packObjectsOld(XNode selectedXNodeList)
	{
		// For Single Selected Node
		int numberOfNodes = selectedXNodeList.Nodes.length;
		Node[] selectedNodeList = new Node[numberOfNodes];

		for (int i = 0; i < numberOfNodes; i++)
		{
			selectedNodeList[i] = VpmCorbaNode.createNode("NoName", "NoType");

			String name = "NONAME";
			String type = "NOTYPE";

			if (selectedXNodeList.Nodes[i].UUID == null)
			{
				return null;
			}
			else
			{
				if (selectedXNodeList.Nodes[i].Name != null)
				{
					name = selectedXNodeList.Nodes[i].Name;
				}

				if (selectedXNodeList.Nodes[i].Type != null)
				{
					type = selectedXNodeList.Nodes[i].Type;
				}

				selectedNodeList[i].AttributeList = new ProductAttribute[3];

				ProductAttribute[] attributeList = new ProductAttribute[3];
				attributeList[0] = createByteValue("UUID", selectedXNodeList.Nodes[i].UUID);
				attributeList[1] = createStringValue("NAME", name);
				attributeList[2] = createStringValue("TYPE", type);
				selectedNodeList[i].AttributeList = attributeList;

				// These checks come after the assignments above, so in this flow neither condition
				// can be true.
				if (selectedNodeList[i] == null)
				{
					SendToTrace.println("Node is null");

					return null;
				}
				else if (selectedNodeList[i].AttributeList == null)
				{
					SendToTrace.println("AttributeList is null");

					return null;
				}
			}
		}

		return new XNode("NONAME", "NOTYPE", selectedNodeList);
	}

	/**
	 * The UUID bytes are wrapped in an Any as an octet sequence. On any exception the result is
	 * null, and that null ends up in the attribute array.
	 */
	private ProductAttribute createByteValue(String anAttName, byte[] nodeUUID)
	{
		ProductAttribute attr = null;

		try
		{
			Any attrAny = ORB.init().create_any();

			OctetSeqHolder octet = new OctetSeqHolder(nodeUUID);
			attrAny.insert_Streamable(octet);

			attr = setValue(anAttName, attrAny);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return attr;
	}

	//    this is used to create ProductAttribute for string pair name-value.
	private ProductAttribute createStringValue(String anAttName, String anAttValue)
	{
		ProductAttribute attr = null;

		try
		{
			Any attrAny = VpmUtilities.convertStringToAny(anAttValue);
			attr = setValue(anAttName, attrAny);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return attr;
	}

	private ProductAttribute setValue(String key, Any value)
	{
		return new ProductAttribute(key, value);
	}

	/**
	* Handle any cleanup required before command destruction
	* Need to remove the double click listener from the item instance view
	*/
	public void cleanup()
	{
		// The listener added in setMasterCATlet must be removed before the parent cleanup runs;
		// the sub view is looked up the same way.
		instanceClassView pITEMCLASSVIEW = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassViewClass == null ? (instanceClassViewClass = classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
		pITEMCLASSVIEW.removeDblClickListener(this);
		super.cleanup();
	}

	/*************************************************************************
	  Builds a list of EnovDataSource objects, including the path context,
	  from the user's selection in the tree.

	  Parts nodes and selections that have a selected ancestor are skipped.
	  For a remaining selection without assembly links, the selection itself
	  is returned with its path.  Otherwise one EnovDataSource is created for
	  every leaf of its assembly, with the path from the selection down to
	  that leaf.
	*****************************************************************************/
	public EnovDataSource[] getAssembliesForSelectedDocuments()
	{
		SendToTrace.println("$$$$" + "getAssembliesForSelectedDocuments()");

		VpmApplicationCATlet pVpmCATlet = (VpmApplicationCATlet) getMasterCATlet();
		ItemInstanceModel pITEM = pVpmCATlet.getItemInstanceModel();
		CellTree objList[] = pITEM.getCurrentSelection();
		// A null selection returns null here, while getSelectedDocuments returns an empty array.
		EnovDataSource enovDataSArr[] = null;

		int pathlen = 0;

		if (objList == null)
		{
			return enovDataSArr;
		}

        DefaultCurrentConfigContext currentContext = new DefaultCurrentConfigContext(
            pVpmCATlet.getCurrentProduct(),
            pVpmCATlet.getConfigurableObject(), pVpmCATlet.getAction()
        );
        currentContext.setCurrentContextID(pVpmCATlet.getCurrentContextID());
        GenericContainer pDMUFilterContainer = pVpmCATlet.getDMUFilterContainer();

		int nbSelectedNodes = objList.length;
		SendToTrace.println("List of selections has " + nbSelectedNodes + " elements.");

		int j = 0;
		int i = 0;

		//Create a sub set list of active selections, so that we can ignore parts nodes (type 7)
		Vector activenodes = new Vector(nbSelectedNodes);

		// Type 7 marks parts nodes, and these are skipped entirely.
		for (j = 0, i = 0; i < nbSelectedNodes; i++)
		{
			if (objList[i].getType() != 7)
			{
				CellTree[] pathArray = objList[i].getPath();
				pathlen = pathArray.length;
				SendToTrace.println("The number of ancestors for selection " + i + " is " + (pathlen - 1));

				// The walk stops at pathlen - 1 because the last path element is the selection
				// itself. j reaches pathlen - 1 only when no ancestor is selected.
				for (j = 0; j < pathlen - 1; j++)
				{
					SendToTrace.println(pathArray[j].getXNode().Name);

					if (pathArray[j] instanceof CellTreeNode)
					{
						if (((CellTreeNode) pathArray[j]).isSelected())
						{
							break; //This selection has a selected ancestor.
						}
					}
				}

				SendToTrace.println("########### j = " + j);
				SendToTrace.println("########### pathlen-1 = " + (pathlen - 1));

				if (j == (pathlen - 1))
				{
					//here we know that none of the ancestors were selected, so add
					//the current selection to the reduced list
					activenodes.addElement(objList[i]);
					SendToTrace.println("Adding to reduced list: " + objList[i].getXNode().Name);
				}
			}
		}

		int nbActiveNodes = activenodes.size();

		// One selection can expand into several leaves, so the initial capacity is doubled; the
		// Vector still grows beyond it.
		Vector assemblyList = new Vector(nbActiveNodes * 2); //We might need to return more than original selections
		XNode[] assemblyResult = null;
		short currentLevel = 0;
		int assemblyLength = 0;

		for (i = 0; i < nbActiveNodes; i++)
		{
			SendToTrace.println("Processing element " + i + " in the reduced list.");

			CellTree cel = (CellTree) activenodes.elementAt(i);
			XNode activeNode = cel.getXNode();
			// The assembly is expected in hierarchy order from the top level down, with the level
			// of each entry read from the last element of its Nodes array.
			assemblyResult = pITEM.getAssembly(activeNode);
			assemblyLength = assemblyResult.length;

			//We have the complete assembly hierachy, so let's go through each
			//assembly link and create an EnovDataSource with the correct path context
			//info as well.  The assembly hierarchy is expected in hierarchy order,
			//starting at the top level and working down.

			XNode origin = null;
			XNode selectedNodePath[];

			//Path from the root to the selection, extended while walking down the assembly
			CellTree[] pathArray = cel.getPath();
			Vector pathToLeaf = new Vector();

			for (j = 0; j < pathArray.length; j++)
			{
				pathToLeaf.addElement(pathArray[j].getXNode());
				SendToTrace.println("PathToLeaf element " + j + "--" + pathArray[j].getXNode().Name);
			}

			if (assemblyLength == 0)
			{
				//No assembly links: return the selection itself with its path.

				if ((cel.getFather()) != null)
				{
					origin = cel.getFather().getXNode();
				}

				EnovDataSource enovDS = new EnovDataSource(cel.getXNode(), origin, cel.getXNode().Type, currentContext, pDMUFilterContainer);
				assemblyList.addElement(enovDS);
				selectedNodePath = new XNode[pathToLeaf.size()];

				for (int x = 0; x < pathToLeaf.size(); x++)
				{
					selectedNodePath[x] = (XNode) pathToLeaf.elementAt(x);
				}

				enovDS.setSelectedPath(selectedNodePath);
			}
			else
			{
				//Context is present -- need to create n EnovDataSource objects for
				//each leaf contained in the context.

				short prevLevel = 0;

				// The loop looks one entry ahead: foo indexes the next entry, and foo - 1 is the
				// entry being classified. An entry is a leaf when the next entry's level does not
				// exceed its own.
				for (int foo = 1; foo <= assemblyLength; foo++)
				{
					//Get the level of the current selection.  Note that the selection
					//could be the last one in the assembly list, in which case we get
					//out of the loop.  We deal with this case by using a value of 999
					//as the level.

					if (foo < assemblyLength)
					{
						currentLevel = assemblyResult[foo].Nodes[assemblyResult[foo].Nodes.length - 1].Level;
					}
					else
					{
						// 999 marks the end of the list, so the last entry is always treated as a
						// leaf and no entry past the array is read.
						currentLevel = 999;
					}

					//Get the level of the previous.  If the previous is not a leaf node, its
					//level is less than the current one, otherwise it is equal to
					//or greater than the current one.

					prevLevel = assemblyResult[foo - 1].Nodes[assemblyResult[foo - 1].Nodes.length - 1].Level;
					SendToTrace.println("this/prev levels = " + currentLevel + "/" + prevLevel);

					// When the level rises, the previous entry is a parent, so it is pushed onto
					// the path before its children are visited.
					if (prevLevel < currentLevel && currentLevel != 999)
					{
						//Then, this is not a leaf.
						SendToTrace.println("assemblyResult[" + (foo - 1) + "] is not a leaf -- " + assemblyResult[foo - 1].Name);
						pathToLeaf.addElement(assemblyResult[foo - 1]); //add it to the current path
					}
					else
					{
						//level does not increase, so this is a leaf node
						SendToTrace.println("Found a leaf node: " + (foo - 1) + "--" + assemblyResult[foo - 1].Name);

						// The origin of a leaf is the deepest non-leaf on the current path; when
						// the leaf hangs directly under the selection, this is the selection
						// itself.
						origin = (XNode) pathToLeaf.lastElement();
						SendToTrace.println("The origin is " + origin.Name);

						EnovDataSource enovDS = new EnovDataSource(assemblyResult[foo - 1], origin, assemblyResult[foo - 1].Type, currentContext, pDMUFilterContainer);
						assemblyList.addElement(enovDS);

						selectedNodePath = new XNode[pathToLeaf.size() + 1];

						for (int x = 0; x < pathToLeaf.size(); x++)
						{
							selectedNodePath[x] = (XNode) pathToLeaf.elementAt(x);
						}

						selectedNodePath[pathToLeaf.size()] = assemblyResult[foo - 1]; //last node in path is the current one.
						SendToTrace.println("Selected path set.  Len = " + (pathToLeaf.size() + 1));

						enovDS.setSelectedPath(selectedNodePath);

						// After a leaf, the path is popped once for every level the next entry
						// climbs back. For example, a leaf at level 3 followed by an entry at
						// level 1 pops two entries. With the 999 sentinel, diff is negative and
						// nothing is popped.
						int diff = prevLevel - currentLevel;

						for (j = 0; j < diff; j++)
						{
							SendToTrace.println("Removing element from pathToLeaf -- " + ((XNode) pathToLeaf.lastElement()).Name);
							// removeElement deletes the first equal element, not necessarily the
							// last one, if the same XNode appears twice in the path.
							pathToLeaf.removeElement((XNode) pathToLeaf.lastElement());
						}
					}
				}
			}
		}

		enovDataSArr = new EnovDataSource[assemblyList.size()];

		for (i = 0; i < assemblyList.size(); i++)
		{
			enovDataSArr[i] = (EnovDataSource) assemblyList.elementAt(i);

			if (SendToTrace.getActive())
			{
				SendToTrace.println("The selected path for EnovDataSource[" + i + "] is: ");

				XNode[] path1 = enovDataSArr[i].getSelectedPath();

				for (j = 0; j < path1.length; j++)
				{
					SendToTrace.println("Element " + j + ": " + (path1[j]).Name);
				}
			}
		}

		return enovDataSArr;
	}

	/**
	 * Locks the selected nodes, together with their father and, for documents
	 * under a part instance, the grandfather, for CATIA.
	 */
	public void getLocksForUpdate()
	{
		SendToTrace.println("$$$$" + "getLocksForUpdate()");

		VpmApplicationCATlet pVpmCATlet = (VpmApplicationCATlet) getMasterCATlet();
		ItemInstanceModel pITEM = pVpmCATlet.getItemInstanceModel();
		CellTree objList[] = pITEM.getCurrentSelection();
		int nbSelectedNodes = (objList == null) ? 0 : objList.length;

		if (objList == null || nbSelectedNodes == 0)
		{
			return;
		}

        DefaultCurrentConfigContext currentContext = new DefaultCurrentConfigContext (
                pVpmCATlet.getCurrentProduct(),
                pVpmCATlet.getConfigurableObject(), pVpmCATlet.getAction()
               );
        currentContext.setCurrentContextID(pVpmCATlet.getCurrentContextID());
        GenericContainer pDMUFilterContainer = pVpmCATlet.getDMUFilterContainer();
		Vector lockList = new Vector(nbSelectedNodes * 3);

		for (int i = 0; i < nbSelectedNodes; i++)
		{
			CellTreeNode parentPath1 = null;
			CellTreeNode selectedPath = (CellTreeNode) objList[i];
			CellTreeNode prtInstPath = (CellTreeNode) selectedPath.getFather();

			// A document directly under a part instance also locks the grandfather. This
			// dereferences the father without a null check, so a selection with no father would
			// throw here.
			if ((selectedPath.getXNode().Type.equals("ENOVIA_VPMDocumentRevision")) && (prtInstPath.getXNode().Type.equals("VPMBOPartInstance")))
			{
				parentPath1 = (CellTreeNode) objList[i].getFather().getFather();
			}

			// A product root has no father to lock.
			if (selectedPath.getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
			{
				prtInstPath = null;
			}

			// Locks are queued parent-first: grandfather, then father, then the selection itself.
			// The same node can be queued more than once when several selections share ancestors.
			if (parentPath1 != null)
			{
				lockList.addElement(parentPath1);
			}

			if (prtInstPath != null)
			{
				lockList.addElement(prtInstPath);
			}

			lockList.addElement(selectedPath);
		}

		XNode nodeList[] = new XNode[lockList.size()];
		CellTreeNode celList[] = new CellTreeNode[lockList.size()];

		for (int i = 0; i < lockList.size(); i++)
		{
			nodeList[i] = ((CellTreeNode) lockList.elementAt(i)).getXNode();
			celList[i] = (CellTreeNode) lockList.elementAt(i);
		}

		// The cell and XNode arrays are index-aligned, and both are passed together.
		pITEM.lockForCATIA(celList, nodeList);
	}
	  
	  /**
	   * A missing class is rethrown as NoClassDefFoundError.
	   */
	  static Class classForName (String className)  {
	      try  {
	          return Class.forName( className ); 
	      }
	      catch( ClassNotFoundException e )  {
	          throw new NoClassDefFoundError(e.getMessage());
	      }
	  }
	  
	  /**
	   * The view class is cached after the first lookup. This is not synchronized, so concurrent
	   * first calls may each look it up.
	   */
	  static Class instanceClassViewClass;
}
