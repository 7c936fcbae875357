/*
 * Reframes a 3D view on an edge picked under the pointer. start stops any spin and records the
 * press position. stop picks at that same position, finds an edge record and moves the viewpoint
 * to frame the segment between the edge's two world points. Nothing happens unless the view holds
 * a Viewpoint3D and the pick hits something.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.scene.ShapeEdgeComponent;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

public class ReframeOnEdge extends BasicInteractor  {

    private int x, y; // Start coordinates;
    /**
     * Passed as the last argument of reframeOnSegment; KeepAttitude must set it before stop runs.
     */
    private boolean keep = false;


    public ReframeOnEdge (InputChar ic, View v) {
	super (ic, v);
    }

    public ReframeOnEdge (InputChar ic1, InputChar ic2, View v) {
	super (ic1, ic2, v);
    }

    public void KeepAttitude (boolean b) {
	keep = b;
    }

    public void start (java.awt.AWTEvent e) {
	Trace.println ("Start ReframeOnEdge.");
	theView.stopSpin();
	x = getFirstX();
	y = getFirstY();
    }

    public void stop (java.awt.AWTEvent e) {
	Viewpoint vp = theView.getViewpoint();
	if (!(vp instanceof Viewpoint3D)) return;
	PickPathList list = theView.pick (x, y, View.PICK_OBJECTS_3D);
	if (0 == list.size()) return;
	list.sort();
	PickRecord pick = null;
	ShapeEdgeComponent seC = null;
	// First pick whose last element is an edge with a non-empty component
	for (int i = 0 ; i < list.size() && null == seC; i++) {
	    PickRecord p = list.elementAt (i);
	    if (p.list.size() > 0) {
		Object last = p.list.elementAt (p.list.size()-1);
		if (last instanceof Edge3DGP) {
		    pick = list.elementAt (i);
		    seC = new ShapeEdgeComponent (pick);
		    if (seC.isEmpty()) seC = null;
		}
	    }
	}
	// With no edge record at all, a single hit still becomes the component source; two or more
	// non-edge hits return here.
	if (null == pick) {
	    if (1 != list.size()) return;
	    PickRecord p = list.elementAt (0);
	    seC = new ShapeEdgeComponent (p);
	}
	
	if (null != seC && false == seC.isEmpty()) {
	    Point3 point1 = seC.getWPoint1();
	    Point3 point2 = seC.getWPoint2();
	    Viewpoint3D curr_viewpoint = (Viewpoint3D)vp;
	    Viewpoint3D new_viewpoint = new Viewpoint3D (curr_viewpoint);
	    new_viewpoint.reframeOnSegment (point1, point2, true, keep);
	    // An unchanged viewpoint returns without firing the viewpoint-changed event.
	    if (new_viewpoint.equals (vp)) return;
	    // Remote models get the new viewpoint at once plus a refresh; local ones are animated
	    // toward it.
	    if (theView.hasRemoteModels())  {
		theView.setViewpoint (new_viewpoint);
		theView.refresh();
	    } else
		theView.smoothlySetViewpoint (new_viewpoint);
	    fireViewpointChangedEvent();	   
	} else {
	    fireViewpointChangedEvent();	   
	    System.out.println("empty selectable");
	}
    }
}
