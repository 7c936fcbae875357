/*
 * Callback that receives the object types and query lines when a query is applied.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

public interface QueryListener {
  public void execQuery(String[] objTypes, String[] query);
}
