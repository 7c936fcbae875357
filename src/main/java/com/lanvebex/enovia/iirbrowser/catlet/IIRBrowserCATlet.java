/*
 * Builds an impact browser in its constructor: one split view with its tree, list and notebook
 * sub-panels, and one model that exists only when a server connection is found. A browser opened
 * by a command listens on Hookup until the event bearing its own name brings a root. It then fixes
 * mode_ from that event, stops listening, synchronizes the model and broadcasts NEW_ROOT. Tree
 * events then flow through handleEnovViewEvent into the model and out again as EnovCATletEvents.
 * cleanup undoes these steps: it unsubscribes, disposes the factories and the model, and ends by
 * nulling models and views.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.factory.IIRBrowserListSubPanelFactory;
import com.lanvebex.enovia.iirbrowser.catlet.factory.IIRBrowserNtbkSubPanelFactory;
import com.lanvebex.enovia.iirbrowser.catlet.factory.IIRBrowserSubPanelFactory;
import com.lanvebex.enovia.iirbrowser.catlet.factory.IIRBrowserTreeSubPanelFactory;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * Impact browser: shows, as a tree, the objects a root object impacts (mode 1, see
 * IIRBrowserImpactsOnCATlet) or the objects that impact it (mode 0, IIRBrowserImpactedByCATlet).
 * The root comes from the browser event of the command that opened the catlet (or, for a browser
 * built inside another application, from the event given to it).
 * The tree, list and notebook sub-panels are built by their factories; the catlet relays the
 * tree's view events (selection, expansion, status messages) and broadcasts them as
 * EnovCATletEvents to the sub-models and command headers.
 */
public class IIRBrowserCATlet extends EnovJCATlet implements ContextualMenuListener, EnovViewEventListener, IIRBrowserListener
{
	/** Mode of a catlet showing what the root impacts. */
	public static final int IMPACTS_ON = 1;
	/** Mode of a catlet showing what impacts the root. */
	public static final int IMPACTED_BY = 0;

	/**
	 * These are trace channel names. DocumentRTModel looks up the MODEL_TRACE string by its
	 * literal value, so changing the value here would leave that class on the old channel.
	 */
	public static final String CATLET_TRACE  = "IIRBrowserCATlet.CATLET_TRACE";
	public static final String MODEL_TRACE   = "IIRBrowserCATlet.MODEL_TRACE";
	public static final String VIEW_TRACE    = "IIRBrowserCATlet.VIEW_TRACE";
	public static final String COMMAND_TRACE = "IIRBrowserCATlet.COMMAND_TRACE";

	/**
	 * This string is the Hookup key for both subscribe and unsubscribe, so both calls must use the
	 * same value.
	 */
	private static final String IIRBROWSER_LISTENER = "com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener";

	protected Trace catletTrace = Trace.getInstance(CATLET_TRACE);

	/** IMPACTS_ON or IMPACTED_BY, fixed by the subclass. */
	private int mode_;
	/** Full expansion in progress (set by the expand-all commands). */
	private boolean fullExpand_ = false;
	/** Display option of the property sheet: show every node, duplicates included. */
	private boolean displayOption_ = false;

	/**
	 * It holds the factories in creation order (tree, list, notebook). Both the subscribe loop and
	 * cleanup walk it in that order.
	 */
	private Vector subViewFactoryVector = new Vector(0);
	private IIRBrowserTreeSubPanelFactory treeFactory_;
	/**
	 * cleanup replaces it with an empty list, which drops every listener registered so far.
	 */
	protected EventListenerList enovCATletListeners = new EventListenerList();
	/**
	 * True for a browser built inside another application (a document's dependencies), which
	 * takes its root directly rather than from the browser events of the open commands.
	 */
	private boolean standalone_ = false;

	/**
	 * Browser built inside another application: its root and its mode come from the event given to
	 * IIRBrowserActionPerformed.
	 */
	public IIRBrowserCATlet()
	{
		// This browser starts in IMPACTS_ON mode, but the first event passed to
		// IIRBrowserActionPerformed overrides the mode.
		this(IMPACTS_ON, true);
	}

