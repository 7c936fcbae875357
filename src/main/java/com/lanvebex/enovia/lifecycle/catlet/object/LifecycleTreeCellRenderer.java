/*
 * Renders each lifecycle tree row with a folder icon: a closed one for a collapsed, unselected
 * node, an open one otherwise. Both icons load once per class from image paths held in a custom
 * property set.
 */
package com.lanvebex.enovia.lifecycle.catlet.object;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LifecycleTreeCellRenderer extends DefaultTreeCellRenderer {

	  protected static ImageIcon LifecycleIcon;

	  protected static ImageIcon LifecycleExpandedIcon;

	  static Color backgroundColor = Color.white;
	  static Color foregroundColor = Color.black;

	  static Color selectedBackgroundColor = new Color(5, 51, 128);
	  static Color selectedForegroundColor = new Color(205, 205, 205);

	  static {
		// On failure the message is printed and the icons stay null, so rows render without one.
		try {
			  LifecycleIcon =    new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Folder_Close")));
			  LifecycleExpandedIcon =    new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Folder_Open")));
		} catch (Exception e) {
			System.out.println("Couldn't load images: "+e);
		}
	  }

	  public Component getTreeCellRendererComponent(JTree tree, Object value,
							boolean sel,
							boolean expanded,
							boolean leaf, int row,
							boolean hasFocus) {

	    // The default call sets text, colors and selection look; only the icon is overridden, and
	    // leaves get folder icons too.
	    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

	    if (!expanded && !sel) {
	      setIcon(LifecycleIcon);
	    } else {
	    	setIcon(LifecycleExpandedIcon);
	    }

	    return this;
	  }
}
