/*
 * Command whose only action is to report itself unselected as soon as it starts; its other
 * lifecycle methods do nothing.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

public class LaunchRulesCommand extends Command {

   /**
    * Creates a new LaunchRulesCommand object.
    */
   public LaunchRulesCommand() {}

   public void initialize() {
   }

   public void start() {
      this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }

   public void suspend() {
   }

   public void resume() {
   }

   public void stop() {
   }

   public void cleanup() {
   }

}
