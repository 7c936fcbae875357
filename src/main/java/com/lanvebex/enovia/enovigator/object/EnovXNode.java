/*
 * Builds an XNode one tree node at a time: each add copies the Nodes array into one that is one
 * element longer. The header fields are set from the first node added; for example, adding A and
 * then B gives Nodes [A, B] with A's name, type and Environment.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Builds the XNode sent to the server from Enovigator tree nodes. The server
 * nodes of the tree nodes are placed in <code>xnode.Nodes</code> in the order
 * they are added; the name, type and environment of the XNode are those of the
 * first node added.
 */
public class EnovXNode {

    /**
     * The XNode built so far.
     */
    public XNode xnode;

    /**
     * Creates an empty XNode (no nodes).
     */
    public EnovXNode() {
        xnode = new XNode("", "", "", new Node[0]);
    }

    /**
     * Creates the XNode holding the server node of the given tree node.
     * @param node the tree node
     */
    public EnovXNode(EnovigatorNode node) {
        this();
        add(node);
    }

    /**
     * Appends the server node of the tree node to the XNode. A null tree node is
     * ignored.
     * @param node the tree node to add
     */
    public void add(EnovigatorNode node) {
        // A tree node without a server node is skipped as well.
        if (node == null || node.getNode() == null)
            return;
        Node[] nodes = new Node[xnode.Nodes.length + 1];
        System.arraycopy(xnode.Nodes, 0, nodes, 0, xnode.Nodes.length);
        nodes[xnode.Nodes.length] = node.getNode();
        // Only the first node fills the header, with null name, type or Environment replaced by an
        // empty string.
        if (xnode.Nodes.length == 0) {
            String environment = node.getValue("Environment");
            xnode.Name = (node.getName() == null) ? "" : node.getName();
            xnode.Type = (node.getType() == null) ? "" : node.getType();
            xnode.Environment = (environment == null) ? "" : environment;
        }
        xnode.Nodes = nodes;
    }
}
