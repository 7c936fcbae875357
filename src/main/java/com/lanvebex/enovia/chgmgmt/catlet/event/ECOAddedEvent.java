/*
 * Event carrying the node that was added, with a toString that shows the node's name.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public class ECOAddedEvent extends java.util.EventObject
{
  
  private ECOTreeNode eco = null;

 
  public ECOAddedEvent(Object source, ECOTreeNode eco)
  {
    super(source);

    this.eco = eco;
  }
  
  public ECOTreeNode getEco()
  {
    return eco;
  }

  /**
   * Calls getName on the stored node, so it throws NullPointerException if the event was built
   * with a null node.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("ECO [");
    sb.append(this.eco.getName()).append("]");

    return ("com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent[" + sb.toString() + "]");
  }

}
