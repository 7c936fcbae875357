package com.lanvebex.catweb.visu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvebex.catweb.visu.vrd.ViewProjection;

import org.junit.Test;

/**
 * Rules the local viewers draw by: a concave polygon is broken up before it is filled, and a point
 * is projected into the window.
 */
public class ViewerGeometryTest {

	@Test
	public void aPolygonDentedAtItsFirstOrLastVertexIsNotConvex() {
		// Closed as a 2D polygon holds them: the last point repeats the first.
		float[] dentedFirst = { 1, 2, 0, 0, 4, 0, 4, 4, 0, 4, 1, 2 };
		float[] dentedLast = { 0, 0, 4, 0, 4, 4, 0, 4, 1, 2, 0, 0 };

		assertFalse(PolygonBreaker.isConvex(dentedFirst));
		assertFalse(PolygonBreaker.isConvex(dentedLast));
	}

	@Test
	public void onePointIsProjectedIntoAnArrayOfThreeFloats() {
		ViewProjection projection = new ViewProjection();
		projection.setViewport(0, 0, 100, 100);
		float[] window = new float[3];

		projection.transform(new float[] { 0f, 0f, 0f }, window, 1);

		assertEquals(50f, window[0], 1e-4f);
		assertEquals(49f, window[1], 1e-4f);
		assertEquals(0.5f, window[2], 1e-4f);
	}
}
