/*
 * Declares updating a leaf property by path and value, and listing the types under a leaf.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface EditIF {
  public returnValue updateProperty(String _path, String _value, PELeaf _pel);



  public PEType[] getTypeUnder(PELeaf _node);
}
