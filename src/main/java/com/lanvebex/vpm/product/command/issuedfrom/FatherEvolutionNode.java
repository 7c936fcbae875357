/*
 * Turns a flat, depth-ordered XNode sequence into a tree under a new string-built root, typing
 * each node by its Type as FatherEvolutionNode, EvolutionDoc or plain VpmCorbaNode so the renderer
 * can pick its icon.
 */
package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class FatherEvolutionNode extends VpmCorbaNode
{
    public FatherEvolutionNode(XNode x)
    {
        super(x);
    }

    public static VpmCorbaNode createTreeFromXNodeSeq(XNode xNodes[], String s)
    {
        VpmCorbaNode fatherNode = new VpmCorbaNode(createNode(s));
        if(xNodes != null && xNodes.length > 0)
        {
            // parents[k] is the last node placed at depth k: a depth-L node goes under
            // parents[L-1] and replaces parents[L], so L must be 1..parents.size(). Levels 1,2,2,1
            // put A and D under the root, B and C under A.
            Vector parents = new Vector(xNodes.length);
            parents.addElement(fatherNode);
            for(int j = 0; j < xNodes.length; j++)
            {
                XNode xNode = xNodes[j];
                VpmCorbaNode node;
                if(xNode.Type.equals("ENOVIA_VPMProductRootClass"))
                    node = new FatherEvolutionNode(xNode);
                else if(xNode.Type.equals("ENOVIA_VPMDocumentRevision"))
                    node = new EvolutionDoc(xNode);
                else
                    node = new VpmCorbaNode(xNode);
                
                short level = xNode.Nodes[xNode.Nodes.length - 1].Level;
                int parentSize = parents.size();
                ((VpmCorbaNode)parents.elementAt(level - 1)).add(node);
                if(level >= parentSize)
                    parents.addElement(node);
                else
                    parents.setElementAt(node, level);
            }

        }
        return fatherNode;
    }
}
