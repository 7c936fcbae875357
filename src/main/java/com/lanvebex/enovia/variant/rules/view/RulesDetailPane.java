package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesRootNode;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Pane to display either the detail view of a Rule or the results of a search
 * for Rules.
 * 
 */
public class RulesDetailPane extends JPanel implements PropertyChangeListener, VetoableChangeListener,
		VariantCommandListener {
	private Trace trace = Trace.getInstance("RulesDetailPane");
	private VariantCommand runningCommand = null;
	/**
	 * The view that displays the details of a Rule.
	 * 
	 */
	private RuleDetailView detailView;
	/**
	 * Object that displays Rule attributes in sheet mode.
	 * 
	 */
	private RuleSheetView sheetView;
	/**
	 * The current object view.
	 * 
	 */
	private JComponent currObjView;

	/**
	 * Indicates whether the sheet view is enabled.
	 * 
	 */
	private boolean isSheetModeEnabled = false;
	private Object objFromVetoChg;

	/**
	 * Constructs a new instance of the RulesDetailPane class.
	 * 
	 */
	public RulesDetailPane(RulesModel model) {
		setLayout(new BorderLayout());

		detailView = new RuleDetailView(model);

		sheetView = new RuleSheetView(model);
		sheetView.addPropertyChangeListener(this);
	}

	/**
	 * Displays the view for an Rule.
	 * 
	 * @param rule
	 *            Rule to display
	 */
	protected void display(Rule rule) {
		CommonSupport.showWaitingCursor();
		currObjView = null;

		if (rule != null) {
			detailView.display(rule);
			currObjView = detailView.getGUI();
		}
		CommonSupport.hideWaitingCursor();

		// While a command is running its view stays on screen; the object view is only remembered
		// and is shown by showObjView when the command stops.
		if (runningCommand == null)
			show(currObjView);
	}

	/**
	 * Displays the view for a RuleTypeRoot.
	 * 
	 * @param root
	 *            RuleTypeRoot to display
	 */
	protected void display(RuleTypeRoot root) {
		CommonSupport.showWaitingCursor();
		currObjView = null;

		if (root != null) {
			sheetView.display(root);
			currObjView = sheetView.getGUI();
		}
		CommonSupport.hideWaitingCursor();

		if (runningCommand == null)
			show(currObjView);
	}

	/**
	 * Displays a variant command, if the view for it is available.
	 * 
	 * @param command
	 *            Command whose view is to be displayed.
	 */
	protected void show(VariantCommand command) {
		if (command == null)
			return;

		JComponent view = command.getGUI();
		if (view == null)
			return;

		show(view);
	}

	/**
	 * Displays the current view of the objects.
	 * 
	 */
	private void showObjView() {
		show(currObjView);
		// Showing a RuleTypeRoot again refreshes its sheet rows after the command, since children
		// may have changed.
		if (objFromVetoChg != null && (objFromVetoChg instanceof RuleTypeRoot))
			display((RuleTypeRoot) objFromVetoChg);
	}

	protected void show(JComponent view) {
		// The pane is hidden while its content is replaced and shown again afterwards, so layout
		// happens anew.
		setVisible(false);
		removeAll();

		if (view != null)
			add(view, BorderLayout.CENTER);

		setVisible(true);
		repaint();
	}

	public void cleanup() {
		runningCommand = null;
		if (detailView != null) {
			detailView.cleanup();
			detailView = null;
		}
	}

	/**
	 * Callback used when the attachment files associated to a Rule have been
	 * modified.
	 * 
	 * @param rule
	 *            Rule whose attachments have been modified.
	 */
	public void ruleAttachmentsModified(Rule rule) {
		detailView.ruleAttachmentsModified(rule);
	}

	/**
	 * Indicates whether the sheet view is enabled.
	 * 
	 * @param isSheetModeEnabled
	 *            Indicates whether the sheet view is enabled.
	 */
	public void setSheetViewEnabled(boolean isSheetModeEnabled) {
		trace.println("Setting sheet view enabled and value is " + isSheetModeEnabled);
		this.isSheetModeEnabled = isSheetModeEnabled;
	}

	/**
	 * Tries to change the currently selected item.
	 * 
	 * @param e
	 *            Vetoable event.
	 * @exception PropertyVetoException
	 *                If the change cannot be accepted.
	 */
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
		trace.println("RulesDetailPane::vetoableChange", 4);
		// Listening to detailView ends on any vetoable change, so a sheet-mode edit in progress no
		// longer reports getResult or cancelOperation.
		detailView.removePropertyChangeListener(this);

		String eventName = e.getPropertyName();
		if (!"selectevent".equals(eventName)) {
			trace.println("- not a selectin event: selectevent", 4);
			return;
		}

		Object newSelection = e.getNewValue();
		trace.println("- selected object: " + newSelection, 4);
		// The new selection is stored before the name check passes, so it is the node returned to
		// after an edit or cancel.
		objFromVetoChg = newSelection;
		if (newSelection != null)
			trace.println("- selected object class: " + newSelection.getClass().getName(), 4);
		JComponent newObjView = null;
		if (newSelection instanceof Rule)
			display((Rule) newSelection);
		else if (newSelection instanceof RuleTypeRoot)
			display((RuleTypeRoot) newSelection);
		else if (newSelection instanceof RulesRootNode)
			display((Rule) null);

	}

	/**
	 * Performs the modifications made to a Rule.
	 * 
	 * @param evt
	 *            Property change event.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		trace.println("RulesDetailPane::propertyChange:" + propName);
		if (propName.equals("edit")) // entry from the sheet mode editing
		{
			Object selectedNode = evt.getNewValue();
			// The pane listens to detailView only during a sheet-mode edit, so it gets the result
			// or the cancel that ends it.
			detailView.addPropertyChangeListener(this);
			detailView.display((Rule) selectedNode, true);
			currObjView = detailView.getGUI();
			show(currObjView);
		}
		else if (propName.equals("getResult")) {
			detailView.removePropertyChangeListener(this);
			// go back to the last selected node
			if (objFromVetoChg instanceof RuleTypeRoot)
				display((RuleTypeRoot) objFromVetoChg);
			else
				display((Rule) objFromVetoChg); // stash of the last selected
												// node
		}
		else if (propName.equals("cancelOperation")) {
			detailView.removePropertyChangeListener(this);
			// go back to the last selected node
			if (objFromVetoChg instanceof RuleTypeRoot)
				display((RuleTypeRoot) objFromVetoChg);
			else
				display((Rule) objFromVetoChg); // stash of the last selected
												// node
		}
	}

	/**
	 * Starts a command. The view associated to the command is displayed.
	 * 
	 * @param command
	 *            Running command.
	 */
	public void commandStarted(VariantCommand command) {
		trace.println("RulesDetailPane::commandStarted", 4);

		runningCommand = command;
		show(runningCommand);
	}

	/**
	 * Excutes all actions that must be performed when a command stops.
	 * 
	 * @param command
	 *            Command that has stopped.
	 */
	public void commandStopped(VariantCommand command) {
		trace.println("RulesDetailPane::commandStopped", 4);

		runningCommand = null;
		showObjView();
	}

	/**
	 * Suspends a variant command.
	 * 
	 * @param command
	 *            Command being suspended.
	 */
	public void commandSuspended(VariantCommand command) {
		trace.println("RulesDetailPane::commandSuspended", 4);
		// Suspending does not restore the object view; later displays are shown again because
		// runningCommand is null.
		runningCommand = null;
	}

	/**
	 * Resumes a previously suspended command.
	 * 
	 * @param command
	 *            Command being resumed.
	 */
	public void commandResumed(VariantCommand command) {
		trace.println("RulesDetailPane::commandResumed", 4);
		runningCommand = command;
		show(runningCommand);
	}
}