	/**
	 * @param mode IMPACTS_ON (1) or IMPACTED_BY (0)
	 */
	public IIRBrowserCATlet(int mode)
	{
		this(mode, false);
	}

	private IIRBrowserCATlet(int mode, boolean standalone)
	{
		super();
		mode_ = mode;
		standalone_ = standalone;
		// Each array has one slot. models[0] stays null when no server connection is found, and
		// every later model use tests for that.
		models = new Model[1];
		views = new ViewInterface[1];

		views[0] = new EnovigatorView(false, true, true, true);
		((EnovigatorView)views[0]).setPreferredSize(new Dimension(350, 350));
		add(views[0].getGUI());

		// StartingModel is used here only to test the connection and to supply the marker server
		// passed to the model.
		StartingModel startingModel = new StartingModel(getClientID(), getServerHost());
		if (startingModel.isConnected())
		{
			models[0] = new IIRBrowserModel(getClientID(), getServerHost(),
			                                startingModel.getMarkerServer(), false);
		}
		else
		{
			catletTrace.println("IIRBrowserCATlet: no server connection, no model", 1);
		}

		// The tree factory is kept in a field so that getTreeView can reach its GUI. createSubView
		// registers a factory, creates its panel and then places it in the view.
		treeFactory_ = new IIRBrowserTreeSubPanelFactory(this);
		createSubView(treeFactory_);
		createSubView(new IIRBrowserListSubPanelFactory(this));
		createSubView(new IIRBrowserNtbkSubPanelFactory(this));
		// the model listeners can only be added once the model exists
		if (models[0] != null)
		{
			// Sub-views subscribe only when the model exists. cleanup applies the same test before
			// unsubscribing them.
			for (int i = 0; i < subViewFactoryVector.size(); i++)
				((IIRBrowserSubPanelFactory)subViewFactoryVector.elementAt(i)).subscribeSubView();
		}

		setMenubarVisible(true);
		setStatusBarVisible(true);
		validate();
		// the browser opened by a command takes its root from the command's event
		if (!standalone_)
			Hookup.subscribe(this, IIRBROWSER_LISTENER);
	}

