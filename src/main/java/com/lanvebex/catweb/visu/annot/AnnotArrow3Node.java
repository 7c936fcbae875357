package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Node representing an arrow annotation (3D).
 *  
 * @see com.lanvebex.catweb.visu.annot.AnnotArrow2Node
 */
 
public class AnnotArrow3Node extends AnnotationLeaf {

  /**
   *  represents first axis point of the arrow.
   */
	protected Point3 p1;

  /**
   *  represents last axis point of the arrow.
   */
	protected Point3 p2;

  /**
   *  represents direction of to rotate axis to find perpendicular vector
   */
    protected Vector3 normal;
	
  /**
   * This is the vector (also a translation vector)
   * used to move the arrow drawing along the parallel axis. 
   */
	protected Vector3 trans;  

  /**
   * If true, the arrow side near first arrow point is drawn. 
   */
	protected boolean drawArrow1;

  /**
   * If true, the arrow side near last arrow point is drawn.
   */
	protected boolean drawArrow2;

  /**
   * If true, the lines between the axis and the start/end of the arrow are drawn.
   */
	protected boolean drawPrLine;
	
  /**
   * Fraction of the axis length used for the arrow sides
   */
	public final static float R=0.04f;
	
  /**
   * The length of perpendicular lines is lpr*trans's length
   */
	public final static float lpr=1.1f;

  /**
   * The default angle between the axis and the arrow sides is set to 22.5 (in degrees).
   */
  public final static float ANGLE = 0.3926991f;

  /**
   * Barb tips: pr1 and pr2 belong to the first point, pr3 and pr4 to the last. They are rebuilt by
   * updateFeature from p1, p2 and normal, and draw adds trans to them.
   */
  private Point3 pr1, pr2,pr3,pr4;

  private transient AnnotHandle handle1=null;
  private transient AnnotHandle handle2=null;
  private boolean handleInitialized=false;
  
  /**
   * Kept in step with the drawn geometry by updateFeature and returned directly by getBounds.
   */
  protected BoundingSphere boundingSphere = new BoundingSphere();

  /** 
   * Default constructor.
   */
  public AnnotArrow3Node() { }

  /**
   * Constructor.
   * @param p1 representing the first 3D point of the axis
   * @param p2 representing the last 3D point of the axis
   * @param normal representing direction to rotate axis to find perpendicular vector
   * @param drawArrow1 set to true to draw the arrow side near first arrow point  
   * @param drawArrow2 set to true to draw the arrow side near last arrow point 
   * @param drawPrLine set to true to draw perpendicular lines   
   * @param trans  represents vector for translation; a zero vector is used if null
   */
  public AnnotArrow3Node( Point3 p1, Point3 p2 ,Vector3 normal,
		  boolean drawArrow1,boolean drawArrow2,boolean drawPrLine,
		  Vector3 trans ) {
         this.p1=p1;
	     this.p2=p2;
         this.normal=normal;
	     this.drawArrow1=drawArrow1;
         this.drawArrow2=drawArrow2;
         this.drawPrLine=drawPrLine;
         // A null trans is replaced by a zero vector because draw and updateFeature read its
         // components without checking.
         this.trans=trans==null ? new Vector3(0.f,0.f,0.f) : trans;
         // p1, p2 and normal are used as given and must be non-null here, since updateFeature
         // reads them.
         updateFeature();
  }

  /**
   * Releases the graphic memory and graphic data if any.
   * @see Core#dispose
   * @see Node#dispose
   */
  public void dispose() {
    p1=null;
    p2=null;
    normal=null;
    trans=null;
    // After dispose, draw or any setter would fail on these null fields.
    pr1=pr2=pr3=pr4=null;
    if( handle1!=null ) { handle1.dispose(); handle1=null; }
    if( handle2!=null ) { handle2.dispose(); handle2=null; }
    super.dispose();
  }

 /**
   * Gets the type of the node.
   * 
   * @return the 3D arrow annotation node type
   * 
   * @see Node#isA
   */
  public int getNodeType() { return 515; }


  public Bounds getBounds() { return boundingSphere; }
  
  /**
   * Returns the first point of the axis defining the arrow.
   *
   * @return The first point of the axis defining the arrow.
   * 
   * @see #getP2
   */
  public Point3 getP1() {
    return p1;
  }

  /**
   * Returns the last point on the axis defining the arrow.
   *
   * @return The last point on the axis defining the arrow.
   * 
   * @see #getP1
   */
  public Point3 getP2() {
    return p2;
  }

  /**
   * Returns the axis representing direction of to rotate axis to find perpendicular vector
   *
   * @return The axis 
   */
  public Vector3 getNormal() {
    return normal;
  }

  /**
   * Returns the translation along Dx axis.
   * 
   * @return vector represents translation.
   */
  public Vector3 getTrans() {
    return trans;
  }

