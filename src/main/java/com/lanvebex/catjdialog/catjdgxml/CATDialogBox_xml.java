/*
 * Renders a dialog box with its children nested. It subscribes so that a style or title refresh
 * logs an Event carrying both Title and Style. A button-area refresh logs an Event with one Change
 * node each for OK, Apply and Cancel, giving each button's title and enable flag. Incoming events
 * choose a click action from their Type attribute.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATDialogBox_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATXMLNode result= super.get(iWidget, iRenderer);
        for (Enumeration e= iWidget.getChildren(); e.hasMoreElements(); )
            result.addNode(CATXMLRenderer.render((CATDialog)e.nextElement(), iRenderer));
        // Style and title refreshes share onChanged, so each of them sends both values.
        iWidget.addCallback(CATPrivate._refreshStyle, this, "onChanged", iRenderer);
        iWidget.addCallback(CATPrivate._refreshTitle, this, "onChanged", iRenderer);
        iWidget.addCallback(CATPrivate._refreshButtonArea, this, "onButtonAreaChanged", iRenderer);
        return result;
    }

    public void onChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", iSource.getPath());
        ev.setAttr("Title", ((CATDialogBox)iSource).getTitle());
        // The style integer is sent as a decimal string, for example 3 becomes "3".
        ev.setAttr("Style", new Integer(((CATDialogBox)iSource).getStyle()).toString());
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

    public void onButtonAreaChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", iSource.getPath());
        CATXMLNode okBtn= new CATXMLNode("Change");
        okBtn.setAttr("Name", "OK");
        okBtn.setAttr("Title", ((CATDialogBox)iSource).getOKTitle());
        // Concatenating with an empty string turns the boolean into "true" or "false".
        okBtn.setAttr("Enable", ""+ ((CATDialogBox)iSource).getOKEnable());
        CATXMLNode apBtn= new CATXMLNode("Change");
        apBtn.setAttr("Name", "Apply");
        apBtn.setAttr("Title", ((CATDialogBox)iSource).getAPPLYTitle());
        apBtn.setAttr("Enable", ""+ ((CATDialogBox)iSource).getAPPLYEnable());
        CATXMLNode caBtn= new CATXMLNode("Change");
        caBtn.setAttr("Name", "Cancel");
        caBtn.setAttr("Title", ((CATDialogBox)iSource).getCANCELTitle());
        caBtn.setAttr("Enable", ""+ ((CATDialogBox)iSource).getCANCELEnable());
        ev.addNode(okBtn);
        ev.addNode(apBtn);
        ev.addNode(caBtn);
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

    /**
     * Type is compared case-sensitively; a missing or unknown Type leaves the dialog untouched.
     */
    public void process(CATNotificationList events, CATDialog target, CATXMLNode event, CATXMLRenderer renderer) {
        String type= event.getAttr("Type", "");
        CATDialogBox dialog= (CATDialogBox)target;
        if (type.equals("OK")) {
            dialog._internalClickOK(events);
        } else if (type.equals("CANCEL")) {
            // CANCEL runs close handling before cancel handling, while CLOSE runs them in the
            // reverse order; swapping either pair changes which handler runs first.
            dialog._internalClickCLOSE(events);
            dialog._internalClickCANCEL(events);
        } else if (type.equals("APPLY")) {
            dialog._internalClickAPPLY(events);
        } else if (type.equals("CLOSE")) {
            dialog._internalClickCANCEL(events);
            dialog._internalClickCLOSE(events);
        } else if (type.equals("InternalCLOSE")) {
            // InternalCLOSE skips every click handler and requests destruction directly.
            dialog.requestDestruction();
        }
    }

}
