package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Node representing an arrow annotation. Arrows are 2D.
 *  
 * @see com.lanvebex.catweb.visu.annot.AnnotArrow3Node
 *
 */
 
public class AnnotArrow2Node extends AnnotationLeaf {

  /**
   * The constants used for the drawing of arrows.
   */
  private final static float angle = 0.17453294f;
  private final static float cos_angle = (float) Math.cos(angle);
  private final static float sin_angle = (float) Math.sin(angle);

  /**
   * Constant to use no point in the arrow.
   */
  public final static int DECORATION_NONE = 0x0000;
  /**
   * Constant to use the first point in the arrow. It is the point with coordinates (x1;y1).
   */
  public final static int DECORATION_START = 0x0001;
  /**
   * Constant to use the last x2,y2 point in the arrow. 
   */
  public final static int DECORATION_END = 0x0002;
    /**
   * Constant to use both points in the arrow. 
   */
  public final static int DECORATION_BOTH = 0x0003;    

  /**
   * 2D coordinates of first arrow point
   */
  protected float x1, y1;

  /**
   * 2D coordinates of last arrow point
   */
  protected float x2, y2;

  /**
   * Decorations of the arrow. 
   */
  protected int decoration;

  private boolean areZoomRatiosUpdated = false;

  private float zoomRatioAlongX=1.f;
  
  private float zoomRatioAlongY=1.f;

  /**
   * Vertices of the decoration at the first arrow point.
   */
  protected transient float start_x1, start_y1, start_x2, start_y2;

  /**
   * Vertices of the decoration at the last arrow point.
   */
  protected transient float end_x1, end_y1, end_x2, end_y2;

  private transient AnnotHandle handle1=null;
  private transient AnnotHandle handle2=null;
  private boolean handleInitialized=false;

  static final short currentVersion=2;


  /** 
   * Default constructor.
   */
  public AnnotArrow2Node() { }

  /**
   * Constructor.
   * @param x1   x coord of first arrow point                        
   * @param y1   y coord of first arrow point                        
   * @param x2   x coord of last arrow point                         
   * @param y2   y coord of last arrow point                           
   * The arrow is decorated at the last point.                              
   */
  public AnnotArrow2Node( float x1, float y1, float x2, float y2 ) {
    this(x1, y1, x2, y2, DECORATION_END );
  }

  /**
   * Constructor.
   * @param x1   x coord of first arrow point                        
   * @param y1   y coord of first arrow point                        
   * @param x2   x coord of last arrow point                         
   * @param y2   y coord of last arrow point                        
   * @param decoration The arrow decoration.
   * 
   * @see #setDecoration
   */
  public AnnotArrow2Node( float x1, float y1, float x2, float y2, int decoration ) {
    this.x1 = x1; this.y1 = y1;
    this.x2 = x2; this.y2 = y2; 
    this.decoration = decoration;
    // Vertices for the drawing of the 4 sides of the arrow.
    _compute_vertices();
  }



  /**
   * Releases the graphic memory and graphic data if any.
   * @see Core#dispose
   * @see Node#dispose
   */
  public void dispose() {
    if( handle1!=null ) { handle1.dispose(); handle1=null; }
    if( handle2!=null ) { handle2.dispose(); handle2=null; }
    super.dispose();
  }


 
  /**
   * Gets the type of the node.
   * 
   * @return the 2D arrow annotation node type
   * 
   * @see Node#isA
   */
  public int getNodeType() { return 503; }



