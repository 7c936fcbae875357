package com.lanvebex.vpm.base.util;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

/** The tree cell renderer that draws extra icons after the main one. */
public class MultiIconTreeCellRendererTest {

	/**
	 * Reused for the next node, as a tree reuses its renderer: the icons of the first node are
	 * removed, then the next node's are added; only the next node's extra icon widens the gap.
	 */
	@Test
	public void iconsOfTheLastNodeAreGoneForTheNext() {
		MultiIconTreeCellRenderer renderer = new MultiIconTreeCellRenderer();
		renderer.addIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
		renderer.addIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
		renderer.removeIcons();
		renderer.addIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
		renderer.addIcon(new ImageIcon(new BufferedImage(10, 16, BufferedImage.TYPE_INT_ARGB)));
		assertEquals(4 + 10, renderer.getIconTextGap());
	}
}
