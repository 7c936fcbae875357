package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.AxesNode;
import com.lanvebex.catweb.visu.scene.DrawingLineComponent;
import com.lanvebex.catweb.visu.scene.DrawingPointComponent;
import com.lanvebex.catweb.visu.scene.DrawingPolylineComponent;
import com.lanvebex.catweb.visu.scene.Node2D;
import com.lanvebex.catweb.visu.scene.SelectableAnnotation;
import com.lanvebex.catweb.visu.scene.SelectableDrawing;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableNode2D;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.ShapeEdgeComponent;
import com.lanvebex.catweb.visu.scene.ShapePointComponent;
import com.lanvebex.catweb.visu.scene.ShapeTriangleComponent;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * 
 * The interactor Select is the one used for the selection of a graphic object.
 * 
 * 
 */
public class Select extends BasicInteractor {

	/**
	 * Nothing selectable.
	 * 
	 */
	public static final int NONE = 0;

	// ---------------------------3D---------------------------
	/**
	 * The entire model3D
	 */
	public static final int MODEL_3D_GROUP = 1;

	/**
	 * An element3D
	 */
	public static final int MODEL_3D_ELEMENT = 2;

	/**
	 * A triangle3D
	 */
	public static final int MODEL_3D_TRIANGLE = 4;

	/**
	 * A edge3D
	 */
	public static final int MODEL_3D_EDGE = 8;

	/**
	 * A point3D
	 */
	public static final int MODEL_3D_POINT = 16;

	// ---------------------------2D---------------------------
	/**
	 * The entire model2D
	 */
	public static final int MODEL_2D_GROUP = 32;

	/**
	 * The entire drawing
	 */
	public static final int DRAWING = 64;

	/**
	 * A polyline
	 */
	public static final int POLYLINE = 128;

	/**
	 * A line
	 */
	public static final int LINE = 256;

	/**
	 * A point
	 */
	public static final int POINT = 512;

	/**
	 * Annotations
	 */
	public static final int ANNOTATIONS = 1024;

	/**
	 * Axes
	 */
	public static final int AXIS = 2048;

	// ---------------------------Others---------------------------
	public static final int ANY_NODE2D = 4096;

	/**
	 * Matches every mode bit because -1 has all bits set, so each (what & X) test is non-zero and
	 * toString reports it as " ANY".
	 */
	public static final int ANY = -1;

	/**
	 * Bit mask built by OR-ing the constants above, e.g. LINE | POINT = 768 enables both line and
	 * point picking.
	 */
	protected int what;

	/**
	 * When true, start() clears the selection bag and area picking of annotations stops after the
	 * first one added.
	 */
	protected boolean singleMode;

	/**
	 * Set when computeSelection adds something; interim then skips the rubber band and stop skips
	 * the area pick.
	 */
	protected boolean found;

