/*
 * Cell renderer that first lets the default renderer set the colors, selection and default icon.
 * Then, for part nodes only, it replaces the text and the icon, and any other value keeps the
 * default look.
 */
package com.lanvebex.vpm.alternatePart.catlet.view;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the tree of the alternate parts: each part with the icon of its type, and its
 * lock owner after its name when it is locked.
 */
public class alternatePartRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof partTreeNode)
        {
            partTreeNode node = (partTreeNode) value;
            String text = node.toString();
            // For example, a node named "Bracket" and locked by user U is shown as "Bracket (U)".
            if (node.isLocked())
                text = text + " (" + node.getLockUser() + ")";
            setText(text);
            ImageIcon icon = VpmUtilities.getPEIcon(node.getType());
            // When no icon is found for the node's type, the default leaf or folder icon set by
            // the superclass stays.
            if (icon != null)
                setIcon(icon);
        }
        return this;
    }
}
