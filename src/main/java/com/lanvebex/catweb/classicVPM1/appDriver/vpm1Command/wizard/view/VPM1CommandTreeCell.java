/*
 * Renders each tree row by letting the default renderer set text, icon and colours first, then
 * overriding them by node type: a green root, red submenus, blue commands with their own 16x16
 * icon or the shared placeholder, and separators as a fixed dashed label without icon. The default
 * renderer is one component reused for every row and resets text, icon and colour on each call, so
 * an override for one row does not carry over to the next.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class VPM1CommandTreeCell extends DefaultTreeCellRenderer
{
    // ---------------------------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------------------------
    public VPM1CommandTreeCell()
    {
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------------------------
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // Rows that are not VPM1CommandTreeNode keep the default look.
        if (value instanceof VPM1CommandTreeNode == false) return c;

        VPM1CommandTreeNode oNode = (VPM1CommandTreeNode) value;

        switch (oNode.GetNodeType())
        {
        case VPM1CommandTreeNode.NODE_TYPE_ROOT:
            c.setForeground(new Color(0, 180, 0));
            break;

        case VPM1CommandTreeNode.NODE_TYPE_SEPARATOR:
            setIcon(null);
            setText("[ ------------------------ ]");
            break;

        case VPM1CommandTreeNode.NODE_TYPE_SUBMENU:
            c.setForeground(new Color(180, 0, 0));
            break;

        case VPM1CommandTreeNode.NODE_TYPE_COMMAND:
            ImageIcon oIcon = oNode.getSmallIcon();
            if (oIcon == null) oIcon = VPM1CommandTree.emptyIcon;

            setIcon(oIcon);
            c.setForeground(new Color(0, 0, 180));
            break;
		}

        return c;
    }

}
