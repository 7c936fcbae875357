package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotLine2Node;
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
 * Feature2D to create line
 */
final public class FeatureLine2 extends BasicInteractor implements
		AnnotationInteractor, InteractorManager {

	/**
	 * Must be set through setCurrentNode before the first drag.
	 */
	private AnnotationGroup psn;
	private Color color = Color.black;

	private AnnotLine2Node current = null;

	private float x1, y1;
	private ConvertPixelToFloat convert;

	private IdentifierOfAnnotation ioa = null; // IOA of current Feature

	private List interactorEventListeners = new List();

	/**
	 * Classed used to create lines
	 */
	public FeatureLine2() {
		super();
		// Restored to 45 again in stop.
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
		// Listeners run under the list's lock; a listener that edits the list during the loop can
		// cause one to be skipped.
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
		// The event must be a ComponentEvent whose component is a View.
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

			// Nothing is created until the first mouse move after start.
			if (current == null) {
				// Node creation
				current = new AnnotLine2Node(x1, y1, x2, y2);
				current.setColor(color);

				// Add feature to annotations
				psn.addChild(current);

				// Create identifier
				ioa = (IdentifierOfAnnotation) psn.getIOA().clone();
				// Adds one to the factory's id without advancing it, so two lines can share an id.
				ioa.setNode(IdentifierFactory.instance.getFeatId() + 1);
				current.setIOA(ioa);
				// When true, this Feature could be moved when mouse is
				// clicking inside and this. In case of creation isn't
				// necessary.

				current.setCouldBeMoved(false);
			} else {
				// feature modification
				current.setPoint2(x2, y2);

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
		// Cleared so the next drag begins a new line.
		current = null;
		theView.unfreezeInteractors();
		// Without a drag, ioa is null.
		fireInteractorEvent(new InteractorEvent(this, ioa, "CreateFeature"));
		ioa = null;
	}

	// ========================== Interface AnnotationInteractor Methods
	// ==========================

	public void setCurrentNode(AnnotationGroup psn) {
		this.psn = psn;
	}

	// ========================== Interface SettingListener Methods
	// ==========================

	public void settingChanges(SettingEvent aSetting) {
		// Only the color is used; a null color is stored unchanged.
		color = aSetting.getColor();
	}

	public void setView(View view) {
		this.theView = view;
	}
}
