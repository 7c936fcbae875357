/*
 * Wraps an XNode for VpmXNodeInterface and keeps its first Node, picked once at construction.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

public class DefaultVpmXNodeInterface implements VpmXNodeInterface
{
	private XNode _XNode;
	private Node  _Node;

public DefaultVpmXNodeInterface(XNode XNode)
{
	_XNode = XNode;

    Node [] l_Nodes = _XNode.Nodes;
    // With an empty Nodes array, getNode returns null, so callers must check for it.
    if (l_Nodes.length > 0)
       _Node = l_Nodes [0];
    else
       _Node = null;
}
public XNode getXNode()
{
	return _XNode;
}
public Node getNode()
{
	return _Node;
}
}
