package com.lanvebex.catweb.visu.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.vrd.StatsVRD;

import org.junit.Test;

/**
 * Nodes of a 2D drawing as a CGM drawing builds them: a NURBS curve is discretized up to its end
 * point, a figure whose last region was closed before END FIGURE is built and drawn, and a
 * rectangle is bounded by its corners.
 */
public class Drawing2DNodesTest {

	@Test
	public void aClampedNurbsCurveIsDiscretizedUpToItsEndPoint() {
		Nurbs2 curve = new Nurbs2(3, new float[] {0, 0, 1, 1, 2, 0}, new float[] {0, 0, 0, 1, 1, 1},
				0f, 1f, new float[] {1, 1, 1});
		float[] vertices = curve.getVertices();
		assertEquals(22, vertices.length);
		assertEquals(2f, vertices[20], 1e-5f);
		assertEquals(0f, vertices[21], 1e-5f);
	}

	@Test
	public void aFigureWhoseLastRegionIsClosedBeforeItsEndIsBuiltAndDrawn() {
		Figure2 figure = new Figure2();
		figure.addVertices(new float[] {0, 0, 10, 0, 10, 10, 0, 10});
		figure.newRegion();
		figure.endFigure();
		StatsVRD vrd = new StatsVRD();
		figure.draw(vrd, 0);
		assertEquals(1, vrd.nPolylines2D);
	}

	@Test
	public void aRectangleIsBoundedByItsCornersGivenInEitherOrder() {
		BoundingBox2D box = new Rectangle2(new float[] {4, 1, 0, 3}, 0).getBoundingBox();
		assertTrue(box.isValid());
		assertEquals(0f, box.getMin().x, 0f);
		assertEquals(1f, box.getMin().y, 0f);
		assertEquals(4f, box.getMax().x, 0f);
		assertEquals(3f, box.getMax().y, 0f);
	}
}
