/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The instance tree the product editor shows in a product context, as its refresh sends
 * and reads it (ProductContextModel.refreshInstances, after a filter is set or reset):
 *
 *   VDPContextsetXISTree   contextID, showParts, Param0 the tree (the product, then the instances
 *                          under it, each at its level, in tree order)
 *   VDPContextgetXISTree   contextID; result that tree read again: the objects still stored, less
 *                          those the session's configuration filter leaves out
 *                          (ConfigFilterCommands) with the objects under them
 *
 * The tree is kept for the session and context until it is set again.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;
import java.util.Vector;

public class ContextTreeCommands
{
    /** Session and context to the tree set in it. */
    private static final Hashtable trees = new Hashtable();

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public ContextTreeCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the context tree; false for a command it does not answer. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        String key = call.getSession() + "/" + call.getInt("contextID", 0);
        if (name.equals("VDPContextsetXISTree")) {
            XNode[] tree = (XNode[]) call.getStreamed("Param0");
            trees.put(key, tree == null ? new XNode[0] : tree);
        }
        else if (name.equals("VDPContextgetXISTree")) {
            XNode[] tree = (XNode[]) trees.get(key);
            if (tree == null) {
                call.fail("No instance tree is set in this context.");
                return true;
            }
            Vector found = new Vector();
            int goneLevel = Integer.MAX_VALUE;
            for (int i = 0; i < tree.length; i++) {
                int level = tree[i].Nodes[tree[i].Nodes.length - 1].Level;
                if (level > goneLevel)
                    continue;
                StoredObject object = mapper.target(tree[i]);
                goneLevel = (object == null) ? level : Integer.MAX_VALUE;
                if (object != null)
                    found.addElement(mapper.toXNode(object, level));
            }
            new ConfigFilterCommands(store, mapper).narrow(call, found);
            call.setOutput("result", new XNodeSeqStreamerLT(VariantData.toArray(found)));
        }
        else
            return false;
        return true;
    }
}
