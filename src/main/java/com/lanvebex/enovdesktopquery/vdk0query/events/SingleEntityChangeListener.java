/*
 * Callback that receives a SingleEntityChangeEvent whenever a single-entity display replaces its
 * model.
 */
package com.lanvebex.enovdesktopquery.vdk0query.events;

/**
 * Module SingleEntityChangeListener.
 *
 * 
 */
public interface SingleEntityChangeListener
{
  public void entityChanged(SingleEntityChangeEvent event);
}
