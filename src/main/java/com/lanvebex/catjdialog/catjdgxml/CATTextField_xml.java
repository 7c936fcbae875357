/*
 * Renders a text field and keeps client and server text in step. A _refreshText callback logs a
 * TextChanged event with the current text, and an incoming request sets the text from its Text
 * attribute, which defaults to an empty string.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATTextField_xml extends CATXMLWidgetRenderer {
  // Control construction
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    CATTextField host = (CATTextField)widget;
    CATXMLNode node = super.get(widget,root);
    
    host.addCallback(CATPrivate._refreshText,this,"onTextChanged",root);
    return node;
  }

  // Callbacks
  public void onTextChanged(CATDialog widget, CATNotification ni, Object value) {
    CATTextField host = (CATTextField)widget;
    CATXMLNode event = new CATXMLNode("Event");
    event.setAttr("Source",widget.getPath());
    event.setAttr("Type","TextChanged");
    // A text such as say "hi" is logged as say ^hi^, and process does not map ^ back to a quote.
    event.setAttr("Text",host.getText().replace('"','^'));
    ((CATXMLRenderer)value).logMessage(event);
  }
  
  // Asynchronous events
	public void process(CATNotificationList ntl, CATDialog w, CATXMLNode n, CATXMLRenderer r) {
    ((CATTextField)w)._internalSetText(ntl,n.getAttr("Text",""));
  }
}
