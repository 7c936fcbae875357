/*
 * Folder node of the variability-space tree. It reuses the root node's lazy icon handling but has
 * its own tooltip and builds its icon table from its own icon key.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

/**
 * VarSpaceFldrNode
 *
 * Folder node of the variability space tree.
 */
public class VarSpaceFldrNode extends VarSpaceRootNode {

    /**
     * Shadows the root's iconString; the constructor below sets this field, which is the one this
     * class's createDefaultIconTable reads.
     */
    String iconString = null;
    private com.lanvebex.enovia.variant.base.object.IconTable table;

    public VarSpaceFldrNode() { // use this constructor to create a default FldrNode
    }
    public VarSpaceFldrNode(String name, String iconStr) {
        setUserObject(name);
        this.iconString = iconStr;
    }

    // folder ToolTip
    public String getToolTipText() {
        return CategoryCATlet.getString("vsFldrNode");
    }

    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        table = new com.lanvebex.enovia.variant.base.object.IconTable(2);
        table.setIcon(false, false, true, false, false,
                CategoryCATlet.createIconByKey(iconString));
        table.setIcon(false, false, false, false, false,
                CategoryCATlet.createIconByKey(iconString));
        return table;
     }

}
