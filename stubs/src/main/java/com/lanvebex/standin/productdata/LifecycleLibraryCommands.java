/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The library of the lifecycle editor (LifecycleModel): the conditions, operations and
 * commands its gates can use. This server has no library of its own: those it knows are the ones
 * the stored lifecycle graphs use (their LifecycleCondition, LifecycleOperation and
 * LifecycleCommand nodes, see LifecycleCommands), each by its name; it knows no late type.
 *
 *   EDL_GetListOfConditions, EDL_GetListOfOperations, EDL_GetListOfCommands
 *                                    result: one XNode named by each
 *   EDL_GetListOfConditionLateTypes  result: none
 *   EDL_GetCondDefinition, EDL_GetOperDefinition, EDL_GetComDefinition
 *                                    Param0: an XNode named by one; result: its node, as stored
 *                                    in the first graph that uses it (none when no graph does)
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class LifecycleLibraryCommands
{
    static final String CONDITION = "LifecycleCondition";
    static final String OPERATION = "LifecycleOperation";
    static final String COMMAND = "LifecycleCommand";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public LifecycleLibraryCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the lifecycle library; false when the name is none of them. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        if (name.equals("EDL_GetListOfConditions"))
            list(call, CONDITION);
        else if (name.equals("EDL_GetListOfOperations"))
            list(call, OPERATION);
        else if (name.equals("EDL_GetListOfCommands"))
            list(call, COMMAND);
        else if (name.equals("EDL_GetListOfConditionLateTypes"))
            call.setOutput("result", new XNodeSeqStreamerLT(new XNode[0]));
        else if (name.equals("EDL_GetCondDefinition"))
            definition(call, CONDITION);
        else if (name.equals("EDL_GetOperDefinition"))
            definition(call, OPERATION);
        else if (name.equals("EDL_GetComDefinition"))
            definition(call, COMMAND);
        else
            return false;
        return true;
    }

    /** The nodes of a type in the stored graphs, one a name. */
    private StoredObject[] used(String type)
    {
        StoredObject[] graphs = store.query(new String[] { LifecycleCommands.GRAPH }, null, true);
        Vector names = new Vector();
        Vector found = new Vector();
        for (int g = 0; g < graphs.length; g++) {
            StoredObject[] nodes = store.children(graphs[g].getUUID());
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].getType().equals(type) && !names.contains(nodes[i].getName())) {
                    names.addElement(nodes[i].getName());
                    found.addElement(nodes[i]);
                }
            }
        }
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    private void list(CommandCall call, String type)
    {
        StoredObject[] nodes = used(type);
        XNode[] result = new XNode[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            result[i] = new XNode(nodes[i].getName(), type, new Node[0]);
        call.setOutput("result", new XNodeSeqStreamerLT(result));
    }

    private void definition(CommandCall call, String type)
    {
        XNode named = (XNode) call.getStreamed("Param0");
        StoredObject[] nodes = used(type);
        Vector found = new Vector();
        for (int i = 0; i < nodes.length && named != null; i++)
            if (nodes[i].getName().equals(named.Name))
                found.addElement(mapper.toXNode(nodes[i], 0));
        call.setOutput("result", new XNodeSeqStreamerLT(VariantData.toArray(found)));
    }
}
