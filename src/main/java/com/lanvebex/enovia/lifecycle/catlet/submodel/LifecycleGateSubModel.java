/*
 * Holds the editing state of one lifecycle gate and turns edits into changes on the gate, its
 * condition, its operation and the selected command. setGate starts each selection by clearing the
 * selected command and every table model, then fires "newGate". The view's edits come back through
 * the setters, which change the gate objects and report through gateModified or a typed
 * LifecycleComponentEvent. Names typed for conditions, operations and commands are checked against
 * the combo lists filled by the CATlet. A listed name asks the CATlet for its definition, which
 * comes back through setConditionDefinition, setOperationDefinition or setCommandDefinition. The
 * table models exist only after their create methods run; until then the reset methods do nothing.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.lifecycle.graph.LifecyclePredicat;
import com.lanvebex.enovia.lifecycle.table.CommandTableModel;
import com.lanvebex.enovia.lifecycle.table.PredicateTableModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.EventListenerList;

/**
 * Sub-model for the selected lifecycle gate: the gate itself (which may be null when an empty
 * cell is selected), its condition with predicates, its operation with commands, and the command
 * selected in the command table with its own condition and predicates. It holds the combo box
 * models of the known conditions, operations, commands and late types, and the table models of
 * the gate view. Changes are reported as bean property events to the view and as
 * LifecycleGateActionListener events (LifecycleComponentEvent types 1-3 and 11-16) to the CATlet.
 */
public class LifecycleGateSubModel implements vpmApplicationSubModel {

    /**
     * null when the selected cell holds no gate; most getters then return null or 0, and most
     * setters return at once.
     */
    private LifecycleGate gate_ = null;

    /**
     * False when the selected cell cannot hold a gate.
     */
    private boolean isValid_ = false;

    /**
     * Modification type of the graph the gate belongs to (1 new, 2 modified, 3 existing).
     */
    private int graphModificationType_ = LifecycleGraph.EXISTING;

    /**
     * Command selected in the command table.
     */
    private LifecycleCommand command_ = null;

    /**
     * Filled by the set...ListModel methods; the condition, operation and command lists also
     * decide whether a typed name counts as listed.
     */
    private DefaultComboBoxModel conditionListModel_ = new DefaultComboBoxModel();
    private DefaultComboBoxModel conditionLateTypeListModel_ = new DefaultComboBoxModel();
    private DefaultComboBoxModel operationListModel_ = new DefaultComboBoxModel();
    private DefaultComboBoxModel commandListModel_ = new DefaultComboBoxModel();
    private DefaultComboBoxModel commandLateTypeListModel_ = new DefaultComboBoxModel();
    private DefaultComboBoxModel commandConditionListModel_ = new DefaultComboBoxModel();
    private DefaultComboBoxModel commandConditionLateTypeListModel_ = new DefaultComboBoxModel();

    /**
     * null until the matching create method runs; the reset methods skip a table that does not
     * exist yet.
     */
    private PredicateTableModel gatePredicateTableModel_ = null;
    private CommandTableModel commandTableModel_ = null;
    private PredicateTableModel newCommandPredicateTableModel_ = null;
    private PredicateTableModel commandPredicateTableModel_ = null;

    private transient EventListenerList listenerList = new EventListenerList();
    private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    private Trace GateSubmodelTrace = Trace.getInstance("LifecycleModel");

    /**
     * The empty constructor
     */
    public LifecycleGateSubModel() {
        super();
    }

    //Implement the vpmApplicationSubModel interface
    public String getTitle() {
        if (gate_ == null)
            return null;
        // The gate's terminal serves both as title and as gate name.
        return gate_.getTerminal();
    }

    // ------------------------------------------------------------------------------------------
    // Gate
    // ------------------------------------------------------------------------------------------

