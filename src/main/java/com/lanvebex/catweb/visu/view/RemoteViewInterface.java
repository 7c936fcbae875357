package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.CATCompressedDepthBuffer;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.PickPathList;

/** 
 * Allows a <code>RemoteView</code> to communicate
 * with the repaint function : an artificial background of the scene (image) is
 * retrieved from this interface to draw the scene.
 *  
 */
public interface RemoteViewInterface
{
  /**
   * The interface is what a RemoteView asks for images, depth, picks and reframing; it may return
   * null when it has nothing.
   */
  void dispose();

  /** Returns a background from its coordinates in the browser. */
  CATCompressedImage getImage(Viewpoint viewpoint);

  /** Returns a background from its coordinates in the browser. */
  CATCompressedDepthBuffer getDepthBuffer(Viewpoint3D viewpoint);

  /**
   * Called whenever the viewer size changes and whenever the interface is attached, with both
   * values at least 1.
   */
  void setImageSize(int width, int height);

  PickPathList pick(int x, int y, Viewpoint viewpoint);
  
  /**
   * Returns a viewpoint framing the given root node.
   */
  Viewpoint3D getReframedViewpoint(Node root);
}
