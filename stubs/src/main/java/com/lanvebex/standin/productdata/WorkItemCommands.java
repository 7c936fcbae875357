/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The work item commands of WIModel that make, change and delete the work items
 * themselves (ChangeCommands serves their statuses and sub-objects):
 *
 *   ECW_Create            Param0: the new work items, one XNode each (the work item's node
 *                         first); Param0: them as stored, each in the first status of the
 *                         Active lifecycle of its type; result: the error level
 *   ECW_UpdateCWObjects   Param0: work items and sub-objects with their new values; Param0: them
 *                         as stored
 *   ECW_Delete            Param0: the work items to delete, with what is aggregated under them
 *
 * The error level "result" is 0 when done, 3 after an error, whose message is in the stack.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;

public class WorkItemCommands
{
    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public WorkItemCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the work items; false when the name is none of those served. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("ECW_Create"))
            create(call);
        else if (name.equals("ECW_UpdateCWObjects"))
            update(call);
        else if (name.equals("ECW_Delete"))
            delete(call);
        else
            return false;
        return true;
    }

    private static XNode[] xnodes(CommandCall call)
    {
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        return (xnodes == null) ? new XNode[0] : xnodes;
    }

    private static void error(CommandCall call, String text)
    {
        call.message(CommandCall.ERROR, text);
        call.setOutput("result", ChangeCommands.ERRORS);
    }

    /** ECW_Create: each work item stored under a new uuid, named by its node, in its first status. */
    private void create(CommandCall call) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        StoredObject[] created = new StoredObject[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            Node[] nodes = VariantData.nodes(xnodes[i]);
            if (nodes.length == 0) {
                error(call, "The work item to create is missing.");
                return;
            }
            Node node = nodes[0];
            String type = VariantData.isOneOf(node.Type, ChangeCommands.WORK_ITEMS) ? node.Type : xnodes[i].Type;
            if (!VariantData.isOneOf(type, ChangeCommands.WORK_ITEMS)) {
                error(call, "A work item of type " + type + " cannot be created.");
                return;
            }
            node.Type = type;
            created[i] = mapper.create(node, xnodes[i].Environment == null || xnodes[i].Environment.length() == 0
                                             ? "PRODUCT" : xnodes[i].Environment, xnodes[i].Type);
            if (created[i].getName().length() == 0) {
                error(call, "The work item has no name.");
                return;
            }
            StoredObject[] same = store.query(new String[] { type }, null, true);
            for (int s = 0; s < same.length; s++) {
                if (same[s].getName().equals(created[i].getName())) {
                    error(call, "A work item " + created[i].getName() + " already exists.");
                    return;
                }
            }
            created[i].setAttribute(ChangeCommands.STATUS, AttributeValue.text(LifecycleCommands.initialStatus(store, type)));
        }
        XNode[] result = new XNode[created.length];
        for (int i = 0; i < created.length; i++) {
            store.add(created[i]);
            result[i] = mapper.toXNode(created[i], 0);
        }
        call.setOutput("Param0", new XNodeSeqStreamerLT(result));
        call.setOutput("result", ChangeCommands.DONE);
    }

    /** ECW_UpdateCWObjects: the values of each node set on the object it names. */
    private void update(CommandCall call) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        XNode[] result = new XNode[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject target = mapper.target(xnodes[i]);
            if (target == null) {
                error(call, "The object " + xnodes[i].Name + " is not found in the database.");
                return;
            }
            mapper.apply(VariantData.last(xnodes[i]), target);
            result[i] = mapper.toXNode(target, 0);
        }
        store.changed();
        call.setOutput("Param0", new XNodeSeqStreamerLT(result));
        call.setOutput("result", ChangeCommands.DONE);
    }

    /** ECW_Delete: each work item removed with its sub-objects. */
    private void delete(CommandCall call) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        for (int i = 0; i < xnodes.length; i++) {
            Node[] nodes = VariantData.nodes(xnodes[i]);
            StoredObject item = store.get(nodes.length == 0 ? null : nodes[0].UUID);
            if (item == null || !VariantData.isOneOf(item.getType(), ChangeCommands.WORK_ITEMS)) {
                error(call, "The work item " + xnodes[i].Name + " is not found in the database.");
                return;
            }
            String refused = store.checkRemove(item.getUUID());
            if (refused != null) {
                error(call, item.getName() + " cannot be deleted: " + refused + ".");
                return;
            }
            store.remove(item.getUUID());
        }
        call.setOutput("Param0", new XNodeSeqStreamerLT(xnodes));
        call.setOutput("result", ChangeCommands.DONE);
    }
}
