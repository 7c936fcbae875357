/*
 * Renders a label and subscribes to title refreshes. Each refresh logs an Event node with the
 * label's path and current title. The renderer given at registration comes back as the callback
 * data and is cast to CATXMLRenderer to log.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATLabel_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATLabel widget= (CATLabel)iWidget;
        CATXMLNode result= super.get(iWidget, iRenderer);
        // Each call to get adds another title callback for this renderer.
        widget.addCallback(CATPrivate._refreshTitle, this, "onTitleChanged", iRenderer);
        return result;
    }

    public void onTitleChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATLabel source= (CATLabel)iSource;
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", source.getPath());
        ev.setAttr("Title", source.getTitle());
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

}
