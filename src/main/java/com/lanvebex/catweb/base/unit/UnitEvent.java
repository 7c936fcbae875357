/*
 * Immutable notice that an entity's default unit changed. It carries the entity key, the previous
 * unit and the new unit, plus the sender.
 */
package com.lanvebex.catweb.base.unit;

import java.util.EventObject;

public class UnitEvent extends EventObject {
  private String entity;
  private String oldUnit;
  private String newUnit;

  public UnitEvent(Object sender, String ntity, String old, String ne) {
    super(sender);
    entity = ntity;
    oldUnit = old;
    newUnit = ne;
  }
  public String getEntity() {
    return entity;
  }
  public String getOldUnit() {
    return oldUnit;
  }
  public String getNewUnit() {
    return newUnit;
  }
}
