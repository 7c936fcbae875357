/*
 * Pairs the entity model before a change with the one after it, for delivery to each registered
 * listener's entityChanged.
 */
package com.lanvebex.enovdesktopquery.vdk0query.events;

import com.lanvebex.enovdesktopquery.vdk0query.components.LightEntityModel;

/**
 * Module SingleEntityChangeEvent.
 *
 * 
 */
public class SingleEntityChangeEvent
{
  /**
   * Either side may be a default empty model, for example after a search that selects nothing.
   */
  private LightEntityModel _originalNode;
  private LightEntityModel _changedNode;

  public SingleEntityChangeEvent(LightEntityModel originalNode, LightEntityModel changedNode)
  {
    _originalNode = originalNode;
    _changedNode = changedNode;

  }

  public LightEntityModel getOriginalNode()
  {
    return _originalNode;
  }

  public LightEntityModel getChangedNode()
  {
    return _changedNode;
  }

}
