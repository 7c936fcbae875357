/*
 * Wraps a pick record and a path element into a selectable that forwards highlight and select to
 * the object at the end of the record's list. Shapes forward to their parent, groups to their
 * with-children variants and other nodes to themselves. Graphic primitives other than edges are
 * highlighted directly. Edges are drawn by this object instead: draw applies the model transform
 * of every node in the list, draws a highlighted edge with a reddish 2-pixel line, then restores
 * the state.
 */
package com.lanvebex.catweb.catiav5drv.nodes;

import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Shape;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

public class SelectableV5Element extends Selectable
{
    protected PickRecord pr = null;
    protected CATIAPathElementORB pathEltStub = null;
    /**
     * Records the last setHighlighted flag; draw reads it to decide whether to draw an edge.
     */
    boolean highlighted = false;
    /**
     * A single color shared by all instances for drawing highlighted edges.
     */
    protected static Color highlightColorForGP = new Color(255, 30, 50);

    public SelectableV5Element(PickRecord pr, CATIAPathElementORB pathEltStub)
    {
        this.pr = pr;
        this.pathEltStub = pathEltStub;

    }

    public int getType()
    {
        return 0;
    }

    public boolean isRemote()
    {
        return false;
    }

    public boolean isEmpty()
    {
        return false;
    }

    protected void clear()
    {
        pr = null;
        pathEltStub = null;
    }

    /**
     * The instanceof tests run in order and the first match wins. For a list ending in an Edge3DGP
     * nothing is forwarded, but the flag is still stored so draw can show the edge.
     */
    public void setHighlighted(boolean flag)
    {
        //Dernier element:
        Object selectedElement = pr.list.lastElement();
        //Cas 1: le dernier element est une shape
        if (selectedElement instanceof Shape)
            ((Shape) selectedElement).getParent().setHighlighted(flag);
            //Cas 2: le dernier element est un group
        else if (selectedElement instanceof Group)
            ((Group) selectedElement).setHighlightedWithChildren(flag);
            //Cas 3: le dernier element est un node
        else if (selectedElement instanceof Node)
            ((Node) selectedElement).setHighlighted(flag);
            //Cas 4: le dernier element est une geometrie
        else
        {
            if (selectedElement instanceof GraphicPrimitive)
            {
                if (!(selectedElement instanceof Edge3DGP))//une edge, on ne sait pas highlighter...
                {
                    Shape s = (Shape) pr.list.elementAt(pr.list.size() - 2);
                    ((GraphicPrimitive) selectedElement).setHighlighted(flag);
                }
            }
        }
        highlighted = flag;
    }

    /**
     * Uses the same dispatch as setHighlighted, but has no graphic primitive case and leaves the
     * highlighted flag unchanged.
     */
    public void setSelected(boolean flag)
    {
        //Dernier element:
        Object selectedElement = pr.list.lastElement();
        //Cas 1: le dernier element est une shape
        if (selectedElement instanceof Shape)
            ((Shape) selectedElement).getParent().setSelected(flag);
            //Cas 2: le dernier element est un group
        else if (selectedElement instanceof Group)
            ((Group) selectedElement).setSelectedWithChildren(flag);
            //Cas 3: le dernier element est un node
        else if (selectedElement instanceof Node)
            ((Node) selectedElement).setSelected(flag);
    }


    public void draw(VRD vrd)
    {
        // Each node with a transform pushes a matrix and multiplies its transform in, in list
        // order, so the edge is drawn under all those transforms combined.
        for (int i = 0; i < pr.list.size(); i++)
        {
            Object o = pr.list.elementAt(i);
            if (o instanceof Node)
            {
                Node n = (Node) o;
                if (n.getXForm() != null)
                {
                    vrd.pushModelMatrix();
                    vrd.multModelMatrix(n.getXForm());
                }
            }
        }
        Object selectV5Obj = pr.list.lastElement();
        //Designer les edges
        if (selectV5Obj instanceof Edge3DGP && highlighted)
        {
            // The current color and line width are saved here and restored below, so later drawing
            // is unaffected.
            Color vrdColor = vrd.getColor();
            float vrdLineWidth = vrd.getLineWidth();
            vrd.setColor(highlightColorForGP);
            vrd.setLineWidth(2.0f);
            ((Edge3DGP) selectV5Obj).directDraw(vrd, 0);
            vrd.setColor(vrdColor);
            vrd.setLineWidth(vrdLineWidth);
        }
        // Pops once for each node that pushed, using the same test, so the model matrix stack ends
        // as it started.
        for (int i = 0; i < pr.list.size(); i++)
        {
            Object o = pr.list.elementAt(i);
            if (o instanceof Node)
            {
                Node n = (Node) o;
                if (n.getXForm() != null)
                {
                    vrd.popModelMatrix();
                }
            }
        }
    }

    /**
     * True only for the same instance, so no two distinct selectables compare equal.
     */
    public boolean equals(Object o)
    {
        return this == o;
    }

    public PickRecord getPickRecord()
    {
        return pr;
    }

    public CATIAPathElementORB getPathElementStub()
    {
        return pathEltStub;
    }

}
