/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.SearchQuery of the Exalead search API (XML v10 client of an Exalead search server): the
 * query text, search context, refinements (a category included, or excluded) and the window of
 * results asked for.
 */
package com.exalead.searchapi.xmlv10.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchQuery {

    private String query = "";
    private String searchContext;
    private final Map<String, Boolean> refinements = new LinkedHashMap<String, Boolean>();
    private int resultsSetStart;
    private int resultsSetLength = 10;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSearchContext(String searchContext) {
        this.searchContext = searchContext;
    }

    /** Refines on a category; excluded means hits of the category are left out. */
    public void addRefinement(String category, boolean excluded) {
        refinements.put(category, Boolean.valueOf(excluded));
    }

    public void cancelRefinement(String category) {
        refinements.remove(category);
    }

    public void setResultsSetStart(int start) {
        resultsSetStart = start;
    }

    public void setResultsSetLength(int length) {
        resultsSetLength = length;
    }

    public String toString() {
        return "query=" + query + " context=" + searchContext + " refinements=" + refinements
            + " start=" + resultsSetStart + " length=" + resultsSetLength;
    }
}
