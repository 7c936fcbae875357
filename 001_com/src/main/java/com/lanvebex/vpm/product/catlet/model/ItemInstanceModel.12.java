package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.RefreshDataNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface,
		StatusBarListener
{
	private Trace IIModelTrace;

	// flags for DocMode
	private int expandDocMode = -15; // Default to none 0xfffffff1

	// JCatlet type of this model
	private JCATlet myCatlet = null;

	private Vector lockRecentlyChanged = new Vector(0);

	public SettingRepository webtopSettingRepo = SettingRepository
			.getRepository("WebtopConfig");


	/**
	 * Function used for applying Smart Lock Transitions on Data Nodes, taking in the
	 * list of selected objects and the list of transitions to be applied
	 */
	private Object[] applySmartLockTransition(Object[] nodes, Object[] docNodes, BObjectKey[] objectsReceived, BObjectKey[] oNodeList,
			int[] smartlockOperations, boolean updateObject)
	{
		IIModelTrace.println("Smart Lock :: Apply Transition START");

		String displayMsg = null;
		CommonSupport.showWaitingCursor();
		ArrayList prodInput = new ArrayList();
		Vector selectedObjects = new Vector();
		ArrayList selectedDocs = new ArrayList();

		HashMap failedNodes = new HashMap();

		long startTime = System.currentTimeMillis();
		ENOVIAppCommand command;
		try
		{
			command = ENOVAppCommandFactory.createCommand("VDPSmartLock");

			command.setBObjectKeySeqParameter("param0_SelectedObjects", objectsReceived);
			command.setParameter("param1_SmartLockOperations", new CATIntList(smartlockOperations));
			command.setBObjectKeySeqParameter("param2_ListOfVisibleDocs", oNodeList);

			boolean commandExecutionStatus = command.execute();

			if (!commandExecutionStatus)
			{
				ENOVIMessage[] ErrorMessages = command.getMessages();
				if (null != ErrorMessages && ErrorMessages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(ErrorMessages);

				}
				CommonSupport.hideWaitingCursor();
				// The message slot is still null here, unlike the success path, so a caller can
				// tell an outright failure from a partial one.
				return new Object[] { null, displayMsg, null };
			}

			IIModelTrace.println("Smart Lock successfully executed");

			// Get the Metta result CATNlsLifeCyclesKinematicsBusinessTypes::BOLockStatus[]
			BOLockStatusSeqStreamerLT listBOLockStatus = (BOLockStatusSeqStreamerLT) command.getStreamableResult("Result");

			BOLockStatus[] bolockStatus = (com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus[]) listBOLockStatus.getObject();
			IIModelTrace.println("Smart Lock :: Got the Result");

			//From command result generate failure message report tree
			ENOVIMessage[] ErrorMessages = command.getMessages();
			if (ErrorMessages != null && ErrorMessages.length > 0)
			{
				VpmUtilities.displayVPMErrorDialog(ErrorMessages);
				displayMsg = SmartLockUtil.SMART_LOCK_PARTIALLY_FAIL_MSG;
			}

			// Set the lock status for the nodes returned
			// If the status is deleted implies, the particular node has failed
			if (updateObject)
			{
				failedNodes.clear();
				// The result array is read by position: entry i must describe nodes[i], so the
				// server is expected to answer in the same order as objectsReceived.
				for (int i = 0; i < bolockStatus.length; i++)
				{
					if (!bolockStatus[i].status.equals("deleted"))
					{
						BOLockStatus oldLockStatus = BOLockStatusUtility.getLockStatus((XNode) nodes[i]);
						if (!(oldLockStatus.substatus.equals(bolockStatus[i].substatus)) || !(oldLockStatus.status.equals(bolockStatus[i].status))
								|| !(oldLockStatus.ownerRef.equals(bolockStatus[i].ownerRef)))
						{
							// A node lands in failedNodes when any of substatus, status or owner
							// differs from its previous lock status; only the keys are used, the
							// value is always null.
							failedNodes.put((XNode) nodes[i], null);
						}
						BOLockStatusUtility.updateLockStatus((XNode) nodes[i], bolockStatus[i]);
						prodInput.add((XNode) nodes[i]);
					}
				}
			} else
			{
				int docIndex = 0;
				for (int i = 0; i < bolockStatus.length; i++)
				{
					if (!bolockStatus[i].status.equals("deleted"))
					{
						// Results are laid out as all product nodes first, then the document
						// nodes; past nodes.length the index switches to docNodes, advanced only
						// for entries not marked "deleted".
						if (i < nodes.length)
						{
							updateLockDetails((CellTree) nodes[i], bolockStatus[i]);
							prodInput.add((CellTree) nodes[i]);
						} else
						{
							updateLockDetails((CellTree) docNodes[docIndex], bolockStatus[i]);
							selectedDocs.add((CellTree) docNodes[docIndex]);
							docIndex++;
						}
					}
				}
			}
		} catch (Exception error)
		{
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
			// On an exception the lists built so far are returned with a null message; the finally
			// block still logs timing and hides the cursor.
			return new Object[] { prodInput, null, failedNodes };
		} finally
		{
			long endTime = System.currentTimeMillis();
			IIModelTrace.println("Smart Lock :: ----------->" + (endTime - startTime) + " milli seconds for server call: " + "Smart Lock");
			CommonSupport.hideWaitingCursor();
		}
		if (updateObject == false)
		{
			CellTree[] prod = new CellTree[prodInput.size()];
			prod = (CellTree[]) prodInput.toArray(prod);

			if (docNodes != null)
			{
				CellTree[] docinputArr = new CellTree[selectedDocs.size()];
				docinputArr = (CellTree[]) selectedDocs.toArray(docinputArr);

				CellTree[] arrayList = Arrays.copyOf(prod, prod.length + docinputArr.length);
				System.arraycopy(docinputArr, 0, arrayList, prod.length, docinputArr.length);

				// Product nodes come first and document nodes follow, matching the order used to
				// read the server result; 101 is the event code passed to listeners.
				fireInstanceEvent(new InstanceEvent(this, arrayList, 101));
			} else
				fireInstanceEvent(new InstanceEvent(this, prod, 101));
		}

		// A partial-failure message set above is kept; only a run without server messages reports
		// success.
		if (displayMsg == null)
		{
			displayMsg = SmartLockUtil.SMART_LOCK_SUCCESS_MSG;

		}
		IIModelTrace.println("Smart Lock :: Apply Transition END");

		return new Object[] { prodInput, displayMsg, failedNodes };

	}

	/**
	 * Function for updating the lock status for the node
	 *
	 * @param nodeToupdate
	 * @param newlockStatus
	 */
	private void updateLockDetails(CellTree nodeToupdate, BOLockStatus newlockStatus)
	{

		nodeToupdate.setLockStatus(newlockStatus);

		String lockStat = newlockStatus.status;
		IIModelTrace.println("Object = " + nodeToupdate + " Lock Status: " + lockStat);

		// Document revisions and document files carry the lock owner as a "lockUser" attribute;
		// every other node, including one whose status is null, is queued in lockRecentlyChanged.
		if (lockStat != null
				&& (nodeToupdate.getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || nodeToupdate.getXNode().Type.equals("ENOVIA_VPMDocFile")))
		{
			String lockUsr = newlockStatus.owner;
			VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", nodeToupdate.getXNode(), lockUsr);
		} else
			lockRecentlyChanged.addElement(nodeToupdate);
	}

	public boolean refreshData(boolean flushCache, CellTree[] sNodes)
	{
		Trace trace = Trace.getInstance("ItemInstanceModel");
		Model contextModel = ((VpmApplicationCATlet) myCatlet).getProductContextModel();
		Model[] models =
		{ this, contextModel };
		instanceClassView view = (instanceClassView) ((VpmApplicationCATlet) myCatlet).getSubView(instanceClassView.class);

		trace.println("Start: Inside refreshData");
		HashMap childInfo = null;
		boolean status = true;
		Object[] prodInput = null;
		HashMap parentNodeChilds = new HashMap();

		Vector root = new Vector();
		// The first selected node's tree root is always sent as a root; sNodes must not be empty
		// and its first entry must not be null at this point.
		root.add((CellTreeNode)sNodes[0].getPath()[0]);

		//Find elements which have their parents also marked for refresh
		// Re-store those elements as children for the parent's node and remove
		// them from the selected nodes to be sent for refresh
		CellTree[] nodesToBeSaved = sNodes.clone();
		for (int i = 0; i < sNodes.length; i++)
		{
			if (sNodes[i] != null)
			{
				CellTree[] path = sNodes[i].getPath();
				// Walks only the ancestors strictly between the root (index 0) and the node
				// itself, so a node never matches itself and the root never absorbs the whole
				// selection.
				for (int y = 1; y < path.length - 1; y++)
				{
					if (isNodePresentInList(path[y].getXNode().Nodes[path[y].getXNode().Nodes.length - 1].UUID, sNodes) >= 0)
					{
						prodInput = null;
						trace.println(sNodes[i] + "is already present in selection list");
						Vector children = (Vector) parentNodeChilds.get(path[y]);
						if (children == null)
							children = new Vector();
						children.add(sNodes[i]);
						parentNodeChilds.put(path[y], children);
						// Nulling the entry here removes the node from the refresh request; every
						// later loop over sNodes must skip null entries, and the view later gets
						// the removed nodes back through parentNodeChilds.
						sNodes[i] = null;
						break;
					}
				}
			}
		}

		/* Start of code to build the XAQ Compress Message */

		Vector inputSeq = new Vector();
		boolean isGCOPresent = true;

		for (int i = 0; i < sNodes.length; i++)
		{
			if (sNodes[i] != null)
				getChildren((CellTreeNode) sNodes[i], inputSeq, sNodes, root);
		}

		if(flushCache)
			((ProductContextModel) models[1]).flushCache();

		int bobjectInputSize = inputSeq.size();

		BObjectKey[] oUUIDList = new BObjectKey[bobjectInputSize];
		int[] expandStatusArr = new int[bobjectInputSize];
		int[] levelArray = new int[bobjectInputSize];
		int[] objectTypeArray = new int[bobjectInputSize];
		int[] selectedArray = new int[bobjectInputSize];

		//Constructing the Data for XAQ Processing
		RefreshDataNode refreshNode;
		for (int i = 0; i < inputSeq.size(); i++)
		{
			refreshNode = (RefreshDataNode) inputSeq.get(i);
			BObjectKey objKey = new BObjectKey();
			oUUIDList[i] = objKey;
			oUUIDList[i].UUID = refreshNode.getoUUID();

			if (refreshNode.getObjectType() != null)
				oUUIDList[i].object_type = refreshNode.getObjectType();

			// Flags are sent as 0/1 integers in parallel lists; index i of every list describes
			// oUUIDList[i], so the four arrays must stay the same length and order.
			expandStatusArr[i] = refreshNode.getExpandStatus() ? 1 : 0;
			levelArray[i] = refreshNode.getLevel();
			selectedArray[i] = refreshNode.isSelected() ? 1 : 0;
		}

		CATIntList expandStatusList = new CATIntList(expandStatusArr);
		CATIntList levelList = new CATIntList(levelArray);
		// objectTypeArray is never filled, so every entry stays 0.
		CATIntList objectType = new CATIntList(objectTypeArray);
		CATIntList selectedList = new CATIntList(selectedArray);
		ENOVIAppCommand command;

		// The following code is to show/hide approved documents in
		// Properties view

		boolean isLightRefresh = false;

		if (view.getPropertiesDatasView().intValue() == 1)
			isLightRefresh = false;

		boolean showApprovedDoc = false;
		if (webtopSettingRepo.isPresent("showApprovedDoc"))
		{
			trace.println("Repository found");
			try
			{
				showApprovedDoc = webtopSettingRepo.readBoolean("showApprovedDoc");
			} catch (SettingException e)
			{
				e.printStackTrace();
			}
		}
		int showApprovedDocInt = 0 ;
		if (showApprovedDoc)
		{
			showApprovedDocInt = 1 ;
		}
		try
		{
			if (ENOVServerFlags.isLightRefreshSelectedActivated())
			{
				isLightRefresh = true;
				command = ENOVAppCommandFactory.createCommand("VDPRefreshSelectedLight");
			} else {
				command = ENOVAppCommandFactory.createCommand("VDPRefreshSelected");

			}
			String disableCompress = CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS");
			// Compression is on unless the ENOVIA_DISABLE_COMPRESS parameter equals "true",
			// ignoring case.
			if (!("true".equalsIgnoreCase(disableCompress)))
			{
				command.setParameter("compress", true);
			}
			command.setParameter("Param0", isLightRefresh);
			command.setParameter("ShowAppDoc", showApprovedDocInt);
			command.setParameter("expandStatusList", expandStatusList);
			command.setParameter("levelList", levelList);
			command.setParameter("selectedList", selectedList);

			command.setBObjectKeySeqParameter("oUUIDList", oUUIDList);

			if (ENOVServerFlags.isLightRefreshSelectedActivated())
			{
				BObjectKey[] rootArray = new BObjectKey[root.size()];

				for (int i = 0; i < root.size(); i++)
				{
					CellTreeNode tempNode = (CellTreeNode) root.get(i);
					BObjectKey obj = new BObjectKey(tempNode.getXNode().Type, tempNode.getXNode().getUUID());
					rootArray[i] = obj;
				}
				command.setBObjectKeySeqParameter("rootObject", rootArray);
				int addDocProp = ((ItemInstanceModel)models[0]).getExpandDocMode();
				// This else binds to the inner if, so with standard parts shown a negative mode
				// becomes 16 and a non-negative mode gets 16 added, e.g. 3 becomes 19; without
				// standard parts the mode is sent unchanged.
				if(((ItemInstanceModel)models[0]).getShowStandardPart() == true)
					if(addDocProp < 0)
						addDocProp = 16;
				else
						addDocProp = addDocProp + 16;

				command.setParameter("WithDocs", addDocProp);
			}
			long startTime = System.currentTimeMillis();
			boolean commandStatus = command.execute();
			trace.println("XAQ #################### Server Time for Refresh Selected: " + (System.currentTimeMillis() - startTime));

			if (commandStatus)
			{
				XNode[] compressedData = command.getXNodeSeqResult("result");
				// Substitutes are merged into the result before it is split per parent, so they
				// land in the child lists of their selected node.
				if(((ItemInstanceModel)models[0]).getExpandSubstituteStatus())
				{
					trace.println("Add substitutes: Server Call");
					compressedData = ((ItemInstanceModel)models[0]).showSubstituteInstances(compressedData);
				}
				childInfo = getChildInfo(compressedData, sNodes);
				isGCOPresent = ((VpmApplicationCATlet) myCatlet).arePCOsDefined();
				trace.println("isGCOPresent = " + isGCOPresent);
 				// sNodes still has nulls for nodes covered by a selected ancestor; those are
 				// passed to the view through parentNodeChilds.
 				view.refreshSelectedInstancesView(sNodes, childInfo, isGCOPresent, parentNodeChilds);
			} else
				return false;
		} catch (Exception e)
		{
			e.printStackTrace();
			status = false;
		}

		trace.println("End: refreshData");
		return status;
	}

	/**
	 * Matches on the UUID of the last element of the node's XNode path; returns the first matching
	 * index, or -1 when nothing matches, including for an empty array.
	 */
	public int isNodePresentInList(byte[] selectedObjectUUID, Object[] sData)
	{
		for (int i = 0; i < sData.length; i++)
		{
			if (sData[i] != null && sData[i] instanceof CellTreeNode)
			{
				if (VpmUtilities.areByteArraysEqual(((CellTreeNode) sData[i]).getXNode().Nodes[((CellTreeNode) sData[i]).getXNode().Nodes.length - 1].UUID,
						selectedObjectUUID))
				{
					return i;
				}
			}
		}
		return -1;
	}

	void getChildren(CellTree n, Vector inputSeq, CellTree[] nodesToBeSaved)
	{
		getChildren(n, inputSeq, nodesToBeSaved, new Vector());
	}

	/**
	 * Appends one RefreshDataNode for n and then recurses through its physical children in
	 * depth-first order; the server result is read against this same order.
	 */
	void getChildren(CellTree n, Vector inputSeq, CellTree[] nodesToBeSaved, Vector rootNodes)
	{
		Trace trace = Trace.getInstance("ItemInstanceModel");

		trace.println("Inside getChildren");
		if (n instanceof CollapseNode)
		{
			trace.println("Collapse Node found");
			CollapseNode cn = (CollapseNode) n;

			if (!ENOVServerFlags.isSendToPEOptimActivated())
			{
				Vector collNodes = cn.getCollapseNode();
				for (int y = 0; y < collNodes.size(); y++)
				{
					CellTree node = (CellTree) collNodes.elementAt(y);
					// Only collapsed members at the collapse node's own level are sent, each with
					// a negated level, e.g. level 3 is sent as -3 to tell them apart from ordinary
					// nodes.
					if (cn.getLevel() == node.getLevel())
					{
						RefreshDataNode refreshNode = new RefreshDataNode();
						refreshNode.setExpandStatus(false);
						refreshNode.setSelected(false);
						refreshNode.setLevel(-node.getLevel());
						refreshNode.setoUUID(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].UUID);
						if (trace.getActive())
							trace.println("Add node to vector: " + node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Name);
						inputSeq.add(refreshNode);
					}
				}
			} else
			{
				trace.println("Pack Empty Collapse Node");
				RefreshDataNode refreshNode;
				refreshNode = new RefreshDataNode();
				refreshNode.setExpandStatus(false);
				refreshNode.setSelected(false);
				refreshNode.setLevel(-cn.getLevel());
				// With the optimisation flag on, the collapse node is sent as one placeholder with
				// an empty UUID instead of listing its members.
				refreshNode.setoUUID(new byte[0]);
				inputSeq.add(refreshNode);
			}
		} else
		{
			CellTreeNode node = (CellTreeNode) n;
			RefreshDataNode refreshNode = new RefreshDataNode();
			refreshNode.setExpandStatus(node.isExpandedNode());
			refreshNode.setLevel(node.getLevel());
			refreshNode.setoUUID(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].UUID);

			refreshNode.setSelected(isNodePresentInList(refreshNode.getoUUID(), nodesToBeSaved) >= 0);

			String derivedType = node.getXNode().Nodes[node.getXNode().Nodes.length - 1].DerivedType;
			// Temporary item instances are identified by their derived type; all other nodes use
			// their base type.
			if (derivedType.equals("ENOVIA_VPMTempoItemInstance"))
				refreshNode.setObjectType(derivedType);
			else
				refreshNode.setObjectType(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Type);

			if (trace.getActive())
				trace.println("Add node to vector: " + node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Name);
			inputSeq.add(refreshNode);

			if (ENOVServerFlags.isENOVIA_ExpandGCOsOnPRCActivated() && refreshNode.isSelected())
			{
				// Register the nearest product ancestor of the selected node as a root
				int i = 0;
				CellTree[] path = node.getPath();
				for (i = path.length - 1; i >= 0; i--)
				{
					// Scans from the node itself up towards the root and registers the first node
					// of type 1 or 2, at most once each.
					if (path[i].getType() == 2 || path[i].getType() == 1)
					{
						if (!rootNodes.contains(path[i]))
							rootNodes.add(path[i]);
						break;
					}
				}
			}
		}

		int n_count_physical = n.getNumberOfChildren(false);
		for (int i = 0; i < n_count_physical; i++)
		{
			CellTree node = n.getChildren(i);

			// Nodes of types 6, 7 and 11 are sent as leaves without descending into them; every
			// other child is expanded recursively.
			if (node.getType() == 6 || node.getType() == 7 || node.getType() == 11)
			{
				RefreshDataNode cNode = new RefreshDataNode();

				cNode.setExpandStatus(node.isExpandedNode());
				cNode.setLevel(node.getLevel());
				cNode.setoUUID(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].UUID);
				cNode.setSelected(false);

				cNode.setObjectType(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Type);

				if (trace.getActive())
					trace.println("Add node to vector: " + node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Name);
				inputSeq.add(cNode);
			} else
				getChildren(node, inputSeq, nodesToBeSaved);
		}
	}

	/**
	 * Splits the flat result into runs: each entry matching a selected node starts a new run, and
	 * the run is stored under that node. Entries before the first match belong to no run and are
	 * dropped.
	 */
	public HashMap getChildInfo(XNode[] resultTree, CellTree[] sNodes)
	{
		Trace trace = Trace.getInstance("ItemInstanceModel");
		Object n = null;
		int index = 0;
		int j = 0;
		int displayFlag = 0;
		HashMap childInfo = new HashMap();
		trace.println("Start: Inside getChildInfo");

		XNode refParentNode = null;
		Vector childList = new Vector();
		int refParentIndex = -1;

		CellTree[] nodesToBeSearched = sNodes.clone();

		/* Start of code to Organize the returned tree */

		for (j = 0; j < resultTree.length; j++)
		{
			index = isNodePresentInList(resultTree[j], nodesToBeSearched);
			if (index >= 0)
			{
				// Cleared so that a repeated UUID at the same level later in the result starts no
				// second run for the same selected node.
				nodesToBeSearched[index] = null;
				if (refParentNode != null)
				{
					childInfo.put(sNodes[refParentIndex], childList.clone());
				}
				refParentNode = resultTree[j];
				refParentIndex = index;
				childList.clear();
			}

			childList.addElement(resultTree[j]);

		}

		/* End of code to Organize the returned tree */

		if (refParentNode != null)
		{
			childInfo.put(sNodes[refParentIndex], childList.clone());

		}

		trace.println("End: getChildInfo");
		return childInfo;
	}

	/**
	 * Unlike the byte-array overload, this one also needs the levels to be equal, so the same
	 * object at another depth in the tree does not match.
	 */
	public int isNodePresentInList(XNode selectedObject, Object[] sData )
	{
		for (int i = 0; i < sData.length; i++)
		{
			if (sData[i] != null && sData[i] instanceof CellTreeNode)
			{
				if (VpmUtilities.areByteArraysEqual((((CellTreeNode) sData[i]).getXNode()).Nodes[(((CellTreeNode) sData[i]).getXNode()).Nodes.length - 1].UUID,
						selectedObject.Nodes[selectedObject.Nodes.length - 1].UUID))
				{
					if (selectedObject.getLevel() == (((CellTreeNode) sData[i]).getXNode()).getLevel())
					{
						return i;
					}
				}
			}
		}
		return -1;
	}

}