  /**
   * Computes the barb tips at both ends from the current points and zoom ratios. It returns
   * without touching them until the zoom ratios are known (set by the first draw or by a version 2
   * read), so the barbs stay at zero until then.
   */
  private void _compute_vertices() {
	  
	  // the vertices depend on the zoom ratios of the viewpoint
	  if (!areZoomRatiosUpdated){return;}
	 	  
	  // The arrow direction in model units; x2,y2 is the head for the end barbs and x1,y1 for the
	  // start barbs.
	  final float dx = x2 - x1;
	  final float dy = y2 - y1;
	  
	  // Dividing by the zoom ratios works in view-scaled units, so the barb shape does not stretch
	  // when the horizontal and vertical zooms differ.
	  final float selected_dx=dx/zoomRatioAlongX;
	  final float selected_dy=dy/zoomRatioAlongY;

	  // Length of the arrow in view-scaled units. It is zero only when both points coincide after
	  // scaling.
	  final float dist = (float) Math.sqrt(selected_dx*selected_dx+selected_dy*selected_dy);


	  // A zero length would make div zero and every barb coordinate NaN. Instead the barbs
	  // collapse onto the two arrow points.
	  if (dist == 0) {
		  this.end_x1 = this.x1;
		  this.end_y1 = this.y1;
		  this.end_x2 = this.x2;
		  this.end_y2 = this.y2;

		  this.start_x1=this.x1;
		  this.start_y1=this.y1;
		  this.start_x2=this.x2;
		  this.start_y2=this.y2;

	  }
	  else {
		  //div = 12 * dist
		  final float div = 12 * dist;

		  //l1 = normalised direction divided by 12
		  final float l1_x = selected_dx / div;
		  // Dividing by 12*dist makes l1 a direction of length 1/12 whatever the arrow length. For
		  // example, dx=12, dy=0 and zooms of 1 give dist=12, div=144 and l1=(1/12, 0).
		  final float l1_y = selected_dy / div;

		  //l3 = perpendicular of l1, scaled back by the zoom ratios
		  final float l3_x = -l1_y*zoomRatioAlongX;
		  // Perpendicular to l1, rotated a quarter turn counter-clockwise, then multiplied back
		  // into model units. In the example, l3=(0, 1/12).
		  final float l3_y = l1_x*zoomRatioAlongY;

		  
		  //l4 = l1, scaled back by the zoom ratios
		  final float l4_x = l1_x*zoomRatioAlongX;
		  // l1 multiplied back into model units, so the barb's fixed length is in view-scaled
		  // units. In the example, l4=(1/12, 0).
		  final float l4_y = l1_y*zoomRatioAlongY;

		  // The cos and sin of the fixed angle set how far each barb opens from the shaft.
		  final float l4cos_x= l4_x*cos_angle;
		  final float l4cos_y= l4_y*cos_angle;
		  
		  final float l3sin_x= l3_x*sin_angle;
		  final float l3sin_y= l3_y*sin_angle;
		  
		  // The end barbs point back from x2,y2 toward x1,y1, one on each side of the shaft. In
		  // the example, end_x1 = x2 - cos/12 and end_y1 = y2 + sin/12.
		  this.end_x1 = this.x2 - (l4cos_x - l3sin_x);
		  this.end_y1 = this.y2 - (l4cos_y - l3sin_y);

		  this.end_x2  = this.x2 - (l4cos_x + l3sin_x);
		  this.end_y2  = this.y2 - (l4cos_y + l3sin_y);

		  // The start barbs mirror the end barbs: they point from x1,y1 toward x2,y2.
		  this.start_x1 = this.x1 + (l4cos_x - l3sin_x);
		  this.start_y1 = this.y1 + (l4cos_y - l3sin_y);

		  this.start_x2  = this.x1 + (l4cos_x + l3sin_x);
		  this.start_y2  = this.y1 + (l4cos_y + l3sin_y);
	  }
}

  /**
   * Gets the x1 coordinate of the arrow line. 
   *
   * @return The x1 coordinate of the arrow line.
   * 
   * @see #getX2
   * @see #getY1
   * @see #getY2
   */
  public float getX1() {
    return this.x1;
  }