    /**
     * set the selected gate.
     *
     * @param gate the gate, null for a cell without gate.
     * @param isCreation true if the selected cell can hold a gate (so one can be created).
     */
    public void setGate(LifecycleGate gate, boolean isCreation) {
        gate_ = gate;
        isValid_ = isCreation;
        // The selected command and all four tables are cleared before the view hears of the new
        // gate.
        command_ = null;
        resetGatePredicateTableModel(null);
        resetCommandTableModel(null);
        resetNewCommandPredicateTableModel(null);
        resetCommandPredicateTableModel(null);
        // The null old value makes the event arrive even when the gate is null or unchanged.
        firePropertyChange("newGate", null, gate_);
    }

    /**
     * ask the view to write its fields back into the gate before another selection.
     */
    public void setData() {
        // With no gate there is nothing to write back, so no event is sent.
        if (gate_ != null)
            firePropertyChange("gateSaved", null, gate_);
    }

    public void setGraphModificationType(int type) {
        graphModificationType_ = type;
    }

    public boolean getIsValid() {
        return isValid_;
    }

    public boolean hasGate() {
        return gate_ != null;
    }

    /**
     * create a new gate at the selected cell; the CATlet attaches it to its states.
     */
    public void createGate() {
        gate_ = new LifecycleGate();
        GateSubmodelTrace.println("[GateSubmodel] Creating a new gate");
        // Event type 2 hands the new gate to the CATlet, together with the graph's modification
        // type.
        fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 2, graphModificationType_));
    }

    public void deleteGate() {
        if (gate_ == null)
            return;
        LifecycleGate gate = gate_;
        // The field is cleared before the event, so listeners already see hasGate() as false.
        gate_ = null;
        command_ = null;
        // A gate without a graph is dropped without any event; a gate in a graph is reported with
        // event type 3.
        if (gate.getGraph() != null)
            fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate, 3, graphModificationType_));
    }

    public String getGraphName() {
        if (gate_ == null || gate_.getGraph() == null)
            return null;
        return gate_.getGraph().getName();
    }

    public String getGateName() {
        return getTitle();
    }

    public void setGateName(String name) {
        if (gate_ == null)
            return;
        gate_.setTerminal(name);
        gateModified();
    }

    public String getIndexValue() {
        if (gate_ == null)
            return null;
        return Integer.toString(gate_.getIndex());
    }

    /**
     * set the transition index; a value that is not an integer is ignored.
     */
    public void setIndex(String index) {
        if (gate_ == null)
            return;
        int value = LifecycleGraph.getInt(index);
        // A result of -1 from LifecycleGraph.getInt is taken as no value, so this method never
        // sets the index to -1.
        if (value == -1)
            return;
        gate_.setIndex(value);
        gateModified();
    }

    public String getNextTrans() {
        if (gate_ == null)
            return null;
        return gate_.getNextTerminal();
    }

    public void setNextTrans(String trans) {
        if (gate_ == null)
            return;
        gate_.setNextTerminal(trans);
        gateModified();
    }

    public int getScanMode() {
        // 0 is returned as the scan mode when there is no gate.
        if (gate_ == null)
            return 0;
        return gate_.getScanMode();
    }

    public void setScanMode(int mode) {
        if (gate_ == null)
            return;
        gate_.setScanMode(mode);
        gateModified();
    }

    public String getNextStateName() {
        if (gate_ == null)
            return null;
        return gate_.getNextState();
    }

    public String getPrevStateName() {
        if (gate_ == null)
            return null;
        return gate_.getPrevState();
    }

    private void gateModified() {
        // Event type 1 goes to the CATlet first, then the view gets "gateModified"; both carry the
        // gate.
        fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 1, graphModificationType_));
        firePropertyChange("gateModified", null, gate_);
    }

    // ------------------------------------------------------------------------------------------
    // Editability
    // ------------------------------------------------------------------------------------------

    /**
     * gates can be edited while the graph is new or modified.
     */
    public boolean isGateEditable() {
        // Example: with isValid_ true and the graph EXISTING (3) the result is false; the same
        // cell in a NEW (1) or MODIFIED (2) graph gives true.
        return isValid_ && (graphModificationType_ == LifecycleGraph.NEW || graphModificationType_ == LifecycleGraph.MODIFIED);
    }

    /**
     * the next terminal is only used with scan mode 1.
     */
    public boolean isScanModeEditable() {
        // With any scan mode other than 1, the field stays read-only even on an editable gate.
        return isGateEditable() && gate_ != null && gate_.getScanMode() == 1;
    }

    public boolean isConditionEditable() {
        return isGateEditable() && hasCondition();
    }

    public boolean isOperationEditable() {
        return isGateEditable() && hasOperation();
    }

    public boolean isCommandConditionEditable() {
        // A command condition is editable only through an editable operation, which itself needs
        // an editable gate.
        return isOperationEditable() && hasCommandCondition();
    }

    // ------------------------------------------------------------------------------------------
    // Condition of the gate
    // ------------------------------------------------------------------------------------------

    public boolean hasCondition() {
        return gate_ != null && gate_.getCondition() != null;
    }

    public void createCondition() {
        // The condition is built on the gate's graph, so a gate without a graph cannot get one.
        if (gate_ == null || gate_.getGraph() == null)
            return;
        gate_.setCondition(new LifecycleCondition(gate_.getGraph()), true);
        // "" rather than null, so the predicate table shows the new condition, which is still
        // empty.
        resetGatePredicateTableModel("");
        gateModified();
    }

    public void deleteCondition() {
        if (gate_ == null || gate_.getCondition() == null)
            return;
        gate_.setCondition(null, true);
        resetGatePredicateTableModel(null);
        gateModified();
    }

    public String getConditionName() {
        return hasCondition() ? gate_.getCondition().getName() : null;
    }

    /**
     * set the condition name; the definition of a known condition is asked from the CATlet
     * (event 11), another name only names the new condition (event 14).
     */
    public void setConditionName(String name) {
        if (gate_ == null)
            return;
        // A name typed on a gate without a condition first creates one; if that fails because the
        // gate has no graph, the name is dropped.
        if (!hasCondition())
            createCondition();
        if (!hasCondition())
            return;
        gate_.getCondition().setName(name);
        // fill puts "" in every list, so an empty name counts as listed and gives 11, while null
        // and unlisted names give 14. Example: with the list {"", "C1"}, "C1" gives 11 and "C2"
        // gives 14.
        int type = (name != null && conditionListModel_.getIndexOf(name) >= 0) ? 11 : 14;
        fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, type, graphModificationType_));
    }

    public String getConditionLateType() {
        return hasCondition() ? gate_.getCondition().getLateType() : null;
    }

    public void setConditionLateType(String lateType) {
        // Late type and message change the condition without any event, unlike the name.
        if (hasCondition())
            gate_.getCondition().setLateType(lateType);
    }

    public String getCondMessage() {
        return hasCondition() ? gate_.getCondition().getMessage() : null;
    }

    public void setCondMessage(String message) {
        if (hasCondition())
            gate_.getCondition().setMessage(message);
    }

    /**
     * put the definition of a known condition, read from the server, on the gate.
     */
    public void setConditionDefinition(LifecycleCondition condition) {
        if (gate_ == null || gate_.getGraph() == null)
            return;
        // The gate gets a new condition built from the definition on the gate's own graph; the
        // table then shows it and the view gets "conditionRetrieved".
        gate_.setCondition(new LifecycleCondition(condition, gate_.getGraph()), true);
        resetGatePredicateTableModel(condition.getName());
        firePropertyChange("conditionRetrieved", null, gate_.getCondition());
    }

    public void addPredicate() {
        if (!hasCondition())
            return;
        // The predicate is linked to the condition through its constructor alone; the reset makes
        // the table show the new row.
        new LifecyclePredicat(gate_.getCondition());
        resetGatePredicateTableModel(getConditionName());
    }

    // ------------------------------------------------------------------------------------------
    // Operation of the gate and its commands
    // ------------------------------------------------------------------------------------------

    public boolean hasOperation() {
        return gate_ != null && gate_.getOperation() != null;
    }

    public void createOperation() {
        if (gate_ == null || gate_.getGraph() == null)
            return;
        gate_.setOperation(new LifecycleOperation(gate_.getGraph()), true);
        // A new operation has no commands yet, so the selected command is dropped.
        command_ = null;
        // "" clears the command table, because resetCommandTableModel only shows an operation with
        // a non-empty name.
        resetCommandTableModel("");
        gateModified();
    }

    public void deleteOperation() {
        if (gate_ == null || gate_.getOperation() == null)
            return;
        gate_.setOperation(null, true);
        command_ = null;
        resetCommandTableModel(null);
        resetNewCommandPredicateTableModel(null);
        resetCommandPredicateTableModel(null);
        gateModified();
    }

    public String getOperationName() {
        return hasOperation() ? gate_.getOperation().getOperation() : null;
    }

    /**
     * set the operation name; the definition of a known operation is asked from the CATlet
     * (event 12), another name only names the new operation (event 15).
     */
    public void setOperationName(String name) {
        if (gate_ == null)
            return;
        if (!hasOperation())
            createOperation();
        if (!hasOperation())
            return;
        gate_.getOperation().setOperation(name);
        // As with conditions, listed names (including "") give 12, while null and unlisted names
        // give 15.
        int type = (name != null && operationListModel_.getIndexOf(name) >= 0) ? 12 : 15;
        fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, type, graphModificationType_));
    }

    public String getOperMessage() {
        return hasOperation() ? gate_.getOperation().getMessage() : null;
    }

    public void setOperMessage(String message) {
        if (hasOperation())
            gate_.getOperation().setMessage(message);
    }

    /**
     * put the definition of a known operation, read from the server, on the gate.
     */
    public void setOperationDefinition(LifecycleOperation operation) {
        if (gate_ == null || gate_.getGraph() == null)
            return;
        // The new operation is built from the definition on the gate's graph; the selected command
        // is dropped, and the table shows the commands when the definition has a non-empty name.
        gate_.setOperation(new LifecycleOperation(operation, gate_.getGraph()), true);
        command_ = null;
        resetCommandTableModel(operation.getOperation());
        firePropertyChange("operationRetrieved", null, gate_.getOperation());
    }

    /**
     * add an empty command to the operation.
     */
    public void addCommand() {
        if (!hasOperation())
            return;
        new LifecycleCommand(gate_.getOperation());
        // The table is reset with the operation name, so it stays empty while the operation has no
        // name.
        resetCommandTableModel(getOperationName());
    }

    /**
     * remove the command selected in the command table.
     */
    public void deleteCommand() {
        if (!hasOperation() || command_ == null)
            return;
        gate_.getOperation().removeCommand(command_);
        // Removing a command marks an existing operation as MODIFIED; a NEW operation stays NEW.
        if (gate_.getOperation().getModificationType() != LifecycleGraph.NEW)
            gate_.getOperation().setModificationType(LifecycleGraph.MODIFIED);
        command_ = null;
        resetCommandTableModel(getOperationName());
        resetNewCommandPredicateTableModel(null);
        resetCommandPredicateTableModel(null);
    }

    /**
     * select the command at the given row of the command table.
     */
    public void commandSelected(int row) {
        command_ = null;
        // A negative row, such as -1 for no selection, leaves no command selected.
        if (hasOperation() && row >= 0)
            command_ = gate_.getOperation().getNthCommand(row);
        // The new-command predicate table follows the selection and is cleared when command_ is
        // null.
        if (newCommandPredicateTableModel_ != null)
            newCommandPredicateTableModel_.setPredicatObject(command_);
        // The command-condition table shows the chosen command's condition, or nothing when it has
        // none.
        resetCommandPredicateTableModel(getCommandConditionName());
    }

    /**
     * called when a command statement is typed in the table: the definition of a known command is
     * asked from the CATlet (event 13), another statement names a new command (event 16).
     */
    public void checkCommandNameDef(String name) {
        // With no command selected, the command whose statement equals the name is selected; the
        // loop does not stop early, so of two equal statements the later one wins.
        if (command_ == null && hasOperation()) {
            for (int i = 0; i < gate_.getOperation().getCommandsNum(); i++) {
                LifecycleCommand command = gate_.getOperation().getNthCommand(i);
                if (name != null && name.equals(command.getStatement()))
                    command_ = command;
            }
        }
        // A name that matches no command, with none selected, ends here without an event.
        if (command_ == null)
            return;
        // Listed statements, "" included, give 13 and others give 16; the event carries the
        // command, not the gate.
        int type = (name != null && commandListModel_.getIndexOf(name) >= 0) ? 13 : 16;
        fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, command_, type, graphModificationType_));
    }

    /**
     * put the definition of a known command, read from the server, on the selected command.
     */
    public void setCommandDefinition(LifecycleCommand command) {
        if (!hasOperation() || command_ == null)
            return;
        LifecycleOperation operation = gate_.getOperation();
        // The selected command is removed and the definition is added in its place, then
        // registered with the gate's graph and made the selection.
        operation.removeCommand(command_);
        command.setGraph(gate_.getGraph());
        operation.addCommand(command, true);
        gate_.getGraph().addCommand(command);
        command_ = command;
        resetCommandTableModel(operation.getOperation());
        firePropertyChange("commandRetrieved", null, command_);
    }

    public String getCommandMessage() {
        return command_ == null ? null : command_.getMessage();
    }

    public void setCommandMessage(String message) {
        if (command_ != null)
            command_.setMessage(message);
    }

    public void addCommandPredicate() {
        if (command_ == null)
            return;
        new LifecyclePredicat(command_);
        if (newCommandPredicateTableModel_ != null)
            newCommandPredicateTableModel_.setPredicatObject(command_);
    }

    // ------------------------------------------------------------------------------------------
    // Condition of the selected command
    // ------------------------------------------------------------------------------------------

    public boolean hasCommandCondition() {
        return command_ != null && command_.getCondition() != null;
    }

    public void createCommandCondition() {
        // The command condition is built on the gate's graph, like the gate condition, so it needs
        // both a gate and a graph.
        if (command_ == null || gate_ == null || gate_.getGraph() == null)
            return;
        command_.setCondition(new LifecycleCondition(gate_.getGraph()), true);
        resetCommandPredicateTableModel("");
    }

    public void deleteCommandCondition() {
        if (command_ == null)
            return;
        command_.setCondition(null, true);
        resetCommandPredicateTableModel(null);
    }

    public String getCommandConditionName() {
        return hasCommandCondition() ? command_.getCondition().getName() : null;
    }

    public void setCommandConditionName(String name) {
        if (command_ == null)
            return;
        if (!hasCommandCondition())
            createCommandCondition();
        // If the condition could not be made, the name is dropped; no event is sent for command
        // conditions.
        if (hasCommandCondition())
            command_.getCondition().setName(name);
    }

    public String getCommandConditionLateType() {
        return hasCommandCondition() ? command_.getCondition().getLateType() : null;
    }

    public void setCommandConditionLateType(String lateType) {
        if (hasCommandCondition())
            command_.getCondition().setLateType(lateType);
    }

    public void addCommandConditionPredicate() {
        if (!hasCommandCondition())
            return;
        new LifecyclePredicat(command_.getCondition());
        resetCommandPredicateTableModel(getCommandConditionName());
    }

    // ------------------------------------------------------------------------------------------
    // Table models
    // ------------------------------------------------------------------------------------------

    public PredicateTableModel createGatePredicateTableModel() {
        gatePredicateTableModel_ = new PredicateTableModel();
        return gatePredicateTableModel_;
    }

    public CommandTableModel createCommandTableModel() {
        // The command table is built with this sub-model passed in.
        commandTableModel_ = new CommandTableModel(this);
        return commandTableModel_;
    }

    public PredicateTableModel createNewCommandPredicateTableModel() {
        newCommandPredicateTableModel_ = new PredicateTableModel();
        return newCommandPredicateTableModel_;
    }

    public PredicateTableModel createCommandPredicateTableModel() {
        commandPredicateTableModel_ = new PredicateTableModel();
        return commandPredicateTableModel_;
    }

    /**
     * show the predicates of the gate condition; null clears the table.
     */
    public void resetGatePredicateTableModel(String conditionName) {
        if (gatePredicateTableModel_ == null)
            return;
        // A non-null name with no condition still clears the table; any non-null name, ""
        // included, shows the condition.
        gatePredicateTableModel_.setPredicatObject((conditionName == null || !hasCondition()) ? null : gate_.getCondition());
    }

    /**
     * show the commands of the gate operation; a null or empty name clears the table.
     */
    public void resetCommandTableModel(String operationName) {
        if (commandTableModel_ == null)
            return;
        // Example: "" or null gives false and an empty table; "OP1" on a gate with an operation
        // shows its commands.
        boolean show = operationName != null && operationName.length() > 0 && hasOperation();
        commandTableModel_.setOperation(show ? gate_.getOperation() : null);
    }

    /**
     * show the predicates of the given command; null clears the table.
     */
    public void resetNewCommandPredicateTableModel(LifecycleCommand command) {
        if (newCommandPredicateTableModel_ != null)
            newCommandPredicateTableModel_.setPredicatObject(command);
    }

    /**
     * show the predicates of the condition of the selected command; null clears the table.
     */
    public void resetCommandPredicateTableModel(String conditionName) {
        if (commandPredicateTableModel_ == null)
            return;
        commandPredicateTableModel_.setPredicatObject((conditionName == null || !hasCommandCondition()) ? null : command_.getCondition());
    }

    // ------------------------------------------------------------------------------------------
    // Combo box models
    // ------------------------------------------------------------------------------------------

    private static void fill(DefaultComboBoxModel model, String[] values) {
        model.removeAllElements();
        // "" is put first, so each combo box starts with an empty choice; a null array leaves only
        // that entry.
        model.addElement("");
        for (int i = 0; values != null && i < values.length; i++)
            model.addElement(values[i]);
    }

    public DefaultComboBoxModel getConditionListModel() {
        return conditionListModel_;
    }

    public void setConditionListModel(String[] values) {
        fill(conditionListModel_, values);
    }

    public DefaultComboBoxModel getConditionLateTypeListModel() {
        return conditionLateTypeListModel_;
    }

    public void setConditionLateTypeListModel(String[] values) {
        fill(conditionLateTypeListModel_, values);
    }

    public DefaultComboBoxModel getOperationListModel() {
        return operationListModel_;
    }

    public void setOperationListModel(String[] values) {
        fill(operationListModel_, values);
    }

    public DefaultComboBoxModel getCommandListModel() {
        return commandListModel_;
    }

    public void setCommandListModel(String[] values) {
        fill(commandListModel_, values);
    }

    public DefaultComboBoxModel getCommandLateTypeListModel() {
        return commandLateTypeListModel_;
    }

    public void setCommandLateTypeListModel(String[] values) {
        fill(commandLateTypeListModel_, values);
    }

    public DefaultComboBoxModel getCommandConditionListModel() {
        return commandConditionListModel_;
    }

    public void setCommandConditionListModel(String[] values) {
        fill(commandConditionListModel_, values);
    }

    public DefaultComboBoxModel getCommandConditionLateTypeListModel() {
        return commandConditionLateTypeListModel_;
    }

    public void setCommandConditionLateTypeListModel(String[] values) {
        fill(commandConditionLateTypeListModel_, values);
    }

    // ------------------------------------------------------------------------------------------
    // Listeners
    // ------------------------------------------------------------------------------------------

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String propname, Object oldValue, Object newValue) {
        propSupport.firePropertyChange(propname, oldValue, newValue);
    }

    public void addLifecycleGateActionListener(LifecycleGateActionListener listener) {
        listenerList.add(LifecycleGateActionListener.class, listener);
    }

    public void removeLifecycleGateActionListener(LifecycleGateActionListener listener) {
        listenerList.remove(LifecycleGateActionListener.class, listener);
    }

    protected void fireLifecycleGateActionPerformed(LifecycleComponentEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // The array holds class and listener in pairs, walked from the end, so the last listener
        // added is called first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == LifecycleGateActionListener.class) {
                ((LifecycleGateActionListener) listeners[i + 1]).lifecycleGateActionPerformed(event);
            }
        }
    }
}
