/*
 * Renders a browser widget as an XML node that carries either its URL or its command path, with
 * its children nested as rendered nodes. It then registers for URL refreshes, so each later change
 * logs an Event node for the widget's path. That Event uses the same URL-or-command attribute
 * rule.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATBrowser;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATBrowser_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATBrowser widget= (CATBrowser)iWidget;
        CATXMLNode result= super.get(iWidget, iRenderer);
        setURL(widget, result);
        for (Enumeration e= widget.getChildren(); e.hasMoreElements(); )
            result.addNode(CATXMLRenderer.render((CATDialog)e.nextElement(), iRenderer));
        // The renderer is passed as callback data and cast back in onURLChanged; each call to get
        // adds another registration.
        widget.addCallback(CATPrivate._refreshUrl, this, "onURLChanged", iRenderer);
        return result;
    }

    public void onURLChanged(CATDialog iSource, CATNotification iEvent, Object iRenderer) {
        CATBrowser source= (CATBrowser)iSource;
        CATXMLNode ev= new CATXMLNode("Event");
        ev.setAttr("Source", source.getPath());
        setURL(source, ev);
        ((CATXMLRenderer)iRenderer).logMessage(ev);
    }

    private void setURL(CATBrowser source, CATXMLNode node) {
        // A non-null URL takes precedence; otherwise the widget must have a command, whose path is
        // written instead.
        if (source.getURL()!= null)
            node.setAttr("URL", source.getURL());
        else
            node.setAttr("Command", source.getCommand().getPath());
    }

}
