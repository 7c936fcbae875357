/*
 * Turns ECO tree nodes into XNodes, runs named server commands through ENOVAppCommandFactory and
 * turns the replies back into ECOTreeNodes. Most calls pass through callServer, which sets Param0,
 * executes, reads the result level and the Param0 reply, and lets checkForError decide, with null
 * meaning failure. Most reads and writes report their results through fire methods on one
 * EventListenerList rather than by return value. Every write also sets isDirty and calls setResult
 * on ResultsListeners. Folder reads and sub-object links choose their command from two static
 * tables, and the constructor may start a thread that launches the server and replaces the marker
 * server.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEventListener;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The ECOModel class is the model element of the Change Management (ECO) editor.
 * It makes the server calls for the ECO, its deliverables, attachments and effectivities,
 * the same way the WorkItems model does, and fires the results to the sub-models and views.
 * This class is derived from the VpmModel base class.
 */
public class ECOModel extends VpmModel implements Runnable, ResultsGenerator
{
	/**
	 * Fields
	 */
	private String clientID = null;
	private String serverHost = null;
	/**
	 * May be replaced by the run thread after construction, so getMarkerServer returns either the
	 * given marker or the launched one, depending on timing.
	 */
	private String markerServer = null;
	/**
	 * Holds listeners of every event type. Each fire method picks its entries by listener class.
	 */
	private EventListenerList listenerList = new EventListenerList();
	/** Type tables already read, one per entity type name. */
	private Hashtable typesTables = new Hashtable();
	/**
	 * Set to true after every write call, whether or not the server accepted it. It is reset only
	 * through setIsDirty.
	 */
	private boolean isDirty = false;
	/** Server command reading the sub-objects of each folder of an ECO. */
	private static final Hashtable GET_COMMANDS = new Hashtable();
	/** Server command linking sub-objects of each type to an ECO. */
	private static final Hashtable ADD_COMMANDS = new Hashtable();
	static {
		// Keys are the folder types of an ECO. getSubobjects(eco, rootType) ignores any other
		// type.
		GET_COMMANDS.put(ECOTreeNode.ECO_DELIV_ROOT, "ECW_CWChildrenGetAll");
		GET_COMMANDS.put(ECOTreeNode.ECO_ATTACH_ROOT, "ECW_CWAttachmentsGetAll");
		GET_COMMANDS.put(ECOTreeNode.ECO_EFFECTIVITY_ROOT, "ECW_CWEffectivitiesGetAll");
		GET_COMMANDS.put(ECOTreeNode.ECO_AFF_OBJ_ROOT, "ECW_CWAffectedObjectsGetAll");
		GET_COMMANDS.put(ECOTreeNode.ECO_RELATEDEC_ROOT, "ECW_CWLinksGetChildren");
		GET_COMMANDS.put(ECOTreeNode.ECO_RESP_ROOT, "ECW_CWResponsiblesGetAll");
		GET_COMMANDS.put(ECOTreeNode.ECO_HISTORY_ROOT, "ECW_CWHistoryGetAll");
		ADD_COMMANDS.put("ENOVIA_AFLAttachement", "ECW_CWAttachmentsAdd");
		// Actions and ECOs share one link command, and addSubobjects falls back to it for types
		// not listed here.
		ADD_COMMANDS.put("ENOVIA_AFLAction", "ECW_CWLinksLinkToExisting");
		ADD_COMMANDS.put("ENOVIA_ECO", "ECW_CWLinksLinkToExisting");
		ADD_COMMANDS.put("ENOVIA_CMAFFECTED_OBJECT", "ECW_CWAffectedObjectsAdd");
		ADD_COMMANDS.put("ENOVIA_CMEFFECTIVITY", "ECW_CWEffectivitiesAdd");
	}
	private Trace ECOModelTrace = Trace.getInstance("ECOModel");

	/**
	 * Constructor
	 * @param clientID the client id of the logon
	 * @param host the server host
	 * @param dcs the marker server the model is bound to
	 * @param launchServer when true, the VPM server is launched in a thread of its own
	 */
	public ECOModel(String clientID, String host, String dcs, boolean launchServer)
	{
		super(clientID, host);
		this.clientID = clientID;
		this.serverHost = host;
		this.markerServer = dcs;
		// The server is launched on a separate thread named ECOModel, so the constructor returns
		// at once.
		if (launchServer)
			new Thread(this, "ECOModel").start();
	}

