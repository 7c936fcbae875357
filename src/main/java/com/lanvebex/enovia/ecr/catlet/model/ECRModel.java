/*
 * Client model that performs each ECR operation as one synchronous ECW server command, through
 * call or transitions, with a waiting cursor shown around the request. Replies pass through
 * checkForError, which sends server messages to the status line or a message box by severity and
 * decides whether the reply is used. Successful edits set isDirty, while severe errors clear isOK,
 * which firePasteStatus reports and then resets. Results reach listeners kept in one
 * EventListenerList, and the last registered listener is notified first.
 */
package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * Client model of the ECR application. An ECR is a change work item, so every call goes to the
 * same ECW server commands as the work item model (WIModel); results reach the tree through
 * ECRSubObjectsRetrievedEvent / ECRSubObjectAddedEvent and messages through ECRStatusEvent.
 */
public class ECRModel extends VpmModel implements Runnable, ResultsGenerator {

	private Trace ECRModelTrace = Trace.getInstance("ECRModelTrace");

	/** listeners for model events */
	private EventListenerList listenerList = new EventListenerList();

	/** true while nothing has been committed since the last change */
	private boolean isDirty = false;

	/** false once a server call of a paste reported a severe error */
	private boolean isOK = true;

	public ECRModel(String clientID, String serverHost) {
		super(clientID, serverHost);
	}

	public void setIsDirty(boolean b) { isDirty = b; }

	public boolean isDirty() { return isDirty; }

	/**
	 * The body is empty, so running this model as a Runnable does nothing; every server call below
	 * runs on the thread that invokes it.
	 */
	public void run() {
	}

	// ------------------------------------------------------------------
	// Server calls
	// ------------------------------------------------------------------

