/*
 * Keeps an editable lifecycle graph in memory: a flat list of every state, gate, condition,
 * operation, command and predicate beside the tree that states and gates form. A graph starts
 * empty, as a copy of another, or from a server XNode whose flat node list is parsed in order,
 * each part attaching to the latest state, gate, operation or command read before it. Setters and
 * add/remove methods promote a saved graph to MODIFIED and mark it dirty, queuing removed saved
 * parts; pack writes states and queues back into an XNode, and makeExisting resets all parts after
 * a save. Coordinate lookups need doLayout first.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lifecycle graph: the states of a lifecycle, the gates (transitions) that leave them, and the
 * conditions, operations, commands and predicates attached to the gates.
 *
 * Every part carries a modification type (NEW, MODIFIED, EXISTING, DELETED); a change to any part
 * of a graph that is not NEW marks the graph MODIFIED. The graph is read from and written to the
 * server as an XNode whose Nodes list each state followed by its gates, each gate followed by its
 * condition (and predicates) and its operation (and commands).
 *
 * States are laid out on a grid for the graphical view: doLayout gives every state a coordinate
 * Point(row, col), the column being the number of gates from the first (primary) state.
 */
public class LifecycleGraph
{

    /**
     * Modification types.
     */
    public static final int NEW = 1;
    public static final int MODIFIED = 2;
    public static final int EXISTING = 3;
    public static final int DELETED = 4;

    /**
     * Status of a graph that can still be modified.
     */
    private static final String DEFINE_STATUS = "Define";

    /**
     * Null until set by a constructor or setName; pack refuses to build an XNode while it is null
     * or blank.
     */
    private String name_ = null;
    private String type_ = "";
    private String subType_ = "";
    /**
     * Starts as "Define"; the XNode constructor overwrites it from the graph_status attribute, and
     * the copy constructor either keeps the source status or resets it.
     */
    private String status_ = DEFINE_STATUS;
    private boolean ecoControl_ = false;

    /**
     * Setters compare against NEW, so a graph that was never saved stays NEW however often it is
     * edited.
     */
    private int modification_type_ = NEW;
    /**
     * Set by the public constructors and by setModificationType with NEW or MODIFIED; it is
     * cleared only by SetDirty(false) and at the end of the XNode constructor.
     */
    private boolean dirty_ = false;

    /**
     * Order matters: pack treats the first state as the primary one carrying the graph attributes,
     * and doLayout starts its first column from it.
     */
    private Vector states_ = new Vector();
    /**
     * Every gate of every state, kept beside each state's own gate list; getGateById and the
     * deletion logic search this list.
     */
    private Vector gates_ = new Vector();
    private Vector conditions_ = new Vector();
    private Vector operations_ = new Vector();
    private Vector commands_ = new Vector();
    private Vector predicats_ = new Vector();

    /**
     * Existing states and gates removed from the graph; they are sent as DELETED on the next save.
     */
    private Vector deletedStates_ = new Vector();
    /**
     * Holds only gates that already carry DELETED when removeGate runs; pack writes each one right
     * after the state named by its previous state.
     */
    private Vector deletedGates_ = new Vector();

    /**
     * Grid size computed by doLayout; both stay zero until it first runs and are not refreshed
     * when states or gates change afterwards.
     */
    private int rowNum_ = 0;
    private int colNum_ = 0;

    private Trace LifecycleGraphTrace = Trace.getInstance("LifecycleGraph");

    /**
     * create a new, empty lifecycle graph in status "Define".
     */
    public LifecycleGraph()
    {
        modification_type_ = NEW;
        // Marked dirty at once, so an empty graph that was never saved still reads as unsaved
        // through isDirty.
        dirty_ = true;
    }

