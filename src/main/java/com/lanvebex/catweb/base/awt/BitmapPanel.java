package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.ImageObserver;

/**
 * BitmapPanel
 * Cette classe fournit une composante java qui d?finit le fond d'un container par
 * une image. Les images sont g?r?es en asynchrone.
 */
public class BitmapPanel extends Container
{
  /**
   * Null means no background image; paint then fills only when not transparent.
   */
  protected Image  backImg;			  //Image  de fond
  private   boolean    scaled     = true;    //Etend l'image au panneau
  private   boolean    verticalTiling    = false;
  private	 boolean    horizontalTiling  = false;
  private   boolean    imageCentered	= false;	//si l'image est centree sur le panneau
  boolean transparent = true;


  private int      imgWidth   = 0;           //Largeur de l'image de fond
  private int      imgHeight  = 0;           //Hauteur de l'image de fond

  Insets       myInset = new Insets(0,0,0,0);

  public BitmapPanel()
  {
    super();
    setLayout(new FlowLayout(FlowLayout.CENTER));
    setBackground(PortalColors.getBackground());
  }

  public BitmapPanel(Image img)
  {
    this();
    setImage(img);
  }

  public BitmapPanel(Image img, boolean bscaled)
  {
    this(img);
    setScale(bscaled);
  }

  public boolean isDoubleBuffered()
  {
    return true;
  }

  /** Retourne la taille minimum
   *  Cette méthode n'a rien de spécifique par rapport ? l'implémentation par défaut de la méthode
   *  d'AWT. Seules les dimentsions de la hauteur minimale et de la largeur minimale sont =
   *  ? la hauteur sp?cifi?e par l'image de fond.
   */
  public Dimension getMinimumSize()
  {
    Dimension dim = null;

    //On commence par r?cup?rer les dimensions par d?faut
	if (getLayout() != null)
		dim = getLayout().minimumLayoutSize(this);
	else
		dim = new Dimension(200,70);
    if(backImg == null)
        return dim;
    // Scaled or centered images adapt to the panel, so the layout size is kept as is.
    if(scaled || imageCentered)
        return dim;

    if ( !verticalTiling )
    {
      // getWidth/getHeight return -1 while the image is still loading; those dimensions are left
      // to the layout.
      if (imgHeight != -1)
        dim.height = imgHeight;
    }

    if ( !horizontalTiling )
    {
      if (imgWidth != -1)
        dim.width = imgWidth;
    }

    return dim;
  }

  /** Retourne la plus grande taille disponible
   *  Cette méthode n'a rien de spécifique par rapport ? l'implémentation par défaut de la méthode
   *  d'AWT. Seules les dimentsions de la hauteur préférée et de la largeur préférée sont =
   *  ? la hauteur sp?cifi?e par l'image de fond.
   */
  public Dimension getPreferredSize()
  {
    Dimension dim = null;

    //On commence par r?cup?rer les dimensions par d?faut
	if (getLayout() != null)
		dim = getLayout().preferredLayoutSize(this);
	else
		dim = getMinimumSize();
    if(backImg == null)
        return dim;
    if(scaled || imageCentered)
        return dim;

    if ( !verticalTiling )
    {
      if (imgHeight != -1)
        dim.height = imgHeight;
    }

    if ( !horizontalTiling )
    {
      if (imgWidth != -1)
        dim.width = imgWidth;
    }

    return dim;
  }

  /** Retourne la dimension courante du container
   *  Cette méthode n'a rien de spécifique par rapport ? l'implémentation par défaut de la méthode
   *  d'AWT. Seules les dimentsions de la hauteur et de la largeur peuvent etre celles de l'image de fond.
   */
  public Dimension getSize()
  {

    if(backImg == null)
        return super.getSize();
    if(scaled || imageCentered)
        return super.getSize();
    Dimension dim = super.getSize();


    if ( !verticalTiling )
    {
      if (imgHeight != -1)
        dim.height = imgHeight;
    }

    if ( !horizontalTiling )
    {
      if (imgWidth != -1)
        dim.width = imgWidth;
    }

    return dim;
  }



  //Positionne l'image de fond
  public void setImage(Image img)
  {
      this.backImg = img;

      if (backImg == null)
      {
          // Without an image a 16x16 size is kept, which also stops the tiling loops from stepping
          // by zero.
          imgWidth = 16;
          imgHeight = 16;
      }
      else
      {
          imgWidth = backImg.getWidth(this);
          imgHeight = backImg.getHeight(this);
      }
  }

  //Etend ou non l'image au panneau
  public void setScale(boolean bScale)
  {
      this.scaled = bScale;
      // Turning scaling off enables tiling in both directions; calling the tiling setters
      // afterwards overrides this.
      if (bScale == false)
      {
          verticalTiling    = true;
          horizontalTiling  = true;
      }
      else
      {
          verticalTiling    = false;
          horizontalTiling  = false;
      }
  }

  //Tuile ou non l'image en vertical
  public void setVerticalTiling(boolean bTiling)
  {
      verticalTiling = bTiling;
  }

  //Tuile ou non l'image en horizontal
  public void setHorizontalTiling(boolean bTiling)
  {
      horizontalTiling = bTiling;
  }

  public void setBitmapCentered(boolean bCentered)
  {
    this.imageCentered = bCentered;
    // Centering switches off scaling and tiling, since paint checks scaled first and tiling only
    // when not centered.
    if(bCentered)
	{
      this.verticalTiling   = false;
      this.horizontalTiling = false;
	  this.scaled = false;
	}
  }

  public void setTransparent(boolean bTransparent)
  {
	this.transparent = bTransparent;
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  //Dessin de l'image recadree sur la taille du panneau
  public void paint(Graphics g)
  {

      if(backImg != null)
      {
          Dimension dim;

          dim = getSize();
          if(scaled)
              g.drawImage(backImg, 0, 0, dim.width, dim.height, this);
          else
		  {
			  if(imageCentered)
			  {
				if(!transparent)
				{
				  g.setColor(getBackground());
				  g.fillRect(0,0,dim.width,dim.height);
				}
				// Example: a 100-wide panel with a 40-wide image draws at x = 30.
				int info = (dim.width - imgWidth) / 2;
				int info2 = (dim.height - imgHeight) /2;
				g.drawImage(backImg, info, info2, this);
			  }
			  else
			  {
				  // A disabled direction gives a limit of 0, so the loop draws one row or column
				  // at 0.
				  int  info = horizontalTiling ? dim.width : 0;
				  int info2 = verticalTiling ? dim.height : 0;

				  if (imgWidth <= 0 || imgHeight <= 0)
				  {
					  imgWidth = backImg.getWidth(this);
					  imgHeight = backImg.getHeight(this);
				  }
				  if (imgWidth > 0 && imgHeight > 0)
				  for(int x = 0; x <= info; x += imgWidth)
				  {
					  for(int y = 0; y <= info2; y += imgHeight)
						  g.drawImage(backImg, x, y, this);
				  }
			  }
		  }
      }
     else
      {
		if (!transparent)
		{
		  Dimension dim;
		  dim = getSize();
		  g.setColor(getBackground());
		  g.fillRect(0,0,dim.width,dim.height);
		}
	  }

      //Et dessin des composantes
      super.paint(g);
  }

  //Permet la detection de la recuperation de l'image
  public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height)
  {
    if ((infoFlags & ImageObserver.ALLBITS) != 0)
	repaint();
    // Returning false once loading has finished or aborted stops further notifications.
    return (infoFlags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0;
  }

}
