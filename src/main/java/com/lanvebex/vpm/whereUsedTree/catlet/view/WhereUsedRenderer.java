package com.lanvebex.vpm.whereUsedTree.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.link.linkRoot;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Display the detail of the object in the tree
 */
public class WhereUsedRenderer extends JLabel implements TreeCellRenderer {
	// Display Link and Instances imported or Linked
	protected static ImageIcon upIcon;

	protected static ImageIcon downIcon;

	protected static ImageIcon otherIcon;
	
	protected static ImageIcon partInstanceIcon;

	protected static ImageIcon productInstanceIcon;

	protected static ImageIcon pcoIcon;
	
	protected static ImageIcon prcIcon;
	
	static{
		try {
	    	upIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLinkUp")));
			// Both up and down icons are loaded from the same "IE_ENOVIA_VPMLinkUp" key.
			downIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLinkUp")));
			otherIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Root")));
			
			partInstanceIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_Part_Instances")));
			productInstanceIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_Product_Instances")));
			pcoIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PCO")));
			prcIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PRC")));
		
		} catch (Exception e) {
		}
	}
	
	/**
	 * 
	 * @param tree
	 *            JTree : can be the treee that is going to be rendered
	 * @param value
	 *            Object : can be the object that pass to te render (String
	 *            repString root "Alias" for linkRoot "" for linkNode)
	 * @param sel
	 *            boolean : the value is selected
	 * @param expanded
	 *            boolean : the value selected is expanded or not
	 * @param leaf
	 *            boolean : the value is a leaf or not
	 * @param row
	 *            int : the value row in the Tree
	 * @param hasFocus
	 *            boolean : the value hasFocus or not
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// setOpaque is needed because a JLabel paints no background otherwise, so the selection
		// colour would not show.
		setText(value.toString());
		setOpaque(true);

		if (value instanceof WhereUsedNode) {
			WhereUsedNode node = (WhereUsedNode) value;
			switch(node.getNodeType()) {
			case WhereUsedNode.INFO :
				// INFO nodes show an icon for their relation direction; NODE nodes and the root
				// are shown by the type of their XNode.
				if( node.getWhereUsedInfo().UpDirection) {
					setIcon(upIcon);
				} else {
					setIcon(downIcon);	
				}
				break;
			case WhereUsedNode.NODE :
			    // Assumes the user object of a NODE node is an XNode; a null father makes this
			    // throw during painting.
			    setIcon(getIconByType(((XNode)node.getUserObject()).Type));
			    break;
			}
		} else if (value instanceof linkRoot) {
			setIcon(getIconByType(((XNode)((linkRoot) value).getUserObject()).Type));
		} else {
			setIcon(otherIcon);
		}

		// The same label is reused for every cell, so both colours must be set on each call or the
		// last cell's colours carry over.
		if (sel) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			setBackground(tree.getBackground());
			setForeground(tree.getForeground());
		}
		return this;
	}
	
	/**
	 * Loads the icon configured for the given object type.
	 * @param type the object type
	 * @return the icon, or null if none is configured
	 */
	private ImageIcon getIconByType(String type){
		// A new icon is built on each call, so every paint of a typed cell loads the image again.
		ImageIcon to_return = null;
		// The key is "IE_" plus the type; an unknown type gives null and the cell is drawn without
		// an icon.
		String s = VpmUtilities.customPE.getProperty("IE_"+type);
		if(s!=null){
			to_return = new ImageIcon(ImageLoader.loadImagefromClassRoot(s));
		}
		return to_return;
	}

}
