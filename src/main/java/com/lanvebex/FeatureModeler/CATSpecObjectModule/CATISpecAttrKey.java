/*
 * Read-only handle exposing an attribute's owner, name and two type bytes, with no setters.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

public interface CATISpecAttrKey
{
  public Object getOwner();
  public String getName();
  public byte getListType();
  public byte getType();
}