    /**
     * create a new graph from another one. The states, with their gates, conditions and
     * operations, are copied as new objects of this graph.
     *
     * @param graph graph to copy.
     * @param copy true to keep the status of the copied graph (a cut graph pasted back), false
     *        for a copy that starts again in status "Define".
     */
    public LifecycleGraph(LifecycleGraph graph, boolean copy)
    {
        modification_type_ = NEW;
        dirty_ = true;
        name_ = graph.getName();
        type_ = graph.getType();
        subType_ = graph.getSubType();
        ecoControl_ = graph.getECOControl();
        // With copy false the new graph restarts in "Define"; the modification type is NEW either
        // way, so later setters never promote it to MODIFIED.
        status_ = copy ? graph.getStatus() : DEFINE_STATUS;
        // getStatesNum is read on the source graph each pass, so states are copied in source order
        // and the primary state stays first.
        for (int i = 0; i < graph.getStatesNum(); i++)
        {
            // the new state adds itself and its copied gates to this graph
            new LifecycleState(graph.getNthState(i), this);
        }
    }

    /**
     * create a graph from the XNode the server returns for a lifecycle instance.
     *
     * @param owner XNode named after the lifecycle, holding the nodes of the graph.
     */
    public LifecycleGraph(XNode owner)
    {
        // A graph read from the server starts as EXISTING; dirty_ is forced to false after the
        // loop, even if a call made while parsing set it.
        modification_type_ = EXISTING;
        name_ = owner.Name;

        // Cursors for the most recently read part of each kind; because the node list is flat,
        // each node attaches to the latest fitting parent, and reading a parent clears the cursors
        // below it.
        LifecycleState state = null;
        LifecycleGate gate = null;
        LifecycleOperation operation = null;
        LifecycleCommand command = null;
        LifecycleCondition condition = null;

        // A null Nodes array is read as an empty graph.
        int nodes_num = (owner.Nodes == null) ? 0 : owner.Nodes.length;
        LifecycleGraphTrace.println("[LifecycleGraph] Number of nodes for " + name_ + ": " + nodes_num);
        for (int i = 0; i < nodes_num; i++)
        {
            Node node = owner.Nodes[i];
            // Nodes without a type cannot be classified, so they are skipped without ending the
            // parse.
            if (node == null || node.Type == null)
            {
                LifecycleGraphTrace.println("[LifecycleGraph] node " + i + " has no type");
                continue;
            }
            String nodeType = node.Type;
            LifecycleGraphTrace.println("[LifecycleGraph] Processing node # " + i + " " + node.Name + " of type " + nodeType);
            // Types are matched by prefix, so text after the kind name still selects the branch;
            // root status nodes and state nodes both become states.
            if (nodeType.startsWith("LifecycleRootStatus") || nodeType.startsWith("LifecycleState"))
            {
                // Every state node is scanned for graph attributes, so if several carry them, the
                // values from the last one read win.
                readGraphAttributes(node);
                state = new LifecycleState(node, this);
                addState(state);
                // Clearing the gate stops later conditions and operations from attaching to a gate
                // of the previous state.
                gate = null;
            }
            else if (nodeType.startsWith("LifecycleGate"))
            {
                gate = new LifecycleGate(node, this);
                // A gate read before any state is still kept in the graph list but belongs to no
                // state.
                if (state != null)
                    state.addGate(gate, false);
                addGate(gate);
                operation = null;
                command = null;
                condition = null;
            }
            else if (nodeType.startsWith("LifecycleCondition"))
            {
                condition = new LifecycleCondition(node, this);
                addCondition(condition);
                // a condition after a command belongs to that command, otherwise to the gate
                if (command != null)
                    command.setCondition(condition, false);
                else if (gate != null)
                    gate.setCondition(condition, false);
                // Clearing command sends the predicates that follow to this condition. Example:
                // gate, condition C1, predicate P1 puts P1 on C1; then command K1, condition C2,
                // predicate P2 sets C2 on K1 and P2 on C2.
                command = null;
            }
            else if (nodeType.startsWith("LifecycleOperation"))
            {
                operation = new LifecycleOperation(node, this);
                addOperation(operation);
                if (gate != null)
                    gate.setOperation(operation, false);
                // A new operation ends the previous command and condition, so a predicate read
                // right after it matches neither and is stored only in the graph list.
                command = null;
                condition = null;
            }
            else if (nodeType.startsWith("LifecycleCommand"))
            {
                command = new LifecycleCommand(node, this);
                addCommand(command);
                // A command read with no operation since the last gate is stored only in the graph
                // list.
                if (operation != null)
                    operation.addCommand(command, false);
                // Clearing condition makes the predicates that follow attach to this command
                // rather than to an earlier condition.
                condition = null;
            }
            else if (nodeType.startsWith("LifecyclePredicate"))
            {
                LifecyclePredicat predicat = new LifecyclePredicat(node, this);
                addPredicat(predicat);
                if (command != null)
                    command.addPredicat(predicat, false);
                else if (condition != null)
                    condition.addPredicat(predicat, false);
            }
            else
            {
                LifecycleGraphTrace.println("[LifecycleGraph] Unknown node type received: " + nodeType);
            }
        }
        dirty_ = false;
    }

