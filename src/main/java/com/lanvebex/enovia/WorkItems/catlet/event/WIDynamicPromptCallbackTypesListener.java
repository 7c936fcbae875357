/*
 * Receives a dynamic prompt's result node together with a hashtable passed alongside it.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventListener;
import java.util.Hashtable;

public interface WIDynamicPromptCallbackTypesListener extends EventListener {

  void wiDynamicPromptCallbackTypes (WITreeNode wiResults, Hashtable twtable);

}
