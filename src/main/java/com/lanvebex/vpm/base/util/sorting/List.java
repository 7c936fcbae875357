/*
 * Index-based read and write access that lets the sorting code reorder a container in place.
 */
package com.lanvebex.vpm.base.util.sorting;

public interface List {

  public int getSize();

  public Object getElementAt(int index);

  public void setElementAt(Object o, int index);

}
