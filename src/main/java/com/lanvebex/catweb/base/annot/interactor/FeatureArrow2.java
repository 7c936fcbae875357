package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotArrow2Node;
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
 * Feature2D to create arrow
 */
final public class FeatureArrow2 extends BasicInteractor implements
		AnnotationInteractor, InteractorManager {

	/**
	 * Must be set through setCurrentNode before the first drag, or interim fails when adding the
	 * node.
	 */
	private AnnotationGroup psn;
	private AnnotArrow2Node current = null;
	private float x1, y1;
	private ConvertPixelToFloat convert = null;

	private IdentifierOfAnnotation ioa = null; // IOA of current Feature

	private Color color = Color.black;

	private List interactorEventListeners = new List();

	/**
	 * Classed used to create arrows
	 */
	public FeatureArrow2() {
		super();
		// Priority 45 is set again in stop so a change made while active does not persist.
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
		// Locking the list is safe only if add and remove take the same lock; a listener that
		// removes itself here shifts indices and skips the next one.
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
		// The event must be a ComponentEvent from a View, or the cast fails.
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

			// Converted with the converter built in start, so a resize during the drag is not
			// reflected.
			x2 = convert.getX(x2);
			y2 = convert.getY(y2);

			// The node is created on the first move, not in start, so a click with no drag creates
			// nothing.
			if (current == null) {
				// Node creation
				current = new AnnotArrow2Node(x1, y1, x2, y2);
				current.setColor(color);
				// Add feature to annotations
				psn.addChild(current);

				// Create identifier
				ioa = (IdentifierOfAnnotation) psn.getIOA().clone();
				// The id is one more than the factory's current id, and the factory is not
				// advanced here, so two features made before it changes get the same id.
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
		// Cleared so the next drag creates a new node.
		current = null;
		theView.unfreezeInteractors();
		// ioa is null when no drag happened, so null is sent.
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
		// Only the line color is taken; font and fill are ignored, and a null color is stored as
		// it is.
		color = aSetting.getColor();
	}

	public void setView(View view) {
		this.theView = view;
	}
}
