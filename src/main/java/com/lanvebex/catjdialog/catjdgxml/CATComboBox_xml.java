/*
 * Renders a combo box with one Item node per entry, titled by the entry's toString, and flags
 * whether activation listeners exist. It subscribes to selection and content refreshes. A
 * selection change logs an Event with the Selection text. A content change logs an Event marked
 * Modify=Items that carries the whole current item list rather than only the changed items.
 * Incoming events set the selection from their Selection attribute.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATComboBox_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATComboBox widget= (CATComboBox)iWidget;
        CATXMLNode result= super.get(iWidget, iRenderer);
        result.setAttr("HasComboBoxListeners", widget.hasCallback(widget.getComboActivatedNotification())? "true" : "false");
        // Entries are converted with toString, so each must be non-null.
        for (Enumeration e= widget.getItems(); e.hasMoreElements(); ) {
            CATXMLNode itm= new CATXMLNode("Item");
            itm.setAttr("Title", e.nextElement().toString());
            result.addNode(itm);
        }
        widget.addCallback(CATPrivate._refreshSelection, this, "onSelectionChanged", iRenderer);
        widget.addCallback(CATPrivate._refreshContent, this, "onContentChanged", iRenderer);
        return result;
    }

    public void onSelectionChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", iSource.getPath());
        ev.setAttr("Selection", ((CATComboBox)iSource).getSelection());
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

    public void onContentChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        Enumeration e=((CATComboBox)iSource).getItems();
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", iSource.getPath());
        ev.setAttr("Modify", "Items");
        // Resends every item on each content refresh, in the widget's enumeration order.
        while (e.hasMoreElements()) {
            CATXMLNode itm= new CATXMLNode("Item");
            itm.setAttr("Title", e.nextElement().toString());
            ev.addNode(itm);
        }
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

    /**
     * An event without a Selection attribute passes an empty string as the selection.
     */
    public void process(CATNotificationList events, CATDialog target, CATXMLNode event, CATXMLRenderer renderer) {
        ((CATComboBox)target)._internalSetSelection(events, event.getAttr("Selection", ""));
    }

}
