/*
 * Hosts a product class tree editor. It builds one tree view over a sub-model, creates the product
 * class and configuration models lazily once the starting model reports a connection, and wires
 * listeners among the models, the tree model, the view and the editor itself. Tree events send
 * selection, deselection and deletion to the product class model according to the kind of node.
 * Send-to URLs are turned into node runs and merged under matching root classes, and the first
 * specification leaf found is selected. Remote-drop and product-editor listeners share one
 * EventListenerList keyed by listener class, and cleanup must unsubscribe before the view is
 * disposed.
 */
package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.base.catlet.CmdAccess;
import com.lanvebex.catweb.base.catlet.CmdContainer;
import com.lanvebex.catweb.base.catlet.CmdStarter;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.base.event.RemoteDropEventListener;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SortableInterface;
import com.lanvebex.vpm.pctree.catlet.command.CommandListener;
import com.lanvebex.vpm.pctree.catlet.command.EditPS;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.QSortGeneric;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PCEditorCATlet extends EnovJCATlet implements ContextualMenuListener, productClassEventListener, PersistentCATlet, WebTreeInterface, SortableInterface, PropertyChangeListener, PortalURLHandler {
	/**
	 * Localized title read from the widgets bundle; the constructor uses it as the component name.
	 */
	private final String catletName = ProductClassLanguage.getWidgetsString("ProductClassEditorTitle.MainTitle");
	// trace management
	private Trace trace = Trace.getInstance("PCEditor_CATlet");
	/**
	 * Separate trace channel; handlePortalURL uses it only to log entry and the elapsed time of a
	 * send-to.
	 */
	private Trace ttrace = Trace.getInstance("TimerTrace");

	/**
	 * Tree model shared with the view; disposeView sets it to null, so anything that uses it after
	 * cleanup finds null.
	 */
	private productClassSubModel treeModel;
	/**
	 * Server connection holder; its isConnected result decides whether either lazy model getter
	 * can create its model.
	 */
	private StartingModel startModel;
	/**
	 * Created by the first add call and shared by both listener kinds, each entry tagged with its
	 * listener class.
	 */
	private EventListenerList listenerList;

	/**
	 * Set when a node is selected and cleared on deselection and on cleanup.
	 */
	private VpmCorbaNode currentSelection;
	private PRCSource dragManager;
	private PCEditorDropTargetListener dropManager;
	/**
	 * Remembered so the next displayStatusBarMessage can hide it first; it starts empty, so the
	 * first display hides nothing.
	 */
	private String lastStatusBarMsg = "";

	/**
	 * When true, save commits straight away with no dialog.
	 */
	private boolean ODTflag = false;
	/**
	 * Computed once at class load: true only when the named parameter is present at all; its value
	 * is not read.
	 */
	public static boolean FLTRPRODSPEC = (CommonSupport.getParameter("ENOVIA_R13ProdSpecVariantEffectivity") != null) ? true : false;
	/**
	 * Stays null until setDisplayEmptyCategories is called; a change may restart an active EditPS
	 * command.
	 */
	private Boolean m_displayEmptyCategories;

	// cached listener classes used as keys in the listener list
	static Class class$RemoteDropEventListener;
	/**
	 * Class objects resolved by class$ on first use and reused as keys in listenerList.
	 */
	static Class class$ProductEditorListener;

	/**
	 * Runs the whole default construction first, then switches save to silent commits.
	 */
	public PCEditorCATlet(boolean odt) {
		this();
		this.ODTflag = true;
	}

	// constructor
	public PCEditorCATlet() {
		super(false);
		setName(catletName);
		setMenubarVisible(true);

		// displays the status bar
		setStatusBarVisible(true);

		// model holding the connection to the server
		startModel = new StartingModel(getClientID(), getServerHost());

		// creates the tree model with an empty root
		treeModel = new productClassSubModel(new productClass((Node) null));

		// Slot 0 holds the PCModel and slot 1 the ConfigModel; each is filled lazily by its
		// getter, not here.
		models = new Model[2];

		views = new ViewInterface[1];
		// Passing getProductClassModel() here creates the PCModel already, provided the starting
		// model is connected.
		views[0] = new productClassView(getProductClassModel(), treeModel);

		setLayout(new BorderLayout());
		add(views[0].getGUI());

		// Must come after views[0] and treeModel are set, because subscribing casts views[0] to a
		// property listener and registers on treeModel.
		subscribeView();

		// register as publisher and initialize drag and drop
		Hookup.addPublisher(this);

		// The same JTree is both the drag source and the drop target.
		JTree tree = getPCView().getTopComponent();

		// drag source
		dragManager = new PRCSource(tree, this);

		// drop targets
		dropManager = new PCEditorDropTargetListener(tree, this);

		// Each call pairs a dragged object type with a tree node type it may be dropped on;
		// programs, milestones and the three spec kinds may each land on root or ordinary product
		// classes.
		dropManager.addValidityMap("ENOVIA_PROGRAM", "ENOVIA_VPMProductRootClass");
		dropManager.addValidityMap("ENOVIA_PROGRAM", "ENOVIA_VPMProductClass");
		dropManager.addValidityMap("ENOVIA_MILESTONE", "ENOVIA_VPMProductRootClass");
		dropManager.addValidityMap("ENOVIA_MILESTONE", "ENOVIA_VPMProductClass");
		dropManager.addValidityMap("ENOVIA_CATEGORYSPEC", "ENOVIA_VPMProductRootClass");
		dropManager.addValidityMap("ENOVIA_CATEGORYSPEC", "ENOVIA_VPMProductClass");

		dropManager.addValidityMap("ENOVIA_INCLUSIONSPEC", "ENOVIA_VPMProductRootClass");
		dropManager.addValidityMap("ENOVIA_INCLUSIONSPEC", "ENOVIA_VPMProductClass");

		dropManager.addValidityMap("ENOVIA_EXPRESSIONSPEC", "ENOVIA_VPMProductRootClass");
		dropManager.addValidityMap("ENOVIA_EXPRESSIONSPEC", "ENOVIA_VPMProductClass");

		// A root product class may also be dropped onto an ordinary product class.
		dropManager.addValidityMap("ENOVIA_VPMProductRootClass", "ENOVIA_VPMProductClass");

		// load the root folders
		loadRoots();

	}

	// loads the root product classes
	protected void loadRoots() {

		// The returned value is discarded; the call is made only for its effect on the model.
		getProductClassModel().getRoots();
	}

	/**
	 * Returns null once disposeView has cleared views, or when slot 0 holds some other kind of
	 * view.
	 */
	public productClassView getPCView() {
		productClassView pv = null;
		if (views != null && views.length > 0) {
			if (views[0] instanceof productClassView) {
				pv = (productClassView) views[0];
			}
		}
		return pv;
	}

	/**
	 * Intentionally empty; activation needs no extra work here.
	 */
	public void activate() {
	}

	public void deactivate() {
	}

	/**
	 * Unsubscribing comes first because it still reads treeModel and views[0], which disposeView
	 * sets to null next.
	 */
	public void cleanup() {
		unsubscribeView();

		disposeView();
		currentSelection = null;
		startModel = null;

		// cleanup manager objects and stuff
		Hookup.removePublisher(this);
		if (dragManager != null) {
			dragManager.cleanup();
			dragManager = null;
		}

		if (dropManager != null) {
			dropManager.cleanup();
			dropManager = null;
		}
	}

	public VpmCorbaNode getCurrentSelection() {
		return currentSelection;
	}

	/**
	 * Get the main model, created on first access once connected
	 */
	public PCModel getProductClassModel() {
		// While the starting model is not connected nothing is created and null is returned, so
		// callers can get null.
		if (models[0] == null) {
			if (startModel.isConnected()) {
				models[0] = new PCModel(getClientID(), getServerHost(), startModel.getMarkerServer());
			}
		}
		return (PCModel) models[0];
	}

	public ConfigModel getConfigModel() {
		// Same lazy rule as the PCModel getter: created only once connected, otherwise null.
		if (models[1] == null) {
			if (startModel.isConnected()) {
				models[1] = new ConfigModel();
			}
		}
		return (ConfigModel) models[1];
	}

	public void launchProductEditor(ProductEditorEvent pce) {
		// The instance name is stamped before dispatch, so every ProductEditorListener sees it;
		// with no listeners registered nothing happens.
		pce.setInstanceName(CommonSupport.createActionwithType("PRC_EDITOR"));
		fireProductEditorEvent(pce);
	}

	private void disposeView() {
		treeModel = null;
		// The view is emptied before views is cleared, because getPCView reads views to find it.
		getPCView().removeAll();
		views = null;
	}

	private void subscribeView() {
		/**
		 * Subscribe to PC Editor events
		 */
		getProductClassModel().addProductClassEventListener((productClassEventListener) treeModel);
		// The editor itself listens to the model, so productClassActionPerformed handles events
		// from the model as well as from the tree model.
		getProductClassModel().addProductClassEventListener((productClassEventListener) this);

		// add the config model to the listeners
		getConfigModel().addProductClassEventListener((productClassEventListener) treeModel);

		/**
		 * Subscribe for tree events
		 */
		treeModel.addProductClassEventListener((productClassEventListener) this);
		// Property changes from the tree model reach the view, the PCModel and the ConfigModel, in
		// that registration order.
		treeModel.addPropertyChangeListener((PropertyChangeListener) views[0]);
		treeModel.addPropertyChangeListener((PropertyChangeListener) getProductClassModel());
		treeModel.addPropertyChangeListener((PropertyChangeListener) getConfigModel());
		/**
		 * Subscribe for contextual menu events
		 */
		getPCView().addContextualMenuListener((ContextualMenuListener) this);

		/**
		 * Subscribe for PCModel events
		 */
		getProductClassModel().addPropertyChangeListener((PropertyChangeListener) getPCView());
	}

	/**
	 * Mirrors subscribeView registration for registration; a listener added there needs a matching
	 * removal here.
	 */
	private void unsubscribeView() {
		getProductClassModel().removeProductClassEventListener((productClassEventListener) treeModel);
		getProductClassModel().removeProductClassEventListener((productClassEventListener) this);
		// remove the config model from the listeners
		getConfigModel().removeProductClassEventListener((productClassEventListener) treeModel);

		treeModel.removeProductClassEventListener((productClassEventListener) this);
		treeModel.removePropertyChangeListener((PropertyChangeListener) views[0]);
		treeModel.removePropertyChangeListener((PropertyChangeListener) getProductClassModel());
		treeModel.removePropertyChangeListener((PropertyChangeListener) getConfigModel());

		getPCView().removeContextualMenuListener((ContextualMenuListener) this);
		getProductClassModel().removePropertyChangeListener((PropertyChangeListener) getPCView());
	}

	public void setFont(Font f) {
		// Pushes the font to every descendant component instead of only to this container.
		recursivlySetFont(this, f);
	}

	/**
	 * Depth-first: each child gets the font before its own children are visited.
	 */
	private void recursivlySetFont(Container root, Font f) {
		Component[] components = root.getComponents();
		for (int i = 0; i < components.length; i++) {
			components[i].setFont(f);
			if (components[i] instanceof Container) {
				recursivlySetFont((Container) components[i], f);
			}
		}
	}

	/**
	 * Returns null when the view is gone, which makes cmdStateChange ignore the event.
	 */
	private com.lanvebex.vpm.pctree.catlet.command.CommandListener getCommandListener() {
		com.lanvebex.vpm.pctree.catlet.view.productClassView pcView = getPCView();
		if (pcView != null) {
			return pcView.getCommandListener();
		} else {
			return null;
		}
	}

	// forwards a command state change (0 start, 1 stop, 2 suspend, 3 resume) to the view's listener
	private void cmdStateChange(com.lanvebex.catweb.base.catlet.command.Command cmd, int newState) {
		CommandListener listener = getCommandListener();
		if (listener == null) {
			// With no view listener the state change is dropped.
			return;
		}

		switch (newState) {
			case 0 :
				listener.commandStarted(cmd);
				break;
			case 1 :
				listener.commandStopped(cmd);
				break;
			case 2 :
				listener.commandSuspended(cmd);
				break;
			case 3 :
				listener.commandResumed(cmd);
				break;
			default :
				// Any other state value is ignored.
				;
		}
	}

	public void propertyChange(PropertyChangeEvent pce) {
		Object src = pce.getSource();
		String prop = pce.getPropertyName();
		// Only two property names are acted on: a command state carried as an Integer, and a node
		// update; other changes are ignored.
		if ("CommandState".equals(prop) && src instanceof Command) {
			Object value = pce.getNewValue();
			if (value instanceof Integer) {
				cmdStateChange((Command) src, ((Integer) value).intValue());
			}
		} else if (prop.equals("VpmCorbaNodeUpdated")) {
			// The updated node is wrapped in an event of type 8 and handed straight to the tree
			// model rather than to listeners.
			VpmNodeEvent vpmEvent = new VpmNodeEvent(this, 8, (VpmCorbaNode) pce.getNewValue());
			treeModel.productClassActionPerformed(vpmEvent);
		}
	}

	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		// The menu is filled only when none exists yet and a contextual object is present; that
		// object is the popup to fill.
		if (event.getPopupMenu() == null && event.getContextualObject() != null) {
			/* fill the menu */
			JPopupMenu menu = (JPopupMenu) event.getContextualObject();
			fillContextualMenu(menu, "ProductClassPopup");
		}
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
		trace.println("PCEditorCATlet::contextualMenuSelected()");

		// Only the EditApplicability entry is handled; every other label returns at once.
		if (!event.getSelectedLabel().equals("EditApplicability"))
			return;

		Object obj = event.getSource();

		if (obj != null) {
			// The command runs only when the selection came from the ConfigModel.
			if (obj instanceof ConfigModel) {
				fireContextCommand("EditAppliPopup", "EditApplicability");
				return;

			}

		}
	}

	public void fireContextCommand(String menuName, String commandName) {
		// Walks the linked context menu containers until one has the requested menu name; with no
		// match it returns quietly.
		CmdContainer cmdContainer = getDisplayedWorkshop().getCtxMenu();

		while (cmdContainer != null && !menuName.equals(cmdContainer.getName())) {
			cmdContainer = (CmdContainer) cmdContainer.getNext();
		}

		if (cmdContainer == null) {
			return;
		}

		CmdAccess cmdAccess = cmdContainer.getChild();
		// Then walks that menu's entries for the requested command name.
		while (cmdAccess != null && !commandName.equals(cmdAccess.getName())) {
			cmdAccess = cmdAccess.getNext();
		}

		// Only starter entries carry a command header; any other entry, or no match, does nothing.
		if (cmdAccess != null && cmdAccess instanceof CmdStarter) {
			CmdHeader cmd = ((CmdStarter) cmdAccess).getCmdHeader();
			if (cmd != null) {
				// An owner already set on the command is kept; this editor is used only when none
				// is set.
				if (cmd.getMasterCATlet() == null)
					cmd.setMasterCATlet(this);
				cmd.startCommand();
			}
			return;
		}
	}

	/**
	 * Handles product class tree events: deletion (9), selection (10) and deselection (20).
	 */
	public void productClassActionPerformed(VpmNodeEvent event) {
		switch (event.getType()) {
			case VpmNodeEvent.DEL_KEY_PRESSED :
				getProductClassModel().deleteProductClass(event.getVpmNode());
				break;

			case VpmNodeEvent.NODE_SELECTED :
				// The selection is recorded before dispatching, so getCurrentSelection reflects it
				// even for node kinds that no branch below handles.
				currentSelection = (VpmCorbaNode) event.getVpmNode();
				trace.println("- selected node : " + currentSelection);
				trace.println("- node type : " + currentSelection.getNode().Type);

				if (event.getVpmNode() instanceof productClass) {
					// Each branch brackets its model call with the waiting cursor.
					CommonSupport.showWaitingCursor();
					productClass PC = (productClass) event.getVpmNode();
					if (PC.getNode().Type.equals("ENOVIA_VPMProductRootClass")) {
						// A configured root class with no configurable object yet gets
						// getCVFromPRC called before it becomes the current class.
						if (PC.isConfigured() && PC.getCO() == null) {
							getConfigModel().getCVFromPRC(PC);

						}
					}
					getProductClassModel().setCurrentProductClass(PC);
					CommonSupport.hideWaitingCursor();
				} else if (event.getVpmNode() instanceof ConfigurableObject) {
					CommonSupport.showWaitingCursor();
					ConfigurableObject CO = (ConfigurableObject) event.getVpmNode();
					getProductClassModel().setCurrentConfigurableObject(CO);
					CommonSupport.hideWaitingCursor();
				} else if (((VpmCorbaNode) event.getVpmNode()).getNode().Type.equals("ENOVIA_CFHANDLER")) {
					CommonSupport.showWaitingCursor();
					getProductClassModel().setCurrentConfigurationHandler((VpmCorbaNode) event.getVpmNode());
					CommonSupport.hideWaitingCursor();
				} else if (((VpmCorbaNode) event.getVpmNode()).getNode().Type.equals("ENOVIA_VPMProductSpecification")) {
					CommonSupport.showWaitingCursor();
					getProductClassModel().setProductSpecification((VpmCorbaNode) event.getVpmNode());
					CommonSupport.hideWaitingCursor();
				} else if (((VpmCorbaNode) event.getVpmNode()).getNode().Type.equals("ENOVIA_PRODUCTTYPE")) {
					CommonSupport.showWaitingCursor();
					getProductClassModel().setProductType((VpmCorbaNode) event.getVpmNode());
					CommonSupport.hideWaitingCursor();
				}
				break;
			case VpmNodeEvent.NODE_UNSELECTED :
				// Deselection clears the local selection and the model's current class.
				currentSelection = null;
				getProductClassModel().setCurrentProductClass(null);
				break;
			default :
				break;
		}
	}

	public boolean isDirty() {
		// Dirty state comes entirely from the model's data-changed flag.
		return getProductClassModel().isDatasChanged();
	}

	public void save() {
		if (ODTflag) // commit DB silently
			{
			getProductClassModel().commitDB();
		} else {
			// Two localized buttons, OK then Cancel, are shown in the save dialog.
			final String[] buttons = { BaseLanguage.getWidgetsString("Button_OK"), BaseLanguage.getWidgetsString("Button_Cancel") };

			Image img =
				ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
			ImageIcon warnIcon = new ImageIcon(img);

			int response =
				CATJOvalButtonPane.createCATJOvalButtonPanel(
					this,
					buttons,
					0,
					3,
					-1,
					EnoviaLanguage.ChangeManagementRB.getString("leaveCommitMsg.DialogItem"),
					EnoviaLanguage.ChangeManagementRB.getString("saveOnExit") + "?",
					warnIcon);

			// Only a response of 0 commits and closes; any other response leaves the editor open
			// with nothing committed.
			if (response == 0) {

				// A failed commit shows an error message, but the editor is closed anyway.
				if (!getProductClassModel().commitDB()) {
					CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
				}
				CommonSupport.closeCATlet(this, false);
			}
		}
	}

	/**
	 * Intentionally empty; messages go through the base class status bar.
	 */
	public void setStatusBar(StatusBar statusBar) {
	}

	/**
	 * Display a status bar message, hiding the previously displayed one.
	 * @param message Message to display
	 */
	public void displayStatusBarMessage(String message) {
		// Hides the previous message before showing the new one, so at most one of this editor's
		// messages stays visible.
		if (!lastStatusBarMsg.equals("")) {
			hideStatusBarMessage(lastStatusBarMsg);
		}
		lastStatusBarMsg = message;
		super.displayStatusBarMessage(message);
	}

	/**
	 * Displays a success/error message in the status bar
	 * @param success : Operation status / w/o
	 * @param message : Text message corresponding to transaction
	 * @param compName : Component on which operation was done
	 */
	public void updateStatusBar(boolean success, String message, String compName) {
		// The message is a resource key. For key K with no component the text is the localized K
		// plus the success or failure text; with component A it is the localized K, then A in
		// quotes, then that text.
		if (compName == null || compName.equals("")) {
			if (success) {
				displayStatusBarMessage(
					ProductClassLanguage.getWidgetsString(message) + " " + ProductClassLanguage.getWidgetsString("SBSuccess"));
			} else {
				displayStatusBarMessage(
					ProductClassLanguage.getWidgetsString(message) + " " + ProductClassLanguage.getWidgetsString("SBFailed"));
			}
		} else { // componet name specified
			if (success) {
				displayStatusBarMessage(
					ProductClassLanguage.getWidgetsString(message)
						+ " \""
						+ compName
						+ "\" "
						+ ProductClassLanguage.getWidgetsString("SBSuccess"));
			} else {
				displayStatusBarMessage(
					ProductClassLanguage.getWidgetsString(message)
						+ " \""
						+ compName
						+ "\" "
						+ ProductClassLanguage.getWidgetsString("SBFailed"));
			}
		}
	}

	public QSortGeneric getSortObject() {
		// Delegates to the view's sort object.
		return getPCView().getSortObject();
	}

	public void fireSortDoneEvent(String message, Object obj1, Object obj2) {
		// Only this exact message string triggers the status message; any other message is
		// ignored.
		if (message.equals("Object Sorted Sucessfully")) {
			displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBAscSortComplete"));
		}
	}

	public void addRemoteDropEventListener(RemoteDropEventListener listener) {
		if (listenerList == null) {
			// Created on the first registration of either listener kind.
			this.listenerList = new EventListenerList();
		}
		listenerList.add(class$RemoteDropEventListener == null ? (class$RemoteDropEventListener = class$("com.lanvebex.vpm.base.event.RemoteDropEventListener")) : class$RemoteDropEventListener, listener);
	}

	public void removeRemoteDropEventListener(RemoteDropEventListener listener) {
		// Removing before any registration does nothing.
		if (listenerList == null) {
			return;
		}
		listenerList.remove(class$RemoteDropEventListener == null ? (class$RemoteDropEventListener = class$("com.lanvebex.vpm.base.event.RemoteDropEventListener")) : class$RemoteDropEventListener, listener);
	}

	/**
	 * Dispatch RemoteDropEvent to the RemoteDropEventListeners
	 */
	public void fireRemoteDropEvent(String reference, XNode[] childs, XNode target) {
		// Wraps the reference, dragged nodes and target in an event whose source is this editor.
		RemoteDropEvent evt = new RemoteDropEvent(this, reference, childs, target);
		fireRemoteDropEvent(evt);
	}

	/**
	 * Dispatch RemoteDropEvent to the RemoteDropEventListeners
	 */
	private void fireRemoteDropEvent(RemoteDropEvent event) {
		RemoteDropEventListener listener = null;
		if (this.listenerList == null) {
			return;
		}

		// Walking backward notifies the listener added most recently first; the identity check on
		// the class skips product editor listeners stored in the same list.
		Object[] listeners = listenerList.getListenerList();
		// Le tableau contient une liste de couples [listenerClass, listener]
		// donc il ne faut pas changer le step des boucles
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (class$RemoteDropEventListener == null ? (class$RemoteDropEventListener = class$("com.lanvebex.vpm.base.event.RemoteDropEventListener")) : class$RemoteDropEventListener)) {
				listener = (RemoteDropEventListener) listeners[i + 1];
				listener.remoteDropOccurred(event);
			}
		}
	}

	public void addProductEditorListener(ProductEditorListener listener) {
		if (listenerList == null) {
			this.listenerList = new EventListenerList();
		}
		listenerList.add(class$ProductEditorListener == null ? (class$ProductEditorListener = class$("com.lanvebex.vpm.event.ProductEditorListener")) : class$ProductEditorListener, listener);

	}

	public void removeProductEditorListener(ProductEditorListener listener) {
		if (listenerList == null) {
			return;
		}
		listenerList.remove(class$ProductEditorListener == null ? (class$ProductEditorListener = class$("com.lanvebex.vpm.event.ProductEditorListener")) : class$ProductEditorListener, listener);
	}

	/**
	 * Dispatch ProductEditorEvent to the ProductEditorListeners
	 */
	private void fireProductEditorEvent(ProductEditorEvent event) {
		ProductEditorListener listener = null;
		// With no list yet, no listener of any kind exists, so nothing is sent.
		if (this.listenerList == null) {
			return;
		}

		// Same backward pair walk as the remote drop dispatch, filtering on the product editor
		// listener class.
		Object[] listeners = listenerList.getListenerList();
		// Le tableau contient une liste de couples [listenerClass, listener]
		// donc il ne faut pas changer le step des boucles
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (class$ProductEditorListener == null ? (class$ProductEditorListener = class$("com.lanvebex.vpm.event.ProductEditorListener")) : class$ProductEditorListener)) {
				listener = (ProductEditorListener) listeners[i + 1];
				listener.productEditorInitialized(event);
			}
		}
	}

	/**
	 * to know the if the keyword ENOVIA_R13ProdSpecVariantEffectivity is present or not
	 * @return the value of the field FLTRPRODSPEC
	 */
	public boolean getFltProdSpecFlg() {
		// Returns the static flag, which is the same for every instance.
		return FLTRPRODSPEC;
	}
	public Boolean getDisplayEmptyCategories() {
		return m_displayEmptyCategories;
	}

	public void setDisplayEmptyCategories(Boolean value) {
		// A change triggers resetPSCommand, which may prompt the user.
		if (m_displayEmptyCategories != value) {
			m_displayEmptyCategories = value;
			resetPSCommand();
		}
	}

	// stops and restarts an active EditPS command once the user confirms the reload
	private void resetPSCommand() {
		// Short-circuiting means the reload prompt is shown only when an EditPS command is active.
		Command activeCommand = getCommandSelector().getActiveCommand();
		if (activeCommand != null
			&& activeCommand instanceof EditPS
			&& promptReloadPSView()) {
			// The old command is sent UNSELECTED before a fresh EditPS is started, so the view is
			// rebuilt with the new setting.
			activeCommand.fireCommandEvent(new CommandEvent(activeCommand, activeCommand, CommandEvent.UNSELECTED));
			startPSCommand(new EditPS());
		}
	}

	private boolean promptReloadPSView() {
		String confirmMessage = ProductClassLanguage.getWidgetsString("ps.reload.warn.msg");
		String confirmTitle = ProductClassLanguage.getWidgetsString("ps.reload.warn.title");
		int res =
			CATJOptionPane.showConfirmDialog(
				CommonSupport.getMainFrame(),
				confirmMessage,
				confirmTitle,
				0,
				2);
		// True only when the dialog returns 0; any other answer keeps the current command running.
		return res == 0;
	}

	private void startPSCommand(Command newCmd) {
		if (newCmd != null) {
			// The selector is attached before start so it receives the command's events; then
			// owner, initialize, start, and finally SELECTED, in that order.
			newCmd.addCommandListener(getCommandSelector());
			newCmd.setMasterCATlet(this);
			newCmd.initialize();
			newCmd.start();
			newCmd.fireCommandEvent(new CommandEvent(newCmd, newCmd, CommandEvent.SELECTED));
		}
	}

	
	private XNode getXNodeForSendTo(byte[] uuid) {
		XNode n = null;

		// The lookup mode passed to the model depends on the server optimization flag.
		if (ENOVServerFlags.isSendToPEOptimActivated())
			n = getProductClassModel().getXNode(uuid, "read");
		else
			n = getProductClassModel().getXNode(uuid, "");

		return n;
	}
	// finds the root product class whose UUID matches the first node of the given XNode
	private productClass findPC(XNode parentPHUUID) {
		// Scans only the top-level children of the model's root, comparing UUIDs with the first
		// entry of the XNode's Nodes array; returns null if none matches.
		productClass rootNode = getProductClassModel().getTree();

		productClass prc;
		for (int i = 0; i < treeModel.getChildCount(rootNode); i++) {
			prc = (productClass) treeModel.getChild(rootNode, i);
			Node x = ((VpmCorbaNode) prc).getNode();
			XNode y = null;
			if (VpmUtilities.areByteArraysEqual(x.UUID, parentPHUUID.Nodes[0].UUID))
				return prc;
		}
		return null;
	}
	// handle URLS (when send to is performed)
	public void handlePortalURL(PortalURL[] url) {
		int xIndex = 0;
		// Above 50 URLs the user is asked to confirm, with the count in the message; any reply
		// other than 0 aborts before any lookup.
		int MaxSTLimit = 50;
		if (url != null && url.length > 0) {

			ttrace.println("Inside handlePortalURL of PC catlet");
			double starttime = System.currentTimeMillis();

			// get parent path from url's objectId
			XNode[] testNodeXNode = new XNode[url.length];

			int lvlLmt = 2;
			if (url.length > MaxSTLimit) {
				Integer[] number = { new Integer(url.length)};
				String msg = MessageFormat.format(ProductClassLanguage.getWidgetsString("TooManyPSForSendTo"), number);
				int opt =
					CATJOptionPane.showConfirmDialog(
						CommonSupport.getMainFrame(),
						msg);

				if (opt != 0)
					return;
			}

			// reset the wait cursor count; it is restored when no node gets selected
			int waitingCount = CommonSupport.getWaitCursorCount();
			// The saved count is restored on each early return below and when nothing ends up
			// selected.
			if (waitingCount > 0) {
				CommonSupport.resetWaitCursorCount();
			}
			CommonSupport.showWaitingCursor();

			// Each URL's UUID is resolved to an XNode at the same index as its URL.
			for (xIndex = 0; xIndex < url.length; xIndex++) {
				byte[] puid = EnoviaURL.getUUID(url[xIndex]);
				XNode nodeX = getXNodeForSendTo(puid);
				testNodeXNode[xIndex] = nodeX;
			}

			// The loop below reads the result as runs, each beginning with a root class entry
			// followed by the nodes beneath it.
			XNode[] resultAry = getProductClassModel().getXNodesAfterSendTo(testNodeXNode);

			// A null result ends the operation after restoring the saved cursor count.
			if (resultAry == null) {
				CommonSupport.setWaitCursorCount(waitingCount);
				CommonSupport.hideWaitingCursor();
				return;
			}

			Object topComp = null;
			xIndex = 0;

			Object selectNode = null;

			productClass rootNode = getProductClassModel().getTree();

			// Each pass handles one run, starting at its head entry.
			do {
				try {
					// The run's head is matched against the existing root classes by UUID.
					topComp = findPC(resultAry[xIndex]);

					if (topComp == null) {
						// could not find the node specified !
						CommonSupport.sendNonAckMessage(1, ProductClassLanguage.getWidgetsString("PCNotFound"));
						// This return, like the null-result return above, first restores the saved
						// wait cursor count and hides the waiting cursor.
						CommonSupport.setWaitCursorCount(waitingCount);
						CommonSupport.hideWaitingCursor();
						return;
					}

					if (trace.getActive()) {
						trace.println("Root Product Class node at " + xIndex + " = " + ((VpmCorbaNode) topComp).toString());
					}

					boolean isChildPresent = false;
					Vector nodesToAdd = new Vector();

					// collect the nodes up to the next root product class
					do {
						// Collects at least one entry, stopping before a level-1 product class
						// entry or at the end. Example: with types root, class level 2, type,
						// spec, class level 1 at indexes 0 to 4, entries 1 to 3 are collected, and
						// the increment after the try moves the next pass to 4.
						xIndex++;
						nodesToAdd.add(resultAry[xIndex]);
						if (trace.getActive()) {
							trace.println("XNode " + xIndex + " = " + resultAry[xIndex].Name);
						}

					} while (resultAry.length > (xIndex + 1) //prevents from an out of bounds access
					&& (!resultAry[xIndex + 1].Type.equals("ENOVIA_VPMProductClass")
						|| (resultAry[xIndex + 1].Type.equals("ENOVIA_VPMProductClass")
						&& resultAry[xIndex + 1].getLevel() != 1)));

					Object tempNode = null;
					// Walks the collected entries in order, moving topComp down one level as each
					// existing or new non-leaf node is reached.
					for (int nodeIdx = 0; nodeIdx < nodesToAdd.size(); nodeIdx++) {
						boolean isPresent = false; //present means is already present in the tree and doesn't need to be added 
						XNode currXNode = (XNode) nodesToAdd.get(nodeIdx);
						if (trace.getActive())
							trace.println("Node to add ----> " + currXNode.Name);

						if (topComp instanceof ProductType)
							isChildPresent = ((ProductType) topComp).isChildrenTreePresent;
						else if (topComp instanceof productClass)
							isChildPresent = ((productClass) topComp).isChildrenTreePresent;

						if (isChildPresent && !((VpmCorbaNode) topComp).isExpanded()) //expand node for putting the existing children in teh tree
							{
							getPCView().getTopComponent().expandPath(((VpmCorbaNode) topComp).getTreePath());
						}

						//Iterate through exiting children to see if the node to be added is already present in the tree
						if (isChildPresent
						&& (((VpmCorbaNode) topComp).getChildCount() > 0))
							for (int chldIdx = 0;
								chldIdx < ((VpmCorbaNode) topComp).getChildCount();
								chldIdx++) // search for node in children
								{
								// Looks for an existing child with the same UUID as the entry.
								VpmCorbaNode child = (VpmCorbaNode) ((VpmCorbaNode) topComp).getChildAt(chldIdx);

								if (VpmUtilities.areByteArraysEqual(((child.getXNode().getUUID())), ((currXNode.getUUID())))) { //id is already present. explore further and change where needed
									isPresent = true;

									// A matching non-specification child becomes the new parent; a
									// matching specification is a leaf and can only be chosen for
									// selection.
									if (!child.getXNode().Type.equals("ENOVIA_VPMProductSpecification")) { // if present node is not a leaf (already prsnt changing topComp)
										if (child instanceof productClass)
											topComp = (productClass) child;
										else if (child instanceof ProductType)
											topComp = (ProductType) child;

										// Same configuration fetch as on selection, applied to an
										// existing configured root class with no configurable
										// object.
										if (child
											.getXNode()
											.Type
											.equals("ENOVIA_VPMProductRootClass")
											&& ((productClass) child).isConfigured()
											&& ((productClass) child).getCO() == null) {
											getConfigModel().getCVFromPRC((productClass) child);
										}
									} else { // else id found node is a leaf (already prsnt changing selection node)
										if (selectNode == null) // select only first occurring leaf node
											{

											selectNode = child;
										}
									}
									if (trace.getActive())
										trace.println(currXNode.Name + "already present");
									// Stops at the first matching child.
									break;
								}
							}

						//Node isn't among existing children. Add it to the tree.
						if (!isPresent) {

							// Builds the tree node that fits the entry's server type; root classes
							// get the same configuration fetch as above.
							if (currXNode.Type.equals("ENOVIA_VPMProductClass")) {
								tempNode = new productClass(currXNode.Nodes[0]);
							} else if (currXNode.Type.equals("ENOVIA_VPMProductRootClass")) {
								tempNode = new productClass(currXNode.Nodes[0]);
								if (((productClass) tempNode).isConfigured() && ((productClass) tempNode).getCO() == null) {
									getConfigModel().getCVFromPRC((productClass) tempNode);
								}
							} else if (currXNode.Type.equals("ENOVIA_PRODUCTTYPE")) {
								tempNode = new ProductType(currXNode);
							} else if (currXNode.Type.equals("ENOVIA_VPMProductSpecification")) {
								tempNode = new VpmCorbaNode(currXNode);
								// Only the first specification leaf in the whole operation is
								// chosen for selection.
								if (selectNode == null) { // select only first occurring leaf node
									selectNode = tempNode;
								}
							}

							//add the node
							((VpmCorbaNode) topComp).add((MutableTreeNode) tempNode);

							// notify tree model
							int[] childIdx = { ((VpmCorbaNode) topComp).getIndex((TreeNode) tempNode) };
							// Tells the tree model the index of the new child so the JTree shows
							// it.
							treeModel.nodesWereInserted((TreeNode) topComp, childIdx);

							// Marks the parent as having its children loaded, so later entries
							// search its children instead of assuming none exist.
							if (!((VpmCorbaNode) topComp).getNode().Type.equals("ENOVIA_VPMProductSpecification")) {
								if (topComp instanceof ProductType)
									((ProductType) topComp).isChildrenTreePresent = true;
								else if (topComp instanceof productClass)
									((productClass) topComp).isChildrenTreePresent = true;
							}

							if (tempNode != null) {

								// A new specification is expanded and scrolled into view while
								// topComp stays put; any other new node becomes the parent for the
								// next entry.
								if (currXNode.Type.equals("ENOVIA_VPMProductSpecification")) {
									getPCView().getTopComponent().expandPath(((VpmCorbaNode) tempNode).getTreePath());
									getPCView().getTopComponent().scrollPathToVisible(((VpmCorbaNode) tempNode).getTreePath());

								} else {

									topComp = tempNode;
								}
							}

						}
					}
					// Cleared so the next run starts without a node left over from this one.
					tempNode = null;

				} //try

				catch (Exception ee) {
					// A failure in one run is printed, and processing carries on with the next
					// run.
					ee.printStackTrace();
				} //catch
				xIndex++;
			} while (xIndex < resultAry.length);

			// set selection in the tree
			if (selectNode != null) {
				if (trace.getActive())
					trace.println("Node to Select = " + ((VpmCorbaNode) selectNode).toString());

				// The chosen leaf is expanded, selected and scrolled into view, in that order.
				TreePath selPath = ((VpmCorbaNode) selectNode).getTreePath();

				getPCView().getTopComponent().expandPath(selPath);

				getPCView().getTopComponent().setSelectionPath(selPath);

				getPCView().getTopComponent().scrollPathToVisible(selPath);

			} //if
			else {
				// With nothing selected, the saved cursor count is restored before the cursor is
				// hidden.
				CommonSupport.setWaitCursorCount(waitingCount); }

			CommonSupport.hideWaitingCursor();
			// Logs the elapsed milliseconds since the send-to began.
			ttrace.println("Total time for Send To operation = " + (System.currentTimeMillis() - starttime));

		} //if
	}

	/**
	 * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so the
	 * listener methods never have to handle a checked exception.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
