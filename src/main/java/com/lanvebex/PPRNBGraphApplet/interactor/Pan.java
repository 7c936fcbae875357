package com.lanvebex.PPRNBGraphApplet.interactor;

import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;

import java.awt.event.MouseEvent;

/**
 * Interactor that pans the view while the mouse is dragged from a click on the
 * background; when the button is released, the interactor it was started from
 * becomes the view's interactor again.
 */
public class Pan extends IlvManagerViewInteractor {
	GraphAccess _graph = null;
	/*
	 * Interactor given back to the view when the pan ends
	 */
	IlvManagerViewInteractor _previous = null;

	/*
	 * Last mouse position, in view coordinates; -1 when no pan is going on
	 */
	int _lastX = -1;
	int _lastY = -1;

	public Pan(GraphAccess graph, IlvManagerViewInteractor previous) {
		super();
		_graph = graph;
		_previous = previous;
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			_lastX = e.getX();
			_lastY = e.getY();
			e.consume();
		} else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			_lastX = -1;
			_lastY = -1;
			e.consume();
			if (_previous != null)
				_graph.getGraphPropertyAccess().setInteractor(_previous);
		}
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && _lastX >= 0) {
			IlvManagerView view = getManagerView();
			if (view != null) {
				view.translate(e.getX() - _lastX, e.getY() - _lastY, true);
			}
			_lastX = e.getX();
			_lastY = e.getY();
			e.consume();
		}
	}
}
