package com.lanvebex.catweb.base.catlet.command;

import java.util.EventObject;

/**
 * A CommandEvent occurs when a Command has been selected or unselected.
 * 
 * @see CommandListener
 * @see Command
 */
public class CommandEvent extends EventObject
{

   private Command command;
   private int state;
   private int mode;

   public final static int SELECTED = 0; // The command is started
   public final static int UNSELECTED = 1; // The command is stopped

    /* command one shot or permanent */
   public final static int ONESHOT = 0;
   public final static int PERMANENT = 1;

    /* the same values under the names some commands use: RUN and UNSELECT as state,
       STATE_UNSELECTED (the command does not stay selected) and STATE_SELECTED as mode */
   public final static int RUN = SELECTED;
   public final static int UNSELECT = UNSELECTED;
   public final static int STATE_UNSELECTED = ONESHOT;
   public final static int STATE_SELECTED = PERMANENT;

   /**
    * Creates a new CommandEvent.
    * 
    * @param target The source of the command event.
    * @param state The state of the command (selected or unselected).
    */
   public CommandEvent(Object target, Command command, int state, int mode)
   {
      super(target);
      this.command = command;
      this.state = state;
      this.mode = mode;
   }

   /**
    * Events built without a mode count as PERMANENT.
    */
   public CommandEvent(Object target, Command command, int state)
   {
      this(target, command, state, PERMANENT);
   }

   /**
    * @return   The command generating this event
    */
   public Command getCommand()
   {
      return command;
   }

   /**
    * @return   The state of the command
    */
   public int getState()
   {
      return state;
   }

   public int getMode()
   {
      return mode;
   }
}