	public void run()
	{
		ECOModelTrace.println("++++++++++  ECOModel:  run  ++++++++++", 5);
		String marker = launchVPMServer();
		// A null marker from the launch keeps the marker given to the constructor.
		if (marker != null)
			markerServer = marker;
	}

	public void cleanup()
	{
	}

	public String getClientID() { return clientID; }

	public String getServerHost() { return serverHost; }

	public String getMarkerServer() { return markerServer; }

	public void setIsDirty(boolean b) { isDirty = b; }

	public boolean isDirty() { return isDirty; }

	/* ==========================================================================
	 *  Server calls
	 * ========================================================================== */

	/**
	 * Runs one server command with the XNode sequence under "Param0", as the WorkItems model does.
	 * @return the "Param0" sequence returned by the server, or null when the call failed
	 */
	private XNode[] callServer(String cmdName, XNode[] xnodes)
	{
		XNode[] result = null;
		CommonSupport.showWaitingCursor();
		try {
			ECOModelTrace.println("\n##### ECOModel: server call " + cmdName);
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(cmdName);
			// Starts at 3 so that a failed execute is treated as a refused call: messages are
			// shown, a status event is fired and null is returned.
			int errorLevel = 3;
			cmd.setXNodeSeqParameter("Param0", xnodes);
			boolean status = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			// Defaults to the input, but it reaches the result only when the level is accepted.
			// After a failed execute the level stays 3, so that never happens.
			XNode[] returned = xnodes;
			if (!status) {
				System.out.println(cmdName + ": error at server");
			}
			else {
				errorLevel = cmd.getIntResult("result");
				returned = cmd.getXNodeSeqResult("Param0");
			}
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			// An accepted call with no reply gives an empty array, so null always means failure.
			// For example, level 1 with a null Param0 returns a length-0 array.
			if (checkForError(errorLevel, messages))
				result = (returned != null) ? returned : new XNode[0];
			else
				System.out.println("ECOModel:  An Error was encountered in " + cmdName + ": processing has ended!");
		}
		catch (Exception e) {
			// Any exception leaves the result null.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECOModel (" + cmdName + ")");
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return result;
	}

	/**
	 * Levels 0 and 1 are accepted, 2 (warnings) is shown and accepted, 3 (errors) is shown and refused.
	 */
	private boolean checkForError(int errorLevel, ENOVIMessage[] messages)
	{
		// Levels 0 and 1 are accepted silently. Level 2 shows any messages and is accepted. Level
		// 3 shows them, fires a status event and is refused. Any other level is printed and
		// refused.
		switch (errorLevel) {
		case 0:
		case 1:
			return true;
		case 2:
			if (messages != null && messages.length > 0)
				VpmUtilities.displayVPMErrorDialog(messages);
			return true;
		case 3:
			if (messages != null && messages.length > 0)
				VpmUtilities.displayVPMErrorDialog(messages);
			fireECOStatus(new ECOStatusEvent(this, "ECOModel: server error"));
			return false;
		default:
			System.out.println(" Error Level " + errorLevel + " is not valid! ");
			return false;
		}
	}

	/** The XNode of a tree node, typed as an action for the server. */
	private XNode toXNode(ECOTreeNode node)
	{
		// Every node is sent typed as ENOVIA_AFLAction, ECOs included. The clone keeps this change
		// off the node's own XNode.
		XNode xnode = (XNode) new EnovXNode(node).xnode.clone();
		xnode.Type = "ENOVIA_AFLAction";
		return xnode;
	}

	/** One XNode holding the nodes of a pair (owner, subobject), as the server takes subobjects. */
	private XNode pairXNode(ECOTreeNode owner, ECOTreeNode sub)
	{
		XNode xnode = toXNode(owner);
		Node[] nodes = new Node[2];
		nodes[0] = owner.getNode();
		nodes[1] = sub.getNode();
		// Nodes holds exactly the owner then the sub-object, and the rest of the XNode is the
		// owner's.
		xnode.Nodes = nodes;
		return xnode;
	}

	/** The subobjects of the returned XNodes (every node after the first). */
	private ECOTreeNode[] subNodes(XNode[] xnodes)
	{
		// The first node of each reply XNode (the owner) is skipped, and null input gives an empty
		// array. For example, replies {eco,a,b} and {eco,c} give [a,b,c].
		Vector v = new Vector();
		for (int i = 0; xnodes != null && i < xnodes.length; i++)
			for (int j = 1; xnodes[i].Nodes != null && j < xnodes[i].Nodes.length; j++) {
				// Each keeps the environment of the XNode, as the work item nodes do (WIModel).
				ECOTreeNode sub = new ECOTreeNode(xnodes[i].Nodes[j]);
				sub.addNewAttribute("Environment", xnodes[i].Environment);
				v.addElement(sub);
			}
		ECOTreeNode[] result = new ECOTreeNode[v.size()];
		v.copyInto(result);
		return result;
	}

	private ECOTreeNode[] getSubobjects(String cmdName, ECOTreeNode eco)
	{
		XNode[] xnodes = new XNode[] { toXNode(eco) };
		return subNodes(callServer(cmdName, xnodes));
	}

	/**
	 * Reads the type aliases of an entity (ECW_GetAllTypes) once and keeps them.
	 * @return Hashtable of type names to aliases
	 */
	public Hashtable getTypesTable(String entity)
	{
		// Tables are cached per entity name. Only successful reads are cached, so after a failure
		// an empty table is returned and the next call asks the server again.
		Hashtable table = (Hashtable) typesTables.get(entity);
		if (table != null)
			return table;
		table = new Hashtable();
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			cmd.setParameter("Param0", entity);
			cmd.setProductAttributeSeqParameter("Param1", new ProductAttribute[0]);
			int errorLevel = 3;
			ProductAttribute[] attrs = new ProductAttribute[0];
			boolean status = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if (status) {
				attrs = cmd.getProductAttributeSeqResult("Param1");
				errorLevel = cmd.getIntResult("result");
			}
			else
				System.out.println("ECW_GetAllTypes: error at server");
			if (checkForError(errorLevel, messages)) {
				for (int i = 0; i < attrs.length; i++)
					table.put(attrs[i].Name, VpmUtilities.convertAnyToString(attrs[i].Value));
				typesTables.put(entity, table);
			}
		}
		catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECOModel.getTypesTable()");
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return table;
	}

