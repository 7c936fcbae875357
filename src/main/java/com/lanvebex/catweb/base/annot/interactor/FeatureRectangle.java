/*
 * Lets the user drag out a rectangle annotation in a View. start converts the press point to scene
 * coordinates with ConvertPixelToFloat. Each later mouse event in interim either creates an
 * AnnotRectangleNode under the current AnnotationGroup or resizes it. stop ends the gesture and
 * sends a CreateFeature InteractorEvent to every registered listener. setCurrentNode must be
 * called and start must run before interim, because interim relies on psn and convert.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotRectangleNode;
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
 * Feature2D to create rectangle
 */
final public class FeatureRectangle extends BasicInteractor implements
		AnnotationInteractor, InteractorManager {

	/**
	 * Group that receives the new rectangle and supplies the identifier it is cloned from; it is
	 * null until setCurrentNode is called.
	 */
	private AnnotationGroup psn;

	/**
	 * These style values are read only when a node is created, so settings changed mid-drag affect
	 * the next rectangle, not the current one.
	 */
	private Color color = Color.black;
	private Color fillColor = Color.black;
	private byte alpha = 0;

	/**
	 * Rectangle being drawn; null means the next mouse event in interim must create one.
	 */
	private AnnotRectangleNode current = null;
	/**
	 * Press point in scene coordinates; it stays the anchor corner while the opposite corner
	 * follows the pointer.
	 */
	private float x1, y1;
	private ConvertPixelToFloat convert;

	private IdentifierOfAnnotation ioa = null; // IOA of current Feature

	private List interactorEventListeners = new List();

	/**
	 * Classed used to create rectangles
	 */
	public FeatureRectangle() {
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

			// Width and height are signed, and unlike the ellipse the y difference is not negated:
			// anchor (0.2,0.5) with the pointer at (0.1,0.3) gives width -0.1 and height -0.2,
			// which are passed on unchanged.
			float width = (x2 - x1);
			float height = (y2 - y1);

			if (current == null) {
				// Node creation
				current = new AnnotRectangleNode(x1, y1, width, height);
				current.setColor(color);
				current.setFillColor(fillColor, alpha);
				// Add rectangle to annotations
				psn.addChild(current);

				// Create identifier
				ioa = (IdentifierOfAnnotation) psn.getIOA().clone();
				// The node part of the cloned group identifier is set to the factory's feature id
				// plus one.
				ioa.setNode(IdentifierFactory.instance.getFeatId() + 1);
				current.setIOA(ioa);
				// When true, this Feature could be moved when mouse is
				// clicking inside and this. In case of creation isn't
				// necessary.

				current.setCouldBeMoved(false);
			} else {
				// feature moification
				current.setSize(width, height);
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
		// Clearing current makes the next gesture build a new rectangle instead of resizing this
		// one.
		current = null;
		theView.unfreezeInteractors();
		// Without a drag, null is reported.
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
	// ==========================

	public void settingChanges(SettingEvent aSetting) {
		// Null colors from the SettingEvent are stored as given.
		color = aSetting.getColor();
		fillColor = aSetting.getFillColor();
        alpha = aSetting.getAlpha();
	}
}