  /**
   * Gets the y1 coordinate of the arrow line.
   *
   * @return The y1 coordinate of the arrow line.
   * 
   * @see #getY2
   * @see #getX1
   * @see #getX2
   */
  public float getY1() {
    return this.y1;
  }

  
  /**
   * Gets the x2 coordinate of the arrow line.
   *
   * @return The x2 coordinate of the arrow line.
   * 
   * @see #getY2
   * @see #getX1
   * @see #getY1
   */
  public float getX2() {
    return this.x2;
  }

  /**
   * Gets the y2 coordinate of the arrow line.
   *
   * @return The y2 coordinate of the arrow line. 
   * 
   * @see #getX2
   * @see #getY1
   * @see #getX1
   */
  public float getY2() {
    return this.y2;
  }

  /**
   * Set the decoration of the arrow (last param of the
   * <code>{@link #AnnotArrow2Node(float,float,float,float,int) constructor}</code>)
   * 
   * @param decoration Which point is decorated. The parameters available are:
   * <ul>
   *   <li><code>{@link #DECORATION_NONE}</code> : no point will be decorated.
   *   <li><code>{@link #DECORATION_START}</code> : the first point will be decorated.
   *   <li><code>{@link #DECORATION_END}</code> : the end point will be decorated.
   *   <li><code>{@link #DECORATION_BOTH}</code> : both arrow points will be decorated.
   * </ul>   
   * 
   */
  public void setDecoration(int decoration) {
    // The barb vertices do not depend on the decoration, so no recompute is needed here. The value
    // is tested bit by bit when drawing, so DECORATION_BOTH equals START|END.
    this.decoration = decoration;
  }
  

  /**
   * Set the first arrow point coordinates. 
   *
   * @param x1 x1 first arrow point coordinate.
   * @param y1 y1 first arrow point coordinate.
   * 
   * @see #setPoint2
   */
  public void setPoint1(float x1,float y1) {
    this.x1 = x1;
    this.y1 = y1;
    // Recomputes the barbs so they follow the moved point.
    _compute_vertices();
  }

 /**
   * Set the last arrow point coordinates.  
   *
   * @param x2 x2 last arrow point coordinate.
   * @param y2 y2 last arrow point coordinate.
   * 
   * @see #setPoint1
   */
  public void setPoint2(float x2,float y2) {
    this.x2 = x2;
	this.y2 = y2;
	
    _compute_vertices();
  }

 /**
  * Translates the arrow on the drawing plane.
  *
  * @param tx translation along the x axis.
  * @param ty translation along the y axis.
  * 
  * @see #resize
  */
 public void translateAnnotation(float tx,float ty){
   x1 += tx;
   y1 += ty;
   x2 += tx;
   y2 += ty;
   // The barbs move with the points; the recompute keeps them in step.
   _compute_vertices();
 } 

  /**
   * Resizes the annotation.
   * The point defined by <code>index</code> is moved.
   *
   * @param x new x value
   * @param y new y value
   * @param index AnnotHandle index
   * 
   * @see #getFixedPoint2
   * @see AnnotHandle
   * @see #setPoint1
   * @see #setPoint2
   */
  public void resize(float x,float y,int index) {
    // Index 0 is the handle built on x1,y1 and index 1 the one on x2,y2 (see draw). Any other
    // index leaves the arrow unchanged.
    if (index == 0)
      setPoint1(x,y);
    else 
      if (index == 1)
        setPoint2(x,y);
  }

  public Point2 getFixedPoint2(int i, int j, float x, float y) {
    // The first point is returned whatever the arguments are.
    return new Point2( x1, y1 );
  }

  /**
   * Get dynamic properties.
   * Returns properties for rollover picking dynamic menu.
   */
  public DynamicProperties getDynamicProperties() { 
    return new DynamicProperties( color, this );
  }

 /**
  * Sets dynamic properties.
  *
  * @param p new dynamic properties
  * 
  * @see #getDynamicProperties
  */
  public void setDynamicProperties( DynamicProperties p ) {
      setColor( p.initColor );
  }

