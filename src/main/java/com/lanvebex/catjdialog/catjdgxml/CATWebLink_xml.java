/*
 * Renders a web link and registers onTitleChanged for title refreshes. That callback reads the
 * widget through the label type and logs its path, its title and, when present, its image through
 * the renderer given as callback data.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATWebLink_xml extends CATXMLWidgetRenderer {
  // Control construction
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    CATWebLink host = (CATWebLink)widget;
    CATXMLNode node = super.get(widget,root);
    
    host.addCallback(CATPrivate._refreshTitle,this,"onTitleChanged",root);
    return node;
  }
  
  public void onTitleChanged(CATDialog widget, CATNotification ni, Object value) {
    // Only label accessors are used, so the cast needs the widget to be a label.
    CATLabel host=(CATLabel)widget;
    CATXMLNode event=new CATXMLNode("Event");
    event.setAttr("Source",host.getPath());
    event.setAttr("Title",host.getTitle());
    if (host.getImage() != "")
      event.setAttr("Image",host.getImage());
    ((CATXMLRenderer)value).logMessage(event);
  }
}
