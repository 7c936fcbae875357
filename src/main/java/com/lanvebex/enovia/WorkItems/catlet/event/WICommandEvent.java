/*
 * Command event naming a method, its main tree node and an optional second node.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

public class WICommandEvent extends DynamicSingleEObjectEvent {

  private WITreeNode _extraobject = null;

  public WICommandEvent(Object source, WITreeNode data, WITreeNode extraObject, String methodName) {

    super(source, data, methodName);
    _extraobject = extraObject;
  }

  /**
   * Exposes the inherited protected node getter publicly under a command-specific name.
   */
  public final WITreeNode  getCommandObject() {
    return getObject();
  }

  final public WITreeNode  getExtraObject() {
    return _extraobject;
  }
}
