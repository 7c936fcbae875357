package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.catweb.tree.vpmcomparegraph.VPMCompareTreeNode;
import com.lanvebex.vpm.SpaceMouse.SpaceMouseHandler;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseEvent;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Surface on which the tree is drawn. It handles the user interactions for
 * the tree. Provides add/removeVPMTreeListener methods.
 * <p>
 * <b>Role</b>: A Panel to draw a VPM Tree.</p>
 */
public class VPMTreeGraph extends Canvas implements MouseMotionListener,
        MouseListener, KeyListener, MouseWheelListener, SpaceMouseListener, Printable {


    // Trace file use to print the result
    private static com.lanvebex.catweb.base.util.Trace treeTrace = com.lanvebex.catweb.base.util.Trace.getInstance("VPMTreeGraph");
    // Listener stack
    private Vector vpmTreeListeners = new Vector();
    private static Hashtable cacheImg = new Hashtable();
    private static java.awt.ScrollPane myFrame = null;
    // Tree to display
    protected VPMTree tree = null;
    // Offsets
    private int mX, mY, prevX, prevY;
    // Scales
    private double scale = 1.0;
    private double scale2 = 1.0;
    private double prevscale = 1.0;
    private double newScale = 1.0;

    // Offscreen image of the tree
    private java.awt.Image mImage;

    // Offscreen image of the overview
    private java.awt.Image mImage2;

    private int nbNodes = 0;

    /*****************************************************************************
     * Points
     ****************************************************************************/
    private java.awt.geom.Point2D[] mPoints;

    private java.awt.geom.Rectangle2D.Double overviewShape;
    /*
     * Overview Variables
     ****************************************************************************/
    private boolean overviewActivated = false;

    private int step = 1;
    private boolean needRedraw = true;
    private Color overviewBGColor = Color.white;
    private boolean insideOverviewBox = false;
    private boolean panOverview = false;
    private boolean overviewChange = false;
    private boolean resizeOverview = false;
    private double overviewFactor = 4;
    private java.awt.geom.Point2D overviewResizer;
    private int mouseWheelMvt = 30;
    private boolean zoom = false;
    private boolean pan = false;
    private boolean isSelectionChanged = false;
    private String _strPSN = new String();
    private String _Copyright = VPM1DriverLanguage.getMessagesString("vpmTreeGraph_Copyright_message");
    SpaceMouseHandler spaceMouseHandler = SpaceMouseHandler.GetInstance();
    VPMTreeTooltip toolTipObject = VPMTreeTooltip.GetInstance();
    private static boolean invertActionForMouseWheel = false;
    private static int nMouseWheelSensitivity = 0;
    private static int nDragZoomSensitivity = 0;
    public static final double ZOOM_WHEEL_STEP = 0.10;
    public static final int SENSITIVITY_WHEEL_MIN = -50;
    public static final int SENSITIVITY_WHEEL_MAX = 300;
    public static final int SENSITIVITY_DRAG_ZOOM_MIN = -50;
    public static final int SENSITIVITY_DRAG_ZOOM_MAX = 300;
    private static boolean isPrintFitScreen = false;
    private static PageFormat oPageFormat = PrinterJob.getPrinterJob().defaultPage();

    /**
     * Constructor Add Panel in the container as listener
     */
    public VPMTreeGraph() {
        treeTrace.println("VPMTreeGraph::VPMTreeGraph");
        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        this.addMouseWheelListener(this);
        this.addKeyListener(this);
        spaceMouseHandler.AddSpaceMouseListener(this);
    }

    /**
     * Initializes the tree with the passed node as tree root
     *
     * @param root
     *            The node that is pointed as the root of the tree
     */
    public void createAssembly(VPMTreeNode root) {
        // reinit graph parameter

        scale = 1.0;
        prevscale = 1.0;
        zoom = false;
        pan = false;
        tree = new VPMTree(root);

        // The offscreen buffer must exist before its Graphics is given to the new tree.
        checkOffscreenImage();
        Graphics2D g2 = (Graphics2D) mImage.getGraphics();
        tree.setG2(g2);

    }

    /**
     * Handles events from the keyboard: arrows to navigate on the tree.
     *
     * @param event
     *            The keyboard details
     */
    public void keyPressed(KeyEvent event) {
        treeTrace.println("VPMTreeGraph::keyPressed");
        switch (event.getKeyCode()) {
            case KeyEvent.VK_RIGHT:
                treeTrace.println("RIGHT Pressed");
                setFocus(2);
                break;
            case KeyEvent.VK_LEFT:
                setFocus(-2);
                break;
            case KeyEvent.VK_UP:
                setFocus(-1);
                break;
            case KeyEvent.VK_DOWN:
                setFocus(1);
                break;
        }
    }

    /**
     * Sets the current object focus on the tree
     * <p>
     * Moves the view to the passed node.
     *
     * @param obj
     *            The node used to set the focus
     * @param focus
     *            Flag telling if the view should be moved to the focused node
     *            or not. If true moves the view. Otherwise, only set the focus
     *            but does not move the view.
     */
    public void setFocus(VPMTreeNode obj, boolean focus) {
        treeTrace.println("VPMTreeGraph::setFocus(VPMTreeNode)");
        tree.setFocus(obj);
        if (focus) {
            onFocus();
        }
        repaint();
    }

    /**
     * Get the VPMTree node that has the focus
     *
     * @return VPMTree Node
     */
    public VPMTreeNode getFocus() {
        treeTrace.println("VPMTreeGraph::getFocus()");
        return tree.getFocus();
    }

    /**
     * Sets the focus on a tree node relative to the current one:
     *
     * <pre>
     *   1   -> Down
     *   -1  -> Up
     *   2   -> Right
     *   -2  -> Left
     * </pre>
     *
     * @param arg
     *            Relative position of the object on the tree to focus
     */
    public void setFocus(int arg) {
        treeTrace.println("VPMTreeGraph::setFocus(int)");
        tree.setFocus(arg);
        onFocus();
        repaint();
    }

    /**
     *
     * @param event
     *            Not used
     */
    public void keyReleased(KeyEvent event) {
        treeTrace.println("VPMTreeGraph::keyReleased");
    }

    /**
     * Handles events from the keyboard: letters and zoom IN and OUT.
     * <p>
     * <ul>
     * <li> R : Reframe in
     * <li> C : Center the current object
     * <li> SPACEBAR : Selects the current focus object
     * <li> O : Activate or desactivate the overview
     * <li> - or + : Zoom in or out
     * </ul>
     *
     * @param event
     *            KeyEvent
     */
    public void keyTyped(KeyEvent event) {
        treeTrace.println("VPMTreeGraph::keyTyped");
        treeTrace.println("Key typed  " + event.getKeyCode());
        VPMTreeNode obj;
        if ((event.getKeyChar() == 'r') || (event.getKeyChar() == 'R')) {
            reframeTree();
        }
        if ((event.getKeyChar() == 'c') || (event.getKeyChar() == 'C')) {
            treeTrace.println("Focus on Node");
            onFocus();
        }

        if (event.getKeyChar() == ' ') {
            obj = tree.getFocus();
            if (obj != null) {
                if (!event.isControlDown() && !event.isShiftDown()) {
                    tree.reinitSel(); // Clear the selection
                }
                if (obj.isSelected()) {
                    tree.removeSelection(obj);
                } else {
                    tree.addSelection(obj);
                }
                tree.setFocus(obj);
                repaint();
            }

        }

        // Key shortcut O/o to Activate/Desactivate Overview

        if ((event.getKeyChar() == 'o') || (event.getKeyChar() == 'O')) {

            if (overviewActivated) {
                desactivateOverview();
            } else {
                activateOverview();
            }
        }

        int sign, deltaX, deltaY;

        if ((event.getKeyChar() == '-') || (event.getKeyChar() == '+')) {
            sign = 30;
            if (event.getKeyChar() == '+') {
                sign = -sign;
            }

            prevscale = scale; // take zoom factor

            // this second operation is useful to solve the reverse behavior of
            // the zoom in
            // mode important to zoom at same point
            deltaX = sign;
            deltaY = sign;
            Dimension d = getVisibleSize();
            // opposite of the shift, so that '+' zooms in
            int dx = -deltaX;

            // '-' sets dx to -30 and '+' to +30, so with a 600 px wide view the scale becomes
            // scale*570/600 (x0.95) or scale*630/600 (x1.05); the step is in pixels, so it is a
            // smaller share of a wider window.
            scale = scale * (d.width + dx) / d.width;
            // The tree point under the view center is d/2/scale - mX, so adding the change of
            // d/2/scale keeps that point centered. Example: width 600, scale 1.0 to 1.05 gives
            // 285.7 - 300, so mX moves by -14 after int truncation.
            mX = mX + (int) (d.width / 2 / scale - d.width / 2 / prevscale);
            mY = mY + (int) (d.height / 2 / scale - d.height / 2 / prevscale);

            repaint(); // reset view
            // prevX/prevY get the same shift so that a following mouse drag does not see this key
            // zoom as a jump of the pointer.
            prevX = prevX + deltaX;
            prevY = prevY + deltaY;
        }
    }

    /**
     * Focus on the current object: center the view on it.
     */
    public void onFocus() {
        treeTrace.println("VPMTreeGraph::onFocus");
        focusOnNode(tree.getFocus());
    }

    /**
     * Moves the view to center the passed node
     *
     * @param n
     *            The VPMTreeNode to focus on
     */
    public void focusOnNode(VPMTreeNode n) {
        treeTrace.println("VPMTreeGraph::focusOnNode");
        if (n != null) {
            double iconX, iconY;
            // center of the node
            iconX = n.getPos().getX() + n.getSize().width / 2.0;
            iconY = n.getPos().getY() + n.getSize().height / 2.0;
            // Chosen so that the node center lands on the view center: mX = width/2/scale - iconX.
            mX = (int) (0 - iconX);
            mY = (int) (0 - iconY);
            Dimension d = getVisibleSize();
            mX += (int) (d.width / 2 / scale);
            mY += (int) (d.height / 2 / scale);
            repaint();
        }
    }

    /**
     * Handles the mouse motion events (Cf
     * java.awt.MouseMotionListener.mouseDragged).
     *
     * @param event
     *            Details on the event
     */
    public void mouseDragged(java.awt.event.MouseEvent event) {
        treeTrace.println("VPMTreeGraph::mouseDragged");
        mouseMoved(event);
    }

    /**
     *
     * @param event
     *            Not used
     */
    public void mouseExited(MouseEvent event) {
    }

    /**
     *
     * @param event
     *            Not used
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * Handles the mouse clicked event.
     *
     * @param event
     *            Details on the event
     */
    public void mouseClicked(MouseEvent event) {
        treeTrace.println("VPMTreeGraph::mouseClicked = " + event.getModifiers());
        treeTrace.println("VPMTreeGraph::mouseClicked = "
                + MouseEvent.getMouseModifiersText(event.getModifiers()));

        if ((event.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
            int X = (int) event.getPoint().getX();
            int Y = (int) event.getPoint().getY();

            Dimension d = getVisibleSize();
            // A middle click moves the clicked point to the center of the visible area; the shift
            // is converted to tree units by dividing by scale.
            int dx = (int) ((d.getWidth() / 2) - X);
            int dy = (int) ((d.getHeight() / 2) - Y);

            mX = (int) (mX + (dx / scale));
            mY = (int) (mY + (dy / scale));
            repaint();
            return;
        }
    }

    /**
     * Handles the mouse motion event + (Cf
     * java.awt.MouseMotionListener.mouseMoved). A tool tip is displayed
     * if needed.
     *
     * @param event
     *            Details on the event
     */
    public void mouseMoved(java.awt.event.MouseEvent event) {
        treeTrace.println("VPMTreeGraph::mouseMoved = " + event.getModifiers());
        int X = (int) (int) event.getPoint().getX();
        int Y = (int) (int) event.getPoint().getY();
        // overview handler
        if (overviewActivated && (overviewShape != null)
                && overviewShape.contains(event.getPoint())) {
            this.setCursor(java.awt.Cursor
                    .getPredefinedCursor(java.awt.Cursor.MOVE_CURSOR));
            insideOverviewBox = true;
        } else if (insideOverviewBox) {
            this.setCursor(java.awt.Cursor.getDefaultCursor());
            insideOverviewBox = false;
        } else if ((overviewResizer != null)
                && getControlPoint(overviewResizer).contains(event.getPoint())) {
            this.setCursor(java.awt.Cursor
                    .getPredefinedCursor(java.awt.Cursor.SE_RESIZE_CURSOR));
            resizeOverview = true;
        } else if (!overviewChange) {
            this.setCursor(java.awt.Cursor.getDefaultCursor());
            resizeOverview = false;
        }

        // overview resizer
        if (overviewChange) {
            // The factor is the canvas width divided by the pointer x. Positions at x <= 3 are
            // ignored so the divisor never gets near zero.
            if (event.getPoint().getX() > 3) {

                double val = this.getSize().getWidth() / event.getPoint().getX();
                // A factor of at least 1.1 keeps the overview narrower than about 91% of the
                // canvas. Example: width 800 and pointer at x = 200 give a factor of 4, a
                // quarter-size overview.
                if (val < 1.1) {
                    val = 1.1;
                }
                overviewFactor = val;
            }
        } else if (panOverview) {
            int sign = 1;
            int deltaX = X - prevX;
            int deltaY = Y - prevY;

            // Dragging in the overview is divided by the overview scale scale2, not by scale, so
            // one overview pixel moves the main view by 1/scale2 tree units. The subtraction moves
            // the view the opposite way to the main-view pan.
            mX = mX - (int) (sign * (deltaX / scale2));
            mY = mY - (int) (sign * (deltaY / scale2));

            if (toolTipObject.isVisible()) {
                toolTipObject.setVisible(false);
            }
        } else if (zoom) {
            prevscale = scale;
            Dimension d = getVisibleSize();
            // setting zoom factor
            int dx = 2 * (prevY - Y);
            // The sensitivity is a percentage added to 100. At 0 the delta is unchanged; at -50 it
            // is halved; at 300 it is four times larger. The integer division drops fractions.
            int dZoomX = (getDragZoomSensitivity() + 100) * dx / 100;
            // Example: height 500, dZoomX 20 gives scale*520/500 = x1.04. The order of operations
            // matters: scale*(h+dz) is computed before dividing by h.
            scale = scale * (d.height + dZoomX) / d.height;
            // Same center-keeping offset update as the keyboard zoom, so the drag zooms around the
            // middle of the visible area.
            mX = mX + (int) (d.width / 2 / scale - d.width / 2 / prevscale);
            mY = mY + (int) (d.height / 2 / scale - d.height / 2 / prevscale);

            if (toolTipObject.isVisible()) {
                toolTipObject.setVisible(false);
            }

        } else if (pan) {
            mX = mX + (int) ((X - prevX) / scale);
            mY = mY + (int) ((Y - prevY) / scale);
            if (toolTipObject.isVisible()) {
                toolTipObject.setVisible(false);
            }
        } else {
            // tooltip part
            java.awt.Point pt = event.getPoint();
            // Inverse of the paintOffscreen transform (screen = (tree + m) * scale): divide by
            // scale first, then subtract the offset.
            double posX = (pt.getX()) / scale;
            double posY = (pt.getY()) / scale;

            posX -= mX;
            posY -= mY;

            Point pt0;
            pt0 = new Point((int) posX, (int) posY);

            VPMTreeNode node = null;
            ArrayList result = tree.select(pt0);

            if ((result != null) && (!toolTipObject.isVisible())) {
                // When several nodes match, the last element of the result is the one used.
                node = (VPMTreeNode) result.get(result.size() - 1);

                if ((VPMTreeNode.getModelPreviewMode() == 1)
                        && (node instanceof VPM1PSNTreeNode)
                        && (node.GetPreviewFilePath() == null)
                        && (node.isPreviewSupportedForNode()))
                {
                    fireVPMTreeEvent(new VPMTreeEvent(node));

                }
                // Without this, the display of form in node does not work.
                node.InitTooltip(toolTipObject);

                toolTipObject.setVisible(this, mX, mY, scale);

            } else if ((result == null) && (toolTipObject.isVisible())) {
                toolTipObject.setVisible(false);
            }

        }

        treeTrace.println("Reframe\nScale:" + scale + "\nPosition ="
                + mX + "," + mY + "\n");

        repaint();
        prevX = X;
        prevY = Y;
    }

    /**
     * Handles the mouse pressed event. Tries to detect modifiers to eventually
     * trigger selection, double click etc. Calls the fireVPMTreeEvent()
     * function on the appropriate object.
     *
     * @param event
     *            Details on the event
     */
    public void mousePressed(MouseEvent event) {
        treeTrace.println("VPMTreeGraph::mousePressed = " + event.getModifiers());

        if (toolTipObject.isVisible()) {
            toolTipObject.setVisible(false);
        }
        prevX = (int) event.getPoint().getX();
        prevY = (int) event.getPoint().getY();

        // pan
        if (((event.getModifiers() & InputEvent.BUTTON2_MASK) > 0) && (!pan)) {
            pan = true;
            // zoom
        } else if (((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
                && (pan)) {
            zoom = true;
            pan = false;
        }
        // overview panner
        if (insideOverviewBox && pan) {
            pan = false;
            panOverview = true;
        }
        // overview resizer
        if (resizeOverview) {
            overviewChange = true;
        }
        java.awt.Point pt = new java.awt.Point();
        pt = event.getPoint();
        double posX = (pt.getX()) / scale;
        double posY = (pt.getY()) / scale;

        // Same screen-to-tree conversion as the tooltip hit test in mouseMoved.
        posX -= mX;
        posY -= mY;
        Point pt0;

        pt0 = new Point((int) posX, (int) posY);

        VPMTreeNode node = null;
        ArrayList result = tree.select(pt0);

        // Screen position of the graph, passed along with the events
        int iX, iY;
        // Component.getLocationOnScreen throws if the component is not showing on screen. The
        // result is passed on in the events so listeners can place popups.
        Point iconCoord = getLocationOnScreen();
        iX = (int) iconCoord.getX();
        iY = (int) iconCoord.getY();

        if (result != null) {
            node = (VPMTreeNode) result.get(result.size() - 1);

        }
        if (node != null) {
            // select
            if (((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
                    && (!pan) && (!zoom)) {
                // Without Ctrl or Shift, the previous selection is cleared only for these two node
                // types; for other node types a plain click adds to the selection.
                if ((!event.isControlDown()) && (!event.isShiftDown())
                        && ((node instanceof VPM1PSNTreeNode) || (node instanceof VPMCompareTreeNode))) {
                    tree.reinitSel(); // Clears All Selection
                }
                if (node.isSelected()) {
                    tree.removeSelection(node);
                } else {
                    tree.addSelection(node);
                }
                tree.setFocus(node);
                // The second argument is the button code: 0 left, 1 middle, 2 right.
                fireVPMTreeEvent(new VPMTreeEvent(node,
                        0,
                        event.getClickCount(), (int) event.getX(),
                        (int) event.getY(), iX, iY));
            }

            if ((event.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
                fireVPMTreeEvent(new VPMTreeEvent(node,
                        1,
                        event.getClickCount(), (int) event.getX(),
                        (int) event.getY(), iX, iY));
            }
            if (((event.getModifiers() & InputEvent.BUTTON3_MASK) > 0)
                    && (!pan) && (!zoom)) {
                fireVPMTreeEvent(new VPMTreeEvent(node,
                        2,
                        event.getClickCount(), (int) event.getX(),
                        (int) event.getY(), iX, iY));
            }
            repaint();
        }

        // Preview mode 2 requests the preview on click, while mode 1 requests it on hover in
        // mouseMoved. The request is made only when no preview path is known yet.
        if (node instanceof VPM1PSNTreeNode) {
            if ((VPMTreeNode.getModelPreviewMode() == 2)
                    && (node.GetPreviewFilePath() == null)
                    && (node.isPreviewSupportedForNode())) {
                fireVPMTreeEvent(new VPMTreeEvent(node));
            }

        }

    }

    /**
     * Handles the mouse released event.
     * <p>
     * Used to reset the states of the mouse: scale or position changes.
     *
     * @param event
     *            Details on the event
     */
    public void mouseReleased(MouseEvent event) {
        treeTrace.println("VPMTreeGraph::mouseReleased = " + event.getModifiers());
        treeTrace.println("VPMTreeGraph::mouseReleased InputEvent.BUTTON2_MASK = "
                + InputEvent.BUTTON2_MASK);

        // Only a middle-button release ends pan, zoom, overview pan and overview resize. A left
        // release leaves a running zoom active until the middle button is released.
        if ((event.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {

            zoom = false;
            pan = false;
            panOverview = false;
            overviewChange = false;

        }
    }

    /**
     * Defines the size of the overview relative to the size of the main tree.
     * Separate function because used by the overview only.
     *
     * @param offX     Horizontal offset between left and right margins
     * @param offY     Vertical offset between top and bottom margins
     * @param width    Width of the visible area
     * @param height   Height of the visible area
     */
    private void initOverview(double offX, double offY, double width, double height) {

        // The viewport rectangle is clipped to the overview image. A negative origin shrinks the
        // size by the same amount, and the far edges are cut at the image bounds.
        if (offX < 0) {
            width = width + offX;
            offX = 0;
        }
        if (offY < 0) {
            height = height + offY;
            offY = 0;
        }

        if ((offX + width) > mImage2.getWidth(null)) {
            width = mImage2.getWidth(null) - offX;

        }

        if ((offY + height) > mImage2.getHeight(null)) {
            height = mImage2.getHeight(null) - offY;

        }

        // The corner points and the rectangle are created once and then updated in place.
        if (mPoints == null) {
            mPoints = new java.awt.geom.Point2D[4];

            mPoints[0] = new java.awt.geom.Point2D.Double(offX, offY);
            mPoints[1] = new java.awt.geom.Point2D.Double((offX + width), offY);
            mPoints[2] = new java.awt.geom.Point2D.Double((offX + width), (offY + height));
            mPoints[3] = new java.awt.geom.Point2D.Double(offX, (offY + height));

            overviewShape = new java.awt.geom.Rectangle2D.Double(offX, offY, width, height);
        } else {
            mPoints[0].setLocation(offX, offY);
            mPoints[1].setLocation((offX + width), offY);
            mPoints[2].setLocation((offX + width), (offY + height));
            mPoints[3].setLocation(offX, (offY + height));

            overviewShape.setRect(offX, offY, width, height);

        }
    }

    /* this function return the shape of the power points resizer */
    private Shape getControlPoint(java.awt.geom.Point2D point) {
        // A 6 px square centered on the point; 6/2 is integer 3.
        int pointsize = 6;
        return new java.awt.geom.Rectangle2D.Double(point.getX() - pointsize / 2,
                point.getY() - pointsize / 2, pointsize, pointsize);

    }

    /**
     * “Optimized” redraw, no need to redraw the whole panel.
     * <p>
     * Calls the paint method.
     *
     * @param g
     *            Graphics object that will be repainted
     */
    public void update(Graphics g) {
        treeTrace.println("VPMTreeGraph::update");
        // Overriding update avoids the default clearing of a Canvas before paint. This prevents
        // flicker, since paint always covers the whole area with the offscreen image.
        paint(g);
    }

    /**
     * Paint the tree part AND the overview if activated
     *
     * @param g
     */
    public void paint(Graphics g) {

        treeTrace.println("VPMTreeGraph::paint");
        Dimension d = this.getSize();
        // Each paint after a tree change or selection change fires a type-3 event with the graph
        // itself as the source, so listeners can refresh their state.
        needRedraw = tree.isRedrawNeeded();

        if (needRedraw || isSelectionChanged) {
            fireVPMTreeEvent(new VPMTreeEvent(this, 3, 1, 1, 1, 2, 2));
            // if redraw is needed the selection is changed anyway, so reset
            // the flag
            isSelectionChanged = false;
        }

        checkOffscreenImage();

        // step drives the overview opening animation, from 1 to 26. While 1 < step < 25, the tree
        // image is not redrawn; only the growing corner is cleared. The full tree is painted at
        // the start and from step 25 on.
        if ((!overviewActivated)
                || (overviewActivated && ((step == 1) || (step >= 25)))) {
            Graphics g2 = mImage.getGraphics();
            g2.setColor(getBackground());
            g2.fillRect(0, 0, d.width, d.height);
            paintOffscreen(mImage.getGraphics());

        } else {
            Graphics g1 = mImage.getGraphics();
            g1.setColor(getBackground());
            // The cleared area matches the overview size for this frame. Example: at step 10 it is
            // 10/25 = 40% of the overview width and height.
            g1.fillRect(0, 0, mImage2.getWidth(null) * step / 25,
                    mImage2.getHeight(null) * step / 25);

        }
        if (overviewActivated) {

            // The overview image is recomputed only at the start of the animation or when the tree
            // asks for a redraw. Otherwise the cached mImage2 is reused.
            if ((step == 1) || needRedraw) {

                Graphics g2 = mImage2.getGraphics();
                g2.setColor(overviewBGColor);
                g2.fillRect(0, 0, d.width, d.height);

                java.awt.AlphaComposite ac;
                // The 0.7 alpha is set on the first Graphics, but paintOverview draws through a
                // new Graphics from getGraphics(); the blend that shows is the one on g3 when
                // mImage2 is drawn onto mImage.
                ac = java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER,
                        0.7f);
                ((Graphics2D) g2).setComposite(ac);

                paintOverview(mImage2.getGraphics());
            }

            java.awt.Image i = mImage2;
            java.awt.Graphics2D g3 = (Graphics2D) mImage.getGraphics();
            java.awt.AlphaComposite ac;
            ac = java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER,
                    0.7f);
            g3.setComposite(ac);
            if (step <= 25) {
                // The overview is scaled to step/25 of its size for this animation frame.
                i = mImage2.getScaledInstance(mImage2.getWidth(null) * step / 25,
                        mImage2.getHeight(null) * step / 25, java.awt.Image.SCALE_FAST);

            }
            g3.drawImage(i, 0, 0, null);

            if (step <= 25) {
                try {
                    // Each paint advances one frame and asks for another repaint until step passes
                    // 25. Any exception from the sleep is ignored.
                    step++;
                    Thread.sleep(1);
                    repaint();
                } catch (java.lang.Throwable e) {
                }

            } else {
                // The blue viewport rectangle is drawn only after the animation has finished.
                paintOverview2(mImage.getGraphics());
            }

        }
        g.drawImage(mImage, 0, 0, null);

    }

    /**
     * Recreates the offscreen images when the size of the graph or of the
     * overview has changed.
     */
    private void checkOffscreenImage() {

        treeTrace.println("VPMTreeGraph::checkOffscreenImage");
        Dimension d = getSize();
        boolean newImage = false;

        // The main buffer is recreated only when the canvas size changes, so pan and zoom reuse
        // it.
        if ((mImage == null)
                || (mImage.getWidth(null) != (int) d.width)
                || (mImage.getHeight(null) != (int) d.height)) {
            mImage = createImage(d.width, d.height);
            newImage = true;
        }

        // The overview buffer is recreated with the main buffer, or when overviewFactor changes
        // its width. The resize handle is kept on its bottom-right corner.
        if ((newImage)
                || (mImage2.getWidth(null) != (int) (d.width / overviewFactor))) {
            mImage2 = createImage((int) (d.width / overviewFactor),
                    (int) (d.height / overviewFactor));

            needRedraw = true;
            if (overviewResizer == null) {
                overviewResizer = new java.awt.geom.Point2D.Double(mImage2.getWidth(null),
                        mImage2.getHeight(null));
            } else {
                overviewResizer.setLocation(mImage2.getWidth(null),
                        mImage2.getHeight(null));

            }
        }

    }

    /**
     * Draw the tree on the offscreen
     *
     * @param g
     */
    public void paintOffscreen(Graphics g) {
        treeTrace.println("VPMTreeGraph::paintOffscreen");

        Dimension d = getSize();
        // The clip limits drawing to the canvas area, in device units, before any transform.
        g.setClip(0, 0, d.width, d.height);

        // force the rendering hints
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // Tree zoom
        g2.transform(AffineTransform.getScaleInstance(
                scale, scale));
        // Tree positionning
        g2.transform(AffineTransform.getTranslateInstance(mX, mY));
        tree.setG2(g2); // Set context

        // if the size of node is less than 2 then complete redraw
        // is disabled
        if (tree.getRootNode().getSize().height * scale < 2) {
            tree.setAllRedraw(false);
        } else {
            tree.setAllRedraw(true);
        }

        // Get the visible Rectangle
        Rectangle r = new Rectangle(-mX, -mY, (int) (d.width / scale), (int) (d.height / scale)); // r--->-mX,-mY is subtracted from cNeedXY and compared with Ycoord of cpoint,
        // for growing nodes if greater excludes them hence we'll pass -mX,-my.

        tree.drawTree(g, r, tree.allRedraw());
    }

    /**
     * calculates the overview
     *
     */
    public void paintOverview(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // size of overall tree not only root
        VPMDimension ovSize = tree.getRootNode().getTotalSize();
        Dimension d = getSize();
        VPMDimension vSize = tree.getRootNode().getSize();
        // Scaling computed w.r.t. height as well as width
        scale2 = (d.height) / (overviewFactor * ovSize.height);
        double scale3 = (d.width) / (overviewFactor * ovSize.width);

        // if the size of node is less than 2 then complete redraw
        // option must be set to false
        if (scale2 * vSize.height < 2) {
            tree.setAllRedraw(false);
        } else {
            tree.setAllRedraw(true);
        }

        // Test to maintain proportion between width and height

        if (scale3 < scale2) {
            scale2 = scale3;
        }

        g2.transform(AffineTransform.getScaleInstance(scale2,
                scale2));

        // Centers the tree in the overview. The horizontal offset uses the total width, while the
        // vertical offset uses the root node height, not the total height.
        double tX = (d.getWidth() / (2 * overviewFactor * scale2))
                - ovSize.getWidth() / 2;
        double tY = (d.getHeight() / (2 * overviewFactor * scale2))
                - vSize.getHeight() / 2;
        g2.transform(AffineTransform.getTranslateInstance(tX, tY));
        tree.setG2(g2);
        tree.drawTree(g, null, tree.allRedraw()); // Pass the visible
        // rectangle as null
        g2.transform(AffineTransform.getTranslateInstance(-tX, -tY));
        g2.transform(AffineTransform.getScaleInstance(1 / scale2,
                1 / scale2));

        // paint the resizer
        if (overviewResizer != null) {
            g2.setPaint(Color.black);
            g2.fill(this.getControlPoint(overviewResizer));
        }

    }

    /**
     * calculates the over view part2
     *
     * @param g
     */
    public void paintOverview2(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // size of overall tree not only root
        VPMDimension ovSize = tree.getRootNode().getTotalSize();
        Dimension d = getSize();
        VPMDimension vSize = tree.getRootNode().getSize();
        //offX, offY, width, height
        initOverview(d.getWidth() / (2 * overviewFactor) - scale2
                * ovSize.getWidth() / 2 - mX * scale2,
                d.getHeight() / (2 * overviewFactor) - scale2
                * vSize.getHeight() / 2 - mY * scale2, d.getWidth() * scale2
                / scale, d.getHeight() * scale2 / scale);
        g2.setPaint(Color.blue);
        g2.draw(overviewShape);
    }

    /**
     * Returns the file as an image.
     *
     * @param name
     *            Name of the file
     *
     * @return The image, taken from the cache when already loaded.
     */
    static public Image getImage(String name) {
        treeTrace.println("VPMTreeGraph::getImage");
        Image im = null;
        // Images are cached by name in a static table shared by all graphs.
        if (cacheImg != null) {
            im = (Image) cacheImg.get(name);
            if (im != null) {
                return im;
            }
        }

        // Resources are looked up under "Resources/" through the class loader of this class, which
        // must be a URLClassLoader or the cast throws.
        if (myFrame == null) {
            myFrame = new java.awt.ScrollPane();
        }
        URLClassLoader loader = (URLClassLoader) VPMTreeGraph.class.getClassLoader();
        java.net.URL url = loader.findResource("Resources/" + name);
        im = myFrame.getToolkit().createImage(url);
        MediaTracker mt = new MediaTracker(myFrame);
        mt.addImage(im, 0);

        try {
            // Wait for the image to load
            mt.waitForID(0);
            if (mt.isErrorAny()) {
                treeTrace.println("Error loading image " + name);
            }
            // The image is cached even when the tracker reports an error, so a failed load is not
            // retried for that name.
            cacheImg.put(name, im);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return im;
    }

    /**
     * Prepares the Tree to be drawn in the best way according to the view/zoom
     * settings.
     * <p>
     * Resets the new offset for X and Y axis
     */
    public void reframeTree() {
        treeTrace.println("VPMTreeGraph::reframeTree");
        treeTrace.println("Reframe");
        VPMDimension vmax = tree.getRootNode().getTotalSize();
        // Scaling computed w.r.t. height as well as width
        VPMDimension ovSize = tree.getRootNode().getSize();
        Dimension d = getVisibleSize();
        double scalex = 0;
        double scaley = 0;

        treeTrace.println("Dimension Arbre " + vmax.width + "x" + vmax.height);
        treeTrace.println("Dimension Fen " + d.width + "x" + d.height);

        // calc scale
        scalex = (d.width) / vmax.width;
        scaley = (d.height) / vmax.height;
        treeTrace.println("scale X,Y " + scalex + "," + scaley);
        // Maintain proportion during Zoom To Fit
        if (scalex > scaley) {
            scale = scaley;
        } else {
            scale = scalex;
        }

        // Choose tree root position
        mX = (int) (((d.getWidth() / scale) - vmax.getWidth()) / 2);
        mY = (int) (((d.getHeight() / scale) - ovSize.getHeight()) / 2);
        treeTrace.println("Reframe\nScale:" + scale + "\nPosition =" + mX + ","
                + mY + "\n");

        repaint();

    }

    /**
     * Adds a VPMTreeListener in parameter to the listener queue.
     * <p>
     *
     * @param l
     *            The listener object that will be added to the listener queue
     */
    public void addVPMTreeListener(VPMTreeListener l) {
        // A listener is registered at most once.
        if (!vpmTreeListeners.contains(l)) {
            vpmTreeListeners.addElement(l);
        }
    }

    /**
     * Remove a VPMTreeListener in parameter from the listener queue.
     * <p>
     *
     * @param l
     *            The listener object that will be removed from the listener
     *            queue
     */
    public void removeVPMTreeListener(VPMTreeListener l) {
        vpmTreeListeners.removeElement(l);
    }

    /**
     * Create and send a VPMTreeEvent in parameter to all objects registered as
     * VPMTreeListener. Clone the listener vector before to be thread-safe.
     *
     * @param event
     *            The event that will be sent to all listener objects
     */
    public void fireVPMTreeEvent(VPMTreeEvent event) {
        treeTrace.println("VPMTreeGraph::fireVPMTreeEvent");
        VPMTreeListener l;
        Vector targets;
        // Dispatch runs on a copy, so listeners may add or remove listeners during the callback.
        targets = (Vector) vpmTreeListeners.clone();

        treeTrace.println("event button  = " + event.getClickedButton());
        treeTrace.println("event object  = " + event.getClickedObject());

        // Any exception from a listener stops delivery to the rest, but it is caught so the
        // waiting cursor is always hidden.
        try {
            CommonSupport.showWaitingCursor();
            // type 4: preview path requested
            if (event.GetType() == 4) {
                for (int i = 0; i < targets.size(); i++) {
                    l = (VPMTreeListener) targets.elementAt(i);
                    l.PreviewPathRequested(event);
                }
            } else {
                for (int i = 0; i < targets.size(); i++) {

                    l = (VPMTreeListener) targets.elementAt(i);
                    l.nodeClicked(event);
                }
            }
        } catch (java.lang.Throwable e) {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();

    }

    /**
     * Add a node as selected (if not already the case). Selection is graphical
     * over the node into the browser
     * <p>
     * <b>Attention</b> does not provides any event!
     *
     * @param node
     *            VPMTreeNode to be selected
     */
    public void addSelection(VPMTreeNode node) {
        tree.addSelection(node);
        // The flag makes the next paint fire the type-3 refresh event. removeSelection and
        // reinitSel do not set it.
        isSelectionChanged = true;
    }

    /**
     * Remove a node from the the selection (if it was included). Selection is
     * graphical over the node into the browser
     *
     * @param node
     *            VPMTreeNode to be unselected
     */
    public void removeSelection(VPMTreeNode node) {
        tree.removeSelection(node);
    }

    /**
     * Unselect all the selected nodes into the browser. Selection is graphical
     * over the node into the browser
     *
     */
    public void reinitSel() {
        tree.reinitSel();
    }

    /**
     * Return a list containing all the selected VPMTreeNode into the browser.
     *
     * @return array of VPMTreeNode result of a "select over the tree".
     */
    public ArrayList getSelection() {
        treeTrace.println("VPMTreeGraph::getSelection");
        return tree.getSelection();
    }

    public String getTreeName() {
        treeTrace.println("VPMTreeGraph::getTreeName.");
        return tree.getName();
    }

    /*
     * activate Overview called by the key typed function (touch "O" to
     * activate-desactivate the overview)
     */
    public void activateOverview() {
        // Restarting at step 1 replays the opening animation each time the overview is shown.
        overviewActivated = true;
        step = 1;
        repaint();
    }

    /*
     * desactivate Overview called by the key typed function
     */
    public void desactivateOverview() {
        overviewActivated = false;
        repaint(); // refresh the browser view
    }

    /**
     * Allows to set the link display style for the entire tree
     */
    public void setLinksStyle(int style) {

        if (tree != null) {
            tree.setLinksStyle(style);
        }
    }

    protected int getmX() {
        return mX;
    }

    protected int getmY() {
        return mY;
    }

    protected double getscale() {
        return scale;
    }

    protected boolean getpan() {
        return pan;
    }

    protected boolean getzoom() {
        return zoom;
    }

    /**
     * Manage mouse wheel events
     * By default, wheel is used for vertical scrolling, Shift for zoom
     * Possibility to reverse this default behavior (Wheel is setting zoom and Shift vertical scroll) using 'invertActionForMouseWheel'
     * @param event
     */
    public void mouseWheelMoved(MouseWheelEvent event) {
        int sign = mouseWheelMvt;
        double zoomStep = ZOOM_WHEEL_STEP;
        // The sensitivity is a percentage. Example: 0 gives 0, 300 gives 3.0 and -50 gives -0.5.
        double scrollingOccurence = getMouseWheelSensitivity() * 0.01;
        boolean btempInverted = getActionforMouseWheel();
        // The wheel zooms when exactly one of Shift and the invert setting is active; otherwise it
        // scrolls.
        if ((!event.isShiftDown() && btempInverted) || (event.isShiftDown() && !btempInverted)) {
            if (event.getWheelRotation() > 0) {
                zoomStep = -zoomStep;
            }

            prevscale = scale; // take zoom factor

            Dimension d = getVisibleSize();

            // setting zoom factor
            scale *= (1 + zoomStep * (1 + scrollingOccurence)); // multiply the existing scale by 1 +/- the zoom step
            // Keeps the center of the visible area fixed, as the other zooms do.
            mX = mX + (int) (d.width / 2 / scale - d.width / 2 / prevscale);
            mY = mY + (int) (d.height / 2 / scale - d.height / 2 / prevscale);
        } else {
            // Default behaviour for wheel
            // vertical scrolling
            if (event.getWheelRotation() > 0) {
                sign = 0 - mouseWheelMvt;
            }
            // Scrolls 30 screen pixels, scaled by the sensitivity, converted to tree units. A
            // positive rotation scrolls the other way.
            mY = (int) (mY + (sign / scale) * (1 + scrollingOccurence));
        }
        repaint(); // reset view
    }

    /**
     * Set the Graph parameter relative to a Mouse Event: Offet, Zoom etc.
     * @param event
     */
    protected void SetViewParameters(MouseEvent event) {
        // Applies the same pan/zoom/overview state changes as mousePressed, without hit-testing or
        // firing node events.
        prevX = (int) event.getPoint().getX();
        prevY = (int) event.getPoint().getY();

        // pan
        if (((event.getModifiers() & InputEvent.BUTTON2_MASK) > 0) && (!pan)) {
            pan = true;
            // zoom
        } else if (((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
                && (pan)) {
            zoom = true;
            pan = false;
        }
        // overview panner
        if (insideOverviewBox && pan) {
            pan = false;
            panOverview = true;
        }
        // overview resizer
        if (resizeOverview) {
            overviewChange = true;
        }
    }

    /**
     * @param ev represents the space mouse raw information
     * @see com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener#SpaceMouseButtonPressed(SpaceMouseEvent)
     */
    public void SpaceMouseButtonPressed(SpaceMouseEvent ev) {
        treeTrace.println("Space Mouse Button Pressed :: " + ev.GetEventButton());
    }

    /**
     * Handle the Release button event.
     * Performs Zoom to fit when the button flag 0x80000000 is set
     *
     * @param ev represents the space mouse raw information
     * @see com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener#SpaceMouseButtonReleased(SpaceMouseEvent)
     */
    public void SpaceMouseButtonReleased(SpaceMouseEvent ev) {
        treeTrace.println("Space Mouse Button Released :: " + ev.GetEventButton());
        if ((ev.GetEventButton() & (0x80000000)) != 0) {
            reframeTree();
        }
    }

    /**
     * Handle the mouse motion
     * @param ev represents the space mouse raw information
     * @see com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener#SpaceMouseMoved(SpaceMouseEvent)
     */
    public void SpaceMouseMoved(SpaceMouseEvent ev) {
        int deltaX = ev.GetXMove();
        int deltaY = -ev.GetYMove();
        int deltaZ = -ev.GetZMove();
        prevscale = scale; // take zoom factor

        Dimension d = getSize();
        // The depth axis zooms relative to the canvas height. The signs of Y and Z are flipped
        // from the device values.
        scale = scale * (d.height + deltaZ) / d.height;
        mX = mX + (int) (d.height / 2 / scale - d.height / 2 / prevscale);
        mY = mY + (int) (d.height / 2 / scale - d.height / 2 / prevscale);

        // The X and Y device motion then pans the view, converted to tree units at the new scale.
        mX = mX + (int) (deltaX / scale);
        mY = mY + (int) (deltaY / scale);
        repaint();
    }

    public int print(Graphics graphicsIn, PageFormat pageFormat, int i) throws PrinterException {


        // The whole tree prints on one page; any further page index ends the job.
        if (i > 0) {
            return (NO_SUCH_PAGE);
        }
        Graphics2D g = (Graphics2D) graphicsIn;
//		 User (0,0) is typically outside the imageable area, so we must
        //		 translate by the X and Y values in the PageFormat to avoid clipping
        if (g == null) {
            return -1;
        }
        // Moves the origin to the printable area of the page.
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        AffineTransform at = new AffineTransform();
        if (at != null) {
            at.translate(0, 0);
        }
        // The header line height plus a 5 px margin; it is also reserved twice below the drawing.
        int h = g.getFontMetrics().getHeight() + 5;
        int w1 = g.getFontMetrics().stringWidth(_strPSN);  /* center string width */
        int w2 = g.getFontMetrics().stringWidth(_Copyright) + 5;  /* footer string width */
        int x = (int) pageFormat.getImageableWidth() / 2 - w1 / 2;  /* center left position */
        // The footer baseline sits near the bottom of the printable area, and the footer is
        // right-aligned.
        long y = Math.round(pageFormat.getImageableHeight()) - h + 5;  /* baseline of the footer */
        long last = Math.round(pageFormat.getImageableWidth()) - w2;
        g.drawString(_strPSN, x, h);
        g.drawString(_Copyright, last, y);

        // Scale the image size to fit in page by this factor
        double factor = Math.min(pageFormat.getImageableWidth()
                / getVisibleSize().getWidth(), pageFormat.getImageableHeight()
                / (getVisibleSize().getHeight() + h * 2));
        g.scale(factor, factor);
        // The view is saved because reframeTree changes mX, mY and scale. It is restored after
        // drawing so the screen view is unchanged.
        int curTranslationX = mX;
        int curTranslationY = mY;
        double curScale = scale;
        if (VPMTreeGraph.IsPrintFitScreen()) {
            reframeTree();
        }

        // Draws through the same transform and clip as the screen. The clip is set in device
        // units, so its size depends on the print scale set above.
        paintOffscreen(g);
        if (VPMTreeGraph.IsPrintFitScreen()) {
            mX = curTranslationX;
            mY = curTranslationY;
            scale = curScale;
            repaint();
        }
        return (PAGE_EXISTS);
    }

    public void initPrint(String myName) {
        _strPSN = myName;
        PrinterJob pj = PrinterJob.getPrinterJob();
        if (pj != null) {
            pj.setPrintable(this, GetPageFormat());
            // Printing starts only if the user confirms the dialog.
            if (pj.printDialog()) {
                try {
                    pj.print();
                } catch (PrinterException e) {
                    System.out.println("Error printing: " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setActionforMouseWheel(boolean invertActionForMouseWheel) {
        VPMTreeGraph.invertActionForMouseWheel = invertActionForMouseWheel;
    }

    public static boolean getActionforMouseWheel() {
        return VPMTreeGraph.invertActionForMouseWheel;
    }

    /**
     * Uses the parent's size when there is a parent, so zoom centering and fitting follow the
     * visible part when the canvas sits in a larger container.
     */
    private Dimension getVisibleSize() {
        Dimension d = getSize();
        Container c = getParent();
        if (c != null) {
            if ((c instanceof Component)) {
                d = ((Component) c).getSize();
            }

        }
        return d;
    }

    public static int getMouseWheelSensitivity() {
        return nMouseWheelSensitivity;
    }

    public static void setMouseWheelSensitivity(int mouseWheelSensitivity) {
        nMouseWheelSensitivity = mouseWheelSensitivity;
    }

    public static int getDragZoomSensitivity() {
        return nDragZoomSensitivity;
    }

    public static void setDragZoomSensitivity(int dragZoomSensitivity) {
        nDragZoomSensitivity = dragZoomSensitivity;
    }

    public static PageFormat GetPageFormat() {
        return oPageFormat;
    }

    public static void SetPageFormat(PageFormat pageFormat) {
        oPageFormat = pageFormat;
    }

    public static boolean IsPrintFitScreen() {
        return isPrintFitScreen;
    }

    public static void SetPrintFitScreen(boolean b) {
        isPrintFitScreen = b;
    }

}
