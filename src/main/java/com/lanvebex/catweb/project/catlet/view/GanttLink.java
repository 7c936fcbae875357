package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.visu.util.Point2;

import java.util.EventObject;

/**
 * GanttLink est le lien entre deux tache :<br>
 * le point de déaprt et le point d'arriver de ce lien sont obtenus
 * grace au pointChanged. Ensuite on calcul la Polyligne (Lien)
 * <br><i>NB: la propriété setLineWidthInPixel permet d'avoir un lien
 * qui ne ce grandi pas quand on fait un zoom.</i>
 */
public class GanttLink extends ArrowNode implements GanttActionListener,GanttSelectable
{
    GraphLink link;
    boolean selected=false;
    GanttAction actionFrom;
    GanttAction actionTo;
   
    protected float line_width=1;

    /**
     * actionFrom and actionTo must be assigned before computeLink, which reads both. The pixel
     * line width keeps the link the same thickness on zoom.
     */
    public GanttLink (GanttAction actionFrom,GanttAction actionTo)
    {
        this.actionFrom=actionFrom;
        this.actionTo=actionTo;
        computeLink();
        setLineWidthInPixel(line_width);
    }

    public void setGraphLink(GraphLink l)
    {
        link=l;
    }
    public GraphLink getGraphLink() {
    	return link;
    }
    /**
     * Routes the link from the source end point to the target start point. It has a horizontal
     * stub of .3 world units, then turns vertical.
     */
    private void computeLink()
    {
        Point2 start=actionFrom.getEndPoint();
        float x1=start.x;
        float y1=start.y;

        start=actionTo.getStartPoint();
        float x2=start.x;
        float y2=start.y;
        float y20;

        // The vertical leg stops at the target's top or bottom edge, picked by whether the target
        // lies below or above the source.
        if(y2-y1>0)
            y20=actionTo.getY();
        else
            y20=actionTo.getY()+actionTo.getHeight();
        float[] vtx=null;
        // With room (target starts more than .3 past the stub), this is a 4-vertex elbow into the
        // target's start. Otherwise it is 3 vertices ending on the target's edge.
        if(x1+.3f<x2)
        {
            vtx=new float[]{x1,y1, x1+.3f,y1, x1+.3f,y2, x2,y2};
        }else
        {
            vtx=new float[]{x1,y1, x1+.3f,y1, x1+.3f,y20};
        }
        setVertices(vtx);
    }

    /**
     * Any GanttAction event recomputes the whole polyline. Other sources are ignored.
     */
    public void pointChanged(EventObject e)
    {
        Object theSource=e.getSource();
        if(theSource instanceof GanttAction)
            computeLink();
    }
    
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#select()
	 */
	public void select() {
		selected = true;
		// Requires setGraphLink to have been called first, since the colour comes from link.
		setColor(link.selectionColor());
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#unselect()
	 */
	public void unselect() {
		selected = false;
		setColor(link.color());
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#isSelectable()
	 */
	@Override
	public boolean isSelectable() {
		// Links report themselves as not selectable, even though select and unselect work.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#isSelected()
	 */
	public boolean isSelected() {
		return selected;
	}
}
