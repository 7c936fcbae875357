package com.lanvebex.catweb.visu.annot;

import static org.junit.Assert.assertSame;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * An axis annotation is picked, as a view picks, by a click on the arrows it draws.
 */
public class AnnotAxis3NodeTest {

	@Test
	public void aClickOnTheAxisArrowsPicksTheAxis() {
		VRDCanvas canvas = new VRDCanvas() {
			public void render(Graphics g) {
			}
		};
		canvas.setSize(100, 100);
		// The default viewpoint stands at the origin and looks along +y; the arrows are sized as
		// on a screen of 25.4 pixels a millimetre, since no screen is at hand.
		Viewpoint3D viewpoint = new Viewpoint3D() {
			public float getMMToModelRatio(int width, int height, Point3 p) {
				return 25.4f * getPixelToModelRatio(width, height, p);
			}
		};
		PickingVRD vrd = new PickingVRD(canvas);
		vrd.setViewpoint(viewpoint);
		vrd.beginPaint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
		vrd.setViewport(0, 0, 100, 100);
		vrd.setProjection(viewpoint.getProjectionMatrix(100, 100));
		vrd.setPicking(47, 47, 6, 6, viewpoint);

		AnnotAxis3Node axis = new AnnotAxis3Node(new Point3(0, 5, 0), new Direction3(1, 0, 0),
				new Direction3(0, 1, 0), new Direction3(0, 0, 1));
		axis.draw(vrd, 0);

		assertSame(axis, vrd.getLastPickedObject());
	}
}
