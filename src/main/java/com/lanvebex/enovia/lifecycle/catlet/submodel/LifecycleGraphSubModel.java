/*
 * Presents one LifecycleGraph as a square Swing table: row 0 and column 0 list the states, and
 * body cell (r, c) shows the gate from state r-1 to state c-1, with the diagonal marked.
 * gateSelected stores the clicked cell in selectedRow_/selectedCol_, which gateCreated,
 * getSelectedState and the sub-state accessors read and which setLifecycle and addState reset to
 * -1. Changes go through gateCreated, gateDeleted and addState, which refresh the table and notify
 * component-selection listeners, while a new graph is announced as the "newGraph" property.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.table.AbstractTableModel;

public class LifecycleGraphSubModel extends AbstractTableModel implements vpmApplicationSubModel {

	/**
	 * While null the table has no rows or columns and gateSelected does nothing.
	 */
	private LifecycleGraph lifecycle_;

	private transient PropertyChangeSupport propSupport;
	/**
	 * -1 means nothing selected; otherwise the last position passed to gateSelected, which may
	 * itself be negative.
	 */
	private transient int selectedRow_ = -1;
	private transient int selectedCol_ = -1;

	private Trace GraphSubmodelTrace = Trace.getInstance("LifecycleModel");
	
	/**
	 * constructor
	 */
	public LifecycleGraphSubModel() {
		super();
		propSupport = new PropertyChangeSupport(this);
	}

	public int getSelectedRow() {
		return selectedRow_;
	}

	public int getSelectedCol() {
		return selectedCol_;
	}

	public String getTitle() {
		if (lifecycle_ == null)
			return null;

		return lifecycle_.getName();
	}

	public void setLifecycle(LifecycleGraph lifecycle) {
		GraphSubmodelTrace.println("[GraphSubmodel] New lifecycle is set in the graph submodel");
		lifecycle_ = lifecycle;

		// A null old value makes PropertyChangeSupport fire even when the same graph, or null, is
		// set again.
		firePropertyChange("newGraph", null, lifecycle_);

		fireTableStructureChanged();
		// Reset after the notifications, so listeners reacting to them still see the old indices.
		selectedRow_ = -1;
		selectedCol_ = -1;
	}

	// Modification types: 1 = new, 2 = modified, 4 = deleted.
	// Event types: 4 = gate, 5 = no component, 6 = state.
	public void gateDeleted(LifecycleGate gate) {
		// Gates of any type but 1 are flagged 4 before removeGate; new gates are removed without
		// the flag.
		if (gate.getModificationType() != 1) {
			gate.setModificationType(4);
			gate.getGraph().removeGate(gate);
		} else { // If this a new gate, simply delete it.
			gate.getGraph().removeGate(gate);
		}

		fireTableDataChanged();
		// Reads lifecycle_, so a graph must be set; the event carries a null gate.
		fireLifecycleComponentSelected(new LifecycleComponentEvent(this, (LifecycleGate) null,
				4, lifecycle_.getModificationType()));
	}

	public void addState() {

		LifecycleState state = null;

		if (lifecycle_ != null) {

			// No explicit add follows: the state gets the graph through its constructor, and the
			// structure refresh rebuilds the grid with the new count.
			state = new LifecycleState(EnoviaLanguage.LifecycleRB.getString("newLifecycleState"), lifecycle_);
			selectedRow_ = -1;
			selectedCol_ = -1;

			fireTableStructureChanged();
			fireLifecycleComponentSelected(new LifecycleComponentEvent(this, (LifecycleGate) null,
					5, lifecycle_.getModificationType()));
		}
	}

	public void gateCreated(LifecycleGate gate) {

		LifecycleGate existingGate = null;
		LifecycleState previousState = null;
		LifecycleState terminalState = null;

		GraphSubmodelTrace.println("[GraphSubmodel] Creating a new gate");
		// Needs a selected body cell off the diagonal; header cells, (-1, -1) and diagonal cells
		// do nothing and fire nothing. Example: selection (2, 3) links state 1 to state 2.
		if (this.selectedRow_ != this.selectedCol_ && selectedRow_ > 0 && selectedCol_ > 0
				&&
				lifecycle_ != null && gate != null) {
			existingGate = getGateAt(selectedRow_, selectedCol_);
			GraphSubmodelTrace.println("[GraphSubmodel] Valid selection");
			// If the cell already holds a live gate the passed gate is not attached, yet the
			// events below still fire with it.
			if (existingGate == null) {
				GraphSubmodelTrace.println("[GraphSubmodel] Gate does not exist yet");
				previousState = lifecycle_.getNthState(selectedRow_ - 1);
				terminalState = lifecycle_.getNthState(selectedCol_ - 1);
				// The gate gets the graph before joining its source state, and its next state is
				// stored by name.
				gate.setGraph(lifecycle_);
				previousState.addGate(gate, true);
				gate.setNextState(terminalState.getState());
				GraphSubmodelTrace
						.println("[GraphSubmodel] The gate's previous state is " + previousState.getState()
								+ ", " + "next state is " + terminalState.getState());
			}

			fireTableDataChanged();
			fireLifecycleComponentSelected(new LifecycleComponentEvent(this, gate,
					4, lifecycle_.getModificationType()));
		}
	}

	public void gateModified(LifecycleGate gate) {
		fireTableDataChanged();
	}

	public void gateSelected(int row, int col) {

		LifecycleGate selectedGate = null;
		LifecycleComponentEvent lifeEvent = null;
		LifecycleState selectedState = null;

		GraphSubmodelTrace.println("[GraphSubmodel] Cell was selected, row == " + row + ", col " + "== " + col);
		if (lifecycle_ != null) {
			// because the first line and column represent state names (headers)
			GraphSubmodelTrace.println("[GraphSubmodel] Component of a valid lifecycle was selected, row == "
					+ row + ", col == " + col);

			// Negative indices and diagonal cells, including (0, 0), give event 5 with no
			// component.
			if (row < 0 || col < 0 || row == col)
			{
				lifeEvent = new LifecycleComponentEvent(this, (LifecycleGate) null,
						5, lifecycle_.getModificationType());
			} else {
				if (row == 0 || col == 0) {
					// Exactly one index is 0 here, so getStateAt reads the other as a 1-based
					// state position.
					selectedState = getStateAt(row, col);
					lifeEvent = new LifecycleComponentEvent(this, selectedState,
							6, lifecycle_.getModificationType());
				} else {
					// An empty body cell still fires event 4, with a null gate.
					selectedGate = getGateAt(row, col);
					if (selectedGate != null)
						GraphSubmodelTrace.println("[GraphSubmodel] The gate's name is "
								+ selectedGate.getTerminal());
					lifeEvent = new LifecycleComponentEvent(this, selectedGate,
							4, lifecycle_.getModificationType());
				}
			}

			// Stored even for negative or diagonal positions, and before listeners are told, so
			// they read the new selection.
			selectedRow_ = row;
			selectedCol_ = col;
			fireLifecycleComponentSelected(lifeEvent);
		}
	}

	protected LifecycleState getSelectedState() {
		LifecycleState selectedState = null;
		int stateIndex = -1;

		// Only header cells name a state: (0, c) or (r, 0) gives index c or r, the corner and body
		// cells give null. Example: selection (0, 3) returns getNthState(2).
		if (selectedRow_ == 0 && selectedCol_ != 0) {
			stateIndex = selectedCol_;
		}

		if (selectedCol_ == 0 && selectedRow_ != 0) {
			stateIndex = selectedRow_;
		}

		if (stateIndex > 0 && lifecycle_ != null) {
			selectedState = lifecycle_.getNthState(stateIndex - 1);
		}

		return selectedState;
	}

	public boolean isSelectedStateModifiable() {
		boolean modifiable = false;
		
		LifecycleState selectedState = null;
		selectedState = getSelectedState();

		if (selectedState != null) {
			int modType = selectedState.getModificationType();
			// Only types 1 and 2 count; no selected state gives false.
			if (modType == 1 || modType == 2) {
				modifiable = true;
			}
		}
		
		return modifiable; 
	}
	
	public void setSelectedSubState(String newSubState) {
		LifecycleState selectedState = null;

		selectedState = getSelectedState();

		if (selectedState != null) {
			// Ignored when the selection is not a state header.
			selectedState.setSubState(newSubState);
		}
	}

	public String getSelectedSubState() {
		LifecycleState selectedState = null;
		String currentSubState = null;

		selectedState = getSelectedState();

		if (selectedState != null) {
			currentSubState = selectedState.getSubState();
		}

		return currentSubState;
	}

	public String getSelectedStateName() {

		LifecycleState selectedState = null;
		String selectedStateName = null;

		selectedState = getSelectedState();

		if (selectedState != null) {
			selectedStateName = selectedState.getState();
		}

		return selectedStateName;
	}

	public int getRowCount() {
		int rowCount = 0;
		if (lifecycle_ == null)
			rowCount = 0;
		else
			rowCount = lifecycle_.getStatesNum() + 1;

		return rowCount;
	}

	public int getColumnCount() {
		int colCount = 0;

		// Always equal to the row count, keeping the grid square.
		colCount = getRowCount();
		GraphSubmodelTrace.println("[GraphSubmodel] The table has " + colCount + " columns \n");

		return colCount;
	}

	public String getColumnName(int col) {
		// Swing's column header shows blanks; state names appear in row 0 instead.
		return new String("    ");
	}

	// This function is intended to return the title of each state translated into other languages.

	public String getColumnTitle(int col) {
		String colName = null;
		String transtelName = null;

		// Column 0 is the header column and has no title; the corner text comes from getValueAt.
		if (col == 0)
			return colName;

		if (lifecycle_ != null && lifecycle_.getStatesNum() > (col - 1)) {
			String stateName = lifecycle_.getNthState(col - 1).getState();		
			String graphName = lifecycle_.getName();
			try {
				GraphSubmodelTrace.println("******LifecycleGraphSubModel::getColumnTitle******");
				GraphSubmodelTrace.println("\tCurrent graph " + graphName + " has state " + stateName);

				// Key is graph name, dot, state name; any exception from the lookup falls back to
				// the untranslated state name.
				transtelName = EnoviaLanguage.LifecycleRB.getString(graphName + "." + stateName);

				GraphSubmodelTrace.println("\tState " + stateName + " is translated to " + transtelName);

				colName = transtelName;
			} catch (Exception ex) {
				GraphSubmodelTrace.println("\tNo State conversion");
				colName = stateName;
			}
		}
		else {
        	// Out-of-range columns return null.
        	GraphSubmodelTrace.println("[GraphSubmodel] The index " + col + " is out of range");
		}
		
		return colName;
	}

	public boolean isStateEditable(int colIndex) {
		boolean isEditable = false;

		// colIndex is 1-based like the columns, so index 1 reads state 0; editability is decided
		// by the whole graph.
		if (lifecycle_ != null && lifecycle_.getStatesNum() >= colIndex) {
			LifecycleState selectedState = lifecycle_.getNthState(colIndex - 1);

			if (selectedState.getGraph().isModifiable()) {
				isEditable = true;
				GraphSubmodelTrace.println("[GraphSubmodel] The state " + colIndex + " is editable");
			}
		}
		return isEditable;
	}

	public Class getColumnClass(int col) {
		// Every column reports String.class, matching the strings getValueAt returns.
		String stringObject = new String("s");
		return stringObject.getClass();
	}

	public Object getValueAt(int row, int col) {
		LifecycleGate gate = null;
		String graphName = null;
		String gateName = null;
		String translatedGateName = null;

		// On the diagonal
		if (row == col) {
			// Diagonal cells other than the corner show "X"; the corner shows the localized
			// ToFromLabel text.
			if (row != 0)
				return new String("X");
			else // First row.
			{
                translatedGateName = EnoviaLanguage.LifecycleRB.getString("ToFromLabel");
				return translatedGateName;
			}
        }
		// In first Row = states.
		else if (row == 0) {
			// Row r and column r both go through getColumnTitle, so they show the same state name.
			return getColumnTitle(col);
		}
		// In first column = states.
		else if (col == 0) {
			return getColumnTitle(row);
		}

		// Other cells show the translated name of the gate leading from the row state to the column state.

		gate = getGateAt(row, col);
		if (gate != null) {
			gateName = gate.getTerminal();
			if (lifecycle_ != null)
				graphName = lifecycle_.getName();
			try {
				GraphSubmodelTrace.println("******LifecycleGraphSubModel::getValueAt******");
				GraphSubmodelTrace.println("\tCurrent graph " + graphName + " has gate " + gateName);

				// Same lookup pattern as for states, keyed by graph name and gate terminal, with
				// the raw terminal as fallback.
				translatedGateName = EnoviaLanguage.LifecycleRB.getString(graphName + "." + gateName);
				GraphSubmodelTrace.println("\tGate " + gateName + " is translated to "
						+ translatedGateName);

				return translatedGateName;
			} catch (Exception ex) {
				GraphSubmodelTrace.println("\tNo Gate translation");
				return gateName;
			}

		}

		// Null for empty cells.
		return null;
	}

	public LifecycleGate getGateAt(int row, int col) {
		LifecycleState previousState = null;
		LifecycleState terminalState = null;
		LifecycleGate gate = null;

		// Both indices must be in-range 1-based state positions and off the diagonal; anything
		// else returns null.
		if (row != col && lifecycle_ != null && lifecycle_.getStatesNum() > (col - 1)
				&& lifecycle_.getStatesNum() > (row - 1) && row != 0 && col != 0) {
			previousState = lifecycle_.getNthState(row - 1);
			terminalState = lifecycle_.getNthState(col - 1);

			for (int i = 0; i < previousState.getGatesNum(); ++i) {
				gate = previousState.getNthGate(i);

				String currID = null;
				currID = gate.getNextState();
				// Each gate holds its destination by name, resolved back to a state and compared
				// by reference with the column's state.
				LifecycleState currentState = lifecycle_.getStateByName(currID);

				if (currentState == null) {
					GraphSubmodelTrace
							.println("[GraphSubmodel] DESTINATION STATE WITH NAME " + currID + " NOT FOUND");
				}

				// A deleted match (type 4) is skipped and the scan goes on, so a later live gate
				// to the same state can still be returned.
				if (currentState == terminalState) {
					// Deleted gates (modification type 4) are skipped
					if (gate.getModificationType() != 4)
						return gate;
					else {
						GraphSubmodelTrace.println("[GraphSubmodel] GATE " + gate.getTerminal()
								+ " is deleted, mod_type is " + gate.getModificationType());
					}
				}
			}
		}

		return null;
	}

	public LifecycleState getStateAt(int row, int col) {
		LifecycleState selectedState = null;
		int stateIndex = -1;
		// Meant for header cells with exactly one zero index, as gateSelected passes; the nonzero
		// index is the 1-based state position.
		if (row == 0) {
			stateIndex = col;
		}

		if (col == 0) {
			stateIndex = row;
		}

		if (lifecycle_ != null && lifecycle_.getStatesNum() > (stateIndex - 1)) {
			selectedState = lifecycle_.getNthState(stateIndex - 1);
		}
		
		return selectedState;
	}
	
	public void stateModified(LifecycleState state) {
		fireTableDataChanged();
	}

	// No cell is editable
	public boolean isCellEditable(int row, int col) {
		return (false);
	}

	// ******************* Access to Listeners and their notification. ********************

	public synchronized void addPropertyChangeListener(PropertyChangeListener pc) {
		propSupport.addPropertyChangeListener(pc);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener pc) {
		propSupport.removePropertyChangeListener(pc);
	}

	protected void firePropertyChange(String prop, Object oldValue, Object newValue) {
		propSupport.firePropertyChange(prop, oldValue, newValue);

	}

	public void addLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener lis) {
		// Shares AbstractTableModel's listenerList with table model listeners, keyed by this
		// listener class.
		listenerList.add(com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener.class, lis);
	}

	public void removeLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener lis) {
		listenerList.remove(com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener.class, lis);
	}

	protected void fireLifecycleComponentSelected(LifecycleComponentEvent lifecycleEvent) {
		// The list holds class/listener pairs; walking back from the last pair notifies the newest
		// listener first, and the class check skips other kinds such as TableModelListeners.
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener.class)
				((LifecycleComponentSelectionEventListener) listeners[i + 1])
						.lifecycleComponentSelected(lifecycleEvent);

	}

	
}
