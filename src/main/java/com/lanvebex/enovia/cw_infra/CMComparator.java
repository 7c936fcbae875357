package com.lanvebex.enovia.cw_infra;

/**
 * Negative, zero or positive result orders o1 before, equal to or after o2.
 */
public interface CMComparator {

    /**
     * Compare les noeuds pair.
     *
     * @param o1  le premier objet à comparer.
     * @param o2  le second objet à comparer.
     * @return retourne un <code>int</code>.
     */
    public int compare(Object o1, Object o2);
} // end CMComparator
