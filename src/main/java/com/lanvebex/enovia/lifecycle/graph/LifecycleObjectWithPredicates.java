/*
 * Holds the shared state of a lifecycle-graph element that owns a list of predicates: its
 * predicate list, owning graph, id and change status. The graph-aware constructor marks the object
 * NEW and creates one empty predicate, which attaches itself here and to the graph. Status changes
 * go through setModificationType, which also flags a graph that is not itself NEW as MODIFIED.
 * setGraph pushes a new graph down to every owned predicate.
 */
package com.lanvebex.enovia.lifecycle.graph;

import java.util.Vector;

/**
 * An object owning predicates
 */
public class LifecycleObjectWithPredicates
{

  protected Vector predicats_;
  protected Vector predicatNames_;
  protected LifecycleGraph graph_;
  protected int id_;
  protected int modification_type_;

  public LifecycleObjectWithPredicates() {
    predicats_ = new Vector();
    predicatNames_ = new Vector();
    modification_type_ = LifecycleGraph.NEW;
  }

  public LifecycleObjectWithPredicates(LifecycleGraph g) {
    predicats_ = new Vector();
    predicatNames_ = new Vector();
    graph_ = g;
    // graph_ is assigned first so the status change can reach the graph, and so the predicate
    // created next can read it through getGraph and register with it.
    setModificationType(LifecycleGraph.NEW);
    // the new predicate registers itself with this object
    new LifecyclePredicat(this);
  }

  /**
   * When setit is false the status is left untouched, which suits loading; with setit true a NEW
   * owner stays NEW and any other becomes MODIFIED.
   */
  public void addPredicat(LifecyclePredicat p, boolean setit) {
    predicats_.addElement(p);
    if (setit && modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
  }

  public int getPredicatsNum() {
    int res = 0;
    if (predicats_ != null)
      res = predicats_.size();
    return res;
  }

  public LifecyclePredicat getNthPredicat(int i) {
    LifecyclePredicat res = null;
    // Returns null for an index at or past the end instead of throwing.
    if (predicats_ != null && predicats_.size() > i)
      res = (LifecyclePredicat) predicats_.elementAt(i);
    return res;
  }

  public int getId() {
    return id_;
  }

  public int getModificationType() {
    return modification_type_;
  }

  public LifecycleGraph getGraph() {
    return graph_;
  }

  public void setGraph(LifecycleGraph g) {
    graph_ = g;
    for (int i = 0; i < getPredicatsNum(); i++) {
      LifecyclePredicat p = this.getNthPredicat(i);
      p.setGraph(g);
    }
  }

  public void setModificationType(int type) {
    modification_type_ = type;
    if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW)
      graph_.setModificationType(LifecycleGraph.MODIFIED);
  }

}
