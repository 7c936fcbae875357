package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Filters and lists finish dates; every action must carry a CATDate under the localized finish
 * heading, lowercased to match the keys used by ProjectModel.
 */
public class FinishDateFilter implements FilterIF {

    private String str_finish = ProjectLanguage.getWidgetsString( "Str_finish").toLowerCase();
    /**
     * Marker pattern offered first in patterns(); getObject() maps it to a CATDate built with no
     * arguments.
     */
    String today = new String( "TODAY");

    /**
     * Filters an Actions Vector depending on a relation (inferior, equal, superior) and a date.
     * @param vecActions : vector of GraphAction to filter.
     * @param rule : relational operator (EGALE_A, SUPERIEUR_A, INFERIEUR_A)
     * @param date
     * @return vector of filtered GraphActions.
     */
    public Vector filterBy( Vector vecActions, int rule, String date) {

        Vector vecFiltered = new Vector();
        CATDate pattern = getObject( date);

        for (int i = 0; i < vecActions.size(); i++) {
                HasAttributeIF action = (HasAttributeIF)vecActions.elementAt( i);
                CATDate finish = (CATDate)action.getAttribute( str_finish);
                switch (rule) {
                case EGALE_A:
                            // Equality compares the Xformat text rather than the CATDate values,
                            // so two dates that give the same text count as equal.
                            if (finish.getFormatText( CATDate.Xformat).compareTo( pattern.getFormatText( CATDate.Xformat)) == 0) {
                                vecFiltered.addElement( action);
                            }
                            break;
                case INFERIEUR_A:
                            if (finish.before( pattern)) {
                                vecFiltered.addElement(action);
                            }
                            break;
                case SUPERIEUR_A:
                            if (finish.after( pattern)) {
                                vecFiltered.addElement( action);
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

        Vector vec = new Vector();
        vec.addElement(today);
        // Sorting ascending first makes the listed dates come out in date order after TODAY; the
        // input Vector itself is reordered.
        Vector sortedActions = (new CalendarSorter()).sortBy( vecActions, true, str_finish);
            for (int i = 0; i < sortedActions.size(); i++) {
                String date = ((CATDate)((HasAttributeIF)sortedActions.elementAt( i)).getAttribute( str_finish)).getFormatText( CATDate.Xformat);
                // Several actions can share a finish date; each text is listed only once.
                if (!vec.contains( date)) {
                    vec.addElement(date);
                }
            }
            String vecPattern[] = new String[vec.size()];
            vec.copyInto( vecPattern);
            return vecPattern;
    }

    /**
     * @param value : a date to compute
     * @return the CATDate corresponding to the String date. Since the date format dd.mm.yyyy is a particular case,
     * we had refined the conversion with a special test.
     */
    private CATDate getObject( String value) {

            // As the CATDate format dd.mm.yyyy is not the standard,
            // it must be converted into CATDate first.
            if (value.compareTo( today) == 0) {
                return new CATDate();
            }
            // Expects three dot-separated numeric fields, day then month then year; fewer fields
            // throw NoSuchElementException and non-numbers throw NumberFormatException.
            StringTokenizer tokenizer = new StringTokenizer( value, ".", false);
            int d = new Integer( tokenizer.nextToken()).intValue();
            int m = new Integer( tokenizer.nextToken()).intValue();
            int y = new Integer( tokenizer.nextToken()).intValue();
            // The constructor is called with the year, day - 1 and month, in that order; for
            // "15.03.2004" that is (2004, 14, 3).
            return new CATDate( y, d - 1, m);
    }
}