	/**
	 * Build a Select interactor.
	 * 
	 * The available selections
	 * (depending on the visible model) are:
	 * @see #MODEL_3D_GROUP
	 * @see #MODEL_3D_ELEMENT 
	 * @see #MODEL_3D_TRIANGLE
	 * @see #MODEL_3D_EDGE 
	 * @see #MODEL_3D_POINT
	 * @see #MODEL_2D_GROUP
	 * @see #DRAWING
	 * @see #POLYLINE 
	 * @see #LINE 
	 * @see #POINT
	 * @see #ANNOTATIONS
	 * 
	 * @param ic
	 *            The trigger event.
	 * @param view
	 *            The view in which the selection will be done.
	 * @param what
	 *            The type of selections allowed.
	 * @param singleMode
	 *            If true, previously selected objects are deselected when a new selection starts.
	 */
	public Select(InputChar ic, View view, int what, boolean singleMode) {
		super(ic, view);
		this.what = what;
		this.singleMode = singleMode;
		cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	/**
	 * Build a Select interactor.
	 * 
	 * The available selections
	 * (depending on the visible model) are:
	 * @see #MODEL_3D_GROUP
	 * @see #MODEL_3D_ELEMENT 
	 * @see #MODEL_3D_TRIANGLE
	 * @see #MODEL_3D_EDGE 
	 * @see #MODEL_3D_POINT
	 * @see #MODEL_2D_GROUP
	 * @see #DRAWING
	 * @see #POLYLINE 
	 * @see #LINE 
	 * @see #POINT
	 * @see #ANNOTATIONS
	 * 
	 * @param ic
	 *            The trigger event.
	 * @param ic_deselect
	 *            The second event passed to the base interactor.
	 * @param view
	 *            The view in which the selection will be done.
	 * @param what
	 *            The type of selections allowed.
	 * @param singleMode
	 *            If true, previously selected objects are deselected when a new selection starts.
	 */
	public Select(InputChar ic, InputChar ic_deselect, View view, int what, boolean singleMode) {
		super(ic, ic_deselect, view);
		this.what = what;
		this.singleMode = singleMode;
		cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	/**
	 * Sets the selection mode.
	 * 
	 * Selects<br>
	 * NONE<br>
	 * MODEL_3D_GROUP<br>
	 * MODEL_2D_GROUP<br>
	 * DRAWING<br>
	 * POLYLINE<br>
	 * LINE<br>
	 * POINT<br>
	 * ANNOTATIONS<br>
	 * ANY<br>
	 * 
	 * @param aWhat
	 *            The new selection mode be set.
	 * 
	 */
	public void setSelectionMode(int aWhat) {
		// Returns early so that setting the same mode does not clear the current selection.
		if (what == aWhat)
			return;
		what = aWhat;
		// The bag is emptied because items picked under the old mode may not be valid under the
		// new one.
		theView.getScene().getSelectionBag().clear();
		theView.repaint();
	}

	/**
	 * Gets the selection mode.
	 * 
	 * Selects<br>
	 * NONE<br>
	 * MODEL_3D_GROUP<br>
	 * MODEL_2D_GROUP<br>
	 * DRAWING<br>
	 * POLYLINE<br>
	 * LINE<br>
	 * POINT<br>
	 * ANNOTATIONS<br>
	 * ANY<br>
	 * 
	 * @return The selection mode.
	 */
	public int getSelectionMode() {
		return what;
	}

	public boolean isSingleMode() {
		return singleMode;
	}

	/**
	 * Drag state: the press point, the last mouse point, and the normalized rectangle reused by
	 * stop() for area picking.
	 */
	protected int x_begin;
	protected int y_begin;
	protected int x_end;
	protected int y_end;
	protected int w; // Width
	protected int h; // Height
	protected int x_rect;
	protected int y_rect;

	/**
	 * True until the first interim call, since no rectangle has been drawn yet that would need
	 * erasing.
	 */
	protected boolean first = true;
	// Couleur du rectangle "Cadre"
	protected Color rubberBandingColor = new Color(128, 128, 128);

	public void start(AWTEvent e) {
		Trace.println("Start Select Interactor.");
		theView.stopSpin();
		setCursor();
		x_begin = getFirstX();
		y_begin = getFirstY(); // used to draw xor_rectangle

		SelectionBag sb = (theView.getScene()).getSelectionBag();
		// Deselect everything if singleMode
		if (singleMode) {
			// Clearing happens before the pick, so a click on empty space in single mode leaves
			// nothing selected.
			sb.clear();
		}

		// A zero width and height means point picking; area picking is only tried from stop()
		// after a drag.
		computeSelection(x_begin, y_begin, 0, 0);
	} // start

	public void interim(AWTEvent e) {
		// Once the click has selected something, no rubber band is drawn for the rest of the
		// gesture.
		if (found)
			return;
		if (!(e instanceof MouseEvent))
			return;
		MouseEvent me = (MouseEvent) e;

		//D'abord on efface le "rectangle" precedent
		Graphics g = ((Component) theView).getGraphics();

		// Drawing the same rectangle again in XOR mode restores the pixels underneath, which
		// erases the previous band.
		if (!first) { // Trace & Efface la ligne XOR (le quadrilatere)
			if (g != null) {
				g.setXORMode(rubberBandingColor);
				x_rect = x_begin;
				y_rect = y_begin;
				// The rectangle is normalized to a top-left corner and positive size, since
				// drawRect expects non-negative sizes; for example, a drag from (50,40) to (20,10)
				// gives x=20, y=10, w=30, h=30.
				w = x_begin - x_end;
				h = y_begin - y_end;
				if (x_begin > x_end)
					x_rect = x_end;
				if (y_begin > y_end)
					y_rect = y_end;
				if (w < 0)
					w = -w;
				if (h < 0)
					h = -h;
				g.drawRect(x_rect, y_rect, w, h);
			} //if
		} //if not first
		else {
			first = false;
		} // else

		x_end = me.getX();
		y_end = me.getY();

		// An unmoved cursor draws nothing, so the next interim call erases a rectangle that is
		// still on screen.
		if ((x_begin == x_end) && (y_begin == y_end))
			return;// On ignore les curseurs inchanges.
		//...Et on trace le nouveau "rectangle"
		if (g != null) {
			g.setXORMode(rubberBandingColor);
			x_rect = x_begin;
			y_rect = y_begin;
			w = x_begin - x_end;
			h = y_begin - y_end;
			if (x_begin > x_end)
				x_rect = x_end;
			if (y_begin > y_end)
				y_rect = y_end;
			if (w < 0)
				w = -w;
			if (h < 0)
				h = -h;
			g.drawRect(x_rect, y_rect, w, h);
		}//if

	} // interim

	/**
	 * Categories are tried in a fixed order, annotations then axes then 3D then 2D, and the first
	 * one that adds to the bag ends the search.
	 */
	protected void computeSelection(int a_x, int a_y, int a_w, int a_h) {
		SelectionBag sb = (theView.getScene()).getSelectionBag();
		found = false;

		PickRecord pick = null; //Pour acquerir les informations du picking.
		Selectable selected = null; //Pour acquerir l'element pique.

		// ---------------------------
		// Annotations
		if ((what & ANNOTATIONS) != 0) {
			// ------------------------
			Trace.println("pick Annotations");
			if (a_w != 0 || a_h != 0) { // area picking:
				PickPathList pl = theView.pickAnnotation(a_x, a_y, a_w, a_h);
				// Annotations in the area are added one by one; in multi mode every non-empty one
				// is kept.
				int n = pl.size();
				for (int i = 0; i < n; i++) {
					PickRecord pr = pl.elementAt(i);
					selected = new SelectableAnnotation(pr);
					if (!selected.isEmpty()) {
						if (sb.add(selected)) {
							found = true;
							if (singleMode)
								break; // Inutile de continuer a selectionner d'autres
						}
					}
				} // for
				if (found) {
					Trace.println("ADDED OK.");
					theView.repaint();
					return;
				} //if
			} // end area picking
			else { // point picking
				//     on veut un curseur de 8 pixels si possible
				PickPathList pl = theView.pick(a_x, a_y, View.PICK_ANNOTATIONS);
				if (pl != null && pl.size() != 0) {
					// The last record in the pick list is used as the nearest hit.
					pick = pl.elementAt(pl.size() - 1); // l'element le plus "proche"
					selected = new SelectableAnnotation(pick);
					if (!selected.isEmpty()) {
						if (sb.add(selected)) {
							Trace.println("ADDED OK.");
							theView.repaint();
							found = true;
							return;
						}
					}
				}
			}
		}

		// ---------------------------
		// Axes
		// ---------------------------
		if (!found && (what & AXIS) != 0) {
			// When picking by area, pick stays null here, and the axes result comes only from the
			// handle state of the axes node.
			if (a_w == 0 && a_h == 0) { // point picking
				//     on veut un curseur de 16 pixels si possible
				pick = theView.pickNode(a_x, a_y, View.PICK_AXIS);
			}

			AxesNode an = theView.getAxesNode();
			// A value of -1 means no axes handle is selected.
			found = (an.getSelectedHandle() != -1);
			if (found) {
				processSelectedAxesHandle(an.getSelectedHandle());
				return;
			}
		}

		// ---------------------------
		// 3D
		if (!found
			&& ((what & MODEL_3D_GROUP)
				| (what & MODEL_3D_ELEMENT)
				| (what & MODEL_3D_TRIANGLE)
				| (what & MODEL_3D_EDGE)
				| (what & MODEL_3D_POINT))
				!= 0) {
			Trace.println("pick in 3D");

			// In area mode pick stays null, so the 3D branch selects nothing; the area rectangle
			// is only used for annotations.
			if (a_w == 0 && a_h == 0) { // point picking
				//     on veut un curseur de 4 pixels si possible
				pick = theView.pickNode(a_x, a_y, View.PICK_OBJECTS_3D);
			}

			if (pick != null) {
				// Only the first matching bit in this order is used; if GROUP and EDGE are both
				// set, whole groups are selected.
				if ((what & MODEL_3D_GROUP) != 0) {
					Trace.println("select a model3D");
					selected = new SelectableModel3DGroup(pick);

				}
				else if ((what & MODEL_3D_ELEMENT) != 0) {
					Trace.println("select a element3D");
					selected = new SelectableModel3DElement(pick);

				}
				else if ((what & MODEL_3D_TRIANGLE) != 0) {
					Trace.println("select a trianlge3D");
					selected = new ShapeTriangleComponent(pick);

				}
				else if ((what & MODEL_3D_EDGE) != 0) {
					Trace.println("select a edge3D");
					selected = new ShapeEdgeComponent(pick);

				}
				else if ((what & MODEL_3D_POINT) != 0) {
					Trace.println("select a point3D");
					selected = new ShapePointComponent(pick);
				}

				// At least one branch above has matched because the enclosing test requires a 3D
				// bit, so selected is not null here.
				if (!selected.isEmpty()) {
					if (sb.add(selected)) {
						Trace.println("ADDED OK");
						found = true;
					}
				}
			}

		} // if 3D

		// ---------------------------
		// 2D
		// ---------------------------
		if (!found
			&& ((what & MODEL_2D_GROUP)
				| (what & DRAWING)
				| (what & POLYLINE)
				| (what & LINE)
				| (what & POINT)
				| (what & ANY_NODE2D))
				!= 0) {
			Trace.println("pick in 2D");

			if (a_w == 0 && a_h == 0) { // point picking
				//     on veut un curseur de 1 pixel
				pick = theView.pickNode(a_x, a_y, View.PICK_OBJECTS_2D);
			}

			if (pick != null) {
				// MODEL_2D_GROUP passes the enclosing test but has no branch, so with that bit
				// alone selected stays null.
				if ((what & DRAWING) != 0) {
					selected = new SelectableDrawing(pick);
				}
				else if ((what & POLYLINE) != 0) {
					selected = new DrawingPolylineComponent(pick);
				}
				else if ((what & LINE) != 0) {
					selected = new DrawingLineComponent(pick);
				}
				else if ((what & POINT) != 0) {
					DrawingPointComponent tempPoint = new DrawingPointComponent(pick);
					Point2 ptData = tempPoint.getPoint();
					Point2 dataIntersection = new Point2((pick.hit_point).x, (pick.hit_point).y);
					// The distance is compared in window pixels, so the 3-pixel tolerance does not
					// depend on zoom. For example, a point 4 px from the hit returns without
					// selecting anything.
					double dist =
						Point2.distance(theView.worldToWindow(ptData), theView.worldToWindow(dataIntersection));
					//Tolerance de 3 pixels
					if (dist > 3) {
						return;
					}
					//... OK add it to the bag
					else
						selected = tempPoint;
				}

				// This runs as well as any other 2D branch, adding only the first Node2D in the
				// pick path; it does not set found.
				if ((what & ANY_NODE2D) != 0) {
					Trace.println("Picking a 2d node !!");
					for (int i = 0; i < pick.list.size(); i++) {
						Object cur = pick.list.elementAt(i);
						if (cur != null && cur instanceof Node2D) {
							if (sb.add(new SelectableNode2D((Node2D) cur))) {
								Trace.println("Select : Adding a Node2D to the selection bag");
							}
							break;
						}
					} // for
				}

				// The null check is needed because the ANY_NODE2D or MODEL_2D_GROUP masks alone
				// leave selected unset.
				if (selected != null && !selected.isEmpty()) {
					if (sb.add(selected)) {
						Trace.print("ADDED OK. mode=");
						Trace.println(sb.getHighlightedMode());
						found = true;
					}
				}
			}

		}
	}// method

	public void stop(AWTEvent e) {
		if (!found) {
			// Area picking is only tried when nothing was found at the press point and the drag
			// covered a non-empty rectangle.
			if (w > 0 && h > 0) {
				computeSelection(x_rect, y_rect, w, h);
			}
		} //if not found

		// All drag state is reset so the next gesture starts with no rectangle to erase.
		x_begin = y_begin = x_rect = y_rect = x_end = y_end = h = w = 0;
		first = true;
		found = false;
		theView.refresh(true);
	} // stop

	private void processSelectedAxesHandle(int selectedAxesHandle) {
		theView.getSceneViewer().highlightNode(theView.getAxesNode(), true);
		theView.saveViewpoint();
		// Only handles 7, 8 and 9 reframe the view and notify listeners; other handles only
		// highlight the axes node.
		switch (selectedAxesHandle) {
			case 7 :
				theView.reframeOn(5);
				theView.fireViewpointChangedEvent(new ViewpointChangedEvent(this, theView.getViewpoint()));
				break;
			case 8 :
				theView.reframeOn(1);
				theView.fireViewpointChangedEvent(new ViewpointChangedEvent(this, theView.getViewpoint()));
				break;
			case 9 :
				theView.reframeOn(3);
				theView.fireViewpointChangedEvent(new ViewpointChangedEvent(this, theView.getViewpoint()));
				break;
			default :
				break;
		}

	}

	public String toString() {
		StringBuffer s = new StringBuffer("[Select interactor mode=");
		if (singleMode)
			s.append("single, what=");
		else
			s.append("multi, what=");
		if (what == NONE) {
			s.append(" NONE]");
			return s.toString();
		} else if (what == ANY) {
			s.append(" ANY");
			return s.toString();
		}
		if ((what & MODEL_3D_GROUP) != 0)
			s.append(" MODEL_3D_GROUP");
		if ((what & MODEL_3D_ELEMENT) != 0)
			s.append(" MODEL_3D_ELEMENT");
		if ((what & MODEL_3D_TRIANGLE) != 0)
			s.append(" MODEL_3D_TRIANGLE");
		if ((what & MODEL_3D_EDGE) != 0)
			s.append(" MODEL_3D_EDGE");
		if ((what & MODEL_3D_POINT) != 0)
			s.append(" MODEL_3D_POINT");
		//----2D-----
		if ((what & DRAWING) != 0)
			s.append(" DRAWING");
		if ((what & POLYLINE) != 0)
			s.append(" POLYLINE");
		if ((what & LINE) != 0)
			s.append(" LINE");
		if ((what & POINT) != 0)
			s.append(" POINT");
		if ((what & ANNOTATIONS) != 0)
			s.append(" ANNOTATIONS");
		s.append("]");
		return s.toString();
	}

} // class
