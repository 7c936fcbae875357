package com.lanvebex.catweb.base.awt.image;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * An image filter sub-class that XORs bright pixels with a color.
 */
public class XORImageFilter extends RGBImageFilter
{

  /**
   * The default brightness threshold for the filter.
   * The brightness (0-255) from which a pixel is XORed with the xor color.
   */
  public final static int DEFAULT_THRESHOLD = 128;

  /**
   * The default color to use.
   */
  public final static Color DEFAULT_XOR_COLOR = PortalColors.getColor("Selection.Background");

  /**
   * The xor threshold (0-255).
   */
  private int threshold = DEFAULT_THRESHOLD;

  /**
   * Components of the xor color (0-255).
   */
  private int xr;
  /**
   * These are filled by setXORColor; null gives 0, which leaves pixels unchanged.
   */
  private int xg;
  private int xb;

  /**
   * Constructor.
   */
  public XORImageFilter()
  {
    this.setXORColor(DEFAULT_XOR_COLOR);
  }

  /**
   * Constructor.
   */
  public XORImageFilter(int threshold)
  {
    this();
    this.setThreshold(threshold);
  }

  /**
   * Constructor.
   */
  public XORImageFilter(Color color)
  {
    this.setXORColor(color);
  }

  /**
   * Constructor.
   */
  public XORImageFilter(int threshold, Color color)
  {
    this.setThreshold(threshold);
    this.setXORColor(color);
  }

  /**
   * Sets a new brightness threshold (0-255).
   */
  public XORImageFilter setThreshold(int threshold)
  {
    // Out-of-range values fall back to DEFAULT_THRESHOLD rather than being clamped.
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
   * Sets a new xor color.
   */
  public XORImageFilter setXORColor(Color color)
  {
    // A null color gives 0,0,0, and XOR with zero makes the filter an identity.
    if (color == null)
    {
      xr = xg = xb = 0;
    }
    else
    {
      xr = color.getRed();
      xg = color.getGreen();
      xb = color.getBlue();
    }
    return this;
  }

  /**
   * Returns the color used for xor.
   */
  public Color getXORColor()
  {
    return new Color(xr, xg, xb);
  }

  /**
   * Filters a pixel.
   */
  public int filterRGB(int x, int y, int rgb)
  {
    int a   = (rgb & 0xff000000) >> 24;
    int red = (rgb & 0x00ff0000) >> 16;
    int grn = (rgb & 0x0000ff00) >> 8;
    int blu = (rgb & 0x000000ff);

    // Convert to grayscale value.

    int val = (red + grn + blu) / 3;

    // Return the new RGB code (a << 24) | (new red << 16) | (new green << 8) | (new blue)

    if (val < threshold)
    {
      // Pixels below the threshold pass through untouched, alpha included.
      return rgb;
    }
    else
    {
      // Each channel stays within 0..255 after XOR. For example, white with xor color (0,0,128)
      // gives (255,255,127).
      return (a << 24) | ((red ^ xr) << 16) | ((grn ^ xg) << 8) | (blu ^ xb);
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
    buffer.append(",xor color=" + new Color(xr, xg, xb));
    buffer.append("]");

    return buffer.toString();
  }
}
