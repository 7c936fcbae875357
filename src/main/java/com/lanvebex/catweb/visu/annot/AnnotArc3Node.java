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
 * AnnotArc3Node.
 * A 3D arc annotation with a specified radius, around an axis given
 * by center and normal, starting from dir1 and spanning angle radians.
 * The arc is approximated with segments, 40 for a full turn.
 */

public class AnnotArc3Node extends AnnotationLeaf
{
 
    /**
     * The normal of the arc plane; the arc turns around it starting from dir1.
     * 
     */
    protected Vector3 normal;

    /**
     *  The start direction of the arc, normalized.
     * 
     */
    protected Vector3 dir1;

    /**
     * The radius.
     * 
     */
    protected float radius;

    /**
     * The angle, in radians.
     * 
     */
    protected float angle;

    /**
     * The center.
     * 
     */
    protected Point3 center;
    
    private static final int NBSEG=40;


    /**
     * Kept current by updateBoundsWithParents; the setters do not refresh it.
     */
    protected BoundingSphere boundingSphere=new BoundingSphere();
    static final short currentVersion=1;


    public AnnotArc3Node()
    {
    }


    /**
     * Creates a new Arc node by its center, normal, radius and angle from dir1. 
     * At the end calls the update of bounds.
 
     * @param c the center
     * @param N the normal
     * @param r the radius
     * @param d_1 the start direction
     * @param a the angle
     * 
     */
    public AnnotArc3Node(Point3 c, Vector3 N, float r, Vector3 d_1, float a)
    {
        center=new Point3(c);
        normal=new Vector3(N);
        radius=r;
        angle=a;
        dir1=new Vector3(d_1);
        dir1.normalize();
        // Must follow the field assignments, since bounds use center, radius, dir1 and normal.
        updateBoundsWithParents();
    }

    /**
     * Updates this node bounds from the arc points and invalidates the
     * bounds of the parent nodes.
     * 
     */
    public void updateBoundsWithParents()
    {
         Point3 start=new Point3(center.x+radius*dir1.x,
                                center.y+radius*dir1.y,
                                center.z+radius*dir1.z); 
       // Same segment count as draw, so the bounds cover exactly the drawn points.
       int ns=java.lang.Math.max(1,(int)(NBSEG*(java.lang.Math.abs(angle)/(2.*java.lang.Math.PI))));
       float ta=angle/ns;		// increment of angle
       float a=ta;
       Point3 target=start;
       // Starts the sphere from scratch, adding points with zero radius.
       boundingSphere.invalidate();
       boundingSphere.add(target.x,target.y,target.z,0.f);        // start point
       for(int i=0; i<ns; i++)
       {
           Point3 previous=target;
           target=Geom.getRotatedPoint(center, normal, start, a );
           boundingSphere.add(target.x,target.y,target.z,0.f);      // add each arc point
           a+=ta;
       }
       // Parents must recompute their own bounds after this change.
       invalidateParentsBounds();            // inform parent nodes that bounds changed
         
    }


    public Bounds getBounds(){    // kept up to date by updateBoundsWithParents
        return boundingSphere;
    }


    
    /* (non-Javadoc)
     * @see com.lanvebex.catweb.visu.annot.AnnotationLeaf#dispose()
     */
    public void dispose()
    {
    	normal=null;
    	dir1=null;
    	center=null;
    	super.dispose();
    }
    
    /**
     * Returns the node type.
     * @return the node type of 3D arc annotations
     * 
     */
    public int getNodeType(){return 517;}


  
    /**
     * Gets the start direction of this arc.
     * 
     * @return the direction 1.
     * 
     */
    public Vector3 getDir1(){return dir1;}



    /**
     * Gets the center of this annotation.
     * @return the center of the arc
     * 
     */
    public Point3 getCenter(){return center;}

    
    /**
     * Gets the normal of this annotation.
     * @return the normal
     * 
     */
    public Vector3 getNormal(){return normal;}
   

    /**
     * Gets the radius of this annotation.
     * @return the radius of the arc
     * 
     */
    public float getRadius(){return radius;}

    /**
     * Gets the Angle of this annotation.
     * @return the angle of the arc
     * 
     */
    public float getAngle(){return angle;}



    /**
     * Sets the radius of this node.
     * @param r the new radius.
     * 
     */
    public void setRadius(float r){radius=r;}



    /**
     * Sets the angle of this node.
     * @param a the new angle.
     * 
     */
    public void setAngle(float a){angle=a;}


    /**
     * Sets the normal of this node.
     * @param Nr the new normal
     * 
     */
    public void setNormale(Vector3 Nr){normal.set(Nr);}

    
     
    /**
     * Sets the start direction of this node and normalizes it.
     * @param d1 the new dir1
     * 
     */
    public void setDir1(Vector3 d1){dir1.set(d1);dir1.normalize();}



    /**
     * Sets the center of this node.
     * @param x the x
     * @param y the y
     * @param z the z
     * 
     */
    public void setCenter(float x, float y, float z){center.set(x,y,z);}
    
    
    /**
     * Sets the center of this node.
     * @param c the new center.
     * 
     */
    public void setCenter(Point3 c){center.set(c);}


    /**
     * Only the color is carried in the dynamic properties.
     */
    public DynamicProperties getDynamicProperties()
    { return new DynamicProperties(color,this); }

    public void setDynamicProperties(DynamicProperties dp)
    { setColor(dp.initColor); }



    /**
     * Draws this annotation arc in 3D space,
     * and pushes the name for picking
     * @param v the rendering device
     * 
     */
    public final void draw(VRD v, int p)
    {
        if(!isVisible())
            return;
    
        v.pushName(this);

        v.setColor(color);

        // draws the arc with 40 segments for a full turn
        Point3 start=new Point3(center.x+radius*dir1.x,
                                center.y+radius*dir1.y,
                                center.z+radius*dir1.z); 
        // Truncated, so 40 segments per full turn and the arc end is missed when the angle is not
        // a multiple of 2*pi/40; spans under 2*pi/40 still get 1 segment.
        int ns=java.lang.Math.max(1,(int)(NBSEG*(java.lang.Math.abs(angle)/(2.*java.lang.Math.PI))));
        float ta=angle/ns;		// increment of angle
        float a=ta;
        Point3 target=start;
        for(int i=0; i<ns; i++)
        {
            Point3 previous=target;
            // Each point is rotated from start rather than from the last one, so rounding errors
            // do not build up.
            target=Geom.getRotatedPoint(center, normal, start, a );
            v.drawLine3(previous.x,previous.y,previous.z,
                        target.x,target.y,target.z);
            a+=ta;
        }


        v.popName();
    }



    public void write(DataOutputStream out) throws IOException 
    {
        super.write(out);
        out.writeShort(currentVersion);
        // Field order must match read.
        dir1.write(out);
        normal.write(out);
        center.write(out);
        out.writeFloat(radius);
        out.writeFloat(angle);
    }


    public void read(DataInputStream in) throws IOException,  UnsupportedFormatException
    {
        super.read(in);
        switch(in.readShort())
        {
            case 1:
                dir1=new Vector3();
                normal=new Vector3();
                center=new Point3();
                dir1.read(in);
                normal.read(in);
                center.read(in);
                radius=in.readFloat();
                angle=in.readFloat();
                // Bounds are rebuilt here because the geometry was replaced; dir1 is not
                // normalized again on read.
                updateBoundsWithParents();
                break;
            default:
                throw new UnsupportedFormatException(getClass());
        }
    }

}
