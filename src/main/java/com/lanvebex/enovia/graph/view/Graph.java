/*
 * Renders a graph model as a grid of state boxes and arrows, and turns mouse input into selection
 * and creation events. Cells are addressed as Point(row, col), so Point.x is the row and Point.y
 * the column throughout, while pixel positions keep AWT's x and y. paintComponent and the hit
 * tests getStateAt and getTransitionAt all take their geometry from the same cell constants
 * through getStateBounds and getTransitionLine, so changing a constant moves drawing and picking
 * together. The selection and drag fields are shared between the mouse handler and paintComponent,
 * and the model calls dataChanged when its content changes.
 */
package com.lanvebex.enovia.graph.view;

import com.lanvebex.enovia.graph.event.GraphActionListener;
import com.lanvebex.enovia.graph.event.GraphComponentEvent;
import com.lanvebex.enovia.graph.event.GraphModelListener;
import com.lanvebex.enovia.graph.event.GraphSelectionListener;
import com.lanvebex.enovia.graph.model.GraphModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * Draws a GraphModel as a grid: each state sits in a cell (row, column), given to the model as
 * Point(row, col), and each transition is an arrow from a state to one of the states that
 * getConnectionInfo returns for it.
 * A click on a state or near a transition selects it and notifies the GraphSelectionListeners; a
 * drag from one state to another asks the GraphActionListeners to create a transition.
 */
public class Graph extends JComponent implements GraphModelListener {

	/** Size of one grid cell, in pixels. */
	protected static final int CELL_WIDTH = 160;
	protected static final int CELL_HEIGHT = 90;
	/** Size of the box drawn for a state, centered in its cell. */
	protected static final int STATE_WIDTH = 120;
	protected static final int STATE_HEIGHT = 40;
	/** Distance in pixels within which a click selects a transition. */
	protected static final int PICK_DISTANCE = 5;

	protected GraphModel model_;
	/**
	 * Holds both kinds of listener, each stored as a pair of its class and the listener.
	 */
	protected EventListenerList listenerList_ = new EventListenerList();

	/** Current selection: a state (selectedState_) or a transition (selectedSrc_ to selectedDst_). */
	protected Point selectedState_ = null;
	protected Point selectedSrc_ = null;
	protected Point selectedDst_ = null;

	/** State where a drag started, and the current mouse position while dragging. */
	protected Point dragSource_ = null;
	protected Point dragPosition_ = null;

	/**
	 * Kept so that cleanup can remove the same handler the constructor installed.
	 */
	private MouseHandler mouseHandler_;

	public Graph(GraphModel model) {
		super();
		model_ = model;
		// The graph registers itself, so dataChanged runs on every model change until cleanup
		// removes it.
		model_.addGraphModelListener(this);
		setOpaque(true);
		setBackground(UIManager.getColor("Tree.background"));
		mouseHandler_ = new MouseHandler();
		addMouseListener(mouseHandler_);
		addMouseMotionListener(mouseHandler_);
	}

	//---------------------------- LISTENERS ----------------------------

	public void addGraphSelectionListener(GraphSelectionListener l) {
		listenerList_.add(GraphSelectionListener.class, l);
	}

	public void removeGraphSelectionListener(GraphSelectionListener l) {
		listenerList_.remove(GraphSelectionListener.class, l);
	}

	public void addGraphActionListener(GraphActionListener l) {
		listenerList_.add(GraphActionListener.class, l);
	}

	public void removeGraphActionListener(GraphActionListener l) {
		listenerList_.remove(GraphActionListener.class, l);
	}

