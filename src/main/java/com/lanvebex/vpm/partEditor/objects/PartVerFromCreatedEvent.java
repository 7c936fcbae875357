/*
 * Same shape as PartVerCreatedEvent: holds the XNode passed to the constructor, possibly null, and
 * returns it unchanged.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class PartVerFromCreatedEvent extends EventObject
{
  private XNode xnode = null;

  public PartVerFromCreatedEvent(Object source, XNode xn)
  {
    super(source);
    xnode = xn;
  }

  public XNode getXNode()
  {
    return xnode;
  }
}
