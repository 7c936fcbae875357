package com.lanvebex.enovia.widgets.tree;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Draws node labels for VPMTree, like the Swing TreeCellRenderer but with sizing hooks.
 */
public interface VPMTreeCellRenderer {
	/** Returns the component used for drawing the tree label. **/
	public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value, boolean selected, boolean expanded, boolean leaf, boolean hasFocus);

	/** Returns if the specified node will be drawn as the last of
	 * its siblings.
	 */
	public boolean isLastNodeEmpty(VPMTree tree, Object node);

	/**
	 * Gets the cellDimension for this renderer.
	 * 
	 * @return the Dimension of the renderer
	 *   a null value represents a auto-dimensionned renderer
	 */
	public Dimension getCellDimension();
}
