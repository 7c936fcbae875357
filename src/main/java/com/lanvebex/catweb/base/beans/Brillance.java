package com.lanvebex.catweb.base.beans;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An instance of this canvas will show a spectrum bar of shades of a color.
 * @see reportPixel
 */

class Brillance extends Canvas implements MouseMotionListener
{
  //
  // Flags
  //

 /**
  *the Color to modify
  * @see #Brillance
  */

  private Color myColor;

 /**
  * the position of the current cursor
  */

  private int currentCursorPosition = 7;

 /**
  * the position of the past Cursor
  */

  private int cursorPositionSave = 7;

  /**
  * the width of the spectrum
  */

  private int mapWidth = 13;

  /**
  * the height of one level
  */

  private int levelHeight = 10;

  /**
  * the height of spectrum
  */

  private int mapHeight = 26*levelHeight;
  
  /**
  * the number of pixel
  */

  private int max = mapWidth*mapHeight;

  /**
  * table which contains the pixel of the spectrum
  */

  private int[] colorPix = new int[max];

  /**
  * table which save the result
  */

  private int[] colorPixSave = new int[max];

  /**
  * the int value of the pixel on which the user click
  */

  private int queryPixel = 0;

 /**    
  * contains the image of the spectrum
  */

  private Image colorMap = null;

 /**    
  * contains the image of the saved spectrum
  */

  private Image colorMapSave = null;

  /**    
  * vector that contains the current color
  * used for the mouse move
  */

  private Vector currentColorVector = new Vector();

 /**    
  * vector that contains the saved colors
  */

  private Vector colorVectorSave = new Vector();

 /**
  * Only numbers the test names, so each spectrum gets a unique name.
  */
 private static int counter = 0;

  //
  // Constructor(s)
  //

 /**
  * the constructor
  */

  public Brillance()
  {

    // ODT for JUnit
    String arg = System.getProperty("OdtParam");
    if (arg != null && arg.equalsIgnoreCase("true"))
    {
      setName("BrillanceSpectrum" + counter);
      counter++;
    }
    // The extra 10 pixels leave a 5-pixel margin above and below the 260-pixel bar, which is 26
    // bands of 10.
    setSize(30, mapHeight+10);
    addMouseMotionListener(this);
    setBrillance(Color.blue);
  }

  //
  // Methods
  //

   /**
   * sets shades of the color
   * @param aColor the new color
   */

  public void setBrillance(Color aColor)
  {
    // A null color throws here.
    myColor = aColor;
    int index = 0;

    int r = myColor.getRed();
    int g = myColor.getGreen();
    int b = myColor.getBlue();
    int min;
    int max;

    Color previousColor = null;
    Color nextColor;

    int value;
    int level = 0;

    currentColorVector.removeAllElements();

    min = Math.min(Math.min(r, g), b);
    max = Math.max(Math.max(r, g), b);
    value = (min+max)/2;
    value = range(value);
    // Cursor Y is the band row plus 8, which accounts for the 5-pixel image offset plus a few
    // pixels toward mid-band.
    currentCursorPosition = (value+8);

    // Reached only if range finds no band, which cannot happen for lightness in 0..255.
    if (value < 0) return;

    // Per-band step in each channel, sized so the bands reach black downward and white upward.
    level = factor(value,min,max);

    // The band holding the original color is drawn first, then progressively darker bands below
    // it.
    index = value*mapWidth;
    int endIndex = levelHeight*mapWidth;

    // fill the part below the revelant level

    while (index < this.max)
    {
      previousColor = new Color(r,g,b);

      if (currentColorVector.size() == 0) currentColorVector.addElement(previousColor);
      else                                currentColorVector.insertElementAt(previousColor,currentColorVector.size());

      for (int k = 0;k<endIndex;k++)
      {
        // Green sits in bits 16-23 and red in bits 8-15, matching the DirectColorModel masks
        // below.
        colorPix[index+k] = (r<<8)+(g<<16)+b;
      }

      // Each channel is floored at 0, so the lowest bands can turn pure black.
      if (r>0) r = Math.max(r-level,0);
      if (g>0) g = Math.max(g-level,0);
      if (b>0) b = Math.max(b-level,0);

      index +=endIndex;
    }

    // fill the part uper the revelant level

    r = myColor.getRed();
    g = myColor.getGreen();
    b = myColor.getBlue(); 

    // Bands above the original row get lighter, capped at 255. Each is inserted at the front, so
    // the vector stays top-to-bottom.
    index = (value-levelHeight)*mapWidth;

    while (index > -1)
    {
      if(r<255) r = Math.min((r+level),255);
      if(g<255) g = Math.min((g+level),255);
      if(b<255) b = Math.min((b+level),255);

      nextColor = new Color(r,g,b);

      currentColorVector.insertElementAt(nextColor,0);

      for (int k = 0;k<endIndex;k++)
      {
       colorPix[index+k] = (r<<8)+(g<<16)+b;
      }
      
      index -=endIndex;
    }

    // The red mask is 0x00ff00 and the green mask is 0xff0000, the same swapped layout used to
    // fill colorPix.
    colorMap = createImage(new MemoryImageSource(mapWidth,mapHeight,new DirectColorModel(24,0x00ff00,0xff0000,0xff),colorPix,0,mapWidth));
  }

