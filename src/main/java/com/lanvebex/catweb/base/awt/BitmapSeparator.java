package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;

/**
 * Composante représentant un séparateur, horizontal ou vertical
 */
public class BitmapSeparator extends ImageCanvas
{
  // 0 pour une image verticale et 1 pour une horizontale
  public static final int VERTICAL = 0;
  /**
   * Each orientation loads the image whose file name carries the opposite letter.
   */
  public static final int HORIZONTAL = 1;

  protected int orientation;

  private int epaisseur = 4;
  private Color color;

  private static Image imageH = ImageLoader.loadImagefromClassRoot("Resources/ToolbarV.gif");
  private static Image imageV = ImageLoader.loadImagefromClassRoot("Resources/ToolbarH.gif");

  protected BitmapSeparator()
  {
  }

  /**
   * Separateur vertical ou horizontal selon l'orientation
   */
  public BitmapSeparator(int orientation)
  {
    this();
    // Any other value leaves no image and orientation at 0.
    if(orientation == VERTICAL)
      setVertical();
    else if(orientation == HORIZONTAL)
      setHorizontal();
  }

  public void setHorizontal()
  {
    orientation = HORIZONTAL;
    setImage(imageH);
  }

  public void setVertical()
  {
    orientation = VERTICAL;
    setImage(imageV);
  }
}
