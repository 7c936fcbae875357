package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
   Polyline3 is a leaf node holding a line strip, compound with
   a color that will be used during the rendering. This class
   is used to display curves in a 3D canvas.
*/
public class Polyline3 extends Leaf{

  /**
   * Color of the polyline
   */
  protected Color color = Color.black;
  /**
   * Vertices of the polyline
   */
  protected float []vertices = null;
  /**
   * Version of serialization of this node
   */
  static final short currentVersion = 1;
  /**
     Creates an empty polyline.
  	*/
  public Polyline3(){};

  /**
     can be used by 3D applications to create polyline
     from a float array of points (the array is used as is, not copied)
     @param vertices_ the float array of points
  */

  public Polyline3(float []vertices_)
  {
    super();
    vertices = vertices_;
  }

  public int getNodeType() {
    return 204;
  }

  /**
     Returns all vertices
     @return vertices array
   */
  float []getVertices() {
    return vertices;
  }

  /**
     Changes the color used for rendering of this polyline.
     @param newColor new vertices Color
  */
  public void setColor(Color newColor)
  {
    color=newColor;
  }

  /**
     Returns the color used for rendering of this polyline
  */
  public Color getColor()
  {
    return color;
  }

  /**
     draws this polyline
   */
  public final void draw(VRD vrd, int pos)
  {
   // An empty polyline draws nothing and pushes no name.
   if (vertices==null) return;
   vrd.pushName(this);
   vrd.setColor(color);
   vrd.drawLineStrip3(vertices);
   vrd.popName();
  }

  public void write(DataOutputStream dos) throws IOException
  {
    super.write(dos);
    // Layout after the Leaf data: version short, color, float count, then the floats; read must
    // follow the same order.
    dos.writeShort(currentVersion);
	ColorIO.write(color,dos);
	// A null vertex array is written as a zero count, so it reads back as an empty array, not
	// null.
	if (vertices==null) dos.writeInt(0);
	else {
	  dos.writeInt(vertices.length);
	  for (int i=0;i<vertices.length;i++)
		dos.writeFloat(vertices[i]);
	}
  }


  public void read(DataInputStream dis)
    throws IOException, UnsupportedFormatException
  {
    super.read(dis);
    short version = dis.readShort();
    if (version==currentVersion) {
	  color=ColorIO.read(dis);
	  int size = dis.readInt();
	  // A negative count from the stream is rejected before any array is made.
	  if (size<0) throw new IOException("Invalid vertex count: " + size);
	  vertices = readFloats(dis, size);
    } else {
      throw new UnsupportedFormatException(getClass());
    }
  }

  /**
     Reads size floats from the stream, growing the array as data arrives.
   */
  private static float[] readFloats(DataInputStream dis, int size) throws IOException
  {
	// The first buffer is capped at 4096 floats and then doubled as data arrives, so a large count
	// in the stream does not allocate memory ahead of the data itself; e.g. 10000 goes 4096, 8192,
	// 10000.
	float[] result = new float[Math.min(size, 4096)];
	for (int i=0;i<size;i++) {
	  if (i==result.length) {
		float[] grown = new float[(int)Math.min((long)size, 2L*result.length)];
		System.arraycopy(result, 0, grown, 0, i);
		result = grown;
	  }
	  result[i] = dis.readFloat();
	}
	return result;
  }
}
