/*
 * Event telling listeners which graph node was selected; the node may be null, since the
 * constructor stores any value unchecked.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.GraphNode;

import java.util.EventObject;

public class GraphNodeSelectedEvent extends EventObject {

  private GraphNode selectedNode = null;

  public GraphNodeSelectedEvent( Object source, GraphNode selectedNode ) {

    super(source);
    this.selectedNode = selectedNode;
  }

  public GraphNode getSelectedNode() {
    return selectedNode;
  }
}
