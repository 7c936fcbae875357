/*
 * Turns mouse activity over an ILOG manager view into Swing tooltips for the graphic under the
 * pointer. On each move it hit-tests the view, puts that graphic's tooltip text on the view's
 * parent component and sends synthetic entered, moved and exited events in the parent's
 * coordinates to Swing's shared ToolTipManager. The graphElt field carries the last hovered
 * graphic between calls, so an exit and a new entry are sent only when the graphic under the
 * pointer changes. Press, click and exit handlers clear that field, so the next move starts again
 * with an entry.
 */
package com.lanvebex.PPRNBGraphApplet.tooltip;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public class MyToolTipManager
    extends MouseAdapter
    implements MouseMotionListener
{
    /**
     * When set, each handler prints trace lines to standard output.
     */
    private boolean debug = true;
    /**
     * Horizontal shift added only to the x of events sent from mouseMoved.
     */
    private int ttOffset = 10;
    /**
     * Point reused on every move, holding the pointer in view coordinates for hit-testing.
     */
    private IlvPoint ptLocal;
    /**
     * Graphic found on the previous move, or null when the pointer was over none.
     */
    private IlvGraphic graphElt;

    /**
     * Construction
     */
    public MyToolTipManager() {
        ptLocal = new IlvPoint();
    }
    /**
     * Drags are ignored, so the tooltip does not follow the pointer while a button is held.
     */
    public void mouseDragged(MouseEvent e) {
    }
    /**
     * Méthode surchargée de l'interface MouseMotionListener.
     * Traite l'événement provoqué par un déplacement de la souris.
     */
    public void mouseMoved(MouseEvent event) {
    	Object viewer = event.getSource();
    	// A source that is not a view, or a view whose parent is not a JComponent, returns here
    	// with nothing sent and graphElt unchanged.
    	if(!(viewer instanceof IlvManagerView)){
    		if(debug)
    			System.out.println("mouseMoved IlvManagerView no obj="+viewer);
    		return;
    	}
    	if(!(((IlvManagerView)viewer).getParent() instanceof JComponent)){
    		if(debug)
    			System.out.println("mouseMoved JComponent no parent="+((IlvManagerView)viewer).getParent());
    		return;
    	}
    	ptLocal.move(event.getX(), event.getY());
    	IlvGraphic gel = ((IlvManagerView)viewer).getManager().getObject(ptLocal,(IlvManagerView)viewer);
    	JComponent parent = (JComponent)((IlvManagerView)viewer).getParent();
    	// No graphic gives a null tip, and JComponent.setToolTipText(null) clears the parent's
    	// tooltip.
    	String tip = (gel!=null)?gel.getToolTipText(ptLocal, ((IlvManagerView)viewer).getTransformer()):null;
    	// tooltip coordinates are expressed in the parent component
    	Point p = ((IlvManagerView)viewer).getLocation();
    	// Example: pointer at (5, 7) in a view placed at (20, 30) in its parent gives x = 5 + 20 +
    	// 10 = 35 and y = 7 + 30 = 37.
    	int x = event.getX()+p.x+ttOffset;
    	int y = event.getY()+p.y;
    	parent.setToolTipText(tip);
    	if(gel!=null){
    		// When the pointer moves to another graphic, the old one gets an exit before the new
    		// one gets an entry, so Swing restarts its show delay for the new text.
    		if(gel!=graphElt){
    			if(debug)
    				System.out.println("mouseMoved: ilvgraphic="+gel+", tooltip='"+tip+"'");
    			if(graphElt!=null){
    				MouseEvent mex = new MouseEvent(parent, MouseEvent.MOUSE_EXITED,
    						event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    				ToolTipManager.sharedInstance().mouseExited(mex);
    			}
    			MouseEvent me = new MouseEvent(parent, MouseEvent.MOUSE_ENTERED,
    					event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    			ToolTipManager.sharedInstance().mouseEntered(me);
    		}
    		MouseEvent m = new MouseEvent(parent, MouseEvent.MOUSE_MOVED,
    				event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    		ToolTipManager.sharedInstance().mouseMoved(m);
    	}
    	else if(graphElt!=null){
    		MouseEvent mex = new MouseEvent(parent, MouseEvent.MOUSE_EXITED,
    				event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    		ToolTipManager.sharedInstance().mouseExited(mex);
    	}
    	graphElt = gel;
    }

    public void mousePressed(MouseEvent event) {
    	Object obj = event.getSource();
    	if(obj instanceof IlvManagerView){
    		// Any press on a view clears the hovered graphic.
    		graphElt = null;
    	}
        else if(debug)
            System.out.println("mousePressed IlvManagerView no obj="+obj);

    	if(graphElt != null && obj instanceof IlvManagerView){
    		if(((IlvManagerView)obj).getParent() instanceof JComponent){
    			JComponent parent = (JComponent)((IlvManagerView)obj).getParent();
    			Point p = ((IlvManagerView)obj).getLocation();
    			int x = event.getX()+p.x;
    			int y = event.getY()+p.y;
    			MouseEvent e = new MouseEvent(parent, MouseEvent.MOUSE_PRESSED,
    					event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    			ToolTipManager.sharedInstance().mousePressed(e);
    			graphElt = null;
    		}
    	}
    }

    public void mouseClicked(MouseEvent event) {
    	
    	Object obj = event.getSource();
    	if(obj instanceof IlvManagerView){
    		if(debug)
    			System.out.println("mouseClicked IlvManagerView no obj="+obj);
    		if(((IlvManagerView)obj).getParent() instanceof JComponent){
    			JComponent parent = (JComponent)((IlvManagerView)obj).getParent();
    			Point p = ((IlvManagerView)obj).getLocation();
    			int x = event.getX()+p.x;
    			int y = event.getY()+p.y;
    			// The click is moved into parent coordinates and handed to the shared manager's
    			// mousePressed.
    			MouseEvent e = new MouseEvent(parent, MouseEvent.MOUSE_CLICKED,
    					event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    			ToolTipManager.sharedInstance().mousePressed(e);
    			graphElt = null;
    		}
    	}
    }

    public void mouseExited(MouseEvent event) {
    	Object obj = event.getSource();
    	// An exit is sent only if a graphic was hovered, and then the hovered graphic is cleared.
    	if(graphElt != null && obj instanceof IlvManagerView){
    		if(((IlvManagerView)obj).getParent() instanceof JComponent){
    			JComponent parent = (JComponent)((IlvManagerView)obj).getParent();
    			Point p = ((IlvManagerView)obj).getLocation();
    			int x = event.getX()+p.x;
    			int y = event.getY()+p.y;
    			MouseEvent e = new MouseEvent(parent, MouseEvent.MOUSE_EXITED,
    					event.getWhen(), event.getModifiers(), x, y, event.getClickCount(), event.isPopupTrigger());
    			ToolTipManager.sharedInstance().mouseExited(e);
    			graphElt = null;
    		}
    	}
    }

}
