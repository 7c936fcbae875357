/*
 * Right-hand panel of the work-items catlet that uses a CardLayout to switch between an empty
 * card, a property form, sort controls, a clear form and a link form. The notebook sub-model
 * drives it through propertyChange, which opens the browse form for a displayed node or the copy
 * and split form for a source node. The OK button of a form then saves through the sub-model. The
 * clear and link cards act on the catlet, and searches go out as WIDynamicPromptEvent, with the
 * answers coming back through the two callback methods. Only one form exists at a time, because
 * every opening discards the previous one.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.EventListenerList;

/**
 * Notebook (right hand) view of the work items: shows the properties of the node selected in
 * the tree, the copy / split form, the sort panels, the clear panel and the link panels used
 * to cancel or supersede a work item. Each of these is a card; setCurrentView switches cards.
 * Values typed in the forms go back to the catlet through the sub-model (WIPersistenceEvent),
 * status messages and searches through WIStatusEvent and WIDynamicPromptEvent.
 */
public class WINtbkView extends vpmApplicationSubView implements WIDataUpdateEventListener,
		CopyFlagResetListener, WIAddedEventListener, WIDynamicPromptCallbackListener,
		WIDynamicPromptCallbackTypesListener, ActionListener
{
	/** Property names fired by WINtbkSubModel */
	public static final String PROPERTY_DISPLAY_NODE = "1";
	/**
	 * Property names handled by propertyChange; any other name is ignored.
	 */
	public static final String PROPERTY_DISPLAY_GRAPH = "3";
	public static final String PROPERTY_COPY_VIEW = "4";
	public static final String PROPERTY_SPLIT_VIEW = "6";

	/** Card names */
	public static final String PROPERTY_VIEW = "PROPERTY_VIEW";
	/**
	 * LINK_SUPERSEDE_VIEW has no card of its own: it shows the LINK_CANCEL_VIEW card with a
	 * different label.
	 */
	public static final String EMPTY_VIEW = "EMPTY_VIEW";
	public static final String SORT_VIEW = "SORT_VIEW";
	public static final String CLEAR_VIEW = "CLEAR_VIEW";
	public static final String LINK_CANCEL_VIEW = "LINK_CANCEL_VIEW";
	public static final String LINK_SUPERSEDE_VIEW = "LINK_SUPERSEDE_VIEW";

	/**
	 * Entity type used for the copy and split forms and for the work-item types request.
	 */
	private static final String WI_TYPE = "ENOVIA_AFLAction";

	Trace WINtbkTrace = Trace.getInstance("ActionNtbk");

	/** Attribute model and view of the form on display; read by the attribute managers */
	AttributsCustoModel myModelAttribut = null;
	/**
	 * Both are null until a form is attached and again after cleanup; saveForm does nothing while
	 * the view is null.
	 */
	AttributCustoView myViewAttribut = null;

	/** Sort panels: one combo and one ascending / descending pair per panel */
	public JRadioButton[] GRascRadios = new JRadioButton[0];
	/**
	 * Parallel arrays of length NumPanels, rebuilt by buildSortPanel: entry i of each belongs to
	 * sort row i.
	 */
	public JRadioButton[] GRdescRadios = new JRadioButton[0];
	public JComboBox[] CBox = new JComboBox[0];
	/**
	 * Not listened to here; the catlet registers on it.
	 */
	public JButton SortOK = null;

	private WINtbkSubModel subModel = null;
	private StartingModel startModel = null;
	private EventListenerList listenerList = new EventListenerList();

	private CardLayout cards = new CardLayout();
	private JPanel cardPanel = new JPanel(cards);
	private JPanel propertyPanel = new JPanel(new BorderLayout());
	/**
	 * The form shown on the property card; buildForm replaces it.
	 */
	private WIUEDialogPanel form = null;
	private JButton formOK = null;
	/**
	 * Types passed to the form and its attribute managers: browse mode uses the node's derived
	 * type, while copy and split use WI_TYPE.
	 */
	private String[] formTypes = { WI_TYPE };

	private WIClearView clearView = null;
	private JButton clearOK = null;
	/**
	 * Catlet the clear card acts on, set by setClearView.
	 */
	private WICATlet clearCatlet = null;

	private JPanel linkPanel = null;
	private JLabel linkLabel = null;
	private JComboBox linkCombo = null;
	private JButton linkSearch = null;

	/**
	 * Logical view last requested; it may be LINK_SUPERSEDE_VIEW even though that view shares the
	 * link card.
	 */
	private String currentView = EMPTY_VIEW;
	/** Kind of form on display: "browse", "copy" or "split" */
	private String formMode = "browse";
	/**
	 * Set by resetCopyFlag, cleared by wiAdded, and read only through getCopyFlag.
	 */
	private boolean copyFlag = false;
	/**
	 * Cache of the entity-to-alias table; null until the catlet answers.
	 */
	private Hashtable typesTable = null;

	/**
	 * @param subModel the sub-model of the notebook
	 * @param startModel the starting model of the catlet
	 */
	public WINtbkView(WINtbkSubModel subModel, StartingModel startModel)
	{
		super();
		WINtbkTrace.println("++++++++++ WINtbkView:  Constructor ++++++++++", 5);
		this.subModel = subModel;
		this.startModel = startModel;
		setSubModel(subModel);
		setLayout(new BorderLayout());
		add(cardPanel, BorderLayout.CENTER);

		// Card names must match those given to setCurrentView; the link card is registered once,
		// under LINK_CANCEL_VIEW.
		cardPanel.add(new JPanel(), EMPTY_VIEW);
		cardPanel.add(propertyPanel, PROPERTY_VIEW);
		cardPanel.add(buildSortPanel(), SORT_VIEW);
		cardPanel.add(buildClearPanel(), CLEAR_VIEW);
		cardPanel.add(buildLinkPanel(), LINK_CANCEL_VIEW);
		// The panel starts on the empty card until a node is displayed.
		cards.show(cardPanel, EMPTY_VIEW);
	}

	private JPanel buildSortPanel()
	{
		int numSort = 0;
		try {
			// A missing or non-numeric NumPanels gives zero sort rows, and the sort arrays stay
			// empty.
			numSort = Integer.parseInt(EnoviaLanguage.WorkItemsRB.getString("NumPanels"));
		} catch (Exception e) {
			WINtbkTrace.println("WINtbkView: NumPanels is not a number");
		}
		String[] labels = new String[5];
		// Index 0 is an empty entry, which setSortView selects as the reset state; entries 1 to 4
		// come from Combo_box.1 to Combo_box.4.
		labels[0] = "";
		for (int i = 1; i < 5; i++)
			labels[i] = EnoviaLanguage.WorkItemsRB.getString("Combo_box." + i);

		GRascRadios = new JRadioButton[numSort];
		GRdescRadios = new JRadioButton[numSort];
		CBox = new JComboBox[numSort];
		JPanel panel = new JPanel(new BorderLayout());
		JPanel rows = new JPanel(new GridLayout(numSort, 1));
		for (int i = 0; i < numSort; i++) {
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			CBox[i] = new JComboBox(labels);
			GRascRadios[i] = new JRadioButton(EnoviaLanguage.WorkItemsRB.getString("Ascending"), true);
			GRdescRadios[i] = new JRadioButton(EnoviaLanguage.WorkItemsRB.getString("Descending"), false);
			// Each row has its own group, so ascending and descending exclude each other within
			// that row only.
			ButtonGroup group = new ButtonGroup();
			group.add(GRascRadios[i]);
			group.add(GRdescRadios[i]);
			row.add(CBox[i]);
			row.add(GRascRadios[i]);
			row.add(GRdescRadios[i]);
			rows.add(row);
		}
		SortOK = new JButton(EnoviaLanguage.WorkItemsRB.getString("OK"));
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(SortOK);
		panel.add(rows, BorderLayout.NORTH);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	private JPanel buildClearPanel()
	{
		clearView = new WIClearView();
		clearOK = new JButton(EnoviaLanguage.WorkItemsRB.getString("OK"));
		// actionPerformed routes clearOK to doClear.
		clearOK.addActionListener(this);
		JPanel panel = new JPanel(new BorderLayout());
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(clearOK);
		panel.add(clearView.getGUI(), BorderLayout.NORTH);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	private JPanel buildLinkPanel()
	{
		linkPanel = new JPanel(new BorderLayout());
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		linkLabel = new JLabel();
		linkCombo = new JComboBox();
		linkSearch = new JButton(EnoviaLanguage.WorkItemsRB.getString("searchLabel"));
		// actionPerformed routes linkSearch to doQuery with the entity of the chosen link type.
		linkSearch.addActionListener(this);
		row.add(linkLabel);
		row.add(linkCombo);
		row.add(linkSearch);
		linkPanel.add(row, BorderLayout.NORTH);
		return linkPanel;
	}

	// ------------------------------------------------------------------ views

	/**
	 * Shows the card of the given name; the two link views share one card.
	 * @param viewName PROPERTY_VIEW, SORT_VIEW, CLEAR_VIEW, LINK_CANCEL_VIEW or LINK_SUPERSEDE_VIEW
	 */
	public void setCurrentView(String viewName)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  setCurrentView(" + viewName + ") ++++++++++", 5);
		currentView = viewName;
		// Both link views set the label for their kind and show the single link card.
		if (LINK_CANCEL_VIEW.equals(viewName) || LINK_SUPERSEDE_VIEW.equals(viewName)) {
			linkLabel.setText(EnoviaLanguage.WorkItemsRB.getString(
					LINK_CANCEL_VIEW.equals(viewName) ? "AFLCancelLink" : "AFLSupersedeLink"));
			cards.show(cardPanel, LINK_CANCEL_VIEW);
		} else
			cards.show(cardPanel, viewName);
		// revalidate and repaint make the new card show at once.
		revalidate();
		repaint();
	}

	public String getCurrentView()
	{
		return currentView;
	}

	/** Shows the properties of the node, e.g. the parent of cleared nodes. */
	public void setView(WITreeNode node)
	{
		showPropView(node);
	}

	/**
	 * Shows the properties of the node when the properties are to be shown
	 * (WINtbkSubModel.showProp) and the node is a stored object; otherwise an empty card.
	 */
	public void showPropView(WITreeNode node)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  showPropView() ++++++++++", 5);
		// A node with no UUID, or an empty one, gets the empty card, as does every node while
		// showProp is off.
		if (!WINtbkSubModel.showProp || node == null || node.getUUID() == null
				|| node.getUUID().length == 0) {
			setCurrentView(EMPTY_VIEW);
			return;
		}
		// Resets formMode so that saveForm updates the item rather than creating one.
		formMode = "browse";
		XNode xnode = node.convertToXNode(node.getName(), node.getType(), EnoviaLanguage.WorkItemsRB.getString("ActionEnv"));
		formTypes = new String[] { node.getDerivedType() };
		// buildForm must come before browseModePanel, and attachForm after it, because attachForm
		// reads the attribute model and view that the panel has built.
		buildForm();
		form.browseModePanel(xnode, xnode, node.getDerivedType(), "CATVpmVDAModify", null);
		attachForm(false);
		setCurrentView(PROPERTY_VIEW);
	}

	/** Opens the sort panels; the catlet listens to their buttons. */
	public void setSortView(WITreeNode rootNode)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  setSortView() ++++++++++", 5);
		for (int i = 0; i < CBox.length; i++) {
			// Each row resets to the empty criterion and ascending order.
			CBox[i].setSelectedIndex(0);
			GRascRadios[i].setSelected(true);
		}
		setCurrentView(SORT_VIEW);
	}

	/** Opens the clear panel; OK clears all the work items or the selected ones of the catlet. */
	public void setClearView(WICATlet catlet)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  setClearView() ++++++++++", 5);
		clearCatlet = catlet;
		// Clear all is preselected each time the card opens.
		clearView.clearAll.setSelected(true);
		setCurrentView(CLEAR_VIEW);
	}

	private void doClear()
	{
		// Nothing happens until setClearView has named a catlet.
		if (clearCatlet == null)
			return;
		WITreeSubModel treeModel = (WITreeSubModel) clearCatlet.getSubModel(WITreeSubModel.class.getName());
		WITreeNode[] toClear;
		if (clearView.clearAll.isSelected()) {
			WITreeNode root = (WITreeNode) treeModel.getRoot();
			// Clear all takes only the root's direct children, and each is passed to clearNodes as
			// one node.
			toClear = new WITreeNode[root.getChildCount()];
			for (int i = 0; i < toClear.length; i++)
				toClear[i] = (WITreeNode) root.getChildAt(i);
		} else
			toClear = treeModel.getSelectedNodes();
		// The success message is sent only when there is at least one node and clearNodes returns
		// true; the card closes either way.
		if (toClear != null && toClear.length > 0 && clearCatlet.clearNodes(toClear))
			fireWIStatusEvent(EnoviaLanguage.WorkItemsRB.getString("WIclearSuccess"));
		setCurrentView(EMPTY_VIEW);
	}

	// ------------------------------------------------------------------ form

	private void buildForm()
	{
		if (form != null) {
			// The previous form is detached and cleaned up before the new one is made, so only one
			// form is attached at a time.
			propertyPanel.remove(form);
			form.cleanup();
		}
		form = new WIUEDialogPanel("WorkItems", "WINtbk");
		formOK = form.getOKButton();
		// Each new form has its own OK button, so the listener must be added again here.
		formOK.addActionListener(this);
		propertyPanel.add(form, BorderLayout.CENTER);
	}

	/** Keeps the form's attribute model and view, and installs the date / duration checks. */
	private void attachForm(boolean create)
	{
		myModelAttribut = form.getAttCustoModel();
		myViewAttribut = form.getAttCustoView();
		if (myViewAttribut == null)
			return;
		// Create mode uses the form's attMask, and browse mode uses its current mask.
		String mask = create ? form.attMask : form.getCurrentMask();
		if (create)
			form.setOurAttrManager(new WINtbkViewClosure29(this, 1, myModelAttribut, formTypes, mask, myViewAttribut));
		else
			form.setOurAttrManager(new WINtbkViewClosure28(this, 1, formTypes, mask));
	}

	/** Opens the copy (or split) form, filled with the values of the source work item. */
	private void showCopyView(WITreeNode source, boolean split)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  showCopyView(split=" + split + ") ++++++++++", 5);
		// formMode tells saveForm whether to save a copy or a split.
		formMode = split ? "split" : "copy";
		formTypes = new String[] { WI_TYPE };
		buildForm();
		// The form is marked as a copy before its create panel is built and filled with the source
		// values.
		form.setwiCopy(true);
		XNode xnode = source.convertToXNode(source.getName(), source.getType(), EnoviaLanguage.WorkItemsRB.getString("ActionEnv"));
		form.createModePanel(xnode, formTypes, "CATVpmVDACreate");
		form.fillAttrView(xnode);
		attachForm(true);
		setCurrentView(PROPERTY_VIEW);
	}

	/** OK of the form: updates the work item, or saves the copy / split. */
	private void saveForm()
	{
		if (myViewAttribut == null)
			return;
		if ("browse".equals(formMode)) {
			XNode modified = myViewAttribut.getModifyXNode(formTypes);
			// A null or empty result means there is nothing to save. Only Nodes[0] is used, and
			// the scratch node and both flags are set before saveWI is called.
			if (modified == null || modified.Nodes.length == 0)
				return;
			subModel.setScratchNode(new WITreeNode(modified.Nodes[0]));
			subModel.setUpdateFlag(true);
			subModel.addMode = false;
			subModel.saveWI();
		} else {
			XNode created = myViewAttribut.getXNode(formTypes);
			if (created == null || created.Nodes.length == 0)
				return;
			// The last argument is true only in split mode.
			subModel.saveWICopy(new WITreeNode(created.Nodes[0]), "split".equals(formMode));
		}
	}

	// ------------------------------------------------------------------ links

	/** Fills the link type choice with the allowed link types (aliases). */
	public void getLinkWiTypes(Vector linkTypes)
	{
		// The old items are always removed, so a null vector leaves the choice empty.
		linkCombo.removeAllItems();
		if (linkTypes == null)
			return;
		for (int i = 0; i < linkTypes.size(); i++)
			linkCombo.addItem(linkTypes.elementAt(i));
	}

	/** @return the link type (alias) chosen, or "" when there is none */
	public String getSelectedWorkItemLink()
	{
		Object item = linkCombo.getSelectedItem();
		// When nothing is chosen, the link type is "", and that is what aliasToEntity then
		// receives.
		return item == null ? "" : item.toString();
	}

	/** Asks the catlet for a search on the given type; the result comes back to wiDynamicPromptCallback. */
	public void doQuery(String entityType)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  doQuery(" + entityType + ") ++++++++++", 5);
		// The catlet answers this request through wiDynamicPromptCallback.
		fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this, "doQuery", entityType));
	}

	/** A work item found by the search: it is linked to the current work item with the chosen link. */
	public void wiDynamicPromptCallback(WITreeNode wiResults)
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  wiDynamicPromptCallback ++++++++++", 5);
		WITreeNode linked = wiResults.cloneNode();
		// The link attribute goes on the node returned by cloneNode and holds the entity name
		// converted from the chosen alias.
		linked.addNewAttribute("V_link_type", Utilities.aliasToEntity(getTypesTable(), getSelectedWorkItemLink()));
		// The scratch node must be set before saveExistingLink is called; the card closes
		// afterwards.
		subModel.setScratchNode(linked);
		subModel.saveExistingLink();
		setCurrentView(EMPTY_VIEW);
	}

	/** Types table (entity to alias) sent back by the catlet. */
	public void wiDynamicPromptCallbackTypes(WITreeNode wiResults, Hashtable twtable)
	{
		// Only the table is kept, for getTypesTable.
		typesTable = twtable;
	}

	/**
	 * @return the table of the work item types (entity name to alias), asked from the catlet
	 *         the first time
	 */
	public Hashtable getTypesTable()
	{
		// The table is requested only while none is cached. A listener that answers during the
		// event fills typesTable before the check below; otherwise an empty table is returned now
		// and the request is repeated on the next call.
		if (typesTable == null)
			fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this, "getWiTypes", WI_TYPE));
		return typesTable == null ? new Hashtable() : typesTable;
	}

	// ------------------------------------------------------------------ events in

	public void actionPerformed(ActionEvent e)
	{
		// Sources are compared by identity; formOK is the OK button of the current form, because
		// buildForm replaces it.
		if (e.getSource() == clearOK)
			doClear();
		else if (e.getSource() == linkSearch)
			doQuery(Utilities.aliasToEntity(getTypesTable(), getSelectedWorkItemLink()));
		else if (e.getSource() == formOK)
			saveForm();
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		WINtbkTrace.println("++++++++++ WINtbkView:  propertyChange(" + name + ") ++++++++++", 5);
		// Only PROPERTY_DISPLAY_NODE carries its node as the new value; the graph, copy and split
		// properties carry theirs as the old value.
		if (PROPERTY_DISPLAY_NODE.equals(name))
			showPropView((WITreeNode) e.getNewValue());
		else if (PROPERTY_DISPLAY_GRAPH.equals(name))
			showPropView((WITreeNode) e.getOldValue());
		else if (PROPERTY_COPY_VIEW.equals(name))
			showCopyView((WITreeNode) e.getOldValue(), false);
		else if (PROPERTY_SPLIT_VIEW.equals(name))
			showCopyView((WITreeNode) e.getOldValue(), true);
	}

	/** The data of a work item changed: the form is shown again when it shows that item. */
	public void wiDataUpdated(WIDataUpdateEvent e)
	{
		WITreeNode node = e.getWi();
		// The form is rebuilt only when the updated item is the same object as the displayed node
		// and the property card is on show, so a form for another item, or another card, is left
		// alone.
		if (node != null && node == subModel.getDisplayNode() && PROPERTY_VIEW.equals(currentView))
			showPropView(node);
	}

	public void wiAdded(WIAddedEvent e)
	{
		// Adding a work item clears the flag and closes a copy or split form, while a browse form
		// stays open.
		copyFlag = false;
		if (!"browse".equals(formMode))
			setCurrentView(EMPTY_VIEW);
	}

	public void resetCopyFlag(boolean bool)
	{
		copyFlag = bool;
	}

	public boolean getCopyFlag()
	{
		return copyFlag;
	}

	// ------------------------------------------------------------------ events out

	public synchronized void addWIStatusEventListener(WIStatusEventListener l)
	{
		listenerList.add(WIStatusEventListener.class, l);
	}

	public synchronized void removeWIStatusEventListener(WIStatusEventListener l)
	{
		listenerList.remove(WIStatusEventListener.class, l);
	}

	public synchronized void addWIDynamicPromptEventListener(WIDynamicPromptEventListener l)
	{
		listenerList.add(WIDynamicPromptEventListener.class, l);
	}

	public synchronized void removeWIDynamicPromptEventListener(WIDynamicPromptEventListener l)
	{
		listenerList.remove(WIDynamicPromptEventListener.class, l);
	}

	protected void fireWIStatusEvent(String message)
	{
		WIStatusEvent evt = new WIStatusEvent(this, message);
		Object[] listeners = listenerList.getListenerList();
		// The array holds class and listener pairs, so the loop steps by two from the end, and the
		// listener added last is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == WIStatusEventListener.class)
				((WIStatusEventListener) listeners[i + 1]).wiStatus(evt);
	}

	protected void fireWIDynamicPromptEvent(WIDynamicPromptEvent evt)
	{
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == WIDynamicPromptEventListener.class)
				((WIDynamicPromptEventListener) listeners[i + 1]).wiDynamicPrompt(evt);
	}

	// ------------------------------------------------------------------ utilities

	/**
	 * Converts a date held in seconds to a Date; an empty value or "-1" gives the current date,
	 * so that the consistency checks still have something to compare.
	 */
	public Date getDate(String value)
	{
		if (value == null || value.length() == 0 || value.equals("-1"))
			return new Date();
		try {
			// The value is in seconds, so "90" gives 90000 ms after the epoch; a value that is not
			// a number also gives the current date.
			return new Date(Long.parseLong(value) * 1000L);
		} catch (NumberFormatException e) {
			return new Date();
		}
	}

	/** Releases the form and the listeners. */
	public void cleanup()
	{
		WINtbkTrace.println("++++++++++ WINtbkView:  cleanup() ++++++++++", 5);
		if (form != null) {
			form.cleanup();
			propertyPanel.remove(form);
			form = null;
		}
		myModelAttribut = null;
		myViewAttribut = null;
		clearCatlet = null;
		// A new list drops every status and prompt listener, so later events reach no one until
		// listeners are added again.
		listenerList = new EventListenerList();
		// Clearing the cache makes the next getTypesTable call ask the catlet again.
		typesTable = null;
	}
}