	/**
	 * Reads the XNode of an object from its UUID (VDPGetXNode).
	 */
	public XNode getXNode(byte[] uuid)
	{
		XNode rootXNode = null;
		try {
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			appCommand.setParameter("Param0", new CATOctetList(uuid));
			appCommand.setParameter("Param1", "");
			// Unlike callServer, this reads no error level. Failure shows the server messages and
			// returns null, and an exception is only printed.
			if (appCommand.execute())
				rootXNode = appCommand.getXNodeResult("Result");
			else {
				ENOVIMessage[] messages = appCommand.getMessages();
				if (messages != null && messages.length > 0)
					VpmUtilities.displayVPMErrorDialog(messages);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return rootXNode;
	}

	/**
	 * Reads the XNodes of the tree nodes for the given connection name (ECW_GetCWXNodes).
	 */
	public XNode[] getXNodes(ECOTreeNode[] nodeSeq, String cxnName)
	{
		// Null or empty input returns null without a server call.
		if (nodeSeq == null || nodeSeq.length == 0)
			return null;
		XNode[] xnodes = new XNode[nodeSeq.length];
		for (int i = 0; i < nodeSeq.length; i++)
			xnodes[i] = toXNode(nodeSeq[i]);
		// The connection name travels in the Name of the first XNode only. refreshTree and
		// expandGraphSubobjects pass read.
		xnodes[0].Name = cxnName;
		return callServer("ECW_GetCWXNodes", xnodes);
	}

	/**
	 * Advanced search of ECOs (ECW_GetQueryList).
	 */
	public XNode[] getECOListForAdvSrch(ECOTreeNode criteria)
	{
		return callServer("ECW_GetQueryList", new XNode[] { toXNode(criteria) });
	}

	/**
	 * Advanced search of ECOs on an effectivity (ECW_GetEffectQueryList).
	 */
	public XNode[] getEffQueryListForAdvSrch(ECOTreeNode[] criteria, String effDomain, NormalValue[] compPathList)
	{
		// Has its own command sequence because it needs three parameters. Error levels follow
		// checkForError, but an accepted call with no reply returns null here, not an empty array.
		XNode[] result = null;
		XNode[] xnodes = new XNode[criteria.length];
		for (int i = 0; i < criteria.length; i++)
			xnodes[i] = toXNode(criteria[i]);
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
			cmd.setXNodeSeqParameter("Param0", xnodes);
			// A null component path list is sent as an empty one.
			cmd.setParameter("Param1", new NormalValueSeqStreamerLT(compPathList == null ? new NormalValue[0] : compPathList));
			cmd.setParameter("Param2", effDomain);
			int errorLevel = 3;
			boolean status = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if (status) {
				errorLevel = cmd.getIntResult("result");
				xnodes = cmd.getXNodeSeqResult("Param0");
			}
			else
				System.out.println("ECW_GetEffectQueryList: error at server");
			if (checkForError(errorLevel, messages))
				result = xnodes;
		}
		catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECOModel.getEffQueryListForAdvSrch()");
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return result;
	}

	/**
	 * Retrieves the deliverables (sub-actions) of an ECO and fires them as "ENOVIA_AFLAction".
	 */
	public void getDeliv(ECOTreeNode eco)
	{
		ECOTreeNode[] delivs = getDelivForEco(eco);
		// Fired with type ENOVIA_AFLAction rather than a folder type.
		fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, eco, "ENOVIA_AFLAction", delivs));
	}

	/**
	 * @return the deliverables (sub-actions) of an ECO
	 */
	public ECOTreeNode[] getDelivForEco(ECOTreeNode eco)
	{
		return getSubobjects("ECW_CWChildrenGetAll", eco);
	}

	/**
	 * Saves the modified attributes of an ECO (ECW_UpdateCWObjects) and fires the update.
	 */
	public void updateEco(ECOTreeNode eco)
	{
		XNode[] returned = callServer("ECW_UpdateCWObjects", new XNode[] { toXNode(eco) });
		isDirty = true;
		// ResultsListeners get true only when the server accepted the save.
		fireResultStatus(returned != null);
		if (returned != null)
			fireECODataUpdated(new ECODataUpdateEvent(this, eco));
	}

	/**
	 * @return the link types an action can have (ECW_CWLinksGetAllTypes): per XNode, level 1 nodes
	 *         are origin types, level 2 destination types, level 3 relations
	 */
	public XNode[] getAllLinkTypes(ECOTreeNode node)
	{
		XNode[] returned = callServer("ECW_CWLinksGetAllTypes", new XNode[] { toXNode(node) });
		// Failure gives an empty array, never null.
		return returned == null ? new XNode[0] : returned;
	}

	/**
	 * Retrieves the ECOs linked to an ECO by the given link type (ECW_CWLinksGetChildren) and fires
	 * them for the graph.
	 */
	public void getGraphLinks(ECOTreeNode eco, String linkType)
	{
		XNode xnode = toXNode(eco);
		// The link type travels in the Name of the ECO's XNode.
		xnode.Name = linkType;
		ECOTreeNode[] linked = subNodes(callServer("ECW_CWLinksGetChildren", new XNode[] { xnode }));
		// Fired even after a failed call, with an empty list.
		fireECOGraphSubobjectListRetrieved(new ECOGraphSubobjectListRetrievedEvent(this, eco, linkType, linked));
	}

	/**
	 * Reads the sub-objects of one folder of an ECO and fires them with the folder type.
	 * @param eco the ECO
	 * @param rootType the folder type (ECOTreeNode.ECO_DELIV_ROOT, ECO_ATTACH_ROOT ...)
	 */
	public void getSubobjects(ECOTreeNode eco, String rootType)
	{
		String cmdName = (String) GET_COMMANDS.get(rootType);
		// An unknown folder type fires no event at all.
		if (cmdName == null)
			return;
		ECOTreeNode[] subs = getSubobjects(cmdName, eco);
		// Fired with the folder type, unlike getDeliv, getAttach and getEffectivity, which fire
		// sub-object types.
		fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, eco, rootType, subs));
	}

	/**
	 * Links found objects to an ECO as sub-objects of the given type, and fires the saved ones.
	 * @param eco the ECO
	 * @param subs the sub-objects, each referring to a found object
	 * @param type the sub-object type (ENOVIA_AFLAttachement, ENOVIA_AFLAction ...)
	 */
	public void addSubobjects(ECOTreeNode eco, ECOTreeNode[] subs, String type)
	{
		String cmdName = (String) ADD_COMMANDS.get(type);
		if (cmdName == null)
			cmdName = "ECW_CWLinksLinkToExisting";
		XNode[] xnodes = new XNode[subs.length];
		// One owner and sub-object pair per entry, all sent in a single call.
		for (int i = 0; i < subs.length; i++)
			xnodes[i] = pairXNode(eco, subs[i]);
		XNode[] returned = callServer(cmdName, xnodes);
		isDirty = true;
		fireResultStatus(returned != null);
		if (returned != null)
			fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, eco, subNodes(returned), "addSubobjects"));
	}

	/**
	 * Deletes an ECO or a sub-object (ECW_Delete) and fires its removal from the tree.
	 */
	public boolean deleteEco(ECOTreeNode node)
	{
		XNode[] returned = callServer("ECW_Delete", new XNode[] { toXNode(node) });
		isDirty = true;
		// The tree removal is fired only on success, and the same success is returned.
		if (returned != null)
			fireECOTreeNodeDeleted(new ECOTreeNodeDeletedEvent(this, node));
		return returned != null;
	}

	/**
	 * Retrieves the attachments of an ECO and fires them as "ENOVIA_AFLAttachement".
	 */
	public void getAttach(ECOTreeNode eco)
	{
		ECOTreeNode[] atts = getSubobjects("ECW_CWAttachmentsGetAll", eco);
		fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, eco, "ENOVIA_AFLAttachement", atts));
	}

	/**
	 * @return the attachments of one deliverable
	 */
	public ECOTreeNode[] getAttachForDeliv(ECOTreeNode deliv)
	{
		return getSubobjects("ECW_CWAttachmentsGetAll", deliv);
	}

	/**
	 * Attaches the given attachments to a deliverable.
	 */
	public void saveAttach(ECOTreeNode deliv, ECOTreeNode[] attachments)
	{
		// Same pairing as addSubobjects, with the deliverable as owner.
		XNode[] xnodes = new XNode[attachments.length];
		for (int i = 0; i < attachments.length; i++)
			xnodes[i] = pairXNode(deliv, attachments[i]);
		XNode[] returned = callServer("ECW_CWAttachmentsAdd", xnodes);
		isDirty = true;
		fireResultStatus(returned != null);
		if (returned != null)
			fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, deliv, subNodes(returned), "saveAttach"));
	}

	/**
	 * Removes the given attachments from a deliverable.
	 */
	public void deleteFromDeliv(ECOTreeNode[] attachments, ECOTreeNode deliv)
	{
		XNode[] xnodes = new XNode[attachments.length];
		for (int i = 0; i < attachments.length; i++)
			xnodes[i] = pairXNode(deliv, attachments[i]);
		// No event is fired for the removal. Only ResultsListeners hear the outcome.
		XNode[] returned = callServer("ECW_CWAttachmentsRemove", xnodes);
		isDirty = true;
		fireResultStatus(returned != null);
	}

	/**
	 * Retrieves the effectivities of an ECO and fires them as "ENOVIA_CMEFFECTIVITY".
	 */
	public void getEffectivity(ECOTreeNode eco)
	{
		ECOTreeNode[] effs = getSubobjects("ECW_CWEffectivitiesGetAll", eco);
		fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, eco, "ENOVIA_CMEFFECTIVITY", effs));
	}

	/**
	 * @return the effectivities stored on one deliverable
	 */
	public ECOTreeNode[] getEffForDeliv(ECOTreeNode deliv)
	{
		return getSubobjects("ECW_CWEffectivitiesGetAll", deliv);
	}

	/**
	 * Sets flags[i][j] when effectivity effs[i][j] is stored on action actions[i].
	 */
	public void isEffectivityOnAction(ECOTreeNode[] actions, ECOTreeNode[][] effs, boolean[][] flags)
	{
		// flags[i] must be at least as long as effs[i]. Names are compared, one server read per
		// non-null action. For example, stored names E1 and E2 with effs[i] of E2 and E3 give
		// flags true, false.
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] == null)
				continue;
			ECOTreeNode[] stored = getEffForDeliv(actions[i]);
			for (int j = 0; j < effs[i].length; j++) {
				flags[i][j] = false;
				// A null effectivity keeps its flag false.
				for (int k = 0; effs[i][j] != null && k < stored.length; k++) {
					if (stored[k].getName() != null && stored[k].getName().equals(effs[i][j].getName())) {
						flags[i][j] = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Shared by the four effectivity methods below, which differ only in command.
	 */
	private void effectivityCall(String cmdName, ECOTreeNode action, ECOTreeNode[] effs)
	{
		XNode[] xnodes = new XNode[effs.length];
		for (int i = 0; i < effs.length; i++)
			xnodes[i] = pairXNode(action, effs[i]);
		XNode[] returned = callServer(cmdName, xnodes);
		isDirty = true;
		fireResultStatus(returned != null);
	}

	/** Stores the effectivities on the action. */
	public void storeEffectivity(ECOTreeNode action, ECOTreeNode[] effs)
	{
		effectivityCall("ECW_CWEffectivitiesAdd", action, effs);
	}

	/** Removes the effectivities stored on the action. */
	public void removeStoredEff(ECOTreeNode action, ECOTreeNode[] effs)
	{
		effectivityCall("ECW_CWEffectivitiesRemove", action, effs);
	}

	/** Adds the effectivities to the products changed by the action. */
	public void saveEffectivity(ECOTreeNode action, ECOTreeNode[] effs)
	{
		effectivityCall("ECW_CWEffectivitiesApply", action, effs);
	}

	/** Removes the effectivities from the products changed by the action. */
	public void removeEffectivity(ECOTreeNode action, ECOTreeNode[] effs)
	{
		effectivityCall("ECW_CWEffectivitiesUnapply", action, effs);
	}

	/**
	 * @return the change team of an ECO as one XNode: team, then its members
	 */
	public XNode getRespDragDrop(ECOTreeNode eco)
	{
		XNode[] returned = callServer("ECW_CWResponsiblesGetAll", new XNode[] { toXNode(eco) });
		// The team and its members come as the first reply XNode. Failure or an empty reply gives
		// null.
		return (returned != null && returned.length > 0) ? returned[0] : null;
	}

	/* ==========================================================================
	 *  Status
	 * ========================================================================== */

	/**
	 * @return the transitions of the status of an ECO or action (ECW_GetTransitions); null when the
	 *         server failed
	 */
	public String[] getTransitions(ECOTreeNode node)
	{
		return transitions("ECW_GetTransitions", new XNode[] { toXNode(node) });
	}

	/**
	 * @return the transitions of the status of an affected object of an ECO
	 *         (ECW_CWAffectedObjectsGetTransitions); null when the server failed
	 */
	public String[] getAffectedObjectTransitions(ECOTreeNode eco, ECOTreeNode affected)
	{
		return transitions("ECW_CWAffectedObjectsGetTransitions", new XNode[] { pairXNode(eco, affected) });
	}

	/**
	 * Moves an ECO or action on by the transition its node holds in X_status_type, with the
	 * comments of X_comments (ECW_ApplyTransition), and fires the update.
	 * @return false when the server refused it
	 */
	public boolean applyTransition(ECOTreeNode node)
	{
		XNode[] returned = callServer("ECW_ApplyTransition", new XNode[] { toXNode(node) });
		isDirty = true;
		fireResultStatus(returned != null);
		if (returned != null) {
			// The node takes the object as the server gives it back, in its new status.
			if (returned.length > 0 && returned[0].Nodes.length > 0)
				node.setNode(returned[0].Nodes[0]);
			fireECODataUpdated(new ECODataUpdateEvent(this, node));
		}
		return returned != null;
	}

	/**
	 * Moves an affected object of an ECO on by the transition its node holds
	 * (ECW_CWAffectedObjectsApplyTransition), and fires the update.
	 * @return false when the server refused it
	 */
	public boolean applyAffectedObjectTransition(ECOTreeNode eco, ECOTreeNode affected)
	{
		XNode[] returned = callServer("ECW_CWAffectedObjectsApplyTransition", new XNode[] { pairXNode(eco, affected) });
		isDirty = true;
		fireResultStatus(returned != null);
		if (returned != null)
			fireECODataUpdated(new ECODataUpdateEvent(this, affected));
		return returned != null;
	}

	/** The transitions a command returns in "Param1". */
	private String[] transitions(String cmdName, XNode[] seq)
	{
		String[] transitions = null;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(cmdName);
			cmd.setXNodeSeqParameter("Param0", seq);
			// If Param1 or result is not defined in the reply, the exception is caught and the
			// level stays 3, so null is returned.
			int errorLevel = 3;
			CATStringList result = null;
			boolean ok = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if (ok) {
				try {
					result = cmd.getStringListResult("Param1");
					errorLevel = cmd.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException ex) {
					System.out.println(ex.getMessage());
				}
			}
			// A level accepted with no Param1 list still returns null.
			if (checkForError(errorLevel, messages) && result != null)
				transitions = (String[]) result.toArray(new String[result.size()]);
		}
		catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECOModel (" + cmdName + ")");
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return transitions;
	}

	/* ==========================================================================
	 *  Listeners
	 * ========================================================================== */

	private void add(Class c, EventListener l) { listenerList.add(c, l); }

	private void remove(Class c, EventListener l) { listenerList.remove(c, l); }

	public void addResultsListener(ResultsListener x) { add(ResultsListener.class, x); }
	public void removeResultsListener(ResultsListener x) { remove(ResultsListener.class, x); }

	protected void fireResultStatus(boolean result)
	{
		// Listeners are notified from the last registered to the first, as in every fire method
		// below.
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ResultsListener.class)
				((ResultsListener) l[i + 1]).setResult(result);
	}

	/**
	 * EventListenerList's own add and remove are synchronized, so registration works with or
	 * without the synchronized keyword on these methods.
	 */
	public synchronized void addCopyFlagResetListener(CopyFlagResetListener x) { add(CopyFlagResetListener.class, x); }
	public synchronized void removeCopyFlagResetListener(CopyFlagResetListener x) { remove(CopyFlagResetListener.class, x); }

	public void fireCopyFlagReset(boolean reset)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == CopyFlagResetListener.class)
				((CopyFlagResetListener) l[i + 1]).resetCopyFlag(reset);
	}

	public void addECOTreeReloadEventListener(ECOTreeReloadEventListener x) { add(ECOTreeReloadEventListener.class, x); }
	public void removeECOTreeReloadEventListener(ECOTreeReloadEventListener x) { remove(ECOTreeReloadEventListener.class, x); }

	/**
	 * ECOCATlet sends its reload, clear and refresh results through here.
	 */
	public void fireECOTreeReloaded(ECOTreeReloadEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOTreeReloadEventListener.class)
				((ECOTreeReloadEventListener) l[i + 1]).ecoTreeReloaded(e);
	}

	public void addECODataUpdateEventListener(ECODataUpdateEventListener x) { add(ECODataUpdateEventListener.class, x); }
	public void removeECODataUpdateEventListener(ECODataUpdateEventListener x) { remove(ECODataUpdateEventListener.class, x); }

	public void fireECODataUpdated(ECODataUpdateEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECODataUpdateEventListener.class)
				((ECODataUpdateEventListener) l[i + 1]).ecoDataUpdated(e);
	}

	public void addECOTreeNodeUpdateEventListener(ECOTreeNodeUpdateEventListener x) { add(ECOTreeNodeUpdateEventListener.class, x); }
	public void removeECOTreeNodeUpdateEventListener(ECOTreeNodeUpdateEventListener x) { remove(ECOTreeNodeUpdateEventListener.class, x); }

	public void fireECOTreeNodeUpdated(ECOTreeNodeUpdateEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOTreeNodeUpdateEventListener.class)
				((ECOTreeNodeUpdateEventListener) l[i + 1]).ecoTreeNodeUpdated(e);
	}

	public synchronized void addECOAddedEventListener(ECOAddedEventListener x) { add(ECOAddedEventListener.class, x); }
	public synchronized void removeECOAddedEventListener(ECOAddedEventListener x) { remove(ECOAddedEventListener.class, x); }

	public void fireECOAdded(ECOAddedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOAddedEventListener.class)
				((ECOAddedEventListener) l[i + 1]).ecoAdded(e);
	}

	public synchronized void addECOTreeNodeDeletedEventListener(ECOTreeNodeDeletedEventListener x) { add(ECOTreeNodeDeletedEventListener.class, x); }
	public synchronized void removeECOTreeNodeDeletedEventListener(ECOTreeNodeDeletedEventListener x) { remove(ECOTreeNodeDeletedEventListener.class, x); }

	/**
	 * Fired by deleteEco after server success and by ECOCATlet.cutIt without any server call.
	 */
	public void fireECOTreeNodeDeleted(ECOTreeNodeDeletedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOTreeNodeDeletedEventListener.class)
				((ECOTreeNodeDeletedEventListener) l[i + 1]).ecoTreeNodeDeleted(e);
	}

	public synchronized void addECOSubobjectListRetrievedEventListener(ECOSubobjectListRetrievedEventListener x) { add(ECOSubobjectListRetrievedEventListener.class, x); }
	public synchronized void removeECOSubobjectListRetrievedEventListener(ECOSubobjectListRetrievedEventListener x) { remove(ECOSubobjectListRetrievedEventListener.class, x); }

	public void fireECOSubobjectListRetrieved(ECOSubobjectListRetrievedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOSubobjectListRetrievedEventListener.class)
				((ECOSubobjectListRetrievedEventListener) l[i + 1]).ecoSubobjectListRetrieved(e);
	}

	public synchronized void addECOGraphSubobjectListRetrievedEventListener(ECOGraphSubobjectListRetrievedEventListener x) { add(ECOGraphSubobjectListRetrievedEventListener.class, x); }
	public synchronized void removeECOGraphSubobjectListRetrievedEventListener(ECOGraphSubobjectListRetrievedEventListener x) { remove(ECOGraphSubobjectListRetrievedEventListener.class, x); }

	public void fireECOGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOGraphSubobjectListRetrievedEventListener.class)
				((ECOGraphSubobjectListRetrievedEventListener) l[i + 1]).ecoGraphSubobjectListRetrieved(e);
	}

	public synchronized void addECOSubobjectAddedEventListener(ECOSubobjectAddedEventListener x) { add(ECOSubobjectAddedEventListener.class, x); }
	public synchronized void removeECOSubobjectAddedEventListener(ECOSubobjectAddedEventListener x) { remove(ECOSubobjectAddedEventListener.class, x); }

	public void fireECOSubobjectAdded(ECOSubobjectAddedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOSubobjectAddedEventListener.class)
				((ECOSubobjectAddedEventListener) l[i + 1]).ecoSubobjectAdded(e);
	}

	public synchronized void addECOStatusEventListener(ECOStatusEventListener x) { add(ECOStatusEventListener.class, x); }
	public synchronized void removeECOStatusEventListener(ECOStatusEventListener x) { remove(ECOStatusEventListener.class, x); }

	/**
	 * Also fired by checkForError on a refused call.
	 */
	public void fireECOStatus(ECOStatusEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOStatusEventListener.class)
				((ECOStatusEventListener) l[i + 1]).ecoStatus(e);
	}

	public synchronized void addECOGraphReturnedEventListener(ECOGraphReturnedEventListener x) { add(ECOGraphReturnedEventListener.class, x); }
	public synchronized void removeECOGraphReturnedEventListener(ECOGraphReturnedEventListener x) { remove(ECOGraphReturnedEventListener.class, x); }

	public void fireECOGraphReturned(ECOGraphReturnedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOGraphReturnedEventListener.class)
				((ECOGraphReturnedEventListener) l[i + 1]).ecoGraphReturned(e);
	}

	public synchronized void addECOTreeNodeExpandedListener(ECOTreeNodeExpandedEventListener x) { add(ECOTreeNodeExpandedEventListener.class, x); }
	public synchronized void removeECOTreeNodeExpandedListener(ECOTreeNodeExpandedEventListener x) { remove(ECOTreeNodeExpandedEventListener.class, x); }

	/**
	 * Tree views fire expansions here, and ECOCATlet reads the folder's sub-objects in answer.
	 */
	public void fireECOTreeNodeExpanded(ECOTreeNodeExpandedEvent e)
	{
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ECOTreeNodeExpandedEventListener.class)
				((ECOTreeNodeExpandedEventListener) l[i + 1]).ecoTreeNodeExpanded(e);
	}
}
