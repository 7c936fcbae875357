/*
 * Pairs one attribute description with the name of the type it was read from. Its alias serves as
 * the display text, and two entries are compared on both parts.
 */
package com.lanvebex.vpm.base.util.sorting;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class AttributeMetadata {

  private AttributeIDL attr;
  private String typeName;

  public AttributeMetadata(AttributeIDL attr, String typeName) {
    this.attr = attr;
    this.typeName = typeName;
  }

  public String getDisplayName() {
    return attr.alias;
  }

  public String getName() {
    return attr.attributename;
  }

  public String getFromType() {
    return typeName;
  }

  public String toString() {
    return getDisplayName();
  }

  public boolean equals(Object o) {
    boolean eq = false;

    if (!(o instanceof AttributeMetadata)) {
      eq = false;
    } else {
      AttributeMetadata other = (AttributeMetadata)o;
      // A match needs both the same type name and an equal attribute, so one attribute reached
      // through two different types stays two distinct entries.
      eq = this.typeName.equals(other.typeName) &&
           this.attr.equals(other.attr);
    }

    return eq;
  }

}