  /**
  * computes the multiple
  * @param value the zone where the multiple had to apply
  * @param valMin the minimum of rgb color code
  * @param valMax the maximum of rgb color code
  * @return the multiple value by which the spectrum will increase or decrease
  * @see #range
  */

  private int factor(int value,int valMin,int valMax)
  {
    int val;

    // 130 is half the bar height. Dark colors scale from the max channel down, light colors from
    // the min channel up. For example, value 210 with max 200 gives 200/(50/10-1)+0.5, which is
    // 50.
    if (value < 130)
    {
      val = (int) (valMax/((((float)(mapHeight - value))/levelHeight)-1)+0.5);
    }

    else
    {
      val = (255 - valMin);

      val = (int) (val/(((float)value/levelHeight)-1) + 0.5);
    }

    return val;
  }

   /**
  * sets the zone that configure the spectrum
  * @param val the lightness of the color
  * @return the zone in the spectrum
  */

  private int range(int val)
  {
    int i = 0;
    boolean nouvelleZone = false;

    // Finds the 10-pixel band holding val. Lightness is inverted, so light colors map toward the
    // top. For example, val 135 matches at 130, i becomes 140, and the result is 260-140+10 = 130.
    // For val 35, i becomes 40 and the result is 260-40-10 = 210.
    while ((i <= mapHeight) && !(nouvelleZone))
    {
      if (val >= i && val < i+levelHeight)
      {
        nouvelleZone = true;
      }
      i +=levelHeight;
    }

    // i is one level past the matching zone here
    if (nouvelleZone)
    {
      if (i < 130) i = mapHeight - i - levelHeight;
      else         i = mapHeight - i + levelHeight;
    }
    else           i = -1;

    return i;
  }

 /**
   * sets the cursor on a new position for a given color
   * @param color
   * @see paint
   */

  public void setColor(Color aColor)
  {
    if (!currentColorVector.isEmpty())
    {
      if (getIndex(currentColorVector,aColor) != -1)
      {
        // Vector index n is band n from the top. The tip Y is 10*(n+1), which puts the cursor on
        // that band.
        currentCursorPosition = (10*(getIndex(currentColorVector,aColor)+1));
        repaint();
      }
      else if (getIndex(colorVectorSave,aColor) != -1)
      {
        
        // Restores the spectrum saved by applyAction when the color belongs to it, rather than
        // rebuilding.
        colorMap = colorMapSave;
        currentColorVector = (Vector)colorVectorSave.clone();
        currentCursorPosition = cursorPositionSave;
        System.arraycopy(colorPixSave,0,colorPix,0,max);

        repaint();
      }
      else       setBrillance(aColor);
    }
    else         setBrillance(aColor);

    repaint();
  }

