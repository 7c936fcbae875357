/*
 * Renders cells for VpmCorbaNode values with the wrapped Node's Name as text, the icon of its Type
 * and the Type as tool tip; other values, or nodes without a Node, keep the default rendering with
 * no tool tip.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the trees of application objects (product types, categories, specifications):
 * each node is shown with its name and the icon of its type, its type as tool tip.
 */
public class AppliIconableRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The renderer component is reused for every cell, so the tool tip is cleared first;
        // otherwise a cell without a Node would show the previous cell's tool tip.
        setToolTipText(null);
        if (value instanceof VpmCorbaNode)
        {
            Node node = ((VpmCorbaNode) value).getNode();
            if (node != null)
            {
                setText(node.Name);
                ImageIcon icon = VpmUtilities.getPEIcon(node.Type);
                // When no icon exists for the type, the default leaf or folder icon set by the
                // super call stays.
                if (icon != null)
                    setIcon(icon);
                setToolTipText(node.Type);
            }
        }
        return this;
    }
}
