package com.lanvebex.vpm.base.util.sorting;

import java.util.Vector;

/**
 * Sorts by the first filter, then sorts each run of ties again by the next filter, and so on.
 */
public class SortFilterManager {

  public static void applyFilters(SortFilter[] filters, List list, SortFilterComparator c) {
    Bucket bucket = new Bucket(list, 0, list.getSize()); // holds all items that may be sorted

    Vector lastBuckets = new Vector(1);
    lastBuckets.addElement(bucket);

    for (int i = 0; i < filters.length; i++) {

      // The comparator is changed in place, so it must not be used by anything else during this
      // call.
      c.setFilter(filters[i]);

      Vector thisBuckets = new Vector(1);

      for (int j = 0; j < lastBuckets.size(); j++) {
        Bucket bkt = (Bucket)lastBuckets.elementAt(j);

        // sort by this filter
        bkt.sort(c);

        // split into new buckets based on the filter
        split(bkt, c, thisBuckets);
      }

      lastBuckets = thisBuckets;

      // if there are no future sorts to process, we can quit
      if (lastBuckets.size() == 0) {
        return;
      }
    }
  }

  /**
   * Adds to the list each run of two or more equal items, since single items need no further
   * sorting.
   */
  private static void split(Bucket bkt, Comparator c, Vector buckets) {
    final int MIN_BUCKET_SIZE = 2; // only care about n>1

    Bucket step = null; // current bucket we are populating
    Object lastEl = null; // last element encounterd, for comp
    int first = bkt.getIndex();

    List data = bkt.getList();

    for (int i = first; i < first + bkt.getLength(); i++) {
      Object currEl = data.getElementAt(i);
      // The first item is compared with null, so this comparator must handle a null first
      // argument.
      if (c.compare(lastEl, currEl) != 0) {
        // beginning new bucket
        step = new Bucket(bkt.getList(), i, 0);
      }
      step.incrementLength();

      // A run is added once, when it reaches two items, and keeps growing after that through the
      // shared object.
      if (step.getLength() == MIN_BUCKET_SIZE) {
        buckets.addElement(step);
      }

      lastEl = currEl;
    }
  }

}
