/*
 * Renders menu tree cells through the default Swing renderer and then adjusts them by node type:
 * the root is drawn green, submenus red and commands blue, and separators lose their icon and show
 * a line of repeated characters instead of a label.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class VPM1CustomMenuTreeCell extends DefaultTreeCellRenderer
{

  public VPM1CustomMenuTreeCell()
  {
  }

  /**
   * The default renderer returns itself and resets its icon, text and foreground on every call, so
   * the changes made for one cell do not carry over to the next.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
	// Create component
	Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

	// Adjust for type
	if ( value instanceof VPM1CustomMenuTreeNode) {
		switch (((VPM1CustomMenuTreeNode) value).GetNodeType()) {
			case VPM1CustomMenuTreeNode.NODE_TYPE_ROOT: // Root
				component.setForeground(new Color(0, 180, 0));
				break;
			case VPM1CustomMenuTreeNode.NODE_TYPE_SEPARATOR: // Separator
				setIcon(null);
				// Builds the separator text by repeating the escaped character and a space 30
				// times, replacing whatever label the node had.
				String sLine = "";
				for ( int i = 0; i < 30; i++ )
					sLine += "\u0334 ";
				setText(sLine);
				break;
			case VPM1CustomMenuTreeNode.NODE_TYPE_SUBMENU: // Submenu
				component.setForeground(new Color(180, 0, 0));
				break;
			case VPM1CustomMenuTreeNode.NODE_TYPE_COMMAND: // Command
				component.setForeground(new Color(0, 0, 180));
				break;
		}
	}

	// Finalize
	return component;
  }

}
