/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.Hit of the Exalead search API (XML v10 client of an Exalead search server): one document
 * found, its metas (named values) and the category groups it belongs to.
 */
package com.exalead.searchapi.xmlv10.client;

import java.util.List;

public class Hit {

    private final List metas;
    private final List categoryGroups;

    Hit(List metas, List categoryGroups) {
        this.metas = metas;
        this.categoryGroups = categoryGroups;
    }

    public List getMetas() {
        return metas;
    }

    /** The meta of that name, null when the hit has none. */
    public Meta getMeta(String name) {
        for (Object o : metas) {
            Meta m = (Meta) o;
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public List getCategoryGroups() {
        return categoryGroups;
    }
}
