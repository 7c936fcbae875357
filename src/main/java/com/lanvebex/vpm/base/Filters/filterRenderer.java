/*
 * Renderer that keeps the default rendering and chooses only the font weight. The font is derived
 * from the tree's own font: bold for an activated filter node, plain for every other value.
 */
package com.lanvebex.vpm.base.Filters;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the filter tree of the navigator: each node is shown by its name, and a
 * filter that is activated is shown in bold.
 */
public class filterRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Font font = tree.getFont();
		// With no tree font, the current font is kept. Otherwise both weights are set every time,
		// because the one renderer is reused for every cell and a bold node must not leave bold on
		// the next one.
		if (font != null) {
			boolean active = (value instanceof filterTreeNode) && ((filterTreeNode) value).isFilterActivated();
			setFont(font.deriveFont(active ? Font.BOLD : Font.PLAIN));
		}
		return this;
	}
}