  /**
   * Draws this node with respect to the traverser settings.
   * 
   * @param vrd The Viewer Renderer
   * @param flags Traversal flags
   */
  public void draw( VRD vrd , int flags ) {
    if( !isVisible() ) return;
    // The zoom ratios are taken once, on the first draw, and only from a 2D viewpoint. With any
    // other viewpoint they stay at 1. Later zoom changes do not reach the barbs unless the ratios
    // come from read.
    if( !areZoomRatiosUpdated ) {
      if( vrd.getViewpoint() instanceof Viewpoint2D ) {
        Viewpoint2D viewpoint = (Viewpoint2D) vrd.getViewpoint();
        zoomRatioAlongX = viewpoint.getHorizontalZoom();
        zoomRatioAlongY = viewpoint.getVerticalZoom();
      }
      areZoomRatiosUpdated = true;
      _compute_vertices();
    }
    // picking pass: only the handles of a selected arrow are drawn
    if( (flags&0x80) != 0 ) {
       if( selected ) {
         if( !handleInitialized ) {
           handle1 = new AnnotHandle(this,0); handle2 = new AnnotHandle(this,1);
           handleInitialized=true;
         }
         handle1.draw( vrd, x1, y1 );
         handle2.draw( vrd, x2, y2 );
       }
       return;
    }

    vrd.pushName( this );
    vrd.setColor( color );
    vrd.setLineWidth( line_width );
    // The line-smooth state is saved so it can be restored after the arrow is drawn without
    // smoothing.
    boolean lineSmoothBit = vrd.getLineSmoothBit();
    vrd.enableLineSmooth( false );
    vrd.drawLine2( x1, y1, x2, y2 );
    if( (decoration&DECORATION_START) != 0 ) {
      vrd.drawLine2( x1, y1, start_x1, start_y1 );
      vrd.drawLine2( x1, y1, start_x2, start_y2 );
    }
    if( (decoration&DECORATION_END) != 0 ) {
      vrd.drawLine2( x2, y2, end_x1, end_y1 );
      vrd.drawLine2( x2, y2, end_x2, end_y2 );
    }
    // The line width is reset to 1 rather than to its previous value.
    vrd.setLineWidth( 1.f );
    vrd.enableLineSmooth( lineSmoothBit );
    vrd.popName();
  }

  /**
   * Stores the node properties into a data stream.
   * 
   * @param s The output data stream.
   * 
   * @see #read
   */
  public void write( DataOutputStream s ) throws IOException {
    super.write( s );
    s.writeShort(currentVersion);
    s.writeFloat(x1);
    s.writeFloat(y1);
    s.writeFloat(x2);
    s.writeFloat(y2);
    // The zoom ratios are stored so a version 2 read can rebuild the barbs without waiting for a
    // draw.
    s.writeFloat(zoomRatioAlongX);
    s.writeFloat(zoomRatioAlongY);
    s.writeInt(decoration);
  }

 /**
  * Reads the node properties from a data stream.
  * 
  * @param s The input data stream.
  * 
  * @see #write
  */
  public void read( DataInputStream s ) throws IOException, UnsupportedFormatException {
    super.read( s );
    short version = s.readShort();
    // Version 1 streams carry no zoom ratios. The ratios already held are kept, and the barbs are
    // only computed if they were already marked as known.
    if( version==1 ) {
      x1 = s.readFloat();
      y1 = s.readFloat();
      x2 = s.readFloat();
      y2 = s.readFloat();
      decoration = s.readInt();
      _compute_vertices();
    }
    else if( version==2 ) {
      x1 = s.readFloat();
      y1 = s.readFloat();
      x2 = s.readFloat();
      y2 = s.readFloat();
      zoomRatioAlongX = s.readFloat();
      zoomRatioAlongY = s.readFloat();
      decoration = s.readInt();
      // The ratios from the stream are treated as final, so draw will not replace them with the
      // viewpoint's.
      areZoomRatiosUpdated = true;
      _compute_vertices();
    }
    else throw new UnsupportedFormatException(getClass());
  }
}
