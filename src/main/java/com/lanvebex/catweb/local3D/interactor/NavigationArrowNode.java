/*
 * Draws a thick, semi-transparent green arrow with black edges; its bend follows the input
 * device's rotation speeds and its length follows its speed. Each draw builds a chain of nSlices+1
 * positions and local frames from a fixed start, turning each frame by the horizontal and then the
 * vertical rotation. It then fills a head on the last frame and a tapering tail back to the first.
 * The arrow uses its own fixed camera, an identity model matrix and no depth test, so drawing
 * order decides what covers what. The renderer's projection, model matrix, depth, lighting and
 * transparency settings are restored afterwards.
 */
package com.lanvebex.catweb.local3D.interactor;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Scene graph leaf displaying the guiding arrow when navigating with the mouse.
 */
public class NavigationArrowNode extends Leaf {

	/**
	 * Number of tail segments; the frame arrays hold nSlices+1 entries, with index 0 at the tail
	 * end and nSlices at the base of the head.
	 */
	private int nSlices = 12;
	/**
	 * Half-width of the tail at its far end (slice 0); getWidth tapers it linearly to width2.
	 */
	private float width1 = 0.15f;
	/**
	 * Half-width of the tail where it meets the head, and the offset of the head's inner corners
	 * a1 and b1.
	 */
	private float width2 = 0.1f;
	/**
	 * Half-width of the head base, and also the distance from the head base to its tip.
	 */
	private float width3 = 0.2f;

	/**
	 * Total arrow length at speed 0; lengthMax is reached at speed 1, so a speed of 0.2 gives 0.3
	 * + 0.2 * 0.4 = 0.38.
	 */
	private float lengthMin = 0.3f;
	private float lengthMax = 0.7f;

	/**
	 * Fixed camera whose projection replaces the renderer's while the arrow is drawn.
	 */
	private Viewpoint3D arrowVP = null;

	/**
	 * Epaisseur de la flèche de direction
	 */
	private float arrowThickness = 0.03f;
	
	/**
	 * Direction droite du point de vue de la flèche de direction
	 */
	private Direction3 arrowVPRight=null;
  /**
   * Local frame for each slice: the travel direction, the sideways axis and the thickness axis,
   * rebuilt on every draw.
   */
  private Direction3[] dir = null;
	private Direction3[] right = null;
	private Direction3[] up = null;
  private Point3[] pos = null;
  private NavigationInputDevice device;
  /**
   * Eye position of arrowVP, read once in the constructor; draw compares it with each frame to
   * choose which faces and edges go first.
   */
  private Point3 arrowVPEye = null;
  private Color color = new Color(0.1f, 0.9f, 0.1f);

  public NavigationArrowNode(NavigationInputDevice inputDevice)
  {
    super();
    device = inputDevice;
    
    arrowVP = new Viewpoint3D();
    PolarViewpointParameters arrowVPParams = new PolarViewpointParameters();
    arrowVPParams.center = new Point3(0,0,0);
    arrowVPParams.head = 1.2217305f;
    arrowVPParams.pitch = 0.0f;
    arrowVPParams.roll = (float) Math.PI/2;
    arrowVPParams.distance = 6.0f;
    arrowVP.setPolar(arrowVPParams);
    arrowVP.setFocusDistance(1.0f);
    arrowVP.setFarPlaneDistance(1.0e7f);
    arrowVP.setNearPlaneDistance(0.5f);
    arrowVP.setConicFlag(true);
    
    // Read once because this class never changes arrowVP after construction.
    arrowVPRight = arrowVP.getRightDirection();
    arrowVPEye = arrowVP.getEyePosition();
    dir = new Direction3[nSlices+1];
    right = new Direction3[nSlices+1];
    up = new Direction3[nSlices+1];
    pos = new Point3[nSlices+1];
  }
  
