/*
 * Renders a document viewer and, on each _refreshUrl notification, logs an Event with one Document
 * node per URL returned by getDocuments, through the root renderer passed as callback data.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATViewer;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATViewer_xml extends CATXMLWidgetRenderer {
  // Control construction
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    CATViewer host = (CATViewer)widget;
    CATXMLNode node = super.get(widget,root);
    
    host.addCallback(CATPrivate._refreshUrl,this,"onURLChanged",root);
    return node;
  }
  
  public void onURLChanged(CATDialog widget, CATNotification ni, Object value) {
    CATViewer host=(CATViewer)widget;
    CATXMLNode event=new CATXMLNode("Event");
    CATXMLNode document;
    event.setAttr("Source",host.getPath());
    String[] documents=host.getDocuments();
    // An empty document array yields an event with only its Source attribute.
    for (int i=0;i<documents.length;i++) {
      document=new CATXMLNode("Document");
      document.setAttr("URL",documents[i]);
      event.addNode(document);
    }
    ((CATXMLRenderer)value).logMessage(event);
  }
}
