/*
 * Holds an array of type descriptions and flattens their attributes into AttributeMetadata
 * entries, each tagged with the object name of the description it came from. The type's own name
 * is taken from the last description.
 */
package com.lanvebex.vpm.base.util.sorting;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Vector;

public class ObjectMetadata {

  private DescriptionIDL[] subTypes;

  public ObjectMetadata(DescriptionIDL[] subTypes) {
    this.subTypes = subTypes;
  }

  public String getType() {
    // An empty description array would throw here.
    return subTypes[subTypes.length - 1].object;
  }

  public AttributeMetadata[] getAttributes() {
    // Builds a new array on every call.
    return buildAttributes();
  }

  private AttributeMetadata[] buildAttributes() {
    Vector data = new Vector();

    // Order is description by description, then attribute by attribute. Example: descriptions with
    // 3 and 2 attributes give 5 entries, the first three tagged with the first description's
    // object name.
    for (int i = 0; i < subTypes.length; i++) {
      int size = subTypes[i].description.length;
      for (int j = 0; j < size; j++) {
        data.addElement(new AttributeMetadata(subTypes[i].description[j],
                                              subTypes[i].object));
      }
    }

    AttributeMetadata[] attributes = new AttributeMetadata[data.size()];
    data.copyInto(attributes);

    return attributes;
  }

  public String toString() {
    return getType();
  }

}
