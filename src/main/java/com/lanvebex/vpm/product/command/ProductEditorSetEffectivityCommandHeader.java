package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * This is the class responsible for controlling the menu activation/deactivation.
 * The header's method InstanceSelected is called when the user makes a new selection,
 * therefore we can use it to activate/deactivate the menu item accordingly.
 */
public class ProductEditorSetEffectivityCommandHeader extends ProductEditorConfigMenuBaseHeader {
  
  /**
   * Delegates to the base header when the new Set Effectivity menu is activated on the server,
   * otherwise hides the menu item.
   */
  public void InstanceSelected(InstanceSelectedEvent theInstanceSelectedEvent) {
    // The server flag is checked on every new selection, so the menu item follows the flag each
    // time the user selects.
    if(ENOVServerFlags.isNewSetEffectivityMenuActivated()){
        super.InstanceSelected(theInstanceSelectedEvent);
    } else {
        // While the flag is off the item stays hidden whatever was selected.
        super.setVisible(false);
    }
  }
}
