/*
 * Keeps highlight and selection as plain flags on the component itself rather than on its node. It
 * records at construction whether the pick it came from was remote, and on dispose it drops its
 * node reference before the superclass cleanup.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.vrd.PickRecord;

/**
 * A selectable piece of a node (a triangle, an edge or a point of a shape, a line of a
 * drawing, a 2D node...). Unlike SelectableNode, highlighting and selecting a component
 * does not change the node: the component keeps its own state and draws itself on top
 * of the scene when highlighted.
 */
public abstract class SelectableComponent extends Selectable
{
  /** The node holding the component, when the subclass keeps one. */
  protected Node node;
  /** True when the picked data comes from the server (remote pick). */
  protected boolean remoteComponent;
  protected boolean highlighted = false;
  protected boolean selected = false;

  /**
   * @param pickRecord the pick the component comes from, or null for a stand-alone component.
   */
  public SelectableComponent(PickRecord pickRecord)
  {
    // A null pick record counts as local, and the && keeps remotePick from being read through
    // null.
    remoteComponent = (pickRecord != null) && pickRecord.remotePick;
  }

  public void dispose() {
    // Clearing the field first means a disposed component no longer holds its node through this
    // reference.
    node = null;
    super.dispose();
  }

  public boolean isRemote() { return remoteComponent; }

  public Node getNode() { return node; }

  /**
   * Only the component state changes; draw(VRD) shows it while it is highlighted.
   */
  public void setHighlighted(boolean on) {
    highlighted = on;
  }

  public void setSelected(boolean on) {
    selected = on;
  }
}
