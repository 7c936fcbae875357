/*
 * Renders a radio button as an XML node flagged with whether anything listens for its state
 * changes. Each state refresh logs an Event with the state as "true" or "false". Incoming events
 * set the state from their State attribute.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATRadioButton_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATRadioButton widget= (CATRadioButton)iWidget;
        CATXMLNode result=super.get(iWidget, iRenderer);
        // The flag captures listeners present at render time only; later additions do not change
        // it.
        result.setAttr("HasListeners", widget.hasCallback(widget.getStateChangedNotification())? "true" : "false");
        widget.addCallback(CATPrivate._refreshState, this, "onStateChanged", iRenderer);
        return result;
    }

    public void onStateChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", iSource.getPath());
        ev.setAttr("State", ((CATRadioButton)iSource).getState()? "true" : "false");
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

    /**
     * The state passed is true only when attrIs matches State against "true"; any other outcome
     * sets it false.
     */
    public void process(CATNotificationList events, CATDialog target, CATXMLNode event, CATXMLRenderer renderer) {
        ((CATRadioButton)target)._internalSetState(events, event.attrIs("State", "true"));
    }

}
