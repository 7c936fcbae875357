/*
 * Renders a dialog frame with each child nested as a rendered node; every incoming event requests
 * destruction of the frame.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATDialogFrame_xml extends CATXMLWidgetRenderer {

    public CATXMLNode get(CATDialog iWidget, CATXMLRenderer iRenderer) {
        CATXMLNode result= super.get(iWidget, iRenderer);
        for (Enumeration e= iWidget.getChildren(); e.hasMoreElements(); )
            result.addNode(CATXMLRenderer.render((CATDialog)e.nextElement(), iRenderer));
        return result;
    }

    /**
     * The event's attributes are not read; receiving it is enough.
     */
    public void process(CATNotificationList events, CATDialog target, CATXMLNode event, CATXMLRenderer renderer) {
        ((CATDialogFrame)target).requestDestruction();
    }

}
