/*
 * Toggles automatic rotation of the 3D view. Each start call checks whether the view's spin is
 * stopped. If it is, start saves the viewpoint, clears the label and starts spinning; otherwise it
 * restores the localized label, stops the spin and repaints. runCommand fires a ONESHOT selection
 * event, and setView must have put a LocalView3D in the single view slot before start runs.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.visu.view.View;

public class SpinCommand extends ViewpointCommand {

  private boolean spinOn = false;

  public SpinCommand() {
      // One slot each. start casts views[0] to LocalView3D, so a view of any other type fails
      // there with a ClassCastException.
      views = new ViewInterface[1];
      models= new Model[1];
      setStartingLabel(ViewerLanguage.getMessagesString("SpinLabel"));// to have loc
  }

  public void start(){
    LocalView3D lview3D = (LocalView3D)views[0];
    View view3D = lview3D.getView3D();
    if (view3D.spinStopped()) {
            view3D.saveViewpoint();
            setStartingLabel("");
            view3D.setSpin(0.20f);
    }
    else {
            setStartingLabel(ViewerLanguage.getMessagesString("SpinLabel")); // to have loc
            view3D.stopSpin();
            view3D.repaint(21);
    }
  }

  public void initialize() {
  }

  public void stop() {
    setStartingLabel(" ");
    System.out.println("&&&&&&& stop");

  }

  public void cleanup() {
  }
  /** 
   * set view to use
   */
  public void setView(ViewInterface view){
    views[0] = view;
  }

    public void runCommand() {
        CommandEvent evt = new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT);
        fireCommandEvent(evt);
    }

}
