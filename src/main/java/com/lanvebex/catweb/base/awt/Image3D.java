package com.lanvebex.catweb.base.awt;

import java.awt.Image;

/**
 * This class hold an AWT image and provides for a local reference 
 */
public class Image3D 
{
  /**
   * Transient, so the image is left out when this holder is serialized and is null afterwards.
   */
  private transient Image image;
  
  /** Creates a new instance of Image3D */
  public Image3D(Image img) 
  {
    image = img;
  }
  
  /**
   * Get the underlying AWT image for this object
   * @return the underlying AWT image for this object
   */
  public Image getImage()
  {
    return image;
  }
}
