/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The alternate parts of a part, as the alternate part tab (AlternatePartModel) sends
 * them:
 *
 *   VDPAlt_putAlternate     Param0 the part (its version), Param1 the part that may replace it,
 *                           Param2 its identifier (its V_ID); the alternate relation
 *   VDPAlt_removeAlternate  Param0 the part, Param1 the alternate part; its relation is removed
 *   VDPAlt_getAlternate     Param0 the part; result its alternate parts
 *   VDP_GetAltRelations     Param0 the part; relations its alternate relations
 *
 * An alternate relation is an ENOVIA_VPMAlternateRelation object from the part (V_from) to its
 * alternate (V_to), named after the alternate. A part is an alternate of another once, and not of
 * itself.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class AlternateCommands
{
    static final String RELATION = "ENOVIA_VPMAlternateRelation";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public AlternateCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the alternate parts; false for a command it does not answer. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (!name.equals("VDPAlt_putAlternate") && !name.equals("VDPAlt_removeAlternate") && !name.equals("VDPAlt_getAlternate")
            && !name.equals("VDP_GetAltRelations"))
            return false;
        StoredObject part = mapper.target((XNode) call.getStreamed("Param0"));
        if (part == null) {
            call.fail("The part is not found in the database.");
            return true;
        }
        StoredObject[] relations = relations(part);
        if (name.equals("VDPAlt_getAlternate")) {
            Vector alternates = new Vector();
            for (int i = 0; i < relations.length; i++) {
                StoredObject alternate = store.get(VariantData.value(relations[i], VariantData.TO));
                if (alternate != null)
                    alternates.addElement(mapper.toXNode(alternate, 0));
            }
            call.setOutput("result", new XNodeSeqStreamerLT(VariantData.toArray(alternates)));
            return true;
        }
        if (name.equals("VDP_GetAltRelations")) {
            call.setOutput("relations", new XNodeSeqStreamerLT(mapper.toXNodes(relations, 0)));
            return true;
        }
        StoredObject alternate = mapper.target((XNode) call.getStreamed("Param1"));
        if (alternate == null) {
            call.fail("The alternate part is not found in the database.");
            return true;
        }
        StoredObject relation = null;
        for (int i = 0; i < relations.length; i++)
            if (alternate.getUUID().equals(VariantData.value(relations[i], VariantData.TO)))
                relation = relations[i];
        if (name.equals("VDPAlt_removeAlternate")) {
            if (relation == null)
                call.fail(alternate.getName() + " is not an alternate of " + part.getName() + ".");
            else
                store.remove(relation.getUUID());
            return true;
        }
        if (relation != null) {
            call.fail(alternate.getName() + " is already an alternate of " + part.getName() + ".");
            return true;
        }
        if (alternate == part) {
            call.fail("A part is no alternate of itself.");
            return true;
        }
        relation = new StoredObject(store.newUUID(), RELATION);
        relation.setEnvironment(part.getEnvironment());
        relation.setXNodeType(RELATION);
        relation.setName(alternate.getName());
        relation.setAttribute(VariantData.FROM, new AttributeValue(AttributeValue.STRING, new String[] { part.getUUID() }));
        relation.setAttribute(VariantData.TO, new AttributeValue(AttributeValue.STRING, new String[] { alternate.getUUID() }));
        store.add(relation);
        return true;
    }

    /** The alternate relations from a part. */
    private StoredObject[] relations(StoredObject part)
    {
        StoredObject[] all = store.query(new String[] { RELATION }, null, true);
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++)
            if (part.getUUID().equals(VariantData.value(all[i], VariantData.FROM)))
                found.addElement(all[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }
}
