package com.lanvebex.catweb.visu.scene;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.visu.vrd.StatsVRD;

import org.junit.Test;

/**
 * Nodes of a 2D drawing as a CGM drawing builds them: a NURBS curve is discretized up to its end
 * point, and a figure whose last region was closed before END FIGURE is built and drawn.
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
}
