/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The creation of documents by the document directory server, as DocumentModel sends
 * it (VDDDocDirMethod, Param1 create, Param2 the type of the document master): each XNode of
 * Param0 is a new document, its first node the master (its V_ID, name, description...), its
 * second the first revision (A), built on the master; each revision is answered as its document.
 * A document whose V_ID is that of a stored master is refused. The other methods of
 * VDDDocDirMethod are DocumentCommands'.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;

public class DocumentCreation
{
    static final String FIRST_REVISION = "A";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public DocumentCreation(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Creates the documents of a VDDDocDirMethod create; false for any other command or method. */
    boolean run(CommandCall call) throws IOException
    {
        if (!call.getName().equals("VDDDocDirMethod") || !call.getString("Param1", "").equals("create"))
            return false;
        String masterType = call.getString("Param2", "");
        if (masterType.length() == 0)
            masterType = DocumentCommands.MASTER;
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        if (xnodes == null)
            xnodes = new XNode[0];
        StoredObject[] created = new StoredObject[2 * xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            Node[] nodes = (xnodes[i].Nodes == null) ? new Node[0] : xnodes[i].Nodes;
            String id = (nodes.length == 0) ? "" : XNodeMapper.nameOf(nodes[0]);
            if (id.length() == 0) {
                call.fail("The document has no identifier (V_ID).");
                return true;
            }
            StoredObject[] masters = store.query(new String[] { masterType }, null, true);
            for (int m = 0; m < masters.length; m++) {
                if (id.equals(masters[m].getName())) {
                    call.fail("The document " + id + " already exists.");
                    return true;
                }
            }
            String environment = (xnodes[i].Environment == null || xnodes[i].Environment.length() == 0)
                ? "PRODUCT" : xnodes[i].Environment;
            StoredObject master = new StoredObject(store.newUUID(), masterType);
            master.setEnvironment(environment);
            master.setXNodeType(xnodes[i].Type);
            mapper.apply(nodes[0], master);
            master.setName(id);
            StoredObject revision = new StoredObject(store.newUUID(), DocumentCommands.REVISION);
            revision.setEnvironment(environment);
            revision.setXNodeType(xnodes[i].Type);
            if (nodes.length > 1)
                mapper.apply(nodes[1], revision);
            revision.setName(id);
            revision.setReference(master.getUUID());
            revision.setAttribute("V_ID", AttributeValue.text(id));
            revision.setAttribute(DocumentCommands.VERSION, AttributeValue.text(FIRST_REVISION));
            created[2 * i] = master;
            created[2 * i + 1] = revision;
        }
        XNode[] documents = new XNode[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            store.add(created[2 * i]);
            store.add(created[2 * i + 1]);
            documents[i] = mapper.toXNode(created[2 * i + 1], 0);
            documents[i].Name = created[2 * i + 1].getName();
            documents[i].Type = DocumentCommands.REVISION;
        }
        call.setOutput("Result", new XNodeSeqStreamerLT(documents));
        return true;
    }
}
