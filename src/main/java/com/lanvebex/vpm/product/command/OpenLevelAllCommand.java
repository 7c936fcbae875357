/*
 * Opens levels across the whole tree by reusing the level-opening command, changing only getLevel.
 */
package com.lanvebex.vpm.product.command;

public class OpenLevelAllCommand extends OpenLevelOnCommand {

  // -1 means all levels
  public int getLevel() {
    return -1;
  }

}
