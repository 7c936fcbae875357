package com.lanvebex.catweb.base.beans;

/**
 * Each Panel with several important widgets managed by a bean should implement this interface.
 * It is safe to do so regarding the specifc list of fields that you want manage.
 */

public interface BeanAggregateInterface
{
  /**
   * A function which will be invoked by BeanEditor when new attributes are set.
   * This function is declared public in order to be callable easily but you can
   * consider it as a protected function.
   */

  public Object[] getBeans();

}
