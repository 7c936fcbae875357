package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base2.catlet.view.ImageViewer;
import com.lanvebex.catweb.basecx.catlet.view.Viewer3DInterface;
import com.lanvebex.catweb.basev4.catlet.model.LookAtTemporaryModel;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/** 
 * LookAtCommand: picks a point with mouse button 2, then rotates or zooms the view around it
 */
public class LookAtCommand extends Command	implements MouseMotionBt2Listener, MouseBt2Listener {

	// Constants for mouse events handling
	private final float		mouseRotCoef			= 0.008975979F;

	// Private data
	private int			startX;
	private int			startY;
	private int			height;
	private int			width;
	/**
	 * A horizontal drag of more than 20 pixels switches from zoom to rotation for the rest of the
	 * drag.
	 */
	private int			bandWidth				= 20;

	// Mode
	private boolean			isRotationMode;
	
	// flag for invalid mouse events
	private boolean			doNothing;


	// --//--//--- Methods
	// Constructor
	/**
	 * Create a LookAtCommand creates new model and view 
	 */
	public LookAtCommand() {
		super();

		views = new ViewInterface[1];
		models = new Model[1];

		setStartingLabel(BaseLanguage.getWidgetsString("LookAtCmdStartingLabel"));
	}
	

	// --//--//--- Command implementation
	// Initialize method
	/** Command Initialization */
	@Override
    public void initialize() {}

	// Starting method
	/** Starting method */
	@Override
    public void start() {
		// A fresh temporary model is created on every start, including a resume.
		temporaryModel = new LookAtTemporaryModel();
	
		((ImageViewer) views[0]).addMouseBt2Listener(this);
		((ImageViewer) views[0]).addMouseMotionBt2Listener(this);
		
		//add the viewer to the listener
		temporaryModel.addPropertyChangeListener(views[0]);
	}

	// Stop method
	/** Stopping method */
	@Override
    public void stop() {
		((ImageViewer) views[0]).removeMouseBt2Listener(this);
		((ImageViewer) views[0]).removeMouseMotionBt2Listener(this);

		//remove the viewer to the listener
		if (temporaryModel != null)
			 temporaryModel.removePropertyChangeListener(views[0]);
	}

	// Suspend method
	/** Suspend method */
	@Override
    public void suspend() {
		stop();
	}

	// Resume method
	/** Resume method */
	@Override
    public void resume() {
		start();
	}

	// Cleanup method
	/** Cleanup method */
	@Override
    public void cleanup() {
		temporaryModel = null;
	}


	// --//--//--- Event listeners implementation
	// Mouse Bt2 event handling
	/** Mouse Bt2 clicked */
	public void mouseBt2Clicked(MouseEvent e) {}

	/** Mouse Bt2 entered */
	public void mouseBt2Entered(MouseEvent e) {}

	/** Mouse Bt2 exited */
	public void mouseBt2Exited(MouseEvent e) {}

	/** Mouse Bt2 pressed */
	public void mouseBt2Pressed(MouseEvent e) {
		// The viewport size is passed to the model together with the picked point.
		Dimension size = ((ImageViewer) views[0]).getViewportComponent().getSize();
		startX = e.getX();
		startY = e.getY();
		// Every new press begins in zoom mode; rotation only starts once the horizontal drag
		// passes bandWidth.
		isRotationMode = false;
		
		//start by getting the picked point and the Local viewpoint 3D
		Viewpoint3D currentViewpoint = ((Viewer3DInterface) views[0]).getLocalViewpoint3D();
				
		Point3D picked = ((Viewer3DInterface) views[0]).pickPoint(startX,startY);
		
		if (picked == null){
			System.out.println("Nothing was picked");
			// When nothing is picked, drag and release are ignored until the next press.
			doNothing=true;
		}
		else{
			doNothing = false;
			
			//If something was picked then we need to transform it into Global coordinates, in order to locate the point in
			//the correct local frame
			picked = ((Matrix4x4) ((Viewer3DInterface) views[0]).getGlobalViewpoint3D().getLocalToGlobalMatrix().getInvertedMatrix()).multiplyByPoint(picked);
			
			//now give all this information to the model that has the task of interaction with the
			//3D view.
			((LookAtTemporaryModel) temporaryModel).initializeRepresentation(size.height, size.width, picked, currentViewpoint);
		}
	}

	/** Mouse Bt2 dragged */
	public void mouseBt2Dragged(MouseEvent e) {
		
		if (doNothing) return;
		
		if (isRotationMode) doRotateMode(e.getX(), e.getY());
		else				doZoomOutMode(e.getX(), e.getY());
	}

	/** Mouse Bt2 moved */
	public void mouseBt2Moved(MouseEvent e) {}

	/** Mouse Bt2 released */
	public void mouseBt2Released(MouseEvent e) {
		
		if (doNothing) return;
		
		CommonSupport.showWaitingCursor();
		// The final viewpoint is applied once on release and not during the drag.
		Viewpoint3D nextViewpoint = ((LookAtTemporaryModel) temporaryModel).getFinalViewpoint();
		((Viewer3DInterface) views[0]).setLocalViewpoint3D(nextViewpoint);
		CommonSupport.hideWaitingCursor();
	}

	/** ZoomOut handling */
	public void doZoomOutMode(int currentX, int currentY) {
		// Entering rotation resets the start point, so rotation is measured from where the switch
		// happened and not from the press.
		if (Math.abs(startX - currentX) > bandWidth) {
			isRotationMode = true;
			startX = currentX;
			startY = currentY;
			doRotateMode(currentX, currentY);
		} else {
			// The start point follows the pointer upward, so the translation is never negative: it
			// is zero when moving up and positive when moving down.
			if (currentY < startY)
				startY = currentY;
			((LookAtTemporaryModel) temporaryModel).translate(currentY - startY);
		}
	}

	/** Rotation handling */
	public void doRotateMode(int currentX, int currentY) {
		((LookAtTemporaryModel) temporaryModel).rotate((currentX - startX) * mouseRotCoef, (currentY - startY) * mouseRotCoef);
	}
	
	/** Set master CATlet */
	@Override
	public void setMasterCATlet(ICATlet iMasterCATlet) {
		super.setMasterCATlet(iMasterCATlet);
		// iMasterCATlet must be non-null because its model is read directly.
		models[0] = iMasterCATlet.getModel();
	}
  
	/** Set master viewer */
	@Override
	public void setMasterViewer(ViewInterface iMasterViewer) {
		super.setMasterViewer(iMasterViewer);
	    // The viewer is stored without a type check, but start and the mouse handlers cast it to
	    // both ImageViewer and Viewer3DInterface.
	    views[0] = iMasterViewer;
	}
}
