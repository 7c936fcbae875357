/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.Meta of the Exalead search API (XML v10 client of an Exalead search server): a named value of
 * a hit.
 */
package com.exalead.searchapi.xmlv10.client;

public class Meta {

    private final String name;
    private final MetaValue value;

    Meta(String name, MetaValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public MetaValue getValue() {
        return value;
    }
}
