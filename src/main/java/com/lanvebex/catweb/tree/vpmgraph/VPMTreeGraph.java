/*
 * Displays a tree of nodes on an offscreen-buffered canvas with pan, zoom, keyboard focus,
 * selection, a shrinkable overview inset, tooltips, full screen switching and printing. Mouse
 * input arrives on the AWT thread, is put on _eventQueue, and is replayed in order by the
 * VPMTreeGraphWorker thread through the underscore handlers. Those handlers update the shared view
 * state (scale, mX, mY and the pan, zoom and overview flags) and call repaint. paint renders the
 * tree into mImage and the overview into mImage2, then copies mImage to the screen, while clicks
 * and redraws are reported to VPMTreeListeners as VPMTreeEvents. createAssembly must run before
 * painting or input handling does anything, and clean stops the worker.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.catweb.tree.vpmcomparegraph.VPMCompareTreeNode;
import com.lanvebex.vpm.SpaceMouse.SpaceMouseHandler;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseEvent;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.ScrollPane;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Screen point = (tree point + (mX, mY)) * scale, and the handlers invert this as tree = screen /
 * scale - m. Example: with scale 2 and mX 10, a click at x 100 maps to tree x 40.
 */
public class VPMTreeGraph extends ScrollableCanvas 
								implements MouseMotionListener,
											MouseListener,
											KeyListener,
											MouseWheelListener,
											SpaceMouseListener,
											java.awt.print.Printable {
		
	private static Trace treeTrace = Trace.getInstance("VPMTreeGraph");

	/**
	 * Listeners that receive every fired VPMTreeEvent; addVPMTreeListener skips duplicates.
	 */
	private Vector vpmTreeListeners = new Vector();
	/**
	 * Image cache keyed by resource name. It is static, so all instances share it.
	 */
	private static Hashtable cacheImg = new Hashtable();
	/**
	 * Hidden AWT component created on the first getImage call, only to supply a Toolkit and host
	 * the MediaTracker.
	 */
	private static ScrollPane myFrame=null;
	protected VPMTree tree = null;
	
	/**
	 * Translation in tree units applied after scaling, so changing mX by n moves the drawing by
	 * n*scale pixels.
	 */
	private int mX;
	private int mY;
	/**
	 * Last pointer position seen by the handlers; drag pan and drag zoom compute their deltas
	 * against it.
	 */
	private int prevX;
	private int prevY;
	/**
	 * scale is the main view zoom. scale2 is the scale of the overview inset, recomputed in
	 * paintOverview. prevscale is the scale before the latest zoom step, used to keep the view
	 * center fixed.
	 */
	private double scale = 1;
	private double scale2 = 1;
	private double prevscale = 1;
	private double newScale = 1;
	/**
	 * Drag mode flags set by _mousePressed: the middle button alone pans, pressing left while
	 * panning switches to drag zoom, and releasing the middle button clears both.
	 */
	private boolean zoom    = false;
	private boolean pan     = false;
	
	/**
	 * mImage is the full-size back buffer copied to the screen; mImage2 holds the overview at
	 * 1/overviewFactor of the component size.
	 */
	private Image mImage;
	private Image mImage2;
	
	private int nbNodes = 0;
	/**
	 * Corners of the viewport rectangle in overview pixels, allocated on the first initOverview
	 * call and then moved in place.
	 */
	private Point2D[] mPoints;
	private Rectangle2D.Double overviewShape;
	private boolean overviewActivated = false;
	/**
	 * Animation counter for the overview inset. Each paint draws the inset at step/25 of its size
	 * and increments the counter until it passes 25; after that the viewport rectangle is drawn
	 * instead.
	 */
	private int step = 1;
	private boolean needRedraw = true;
	private Color overviewBGColor = Color.white; 
	/**
	 * insideOverviewBox and resizeOverview track hover over the viewport rectangle and over the
	 * resize handle. panOverview and overviewChange are the matching drag modes, started on press
	 * and cleared on middle release.
	 */
	private boolean insideOverviewBox = false;
	private boolean panOverview = false;
	private boolean overviewChange = false;
	private boolean resizeOverview = false;
	/**
	 * Component width divided by overview width; 4 gives an inset a quarter of the window in each
	 * direction.
	 */
	private double overviewFactor = 4;
	/**
	 * Bottom-right corner of the overview image, where the 6 pixel resize handle is drawn and
	 * hit-tested.
	 */
	private Point2D overviewResizer;
	/**
	 * Wheel scroll distance in screen pixels per notch, before sensitivity is applied.
	 */
	private int mouseWheelMvt = 30;
	/**
	 * Set by addSelection so that the next paint fires a redraw event even when the tree reports
	 * no redraw is needed.
	 */
	private boolean isSelectionChanged = false;
	
	/**
	 * Text printed as a header line on the printed page, set by initPrint.
	 */
	private String _strPSN = new String();
	private String _Copyright = VPM1DriverLanguage.getMessagesString("vpmTreeGraph_Copyright_message");
	SpaceMouseHandler spaceMouseHandler = SpaceMouseHandler.GetInstance();
	
	/**
	 * Static settings shared by every instance. When invertActionForMouseWheel is false, the wheel
	 * scrolls and Shift plus wheel zooms; true swaps them. Sensitivities are percentages added to
	 * 100, so 50 makes each step 1.5 times larger.
	 */
	private static boolean invertActionForMouseWheel = false;
	private static int nMouseWheelSensitivity = 0;
	private static int nDragZoomSensitivity = 0;
	/**
	 * Zoom factor change per wheel notch before sensitivity: at sensitivity 0, scale is multiplied
	 * by 1.1 or 0.9.
	 */
	public static final double ZOOM_WHEEL_STEP = 0.1;
	/**
	 * Range constants for the sensitivity settings, exposed for callers; the setters store any
	 * value as given.
	 */
	public static final int SENSITIVITY_WHEEL_MIN = -50;
	public static final int SENSITIVITY_WHEEL_MAX = 300;
	public static final int SENSITIVITY_DRAG_ZOOM_MIN = -50;
	public static final int SENSITIVITY_DRAG_ZOOM_MAX = 300;
	/**
	 * When true, print reframes the whole tree onto the page instead of keeping the on-screen
	 * offsets.
	 */
	private static boolean isPrintFitScreen = false;
	//oPageFormat = page format used for the printing
	private static PageFormat oPageFormat = PrinterJob.getPrinterJob().defaultPage();
	
	/**
	 * Static, so SetBackground changes the color used by every instance on its next paint.
	 */
	private static Color clrBackground = new Color(230,230,240);	
	
	private boolean isTooltipEnabled = true;
	/**
	 * Currently shown tooltip popup, or null; a new popup is created only when this is null.
	 */
	private Popup tipWindow = null;
	
	/**
	 * Whether full screen switching is allowed. fullScreen stays null when the settings report
	 * full screen unsupported, and every full screen call checks for that.
	 */
	private boolean _isFullScreen = true;
	VPMFullScreenWindow fullScreen = null; 
 
	/**
	 * Unbounded queue of XEvents, filled by the listener methods and drained by _worker; a
	 * TERMINATE entry ends the worker.
	 */
	LinkedBlockingQueue _eventQueue = new LinkedBlockingQueue();
    VPMTreeGraphWorker _worker = new VPMTreeGraphWorker(this,"VPMTreeGraphWorker",this) ;
	
	/**
	 * Registers this object as its own mouse, wheel, key and space mouse listener and starts the
	 * worker immediately, so queued events can reach the handlers before createAssembly has set
	 * the tree.
	 */
	public VPMTreeGraph() {
		treeTrace.println("VPMTreeGraph::VPMTreeGraph");
		addMouseMotionListener(this);
		addMouseListener(this);
		addMouseWheelListener(this);
		setFocusable(true);
		addKeyListener(this);		
		spaceMouseHandler.AddSpaceMouseListener(this);
		setBackground(clrBackground);
		
		if (vpmSettingsServices.IsFullScreenSupported())
			fullScreen = new VPMFullScreenWindow(this);
		
        //Set the new worker, with this object as its parent	
		_worker.start(	);

	}
	
	/**
	 * Resets zoom and drag modes and builds a new VPMTree from root; mX and mY keep their previous
	 * values. The tree is handed a Graphics2D of the offscreen image, which checkOffscreenImage
	 * creates first.
	 */
	public void createAssembly(VPMTreeNode root) {
		scale = 1;
		prevscale = 1;
		zoom    = false;
		pan     = false;
		
		tree = new VPMTree(root);
		
		checkOffscreenImage();
		Graphics2D g2 = (Graphics2D) mImage.getGraphics();
		tree.setG2(g2);
	}
	
	/**
	 * Arrow keys pass a direction code to VPMTree.setFocus(int) and then center the view on the
	 * new focus. Escape leaves full screen, and Alt+Enter and F11 toggle it, each only when
	 * switching is enabled.
	 */
	public void keyPressed(KeyEvent e) {
		treeTrace.println("VPMTreeGraph::keyPressed");
		
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT :
				setFocus(-2);
				break;
			case KeyEvent.VK_RIGHT :
				treeTrace.println("RIGHT Pressed");
				setFocus(2);
				break;
			case KeyEvent.VK_UP :
				setFocus(-1);
				break;
			case KeyEvent.VK_DOWN :
				setFocus(1);
				break;
			case KeyEvent.VK_ESCAPE:
				if( _isFullScreen && fullScreen!=null && fullScreen.IsFullScreen() )
					SwitchFullScreen();
				break;
			case KeyEvent.VK_ENTER:
				if( e.isAltDown() && _isFullScreen ) {	
					SwitchFullScreen();
				}					
				break;
			case KeyEvent.VK_F11:
				if( _isFullScreen )					
					SwitchFullScreen();
				break;
		}
	}
	
	public void setFocus(VPMTreeNode node) {
		treeTrace.println("VPMTreeGraph::setFocus(VPMTreeNode)");
		setFocus(node, true);
	}
	
	/**
	 * Moves the focus and, when focus is true, scrolls so the node is centered.
	 */
	public void setFocus(VPMTreeNode node, boolean focus) {
		treeTrace.println("VPMTreeGraph::setFocus(VPMTreeNode)");
		tree.setFocus(node);
		if (focus)
			onFocus();
		repaint();
	}
	
	public VPMTreeNode getFocus() {
		treeTrace.println("VPMTreeGraph::getFocus()");
		return tree.getFocus();
	}
	
	/**
	 * dir is passed as is to VPMTree.setFocus(int); the key handler uses -2, 2, -1 and 1.
	 */
	public void setFocus(int dir) {
		treeTrace.println("VPMTreeGraph::setFocus(int)");
		tree.setFocus(dir);
		onFocus();
		repaint();
	}
	
	public void keyReleased(KeyEvent e) {
		treeTrace.println("VPMTreeGraph::keyReleased");
	}

	/**
	 * Character commands: r reframes the whole tree, c centers on the focus node, space toggles
	 * selection of the focus node, o toggles the overview, and + and - zoom.
	 */
	public void keyTyped(KeyEvent e) {
		treeTrace.println("VPMTreeGraph::keyTyped");
		treeTrace.println("Key typed  |"+e.getKeyChar()+"|");
		if ((e.getKeyChar() == 'r') || (e.getKeyChar() == 'R'))
			reframeTree();	
		if ((e.getKeyChar() == 'c') || (e.getKeyChar() == 'C')) {
			treeTrace.println("Focus on Node");
			onFocus();
		}
		// Space without Ctrl or Shift clears the other selections first, so it acts as single
		// select; with either modifier it toggles within the current selection.
		if (e.getKeyChar() == ' ') {
			VPMTreeNode focus = tree.getFocus();
			if (focus != null) {
				if (!e.isControlDown() && !e.isShiftDown())
					tree.reinitSel();
				if (focus.isSelected())
					tree.removeSelection(focus);
				else
					tree.addSelection(focus);
				tree.setFocus(focus);
				repaint();				
			}
		}
		if ((e.getKeyChar() == 'o') || (e.getKeyChar() == 'O')) {
			if (overviewActivated==true)
				desactivateOverview();
			else
				activateOverview();
		}
		if ((e.getKeyChar() == '-') || (e.getKeyChar() == '+')) 
			zoom(e);
	}
	
	/**
	 * Keyboard zoom about the view center. '+' uses dy = -30, so dX = 30 and scale is multiplied
	 * by (width + 30) / width; '-' multiplies by (width - 30) / width. Example: a visible width of
	 * 600 gives factors 1.05 and 0.95.
	 */
	public void zoom(KeyEvent e) {
		int dy = 30;
		if (e.getKeyChar() == '+')
			dy = -dy;
		prevscale = scale;
		int prevX_ = prevX + dy;
		int prevY_ = prevY + dy;
		Dimension size = getVisibleSize();
		int dX = prevX - prevX_;
		scale = scale * (size.width+dX)/(size.width);
		// Keeps the point at the view center fixed. With width 800, prevscale 1 and scale 2, mX
		// changes by 200 - 400 = -200.
		mX += (int) ((size.width/2/scale) - size.width/2/prevscale);
		mY += (int) ((size.height/2/scale) - size.height/2/prevscale);
		repaint();
		// prevX and prevY are left shifted by dy, which is the same baseline the drag handlers
		// read.
		prevX = prevX_;
		prevY = prevY_;
	}
	
	public void onFocus() {
		treeTrace.println("VPMTreeGraph::onFocus");
		VPMTreeNode focusNode = tree.getFocus();
		focusOnNode(focusNode);
	}
	
	/**
	 * Centers the view on the middle of the node's box: mX becomes minus the node center plus half
	 * the visible width in tree units. Example: node center x 500, width 800 and scale 2 give mX =
	 * -500 + 200 = -300. A null node does nothing.
	 */
	public void focusOnNode(VPMTreeNode node) {
		treeTrace.println("VPMTreeGraph::focusOnNode");
		if (node != null) {
			double dx = node.getPos().getX();
			double dy = node.getPos().getY();
			dx += node.getSize().width/2;
			dy += node.getSize().height/2;
			mX = (int) (0 - dx);
			mY = (int) (0 - dy);
			Dimension size = getVisibleSize();
			mX += (int) (size.width/2/scale);
			mY += (int) (size.height/2/scale);
			repaint();		
		}
	}

	/**
	 * The public listener methods only queue the event. The real work runs on the worker thread
	 * through the matching underscore method, so all the handlers see events in arrival order.
	 */
	public void mouseDragged(MouseEvent e) {
		try { _eventQueue.put(new XEvent(XEvent.MM_DRAGGED,e)) ; } catch (InterruptedException ie){}
	}
	
    void _mouseDragged(MouseEvent e) {
		treeTrace.println("VPMTreeGraph::mouseDragged");
		// A drag runs the move handler; the pan, zoom or overview mode set on press decides what
		// the move does.
		_mouseMoved(e);
	}

	/**
	 * Runs directly on the AWT thread instead of going through the queue.
	 */
	public void mouseExited(MouseEvent e) {
		hideTipWindow();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		try { _eventQueue.put(new XEvent(XEvent.M_CLICKED ,e)) ; } catch (InterruptedException ie){}
	}

	 /**
	  * A middle click recenters the view on the clicked point. A left double click without
	  * modifiers on empty space toggles full screen.
	  */
	 void _mouseClicked(MouseEvent e) {
		
        treeTrace.println("VPMTreeGraph::mouseClicked = " + e.getModifiers());
		treeTrace.println("VPMTreeGraph::mouseClicked = " + MouseEvent.getMouseModifiersText(e.getModifiers()));

	    // Si bouton du milieu appuyé
		if ((e.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
			// let's center the view on the clicked point
		    Point2D p = e.getPoint();
		    int x = (int) p.getX();
		    int y = (int) p.getY();

		    Dimension d = getVisibleSize();

		    // Shift that brings the clicked point to the center, converted to tree units. Example:
		    // width 800, click at x 600 and scale 2 give dX = -200, so mX drops by 100.
		    int dX = (int) (d.getWidth() / 2 - x);
		    int dY = (int) (d.getHeight() / 2 - y);

		    mX = (int) (mX + (dX/scale));
		    mY = (int) (mY + (dY/scale));
			repaint();			
		}
		
		// Switch full screen mode on a double click outside any node.
		if ((e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && e.getModifiersEx()==0) &&
			_isFullScreen ) {

			Point2D ptMouse = e.getPoint();
			double realX = (ptMouse.getX() / scale) - mX;
			double realY = (ptMouse.getY() / scale) - mY;

			Point realPt = new Point((int) realX, (int) realY);
			ArrayList alSel = null;
			if (tree != null)
				alSel = tree.select(realPt);
			// Toggles only when no node is under the pointer.
			if( alSel==null || alSel.isEmpty() )
				SwitchFullScreen();
		}		
	}
	
	public void mouseMoved(MouseEvent e) {
		try { _eventQueue.put(new XEvent(XEvent.MM_MOVED ,e)) ; } catch (InterruptedException ie){}
	}
	
	
	/**
	 * Handles both plain moves and drags. It first updates the cursor and hover flags for the
	 * overview box and resize handle. It then applies at most one of: overview resize, overview
	 * pan, drag zoom, pan, or hover handling on a node. Finally it shows or hides the tooltip,
	 * repaints if the view changed, stores the pointer as prevX and prevY, and updates the full
	 * screen toolbar.
	 */
	void _mouseMoved(MouseEvent e) {
		treeTrace.println("VPMTreeGraph::mouseMoved = " + e.getModifiers());
		
	    int dY,newX,newY = 0;
	    boolean repaintOverview = false;
	    boolean showTip = false;
	    VPMTreeNode node = null;
	    
	    newX = (int) e.getPoint().getX();
	    newY = (int) e.getPoint().getY();
		    
		if ((overviewActivated) && (overviewShape != null) && (overviewShape.contains(e.getPoint()))) {
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			insideOverviewBox = true;
		} 
		else if (insideOverviewBox) {
			setCursor(Cursor.getDefaultCursor());
			insideOverviewBox = false;
		}
		else if ((overviewResizer != null) && (getControlPoint(overviewResizer).contains(e.getPoint()))) {
			setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			resizeOverview = true;
		}
		else if (overviewChange==false) {
			setCursor(Cursor.getDefaultCursor());
			resizeOverview = false;
		}
		if (overviewChange) {
			// Resize follows the pointer x: the factor becomes width / x, but never less than 1.1.
			// Example: width 800 with the pointer at 400 gives factor 2, an overview half the
			// window wide. Points at x 3 or less are ignored.
			if (e.getPoint().getX()>3) {
				double newFactor = (getSize().getWidth()/ e.getPoint().getX());
				if (newFactor<1.1)
					newFactor = 1.1;
				overviewFactor = newFactor;				
				repaintOverview = true;
			}
		}
		else if (panOverview) {
			// Divides by scale2 and subtracts, so dragging the viewport rectangle right in the
			// overview moves the main view right over the tree.
			mX -=(int)((newX-prevX)/scale2);
			mY -=(int)((newY-prevY)/scale2);
			repaintOverview = true;
		}
		else if (zoom) {
			prevscale = scale;
			Dimension size = getVisibleSize();
			// An upward drag gives a positive dY and zooms in. ddY is the integer product scaled
			// by the sensitivity percentage. At sensitivity 0, a 10 pixel upward drag gives dY 20,
			// so scale is multiplied by (height + 20) / height, which is 1.05 for height 400.
			dY = 2*(prevY - newY);
			double ddY = (getDragZoomSensitivity() + 100)*dY / 100;
			scale = scale * (size.height+ddY)/(size.height);
			mX += (int) ((size.width/2/scale) - size.width/2/prevscale);
			mY += (int) ((size.height/2/scale) - size.height/2/prevscale);
			repaintOverview = true;
		}
		else if (pan) {
			// Pan in screen pixels divided by scale, so the tree follows the pointer at any zoom.
			mX +=(int)((newX-prevX)/scale);
			mY +=(int)((newY-prevY)/scale);
			repaintOverview = true;
		}
		else {
			// convert the mouse point to tree coordinates
			Point2D ptMouse = e.getPoint();
			double realX = (ptMouse.getX() / scale) - mX;
			double realY = (ptMouse.getY() / scale) - mY;
			
			Point realPt = new Point((int) realX, (int) realY);
			ArrayList alSel = null;
			if (tree != null)
				alSel = tree.select(realPt);
			if (alSel != null) {
				// The last element of the hit list is taken as the node under the pointer.
				node = (VPMTreeNode) alSel.get(alSel.size()-1);
				// preview mode 1: request the preview on mouse movement
				if ((VPMTreeNode.getModelPreviewMode()==1) &&
					(node instanceof VPM1PSNTreeNode)) {					
					if ((node.GetPreviewFilePath() == null) &&
						(node.isPreviewSupportedForNode()))
					{
						VPMTreeEvent previewEvent = new VPMTreeEvent(node);
						fireVPMTreeEvent(previewEvent);
					}
				}
				if(IsTooltipEnabled())
					showTip = node.InitTooltip(this, mX, mY, scale);
			}
		}
	    
		// Any pass that does not show a tip hides the current one, including pan and zoom drags.
		if(showTip==false)
			hideTipWindow();
		
	    if(showTip && tipWindow==null) {
	        // Calcul des coordonnees absolues de VPMSEL 
	    	try {
	    		// The popup is anchored at the node box's bottom-right corner mapped to component
	    		// pixels. It is then clamped so the tip stays inside the component and offset by
	    		// the component's screen origin. Exceptions here are printed and the tip is not
	    		// shown.
	    		Rectangle box = node.getBox();
	    		int ptX = box.x + box.width;
	    		int ptY = box.y + box.height;
	            // pos reelles de VPMSEL en tenant compte du zoom / deplacement
	            ptX = (int) ((ptX+mX)*scale);
	            ptY = (int) ((ptY+mY)*scale);
	            // taille de la fenetre
	            Dimension size = getSize();
	            // position absolue du composant sur l'ecran
	            Point origine = getLocationOnScreen();
	            // taille de la tip window
	            JToolTip tip = createToolTip();
	            Dimension tipSize = tip.getPreferredSize();
	            // on effectue la reduction si besoin
	            if (ptX + tipSize.width > size.width)
	                ptX = size.width - tipSize.width;
	            if (ptY + tipSize.height > size.height)
	                ptY = size.height - tipSize.height;
	            ptX += origine.x;
	            ptY += origine.y;
				
				tipWindow = PopupFactory.getSharedInstance().getPopup(this,tip,ptX,ptY);
				tipWindow.show();
	    	}
	    	catch(Throwable t){t.printStackTrace();}
	    }
		
		treeTrace.println("Reframe\nScale:"+scale+"\nPosition ="+mX+","+mY+"\n");  
		if (repaintOverview) {
			repaint();
		}
		prevX = newX;
		prevY = newY;
		
		// Show/hide the ToolBar in full screen mode.
		if( fullScreen!=null && fullScreen.IsFullScreen() && e.getModifiersEx()==0 ) {
			Point mousePosition = MouseInfo.getPointerInfo().getLocation();
			if( mousePosition.getY() < 10.0d ) {
				fullScreen.ShowToolbar();
			} else {
				fullScreen.HideToolbar();
			}
		}
	}
	
	public void mousePressed(MouseEvent e) {
		synchronized (_eventQueue)
		{
		try { _eventQueue.put(new XEvent(XEvent.M_PRESSED,e)) ; } catch (InterruptedException ie){}
		}
	}

    /**
     * Records the drag baseline, updates the drag mode and hit-tests the tree. On a node it
     * updates the selection and fires events by button: 0 for left select, 1 for middle, 2 for the
     * right popup. On empty space a left press checks for a link. The mode flags are set before
     * the node branch, so a left press that turns a pan into a zoom fires no selection event.
     */
    void _mousePressed(MouseEvent e) 
    {
		treeTrace.println("VPMTreeGraph::mousePressed = " + e.getModifiers());
	    VPMTreeNode node = null;
	    VPMTreeNode lastNode = null;
		VPMTreeNode startingNode;
	    double realX,realY,screenX,screenY = 0;
	    boolean control = e.isControlDown();
	    boolean shift = e.isShiftDown();
	    Point realPt, screen = null;
	    ArrayList alSel = null;
	    VPMTreeNode possibleLink = null;    
	    
	    // Only the left button takes keyboard focus.
	    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
	            requestFocus();
	    }
	        
	    prevX = (int) e.getPoint().getX();
	    prevY = (int) e.getPoint().getY();
	        
	    // precedent etat : ni pan ni zoom 
	    if ((( (e.getModifiers()& InputEvent.BUTTON2_MASK) >0 ) && (!pan))) 
	        pan = true;
	    else 
	        if ((( (e.getModifiers()& InputEvent.BUTTON1_MASK) >0 ) && (pan))) {
	            zoom = true;
	            pan = false;
	        }    
	    // A middle press inside the viewport rectangle pans the overview instead of the view.
	    if ((insideOverviewBox) && (pan)) {
	        pan = false;
	        panOverview = true;
	    }
	    if (resizeOverview)
	        overviewChange = true;
	        
	    // convert the mouse point to tree coordinates
	    realX = (e.getPoint().getX());
	    realY = (e.getPoint().getY());
	    realX /= scale;
	    realY /= scale;
	    realX -= mX;
	    realY -= mY;
	    realPt = new Point((int) realX, (int) realY);
	        
	    // Check for selected node
	    if (tree != null) 
	        alSel = tree.select(realPt);
	     
	    //Convert the point location to screen coords.
	    screen = getLocationOnScreen();
	    screenX = screen.getX();
	    screenY = screen.getY();
	    
	    //Get last node of the selection
	    if (alSel != null)
	        node = (VPMTreeNode) alSel.get(alSel.size()-1);
	    
	    if (node != null) {
	            
	        if (((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) && (!pan) && (!zoom)) {
	            // check if the node will be deselected 
	            if (!control && !shift){
	                // reinit sel dans le cas vpm1
	                if ((node instanceof VPM1PSNTreeNode)||(node instanceof VPMCompareTreeNode)){
	                    tree.reinitSel();
	                }
	            }
		        boolean selected = node.isSelected();
        	    // Shift extends a range from the anchor to node when both share a father.
        	    // Ctrl+Shift adds the range, while plain Shift also deselects the other siblings.
        	    // With no anchor, or when the fathers differ, node is added and becomes the
        	    // anchor.
        	    if (shift) {
        	        startingNode = tree.getStartingNode();
        	        if (startingNode == null){
            	        tree.addSelection(node);
        	            tree.setStartingNode(node);
        	        }
        	        else {
	        	        if (startingNode.getFather() == node.getFather()){
	        	            defineSelection(startingNode, node, !control);
	        	        }
	        	        else {
	        	            tree.addSelection(node); 
	        	            tree.setStartingNode(node);
	        	        }
	        	    }
	        	}
	        	else {
	        	    // Without Shift a click toggles the node, and only a newly added node becomes
	        	    // the anchor.
	        	    if (selected)
	        	        tree.removeSelection(node);
	        	    else {
	        	        tree.addSelection(node);
	        	        tree.setStartingNode(node);
	        	    }
	        	}
	        	tree.setFocus(node);
	        	
	        	// button 0: selection
	        	VPMTreeEvent selectionEvent = new VPMTreeEvent(node, 0,
																e.getClickCount(),e.getX(),e.getY(),
																(int)screenX,(int)screenY);
	        	fireVPMTreeEvent(selectionEvent);
	            }
	            if (((e.getModifiers() & InputEvent.BUTTON2_MASK) > 0)) {
	                // button 1: pan
	                VPMTreeEvent zoomEvent = new VPMTreeEvent(node, 	1,
                            e.getClickCount(),e.getX(),e.getY(),
                            (int)screenX,(int)screenY);
	                fireVPMTreeEvent(zoomEvent);
	            }

	            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
	                if (!pan) 
	                    if(!zoom){
	                        // button 2: popup
	                        VPMTreeEvent popupEvent = new VPMTreeEvent( node, 	2,
	                                e.getClickCount(),e.getX(),
	                                e.getY(),(int)screenX,(int)screenY);
	                        fireVPMTreeEvent(popupEvent);
	                    }
	            }
	            
	            repaint();
	        }
	        // Click outside any node: check whether a link was clicked
	        else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
	        	Point selectedPoint = null;
	        	        	
	        	possibleLink = null;
	        	lastNode = tree.getLastTotalNode();
	        	if (lastNode != null) {
	                possibleLink = lastNode.getSelectedLink(realPt);
	                if (possibleLink != null) {
	                        VPMTreeEvent treeEvent = 
	                            new VPMTreeEvent(possibleLink, 0,
	                                    e.getClickCount(),e.getX(),
	                                    e.getY(),(int)screenX,(int)screenY);
	                        // type de l'evenement modifie par l'arbre et non le panel
	                        treeEvent.setLinkSubType();
	                        fireVPMTreeEvent(treeEvent);
	                }
	            }
	        }
	        // Preview mode 2 requests the preview on press, for any button, once while the node
	        // has no preview path. node is null off nodes, so instanceof is false there.
	        if(node instanceof VPM1PSNTreeNode )
	    	{
	    		// preview mode 2: request the preview on click
	    		if( VPMTreeNode.getModelPreviewMode()==2)
	    		{
					if ((node.GetPreviewFilePath() == null) && 
						(node.isPreviewSupportedForNode()))
	    			{
	            		VPMTreeEvent previewEvent = new VPMTreeEvent(node);            
	            		fireVPMTreeEvent(previewEvent);
	    			}
	    		}
	    	}
	}
    
    /**
     * Selects the contiguous run of siblings between firstNode and lastNode inclusive, in either
     * order; with clear, all other siblings are deselected. Example: with the anchor at index 4,
     * the clicked node at 1 and six children, indexes 1 to 4 are added and 0 and 5 removed. Both
     * nodes must share the same father.
     */
    private void defineSelection(VPMTreeNode firstNode, VPMTreeNode lastNode, boolean clear){
    	treeTrace.println("VPMTreeGraph::defineSelection");
    	VPMTreeNode node;
    	//find father
    	VPMTreeNode father = firstNode.getFather();//suppus egal lastNode.getFather()

    	//Children of father
    	VPMTreeNode[] childrenNodes = father.getChildren();
    	
    	int nbChildren = father.getNbChildren();
    	
    	int first = father.getPosChildren(firstNode);
    	int last = father.getPosChildren(lastNode);
    	int startIndex, endIndex;
    	
    	if ((first - last) >= 0) {
        	startIndex = last;
            endIndex = first;
    	}
    	else {
        	startIndex = first;
            endIndex = last;
    	}
        	
    	if (clear){
    		for (int i = 0; i < startIndex ; i++) {
	            node = childrenNodes[i];
	            tree.removeSelection(node);
	    	}
    	}
    	for (int i = startIndex; i < (endIndex+1) ; i++) {
            node = childrenNodes[i];
            tree.addSelection(node);
    	}
    	if (clear){
	    	for (int i = endIndex+1; i < nbChildren ; i++) {
	            node = childrenNodes[i];
	            tree.removeSelection(node);
	    	}
    	}
    }
        
	public void mouseReleased(MouseEvent e) {
		try { _eventQueue.put(new XEvent(XEvent.M_RELEASED,e)) ; } catch (InterruptedException ie){}
	}

	/**
	 * Only a middle button release ends the drag modes, so releasing the left button during a drag
	 * zoom keeps zoom active until the middle button goes up.
	 */
	private void _mouseReleased(MouseEvent e) {
		treeTrace.println("VPMTreeGraph::mouseReleased = " + e.getModifiers());
				
		treeTrace.println("VPMTreeGraph::mouseReleased InputEvent.BUTTON2_MASK = " + InputEvent.BUTTON2_MASK);
   
		if ((e.getModifiers() & InputEvent.BUTTON2_MASK) > 0){
			zoom = false;
			pan  = false;
			panOverview = false;
			overviewChange = false;
		}
	}
	
	/**
	 * Clips the viewport rectangle to the overview image bounds and stores it in overviewShape,
	 * which the move handler hit-tests. Example: x -10 with width 50 becomes x 0 with width 40.
	 */
	private void initOverview(double x, double y, double width, double height) {
		if (x<0) {
			width = width + x;
			x = 0;
		}
		if (y<0) {
			height = height + y;
			y = 0;
		}
		if ((x+width)>mImage2.getWidth(null))
			width = mImage2.getWidth(null)-x;
		if ((y+height)>mImage2.getHeight(null))
			height = mImage2.getHeight(null)-y;
		
		if (mPoints==null) {
			mPoints = new Point2D[4];
			mPoints[0] = new Point2D.Double(x,y);
			mPoints[1] = new Point2D.Double(x+width,y);
			mPoints[2] = new Point2D.Double(x+width,y+height);
			mPoints[3] = new Point2D.Double(x,y+height);
			overviewShape = new Rectangle2D.Double(x, y, width, height);		
		}
		else {
			mPoints[0].setLocation(x,y);
			mPoints[1].setLocation(x+width,y);
			mPoints[2].setLocation(x+width,y+height);
			mPoints[3].setLocation(x,y+height);
			overviewShape.setRect(x, y, width, height);
		}
	}

	//Accessory method for resizing the overview image 
	private Shape getControlPoint(Point2D sh) {
		// A 6 by 6 square centered on the point, used both to draw and to hit-test the resize
		// handle.
		int size = 6;
		return new Rectangle2D.Double(sh.getX()-size/2,sh.getY()-size/2, size, size);		
	}
	
	/**
	 * Paints straight away without a separate background clear, and only while a tree is present
	 * and unlocked.
	 */
	public void update(Graphics g) {
		if ((tree != null)&&(!tree.isLocked())) {
			treeTrace.println("VPMTreeGraph::update");
			paint(g);
		}
	}

	/**
	 * Fires a redraw event (type 3) if the tree or selection changed, sizes the buffers and
	 * redraws the tree into mImage. With the overview on, it then draws mImage2 at 70% opacity
	 * over it, growing the inset over about 25 paints before drawing the viewport rectangle.
	 * Finally it copies mImage to g.
	 */
	public void paint(Graphics g) {
		treeTrace.println("VPMTreeGraph::paint");
		if ((tree != null)&&(!tree.isLocked())) {
			treeTrace.println("VPMTreeGraph::paint no lock");
			Dimension d = getSize();
			needRedraw = tree.isRedrawNeeded();
			if (needRedraw || isSelectionChanged) {
				// type 3: redraw
				VPMTreeEvent redrawEvent = 
				new VPMTreeEvent(this,3,1,1,1,2,2);
				fireVPMTreeEvent(redrawEvent);
				isSelectionChanged = false;
			}
			checkOffscreenImage();
			setBackground(clrBackground);
			// During the inset animation the tree is not redrawn; only the area the inset will
			// cover is cleared.
			if ((!overviewActivated) || ((overviewActivated) && ((step==1) || (step>=25)))) {
				Graphics ghost = mImage.getGraphics();
				ghost.setColor(getBackground());
				ghost.fillRect(0, 0, d.width, d.height);
				paintOffscreen(mImage.getGraphics());
			}
			else {
				Graphics ghost = mImage.getGraphics();
				ghost.setColor(getBackground());
				ghost.fillRect(0, 0, (mImage2.getWidth(null)*step)/25, (mImage2.getHeight(null)*step)/25);
			}
			if (overviewActivated) {
				treeTrace.println("VPMTreeGraph::paint overviewActivated");
				// The overview tree is redrawn only at animation start or when the tree needs a
				// redraw; otherwise the last mImage2 is reused.
				if ((step==1) || (needRedraw)) {
					Graphics ghost = mImage2.getGraphics();
					ghost.setColor(overviewBGColor);
					ghost.fillRect(0, 0, d.width, d.height);
					AlphaComposite ac =
							AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);
					((Graphics2D)ghost).setComposite(ac);
					paintOverview(mImage2.getGraphics());
				}
				Image i = mImage2;
				Graphics2D g2DLocal = (Graphics2D)mImage.getGraphics();
				g2DLocal.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				// Each pass grows the inset and requests the next frame, so the animation drives
				// itself until step passes 25.
				if (step<=25)
					i = mImage2.getScaledInstance((mImage2.getWidth(null)*step)/25, (mImage2.getHeight(null)*step)/25, Image.SCALE_FAST);
				treeTrace.println("VPMTreeGraph::paint drawing overview");
				g2DLocal.drawImage(i, 0, 0, null);
				treeTrace.println("VPMTreeGraph::paint drawing overview step = " + step);
				if (step<=25) {
					try {
						step++;
						Thread.sleep(1);
						repaint();
					}
					catch(final Throwable t){}
				}
				else
					paintOverview2(mImage.getGraphics());
			}
		
			g.drawImage(mImage, 0, 0, null);
		}
	}
	
	/**
	 * Recreates mImage when the component size changes. Recreates mImage2 when mImage is new or
	 * the overview width no longer equals width / overviewFactor. A zero width falls back to 500
	 * by 400. The newOffscreen test comes first, so mImage2 is not read before it exists.
	 */
	private void checkOffscreenImage() {
		treeTrace.println("VPMTreeGraph::checkOffscreenImage");
		Dimension d = getSize();
		treeTrace.println("SIZE = |"+d.width+"x"+d.height+"|");		
		if (d.width==0) {
			d.width = 500;
			d.height = 400;
		}
					
		boolean newOffscreen = false;
		if ((mImage == null) || ((mImage.getWidth(null) != d.width) || (mImage.getHeight(null) != d.height))) {
			mImage = createImage(d.width, d.height);
			newOffscreen = true;
		}
		
		if (((newOffscreen) || (mImage2.getWidth(null) != (int) ((d.width) /overviewFactor)))) {
			mImage2 = createImage((int)((d.width)/overviewFactor), (int)((d.height)/overviewFactor));
			// A new overview image needs its content redrawn, and the resize handle moves to the
			// image's new corner.
			needRedraw = true;
			if (overviewResizer==null)
				overviewResizer = new Point2D.Double(mImage2.getWidth(null), mImage2.getHeight(null));
			else
				overviewResizer.setLocation(mImage2.getWidth(null), mImage2.getHeight(null));
		}
	}
	
	public void paintOffscreen(Graphics g) {
		treeTrace.println("VPMTreeGraph::paintOffscreen");
		Dimension d = getSize();
		
		paintOffscreen( g, d);
	}
	
	/**
	 * Draws the tree into g at the current scale and offset, clipped to d, and reports extents for
	 * scrolling. setAbs gets the whole tree in tree units, vertically centered on the root's
	 * middle, and setView gets the visible range.
	 */
	public void paintOffscreen(Graphics g, Dimension d) {
		treeTrace.println("VPMTreeGraph::paintOffscreen");
		g.setClip(0, 0, d.width, d.height);
		Graphics2D g2d = (Graphics2D) g;		
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.transform(AffineTransform.getScaleInstance(scale, scale));
		g2d.transform(AffineTransform.getTranslateInstance(mX, mY));		
		
		tree.setG2(g2d);
		Dimension rootSize = tree.getRootNode().getSize();
		// When the root would be under 2 pixels high, allRedraw is turned off for the draw call.
		if ((rootSize.height*scale)<2)
			tree.setAllRedraw(false);
		else
			tree.setAllRedraw(true);

		
		// Visible area in tree units, passed to drawTree. Example: mX -100, width 800 and scale 2
		// give x from 100 to 500.
		Rectangle view = new Rectangle(-mX, -mY, (int) (d.width/scale), (int) (d.height/scale));
		
		tree.drawTree(g, view, tree.allRedraw());
		Dimension totalSize = tree.getRootNode().getTotalSize();
		setAbs(0, totalSize.width, (rootSize.height/2)-(totalSize.height/2), (totalSize.height/2)+(rootSize.height/2));
		setView(-mX, (int)(d.width/scale)-mX, -mY, (int)(d.height/scale)-mY);
	}

	/**
	 * Draws the whole tree into the overview image at scale2, the smaller of the height and width
	 * fits, so the tree fits an image 1/overviewFactor of the window. The translation centers the
	 * tree horizontally and the root vertically. Example: window 800 by 600, factor 4 and tree
	 * 1000 by 300 give scale2 = min(0.5, 0.2) = 0.2 and zz = 500 - 500 = 0.
	 */
	public void paintOverview(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;		

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		
		Dimension totalSize = tree.getRootNode().getTotalSize();
		Dimension d = getSize();
		Dimension rn = tree.getRootNode().getSize();
		scale2 = (d.height/ (overviewFactor * totalSize.height));
		double scale3 =  (d.width / (overviewFactor * totalSize.width));
		
		if ((rn.height*scale2)<2)
			tree.setAllRedraw(false);
		else
			tree.setAllRedraw(true);

		if (scale3 < scale2)
			scale2 = scale3;
		g2d.transform(AffineTransform.getScaleInstance(scale2, scale2));

		double zz = ((d.getWidth()/(2*overviewFactor*scale2))-(totalSize.getWidth()/2));
        double zz2 = ((d.getHeight()/(2*overviewFactor*scale2))-(rn.getHeight()/2));
        g2d.transform(AffineTransform.getTranslateInstance(zz,zz2));

        tree.setG2(g2d);

		tree.drawTree(g, null, tree.allRedraw());

        // Undoing both transforms puts the resize handle back in plain overview pixels.
        g2d.transform(AffineTransform.getTranslateInstance(-zz,-zz2));
        
  		g2d.transform(AffineTransform.getScaleInstance((1/scale2), (1/scale2)));
        if (overviewResizer!=null) {
			g2d.setPaint(Color.black);
			g2d.fill(getControlPoint(overviewResizer));
        }
	}	

	/**
	 * Maps the main view onto overview pixels. The rectangle's origin is the tree origin's
	 * overview position minus mX * scale2, and its size is the window size times scale2 / scale.
	 * Zooming in shrinks the rectangle and panning moves it.
	 */
	public void paintOverview2(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Dimension totalSize = tree.getRootNode().getTotalSize();
		Dimension d = getSize();
		Dimension rn = tree.getRootNode().getSize();
		initOverview((d.getWidth() / (2 * overviewFactor)) - (totalSize.getWidth() * scale2 / 2) - (mX * scale2), 
						(d.getHeight() / (2 * overviewFactor)) - (rn.getHeight() * scale2 / 2) - (mY * scale2), 
						d.getWidth() * scale2 / scale, d.getHeight() * scale2 / scale);
		g2d.setPaint(Color.blue);
		g2d.draw(overviewShape);
	}
		
	/**
	 * Loads an image from Resources on the class path once and caches it by name. The MediaTracker
	 * blocks until loading ends. The image is cached even when loading reported an error.
	 */
	public static Image getImage(String lname) {
		treeTrace.println("VPMTreeGraph::getImage");		
		Image img = null;
		//- on recherche get (name) d'abord dans le cache
    	if (cacheImg != null)
    		img = (Image)cacheImg.get(lname);
    	if (img != null)
    		return img;

    	//Set the resource path
    	String realName = "Resources/"+lname;
		
		//- Image pas dans le cache => on l'y charge
		URL url = null;
	    
		if (myFrame == null)
			myFrame = new ScrollPane();
		url	= VPMTreeGraph.class.getClassLoader().getResource(realName);
	   
		//On va chercher l'image avec un mediatracker
		Toolkit toolkit = myFrame.getToolkit();
		img = toolkit.createImage(url);
		MediaTracker tracker = new MediaTracker(myFrame);
		tracker.addImage(img, 0);
		try {
	    	tracker.waitForID(0);
	    	if (tracker.isErrorAny()) {
	    		treeTrace.println("Error loading image "+lname);
	    	}
			//- on ajoute l'image au cache
	    	cacheImg.put(lname, img);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	public void reframeTree() {
		Dimension dim = getVisibleSize();
		
		reframeTree( dim);
	}
	
	/**
	 * Fits the whole tree in dim: scale is the smaller of the width and height ratios, mX centers
	 * the total width and mY centers the root's height. Example: an 800 by 600 area and a 1600 by
	 * 400 tree give scale 0.5, mX 0 and mY (1200 - root height) / 2.
	 */
	public void reframeTree(Dimension dim) {
		treeTrace.println("VPMTreeGraph::reframeTree");
		treeTrace.println("Reframe");
		Dimension dT = tree.getRootNode().getTotalSize();
		Dimension dR = tree.getRootNode().getSize();		
		treeTrace.println("Dimension Arbre "+dT.width+"x"+dT.height);
		treeTrace.println("Dimension Fen "+dim.width+"x"+dim.height);
		double hScale = ((double) dim.width/(double) dT.width); 
		double vScale = ((double) dim.height/(double) dT.height); 
		treeTrace.println("scale X,Y "+hScale+","+vScale);
		if (hScale > vScale)
			scale = vScale;
		else
			scale = hScale;
		mX = (int) (((dim.getWidth()/scale)-dT.getWidth())/2);
		mY = (int) (((dim.getHeight()/scale)-dR.getHeight())/2);
		treeTrace.println("Reframe\nScale:"+scale+"\nPosition ="+mX+","+mY+"\n");  
	
		repaint();
	}
	
	public void addVPMTreeListener(VPMTreeListener listener) {
		if (!vpmTreeListeners.contains(listener))
			vpmTreeListeners.addElement(listener);
	}
	
	public void removeVPMTreeListener(VPMTreeListener listener) {
		vpmTreeListeners.removeElement(listener);
	}

	/**
	 * Sends e to a copy of the listener list, so listeners may add or remove listeners during
	 * dispatch. Type 4 goes to PreviewPathRequested and every other type to nodeClicked. A throw
	 * from a listener is printed and ends the loop for the remaining listeners, and the waiting
	 * cursor is hidden in every case.
	 */
	public void fireVPMTreeEvent(VPMTreeEvent e) {
		treeTrace.println("VPMTreeGraph::fireVPMTreeEvent");
		VPMTreeListener currentListener;
		int i;
		Vector currentListeners = (Vector) vpmTreeListeners.clone();

		int button = e.getClickedButton();
		Object clicked = e.getClickedObject();
		treeTrace.println("event button  = " + button);		
		treeTrace.println("event object  = " + clicked);
		
		try {
			// Show the waiting cursor while the listeners handle the event
 			CommonSupport.showWaitingCursor();
			// Fire the event
			for (i = 0; i < currentListeners.size(); i++) {
				// type 4: preview request
				if( e.GetType()==4 )
				{
					currentListener = (VPMTreeListener) currentListeners.elementAt(i);
					currentListener.PreviewPathRequested(e);
				}
				else
				{
					currentListener = (VPMTreeListener) currentListeners.elementAt(i);
					currentListener.nodeClicked(e);				
				}
			}
		}
		catch(final Throwable t)
		{
			t.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
	}
	
	/**
	 * Marks the selection as changed so the next paint fires a redraw event; removeSelection and
	 * reinitSel do not set this flag.
	 */
	public void addSelection(VPMTreeNode node) {		
		tree.addSelection(node);
		isSelectionChanged = true;
	}
	
	public void removeSelection(VPMTreeNode node) {
		tree.removeSelection(node);
	}
	
	public void reinitSel() {
		tree.reinitSel();
	}
	
	public ArrayList getSelection() {
		treeTrace.println("VPMTreeGraph::getSelection");
		return tree.getSelection();
	}
	
	public String getTreeName() {
		treeTrace.println("VPMTreeGraph::getTreeName.");
		return tree.getName();
	}
	
	/**
	 * Restarts the inset animation from its smallest size.
	 */
	public void activateOverview() {
		overviewActivated = true;
		step = 1;
		repaint();
	}

	public void desactivateOverview() {
		overviewActivated = false;
		repaint();
	}
	
	public boolean isOverviewOnTree() {
		return overviewActivated;
	}
	
	public void setLinksStyle(int linkStyle) {
		if (tree != null)
			tree.setLinksStyle(linkStyle);
	}
	
	// Enables or disables switching to full screen mode
	public void setFullScreen(boolean _bool) {
		_isFullScreen = _bool;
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
	 * Shift XOR the invert setting chooses zoom; otherwise the wheel scrolls vertically. Zoom
	 * multiplies scale by 1 ± 0.1 × (1 + sensitivity/100) about the view center, and positive
	 * rotation zooms out. Example: at sensitivity 50, one notch of negative rotation gives scale ×
	 * 1.15. Scroll moves mY by 30 pixels, scaled the same way, and positive rotation moves the
	 * tree up.
	 */
	public void mouseWheelMoved(MouseWheelEvent event){
		int dY = mouseWheelMvt;
		double dSensitivityPercentage = 0.01 * getMouseWheelSensitivity();
	    boolean avantReel = getActionforMouseWheel();
	    double step = 0.0;

		if( (event.isShiftDown()==false && avantReel)
			|| (event.isShiftDown() && avantReel==false) )
		{
			step = ZOOM_WHEEL_STEP;
			if(event.getWheelRotation()>0)
				step = -step;
			
			prevscale = scale;
			Dimension size = getVisibleSize();
			scale = scale * (1.0d + step * (1 + dSensitivityPercentage));
			mX += (int) ((size.width/2/scale) - size.width/2/prevscale);
			mY += (int) ((size.height/2/scale) - size.height/2/prevscale);
		}
		else
		{	// Scroll
			if(event.getWheelRotation()>0){
				dY=0-mouseWheelMvt;
			}
			mY += dY / scale * (1.0d + dSensitivityPercentage);
		}
		repaint();
	}
	
	/**
	 * Repeats the baseline and mode updates at the start of _mousePressed, without hit-testing or
	 * firing events.
	 */
	protected void SetViewParameters(MouseEvent e)
	{
		prevX = (int) e.getPoint().getX();
		prevY = (int) e.getPoint().getY();
		
		// precedent etat : ni pan ni zoom 
		if ((( (e.getModifiers()& InputEvent.BUTTON2_MASK) >0 ) && (pan==false))) 
		    pan = true;
		else if ((( (e.getModifiers()& InputEvent.BUTTON1_MASK) >0 ) && (pan==true))) 
		{
		    zoom = true;
			pan = false;
		}
		// fin precedent etat : ni pan ni zoom 
	
		if ((insideOverviewBox) && (pan)) 
		{
			pan = false;
		    panOverview = true;
		}
		if (resizeOverview)
			overviewChange = true;
	}
	
	// pour le spacemouse pour naviguer dans l'arbre
	public void SpaceMouseButtonPressed( SpaceMouseEvent oSpaceMouseEvent)
	{
		treeTrace.println("Space Mouse Button Pressed :: " + oSpaceMouseEvent.GetEventButton());
	}
	
	public void SpaceMouseButtonReleased(SpaceMouseEvent oSpaceMouseEvent)
	{
		treeTrace.println("Space Mouse Button Released :: " + oSpaceMouseEvent.GetEventButton());
		
		// Only bit 31 of the button mask triggers a reframe.
		if( (oSpaceMouseEvent.GetEventButton() & 1<<31)!=0 )
			reframeTree();
	}

	/**
	 * The z axis zooms with factor (height + z) / height, then x and y pan by their values in
	 * pixels divided by scale. The y and z axes are negated before use.
	 */
	public void SpaceMouseMoved(SpaceMouseEvent oSpaceMouseEvent)
	{
		double xMove = oSpaceMouseEvent.GetXMove();
		double yMove = -oSpaceMouseEvent.GetYMove();
		double zMove = -oSpaceMouseEvent.GetZMove();
		
		prevscale = scale;
		Dimension size = getSize();
		scale = scale * (size.height+zMove)/(size.height);
		mX += (int) ((size.height/2/scale) - size.height/2/prevscale);
		mY += (int) ((size.height/2/scale) - size.height/2/prevscale);
		mX += (int) (xMove / scale);
		mY += (int) (yMove / scale);
		repaint();
	}
	
	/**
	 * Prints one page: the header text from initPrint, then the tree below it, scaled so the
	 * visible window fits the imageable area. The view's scale and offsets are saved first and
	 * restored at the end, so printing leaves the screen view unchanged.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{	
		if (pageIndex > 0)
			return Printable.NO_SUCH_PAGE; // We have only one page, and 'page' is zero-based
		
		final double oldScale = scale;
		final int oldX = mX;
		final int oldY = mY;
		
		Graphics2D g2 = (Graphics2D)g;
		if (g2 == null) 
			return -1;
	
		// offset the origin by the paper margins to get to the imageable area of the page
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// draw PSN
		int nFontHeight = g2.getFontMetrics().getHeight();
		int nStringLength = g2.getFontMetrics().stringWidth(_strPSN);
		int x = (int)pageFormat.getImageableWidth()/2 - nStringLength/2;
		
		int nPageHeight = (int) Math.round(pageFormat.getImageableHeight());
		int nPageWidth = (int) Math.round(pageFormat.getImageableWidth());
		
		g2.drawString(_strPSN, 0, nFontHeight);
		
		g2.translate(0, 2*nFontHeight);

		// draw VPM tree
		this.scale = Math.min( 	pageFormat.getImageableWidth()/ getVisibleSize().getWidth(),
								(pageFormat.getImageableHeight()-nFontHeight*2)/ getVisibleSize().getHeight());

		Dimension d = new Dimension();
		d.setSize(pageFormat.getImageableWidth(), pageFormat.getImageableHeight() );

		// With fit to screen, reframeTree replaces this scale and the offsets with a whole-tree
		// fit for the page size.
		if( IsPrintFitScreen() ) 
			reframeTree( d);
		
		paintOffscreen(g2, d);
		
		if( IsPrintFitScreen() )
			repaint();
		
		this.scale = oldScale;
		this.mX = oldX;
		this.mY = oldY;

		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Stores the header text and attaches this graph with the shared page format. It prints only
	 * if the user accepts the dialog, and print errors are written to standard output.
	 */
	public void initPrint(String strPSNNumber)
	{
		_strPSN = strPSNNumber;
		
		PrinterJob job = PrinterJob.getPrinterJob();
		if ( job == null )
			return;
		
		job.setPrintable(this, this.GetPageFormat() );
		
		boolean doPrint = job.printDialog();
		if( doPrint )
		{
			try
			{
				job.print();
			}
			catch (PrinterException err)
			{
				System.out.println("Error printing: " + err);
				err.printStackTrace();
			}
		}
	}
	
	// Mouse wheel settings
	public static void setActionforMouseWheel(boolean invertAction) {
		invertActionForMouseWheel = invertAction;
	}

	public static boolean getActionforMouseWheel() {
		return invertActionForMouseWheel;
	}
	
	// Uses the size of the parent container (e.g. a ScrollPane) when there is one
	private Dimension getVisibleSize() {
		// Uses the component's own size only when there is no parent.
		Dimension d = getSize();
		Container cont = getParent();
		if( cont!=null && cont instanceof Component ) {
			Component sp = (Component)cont;
			d = sp.getSize(); 
		}
		return d;
	}
	
	public static int getMouseWheelSensitivity() {
		return nMouseWheelSensitivity;
	}

	public static void setMouseWheelSensitivity(int nSensitivity) {
		nMouseWheelSensitivity = nSensitivity;
	}

	public static int getDragZoomSensitivity() {
		return nDragZoomSensitivity;
	}

	public static void setDragZoomSensitivity(int nSensitivity) {
		nDragZoomSensitivity = nSensitivity;
	}
	
	public static PageFormat GetPageFormat() {
		return oPageFormat;
	}
	public static void SetPageFormat(PageFormat oPgFmt) {
		oPageFormat = oPgFmt;
	}
	public static boolean IsPrintFitScreen() {
		return isPrintFitScreen;
	}
	public static void SetPrintFitScreen(boolean b) {
		isPrintFitScreen = b;
	}
	public boolean IsTooltipEnabled() {
		return isTooltipEnabled;
	}

	public void SetTooltipEnabled(boolean b) {
		isTooltipEnabled = b;
	}
	
	/**
	 * Detaches all listeners, releases the tree and both buffers, and posts TERMINATE. The worker
	 * finishes events queued before it and then exits. Once tree is null, repaint does nothing.
	 */
	public void clean() {
		
		treeTrace.println("VPMTreeGraph::clean ... fermeture/close ?");
		
		if( fullScreen!=null )
			fullScreen.cleanUp();
		
		removeMouseMotionListener(this);
		removeMouseListener(this);
		removeMouseWheelListener(this);
		removeKeyListener(this);		
		spaceMouseHandler.RemoveSpaceMouseListener(this);
		if (tree != null)
			tree.clean();
		tree = null;
		mImage = null;
		mImage2 = null;
		

		try { _eventQueue.put(new XEvent(XEvent.TERMINATE,null)) ; } catch (InterruptedException ie){}
	}
	
	/**
	 * Pans by screen pixels, converted to tree units.
	 */
	public void MoveBy(double dx, double dy)
	{
		this.mX = (int)(mX + dx/scale);
		this.mY = (int)(mY + dy/scale );
		repaint();
	}
	
	public static void SetBackground( Color clr )
	{
		clrBackground = clr;
	}
	
	public static Color GetBackground()
	{
		return clrBackground;
	}
	
	public void AddToolbarButton( JButton oButton ) {
		if( fullScreen!=null )
			fullScreen.AddToolbarButton( oButton ); 
	}
	
	public void SwitchFullScreen() {
		if( fullScreen!=null )
			fullScreen.SwitchFullScreen();
	}
	
	public void SetActionListenerForFullScreenToolbar( ActionListener _listener ) {
		if( fullScreen!=null )
			fullScreen.SetActionListener( _listener );
	}
	
	public void RemoveActionListenerForFullScreenToolbar() {
		if( fullScreen!=null )
			fullScreen.RemoveActionListener();
	}
	
	public void SetKeyListenerForFullScreen( KeyListener _listener ) {
		if( fullScreen!=null )
			fullScreen.SetKeyListener( _listener );
	}
	
	public void RemoveKeyListenerForFullScreen() {
		if( fullScreen!=null )
			fullScreen.RemoveKeyListener();
	}
	
	/**
	 * Drops repaint requests while there is no tree or the tree is locked.
	 */
	public void repaint() {
		if ((tree != null)&&(!tree.isLocked()))
			super.repaint();
	}
	
	/**
	 * Maps a scrollbar position from 0 to 100 onto the tree extent set by setAbs. Example: absL 0,
	 * absR 1000 and value 25 give mX -250. No repaint happens here.
	 */
	protected void hValueChanged(int value) {
		int newX = 0-(int) (absL() + (absR()-absL())*( (double)value / 100.0d ));
		mX = newX;
	}
	
	protected void vValueChanged(int value) {
		int newY = 0-(int)(absT() + (absB()-absT())*( (double)value / 100.0d ));
		mY = newY;
	}

	// method derived from JComponent
	public JToolTip createToolTip() {
		// Returns a shared instance retargeted at this graph.
		VPMTreeTooltip2 tip = VPMTreeTooltip2.GetInstance();
		tip.setComponent(this);
		return tip;
	}
	
	private void hideTipWindow() {
        if (tipWindow != null) {
            tipWindow.hide();
            tipWindow = null;
        }
    }

	/**
	 * Queue entry pairing one of the codes below with its AWT event; TERMINATE carries null.
	 */
	class XEvent
	{
		final static int TERMINATE      =  0;
		final static int M_PRESSED      =  4;
		final static int M_CLICKED      =  1;
		final static int M_RELEASED     =  2;
		final static int MM_MOVED       = 12;
		final static int MM_DRAGGED     = 11;



		int 		_type;
		AWTEvent   _event;
		public XEvent(int type,  AWTEvent event) {
			_type=type;
			_event=event;
		}
	}
	/**
	 * Consumer for _eventQueue: _parent supplies the queue and _g receives the handler calls. The
	 * constructor call in this class passes the same graph for both.
	 */
	static class VPMTreeGraphWorker extends Thread
	{
		VPMTreeGraph _g ;
		private final VPMTreeGraph _parent;
		VPMTreeGraphWorker(final VPMTreeGraph parent,final String name,VPMTreeGraph g)
		{
			super(name);	
			_parent = parent;
			_g = g ;
		}
		//--
		//- Boucle joignable par LinkedBlockingQueue._eventQueue... Traite jusqu'a reception d'un TERMINATE
		public void run()
		{
			boolean bTerminate = false ; 
			while (false==bTerminate)
				try
				{
					// take blocks until an entry arrives. Exceptions from a handler are printed,
					// and the loop goes on with the next event.
					XEvent event = (XEvent)_parent._eventQueue.take() ;
					if (null != event)
						switch (event._type)
						{
							case XEvent.M_CLICKED	:
							{
								_g._mouseClicked( (MouseEvent) event._event);	
							}
							break ;

							case XEvent.M_PRESSED	:
							{
								_g._mousePressed( (MouseEvent) event._event);	
							}
							break ;

							case XEvent.M_RELEASED	:
							{
								_g._mouseReleased( (MouseEvent) event._event);
							}
							break ;

							case XEvent.MM_MOVED	:
							{
								 _g._mouseMoved( (MouseEvent) event._event);
							}
							break ;
							case XEvent.MM_DRAGGED:
							{
								_g._mouseDragged( (MouseEvent) event._event);
							}
							break ;
							case XEvent.TERMINATE:
									bTerminate=true ;
									break ;
						}
				}
				catch (Exception  e)
				{
					e.printStackTrace();
				}
		}

	}

}
