/*
 * Single-node event with a method name, whose node is made public through getPersistenceObject
 * wrapping the protected inherited getter.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

public class WIPersistenceEvent extends DynamicSingleEObjectEvent {

  public WIPersistenceEvent(Object source, WITreeNode data, String methodName) {
    super(source, data, methodName);
  }

  final public WITreeNode  getPersistenceObject() {

    return getObject();
  }
}
