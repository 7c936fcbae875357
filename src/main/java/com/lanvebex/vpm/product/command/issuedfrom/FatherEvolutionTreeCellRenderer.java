/*
 * Draws nodes of the evolution tree: the constructor loads three icons from image paths in the
 * customPE properties, and each render call sets the tree's font, the node text from
 * convertValueToText, a colour by selection state, and an icon chosen by node class.
 */
package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FatherEvolutionTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Instantiates a new father evolution tree cell renderer.
	 */
	public FatherEvolutionTreeCellRenderer() {
		// Any loading failure is swallowed, so icons not yet assigned stay null and those cells
		// show no icon.
		try {
			rootIcon = new ImageIcon(ImageLoader
					.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCategories")));
			fatherPRCIcon = new ImageIcon(ImageLoader
					.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPRC")));
			docIcon = new ImageIcon(ImageLoader
					.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Document_Default")));
		} catch (Exception e) {
		}
	}

	public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2,
			int i, boolean flag3) {
		String text = jtree.convertValueToText(obj, flag, flag1, flag2, i, flag3);
		setFont(jtree.getFont());
		setText(text);
		if (flag)
			setForeground(getTextSelectionColor());
		else
			setForeground(getTextNonSelectionColor());
		// Plain VpmCorbaNode children also fall to the else branch and get the root icon.
		if (obj instanceof FatherEvolutionNode)
			setIcon(fatherPRCIcon);
		else if (obj instanceof EvolutionDoc) {
			setIcon(docIcon);
		} else
			setIcon(rootIcon);
		selected = flag;
		return this;
	}

	protected ImageIcon rootIcon;

	protected ImageIcon fatherPRCIcon;

	protected ImageIcon docIcon;

}
