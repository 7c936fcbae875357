/*
 * Hosts one view at a time for the program editor: the sheet view, the tabbed detail view, or the
 * GUI of a running command. A "selectevent" change records the selected object and displays it.
 * While a command runs, the object view is only prepared, and it is shown once the command stops.
 * "edit" events from the sheet view put the detail view into edit mode, and its "getResult" or
 * "cancelOperation" events return the pane to the last selection.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The detail pane panel.
 */
public class ProgramDetailPane extends JPanel implements VetoableChangeListener, VariantCommandListener, PropertyChangeListener {

	/**
	 * The tracer for this view
	 */
	private Trace trace = Trace.getInstance("ProgramDetailPane");

	/**
	 * The detail view.
	 */
	private ProgramDetailView detView;

	/**
	 * The program sheet view.
	 */
	private ProgramSheetView sheetView;

	/**
	 * The last object view built by display(), kept so it can be shown again when a command stops.
	 */
	private Component currObjView = null;

	/**
	 * While this is set, display() builds the object view but leaves the command GUI on screen.
	 */
	private VariantCommand runningCommand = null;

	/**
	 * The program model.
	 */
	private ProgramModel programModel;
	private boolean isSheetModeEnabled = false;
	/**
	 * The last value from a selection event. It is redisplayed after an edit ends and, when it is
	 * a ProgramRootNode, after a command stops.
	 */
	private Object objFromVetoChg = null;

	/**
	 * Constructor.
	 *
	 * @param model the program model this view is using
	 */
	public ProgramDetailPane(ProgramModel model) {

		programModel = model;

		//  Layout
		setLayout(new BorderLayout());

		detView = new ProgramDetailView(programModel);
		sheetView = new ProgramSheetView(programModel);
		sheetView.addPropertyChangeListener(this);

	}


	/**
	 * Displays the specified node in the sheet view or the detail view.
	 *
	 * @param pNode A Node object.
	 */
	public void display(ProgramObject pNode) {

		CommonSupport.showWaitingCursor();

		currObjView = null;
		if(pNode != null) {
			// Sheet mode applies only to Program nodes; milestones and other objects still go to
			// the detail view.
			if(isSheetModeEnabled && (pNode instanceof Program)) {
				sheetView.msDisplay(pNode);
				currObjView = sheetView.getGUI();
			} else {
				//  Display node in the detail view
				detView.display(pNode);
				currObjView = detView.getGUI();
			}
		} else {
			//  Nothing to display
		}

		CommonSupport.hideWaitingCursor();

		// Example: selecting a milestone while a command runs sets currObjView to the detail tabs
		// but keeps the command view on screen; commandStopped shows the tabs later.
		if(runningCommand == null) {
			this.show(currObjView);
		}

	}

	/**
	 * Displays the specified RootNode in the sheet view.
	 *
	 **/
	public void display(ProgramRootNode pNode) {

		CommonSupport.showWaitingCursor();

		currObjView = null;

		if(pNode != null) {
			//  Display node in the sheet view
			sheetView.display(pNode);
			currObjView = sheetView.getGUI();
		} else {
			//  Nothing to display
		}

		CommonSupport.hideWaitingCursor();

		if(runningCommand == null) {
			this.show(currObjView);
		}

	}


	/**
	 * Show the view associated with the running command.
	 *
	 * @param cmd command being run; nothing is shown if null
	 */
	protected void show(VariantCommand cmd) {
		if(cmd == null) {
			return;
		}

		JComponent cmdView = cmd.getGUI();
		if(cmdView == null) {
			return;
		}

		this.show(cmdView);
	}

	/**
	 * Show the specified view.
	 *
	 * @param view component to show
	 */
	protected void show(Component view) {
		this.setVisible(false);
		// The pane holds at most one child, and a null view leaves it empty.
		this.removeAll();
		if(view != null) {
			this.add(view);
		}
		this.setVisible(true);
		this.repaint();
	}

