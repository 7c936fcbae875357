package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of items of which one is selected. Items are internal values; the item translator, when
 * set, gives the text shown for each. An editable combo box also accepts a typed value.
 */
public class CATComboBox extends CATDialog {

    private static CATNotification _activated= new CATNotification("ComboActivated");

    private Vector _items= new Vector();
    private String _selection;
    private boolean _editable;
    private CATITranslator _translator;

    public CATComboBox(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getComboActivatedNotification() {
        return _activated;
    }

    //**** items                      **** //
    public Enumeration getItems() {
        return ((Vector)_items.clone()).elements();
    }

    public String[] getItemList() {
        String[] list= new String[_items.size()];
        _items.copyInto(list);
        return list;
    }

    public int getItemCount() {
        return _items.size();
    }

    public String getItem(int iIndex) {
        return (String)_items.elementAt(iIndex);
    }

    /** Replaces the items; the selection is kept when it still is an item, else the first item is. */
    public void setItemList(String[] iItems) {
        _items.removeAllElements();
        if (iItems!= null)
            for (int i= 0; i< iItems.length; i++)
                _items.addElement(iItems[i]);
        _itemsChanged();
    }

    public void setItems(String[] iItems) {
        setItemList(iItems);
    }

    public void setItems(Enumeration iItems) {
        _items.removeAllElements();
        while (iItems.hasMoreElements())
            _items.addElement(String.valueOf(iItems.nextElement()));
        _itemsChanged();
    }

    public void addItem(String iItem) {
        _items.addElement(iItem);
        _itemsChanged();
    }

    public void insertItem(String iItem, int iIndex) {
        _items.insertElementAt(iItem, iIndex);
        _itemsChanged();
    }

    public void removeItem(int iIndex) {
        _items.removeElementAt(iIndex);
        _itemsChanged();
    }

    private void _itemsChanged() {
        if (!_editable && (_selection== null || !_items.contains(_selection)))
            _selection= _items.size()> 0 ? (String)_items.elementAt(0) : null;
        sendNotification(CATPrivate._refreshContent);
    }

    //**** selection                  **** //
    public String getSelection() {
        return _selection;
    }

    /** The index of the selected item, -1 when the selection is not an item. */
    public int getSelectionIndex() {
        return _selection== null ? -1 : _items.indexOf(_selection);
    }

    public void setSelection(String iItem) {
        if (iItem== null ? _selection== null : iItem.equals(_selection))
            return;
        _selection= iItem;
        sendNotification(CATPrivate._refreshSelection);
    }

    public void setSelection(int iIndex) {
        setSelection(iIndex< 0 || iIndex>= _items.size() ? null : (String)_items.elementAt(iIndex));
    }

    /** The user chose (or typed) an item; the combo activated notification is queued. */
    public boolean _internalSetSelection(CATNotificationList iEvents, String iItem) {
        if (!_editable && iItem!= null && !_items.contains(iItem))
            return false;
        _selection= iItem;
        iEvents.add(this, getComboActivatedNotification());
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetSelection", new Object[] { iItem });
        return true;
    }

    //**** editing and translation    **** //
    public boolean getEditable() {
        return _editable;
    }

    public void setEditable(boolean iEditable) {
        _editable= iEditable;
        sendNotification(CATPrivate._refreshState);
    }

    public void setItemTranslator(CATITranslator iTranslator) {
        _translator= iTranslator;
        sendNotification(CATPrivate._refreshContent);
    }

    public CATITranslator getItemTranslator() {
        return _translator;
    }

    /** The text shown for an item: its translation, or the item itself. */
    public String getItemTitle(String iItem) {
        if (_translator== null || iItem== null)
            return iItem;
        String title= _translator.translate(this, iItem);
        return title== null ? iItem : title;
    }

}
