/*
 * Serves a fixed list of strings as a one-level menu model. The items are copied when the model is
 * built, and only the root (a null item) has children. No item is a submenu, a check box or
 * checked, and none has an icon.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A flat menu of fixed items, owned by a dialog: the label of an item is the message
 * "item.Title" of the dialog (the item itself when missing), its icon none.
 */
public class CATSimpleMenuModel implements CATMenuModel {

    private CATDialog _dialog;
    private Vector _items= new Vector();

    public CATSimpleMenuModel(CATDialog iDialog, String[] iItems) {
        _dialog= iDialog;
        // A null array gives an empty menu.
        if (iItems!= null)
            for (int i= 0; i< iItems.length; i++)
                _items.addElement(iItems[i]);
    }

    public CATDialog getDialog() {
        return _dialog;
    }

    public Enumeration getItems(String iItem, Object iContext) {
        // Enumerates a clone, so the caller walks a snapshot; any non-null item gets an empty
        // enumeration.
        return iItem== null ? ((Vector)_items.clone()).elements() : new Vector().elements();
    }

    public boolean isSubMenu(String iItem, Object iContext) {
        return false;
    }

    public boolean isCheckBox(String iItem, Object iContext) {
        return false;
    }

    public boolean isChecked(String iItem, Object iContext) {
        return false;
    }

    public String getItemIcon(String iItem, Object iContext) {
        return null;
    }

    public String getItemLabel(String iItem, Object iContext) {
        // Without a dialog, the item text itself is the label.
        return _dialog== null ? iItem : _dialog.getNLS(iItem+ ".Title", iItem);
    }

}
