/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The sub-status of a work item that the ECR commands check before an ECR is promoted
 * to an ECO (PromoteECR2ECOCommand, PromoteECR2ECONewCommand, through ECRModel.RunSubStatusCheck):
 *
 *   ECW_CWGetSubStatus   Param0: one XNode, the work item's node carrying X_bit_position, the
 *                        sub-status asked; result: "Y" or "N"
 *
 * The bits this server keeps, from the status (V_status) of the work item in the Active lifecycle
 * of its type (see LifecycleCommands): 5, completed, when no transition leads out of its status;
 * 6, rejected, when its status is named Rejected. Another bit fails the call.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class SubStatusCommands
{
    static final String BIT = "X_bit_position";
    static final String COMPLETED = "5";
    static final String REJECTED = "6";
    static final String REJECTED_STATUS = "Rejected";

    private final ProductDataStore store;

    public SubStatusCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs the sub-status command; false when the name is not its own. */
    boolean run(CommandCall call)
    {
        if (!call.getName().equals("ECW_CWGetSubStatus"))
            return false;
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        Node node = (xnodes == null || xnodes.length == 0) ? null : VariantData.last(xnodes[0]);
        StoredObject item = store.get(node == null ? null : node.UUID);
        if (item == null) {
            call.fail("The work item " + (node == null ? "" : node.Name) + " is not found in the database.");
            return true;
        }
        String bit = VariantData.text(node, BIT);
        if (COMPLETED.equals(bit))
            call.setOutput("result", (LifecycleCommands.transitions(store, item).length == 0) ? "Y" : "N");
        else if (REJECTED.equals(bit))
            call.setOutput("result", REJECTED_STATUS.equals(VariantData.value(item, ChangeCommands.STATUS)) ? "Y" : "N");
        else
            call.fail("The sub-status " + bit + " of a work item is not kept by this server.");
        return true;
    }
}
