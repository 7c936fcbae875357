/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The change management calls of the ECR and ECO applications that ChangeCommands and
 * WorkItemCommands do not serve:
 *
 *   ECW_CWGetSubStatus    Param0: one XNode, the work item's node carrying X_bit_position, the
 *                         sub-status asked (ECRModel.RunSubStatusCheck, before an ECR is promoted
 *                         to an ECO); result: "Y" or "N"
 *   ECW_CWChildrenGetAll  Param0: the work item; Param0: one XNode, the work item's node then
 *                         those of the actions it is linked to, its deliverables (ECOModel);
 *                         result: the error level
 *
 * The sub-status bits this server keeps come from the status (V_status) of the work item in the
 * Active lifecycle of its type (see LifecycleCommands): 5, completed, when no transition leads out
 * of its status; 6, rejected, when its status is named Rejected. Another bit fails the call.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class ChangeFlowCommands
{
    static final String BIT = "X_bit_position";
    static final String COMPLETED = "5";
    static final String REJECTED = "6";
    static final String REJECTED_STATUS = "Rejected";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public ChangeFlowCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs one of these commands; false when the name is none of them. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        if (!name.equals("ECW_CWGetSubStatus") && !name.equals("ECW_CWChildrenGetAll"))
            return false;
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        Node node = (xnodes == null || xnodes.length == 0 || xnodes[0].Nodes == null || xnodes[0].Nodes.length == 0)
            ? null : xnodes[0].Nodes[0];
        StoredObject item = store.get(node == null ? null : node.UUID);
        if (item == null || !VariantData.isOneOf(item.getType(), ChangeCommands.WORK_ITEMS)) {
            call.fail("The work item " + (node == null ? "" : node.Name) + " is not found in the database.");
            return true;
        }
        if (name.equals("ECW_CWGetSubStatus"))
            subStatus(call, item, VariantData.text(VariantData.last(xnodes[0]), BIT));
        else
            children(call, item);
        return true;
    }

    private void subStatus(CommandCall call, StoredObject item, String bit)
    {
        if (COMPLETED.equals(bit))
            call.setOutput("result", (LifecycleCommands.transitions(store, item).length == 0) ? "Y" : "N");
        else if (REJECTED.equals(bit))
            call.setOutput("result", REJECTED_STATUS.equals(VariantData.value(item, ChangeCommands.STATUS)) ? "Y" : "N");
        else
            call.fail("The sub-status " + bit + " of a work item is not kept by this server.");
    }

    /** The actions the links of the work item (its ENOVIA_AFLLink sub-objects) refer to. */
    private void children(CommandCall call, StoredObject item)
    {
        StoredObject[] subs = store.children(item.getUUID());
        Vector nodes = new Vector();
        nodes.addElement(mapper.toNode(item, 0));
        for (int i = 0; i < subs.length; i++) {
            if (!subs[i].getType().equals(ChangeCommands.LINK))
                continue;
            StoredObject linked = store.get(subs[i].getReference());
            if (linked != null && linked.getType().equals(ChangeCommands.ACTION))
                nodes.addElement(mapper.toNode(linked, 1));
        }
        Node[] list = new Node[nodes.size()];
        nodes.copyInto(list);
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { new XNode(item.getName(), item.getType(),
            item.getEnvironment(), list) }));
        call.setOutput("result", ChangeCommands.DONE);
    }
}