	private void showObjView() {
		this.show(currObjView);
		// Only root nodes are redisplayed here, which refreshes the sheet view; other objects
		// reuse the currObjView already built.
		if(objFromVetoChg != null) {
			if(objFromVetoChg instanceof ProgramRootNode) {
				display((ProgramRootNode)objFromVetoChg);
			}
		}
	}

	/////////////////////////////////////////////////////
	// Cleanup
	/////////////////////////////////////////////////////
	/**
	 * Clears out the data from this class.
	 */
	public void cleanup() {
		// Only the detail view is released here; the sheet view is left as it is.
		runningCommand = null;

		//  Detail view
		if(detView != null) {
			detView.cleanup();
			detView = null;
		}

	}

	public void programAttachmentsModified(Program program) {
		detView.programAttachmentsModified(program);
	}

	public void setSheetViewEnabled(boolean value) {
		trace.println("Setting sheet view enabled and value is " + value);
		isSheetModeEnabled = value;
	}

	public void addContextualMenuListener(ContextualMenuListener mcml) {
	}

	public void removeContextualMenuListener(ContextualMenuListener mcml) {
	}

	public void propertyChange(PropertyChangeEvent pce) {
		String action = pce.getPropertyName();
		trace.println("ProgramDetailPane::propertyChange:" + action);
		if(action.equals("edit")) {
			Object obj = pce.getNewValue();
			// The pane listens on the detail view only during an edit, so the edit's result or
			// cancel event brings it back to the last selection.
			detView.addPropertyChangeListener(this);
			detView.display((ProgramObject)obj, true);
			currObjView = detView.getGUI();
			show(currObjView);
		} else if(action.equals("getResult") || action.equals("cancelOperation")) {
			detView.removePropertyChangeListener(this);
			if(objFromVetoChg instanceof ProgramRootNode) {
				display((ProgramRootNode)objFromVetoChg);
			} else {
				display((ProgramObject)objFromVetoChg);
			}
		}
	}

	public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {

		// A new selection first detaches the pane from the detail view, so an edit left open no
		// longer returns the pane to the old selection.
		detView.removePropertyChangeListener(this);
		String action = pce.getPropertyName();
		if(!"selectevent".equals(action)) {
			return;
		}

		Object newValue = pce.getNewValue();
		boolean isAddPressed = false ;

		if (detView != null) {
			isAddPressed = detView.addOkPressed();
		}

		// The running command is told its old value was unselected, unless the detail view reports
		// that its add OK button was pressed.
		if (runningCommand != null && ! isAddPressed) {
			CommandEvent event = new CommandEvent(pce.getOldValue(), runningCommand, CommandEvent.UNSELECTED);
			runningCommand.fireCommandEvent(event);
		}

		// The value is recorded before displaying, so later edits and command stops return to this
		// selection. This method never throws, so no selection is vetoed.
		objFromVetoChg = newValue;
		if (newValue instanceof ProgramObject) {
			this.display((ProgramObject) newValue);
		} else if (newValue instanceof ProgramRootNode) {
			this.display((ProgramRootNode)newValue);
		} else {
			this.display((ProgramObject) null);
		}
	}

	public void commandStarted(VariantCommand cmd) {
		trace.println("ProgramDetailPane::commandStarted", 4);
		runningCommand = cmd;
		// If the command has no GUI, the pane keeps its current contents.
		this.show(runningCommand);
	}

	public void commandStopped(VariantCommand cmd) {
		trace.println("ProgramDetailPane::commandStopped", 4);
		runningCommand = null;
		this.showObjView();
	}

	public void commandSuspended(VariantCommand cmd) {
		trace.println("ProgramDetailPane::commandSuspended", 4);
		// Nothing new is shown on suspend; the next display() call replaces the command view with
		// the object view.
		runningCommand = null;
	}

	public void commandResumed(VariantCommand cmd) {
		trace.println("ProgramDetailPane::commandResumed", 4);
		runningCommand = cmd;
		this.show(runningCommand);
	}
}
