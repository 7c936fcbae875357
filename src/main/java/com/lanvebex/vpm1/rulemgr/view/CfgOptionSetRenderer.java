/*
 * renders tree rows, painting each OptionSetNode on an opaque background whose colour reflects
 * whether the node is selected, mandatory or neither, while other rows keep the default look on a
 * transparent label.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.tree.OptionSetNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CfgOptionSetRenderer extends DefaultTreeCellRenderer {
	private static Color UNSELECTED      = new Color(0x426654);
	private static Color UNSELECTED_MAND = new Color(0xdbdb00);
	private static Color SELECTED        = new Color(0x009900);
	private static Color SELECTED_OPT    = new Color(0xff7500);
    
    public CfgOptionSetRenderer() {
    	// a highlighted row uses SELECTED_OPT rather than the look-and-feel's default selection
    	// background.
    	this.backgroundSelectionColor = SELECTED_OPT;
    }

    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean isSelected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
    	JLabel label = (JLabel)super.getTreeCellRendererComponent(
                tree, value, isSelected,
                expanded, leaf, row, hasFocus);
        
        // the superclass hands back the same label for every row, so opacity is reset here;
        // otherwise a plain row painted after an option set node would keep that node's
        // background.
        label.setOpaque(false);
        
        if (value instanceof OptionSetNode) {
            OptionSetNode node = (OptionSetNode)value;
            
            label.setOpaque(true);

            if (node.isSelected()) {
            	// only selected nodes switch to white text; unselected nodes keep the foreground
            	// chosen by the superclass.
            	label.setBackground(SELECTED);
            	label.setForeground(Color.WHITE);
            } else
            	label.setBackground(node.isMandatory() ? UNSELECTED_MAND : UNSELECTED);
        }
        
        return label;
    }
}
