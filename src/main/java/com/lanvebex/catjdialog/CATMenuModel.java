/*
 * Supplies menu content on demand. A renderer walks down from getItems(null, context) into
 * sub-menus and asks each item for its kind, check state, icon and label, passing along the object
 * the menu was opened on.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * The items of a menu or toolbar. An item is an identifier; a sub-menu item has items of its own
 * (getItems(item, context)), the top level ones being getItems(null, context). The context is
 * what the menu was opened on.
 */
public interface CATMenuModel {

    /**
     * Enumerates item identifiers, which the caller passes back to the other queries.
     */
    public Enumeration getItems(String iItem, Object iContext);

    public boolean isSubMenu(String iItem, Object iContext);

    public boolean isCheckBox(String iItem, Object iContext);

    public boolean isChecked(String iItem, Object iContext);

    public String getItemIcon(String iItem, Object iContext);

    public String getItemLabel(String iItem, Object iContext);

}
