/*
 * Wraps a Vector of ActionRep in insertion order; size and getRowCount report the same count.
 */
package com.lanvebex.PPRNBregistry.action.defaultkit;

import java.util.Vector;

/**
 * Ordered list of the actions an adapter offers for a selection.
 */
public class ActionRepSet
{
  private Vector _actions = new Vector();

  public ActionRepSet()
  {
  }

  /** Adds an action at the end; null is ignored. */
  public void addActionRep(ActionRep iActionRep)
  {
    if (iActionRep != null)
      _actions.addElement(iActionRep);
  }

  public int size()
  {
    return _actions.size();
  }

  /** The number of actions, as a table of actions counts its rows. */
  public int getRowCount()
  {
    return size();
  }

  public ActionRep getActionRep(int iIndex)
  {
    // An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException from
    // Vector.elementAt.
    return (ActionRep) _actions.elementAt(iIndex);
  }
}
