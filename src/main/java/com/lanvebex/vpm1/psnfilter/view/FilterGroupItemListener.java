package com.lanvebex.vpm1.psnfilter.view;

// If a FilterGroupItem has listeners, they must implement this interface.

public interface FilterGroupItemListener {
  /**
   * Called after any button in the item is clicked, once the model has been updated.
   */
  public void itemChanged (FilterGroupItem item);
}
