/*
 * Builds the change management editor panel and routes its events. The constructor creates the
 * ECOModel, or reuses the one ECOStaticModel holds, and a TransferModel. It then has the notebook
 * and tree factories build their sub-views and sub-models, places them in one EnovigatorView and
 * subscribes them. Tree expansion and selection events lead to ECOModel reads or to the notebook
 * sub-model. Persistence, prompt and command events all go through dynamicEventHandler, which
 * reflectively calls the handler method the event names. Sub-views, sub-models and factories sit
 * in tables keyed by class name, and cleanup unwinds this wiring and drops the references.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.DynamicMultipleEObjectEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.DynamicSingleEObjectEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorage;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * The ECOCATlet is the Change Management (ECO) editor: a tree of ECOs with their deliverables,
 * attachments, effectivities and related ECOs, a properties notebook and a graph of related ECOs.
 * The ECOModel makes the server calls; the sub-panel factories build and wire the tree and the
 * notebook.
 */
public class ECOCATlet extends EnovJCATlet implements ECOStatusEventListener,
		ECOTreeNodeExpandedEventListener, ECOTreeSelectionEventListener,
		ECOTreeMultiSelectionEventListener, PropertyChangeListener, ContextualMenuListener,
		ChangeMgmtPersistenceEventListener, ChangeMgmtPersistencePlusEventListener,
		ChangeMgmtDynamicPromptEventListener, ChangeMgmtCommandEventListener {

	/** Sub-views, sub-models and their factories, keyed by class name. */
	private Hashtable mySubViews = new Hashtable();
	/**
	 * Filled only by createSubView. getTreeModel and getNtbkModel return null until the matching
	 * factory has been registered.
	 */
	private Hashtable mySubModels = new Hashtable();
	private Hashtable mySubViewFactories = new Hashtable();
	/**
	 * Read in the constructor for the marker server that both models take. cleanup sets it to
	 * null.
	 */
	private StartingModel startModel = null;
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	/** Flag to save the session at exit; the refresh command sets it. */
	public boolean saveSessionFlag = false;
	/** Link types of the current action, filled by fillWiLinkTypes. */
	public ActionTypeLinkStorageArray theRelArray = null;
	/** Whether the effectivities of every ECO version are shown (bean property). */
	private boolean propVerEff = false;
	/** Query dialog and its search controller. */
	protected OKCancelCommandDialog _qdialog = null;
	/**
	 * Replaced on each doQuery call. It is set back to null when OK is pressed and in cleanup.
	 */
	protected SearchController srchCtrl = null;
	private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	/** Split pane of the tree and properties views, and the divider place to restore. */
	private JSplitPane sp = null;
	/**
	 * Divider place that is restored when the properties view is shown again. It holds this start
	 * value until the first collapse saves the real place.
	 */
	private int lastLoc = 190;
	private Graph graph = new Graph();
	/**
	 * Built lazily by initGraph, so getGraphCATlet returns null before the first initGraph call.
	 */
	private GraphCATlet grcatlet = null;
	/**
	 * Both factories are also stored in mySubViewFactories by createSubView, which is how cleanup
	 * finds them to unsubscribe and dispose.
	 */
	private ECOSubPanelFactory treeFactory = null;
	private ECOSubPanelFactory ntbkFactory = null;

	public ECOCATlet() {
		super(false);
		CommonSupport.showWaitingCursor();
		setName(EnoviaLanguage.ChangeManagementRB.getString("catletName"));
		// Slot 0 holds the ECOModel, slot 1 the TransferModel.
		models = new Model[2];
		// Built here to obtain the marker server passed to both models below.
		startModel = new StartingModel(getClientID(), getServerHost());
		String markerServer = startModel.getMarkerServer();
		// An ECOModel already held by ECOStaticModel is reused. Only a newly built one gets
		// launchServer true and so starts its own server thread.
		ECOModel ecoModel = ECOStaticModel.getECOModel();
		if (ecoModel == null)
			ecoModel = new ECOModel(getClientID(), getServerHost(), markerServer, true);
		models[0] = ecoModel;
		// The TransferModel's thread starts at once, before any view exists.
		models[1] = new TransferModel(getClientID(), getServerHost(), markerServer);
		((TransferModel) models[1]).startThread();

		// The model must exist before the factories, since they subscribe to it.
		ntbkFactory = new ECONtbkSubPanelFactory(this);
		treeFactory = new ECOTreeSubPanelFactory(this);
		// Each call registers the factory and then its sub-view and sub-model under their runtime
		// class names.
		createSubView(ntbkFactory);
		createSubView(treeFactory);

		views = new ViewInterface[1];
		views[0] = new EnovigatorView(false, true, false, true);
		add(views[0].getGUI());
		// Kept for collapsePropertiesView and uncollapsePropertiesView, which use it without a
		// null check.
		sp = ((EnovigatorView) views[0]).getVerticalSplitPane();
		((EnovigatorView) views[0]).addSubView(ntbkFactory.getViewPosition(), ntbkFactory.getSubView());
		((EnovigatorView) views[0]).addSubView(treeFactory.getViewPosition(), treeFactory.getSubView());

		// Subscription runs only after both factories are registered, so both sub-models are
		// already in mySubModels by then.
		ntbkFactory.subscribeSubView();
		treeFactory.subscribeSubView();
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Keys are runtime class names, so a second factory producing a view or model of the same
	 * class would replace the earlier entry. A null view or model is simply not stored, and
	 * lookups for it return null.
	 */
	private void createSubView(ECOSubPanelFactory factory) {
		mySubViewFactories.put(factory.getClass().getName(), factory);
		factory.createSubView();
		vpmApplicationSubView view = factory.getSubView();
		if (view != null)
			mySubViews.put(view.getClass().getName(), view);
		vpmApplicationSubModel model = factory.getSubModel();
		if (model != null)
			mySubModels.put(model.getClass().getName(), model);
	}

	/* ==========================================================================
	 *  Access to models and views
	 * ========================================================================== */

	public ECOModel getECOModel() {
		return (ECOModel) models[0];
	}

	public TransferModel getTransferModel() {
		return (TransferModel) models[1];
	}

	public StartingModel getStartModel() {
		return startModel;
	}

	/**
	 * The ECOModel is the results generator; it calls setResult on its ResultsListeners after each
	 * write.
	 */
	public ResultsGenerator getResultsGenerator() {
		return getECOModel();
	}

	/**
	 * Returns null when no factory produced a sub-model with that class name.
	 */
	public final synchronized vpmApplicationSubModel getSubModel(String modelClassName) {
		return (vpmApplicationSubModel) mySubModels.get(modelClassName);
	}

	/**
	 * Looks up by Class.getName, the fully qualified name, which matches the keys createSubView
	 * stores.
	 */
	public final synchronized vpmApplicationSubModel getSubModel(Class modelClass) {
		return getSubModel(modelClass.getName());
	}

	public final synchronized vpmApplicationSubView getSubView(String viewClassName) {
		return (vpmApplicationSubView) mySubViews.get(viewClassName);
	}

	public final synchronized vpmApplicationSubView getSubView(Class viewClass) {
		return getSubView(viewClass.getName());
	}

	/**
	 * Callers in this class use the result directly, so the tree factory must have produced an
	 * ECOTreeSubModel.
	 */
	private ECOTreeSubModel getTreeModel() {
		return (ECOTreeSubModel) getSubModel(ECOTreeSubModel.class);
	}

	private ECONtbkSubModel getNtbkModel() {
		return (ECONtbkSubModel) getSubModel(ECONtbkSubModel.class);
	}

	/**
	 * Stored only. Setting it fires no property change through propSupport.
	 */
	public boolean getPropertiesPropVerEff() {
		return propVerEff;
	}

	public void setPropertiesPropVerEff(boolean b) {
		propVerEff = b;
	}

	/* ==========================================================================
	 *  Graph
	 * ========================================================================== */

	/** The graph CATlet is built once, on the first call. */
	public void initGraph() {
		// Repeated calls keep the first GraphCATlet.
		if (grcatlet == null)
			grcatlet = new GraphCATlet(this);
	}

	public GraphCATlet getGraphCATlet() {
		return grcatlet;
	}

	public Graph getGraph() {
		return graph;
	}

	public void setGraph(Graph graph) {
		this.graph = graph;
	}

	public GraphModel getGraphModel() {
		return graph.getModel();
	}

	/** Shows the graph in the notebook. */
	public void ecoDisplayGraph(Graph g) {
		getNtbkModel().setDisplayGraph(g);
	}

	/**
	 * Reads the ECOs linked to the root of the graph by the link type the command put on it.
	 */
	public void getGraphSubobjects(ECOTreeNode node) {
		// The linked ECOs do not come back as a return value. ECOModel fires them in an
		// ECOGraphSubobjectListRetrievedEvent.
		getECOModel().getGraphLinks(node, node.getStringValue("C_MyLinkType"));
	}

	/**
	 * Reads the full ECO a graph node refers to, then the ECOs linked to it by the link type.
	 */
	public void expandGraphSubobjects(ECOTreeNode node, String linkType) {
		// A bare ECO node is built for the read. Its UUID is the node's reference when that is
		// non-empty, otherwise the node's own UUID.
		ECOTreeNode eco = new ECOTreeNode("ENOVIA_ECO");
		eco.setUUID(node.getRef() != null && node.getRef().length > 0 ? node.getRef() : node.getUUID());
		// When the read fails (null) or returns nothing, the bare node is used as it is for the
		// links call.
		XNode[] xnodes = getECOModel().getXNodes(new ECOTreeNode[] { eco }, "read");
		if (xnodes != null && xnodes.length > 0)
			eco = new ECOTreeNode(xnodes[0].Nodes[0]);
		getECOModel().getGraphLinks(eco, linkType);
	}

	/* ==========================================================================
	 *  Services used by the commands
	 * ========================================================================== */

	/**
	 * Reads the link types an action can have into theRelArray as (origin, destination, relation).
	 */
	public ActionTypeLinkStorageArray fillWiLinkTypes(ECOTreeNode hintNode) {
		// getAllLinkTypes returns an empty array on failure, so the loops run zero times and an
		// empty array is returned.
		XNode[] linkTypes = getECOModel().getAllLinkTypes(hintNode);
		// Each call replaces theRelArray, so results from an earlier hint node are dropped.
		theRelArray = new ActionTypeLinkStorageArray(0);
		String origType = "";
		String destType = "";
		String wiRel = "";
		// Nodes are read as a flat tree by level. Level 1 starts a new origin and clears
		// destination and relation, level 2 sets the destination and clears the relation, level 3
		// sets the relation. The origin carries over into the next XNode until another level 1
		// node appears.
		for (int i = 0; i < linkTypes.length; i++) {
			for (int j = 0; j < linkTypes[i].Nodes.length; j++) {
				short level = linkTypes[i].Nodes[j].Level;
				// translateAlias works on an array, so the translated alias is read back from slot
				// 0.
				String[] nls = new String[1];
				if (level == 1) {
					nls[0] = linkTypes[i].Nodes[j].Name;
					VPMNLSUtils.translateAlias(nls);
					origType = nls[0];
					destType = "";
					wiRel = "";
				} else if (level == 2) {
					// The destination is taken from the node's Type, while origin and relation
					// come from Name.
					nls[0] = linkTypes[i].Nodes[j].Type;
					VPMNLSUtils.translateAlias(nls);
					destType = nls[0];
					wiRel = "";
				} else if (level == 3) {
					nls[0] = linkTypes[i].Nodes[j].Name;
					VPMNLSUtils.translateAlias(nls);
					wiRel = nls[0];
				}
				// A triple is added after every node that leaves all three values set, in practice
				// after each level 3 node. For example, the sequence 1 A, 2 B, 3 r1, 3 r2, 2 C, 3
				// r3 gives (A,B,r1), (A,B,r2) and (A,C,r3).
				if (!origType.equals("") && !destType.equals("") && !wiRel.equals(""))
					theRelArray.add(new ActionTypeLinkStorage(origType, destType, wiRel));
			}
		}
		return theRelArray;
	}

	/** @return the deliverables of an ECO */
	public ECOTreeNode[] getDeliverableforEc(ECOTreeNode eco) {
		// Never null: ECOModel turns a failed call into an empty array.
		return getECOModel().getDelivForEco(eco);
	}

	public void displayError(String msg) {
		JOptionPane.showMessageDialog(this, msg, BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
	}

	public void removePopup() {
		// Assumes an ECOTreeView is registered.
		ECOTreeView treeView = (ECOTreeView) getSubView(ECOTreeView.class);
		treeView.removePopup();
	}

	/** Removes a node from the tree after a cut. */
	public void cutIt(ECOTreeNode node) {
		// Fires the deletion only inside this client. Unlike deleteEco, no server call is made.
		getECOModel().fireECOTreeNodeDeleted(new com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent(this, node));
	}

	/** Hides the properties view, or shows it again at its last place. */
	public void collapsePropertiesView() {
		// Acts as a toggle. A hidden view is shown at lastLoc. A visible one first saves the
		// divider place, then hides and pushes the divider to its maximum.
		if (!sp.getRightComponent().isVisible()) {
			sp.getRightComponent().setVisible(true);
			sp.setDividerLocation(lastLoc);
		} else {
			lastLoc = sp.getDividerLocation();
			sp.getRightComponent().setVisible(false);
			sp.setDividerLocation(sp.getMaximumDividerLocation());
		}
	}

	/** Shows the properties view again if it is hidden. */
	public void uncollapsePropertiesView() {
		// Unlike collapsePropertiesView, this never hides the view.
		if (!sp.getRightComponent().isVisible()) {
			sp.getRightComponent().setVisible(true);
			sp.setDividerLocation(lastLoc);
		}
	}

	/**
	 * Adds the objects found by a search to the current ECO as sub-objects of the given type.
	 */
	public void returnQueryResult(Vector searchVector, String type) {
		returnQueryResult(searchVector, type, null);
	}

	/**
	 * Adds the objects found by a search to the current ECO as sub-objects of the given type.
	 * @param extra the link type of related ECOs, or the name of an effectivity
	 */
	public void returnQueryResult(Vector searchVector, String type, String extra) {
		ECOTrace.println("++++++++++  ECOCATlet:  returnQueryResult  ++++++++++", 5);
		// Sub-objects are always added to the tree's current ECO. Nothing happens without one.
		ECOTreeNode eco = getTreeModel().getCurrentEco();
		// Returns before the waiting cursor is shown, so an empty search changes nothing.
		if (searchVector == null || searchVector.size() == 0 || eco == null)
			return;
		CommonSupport.showWaitingCursor();
		ECOTreeNode[] subs = new ECOTreeNode[searchVector.size()];
		for (int i = 0; i < subs.length; i++) {
			XNode found = (XNode) searchVector.elementAt(i);
			// The found object is the last node of its XNode.
			ECOTreeNode foundNode = new ECOTreeNode(found.Nodes[found.Nodes.length - 1]);
			// Actions and ECOs are sent as the found node. Any other type is wrapped in a new node
			// of that type that refers to the found object's UUID and keeps its name, XNode type
			// (X_type) and environment (X_nameofmodeler).
			if (type.equals("ENOVIA_AFLAction") || type.equals("ENOVIA_ECO")) {
				// An action or ECO is linked as it is, as the ECR CATlet links its deliverables.
				subs[i] = foundNode;
			} else {
				subs[i] = new ECOTreeNode(type);
				subs[i].setRef(foundNode.getUUID());
				subs[i].setDerivedType(type);
				subs[i].setName(foundNode.getName());
				subs[i].addNewAttribute("X_type", found.Type);
				subs[i].addNewAttribute("X_nameofmodeler", found.Environment);
			}
			// For effectivities the extra value is stored as V_name, otherwise as V_link_type.
			// doQuery passes AFLSupersedeLink or AFLCancelLink here.
			if (extra != null)
				subs[i].addNewAttribute("ENOVIA_CMEFFECTIVITY".equals(type) ? "V_name" : "V_link_type", extra);
		}
		// ECOModel picks the server command by type. The saved objects come back in an
		// ECOSubobjectAddedEvent.
		getECOModel().addSubobjects(eco, subs, type);
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Puts the ECOs found by a search at the root of the tree, after those already there.
	 */
	public void reloadTreewithSrchResult(XNode[] found) {
		// Existing root ECOs are kept in their order, and a found ECO is appended only when no
		// kept or already appended node has the same name. For example, a root holding ECO1 and
		// found ECO1, ECO2, ECO2 appends one ECO2, and added is 1.
		ECOTreeNode root = (ECOTreeNode) getTreeModel().getRoot();
		Vector ecos = new Vector();
		for (int i = 0; i < root.getChildCount(); i++)
			ecos.addElement(root.getChildAt(i));
		int added = 0;
		for (int i = 0; found != null && i < found.length; i++) {
			boolean present = false;
			for (int j = 0; j < ecos.size() && !present; j++)
				present = ((ECOTreeNode) ecos.elementAt(j)).getName().equals(found[i].Nodes[0].Name);
			if (!present) {
				// The node keeps the environment of the ECO, as the work item nodes do (WIModel).
				ECOTreeNode eco = new ECOTreeNode(found[i].Nodes[0]);
				eco.addNewAttribute("Environment", found[i].Environment);
				ecos.addElement(eco);
				added++;
			}
		}
		ECOTreeNode[] list = new ECOTreeNode[ecos.size()];
		ecos.copyInto(list);
		// The whole root list, old and new, is sent in one reload event.
		getECOModel().fireECOTreeReloaded(new ECOTreeReloadEvent(this, list));
		// The status bar shows only the count of ECOs added.
		displayStatusBarMessage(String.valueOf(added));
	}

	/**
	 * Bookmark url of a node: enovia://localhost/name?MIMEType&Command&UUID.
	 */
	public PortalURL createUrl(ECOTreeNode node) {
		Hashtable args = new Hashtable(3);
		args.put("MIMEType", "application/" + node.getType());
		String cName = getCATletName();
		// The CATlet name is cut at its first '-', so a name such as Chg-2 gives Chg.
		if (cName.indexOf('-') != -1)
			cName = cName.substring(0, cName.indexOf('-'));
		args.put("Command", cName);
		StringBuffer hex = new StringBuffer();
		byte[] uuid = node.getNode().UUID;
		// Each UUID byte becomes two uppercase hex digits, high nibble first. Masking with 0xF
		// drops the sign bits, so byte -1 gives FF and byte 10 gives 0A.
		for (int i = 0; i < uuid.length; i++) {
			hex.append(Character.toUpperCase(Character.forDigit((uuid[i] >> 4) & 0xF, 16)));
			hex.append(Character.toUpperCase(Character.forDigit(uuid[i] & 0xF, 16)));
		}
		args.put("UUID", hex.toString());
		try {
			// Returns null when the URL cannot be built.
			return new PortalURL("enovia", "localhost", -1, node.getName() + " / " + node.getType(), null, null, null, args);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Subscribes to an ECO through a transfer object event.
	 */
	public void subscribeToECO(ECOTreeNode node) {
		// Works on a clone, so setting Type to the derived type leaves the node's own XNode as it
		// was.
		XNode xnode = (XNode) new EnovXNode(node).xnode.clone();
		xnode.Type = node.getDerivedType();
		TransferObjectEvent toEvent = new TransferObjectEvent(this, "TransferObjectEvent", getCATletName());
		toEvent.Purpose = "Subscribe To";
		toEvent.Name = node.getName();
		toEvent.Type = "ChangeManagement";
		toEvent.UUID = node.getUUID();
		toEvent.xNodeSeq = new XNode[] { xnode };
		// EventListenerList stores class and listener pairs. Walking from the end notifies the
		// last registered listener first.
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == TransferObjectListener.class)
				((TransferObjectListener) listeners[i + 1]).transferObjectPerformed(toEvent);
	}

	public void addTransferObjectListener(TransferObjectListener listener) {
		listenerList.add(TransferObjectListener.class, listener);
	}

	public void removeTransferObjectListener(TransferObjectListener listener) {
		listenerList.remove(TransferObjectListener.class, listener);
	}

	/* ==========================================================================
	 *  Events
	 * ========================================================================== */

	public void ecoStatus(ECOStatusEvent e) {
		// ECOModel also fires this on a refused server call, so server errors appear in the status
		// bar.
		displayStatusBarMessage(e.getMessage());
		repaint();
	}

	/** An expanded folder of an ECO is filled from the server once. */
	public void ecoTreeNodeExpanded(ECOTreeNodeExpandedEvent e) {
		// The expanded node is a folder, and it is read from the server only until it is
		// populated.
		ECOTreeNode node = e.getNode();
		if (node == null || node.isPopulated())
			return;
		ECOTreeNode eco = (ECOTreeNode) node.getParent();
		// Only folders directly under an ECO node are read. ECOModel ignores folder types it has
		// no command for.
		if (eco != null && ECOTreeNode.ECO_NODE_TYPE.equals(eco.getType()))
			getECOModel().getSubobjects(eco, node.getType());
	}

	public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
		getNtbkModel().setDisplayNode(e.getSelectedNode());
	}

	public void ecoTreeMultiNodeSelected(ECOTreeMultiSelectionEvent e) {
		// With several nodes selected, the notebook shows the lead node.
		getNtbkModel().setDisplayNode(e.getLeadNode());
	}

	public void propertyChange(PropertyChangeEvent e) {
	}

	public void contextualMenuCreationAsked(ContextualMenuEvent e) {
		if (e.getPopupMenu() != null) {
			if (e.getCtxMenuName() == null)
				fillContextualMenu((JPopupMenu) e.getPopupMenu());
			else
				fillContextualMenu((JPopupMenu) e.getPopupMenu(), e.getCtxMenuName());
		}
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
	}

	public void contextualMenuSelected(ContextualMenuEvent e) {
	}

	/**
	 * All four listener methods go through dynamicEventHandler, so the event's method name alone
	 * picks the handler.
	 */
	public void changeMgmtPersistenceEventPerformed(ChangeMgmtPersistenceEvent event) {
		dynamicEventHandler(event);
	}

	public void changeMgmtPersistencePlusEventPerformed(ChangeMgmtPersistencePlusEvent event) {
		dynamicEventHandler(event);
	}

	public void changeMgmtDynamicPrompt(ChangeMgmtDynamicPromptEvent event) {
		dynamicEventHandler(event);
	}

	public void changeMgmtCommandPerformed(ChangeMgmtCommandEvent event) {
		dynamicEventHandler(event);
	}

	/**
	 * Calls the method of this class named by the event, taking the event's class.
	 */
	protected void dynamicEventHandler(java.util.EventObject event) {
		// Any event that is not a DynamicSingleEObjectEvent is cast to
		// DynamicMultipleEObjectEvent.
		String methodName = (event instanceof DynamicSingleEObjectEvent)
				? ((DynamicSingleEObjectEvent) event).getMethodName()
				: ((DynamicMultipleEObjectEvent) event).getMethodName();
		try {
			// getDeclaredMethod searches only the runtime class of this object, and the parameter
			// type must be exactly the event's runtime class. Handlers declared in a superclass,
			// or taking a supertype of the event, are not found.
			getClass().getDeclaredMethod(methodName, new Class[] { event.getClass() }).invoke(this, new Object[] { event });
		} catch (NoSuchMethodException e) {
			// An unknown method name is only traced, and the event is dropped.
			ECOTrace.println("ECOCATlet: no handler for " + methodName);
		} catch (InvocationTargetException e) {
			// An exception thrown inside the handler is printed here and goes no further.
			e.getTargetException().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/* ==========================================================================
	 *  Handlers named by the events
	 * ========================================================================== */

	/** Saves the attributes edited in the notebook. */
	protected void updateEco(ChangeMgmtPersistenceEvent e) {
		getECOModel().updateEco(e.getPersistenceObject());
	}

	/** Shows or hides the properties of the selected node. */
	protected void showProperties(ChangeMgmtCommandEvent e) {
		// The flag is static, so the toggle affects every ECONtbkSubModel. The notebook is then
		// redrawn for the current node.
		ECONtbkSubModel.showProp = !ECONtbkSubModel.showProp;
		((ECONtbkView) getSubView(ECONtbkView.class)).setView(getTreeModel().getCurrentNode());
	}

	protected void displayCopyStatus(ChangeMgmtCommandEvent e) {
		if (e.getCommandObject() != null)
			displayStatusBarMessage(e.getCommandObject().getName());
	}

	/** Deletes an ECO or a sub-object on the server and from the tree. */
	protected void deleteEco(ChangeMgmtCommandEvent e) {
		// ECOModel removes the node from the tree only when the server accepts the deletion.
		if (e.getCommandObject() != null)
			getECOModel().deleteEco(e.getCommandObject());
	}

	/** Removes one ECO, or every ECO, from the tree (not from the database). */
	protected void clearTree(ChangeMgmtCommandEvent e) {
		ECOTreeNode root = (ECOTreeNode) getTreeModel().getRoot();
		ECOTreeNode cleared = e.getCommandObject();
		// Climbs from the command node to its top-level ECO, the child of the root. For example, a
		// deliverable under a folder under ECO1 resolves to ECO1.
		while (cleared != null && cleared.getParent() != null && cleared.getParent() != root)
			cleared = (ECOTreeNode) cleared.getParent();
		Vector kept = new Vector();
		// With a null command object nothing is kept, so the reload empties the tree. Otherwise
		// every root ECO except the one found is kept.
		for (int i = 0; cleared != null && i < root.getChildCount(); i++)
			if (root.getChildAt(i) != cleared)
				kept.addElement(root.getChildAt(i));
		ECOTreeNode[] list = new ECOTreeNode[kept.size()];
		kept.copyInto(list);
		getECOModel().fireECOTreeReloaded(new ECOTreeReloadEvent(this, list));
	}

	/** Moves an ECO or action on by the transition chosen in the change status dialog. */
	protected void promoteWI(ChangeMgmtCommandEvent e) {
		// The tree node is redrawn only when the server accepted the transition.
		if (e.getCommandObject() != null && getECOModel().applyTransition(e.getCommandObject()))
			getTreeModel().nodeChanged(e.getCommandObject());
	}

	/** Moves an affected object on; the ECO holding it is the extra object of the event. */
	protected void promoteAff(ChangeMgmtCommandEvent e) {
		if (e.getCommandObject() != null
				&& getECOModel().applyAffectedObjectTransition(e.getExtraObject(), e.getCommandObject()))
			getTreeModel().nodeChanged(e.getCommandObject());
	}

	/** Reads again the ECOs at the root of the tree. */
	protected void refreshTree(ChangeMgmtCommandEvent e) {
		ECOTreeNode root = (ECOTreeNode) getTreeModel().getRoot();
		ECOTreeNode[] ecos = new ECOTreeNode[root.getChildCount()];
		for (int i = 0; i < ecos.length; i++)
			ecos[i] = (ECOTreeNode) root.getChildAt(i);
		// An empty tree makes no server call.
		if (ecos.length == 0)
			return;
		// All root ECOs are read in one call.
		XNode[] xnodes = getECOModel().getXNodes(ecos, "read");
		// On failure the tree is left as it was and only a status message is shown.
		if (xnodes == null) {
			displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("refreshFailed"));
			return;
		}
		ECOTreeNode[] fresh = new ECOTreeNode[xnodes.length];
		for (int i = 0; i < xnodes.length; i++) {
			// The tree is replaced with new nodes built in the server's order. Each carries its
			// XNode environment, like the nodes reloadTreewithSrchResult builds.
			fresh[i] = new ECOTreeNode(xnodes[i].Nodes[0]);
			fresh[i].addNewAttribute("Environment", xnodes[i].Environment);
		}
		getECOModel().fireECOTreeReloaded(new ECOTreeReloadEvent(this, fresh));
	}

	/**
	 * Shows the search dialog for the types of the event; the objects chosen are linked to the
	 * current ECO with the link type of the notebook's current view.
	 */
	protected void doQuery(ChangeMgmtDynamicPromptEvent src) {
		final String[] types = src.getQueryType();
		// The event source must be an ECONtbkView.
		final ECONtbkView view = (ECONtbkView) src.getSource();
		CommonSupport.showWaitingCursor();
		srchCtrl = new SearchController(getClientID(), getServerHost());
		// Falls back to the controller's full type list when the event names no type or its first
		// type is null.
		String[] listTypes = (types == null || types.length == 0 || types[0] == null) ? srchCtrl.getListOfTypes() : types;
		srchCtrl.setListOfTypes(listTypes);
		srchCtrl.setCurrentObjectType(listTypes[0]);
		_qdialog = new OKCancelCommandDialog(this, EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
		_qdialog.OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The link type is read when OK is pressed, from the notebook view current at that
				// moment. The chosen objects are always linked as ENOVIA_AFLAction.
				String link = ECONtbkView.LINK_SUPERSEDE_VIEW.equals(view.getCurrentView()) ? "AFLSupersedeLink" : "AFLCancelLink";
				returnQueryResult(srchCtrl.getSelection(), "ENOVIA_AFLAction", link);
				_qdialog = null;
				srchCtrl = null;
			}
		});
		_qdialog.getContentPane().add("Center", srchCtrl.getGUI());
		_qdialog.linkToComponent(this);
		_qdialog.centerDialog();
		_qdialog.setSize(new Dimension(730, 600));
		_qdialog.show();
		CommonSupport.hideWaitingCursor();
	}

	public void activate() {
	}

	public void deactivate() {
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		if (propSupport != null)
			propSupport.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		if (propSupport != null)
			propSupport.removePropertyChangeListener(l);
	}

	public void cleanup() {
		// Factories are unsubscribed and disposed before their views are removed from the GUI.
		Enumeration factories = mySubViewFactories.elements();
		while (factories.hasMoreElements()) {
			ECOSubPanelFactory factory = (ECOSubPanelFactory) factories.nextElement();
			factory.unsubscribeSubView();
			factory.disposeSubView();
		}
		((Container) views[0].getGUI()).removeAll();
		remove(views[0].getGUI());
		Hookup.getGlobalHookup();
		Hookup.removePublisher(this);
		// After this, getSubModel and getSubView return null for every name, and getGraph returns
		// null.
		mySubViews.clear();
		mySubModels.clear();
		mySubViewFactories.clear();
		graph = null;
		grcatlet = null;
		startModel = null;
		_qdialog = null;
		srchCtrl = null;
		theRelArray = null;
	}
}
