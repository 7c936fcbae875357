/*
 * Chains listeners into a binary tree of nodes whose two children cannot be changed, so a source
 * can keep any number of listeners in one field. add returns the other argument when one side is
 * null and otherwise builds a new node pairing them. Each dispatch method calls first and then
 * second, so a chain built as add(current, newListener) delivers to listeners in the order they
 * were added. remove rebuilds only the nodes above the removed listener and returns the same
 * object when nothing matched. One node class serves every listener interface, and the typed
 * overloads cast the result to the interface the caller uses.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public class EventHelperSource implements
	LogonListener,
	ActivationListener,
	MenuBarActionListener,
	CursorListener
{
  /**
   * Both children are non-null when the node is built through addInternal, which never makes a
   * node around null.
   */
  protected final EventListener first;

  protected final EventListener second;

  protected EventHelperSource(EventListener first, EventListener second) {
    this.first = first;
    this.second = second;
  }

  /**
   * A direct child match returns the sibling unchanged. Otherwise both children are searched, and
   * a new node is built from whatever changed. Example: removing B from ((A,B),C) turns the inner
   * node into A, then addInternal(A, C) gives (A,C).
   */
  protected EventListener remove(EventListener oldl) {
    if (oldl == first) {
      return second;
    }

    if (oldl == second) {
      return first;
    }

    EventListener a2 = removeInternal(first, oldl);
    EventListener b2 = removeInternal(second, oldl);
    // Reference checks show that neither side changed, so the same node is returned and the caller
    // keeps its existing chain.
    if (a2 == first && b2 == second) {
      return this;	// it's not here
    }
    return addInternal(a2, b2);
  }

  /**
   * A null side returns the other, so add(null, l) gives l itself and a single listener never
   * needs a node.
   */
  protected static EventListener addInternal(EventListener a, 
                                             EventListener b) {
    if (a == null) return b;
    if (b == null) return a;
    return new EventHelperSource(a, b);	//make a new one
  }

  /**
   * Returns null when a is the listener being removed or is empty, searches inside a node, and
   * returns any other plain listener unchanged.
   */
  protected static EventListener removeInternal(EventListener a,
                                                EventListener oldl) {
    if (a == oldl || a == null) {
      return null;
    } else if (a instanceof EventHelperSource) {
      return ((EventHelperSource)a).remove(oldl);
    } else {
      return a;		// it's not here
    }
  }


  /**
   * The cast holds because the result is either one of the two arguments or a node, and nodes
   * implement every listener interface used here.
   */
  public static LogonListener add(LogonListener a,
                                  LogonListener b) 
  { return (LogonListener)addInternal(a, b); }


  public static LogonListener remove(LogonListener l,
                                     LogonListener oldl) 
  { return (LogonListener)removeInternal(l, oldl); }


  /**
   * Dispatch casts both children to LogonListener, which holds when the chain was built only
   * through the LogonListener add.
   */
  public void logonPerformed(LogonEvent evt) {
    ((LogonListener)first).logonPerformed(evt);
    ((LogonListener)second).logonPerformed(evt);
  }


  public static ActivationListener add(ActivationListener a,
                                  ActivationListener b) 
  { return (ActivationListener)addInternal(a, b); }


  public static ActivationListener remove(ActivationListener l,
                                     ActivationListener oldl) 
  { return (ActivationListener)removeInternal(l, oldl); }


  /**
   * Activation and deactivation each walk the chain the same way, first child before second.
   */
  public void catletActivated(ActivationEvent pEvent) {
    ((ActivationListener)first).catletActivated(pEvent);
    ((ActivationListener)second).catletActivated(pEvent);
  }

  public void catletDeactivated(ActivationEvent pEvent) {
    ((ActivationListener)first).catletDeactivated(pEvent);
    ((ActivationListener)second).catletDeactivated(pEvent);
  }

  public static MenuBarActionListener add(MenuBarActionListener a,
				MenuBarActionListener b) 
  { return (MenuBarActionListener)addInternal(a, b); }


  public static MenuBarActionListener remove(MenuBarActionListener l,
				   MenuBarActionListener oldl) 
  { return (MenuBarActionListener)removeInternal(l, oldl); }


  public void menubarActionPerformed(MenuBarActionEvent evt) {
    ((MenuBarActionListener)first).menubarActionPerformed(evt);
    ((MenuBarActionListener)second).menubarActionPerformed(evt);
  }

  public static CursorListener add(CursorListener a,
                                   CursorListener b) 
  { return (CursorListener)addInternal(a, b); }


  public static CursorListener remove(CursorListener l,
                                      CursorListener oldl) 
  { return (CursorListener)removeInternal(l, oldl); }


  public void displayWaitingCursor(CursorEvent evt) {
    ((CursorListener)first).displayWaitingCursor(evt);
    ((CursorListener)second).displayWaitingCursor(evt);
  }


  public void displayNonWaitingCursor(CursorEvent evt) {
    ((CursorListener)first).displayNonWaitingCursor(evt);
    ((CursorListener)second).displayNonWaitingCursor(evt);
  }
}
