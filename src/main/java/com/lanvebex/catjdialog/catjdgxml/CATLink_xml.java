/*
 * Renders a link and subscribes to image refreshes, logging an Event with the link's path and
 * current image. Any incoming event triggers navigation, whatever attributes it carries.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATLink_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATLink widget= (CATLink)iWidget;
        CATXMLNode result=super.get(iWidget, iRenderer);
        // The renderer is the callback data that onImageChanged casts back to log through.
        widget.addCallback(CATPrivate._refreshImage, this, "onImageChanged", iRenderer);
        return result;
    }

    /**
     * Event attributes are not read; navigation uses only the event list.
     */
    public void process(CATNotificationList events, CATDialog target, CATXMLNode event, CATXMLRenderer renderer) {
        ((CATLink)target)._internalNavigate(events);
    }

    public void onImageChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATLink source= (CATLink)iSource;
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", source.getPath());
        ev.setAttr("Image", source.getImage());
        ((CATXMLRenderer)iRenderer).logMessage(ev);

    }

}
