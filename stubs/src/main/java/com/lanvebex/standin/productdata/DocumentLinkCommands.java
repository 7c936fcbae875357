/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The documents of the objects of the product editors, as the insertion of documents
 * (ItemInstanceModel.attachDocument, isExposedAsGeometry) and the documents tab of the identity
 * card (vpm.doctree DocumentModel.getChildren) send them:
 *
 *   VDPFolderAttachDocument        Param0 the object (a product, a part version or an instance),
 *                                  Param1 the document, Param2 the relation (2 documentation, 1
 *                                  representation), Param3, Param4 the role of the document (0
 *                                  none, 1 primary, 2 secondary), Param5 define the document as
 *                                  the object's geometry; the document is linked to the reference
 *                                  of the object (an instance's part version, else the object);
 *                                  DefineAsGeometryResult whether it is now the geometry (an
 *                                  object has one geometry document at most)
 *   VDPFolderAttachDocumentOnInst  the same without geometry, the document linked to the instance
 *   VDPFolderGetChild              Param0 the object, Param1 the relation, Param2, Param3 the role
 *                                  asked (0 any), Param4 1: approved documents only; result the
 *                                  documents linked to the object by that relation, to its
 *                                  reference and, for an instance, to the instance itself; the
 *                                  revision node of a geometry document carries is_ExposedBy 0
 *   VDPFolderIsExposedBy           Param0 an instance; Result whether it has a geometry document
 *   VDPFolderNotifyModifications   Param0 a document; nothing to do, every change is written at once
 *
 * A link is an ENOVIA_VARIANTLINK of kind parts from the object to the document's revision (the
 * document directory's where-used of parts lists it), its relation, role and geometry in
 * V_relation, V_role and V_geometry. A document is linked once to an object by a relation; an
 * approved document is a revision whose status (V_status) is Approved.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class DocumentLinkCommands
{
    static final String KIND = "parts";
    static final String RELATION = "V_relation";
    static final String ROLE = "V_role";
    static final String GEOMETRY = "V_geometry";
    static final String EXPOSED_BY = "is_ExposedBy";
    static final String APPROVED = "Approved";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public DocumentLinkCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command on the documents of the objects; false for a command it does not answer. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VDPFolderAttachDocument"))
            attach(call, true);
        else if (name.equals("VDPFolderAttachDocumentOnInst"))
            attach(call, false);
        else if (name.equals("VDPFolderGetChild"))
            children(call);
        else if (name.equals("VDPFolderIsExposedBy")) {
            StoredObject object = mapper.target((XNode) call.getStreamed("Param0"));
            call.setOutput("Result", object != null && (geometry(mapper.expandTarget(object)) != null || geometry(object) != null));
        }
        else if (name.equals("VDPFolderNotifyModifications"))
            ; // every change is already written
        else
            return false;
        return true;
    }

    /** VDPFolderAttachDocument (on the reference) and VDPFolderAttachDocumentOnInst. */
    private void attach(CommandCall call, boolean onReference) throws IOException
    {
        StoredObject object = mapper.target((XNode) call.getStreamed("Param0"));
        StoredObject revision = revision((XNode) call.getStreamed("Param1"));
        if (object == null) {
            call.fail("The object to attach the document to is not found in the database.");
            return;
        }
        if (revision == null) {
            call.fail("The document to attach is not found in the database.");
            return;
        }
        StoredObject owner = onReference ? mapper.expandTarget(object) : object;
        String relation = String.valueOf(call.getInt("Param2", 1));
        StoredObject link = null;
        StoredObject[] links = VariantData.links(store, owner.getUUID(), revision.getUUID(), new String[] { KIND });
        for (int i = 0; i < links.length; i++)
            if (relation.equals(VariantData.value(links[i], RELATION)))
                link = links[i];
        boolean geometry = onReference && call.getBoolean("Param5", false);
        StoredObject current = geometry ? geometry(owner) : null;
        if (link == null) {
            link = new StoredObject(store.newUUID(), VariantData.LINK);
            link.setAttribute(VariantData.FROM, text(owner.getUUID()));
            link.setAttribute(VariantData.TO, text(revision.getUUID()));
            link.setAttribute(VariantData.KIND, text(KIND));
            link.setAttribute(RELATION, text(relation));
            link.setAttribute(ROLE, text(String.valueOf(call.getInt("Param4", 0))));
            link.setAttribute(GEOMETRY, text(String.valueOf(geometry && current == null)));
            store.add(link);
        }
        else if (geometry && current == null) {
            link.setAttribute(GEOMETRY, text("true"));
            store.changed();
        }
        if (onReference)
            call.setOutput("DefineAsGeometryResult", geometry && (current == null || current == link));
    }

    /** VDPFolderGetChild: the documents of an object by a relation. */
    private void children(CommandCall call)
    {
        XNode father = (XNode) call.getStreamed("Param0");
        StoredObject object = mapper.target(father);
        if (object == null) {
            call.fail("The object " + (father == null ? "" : father.Name) + " is not found in the database.");
            return;
        }
        String relation = String.valueOf(call.getInt("Param1", 2));
        int role = call.getInt("Param3", 0);
        boolean approvedOnly = call.getBoolean("Param4", false);
        StoredObject reference = mapper.expandTarget(object);
        StoredObject[] owners = (reference == object) ? new StoredObject[] { object } : new StoredObject[] { reference, object };
        DocumentCommands documents = new DocumentCommands(store, mapper);
        Vector found = new Vector();
        Vector revisions = new Vector();
        for (int o = 0; o < owners.length; o++) {
            StoredObject[] links = VariantData.links(store, owners[o].getUUID(), null, new String[] { KIND });
            for (int i = 0; i < links.length; i++) {
                StoredObject revision = store.get(VariantData.value(links[i], VariantData.TO));
                if (revision == null || revisions.contains(revision) || !relation.equals(VariantData.value(links[i], RELATION)))
                    continue;
                if (role != 0 && !String.valueOf(role).equals(VariantData.value(links[i], ROLE)))
                    continue;
                if (approvedOnly && !APPROVED.equalsIgnoreCase(VariantData.value(revision, ChangeCommands.STATUS)))
                    continue;
                revisions.addElement(revision);
                XNode document = documents.document(revision);
                if ("true".equals(VariantData.value(links[i], GEOMETRY)))
                    exposed(document, revision);
                found.addElement(document);
            }
        }
        call.setOutput("result", new XNodeSeqStreamerLT(VariantData.toArray(found)));
    }

    /** The geometry link of an object, or null. */
    private StoredObject geometry(StoredObject owner)
    {
        StoredObject[] links = VariantData.links(store, owner.getUUID(), null, new String[] { KIND });
        for (int i = 0; i < links.length; i++)
            if ("true".equals(VariantData.value(links[i], GEOMETRY)))
                return links[i];
        return null;
    }

    /** The revision of a document (its revision node, else the revision its last node is built on). */
    private StoredObject revision(XNode document)
    {
        if (document == null || document.Nodes == null)
            return null;
        for (int i = 0; i < document.Nodes.length; i++) {
            StoredObject object = store.get(document.Nodes[i].UUID);
            if (object != null && object.getType().equals(DocumentCommands.REVISION))
                return object;
        }
        StoredObject last = mapper.target(document);
        StoredObject[] path = (last == null) ? new StoredObject[0] : store.path(last);
        for (int i = path.length - 1; i >= 0; i--)
            if (path[i].getType().equals(DocumentCommands.REVISION))
                return path[i];
        return null;
    }

    /** Marks the revision node of a document as the geometry of the object it is listed under. */
    private static void exposed(XNode document, StoredObject revision)
    {
        for (int i = 0; i < document.Nodes.length; i++) {
            Node node = document.Nodes[i];
            if (!ProductDataStore.toHex(node.UUID).equals(revision.getUUID()))
                continue;
            ProductAttribute[] attributes = new ProductAttribute[node.AttributeList.length + 1];
            System.arraycopy(node.AttributeList, 0, attributes, 0, node.AttributeList.length);
            attributes[attributes.length - 1] = new ProductAttribute(EXPOSED_BY, AttributeValue.text("0").toAny());
            node.AttributeList = attributes;
        }
    }

    private static AttributeValue text(String value)
    {
        return new AttributeValue(AttributeValue.STRING, new String[] { value });
    }
}
