/*
 * Extends the tree Node with an arbitrary payload object and an int index. The shorter
 * constructors delegate to fuller ones that fill in an empty value and type 1.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;


public class ONode extends Node {
  private Object PointTo;

  /**
   * Defaults to 0 unless a constructor taking inPointed is used or setIndex is called.
   */
  private int IndexPointed;

  public ONode(Node inParent, java.lang.String inName, Leaf inChildren[], Object inPointTo) {
    // Delegates with an empty value and type 1, leaving IndexPointed at 0.
    this(inParent, inName, "", 1, inChildren, inPointTo);
  }

  public ONode(Node inParent, java.lang.String inName, java.lang.String inValue, int inType, Leaf inChildren[], Object inPointTo) {
    super(inParent, inName, inValue, inType, inChildren);
    PointTo = inPointTo;
  }

  public ONode(Node inParent, java.lang.String inName, Object inPointTo) {
    // Creates a node with null children through the four-argument constructor.
    this(inParent, inName, (Leaf[]) null, inPointTo);
  }

  public ONode(Node inParent, java.lang.String inName, Leaf inChildren[], Object inPointTo, int inPointed) {
    this(inParent, inName, "", 1, inChildren, inPointTo);
    IndexPointed = inPointed;
  }

  public ONode(Node inParent, java.lang.String inName, java.lang.String inValue, int inType, Leaf inChildren[], Object inPointTo,
      int inPointed) {
    // Sets the index as well as the payload, unlike the six-argument constructor, which leaves the
    // index at 0.
    super(inParent, inName, inValue, inType, inChildren);
    IndexPointed = inPointed;
    PointTo = inPointTo;
  }

  public void setPointTo(Object inPointTo) {
    PointTo = inPointTo;
  }

  public Object getPointTo() {
    return PointTo;
  }

  public void setIndex(int inI) {
    IndexPointed = inI;
  }

  public int getIndex() {
    return IndexPointed;
  }

}
