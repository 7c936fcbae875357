/*
 * Shows a CardLayout with empty, property, graph and clear cards, switched by setCurrentView.
 * Property changes from the notebook model call setView for a node or fill the graph card. setView
 * rebuilds the attribute form for the node's derived type. The form's OK button leads to saveForm,
 * which stores the modified node as the model's scratch node and asks for an "updateEco" save. The
 * clear card fires a "clearTree" command, and doQuery fires a dynamic prompt event. Catlet events
 * re-show or reset the current card, and cleanup drops the form, the graph and every listener.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * Notebook view of the ECO editor: shows the properties of the node selected in the tree (or the
 * graph of related ECOs), the clear panel and the link-query panel, and passes the user's saves
 * and queries to the catlet.
 */
public class ECONtbkView extends vpmApplicationSubView implements ECODataUpdateEventListener,
		ECOGraphReturnedEventListener, CopyFlagResetListener, ECOAddedEventListener,
		ECOSubobjectAddedEventListener, ActionListener
{
	public static final String PROPERTY_VIEW = "PROPERTY_VIEW";
	public static final String GRAPH_VIEW = "GRAPH_VIEW";
	public static final String EMPTY_VIEW = "EMPTY_VIEW";
	public static final String CLEAR_VIEW = "CLEAR_VIEW";
	/**
	 * No card is registered under the two link names; setCurrentView maps them to the property
	 * card.
	 */
	public static final String LINK_CANCEL_VIEW = "LINK_CANCEL_VIEW";
	public static final String LINK_SUPERSEDE_VIEW = "LINK_SUPERSEDE_VIEW";

	Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

	/** Attribute model and view of the form on display; the attribute managers read them. */
	AttributsCustoModel myModelAttribut = null;
	AttributCustoView myViewAttribut = null;

	private ECONtbkSubModel subModel = null;
	private StartingModel startModel = null;
	private EventListenerList listenerList = new EventListenerList();
	private CardLayout cards = new CardLayout();
	private JPanel cardPanel = new JPanel(cards);
	private JPanel propertyPanel = new JPanel(new BorderLayout());
	private JPanel graphPanel = new JPanel(new BorderLayout());
	private ECOUEDialogPanel form = null;
	private JButton formOK = null;
	/**
	 * Replaced in setView by the displayed node's derived type. The same array goes to the
	 * attribute manager and to getModifyXNode, so both see the same types.
	 */
	private String[] formTypes = { "ENOVIA_ECO" };
	private JRadioButton clearAll = null;
	private JRadioButton clearSelected = null;
	private JButton clearOK = null;
	private ECOCATlet clearCatlet = null;
	/**
	 * Holds the logical view name, which can be a link name while the property card is what is
	 * visible.
	 */
	private String currentView = EMPTY_VIEW;
	private boolean copyFlag = false;

	/**
	 * @param subModel the notebook model
	 * @param startModel the starting model of the session
	 */
	public ECONtbkView(ECONtbkSubModel subModel, StartingModel startModel)
	{
		super();
		ECONtbkTrace.println("++++++++++ ECONtbkView:  Constructor ++++++++++", 5);
		this.subModel = subModel;
		this.startModel = startModel;
		setSubModel(subModel);
		setLayout(new BorderLayout());
		add(cardPanel, BorderLayout.CENTER);
		// The empty card is added first, and the show call below makes it the starting card.
		cardPanel.add(new JPanel(), EMPTY_VIEW);
		cardPanel.add(propertyPanel, PROPERTY_VIEW);
		cardPanel.add(graphPanel, GRAPH_VIEW);
		cardPanel.add(buildClearPanel(), CLEAR_VIEW);
		cards.show(cardPanel, EMPTY_VIEW);
	}

	private JPanel buildClearPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT));
		clearAll = new JRadioButton(EnoviaLanguage.ChangeManagementRB.getString("refreshOptions"), true);
		clearSelected = new JRadioButton(EnoviaLanguage.ChangeManagementRB.getString("rowNotSelected"), false);
		ButtonGroup group = new ButtonGroup();
		group.add(clearAll);
		group.add(clearSelected);
		choices.add(clearAll);
		choices.add(clearSelected);
		clearOK = new JButton(EnoviaLanguage.ChangeManagementRB.getString("str_OK"));
		// The clear OK button shares this view's actionPerformed, which tells it apart by event
		// source.
		clearOK.addActionListener(this);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(clearOK);
		panel.add(choices, BorderLayout.NORTH);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Shows one of the cards; both link views use the property card of the query in progress.
	 */
	public void setCurrentView(String viewName)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  setCurrentView(" + viewName + ") ++++++++++", 5);
		currentView = viewName;
		// The link views reuse the property card, while currentView keeps the link name so
		// ecoSubobjectAdded can recognise them.
		if (LINK_CANCEL_VIEW.equals(viewName) || LINK_SUPERSEDE_VIEW.equals(viewName))
			cards.show(cardPanel, PROPERTY_VIEW);
		else
			cards.show(cardPanel, viewName);
		// Card contents may have just been added or removed, as in the graph branch of
		// propertyChange, so the layout is redone before repainting.
		revalidate();
		repaint();
	}

	public String getCurrentView()
	{
		return currentView;
	}

	/**
	 * Shows the properties of a node, unless the properties are switched off or the node is not
	 * saved yet.
	 */
	public void setView(ECOTreeNode node)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  setView() ++++++++++", 5);
		// A node with a null or zero-length UUID, or one not displayable, gets the empty card. A
		// node not yet saved, with an empty UUID, therefore shows nothing.
		if (!ECONtbkSubModel.showProp || node == null || node.getUUID() == null
				|| node.getUUID().length == 0 || !node.isDisplayable()) {
			setCurrentView(EMPTY_VIEW);
			return;
		}
		// The XNode is built from the node's name, type and its "Environment" value.
		XNode xnode = node.convertToXNode(node.getName(), node.getType(), node.getValue("Environment"));
		formTypes = new String[] { node.getDerivedType() };
		// The previous form is discarded, so every selection gets a fresh form.
		buildForm();
		form.browseModePanel(xnode, xnode, node.getDerivedType(), "CATVpmVDAModify", null);
		myModelAttribut = form.getAttCustoModel();
		myViewAttribut = form.getAttCustoView();
		// The attribute manager is installed only when the form produced an attribute view;
		// saveForm checks the same field.
		if (myViewAttribut != null)
			form.setOurAttrManager(new ECONtbkViewClosure24(this, 1, formTypes, form.getCurrentMask()));
		setCurrentView(PROPERTY_VIEW);
	}

	private void buildForm()
	{
		// The old form is removed and cleaned up first, so only one form sits in the property
		// panel.
		if (form != null) {
			propertyPanel.remove(form);
			form.cleanup();
		}
		form = new ECOUEDialogPanel("ChangeManagement", "ECONtbk");
		formOK = form.getOKButton();
		// A new OK button is registered for each form. actionPerformed compares against formOK, so
		// only the latest form's OK saves.
		formOK.addActionListener(this);
		propertyPanel.add(form, BorderLayout.CENTER);
	}

	/**
	 * Saves the modified attributes of the node on display.
	 */
	private void saveForm()
	{
		if (myViewAttribut == null)
			return;
		XNode modified = myViewAttribut.getModifyXNode(formTypes);
		// Nothing is saved when the form reports no modified node; only the first node is used.
		if (modified == null || modified.Nodes.length == 0)
			return;
		// The scratch node must be set before save, because save(String) sends whatever scratch
		// node the model holds.
		subModel.setScratchNode(new ECOTreeNode(modified.Nodes[0]));
		subModel.save("updateEco");
	}

	/**
	 * Shows the clear panel; its OK button asks the catlet to clear the tree.
	 */
	public void setClearView(ECOCATlet catlet)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  setClearView() ++++++++++", 5);
		clearCatlet = catlet;
		// The choice is reset to the first option every time the clear card is shown.
		clearAll.setSelected(true);
		setCurrentView(CLEAR_VIEW);
	}

	private void doClear()
	{
		if (clearCatlet == null)
			return;
		ECOTreeSubModel treeModel = (ECOTreeSubModel) clearCatlet.getSubModel(ECOTreeSubModel.class.getName());
		// The node is null when the first option is chosen, otherwise it is the tree's current
		// node; listeners receive it as is.
		ECOTreeNode node = clearSelected.isSelected() ? treeModel.getCurrentNode() : null;
		fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, node, "clearTree"));
		// The view returns to the empty card right after the command fires, whatever the listeners
		// do.
		setCurrentView(EMPTY_VIEW);
	}

	/**
	 * Asks the catlet for a query on the given types.
	 */
	public void doQuery(String[] types)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  doQuery() ++++++++++", 5);
		fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "doQuery", types));
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == clearOK)
			doClear();
		else if (e.getSource() == formOK)
			saveForm();
	}

	/**
	 * Follows the notebook model: a node or a graph to display.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		if (ECONtbkSubModel.PROPERTY_DISPLAY_NODE.equals(name))
			setView((ECOTreeNode) e.getNewValue());
		else if (ECONtbkSubModel.PROPERTY_DISPLAY_GRAPH.equals(name)) {
			// The old graph is removed first. A null new value leaves the graph card empty but
			// still shown.
			graphPanel.removeAll();
			if (e.getNewValue() != null)
				graphPanel.add(new JScrollPane((Graph) e.getNewValue()), BorderLayout.CENTER);
			setCurrentView(GRAPH_VIEW);
		}
	}

	public void ecoDataUpdated(ECODataUpdateEvent e)
	{
		ECOTreeNode node = e.getEco();
		// The form is rebuilt only when the updated node is the same instance on display and the
		// property card is current. While a link view name is current, no refresh happens.
		if (node != null && node == subModel.getDisplayNode() && PROPERTY_VIEW.equals(currentView))
			setView(node);
	}

	public void ecoGraphReturned(ECOGraphReturnedEvent e)
	{
		// Only the first node of the returned XNode is shown; any others are ignored.
		if (e.getEco() != null && e.getEco().Nodes.length > 0)
			setView(new ECOTreeNode(e.getEco().Nodes[0]));
	}

	public void ecoAdded(ECOAddedEvent e)
	{
		// The copy flag is cleared for every added event, even one that carries no ECO.
		copyFlag = false;
		if (e.getEco() != null)
			setView(e.getEco());
	}

	public void ecoSubobjectAdded(ECOSubobjectAddedEvent e)
	{
		// Adding a subobject ends a link query in progress by returning to the empty card.
		if (LINK_CANCEL_VIEW.equals(currentView) || LINK_SUPERSEDE_VIEW.equals(currentView))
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

	/**
	 * @param value seconds since 1970 as text
	 * @return the date, or null for an empty value
	 */
	public Date getDate(String value)
	{
		if (value == null || value.length() == 0)
			return null;
		try {
			// The text is taken as seconds and scaled to milliseconds. For example, "1000" becomes
			// 1000000 ms, which is 1970-01-01 00:16:40 UTC. Text that is not a long returns null,
			// and values beyond about 9.2e15 seconds wrap in the multiplication.
			return new Date(Long.parseLong(value) * 1000L);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public synchronized void addChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l)
	{
		listenerList.add(ChangeMgmtDynamicPromptEventListener.class, l);
	}

	public synchronized void removeChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l)
	{
		listenerList.remove(ChangeMgmtDynamicPromptEventListener.class, l);
	}

	public synchronized void addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
	{
		listenerList.add(ChangeMgmtCommandEventListener.class, l);
	}

	public synchronized void removeChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
	{
		listenerList.remove(ChangeMgmtCommandEventListener.class, l);
	}

	protected void fireChangeMgmtDynamicPromptEvent(ChangeMgmtDynamicPromptEvent evt)
	{
		Object[] listeners = listenerList.getListenerList();
		// Walks the class and listener pairs from the end, as in the model, calling only dynamic
		// prompt listeners.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeMgmtDynamicPromptEventListener.class)
				((ChangeMgmtDynamicPromptEventListener) listeners[i + 1]).changeMgmtDynamicPrompt(evt);
	}

	protected void fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent evt)
	{
		Object[] listeners = listenerList.getListenerList();
		// Same pair walk, calling only command listeners.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeMgmtCommandEventListener.class)
				((ChangeMgmtCommandEventListener) listeners[i + 1]).changeMgmtCommandPerformed(evt);
	}

	public void cleanup()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  cleanup() ++++++++++", 5);
		// The form is cleaned up and dropped so that a later setView starts from an empty property
		// panel.
		if (form != null) {
			propertyPanel.remove(form);
			form.cleanup();
			form = null;
		}
		graphPanel.removeAll();
		myModelAttribut = null;
		myViewAttribut = null;
		clearCatlet = null;
		// A new list drops every prompt and command listener at once, so nothing registered
		// earlier receives later events.
		listenerList = new EventListenerList();
	}
}
