package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphEntity;
import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

/**
 * A checkpoint drawn as a square rotated 45 degrees, a diamond, with a text label. Its screen size
 * stays fixed while the world bounds are worked out again on every draw.
 */
public class GanttCheckPoint extends Group implements GanttAction,GanttEditable
{
      private   static final float width=8f;
      float winWidth;
         boolean selected = false;	
         boolean editable = false;
         float percent = 0f;
         float widthStatus = 0f;
    protected   static final Font  font    = new Font( "Helvetica", Font.PLAIN, 12 );
    protected   static final Font  selectionFont = new Font( "Helvetica", Font.BOLD, 12 );

      private   TextNode textNode;
      private   RectangleNode rectangleNode;
      private     float x,y;
      /**
       * wx2 and wy2 hold the world point half a diagonal right of and above the centre. Width,
       * height and the start and end points all derive from them.
       */
      private     float wx2,wy2=0.f;

    // Rendering attributes
    
    protected   Color       borderColor  = Color.red;
    /**
     * The fill starts out as red; the colour used in draw comes from the graph entity.
     */
    protected   Color       fillColor    = borderColor;
    protected   byte        alpha        = (byte)64;

    private     Vector      listGanttActionListener;
    View view;
    GraphAction myGraphAction; 
    private  boolean isAdditional=false;
    
    public GanttCheckPoint(final View view,float x,float y,String name,final GraphStatus status)
    {
            super();
            rectangleNode = new RectangleNode( 0f,0f,width,width );
            this.listGanttActionListener = new Vector();
            this.x=x;
            this.y=y;
            this.view = view;
  
            float[] p2=new float[3];
            float[] world=new float[3];
            world[0]=x;
            world[1]=y;
            world[2]=0f;
 
            // Half diagonal of the square rotated by 45 degrees
            double l=width;
            double sqrt2=java.lang.Math.sqrt(2f);
            // Half diagonal of the square in pixels: 8*sqrt(2)/2 is about 5.66.
            winWidth=(float)(l*sqrt2)/2f;
          
            this.view.worldToWindow(world,p2);
            p2[0]+=winWidth;
            // Window y grows downward, so subtracting moves the point up on screen.
            p2[1]-=winWidth;
            this.view.windowToWorld(p2,world);

     
            wx2=world[0];
            wy2=world[1];

            textNode =new TextNode(name,x,y,Color.black,font,1,1);

            super.addChild( textNode );
            super.addChild( rectangleNode );
    }
    private Matrix4 getTransformation(VRD vrd,float x,float y)
    {
        float[] p1=new float[3];
        float[] p2=new float[3];
 
        // Only the viewport height is used, to flip window y into the bottom-up pixel space used
        // when the rectangle is drawn.
        float mywidth=vrd.getViewportHeight();
        int pourix=vrd.getViewportX();
        int pouriy=vrd.getViewportY();
        double angle=45 * java.lang.Math.PI/180; 
        Matrix4 rotationMatrix = new Matrix4();
        Vector3 z=new Vector3(0,0,-1);
        rotationMatrix.setRotation(z,(float)angle);

        vrd.worldToWindow(x,y,0f,p1);
        float xx1=p1[0];
        float yy1=p1[1];
        float zz1=p1[2];

        // wx2 and wy2 are worked out again each frame so that zooming or scrolling keeps the
        // bounds matched to the fixed pixel size.
        vrd.windowToWorld(xx1+winWidth,yy1-winWidth,zz1,p2);

        wx2=p2[0];
        wy2=p2[1];
        
        // Listeners get a point-changed event on every draw, not only when the checkpoint moves.
        fireGanttActionChanged();
        
        Matrix4 matrixPosition=new Matrix4(new Vector3(xx1-pourix,pouriy+mywidth-yy1,0f));
        rotationMatrix.mult(matrixPosition);
        return rotationMatrix;
    }    
    public void draw( VRD vrd,int pass ) 
    {
       // Hidden nodes skip pushName and popName too, so they cannot be picked.
       if (!super.isVisible())
           return;

       vrd.pushName( this );
       Matrix4 m=getTransformation(vrd,x,y);

       rectangleNode.setXForm(m);
       textNode.setPosition(wx2+0.4f,y);
       
       
       if (selected )
       {
            // Both the selected branch and the last branch cast the graph action; it must be set
            // before the first draw.
            Color c = ((GraphEntity) myGraphAction).selectionColor();
            rectangleNode.setBorderColor( c );
            rectangleNode.setFillColor( c, alpha );
            textNode.setFont( selectionFont );      
            }
       else if (isAdditional&&!selected)
       {
            rectangleNode.setBorderColor( Color.gray);
            rectangleNode.setFillColor( Color.pink, (byte)16 );
            textNode.setFont( font );
              
       }
       else if (!isAdditional&&!selected)
       {  borderColor = ((GraphEntity) myGraphAction).color();
          rectangleNode.setBorderColor( borderColor );
          rectangleNode.setFillColor( borderColor, alpha );
          textNode.setFont( font );
       }

       textNode.draw(vrd,pass);

       // Save current projection matrix,change to pixel projection...
       Matrix4 projection =vrd.getProjectionMatrix();
       // The rectangle's matrix is in pixel coordinates, so the rectangle is drawn under a pixel
       // projection and the saved projection is put back afterwards.
       vrd.setPixelProjection();

       rectangleNode.draw( vrd,pass );
        // Reset projection matrix.
       vrd.setProjection( projection );
       vrd.popName();
    } // end draw
    
    
    /**
     * Return a true value if the node can be edited
     */
	public boolean isEditable() 
	{
		return editable;
	}

