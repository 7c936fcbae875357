/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.CategoryGroup of the Exalead search API (XML v10 client of an Exalead search server): a named
 * group of categories the hits are sorted in.
 */
package com.exalead.searchapi.xmlv10.client;

import java.util.List;

public class CategoryGroup {

    private final String name;
    private final List categories;

    CategoryGroup(String name, List categories) {
        this.name = name;
        this.categories = categories;
    }

    public String getName() {
        return name;
    }

    public List getCategories() {
        return categories;
    }
}
