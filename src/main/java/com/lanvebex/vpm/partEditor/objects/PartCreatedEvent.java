/*
 * Pairs an event source with an XNode, returned by getXNode, as the argument of
 * PartCreatedEventListener.partCreated.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class PartCreatedEvent extends EventObject {

  private XNode xnode = null;

  public PartCreatedEvent(Object source, XNode xnode)
  {
    super (source);
    this.xnode = xnode;
  }

  public XNode getXNode()
  {
    return xnode;
  }

}