  public void draw(VRD vrd, int mode) {
		boolean depthState = vrd.getDepthTestBit();
		boolean oldLightingState = vrd.getLightingBit();
		boolean oldTransparencyState = vrd.getTransparencyBit();
		byte oldTransparencyAlpha = vrd.getTransparencyAlpha();
		vrd.enableLighting(false);
		vrd.enableLineSmooth(true);
	 	vrd.enableDepthTest(false);
		// Copy of the current projection, put back at the end of draw.
		Matrix4 oldProjMatrix = new Matrix4(vrd.getProjectionMatrix());
		vrd.pushModelMatrix();					// save previous model matrix
		vrd.setModelMatrix(Matrix4.getIdentity());		// setup the projection specific to the arrow
		Dimension dim = vrd.getCanvasSize();

		vrd.setProjection(arrowVP.getProjectionMatrix(dim.width,dim.height));   
    
    float linkval = device.getSpeed();   
		float length = lengthMin + linkval* (lengthMax - lengthMin);
		// From here on, length is the step between two consecutive slice positions.
		length = length/nSlices;
		
		// Rotation applied at each slice; it builds up along the chain, so a horizontal speed of
		// 0.1 turns each slice by 0.02 and the head by twelve times that relative to the tail.
		float hValue_scale = device.getHRotationSpeed()*0.2f;
    float vValue_scale = device.getVRotationSpeed()*0.2f;
		
    // Start frame: the tail end sits at (0, 0, -1.5) pointing along -x, with right along +y and up
    // along +z.
    pos[0] = new Point3(0.0f, 0.0f, -1.5f);
		dir[0] = new Direction3(-1.0f, 0.0f, 0.0f);
		right[0] = new Direction3(0.0f, 1.0f, 0.0f);
		up[0] = new Direction3(0.0f, 0.0f, 1.0f);
		int i;
		
    Matrix4 hRot = new Matrix4();  		
		hRot.setRotation(new Vector3(0.0f, 0.0f, 1.0f), hValue_scale);
		
    Matrix4 vRot = new Matrix4();

    Direction3 workVect;
    Direction3 workVect2;
		// Each step turns the previous direction, up and right about the fixed z axis. It then
		// turns direction and up about that new right axis, and moves the position by length along
		// the new direction.
		for (i = 1; i <= nSlices; i++) {
      workVect = hRot.mult(dir[i-1]);
      workVect2 = hRot.mult(up[i-1]);
			right[i] = hRot.mult(right[i-1]);
			vRot.setRotation(right[i], vValue_scale);
			dir[i] = vRot.mult(workVect);  
			up[i] = vRot.mult(workVect2);
			pos[i] = pos[i-1].add(dir[i].mult(length));
		}
		
		// draw the arrow head, compute and draw its front side
		Point3 P = pos[nSlices];
		// a and b are the head base corners and c is its tip; the points ending in 2 are lifted by
		// arrowThickness along up, and a1, b1, na and nb mark where the tail joins the head.
		Direction3 r = right[nSlices];
		Direction3 d = dir[nSlices];
		Direction3 u = up[nSlices];
		Point3 a = P.add(r.mult(width3));
		Point3 b = P.add(r.mult(-width3));
		Point3 c = P.add(d.mult(width3));
    Point3 a2 = a.add(u.mult(arrowThickness));
		Point3 b2 = b.add(u.mult(arrowThickness));
		Point3 c2 = c.add(u.mult(arrowThickness));
		Point3 a1 = P.add(r.mult(width2));
		Point3 b1 = P.add(r.mult(-width2));
    Point3 na = a1.add(u.mult(arrowThickness));
    Point3 nb = b1.add(u.mult(arrowThickness));
		
		vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
		vrd.setColor(this.color);
		

    Vector3 VPvector = new Vector3(arrowVPEye, P);
    // With depth testing off, later primitives cover earlier ones. A positive dot product means up
    // points away from the eye, so the lifted outline is drawn first, then the faces, then the
    // lower outline on top. The else branch reverses this order.
    if ( Vector3.dot(VPvector, u) > 0.0f ) {
      vrd.enableTransparency(false);
      vrd.setColor(Color.black);
      vrd.drawLine3(a2.x, a2.y, a2.z,
                    na.x, na.y, na.z);
      vrd.drawLine3(b2.x, b2.y, b2.z,
                    nb.x, nb.y, nb.z);
      
      vrd.drawLine3(b2.x, b2.y, b2.z,
                    c2.x, c2.y, c2.z);
      vrd.drawLine3(c2.x, c2.y, c2.z,
                    a2.x, a2.y, a2.z);
      
      // draw the arrow head
      vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
      vrd.setColor(this.color);
      vrd.drawQuad(a, c, c2, a2);
      vrd.drawQuad(b, c, c2, b2);
      vrd.drawTriangle(a2, b2, c2);
      vrd.drawTriangle(a, b, c);
      vrd.drawQuad(a, a1, na, a2);
      vrd.drawQuad(b, b1, nb, b2);
      
      
		vrd.enableTransparency(false);
		vrd.setColor(Color.black);
     vrd.drawLine3(a.x, a.y, a.z,
                   a1.x, a1.y, a1.z);
     vrd.drawLine3(b.x, b.y, b.z,
                   b1.x, b1.y, b1.z);
     
     vrd.drawLine3(b.x, b.y, b.z,
                   c.x, c.y, c.z);
     vrd.drawLine3(c.x, c.y, c.z,
                   a.x, a.y, a.z);    
      
    } else {
      vrd.enableTransparency(false);
      vrd.setColor(Color.black);
      vrd.drawLine3(a.x, a.y, a.z,
                    a1.x, a1.y, a1.z);
      vrd.drawLine3(b.x, b.y, b.z,
                    b1.x, b1.y, b1.z);
      
      vrd.drawLine3(b.x, b.y, b.z,
                    c.x, c.y, c.z);
      vrd.drawLine3(c.x, c.y, c.z,
                    a.x, a.y, a.z);
      
      // draw the arrow head
      vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
      vrd.setColor(this.color);
      vrd.drawQuad(a, c, c2, a2);
      vrd.drawQuad(b, c, c2, b2);
      vrd.drawTriangle(a, b, c);
      vrd.drawTriangle(a2, b2, c2);
      vrd.drawQuad(a, a1, na, a2);
      vrd.drawQuad(b, b1, nb, b2);
      
      
      vrd.enableTransparency(false);
      vrd.setColor(Color.black);
      
      vrd.drawLine3(a2.x, a2.y, a2.z,
                    na.x, na.y, na.z);
      vrd.drawLine3(b2.x, b2.y, b2.z,
                    nb.x, nb.y, nb.z);
      
      vrd.drawLine3(b2.x, b2.y, b2.z,
                    c2.x, c2.y, c2.z);
      vrd.drawLine3(c2.x, c2.y, c2.z,
                    a2.x, a2.y, a2.z);   
    }
    
    // Vertical edges at the two back corners of the head, drawn in the black still set by the
    // preceding outline.
    vrd.drawLine3(a.x, a.y, a.z,
                  a2.x, a2.y, a2.z);
    vrd.drawLine3(b.x, b.y, b.z,
                  b2.x, b2.y, b2.z);
    
    // Width at slice i+1 for the current segment. Starting at width2 makes the first tail segment
    // meet the head's inner corners, and carrying curw forward lets neighbouring segments share
    // their edges.
    float currentWidth = width2;
			
		// compute the sides of the tail
		for (i = nSlices -1; i >= 0; i--) {
			float curw = getWidth(i);
			r = right[i];
			u = up[i];
			a = pos[i].add(r.mult(curw));
			b = pos[i].add(r.mult(-curw));
      a2 = a.add(u.mult(arrowThickness));
			b2 = b.add(u.mult(arrowThickness));
			
			r = right[i+1];
			u = up[i+1];
			c = pos[i+1].add(r.mult(currentWidth));
			c2 = pos[i+1].add(r.mult(-currentWidth));
      na = c.add(u.mult(arrowThickness));
      nb = c2.add(u.mult(arrowThickness));
			
			// Only the segment touching the head draws the vertical edges at slice nSlices.
			if (i==nSlices -1) {
        vrd.drawLine3(c.x, c.y, c.z,
                      na.x, na.y, na.z);
        vrd.drawLine3(c2.x, c2.y, c2.z,
                      nb.x, nb.y, nb.z);
       	}
			// draw tail side						
			vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
			vrd.setColor(this.color);
			// One side quad is drawn before the outlines and the other after them. The choice
			// depends on whether the segment heads towards arrowVP's right, which decides which
			// side ends up on top.
			if (Vector3.dot(arrowVPRight, dir[i+1]) > 0) {
				vrd.drawQuad(b, c2, nb, b2);
			} else {
				vrd.drawQuad(a,c,na,a2);
			}
			
			Vector3 VPvector2 = new Vector3(arrowVPEye, pos[i+1]);
			// Same eye test as for the head, applied per segment, deciding whether the lifted or
			// the lower outline is drawn last.
			if ( Vector3.dot(VPvector2, u) > 0.0f ) {
        vrd.enableTransparency(false);
        vrd.setColor(Color.black);
        vrd.drawLine3(a2.x, a2.y, a2.z,
                      na.x, na.y, na.z);
        vrd.drawLine3(b2.x, b2.y, b2.z,
                      nb.x, nb.y, nb.z);
        
				// draw tail front
				vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
				vrd.setColor(this.color);
				vrd.drawQuad(a2, b2, nb, na);
				vrd.drawQuad(a, b, c2, c);				
        vrd.enableTransparency(false);
        vrd.setColor(Color.black);
				vrd.drawLine3(a.x, a.y, a.z,
                      c.x, c.y, c.z);
        vrd.drawLine3(b.x, b.y, b.z,
                      c2.x, c2.y, c2.z);
			} else {
        vrd.enableTransparency(false);
        vrd.setColor(Color.black);
				vrd.drawLine3(a.x, a.y, a.z,
                      c.x, c.y, c.z);
        vrd.drawLine3(b.x, b.y, b.z,
                      c2.x, c2.y, c2.z);
				// draw tail front
        vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
        vrd.setColor(this.color);
        vrd.drawQuad(a2, b2, nb, na);
        vrd.drawQuad(a, b, c2, c);
        vrd.enableTransparency(false);
        vrd.setColor(Color.black);
        vrd.drawLine3(a2.x, a2.y, a2.z,
                      na.x, na.y, na.z);
        vrd.drawLine3(b2.x, b2.y, b2.z,
                      nb.x, nb.y, nb.z);
			}
			
			// draw tail side						
			vrd.enableTransparency(true, (byte) 0x80); // response in 50 % of the light
			vrd.setColor(this.color);
			if (Vector3.dot(arrowVPRight, dir[i+1]) > 0) {
				vrd.drawQuad(a,c,na,a2);
			} else {
				vrd.drawQuad(b, c2, nb, b2);
			}
			// The next, lower segment uses this width at its front end.
			currentWidth = curw;
		}
		
    
		
		// After the loop, a, b, a2 and b2 hold the corners at slice 0, which these calls use to
		// cap the tail end.
		vrd.enableTransparency(true, (byte) 0x80); // to see the lines
		vrd.setColor(this.color);
		// close the end of the tail
		vrd.drawQuad(a, b, b2, a2);
		
		vrd.enableTransparency(false);
		vrd.setColor(Color.black);
		vrd.drawLine3(a.x, a.y, a.z,
                  b.x, b.y, b.z);
    vrd.drawLine3(a.x, a.y, a.z,
                  a2.x, a2.y, a2.z);
    vrd.drawLine3(b.x, b.y, b.z,
                  b2.x, b2.y, b2.z);
    vrd.drawLine3(b2.x, b2.y, b2.z,
                  a2.x, a2.y, a2.z);
		
		
		
		
		// restore previous state
		vrd.setProjection(oldProjMatrix);		// back to previous projection
		vrd.popModelMatrix();					// and model matrix
			
		// Depth, lighting and transparency return to their saved values, while line smoothing is
		// switched off rather than restored.
		vrd.enableTransparency(oldTransparencyState, oldTransparencyAlpha);
		vrd.enableLineSmooth(false);
		vrd.enableLighting(oldLightingState);
		vrd.enableDepthTest(depthState);
	}

	public void dispose() {
    super.dispose();
    device = null;
  }
	
	public int getNodeType() {
	  return 519;
	}

	/**
	 * Linear approximation of the width at rank i out of nSlices
	 */
	private float getWidth(int i) {
		// i = 0 gives width1 (0.15), i = 6 gives 0.125, and i = nSlices gives width2 (0.1).
		float result = width1 + i*(width2 - width1)/nSlices;
		return result;
	}

  public void setColor(Color color) {
    this.color = color;
  }
  
  /**
   * Moves the colour halfway towards c by averaging each channel with integer division, so (26,
   * 230, 26) towards (255, 0, 0) gives (140, 115, 13).
   */
  public void graduateTo(Color c) {
    int outRed = (this.color.getRed() + c.getRed()) / 2;
    int outGreen = (this.color.getGreen() + c.getGreen()) / 2;
    int outBlue = (this.color.getBlue() + c.getBlue()) / 2;
    
    this.color = new Color(outRed, outGreen, outBlue);
  }
}
