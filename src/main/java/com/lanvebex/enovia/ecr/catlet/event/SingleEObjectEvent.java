/*
 * Event that carries one ECRTreeNode alongside its source. The node is fixed at construction and
 * can be read only through accessors that subclasses add.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/**
 * Base for events about one ECRTreeNode. Subclasses expose the node under their own getter names.
 */
public class SingleEObjectEvent extends EventObject {

  private ECRTreeNode _object = null;

  public SingleEObjectEvent( Object source, ECRTreeNode object) {

    super(source);
    _object = object;
  }


  /**
   * Protected, so only subclasses publish the node.
   */
  final protected ECRTreeNode getObject() {
    return _object;
   }


 }
