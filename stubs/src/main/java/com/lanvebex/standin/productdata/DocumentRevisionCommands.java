/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The new revision of a document, as the document directory's CreateNewRevisionCommand
 * asks for it: VDDDocDirMethod with Param1 create and Param2 the revision type
 * (ENOVIA_VPMDocumentRevision), Param0 the documents to revise. Each gets a revision after its
 * last one (A, B, C...), built on its master, with the identifier and description of the revision
 * it was made from; Result the new revisions, each as its document. The creation of new documents
 * (Param2 the master type) is DocumentCreation's.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;

public class DocumentRevisionCommands
{
    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public DocumentRevisionCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Revises the documents of a VDDDocDirMethod create of a revision; false for anything else. */
    boolean run(CommandCall call) throws IOException
    {
        if (!call.getName().equals("VDDDocDirMethod") || !call.getString("Param1", "").equals("create")
            || !call.getString("Param2", "").equals(DocumentCommands.REVISION))
            return false;
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        if (xnodes == null)
            xnodes = new XNode[0];
        StoredObject[] created = new StoredObject[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject revision = revision(xnodes[i]);
            StoredObject master = (revision == null) ? null : store.get(revision.getReference());
            if (master == null) {
                call.fail("The document " + xnodes[i].Name + " is not found in the database.");
                return true;
            }
            String last = "";
            StoredObject[] built = store.builtOn(master.getUUID());
            for (int b = 0; b < built.length; b++) {
                String version = VariantData.value(built[b], DocumentCommands.VERSION);
                if (built[b].getType().equals(DocumentCommands.REVISION) && version != null && version.compareTo(last) > 0)
                    last = version;
            }
            created[i] = new StoredObject(store.newUUID(), DocumentCommands.REVISION);
            created[i].setEnvironment(revision.getEnvironment());
            created[i].setXNodeType(revision.getXNodeType());
            created[i].setName(revision.getName());
            created[i].setReference(master.getUUID());
            copy(revision, created[i], "V_ID");
            copy(revision, created[i], "V_description");
            created[i].setAttribute(DocumentCommands.VERSION, AttributeValue.text(next(last)));
        }
        DocumentCommands documents = new DocumentCommands(store, mapper);
        XNode[] result = new XNode[created.length];
        for (int i = 0; i < created.length; i++) {
            store.add(created[i]);
            result[i] = documents.document(created[i]);
        }
        call.setOutput("Result", new XNodeSeqStreamerLT(result));
        return true;
    }

    /** The revision an XNode of a document names. */
    private StoredObject revision(XNode xnode)
    {
        Node[] nodes = VariantData.nodes(xnode);
        for (int i = 0; i < nodes.length; i++) {
            StoredObject object = store.get(nodes[i].UUID);
            if (object != null && object.getType().equals(DocumentCommands.REVISION))
                return object;
        }
        return null;
    }

    private static void copy(StoredObject from, StoredObject to, String attribute)
    {
        AttributeValue value = from.getAttribute(attribute);
        if (value != null)
            to.setAttribute(attribute, value);
    }

    /** The revision letter after another: A after none, B after A... */
    static String next(String last)
    {
        if (last.length() == 0)
            return DocumentCreation.FIRST_REVISION;
        char c = last.charAt(last.length() - 1);
        return last.substring(0, last.length() - 1) + (char) (c + 1);
    }
}
