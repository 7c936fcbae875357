/*
 * Command event that additionally carries a callback object, returned unchanged by getCallback.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.command.WICommandCallback;

public class WICallbackCommandEvent extends WICommandEvent {

  private WICommandCallback _callback = null;

  public WICallbackCommandEvent(Object source, WITreeNode data, String methodName, WICommandCallback callback) {

    // Passes null for the extra object, so getExtraObject on these events always returns null.
    super(source, data, null, methodName);
    _callback = callback;
  }

  public final WICommandCallback  getCallback() {

    return _callback;
  }
}
