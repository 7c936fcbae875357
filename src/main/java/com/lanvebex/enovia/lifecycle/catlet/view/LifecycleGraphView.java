/*
 * Shows the lifecycle graph sub-model in a JTable that uses the sub-model directly as its table
 * model, with one cell selectable at a time. Selection changes, heard on both the row and the
 * column selection models, are forwarded to the sub-model through gateSelected. Right-click menus
 * are delegated to an EnovigatorMouseAdapter. The view does not watch the model itself: the
 * controller calls propertyChange, and only a new-graph event is acted on, which retitles the view
 * and clears the selection. cleanup detaches the listeners and must run before removeAll, which
 * nulls the table.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <b>LifecycleGraphView : </b><br>
 *
 *  <br><b>Role : </b>the table view implementation<br>
 *  This view displays the lifecycle graph sub model in a table
 *			View is not aware of model changes and must be notified by controler
 */
public class LifecycleGraphView extends vpmApplicationSubView implements PropertyChangeListener  {
	public JTable table_;

	private EnovigatorMouseAdapter theMouseAdapter;

	/**
	 * Event names the controller passes to propertyChange; only PROPERTY_NEW_GRAPH is acted on in
	 * this view.
	 */
	public static final String PROPERTY_NEW_GRAPH 					= "newGraph";
	public static final String PROPERTY_NEW_PC_TREE				= "newPCTree";
	public static final String PROPERTY_NEW_NODE					= "node Inserted";
	public static final String PROPERTY_NODE_UPDATED				= "node changed";
    private Trace GraphViewTrace = Trace.getInstance("LifecycleView");

	/**
	 * One listener each for the row and the column selection models, kept in fields so cleanup can
	 * detach the same instances.
	 */
	private GateSelectionListener gateListener1;
	private GateSelectionListener gateListener2;
	private ContextualMenuListener contextualMenuListener;

	public LifecycleGraphView(LifecycleGraphSubModel aSubModel) {
		super();
		JPanel jPanel = new JPanel();
		setSubModel(aSubModel);
		setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
		setLayout(new BorderLayout());

		jPanel.setLayout(new GridLayout(1,1));
		add(jPanel, BorderLayout.CENTER);

		// Build the scrolltable 'table_'
		JScrollPane	theTable_ScrollPane = new JScrollPane();
		table_ = new JTable(aSubModel);
		table_.setBackground(Color.white);

		table_.setAutoCreateColumnsFromModel(true);
		table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Cell selection combined with single selection mode means one cell at a time, so a single
		// click can change both the row and the column selection model and fire both listeners.
		table_.setCellSelectionEnabled(true);
		table_.setVisible(false);
		table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Install table listener
		gateListener1 = new GateSelectionListener();
		gateListener2 = new GateSelectionListener();
		table_.getSelectionModel().addListSelectionListener(gateListener1);
		table_.getColumnModel().getSelectionModel().addListSelectionListener(gateListener2);

		// Create the popup menu on the jtable
		theMouseAdapter = new EnovigatorMouseAdapter(table_, "LifecycleGraphPopup");
		// Add the table to the scrollpane
		theTable_ScrollPane.getViewport().add(table_);
		jPanel.add(theTable_ScrollPane);
	}

	//---------------------------- OBSERVER IMPLEMENTATION ----------------------------

	/***
	 * Observer implementation
	 */

	public void propertyChange(PropertyChangeEvent arg)  {
		Object node = null;
		GraphViewTrace.println("LifecycleGraphView] prop changed");
		if (arg.getPropertyName().equals(PROPERTY_NEW_GRAPH)) {
			GraphViewTrace.println("LifecycleGraphView] NEW graph is set");
			// The title is the sub-model's title followed by the localized view name, or the view
			// name alone when the sub-model has no title.
			String title=((LifecycleGraphSubModel)myModelInstance).getTitle();
			String titleView;
			if(title!=null)
			{
				titleView=new String(title+" "+EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
			}
			else
			{
				titleView=EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName");

			}
			// After retitling, the selection is cleared; the listeners then see row and column -1
			// and ignore the event, so a new graph starts with nothing selected and no gate is
			// reported.
			setTitle(titleView);
			// UnSelect
			table_.clearSelection();
			// repaint
			repaint();
		}
	}


	/**
	 * Adds a ContextualMenuListener.
	 *
	 * @param listener a new ContextualMenuListener
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
		GraphViewTrace.println("LifecycleGraphView] context. menu listener added");
		theMouseAdapter.addContextualMenuListener(listener);
	}

	/**
	 * Removes a ContextualMenuListener.
	 *
	 * @param listener a  ContextualMenuListener
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
		theMouseAdapter.removeContextualMenuListener(listener);
	}
	/**
	 * table_ is null before the constructor assigns it and after removeAll, so colors are
	 * forwarded to the table only while it exists.
	 */
	public void setBackground(Color col)
	{
		super.setBackground(col);
		if(table_ != null)
			table_.setBackground(col);
	}
	public void setForeground(Color col)
	{
		super.setForeground(col);
		if(table_ != null)
			table_.setForeground(col);
	}

	public void removeAll()
	{
		super.removeAll();
		// Detaches the sub-model and drops the table; cleanup and the selection listener rely on
		// table_ and must not run after this.
		setSubModel(null);
		table_ = null;
	}
	
	public void cleanup()
	{
		// Uses table_, so it must run before the removeAll at the end nulls it; the listeners
		// removed are the same instances installed in the constructor.
		table_.getSelectionModel().removeListSelectionListener(gateListener1);
		table_.getColumnModel().getSelectionModel().removeListSelectionListener(gateListener2);
		gateListener1 = null;
		gateListener2 = null;
		theMouseAdapter.removeContextualMenuListener(contextualMenuListener);
		theMouseAdapter = null;
		removeAll();
	}
	public vpmApplicationSubModel getSubModel()
	{
		return myModelInstance;
	}
	//------------------------------------------------------------------------------------------
	// Listener
	//------------------------------------------------------------------------------------------

	class GateSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			int selectedRow = -1,selectedColumn = -1;
			int col = -1, row = -1;
			selectedRow = table_.getSelectedRow();
            selectedColumn = table_.getSelectedColumn();
			// The sub-model's remembered selection is compared with the table's current cell to
			// tell a real change from the second event fired by the same click.
			row = ((LifecycleGraphSubModel)getSubModel()).getSelectedRow();
			col = ((LifecycleGraphSubModel)getSubModel()).getSelectedCol();

			// Events are ignored while the selection is still adjusting, or when either index is
			// -1, as after clearSelection. For example, a click on cell (2,3) while the sub-model
			// holds (0,0) reports gateSelected(2,3) on the first event; if the sub-model then
			// holds (2,3), the second event falls into the else branch and is only traced.
			if ( (selectedRow >= 0) && (selectedColumn >= 0) && ! e.getValueIsAdjusting()) {
				if ( (selectedRow != row) || (selectedColumn != col)) {
					// Selection change effectively and not a new selection of the same
					GraphViewTrace.println("LifecycleGraphView] New selection was made in the table");
					((LifecycleGraphSubModel)getSubModel()).gateSelected(selectedRow,selectedColumn);
				} else {
					// Selection done twice (row first, col second and vice versa)
					GraphViewTrace.println("LifecycleGraphView] OLD selection was made in the table");
				}
			}
		}
	}

}
