/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The change management (work item) commands ECW_ of the WorkItems, ECR and ECO
 * models, on the actions (ENOVIA_AFLAction), ECRs (ENOVIA_ECR) and ECOs (ENOVIA_ECO) of the store
 * and their affected objects: an ENOVIA_AFLAffected_Object aggregated under the action and built
 * on the object affected.
 *
 * As the clients send them: Param0 the XNodes (an action, or one XNode holding the action's node
 * then those of its affected objects), Param1 a transition or a list; results under the same
 * names (Param0 the XNodes as stored, Param1 the list) and "result" the error level (0 done,
 * 2 warnings, 3 errors), the messages in the message stack. The statuses (V_status) move by the
 * transitions of the Active lifecycle of the object's type (see LifecycleCommands); a node whose
 * X_simulate is TRUE only tries the transition.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.ProductAttributeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class ChangeCommands
{
    static final String ACTION = "ENOVIA_AFLAction";
    static final String ECR = "ENOVIA_ECR";
    static final String ECO = "ENOVIA_ECO";
    static final String AFFECTED = "ENOVIA_AFLAffected_Object";
    static final String ATTACHMENT = "ENOVIA_AFLAttachement";
    static final String LINK = "ENOVIA_AFLLink";
    /** The work item types this server keeps. */
    static final String[] WORK_ITEMS = { ACTION, ECR, ECO };

    static final String STATUS = "V_status";
    static final String COMMENTS = "V_status_comments";
    static final String AFFECTED_TYPE = "V_type";

    /** Attributes of the client's nodes that drive a command, never stored. */
    static final String TRANSITION = "X_status_type";
    static final String SIMULATE = "X_simulate";
    static final String TRANSITION_COMMENTS = "X_chg_status_comments";
    static final String AFFECTING = "X_affectingactions";
    static final String AFFECTED_ID = "X_affected_object_id";
    static final String ATTACHMENT_ID = "X_attachment_id";
    static final String PRODUCT_ID = "X_assoc_product_id";

    /** Error levels of "result". */
    static final int DONE = 0;
    static final int ERRORS = 3;

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public ChangeCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs an ECW_ command; false when the name is none of those served. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("ECW_GetAllTypes"))
            allTypes(call);
        else if (name.equals("ECW_GetQueryList"))
            queryList(call);
        else if (name.equals("ECW_GetCWXNodes"))
            workItems(call);
        else if (name.equals("ECW_GetTransitions"))
            transitions(call, false);
        else if (name.equals("ECW_ApplyTransition"))
            applyTransition(call, false);
        else if (name.equals("ECW_CWAffectedObjectsGetAll"))
            subObjects(call, AFFECTED, true);
        else if (name.equals("ECW_CWAffectedObjectsAdd"))
            addSubObjects(call, AFFECTED);
        else if (name.equals("ECW_CWAffectedObjectsRemove"))
            removeSubObjects(call, AFFECTED);
        else if (name.equals("ECW_CWAttachmentsGetAll"))
            subObjects(call, ATTACHMENT, false);
        else if (name.equals("ECW_CWAttachmentsAdd"))
            addSubObjects(call, ATTACHMENT);
        else if (name.equals("ECW_CWAttachmentsRemove"))
            removeSubObjects(call, ATTACHMENT);
        else if (name.equals("ECW_CWLinksGetChildren"))
            subObjects(call, LINK, false);
        else if (name.equals("ECW_CWLinksGetParents"))
            parentLinks(call);
        else if (name.equals("ECW_CWLinksGetSymmetric"))
            symmetricLinks(call);
        else if (name.equals("ECW_CWLinksLinkToExisting"))
            linkToExisting(call);
        else if (name.equals("ECW_CWAffectedObjectsGetTransitions"))
            transitions(call, true);
        else if (name.equals("ECW_CWAffectedObjectsApplyTransition"))
            applyTransition(call, true);
        else
            return false;
        return true;
    }

    /** Ends a call with the error level 3 and the message. */
    private static void error(CommandCall call, String text)
    {
        call.message(CommandCall.ERROR, text);
        call.setOutput("result", ERRORS);
    }

    private static XNode[] xnodes(CommandCall call)
    {
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        return (xnodes == null) ? new XNode[0] : xnodes;
    }

    private static String text(Node node, String name)
    {
        String text = VariantData.text(node, name);
        return (text == null) ? "" : text;
    }

    // ------------------------------------------------------------------
    // Work items

    /**
     * ECW_GetAllTypes: Param0 the base type; Param1 the work item types, each an attribute named
     * by the type whose value is its alias (none: the client shows the type).
     */
    private void allTypes(CommandCall call)
    {
        ProductAttribute[] types = new ProductAttribute[WORK_ITEMS.length];
        for (int i = 0; i < types.length; i++)
            types[i] = new ProductAttribute(WORK_ITEMS[i], AttributeValue.text("").toAny());
        call.setOutput("Param1", new ProductAttributeSeqStreamerLT(types));
        call.setOutput("result", DONE);
    }

    /**
     * ECW_GetQueryList: Param0 one XNode whose nodes are work items to read again (their uuid) or
     * searches: the work items of the node's type (or derived type) whose attributes match the
     * node's valued attributes; with X_affectingactions, those affecting the object of its Ref;
     * with X_assoc_product_id, those affecting an object of that product. Param0 the work items.
     */
    private void queryList(CommandCall call)
    {
        XNode[] queries = xnodes(call);
        Vector found = new Vector();
        for (int q = 0; q < queries.length; q++) {
            Node[] nodes = VariantData.nodes(queries[q]);
            for (int n = 0; n < nodes.length; n++) {
                StoredObject item = store.get(nodes[n].UUID);
                if (item != null) {
                    add(found, item);
                    continue;
                }
                StoredObject[] candidates = store.query(workItemTypes(nodes[n]), null, true);
                for (int c = 0; c < candidates.length; c++)
                    if (matches(candidates[c], nodes[n]))
                        add(found, candidates[c]);
            }
        }
        XNode[] result = new XNode[found.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = mapper.toXNode((StoredObject) found.elementAt(i), 0);
        call.setOutput("Param0", new XNodeSeqStreamerLT(result));
        call.setOutput("result", DONE);
    }

    private static void add(Vector found, StoredObject object)
    {
        if (!found.contains(object))
            found.addElement(object);
    }

    /** The work item types a search node asks for: its type and derived type, all of them else. */
    private static String[] workItemTypes(Node node)
    {
        Vector types = new Vector();
        if (VariantData.isOneOf(node.Type, WORK_ITEMS))
            types.addElement(node.Type);
        if (VariantData.isOneOf(node.DerivedType, WORK_ITEMS) && !types.contains(node.DerivedType))
            types.addElement(node.DerivedType);
        if (types.size() == 0)
            return WORK_ITEMS;
        String[] list = new String[types.size()];
        types.copyInto(list);
        return list;
    }

    /** Whether a work item meets a search node. */
    private boolean matches(StoredObject item, Node search)
    {
        for (int i = 0; search.AttributeList != null && i < search.AttributeList.length; i++) {
            ProductAttribute attribute = search.AttributeList[i];
            if (attribute == null || attribute.Name == null)
                continue;
            String wanted = AttributeValue.fromAny(attribute.Value).getText();
            if (attribute.Name.equals(AFFECTING)) {
                if (VariantData.isTrue(wanted) && !affects(item, ProductDataStore.toHex(search.Ref == null ? new byte[0] : search.Ref)))
                    return false;
            }
            else if (attribute.Name.equals(PRODUCT_ID)) {
                if (wanted.length() > 0 && !affectsProduct(item, wanted))
                    return false;
            }
            else if (attribute.Name.startsWith("X_") || wanted.length() == 0)
                continue;
            else {
                AttributeValue value = item.getAttribute(attribute.Name);
                if (!ProductDataStore.like(value == null ? "" : value.getText(), wanted, false))
                    return false;
            }
        }
        return true;
    }


    /** Whether a work item affects a product of the name, or an object aggregated under one. */
    private boolean affectsProduct(StoredObject item, String product)
    {
        StoredObject[] affected = store.children(item.getUUID());
        for (int i = 0; i < affected.length; i++) {
            if (!affected[i].getType().equals(AFFECTED))
                continue;
            StoredObject object = store.get(affected[i].getReference());
            while (object != null) {
                if (VariantData.isOneOf(object.getType(), VariantData.PRODUCTS) && ProductDataStore.like(object.getName(), product, false))
                    return true;
                object = store.get(object.getFather());
            }
        }
        return false;
    }

    /** ECW_GetCWXNodes: Param0 work items; Param0 them as stored, those found. */
    private void workItems(CommandCall call)
    {
        XNode[] xnodes = xnodes(call);
        Vector found = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject item = mapper.target(xnodes[i]);
            if (item == null)
                call.message(CommandCall.WARNING, "The work item " + xnodes[i].Name + " is not found in the database.");
            else
                found.addElement(mapper.toXNode(item, 0));
        }
        call.setOutput("Param0", new XNodeSeqStreamerLT(VariantData.toArray(found)));
        call.setOutput("result", found.size() == xnodes.length ? DONE : 2);
    }

    // ------------------------------------------------------------------
    // Statuses

    /**
     * The object whose status a transition command is about: the work item of the first XNode,
     * or for the affected object commands the affected object after the work item's node; null
     * after an error.
     */
    private StoredObject subject(CommandCall call, XNode[] xnodes, boolean affected)
    {
        if (xnodes.length == 0) {
            error(call, "The object is missing.");
            return null;
        }
        Node[] nodes = VariantData.nodes(xnodes[0]);
        if (affected && nodes.length < 2) {
            error(call, "The affected object is missing.");
            return null;
        }
        Node node = affected ? nodes[1] : VariantData.last(xnodes[0]);
        StoredObject object = store.get(node == null ? null : node.UUID);
        if (object == null) {
            error(call, "The object " + (node == null ? "" : node.Name) + " is not found in the database.");
            return null;
        }
        if (affected && (!object.getType().equals(AFFECTED) || !ProductDataStore.toHex(nodes[0].UUID).equals(object.getFather()))) {
            error(call, object.getName() + " is no affected object of " + nodes[0].Name + ".");
            return null;
        }
        return object;
    }

    /** The XNodes answered for a subject: the work item, or the pair work item and affected object. */
    private XNode answer(StoredObject object, boolean affected)
    {
        if (!affected)
            return mapper.toXNode(object, 0);
        StoredObject item = store.get(object.getFather());
        Node[] nodes = new Node[] { mapper.toNode(item, 0), mapper.toNode(object, 1) };
        return new XNode(item.getName(), item.getType(), item.getEnvironment(), nodes);
    }

    /**
     * ECW_GetTransitions / ECW_CWAffectedObjectsGetTransitions: Param0 the work item (or the pair
     * with its affected object); Param1 the transitions out of its status, Param0 as stored.
     */
    private void transitions(CommandCall call, boolean affected)
    {
        StoredObject object = subject(call, xnodes(call), affected);
        if (object == null)
            return;
        String[][] transitions = LifecycleCommands.transitions(store, object);
        String[] names = new String[transitions.length];
        for (int i = 0; i < names.length; i++)
            names[i] = transitions[i][0];
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { answer(object, affected) }));
        call.setOutput("Param1", new CATStringList(names));
        call.setOutput("result", DONE);
    }

    /**
     * ECW_ApplyTransition / ECW_CWAffectedObjectsApplyTransition: Param0 the work item (or the
     * pair), Param1 the transition (else the X_status_type of the node); its status moves on, the
     * comments (X_chg_status_comments) kept, unless X_simulate is TRUE. Param0 as it is then.
     */
    private void applyTransition(CommandCall call, boolean affected) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        StoredObject object = subject(call, xnodes, affected);
        if (object == null)
            return;
        Node[] nodes = VariantData.nodes(xnodes[0]);
        Node node = affected ? nodes[1] : VariantData.last(xnodes[0]);
        String transition = call.getString("Param1", "");
        if (transition.length() == 0)
            transition = text(node, TRANSITION);
        String next = null;
        String[][] transitions = LifecycleCommands.transitions(store, object);
        for (int i = 0; i < transitions.length && next == null; i++)
            if (transitions[i][0].equals(transition))
                next = transitions[i][1];
        if (next == null || next.length() == 0) {
            error(call, "The transition " + transition + " does not apply to " + object.getName() + " in status "
                        + VariantData.value(object, STATUS) + ".");
            return;
        }
        if (!VariantData.isTrue(text(node, SIMULATE))) {
            String owner = object.getLockedBy();
            if (owner != null && !owner.equals(call.getSession())) {
                error(call, object.getName() + " is locked by another user.");
                return;
            }
            object.setAttribute(STATUS, AttributeValue.text(next));
            String comments = text(node, TRANSITION_COMMENTS);
            if (comments.length() > 0)
                object.setAttribute(COMMENTS, AttributeValue.text(comments));
            store.changed();
        }
        else
            call.message(CommandCall.INFORMATION, object.getName() + " would go to status " + next + ".");
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { answer(object, affected) }));
        call.setOutput("result", DONE);
    }

    // ------------------------------------------------------------------
    // Sub-objects: affected objects, attachments, links

    private StoredObject workItem(CommandCall call, XNode[] xnodes)
    {
        Node node = (xnodes.length == 0 || VariantData.nodes(xnodes[0]).length == 0) ? null : xnodes[0].Nodes[0];
        StoredObject item = store.get(node == null ? null : node.UUID);
        if (item == null || !VariantData.isOneOf(item.getType(), WORK_ITEMS)) {
            error(call, "The work item " + (node == null ? "" : node.Name) + " is not found in the database.");
            return null;
        }
        return item;
    }

    /** The sub-objects of a type of a work item. */
    private StoredObject[] subObjects(StoredObject item, String type)
    {
        StoredObject[] children = store.children(item.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < children.length; i++)
            if (children[i].getType().equals(type))
                found.addElement(children[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    /** One XNode: the work item's node, then the nodes of objects under it (each built on its object). */
    private XNode pack(StoredObject item, StoredObject[] objects)
    {
        Node[] nodes = new Node[objects.length + 1];
        nodes[0] = mapper.toNode(item, 0);
        for (int i = 0; i < objects.length; i++)
            nodes[i + 1] = mapper.toNode(objects[i], 1);
        return new XNode(item.getName(), item.getType(), item.getEnvironment(), nodes);
    }

    /**
     * ECW_CWAffectedObjectsGetAll / ECW_CWAttachmentsGetAll / ECW_CWLinksGetChildren: Param0 the
     * work item; Param0 one XNode, the work item's node then those of its sub-objects of the type;
     * for the affected objects Param1 for each of them the environment and type of the object
     * affected ("environment|type").
     */
    private void subObjects(CommandCall call, String type, boolean withKinds)
    {
        XNode[] xnodes = xnodes(call);
        StoredObject item = (xnodes.length == 0) ? null : store.get(xnodes[0].Nodes == null || xnodes[0].Nodes.length == 0 ? null
                                                                      : xnodes[0].Nodes[0].UUID);
        if (item == null || !VariantData.isOneOf(item.getType(), WORK_ITEMS)) {
            error(call, "The work item is not found in the database.");
            return;
        }
        StoredObject[] objects = subObjects(item, type);
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { pack(item, objects) }));
        if (withKinds) {
            String[] kinds = new String[objects.length];
            for (int i = 0; i < objects.length; i++) {
                StoredObject object = store.get(objects[i].getReference());
                kinds[i] = (object == null) ? "|" : object.getEnvironment() + "|" + object.getXNodeType();
            }
            call.setOutput("Param1", new CATStringList(kinds));
        }
        call.setOutput("result", DONE);
    }

    /**
     * ECW_CWAffectedObjectsAdd / ECW_CWAttachmentsAdd: Param0 one XNode, the work item's node then
     * the objects; each becomes a sub-object of the type (its V_type kept; an affected object in
     * the first status of the lifecycle of affected objects). An object the work item has already
     * is not added again. Param0 the work item's node then the sub-objects added.
     */
    private void addSubObjects(CommandCall call, String type) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        StoredObject item = workItem(call, xnodes);
        if (item == null)
            return;
        Node[] nodes = xnodes[0].Nodes;
        Vector added = new Vector();
        for (int i = 1; i < nodes.length; i++) {
            StoredObject object = store.get(nodes[i].UUID);
            if (object == null)
                object = store.get(nodes[i].Ref);
            if (object != null && object.getType().equals(type))
                object = store.get(object.getReference());
            if (object == null) {
                error(call, "The object " + nodes[i].Name + " is not found in the database.");
                return;
            }
            if (about(item, type, object.getUUID()) != null) {
                call.message(CommandCall.WARNING, object.getName() + " is in " + item.getName() + " already.");
                continue;
            }
            added.addElement(add(item, type, object, nodes[i]));
        }
        StoredObject[] list = new StoredObject[added.size()];
        added.copyInto(list);
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { pack(item, list) }));
        call.setOutput("result", call.getMessages().size() > 0 ? 2 : DONE);
    }

    /** A new sub-object of a work item about an object, stored. */
    private StoredObject add(StoredObject item, String type, StoredObject object, Node node) throws IOException
    {
        StoredObject sub = new StoredObject(store.newUUID(), type);
        sub.setName(object.getName());
        sub.setEnvironment(item.getEnvironment());
        String kind = text(node, AFFECTED_TYPE);
        if (kind.length() == 0 && type.equals(AFFECTED))
            kind = object.getType();
        if (kind.length() > 0)
            sub.setAttribute(AFFECTED_TYPE, AttributeValue.text(kind));
        if (type.equals(AFFECTED))
            sub.setAttribute(STATUS, AttributeValue.text(LifecycleCommands.initialStatus(store, AFFECTED)));
        sub.setReference(object.getUUID());
        sub.setFather(item.getUUID());
        store.add(sub);
        return sub;
    }

    /** The sub-object of a type of a work item about an object; null if none. */
    private StoredObject about(StoredObject item, String type, String uuid)
    {
        StoredObject[] objects = subObjects(item, type);
        for (int i = 0; i < objects.length; i++)
            if (uuid.equals(objects[i].getReference()))
                return objects[i];
        return null;
    }

    /** Whether a work item has an affected object built on the object of the uuid. */
    private boolean affects(StoredObject item, String uuid)
    {
        return about(item, AFFECTED, uuid) != null;
    }

    /**
     * ECW_CWAffectedObjectsRemove / ECW_CWAttachmentsRemove: Param0 one XNode, the work item's
     * node then sub-objects (or the objects they are about); they are taken off the work item.
     */
    private void removeSubObjects(CommandCall call, String type) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        StoredObject item = workItem(call, xnodes);
        if (item == null)
            return;
        Node[] nodes = xnodes[0].Nodes;
        for (int i = 1; i < nodes.length; i++) {
            StoredObject sub = store.get(nodes[i].UUID);
            if (sub == null || !sub.getType().equals(type) || !item.getUUID().equals(sub.getFather()))
                sub = about(item, type, ProductDataStore.toHex(nodes[i].UUID == null ? new byte[0] : nodes[i].UUID));
            if (sub == null)
                call.message(CommandCall.WARNING, nodes[i].Name + " is not in " + item.getName() + ".");
            else
                store.remove(sub.getUUID());
        }
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { mapper.toXNode(item, 0) }));
        call.setOutput("result", call.getMessages().size() > 0 ? 2 : DONE);
    }

    /** ECW_CWLinksGetParents: the links to the work item, after its node. */
    private void parentLinks(CommandCall call)
    {
        XNode[] xnodes = xnodes(call);
        StoredObject item = workItem(call, xnodes);
        if (item == null)
            return;
        StoredObject[] built = store.builtOn(item.getUUID());
        Vector links = new Vector();
        for (int i = 0; i < built.length; i++)
            if (built[i].getType().equals(LINK))
                links.addElement(built[i]);
        StoredObject[] list = new StoredObject[links.size()];
        links.copyInto(list);
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { pack(item, list) }));
        call.setOutput("result", DONE);
    }

    /** ECW_CWLinksGetSymmetric: the links of the work item whose type is symmetric, both ways. */
    private void symmetricLinks(CommandCall call)
    {
        XNode[] xnodes = xnodes(call);
        StoredObject item = workItem(call, xnodes);
        if (item == null)
            return;
        Vector links = new Vector();
        StoredObject[] all = store.query(new String[] { LINK }, null, true);
        for (int i = 0; i < all.length; i++)
            if ((item.getUUID().equals(all[i].getFather()) || item.getUUID().equals(all[i].getReference()))
                && VariantData.value(all[i], AFFECTED_TYPE).toLowerCase().indexOf("symmetric") >= 0)
                links.addElement(all[i]);
        StoredObject[] list = new StoredObject[links.size()];
        links.copyInto(list);
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { pack(item, list) }));
        call.setOutput("result", DONE);
    }

    /**
     * ECW_CWLinksLinkToExisting: Param0 one XNode, the work item's node, the work item to link to,
     * then the link's node (its V_type); Param0 the three nodes, the link as created.
     */
    private void linkToExisting(CommandCall call) throws IOException
    {
        XNode[] xnodes = xnodes(call);
        StoredObject item = workItem(call, xnodes);
        if (item == null)
            return;
        Node[] nodes = xnodes[0].Nodes;
        StoredObject other = (nodes.length < 2) ? null : store.get(nodes[1].UUID);
        if (other == null || !VariantData.isOneOf(other.getType(), WORK_ITEMS)) {
            error(call, "The work item to link to is not found in the database.");
            return;
        }
        if (other == item) {
            error(call, "A work item is not linked to itself.");
            return;
        }
        StoredObject link = about(item, LINK, other.getUUID());
        if (link == null)
            link = add(item, LINK, other, nodes.length > 2 ? nodes[2] : nodes[1]);
        Node[] answer = new Node[] { mapper.toNode(item, 0), mapper.toNode(other, 0), mapper.toNode(link, 1) };
        call.setOutput("Param0", new XNodeSeqStreamerLT(new XNode[] { new XNode(item.getName(), item.getType(), item.getEnvironment(), answer) }));
        call.setOutput("result", DONE);
    }
}
