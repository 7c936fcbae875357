/*
 * Receives dynamic prompt events carrying a method name and query types.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WIDynamicPromptEventListener extends EventListener {

  void wiDynamicPrompt (WIDynamicPromptEvent wiDynamicPromptEvent);

}
