/*
 * Lets the user drag out an ellipse annotation in a View. start records the press point in scene
 * coordinates through ConvertPixelToFloat. On each later mouse event, interim either creates an
 * AnnotEllipseNode under the current AnnotationGroup or resizes it. stop ends the gesture and
 * reports the new feature's identifier to the registered InteractorListeners. setCurrentNode must
 * be called and start must run before interim, because interim uses both psn and convert.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotEllipseNode;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

/**
 * Feature2D to create ellipse
 */
final public class FeatureEllipse extends BasicInteractor implements
		AnnotationInteractor, InteractorManager {

	/**
	 * Group the new ellipse is added to, and whose identifier is cloned for it; it is null until
	 * setCurrentNode is called.
	 */
	private AnnotationGroup psn;
	/**
	 * Style is applied only when a node is created, so a setting change during a drag does not
	 * restyle the ellipse being drawn.
	 */
	private Color color = Color.black;
	private Color fillColor = Color.black;
	private byte alpha = 0;

	/**
	 * Node being drawn; it is null between gestures, which is how interim tells the first mouse
	 * event from the later ones.
	 */
	private AnnotEllipseNode current = null;

	/**
	 * Press point in scene coordinates; it stays the ellipse center for the whole drag.
	 */
	private float x1, y1;
	private ConvertPixelToFloat convert = null;

	private IdentifierOfAnnotation ioa = null; // IOA of current Feature

	private List interactorEventListeners = new List();

	/**
	 * Classed used to create elllipses
	 */
	public FeatureEllipse() {
		super();
		setPriority(45);
		setRunAlso(false);
	}

	/**
	 * add listener
	 */
	public void addInteractorListener(
			InteractorListener anInteractorEventListener) {
		interactorEventListeners.addElement(anInteractorEventListener);
	}

	/**
	 * remove listener
	 */
	public void removeInteractorListener(
			InteractorListener anInteractorEventListener) {
		interactorEventListeners.removeElement(anInteractorEventListener);
	}

	/**
	 * fireInteractorEvent
	 */
	public void fireInteractorEvent(InteractorEvent anInteractorEvent) {
		// Listeners are called in the order they were added, on the thread that calls stop.
		synchronized (interactorEventListeners) {
			for (int indice = 0; indice < interactorEventListeners.size(); indice++) {
				((InteractorListener) interactorEventListeners.elementAt(indice))
						.processInteractorEvent(anInteractorEvent);
			}
		}
	}

	/**
	 * Start building operation
	 * 
	 * @param event
	 *            AWTEvent
	 */
	public void start(AWTEvent event) {
		theView = (View) ((ComponentEvent) event).getComponent();

		theView.getSize();

		convert = new ConvertPixelToFloat(theView);

		x1 = convert.getX(getFirstX());
		y1 = convert.getY(getFirstY());
	}

	/**
	 * interim operation
	 * 
	 * @param event
	 *            AWTEvent
	 */
	public void interim(AWTEvent event) {
		if (event instanceof MouseEvent) {
			float x2 = ((MouseEvent) event).getX();
			float y2 = ((MouseEvent) event).getY();

			x2 = convert.getX(x2);
			y2 = convert.getY(y2);

			// Radii are signed offsets from the center, with the y difference negated: center
			// (0,0) and pointer at (0.4,0.3) give rx 0.4 and ry -0.3.
			float rx = (x2 - x1);
			float ry = -(y2 - y1);

			if (current == null) {
				// Node creation
				current = new AnnotEllipseNode(x1, y1, rx, ry);
				current.setColor(color);
				current.setFillColor(fillColor, alpha);

				// Add feature to annotations
				psn.addChild(current);

				// Create identifier
				ioa = (IdentifierOfAnnotation) psn.getIOA().clone();
				// The identifier copies the group's identifier and sets its node part to the
				// factory's feature id plus one.
				ioa.setNode(IdentifierFactory.instance.getFeatId() + 1);
				current.setIOA(ioa);
				// When true, this Feature could be moved when mouse is
				// clicking inside and this. In case of creation isn't
				// necessary.

				current.setCouldBeMoved(false);
			} else {
				// feature moification
				current.setRadii(rx, ry);
			}
			theView.repaint();
		}
	}

	/**
	 * stop operation
	 * 
	 * @param event
	 *            AWTEvent
	 */
	public void stop(AWTEvent event) {
		setPriority(45);
		setActive(false);
		// Clearing current makes the next gesture create a new ellipse instead of resizing this
		// one.
		current = null;
		theView.unfreezeInteractors();
		// A click with no drag reports null.
		fireInteractorEvent(new InteractorEvent(this, ioa, "CreateFeature"));
		// Resetting ioa means that a later click with no drag reports null rather than this
		// feature again.
		ioa = null;
	}

	// ========================== Interface AnnotationInteractor Methods
	// ==========================

	public void setCurrentNode(AnnotationGroup psn) {
		this.psn = psn;
	}

    public void setView(View view) {
		this.theView = view;
	}

	// ========================== Interface SettingListener Methods
	// ===========================
	public void settingChanges(SettingEvent aSetting) {
		// A SettingEvent may carry null colors; they are stored as given.
		color = aSetting.getColor();
		fillColor = aSetting.getFillColor();
        alpha = aSetting.getAlpha();
	}
}
