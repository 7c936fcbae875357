/*
 * Scroll pane whose view can be panned by dragging with the left mouse button. setViewportView
 * puts one shared MouseHandler on the current view and takes it off the previous one. The handler
 * records the press point and, on each drag, passes the offset from that point to adjustViewport,
 * which moves both scroll bars within their bounds.
 */
package com.lanvebex.enovia.widgets;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class DragScrollPane extends JScrollPane {
	/**
	 * Created on the first non-null view and reused for every later view.
	 */
	protected MouseHandler dragListener;

	/**
	 * The JScrollPane constructor passes a non-null view to the overridden setViewportView, so the
	 * first view already gets the drag listener; dragListener has no initializer, so the handler
	 * set there is kept.
	 */
	public DragScrollPane(Component view) {
		super(view);
	}

	@Override
	public void setViewportView(Component view) {
		if (dragListener!=null && getViewport() != null) {
			Component oldView = getViewport().getView();
			if (oldView != null) {
				oldView.removeMouseMotionListener(dragListener);
				oldView.removeMouseListener(dragListener);
			}
		}

		if (view!=null) {
			if (dragListener==null) {
				dragListener = new MouseHandler(this);
			}

			view.addMouseMotionListener(dragListener);
			view.addMouseListener(dragListener);
		}
		super.setViewportView(view);
	}

	/**
	 * Scrolls the viewport by dx, dy, clamped to the scroll bar bounds.
	 */
	void adjustViewport(int dx, int dy) {
		JScrollBar hBar = getHorizontalScrollBar();
		if (hBar != null) {
			// Example: value 95, dx 10, maximum 100 gives newX 105, capped to 100; a result below
			// the minimum is raised to it.
			int newX = hBar.getValue() + dx;
			int maxX = Math.min(hBar.getMaximum(), newX);
			hBar.setValue(Math.max(hBar.getMinimum(), maxX));
		}

		JScrollBar vBar = getVerticalScrollBar();
		if (vBar != null) {
			int newY = vBar.getValue() + dy;
			int maxY = Math.min(vBar.getMaximum(), newY);
			vBar.setValue(Math.max(vBar.getMinimum(), maxY));
		}
	}

	static class MouseHandler extends MouseAdapter implements MouseMotionListener {
		private Point startPoint;
		private final DragScrollPane scrollPane;

		public MouseHandler(DragScrollPane scrollPane) {
			this.scrollPane = scrollPane;
			startPoint = new Point();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if(!SwingUtilities.isLeftMouseButton(e)) return;
			startPoint.x = e.getX();
			startPoint.y = e.getY();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if(!SwingUtilities.isLeftMouseButton(e)) return;

			// The offset is taken from the press point, not the previous drag event; dragging 10
			// pixels left gives xDiff 10, which raises the horizontal value by 10.
			int xDiff = startPoint.x - e.getX();
			int yDiff = startPoint.y - e.getY();
			scrollPane.adjustViewport(xDiff, yDiff);
		}

		@Override
		public void mouseMoved(MouseEvent e) {}
	}
}
