/*
 * Adds a command identifier to a Swing menu item; it is given at construction, read back through
 * getID and never changed afterwards.
 */
package com.lanvebex.PPRNBGraphApplet.popup;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item of the graph's contextual menu that carries the identifier of
 * the command it launches.
 */
public class GraphMenuItem extends JMenuItem
{
  private String id;

  public GraphMenuItem(String label, Icon icon, String id)
  {
    super(label, icon);
    this.id = id;
  }

  /**
   * @return the identifier of the command of the item
   */
  public String getID()
  {
    return id;
  }
}
