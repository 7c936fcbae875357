package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.LinearNode2D;
import com.lanvebex.catweb.visu.scene.Polyline2;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * Arrow drawing. 
 */
public class ArrowNode extends Polyline2 {

    /** Draw an arrow at the start of the polyline.*/
    public static final int ARROW_AT_START     = 1;
    /** Draw an arrow at the end of the polyline.*/
    public static final int ARROW_AT_END       = 2;
    /** Draw an arrow at both the start and end of the polyline.*/
    public static final int ARROW_AT_BOTH     =  3;
	/**
	 * A bit mask: bit 1 draws the start head and bit 2 the end head, so 3 draws both.
	 */
	protected 	int         arrows;
	private TriangleNode endTriangle=null;
	private TriangleNode startTriangle=null;

    
  
    /** Constructs an arrow with an arrow at the end and 0 point.*/
    public ArrowNode() {
        arrows = ARROW_AT_END;
        createArrows();
    }
    
    /** Constructs an arrow with coords point array and arrow at the end.*/
    public ArrowNode(float[] coords) {
        this(coords, ARROW_AT_END);
    }

    /** Constructs an arrow with the arrows style and coords point array.*/
    public ArrowNode(float[] coords, int arrows) {
        super(coords);
        this.arrows = arrows;
        createArrows();
    }
  
    private void createArrows() {
    	// Both heads share one shape, pointing along +x with its tip at the origin, 7 pixels long
    	// and 10 wide; the matrix then rotates and places it.
    	Point2 p1 = new Point2(-7f,5f);
    	Point2 p2 = new Point2(0f,0f);
    	Point2 p3 = new Point2(-7f,-5f);
    	// Triangles are only created, never removed, so clearing a flag later only stops the
    	// drawing.
    	if ((arrows & ARROW_AT_START) != 0 && startTriangle==null)
			startTriangle = new TriangleNode(p1,p2,p3);
    	if ((arrows & ARROW_AT_END) != 0 && endTriangle==null)
    		endTriangle= new TriangleNode(p1,p2,p3);
    }
    /** Sets the Color of the line and all arrows at start and end.*/
    public void setColor(Color color) {
        setLineColor(color);
    }
    
    public void setArrowType(int arrows) {
        this.arrows = arrows;
        createArrows();
    }
    
    private void compute_triangles(VRD vrd){
		float startY;
		float startX;
		float endY;
		float endX;
		float v[] = getVertices();
		// The start head points from the second vertex toward the first, so the polyline needs at
		// least two points (4 floats).
		if ((arrows&ARROW_AT_START)!=0){
        //Triangle at start
        startY = v[3];
		startX = v[2];
		endY = v[1];
		endX = v[0];
		Matrix4 mat = getTransfo_triangles(vrd,endX,endY,startX,startY);
		((Node)startTriangle).setXForm(mat);
		}
		// The end head points from the second-to-last vertex toward the last one.
		if ((arrows&ARROW_AT_END)!=0){
			//Triangle at the end
			startX = v[v.length-2];
			startY = v[v.length-1];
			endX = v[v.length-4];
			endY = v[v.length-3];
			Matrix4 mat2  = getTransfo_triangles(vrd,startX,startY,endX,endY);
			((Node)endTriangle).setXForm(mat2);
		}
    }
    
    private Matrix4 getTransfo_triangles(VRD vrd,float startX2,float startY2,float endX2,float endY2){
    	float[] v2 = new float[3];
		//Get the viewport height and origin
		float height = vrd.getViewportHeight();
		int width = vrd.getViewportX();
		int height2 = vrd.getViewportY();
		
		// Screen y grows downward, so the rotation uses the -z axis to turn the world angle into
		// screen space.
		double angle = Math.atan2(startY2 - endY2, startX2- endX2);

		Matrix4 mat = new Matrix4();
		mat.setRotation(new Vector3(0f,0f,-1f),(float)angle);
 
		vrd.worldToWindow(startX2,startY2,0f,v2);
		float x = v2[0];
		float y = v2[1];

		// Moves the tip to the vertex's window position with y flipped to the viewport's
		// bottom-left origin, for example height 400, origin y 0 and window y 100 give 300.
		Matrix4 Trans = new Matrix4(new Vector3(x-width,height2+height-y,0f));
		mat.mult(Trans);
		return mat;
    }
 
	public void draw(VRD vrd, int mode) {
		if (isVisible()==false)
			return;

		vrd.setColor(getLineColor());
		super.draw(vrd,mode);
		vrd.pushName(this);
		// place the arrow heads in pixel coordinates
		compute_triangles(vrd);
		Matrix4 Pro = vrd.getProjectionMatrix();
		vrd.setPixelProjection();

		
		if ((arrows&ARROW_AT_START)!=0){
			startTriangle.setColor(getLineColor());
			startTriangle.draw(vrd,mode);
		}
		if ((arrows&ARROW_AT_END)!=0){
			endTriangle.setColor(getLineColor());
			endTriangle.draw(vrd,mode);
		}


		// Restores the world projection before popName so that later nodes draw correctly.
		vrd.setProjection(Pro);
		vrd.popName();
	}
}
