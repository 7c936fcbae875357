/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.SearchAnswer of the Exalead search API (XML v10 client of an Exalead search server): the answer
 * to a query, its hits, its category groups and its infos (such as "nhits", the number of hits).
 */
package com.exalead.searchapi.xmlv10.client;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SearchAnswer {

    private final List hits;
    private final Collection categoryGroups;
    private final Map infos;

    SearchAnswer(List hits, Collection categoryGroups, Map infos) {
        this.hits = hits;
        this.categoryGroups = categoryGroups;
        this.infos = infos;
    }

    public List getHits() {
        return hits;
    }

    public Collection getCategoryGroups() {
        return categoryGroups;
    }

    public Map getInfos() {
        return infos;
    }
}
