/*
 * Extends the tree Leaf with an arbitrary payload object that callers can set and read back.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;


public class OLeaf extends Leaf {
  private Object PointTo;

  public OLeaf(Node inParent, java.lang.String inName, Object inPointTo) {
    // Passes an empty value and type 1 to Leaf; only the five-argument constructor lets callers
    // choose them.
    super(inParent, inName, "", 1);
    PointTo = inPointTo;
  }

  public OLeaf() {
    // Builds a detached leaf with a null parent, empty name and null payload, to be filled in
    // later.
    super(null, "", "", 1);
    PointTo = null;
  }

  public OLeaf(Node inParent, java.lang.String inName, java.lang.String inValue, int inType, Object inPointTo) {
    super(inParent, inName, inValue, inType);
    PointTo = inPointTo;
  }

  public void setPointTo(Object inPointTo) {
    PointTo = inPointTo;
  }

  public Object getPointTo() {
    return PointTo;
  }

}
