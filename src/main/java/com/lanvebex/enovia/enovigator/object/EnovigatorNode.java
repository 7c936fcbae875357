/*
 * Wraps a server Node, or an XNode, as a tree node, and every accessor reads or writes that Node's
 * fields directly. Attributes are looked up by name in a linear scan and set through putAttribute,
 * which updates the existing entry or appends a new one. Typed setters wrap values in CORBA Any
 * objects created from ORB.init(). The attached catalog XNode is stored separately from the Node.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import com.lanvebex.vpm.util.VpmCorbaNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Tree node of the Enovigator applications. The user object of the node is the
 * server <code>Node</code> (name, type, UUID, attributes) it displays; the
 * accessors below read and write that Node, so a node changed here is sent back
 * to the server as it is. getNode, setNode and getXNode come from VpmCorbaNode.
 */
public class EnovigatorNode extends VpmCorbaNode {

    /**
     * The XNode attached to this node (catalog or work item path), if any.
     */
    private XNode attachedXNode = null;

    /**
     * Builds a tree node around a server node.
     * @param node the server node, kept as user object
     */
    public EnovigatorNode(Node node) {
        super(node);
    }

    /**
     * Builds a tree node around a new, empty server node of the given type:
     * empty name, UUID, Ref and attribute list.
     * @param type the type of the new node
     */
    public EnovigatorNode(String type) {
        this(createEmptyNode(type));
    }

    /**
     * Builds a tree node around a new, empty server node of the given name and type.
     * @param name the name of the new node
     * @param type the type of the new node
     */
    public EnovigatorNode(String name, String type) {
        this(type);
        // The name is set after the empty node is built, replacing its empty name.
        getNode().Name = name;
    }

    /**
     * Builds a tree node around an XNode: the node it stands for is the last
     * node of the XNode (see VpmCorbaNode).
     * @param xnode the XNode, kept as user object
     */
    public EnovigatorNode(XNode xnode) {
        super(xnode);
    }

    private static Node createEmptyNode(String type) {
        Node node = new Node();
        node.UUID = new byte[0];
        node.Ref = new byte[0];
        node.Name = "";
        node.AttributeList = new ProductAttribute[0];
        node.ContextPropertiesList = new ProductAttribute[0];
        // Interning makes equal type strings share one instance; DerivedType is not set here.
        node.Type = (type == null) ? null : type.intern();
        return node;
    }



    public String getName() {
        return getNode().Name;
    }

    public void setName(String name) {
        getNode().Name = name;
    }

    public String getType() {
        return getNode().Type;
    }

    public void setType(String type) {
        getNode().Type = type;
    }

    public String getDerivedType() {
        return getNode().DerivedType;
    }

    public void setDerivedType(String derivedType) {
        getNode().DerivedType = derivedType;
    }

    public byte[] getUUID() {
        return getNode().UUID;
    }

    public void setUUID(byte[] uuid) {
        getNode().UUID = uuid;
    }

    public byte[] getRef() {
        return getNode().Ref;
    }

    public void setRef(byte[] ref) {
        getNode().Ref = ref;
    }

    /**
     * @return the first attribute of the node with this name, or null
     */
    protected ProductAttribute findAttribute(String name) {
        // Returns the first attribute with that name, so later duplicates are never reached.
        ProductAttribute[] list = getNode().AttributeList;
        if (list == null || name == null)
            return null;
        for (int i = 0; i < list.length; i++) {
            if (name.equals(list[i].Name))
                return list[i];
        }
        return null;
    }

    /**
     * Sets the value of an attribute, adding the attribute at the end of the
     * list when the node has none of this name.
     */
    protected void putAttribute(String name, Any value) {
        ProductAttribute attr = findAttribute(name);
        if (attr != null) {
            // The existing ProductAttribute is changed in place, so any holder of the same Node
            // sees the new value.
            attr.Value = value;
            return;
        }
        Node node = getNode();
        int length = (node.AttributeList == null) ? 0 : node.AttributeList.length;
        // The list is copied into an array one element longer; for example, 2 attributes become 3,
        // with the new one last.
        ProductAttribute[] list = new ProductAttribute[length + 1];
        if (length > 0)
            System.arraycopy(node.AttributeList, 0, list, 0, length);
        list[length] = new ProductAttribute(name, value);
        node.AttributeList = list;
    }

    /**
     * @return the value of the attribute as a string, or null when the node has
     *         no attribute of this name
     */
    public String getValue(String name) {
        ProductAttribute attr = findAttribute(name);
        if (attr == null || attr.Value == null)
            return null;
        return VpmUtilities.convertAnyToString(attr.Value);
    }

    /**
     * @return the string value of the attribute, or null when absent
     */
    public String getStringValue(String name) {
        return getValue(name);
    }

    public void setStringValue(String name, String value) {
        putAttribute(name, VpmUtilities.convertStringToAny(value));
    }

    public void setShortValue(String name, short value) {
        // Each call creates its Any from ORB.init(), the ORB that takes no arguments.
        Any any = ORB.init().create_any();
        any.insert_short(value);
        putAttribute(name, any);
    }

    public void setBooleanValue(String name, boolean value) {
        Any any = ORB.init().create_any();
        any.insert_boolean(value);
        putAttribute(name, any);
    }

    /**
     * @return the octet sequence value of the attribute (a UUID for instance),
     *         or null when absent or of another type
     */
    public byte[] getOctetSeqValue(String name) {
        ProductAttribute attr = findAttribute(name);
        if (attr == null || attr.Value == null)
            return null;
        // Only Anys of sequence or alias kind are extracted; any other kind gives null instead of
        // an extraction error.
        if (attr.Value.type().kind().value() != TCKind._tk_sequence
            && attr.Value.type().kind().value() != TCKind._tk_alias)
            return null;
        return OctetSeqHelper.extract(attr.Value);
    }


    /**
     * Prints the node: name, type, derived type, UUID, then its attributes
     * and their values.
     */
    public void print() {
        Node node = getNode();
        System.out.println("EnovigatorNode " + node.Name + " [" + node.Type + ", " + node.DerivedType
                           + "] UUID " + AppliOctetSeq.toHexString(node.UUID));
        ProductAttribute[] list = node.AttributeList;
        for (int i = 0; list != null && i < list.length; i++)
            System.out.println("    " + list[i].Name + " = "
                               + (list[i].Value == null ? "null" : VpmUtilities.convertAnyToString(list[i].Value)));
    }

    /**
     * Stored only in this tree node and never copied into the Node.
     */
    public void setAttachedCatalogXNode(XNode xnode) {
        attachedXNode = xnode;
    }

    public XNode getAttachedCatalogXNode() {
        return attachedXNode;
    }

}
