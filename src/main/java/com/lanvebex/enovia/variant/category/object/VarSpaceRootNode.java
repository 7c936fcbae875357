/*
 * Root node of the variability-space tree that supplies its own icons and tooltip. The icon table
 * is built on first use by createDefaultIconTable, which subclasses override, and it is kept until
 * setIconTable replaces it. The small and large icon calls differ only in the last flag passed to
 * the table.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.Icon;

/**
 * VarSpaceRootNode
 *
 * This is an Extension of the EnovTreeNode for the root of the
 * variability space tree.
 */
public class VarSpaceRootNode extends EnovTreeNode implements VarIconable {

    String iconString = null;
    private com.lanvebex.enovia.variant.base.object.IconTable table;

    public VarSpaceRootNode() { // use this constructor to create a default RootNode
    }

    /**
     * iconStr is the key that both icon entries are looked up by; the no-argument constructor
     * leaves it null.
     */
    public VarSpaceRootNode(String name, String iconStr) {
        setUserObject(name);
        this.iconString = iconStr;
    }
    // small icon
    public Icon getSmallIcon(boolean isSelected, boolean isOpen, boolean isLeaf, boolean hasFocus) {
        return getIconTable().getIcon(isSelected, isOpen, isLeaf, hasFocus, true);
    }
    // large icon
    public Icon getLargeIcon(boolean isSelected, boolean isOpen, boolean isLeaf, boolean hasFocus) {
        return getIconTable().getIcon(isSelected, isOpen, isLeaf, hasFocus, false);
    }
    // toolTip
    public String getToolTipText() {
        return CategoryCATlet.getString("vsRootNode");
    }

    protected com.lanvebex.enovia.variant.base.object.IconTable getIconTable() {
        // Building on first request lets a subclass override of createDefaultIconTable run after
        // that subclass's constructor has set its fields.
        if(table == null) {
            table = createDefaultIconTable();
        }
        return table;
    }

    /**
     * Setting null makes the next getIconTable call build a new default table.
     */
    protected void setIconTable( com.lanvebex.enovia.variant.base.object.IconTable table) {
        this.table = table;
    }

    /**
     *     create default icon table
     */
    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        table = new com.lanvebex.enovia.variant.base.object.IconTable(2);
        // Both entries use the same key and differ only in the third flag.
        table.setIcon(false, false, true, false, false,
                CategoryCATlet.createIconByKey(iconString));
        table.setIcon(false, false, false, false, false,
                CategoryCATlet.createIconByKey(iconString));
        return table;
     }

}
