/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). Turns stored objects into the client's XNodes and back. An XNode is the path of an
 * object, from the farthest object it is built on to itself (a part instance is the part master,
 * then the part version, then the instance); each Node holds the uuid, type, name and attributes
 * of one object of that path (with lockUser, the user holding its lock, see LockOwners), its level
 * in an expanded tree and how many children it has.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

public class XNodeMapper
{
    /** Attributes whose value names an object when its Node has no name. */
    private static final String[] NAME_ATTRIBUTES = { "V_ID", "V_name", "V_Id", "V_id" };

    private final ProductDataStore store;

    public XNodeMapper(ProductDataStore store)
    {
        this.store = store;
    }

    /** The XNode of a stored object, every node at the given level. */
    public XNode toXNode(StoredObject object, int level)
    {
        StoredObject[] path = store.path(object);
        Node[] nodes = new Node[path.length];
        for (int i = 0; i < path.length; i++)
            nodes[i] = toNode(path[i], level);
        return new XNode(object.getName(), object.getXNodeType(), object.getEnvironment(), nodes);
    }

    public XNode[] toXNodes(StoredObject[] objects, int level)
    {
        XNode[] xnodes = new XNode[objects.length];
        for (int i = 0; i < objects.length; i++)
            xnodes[i] = toXNode(objects[i], level);
        return xnodes;
    }

    /** The Node of one stored object. */
    public Node toNode(StoredObject object, int level)
    {
        String[] names = object.getAttributeNames();
        String owner = object.getLockedBy();
        ProductAttribute[] attributes = new ProductAttribute[names.length + 1];
        for (int i = 0; i < names.length; i++)
            attributes[i] = new ProductAttribute(names[i], object.getAttribute(names[i]).toAny());
        // Every node names the user holding the lock of its object, none when it is not locked.
        attributes[names.length] = new ProductAttribute(LockOwners.LOCK_ATTRIBUTE,
                                                        AttributeValue.text(owner == null ? "" : LockOwners.userOf(owner)).toAny());
        StoredObject reference = store.get(object.getReference());
        byte[] ref = (reference == null) ? new byte[0] : ProductDataStore.fromHex(reference.getUUID());
        int children = store.children(expandTarget(object).getUUID()).length;
        return new Node(ProductDataStore.fromHex(object.getUUID()), ref, object.getName(), attributes,
                        new ProductAttribute[0], object.getType(), object.getDerivedType(), (short) level,
                        children, children > 0 ? expandedType.NOTEXPANDED : expandedType.EXPANDED);
    }

    /** The key of a stored object, as the client's BObjectKeys name it. */
    public BObjectKey toKey(StoredObject object)
    {
        return new BObjectKey(object.getType(), ProductDataStore.fromHex(object.getUUID()));
    }

    /**
     * The object whose children an expand of this one lists: an instance (aggregated under a
     * father and built on a reference) is expanded as its reference, anything else as itself.
     */
    public StoredObject expandTarget(StoredObject object)
    {
        if (object.getFather() != null && object.getReference() != null) {
            StoredObject reference = store.get(object.getReference());
            if (reference != null)
                return reference;
        }
        return object;
    }

    /** The stored object the last node of an XNode names, or null. */
    public StoredObject target(XNode xnode)
    {
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
            return null;
        return store.get(xnode.Nodes[xnode.Nodes.length - 1].UUID);
    }

    /** The stored object a key names, or null. */
    public StoredObject target(BObjectKey key)
    {
        return (key == null) ? null : store.get(key.UUID);
    }

    /**
     * Sets on a stored object the name and the attributes of a Node; an attribute without a value
     * leaves the stored one as it is. Returns whether anything changed.
     */
    public boolean apply(Node node, StoredObject object)
    {
        boolean changed = false;
        if (node.AttributeList != null) {
            for (int i = 0; i < node.AttributeList.length; i++) {
                ProductAttribute attribute = node.AttributeList[i];
                // The lock is the server's own, not a value the client sets.
                if (attribute == null || attribute.Name == null || attribute.Name.equals(LockOwners.LOCK_ATTRIBUTE))
                    continue;
                AttributeValue value = AttributeValue.fromAny(attribute.Value);
                if (value.getKind() == AttributeValue.NONE)
                    continue;
                if (!value.equals(object.getAttribute(attribute.Name))) {
                    object.setAttribute(attribute.Name, value);
                    changed = true;
                }
            }
        }
        String name = nameOf(node);
        if (name.length() > 0 && !name.equals(object.getName())) {
            object.setName(name);
            changed = true;
        }
        return changed;
    }

    /**
     * A new stored object from a Node that names no stored object: its type, derived type, name
     * and attributes, under a new uuid.
     */
    public StoredObject create(Node node, String environment, String xnodeType)
    {
        StoredObject object = new StoredObject(store.newUUID(), node.Type);
        object.setDerivedType(node.DerivedType);
        object.setEnvironment(environment);
        object.setXNodeType(xnodeType);
        apply(node, object);
        return object;
    }

    /** The name of a Node: its own, or the value of its identifier attribute. */
    public static String nameOf(Node node)
    {
        if (node.Name != null && node.Name.length() > 0)
            return node.Name;
        if (node.AttributeList != null) {
            for (int n = 0; n < NAME_ATTRIBUTES.length; n++) {
                for (int i = 0; i < node.AttributeList.length; i++) {
                    ProductAttribute attribute = node.AttributeList[i];
                    if (attribute != null && NAME_ATTRIBUTES[n].equals(attribute.Name)) {
                        String text = AttributeValue.fromAny(attribute.Value).getText();
                        if (text.length() > 0)
                            return text;
                    }
                }
            }
        }
        return "";
    }
}
