/*
 * Builds an XML tree from a menu model by walking it depth first. The children of each item come
 * from getItems for that item, and a sub-menu recurses with the item as the new parent. The same
 * model and context are passed to every query, so the whole tree reflects one context.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

/**
 * Writes a menu model as XML: a "Menu" node holding an "Item" node per item (Name, Label,
 * Icon, CheckBox and Checked when it is a check box), the items of a sub-menu inside its item.
 */
public class CATXMLMenuModelHelper {

    /** The menu of the items under iItem (null for the top level), opened on iContext. */
    public static CATXMLNode renderMenu(CATMenuModel iModel, String iItem, Object iContext) {
        CATXMLNode menu= new CATXMLNode("Menu");
        // A null model still yields an empty Menu node rather than null.
        if (iModel!= null)
            addItems(menu, iModel, iItem, iContext);
        return menu;
    }

    private static void addItems(CATXMLNode iParent, CATMenuModel iModel, String iItem, Object iContext) {
        Enumeration items= iModel.getItems(iItem, iContext);
        // A null enumeration from the model is treated as no items.
        while (items!= null && items.hasMoreElements()) {
            String item= (String)items.nextElement();
            CATXMLNode node= new CATXMLNode("Item");
            node.setAttr("Name", item);
            String label= iModel.getItemLabel(item, iContext);
            if (label!= null)
                node.setAttr("Label", label);
            String icon= iModel.getItemIcon(item, iContext);
            if (icon!= null)
                node.setAttr("Icon", icon);
            if (iModel.isCheckBox(item, iContext)) {
                node.setAttr("CheckBox", "true");
                // Checked is written only for check boxes, and then always as true or false.
                node.setAttr("Checked", iModel.isChecked(item, iContext) ? "true" : "false");
            }
            // Only models implementing the extension interface are asked, and Disabled is written
            // only when true.
            if (iModel instanceof CATMenuModelDisabledEx && ((CATMenuModelDisabledEx)iModel).isDisabled(item, iContext))
                node.setAttr("Disabled", "true");
            // The sub-items are attached to the item node before that node joins its parent.
            // Siblings keep the order of the enumeration.
            if (iModel.isSubMenu(item, iContext))
                addItems(node, iModel, item, iContext);
            iParent.addNode(node);
        }
    }

}
