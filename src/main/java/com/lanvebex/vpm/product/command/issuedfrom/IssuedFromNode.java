/*
 * Builds issued-from trees of IssuedFromNode objects from a flat, depth-ordered sequence, with a
 * root made from the given node; one builder takes Node arrays, the other XNode arrays, and both
 * use the same parent-stack walk.
 */
package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class IssuedFromNode extends VpmCorbaNode
{
    public IssuedFromNode(Node node)
    {
        super(node);
    }

	public IssuedFromNode(XNode xnode) {
		super(xnode);
	}

	public static VpmCorbaNode createTreeFromNodeSeq(Node nodes[], Node xnode)
    {
        IssuedFromNode root = new IssuedFromNode(xnode);
        if(nodes != null && nodes.length > 0)
        {
            // parents[k] is the last node placed at depth k: a node of depth L is attached under
            // parents[L-1] and then becomes parents[L]. Levels 1,1,2 put A and B under the root
            // and C under B, since B replaced A at depth 1. L must be 1..parents.size(), else
            // elementAt throws.
            Vector parents = new Vector(nodes.length);
            parents.addElement(root);
            for(int j = 0; j < nodes.length; j++)
            {
                Node newNode = nodes[j];
                IssuedFromNode node = new IssuedFromNode(newNode);
                ((VpmCorbaNode)parents.elementAt(newNode.Level - 1)).add(node);
                int l1 = parents.size();
                if(newNode.Level >= l1)
                    parents.addElement(node);
                else
                    parents.setElementAt(node, newNode.Level);
            }

        }
        return root;
    }

	public static VpmCorbaNode createTreeFromXNodeSeq(XNode xnodes[], XNode xnode) {
        IssuedFromNode root = new IssuedFromNode(xnode);
        if(xnodes != null && xnodes.length > 0)
        {
            Vector parents = new Vector(xnodes.length);
            parents.addElement(root);
            for(int j = 0; j < xnodes.length; j++)
            {
                XNode newNode = xnodes[j];
                IssuedFromNode node = new IssuedFromNode(newNode);
                // An XNode's depth is the Level of the last entry in its Nodes array.
                short level = newNode.Nodes[newNode.Nodes.length-1].Level;
                ((VpmCorbaNode)parents.elementAt(level - 1)).add(node);
                int l1 = parents.size();
                if(level >= l1)
                    parents.addElement(node);
                else
                    parents.setElementAt(node, level);
            }

        }
        return root;
	}

}
