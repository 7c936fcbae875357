package com.lanvebex.catweb.basev4.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * Canvas showing the near and far clipping planes relative to the eye,
 * with draggable plane markers.
 */
public class ClippingCanvas extends JComponent
                            implements MouseMotionListener, MouseListener
{

//************************************************************************
//--- ATTRIBUTES ---
//************************************************************************

//GUI    
    
  private int minWidth = 200;
  /**
   * Height is fixed at this value by getPreferredSize, so only the width follows the parent
   * layout.
   */
  private int minHeight = 70;
  
  private int width;
  private int height;
  /**
   * Half-width in pixels of the hit zone around a plane marker, used both for the hand cursor and
   * for starting a drag.
   */
  private int sensibility = 5;

//Model size--------------------------------------------------------
//------------------------------------------------------------------
  // All this values are in pixels
  private int boundingRadiusPix;
  /**
   * Pixel position along the horizontal axis, computed from boundingCenter with the same scale as
   * the planes.
   */
  private int boundingCenterPix;

  /**
   * The eye sits at x = 0 and the focus plane at x = width/2, so pixel = width * distance / (2 *
   * focusDistance).
   */
  private int nearPlanePos;
  private int farPlanePos;
//------------------------------------------------------------------

//size---------------------------------------------------------------
//-------------------------------------------------------------------
  // All this values are distances
  private float boundingRadius;
  private float boundingCenter;

  private float nearPlaneDistance;
  private float farPlaneDistance;

  /**
   * Distance mapped to the middle of the canvas; every pixel position is divided by it, so it must
   * not be zero.
   */
  private float focusDistance;
//--------------------------------------------------------------------
  
//Other things--------------------------------------------------------
//---------------------------------------------------------------------------
  
  private boolean readyToDragNear;
  private boolean readyToDragFar;
  
  private Cursor oldCursor;
  
//************************************************************************
//--- CONSTRUCTORS AND DESTRUCTORS ---
//************************************************************************

  public ClippingCanvas() 
  {
    super(); 
    
    // Initialisation of GUI parameters
    width = minWidth;
    height= minHeight;
    
    //Initialisation of the pixel positions
    nearPlanePos = 10;
    // With width 200 this puts the far plane at 150, halfway between the focus plane and the right
    // edge.
    farPlanePos = (int)((width * 1.5)/2);

    // Integer division happens before the float conversion, so an odd width drops its half pixel.
    focusDistance = width/2;
    nearPlaneDistance = 0.1f;
    // Matches farPlanePos above: 1.5 times the focus distance maps to 1.5 * width / 2 pixels.
    farPlaneDistance = focusDistance * 1.5f;
    
    readyToDragNear = false;
    readyToDragFar = false;

    addMouseMotionListener(this);
    addMouseListener(this);

    setBackground(Color.black);
  }

//************************************************************************
//--- GETTERS / SETTERS ---
//************************************************************************

  public float getNearPlaneDistance() 
  {
    return nearPlaneDistance;
  }

  public void setNearPlaneDistance(float nearPlaneDistance)
  {
    //update distance value
    this.nearPlaneDistance = nearPlaneDistance;

    //update its pixel representation
    nearPlanePos = (int)(width*nearPlaneDistance/(2*focusDistance));

    System.out.println("SetNearPlane: width " + width + " nearPlane " + nearPlanePos + 
    " dist " + nearPlaneDistance);

    repaint();
  }

  public float getFarPlaneDistance() 
  {
    return farPlaneDistance;
  }

  public void setFarPlaneDistance(float farPlaneDistance)
  {
    //update distance value
    this.farPlaneDistance = farPlaneDistance;
    
    //update its pixel representation
    farPlanePos = (int)(width*farPlaneDistance/(2*focusDistance));

    // A far plane in front of the focus plane is not accepted; both the pixel position and the
    // distance are reset to 1.5 times the focus.
    if (farPlanePos < width/2)
    {
      //Critical case we are forced to change the distance
      //the far plane is behind the focus plane
      farPlanePos = (int)((width * 1.5)/2);

      // The stored distance differs from the argument in this case, so callers should read it back
      // through getFarPlaneDistance.
      this.farPlaneDistance = focusDistance*1.5f;
    }

    System.out.println("SetFarPlane: width " + width + " farPlane " + farPlanePos + 
    " dist " + this.farPlaneDistance);

    repaint();
  }
  
  
  public void setFocusDistance(float focusDistance) {

    // Zero would make every pixel conversion divide by zero, so it falls back to the half width as
    // a distance.
    if (focusDistance == 0)
      focusDistance = width/2;

    this.focusDistance = focusDistance;

    System.out.println("SetFocusDistance: " + focusDistance);

    //Update all the pixel values
    farPlanePos = (int)(width * farPlaneDistance /(2*this.focusDistance));

    if (farPlanePos < width/2)
    {
      //Critical case we are forced to change the distance
      //the far plane is behind the focus plane

      //Update the pixel value
      farPlanePos = (int)((width * 1.5)/2);
 
      // Uses the parameter, which already holds the fallback value when zero was passed.
      farPlaneDistance = focusDistance*1.5f;
    }

    nearPlanePos = (int)(width*nearPlaneDistance/(2*this.focusDistance));
    
    boundingCenterPix = (int)(width*boundingCenter/(2*this.focusDistance));

    boundingRadiusPix = (int)(width*boundingRadius/(2*this.focusDistance));

    repaint();
  }


  public float getFocusDistance() 
  {
    return focusDistance;
  }
    
//************************************************************************
//--- COMPONENT STANDARD METHODS ---
//************************************************************************  

  public Dimension getMinimumSize() {
    return new Dimension(minWidth, minHeight);
  }

  public Dimension getPreferredSize() {
    Rectangle r = getBounds();
    // Height is always minHeight; the width never drops below minWidth.
    if (r.width < minWidth)
      return new Dimension(minWidth, minHeight);
    else
      return new Dimension(r.width, minHeight);
  }

  public Dimension getSize() {
    return getPreferredSize();
  }

  public void setBounds(int x, int y, int width, int height) {
    // The parent is updated first so the component really moves even when the width is unchanged.
    super.setBounds(x, y, width, height);

    //If the width is unchanged, only store the new size
    if (width == this.width) {
      //Update the GUI values
      this.width = width;
      this.height = height;
    }
    else {
      // Width changed

      this.width = width;
      this.height = height;

      //Update all the values (the pixel values are
      //no more up to date with the distances)

      setFocusDistance(focusDistance);

    }
  }

  public void setBounds(Rectangle r) {
    setBounds(r.x, r.y, r.width, r.height);
  }

  public void paint(Graphics gc) {

    if (isEnabled()) {
      //Enabled mode
      gc.setColor(Color.black);
      setBackground(Color.black);
      gc.fillRect(0,0, width, height);
      gc.setColor(Color.white);
    }
    else {
      //Disabled mode
      setBackground(Color.gray);
      gc.setColor(Color.gray);
      gc.fillRect(0,0, width, height);
      gc.setColor(Color.lightGray);
    }

    //Draw the bounding volume area (in red)-------------------------------
    //---------------------------------------------------------------------

    int boundingsphereBegin = boundingCenterPix - boundingRadiusPix;
    int boundingsphereEnd = boundingCenterPix + boundingRadiusPix;

    // The red area is clipped to the canvas and skipped entirely when it lies outside it.
    if (boundingsphereBegin < 0)
      boundingsphereBegin = 0;

    if (boundingsphereEnd > width)
      boundingsphereEnd = width;

    if ((boundingsphereBegin < width)&&(boundingsphereEnd > 0)) {
      //Save the old color (use it after)
      Color oldColor = gc.getColor();
      gc.setColor(Color.red);
      gc.fillRect(boundingsphereBegin, 0, boundingsphereEnd - boundingsphereBegin, height);

      gc.setColor(oldColor);
    }
    
    //Draw the first trace and the vp-------------------------------------
    //---------------------------------------------------------------------

    gc.drawLine(0 , height/2, width, height/2);
    // The two diagonals from the eye at the left edge draw the view cone.
    gc.drawLine(0,height/2, width, 0);
    gc.drawLine(0,height/2, width, height);

    // Planes beyond the right edge are not drawn, but their positions are kept.
    if (nearPlanePos < width)
      gc.drawLine(nearPlanePos, 5, nearPlanePos, height - 5);
    if (farPlanePos < width)
      gc.drawLine(farPlanePos, 5, farPlanePos, height - 5);
    
    //Draw the eyes------------------------------------------------------
    //-------------------------------------------------------------------

    gc.setColor(Color.yellow);
    // The yellow cross marks the focus point in the middle of the canvas.
    gc.drawLine(width/2 - 5, height/2, width/2 + 5, height/2);
    gc.drawLine(width/2, height/2 - 5, width/2, height/2 + 5);
  }
  
//************************************************************************
//--- VIRTUAL METHODS ---
//************************************************************************

  //--------------------------------------------------------------------------
  //--------------------------------------------------------------------------

  public void mousePressed(MouseEvent e) {

    if(!isEnabled())
      return;

    //Find if we are on a case where a click is possible on The Near and Far plane

    //----------------------------------------------------------------
    //Intersection with the far plane---------------------------------

    if (Math.abs(e.getX() - farPlanePos) < sensibility) {
      //We are very near the far Plane
      //We can look if we can drag it
      readyToDragFar = true;
    }

    //Intersection with the near plane---------------------------------

    else if (Math.abs(e.getX() - nearPlanePos) < sensibility) {
      //We are very near the near Plane
      //We can look if we can drag it
      readyToDragNear = true;
    }
      
  }

  public void mouseClicked(MouseEvent e) 
  {
    if (!isEnabled()) 
      return;
  }

  public void mouseReleased(MouseEvent e) {
    
    if (!isEnabled())                                             
      return;

    // Ends any drag; flags stay set only between press and release.
    readyToDragNear = false;
    readyToDragFar = false;
  }

  public void mouseEntered(MouseEvent e) {
    
  }

  public void mouseExited(MouseEvent e) {
    
  }

  public void mouseMoved(MouseEvent e) {
    if (!isEnabled())
      return;

    //If we are in a case where a drag is possible

    if ((!readyToDragNear) && (!readyToDragFar)) {
      
      if ((Math.abs(e.getX() - farPlanePos) < sensibility)||(Math.abs(e.getX() - nearPlanePos) < sensibility)) {
        // The previous cursor is saved only when it is not already the hand, otherwise the hand
        // would be restored later.
        if (getCursor().getType() != Cursor.HAND_CURSOR)
          oldCursor = getCursor();

        setCursor(new Cursor(Cursor.HAND_CURSOR));
      }

      else if (getCursor().getType() == Cursor.HAND_CURSOR) {
          if (oldCursor != null)
            setCursor(oldCursor);
      }
    }
  }
  
  
  public void mouseDragged(MouseEvent e) {

    if (!isEnabled())
      return;

    // The near plane stays left of the far plane and is clamped at 0; once it is at 0, dragging
    // further left does nothing.
    if ((readyToDragNear) && (e.getX() < farPlanePos) && (e.getX() > 0 || ((e.getX() <= 0) && (nearPlanePos > 0)))) {
      //No more negative value authorized
      //If the new near is correct, update the planes values
      if (e.getX() > 0)
        nearPlanePos = e.getX();
      else
        nearPlanePos = 0;

      // Inverse of the pixel formula. Example: focus 100, width 200, pixel 40 gives 100*40/100 =
      // 40. Width/2 is integer division.
      nearPlaneDistance = (focusDistance * nearPlanePos)/(width/2) ;
      repaint();
    }

    else if ((readyToDragNear)&&(e.getX() >= farPlanePos)&&(nearPlanePos < farPlanePos)) {
      //The near plane is dragged onto the far plane
      nearPlanePos = farPlanePos;

      nearPlaneDistance = (focusDistance * nearPlanePos)/(width/2) ;
      repaint();
    }


    else if ((readyToDragFar)&&(e.getX() > width/2) && (e.getX() > nearPlanePos) && ((e.getX() < width)||((e.getX() >= width)&&(nearPlanePos < width)))) {
      //If the new far is correct, update the planes values
      if (e.getX() < width)
        farPlanePos = e.getX();
      else
        farPlanePos = width;

      farPlaneDistance = (focusDistance * farPlanePos)/(width/2) ;
      repaint();
    }

    //If we are at the origin or behind the origin and the nearPlane is farther
    //than the origin we go to the near plane, otherwise to the origin
    else if ((readyToDragFar) && ((e.getX() <= nearPlanePos)&&(nearPlanePos > width/2)&&(farPlanePos > nearPlanePos) || ((e.getX() <= width/2)&&(nearPlanePos < width/2)&&(farPlanePos > width/2)))) {

      if (nearPlanePos > width/2)
        farPlanePos = nearPlanePos;
      else
        farPlanePos = width/2;
      
      farPlaneDistance = (focusDistance * farPlanePos)/(width/2) ;
      repaint();
    }

  }

  public void setBoundingCenter(float boundingCenter) {
    this.boundingCenter = boundingCenter;

    // Not repainted here; the new area shows on the next paint.
    this.boundingCenterPix = (int)(width*boundingCenter/(2*focusDistance));

    System.out.println("set bounding center. width: " + width + " pix " + boundingCenterPix);
  }

  public void setBoundingRadius(float boundingRadius) {
    this.boundingRadius = boundingRadius;

    this.boundingRadiusPix = (int)(width*boundingRadius/(2*focusDistance));

    System.out.println("set bounding radius. width: " + width + " pix " + boundingRadiusPix);
  }
}
