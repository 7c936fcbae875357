package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.Icon;

/**
 *	Top Node of all Categories and Specifications.
 *	<P>
 *	It supplies the icons and tool tip text of the root in the display tree.
 */

public class CategoryRootNode extends EnovTreeNode implements VarIconable {
    String iconString = null;
    private IconTable table;

    /**
     * With this constructor iconString stays null, and that null is passed on when the default
     * icons are made.
     */
    public CategoryRootNode() {
	super();

    }

    public CategoryRootNode(String userObject, String iconKey) {
	setUserObject(userObject);
	iconString = iconKey;
    }

    public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus) {
	return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true);
    }

    public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus) {
	return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false);
    }

    /**
     * The same localized text is used for every root node.
     */
    public String getToolTipText() {
	return CategoryCATlet.getString("catRootNode");
    }

    /**
     *	Returns the icon table for this node, creating the default one on first use.
     *
     *	@return		an IconTable object for the icons of this node.
     */
    protected IconTable getIconTable() {
	if (table == null) {
	    table = createDefaultIconTable();
	}
	return table;
    }

    protected void setIconTable(IconTable tbl) {
	table = tbl;
    }

    /**
     * Leaf and non-leaf states get the same icon. The field is also assigned here, so calling this
     * method directly replaces any table already set.
     */
    protected IconTable createDefaultIconTable() {
	table = new IconTable(2);
	table.setIcon(false, false, true, false, false, CategoryCATlet.createIconByKey(iconString));
	table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey(iconString));
	return table;
    }
}
