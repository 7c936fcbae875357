/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The substitute instances of a product structure, as the product editor's substitute
 * command (ItemInstanceModel.addSubstituteInstance) and the substitute instance tab
 * (SubstituteInstanceModel) send them:
 *
 *   VDPInstanceCreateSubstitutedInstance   Param0 the instance substituted (the primary), Param1
 *                                          the part that may stand in for it (its version), Param2
 *                                          lock the new instance; result the substitute instance
 *   VDPInstanceGetSubstitute               Param0 a primary instance; result its substitutes
 *   GetParentXNodeForPrimaryInstance       UUID a primary instance; result the object it is
 *                                          aggregated under
 *
 * A substitute instance is an instance of the substitute part aggregated under its primary (so an
 * expand of the structure does not list it), its instance node carrying V_issubstitute true. A
 * part substitutes an instance once, and not its own part.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class SubstituteCommands
{
    static final String INSTANCE = "ENOVIA_VPMItemInstance";
    static final String SUBSTITUTE = "V_issubstitute";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public SubstituteCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the substitutes; false for a command it does not answer. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VDPInstanceCreateSubstitutedInstance"))
            create(call);
        else if (name.equals("VDPInstanceGetSubstitute")) {
            StoredObject primary = mapper.target((XNode) call.getStreamed("Param0"));
            if (primary == null) {
                call.fail("The instance is not found in the database.");
                return true;
            }
            StoredObject[] substitutes = substitutes(primary);
            call.setOutput("result", new XNodeSeqStreamerLT(mapper.toXNodes(substitutes, level((XNode) call.getStreamed("Param0")))));
        }
        else if (name.equals("GetParentXNodeForPrimaryInstance")) {
            StoredObject primary = store.get(call.getBytes("UUID"));
            StoredObject father = (primary == null) ? null : store.get(primary.getFather());
            if (father == null) {
                call.fail("The instance is not found in the database.");
                return true;
            }
            call.setOutput("result", new XNodeStreamerLT(mapper.toXNode(father, 0)));
        }
        else
            return false;
        return true;
    }

    /** VDPInstanceCreateSubstitutedInstance. */
    private void create(CommandCall call) throws IOException
    {
        XNode primaryXNode = (XNode) call.getStreamed("Param0");
        XNode partXNode = (XNode) call.getStreamed("Param1");
        StoredObject primary = mapper.target(primaryXNode);
        if (primary == null || primary.getFather() == null || primary.getReference() == null) {
            call.fail("The instance to substitute is not found in the database.");
            return;
        }
        StoredObject part = null;
        for (int i = 0; partXNode != null && partXNode.Nodes != null && i < partXNode.Nodes.length; i++) {
            StoredObject object = store.get(partXNode.Nodes[i].UUID);
            if (object != null && object.getFather() == null)
                part = object;
        }
        if (part == null) {
            call.fail("The substitute part is not found in the database.");
            return;
        }
        if (part.getUUID().equals(primary.getReference())) {
            call.fail(part.getName() + " is the part of the instance it would substitute.");
            return;
        }
        StoredObject[] substitutes = substitutes(primary);
        for (int i = 0; i < substitutes.length; i++) {
            if (part.getUUID().equals(substitutes[i].getReference())) {
                call.fail(part.getName() + " already substitutes " + primary.getName() + ".");
                return;
            }
        }
        StoredObject substitute = new StoredObject(store.newUUID(), INSTANCE);
        substitute.setEnvironment(primary.getEnvironment());
        substitute.setXNodeType(primary.getXNodeType());
        substitute.setReference(part.getUUID());
        substitute.setFather(primary.getUUID());
        substitute.setName(part.getName() + "." + (substitutes.length + 1));
        substitute.setAttribute(SUBSTITUTE, AttributeValue.text("true"));
        if (call.getBoolean("Param2", false))
            substitute.setLockedBy(call.getSession());
        store.add(substitute);
        call.setOutput("result", new XNodeStreamerLT(mapper.toXNode(substitute, level(primaryXNode))));
    }

    /** The substitute instances of a primary instance. */
    private StoredObject[] substitutes(StoredObject primary)
    {
        StoredObject[] children = store.children(primary.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < children.length; i++)
            if ("true".equals(VariantData.value(children[i], SUBSTITUTE)))
                found.addElement(children[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    private static int level(XNode xnode)
    {
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
            return 0;
        return xnode.Nodes[xnode.Nodes.length - 1].Level;
    }
}
