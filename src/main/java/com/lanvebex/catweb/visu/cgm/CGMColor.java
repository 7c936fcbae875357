package com.lanvebex.catweb.visu.cgm;

import java.awt.Color;

/**
 * A class that defines the colors read by the decoder.
 */
public class CGMColor {
  
  /**
   * Color.
   */
  protected Color color;
  
  /**
   * Color Index.
   */
  protected long colorIndex;
  
  /**
   * Constructor. Creates a CGMColor from a Color and an index.
   * @param color Color
   * @param colorIndex long
   */
  public CGMColor(Color color, long colorIndex)
  {
    // No copy is taken; the caller's Color is shared.
    this.color = color;
    this.colorIndex = colorIndex;
  }
  
  /**
   * Returns the Color attribute.
   * @return Color
   */
  public Color getColor()
  {
    return this.color;
  }
  
  /**
   * Returns the Index attribute.
   * @return long
   */
  public long getIndex()
  {
    return this.colorIndex;
  }
  
  /**
   * Disposes.
   */
  public void dispose() {
    // Only the colour is released; getColor returns null afterwards while getIndex still works.
    this.color = null;
  }
  
}
