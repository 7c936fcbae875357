package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

public class DiskArc2 extends SurfaceNode2D
	implements MeasurableSurface2D {

	/**
	 * PIE closes through the center; CHORD joins the two arc ends.
	 */
	public final static int PIE_CLOSURE=0, CHORD_CLOSURE=1 ;

	/**
	 * <code>true</code> iff the center of the disk is to be shown.
	 */
	private boolean showCenter=false;

	/**
	 * The center of the disk.
	 */
	private Point2 center=null;

	/**
	 * the angle subtended by the arc. The sense
	 * of the arc is counterclockwise.
	 */
	private float diskAngle=0f;

	/**
	 * the starting angle (counter-clockwise) of the arc.
	 */
	private float startAngle=0f;

	private int closureType=PIE_CLOSURE;

	/**
	 * the perimeter of the arc
	 */
	private float perimeter=0f;

	/**
	 * the surface area of the full disk
	 */
	private float surface=0f;

	/**
	 * The radius of the disk.
	 */
	private float radius=0f;

	/**
	 * number of points on the arc. By default, it is 10
	 */
	private int numberOfPoints = 10 ;

	private float[] vertices ;

		// Unit options.
	private int currentMeasureUnit = 1 ;

	/**
	 * displays the arc defined from the <code>radius</code> and the
	 * <code>diskAngle</code>.
	 * @param startAngle (in rad) the starting position of the arc
	 * @param diskAngle (in rad) the opening of the arc.
	 */
    public DiskArc2(float x, float y, float _radius, float _startAngle,
		float _diskAngle, int _closureType) {
		super() ;
		radius=_radius ; diskAngle=_diskAngle ; startAngle=_startAngle ;
			closureType=_closureType ;
		// Arc length, angle in radians times radius.
		perimeter=_diskAngle*_radius ;
		// Area of the full disk, not of the sector.
		surface=(float)(Math.PI*_radius*_radius) ;
		center = new Point2(x,y) ;

		discretize() ;

		// Box covers the full circle, not only the arc.
		setBoundingBox(new BoundingBox2D(center.x-radius,center.y-radius,
			center.x+radius,center.y+radius)) ;
	}

	/**
	 * Clean up node and its descendants.
	 */
	public void dispose() {
		super.dispose() ;

		center = null ;

		vertices=null ;
	}

	/**
	 * the radius of the current disk.
	 */
	public float getRadius() {
		return radius;
	}

	/**
	 * the perimeter of the current arc.
	 */
	public float getPerimeter() {
		return perimeter;
	}

	public float getSurface() {
		return surface;
	}

    public List getParameters() {
		List list = new List();

		list.addElement("radius") ;
		list.addElement(new Float(radius)) ;
		list.addElement(PARAMETER_TYPE_LENGTH) ;

		list.addElement("startAngle") ;
		// Angles are reported in degrees though typed as lengths.
		list.addElement(new Float(180.0*startAngle/Math.PI)) ;
		list.addElement(PARAMETER_TYPE_LENGTH) ;

		list.addElement("arcAngle") ;
		list.addElement(new Float(180.0*diskAngle/Math.PI)) ;
		list.addElement(PARAMETER_TYPE_LENGTH) ;

		return list;
	}

	public int getNodeType() { return 203 ; }

	/**
	 * Sets the number of points on the arc.
	 */
	public void setNumberOfPoint(int _numberOfPoints) {
		// At least three segments, so an arc never degenerates to a line.
		if (_numberOfPoints<3) _numberOfPoints=3 ;
		numberOfPoints = _numberOfPoints ;

		discretize() ;
	}

	public void setSagValue(float sagValue) {
		super.setSagValue(sagValue) ;

		// Zero radius or zero sag leaves the point count unchanged.
		if((radius==0f)||(sagValue==0f))	return ;

		// Half-angle of a chord whose sag equals sagValue: cos(a)=1-sag/r. E.g. r=10, sag=0.5
		// gives a of about 0.318, so a pi arc needs 1+ceil(pi/0.318)=11 points.
		double u=1-sagValue/radius ;
		double angle=Math.acos(u) ;
		int nbPts=1+(int)Math.ceil(diskAngle/(2*angle)*2) ;

		setNumberOfPoint(nbPts) ;
	}

	/**
	 * first center, and then the points on the arc are generated
	 * in a forward (counter-clockwise) direction
	 */
	private void discretize() {
		// numberOfPoints is the number of segments; numberOfPoints+1 arc points are generated.
		double dAngle = diskAngle /numberOfPoints;
		double angle = startAngle ;
		// The nodes defined for a pie are the arc points, and the center
		// point.
		int first_index= closureType==PIE_CLOSURE ? 1:0 ;
		if(closureType==PIE_CLOSURE) {
			// Pie layout: center, arc points, then center again so the strip closes.
			vertices=new float[2*(numberOfPoints+1)+4] ;
			vertices[0]=center.x ; vertices[1]=center.y ;
			vertices[2*(numberOfPoints+1)+2]=center.x ;
			vertices[2*(numberOfPoints+1)+3]=center.y ;
		} else vertices=new float[2*(numberOfPoints+1)+2] ;

		// In pie mode arc points start at index 1, after the center.
		for (int i=first_index; i<(numberOfPoints+1)+first_index; i++) {
			vertices[2*i+0] = (float)(center.x + radius*Math.cos(angle)) ;
			vertices[2*i+1] = (float)(center.y + radius*Math.sin(angle)) ;
			angle += dAngle ;
		}
		if(closureType==CHORD_CLOSURE) {
			// Chord mode repeats the first arc point to close the strip.
			vertices[2*(numberOfPoints+1)+0]=vertices[0] ;
			vertices[2*(numberOfPoints+1)+1]=vertices[1] ;
		}
	}

	/** Center of the arc. */
	public Point2 getCenter() { return center ; }

	/**
	 * @return the node name.
	 */
 	public String getName() { return "diskArc" ; }

	public float[] getVertices() { return vertices ; }

	/**
	 * Defines the measure unit.
	 */
	public void setMeasureUnit(int unitNumber) {
		currentMeasureUnit = unitNumber ;
	}

	public int getMeasureUnit() { return currentMeasureUnit ; }

	/**
	 * Re-draws node and its descendants.
	 * @param vrd The VRD into which this node will be drawn.
	 */
	public void draw(VRD vrd, int opaque) {
		vrd.pushName(this) ;

		fillSurface(vrd,vertices,fillType) ;

		if(areEdgesVisible) {
			setVisuProperties(vrd) ;
			vrd.drawLineStrip2(vertices) ;
		}

		if(showCenter) vrd.drawPoint2(center.x,center.y) ;

		vrd.popName() ;
	}

	/**
	 * Show/hide center.
	 * @param yes Show center if yes=true.
	 */
	public void showCenter(boolean yes) { showCenter=yes ; }
}
