/*
 * Zooms the 3D view in while mouse button 2 is dragged upward. start() creates a fresh
 * ZoomInTemporaryModel, wires the view's button 2 events to this command and wires the temporary
 * model's property changes to the view; stop() removes those links. A press records the viewport
 * height and seeds the temporary model. Drags feed it a clamped upward distance, and the release
 * commits the zoomed viewpoint and refreshes the scene.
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
import com.lanvebex.catweb.basev4.catlet.model.ZoomInTemporaryModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * This class zooms into the 3D scene throughout the dragging of the mouse,
 * mouse button 2 being pressed. It uses the ZoomInTemporaryModel
 * class to compute the new 3D scene coordinates.
**/

public class ZoomInCommand extends Command implements MouseMotionBt2Listener, MouseBt2Listener {
	private float startX;
	private float startY;
	/**
	 * Viewport height at the press, used to cap the drag distance.
	 */
	private float height;

	public ZoomInCommand() {
		super();
		models = new Model[1];
		views = new ViewInterface[1];
	}

	public void initialize() {
	}

	public void start() {
		temporaryModel = new ZoomInTemporaryModel();
		((Modeller3DView)views[0]).addMouseBt2Listener(this);
		((Modeller3DView)views[0]).addMouseMotionBt2Listener(this);
		((ZoomInTemporaryModel)temporaryModel).addPropertyChangeListener(((Modeller3DView)views[0]));
	}

	public void stop() {
		((Modeller3DView)views[0]).removeMouseBt2Listener(this);
		((Modeller3DView)views[0]).removeMouseMotionBt2Listener(this);
		((ZoomInTemporaryModel)temporaryModel).removePropertyChangeListener(((Modeller3DView)views[0]));
	}

	public void suspend() {
		this.stop();
	}

	public void resume() {
		this.start();
	}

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
		height = panelSize.height;
		startX = mouseevent.getX();
		// startY sits 10 pixels below the press, so the press itself already sends a distance of
		// 10.
		startY = mouseevent.getY() + 10;
		((ZoomInTemporaryModel)temporaryModel).initializeRep(panelSize.width, panelSize.height, (Viewpoint3D)((Modeller3DModel)models[0]).getLocalViewpoint());
		((ZoomInTemporaryModel)temporaryModel).translate((startY-mouseevent.getY()));
	}

	public void mouseBt2Released(MouseEvent mouseevent) {
		CommonSupport.showWaitingCursor();
		Viewpoint3D newViewpoint = ((ZoomInTemporaryModel)temporaryModel).getZoomedInViewpoint();
		((Modeller3DModel)models[0]).setLocalViewpoint(newViewpoint);
		((Modeller3DModel)models[0]).sceneHasChanged();
		CommonSupport.hideWaitingCursor();
	}

	public void mouseBt2Moved(MouseEvent mouseevent) {
	}

	public void mouseBt2Dragged(MouseEvent mouseevent) {
		// to prevent from unwanted zoomin
		if(mouseevent.getY() > startY) {
			// Dragging below startY pulls startY down with it, which keeps the distance at 0 or
			// more. A press at y=200 gives startY=210; a drag to 250 moves startY to 250, and a
			// later drag to 180 sends 70.
			startY = mouseevent.getY();
		}
		// limit the zoom with a maximum of height/2-10
		if((startY - mouseevent.getY())> height/2f - 10f) {
			// The cap is height/2 minus 10, which is 290 for a 600-pixel viewport. startY is moved
			// so the distance equals the cap, so dragging back down lowers the distance at once.
			startY = height/2f - 10f + mouseevent.getY();
		}
		((ZoomInTemporaryModel)temporaryModel).translate((startY - mouseevent.getY()));
	}

	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		views[0] = masterCATlet.getView();
		models[0] = masterCATlet.getModel();
	}

}
