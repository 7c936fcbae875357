package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.gp.Line3DGP;
import com.lanvebex.catweb.visu.gp.Marker3DGP;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.PickRecord;

/**
 * Specialized description of the picked component in a Shape.
 */
public abstract class ShapeComponent extends SelectableComponent
{
	// Possible origins of the picked element
	public final static int NULL_ORIGIN				= 0;
	public final static int FROM_TRIANGLES			= 1;
	public final static int FROM_STRIPS				= 2;
	public final static int FROM_FANS				= 3;
	public final static int FROM_LINESTRIP			= 4;

	// For which model3dElement this cell is defined in a model
	protected Model3DElement modelElement;

	// The shape that contains the picked geometry :
	protected Shape shape;

	// The graphic primitive containing the picked geometry :
	protected GraphicPrimitive gp;

	// The type of the element in the graphic primitive :
	protected int origin;

	// The index of the element list in the graphic primitive :
	protected int listIndex;

	// The index of the triangle, line or sequence :
	protected int triangleIndex;

	// The vertices :
	// For a face PickRecord,
	//   - when the whole triangle or sequence is picked :
	//     v1, v2, v3 are initialized
	//   - when the picked primitive is a vertex :
	//     v1 = v2 = v3 = the picked point
	//
	// For a line PickRecord,
	//   - when the whole line is picked :
	//     v1 and v2 are initialized
	//   - when the picked primitive is a vertex :
	//     v1 = v2 = the picked vertex
	//
	// For a marker PickRecord, v1 = v2 = v3 = the picked point
	protected Point3 v1, v2, v3;

	// The vertices normal :
	// For a face read from the shape, n1, n2, n3 are the normals of
	// v1, v2 and v3 resp.
	//
	// For a marker or line PickRecord, n1, n2, n3 are not initialized
	protected Vector3 n1, n2, n3;

	/** Local to the world coordinate system transformation **/
	protected Matrix4 objectToWorld;
	protected boolean objectToWorld_is_Id;

	// True when the component holds no picked data
	protected boolean empty;

	/**
	 * Constructor for a ShapeComponent.<br>
	 * Initialize the data from the PickRecord
	 */
	public ShapeComponent(PickRecord pr)
	{
		super(pr);
		// The pick list is scanned from the end, so when several shapes or primitives are on it,
		// the one nearest the front of the list wins.
		if (pr != null && pr.list != null)
		{
			// Get the ShapeComponent parameters from the PickRecord
			for (int i = pr.list.size() - 1; i >= 0; i--)
			{
				Object obj = pr.list.elementAt(i);
				if (obj != null)
				{
					if (obj instanceof Shape)
						shape = (Shape) obj;
					if (obj instanceof GraphicPrimitive)
						gp = (GraphicPrimitive) obj;
				}
			}

			if (shape != null)
			{
				modelElement = (Model3DElement) shape.getParent();
			}

			origin = pr.element_type;
			listIndex = pr.element_index;
			triangleIndex = pr.primitive_index;
			// A marker pick records no marker index; the picked marker is the one at the hit point.
			if ((gp instanceof Marker3DGP) && (pr.local_hit_point != null) && (((Marker3DGP) gp).points != null))
			{
				float[] points = ((Marker3DGP) gp).points;
				for (int i = 0; i + 2 < points.length; i += 3)
					if ((points[i] == pr.local_hit_point.x) && (points[i + 1] == pr.local_hit_point.y)
							&& (points[i + 2] == pr.local_hit_point.z))
					{
						triangleIndex = i / 3;
						break;
					}
			}

			// If the Component is remote, the vertices are stored in the
			// PickRecord,
			// otherwise getVerticesInfo() will read them from the Shape
			if ((remoteComponent == true) && (pr.pickSupport != null))
			{
				// pickSupport holds 3, 6 or 9 floats: one, two or three points. Unused slots
				// repeat the last point. Any other length leaves v1 to v3 null, and the component
				// is still marked non-empty.
				switch (pr.pickSupport.length)
				{ // tries to retrieve 3 vertices (or the first vertex)
					case 3: // a vertex is picked
						v1 = new Point3(pr.pickSupport[0], pr.pickSupport[1], pr.pickSupport[2]);
						v2 = new Point3(pr.pickSupport[0], pr.pickSupport[1], pr.pickSupport[2]);
						v3 = new Point3(pr.pickSupport[0], pr.pickSupport[1], pr.pickSupport[2]);
						break;
					case 6: // an edge is picked
						v1 = new Point3(pr.pickSupport[0], pr.pickSupport[1], pr.pickSupport[2]);
						v2 = new Point3(pr.pickSupport[3], pr.pickSupport[4], pr.pickSupport[5]);
						v3 = new Point3(pr.pickSupport[3], pr.pickSupport[4], pr.pickSupport[5]);
						break;
					case 9: // a face is picked
						v1 = new Point3(pr.pickSupport[0], pr.pickSupport[1], pr.pickSupport[2]);
						v2 = new Point3(pr.pickSupport[3], pr.pickSupport[4], pr.pickSupport[5]);
						v3 = new Point3(pr.pickSupport[6], pr.pickSupport[7], pr.pickSupport[8]);
						break;
				}
			}
			else
			{
				// No PickRecord support, try to find the vertices in the Shape
				if (!getVerticesInfo())
				{
					// If still no vertices information, this Component is
					// considered
					// empty
					clear();
					return;
				}
			}
			// Not reached when getVerticesInfo fails, because clear() has already set the identity
			// matrix.
			objectToWorld = new Matrix4(pr.objectToWorld);
			objectToWorld_is_Id = objectToWorld.isIdentity();
			empty = false;
		}
		else
			clear();
	}

