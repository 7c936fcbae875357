/*
 * Models one lifecycle gate: a transition named by its terminal, with an index, a scan mode, a
 * next state, a next terminal, and an optional condition and operation. A gate can be loaded from
 * a product Node, parsed from a text definition, copied into another graph or created new. The
 * text path keeps only the condition and operation names, which setupAssociations later resolves
 * against the graph. convertToNodes packs the gate, then its condition and operation, into a node
 * list for saving. setModificationType also marks the owning graph as modified unless the graph is
 * itself new, so edits through the setters reach the graph.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

public class LifecycleGate {

    private LifecycleGraph graph_;
    /**
     * The gate's name; it is stored as the Node name and is required for packing.
     */
    private String terminal_;
    /**
     * Stays 1 when the stored node carries no transition_index attribute.
     */
    private int index_ = 1;
    private int scan_mode_ = 0;
    private String next_state_ = null;
    private String next_terminal_ = null;
    private LifecycleCondition condition_ = null;
    private LifecycleOperation operation_ = null;
    private LifecycleCommand command_ = null;
    /**
     * Names read from a text definition that wait for setupAssociations; null means the definition
     * gave $ for none.
     */
    private String conditionName_ = null;
    private String operationName_ = null;
    /**
     * Set only by the text-definition constructor; the copy and new-gate constructors leave it at
     * 0.
     */
    private int id_;
    /**
     * Not read from or written to Nodes; it is only copied between gates and set through
     * setPrevState.
     */
    private String prev_state_ = null;

    // 1 = new, 2 = modified, 3 = existing, 4 = deleted
    private int modification_type_;

    private Trace LifecycleGateTrace = Trace.getInstance("LifecycleGraph");

    /**
     * Loads an existing gate (3) from a stored node. transition_index and scan_mode are parsed as
     * decimal ints, so a non-numeric value throws NumberFormatException out of the constructor.
     * nls_nextstate and nls_nextterminal are kept as text. Other attributes are skipped, and no
     * condition or operation is read here.
     */
    public LifecycleGate(Node gate, LifecycleGraph graph) {

        modification_type_ = 3;
        graph_ = graph;
        terminal_ = gate.Name;

        ProductAttribute[] attributes = gate.AttributeList;
        int attributes_num = attributes.length;
        LifecycleGateTrace.println("[LifecycleGate] Number of attributes on the gate node: " + attributes_num);

        for (int i = 0; i < attributes_num; i++) {

            String attributeName = attributes[i].Name;
            LifecycleGateTrace.println("[LifecycleGate] The name of the attribute is " + attributeName);
            String attributeValue = VpmUtilities.convertAnyToString(attributes[i].Value);
            LifecycleGateTrace.println("[LifecycleGate] The value of the attribute is " + attributeValue);

            if (attributeName.equals("transition_index"))
                index_ = (new Integer(attributeValue)).intValue();
            else if (attributeName.equals("scan_mode"))
                scan_mode_ = (new Integer(attributeValue)).intValue();
            else if (attributeName.equals("nls_nextstate"))
                next_state_ = attributeValue;
            else if (attributeName.equals("nls_nextterminal"))
                next_terminal_ = attributeValue;

        }

    }

    /**
     * Appends this gate to nodes for saving and returns false, after an error box, when the
     * terminal is null or blank. An existing gate (3) adds nothing and returns true, so its
     * condition and operation are not packed either. Otherwise one node of type LifecycleGate-NEW,
     * -MODIFIED or -DELETED carries the four transition attributes. That node is followed by the
     * condition's nodes and then the operation's, giving for example gate, condition, predicates,
     * operation.
     */
    public boolean convertToNodes(Vector nodes) {

        LifecycleGateTrace.println("[LifecicleGate] convertToNodes");
        LifecycleGateTrace.println("\tGate name: " + terminal_);

        if (terminal_ == null || terminal_.trim().length() == 0) {

            new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"),
                    EnoviaLanguage.LifecycleRB.getString("GateNameIsRequired"), CommonSupport.getMainFrame());
            LifecycleGateTrace.println("Gate name is required!");
            return false;
        }

        if (modification_type_ == 3) {

            LifecycleGateTrace.println("\tNo need to pack existing gate");
            return true;
        }

        String modificationTypeStr = null;
        Any transitionIndexAttributeValue = null;
        Any transitionScanModeAttributeValue = null;
        Any transitionNextStateAttributeValue = null;
        Any transitionNextTerminalAttributeValue = null;

        if (modification_type_ == 1) {

            modificationTypeStr = new String("NEW");

        } else if (modification_type_ == 2) {

            modificationTypeStr = new String("MODIFIED");

        } else if (modification_type_ == 4) {

            modificationTypeStr = new String("DELETED");

        } else if (modification_type_ == 3) {

            modificationTypeStr = new String("EXISTING");

        }

        String nodeTypeStr = new String("LifecycleGate-" + modificationTypeStr);
        LifecycleGateTrace.println("\tnodeType: " + nodeTypeStr);

        ProductAttribute[] transitionAttributes = null;

        // On a conversion error nothing has been appended yet, and false is returned.
        try {

            transitionAttributes = new ProductAttribute[4];

            // Index and scan mode are saved as decimal strings, so index 2 becomes "2", which is
            // the form the Node constructor parses back.
            transitionIndexAttributeValue = VpmUtilities.convertStringToAny(Integer.toString(index_));
            transitionAttributes[0] = new ProductAttribute("transition_index", transitionIndexAttributeValue);

            transitionScanModeAttributeValue = VpmUtilities.convertStringToAny(Integer.toString(scan_mode_));
            transitionAttributes[1] = new ProductAttribute("scan_mode", transitionScanModeAttributeValue);

            transitionNextStateAttributeValue = VpmUtilities.convertStringToAny(next_state_);
            transitionAttributes[2] = new ProductAttribute("nls_nextstate", transitionNextStateAttributeValue);

            // A null next terminal is saved as a single space.
            if (next_terminal_ != null)
                transitionNextTerminalAttributeValue = VpmUtilities.convertStringToAny(next_terminal_);
            else
                transitionNextTerminalAttributeValue = VpmUtilities.convertStringToAny(" ");

            transitionAttributes[3] = new ProductAttribute("nls_nextterminal", transitionNextTerminalAttributeValue);

        } catch (Exception e) {

            LifecycleGateTrace.println("\tError in populating ProductAttribute[]");
            EnovLogger.exception(this, e);

            return false;

        }

        ProductAttribute[] transitionNodeAttributes = new ProductAttribute[0];

        Node transitionNode = new Node(new byte[0], new byte[0], terminal_, transitionAttributes, transitionNodeAttributes,
                nodeTypeStr, "", (short) 0, 0, expandedType.EXPANDED);

        nodes.addElement(transitionNode);

        boolean result = true;

        // If the condition fails to pack, for example because its name is blank, false is returned
        // and the operation is skipped, while the gate node is already in nodes. The operation's
        // own result is not checked.
        if (condition_ != null) {

            result = condition_.convertToNodes(nodes);

        }

        if (result && operation_ != null) {

            operation_.convertToNodes(nodes);

        }

        return result;

    }

    /**
     * Copies a gate into another graph as a new gate (1). The scalar fields are copied, and the
     * condition and operation are rebuilt for that graph with their copy constructors; the
     * condition copy is marked existing and added to the graph. The gate copy is not added with
     * addGate, and id_ and command_ are not copied.
     */
    public LifecycleGate(LifecycleGate gate, LifecycleGraph graph) {

        modification_type_ = 1;
        graph_ = graph;

        this.terminal_ = gate.getTerminal();
        this.index_ = gate.getIndex();
        this.next_state_ = gate.getNextState();
        this.next_terminal_ = gate.getNextTerminal();
        this.scan_mode_ = gate.getScanMode();
        this.prev_state_ = gate.getPrevState();

        if (gate.getCondition() != null)
            this.condition_ = new LifecycleCondition(gate.getCondition(), graph);

        if (gate.getOperation() != null)
            this.operation_ = new LifecycleOperation(gate.getOperation(), graph);

    }

    /**
     * Creates a new gate with no graph, so setModificationType has no graph to mark; setGraph
     * attaches one later.
     */
    public LifecycleGate() {

        setModificationType(1);

    }

    /**
     * Creates a new gate (1) and adds it to the graph, which must be non-null.
     */
    public LifecycleGate(LifecycleGraph graph) {

        graph_ = graph;
        setModificationType(1);
        graph_.addGate(this);

    }

    public String getNextState() {

        return next_state_;

    }

    public String getTerminal() {

        return terminal_;

    }

    public String getNextTerminal() {

        return next_terminal_;

    }

    public int getIndex() {

        return index_;

    }

    public int getScanMode() {

        return scan_mode_;

    }

    public LifecycleCondition getCondition() {

        return condition_;

    }

    public LifecycleOperation getOperation() {

        return operation_;

    }

    public LifecycleCommand getCommand() {

        return command_;

    }

    public int getId() {

        return id_;

    }

    public String getPrevState() {

        return prev_state_;

    }

    public int getModificationType() {

        return modification_type_;

    }

    public LifecycleGraph getGraph() {

        return graph_;

    }

    /**
     * Sets modification_type_ directly rather than through setModificationType, so unlike the
     * other setters it leaves the graph's code as it is.
     */
    public void setNextState(String state) {

        next_state_ = state;

        if (modification_type_ != 1) {

            modification_type_ = 2;

        }

    }

    /**
     * This marks an existing gate as modified, so convertToNodes saves the change.
     */
    public void setNextTerminal(String nextTerminal) {

        next_terminal_ = nextTerminal;

        if (modification_type_ != 1) {

            setModificationType(2);

        }

    }

    /**
     * Stores the code and, when a graph is attached and is not new (1), marks the graph modified
     * (2); a new graph keeps its state. The setters route through here, so a change to an existing
     * gate flags the whole graph.
     */
    public void setModificationType(int modificationType) {

        modification_type_ = modificationType;

        if (graph_ != null && graph_.getModificationType() != 1) {

            graph_.setModificationType(2);

        }

    }

    /**
     * A new gate (1) keeps its code; any other code, deleted (4) included, is replaced by modified
     * (2).
     */
    public void setTerminal(String terminal) {

        terminal_ = terminal;

        if (modification_type_ != 1) {

            setModificationType(2);

        }

    }

    public void setIndex(int index) {

        if (modification_type_ != 1) {

            setModificationType(2);

        }

        index_ = index;

    }

    public void setScanMode(int scanMode) {

        if (modification_type_ != 1) {

            setModificationType(2);

        }

        scan_mode_ = scanMode;

    }

    /**
     * With notify false the reference changes without touching the modification code, so an
     * existing gate is still skipped by convertToNodes. With notify true, a gate that is not new
     * becomes modified.
     */
    public void setCondition(LifecycleCondition condition, boolean notify) {

        condition_ = condition;

        if (notify && modification_type_ != 1) {

            setModificationType(2);

        }

    }

    public void setOperation(LifecycleOperation operation, boolean notify) {

        operation_ = operation;

        if (notify && modification_type_ != 1) {

            setModificationType(2);

        }

    }

    public void setCommand(LifecycleCommand command, boolean notify) {

        command_ = command;

        if (notify && modification_type_ != 1) {

            setModificationType(2);

        }

    }

    /**
     * Adds the gate to the graph as well as storing the graph; a null graph throws
     * NullPointerException.
     */
    public void setGraph(LifecycleGraph graph) {

        graph_ = graph;
        graph_.addGate(this);

    }

    /**
     * Changes the previous state without marking the gate modified.
     */
    public void setPrevState(String prevState) {

        prev_state_ = prevState;

    }

    /**
     * Parses a definition of the form name, index, condition, operation, scan_mode, next_state,
     * next_terminal). For example, "'Promote', 2, c1, $, 0, 'Done', 'T2')" gives terminal Promote,
     * index 2, condition name c1, no operation because $ means none, scan mode 0, next state Done
     * and next terminal T2. Single quotes become spaces and are trimmed. Each absent comma or
     * closing ')' throws an exception naming that field. The gate is marked existing (3) and added
     * to the graph only after every field has parsed.
     */
    public LifecycleGate(int id, String definition, LifecycleGraph graph) throws Exception {
        modification_type_ = 3;
        id_ = id;
        graph_ = graph;
        int i = definition.indexOf(",");
        if (i == -1)
            throw new Exception("no name in gate definition");
        String namestr = definition.substring(0, i).trim();
        definition = definition.substring(i + 1).trim();
        terminal_ = namestr.replace('\'', ' ').trim();
        LifecycleGateTrace.println("[LifecycleGate] Transition name is " + terminal_);
        i = definition.indexOf(",");
        if (i == -1)
            throw new Exception("no index in gate definition");
        namestr = definition.substring(0, i).trim();
        definition = definition.substring(i + 1).trim();
        LifecycleGateTrace.println("[LifecycleGate] The id string is " + namestr);
        int idx = LifecycleGraph.getInt(namestr);
        if (idx == -1)
            throw new Exception("transition index is not integer");
        index_ = idx;
        LifecycleGateTrace.println("[LifecycleGate] The index of this gate is " + index_);
        i = definition.indexOf(",");
        if (i == -1)
            throw new Exception("no condition in gate definition");
        conditionName_ = definition.substring(0, i).trim();
        definition = definition.substring(i + 1).trim();
        LifecycleGateTrace.println("[LifecycleGate] The name of the condition is " + conditionName_);
        if (conditionName_.equals("$")) {
            conditionName_ = null;
            LifecycleGateTrace.println("[LifecycleGate] The transition has no conditions ");
        }
        i = definition.indexOf(",");
        if (i == -1)
            throw new Exception("no operation in gate definition");
        operationName_ = definition.substring(0, i).trim();
        definition = definition.substring(i + 1).trim();
        LifecycleGateTrace.println("[LifecycleGate] The name of the operation_ is " + operationName_);
        if (operationName_.equals("$")) {
            operationName_ = null;
            LifecycleGateTrace.println("[LifecycleGate] The transition has no operations ");
        }
        i = definition.indexOf(",");
        if (i == -1)
            throw new Exception("no scan_mode in gate definition");
        namestr = definition.substring(0, i).trim();
        definition = definition.substring(i + 1).trim();
        int j = LifecycleGraph.getInt(namestr);
        if (j == -1)
            throw new Exception("scan mode is not integer");
        scan_mode_ = j;
        LifecycleGateTrace.println("[LifecycleGate] The scan_mode of this gate is " + scan_mode_);
        i = definition.indexOf(",");
        if (i == -1)
            throw new Exception("no next_state in gate definition");
        namestr = definition.substring(0, i).trim();
        definition = definition.substring(i + 1).trim();
        next_state_ = namestr.replace('\'', ' ').trim();
        LifecycleGateTrace.println("[LifecycleGate] Next state name is " + next_state_);
        i = definition.indexOf(")");
        if (i == -1)
            throw new Exception("no next_terminal in gate definition");
        namestr = definition.substring(0, i).trim();
        namestr = namestr.replace('\'', ' ').trim();
        next_terminal_ = namestr;
        LifecycleGateTrace.println("[LifecycleGate] Next terminal name is " + next_terminal_);
        graph_.addGate(this);
    }

    /**
     * Resolves conditionName_ and then operationName_ through getIntId and the graph's
     * getConditionById and getOperationById. It returns false if a name gives -1 or no object. The
     * operation is looked up only if the condition step succeeded, and a null name from $ counts
     * as success. The graph must already hold these objects, so this must run after all
     * definitions are parsed.
     */
    public boolean setupAssociations() {
        boolean result = true;
        if (conditionName_ != null) {
            int id = LifecycleGraph.getIntId(conditionName_);
            if (id == -1)
                result = false;
            else {
                condition_ = graph_.getConditionById(id);
                if (condition_ == null)
                    result = false;
            }
        }
        if (result && operationName_ != null) {
            int id = LifecycleGraph.getIntId(operationName_);
            if (id == -1)
                result = false;
            else {
                operation_ = graph_.getOperationById(id);
                if (operation_ == null)
                    result = false;
            }
        }
        return result;
    }

}
