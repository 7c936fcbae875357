package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basecx.catlet.view.Remote3DPixelImageViewer;

import java.awt.event.MouseEvent;

/**
* Class of managing the NormalView of CATProduct  by mouse click.
*/
public class NormalViewCommand extends Command
                               implements MouseBt1Listener
{
   
  private static Trace trace = Trace.getInstance("NormalViewCommand");

 /**
   * Constructs an empty command.
   * <BR>The mouse bt1 listener is a 3d pixel image viewer...
   */
  public        NormalViewCommand()
  {
    // The arrays hold exactly one model and one viewer; setMasterCATlet and setMasterViewer fill
    // slot 0, and every handler reads views[0].
    models       = new Model[1];
    views        = new ViewInterface[1];
    // Activation mode 0 is passed to the base class as is; its meaning is defined there.
    setActivationMode(Command.EXCLUSIVE_MODE);
  }

  
  // Implement the Command features
  // ------------------------------
  public void    initialize()
  {
	  
  }

  /**
   * Starts the command.
   */
  public void    start()
  {
	  trace.println("NormalViewCommand --- start");
	  ((Remote3DPixelImageViewer)views[0]).addMouseBt1Listener(this);
  }
  
  /**
   * Stops the command. 
   * <BR>It is called when the command is unselected by the user.
   */
  public void    stop()
  {
    ((Remote3DPixelImageViewer)views[0]).removeMouseBt1Listener(this);
  }

  /**
   * Suspends the command.
   * <BR>It is called when the command is hidden to the user.
   */
  public void    suspend()
  {
    // Suspending only detaches the mouse listener, so a hidden command ignores clicks until resume
    // re-attaches it.
    stop();
  }

  /**
   * Resumes the command.
   * <BR>It is called when the command is redisplayed to the user.
   */
  public void    resume()
  {
    // Resume re-runs start, which adds the listener again; calling resume without a prior suspend
    // or stop would register this command twice.
    start();
  }

  /**
   * Destroys the command.
   */
  public void    cleanup()
  {
	  
  }

  // Implement the command features 
  // ------------------------------
  /**
   * Sets the master communication cube attached to this command.
   * <BR>The communication cube becomes the callback to be notified about 
   * the events fired by the command.
   * @param catlet The master communication cube xattached to this command.
   */
  public void    setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    // The model is read from the catlet once, when it is attached; a later model change on the
    // catlet is not picked up here.
    models[0]=catlet.getModel();
  }

  /**
   * Sets the instrumented viewer for this command.
   * <BR>The viewer must be a Remote3DPixelImageViewer.
   * @param viewer The intrumented viewers.
   */
  public void    setMasterViewer(ViewInterface viewer)
  {
    super.setMasterViewer(viewer);
    trace.println("ZoomInCommand.setMasterViewer ()");
    if (viewer instanceof Remote3DPixelImageViewer)
    {
      // A fresh one-slot array replaces the one built in the constructor, so only the last
      // accepted viewer is kept.
      views = new ViewInterface[1];
      views[0] = (Remote3DPixelImageViewer)viewer;
    }
    else
    {
      trace.println("\t... ERROR: viewer is not a Remote3DPixelImageViewer");
      // Slot 0 is cleared rather than left with an older viewer, so start, stop and clicks reach a
      // null viewer and fail on the cast call.
      views[0] = null;
    }
  }
  
  
  
  // Implement the mouse bt1 features 
  // --------------------------------
  /**
   * The command does nothing when the mouse button 1 is pressed.
   * @param  event The mouse button 1 event.
   */
  public void    mouseBt1Pressed(MouseEvent event)
  {
   
  }

  /**
   * The command does nothing when the mouse button 1 is released.
   * @param  event The mouse button 1 event.
   */
  public void    mouseBt1Released(MouseEvent event) {}

  /**
   * The command does nothing when the mouse button 1 is entered.
   * @param  event The mouse button 1 event.
   */
  public void    mouseBt1Entered(MouseEvent event)
  {}
  
  
  /**
   * The command does nothing when the mouse bt1 is exited.
   * @param  event The mouse bt1 event.
   */
  public void      mouseBt1Exited(MouseEvent event)
  {}
  
  /**
   * The command activates the normal view at the clicked position when the
   * mouse button 1 is clicked.
   * <BR>The command activates the waiting cursor while the normal view is computed.
   * <BR> The command fires an event to its callback.
   * @param  event The mouse bt1 event.
   */
  public void mouseBt1Clicked(MouseEvent event)
  {
	trace.println("NormalViewCommand - mouseBt1Clicked");
    // The waiting cursor stays up for the whole normal view computation, which runs on the calling
    // thread.
    CommonSupport.showWaitingCursor();
	int newX = event.getX();
	int newY = event.getY();
	((Remote3DPixelImageViewer)views[0]).activeNormalView(newX, newY);
    // hideWaitingCursor sits after the viewer call with no finally block; if activeNormalView
    // throws, the cursor stays in waiting mode and no event is fired.
    CommonSupport.hideWaitingCursor();

    // The event is fired only after the normal view is applied, so the callback sees the updated
    // view.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

  }  
}
