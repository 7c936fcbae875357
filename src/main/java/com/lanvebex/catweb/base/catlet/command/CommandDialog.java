/*
 * A dialog that, once closed, can tell a chosen command's listeners that the command was
 * unselected.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;

import java.awt.Frame;

public class CommandDialog extends CATletDialog
{

   private Command commandToStop;

   public CommandDialog(Frame frame, String title)
   {
      super(frame, title);
   }

   public void stopCommandOnClose(Command command)
   {
      commandToStop = command;
   }

   public void closeDialog()
   {
      // The dialog closes first; then, if stopCommandOnClose registered a command, its listeners
      // get an UNSELECTED, PERMANENT event.
      super.closeDialog();

      if (commandToStop != null)
      {
         CommandEvent event = new CommandEvent(this, commandToStop,
               CommandEvent.UNSELECTED, CommandEvent.PERMANENT);
         commandToStop.fireCommandEvent(event);
      }
   }

}