	/**
	 * Change the editable property
	 */
	public void setEditable(boolean v) 
	{
		editable = v;
	}
	
	/**
	 * Set the width of the node.
	 *
	 * @param v The width of the node
	 */
	public void setWidth( float v ) 
	{
	}
	public void setX( float v ) 
	{
		// Moves by the difference so translate stays the one place that changes x.
		translate( v - x, 0f );
		fireGanttActionChanged();
	}

	/**
	 * Set the text of the node.
	 *
	 * @param text The text we want to set
	 */
	public void setText( String text ) 
	{
		textNode.setText( text );
	}
	
	/**
	 * Set the percentage of completion of the entity.
	 *
	 * @param percentage The percentage of completion of the entity.
	 */
	public void setPercentageComplete( float percentage ) 
	{
	}
	
	/**
	 * Register a listener for GanttAction events
	 */
	public void addGanttActionListener( GanttActionListener l)
	{
           listGanttActionListener.addElement(l);      
	}

	/**
	 * Unregister a listener for GanttAction events
	 */
	public void removeGanttActionListener( GanttActionListener l )
	{
           listGanttActionListener.removeElement(l);        
	}
        public void fireGanttActionChanged()
	{  
	      int i;
	      EventObject e = new EventObject(this);
	      for (i = 0 ; i < listGanttActionListener.size() ;i++)  {
		 ((GanttActionListener)listGanttActionListener.elementAt(i)).pointChanged(e);
	      }
	      
	      
	}
	/**
         * Return the start point of the node in 2D.
	 */
	public Point2 getStartPoint()
	{
	    // The start point mirrors wx2 around x, so the shape is symmetric about its centre.
	    return new Point2(x-(wx2-x),wy2);
	}
	public Point2  getEndPoint()
	{
	    return new Point2(wx2,wy2);
	}
	/**
	 * Return the height of the node
	 */
	public float getHeight()
	{
	    // Height comes from the vertical half extent; width comes from the horizontal one.
	    return 2*(wy2 - y);
	}
	/**
	 * Return the width of the node
	 */
	public float getWidth()
	{
	  return 2*(wx2 - x);
	}
	
	/**
	 * Return the x-coordinate of the node
	 */
	public float getX()
	{
	    return x;
	}
	
	/**
	 * Return the y-coordinate of the node
	 */
	public float getY() 
	{
	    return y;
	}
	
	/**
	 * Get the percentage of completion of the entity.
	 */
	public float getPercentageComplete() 
	{
	    // widthStatus is never changed in this class, so this returns 0 unless a subclass sets it.
	    return widthStatus;
	}
	
	/**
	 * Move the node by the given offsets
	 */
	public void translate(float tx,float ty)
	{
            x += tx;
            y += ty;
	}
        public GraphAction getGraphAction() 
        {
		return myGraphAction;
	}
	public void setGraphAction(GraphAction action) 
        {
		myGraphAction = action;
	}
	 public boolean isAdditional()
	{
		return isAdditional;
	}
	public void setAdditional(boolean isAdditional)
	{
		this.isAdditional=isAdditional;
	}
        /**
         * Select the node.
         */
        public void select() {
        selected=true;    }
        
        /**
         * Unselect the node
         */
    public void unselect() { 
    selected=false;    }

    /**
     * Return true if the node can be selected.
     */
    public boolean isSelectable() {
    return true;    }

    /**
     * Return true if the node is selected.
     */
    public boolean isSelected() { 
    return selected;    }
    
    
    
    
    
}
