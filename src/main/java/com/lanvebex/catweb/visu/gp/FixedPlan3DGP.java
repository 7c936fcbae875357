/*
 * Draws a diamond outline marking the plane through origin spanned by u and v, sized in screen
 * millimetres so it keeps its screen size under zoom. draw turns lighting off and joins the
 * corners origin + s·u, origin + s·v, origin − s·u and origin − s·v in that order. It then
 * restores the earlier lighting state.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Dimension;

public class FixedPlan3DGP extends DynamicGP { 

   
    protected int sizeMM = 0;
    protected Point3 origin = null;
    protected Direction3 u = null ;
    protected Direction3 v = null ;

    public FixedPlan3DGP(Point3 origin, Direction3 u, Direction3 v,int sizeMM ) {
		this.sizeMM = sizeMM;
		this.origin = origin;
		this.u= u;
		this.v=v;
		System.out.println("u : "+u.x+" "+u.y+" "+u.z);
		System.out.println("v : "+v.x+" "+v.y+" "+v.z);
    }

	
    public synchronized void draw(VRD vrd, int dplMode) {
		  boolean lighting = vrd.getLightingBit();
		  vrd.enableLighting(false);

		  Dimension d = vrd.getCanvasSize();
		  Viewpoint3D vp = (Viewpoint3D) vrd.getViewpoint();


		  // Half the size in model units becomes the offset, so with unit u and v each diagonal
		  // spans sizeMM millimetres. For example, sizeMM 20 at a ratio of 0.5 gives s = 5.
		  float ratio = vp.getMMToModelRatio(d.width, d.height,origin) * sizeMM;
		  float s=ratio/2.f;
		  float xu,xv,yu,yv,zu,zv;
		  xu=s*u.x;
		  yu=s*u.y;
		  zu=s*u.z;

		  xv=s*v.x;
		  yv=s*v.y;
		  zv=s*v.z;
		  
		  float[] temp = new float[15];	 	 
		  
		temp[0]=origin.x+xu;
		temp[1]=origin.y+yu;	
		temp[2]=origin.z+zu;		
   
 
		temp[3]=origin.x+xv;
		temp[4]=origin.y+yv;	
		temp[5]=origin.z+zv;

		temp[6]=origin.x-xu;
		temp[7]=origin.y-yu;	
		temp[8]=origin.z-zu;
			
		temp[9]=origin.x-xv;
		temp[10]=origin.y-yv;	
		temp[11]=origin.z-zv;
			
		// The fifth point repeats the first so the line strip closes the outline.
		temp[12]=origin.x+xu;
		temp[13]=origin.y+yu;	
		temp[14]=origin.z+zu;			

		vrd.drawLineStrip3(temp);			

				
		if (lighting) vrd.enableLighting(true);
    }

   

    public Object clone() {	
		// The copy shares origin, u and v; only the attribute set is cloned.
		FixedPlan3DGP tmp = new FixedPlan3DGP(origin,u,v, sizeMM);
		tmp.graphicAttributes = (GraphicAttributeSet) graphicAttributes.clone();
		return tmp;
    }

    public void dispose() {
		origin = null;
		u = null;
		v = null ;
		super.dispose();
    }

}
