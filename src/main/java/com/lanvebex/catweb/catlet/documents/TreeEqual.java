package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node is equal to the given object.
 */
class TreeEqual implements TreeCondition {
  // Object is not typed so it doesn't have to cast.
  Object object;

  // constructor
  public TreeEqual(Object object) {
    // The node's isEqual decides the match, so any object type may be given.
    this.object = object;
  }

  public void setObject(Object object) {
    // Lets one condition be reused for several searches.
    this.object = object;
  }

  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    return d.isEqual(object);
  }
}