  /**
   * Returns a new point, so callers cannot move the arrow through it.
   */
  public Point3 getFixedPoint3() { return new Point3( getP1() ); }

  /**
   * Used to translate drawing from Dx axis.
   *
   * @param trans must be the translation along the Dx axis
   */
  public void setTrans(Vector3 trans) {
    // No null check is made here, unlike in the constructor; trans is read by updateFeature just
    // below.
    this.trans=trans;
    updateFeature();
  } 
 
  /**
   * Set the first arrow point coordinates. 
   *
   * @param x the first arrow point x coordinate. 
   * @param y the first arrow point y coordinate. 
   * @param z the first arrow point z coordinate. 
   * 
   * @see #setPoint1(Point3)
   * @see #setPoint12
   * @see #setPoint2
   */
  public void setPoint1(float x, float y, float z) {
    // The existing point is changed in place, so any caller holding getP1() sees the new value.
    p1.set(x,y,z);
    updateFeature();
  }
  
  /**
   * Set the first arrow point coordinates. 
   *
   * @param p1 the first arrow point. 
   * 
   * @see #setPoint1(float,float,float)
   * @see #setPoint12
   * @see #setPoint2
   */
  public void setPoint1(Point3 p1) { 
    // The argument's coordinates are copied into the held point; the argument itself is not kept.
    this.p1.set(p1);
    updateFeature();
  }
  
 /**
  * Set the last arrow point coordinates.  
  *
  * @param x the last arrow point x coordinate. 
  * @param y the last arrow point y coordinate. 
  * @param z the last arrow point z coordinate. 
  * 
  * @see #setPoint2(Point3)
  * @see #setPoint12
  * @see #setPoint1
  */
  public void setPoint2(float x, float y,float z) {
    p2.set(x,y,z);
    updateFeature();
  }
  
  /**
   * Set the last arrow point coordinates.  
   *
   * @param p2 the last arrow point. 
   * 
   * @see #setPoint2(float,float,float)
   * @see #setPoint12
   * @see #setPoint1
   */
  public void setPoint2(Point3 p2) { 
    this.p2.set(p2);
    updateFeature();
  }

  /**
   * Set the first and last arrow points coordinates.  
   * This is used to translate the arrow on the axis and also drawing.
   *
   * @param x1 the first arrow point x coordinate. 
   * @param y1 the first arrow point y coordinate. 
   * @param z1 the first arrow point z coordinate. 
   * @param x2 the last  arrow point x coordinate. 
   * @param y2 the last  arrow point y coordinate. 
   * @param z2 the last  arrow point z coordinate. 
   * 
   * @see #setPoint12(Point3,Point3)
   * @see #setPoint1
   * @see #setPoint2
   */
  public void setPoint12(float x1, float y1, float z1,
                         float x2, float y2, float z2) {
    p1.set(x1,y1,z1);
    p2.set(x2,y2,z2);
    // A single recompute after both points are set, rather than one per point.
    updateFeature();
  }

