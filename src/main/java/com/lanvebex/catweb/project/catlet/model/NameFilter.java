package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.graph.GraphAction;

import java.util.Vector;

/**
 * Filters GraphActions by name using String.compareTo, so comparison is case-sensitive and
 * lexicographic by character value.
 */
public class NameFilter implements FilterIF {

    public NameFilter() {
    }

    /**
     * Filters an Actions Vector depending on a relation (inferior, equal, superior) and a pattern ( a String).
     * @param vecActions : vector of GraphAction to filter.
     * @param rule : relational operator (EGALE_A, SUPERIEUR_A, INFERIEUR_A)
     * @param pattern
     * @return vector of filtered GraphActions.
     */
    public Vector filterBy( Vector vecActions, int rule, String pattern) {

        Vector vecFiltered = new Vector();

        for (int i = 0; i < vecActions.size(); i++) {
                GraphAction action = (GraphAction)vecActions.elementAt(i);
                String name = action.getName();
                switch (rule) {
                // A null name throws NullPointerException here; every action must have a name.
                case EGALE_A: if (name.compareTo( pattern) == 0) {
                            vecFiltered.addElement( action);
                }
                            break;
                case INFERIEUR_A: if (name.compareTo(pattern) < 0) {
                            vecFiltered.addElement(action);
                }
                            break;
                case SUPERIEUR_A: if (name.compareTo(pattern) > 0) {
                            vecFiltered.addElement(action);
                }
                            break;
                }
        }
        return vecFiltered;
    }

    /**
     * @param vecActions : set of actions
     * @return a set of possible values that filter a given vecActions accorded to attribute.
     */
    public String[] patterns( Vector vecActions) {

        Vector possibilites = new Vector();
        for (int i = 0; i < vecActions.size(); i++) {
                String name = ((GraphAction)vecActions.elementAt(i)).getName();
                // Duplicate names are listed once; the list is then sorted ascending for display.
                if (!possibilites.contains(name)) {
                    possibilites.addElement(name);
                }
        }
        String filter[] = new String[possibilites.size()];
        possibilites.copyInto( filter);
        // With no actions filter.length - 1 is -1, which gives an empty range.
        return Sorter.quickSort( filter, 0, filter.length - 1, true);
    }

}
