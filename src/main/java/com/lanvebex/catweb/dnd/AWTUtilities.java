package com.lanvebex.catweb.dnd;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 *  A set of AWT tools for translating point from one component
 *  referential to another.  
 */
public class AWTUtilities
{
    /**
     * Walks parents up to the first Window; returns null when the component has no Window
     * ancestor.
     */
    private static Window getWindowAncestor(Component c) 
    {
        Container parent;
		// The empty loop body is intended: all work is in the for header.
		for (parent = c.getParent (); 
            parent != null && !(parent instanceof Window);
            parent = parent.getParent()) ;
        return ((Window) parent);
    }
    /**
     *  Converts a point from one component referential to another.
     *  @param source Source component of the point to convert
     *  @param ptConv Point in <code>source</code> referential
     *  @param destination target component referential to convert to. 
     *  @return The translated point in the referential of 
     *  <code>destination</code> component. 
     */
    static public Point convertPoint(Component source, Point ptConv,
                                     Component destination) 
    {
        // With no source and no destination there is no referential to convert, so the point is
        // returned unchanged, not copied.
        if ( ( source == null ) && (destination==null) )
        {
            return ptConv;
        }
        // A null source means the point is taken in the destination's top-level Window
        // referential.
        if (source == null)
        {
            source=getWindowAncestor(destination);
            if (source == null)
                throw new Error ("Source component not in " +
                                            "component tree hierarchy");
        }
        // Works on a copy so the caller's point is never modified, unlike convertPointToScreen.
        Point ptAux = new Point(ptConv);
        convertPointToScreen(ptAux,source);
        // A null destination means the result is given in the source's top-level Window
        // referential.
        if (destination == null)
        {
            destination=getWindowAncestor(source);
            if (destination == null)
                throw new Error ("Destination component not in " +
                                            "component tree hierarchy");
        }
        convertPointFromScreen(ptAux,destination);
        return ptAux;
    }
    /**
     *  Converts a point coordinates from one component referential
     *  to another.
     *  @param source Source component of the point to convert
     *  @param xc X coordinate of the point to convert
     *  @param yc Y coordinate of the point to convert
     *  @param destination target component referential to convert
     *  to. 
     *  @return The translated point in the referential of 
     *  <code>destination</code> component. 
     */
    static public Point convertPoint(Component source,
        int xc, int yc, Component destination)
    {
	return convertPoint(source, new Point(xc, yc), destination);
    }
    /**
     *  Dumps the full component hierarchy of the main frame
     *  into a string. 
     */
    static public String dumpComponents()
    {
        StringBuffer sb=new StringBuffer();
        Component main = CommonSupport.getMainFrame();
        subDump(main, "", sb);
        return sb.toString();
    }

    /// Recursive dump
    static private void subDump(Component c,String offsets,StringBuffer sb)
    {
        if (c == null)
            sb.append(offsets+"|  -> NULL\n");
        else
        {        
        if (c instanceof Container)
        {
            if (c instanceof Window)
                sb.append(offsets+"+- Window: "+
                          c.toString()+"\n");
            else
                sb.append(offsets+"+- Container: "+
                          c.toString()+"\n");
            Component[] cmps=((Container)c).getComponents();
            for (int i=0;i<cmps.length;i++)
                subDump (cmps[i], offsets+"|  ", sb);
        }
        else
            sb.append(offsets+"|  -> comp: "+
                      c.getName()+"\n");
        }
    }

    /**
     * Returns null when the point is outside c, otherwise the innermost child containing it; xc
     * and yc are in c's referential and are shifted into each child's referential while
     * descending. The first child in getComponents order that contains the point wins.
     */
    static public Component getDeepestComponentAt(Component c,int xc,int yc)
    {
	Component newcomp;
	Component comp = c;

	while (true)
	{
	    if (!comp.contains(xc,yc)) // Point outside the component
		return null;

	    if (!(comp instanceof Container)) // A simple component
		return comp;

	    // Dig down in the components list
	    newcomp = comp;

	    Container cont = (Container) comp;
	    Component[] cmps=cont.getComponents();
	    int i;
	    for (i = 0; i < cmps.length; i++)
	    {
		Component cmp = cmps[i];
                if ( cmp != null )
                {
		Point ptL = cmp.getLocation ();

		// Child bounds are relative to the parent, so the point is shifted by the child's location
		// before testing; e.g. point (30,40) against a child at (10,10) tests (20,30).
		if ( cmp.contains (xc-ptL.x, yc-ptL.y) )
		{
		    newcomp = cmp;
		    break;
		}
                }
	    }
	    // No child contains the point, so this container is itself the deepest hit.
	    if (newcomp == comp) // no new component found
		return comp;
	    comp = newcomp;

	    Point ptL = comp.getLocation ();
	    xc -= ptL.x;
	    yc -= ptL.y;
	}
    }

