/*
 * Wraps one XNode with the event source; the node is set only by the constructor and returned
 * unchanged by getXNode.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class PartVerCreatedEvent extends EventObject
{
  private XNode xnode = null;

  public PartVerCreatedEvent(Object source, XNode xn)
  {
    super(source);
    xnode = xn;
  }
  public XNode getXNode()
  {
    return xnode;
  }
}
