/*
 * Base event carrying one tree node; the getter is protected and final, so only subclasses expose
 * the node, under their own names.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

public class SingleEObjectEvent extends EventObject {

  private WITreeNode _object = null;

  public SingleEObjectEvent( Object source, WITreeNode object) {

    super(source);
    _object = object;
  }


  final protected WITreeNode getObject() {
    return _object;
   }


 }
