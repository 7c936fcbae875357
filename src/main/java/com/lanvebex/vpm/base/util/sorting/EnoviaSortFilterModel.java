/*
 * Gives the sort dialog a list of type names, each type's attributes and a cap of three filters
 * per type. Attributes come from this model's own metadata model, which caches them. When setTypes
 * gets a list that differs position by position, it stores the list and asks the attached view to
 * rebuild.
 */
package com.lanvebex.vpm.base.util.sorting;

public class EnoviaSortFilterModel implements SortFilterModel {

  private SortFilterView view;
  private ObjectMetadataModel model;
  private String[] types;

  public EnoviaSortFilterModel(String[] types) {
    this.types = types;
    this.model = new ObjectMetadataModel();
  }

  public void setView(SortFilterView view) {
    this.view = view;
  }

  public void setTypes(String[] newTypes) {
    // The comparison is by position, so the same names in a different order count as a change and
    // trigger a rebuild.
    if (areSame(newTypes, this.types)) return;

    this.types = newTypes;
    if (view != null) view.typesChanged();
  }

  private boolean areSame(String[] a1, String[] a2) {
    if (a1.length != a2.length) return false;
    for (int i = 0; i < a1.length; i++) {
      if (!a1[i].equals(a2[i])) return false;
    }
    return true;
  }

  public Object[] getTypes() {
    return types;
  }

  public Object[] getSortAttributes(Object type) {
    // The type is looked up by its text in read mode.
    ObjectMetadata metadata = model.getObjectMetadata(type.toString());
    return metadata.getAttributes();
  }

  public int getMaxFilters(Object type) {
    return 3;
  }

}
