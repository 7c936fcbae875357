package com.lanvebex.catweb.misc.panel;

/**
 * Container whose background is an image (or, when it is not transparent, its background
 * color); the panels of this package draw on it. The drawing is the one of
 * com.lanvebex.catweb.base.awt.BitmapPanel.
 */
public class BitmapPanel extends com.lanvebex.catweb.base.awt.BitmapPanel
{
  public BitmapPanel()
  {
    super();
  }
}
