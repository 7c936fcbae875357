/*
 * Base of the graph events: a subclass builds the event XML in getXML, with getXMLRoot giving the
 * Event element and its Type attribute, and notifyGraph hands that XML to each graph viewer of the
 * session.
 */
package com.lanvebex.PPRNUIPsn.event;

import com.lanvebex.PPRNUIPsn.widget.CATGraphViewer;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

/**
 * An event of the program for the graph viewers of a session (a node deleted, reloaded ...):
 * its XML is an "Event" of the type the graph applet handles, sent to every graph viewer of the
 * session.
 */
public abstract class CATGraphEventNotification extends CATNotification
{
   public CATGraphEventNotification()
   {
      // Every graph event is a notification named GraphEvent.
      super("GraphEvent");
   }

   /** @return the event for the graph applets */
   public abstract CATXMLNode getXML();

   /**
    * @return a new "Event" node of the type
    */
   protected CATXMLNode getXMLRoot(String iType)
   {
      CATXMLNode node = new CATXMLNode("Event");
      node.setAttr("Type", iType);
      return node;
   }

   /**
    * Sends the event to the graph viewers of the session.
    */
   public void notifyGraph(CATSession iSession)
   {
      CATGraphViewer[] viewers = CATGraphViewer.getViewers(iSession);
      for (int i = 0; i < viewers.length; i++)
         viewers[i].sendEvent(getXML());
   }
}
