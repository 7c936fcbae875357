package com.lanvebex.catweb.visu.view;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import org.junit.Test;

/**
 * A view's animation to a new viewpoint leaves the view on that viewpoint once it has run to its
 * end and is disposed.
 */
public class ViewpointInterpolatorTest {

	@Test
	public void theViewKeepsTheTargetViewpointAfterTheFinishedAnimationIsDisposed() {
		SceneViewer viewer = new SceneViewer();
		try {
			View view = viewer.getMainView();
			Viewpoint3D target = new Viewpoint3D();
			target.setEyePosition(new Point3(0f, -20f, 0f));
			Viewpoint3DInterpolator animation = new Viewpoint3DInterpolator(view, new Viewpoint3D(), target);

			animation.finish();
			animation.dispose();

			assertEquals(-20f, ((Viewpoint3D) view.getViewpoint()).getEyePosition().y, 1e-4f);
		} finally {
			viewer.dispose();
		}
	}
}
