/*
 * Draws a side view of a bounding sphere, with the near and far clipping planes shown as vertical
 * lines that the user can drag with the mouse. Distances and pixel columns are converted both ways
 * through boundingCenterPix, centerDistance and scale, using distance = centerDistance + (column -
 * boundingCenterPix) * scale. The setters, setBounds and setCenterDistance turn distances into
 * columns, and mouseDragged turns columns back into distances that callers read through the
 * getters. A drag starts only when mousePressed finds the pointer within sensibility pixels of an
 * enabled line, and it ends on mouseReleased.
 */
package com.lanvebex.catweb.remote.view;

import com.lanvebex.catweb.visu.util.BoundingSphere;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ClippingCanvas extends Component implements MouseMotionListener, MouseListener {

  // -------------------------------------------------------------------------
  // -- Internal Members
  // -------------------------------------------------------------------------

  // Sizes and positions
  private int width, height;
  private int minWidth = 200;
  private int minHeight = 98;

  /**
   * World units per pixel, found as the sphere radius divided by its radius in pixels, so a column
   * offset times scale gives a distance offset.
   */
  private float scale;
  /**
   * Pixel tolerance on either side of a plane line, inside which a press arms a drag and a hover
   * shows the hand cursor.
   */
  private int sensibility = 5;
  private int boundingRadiusPix, boundingCenterPix;
  /**
   * Pixel columns of the near and far lines; paint masks everything left of near and right of far.
   */
  private int nearPlanePos, farPlanePos;
    
  // The bounding sphere
  private BoundingSphere boundingSphere;
    
  // Clipping planes parameters
  private float nearPlaneDistance;
  private float farPlaneDistance;
  private float centerDistance;
  /**
   * The enable flags gate mousePressed, and the ready flags mark a drag in progress from press to
   * release.
   */
  private boolean dragNearEnabled;
  private boolean dragFarEnabled;
  private boolean readyToDragNear;
  private boolean readyToDragFar;
    
  // Cursor manipulation
  private Cursor oldCursor;
    
  // Color
  private Color orange = new Color(255, 185, 0);
  private Color blue   = new Color(0, 0, 130);  

    
    
  // -------------------------------------------------------------------------
  // -- Constructor 
  // -------------------------------------------------------------------------
    
  public ClippingCanvas(BoundingSphere sphere, float centerdistance) {
	width = minWidth;
	height = minHeight;
	this.boundingSphere = sphere;
	centerDistance = centerdistance;
	boundingCenterPix = width/2;
	boundingRadiusPix = height/2 - height/20;
	scale = boundingSphere.getRadius() / (float)boundingRadiusPix;
 	// With the default 200 by 98 size, the centre column is 100 and the radius is 49 - 4 = 45
 	// pixels, so the lines start at columns 55 and 145, which is centerDistance minus and plus the
 	// sphere radius.
 	nearPlanePos = boundingCenterPix - boundingRadiusPix;
 	farPlanePos = boundingCenterPix + boundingRadiusPix;
	// The starting distances are pixel offsets from the centre times scale, relative to
	// centerDistance.
	nearPlaneDistance = centerDistance + (nearPlanePos - boundingCenterPix) * scale;
 	farPlaneDistance = centerDistance + (farPlanePos - boundingCenterPix) * scale;
 	dragNearEnabled = false;
	dragFarEnabled = false;
 	readyToDragNear = false;
 	readyToDragFar = false;
	  
 	// The component listens to its own mouse events, so press, move, drag and release all update
 	// this instance's fields.
 	addMouseMotionListener (this);
	addMouseListener (this);
	setBackground (Color.black);
  }
  
  // -------------------------------------------------------------------------
  // -- Methods 
  // -------------------------------------------------------------------------

  // ----------------------------------------------------------------------
  // close plane
  // ----------------------------------------------------------------------
  public void setNearEnabled(boolean near){
		
	dragNearEnabled = near;
  }
  
  // ----------------------------------------------------------------------
  public float getNearPlaneDistance(){
		
	return nearPlaneDistance;
  }
    
  // ----------------------------------------------------------------------
  public void setNearPlaneDistance(float d){
    nearPlaneDistance = d;
	// The column is clamped to 1..width-2, but the stored distance keeps the unclamped value, so
	// the getter returns d even when the line is pinned at an edge.
	nearPlanePos = boundingCenterPix + (int)((d - centerDistance)/ scale);
	if (nearPlanePos <= 1)
		nearPlanePos = 1;
	else if (nearPlanePos >= width-1)
		nearPlanePos = width-2;
    repaint();
  }

  // ----------------------------------------------------------------------
  // far plane
  // ----------------------------------------------------------------------
  public void setFarEnabled(boolean enabled){
	dragFarEnabled = enabled;
  }

  // ----------------------------------------------------------------------
  public float getFarPlaneDistance(){
    return farPlaneDistance;
  }

  // ----------------------------------------------------------------------
  public void setFarPlaneDistance(float d){
	farPlaneDistance = d;
	// Uses the same conversion as the near plane but clamps to 2..width-1; for example, with width
	// 200 a distance that maps to column 250 is drawn at 199.
	farPlanePos = boundingCenterPix + (int)((d - centerDistance)/scale);
	if (farPlanePos <= 1)
		farPlanePos = 2;
	else if (farPlanePos >= width-1)
		farPlanePos = width-1;
    repaint();
  }
  
  // ----------------------------------------------------------------------
  public Dimension getMinimumSize() {
    return new Dimension(minWidth, minHeight);
  }
  
  // ----------------------------------------------------------------------
  public Dimension getPreferredSize() {
    Rectangle r = getBounds();
    if (r.width < minWidth)
      return new Dimension(minWidth, minHeight);
    // Width follows the current bounds with minWidth as a floor, while height stays at minHeight
    // whatever the bounds are.
    return new Dimension(r.width, minHeight);
  }
  
  // ----------------------------------------------------------------------
  public Dimension getSize() {
    // Returns the preferred size instead of the real bounds, so callers of getSize always see
    // height minHeight.
    return getPreferredSize();
  }
  
  // ----------------------------------------------------------------------
  public void setBounds(int x, int y, int w, int h) {
	super.setBounds(x, y, w, h);
	// The width block runs first so that the height block converts distances with the updated
	// centre column.
	if (w != width) {
	  width = w;
	  boundingCenterPix = width/2;
	  nearPlanePos = boundingCenterPix + (int)((nearPlaneDistance - centerDistance)/ scale);
	  farPlanePos = boundingCenterPix + (int)((farPlaneDistance - centerDistance)/scale);
	  if (farPlanePos <= 1)
		farPlanePos = 2;
	  else if (farPlanePos >= width-1)
		farPlanePos = width-1;
	  if (nearPlanePos <= 1)
	    nearPlanePos = 1;
	  else if (nearPlanePos >= width-1)
		nearPlanePos = width-2;
	}
	if (h != height) {
	  height = h;
	  // A height of 0 or 1 gives a radius of 0, so the float division makes scale infinite and
	  // both conversions below place the lines on the centre column.
	  boundingRadiusPix = height/2 - height/20;
	  scale = boundingSphere.getRadius() / (float)boundingRadiusPix;
	  nearPlanePos = boundingCenterPix + (int)((nearPlaneDistance - centerDistance)/ scale);
	  farPlanePos = boundingCenterPix + (int)((farPlaneDistance - centerDistance)/ scale);
	  if (farPlanePos <= 1)
		farPlanePos = 2;
	  else if (farPlanePos >= width-1)
		farPlanePos = width-1;
	  if (nearPlanePos <= 1)
	    nearPlanePos = 1;
	  else if (nearPlanePos >= width-1)
		nearPlanePos = width-2;
	}
  }
  
  // ----------------------------------------------------------------------
  public void setBounds(Rectangle r) {
	setBounds(r.x, r.y, r.width, r.height);
  }

  // ----------------------------------------------------------------------
  // -- Paint Method
  // ----------------------------------------------------------------------
  public void paint(Graphics g) {
	// Draws background rectangle
	g.setColor(blue);
	setBackground(blue);
	g.fillRect(0,0,width, height);
	// Draws bounding sphere
	g.setColor(orange);
	// The disk is filled before the blue masks are drawn, so only the part of the sphere between
	// the two lines stays orange.
	g.fillOval(boundingCenterPix-boundingRadiusPix, height/2 - boundingRadiusPix, boundingRadiusPix*2, boundingRadiusPix*2);
	// Masks the clipped regions outside the near and far planes
	if (nearPlanePos < width){
		g.setColor(blue);
		g.fillRect(0, 0, nearPlanePos, height);
		g.setColor(Color.white);
		g.drawLine(nearPlanePos, 0, nearPlanePos, height);
	} 
	if (farPlanePos < width) {
		g.setColor(blue);
		g.fillRect(farPlanePos, 0, width-farPlanePos, height);
		g.setColor(Color.white);
		g.drawLine(farPlanePos, 0, farPlanePos, height);
	}
	// Draws bounding sphere circle
	g.setColor(Color.white);
	// The outline is drawn after the masks, so the whole circle stays visible over the clipped
	// regions.
	g.drawOval(boundingCenterPix-boundingRadiusPix, height/2 - boundingRadiusPix, boundingRadiusPix*2, boundingRadiusPix*2);
	// Draws cross hair cursor in center
    g.drawLine(width/2-5,height/2,width/2+5,height/2);
    g.drawLine(width/2,height/2-5,width/2,height/2+5);
  }

  // ----------------------------------------------------------------------
  // -- Events Management
  // ----------------------------------------------------------------------
  public void mousePressed(MouseEvent e) {
	// Checks if a far or near plane drag starts
	if(Math.abs(e.getX()-farPlanePos)<sensibility && dragFarEnabled) {
		// The far line is tested first, so when both lines lie within sensibility of the press,
		// only the far plane is armed.
		readyToDragFar = true;
	} else if (Math.abs(e.getX()-nearPlanePos)<sensibility && dragNearEnabled) {
		readyToDragNear = true;
	}
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  
  public void mouseReleased(MouseEvent e) {
	// Drag is finished
	readyToDragNear = false;
	readyToDragFar = false;
  }

  public void mouseMoved(MouseEvent e) {
	// While a drag is armed, the cursor is left as it is.
	if (readyToDragNear || readyToDragFar)
	  return;
	int eventnear = e.getX();
	// Checks if cursor position is on clipping plane
	if (Math.abs(eventnear-farPlanePos)<sensibility || Math.abs(eventnear-nearPlanePos)<sensibility) {
		// The hover test ignores the enable flags, so the hand appears over a line even when its
		// drag is disabled; the cursor is saved only when it is not already a hand, so oldCursor
		// keeps the cursor from before the hover.
		if (getCursor().getType() != Cursor.HAND_CURSOR)
		  oldCursor = getCursor();
	    setCursor(new Cursor(Cursor.HAND_CURSOR));
	} else if (getCursor().getType() == Cursor.HAND_CURSOR && oldCursor != null)
	  setCursor(oldCursor);
  }
  
  public void mouseDragged(MouseEvent e) {
	int drag = e.getX();
	  // Ready to drag near plane on left side
	if (readyToDragNear && drag<farPlanePos && (drag > 0 || (drag <= 0 && nearPlanePos > 0))) {
	  
		// The near line follows the pointer while the pointer stays left of the far line, and it
		// is pinned to column 0 once the pointer passes the left edge.
		if (drag > 0)
			nearPlanePos = drag;
		else 
			nearPlanePos = 0;
		// During a drag the distance is the offset from the centre times scale, relative to the
		// centerDistance used by the setters.
		nearPlaneDistance = centerDistance + (nearPlanePos - boundingCenterPix) * scale;
		repaint();
	} else if (readyToDragNear && drag>=farPlanePos && nearPlanePos < farPlanePos){
	  // avoid dragging near plane over far plane
		nearPlanePos = farPlanePos;
		// When the pointer reaches the far line, the near line snaps onto it, so near never passes
		// far.
		nearPlaneDistance = centerDistance + (nearPlanePos - boundingCenterPix) * scale;
		repaint();
	} else if (readyToDragFar && drag>width/2 && drag>nearPlanePos && 
			( drag<width || (drag >= width && nearPlanePos < width) ) ) {
	  // Ready to drag far plane on right side
		if (drag < width)
			farPlanePos = drag;
		else
			farPlanePos = width;
		// The far line moves only while the pointer is right of both the centre column and the
		// near line, and it is pinned at column width past the right edge.
		farPlaneDistance = centerDistance + (farPlanePos - boundingCenterPix) * scale;
		repaint();
	} else if (readyToDragFar && ( drag<=nearPlanePos && nearPlanePos>width/2 && farPlanePos>nearPlanePos 
	  		|| (drag<=width/2 && nearPlanePos < width/2 && farPlanePos > width/2)) ){
	  // avoid dragging far plane over near plane
	  	if (nearPlanePos > width/2)
			farPlanePos = nearPlanePos;
		else
			farPlanePos = width / 2;
		// For example, with width 200 and near at 120, dragging far to 110 sets far to 120; with
		// near at 80, dragging far to 90 sets it to the centre column 100.
		farPlaneDistance = centerDistance + (farPlanePos - boundingCenterPix) * scale;
		repaint();
	}
  }
  
  // ----------------------------------------------------------------------
  public void setBoundingSphere(BoundingSphere sp){

	  boundingSphere = sp;
	  // Only scale is recomputed here: the columns and distances keep their values and no repaint
	  // is asked for, until a setter or a size change recomputes them.
	  scale = boundingSphere.getRadius() / (float)boundingRadiusPix;
  }
  
  // ----------------------------------------------------------------------
  public void setCenterDistance(float d){
  	centerDistance = d;
	// Unlike the two distance setters, these columns are not clamped, so they can fall outside the
	// component; paint draws a mask only when its column is below width.
	nearPlanePos = boundingCenterPix + (int)((nearPlaneDistance - centerDistance)/scale);
	farPlanePos = boundingCenterPix + (int)((farPlaneDistance - centerDistance)/scale);
	repaint();
  }
}
