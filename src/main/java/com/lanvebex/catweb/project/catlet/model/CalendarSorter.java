package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.HasAttributeIF;

import java.util.Calendar;
import java.util.Vector;

/**
 * Quicksort over a Vector of HasAttributeIF elements whose sortBy attribute must be a Calendar;
 * the Vector is reordered in place and the same instance is returned.
 */
public class CalendarSorter extends Sorter {

    /**
     * Compute the sort on a set of actions accorded to a given criteria
     * @param vecActions set of actions
     * @param ascending sort mode : true (ascending) | false (descending)
     * @param sortBy  sort criteria
     * @return the sorted set of actions
     */
    public Vector sortBy(Vector vecActions, boolean ascending, String sortBy) {

        // An empty Vector gives l = -1, so the range check below skips all work.
        return sortBy(vecActions, 0, vecActions.size() - 1, ascending, sortBy);
    }

    /**
     * Recursively Compute the sort on a set of actions  accorded to a given criteria
     * @param vecActions set of actions
     * @param f first index of the range to sort
     * @param l last index of the range to sort
     * @param ascending sort mode : true (ascending) | false (descending)
     * @param sortBy  sort criteria
     * @return the sorted set of actions
     */
    public Vector sortBy(Vector vecActions, int f, int l, boolean ascending, String sortBy) {

        Calendar mid;
        int top = f, bottom = l;

        // Ranges of zero or one element are already sorted and end the recursion.
        if (l > f) {

            // The pivot value is read once from the middle element, so later swaps that move that
            // element do not change it.
            mid = (Calendar)((HasAttributeIF)vecActions.elementAt((f + l) / 2)).getAttribute(sortBy);

            while (top <= bottom) {

                if (ascending) {

                    // The top < l bound stops the scan at the range end; elements equal to the
                    // pivot stop both scans, so equal dates get swapped.
                    while ((top < l)
                           && ((Calendar)((HasAttributeIF)vecActions.elementAt(top)).getAttribute(sortBy)).
                               before(mid)) {

                        ++top;
                    }

                    while ((bottom > f)
                           && ((Calendar)((HasAttributeIF)vecActions.elementAt(bottom)).getAttribute(sortBy)).
                               after(mid)) {

                        --bottom;
                    }

                }
                else {

                    // Descending order only swaps the roles of before() and after(); the partition
                    // logic is unchanged.
                    while ((top < l)
                           && ((Calendar)((HasAttributeIF)vecActions.elementAt(top)).getAttribute(sortBy)).
                               after(mid)) {

                        ++top;
                    }

                    while ((bottom > f)
                           && ((Calendar)((HasAttributeIF)vecActions.elementAt(bottom)).getAttribute(sortBy)).
                               before(mid)) {

                        --bottom;
                    }
                }
                // After the swap both indexes move past the exchanged pair, so the outer loop
                // always makes progress even on equal values.
                if (top <= bottom) {

                    swap(vecActions, top, bottom);
                    ++top;
                    --bottom;
                }
            }
            // When the scans cross, f..bottom and top..l are the two sides still unsorted.
            if (f < bottom) {

                sortBy( vecActions, f, bottom, ascending, sortBy);
            }
            if (top < l) {

                sortBy( vecActions, top, l, ascending, sortBy);
            }
        }
        return vecActions;
    }
}
