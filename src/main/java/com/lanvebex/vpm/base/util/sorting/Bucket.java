/*
 * Marks a run of a List by start index and length, so that one run can be sorted with QuickSort
 * without touching the rest.
 */
package com.lanvebex.vpm.base.util.sorting;

class Bucket {

  private List data;
  private int index;
  private int length;

  public Bucket(List data, int index, int length) {
    this.data = data;
    this.index = index;
    this.length = length;
  }

  /**
   * Lets a splitter grow a run one element at a time.
   */
  public void incrementLength() {
    length++;
  }

  public List getList() {
    return data;
  }

  public int getIndex() {
    return index;
  }

  public int getLength() {
    return length;
  }

  public void sort(Comparator c) {
    QuickSort.sort(getList(), getIndex(), getLength(), c);
  }

}
