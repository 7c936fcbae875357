package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.visu.util.BoundingSphere;

/**
 * Side view of the model bounding sphere used by the clipping editor: the near and far clipping
 * planes are drawn as vertical lines that can be dragged when enabled. The drawing and dragging
 * are those of the remote viewer's clipping canvas.
 */
public class ClippingCanvas extends com.lanvebex.catweb.remote.view.ClippingCanvas {

  public ClippingCanvas(BoundingSphere sphere, float centerdistance) {
	super(sphere, centerdistance);
  }
}
