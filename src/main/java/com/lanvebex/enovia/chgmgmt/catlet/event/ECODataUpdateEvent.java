/*
 * Event carrying the node whose data changed; the node is stored as given and returned by getEco.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public class ECODataUpdateEvent extends java.util.EventObject
{
  
  private ECOTreeNode eco = null;

 
  public ECODataUpdateEvent(Object source, ECOTreeNode eco)
  {
    super(source);

    this.eco = eco;
  }
  
  public ECOTreeNode getEco()
  {
    return eco;
  }
  
}
