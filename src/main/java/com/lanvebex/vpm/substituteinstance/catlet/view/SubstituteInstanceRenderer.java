/*
 * Draws each row of the substitute-instance tree as one panel with three labels, left to right: an
 * update-status badge, a lock icon, and the node's icon with its name. For a node that has an
 * XNode, its update status, substitute and configured flags and lock status choose the icons;
 * other rows get the shared root icon. The same panel instance is returned for every row, so each
 * call resets the badge and lock labels before setting them.
 */
package com.lanvebex.vpm.substituteinstance.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class SubstituteInstanceRenderer   extends JPanel implements TreeCellRenderer 
{
	private LogonEvent myLogonEvent = null;
	private JLabel labelLock = null;
	private JLabel labelObject = null;
	private JLabel labelStatusUpdate = null;
	/**
	 * Loaded once at class initialisation, from the image path stored under the Root property.
	 */
	private static ImageIcon rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Root")));

	public SubstituteInstanceRenderer(LogonEvent myLogonEvent) {
		this.myLogonEvent = myLogonEvent;
		FlowLayout flowlayout = new FlowLayout(FlowLayout.LEFT);
		flowlayout.setHgap(0);
		flowlayout.setVgap(0);
		setLayout(flowlayout);
		labelStatusUpdate = new JLabel();
		labelLock = new JLabel();
		labelObject = new JLabel();
		add(labelStatusUpdate);
		add(labelLock);
		add(labelObject);

	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		labelObject.setText(value.toString());
		setEnabled(tree.isEnabled());
		setOpaque(true);
		SubstituteInstanceTreeNode obj = (SubstituteInstanceTreeNode) value;
		if ((obj != null) && (obj.getXNode() != null)) {
			String str = null;
			XNode node = obj.getXNode();
			String spectype = node.Type;
			
			// Reset on every call because the panel is reused across rows; without this, a badge
			// from an earlier row would stay visible.
			labelStatusUpdate.setIcon(null);
			labelStatusUpdate.setVisible(false);
			if(obj.getUpdateStatus() != 2){
				if(obj.getUpdateStatus() != 5){
					ImageIcon img = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMNeedUpdate")));
					labelStatusUpdate.setIcon(img);
					labelStatusUpdate.setVisible(true);
				}else{
					ImageIcon img = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/delII.gif"));
					labelStatusUpdate.setIcon(img);
					labelStatusUpdate.setVisible(true);
				}
			}
			boolean isSubstitute = obj.isSubstitute();
			boolean isConfigure = false;

			// Only part instances are checked for configuration. The scan reads the attribute list
			// of the first entry of Nodes and stops once V512_IsConfigured converts to true.
			if (spectype.equals("VPMBOPartInstance")) {			
				ProductAttribute[] attributeList = node.Nodes[0].AttributeList;
				for (int i=0; i<attributeList.length && !isConfigure; i++){
					if (attributeList[i].Name.equals("V512_IsConfigured")) {
						isConfigure = new Boolean(VpmUtilities.convertAnyToString(attributeList[i].Value)).booleanValue();
					}
				}
			}

			// Picks the icon key, falling back to the node type. A substitute configured part maps
			// to Configured_Substitute_Part, a substitute part to Part_Substitute, any other
			// substitute to Product_Substitute, and a configured part that is not a substitute to
			// Configured_Part. Example: a non-configured substitute VPMBOPartInstance looks up
			// IE_Part_Substitute.
			String postfixresource = spectype;

			if (isSubstitute  && isConfigure){
				if (spectype.equals("VPMBOPartInstance"))
					postfixresource = "Configured_Substitute_Part";
				else
					postfixresource = "Product_Substitute";
			}
			else{
				if (isSubstitute){
					if (spectype.equals("VPMBOPartInstance") )
						postfixresource = "Part_Substitute";
					else
						postfixresource = "Product_Substitute";
				}
				else{
					if (isConfigure)
						postfixresource = "Configured_Part";
				}
			}
			str = VpmUtilities.customPE.getProperty("IE_" + postfixresource);
			if (str != null) {
				labelObject.setIcon(new ImageIcon(ImageLoader.loadImagefromClassRoot(str)));
			}
			BOLockStatus boLockstatus = obj.getLockStatus();
			labelLock.setIcon(null);
			labelLock.setVisible(false);
			// With no lock status, the lock label stays hidden and the tooltip is left untouched.
			// With a status but no matching icon, the tooltip is cleared only when the consistency
			// flag is on.
			if (boLockstatus != null) {
				String toolTip = VpmUtilities.getLockIconTooltip(node, boLockstatus);
				ImageIcon iconlock = VpmUtilities.getLockIcon(VpmUtilities.getLockType(new BOLockStatus[] { boLockstatus }, myLogonEvent));
				if (iconlock != null) {
					labelLock.setIcon(iconlock);
					labelLock.setVisible(true);
					if (ENOVServerFlags.isSpeUiConsistencyActivated()){
						setToolTipText(toolTip);
					}
				}
				else{
					if (ENOVServerFlags.isSpeUiConsistencyActivated()){
						setToolTipText(null);
					}
				}
			}
		}
		else {
			labelObject.setIcon(rootIcon);      	
		}
		// Selection colours come from the look and feel; unselected rows take the tree's own
		// background.
		if (selected) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		}
		else {
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(tree.getBackground());
		}
		return this;
	}
}
