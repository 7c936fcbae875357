package com.lanvebex.PPRNBbase.interfaces;

/**
 * Widget that does its work when it is shown.
 */
public interface PPRActivateIF
{
   /** Called when the widget is shown for the first time. */
   public void activate();

   /** Called when the widget is shown again. */
   public void activateAgain();
}
