/*
 * Serializes a tab page to XML by rendering each child widget and following it with a Title node
 * that pairs the child's name with its tab title. get also registers onSelectionChanged for
 * selection refreshes, with the root renderer as callback data, so later selection changes are
 * logged as Event nodes carrying the page path and current selection.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATTabPage_xml extends CATXMLWidgetRenderer {
  // Control construction
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    CATTabPage host = (CATTabPage)widget;
    CATXMLNode node = super.get(widget,root);
    
    CATDialog children;
    CATXMLNode tab;
    
    for (Enumeration e = host.getChildren();e.hasMoreElements();) {
      children = (CATDialog)e.nextElement();
      node.addNode(CATXMLRenderer.render(children,root));
      tab = new CATXMLNode("Title");
      tab.setAttr("Name",children.getName());
      // Each rendered child is followed directly by its own Title node, so children and titles can
      // be paired by order as well as by the Name attribute.
      tab.setAttr("NLS",host.getTabTitle(children.getName()));
      node.addNode(tab);
    }
    
    host.addCallback(CATPrivate._refreshSelection,this,"onSelectionChanged",root);
    return node;
  }
  
  
  public void onSelectionChanged(CATDialog widget, CATNotification ni, Object value) {
    CATTabPage host=(CATTabPage)widget;
    CATXMLNode event=new CATXMLNode("Event");
    event.setAttr("Source",host.getPath());
    event.setAttr("Selection",host.getSelection());
    ((CATXMLRenderer)value).logMessage(event);
  }
}
