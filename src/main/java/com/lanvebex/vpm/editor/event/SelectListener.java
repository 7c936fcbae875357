/*
 * Listener interface through which a SelectEvent is handed to methodCalled.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface SelectListener extends EventListener {
  public void methodCalled(SelectEvent se);
}
