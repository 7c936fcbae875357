/*
 * Receives the steps of a context menu exchange, with separate methods for creation requests,
 * display requests and selections.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ContextualMenuListener  extends EventListener 
{
  public void contextualMenuCreationAsked(ContextualMenuEvent event);

  public void contextualMenuDisplayAsked(ContextualMenuEvent event);

  public void contextualMenuSelected(ContextualMenuEvent event);
}
