/*
 * Holds a 3D polyline annotation as a flat array of x, y, z triples, keeps a bounding sphere
 * around it, and draws it either as a line strip or as two drag handles at its ends. Every change
 * to the vertices goes through updateBounds, so the sphere and the parents' cached bounds stay
 * current. This covers the constructor, setPoint and read. The handles are created lazily on the
 * first interaction pass and released in dispose. Serialization writes the parent's data, a
 * version short, the float count and then the floats, and read expects that same order.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AnnotPolyline3Node extends AnnotationLeaf {

	/**
	 * Flat x, y, z triples; null stands for no vertices, and the constructor trims the length to a
	 * multiple of three.
	 */
	protected float[] vertices = null;
	private transient AnnotHandle handle1=null;
	private transient AnnotHandle handle2=null;
	/**
	 * Guards the lazy creation of the two handles in draw.
	 */
	private boolean handleInitialized = false;

	protected BoundingSphere boundingSphere = null;

	// Serialization and class properties
	// ----------------------------------

	static final short currentVersion = 1;

    public AnnotPolyline3Node ()
	{
	}

	public AnnotPolyline3Node (float[] vertices)
	{
		// Trailing coordinates that do not form a full triple are dropped: 7 floats give 3*(7/3) =
		// 6, so two vertices are kept, copied out of the caller's array.
		int nbVertices = 3*(vertices.length/3);
		this.vertices = new float [nbVertices];
		System.arraycopy (vertices, 0, this.vertices, 0, nbVertices);
		updateBounds ();
	}

	public void dispose () {
		vertices = null;
		if(handle1!=null) {handle1.dispose(); handle1=null;}
		if(handle2!=null) {handle2.dispose(); handle2=null;}
		super.dispose();
	} // dispose()

	public int getNodeType ()
	{
		return 514;
	}

	public Bounds getBounds ()
	{
		return boundingSphere;
	}

	/**
	 * Rebuilds the sphere from nothing: invalidate clears it, each full vertex is added in turn,
	 * and the parents are then told their bounds are stale.
	 */
	public void updateBounds ()
	{
		if (boundingSphere==null) boundingSphere = new BoundingSphere ();
		boundingSphere.invalidate ();
		if (vertices != null) {
			for (int i=0; i<vertices.length/3; i++) {
				boundingSphere.add (vertices[3*i], vertices[3*i+1], vertices[3*i+2], 0);
			}
		}
		invalidateParentsBounds ();
	}

	public float getNVertices ()
	{
		return ( vertices == null ? 0.f : vertices.length/3 );
	}

	/**
	 * Vertex i maps to vertices[3*i]; with no vertices or an index out of range, 0 is returned
	 * instead of an exception, and getY and getZ apply the same rule at offsets 1 and 2.
	 */
	public float getX (int index)
	{
		int i = 3*index ;
		if (vertices == null || i < 0 || i >= vertices.length)
			return 0 ;
		return vertices[i] ;
	}
    public float getY (int index)
    {
		int i = 3*index+1 ;
		if (vertices == null || i < 0 || i >= vertices.length)
			return 0 ;
		return vertices[i] ;
    }
    public float getZ (int index)
    {
		int i = 3*index+2 ;
		if (vertices == null || i < 0 || i >= vertices.length)
			return 0 ;
		return vertices[i] ;
    }

    /**
     * The first vertex is the fixed point; with no vertices the getters' fallback makes it (0, 0,
     * 0).
     */
    public Point3 getFixedPoint3()
    {
		return new Point3(getX(0), getY(0), getZ(0));
    }

	public void setPoint (int index, float x, float y, float z)
	{
		int i = 3*index ;
		// The whole triple must fit, so i+2 is checked; otherwise the call does nothing and the
		// bounds are left as they were.
		if (vertices == null || i < 0 || i+2 >= vertices.length)
			return;
		vertices[i] = x ;
		vertices[i+1] = y ;
		vertices[i+2] = z ;

		updateBounds ();
	}

	@Override
	public DynamicProperties getDynamicProperties(){
		return new DynamicProperties(color, this);
	}

	@Override
	public void setDynamicProperties(DynamicProperties dp){
		setColor(dp.initColor);
	}
	
	public final void draw (VRD vrd, int mode)
	{
	 	if (!isVisible()) return;

		// 0x80: interaction pass, only the handles of a selected annotation are drawn
		if ( (mode & 0x80) != 0)
		{
			// One vertex is enough; in that case both handles sit on the same point.
			if ( selected && vertices != null && vertices.length >= 3)
			{
				if(!handleInitialized) {
					handle1 = new AnnotHandle(this,0);
					handle2 = new AnnotHandle(this,1);
					
					handleInitialized = true;
				}

				// Index of the final triple's x: for 12 floats, last is 9.
				int last = (vertices.length-3) ;
				handle1.draw(vrd, vertices[0], vertices[1], vertices[2]);
				handle2.draw(vrd, vertices[last], vertices[last+1], vertices[last+2]);
			}
		}
		else
		{
			// The strip is drawn between pushName and popName so it is tagged with this node, and
			// the line width is reset to 1 so later drawing is not affected.
			vrd.pushName (this);
			vrd.setColor (color);
			vrd.setLineWidth(line_width);
	 		vrd.drawLineStrip3 (vertices);
			vrd.setLineWidth(1f);
			vrd.popName ();
		}
	}

	// Serialization methods
	// ---------------------

	public void write (DataOutputStream d)
	throws IOException
	{
		super.write (d);
		d.writeShort (currentVersion);

		if (vertices == null)
		{
			d.writeInt (0);
		}
		else
		{
			// The count is the number of floats, not of vertices, and read takes it back the same
			// way.
			int n = vertices.length;
			d.writeInt (n);
			for (int i = 0; i < n; i++)
			{
				d.writeFloat (vertices[i]);
			}
		}
	}

	public void read (DataInputStream d)
	throws IOException, UnsupportedFormatException
	{
		super.read (d);
		short v = d.readShort ();
		if (v == currentVersion)
		{
			int n = d.readInt ();
			// A negative count is rejected; zero maps back to null, which is what write emits for
			// null vertices.
			if (n < 0)
			{
				throw new IOException ("Invalid vertex count: " + n);
			}
			if (n == 0)
			{
				vertices = null;
			}
			else
			{
				vertices = readFloats (d, n);
			}
			updateBounds ();
		}
		else { throw new UnsupportedFormatException (getClass ()); }
	}

	/**
	 * Grows the buffer as floats arrive instead of allocating n up front, so a large count on a
	 * short stream ends in EOFException without a huge allocation. The start size is min(n, 4096)
	 * and each doubling is capped at n, so n = 10000 goes 4096, 8192, 10000, and the result always
	 * has exactly n entries.
	 */
	private static float[] readFloats (DataInputStream d, int n)
	throws IOException
	{
		float[] values = new float[Math.min (n, 4096)];
		for (int i = 0; i < n; i++)
		{
			if (i == values.length)
			{
				values = Arrays.copyOf (values, (int) Math.min ((long) n, 2L * values.length));
			}
			values[i] = d.readFloat ();
		}
		return values;
	}

}
