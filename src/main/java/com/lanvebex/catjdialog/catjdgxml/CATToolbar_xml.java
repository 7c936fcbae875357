/*
 * Renders a toolbar as one Item node per model item, holding its identifier, label and icon, and
 * turns an incoming request's Item attribute into an activation of that item.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATToolbar_xml extends CATXMLWidgetRenderer {
  // Control construction
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    CATToolbar host = (CATToolbar)widget;
    CATXMLNode node = super.get(widget,root);
    
    // Buttons bar
    for (Enumeration f=host.getModel().getItems(null,null);f.hasMoreElements();) {
      // Item identifiers are cast to String, so the model's enumeration has to yield strings here.
      String str1 = (String)f.nextElement();
      CATXMLNode node1=new CATXMLNode("Item");
      node1.setAttr("Item",str1);
      node1.setAttr("Label",host.getModel().getItemLabel(str1,null));
      node1.setAttr("Image",host.getModel().getItemIcon(str1,null));
      node.addNode(node1);
    }

    return node;
  }

  // Asynchronous events
	public void process(CATNotificationList ntl, CATDialog w, CATXMLNode n, CATXMLRenderer r) {
    ((CATToolbar)w)._internalActivate(ntl,n.getAttr("Item",""));
  }
}
