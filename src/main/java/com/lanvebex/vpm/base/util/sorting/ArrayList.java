/*
 * Adapts an object array to the sorting List interface: writes go straight into the array, and a
 * null array has size zero.
 */
package com.lanvebex.vpm.base.util.sorting;

public class ArrayList implements List {

  protected Object[] data;

  public ArrayList(Object[] data) {
    this.data = data;
  }

  public int getSize() {
    int size = 0;
    if (data != null) {
      size = data.length;
    }
    return size;
  }

  public Object getElementAt(int i) {
    return data[i];
  }

  public void setElementAt(Object o, int i) {
    data[i] = o;
  }

}
