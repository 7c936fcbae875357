/*
 * Pans the 3D view while mouse button 2 is dragged. start() creates a fresh
 * TranslateTemporaryModel, registers this command for the view's button 2 press and motion events,
 * and registers the view for the temporary model's property changes; stop() removes exactly those
 * three. A press seeds the temporary model from the press point, and each drag passes the offset
 * from that point. The release commits the translated viewpoint to the shared model and refreshes
 * the scene. setMasterCATlet must fill views[0] and models[0] before start().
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
import com.lanvebex.catweb.basev4.catlet.model.TranslateTemporaryModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * This class translates the 3D scene throughout the dragging of the mouse,
 * mouse button 2 being pressed. It uses the TranslateTemporaryModel
 * class to compute the new 3D scene coordinates.
**/

public class TranslateCommand extends Command implements MouseMotionBt2Listener, MouseBt2Listener {
	/**
	 * Press position in pixels, so every drag sends the total offset since the press rather than a
	 * step.
	 */
	private float startX;
	private float startY;

	public TranslateCommand() {
		super();
		models = new Model[1];
		views = new ViewInterface[1];
	}

	public void initialize() {
	}

	public void start() {
		temporaryModel = new TranslateTemporaryModel();
		((Modeller3DView)views[0]).addMouseBt2Listener(this);
		((Modeller3DView)views[0]).addMouseMotionBt2Listener(this);
		((TranslateTemporaryModel)temporaryModel).addPropertyChangeListener(((Modeller3DView)views[0]));
	}

	public void stop() {
		((Modeller3DView)views[0]).removeMouseBt2Listener(this);
		((Modeller3DView)views[0]).removeMouseMotionBt2Listener(this);
		((TranslateTemporaryModel)temporaryModel).removePropertyChangeListener(((Modeller3DView)views[0]));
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
		// The press point is passed relative to the viewport centre, together with the viewport
		// height: in an 800x600 viewport a press at (500, 200) gives (-100, 100) and 600.
		startX = mouseevent.getX();
		startY = mouseevent.getY();
		((TranslateTemporaryModel)temporaryModel).initializeRep(-startX + panelSize.width/2, -startY + panelSize.height/2, panelSize.height, (Viewpoint3D)((Modeller3DModel)models[0]).getLocalViewpoint());
	}

	public void mouseBt2Released(MouseEvent mouseevent) {
		CommonSupport.showWaitingCursor();
		Viewpoint3D newViewpoint = ((TranslateTemporaryModel)temporaryModel).getTranslatedViewpoint();
		((Modeller3DModel)models[0]).setLocalViewpoint(newViewpoint);
		((Modeller3DModel)models[0]).sceneHasChanged();
		CommonSupport.hideWaitingCursor();
	}

	public void mouseBt2Moved(MouseEvent mouseevent) {
	}

	/**
	 * The x and y offsets take opposite signs: dragging from (500, 200) to (520, 230) passes (-20,
	 * 30).
	 */
	public void mouseBt2Dragged(MouseEvent mouseevent) {
		((TranslateTemporaryModel)temporaryModel).translate(-mouseevent.getX()+startX, -startY+mouseevent.getY());
	}

	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		// Stored without type checks; start() and the handlers cast these to Modeller3DView and
		// Modeller3DModel.
		views[0] = masterCATlet.getView();
		models[0] = masterCATlet.getModel();
	}

}
