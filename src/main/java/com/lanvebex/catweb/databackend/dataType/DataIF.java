/*
 * Declares data access: querying root leaves for an object, type and context string, and opening a
 * node into leaves.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface DataIF {
  public PELeaf[] QueryRoot(Object inObject, PEType inType, String inContext);

  public PELeaf[] openNode(PENode inNode);
}
