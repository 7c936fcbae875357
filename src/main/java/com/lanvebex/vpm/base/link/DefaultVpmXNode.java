/*
 * Wraps a Node or an XNode for VpmXNodeInterface. Built from an XNode, it keeps the XNode and its
 * last node; built from a Node, the XNode stays null.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

public class DefaultVpmXNode implements VpmXNodeInterface {
    Node nodeRep;

    XNode xnodeRep;

    public DefaultVpmXNode (Node nd) {
        nodeRep =nd;
    }

    public DefaultVpmXNode (XNode xnd) {
        nodeRep =xnd.Nodes[xnd.Nodes.length-1];
        xnodeRep=xnd;
    }

    public XNode getXNode() {
        return xnodeRep;
    }

    public Node getNode() {
        return nodeRep;
    }

}