	/**
	 * Returns the XNode of the object with the given UUID.
	 */
	public XNode getXNode(byte[] uuid) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.getXNode(uuid, true);
	}

	/**
	 * Asks the server the sub-status bit bitPosition of the node; returns the server's string, or
	 * "ERROR" when the call fails.
	 */
	public String RunSubStatusCheck(ECRTreeNode node, String bitPosition) {
		String subStatus = "ERROR";
		// The bit position reaches the server as a temporary X_bit_position attribute on the node
		// itself. It is deleted again before the method returns, so after the call the node ends
		// as it started.
		node.addNewAttribute("X_bit_position", bitPosition);
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
		// createXNodeSeq keeps the node's own type, unlike the action-typed sequences that the
		// other reads send.
		cmd.setXNodeSeqParameter("Param0", createXNodeSeq(node));
		boolean result = cmd.execute();
		ENOVIMessage[] messages = cmd.getMessages();
		// A failed execute shows the error box through checkForError at level 3 and leaves the
		// result as ERROR.
		if (!result) {
			ECRModelTrace.println("ECW_CWGetSubStatus: Error at Server");
			checkForError(3, messages);
		} else {
			try {
				subStatus = cmd.getStringResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				ECRModelTrace.println(e.getMessage());
				// A reply that lacks the result string also yields ERROR.
				subStatus = "ERROR";
			}
		}
		node.deleteAttribute("X_bit_position");
		return subStatus;
	}

	/** Gets the attachments of treeNodeArr[0]; fires ECRSubObjectsRetrieved "ENOVIA_AFLAttachement". */
	public void getAllAttachments(ECRTreeNode[] treeNodeArr) {
		// The status text is fired before the blocking call, so it is visible while the server
		// works. Only treeNodeArr[0] is sent. When the call fails, no retrieval event fires and
		// listeners receive nothing.
		fireStatus("ECRGettingAttachments");
		XNode[] res = call("ECW_CWAttachmentsGetAll", actionSeq(treeNodeArr[0]));
		if (res != null)
			fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, res, treeNodeArr[0], "ENOVIA_AFLAttachement"));
	}

	/** Gets the affected objects of nodes[0]; fires ECRSubObjectsRetrieved "ENOVIA_CMAFFECTED_OBJECT". */
	public void getAllAffectedObjects(ECRTreeNode[] nodes) {
		fireStatus("ECRGettingAffectedObjects");
		XNode[] res = call("ECW_CWAffectedObjectsGetAll", actionSeq(nodes[0]));
		if (res != null)
			fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, res, nodes[0], "ENOVIA_CMAFFECTED_OBJECT"));
	}

	/** Gets the deliverables (child action links) of nodes[0]; fires "ENOVIA_DELIVERABLE_LINK". */
	public void getDeliverableLinks(ECRTreeNode[] nodes) {
		fireStatus("ECRGettingDeliverables");
		XNode[] res = call("ECW_CWLinksGetChildren", actionSeq(nodes[0]));
		if (res != null)
			fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, res, nodes[0], "ENOVIA_DELIVERABLE_LINK"));
	}

	/** Returns the attachments of a deliverable (empty when there are none or the call failed). */
	public ECRTreeNode[] getAllAttachmentsForDeliv(ECRTreeNode deliv) {
		// subNodes turns a null reply from a failed call into an empty array, so callers cannot
		// tell a failure from having no sub-objects.
		return subNodes(call("ECW_CWAttachmentsGetAll", actionSeq(deliv)));
	}

	/** Returns the affected objects of a deliverable (empty when there are none or the call failed). */
	public ECRTreeNode[] getAllAffectedObjectsForDeliv(ECRTreeNode deliv) {
		return subNodes(call("ECW_CWAffectedObjectsGetAll", actionSeq(deliv)));
	}

	/** Links the attachments objectNodes to the work item wiNode. */
	public void saveAttach(ECRTreeNode wiNode, ECRTreeNode[] objectNodes) {
		call("ECW_CWAttachmentsAdd", subObjectSeq(wiNode, objectNodes));
		setIsDirty(true);
	}

	/** Links the affected objects objectNodes to the work item wiNode. */
	public void saveAffObj(ECRTreeNode wiNode, ECRTreeNode[] objectNodes) {
		call("ECW_CWAffectedObjectsAdd", subObjectSeq(wiNode, objectNodes));
		setIsDirty(true);
	}

	/** Unlinks the attachments or affected objects nodes from the deliverable deliv. */
	public void deleteFromDeliv(ECRTreeNode[] nodes, ECRTreeNode deliv) {
		// The command is chosen from the type of nodes[0] alone, so every node passed must share
		// that type. nodes must not be empty, or the array access throws.
		String cmd = nodes[0].getType().equals("ENOVIA_AFLAttachement")
			? "ECW_CWAttachmentsRemove" : "ECW_CWAffectedObjectsRemove";
		call(cmd, subObjectSeq(deliv, nodes));
		setIsDirty(true);
	}

	/** treeNodeArr[0] is the work item, the others the attachments to add. */
	public void addAttachments(ECRTreeNode[] treeNodeArr) {
		// The last argument labels the resulting ECRSubObjectAddedEvent so listeners can tell
		// these adds apart.
		addSubObjects("ECW_CWAttachmentsAdd", treeNodeArr, "addAttach");
	}

	/** treeNodeArr[0] is the work item, the others the affected objects to add. */
	public void addAffectedObjects(ECRTreeNode[] treeNodeArr) {
		addSubObjects("ECW_CWAffectedObjectsAdd", treeNodeArr, "addAffected");
	}

	/** treeNodeArr: target ECR, action, deliverable link; links the action as a deliverable. */
	public void addActionItems(ECRTreeNode[] treeNodeArr) {
		addSubObjects("ECW_CWLinksLinkToExisting", treeNodeArr, "addAction");
	}

	/** Transitions available for the ECR or action node. */
	public String[] getActionDerivativeTransitions(ECRTreeNode node) {
		return transitions("ECW_GetTransitions", actionSeq(node));
	}

	/** Transitions available for the affected objects treeNodeArr[1..] of the work item treeNodeArr[0]. */
	public String[] getAffectedObjectTransitions(ECRTreeNode[] treeNodeArr) {
		// All nodes go into one XNode, so the work item comes first and the affected objects
		// follow it.
		return transitions("ECW_CWAffectedObjectsGetTransitions", createXNodeSeqforsubobjects(treeNodeArr));
	}

	/** Query list of the advanced search for nodes[0]; null on error. */
	public XNode[] getQueryListForAdvSrch(ECRTreeNode[] nodes) {
		return call("ECW_GetQueryList", actionSeq(nodes[0]));
	}

	/** Link types (origin, destination, relation levels) that apply to the type of node. */
	public XNode[] getAllLinkTypes(ECRTreeNode node) {
		XNode[] res = call("ECW_CWLinksGetAllTypes", actionSeq(node));
		// A failed call gives an empty array, so callers can loop without a null check.
		return res == null ? new XNode[0] : res;
	}

	/** The deliverables (child actions) of an ECR, read at once; empty when there are none. */
	public ECRTreeNode[] getDeliverablesForEcr(ECRTreeNode ecr) {
		return subNodes(call("ECW_CWLinksGetChildren", actionSeq(ecr)));
	}

	/**
	 * Runs the ECW command cmdName on the nodes (owner first) and returns the reply, or null
	 * when the server failed; a successful call marks the model dirty.
	 */
	public XNode[] execute(String cmdName, ECRTreeNode[] nodes) {
		// Unlike the add helpers, this fires no event; isOK changes only inside call, on a severe
		// error or an exception.
		XNode[] res = call(cmdName, createXNodeSeqforsubobjects(nodes));
		if (res != null)
			setIsDirty(true);
		return res;
	}

	/** Action type names with their translated aliases (ECW_GetAllTypes); empty on error. */
	public java.util.Hashtable getActionTypesTable() {
		java.util.Hashtable table = new java.util.Hashtable();
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			cmd.setParameter("Param0", "ENOVIA_AFLAction");
			cmd.setProductAttributeSeqParameter("Param1", new ProductAttribute[0]);
			// Starts at the error level, so a failed execute shows the error box and leaves the
			// table empty.
			int errorLevel = 3;
			ProductAttribute[] attrs = new ProductAttribute[0];
			if (cmd.execute()) {
				attrs = cmd.getProductAttributeSeqResult("Param1");
				errorLevel = cmd.getIntResult("result");
			}
			if (checkForError(errorLevel, cmd.getMessages())) {
				// Values are converted to strings, passed to translateAlias and read back from the
				// same positions, so aliases[i] stays paired with attrs[i].
				String[] aliases = new String[attrs.length];
				for (int i = 0; i < attrs.length; i++)
					aliases[i] = VpmUtilities.convertAnyToString(attrs[i].Value);
				VPMNLSUtils.translateAlias(aliases);
				// A null or empty alias falls back to the type name; an attribute named Fix with
				// an empty value maps Fix to Fix.
				for (int i = 0; i < attrs.length; i++)
					table.put(attrs[i].Name, aliases[i] == null || aliases[i].equals("") ? attrs[i].Name : aliases[i]);
			}
		} catch (Exception ex) {
			// Any exception shows a message and returns the table as filled so far.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getActionTypesTable()");
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return table;
	}

	/** Tells the status listeners whether the last paste succeeded. */
	public void firePasteStatus() {
		// isOK is cleared by any call that ends at error level 3 or in an exception, and by an add
		// whose reply is empty, not only by paste steps. Resetting it here lets the next paste
		// start as successful.
		fireStatus(isOK ? "pasteSuccessful" : "pasteFailed");
		isOK = true;
	}

	// ------------------------------------------------------------------
	// helpers
	// ------------------------------------------------------------------

	private void addSubObjects(String cmdName, ECRTreeNode[] treeNodeArr, String method) {
		// Index 0 of the reply's first XNode is treated as the owner and the rest as the
		// sub-objects in request order. For a request wi, a, b and reply nodes wi2, a2, b2, a and
		// b take the nodes a2 and b2, newNodes holds new tree nodes for a2 and b2, and the event
		// names wi with the method label. An empty or failed reply only clears isOK: no event
		// fires and the model is not marked dirty.
		XNode[] res = call(cmdName, createXNodeSeqforsubobjects(treeNodeArr));
		if (res == null || res.length == 0) {
			isOK = false;
			return;
		}
		setIsDirty(true);
		Node[] nds = res[0].Nodes;
		// Math.max keeps the size at zero when the reply holds no nodes, where length - 1 would be
		// negative.
		ECRTreeNode[] newNodes = new ECRTreeNode[Math.max(0, nds.length - 1)];
		for (int i = 1; i < nds.length; i++) {
			// Reply nodes beyond the request's length only become new tree nodes; request nodes
			// beyond the reply keep their old node.
			if (i < treeNodeArr.length)
				treeNodeArr[i].setNode(nds[i]);
			newNodes[i - 1] = new ECRTreeNode(nds[i]);
		}
		fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, treeNodeArr[0], newNodes, method));
	}

	/** The node typed as an action, as the ECW commands expect. */
	private XNode[] actionSeq(ECRTreeNode node) {
		// Cloning first means the Type rewrite lands on a separate XNode object, not on the one
		// read from EnovXNode.
		XNode xnode = (XNode) new EnovXNode(node).xnode.clone();
		xnode.Type = "ENOVIA_AFLAction";
		return new XNode[] { xnode };
	}

	private XNode[] createXNodeSeq(ECRTreeNode node) {
		XNode xnode = (XNode) new EnovXNode(node).xnode.clone();
		xnode.Type = node.getNode().Type;
		return new XNode[] { xnode };
	}

	private XNode[] createXNodeSeqforsubobjects(ECRTreeNode[] treeNodeArr) {
		Node[] nodeArr = new Node[treeNodeArr.length];
		for (int i = 0; i < treeNodeArr.length; i++)
			nodeArr[i] = treeNodeArr[i].getNode();
		// All nodes share one XNode with an empty environment and type, kept in array order.
		return new XNode[] { new XNode("", "", nodeArr) };
	}

	private XNode[] subObjectSeq(ECRTreeNode parent, ECRTreeNode[] subs) {
		// Puts the parent first, so a parent p with subs s1 and s2 gives p, s1, s2.
		ECRTreeNode[] all = new ECRTreeNode[subs.length + 1];
		all[0] = parent;
		System.arraycopy(subs, 0, all, 1, subs.length);
		return createXNodeSeqforsubobjects(all);
	}

	/** Nodes of the reply after the first one (the caller itself). */
	private ECRTreeNode[] subNodes(XNode[] res) {
		// Fewer than two nodes means the reply held only the queried node, so there are no
		// sub-objects.
		if (res == null || res.length == 0 || res[0].Nodes.length < 2)
			return new ECRTreeNode[0];
		ECRTreeNode[] out = new ECRTreeNode[res[0].Nodes.length - 1];
		for (int i = 1; i < res[0].Nodes.length; i++)
			out[i - 1] = new ECRTreeNode(res[0].Nodes[i]);
		return out;
	}

	/**
	 * Runs one ECW command with the sequence as "Param0"; returns the "Param0" reply, or null when
	 * the server failed or reported a severe error.
	 */
	private XNode[] call(String cmdName, XNode[] seq) {
		ECRModelTrace.println("ECRModel: server call " + cmdName, 5);
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(cmdName);
			// Starts at the error level, so an execute that returns false counts as a severe
			// error.
			int errorLevel = 3;
			command.setXNodeSeqParameter("Param0", seq);
			boolean ok = command.execute();
			ENOVIMessage[] messages = command.getMessages();
			if (!ok) {
				System.out.println(cmdName + ": error at server");
			} else {
				try {
					errorLevel = command.getIntResult("result");
					seq = command.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException ex) {
					System.out.println(ex.getMessage());
				}
			}
			// Any level 3 outcome clears isOK, including failures of read-only calls, which
			// firePasteStatus then reports.
			if (errorLevel == 3)
				isOK = false;
			// checkForError both shows the messages and decides the outcome: levels 0 to 2 return
			// the reply, while level 3 and unknown levels return null.
			return checkForError(errorLevel, messages) ? seq : null;
		} catch (Exception ex) {
			// An exception also clears isOK and yields null, after a message is shown.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel." + cmdName);
			isOK = false;
			return null;
		} finally {
			// Hides the waiting cursor on every exit path, including exceptions.
			CommonSupport.hideWaitingCursor();
		}
	}

	private String[] transitions(String cmdName, XNode[] seq) {
		String[] transitions = null;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(cmdName);
			cmd.setXNodeSeqParameter("Param0", seq);
			int errorLevel = 3;
			CATStringList result = null;
			boolean ok = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if (ok) {
				try {
					// The transitions come back in Param1 and the level in result. A failed call
					// or a missing list leaves the return value null.
					result = cmd.getStringListResult("Param1");
					errorLevel = cmd.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException ex) {
					System.out.println(ex.getMessage());
				}
			}
			// Converts the list in order, so a two-entry string list becomes a two-element array.
			if (checkForError(errorLevel, messages) && result != null)
				transitions = (String[]) result.toArray(new String[result.size()]);
		} catch (Exception ex) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel." + cmdName);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return transitions;
	}

	/**
	 * Levels 0 and 1 go to the status line, 2 (warnings) and 3 (errors) to a message box; returns
	 * false for 3 and unknown levels.
	 */
	private boolean checkForError(int errorLevel, ENOVIMessage[] msgs) {
		StringBuffer text = new StringBuffer();
		// Each message is prefixed by two spaces, so messages A and B give the text "  A  B"; a
		// null array gives empty text.
		for (int i = 0; msgs != null && i < msgs.length; i++)
			text.append("  ").append(msgs[i].getMessage());
		switch (errorLevel) {
		// Levels 0 and 1 fall through to the same status event, with no dialog.
		case 0:
		case 1:
			fireECRStatus(new ECRStatusEvent(this, text.toString()));
			return true;
		case 2:
			// The dialog is modal, so the calling thread waits here until the user dismisses it.
			JOptionPane.showMessageDialog(CommonSupport.getMainFrame(), text.toString(),
				msg("WarningLog"), JOptionPane.WARNING_MESSAGE);
			return true;
		case 3:
			JOptionPane.showMessageDialog(CommonSupport.getMainFrame(), text.toString(),
				msg("ErrorLog"), JOptionPane.ERROR_MESSAGE);
			return false;
		default:
			System.out.println(" Error Level " + errorLevel + " is not valid! ");
			return false;
		}
	}

	private static String msg(String key) {
		try {
			return EnoviaLanguage.ECRRB.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key itself, so an absent translation shows the raw key
			// instead of throwing.
			return key;
		}
	}

	private void fireStatus(String key) {
		fireECRStatus(new ECRStatusEvent(this, msg(key)));
	}

	// ------------------------------------------------------------------
	// listeners
	// ------------------------------------------------------------------

	public void addResultsListener(ResultsListener x) {
		listenerList.add(ResultsListener.class, x);
	}

	public void removeResultsListener(ResultsListener x) {
		listenerList.remove(ResultsListener.class, x);
	}

	protected void fireResultStatus(boolean result) {
		// Listeners are walked from the end of the array, so the one registered last is notified
		// first; every fire method below uses the same order.
		ResultsListener[] l = listenerList.getListeners(ResultsListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].setResult(result);
	}

	/**
	 * Registration and removal are synchronized on the model, but the fire methods are not.
	 */
	public synchronized void addECRStatusEventListener(ECRStatusEventListener x) {
		listenerList.add(ECRStatusEventListener.class, x);
	}

	public synchronized void removeECRStatusEventListener(ECRStatusEventListener x) {
		listenerList.remove(ECRStatusEventListener.class, x);
	}

	public void fireECRStatus(ECRStatusEvent e) {
		ECRStatusEventListener[] l = listenerList.getListeners(ECRStatusEventListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].wiStatus(e);
	}

	public synchronized void addECRSubObjectsRetrievedEventListener(ECRSubObjectsRetrievedEventListener x) {
		listenerList.add(ECRSubObjectsRetrievedEventListener.class, x);
	}

	public synchronized void removeECRSubObjectsRetrievedEventListener(ECRSubObjectsRetrievedEventListener x) {
		listenerList.remove(ECRSubObjectsRetrievedEventListener.class, x);
	}

	public void fireECRSubObjectsRetrieved(ECRSubObjectsRetrievedEvent e) {
		ECRSubObjectsRetrievedEventListener[] l = listenerList.getListeners(ECRSubObjectsRetrievedEventListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].wiSubObjectsRetrieved(e);
	}

	public synchronized void addECRSubObjectAddedEventListener(ECRSubObjectAddedEventListener x) {
		listenerList.add(ECRSubObjectAddedEventListener.class, x);
	}

	public synchronized void removeECRSubObjectAddedEventListener(ECRSubObjectAddedEventListener x) {
		listenerList.remove(ECRSubObjectAddedEventListener.class, x);
	}

	public void fireECRSubObjectAdded(ECRSubObjectAddedEvent e) {
		ECRSubObjectAddedEventListener[] l = listenerList.getListeners(ECRSubObjectAddedEventListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].wiSubObjectAdded(e);
	}

	public synchronized void addECRAddedEventListener(ECRAddedEventListener x) {
		listenerList.add(ECRAddedEventListener.class, x);
	}

	public synchronized void removeECRAddedEventListener(ECRAddedEventListener x) {
		listenerList.remove(ECRAddedEventListener.class, x);
	}

	public void fireECRAdded(ECRAddedEvent e) {
		// SearchECRCommand calls this with the ECRs picked in its dialog.
		ECRAddedEventListener[] l = listenerList.getListeners(ECRAddedEventListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].ECRAdded(e);
	}
}