	protected void fireGraphSelected(GraphComponentEvent e) {
		Object[] listeners = listenerList_.getListenerList();
		// getListenerList returns a flat array of class and listener pairs. Stepping back by two
		// from the last pair checks every class entry, so the most recently added listener is
		// notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphSelectionListener.class) {
				((GraphSelectionListener) listeners[i + 1]).graphSelected(e);
			}
		}
	}

	protected void fireGraphModified(GraphComponentEvent e) {
		Object[] listeners = listenerList_.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphActionListener.class) {
				((GraphActionListener) listeners[i + 1]).graphModified(e);
			}
		}
	}

	//---------------------------- SELECTION ----------------------------

	/** Selects the state at p = Point(row, col); null clears the selection. */
	public void selectState(Point p) {
		// Selecting a state clears any transition selection, so at most one kind of selection is
		// drawn.
		selectedState_ = p;
		selectedSrc_ = null;
		selectedDst_ = null;
		if (p != null)
			scrollRectToVisible(getStateBounds(p));
		repaint();
	}

	/** Selects the transition from the state at src to the state at dst. */
	public void selectTransition(Point src, Point dst) {
		selectedState_ = null;
		selectedSrc_ = src;
		selectedDst_ = dst;
		repaint();
	}

	/** The model changed: the selection may no longer exist, and the size may differ. */
	public void dataChanged() {
		// Only a selected state is checked against the model. A selected transition keeps its end
		// points even if the model no longer links them.
		if (selectedState_ != null && model_.getStateName(selectedState_.x, selectedState_.y) == null)
			selectedState_ = null;
		revalidate();
		repaint();
	}

	/** Detaches the graph from its model and drops all listeners. */
	public void cleanup() {
		if (model_ != null)
			model_.removeGraphModelListener(this);
		removeMouseListener(mouseHandler_);
		removeMouseMotionListener(mouseHandler_);
		// A fresh list drops every registered listener. With model_ null, painting leaves just the
		// background and the preferred size becomes zero.
		listenerList_ = new EventListenerList();
		model_ = null;
	}

	//---------------------------- GEOMETRY ----------------------------

	public Dimension getPreferredSize() {
		if (model_ == null)
			return new Dimension(0, 0);
		// Example: 3 rows and 4 columns give 640 by 270 pixels. An empty model still asks for one
		// cell, 160 by 90.
		return new Dimension(Math.max(1, model_.getColumnNum()) * CELL_WIDTH,
		                     Math.max(1, model_.getRowNum()) * CELL_HEIGHT);
	}

	/** Box of the state in cell p = Point(row, col). */
	protected Rectangle getStateBounds(Point p) {
		// Example: cell Point(1, 2) gives x = 2 * 160 + 20 = 340 and y = 1 * 90 + 25 = 115, so the
		// box spans 340,115 to 460,155, centred in its cell.
		int x = p.y * CELL_WIDTH + (CELL_WIDTH - STATE_WIDTH) / 2;
		int y = p.x * CELL_HEIGHT + (CELL_HEIGHT - STATE_HEIGHT) / 2;
		return new Rectangle(x, y, STATE_WIDTH, STATE_HEIGHT);
	}

	/** Cell Point(row, col) under the pixel, if a state is drawn there, else null. */
	protected Point getStateAt(int x, int y) {
		if (model_ == null)
			return null;
		// Integer division finds the cell, then the box test rejects the margins around the state.
		// Example: pixel (350, 130) lies in cell Point(1, 2) and inside its box. Pixel (330, 130)
		// is in the same cell but left of the box, so the result is null.
		Point cell = new Point(y / CELL_HEIGHT, x / CELL_WIDTH);
		if (cell.x >= model_.getRowNum() || cell.y >= model_.getColumnNum())
			return null;
		if (!getStateBounds(cell).contains(x, y) || model_.getStateName(cell.x, cell.y) == null)
			return null;
		return cell;
	}

	/** Whether a transition going from column src to column dst is to be shown. */
	protected boolean isShown(Point src, Point dst) {
		// A transition that stays within one column counts as forward.
		if (dst.y >= src.y)
			return model_.getForwardFlag();
		return model_.getBackwardFlag();
	}

	/** End points of the arrow drawn for a transition: from the right/left side of the boxes. */
	protected Line2D getTransitionLine(Point src, Point dst) {
		Rectangle s = getStateBounds(src);
		Rectangle d = getStateBounds(dst);
		// Forward arrows run from the right side of the source to the left side of the target.
		// Backward ones run 6 pixels lower, from the left side to the right side, so two opposite
		// arrows between the same cells do not lie on top of each other.
		if (dst.y > src.y)
			return new Line2D.Double(s.getMaxX(), s.getCenterY(), d.getMinX(), d.getCenterY());
		if (dst.y < src.y)
			return new Line2D.Double(s.getMinX(), s.getCenterY() + 6, d.getMaxX(), d.getCenterY() + 6);
		// same column: from the bottom of one box to the top of the other
		if (dst.x > src.x)
			return new Line2D.Double(s.getCenterX(), s.getMaxY(), d.getCenterX(), d.getMinY());
		// For the same reason, upward arrows within a column are shifted 10 pixels right of
		// downward ones.
		return new Line2D.Double(s.getCenterX() + 10, s.getMinY(), d.getCenterX() + 10, d.getMaxY());
	}

	//---------------------------- PAINTING ----------------------------

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (model_ == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		int rows = model_.getRowNum();
		int cols = model_.getColumnNum();
		Color fg = getForeground() != null ? getForeground() : Color.black;
		Color selection = UIManager.getColor("Tree.selectionBackground");
		if (selection == null)
			selection = Color.blue;

		// transitions first, so the state boxes are drawn over the arrow ends
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Point src = new Point(r, c);
				if (model_.getStateName(r, c) == null)
					continue;
				// Only cells holding a state are asked for connections. Null arrays and null
				// entries are skipped, and isShown filters by direction.
				Point[] dsts = model_.getConnectionInfo(src);
				if (dsts == null)
					continue;
				for (int i = 0; i < dsts.length; i++) {
					if (dsts[i] == null || !isShown(src, dsts[i]))
						continue;
					// A transition is drawn as selected only when both of its ends match the
					// stored selection.
					boolean selected = src.equals(selectedSrc_) && dsts[i].equals(selectedDst_);
					g2.setColor(selected ? selection : fg);
					g2.setStroke(new BasicStroke(selected ? 2.5f : 1f));
					Line2D line = getTransitionLine(src, dsts[i]);
					g2.draw(line);
					drawArrowHead(g2, line);
					String name = model_.getTransitionName(src, dsts[i]);
					ImageIcon icon = model_.getTransitionIcon(src, dsts[i]);
					// Icon and name are placed at the midpoint of the arrow: the icon centred
					// there, the name 4 pixels up and to the right.
					int mx = (int) ((line.getX1() + line.getX2()) / 2);
					int my = (int) ((line.getY1() + line.getY2()) / 2);
					if (icon != null)
						icon.paintIcon(this, g2, mx - icon.getIconWidth() / 2, my - icon.getIconHeight() / 2);
					if (name != null)
						g2.drawString(name, mx + 4, my - 4);
				}
			}
		}
		// The stroke is reset so state outlines are not drawn with a selected transition's 2.5
		// width.
		g2.setStroke(new BasicStroke(1f));

		// then the states
		FontMetrics fm = g2.getFontMetrics();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				String name = model_.getStateName(r, c);
				if (name == null)
					continue;
				Point p = new Point(r, c);
				Rectangle b = getStateBounds(p);
				boolean selected = p.equals(selectedState_);
				// Boxes are filled, with the background colour when not selected, so they hide the
				// arrow ends drawn before them.
				g2.setColor(selected ? selection : getBackground());
				g2.fillRoundRect(b.x, b.y, b.width, b.height, 12, 12);
				g2.setColor(fg);
				g2.drawRoundRect(b.x, b.y, b.width, b.height, 12, 12);
				// Example: with a font ascent of 12, the name's baseline is b.y + (40 + 12) / 2 -
				// 2 = b.y + 24. An icon moves the text right by its width plus 2.
				int tx = b.x + 4;
				ImageIcon icon = model_.getStateIcon(r, c);
				if (icon != null) {
					icon.paintIcon(this, g2, tx, b.y + (b.height - icon.getIconHeight()) / 2);
					tx += icon.getIconWidth() + 2;
				}
				g2.setColor(selected ? Color.white : fg);
				g2.drawString(name, tx, b.y + (b.height + fm.getAscent()) / 2 - 2);
			}
		}

		// the transition being dragged
		if (dragSource_ != null && dragPosition_ != null) {
			Rectangle s = getStateBounds(dragSource_);
			g2.setColor(fg);
			// The rubber band starts at the centre of the source box and ends at dragPosition_,
			// which only the drag handler sets.
			g2.drawLine((int) s.getCenterX(), (int) s.getCenterY(), dragPosition_.x, dragPosition_.y);
		}
	}

	private void drawArrowHead(Graphics2D g2, Line2D line) {
		// The head is a triangle with its tip at the end point and its two back corners 9 pixels
		// away, along directions turned 0.4 radian to either side of the line. Example: for a line
		// pointing right (angle 0), the corners lie near (x - 8.3, y + 3.5) and (x - 8.3, y - 3.5)
		// before truncation to int.
		double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
		int len = 9;
		int x = (int) line.getX2();
		int y = (int) line.getY2();
		int[] xs = {x, (int) (x - len * Math.cos(angle - 0.4)), (int) (x - len * Math.cos(angle + 0.4))};
		int[] ys = {y, (int) (y - len * Math.sin(angle - 0.4)), (int) (y - len * Math.sin(angle + 0.4))};
		g2.fillPolygon(xs, ys, 3);
	}

	//---------------------------- MOUSE ----------------------------

	/** Transition whose arrow passes within PICK_DISTANCE of the pixel: {src, dst}, or null. */
	protected Point[] getTransitionAt(int x, int y) {
		// model_ is used without a null check here; mouseReleased checks it before calling.
		int rows = model_.getRowNum();
		int cols = model_.getColumnNum();
		// The scan runs row by row, then column by column, and returns the first arrow in range,
		// so where arrows cross, the earliest source cell wins. ptSegDist measures to the segment,
		// not to the infinite line.
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Point src = new Point(r, c);
				if (model_.getStateName(r, c) == null)
					continue;
				Point[] dsts = model_.getConnectionInfo(src);
				if (dsts == null)
					continue;
				for (int i = 0; i < dsts.length; i++) {
					if (dsts[i] != null && isShown(src, dsts[i])
					    && getTransitionLine(src, dsts[i]).ptSegDist(x, y) <= PICK_DISTANCE)
						return new Point[] {src, dsts[i]};
				}
			}
		}
		return null;
	}

	class MouseHandler extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			// A popup trigger leaves the drag state untouched. Pressing outside any state sets
			// dragSource_ to null, which turns the following drag into a no-op.
			if (model_ == null || e.isPopupTrigger())
				return;
			dragSource_ = getStateAt(e.getX(), e.getY());
			dragPosition_ = null;
		}

		public void mouseDragged(MouseEvent e) {
			if (dragSource_ != null) {
				// Any movement after pressing on a state counts as a drag, so that release is not
				// treated as a click.
				dragPosition_ = e.getPoint();
				repaint();
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (model_ == null)
				return;
			Point src = dragSource_;
			boolean dragged = dragPosition_ != null;
			// The drag fields are cleared before any event is fired, so listeners and the next
			// paint see no drag in progress.
			dragSource_ = null;
			dragPosition_ = null;
			if (src != null && dragged) {
				Point dst = getStateAt(e.getX(), e.getY());
				repaint();
				// Dropping on empty space, or on the source state itself, creates nothing and
				// selects nothing.
				if (dst != null && !dst.equals(src))
					fireGraphModified(new GraphComponentEvent(Graph.this, GraphComponentEvent.CREATED, src, dst));
				return;
			}
			// A state under the pointer takes precedence over a transition passing through it.
			// Clicking empty space fires nothing and keeps the current selection.
			int id = e.getClickCount() > 1 ? GraphComponentEvent.DOUBLE_CLICKED : GraphComponentEvent.CLICKED;
			Point state = getStateAt(e.getX(), e.getY());
			if (state != null) {
				selectState(state);
				fireGraphSelected(new GraphComponentEvent(Graph.this, id, state));
				return;
			}
			Point[] transition = getTransitionAt(e.getX(), e.getY());
			if (transition != null) {
				selectTransition(transition[0], transition[1]);
				fireGraphSelected(new GraphComponentEvent(Graph.this, id, transition[0], transition[1]));
			}
		}
	}
}
