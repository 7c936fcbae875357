/*
 * Zooms the 3D view out while mouse button 2 is dragged downward. start() creates a fresh
 * ZoomOutTemporaryModel, wires the view's button 2 events to this command and wires the temporary
 * model's property changes to the view; stop() removes those links, and suspend and resume reuse
 * stop and start. A press seeds the temporary model with the viewport size and the current
 * viewpoint. Drags feed it the downward distance, and the release commits the zoomed-out viewpoint
 * and refreshes the scene.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.awt.ModellerPanel;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.ZoomOutTemporaryModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * This class zooms out the 3D scene throughout the dragging of the mouse,
 * mouse button 2 being pressed. It uses the ZoomOutTemporaryModel
 * class to compute the new 3D scene coordinates.
**/

public class ZoomOutCommand extends Command implements MouseMotionBt2Listener, MouseBt2Listener {
	private float startX;
	/**
	 * Top reference row for the drag; it follows the cursor upward so the distance never goes
	 * negative.
	 */
	private float startY;

	public ZoomOutCommand() {
		super();
		models = new Model[1];
		views = new ViewInterface[1];
	}

	public void initialize() {
	}

	public void start() {
		temporaryModel = new ZoomOutTemporaryModel();
		((Modeller3DView)views[0]).addMouseBt2Listener(this);
		((Modeller3DView)views[0]).addMouseMotionBt2Listener(this);
		((ZoomOutTemporaryModel)temporaryModel).addPropertyChangeListener(((Modeller3DView)views[0]));
	}

	public void stop() {
		((Modeller3DView)views[0]).removeMouseBt2Listener(this);
		((Modeller3DView)views[0]).removeMouseMotionBt2Listener(this);
		((ZoomOutTemporaryModel)temporaryModel).removePropertyChangeListener(((Modeller3DView)views[0]));
	}

	public void suspend() {
		this.stop();
	}

	public void resume() {
		this.start();
	}

	/**
	 * Once the temporary model is dropped, start() must run again before any press is handled.
	 */
	public void cleanup() {
		temporaryModel = null;
	}
	
	public void mouseBt2Clicked(MouseEvent mouseevent) {
	}

	public void mouseBt2Entered(MouseEvent mouseevent) {
	}

	public void mouseBt2Exited(MouseEvent mouseevent) {
	}

	public void mouseBt2Pressed(MouseEvent mouseevent) {
		Dimension panelSize = ((ModellerPanel)(Object)views[0].getGUI()).getViewportComponent().getSize();
		startX = mouseevent.getX();
		startY = mouseevent.getY();
		((ZoomOutTemporaryModel)temporaryModel).initializeRep(panelSize.width, panelSize.height, (Viewpoint3D)((Modeller3DModel)models[0]).getLocalViewpoint());
	}

	public void mouseBt2Released(MouseEvent mouseevent) {
		CommonSupport.showWaitingCursor();
		Viewpoint3D newViewpoint = ((ZoomOutTemporaryModel)temporaryModel).getZoomedOutViewpoint();
		((Modeller3DModel)models[0]).setLocalViewpoint(newViewpoint);
		((Modeller3DModel)models[0]).sceneHasChanged();
		CommonSupport.hideWaitingCursor();
	}

	public void mouseBt2Moved(MouseEvent mouseevent) {
	}

	public void mouseBt2Dragged(MouseEvent mouseevent) {
		//to prevent zoom out when cursor is moved in the upward direction
		if(mouseevent.getY() < startY) {
			// A press at y=200 followed by a drag up to 150 sets startY to 150 and sends 0; a
			// later drag down to 260 sends 110. Unlike zooming in, there is no upper cap.
			startY = mouseevent.getY();
		}
		((ZoomOutTemporaryModel)temporaryModel).translate((mouseevent.getY()-startY));
	}

	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		// Stored without type checks; start() and the handlers cast these to Modeller3DView and
		// Modeller3DModel.
		views[0] = masterCATlet.getView();
		models[0] = masterCATlet.getModel();
	}

}
