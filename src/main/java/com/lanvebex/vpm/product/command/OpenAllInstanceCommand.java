/*
 * Opens instances at every level by reusing the single-instance open command, changing only
 * getLevel.
 */
package com.lanvebex.vpm.product.command;

public class OpenAllInstanceCommand extends OpenOneInstanceCommand {

  // -1 means all levels
  public int getLevel() {
    return -1;
  }

}
