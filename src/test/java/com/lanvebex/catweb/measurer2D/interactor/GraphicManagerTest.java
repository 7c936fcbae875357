/*
 * Builds a Measurer2DCommand and its GraphicManager over a LocalView3D, sets millimetres and three
 * decimals, and checks the label of a measured Point2D. Its view needs a display, so when headless
 * it reruns the class in a JVM that has one and checks the one-test summary.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Point2D;
import com.lanvebex.catweb.measurer2D.util.StaticData;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.enovia.util.ProductDataSession;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The measurer's graphic manager writes a distance past its exponent thresholds (ten to the
 * sixth and ten to the minus sixth, the command's defaults) with an exponent, as in the label of
 * a measured point.
 */
public class GraphicManagerTest {

	@Test
	public void aPointFarFromTheOriginIsLabelledWithAnExponent() throws Exception {
		// Its view needs a display: without one, the class runs again in a JVM that has one.
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(GraphicManagerTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		Measurer2DCommand command = new Measurer2DCommand();
		GraphicManager manager = new GraphicManager(command, new LocalView3D("awt"));
		manager.setDistUnit(StaticData.MMeters);
		manager.setDecimalRO(3);

		// 2500000 is above ten to the sixth and 0.0000005 is below ten to the minus sixth, so both
		// coordinates must come out with an exponent.
		Point2D point = new Point2D(new Point2(2500000f, 0.0000005f), manager);

		// The first feature value carries both coordinates, each with its unit, and the expected
		// text is 2.5E6 and 5E-7.
		assertEquals("~ 2.5E6 " + StaticData.MMeters + ", 5E-7 " + StaticData.MMeters, point.getFeatureValues()[0]);
	}
}
