/*
 * Receives a tree node holding the results of a dynamic prompt.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventListener;

public interface WIDynamicPromptCallbackListener extends EventListener {

  void wiDynamicPromptCallback (WITreeNode wiResults);

}
