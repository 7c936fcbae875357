package com.lanvebex.catweb.base.beans;

/**
 * A bean Editor shall implement this interface to be supported by the
 * systematic bean edition mode.
 */

public interface BeanContainerInterface extends BeanAggregateInterface
{
  /**
   * Called by the bean edition mode to hand the edited bean to the editor.
   */
  public void  setBean(Object aBean);
  public Object getBean();
}
