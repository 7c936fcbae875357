package com.lanvebex.corefoundation.BOEvent;

/**
 * The BO Process context Listener interface.
 *
 */
public interface BOProcessContextListener {

  /**
   * Event raised from a BO Process Context.
   */
  public void BOProcessContextEventPerformed(BOProcessContextEvent _event);
}
