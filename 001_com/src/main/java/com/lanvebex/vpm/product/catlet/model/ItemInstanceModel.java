package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingRepository;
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.event.EventListenerList;

public class ItemInstanceModel extends VpmModel implements
        VPMInstanceInterface,
                DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener 
{

	private CellTree[] currentSelection = null;

	// The list of listeners
	private EventListenerList listenerList = null;

	// Hashtable of the instances in the model
	private Hashtable listOfInstanceinModel = new Hashtable(1);

	// Hashtable containing the roots of the displayed Instances
	private Hashtable listOfRoot = new Hashtable(2);

	// UUIDObject used to compare tree
	private UUIDObject key = new UUIDObject();

	private Trace IIModelTrace;

	private CellTree currentInstance = null;

	private boolean expandSubstituteFlag = false;

	private boolean expandSheetMode = false;

	private boolean fireEvent = true;

	private int[] subObjStatus = null;

	private String marker;

	private defaultTreeRepresentation datasTree = null;

	private int expandDocMode = -15;

	private boolean expandWithTechPacks = false;

	private JCATlet myCatlet = null;

	private boolean showStandardPart = true;

	private boolean instIDMode = true;

	private final int OKLEV = 0;
	private final int CONFLEV = 1;
	private final int WARNLEV = 2;
	private final int ERRORLEV = 3;

	private String message = null;

	private int _applicDate = -999;

	private static boolean s_lockInstanceOnCreate = false;

	private static boolean s_exportEff = false;

	public boolean Locktobereset = false;

	private boolean isExpandCancelled = false;

	BObjectKey[] deletedObjs = null;
	ENOVIMessage[] ErrMsg = null;

	private static String enovia_copy_paste_tempo_ii_to_gco_flag = null;
	
	private Vector lockRecentlyChanged = new Vector(0);
		
        private static final String ENOVIA_DISABLE_COMPRESS = "ENOVIA_DISABLE_COMPRESS";

        /* Webtop setting repository object for fetching preferences */
        public SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");

	private static final String Warning_WithFilter_Expand = VpmLanguage.VPMProductEditorRB.getString("WarnExpandWithFilter");
	private static final String Warning_WithoutFilter_Expand = VpmLanguage.VPMProductEditorRB.getString("WarnExpandWithoutFilter");
	private static final String Warning_Dialog_Title = VpmLanguage.VPMProductEditorRB.getString("WarnDialogTitle");
	private static String MessageToDisplay = "";
	private static final String Warning_Open_First_level = VpmLanguage.VPMProductEditorRB.getString("WarnOpenFirstLevelInstance");
	private static final String btn_yes = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_yes");
	private static final String btn_no = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_No");
	private static final String btn_filter = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_Filter");
	public static final int RESPONSE_YES = 0;
	public static final int RESPONSE_NO = 1;
	public static final int RESPONSE_FILTER = 2;

	/**
	 * Exceptions from the status bar are only printed, so a failed message never interrupts the
	 * caller.
	 */
	private void statusBarMsg(String message)
	{
		try
		{
			if (myCatlet != null)
			{
				myCatlet.displayStatusBarMessage(message);
				myCatlet.repaint();
			}	

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void unsubscribeSubModel()
	{
		Hookup.getGlobalHookup().unsubscribe(this,
				"com.lanvebex.vpm.editor.event.CADEditorListener");

		Hookup.getGlobalHookup().unsubscribe(this,
				"com.lanvebex.vpm.event.DocumentEditorListener");

		Hookup.getGlobalHookup().unsubscribe(this,
				"com.lanvebex.vpm.event.StatusBarListener");
	}

	/**
	 * 
	 * @return marker
	 */
	public final String getMarkerServer()
	{
		return marker;
	}

	public void startThread()
	{
	}

	/**
	 * Subscribes to three event topics and registers as a publisher. unsubscribeSubModel removes
	 * the same three topics, so both lists must be kept in step.
	 */
	public ItemInstanceModel(String model, String name, String marker)
	{
		super(model, name);
		IIModelTrace = Trace.getInstance("ItemInstanceModel");
		this.marker = marker;
		Hookup.getGlobalHookup().subscribe(this,
				"com.lanvebex.vpm.editor.event.CADEditorListener");

		Hookup.getGlobalHookup().subscribe(this,
				"com.lanvebex.vpm.event.DocumentEditorListener");

		Hookup.getGlobalHookup().subscribe(this,
				"com.lanvebex.vpm.event.StatusBarListener");
		Hookup.getGlobalHookup().addPublisher(this);
	}

	public Hashtable getListOfInstancesInModel()
	{
		return listOfInstanceinModel;
	}

	public final Hashtable getListOfRoot()
	{
		return listOfRoot;
	}

	/**
	 * @param datasModel
	 *            The datasModel to set.
	 */
	public final void setDefaultDatasModel(defaultTreeRepresentation datasModel)
	{
		this.datasTree = datasModel;
	}

	/**
	 * @param TheCatlet
	 *            The CATlet to set.
	 */
	public final void setCatlet(JCATlet TheCatlet)
	{
		this.myCatlet = TheCatlet;
	}

	/**
	 * Method that returns the displayed cells of the given nodes
	 * 
	 * @return the cells of the tree column corresponding to the nodes
	 */
	public CellTree[] getDisplayedCells(XNode[] oXNode)
	{
		CellTree[] aCellTree = null;
		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		// Look for the "column" vector containing oXNode elements
		Vector vector = new Vector(0);

		// No duplicate check is made, so a node listed twice contributes its cells twice.
		for (int j = 0; j < oXNode.length; j++)
		{
			// Record the UUID of the oXNode element
			// The last node of the XNode is looked for
			key.setUUID(oXNode[j].Nodes[oXNode[j].Nodes.length - 1].UUID);
			// Look for every element in the column corresponding to
			// the oXNode
			int index = -1;
			do
			{
				// indexOf compares the shared key against each column entry. It is restarted at
				// index + 1 so that every row holding this UUID is collected, not just the first.
				// For example, matches at rows 2 and 9 give two cells.
				index = column.indexOf(key, index + 1);
				if (index != -1)
					vector.addElement(column.elementAt(index));
			} while (index != -1);

		}

		aCellTree = new CellTree[vector.size()];
		vector.copyInto(aCellTree);
		return aCellTree;

	}

	/**
	 * Method that refresh the display of a Node by firing a refresh event. In the
	 * case of a refresh, only status has to be updated.
	 * 
	 * @param oXNode
	 *            contains the selected node.
	 */
	public void refreshXNode(XNode oXNode)
	{
		XNode newXN = null;
		XNode tabXNode = null;
		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		int nbXNode, nbNode;

		// Look for the "column" vector containing oXNode elements
		Vector vector = new Vector(0);

		nbNode = oXNode.Nodes.length;

		// Record the UUID of the oXNode element
		key.setUUID(oXNode.Nodes[nbNode - 1].UUID);

		// The last node of the XNode is looked for
		int index = -1;

		do
		{
			index = column.indexOf(key, index + 1);
			if (index != -1)
				vector.addElement(column.elementAt(index));
		} while (index != -1);

		// A node that is not displayed anywhere has nothing to refresh, so no server fetch is
		// made.
		if (vector.size() == 0)
			// Nothing to refresh
			return;

		// The node is fetched fresh from the server by the UUID and type of its last element. Tree
		// levels are then copied from the displayed path, because the fetch does not carry the
		// display position. This assumes the fetched XNode has at least nbNode elements.
		newXN = getXNode(oXNode.Nodes[nbNode - 1].UUID, oXNode.Type);

		for (int i = 0; i < nbNode; i++)
		{
			newXN.Nodes[i].Level = oXNode.Nodes[i].Level;
		}

		// Refresh ExpandedStatus (the checked node is always the last one)
		newXN.Nodes[nbNode - 1].ExpandedStatus = oXNode.Nodes[nbNode - 1].ExpandedStatus;

		for (int i = 0, nb = vector.size(); i < nb; i++)
		{
			nbXNode = newXN.Nodes.length;
			// The event XNode drops the last element of the fetched path. For example, a fetched
			// path of length 3 yields an event path of its first two cloned nodes. The nodes are
			// cloned so that each event owns its own copy.
			Node[] oXNodes = new Node[nbXNode - 1];
			for (int j = 0; j < nbXNode - 1; j++)
			{
				oXNodes[j] = (Node) (newXN.Nodes[j].clone());
			}

			tabXNode = new XNode(newXN.Name, newXN.Type, newXN.Environment, oXNodes);
			// Fire the event
			fireInstanceEvent(new InstanceEvent((CellTree) vector.elementAt(i), tabXNode,
					8));

		}
	}

	/**
	 * fires event for nodes to refresh
	 * 
	 * @param oXNode
	 */
	public void refreshView(XNode[] oXNode)
	{
		InstanceEvent event = new InstanceEvent(this, oXNode, 10);
		fireInstanceEvent(event);
	}

	/**
	 * Method that causes the command buttons to be refreshed
	 */
	public void refreshCommands()
	{
		fireInstanceEvent(new InstanceEvent(this, null, 7));
	}

	public void cutItemInstance(XNode oXNode, Object oCellTreeFather)
	{
		// cutItemInstance is the same function than cutContextuel
		cutContextuel(oXNode, oCellTreeFather, false);
	}

	public void cutContextuel(XNode oXNode, Object oCellTreeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		Object[] oCellTreeTabFather = new Object[1];
		oCellTreeTabFather[0] = oCellTreeFather;
		cutContextuel(oXNodes, oCellTreeTabFather, linkPCO);
	}

	public void cutContextuel(XNode oXNode, XNode oXNodeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		XNode[] oXNodeFathers = new XNode[1];
		oXNodeFathers[0] = oXNodeFather;
		cutContextuel(oXNodes, oXNodeFathers, linkPCO);
	}

	public boolean cutXNode(XNode oXNode, XNode oXNodeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		XNode[] oXNodeFathers = new XNode[1];
		oXNodeFathers[0] = oXNodeFather;
		return cutXNode(oXNodes, oXNodeFathers, linkPCO);
	}

	public boolean cut(XNode oXNode, XNode oXNodeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		XNode[] oXNodeFathers = new XNode[1];
		oXNodeFathers[0] = oXNodeFather;
		return cut(oXNodes, oXNodeFathers, linkPCO);
	}

	/**
	 * Cuts the nodes from their upward nodes, which are identified with their corresponding
	 * {@link CellTree}.
	 * 
	 * @param oXNode
	 * @param oCellTreeFather
	 * @param linkPCO
	 */
	public void cutContextuel(XNode[] oXNode, Object[] oCellTreeFather, boolean linkPCO)
	{
		// A null result means some cell has no parent; the cut is skipped silently instead of
		// raising the Error thrown below.
		XNode[] oXNodeFathers = getXNodeFathers(oXNode, oCellTreeFather);

		if (oXNodeFathers == null)
			return;

		cutContextuel(oXNode, oXNodeFathers, linkPCO);
	}

	/**
	 * Method which send the command to cut a part from a list of upward parts, and fire the result.
	 * 
	 * @param oXNode
	 * @param oXNodeFather
	 * @param linkPCO
	 */
	public void cutContextuel(XNode[] oXNode, XNode[] oXNodeFather, boolean linkPCO)
	{
		// Rows are removed from the view only after the server accepts the cut. A refused cut
		// becomes an Error carrying the localized status-bar message.
		if (cut(oXNode, oXNodeFather, linkPCO))
		{

			// Fire remove event
			for (int i = 0; i < oXNode.length; i++)
			{
				XNode oXNodeRegister = oXNode[i];

				key.setUUID(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
				Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
				int iBeginIndexInColumn = -1;
				CellTree oCellTree = null;
				// The same UUID can appear on several rows when an item is used in more than one
				// place. Only the first row whose action flag is on is the one the user acted on,
				// so the search stops there. If no row is flagged, no remove event is fired for
				// that node.
				do
				{
					iBeginIndexInColumn = column.indexOf(key, iBeginIndexInColumn + 1);
					if (iBeginIndexInColumn != -1)
					{
						oCellTree = (CellTree) column.elementAt(iBeginIndexInColumn);
						if (oCellTree.isActionOn())
							break;
						else
							oCellTree = null;

					}
				} while (iBeginIndexInColumn != -1 && oCellTree == null);

				// Event code 12 asks the views to remove this row.
				if (oCellTree != null)
					fireInstanceEvent(new InstanceEvent(this, oCellTree, 12));

			}

			// Update all upward nodes
			for (int i = 0; i < oXNodeFather.length; i++)
				refreshXNode(oXNodeFather[i]);

			return;
		}
		else
		{
			String errMsg =
					MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
							VpmLanguage.VPMInstanceEditorRB.getString("error_cut_part"));
			throw new Error(errMsg);
		}
	}

        /**
         * Resolves each node's parent XNode from the parent cell in the tree. If any one cell has
         * no parent cell or no parent XNode, the whole batch gets null, so callers drop the entire
         * operation rather than cut only part of it.
         */
        private XNode[] getXNodeFathers(XNode[] oXNode, Object[] oCellTreeFather)
        {
                XNode[] oXNodeFathers = new XNode[oXNode.length];
    
                for (int i = 0; i < oXNode.length; i++)
                {
                        XNode xNodeFather = null;
    
                        // Retrieve the upward XNode object.
                        CellTree cellTreeFather = ((CellTree) oCellTreeFather[i]).getFather();
                        if (cellTreeFather != null)
                                xNodeFather = cellTreeFather.getXNode();
    
                        // If cell tree has no father, stop here.
                        if (xNodeFather == null)
                                return null;
                        // Else, retrieve all upward nodes.
                        oXNodeFathers[i] = xNodeFather;

                }
                return oXNodeFathers;
        }
    
        /**
         * Method to cut link between upward and downward items.
         * 
         * @param oXNode
         * @param oCellTreeFather
         */
        public void cutLinkPCO(XNode[] oXNode, Object[] oCellTreeFather)
        {

                // A null from getXNodeFathers means at least one selected cell has no upward node.
                // Nothing is sent to the server in that case.
                XNode[] oXNodeFathers = getXNodeFathers(oXNode, oCellTreeFather);

                if (oXNodeFathers == null)
                        return;

                cutLinkPCOs(oXNode, oXNodeFathers);
        }

        /**
         * Method which send the command to cut a part from a list of upward parts, and fire the result.
         * 
         * @param oXNode
         * @param oXNodeFather
         */
        public void cutLinkPCOs(XNode[] oXNode, XNode[] oXNodeFather)
        {
                if (cut(oXNode, oXNodeFather, true, true))
                {
                        // Fire remove event
                        for (int i = 0; i < oXNode.length; i++)
                        {
                                XNode oXNodeRegister = oXNode[i];

                                key.setUUID(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
                                Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                                int iBeginIndexInColumn = -1;
                                CellTree oCellTree = null;
                                do
                                {
                                        iBeginIndexInColumn = column.indexOf(key, iBeginIndexInColumn + 1);
                                        if (iBeginIndexInColumn != -1)
                                        {
                                                oCellTree = (CellTree) column.elementAt(iBeginIndexInColumn);
                                                if (oCellTree.isActionOn())
                                                        break;
                                                else
                                                        oCellTree = null;

                                        }
                                } while (iBeginIndexInColumn != -1 && oCellTree == null);

                                // Same row search as cutContextuel, but it fires event code 15 for
                                // a link cut instead of 12.
                                if (oCellTree != null)
                                        fireInstanceEvent(new InstanceEvent(this, oCellTree, 15));

                        }

                        // Update all upward nodes
                        for (int i = 0; i < oXNodeFather.length; i++)
                                refreshXNode(oXNodeFather[i]);

                        return;
                }
                else
                {
                        String errMsg = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
                        throw new Error(errMsg);
                }
        }

	/**
	 * Action that corresponds to the "Cut" method for the tree
	 * 
	 * @param oXNode
	 * @param oXNodeFather
	 * @param linkPCO
	 */
	public boolean cutXNode(XNode[] oXNode, XNode[] oXNodeFather, boolean linkPCO)
	{
		if (cut(oXNode, oXNodeFather, linkPCO))
		{
			// Update the upward nodes
			for (int i = 0; i < oXNodeFather.length; i++)
			{
				DumpXNode("cutXNode refresh", oXNodeFather[i]);
				refreshXNode(oXNodeFather[i]);
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends the cut command to the server
	 * 
	 * @param oXNode
	 * @param oXNodeFather
	 * @param linkPCO
	 */
	public static boolean cut(XNode[] oXNode, XNode[] oXNodeFather, boolean linkPCO)
	{
		return cut(oXNode, oXNodeFather, linkPCO, false);
	}
	
	/**
	 * Sends the cut command to the server
	 * 
	 * @param oXNode
	 * @param oXNodeFather
	 * @param linkPCO
	 * @param deleteSupport
	 */
	public static boolean cut(XNode[] oXNode, XNode[] oXNodeFather, boolean linkPCO, boolean deleteSupport)
	{
		boolean bOk = true;
		CommonSupport.showWaitingCursor();
		try
		{
			if (linkPCO == true)			
			{
				// Call the command
				ENOVIAppCommand eComm =
						ENOVAppCommandFactory.createCommand("VDPCut");
				eComm.setXNodeSeqParameter("Param0", oXNodeFather);
				eComm.setXNodeSeqParameter("Param1", oXNode);

				// deleteSupport is always sent as Param2, false through the three-argument
				// overload and true from cutLinkPCOs.
				eComm.setParameter("Param2", deleteSupport);

				bOk = eComm.execute();
				if (!bOk)
				{
					VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
				}
				else
					if (eComm.getIntResult("ResultFreezeOverride") == 1)
					{
						VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
					}
			}
			
			// The wait cursor is hidden on both the normal and the exception path, since
			// showWaitingCursor was called before the try.
			CommonSupport.hideWaitingCursor();
		} catch (Exception e)
		{
			// Any exception counts as a failed cut, so the caller never refreshes the parents.
			bOk = false;
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			
		}
		return bOk;

	}

	/**
	 * Deletes a table of XNode objects. Only one call to the server is done for all of them.
	 */
	public void delete(XNode[] oXNode)
	{
		delete1(oXNode, false);
	}

	/**
	 * Delete XNode, Post delete command, Fire event to remove rows
	 * 
	 * @param oXNode
	 *            the table of XNode objects to delete
	 */
	public boolean delete1(XNode[] oXNode, boolean fromCut)
	{
		// If the deletion has been executed correctly
		if (deleteFromDB(oXNode, fromCut))
		{
			BObjectKey oElementKey = null;

			// A set is used because the same business object can be reached through several rows
			// or through the server list; each key must be removed from the class view only once.
			Collection fireUUID = new HashSet();

			// Mapping column of the tree
			Vector columns = datasTree.getTreeSheet().getMappingColumn(datasTree.getIndexOfCellTreeNode());

			for (int i = 0; i < oXNode.length; i++)
			{
				XNode oXNodeRegister = oXNode[i];

				key.setUUID(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
				oElementKey =
						new BObjectKey(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].Type,
								oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
				fireUUID.add(oElementKey);
				int beginIndexInColumn = -1;
				while ((beginIndexInColumn = columns.indexOf(key, beginIndexInColumn + 1)) != -1)
				{
					CellTree oCellTree = (CellTree) columns.get(beginIndexInColumn);
					if (oCellTree != null)
					{
						// Levels may be stored as negative numbers, so absolute values are
						// compared. Descendants are the contiguous rows right below with a greater
						// level. For example, a deleted row at level -2 takes the following rows
						// at levels 3 and -3, and a following row at level 2 ends the scan.
						int level = Math.abs(oCellTree.getLevel());

						// cycling on all descendants of this node
						for (int j = beginIndexInColumn + 1; j < columns.size(); j++)
						{
							CellTree son = (CellTree) columns.get(j);
							// A row with a null XNode also ends the scan, even if rows below it
							// are deeper.
							if (son != null && Math.abs(son.getLevel()) > level && son.getXNode() != null)
							{
								XNode xN = son.getXNode();
								// record the bobject area
								fireUUID.add(new BObjectKey(xN.Nodes[xN.Nodes.length - 1].Type,
										xN.Nodes[xN.Nodes.length - 1].UUID));
							}
							else
								// exit the loop : not a son of the deleted node
								break;
						}
					}
					if (myCatlet != null)
					{
						int nbCstorInst = 0;
						instanceClassView oICView =
								(instanceClassView) ((VpmApplicationCATlet) myCatlet)
										.getSubView(instanceClassView.class);
						if (oICView != null)
						{
							// Event code 12 is fired for each matching row only when the
							// configuration matrix has already been built.
							if (oICView.isConfigMatrixCreated())
								fireInstanceEvent(new InstanceEvent(this, oCellTree, 12));

						}
					}
				}
			}
			// add the objects deleted by the server too
			if (deletedObjs != null)
			{
				for (int i = 0; i < deletedObjs.length; i++)
					fireUUID.add(deletedObjs[i]);
			}

			BObjectKey[] abObjectKey = new BObjectKey[fireUUID.size()];
			fireUUID.toArray(abObjectKey);
			if ((abObjectKey != null) && (abObjectKey.length > 0) && (myCatlet != null))
				((instanceClassView) ((VpmApplicationCATlet) myCatlet).getSubView(instanceClassView.class)).removeBObjectKeyInstances(abObjectKey);

			return true;
		}
		else
			return false;
	}

	/**
	 * Method to Delete the Item Instances. Send the parent / selected instances couples that have to be deleted through
	 * the link table.
	 * 
	 * @param oXNode
	 *            table of parent / selected instance couples.
	 * @param fromCut
	 *@return true if deletion was successful. false otherwise.
	 */
	public boolean deleteFromDB(XNode[] oXNode, boolean fromCut)
	{

		boolean executed = true;
		CommonSupport.showWaitingCursor();
		try
		{
			// Call the Command
			ENOVIAppCommand eComm =
					ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");

			eComm.setXNodeSeqParameter("Param0", oXNode);
			// The invokedFromCut flag is sent only when it is true; otherwise the parameter is
			// left off entirely.
			if (fromCut)
			{
				eComm.setParameter("invokedFromCut", fromCut);
			}
			executed = eComm.execute();
			if (!executed)
			{
				VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
				executed = false;
				// A refused deletion sets Locktobereset for the caller to act on. The field is
				// public and is never cleared here.
				this.Locktobereset = true;
			}
			else
			{
				{
					ENOVIMessage[] errorMsg = eComm.getMessages();
					VpmUtilities.displayErrorMsg(errorMsg);
				}
			}
			// The server's list of deleted objects is read on both the success and failure paths,
			// replacing whatever the previous call left.
			deletedObjs = eComm.getBObjectKeySeqResult("result");
			if (eComm.getIntResult("ResultFreezeOverride") == 1)
			{
				VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
			}

		} catch (Exception e)
		{
			executed = false;
			e.printStackTrace();
		} finally
		{
			// The finally block guarantees the wait cursor is hidden even when the command throws.
			CommonSupport.hideWaitingCursor();
		}
		return executed;

	}

	/**
	 * Method to replace an instance with another one.
	 */
	public void replace(XNode instanceSource, XNode instanceToInsert, int replaceMode, Object oSource)
	{
		XNode xNode = null;
		CommonSupport.showWaitingCursor();
		try
		{
			// Call the Command
			ENOVIAppCommand eComm =
					ENOVAppCommandFactory.createCommand("VDPInstanceReplace");
			eComm.setXNodeParameter("Param0", instanceSource);
			eComm.setXNodeParameter("Param1", instanceToInsert);
			eComm.setParameter("Param2", replaceMode);

			// A refused replace is reported in a dialog and then raised as an Error. Any
			// exception, including that one, reaches the caller as an Error carrying only its
			// message.
			boolean exec = eComm.execute();

			if (!exec)
			{
				VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
				CommonSupport.hideWaitingCursor();
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			else
			{
				xNode = eComm.getXNodeResult("result");
				if (eComm.getIntResult("ResultFreezeOverride") == 1)
				{
					VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
				}
				CommonSupport.hideWaitingCursor();
				if (IIModelTrace.getActive())
					DumpXNode("Replace method", xNode);

				// fire an InstanceEvent to update the views

				if (oSource != null)
					fireInstanceEvent(new InstanceEvent(oSource, xNode, 8));
			}

		} catch (Exception e)
		{
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Copy the item instance
	 */
	public void copy(XNode oXNode)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		copySeq(oXNodes);
	}

	public boolean isPastable(XNode oXNode, int iPasteMode)
	{
		boolean bIsPastable = true;
		CommonSupport.showWaitingCursor();
		// A null node skips every check and is reported as pastable.
		if (oXNode != null)
		{
			// check for temporary instances copied to the client clipboard
			if (doesClientClipboardContainTempoIIs())
			{
				int nXNdLen = oXNode.Nodes.length;
				if (IIModelTrace.getActive())
					IIModelTrace.println("Number of Nodes in XNode obj is: " + nXNdLen);

				String sLastXNdDerivedTypeeNovId = oXNode.Nodes[nXNdLen - 1].DerivedType;
				if (sLastXNdDerivedTypeeNovId != null)
				{
					if (IIModelTrace.getActive())
						IIModelTrace.println("Input XNode objects derived type is: " + sLastXNdDerivedTypeeNovId);

					// only return true if paste link mode !
					if (sLastXNdDerivedTypeeNovId.equals("ENOVIA_V508GenericComp") && iPasteMode == 1)
					{
						if (IIModelTrace.getActive())
							IIModelTrace.println("Object to paste to is a ENOVIA_V508GenericComp and Paste Mode is PASTE_LINK, so return true");
						CommonSupport.hideWaitingCursor();
						return true;
					}
					if (IIModelTrace.getActive())
						IIModelTrace.println("Input XNode is not of type: ENOVIA_V508GenericComp or Paste Mode is NOT PASTE_LINK, so continue with isPastable processing");
				}
				else
				{
					if (IIModelTrace.getActive())
						IIModelTrace.println("Warning: input XNode obj's last nodes' DerivedType is NULL");
				}
			}
			else
			{
				if (IIModelTrace.getActive())
					IIModelTrace.println("No Tempo IIs were found on the Clipboard.. continuing isPastable check");
			}

			// standard isPastable management : call server
			try
			{
				// Call the Command
				ENOVIAppCommand eComm =
						ENOVAppCommandFactory.createCommand("VDPIsPastable");
				eComm.setXNodeParameter("Param0", oXNode);
				eComm.setParameter("Param1", iPasteMode);

				boolean exec = eComm.execute();

				// When the command fails, a dialog is shown and pasting is refused.
				if (exec)
					bIsPastable = eComm.getBooleanResult("Result");
				else
				{
					VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
					bIsPastable = false;
				}

			} catch (Exception e)
			{
				bIsPastable = false;
				CommonSupport.hideWaitingCursor();
				e.printStackTrace();
			}
		}
		CommonSupport.hideWaitingCursor();
		return bIsPastable;

	}
}
