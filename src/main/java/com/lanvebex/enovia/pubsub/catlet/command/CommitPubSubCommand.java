package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * This Command class is used for comitting changes to a Subscription.
 *
 */
public class CommitPubSubCommand extends Command {
  /**
   * Constructor
   * 
   * 
   */
  public CommitPubSubCommand() {
    // One slot each, because initialize() fills index 0 of both arrays from the master CATlet and
    // start() reads views[0].
    views = new ViewInterface[1];
    models = new Model[1];
  }

  /**
   * Suspends ongoing command (calls stop()).
   * 
   * 
   */
  public void suspend() {
    // Suspending simply delegates to stop(), which is currently empty.
    stop();
  }

  /**
   * Resumes suspended ongoing command.
   * 
   * 
   */
  public void resume() {
  }

  /**
   * Starts execution of command in Catlet.
   * 
   * 
   */
  public void start() {
    // Shows the waiting cursor for the duration of the commit; it is hidden again at the end of
    // this method.
    CommonSupport.showWaitingCursor();
    ((VPMPubSubView)views[0]).commitChanges();
    ((VPMPubSubCATlet)getMasterCATlet()).displayStatusBarMessage(
      EnoviaLanguage.VPMPubSubRB.getString("saveOK.InfoMessage"));
    CommonSupport.hideWaitingCursor();
    // The completion event is fired only after the cursor is restored, so listeners see the
    // command as finished; an exception in commitChanges would skip both the reset and the event.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Stops execution of ongoing command.
   * 
   * 
   */
  public void stop() {
  }

  /**
   * Cleans up after completion of command.
   * 
   * 
   */
  public void cleanup() {
  }

  /**
   * Initializes command (calls CATlet getView() and getModel(), then passes ViewInterface and Model to command).
   * 
   * 
   */
  public void initialize() {
    // Must run before start(), which casts views[0] to VPMPubSubView and would fail on null or on
    // a view of another type.
    views[0] = (getMasterCATlet()).getView();
    models[0] = (getMasterCATlet()).getModel();
  }
}