    /**
     * read the graph attributes carried by a state node (status and ECO control; the type and
     * subtype are read by the state itself).
     */
    private void readGraphAttributes(Node node)
    {
        // A null attribute list leaves status and ECO control as they were; only the exact
        // converted string "true" turns ECO control on, and any other value, "TRUE" included,
        // turns it off.
        ProductAttribute[] attributes = node.AttributeList;
        for (int i = 0; attributes != null && i < attributes.length; i++)
        {
            String name = attributes[i].Name;
            if ("graph_status".equals(name))
                status_ = VpmUtilities.convertAnyToString(attributes[i].Value);
            else if ("graph_ecocontrol".equals(name))
                ecoControl_ = "true".equals(VpmUtilities.convertAnyToString(attributes[i].Value));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Identifiers of the compile file
    // ------------------------------------------------------------------------------------------

    /**
     * get the integer identifier of a name such as "C12" or "12" (the letters before the digits
     * are skipped).
     *
     * @return the identifier, or -1 when the name holds no integer.
     */
    public static int getIntId(String name)
    {
        // A null name gives -1, the same as a name with no digits.
        if (name == null)
            return -1;
        // Single quotes become spaces and are trimmed away, so "'C12'" reads like "C12".
        String s = name.replace('\'', ' ').trim();
        int i = 0;
        // Every non-digit before the first digit is skipped, minus signs included: "C12" gives 12,
        // "C-5" gives 5, and "ABC" leaves an empty string that getInt turns into -1.
        while (i < s.length() && !Character.isDigit(s.charAt(i)))
            i++;
        // Any text after the digits makes parsing fail, so "C12a" gives -1 rather than 12.
        return getInt(s.substring(i));
    }

    /**
     * get the integer written in the string.
     *
     * @return the integer, or -1 when the string is not an integer.
     */
    public static int getInt(String value)
    {
        if (value == null)
            return -1;
        try
        {
            // Surrounding spaces are ignored; an empty string, a value beyond int range or any
            // non-numeric text throws NumberFormatException and yields -1, which cannot be told
            // apart from a literal "-1".
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Graph attributes
    // ------------------------------------------------------------------------------------------

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
        // Unlike the other setters, setName has no notify flag, so it always counts as an edit of
        // a saved graph.
        if (modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    public String getType()
    {
        return type_;
    }

    /**
     * @param notify true if the change is a modification of the graph, false while reading it.
     */
    public void setType(String type, boolean notify)
    {
        type_ = type;
        if (notify && modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    public String getSubType()
    {
        return subType_;
    }

    public void setSubType(String subType, boolean notify)
    {
        subType_ = subType;
        if (notify && modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    public String getStatus()
    {
        return status_;
    }

    public void setStatus(String status, boolean notify)
    {
        status_ = status;
        if (notify && modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    public boolean getECOControl()
    {
        return ecoControl_;
    }

    public void setECOControl(boolean control, boolean notify)
    {
        ecoControl_ = control;
        if (notify && modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    // ------------------------------------------------------------------------------------------
    // Modification state
    // ------------------------------------------------------------------------------------------

    public int getModificationType()
    {
        return modification_type_;
    }

    /**
     * set the modification type; a new or modified graph becomes dirty.
     */
    public void setModificationType(int modification_type)
    {
        // EXISTING and DELETED leave dirty_ as it is, so this method can set the dirty flag but
        // never clear it.
        modification_type_ = modification_type;
        if (modification_type == NEW || modification_type == MODIFIED)
            dirty_ = true;
    }

    /**
     * a graph can be edited while it is new or modified.
     */
    public boolean isModifiable()
    {
        // Only the modification type is checked; status_ plays no part, and the setters do not
        // consult this method.
        return modification_type_ == NEW || modification_type_ == MODIFIED;
    }

    /**
     * mark an existing graph as modified.
     */
    public void makemodified()
    {
        // A NEW graph stays NEW; only EXISTING or DELETED graphs become MODIFIED.
        if (modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    /**
     * mark the graph and all its parts as existing (after a successful save); deleted parts are
     * dropped.
     */
    public void makeExisting()
    {
        // Emptying the deletion queues keeps the next pack from sending the same deletions again;
        // dirty_ is left as it is, so callers clear it with SetDirty(false).
        deletedStates_.removeAllElements();
        deletedGates_.removeAllElements();
        // Only parts still held in the lists are reset; removed parts are dropped along with the
        // queues.
        for (int i = 0; i < states_.size(); i++)
            ((LifecycleState) states_.elementAt(i)).setModificationType(EXISTING);
        for (int i = 0; i < gates_.size(); i++)
            ((LifecycleGate) gates_.elementAt(i)).setModificationType(EXISTING);
        for (int i = 0; i < conditions_.size(); i++)
            ((LifecycleCondition) conditions_.elementAt(i)).setModificationType(EXISTING);
        for (int i = 0; i < operations_.size(); i++)
            ((LifecycleOperation) operations_.elementAt(i)).setModificationType(EXISTING);
        for (int i = 0; i < commands_.size(); i++)
            ((LifecycleCommand) commands_.elementAt(i)).setModificationType(EXISTING);
        for (int i = 0; i < predicats_.size(); i++)
            ((LifecyclePredicat) predicats_.elementAt(i)).setModificationType(EXISTING);
        // the parts above mark the graph modified, so the graph is set last
        modification_type_ = EXISTING;
    }

    public boolean isDirty()
    {
        return dirty_;
    }

    /**
     * The only way to clear dirty_ after construction, since setModificationType can only set it.
     */
    public void SetDirty(boolean dirty)
    {
        dirty_ = dirty;
    }

    // ------------------------------------------------------------------------------------------
    // States
    // ------------------------------------------------------------------------------------------

    /**
     * add a state, and the gates it already holds, to the graph.
     */
    public void addState(LifecycleState state)
    {
        // A state already present is not added twice, but its gates are still merged through
        // addGate, which skips duplicates.
        if (!states_.contains(state))
            states_.addElement(state);
        for (int i = 0; i < state.getGatesNum(); i++)
            addGate(state.getNthGate(i));
        // Re-adding a saved state does not mark the graph modified; only a NEW state does, and
        // only on a graph that is not itself NEW.
        if (modification_type_ != NEW && state.getModificationType() == NEW)
            setModificationType(MODIFIED);
    }

    /**
     * remove a state and its gates. An existing state is kept to be sent as DELETED.
     */
    public void removeState(LifecycleState state)
    {
        // A state that is not in the graph is ignored, and the modification type is left
        // unchanged.
        if (!states_.removeElement(state))
            return;
        for (int i = state.getGatesNum() - 1; i >= 0; i--)
            removeGate(state.getNthGate(i));
        // gates entering the removed state go too
        for (int i = gates_.size() - 1; i >= 0; i--)
        {
            // gates_ is walked from the end because removeGate shrinks it, and a forward index
            // would skip the gate that follows each removed one.
            LifecycleGate gate = (LifecycleGate) gates_.elementAt(i);
            // Gates are matched by state name against their next state, so a state with a null
            // name removes no incoming gates.
            if (state.getState() != null && state.getState().equals(gate.getNextState()))
                removeGate(gate);
        }
        // Only states that were saved before are queued as DELETED; a NEW state is simply dropped.
        if (state.getModificationType() != NEW)
        {
            state.setModificationType(DELETED);
            deletedStates_.addElement(state);
        }
        if (modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    public int getStatesNum()
    {
        return states_.size();
    }

    public LifecycleState getNthState(int n)
    {
        // Out-of-range indexes give null rather than throwing.
        if (n < 0 || n >= states_.size())
            return null;
        return (LifecycleState) states_.elementAt(n);
    }

    public LifecycleState getStateByName(String name)
    {
        if (name == null)
            return null;
        for (int i = 0; i < states_.size(); i++)
        {
            LifecycleState state = (LifecycleState) states_.elementAt(i);
            // Names are compared exactly; if two states share a name, the first in list order is
            // returned.
            if (name.equals(state.getState()))
                return state;
        }
        return null;
    }

    /**
     * @param p Point(row, col) set by doLayout.
     */
    public LifecycleState getStateByCoordinates(Point p)
    {
        if (p == null)
            return null;
        for (int i = 0; i < states_.size(); i++)
        {
            LifecycleState state = (LifecycleState) states_.elementAt(i);
            // Point.equals compares both x (row) and y (column), and coordinates are only as
            // current as the last doLayout run.
            if (p.equals(state.getCoordinates()))
                return state;
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Gates
    // ------------------------------------------------------------------------------------------

    public void addGate(LifecycleGate gate)
    {
        // Null gates and duplicates are ignored, so addState can pass gates that are already
        // present.
        if (gate != null && !gates_.contains(gate))
            gates_.addElement(gate);
    }

    /**
     * remove a gate from the graph and from its source state. A gate marked DELETED is kept to be
     * sent on the next save.
     */
    public void removeGate(LifecycleGate gate)
    {
        // The gate is also detached from the state named by its previous state; if no state has
        // that name, it only leaves the graph list.
        gates_.removeElement(gate);
        LifecycleState source = getStateByName(gate.getPrevState());
        if (source != null)
            source.removeGate(gate);
        // Only gates that already carry DELETED are queued for the next save; NEW or EXISTING
        // gates are dropped without being sent as deletions.
        if (gate.getModificationType() == DELETED && !deletedGates_.contains(gate))
            deletedGates_.addElement(gate);
        if (modification_type_ != NEW)
            setModificationType(MODIFIED);
    }

    public int getGatesNum()
    {
        return gates_.size();
    }

    public LifecycleGate getNthGate(int n)
    {
        if (n < 0 || n >= gates_.size())
            return null;
        return (LifecycleGate) gates_.elementAt(n);
    }

    public LifecycleGate getGateById(int id)
    {
        for (int i = 0; i < gates_.size(); i++)
        {
            LifecycleGate gate = (LifecycleGate) gates_.elementAt(i);
            // The first match wins; an id of -1 from getIntId matches any part whose own id is -1.
            if (gate.getId() == id)
                return gate;
        }
        return null;
    }

    /**
     * get the gate going from the state at src to the state at dst.
     */
    public LifecycleGate getGateByCoordinates(Point src, Point dst)
    {
        LifecycleState source = getStateByCoordinates(src);
        LifecycleState destination = getStateByCoordinates(dst);
        if (source == null || destination == null)
            return null;
        // Only gates leaving the source state are checked, so a gate from dst to src is not
        // returned; among several gates to the destination, the first wins.
        for (int i = 0; i < source.getGatesNum(); i++)
        {
            LifecycleGate gate = source.getNthGate(i);
            if (gate != null && destination.getState() != null && destination.getState().equals(gate.getNextState()))
                return gate;
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Conditions, operations, commands and predicates
    // ------------------------------------------------------------------------------------------

    public void addCondition(LifecycleCondition condition)
    {
        if (!conditions_.contains(condition))
            conditions_.addElement(condition);
    }

    public LifecycleCondition getConditionById(int id)
    {
        for (int i = 0; i < conditions_.size(); i++)
        {
            LifecycleCondition condition = (LifecycleCondition) conditions_.elementAt(i);
            if (condition.getId() == id)
                return condition;
        }
        return null;
    }

    public void addOperation(LifecycleOperation operation)
    {
        if (!operations_.contains(operation))
            operations_.addElement(operation);
    }

    public LifecycleOperation getOperationById(int id)
    {
        for (int i = 0; i < operations_.size(); i++)
        {
            LifecycleOperation operation = (LifecycleOperation) operations_.elementAt(i);
            if (operation.getId() == id)
                return operation;
        }
        return null;
    }

    public void addCommand(LifecycleCommand command)
    {
        if (!commands_.contains(command))
            commands_.addElement(command);
    }

    public LifecycleCommand getCommandById(int id)
    {
        for (int i = 0; i < commands_.size(); i++)
        {
            LifecycleCommand command = (LifecycleCommand) commands_.elementAt(i);
            if (command.getId() == id)
                return command;
        }
        return null;
    }

    public void addPredicat(LifecyclePredicat predicat)
    {
        if (!predicats_.contains(predicat))
            predicats_.addElement(predicat);
    }

    public LifecyclePredicat getPredicatById(int id)
    {
        for (int i = 0; i < predicats_.size(); i++)
        {
            LifecyclePredicat predicat = (LifecyclePredicat) predicats_.elementAt(i);
            if (predicat.getId() == id)
                return predicat;
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Layout
    // ------------------------------------------------------------------------------------------

    /**
     * give every state a Point(row, col): the column is the number of gates from the first state
     * (states that cannot be reached start new columns), the row is the order within the column.
     */
    public void doLayout()
    {
        // placed records every state already queued, so each state gets exactly one coordinate
        // even when gates form cycles; rowsPerColumn holds the next free row of each column.
        Hashtable placed = new Hashtable();
        Vector rowsPerColumn = new Vector();
        for (int s = 0; s < states_.size(); s++)
        {
            LifecycleState start = (LifecycleState) states_.elementAt(s);
            if (placed.containsKey(start))
                continue;
            Vector level = new Vector();
            level.addElement(start);
            placed.put(start, start);
            // A state not yet placed starts a new column after all columns used so far. Example:
            // A→B, A→C, B→D plus an unreachable E give A(0,0), B(0,1), C(1,1), D(0,2), then
            // E(0,3); colNum_ becomes 4 and rowNum_ 2.
            int col = rowsPerColumn.size();
            while (!level.isEmpty())
            {
                // Columns are created on demand as the walk goes one gate deeper.
                while (rowsPerColumn.size() <= col)
                    rowsPerColumn.addElement(Integer.valueOf(0));
                Vector next = new Vector();
                for (int i = 0; i < level.size(); i++)
                {
                    LifecycleState state = (LifecycleState) level.elementAt(i);
                    // The Point is built as (row, col), so Point.x holds the row and Point.y the
                    // column.
                    int row = ((Integer) rowsPerColumn.elementAt(col)).intValue();
                    state.setCoordinates(new Point(row, col));
                    rowsPerColumn.setElementAt(Integer.valueOf(row + 1), col);
                    for (int g = 0; g < state.getGatesNum(); g++)
                    {
                        LifecycleGate gate = state.getNthGate(g);
                        LifecycleState target = (gate == null) ? null : getStateByName(gate.getNextState());
                        // Targets whose name matches no state, and states already placed, are
                        // skipped, which makes the walk breadth-first and puts each state at its
                        // shortest gate distance from the state that started the walk.
                        if (target != null && !placed.containsKey(target))
                        {
                            placed.put(target, target);
                            next.addElement(target);
                        }
                    }
                }
                level = next;
                col++;
            }
        }
        // rowNum_ is the height of the tallest column, not a sum; an empty graph gives 0 rows and
        // 0 columns.
        colNum_ = rowsPerColumn.size();
        rowNum_ = 0;
        for (int i = 0; i < rowsPerColumn.size(); i++)
            rowNum_ = Math.max(rowNum_, ((Integer) rowsPerColumn.elementAt(i)).intValue());
    }

    public int getRowNum()
    {
        return rowNum_;
    }

    public int getColNum()
    {
        return colNum_;
    }

    // ------------------------------------------------------------------------------------------
    // Conversion to the server XNode
    // ------------------------------------------------------------------------------------------

    /**
     * fill the given XNode with the graph: its name, the type "LifecycleGraph-&lt;modification&gt;"
     * and the nodes of the states (the first one being the primary state carrying the graph
     * attributes) with their gates.
     *
     * @return false if a part of the graph could not be converted.
     */
    public boolean convertToXNode(XNode node)
    {
        // Sends the graph's own modification type, so a DELETED graph is written as
        // "LifecycleGraph-DELETED" and an EXISTING one as "LifecycleGraph-EXISTING".
        return pack(node, modification_type_);
    }

    /**
     * fill the given XNode with the graph for the update of an existing lifecycle.
     */
    public boolean updateXNode(XNode node)
    {
        // Any graph that is not NEW, including an EXISTING or DELETED one, is sent as MODIFIED.
        return pack(node, (modification_type_ == NEW) ? NEW : MODIFIED);
    }

    private boolean pack(XNode node, int modification)
    {
        LifecycleGraphTrace.println("[LifecycleGraph] convertToXNode " + name_);
        // A missing or blank name fails before any node is built, and the given XNode is left
        // untouched.
        if (name_ == null || name_.trim().length() == 0)
        {
            LifecycleGraphTrace.println("Lifecycle name is required!");
            return false;
        }
        Vector nodes = new Vector();
        boolean ok = true;
        try
        {
            // Conversion stops at the first part that fails; i == 0 marks the first state as the
            // primary one.
            for (int i = 0; ok && i < states_.size(); i++)
            {
                LifecycleState state = (LifecycleState) states_.elementAt(i);
                ok = state.convertToNodes(nodes, i == 0);
                // Queued deleted gates are written right after the state they leave; a deleted
                // gate whose previous state is no longer in the graph is not written.
                for (int j = 0; ok && j < deletedGates_.size(); j++)
                {
                    LifecycleGate gate = (LifecycleGate) deletedGates_.elementAt(j);
                    if (state.getState() != null && state.getState().equals(gate.getPrevState()))
                        ok = gate.convertToNodes(nodes);
                }
            }
            // Deleted states come last, and none of them is written as primary.
            for (int i = 0; ok && i < deletedStates_.size(); i++)
                ok = ((LifecycleState) deletedStates_.elementAt(i)).convertToNodes(nodes, false);
        }
        catch (Exception e)
        {
            // Any exception thrown during conversion is logged and turned into a plain false
            // result.
            EnovLogger.exception(this, e);
            ok = false;
        }
        // On failure the XNode fields are never assigned, and any nodes already collected in the
        // local list are discarded.
        if (!ok)
            return false;

        String modificationStr = null;
        switch (modification)
        {
            case NEW:
                modificationStr = "NEW";
                break;
            case MODIFIED:
                modificationStr = "MODIFIED";
                break;
            case DELETED:
                modificationStr = "DELETED";
                break;
            // Any other value, EXISTING or an unknown number, is written as "EXISTING".
            default:
                modificationStr = "EXISTING";
                break;
        }
        Node[] nodeArray = new Node[nodes.size()];
        // The array is sized to the vector, so copyInto fills it exactly.
        nodes.copyInto(nodeArray);
        node.Name = name_;
        node.Type = "LifecycleGraph-" + modificationStr;
        node.Environment = "PRODUCT";
        node.Nodes = nodeArray;
        return true;
    }
}
