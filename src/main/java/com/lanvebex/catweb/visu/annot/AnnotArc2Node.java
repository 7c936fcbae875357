package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The AnnotArc2Node class represents a 2D arc annotation given by a center,
 * a radius and a start and end angle. It can optionally be decorated with
 * arrows at both ends.
 */
public class AnnotArc2Node extends AnnotationLeaf
    {

    protected float radius; 

    protected float theta1; 

    protected float theta2; 

    protected Point2 center; 

    protected int decoration=0;


    private static final int NBSEG=40;
    /**
     * Half-angle of each arrowhead, in radians.
     */
    private final static float angle = 0.17453294f; // about 10 degrees
    private static final float cos_angle = (float) Math.cos(angle);
    private static final float sin_angle = (float) Math.sin(angle);
    
    protected float _xArrow1P1, _yArrow1P1, 
              _xArrow1P2, _yArrow1P2;
    protected float _xArrow2P1, _yArrow2P1, 
              _xArrow2P2, _yArrow2P2;
    protected float _xStartSeg1, _yStartSeg1, 
              _xEndSeg1, _yEndSeg1;
    protected float _xStartSeg2, _yStartSeg2, 
              _xEndSeg2 , _yEndSeg2;


    static final short currentVersion=1;



    public AnnotArc2Node()
    {
    }



    /**
     * This constructor creates a new AnnotArc2Node object.
     * @param c Point2 The arc center
     * @param r float The radius 
     * @param t1 float The start angle
     * @param t2 float The end angle
     */
    public AnnotArc2Node(Point2 c, float r, float t1, float t2)
    {
        // Copies the center so setCenter does not change the caller's point.
        center=new Point2(c.x,c.y);
        radius=r;
        theta1=t1;
        theta2=t2;
    }

    /**
     * This constructor creates a new AnnotArc2Node object.
     * @param c Point2 The arc center
     * @param r float The radius 
     * @param t1 float The start angle
     * @param t2 float The end angle
     * @param decoration 0 nodecoration, 1 arrows decoration
     */
    public AnnotArc2Node(Point2 c, float r, float t1, float t2, int decoration)
    {
    	// Any decoration value other than 1 draws no arrows.
    	this(c,r,t1,t2);
 		this.decoration = decoration;
    }
    
    
    /* (non-Javadoc)
     * @see com.lanvebex.catweb.visu.annot.AnnotationLeaf#dispose()
     */
    public void dispose()
    {
    	center=null;
    	super.dispose();
    }
    
    /** 
     * Returns the node type.
     * @return the node type of 2D arc annotations
     */
    public int getNodeType(){return 516;}


    /**
     * Returns the center of the arc
     * @return Point2 The center
     */
    public Point2 getCenter(){return center;}

    /**
     * Returns the arc's radius
     * @return float The radius
     */
    public float getRadius(){return radius;}

    /**
     * Returns the theta 1 of the arc
     * @return float The theta1
     */
    public float getTheta1(){return theta1;}

    /**
     * Returns the theta 2 of the arc
     * @return float The theta2
     */
    public float getTheta2(){return theta2;}
    

    /**
     * This sets the center coordinates for the arc
     * @param x float The center x
     * @param y float The center y
     */
    public void setCenter(float x, float y){center.set(x,y);}

    /**
     * This sets the specified center for the arc
     * @param c Point2 The center
     */
    public void setCenter(Point2 c){center.set(c);}

    /**
     * This sets the specified radius for the arc
     * @param r float The radius
     */
    public void setRadius(float r){radius=r;}


    /**
     * Only the color is carried in the dynamic properties.
     */
    public DynamicProperties getDynamicProperties()
    { return new DynamicProperties(color,this); }
    public void setDynamicProperties(DynamicProperties dp)
    { setColor(dp.initColor); }

    /**
     * Draws the 2D arc, with arrows at its ends if decorated
     * @param v VRD The virtual rendering device
     */
    public final void draw(VRD v, int p)
    {
        if(!isVisible())
            return;

        v.pushName(this);

        v.setColor(color);
        v.setLineWidth(line_width);
       
        // For a span over pi the smaller angle gains 2*pi, so the arc taken is the short way
        // round; this changes the stored theta1 or theta2.
        if(java.lang.Math.abs(theta1-theta2)>java.lang.Math.PI) {
            if(theta1<theta2) theta1+=(float)(2.*java.lang.Math.PI);
             else theta2+=(float)(2.*java.lang.Math.PI);
        }

        // Segments scale with the span: 40 for a full turn, 10 for pi/2. Spans under 2*pi/40 still
        // get 1 segment.
        int ns=java.lang.Math.max(1,(int)(NBSEG*(java.lang.Math.abs(theta2-theta1)/(2.*java.lang.Math.PI))));
        
        for(int i=0;i<ns;++i) {
            float angle1 = theta1 + i*(theta2-theta1)/ns;
            float angle2 = theta1 + (i+1)*(theta2-theta1)/ns;

            float xini = (float)(center.x + radius*java.lang.Math.cos(angle1));
            float yini = (float)(center.y + radius*java.lang.Math.sin(angle1));
            float xend = (float)(center.x + radius*java.lang.Math.cos(angle2));
            float yend = (float)(center.y + radius*java.lang.Math.sin(angle2));
            
            v.drawLine2(xini, yini, xend, yend);

            if (decoration == 1 && i == 0)
            {
	            // First segment, oriented from the start point, anchors the start arrow.
	            _xStartSeg1 = xini; _yStartSeg1 = yini;
    	        _xEndSeg1 = xend; _yEndSeg1 = yend;
            }
            
            if (decoration == 1 && i == ns-1)
            {
	            // Last segment reversed so the arrow tip sits on the arc end and points outward.
	            _xStartSeg2 = xend; _yStartSeg2 = yend;
    	        _xEndSeg2 = xini; _yEndSeg2 = yini;
            }
        }
        
        // Arrows use the end segments stored by the loop above.
        if (decoration == 1)
        {
			_compute_vertices(_xStartSeg1, _yStartSeg1, _xEndSeg1, _yEndSeg1,0);
			v.drawLine2(_xStartSeg1, _yStartSeg1, _xArrow1P1, _yArrow1P1);
			v.drawLine2(_xStartSeg1, _yStartSeg1, _xArrow1P2, _yArrow1P2);
			
			_compute_vertices(_xStartSeg2, _yStartSeg2, _xEndSeg2, _yEndSeg2,1);
			v.drawLine2(_xStartSeg2, _yStartSeg2, _xArrow2P1, _yArrow2P1);
			v.drawLine2(_xStartSeg2, _yStartSeg2, _xArrow2P2, _yArrow2P2);
        }

        // Resets the width to 1 for whatever is drawn next.
        v.setLineWidth(1.f);
        v.popName();
    }

   
    public void write(DataOutputStream out) throws IOException 
    {
        // Field order must match read; decoration is not written and a read node has none.
        super.write(out);
        out.writeShort(currentVersion);
        center.write(out);
        out.writeFloat(theta1);
        out.writeFloat(theta2);
        out.writeFloat(radius);
    }



    public void read(DataInputStream in) 
        throws IOException,  UnsupportedFormatException
    {
        super.read(in);
        // Only version 1 is known; any other value throws.
        switch(in.readShort())
        {
            case 1:
                center=new Point2();
                center.read(in);
                theta1=in.readFloat();
                theta2=in.readFloat();
                radius=in.readFloat();
                break;
            default:
                throw new UnsupportedFormatException(getClass());
        }

    }

    /**
     * Writes arrowhead vertices into the Arrow1 or Arrow2 fields chosen by arrow (0 or 1).
     */
    private void _compute_vertices(float xA, float yA, float xB, float yB, int arrow)
    {
        // computes the vertices of the arrows
		float vx = _xStartSeg2 - _xStartSeg1;
        float vy = _yStartSeg2 - _yStartSeg1;
        
        float modulo = (float) Math.sqrt(vx*vx + vy*vy);
		// When both end segments start at the same point the wings collapse onto the segment ends.
		if (modulo == 0.f)
		{
			if (arrow == 0)
			{
	            _xArrow1P1 = xA; _yArrow1P1 = yA;
    	        _xArrow1P2 = xB; _yArrow1P2 = yB;
			}
			else
			{
	            _xArrow2P1 = xA; _yArrow2P1 = yA;
    	        _xArrow2P2 = xB; _yArrow2P2 = yB;
			}
			return;
		}
		
        // Arrow wing length equals the segment length, since u is not normalized.
        float ux = (xB - xA);
	    float uy = (yB - yA);
    
    	// perpendicular to the segment
    	float vx1 =  -uy;
    	float vy1 =  ux;
    
   		// Rotates u by +angle and -angle: tr1 and tr2 are the two wing directions.
   		float trxu=ux*cos_angle;
    	float tryu=uy*cos_angle;
    	float trxv=vx1*sin_angle;
    	float tryv=vy1*sin_angle;
    	float tr1x=trxu - trxv;
    	float tr1y=tryu - tryv;
    	float tr2x=trxu + trxv;
    	float tr2y=tryu + tryv;
    
    	if (arrow == 0)
    	{
	    	_xArrow1P1=xA+tr1x;
    		_yArrow1P1=yA+tr1y;
	    	_xArrow1P2=xA+tr2x;
    		_yArrow1P2=yA+tr2y;
    	}
	    else
    	{
	    	_xArrow2P1=xA+tr1x;
    		_yArrow2P1=yA+tr1y;
	    	_xArrow2P2=xA+tr2x;
    		_yArrow2P2=yA+tr2y;
    	}
    }
}