	/**
	 * Return if the Component is empty or initialized
	 */
	public boolean isEmpty()
	{
		return empty;
	}

	// Reset the component to the empty state
	public void clear()
	{
		// Also used by the constructor to mark a pick with no usable data. gp is not reset here.
		System.out.println("clera");
		empty = true;
		shape = null;
		modelElement = null;
		origin = NULL_ORIGIN;
		listIndex = -1;
		triangleIndex = -1;
		v1 = v2 = v3 = null;
		n1 = n2 = n3 = null;
		objectToWorld = new Matrix4();
		objectToWorld_is_Id = true;
	}

	/**
	 * Returns the transformation Matrix.
	 */
	public Matrix4 getXFormMatrix()
	{
		return objectToWorld;
	}

	/** Returns the vertices contained in the shape. */
	protected boolean getVerticesInfo()
	{
		if (gp != null)
		{
			if (gp instanceof Face3DGP)
			{
				Face3DGP f = (Face3DGP) gp;
				switch (origin)
				{
					case FROM_TRIANGLES:
					{
						if (f.triangleList == null)
							return false;
						if (listIndex >= f.triangleList.size())
							return false;
						float[] data = (float[]) (f.triangleList.elementAt(listIndex));
						// A triangle takes 18 floats: three vertices, each with a normal then a
						// point. Example: triangleIndex 2 starts at float 36. A negative index is
						// not rejected here.
						int index = triangleIndex * 18;
						if (index + 18 > data.length)
							return false;
						n1 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v1 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						index += 6;
						n2 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v2 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						index += 6;
						n3 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v3 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						return true;
					}
					case FROM_STRIPS:
					{
						if (f.stripList == null)
							return false;
						if (listIndex >= f.stripList.size())
							return false;
						float[] data = (float[]) (f.stripList.elementAt(listIndex));
						if (triangleIndex < 0)
							return false;
						// In a strip, triangle i starts at vertex i and uses three vertices in a
						// row. The bound check covers only 6 floats, but 18 are read.
						int index = triangleIndex * 6;
						if (index + 6 > data.length)
							return false;
						n1 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v1 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						index += 6;
						n2 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v2 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						index += 6;
						n3 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v3 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						return true;
					}
					case FROM_FANS:
					{
						if (f.fanList == null)
							return false;
						if (listIndex >= f.fanList.size())
							return false;
						float[] data = (float[]) (f.fanList.elementAt(listIndex));
						if (triangleIndex < 0)
							return false;
						// In a fan, every triangle shares vertex 0. Triangle i adds vertices i+1
						// and i+2. Example: i=0 reads floats 0, 6 and 12. The check covers only 6
						// of the 12 floats read from index.
						int index = (triangleIndex + 1) * 6;
						if (index + 6 > data.length)
							return false;
						n1 = new Vector3(data[0], data[1], data[2]);
						v1 = new Point3(data[3], data[4], data[5]);
						n2 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v2 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						index += 6;
						n3 = new Vector3(data[index + 0], data[index + 1], data[index + 2]);
						v3 = new Point3(data[index + 3], data[index + 4], data[index + 5]);
						return true;
					}
					default:
						return false;
				}
			}
			else if (gp instanceof Edge3DGP)
			{
				if (origin != FROM_LINESTRIP)
					return false;
				Edge3DGP e = (Edge3DGP) gp;
				if (e.vertices == null)
					return false;
				float[] vertices = e.vertices;
				// Line strips store 3 floats per vertex. Segment i runs from vertex i to vertex
				// i+1. No bound check is made here.
				int index = triangleIndex * 3;
				v1 = new Point3(vertices[index + 0], vertices[index + 1], vertices[index + 2]);
				v2 = new Point3(vertices[index + 3], vertices[index + 4], vertices[index + 5]);
				// A segment has two ends, so v3 repeats v2. The remote branch of equals relies on
				// this.
				v3 = v2;
				return true;
			}
			else if (gp instanceof Line3DGP)
			{
				if (origin != FROM_LINESTRIP)
					return false;
				Line3DGP l = (Line3DGP) gp;
				if (l.vertices == null)
					return false;
				float[] vertices = l.vertices;
				int index = triangleIndex * 3;
				v1 = new Point3(vertices[index + 0], vertices[index + 1], vertices[index + 2]);
				v2 = new Point3(vertices[index + 3], vertices[index + 4], vertices[index + 5]);
				v3 = v2;
				return true;
			}
			else if (gp instanceof Marker3DGP)
			{
				Marker3DGP m = (Marker3DGP) gp;
				if (m.points == null)
					return false;
				float[] points = m.points;
				// Markers store 3 floats per point; the picked marker's point is used.
				int index = triangleIndex * 3;
				v1 = new Point3(points[index + 0], points[index + 1], points[index + 2]);
				v2 = v1;
				v3 = v1;
				return true;
			}
			else
				return false;
		}
		return false;
	}

