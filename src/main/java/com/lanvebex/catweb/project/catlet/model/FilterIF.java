package com.lanvebex.catweb.project.catlet.model;

import java.util.Vector;

/**
 * Interface that manage the filtering of a set of actions accorded with an attribute.
 *
 * Example : filter on name,  vector of GraphAction.
 *
 */
public interface FilterIF {

    /**
     * Filtering its criteria by the field equality ( =)
     */
    public static final int EGALE_A = 0;
    /**
     * Filtering its criteria by the field lowness ( < )
     */
    public static final int INFERIEUR_A = 1;
    /**
     * Filtering its criteria by the field highness ( > )
     */
    public static final int SUPERIEUR_A = 2;


    /**
     * @param vecActions
     * @return a set of possible values that sort a given vecActions accorded to an attribute.
     */
    public String[] patterns(Vector vecActions);
    /**
     * @param vecActions : a set of actions
     * @param rule : expression identify by the fields constants : EGALE_A, INFERIEUR_A, SUPERIEUR_A
     * @param pattern : a filter criteria for the vecActions.
     * @return a Vector of actions that respect a rule and a pattern.
     */
    public Vector filterBy(Vector vecActions, int rule, String pattern);

}
