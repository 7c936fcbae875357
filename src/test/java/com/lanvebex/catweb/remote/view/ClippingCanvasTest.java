/*
 * Checks that dragging the near-plane line of a ClippingCanvas changes the near distance by the
 * dragged pixels at the canvas's scale.
 */
package com.lanvebex.catweb.remote.view;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.visu.util.BoundingSphere;

import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The clipping editor of the Remote 3D Viewer: its canvas draws the model's bounding sphere with
 * the near and far planes as lines, and a line the user drags gives the plane distance that the
 * editor sets on the viewpoint.
 */
public class ClippingCanvasTest {

	@Test
	public void aDraggedNearPlaneKeepsItsDistanceFromTheEye() throws Exception {
		// A sphere of radius 9 whose centre is 10 from the eye: at the canvas's 200 x 98 the
		// centre is at x 100 and a pixel is 0.2.
		ClippingCanvas canvas = new ClippingCanvas(new BoundingSphere(0f, 0f, 0f, 9f), 10f);
		canvas.setNearPlaneDistance(8f);
		canvas.setNearEnabled(true);
		// The near plane at 8 lies 2 before the centre, which is 10 pixels left of x 100 at 0.2 a
		// pixel. So the press at x 90, mid height, lands on its line. Dragging 10 pixels further
		// left brings it 2 nearer the eye: 8 - 2 = 6.
		canvas.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 90, 49, 1, false));
		canvas.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 80, 49, 0, false));
		assertEquals(6f, canvas.getNearPlaneDistance(), 0.001f);
	}
}