	// *
	// Test if two components represent the same component
	// (if the parent shape is null or the two components are remote
	// components
	// test if the vertices are the same)
	public boolean equals(Object theObj)
	{
		if (theObj == null)
			return false;
		if (!(theObj instanceof ShapeComponent))
			return false;
		ShapeComponent theOther = (ShapeComponent) theObj;
		// When either side has a shape, identity is decided by the shape reference and the
		// indices; vertices are ignored.
		if ((shape != null) || (theOther.shape != null))
		{
			return ((theOther.shape == shape) && (theOther.origin == origin)
					&& (theOther.listIndex == listIndex) && (theOther.triangleIndex == triangleIndex));
		}
		else
		{
			// Remote components compare by exact float equality in any vertex order. A remote
			// component with null vertices throws here.
			if (remoteComponent)
			{
				if ((v1.x == theOther.v1.x) && (v1.y == theOther.v1.y) && (v1.z == theOther.v1.z))
				{
					if ((v2.x == theOther.v2.x) && (v2.y == theOther.v2.y)
							&& (v2.z == theOther.v2.z))
					{
						if ((v3.x == theOther.v3.x) && (v3.y == theOther.v3.y)
								&& (v3.z == theOther.v3.z))
							return true;
						else
							return false;
					}
					else if ((v2.x == theOther.v3.x) && (v2.y == theOther.v3.y)
							&& (v2.z == theOther.v3.z))
					{
						if ((v3.x == theOther.v2.x) && (v3.y == theOther.v2.y)
								&& (v3.z == theOther.v2.z))
							return true;
						else
							return false;
					}
				}
				if ((v1.x == theOther.v2.x) && (v1.y == theOther.v2.y) && (v1.z == theOther.v2.z))
				{
					if ((v2.x == theOther.v1.x) && (v2.y == theOther.v1.y)
							&& (v2.z == theOther.v1.z))
					{
						if ((v3.x == theOther.v3.x) && (v3.y == theOther.v3.y)
								&& (v3.z == theOther.v3.z))
							return true;
						else
							return false;
					}
					else if ((v2.x == theOther.v3.x) && (v2.y == theOther.v3.y)
							&& (v2.z == theOther.v3.z))
					{
						if ((v3.x == theOther.v1.x) && (v3.y == theOther.v1.y)
								&& (v3.z == theOther.v1.z))
							return true;
						else
							return false;
					}
				}
				if ((v1.x == theOther.v3.x) && (v1.y == theOther.v3.y) && (v1.z == theOther.v3.z))
				{
					if ((v2.x == theOther.v2.x) && (v2.y == theOther.v2.y)
							&& (v2.z == theOther.v2.z))
					{
						if ((v3.x == theOther.v1.x) && (v3.y == theOther.v1.y)
								&& (v3.z == theOther.v1.z))
							return true;
						else
							return false;
					}
					else if ((v2.x == theOther.v1.x) && (v2.y == theOther.v1.y)
							&& (v2.z == theOther.v1.z))
					{
						if ((v3.x == theOther.v2.x) && (v3.y == theOther.v2.y)
								&& (v3.z == theOther.v2.z))
							return true;
						else
							return false;
					}
				}
				return false;
			}
			else
				return true;
		}
	}

	public Point3 getV1()
	{
		return v1;
	}

	public Point3 getV2()
	{
		return v2;
	}

	public Point3 getV3()
	{
		return v3;
	}

	public Vector3 getN1()
	{
		return n1;
	}

	public Vector3 getN2()
	{
		return n2;
	}

	public Vector3 getN3()
	{
		return n3;
	}

	public Matrix4 getObjectToWorldMatrix()
	{
		return objectToWorld;
	}

	public Shape getShape()
	{
		return shape;
	}

	public Model3DElement getModel3DElement()
	{
		return modelElement;
	}
}
