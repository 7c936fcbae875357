package com.lanvebex.catweb.base.awt.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * An image filter sub-class for defining custom image masks.
 * Mask in AWT notion is a one bit image.
 */
public class MaskedImageFilter extends RGBImageFilter
{

  /**
   * The default brightness threshold for the filter.
   * The brightness (0-255) at which a pixel is set to the background color.
   */
  public final static int DEFAULT_THRESHOLD = 128;

  /**
   * The default color to use for low brightness pixels.
   */
  public final static Color DEFAULT_FOREGROUND = Color.gray;

  /**
   * The default color to use for high brightness pixels.
   */
  public final static Color DEFAULT_BACKGROUND = Color.lightGray;

  /**
   * The mask threshold (0-255).
   */
  private int threshold = DEFAULT_THRESHOLD;

  // "Private" cache for quicker conversion to integer mask values.

  /**
    * Foreground's red color component (0-255).
    */
   private int fr;

   /**
    * Foreground's green color component (0-255).
    */
   private int fg;

   /**
    * Foreground's blue color component (0-255).
    */
   private int fb;

   /**
    * Background's red color component (0-255).
    */
   private int br;

   /**
    * Background's green color component (0-255).
    */
   private int bg;

   /**
    * Background's blue color component (0-255).
    */
   private int bb;

  /**
   * Constructor.
   */
  public MaskedImageFilter()
  {
    this.setForeground(DEFAULT_FOREGROUND);
    this.setBackground(DEFAULT_BACKGROUND);
  }

  /**
   * Constructor.
   */
  public MaskedImageFilter(int threshold)
  {
    this();
    this.setThreshold(threshold);
  }

  /**
   * Constructor.
   */
  public MaskedImageFilter(Color foreground, Color background)
  {
    // The threshold keeps its field default, DEFAULT_THRESHOLD.
    this.setForeground(foreground);
    this.setBackground(background);
  }

  /**
   * Constructor.
   */
  public MaskedImageFilter(int threshold, Color foreground, Color background)
  {
    this.setThreshold(threshold);
    this.setForeground(foreground);
    this.setBackground(background);
  }

  /**
   * Sets a new brightness threshold (0-255).
   */
  public MaskedImageFilter setThreshold(int threshold)
  {
    // Out-of-range values fall back to DEFAULT_THRESHOLD rather than being clamped. For example,
    // 300 gives 128, not 255.
    if (threshold < 0 || threshold > 255)
    {
      this.threshold = DEFAULT_THRESHOLD;
    }
    else
    {
      this.threshold = threshold;
    }
    return this;
  }

  /**
   * Returns the brightness threshold (0-255).
   */
  public int getThreshold()
  {
    return this.threshold;
  }

  /**
   * Sets a new color for low brightness pixels.
   */
  public MaskedImageFilter setForeground(Color foreground)
  {
    // A null color means black.
    if (foreground == null)
    {
      fr = fg = fb = 0;
    }
    else
    {
      fr = foreground.getRed();
      fg = foreground.getGreen();
      fb = foreground.getBlue();
    }
    return this;
  }

  /**
   * Returns the color to be used for low brightness pixels.
   */
  public Color getForeground()
  {
    return new Color(fr, fg, fb);
  }

  /**
   * Sets a new color for high brightness pixels.
   */
  public MaskedImageFilter setBackground(Color background)
  {
    if (background == null)
    {
      br = bg = bb = 0;
    }
    else
    {
      br = background.getRed();
      bg = background.getGreen();
      bb = background.getBlue();
    }
    return this;
  }

  /**
   * Returns the color to be used for high brightness pixels.
   */
  public Color getBackground()
  {
    return new Color(br, bg, bb);
  }

  /**
   * Filters a pixel.
   */
  public int filterRGB(int x, int y, int rgb)
  {
    // The shift sign-extends, so opaque alpha gives a == -1. The later a << 24 restores the same
    // top byte, so alpha passes through unchanged.
    int a   = (rgb & 0xff000000) >> 24;
    int red = (rgb & 0x00ff0000) >> 16;
    int grn = (rgb & 0x0000ff00) >> 8;
    int blu = (rgb & 0x000000ff);

    // Convert to grayscale value.

    int val = (red + grn + blu) / 3;

    // Return the new RGB code (a << 24) | (new red << 16) | (new green << 8) | (new blue)

    if (val < threshold)
    {
      // The channel cache keeps only 0..255 values, so the shifts cannot overlap.
      return (a << 24) | (fr << 16) | (fg << 8) | fb;
    }
    else
    {
      return (a << 24) | (br << 16) | (bg << 8) | bb;
    }
  }

  /**
   * Returns a string representation of this object.
   * @return a string representing this object.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append(this.getClass().getName() + "[");
    buffer.append("threshold=" + threshold);
    buffer.append(",foreground=" + new Color(fr, fg, fb));
    buffer.append(",background=" + new Color(br, bg, bb));
    buffer.append("]");

    return buffer.toString();
  }
}
