/*
 * Orders tree nodes by the string value of one attribute of the XNode each node carries. setFilter
 * must run first, because it sets the sort direction, the attribute name and an optional node
 * type. doCompare pulls the XNodes out of both tree nodes, looks up each value, and compares the
 * two strings. If either side is not a DefaultMutableTreeNode holding an XNode, the superclass
 * comparison decides.
 */
package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class XNodeTreeComparator extends DefaultComparator implements SortFilterComparator {

    /**
     * compareTo is case-sensitive, so "Zeta" sorts before "alpha". A missing value becomes "" and
     * sorts before any non-empty value.
     */
    protected int doCompare(Object o1, Object o2) {
        // Extract XNodes from tree nodes
        XNode light1 = getXNode(o1);
        if (light1 == null)
            return super.compare(o1, o2);
        XNode light2 = getXNode(o2);
        if (light2 == null)
            return super.compare(o1, o2);

        String value1 = getValue(light1);
        String value2 = getValue(light2);
        return value1.compareTo(value2);
    }

    /**
     * Returns null unless the object is a DefaultMutableTreeNode whose user object is an XNode.
     */
    protected XNode getXNode(Object userObjectOrNode) {
        XNode teamLight = null;
        if (!(userObjectOrNode instanceof DefaultMutableTreeNode)) {
            return teamLight;
        }
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) userObjectOrNode;
        Object userObj = treeNode.getUserObject();
        if (!(userObj instanceof XNode)) {
            return teamLight;
        }
        teamLight = (XNode) userObj;
        return teamLight;
    }

    protected String getValue(XNode xnode) {
        // With no attribute set, every value is "", so all XNode pairs compare as equal.
        if (this.attrName == null) {
            System.out.println("ERROR! attrName is null");
            return "";
        }

        String value = null;
        // nodeType stays null when the filter's attribute was a plain String.
        if (this.nodeType == null) {
            value = getValue(xnode, this.attrName);
        } else {
            value = getValue(xnode, this.nodeType, this.attrName);
        }

        if (value == null) {
            System.out.println("ERROR! value not found");
            System.out.println("- nodeType = " + this.nodeType);
            System.out.println("- attrName = " + this.attrName);
            value = "";
        }

        return value;
    }

    protected static String getValue(XNode xnode, String p_attr) {
        // find last attr
        for (int i = xnode.Nodes.length - 1; i >= 0; i--) {
            ProductAttribute attr = NodeUtilities.getAttribute(xnode.Nodes[i], p_attr);
            if (attr != null) {
                return NodeUtilities.convertAnyToString(attr.Value);
            }
        }

        System.out.println("ERROR! value for attr not found: " + p_attr);
        return "";
    }

    protected static String getValue(XNode xnode, String p_nodeType, String p_attr) {
        // The value is read only from the node of the requested type. Other nodes of the XNode are
        // not searched.
        Node node = NodeUtilities.getNode(xnode, p_nodeType);
        if (node == null) {
            System.out.println("ERROR! node not found: " + p_nodeType);
            return "";
        }

        return NodeUtilities.getValueAsString(node, p_attr);
    }

    /**
     * attribute name
     */
    private String attrName;

    /**
     * Attribute is from nodeType
     */
    private String nodeType;

    public void setFilter(SortFilter p_filter) {
        this.filter = p_filter;
        // p_filter must not be null.
        super.setAscending(p_filter.isAscending());

        // Both fields are reset first, so a node type from an earlier filter cannot linger. An
        // attribute that is neither a String nor an AttributeMetadata leaves attrName null.
        this.attrName = null;
        this.nodeType = null;
        Object attr = p_filter.getAttribute();

        if (attr instanceof String) {
            this.attrName = (String) attr;
        } else if (attr instanceof AttributeMetadata) {
            this.attrName = ((AttributeMetadata) attr).getName();
            this.nodeType = ((AttributeMetadata) attr).getFromType();
        }
    }

    protected SortFilter filter;
}