	/**
	 * Takes the root of the browser: the object of the event, browsed for what it impacts
	 * (IMPACTS_ON_ROOT) or what impacts it (IMPACTED_BY_ROOT). A browser opened by a command takes
	 * only the event of its own name, once.
	 */
	public void IIRBrowserActionPerformed(IIRBrowserEvent event)
	{
		// A standalone browser accepts any event. A command-opened one ignores every event whose
		// instance name differs from getCatletName().
		if (!standalone_ && !getCATletName().equals(event.getInstanceName()))
			return;
		Object data = event.getData();
		EnovigatorNode root = null;
		// An EnovigatorNode is used as it is, while an XNode or a Node is wrapped. Any other data,
		// null included, leaves root null.
		if (data instanceof EnovigatorNode)
			root = (EnovigatorNode)data;
		else if (data instanceof XNode)
			root = new EnovigatorNode((XNode)data);
		else if (data instanceof Node)
			root = new EnovigatorNode((Node)data);
		if (root == null)
		{
			// This returns while still subscribed, so a later event with the same name can still
			// supply the root.
			catletTrace.println("IIRBrowserCATlet: no object to browse in the event", 0);
			return;
		}
		// Every event type other than IMPACTS_ON_ROOT yields IMPACTED_BY. This overrides the mode
		// given to the constructor.
		mode_ = (event.getType() == IIRBrowserEvent.IMPACTS_ON_ROOT) ? IMPACTS_ON : IMPACTED_BY;
		// Unsubscribing after the first accepted event is what makes a command-opened browser take
		// its root only once.
		if (!standalone_)
			Hookup.unsubscribe(this, IIRBROWSER_LISTENER);
		// The root is synchronized only when a model exists, but NEW_ROOT is broadcast in every
		// case, with a null old value.
		if (getIIRBrowserModel() != null)
			setRootSynchronization(root);
		fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, root);
	}

	/**
	 * The factory's GUI is created before it is added, so addSubView receives a built panel at the
	 * factory's own position.
	 */
	private void createSubView(IIRBrowserSubPanelFactory sp)
	{
		subViewFactoryVector.addElement(sp);
		sp.createSubView();
		((EnovigatorView)views[0]).addSubView(sp.getViewPosition(), sp.getGUI());
	}

	public static String getString(String key)
	{
		return EnoviaLanguage.IIRBrowserRB.getString(key);
	}

	/************************************************************************/
	/* Accessors                                                            */
	/************************************************************************/

	public IIRBrowserModel getIIRBrowserModel()
	{
		// Returns null when there is no connection, and also after cleanup has nulled models.
		return models == null ? null : (IIRBrowserModel)models[0];
	}

	public IIRBrowserTreeView getTreeView()
	{
		// The cast relies on the tree factory's GUI being an IIRBrowserTreeView.
		return (IIRBrowserTreeView)treeFactory_.getGUI();
	}

	public int getMode()
	{
		return mode_;
	}

	public void setFullExpand(boolean flag)
	{
		fullExpand_ = flag;
	}

	public boolean getFullExpand()
	{
		return fullExpand_;
	}

	public boolean getDisplayOptionSetting()
	{
		return displayOption_;
	}

	public void setDisplayOptionSetting(boolean flag)
	{
		displayOption_ = flag;
	}

	public static boolean getRemoveDuplicatesSetting()
	{
		return IIRBrowserModel.getRemoveDuplicatesSetting();
	}

	/************************************************************************/
	/* Model relays                                                         */
	/************************************************************************/

	public EnovigatorNode getCurrentNode()
	{
		// These relays call the model directly, so they require getIIRBrowserModel() to be
		// non-null.
		return getIIRBrowserModel().getCurrentNode();
	}

	public boolean getShowConnections()
	{
		return getIIRBrowserModel().getShowConnections();
	}

	public void setShowConnections(boolean flag)
	{
		getIIRBrowserModel().setShowConnections(flag);
	}

	public boolean isConnection(EnovigatorNode node)
	{
		return IIRBrowserModel.isConnection(node);
	}

	public XNode getXNode(byte[] uuid)
	{
		return getIIRBrowserModel().getXNode(uuid);
	}

	public void setRootSynchronization(EnovigatorNode node)
	{
		getIIRBrowserModel().setRootSynchronization(node);
	}

	public String getMMLInformation(EnovigatorNode node)
	{
		return getIIRBrowserModel().getMMLInformation(node);
	}

	public void changeCodeColor(EnovigatorNode node)
	{
		getIIRBrowserModel().changeCodeColor(node);
	}

	/** Objects the node impacts, down to the given depth of the server search. */
	public XNode[] getImpactsOnChildren(EnovigatorNode node, int depth)
	{
		// The node is wrapped in an EnovXNode only to obtain the xnode that the server query
		// takes.
		return getIIRBrowserModel().getImpactsOnList(new EnovXNode(node).xnode, depth);
	}

	/** Objects that impact the node, down to the given depth of the server search. */
	public XNode[] getImpactedByChildren(EnovigatorNode node, int depth)
	{
		return getIIRBrowserModel().getImpactedByList(new EnovXNode(node).xnode, depth);
	}

	/************************************************************************/
	/* EnovCATletEvent broadcasting                                          */
	/************************************************************************/

	public void addEnovCATletEventListener(EnovCATletEventListener l)
	{
		enovCATletListeners.add(EnovCATletEventListener.class, l);
	}

	public void removeEnovCATletEventListener(EnovCATletEventListener l)
	{
		enovCATletListeners.remove(EnovCATletEventListener.class, l);
	}

	protected void fireEnovCATletEvent(int type, Object oldValue, Object newValue)
	{
		// A single event object is shared by all the listeners.
		EnovCATletEvent event = new EnovCATletEvent(this, type, oldValue, newValue);
		Object[] listeners = enovCATletListeners.getListenerList();
		// EventListenerList stores class and listener pairs. Stepping back by two from the end
		// notifies the most recently added listener first. For example, with two listeners the
		// array length is 4, so i takes the values 2 and then 0.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == EnovCATletEventListener.class)
				((EnovCATletEventListener)listeners[i + 1]).handleEnovCATletEvent(event);
		}
	}

	/**
	 * Events of the tree: a selected node becomes the current node and is broadcast; a node about
	 * to expand gets its children from the server first; status messages go to the status bar.
	 */
	public void handleEnovViewEvent(EnovViewEvent event)
	{
		int type = event.getType();
		if (type == EnovViewEvent.TREE_NODE_SELECTED)
		{
			// The current node is set before the broadcast, so listeners that read getCurrentNode
			// already see the new selection.
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			if (getIIRBrowserModel() != null)
				getIIRBrowserModel().setCurrentNode(node);
			fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, event.getOldValue(), node);
		}
		else if (type == EnovViewEvent.TREE_NODE_WILL_EXPANDE)
		{
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			// during a full expansion the command has already set the children
			if (!fullExpand_ && node != null && getIIRBrowserModel() != null)
			{
				if (mode_ == IMPACTS_ON)
					getIIRBrowserModel().setImpactsOnChildren(node);
				else
					getIIRBrowserModel().setImpactedByChildren(node);
			}
		}
		else if (type == EnovViewEvent.TREE_NODE_EXPANDED)
		{
			// NEW_EXPANSION is fired only after the expansion, with a null old value.
			fireEnovCATletEvent(EnovCATletEvent.NEW_EXPANSION, null, event.getNewValue());
		}
		else if (type == EnovViewEvent.ADD_STATUS_BAR_MESSAGE)
		{
			displayStatusBarMessage((String)event.getNewValue());
		}
		else if (type == EnovViewEvent.REMOVE_STATUS_BAR_MESSAGE)
		{
			// An empty message clears the status bar.
			displayStatusBarMessage("");
		}
	}

	/************************************************************************/
	/* Contextual menu                                                      */
	/************************************************************************/

	public void contextualMenuCreationAsked(ContextualMenuEvent event)
	{
		if (event.getPopupMenu() == null)
			return;
		// Without a menu name the default contextual menu is filled. With a name, the menu of that
		// name is filled.
		if (event.getCtxMenuName() == null)
			fillContextualMenu((JPopupMenu)event.getPopupMenu());
		else
			fillContextualMenu((JPopupMenu)event.getPopupMenu(), event.getCtxMenuName());
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event)
	{
	}

	public void contextualMenuSelected(ContextualMenuEvent event)
	{
	}

	/************************************************************************/
	/* Life cycle                                                           */
	/************************************************************************/

	public void activate()
	{
	}

	public void deactivate()
	{
	}

	public String getWorkshopFilename()
	{
		return "IIRBrowser.workshop";
	}

	public void cleanup()
	{
		// Teardown runs in the reverse order of construction. First Hookup, then each factory
		// (unsubscribed only if a model existed, as in the constructor, and then disposed), then
		// the model, the view's contents and the listener list.
		if (!standalone_)
			Hookup.unsubscribe(this, IIRBROWSER_LISTENER);
		for (int i = 0; i < subViewFactoryVector.size(); i++)
		{
			IIRBrowserSubPanelFactory sp = (IIRBrowserSubPanelFactory)subViewFactoryVector.elementAt(i);
			if (models[0] != null)
				sp.unsubscribeSubView();
			sp.disposeSubView();
		}
		subViewFactoryVector.removeAllElements();
		if (getIIRBrowserModel() != null)
			getIIRBrowserModel().cleanup();
		((java.awt.Container)views[0].getGUI()).removeAll();
		remove(views[0].getGUI());
		enovCATletListeners = new EventListenerList();
		// After this, getIIRBrowserModel returns null and the model relays can no longer be used.
		models = null;
		views = null;
	}
}
