package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.view.ImageViewer;
import com.lanvebex.catweb.basecx.catlet.view.Viewer3DInterface;
import com.lanvebex.catweb.basev4.catlet.model.RotateTemporaryModel;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.event.MouseEvent;

/**
 * RotateCommand.java
 * Rotate command
 */

public class RotateCommand extends Command
                           implements MouseMotionBt2Listener,
                                      MouseBt2Listener
{
  /**
   * Radians per pixel of drag: 0.5 degrees is pi/360, about 0.0087266, so a 180 pixel drag turns
   * the view by 90 degrees.
   */
  private final float mouseRotCoef = 0.008726646f; // 1 pixel = 0,5 degre

  /**
   * Mouse position at the button 2 press; each drag measures its offset from here, not from the
   * previous drag event.
   */
  private float        startX;
  private float        startY;
  
  private static Trace trace = Trace.getInstance("RotateCommand");

  /**
	* Constructs an empty command.
	* <br>The viewer of this command is array of one viewer.
	* <br>The model is an array of one model.
	*/
  public RotateCommand ()
  {
     views        = new ViewInterface[1];
     models       = new Model[1];
  }

  // Implement the Command features
  // ------------------------------
  
  
  /**
   * Initializes the command.
   */
  public void    initialize()
  {
	  
  }

  /**
   * Starts the command.
   */
  public void    start()
  {
	// A new temporary model is made on every start, so a resume begins with fresh rotation state.
	temporaryModel = new RotateTemporaryModel();
    ((ImageViewer)views[0]).addMouseBt2Listener(this);
    ((ImageViewer)views[0]).addMouseMotionBt2Listener(this);
    // The viewer listens to the temporary model, so each change in rotation is redrawn as the
    // mouse drags.
    temporaryModel.addPropertyChangeListener(views[0]);
  }
  
  /**
   * Stops the command. 
   * <BR>It is called when the command is unselected by the user.
   * 
   */
  public void    stop()
  {
  	((ImageViewer)views[0]).removeMouseBt2Listener(this);
	((ImageViewer)views[0]).removeMouseMotionBt2Listener(this);
    // Detaching the viewer from the temporary model stops redraws; stop before any start would
    // fail on a null model.
    temporaryModel.removePropertyChangeListener(views[0]);
  }
  
  /**
   * Suspends the command.
   * <BR>It is called when the command is hidden to the user.
   */
  public void    suspend()
  {
    stop();
  }
  
  /**
   * Resumes the command.
   * <BR>It is called when the command is redisplayed to the user.
   */
  public void    resume()
  {
    start();
  }
  
  /**
   * Destroys the command.
   */
  public void    cleanup()
  {
	// Dropping the model means stop or a drag after cleanup would fail on null.
	temporaryModel = null;
  }

  // Implements mouse bt2 features
  // -----------------------------
  
  /**
   * The command does nothing when the mouse button2 is clicked.
   * @param  event The mouse button2 event.
   */
  public void   mouseBt2Clicked(MouseEvent event) {}
  
  
  /**
   * The command does nothing when the mouse button2 is entered.
   * @param  event The mouse button2 event.
   */
  public void   mouseBt2Entered(MouseEvent event) {}
  
  
  /**
   * The command does nothing when the mouse button2 is exited.
   * @param  event The mouse button2 event.
   */
  public void   mouseBt2Exited(MouseEvent event) {}


  /**
   * Sets the starting position of the mouse button 2 when the button is pressed.
   * <BR>The command initializes the rotation from the local viewpoint of the viewer.
   * @param   event The mouse button2 event.
   */
  public void   mouseBt2Pressed (MouseEvent event)
  {
    // get viewer height
    //------------------
	trace.println("RotateCommand.mouseBt2Pressed ()");
    // The viewport height sizes the rotation; the value passed with it, (h-70)/2, is 265 for a 600
    // pixel viewport.
    float h     = ((ImageViewer)views[0]).getViewportComponent().getSize().height;
    startX      = event.getX();
    startY      = event.getY();
    Viewpoint3D viewpoint = ((Viewer3DInterface)views[0]).getLocalViewpoint3D();
    if (trace.getActive() && viewpoint != null)
    	viewpoint.print();
    // With no viewpoint the rotation is not initialized, but the release handler still asks the
    // model for a rotated viewpoint.
    if (viewpoint == null)
    {
      trace.println("\t... ERROR: null viewpoint");
      return;
    }
    trace.println("\t... INFO: tanAngleD = " + viewpoint.getTanAngleD());

    // initialize the screen
    // ---------------------
    ((RotateTemporaryModel)temporaryModel).initializeRotation(h, (h-70)/2, viewpoint.getTarget(), viewpoint);
  }

  /**
   * Validates the final viewpoint at the end of the command.
   * @param e The mouse button2 event.
   */
  public void   mouseBt2Released(MouseEvent e)
  {
    CommonSupport.showWaitingCursor();
    // The rotated viewpoint is applied to the viewer only on release; drags just update the
    // temporary model.
    Viewpoint3D viewpoint = ((RotateTemporaryModel)temporaryModel).getRotatedViewpoint();
    ((Viewer3DInterface)views[0]).setLocalViewpoint3D( viewpoint);
    CommonSupport.hideWaitingCursor();
  }
  
  
  /**
   * The command does nothing when the mouse button 2 is moved.
   * @param   event The mouse button2 event.
   */
  public void      mouseBt2Moved(MouseEvent event) {}
  
  
  /**
   * Handles the current rotation of the viewer when the mouse button2 is dragged.
   * @param   event The mouse button2 event.
   */
  public void      mouseBt2Dragged(MouseEvent event)
  {
    ((RotateTemporaryModel)temporaryModel).rotate((event.getX()-startX)*mouseRotCoef, (event.getY()-startY)*mouseRotCoef);
  }
  
  
  // Implements the command features
  // -------------------------------
  
  /**
   * Sets the master communication cube attached to this command.
   * <BR>The communication cube becomes the callback to be notified about 
   * the events fired by the command.
   * @param catlet The master communication cube xattached to this command.
   */
  public void    setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    models[0]=catlet.getModel();
  }


  /**
   * Sets the instrumented viewer for this command.
   * @param viewer The intrumented viewers.
   */
  public void    setMasterViewer(ViewInterface viewer)
  {
    super.setMasterViewer(viewer);
    // Any viewer is accepted, but the handlers cast it to both ImageViewer and Viewer3DInterface.
    views[0] = viewer;
  }

}
