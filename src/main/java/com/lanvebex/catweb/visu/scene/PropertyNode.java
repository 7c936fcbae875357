package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
   A PropertyNode is a Group which simply sets a color
   or a transformation matrix during its descendancy.
   It allows you to directly set a color to a Node before its
   children, at drawin time.
*/

public class PropertyNode extends Group {

  private Color materialColor = null;
  private Matrix4 transformationMatrix = null;
  private boolean highlight=false;
  private float dx=0;
  private float dy=0;
  private float dz=0;
  private boolean grabColorMode=false;
  private static float[] bSphereIn = new float[4];
  private static float[] bSphereOut = new float[4];
  private static boolean colorOverider = false;
  private static final Color HG_COLOR = new Color(220, 15 , 15  );
  /**
   * Version of serialization of this node
   */
  static final short currentVersion = 1;

  /**
     creates a PropertyNode
  */
  public PropertyNode() {
  }

  /**
     dispose all resources allocated by this PropertyNode
  */
  public void dispose() {
	Trace.println("PropertyNode.dispose()");
	materialColor = null;
	if (transformationMatrix!=null) {
	  transformationMatrix.dispose();
      transformationMatrix = null;
	}
	super.dispose();
  }


  public int getNodeType() {
    return 102;
  }

  /**
     sets this PropertyNode color.<br>See {@link #draw(com.lanvebex.catweb.visu.vrd.VRD, int) draw} for more about the meaning of setting a color.
     @param mColor the new node Color
  */
  public final void setColor(Color mColor) {
    materialColor = mColor;
  }

  /**
     returns the PropertyNode color.
  */
  public final Color getColor(){
	return  materialColor;
  }

  public final void setOverideMode(boolean HL) {
    grabColorMode=HL;
  }

  public final boolean getOverideMode() {
    return grabColorMode;
  }

  /**
   * Highlighting also turns on grab mode, so the highlight color overrides the colors of the
   * children.
   */
  public final void setHighlight(boolean c) {
    grabColorMode=c;
    highlight=c;
  }

  public final boolean getHighlight() {
    return highlight;
  }

  /**
     returns the PropertyNode transformation matrix.
  */
  public final Matrix4 getTransformationMatrix() {
    return transformationMatrix;
  }

  /**
     sets this PropertyNode transformation matrix.
     @param mTransformation the new transformation matrix.
     */
  public final void setTransformation(Matrix4 mTransformation) {
    transformationMatrix = mTransformation;
  }

  /**
     translates node of x pixels in x, and of y pixels in y
     @param x1 translation value in x
     @param y1 translation value in y
     @param z1 translation value in z
  */
  public final void pixelTranslate(float x1,float y1,float z1) {
    dx=x1;
    dy=y1;
    dz=z1;
  }

  /**
     Draws the node children, while setting a color, or a transformation matrix if needed. <br>
     This setting is a temporary setting. Once children are drawn back to its previous state: <br>
     The color is restored. Then the matrix is also restored, by popping the model matrix.
  */
  public void draw(VRD vrd, int pos)  {

    // copy that state since the draw() method can be reentrant
    boolean colorOveriderETL = colorOverider;
    Color cSave = null;
    // A highlight uses HG_COLOR before the node's own color, and the previous color is saved only
    // when the color is actually changed.
    if ((materialColor != null   || highlight == true) && colorOverider==false)
    {
        cSave = vrd.getColor();
        vrd.setColor(highlight?HG_COLOR:materialColor);
    }
    // Set after this node's own color is applied, so the override affects only the children.
    if (grabColorMode) colorOverider=true;

    Matrix4 transfoSave = null;

    if(transformationMatrix != null)
    {
      // The pixel offset is turned into a world offset by projecting two window points and taking
      // their difference; it is added into the matrix once and then cleared, so it is not applied
      // again on the next draw.
      if(dx != 0 || dy != 0 || dz != 0)
      {
	float[] pos1= new float[3];
	float[] pos2= new float[3];

        vrd.windowToWorld(0, 0, 0, pos1);
        vrd.windowToWorld(dx , dy, 0, pos2);
        transformationMatrix.translate(pos2[0]-pos1[0], pos2[1]-pos1[1], pos2[2]-pos1[2]);
        dx = 0;
        dy = 0;
        dz = 0;
      }
      // Pushed before multiplying so that the pop after the children restores the parent's matrix.
      vrd.pushModelMatrix();
      vrd.multModelMatrix(transformationMatrix);
    }

    // Propagates drawing to the children
    super.draw(vrd, pos);

    if(transformationMatrix !=null)
      vrd.popModelMatrix();

    // The override flag is restored before the color test, so the color is restored under the same
    // condition that changed it.
    colorOverider=colorOveriderETL;
    if ((materialColor != null || highlight == true) && colorOverider==false) vrd.setColor(cSave);
  }

  public void write(DataOutputStream dos)
   throws IOException {
   super.write(dos);
   dos.writeShort(currentVersion);
  }

  public void read(DataInputStream dis)
    throws IOException, UnsupportedFormatException {
    super.read(dis);
    short version = dis.readShort();
    // Only the version is stored; color, matrix and highlight are not serialized.
    if (version==currentVersion) {
    } else {
      throw new UnsupportedFormatException(getClass());
    }
  }
}
