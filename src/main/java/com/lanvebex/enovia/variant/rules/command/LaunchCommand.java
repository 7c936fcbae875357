package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * Command for launching the panel from the CATweb layout.
 *
 */
public class LaunchCommand extends Command {

  /**
   * No setup is needed; start() does all the work.
   */
  public void initialize()
  {
	  //Nothing to implement yet.
  }

  public void start()
  {
	  // Registers the rules editor action before the event is fired so listeners see it.
	  CommonSupport.createActionwithType("RULES_EDITOR");
      // The event code 1 is passed as is to the command framework.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void suspend()
  {
	  //Nothing to do.
  }

  public void resume()
  {
      //Nothing to do.
  }

  public void stop()
  {
      //Nothing to implement yet.
  }

  public void cleanup()
  {
      //Nothing to implement yet.
  }
}
