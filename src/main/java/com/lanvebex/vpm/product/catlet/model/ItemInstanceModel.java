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

import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import java.awt.datatransfer.Transferable;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import java.util.Arrays;
import org.omg.CORBA.SystemException;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.ObjectLock;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.product.event.PartVerCreatedEventListener;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener;
import com.lanvebex.vpm.singleIDL.command.CheckUnconfiguredEdition;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import javax.swing.JOptionPane;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.command.RefreshDataNode;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import java.util.ArrayList;
import java.util.HashMap;


/**
 * Model of item instances; calls operations on the server.
 */
public class ItemInstanceModel extends VpmModel implements
        VPMInstanceInterface,
                DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener 
{

	/**
	 * Cells last reported as selected through setListOfInstance; set to null by
	 * unsetListOfInstance, and unselectSelection only fires its event while this is non-null.
	 */
	private CellTree[] currentSelection = null;

	// The list of listeners
	private EventListenerList listenerList = null;

	// Hashtable of the instances in the model
	private Hashtable listOfInstanceinModel = new Hashtable(1);

	// Hashtable containing the roots of the displayed Instances
	private Hashtable listOfRoot = new Hashtable(2);

	// UUIDObject used to compare tree
	////////////////
	// ATTRIBUTES //
	////////////////
	// reusable lookup key for searching CellTrees by UUID
	/**
	 * Reusable key used to look up cell tree nodes by UUID
	 */
	private UUIDObject key = new UUIDObject();

	// Trace
	private Trace IIModelTrace;

	/**
	 * The cell currently flagged as current instance by setCurrentInstance; the previous holder is
	 * unflagged and refreshed before a new one is set, and unsetCurrentInstance clears it once the
	 * server accepts.
	 */
	private CellTree currentInstance = null;

	// contient la valeur du flag 'expandsubstitute'
	// dans la boite Settings
	private boolean expandSubstituteFlag = false;

	// valeur du flag 'expand sheet mode'
	private boolean expandSheetMode = false;

	//--- flags
	/**
	 * boolean generant ou pas des evenements.
	 */
	private boolean fireEvent = true;

	// valeur du statut des objets
	private int[] subObjStatus = null;

	/**
	 * Server marker given to the constructor and returned unchanged by getMarkerServer.
	 */
	private String marker;

	// Arbre
	private defaultTreeRepresentation datasTree = null;

	// contient la valeur du flag 'expand documents' (gestion des attachments)
	// flags for DocMode
	// Default to none 0xfffffff1
	private int expandDocMode = -15;

	// contient la valeur du flag 'expand documents' (gestion des attachments) de Tech Pack Master
	private boolean expandWithTechPacks = false;

	// JCatlet type of this model
	private JCATlet myCatlet = null;

	// contient le flag 'show standard part'
	// dans la boite Settings
	private boolean showStandardPart = true;

	// contient le flag des instances identiques
	// dans la boite Settings
	private boolean instIDMode = true;

	/**
	 * Severity constants for OK, confirmation, warning and error; checkForError switches on the
	 * literal values 0 to 3 that these constants hold.
	 */
	private final int OKLEV = 0;
	private final int CONFLEV = 1;
	private final int WARNLEV = 2;
	private final int ERRORLEV = 3;

	/**
	 * Text assembled by checkForError from the server messages before it is sent to the
	 * non-acknowledged message area.
	 */
	private String message = null;

	/**
	 * Cached server setting read by getApplicDateSetting; -999 is the not-yet-read marker, and any
	 * other value is kept for later calls without a new server round trip.
	 */
	private int _applicDate = -999;

	// Flag: lock the instance on creation
	/**
	 * Flag indicating whether Newly created Instances should be locked
	 */
	private static boolean s_lockInstanceOnCreate = false;

	/**
	 * Export effectivity flag; being static, its value set through setExportEffectivity is shared
	 * by every instance of this class.
	 */
	private static boolean s_exportEff = false;

	/**
	 * Raised to true by deleteFromDB when the removal command is refused by the server.
	 */
	public boolean Locktobereset = false;

	/**
	 * Set when the user cancels the server call inside expand or expandCollapseNode; both reset it
	 * before executing and callers read it through getExpandCancelled.
	 */
	private boolean isExpandCancelled = false;

	/**
	 * Keys of objects the server reports as removed by the last deleteFromDB call; delete1 adds
	 * them to the keys it removes from the instance view.
	 */
	BObjectKey[] deletedObjs = null;
	/**
	 * Server messages stored by getHistoricalLinkList when its command fails, read back through
	 * getErrMsg.
	 */
	ENOVIMessage[] ErrMsg = null;

	/**
	 * Lazily cached value of the copy/paste launch parameter; isCopyPasteTempoIIToGCOFlagActivated
	 * reads it once and reuses it, while null means it has not been read.
	 */
	private static String enovia_copy_paste_tempo_ii_to_gco_flag = null;
	
	/**
	 * Cells whose lock status was changed locally by applyLockTransition or updateLockDetails;
	 * getLockStatus with a fire flag consults this list and prunes entries as fresh server
	 * statuses arrive.
	 */
	private Vector lockRecentlyChanged = new Vector(0);
		
        /**
         * Name of the launch parameter that, when it reads true ignoring case, stops expand and
         * refresh commands from asking for message compression.
         */
        private static final String ENOVIA_DISABLE_COMPRESS = "ENOVIA_DISABLE_COMPRESS";

        /* Webtop setting repository object for fetching preferences */
        /*
        	 * Webtop config settings, read for the show Approved option
             */
        public SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");

	/**
	 * Localized warning texts and button labels used by the instance count dialogs, loaded from
	 * the product editor resource bundle when the class is initialized.
	 */
	private static final String Warning_WithFilter_Expand = VpmLanguage.VPMProductEditorRB.getString("WarnExpandWithFilter");
	private static final String Warning_WithoutFilter_Expand = VpmLanguage.VPMProductEditorRB.getString("WarnExpandWithoutFilter");
	private static final String Warning_Dialog_Title = VpmLanguage.VPMProductEditorRB.getString("WarnDialogTitle");
	/**
	 * Static holder for the warning text that checkInstanceCount or displayOpenInstanceWarning
	 * picks just before showing the dialog; it is shared by every model instance.
	 */
	private static String MessageToDisplay = "";
	private static final String Warning_Open_First_level = VpmLanguage.VPMProductEditorRB.getString("WarnOpenFirstLevelInstance");
	private static final String btn_yes = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_yes");
	private static final String btn_no = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_No");
	private static final String btn_filter = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_Filter");
	/**
	 * Return codes of the instance count dialogs; they equal the indexes of the Yes, No and Filter
	 * buttons in the options array, because showOptionDialog returns the index of the pressed
	 * button.
	 */
	public static final int RESPONSE_YES = 0;
	public static final int RESPONSE_NO = 1;
	public static final int RESPONSE_FILTER = 2;

	/**
	 * Shows the text in the catlet status bar and repaints it; nothing happens before setCatlet,
	 * and any exception is printed instead of reaching the caller.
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

	/**
	 * Removes the three channel subscriptions made in the constructor; the publisher registration
	 * made there is not touched here.
	 */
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
	 * Subscribes this model to the CAD editor, document editor and status bar channels, whose
	 * events arrive in CADEditorPerformed, documentEditorPerformed and statusBarPerformed, and
	 * registers it as a publisher on the same global hookup.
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

	/**
	 * Returns the field itself, so callers work on the same table as the model.
	 */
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
		// Every tree lookup in this class goes through this representation's tree sheet and cell
		// tree column index; updateViewSeq, documentEditorPerformed and buildListOfSelections
		// return early while it is null, the other lookups require it.
		this.datasTree = datasModel;
	}

	/**
	 * @param TheCatlet
	 *            The CATlet to set.
	 */
	public final void setCatlet(JCATlet TheCatlet)
	{
		// Most view-related paths cast this catlet to VpmApplicationCATlet to reach the instance
		// class view, the filter model or the warning limit; statusBarMsg alone tolerates a null
		// catlet.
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
		// Column of tree cells; indexOf compares the reusable key with each element, so it finds
		// the cells whose object UUID matches the key.
		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		// Look for the "column" vector containing oXNode elements
		Vector vector = new Vector(0);

		// Only the last node of each input path is looked up, and every row showing that object is
		// collected, so one XNode yields several cells when the same object appears at several
		// places in the tree.
		for (int j = 0; j < oXNode.length; j++)
		{
			// Record the UUID of the oXNode element
			// The last node of the XNode is looked for
			key.setUUID(oXNode[j].Nodes[oXNode[j].Nodes.length - 1].UUID);
			// Look for every element in the column corresponding to
			// the oXNode
			int index = -1;
			// indexOf restarts one past the previous hit and the loop ends on -1. Example: matches
			// at rows 4 and 9 give index 4, then 9, then -1, and two cells are collected.
			do
			{
				index = column.indexOf(key, index + 1);
				if (index != -1)
					vector.addElement(column.elementAt(index));
			} while (index != -1);

		}

		// Empty input or no match gives a zero-length array rather than null.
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
		// The refresh works purely on the displayed rows; the server is only asked when at least
		// one row shows the object.
		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		int nbXNode, nbNode;

		// Look for the "column" vector containing oXNode elements
		Vector vector = new Vector(0);

		// The path must contain at least one node, since its last node supplies the UUID to look
		// up.
		nbNode = oXNode.Nodes.length;

		// Record the UUID of the oXNode element
		key.setUUID(oXNode.Nodes[nbNode - 1].UUID);

		// The last node of the XNode is looked for
		int index = -1;

		// Collects every displayed row of the object; when none is found the method returns
		// without contacting the server.
		do
		{
			index = column.indexOf(key, index + 1);
			if (index != -1)
				vector.addElement(column.elementAt(index));
		} while (index != -1);

		if (vector.size() == 0)
			// Nothing to refresh
			return;

		// Fetches the current state of the object from the server using the last node's UUID and
		// the path type.
		newXN = getXNode(oXNode.Nodes[nbNode - 1].UUID, oXNode.Type);

		// The server copy carries fresh attributes but its own levels, so the caller's display
		// levels are copied over node by node; the server path must have at least as many nodes as
		// the input path.
		for (int i = 0; i < nbNode; i++)
		{
			newXN.Nodes[i].Level = oXNode.Nodes[i].Level;
		}

		// Refresh ExpandedStatus (the checked node is always the last one)
		newXN.Nodes[nbNode - 1].ExpandedStatus = oXNode.Nodes[nbNode - 1].ExpandedStatus;

		// One event per matching row. Each event gets a new path built from cloned nodes, without
		// the last node of the refreshed XNode, so no two rows receive the same Node objects.
		for (int i = 0, nb = vector.size(); i < nb; i++)
		{
			nbXNode = newXN.Nodes.length;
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
		// Fires one type 10 event carrying the whole array, with this model as source; no server
		// call is made.
		InstanceEvent event = new InstanceEvent(this, oXNode, 10);
		fireInstanceEvent(event);
	}

	/**
	 * Method that causes the command buttons to be refreshed
	 */
	public void refreshCommands()
	{
		// Fires a type 7 event with this model as source and no payload; only listeners react, the
		// server is not involved.
		fireInstanceEvent(new InstanceEvent(this, null, 7));
	}

	/**
	 * Passes false as linkPCO; with that flag cut sends no command and reports success, so only
	 * the view removal and the parent refresh of cutContextuel take place.
	 */
	public void cutItemInstance(XNode oXNode, Object oCellTreeFather)
	{
		// cutItemInstance is the same function than cutContextuel
		cutContextuel(oXNode, oCellTreeFather, false);
	}

	/**
	 * Wraps the node and its father cell in one-element arrays and delegates to the array form,
	 * which derives the parent path from the cell.
	 */
	public void cutContextuel(XNode oXNode, Object oCellTreeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		Object[] oCellTreeTabFather = new Object[1];
		oCellTreeTabFather[0] = oCellTreeFather;
		cutContextuel(oXNodes, oCellTreeTabFather, linkPCO);
	}

	/**
	 * Single-node form that takes the parent path directly, so no cell lookup is needed.
	 */
	public void cutContextuel(XNode oXNode, XNode oXNodeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		XNode[] oXNodeFathers = new XNode[1];
		oXNodeFathers[0] = oXNodeFather;
		cutContextuel(oXNodes, oXNodeFathers, linkPCO);
	}

	/**
	 * Single-node form of cutXNode; it only builds one-element arrays before delegating.
	 */
	public boolean cutXNode(XNode oXNode, XNode oXNodeFather, boolean linkPCO)
	{
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		XNode[] oXNodeFathers = new XNode[1];
		oXNodeFathers[0] = oXNodeFather;
		return cutXNode(oXNodes, oXNodeFathers, linkPCO);
	}

	/**
	 * Single-node form of cut; the result is that of the array form for the same link flag.
	 */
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
		// Parent paths come from the father cells; when any cell has no usable father the whole
		// cut is abandoned without a server call or an error.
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
		// The server cut comes first; only when it reports success are rows removed from the view
		// and the parent rows refreshed, otherwise an Error with a localized message is thrown
		// instead of returning.
		if (cut(oXNode, oXNodeFather, linkPCO))
		{

			// Fire remove event
			for (int i = 0; i < oXNode.length; i++)
			{
				// For each cut node, the first displayed row of its object whose action flag is on
				// is removed through a type 12 event; rows with the flag off are skipped and
				// nothing fires when no row has it. Afterwards every parent path is refreshed.
				XNode oXNodeRegister = oXNode[i];

				key.setUUID(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
				Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
				int iBeginIndexInColumn = -1;
				CellTree oCellTree = null;
				// Stops at the first row with the action flag on, or after the last match.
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
			// MessageFormat fills the status-bar template with the localized cut error text.
			String errMsg =
					MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
							VpmLanguage.VPMInstanceEditorRB.getString("error_cut_part"));
			throw new Error(errMsg);
		}
	}

        /**
         * For each given cell, takes its father cell and uses that father's XNode as the parent
         * path of the node at the same index. Returns null as soon as one cell has no father or
         * the father has no XNode, so callers abort the whole batch; both arrays must have the
         * same length and hold CellTree objects.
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

                // Same father resolution as cutContextuel; a null result aborts before any server
                // call.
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
                // Always sends the cut command, with the link flag true and the delete-support
                // flag set; on success the removed rows get type 15 events instead of type 12,
                // then every parent row is refreshed.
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
                        // Unlike cutContextuel, the thrown message is the raw status-bar template
                        // without a filled-in argument.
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
		// Server cut followed by a refresh of every parent row; no removal event is fired for the
		// cut rows themselves. Returns false without touching the view when the cut fails.
		if (cut(oXNode, oXNodeFather, linkPCO))
		{
			// Update the upward nodes
			for (int i = 0; i < oXNodeFather.length; i++)
			{
				// DumpXNode ignores its label and dumps the node, so this dump happens whether or
				// not tracing is active.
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
		// Keeps the delete-support flag off.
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
		// Starts as true, so a call with linkPCO false reports success without any server round
		// trip.
		boolean bOk = true;
		CommonSupport.showWaitingCursor();
		try
		{
			// The command is built only when linkPCO is true; Param0 carries the parent paths and
			// Param1 the cut nodes, index-aligned, with the delete-support flag in Param2.
			if (linkPCO == true)			
			{
				// Call the command
				ENOVIAppCommand eComm =
						ENOVAppCommandFactory.createCommand("VDPCut");
				eComm.setXNodeSeqParameter("Param0", oXNodeFather);
				eComm.setXNodeSeqParameter("Param1", oXNode);

				eComm.setParameter("Param2", deleteSupport);

				// A refused command shows its messages; an accepted one still shows them when the
				// server sets ResultFreezeOverride to 1.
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
			
			// The waiting cursor is hidden on both the normal and the exception path, and any
			// exception turns into a false result.
			CommonSupport.hideWaitingCursor();
		} catch (Exception e)
		{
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

			// Collects the keys of every object to drop from the instance view, the deleted ones
			// and their displayed descendants.
			Collection fireUUID = new HashSet();

			// Mapping column of the tree
			Vector columns = datasTree.getTreeSheet().getMappingColumn(datasTree.getIndexOfCellTreeNode());

			for (int i = 0; i < oXNode.length; i++)
			{
				XNode oXNodeRegister = oXNode[i];

				// The deleted object itself is recorded first, keyed by the type and UUID of its
				// last node.
				key.setUUID(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
				oElementKey =
						new BObjectKey(oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].Type,
								oXNodeRegister.Nodes[oXNodeRegister.Nodes.length - 1].UUID);
				fireUUID.add(oElementKey);
				int beginIndexInColumn = -1;
				// Visits every row showing the object; each search restarts one past the previous
				// hit.
				while ((beginIndexInColumn = columns.indexOf(key, beginIndexInColumn + 1)) != -1)
				{
					CellTree oCellTree = (CellTree) columns.get(beginIndexInColumn);
					if (oCellTree != null)
					{
						// Levels may be negative, so absolute values are compared. Following rows
						// belong to the subtree while they are deeper; the first row at the same
						// or a shallower level, or without an XNode, ends the scan. Example: a
						// match at level 2 followed by levels 3, 4, 3, 2 records three
						// descendants.
						int level = Math.abs(oCellTree.getLevel());

						// cycling on all descendants of this node
						for (int j = beginIndexInColumn + 1; j < columns.size(); j++)
						{
							CellTree son = (CellTree) columns.get(j);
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
					// A type 12 removal event is fired for each matched row only when the instance
					// class view exists and its configuration matrix has been created.
					if (myCatlet != null)
					{
						int nbCstorInst = 0;
						instanceClassView oICView =
								(instanceClassView) ((VpmApplicationCATlet) myCatlet)
										.getSubView(instanceClassView.class);
						if (oICView != null)
						{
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

			// The instance view drops all collected keys in one call; this requires myCatlet to be
			// a VpmApplicationCATlet with an instance class view.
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
			// The cut marker is only added for deletions coming from a cut, so a plain delete
			// sends just the path sequence.
			if (fromCut)
			{
				eComm.setParameter("invokedFromCut", fromCut);
			}
			// A refusal shows the messages and raises Locktobereset; an accepted call passes any
			// messages to displayErrorMsg.
			executed = eComm.execute();
			if (!executed)
			{
				VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
				executed = false;
				this.Locktobereset = true;
			}
			else
			{
				{
					ENOVIMessage[] errorMsg = eComm.getMessages();
					VpmUtilities.displayErrorMsg(errorMsg);
				}
			}
			// The list of objects removed by the server and the freeze-override result are read
			// whatever the outcome; the list is kept in deletedObjs for delete1.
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
			// The finally block hides the waiting cursor on every path.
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

			// Param0 holds the instance to replace, Param1 the replacement and Param2 the mode.
			boolean exec = eComm.execute();

			// A refusal raises an Error with the status-bar template; Error is not an Exception,
			// so it leaves the method through the catch below unchanged, while checked exceptions
			// are rethrown as an Error with their message.
			if (!exec)
			{
				VpmUtilities.displayVPMErrorDialog(eComm.getMessages());
				CommonSupport.hideWaitingCursor();
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			else
			{
				// On success the server result is fired as a type 8 event under oSource; no event
				// is fired when oSource is null.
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
		// Copies one instance through copySeq, which may throw an Error when the server refuses.
		XNode[] oXNodes = new XNode[1];
		oXNodes[0] = oXNode;
		copySeq(oXNodes);
	}

	/**
	 * Null input returns true without calling the server. With the launch parameter on and tempo
	 * item instances on the client clipboard, a paste in mode 1 onto the single derived type
	 * tested below is accepted locally; every other case is decided by the server, and a refusal
	 * or exception gives false.
	 */
	public boolean isPastable(XNode oXNode, int iPasteMode)
	{
		boolean bIsPastable = true;
		CommonSupport.showWaitingCursor();
		if (oXNode != null)
		{
			// check for temporary instances copied to the client clipboard
			if (doesClientClipboardContainTempoIIs())
			{
				// Only the last node of the target path is inspected.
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

				// The server answer decides; a refused command shows its messages and yields
				// false.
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

	/**
	 * Asks the server for the long name of the cell's object and treats a name ending with the
	 * configured suffix as configured; a null long name gives false.
	 */
	public boolean isPartConfigured(CellTree miPartInstance) {

		String strLongName = getLongName(miPartInstance);

		if (strLongName != null && strLongName.endsWith("(Configured)")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the configured attribute from the first node of the path, not the last; the value is
	 * converted to text and parsed as a boolean, so anything other than true ignoring case gives
	 * false, as does a missing attribute.
	 */
	public boolean getConfigStatus(XNode xNode) {
		boolean boolIsConfigured = false;

		ProductAttribute[] productAttributes = xNode.Nodes[0].AttributeList;
		for (int i = 0; i < productAttributes.length; i++) {
			if (productAttributes[i].Name.equals("V512_IsConfigured")) {
				boolIsConfigured = new Boolean(VpmUtilities.convertAnyToString(productAttributes[i].Value)).booleanValue();
				return boolIsConfigured;
			}
		} //end Node[0] Attributes traversal
		return boolIsConfigured;
	}

	/**
	 * server copy sequence of instances
	 * subsititute for XNode[] clipboard
	 * @param XNode[] instancesToBeCopied
	 */
	public void copySeq(XNode[] instancesToBeCopied) {

		CommonSupport.showWaitingCursor();
		int i;
		try {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("Entering ItemInstanceModel::copySeq ");
			}
			// With the launch parameter on, paths of exactly three nodes whose last node is a
			// tempo item instance are left out of the server copy; every other path passes
			// unchanged. Example: four selected paths with one such three-node path send three.
			if (isCopyPasteTempoIIToGCOFlagActivated()) {
				int numToCopy = instancesToBeCopied.length;
				Vector CleanedUpXNodeVector = new Vector();
				for (i = 0; i < numToCopy; i++) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println(" ==== XNode[" + i + "]");
					}
					// Each path is dumped whether or not tracing is active.
					VpmUtilities.dumpXNode(instancesToBeCopied[i]);
					int numOfNodes = instancesToBeCopied[i].Nodes.length;
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Number of Nodes in XNode[" + i + "] is: " + numOfNodes);
					}

					if (numOfNodes == 3) { //Selected Item is a Part Instance -- need to make sure that it is not T2 part instance
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Looks like a Part Instance XNode is detected.... Analyzing its Derived Type now");
						}
						String strDerivedType = instancesToBeCopied[i].Nodes[numOfNodes - 1].DerivedType;
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Retrieved Derived Type of the last Node for XNode[" + i + "] and it is: " + strDerivedType);
						}
						if (!strDerivedType.equalsIgnoreCase("ENOVIA_VPMTempoItemInstance")) { //Not a T2 Part Instance... performing paste action as with Regular Part Instance
							if (IIModelTrace.getActive()) {
								IIModelTrace.println("Current XNode IS NOT a TempoItemInstance, so adding it to the list to pass to server");
							}
							CleanedUpXNodeVector.addElement(instancesToBeCopied[i]);
						} else {
							if (IIModelTrace.getActive()) {
								IIModelTrace.println("Detected, TempoItemInstance.... not sending it to the server!");
							}
						}

					} else { // All other are regular instances
						CleanedUpXNodeVector.addElement(instancesToBeCopied[i]);
					}

				}
				// The filtered paths replace the input array, in their original order.
				CleanedUpXNodeVector.trimToSize();
				int vecSize = CleanedUpXNodeVector.size();
				instancesToBeCopied = new XNode[vecSize];

				if (IIModelTrace.getActive()) {
					IIModelTrace.println("Constructing Filtered XNode list....");
				}

				for (int xnodeindex = 0; xnodeindex < vecSize; xnodeindex++) {
					instancesToBeCopied[xnodeindex] = (XNode) CleanedUpXNodeVector.elementAt(xnodeindex);
				}
			}

			// One server call copies the whole sequence.
			ENOVIAppCommand vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			vehicleUxCommand.setXNodeSeqParameter("Param0", instancesToBeCopied);
			boolean bRet = vehicleUxCommand.execute();
			// A refused copy shows the messages, puts the failure text in the status bar and
			// throws an Error, which passes through the catch below because it is not an
			// Exception.
			if (bRet != true) {
				VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				CommonSupport.hideWaitingCursor();

				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			CommonSupport.hideWaitingCursor();
			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();

			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
			throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
		}

	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param int           type of paste (Under, Link, CAD)
	 * @param int           number of instances to paste
	 * @param boolean       updateView   for cell tree
	 * @return XNode        result
	 */
	public XNode[] pasteSeq(XNode props, int pasteMode, int numberToPaste, boolean updateView) {

		// Pastes the clipboard content under props. A count of one uses the single paste command,
		// more use the multiple paste command; both pass the lock-on-create flag. In paste link
		// mode with the launch parameter on, the tempo item instances from the client clipboard go
		// along, and the returned paths update the displayed cells. Returns the regular results,
		// after updating the view when updateView is set.
		XNode[] myResults = null;
		XNode[] myResultsTempo = null;
		Transferable tr = null;

		if (IIModelTrace.getActive()) {
			IIModelTrace.println("pasteSeq with SIDL!!!!!!!!!!!");
			if (pasteMode == 1) {
				IIModelTrace.println("Paste Mode: PASTE LINK");
			} else if (pasteMode == 0) {
				IIModelTrace.println("Paste Mode: PASTE UNDER");
			} else {
				IIModelTrace.println("Paste Mode: Do not know... value was" + pasteMode);
			}
		}

		CommonSupport.showWaitingCursor();
		try {
			// Reads the client clipboard so the tempo item instances on it can be sent with a
			// paste link.
			tr = VPMClipboard.clipboard.getContents(this);

			Vector tempoInstanceList = new Vector();
			// Null when the launch parameter is off.
			XNode[] itemInstanceList_Tempo = retrieveXNodesFromClipboardTransferable(tr);

			ENOVIAppCommand vehicleUxCommand;
			// The single paste sends fixed values true in Param2 and 0 in Param3 besides the mode
			// and the lock flag.
			if (numberToPaste == 1) { //SIDL regular Paste command...
				vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPPaste");
				vehicleUxCommand.setXNodeParameter("Param0", props);
				vehicleUxCommand.setParameter("Param1", pasteMode);
				vehicleUxCommand.setParameter("Param2", true);
				vehicleUxCommand.setParameter("Param3", 0);
				vehicleUxCommand.setParameter("Param4", s_lockInstanceOnCreate);

				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					if (pasteMode == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
						// The clipboard tempo instances are sent as Param5 only for mode 1.
						vehicleUxCommand.setXNodeSeqParameter("Param5", itemInstanceList_Tempo);
					}
				}

				boolean bRet = vehicleUxCommand.execute();

				if (bRet != true) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
					CommonSupport.hideWaitingCursor();

					throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
							new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")}));
				}
				// Result holds the regular paste results; Result2, read below, holds those for the
				// tempo instances.
				myResults = vehicleUxCommand.getXNodeSeqResult("Result");
				// display the server error message to the user
				int freezeError = vehicleUxCommand.getIntResult("ResultFreezeOverride");
				if (freezeError == 1) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				}

				if (myResults != null) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Number of Regular Results: " + myResults.length);
					}
					if (isCopyPasteTempoIIToGCOFlagActivated()) {
						if (pasteMode == 1) {
							// Displayed cells of the returned objects receive the server path
							// while keeping their own level.
							updateCellTreeNodesWithXNodeSeq(myResults);
						}
					}

				}

				if (isCopyPasteTempoIIToGCOFlagActivated()) { //Process result other than from the SIDL call... 
					if (pasteMode == 1) {
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Getting Tempo II Result XNOdes");
						}
						myResultsTempo = vehicleUxCommand.getXNodeSeqResult("Result2");
						if (myResultsTempo != null) {
							updateCellTreeNodesWithXNodeSeq(myResultsTempo);
						}
					}
				}

				if (s_lockInstanceOnCreate) {
					refreshLockStatuses();
				}

			} else { // SIDL Multi paste command....
				vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
				vehicleUxCommand.setXNodeParameter("Param0", props);
				vehicleUxCommand.setParameter("Param1", pasteMode);
				vehicleUxCommand.setParameter("Param2", numberToPaste);
				vehicleUxCommand.setParameter("Param3", s_lockInstanceOnCreate);
				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					vehicleUxCommand.setXNodeSeqParameter("Param5", itemInstanceList_Tempo);
				}

				boolean bRet = vehicleUxCommand.execute();

				if (bRet != true) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
					CommonSupport.hideWaitingCursor();

					throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
							new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")}));
				}
				myResults = vehicleUxCommand.getXNodeSeqResult("Result");
				// display the server error message to the user
				int freezeError = vehicleUxCommand.getIntResult("ResultFreezeOverride");
				if (freezeError == 1) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				}
				if (myResults != null) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Number of Regular Results: " + myResults.length);
					}
					if (isCopyPasteTempoIIToGCOFlagActivated()) {
						if (pasteMode == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
							updateCellTreeNodesWithXNodeSeq(myResults);
						}
					}
				}

				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					if (pasteMode == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Getting Tempo II Result XNOdes");
						}
						myResultsTempo = vehicleUxCommand.getXNodeSeqResult("Result2");
						if (myResultsTempo != null) {
							updateCellTreeNodesWithXNodeSeq(myResultsTempo);
						}
					}
				}
			}

			// When new instances are locked on creation, the lock statuses of all displayed nodes
			// are reloaded so their icons show the new locks.
			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}

			IIModelTrace.println("updateView is " + updateView);
			// Without view update the raw results are returned at once; otherwise updateViewSeq
			// either expands the destination or adds the results under its row.
			if (updateView == false) {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("!update View so returning just the result");
				}
				return myResults;
			} else {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("update of View is needed, so calling updateViewSeq");
				}
				updateViewSeq(props, myResults);
			}
		} catch (Exception e) {
			// Checked exceptions become an Error with their message; the finally block hides the
			// waiting cursor on every path.
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();

			throw new Error(e.getMessage());
		} finally {
			CommonSupport.hideWaitingCursor();
		} //end try catch block
		return myResults;
	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param XNode         result
	 * @param int           type of paste (Under, Link, CAD)
	 */
	public void paste(XNode props, XNode result, int type) {
		// Single paste with view update, delegating to the four-argument form.
		paste(props, result, type, true);
	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param XNode         result
	 * @param int           type of paste (Under, Link, CAD)
	 * @param boolean       updateView
	 * @return XNode        result
	 */
	public XNode paste(XNode props, XNode result, int type, boolean flag) {
		// Uses pasteMultiple with a count of one and returns its only result, or null when the
		// server returned none or more than one.
		XNode tempNode1 = null;

		XNode[] tempResult = pasteMultiple(props, type, 1, flag);

		if ((tempResult != null) && (tempResult.length == 1)) {
			tempNode1 = tempResult[0];
		}
		return tempNode1;
	}

	/**
	 * update view of instances
	 */
	public void updateViewSeq(XNode props, XNode[] result) {

		// Updates the destination row of a paste: the destination is expanded when no row shows
		// it, otherwise the results are added under its first row.
		if (IIModelTrace.getActive()) {
			IIModelTrace.println("Inside updateViewSeq");
		}
		// Without a tree representation there is no view to update.
		if (datasTree == null) {
			return;
		}

		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		boolean expandDestination = true;
		int index = -1;
		CellTree cellTree = null;
		// Looks for the first displayed row of the destination; the action flag is set just before
		// it is tested, so the first matching row is taken, and expandDestination stays true only
		// when no row shows the object.
		key.setUUID(props.Nodes[props.Nodes.length - 1].UUID);

		do {
			index = column.indexOf(key, index + 1);
			if (index != -1) {
				CellTree tempTree = (CellTree) column.elementAt(index);
				tempTree.setActionOn(true);
				if (tempTree.isActionOn()) {
					cellTree = tempTree;
					expandDestination = false;
				}
			}
		} while ((index != -1) && (cellTree == null));

		// Destination not shown: it is expanded instead of receiving an add event.
		if (expandDestination) {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("expandDestination is true so calling Expand  ");
			}
			expand(props);
		} else {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("Dumping our input Result Xnode[]:  ENO");
				DumpXNode("Update  Paste under ", props);
			}
			if (IIModelTrace.getActive()) {
				int len = result.length;
				for (int i = 0; i < len; i++) {
					XNode temp = result[i];
					DumpXNode("updateViewSeq, result[" + i + "] Dump ", temp);
				}
			}

			boolean fireEvent = true;

			if (cellTree != null) {

				if (IIModelTrace.getActive()) {
					System.out.println("***updateViewSeq*** ------> isExpandedFromServer=" + cellTree.isExpandedFromServer());
				}
				// When the row's children were never loaded from the server, results that are part
				// instances, product instances or document revisions are dropped and only other
				// types are added; if nothing remains no event is fired.
				if (cellTree.isExpandedFromServer() == false) {
					int len = result.length;
					Vector excludeXNodeList = new Vector(0);
					for (int i = 0; i < len; i++) {
						XNode temp = result[i];
						if (IIModelTrace.getActive()) {
							DumpXNode("updateViewSeq, looking at result[] ", temp);
						}
						// if the node is not a part instance, a product instance or a document revision we keep it
						if ((!temp.Type.equals("VPMBOPartInstance")) && (!temp.Type.equals("VPMBOProductInstance"))
								&& (!temp.Type.equals("ENOVIA_VPMDocumentRevision"))) {
							excludeXNodeList.addElement(temp);
						}
					}

					fireEvent = false;
					//fire event only if something has to be fired
					if (excludeXNodeList.size() != 0) {
						result = new XNode[excludeXNodeList.size()];
						for (int i = 0; i < result.length; i++) {
							result[i] = (XNode) excludeXNodeList.elementAt(i);
						}
						fireEvent = true;
					}
				}

				if (IIModelTrace.getActive()) {
					System.out.println("***updateViewSeq*** ------> isExpandedNode=" + cellTree.isExpandedNode());
				}
				// A collapsed destination row is opened before the children are added.
				if (cellTree.isExpandedNode() == false) {
					cellTree.openCellTree(false);
				}
			}

			if (IIModelTrace.getActive()) {
				System.out.println("***updateViewSeq*** ------> fireEvent=" + fireEvent);
			}
			if (fireEvent) {
				if (props != null) {
					fireInstanceEvent(new InstanceEvent(props, result, 8)); // adds the new children to the cell tree of the paste destination 
				}
			}
			if (IIModelTrace.getActive()) {
				int len = result.length;
				for (int i = 0; i < len; i++) {
					XNode temp = result[i];
					DumpXNode("Paste method", temp);
				}
			}
		}
	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param int           type of paste (Under, Link, CAD)
	 * @param int           number of instances to paste
	 * @param boolean       updateView
	 * @return XNode        result
	 */
	public XNode[] pasteMultiple(XNode props, int typepaste, int nbinstances, boolean updateView) {

		// Same as the multiple branch of pasteSeq, but always through the multiple paste command,
		// also for a count of one, and with a success message in the status bar.
		XNode[] result = null; // result
		Transferable tr = null;

		if (IIModelTrace.getActive()) {
			IIModelTrace.println("Entering ItemInstanceModel::pasteMultiple");
			if (typepaste == 1) {
				IIModelTrace.println("Paste Mode: PASTE LINK");
			} else if (typepaste == 0) {
				IIModelTrace.println("Paste Mode: PASTE UNDER");
			} else {
				IIModelTrace.println("Paste Mode: Do not know... value was" + typepaste);
			}
		}

		CommonSupport.showWaitingCursor();
		try {

			tr = VPMClipboard.clipboard.getContents(this);
			// T2
			XNode[] itemInstanceList_Tempo = retrieveXNodesFromClipboardTransferable(tr);

			// Param0 is the destination, Param1 the paste mode, Param2 the number of copies and
			// Param3 the lock-on-create flag.
			ENOVIAppCommand vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
			vehicleUxCommand.setXNodeParameter("Param0", props);
			vehicleUxCommand.setParameter("Param1", typepaste);
			vehicleUxCommand.setParameter("Param2", nbinstances);
			vehicleUxCommand.setParameter("Param3", s_lockInstanceOnCreate);

			if (isCopyPasteTempoIIToGCOFlagActivated()) {
				if (typepaste == 1) { //Paste Link only
					vehicleUxCommand.setXNodeSeqParameter("Param5", itemInstanceList_Tempo);
				}
			}

			boolean bRet = vehicleUxCommand.execute();
			// In paste link mode with the launch parameter on, both the regular and the tempo
			// results update the displayed cells they correspond to.
			if (bRet) {
				result = vehicleUxCommand.getXNodeSeqResult("Result");
				// display the server error message to the user
				int freezeError = vehicleUxCommand.getIntResult("ResultFreezeOverride");
				if (freezeError == 1) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				}
				if (result != null) {
					if (isCopyPasteTempoIIToGCOFlagActivated()) {
						if (typepaste == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
							IIModelTrace.println("Number of Regular Results: " + result.length);
							updateCellTreeNodesWithXNodeSeq(result);
						}
					}
				}

				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					if (typepaste == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Getting Tempo II Result XNOdes");
						}
						XNode[] myResultsTempo = vehicleUxCommand.getXNodeSeqResult("Result2");
						if (myResultsTempo != null) {
							updateCellTreeNodesWithXNodeSeq(myResultsTempo);
						}
					}
				}
				CommonSupport.hideWaitingCursor();
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("PasteSuccess"));
			} else {
				// A refusal throws an Error with the failed-status template; the catch below only
				// intercepts Exceptions, so this Error reaches the caller as is.
				if (!bRet) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
					CommonSupport.hideWaitingCursor();

					throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")}));
				}
			}

			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}
			CommonSupport.hideWaitingCursor();

			// The server results are returned in both cases; with updateView the destination row
			// is updated first.
			if (updateView == false) {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("!updateView");
				}
				return result;
			} else {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("updateView, so calling updateViewSeq");
				}
				updateViewSeq(props, result);
			}

			return result;
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param boolean  user wants no event fired no matter what to this expand
	 * @param XNode[]  select document 
	 * @return result
	 */
	public XNode[] expandDocument(boolean fireEvent, XNode[] selectedDocument) {
		// Clears the fireEvent field around the call so the expand fires no event, then sets it
		// back to true; the event type 9 and an empty filter are used.
		this.fireEvent = false;
		XNode[] result = expandDocument(selectedDocument, "", 9);
		this.fireEvent = true;
		return result;
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument) {

		return expandDocument(selectedDocument, "", 9);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @param String   filter string
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter) {

		return expandDocument(selectedDocument, filter, 9);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @param String   filter string
	 * @param int      event type of update document cell tree child type
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter, int typeEvent) {

		// Defaults the paste mode and the nature to 0, so the whole result is fired as a plain
		// expand event.
		return expandDocument(selectedDocument, filter, typeEvent, 0, 0);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @param String   filter string
	 * @param int      event type of update document cell tree child type
	 * @param int      mode of paste sequence, paste or pastelink 
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter, int typeEvent, int typePaste) {
		return expandDocument(selectedDocument, filter, typeEvent, typePaste, 0);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document
	 * @param String   filter string
	 * @param int      event type for cell tree display doocument
	 * @param int      mode of paste sequence, paste or pastelink
	 * @param int      nature of expand under which nature of link user navigate
	 * @return XNode[]
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter, int typeEvent, int typePaste, int nature) {

		// Asks the server for the documents of the selected nodes and fires them to the views
		// unless fireEvent is off; returns the server result.
		XNode[] result = null;
		CommonSupport.showWaitingCursor();
		try {
			// Param1 carries the caller's typeEvent value and Param2 the nature of the link.
			ENOVIAppCommand vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
			vehicleUxCommand.setXNodeSeqParameter("Param0", selectedDocument);
			vehicleUxCommand.setParameter("Param1", typeEvent);
			vehicleUxCommand.setParameter("Param2", nature);

			boolean bRet = vehicleUxCommand.execute();
			if (bRet == true) {
				// A refusal shows the messages and returns null; an exception is printed and the
				// result read so far is returned.
				result = vehicleUxCommand.getXNodeSeqResult("result");
			} else {
				VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return null;
			}
			CommonSupport.hideWaitingCursor();
			if (result != null) {
				if (result.length > 0) {
					//fire event only if something has to be fired
					if (IIModelTrace.getActive()) {
						int len = result.length;
						IIModelTrace.println("expandDocument method result size =" + len);
						for (int i = 0; i < len; i++) {
							XNode temp = result[i];
							DumpXNode("expandDocument", temp);
						}
					}
					// A non-empty filter passes the result through filterDocument, which returns
					// null, so no event fires and null is returned.
					if (!filter.equals("")) {
						result = filterDocument(result, filter);
					}
					if (result != null) {
						// Paste mode 0 fires the whole list as a type 300 event from this model;
						// any other mode leaves out the first path and fires the rest as type 801
						// under the first selected document.
						if (typePaste == 0) { //Expand
							if (fireEvent) {
								fireInstanceEvent(new InstanceEvent(this, result, 300));
							}
						} else { //Link: the first node is left out of the event
							// At least one result exists here because of the length check above; a
							// single result gives an empty array.
							XNode[] resultWithoutFirstNode = new XNode[result.length - 1];
							java.lang.System.arraycopy(result, 1, resultWithoutFirstNode, 0, result.length - 1);
							if (fireEvent) {
								fireInstanceEvent(new InstanceEvent(selectedDocument[0], resultWithoutFirstNode, 801));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * filters the result of expandDocument; no filtering is done and null is returned
	 *
	 * @param XNode[]   array input of XNode[] come from expandDocument
	 * @param String    filter string
	 * @return XNode[]  always null
	 */
	public XNode[] filterDocument(XNode[] xNodesArray, String filter) {

		XNode[] result = null;

		int len = xNodesArray.length;

		for (int i = 0; i < len; i++) {
		}
		return result;
	}

	/**
	 * send a expand command 'Flat mode' and return result
	 * and send a fireEvent after
	 *
	 * @param XNode XNode where expand is done
	 */
	public void expand(XNode xNode) {

		//firing the event InstanceSelectedEvent for pincpoint
		// Expand single node
		XNode[] selection = new XNode[1];
		// The expand only runs when the will-expand event's doExecute returns true after the
		// selection listeners have seen it.
		selection[0] = xNode;
		// The event carries this model as source, no cells and the single path to expand.
		InstanceSelectedEvent firedCommand = new InstanceSelectedEvent(this, null, selection, InstanceSelectedEvent.WILLEXPANDED);
		fireInstanceSelectedEvent(firedCommand);

		if (firedCommand.doExecute()) {
			expand(xNode, false, 1);
		}
	}

	/**
	 * send a expand command 'Flat mode' and return result
	 * and send a fireEvent after
	 *
	 * @param XNode XNode where expand is done
	 * @param boolean flag for changed
	 * @param int level of expand
	 * @return XNode[] results of sequece
	 */
	public XNode[] expand(XNode xNode, boolean flag, int expandMode) {
		// Defaults incremental to true, which fires the add event and reads per-object statuses.
		return expand(xNode, flag, expandMode, true);
	}

	public XNode[] expand(XNode rootXNode, boolean isExpand, int level,
			boolean incremental) {
		XNode[] entries = null;
		int[] objectStatus = null;
		int[] sourceStatus = null;
		// activation is sent as 1 for an expand and 0 otherwise; the event type follows the same
		// flag, 7 or 13.
		int activation = 0;
		if (isExpand) {
			activation = 1;
		}

		CommonSupport.showWaitingCursor();

		if (IIModelTrace.getActive())
			DumpXNode("expand it", rootXNode);
		try {
			String cantExpand = VpmLanguage.VPMInstanceEditorRB
					.getString("CannotExpandTOC");
			// For the TOC version type only a notice is shown; the expand request is still sent.
			if (rootXNode.Type.equals("ENOVIA_VPMTOCVersion")) {
				CommonSupport.sendNonAckMessage(0, cantExpand);
			}

			// Document mode plus 16 when standard parts are shown, after a negative mode is raised
			// to 0. Example: the default -15 gives 16, mode 3 gives 19; without standard parts the
			// stored mode goes as is.
			int docMode = getExpandDocMode();
			if (getShowStandardPart()) {
				if (docMode < 0)
					docMode = 0;

				docMode += 16;
			}
			boolean showApprovedDocument = false;
			// The webtop setting decides whether approved documents are included; a read error
			// leaves them out.
			if (webtopSettingRepo.isPresent("showApprovedDoc")) {
				try {
					showApprovedDocument = webtopSettingRepo
							.readBoolean("showApprovedDoc");

				} catch (SettingException e) {
					e.printStackTrace();
				}
			}
			int showAppDoc = 0;
			if (showApprovedDocument) {
				showAppDoc = 1;
			}
			ENOVIAppCommand commandExpand = ENOVAppCommandFactory
					.createCommand("VDPInstanceExpandTreeWithDoc");
			commandExpand.setXNodeParameter("Param0", rootXNode);
			commandExpand.setParameter("Param1", activation);

			// Level -1 becomes 0 when the light expand server flag is on.
			if (level == -1 && ENOVServerFlags.isLightExpandActivated()) {
				level = 0;
			}
			commandExpand.setParameter("Param2", level);
			// Param3 is 0 in sheet mode and 1 otherwise.
			if (expandSheetMode) {
				commandExpand.setParameter("Param3", 0);
			} else {
				commandExpand.setParameter("Param3", 1);
			}
			commandExpand.setParameter("Param4", docMode);
			if (incremental)
				commandExpand.setParameter("Param5", 1);
			else
				commandExpand.setParameter("Param5", 0);
			commandExpand.setParameter("Param6", getExpandWithTechPacks());
			// Compression is requested unless the launch parameter reads true, ignoring case.
			if (!"true"
					.equalsIgnoreCase(CommonSupport
							.getParameter("ENOVIA_DISABLE_COMPRESS"))) {
				commandExpand.setParameter("Param7", true); // Param7 contains
															// message
															// compression flag
			}
			commandExpand.setParameter("ShowAppDoc", showAppDoc);
			// The cancel flag is cleared before the cancelable execution; executeEx lets the user
			// cancel, and a cancel sets the flag and returns null without any event.
			resetExpandCancelled();

			boolean result = commandExpand.executeEx();
			if (commandExpand.isCancelled()) {
				IIModelTrace.println("The expand was cancelled by user");
				CommonSupport.hideWaitingCursor();
				setExpandCancelled();
				return null;
			}
			// Server messages are shown even when the command succeeded.
			ENOVIMessage[] messages = commandExpand.getMessages();
			if (messages != null && messages.length > 0) {
				VpmUtilities.displayVPMErrorDialog(messages);
			}
			if (!result) {
				CommonSupport.hideWaitingCursor();
				return null;
			}

			entries = commandExpand.getXNodeSeqResult("result");

			// Incremental expands also read per-object status codes and a source status; a
			// returned code of 9000 leaves the source status null, any other code is attached as a
			// one-element array.
			if (incremental) {
				CATIntList intList = commandExpand.getIntListResult("result1");
				if (intList != null) {
					objectStatus = intList.toArray();
				}
				int code = commandExpand.getIntResult("result2");

				if (code != 9000) {
					sourceStatus = new int[1];
					sourceStatus[0] = code;
				}
			}
			// Non-incremental calls return the raw entries without substitutes, events or sorting.
			if (!incremental) {
				CommonSupport.hideWaitingCursor();
				return entries;
			}
			if (IIModelTrace.getActive()) {
				int nbo = entries.length;

				IIModelTrace.println("expand method result size =" + nbo);
				for (int i = 0; i < nbo; ++i) {
					DumpXNode("expand", entries[i]);
				}
			}

			// With substitutes shown, showSubstituteInstances inserts substitute rows and leaves
			// the matching statuses in subObjStatus, which is taken over and cleared here so
			// entries and statuses stay index-aligned.
			if (expandSubstituteFlag) {
				entries = showSubstituteInstances(entries, objectStatus);
				objectStatus = subObjStatus;
				subObjStatus = null;
			}
			// Under the busy cursor flag the current wait cursor count is saved and reset so that
			// the event runs under a single cursor level, then restored after the event.
			int waitCursor = 0;
			if (ENOVServerFlags.isBusyCursorActivated()) {
				IIModelTrace
						.println("ItemModel :: expand -> Busy Cursor HL Activated ++++++");
				waitCursor = CommonSupport.getWaitCursorCount();
				if (waitCursor > 0) {
					CommonSupport.resetWaitCursorCount();
				}
				CommonSupport.showWaitingCursor();
			}

			InstanceEvent addEvent;
			if (isExpand) {
				addEvent = new InstanceEvent(rootXNode, entries, 7);
			} else {
				addEvent = new InstanceEvent(rootXNode, entries, 13);
			}

			addEvent.setSourceStatus(sourceStatus);
			addEvent.setObjectStatus(objectStatus);

			fireInstanceEvent(addEvent);

			if (ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
				CommonSupport.setWaitCursorCount(waitCursor);
				IIModelTrace
						.println("ItemModel :: expand -> Busy Cursor HL DeActivated ------");
			}

			CommonSupport.hideWaitingCursor();
		} catch (OutOfMemoryError o) {
			if (ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
			}
			CommonSupport
					.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB
							.getString("outofmemory.Dialog"));
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();
			t.printStackTrace();
		}
		// Sorting is attempted after every outcome; when myCatlet is not an application catlet the
		// cast fails and the exception is only traced.
		try {
			boolean sortViewFlag = ((VpmApplicationCATlet) myCatlet)
					.getSortView();
			if (sortViewFlag) {
				instanceClassView iview = (instanceClassView) ((VpmApplicationCATlet) myCatlet)
						.getSubView(instanceClassView.class);
				iview.sortTree(iview.getSortDirection());
			}
		} catch (Exception e) {
			IIModelTrace
					.println("Exception in sortTree.. we must be coming from an ODT");

		}
		// Every expand ends with a memory check through the server command manager.
		ENOVServerCommandManager.getInstance()
				.CheckServerMemoryAndRestartServer();
		return entries;
	}

	/**
	 * Full-depth structure read (level -1) with no event, substitute insertion or sort; instead of
	 * the stored document mode, only 16 or -15 is sent depending on the standard part setting.
	 */
	public XNode[] getAssembly(XNode rootXNode) {
		XNode[] entries = null;

		CommonSupport.showWaitingCursor();

		if (IIModelTrace.getActive())
			DumpXNode("getAssembly", rootXNode);
		try {
			int docMode = -15;
			if (getShowStandardPart()) {
				docMode = 16;
			}
			ENOVIAppCommand commandExpand = ENOVAppCommandFactory
					.createCommand("VDPInstanceExpandTreeWithDoc");
			commandExpand.setXNodeParameter("Param0", rootXNode);
			commandExpand.setParameter("Param1", 0);
			commandExpand.setParameter("Param2", -1);
			commandExpand.setParameter("Param3", 1);
			commandExpand.setParameter("Param4", docMode);
			commandExpand.setParameter("Param5", 0);
			commandExpand.setParameter("Param6", 0);
			// Under the light expand flag one extra boolean parameter is set on the command.
			if (ENOVServerFlags.isLightExpandActivated()) {
				commandExpand.setParameter("SendToCATIA", true);
			}
			boolean result = commandExpand.execute();
			if (!result) {
				VpmUtilities.displayVPMErrorDialog(commandExpand.getMessages());
				CommonSupport.hideWaitingCursor();
				return null;
			}

			entries = commandExpand.getXNodeSeqResult("result");

			if (IIModelTrace.getActive()) {
				int nbo = entries.length;

				IIModelTrace.println("getAssembly result size =" + nbo);
				for (int i = 0; i < nbo; ++i) {
					DumpXNode("getAssembly result", entries[i]);
				}
			}
			CommonSupport.hideWaitingCursor();
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();
			t.printStackTrace();
		} catch (OutOfMemoryError o) {
			// OutOfMemoryError is an Error, not an Exception, so it bypasses the first catch and
			// lands here; entries read before it are returned.
			CommonSupport
					.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB
							.getString("outofmemory.Dialog"));
		}
		return entries;
	}

	/**
	 * Expands the parent first when no row shows it, then adds the instance with a parent refresh.
	 */
	public XNode addItemInstance(XNode parentPart, XNode newPart, Object source) {
		Vector vector = datasTree.getTreeSheet().getColumn(
				datasTree.getIndexOfCellTreeNode());
		key.setUUID(parentPart.Nodes[parentPart.Nodes.length - 1].UUID);
		if (vector.indexOf(key, 0) == -1) {
			expand(parentPart);
		}
		return addItemInstance(parentPart, newPart, true);
	}

	public XNode addItemInstance(XNode parentPart, XNode newPart,
			boolean refreshParent) {
		return addItemInstance(parentPart, newPart, refreshParent, true);
	}

	/**
	 * Creates the instance under parentPart on the server, optionally shows it under the parent
	 * row, and tells part version listeners about the result.
	 */
	public XNode addItemInstance(XNode parentPart, XNode newPart,
			boolean refreshParent, boolean initName) {
		XNode result = null;

		CommonSupport.showWaitingCursor();

		try {
			if (IIModelTrace.getActive())
				DumpXNode("addItemInstance newPart", newPart);
			ENOVIAppCommand addCommand = ENOVAppCommandFactory
					.createCommand("VDPInstanceAdd");
			addCommand.setXNodeParameter("Param0", parentPart);
			addCommand.setXNodeParameter("Param1", newPart);
			// Param2 asks the server to lock the new instance on creation; Param3 passes initName.
			addCommand.setParameter("Param2", s_lockInstanceOnCreate);
			addCommand.setParameter("Param3", initName);
			boolean ok = addCommand.execute();
			// A refusal shows the messages, puts the failed text in the status bar and returns
			// null.
			if (!ok) {
				VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				Object[] arguments = new Object[1];
				arguments[0] = VpmLanguage.VPMInstanceEditorRB
						.getString("command_addIS");
				String s = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_failed_statusbar"), arguments);
				statusBarMsg(s);
				CommonSupport.hideWaitingCursor();
				return null;
			}

			result = addCommand.getXNodeResult("result");
			ENOVIMessage[] messages = addCommand.getMessages();
			// Messages are shown only when the highest severity is above 1. Example: severities 0,
			// 2 and 1 give 2, so the dialog opens.
			int nb = messages.length;
			if (nb > 0) {
				int severity = 0;
				for (int i = 0; i < nb; i++) {
					int tab = messages[i].getSeverity();
					if (tab > severity) {
						severity = tab;
					}
				}
				if (severity > 1) {
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
			// A freeze override reported by the server shows the messages before the success text
			// goes to the status bar.
			if (ok && result != null) {
				int freezeOverride = addCommand
						.getIntResult("ResultFreezeOverride");
				if (freezeOverride == 1) {
					VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				}
				String statusMsg = VpmLanguage.VPMProductEditorRB
						.getString("InstanceInsertSuccessful");
				statusBarMsg(statusMsg);
			}
			if (IIModelTrace.getActive()) {
				DumpXNode("addItemInstance result", result);
			}
			// With refreshParent the new row is added under the parent and the parent row
			// refreshed.
			if (refreshParent) {
				addXNodeInTreeView(parentPart, result, true);
				refreshXNode(parentPart);
			}
			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}

			CommonSupport.hideWaitingCursor();
			// Part version listeners receive the server result after the cursor is hidden.
			firePartVerCreated(new PartVerCreatedEvent(this, result));
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();

			t.printStackTrace();
			throw new Error(t.getMessage());
		}
		return result;
	}

	public XNode[] addItemInstance2(XNode parentPart, XNode newPart,
			boolean refreshParent) {
		return addItemInstance2(parentPart, newPart, refreshParent, true);
	}

	public XNode[] addItemInstance2(XNode parentPart, XNode newPart,
			boolean refreshParent, boolean initName) {
		return addItemInstance2(parentPart, newPart, refreshParent, initName, false);
	}

	/**
	 * Adds an instance and returns it first, followed by the additional
	 * instances returned by the server, all set to the level of the first.
	 */
	public XNode[] addItemInstance2(XNode parentPart, XNode newPart,
			boolean refreshParent, boolean initName,
			boolean displayOnlyRefIfXCADModel) {
		// Same server call as addItemInstance plus a flag in Param4; the extra instances the
		// server returns in result2 are appended after the main one.
		XNode result = null;
		XNode[] result2 = null;

		CommonSupport.showWaitingCursor();

		try {
			if (IIModelTrace.getActive())
				DumpXNode("addItemInstance newPart", newPart);
			ENOVIAppCommand addCommand = ENOVAppCommandFactory
					.createCommand("VDPInstanceAdd");
			addCommand.setXNodeParameter("Param0", parentPart);
			addCommand.setXNodeParameter("Param1", newPart);
			addCommand.setParameter("Param2", s_lockInstanceOnCreate);
			addCommand.setParameter("Param3", initName);
			addCommand.setParameter("Param4", displayOnlyRefIfXCADModel);
			boolean ok = addCommand.execute();
			if (!ok) {
				VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				Object[] arguments = new Object[1];
				arguments[0] = VpmLanguage.VPMInstanceEditorRB
						.getString("command_addIS");
				String s = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_failed_statusbar"), arguments);
				statusBarMsg(s);
				CommonSupport.hideWaitingCursor();
				return null;
			}

			result = addCommand.getXNodeResult("result");
			ENOVIMessage[] messages = addCommand.getMessages();
			int nb = messages.length;
			if (nb > 0) {
				int severity = 0;
				for (int i = 0; i < nb; i++) {
					int tab = messages[i].getSeverity();
					if (tab > severity) {
						severity = tab;
					}
				}
				if (severity > 1) {
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}

			// Extra instances created with the main one, read before the success check so either
			// result counts as success.
			result2 = addCommand.getXNodeSeqResult("result2");

			if (ok && (result != null || result2 != null)) {
				int freezeOverride = addCommand
						.getIntResult("ResultFreezeOverride");
				if (freezeOverride == 1) {
					VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				}
				String statusMsg = VpmLanguage.VPMProductEditorRB
						.getString("InstanceInsertSuccessful");
				statusBarMsg(statusMsg);
			}
			if (IIModelTrace.getActive()) {
				DumpXNode("addItemInstance result", result);
			}
			if (refreshParent) {
				addXNodeInTreeView(parentPart, result, true);
				refreshXNode(parentPart);
			}
			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}
			CommonSupport.hideWaitingCursor();
			firePartVerCreated(new PartVerCreatedEvent(this, result));
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();

			t.printStackTrace();
			throw new Error(t.getMessage());
		}
		// The returned array holds the main result at index 0 followed by the extras. Example: two
		// extra instances give an array of three.
		if (result2 == null) {
			result2 = new XNode[1];
		} else {
			XNode[] temp = new XNode[result2.length + 1];
			System.arraycopy(result2, 0, temp, 1, result2.length);
			result2 = temp;
		}
		result2[0] = result;
		// Each extra instance takes the level of the main result's last node so the view shows
		// them at the same depth.
		int size2 = result.Nodes.length - 1;
		short level = result.Nodes[size2].Level;
		for (int j = 1; j < result2.length; j++) {
			size2 = result2[j].Nodes.length - 1;
			result2[j].Nodes[size2].Level = level;
		}
		return result2;
	}

	/**
	 * Counts the CellTreeNode entries of the instance view's structure tree, fills an array with
	 * them in a second pass, and reloads their lock statuses with event firing on.
	 */
	private void refreshLockStatuses() {
		Vector vTrees = ((instanceClassView) ((VpmApplicationCATlet) myCatlet)
				.getSubView(instanceClassView.class)).getStructureTree(false);
		int cpt = 0;
		for (int i = 0; i < vTrees.size(); i++) {
			if (vTrees.elementAt(i) instanceof CellTreeNode) {
				cpt++;
			}
		}

		CellTree[] trees = new CellTree[cpt];
		int cpt2 = 0;
		for (int i = 0; i < vTrees.size(); i++) {
			if (vTrees.elementAt(i) instanceof CellTreeNode) {
				trees[cpt2++] = (CellTree) vTrees.elementAt(i);
			}
		}
		getLockStatus(trees, true);
	}

	/**
	 * Adds newPart under the displayed parent row through a type 8 event.
	 */
	public final void addXNodeInTreeView(XNode parentPart, XNode newPart,
			boolean focus) {

		Vector vector = datasTree.getTreeSheet().getColumn(
				datasTree.getIndexOfCellTreeNode());
		key.setUUID(parentPart.Nodes[parentPart.Nodes.length - 1].UUID);
		// If no row shows the parent, it is expanded and the column read again; if still absent,
		// nothing is added.
		if (vector.indexOf(key, 0) == -1) {
			expand(parentPart);
			vector = datasTree.getTreeSheet().getColumn(
					datasTree.getIndexOfCellTreeNode());
			if (vector.indexOf(key, 0) == -1) {
				return;
			}
		}
		int num = -1;
		CellTree currentTree = null;
		Vector toc = datasTree.getTreeSheet().getColumn(
				datasTree.getIndexOfCellTreeNode());
		// Looks for a row of the parent with its action flag on; without one no event fires.
		do {
			num = toc.indexOf(key, num + 1);
			if (num != -1) {
				CellTree curTree = (CellTree) toc.elementAt(num);
				if (curTree.isActionOn()) {
					currentTree = curTree;
				}
			}
		} while (num != -1 && currentTree == null);
		if (currentTree != null) {
			boolean expandedNode = true;

			// Rows of type 6 count as loaded; other rows use their server-loaded state and are
			// opened when collapsed.
			if (currentTree.getType() != 6) {
				expandedNode = currentTree.isExpandedFromServer();

				if (!currentTree.isExpandedNode()) {
					currentTree.openCellTree(false);
				}
			}
			// The add event fires when the row's children were loaded from the server, or whenever
			// focus is false.
			if (expandedNode || !focus) {
				InstanceEvent evt = new InstanceEvent(parentPart, newPart, 8);
				fireInstanceEvent(evt);
			}
		}
	}

	/**
	 * Builds a three-node path from the child's first two nodes and the third node of the first
	 * parent path, then asks the server to replace; all parent paths go as Param2.
	 */
	public XNode[] replaceProductInstance(XNode[] parentPart, XNode child,
			Object[] source) {
		XNode[] result = null;

		try {

			Node[] pathNodes = new Node[3];
			pathNodes[0] = child.Nodes[0];
			pathNodes[1] = child.Nodes[1];
			pathNodes[2] = parentPart[0].Nodes[2];

			XNode xnode = new XNode(parentPart[0].Name,
					"VPMBOProductInstance", pathNodes);

			ENOVIAppCommand command = ENOVAppCommandFactory
					.createCommand("VDPInstanceNewReplaceInstance");
			command.setXNodeParameter("Param0", parentPart[0]);
			command.setXNodeParameter("Param1", xnode);
			command.setXNodeSeqParameter("Param2", parentPart);

			boolean ok = command.execute();
			if (!ok) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return null;
			}

			// A returned path named Error shows the messages once, since the loop index jumps to
			// the end; every other result fires a type 8 event for the source at the same index,
			// so source must be at least as long as the result.
			result = command.getXNodeSeqResult("result2");

			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					if (result[i].Name.equals("Error")) {
						VpmUtilities.displayVPMErrorDialog(command
								.getMessages());
						i = result.length;
					}
				}

				for (int i = 0; i < result.length; i++) {
					if ((source[i] != null) && !result[i].Name.equals("Error")) {
						InstanceEvent evt = new InstanceEvent(source[i],
								result[i], 8);
						fireInstanceEvent(evt);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public XNode[] pasteInNewCV(boolean structured) {
		CommonSupport.showWaitingCursor();
		// Starts with an empty array, so a refused command returns zero length rather than null;
		// each returned path is dumped.
		XNode[] psIntances = new XNode[0];
		try {
			ENOVIAppCommand pasteCommand = ENOVAppCommandFactory
					.createCommand("VDPPasteIntanceSolutionUnderPCO");
			pasteCommand.setParameter("Param0", structured);
			if (pasteCommand.execute()) {
				psIntances = pasteCommand.getXNodeSeqResult("Result");

			} else {
				VpmUtilities.displayVPMErrorDialog(pasteCommand.getMessages());
			}
			CommonSupport.hideWaitingCursor();
			for (int i = 0; i < psIntances.length; i++) {
				VpmUtilities.dumpXNode(psIntances[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
		return psIntances;
	}

	/**
	 * Converts each path into a key from its type and the UUID of its last node, then uses the
	 * key-based transfer.
	 */
	public String[][] transfer(XNode[] nodes, Owner newOwner,
			String connType, boolean closeEditor, String[] editorSharedIds) {
		BObjectKey[] bticsBos = new BObjectKey[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			bticsBos[i] = new BObjectKey(nodes[i].Type, nodes[i].Nodes[nodes[i].Nodes.length - 1].UUID);
		}
		return transfer(bticsBos, newOwner, connType, closeEditor, editorSharedIds);
	}

	/**
	 * TransferModel performs the transfer and reports the failed keys; the paths it returns
	 * through getUpdatedXNodes are refreshed row by row, and the error messages for the failed
	 * keys are returned.
	 */
	public String[][] transfer(BObjectKey[] nodesToTransferOnIS,
			Owner newOwner, String connType, boolean closeEditor,
			String[] editorSharedIds) {
		BObjectKey[] failedInstances = TransferModel.transfer(
				nodesToTransferOnIS, newOwner, connType, closeEditor,
				editorSharedIds);
		XNode[] updatedNodes = TransferModel.getUpdatedXNodes(
				nodesToTransferOnIS, failedInstances);
		for (int i = 0; i < updatedNodes.length; i++)
			refreshXNode(updatedNodes[i]);
		return TransferModel.getErrorMessages(failedInstances);
	}
	/**
	 * 
	 * @param nodesToTransfer XNode[]
	 * @param owner Owner
	 * @param comment String
	 * @param transferAttachments boolean
	 * @param transferMode int
	 * @return boolean
	 */
	public boolean transferThisInstance(XNode[] nodesToTransfer, Owner owner, String comment, boolean transferAttachments, int transferMode) {
	
		// Sends the paths with the person, organization and project of the owner; when the server
		// accepts, every item instance node found inside the paths is fetched again with the read
		// type and refreshed. A refusal returns false; exceptions are printed and true is
		// returned.
		CommonSupport.showWaitingCursor();
	
		// Extract proxy
		String _proxy_person = owner.getPerson();
		String _proxy_org = owner.getOrganization();
		String _proxy_project = owner.getProject();
		try {
			ENOVIAppCommand vdpInstanceTransferCommand = ENOVAppCommandFactory.createCommand("VDPInstanceTransfer");
			vdpInstanceTransferCommand.setXNodeSeqParameter("Param0", nodesToTransfer);
			vdpInstanceTransferCommand.setParameter("Param1", _proxy_person);
			vdpInstanceTransferCommand.setParameter("Param2", _proxy_org);
			vdpInstanceTransferCommand.setParameter("Param3", comment);
			vdpInstanceTransferCommand.setParameter("Param4", transferAttachments);
			vdpInstanceTransferCommand.setParameter("Param5", transferMode);
			vdpInstanceTransferCommand.setParameter("Param6", _proxy_project);
			boolean result = vdpInstanceTransferCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceTransferCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return result;
			}

			for (int i = 0; i < nodesToTransfer.length; i++) {
				for (int j = 0; j < nodesToTransfer[i].Nodes.length; j++) {
					if (nodesToTransfer[i].Nodes[j].Type.equals("ENOVIA_VPMItemInstance")) {
						Object objectToRefresh = null;
						refreshXNode(getXNode(nodesToTransfer[i].Nodes[j].UUID, "read"));
					}
				}
			}
			CommonSupport.hideWaitingCursor();

		} catch (SystemException e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return true;
	}

	public void transferGeneric(XNode[] XNodes, Owner owner, String description, boolean transfertAttachement) {
		CommonSupport.showWaitingCursor();

		// Extract proxy
		String _proxy_person = owner.getPerson();
		String _proxy_org = owner.getOrganization();
		String _proxy_project = owner.getProject();

		// An empty description is replaced by a localized text naming the new person.
		if (description.equals("")){
			Object[] args = new Object[] {_proxy_person};
			description = MessageFormat.format(VpmInstanceLanguage.getWidgetsString("transferred_to"),args);
		}

		try{
			ENOVIAppCommand vdpInstanceGenTransferObjCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGenTransferObj");
			vdpInstanceGenTransferObjCommand.setXNodeSeqParameter("Param0", XNodes);
			vdpInstanceGenTransferObjCommand.setParameter("Param1", _proxy_person);
			vdpInstanceGenTransferObjCommand.setParameter("Param2", _proxy_org);
			vdpInstanceGenTransferObjCommand.setParameter("Param3", description);
			vdpInstanceGenTransferObjCommand.setParameter("Param4", transfertAttachement);
			vdpInstanceGenTransferObjCommand.setParameter("Param5", _proxy_project);
			boolean result = vdpInstanceGenTransferObjCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceGenTransferObjCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return;
			}
			CommonSupport.hideWaitingCursor();
			return;
		} catch (SystemException e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
	}

	/*
	 * flag for expand sheet mode
	 * 
	 */
	public final void setExpandSheetMode( boolean aExpandSheetMode ) {
		this.expandSheetMode = aExpandSheetMode;
	}

	/*
	 * return value of expand sheet mode flag 
	 * 
	 */
	public final boolean getExpandSheetMode() {
		return this.expandSheetMode;
	}

	/*
	 * flag for expand substitute instance
	 * 
	 */
	public final void setExpandSubstituteStatus( boolean aExpandSubstituteStatus ) {

		this.expandSubstituteFlag = aExpandSubstituteStatus;
	}

	/*
	 * return value of expand substitute status 
	 * 
	 */
	public final boolean getExpandSubstituteStatus() {
		return this.expandSubstituteFlag;
	}

	/*
	 * flag for expand documents mode
	 * 
	 */
	public final void setExpandDocMode( int aExpandDocMode ) {
		// Values outside -15..15 carry the tech pack flag: 16 is removed from positive values or
		// added to negative ones and the flag is set, while values inside the range clear it.
		// Example: 19 stores 3 with tech packs, -20 stores -4 with tech packs, 5 stores 5 without.
		if (aExpandDocMode > 15) {
			setExpandWithTechPacks(true);
			aExpandDocMode -= 16;
		} else 
		if (aExpandDocMode < -15) {
			setExpandWithTechPacks(true);
			aExpandDocMode += 16;
		} else {
			setExpandWithTechPacks(false);
		}
		this.expandDocMode = aExpandDocMode;
	}

	private void setExpandWithTechPacks(boolean expandWithTechPacks) {
		this.expandWithTechPacks = expandWithTechPacks;
	}

	public boolean getExpandWithTechPacks() {
		return expandWithTechPacks;
	}

	/*
	 * get flag value for expand documents mode
	 * 
	 */
	public final int getExpandDocMode( ) {
		return this.expandDocMode;
	}


	/*
	 * flag for  showStandardPart
	 * 
	 */
	public final void setShowStandardPart( boolean aShowStandardPart ) {

		// When this is on, expand and refresh requests add 16 to the document mode, raising a
		// negative mode first.
		this.showStandardPart = aShowStandardPart;
	}

	/*
	 * return value of showStandardPart 
	 * 
	 */
	public final boolean getShowStandardPart() {
		return this.showStandardPart;
	}
	
	/*
	 * flag for showInstIDMode
	 * 
	 */
	public final void setInstIDMode (boolean aInstIDMode) {
		this.instIDMode = aInstIDMode;
	}
	
	/*
	 * return value of showInstIdMode
	 * 
	 */
	public final boolean getInstIDMode() {
		return this.instIDMode;
	}

	/*
	 * Rollup Instance dans Instance equivalente si existe
	 */
	public XNode[] addRolledUpInstance(CellTree cellTreeAtPosition, 
	                                   CellTree[] cellTreeTab
	                                   ) {
		XNode _instRollupNodeResultTab[] = null;
		try {
			// loading cursor ... 
			CommonSupport.showWaitingCursor();

			// The cell's level is the number of path entries taken from cellTreeTab, starting at
			// index 1, so the array must hold at least level+1 cells. Example: level 3 takes cells
			// 1 to 3.
			int selectionPosition = 
				 cellTreeAtPosition.getLevel();

			// tableau de XNODE et XNODE cible
			Node selectedPartElementNodeTab[] = 
				 new Node[selectionPosition];

			for (int i=1; i<=selectionPosition; i++) {
				selectedPartElementNodeTab[i-1] = cellTreeTab[i].
					 getXNode().
					 Nodes[cellTreeTab[i].getXNode().Nodes.length-1];
			}
			// info globale de la selection, tableau de BObjectKey
			BObjectKey[] selectedPartElementBObjectKeyTab = 
				 new BObjectKey[selectionPosition];

			// Each entry contributes the type and UUID of its last node.
			for (int i = 0; i < selectionPosition; i++) {
				selectedPartElementBObjectKeyTab[i] = 
					 new BObjectKey(selectedPartElementNodeTab[i].Type, 
	                                selectedPartElementNodeTab[i].UUID
	                                );
			}

			// commande
			ENOVIAppCommand  instRollupCommand = null;
			Boolean isPartNoRollupCommandResult = true;
			instRollupCommand = 
			ENOVAppCommandFactory.createCommand("VDPPartNoRollup");
			instRollupCommand.setBObjectKeySeqParameter("uuidList", 
			                                            selectedPartElementBObjectKeyTab
			                                            );
		  
			// Execution
		 	isPartNoRollupCommandResult = 
			instRollupCommand.execute();
			// if fails 
			if (isPartNoRollupCommandResult == false){
				VpmUtilities.displayVPMErrorDialog(instRollupCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return null;
			}
			
			// recuperation de l'instance cible 
			XNode rolledIIXnode = 
				  instRollupCommand.getXNodeResult("Result");
			
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("rolledIIXnode = "+rolledIIXnode.getName());
			}

			// est-ce une instance substitute ?
			boolean isSubstituteInstance =
			instRollupCommand.getBooleanResult("SUBSTITUTE_PRESENT");

			// A substitute reported by the server only triggers a notice; the rolled up instance
			// is still returned.
			if (isSubstituteInstance) {
				String sWarning = VpmLanguage.VPMProductEditorRB.getString("SUBSTITUTEs");
				CommonSupport.sendNonAckMessage(0, sWarning);
			}

			_instRollupNodeResultTab = new XNode[1];
			_instRollupNodeResultTab[0] = new XNode();
			_instRollupNodeResultTab[0] = rolledIIXnode;

			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		// Null when the server refuses or an exception occurs, otherwise a one-element array with
		// the target instance.
		return _instRollupNodeResultTab;
	}


	/*
	 * Cree l'instance substitute sur le serveur
	 */
	public XNode addSubstituteInstance(XNode aSubstitutedXNode, 
	                                   XNode aSubstituteXNode) {
		
		// Creates a substitute for the first path using the second, honoring the lock-on-create
		// flag, then fires a type 11 event under the substituted path carrying the new instance;
		// null on refusal or exception.
		XNode resultXNode = null;

		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		// traitement ...
		try {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance");
				IIModelTrace.println("++++++++++++++ Instance sur laquelle on cree le substitute"); 	
				VpmUtilities.dumpXNode(aSubstitutedXNode);
				IIModelTrace.println("++++++++++++++ Instance substitute de creation...");
				VpmUtilities.dumpXNode(aSubstituteXNode);
				IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance: appel du serveur...");
			}
			ENOVIAppCommand vdpInstanceCreateSubstitutedInstanceCommand = ENOVAppCommandFactory.createCommand("VDPInstanceCreateSubstitutedInstance");
			vdpInstanceCreateSubstitutedInstanceCommand.setXNodeParameter("Param0", aSubstitutedXNode);
			vdpInstanceCreateSubstitutedInstanceCommand.setXNodeParameter("Param1", aSubstituteXNode);
			vdpInstanceCreateSubstitutedInstanceCommand.setParameter("Param2", ItemInstanceModel.s_lockInstanceOnCreate);
			// Execution
			boolean result = vdpInstanceCreateSubstitutedInstanceCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceCreateSubstitutedInstanceCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				return null;
			}
			resultXNode = vdpInstanceCreateSubstitutedInstanceCommand.getXNodeResult("result");
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("++++++++++++++ Instance substitute de creee sur le serveur...");
				VpmUtilities.dumpXNode(resultXNode);
				IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance: fin appel du serveur...");
			}

			XNode[] _instRollupNodeResultTab = new XNode[1];
			_instRollupNodeResultTab[0] = resultXNode;

			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			
			// generation de l'evenement de l'instance
			fireInstanceEvent(
			  new InstanceEvent( aSubstitutedXNode, 
	                             _instRollupNodeResultTab, 
	                             11)
			);
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return resultXNode;
	}


	   /**
		 * @param aXNode XNode
		 * @return XNode[]
		 * 
		 * 
		 */
		public XNode[] getSubstituteInstances(XNode aXNode) {
			return getSubstituteInstances(aXNode, true);
		}


	/**
	 * @param aXNode XNode
	 * @param bWithEvent boolean
	 * @return XNode[]
	 * 
	 * 
	 */
	public XNode[] getSubstituteInstances(XNode aXNode, boolean bWithEvent) {
		// Starts as an empty array, but a refused command returns null; on success the server list
		// is returned and, with bWithEvent, fired as a type 11 event under aXNode.
		XNode[] substituteInsts = new XNode[0];

		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		// traitement ...
		try {
			ENOVIAppCommand vdpInstanceGetSubstituteCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGetSubstitute");
			vdpInstanceGetSubstituteCommand.setXNodeParameter("Param0", aXNode);
			// Execution
			boolean result = vdpInstanceGetSubstituteCommand.execute();
			// A refusal shows the messages and returns null after hiding the cursor.
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceGetSubstituteCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				return null;
			}

			// recuperation du resultat...
			substituteInsts = vdpInstanceGetSubstituteCommand.getXNodeSeqResult("result");
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();

			// generation de l'evenement de l'instance
			if (bWithEvent)
				fireInstanceEvent(
				  new InstanceEvent( aXNode, 
		                             substituteInsts, 
		                             11
		                             )
				);
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}

		return substituteInsts;
	}

	/*
	 * return substituted Instances and their substitutes
	 * 
	 */
	public XNode[] showSubstituteInstances(XNode[] aXNodeTab) {
		// Every input gets the status 9000 before delegating, so the statuses left in subObjStatus
		// default to that code.
		int[] statusTab = new int[aXNodeTab.length];
		for (int i=0; i < aXNodeTab.length; i++) {
			statusTab[i] = 9000;
		}
		return showSubstituteInstances(aXNodeTab, statusTab);
	}


	/*
	 * return substituted Instances and their substitutes
	 * 
	 */
	public XNode[] showSubstituteInstances(XNode[] aXNodeTab, int[] statusTab) {

		// nombre d'instances initialement affichees
		int nbNodes = aXNodeTab.length;
		// last records that the current substitutable instance ends the working list, so its
		// substitutes are appended rather than inserted.
		boolean last = false;
		
		
		// Vector contenant tous les noeuds à retourner
		Vector allInstancesVector = new Vector();
		Vector allStatusVectors = new Vector();

		// Working copies of paths and statuses; substitutes go into both at the same index so they
		// stay aligned, while the input array is only read.
		for (int i = 0; i < nbNodes; i++) {
			allInstancesVector.addElement(aXNodeTab[i]);
			allStatusVectors.addElement(new Integer(statusTab[i]));
		}

		// correspond au nombre de substitute a mettre dans le tableau de substitute
		int nbSubstituteInst = 0;

		// on scanne les elements du tableau
		for (int index = nbNodes - 1; index >= 0; index--) {
			// Scans from the end, so insertions after a row never shift rows still to be visited
			// and each index still matches the working list.
			XNode nodeInstance = aXNodeTab[index];


			// The substitute count comes from an attribute on the last node; a non-numeric value
			// is reported and leaves the count at zero.
			nbSubstituteInst = 0;
			// on verifie s'il s'agit d'une part substituable ou non
			int size = nodeInstance.Nodes[nodeInstance.Nodes.length - 1].AttributeList.length;
			for (int j = 0; j < size && nbSubstituteInst == 0; j++) {
				if (nodeInstance.Nodes[nodeInstance.Nodes.length - 1].AttributeList[j].Name.equals("V_nbsubstitute")) {
					try {
						nbSubstituteInst = 
						((new Integer(VpmUtilities.convertAnyToString(nodeInstance.Nodes[nodeInstance.Nodes.length - 1].AttributeList[j].Value))).intValue());
					} catch (NumberFormatException nfe) {
						System.out.println("V_nbsubstitute is not an integer");
					}
				}
			}

			// traitement des instances substitutables
			if (nbSubstituteInst > 0) {
				// d'abord on recherche la position auquelle il faudra inserer les substitue
				int levelToLookFor = nodeInstance.Nodes[nodeInstance.Nodes.length - 1].Level;
				// Finds where the substitutes go: the first following row whose absolute level is
				// not deeper than this instance, which ends its subtree; reaching the end of the
				// list sets last. Example: an instance at level 2 followed by rows at 3, 3 and 2
				// inserts before the row at 2.
				int levelCurrent = 0;
				int indexCurrent = index;
				boolean trouve = false;

				int nbTmp = allInstancesVector.size();
				while (trouve == false) {
					if (indexCurrent == nbTmp - 1) {
						// on incrémente l'index meme si ce n'est pas possible
						// pour eviter d'avoir des cas particuliers
						indexCurrent++;
						trouve = true;
						last = true;
					} else {
						indexCurrent++;
						XNode XNodeTmp = (XNode) allInstancesVector.elementAt(indexCurrent);
						levelCurrent = XNodeTmp.Nodes[XNodeTmp.Nodes.length - 1].Level;
						if ((Math.abs(levelCurrent)) <= levelToLookFor)
							trouve = true;
					}
				}
				// get substitute instance
				XNode[] nodeInstanceSubstituteArray = getSubstituteInstances(nodeInstance);


				// The substitute list comes from getSubstituteInstances, which also fires its type
				// 11 event.
				int nbInst = nodeInstanceSubstituteArray.length;
				for (int i = 0; i < nbInst; i++) {
					
					// Get instance status
					BObjectKey[ ] bobjectTab = new BObjectKey[]{ 
						new BObjectKey( nodeInstanceSubstituteArray[i].Nodes[nodeInstanceSubstituteArray[i].Nodes.length-1].Type,
		       							nodeInstanceSubstituteArray[i].Nodes[nodeInstanceSubstituteArray[i].Nodes.length-1].UUID)
					};
					// Each substitute's status is fetched with its own one-key server call.
					int instStatus = (InstancesStates(bobjectTab))[0];					
					
					// on verifie que cette instance n'existe pas deja
					boolean exists = false;
					// A substitute already in the input, with the same name, last-node level and
					// UUID, is not added again.
					for (int j = 0; j < nbNodes; j++) {
						// on s'assure que les level des 2 instances sont identiques
						// et que les uuid des 2 noeuds sont identiques
						if (aXNodeTab[j].Name.equals(nodeInstanceSubstituteArray[i].Name)
								&&  aXNodeTab[j].Nodes[aXNodeTab[j].Nodes.length-1].Level == nodeInstanceSubstituteArray[i].Nodes[nodeInstanceSubstituteArray[i].Nodes.length-1].Level
								&&  Arrays.equals(aXNodeTab[j].getUUID(), nodeInstanceSubstituteArray[i].getUUID()) )
							exists = true;
					}
					if (!exists) {
						// Inserting each substitute at the same index puts later ones before
						// earlier ones; appended ones keep the server order.
						if (last) {
							// la derniere instance etait substituable 
							// on doit donc rajouter les copies a la fin du tableau
							allInstancesVector.addElement(nodeInstanceSubstituteArray[i]);
							allStatusVectors.addElement(new Integer(instStatus));
						} else {
							// on rajoute dans la position souhaitee
							allInstancesVector.insertElementAt(nodeInstanceSubstituteArray[i], indexCurrent);
							allStatusVectors.insertElementAt(new Integer(instStatus), indexCurrent);
						}
					}
				}
				// on remet last à false si c'etait la derniere instance du tableau
				if (last)
					last = false;
			}
		}

		// nouvelle liste a retourner
		int nbTotalInst = allInstancesVector.size();
		XNode[] allInstances = new XNode[nbTotalInst];
		int[] allStatus = new int[nbTotalInst];
		for (int j = 0; j < nbTotalInst; j++){
			try {
				allInstances[j] = (XNode) allInstancesVector.elementAt(j);
				allStatus[j] = ((Integer)allStatusVectors.elementAt(j)).intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The status array travels back through subObjStatus, which callers read and clear right
		// after this call.
		subObjStatus = allStatus;
		// retourner
		return allInstances;
	}


	/**
	 * @param aXNode XNode
	 * @param toExpand Object
	 * @param linkProperty int
	 * @return XNode
	 * 
	 */
	public XNode newVersion(XNode aXNode, Object toExpand, int linkProperty){


		// Creates a new version of the path's object with the link property. A refusal throws an
		// Error with a formatted message; exceptions are rethrown as Error too.
		Object newObject = null;
		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand newVersionCommand = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");
			newVersionCommand.setXNodeParameter("Param0", aXNode);
			newVersionCommand.setParameter("Param1", linkProperty);
			boolean result = newVersionCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newVersionCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				String sFlag =
					 VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
				Object[] args =
					 new Object[] {
					VpmLanguage.VPMInstanceEditorRB.
					 getString("error_failed_create_new_version")
				};
				String sMessage = MessageFormat.format(sFlag, args);
				throw new Error(sMessage);
			}
			// recuperation du resultat...
			XNode xNewVersion = 
			newVersionCommand.getXNodeResult("result");
			
			
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			
			 
			// Part version listeners are told before the view is touched.
			firePartVerCreated(
			  new PartVerCreatedEvent(this, xNewVersion)
			);
			
			// With a cell given, its first displayed row is located and the row right after it is
			// checked against the cell's children; a child found there is removed with a type 12
			// event and the cell marked expanded. The new version is then added under the cell
			// with a type 8 event.
			if (toExpand != null) {
				CellTree aTree = (CellTree) toExpand;
				
				XNode xNode = aTree.getXNode();
				boolean bIsAlreadyInSheet = false; 

				Vector parentColumn = datasTree.getTreeSheet().getColumn( datasTree.getIndexOfCellTreeNode() );
				int i = -1;
				key.setUUID(xNode.Nodes[xNode.Nodes.length-1].UUID); 
				// Only the first displayed row of the object is used.
				i = parentColumn.indexOf(key, i+1 );


				int indexFather = 1; 
				int index = i+indexFather; 

				if ( i!=-1 ) {
					int nbChildren = aTree.getNumberOfChildren(false);
					if (nbChildren > 0) {
						Vector ChildrenColumn = new Vector();
						// preparation du vecteur de ChildrenColumn
						for (int iChildren=0; iChildren < nbChildren; iChildren++) {
							ChildrenColumn.addElement( aTree.getChildren( iChildren ) );
						}
			
						for (int iChildren=0; iChildren < nbChildren; iChildren++) {
							CellTree childCellTree = (CellTree) parentColumn.elementAt(index);
							// verification 
							if (childCellTree!=null && ChildrenColumn.contains(childCellTree)) {
								fireInstanceEvent(
										new InstanceEvent(this, childCellTree, 12)
								);
								bIsAlreadyInSheet=true;
							} 
						}
					}
				}
				if (bIsAlreadyInSheet)
					((CellTree)toExpand).setExpandedNode(true);
				 
				fireInstanceEvent(new InstanceEvent( toExpand, xNewVersion, 8));
			}

			return xNewVersion;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			throw new Error(e.getMessage());
		}
	}


	/**
	 * @param aXNode XNode
	 * @param aXNodeSource XNode
	 * @param toExpand Object
	 * @param linkProperty int
	 * @return XNode
	 * 
	 */
	public XNode newVersionFrom(XNode aXNode, XNode aXNodeSource, Object toExpand, int linkProperty) {
		// Like newVersion, but the version is derived from the source path's last node and
		// PartVerFromCreated listeners are notified; the add event under toExpand removes no rows.
		Object newObject = null;
		BObjectKey bObjectKeySource = new BObjectKey( aXNodeSource.Nodes[aXNodeSource.Nodes.length-1].Type,
        											  aXNodeSource.Nodes[aXNodeSource.Nodes.length-1].UUID);
		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand newVersionFromCommand = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersionFrom");
			newVersionFromCommand.setXNodeParameter("Param0", aXNode);
			newVersionFromCommand.setBObjectKeyParameter("Param1", bObjectKeySource);
			newVersionFromCommand.setParameter("Param2", linkProperty);
			boolean result = newVersionFromCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newVersionFromCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			// recuperation du resultat...
			XNode xNewVersion = newVersionFromCommand.getXNodeResult("result");
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			firePartVerFromCreated(
			  new PartVerFromCreatedEvent(this, xNewVersion)
			);
			if (toExpand != null) {
				fireInstanceEvent(
				  new InstanceEvent( toExpand,
		                             xNewVersion,
		                             8)
				);
			}
			return xNewVersion;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}

	/**
	 * void newPartMaster(XNode xPartVersion, Object toExpand, int linkProperty)
	 *  return void 
	 *  
	 */
	public void newPartMaster(XNode xPartVersion, Object toExpand, int linkProperty) {

  		// Creates a new part master; when toExpand is a cell, the result takes that cell's levels
  		// over the shorter of both paths so it displays at the same depth, then a type 8 event
  		// adds it under toExpand.
  		Object newObject = null;
		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		try {
			IIModelTrace.println("ItemInstanceModle::newPartMaster()");

			ENOVIAppCommand newPartMasterCommand = 
			 ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
			newPartMasterCommand.setXNodeParameter("Param0", xPartVersion);
			newPartMasterCommand.setParameter("Param1", linkProperty);
		
			boolean result = newPartMasterCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			// recuperation du resultat...
			XNode xNewVersion = 
			 newPartMasterCommand.getXNodeResult("result");
			int iFreezeOverride = 
			newPartMasterCommand.getIntResult("ResultFreezeOverride");
			if(iFreezeOverride == 1){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
			}
			if (toExpand instanceof CellTree) {
				XNode xNodeSource = null;               
				xNodeSource = ((CellTree)toExpand).getXNode();
				if(xNodeSource!=null ){
					int nb = 0;
					if (xNodeSource.Nodes.length > xNewVersion.Nodes.length)
						nb = xNewVersion.Nodes.length ;
					else
						nb = xNodeSource.Nodes.length;
					for (int i= 0;i<nb;i++){
						xNewVersion.Nodes[i].Level = xNodeSource.Nodes[i].Level;
					}
				}
			}
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			if (toExpand != null) {
				fireInstanceEvent(
				  new InstanceEvent( toExpand,
		                             xNewVersion,
		                             8)
				);
			}
			return;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}
	
	
	/**
	 * @param XNode xPartVersion
	 * @param int linkProperty
	 * @return XNode
	 */
	public XNode newPartMaster2(XNode xPartVersion, int linkProperty) {

  		// Same server call as newPartMaster but without events; a refusal returns null instead of
  		// throwing.
  		Object newObject = null;
		try {
			IIModelTrace.println("ItemInstanceModle::newPartMaster2()");
			// loading cursor ... 
			CommonSupport.showWaitingCursor();

			ENOVIAppCommand newPartMasterCommand = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
			newPartMasterCommand.setXNodeParameter("Param0", xPartVersion);
			newPartMasterCommand.setParameter("Param1", linkProperty);

			boolean result = newPartMasterCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				return null;
			}
			// recuperation du resultat...
			XNode xNewVersion = newPartMasterCommand.getXNodeResult("result");
			int iFreezeOverride = 
			newPartMasterCommand.getIntResult("ResultFreezeOverride");
			if(iFreezeOverride == 1){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
			}
			
			return xNewVersion;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}


	/**
	 * 
	 * @param aVector Vector
	 */
	public void ChangeInstancesStates(Vector aVector) {
		ChangeInstancesStates(aVector, false);
	}


	/**
	 * 
	 * @param aVector Vector
	 * @param bRevise boolean
	 */
	public void ChangeInstancesStates(Vector aVector,
	                                  boolean bRevise) {
		// Every cell gets status 2; an empty vector returns without a server call.
		int nbMarkTab = aVector.size();
		if (nbMarkTab == 0)
			return;

		XNode[] instXNodeTab = new XNode[nbMarkTab];
		int[]   statusTab    = new int[nbMarkTab];

		for (int i = 0; i < nbMarkTab; i++) {
			instXNodeTab[i] = ((CellTree) (aVector.elementAt(i))).getXNode();
			statusTab[i]    = 2;
		}
		 
		ChangeInstancesStates(instXNodeTab, statusTab, bRevise);
	}

	  
	/**
	 * 
	 * @param aXNodeTab XNode[]
	 * @param statusTab int[]
	 * @param bRevise boolean
	 */
	public void ChangeInstancesStates(XNode[] aXNodeTab, 
	                                  int[]   statusTab, 
	                                  boolean bRevise) {
		// loading cursor ...
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand vdpInstanceChangeInstancesStatesCommand = 
			ENOVAppCommandFactory.createCommand("VDPInstanceChangeInstancesStates");
			vdpInstanceChangeInstancesStatesCommand.setXNodeSeqParameter("Param0", aXNodeTab);
			// Statuses travel as an int list and the revise flag as 1 or 0.
			vdpInstanceChangeInstancesStatesCommand.setParameter("Param1", new CATIntList(statusTab));
			vdpInstanceChangeInstancesStatesCommand.setParameter("Param2", (bRevise == true) ? 1: 0);
			// Execution
			boolean result = vdpInstanceChangeInstancesStatesCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceChangeInstancesStatesCommand.getMessages());
				// loading cursor ...
				CommonSupport.hideWaitingCursor();
				return;
			}
			// loading cursor ...
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			// loading cursor ...
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
	
	}

    /**
     * Keys use the path type and last-node UUID; a path is skipped only when its last node has a
     * negative level and an empty UUID, so the returned states align with the kept paths.
     */
    public int[] InstancesStates(XNode[] xnode) {
        int len = xnode.length;
        Vector v = new Vector();
        for (int i = 0; i < len; i++) {
            if (xnode[i].Nodes[xnode[i].Nodes.length - 1].Level >= 0 || xnode[i].Nodes[xnode[i].Nodes.length - 1].UUID.length != 0) {
                v.add(new BObjectKey(xnode[i].Type, xnode[i].Nodes[xnode[i].Nodes.length - 1].UUID));
            }
        }
        BObjectKey[] bok = new BObjectKey[v.size()];
        v.toArray(bok);
        return InstancesStates(bok);
    }

    /**
     * Returns null on refusal and also on exception, since states is then still unset; a missing
     * list gives an empty array.
     */
    public int[] InstancesStates(BObjectKey[] bok) {
        int[] states = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstancesStates");
            cmd.setBObjectKeySeqParameter("Param0", bok);
            // Under the light refresh flag the newer out-of-sync information is requested.
            if (ENOVServerFlags.isLightRefreshActivated()) {
                cmd.setParameter("GetOutOfSyncNew", 1);
            }
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }
            CATIntList intList = cmd.getIntListResult("result");
            if (intList != null) {
                states = intList.toArray();
            }
            else {
                states = new int[0];
            }
            CommonSupport.hideWaitingCursor();
        }
        catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return (states);
    }

    /**
     * Only notifies listeners with a type 8 event carrying the new path; the server is not
     * involved, and the next overload does the same with type 9 for attribute changes.
     */
    public void updateXNode(Object sender, XNode xnode) {
        fireInstanceEvent(new InstanceEvent(sender, xnode, 8));
    }

    public void updateXNode(Object sender, updateAttributEvent event) {
        fireInstanceEvent(new InstanceEvent(sender, event, 9));
    }

    /**
     * Sends the change to the server and, on success, fires the update under sender.
     */
    public void updateXNode(XNode xnode, Object sender) {
        updateXNodeOnServer(xnode, sender);
    }

    /**
     * Server update without an event; returns the server path, or the current one when the update
     * is refused.
     */
    public XNode updateXNode(XNode xnode) {
        return updateXNodeOnServer(xnode, null);
    }

    private XNode updateXNodeOnServer(XNode xnode, Object sender) {
        // The current server copy is fetched first so a refused update can return it unchanged.
        XNode currentNode = getXNode(
                xnode.Nodes[xnode.Nodes.length - 1].UUID, xnode.Type);
        CommonSupport.showWaitingCursor();
        try {
            XNode xnodeResult;
            ENOVIAppCommand cmd =
              ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
            cmd.setXNodeParameter("Param0", xnode);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                Object[]arg = new Object[1];
                arg[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_update");
                String m = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(
                             "flag_failed_statusbar"), arg);
                statusBarMsg(m);
                return currentNode;
            } else {
                xnodeResult = cmd.getXNodeResult("Result");
                int freezeOverride = cmd.getIntResult("ResultFreezeOverride");
                if (freezeOverride == 1) {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                }
            }
            CommonSupport.hideWaitingCursor();
            // The result takes the caller's levels over the shorter of both paths, keeping the
            // display depth.
            int nodeCount = (xnodeResult.Nodes.length > xnode.Nodes.length) ?
                             xnode.Nodes.length : xnodeResult.Nodes.length;
            for (int i = 0; i < nodeCount; i++) {
                xnodeResult.Nodes[i].Level = xnode.Nodes[i].Level;
            }
            if (sender != null) {
                fireInstanceEvent(new InstanceEvent(sender, xnodeResult, 8));
            }
            return xnodeResult;
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            throw new Error(ex.getMessage());
        }
    }

    /**
     * Compares two nodes attribute by attribute at the same index, reading each value as a string
     * array: 0 when all match or a node is null, 1 when value counts differ, otherwise the first
     * non-zero compareTo. Example: values [A] and [B] give a negative number.
     */
    private int compareNodeAttr(Node n1, Node n2) {
        int compare = 0;
        if (n1 == null || n2 == null) {
            return 0;
        }
        int att1 = n1.AttributeList.length;
        int att2 = n2.AttributeList.length;
        
        for (int i = 0; i < att1 && i < att2; i++) {
            Any any1 = n1.AttributeList[i].Value;
            Any any2 = n2.AttributeList[i].Value;
            String[] array1 = VpmUtilities.convertSequenceToStringArray(any1);
            String[] array2 = VpmUtilities.convertSequenceToStringArray(any2);
            // The two date attributes named here are skipped when the second node holds -1.
            if (n1.AttributeList[i].Name.equals("V507_ApplicDate") && (array2[0].equals("-1")) || 
              n1.AttributeList[i].Name.equals("V_releaseDate") && (array2[0].equals("-1"))) {
                continue;
            }
            try {
                if (array1.length != array2.length) {
                    compare = 1;
                    break;
                }
                if (array1.length < 1) {
                    continue;
                }
                if (array2.length < 1) {
                    continue;
                }
                for (int len = 0; len < array1.length; len++) {
                    compare = array1[len].compareTo(array2[len]);
                    if (compare != 0) {
                        return compare;
                    }
                }
            }
            catch (ArrayIndexOutOfBoundsException ae) {
                break;
            }
        }
        return compare;
    }


    /**
     * Makes the instance current on the server, then moves the current flag in the view.
     */
    public void setCurrentInstance(XNode xnode) {
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");
            cmd.setXNodeParameter("Param0", xnode);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
            else {
                key.setUUID(xnode.Nodes[xnode.Nodes.length - 1].UUID);
                Vector col = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                int index = -1;
                CellTree cl = null;
                do {
                    index = col.indexOf(key, index + 1);
                    if (index != -1) {
                        CellTree temp = (CellTree) col.elementAt(index);
                        if (temp.isActionOn()) {
                            cl = temp;
                        }
                    }
                } while (index != -1 && cl == null);
                // The first displayed row with its action flag on becomes current; the previous
                // holder is unflagged and refreshed first, and the new row's action flag is
                // cleared after it is flagged. Checked exceptions are rethrown as Error.
                if (cl != null) {
                    if (currentInstance != null) {
                        currentInstance.setCurrentInstance(false);
                        refreshXNode(currentInstance.getXNode());
                    }
                    cl.setCurrentInstance(true);
                    currentInstance = cl;
                    cl.setActionOn(false);
                    refreshXNode(currentInstance.getXNode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Error(ex.getMessage());
        }
    }

    public void unsetCurrentInstance() {
        unsetCurrentInstance(true);
    }

    /**
     * Does nothing without a current instance. The current path is sent to the same server
     * command, and only when it succeeds is the flag cleared, the row refreshed when requested and
     * the field reset.
     */
    public void unsetCurrentInstance(boolean refresh) {
        try {
            if (currentInstance == null) {
                return;
            }
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");
            cmd.setXNodeParameter("Param0", currentInstance.getXNode());
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            else {
                currentInstance.setCurrentInstance(false);
                if (refresh) {
                    refreshXNode(currentInstance.getXNode());
                }
                currentInstance = null;
            }
        } catch (Exception ex) {
            throw new Error(ex.getMessage());
        }
    }

    /**
     * Returns null on refusal or exception; no waiting cursor is shown.
     */
    public XNode GetPrimaryInstanceXNode(byte[] uuid) {
        XNode xnode = null;
        ENOVIAppCommand cmd =
            ENOVAppCommandFactory.createCommand("GetPrimaryInstanceXNode");
        try {
            cmd.setParameter("UUID", new CATOctetList(uuid));
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            else {
                xnode = cmd.getXNodeResult("result");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xnode;
    }

    public XNode getXNode(byte[] uuid, String type) {
        return getXNode(uuid, type, true);
    }

    /**
     * With displayErrors false a refusal stays silent; refusal and exceptions both return null.
     */
    public static XNode getXNode(byte[] uuid, String type, boolean displayErrors) {
        XNode xnode = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(uuid));
            cmd.setParameter("Param1", type);
            if (!cmd.execute()) {
                if (displayErrors) {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                }
                CommonSupport.hideWaitingCursor();
                return null;
            }
            xnode = cmd.getXNodeResult("Result");
            CommonSupport.hideWaitingCursor();
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return (xnode);
    }

    public XNode getActionXNode(String cDate) {
        XNode xnode = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetActionXNode");
            // The date string is wrapped in a CORBA Any created from the default ORB and sent as
            // Param0.
            ORB orb = ORB.init();
            Any cDateAny = orb.create_any();
            cDateAny.insert_string(cDate);
            cmd.setParameter("Param0", new AnyStreamerLT(cDateAny));
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }
            xnode = cmd.getXNodeResult("result");
            CommonSupport.hideWaitingCursor();
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return (xnode);
    }

    /**
     * Reads the setting once and caches it; a refusal keeps the marker -999, so the next call asks
     * again.
     */
    public boolean getApplicDateSetting() {
        IIModelTrace.println("ItemInstanceModel::getApplicDateSetting ", 5);
        if (_applicDate == -999) {
            CommonSupport.showWaitingCursor();
            try {
                IIModelTrace.println("\n #####  SERVER CALL ");
                IIModelTrace.println("ItemInstanceModel.getApplicDateSetting():" +
                                     "  server call (VDP0OrbUtil) VDOGetApplicDateSetting");
                ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetApplicDateSetting");
                if (cmd.execute()) {
                    _applicDate = cmd.getIntResult("Result");
                }
                else {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                    _applicDate = -999;
                }
                IIModelTrace.println("SERVER CALL COMPLETE\n");
                CommonSupport.hideWaitingCursor();
            }
            catch (Exception ex) {
                CommonSupport.hideWaitingCursor();
                ex.printStackTrace();
            }
        }
        // Any cached value other than 0 counts as true, including the -999 marker.
        return (_applicDate == 0) ? false : true;
    }
    // Function to replace all references between a component list (bokList)
    // with the bo (rep = replacement)
    public boolean replaceReferenceInInstances(BObjectKey rep,
                                               BObjectKey[] bokList) {
        // True when the server returned at least one path, counting paths named Error.
        boolean ir = false;
        XNode[] result = replaceReferenceInInstances2(rep, bokList);
        if (result != null && result.length > 0) {
            ir = true;
        }
        return ir;
    }

    public XNode[] replaceReferenceInInstances2(BObjectKey rep,
          BObjectKey[] bokList) {
        // A refusal returns null; a returned path named Error shows the messages once; exceptions
        // are rethrown as Error.
        XNode[] result = null;
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceReplaceReferenceInInstances");
            cmd.setBObjectKeyParameter("Param0", rep);
            cmd.setBObjectKeySeqParameter("Param1", bokList);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return result;
            }
            result = cmd.getXNodeSeqResult("result");
            if (result != null) {
                for (int f = 0; f < result.length; f++) {
                    if (result[f].Name.equals("Error")) {
                        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                        break;
                    }
                }
            }
            int st = cmd.getIntResult("ResultFreezeOverride");
            if (st == 1) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        }
        catch (Exception io) {
            io.printStackTrace();
            throw new Error(io.getMessage());
        }
        return result;
    }

    public BObjectKey[] getInstancesFromReference(BObjectKey ref,
                                                  BObjectKey current) {
        BObjectKey[] bokList = null;
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.
                    createCommand("VDPInstanceGetInstancesFromReference");
            cmd.setBObjectKeyParameter("Param0", ref);
            cmd.setBObjectKeyParameter("Param1", current);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
            }
            bokList = cmd.getBObjectKeySeqResult("result");
        }
        catch (Exception io) {
            io.printStackTrace();
        }
        return bokList;
    }

    /**
     *Find the historial link for instance (Primary parent in occurence)
     *@return -1 in case of error, otherwise the link count from the server
     */
    public int getHistoricalLinkCount(XNode xnode) {
        int count = -1;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceGetHistoricalLinkCount");
            cmd.setXNodeParameter("Param0", xnode);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                return -1;
            }
            count = cmd.getIntResult("result");
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            count = -1;
        }
        CommonSupport.hideWaitingCursor();
        return count;
    }

    /**
     * Find the historial link for instance (Primary parent in occurence)
     * @param xnode
     * @param autoLock
     * @param guids[O]  list of uuid
     * messages are only stored when the command fails
     */
    public XNode[] getHistoricalLinkList(XNode xnode, boolean autoLock, Vector guids) {
        XNode[] link = null;
        try {
            CommonSupport.showWaitingCursor();
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceGetHistoricalLinkList");
            cmd.setXNodeParameter("Param0", xnode);
            cmd.setParameter("Param1", autoLock);
            boolean ok = cmd.execute();
            // The result is read before the success check, so a failed call returns whatever the
            // server sent.
            link = cmd.getXNodeSeqResult("result");
            if (ok) {
                // UUIDs of auto-locked objects are appended to guids as Strings built from the raw
                // bytes with the platform default charset.
                if (autoLock && link != null) {
                    BObjectKey[] list = cmd.getBObjectKeySeqResult("ListOfAutoLockedObjects");
                    if (list != null) {
                        for (int i = 0; i < list.length; i++) {
                            guids.addElement(new String(list[i].UUID));
                        }
                    }
                }
            }
            else {
                setErrMsg(cmd.getMessages());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return link;
    }

    public Node getNode(byte[] uuid) {
        Node node = null;
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceGetNode");
            cmd.setParameter("Param0", new CATOctetList(uuid));
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
            }
            node = cmd.getNodeResult("result");
        }
        catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return node;
    }

    public void setErrMsg(ENOVIMessage[] errMsg) {
        ErrMsg = errMsg;
    }

    public ENOVIMessage[] getErrMsg() {
        return ErrMsg;
    }

    /**
     * Stores the selected cells and forwards the event to the selection listeners.
     */
    public void setListOfInstance(InstanceSelectedEvent evt) {
        currentSelection = evt.getCellsSelected();
        fireInstanceSelectedEvent(evt);
    }

    /**
     * Fires a type 5 event only when a selection is stored; currentSelection itself is kept.
     */
    public void unselectSelection() {
        if (currentSelection != null) {
            fireInstanceEvent(new InstanceEvent(this, null,
                    5));
        }
    }

    public void unsetListOfInstance() {
        currentSelection = null;
        fireInstanceSelectedEvent(new InstanceSelectedEvent(this, null, null,
                InstanceSelectedEvent.UNSELECTED));
    }

    public final CellTree[] getCurrentSelection() {
        return currentSelection;
    }

    /**
     * Reads the Param1 string result of the current action command; null on refusal or exception.
     */
    public String getCurrentEC() {
        CommonSupport.showWaitingCursor();
        String st = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetCurrentAction2");
            if (cmd.execute()) {
                st = cmd.getStringResult("Param1");
            }
            else {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        }
        catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            return null;
        }
        CommonSupport.hideWaitingCursor();
        return st;
    }

    /**
     * Static flag shared by every model; paste, add and substitute creation send it to the server,
     * and paste and add reload lock statuses afterwards when it is on.
     */
    public boolean getLockInstanceOnCreate(){
        return s_lockInstanceOnCreate;
    }

    public void setLockInstanceOnCreate(boolean b){
        s_lockInstanceOnCreate = b;
    }

    public boolean getExportEffectivity(){
        return s_exportEff;
    }
    public void setExportEffectivity(boolean b){
        s_exportEff = b;
    }
    public XNode getCurrentAction() {
        CommonSupport.showWaitingCursor();

        XNode eco = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetCurrentAction");
            if (cmd.execute()) {
              eco = cmd.getXNodeResult("Result");
            } else {
              VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception ex) {
          CommonSupport.hideWaitingCursor();
          ex.printStackTrace();
            return null;
        }
        CommonSupport.hideWaitingCursor();
        return eco;
    }

    public boolean setCurrentAction(XNode eco) {
        CommonSupport.showWaitingCursor();

        // False on refusal or exception.
        boolean r = true;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentAction");
            cmd.setXNodeParameter("Param0", eco);
            if (!cmd.execute()) {
                r = false;
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception ex) {
          r = false;
          CommonSupport.hideWaitingCursor();
          ex.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return r;
    }


    /**
     * The string list is read from index 1 to its size and copied into a zero-based array; null on
     * refusal or exception.
     */
    public String[] getTransitions(XNode eco) {
        CommonSupport.showWaitingCursor();

        String[] ret = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
            cmd.setXNodeParameter("Param0", eco);
            if (cmd.execute()) {
                CATStringList stat = cmd.getStringListResult("Result");
                if (stat != null) {
                    ret = new String[stat.size()];
                    // One-based list: entry i goes to array slot i-1.
                    for(int i = 1; i <= stat.size(); i++) {
                        ret[i-1] = (String)stat.get(i);
                    }
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return ret;
    }


    public XNode applyTransition(XNode eco, String transitionName, Object sender){
        return applyTransition(eco,transitionName,sender, true);
    }
    /**
     * A refusal throws an Error with the status template; on success a type 8 event fires for
     * sender only when refresh is on and sender is not null.
     */
    public XNode applyTransition(XNode eco, String transitionName, Object sender,boolean refresh) {
        XNode result = null;
        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
            cmd.setXNodeParameter("Param0", eco);
            cmd.setParameter("Param1", transitionName);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                String m = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), VpmLanguage.VPMInstanceEditorRB.getString("command_status"));
                throw new Error((m));
            } else {
                result = cmd.getXNodeResult("Result");
                if (IIModelTrace.getActive()) {
                    DumpXNode("applyTransition", result);
                }
                // Without refresh or sender the caller receives the result and updates the view
                // itself.
                if ((refresh) && (sender != null)) {
                  fireInstanceEvent(new InstanceEvent(sender, result, 8));
                }
            }
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            throw new Error(ex.getMessage());
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return result;
    }

			/**
			 * Call to server to change the status of work package
			 *
			 * @param node: the selected work package node
			 * @param transitionsStatuses: the 3 statuses = PV, II and DR of the WorkPackage
			 * @param tree: the tree node to update, may be null
			 * @return the new reference, instance and document nodes
			 */
				public XNode[] applyWPTransition( XNode node, String[] transitionsStatuses, CellTreeNode tree )
				{
					// Changes the work package status on the server for up to three transitions
					// and updates the given tree node and its document child with the results.
					IIModelTrace.println( "applyWPTransition with SIDL" );
					CommonSupport.showWaitingCursor();

					XNode[] resultNodes = new XNode[3];
					int i = 0;

					try
					{
                                                // Lock status read before the change; the icon
                                                // refresh events below only fire when the object was
                                                // unlocked before.
                                                BOLockStatus statusBefore
                                                                = BOLockStatusUtility.getLockStatus(node);
						ENOVIAppCommand sidlCmd = ENOVAppCommandFactory.createCommand( "VDPChangeStatusOfWorkPackage" );
						Node item = node.Nodes[node.Nodes.length-1];
						sidlCmd.setBObjectKeyParameter("UUIDSelected",
									new BObjectKey( item.Type, item.UUID ));
						sidlCmd.setParameter("Transition_PV", transitionsStatuses[0] );
						sidlCmd.setParameter("Transition_II", transitionsStatuses[1] );
						sidlCmd.setParameter("Transition_DR", transitionsStatuses[2] );

                                                if (IIModelTrace.getActive()) {
			                           IIModelTrace.println("transitionsStatuses[0] = " +
                                                                                  transitionsStatuses[0]);
			                           IIModelTrace.println("transitionsStatuses[1] = " +
                                                                                  transitionsStatuses[1]);
			                           IIModelTrace.println("transitionsStatuses[2] = " +
                                                                                  transitionsStatuses[2]);
                                                }

						boolean result = sidlCmd.execute();

						if ( result == false )
						{
							VpmUtilities.displayVPMErrorDialog( sidlCmd.getMessages() );
							String error = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
							error = MessageFormat.format( error, new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_status") } );
							throw new Error( error );
						}

						IIModelTrace.println( "applyWPTransition server call successful" );

						// ----------------------------------------------------------------------------------
						for ( i = 0 ; i < 3 ; i++ )
						{
							// Only the transitions actually requested, the non-null entries, have
							// their result read, so other slots stay null. Example: statuses {a,
							// null, c} fill indexes 0 and 2.
							if ( transitionsStatuses[i] != null )
							{
								switch ( i )
								{
									case 0 :
										resultNodes[0] = sidlCmd.getXNodeResult( "NewStatusofReference" );
										break;
									case 1 :
										resultNodes[1] = sidlCmd.getXNodeResult( "NewStatusofInstance" );
										break;
									case 2 :
										resultNodes[2] = sidlCmd.getXNodeResult( "NewStatusofDocument" );
										break;
								}
							}
						}

						int intResult =  sidlCmd.getIntResult("result");
			                        IIModelTrace.println("result value from server = "+intResult);
					                // A positive result code shows the server messages although
					                // the call succeeded.
					                if(intResult>0) 
											{
				                    VpmUtilities.displayVPMErrorDialog(sidlCmd.getMessages());                       
                        }

						if ( IIModelTrace.getActive() )
						{
							DumpXNode("applyTransition", resultNodes[0]);
							DumpXNode("applyTransition", resultNodes[1]);
							DumpXNode("applyTransition", resultNodes[2]);
						}
						// ----------------------------------------------------------------------------------
						if ( tree != null )
						{
							// Reference and instance results both update the given tree node.
							if ( resultNodes[0] != null )
							{
								// 8 updates the tree node with the new reference node
								InstanceEvent myEvent = new InstanceEvent( tree, resultNodes[0], 8 );
								fireInstanceEvent(myEvent);
								if(statusBefore!= null && statusBefore.status.equals("unlocked")){
                                                    CellTree[] trees = new CellTree[1];
                                                    trees[0] = tree;
                                                    // 101 refreshes the icons of the given trees
                                                    InstanceEvent event = new InstanceEvent(this, trees, 101);
        					fireInstanceEvent(event);}
							}
							if ( resultNodes[1] != null )
							{
								InstanceEvent myEvent2 = new InstanceEvent( tree, resultNodes[1], 8 );
								fireInstanceEvent(myEvent2);
								if(statusBefore!= null && statusBefore.status.equals("unlocked")){
                                                    CellTree[] trees = new CellTree[1];
                                                    trees[0] = tree;
                                                    InstanceEvent event = new InstanceEvent(this, trees, 101);
        					fireInstanceEvent(event);}
							}
						}
						// The document result updates the first direct child of the tree whose
						// path UUID matches it.
						if ( resultNodes[2] != null && tree != null )
						{
							for ( int j = 0 ; j < tree.getNumberOfChildren(false); j++ )
							{
								// Get child cell tree node
								CellTree childTree = tree.getChildren(j);

								XNode childNode = childTree.getXNode();

								if ( childNode != null && VpmUtilities.areByteArraysEqual( childNode.getUUID(), resultNodes[2].getUUID() ) )
								{
									InstanceEvent myEvent3 = new InstanceEvent( childTree, resultNodes[2], 8 );
									fireInstanceEvent(myEvent3);
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						CommonSupport.hideWaitingCursor();
						e.printStackTrace();

						throw new Error(e.getMessage());
					}
					finally
					{
						CommonSupport.hideWaitingCursor();
					}

					return resultNodes;
				}

			/**
			 * Get Lock Transitions
			 *
             * @param node: the objects to get the transitions from
             * @return the list of possible transitions, null if error
			 */
			    public static String[] getLockTransitions(XNode node) 
                {
				// Copies the one-based list into an array; when the three lock transitions tested
				// below are all present, the result is replaced by exactly those three in a fixed
				// order. Null on refusal or exception.
				CommonSupport.showWaitingCursor();
                                String[] transitions= null;
				String[] transitions2= new String[3];	
				try 
				{
					ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
					cmd.setXNodeParameter("Param0",node);
					boolean result = cmd.execute();							
					if (result) {
						int size=0;
						CATStringList returnList = cmd.getStringListResult("Result");
						if(returnList != null){
						    size = returnList.size();
						    transitions = new String[size];
						    for(int i=1; i <= returnList.size(); i++)
							{
							transitions[i-1] = (String)returnList.get(i);						
									if(transitions[i-1].equals("lock_part")){
										transitions2[0] = transitions[i-1];
									}

									if(transitions[i-1].equals("lock_refpart")){
										transitions2[1] = transitions[i-1];
									}

									if(transitions[i-1].equals("lock_refusage")){
										transitions2[2] = transitions[i-1];
									}								
								}

							// Any other transitions are dropped in that case.
							if(transitions2[0] !=null && transitions2[1]!=null && transitions2[2]!=null)
							{									
										transitions = transitions2;								
								}
					  	}
					} 

					else
					{
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());					
					}
				}catch (Exception e) {
							e.printStackTrace();
							CommonSupport.hideWaitingCursor();
				}
				CommonSupport.hideWaitingCursor();				
				return transitions;
		}
		
			/**
			 * Applies transition on single object.
			 *
             * @param node: the object to apply the transition on
			 * @param transition: the transition to be done
             * @result the followed status, null if error
			 */
			    public static BOLockStatus applyLockTransition(XNode node, String transition) 
                {

				// Returns the new status from the streamed result; null on refusal, and on
				// exception with a server error notice.
				CommonSupport.showWaitingCursor();
				BOLockStatus status = null;
				try 
				{
					ENOVIAppCommand cmd = 
                        ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
					cmd.setXNodeParameter("Param0", node);
					cmd.setParameter("Param1", transition);
					boolean result = cmd.execute();							
					if (result) 
                    {
						status = (BOLockStatus)(((BOLockStatusStreamerLT)cmd.getStreamableResult("Result")).getObject());
					} 
					else
					{
						 ENOVIMessage[] messages = cmd.getMessages();      
   						 if ((null != messages) && (messages.length > 0)) 
                            VpmUtilities.displayVPMErrorDialog(messages);
					}
				}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor();
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
				CommonSupport.hideWaitingCursor();
				return status;
        }

			/**
			 * Applies transition on multiselect data set
			 *
             * @param trees: the objects to apply the transition on
			 * @param transition: the transition to follow
			 * @param updateFlag: boolean to update part screen
             * @result a Vector of CellTrees that could not apply follow the transition
			 */
			    public Vector applyLockTransition(CellTree[] trees, String transition, boolean updateFlag) 
                {
				// One server call per cell, stopping after the first exception. Accepted cells get
				// their new status and join lockRecentlyChanged and the changed list; refused
				// cells are refreshed and collected in failedTrees. Returns null when none failed.
				CommonSupport.showWaitingCursor();
				ENOVIAppCommand cmd;
				BOLockStatus status;
				Vector failedTrees = null;
				Vector changedTrees = null;
				boolean gotError = false;

				String currentOwner = "";
				String currentUserAttributeInstance = "";
				String currentUserAttributePart = "";
				String previousUserAttributeInstance = "";

				// gotError ends the loop after an exception, leaving later cells untouched.
				for (int i=0; i<trees.length && gotError == false; i++)
				{
					try
					{
						cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
						cmd.setXNodeParameter("Param0", trees[i].getXNode());
						cmd.setParameter("Param1", transition);
						boolean result = cmd.execute();
						if (result) 
                        {
							status = (BOLockStatus)(((BOLockStatusStreamerLT)cmd.getStreamableResult("Result")).getObject());
				                        ENOVIMessage[] messages = cmd.getMessages();								
												if(messages != null && messages.length > 0)
													VpmUtilities.displayVPMErrorDialog(messages);
							 //set status
							trees[i].setLockStatus(status);
							// Recorded so the next getLockStatus comparison treats this cell as
							// changed.
							lockRecentlyChanged.addElement(trees[i]);
							if (changedTrees == null)
							{
								changedTrees = new Vector(2);
							}
							changedTrees.addElement(trees[i]);

                                                        String owner1 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", trees[i].getXNode());
                                                        String owner2 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", trees[i].getXNode());
														 
						} 
						else
						{
                                                    // A refused transition refreshes the row from the
                                                    // server before the messages are shown.
                                                    refreshXNode(trees[i].getXNode());
                                                    String owner1 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", trees[i].getXNode());
                                                    String owner2 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", trees[i].getXNode());

						 ENOVIMessage[] messages = cmd.getMessages();      
   						 if ((null != messages) && (messages.length > 0)) 
							VpmUtilities.displayVPMErrorDialog(messages);

							if (failedTrees == null)
							{
								failedTrees = new Vector(2);
							}
							failedTrees.addElement(trees[i]);
						}
					}
					catch (Exception e)
					{
						CommonSupport.hideWaitingCursor();
						gotError = true;
						CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
					}
           			finally
            		{
            			CommonSupport.hideWaitingCursor();
            		}
				}	
				
				CommonSupport.hideWaitingCursor();
				// With updateFlag all changed cells go out in one type 101 event.
				if (updateFlag == true) // if client return true then we update screen
				{
					if (changedTrees != null)
					{
						CellTree[] tempTrees = new CellTree[changedTrees.size()];
						changedTrees.copyInto(tempTrees);
						InstanceEvent event = new InstanceEvent(this, tempTrees, 101);
						fireInstanceEvent(event);
					}
				}
                                return failedTrees;
			}


			/** 
			 * This method ask the server to unlock the underlying
			 * revision or revision file of a Document
			 *
			 * @param trees: an array of CellTree
			 * @return XNode[]: an array of XNode; a reference to the unlocked revision
			 */
                       public XNode[] unlockDocuments (CellTree[] trees)
                       {
			return (unlockDocuments(trees,"0"));
                       }

			/**
			 * This method ask the server to unlock the underlying
			 * revision or revision file of a Document
			 *
			 * @param trees: an array of CellTree
			 * @param FlagString: the flag string passed to the server
			 * @return XNode[]: an array of XNode; a reference to the unlocked revision
			 */
			public XNode[] unlockDocuments(CellTree[] trees, String FlagString)
			{
			 // Null or empty input returns null without a server call.
			 if (trees == null || trees.length < 1)
					return null;
				XNode[] nodes = null;
				try
				{
					CommonSupport.showWaitingCursor();
					// One unlock call for all cells; the returned paths are matched to the cells
					// by index.
					ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Unlock");
					// prepare query, ...
					XNode[] localTrees = new XNode[trees.length];
					for (int i=0; i<localTrees.length; i++)
					{
						localTrees[i] = trees[i].getXNode();
					}
					cmd.setXNodeSeqParameter("iXNodeSeq",localTrees);
					cmd.setParameter("FlagString",FlagString);                       

					boolean result = cmd.execute();
					nodes = cmd.getXNodeSeqResult("oXNodeSeq");
					//set calltrees associated with this new unlocked revision !
					for (int i=0; (nodes != null && i<nodes.length); i++)
					{
                                                // Each returned path becomes a document revision
                                                // path, is stored in its cell, and its lock status
                                                // read locally; an unlocked status also clears the
                                                // lock user attribute of the returned path.
                                                XNode revision = VpmUtilities.convertDocFileToDocRevision(nodes[i]);
						trees[i].setXNode(revision);

                                                // refresh the lock status
                                                BOLockStatus 
                                                        lockStatus = BOLockStatusUtility.getLockStatus(revision);
                                                trees[i].setLockStatus(lockStatus);
                                                String status = lockStatus.status;
                                                IIModelTrace.println("unlockLock Status: " + status);
                                                if (status!= null && status.equals("unlocked")) {	
                                                      //set server-side attribute to an empty string
                                                     VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", nodes[i], "");
                                                }
					}	
					// The type 101 refresh event fires even when the command failed; the messages
					// are shown afterwards.
					InstanceEvent event = new InstanceEvent(this, trees, 
                                                 101);
					fireInstanceEvent(event);

					if (!result) {
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					}
				   	CommonSupport.hideWaitingCursor();
			}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor();
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
				return nodes;
			}

			/** 
			 * This method ask the server to lock the underlying
			 * revision or revision file of a Document
			 *
			 * @param trees: an array of CellTree
			 * @return XNode[]: an array of XNode; a reference to the locked revision
			 */
			public XNode[] lockDocuments(CellTree[] trees)
			{
				// Same flow as unlockDocuments with the lock command and the flag string Flag; a
				// locked status stores the current user, upper-cased, as lock user.
				if (trees == null || trees.length < 1)
					return null;

				XNode[] nodes = null;
				try
				{
					CommonSupport.showWaitingCursor();
					ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Lock");
					// prepare query, ...
					XNode[] localTrees = new XNode[trees.length];
					for (int i=0; i<localTrees.length; i++)
					{
						localTrees[i] = trees[i].getXNode();
					}
					cmd.setXNodeSeqParameter("iXNodeSeq",localTrees);
					cmd.setParameter("FlagString","Flag");                       

					boolean result = cmd.execute();
					nodes = cmd.getXNodeSeqResult("oXNodeSeq");
					//set calltrees associated with this new locked revision !
					for (int i=0; (nodes != null && i<nodes.length); i++)
					{
                                                XNode revision = VpmUtilities.convertDocFileToDocRevision(nodes[i]);
						trees[i].setXNode(revision);

                                                // refresh the lock status
                                                BOLockStatus 
                                                        lockStatus = BOLockStatusUtility.getLockStatus(revision);
                                                trees[i].setLockStatus(lockStatus);
                                                String status = lockStatus.status;
                                                IIModelTrace.println("Lock Status: " + status);
                                                // Only a locked status writes the user; other
                                                // statuses leave the attribute as returned.
                                                if (status!= null && status.equals("locked")) {	
                                                      //set server-side attribute 
                                                     VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", nodes[i], 
                                                                                              ENOVTypesManager.getCurrentUser().toUpperCase());
                                                }
					}	
					InstanceEvent event = new InstanceEvent(this, trees, 
                                                 101);
					fireInstanceEvent(event);

					if (!result)
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());

					CommonSupport.hideWaitingCursor();
		
				}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor(); 
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
				return nodes;
			}

			/**
			 * Get the Lock status of a list of object in multi-selection
			 * @param trees: the objects to get the lockStatus from
             * @param fireFlag: the flag to update part screen if client return true
             * @return the BOLockStatus status, null if error
			   @see getLockTransitions
			   @see applyLockTransition
			 */
                        public BOLockStatus[] getLockStatus(CellTree[] trees, boolean fireFlag)
                        {			

				// Get Streamed Lockstatus using the New SIDL Call
			    int nbTrees = trees.length;
			    // Statuses for all cells come from one call and align with the input by index.
			    CommonSupport.showWaitingCursor();
                            XNode[] newTrees= new XNode[nbTrees];
                            for (int i=0; i<newTrees.length; i++)
			    {
                                newTrees[i] = trees[i].getXNode();
			    }
                            BOLockStatus[] BolockStatuses = getLockStatus(newTrees);
			    // With fireFlag, only CellTreeNode cells that already had a status different from
			    // the new one are considered: a deleted status just drops the cell from
			    // lockRecentlyChanged, any other status is stored and the cell fired in one type
			    // 101 event.
			    if(fireFlag == true && BolockStatuses != null)
			    {
					Vector vectNodesToUpdate = new Vector(nbTrees );
					BOLockStatus currentLockStatus = null;
				    	// Cells with no status yet are skipped.
				    	for (int i=0; i<nbTrees ; i++) {            
							if( trees[i] instanceof CellTreeNode &&
							(currentLockStatus=trees[i].getLockStatus())!=null && 
							(currentLockStatus.equals(BolockStatuses[i]) == false ) &&
							((currentLockStatus.equals(BolockStatuses[i]) == false ) || lockRecentlyChanged.contains(trees[i])))
							{
								if(BolockStatuses[i].status.equals("deleted")) 
								{
									IIModelTrace.println( "Object is deleted : "+trees[i].toString());
									if(lockRecentlyChanged.contains(trees[i]))
										lockRecentlyChanged.removeElement(trees[i]);
								}
								else
								{
									IIModelTrace.println( "Status not equal: "+trees[i].toString());
									trees[i].setLockStatus(BolockStatuses[i]);
									vectNodesToUpdate.addElement(trees[i]);
									lockRecentlyChanged.removeElement(trees[i]);
								}
							}	
						}
						int sizeVector = vectNodesToUpdate.size();
								CellTree[] treeFires = new CellTree[sizeVector];
								for(int k = 0;k<sizeVector;k++)
								{
								treeFires[k] = (CellTree)vectNodesToUpdate.elementAt(k);	
								IIModelTrace.println( "Needs update: "+treeFires[k].toString());
								}							
								InstanceEvent event = new InstanceEvent(this, treeFires , 101);
								fireInstanceEvent(event);
								CommonSupport.hideWaitingCursor();
			    } // If refresh ends here
							return BolockStatuses;
            } 

                        public BOLockStatus[] getLockStatus(XNode[] trees)
                        {		    
                             return get_LockStatus(trees);
                        }

         /**
	      * Get the Lock status of a list of object (using the new sidl call)
              * @param trees: the objects to get the lockStatus from
              * @return the multiLockStatus status, null if error
	      *  @see getLockTransitions
	      *  @see applyLockTransition
	      */

		public static BOLockStatus[] get_LockStatus(XNode[] trees) {

                        // Keys use the path type and last-node UUID; null on refusal or exception.
                        BOLockStatus[] multiLockStatus = null;
			CommonSupport.showWaitingCursor();
			try {
				// array of Bobjetckey
				BObjectKey[] ser = new BObjectKey[trees.length];
				for (int i=0; i<trees.length; i++) {
					ser[i] = new BObjectKey(trees[i].Type, trees[i].Nodes[trees[i].Nodes.length-1].UUID);
				} 
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");	   	
				cmd.setBObjectKeySeqParameter("Param0",ser); 
				// Under the light refresh flag the newer lock information is requested.
				if (ENOVServerFlags.isLightRefreshActivated())
				{
					cmd.setParameter("GetLockInfoNew",1);
				}
				boolean result = cmd.execute();							
				if (result) {
					multiLockStatus = (BOLockStatus[])((BOLockStatusSeqStreamerLT)cmd.getStreamableResult("Result")).getObject();
				} else {
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				}
			}
			catch (Exception e)
			{
					CommonSupport.hideWaitingCursor();
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
			}
			CommonSupport.hideWaitingCursor();
			return multiLockStatus;

		}


			/**
			 * Applies lockForCATIA transition on multiselect data set
			 *
             * @param trees: the objects to apply the transition on
             * @param myNodes: the nodes sent to the server
             */
                public void lockForCATIA(CellTree[] trees, XNode[] myNodes) 
                {
			  	// Sends the nodes to the instance lock command and stores the returned statuses in
			  	// the cells.
			  	IIModelTrace.println("ItemInstanceModel::lockForCATIA()");	
			    CommonSupport.showWaitingCursor();
				ENOVIAppCommand cmd;
			    try
				{	
			        cmd = ENOVAppCommandFactory.createCommand("VDPInstanceLockForCATIA");
					cmd.setXNodeSeqParameter("Param0", myNodes);
					boolean result = cmd.execute();
					if (result) {
						BOLockStatus[] resultSeq2 = (BOLockStatus[])((BOLockStatusSeqStreamerLT)cmd.getStreamableResult("Result")).getObject();
					    // Statuses are assigned by index only when the server returned one per
					    // cell; a count mismatch is just traced. All cells then go out in one type
					    // 101 event, and a positive Result2 shows the messages.
					    if (trees.length   !=  resultSeq2.length  ) {
								IIModelTrace.println("Mismatched input and output data");
						} else {

										  for(int j = 0;j<trees.length;j++)
										  { 
										  		   trees[j].setLockStatus(resultSeq2[j]);
												   if (IIModelTrace.getActive()) 
												   {
													  IIModelTrace.println("For celltreenode["+j+"]:");
													  BOLockStatus lockStatus = trees[j].getLockStatus();
													  IIModelTrace.println(lockStatus.owner+":"+lockStatus.ownerRef+":"+lockStatus.status+":"+lockStatus.substatus);
													  VpmUtilities.dumpXNode(trees[j].getXNode());

												   }
								 }
								  InstanceEvent event = new InstanceEvent(this, trees, 101);
								  fireInstanceEvent(event);
                        }

							int result2 = cmd.getIntResult("Result2");
							if (result2 > 0) {
								VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
							}

					} 
					else
					{
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					}
				}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
           		CommonSupport.hideWaitingCursor();
			}

			/**
			* To get Effectivity Information for current set of  Instances.
			* @param instances: the instances to query
			*/
			public String[] getExportEffectivity(XNode[] instances)
			{
				  // Keys use each path's type name and UUID through getType and getUUID; the
				  // returned strings are copied into an array, null on refusal or exception.
				  IIModelTrace.println("ItemInstanceModel::getExportEffectivity(XNode[])");
				  CATStringList result=null;
				  String[] effectivity=null;
				  BObjectKey[] objects = new BObjectKey[instances.length];
				 
					for(int i=0;i<instances.length;i++)
					{
						objects[i] = new BObjectKey(instances[i].getType().getName(),instances[i].getUUID());
					}
					try
					{
						 CommonSupport.showWaitingCursor();
						 ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetExportEffectivity");
						 cmd.setBObjectKeySeqParameter("Param0",objects);
					     boolean execCmd = cmd.execute();
				
						 if(execCmd) {
							   result = cmd.getStringListResult("Result");
							   effectivity = new String[result.size()];
							   result.toArray(effectivity);
						 } else {
							   VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
						}
					
					} catch(Exception e){
						   e.printStackTrace();
					}finally{
						CommonSupport.hideWaitingCursor();
					}
					return effectivity;
			}

       public double[] getBoundingBoxeFromInstance(XNode instance)
       {
		// Returns the double list for the last node of the path; null on refusal or exception.
		ENOVIAppCommand cmd;
        double[] dResult = null;

        BObjectKey object = new BObjectKey(instance.Nodes[instance.Nodes.length-1].Type,
                                           instance.Nodes[instance.Nodes.length-1].UUID);
        try {
              cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetBoundingBoxeFromInstance");
              cmd.setBObjectKeyParameter("Param0",object);
              boolean execCmd = cmd.execute();
              if(execCmd)
              {
                 dResult = cmd.getDoubleListResult("result").toArray();

              }
              else
              {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
              }
         }
         catch(Exception e)
         {
             dResult = null;
             e.printStackTrace();
         }

     return dResult; 

    }
  
/**
 * This method unlocks a list of CellTree.
 * @param treeList the list of CellTree to unlock
 */
public void unlock(CellTree[] treeList, boolean fireEvents) {
	
	// Splits the cells into documents and others, unlocks both and reapplies the lock statuses.
	this.IIModelTrace.println(
			"ItemInstanceModel.unlock(CellTree[])");
	  
if ((treeList != null) && (treeList.length != 0) ) {

	int listSize = treeList.length;
	// listSize/2 is only the initial capacity of each vector.
	Vector documentTreeList     = new Vector(listSize/2);
	Vector otherTreeList        = new Vector(listSize/2);
        
	// Document revisions and doc files go to the document list, everything else to the other list.
	for (int i=0; i<listSize; i++) {
	    
		// check if CellTree is a Document
	    // if yes, add it to Document list
	    // if no,  add it to Other list
	    
	    if (    (treeList[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
	         || (treeList[i].getXNode().Type.equals("ENOVIA_VPMDocFile")         ) ) {
	        documentTreeList.addElement(treeList[i]);
	    }
	    else {
	        otherTreeList.addElement(treeList[i]);
	    }
	}

	int documentTreeListSize = documentTreeList.size();
	int otherTreeListSize    = otherTreeList.size();
        
	this.IIModelTrace.println("number of docs/non-docs = " + documentTreeListSize + "/" + otherTreeListSize); 

	// if there are some documents, unlock them with specific method in ItemInstanceModel
	if (documentTreeListSize>0) {
	    CellTree[] documentArray = new CellTree[documentTreeListSize];
	    for (int i=0; i<documentTreeListSize; i++) {
	        documentArray[i] = (CellTree) documentTreeList.elementAt(i);
	    }
	    // Documents are unlocked in one unlockDocuments call, which fires its own event.
	    unlockDocuments(documentArray);
	}

	// unlock other objects
	XNode[] xn = new XNode[otherTreeListSize];
	// Other objects are unlocked one by one; an Error from one does not stop the loop.
	for (int i=0; i<otherTreeListSize; i++) {
	    xn[i] = ((CellTree) otherTreeList.elementAt(i)).getXNode();
	    try {
	       unlockXNode(xn[i], 0, false);
        }
        catch (Error error) {
            // keep on looping
        }
	}
	// Statuses are read for the non-document objects and applied by index only when their count
	// equals the whole input size, which holds when the input had no documents; they then go out
	// in one type 101 event.
	BOLockStatus[] los = this.getLockStatus(xn);
	// update XNodes and CellTrees with all locks
	if (los.length==listSize) {
	    for (int i=0; i<listSize; i++) {
	        treeList[i].setLockStatus(los[i]);
	    }
        //  tell listeners that instances states have been modified
	    fireInstanceEvent(new InstanceEvent(this, treeList, 101, null, fireEvents));
	} else {
	    System.out.println("Error InstancesStates");
	}
}
}


  
// ============================= OPERATION ON SERVER =================

/**
 * This method unlocks an XNode
 * @param xn the XNode unlocked
 * @param mode int
 * @exception Error if errors coming back from the server
 */
private final void unlockXNode(XNode xn, int mode, boolean fireEvents) {
    
    // Sends the path and mode to the unlock command. On success an ObjectLock is built from the
    // returned status and, with fireEvents and a current selection, fired as type 102 over the
    // selection; a refusal with messages shows them and throws Error, and exceptions are rethrown
    // as Error.
    try {
        // Create an ENOVIAppCommand
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPUnlock");
        // Set the input argument for this command
        command.setXNodeParameter("Param0", xn);
        command.setParameter("Param1", mode);

        // Let's execute this command
        if ( command.execute() ) {
            com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus statusResult = LockStatus.from_int(command.getIntResult("Result"));
            
            this.IIModelTrace.println("unlockXNode result="+statusResult.value());
            
            // One-element lock array with the path converted to its NLS form and an empty comment.
            ObjectLock[] lockArray = new com.lanvebex.vpm.idl_interfaces.VPM_BObject.ObjectLock[1];
            lockArray[0] = new ObjectLock(xn.convertToNlsXNode(),  statusResult, "");            
            if ((fireEvents==true) && (this.getCurrentSelection() != null)) {
                fireInstanceEvent(new InstanceEvent(this.getCurrentSelection(), lockArray, 102));
            } 
            
       }
        else {
            
            // if ENOVIMessage[] corbaServerExceptionOccured
            ENOVIMessage[] messages = command.getMessages();
            
            // Display of errors
            if (messages==null || messages.length > 0 ) {
                VpmUtilities.displayVPMErrorDialog(messages);
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        }
    }
    catch (Exception exception)
    {
        exception.printStackTrace();
        throw new Error(exception.getMessage());
    }
}

/**
 * Query entry point; currently returns an empty result.
 * @param queryDescription the compound query object defining the request
 * @param conditionsFilter the DescriptionFilter table defining the filters
 * @return XNode[] empty array of XNode
 */
public XNode[] executeQuery(CompoundQueryObject queryDescription, com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] conditionsFilter) {
        return new XNode[0];
  }
  
  /**
  * This method fills in a CompundQueryObject with the right object names 
  * according to the type, and returns a CompundQueryObject
  * @param typeoftheQuery int : a value in the possible list
  * @return a CompoundQueryObject ready to be used in a Query launched by executeQuery
  */
  public CompoundQueryObject buildQueryObject(int typeoftheQuery, String NameOfModeler )  {
    
    // Codes 6 to 11 choose a type name and its simple object names; any other code leaves the name
    // unset and the simple object array empty.
    CompoundQueryObject newObject = new CompoundQueryObject();
    newObject.NameOfModeler = NameOfModeler;
    String[] csms           = new String[0];
	switch (typeoftheQuery) {
		// Folder
		case 6 : 
				newObject.name            = "ENOVIA_VPMTPFolderVersion";
                csms                = new String[2];
                csms[0]            = "VPMFolderMaster";
                csms[1]            = "VPMFolderVersion";
                break;
                
        // Document
		case 7      : 
                newObject.name            = "ENOVIA_VPMDocumentRevision";
                csms                = new String[2];
                csms[0]            = "VPMDocumentMaster";
                csms[1]            = "VPMDocumentVersion";
                break;
                
        // Part
		case 8    : 
                newObject.name            = "ENOVIA_VPMPartVersion";
                csms                = new String[2];
                csms[0]            = "VPMPartMaster";
                csms[1]            = "VPMPartVersion";
                break;
                
        // Product specification
		case 9 : 
                newObject.name            = "ENOVIA_VPMProductSpecification";
                csms                = new String[2]; 
                csms[0]            = "VPMProductRootClass";
                csms[1]            = "VPMProductSpecification";
                break;

        // Context
		case 10 : 
                newObject.name            = "ENOVIA_VPMContext";
                csms                = new String[1]; 
                csms[0]            = "ENOVIA_VPMContext";
                break;

        // TOC
		case 11 : 
                newObject.name            = "ENOVIA_VPMTOCVersion";
                csms                = new String[2]; 
                csms[0]            = "VPMTOCMaster";
                csms[1]            = "VPMTOCVersion";
                break;

		default: break;

	}
	// Only the modeler name is always set.
	newObject.simpleObjects   = csms;
	return newObject;
}


public CompoundQueryObject buildQueryObject(String typeName, String NameOfModeler) {
    
    
    
    // Maps the six supported type names onto the codes of the int form; any other name returns
    // null.
    if (typeName.equals("ENOVIA_VPMPartVersion")) {
        return buildQueryObject(8, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMProductSpecification")) {
        return buildQueryObject(9, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMContext")) {
        return buildQueryObject(10, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMTPFolderVersion")) {
        return buildQueryObject(6, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMDocumentRevision")) {
        return buildQueryObject(7, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMTOCVersion")) {
        return buildQueryObject(11, NameOfModeler);
    }
    else {
        return null;
    } 

}

  /**
  *
  * This method request an array of DescriptionFilters from 1 AttributeFilter
  * This array may be passed as second argument to the Query launched by executeQuery in this class
  * These functions may be called in a loop to build more complex filters
  * @param myFilter AttributeFilter to be added
  * @param descName  String : NAme of this new filter. Each DescriptionFilter is identified by its name
  * @return DescriptionFilterIDL[]
  */
  public DescriptionFilterIDL[] buildAttributeDescriptionFilters(AttributeFilterIDL myFilter, String descName) {
    // Wraps one attribute filter in a one-element description filter array under the given name.
    DescriptionFilterIDL[] myArrayofFilterDescription = new DescriptionFilterIDL[1];
    AttributeFilterIDL[] aFilter = new AttributeFilterIDL[1];
    aFilter[0] = myFilter;
    myArrayofFilterDescription[0] = new DescriptionFilterIDL( descName , aFilter );
    return myArrayofFilterDescription;
  }
  

  /** This method request 1 Attribute Filter
  * These filters may be combined, using buildAttributeDescriptionFilters, to make more complex filters
  * @param  attributeName string: attribute name in database (=xdb)
  * @param  typeInt int : type of the attribute
  * @param  forcedValue string: the operand value
  * @param  operatorName String: the filter operator, for ex 'LesserThanOrEqualTo'
  * @return AttributeFilterIDL
  */
  public AttributeFilterIDL buildOneAttributeFilter( String attributeName, int typeInt, String forcedValue, String operatorName ) {

    // Every field of the IDL struct gets a value, including empty arrays and an empty Any, since
    // CORBA marshalling rejects null strings and sequences.
    AttributeFilterIDL myAttributeFilter = new AttributeFilterIDL();

      myAttributeFilter.filterAttribute = new AttributeIDL();
      myAttributeFilter.filterAttribute.attributename = attributeName;
      myAttributeFilter.filterAttribute.vpmtype = (short) typeInt;
      myAttributeFilter.filterAttribute.type = AttributeIDLHelper.type();
  	
      ORB theOrb = IE.Gallerel.OrbixWeb.CORBA.ORB.init();
      myAttributeFilter.filterAttribute.value = theOrb.create_any();
      myAttributeFilter.filterAttribute.values = new Any[0];
      myAttributeFilter.filterAttribute.authorizedvalues = new String[0];
      myAttributeFilter.filterAttribute.helpvalues = new String[0];
  	
      myAttributeFilter.filterOperator = operatorName;
      String[] eureka;
      eureka = new String[1];
      eureka[0] = forcedValue;
      // The single operand is converted to the CORBA string array form.
      myAttributeFilter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(eureka);

      myAttributeFilter.UUID = new byte[0];

     return myAttributeFilter;
  }

  // ====================================================================
  // ====================================================================
  // ====================================================================
  // ========================= EVENT
  // ====================================================================

    public void addInstanceSelectedListener(InstanceSelectedEventListener l) {
        // The listener list is created on the first registration; removal and firing do nothing
        // while it is null.
        if ( listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(InstanceSelectedEventListener.class, 
        l);
    }
    
    public void removeInstanceSelectedListener(InstanceSelectedEventListener l) {
        if ( listenerList == null ) {
          
              return;
          
        }
        listenerList.remove(InstanceSelectedEventListener.class, l);
    }
    
    public void fireInstanceSelectedEvent(InstanceSelectedEvent e) {
        if ( listenerList == null ) {
           return;
        }
        
        // The array holds class and listener pairs, so i steps by two from the end and listeners
        // run in reverse order of registration.
        Object[] listeners = listenerList.getListenerList();
        
        int nbInstanceSelectedEventListener = 0;
        
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==InstanceSelectedEventListener.class) {
                ((InstanceSelectedEventListener) listeners[i+1]).InstanceSelected(e);
                nbInstanceSelectedEventListener++;
            }
        }
    }
    
  // ======================= InstanceEvent reference
	
  public void addInstanceEventListener(InstanceEventListener l) {
        // Same registration as addInstanceListener; both names add to the instance event
        // listeners.
        if ( listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(InstanceEventListener.class, 
        l);
  }
  
  public void addInstanceListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(InstanceEventListener.class, 
        l);
  }
  
  public void removeInstanceEventListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            return;
        }
        listenerList.remove(InstanceEventListener.class, l);
  }
  
  public void removeInstanceListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            return;
        }
        listenerList.remove(InstanceEventListener.class, l);
  }
  
  /**
   * Marks this model as the event's model source before dispatch, even when no listener is
   * registered.
   */
  public void fireInstanceEvent(InstanceEvent e) {
        // mark this model as the source of the event
        if (e!=null)
            e.setModelSource(this);

        if ( listenerList == null ) {
           return;
        }
        Object[] listeners = listenerList.getListenerList();
        
        for (int i=listeners.length-2; i>=0; i-=2) {
          if (listeners[i]==InstanceEventListener.class) {
                ((InstanceEventListener) listeners[i+1]).InstancePerformed(e);
            }
      }
  }
  
  protected String myLaunchServer() {
      return this.launchVPMServer();
      
  }

  protected boolean myConnectServer(java.lang.String host, int port) {
      return this.connectServer(host, port);
  }


  // Dumps the given XNode
  private void DumpXNode(String s, XNode xn) {
    // The label is ignored; the whole node is dumped through VpmUtilities.
    VpmUtilities.dumpXNode( xn);
  }
  
    public void documentEditorPerformed(DocumentEditorEvent e) {
        // Document editor events are ignored until a tree representation is set.
        if ( datasTree == null ) {
            return;
        }
        switch (e.getCurrentType()) {
            // Case 1 fires a type 14 event for the document's father when a document is given.
            case 1:
                if (e.getDoc() != null) {
                    fireInstanceEvent(new InstanceEvent(this, e.getFather(), 14));
                }
                break;
            case 2:
                // Case 2 reloads documents under the current selection. Cells of type 7771 are
                // skipped, and the remaining nodes are paired by position with the first cells of
                // the selection. If any selected cell has a document revision child, or has no
                // children while the document mode is positive, existing document, folder and TOC
                // rows are dropped and the documents fetched again.
                if (e.getFather() != null && !e.getFather().Type.equals("ENOVIA_VPMTPFolderVersion")
                        && e.getDoc() != null
                        && datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()) != null) {
                    XNode[] selectedNodes = null;
                    CellTree[] selectedTrees = null;
                    CellTree[] selection = getCurrentSelection();
                    if (selection != null && selection.length > 0) {
                        int selectionSize = selection.length;
                        Vector nodeList = new Vector(selectionSize);
                        for (int i=0; i<selectionSize; i++) {
                            if (selection[i].getType() != 7771) {
                                nodeList.addElement(selection[i].getXNode());
                            }
                        }
                        selectedNodes = new XNode[nodeList.size()];
                        nodeList.copyInto(selectedNodes);
                        int nodeCount = selectedNodes.length;
                        if (nodeCount > 0) {
                            selectedTrees = new CellTree[nodeCount];
                            System.arraycopy(selection, 0, selectedTrees, 0, nodeCount);
                        }
                    }
                    if (selectedNodes != null && selectedTrees != null) {
                        int treeCount = selectedTrees.length;
                        for (int i=0; i<treeCount; i++) {
                            selectedTrees[i].setActionOn(true);
                        }
                        // count the documents to refresh
                        int documentCount = 0;
                        for (int i=0; i<treeCount; i++) {
                            int numberOfChildren = selection[i].getNumberOfChildren(false);
                            if (numberOfChildren == 0 && getExpandDocMode() > 0) {
                                documentCount++;
                            }
                            for (int j=0; j<numberOfChildren; j++) {
                                if (selection[i].getChildren(j).getXNode().Type
                                        .equals("ENOVIA_VPMDocumentRevision")) {
                                    documentCount++;
                                }
                            }
                        }
                        if (documentCount > 0) {
                            dropFolderAndDocument(selectedTrees);
                            expandDocument(selectedNodes, "", 9);
                        }
                    }
                }
                break;
            // Case 3 updates every displayed row of the document's revision: each gets a deep copy
            // of the revision keeping its own last-node level, plus the new lock status, and all
            // go out in one type 103 event.
            case 3:
                {
                    ((instanceClassView) ((VpmApplicationCATlet) myCatlet)
                            .getSubView(instanceClassView.class)).getTreeXNode();
                    BOLockStatus lockStatus = e.getLockStatus();
                    XNode docRevision = VpmUtilities.convertDocFileToDocRevision(e.getDoc());
                    // Doc file paths are converted to their revision path before the lookup.
                    key.setUUID(docRevision.Nodes[docRevision.Nodes.length - 1].UUID);
                    Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                    int index = -1;
                    Vector updatedTrees = new Vector(0);
                    // update every row showing this document
                    do {
                        index = column.indexOf(key, index + 1);
                        if (index != -1) {
                            CellTree tree = (CellTree) column.elementAt(index);
                            XNode oldNode = tree.getXNode();
                            XNode newNode = VpmUtilities.deepCopyXNode(docRevision);
                            newNode.Nodes[newNode.Nodes.length - 1].Level = oldNode.Nodes[oldNode.Nodes.length - 1].Level;
                            tree.setXNode(newNode);
                            tree.setLockStatus(lockStatus);
                            updatedTrees.addElement(tree);
                        }
                    } while (index != -1);
                    if (updatedTrees.size() > 0) {
                        CellTree[] trees = new CellTree[updatedTrees.size()];
                        for (int i=0; i<updatedTrees.size(); i++) {
                            trees[i] = (CellTree) updatedTrees.elementAt(i);
                        }
                        fireInstanceEvent(new InstanceEvent(this, trees, 103));
                    }
                    break;
                }
            default:
                break;
        }
    }

    public void statusBarPerformed(StatusBarEvent sbe) {
       String msg = sbe.getMessage();
       statusBarMsg(msg);
    }
    
    // removes the document, folder and TOC children of the given trees
    private void dropFolderAndDocument(CellTree[] trees) {
        // Gathers the child cells of types 6, 7 and 11 before removing any, because removal
        // changes the child list being iterated; documents are removed first, then folders, then
        // TOC entries, and the sheet is updated once at the end from row 0.
        int treeCount = trees.length;
        for (int i=0; i<treeCount; i++) {
            CellTable documentTable = null;
            CellTable folderTable = null;
            CellTable tocTable = null;
            int numberOfChildren = trees[i].getNumberOfChildren(false);
            for (int j=0; j<numberOfChildren; j++) {
                if (trees[i].getChildren(j).getType() == 6) {
                    if (folderTable == null) {
                        folderTable = new CellTable(2);
                    }
                    folderTable.addElement(trees[i].getChildren(j));
                }
                if (trees[i].getChildren(j).getType() == 7) {
                    if (documentTable == null) {
                        documentTable = new CellTable(2);
                    }
                    documentTable.addElement(trees[i].getChildren(j));
                }
                if (trees[i].getChildren(j).getType() == 11) {
                    if (tocTable == null) {
                        tocTable = new CellTable(2);
                    }
                    tocTable.addElement(trees[i].getChildren(j));
                }
            }
            if (documentTable != null) {
                int size = documentTable.size();
                for (int j=0; j<size; j++) {
                    removeChild(documentTable.elementAt(j), false);
                }
            }
            if (folderTable != null) {
                int size = folderTable.size();
                for (int j=0; j<size; j++) {
                    removeChild(folderTable.elementAt(j), false);
                }
            }
            if (tocTable != null) {
                int size = tocTable.size();
                for (int j=0; j<size; j++) {
                    removeChild(tocTable.elementAt(j), false);
                }
            }
        }
        updateDeleteRow(0);
    }

    // recursively removes a tree and its children from the tree sheet
    private void removeChild(CellTree tree, boolean fireEvents) {
        // Removes descendants depth first, always taking child 0 until none remain, then detaches
        // the cell and deletes its own row; the row update is left to updateDeleteRow in
        // dropFolderAndDocument.
        while (tree.getNumberOfChildren(false) != 0) {
            removeChild(tree.getChildren(0), fireEvents);
        }
        tree.detachChildren();
        tree.setActionOn(true);
        int row = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()).indexOf(tree);
        if (row != -1) {
            datasTree.getTreeSheet().deleteRow(row, false);
        }
    }

    private void updateDeleteRow(int row) {
        datasTree.getTreeSheet().updateDeleteRow(row);
    }

    // Cached listener classes, resolved lazily through class$()
    static Class class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener;
    static Class class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener;

    /**
     * Replacement for the .class syntax: returns the class of the given name, which must exist.
     */
    static Class class$(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

	public void CADEditorPerformed(CADEditorEvent cadeevent) {
		Vector vector;
		switch (cadeevent.getAction()) {

			// Selection maps the CAD UUIDs, with optional child UUIDs, to displayed cells. An
			// empty mapping shows a notice; otherwise a notice is shown for each cell of type 7771
			// or hidden from the tree, and all cells are fired as one type 3 event.
			case 1: // Selection
				vector = buildListOfSelections(cadeevent.getObjectList(), cadeevent.getObjectList2());
				if (vector == null) {
					break;
				}
				if (vector.size() == 0) {
					String s = VpmLanguage.VPMInstanceEditorRB.
							getString("NoPartInstance.ErrMessage");
					CommonSupport.sendNonAckMessage(0,s);
				}
				
				if (vector.size() > 0) {
					String s = VpmLanguage.VPMInstanceEditorRB.getString("NoPartInstance.ErrMessage");
					for (int i = 0, size = vector.size(); i < size; i++) {
						if (((CellTree)vector.elementAt(i)).getType() == 7771
								|| ! ((CellTree)vector.elementAt(i)).isViewInTree()) {
							CommonSupport.sendNonAckMessage(0, s);
						}
					}
					fireInstanceEvent(new InstanceEvent(this, vector, 3));
				}
				break;

			// Activation flags every matching cell and makes it current in turn, so the last one
			// processed stays current; a null list unsets the current instance.
			case 2: // Activation
				if (cadeevent.getObjectList() != null) {
    				vector = buildListOfSelections(cadeevent.getObjectList(), (byte[][])null);
    				if (vector == null) {
    					break;
    				}
					for (int i = 0, size = vector.size(); i < size; i++) {
    		    		((CellTree)vector.elementAt(i)).setActionOn(true);
    	    			setCurrentInstance(((CellTree)vector.elementAt(i)).getXNode());
    		    	}
				} else
    		    	unsetCurrentInstance();
    		    break;
		}
	}


	private Vector buildListOfSelections(byte uuids[][], byte childUuids[][]) {
		// Returns null without a tree representation and an empty vector when child UUIDs are
		// given with a different count. Without child UUIDs each matching row is added once; with
		// them each matching row is added, followed by its child holding the paired UUID when
		// there is one.
		Vector vector = new Vector(0);
	
		int count = uuids.length;
		if (datasTree == null)
			return null;
		// Child UUIDs pair with the UUIDs by index.
		if (childUuids != null && count != childUuids.length)
			return vector;
		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
		int unusedIndex = -1;
		for (int i = 0; i < count; i++) {
			key.setUUID(uuids[i]);
			int index = -1;
			do {
				index = column.indexOf(key, index + 1);
				if (index != -1) {
					CellTree celltree = (CellTree)column.elementAt(index);
					if (childUuids != null) {
						int childIndex = celltree.indexOf(childUuids[i]);
						vector.addElement(celltree);
						if (childIndex != -1)
							vector.addElement(celltree.getChildren(childIndex));
						// continue in a do-while jumps to the loop condition, so the scan moves on
						// to the next match.
						continue;
					}
					if (!vector.contains(celltree))
						vector.addElement(celltree);
				}
			} while (index != -1);
		}
	
		return vector;
	}

	public XNode[] IdentifyChanges(XNode nodes[], String dir) {
		// Returns the changed paths, or null on refusal or exception.
		XNode[] changedNodes = null;
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceIdentifyChanges");
			command.setXNodeSeqParameter("Param0", nodes);
			command.setParameter("Param1", dir);
			if(!command.execute())
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			else
				changedNodes = command.getXNodeSeqResult("result");
		} catch (Exception exception) {
			CommonSupport.hideWaitingCursor();
			exception.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		return changedNodes;
	}

	/**
	 * Given a CellTree, get the long name associated with the back end object
	 *
	 */
	public String getLongName(CellTree ct) {
		String longname = null;
		XNode node = ct.getXNode();
		BObjectKey key = new BObjectKey(node.Type, node.Nodes[node.Nodes.length - 1].UUID);
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
			command.setBObjectKeyParameter("Param0", key);
			if(command.execute()) {
				longname = command.getStringResult("Result");
			} else
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		// Replace the internal identification names with the external visible names
		if (longname != null) {
			// Each internal label token in the long name is replaced by its external value from
			// the common label catalog when one exists. Example: a name containing the first token
			// gets the localized text in its place.
			String sGenericLabels[] = { "nls_WIP", "nls_APP", "nls_REL" };
			StringUtility stringutility = new StringUtility(longname);
			for (int i = 0, max = sGenericLabels.length; i <max; i++) {
				String sNLS = VPMNLSUtils.getExternalValue(sGenericLabels[i], "ENOVLabelsCommon");
				if (sNLS != null)
					stringutility.replaceAllString(sGenericLabels[i], sNLS);
			}
			longname = stringutility.toString();
		}
		return longname;
	}
	
	public boolean isExposedAsGeometry(XNode xinstance) {
		// Only part and product instance paths are asked; any other type, or null, gives false.
		boolean geom = false;
		if ((xinstance != null) && (xinstance.Type != null) &&
				(xinstance.Type.equals("VPMBOPartInstance") || xinstance.Type.equals("VPMBOProductInstance"))) {
			try {
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedBy");
				cmd.setXNodeParameter("Param0", xinstance);
				if (cmd.execute())
					geom = cmd.getBooleanResult("Result");
				else
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			} catch (Exception e) {
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMInstanceEditorRB.getString("IsExposedBy.ErrMessage"));
			}
		}		
		return geom;
	}

	/**
	 * Attaches a document to an instance.
	 *
	 *@param docxnode Document to be attached.
	 *@param folderxnode Folder to be attached to.
	 *@param class_existence if true the attach status 2 is sent, otherwise 1.
	 *@param bindModeFirst true attaches on the folder, false attaches on the instance.
	 *
	 *@return true successful.
	 */
	public boolean attachDocument(XNode docxnode, XNode folderxnode, boolean class_existence, boolean bindModeFirst) {
	   return attachDocument(docxnode, folderxnode, class_existence, bindModeFirst, 0 /* Cwf Mode*/, false /*DefineAsGeometry*/);
	}

	/**
	 * Attaches a document to an instance.
	 *
	 *@param docxnode Document to be attached.
	 *@param folderxnode Folder to be attached to.
	 *@param class_existence if true the attach status 2 is sent, otherwise 1.
	 *@param bindModeFirst true attaches on the folder, false attaches on the instance.
	 *@param CwfMode mode passed on to the attach command.
	 *@param defineAsGeometry if true the attached document is also defined as geometry.
	 *
	 *@return true successful.
	 */
	public boolean attachDocument(XNode docxnode, XNode folderxnode, boolean class_existence, boolean bindModeFirst, int CwfMode, boolean defineAsGeometry) {
		DumpXNode("attachDocument method", docxnode);
		boolean attachOk = true;
		boolean result = true;
		boolean attachOnInstOk = true;
		boolean notifyOk = true;
		try {
			// The attach status sent is 2 when class_existence is set, else 1.
			int craStatus = 1;
			if(class_existence)
			craStatus = 2;
			// bindModeFirst selects the folder attach command, which also takes the geometry flag;
			// otherwise the instance attach command is used. A geometry definition refused by the
			// server only raises a warning.
			if (bindModeFirst) {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocument");
				command.setXNodeParameter("Param0", folderxnode);
				command.setXNodeParameter("Param1", docxnode);
				command.setParameter("Param2", craStatus);
				command.setParameter("Param3", 1);
				command.setParameter("Param4", CwfMode);
				command.setParameter("Param5", defineAsGeometry);
				if(!command.execute()) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					attachOk = false;
				} else {
					if (defineAsGeometry) {
						boolean createAsGeomResult = command.getBooleanResult("DefineAsGeometryResult");
						if (!createAsGeomResult) {
							new WarningMessage("Attached document failed to be defined as geometry.",
									CommonSupport.getMainFrame());
						}
					}
				}
				result = true;
			} else {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocumentOnInst");
				command.setXNodeParameter("Param0", folderxnode);
				command.setXNodeParameter("Param1", docxnode);
				command.setParameter("Param2", craStatus);
				command.setParameter("Param3", 1);
				command.setParameter("Param4", CwfMode);
				if(!command.execute()) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					attachOnInstOk = false;
				}
				result = true;
			}
			// Anything but a folder version is then notified as modified; a doc file is notified
			// through a path made of its first two nodes, named and typed after the second node.
			if (docxnode.Type.compareTo("ENOVIA_VPMTPFolderVersion") != 0)
			{ 
				// Notify the modification; a doc file is notified through its first two nodes
				try {
					XNode notifiedNode = docxnode;
					if (docxnode.Type.compareTo("ENOVIA_VPMDocFile") == 0) {
						Node docNodes[] = new Node[2];
						docNodes[0] = docxnode.Nodes[0];
						docNodes[1] = docxnode.Nodes[1];
						notifiedNode = new XNode(docNodes[1].Name, docNodes[1].Type, docNodes);
					}
					ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
					command.setXNodeParameter("Param0", notifiedNode);
					if(!command.execute()) {
						VpmUtilities.displayVPMErrorDialog(command.getMessages());
						notifyOk = false;
					}
					result = true;
				} catch (Exception exception) {
					CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("DocAttach.ErrMessage"));
				}
			}
		} catch (Exception exception1) {
			result = false;
			exception1.printStackTrace();
		}
		// The success message appears only when the attach and the notification all succeeded;
		// otherwise false is returned.
		if (attachOk && result && attachOnInstOk && notifyOk)
			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("DocumentInsertSuccessful"));
		else
			result = false;
		return result;
	}

	/**
	 * Adds the newly created object as an affected object of the given part.
	 */
	public boolean capturePartOrDocCreation(XNode part, XNode newDoc) {
	    
	    // Runs only when the catlet has no current action and a part is given; otherwise returns
	    // true without a server call. Builds an affected-object node from the second node of the
	    // new object's path, with its UUID as its own Ref, and sends it under the part's first
	    // node.
	    com.lanvebex.catweb.base.catlet.JCATlet cat = myCatlet;
	    String action = ((VpmApplicationCATlet)cat).getCurrentAction();
	    boolean created = true;
		int status = 3;
	
	    if (action == null && part != null) {
		    try {
		        XNode[] Instances = new XNode[1];
		        Node Instance = new Node(newDoc.Nodes[1].UUID, newDoc.Nodes[1].Ref, newDoc.Nodes[1].Name, newDoc.Nodes[1].AttributeList,
		                		         newDoc.Nodes[1].ContextPropertiesList, newDoc.Nodes[1].Type, newDoc.Nodes[1].DerivedType, newDoc.Nodes[1].Level,
		                		         newDoc.Nodes[1].ChildrenCount, newDoc.Nodes[1].ExpandedStatus);
		        
		        Instance.Ref = Instance.UUID;
		        Instance.Type = "ENOVIA_AFLAffected_Object";
		        Instance.DerivedType = "ENOVIA_Output_Associated_Object";
	
		        Node[] nodes = new Node[2];
		        nodes[0] = part.Nodes[0];
		        nodes[1] = Instance;
		        Instances[0] = new XNode("", "", nodes);
		        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
		        command.setXNodeSeqParameter("Param0", Instances);
		        boolean executed = command.execute();
	
		        ENOVIMessage[] errs = new ENOVIMessage[0];
		        errs = command.getMessages();
		        if (!executed) {
		            if(IIModelTrace.getActive())
		                IIModelTrace.println("ECW_CWAffectedObjectsAdd: error at server");
		        }else{
		            try {
		                status = command.getIntResult("result");
						// A result status of 3 sets created to false; any status above 1 shows the
						// messages through checkForError.
						if (status == 3) {
							created = false;
						}
		                Instances = command.getXNodeSeqResult("Param0");
		            }
		            catch (ENOVNoSuchDefinitionException e) {
		                System.out.println(e.getMessage());
		                e.printStackTrace();
		            }
		        }
		        if(IIModelTrace.getActive())
		        	IIModelTrace.println("SERVER CALL COMPLETE\n");
		        if ((status > 1)) {
		            boolean showpane = checkForError( status, errs );
		            if (!showpane)
		                if(IIModelTrace.getActive())
		                IIModelTrace.println("ItemInstanceModel:  An Error was encountered in capturePartOrDocCreation(): processing has ended!");
		        }
		        CommonSupport.hideWaitingCursor();
		    }
		    catch (SystemException e) {
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("CORBAException.ErrMessage"));
		    }
	    }
	    return created;
	}

	// Shows the server messages for the given error level; returns false for level 3 or an unknown level
	private boolean checkForError(int errlev, ENOVIMessage[] err)
		{
	    boolean probedone = false;
	    String messagetemp;
	    String[] errstrings = new String[err.length];
	
	    messagetemp = "";
	    for (int i=0; i<err.length; i++)
	        messagetemp = messagetemp+err[i].getMessage();
	    for (int i=0; i<err.length; i++)
	        errstrings[i] = err[i].getMessage();
	    // Levels 0 to 2 send the joined messages as a notice and return true; level 3 sends them
	    // with level 1 and returns false. Example: messages a and b become two spaces, a, two
	    // spaces, b.
	    switch (errlev) {
	        case 0:
	            this.message="";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message+"  "+errstrings[i];
	            CommonSupport.sendNonAckMessage(0, this.message);
	            probedone = true;
	            break;
	        case 1:
	            this.message="";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message+"  "+errstrings[i];
	            CommonSupport.sendNonAckMessage(0, this.message);
	            probedone = true;
	        	break;
	        case 2:
	            this.message = "";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message+"  "+errstrings[i];
	            CommonSupport.sendNonAckMessage(0, this.message);
	            probedone = true;
	            break;
	        case 3:
	            this.message = "";
	            for (int i=0; i<errstrings.length; i++)
	                this.message = this.message + "  " + errstrings[i];
	            CommonSupport.sendNonAckMessage(1, this.message);
	            probedone = false;
	            break;
	        default:
	            System.out.println(" Error Level "+errlev+" is not valid! ");
	            break;
	    }
	    return probedone;
	}

	/**
	 * add and remove here use listenerList directly, so it must already exist, which the instance
	 * listener registrations ensure.
	 */
	public  synchronized void addPartVerCreatedEventListener(PartVerCreatedEventListener partvercreatedeventlistener) {
		listenerList.add((class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener), partvercreatedeventlistener);
	}
	
	public  synchronized void removePartVerCreatedEventListener(PartVerCreatedEventListener partvercreatedeventlistener) {
		listenerList.remove((class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener), partvercreatedeventlistener);
	}
	
	/**
	 * Dispatch runs from the last registered listener back to the first, like the other fire
	 * methods.
	 */
	public void firePartVerCreated(PartVerCreatedEvent partvercreatedevent) {
		if (listenerList != null) {
			Object listeners[] = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2)
				if (listeners[i] == (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerCreatedEventListener))
					((PartVerCreatedEventListener)listeners[i + 1]).partVerCreated(partvercreatedevent);
		}
	}
	
	public  synchronized void addPartVerFromCreatedEventListener(PartVerFromCreatedEventListener partverfromcreatedeventlistener) {
		listenerList.add((class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener), partverfromcreatedeventlistener);
	}
	
	public  synchronized void removePartVerFromCreatedEventListener(PartVerFromCreatedEventListener partverfromcreatedeventlistener) {
		listenerList.remove((class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener), partverfromcreatedeventlistener);
	}
	
	/**
	 * This fire method reads listenerList without a null check, so at least one listener
	 * registration must have happened before.
	 */
	public void firePartVerFromCreated(PartVerFromCreatedEvent partverfromcreatedevent) {
		Object listeners[] = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener == null ? (class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener = class$("com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener")) : class$com$lanvebex$vpm$product$event$PartVerFromCreatedEventListener))
				((PartVerFromCreatedEventListener)listeners[i + 1]).partVerFromCreated(partverfromcreatedevent);
	}


	/**
	 * Returns the server outcome and shows a success message; exceptions give false.
	 */
	public boolean mutExSpecsValidate(XNode thexnode) {
		try {
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPMUTEXIIValidation");
			cmd.setXNodeParameter("Param0", thexnode);
			boolean stat = cmd.execute();
			if(!stat) {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}else{
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			}
			return stat;
		}
		catch(Exception e) {
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	public boolean effSpecsValidate(XNode thexnode) {
		try {
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPTIIValidation");
			cmd.setXNodeParameter("Param0", thexnode);
			boolean stat = cmd.execute();
			if(!stat) {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			} else
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			return stat;
		}
		catch(Exception e) {
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	public boolean validateAttributeChange(XNode thexnode) {

	    IIModelTrace.println("ItemInstanceModel::validateAttributeChange()");
		boolean status = false;
		// Null input returns false without a server call.
		if (thexnode == null)
			return false;
		else if(IIModelTrace.getActive())
			DumpXNode("validateAttributeChange", thexnode);

	    try {
			// Set waiting cursor
			CommonSupport.showWaitingCursor();
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
			cmd.setXNodeParameter("Param0", thexnode);
			status  = cmd.execute();
			if(!status)
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	    }
	    catch(Exception e){
	        e.printStackTrace();
		} finally {
			// Remove waiting cursor
			CommonSupport.hideWaitingCursor();
		}
		return status;
	}
	
	public boolean getPDMViewInfo (Vector cellTreeNodes) {
		IIModelTrace.println("ItemInstanceModel::getComputedEffectivityStrings()");

		boolean successful = false;
		// Null or empty input returns false at once.
		if (cellTreeNodes == null || cellTreeNodes.size() == 0) {
			IIModelTrace.println("cellTreeNodes are null or empty");
			return successful;
		}

		Vector v = new Vector(cellTreeNodes.size());
		for (int i=0; i<cellTreeNodes.size(); i++) {
			CellTree ct = (CellTree)cellTreeNodes.elementAt(i);
			if (ct instanceof CellTreeNode) {
				// Keys carry an empty type and the last-node UUID. Entries that are not
				// CellTreeNode are removed from the caller's vector in place, with i stepped back,
				// so keys and vector stay index-aligned.
				BObjectKey key = new BObjectKey("", ct.getXNode().Nodes[ct.getXNode().Nodes.length -1].UUID);
				v.addElement(key);
			} else {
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
				CATStringList ceList = cmd.getStringListResult("Computed Effectivity Strings");
				CATIntList iList = cmd.getIntListResult("Quantities");
				// Quantities and effectivity strings come back as one-based lists, so entry i+1
				// belongs to cell i.
				for (int i=0; i<cellTreeNodes.size(); i++) {
					CellTreeNode node = (CellTreeNode)cellTreeNodes.elementAt(i);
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
		// For each cell of a part instance, product root or product instance, fetches its tech
		// packs, places them one level below the cell's last node and fires them as a type 301
		// event under the cell's path. A refusal makes the result false but the loop continues.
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
							XNode[] TechPacks = cmd.getXNodeSeqResult("Result");													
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

	// A fresh trace handle, since this method is static.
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

		// Keys use each path's type with the UUID of its first node, not its last.
		objectKeys[i] = new BObjectKey(xNodes[i].Type,xNodes[i].Nodes[0].UUID);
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

			// The count decides: zero or less gives an empty array without reading Result2.
			if (num > 0) {
				resultNodes  = cmd.getXNodeSeqResult("Result2");
			} else {
				resultNodes  = new XNode[0];
			}
			
			if (trc.getActive()) {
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
	// Uses the cell's path without a prior node.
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

	// Returns null unless refNode has the tech pack version type.
	Trace trc = Trace.getInstance("ItemInstanceModel");
	XNode[] logicalPaths = null;
	
	trc.println("Inside getTechPackLogicalPaths()");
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
		// Param1 is only set when a prior node is given.
		if (priorKey != null)
			cmd.setBObjectKeyParameter("Param1", priorKey);
		boolean execute = cmd.execute();
		if (execute==false)
		{
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
		else
		{
			logicalPaths =  cmd. getXNodeSeqResult("Result");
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

	// Full structure read for the root: level -1, or 0 under the light expand flag, sheet
	// parameter 0, incremental 1, and no events; null on refusal.
	XNode[] products = null;
	
	int i = 0;
	
	CommonSupport.showWaitingCursor();

	try
	{
		// A negative document mode becomes 16 with standard parts; other modes gain 16.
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
			CommonSupport.hideWaitingCursor();
			return null;
		}
		
		products  = cmd. getXNodeSeqResult("result");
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

	// Same request as getWholeProductStructure but one level deep with the heavy expand forced,
	// then substitute rows inserted when enabled.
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
		
		products  = cmd. getXNodeSeqResult("result");
		
		if( getExpandSubstituteStatus() ) {
			// The substitute statuses stay in subObjStatus for the caller.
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
	// Reads the string array named result0 whatever the command outcome; an exception leaves the
	// empty array.
	String [] pueList = new String[0];
    try {        

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_isPUE");
           
		cmd.setXNodeParameter("Param0", Products);

	    cmd.setParameter("Param1", PUEType);

		cmd.execute();
              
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
		
		// The placeholder is returned unchanged when reading the results throws the
		// no-such-definition exception; a refusal gives null and the return code is only traced.
		XNode[] returnedXNodes = new XNode[1];
		IIModelTrace.println("\n##### getAllAssocObj():  server call cfgViewRef.GetAll");

		long startServCallTime = System.currentTimeMillis();

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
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
				returnedXNodes = cmd.getXNodeSeqResult("Param0");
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
		
		// Same flow as getAllAssociatedObj for affected objects, with a waiting cursor and a
		// notice on exceptions.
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
					returnedXNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			} // else
			} catch (Exception aex) {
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
		
		// Null inputs return null without a server call.
		IIModelTrace.println("\n#####  ItemInstanceModel server call getProdView");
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
	
		// Builds keys from type and last-node UUID and delegates to CheckUnconfiguredEdition.
		BObjectKey [] objectKeys = new BObjectKey [nodes.length];
		for (int i = 0 ; i < nodes.length ; i++) {
			objectKeys[i] =  new BObjectKey (nodes[i].Type, nodes[i].Nodes[nodes[i].Nodes.length-1].UUID);
		}
		return CheckUnconfiguredEdition.getUnconfiguredCutIndices(objectKeys);
	}

	public XNode[] getXNodes(BObjectKey[] keysToConvert) {
		
		XNode[] nodeElement = null;
		
		// Throwable is caught too, so any failure yields null.
		try {

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
						
			cmd.setBObjectKeySeqParameter("Param0", keysToConvert);
			
			boolean bStatus = cmd.execute();
			
			if ( bStatus == false)
			{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				return nodeElement;
			}
								
			nodeElement  = cmd. getXNodeSeqResult("result");			
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();			
		}
		catch ( Throwable ex) {
			ex.printStackTrace();			
		}
		return nodeElement;
	}
	
	public void updateCellTreeNodesWithXNodeSeq ( XNode[] inputXNodeSeq) {
	
		// Active only with the launch parameter on; null or empty input only traces.
		if (isCopyPasteTempoIIToGCOFlagActivated() == true) {
			
			if (inputXNodeSeq != null && inputXNodeSeq.length > 0) {
				Vector v = null;
				CellTree[] cellRepsOfXNodes;
				int len;
				
				
				if (IIModelTrace.getActive()) { 
					IIModelTrace.println(" updateCellTreeNodesWithXNodeSeq => input XNode is not null and >0  ");
				}

				for (int i = 0; i < inputXNodeSeq.length; i++) {
					// Paths without nodes are skipped.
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
						
						// Only tempo item instances and item instances update the view; other
						// types are ignored.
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
									  // Each displayed cell gets its own deep copy of the server
									  // path with the cell's previous last-node level, so the row
									  // receives the server data without moving.
									  tempXNode = VpmUtilities.deepCopyXNode(inputXNodeSeq[i]);
									  int razz = tempXNode.Nodes.length-1;
									  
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
	
	public static boolean isCopyPasteTempoIIToGCOFlagActivated() {
	
		// The launch parameter is read once and cached; a null read is retried on each call
		// because null also marks not yet read.
		if (enovia_copy_paste_tempo_ii_to_gco_flag == null) {
			enovia_copy_paste_tempo_ii_to_gco_flag = CommonSupport.getParameter("ENOVIA_COPY_PASTE_TEMPO_II_TO_GCO");
		}
	
		// Only a value equal to true, ignoring case, activates the behavior.
		if (enovia_copy_paste_tempo_ii_to_gco_flag != null && enovia_copy_paste_tempo_ii_to_gco_flag.equalsIgnoreCase("TRUE")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * 
	 * @param iTransferable a Transferable from the Client clipboard
	 */
	private XNode[] retrieveXNodesFromClipboardTransferable(Transferable iTransferable) {
		// Returns null when the parameter is off or the transferable is null; otherwise an array,
		// possibly empty, of the clipboard entries whose last node is a tempo item instance. The
		// single XNode flavor is checked before the sequence flavor, and exceptions become Error.
		if (!ItemInstanceModel.isCopyPasteTempoIIToGCOFlagActivated()) {
			return null;
		}
		Vector listTempoInstancesInClipboard = new Vector();
		XNode[] listTempoInstances = null;
		try {
			if (iTransferable != null) {
				if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("XNode flavor");
					}
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor xnodeflavor = null;
					xnodeflavor = (XNodeFlavor)iTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (xnodeflavor != null) {
						com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavor.getNodeFlavor();
				        String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
				        if (IIModelTrace.getActive()) {
                            IIModelTrace.println("XNode flavor's type: " + xnodeflavor.getType());
							IIModelTrace.println("XNode Derived Type: " + derivedType);
				        }
                        // The derived type of the last node flavor decides.
                        if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                            if (IIModelTrace.getActive()) {
                                IIModelTrace.println("WOO HOO!!!!  Tempo Item Instance detected!!!!!");
                            }
                            listTempoInstancesInClipboard.addElement(xnodeflavor.toXNode());
				        }
					}
				} else if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("XNodeSeq flavor");
					}
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[] xnodeflavorSeq = null;
					xnodeflavorSeq = (XNodeFlavor[])iTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (xnodeflavorSeq != null) {
	                    int arraySize = xnodeflavorSeq.length;
	                    for (int z=0; z < arraySize; z++) {
	                        if (xnodeflavorSeq[z] != null) {
								com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavorSeq[z].getNodeFlavor();
								String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
								if (IIModelTrace.getActive()) {
									IIModelTrace.println("XNodeSeq[" + z + "] flavor's type: " + xnodeflavorSeq[z].getType());
									IIModelTrace.println("XNodeSeq[" + z + "] Derived Type: " + derivedType);
								}
						        if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
									if (IIModelTrace.getActive()) {
										IIModelTrace.println("Tempo Item Instance detected!!!!!");
									}	
									listTempoInstancesInClipboard.addElement(xnodeflavorSeq[z].toXNode());
						        }
	                        }
	                    }
					}
				}
				// The collected entries are copied into the result array in clipboard order.
				int nbTempoIIsRetrievedFromClipboard = listTempoInstancesInClipboard.size();					
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("Number of Tempo IIs retrieved from the Clipboard: " + nbTempoIIsRetrievedFromClipboard);
				}
				listTempoInstances = new XNode[nbTempoIIsRetrievedFromClipboard];
				for (int i = 0; i < nbTempoIIsRetrievedFromClipboard; i++) {
					listTempoInstances[i] = (XNode)listTempoInstancesInClipboard.elementAt(i);
				}				
			}
			return listTempoInstances;
		}
		catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}		
	}

	/**
	 * 
	 * @return true if the client clipboard contains Tempo IIs
	 */
	private boolean doesClientClipboardContainTempoIIs() {
		int nbTempoIIsRetrievedFromClipboard = 0;
		// Same inspection as retrieveXNodesFromClipboardTransferable, but it stops at the first
		// tempo entry and returns true.
		if (!ItemInstanceModel.isCopyPasteTempoIIToGCOFlagActivated()) {
			return false;
		}
		try {// Retrieve the content of the client clipboard
			Transferable iTransferable = VPMClipboard.clipboard.getContents(this);	
			// The launch parameter is read again directly here.
			String non_tempo_ii_to_gco_flag = CommonSupport.getParameter("ENOVIA_COPY_PASTE_TEMPO_II_TO_GCO");
			if ((non_tempo_ii_to_gco_flag == null) || !(non_tempo_ii_to_gco_flag.equalsIgnoreCase("TRUE"))) {
				return false;
			}			
			if (iTransferable != null) {
				if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("XNode flavor");
					}
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor xnodeflavor = null;
					xnodeflavor = (XNodeFlavor)iTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (xnodeflavor != null) {
						com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavor.getNodeFlavor();
						String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("XNode flavor's type: " + xnodeflavor.getType());
							IIModelTrace.println("XNode Derived Type: " + derivedType);
						}
						if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
							IIModelTrace.println("WOO HOO!!!!  Tempo Item Instance detected!!!!!");
							return true;
						}						
					}
				} 
				else if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					IIModelTrace.println("XNodeSeq flavor");
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[] xnodeflavorSeq = null;
					xnodeflavorSeq = (XNodeFlavor[])iTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (xnodeflavorSeq != null) {
	                    int arraySize = xnodeflavorSeq.length;
						for (int z=0; z < arraySize; z++) {
							if (xnodeflavorSeq[z] != null) {
								com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavorSeq[z].getNodeFlavor();
								String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
								if (IIModelTrace.getActive()) {
									IIModelTrace.println("XNodeSeq[" + z + "] flavor's type: " + xnodeflavorSeq[z].getType());
									IIModelTrace.println("XNodeSeq[" + z + "] Derived Type: " + derivedType);
								}
								if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                                    IIModelTrace.println("Tempo Item Instance detected in Client Clipboard!!!!!");
                                    return true;
                                }
							}
						}
					}																		
				}
			}			
		}
		catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
		return false;
	}
    
	/**
	 * Command to lock a document.
	 * */
	public BOLockStatus lockDocuments(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xdoc)
        {
        // Null input returns null. The first returned path gets the current user, upper-cased, as
        // lock user, and the lock status of its revision is returned; null on refusal or
        // exception.
        if (null == xdoc) return null;
        ENOVIAppCommand cmd = null;
        BOLockStatus lockDocResult = null;
        
        try {
            CommonSupport.showWaitingCursor();
            cmd = ENOVAppCommandFactory.createCommand("EDD_Lock");
            XNode[] xdocSeq = new XNode[1];
            xdocSeq[0] = xdoc;

            cmd.setXNodeSeqParameter("iXNodeSeq", xdocSeq);

            String action = "Flag";
            cmd.setParameter("FlagString", action);

            if (!cmd.execute()) 
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            else 
                {
                // Used to update the GCO lock icon
                XNode[] result = cmd.getXNodeSeqResult("oXNodeSeq");

                // Updates the lock user shown on the returned path.
                String lockUser = "lockUser";
                VpmUtilities.setAttributeValue(lockUser, "ENOVIA_VPMDocumentRevision", result[0], 
                		ENOVTypesManager.getCurrentUser().toUpperCase());
                lockDocResult = BOLockStatusUtility.getLockStatus(VpmUtilities.convertDocFileToDocRevision(result[0]));
                }

            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1,
                                            com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB
                                                            .getString("ServerError.ErrMessage"));
        }
        return lockDocResult;
    }

	/**
	 * Command to unlock a document.
	 * */
	public BOLockStatus unlockDocuments(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xdoc) {
        // Mirror of the single-document lock; the lock user is cleared instead.
        if (null == xdoc) return null;
        ENOVIAppCommand cmd = null;
        BOLockStatus lockDocResult = null;
        
        try {
            CommonSupport.showWaitingCursor();
            cmd = ENOVAppCommandFactory.createCommand("EDD_Unlock");
            XNode[] xdocSeq = new XNode[1];
            xdocSeq[0] = xdoc;

            cmd.setXNodeSeqParameter("iXNodeSeq", xdocSeq);

            String action = "Flag";
            cmd.setParameter("FlagString", action);
        
            if (!cmd.execute()) 
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            else 
                {            
                // Used to update the GCO lock icon
                XNode[] result = cmd.getXNodeSeqResult("oXNodeSeq");
                String lockUser = "lockUser";
                // An empty string clears the lock user shown on the returned path.
                VpmUtilities.setAttributeValue(lockUser, "ENOVIA_VPMDocumentRevision", result[0], "");
                lockDocResult = BOLockStatusUtility.getLockStatus(VpmUtilities.convertDocFileToDocRevision(result[0]));
                }

            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1,
                                            com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB
                                                            .getString("ServerError.ErrMessage"));
        }
        return lockDocResult;
    }
    
    public void MakeComponentReusable(XNode[] listReferences){
        // Keys come from type and last-node UUID. The KO count picks the status message: all
        // failed, some failed, or all succeeded. Example: with three inputs, numKO 3 shows the
        // failed text and numKO 1 the partial one.
        int instNB = listReferences.length;
        BObjectKey bObjK[] = new BObjectKey[instNB];

		for (int z=0; z<instNB; z++) {
			bObjK[z] = new BObjectKey(listReferences[z].Type, listReferences[z].Nodes[(listReferences[z].Nodes.length)-1].UUID);
        }

        CommonSupport.showWaitingCursor();

       try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceMakeCompReusable");
            cmd.setBObjectKeySeqParameter("Param0", bObjK);
 
            if (!cmd.execute()) {// The command has not succeeded
                statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReuseFailed"));
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());        
                CommonSupport.hideWaitingCursor();
                return;
            }
          
			// test if there is any KO
            int nb = ((int) cmd.getIntResult("numKO"));
            if (nb > 0){
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());                

                if (nb == instNB)    statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReuseFailed"));
                else statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReusePartialKO"));
            }
            else {
                statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReuseOK"));                
            }

            CommonSupport.hideWaitingCursor();
       } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
               e.printStackTrace();
       }       

    }
    
    /**
     * Checks the number of instances to be retrieved and displays the filter constraints dialog when required.
     * @param nodeList
     *            list of occurrences
     * @param checkLimit
     *            activates the comparison against warning limit
     * @return The state of action related to the displayed dialog, or -1 when the count could not be retrieved. <br>
     *         Yes is 0 (also returned when the dialog is not displayed) <br>
     *         No is 1 <br>
     *         Filter is 2 <br>
     */
    public int checkInstanceCount(Vector nodeList, boolean checkLimit, boolean isPRCOpening, boolean isOneLevelExpand) {
        // Counts the instances to load and asks the user before a large open or expand.
        boolean HasFilter = false;
        int returnvalue = 0;
    	int lExpandValue = ((VpmApplicationCATlet)myCatlet).getExpandDepth();
            	
    	// an expand depth of -1 is sent as 0
		if (lExpandValue == -1) {
        	lExpandValue=0;
 		}		

        // The filter check only runs when checkLimit is off; a warning limit of 0 disables the
        // whole check and returns 0.
        if (!checkLimit) {
            // Check if there is already a filter defined on this product
            HasFilter = ((VpmApplicationCATlet)myCatlet).getFilterModel().isFilterDefined(((VpmApplicationCATlet)myCatlet).getPRC());
        }
        if (((VpmApplicationCATlet)myCatlet).getWarnUserLimit() == 0) { // No warning limit set
            return 0;
        }
        // Check the number of instances
		int number_of_gco = 0;
		int limitValue = -1;
    
        int busyCsrCnt = 0; // keep the busy cursor count
		try {
			BObjectKey[] listUUID = new BObjectKey[nodeList.size()];
			XNode[] listXNodes = new XNode[nodeList.size()];
		
			// Each entry may be a productClass, a CellTree or an XNode; keys carry only the UUID,
			// and other objects leave a key without one.
			for (int i = 0; i < nodeList.size(); i++) {
				listUUID[i] = new BObjectKey();
				
				Object obj = nodeList.get(i);
				if (obj instanceof productClass) {
					productClass item = (productClass)obj;
    				listUUID[i].UUID = item.getNode().UUID;
    	    		listXNodes[i] =  item.getXNode();
		    	}
				else
					if (obj instanceof CellTree) {
						CellTree item = (CellTree)obj;
    					listUUID[i].UUID = item.getNode().UUID;
	    	    		listXNodes[i] =  item.getXNode();
			    	}
					else
						if (obj instanceof XNode) {
							XNode item = (XNode)obj;
							listUUID[i].UUID = item.getUUID();
		    	    		listXNodes[i] =  item;
		    			}
    	    	}      					

			// Under the busy cursor flag the wait cursor count is saved and reset, then restored
			// in the finally block.
			if (ENOVServerFlags.isBusyCursorActivated()) {
                IIModelTrace.println("ItemModel :: chkInstanceCnt -> Busy Cursor HL Activated ++++++");
                busyCsrCnt = CommonSupport.getWaitCursorCount();
				if (busyCsrCnt > 0) {
					CommonSupport.resetWaitCursorCount();
				}
				CommonSupport.showWaitingCursor();
			}		
			
			//VDPGetChildCount command call
            ENOVIAppCommand command2 = ENOVAppCommandFactory.createCommand("VDPGetChildCountLight");
            
            command2.setBObjectKeySeqParameter("param0_UUID", listUUID);
			// One-level expands ask for depth 1, others for the catlet's expand depth.
			if (isOneLevelExpand)
				command2.setParameter("param1_ExpandDepth", 1); 
			else
				command2.setParameter("param1_ExpandDepth", lExpandValue);
			
			// Param3 is 0 when a product root opens in one level with the PCo view setting off, 1
			// for other one-level expands, and 0 otherwise.
			if (isOneLevelExpand && isPRCOpening && !(((VpmApplicationCATlet)myCatlet).isPCoViewSettingOn()))
				command2.setParameter("param3_OpenInPrE", 0); // Open in PE with the setting PCoviewFlag = false
			else if (isOneLevelExpand)
				command2.setParameter("param3_OpenInPrE", 1); // Expand
			else
				command2.setParameter("param3_OpenInPrE", 0);
	
			if (!command2.execute()) {
	            IIModelTrace.println("checkInstanceCount--- ####--- Open in PE optimization HL --- #### ---");
	            IIModelTrace.println("No count retrieved!");
				return -1;
			}
			else { // Read the counter.
				// Both counts come back as doubles and are truncated to int.
				limitValue = (int) command2.getDoubleResult ("resultcount");
				number_of_gco = (int) command2.getDoubleResult ("gcocount"); 
			}
		}
		catch (Exception e) {					
            IIModelTrace.println("checkInstanceCount : Exception occured.");
			e.printStackTrace();
		}
	
		// Restore the Busy Cursor	
		finally {
			if (ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
				CommonSupport.setWaitCursorCount(busyCsrCnt); // restore the busy cursor count
                IIModelTrace.println("ItemModel :: chkInstanceCnt -> Busy Cursor HL DeActivated ------");
            }
		}
		
        // Opening a product root with the PCo view setting on and at least one GCO counted skips
        // the dialog.
        if (isPRCOpening && (((VpmApplicationCATlet)myCatlet).isPCoViewSettingOn()) && number_of_gco > 0 ) {
            // Open in PRC in dual context with count > 0 
            // GCOs in assembly 
            return returnvalue;
        }

		// Only a count above the limit opens the dialog. The pressed button's index becomes the
		// result, and closing the dialog returns -1 from showOptionDialog, which keeps 0.
		if ((limitValue > ((VpmApplicationCATlet)myCatlet).getWarnUserLimit())) {
			Object[] arrayMsgRef = null;
			String[] options;
			// The Filter option is offered only when checkLimit is set
			if (checkLimit)
				options = new String[3];
			else			
				options = new String[2];
			options[0] = btn_yes;
			options[1] = btn_no;
			if (checkLimit)
				options[2] = btn_filter;
            
			if (checkLimit == false && HasFilter)
				MessageToDisplay = Warning_WithFilter_Expand;
			else if (checkLimit == false && HasFilter == false)
				MessageToDisplay = Warning_WithoutFilter_Expand;
			else if (checkLimit == true)
				MessageToDisplay = Warning_Open_First_level;
			arrayMsgRef = new Object[] { new Integer(limitValue) };
			
            // The warning text receives the count as its first argument.
            switch (JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
                            (Object) java.text.MessageFormat.format(MessageToDisplay, arrayMsgRef), Warning_Dialog_Title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])) {
				            
				case 0:

				    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	        		IIModelTrace.println("'Yes' selected.. continue");
				    returnvalue = 0;
				    break;
				case 1:
				    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'No' selected.. abort");
				    returnvalue = 1;
				    break;
				case 2:
				    IIModelTrace.println(" checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	            	IIModelTrace.println("'Filter' selected.. prompt to DMU filter");
				    returnvalue = 2;
            				break;
				default:
				    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	            	IIModelTrace.println("Invalid option..");
			}
        }
		else {
		    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	        IIModelTrace.println("The number of instances retrieved is less than the Maximum limit.. Continue to open prc or expand instance");
		}

		return returnvalue;

	}		 
	
	public void setExpandCancelled()
	{
        isExpandCancelled = true;        
    }
    
	public boolean getExpandCancelled()
	{	    
        return isExpandCancelled;        
    }

	public void resetExpandCancelled()
	{
        isExpandCancelled = false;        
        
    }
	
	public int checkInstanceCount_2(Vector Instances, boolean skipFiltering, boolean isWorkingStructure, boolean openComp) {
		// Returns the one-level count from the server, -1 on refusal or exception, and 0 when the
		// warning limit is 0; no dialog is shown here.
		int  nodeCount=-1;
		int expandLevel = ((VpmApplicationCATlet)myCatlet).getExpandDepth();
		int level = 0;
		
		if(skipFiltering == false){ ((VpmApplicationCATlet)myCatlet).getFilterModel().isFilterDefined(((VpmApplicationCATlet)myCatlet).getPRC());
		}
		if(((VpmApplicationCATlet)myCatlet).getWarnUserLimit()==0)
			return 0;
		
		int count = 0;
	
		try {
				BObjectKey[] objectKeys = new BObjectKey[Instances.size()];
				XNode[] nodes  = new XNode[Instances.size()];
				for (int i = 0; i < Instances.size(); i++) {
					objectKeys[i] = new BObjectKey();
					Object object = Instances.get(i);

					if (object instanceof productClass) {
						productClass cl1 = (productClass) object;
						objectKeys[i].UUID = cl1.getNode().UUID;
						nodes[i] = cl1.getXNode();
					
					} else if (object instanceof CellTree) {
						CellTree cellt = (CellTree) object;
						objectKeys[i].UUID = cellt.getNode().UUID;						
						nodes[i] = cellt.getXNode();
					
					} else if (object instanceof XNode) {
						XNode xnode = (XNode) object;
						objectKeys[i].UUID = xnode.getUUID();
						nodes[i] = xnode;
					}
				}

				// Server busy cursor
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
				IIModelTrace.println("ItemModel :: chkInstanceCnt2 -> Busy Cursor HL Activated ++++++");
				count = CommonSupport.getWaitCursorCount();
				if (count>0)
				{
					CommonSupport.resetWaitCursorCount();
				}	
				CommonSupport.showWaitingCursor();
			}

			// Always asks for depth 1, whatever the catlet's expand depth.
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPGetChildCountLight");
			appCmd.setBObjectKeySeqParameter("param0_UUID", objectKeys);
			appCmd.setParameter("param1_ExpandDepth", 1);

			// No open in PE optimisation for a working structure unless the PCoView setting is on
			if ((openComp == true) && isWorkingStructure == true && ((VpmApplicationCATlet)myCatlet).isPCoViewSettingOn() == false )
			{
				appCmd.setParameter("param3_OpenInPrE", 0);
			}
			else if(openComp == true)
			{
				appCmd.setParameter("param3_OpenInPrE", 1);
			}
			else 
			{
				appCmd.setParameter("param3_OpenInPrE", 0);
			}
			boolean bRet = appCmd.execute();

			if (!bRet) 
			{
				IIModelTrace.println("checkInstanceCount--- ####--- Open in PE optimization HL --- #### ---");
				IIModelTrace.println("No count retrieved!");
				return -1;
			}

			nodeCount = (int) appCmd.getDoubleResult("resultcount");
		}
		catch (Exception e) {
			IIModelTrace.println("checkInstanceCount : Exception occured.");
			e.printStackTrace();
			nodeCount = -1;
		}
		finally {
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
				CommonSupport.hideWaitingCursor();
				CommonSupport.setWaitCursorCount(count);
				IIModelTrace.println("ItemModel :: chkInstanceCnt2 -> Busy Cursor HL DeActivated -------");
			}
		}
		return nodeCount;
	}
	
	/**
	 * method to display warning message when number of server instances is greater than the set threshold
	 * 
	 * @param NodeCount number of instances
	 * @param isWorkingStructure
	 * @param isWorkingStructureSettingOn
	 * @param openCompInPe
	 * @return 0 to continue, 1 to abort, 2 to go to the filter
	 */
	public int displayOpenInstanceWarning(int NodeCount, boolean isWorkingStructure, boolean isWorkingStructureSettingOn, boolean openCompInPe) {
		
		// Shows the instance count warning for a count already obtained, such as the one from
		// checkInstanceCount_2.
		boolean hasFilterDefined = false;
		if(isWorkingStructure == false)
		{
			hasFilterDefined = ((VpmApplicationCATlet)myCatlet).getFilterModel().isFilterDefined(((VpmApplicationCATlet)myCatlet).getPRC());
		}

		int continueExecution = 0;
		// A catlet that is not an application catlet skips the dialog and continues.
		if (!(myCatlet instanceof VpmApplicationCATlet))
			return continueExecution;

		// Only a count above the limit opens the dialog; the Filter button is offered for working
		// structures, and closing the dialog keeps 0.
		if ((NodeCount > ((VpmApplicationCATlet) myCatlet).getWarnUserLimit())) {
			int n = -1;
			String[] options = null;
			if (isWorkingStructure)
				options = new String[3];
			else
				options = new String[2];

			options[0] = btn_yes;
			options[1] = btn_no;
			if (isWorkingStructure)
				options[2] = btn_filter;
			//Obtain appropriate warning string and label based on selected operation
			if (isWorkingStructure == false && hasFilterDefined == true)
				MessageToDisplay = Warning_WithFilter_Expand;
			else if (isWorkingStructure == false && hasFilterDefined == false)
				MessageToDisplay = Warning_WithoutFilter_Expand;
			else if (isWorkingStructure == true)
				MessageToDisplay = Warning_Open_First_level;

			Object[] objArray = new Object[1];
			objArray[0]= new Integer(NodeCount);
			//display warning pop up
			n = JOptionPane.showOptionDialog(CommonSupport.getMainFrame(), MessageFormat.format(MessageToDisplay, objArray), Warning_Dialog_Title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			switch (n) {
				case 0 :
					IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'Yes' selected.. continue");
					continueExecution = 0;
					break;
				case 1 :
					IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'No' selected.. abort");
					continueExecution = 1;
					break;
				case 2 :
					IIModelTrace.println(" checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'Filter' selected.. prompt to DMU filter");
					continueExecution = 2;
					break;
				default :
					IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("Invalid option..");
			}
		} else {
			IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
			IIModelTrace.println("The number of instances retrieved is less than the Maximum limit.. Continue to open prc or expand instance");
		}
		return continueExecution;
	}
	/** 
     *  Provides the refreshed data for provided instances through VDPLightGlobalRefresh
     *
     * @param nodes provides the instances list to be refreshed
     * @param isAIEDensityMode flushes the product context cache first when true
     * @param isCurrentPRC passed to the command as Param0
     * @param pcModel product context model
     */
	public XNode[] refreshInstances(XNode[] nodes, boolean isAIEDensityMode, boolean isCurrentPRC, ProductContextModel pcModel) throws Exception {
		// Refreshes the given instances through the light global refresh and passes the
		// out-of-sync flags to the instance view; null on refusal.
		if (ENOVServerFlags.isBusyCursorActivated()) 
		{
			IIModelTrace.println("ItemModel :: refreshInstances -> Busy Cursor HL Activated ++++++");
				CommonSupport.showWaitingCursor();
		}			
		 ENOVIAppCommand command = null;
		 Vector gcoNameVec=null;
		 IIModelTrace.println("ItemInstanceModel::refreshInstances()");
		 IIModelTrace.println("Input Parameters :-\n" + "nodes=" + nodes + "\n" + "fromDB=" + isAIEDensityMode + "\n" + "shortXNode=" + isCurrentPRC + "\n" + "pcModel=" + pcModel);
		// In density mode the product context cache is flushed first.
		if (isAIEDensityMode == true) {
			pcModel.flushCache();
		}
		command = ENOVAppCommandFactory.createCommand("VDPLightGlobalRefresh");
		Node curParentNode=null;
		BObjectKey[] lst_objectKey = new BObjectKey[nodes.length];
		 int[] lst_level = new int[nodes.length];
		 gcoNameVec = new Vector();
		// Each path contributes its last node's UUID, type and level; without the GCO light expand
		// flag, the names of paths whose type is the generic component type string are collected
		// too.
		for (int i=0;i<nodes.length;i++)
		{
			curParentNode = nodes[i].Nodes[nodes[i].Nodes.length-1];
			lst_level[i] = curParentNode.Level;
			lst_objectKey[i] = new BObjectKey();
			lst_objectKey[i].UUID = curParentNode.UUID;
            lst_objectKey[i].object_type=curParentNode.Type;
            if(ENOVServerFlags.isGCOLightExpandActivated()==false){
	    if(nodes[i].Type.equals("ENOVIA_V508GenericComp"))
			   gcoNameVec.add(curParentNode.Name);
            }
 		}
		// Levels travel as an int list aligned with the keys.
		CATIntList levelList=new CATIntList(lst_level);
		if(ENOVServerFlags.isGCOLightExpandActivated()==false){
		String[] gcoNameArray = new String[gcoNameVec.size()];
		gcoNameVec.toArray(gcoNameArray);
		command.setStringArrayParameter("GCOName",gcoNameArray);
		}
		

	     command.setParameter("levelList",levelList);
	     command.setBObjectKeySeqParameter("oUUIDList",lst_objectKey);
	     
		
	    command.setParameter("showParts",pcModel.getShowStandardParts());
			// Document mode with 16 added for standard parts, a negative mode becoming 16.
			int docExpMode= getExpandDocMode();
			if(getShowStandardPart()){
				if(docExpMode<0)
					docExpMode=16;
				else
					docExpMode=docExpMode+16;
			}
		    command.setParameter("WithDocs",docExpMode);
	    command.setParameter("WithTP",getExpandWithTechPacks());
	    
	    // Approved documents are included when the webtop setting is on.
	    boolean isTrue = false;
        if(webtopSettingRepo.isPresent("showApprovedDoc"))
		{
			try {
				isTrue = webtopSettingRepo.readBoolean("showApprovedDoc");
			} catch (SettingException e) {
				e.printStackTrace();
			}
		}		
		int approvedDoc = 0;
		if(isTrue)
		{
			approvedDoc = 1;
		}
		else
		{
			approvedDoc = 0;
		}

		if (!"true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS")))
		{
	    command.setParameter("compress",true);
		}
	    
		command.setParameter("Param0",isCurrentPRC);
		command.setParameter("ShowAppDoc",approvedDoc);
	    
	    boolean bRet = command.execute();
	    
	    // Messages are shown whatever the outcome.
	    ENOVIMessage[] msg = command.getMessages();
		if((msg!= null) && (msg.length>0))
		  VpmUtilities.displayVPMErrorDialog(msg);
		
		if(!bRet)
		{
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
					CommonSupport.hideWaitingCursor();
					IIModelTrace.println("ItemModel :: refreshInstances -> Busy Cursor HL DeActivated ------");
			}
		
			return null;
		}
		 // Missing sync flags give an empty array before they reach the instance view.
		 nodes = command.getXNodeSeqResult("result");
		 int[] syncInfo = new int[0];
		 CATIntList synch = command.getIntListResult("SyncInfo");
		 if(synch != null)
		    syncInfo = synch.toArray();
	    final  int[] theSyncInfo = syncInfo;
	    synch = null;
	    
	    if(myCatlet instanceof VpmApplicationCATlet)
	    {
			    	((instanceClassView)(((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class))).setOutOfSyncStatus(theSyncInfo);
	      }
		
		if (ENOVServerFlags.isBusyCursorActivated()) 
		{
				CommonSupport.hideWaitingCursor();
				IIModelTrace.println("ItemModel :: refreshInstances -> Busy Cursor HL DeActivated ------");
		}
		
		
		return nodes;
	}
	public XNode[] refreshInstances(XNode[] nodes, boolean isCurrentPRC, ProductContextModel pcModel) throws Exception {
		// Same request as the four-argument form, except that the cache is flushed when
		// isCurrentPRC is true and no Param0 is sent.
		if (ENOVServerFlags.isBusyCursorActivated()) 
		{
			IIModelTrace.println("ItemModel :: refreshInstances1 -> Busy Cursor HL Activated ++++++");
				CommonSupport.showWaitingCursor();
		}			
		// Flushing happens before the request is built.
		if (isCurrentPRC == true) {
			pcModel.flushCache();
		}

		Node curParentNode=null;

		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPLightGlobalRefresh");
		BObjectKey[] lst_objectKey = new BObjectKey[nodes.length];
		int[] lst_level = new int[nodes.length];
		Vector gcoNameVec = new Vector();
		for (int i=0;i<nodes.length;i++)
		{
			curParentNode = nodes[i].Nodes[nodes[i].Nodes.length-1];
			lst_level[i] = curParentNode.Level;
			lst_objectKey[i] = new BObjectKey();
			lst_objectKey[i].UUID = curParentNode.UUID;
            lst_objectKey[i].object_type=curParentNode.Type;
             if(ENOVServerFlags.isGCOLightExpandActivated()==false){
	         if(nodes[i].Type.equals("ENOVIA_V508GenericComp"))
			     gcoNameVec.add(curParentNode.Name);
             }
 
		}
		CATIntList levelList=new CATIntList(lst_level);
		 if(ENOVServerFlags.isGCOLightExpandActivated()==false){
		 String[] gcoNameArray = new String[gcoNameVec.size()];
		 gcoNameVec.toArray(gcoNameArray);
		 command.setStringArrayParameter("GCOName",gcoNameArray);
		 }
	     command.setParameter("levelList",levelList);
	     command.setBObjectKeySeqParameter("oUUIDList",lst_objectKey);
		int docExpMode= getExpandDocMode();
		if(getShowStandardPart()){
			if(docExpMode<0)
				docExpMode=16;
			else
				docExpMode=docExpMode+16;
		}
		    command.setParameter("WithDocs",docExpMode);
	     command.setParameter("WithTP",getExpandWithTechPacks());
	     command.setParameter("showParts",pcModel.getShowStandardParts());
	     
	     boolean isTrue = false;
	     if(webtopSettingRepo.isPresent("showApprovedDoc"))
	     {
	    	 try {
				isTrue = webtopSettingRepo.readBoolean("showApprovedDoc");
			} catch (SettingException e) {
				e.printStackTrace();
			}
	     }		
	     int approvedDoc = 0;
	     if(isTrue)
	     {
	    	 approvedDoc = 1;
	     }
	     else
	     {
	    	 approvedDoc = 0;
	     }

	     if (!"true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS")))
	     {
	    	 command.setParameter("compress", true);
	     }
	     
	     command.setParameter("ShowAppDoc",approvedDoc);
		    
		    boolean bRet = command.execute();
		    
		    ENOVIMessage[] msg = command.getMessages();
			if((msg!= null) && (msg.length>0))
				VpmUtilities.displayVPMErrorDialog(msg);
			
			if(!bRet)
			{
				if (ENOVServerFlags.isBusyCursorActivated()) 
				{
						CommonSupport.hideWaitingCursor();
				}
				IIModelTrace.println("ItemModel :: refreshInstances1 -> Busy Cursor HL DeActivated ------");
				return null;
			}
			 nodes = command.getXNodeSeqResult("result");
			 int[] syncInfo = new int[0];
				 CATIntList synch = command.getIntListResult("SyncInfo");
				 if(synch != null)
				    syncInfo = synch.toArray();
			     final  int[] theSyncInfo = syncInfo;
			     synch = null;
		    
		    if(myCatlet instanceof VpmApplicationCATlet)
		    {
				    	((instanceClassView)(((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class))).setOutOfSyncStatus(theSyncInfo);
		      }
			
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
					CommonSupport.hideWaitingCursor();
					IIModelTrace.println("ItemModel :: refreshInstances1 -> Busy Cursor HL DeActivated ------");
			}
			
		return nodes;		
}
	
	   public Object expandCollapseNode(XNode nodeToExpand,  boolean expandFlag, int level, boolean refreshCatIds) {
	        // Same request as expand, but nothing is fired: returns a two-element array of the
	        // result paths and their status ids, after substitute insertion when enabled. A cancel
	        // or refusal returns null, and an exception leaves both entries null.
	        XNode[] nodesToCheck = null;
	        int[] pathsToRemove = null;
	        int[] theArID = null;
	    	int isExpand=0;
	        if (expandFlag) isExpand=1;
	        CommonSupport.showWaitingCursor();
	        if(IIModelTrace.getActive())
	        	DumpXNode("expand it",nodeToExpand);

	        try {
	        	String CannotExpandTOC=VpmLanguage.VPMInstanceEditorRB.getString("CannotExpandTOC");
	        	
        		if(nodeToExpand.Type.equals("ENOVIA_VPMTOCVersion"))
        			CommonSupport.sendNonAckMessage(0,CannotExpandTOC);

		        int docExpMode= getExpandDocMode(); 
				if(getShowStandardPart()){
					if(docExpMode<0)
						docExpMode=16;
					else 
						docExpMode=docExpMode+16;
				}

	       //isTrue reflects the webtop config setting to include Approved Documents also
			
			boolean isTrue = false;
			
			if(webtopSettingRepo.isPresent("showApprovedDoc"))
			{
				System.out.println("Repository found");
				try {
					isTrue = webtopSettingRepo.readBoolean("showApprovedDoc");
				} catch (SettingException e) {
					e.printStackTrace();
				}
			}			
			int approvedDoc = 0;
			if(isTrue)
			{
				approvedDoc = 1;
			}
			else
			{
				approvedDoc = 0;
			}
	        	
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
	        command.setXNodeParameter("Param0",nodeToExpand);
	        command.setParameter("Param1",isExpand);
	        
	        
	        // Level -1 becomes 0 under the light expand flag.
	        if (level == -1 && ENOVServerFlags.isLightExpandActivated() )
	        	level = 0;

	        command.setParameter("Param2",level);
	        if (expandSheetMode) {
	        	command.setParameter("Param3",0);
	        }
	        else {
	        	command.setParameter("Param3",1);
	        }
	        command.setParameter("Param4",docExpMode);
	        if (refreshCatIds)
	        	command.setParameter("Param5",1);
	        else
	        	command.setParameter("Param5",0);
	        command.setParameter("Param6",getExpandWithTechPacks());
	        if (!"true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS")))
	        {
	            command.setParameter("Param7",true);
	        }
	       
	        command.setParameter("ShowAppDoc",approvedDoc);
	        
	        // The cancel flag is cleared before the cancelable execution.
	        resetExpandCancelled();
	        boolean bRet = command.executeEx();
	        if(command.isCancelled())
	        {
	        	IIModelTrace.println("The expand was cancelled by user");
	        	CommonSupport.hideWaitingCursor();
	        	setExpandCancelled();
	        	return null;
	        }
	        	
	        
	        if(!bRet)
	        {
	        	VpmUtilities.displayVPMErrorDialog(command.getMessages());
	        	CommonSupport.hideWaitingCursor();
	        	return null;
	        }
	        // Status ids and a source status are only read when refreshCatIds is set.
	        nodesToCheck = command.getXNodeSeqResult("result");
	        if (refreshCatIds)
	        {
	        	CATIntList result= command.getIntListResult("result1");
	        	if(result!= null)
	        	theArID = result.toArray();
	        	int status =command.getIntResult("result2");
	        	if(status!=9000)
	        	{
	        	 pathsToRemove=new int[1]; 
	        	 pathsToRemove[0]=status;
	        	}
	        }
	        if(IIModelTrace.getActive())
	        {
	            int len = nodesToCheck.length;
	        	IIModelTrace.println("expand method result size =" + len);
		        for (int i=0; i<len; i++)
		        	DumpXNode("expand",nodesToCheck[i]);
	        }
	        
	        // Substitute statuses replace the ids and subObjStatus is cleared for the next call.
	        if(expandSubstituteFlag)
	        {
	        	nodesToCheck = showSubstituteInstances(nodesToCheck,theArID);
	        	theArID = subObjStatus;
	        	subObjStatus = null;
	        }
	       
	        CommonSupport.hideWaitingCursor();

	        } catch (OutOfMemoryError err) {
				CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
	        } catch(Exception e) {
	        	CommonSupport.hideWaitingCursor();
	        	e.printStackTrace();
	        }
	        
	        // Sorting is attempted whatever the outcome; a cast failure is only traced.
	        try{
	        if ((((VpmApplicationCATlet)myCatlet).getSortView())) {
	            instanceClassView CV = (instanceClassView)(((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class));
	            CV.sortTree(CV.getSortDirection());
	        }
	        }catch(Exception e)
	        {
	        	IIModelTrace.println("Exception in sortTree.. we must be coming from an ODT");
	        }
	        
	        ENOVServerCommandManager.getInstance().CheckServerMemoryAndRestartServer();
	        // Slot 0 holds the paths, slot 1 the status ids.
	        Object res[] = new Object[2];
	        res[0] = nodesToCheck;
	        res[1] = theArID;
	        return res;
	    }
	   
	   public Object [] applySmartLockTransition(CellTree[] children, CellTree[] parents, BObjectKey[] parentBKeys, BObjectKey [] childBKeys,int[] path) {
		   // Cell form: node cells and document cells are updated and fired as one event.
		   return (applySmartLockTransition(children, parents, parentBKeys,childBKeys,path, false));
	   }
	   
	   public Object [] applySmartLockSheetTransition(XNode[] aXNodes, BObjectKey[] objectsBKeys,int[] path) {
		   // Sheet form: updates the lock data of the paths directly without events.
		   return (applySmartLockTransition(aXNodes, null, objectsBKeys,null,path, true));
	   }


	/**
	 * Function used for applying Smart Lock Transitions on Data Nodes, taking in the
	 * list of selected objects and the list of transitions to be applied
	 */
	private Object[] applySmartLockTransition(Object[] nodes, Object[] docNodes, BObjectKey[] objectsReceived, BObjectKey[] oNodeList,
			int[] smartlockOperations, boolean updateObject)
	{
		// Applies smart lock operations on the server and returns {processed nodes, message,
		// changed-node map}.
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

			// Selected keys, operations as an int list and the visible documents go in one call.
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
				// A refusal returns {null, null, null}.
				return new Object[] { null, displayMsg, null };
			}

			IIModelTrace.println("Smart Lock successfully executed");

			// Get the Metta result CATNlsLifeCyclesKinematicsBusinessTypes::BOLockStatus[]
			BOLockStatusSeqStreamerLT listBOLockStatus = (BOLockStatusSeqStreamerLT) command.getStreamableResult("Result");

			BOLockStatus[] bolockStatus = (com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus[]) listBOLockStatus.getObject();
			IIModelTrace.println("Smart Lock :: Got the Result");

			//From command result generate failure message report tree
			ENOVIMessage[] ErrorMessages = command.getMessages();
			// Messages on success mean a partial failure, and the partial message replaces the
			// success one.
			if (ErrorMessages != null && ErrorMessages.length > 0)
			{
				VpmUtilities.displayVPMErrorDialog(ErrorMessages);
				displayMsg = SmartLockUtil.SMART_LOCK_PARTIALLY_FAIL_MSG;
			}

			// Set the lock status for the nodes returned
			// If the status is deleted implies, the particular node has failed
			if (updateObject)
			{
				// Sheet form: statuses align with the paths by index and deleted ones are skipped;
				// a path whose substatus, status or owner reference changed is put in failedNodes
				// before its new status is stored.
				failedNodes.clear();
				for (int i = 0; i < bolockStatus.length; i++)
				{
					if (!bolockStatus[i].status.equals("deleted"))
					{
						BOLockStatus oldLockStatus = BOLockStatusUtility.getLockStatus((XNode) nodes[i]);
						if (!(oldLockStatus.substatus.equals(bolockStatus[i].substatus)) || !(oldLockStatus.status.equals(bolockStatus[i].status))
								|| !(oldLockStatus.ownerRef.equals(bolockStatus[i].ownerRef)))
						{
							failedNodes.put((XNode) nodes[i], null);
						}
						BOLockStatusUtility.updateLockStatus((XNode) nodes[i], bolockStatus[i]);
						prodInput.add((XNode) nodes[i]);
					}
				}
			} else
			{
				// Cell form: indexes past the node array belong to the document cells, taken in
				// order.
				int docIndex = 0;
				for (int i = 0; i < bolockStatus.length; i++)
				{
					if (!bolockStatus[i].status.equals("deleted"))
					{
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
			// An exception returns what was processed so far, with no message.
			return new Object[] { prodInput, null, failedNodes };
		} finally
		{
			long endTime = System.currentTimeMillis();
			IIModelTrace.println("Smart Lock :: ----------->" + (endTime - startTime) + " milli seconds for server call: " + "Smart Lock");
			CommonSupport.hideWaitingCursor();
		}
		// Only the cell form fires a type 101 event, node cells first and document cells after.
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

				fireInstanceEvent(new InstanceEvent(this, arrayList, 101));
			} else
				fireInstanceEvent(new InstanceEvent(this, prod, 101));
		}

		if (displayMsg == null)
		{
			displayMsg = SmartLockUtil.SMART_LOCK_SUCCESS_MSG;

		}
		IIModelTrace.println("Smart Lock :: Apply Transition END");

		// The success message is used when no partial failure was reported.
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

		// Documents also get the new owner as lock user; other cells are recorded in
		// lockRecentlyChanged for the next getLockStatus comparison.
		nodeToupdate.setLockStatus(newlockStatus);

		String lockStat = newlockStatus.status;
		IIModelTrace.println("Object = " + nodeToupdate + " Lock Status: " + lockStat);

		// Requires a non-null status and a document revision or doc file path.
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
		// Refreshes the selected cells and their loaded subtrees in one server call and hands the
		// regrouped result to the instance view.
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
		// The root of the first selected cell's path seeds the root list, so sNodes must not be
		// empty.
		root.add((CellTreeNode)sNodes[0].getPath()[0]);

		//Find elements which have their parents also marked for refresh
		// Re-store those elements as children for the parent's node and remove
		// them from the selected nodes to be sent for refresh
		CellTree[] nodesToBeSaved = sNodes.clone();
		// A selected cell that has a selected ancestor, among path entries 1 to length-2, is
		// removed from sNodes in place and filed under that ancestor in parentNodeChilds, so only
		// the topmost selections are sent. Example: selecting a parent and its child keeps the
		// parent and files the child under it.
		for (int i = 0; i < sNodes.length; i++)
		{
			if (sNodes[i] != null)
			{
				CellTree[] path = sNodes[i].getPath();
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
						sNodes[i] = null;
						break;
					}
				}
			}
		}

		/* Start of code to build the XAQ Compress Message */

		Vector inputSeq = new Vector();
		boolean isGCOPresent = true;

		// The remaining selections and all their loaded descendants are flattened into
		// RefreshDataNode entries in display order.
		for (int i = 0; i < sNodes.length; i++)
		{
			if (sNodes[i] != null)
				getChildren((CellTreeNode) sNodes[i], inputSeq, sNodes, root);
		}

		if(flushCache)
			((ProductContextModel) models[1]).flushCache();

		// Every array below is sized to the flattened list and filled at the same index.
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

			expandStatusArr[i] = refreshNode.getExpandStatus() ? 1 : 0;
			levelArray[i] = refreshNode.getLevel();
			selectedArray[i] = refreshNode.isSelected() ? 1 : 0;
		}

		CATIntList expandStatusList = new CATIntList(expandStatusArr);
		CATIntList levelList = new CATIntList(levelArray);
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
			// The light refresh-selected flag picks the light command, which also gets the root
			// keys and the document mode.
			if (ENOVServerFlags.isLightRefreshSelectedActivated())
			{
				isLightRefresh = true;
				command = ENOVAppCommandFactory.createCommand("VDPRefreshSelectedLight");
			} else {
				command = ENOVAppCommandFactory.createCommand("VDPRefreshSelected");

			}
			String disableCompress = CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS");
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
				// The else binds to the inner if: with standard parts a negative mode becomes 16
				// and others gain 16, while without standard parts the mode is sent unchanged.
				int addDocProp = ((ItemInstanceModel)models[0]).getExpandDocMode();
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
				// Results are extended with substitutes when enabled, grouped per selected cell by
				// getChildInfo and handed to the view with the filed children.
				XNode[] compressedData = command.getXNodeSeqResult("result");
				if(((ItemInstanceModel)models[0]).getExpandSubstituteStatus())
				{
					trace.println("Add substitutes: Server Call");
					compressedData = ((ItemInstanceModel)models[0]).showSubstituteInstances(compressedData);
				}
				childInfo = getChildInfo(compressedData, sNodes);
				isGCOPresent = ((VpmApplicationCATlet) myCatlet).arePCOsDefined();
				trace.println("isGCOPresent = " + isGCOPresent);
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

	public int isNodePresentInList(byte[] selectedObjectUUID, Object[] sData)
	{
		// Index of the first CellTreeNode whose last-node UUID equals the given bytes, or -1; null
		// slots and other cell kinds are skipped.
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
		// Recursion below the selected cell uses this form, whose root list is a fresh vector.
		getChildren(n, inputSeq, nodesToBeSaved, new Vector());
	}

	void getChildren(CellTree n, Vector inputSeq, CellTree[] nodesToBeSaved, Vector rootNodes)
	{
		Trace trace = Trace.getInstance("ItemInstanceModel");

		trace.println("Inside getChildren");
		// A collapse cell gives entries for the collapsed cells at its own level, sent with
		// negated level, unexpanded and unselected; under the send-to-PE optimisation flag it
		// gives a single placeholder with an empty UUID and the negated collapse level.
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
				refreshNode.setoUUID(new byte[0]);
				inputSeq.add(refreshNode);
			}
		} else
		{
			// A regular cell gives one entry with its expansion, level, UUID and selection; tempo
			// item instances send their derived type, others their type.
			CellTreeNode node = (CellTreeNode) n;
			RefreshDataNode refreshNode = new RefreshDataNode();
			refreshNode.setExpandStatus(node.isExpandedNode());
			refreshNode.setLevel(node.getLevel());
			refreshNode.setoUUID(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].UUID);

			refreshNode.setSelected(isNodePresentInList(refreshNode.getoUUID(), nodesToBeSaved) >= 0);

			String derivedType = node.getXNode().Nodes[node.getXNode().Nodes.length - 1].DerivedType;
			if (derivedType.equals("ENOVIA_VPMTempoItemInstance"))
				refreshNode.setObjectType(derivedType);
			else
				refreshNode.setObjectType(node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Type);

			if (trace.getActive())
				trace.println("Add node to vector: " + node.getXNode().Nodes[node.getXNode().Nodes.length - 1].Name);
			inputSeq.add(refreshNode);

			// With the GCO expand flag, a selected cell registers its nearest path ancestor of
			// cell type 1 or 2 as a root, once.
			if (ENOVServerFlags.isENOVIA_ExpandGCOsOnPRCActivated() && refreshNode.isSelected())
			{
				// Register the nearest product ancestor of the selected node as a root
				int i = 0;
				CellTree[] path = node.getPath();
				for (i = path.length - 1; i >= 0; i--)
				{
					if (path[i].getType() == 2 || path[i].getType() == 1)
					{
						if (!rootNodes.contains(path[i]))
							rootNodes.add(path[i]);
						break;
					}
				}
			}
		}

		// Children of types 6, 7 and 11 become leaf entries without recursion; all others recurse.
		int n_count_physical = n.getNumberOfChildren(false);
		for (int i = 0; i < n_count_physical; i++)
		{
			CellTree node = n.getChildren(i);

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

	public HashMap getChildInfo(XNode[] resultTree, CellTree[] sNodes)
	{
		// Walks the server result in order. A path matching a selected cell, same last-node UUID
		// and level, starts a new group keyed by that cell; following paths join the current
		// group, and paths before the first match are discarded. Example: P1, a, b, P2, c gives P1
		// to [P1, a, b] and P2 to [P2, c].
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
			// Matched cells are blanked in the copy, so a later identical path cannot match the
			// same cell again.
			index = isNodePresentInList(resultTree[j], nodesToBeSearched);
			if (index >= 0)
			{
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

	public int isNodePresentInList(XNode selectedObject, Object[] sData )
	{
		// Like the byte form, but the levels of both paths must also be equal.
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
 // end of class
