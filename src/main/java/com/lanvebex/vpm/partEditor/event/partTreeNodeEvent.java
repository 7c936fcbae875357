/*
 * Immutable event: the constructor stores the source, a type code and an optional tree node, and
 * the getters return them unchanged.
 */
package com.lanvebex.vpm.partEditor.event;

import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.util.EventObject;

//--------------------------------------------------------------
/**
 * Event fired by the part tree on its nodes (selection, expansion...). The type tells
 * what happened (for example 40 when the selection changed); the tree node is the node
 * concerned, null when none.
 */
public class partTreeNodeEvent extends EventObject {
  /**
   * Listeners compare this code to decide what happened; no range is enforced here.
   */
  private int type;
  private partTreeNode treeNode;

/**
 * Creates a new partTreeNodeEvent.
 */
public partTreeNodeEvent(Object source, int type, partTreeNode treeNode) {
  // EventObject rejects a null source with IllegalArgumentException.
  super(source);
  this.type = type;
  this.treeNode = treeNode;
}
/**
 * Returns the type of the event
 */
public int getType() {
  return type;
}
/**
 * Returns the tree node concerned by the event
 */
public partTreeNode getTreeNode() {
  return treeNode;
}
}
