package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The WITreeCellRenderer allows for the setting of an image for tree nodes
 * 
 * All WICATlet TreeNodes to have an Icon associated with them.
 */
public class WITreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * boldFont - a bold Helvetica font
	 */
	private static final Font boldFont = new Font("Helvetica", Font.BOLD, 12);

	/**
	 * defaultFont - a plain Helvetica font
	 */
	private static final Font defaultFont = new Font("Helvetica", Font.PLAIN, 12);

	/**
	 * A mapping from image names to ImageIcons.
	 */
	private java.util.Hashtable imageBank;

	private String toolTipMsg = null;

	private Trace WITrace = Trace.getInstance("ActionTrace");

	/**
	 * Retrieves the ImageIcon for the given image name, loading and caching it
	 * on first use.
	 * 
	 * @return javax.swing.ImageIcon the image, or null if it could not be loaded
	 * @param imageName
	 *            String the resource name of the image
	 */
	private ImageIcon getImageIcon(String imageName) {

		// The cache is keyed by resource name, so each image is loaded at most once per renderer;
		// a failed load is never cached and is retried on the next paint.
		ImageIcon img = (ImageIcon) imageBank.get(imageName);

		// A null result here means either not yet loaded or an earlier load failed; both paths try
		// loading again.
		if (img == null) {

			try {

				Image image = ImageLoader.loadImagefromClassRoot(imageName);

				if (image != null) {
					img = new ImageIcon(image);
					imageBank.put(imageName, img);
				} else {
					WITrace.println("ERROR! WITreeCellRenderer.getImageIcon() failed to load image " + imageName);
				}
			}

			catch (Exception e) {
				WITrace.println("ERROR! WITreeCellRenderer.getImageIcon() caught exception, failed to load image " + imageName);
				e.printStackTrace();
			}
		}

		// May return null; setIcon(null) then draws the cell without an icon rather than failing.
		return img;

	}

	/**
	 * CONSTRUCTOR
	 */
	public WITreeCellRenderer() {

		imageBank = new Hashtable();
	}

	/**
	 * Returns the image name for the given node and updates the tooltip
	 * message according to its lock information.
	 * 
	 * @param node
	 *            com.lanvebex.enovia.WorkItems.catlet.WITreeNode
	 * @param expanded
	 *            boolean
	 */
	private String getImageName(Object node, boolean expanded) {

		String imageName = null;
		// Cleared on every call because the renderer is shared across all rows; without this, one
		// locked node's tooltip would leak onto later rows.
		toolTipMsg = null;

		// Every branch casts to WITreeNode, so the tree must hold only WITreeNode values or
		// rendering throws ClassCastException.
		if (((WITreeNode) node).getType().equals("ENOVIA_AFLAction") || ((WITreeNode) node).getType().equals("WI_TREE_ROOT")) {
			imageName = "Resources/16x16_Action.gif";
		}

		else if (((WITreeNode) node).getType().equals("ENOVIA_AFLAttachement")) {

			// Lock info 2 selects the full lock icon, 1 the grey lock, anything else the plain
			// icon.
			if (((WITreeNode) node).GetWILockInfo() == 2) {
				imageName = "Resources/16x16_Attachment_Lock.gif";
			} else if (((WITreeNode) node).GetWILockInfo() == 1) {
				imageName = "Resources/16x16_Attachment_GreyLock.gif";
			} else {
				imageName = "Resources/16x16_Attachment.gif";
			}
			// A node-supplied lock icon overrides the icon chosen from the lock info, so it wins
			// even when lock info is 0.
			if (((WITreeNode) node).getLockIcon() != null) {
				imageName = ((WITreeNode) node).getLockIcon();
				WITrace.println("WITreeCellRenderer :: getImageName(): Modified lock icon " + imageName);
			}
			// Tooltips show only when lock info is neither 0 nor -1, for example 1 or 2.
			if (((WITreeNode) node).GetWILockInfo() != 0 && (((WITreeNode) node).GetWILockInfo() != -1)) {
				toolTipMsg = ((WITreeNode) node).getToolTip();
				WITrace.println("WITreeCellRenderer :: getImageName(): Tooltip -  " + toolTipMsg);
			} // end of check for locking info

		}

		else if (Utilities.isaKindofAff((WITreeNode) node)) {
			if (((WITreeNode) node).GetWILockInfo() == 2) {
				imageName = "Resources/16x16_AffectedObjectLock.gif";
			} else if (((WITreeNode) node).GetWILockInfo() == 1) {
				imageName = "Resources/16x16_AffectedObject_GreyLock.gif";
			} else {
				imageName = "Resources/16x16_AffectedObject.gif";
			}
			if (((WITreeNode) node).getLockIcon() != null) {
				imageName = ((WITreeNode) node).getLockIcon();
				WITrace.println("WITreeCellRenderer :: getImageName(): Modified lock icon " + imageName);
			}
			if (((WITreeNode) node).GetWILockInfo() != 0 && (((WITreeNode) node).GetWILockInfo() != -1)) {
				toolTipMsg = ((WITreeNode) node).getToolTip();
				WITrace.println("WITreeCellRenderer :: getImageName(): Tooltip -  " + toolTipMsg);
			} // end of check for locking info

		}

		else if (((WITreeNode) node).getType().equals("ENOVIA_AFLHistory")) {
			imageName = "Resources/16x16_History.gif";
		}

		else if (Utilities.isaKindofLnk((WITreeNode) node)) {
			imageName = "Resources/16x16_LinkRight.gif";
		}

		else if (((WITreeNode) node).getType().equals("ENOVIA_AFLAssociatedProduct")) {
			imageName = "Resources/16x16_AffectedObject.gif";
		}

		else {

			/* Switch between open and closed icons */

			if (expanded) {
				imageName = "Resources/16x16_Folder_open.gif";
			} else {
				imageName = "Resources/16x16_Folder_closed.gif";
			}

		}

		return imageName;

	}

	/**
	 * Sets the value of the current tree cell to <code>value</code>. If
	 * <code>selected</code> is true, the cell will be drawn as if selected. If
	 * <code>expanded</code> is true the node is currently expanded. If
	 * <code>hasFocus</code> is true the cell will be drawn as if it has the
	 * focus. The <code>row</code> is the row index of the cell being drawn.
	 * 
	 * @return java.awt.Component the component rendered by this tree node
	 * @param tree
	 *            javax.swing.JTree the given javax.swing.JTree
	 * @param value
	 *            java.lang.Object the value of the node, followed by the
	 *            JTree.getNodeValue method
	 * @param selected
	 *            boolean if the node is currently selected
	 * @param expanded
	 *            boolean if the node is currently expanded
	 * @param leaf
	 *            boolean if the node is currently a leaf (i.e. end point)
	 * @param row
	 *            int the row of the node in the tree
	 * @param hasFocus
	 *            boolean if the node currently is in focus
	 */

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// The superclass sets text, colours and a default icon first; the icon and tooltip set
		// below must come after it so they are not overwritten.
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

		String imgName = getImageName(value, expanded);

		setIcon(getImageIcon(imgName));

		// A null message removes any tooltip left from the row painted before.
		setToolTipText(toolTipMsg);

		return this;
	}

	/**
	 * Method to calculate the proper width for the row
	 */
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize(); // Prefered Size

		// Get the Font to be used for rendering
		FontMetrics fontMetrics = getFontMetrics(getFont());
		// Get The text to be set
		String textToBeset = getText();
		// Width is estimated as text length times the width of 'W', the widest typical glyph, to
		// overestimate rather than clip. For example, 10 characters at 11 pixels each gives 110.
		int charWidth = fontMetrics.charWidth('W') * textToBeset.length();

		if (getIcon() != null) { // If an image is present add width of the image
			// Example: a 16 pixel icon, a 4 pixel gap and 110 pixels of text give 16 + 4 + 110 +
			// 20 = 150; the extra 20 is fixed padding.
			dim.width = (getIcon().getIconWidth() + getIconTextGap() + charWidth) + 20;
		} else {
			dim.width = (getIconTextGap() + charWidth) + 20;
		}

		return dim;
	}

}
