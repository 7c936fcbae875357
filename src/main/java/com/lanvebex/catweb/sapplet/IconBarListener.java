package com.lanvebex.catweb.sapplet;

/**
 * Listener told by an IconBar of the icon the user pressed.
 */
public interface IconBarListener {

  /**
   * Called when an icon of the bar is pressed.
   * @param id the id given to the icon by IconBar.addIcon
   */
  public void pressIcon(int id);
}
