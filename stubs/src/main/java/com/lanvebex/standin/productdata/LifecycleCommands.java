/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The lifecycle server of the ENOVIA applications (the EDL_ commands of LifecycleModel)
 * and the status rules the change commands take from it.
 *
 * A lifecycle graph is kept in the store as a LifecycleGraph object (its name, its status
 * graph_status: Define, Active, then Obsolete) with its nodes aggregated under it in their order,
 * each of the type of the client's node (LifecycleRootStatus, LifecycleState, LifecycleGate,
 * LifecycleCondition, LifecycleOperation, LifecycleCommand, LifecyclePredicate) without the
 * marker of the client's change (-NEW, -MODIFIED, -EXISTING). A state node names a status and
 * carries the type of the objects the lifecycle is for (graph_type); the gate nodes after it are
 * the transitions out of that status, each to the status of its nls_nextstate. The Active
 * lifecycle of an object's type gives the transitions of its status (V_status).
 *
 *   EDL_GetListOfLifecycleNames   result: the lifecycles
 *   EDL_GetLifecycleInstance      Param0: XNodes named by lifecycles; result: those lifecycles
 *   EDL_UpdateLifecycles          Param0: the lifecycles to write; result: one XNode named TRUE
 *   EDL_DeleteLifecycles          Param0: XNodes named by the lifecycles to delete
 *   EDL_GetLifecycleTransitions   Param0: XNodes named by lifecycles; result: their transitions
 *   EDL_ApplyLifecycleTransitions Param0: the transition, Param1: the lifecycle
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class LifecycleCommands
{
    static final String GRAPH = "LifecycleGraph";
    static final String STATUS = "graph_status";
    static final String TYPE = "graph_type";
    static final String NEXT_STATE = "nls_nextstate";
    static final String ROOT_STATE = "LifecycleRootStatus";
    static final String STATE = "LifecycleState";
    static final String GATE = "LifecycleGate";
    static final String[] NODE_TYPES = { ROOT_STATE, STATE, GATE, "LifecycleCondition", "LifecycleOperation",
                                         "LifecycleCommand", "LifecyclePredicate" };

    /** The statuses of a lifecycle graph and the transition into each one after the first. */
    static final String DEFINE = "Define";
    static final String ACTIVE = "Active";
    static final String OBSOLETE = "Obsolete";
    static final String[] GRAPH_STATUSES = { DEFINE, ACTIVE, OBSOLETE };
    static final String[] GRAPH_TRANSITIONS = { "", "Activate", "Make obsolete" };

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public LifecycleCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs an EDL_ command; false when the name is none of them. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("EDL_GetListOfLifecycleNames"))
            list(call);
        else if (name.equals("EDL_GetLifecycleInstance"))
            instances(call);
        else if (name.equals("EDL_UpdateLifecycles"))
            update(call);
        else if (name.equals("EDL_DeleteLifecycles"))
            delete(call);
        else if (name.equals("EDL_GetLifecycleTransitions"))
            graphTransitions(call);
        else if (name.equals("EDL_ApplyLifecycleTransitions"))
            applyGraphTransition(call);
        else
            return false;
        return true;
    }

    // ------------------------------------------------------------------
    // Lifecycle graphs

    static StoredObject graph(ProductDataStore store, String name)
    {
        StoredObject[] graphs = store.query(new String[] { GRAPH }, null, true);
        for (int i = 0; i < graphs.length; i++)
            if (graphs[i].getName().equals(name))
                return graphs[i];
        return null;
    }

    static String status(StoredObject graph)
    {
        String status = VariantData.value(graph, STATUS);
        return (status.length() == 0) ? DEFINE : status;
    }

    /** The XNode of a lifecycle: its nodes, the states telling its status. */
    private XNode xnode(StoredObject graph)
    {
        StoredObject[] nodes = store.children(graph.getUUID());
        Node[] list = new Node[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            list[i] = mapper.toNode(nodes[i], 0);
            if (nodes[i].getType().equals(ROOT_STATE) || nodes[i].getType().equals(STATE)) {
                Vector attributes = new Vector();
                for (int a = 0; a < list[i].AttributeList.length; a++)
                    if (!list[i].AttributeList[a].Name.equals(STATUS))
                        attributes.addElement(list[i].AttributeList[a]);
                attributes.addElement(new ProductAttribute(STATUS, AttributeValue.text(status(graph)).toAny()));
                list[i].AttributeList = new ProductAttribute[attributes.size()];
                attributes.copyInto(list[i].AttributeList);
            }
        }
        return new XNode(graph.getName(), GRAPH, list);
    }

    /** EDL_GetListOfLifecycleNames: result every lifecycle. */
    private void list(CommandCall call)
    {
        StoredObject[] graphs = store.query(new String[] { GRAPH }, null, true);
        XNode[] result = new XNode[graphs.length];
        for (int i = 0; i < graphs.length; i++)
            result[i] = xnode(graphs[i]);
        call.setOutput("result", new XNodeSeqStreamerLT(result));
    }

    /** EDL_GetLifecycleInstance: Param0 XNodes named by lifecycles; result those that exist. */
    private void instances(CommandCall call)
    {
        XNode[] names = xnodes(call, "Param0");
        Vector found = new Vector();
        for (int i = 0; i < names.length; i++) {
            StoredObject graph = graph(store, names[i].Name);
            if (graph != null)
                found.addElement(xnode(graph));
        }
        call.setOutput("result", new XNodeSeqStreamerLT(VariantData.toArray(found)));
    }

    /**
     * EDL_UpdateLifecycles: Param0 the lifecycles, each its nodes (those marked -DELETED left
     * out); a lifecycle already stored must still be in status Define. Result one XNode named TRUE.
     */
    private void update(CommandCall call) throws IOException
    {
        XNode[] graphs = xnodes(call, "Param0");
        for (int i = 0; i < graphs.length; i++) {
            if (graphs[i].Name == null || graphs[i].Name.trim().length() == 0) {
                call.fail("A lifecycle has no name.");
                return;
            }
            StoredObject graph = graph(store, graphs[i].Name);
            if (graph != null && !status(graph).equals(DEFINE)) {
                call.fail("The lifecycle " + graphs[i].Name + " is " + status(graph) + ": only a lifecycle in status Define may be changed.");
                return;
            }
        }
        for (int i = 0; i < graphs.length; i++) {
            StoredObject graph = graph(store, graphs[i].Name);
            if (graph == null) {
                graph = new StoredObject(store.newUUID(), GRAPH);
                graph.setName(graphs[i].Name);
                graph.setAttribute(STATUS, AttributeValue.text(DEFINE));
                store.add(graph);
            }
            else {
                StoredObject[] old = store.children(graph.getUUID());
                for (int k = 0; k < old.length; k++)
                    store.remove(old[k].getUUID());
            }
            Node[] nodes = VariantData.nodes(graphs[i]);
            for (int n = 0; n < nodes.length; n++) {
                String type = baseType(nodes[n].Type);
                if (type == null || nodes[n].Type.endsWith("-DELETED"))
                    continue;
                StoredObject node = new StoredObject(store.newUUID(), type);
                node.setName(nodes[n].Name);
                for (int a = 0; nodes[n].AttributeList != null && a < nodes[n].AttributeList.length; a++) {
                    ProductAttribute attribute = nodes[n].AttributeList[a];
                    AttributeValue value = AttributeValue.fromAny(attribute.Value);
                    if (attribute.Name != null && !attribute.Name.equals(STATUS) && value.getKind() != AttributeValue.NONE)
                        node.setAttribute(attribute.Name, value);
                }
                node.setFather(graph.getUUID());
                store.add(node);
            }
        }
        call.setOutput("result", new XNodeSeqStreamerLT(new XNode[] { new XNode("TRUE", GRAPH, new Node[0]) }));
    }

    /** The type of a lifecycle node without the marker of the client's change; null for another type. */
    static String baseType(String type)
    {
        for (int i = 0; type != null && i < NODE_TYPES.length; i++)
            if (type.startsWith(NODE_TYPES[i]))
                return NODE_TYPES[i];
        return null;
    }

    /** EDL_DeleteLifecycles: Param0 XNodes named by lifecycles in status Define. */
    private void delete(CommandCall call) throws IOException
    {
        XNode[] names = xnodes(call, "Param0");
        for (int i = 0; i < names.length; i++) {
            StoredObject graph = graph(store, names[i].Name);
            if (graph == null) {
                call.fail("The lifecycle " + names[i].Name + " does not exist.");
                return;
            }
            if (!status(graph).equals(DEFINE)) {
                call.fail("The lifecycle " + names[i].Name + " is " + status(graph) + ": only a lifecycle in status Define may be deleted.");
                return;
            }
            store.remove(graph.getUUID());
        }
    }

    /** EDL_GetLifecycleTransitions: Param0 XNodes named by lifecycles; result their transitions. */
    private void graphTransitions(CommandCall call)
    {
        XNode[] names = xnodes(call, "Param0");
        Vector transitions = new Vector();
        for (int i = 0; i < names.length; i++) {
            StoredObject graph = graph(store, names[i].Name);
            if (graph == null) {
                call.fail("The lifecycle " + names[i].Name + " does not exist.");
                return;
            }
            int index = indexOf(GRAPH_STATUSES, status(graph));
            if (index >= 0 && index + 1 < GRAPH_STATUSES.length && !transitions.contains(GRAPH_TRANSITIONS[index + 1]))
                transitions.addElement(GRAPH_TRANSITIONS[index + 1]);
        }
        String[] list = new String[transitions.size()];
        transitions.copyInto(list);
        call.setOutput("result", new CATStringList(list));
    }

    /** EDL_ApplyLifecycleTransitions: Param0 the transition, Param1 the lifecycle. */
    private void applyGraphTransition(CommandCall call) throws IOException
    {
        String transition = call.getString("Param0", "");
        StoredObject graph = graph(store, call.getString("Param1", ""));
        if (graph == null) {
            call.fail("The lifecycle " + call.getString("Param1", "") + " does not exist.");
            return;
        }
        int index = indexOf(GRAPH_STATUSES, status(graph));
        if (index < 0 || index + 1 >= GRAPH_STATUSES.length || !GRAPH_TRANSITIONS[index + 1].equals(transition)) {
            call.fail("The transition " + transition + " does not apply to the lifecycle " + graph.getName() + " in status " + status(graph) + ".");
            return;
        }
        if (GRAPH_STATUSES[index + 1].equals(ACTIVE)) {
            String type = type(store, graph);
            StoredObject other = active(store, type);
            if (type.length() > 0 && other != null) {
                call.fail("The lifecycle " + other.getName() + " is already active for " + type + ".");
                return;
            }
        }
        graph.setAttribute(STATUS, AttributeValue.text(GRAPH_STATUSES[index + 1]));
        store.changed();
    }

    private static int indexOf(String[] list, String value)
    {
        for (int i = 0; i < list.length; i++)
            if (list[i].equals(value))
                return i;
        return -1;
    }

    private static XNode[] xnodes(CommandCall call, String name)
    {
        XNode[] xnodes = (XNode[]) call.getStreamed(name);
        return (xnodes == null) ? new XNode[0] : xnodes;
    }

    // ------------------------------------------------------------------
    // Status rules of the objects

    /** The type of the objects a lifecycle is for, "" when its states name none. */
    static String type(ProductDataStore store, StoredObject graph)
    {
        StoredObject[] nodes = store.children(graph.getUUID());
        for (int i = 0; i < nodes.length; i++) {
            String type = VariantData.value(nodes[i], TYPE);
            if (type.length() > 0)
                return type;
        }
        return "";
    }

    /** The Active lifecycle of a type, null when it has none. */
    static StoredObject active(ProductDataStore store, String type)
    {
        StoredObject[] graphs = store.query(new String[] { GRAPH }, null, true);
        for (int i = 0; i < graphs.length; i++)
            if (status(graphs[i]).equals(ACTIVE) && type(store, graphs[i]).equals(type))
                return graphs[i];
        return null;
    }

    private static StoredObject active(ProductDataStore store, StoredObject object)
    {
        StoredObject graph = active(store, object.getType());
        if (graph == null && !object.getDerivedType().equals(object.getType()))
            graph = active(store, object.getDerivedType());
        return graph;
    }

    /**
     * The transitions out of an object's status (V_status) in the Active lifecycle of its type:
     * each the name of a gate, then the status it leads to. None when the type has no lifecycle.
     */
    static String[][] transitions(ProductDataStore store, StoredObject object)
    {
        StoredObject graph = active(store, object);
        if (graph == null)
            return new String[0][];
        String status = VariantData.value(object, ChangeCommands.STATUS);
        StoredObject[] nodes = store.children(graph.getUUID());
        Vector found = new Vector();
        boolean inState = false;
        for (int i = 0; i < nodes.length; i++) {
            String type = nodes[i].getType();
            if (type.equals(ROOT_STATE) || type.equals(STATE))
                inState = nodes[i].getName().equals(status);
            else if (inState && type.equals(GATE))
                found.addElement(new String[] { nodes[i].getName(), VariantData.value(nodes[i], NEXT_STATE) });
        }
        String[][] list = new String[found.size()][];
        found.copyInto(list);
        return list;
    }

    /** The first status of the Active lifecycle of a type, "" when it has none. */
    static String initialStatus(ProductDataStore store, String type)
    {
        StoredObject graph = active(store, type);
        if (graph == null)
            return "";
        StoredObject[] nodes = store.children(graph.getUUID());
        for (int i = 0; i < nodes.length; i++)
            if (nodes[i].getType().equals(ROOT_STATE) || nodes[i].getType().equals(STATE))
                return nodes[i].getName();
        return "";
    }
}
