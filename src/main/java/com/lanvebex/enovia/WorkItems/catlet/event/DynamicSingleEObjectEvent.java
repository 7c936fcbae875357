/*
 * Adds a method-name string to the single-node event; the getter is final, so subclasses cannot
 * change what it reports.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

public class DynamicSingleEObjectEvent extends SingleEObjectEvent {

  private String _methodName = null;

  public DynamicSingleEObjectEvent (Object px, WITreeNode data, String methodName) {
    super(px, data );
    _methodName = methodName;
  }

  final public  String getMethodName() {
    return _methodName;
  }
}
