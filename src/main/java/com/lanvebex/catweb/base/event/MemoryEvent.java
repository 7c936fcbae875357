package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 * This generic event object indicates that the available
 * memory is under its low limit 
 *
 */

public class MemoryEvent extends EventObject {

  /**
   * Memory under low limit
   */
  static public final int UNDER_LOW_LIMIT = 0;

  /**
   * Memory over low limit
   */
  static public final int OVER_LOW_LIMIT = 1;

  /**
   * Whether event indicates under or over low memory limit
   */
  private int type;

  /** 
   * Constructor
   */
  public MemoryEvent(Object source, int type) {
    super(source);
    // The type is expected to be UNDER_LOW_LIMIT or OVER_LOW_LIMIT. It is not checked.
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
