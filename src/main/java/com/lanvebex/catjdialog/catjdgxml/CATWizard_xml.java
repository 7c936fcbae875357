/*
 * Renders a wizard with every child except the one named PrivateButtonArea and logs the current
 * position on each _refreshWizard notification. It also maps the Button attribute of incoming
 * requests to the wizard's next, previous or cancel notification.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATWizard;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATWizard_xml extends CATXMLWidgetRenderer {
  // Control construction
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    CATWizard host = (CATWizard)widget;
    CATXMLNode node = super.get(widget,root);
    
    CATDialog children;
    
    for (Enumeration e = host.getChildren();e.hasMoreElements();) {
      children = (CATDialog)e.nextElement();
      // the private button area is not rendered as a child
      if(!children.getName().equals("PrivateButtonArea"))
        node.addNode(CATXMLRenderer.render(children,root));
    }
    
    // root is passed as callback data, and onPositionChanged logs its event through it.
    host.addCallback(CATPrivate._refreshWizard,this,"onPositionChanged",root);
    return node;
  }
  
  public void onPositionChanged(CATDialog widget, CATNotification ni, Object value) {
    CATWizard host=(CATWizard)widget;
    CATXMLNode event=new CATXMLNode("Event");
    event.setAttr("Source",widget.getPath());
    event.setAttr("Position",host.getPosition());
    ((CATXMLRenderer)value).logMessage(event);
  }
  
	public void process(CATNotificationList ntl, CATDialog w, CATXMLNode n, CATXMLRenderer r) {
    CATWizard host = (CATWizard)w;
    // Only the exact values Next, Previous and Cancel queue a notification; any other value or a
    // missing Button attribute leaves the list unchanged.
    String str=n.getAttr("Button","");
    
    if(str.equals("Next"))
      ntl.add(host,host.getNextNotification());
    else if(str.equals("Previous"))
      ntl.add(host,host.getPreviousNotification());
    else if(str.equals("Cancel"))
      ntl.add(host,host.getCancelNotification());
  }
}
