/*
 * A JFrame subclass whose two constructors only forward to JFrame's no-argument and title
 * constructors.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JFrame;

public class CATJFrame extends JFrame
{
  public CATJFrame()
  {
    super();
  }

  public CATJFrame(String title)
  {
    super(title);
  }
}
