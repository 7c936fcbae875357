/*
 * AWT component that draws an image inside a two-pixel bevel, light on the top and left edges and
 * dark on the bottom and right, and reports the fixed size given at construction as both its
 * minimum and preferred size.
 */
package com.lanvebex.catweb.dsarstartup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class FramedImage extends Component
{
  private Image image;

  private int w, h;

  // Colors used to draw the frame
  private Color darkColor = new Color(106, 106, 106);

  private Color lightColor = new Color(228, 228, 228);

  /** Creates the component.
   *  @param img The image to put into the frame. If it is <B>null</B>, it
   *             is not displayed.
   *  @param w The minimum witdh of the component.
   *  @param h The minimum height of the component.
   */
  FramedImage (Image img, int w, int h)
  {
    this.image = img;
    this.w = w;
    this.h = h;
  }

  /** Paints the component */
  public void paint (Graphics g)
  {
    int width = getSize().width;
    int height = getSize().height;

    // Frame it
    g.setColor(lightColor);
    // Two lines per side make a two-pixel border, which is why the image below is drawn at (2, 2).
    // It is not scaled, so any part beyond the component's bounds is clipped.
    g.drawLine(0, 0, width - 1, 0);
    g.drawLine(0, 1, width - 1, 1);
    g.drawLine(0, 0, 0, height - 1);
    g.drawLine(1, 0, 1, height - 2);
    g.setColor(darkColor);
    g.drawLine(width - 1, height - 1, width - 1, 1);
    g.drawLine(width - 1, height - 1, 1, height - 1);
    g.drawLine(width - 2, height - 2, width - 2, 2);
    g.drawLine(width - 2, height - 2, 2, height - 2);

    // Image
    if (image != null) g.drawImage(image, 2, 2, this);
  }

  /**
   * Goes straight to paint, with no background clearing of its own before repainting.
   */
  public void update (Graphics g) { paint(g); }

  public Dimension getMinimumSize ()
  {
    return new Dimension(w, h);
  }

  /**
   * Layouts that honour preferred size therefore give the component exactly w by h.
   */
  public Dimension getPreferredSize ()
  {
    return getMinimumSize();
  }
}
