/*
 * Scene-graph node that keeps annotations in two named child containers: a Group for 3D
 * annotations and an OrthoProjectionNode for 2D ones. draw switches lighting off and draws the 3D
 * container under the configured depth test. It then draws the 2D container with depth testing
 * off, follows each with a handle pass when handles are enabled, and restores lighting. write and
 * read add a version and the line-smooth flag to the group stream, and read finds the containers
 * again by name. dump and restore wrap that stream in a one-byte version prefix plus deflate
 * compression.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.tools.io.ImmediateInflaterInputStream;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.OrthoProjectionNode;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class AnnotationsLayer extends Group {
  /**
   * read looks up these child names to re-attach annot3D and annot2D after deserializing, so a
   * stream whose children carry other names fails to read.
   */
  private static final String annot3DName = "3D-Annotations";
  private static final String annot2DName = "2D-Annotations";

  protected Group annot3D = null;
  protected OrthoProjectionNode annot2D = null;

  protected boolean line_smooth = true;
  protected boolean enable_depth_test_for_3d = true;
  protected boolean enable_handles_when_selected = true;

  /**
   * The 3D container is added before the 2D one, but read finds them by name, not by position.
   */
  public AnnotationsLayer() {
    // Create the 2 groups used to put/store annotations
    annot3D = new Group();
    annot3D.setName(annot3DName);
    addChild(annot3D);

    annot2D = new OrthoProjectionNode();
    annot2D.setName(annot2DName);
    addChild(annot2D);
  }

  /* internal free function */
  public void dispose() {
    annot3D = null;
    annot2D = null;
    super.dispose();
  }

  public int getNodeType() {
    return 500;
  }

  public void enableDepthTestFor3D(boolean enable_depth_test_for_3d) {
    this.enable_depth_test_for_3d = enable_depth_test_for_3d;
  }

  public void enableHandlesWhenSelected(boolean enable_handles_when_selected) {
    this.enable_handles_when_selected = enable_handles_when_selected;
  }

  public Group getAnnot3D() {
    return (annot3D);
  }

  public OrthoProjectionNode getAnnot2D() {
    return (annot2D);
  }

  public void setLineSmooth(boolean line_smooth) {
    this.line_smooth = line_smooth;
  }

  public boolean getLineSmooth() {
    return line_smooth;
  }

  public void draw(VRD vrd, int mode) {
    if (!isVisible())
      return;

    // we save the lighting parameter of the rendering device.
    boolean lighting_value = vrd.getLightingBit();

    // Disable lighting as we are outputting annotation not objects
    vrd.enableLighting(false);

    // Activate the depth test and the line smooth
    vrd.enableDepthTest(enable_depth_test_for_3d);
    vrd.enableLineSmooth(line_smooth);

    // draw the 3D annotations, then their handles in selected mode
    if (annot3D.numChildren() > 0) {
      annot3D.draw(vrd, mode);
      // The handle pass redraws the same container with bit 0x80 ORed into mode, at line width 1.0
      // and without smoothing; the line width is not put back afterwards.
      if (enable_handles_when_selected) {
        vrd.setLineWidth(1.0F);
        vrd.enableLineSmooth(false);
        annot3D.draw(vrd, mode | 0x80);
      }
    }

    // Desactivate the depth test
    boolean depth_test_value = vrd.getDepthTestBit();
    // The saved value is read after the 3D setup, so the restore at the end returns depth testing
    // to enable_depth_test_for_3d, or to whatever the 3D draws left, rather than to its state on
    // entry.
    vrd.enableDepthTest(false);
    // Smoothing is switched on again because the 3D handle pass may have turned it off.
    vrd.enableLineSmooth(line_smooth);

    // draw the 2D annotations
    if (annot2D.numChildren() > 0) {
      annot2D.draw(vrd, mode);
      if (enable_handles_when_selected) {
        vrd.setLineWidth(1.0F);
        vrd.enableLineSmooth(false);
        // Depth testing is forced off again before the 2D handle pass, whatever the first 2D draw
        // left.
        vrd.enableDepthTest(false);
        annot2D.draw(vrd, mode | 0x80);
      }
    }

    vrd.enableDepthTest(depth_test_value);
    // Line smoothing is left off on exit whatever its state on entry, while lighting goes back to
    // the saved bit.
    vrd.enableLineSmooth(false);

    // we restore the lighting parameter of the rendering device.
    vrd.enableLighting(lighting_value);
  }

  /**
   * A group yields true as soon as one visible child yields true, and a non-group counts only if
   * it is a visible AnnotationLeaf. A hidden child is skipped with its whole subtree, so a hidden
   * 3D container holding visible leaves gives false.
   */
  private boolean _hasSomethingToDraw(Node node) {
    if (node == null)
      return false;
    if (node instanceof Group) {
      for (Enumeration e = ((Group)node).getAllChildren(); e.hasMoreElements(); ) {
        Node next_node = (Node) e.nextElement();
        if (next_node.isVisible()) {
          if (_hasSomethingToDraw(next_node)) {
            return true;
          }
        }
      }
    } else {
      if (node instanceof AnnotationLeaf) {
        if (((AnnotationLeaf) node).isVisible()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The recursion starts at this layer, so the layer's own visibility is not checked.
   */
  public boolean hasSomethingToDraw() {
    return _hasSomethingToDraw(this);
  }

  /**
   * write stores this as a short, while dump stores it as one byte (ByteArrayOutputStream.write
   * keeps the low 8 bits), so it must stay within 0..255 for restore's byte check.
   */
  static final short currentVersion = 1;

  /**
   * After the group data come the version short and then line_smooth, which read consumes in the
   * same order; the depth-test and handle flags are not stored.
   */
  public void write(DataOutputStream stream) throws IOException {
    super.write(stream);
    stream.writeShort(currentVersion);
    stream.writeBoolean(line_smooth);
  }

  public void read(DataInputStream stream) throws IOException, UnsupportedFormatException {
    super.read(stream);
    if (stream.readShort() == currentVersion) {
      line_smooth = stream.readBoolean();
      // super.read has rebuilt the children, so the fields are repointed at the deserialized
      // containers; a missing name or a wrong node type throws.
      Node annot3D_tmp = super.findChildByName(annot3DName);
      Node annot2D_tmp = super.findChildByName(annot2DName);
      if (annot3D_tmp == null || annot2D_tmp == null) {
        throw new UnsupportedFormatException(getClass());
      }
      if (annot3D_tmp instanceof Group && annot2D_tmp instanceof OrthoProjectionNode) {
        annot3D = (Group)annot3D_tmp;
        annot2D = (OrthoProjectionNode)annot2D_tmp;
      } else {
        throw new UnsupportedFormatException(getClass());
      }
    } else {
      throw new UnsupportedFormatException(getClass());
    }
  }

  /**
   * Closing dos finishes the deflater, so the compressed tail is in baos before toByteArray. Any
   * exception yields null, and nothing is printed while Trace.compiled_on is false.
   */
  public byte[] dump() {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      baos.write( currentVersion );
      java.util.zip.Deflater def = new java.util.zip.Deflater( java.util.zip.Deflater.BEST_COMPRESSION );
      java.util.zip.DeflaterOutputStream defos = new java.util.zip.DeflaterOutputStream( baos, def );
      DataOutputStream dos = new DataOutputStream( defos );
      this.write( dos );
      dos.close();
      return baos.toByteArray();
    } catch( Exception ex ){
      Trace.printStackTrace( ex );
      return null;
    }
  }

  /**
   * Returns null for an empty buffer (read gives -1), a mismatched version byte, a read failure,
   * or a root node that is not an AnnotationsLayer, since the cast fails inside the try.
   */
  public static AnnotationsLayer restore( byte buffer[] ){
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream( buffer );
      int version = bais.read ();
      if( version != currentVersion ) return null;

      java.util.zip.Inflater infl = new java.util.zip.Inflater();
      ImmediateInflaterInputStream iis = new ImmediateInflaterInputStream( bais, infl );
      DataInputStream dis = new DataInputStream( iis );
      AnnotationsLayer result = (AnnotationsLayer) Node.readNew( dis );
      dis.close();
      return result;
    } catch( Exception ex ){
      Trace.printStackTrace( ex );
      return null;
    }
  }

  /**
   * Unlike hasSomethingToDraw, visibility is ignored; the result is true if either container holds
   * an AnnotationLeaf at any depth.
   */
  public boolean hasAnnotations(){
    boolean result = false;
    boolean result2D = _hasAnnotations( getAnnot2D() );
    boolean result3D = _hasAnnotations( getAnnot3D() );
    result = result2D || result3D;
    return result;
  }

  /**
   * Depth-first search that stops at the first child subtree yielding true; a null node or an
   * empty group gives false.
   */
  private boolean _hasAnnotations( Node node ){
    boolean result = false;
    if( node == null ) return result;
    if( node instanceof Group ){
      int max = ((Group)node).numChildren();
      for( int i = 0 ; i < max && result == false; ++i )
        result = _hasAnnotations( ((Group)node).getChild(i) );
    } else {
      if( node instanceof AnnotationLeaf ){
        result = true;
      }
    }
    return result;
  }

}