   /**
   * returns the index of the color
   * @param vector contains the color applied
   * @param color
   * @see setColor
   */

  private int getIndex(Vector colorVect, Color aColor)
  {
   Enumeration elms = colorVect.elements();

   Color myColor = null;

   while (elms.hasMoreElements())
    {
      myColor = (Color)elms.nextElement();
      if (aColor.equals(myColor))
      {
        // Returns the first equal color, so repeated shades (clipped at 0 or 255) resolve to the
        // topmost band.
        return colorVect.indexOf(myColor);
      }
    }

    return -1;

  }

   public void applyAction()
  {
    // Snapshot for setColor. The image is shared by reference and the pixels are copied.
    colorVectorSave = (Vector)currentColorVector.clone();
    colorMapSave = colorMap;
    cursorPositionSave = currentCursorPosition;
    System.arraycopy(colorPix,0,colorPixSave,0,max);
  }

  /**
   * @return the color on which the user has clicked
   * @see MouseDragged
   */

   public Color reportPixel()
  {
    // Decodes the swapped layout: bits 8-15 are red, bits 16-23 green, the low byte blue.
    return new Color((queryPixel%65536)/256,queryPixel/65536,queryPixel%256);
  }

 /**
   * paint the spectrum and the cursor
   * @see drawCursor
   */

  public void paint(Graphics g)
  {
    // The image is drawn 5 pixels down, so mouse Y maps to row y-5.
    g.drawImage(colorMap,0,5,null);
    g.setColor(Color.black);
    g.drawRect(0,5,mapWidth,mapHeight);
    drawCursor(g);
  }

  /**
   * paint the cursor
   * @param g
   * @see paint
   */

  private void drawCursor(Graphics g)
  {
    int triangleXPoints[] = new int[3];
    int triangleYPoints[] = new int[3];

    triangleXPoints[0] = mapWidth+1;
    triangleXPoints[1] = mapWidth+8;
    triangleXPoints[2] = mapWidth+8;

    triangleYPoints[0] = currentCursorPosition;
    triangleYPoints[1] = currentCursorPosition+4;
    triangleYPoints[2] = currentCursorPosition-4;

    g.setColor(Color.black);
    g.drawPolygon(triangleXPoints,triangleYPoints,3);
    g.fillPolygon(triangleXPoints,triangleYPoints,3);
  }

  /**
   * saves the current position of the cursor
   * @see applyAction
   */

  public void saveColorCursor()
  {
    cursorPositionSave = currentCursorPosition;
  }
  
  /**
   * restores the saved position of the cursor
   * @see applyAction
   */

   public void setColorCursor()
  {
    currentCursorPosition = cursorPositionSave;
  }

  //
  // MouseMotionAdapter
  //

  /**
   * Invoked when the mouse button has been moved on a component.
   * Does nothing.
   */

  public void mouseMoved(MouseEvent evt)
  {
    
  }

 /**
   * Invoked when a mouse button is pressed on a component and then dragged.  
   * The cursor's position is set with the current position of the mouse. 
   * The int value of the pixel where the cursor is now is saved in queryPixel 
   */

  public void mouseDragged(MouseEvent evt)
  {
    int x  = evt.getX();
    int y  = evt.getY();

    // Keeps the cursor on the bar. For y in 8..259, row y-5 stays within the 260 rows.
    if (y <= 7 || y >= 260) return;

    // keep the pixel lookup inside the spectrum when dragging beside it
    x = Math.max(0, Math.min(x, mapWidth-1));

    currentCursorPosition = y;

    queryPixel = colorPix[x+(y-5)*mapWidth];

    repaint();
  }

}
