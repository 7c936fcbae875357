package com.lanvebex.catweb.base.catlet.command;

import java.util.EventListener;

/**
 * This interface is for objects interested in receiving CommandEvents. They should register with
 * the Command via its addCommandListener method.
 * 
 * @see CommandEvent
 */
public interface CommandListener extends EventListener
{
   /**
    * Called for SELECTED events; commandUnselected for UNSELECTED ones, from
    * Command.fireCommandEvent.
    */
   public void commandSelected(CommandEvent e);

   public void commandUnselected(CommandEvent e);
}