    /**
     * Same descent as getDeepestComponentAt but invisible components are skipped; an invisible c
     * gives null at once.
     */
    static public Component getDeepestVisibleComponentAt(Component c,int xc,int yc)
    {
	if ( c.isVisible () )
        {
            Component newcomp;
            Component comp = c;
            
            while (true)
            {
                if (!comp.contains(xc,yc)) // Point outside the component
                    return null;
                
                if (!(comp instanceof Container)) // A simple component
                    return comp;
                
                // Dig down in the components list
                newcomp = comp;
                
                Container cont = (Container) comp;
                Component[] cmps=cont.getComponents();
                int i;
                for (i = 0; i < cmps.length; i++)
                {
                    Component cmp = cmps[i];
                    if ((cmp != null) && (cmp.isVisible()))
                    {
                        Point ptL = cmp.getLocation ();
                        
			if ( cmp.contains (xc-ptL.x, yc-ptL.y) )
			{
                            newcomp = cmp;
                            break;
			}
			
                    }
                }
		if (newcomp == comp) // no new component found
                    return comp;
		comp = newcomp;
                
		Point ptL = comp.getLocation ();
		xc -= ptL.x;
		yc -= ptL.y;
            }
        }else{
            return null;
        }
    }
    /**
     *  Converts a point from a component referential into
     *  the screen referential. <strong>Warning</strong> this
     *  function modifies the point given as parameter. 
     *  @param pt Point in the <code>comp</code> referential
     *  to convert (Converted in the screen referential on return). 
     *  @param comp  Component in which referential the point is given.
     */
    static public void convertPointToScreen( Point pt, Component comp ) 
    {
	// Adds each ancestor's offset until a Window or Applet is reached. For an Applet the screen
	// location is used directly, since its bounds are not screen coordinates. If the chain ends
	// with no Window or Applet, the result is relative to the last parent, not to the screen.
	int x, y;

	while ( true )
        {
	    if (comp instanceof Applet)
	    {
		Point ptn = comp.getLocationOnScreen ();
		x = ptn.x;
		y = ptn.y;
	    }
	    else
	    {
		// Bounds are relative to the parent component.
		Rectangle rc = comp.getBounds();
		x = rc.x;
		y = rc.y;
	    }

	    pt.x += x;
	    pt.y += y;

	     // A Window's bounds are already in screen coordinates, so the walk stops after adding
	     // them.
	     if ( (comp instanceof Window) || (comp instanceof Applet) )
                return;

	    comp = comp.getParent ();
            if (comp == null) 
                return;
	}
    }
    /**
     *  Converts a point from the screen referential into a component
     *  referential. <strong>Warning</strong> this
     *  function modifies the point given as parameter. 
     *  @param pt Point in the screen referential
     *  to convert (Converted in the referential of a <code>comp</code>
     *  on return). 
     *  @param comp  Component in which referential is to be converted.
     */
    static public void convertPointFromScreen( Point pt, Component comp )
    {
	// Exact inverse of convertPointToScreen: the same offsets are subtracted in the same walk,
	// with the same stopping rules.
	int x, y;

	while (true)
        {
	    if (comp instanceof Applet)
	    {
		Point ptn = comp.getLocationOnScreen ();
		x = ptn.x;
		y = ptn.y;
	    }
	    else
	    {
		// Bounds are relative to the parent component.
		Rectangle rc = comp.getBounds ();
		x = rc.x;
		y = rc.y;
	    }

	    pt.x -= x;
	    pt.y -= y;

	    if ( (comp instanceof Window) || (comp instanceof Applet) )
                return;

	    comp = comp.getParent ();
            if (comp == null)
                return;
	}
    }
    /** Get a top level container in which the <code>Component</code> is located.*/ 
    static public Component getRoot( Component comp )
    {
        // Stops at the first Window or Applet; null when the component has neither above it.
        while ((comp != null) && (!(comp instanceof Window)) && (!(comp instanceof Applet)))
	comp = comp.getParent ();
	return comp;
    }
    
    /**
     * Get a top level container in which the <code>Component</code> is located
     * this can be jdialog in case of dialog and jframe on case of window on the top 
     */
	static public Component getTopRoot( Component comp )
	{
		// Keeps climbing after the first Window so the outermost Window wins, e.g. the owner of a
		// nested dialog; null when none is found.
		Component retour = null;
		while(comp != null)
		{
			if(( comp instanceof Window)){retour=comp;}
			comp = comp.getParent();
		}	
		return retour;
	}
	
    /** Computes the visible rectangle of a component in its own coordinates */
    static private final void computeVisibleRect(Component c, Rectangle rc)
    {
        // Recursively intersects the component's bounds with its parent's visible rectangle. The
        // recursion stops at a top-level parent, which is taken as fully visible.
        Container container = c.getParent();
        Rectangle cRc = c.getBounds();
        if ((container == null) || (container instanceof Window) || (container instanceof Applet))
            rc.setBounds(0, 0, cRc.width, cRc.height);
        else
        {
            computeVisibleRect(container, rc);
            // Moves the parent's visible rectangle into this component's referential before
            // clipping to this component's size.
            rc.x -= cRc.x;
            rc.y -= cRc.y;
            computeIntersection(0, 0, cRc.width, cRc.height, rc);         
        }
    }
    /** Return the visible rectangle of a component in its own coordinates */
    static public Rectangle getVisibleRect(Component c)
    {
        Rectangle rc = new Rectangle();
        computeVisibleRect(c, rc);
        return rc;
    }
    /**  Computes the intersection of two <code>Rectangle</code>s. */
    static public Rectangle computeIntersection(int x,int y,
                                                int w,int h,
                                                Rectangle dest)
    {
        // dest is overwritten with the result and also returned; an empty overlap becomes
        // (0,0,0,0). E.g. (0,0,10,10) with dest (5,5,10,10) gives (5,5,5,5).
        int x1 = x > dest.x ? x : dest.x;
        int x2 = (x+w) < (dest.x+dest.width) ? (x+w) : (dest.x+dest.width);
        int y1 = y > dest.y ? y : dest.y;
        int y2 = (y+h) < (dest.y+dest.height) ? (y+h) : (dest.y+dest.height);

        dest.x= x1;
        dest.y= y1;        
        dest.width = x2 - x1;
        dest.height = y2 - y1;
        
        // Disjoint rectangles give negative sizes; they are reset so callers always see a
        // non-negative empty rectangle.
        if (dest.width < 0 || dest.height < 0) 
        {
            dest.x = dest.y = dest.width = dest.height = 0;
        }
        return dest;
    }
}
