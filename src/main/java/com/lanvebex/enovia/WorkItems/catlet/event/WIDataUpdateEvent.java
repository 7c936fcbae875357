/*
 * Event carrying the tree node whose data was updated; the node is stored as given and returned by
 * getWi.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

public class WIDataUpdateEvent extends EventObject {

  private WITreeNode wi = null;

  public WIDataUpdateEvent( Object source, WITreeNode wi ) {

    super(source);
    this.wi = wi;
  }

  public WITreeNode getWi() {
    return wi;
  }

}
