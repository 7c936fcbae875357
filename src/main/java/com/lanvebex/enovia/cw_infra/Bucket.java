package com.lanvebex.enovia.cw_infra;

/**
 * A run of length elements inside data starting at index, sorted in place.
 */
class Bucket {

  private CMList data;
  private int index;
  private int length;

  /**
   * Constructeur de Bucket.
   * @param data
   * @param int index
   * @param int length
   */
  public Bucket(CMList data, int index, int length) {
    this.data = data;
    this.index = index;
    this.length = length;
  }
   /**
   * Incrémente le size
   */
  public void incrementLength() {
    // Grows the run by one; index stays fixed, so the new element must directly follow the run.
    length++;
  }

  /**
   * Retourne la valeur de liste associée au bucket.
   */
  public CMList getList() {
    return data;
  }

  /**
   * Retourne la valeur de index associée au bucket.
   */
  public int getIndex() {
    return index;
  }

  /**
   * Retourne le size du bucket.
   */
  public int getLength() {
    return length;
  }

  /**
   * Trie le contenu d'un bucket.
   * @param CMDefaultComparator comparator
   */
  public void sort(CMDefaultComparator comparator) {
    CMQuickSort.sort(getList(), getIndex(), getLength(), comparator);
  }
} // end Bucket
