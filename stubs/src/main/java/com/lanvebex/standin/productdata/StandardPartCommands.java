/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The standard part server of the ENOVIA applications (StandardPartsModel of
 * enovia.standardparts, which the standalone part programs drive): EDD_SP_<command>, iPartXNodeSeq
 * the XNodes of the parts, CommitFlag; result oXNodeSeq the XNodes as stored.
 *
 *   EDD_SP_CreateStandardPart             each XNode a new standard part: the type, derived type
 *                                         and attributes of its first node, named by its part
 *                                         number (the name of the node, else its V_ID); refused
 *                                         when a standard part of that number exists
 *   EDD_SP_UpdateStandardPart,            the attributes of the first node of each XNode set on
 *   EDD_SP_UpdateStandardPartFromAspect   the standard part of that number; refused when there
 *                                         is none
 *   EDD_SP_LinkApplicability              [0] the part (its number), [1] an applicability, stored
 *                                         under the part; result the part, then the applicability
 *
 * The standard parts are the objects of the environment STDPART.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;

public class StandardPartCommands
{
    static final String ENVIRONMENT = "STDPART";
    static final String PARTS = "iPartXNodeSeq";
    static final String RESULT = "oXNodeSeq";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public StandardPartCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs an EDD_SP_ command; false when the name is none of them. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("EDD_SP_CreateStandardPart"))
            create(call);
        else if (name.equals("EDD_SP_UpdateStandardPart") || name.equals("EDD_SP_UpdateStandardPartFromAspect"))
            update(call);
        else if (name.equals("EDD_SP_LinkApplicability"))
            link(call);
        else
            return false;
        return true;
    }

    /** The standard part of a number, or null. */
    private StoredObject part(String number)
    {
        StoredObject[] list = store.list();
        for (int i = 0; i < list.length; i++)
            if (ENVIRONMENT.equals(list[i].getEnvironment()) && list[i].getFather() == null
                && number.equals(list[i].getName()))
                return list[i];
        return null;
    }

    private static XNode[] parts(CommandCall call)
    {
        XNode[] xnodes = (XNode[]) call.getStreamed(PARTS);
        return (xnodes == null) ? new XNode[0] : xnodes;
    }

    /** The first node of an XNode, or null when it has none. */
    private static Node first(XNode xnode)
    {
        return (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0) ? null : xnode.Nodes[0];
    }

    private void create(CommandCall call) throws IOException
    {
        XNode[] xnodes = parts(call);
        StoredObject[] created = new StoredObject[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            Node node = first(xnodes[i]);
            String number = (node == null) ? "" : XNodeMapper.nameOf(node);
            if (number.length() == 0) {
                call.fail("The standard part has no part number.");
                return;
            }
            if (part(number) != null) {
                call.fail("The standard part " + number + " already exists.");
                return;
            }
            created[i] = mapper.create(node, ENVIRONMENT, xnodes[i].Type);
            created[i].setName(number);
        }
        for (int i = 0; i < created.length; i++)
            store.add(created[i]);
        call.setOutput(RESULT, new XNodeSeqStreamerLT(mapper.toXNodes(created, 0)));
    }

    private void update(CommandCall call) throws IOException
    {
        XNode[] xnodes = parts(call);
        StoredObject[] updated = new StoredObject[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            Node node = first(xnodes[i]);
            String number = (node == null) ? "" : XNodeMapper.nameOf(node);
            updated[i] = (number.length() == 0) ? null : part(number);
            if (updated[i] == null) {
                call.fail("The standard part " + number + " is not found in the database.");
                return;
            }
        }
        boolean changed = false;
        for (int i = 0; i < xnodes.length; i++)
            changed |= mapper.apply(first(xnodes[i]), updated[i]);
        if (changed)
            store.changed();
        call.setOutput(RESULT, new XNodeSeqStreamerLT(mapper.toXNodes(updated, 0)));
    }

    private void link(CommandCall call) throws IOException
    {
        XNode[] xnodes = parts(call);
        Node applicability = (xnodes.length < 2) ? null : first(xnodes[1]);
        if (applicability == null) {
            call.fail("No applicability is given.");
            return;
        }
        String number = xnodes[0].Name;
        StoredObject part = (number == null) ? null : part(number);
        if (part == null) {
            call.fail("The standard part " + number + " is not found in the database.");
            return;
        }
        StoredObject link = mapper.create(applicability, ENVIRONMENT, xnodes[1].Type);
        link.setName(number);
        link.setFather(part.getUUID());
        store.add(link);
        call.setOutput(RESULT, new XNodeSeqStreamerLT(mapper.toXNodes(new StoredObject[] { part, link }, 0)));
    }
}
