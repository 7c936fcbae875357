/*
 * Draws each tree row with one of two delegates chosen by node type. ProgramObject nodes use a
 * VarIconableRenderer, and any other value, such as attached products or placeholders, uses a
 * PCRenderer. Both delegates are created once and reused for every row.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.product.catlet.view.PCRenderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

class PgmAttachTreeCellRenderer implements TreeCellRenderer {
	
    private   VarIconableRenderer pgmRenderer; 
	private   PCRenderer pcRenderer;
	

	public PgmAttachTreeCellRenderer() {
		super();
		pgmRenderer = new VarIconableRenderer();
		pcRenderer = new PCRenderer();
		
	}

	/**
     * Configures the renderer based on the passed in components.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

    		TreeCellRenderer myRenderer ;
			if (value instanceof ProgramObject) {
				myRenderer = pgmRenderer;
			} else {
				myRenderer = pcRenderer;
			}
			return myRenderer.getTreeCellRendererComponent(tree,
					value, sel, expanded, leaf, row, hasFocus);   
    }
    
}
