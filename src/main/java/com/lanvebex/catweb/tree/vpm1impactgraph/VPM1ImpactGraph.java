/*
 * Builds the graph view that turns mouse presses on nodes into tree events and exposes the current
 * selection as PSN tree nodes. A press is converted from screen pixels to tree coordinates and
 * hit-tested with tree.select. Only a visible hit node produces events, and each pressed button
 * fires its own event. Right-button events are held back while pan or zoom mode is active.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeGraph;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class VPM1ImpactGraph
extends VPMTreeGraph
{
    public static Trace treeTrace = Trace.getInstance("VPMTreeGraph");

      /**
       * Returns an empty array when nothing is selected. Returns null for the whole selection as
       * soon as one selected element is not a VPM1ImpactGraphNodeRenderer, so callers get either
       * every node or none. Link renderers pass this check because they extend the node renderer.
       */
      public PSNTreeNode[] getSelectionAsPSNTreeNode ()
      {
        treeTrace.println("VPMTreeGraph::getSelection");

        ArrayList list = getSelection();
        int size = list.size();
        PSNTreeNode[] psnNode = new PSNTreeNode[size];

        for (int i=0; i<size; i++)
            {
            if (!(list.get(i) instanceof VPM1ImpactGraphNodeRenderer))
            {
              return null;
            }
            psnNode[i]= ((VPM1ImpactGraphNodeRenderer)list.get(i)).getPSNTreeNode();
        }

        return psnNode;
      }

    /**
     * Mouse Press event.
     * Fires a tree event for each pressed mouse button over a visible node.
     */
    public void mousePressed(MouseEvent e) 
    {
        treeTrace.println("VPM1ImpactGraph::mouseClicked = " + e.getModifiers());
        treeTrace.println("VPM1ImpactGraph::mouseClicked = " + MouseEvent.getMouseModifiersText(e.getModifiers()));

        SetViewParameters(e);

        Point p= e.getPoint();
        // Undoes the view transform by dividing by the scale and then subtracting the offset. For
        // example, pixel x 200 at scale 2 with mX 30 gives 200/2-30 = 70 in tree coordinates.
        double x= p.getX()/getscale()-getmX();
        double y= p.getY()/getscale()-getmY();
        p= new Point((int)x,(int)y);

        
        // First call the select function to update the selected flag of the nodes
        VPMTreeNode selectedNode= null;
        // select also updates the selected flag on the nodes, so it must run before the early
        // return below. Even a miss can change selection state.
        ArrayList selected_nodes=tree.select(p);
        
        Point location = getLocationOnScreen();
        int xpos = (int)location.getX();
        int ypos = (int)location.getY();
               

        // Then break the event if there is no active node
        if(selected_nodes != null)
            selectedNode = (VPMTreeNode) selected_nodes.get(selected_nodes.size()-1);
        
        // check that if node not visible it cannot be selected.
        if (selectedNode == null || selectedNode.isVisible() == false) {
            return;
        }
        
        // Buttons 1, 2 and 3 map to event codes 0, 1 and 2. Each mask is tested on its own, so one
        // press with several buttons down fires several events.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            VPMTreeEvent vpmEvent = new VPMTreeEvent(selectedNode, 0, e.getClickCount(), e.getX(), e.getY(), xpos, ypos);
            vpmEvent.setShiftStatus(e.isShiftDown());
            vpmEvent.setControlStatus(e.isControlDown());
            fireVPMTreeEvent(vpmEvent);
        } 
        
        if ((e.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
            VPMTreeEvent vpmEvent = new VPMTreeEvent(selectedNode, 1, e.getClickCount(), e.getX(), e.getY(), xpos, ypos);
            vpmEvent.setShiftStatus(e.isShiftDown());
            vpmEvent.setControlStatus(e.isControlDown());
            fireVPMTreeEvent(vpmEvent);
        }
        
        
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
            // A right press that is part of panning or zooming must not also open node actions.
            if (! getpan() && ! getzoom()) {
	        	VPMTreeEvent vpmEvent = new VPMTreeEvent(selectedNode, 2, e.getClickCount(), 
		                 e.getX(), e.getY(), xpos, ypos);
	                vpmEvent.setShiftStatus(e.isShiftDown());
	                vpmEvent.setControlStatus(e.isControlDown());
	                fireVPMTreeEvent(vpmEvent);
            }
        }
        
        // Redraws so the selection flags changed by select become visible. This is reached only
        // when a visible node was hit.
        repaint();

    }

}
