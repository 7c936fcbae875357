/*
 * Checks that LightSplitPanel keeps the divider's share of the panel when the split is turned, so
 * a quarter of the width becomes a quarter of the height.
 */
package com.lanvebex.catweb.portalDesktop.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.Test;

/**
 * The split of the main window's desktop, turned from side by side to stacked.
 */
public class LightSplitPanelTest {

	/**
	 * A divider at 250 of a width of 1000 goes to 150 of a height of 600, and the upper view is
	 * laid out that high.
	 */
	@Test
	public void turningTheSplitKeepsTheDividersShare() {
		LightSplitPanel split = new LightSplitPanel();
		Container left = new Container();
		Container right = new Container();
		split.addLeftComponent(left);
		split.addRightComponent(right);
		// The bounds are set directly, and doLayout is called by hand, because no window lays the
		// panel out.
		split.setBounds(0, 0, 1000, 600);
		split.doLayout();
		split.setOneView(false);
		// The location asked for is the bar's centre: 252 puts its left edge at 250.
		split.setDividerLocation(252);
		// Without a window, validate lays nothing out: the layout is asked for as it would do.
		split.doLayout();
		assertEquals(250, left.getWidth());

		// The share 250 / 1000 = 0.25 of the 600-high panel gives 150, and the left view, now the
		// upper one, takes that height.
		split.setLayoutVertical(false);
		assertEquals(150, split.getDividerLocation());
		assertEquals(150, left.getHeight());
	}
}
