/*
 * Draws a labelled 3D arrow whose length stays a fixed number of screen millimetres at any zoom.
 * draw converts sizeMM to model units at the origin through the viewpoint. It then draws a shaft,
 * a flat triangular head spread sideways to the view, and a text label beside the head. Lighting
 * is off while drawing and restored afterwards. clone copies the attribute set and shares origin,
 * direction and text with the copy.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Dimension;
import java.awt.Font;

public class FixedArrow3DGP extends DynamicGP {

    protected int sizeMM = 0;
    protected Point3 origin = null;
    protected Direction3 direction = null;
    /**
     * One font object shared by every arrow.
     */
    protected static Font font = new Font("Helvetica", Font.PLAIN, 12);
    protected String text = null;

    public FixedArrow3DGP(Point3 origin, Direction3 direction, int sizeMM, String text) {
	this.sizeMM = sizeMM;
	this.origin = origin;
	this.direction = direction;
	this.text = text;
    }

    public synchronized void draw(VRD vrd, int dplMode) {

	boolean lighting = vrd.getLightingBit();
	vrd.enableLighting(false);

	Dimension d = vrd.getCanvasSize();

	// Calcule deux directions orthogonales a direction joignant la vraie
	// pos de la fleche a sa pos virtuelle

	Viewpoint3D vp = (Viewpoint3D) vrd.getViewpoint();

	// Crossing the arrow with the sight direction gives a side vector perpendicular to both, so
	// the head opens across the screen. When the arrow points along the line of sight the product
	// is near zero, and the viewpoint's right direction is used instead.
	Vector3 dir2 = Vector3.cross(direction, vp.getSightDirection());	
	if (dir2.norm() < 1.e-6) dir2 = vp.getRightDirection();
	dir2.normalize();

	// Example: a ratio of 0.5 and sizeMM 20 give s = 10, so the shaft ends at 8, the tip is at 10
	// and the head base runs 0.4 either side.
	float s = vp.getMMToModelRatio(d.width, d.height, origin) * sizeMM;
	
	float x = origin.x;
	float y = origin.y;
	float z = origin.z;
	
	float xc=origin.x+s*direction.x*0.8f;
	float yc=origin.y+s*direction.y*0.8f;
	float zc=origin.z+s*direction.z*0.8f;
	
	float xt=origin.x+s*direction.x;
	float yt=origin.y+s*direction.y;
	float zt=origin.z+s*direction.z;

	float xh1=xc+dir2.x*s*0.04f;
	float yh1=yc+dir2.y*s*0.04f;
	float zh1=zc+dir2.z*s*0.04f;

	float xh2=xc-dir2.x*s*0.04f;
	float yh2=yc-dir2.y*s*0.04f;
	float zh2=zc-dir2.z*s*0.04f;

	vrd.drawLine3(x,y,z,xc,yc,zc);
	vrd.drawLine3(xt,yt,zt,xh1,yh1,zh1);
	vrd.drawLine3(xt,yt,zt,xh2,yh2,zh2);
	vrd.drawLine3(xh1,yh1,zh1,xh2,yh2,zh2);

	// The label sits 0.12·s sideways from the head base, three times the head half-width, so it
	// clears the head.
	float xa=xc+dir2.x*0.12f*s;
	float ya=yc+dir2.y*0.12f*s;
	float za=zc+dir2.z*0.12f*s;
	vrd.drawText(text,xa,ya,za, font, false) ;

	if (lighting) vrd.enableLighting(true);
    }

    public Object clone() {
	FixedArrow3DGP tmp = new FixedArrow3DGP(origin, direction, sizeMM, text);
	tmp.graphicAttributes = (GraphicAttributeSet) graphicAttributes.clone();
	return tmp;
    }

    public void dispose() {
	origin = null;
	direction = null;
	text = null;
	super.dispose();
    }

}
