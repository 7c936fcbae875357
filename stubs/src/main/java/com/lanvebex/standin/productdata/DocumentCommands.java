/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The document directory server of the ENOVIA applications (DocumentModel of docdir):
 * VDDDocDirMethod (Param0 the XNodes, Param1 the method, Param2 its parameters; Result the XNodes
 * answered) and VDDDocDirGetXNodes (Param0 keys; Result their documents).
 *
 * A document is a chain of objects each built on the one before: the document master
 * (ENOVIA_VPMTPDocumentMaster), its revisions (ENOVIA_VPMDocumentRevision), the iterations of a
 * revision (ENOVIA_VPMDocumentIteration), the formats of an iteration
 * (ENOVIA_VPMDocumentIterationFormat) and the file of a format (ENOVIA_VPMDocFile). The XNode of
 * a document is that chain down to the preferred (last) iteration, format and file. A revision is
 * checked out by taking its lock. The links of other objects to a document are ENOVIA_VARIANTLINK
 * objects of the kind of the link (parts, folder, associatedLinks...). There is no vault behind
 * this server: a vault transaction is refused, so only files the user keeps himself are checked
 * in.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class DocumentCommands
{
    static final String MASTER = "ENOVIA_VPMTPDocumentMaster";
    static final String REVISION = "ENOVIA_VPMDocumentRevision";
    static final String ITERATION = "ENOVIA_VPMDocumentIteration";
    static final String FORMAT = "ENOVIA_VPMDocumentIterationFormat";
    static final String FILE = "ENOVIA_VPMDocFile";
    /** The objects of a document, from the master to the file. */
    static final String[] CHAIN = { MASTER, REVISION, ITERATION, FORMAT, FILE };

    static final String VERSION = "V_version";
    static final String FILE_NAME = "V_last_ci_name";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public DocumentCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a VDDDocDir command; false when the name is none of them. */
    boolean run(CommandCall call) throws IOException
    {
        if (call.getName().equals("VDDDocDirGetXNodes")) {
            BObjectKey[] keys = (BObjectKey[]) call.getStreamed("Param0");
            Vector found = new Vector();
            for (int i = 0; keys != null && i < keys.length; i++) {
                StoredObject object = mapper.target(keys[i]);
                if (object == null)
                    call.message(CommandCall.WARNING, "An object of type " + keys[i].object_type + " is not found in the database.");
                else
                    found.addElement(document(object));
            }
            call.setOutput("Result", new XNodeSeqStreamerLT(VariantData.toArray(found)));
            return true;
        }
        if (!call.getName().equals("VDDDocDirMethod"))
            return false;
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        if (xnodes == null)
            xnodes = new XNode[0];
        String method = call.getString("Param1", "");
        String parameters = call.getString("Param2", "");
        XNode[] result = method(call, method, parameters, xnodes);
        if (result != null && !call.failed())
            call.setOutput("Result", new XNodeSeqStreamerLT(result));
        return true;
    }

    private XNode[] method(CommandCall call, String method, String parameters, XNode[] xnodes) throws IOException
    {
        if (method.equals("read") || method.equals("refresh") || method.equals("refreshCache") || method.equals("clear"))
            return read(call, xnodes);
        if (method.equals("findDocuments") || method.equals("findDocument"))
            return find(xnodes);
        if (method.equals("getAggregateList"))
            return aggregates(call, xnodes, parameters);
        if (method.equals("getPreferred"))
            return read(call, xnodes);
        if (method.equals("whereUsed"))
            return whereUsed(call, xnodes, parameters);
        if (method.equals("preCheckOut"))
            return preCheck(call, xnodes, parameters.equals("preCheckIn"));
        if (method.equals("checkOut") || method.equals("checkOutOnServer") || method.equals("lock"))
            return checkOut(call, xnodes, true);
        if (method.equals("undoCheckOut") || method.equals("unlock"))
            return checkOut(call, xnodes, false);
        if (method.equals("checkIn") || method.equals("checkInOnServer"))
            return checkIn(call, xnodes, parameters.indexOf("gen_iteration=TRUE") >= 0);
        if (method.equals("update"))
            return update(call, xnodes);
        if (method.equals("checkSecurity"))
            return read(call, xnodes);
        if (method.equals("getVaultNames"))
            return new XNode[0];
        if (method.equals("startVaultTrans")) {
            call.fail("No vault is connected to this server: a document's file cannot be sent to or read from a vault.");
            return null;
        }
        call.fail("The document method " + method + " is not served by this product-data server.");
        return null;
    }

    // ------------------------------------------------------------------
    // Documents

    /** The object of a chain built on another, the last one made (the preferred); null if none. */
    private StoredObject preferred(StoredObject object)
    {
        StoredObject[] built = store.builtOn(object.getUUID());
        StoredObject last = null;
        for (int i = 0; i < built.length; i++)
            if (built[i].getFather() == null && VariantData.isOneOf(built[i].getType(), CHAIN))
                last = built[i];
        return last;
    }

    /** The objects of a chain built on another (the revisions of a master...). */
    private StoredObject[] below(StoredObject object)
    {
        StoredObject[] built = store.builtOn(object.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < built.length; i++)
            if (built[i].getFather() == null && VariantData.isOneOf(built[i].getType(), CHAIN))
                found.addElement(built[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    /** The XNode of the document of an object: its chain down to the preferred file. */
    XNode document(StoredObject object)
    {
        StoredObject last = object;
        if (VariantData.isOneOf(object.getType(), CHAIN)) {
            for (StoredObject next = preferred(last); next != null; next = preferred(last))
                last = next;
        }
        XNode xnode = mapper.toXNode(last, 0);
        // The document is named and typed by its revision.
        for (int i = 0; i < xnode.Nodes.length; i++) {
            if (REVISION.equals(xnode.Nodes[i].Type)) {
                xnode.Name = xnode.Nodes[i].Name;
                xnode.Type = REVISION;
            }
        }
        return xnode;
    }

    /** The object an XNode names in a document: its revision, else its last stored node. */
    private StoredObject target(XNode xnode, String type)
    {
        Node[] nodes = VariantData.nodes(xnode);
        for (int i = 0; i < nodes.length; i++) {
            StoredObject object = store.get(nodes[i].UUID);
            if (object != null && object.getType().equals(type))
                return object;
        }
        for (int i = nodes.length - 1; i >= 0; i--) {
            StoredObject object = store.get(nodes[i].UUID);
            if (object != null)
                return object;
        }
        return null;
    }

    /** The objects of the XNodes read again, each as its document. */
    private XNode[] read(CommandCall call, XNode[] xnodes)
    {
        Vector found = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject object = target(xnodes[i], REVISION);
            if (object == null)
                call.message(CommandCall.WARNING, "The document " + xnodes[i].Name + " is not found in the database.");
            else
                found.addElement(document(object));
        }
        return VariantData.toArray(found);
    }

    /** The revisions whose attributes (and whose master's) match the valued attributes of the query nodes. */
    private XNode[] find(XNode[] queries)
    {
        StoredObject[] revisions = store.query(new String[] { REVISION }, null, true);
        Vector found = new Vector();
        for (int r = 0; r < revisions.length; r++) {
            StoredObject master = store.get(revisions[r].getReference());
            boolean all = true;
            for (int q = 0; q < queries.length && all; q++) {
                Node[] nodes = VariantData.nodes(queries[q]);
                for (int n = 0; n < nodes.length && all; n++) {
                    StoredObject object = MASTER.equals(nodes[n].Type) ? master : revisions[r];
                    all = matches(object, nodes[n]);
                }
            }
            if (all)
                found.addElement(document(revisions[r]));
        }
        return VariantData.toArray(found);
    }

    private static boolean matches(StoredObject object, Node query)
    {
        for (int i = 0; query.AttributeList != null && i < query.AttributeList.length; i++) {
            String wanted = AttributeValue.fromAny(query.AttributeList[i].Value).getText();
            if (wanted.length() == 0 || query.AttributeList[i].Name.startsWith("X_"))
                continue;
            AttributeValue value = (object == null) ? null : object.getAttribute(query.AttributeList[i].Name);
            if (!ProductDataStore.like(value == null ? "" : value.getText(), wanted, false))
                return false;
        }
        return true;
    }

    /**
     * getAggregateList: Revision_Plus_Links the revisions of the document of a revision,
     * Iteration_Plus_Links the iterations of the revision; each as a document.
     */
    private XNode[] aggregates(CommandCall call, XNode[] xnodes, String kind)
    {
        Vector found = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject revision = target(xnodes[i], REVISION);
            if (revision == null || !revision.getType().equals(REVISION)) {
                call.fail("The revision " + xnodes[i].Name + " is not found in the database.");
                return null;
            }
            StoredObject[] list;
            if (kind.startsWith("Revision")) {
                StoredObject master = store.get(revision.getReference());
                list = (master == null) ? new StoredObject[] { revision } : below(master);
            }
            else
                list = below(revision);
            for (int k = 0; k < list.length; k++)
                found.addElement(document(list[k]));
        }
        return VariantData.toArray(found);
    }

    /**
     * whereUsed: the objects linked to the document's revision by links of the kind (parts,
     * folder, associatedLinks, hierarchicalLinks, ECcontrolled, externalLinks), and for actions
     * the work items the revision is an affected object of.
     */
    private XNode[] whereUsed(CommandCall call, XNode[] xnodes, String kind)
    {
        Vector found = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject revision = target(xnodes[i], REVISION);
            if (revision == null) {
                call.fail("The document " + xnodes[i].Name + " is not found in the database.");
                return null;
            }
            StoredObject[] users;
            if (kind.equals("actions")) {
                StoredObject[] affected = store.builtOn(revision.getUUID());
                Vector items = new Vector();
                for (int a = 0; a < affected.length; a++)
                    if (affected[a].getType().equals(ChangeCommands.AFFECTED) && store.get(affected[a].getFather()) != null)
                        items.addElement(store.get(affected[a].getFather()));
                users = new StoredObject[items.size()];
                items.copyInto(users);
            }
            else
                users = VariantData.sources(store, VariantData.links(store, null, revision.getUUID(), new String[] { kind }));
            for (int u = 0; u < users.length; u++)
                found.addElement(mapper.toXNode(users[u], 0));
        }
        return VariantData.toArray(found);
    }

    // ------------------------------------------------------------------
    // Check out and in

    private StoredObject revision(CommandCall call, XNode xnode)
    {
        StoredObject revision = target(xnode, REVISION);
        if (revision == null || !revision.getType().equals(REVISION)) {
            call.fail("The revision " + xnode.Name + " is not found in the database.");
            return null;
        }
        return revision;
    }

    /** preCheckOut: the revisions may be checked out (nobody else holds them) or in (this session does). */
    private XNode[] preCheck(CommandCall call, XNode[] xnodes, boolean checkIn)
    {
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject revision = revision(call, xnodes[i]);
            if (revision == null)
                return null;
            String owner = revision.getLockedBy();
            if (checkIn && !call.getSession().equals(owner)) {
                call.fail(revision.getName() + " is not checked out by you.");
                return null;
            }
            if (!checkIn && owner != null && !owner.equals(call.getSession())) {
                call.fail(revision.getName() + " is checked out by another user.");
                return null;
            }
        }
        return read(call, xnodes);
    }

    /** checkOut, lock: the revisions are taken by this session; undoCheckOut, unlock: given back. */
    private XNode[] checkOut(CommandCall call, XNode[] xnodes, boolean take) throws IOException
    {
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject revision = revision(call, xnodes[i]);
            if (revision == null)
                return null;
            boolean done = take ? store.lock(revision.getUUID(), call.getSession()) : store.unlock(revision.getUUID(), call.getSession());
            if (!done) {
                call.fail(revision.getName() + " is checked out by another user.");
                return null;
            }
        }
        return read(call, xnodes);
    }

    /**
     * checkIn: the revision, checked out by this session, gets the file of the XNode's file node
     * (its V_last_ci_name); with gen_iteration=TRUE as a new iteration (the version counted up)
     * with its format and file, otherwise in its preferred file. The revision is given back.
     */
    private XNode[] checkIn(CommandCall call, XNode[] xnodes, boolean newIteration) throws IOException
    {
        Vector answered = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject revision = revision(call, xnodes[i]);
            if (revision == null)
                return null;
            if (!call.getSession().equals(revision.getLockedBy())) {
                call.fail(revision.getName() + " is not checked out by you.");
                return null;
            }
            Node fileNode = VariantData.node(xnodes[i], new String[] { FILE });
            StoredObject iteration = preferred(revision);
            StoredObject format = (iteration == null) ? null : preferred(iteration);
            StoredObject file = (format == null) ? null : preferred(format);
            if (newIteration || file == null) {
                StoredObject newIterationObject = (iteration == null) ? new StoredObject(store.newUUID(), ITERATION) : iteration.copy(store.newUUID());
                newIterationObject.setReference(revision.getUUID());
                newIterationObject.setName(revision.getName());
                AttributeValue last = (iteration == null) ? null : iteration.getAttribute(VERSION);
                newIterationObject.setAttribute(VERSION, AttributeValue.text(last == null ? "1" : ProductDataCommands.nextVersion(last.getText())));
                StoredObject newFormat = (format == null) ? new StoredObject(store.newUUID(), FORMAT) : format.copy(store.newUUID());
                newFormat.setReference(newIterationObject.getUUID());
                StoredObject newFile = (file == null) ? new StoredObject(store.newUUID(), FILE) : file.copy(store.newUUID());
                newFile.setReference(newFormat.getUUID());
                if (fileNode != null)
                    mapper.apply(fileNode, newFile);
                store.add(newIterationObject);
                store.add(newFormat);
                store.add(newFile);
            }
            else if (fileNode != null && mapper.apply(fileNode, file))
                store.changed();
            store.unlock(revision.getUUID(), call.getSession());
            answered.addElement(document(revision));
        }
        return VariantData.toArray(answered);
    }

    /** update: the values of the nodes written on the objects they name. */
    private XNode[] update(CommandCall call, XNode[] xnodes) throws IOException
    {
        boolean changed = false;
        for (int i = 0; i < xnodes.length; i++) {
            Node[] nodes = VariantData.nodes(xnodes[i]);
            for (int n = 0; n < nodes.length; n++) {
                StoredObject object = store.get(nodes[n].UUID);
                if (object == null)
                    continue;
                String owner = object.getLockedBy();
                if (owner != null && !owner.equals(call.getSession())) {
                    call.fail(object.getName() + " is checked out by another user.");
                    return null;
                }
                changed |= mapper.apply(nodes[n], object);
            }
        }
        if (changed)
            store.changed();
        return read(call, xnodes);
    }
}