  /**
   * Set the first and last arrow points coordinates. 
   * This is used to translate the arrow on the axis and also drawing.
   *
   * @param p1 the first arrow point 
   * @param p2 the last  arrow point 
   * 
   * @see #setPoint12(float,float,float,float,float,float)
   * @see #setPoint1
   * @see #setPoint2
   */
  public void setPoint12(Point3 p1, Point3 p2) { 
    this.p1.set(p1);
    this.p2.set(p2);
    updateFeature();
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
  * The properties updated are those available from a rollover panel.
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
   * @param flags Traversal flags of Traverser
   */
  public final void draw( VRD vrd , int flags ) {
    if( !isVisible() ) return;
    // picking pass: only the handles of a selected arrow are drawn
    if( (flags&0x80) != 0 ) {
       if( selected ) {
         if( !handleInitialized ) {
           handle1 = new AnnotHandle(this,0); handle2 = new AnnotHandle(this,1);
           handleInitialized=true;
         }
         handle1.draw( vrd, p1.x,p1.y,p1.z);
         handle2.draw( vrd, p2.x,p2.y,p2.z);
       }
       return;
    }

    vrd.pushName( this );
    vrd.setColor( color );

    // draw lines between axis and arrow lines              
    if (drawPrLine) {
        // Witness lines run from each axis point out to lpr times trans, which is 10% beyond the
        // translated arrow line.
        vrd.drawLine3(p1.x, p1.y, p1.z, 
                      p1.x+lpr*trans.x,p1.y+lpr*trans.y,p1.z+lpr*trans.z);
        vrd.drawLine3(p2.x, p2.y, p2.z, 
                      p2.x+lpr*trans.x,p2.y+lpr*trans.y,p2.z+lpr*trans.z);   
    }
    
    // draw line of the arrow axis
    vrd.drawLine3(p1.x+trans.x, p1.y+trans.y, p1.z+trans.z,
                  p2.x+trans.x, p2.y+trans.y, p2.z+trans.z);
    
    // draw lines of the arrow near first point
      if (drawArrow1) {
        vrd.drawLine3(p1.x+trans.x, p1.y+trans.y, p1.z+trans.z, 
                     pr1.x+trans.x,pr1.y+trans.y,pr1.z+trans.z);
        vrd.drawLine3(p1.x+trans.x, p1.y+trans.y, p1.z+trans.z, 
                     pr2.x+trans.x,pr2.y+trans.y,pr2.z+trans.z);
    }
    // draw lines of the arrow near last point
      if (drawArrow2) {
        vrd.drawLine3(p2.x+trans.x, p2.y+trans.y, p2.z+trans.z, 
                     pr3.x+trans.x,pr3.y+trans.y,pr3.z+trans.z);
        vrd.drawLine3(p2.x+trans.x, p2.y+trans.y, p2.z+trans.z, 
                     pr4.x+trans.x,pr4.y+trans.y,pr4.z+trans.z);
    }
                    
    vrd.popName();
  }

  /**
   * This must run after any change to p1, p2, normal or trans. Otherwise the barbs, the bounding
   * sphere and the parents' bounds become stale.
   */
  private void updateFeature(){
	// vertices for the drawing of the sides near the first arrow point:
	// a point on the axis rotated around the normal by +/- ANGLE
     Point3 p1H=new Point3(p1.x+R*(p2.x-p1.x),p1.y+R*(p2.y-p1.y),p1.z+R*(p2.z-p1.z));
     // p1H lies at a fraction R (4%) of the axis from p1, so the barb length scales with the arrow
     // length. It is rotated about the normal through p1 by +ANGLE and -ANGLE.
     pr1 = Geom.getRotatedPoint(p1,normal,p1H,ANGLE);
     pr2 = Geom.getRotatedPoint(p1,normal,p1H,-ANGLE);
    
    // vertices for the drawing of the sides near the last arrow point.
     Point3 p2H=new Point3(p2.x-R*(p2.x-p1.x),p2.y-R*(p2.y-p1.y),p2.z-R*(p2.z-p1.z));
     // This mirrors the first end: p2H lies at 4% of the axis back from p2.
     pr3 = Geom.getRotatedPoint(p2,normal,p2H,ANGLE);
     pr4 = Geom.getRotatedPoint(p2,normal,p2H,-ANGLE);
     
     // The sphere is rebuilt from scratch, holding only the points actually drawn, each offset by
     // trans.
     boundingSphere.invalidate();
     boundingSphere.add( p1.x+trans.x, p1.y+trans.y, p1.z+trans.z, 0.f );
     boundingSphere.add( p2.x+trans.x, p2.y+trans.y, p2.z+trans.z, 0.f );
     
     if( drawArrow1 ) {
         boundingSphere.add( pr1.x+trans.x, pr1.y+trans.y, pr1.z+trans.z, 0.f );
         boundingSphere.add( pr2.x+trans.x, pr2.y+trans.y, pr2.z+trans.z, 0.f );
     }
     if( drawArrow2 ) {
         boundingSphere.add( pr3.x+trans.x, pr3.y+trans.y, pr3.z+trans.z, 0.f );
         boundingSphere.add( pr4.x+trans.x, pr4.y+trans.y, pr4.z+trans.z, 0.f );
     }
     
     // Parents cache bounds that include this sphere, so they must be told it changed.
     invalidateParentsBounds();	 
  }
  
  /**
   * Stores the node properties into a data stream.
   * 
   * @param s The output data stream.
   * 
   * @see #read
   * @see Node#write
   */
  public void write( DataOutputStream s ) throws IOException {
    super.write( s );
    // This is the version constant declared at the end of the class, not the one in the 2D arrow.
    s.writeShort(currentVersion);
    p1.write(s);
    p2.write(s);
	normal.write(s);
    trans.write(s);
    s.writeBoolean(drawArrow1);
    s.writeBoolean(drawArrow2);    
    s.writeBoolean(drawPrLine);
  }

 /**
  * Reads the node properties from a data stream.
  * 
  * @param s The input data stream.
  * 
  * @see #write
  * @see Node#read
  */
  public void read( DataInputStream s ) throws IOException, UnsupportedFormatException {
    super.read( s );
    short version = s.readShort();
    if( version==1 ) {
      // New objects are made so a read never changes points shared with earlier callers.
      p1 = new Point3();
      p2 = new Point3();
      normal = new Vector3();
      trans = new Vector3();      
      p1.read(s);
      p2.read(s);
      normal.read(s);
      trans.read(s);
      drawArrow1=s.readBoolean();
      drawArrow2=s.readBoolean();      
      drawPrLine=s.readBoolean();
      // The barbs and bounds are not serialised; they are rebuilt from what was read.
      updateFeature();
    }
    else throw new UnsupportedFormatException(getClass());
  }
  static final short currentVersion=1;  
}
