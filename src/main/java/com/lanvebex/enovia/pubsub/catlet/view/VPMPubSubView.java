/*
 * Shows the model's rows in five tab panels and collects the actions chosen on them until commit.
 * The model pushes rows and column titles through propertyChange, one pair of property names per
 * list. Actions chosen on rows are kept per panel in a table keyed by row index. commitChanges
 * then fires one action command per list that has pending actions to the listeners added through
 * addActionListener, and those listeners read the pending actions and filter texts back through
 * the getters here. Selection changes are turned into a PubSubEvent sent to the catlet, and
 * cleanup removes every listener the constructor added.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.utils.ContextualPopupAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * View of the publish / subscribe CATlet: five tabs (events published to the user, his instance
 * subscriptions, his type subscriptions, the profiles, the subscribers), each a table of the
 * rows of the model under a one-row table of filters (a query of the tab lists the rows whose
 * cells match the filters).
 *
 * The actions chosen on the rows (unsubscribe, subscribe again, remove...) are kept in the to do
 * column of the rows and sent to the model by commitChanges, through the action commands of the
 * CATlet (PubSubConstant ACTION_...). Selecting a row tells the CATlet's command headers what can
 * be done with it, as a PubSubEvent: the subscription type of a published event, the filter kind
 * of a subscription, or -1 when nothing is selected.
 */
public class VPMPubSubView extends JPanel implements ViewInterface, PubSubConstant, ListSelectionListener
{
	/**
	 * Indexed like lists: entry i titles tab i, and the list index constants used below select
	 * positions in these same arrays.
	 */
	private static final String[] TAB_KEYS = {
		"pubTab.TabTitle", "subInstTab.TabTitle", "subTypeTab.TabTitle", "profileTab.TabTitle", "subscriberTab.TabTitle" };
	/**
	 * Popup name per list, in the same order, given to the ContextualPopupAdapter of that list's
	 * data table.
	 */
	private static final String[] POPUP_TITLES = {
		"PubPopup", "InstanceSubPopup", "TypeSubPopup", "ProfilePopup", "SubscriberPopup" };

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
	private VPMPubSubCATlet catlet;
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * One panel per tab; its size 5 matches TAB_KEYS, POPUP_TITLES and popupAdapters, which the
	 * constructor walks together.
	 */
	private ListPanel[] lists = new ListPanel[5];
	/**
	 * Receivers of the commands sent by fireAction; changed and copied only while holding this
	 * object's monitor.
	 */
	private Vector actionListeners = new Vector();
	private ContextualPopupAdapter[] popupAdapters = new ContextualPopupAdapter[5];

	public VPMPubSubView(VPMPubSubCATlet catlet)
	{
		this.catlet = catlet;
		setLayout(new BorderLayout());
		for (int i = 0; i < lists.length; i++) {
			lists[i] = new ListPanel(i);
			tabbedPane.addTab(EnoviaLanguage.VPMPubSubRB.getString(TAB_KEYS[i]), lists[i]);
			// The view listens to the selection of every data table; valueChanged tells them apart
			// by the event source.
			lists[i].dataTable.getSelectionModel().addListSelectionListener(this);
			popupAdapters[i] = new ContextualPopupAdapter(lists[i].dataTable, POPUP_TITLES[i]);
			// The catlet receives the contextual menu requests of each table; cleanup removes it
			// again.
			popupAdapters[i].addContextualMenuListener(catlet);
		}
		add(tabbedPane, BorderLayout.CENTER);
		setPreferredSize(new Dimension(700, 480));
	}

	public Component getGUI()
	{
		return this;
	}

	public JTabbedPane getJTabbedPane()
	{
		return tabbedPane;
	}

	public Component getInstanceSubComp()
	{
		return lists[INSTANCE_SUB_LIST_INDEX];
	}

	public Component getObjectSubComp()
	{
		return lists[TYPE_SUB_LIST_INDEX];
	}

	public Component getProfileComp()
	{
		return lists[PROFILE_LIST_INDEX];
	}

	public Component getSubscriberComp()
	{
		return lists[VPMPubSubModel.SUBSCRIBER_LIST_INDEX];
	}

