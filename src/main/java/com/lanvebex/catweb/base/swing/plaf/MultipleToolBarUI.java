/*
 * Swing UI delegate for a MultipleToolBar that lets the user drag the toolbar out of its toolbar
 * zone into a window of its own, or drop it on a zone inside the nearest ToolBarReceiver ancestor.
 * A DockingListener, attached through setFloatable, turns each mouse drag event into a dragTo
 * call, which shows and recolors an outline DragWindow. The mouse release becomes a floatAt call,
 * which chooses docking or floating and calls setFloating. setFloating moves the toolbar between
 * its zone and a FloatingFrame, which wraps either an owned JDialog or an unowned JFrame. The
 * receiver, zone and docking source fields are found lazily during the first drag and reused by
 * later ones.
 */
package com.lanvebex.catweb.base.swing.plaf;

import com.lanvebex.catweb.base.awt.ToolBarReceiver;
import com.lanvebex.catweb.base.swing.CATJFrame;
import com.lanvebex.catweb.base.swing.CATJToolBarZone;
import com.lanvebex.catweb.base.swing.MultipleToolBar;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.UIResource;

/**
 * All drag state lives in instance fields, so one instance serves one toolbar; createUI returns a
 * fresh instance for each component.
 */
public class MultipleToolBarUI extends ToolBarUI
                        implements Serializable
{

    /**
     * Set by installUI; nearly every method dereferences it, so installUI must run before any
     * other call.
     */
    protected MultipleToolBar toolBar;

    /**
     * True after setFloating(true, ...) has run past its zone checks, false after a docking call;
     * isFloating reports it.
     */
    private boolean floating;
    private boolean floatable;
    /**
     * Screen coordinates for the top-left of the floating window, stored by floatAt through
     * setFloatingLocation and applied only when setFloating floats the toolbar.
     */
    private int floatingX;
    private int floatingY;
    /**
     * Created lazily by createDragWindow or setFloating, and rebuilt by setFloating whenever it
     * wraps a JFrame.
     */
    private FloatingFrame floatingFrame;
    private DragWindow dragWindow;
    /**
     * Container that held the toolbar before the current move; floatAt only considers docking
     * while this is non-null.
     */
    private Container dockingSource;
    private    DockingListener dockingListener;
    private int dockingSensitivity = 0;
    /**
     * These stay null until installDefaults; the two background colors fill the drag outline and
     * the two border colors outline it.
     */
    protected Color dockingColor = null;
    protected Color floatingColor = null;
    protected Color dockingBorderColor = null;
    protected Color floatingBorderColor = null;

    /**
     * Values compared by setOrientation to choose the BoxLayout axis, and tracked by DragWindow to
     * know when to swap its width and height.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL   = 1;

    /**
     * Zone that holds the toolbar, first taken as the toolbar's grandparent and replaced by the
     * drop zone on each docking.
     */
    private CATJToolBarZone toolBarZone;
    /**
     * Nearest ToolBarReceiver ancestor; drop points are measured relative to it, and it stays null
     * until dragTo calls setToolbarReceiver.
     */
    private Container toolbarReceiver;

    private static Trace trace = Trace.getInstance("ToolbarUI");

    public static ComponentUI createUI(JComponent c)
    {
        trace.println("createUI called");
        return new MultipleToolBarUI();
    }


    /**
     * <code>installUI()</code> initializes the JToolBar to its default state. It sets the default values, creates the various helper Objects and appends listeners.
     */
     public void installUI(JComponent c) {

        trace.println("installUI called");
        // Throws ClassCastException if the component is not a MultipleToolBar.
        toolBar = (MultipleToolBar)c;

        installDefaults( c );

        dockingSensitivity =0;
        floatable = false;
        floating = false;
        floatingY = 0;
        floatingX = 0;

        // Only a frame left over from an earlier install is rebuilt here, so on a first install it
        // stays null until a drag creates it on demand.
        if ( floatingFrame != null )
        {
            floatingFrame = createFloatingFrame( toolBar );
        }

        // Gives the toolbar a BoxLayout on the axis matching its current orientation.
        setOrientation( toolBar.getOrientation() );

        // Must follow the defaults because setFloatable registers the DockingListener that
        // installListeners creates.
        installListeners( c );

        // Non-opaque, so whatever lies behind the toolbar shows through where it does not paint.
        c.setOpaque( false );

        // The receiver is looked up again on the next drag, when the toolbar is already placed in
        // its container hierarchy.
        toolbarReceiver = null;
    }


    /**
     * Uninstalls the defaults and listeners and drops the drag window and docking source.
     */
    public void uninstallUI(JComponent c) {

        uninstallDefaults( c );
        dragWindow = null;
        dockingSource= null;

        // Runs setFloatable(false) while the listener field is still set, so the same listener
        // object is the one removed.
        uninstallListeners( c );
    }


    /**
     * Installs defaults to the JToolBar like font, border.
     */
    protected void installDefaults( JComponent c) {

        LookAndFeel.installBorder(c, "ToolBar.border");
        LookAndFeel.installColorsAndFont(c, "ToolBar.background",
                             "ToolBar.foreground",
                             "ToolBar.font");


        // Each color comes from UIManager only when unset or itself a UIResource, so a color set
        // through setDockingColor or setFloatingColor survives a look-and-feel change.
        if ( dockingColor == null ||
             dockingColor instanceof UIResource )
            dockingColor = UIManager.getColor("ToolBar.floatingForeground");

        if ( floatingColor == null ||
             floatingColor instanceof UIResource )
            floatingColor = UIManager.getColor("ToolBar.floatingBackground");

        if ( dockingBorderColor == null ||
             dockingBorderColor instanceof UIResource )
            dockingBorderColor = UIManager.getColor("ToolBar.dockingForeground");

        if ( floatingBorderColor == null ||
             floatingBorderColor instanceof UIResource )
            floatingBorderColor = UIManager.getColor("ToolBar.floatingForeground");


    }


    /** Reverts back any defaults installed by installDefaults */
    protected void uninstallDefaults(JComponent c) {

        LookAndFeel.uninstallBorder(c);

        // Cleared so the next installDefaults fetches all four colors again.
        dockingColor = null;
        floatingColor = null;
        dockingBorderColor = null;
        floatingBorderColor = null;
    }


    /**
     * Installs listeners on the JToolBar.
     */
    protected void installListeners(JComponent c) {

        dockingListener = createDockingListener( (MultipleToolBar)c );
        // Attaches the new listener for both mouse and mouse-motion events.
        setFloatable( true );

    }

    /**
     * Uninstalls listeners on the JToolBar.
     */
    protected void uninstallListeners(JComponent c) {

        // Detaches the listener before the reference is dropped; once the field is null the old
        // listener could no longer be removed.
        setFloatable(false);
        if (dockingListener != null) {
            dockingListener = null;
        }
    }

    /**
     * Returns a FloatingFrame to hold the JToolBar when it is dragged out to "float" in it's own window.
     */
    protected FloatingFrame createFloatingFrame(final MultipleToolBar toolbar) {

        FloatingFrame f;
        Component c;

        // With no receiver known, the window is an unowned JFrame.
        if (toolbarReceiver == null)
        {
            f = new FloatingFrame(toolbar.getName());
        }
        else
        {
            // Walks up from the receiver to the first Frame, which then owns a JDialog, so the
            // floating toolbar belongs to that window.
            c = toolbarReceiver;
            while (c!=null && !(c instanceof Frame))
                c = c.getParent();
            if (c == null)
                f = new FloatingFrame(toolbar.getName());
            else
            {
                f = new FloatingFrame((Frame) c, toolbar.getName());
            }

            // This second walk stops at whichever of Frame or JInternalFrame is nearer, so a
            // receiver inside an internal frame follows that internal frame's iconify and close
            // events instead of the outer window's.
            c = toolbarReceiver;
            while (c!=null && !((c instanceof Frame) || (c instanceof JInternalFrame)))
                c = c.getParent();

            if (c instanceof JInternalFrame)
                ((JInternalFrame)c).addInternalFrameListener(f);
            else if (c instanceof Frame)
                ((Window) c).addWindowListener(f);
        }
        return f;
    }

    /**
     * Creates a window which is dragged along with the mouse.
     */

    protected DragWindow createDragWindow( MultipleToolBar toolbar) {

        // Uses the nearest JFrame above the toolbar as owner of the outline window.
        Frame frame = null;
        Component c;

        if (toolBar != null)
        {
            c=toolBar.getParent();
            while (c!=null && !(c instanceof JFrame))
                c=c.getParent();

            if (c != null && c instanceof JFrame)
                frame = (JFrame) c;
        }

        // Fallback: the floating window becomes the owner only when it is a Frame; a JDialog is
        // not, so in that case null is passed as the owner.
        if (frame == null )
        {
            if ( floatingFrame == null )
            {
                floatingFrame = createFloatingFrame( toolBar );
            }
            Window w = floatingFrame.getWindow();
            if (w instanceof Frame)
                frame = (Frame) w;
        }

        return new DragWindow( frame );
    }


    /**
     * Returns the minimum size for the passed in JComponent, which is its preferred size.
     */
    public Dimension getMinimumSize(JComponent c) {

        return getPreferredSize(c);
    }


    /**
     * Returns the preffered size for the particular component.
     *
     */
    public Dimension getPreferredSize(JComponent c) {

        // With null here JComponent asks its layout manager, the BoxLayout set by setOrientation,
        // for the size; the minimum and maximum above return the same null.
        return null;
    }



    /**
     * Returns the maximum size for the passed in JComponent. For this to actually have an effect, one must generally either override getMaximumSize on the JComponent, or override it by subclassing the component.
     */
    public Dimension getMaximumSize(JComponent c) {

        return getPreferredSize(c);
    }


    /**
     * Sets the location of the floating frame.
     */
    public void setFloatingLocation(int x, int y) {

        // Only stored; setFloating applies it when it next shows the floating window.
        this.floatingX = x;
        this.floatingY = y;
    }


    /**
     * Returns the status of the JToolBar.
     */
    public boolean isFloating() {

        return floating;
    }

    /**
     * Looks up the nearest ToolBarReceiver ancestor of the toolbar and keeps it as the receiver.
     */
    public void setToolbarReceiver()
    {
        Container parent= toolBar.getParent();
        while(parent!=null && ! (parent instanceof ToolBarReceiver))
            parent=parent.getParent();

        // When no ancestor implements ToolBarReceiver the field keeps its earlier value, which may
        // be null.
        if (parent==null)
            return;
        toolbarReceiver=parent;

    }

    /**
     * Sets floating to TRUE or FALSE and moves the toolbar into its floating window or into the toolbar zone at the point.
     */
    public void setFloating(boolean b, Point p) {
      
        Point pt;
        // Nothing happens unless the toolbar is floatable.
        if ( toolBar.isFloatable() == true) {

            if ( dragWindow != null )
                dragWindow.setVisible(false);


            pt = p;
            floating = b;
            if (floating == true) {

                // Remembers the container the toolbar is leaving, which later makes floatAt
                // consider docking.
                if ( dockingSource == null )
                {
                    dockingSource=toolBar.getParent();
                }

                if ( toolBarZone == null )
                {

                    // The toolbar's parent must sit directly in a zone; otherwise a message is
                    // printed and the method returns with floating already set to b.
                    if ( !(toolBar.getParent().getParent() instanceof CATJToolBarZone) )
                    {
                        System.out.println("on a pas trouve la ToolBarZone");
                        return;
                    }

                    toolBarZone = (CATJToolBarZone) toolBar.getParent().getParent();
                }

                // The toolbar leaves its zone before it is added to the floating window, since a
                // component can have only one parent.
                toolBarZone.removeToolBar(toolBar);


                // A new window is built when none exists or the current one wraps a JFrame (a
                // Frame); only an owned JDialog is reused.
                if (( floatingFrame == null ) || ( floatingFrame.getWindow() instanceof Frame ))
                        floatingFrame =  createFloatingFrame(toolBar);


                // A floating toolbar is always laid out horizontally: its own orientation is 0 and
                // its BoxLayout runs along X.
                toolBar.setOrientation(0);
                floatingFrame.add( toolBar, BorderLayout.CENTER);
                setOrientation(0);

                floatingFrame.pack();


                floatingFrame.setLocation(floatingX, floatingY);

                floatingFrame.setVisible(true);

            } else {
                // FloatingFrame.remove also hides and validates the window.
                if (floatingFrame != null) {
                    floatingFrame.setVisible(false);
                    floatingFrame.remove( toolBar );
                }

                // Orientation comes from the zone under pt: EAST or WEST gives vertical and
                // anything else gives horizontal, so a zone reporting BorderLayout.WEST stacks the
                // buttons along Y.
                setOrientation(mapConstraintToOrientation(getDockingConstraint(toolbarReceiver,pt)));

                // When docking comes without an earlier float, the source and zone are taken from
                // the toolbar's current parent.
                if ( dockingSource == null )
                {
                    dockingSource=toolBar.getParent();
                    if ( toolBarZone == null && toolBar.getParent()!=null )
                    {

                        if ( !(toolBar.getParent().getParent() instanceof CATJToolBarZone) )
                        {
                            System.out.println("on a pas trouve la ToolBarZone");
                            return;
                        }

                        toolBarZone = (CATJToolBarZone) toolBar.getParent().getParent();
                        if (toolBarZone == null )
                            return;
                    }
                }
 
                // The old zone drops the toolbar and the receiver is validated before the zone at
                // pt is looked up, so the lookup sees the layout without the toolbar.
                toolBarZone.removeToolBar(toolBar);
                ((Container) toolBarZone).invalidate();
                ((Component) toolBarZone).repaint();

                toolbarReceiver.validate(); 

                // getToolBarZone casts whatever lies under pt; floatAt calls this branch only
                // after canDock has found a zone at the same point.
                toolBarZone = getToolBarZone(toolbarReceiver, pt);

                toolBarZone.addToolBar( toolBar, pt );

                // The new container becomes the source for the next drag.
                dockingSource = toolBar.getParent();
            }

            ((Container) toolBarZone).invalidate();
            toolbarReceiver.validate();
            ((Component) toolBarZone).repaint();


        }
    }


    private CATJToolBarZone getToolBarZone(Container toolBarReceiver, Point pt)
    {
        return (CATJToolBarZone) getChildrenComponentAt(toolBarReceiver,pt);
    }


    /**
     * Descends from the given component through the child under pt until it reaches a zone or a
     * ToolBarReceiver that reports a zone at pt. For JFrame and JDialog it descends through the
     * content pane, not the root pane. The same pt is passed to getComponentAt at every level.
     */
    private Component getChildrenComponentAt(Component toolBarReceiver, Point pt)
    {
        // c is the current component and d the next candidate; a null d ends the loop.
        Component c=toolBarReceiver,d=c;
        while ((d!=null) && (!(c instanceof CATJToolBarZone)))
       {
            // A receiver that reports a zone at pt answers directly and ends the descent.
            if (c instanceof ToolBarReceiver)
            {
                if ( ((ToolBarReceiver) c).isToolBarZoneAtPoint(pt) )
                {
                    c = (CATJToolBarZone) ((ToolBarReceiver) c).getToolBarZoneAtPoint(pt);
                    d=null;
                }
            }
            else if (c instanceof JFrame)
                d=((JFrame) c).getContentPane().getComponentAt(pt);
            else if (c instanceof JDialog)
                d=((JDialog) c).getContentPane().getComponentAt(pt);
            else
	        d=c.getComponentAt(pt);


            // getComponentAt returns the container itself when no child lies under pt, so an equal
            // result stops at c; a null result also ends the loop and keeps c.
            if (c.equals(d)) //evite les boucles infinies
                d=null;
            else
                if (d!=null)
                    c=d;
        }

        // Descent that stops on a desktop pane steps back to its parent, so the receiver check
        // below can still apply.
        if (c instanceof JDesktopPane)
            c=c.getParent();

        // Last try: ask the final component, when it is a receiver, for a zone at pt.
        if (!(c instanceof CATJToolBarZone))
            if (c instanceof ToolBarReceiver)
	        if (((ToolBarReceiver) c).isToolBarZoneAtPoint(pt))
 	            c = (CATJToolBarZone) ((ToolBarReceiver) c).getToolBarZoneAtPoint(pt);

        // May return a component that is not a zone; canDock and getDockingConstraint test it with
        // instanceof.
        return c;
    }

    private int mapConstraintToOrientation(String str) {

        // EAST and WEST map to VERTICAL; any other string, or null, stays HORIZONTAL.
        int orientation = HORIZONTAL;
        if ( str != null ) {
            if ( str.equals( BorderLayout.EAST ) ||
                 str.equals( BorderLayout.WEST ) ) {
                orientation = VERTICAL;
            }
        }
        return orientation;
    }

    public void setOrientation(int o) {


        // A new BoxLayout replaces the old layout on every call.
        if ( o == VERTICAL )
                toolBar.setLayout(new BoxLayout( toolBar, BoxLayout.Y_AXIS ));
        else
                toolBar.setLayout(new BoxLayout( toolBar, BoxLayout.X_AXIS ));



        // Keeps the outline in step with the toolbar's orientation.
        if (dragWindow != null) {
            dragWindow.setOrientation(o);
        }
    }

    /** Returns the color rendered when the toolbar can be docked */
    public Color getDockingColor() {
        return dockingColor;
    }

    /** Sets the color rendered when the toolbar can be docked  */
    public void setDockingColor(Color c) {
        this.dockingColor = c;
    }

    /** Returns the color rendered when the toolbar is floating */
    public Color getFloatingColor() {
        return floatingColor;
    }
    /** Sets the color rendered when the toolbar is floating  */
    public void setFloatingColor(Color c) {
        this.floatingColor = c;
    }

    public void propertyChange(PropertyChangeEvent e) {
        e.getPropertyName();
        if ( e.getPropertyName().equals("floatable") ) {
            setFloatable(((Boolean)e.getNewValue()).booleanValue());
        }
    }


    /** Call setFloatable(true) to make the toolbar draggable out of a container and
     * setFloatable(false) if you do not want the toolbar to be dragged out of its container.
     */
    public void setFloatable(boolean b) {

        // Each true call adds the listener once more, so true and false calls are expected to
        // alternate.
        if (b) {
            toolBar.addMouseMotionListener(dockingListener);
            toolBar.addMouseListener(dockingListener);

        } else {
            toolBar.removeMouseMotionListener(dockingListener);
            toolBar.removeMouseListener(dockingListener);
        }
    }

    /**
     * Returns true if the point lies inside the component over a toolbar zone.
     */
    public boolean canDock(Component c, Point p) {

        // contains works in c's own coordinates, so p must be relative to c, as dragTo and floatAt
        // arrange by subtracting the receiver's screen location.
        boolean b = false;
        if (c.contains(p) ) {
            if (getChildrenComponentAt(c,p) instanceof CATJToolBarZone)
                b = true;
        }
        return b;
    }


    /**
     * Returns the orientation of the toolbar zone at the point, or South if there is none.
     */
    private String getDockingConstraint(Component c, Point p) {

        // SOUTH is the default, which maps to horizontal.
        String s = BorderLayout.SOUTH;

        Component cc = getChildrenComponentAt(c,p);
        if (cc instanceof CATJToolBarZone)
            s = ((CATJToolBarZone) cc).getOrientation();

        return s;
    }

    /**
     * Called when the user is dragging the mouse at the particular point after he clicked the left mouse button.
     */
    protected void dragTo(Point location, Point origin) {

        // The receiver is looked up on the first drag.
        if (toolbarReceiver == null)
            setToolbarReceiver();


        if ( toolBar.isFloatable() == true) {

            // The outline window is created once and reused by later drags.
            if ( dragWindow == null ) {

                dragWindow = createDragWindow ( toolBar );

            }

            Point offset = dragWindow.getOffset();

            // On the first event of a drag the offset is (0,0), so the outline's top-left sits at
            // the pointer.
            if ( offset == null ) {

                toolBar.getPreferredSize();
                offset = new Point(0,0);
                dragWindow.setOffset( offset );

            }


            // origin is the toolbar's screen position taken at the start of the drag and location
            // is relative to the toolbar; with origin (100,200) and location (15,5) the pointer is
            // at (115,205) on screen.
            Point global = new Point(origin.x + location.x, origin.y + location.y);

            Point dragPoint = new Point( global.x - offset.x, global.y - offset.y );


            if (dockingSource==null)
               dockingSource=toolBar.getParent();

            if (toolBarZone == null)
            {
                // The zone is taken as the toolbar's grandparent; when there is none the drag ends
                // without showing an outline.
                if ( !(dockingSource.getParent() instanceof CATJToolBarZone) )
                {
                    trace.println("on a pas trouve la ToolBarZone");
                    return;
                }
                toolBarZone = (CATJToolBarZone) toolBar.getParent().getParent();
            }


            // Converts to receiver coordinates: with the receiver at (40,60) on screen, the
            // pointer (115,205) becomes (75,145). getLocationOnScreen needs the receiver to be
            // showing.
            Point pt = toolbarReceiver.getLocationOnScreen();

            Point location3 = new Point(global.x  - pt.x,global.y - pt.y);

            // Over a zone the outline takes the docking colors and the zone's orientation;
            // elsewhere it takes the floating colors and lies horizontal.
            if (canDock(toolbarReceiver,location3)) {

                trace.println("Docking color: " + getDockingColor());
                dragWindow.setBackground(getDockingColor());
                int o = mapConstraintToOrientation
                    (getDockingConstraint(toolbarReceiver,location3));
                dragWindow.setOrientation(o );
                dragWindow.setBorderColor(dockingBorderColor);

            } else {

                trace.println("Floating color: " + getFloatingColor());
                dragWindow.setBackground(getFloatingColor());
                dragWindow.setOrientation(HORIZONTAL );
                dragWindow.setBorderColor(floatingBorderColor);

            }

            dragWindow.setLocation(dragPoint.x, dragPoint.y );


            // The outline is sized to the toolbar's preferred size only when first shown; later
            // orientation changes swap its width and height inside DragWindow.
            if (!dragWindow.isVisible()) {

                Dimension size = toolBar.getPreferredSize();
                dragWindow.setSize(size.width, size.height);
                dragWindow.show();
            }
        }
    }



    /**
     * Docks or Floats the window at the position it was dragged to. Used in the DockingListener
     */
    protected void floatAt(Point location, Point origin) {

        if ( toolBar.isFloatable() == true) {

            // dragWindow is expected to exist here: mouseReleased calls floatAt only after
            // mouseDragged, which calls dragTo and so creates the window.
            Point offset = dragWindow.getOffset();

            // dragTo normally leaves (0,0) here; the release point is used only when no offset is
            // set.
            if ( offset == null ) {
                offset = location;
                dragWindow.setOffset( offset );
            }

            Point global = new Point(origin.x + location.x, origin.y + location.y);


            // The floating window is placed at the pointer minus the offset: with offset (0,0) and
            // the pointer at (115,205) it opens at (115,205).
            setFloatingLocation(global.x-offset.x, global.y-offset.y );

            // Without a docking source the toolbar always floats.
            if (dockingSource!=null)
            {

                if ( toolBarZone == null )
                {

                    if ( !(toolBar.getParent().getParent() instanceof CATJToolBarZone) )
                    {
                        System.out.println("on a pas trouve la ToolBarZone");
                        return;
                    }

                    toolBarZone = (CATJToolBarZone) toolBar.getParent().getParent();
                }

                Point pt = toolbarReceiver.getLocationOnScreen();
                Point pt2 = new Point(global.x - pt.x, global.y - pt.y);
                if (canDock ( toolbarReceiver , pt2 ))
                {
                    setFloating(false, pt2);
                }
                else
		{
                    setFloating(true,null);
		}
            } else
            {
                setFloating(true,null);
            }


            // Cleared so the next drag starts again from offset (0,0).
            dragWindow.setOffset( null );
        }
    }


    /** Creates a DockingListener for this JToolBar */
    protected DockingListener createDockingListener(MultipleToolBar t) {

        return new DockingListener(t);
    }

    /**
     * Turns a press, drag and release on the toolbar into dragTo calls and one floatAt call, with
     * the toolbar's screen origin taken once per gesture.
     */
    class DockingListener implements MouseMotionListener, MouseListener, Serializable
    {
        /**
         * This field shadows the outer toolBar; the outer methods it calls use their own field.
         */
        MultipleToolBar toolBar;
        private Point origin;
        private boolean isDragging = false;

        DockingListener(MultipleToolBar t) {

            origin = null;
            toolBar = t;
        }

        public void mouseClicked(MouseEvent e) {

           // nothing
        }

        public void mousePressed(MouseEvent e) {

            // Reset on each press so a click without motion neither floats nor docks the toolbar.
            isDragging = false;
        }


        public void mouseReleased(MouseEvent e) {

            if (isDragging) {
                Point position = e.getPoint();
                floatAt(position, origin);
            }
            // Cleared so the next drag takes a fresh origin, since the toolbar may have moved.
            origin = null;
        }


        public void mouseEntered(MouseEvent e) {

        }


        public void mouseExited(MouseEvent e) {

        }


        public void mouseDragged(MouseEvent e) {

            isDragging = true;
            Point position = e.getPoint();
            if (origin == null) {
                // Taken only on the first drag event of a gesture; later event points are added to
                // this same origin.
                origin = e.getComponent().getLocationOnScreen();
            }

            dragTo( position, origin );
        }


        public void mouseMoved(MouseEvent e) {
        }

    }

    /**
     * Undecorated window drawn as a filled, bordered outline that follows the mouse during a drag.
     */
    static class DragWindow extends Window {

        Color borderColor = Color.gray;
        int orientation = HORIZONTAL;
        Point offset;

        DragWindow( Frame owner) {
            super( owner );

        }
         
        public void setOrientation( int o ) {

            // Only acts while showing; a hidden window ignores the call and keeps its old
            // orientation. Swapping turns a 200x30 outline into 30x200 and an offset of (10,5)
            // into (5,10).
            if (isShowing()) {
                if ( o == orientation )
                    return;
                orientation = o;
                Dimension size = getSize();
                setSize(new Dimension(size.height, size.width));
                if (offset != null) {
                    setOffset( new Point(offset.y, offset.x));
                }
                repaint();
            }
        }

        public Point getOffset() {
            return offset;
        }

        public void setOffset(  Point p ) {
           offset = p;
        }

        public void setBorderColor( Color c ) {
            // Compares references, so only a different Color object triggers a repaint.
            if ( borderColor == c )
                return;
            borderColor = c;
            repaint();
        }

        public Color getBorderColor() {
           return borderColor;
        }

        public void paint( Graphics g ) {

            Color cold = g.getColor();
            g.setColor(getBackground());
            Dimension size = getSize();

            // Fills the background, then draws a one-pixel border; drawRect covers width+1 pixels,
            // hence the minus one.
            g.fillRect(0, 0, size.width, size.height);

            g.setColor(getBorderColor());
            g.drawRect( 0, 0, size.width - 1, size.height - 1 );
            g.setColor(cold);

            super.paint( g );

        }
        /**
         * The one-pixel insets keep children clear of the border.
         */
        public Insets getInsets(){

            return new Insets( 1, 1, 1, 1 );
        }

    }


    /**
     * Wraps either an unowned JFrame or an owned JDialog, exactly one of them non-null, and every
     * method branches on frame being null. It listens to the owner's window or internal-frame
     * events to hide, show or dispose itself along with the owner.
     */
    public class FloatingFrame implements WindowListener, InternalFrameListener {

        private JDialog modalDialog;
        private JFrame frame;

        public FloatingFrame( String title ) {
            
            frame = new CATJFrame( title );
            frame.getContentPane().setLayout( new BorderLayout(5,5) );
            // Closing does nothing, so the close button cannot hide the window holding the
            // toolbar; windowClosing is empty too.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            modalDialog = null;
        }

        public FloatingFrame( Frame owner,String title ) {

            // The false argument makes the dialog non-modal.
            modalDialog = new JDialog( owner, title, false );
            modalDialog.getContentPane().setLayout( new BorderLayout(5,5) );
            modalDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            frame = null;
        }

        public void remove( Component c )
        {
            // Removing the toolbar also hides the window.
            if ( frame == null )
            {
                modalDialog.getContentPane().remove( c );
                modalDialog.setVisible(false);
                modalDialog.validate();
            }
            else
            {
                frame.getContentPane().remove( c );
                frame.setVisible(false);
                frame.validate();
            }
        }

        /**
         * Adding a component also shows the window.
         */
        public Component add( Component c ) {

            if ( frame == null )
            {
                modalDialog.getContentPane().add( c );
                modalDialog.setVisible(true);
                modalDialog.validate();
            }
            else
            {
                frame.getContentPane().add( c );
                frame.setVisible(true);
                frame.validate();
                
            }

            return c;
        }

        public void add(Component c, Object constraints) {

             if ( frame == null )
             {
                 modalDialog.getContentPane().add( c, constraints );
                 modalDialog.setVisible(true);
                 modalDialog.validate();
             }
             else
             {
                 frame.getContentPane().add( c, constraints );
                 frame.setVisible(true);
                 frame.validate();
             }

        }

        public void setLocation(int x, int y )
        {
             if ( frame == null )
                modalDialog.setLocation( x,y );
             else
                frame.setLocation( x,y );
        }

         public void pack()
         {
             if ( frame == null )
                modalDialog.pack();
             else
                frame.pack();
         }

        public void setVisible(boolean b) {

            if ( frame == null )
                modalDialog.setVisible( b );
            else
                frame.setVisible( b );
        }

        /**
         * setFloating and createDragWindow use this to tell the two kinds of window apart.
         */
        public Window getWindow(){
            if ( frame == null )
                return modalDialog;
            else
                return frame;
        }

        // window listener
        public void windowOpened(WindowEvent e) {
        }

        public void windowClosing(WindowEvent e) {
        }

        /**
         * When the owning window closes, the floating window is disposed with it.
         */
        public void windowClosed(WindowEvent e) {
            if ( floatingFrame != null ) {
                if ( frame == null )
                    modalDialog.dispose();
                else
                    frame.dispose();
            }
        }

        public void windowIconified(WindowEvent e) {
            if ( floatingFrame != null ) {
                if ( frame == null )
                    modalDialog.setVisible(false);
                else
                    frame.setVisible(false);
            }
        }

        /**
         * The window is shown again only if its content pane still holds a component, that is, the
         * toolbar is still floating.
         */
        public void windowDeiconified(WindowEvent e) {
            if ( floatingFrame != null ) {
                if ( ( frame == null ) &&
                     ( modalDialog.getContentPane().getComponentCount() > 0 ) )
                    modalDialog.setVisible(true);
                else
                    if ( ( frame != null ) &&
                         ( frame.getContentPane().getComponentCount() > 0 ) )
                      frame.setVisible(true);
            }
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }

        // internal frame listener
        public void internalFrameActivated(InternalFrameEvent e) {
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
        }

        public void internalFrameClosing(InternalFrameEvent e) {
        }

        public void internalFrameOpened(InternalFrameEvent e) {
        }

        public void internalFrameClosed(InternalFrameEvent e) {
            if ( floatingFrame != null ) {

                // Walks up from the receiver to the internal frame and unregisters this listener
                // before disposing the window.
                Component f = toolbarReceiver;
                while (f!=null && !(f instanceof JInternalFrame))
                    f = f.getParent();
                if (f != null)
                    ((JInternalFrame)f).removeInternalFrameListener(this);
                if ( frame == null )
                    modalDialog.dispose();
                else
                    frame.dispose();
            }
        }

        public void internalFrameIconified(InternalFrameEvent e) {
            if ( floatingFrame != null ) {
                if ( frame == null )
                    modalDialog.setVisible(false);
                else
                    frame.setVisible(false);

            }
        }

        public void internalFrameDeiconified(InternalFrameEvent e) {
            if ( floatingFrame != null ) {
                if ( ( frame == null ) &&
                     ( modalDialog.getContentPane().getComponentCount() > 0 ) )
                    modalDialog.setVisible(true);
                else
                    if ( ( frame != null ) &&
                         ( frame.getContentPane().getComponentCount() > 0 ) )
                      frame.setVisible(true);
            }
        }

    }

} // end UI Class
