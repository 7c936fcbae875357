/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on documents, and the objects of the ENOVIA web
 * server's XNode wrapper (ENOVXNodeDataResolutionWrapper, DocExtractServices) they go through:
 *
 *   EWX_GetObjectsCommand        objects (keys), mask; objects the XNodes of those stored
 *   GetObjectTypeCommand         env, type; list the type's compound query object (SearchCommands)
 *   GetDocumentCommand2          UUID of an object of a document; result the document of its
 *                                revision (DocumentCommands)
 *   DocumentCheckOutCmd          objects (keys of documents); the revisions are checked out (taken
 *                                by this session's lock); objects them as they are then
 *   DocumentCancelCheckOutCmd    the same, the check-out cancelled (the lock given back)
 *   DocumentNewRevisionCmd       objects (keys of documents), checkmaturity; object the new
 *                                revision of the first (after its last, built on its master)
 *   VPMNAV_DocumentNewRevisionCmd  objUUID (keys of parts), document (keys), checkmaturity: the
 *                                same, the new revision linked to the parts as the old one was
 *   DocumentGetVaultNames        VaultNames the aliases of the vaults the vault client settings
 *                                of this server name (VaultClient.properties)
 *   VPMNAV_GetDocAttributes      instObjUUID, refObjUUID, docUUID; result the labels of the
 *                                document revision's attributes, then their values
 *   DocSecuredViewableFormat     iDocUUID (an object of a document), MIMETypes, iMethod,
 *                                iFlagstring; oResult the file of its revision's preferred
 *                                iteration and format (its vault document in V_VaultDoc), whatever
 *                                the MIME types asked for; a document without file fails
 *   CES_GetSecondaryFormat       part_number; result the vault document of the secondary format
 *                                (the second format of the preferred iteration) of the part's
 *                                document; none here: its file is in no vault
 *   VPMNAV_GetAttachCmd          uuids (actions); result their attachments (ENOVIA_AFLAttachement,
 *                                each built on the object attached)
 *   VPMNAV_ManageAttachCmd       actUUID, affUUIDs, mode (add / remove): the objects are attached
 *                                to the action, or detached
 *   VPMNAV_ManageDocLinksCmd     object, document (revisions), attachlinktype (the kind, parts by
 *                                default), mode (add / remove); ManageDocLinks the links made or
 *                                removed (DocumentLinkCommands' links)
 *   VPMNAV_CheckSaveUnderActionAuth  uuid; Result 1 when the session has a current action
 *                                (VDPSetCurrentAction) out of whose status a transition leads,
 *                                else 0
 *
 * (See DocumentCommands for a document's chain of objects, and its check-out.)
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class ImmersiveDocumentCommands extends ImmersiveCommands
{
    ImmersiveDocumentCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("EWX_GetObjectsCommand")) {
            StoredObject[] objects = objects(call, "objects");
            if (objects != null)
                call.setOutput("objects", new XNodeSeqStreamerLT(mapper.toXNodes(objects, 0)));
        }
        else if (name.equals("GetDocumentCommand2")) {
            StoredObject revision = revision(call, one(call, "UUID"));
            if (revision != null)
                call.setOutput("result", new XNodeSeqStreamerLT(new XNode[] { new DocumentCommands(store, mapper).document(revision) }));
        }
        else if (name.equals("DocumentCheckOutCmd") || name.equals("DocumentCancelCheckOutCmd"))
            checkOut(call, name.equals("DocumentCheckOutCmd"));
        else if (name.equals("DocumentNewRevisionCmd") || name.equals("VPMNAV_DocumentNewRevisionCmd"))
            newRevision(call, name.startsWith("VPMNAV"));
        else if (name.equals("DocumentGetVaultNames"))
            vaultNames(call);
        else if (name.equals("VPMNAV_GetDocAttributes")) {
            StoredObject revision = revision(call, one(call, "docUUID"));
            if (revision != null)
                call.setOutput("result", labelled(DocumentCommands.REVISION, revision.getAttributeNames(), new StoredObject[] { revision }));
        }
        else if (name.equals("DocSecuredViewableFormat"))
            viewableFormat(call);
        else if (name.equals("CES_GetSecondaryFormat"))
            secondaryFormat(call);
        else if (name.equals("VPMNAV_GetAttachCmd")) {
            StoredObject[] actions = objects(call, "uuids");
            if (actions != null)
                call.setOutput("result", labelled(ChangeCommands.ATTACHMENT, new String[] { "V_name", "V_type" },
                                                  under(actions, ChangeCommands.ATTACHMENT)));
        }
        else if (name.equals("VPMNAV_ManageAttachCmd"))
            manage(call, ChangeCommands.ATTACHMENT, "");
        else if (name.equals("VPMNAV_ManageDocLinksCmd"))
            documentLinks(call);
        else if (name.equals("VPMNAV_CheckSaveUnderActionAuth")) {
            XNode current = (XNode) EditorCommands.actions.get(call.getSession());
            StoredObject action = (current == null) ? null : mapper.target(current);
            if (one(call, "uuid") != null)
                call.setOutput("Result", action != null && LifecycleCommands.transitions(store, action).length > 0 ? "1" : "0");
        }
        else if (name.equals("GetObjectTypeCommand")) {
            CompoundQueryObject[] compounds = new SearchCommands(store).compounds();
            Vector found = new Vector();
            for (int i = 0; i < compounds.length; i++)
                if (compounds[i].name.equals(call.getString("type", "")))
                    found.addElement(compounds[i]);
            CompoundQueryObject[] list = new CompoundQueryObject[found.size()];
            found.copyInto(list);
            call.setOutput("list", new CompoundQueryObjectSeqStreamerLT(list));
        }
        else
            return false;
        return true;
    }

    /**
     * The revision of a document an object of its chain stands for: the revision it is built on
     * (or is), the last revision of a master; the call fails for another object.
     */
    StoredObject revision(CommandCall call, StoredObject object)
    {
        if (object == null)
            return null;
        StoredObject[] path = store.path(object);
        for (int i = path.length - 1; i >= 0; i--)
            if (path[i].getType().equals(DocumentCommands.REVISION))
                return path[i];
        if (object.getType().equals(DocumentCommands.MASTER)) {
            StoredObject[] revisions = ofTypes(store.builtOn(object.getUUID()), new String[] { DocumentCommands.REVISION });
            if (revisions.length > 0)
                return revisions[revisions.length - 1];
        }
        call.fail(object.getName() + " is not a document.");
        return null;
    }

    /** The objects of a type aggregated under the objects given. */
    StoredObject[] under(StoredObject[] owners, String type)
    {
        Vector found = new Vector();
        for (int i = 0; i < owners.length; i++) {
            StoredObject[] children = ofTypes(store.children(owners[i].getUUID()), new String[] { type });
            for (int k = 0; k < children.length; k++)
                found.addElement(children[k]);
        }
        return toArray(found);
    }

    /**
     * actUUID, affUUIDs, mode (add / remove): objects of a type under the action, each built on an
     * object given (of a V_type when one is given), are made or removed.
     */
    void manage(CommandCall call, String type, String kind) throws IOException
    {
        StoredObject action = one(call, "actUUID");
        StoredObject[] objects = call.failed() ? null : objects(call, "affUUIDs");
        if (objects == null)
            return;
        boolean remove = call.getString("mode", "").toLowerCase().startsWith("r");
        StoredObject[] existing = ofTypes(store.children(action.getUUID()), new String[] { type });
        for (int i = 0; i < objects.length; i++) {
            StoredObject entry = null;
            for (int k = 0; k < existing.length && entry == null; k++)
                if (objects[i].getUUID().equals(existing[k].getReference()))
                    entry = existing[k];
            if (remove && entry != null)
                store.remove(entry.getUUID());
            else if (!remove && entry == null) {
                entry = new StoredObject(store.newUUID(), type);
                entry.setName(objects[i].getName());
                entry.setEnvironment(action.getEnvironment());
                entry.setFather(action.getUUID());
                entry.setReference(objects[i].getUUID());
                entry.setAttribute("V_name", AttributeValue.text(objects[i].getName()));
                entry.setAttribute("V_type", AttributeValue.text(kind.length() > 0 ? kind : objects[i].getType()));
                if (type.equals(ChangeCommands.AFFECTED))
                    entry.setAttribute(ChangeCommands.STATUS, AttributeValue.text("Planned"));
                store.add(entry);
            }
        }
    }

    private void newRevision(CommandCall call, boolean ofParts) throws IOException
    {
        StoredObject[] parts = ofParts ? objects(call, "objUUID") : new StoredObject[0];
        StoredObject[] documents = (parts == null) ? null : objects(call, ofParts ? "document" : "objects");
        StoredObject old = (documents == null || documents.length == 0) ? null : revision(call, documents[0]);
        if (old == null) {
            if (!call.failed())
                call.fail("No document is given.");
            return;
        }
        StoredObject[] revisions = (old.getReference() == null) ? new StoredObject[] { old }
                                   : ofTypes(store.builtOn(old.getReference()), new String[] { DocumentCommands.REVISION });
        StoredObject last = revisions[revisions.length - 1];
        if (call.getBoolean("checkmaturity", false) && LifecycleCommands.transitions(store, last).length > 0) {
            call.fail(last.getName() + " is not in a final status: no new revision is made from it.");
            return;
        }
        StoredObject revision = old.copy(store.newUUID());
        revision.setReference(old.getReference());
        revision.setFather(old.getFather());
        revision.setAttribute(DocumentCommands.VERSION, AttributeValue.text(DocumentRevisionCommands.next(value(last, DocumentCommands.VERSION))));
        store.add(revision);
        for (int i = 0; i < parts.length; i++)
            if (VariantData.links(store, parts[i].getUUID(), old.getUUID(), new String[] { DocumentLinkCommands.KIND }).length > 0)
                VariantData.link(store, parts[i].getUUID(), revision.getUUID(), DocumentLinkCommands.KIND);
        call.setOutput("object", new XNodeStreamerLT(mapper.toXNode(revision, 0)));
    }

    private void viewableFormat(CommandCall call)
    {
        StoredObject revision = revision(call, one(call, "iDocUUID"));
        if (revision == null)
            return;
        Node[] nodes = new DocumentCommands(store, mapper).document(revision).Nodes;
        StoredObject file = store.get(nodes[nodes.length - 1].UUID);
        if (!file.getType().equals(DocumentCommands.FILE))
            call.fail(revision.getName() + " has no file.");
        else
            call.setOutput("oResult", new XNodeStreamerLT(mapper.toXNode(file, 0)));
    }

    private void secondaryFormat(CommandCall call)
    {
        StoredObject[] parts = store.query(new String[] { SearchCommands.PART_MASTER }, new ProductDataStore.Condition[] {
            new ProductDataStore.Condition("V_ID", "EQUAL", new String[] { call.getString("part_number", "") }) }, true);
        if (parts.length == 0) {
            call.fail("The part " + call.getString("part_number", "") + " is not found in the database.");
            return;
        }
        Vector linked = new Vector();
        linked.addElement(parts[0].getUUID());
        StoredObject[] versions = store.builtOn(parts[0].getUUID());
        for (int i = 0; i < versions.length; i++)
            linked.addElement(versions[i].getUUID());
        for (int i = 0; i < linked.size(); i++) {
            StoredObject[] documents = VariantData.targets(store, VariantData.links(store, (String) linked.elementAt(i), null,
                                                                                    new String[] { DocumentLinkCommands.KIND }));
            for (int d = 0; d < documents.length; d++) {
                StoredObject[] iterations = store.builtOn(documents[d].getUUID());
                StoredObject[] formats = (iterations.length == 0) ? new StoredObject[0]
                                         : store.builtOn(iterations[iterations.length - 1].getUUID());
                if (formats.length > 1) {
                    StoredObject[] files = store.builtOn(formats[1].getUUID());
                    String vault = (files.length == 0) ? "" : value(files[0], "V_VaultName");
                    if (vault.length() == 0) {
                        call.fail("The secondary format of " + parts[0].getName() + " has no file in a vault.");
                        return;
                    }
                    call.setOutput("result", "vault://" + vault + "/" + files[0].getUUID());
                    return;
                }
            }
        }
        call.fail(parts[0].getName() + " has no document with a secondary format.");
    }

    private void vaultNames(CommandCall call)
    {
        Vector names = new Vector();
        try {
            for (Enumeration aliases = ENOVIVaultSessionFactory.getVaultAliasNames(); aliases.hasMoreElements();)
                names.addElement(aliases.nextElement());
        } catch (ENOVIVaultError e) {
            call.fail("The vault client settings are not read: " + e.getMessage());
            return;
        }
        String[] list = new String[names.size()];
        names.copyInto(list);
        call.setOutput("VaultNames", new CATStringList(list));
    }

    private void documentLinks(CommandCall call) throws IOException
    {
        StoredObject object = one(call, "object");
        StoredObject[] documents = call.failed() ? null : objects(call, "document");
        if (documents == null)
            return;
        String kind = call.getString("attachlinktype", "");
        if (kind.length() == 0)
            kind = DocumentLinkCommands.KIND;
        boolean remove = call.getString("mode", "").toLowerCase().startsWith("r");
        StringBuffer done = new StringBuffer();
        for (int i = 0; i < documents.length; i++) {
            StoredObject revision = revision(call, documents[i]);
            if (revision == null)
                return;
            boolean changed = remove ? VariantData.unlink(store, object.getUUID(), revision.getUUID(), new String[] { kind }) > 0
                                     : VariantData.link(store, object.getUUID(), revision.getUUID(), kind);
            if (changed)
                done.append(uuid(revision)).append(COLUMN);
        }
        call.setOutput("ManageDocLinks", done.toString());
    }

    /** Checks the documents' revisions out for this session, or cancels their check-out. */
    private void checkOut(CommandCall call, boolean take) throws IOException
    {
        StoredObject[] objects = objects(call, "objects");
        if (objects == null)
            return;
        Vector done = new Vector();
        for (int i = 0; i < objects.length; i++) {
            StoredObject revision = revision(call, objects[i]);
            if (revision == null)
                return;
            String owner = revision.getLockedBy();
            if (take ? owner != null : !call.getSession().equals(owner)) {
                call.fail(revision.getName() + (take ? " is already checked out." : " is not checked out by you."));
                return;
            }
            if (take)
                store.lock(revision.getUUID(), call.getSession());
            else
                store.unlock(revision.getUUID(), call.getSession());
            done.addElement(revision);
        }
        call.setOutput("objects", new XNodeSeqStreamerLT(mapper.toXNodes(toArray(done), 0)));
    }
}