	/**
	 * The rows and titles of the lists come from the model.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();
		for (int i = 0; i < lists.length; i++) {
			// The first property name that matches updates list i only and returns; an unknown
			// name changes nothing. The new value is a Vector of rows for data and of column names
			// for titles.
			if (VPMPubSubModel.DATA_PROPERTIES[i].equals(name)) {
				lists[i].setRows((Vector) evt.getNewValue());
				return;
			}
			if (VPMPubSubModel.TITLES_PROPERTIES[i].equals(name)) {
				lists[i].setTitles((Vector) evt.getNewValue());
				return;
			}
		}
	}

	public void validateComponents()
	{
		validate();
		repaint();
	}

	public void cleanup()
	{
		for (int i = 0; i < lists.length; i++) {
			// Undoes the registrations of the constructor; after cleanup fireAction reaches no
			// listener.
			lists[i].dataTable.getSelectionModel().removeListSelectionListener(this);
			popupAdapters[i].removeContextualMenuListener(catlet);
		}
		actionListeners.removeAllElements();
	}

	// ---------------------------------------------------------------------------------
	// Actions sent to the CATlet
	// ---------------------------------------------------------------------------------

	public synchronized void addActionListener(ActionListener l)
	{
		actionListeners.addElement(l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		actionListeners.removeElement(l);
	}

	public void fireAction(String command)
	{
		Vector targets;
		synchronized (this) {
			// Listeners run on a copy taken under the lock, so a listener may add or remove
			// listeners during the loop, and the lock is not held while they run.
			targets = (Vector) actionListeners.clone();
		}
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (int i = 0; i < targets.size(); i++)
			((ActionListener) targets.elementAt(i)).actionPerformed(e);
	}

	public void refreshData()
	{
		fireAction(ACTION_REFRESH);
	}

	/**
	 * @return true when actions chosen on rows are not committed yet
	 */
	public boolean getExitStatus()
	{
		for (int i = 0; i < lists.length; i++) {
			// True as soon as any list has an entry, the profile and subscriber lists included.
			if (lists[i].getToDoList().size() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Sends the actions chosen on the rows of each list to the model.
	 */
	public void commitChanges()
	{
		// One command per list with pending actions, always in this order; lists with nothing
		// pending fire nothing, and the subscriber list is never committed here.
		if (lists[PUB_LIST_INDEX].getToDoList().size() > 0)
			fireAction(ACTION_COMMIT_PUB);
		if (lists[INSTANCE_SUB_LIST_INDEX].getToDoList().size() > 0)
			fireAction(ACTION_COMMIT_SUB_INSTANCE);
		if (lists[TYPE_SUB_LIST_INDEX].getToDoList().size() > 0)
			fireAction(ACTION_COMMIT_SUB_TYPE);
		if (lists[PROFILE_LIST_INDEX].getToDoList().size() > 0)
			fireAction(ACTION_COMMIT_PROFILE);
	}

	public Hashtable getPubToDoList()
	{
		// getToDoList returns a copy, so callers cannot change the pending actions through these
		// tables of row (Integer) to action.
		return lists[PUB_LIST_INDEX].getToDoList();
	}

	public Hashtable getSubToDoList()
	{
		return lists[INSTANCE_SUB_LIST_INDEX].getToDoList();
	}

	public Hashtable getObjSubToDoList()
	{
		return lists[TYPE_SUB_LIST_INDEX].getToDoList();
	}

	public String[] getPubFilters()
	{
		return lists[PUB_LIST_INDEX].getFilters();
	}

	public String[] getSubFilters()
	{
		return lists[INSTANCE_SUB_LIST_INDEX].getFilters();
	}

	public String[] getObjSubFilters()
	{
		return lists[TYPE_SUB_LIST_INDEX].getFilters();
	}

	public String[] getProfileFilters()
	{
		return lists[PROFILE_LIST_INDEX].getFilters();
	}

	public String[] getSubscriberFilters()
	{
		return lists[VPMPubSubModel.SUBSCRIBER_LIST_INDEX].getFilters();
	}

	public int[] getPubSelectedRows()
	{
		return lists[PUB_LIST_INDEX].dataTable.getSelectedRows();
	}

	// ---------------------------------------------------------------------------------
	// Actions on the rows
	// ---------------------------------------------------------------------------------

	/**
	 * Sets the action of the selected published events; "Undo" forgets it.
	 */
	public void setCurPubRows(String action)
	{
		lists[PUB_LIST_INDEX].setSelectedToDo(action);
	}

	/**
	 * Sets the action of the selected subscriptions of a list; "Undo" forgets it.
	 * @param listIndex INSTANCE_SUB_LIST_INDEX or TYPE_SUB_LIST_INDEX
	 */
	public void setCurSubRows(String action, int listIndex)
	{
		lists[listIndex].setSelectedToDo(action);
	}

	/**
	 * Marks the selected profile for deletion; the next commit deletes it.
	 */
	public void deleteProfile()
	{
		// getSelectedRow gives the first selected row only, so one profile is marked even when
		// several are selected; -1 means no selection.
		int row = lists[PROFILE_LIST_INDEX].dataTable.getSelectedRow();
		if (row < 0)
			return;
		// The model is told of the row first; for a list with no to do column, setToDo only
		// records the action without showing it.
		getPubSubModel().setProfileToDelete(row);
		lists[PROFILE_LIST_INDEX].setToDo(row, STR_REMOVE);
	}

	/**
	 * @return the name of the selected profile, or null when none is selected
	 */
	public String getSelectedProfileName()
	{
		JTable table = lists[PROFILE_LIST_INDEX].dataTable;
		int row = table.getSelectedRow();
		if (row < 0)
			return null;
		// Column 0 of the data model holds the profile name.
		return (String) table.getModel().getValueAt(row, 0);
	}

	/**
	 * Edits the filters of the selected subscription of a list; the change is kept in the model
	 * and committed with the list.
	 * @param subIndex INSTANCE_SUB_LIST_INDEX or TYPE_SUB_LIST_INDEX
	 * @param isSubobjectFilter true for the filters on the sub-objects of the publisher
	 */
	public void showPubSubFilterDialog(int subIndex, boolean isSubobjectFilter)
	{
		// Only the first selected row is edited; without a selection nothing happens.
		int row = lists[subIndex].dataTable.getSelectedRow();
		if (row < 0)
			return;
		// The filter model works on the shared model at this row, so after OK the new filters are
		// read back from that model.
		PubSubFilterModel filterModel = new PubSubFilterModel(subIndex, row, getPubSubModel(), isSubobjectFilter);
		PubSubFilterEditor editor = new PubSubFilterEditor(this, filterModel);
		if (editor.showEditor()) {
			// The filter name cell is rebuilt from the model's filters and the row is marked for
			// the next commit; Cancel leaves both untouched.
			lists[subIndex].dataTable.getModel().setValueAt(
				VPMPubSubModel.getSubscriptionFilterName(getPubSubModel().getSubscriptionFilters(subIndex, row)),
				row, SUB_FILTER_NAME_INDEX);
			lists[subIndex].setToDo(row, STR_MODIFY_FILTER);
		}
	}

	/**
	 * Empties the filters of the list.
	 * @param comp the list, as given by getInstanceSubComp(), getObjectSubComp()...
	 */
	public void clearTableFilterRow(Component comp)
	{
		((ListPanel) comp).clearFilters(false);
	}

	/**
	 * Empties the filter of the column being edited or selected in the list.
	 */
	public void clearTableFilterCell(Component comp)
	{
		((ListPanel) comp).clearFilters(true);
	}

	private VPMPubSubModel getPubSubModel()
	{
		// The catlet's model is cast to VPMPubSubModel for the subscription and profile calls of
		// this view.
		return (VPMPubSubModel) catlet.getModel();
	}

	/**
	 * Tells the command headers of the CATlet what the selection allows.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips the intermediate events of a drag, so one event is sent per finished selection
		// change.
		if (e.getValueIsAdjusting())
			return;
		// Stays -1 when no row is selected and for the profile and subscriber tables, which no
		// branch below handles.
		int actionType = -1;
		if (e.getSource() == lists[PUB_LIST_INDEX].dataTable.getSelectionModel()) {
			int row = lists[PUB_LIST_INDEX].dataTable.getSelectedRow();
			if (row >= 0)
				actionType = getPubSubModel().getPubSubscriptionType(row);
		}
		else {
			// Covers every list index from INSTANCE_SUB_LIST_INDEX to TYPE_SUB_LIST_INDEX
			// inclusive, acting only on the table that sent the event.
			for (int i = INSTANCE_SUB_LIST_INDEX; i <= TYPE_SUB_LIST_INDEX; i++) {
				if (e.getSource() != lists[i].dataTable.getSelectionModel())
					continue;
				int row = lists[i].dataTable.getSelectedRow();
				if (row >= 0) {
					String[] relations = VPMPubSubModel.getRelationshipTypes(getPubSubModel().getObjectType(i, row));
					// An object type with at least one relationship type gives MODIFY_BOTH_FILTER;
					// null or none gives MODIFY_FILTER.
					actionType = (relations != null && relations.length > 0) ? MODIFY_BOTH_FILTER : MODIFY_FILTER;
				}
			}
		}
		// Sent for every finished selection change, even when actionType is the same as before.
		catlet.firePubSubStateChanged(new PubSubEvent(this, actionType));
	}

	/**
	 * One tab: the filters of its columns above the rows of the model. The to do column (if the
	 * list has one) shows the localized action chosen for the row.
	 */
	private class ListPanel extends JPanel
	{
		/**
		 * Decides in getToDoColumn which column, if any, shows the actions.
		 */
		private int listIndex;
		/**
		 * One row and no columns until setTitles gives it as many columns as the data table; each
		 * cell holds the filter text of that column.
		 */
		private DefaultTableModel filterModel = new DefaultTableModel(1, 0);
		private JTable filterTable = new JTable(filterModel);
		/**
		 * Rows cannot be edited in the table; the to do column is written only by setToDo.
		 */
		private DefaultTableModel dataModel = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable dataTable = new JTable(dataModel);
		/** Row (Integer) to action. */
		private Hashtable toDo = new Hashtable();

		ListPanel(int listIndex)
		{
			this.listIndex = listIndex;
			setLayout(new BorderLayout());
			// Multiple selection lets setSelectedToDo apply one action to several rows at once.
			dataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			filterTable.setName("FilterTable" + listIndex);
			dataTable.setName("DataTable" + listIndex);
			add(filterTable, BorderLayout.NORTH);
			add(new JScrollPane(dataTable), BorderLayout.CENTER);
		}

		private int getToDoColumn()
		{
			// The publish list and the two subscription lists have a to do column; any other list
			// gets -1.
			if (listIndex == PUB_LIST_INDEX)
				return PUB_TODO_INDEX;
			if (listIndex == INSTANCE_SUB_LIST_INDEX || listIndex == TYPE_SUB_LIST_INDEX)
				return SUB_TODO_INDEX;
			return -1;
		}

		void setTitles(Vector titles)
		{
			dataModel.setColumnIdentifiers(titles);
			// Keeps the filter row as wide as the data, so getFilters returns one string per
			// column.
			filterModel.setColumnCount(titles.size());
		}

		/**
		 * New rows: the actions chosen on the old ones are forgotten.
		 */
		void setRows(Vector rows)
		{
			toDo.clear();
			dataModel.setRowCount(0);
			for (int i = 0; i < rows.size(); i++)
				dataModel.addRow((Vector) rows.elementAt(i));
		}

		Hashtable getToDoList()
		{
			// A copy, so changes by callers do not reach the pending actions.
			return (Hashtable) toDo.clone();
		}

		void setToDo(int row, String action)
		{
			int column = getToDoColumn();
			// Undo removes the entry and blanks the cell, even when the row had no entry.
			if (STR_UNDO_CHANGES.equals(action)) {
				toDo.remove(new Integer(row));
				if (column >= 0)
					dataModel.setValueAt("", row, column);
				return;
			}
			// The key is the row, so a second action on the same row replaces the first.
			toDo.put(new Integer(row), action);
			if (column >= 0)
				dataModel.setValueAt(getActionLabel(action), row, column);
		}

		void setSelectedToDo(String action)
		{
			int[] rows = dataTable.getSelectedRows();
			for (int i = 0; i < rows.length; i++)
				setToDo(rows[i], action);
		}

		String[] getFilters()
		{
			// Ends an edit in progress so the text being typed is written into filterModel and
			// returned.
			if (filterTable.isEditing())
				filterTable.getCellEditor().stopCellEditing();
			String[] filters = new String[filterModel.getColumnCount()];
			for (int col = 0; col < filters.length; col++) {
				Object value = filterModel.getValueAt(0, col);
				// A cell never filled gives an empty string: with three columns and only the
				// second holding x, the result is {"", "x", ""}.
				filters[col] = (value == null) ? "" : value.toString();
			}
			return filters;
		}

		void clearFilters(boolean currentCellOnly)
		{
			// The column is read before canceling, since canceling ends the edit; canceling also
			// stops the editor from writing its text back over the cleared cell. With no cell
			// edited or selected the column is -1, and clearing one cell clears nothing.
			int column = filterTable.isEditing() ? filterTable.getEditingColumn() : filterTable.getSelectedColumn();
			if (filterTable.isEditing())
				filterTable.getCellEditor().cancelCellEditing();
			for (int col = 0; col < filterModel.getColumnCount(); col++) {
				if (!currentCellOnly || col == column)
					filterModel.setValueAt("", 0, col);
			}
		}
	}

	/**
	 * @return the localized text of an action chosen on a row
	 */
	private static String getActionLabel(String action)
	{
		// Each known action constant maps to its localized text; any other action is shown as
		// given.
		if (STR_UNSUBSCRIBE.equals(action))
			return NLS_STR_UNSUBSCRIBE;
		if (STR_UNSUBSCRIBE_INSTANCE.equals(action))
			return NLS_STR_UNSUBSCRIBE_INSTANCE;
		if (STR_UNSUBSCRIBE_TYPE.equals(action))
			return NLS_STR_UNSUBSCRIBE_TYPE;
		if (STR_UNSUBSCRIBE_PROFILE.equals(action))
			return NLS_STR_UNSUBSCRIBE_PROFILE;
		if (STR_UNSUBSCRIBE_INSTANCE_TYPE.equals(action))
			return NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE;
		if (STR_RESUBSCRIBE.equals(action))
			return NLS_STR_RESUBSCRIBE;
		if (STR_RESUBSCRIBE_MAIL.equals(action))
			return NLS_STR_RESUBSCRIBE_MAIL;
		if (STR_REMOVE.equals(action))
			return NLS_STR_REMOVE;
		if (STR_MODIFY_FILTER.equals(action))
			return NLS_STR_MODIFY_FILTER;
		return action;
	}
}
