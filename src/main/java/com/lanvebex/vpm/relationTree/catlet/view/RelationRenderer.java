/*
 * Renders RelationNode cells as labels with icons taken from the VpmUtilities.customPE property
 * set. Relation groups always get the link-down icon, and object nodes get an icon looked up from
 * their XNode type. One JLabel instance is returned for every cell, so each call sets the text,
 * opacity and colours again.
 */
package com.lanvebex.vpm.relationTree.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class RelationRenderer extends JLabel implements TreeCellRenderer
{
	protected static ImageIcon upIcon;
	protected static ImageIcon downIcon;

	/**
	 * Runs once when the class loads, so both icon properties must already be in customPE at that
	 * point.
	 */
	static
	{
		upIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLinkUp")));
		downIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLinkDown")));
	}

	static Color selectedBackgroundColor = new Color(5, 51, 128);
	static Color selectedForegroundColor = new Color(205, 205, 205);

	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		ImageIcon icon = null;
		// The text comes from RelationNode.toString, which gives the alias or type name for a
		// group and the last Nodes name for an object.
		this.setText(value.toString());
		this.setOpaque(true);

		if (value instanceof RelationNode)
		{
			RelationNode node = (RelationNode) value;
			switch (node.getNodeType())
			{
				case RelationNode.RELATION_TYPE :

					String relType = node.getRelationType();

					// Every group gets downIcon, whatever its relation type.
					icon = downIcon;
					this.setIcon(icon);
					break;
				case RelationNode.NODE :
					// A null result from getIconByType clears the icon for this cell.
					this.setIcon(getIconByType(node.getXNode().Type));
					break;
				default:
					break;
			}
		}
		// Colours come from the current look and feel, so selected rows follow the platform tree
		// colours.
		if (selected)
		{
			this.setForeground(UIManager.getColor("Tree.selectionForeground"));
			this.setBackground(UIManager.getColor("Tree.selectionBackground"));
		}
		else
		{
			this.setForeground(UIManager.getColor("Tree.textForeground"));
			this.setBackground(UIManager.getColor("Tree.textBackground"));
		}
		
		return this;
	}
	
	/**
	 * Returns the icon configured for the given object type, or null if none.
	 */
	private ImageIcon getIconByType(String sType) 
	{
		ImageIcon icon = null;
		String sIcon = "";

		// The property key is "IE_" plus the type, so a type of PART is looked up under IE_PART; a
		// missing key gives null and no icon.
		sIcon = VpmUtilities.customPE.getProperty(new StringBuffer("IE_").append(sType).toString() );
	       
		if (sIcon != null) icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(sIcon));
		return icon;
	}
}
